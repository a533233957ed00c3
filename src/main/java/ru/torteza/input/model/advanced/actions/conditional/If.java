/*
 * Runs one of two action lists depending on a test, which takes one of three forms. When
 * expression is set, the ExpressionCalculator result over the context data must be a Boolean.
 * Otherwise, the values of arg1 and arg2 are first compared as BigDecimal numbers under condition.
 * If that throws an ExecuteException, a string comparison takes over, which also covers null
 * checks and regex matching. The chosen list runs in a child ActionContext whose name records the
 * test.
 */
package ru.torteza.input.model.advanced.actions.conditional;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.PatternSyntaxException;

import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.advanced.expression.calculator.CalculateException;
import ru.torteza.input.model.advanced.expression.calculator.ExpressionCalculator;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class If implements ActionElement {

	public static final long serialVersionUID = 0L;

	/**
	 * When non-null, this alone decides the branch, and arg1, arg2 and condition are ignored.
	 */
	private String expression;

	private String arg1;

	private String arg2;

	/**
	 * Operator name: >, gt, <, lt, ==, !=, >=, ge, <= and le for numbers; ==, !=, is-null,
	 * is-not-null and ~ for strings. Without an expression, any other value ends in an
	 * ExecuteException.
	 */
	private String condition;

	private List<ActionElement> thenElements;

	private List<ActionElement> elseElements;

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public List<ActionElement> getElseElements() {
		return elseElements;
	}

	public void setElseElements(List<ActionElement> elseElements) {
		this.elseElements = elseElements;
	}

	public String getArg1() {
		return arg1;
	}

	public void setArg1(String arg1) {
		this.arg1 = arg1;
	}

	public String getArg2() {
		return arg2;
	}

	public void setArg2(String arg2) {
		this.arg2 = arg2;
	}

	public List<ActionElement> getThenElements() {
		return thenElements;
	}

	public void setThenElements(List<ActionElement> thenElements) {
		this.thenElements = thenElements;
	}


	@Override
	public void execute(ActionContext context) throws ExecuteException {
		ActionContext local;
		if (this.expression != null) {
			local = expressionBranch(context);
		} else {
			try {
				local = numericBranch(context);
			} catch (ExecuteException ex) {
				// Any ExecuteException from the numeric pass, from an unparsable value or an
				// operator it lacks, hands over to the string pass. For example, values "abc" and
				// "abd" with "!=" fail to parse, are compared as strings, and give true. Operators
				// known only to the numeric pass, such as gt, come back null here.
				local = stringBranch(context);
				// The numeric exception is kept as the cause, so the parse failure stays visible.
				if (local == null) throw new ExecuteException("Unknown condition(str): '" + condition + "'", ex);
			} catch (Exception ex) {
				// Other exceptions from the numeric pass are wrapped and thrown instead of falling
				// back to strings.
				throw new ExecuteException(ex);
			}
		}
		// Every path above either assigns local or throws, so it is non-null here.
		local.execute();
	}

	private ActionContext expressionBranch(ActionContext parentContext) throws ExecuteException {
		try {
			// The calculator reads the parent context's data map, so the expression's variables
			// are that context's entries.
			Object result = ExpressionCalculator.calculate(expression, parentContext.getData());
			// A null result and a non-Boolean result, such as a number, both throw; no truthiness
			// conversion is applied.
			if (result == null) {
				throw new ExecuteException("Result is null");
			}
			if (result instanceof Boolean) {
				return createActionContext("if_" + this.expression, parentContext, (Boolean)result);
			} else {
				throw new ExecuteException("Incorrect result type: " + result.getClass().getName());
			}
		} catch (CalculateException ex) {
			// The CalculateException is rewrapped with its own message, so callers only deal with
			// ExecuteException.
			throw new ExecuteException(ex.getMessage(), ex);
		}
	}

	/**
	 * Compares with BigDecimal.compareTo, so scale is ignored and "1.0" equals "1". A null value is
	 * not a number either, so it goes to the string comparison.
	 */
	private ActionContext numericBranch(ActionContext parentContext) throws ExecuteException {
		// The child context name spells out the test: arg1 amount, condition >= and arg2 limit
		// give "if_amount_>=_limit".
		String contextName = "if_" + arg1 + "_" + condition + "_" + arg2;
		try {
			BigDecimal v1 = new BigDecimal(ContextHelper.getStringParam(arg1, parentContext));
			BigDecimal v2 = new BigDecimal(ContextHelper.getStringParam(arg2, parentContext));
			// The symbol and letter forms are aliases for the same comparison; == and != have no
			// letter form.
			if (">".equals(condition) || "gt".equals(condition))
				return createActionContext(contextName, parentContext, v1.compareTo(v2) > 0);
			if ("<".equals(condition) || "lt".equals(condition))
				return createActionContext(contextName, parentContext, v1.compareTo(v2) < 0);
			if ("==".equals(condition))
				return createActionContext(contextName, parentContext, v1.compareTo(v2) == 0);
			if ("!=".equals(condition))
				return createActionContext(contextName, parentContext, v1.compareTo(v2) != 0);
			if (">=".equals(condition) || "ge".equals(condition))
				return createActionContext(contextName, parentContext, v1.compareTo(v2) >= 0);
			if ("<=".equals(condition) || "le".equals(condition))
				return createActionContext(contextName, parentContext, v1.compareTo(v2) <= 0);
		} catch (NumberFormatException | NullPointerException ex) {
			throw new ExecuteException(ex);
		}
		// Reached when both values parse but the operator is not numeric, such as is-null or ~, so
		// execute retries it in the string pass.
		throw new ExecuteException("Unknown condition(float): '" + condition + "'");
	}

	private ActionContext stringBranch(ActionContext context) throws ExecuteException {
		// Uses the same naming scheme as the numeric pass, so the context name does not show which
		// pass made the decision.
		String contextName = "if_" + arg1 + "_" + condition + "_" + arg2;
		if ("==".equals(condition)) {
			// At least one side must exist in the context; when both are missing an exception is
			// thrown, rather than two absent values counting as equal.
			checkArguments(context, arg1, arg2);
			String left = ContextHelper.getStringParam2(arg1, context);
			String right = ContextHelper.getStringParam2(arg2, context);
			// A null value equals only another null value.
			return createActionContext(contextName, context, Objects.equals(left, right));
		} else if ("!=".equals(condition)) {
			checkArguments(context, arg1, arg2);
			String left = ContextHelper.getStringParam2(arg1, context);
			String right = ContextHelper.getStringParam2(arg2, context);
			return createActionContext(contextName, context, !Objects.equals(left, right));
		} else if ("is-null".equals(condition)) {
			// Looks up arg1 directly as a context key, without the replaceParams step that
			// checkArguments uses; arg2 is ignored.
			return createActionContext(contextName, context, context.get(this.arg1) == null);
		} else if ("is-not-null".equals(condition)) {
			return createActionContext(contextName, context, context.get(this.arg1) != null);
		} else if ("~".equals(condition)) {
			// The variable must both be present in the context and resolve to a non-null string,
			// and each failure has its own message.
			if (context.get(this.arg1) == null) {
				throw new ExecuteException(String.format("Argument %s was not found", this.arg1));
			}
			String left = ContextHelper.getStringParam2(arg1, context);
			if (left == null) {
				throw new ExecuteException("Unknown variable '" + arg1 + "'");
			}
			// arg2 is the pattern itself, not a name looked up in the context; only surrounding
			// blanks are trimmed.
			String regex = arg2.trim();
			if (regex.isEmpty()) {
				throw new ExecuteException("Void regex");
			}
			try {
				// String.matches needs the whole value to match: "12345" matches "\\d+" but not
				// "\\d{3}".
				return createActionContext(contextName, context, left.matches(regex));
			} catch (PatternSyntaxException ex) {
				// An invalid pattern such as "[a-" is reported along with the trimmed pattern
				// text.
				throw new ExecuteException("Wrong regex: " + regex, ex);
			}
		}
		// Null tells execute that neither pass knows the operator.
		return null;
	}

	/**
	 * A missing then or else list runs nothing, and the script goes on.
	 */
	private ActionContext createActionContext(String contextName, ActionContext parentContext, boolean conditions) {
		if (conditions) {
			// true picks thenElements and false picks elseElements.
			return new ActionContext(contextName, parentContext, thenElements != null ? thenElements : Collections.emptyList());
		} else {
			return new ActionContext(contextName, parentContext, elseElements != null ? elseElements : Collections.emptyList());
		}
	}

	private static void checkArguments(ActionContext context, String arg1, String arg2) throws ExecuteException {
		// Each name passes through ContextHelper.replaceParams before the lookup. The comparison
		// is refused only when both lookups give null; with one side missing, it goes on using
		// that side's value.
		if (context.get(ContextHelper.replaceParams(arg1, context)) == null
				&& context.get(ContextHelper.replaceParams(arg2, context)) == null) {
			throw new ExecuteException(String.format("%s, %s: both arguments were not found.", arg1, arg2));
		}
	}

	@Override
	public String toString() {
		return "If{" +
				"arg1=" + arg1 +
				", arg2=" + arg2 +
				", condition=" + condition +
				", thenElements=" + thenElements +
				", elseElements=" + elseElements +
				'}';
	}

}
