/*
 * A callback that receives card data as a single string.
 */
package ru.torteza.input.model.advanced.actions.request;

public interface CardRequestListener {
    void onResult(String cardData);
}
