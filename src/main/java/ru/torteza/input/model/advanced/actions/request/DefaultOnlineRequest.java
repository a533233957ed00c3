/*
 * Sends a server request built from context values and branches the script on its outcome. execute
 * packs the service id, provider id, function and parameters into a RequestData and hands a
 * RequestTask to the environment. The task's execute makes up to attempts connector calls.
 * onResult then runs the action-map entry named exception, success or error in a child context, or
 * falls back to reporting the error, continuing plainly or showing an error dialog. The retry
 * limits are fixed at construction and read by the inner task through the outer instance.
 */
package ru.torteza.input.model.advanced.actions.request;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.NestedData;
import ru.torteza.input.model.TransactionSum;
import ru.torteza.input.model.advanced.AsyncTask;
import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.advanced.actions.dialog.DialogAction;
import ru.torteza.input.model.advanced.actions.dialog.DialogType;
import ru.torteza.input.model.advanced.actions.simple.Cancel;
import ru.torteza.input.model.advanced.messages.B;

public class DefaultOnlineRequest implements ActionElement {
    public static final long serialVersionUID = 0L;

    private final String function;
    private final List<String> params;
    private final ActionMap actionMap;

    private final Short idProvider;
    /**
     * Retry settings are all checked in the constructor. attempts is 1 to 5 calls, timeout is 1 to
     * 30 seconds of pause between calls, and timeoutAll is 30 to 120 seconds of total elapsed time
     * after which retrying stops.
     */
    private final int attempts;
    private final int timeout;
    private final int timeoutAll;

    @JsonCreator
    public DefaultOnlineRequest(
            @JsonProperty("function") String function,
            @JsonProperty("params") List<String> params,
            @JsonProperty("actionMap") ActionMap actionMap,
            @JsonProperty("idProvider") Short idProvider,
            @JsonProperty("attempts") int attempts,
            @JsonProperty("timeout") int timeout,
            @JsonProperty("timeoutAll") int timeoutAll) {

        // Params and actionMap are required. Function and idProvider are not checked and may be
        // null.
        if (params == null || params.isEmpty()) {
            throw new IllegalArgumentException("Params must be set");
        }
        if (actionMap == null) {
            throw new IllegalArgumentException("ActionMap must be set");
        }
        if (attempts < 1 || attempts > 5) {
            throw new IllegalArgumentException("Attempts must be in range [1,5]");
        }
        if (timeout < 1 || timeout > 30) {
            throw new IllegalArgumentException("Timeout must be in range [1,30]");
        }
        if (timeoutAll < 30 || timeoutAll > 120) {
            throw new IllegalArgumentException("TimeoutAll must be in range [30,120]");
        }

        this.function = function;
        this.params = params;
        this.actionMap = actionMap;
        this.idProvider = idProvider;
        this.attempts = attempts;
        this.timeout = timeout;
        this.timeoutAll = timeoutAll;
    }

    public ActionMap getActionMap() {
        return actionMap;
    }

    public String getFunction() {
        return function;
    }

    public Short getIdProvider() {
        return idProvider;
    }

    public List<String> getParams() {
        return params;
    }

    public int getAttempts() {
        return attempts;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getTimeoutAll() {
        return timeoutAll;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void execute(ActionContext context) throws ExecuteException {
        RequestData rd = new RequestData();

        rd.setIdService(context.getIdService());
        rd.setIdProvider(idProvider);
        rd.setFunction(function);

        Map<String, InputElement> map = new HashMap<>();
        // Holds the same parameters as plain strings. It is kept alongside the InputElement map,
        // so the request carries both forms under the same keys.
        Map<String, String> oldMap = new HashMap<>();
        if (params != null) {
            // A single "$all" parameter sends every InputElement in the context data under its own
            // key, and values of any other type are skipped. Otherwise each listed name is
            // resolved through ContextHelper twice: once as an InputElement and once as a string.
            if (params.size() == 1 && "$all".equals(params.get(0))) {
                Map<String, Object> data = context.getData();
                for (Object value : data.values()) {
                    if (value instanceof InputElement) {
                        InputElement ie = (InputElement) value;
                        map.put(ie.getKey(), ie);
                        oldMap.put(ie.getKey(), ie.getValue());
                    }
                }
            } else {
                for (String param : params) {
                    map.put(param, ContextHelper.getIEParam(param, context));
                    oldMap.put(param, ContextHelper.getStringParam(param, context));
                }
            }
        }

        rd.setParamsIe(map);
        rd.setParams(oldMap);

        // The request runs as a task handed to the environment, and execute returns without
        // continuing the context. Continuation happens only in RequestTask.onResult.
        context.getEnvironment().execute(new RequestTask(rd, context));

    }

    private String getContextName() {
        // For example, function "check" with params [a, b] gives "online:check([a, b])".
        return "online:" + function + "(" + params + ")";
    }

    @Override
    public String toString() {
        return "DefaultOnlineRequest{" +
                "function='" + function + '\'' +
                ", params=" + params +
                ", actionMap=" + actionMap +
                ", idProvider=" + idProvider +
                ", attempts=" + attempts +
                ", timeout=" + timeout +
                ", timeoutAll=" + timeoutAll +
                '}';
    }

    /**
     * The task handed to the environment. Its execute returns either a Response or the last
     * ConnectorException, and onResult dispatches on that value.
     */
    private class RequestTask implements AsyncTask {

        private final RequestData requestData;
        private final ActionContext context;

        public RequestTask(RequestData requestData, ActionContext context) {
            this.requestData = requestData;
            this.context = context;
        }

        @Override
        public Object execute() {
            long start;
            ConnectorException lastEx = null;
            try {
                // Elapsed time is counted from before the first call, so it includes the pauses
                // between calls.
                start = System.currentTimeMillis();
                for (int i = 0; i < attempts; i++) {
                    try {
                        // The first response returned ends the loop at once. Only a
                        // ConnectorException leads to another attempt.
                        return context.getEnvironment().getConnector().request(requestData);
                    } catch (ConnectorException ex) {
                        lastEx = ex;
                        // There is no pause after the last failure. For example, attempts 3,
                        // timeout 10, timeoutAll 30 gives calls at about 0, 10 and 20 seconds.
                        // With timeout 30, the first pause plus any request time already exceeds
                        // 30 seconds, so the task returns after one call.
                        if (i < attempts - 1) {
                            Thread.sleep(timeout * 1000L);
                        }
                        if (System.currentTimeMillis() - start > timeoutAll * 1000L) {
                            return lastEx;
                        }
                    }
                }
            } catch (InterruptedException ex1) {
                // An interrupt can only arrive during a pause, which follows a failure. The task
                // therefore stops retrying, restores the interrupt flag and returns that last
                // connector failure.
                Thread.currentThread().interrupt();
            }
            return lastEx;
        }

        @Override
        public void onResult(Object result) {

            // A ConnectorException returned by execute arrives here. The exception action runs if
            // one is defined; otherwise the error is shown and the script is cancelled.
            if (result instanceof Exception) {
                Exception ex = (Exception) result;
                Action action = actionMap.getActionByType("exception");
                if (action != null) {
                    ActionContext local = new ActionContext(getContextName(), context, action.getSequence());
                    local.setTransparent(true);
                    local.execute();
                } else {
                    context.getEnvironment().showError(new Exception("Error function call " + function +
                            "(" + params + ")", ex));
                    context.cancelScript();
                }
            } else {
                @SuppressWarnings("unchecked")
                Response<Data> resp = (Response<Data>) result;

                // Success requires both error codes to be 0. Any nonzero code goes to the error
                // branch.
                if (resp.getServerError() == 0 && resp.getServiceError() == 0) {

                    Action action = actionMap.getActionByType("success");
                    if (action != null) {
                        ActionContext local = new ActionContext(getContextName(),
                                context, action.getSequence());
                        if (resp.getData() != null) {
                            Data data = resp.getData();
                            if (data.getElements() != null) {
                                // Each returned element is stored under its own key. If local.get
                                // already finds an InputElement under that key, its key title
                                // replaces the one sent by the server.
                                for (InputElement el : resp.getData().getElements()) {
                                    Object object = local.get(el.getKey());
                                    if (object instanceof InputElement) {
                                        el.setKeyTitle(((InputElement) object).getKeyTitle());
                                    }
                                    local.put(el.getKey(), el);
                                }
                            }
                            if (data.getSum() != null) {
                                local.put("#sum", data.getSum());
                            }
                            if (data.getNestedData() != null) {
                                // Nested data is stored under the id it carries, so a response can
                                // add a context entry with any name.
                                local.put(data.getNestedData().getId(), data.getNestedData().getData());
                            }
                            if (data.getFeeSum() != null) {
                                local.put("#fee-sum", data.getFeeSum());
                            }
                        }
                        local.execute();
                    } else {
                        // Without a success action, the script simply continues in the original
                        // context.
                        context.execute();
                    }
                } else {
                    Action action = actionMap.getActionByType("error");
                    if (action != null) {
                        ActionContext local = new ActionContext(getContextName(), context, action.getSequence());
                        // Both codes are exposed as InputElements holding decimal text. For
                        // example, server error 0 and service error 5 give "0" and "5".
                        local.put("server_error", new InputElement("server_error", "Server error", "" + resp.getServerError()));
                        local.put("service_error", new InputElement("service_error", "Service error", "" + resp.getServiceError()));
                        Data data = resp.getData();
                        if (data != null) {
                            List<InputElement> elements = data.getElements();
                            if (elements != null) {
                                for (InputElement el : elements) {
                                    local.put(el.getKey(), el);
                                }
                            }
                            TransactionSum sum = data.getSum();
                            if (sum != null) {
                                local.put("#sum", sum);
                            }
                            NestedData nestedData = data.getNestedData();
                            if (nestedData != null) {
                                local.put(nestedData.getId(), nestedData.getData());
                            }
                        }
                        local.setTransparent(true);
                        local.execute();
                    } else {
                        // With no error action defined, the error is shown as a dialog run in its
                        // own child context.
                        List<ActionElement> actionElements = new LinkedList<>();
                        DialogAction dialog = createDialog(resp);
                        actionElements.add(dialog);
                        ActionContext local = new ActionContext(getContextName(), context, actionElements);
                        local.execute();
                    }
                }

            }

        }

        private DialogAction createDialog(Response<Data> response) {
            String prefix;
            int error;

            // A server error takes priority, and the service error is reported only when the
            // server error is 0. For example, server 0 and service 5 use the prefix
            // "Request.service." and look up "Request.service.5".
            if (response.getServerError() != 0) {
                prefix = "Request.server.";
                error = response.getServerError();
            } else {
                prefix = "Request.service.";
                error = response.getServiceError();
            }
            MessageFormat mf = new MessageFormat(B.get(prefix + "message"));

            String message = "";
            // код 9: текст ошибки берётся из элемента "message" ответа
            if (error == 9) {
                Data data = response.getData();
                if (data != null && data.getElements() != null) {
                    // If several elements have the key "message", the last one wins.
                    for (InputElement ie : data.getElements()) {
                        if ("message".equals(ie.getKey())) {
                            message = ie.getValue();
                        }
                    }
                }
                // Without usable message text, the dialog shows the key itself, for example
                // "Request.service.9".
                if (message == null || message.isEmpty()) {
                    message = prefix + error;
                }
            } else {
                // The template from B.get(prefix + "message") receives the text for the specific
                // code as argument {0} and the numeric code as {1}.
                message = mf.format(new Object[]{B.get(prefix + error), error});
            }

            // The dialog's only action, "ok", runs a Cancel; its title comes from B.get(prefix +
            // "title").
            Action action = new Action("ok", "OK");
            action.setSequence(Collections.<ActionElement>singletonList(new Cancel()));
            return new DialogAction(null, DialogType.Error, B.get(prefix + "title"),
                    null, message, null, null, 10, "ok", new ActionMap(action));
        }

        @Override
        public String toString() {
            return "RequestTask{" +
                    "requestData=" + requestData +
                    '}';
        }
    }
}
