package ru.torteza.input.model.advanced;

/**
 * Where Environment.openUrl opens a link: inside the application or in an external one.
 */
public enum OpenUrlTarget {
    /**
     * By default Jackson reads and writes these constants by their names.
     */
    INTERNAL, EXTERNAL
}
