package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * Clears every variable whose name matches one of the regular expressions in keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ClearLike implements ActionElement {

    public static final long serialVersionUID = 0L;

    private List<String> keys;

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        for (String key : context.getData().keySet()) {
            for (String regex : keys) {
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
        return "ClearLike{" + "keys=" + keys + '}';
    }
}
