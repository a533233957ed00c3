package ru.torteza.input.model.utils;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Генератор PIN-кода особого формата.
 */
public final class PinCodeGenerator {

    /**
     * Генерация пин-кода из 16 цифр: случайные цифры, текущие месяц и год
     * и две контрольные цифры (6-я и 12-я позиции).
     *
     * @return пин-код
     */
    public static String generate() {
        final SimpleDateFormat MONTH = new SimpleDateFormat("MM");
        final SimpleDateFormat YEAR = new SimpleDateFormat("yy");
        Date d = new Date();
        SecureRandom r = new SecureRandom();
        // A zero-padded 10-digit number, for example 0012345678.
        String pin = String.format("%010d", Math.abs(r.nextInt()));
        // Month goes after digit 3 and year after digit 6, giving 14 digits.
        pin = pin.substring(0, 3) + MONTH.format(d) + pin.substring(3, 6) + YEAR.format(d) + pin.substring(6);

        final String mac = getMac(pin);
        // Check digits go at indexes 5 and 11, giving 16. The 16-digit branch of validate removes
        // exactly these.
        pin = pin.substring(0, 5) + mac.substring(0, 1)
                + pin.substring(5, 10) + mac.substring(1) + pin.substring(10);

        return pin;
    }

    /**
     * Валидация пин-кода
     * <br> пин длиной 12 цифр - обычный пин
     * <br> пин длиной 16 цифр - пин с серийным номером
     *
     * @param data пин
     * @return пин прошел валидацию (false - ошибка валидации)
     */
    public static boolean validate(final String data) {
        if (data == null)
            return false;

        if (data.length() == 12) {
            String pin = data.substring(0, 3) + data.substring(4, 7) + data.substring(8);
            String crc = data.substring(3, 4) + data.substring(7, 8);
            // A 12-digit pin carries check digits at indexes 3 and 7 over the remaining 10 digits.
            return crc.equals(getMac(pin));
        } else if (data.length() == 16) {
            String pin = data.substring(0, 5) + data.substring(6, 11) + data.substring(12);
            String crc = data.substring(5, 6) + data.substring(11, 12);
            return crc.equals(getMac(pin));
        }

        return false;
    }

    /**
     * Валидация пин-кода
     *
     * @param data  пин
     * @param seria серийный номер
     * @return пин валиден
     */
    public static boolean validate(final String data, final String seria) {
        if (data == null || data.length() != 12)
            return false;

        String pin = data.substring(0, 3) + data.substring(4, 7) + data.substring(8);
        String crc = data.substring(3, 4) + data.substring(7, 8);

        // The serial is prefixed to the MAC input, so a pin validates only with the serial it was
        // made for.
        return crc.equals(getMac(seria + pin));
    }

    private static String getMac(final String pin) {
        // Masking with 99 keeps the value in 0..99, so %02d always gives exactly two digits.
        return String.format("%02d", CRC8.calc(pin.getBytes()) & 99);
    }
}
