/*
 * Accepts a character at any position when it is a digit, and also a dot when the flag is on. The
 * flag is read from the JSON property "allow".
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Пропускает только цифры (и точку, если она разрешена)
 *
 */
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class DigitalFilter implements Filter {

    private static final long serialVersionUID = 1L;

    private boolean dotAllow;

    public DigitalFilter() {
    }

    @JsonCreator
    public DigitalFilter(@JsonProperty("allow") boolean dotAllow) {
        this.dotAllow = dotAllow;
    }

    public boolean isDotAllow() {
        return dotAllow;
    }

    /* --- METHODS --- */
    @Override
    public boolean isAllowed(char ch, int pos) {
        // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0 to 9.
        return Character.isDigit(ch) || (dotAllow && ch == '.');
    }

}
