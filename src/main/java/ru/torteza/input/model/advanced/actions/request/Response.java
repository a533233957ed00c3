/*
 * The result of a server call: a server error code, a service error code and an optional payload.
 * Callers such as DefaultOnlineRequest treat the call as successful only when both codes are 0.
 */
package ru.torteza.input.model.advanced.actions.request;

public class Response<T> {
    private int serverError;
    private int serviceError;
    private T data;

    /**
     * This constructor leaves data null, so readers must check getData before using it.
     */
    public Response(int serverError, int serviceError) {
        this.serverError = serverError;
        this.serviceError = serviceError;
    }

    public Response(int serverError, int serviceError, T data) {
        this.serverError = serverError;
        this.serviceError = serviceError;
        this.data = data;
    }

    public T getData() {
        return data;
    }


    public void setData(T data) {
        this.data = data;
    }

    public int getServerError() {
        return serverError;
    }

    public void setServerError(int serverError) {
        this.serverError = serverError;
    }

    public int getServiceError() {
        return serviceError;
    }

    public void setServiceError(int serviceError) {
        this.serviceError = serviceError;
    }

    @Override
    public String toString() {
        return "Response{" +
                "serverError=" + serverError +
                ", serviceError=" + serviceError +
                ", data=" + data +
                '}';
    }
}
