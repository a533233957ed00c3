package ru.torteza.input.model.advanced.actions.validator;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.field.numeric.Range;
import ru.torteza.input.model.field.text.NumericExternalValidator;

/**
 * Проверка ограничений по сумме платежа
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PurchaseValidator extends ComplexValidator {

	public static final long serialVersionUID = 0L;

	// Имя поля
	private static final String KEY_NAME = "max_purchase";

	// Элемент с данными, на основе которых будет происходить валидация
	private String id;

	// Валидация значения элемента через NumericExternalValidator, вместо валидации на основе ограничений
	private boolean minValidate;

	public void setSumElement(String id) {
		this.id = id;
	}

	public void setMinValidate(boolean minValidate) {
		this.minValidate = minValidate;
	}

	@Override
	public void execute(ActionContext context) throws ExecuteException {
		// получаем значение поля
		String sum = ContextHelper.getStringParam(id, context);

		// получаем ограничения
		Range range = NumericExternalValidator.getRange();

		String action;
		// валидация значения
		if (minValidate) {
			NumericExternalValidator validator = new NumericExternalValidator();
			// In this mode the range check is replaced by NumericExternalValidator.
			action = validator.validate(sum) ? "success" : "error";
		} else {
			action = validate(sum, range) ? "success" : "error";
		}

		// Получение подходящего действия
		Action act = actionMap == null ? null : actionMap.getActionByType(action);

		// Обработка найденного действия
		if (act != null) {
			ActionContext local = new ActionContext("PurchaseValidator", context, act.getSequence());
			// The range end goes into the child context as max_purchase, "0.0" when there is no
			// range, so later actions can show the limit.
			local.put(
				KEY_NAME,
				new InputElement(
					KEY_NAME,
					KEY_NAME,
					range != null ? Float.toString(range.getEnd()) : "0.0"
				)
			);
			local.execute();
		} else {
			context.execute();
			context.cancelScript();
		}
	}


	/**
	 * Базовая валидация элемента
	 * @param data валидируемое значение
	 * @param range ограничения
	 * @return <b>true</b> - если данные прошли валидацию
	 */
	public boolean validate(String data, Range range) {
		// Without a value or a range the sum is rejected.
		if (data == null || data.isEmpty() || range == null) {
			return false;
		}
		float val;
		try {
			// A comma is accepted as the decimal separator, so "12,5" reads as 12.5.
			val = Float.parseFloat(data.replace(",","."));
			// Only the upper bound is checked here; there is no check against the lower bound.
			if (val <=  range.getEnd()) {
				return true;
			} else {
				return false;
			}
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
