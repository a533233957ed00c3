/*
 * Abstract base for fields that take typed input. It adds the processing objects for entered text
 * (filter, modificator, view and data formatters, validator, keyboard) and value state (default,
 * example, current value, read-only) to the labels and help of IdentityField. The validator also
 * sets the inherited required flag. Filter, modificator and formatters start as Void* instances,
 * so they are non-null until a setter passes null.
 */
package ru.torteza.input.model.field;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.field.text.Filter;
import ru.torteza.input.model.field.text.Formatter;
import ru.torteza.input.model.field.text.Keyboard;
import ru.torteza.input.model.field.text.Modificator;
import ru.torteza.input.model.field.text.Validator;
import ru.torteza.input.model.field.text.VoidFilter;
import ru.torteza.input.model.field.text.VoidFormatter;
import ru.torteza.input.model.field.text.VoidModificator;

/**
 * Класс, описывающий поля для ввода данных
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class InputField extends IdentityField {
    /**
     * Фильтр символов, который накладывается на строку при её вводе
     */
    protected Filter filter = new VoidFilter();
    protected Modificator modificator = new VoidModificator();

    protected Formatter viewFormatter = new VoidFormatter();
    protected Formatter dataFormatter = new VoidFormatter();
    /**
     * Значение по умолчанию
     */
    protected String defaultValue;
    /**
     * Поле, отображающее пример корректных данных
     */
    protected String exampleValue;
    /**
     * Поле только для чтения
     */
    protected boolean readOnly;
    /**
     * Валидатор значения
     */
    protected Validator validator;
    /**
     * выбранное значение для вывода в поле
     */
    protected String value;
    /**
     * тип и вид клавиатуры
     */
    protected Keyboard keyboard;

    protected String failRegex;



    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getExampleValue() {
        return exampleValue;
    }

    public void setExampleValue(String exampleValue) {
        this.exampleValue = exampleValue;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public Validator getValidator() {
        return validator;
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
        // Whether the field is required comes from the validator, not from a separate setting. It
        // is true only if a validator is set and it rejects the empty string. A validator that
        // accepts "" makes the field optional, and passing null also clears required, which
        // overrides the true default inherited from Field.
        required = validator != null && !validator.validate("");
    }

    public Modificator getModificator() {
        return modificator;
    }

    public void setModificator(Modificator modificator) {
        this.modificator = modificator;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(Keyboard keyboard) {
        this.keyboard = keyboard;
    }

    public Formatter getDataFormatter() {
        return dataFormatter;
    }

    public void setDataFormatter(Formatter dataFormatter) {
        this.dataFormatter = dataFormatter;
    }

    public String getFailRegex() {
        return failRegex;
    }

    public void setFailRegex(String failRegex) {
        this.failRegex = failRegex;
    }

    public Formatter getViewFormatter() {
        return viewFormatter;
    }

    public void setViewFormatter(Formatter viewFormatter) {
        this.viewFormatter = viewFormatter;
    }

    /**
     * Sets the same instance as both view and data formatter. A later setViewFormatter or
     * setDataFormatter can make them differ again, but calling this afterwards overwrites both.
     */
    public void setFormatter(Formatter formatter) {
        this.viewFormatter = formatter;
        this.dataFormatter = formatter;
    }
}
