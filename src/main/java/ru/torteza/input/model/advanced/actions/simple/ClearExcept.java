/*
 * A script step that sets each context variable to null unless keys names it, and then lets the
 * context go on.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * Like ClearAll, but the variables named in keys keep their values.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ClearExcept extends Clear {

    public static final long serialVersionUID = 0L;

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        for (String key : context.getData().keySet()) {
            // When keys is null nothing is kept, so every variable is set to null.
            if (getKeys() == null || !getKeys().contains(key)) {
                context.put(key, null);
            }
        }
        // Called only after the loop, so the clearing is complete before the context goes on.
        context.execute();
    }

    @Override
    public String toString() {
        return "ClearExcept{" + "keys=" + getKeys() + '}';
    }
}
