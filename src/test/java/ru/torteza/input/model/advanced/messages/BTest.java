/*
 * Checks that B gives the Russian bundle text for a known key, a "message, id=" fallback for a
 * missing key, or the given default.
 */
package ru.torteza.input.model.advanced.messages;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class BTest {

    @Test
    void givesTheBundleTextOrItsFallback() {
        B.setLocale(new Locale("ru"));

        assertEquals("Ошибка сервера", B.get("Request.server.title"));
        assertEquals("message, id=Request.server.7", B.get("Request.server.7"));
        assertEquals("-", B.get("Request.server.7", "-"));
    }
}
