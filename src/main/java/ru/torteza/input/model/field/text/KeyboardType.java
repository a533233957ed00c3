package ru.torteza.input.model.field.text;

/**
 * Тип клавиатуры, структура клавиатуры
 * цифровая, буквенная и любая
 *
 */
public enum KeyboardType {
    
    /**
     * Layout kind, which decides which keys are shown.
     */
    Digital, Letter, Any
}
