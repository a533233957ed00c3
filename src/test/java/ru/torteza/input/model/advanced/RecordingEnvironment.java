/*
 * Plays the host in tests: each callback a script makes is stored in a public field for
 * assertions. The hooks a script pulls from (getValue, the connector, and the hardware and
 * commission objects) return whatever the test has placed in the matching field. run builds an
 * ActionContext over the shared data map with a cancel callback that sets cancelled. One instance
 * can therefore be seeded with with(), run, and then inspected.
 */
package ru.torteza.input.model.advanced;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.dialog.DialogAction;
import ru.torteza.input.model.advanced.actions.request.ServerConnector;

/**
 * The caller's part in the tests: records what a script asks of the host, and runs each background
 * task at once on the same thread.
 */
public class RecordingEnvironment extends SimpleEnvironment {

    public static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * The variables handed to every script this environment runs.
     */
    public final Map<String, Object> data = new HashMap<>();
    public final Map<String, InputElement> values = new HashMap<>();
    public final List<Exception> errors = new ArrayList<>();
    public String screen;
    public Map<String, Object> screenData;
    public DialogAction dialog;
    public Short service;
    public Map<String, Object> serviceContext;
    public String url;
    public OpenUrlTarget urlTarget;
    public Map<String, String> urlParams;
    public boolean cancelled;
    public ServerConnector connector;
    public AdvancedHardwareApi hardwareApi;
    /**
     * These three host objects stay null until a test assigns them.
     */
    public AdvancedCommissionCalculator commissionCalculator;

    public static InputElement ie(String key, String value) {
        return new InputElement(key, value);
    }

    /**
     * Returns this so calls chain, as in new RecordingEnvironment().with("a", "1").run(json).
     */
    public RecordingEnvironment with(String key, String value) {
        data.put(key, ie(key, value));
        return this;
    }

    public static List<ActionElement> script(String json) throws IOException {
        // The anonymous TypeReference keeps the element type, so Jackson builds each entry's
        // concrete class from its "@cls" name.
        return MAPPER.readValue(json, new TypeReference<List<ActionElement>>() { });
    }

    public RecordingEnvironment run(String json) throws IOException {
        return run(script(json));
    }

    public RecordingEnvironment run(List<ActionElement> script) {
        // The 7 is the id the context gets; ScenarioTest expects a script that reads "$service.id"
        // to store "7".
        new ActionContext(this, () -> cancelled = true, script, data, (short) 7).execute();
        return this;
    }

    /** The value of an element that the script handed to the next screen. */
    public String value(String key) {
        // Works only after a showScreen call, and only for keys that hold an InputElement.
        return ((InputElement) screenData.get(key)).getValue();
    }

    @Override
    public void showScreen(String nextScreen, Map<String, Object> data) {
        screen = nextScreen;
        screenData = data;
    }

    @Override
    public void showDialog(DialogAction dialog) {
        this.dialog = dialog;
    }

    @Override
    public void showError(Exception ex) {
        errors.add(ex);
    }

    @Override
    public void execute(AsyncTask aTask) {
        // Runs the task and its result callback on the calling thread, so work sent here is done
        // before run returns.
        aTask.onResult(aTask.execute());
    }

    @Override
    public void openService(short actionId, Map<String, Object> serviceContext) {
        service = actionId;
        this.serviceContext = serviceContext;
    }

    @Override
    public void openUrl(String url, OpenUrlTarget target, MethodType methodType, String contentType, Map<String, String> params) {
        this.url = url;
        urlTarget = target;
        urlParams = params;
    }

    @Override
    public InputElement getValue(String path) {
        return values.get(path);
    }

    @Override
    public ServerConnector getConnector() {
        return connector;
    }

    @Override
    public AdvancedHardwareApi getHardwareApi() {
        return hardwareApi;
    }

    @Override
    public AdvancedCommissionCalculator getCommissionCalculator() {
        return commissionCalculator;
    }
}
