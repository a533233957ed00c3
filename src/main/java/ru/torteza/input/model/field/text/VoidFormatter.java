/*
 * Formatter that returns its input unchanged, null included, so output equals input.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class VoidFormatter implements Formatter {

	private static final long serialVersionUID = 1L;

	@Override
	public String format(String data) {
		return data;
	}

	@Override
	public String toString() {
		return "VoidFormatter{" + '}';
	}
}
