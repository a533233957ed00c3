/*
 * Carries the card module's answer to a listener: the masked card number, its hash, the expiry
 * date and the operation result. Every field can be replaced through its setter after
 * construction.
 */
package ru.torteza.input.model.advanced.actions.cardmodule;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CardModuleResponseData {

	private String maskedPan;

	private String hashPan;

	private Date expirationDate;

	private CardOperationResult result;

	public CardModuleResponseData(String maskedPan, String hashPan, Date expirationDate, CardOperationResult result) {
		this.maskedPan = maskedPan;
		this.hashPan = hashPan;
		this.expirationDate = expirationDate;
		this.result = result;
	}

	public String getMaskedPan() {
		return maskedPan;
	}

	public void setMaskedPan(String maskedPan) {
		this.maskedPan = maskedPan;
	}

	public String getHashPan() {
		return hashPan;
	}

	public void setHashPan(String hashPan) {
		this.hashPan = hashPan;
	}

	public CardOperationResult getResult() {
		return result;
	}

	public void setResult(CardOperationResult result) {
		this.result = result;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	/**
	 * Formats the expiry as a two-digit year followed by a two-digit month, four characters in
	 * all. A new SimpleDateFormat is built on each call, so no formatter instance is shared
	 * between callers.
	 */
	public String getExpirationDateAsString() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMM");
		return simpleDateFormat.format(expirationDate);
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	@Override
	public String toString() {
		// The expiry date is not part of this text.
		return "CardModuleRequestData{" +
				"maskedPan=" + maskedPan +
				", hashPan=" + hashPan +
				", result=" + result +
				'}';
	}

}
