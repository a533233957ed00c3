/*
 * Holds the list of Action entries, which Jackson builds through the annotated constructor, and
 * looks one up by its type string.
 */
package ru.torteza.input.model.advanced.actions;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ActionMap implements Serializable {

    public static final long serialVersionUID = 0L;

    private List<Action> actions;

    @JsonCreator
    public ActionMap(@JsonProperty("actions") List<Action> actions) {

        if (actions == null) {
            throw new NullPointerException();
        }

        this.actions = actions;
    }

    public ActionMap(Action action) {
        if (action == null) {
            throw new NullPointerException();
        }

        actions = new LinkedList<>();
        actions.add(action);
    }

    /**
     * Scans in list order and returns the first entry whose type equals the argument, or null if
     * none matches.
     */
    public Action getActionByType(String type) {
        for (Action act : actions) {
            if (act.getType().equals(type)) {
                return act;
            }
        }

        return null;
    }

    public List<Action> getActions() {
        return actions;
    }

    @Override
    public String toString() {
        return "ActionMap{" + "actions=" + actions + '}';
    }
}
