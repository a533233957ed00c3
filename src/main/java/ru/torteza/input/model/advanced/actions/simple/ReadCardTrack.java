/*
 * Asks the environment to read a card track, then branches on the outcome. execute only starts the
 * request and does not continue the script itself. The inner listener receives the track text
 * later and runs either the "success" or the "error" sequence from actionMap in a child context,
 * or cancels the script when the needed sequence is missing. The listener reads element and
 * actionMap from the enclosing instance at callback time, so setActionMap must be called before
 * the result arrives.
 */
package ru.torteza.input.model.advanced.actions.simple;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.advanced.actions.request.CardRequestListener;

public class ReadCardTrack implements ActionElement {

    private static final long serialVersionUID = 1L;

    private InputElement element;
    /**
     * Track number passed unchanged to the environment; the no-argument constructor leaves it at
     * 0.
     */
    private int track;

    private ActionMap actionMap;

    public ReadCardTrack() {
    }

    public ReadCardTrack(InputElement element, int track) {
        this.element = element;
        this.track = track;
    }

    public InputElement getElement() {
        return element;
    }

    public void setElement(InputElement element) {
        this.element = element;
    }

    public void setActionMap(ActionMap actionMap) {
        this.actionMap = actionMap;
    }

    @Override
    public String toString() {
        return "ReadCardTrack{" + "element=" + element + '}';
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        if (element == null) {
            throw new ExecuteException("Элемент не задан");
        }
        // The script continues only from the listener callback, so nothing follows this call here.
        context.getEnvironment().getCardTrack(track, new LocalCardRequestListener(context));
    }

    private class LocalCardRequestListener implements CardRequestListener {

        private final ActionContext context;

        public LocalCardRequestListener(ActionContext context) {
            this.context = context;
        }

        @Override
        public void onResult(String res) {
            // With no actionMap the result is dropped, and the script is neither continued nor
            // cancelled.
            if (actionMap == null) {
                return;
            }
            if (res != null) {
                Action act = actionMap.getActionByType("success");
                if (act != null) {
                    // The read value is wrapped in a copy of element that keeps its key, title and
                    // flags, and it is visible only in the child context.
                    InputElement ie = new InputElement(element.getKey(), element.getKeyTitle(), res, element.getFlags());
                    ActionContext local = new ActionContext("Card Track Read:", context, act.getSequence());
                    local.put(ie.getKey(), ie);
                    local.execute();
                } else {
                    context.cancelScript();
                }
            } else {
                Action act = actionMap.getActionByType("error");
                if (act != null) {
                    ActionContext local = new ActionContext("Card Track Read:", context, act.getSequence());
                    local.execute();
                } else {
                    context.cancelScript();
                }
            }

        }
    }

}
