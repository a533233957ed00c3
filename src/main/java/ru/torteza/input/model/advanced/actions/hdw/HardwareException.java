package ru.torteza.input.model.advanced.actions.hdw;

/**
 * Thrown by a hardware request when its handler is missing or refuses the function.
 */
public class HardwareException extends Exception {

    private static final long serialVersionUID = 1L;

    public HardwareException(String message) {
        super(message);
    }

    /**
     * The lower-level failure is wrapped as the cause, so its stack trace stays reachable.
     */
    public HardwareException(String message, Throwable cause) {
        super(message, cause);
    }

}
