/*
 * Finds the row of a tab-separated range table in resources/verify-data/<function>.data whose
 * bounds contain an account number. It copies that row's extra columns into the context and runs
 * the "success" action, or "error" when no row matches or the file fails. The first line is a
 * header naming each column, and rows whose column count differs from it are skipped.
 */
package ru.torteza.input.model.advanced.actions.validator;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;

/**
 * Проверка на вхождение номера в интервалы локальной емкости
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LocalCapacityValidator extends ComplexValidator {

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

		String filepath = "" + RuntimeConfiguration.getInstance().getHomePath() + File.separator + "resources" + File.separator + "verify-data" + File.separator + function + ".data";
		String action;

		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filepath), StandardCharsets.UTF_8))) {
			String[] headers = null;
			boolean found = false;
			String line;
			while ((line = reader.readLine()) != null) {
				String[] split = line.split("\t");

				if (headers == null) {
					headers = split;
					// The first two columns are the range bounds, so a header with fewer than two
					// columns fails the whole check as "error".
					if (headers.length < 2) {
						throw new Exception("Incorrect headers");
					}
					continue;
				}

				if (split.length != headers.length) {
					continue;
				}

				// Bounds are compared as strings after padding the account with zeros to the
				// longer bound's length. Example: with bounds "9000000000" and "9009999999",
				// account "900123" is compared as "9001230000", which falls inside. An account
				// longer than both bounds skips the row.
				int max = split[0].length() > split[1].length() ? split[0].length() : split[1].length();
				if (account.length() > max) {
					continue;
				}
				StringBuilder sb = new StringBuilder(account);
				while (sb.length() < max) {
					sb.append("0");
				}
				if (split[0].compareTo(sb.toString()) > 0 || split[1].compareTo(sb.toString()) < 0) {
					continue;
				}

				for (int i = 2; i < split.length; i++) {
					if (headers[i] != null) {
						// Extra headers take the form name:title. A name starting with "#" stores
						// the raw cell text, while any other name stores an input element with
						// that title. Headers that do not split into exactly two parts are
						// skipped, and only the first matching row is used.
						String[] title = headers[i].split("\\:");
						if (title.length == 2) {
							if (title[0].startsWith("#")) {
								context.put(title[0], split[i]);
							} else {
								context.put(title[0], new InputElement(title[0], title[1], split[i]));
							}
						}
					}
				}

				found = true;
				break;
			}

			if (found) {
				action = "success";
			} else {
				action = "error";
			}

		} catch (Exception e) {
			action = "error";
		}

		Action act = actionMap == null ? null : actionMap.getActionByType(action);

		if (act != null) {
			ActionContext local = new ActionContext("LocalCapacity:" + accountKey + "->" + function,context,act.getSequence());
			local.execute();
		} else {
			context.execute();
			context.cancelScript();
		}
	}

}
