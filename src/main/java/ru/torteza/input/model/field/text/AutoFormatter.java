package ru.torteza.input.model.field.text;

import java.text.ParseException;

/**
 * Форматтер ПАН.<br/>
 * Строки из цифр длиннее 4 символов разбиваются на группы через разделитель
 * (свойство <code>formatter.auto.delimiter</code>: пробел, '-' или '/', по
 * умолчанию пробел).
 * <ul>
 * <li>AutoFormat("123") = 123</li>
 * <li>AutoFormat("1234") = 1234</li>
 * </ul>
 *
 */
public class AutoFormatter implements Formatter {

    private static final long serialVersionUID = 1L;

    /* --- MEMBERS --- */

    private static String del;

    /* --- METHODS --- */
    @Override
    public String format(String data) {
        if (data == null || data.isEmpty()) {
            return data;
        }
        if (!data.matches("\\d+")) {
            return data;
        }
        if (data.length() <= 4) {
            return data;
        }
        if (data.length() <= 6) {
            // Five or six digits get a single split after the first three: "12345" becomes "123
            // 45".
            return format(data, "***" + getDelimiter() + "***");
        }
        // Longer strings are grouped in fours: "1234567890" gets the mask "**** **** ****" and
        // becomes "1234 5678 90".
        return format(data, getMask(data));
    }

    private String format(String data, String mask) {
        try {
            javax.swing.text.MaskFormatter formatter = new javax.swing.text.MaskFormatter(mask);
            // The input holds only the digits and the mask supplies the delimiters.
            formatter.setValueContainsLiteralCharacters(false);
            // The unused slots of the last group are filled with blanks, which are cut off.
            return formatter.valueToString(data).trim();
        } catch (ParseException ex) {
            return data;
        }
    }

    private String getMask(String data) {
        // Ceiling of length / 4, so a last partial group still gets its own block: 10 digits give
        // 3 groups.
        int count = data.length() / 4 + (data.length() % 4 == 0 ? 0 : 1);
        String res = "";
        for (int i = 0; i < count; i++) {
            res += res.isEmpty() ? "****" : (getDelimiter() + "****");
        }
        return res;
    }

    /**
     * The property is read once per JVM and cached in a static field; later changes to it are
     * ignored. Any value other than a single space, '-' or '/' falls back to a space.
     */
    private synchronized String getDelimiter() {
        if (del == null) {
            String d = System.getProperty("formatter.auto.delimiter");
            del = (d == null || d.length() != 1 || !d.matches(" |-|/")) ? " " : d;
        }
        return del;
    }
}
