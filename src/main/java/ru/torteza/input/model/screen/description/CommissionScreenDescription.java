/*
 * A screen description whose two constructors both set the type to "commission"; it adds a
 * minimum-sum key that stays null under the no-argument constructor.
 */
package ru.torteza.input.model.screen.description;

import ru.torteza.input.model.screen.ScreenType;

public class CommissionScreenDescription extends ScreenDescription{
    private String minSumKey;

    public CommissionScreenDescription() {
        super(ScreenType.COMMISSION_CONFIRM);
    }

    public  CommissionScreenDescription(String minSumKey) {
        super(ScreenType.COMMISSION_CONFIRM);
        this.minSumKey = minSumKey;
    }

    public String getMinSumKey() {
        return minSumKey;
    }

    public void setMinSumKey(String minSumKey) {
        this.minSumKey = minSumKey;
    }
}
