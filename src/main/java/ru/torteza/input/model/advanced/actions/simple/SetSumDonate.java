/*
 * Stores a TransactionSum read from the context under "#sum-donate", then continues the script. It
 * follows the same rules as the "#sum" action: "units" is read as a float parameter and "decimals"
 * as an int parameter.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.TransactionSum;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class SetSumDonate implements ActionElement {

    public static final long serialVersionUID = 0L;

    private String key;
    /**
     * Either "units" or "decimals", matched case-sensitively with equals.
     */
    private String type;

    public SetSumDonate() {
    }

    public SetSumDonate(String key, String type) {
        this.key = key;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SetSumDonate{" + "key=" + key + ", type=" + type + '}';
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        if ("units".equals(type)) {
            context.put("#sum-donate", new TransactionSum(ContextHelper.getFloatParam(key, context)));
            context.execute();
        } else if ("decimals".equals(type)) {
            context.put("#sum-donate", new TransactionSum(ContextHelper.getIntParam(key, context)));
            context.execute();
        } else {
            // An unknown or null type throws without writing "#sum-donate" or continuing.
            throw new ExecuteException("Incorrect type of unit: " + type);
        }
    }
}
