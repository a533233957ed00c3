/*
 * Source of auto-complete elements: init loads data for an environment, then getElements answers
 * phrase queries and elementsIsChange reports whether that init reloaded different data.
 */
package ru.torteza.input.model.field.autocomplete;

import java.io.Serializable;
import java.util.List;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.InitException;

public interface DataStore extends Serializable {
    long serialVersionUID = 0L;

    List<InputElement> getElements(String phrase, int maxItems);

    InputElement getDefaultElement();

    void init(ModelEnvironment environment) throws InitException;

    boolean elementsIsChange();
}
