/*
 * Expands a loop into a list of LoopIteration actions and runs them in a child ActionContext. With
 * a key, it iterates over a List, or over the elements of a Data, found under that key in the
 * context, and passes each element along. Without a key, it counts an integer index from from up
 * to to by step, each resolved against the context. All iterations are built before any of them
 * runs, and each one carries the same body and sleep pause.
 */
package ru.torteza.input.model.advanced.actions.loop;

import java.util.LinkedList;
import java.util.List;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;

public class For implements ActionElement {
    public static final long serialVersionUID = 0L;

    /**
     * Context key of the collection to iterate. When it is set, from, to and step are ignored.
     */
    private String key;
    private String from;
    private String to;
    private String step;
    /**
     * Pause in milliseconds after each iteration, passed to every LoopIteration. A value of 0 or
     * less means no pause.
     */
    private long sleep;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public List<ActionElement> getBody() {
        return body;
    }

    public void setBody(List<ActionElement> body) {
        this.body = body;
    }

    public long getSleep() {
        return sleep;
    }

    public void setSleep(long sleep) {
        this.sleep = sleep;
    }

    private List<ActionElement> body;

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        List<ActionElement> iterations = new LinkedList<>();
        String contextName;
        if (key != null) {
            Object value = context.get(key);
            List list;
            // Any other type under the key is rejected, including a missing value. In that case
            // the message ends with "null".
            if (value instanceof List) {
                list = (List) value;
            } else if (value instanceof Data) {
                Data data = (Data) value;
                list = data.getElements();
            } else {
                throw new ExecuteException("Unsupported data type: " + value);
            }
            contextName = "for[0, " + list.size() + "] from " + key;
            for (int for_index = 0; for_index < list.size(); for_index++) {
                iterations.add(new LoopIteration(for_index, list.get(for_index), body, sleep));
            }
        } else {
            int localFrom = ContextHelper.getIntParam(from, context);
            int localTo = ContextHelper.getIntParam(to, context);
            // Step defaults to 1 when absent, and the upper bound is exclusive. For example, from
            // 2, to 7, step 2 gives indices 2, 4, 6, while from 5, to 5 gives no iterations but
            // still runs an empty child context.
            int localStep = step != null ? ContextHelper.getIntParam(step, context) : 1;
            contextName = "for[" + localFrom + ", " + localTo + "]";
            for (int for_index = localFrom; for_index < localTo; for_index += localStep) {
                iterations.add(new LoopIteration(for_index, null, body, sleep));
            }
        }

        // The child context runs the prepared iterations in order, under a name such as "for[2,
        // 7]" or "for[0, 3] from items".
        ActionContext local = new ActionContext(contextName, context, iterations);
        local.execute();
    }

    @Override
    public String toString() {
        return "For{" +
                "key=" + key +
                ", from=" + from +
                ", to=" + to +
                ", step=" + step +
                ", body=" + body +
                '}';
    }
}
