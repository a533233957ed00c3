/*
 * Turns a number string into integer part, output separator and fraction part, filling a missing
 * or one-digit fraction with zeros. Null or empty input yields "0" + separator + "00".
 */
package ru.torteza.input.model.field.text;

public class NumericFormatter implements Formatter {
    private static final long serialVersionUID = 1L;

    final String inputSeparator;
    final String outputSeparator;

    public NumericFormatter(final String inputSeparator, final String outputSeparator) {
        this.inputSeparator = inputSeparator;
        this.outputSeparator = outputSeparator;
    }

    public String getInputSeparator() {
        return inputSeparator;
    }

    public String getOutputSeparator() {
        return outputSeparator;
    }

    @Override
    public String format(String data) {
        String decimal = "0";
        String unit = "00";
        if (data != null && !data.isEmpty()) {
            // String.split treats inputSeparator as a regular expression, and trailing empty parts
            // are dropped, so "12." yields just ["12"].
            final String[] parts = data.split(inputSeparator);
            if (parts.length > 0 ) {
                decimal = parts[0];
            }
            if (parts.length > 1 && !parts[1].isEmpty()) {
                // Example with separators "\\." and ",": "12.5" gives "12,50", and "12" gives
                // "12,00". "12.345" keeps its fraction as "12,345"; it is not rounded.
                if (parts[1].length() == 1) {
                    unit = parts[1] + "0";
                } else {
                    unit = parts[1];
                }
            }
        }
        return decimal + outputSeparator + unit;
    }
}
