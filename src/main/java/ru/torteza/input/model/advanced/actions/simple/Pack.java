/*
 * Groups context entries under one key, in one of two modes chosen by type. In "nested" mode the
 * Data objects named in the comma-separated elements list are collected into a list. That list
 * either replaces the entry under key or, when additive, is appended to the list already there. In
 * "data" mode the InputElements named in elements are merged into the Data under key, which is
 * created empty if absent. Both modes end with context.execute; any other type fails.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.StoreHelper;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Pack implements ActionElement {

    public static final long serialVersionUID = 0L;

    private String type;
    /**
     * Never null: setKey turns null into an empty string.
     */
    private String key = "";
    /**
     * Comma-separated context names, used exactly as split, so "a, b" looks up " b" with its
     * leading space.
     */
    private String elements;
    private boolean additive;

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public void setKey(String key) {
        if (key == null) {
            key = "";
        }
        this.key = key;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getElements() {
        return elements;
    }

    public void setElements(String elements) {
        this.elements = elements;
    }

    public boolean isAdditive() {
        return additive;
    }

    public void setAdditive(boolean additive) {
        this.additive = additive;
    }

    @Override
    public String toString() {
        return "Pack{" + "type=" + type + ", key=" + key + '}';
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        if ("nested".equals(type)) {
            List<Data> nd = new LinkedList<Data>();
            String[] keys = elements.split(",");
            for (String s : keys) {
                Object data = context.getData().get(s);
                // Names that are absent or do not hold Data are skipped.
                if (data instanceof Data) {
                    nd.add((Data) data);
                }
            }
            if (additive) {
                Object data = context.get(key);
                // Additive mode needs an existing list under key and appends to that list in
                // place.
                if (!(data instanceof List)) {
                    throw new ExecuteException("Nested data does not contain a key " + key);
                }
                List<Data> dt = (List<Data>) data;
                dt.addAll(nd);
            } else {
                context.put(key, nd);
            }
        } else if ("data".equals(type)) {
            Object data = context.getData().get(key);

            if (data == null) {
                data = new Data(new LinkedList<>());
            }

            if (!(data instanceof Data)) {
                throw new ExecuteException("" + data + " is not Data");
            }
            Data dt = (Data) data;

            // Context elements go into the map under their context names, replacing any same-named
            // attribute; the map is then converted back and the Data is stored again under key.
            Map<String, InputElement> attrs = StoreHelper.convert(dt.getElements());
            String[] keys = elements.split(",");
            for (String s : keys) {
                Object el = context.getData().get(s);
                if (el instanceof InputElement) {
                    attrs.put(s, (InputElement) el);
                }
            }
            dt.setElements(StoreHelper.convertNoClear(attrs));
            context.put(key, dt);
        } else {
            throw new ExecuteException("Unknown pack type");
        }
        context.execute();
    }
}
