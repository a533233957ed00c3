/*
 * A script step that sets to null each context variable whose name matches any pattern in keys,
 * and then lets the context go on.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * Clears every variable whose name matches one of the regular expressions in keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ClearLike extends Clear {

    public static final long serialVersionUID = 0L;

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        for (String key : context.getData().keySet()) {
            // Unlike in ClearExcept, keys must not be null here, because it is iterated directly.
            for (String regex : getKeys()) {
                // matches needs the whole name to fit, so the pattern "sum" clears "sum" but not
                // "#sum", while ".*sum" clears both.
                if (key.matches(regex)) {
                    context.put(key, null);
                    break;
                }
            }
        }
        context.execute();
    }

    @Override
    public String toString() {
        return "ClearLike{" + "keys=" + getKeys() + '}';
    }
}
