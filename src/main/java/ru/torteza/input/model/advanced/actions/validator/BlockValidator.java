/*
 * Matches an account number from the context against regular expressions read line by line from
 * resources/block-data/<function>.data under the home path, then runs the action the outcome
 * names. The outcome is "error" when any line matches the whole number, "success" when none does,
 * and "exception" when the file cannot be read. Without a matching action, the current context
 * runs and the script is cancelled.
 */
package ru.torteza.input.model.advanced.actions.validator;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.BufferedReader;
import java.io.File;

import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;
import ru.torteza.input.model.utils.FileUtil;

/**
 * Проверка на запрещенные счета, на основе данных из файла.
 * Текущие данные хранятся в resources/block-data/function.data
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BlockValidator extends ComplexValidator {

	public static final long serialVersionUID = 0L;

	private String accountKey;
	private String function;

	public void setAccountKey(String accountKey) {
		this.accountKey = accountKey;
	}

	public String getAccountKey() {
		return accountKey;
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	@Override
	public void execute(ActionContext context) throws ExecuteException {

		String account = ContextHelper.getStringParam(accountKey == null ? "account" : accountKey, context);

		// A missing account becomes the empty string, which can still match lines such as ".*".
		if (account == null) {
			account = "";
		}

		BufferedReader reader = null;
		String action;

		// поиск номера через регулярные выражения
		try {

			String filepath = "" + RuntimeConfiguration.getInstance().getHomePath() + File.separator + "resources" + File.separator + "block-data" + File.separator + function + ".data";
			boolean found = false;

			reader = FileUtil.createReader(filepath,"UTF-8");
			String line;
			while ((line = reader.readLine()) != null) {
				try {
					// matches needs the whole account to fit the pattern; a line that is not a
					// valid pattern is skipped rather than treated as a failure.
					if (account.matches(line.trim())) {
						found = true;
						break;
					}
				} catch (Exception e) {
					continue;
				}

			}

			if (found) {
				action = "error";
			} else {
				action = "success";
			}

		} catch (Exception e) {
			action = "exception";
		} finally {
			FileUtil.close(reader);
		}

		Action act = actionMap == null ? null : actionMap.getActionByType(action);

		if (act != null) {
			ActionContext local = new ActionContext("BlockValidator:" + accountKey + "->" + function, context, act.getSequence());
			local.execute();
		} else {
			context.execute();
			context.cancelScript();
		}

	}

}
