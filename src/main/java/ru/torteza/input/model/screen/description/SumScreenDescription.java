/*
 * Screen description that only passes ScreenType.SUM_SIMPLE to the base constructor.
 */
package ru.torteza.input.model.screen.description;

import ru.torteza.input.model.screen.ScreenType;

public class SumScreenDescription extends ScreenDescription {

    public SumScreenDescription() {
        super(ScreenType.SUM_SIMPLE);
    }
}
