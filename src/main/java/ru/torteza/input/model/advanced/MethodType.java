/*
 * HTTP request methods passed to Environment.openUrl as its methodType.
 */
package ru.torteza.input.model.advanced;

public enum MethodType {
    POST, GET, DELETE, PUT, OPTIONS, PATCH, HEAD, TRACE, CONNECT
}
