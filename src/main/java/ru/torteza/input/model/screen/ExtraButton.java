/*
 * A mutable bean for an additional screen button with a name, a file and a service id; it has a
 * no-argument constructor and a setter for each field.
 */
package ru.torteza.input.model.screen;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * NON_NULL omits only a null name or file; serviceId is a primitive int, so it is always written,
 * as 0 when never set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExtraButton implements Serializable {
    public static final long serialVersionUID = 0L;

    private String name;
    private String file;
    private int serviceId;

    public ExtraButton() {
    }

    public ExtraButton(String name, String file, int serviceId) {
        this.name = name;
        this.file = file;
        this.serviceId = serviceId;
    }

    public String getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public String toString() {
        return "ExtraButton{" +
                "name=" + name +
                ", file=" + file +
                ", serviceId=" + serviceId +
                '}';
    }

}
