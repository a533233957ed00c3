/*
 * Filters characters by position: a map from position to Rule decides each character, and a
 * position with no rule accepts anything. Each Rule either allows or denies the characters it
 * matches. It matches either by regular expression or by membership in a literal character list.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Map;

/**
 * Фильтр содержит информацию о позиции символа в данных.
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CharPermissionFilter implements Filter {

    private static final long serialVersionUID = 1L;

    private Map<Integer, Rule> rules;

    public CharPermissionFilter() {
    }

    public CharPermissionFilter(@JsonProperty("rules") Map<Integer, Rule> rules) {
        if (rules == null) {
            throw new NullPointerException("Rules not set");
        }
        this.rules = rules;
    }

    public Map<Integer, Rule> getRules() {
        return rules;
    }

    public void setRules(Map<Integer, Rule> rules) {
        this.rules = rules;
    }

    @Override
    public boolean isAllowed(char ch, int pos) {
        // The map must be set, by the constructor or the setter, before this is called.
        Rule rule = rules.get(pos);
        if (rule != null) {
            return rule.isAllowed(ch);
        }
        return true;
    }

    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
    public static class Rule implements Serializable {

        /**
         * Any type other than TYPE_ALLOW behaves as deny in isAllowed, not only TYPE_DENY.
         */
        public static final int TYPE_DENY = 0;
        public static final int TYPE_ALLOW = 1;

        private static final long serialVersionUID = 1L;

        private int type;

        private String value;

        public Rule() {
        }

        public Rule(int type, String value) {
            this.type = type;
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isAllowed(char ch) {
            boolean contains;
            // A value wrapped in ^ and $ is a regular expression applied to the single character,
            // e.g. "^[0-9]$". Otherwise it is a literal list, e.g. "abc" matches 'b'.
            if (value.startsWith("^") && value.endsWith("$")) {
                contains = Character.toString(ch).matches(value);
            } else {
                contains = value.contains(String.valueOf(ch));
            }
            // Allow rules pass matching characters, and deny rules pass everything else. For
            // example, type 0 with value "-" rejects '-' and accepts '5'.
            return (type == TYPE_ALLOW) == contains;
        }
    }
}
