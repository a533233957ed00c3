package ru.torteza.input.model.advanced.actions;

/**
 * Thrown by an action that fails; ActionContext shows it through the environment and cancels the
 * script.
 */
public class ExecuteException extends Exception {

    /**
     * The exception is checked, so every action's execute must declare or handle it.
     */
    private static final long serialVersionUID = 1L;

    public ExecuteException(String message) {
        super(message);
    }

    /**
     * The underlying failure is kept as the cause, so its stack trace survives.
     */
    public ExecuteException(String message, Throwable cause) {
        super(message, cause);
    }

    public ExecuteException(Throwable cause) {
        super(cause);
    }

}
