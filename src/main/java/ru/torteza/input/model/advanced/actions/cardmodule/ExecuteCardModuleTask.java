/*
 * Starts a card module operation through the context's environment and continues the script from
 * the module's answer. execute only hands executeCardModuleTask the operation, the eject flag and
 * a listener bound to the current context; the listener does the rest. On success, the listener
 * runs the "success" action from actionMap in a child context. That context holds the operation's
 * data plus the masked PAN, PAN hash and expiry. On error, it runs the "error" action the same
 * way, and when the needed action is absent the script is cancelled.
 */
package ru.torteza.input.model.advanced.actions.cardmodule;

import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.ExecuteException;

public class ExecuteCardModuleTask implements ActionElement {

	private final boolean ejectCard;

	private final CardOperation operation;

	/**
	 * Set after construction through setActionMap. While it is null, both callbacks return without
	 * running or cancelling anything.
	 */
	private ActionMap actionMap;

	public ExecuteCardModuleTask(CardOperation operation, boolean ejectCard) {

		this.operation = operation;
		this.ejectCard = ejectCard;
	}

	public void setActionMap(ActionMap actionMap) {
		this.actionMap = actionMap;
	}

	@Override
	public String toString() {
		return "ExecuteCardModuleTask{" +
				"operation=" + operation +
				'}';
	}

	@Override
	public void execute(ActionContext context) throws ExecuteException {
		// No script flow happens here; the listener callbacks decide whether the script continues
		// or is cancelled.
		context.getEnvironment().executeCardModuleTask(operation, ejectCard, new LocalCardRequestListener(context));
	}

	private class LocalCardRequestListener implements CardModuleRequestListener {

		public static final String MASKED_PAN = "masked-pan";

		public static final String HASH_PAN = "hash-pan";

		public static final String CARD_EXPIRY = "card-expiry";

		private final ActionContext context;

		public LocalCardRequestListener(ActionContext context) {
			this.context = context;
		}

		@Override
		public void onResult(CardModuleResponseData result) {
			if (actionMap == null) return;
			Action act = actionMap.getActionByType("success");
			if (act != null) {
				ActionContext local = new ActionContext("Card Track Read:", context, act.getSequence());
				// Only InputElement values from the operation result are copied, and other value
				// types are skipped.
				Map<String, Object> data = result.getResult().getData();
				for (Map.Entry<String, Object> entry : data.entrySet()) {
					Object value = entry.getValue();
					if (value instanceof InputElement) {
						local.put(entry.getKey(), value);
					}
				}
				// The card fields are put after the result data, so they replace any result
				// entries with the same keys. The expiry goes in as yyMM text.
				local.put(MASKED_PAN, new InputElement(MASKED_PAN, MASKED_PAN, result.getMaskedPan()));
				local.put(HASH_PAN, new InputElement(HASH_PAN, HASH_PAN, result.getHashPan()));
				local.put(CARD_EXPIRY, new InputElement(CARD_EXPIRY, CARD_EXPIRY, result.getExpirationDateAsString()));
				local.execute();
			} else {
				// With no success action configured, the script is cancelled instead of
				// continuing.
				context.cancelScript();
			}
		}

		@Override
		public void onError(Exception ex) {
			if (actionMap == null) return;
			Action act = actionMap.getActionByType("error");
			if (act != null) {
				// The error child context gets no data from the exception.
				ActionContext local = new ActionContext("Card Track Read:", context, act.getSequence());
				local.execute();
			} else {
				context.cancelScript();
			}
		}

	}

}
