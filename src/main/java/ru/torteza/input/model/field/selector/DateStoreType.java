/*
 * Maps each period choice to the Calendar field that DateStore adds to when stepping through
 * dates.
 */
package ru.torteza.input.model.field.selector;

import java.util.Calendar;

public enum DateStoreType {
    Day(Calendar.DATE),
    Month(Calendar.MONTH),
    Year(Calendar.YEAR);

    private final int period;

    DateStoreType(int period) {
        this.period = period;
    }

    public int getPeriod() {
        return period;
    }
}
