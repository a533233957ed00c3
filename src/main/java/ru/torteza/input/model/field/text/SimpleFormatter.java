/*
 * Applies one fixed mask, with optional padding, through a MaskFormatter. The MaskFormatter is
 * created on first use and reused afterwards.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class SimpleFormatter implements Formatter {
    private static final long serialVersionUID = 1L;

    private final String mask;
    private final Character padding;

    /**
     * Built lazily in format. Because of this, a null, empty or '*'-less mask throws on the first
     * format call, not at construction.
     */
    private MaskFormatter formatter;

    public SimpleFormatter(final String mask) {
        this(mask, null);
    }

    @JsonCreator
    public SimpleFormatter(@JsonProperty("mask") final String mask, @JsonProperty("padding") final Character padding) {
        this.mask = mask;
        this.padding = padding;
    }

    @Deprecated
    public String getMask() {
        return mask;
    }

    @Override
    public String format(String data) {
        // After the first call the cached formatter is reused; the mask and padding are final, so
        // the cached formatter stays consistent with them.
        if (formatter == null) {
            formatter = new MaskFormatter(mask, padding);
        }

        return formatter.format(data);
    }
}
