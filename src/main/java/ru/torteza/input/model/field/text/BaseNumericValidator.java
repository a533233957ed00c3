/*
 * Rejects null, empty and non-digit input before the subclass check _validate runs. Because
 * validate is final, _validate only ever sees an all-digit string.
 */
package ru.torteza.input.model.field.text;

/**
 * Базовый валидатор числа.</br> Производится проверка data - что это число.
 *
 */
public abstract class BaseNumericValidator implements Validator {

    @Override
    public final boolean validate(String data) {
        if (data == null || data.isEmpty()) {
            return false;
        }
        if (!data.matches("\\d+")) {
            return false;
        }
        return _validate(data);
    }

    protected abstract boolean _validate(String data);
}
