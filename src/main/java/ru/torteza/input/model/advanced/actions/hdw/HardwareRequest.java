/*
 * Base action element for device calls. execute resolves the configured params into a map from
 * name to string, asks the subclass for a task, and hands that task to the environment. The device
 * work and the following script steps happen later, through the task's execute and onResult. Only
 * function is required here, though HardwareAsyncTask also rejects a null action map when the task
 * is created.
 */
package ru.torteza.input.model.advanced.actions.hdw;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.AsyncTask;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;

public abstract class HardwareRequest implements ActionElement {
    private static final long serialVersionUID = 1L;

    protected String function;
    protected List<String> params;
    protected ActionMap actionMap;

    public HardwareRequest(String function, List<String> params, ActionMap actionMap) {
        if (function == null) {
            throw new NullPointerException("Function is not set");
        }

        this.function = function;
        this.params = params;
        this.actionMap = actionMap;
    }


    public void execute(final ActionContext context) throws ExecuteException {
        // A fresh map is built on each execute, so values reflect the context at that moment.
        Map<String, String> map = new HashMap<String, String>();

        System.out.println("HardwareRequest:  " + function);


        if (params != null) {
            // A single "$all" param copies every InputElement in the context data, keyed by the
            // element's own key; values of other types are skipped.
            if (params.size() == 1 && "$all".equals(params.get(0) ) ) {
                for (String key : context.getData().keySet()) {
                    if(context.getData().get(key) instanceof InputElement) {
                        InputElement ie = (InputElement) context.getData().get(key);
                        map.put(ie.getKey(), ie.getValue());
                    }
                }
            } else {
                // Otherwise each param name is resolved through ContextHelper and keyed by the
                // name: ["cell"] gives {cell=<resolved value>}, and duplicate names collapse to
                // one entry.
                for (String param : params) {
                    map.put(param, ContextHelper.getStringParam(param, context));
                }
            }
        }
        // Returns after handing over the task; no device call is made in this method.
        context.getEnvironment().execute(_getAsyncTask(context, map));
    }

    protected abstract  AsyncTask _getAsyncTask(final ActionContext context, final Map<String, String > map);
}
