/*
 * Runs a loop body once in its own child context. Before the body executes it exposes the current
 * index and, when present, the current element. After the body it pauses for the configured time.
 */
package ru.torteza.input.model.advanced.actions.loop;

import java.util.List;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

public class LoopIteration implements ActionElement {
    public static final long serialVersionUID = 0L;

    private final int index;
    private final Object element;
    private final List<ActionElement> body;
    private final long sleep;

    public LoopIteration(int index, Object element, List<ActionElement> body, long sleep) {
        this.index = index;
        this.element = element;
        this.body = body;
        this.sleep = sleep;
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        String contextName = "for[0, " + index + "]";
        ActionContext local = new ActionContext(contextName, context, body);

        // The index is wrapped as an InputElement holding its decimal text, so body actions can
        // read it like any other input; index 3 gives the value "3".
        local.put("#for-index", new InputElement("#for_index", "#for_index", Integer.toString(index)));
        if (element != null) {
            local.put("#for-element", element);
        }
        local.execute();
        // The loop variables are removed from the parent context only after the body has finished.
        context.remove("#for-index");
        if (element != null) {
            context.remove("#for-element");
        }
        if (sleep > 0) {
            try {
                Thread.sleep(sleep);
            } catch (InterruptedException e) {
                // Interruption ends the pause early, and the interrupt flag is set again so
                // callers can still detect it.
                Thread.currentThread().interrupt();
            }
        }
    }

}
