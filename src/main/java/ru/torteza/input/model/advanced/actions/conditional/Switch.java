/*
 * Chooses one Case and runs its sequence in a child ActionContext. In value mode, a comparison
 * string comes from the expression result or the value parameter, and the first case whose own
 * value gives the same string wins. Numbers on both sides become whole hundredths, so 5 and 5.00
 * both give "500". With neither expression nor value, each case's boolean expression is tried in
 * list order, and the first true one wins. If nothing matches, defaultCase runs; without a
 * default, an empty sequence runs.
 */
package ru.torteza.input.model.advanced.actions.conditional;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.LinkedList;
import java.util.List;

import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.advanced.expression.calculator.CalculateException;
import ru.torteza.input.model.advanced.expression.calculator.ExpressionCalculator;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Switch implements ActionElement {

	public static final long serialVersionUID = 0L;

	/**
	 * Takes precedence over value when both are set.
	 */
	private String expression;

	private String value;

	private List<Case> cases;

	private Case defaultCase;

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<Case> getCases() {
		return cases;
	}

	public void setCases(List<Case> cases) {
		this.cases = cases;
	}

	public Case getDefaultCase() {
		return defaultCase;
	}

	public void setDefaultCase(Case defaultCase) {
		this.defaultCase = defaultCase;
	}

	@Override
	public String toString() {
		return "Switch{" +
				"expression=" + expression +
				", condition=" + value +
				", cases=" + cases +
				", defaultCase=" + defaultCase +
				'}';
	}

	@Override
	public void execute(ActionContext context) throws ExecuteException {
		String contextName = "switch";
		String compValue = getCompValue(context);
		Case c = getCase(compValue, context);
		// In value mode the name uses the raw value field, not the computed comparison string.
		if (compValue != null) {
			contextName = contextName + "_" + value;
		} else {
			if (c != null) {
				// Case does not override equals, so this identity check tells the default apart
				// from a listed case.
				if (c.equals(defaultCase))
					contextName = contextName + "_default";
				else
					contextName = contextName + "_case_" + c.getExpression();
			}
		}
		// With no match and no default, an empty Case is built so the child context still gets a
		// sequence.
		if (c == null) {
			c = new Case();
			c.setSequence(new LinkedList<ActionElement>());
		}
		new ActionContext(contextName, context, c.getSequence()).execute();
	}

	private String getCompValue(ActionContext context) throws ExecuteException {
		if (expression != null) {
			try {
				Object result = ExpressionCalculator.calculate(expression, context.getData());
				// Results are normalised the same way as case values: 12.5 gives "1250", and an
				// Integer 3 widens to double and gives "300".
				if (result instanceof Double) return format((Double)result);
				if (result instanceof Integer) return format((Integer)result);
				// instanceof is false for null, so a null result passes the type tests and reaches
				// this throw.
				if (result == null) throw new ExecuteException("Result is null");
				return result.toString();
			} catch (CalculateException ex) {
				throw new ExecuteException(ex.getMessage(), ex);
			}
		} else if (value != null) {
			return getArg(value, context);
		}
		// Null selects expression mode in getCase.
		return null;
	}

	private Case getCase(String compValue, ActionContext context) throws ExecuteException {
		if (compValue != null) {
			for (Case c : cases) {
				// Case values go through the same getArg step, so numbers on both sides compare by
				// hundredths and text compares exactly.
				if (compValue.equals(getArg(c.getValue(), context))) {
					return c;
				}
			}
		} else {
			// Without a value to compare, each case is chosen by its own boolean expression
			try {
				for (Case c : cases) {
					Object result = ExpressionCalculator.calculate(c.getExpression(), context.getData());
					if (result instanceof Boolean) {
						if ((Boolean) result) return c;
					} else {
						// A null or non-Boolean result stops the search with an exception naming
						// the case, even when a later case would be true.
						throw new ExecuteException("Incorrect result type \"" + (result == null ? null : result.getClass().getName()) + "\" in " + c);
					}
				}
			} catch (CalculateException ex) {
				throw new ExecuteException(ex.getMessage(), ex);
			}
		}
		// Reached when no case matched in either mode; it is null when no default is set.
		return defaultCase;
	}

	private String getArg(String id, ActionContext context) throws ExecuteException {
		try {
			// The numeric reading is tried first, and the string value is used when it throws
			// ExecuteException.
			final double d = ContextHelper.getDoubleParam(id, context);
			return format(d);
		} catch (ExecuteException ex) {
			return ContextHelper.getStringParam2(id, context);
		}
	}

	private String format(double d) {
		// Rounds to hundredths, so values closer than half a hundredth compare equal: 1.004
		// becomes 100.4, which rounds to "100", the same as 1.0.
		return Long.toString(Math.round(d * 100));
	}

}
