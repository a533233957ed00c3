/*
 * Checks that the text parses as a number within one range shared process-wide. The range comes
 * from the static setter, so every instance validates against whatever was last set.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.field.numeric.Range;

@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class NumericExternalValidator implements Validator {

    private static final long serialVersionUID = 1L;

    /**
     * Static, so setRange affects all instances at once. Until a range is set, validate returns
     * false for every input.
     */
    private static Range range;

    public static void setRange(Range range) {
        NumericExternalValidator.range = range;
    }

    public static Range getRange() {
        return range;
    }

    @Override
    public boolean validate(String data) {
        if (data == null || data.isEmpty() || range == null) {
            return false;
        }
        try {
            // Comma becomes a dot, so "3,5" parses as 3.5. Both bounds are inclusive, and text
            // that does not parse fails.
            final float val = Float.parseFloat(data.replace(",", "."));
            return val >= range.getBegin() && val <= range.getEnd();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "NumericPurchaseValidator{" +
                "range=" + range +
                '}';
    }
}
