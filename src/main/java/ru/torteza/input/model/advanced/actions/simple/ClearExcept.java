package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * Like ClearAll, but the variables named in keys keep their values.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ClearExcept implements ActionElement {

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
            if (keys == null || !keys.contains(key)) {
                context.put(key, null);
            }
        }
        context.execute();
    }

    @Override
    public String toString() {
        return "ClearExcept{" + "keys=" + keys + '}';
    }
}
