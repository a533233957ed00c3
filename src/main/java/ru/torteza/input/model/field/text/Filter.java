package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/**
 * Фильтр проверяет символы на корректность. Применение - принять или удалить
 * символы.
 *
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME,
		  include = JsonTypeInfo.As.PROPERTY,
		  property = "@cls")
@JsonSubTypes({
    // The "@cls" names are the wire format stored in JSON; renaming one breaks reading existing
    // data.
    @JsonSubTypes.Type(value = DigitalFilter.class, name = "fl-digital"),
    @JsonSubTypes.Type(value = MaskFilter.class, name = "fl-mask"),
    @JsonSubTypes.Type(value = VoidFilter.class, name = "fl-void"),
    @JsonSubTypes.Type(value = CharPermissionFilter.class, name = "fl-char")})
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public interface Filter extends Serializable {

    /**
     * Фильтрует символы на корректность с учетом позиции символа в данных.
     *
     * @param ch Символ для преобразования
     * @param pos Позиция символа в данных
     *
     * @return <code>true</code> - символ корректный (принять),
     * <code>false</code> - символ некорректный (отклонить)
     */
    public boolean isAllowed(char ch, int pos);
}
