/*
 * Filter that accepts every character at every position, so input is not restricted.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class VoidFilter implements Filter {

	private static final long serialVersionUID = 1L;

	@Override
	public boolean isAllowed(char ch, int pos) {
		// Position and character are ignored.
		return true;
	}

	@Override
	public String toString() {
		return "VoidFilter{" + '}';
	}
}
