/*
 * Accepts only null or empty data, so any string with at least one character fails.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class EmptyValidator implements Validator {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean validate(String data) {
        return data == null || data.isEmpty();
    }
    
    @Override
    public String toString() {
        return "EmptyValidator{ }";
    }

}
