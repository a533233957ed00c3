package ru.torteza.input.model.advanced.actions.calculator;

import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * Action element whose execute does nothing, so running it leaves the context unchanged; the
 * fields are only carried as data.
 */
public class TextSumCalculator implements ActionElement {

	public static final long serialVersionUID = 0L;

	private String param;

	private boolean bySymbols;

	private int thresholdCount;

	private int thresholdSum;

	private int addSuml;

	@Override
	public void execute(ActionContext context) throws ExecuteException {
	}

}
