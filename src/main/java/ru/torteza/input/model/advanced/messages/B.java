/*
 * Caches the "messages" bundle of this package for one locale and looks texts up by id. setLocale
 * must run before either get method, since both read the bundle.
 */
package ru.torteza.input.model.advanced.messages;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class B {

    private static Locale locale;
    private static ResourceBundle bundle;

    public synchronized static void setLocale(Locale locale) {
        try {
            if (locale == null) {
                locale = Locale.getDefault();
            }
            // The parameter shadows the static field, so B.locale is the cached locale. The bundle
            // is reloaded only when the locale changes, and the cached locale is updated after the
            // load, so a failed load keeps the previous pair.
            if (!locale.equals(B.locale)) {
                bundle = ResourceBundle.getBundle(B.class.getPackage().getName() + ".messages", locale);
                B.locale = locale;
            }
        } catch (Exception th) {
        }
    }


    public static String get(String id) {
        try {
            return bundle.getString(id);
        } catch (MissingResourceException th) {
            // A missing id yields a placeholder that names it, e.g. "message, id=title".
            return "message, id=" + id;
        }
    }

    public static String get(String id, String def) {
        try {
            return bundle.getString(id);
        } catch (MissingResourceException th) {
            return def;
        }
    }
}
