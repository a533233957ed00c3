/*
 * Stores a copy of a template InputElement in the context after expanding placeholders in its text
 * fields, then continues the script. Each string field passes through processField, which fills
 * one "$now{pattern}" with the current time and replaces "$service.id", "$offer.doc" and
 * "$terminal.doc" with values from the context and its environment. Ids and flags are copied
 * unchanged.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Set implements ActionElement {
    public static final long serialVersionUID = 0L;

    private InputElement element;

    public Set() {
    }

    public Set(InputElement element) {
        this.element = element;
    }

    public InputElement getElement() {
        return element;
    }

    public void setElement(InputElement element) {
        this.element = element;
    }

    @Override
    public String toString() {
        return "Set{" + "element=" + element + '}';
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        if (element == null) {
            throw new ExecuteException("Element no set");
        }
        // One timestamp serves all fields, so a $now in the key and one in the value give the same
        // time.
        Date now = new Date();
        InputElement ie = new InputElement();
        ie.setKey(processField(element.getKey(), now, context));
        ie.setKeyTitle(processField(element.getKeyTitle(), now, context));
        ie.setValue(processField(element.getValue(), now, context));
        ie.setValueTitle(processField(element.getValueTitle(), now, context));
        ie.setOriginalValue(processField(element.getOriginalValue(), now, context));
        ie.setKeyTitleId(element.getKeyTitleId());
        ie.setValueTitleId(element.getValueTitleId());
        ie.setFlags(element.getFlags());

        // The key is the expanded one, so a key like "k$service.id" is stored under the resolved
        // name.
        context.put(ie.getKey(), ie);
        context.execute();
    }

    /**
     * Null fields stay null. The other substitutions are applied in the order shown, each to the
     * result of the previous one.
     */
    private String processField(String field, Date date, ActionContext context) throws ExecuteException {
        if (field == null) {
            return null;
        }
        // The pattern runs from the first "$now{" to the next "}". For "a $now{HH:mm} b {x}" it
        // takes "HH:mm". A pattern that can't be read is an error.
        if (field.contains("$now{") && field.contains("}")) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(field.substring(field.indexOf("$now{") + 5, field.indexOf('}', field.indexOf("$now{"))));
                // Only the first $now{...} is replaced; a second one stays as written.
                field = field.replaceFirst("\\$now\\{[^}]*\\}", sdf.format(date));
            } catch (Exception e) {
                throw new ExecuteException("Wrong date pattern: " + field, e);
            }
        }
        if (field.contains("$service.id")) {
            field = field.replaceAll("\\$service\\.id", "" + context.getIdService());
        }
        if (field.contains("$offer.doc")) {
            // quoteReplacement keeps any $ or backslash in the document text from being read as a
            // group reference.
            field = field.replaceAll("\\$offer\\.doc", Matcher.quoteReplacement("" + context.getEnvironment().getOffer(null)));
        }
        if (field.contains("$terminal.doc")) {
            field = field.replaceAll("\\$terminal\\.doc", Matcher.quoteReplacement("" + context.getEnvironment().getOffer("terminal")));
        }
        return field;
    }
}
