/*
 * Adds up one numeric field across the rows of a list stored in the context, writes the total as a
 * new InputElement under resultKey, then continues. Each row is a Data whose elements are turned
 * into a map by key. Rows with no elements, rows that fail the filter, and rows that lack the key
 * or hold a blank value add nothing. Values may use a comma as the decimal mark.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.StoreHelper;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * Действие, вычисляющее сумму значений элементов созданных в результате выполнения блока
 * {@link ru.torteza.input.model.advanced.actions.compound.ForEach forEach}. "Сложить" можно все значения, или
 * оставить только те значения, которые соответствуют указанному фильтру. Результат сохраняется в InputElement
 * с id = resultKey.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Sum implements ActionElement {
    public static final long serialVersionUID = 0L;
    private String key;
    private String resultKey;
    /**
     * Context key of the list to sum over; anything that is not a List, including a missing key,
     * is an error.
     */
    private String inputData;
    /**
     * Semicolon-separated conditions that must all hold, such as "type=fee;name!=".
     */
    private String filter;

    public Sum() {
    }

    public String getFilter() {
        return filter;
    }

    public String getInputData() {
        return inputData;
    }

    public String getKey() {
        return key;
    }

    public String getResultKey() {
        return resultKey;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setInputData(String inputData) {
        this.inputData = inputData;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setResultKey(String resultKey) {
        this.resultKey = resultKey;
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        if (key == null) {
            throw new ExecuteException("Key not set");
        }
        if (resultKey == null) {
            throw new ExecuteException("Result key not set");
        }
        if (inputData == null) {
            throw new ExecuteException("InputData not set");
        }
        Object data = context.getData().get(inputData);
        if (!(data instanceof List)) {
            throw new ExecuteException("" + data + " is not NestedData");
        }
        // The total is kept as a BigDecimal, so no kopeck is lost on the way.
        BigDecimal sum = BigDecimal.ZERO;

        List<Data> nd = (List) data;
        for (Data d : nd) {
            Map<String, InputElement> map = StoreHelper.convert(d.getElements());
            if (d.getElements() != null) {
                if (isFilterCorrect(map)) {
                    InputElement ie = map.get(key);
                    if (ie != null) {
                        try {
                            String value = ie.getValue();
                            if (value != null && !value.trim().isEmpty()) {
                                // The comma is swapped for a dot first, so "1,5" is parsed as 1.5.
                                // Text such as "abc" raises NumberFormatException and stops the
                                // action.
                                sum = sum.add(BigDecimal.valueOf(Double.parseDouble(value.replace(',', '.'))));
                            }
                        } catch (NumberFormatException e) {
                            throw new ExecuteException("Invalid value of the sum", e);
                        }
                    }
                }
            }
            // если нет элементов, то ничего не делаем
        }
        // The result is written with Double.toString, for example 3 + 1.5 gives "4.5".
        context.put(resultKey, new InputElement(resultKey, "", Double.toString(sum.doubleValue())));
        context.execute();
    }

    /**
     * Returns true for a null or blank filter. Each condition is split on "=" or "!=". "k=v" needs
     * value v, and "k!=v" needs anything but v. "k=" or a bare "k" needs an empty or blank value,
     * and "k!=" needs a non-blank one. A row without element k fails any condition on it.
     */
    private boolean isFilterCorrect(Map<String, InputElement> map) {
        String localFilter = filter;
        if (localFilter != null && !localFilter.trim().isEmpty()) {
            String[] split = localFilter.split("\\;");
            for (String s : split) {
                String[] split1 = s.split("=|(!=)");
                InputElement ie = map.get(split1[0]);
                if (ie == null) {
                    return false;
                } else {
                    String value = ie.getValue();
                    // split drops trailing empty parts, so "k=" and "k!=" both arrive here with
                    // one part, and the operator is told apart by looking at s.
                    if (split1.length == 1) {
                        boolean matches = s.contains("!=")
                                ? value != null && !value.trim().isEmpty()
                                : value != null && value.trim().isEmpty();
                        if (!matches)
                            return false;
                    } else if (split1.length == 2) {
                        boolean matches = s.contains("!=")
                                ? !split1[1].equals(value)
                                : split1[1].equals(value);
                        if (!matches)
                            return false;
                    }
                }
            }
            return true;
        }
        return true;
    }
}
