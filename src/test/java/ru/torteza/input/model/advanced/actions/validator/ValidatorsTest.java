/*
 * Runs each validator action from a JSON script in a RecordingEnvironment and checks which branch
 * it takes and what values it stores. The shared action map has four branches: success, error,
 * account_error and bik_error. Before each test the runtime home points at a fresh temporary
 * directory holding resources/block-data and resources/verify-data, and the data files a validator
 * reads are written under it. After each test the static purchase range is reset to null so it
 * cannot reach other tests. checked builds an environment whose operator lookup knows numbers
 * starting with 916, and check keeps only the resulting screen.
 */
package ru.torteza.input.model.advanced.actions.validator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.RecordingEnvironment;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.validator.sequence.SimpleSequenceGenerator;
import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;
import ru.torteza.input.model.advanced.messages.B;
import ru.torteza.input.model.field.numeric.Range;
import ru.torteza.input.model.field.text.NumericExternalValidator;

class ValidatorsTest {

    /**
     * A JSON fragment, not a whole object: checked appends it after the validator fields inside
     * its own braces.
     */
    private static final String BRANCHES = """
            "actionMap": {"actions": [
              {"type": "success", "sequence": [{"@cls": "ae-goto", "target": "success"}]},
              {"type": "error", "sequence": [{"@cls": "ae-goto", "target": "error"}]},
              {"type": "account_error", "sequence": [{"@cls": "ae-goto", "target": "account_error"}]},
              {"type": "bik_error", "sequence": [{"@cls": "ae-goto", "target": "bik_error"}]}]}
            """;

    @TempDir
    Path home;

    @BeforeEach
    void home() throws Exception {
        // RuntimeConfiguration is a single shared instance, so every test points its home at that
        // test's own temporary directory.
        RuntimeConfiguration.getInstance().setHomePath(home.toString());
        Files.createDirectories(home.resolve("resources/block-data"));
        Files.createDirectories(home.resolve("resources/verify-data"));
        B.setLocale(new Locale("ru"));
    }

    @AfterEach
    void noRange() {
        NumericExternalValidator.setRange(null);
    }

    /** Runs the validator with the given variables; the caller knows the operators of numbers that start with 916. */
    private static RecordingEnvironment checked(String validator, String... values) throws Exception {
        // A number starting with 916 answers with its first three digits as operator; any other
        // number answers null.
        RecordingEnvironment env = new RecordingEnvironment() {
            @Override
            public Short getOperator(String phoneNumber) {
                return phoneNumber.startsWith("916") ? Short.valueOf(phoneNumber.substring(0, 3)) : null;
            }
        };
        for (int i = 0; i < values.length; i += 2) {
            env.with(values[i], values[i + 1]);
        }
        return env.run("[{" + validator + ", " + BRANCHES + "}]");
    }

    private static String check(String validator, String... values) throws Exception {
        return checked(validator, values).screen;
    }

    @Test
    void bankAccountIsCheckedAgainstTheBikDirectory() throws Exception {
        // Three semicolon-separated columns per line; the validator stores the second column as
        // bank when the third matches the given BIK.
        Files.writeString(home.resolve("resources/bik.csv"), "1;ПАО Банк;044525225\n2;АО Другой;044525999\n");
        String validator = "\"@cls\": \"ae-bank-account-validator\", \"bikKey\": \"bik\", \"accountKey\": \"account\"";

        // A matching BIK and a 20-digit account pass, and the bank name is stored with the key
        // title Банк.
        RecordingEnvironment good = checked(validator, "bik", "044525225", "account", "40702810200000000001");
        assertEquals("success", good.screen);
        assertEquals("ПАО Банк", good.value("bank"));
        assertEquals("Банк", ((InputElement) good.screenData.get("bank")).getKeyTitle());
        // Changing one digit of the account fails on account_error, and so does a 19-digit
        // account; an unknown BIK fails on bik_error instead.
        assertEquals("account_error", check(validator, "bik", "044525225", "account", "40702810300000000001"));
        assertEquals("account_error", check(validator, "bik", "044525225", "account", "4070281020000000001"));
        assertEquals("bik_error", check(validator, "bik", "044525000", "account", "40702810200000000001"));
    }

    @Test
    void blockValidatorRefusesListedAccounts() throws Exception {
        // One pattern per line; 99123 matches the third line, and 12345 matches none and still
        // passes even though the lone [ line is not a valid pattern.
        Files.writeString(home.resolve("resources/block-data/gas.data"), "000.*\n[\n99\\d{3}\n");
        String validator = "\"@cls\": \"ae-block-validator\", \"function\": \"gas\"";

        assertEquals("success", check(validator, "account", "12345"));
        assertEquals("error", check(validator, "account", "99123"));
    }

    @Test
    void localCapacityFindsTheRangeAndItsColumns() throws Exception {
        // A tab-separated header and rows: a from/to range, then extra columns written as
        // key:title. region becomes an InputElement titled Регион, while the #-prefixed key lands
        // in screen data as a plain value.
        Files.writeString(home.resolve("resources/verify-data/mobile.data"),
                "from\tto\tregion:Регион\t#operator:x\n9160000000\t9169999999\tМосква\t42\n");
        String validator = "\"@cls\": \"ae-local-capacity-validator\", \"function\": \"mobile\"";

        RecordingEnvironment found = checked(validator, "account", "9161234567");
        assertEquals("success", found.screen);
        assertEquals("Москва", found.value("region"));
        assertEquals("Регион", ((InputElement) found.screenData.get("region")).getKeyTitle());
        assertEquals("42", found.screenData.get("#operator"));
        // 9261234567 lies outside 9160000000..9169999999, so no row is found.
        assertEquals("error", check(validator, "account", "9261234567"));
    }

    @Test
    void capacityAsksTheCallerForTheOperator() throws Exception {
        // The operator from getOperator is stored under the number key plus _idprov.
        String validator = "\"@cls\": \"ae-capacity-validator\", \"number\": \"phone\"";

        RecordingEnvironment known = checked(validator, "phone", "9161234567");
        assertEquals("success", known.screen);
        assertEquals("916", known.value("phone_idprov"));
        assertEquals("error", check(validator, "phone", "9261234567"));
    }

    @Test
    void purchaseIsCheckedAgainstTheUpperLimit() throws Exception {
        // The range is static and is cleared by noRange after each test.
        NumericExternalValidator.setRange(new Range(10, 500));
        String validator = "\"@cls\": \"ae-purchase-validator\", \"sumElement\": \"amount\"";

        // A comma decimal separator is accepted: 500,00 equals the upper limit 500 and passes.
        RecordingEnvironment env = new RecordingEnvironment().with("amount", "500,00");
        env.run("[{" + validator + ", \"actionMap\": {\"actions\": [{\"type\": \"success\", \"sequence\": ["
                + "{\"@cls\": \"ae-goto\", \"target\": \"limit-${max_purchase}\"}]}]}}]");
        // max_purchase is written as a double, hence 500.0 in the screen name.
        assertEquals("limit-500.0", env.screen);
        assertEquals("error", check(validator, "amount", "500.01"));
        // With minValidate set, 5 is below the lower bound 10 and fails.
        assertEquals("error", check(validator + ", \"minValidate\": true", "amount", "5"));
    }

    @Test
    void sequenceCountsWrapsAndPreviews() throws Exception {
        SimpleSequenceGenerator generator = new SimpleSequenceGenerator();
        generator.setName("receipts");
        generator.setStart("1");
        generator.setEnd("$receipts-max");
        generator.setLoop(true);
        generator.setResultKey("number");
        generator.setActionMap(RecordingEnvironment.MAPPER.readValue(
                "{\"actions\": [{\"type\": \"success\", \"sequence\": [{\"@cls\": \"ae-goto\", \"target\": \"next\"}]}]}",
                ActionMap.class));
        // getPointParams supplies receipts-max, which the end value $receipts-max refers to, so
        // the sequence ends at 3.
        RecordingEnvironment env = new RecordingEnvironment() {
            @Override
            public Map<String, String> getPointParams() {
                return Map.of("receipts-max", "3");
            }
        };

        StringBuilder numbers = new StringBuilder();
        // Four runs with loop on give 1, 2, 3 and then wrap back to 1.
        for (int i = 0; i < 4; i++) {
            numbers.append(env.run(List.of(generator)).value("number"));
        }
        assertEquals("1231", numbers.toString());
        // The counter persists under resources/sequences/receipts in the home between runs.
        assertEquals(8, Files.size(home.resolve("resources/sequences/receipts")));

        // With noIncrement the next number, 2, is returned without advancing the counter, so two
        // runs agree.
        generator.setNoIncrement(true);
        assertEquals("2", env.run(List.of(generator)).value("number"));
        assertEquals("2", env.run(List.of(generator)).value("number"));

        generator.setActionMap(RecordingEnvironment.MAPPER.readValue("""
                {"actions": [{"type": "success", "sequence": [{"@cls": "ae-clear"}]},
                             {"type": "error", "sequence": [{"@cls": "ae-goto", "target": "error"}]}]}
                """, ActionMap.class));
        // The success branch now holds only ae-clear. The run is expected to throw
        // NullPointerException, and clearing screen first shows that no goto ran.
        env.screen = null;
        assertThrows(NullPointerException.class, () -> env.run(List.of(generator)));
        assertNull(env.screen);
    }
}
