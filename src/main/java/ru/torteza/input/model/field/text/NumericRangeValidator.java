/*
 * Accepts text that parses as a number lying inside at least one of a list of inclusive ranges. A
 * comma is accepted as the decimal point.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedList;
import java.util.List;

import ru.torteza.input.model.field.numeric.Range;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class NumericRangeValidator implements Validator {

    private static final long serialVersionUID = 1L;

    /**
     * Checked in list order; the first range containing the value ends the search.
     */
    private final List<Range> ranges;

    /**
     * Wraps a single range in a one-element list.
     */
    public NumericRangeValidator(Range range) {
        ranges = new LinkedList<>();
        ranges.add(range);
    }

    /**
     * Jackson builds the validator from the "ranges" property and stores that list reference
     * directly.
     */
    @JsonCreator
    public NumericRangeValidator(@JsonProperty("ranges") List<Range> ranges) {

        this.ranges = ranges;
    }

    @Override
    public boolean validate(String data) {
        if (data == null || data.length() == 0) {
            return false;
        }
        // An empty list accepts nothing.
        if (!ranges.isEmpty()) {
            try {
                final float val = Float.parseFloat(data.replace(",", "."));
                // Example: for ranges [1,5] and [10,20], "12,5" parses as 12.5 and matches the
                // second range; "7" matches neither and fails.
                for (Range r : ranges) {
                    if (val >= r.getBegin() && val <= r.getEnd()) {
                        return true;
                    }
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return false;
    }

    public List<Range> getRanges() {
        return ranges;
    }

    @Override
    public String toString() {
        return "NumericRangeValidator{" +
                "ranges=" + ranges +
                '}';
    }
}
