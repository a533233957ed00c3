/*
 * Groups an ordered list of displayable fields and splits it into display rows. getFieldsByRows
 * walks the list once and starts a new sequence whenever the row id changes, so only adjacent
 * fields that share a row id end up together. getRowId then tells a multi-field row from a lone
 * field. initFields initializes every non-null field in list order.
 */
package ru.torteza.input.model.field;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.torteza.input.model.ModelEnvironment;

/**
 * Контейнер для списка полей
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FieldSequence implements Serializable {
    public static final long serialVersionUID = 0;
    /**
     * Список полей
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private List<IdentityField> fields;

    public FieldSequence() {
    }

    public FieldSequence(List<IdentityField> fields) {
        this.fields = fields;
    }

    /**
     * Возвращает список
     * @return
     */
    public List<IdentityField> getFields() {
        return fields;
    }

    /**
     * Возвращает список полей, объединенных по строкам
     * @return
     */
    @JsonIgnore
    public List<FieldSequence> getFieldsByRows() {
        // Example: row ids A, A, none, B give [[A, A], [none], [B]]. A field without a row id is
        // added at once as its own group. A group that has a row id is added only when the id
        // changes or the loop ends.
        final ArrayList<FieldSequence> result = new ArrayList<>();
        String rowId = null;
        FieldSequence currFields = null;

        for (int j = 0; j < fields.size(); j++) {
            final IdentityField f = fields.get(j);
            // A null entry is skipped before rowId is updated, so it does not split a row. For
            // example, A, null, A stays one group.
            if (f == null) continue;

            if (f.getRowId() == null) {
                // The row that was being filled must be closed before the standalone field's group
                // is added, or it would be lost.
                if (rowId != null) {
                    result.add(currFields);
                }

                currFields = new FieldSequence();
                currFields.addField(f);

                result.add(currFields);
            } else {
                if (rowId == null) {
                    currFields = new FieldSequence();
                    currFields.addField(f);
                } else {
                    if (rowId.equals(f.getRowId())) {
                        currFields.addField(f);
                    } else {
                        result.add(currFields);

                        currFields = new FieldSequence();
                        currFields.addField(f);
                    }
                }
            }

            rowId = f.getRowId();
        }

        // последняя строка ещё не добавлена, если последнее поле было в строке
        if (rowId != null) {
            result.add(currFields);
        }

        return result;
    }

    /**
     * Возвращает Id строки первого поля; если в группе одно поле или полей нет, то null
     * @return
     */
    @JsonIgnore
    public String getRowId() {
        if ((fields == null) || fields.isEmpty() || (fields.size() == 1))
            return null;
        else {
            final IdentityField firstField = fields.get(0);
            if (firstField == null)
                return null;
            else
                return firstField.getRowId();
        }
    }

    /**
     * If any field throws InitException, the call stops and fields after it stay uninitialized. It
     * returns the same list it was given, not a copy.
     */
    public List<IdentityField> initFields(ModelEnvironment modelEnv) throws InitException {
        if (fields != null)
            for (Field f: fields) {
                if (f != null) f.init(modelEnv);
            }
        return fields;
    }

    public void setFields(List<IdentityField> fields) {
        this.fields = fields;
    }

    /**
     * The list is created on first use, so sequences built by getFieldsByRows never share storage
     * with the source list.
     */
    private void addField(IdentityField field) {
        if (fields == null)
            fields = new ArrayList<>();

        fields.add(field);
    }

    @Override
    public String toString() {
        return "FieldSequence[" +
               "fields=" + fields +
               ']';
    }
}
