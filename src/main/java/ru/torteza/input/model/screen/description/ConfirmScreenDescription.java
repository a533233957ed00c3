/*
 * Screen description that only passes ScreenType.CONFIRM to the base constructor.
 */
package ru.torteza.input.model.screen.description;

import ru.torteza.input.model.screen.ScreenType;

public class ConfirmScreenDescription extends ScreenDescription {

    public ConfirmScreenDescription() {
        super(ScreenType.CONFIRM);
    }
}
