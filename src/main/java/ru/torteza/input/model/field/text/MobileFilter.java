/*
 * Accepts any character except '8' or '7' at position 0, and only digits after that.
 */
package ru.torteza.input.model.field.text;

@Deprecated
public class MobileFilter implements Filter {
	@Override
	public boolean isAllowed(char ch, int pos) {
		if (pos == 0) {
			return ch != '8' && ch != '7';
		} else {
			return Character.isDigit(ch);
		}
	}
}
