/*
 * Delegates the whole check to PinCodeGenerator.validate, passing the data through unchanged. It
 * has no instance fields, so it carries no configuration of its own.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.utils.PinCodeGenerator;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class CbcValidator implements Validator {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean validate(String data) {
        return PinCodeGenerator.validate(data);
    }

}
