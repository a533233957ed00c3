/*
 * Builds a modified copy of one context element by running regular-expression replacements over
 * its text fields and adjusting its flags. The target and value elements act as templates: for
 * each field, processField replaces matches of target's field in the source's field with value's
 * field. Title ids are taken from value when set. Flags start from the source and are then added
 * to, removed from or replaced according to flagsAction, and the received-from-server flag is
 * restored. The copy is put under its possibly rewritten key before the context continues with
 * execute.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Modify implements ActionElement {

    public static final long serialVersionUID = 0L;

    /**
     * Recognised values of flagsAction; any other value, or none, leaves the source's flags as
     * they are.
     */
    private static final String FLAGS_ACTION_SET = "set";
    private static final String FLAGS_ACTION_ADD = "add";
    private static final String FLAGS_ACTION_REMOVE = "remove";

    private String srcKey;
    /**
     * Template whose fields are the regular expressions to search for.
     */
    private InputElement target;
    /**
     * Template whose fields are the replacement texts for the matching target fields.
     */
    private InputElement value;
    private int flags;
    private String flagsAction;

    public String getSrcKey() {
        return srcKey;
    }

    public InputElement getTarget() {
        return target;
    }

    public InputElement getValue() {
        return value;
    }

    public void setSrcKey(String srcKey) {
        this.srcKey = srcKey;
    }

    public void setTarget(InputElement target) {
        this.target = target;
    }

    public void setValue(InputElement value) {
        this.value = value;
    }

    public Integer getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getFlagAction() {
        return flagsAction;
    }

    public void setFlagAction(String flagAction) {
        this.flagsAction = flagAction;
    }

    @Override
    public String toString() {
        return "Modify{" + "target=" + target + ", value=" + value + ", flags=" + flags + ", flagAction=" + flagsAction + '}';
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        if (srcKey == null) {
            throw new ExecuteException("Field 'src-key' not set");
        }
        if (target == null) {
            throw new ExecuteException("Field 'target' not set");
        }
        if (value == null) {
            throw new ExecuteException("Field 'value' not set");
        }

        Object obj = context.get(srcKey);
        if (!(obj instanceof InputElement)) {
            throw new ExecuteException("Can not convert " + srcKey + " to InputElement");
        }
        InputElement ie = (InputElement) obj;

        InputElement val = new InputElement();
        // If the key itself is rewritten, the copy is put under the new name rather than under
        // srcKey.
        val.setKey(processField(ie.getKey(), target.getKey(), value.getKey()));
        val.setKeyTitle(processField(ie.getKeyTitle(), target.getKeyTitle(), value.getKeyTitle()));

        // Title ids are copied from the value template rather than run through processField.
        if (value.getKeyTitleId() != null) {
            val.setKeyTitleId(value.getKeyTitleId());
        }

        val.setValue(processField(ie.getValue(), target.getValue(), value.getValue()));
        val.setValueTitle(processField(ie.getValueTitle(), target.getValueTitle(), value.getValueTitle()));

        if (value.getValueTitleId() != null) {
            val.setValueTitleId(value.getValueTitleId());
        }

        val.setOriginalValue(processField(ie.getOriginalValue(), target.getOriginalValue(), value.getOriginalValue()));

        val.setFlags(ie.getFlags());

        if (FLAGS_ACTION_ADD.equals(flagsAction)) {
            val.addFlag(flags);
        } else if (FLAGS_ACTION_REMOVE.equals(flagsAction)) {
            val.removeFlag(flags);
        } else if (FLAGS_ACTION_SET.equals(flagsAction)) {
            val.setFlags(flags);
        }

        // the received-from-server flag of the source is always kept, whatever the flag action
        if (ie.hasFlag(InputElement.FLAG_RECEIVED_FROM_SERVER)) {
            val.addFlag(InputElement.FLAG_RECEIVED_FROM_SERVER);
        }
        
        context.put(val.getKey(), val);

        context.execute();
    }

    /**
     * A null source stays null, and a missing pattern or replacement leaves the source as is;
     * otherwise String.replaceAll applies, so '$' and '\' in the replacement are special. For
     * example src "8-900-12", target "-" and value "" give "890012"; an invalid pattern is wrapped
     * in ExecuteException.
     */
    private String processField(String src, String target, String value) throws ExecuteException {
        if (src == null) {
            return null;
        }
        if (target == null || value == null) {
            return src;
        }
        try {
            return src.replaceAll(target, value);
        } catch (Exception ex) {
            throw new ExecuteException("Error on modify data, src=" + src + ", target=" + target + ", value=" + value, ex);
        }

    }
}
