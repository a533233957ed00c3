/*
 * Validation contract that Jackson deserializes polymorphically. The "@cls" property names one of
 * the registered implementations, such as "v-regex" for RegexValidator or "v-or" for OrValidator.
 * Composite validators such as OrValidator hold further Validator values, so nested rules
 * deserialize through this same mapping.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/**
 * Jackson can only build a subtype listed below under a unique name. A new implementation must be
 * added here before configuration can refer to it.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "@cls")
@JsonSubTypes({
        @JsonSubTypes.Type(value = AndValidator.class, name = "v-and"),
        @JsonSubTypes.Type(value = NumericRangeValidator.class, name = "v-numeric-range"),
        @JsonSubTypes.Type(value = NumericExternalValidator.class, name = "v-numeric-ext"),
        @JsonSubTypes.Type(value = OrValidator.class, name = "v-or"),
        @JsonSubTypes.Type(value = RegexValidator.class, name = "v-regex"),
        @JsonSubTypes.Type(value = Gin2sValidator.class, name = "v-gin2s"),
        @JsonSubTypes.Type(value = LuhnValidator.class, name = "v-luhn"),
        @JsonSubTypes.Type(value = EmptyValidator.class, name = "v-empty"),
        @JsonSubTypes.Type(value = VoucherValidator.class, name = "v-voucher"),
        @JsonSubTypes.Type(value = CbcValidator.class, name = "v-cbc"),
        @JsonSubTypes.Type(value = Mod11Validator.class, name = "v-mod11"),
        @JsonSubTypes.Type(value = Mod11v2Validator.class, name = "v-mod11v2"),
        @JsonSubTypes.Type(value = IbanIso7064Validator.class, name = "v-IbanIso7064"),
    @JsonSubTypes.Type(value = NegationValidator.class, name = "v-negation"),
    @JsonSubTypes.Type(value = NotEmptyValidator.class, name = "v-not-empty"),
    @JsonSubTypes.Type(value = JsValidator.class, name = "v-js")
})
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public interface Validator extends Serializable {
	// Returns true when data is acceptable. Null handling is left to each implementation:
	// RegexValidator checks null as "", while NotEmptyValidator rejects it.
	boolean validate(String data);
}
