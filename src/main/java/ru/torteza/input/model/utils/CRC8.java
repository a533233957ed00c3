package ru.torteza.input.model.utils;

/**
 * Контрольная сумма CRC-8: полином 0x07, начальное значение 0, без отражения.
 */
public final class CRC8 {

    private static final int POLYNOMIAL = 0x07;

    /**
     * Контрольная сумма всего массива.
     *
     * @param data данные
     * @return контрольная сумма (0-255)
     */
    public static int calc(final byte[] data) {
        return calc(data, 0, data.length);
    }

    /**
     * Контрольная сумма части массива.
     *
     * @param data   данные
     * @param offset начало части
     * @param length длина части
     * @return контрольная сумма (0-255)
     */
    public static int calc(final byte[] data, final int offset, final int length) {
        int crc = 0;
        // offset + length must stay within data, or an ArrayIndexOutOfBoundsException follows.
        for (int i = offset; i < offset + length; i++) {
            // & 0xFF turns a negative byte into 0-255 before the XOR.
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                // Shift left, and XOR in the polynomial when the top bit was set. & 0xFF keeps crc
                // within 8 bits. For example, {0x01} gives 0x07.
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ POLYNOMIAL) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        return crc;
    }
}
