/*
 * Static helpers that resolve action parameters against an ActionContext or a plain map. A
 * parameter string first has its ${name} placeholders substituted. If the result then looks like a
 * variable name (an ASCII letter or '#' first), it is looked up through the context chain;
 * otherwise the text itself is the value. The typed getters parse that resolved text, and the
 * remaining helpers build or convert variable maps of InputElement values keyed by element key,
 * with "#sum" handled apart.
 */
package ru.torteza.input.model.advanced.actions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.TransactionSum;

public final class ContextHelper {

    /**
     * Accepts only InputElement variables, so a plain String variable fails here even though
     * getStringParam allows it. A literal such as "12.5" does not start with a letter, so it is
     * returned as is; "abc" counts as a name and throws if it is unset.
     */
    private static String getIeOrNameValue(String name, ActionContext context) throws ExecuteException {
        if (name == null || name.isEmpty()) {
            throw new ExecuteException("Variable name not set");
        }

        name = replaceParams(name, context);

        if (isCorrectName(name)) {
            Object o = context.get(name);

            if (o instanceof InputElement) {
                InputElement ie = (InputElement) o;
                return ie.getValue();
            } else {
                throw new ExecuteException("Variable " + name + " has wrong type: " + ((o != null) ? o.getClass().getSimpleName() : "null"));
            }
        }

        return name;
    }

    public static double getDoubleParam(String name, ActionContext context) throws ExecuteException {
        String strValue = getIeOrNameValue(name, context);

        try {
            // The length is checked on the resolved text, so "1234567890.12345" (16 characters) is
            // refused; this ExecuteException is not caught by the NumberFormatException handler
            // below.
            if (strValue.length() > 15) {
                throw new ExecuteException("Too big value");
            }

            // A comma decimal separator is accepted: "12,5" parses as 12.5.
            return Double.parseDouble(strValue.replace(',','.'));
        } catch (NumberFormatException ex) {
            throw new ExecuteException("DoubleParam. Error type conversion" + name + "->" + strValue, ex);
        }
    }

    /**
     * Unlike getDoubleParam, this applies no length limit.
     */
    public static float getFloatParam(String name, ActionContext context) throws ExecuteException {
        String strValue = getIeOrNameValue(name, context);

        try {
            return Float.parseFloat(strValue.replace(',','.'));
        } catch (NumberFormatException ex) {
            throw new ExecuteException("FloatParam. Error type conversion" + name + "->" + strValue, ex);
        }
    }

    /**
     * No comma replacement and no decimal part: both "12,5" and "12.5" end in ExecuteException.
     */
    public static int getIntParam(String name, ActionContext context) throws ExecuteException {
        String strValue = getIeOrNameValue(name, context);

        try {
            return Integer.parseInt(strValue);
        } catch (NumberFormatException ex) {
            throw new ExecuteException("IntParam. Error type conversion " + name + "->" + strValue, ex);
        }
    }

    /**
     * Values outside -32768..32767, such as "40000", raise NumberFormatException and come back as
     * ExecuteException.
     */
    public static short getShortParam(String name, ActionContext context) throws ExecuteException {
        String strValue = getIeOrNameValue(name, context);

        try {
            return Short.valueOf(strValue).shortValue();
        } catch (NumberFormatException ex) {
            throw new ExecuteException("ShortParam. Error type conversion " + name + "->" + strValue, ex);
        }
    }

    public static String getStringParam(String name, ActionContext context) throws ExecuteException {
        if (name == null || name.isEmpty()) {
            throw new ExecuteException("Variable name not set");
        }

        // replaceParams calls back into this method for each placeholder, so a placeholder inside
        // a name is resolved before the name is looked up.
        name = replaceParams(name, context);

        if (isCorrectName(name)) {
            Object o = context.get(name);

            if (o instanceof InputElement) {
                InputElement ie = (InputElement) o;
                return ie.getValue();
            } else if (o instanceof String) {
                return (String) o;
            } else {
                throw new ExecuteException("Variable " + name + " has wrong type: " + ((o != null) ? o.getClass().getSimpleName() : "null"));
            }
        }
        //если переменная уже заполнена значением
        return name;
    }

    //возвращает строковое значение, даже если имя переменной не найдено в глобальном контексте
    public static String getStringParam2(String name, ActionContext context) throws ExecuteException {
        // Unlike getStringParam, no ${} substitution is done, and an unset variable name yields
        // the name rather than an error.
        if (name == null || name.isEmpty()) {
            throw new ExecuteException("Variable name not set");
        }

        if (isCorrectName(name)) {
            Object o = context.get(name);

            if (o == null) {
                //если переменная уже заполнена значением
                return name;
            } else if (o instanceof InputElement) {
                InputElement ie = (InputElement) o;
                return ie.getValue();
            } else if (o instanceof String) {
                return (String) o;
            } else {
                throw new ExecuteException("Variable " + name + " has wrong type: " + o.getClass().getName());
            }
        }
        //если переменная уже заполнена значением
        return name;
    }

    /**
     * String variables and literals are wrapped in a new InputElement, built from the text in all
     * five string arguments with null and 0 for the rest, so changes to that wrapper do not reach
     * the context.
     */
    public static InputElement getIEParam(String name, ActionContext context) throws ExecuteException {
        if (name == null || name.isEmpty()) {
            throw new ExecuteException("Variable name not set");
        }

        name = replaceParams(name, context);

        if (isCorrectName(name)) {
            Object o = context.get(name);

            if (o instanceof InputElement) {
                return (InputElement) o;
            } else if (o instanceof String) {
                String s = (String) o;
                return new InputElement(s, s, null, s, s, s, 0);
            } else {
                throw new ExecuteException("Variable " + name + " has wrong type: " + ((o != null) ? o.getClass().getSimpleName() : "null"));
            }
        }

        return new InputElement(name, name, null, name, name, name, 0);
    }

    /**
     * With a null or literal name, the element is returned unchanged; with a valid name whose
     * variable is unset or not an InputElement, this throws. No placeholder substitution is
     * applied to the name.
     */
    public static InputElement inheritFlagReceivedFromServer(InputElement element, String name, ActionContext context) throws ExecuteException {
        if (name != null && isCorrectName(name)) {
            Object o = context.get(name);
            if (o instanceof InputElement) {
                int flags = ((InputElement) o).getFlags();
                // copy the "received from server" flag from the source element
                if ((flags & InputElement.FLAG_RECEIVED_FROM_SERVER) != 0) {
                    element.addFlag(InputElement.FLAG_RECEIVED_FROM_SERVER);
                }
            }
            else{
                String varName = (o != null) ? o.getClass().getSimpleName() : "null";
                throw new ExecuteException(name + " variable is not the appropriate type: " + varName);
            }
        }
        return element;
    }

    /**
     * Null maps count as empty, and on duplicate keys the value from data2 wins in the new map.
     */
    public static Map<String, Object> mergeData(Map<String, Object> data1, Map<String, Object> data2) {
        Map<String, Object> result = new HashMap<>();

        if (data1 != null) {
            result.putAll(data1);
        }

        if (data2 != null) {
            result.putAll(data2);
        }

        return result;
    }

    /**
     * Changes data in place; a later element whose key repeats an earlier one replaces it.
     */
    public static void mergeData(Map<String, Object> data, List<InputElement> elements) {
        if (data != null && elements != null) {
            for (InputElement el : elements) {
                data.put(el.getKey(), el);
            }
        }
    }

    /**
     * Elements overwrite map entries with the same key, and neither input is modified.
     */
    public static Map<String, Object> createData(Map<String, Object> data, List<InputElement> elements) {
        Map<String, Object> result = new HashMap<>();

        if (data != null) {
            result.putAll(data);
        }

        if (elements != null) {
            for (InputElement el : elements) {
                result.put(el.getKey(), el);
            }
        }

        return result;
    }

    public static Map<String, Object> createData(List<InputElement> elements) {
        return createData(null, elements);
    }

    /**
     * Repeats until a pass finds no placeholder, innermost first, because the pattern allows no
     * '$', '{' or '}' inside: with b="x", "${a${b}}" becomes "${ax}", and the next pass resolves
     * ax.
     */
    public static String replaceParams(String request, ActionContext context) throws ExecuteException {
        if (!request.contains("${")) {
            return request;
        }

        Set<String> params;
        while (!(params = getParams(request)).isEmpty()) {
            for (String param : params) {
                request = request.replace("${" + param + "}", getStringParam(param, context));
            }
        }
        return request;
    }

    /**
     * Unlike the context version, an unset or literal name is replaced by the bare name: "${id}"
     * with no id becomes "id".
     */
    public static String replaceParams(String request, Map<String, Object> data) throws ExecuteException {
        if (!request.contains("${")) {
            return request;
        }

        Set<String> params;
        while (!(params = getParams(request)).isEmpty()) {
            for (String param : params) {
                String value = param;
                if (isCorrectName(param)) {
                    Object o = data.get(param);
                    if (o != null) {
                        if (o instanceof InputElement) {
                            InputElement ie = (InputElement) o;
                            value = ie.getValue();
                        } else if (o instanceof String) {
                            value = (String) o;
                        } else {
                            throw new ExecuteException("Variable " + param + " has wrong type: " + o.getClass().getName());
                        }
                    }
                }

                request = request.replace("${" + param + "}", value);
            }
        }
        return request;
    }

    /**
     * A set is returned, and String.replace swaps every occurrence, so a placeholder that appears
     * several times is handled in one step.
     */
    private static Set<String> getParams(String request) {
        Set<String> vars = new HashSet<>();
        Matcher m = Pattern.compile("\\$\\{([^\\$\\{\\}]+)\\}").matcher(request);
        while (m.find()) {
            vars.add(m.group(1));
        }

        return vars;
    }

    /**
     * Requires a non-empty map whose "#sum" is a TransactionSum and whose every other value is an
     * InputElement.
     */
    public static void checkData(Map<String, Object> data) throws Exception {
        if (data == null || data.isEmpty()) {
            throw new Exception("Data not set");
        }

        Object obj = data.get("#sum");
        if (!(obj instanceof TransactionSum)) {
            throw new Exception("Variable #sum has wrong data type ");
        }

        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String key = entry.getKey();

            if ("#sum".equals(key)) {
                continue;
            }

            obj = entry.getValue();

            if (!(obj instanceof InputElement)) {
                throw new Exception("Data " + key + " has wrong type: " + obj.getClass().getSimpleName());
            }
        }
    }

    /**
     * Skips "#sum" and silently drops any value that is not an InputElement; the order follows the
     * map's own iteration.
     */
    public static List<InputElement> convert(Map<String, Object> data) {
        List<InputElement> result = new LinkedList<>();

        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String key = entry.getKey();

            if ("#sum".equals(key)) {
                continue;
            }

            Object obj = entry.getValue();
            if (obj instanceof InputElement) {
                result.add((InputElement) obj);
            }
        }

        return result;
    }

    /**
     * LinkedHashMap keeps the list order; for a repeated key the last element wins but it stays at
     * the first element's position.
     */
    public static Map<String, InputElement> convert(List<InputElement> data) {
        Map<String, InputElement> result = new LinkedHashMap<>();

        if (data != null) {
            for (InputElement el : data) {
                result.put(el.getKey(), el);
            }
        }

        return result;
    }

    /**
     * "amount" and "#sum" pass, while "100", "_x" and "" do not.
     */
    private static boolean isCorrectName(String name) {
        return name.matches("^[a-zA-Z]{1}.*$") || name.startsWith("#");
    }
}
