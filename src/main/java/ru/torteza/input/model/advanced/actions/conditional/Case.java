/*
 * Holds one branch of a Switch: a value compared in value mode, an expression that must give a
 * Boolean in expression mode, and the action sequence run when the branch is chosen. NON_NULL
 * leaves unset fields out of the JSON output.
 */
package ru.torteza.input.model.advanced.actions.conditional;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

import ru.torteza.input.model.advanced.actions.ActionElement;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Case implements Serializable {

	public static final long serialVersionUID = 0L;

	/**
	 * Evaluated only when the Switch has neither an expression nor a value.
	 */
	private String expression;

	private String value;

	private List<ActionElement> sequence;

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Sets the value compared against the Switch value.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	public List<ActionElement> getSequence() {
		return sequence;
	}

	public void setSequence(List<ActionElement> sequence) {
		this.sequence = sequence;
	}

	@Override
	public String toString() {
		// The value field is printed under the label "condition".
		return "Case{" +
				"expression=" + expression +
				", condition=" + value +
				", sequence=" + sequence +
				'}';
	}

}
