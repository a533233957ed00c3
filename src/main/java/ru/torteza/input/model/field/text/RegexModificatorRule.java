/*
 * Holds the three strings of one rewrite rule as Jackson reads and writes them. A null string is
 * left out when written, and no pattern is compiled or checked here.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * A rule of RegexModificator: text that matches regex has target replaced by value.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RegexModificatorRule implements Serializable {
	public static final long serialVersionUID = 0L;

	private String regex;
	private String target;
	private String value;

	public String getRegex() {
		return regex;
	}

	public void setRegex(String regex) {
		this.regex = regex;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// Prints all three strings, showing a null one as "null".
		return "RegexModificatorRule{" + "regex=" + regex + ", target=" + target + ", value=" + value + '}';
	}
}
