/*
 * Passes any non-null string with at least one character.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class NotEmptyValidator implements Validator {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean validate(String data) {
        // Only null and "" fail; whitespace such as " " passes, because nothing is trimmed.
        return data != null && !data.isEmpty();
    }

    @Override
    public String toString() {
        return "EmptyValidator{" + " }";
    }
}
