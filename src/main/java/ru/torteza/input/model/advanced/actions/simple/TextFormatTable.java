/*
 * Renders a template once for each row of a list stored in the context, writes the joined text
 * under key, then continues the script. The placeholder names come from StoreHelper.parceTemplate.
 * For each row that has elements and passes the filter, every ${name} is replaced with the row's
 * value title, or its value when the title is empty, or defaultValue when nothing usable is found.
 * Row results are appended with no separator.
 */
package ru.torteza.input.model.advanced.actions.simple;

import java.util.List;
import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.StoreHelper;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * записвает в переменную содержимое шаблона, заполненное из данных, записанных в массив по итогам работы forEach
 * работает аналогично {@link ru.torteza.input.model.advanced.actions.simple.TextFormat} только форматирует массив,
 * полученный в результате {@link ru.torteza.input.model.advanced.actions.compound.ForEach}
 * Пример использования
 *  "actions": [
 *  { "token": "TextFormatTable",  "inputData": "#debts", "template": "UI PL SPENS1: ${PRINT} UI PL SPENS2: ${PRINT}", "key": "#target"}
 *  ]
 */

public class TextFormatTable implements ActionElement {
    public static final long serialVersionUID = 0L;
    private String key;
    private String template;
    private String inputData;
    /**
     * Semicolon-separated conditions checked against each row before it is rendered.
     */
    private String filter;

    private String defaultValue;

    public TextFormatTable() {
    }

    public String getInputData() {
        return inputData;
    }

    // Ключ переменной, которую заполняем
    public String getKey() {
        return key;
    }

    // шаблон
    public String getTemplate() {
        return template;
    }

    public void setInputData(String inputData) {
        this.inputData = inputData;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    // значение, если поле не получено или равно пустой строке
    public String getDefaultValue() {
        return defaultValue;
    }

    // обработка параметров по значению, как в forEach
    public String getFilter() {
        return filter;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        if (key == null) {
            throw new ExecuteException("Key not set");
        }
        if (template == null) {
            throw new ExecuteException("Template not set");
        }
        if (inputData == null) {
            throw new ExecuteException("InputData not set");
        }

        // Placeholder names are parsed once and reused for every row.
        java.util.Set<String> keys = StoreHelper.parceTemplate(template);
        Object data = context.getData().get(inputData);

        StringBuilder sb = new StringBuilder();
        if (data instanceof List) {
            List<Data> nd = (List) data;
            for (Data d : nd) {
                // Each row starts from a fresh copy of the template, so one row's values never
                // carry into the next.
                String wt = template;
                if (d.getElements() != null) {
                    if (isFilterCorrect(d.getElements())) {
                        Map<String, InputElement> items = StoreHelper.convert(d.getElements());

                        for (String k : keys) {
                            InputElement ie = items.get(k);
                            String value = null;
                            if (ie != null) {
                                if (ie.getValueTitle() != null && !ie.getValueTitle().isEmpty()) {
                                    value = "" + ie.getValueTitle();
                                } else {
                                    value = "" + ie.getValue();
                                }
                            }
                            if (value == null || value.trim().isEmpty()) {
                                // Without a defaultValue the placeholder is left empty.
                                value = defaultValue != null ? defaultValue : "";
                            }
                            // String.replace changes every occurrence, so a name used twice in the
                            // template gets the same value twice.
                            wt = wt.replace("${" + k + "}", value);
                        }
                        // Example: template "A:${X};" over rows with X=1 and X=2 gives "A:1;A:2;".
                        sb.append(wt);
                    }
                }
                // если нет элементов, то ничего не делаем
            }
            // An empty list, or one where every row is skipped, still writes an element holding an
            // empty string.
            context.put(key, new InputElement(key, "", sb.toString()));
            context.execute();
        } else {
            // A missing or non-list inputData ends here, before anything is written to the
            // context.
            throw new ExecuteException("" + data + " is not NestedData");
        }
    }

    /**
     * Returns true for a null or blank filter. Each condition is split on "=". "k=v" requires the
     * value to equal v, while "k=" or a bare "k" requires a non-null value that is blank after
     * trimming. A row lacking k, or holding a null element under k, fails.
     */
    private boolean isFilterCorrect(List<InputElement> elements) {
        String localFilter = filter;
        if (localFilter != null && !localFilter.trim().isEmpty()) {
            String[] split = localFilter.split("\\;");
            Map<String, InputElement> map = StoreHelper.convert(elements);
            for (String s : split) {
                String[] split1 = s.split("=");
                if (!map.containsKey(split1[0])) {
                    return false;
                } else if (map.get(split1[0]) == null) {
                    return false;
                } else if (split1.length == 1) {
                    if (map.get(split1[0]).getValue() == null || !map.get(split1[0]).getValue().trim().isEmpty()) {
                        return false;
                    }
                } else if (split1.length == 2) {
                    if (!split1[1].equals(map.get(split1[0]).getValue()))
                        return false;
                }
            }
            return true;
        }
        return true;
    }
}
