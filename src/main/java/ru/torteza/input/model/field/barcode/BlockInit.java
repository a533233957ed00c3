/*
 * Jackson-created holder for the array of BlockRule entries that BlockParser applies in order.
 */
package ru.torteza.input.model.field.barcode;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Arrays;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class BlockInit implements Serializable {
    public static final long serialVersionUID = 0L;

    private BlockRule[] rules;


    /**
     * The array is stored as passed, without a copy, and may be null; BlockParser then returns an
     * empty element list instead of failing.
     */
    @JsonCreator
    public BlockInit(@JsonProperty("rules") BlockRule[] rules) {
        this.rules = rules;
    }

    public BlockRule[] getRules() {
        return rules;
    }

    public void setRules(BlockRule[] rules) {
        this.rules = rules;
    }

    @Override
    public String toString() {
        return "BlockInit{" +
                "rules=" + Arrays.toString(rules) +
                '}';
    }

}
