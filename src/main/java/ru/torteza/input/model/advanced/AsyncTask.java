package ru.torteza.input.model.advanced;

import java.io.Serializable;

/**
 * Интерфейс, реализуюший выполнение задачи в отдельном потоке с последующей неоходимостью показать результат этой задачи
 * пользователю. Для выполнения задачи и последующей обработки результата вызывается метод
 * {@link Environment#execute(AsyncTask)}.<br/>
 * <p>Например, операции, выполняемые вне потока UI, или взаимодействие с hardware-ом, вне зависимости от того мобильное
 * это устройство или КПК, на котором выполняется приложение.</p>
 */
public interface AsyncTask extends Serializable {
    /**
     * Runs off the UI thread; the returned object is passed to onResult, so the two calls must
     * agree on its type.
     */
    Object execute();
    void onResult(Object result);
}
