package ru.torteza.input.model.advanced.actions;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * One entry of an ActionMap: its type, the title of its button and the script it runs. The script
 * starts empty, so a child context can always be built from it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Action implements Serializable {

    public static final long serialVersionUID = 0L;

    private String type;
    private String title;
    /**
     * This starts as an empty list rather than null, so an action with no script runs nothing.
     * setSequence(null) gives up that guarantee.
     */
    private List<ActionElement> sequence = new LinkedList<>();

    /**
     * Jackson uses this constructor, which leaves type and title null.
     */
    public Action() {
    }

    public Action(String type, String title) {
        this.type = type;
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This returns the live list, so a caller that adds to it changes this action's script.
     */
    public List<ActionElement> getSequence() {
        return sequence;
    }

    public void setSequence(List<ActionElement> sequence) {
        this.sequence = sequence;
    }

    @Override
    public String toString() {
        return "Action{" + "type=" + type + ", title=" + title + ", sequence=" + sequence + '}';
    }
}
