package ru.torteza.input.model.advanced.actions.request;

/**
 * Thrown by ServerConnector.request when a request fails in transport; DefaultOnlineRequest retries it.
 */
public class ConnectorException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConnectorException(String message) {
        super(message);
    }

    /**
     * The underlying transport failure is wrapped, so its type and stack trace stay reachable
     * through getCause.
     */
    public ConnectorException(String message, Throwable cause) {
        super(message, cause);
    }

}
