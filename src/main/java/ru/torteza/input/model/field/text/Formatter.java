/*
 * Common type for formatters that rewrite entered data. Jackson picks the implementation by the
 * name stored in the "@cls" property, using the subtypes registered below.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/**
 * Форматирует данные.
 *
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME,
		  include = JsonTypeInfo.As.PROPERTY,
		  property = "@cls")
@JsonSubTypes({
    // Each entry maps a "@cls" value to its class, e.g. "fm-regex" is read as a RegexFormatter.
    @JsonSubTypes.Type(value = RegexFormatter.class, name = "fm-regex"),
    @JsonSubTypes.Type(value = SimpleFormatter.class, name = "fm-simple"),
    @JsonSubTypes.Type(value = VoidFormatter.class, name = "fm-void")})
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public interface Formatter extends Serializable {

    /**
     * Конвертирует значения, введеные с ввода.
     *
     * @param data Данные для преобразования
     *
     * @return Преобразованные данные
     */
    public String format(String data);

}
