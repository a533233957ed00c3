/*
 * Evaluates an expression string with the script engine registered as "js", using variables taken
 * from a map. Only InputElement entries become variables. A value that parses as a double is bound
 * as a Double, any other value as its string, and null values or other types are left out. One
 * engine is shared and its context is swapped on each call, which is why calculate is
 * synchronized.
 */
package ru.torteza.input.model.advanced.expression.calculator;

import java.util.Map;

import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.script.SimpleScriptContext;

import ru.torteza.input.model.InputElement;

public final class ExpressionCalculator {

	private volatile static ScriptEngine engine;

	/**
	 * Blank expressions or null data raise IllegalArgumentException; script errors are wrapped in
	 * CalculateException. Example: an entry "a" holding "2" is bound as 2.0, so "a*3" is evaluated
	 * with a = 2.0.
	 */
	public static synchronized Object calculate(String expr, Map<String, Object> data) throws CalculateException {
		if (expr == null || expr.trim().isEmpty()) {
			throw new IllegalArgumentException("Need expression");
		}
		if (data == null) {
			throw new IllegalArgumentException("Need data");
		}
		try {
			engine = getEngine();
			// The shared engine's context is replaced on each call, so calls take turns.
			engine.setContext(createContext(data));
			return engine.eval(expr);
		} catch (ScriptException ex) {
			throw new CalculateException(ex.getMessage(), ex);
		}
	}

	private static SimpleScriptContext createContext(Map<String, Object> data) {
		SimpleScriptContext engineContext = new SimpleScriptContext();
		for (Map.Entry<String, Object> entry : data.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof InputElement) {
				InputElement ieValue = (InputElement) value;
				String sValue = ieValue.getValue();
				try {
					if (sValue != null) {
						engineContext.setAttribute(entry.getKey(), Double.parseDouble(sValue), ScriptContext.ENGINE_SCOPE);
					}
				} catch (NumberFormatException ex) {
					engineContext.setAttribute(entry.getKey(), sValue, ScriptContext.ENGINE_SCOPE);
				}
			}
		}
		return engineContext;
	}

	private static ScriptEngine getEngine() {
		if (engine == null) {
			synchronized (ExpressionCalculator.class) {
				ScriptEngineManager manager = new ScriptEngineManager();
				engine = manager.getEngineByName("js");
			}
		}
		return engine;
	}
}
