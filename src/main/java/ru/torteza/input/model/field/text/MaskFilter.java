package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Фильтр по шаблону. Применение - задание шаблона ввода в форму.<br/>
 * Символы шаблона: 'd' - цифра, 'c' - буква, '*' - любой символ. На прочих
 * позициях и за пределами шаблона символы не принимаются.
 *
 */
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class MaskFilter implements Filter {

    private static final long serialVersionUID = 1L;

    private String mask;

    public MaskFilter() {
    }

    @JsonCreator
    public MaskFilter(@JsonProperty("mask") String mask) {
        // The no-arg constructor leaves mask null, so isAllowed would throw until a mask is set.
        if (mask == null) {
            throw new NullPointerException("mask");
        }
        this.mask = mask;
    }

    public String getMask() {
        return mask;
    }

    @Override
    public boolean isAllowed(char ch, int pos) {
        // Positions past the end of the mask are rejected, so input can never be longer than the
        // mask.
        if (pos < 0 || mask.length() <= pos) {
            return false;
        }
        if (mask.charAt(pos) == 'd') {
            return Character.isDigit(ch);
        }
        if (mask.charAt(pos) == 'c') {
            return Character.isLetter(ch);
        }
        // Any mask character other than 'd', 'c' or '*' rejects every character at that position.
        return mask.charAt(pos) == '*';
    }

}
