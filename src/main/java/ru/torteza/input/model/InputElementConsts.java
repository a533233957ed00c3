package ru.torteza.input.model;

/**
 * Single-bit flags for InputElement.flags, combined with OR; bit 3 and bits 6 and 7 are
 * unassigned.
 */
public class InputElementConsts {
    /**
     * Флаги не установлены.
     */
    public static final int NOT_FLAGS = 0;
    
    /**
     * Скрыть поле на экране подтверждения
     */
    public static final int FLAG_HIDE_ON_CONFIRM = 0b0000_0000_0000_0000_0000_0000_0000_0001;
    
    /**
     * Скрыть поле на чеке
     */
    public static final int FLAG_HIDE_ON_PRINT = 0b0000_0000_0000_0000_0000_0000_0000_0010;
    
    /**
     * Скрыть поле на сервере
     */
    public static final int FLAG_HIDE_ON_SERVER = 0b0000_0000_0000_0000_0000_0000_0000_0100;
    
    /**
     * Использовать контакты
     */
    public static final int FLAG_USE_CONTACTS = 0b0000_0000_0000_0000_0000_0000_0001_0000;
    
    /**
     * Валидировать по вместимости (Capacity)
     */
    public static final int FLAG_VALIDATE_BY_CAPACITY = 0b0000_0000_0000_0000_0000_0000_0010_0000;
    
    /**
     * Скрыть от внешних систем
     */
    public static final int FLAG_HIDE_FROM_EXTERNAL = 0b0000_0000_0000_0000_0000_0001_0000_0000;
    
    /**
     * Скрыть поле на фронтенде
     */
    public static final int FLAG_HIDE_ON_FRONTEND = 0b0000_0000_0000_0000_0000_0010_0000_0000;
    
    /**
     * Значение вернулось после проверки без изменений
     */
    public static final int FLAG_VALUE_IS_UNCHANGED = 0b0000_0000_0000_0000_0000_0100_0000_0000;
    
    /**
     * Маскировать значение в логах
     */
    public static final int FLAG_MASK_IN_LOGS = 0b0000_0000_0000_0000_0000_1000_0000_0000;
    
    /**
     * {@link InputElement#getValue} содержит URL картинки
     */
    public static final int FLAG_IMAGE_URL = 0b0000_0000_0000_0000_0001_0000_0000_0000;
    
    /**
     * {@link InputElement#getValue} содержит URL внешнего ресурса
     */
    public static final int FLAG_EXTERNAL_URL = 0b0000_0000_0000_0000_0010_0000_0000_0000;
}
