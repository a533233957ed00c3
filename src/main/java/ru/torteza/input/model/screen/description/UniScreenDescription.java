/*
 * A general-purpose screen description whose no-argument constructor sets the type to "letter". It
 * adds an optional focused field name and an optional title width.
 */
package ru.torteza.input.model.screen.description;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.screen.ScreenType;

/**
 * General screen description; the type defaults to letter
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UniScreenDescription extends ScreenDescription {
    public static final long serialVersionUID = 0L;

    private String focusedField;
    /**
     * The width is an Integer rather than an int, so an unset width stays null and NON_NULL leaves
     * it out of JSON.
     */
    private Integer titleWidth;

    public UniScreenDescription() {
        super(ScreenType.LETTER);
    }

    public UniScreenDescription(String type) {
        super(type);
    }

    public String getFocusedField() {
        return focusedField;
    }

    public void setFocusedField(String focusedField) {
        this.focusedField = focusedField;
    }

    public Integer getTitleWidth() {
        return titleWidth;
    }

    public void setTitleWidth(Integer titleWidth) {
        this.titleWidth = titleWidth;
    }

    /**
     * Puts this class's own fields first, then the base class text, for example:
     * UniScreenDescription [focusedField='x', titleWidth=null] ScreenDescription{...}.
     */
    @Override
    public String toString() {
        return "UniScreenDescription [focusedField='" + focusedField
                + "', titleWidth=" + titleWidth + "] " + super.toString();
    }
}
