package ru.torteza.input.model.field.barcode;

/**
 * Thrown by a BarcodeParser when a barcode does not match its rules.
 */
public class BarcodeException extends Exception {

    private static final long serialVersionUID = 1L;

    public BarcodeException(String message) {
        super(message);
    }

    /**
     * The underlying failure is wrapped as the cause, keeping its stack trace.
     */
    public BarcodeException(Throwable cause) {
        super(cause);
    }

}
