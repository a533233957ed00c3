package ru.torteza.input.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * An entry of a scenario's or form's prefill map; it carries no properties of its own.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PrefillItem implements Serializable
{

    /**
     * Java serialization checks this id, so changing it rejects instances serialized earlier.
     */
    private static final long serialVersionUID = 1L;

}
