/*
 * Supplies table rows from a list of Data found under `key` in the environment's data map. init
 * checks and stores that list. getTableItems then turns each Data into a TableItem once and caches
 * the result until the next init.
 */
package ru.torteza.input.model.field.table;

import java.util.LinkedList;
import java.util.List;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.StoreHelper;
import ru.torteza.input.model.field.InitException;

public class TableDataStore implements TableStore {
	
	static final long serialVersionUID = 0;

	private final String key;
	private List<Data> dataSource;
	private List<TableItem> result;

	public TableDataStore(String key) {
		this.key = key;
	}

	@Override
	public void init(ModelEnvironment environment) throws InitException {
		// Drops the cached rows so that the next getTableItems call rebuilds them from the newly
		// loaded list.
		result = null;

		Object obj = environment.getData().get(key);
		if (obj == null) {
			throw new InitException("TableDataStore " + key + " is not initialized. No data.");
		}

		if (!(obj instanceof List)) {
			throw new InitException("TableDataStore " + key + " is not initialized. Wrong type.");
		}

		dataSource = (List<Data>)obj;
	}

	@Override
	public List<TableItem> getTableItems() {
		// Before a successful init, dataSource is null and this returns null. After init, the rows
		// are built on the first call and the same list is returned afterwards.
		if (result == null && dataSource != null) {
			result = new LinkedList<TableItem>();

			for (Data d : dataSource) {
				TableItem ti = new TableItem();
				ti.setData(d);
				ti.setElements(StoreHelper.convert(d.getElements()));
				result.add(ti);
			}
		}
		return result;
	}
	
}
