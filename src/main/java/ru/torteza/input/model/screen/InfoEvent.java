/*
 * An Event subclass carrying one typed payload; every instance passes the same value 1 to the
 * Event constructor, whatever its data.
 */
package ru.torteza.input.model.screen;

public class InfoEvent<T> extends Event {
    public static final long serialVersionUID = 0L;

    private final T data;

    public InfoEvent(T data) {
        super(1);
        this.data = data;
    }

    public T getData() {
        return data;
    }

}
