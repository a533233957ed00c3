/*
 * Sets each listed context variable to null and then continues the flow; each listed key must
 * already be present, or execution fails.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Clear implements ActionElement {

    public static final long serialVersionUID = 0L;

    private List<String> keys;

    public Clear() {
    }

    public Clear(List<String> keys) {
        this.keys = keys;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    @Override
    public String toString() {
        return "Clear{" + "key=" + keys + '}';
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        // keys must be set. Each key is removed and then put back as null, so it stays present
        // without a value. A null from remove throws ExecuteException, and keys handled earlier in
        // the list stay cleared.
        for (String key : keys) {
            if (context.remove(key) == null) {
                throw new ExecuteException("Variable " + key + " not found");
            } else {
                context.put(key, null);
            }
        }
        context.execute();
    }
}
