/*
 * Copies the parts of one composite value from the action context's data, found under key, into
 * the context itself and then runs the context. The type field picks the shape. "nested" expects a
 * list of Data and unpacks each entry whole. "data" expects a single Data and unpacks either all
 * of it or only the comma-separated names given in elements. Any other type, or a value of the
 * wrong shape, throws ExecuteException before the context runs.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;
import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.NestedData;
import ru.torteza.input.model.StoreHelper;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * Распаковывание сложных единиц данных 
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Unpack implements ActionElement {

	public static final String TYPE_NESTED = "nested";
	public static final String TYPE_DATA = "data";

	public static final long serialVersionUID = 0L;

	// Тип распаковки
	private String type;
	private String key = "";
	// имена полей, если требуется уникальное извлечение
	private String elements;

	public String getKey() {
		return key;
	}

	public String getType() {
		return type;
	}

	/**
	 * A null key is stored as the empty string, so key is never null when execute looks it up in
	 * the context data.
	 */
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

	@Override
	public String toString() {
		return "Unpack{" +
			"type=" + type +
			", key=" + key +
			'}';
	}

	@Override
	public void execute(ActionContext context) throws ExecuteException {

		Object dataObject = context.getData().get(key);

		// Определение типа распаковки
		if (TYPE_NESTED.equals(type)) {
			unpackNested(context, dataObject);
		} else if (TYPE_DATA.equals(type)) {
			unpackData(context, dataObject);
		} else {
			throw new ExecuteException("Unknown unpack type");
		}

		// Reached only after unpacking succeeds, so the unpacked values are already in the context
		// when it runs.
		context.execute();
	}

	/**
	 * Распаковка данных контейнера вложенных данных
	 * @param context контекст
	 * @param dataObject сложная единица данных
	 * @throws ExecuteException в случае некорректности входных данных
	 */
	private void unpackNested(ActionContext context, Object dataObject) throws ExecuteException {
		if (!(dataObject instanceof List)) {
			throw new ExecuteException(dataObject + " is not NestedData");
		}
		List<Data> data = (List<Data>) dataObject;
		for (Data dataEntry : data) {
			putDataInContext(context, dataEntry);
		}
	}

	/**
	 * Распаковка данных контейнера данных
	 * @param context контекст
	 * @param dataObject сложная единица данных
	 * @throws ExecuteException в случае некорректности входных данных
	 */
	private void unpackData(ActionContext context, Object dataObject) throws ExecuteException {
		if (!(dataObject instanceof Data)) {
			throw new ExecuteException(dataObject + " is not Data");
		}

		Data dt = (Data) dataObject;

		if (elements == null || elements.trim().isEmpty()) {
			putDataInContext(context, dt);
		} else {
			// Names are split on commas without trimming, so "a, b" looks for " b" with a leading
			// space. Each name is matched against element keys and against the nested data id; a
			// name matching neither is ignored.
			String[] keys = elements.split(",");
			if (dt.getElements() != null) {
				Map<String, InputElement> dataMap = StoreHelper.convert(dt.getElements());
				for (String s : keys) {
					if (dataMap.get(s) != null) {
						context.put(s,dataMap.get(s));
					}
				}
			}
			if (dt.getNestedData() != null) {
				for (String s : keys) {
					if (s.equals(dt.getNestedData().getId())) {
						context.put(s,dt.getNestedData().getData());
					}
				}
			}
		}
	}

	/**
	 * Puts every input element under its own key and the nested data list under the nested data
	 * id. When several Data entries are unpacked in turn, a later value with the same key replaces
	 * an earlier one.
	 */
	private void putDataInContext(ActionContext context, Data data) {
		List<InputElement> elementList = data.getElements();
		if (elementList != null) {
			for (InputElement ie : elementList) {
				context.put(ie.getKey(), ie);
			}
		}

		NestedData nestedData = data.getNestedData();
		if (nestedData != null) {
			context.put(nestedData.getId(), nestedData.getData());
		}
	}

}
