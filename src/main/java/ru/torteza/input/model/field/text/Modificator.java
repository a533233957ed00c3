/*
 * Text-rewriting step that Jackson deserializes polymorphically. The "@cls" property picks the
 * implementation by name: "m-regex" for RegexModificator or "m-void" for VoidModificator.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@cls")
@JsonSubTypes({
        @JsonSubTypes.Type(value = RegexModificator.class, name = "m-regex"),
        @JsonSubTypes.Type(value = VoidModificator.class, name = "m-void")
})
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public interface Modificator extends Serializable {
	// Returns the rewritten text; the shown implementations return null input unchanged.
	String modify(String data);
}
