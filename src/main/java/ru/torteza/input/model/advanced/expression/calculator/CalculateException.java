package ru.torteza.input.model.advanced.expression.calculator;

/**
 * Thrown by ExpressionCalculator when the script engine can't evaluate an expression.
 */
public class CalculateException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * This is the only constructor, so the engine's own exception is always the cause.
     */
    public CalculateException(String message, Throwable cause) {
        super(message, cause);
    }

}
