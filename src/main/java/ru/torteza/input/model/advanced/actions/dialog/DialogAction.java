/*
 * Describes one dialog step in an action script: its type, title, message template with parameter
 * names, timeout, default action and a map of choice actions. execute stores the running context
 * and hands this object to the environment to show. The environment later calls onSelectAction or
 * onCancel. These either run the chosen action's sequence in a child of the stored context or
 * cancel the script, so they are meant to be called only after execute. getMessage uses the same
 * stored context to fill the message placeholders.
 */
package ru.torteza.input.model.advanced.actions.dialog;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.MessageFormat;
import java.util.List;

import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * ownContext is left out of JSON output, but allowSetters keeps it accepted when reading JSON, so
 * the creator below can still receive it.
 */
@JsonIgnoreProperties(value = {"ownContext"}, allowSetters = true)
public class DialogAction implements ActionElement {
    // Not final because execute replaces it with the context the dialog is actually run in.
    @JsonIgnore
    private ActionContext ownContext;
    public static final long serialVersionUID = 0L;

    private final DialogType type;
    private final String title;
    private final String titleId;
    private final String message;
    private final String messageId;
    // Names resolved against ownContext by getMessage; the value at index i fills placeholder {i}
    // of message.
    private final List<String> messParams;
    private final int timeout;
    private final String defaultAction;
    private final ActionMap actionMap;

    // Jackson builds the dialog through this constructor; every value, including the list, is
    // stored as given.
    @JsonCreator
    public DialogAction(
            @JsonProperty(value = "ownContext") ActionContext ownContext,
            @JsonProperty(value = "type") DialogType type,
            @JsonProperty(value = "title") String title,
            @JsonProperty(value = "titleId") String titleId,
            @JsonProperty(value = "message") String message,
            @JsonProperty(value = "messageId") String messageId,
            @JsonProperty(value = "messParams") List<String> messParams,
            @JsonProperty(value = "timeout") int timeout,
            @JsonProperty(value = "defaultAction") String defaultAction,
            @JsonProperty(value = "actionMap") ActionMap actionMap)
    {
        this.ownContext = ownContext;
        this.type = type;
        this.title = title;
        this.titleId = titleId;
        this.message = message;
        this.messageId = messageId;
        this.messParams = messParams;
        this.timeout = timeout;
        this.defaultAction = defaultAction;
        this.actionMap = actionMap;
    }

    // Resolves each parameter name to a string, then formats message with MessageFormat. Example:
    // message "Card {0} read", messParams ["track2"] resolving to "1234" gives "Card 1234 read".
    public String getMessage() {
        Object[] objs = null;
        // Parameters are resolved only with a context and a non-empty list; otherwise objs stays
        // null, and MessageFormat then leaves placeholders such as {0} in the text unchanged.
        if (ownContext != null && messParams != null && !messParams.isEmpty()) {
            objs = new Object[messParams.size()];
            for (int i=0; i < objs.length; i++) {
                try {
                    objs[i] = ContextHelper.getStringParam(messParams.get(i), ownContext);
                }
                catch (Exception e) {
                    // A parameter that fails to resolve becomes an empty string, so one bad name
                    // does not stop the rest of the message from being formatted.
                    objs[i] = "";
                }
            }
        }
        // The template is parsed on each call, so apostrophes and braces in message follow
        // MessageFormat quoting rules.
        MessageFormat mf = new MessageFormat(message);
        return mf.format(objs, new StringBuffer(), null).toString();
    }

    public String getDefaultAction() {
        return defaultAction;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getTitle() {
        return title;
    }

    public DialogType getType() {
        return type;
    }

    public ActionMap getActionMap() {
        return actionMap;
    }

    public ActionContext getOwnContext() {
        return ownContext;
    }

    public List<String> getMessParams() {
        return messParams;
    }

    public String getTitleId() {
        return titleId;
    }

    public String getMessageId() {
        return messageId;
    }

    // Looks up the action registered for the chosen type and runs its sequence in a child context
    // named "dialog_" plus the type, with ownContext as parent. A type with no matching action
    // cancels the whole script.
    public void onSelectAction(String type) {
        Action action = actionMap.getActionByType(type);
        if (action != null) {
            ActionContext local = new ActionContext("dialog_"+type, ownContext, action.getSequence());
            local.execute();
        }
        else {
            ownContext.cancelScript();
        }
    }

    public void onCancel() {
        ownContext.cancelScript();
    }

    // The context is stored before the dialog is shown, so callbacks and getMessage made while it
    // is on screen see this context.
    public void execute(ActionContext context) throws ExecuteException {
        this.ownContext = context;
        context.getEnvironment().showDialog(this);
    }

    @Override
    public String toString() {
        return "DialogAction{" +
                "ownContext=" + ownContext +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", titleId='" + titleId + '\'' +
                ", message='" + message + '\'' +
                ", messageId='" + messageId + '\'' +
                ", messParams=" + messParams +
                ", timeout=" + timeout +
                ", defaultAction='" + defaultAction + '\'' +
                ", actionMap=" + actionMap +
                '}';
    }

}
