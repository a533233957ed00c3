/*
 * Holds a card balance result. getData returns an unmodifiable one-entry map under the key
 * "balance", whose value is an InputElement carrying the balance text, with that same key as its
 * first two arguments.
 */
package ru.torteza.input.model.advanced.actions.cardmodule;

import java.util.Collections;
import java.util.Map;

import ru.torteza.input.model.InputElement;

public class BalanceOperationResult implements CardOperationResult {

	public static final String BALANCE = "balance";

	private final String balance;


	public BalanceOperationResult(String balance) {

		this.balance = balance;
	}

	@Override
	public Map<String, Object> getData() {
		return Collections.singletonMap(BALANCE, new InputElement(BALANCE, BALANCE, balance));
	}
}
