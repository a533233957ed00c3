/*
 * Checks the core of the script engine: how a run ends on a screen, how errors cancel it, how
 * nested ActionContexts pass values up, and how ContextHelper resolves names, numbers and "${...}"
 * templates. One test runs ExpressionCalculator on two threads to show that concurrent calls keep
 * their own data. The ContextHelper tests contrast two behaviours for unknown names and non-string
 * values: a lookup in a context throws ExecuteException, while a lookup in a plain map falls back
 * to the bare name.
 */
package ru.torteza.input.model.advanced.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.torteza.input.model.advanced.RecordingEnvironment.ie;
import static ru.torteza.input.model.advanced.RecordingEnvironment.script;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.TransactionSum;
import ru.torteza.input.model.advanced.RecordingEnvironment;
import ru.torteza.input.model.advanced.expression.calculator.CalculateException;
import ru.torteza.input.model.advanced.expression.calculator.ExpressionCalculator;

class ScriptEngineTest {

    @Test
    void scriptEndsInTheScreenWithTheDataItSet() throws Exception {
        // run parses the JSON into actions and executes them in order. The set action comes first,
        // so its value is in place when goto ends the script.
        RecordingEnvironment env = new RecordingEnvironment().run("""
                [{"@cls": "ae-set", "element": {"key": "greeting", "value": "hello"}},
                 {"@cls": "ae-goto", "target": "next"}]
                """);

        assertEquals("next", env.screen);
        assertEquals("hello", env.value("greeting"));
        assertFalse(env.cancelled);
    }

    @Test
    void expressionsOnTwoThreadsReadTheirOwnValues() throws Exception {
        // Both threads may add at once, so the list is synchronized.
        List<Object> wrong = Collections.synchronizedList(new ArrayList<>());
        List<Thread> threads = new ArrayList<>();
        for (double value : new double[] {1, 2}) {
            // Each thread gets its own data map in which "x" holds "1.0" or "2.0".
            Map<String, Object> data = Map.of("x", ie("x", Double.toString(value)));
            threads.add(new Thread(() -> {
                for (int i = 0; i < 1000; i++) {
                    try {
                        // Multiplying by 1 should give back that thread's own value as a Double.
                        // Any other result, or any exception, is recorded as evidence that
                        // evaluations on different threads share state.
                        Object result = ExpressionCalculator.calculate("x * 1", data);
                        if (!Double.valueOf(value).equals(result)) {
                            wrong.add(result);
                        }
                    } catch (CalculateException ex) {
                        wrong.add(ex);
                    }
                }
            }));
        }
        threads.forEach(Thread::start);
        for (Thread thread : threads) {
            thread.join();
        }
        // An empty list means all 2000 evaluations returned their own thread's value.
        assertEquals(List.of(), wrong);
    }

    @Test
    void failingActionShowsTheErrorAndCancels() throws Exception {
        // Clearing a name that does not exist fails the first action. The goto after it never
        // runs, so the screen stays null and the run is cancelled.
        RecordingEnvironment env = new RecordingEnvironment().run("""
                [{"@cls": "ae-clear", "keys": ["missing"]},
                 {"@cls": "ae-goto", "target": "next"}]
                """);

        assertEquals("Variable missing not found", env.errors.get(0).getMessage());
        assertTrue(env.cancelled);
        assertNull(env.screen);
    }

    @Test
    void gotoWithoutTargetHandsOnNull() throws Exception {
        // The condition is false (5 > 10 fails) and there is no targetElse, so goto hands on a
        // null screen without raising an error.
        RecordingEnvironment env = new RecordingEnvironment().with("amount", "5").run("""
                [{"@cls": "ae-goto", "expression": "amount > 10", "target": "big"}]
                """);

        assertTrue(env.errors.isEmpty());
        assertNull(env.screen);
        assertEquals("5", env.value("amount"));
    }

    @Test
    void childScopeCopiesItsValuesUpUnlessTransparent() throws Exception {
        RecordingEnvironment env = new RecordingEnvironment();
        // A root context with no parent, writing into env.data, which child contexts below report
        // to.
        ActionContext root = new ActionContext(env, null, List.of(), env.data, (short) 1);
        List<ActionElement> setA = script("[{\"@cls\": \"ae-set\", \"element\": {\"key\": \"a\", \"value\": \"1\"}}]");
        List<ActionElement> setB = script("[{\"@cls\": \"ae-set\", \"element\": {\"key\": \"b\", \"value\": \"2\"}}]");

        // A child that is not transparent copies "a" up into root when it finishes. The
        // transparent child keeps "b" to itself, so root never sees it.
        new ActionContext("copying", root, setA).execute();
        ActionContext transparent = new ActionContext("transparent", root, setB);
        transparent.setTransparent(true);
        transparent.execute();

        assertEquals("1", ((InputElement) root.get("a")).getValue());
        assertNull(root.get("b"));
    }

    @Test
    void contextHelperTellsLiteralsFromNamesAndExpandsTemplates() throws Exception {
        RecordingEnvironment env = new RecordingEnvironment();
        ActionContext context = new ActionContext(env, null, List.of(), env.data, (short) 1);
        // The amount uses a decimal comma, and getDoubleParam reads it as 12.5.
        context.put("amount", ie("amount", "12,50"));
        context.put("b", ie("b", "x"));
        context.put("ax", ie("ax", "nested"));
        context.put("rows", List.of());

        assertEquals(12.5, ContextHelper.getDoubleParam("amount", context));
        // "100" is not a context name, so it is taken as a literal number.
        assertEquals(100.0, ContextHelper.getDoubleParam("100", context));
        // Templates expand from the inside out: "${b}" becomes "x", so "${a${b}}" turns into
        // "${ax}" and then "nested".
        assertEquals("[nested]", ContextHelper.replaceParams("[${a${b}}]", context));
        // "rows" holds a List rather than an element with a string, so it cannot be read as text.
        assertThrows(ExecuteException.class, () -> ContextHelper.getStringParam("rows", context));
        // Within a context, an unknown placeholder throws, unlike the map version tested below.
        assertThrows(ExecuteException.class, () -> ContextHelper.getStringParam("${unknown}", context));
        // Fifteen digits are accepted, while the sixteen-digit number below is rejected.
        assertEquals(123456789012345.0, ContextHelper.getDoubleParam("123456789012345", context));
        assertThrows(ExecuteException.class, () -> ContextHelper.getDoubleParam("1234567890123456", context));
    }

    @Test
    void contextHelperConvertsDataAndFillsTemplatesFromAMap() throws Exception {
        // createData merges the map with the element list. After two calls to convert, only the
        // element keys "a" and "b" remain, so "#sum" does not survive the round trip.
        Map<String, Object> data = ContextHelper.createData(Map.of("#sum", new TransactionSum(500)), List.of(ie("a", "1")));
        data.put("b", new InputElement("b", "2"));

        assertEquals(Set.of("a", "b"), ContextHelper.convert(ContextHelper.convert(data)).keySet());
        // With a plain map, an unknown name is replaced by the name itself rather than throwing.
        assertEquals("1-2-unknown", ContextHelper.replaceParams("${a}-${b}-${unknown}", data));
        data.put("rows", List.of());
        // A List value still cannot fill a template, even in the map version.
        assertThrows(ExecuteException.class, () -> ContextHelper.replaceParams("${rows}", data));
    }
}
