/*
 * Common contract for turning scanned barcode text into BarcodeData. Jackson reads and writes
 * implementations polymorphically, and the "@cls" property names one of the three registered
 * types: bp-block, bp-regex or bp-erc.
 */
package ru.torteza.input.model.field.barcode;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import ru.torteza.input.model.field.barcode.mur.ERCParser;

@JsonTypeInfo( use=JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY, property="@cls")
@JsonSubTypes({
        @JsonSubTypes.Type(value= BlockParser.class, name="bp-block" ),
        @JsonSubTypes.Type(value= RegexParser.class, name="bp-regex"),
        @JsonSubTypes.Type(value=ERCParser.class, name = "bp-erc")
})
@JsonInclude(JsonInclude.Include.NON_NULL)
public interface BarcodeParser extends Serializable{

    public static final long serialVersionUID = 0L;

    // Each shown implementation either returns a non-null BarcodeData or throws BarcodeException
    // for unreadable or invalid input.
    public BarcodeData parse(String data) throws BarcodeException;

}
