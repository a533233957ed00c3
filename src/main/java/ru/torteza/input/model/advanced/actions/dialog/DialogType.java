/*
 * Kinds of dialog; DialogAction keeps one in its type field.
 */
package ru.torteza.input.model.advanced.actions.dialog;

public enum DialogType {
    Info, Warning, Error, Question;
}
