/*
 * Static helpers that move between a data map of String to Object and lists or maps of
 * InputElement. In that map, keys starting with "#" are service entries and InputElement values
 * are input fields. The filtering helpers drop service keys and non-element values; the merge
 * helpers write elements back under their own keys. Other helpers fill "${key}" placeholders in
 * help text from the map, fetch an element with an empty default, and pick a main display value.
 * None of them copies elements, so callers receive the same InputElement objects that the maps
 * hold.
 */
package ru.torteza.input.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.torteza.input.model.advanced.configuration.SoftwareType;

public final class StoreHelper {

    /**
     * Result order follows the map's iteration order. A null map, or a null key, throws
     * NullPointerException here, unlike in clear.
     */
    public static List<InputElement> convert(Map<String, Object> data)
    {
        List<InputElement> result = new LinkedList<>();
        for (Map.Entry<String, Object> e : data.entrySet())
        {
            if (e.getKey().startsWith("#"))
            {
                continue;
            }
            if (e.getValue() == null || !(e.getValue() instanceof InputElement))
            {
                continue;
            }
            result.add((InputElement) e.getValue());
        }
        return result;
    }

    /**
     * Maps each field key to the raw value, not to valueTitle. A null value is kept as a null
     * entry.
     */
    public static Map<String, String> convertDep(Map<String, Object> data)
    {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, Object> e : data.entrySet())
        {
            if (e.getKey().startsWith("#"))
            {
                continue;
            }
            if (e.getValue() == null || !(e.getValue() instanceof InputElement))
            {
                continue;
            }
            result.put(e.getKey(), ((InputElement) e.getValue()).getValue());
        }
        return result;
    }

    /**
     * Uses the same filter as convert, but into a HashMap, so no order is kept.
     */
    public static Map<String, InputElement> convertD(Map<String, Object> data)
    {
        Map<String, InputElement> result = new HashMap<>();
        for (Map.Entry<String, Object> e : data.entrySet())
        {
            if (e.getKey().startsWith("#"))
            {
                continue;
            }
            if (e.getValue() == null || !(e.getValue() instanceof InputElement))
            {
                continue;
            }
            result.put(e.getKey(), (InputElement) e.getValue());
        }
        return result;
    }

    /**
     * A LinkedHashMap keeps the input order, and getMainValue depends on this when it falls back
     * to the first field. Null or empty input gives an empty map instead of an exception.
     */
    public static Map<String, InputElement> clear(Map<String, Object> data)
    {
        Map<String, InputElement> result = new LinkedHashMap<>();
        if (data == null || data.isEmpty())
        {
            return result;
        }
        for (Map.Entry<String, Object> e : data.entrySet())
        {
            String key = e.getKey();

            // Пропускаем null-ключи и служебные ключи, начинающиеся с "#"
            if (key == null || key.startsWith("#"))
            {
                continue;
            }

            if (e.getValue() instanceof InputElement)
            {
                result.put(key, (InputElement) e.getValue());
            }
        }
        return result;
    }

    /**
     * Each element is stored under its own key, so a later element with the same key replaces an
     * earlier one.
     */
    public static void mergeData(Map<String, Object> data, List<InputElement> elements)
    {
        if (data == null || elements == null)
        {
            return;
        }
        for (InputElement el : elements)
        {
            data.put(el.getKey(), el);
        }
    }
    
    /**
     * Every entry of result overwrites data. When both the old and the new value are elements, the
     * old keyTitle is first copied onto the new element, which mutates the object inside result.
     */
    public static void mergeVerifyResult(Map<String, Object> data, Map<String, Object> result)
    {
        if (data == null || result == null)
        {
            return;
        }
        for (Map.Entry<String, Object> entry : result.entrySet())
        {
            // Если дата содержит тот же ключ, то нужно сохранить keyTitle
            if(data.get(entry.getKey()) instanceof InputElement 
                    && entry.getValue() instanceof InputElement)
            {
                InputElement newValue = (InputElement)(entry.getValue());
                InputElement oldValue = (InputElement)(data.get(entry.getKey()));
                newValue.setKeyTitle(oldValue.getKeyTitle());
            }
            data.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Null input gives null, not an empty map. With duplicate keys, the last element wins.
     */
    public static Map<String, InputElement> convert(List<InputElement> elements)
    {
        if (elements == null)
        {
            return null;
        }
        Map<String, InputElement> data = new HashMap<>();
        for (InputElement ie : elements)
        {
            data.put(ie.getKey(), ie);
        }
        return data;
    }

    /**
     * Same as the list convert, but typed as an Object map so the result can be passed to the
     * data-map helpers.
     */
    public static Map<String, Object> convertObj(List<InputElement> elements)
    {
        if (elements == null)
        {
            return null;
        }
        Map<String, Object> data = new HashMap<>();
        for (InputElement ie : elements)
        {
            data.put(ie.getKey(), ie);
        }
        return data;
    }

    /**
     * Applies no filtering, so service entries and null values pass through.
     */
    public static List<InputElement> convertNoClear(Map<String, InputElement> data)
    {
        List<InputElement> result = new LinkedList<>();
        for (Map.Entry<String, InputElement> e : data.entrySet())
        {
            result.add(e.getValue());
        }
        return result;
    }
    
    /**
     * Collects the names inside ${...}, where names consist of word characters, '#', '-' or '.'.
     * For example, "Pay ${id1} to ${#acc.no}" gives {"id1", "#acc.no"}, while "${a b}" gives
     * nothing. Duplicate names collapse, and a null template gives an empty set.
     */
    public static Set<String> parceTemplate(String template) {
        if(template == null) {
            template = "";
        }
        Set<String> set = new HashSet<>();
        Matcher m = Pattern.compile("\\$\\{((\\w|#|-|\\.)+)\\}").matcher(template);
        while (m.find()) {
            set.add(m.group(1));
        }
        return set;
    }

    /**
     * An element supplies its valueTitle, or its value if the title is null; a String entry is
     * used as is. Placeholders with no value are left in place. For example, "Card ${id1}" with
     * id1's valueTitle "Visa" becomes "Card Visa".
     */
    public static Map<SoftwareType, String> processHelpTemplate(String template, Map<String, Object> data) {
        if(template == null || data == null) {
            return null;
        }
        Set<String> keys = parceTemplate(template);
        for(String key: keys) {
            Object obj =  data.get(key); 
            String value = null;
            if(obj instanceof InputElement) {
                InputElement ie = (InputElement) obj;
                value = ie.getValueTitle() == null ? ie.getValue() : ie.getValueTitle();
            } else if(obj instanceof String) {
                value =  (String) obj; 
            }
            if(value != null) {
                // quoteReplacement makes '$' and '\' in the value literal text instead of group
                // references.
                template = template.replaceAll("\\$\\{"+ key +"\\}", Matcher.quoteReplacement(value));
            }
        }
        
        // The text is stored only under SoftwareType.Any.
        Map<SoftwareType, String> map = new ConcurrentHashMap<SoftwareType, String>();
        map.put(SoftwareType.Any, template);
        return map;
    }

    /**
     * Возвращает данные без системных полей:<br>
     * полей, чье имя начинается с "#", а также "selected", "summ",<br>
     * "allow-change-state" и "editable".
     */
    public static Map<String, Object> clearMulti(Map<String, Object> data) {
        Map<String, Object> result = new LinkedHashMap<>();
        
        // A null map, or a null key, throws NullPointerException. Unlike clear, this keeps values
        // of any type, in input order.
        for (Map.Entry<String, Object> e : data.entrySet())
        {
            String key = e.getKey();
            if (key.startsWith("#") || "selected".equals(key) || "summ".equals(key) 
                    || "allow-change-state".equals(key) || "editable".equals(key))
            {
                continue;
            }
            result.put(e.getKey(), e.getValue());
        }
        
        return result;
    }
    
    /**
     * Returns the stored element itself, so changes to it show in the map. Otherwise a new
     * placeholder is returned that is never added to the map.
     */
    public static InputElement getElement(String key, Map<String, Object> data) {
        InputElement ie = 
                new InputElement(key, "", "", "", 0); //value, originalValue, valueTitle = ""
        if(data.get(key) != null && data.get(key) instanceof InputElement) {
            ie = (InputElement) data.get(key);
        }
        return ie;
    }
    
    /**
     * Also returns the placeholder when the key is mapped to null. The placeholder is not stored.
     */
    public static InputElement getElement2(String key, Map<String, InputElement> data) {
        InputElement ie = data.get(key);
        if(ie == null) {
            ie = new InputElement(key, "", "", "", 0); //value, originalValue, valueTitle = ""
        }
        return ie;
    }
    
    /**
     * Prefers "id1", then "id2", then the first remaining field in input order, and returns
     * "undef" when there are no fields. For example, a map holding only "#x" and "id2" yields
     * id2's valueTitle. The result can be null if that title is null.
     */
    public static String getMainValue(Map<String, Object> data) {
        
        Map<String, InputElement> cl = StoreHelper.clear(data);
        
        if(cl.isEmpty()) return "undef";
        
        InputElement ie = cl.get("id1");
        if(ie==null) {
            ie = cl.get("id2");
        }
        if(ie==null) {
            ie = cl.values().iterator().next();
        }
        return ie.getValueTitle();
    }
}
