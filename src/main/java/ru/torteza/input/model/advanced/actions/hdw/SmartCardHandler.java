/*
 * Smart card device contract: runs a named command with string params and returns the full
 * response with its error codes.
 */
package ru.torteza.input.model.advanced.actions.hdw;

import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.advanced.actions.request.Response;

public interface SmartCardHandler {
    Response<Data> execute(final String command, final Map<String, String> params) throws HardwareException;
}
