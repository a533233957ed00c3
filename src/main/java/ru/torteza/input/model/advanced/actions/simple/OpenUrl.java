/*
 * Asks the environment to open a URL, passing request parameters taken from context elements.
 * execute treats each entry of params as an outgoing parameter name mapped to a context name and
 * collects the values of those context entries that are InputElements. It then hands url, target,
 * method type, encoding and the collected map to the environment's openUrl, and continues with
 * context.execute.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.HashMap;
import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.MethodType;
import ru.torteza.input.model.advanced.OpenUrlTarget;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class OpenUrl implements ActionElement {

    public static final long serialVersionUID = 0L;

    private String url;
    private OpenUrlTarget target;
    private MethodType methodType;
    private String encoding;
    /**
     * Maps outgoing parameter names to context names, not to literal values.
     */
    private Map<String, String> params;

    public OpenUrl() {
    }

    public OpenUrl(String url, OpenUrlTarget target, MethodType methodType, String encoding, Map<String, String> params) {
        this.url = url;
        this.target = target;
        this.methodType = methodType;
        this.encoding = encoding;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public OpenUrlTarget getTarget() {
        return target;
    }

    public void setTarget(OpenUrlTarget target) {
        this.target = target;
    }

    public MethodType getMethodType() {
        return methodType;
    }

    public void setMethodType(MethodType methodType) {
        this.methodType = methodType;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "OpenUrl{" + "url=" + url + ", target=" + target + ", methodType=" + methodType + ", encoding=" + encoding +
               ", params=" + params + '}';
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {

        // A fresh map is built each run, so params itself is never changed.
        Map<String, String> paramMap = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries whose context name is missing or does not hold an InputElement are dropped;
            // {"phone" -> "userPhone"} with userPhone valued "123" yields phone -> "123".
            Object object = context.getData().get(entry.getValue());
            if (object instanceof InputElement) {
                InputElement ie = (InputElement) object;
                paramMap.put(entry.getKey(), ie.getValue());
            }

        }
        // The environment call comes first, so execute runs only if openUrl returns without
        // throwing.
        context.getEnvironment().openUrl(url, target, methodType, encoding, paramMap);
        context.execute();

    }

}
