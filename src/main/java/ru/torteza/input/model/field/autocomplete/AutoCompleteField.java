/*
 * Holds the settings of an auto-complete input field and links it to a DataStore that supplies its
 * suggestions. The constructor marks the field with the AutoComplete type. init lets the store
 * load its data for the model environment. When the store reports that its elements changed, init
 * removes this field's entry from the environment data, so a value chosen from the earlier list is
 * not kept.
 */
package ru.torteza.input.model.field.autocomplete;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.FieldType;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.InitException;
import ru.torteza.input.model.field.text.Keyboard;

public class AutoCompleteField extends IdentityField {
    public static final long serialVersionUID = 0;
    private DataStore dataStore;
    private Keyboard keyboard;
    private int minChars;
    private AutoCompleteOrderType orderType;
    /**
     * Jackson leaves allowCustom out of serialized JSON while it holds the default false.
     */
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    private boolean allowCustom;
    protected String exampleValue;
    private int maxItems;
    private boolean optional;

    public AutoCompleteField() {
        this.setType(FieldType.AutoComplete);
    }

    public DataStore getDataStore() {
        return this.dataStore;
    }

    public void setDataStore(DataStore dataStore) {
        this.dataStore = dataStore;
    }

    public int getMinChars() {
        return this.minChars;
    }

    public void setMinChars(int minChars) {
        this.minChars = minChars;
    }

    public Keyboard getKeyboard() {
        return this.keyboard;
    }

    public void setKeyboard(Keyboard keyboard) {
        this.keyboard = keyboard;
    }

    public boolean isOptional() {
        return this.optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public int getMaxItems() {
        return this.maxItems;
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    public AutoCompleteOrderType getOrderType() {
        return this.orderType;
    }

    public void setOrderType(AutoCompleteOrderType orderType) {
        this.orderType = orderType;
    }

    public boolean isAllowCustom() {
        return this.allowCustom;
    }

    public void setAllowCustom(boolean allowCustom) {
        this.allowCustom = allowCustom;
    }

    public String getExampleValue() {
        return this.exampleValue;
    }

    public void setExampleValue(String exampleValue) {
        this.exampleValue = exampleValue;
    }

    /**
     * dataStore must be set before init is called. elementsIsChange is read right after the
     * store's own init, so it describes that reload. The entry removed is the one keyed by this
     * field's id.
     */
    public void init(ModelEnvironment environment) throws InitException {
        this.dataStore.init(environment);
        if(this.dataStore.elementsIsChange()) {
            environment.getData().remove(this.id);
        }

    }

    /**
     * Lists the store, keyboard, minChars, optional and allowCustom.
     */
    public String toString() {
        return "AutoCompleteField{dataStore=" + this.dataStore + ", keyboard=" + this.keyboard + ", minChars=" + this.minChars + ", optional=" + this.optional + ", allowCustom=" + this.allowCustom + '}';
    }
}
