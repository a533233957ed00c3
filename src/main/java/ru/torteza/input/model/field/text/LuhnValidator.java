package ru.torteza.input.model.field.text;

/**
 * Mod-10 (Luhn) check of a card number: from the rightmost digit, every second digit is doubled,
 * and the digit sum must be a multiple of 10.
 */
public class LuhnValidator extends BaseNumericValidator {
    private static final long serialVersionUID = 1L;

    @Override
    public boolean _validate(String data) {
        int sum = 0;
        // doubled flips 0, 1, 0, ... starting at the rightmost digit, so the check digit is never
        // doubled.
        for (int i = data.length() - 1, doubled = 0; i >= 0; i--, doubled ^= 1) {
            // Shifting left by 1 doubles the digit. For example, 7 becomes 14, which counts as 14
            // - 9 = 5.
            int digit = (data.charAt(i) - '0') << doubled;
            sum += digit > 9 ? digit - 9 : digit;
        }
        return sum % 10 == 0;
    }
}
