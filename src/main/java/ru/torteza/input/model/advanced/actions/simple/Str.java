/*
 * Builds a string result, stores it as an InputElement under resultKey, then continues the script.
 * A non-null format is expanded with context parameters and takes priority. Otherwise the two
 * arguments are read as strings and joined when operation is "+". Key, title and flags come from
 * the fields inherited from BiArgumentsAction.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * Преобразует два аргумента в строку arg1 и arg2.
 * <p>Если указан format то резуальтирующая строка вычисляется подстановкой параметров в format</p>
 * <p>Если format равен null и operation равна "+" то резуальтирующая строка будет соединением arg1 и arg2</p>
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Str extends BiArgumentsAction {

    public static final long serialVersionUID = 0L;

    private String format;

    public Str() {
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    @Override
    public String toString() {
        return "Str{" + "arg1=" + arg1 + ", arg2=" + arg2 + ", operation=" + operation + ", resultKey=" + resultKey + ", format=" + format + '}';
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        // Stays empty when format is null and operation is anything but "+", so the element is
        // still written with "" as its value.
        String res = "";
        if (format != null) {
            res = ContextHelper.replaceParams(format, context);
        } else {
            String val1 = ContextHelper.getStringParam(arg1, context);
            String val2 = ContextHelper.getStringParam(arg2, context);
            if ("+".equals(operation)) {
                res = val1 + val2;
            }
        }
        InputElement ie = new InputElement();
        ie.setKey(resultKey);
        ie.setKeyTitle(resultTitle);
        ie.setFlags(flags);
        ie.setOriginalValue(res);
        ie.setValue(res);
        ie.setValueTitle(res);
        // The element is passed through ContextHelper.inheritFlagReceivedFromServer once for arg1
        // and once for arg2, and each call returns the element used next.
        ie = ContextHelper.inheritFlagReceivedFromServer(ie, arg1, context);
        ie = ContextHelper.inheritFlagReceivedFromServer(ie, arg2, context);
        context.put(resultKey, ie);
        context.execute();
    }

}
