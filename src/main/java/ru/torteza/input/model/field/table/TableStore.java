package ru.torteza.input.model.field.table;

import java.io.Serializable;
import java.util.List;

import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.InitException;

/**
* Хранилище табличных данных,
* Предназначено для обеспечения табличными данными контрола Таблица.
*/ 
public interface TableStore extends Serializable {
	
	/**
	 * Called before getTableItems to bind the store to the model environment.
	 */
	public void init(ModelEnvironment environment) throws InitException;
	
	/**
	 * May return null when the store has no rows available.
	 */
	public List<TableItem> getTableItems();
}
