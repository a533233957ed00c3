package ru.torteza.input.model.field;

/**
 * Thrown by Field.init when a field can't be filled from the model data.
 */
public class InitException extends Exception {

    private static final long serialVersionUID = 1L;

    public InitException(String message) {
        super(message);
    }

    /**
     * Another failure is wrapped as the cause, keeping its original stack trace.
     */
    public InitException(Throwable cause) {
        super(cause);
    }

}
