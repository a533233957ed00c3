/*
 * Resolves a phone number through context parameters and asks the environment for its operator id.
 * A known operator stores the id under "<number>_idprov" and selects "success"; otherwise the
 * outcome is "error". The key uses the configured name, not the resolved value. Without a matching
 * action, the context runs and the script is cancelled.
 */
package ru.torteza.input.model.advanced.actions.validator;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * Идентификация оператора
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CapacityValidator extends ComplexValidator {

	public static final long serialVersionUID = 0L;

	private String number;

	public void setNumber(String number) {
		this.number = number;
	}

	@Override
	public void execute(ActionContext context) throws ExecuteException {

		String change_number = ContextHelper.getStringParam(number, context);

		Short idProvider = context.getEnvironment().getOperator(change_number);

		String action;
		if (idProvider != null) {
			action = "success";
			context.put(number + "_idprov", new InputElement(number + "_idprov", number + "_idprov", idProvider.toString()));
		} else {
			action = "error";
		}

		Action act = actionMap == null ? null : actionMap.getActionByType(action);

		if (act != null) {
			ActionContext local = new ActionContext("Capacity:" + number, context, act.getSequence());
			local.execute();
		} else {
			context.execute();
			context.cancelScript();
		}
	}

}
