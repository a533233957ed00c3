/*
 * Extracts named values from barcode text with regular expressions. parse first checks the
 * optional validation pattern from RegexInit. It then searches the data with each RegexRule in
 * turn, optionally converts the match between number bases, and adds one InputElement for each
 * rule that matched.
 */
package ru.torteza.input.model.field.barcode;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.torteza.input.model.InputElement;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class RegexParser implements BarcodeParser {

    public static final long serialVersionUID = 0L;

    private RegexInit init;


    @JsonCreator
    public RegexParser(@JsonProperty("init") RegexInit init) {
        if (init == null) {
            throw new IllegalArgumentException();
        } else {
            this.init = init;
        }
    }

    public BarcodeData parse(String data) throws BarcodeException {
        List<InputElement> result = new ArrayList<>();
        // Null rules or null data skip both validation and the rules and give an empty element
        // list.
        if (this.init.getRules() != null && data != null) {
            if (this.init.getValidateRule() != null && ! data.matches(this.init.getValidateRule())) {
                throw new BarcodeException("Validation failed");
            }
            for (RegexRule rule : this.init.getRules()) {
                if (rule.getKey() != null && rule.getRegex()!=null) {
                    try {
                        // The pattern is compiled on every call; a malformed regex throws
                        // PatternSyntaxException, which the catch below does not handle.
                        Pattern pattern = Pattern.compile(rule.getRegex());
                        Matcher matcher = pattern.matcher(data);
                        if (matcher.find()) {
                            // find takes the first match anywhere in the data. When the pattern
                            // has a capturing group, group one is used, otherwise the whole match:
                            // "ACC(\d+)" on "XACC123Y" gives "123".
                            String value = (matcher.groupCount() >= 1) ? matcher.group(1) : matcher.group(0);
                            // optional radix conversion of the matched number
                            if (rule.getConvertFrom()!=null && rule.getConvertTo()!=null) {
                                // Converting from radix 16 to radix 10 turns "ff" into "255". Text
                                // that is invalid in the source radix, or a null group, throws
                                // NumberFormatException, which is rewrapped below.
                                value = Long.toString(Long.parseLong(value, rule.getConvertFrom()), rule.getConvertTo());
                            }
                            InputElement ie = new InputElement(rule.getKey(), rule.getTitle(), value, value, rule.getFlags());
                            ie.setOriginalValue(value);
                            result.add(ie);
                        } else {
                            // A rule that finds nothing is skipped, unless it is marked bind, in
                            // which case the whole parse fails.
                            if (rule.isBind()) {
                                throw new BarcodeException("Rule parsing error");
                            }
                        }
                    } catch (NumberFormatException ex) {
                        throw new BarcodeException (ex);
                    }
                } else {
                    throw new BarcodeException("Key or regex are empty");
                }
            }
        }
        BarcodeData bd = new BarcodeData();
        bd.setElements(result);
        return bd;
    }

    public RegexInit getInit() {
        return init;
    }

    @Override
    public String toString() {
        return "RegexParser{init=" + init + '}';
    }

}
