/*
 * Checks the check-digit schemes of generated PINs and of vouchers, both through the static
 * validate methods and through the v-cbc and v-voucher validators read from JSON, so the two paths
 * must agree.
 */
package ru.torteza.input.model.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.torteza.input.model.advanced.RecordingEnvironment.MAPPER;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

import ru.torteza.input.model.field.text.Validator;

class PinCodeTest {

    /**
     * Adds one to the digit at index modulo 10, so '9' becomes '0' and the result always differs
     * while staying all digits.
     */
    private static String changeDigit(String pin, int index) {
        char digit = (char) ('0' + (pin.charAt(index) - '0' + 1) % 10);
        return pin.substring(0, index) + digit + pin.substring(index + 1);
    }

    @Test
    void generatedPinPassesAndAChangedDigitFails() throws Exception {
        String pin = PinCodeGenerator.generate();

        assertEquals(16, pin.length());
        // The current month sits at positions 3 and 4, so this assertion fails if the month
        // changes between generation and the check.
        assertEquals(new SimpleDateFormat("MM").format(new Date()), pin.substring(3, 5));
        assertTrue(PinCodeGenerator.validate(pin));
        assertFalse(PinCodeGenerator.validate(changeDigit(pin, 0)));

        Validator cbc = MAPPER.readValue("{\"@cls\": \"v-cbc\"}", Validator.class);
        assertTrue(cbc.validate(pin));
        assertFalse(cbc.validate(changeDigit(pin, 5)));
    }

    @Test
    void voucherCheckDigitsAreTheCrcOfItsNumber() throws Exception {
        assertTrue(VoucherGenerator.validate("AB1234567801"));
        // Letter case is ignored, the last two digits must match, and one extra digit is refused.
        assertTrue(VoucherGenerator.validate("ab1234567801"));
        assertFalse(VoucherGenerator.validate("AB1234567802"));
        assertFalse(VoucherGenerator.validate("AB12345678011"));

        Validator voucher = MAPPER.readValue("{\"@cls\": \"v-voucher\"}", Validator.class);
        assertTrue(voucher.validate("AB1234567801"));
        // The same two check digits in swapped order are refused.
        assertFalse(voucher.validate("AB1234567810"));
    }

    @Test
    void pinsOfTwelveDigitsAndWithASerialNumber() {
        // The twelve-digit form is accepted, while a changed last digit or a thirteenth digit is
        // refused.
        assertTrue(PinCodeGenerator.validate("123645667890"));
        assertFalse(PinCodeGenerator.validate(changeDigit("123645667890", 11)));
        assertFalse(PinCodeGenerator.validate("1236456678901"));

        // The second argument must match the serial held in the PIN: "77" passes, "78" does not,
        // and without it this PIN is refused.
        assertTrue(PinCodeGenerator.validate("123645677890", "77"));
        assertFalse(PinCodeGenerator.validate("123645677890", "78"));
        assertFalse(PinCodeGenerator.validate("123645677890"));
    }
}
