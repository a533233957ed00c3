package ru.torteza.input.model.field.selector;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.List;

import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.InitException;

/**
 * Интерфейс для работы со списками значений, которые используются в полях ввода {@link SelectorField}.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "@cls"
)
@JsonSubTypes({
        // The "@cls" property names the concrete store when reading JSON; these names must stay
        // stable for existing templates to load.
        @JsonSubTypes.Type(value = StaticStore.class, name = "is-static"),
        @JsonSubTypes.Type(value = ExtendedStaticStore.class, name = "is-extended-static"),
        @JsonSubTypes.Type(value = DateStore.class, name = "is-date"),
        @JsonSubTypes.Type(value = DataStore.class, name = "is-data"),
        @JsonSubTypes.Type(value = CurrencyStaticStore.class, name = "is-currency")
})

@JsonInclude(JsonInclude.Include.NON_NULL)
public interface ItemsStore extends Serializable {
    /**
     * Инициализирует хранилище данными окружения модели.
     *
     * @param environment окружение модели
     */
    void init(ModelEnvironment environment) throws InitException;

    /**
     * Возвращает список значений для элементов для отображения в списке выбора.
     *
     * @return Список значений
     */
    List<SelectorItem> getItems();
}
