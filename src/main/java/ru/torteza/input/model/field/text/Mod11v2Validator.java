/*
 * Validates 9- or 11-character numbers whose last digit is a mod-11 check digit. The weights run 7
 * down to 2 from the left and then repeat. Any other length fails.
 */
package ru.torteza.input.model.field.text;

public class Mod11v2Validator extends BaseNumericValidator {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean _validate(String data) {
        if (!(data.length() == 11 || data.length() == 9)) {
            return false;
        }
        final int len = data.length();

        int sum = 0;
        int factor = 7;
        for (int i = 0; i < len - 1; i++) {
            sum += getInt(data, i) * factor;
            if (factor == 2) {
                factor = 7;
            } else {
                factor--;
            }
        }
        // Example: a sum of 22 gives 11-0=11, which becomes 0, so the last digit must be 0. A
        // remainder of 1 gives 10, which also becomes 0.
        int k = 11 - (sum % 11);

        if (k == 10 || k == 11) {
            k = 0;
        }
        return k == getInt(data, len - 1);
    }

    private int getInt(String string, int pos) {
        return string.charAt(pos) - '0';
    }


}
