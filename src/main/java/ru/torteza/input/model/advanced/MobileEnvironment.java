/*
 * Partial Environment base for mobile platforms: it reports no hardware API and no commission
 * calculator by returning null. It rejects card track reads, sound playback and card module tasks
 * with UnsupportedOperationException. Being abstract, it leaves every other Environment method to
 * subclasses.
 */
package ru.torteza.input.model.advanced;

import ru.torteza.input.model.advanced.actions.cardmodule.CardModuleRequestListener;
import ru.torteza.input.model.advanced.actions.cardmodule.CardOperation;
import ru.torteza.input.model.advanced.actions.request.CardRequestListener;

public abstract class MobileEnvironment implements Environment {

    private static final long serialVersionUID = 1L;

    @Override
    public AdvancedHardwareApi getHardwareApi() {
        // Callers must handle null here, since no hardware is exposed.
        return null;
    }

    @Override
    public AdvancedCommissionCalculator getCommissionCalculator() {
        return null;
    }

    @Override
    public void getCardTrack(int track, CardRequestListener cardRequestListener) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void play(String file) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void executeCardModuleTask(CardOperation operation, boolean isRejectCard, CardModuleRequestListener cardRequestListener) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
