/*
 * Holds a reserved data key. StoreHelper skips every key starting with "#".
 */
package ru.torteza.input.model;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Служебные ключи данных
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class Key {
    public static final String INVALID = "#invalid";
}
