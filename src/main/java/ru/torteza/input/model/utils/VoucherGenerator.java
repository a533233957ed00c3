/*
 * Checks a 12-character voucher code whose last two characters must equal a checksum computed from
 * the first ten.
 */
package ru.torteza.input.model.utils;

public final class VoucherGenerator {

    private static String getMac(final String pin) {
        return String.format("%02d", CRC8.calc(pin.getBytes(), 0, pin.getBytes().length) & 99);
    }

    public static boolean validate(String data) {
        if (data == null || data.length() != 12)
            return false;

        // Uppercasing first means letters give the same CRC8 input whatever their case. The
        // result, masked with 99 and padded to two digits, is compared with characters 11 and 12.
        data = data.toUpperCase();
        String pin = data.substring(0, 10);
        String crc = data.substring(10, 12);
        return crc.equals(getMac(pin));
    }
}
