/*
 * Screen description that only passes ScreenType.INFO to the base constructor; "sd-info" reads
 * into it.
 */
package ru.torteza.input.model.screen.description;

import ru.torteza.input.model.screen.ScreenType;

public class InfoScreenDescription extends ScreenDescription {

    public InfoScreenDescription() {
        super(ScreenType.INFO);
    }
}
