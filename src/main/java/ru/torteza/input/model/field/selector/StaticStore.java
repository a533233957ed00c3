package ru.torteza.input.model.field.selector;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import ru.torteza.input.model.ModelEnvironment;

/**
 * Класс для хранения значений для списка выбора. Статические данные задаются в шаблоне.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class StaticStore implements ItemsStore {

    /**
     * Holds a fixed list of selector items from the template; the list reference is final and
     * returned as is.
     */
    final static long serialVersionUID = 0L;
    private final List<SelectorItem> items;

    /**
     * Конструктор, используемый для сериализации из JSON.
     *
     * @param items - элементы списка с описанием их значений
     */
    @JsonCreator
    public StaticStore(@JsonProperty("items") List<SelectorItem> items) {
        this.items = items;
    }

    /**
     * Возвращает список значений для элементов для отображения в списке выбора.
     *
     * @return Список значений
     */
    @Override
    public List<SelectorItem> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return "StaticStore{" +
                "items=" + items +
                '}';
    }

    /**
     * Nothing to initialize: the items are fully defined by the template.
     */
    @Override
    public void init(ModelEnvironment environment) {

    }
}
