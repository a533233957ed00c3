/*
 * Locker device contract: open a numbered cell, return boolean result.
 */
package ru.torteza.input.model.advanced.actions.hdw;

public interface LockerHandler {
    boolean openCell(final int cellNo) throws HardwareException;
}
