/*
 * Matching strategy: isMatch tests one element against a typed phrase, and filter cuts a sorted
 * match list down to what is shown. Jackson picks the implementation from the "@cls" property,
 * where "dp-none" means NoneDataPartial.
 */
package ru.torteza.input.model.field.autocomplete;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.List;

import ru.torteza.input.model.InputElement;

@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "@cls"
)
@JsonSubTypes({@JsonSubTypes.Type(
    value = NoneDataPartial.class,
    name = "dp-none"
)})
public interface DataPartial extends Serializable {
    boolean isMatch(String phrase, InputElement verifiable);

    List<InputElement> filter(List<? extends InputElement> elements, String phrase, int maxItem);
}
