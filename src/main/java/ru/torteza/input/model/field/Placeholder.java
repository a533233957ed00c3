package ru.torteza.input.model.field;

import ru.torteza.input.model.ModelEnvironment;

/**
 * Заглушка для интерактивным полем,
 * Не несет данных, но является частью структуры модели
 */
public class Placeholder extends IdentityField {
    /**
     * The type must be set here; Field's type checks throw without it.
     */
    public Placeholder() {
        setType(FieldType.Placeholder);
    }

    /**
     * Nothing to initialize, because a placeholder holds no data.
     */
    @Override
    public void init(ModelEnvironment modelEnv) {}
}
