package ru.torteza.input.model.screen;

import java.io.Serializable;

/**
 * An event on a screen, told apart by its code; an EventRule binds it to an action.
 */
public class Event implements Serializable {
    public static final long serialVersionUID = 0L;

    /**
     * code is final with no setter, so it never changes. Without an equals override, two events
     * with the same code are not equal.
     */
    private final int code;

    public Event(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "Event{" + "code=" + code + '}';
    }
}
