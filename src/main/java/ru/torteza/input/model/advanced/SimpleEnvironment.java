/*
 * Default no-op Environment: every void method does nothing, and every method that returns a value
 * returns null. Code running against it gets null for the connector, hardware API, values, offers,
 * point parameters, operator codes and calculator. Unlike MobileEnvironment, it throws nothing for
 * card track reads, sound playback or card module tasks. It is concrete, so it can be created
 * directly.
 */
package ru.torteza.input.model.advanced;

import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.cardmodule.CardModuleRequestListener;
import ru.torteza.input.model.advanced.actions.cardmodule.CardOperation;
import ru.torteza.input.model.advanced.actions.dialog.DialogAction;
import ru.torteza.input.model.advanced.actions.request.CardRequestListener;
import ru.torteza.input.model.advanced.actions.request.ServerConnector;

/**
 * Реализация интерфейса {@link ru.torteza.input.model.advanced.Environment} по умолчанию
 */
public class SimpleEnvironment implements Environment {

    private static final long serialVersionUID = 1L;

    @Override
    public void showScreen(String nextScreen, Map<String, Object> data) {
    }

    @Override
    public void showDialog(DialogAction dialog) {
    }

    @Override
    public void showError(Exception ex) {
    }

    @Override
    public void execute(AsyncTask aTask) {
    }

    @Override
    public void openService(short actionId, Map<String, Object> serviceContext) {
    }

    @Override
    public ServerConnector getConnector() {
        return null;
    }

    @Override
    public AdvancedHardwareApi getHardwareApi() {
        return null;
    }

    @Override
    public InputElement getValue(String path) {
        return null;
    }

    @Override
    public String getOffer(String offerDescription) {
        return null;
    }

    @Override
    public Map<String, String> getPointParams() {
        return null;
    }

    @Override
    public Short getOperator(String phoneNumber) {
        return null;
    }

    @Override
    public void handleError(Exception exception) {
    }

    @Override
    public AdvancedCommissionCalculator getCommissionCalculator() {
        return null;
    }

    @Override
    public void openUrl(String url, OpenUrlTarget target, MethodType methodType, String contentType, Map<String, String> params) {
    }

    @Override
    public void getCardTrack(int track, CardRequestListener cardRequestListener) {
    }

    @Override
    public void play(String code) {
    }

    @Override
    public void executeCardModuleTask(CardOperation operation, boolean isRejectCard, CardModuleRequestListener cardRequestListener) {
    }
}
