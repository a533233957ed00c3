/*
 * Screen description whose only part is passing ScreenType.COMMUNAL_COUNTER to the base
 * constructor.
 */
package ru.torteza.input.model.screen.description;

import ru.torteza.input.model.screen.ScreenType;

public class CommunalCounterScreenDescription extends ScreenDescription {

    public CommunalCounterScreenDescription() {
        super(ScreenType.COMMUNAL_COUNTER);
    }
}
