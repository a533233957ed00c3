/*
 * Base for device tasks. execute fetches the hardware API from the environment and calls the
 * subclass's _execute, returning any exception as a value instead of throwing. onResult then picks
 * a branch. An exception runs the "exception" action, or shows an error and cancels the script. A
 * response with both error codes zero runs "success" with the returned data in a child context, or
 * resumes the parent context. Any other response runs "error", or a generated error dialog. The
 * context, function, resolved params and action map are fixed at construction and read by both
 * methods.
 */
package ru.torteza.input.model.advanced.actions.hdw;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.AdvancedHardwareApi;
import ru.torteza.input.model.advanced.AsyncTask;
import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.dialog.DialogAction;
import ru.torteza.input.model.advanced.actions.dialog.DialogType;
import ru.torteza.input.model.advanced.actions.request.Response;
import ru.torteza.input.model.advanced.actions.simple.Cancel;
import ru.torteza.input.model.advanced.messages.B;

public abstract class HardwareAsyncTask implements AsyncTask {
    private static final long serialVersionUID = 1L;
    protected final ActionContext context;
    protected final String function;
    protected final Map<String, String> params;
    protected final ActionMap actionMap;

    /**
     * All four arguments are required; a null fails here with NullPointerException rather than
     * later inside execute or onResult.
     */
    public HardwareAsyncTask(ActionContext context, String function, Map<String, String> params, ActionMap actionMap) {
        if (context == null)
            throw new NullPointerException("Context is null");
        if (function == null)
            throw new NullPointerException ("Function is null");
        if (params == null)
            throw new NullPointerException("Params is null");
        if (actionMap == null)
            throw new NullPointerException ("ActionMap is null");

        this.context = context;
        this.function = function;
        this.params = params;
        this.actionMap = actionMap;
    }

    /**
     * The result is either the Response from _execute or the caught Exception; onResult tells them
     * apart by type, so failures never escape this method.
     */
    public Object execute() {
        try {
            AdvancedHardwareApi hardwareApi = context.getEnvironment().getHardwareApi();
            if (hardwareApi == null) {
                throw new HardwareException("AdvancedHardwareApi handler is null");
            }
            return _execute(hardwareApi);
        }
        catch (Exception ex) {
            return ex;
        }
    }

    /**
     * Subclasses return a Response whose two error codes pick the branch in onResult, and throw
     * HardwareException for missing handlers or bad input.
     */
    protected abstract Response<Data> _execute(AdvancedHardwareApi hardwareApi) throws HardwareException;

    /**
     * Receives the value returned by execute.
     */
    public void onResult(Object result) {
        if (result instanceof Exception) {
            Exception ex = (Exception) result;
            Action action = actionMap.getActionByType("exception");
            if (action != null) {
                ActionContext local = new ActionContext(getContextName(), context, action.getSequence());
                local.setTransparent(true);
                local.execute();
            }
            else {
                // No exception action: the error text names the function and its resolved params,
                // e.g. "Error function call open-cell({cell=12})", and the script is then
                // cancelled.
                context.getEnvironment().showError(new Exception("Error function call "+function+"("+ params+")", ex));
                context.cancelScript();
            }
        }
        else {
            // Any result that is not an Exception is taken to be a Response; another type would
            // fail with ClassCastException here.
            Response<Data> resp = (Response<Data>) result;
            if (resp.getServerError() == 0 && resp.getServiceError() == 0) {
                Action action  = actionMap.getActionByType("success");
                System.out.println("Success action: "+action);
                if (action != null) {
                    ActionContext local = new ActionContext(getContextName(), context, action.getSequence());
                    if (resp.getData() != null) {
                        final Data data = resp.getData();
                        if (data.getElements() != null) {
                            for (final InputElement el : resp.getData().getElements()) {
                                // When a lookup through the child context finds an InputElement
                                // under the same key, its key title is copied to the returned
                                // element, so a title set earlier survives the replacement.
                                if (local.get(el.getKey()) instanceof InputElement) {
                                    el.setKeyTitle(((InputElement)local.get(el.getKey())).getKeyTitle());
                                }
                                local.put(el.getKey(), el);
                            }
                        }
                        if (data.getSum() != null) {
                            // The sum, the nested data under its own id, and each element under
                            // its key become values in the child context for the success sequence.
                            local.put("#sum", data.getSum());
                        }

                        if(data.getNestedData() != null) {
                            local.put(data.getNestedData().getId(), data.getNestedData().getData());
                        }
                    }
                    local.execute();
                }
                else {
                    // With no success action the parent context resumes, and any returned data is
                    // dropped.
                    context.execute();
                }
            }
            else {
                Action action = actionMap.getActionByType("error");
                if (action != null) {
                    ActionContext local = new ActionContext(getContextName(), context, action.getSequence());
                    // Only the server error code is stored, as text: server error 5 gives "5",
                    // while a service-only error gives "0".
                    local.put("hardware_error", new InputElement("hardware_error", "Device error", ""+resp.getServerError()));
                    if (resp.getData() != null) {
                        final Data data = resp.getData();
                        if (data.getElements() != null) {
                            for (final InputElement el : data.getElements()) {
                                // Unlike the success branch, returned elements replace existing
                                // ones here without keeping their key titles.
                                local.put(el.getKey(), el);
                            }
                        }
                        if (data.getSum() != null) {
                            local.put("#sum", data.getSum());
                        }

                        if(data.getNestedData() != null) {
                            local.put(data.getNestedData().getId(), data.getNestedData().getData());
                        }
                    }
                    local.setTransparent(true);
                    local.execute();
                }
                else {
                    // No error action: a one-step sequence holding a generated dialog runs in a
                    // child context.
                    List<ActionElement> actionElements = new LinkedList<ActionElement>();
                    actionElements.add(createDialog(resp));
                    ActionContext local = new ActionContext(getContextName(), context, actionElements);
                    local.execute();
                }
            }
        }
    }

    /**
     * Used as the child context name, e.g. "hwd request:eject({})" for an eject with no params.
     */
    private String getContextName() {
        return "hwd request:"+function+"("+ params+")";
    }

    @Override
    public String toString() {
        return "RequestTask{" +
                "context=" + context +
                ", function=" + function +
                ", params=" + params +
                '}';
    }

    /**
     * Builds an error dialog for a failed response. A server error takes precedence over a service
     * error and picks the key prefix. For example, server error 3 reads keys
     * "Request.server.title", "Request.server.message" and "Request.server.3", and formats the
     * message with {0} as the text for the code and {1} as 3. The dialog has one "ok" choice whose
     * sequence is a Cancel, "ok" as default, timeout 10, and no context until its execute runs.
     */
    private DialogAction createDialog(final Response<?> response) {
        String prefix;
        int error;
        if (response.getServerError() != 0) {
            prefix = "Request.server.";
            error = response.getServerError();
        }
        else {
            prefix = "Request.service.";
            error = response.getServiceError();
        }

        MessageFormat mf = new MessageFormat(B.get(prefix + "message"));
        Action action = new Action("ok", "OK");
        action.setSequence(Collections.<ActionElement>singletonList(new Cancel()));
        return new DialogAction(null, DialogType.Error, B.get(prefix + "title"), null, 
                mf.format(new Object[]{B.get(prefix + error), error}), 
                null, null, 10, "ok", new ActionMap(action));
    }

}
