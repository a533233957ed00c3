/*
 * Screen description that only passes ScreenType.PRICE to the base constructor.
 */
package ru.torteza.input.model.screen.description;

import ru.torteza.input.model.screen.ScreenType;

public class PriceScreenDescription extends ScreenDescription {

    public PriceScreenDescription() {
        super(ScreenType.PRICE);
    }
}
