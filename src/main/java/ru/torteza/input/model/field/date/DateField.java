package ru.torteza.input.model.field.date;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.FieldType;
import ru.torteza.input.model.field.InputField;

/**
 * Поле ввода даты
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DateField extends InputField {

    public static final long serialVersionUID = 0L;

    public DateField() {
        // The type is fixed at construction, so the JSON never has to carry it.
        setType(FieldType.Date);
    }

    /**
     * Takes the value from the model data stored under this field's id, or else the default value.
     */
    @Override
    public void init(ModelEnvironment environment) {
        // A missing entry, or one that is not an InputElement, falls back to the default value.
        Object object = environment.getData().get(getId());
        setValue(object instanceof InputElement ? ((InputElement) object).getValue() : getDefaultValue());
    }
}
