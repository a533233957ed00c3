/*
 * Screen description that only passes ScreenType.COMMUNAL to the base constructor.
 */
package ru.torteza.input.model.screen.description;

import ru.torteza.input.model.screen.ScreenType;

public class CommunalScreenDescription extends ScreenDescription {

    public CommunalScreenDescription() {
        super(ScreenType.COMMUNAL);
    }
}
