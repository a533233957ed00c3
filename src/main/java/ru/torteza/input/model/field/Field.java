package ru.torteza.input.model.field;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import ru.torteza.input.model.InputElementConsts;
import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.field.autocomplete.AutoCompleteField;
import ru.torteza.input.model.field.checkbox.CheckBoxField;
import ru.torteza.input.model.field.date.DateField;
import ru.torteza.input.model.field.numeric.NumericField;
import ru.torteza.input.model.field.selector.SelectorField;
import ru.torteza.input.model.field.selector.dependent.DependentSelectorField;
import ru.torteza.input.model.field.table.TableField;
import ru.torteza.input.model.field.text.TextField;

/**
 * Абстрактный класс поля по входной операции
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@cls")
@JsonSubTypes({
                      // The name in each entry is what Jackson writes to and reads from the "@cls"
                      // property, so renaming one breaks JSON already stored or sent under the old
                      // name.
                      @JsonSubTypes.Type(value = TextField.class, name = "f-text"),
                      @JsonSubTypes.Type(value = NumericField.class, name = "f-numeric"),
                      @JsonSubTypes.Type(value = SelectorField.class, name = "f-selector"),
                      @JsonSubTypes.Type(value = DateField.class, name = "f-date"),
                      @JsonSubTypes.Type(value = CheckBoxField.class, name = "f-checkbox"),
                      @JsonSubTypes.Type(value = DependentSelectorField.class, name = "f-dependent-selector"),
                      @JsonSubTypes.Type(value = AutoCompleteField.class, name = "f-autocomplete"),
                      @JsonSubTypes.Type(value = TableField.class, name = "f-tablefield"),
                      @JsonSubTypes.Type(value = Placeholder.class, name = "f-placeholder")
              })
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class Field extends InputElementConsts implements Serializable {
    // Kept at zero in every class here; a change makes previously serialized instances unreadable.
    public static final long serialVersionUID = 0;
    protected String          id;
    // Bit set tested by hasFlag; IdentityField defines the HELP_* bits.
    protected int             flags;
    /**
     * Если от поля в процессе нужно получить значение - required == true
     */
    protected boolean         required    = true;
    /**
     * Id строки, если поля находятся в одной строке
     */
    protected String          rowId;

    /**
     * Ширина поля
     */
    @JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
    protected int             width;



    // Set only by subclasses through setType, so a subclass that never calls it leaves this null
    // and every isXxx check below throws NullPointerException.
    private FieldType         type;
    private boolean           exist;
    /**
     * Иконка
     */
    private String            icon;



    /**
     *
     * Получить ID поля
     * @return
     */
    public String getId() {
        return id;
    }

    /**
     *
     * Установить ID поля
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     *
     * Получить тип поля
     * @return
     */
    public FieldType getType() {
        return type;
    }

    /**
     *
     * Установить тип поля
     * @param type
     */
    final protected void setType(FieldType type) {
        this.type = type;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    // Only Letter and Numeric count as input types; Barcode, Selector and the rest return false.
    @JsonIgnore
    public boolean isInput() {
        // Called on a null type this throws, since equals is invoked on type itself.
        return type.equals(FieldType.Letter) || type.equals(FieldType.Numeric);
    }

    @JsonIgnore
    public boolean isNumeric() {
        return type.equals(FieldType.Numeric);
    }

    @JsonIgnore
    public boolean isSelector() {
        return type.equals(FieldType.Selector);
    }

    @JsonIgnore
    public boolean isDate() {
        return type.equals(FieldType.Date);
    }

    @JsonIgnore
    public boolean isSet() {
        return type.equals(FieldType.Set);
    }

    /**
     * Является ли поле информационным
     * @return
     */
    @JsonIgnore
    public boolean isInfo() {
        return type.equals(FieldType.Info);
    }

    /**
     * Является ли поле чекбоксом
     * @return
     */
    @JsonIgnore
    public boolean isCheckBox() {
        return type.equals(FieldType.CheckBox);
    }

    /**
     * Является ли поле заглушкой для следующих полей
     * @return
     */
    @JsonIgnore
    public boolean isPlaceholder() {
        return type.equals(FieldType.Placeholder);
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * проверка флага на заданность
     * @param flag
     * @return
     */
    public boolean hasFlag(int flag) {
        // Any shared bit counts, so a mask of several flags is true when just one of them is set.
        // With the sign bit set in both values, the result is negative and this returns false.
        return (flags & flag) > 0;
    }

    /**
     * Инициализация поля
     * @param modelEnv
     * @throws InitException
     */
    public abstract void init(ModelEnvironment modelEnv) throws InitException;

    /**
     * Если от поля в процессе нужно получить значение - required == true
     * @return
     */
    public boolean isRequired() {
        return required;
    }

    /**
     * Id строки, если поля находятся в одной строке
     * @return
     */
    public String getRowId() {
        return rowId;
    }

    /**
     * Установить Id строки, если поля находятся в одной строке
     * @param rowId
     */
    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    /**
     * Ширина поля
     * @return
     */
    public int getWidth() {
        return width;
    }

    /**
     * Установить ширину поля
     * @param width
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Иконка
     * @return
     */
    public String getIcon() {
        return icon;
    }

    /**
     * Установить иконку
     * @param icon
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Представление в строковом виде
     * @return
     */
    @Override
    public String toString() {
        // Covers only id, type and exist; subclasses print their own fields.
        return "Field [" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", exist=" + exist +
                ']';
    }
}
