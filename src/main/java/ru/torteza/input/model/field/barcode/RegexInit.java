/*
 * Immutable Jackson-created configuration for RegexParser: an optional whole-string validation
 * pattern and the array of RegexRule entries applied in order.
 */
package ru.torteza.input.model.field.barcode;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Arrays;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class RegexInit implements Serializable {

    public static final long serialVersionUID = 0L;

    /**
     * When non-null, the entire scanned string must match it through String.matches before any
     * rule runs; a partial match fails.
     */
    private final String validateRule;
    /**
     * Stored as passed; if null, RegexParser skips validation and returns an empty element list.
     */
    private final RegexRule[] rules;


    @JsonCreator
    public RegexInit(@JsonProperty("validateRule") String validateRule, @JsonProperty("rules") RegexRule[] rules) {
        this.validateRule = validateRule;
        this.rules = rules;
    }

    public String getValidateRule() {
        return validateRule;
    }

    public RegexRule[] getRules() {
        return rules;
    }

    @Override
    public String toString() {
        return "RegexInit{" + "validateRule=" + validateRule + ", rules=" + Arrays.toString(rules) + '}';
    }

}
