/*
 * Text input field that takes its value and title from the environment during init. During init it
 * also expands its prefix template against the environment data. The constructor marks the field
 * as FieldType.Letter. setPrefix stores the raw template, and init writes the expanded result to
 * prefix. Because expansion always starts from defaultPrefix, repeated init calls re-expand from
 * the template instead of from an earlier result.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.field.FieldType;
import ru.torteza.input.model.field.InitException;
import ru.torteza.input.model.field.InputField;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class TextField extends InputField {
    public static final long serialVersionUID = 0L;

    /**
     * Defaults to 0 when never set.
     */
    private int maxLength;
    private boolean secure;
    private String prefix;
    /**
     * Holds the unexpanded prefix passed to setPrefix; init reads it, and prefix receives the
     * expanded text.
     */
    private String defaultPrefix;
    private String postfix;

    public TextField() {
        setType(FieldType.Letter);
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getPostfix() {
        return postfix;
    }

    public void setPostfix(String postfix) {
        this.postfix = postfix;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(final String prefix) {
        this.prefix = prefix;
        // Both fields are set so that a later init expands this new template.
        this.defaultPrefix = prefix;
    }

    public boolean isSecure() {
        return secure;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    @Override
    public void init(ModelEnvironment environment) throws InitException {
        // The environment data is looked up by the field's inherited id. An InputElement, nothing,
        // or any other type each takes a different branch below.
        final Object obj = environment.getData().get(id);
        if (obj instanceof InputElement) {
            final InputElement ie = (InputElement) obj;
            this.setValue(ie.getOriginalValue());
            final String keyTitle = ie.getKeyTitle();
            // The element's key title is used only when this field has no title of its own and the
            // key title is non-empty.
            if ((this.title == null || this.title.isEmpty())
                    && keyTitle != null && !keyTitle.isEmpty()) {
                this.setTitle(keyTitle);
            }
        } else if (obj == null) {
            // No entry in the environment falls back to the field's default value.
            this.setValue(this.getDefaultValue());
        } else {
            // Any other object type under this id stops initialization.
            throw new InitException("TextField " + this.id + " not initialized. Wrong type.");
        }
        if (defaultPrefix != null) {
            try {
                // Prefix parameters are resolved from the same environment data. An
                // ExecuteException is rethrown as an InitException, so callers need to handle only
                // one exception type.
                prefix = ContextHelper.replaceParams(defaultPrefix, environment.getData());
            } catch (ExecuteException ex) {
                throw new InitException(ex);
            }
        }

    }

    @Override
    public String toString() {
        return "TextField{" + "defaultValue=" + defaultValue + ", exampleValue=" + exampleValue + ", readOnly=" + readOnly + ", validator=" + validator + ", modificator=" + modificator + ", filter=" + filter + ", value=" + value + ", keyboard=" + keyboard + "maxLength=" + maxLength + ", secure=" + secure + ", prefix=" + prefix + ", postfix=" + postfix + ", data-formatter=" + dataFormatter + '}';
    }
}
