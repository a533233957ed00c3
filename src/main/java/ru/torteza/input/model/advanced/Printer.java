package ru.torteza.input.model.advanced;

import java.util.Map;

/**
 * Интерфейс для описания объекта, обеспечивающего печать кастомных данных
 */
public interface Printer {

    /**
     * Осуществляет печать переданных данных по шаблону.
     * 
     * @param templateName имя шаблона по которому необходимо распечатать данные
     * @param params данные, которые используются для печати
     */
    void printCustom(String templateName, Map<String, Object> params);

}
