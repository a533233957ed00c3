/*
 * Describes a button's initial state: its name, an optional title id, whether it is the current
 * button, and an enable flag. Every convenience constructor chains into the Jackson creator, which
 * starts the button enabled. Since the flag is a primitive, NON_NULL never drops it from output.
 */
package ru.torteza.input.model.screen;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Init button params
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ButtonInit implements Serializable {
    public static final long serialVersionUID = 0L;

    private final String name;
    private final String titleId;
    /**
     * current is final and fixed at construction; enable is the only field that can change
     * afterward.
     */
    private final boolean current;
    /**
     * This is not a creator parameter. Jackson changes it through setEnable only when the JSON
     * carries an enable property; otherwise it stays true.
     */
    private boolean enable;

    /**
     * Chains to (name, null, false): the button gets no title id and is not current.
     */
    public ButtonInit(String name) {
        this(name, false);
    }

    public ButtonInit(String name, boolean current) {
        this(name, null, current);
    }

    public ButtonInit(String name, String titleId) {
        this(name, titleId, false);
    }

    @JsonCreator
    public ButtonInit(@JsonProperty("name") String name, @JsonProperty("titleId") String titleId,
                      @JsonProperty("current") boolean current) {
        this.name = name;
        this.titleId = titleId;
        this.current = current;
        this.enable = true;
    }

    public String getName() {
        return name;
    }

    public String getTitleId() {
        return titleId;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isCurrent() {
        return current;
    }

    @Override
    public String toString() {
        return "ButtonInit{" +
                "name=" + name +
                ", titleId=" + titleId +
                ", current=" + current +
                ", enable=" + enable +
                '}';
    }
}
