/*
 * Immutable holder that pairs a screen's ScreenDescription with two ActionMap instances, one for
 * actions and one for navigation. Jackson builds it through the annotated constructor from JSON
 * properties of the same names, and null fields are left out when it is written back.
 */
package ru.torteza.input.model.advanced;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.screen.description.ScreenDescription;

/**
 * Класс, описывающий данные экрана
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AdvancedScreenDescription implements Serializable {

    public static final long serialVersionUID = 0L;

    private final ScreenDescription description;
    private final ActionMap actionMap;
    private final ActionMap navigationMap;

    /**
     * Конструктор
     *
     * @param description соответсвующий {@link ScreenDescription} для текущего экрана
     * @param actionMap    {@link ActionMap} для текущего экрана
     */
    @JsonCreator
    public AdvancedScreenDescription(@JsonProperty("description") ScreenDescription description,
                                     @JsonProperty("actionMap") ActionMap actionMap,
                                     @JsonProperty("navigationMap") ActionMap navigationMap) {
        this.description = description;
        this.actionMap = actionMap;
        this.navigationMap = navigationMap;
    }

    /**
     * Возвращает {@link ActionMap} для текущего экрана
     */
    public ActionMap getActionMap() {
        return actionMap;
    }

    /**
     * Возвращает {@link ScreenDescription} для текущего экрана
     */
    public ScreenDescription getDescription() {
        // Scenario.addScreen keys screens by this description's id, so a screen added there needs
        // a non-null description.
        return description;
    }

    /**
     * Returns the constructor's navigationMap, which is null when the JSON has no such property.
     */
    public ActionMap getNavigationMap() {
        return navigationMap;
    }

    @Override
    public String toString() {
        // Only the description is printed; neither action map appears in this text.
        return "AdvancedScreenDescription{" +
                "description=" + description +
                '}';
    }
}
