/*
 * Exercises text-field rules read from JSON by their "@cls" tag: validators, keystroke filters,
 * formatters and modificators. Validators are driven from a table that maps each JSON to one
 * accepted and one refused value, so a new validator type needs only one more entry.
 * NumericExternalValidator keeps its range in static state, which is set inside a test and cleared
 * after each one.
 */
package ru.torteza.input.model.field.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.torteza.input.model.advanced.RecordingEnvironment.MAPPER;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ru.torteza.input.model.field.numeric.Range;

class TextRulesTest {

    @AfterEach
    void noRange() {
        // Clears the shared static range so a later test does not inherit the 1..5 set here.
        NumericExternalValidator.setRange(null);
    }

    private static Validator validator(String json) throws Exception {
        return MAPPER.readValue(json, Validator.class);
    }

    @Test
    void everyValidatorAcceptsAGoodValueAndRefusesABadOne() throws Exception {
        // v-numeric-ext checks against this range: "5" is accepted and "5.01" just past the end is
        // refused.
        NumericExternalValidator.setRange(new Range(1, 5));
        // validator -> {good value, bad value}
        Map<String, String[]> cases = new LinkedHashMap<>();
        // All inner validators must pass: "12" is non-empty and all digits, while "1a" is
        // non-empty but fails the digit rule.
        cases.put("{\"@cls\": \"v-and\", \"validators\": [{\"@cls\": \"v-not-empty\"}, {\"@cls\": \"v-regex\", \"rules\": [\"\\\\d+\"]}]}",
                new String[] {"12", "1a"});
        // One inner validator is enough: "" passes as empty, while "12" is neither empty nor three
        // digits.
        cases.put("{\"@cls\": \"v-or\", \"validators\": [{\"@cls\": \"v-empty\"}, {\"@cls\": \"v-regex\", \"rules\": [\"\\\\d{3}\"]}]}",
                new String[] {"", "12"});
        // "20,5" is accepted with a comma as the decimal mark and falls inside 20..30, while 15
        // lies in the gap between the two ranges.
        cases.put("{\"@cls\": \"v-numeric-range\", \"ranges\": [{\"begin\": 1, \"end\": 10}, {\"begin\": 20, \"end\": 30}]}",
                new String[] {"20,5", "15"});
        cases.put("{\"@cls\": \"v-numeric-ext\"}", new String[] {"5", "5.01"});
        // A value that matches an allowed rule is still refused when it matches a blockRule.
        cases.put("{\"@cls\": \"v-regex\", \"rules\": [\"\\\\d{3}\"], \"blockRules\": [\"000\"]}", new String[] {"123", "000"});
        // Three digits followed by L accept an upper-case "A" and refuse a lower-case "a".
        cases.put("{\"@cls\": \"v-gin2s\", \"mask\": \"#{3}L\"}", new String[] {"123A", "123a"});
        // The two numbers differ only in the last digit, so only one of them passes the Luhn
        // check.
        cases.put("{\"@cls\": \"v-luhn\"}", new String[] {"4111111111111111", "4111111111111112"});
        cases.put("{\"@cls\": \"v-empty\"}", new String[] {"", "x"});
        cases.put("{\"@cls\": \"v-not-empty\"}", new String[] {"x", ""});
        // The mod11 and mod11v2 validators accept different final digits for the same first eight
        // digits, 5 and 2.
        cases.put("{\"@cls\": \"v-mod11\"}", new String[] {"123456785", "123456784"});
        cases.put("{\"@cls\": \"v-mod11v2\"}", new String[] {"123456782", "123456783"});
        cases.put("{\"@cls\": \"v-IbanIso7064\"}", new String[] {"98", "99"});
        // The script sees the value under the name number.
        cases.put("{\"@cls\": \"v-js\", \"script\": \"number.length == 4 && number.charAt(0) == '9'\"}",
                new String[] {"9123", "8123"});

        for (Map.Entry<String, String[]> c : cases.entrySet()) {
            Validator v = validator(c.getKey());
            // The case JSON is passed as the assertion message, so a failure shows which validator
            // broke.
            assertTrue(v.validate(c.getValue()[0]), c.getKey());
            assertFalse(v.validate(c.getValue()[1]), c.getKey());
        }
        // A negation given no inner validator refuses any value.
        assertFalse(validator("{\"@cls\": \"v-negation\"}").validate("anything"));
    }

    @Test
    void gin2sMaskTakesCountsClassesAndEscapes() throws Exception {
        Validator v = validator("{\"@cls\": \"v-gin2s\", \"mask\": \"R{2}\\\\#l?H-I\"}");

        // The two leading letters here are Cyrillic, and they are followed by a literal "#"
        // produced by the escape in the mask.
        assertTrue(v.validate("АБ#5f-X"));
        assertTrue(v.validate("ЯЯ#zA-M"));
        assertFalse(v.validate("АБ#5f-A"));
        // The same letters in Latin are refused, as are a "1" in place of the literal "#", a wrong
        // final letter and one extra character.
        assertFalse(v.validate("AB#5f-X"));
        assertFalse(v.validate("АБ15f-X"));
        assertFalse(v.validate("АБ#5f-XX"));
        // An empty mask accepts a null value.
        assertTrue(validator("{\"@cls\": \"v-gin2s\", \"mask\": \"\"}").validate(null));
    }

    @Test
    void filtersAllowAndRefuseKeystrokes() throws Exception {
        Filter digital = MAPPER.readValue("{\"@cls\": \"fl-digital\", \"allow\": true}", Filter.class);
        // Accepts '.' and refuses a letter, whatever the position.
        assertTrue(digital.isAllowed('.', 3));
        assertFalse(digital.isAllowed('a', 0));

        // Mask "dc*": position 0 takes a digit, position 1 refuses one, position 2 takes any
        // character, and position 3 lies past the mask and is refused.
        Filter mask = MAPPER.readValue("{\"@cls\": \"fl-mask\", \"mask\": \"dc*\"}", Filter.class);
        assertTrue(mask.isAllowed('1', 0));
        assertFalse(mask.isAllowed('1', 1));
        assertTrue(mask.isAllowed('-', 2));
        assertFalse(mask.isAllowed('x', 3));

        assertTrue(MAPPER.readValue("{\"@cls\": \"fl-void\"}", Filter.class).isAllowed('%', 9));

        // Rules are keyed by position: at 0 the type 1 value "+8" admits '+' but not '7', and at 1
        // the type 0 regex refuses '2' and admits '9'.
        Filter chars = MAPPER.readValue("""
                {"@cls": "fl-char", "rules": {"0": {"type": 1, "value": "+8"}, "1": {"type": 0, "value": "^[0-3]$"}}}
                """, Filter.class);
        assertTrue(chars.isAllowed('+', 0));
        assertFalse(chars.isAllowed('7', 0));
        assertTrue(chars.isAllowed('9', 1));
        assertFalse(chars.isAllowed('2', 1));
        // Position 2 has no rule, so any character passes.
        assertTrue(chars.isAllowed('x', 2));
    }

    @Test
    void formattersAndModificatorsRewriteValues() throws Exception {
        Formatter regex = MAPPER.readValue("""
                {"@cls": "fm-regex", "masks": {"9\\\\d{9}": "(***) ***-**-**"}, "defaultMask": "** **"}
                """, Formatter.class);
        // The mask of the first matching regex is used, with each "*" taking one character, and
        // other values fall back to defaultMask.
        assertEquals("(916) 123-45-67", regex.format("9161234567"));
        // "12345" has one more character than "** **" has stars, and the extra character is
        // appended.
        assertEquals("12 345", regex.format("12345"));

        Formatter simple = MAPPER.readValue("{\"@cls\": \"fm-simple\", \"mask\": \"**-**\", \"padding\": \"_\"}", Formatter.class);
        // Stars left unfilled take the padding: "123" in "**-**" gives "12-3_".
        assertEquals("12-3_", simple.format("123"));
        assertEquals("abc", MAPPER.readValue("{\"@cls\": \"fm-void\"}", Formatter.class).format("abc"));

        // Ten digits are grouped 4, 4, 2 and five are grouped 3, 2, while four digits come back
        // unchanged.
        assertEquals("1234 5678 90", new AutoFormatter().format("1234567890"));
        assertEquals("123 45", new AutoFormatter().format("12345"));
        assertEquals("1234", new AutoFormatter().format("1234"));
        // The comma becomes a point, the fraction is padded to two places, and an empty value
        // gives "0.00".
        assertEquals("5.30", new NumericFormatter(",", ".").format("5,3"));
        assertEquals("0.00", new NumericFormatter(",", ".").format(""));
        assertEquals("12-3", new MaskFormatter("**-**").format("123"));
        // By default the characters past the mask are appended, while the four-argument form below
        // cuts the value at the mask length.
        assertEquals("12-3456", new MaskFormatter("**-**").format("123456"));
        assertEquals("12-34", new MaskFormatter("**-**", null, false, true).format("123456"));

        Modificator modificator = MAPPER.readValue("""
                {"@cls": "m-regex", "rules": [{"regex": "8\\\\d{10}", "target": "^8", "value": "7"}]}
                """, Modificator.class);
        // The rule fires only when its regex matches the value, then replaces the target "^8" with
        // "7", so a ten-digit number is left as it is.
        assertEquals("79161234567", modificator.modify("89161234567"));
        assertEquals("9161234567", modificator.modify("9161234567"));
        assertEquals("x", MAPPER.readValue("{\"@cls\": \"m-void\"}", Modificator.class).modify("x"));
    }
}
