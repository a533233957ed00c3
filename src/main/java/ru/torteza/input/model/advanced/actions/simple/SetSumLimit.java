/*
 * Reads an amount from the context, stores it as a TransactionSum under a key chosen by target,
 * then continues the script. The named targets map to fixed context keys, and any other target is
 * used as the key itself. getSum builds the value from type and key.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.TransactionSum;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class SetSumLimit implements ActionElement {

    public static final long serialVersionUID = 0L;

    private String key;
    private String type;
    /**
     * For example, target "max-deposit" writes "#sum-deposit-max", while target "#limit" writes
     * "#limit" as is.
     */
    private String target;

    public SetSumLimit() {
    }

    public SetSumLimit(String key, String type, String target) {
        this.key = key;
        this.type = type;
        this.target = target;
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

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public String toString() {
        return "SetSumLimit{" + "key=" + key + ", type=" + type + ", target=" + target + '}';
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        if ("min".equals(target)) {
            context.put("#sum-min", getSum(context));
        } else if ("max".equals(target)) {
            context.put("#sum-max", getSum(context));
        } else if ("max-deposit".equals(target)) {
            context.put("#sum-deposit-max", getSum(context));
        } else if ("min-limit".equals(target)) {
            context.put("#sum-min-limit", getSum(context));
        } else {
            // getSum runs inside each branch, so a bad type throws before anything is written or
            // the script continues.
            context.put(target, getSum(context));
        }
        context.execute();
    }

    /**
     * Same conversion as the other sum actions: "units" goes through getFloatParam and "decimals"
     * through getIntParam.
     */
    private TransactionSum getSum(ActionContext context) throws ExecuteException {
        if ("units".equals(type)) {
            return new TransactionSum(ContextHelper.getFloatParam(key, context));
        } else if ("decimals".equals(type)) {
            return new TransactionSum(ContextHelper.getIntParam(key, context));
        }
        throw new ExecuteException("Incorrect type of unit: " + type);
    }
}
