/*
 * Base for validators that choose their next step by outcome name from a shared action map; a null
 * map leaves every outcome without an action.
 */
package ru.torteza.input.model.advanced.actions.validator;

import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ActionMap;

/**
 * Базовый класс для реализации сложных идентификаторов
 */
public abstract class ComplexValidator implements ActionElement {

	private static final long serialVersionUID = 1L;

	protected ActionMap actionMap;

	public void setActionMap(ActionMap actionMap) {
		this.actionMap = actionMap;
	}

}
