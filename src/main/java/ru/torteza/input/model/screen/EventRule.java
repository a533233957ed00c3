/*
 * An immutable pair of an Event and the id of the action to run for it; both values are fixed in
 * the constructor and may be null, since nothing checks them.
 */
package ru.torteza.input.model.screen;

import java.io.Serializable;

/**
 * Rules which set action for event
 */
public class EventRule implements Serializable {
    public static final long serialVersionUID = 0L;

    private final Event event;
    private final String actionId;

    public EventRule(Event event, String actionId) {
        this.event = event;
        this.actionId = actionId;
    }

    public Event getEvent() {
        return event;
    }

    public String getActionId() {
        return actionId;
    }

    @Override
    public String toString() {
        return "EventRule{" +
                "event=" + event +
                ", actionId=" + actionId +
                '}';
    }
}
