/*
 * Ordering for suggestions: RATE ranks by rate before title, NAME by title only.
 */
package ru.torteza.input.model.field.autocomplete;

public enum AutoCompleteOrderType {
    RATE,
    NAME
}
