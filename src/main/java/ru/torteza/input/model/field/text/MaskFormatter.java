/*
 * Fills a mask from left to right: each '*' takes the next character of the text, and every other
 * mask character is copied as it is. When the text runs out, padding fills the remaining '*'
 * slots; with no padding, output stops at the first unfilled slot. Leftover text can then be
 * appended, and the result trimmed.
 */
package ru.torteza.input.model.field.text;

public class MaskFormatter {
	private final String mask;
	private final Character padding;
	private final boolean addTail;
	private final boolean trim;

	public MaskFormatter(String mask) {
		this(mask, null, true, true);
	}

	public MaskFormatter(String mask, Character padding) {
		this(mask, padding, true, true);
	}

	public MaskFormatter(String mask, Character padding, boolean addTail, boolean trim) {
		if (mask == null) {
			throw new NullPointerException("Mask is null");
		}

		if (mask.isEmpty()) {
			throw new IllegalArgumentException("Mask is empty");
		}

		// A mask with no '*' could never place any text, so it is rejected here rather than at
		// format time.
		if (!mask.contains("*")) {
			throw new IllegalArgumentException("Mask is not contains masked symbols");
		}

		this.mask = mask;
		this.padding = padding;
		this.addTail = addTail;
		this.trim = trim;
	}

	public String format(String text) {
		if (text == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		int j = 0;
		// Example: mask "(***) ***", text "12345", no padding. This gives "(", "123", ") ", "45";
		// then the last '*' finds no text and the loop stops, so the result is "(123) 45".
		for (int i = 0; i < mask.length(); i++) {
			final char mc = mask.charAt(i);
			if (mc == '*') {
				if (j < text.length()) {
					sb.append(text.charAt(j++));
				} else if (padding != null) {
					sb.append(padding);
				} else {
					break;
				}
			} else {
				sb.append(mc);
			}
		}
		// With addTail, text longer than the mask's '*' slots is appended unchanged, so "1234567"
		// gives "(123) 4567".
		if (addTail && j < text.length()) {
			sb.append(text.substring(j));
		}
		// Trimming also drops literal mask spaces left at either end when output stops right after
		// them.
		return trim ? sb.toString().trim() : sb.toString();
	}
}
