/*
 * Passes when any one of its nested validators passes. Jackson builds it from a "validators"
 * array, and evaluation stops at the first success.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class OrValidator implements Validator {
    private static final long serialVersionUID = 1L;

    private Validator[] validators;

    /**
     * A null array is rejected. An empty array is allowed but makes validate return false for all
     * input.
     */
    @JsonCreator
    public OrValidator(@JsonProperty("validators") Validator... validators) {
        if (validators == null) {
            throw new NullPointerException("Validators is null");
        }
        this.validators = validators;
    }

    public Validator[] getValidators() {
        return validators;
    }

    public void setValidators(Validator[] validators) {
        this.validators = validators;
    }

    @Override
    public boolean validate(String data) {
        // Validators run in array order and the first true stops the loop, so later validators are
        // not called and any side effects they have are skipped.
        for (Validator v : validators) {
            if (v.validate(data)) {
                return true;
            }
        }
        return false;
    }
}
