/*
 * A TableStore whose rows are fixed when it is built. It returns the given list as is, and init
 * does nothing.
 */
package ru.torteza.input.model.field.table;

import java.util.List;

import ru.torteza.input.model.ModelEnvironment;

public class TableStaticStore implements TableStore {

    static final long serialVersionUID = 0;

    private final List<TableItem> items;

    public TableStaticStore(List<TableItem> items) {
        this.items  = items;
    }

    @Override
    public List<TableItem> getTableItems() {
        return items;
    }

    @Override
    public String toString() {
        return "TableStaticStore{" + "items=" + items + '}';
    }

	/**
	 * Nothing to load, since the rows were supplied at construction.
	 */
	@Override
	public void init(ModelEnvironment environment) {
	}
    
}
