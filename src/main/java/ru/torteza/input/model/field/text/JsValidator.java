/*
 * Validates data by handing a configured script and the data to an engine loaded by class name.
 * The engine is created once under a class-wide lock; a second engine class is tried when the
 * first cannot be made. Every validation runs under that same lock. Any failure during a run is
 * reported to an optional listener and counts as invalid.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Валидатор скрипта. Применение - задавать скрипты для проверки данных.<br/>
 * Скрипт выполняется движком, загружаемым по имени класса.
 *
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class JsValidator implements Validator {

    public static final String VARIABLE_NAME = "number";

    private static final long serialVersionUID = 1L;

    public static interface JsValidateEngine {

        boolean validate(String script, String number) throws Exception;
        
    }
    
    public static interface JsExceptionListener extends Serializable {

        void onError(Throwable throwable);
        
    }

    
    /**
     * The engine is shared by every instance and created on first use.
     */
    private static JsValidateEngine jsEngine;

    /**
     * Transient, so the listener is lost when the validator is serialized and must be set again
     * afterwards.
     */
    private transient JsExceptionListener listener;
    
    private final String script;
    
    /* --- CONSTRUCTORS --- */
    @JsonCreator
    public JsValidator(
            @JsonProperty("script") String script) {
        if (script == null || script.isEmpty()) {
            throw new NullPointerException("Script is empty");
        }
        this.script = script;
    }
    
    public JsValidator(String script, JsExceptionListener listener) {
        this(script);
        this.listener = listener;
    }

    /* --- PROPERTIES --- */

    public void setListener(JsExceptionListener listener) {
        this.listener = listener;
    }
    
    

    /* --- METHODS --- */
    @Override
    public boolean validate(String data) {
        // Locking on the class guards both the lazy creation of the shared engine and every call
        // to it. As a result, validations across all instances run one at a time.
        synchronized (JsValidator.class) {
            if (jsEngine == null) {
                try {
                    jsEngine = createValidatorEngine();
                    
                } catch (Throwable ex) {
                    // If this class cannot be loaded either, jsEngine stays null and creation is
                    // attempted again on the next call.
                    jsEngine = createRhinoValidator();
                }
            }
            // Any throwable from the engine, including a call made while no engine could be
            // loaded, goes to the listener and yields false.
            try {
                return jsEngine.validate(script, data);
            
            } catch (Throwable ex) {
                notifyListener(ex);
                return false;
            }
        }
    }
    
    private void notifyListener(Throwable ex) {
        if (listener != null) {
            listener.onError(ex);
        }
    }

    private JsValidateEngine createValidatorEngine() throws Throwable {
        return (JsValidateEngine) Class.forName("ru.torteza.validators.js.StdJsValidator").newInstance();
    }
    
    private JsValidateEngine createRhinoValidator() {
        try {
            return (JsValidateEngine) Class.forName("ru.torteza.validators.js.RhinoJsValidator").newInstance();
        } catch (Throwable ex) {
            return null;
        }
    }

}
