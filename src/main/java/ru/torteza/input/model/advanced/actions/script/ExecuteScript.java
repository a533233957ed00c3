/*
 * Builds the argument strings for an external script from names resolved against the action
 * context. It then hands an ExecuteScriptTask to the context's environment to run. The task
 * carries the script name, these arguments and the action map. Locating, starting and reacting to
 * the script all happen in that task; this class only prepares its inputs.
 */
package ru.torteza.input.model.advanced.actions.script;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;

public class ExecuteScript implements ActionElement {

    private static final long serialVersionUID = 1L;

    protected String fileName;
    protected List<String> paramsName;

    protected ActionMap actionMap;

    /**
     * fileName is required; paramsName and actionMap may be null, and a null or empty paramsName
     * yields an empty argument list.
     */
    public ExecuteScript(String fileName, List<String> paramsName, ActionMap actionMap) {
        if (fileName == null) {
            throw new NullPointerException("File name is not set");
        }
        this.fileName = fileName;
        this.paramsName = paramsName;
        this.actionMap = actionMap;
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        List<String> params = buildParamsList(context, paramsName);
        ExecuteScriptTask requestTask = new ExecuteScriptTask(context, actionMap, fileName, params);
        context.getEnvironment().execute(requestTask);
    }

    /**
     * With the single name "$all", the value of every InputElement in the context data is taken in
     * the map's iteration order, and other entries are skipped. Otherwise each name is resolved
     * through ContextHelper.getStringParam in list order. The result is a new mutable list, which
     * ExecuteScriptTask later extends by inserting the script path at the front.
     */
    private List<String> buildParamsList(ActionContext context, List<String> paramsName) throws ExecuteException {
        List<String> params = new ArrayList<>();

        if (paramsName != null && paramsName.isEmpty() == false) {
            if (paramsName.size() == 1 && "$all".equals(paramsName.get(0))) {
                for (Map.Entry<String, Object> entry : context.getData().entrySet()) {
                    if (entry.getValue() instanceof InputElement) {
                        InputElement ie = (InputElement) entry.getValue();
                        params.add(ie.getValue());
                    }
                }
            } else {
                for (String param : paramsName) {
                    params.add(ContextHelper.getStringParam(param, context));
                }
            }
        }

        return params;
    }
}
