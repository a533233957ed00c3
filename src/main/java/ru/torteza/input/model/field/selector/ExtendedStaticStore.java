package ru.torteza.input.model.field.selector;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.StoreHelper;
import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;

/**
 * Класс для хранения значений для списка выбора. Статические данные задаются в шаблоне.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExtendedStaticStore implements ItemsStore {

    /**
     * Static items whose help text may be filled in, per software type, from model data during
     * init.
     */
    final static long serialVersionUID = 0L;
    private List<SelectorItem> items;

    /**
     * Конструктор, используемый для сериализации из JSON.
     *
     * @param items - элементы списка с описанием их значений
     */
    @JsonCreator
    public ExtendedStaticStore(@JsonProperty("items") List<SelectorItem> items) {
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

    public void setItems(List<SelectorItem> items) {
        this.items = items;
    }


    @Override
    public String toString() {
        return "StaticStore{" +
                "items=" + items +
                '}';
    }

    /**
     * Null items make init a no-op. For each item the help template for the current software type
     * is processed with the environment data; blank or missing templates leave the item's help
     * unchanged.
     */
    @Override
    public void init(ModelEnvironment environment) {
        if (items == null) {
            return;
        }
        for (SelectorItem si : items) {
            String tpl = si.getHelpTplBySoftwateType().get(RuntimeConfiguration.getInstance().getSoftwareType());
            if (tpl != null && !tpl.trim().isEmpty()) {
                si.setHelpBySoftwareType(StoreHelper.processHelpTemplate(tpl, environment.getData()));
            }
        }
    }
}
