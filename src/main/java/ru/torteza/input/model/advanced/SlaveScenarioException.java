/*
 * Checked exception that SlaveScenarioParser.parse may throw; Scenario.loadSlave catches it and
 * keeps the screens it already holds.
 */
package ru.torteza.input.model.advanced;

public class SlaveScenarioException extends Exception {

    private static final long serialVersionUID = 1L;

    public SlaveScenarioException() {
        super();
    }

    public SlaveScenarioException(String message) {
        super(message);
    }

    public SlaveScenarioException(String message, Throwable cause) {
        super(message, cause);
    }

    public SlaveScenarioException(Throwable cause) {
        super(cause);
    }

}
