/*
 * Checks that the last digit is a mod-11 check digit over the digits before it. Those digits are
 * weighted 2, 3, …, 7, 2, … starting from the rightmost one.
 */
package ru.torteza.input.model.field.text;

public class Mod11Validator extends BaseNumericValidator {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean _validate(String data) {
        if (data.length() < 2) {
            return false;
        }

        // The payload is stored reversed, so index 0 is the digit just before the check digit and
        // gets weight 2.
        int[] value = new int[data.length() - 1];
        for (int i = 0; i < data.length() - 1; i++) {
            value[value.length - 1 - i] = data.charAt(i) - '0';
        }
        final int csum = data.charAt(data.length() - 1) - '0';

        int sum = 0;
        for (int i = 0, mul = 2; i < value.length; i++, mul = getNextMul(mul)) {
            sum += value[i] * mul;
        }

        // When the sum is a multiple of 11, only a check digit of 0 is accepted.
        if (sum % 11 == 0) {
            return csum == 0;
        }

        // Example: for "123?", the sum is 3*2+2*3+1*4=16 and 16%11=5. That gives (11-5)%10=6, so
        // "1236" passes. A remainder of 1 maps 10 to 0.
        return (11 - (sum % 11)) % 10 == csum;
    }

    private int getNextMul(int current) {
        if (current >= 7) {
            return 2;
        }
        return current + 1;
    }
}
