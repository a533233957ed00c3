package ru.torteza.validators.js;

import javax.script.Bindings;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import ru.torteza.input.model.field.text.JsValidator;

/**
 * Движок скриптов валидатора "v-js" на стандартном движке "js": скрипт выполняется с переменной
 * {@link JsValidator#VARIABLE_NAME}, равной введённому тексту, и данные верны только при
 * результате true.
 */
public class StdJsValidator implements JsValidator.JsValidateEngine {

    /**
     * The engine is looked up once per validator. getEngineByName returns null when no engine
     * named "js" is available.
     */
    private final ScriptEngine engine = new ScriptEngineManager().getEngineByName("js");

    @Override
    public boolean validate(String script, String number) throws Exception {
        // Fresh bindings on each call keep one script's engine-scope variables out of the next.
        Bindings bindings = engine.createBindings();
        bindings.put(JsValidator.VARIABLE_NAME, number);
        // Only Boolean true passes. The string "true" or the number 1 does not.
        return Boolean.TRUE.equals(engine.eval(script, bindings));
    }
}
