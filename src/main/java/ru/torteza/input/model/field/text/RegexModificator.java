/*
 * Rewrites text with the first rule whose regex matches the whole string, replacing every match of
 * that rule's target with its value. At most one rule is applied.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class RegexModificator implements Modificator {
	public static final long serialVersionUID = 0L;
	@JsonProperty("rules")
	private final List<RegexModificatorRule> rules;

	@JsonCreator
	public RegexModificator(@JsonProperty("rules") List<RegexModificatorRule> rules) {
		this.rules = rules;
	}

	public List<RegexModificatorRule> getRules() {
		return rules;
	}

	@Override
	public String modify(String data) {
		// Null data or a null rule list returns the input unchanged.
		if (data == null || rules == null) {
			return data;
		}
		for (RegexModificatorRule rr : rules) {
			// The rule's regex only selects it; the replacement then uses the separate target
			// pattern. Example: regex "8\\d{10}", target "^8", value "7" turns "89161234567" into
			// "79161234567".
			if (data.matches(rr.getRegex())) {
				return data.replaceAll(rr.getTarget(), rr.getValue());
			}
		}
		return data;
	}

	@Override
	public String toString() {
		return "RegexModificator{" + "rules=" + rules + '}';
	}
}
