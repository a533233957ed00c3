/*
 * Validates text against full-match regex lists. Any block rule match rejects the text, and
 * otherwise at least one allow rule must match. Jackson fills both lists from "rules" and
 * "blockRules".
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class RegexValidator implements Validator {
    private static final long serialVersionUID = 1L;

    private final List<String> rules;
    private final List<String> blockRules;

    @JsonCreator
    public RegexValidator(@JsonProperty("rules") List<String> rules, @JsonProperty("blockRules") List<String> blockRules) {
        this.rules = rules;
        this.blockRules = blockRules;
    }

    public List<String> getRules() {
        return rules;
    }

    public List<String> getBlockRules() {
        return blockRules;
    }

    @Override
    public boolean validate(final String data) {
        // Null is checked as the empty string, so a rule matching "" lets null pass.
        if (data == null) {
            return validate("");
        }

        // Block rules are checked first, so a match here rejects even text that an allow rule
        // would accept.
        if (blockRules != null) {
            for (String regex : blockRules) {
                if (data.matches(regex)) {
                    return false;
                }
            }
        }

        // String.matches requires the whole string to match. Example: rules ["\\d+"] and
        // blockRules ["0+"] give "123" true, "000" false and "12a" false. With no rules,
        // everything fails.
        if (rules != null) {
            for (String regex : rules) {
                if (data.matches(regex)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "RegexValidator{" +
                "rules=" + rules +
                ", blockRules=" + blockRules +
                '}';
    }
}
