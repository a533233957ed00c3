/*
 * Opens another service through the environment and hands it a map of values taken from the
 * current context. It then cancels the current script, so nothing after it runs.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Redirect implements ActionElement {

    public static final long serialVersionUID = 0L;

    private String service;
    /**
     * Context keys to pass on. A single entry "$all" means every InputElement in the context, and
     * a null list sends a null map.
     */
    private List<String> params;

    @JsonCreator
    public Redirect(@JsonProperty("service") String service) {
        this.service = service;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public List<String> getParams() {
        return params;
    }

    public void setParams(List<String> params) {
        this.params = params;
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        Map<String, Object> map = null;
        if (params != null) {
            map = new HashMap<>();
            if(params.size() == 1 && "$all".equals(params.get(0))){
                for (String key : context.getData().keySet()) {
                    if (context.getData().get(key) instanceof InputElement) {
                        InputElement ie = (InputElement) context.getData().get(key);
                        // The map key is the element's own key, not the context key it was found
                        // under.
                        map.put(ie.getKey(), ie);
                    }
                }
            }else{
                for (String param : params) {
                    // A name missing from the context is still put, with a null value.
                    map.put(param, context.getData().get(param));
                }
            }
        }
        // The service name is first resolved through ContextHelper.getShortParam against the
        // context.
        context.getEnvironment().openService(ContextHelper.getShortParam(service, context), map);
        context.cancelScript();
    }

    @Override
    public String toString() {
        return "Redirect{" + "service=" + service + ", params=" + params + '}';
    }

}
