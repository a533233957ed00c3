/*
 * Runs each simple action from a JSON script against a RecordingEnvironment and checks the
 * variables it leaves in screenData. The areas covered are setting and copying values, clearing,
 * arithmetic, string and date helpers, sums, row tables, branching, loops, text pricing, cancel
 * and redirect. Most scripts end with a goto so that the collected data is handed to a screen.
 * Several tests run more than one script on the same environment, so values and errors from an
 * earlier run carry into the next. One test sets the encode path on the shared
 * RuntimeConfiguration singleton.
 */
package ru.torteza.input.model.advanced.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.torteza.input.model.advanced.RecordingEnvironment.ie;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.TransactionSum;
import ru.torteza.input.model.advanced.RecordingEnvironment;
import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;

class SimpleActionsTest {

    /**
     * Builds one table row holding a "name" element and an "amount" element.
     */
    private static Data row(String name, String amount) {
        return new Data(List.of(ie("name", name), ie("amount", amount)));
    }

    /**
     * Reads a TransactionSum from the screen data as its integer sum. As the sum test shows,
     * "units" amounts are stored multiplied by 100, while "decimals" amounts are stored as
     * written.
     */
    private static int sum(RecordingEnvironment env, String key) {
        return ((TransactionSum) env.screenData.get(key)).getSum();
    }

    @Test
    void setLoadKeyModifyAndConvertFillVariables() throws Exception {
        RecordingEnvironment env = new RecordingEnvironment().with("phone", "89161234567").with("code", "ff");
        // A host value whose key contains a slash and which carries flag 8. It lets the test check
        // that load-key copies the value without changing the source element.
        InputElement hostValue = new InputElement("terminal/id", null, "T-100");
        hostValue.setFlags(8);
        env.values.put("terminal/id", hostValue);
        // "$now{yyyy}" formats the current date, so stamp becomes "<year>/7". The modify action
        // replaces the pattern "^8" with "7", turning 89161234567 into 79161234567. The convert
        // action reads "ff" in base 16 and writes 255 in base 10.
        env.run("""
                [{"@cls": "ae-set", "element": {"key": "stamp", "value": "$now{yyyy}/$service.id"}},
                 {"@cls": "ae-load-key", "from": "terminal/id", "key": "terminal", "title": "Терминал"},
                 {"@cls": "ae-load-key", "from": "terminal/id", "key": "terminal_code", "keyId": "terminal.title"},
                 {"@cls": "ae-modify", "srcKey": "phone", "target": {"value": "^8"}, "value": {"value": "7"}},
                 {"@cls": "ae-convert", "key": "code", "from": 16, "to": 10},
                 {"@cls": "ae-goto", "target": "next"}]
                """);

        // The expected year is computed when the test runs, so the check holds in any year.
        assertEquals(new SimpleDateFormat("yyyy").format(new Date()) + "/7", env.value("stamp"));
        assertEquals("T-100", env.value("terminal"));
        assertEquals("Терминал", ((InputElement) env.screenData.get("terminal")).getKeyTitle());
        assertEquals("terminal.title", ((InputElement) env.screenData.get("terminal_code")).getKeyTitleId());
        assertEquals("terminal", ((InputElement) env.screenData.get("terminal")).getKey());
        // The source element keeps its key and flags, so load-key stores an element under the new
        // key without renaming the source element or changing its flags.
        assertEquals("terminal/id", hostValue.getKey());
        assertEquals(8, hostValue.getFlags());
        assertEquals("79161234567", env.value("phone"));
        assertEquals("255", env.value("code"));

        // The offer text contains "$" and a backslash. The assertion below shows that "$offer.doc"
        // is replaced by the text exactly as given, with neither character treated specially.
        RecordingEnvironment offer = new RecordingEnvironment() {
            @Override
            public String getOffer(String offerDescription) {
                return "Комиссия 1$ \\ 90 ₽";
            }
        };
        offer.run("[{\"@cls\": \"ae-set\", \"element\": {\"key\": \"doc\", \"value\": \"$offer.doc\"}}, {\"@cls\": \"ae-goto\", \"target\": \"next\"}]");
        assertEquals("Комиссия 1$ \\ 90 ₽", offer.value("doc"));
    }

    @Test
    void clearActionsEmptyTheirVariables() throws Exception {
        RecordingEnvironment env = new RecordingEnvironment()
                .with("a", "1").with("b", "2").with("tmp_1", "3").with("tmp_2", "4").with("keep", "5");
        // clear removes one exact name, while clear-like treats each key as a pattern, so "tmp_.*"
        // removes tmp_1 and tmp_2 but leaves a non-matching name such as "b" in place.
        env.run("""
                [{"@cls": "ae-clear", "keys": ["a"]},
                 {"@cls": "ae-clear-like", "keys": ["tmp_.*"]},
                 {"@cls": "ae-goto", "target": "next"}]
                """);
        assertNull(env.screenData.get("a"));
        assertNull(env.screenData.get("tmp_1"));
        assertNull(env.screenData.get("tmp_2"));
        assertEquals("2", env.value("b"));

        // On the same environment, clear-except keeps only "keep", so "b" from the first run
        // disappears.
        env.run("""
                [{"@cls": "ae-clear-except", "keys": ["keep"]},
                 {"@cls": "ae-goto", "target": "next"}]
                """);
        assertNull(env.screenData.get("b"));
        assertEquals("5", env.value("keep"));

        // clear-all removes even the name that clear-except kept.
        env.run("[{\"@cls\": \"ae-clear-all\"}, {\"@cls\": \"ae-goto\", \"target\": \"next\"}]");
        assertNull(env.screenData.get("keep"));
    }

    @Test
    void mathComputesOperationsAndExpressions() throws Exception {
        // Each step can read results of earlier steps. 2.5 * 3 = 7.5. Then 150000.10 + 24.90 =
        // 150025.00, which is stored as "150025" with its trailing zeros dropped. Last, 7.5 / 2 +
        // 1 = 4.75.
        RecordingEnvironment env = new RecordingEnvironment().with("a", "2.5").with("big", "150000.10").with("kop", "24.90").run("""
                [{"@cls": "ae-math", "arg1": "a", "arg2": "3", "operation": "*", "resultKey": "product"},
                 {"@cls": "ae-math", "arg1": "big", "arg2": "kop", "operation": "+", "resultKey": "total"},
                 {"@cls": "ae-math", "expression": "product / 2 + 1", "resultKey": "half"},
                 {"@cls": "ae-goto", "target": "next"}]
                """);

        assertEquals("7.5", env.value("product"));
        assertEquals("4.75", env.value("half"));
        assertEquals("150025", env.value("total"));
    }

    @Test
    void mathRefusesDivisionByZeroAndAResultOfAnotherType() throws Exception {
        RecordingEnvironment env = new RecordingEnvironment().run("""
                [{"@cls": "ae-math", "arg1": "1", "arg2": "0", "operation": "/", "resultKey": "r"}]
                """);
        // The expected message is compared word for word, including its spelling.
        assertEquals("Math. Devide by zero", env.errors.get(0).getMessage());

        // Errors build up on the reused environment, so the second error sits at index 1. A
        // comparison gives a boolean, which math refuses to store.
        env.run("[{\"@cls\": \"ae-math\", \"expression\": \"1 > 0\", \"resultKey\": \"r\"}]");
        assertTrue(env.errors.get(1).getMessage().startsWith("Incorrect result type"));
    }

    @Test
    void stringActionsBuildEncodeHashAndShiftDates(@TempDir Path dir) throws Exception {
        // The encode map "leet" is read from this file under the encode path. Each mapped
        // character is replaced: "release" becomes "r3l34s3".
        Files.writeString(dir.resolve("leet.properties"), "a=4\ne=3\n");
        RuntimeConfiguration.getInstance().setEncodePath(dir.toFile());
        RecordingEnvironment env = new RecordingEnvironment()
                .with("first", "Ivan").with("last", "Petrov").with("word", "release").with("date", "2026-12-31");
        // The date step parses "2026-12-31", applies field 5 with amount 1 and formats the result
        // as "01.01.2027", crossing into the next year. Hashes are compared with the hex helper
        // below.
        env.run("""
                [{"@cls": "ae-str", "format": "${first} ${last}", "resultKey": "name"},
                 {"@cls": "ae-str", "arg1": "first", "arg2": "last", "operation": "+", "resultKey": "joined"},
                 {"@cls": "ae-encode", "keys": ["word"], "map": "leet"},
                 {"@cls": "ae-hash", "srcKey": "last", "targetKey": "md5"},
                 {"@cls": "ae-hash", "srcKey": "last", "targetKey": "sha1", "method": "SHA1"},
                 {"@cls": "ae-date-util", "srcKey": "date", "targetKey": "next_day", "inputForm": "yyyy-MM-dd",
                  "outputForm": "dd.MM.yyyy", "field": 5, "amount": 1},
                 {"@cls": "ae-goto", "target": "next"}]
                """);

        assertEquals("Ivan Petrov", env.value("name"));
        assertEquals("IvanPetrov", env.value("joined"));
        assertEquals("r3l34s3", env.value("word"));
        assertEquals(hex("MD5", "Petrov"), env.value("md5"));
        assertEquals(hex("SHA-1", "Petrov"), env.value("sha1"));
        assertEquals("01.01.2027", env.value("next_day"));

        // A null source value, with no targetKey given, makes hashing fail. The single error
        // cancels the run.
        RecordingEnvironment blank = new RecordingEnvironment().with("last", null).run("[{\"@cls\": \"ae-hash\", \"srcKey\": \"last\"}]");
        assertEquals(1, blank.errors.size());
        assertTrue(blank.cancelled);
    }

    /**
     * Builds the expected digest as upper-case hex, two digits per byte, for comparison with the
     * hash action.
     */
    private static String hex(String algorithm, String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance(algorithm).digest(text.getBytes())) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    @Test
    void sumActionsSetSumsLimitsAndIncome() throws Exception {
        RecordingEnvironment env = new RecordingEnvironment().with("amount", "12.34").with("donate", "500");
        // The calculator ignores the rounding argument and returns 90% of the sum it receives.
        env.commissionCalculator = (sum, rounding) -> sum * 0.9;
        // The "units" amount 12.34 is stored as 1234, while the "decimals" donate amount 500 stays
        // 500. The limit key "15000" is a literal, not a variable name. The income is 12.34 * 0.9,
        // which the assertion expects formatted with two decimals.
        env.run("""
                [{"@cls": "ae-set-sum", "key": "amount", "type": "units"},
                 {"@cls": "ae-set-sum-donate", "key": "donate", "type": "decimals"},
                 {"@cls": "ae-set-sum-limit", "key": "15000", "type": "decimals", "target": "max"},
                 {"@cls": "ae-calc-income", "from": "amount", "key": "income", "rounding": "NONE"},
                 {"@cls": "ae-goto", "target": "next"}]
                """);

        assertEquals(1234, sum(env, ActionContext.SUM));
        assertEquals(500, sum(env, ActionContext.SUM_DONATE));
        assertEquals(15000, sum(env, ActionContext.SUM_MAX));
        assertEquals(String.format("%.2f", 12.34 * 0.9), env.value("income"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void rowActionsPackUnpackSumAndFormat() throws Exception {
        RecordingEnvironment env = new RecordingEnvironment();
        // Amounts use a decimal comma ("10,5"). The sums parse it, while the table keeps the raw
        // text.
        env.data.put("rows", List.of(row("gas", "10,5"), row("water", "4")));
        // Rows sum to 10.5 + 4 = 14.5, and the filter "name=gas" keeps only 10.5. With
        // startCounterIndex 1, communal-prepare names the rows service_1 and service_2. "total" is
        // packed into "summary", cleared, and then unpacked from "summary" again, so 14.5 survives
        // the clear.
        env.run("""
                [{"@cls": "ae-sum", "inputData": "rows", "key": "amount", "resultKey": "total"},
                 {"@cls": "ae-sum", "inputData": "rows", "key": "amount", "resultKey": "gas", "filter": "name=gas"},
                 {"@cls": "ae-text-format-table", "inputData": "rows", "key": "table", "template": "${name}:${amount};"},
                 {"@cls": "ae-communal-prepare", "inputData": "rows", "startCounterIndex": 1,
                  "elements": [{"key": "service_${data-count}", "value": "${name}"}]},
                 {"@cls": "ae-pack", "type": "data", "key": "summary", "elements": "total,table"},
                 {"@cls": "ae-pack", "type": "nested", "key": "packed", "elements": "summary"},
                 {"@cls": "ae-clear", "keys": ["total"]},
                 {"@cls": "ae-unpack", "type": "data", "key": "summary", "elements": "total"},
                 {"@cls": "ae-goto", "target": "next"}]
                """);

        assertEquals("14.5", env.value("total"));
        assertEquals("10.5", env.value("gas"));
        assertEquals("gas:10,5;water:4;", env.value("table"));
        assertEquals("gas", env.value("service_1"));
        assertEquals("water", env.value("service_2"));
        List<Data> packed = (List<Data>) env.screenData.get("packed");
        assertEquals(env.screenData.get("summary"), packed.get(0));
        // "summary" holds exactly the two packed elements, total and table.
        assertEquals(2, packed.get(0).getElements().size());

        // Unpacking a list of rows writes each row's elements in turn, so the last row wins and
        // "name" ends as "water".
        env.run("""
                [{"@cls": "ae-unpack", "type": "nested", "key": "rows"}, {"@cls": "ae-goto", "target": "next"}]
                """);
        assertEquals("water", env.value("name"));

        RecordingEnvironment odd = new RecordingEnvironment();
        // The rows hold a "$" in a name, a null name and amounts whose sum must not drift:
        // 1234567.85 + 0.01 gives exactly 1234567.86.
        odd.data.put("rows", List.of(row("$5 fee", "1234567.85"), row(null, "0.01")));
        odd.run("""
                [{"@cls": "ae-sum", "inputData": "rows", "key": "amount", "resultKey": "total"},
                 {"@cls": "ae-text-format-table", "inputData": "rows", "key": "table", "template": "${name}:${amount}${unit};"},
                 {"@cls": "ae-communal-prepare", "inputData": "rows", "elements": [{"key": "service_${data-count}", "value": "${name}"}]},
                 {"@cls": "ae-goto", "target": "next"}]
                """);
        assertEquals("1234567.86", odd.value("total"));
        // "${unit}" is not defined here, and the expected table shows it as empty text, while a
        // null name shows as "null".
        assertEquals("$5 fee:1234567.85;null:0.01;", odd.value("table"));
        // Without startCounterIndex, the counter starts at 0.
        assertEquals("$5 fee", odd.value("service_0"));
        assertEquals("null", odd.value("service_1"));
    }

    @Test
    void branchesFollowIfSwitchAndGoto() throws Exception {
        // The same script is run twice. The goto's targetElse is itself a template, so the else
        // screen is built from the "size" value set earlier.
        String script = """
                [{"@cls": "ae-if", "expression": "amount > 100",
                  "thenElements": [{"@cls": "ae-set", "element": {"key": "size", "value": "big"}}],
                  "elseElements": [{"@cls": "ae-set", "element": {"key": "size", "value": "small"}}]},
                 {"@cls": "ae-if", "arg1": "amount", "condition": ">", "arg2": "100",
                  "thenElements": [{"@cls": "ae-set", "element": {"key": "vip", "value": "yes"}}]},
                 {"@cls": "ae-switch", "value": "code",
                  "cases": [{"value": "1", "sequence": [{"@cls": "ae-set", "element": {"key": "kind", "value": "one"}}]},
                            {"value": "2", "sequence": [{"@cls": "ae-set", "element": {"key": "kind", "value": "two"}}]}],
                  "defaultCase": {"sequence": [{"@cls": "ae-set", "element": {"key": "kind", "value": "other"}}]}},
                 {"@cls": "ae-goto", "expression": "amount > 100", "target": "confirm", "targetElse": "${size}-screen"}]
                """;

        // 150 > 100 takes both then-branches. Code "2" matches the second case, and goto goes to
        // "confirm".
        RecordingEnvironment big = new RecordingEnvironment().with("amount", "150").with("code", "2").run(script);
        assertEquals("big", big.value("size"));
        assertEquals("two", big.value("kind"));
        assertEquals("yes", big.value("vip"));
        assertEquals("confirm", big.screen);

        // 50 takes the else-branch and sets no "vip". Code "9" matches no case, so defaultCase
        // runs, and the else target expands to "small-screen".
        RecordingEnvironment small = new RecordingEnvironment().with("amount", "50").with("code", "9").run(script);
        assertEquals("small", small.value("size"));
        assertEquals("other", small.value("kind"));
        assertNull(small.screenData.get("vip"));
        assertEquals("small-screen", small.screen);
    }

    @Test
    void ifComparesNumbersStringsNullsAndPatterns() throws Exception {
        // "10.0" >= "10" holds as a number comparison. "~" must match the whole value: "a.c"
        // matches "abc", but "b" does not. A null value is not equal to "abc" but does count as
        // different from it.
        RecordingEnvironment env = new RecordingEnvironment().with("n", "10.0").with("s", "abc").with("blank", null).run("""
                [{"@cls": "ae-if", "arg1": "n", "condition": ">=", "arg2": "10",
                  "thenElements": [{"@cls": "ae-set", "element": {"key": "numeric", "value": "yes"}}]},
                 {"@cls": "ae-if", "arg1": "s", "condition": "==", "arg2": "abc",
                  "thenElements": [{"@cls": "ae-set", "element": {"key": "string", "value": "yes"}}]},
                 {"@cls": "ae-if", "arg1": "absent", "condition": "is-null",
                  "thenElements": [{"@cls": "ae-set", "element": {"key": "null", "value": "yes"}}]},
                 {"@cls": "ae-if", "arg1": "s", "condition": "~", "arg2": "a.c",
                  "thenElements": [{"@cls": "ae-set", "element": {"key": "pattern", "value": "yes"}}]},
                 {"@cls": "ae-if", "arg1": "s", "condition": "~", "arg2": "b",
                  "thenElements": [{"@cls": "ae-set", "element": {"key": "partial", "value": "yes"}}],
                  "elseElements": [{"@cls": "ae-set", "element": {"key": "partial", "value": "no"}}]},
                 {"@cls": "ae-if", "arg1": "blank", "condition": "==", "arg2": "abc",
                  "thenElements": [{"@cls": "ae-set", "element": {"key": "same", "value": "yes"}}],
                  "elseElements": [{"@cls": "ae-set", "element": {"key": "same", "value": "no"}}]},
                 {"@cls": "ae-if", "arg1": "blank", "condition": "!=", "arg2": "abc",
                  "thenElements": [{"@cls": "ae-set", "element": {"key": "differs", "value": "yes"}}]},
                 {"@cls": "ae-goto", "target": "next"}]
                """);

        assertEquals("yes", env.value("numeric"));
        assertEquals("yes", env.value("string"));
        assertEquals("yes", env.value("null"));
        assertEquals("yes", env.value("pattern"));
        assertEquals("no", env.value("partial"));
        assertEquals("no", env.value("same"));
        assertEquals("yes", env.value("differs"));
    }

    @Test
    void forRunsItsBodyOverAListAndARange() throws Exception {
        // The accumulators start as empty strings, so the first "${names}" and "${steps}" expand
        // to nothing.
        RecordingEnvironment env = new RecordingEnvironment().with("names", "").with("steps", "");
        env.data.put("rows", List.of(row("gas", "1"), row("water", "2")));
        // The list loop exposes each row as "#for-element", which the body unpacks to append its
        // name. The range loop gives "#for-index" the values 0, 2 and 4.
        env.run("""
                [{"@cls": "ae-for", "key": "rows", "body": [
                   {"@cls": "ae-unpack", "type": "data", "key": "#for-element"},
                   {"@cls": "ae-str", "format": "${names}${name},", "resultKey": "names"}]},
                 {"@cls": "ae-for", "from": "0", "to": "5", "step": "2", "body": [
                   {"@cls": "ae-str", "format": "${steps}${#for-index};", "resultKey": "steps"}]},
                 {"@cls": "ae-goto", "target": "next"}]
                """);

        assertEquals("gas,water,", env.value("names"));
        assertEquals("0;2;4;", env.value("steps"));
    }

    @Test
    void textSumCalculatorPricesATextByWordsOrSymbols() throws Exception {
        // Per the sums asserted below, the price is thresholdSum plus addSuml for each word or
        // symbol beyond thresholdCount.
        String script = """
                [{"@cls": "ae-text-sum-calculator", "param": "text", "bySymbols": %s, "thresholdCount": %d,
                  "thresholdSum": 15000, "addSuml": 1000},
                 {"@cls": "ae-goto", "target": "next"}]
                """;
        String greeting = "Поздравляю с днём рождения, желаю счастья";
        // The greeting has 6 words, one more than the threshold of 5, giving 15000 + 1000 = 16000.
        // It has 41 characters counting spaces and the comma, 11 more than 30, giving 15000 + 11 *
        // 1000 = 26000. A single word stays at 15000.
        assertEquals(16000, sum(new RecordingEnvironment().with("text", greeting).run(script.formatted(false, 5)), ActionContext.SUM));
        assertEquals(26000, sum(new RecordingEnvironment().with("text", greeting).run(script.formatted(true, 30)), ActionContext.SUM));
        assertEquals(15000, sum(new RecordingEnvironment().with("text", "Жду").run(script.formatted(false, 5)), ActionContext.SUM));

        // With no "text" variable, the calculator fails, cancels the run and sets no screen. A
        // null value also cancels.
        RecordingEnvironment missing = new RecordingEnvironment().run(script.formatted(false, 5));
        assertEquals(1, missing.errors.size());
        assertTrue(missing.cancelled);
        assertNull(missing.screen);
        assertTrue(new RecordingEnvironment().with("text", null).run(script.formatted(false, 5)).cancelled);
    }

    @Test
    void cancelAndRedirectLeaveTheService() throws Exception {
        RecordingEnvironment cancelled = new RecordingEnvironment().run("[{\"@cls\": \"ae-cancel\"}]");
        assertTrue(cancelled.cancelled);

        // The redirect cancels the current service, so the goto after it never runs. The service
        // id "42" is recorded as a short, and only the listed "account" parameter is passed on.
        RecordingEnvironment env = new RecordingEnvironment().with("account", "123").run("""
                [{"@cls": "ae-redirect", "service": "42", "params": ["account"]},
                 {"@cls": "ae-goto", "target": "never"}]
                """);
        assertEquals((short) 42, env.service);
        assertEquals(Map.of("account", env.data.get("account")), env.serviceContext);
        assertTrue(env.cancelled);
        assertNull(env.screen);
    }
}
