/*
 * Callback for a card module request: onResult receives the response data and onError receives the
 * exception that ended the request.
 */
package ru.torteza.input.model.advanced.actions.cardmodule;

public interface CardModuleRequestListener {

	void onResult(CardModuleResponseData result);

	void onError(Exception ex);

}
