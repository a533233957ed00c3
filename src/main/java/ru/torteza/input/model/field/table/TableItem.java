/*
 * One table row that pairs its source Data with named InputElements and an optional map of custom
 * values. getValue turns the elements into one display string that joins each element's title, or
 * its raw key or value, in map iteration order.
 */
package ru.torteza.input.model.field.table;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;

public class TableItem implements Serializable {

	static final long serialVersionUID = 0;

	private Data data;
	/**
	 * The default LinkedHashMap keeps insertion order, and getValue uses that order; setElements
	 * can replace it with any map.
	 */
	private Map<String, InputElement> elements = new LinkedHashMap<String, InputElement>();

	private Map<String, Object> customData;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public Map<String, InputElement> getElements() {
		return elements;
	}

	public void setElements(Map<String, InputElement> elements) {
		this.elements = elements;
	}

	public Map<String, Object> getCustomData() {
		return customData;
	}

	public void setCustomData(Map<String, Object> customData) {
		this.customData = customData;
	}

	/**
	 * For each element, a non-null key title replaces the key and a non-null value title replaces
	 * the value. For example, elements (keyTitle "Name", value "1") and (key "b", value "2") give
	 * " Name: 1,  b: 2". An empty map gives "".
	 */
	public String getValue() {
		StringBuilder sb = new StringBuilder();
		int count = elements.entrySet().size();
		int current = 0;

		for (Map.Entry<String, InputElement> e : elements.entrySet()) {
			String key = e.getValue().getKey();
			if (e.getValue().getKeyTitle() != null) {
				key = e.getValue().getKeyTitle();
			}

			String value = e.getValue().getValue();
			if (e.getValue().getValueTitle() != null) {
				value = e.getValue().getValueTitle();
			}

			sb.append(" ").append(key).append(": ").append(value);

			// Counts the entries already written so that no separator follows the last one.
			if (++current < count)
				sb.append(", ");
		}

		return sb.toString();
	}

	@Override
	public String toString() {
		return "TableItem{" + "data=" + data + ", elements=" + elements + '}';
	}

}
