/*
 * Lists the card module operations, each paired with the text name used to look it up.
 */
package ru.torteza.input.model.advanced.actions.cardmodule;

public enum CardOperation {

	OPERATION_BALANCE("balance"),

	OPERATION_STATEMENT("statment");

	private final String name;

	CardOperation(String name) {

		this.name = name;
	}

	public String getName() {

		return name;
	}

	/**
	 * Does a linear, exact-match search on getName. It returns null when nothing matches, which
	 * includes a null argument.
	 */
	public static CardOperation getOperationByName(String name) {
		for(CardOperation oper : CardOperation.values())
			if (oper.getName().equals(name)) return oper;
		return null;
	}
}
