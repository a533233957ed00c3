/*
 * Stops the current script by calling cancelScript on the context instead of continuing the flow.
 * It has no state, so every instance acts alike and serializes to an empty object.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Cancel implements ActionElement {

    public static final long serialVersionUID = 0L;

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        context.cancelScript();
    }

    @Override
    public String toString() {
        return "Cancel{}";
    }
}
