package ru.torteza.input.model.advanced;

import java.io.Serializable;
import java.util.Map;

/**
 * Интерфейс, описывающий получения экранов для расширенного сценария из различных источников
 */
public interface SlaveScenarioParser extends Serializable {

    /**
     * Возвращает карту экранов
     *
     * @return карта экранов
     */
    Map<String, AdvancedScreenDescription> parse() throws SlaveScenarioException;
}
