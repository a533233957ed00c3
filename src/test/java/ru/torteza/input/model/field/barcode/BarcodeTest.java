/*
 * Checks that barcode parsers built from JSON split a scanned string into keyed elements, and that
 * they throw BarcodeException on input they cannot accept. Each parser is read by wrapping its
 * JSON as the "parser" property of a BarcodeScanner, so the "@cls" tag is resolved the same way as
 * in real configuration. Results are compared as "key=value" strings in element order.
 */
package ru.torteza.input.model.field.barcode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static ru.torteza.input.model.advanced.RecordingEnvironment.MAPPER;

import java.util.List;

import org.junit.jupiter.api.Test;

import ru.torteza.input.model.InputElement;

class BarcodeTest {

    /**
     * Wraps the parser JSON in a scanner object and returns only its parser, so the argument must
     * be one complete JSON object.
     */
    private static BarcodeParser parser(String json) throws Exception {
        return MAPPER.readValue("{\"parser\": " + json + "}", BarcodeScanner.class).getParser();
    }

    private static List<String> values(BarcodeData data) {
        // Joins each key and value, so one list comparison checks keys, values and their order
        // together.
        return data.getElements().stream().map(ie -> ie.getKey() + "=" + ie.getValue()).toList();
    }

    @Test
    void parsersSplitABarcodeIntoElements() throws Exception {
        BarcodeParser block = parser("""
                {"@cls": "bp-block", "init": {"rules": [{"key": "account", "begin": 0, "end": 6}, {"key": "sum", "begin": 6, "end": 10}]}}
                """);
        // The block rules slice by begin and end offsets: 0..6 gives "123456" and 6..10 gives
        // "0350" with its leading zero kept, while five characters are too few for the rules and
        // throw.
        assertEquals(List.of("account=123456", "sum=0350"), values(block.parse("1234560350")));
        assertThrows(BarcodeException.class, () -> block.parse("12345"));

        BarcodeParser regex = parser("""
                {"@cls": "bp-regex", "init": {"validateRule": "ST\\\\d+\\\\|.*", "rules": [
                  {"key": "account", "regex": "PersAcc=(\\\\d+)", "bind": true},
                  {"key": "sum", "regex": "Sum=(\\\\d+)"}, {"key": "purpose", "regex": "Purpose=([^|]+)"}]}}
                """);
        // Purpose has no match and is left out of the result, whereas the missing bound account
        // makes the second barcode throw.
        assertEquals(List.of("account=987", "sum=15000"), values(regex.parse("ST00012|PersAcc=987|Sum=15000")));
        assertThrows(BarcodeException.class, () -> regex.parse("ST00012|Sum=15000"));

        BarcodeParser erc = parser("{\"@cls\": \"bp-erc\"}");
        // The ERC parser needs no init, and the test expects a refusal when only the first
        // character of the string differs.
        assertEquals(List.of("account=123456", "debt=12345", "ccode=7"), values(erc.parse("E1NX3006T47G$")));
        assertThrows(BarcodeException.class, () -> erc.parse("X1NX3006T47G$"));
    }

    @Test
    void regexParserConvertsRadixAndChecksTheWholeBarcode() throws Exception {
        BarcodeParser regex = parser("""
                {"@cls": "bp-regex", "init": {"validateRule": "[0-9A-F]{6}", "rules": [
                  {"key": "code", "title": "Код", "regex": "^(..)", "convertFrom": 16, "convertTo": 10},
                  {"key": "rest", "regex": "..$", "convertFrom": 16}]}}
                """);
        // "FF" converted from 16 to 10 gives "255", and "A1" with only convertFrom comes back as
        // "A1".
        List<InputElement> elements = regex.parse("FF00A1").getElements();
        assertEquals("255", elements.get(0).getValue());
        assertEquals("Код", elements.get(0).getKeyTitle());
        assertEquals("A1", elements.get(1).getValue());
        // The six-character validateRule would match a prefix here, so this throw shows the rule
        // must cover the whole barcode.
        assertThrows(BarcodeException.class, () -> regex.parse("FF00A1X"));
    }

    @Test
    void ercRefusesAWrongChecksumOrLength() throws Exception {
        BarcodeParser erc = parser("{\"@cls\": \"bp-erc\"}");

        // This short code yields a single insurance element.
        assertEquals(List.of("insurance=500"), values(erc.parse("R0BR95")));
        assertEquals("Crc not correct", assertThrows(BarcodeException.class, () -> erc.parse("E1NX3006T47G%")).getMessage());
        assertEquals("Length is not correct", assertThrows(BarcodeException.class, () -> erc.parse("E1NX3006T47G")).getMessage());
        // A lower-case letter where an upper-case one was accepted is refused.
        assertThrows(BarcodeException.class, () -> erc.parse("E1NX3006T47g$"));
    }
}
