/*
 * Combines several validators so that data passes only when every nested validator accepts it.
 * Jackson builds it from the "validators" property, and a null array is refused at construction.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Валидатор вложения валидаторов. Проверка валидности суммарная.
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AndValidator implements Validator {

    private static final long serialVersionUID = 1L;

    private Validator[] validators;

    @JsonCreator
    public AndValidator(@JsonProperty("validators") Validator... validators) {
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
        // Checks run in array order and stop at the first rejection, so later validators are not
        // called. An empty array accepts any data.
        for (Validator v : validators) {
            if (!v.validate(data)) {
                return false;
            }
        }
        return true;
    }

}
