/*
 * A serializable payload for one server request. It holds the service and provider ids, the
 * function name, and the parameters in two forms: plain strings and input elements.
 */
package ru.torteza.input.model.advanced.actions.request;

import java.io.Serializable;
import java.util.Map;

import ru.torteza.input.model.InputElement;

public class RequestData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * This is a primitive, so it reads 0 until set, whereas idProvider may be null.
     */
    private short idService;

    private String function;

    private Short idProvider;

    /**
     * Parameter values as strings, keyed by the same names as paramsIe.
     */
    private Map<String, String> params;

    /**
     * Входящие данные в виде элементов ввода
     */
    private Map<String, InputElement> paramsIe;

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, InputElement> getParamsIe() {
        return paramsIe;
    }

    public void setParamsIe(Map<String, InputElement> paramsIe) {
        this.paramsIe = paramsIe;
    }

    public short getIdService() {
        return idService;
    }

    public void setIdService(short idService) {
        this.idService = idService;
    }

    public Short getIdProvider() {
        return idProvider;
    }

    public void setIdProvider(Short idProvider) {
        this.idProvider = idProvider;
    }

    @Override
    public String toString() {
        // Only paramsIe is printed; the string params map does not appear in the text.
        return "RequestData{" +
                "idService=" + idService +
                ", function='" + function + '\'' +
                ", idProvider=" + idProvider +
                ", paramsIe=" + paramsIe +
                '}';
    }
}
