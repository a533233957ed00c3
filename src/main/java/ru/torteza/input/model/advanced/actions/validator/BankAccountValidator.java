/*
 * Checks a BIK and an account number taken from the context, then picks a follow-up action from
 * the action map by outcome. The BIK is looked up in resources/bik.csv under the home path. If it
 * is found, or if the file could not be read, the account's control digit is verified, and on
 * success the bank name (empty when unknown) is stored in the context. The outcomes are
 * "account_error", "success" and "bik_error", the last used when the file was read but holds no
 * such BIK.
 */
package ru.torteza.input.model.advanced.actions.validator;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.BufferedReader;
import java.io.File;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;
import ru.torteza.input.model.advanced.messages.B;
import ru.torteza.input.model.utils.FileUtil;

/**
 * Проверка банковских реквизитов.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BankAccountValidator extends ComplexValidator {

	public static final long serialVersionUID = 0L;

	private String bikKey;
	private String accountKey;
	private String bankKey;

	public void setAccountKey(String accountKey) {
		this.accountKey = accountKey;
	}

	public void setBikKey(String bikKey) {
		this.bikKey = bikKey;
	}

	public void setBankKey(String bankKey) {
		this.bankKey = bankKey;
	}

	@Override
	public void execute(ActionContext context) throws ExecuteException {
		// The keys default to "bik" and "account" when not configured; the bank key below falls
		// back to "bank" the same way.
		String bik = ContextHelper.getStringParam(bikKey == null ? "bik" : bikKey, context);
		String account = ContextHelper.getStringParam(accountKey == null ? "account" : accountKey, context);
		BufferedReader reader = null;

		String bank = null;
		boolean wasEx = false;
		try {
			String filepath = RuntimeConfiguration.getInstance().getHomePath() + File.separator + "resources" + File.separator + "bik.csv";
			reader = FileUtil.createReader(filepath,"UTF-8");
			String line;
			// A line counts only with exactly three semicolon-separated fields, the third being
			// the BIK and the second the bank name; the first match wins.
			while ((line = reader.readLine()) != null) {
				String[] split = line.split(";");
				if (split.length == 3 && split[2].trim().equals(bik.trim())) {
					bank = split[1];
					break;
				}
			}
		} catch (Exception e) {
			// Any failure while opening or reading the file lets the account check decide on its
			// own, instead of reporting an unknown BIK.
			wasEx = true;
			bank = null;
		} finally {
			FileUtil.close(reader);
		}

		BicAccountVerifier bav = new BicAccountVerifier();

		Action act;
		if (wasEx || bank != null) {
			if (!bav.verify(bik, account, BicAccountVerifier.KREDIT)) {
				act = getActionIfNotNull(actionMap, "account_error");
			} else {
				if (bank == null) {
					bank = "";
				}
				act = getActionIfNotNull(actionMap, "success");
				context.put(bankKey == null ? "bank" : bankKey, new InputElement(bankKey == null ? "bank" : bankKey,B.get("ComplexValidator.BankAccount.bank"),bank,bank,0));
			}
		} else {
			act = getActionIfNotNull(actionMap, "bik_error");
		}

		if (act != null) {
			// A matching action runs its sequence in a child context named after the BIK and
			// account. With no action, the current context runs and the script is then cancelled.
			ActionContext local = new ActionContext("bikverify:" + bik + "->" + account,context,act.getSequence());
			local.execute();
		} else {
			context.execute();
			context.cancelScript();
		}
	}

	private Action getActionIfNotNull(ActionMap actionMap, String actionName) {
		if (actionMap != null) {
			return actionMap.getActionByType(actionName);
		} else {
			return null;
		}

	}

	private static final class BicAccountVerifier {

		private final int[] KOEFS = {7, 1, 3, 7, 1, 3, 7, 1, 3, 7, 1, 3, 7, 1, 3, 7, 1, 3, 7, 1, 3, 7, 1};
		public static final int RKC = 1;
		public static final int KREDIT = 2;
		public static final int KVAL = 3;

		/** Вериифкация счета по реквизитам
		 * @param bic 9 digits ГО ЦБ Р
		 * @param account 20 chars account
		 * @param type тип счета (RKC, KREDIT, KVAL)
		 * @return true если счет корректный или реквизиты не заданы, false если длина счета не 20
		 */
		public boolean verify(String bic, String account, int type) throws ExecuteException {
			// Returns true when either value is null, and false for any account that is not 20
			// characters long.
			if (bic != null && account != null) {
				if (account.length() != 20) {
					return false;
				}
				StringBuilder sb = new StringBuilder();
				if (type == RKC) {
					sb.append("0").append(bic.charAt(4)).append(5);
				} else {
					sb.append(bic.substring(6));
				}
				if (type == KVAL) {
					account = account.replace('A', '0').replace('B', '1').replace('C', '2').replace('E', '3').replace('H', '4').replace('K', '5').replace('M', '6').replace('P', '7').replace('T', '8').replace('X', '9');
				}
				// The check string is 3 characters from the BIK, then the account with its ninth
				// character replaced by "0", giving 23 digits, one per weight. For RKC the 3
				// characters are "0", the BIK's fifth digit and "5"; otherwise they are the last
				// three digits of a 9-digit BIK.
				sb.append(account, 0, 8).append("0").append(account.substring(9));
				int[] mas = strToMas(sb.toString());
				int summ = 0;
				// Each product of a digit and its weight adds only its last digit. The sum's last
				// digit is tripled, and the last digit of that must equal the account's ninth
				// character. Example: a sum of 47 gives 7, then 21, then 1, so the ninth character
				// must be "1".
				for (int i = 0; i < 23; i++) {
					summ += mas[i] * KOEFS[i] % 10;
				}
				summ %= 10;
				summ *= 3;
				summ %= 10;
				return Character.toString(account.charAt(8)).equals(Integer.toString(summ));
			}
			return true;
		}

		/**
		 * Any non-digit character, such as a letter left in the account, raises ExecuteException
		 * naming the string and the position.
		 */
		private int[] strToMas(String src) throws ExecuteException {
			int[] mas = new int[src.length()];
			int i = 0;
			try {
				for (i = 0; i < mas.length; i++) {
					mas[i] = Integer.parseInt(Character.toString(src.charAt(i)));
				}
			} catch (Exception ex) {
				throw new ExecuteException("Can not convert the character string:" + src + "in the position of" + i, ex);
			}
			return mas;
		}
	}
}
