/*
 * Extracts fixed-position substrings from barcode text. Each BlockRule from the BlockInit supplies
 * a key and a begin-end character range, and each range becomes one InputElement, in rule order.
 */
package ru.torteza.input.model.field.barcode;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import ru.torteza.input.model.InputElement;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class BlockParser implements BarcodeParser {

    public static final long serialVersionUID = 0L;

    private BlockInit init;


    @JsonCreator
    public BlockParser(@JsonProperty("init") BlockInit init) {
        // Rejecting null here lets parse dereference init without a check.
        if (init==null) {
            throw new NullPointerException();
        } else {
            this.init = init;
        }
    }

    public BarcodeData parse(String data) throws BarcodeException {
        List<InputElement> result = new ArrayList<>();
        // A null rule array or null data gives BarcodeData with an empty list, not a null one.
        if (this.init.getRules()!=null && data != null) {
           for (BlockRule rule: this.init.getRules()) {
               // One bad rule aborts the whole parse, so no partial result is returned. Begin is
               // inclusive and end exclusive: begin 2 and end 5 on "ABCDEFG" give "CDE".
               if (rule.getKey()!=null && rule.getBegin() < rule.getEnd() && rule.getEnd()<=data.length()) {
                   String value = data.substring(rule.getBegin(), rule.getEnd());
                   InputElement be = new InputElement(rule.getKey(), rule.getTitle(), value, value, rule.getFlags());
                   be.setOriginalValue(value);
                   result.add(be);
               } else {
                   throw new BarcodeException("Key void or rule invalid");
               }
           }
        }
        BarcodeData bd = new BarcodeData(); bd.setElements(result); return bd;
    }

    public BlockInit getInit() {
        return init;
    }

}
