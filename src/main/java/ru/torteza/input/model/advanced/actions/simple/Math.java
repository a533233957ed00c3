/*
 * Produces a numeric result element from either an expression or two arguments and an operator.
 * When expression is set, ExpressionCalculator evaluates it against the context data. Otherwise
 * arg1 and arg2 from BiArgumentsAction are read as doubles through ContextHelper and combined by
 * operation. The result text comes from format and becomes the original value, value and value
 * title of a new element under resultKey. That element passes through ContextHelper's
 * received-from-server check for both arguments before the context continues with execute.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.advanced.expression.calculator.CalculateException;
import ru.torteza.input.model.advanced.expression.calculator.ExpressionCalculator;
import ru.torteza.input.model.utils.MathUtils;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Math extends BiArgumentsAction {

    public static final long serialVersionUID = 0L;

    private String expression;

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    @Override
    public String toString() {
        return "Math{" + "arg1=" + arg1 + ", arg2=" + arg2 + ", operation=" + operation + ", resultKey=" + resultKey + ", expression="+expression+'}';
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        String result;
        if(expression != null){
            try {
                Object calcResult = ExpressionCalculator.calculate(expression, context.getData());
                // Double and Integer results are formatted with format, a String result is stored
                // as is, and any other type fails.
                if(calcResult instanceof Double)
                    result=format((Double)calcResult);
                else if(calcResult instanceof Integer)
                    result=format((Integer)calcResult);
                else if(calcResult instanceof String)
                    result=(String)calcResult;
                else throw new ExecuteException("Incorrect result type: "+calcResult.getClass().getName());
            } catch (CalculateException ex) {
                throw new ExecuteException(ex.getMessage(), ex);
            }
        } else {
            // Only the operators +, -, / and * are accepted; anything else, including null, fails
            // after both arguments have been read.
            double val1 = ContextHelper.getDoubleParam(arg1, context);
            double val2 = ContextHelper.getDoubleParam(arg2, context);
            double value = 0;
            if ("+".equals(operation)) {
                value = val1 + val2;
            } else if ("-".equals(operation)) {
                value = val1 - val2;
            } else if ("/".equals(operation)) {
                // Division is refused when MathUtils.equalsDouble counts the divisor as zero,
                // instead of producing infinity or NaN.
                if (MathUtils.equalsDouble(val2, 0.0)) {
                    throw new ExecuteException("Math. Devide by zero");
                }
                value = val1 / val2;
            } else if ("*".equals(operation)) {
                value = val1 * val2;
            } else {
                throw new ExecuteException("Math. Unknown operation: " + operation);
            }
            result=format(value);
        }
        InputElement ie = new InputElement();
        ie.setKey(resultKey);
        ie.setKeyTitle(resultTitle);
        ie.setFlags(flags);
        ie.setOriginalValue(result);
        ie.setValue(result);
        ie.setValueTitle(result);
        ie = ContextHelper.inheritFlagReceivedFromServer(ie, arg1, context);
        ie = ContextHelper.inheritFlagReceivedFromServer(ie, arg2, context);
        context.put(resultKey, ie);
        context.execute();
    }    

    /**
     * Rounds to at most two decimals with '.' as separator and no grouping: 1234.5678 gives
     * "1234.57", 10.0 gives "10", and 7/2 gives "3.5".
     */
    public static String format(double sum) {
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(0);
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        df.setGroupingUsed(false);
        return df.format(sum);
    }    
}
