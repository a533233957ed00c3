/*
 * Result of a card operation as a map of named values; ExecuteCardModuleTask copies only the
 * entries holding an InputElement into the script context.
 */
package ru.torteza.input.model.advanced.actions.cardmodule;

import java.util.Map;

public interface CardOperationResult {

	Map<String, Object> getData();

}
