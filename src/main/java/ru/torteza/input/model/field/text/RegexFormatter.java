/*
 * Formats text by choosing a mask: the first regex key in masks that matches the whole text
 * selects its mask, and defaultMask is used when none match. Every mask is applied through
 * MaskFormatter with the shared padding. With no match and no default, the text is returned
 * unchanged.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class RegexFormatter implements Formatter {
	private static final long serialVersionUID = 1L;
	private String defaultMask;
    private Character padding;
	/**
	 * Keys are full-match regexes and values are MaskFormatter masks. When several keys match, the
	 * map's iteration order decides which one wins.
	 */
	private Map<String, String> masks;

	private boolean byStep;

    public void setByStep(final boolean byStep) {
        this.byStep = byStep;
    }

    public boolean isByStep() {
        return byStep;
    }

    public String getDefaultMask() {
		return defaultMask;
	}

	public Map<String, String> getMasks() {
		return masks;
	}

	public void setDefaultMask(String defaultMask) {
		this.defaultMask = defaultMask;
	}

	public void setMasks(Map<String, String> masks) {
		this.masks = masks;
	}

    public Character getPadding() {
        return padding;
    }

    public void setPadding(final Character padding) {
        this.padding = padding;
    }

	@Override
	public String format(String data) {
        if (data == null) {
            return null;
        }
		if (masks != null) {
			for (Map.Entry<String, String> entry : masks.entrySet()) {
				// A bad regex, or a mask with no '*', throws inside this block. The original text
				// is then returned at once, and later entries and defaultMask are not tried.
				try {
					if (data.matches(entry.getKey())) {
						// Example: key "\\d{10}" with mask "(***) ***-**-**" turns "9161234567"
						// into "(916) 123-45-67".
						final MaskFormatter mf = new MaskFormatter(entry.getValue(), padding);
						return mf.format(data);
					}
				} catch (Exception tr) {
					return data;
				}
			}
		}
		// This call is outside the try block, so defaultMask must contain '*' or MaskFormatter's
		// exception reaches the caller.
		if (defaultMask != null && defaultMask.length() > 0) {
			final MaskFormatter mf = new MaskFormatter(defaultMask, padding);
			return mf.format(data);
		}
		return data;
	}

	@Override
	public String toString() {
		return "RegexFormatter{" + "defaultMask=" + defaultMask + ", masks=" + masks + '}';
	}
}
