/*
 * Copies one value from the environment into the action context, optionally renaming it and
 * setting its key title and flags. execute reads the environment value named by from and builds a
 * new InputElement from it. It adjusts the key, title, flags and empty values, stores the element
 * under key (or from when key is null), and always continues with context.execute, even when the
 * environment has no such value. equals and hashCode compare all six configuration fields.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Objects;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 *  Загрузить ключ
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LoadKey implements ActionElement {

    public static final long serialVersionUID = 0L;

    private String from;
    private String key;
    private String title;
    private String titleId;
    /**
     * Used as the key title id only when no explicit title is given.
     */
    private String keyId;
    /**
     * Replaces the copy's flags entirely rather than being merged with them.
     */
    private int flags;

    public LoadKey() {
    }

    public LoadKey(String from) {
        this.from = from;
    }

    public LoadKey(String from, String key) {
        this.from = from;
        this.key = key;
    }

    public LoadKey(String from, String key, String title, int flags) {
        this(from, key);
        this.title = title;
        this.flags = flags;
    }

    public LoadKey(String from, String key, String title, int flags, String titleId, String keyId) {
        this.from = from;
        this.key = key;
        this.title = title;
        this.titleId = titleId;
        this.keyId = keyId;
        this.flags = flags;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getFrom() {
        return from;
    }

    public int getFlags() {
        return flags;
    }

    public String getKeyId() {
        return keyId;
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        // Copies a value from the environment into the context, renaming and titling the copy.
        InputElement value = context.getEnvironment().getValue(from);
        if (value != null) {
            value = new InputElement(value);
            if (key != null) {
                value.setKey(key);
            }
            // Title priority: an explicit title, then keyId as a title id, then the title already
            // on the copy, and only if that is null the new key or, failing that, from.
            if (title != null) {
                value.setKeyTitle(title);
            } else if (keyId != null) {
                value.setKeyTitleId(keyId);
            } else if (value.getKeyTitle() == null) {
                value.setKeyTitle(key != null ? key : from);
            }
            value.setFlags(flags);
            // Missing value and value title are normalised to empty strings, so the stored element
            // never carries null in either.
            if (value.getValue() == null) {
                value.setValue("");
            }
            if (value.getValueTitle() == null) {
                value.setValueTitle("");
            }
            // With from="phone" and no key, the copy is stored as "phone" and, lacking other
            // titles, titled "phone".
            context.put(key != null ? key : from, value);
        }
        context.execute();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LoadKey loadKey = (LoadKey) o;
        return flags == loadKey.flags && Objects.equals(from, loadKey.from) && Objects.equals(key, loadKey.key) && Objects
                .equals(title, loadKey.title) && Objects.equals(titleId, loadKey.titleId) && Objects.equals(keyId, loadKey.keyId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(from, key, title, titleId, keyId, flags);
    }

    @Override
    public String toString() {
        return "LoadKey{" + "key=" + key + ", title=" + title + ", from=" + from + ", flags=" + flags + '}';
    }
}
