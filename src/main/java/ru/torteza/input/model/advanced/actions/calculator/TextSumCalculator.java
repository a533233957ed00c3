package ru.torteza.input.model.advanced.actions.calculator;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import ru.torteza.input.model.TransactionSum;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * Prices the text under param and puts the price, in kopecks, under "#sum": up to thresholdCount
 * characters (bySymbols) or words cost thresholdSum, and each one over that adds addSuml.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class TextSumCalculator implements ActionElement {

	public static final long serialVersionUID = 0L;

	private String param;

	private boolean bySymbols;

	private int thresholdCount;

	private int thresholdSum;

	private int addSuml;

	@Override
	public void execute(ActionContext context) throws ExecuteException {
		String text = ContextHelper.getStringParam(param, context);
		if (text == null) {
			throw new ExecuteException("Variable " + param + " has no value");
		}
		// A word is a run of non-blank characters.
		String words = text.trim();
		int count = bySymbols ? text.length() : (words.isEmpty() ? 0 : words.split("\\s+").length);
		context.put("#sum", new TransactionSum(thresholdSum + Math.max(0, count - thresholdCount) * addSuml));
		context.execute();
	}

}
