package ru.torteza.input.model.field.text;

/**
 * Тип регистра клавиатуры, с каким регистром клавиатура будет открыта
 * Верхний, нижний или смешанный
 *
 */
public enum KeyboardCase {
    
    /**
     * Case the keyboard opens with.
     */
    Upper, Lower, Mixed
}
