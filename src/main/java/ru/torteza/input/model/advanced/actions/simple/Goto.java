/*
 * Ends the running script with a jump target, which a boolean expression may choose. When
 * expression is set, ExpressionCalculator evaluates it against the context data, and the result
 * picks target for true or targetElse for false; without an expression target is used directly.
 * executeGoto substitutes context parameters into the chosen target and hands it to finishScript,
 * so this action calls finishScript rather than context.execute.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.advanced.expression.calculator.CalculateException;
import ru.torteza.input.model.advanced.expression.calculator.ExpressionCalculator;

/**
 * Null fields are left out when this action is serialized with Jackson.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Goto implements ActionElement {

    public static final long serialVersionUID = 0L;

    public Goto() {
    }

    public Goto(String target) {
        this.target = target;
    }

    private String expression;
    private String target;
    /**
     * Target used when the expression evaluates to false; it may stay null, and a null target is
     * passed on to finishScript as it is.
     */
    private String targetElse;

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTargetElse() {
        return targetElse;
    }

    public void setTargetElse(String targetElse) {
        this.targetElse = targetElse;
    }

    @Override
    public String toString() {
        return "Goto{" + "expression="+expression+", target=" + target + ", targetElse=" + targetElse + '}';
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        if (expression != null ) {
            try {
                Object result= ExpressionCalculator.calculate(expression, context.getData());
                // Any non-Boolean result, including null, is rejected instead of being coerced to
                // true or false.
                if (!(result instanceof Boolean))
                    throw new ExecuteException("Incorrect result type: "+(result == null ? null : result.getClass().getName()));
                Boolean bAnswer = (Boolean) result;
                executeGoto(context, bAnswer ? target : targetElse);
            } catch (CalculateException ex) {
                // Calculator errors are rewrapped, keeping their message and cause.
                throw new ExecuteException(ex.getMessage(), ex);
            }
        } else {
            executeGoto(context, target);
        }
    }

    private void executeGoto(ActionContext context, String target) throws ExecuteException {
        // Parameters in the target are substituted from the context before the script is finished;
        // a null target is handed on as it is.
        context.finishScript(target == null ? null : ContextHelper.replaceParams(target, context));
    }
}
