/*
 * Accepts an all-digit string whose value modulo 97 equals 1. For example, 98 passes, since 98 mod
 * 97 is 1.
 */
package ru.torteza.input.model.field.text;

import java.math.BigInteger;

public class IbanIso7064Validator extends BaseNumericValidator {

    /**
     * Modulus 97.
     */
    private static final BigInteger d = new BigInteger("97");

    private static final long serialVersionUID = 1L;

    @Override
    public boolean _validate(String data) {
        return new BigInteger(data).mod(d).intValue() == 1;
    }

}
