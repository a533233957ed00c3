/*
 * A selector input field whose choices come from a pluggable ItemsStore. init forwards the
 * environment to the store, and getItems reads from it, so a store must be set, normally through
 * JSON, before either is called. The items follow the store's own caching. selectedIndex is only
 * stored and returned.
 */
package ru.torteza.input.model.field.selector;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.FieldType;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.InitException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class SelectorField extends IdentityField {

    public static final long serialVersionUID = 0L;
    private ItemsStore store;
    private Integer selectedIndex;

    public SelectorField() {
        setType(FieldType.Selector);
    }

    /**
     * This is excluded from JSON because the items are derived; the store itself is serialized
     * instead, with its type name.
     */
    @JsonIgnore
    public List<SelectorItem> getItems() {
        return store.getItems();
    }

    public ItemsStore getStore() {
        return store;
    }

    public void setStore(ItemsStore store) {
        this.store = store;
    }

    public void setSelectedIndex(Integer selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public Integer getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void init(ModelEnvironment environment) throws InitException {
        // Errors from the store, such as a DataStore whose key has no list, propagate unchanged.
        store.init(environment);
    }


    @Override
    public String toString() {
        return "SelectorField{" +
                "store=" + store +
                ", selectedIndex=" + selectedIndex +
                '}';
    }
}
