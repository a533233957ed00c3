/*
 * Modificator that returns its input unchanged, null included, leaving text as entered.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class VoidModificator implements Modificator {
	public static final long serialVersionUID = 0L;

	@Override
	public String modify(String data) {
		return data;
	}

	@Override
	public String toString() {
		return "VoidModificator{" + '}';
	}
}
