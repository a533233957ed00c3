/*
 * Sends one request to the server, failing with ConnectorException.
 */
package ru.torteza.input.model.advanced.actions.request;

import ru.torteza.input.model.Data;

public interface ServerConnector {
    Response<Data> request(RequestData requestData) throws ConnectorException;
}
