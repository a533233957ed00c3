/*
 * Runs the default online request action, parsed from a JSON script, against an in-memory
 * ServerConnector and checks which branch of the action map each server answer reaches. The
 * connector lambda adds each RequestData to calls and chooses its answer from the request
 * parameters. It throws a connector exception when mode is offline, returns an error Response
 * whose code is the fail value, or else succeeds with the sum of a and b, a TransactionSum and
 * nested rows. JUnit makes a new instance for each test method, so calls starts empty every time.
 * A final test checks that out-of-range attempts, timeout and timeoutAll settings are refused
 * while the script is parsed.
 */
package ru.torteza.input.model.advanced.actions.request;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.torteza.input.model.advanced.RecordingEnvironment.ie;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonMappingException;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.NestedData;
import ru.torteza.input.model.TransactionSum;
import ru.torteza.input.model.advanced.RecordingEnvironment;
import ru.torteza.input.model.advanced.messages.B;

class OnlineRequestTest {

    /**
     * The error target embeds server_error and service_error, so the screen name shows which code
     * the response filled.
     */
    private static final String BRANCHES = """
            {"actions": [
              {"type": "success", "sequence": [{"@cls": "ae-goto", "target": "paid"}]},
              {"type": "error", "sequence": [{"@cls": "ae-goto", "target": "refused-${server_error}-${service_error}"}]},
              {"type": "exception", "sequence": [{"@cls": "ae-goto", "target": "offline"}]}]}
            """;

    /** Counts the calls, and answers from the request: the sum of a and b, or the error that "fail" names. */
    private final List<RequestData> calls = new ArrayList<>();

    private final ServerConnector connector = request -> {
        calls.add(request);
        Map<String, String> params = request.getParams();
        if ("offline".equals(params.get("mode"))) {
            // Thrown before any number parsing, so mode alone is enough to take this path.
            throw new ConnectorException("no route to " + request.getFunction());
        }
        if (params.containsKey("fail")) {
            // The first code stays 0 and the second carries the fail value; the error branch reads
            // them as server_error 0 and service_error 3.
            int code = Integer.parseInt(params.get("fail"));
            return new Response<>(0, code, new Data(List.of(ie("message", "Account " + params.get("a") + " is closed"))));
        }
        // parseInt(null) throws NumberFormatException, so a success call needs both a and b.
        int total = Integer.parseInt(params.get("a")) + Integer.parseInt(params.get("b"));
        Data data = new Data(new ArrayList<>(List.of(ie("total", Integer.toString(total)))));
        // The sum is in hundredths: a=40 and b=2 give total 42 and sum 4200.
        data.setSum(new TransactionSum(total * 100));
        NestedData rows = new NestedData();
        rows.setId("rows");
        rows.setData(List.of(new Data(List.of(ie("row", params.get("a"))))));
        data.setNestedData(rows);
        return new Response<>(0, 0, data);
    };

    @BeforeAll
    static void locale() {
        B.setLocale(new Locale("ru"));
    }

    /**
     * Every run uses function pay with attempts 2, timeout 1 and timeoutAll 30, the lowest
     * allowed; params is a JSON array of context keys to send.
     */
    private RecordingEnvironment run(String params, String actionMap, String... values) throws Exception {
        RecordingEnvironment env = new RecordingEnvironment();
        env.connector = connector;
        for (int i = 0; i < values.length; i += 2) {
            env.with(values[i], values[i + 1]);
        }
        return env.run("[{\"@cls\": \"ae-default-online-request\", \"function\": \"pay\", \"params\": " + params
                + ", \"attempts\": 2, \"timeout\": 1, \"timeoutAll\": 30, \"actionMap\": " + actionMap + "}]");
    }

    @Test
    @SuppressWarnings("unchecked")
    void responseReachesTheSuccessBranch() throws Exception {
        RecordingEnvironment env = run("[\"a\", \"b\"]", BRANCHES, "a", "40", "b", "2");

        assertEquals("paid", env.screen);
        assertEquals("42", env.value("total"));
        assertEquals(4200, ((TransactionSum) env.screenData.get("#sum")).getSum());
        assertEquals("40", ((List<Data>) env.screenData.get("rows")).get(0).getElements().get(0).getValue());
        // The connector only reads the request, so service id 7 was set by the request action.
        assertEquals((short) 7, calls.get(0).getIdService());
    }

    @Test
    void errorCodeReachesTheErrorBranch() throws Exception {
        RecordingEnvironment env = run("[\"a\", \"fail\"]", BRANCHES, "a", "40", "fail", "3");

        // The error branch is transparent: its values reach the branch, not the screen's data.
        assertEquals("refused-0-3", env.screen);
        assertNull(env.screenData.get("service_error"));
    }

    @Test
    void connectorFailureIsRetriedThenTakesTheExceptionBranch() throws Exception {
        // With attempts 2, the failing connector is called twice before the exception branch runs.
        RecordingEnvironment env = run("[\"mode\"]", BRANCHES, "mode", "offline");

        assertEquals("offline", env.screen);
        assertEquals(2, calls.size());
    }

    @Test
    void withoutAnErrorBranchADialogShowsTheBundleTexts() throws Exception {
        // An empty success sequence and no error branch, so an error code opens a dialog instead.
        String onlySuccess = "{\"actions\": [{\"type\": \"success\", \"sequence\": []}]}";
        RecordingEnvironment env = run("[\"a\", \"fail\"]", onlySuccess, "a", "40", "fail", "5");
        assertEquals("Ошибка услуги", env.dialog.getTitle());
        // Code 5 has no bundle text of its own, so the message is the fallback form followed by
        // the code.
        assertEquals("message, id=Request.service.5 (код 5)", env.dialog.getMessage());
        env.dialog.onSelectAction("ok");
        assertTrue(env.cancelled);

        // For code 9 the dialog shows the message element from the response data instead of the
        // bundle fallback.
        RecordingEnvironment code9 = run("[\"a\", \"fail\"]", onlySuccess, "a", "40", "fail", "9");
        assertEquals("Account 40 is closed", code9.dialog.getMessage());
    }

    @Test
    void allSendsEveryElementOfTheContext() throws Exception {
        // $all sends every context variable under its own name, so the params equal exactly the
        // three seeded pairs.
        run("[\"$all\"]", BRANCHES, "a", "1", "b", "2", "c", "3");

        assertEquals(new TreeMap<>(Map.of("a", "1", "b", "2", "c", "3")), new TreeMap<>(calls.get(0).getParams()));
    }

    @Test
    void parametersOutOfRangeAreRefused() {
        Map<String, String> wrong = Map.of(
                "\"attempts\": 0", "Attempts must be in range [1,5]", "\"attempts\": 6", "Attempts must be in range [1,5]",
                "\"timeout\": 0", "Timeout must be in range [1,30]", "\"timeout\": 31", "Timeout must be in range [1,30]",
                "\"timeoutAll\": 29", "TimeoutAll must be in range [30,120]", "\"timeoutAll\": 121", "TimeoutAll must be in range [30,120]");
        // Each setting comes after the valid ones; Jackson by default keeps the last value of a
        // duplicate key, so only that setting is out of range.
        wrong.forEach((setting, message) -> {
            String json = "[{\"@cls\": \"ae-default-online-request\", \"function\": \"pay\", \"params\": [\"a\"], "
                    + "\"attempts\": 1, \"timeout\": 1, \"timeoutAll\": 30, \"actionMap\": " + BRANCHES + ", " + setting + "}]";
            // The range check throws IllegalArgumentException during parsing, and Jackson wraps it
            // in JsonMappingException; the setting text labels any failure.
            JsonMappingException ex = assertThrows(JsonMappingException.class, () -> RecordingEnvironment.script(json), setting);
            assertInstanceOf(IllegalArgumentException.class, ex.getCause(), setting);
            assertEquals(message, ex.getCause().getMessage());
        });
    }
}
