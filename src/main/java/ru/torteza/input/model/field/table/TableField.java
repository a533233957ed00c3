/*
 * A Table field that hands out its rows through a pluggable TableStore and keeps display settings:
 * selected row, read-only flag, empty-table text and columns. The store must be set with setStore
 * before init or getTableItems is called. init passes the environment to the store, which then
 * supplies the rows.
 */
package ru.torteza.input.model.field.table;

import java.util.List;

import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.FieldType;
import ru.torteza.input.model.field.IdentityField;
import ru.torteza.input.model.field.InitException;

public class TableField extends IdentityField {

    public static final long serialVersionUID = 0;

    /**
     * No store is set by default; it must be provided through setStore.
     */
    private TableStore store;

    /**
     * Held as boxed values, so the selected index and the read-only flag may be null, meaning they
     * are unset.
     */
    private Integer selectedIndex;

    private Boolean readonly;

    private String emptyText;

    private List<TableColumn> columns;

    public TableField() {
        super();
        this.setType(FieldType.Table);

    }

    public List<TableItem> getTableItems() {
        // Passes the call straight to the store, so the result depends on the store type: a
        // TableDataStore returns null before init.
        return store.getTableItems();
    }

    public void setStore(TableStore store) {
        this.store = store;
    }

    public void setSelectedIndex(Integer selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public Integer getSelectedIndex() {
        return selectedIndex;
    }

    public Boolean isReadonly() {
        return readonly;
    }

    public void setReadonly(Boolean readonly) {
        this.readonly = readonly;
    }

    public List<TableColumn> getColumns() {
        return columns;
    }

    public void setColumns(List<TableColumn> columns) {
        this.columns = columns;
    }

    @Override
    public void init(ModelEnvironment environment) throws InitException {
        // Passes the environment on and lets any InitException from the store propagate to the
        // caller.
        store.init(environment);
    }

    public String getEmptyText() {
        return emptyText;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    @Override
    public String toString() {
        return "TableField{" +
                "store=" + store +
                ", selectedIndex=" + selectedIndex +
                ", readonly=" + readonly +
                ", emptyText=" + emptyText +
                ", columns=" + columns +
                '}';
    }
}
