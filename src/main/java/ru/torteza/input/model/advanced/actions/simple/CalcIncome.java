/*
 * Asks the environment's commission calculator for an income sum based on an amount read from the
 * context. The result is stored as a two-decimal InputElement under key, and then the context is
 * resumed. When the environment has no calculator, nothing is stored but the flow still continues.
 * Null properties are left out when the object is written as JSON.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.AdvancedCommissionCalculator;
import ru.torteza.input.model.advanced.Rounding;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CalcIncome implements ActionElement {

    public static final long serialVersionUID = 0L;

    /**
     * Parameter name passed to ContextHelper.getFloatParam to read the base amount; it is also
     * used when the result inherits the received-from-server flag.
     */
    private String from;
    private String key;          
    private String title;          
    private Rounding rounding;

    public CalcIncome() {
    }

    public CalcIncome(String from, String key, String title, Rounding rounding) {
        this.from = from;
        this.key = key;
        this.title = title;
        this.rounding = rounding;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Rounding getRounding() {
        return rounding;
    }

    public void setRounding(Rounding rounding) {
        this.rounding = rounding;
    }

    @Override
    public String toString() {
        return "CalcIncome{" + "from=" + from + ", key=" + key + ", title=" + title + ", rounding=" + rounding + '}';
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        AdvancedCommissionCalculator calculator = context.getEnvironment().getCommissionCalculator();

        if (calculator != null) {
            float floatParam = ContextHelper.getFloatParam(from, context);
            // The amount is rounded to whole hundredths before calculation: 10.456 gives 1045.6,
            // which rounds to 1046, and 10.46 is passed on.
            int sum = java.lang.Math.round(floatParam * 100);
            Double calcSumm = calculator.calculateIncomeSum(sum / 100.0, rounding);

            // Without a title, the key doubles as the element's title.
            String ieTitle = (title != null) ? title : key;
            // String.format without a locale uses the default locale, so the decimal separator may
            // be a comma rather than a point.
            String ieValue = String.format("%.2f", calcSumm);

            InputElement inputElement = new InputElement(key, ieTitle, ieValue);
            context.put(key, ContextHelper.inheritFlagReceivedFromServer(inputElement, from, context));
        }

        context.execute();
    }
}
