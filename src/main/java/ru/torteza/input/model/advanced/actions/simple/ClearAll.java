/*
 * Sets every key in the context data to null, keeping the keys themselves, and then continues the
 * flow. It has no fields, so its behaviour depends only on the context it is given.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ClearAll implements ActionElement {

    public static final long serialVersionUID = 0L;

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        for(String key: context.getData().keySet()) {
            context.put(key, null);
        }
        context.execute();
    }

    @Override
    public String toString() {
        return "ClearAll{}";
    }
}
