/*
 * Builds selector items from a list of Data records placed in the model environment under the
 * configured key. init checks and binds that list and drops any cached items. getItems then
 * converts each record into a SelectorItem once and caches the list until the next init. Because
 * of the field-visibility setting, private fields, including the bound records and cached items,
 * go to JSON directly, with nulls left out.
 */
package ru.torteza.input.model.field.selector;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.StoreHelper;
import ru.torteza.input.model.field.InitException;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class DataStore implements ItemsStore {

    final static long serialVersionUID = 0L;
    private String key;
    private List<Data> dataSource;
    private List<SelectorItem> result;

    @JsonCreator
    public DataStore(@JsonProperty("key") String key) {
        this.key = key;
    }

    @Override
    public void init(ModelEnvironment environment) throws InitException {
        // Clearing the cache before validation means any later getItems rebuilds from the current
        // list rather than returning items from an earlier environment.
        result = null;
        Object obj = environment.getData().get(key);
        if (obj == null) {
            throw new InitException("DataStore " + key + " is not initialized. No data.");
        }
        // Only the List type is checked, and the cast below is unchecked, so elements that are not
        // Data fail only when getItems iterates them.
        if (!(obj instanceof List)) {
            throw new InitException("DataStore " + key + " is not initialized. Wrong type.");
        }
        dataSource = (List<Data>) obj;
    }

    @Override
    public List<SelectorItem> getItems() {
        // Before a successful init a fresh empty list is returned on every call, and nothing is
        // cached.
        if (dataSource == null) {
            return new ArrayList<>();
        }
        if (result == null) {
            List<SelectorItem> itemList = new ArrayList<>();
            // One item is made per record in source order, even for records without a title
            // element; such items carry only the record itself.
            for (Data d : dataSource) {
                SelectorItem si = new SelectorItem();
                si.setData(d);
                Map<String, InputElement> map = StoreHelper.convert(d.getElements());
                // An element named "title" takes precedence over "#title", and "image" is read
                // only when one of them exists.
                InputElement title = map.get("title");
                if (title == null) {
                    title = map.get("#title");
                }
                if (title != null) {
                    si.setTitle(title.getValueTitle());
                    si.setValue(title.getValue());
                    InputElement image = map.get("image");
                    if (image != null) {
                        si.setImage(image.getValue());
                    }
                }
                itemList.add(si);
            }
            result = itemList;
        }
        return result;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<Data> getDataSource() {
        return dataSource;
    }

    public void setDataSource(List<Data> dataSource) {
        this.dataSource = dataSource;
    }

    public List<SelectorItem> getResult() {
        return result;
    }

    public void setResult(List<SelectorItem> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "DataStore [key='" + key + "', dataSource=" + dataSource + ", result=" + result + ']';
    }
}
