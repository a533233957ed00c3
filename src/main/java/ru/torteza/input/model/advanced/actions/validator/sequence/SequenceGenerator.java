/*
 * Marker type for action elements that hand out sequence numbers; it adds no methods.
 */
package ru.torteza.input.model.advanced.actions.validator.sequence;

import ru.torteza.input.model.advanced.actions.ActionElement;

public interface SequenceGenerator extends ActionElement {

}
