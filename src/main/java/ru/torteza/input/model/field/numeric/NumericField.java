/*
 * A numeric input field that keeps a display format (unit and decimal digit counts) and an updown
 * value. During init it takes its value from the environment's data entry stored under the field's
 * id, and also that entry's title when the field has none of its own. If there is no such entry,
 * it falls back to the default value.
 */
package ru.torteza.input.model.field.numeric;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.FieldType;
import ru.torteza.input.model.field.InputField;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class NumericField extends InputField {

    public static final long serialVersionUID = 0L;
    /**
     * Together with decimalCount this forms the format shown by toString as
     * "unitCount.decimalCount", so 10 and 2 print as "10.2".
     */
    private int unitCount;
    private int decimalCount;
    private double updown;

    public NumericField() {
        setType(FieldType.Numeric);
    }

    public int getDecimalCount() {
        return decimalCount;
    }

    public void setDecimalCount(int decimalCount) {
        this.decimalCount = decimalCount;
    }

    public int getUnitCount() {
        return unitCount;
    }

    public void setUnitCount(int unitCount) {
        this.unitCount = unitCount;
    }

    public double getUpdown() {
        return updown;
    }

    public void setUpdown(double updown) {
        this.updown = updown;
    }


    @Override
    public String toString() {
        return "NumericField[" +
                "id=" + getId() +
                ",format=" + unitCount + "." + decimalCount +
                ", validator=" + getValidator() +
                ']';
    }

    @Override
    public void init(ModelEnvironment environment) {
        // The lookup is by field id, and a missing id yields null, which is not an InputElement,
        // so it takes the default-value branch just like an entry of any other type.
        Object object = environment.getData().get(getId());
        if (object instanceof InputElement) {
            InputElement ie = (InputElement) object;
            String keyTitle = ie.getKeyTitle();
            // A title set in the template always wins: the key title is copied only when the
            // field's own title is null or empty and the key title is non-empty.
            if ((title == null || title.isEmpty()) && keyTitle != null && !keyTitle.isEmpty()) {
                setTitle(keyTitle);
            }
            setValue(ie.getValue());
        } else {
            setValue(getDefaultValue());
        }
    }

}
