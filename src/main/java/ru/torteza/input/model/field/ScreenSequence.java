/*
 * Bundles a list of screen descriptions with a flat list of input elements for serialization. Each
 * list is written only when it is non-empty. The constructor stores the given lists by reference,
 * so later changes to them are visible here.
 */
package ru.torteza.input.model.field;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.screen.description.ScreenDescription;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ScreenSequence implements Serializable {
    public static final long serialVersionUID = 0;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private List<ScreenDescription> screens;
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private List<InputElement>      fields;

    public ScreenSequence() {}

    /**
     * Either argument may be null. Because of the NON_EMPTY rule, a null list and an empty list
     * both leave their property out of the JSON.
     */
    public ScreenSequence(List<ScreenDescription> screens, List<InputElement> fields) {
        this.screens = screens;
        this.fields = fields;
    }

    public List<InputElement> getFields() {
        return fields;
    }

    public void setFields(List<InputElement> fields) {
        this.fields = fields;
    }

    public List<ScreenDescription> getScreens() {
        return screens;
    }

    public void setScreens(List<ScreenDescription> screens) {
        this.screens = screens;
    }

    @Override
    public String toString() {
        return "ScreenSequence{" +
               "screens=" + screens +
               ", fields=" + fields +
               '}';
    }
}
