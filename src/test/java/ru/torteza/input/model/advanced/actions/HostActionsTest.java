/*
 * Runs actions that reach outside the script (files, XPath, dialogs, the printer, URLs and
 * external scripts) through a RecordingEnvironment and checks what it recorded. Most tests build
 * the environment, seed variables with with(), run a list of actions or a JSON script, then assert
 * on screen, recorded values or hardware state. Two tests change the shared RuntimeConfiguration
 * singleton (home path and bin path), so those settings outlast the test that set them. The
 * success and error branches of ReadFile and ExecuteScript are told apart by the screen they go
 * to.
 */
package ru.torteza.input.model.advanced.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.torteza.input.model.advanced.RecordingEnvironment.MAPPER;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.OpenUrlTarget;
import ru.torteza.input.model.advanced.RecordingEnvironment;
import ru.torteza.input.model.advanced.TestHardware;
import ru.torteza.input.model.advanced.actions.script.ExecuteScript;
import ru.torteza.input.model.advanced.actions.simple.Goto;
import ru.torteza.input.model.advanced.actions.simple.ReadFile;
import ru.torteza.input.model.advanced.actions.simple.XPath;
import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;

class HostActionsTest {

    /**
     * The success branch goes to screen "ok" and the error branch to screen "failed", so
     * env.screen shows which branch an action chose.
     */
    private static final String BRANCHES = """
            {"actions": [{"type": "success", "sequence": [{"@cls": "ae-goto", "target": "ok"}]},
                         {"type": "error", "sequence": [{"@cls": "ae-goto", "target": "failed"}]}]}
            """;

    /**
     * Each call parses the JSON again, so every action gets its own ActionMap instance.
     */
    private static ActionMap branches() throws Exception {
        return MAPPER.readValue(BRANCHES, ActionMap.class);
    }

    @Test
    void readFileTakesTheSuccessOrTheErrorBranch(@TempDir Path dir) throws Exception {
        // The content ends in a newline, and the assertion below expects it back exactly, so the
        // action must keep line breaks, including the last one.
        Files.writeString(dir.resolve("note.txt"), "paid\nin full\n");
        RecordingEnvironment env = new RecordingEnvironment().with("dir", dir.toString());

        // The "${dir}" placeholder is filled from the context before the file is opened.
        env.run(List.of(new ReadFile("${dir}/note.txt", "note", branches())));
        assertEquals("ok", env.screen);
        assertEquals("paid\nin full\n", env.value("note"));

        // The same environment is reused. The missing file sends control to the error branch, and
        // "#error" must carry a message that names the file.
        env.run(List.of(new ReadFile("${dir}/missing.txt", "note", branches())));
        assertEquals("failed", env.screen);
        assertTrue(env.value("#error").contains("missing.txt"));
    }

    @Test
    void xpathReadsNodesOfAFileUnderHome(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("data"));
        Files.writeString(dir.resolve("data/rates.xml"),
                "<rates><rate code=\"USD\" value=\"90.5\"/><rate code=\"EUR\" value=\"98.1\"/></rates>");
        // Relative XPath file paths are resolved against this home path. The setting stays on the
        // singleton for later tests.
        RuntimeConfiguration.getInstance().setHomePath(dir.toString());
        RecordingEnvironment env = new RecordingEnvironment().with("currency", "EUR");

        // In the first map, "${currency}" is filled in before the query runs, and "@{value}" reads
        // the attribute of the matched node, giving 98.1 for EUR. In the second map, each matching
        // node yields one element, and "@{index}" counts from 0 in document order, so USD becomes
        // code_0 and EUR becomes code_1.
        XPath xpath = new XPath("data/rates.xml",
                Map.of("/rates/rate[@code='${currency}']", List.of(new InputElement("rate", "@{value}"))),
                Map.of("/rates/rate", new InputElement("code_@{index}", "@{code}")));
        // The Goto ends the script on a screen, after XPath has stored its values.
        env.run(List.of(xpath, new Goto("next")));

        assertEquals("98.1", env.value("rate"));
        assertEquals("USD", env.value("code_0"));
        assertEquals("EUR", env.value("code_1"));
    }

    @Test
    void dialogShowsItsMessageAndRunsTheChosenBranch() throws Exception {
        // "{0}" in the message is the first name in messParams, read from the context, so "Pay
        // {0}?" shows as "Pay 150?".
        RecordingEnvironment env = new RecordingEnvironment().with("amount", "150").run("""
                [{"@cls": "ae-dialog-action", "type": "Question", "title": "Оплата", "message": "Pay {0}?",
                  "messParams": ["amount"], "timeout": 30, "defaultAction": "no",
                  "actionMap": {"actions": [{"type": "yes", "sequence": [{"@cls": "ae-goto", "target": "paid"}]}]}}]
                """);

        assertEquals("Pay 150?", env.dialog.getMessage());
        // Choosing "yes" runs its sequence and goes to "paid". "no" has no entry in the action
        // map, and choosing it cancels, as asserted below.
        env.dialog.onSelectAction("yes");
        assertEquals("paid", env.screen);
        env.dialog.onSelectAction("no");
        assertTrue(env.cancelled);
    }

    @Test
    void customPrintHandsTheDataToThePrinter() throws Exception {
        TestHardware hardware = new TestHardware();
        RecordingEnvironment env = new RecordingEnvironment().with("account", "123");
        // Swapping the hardware API before the run lets the test read printed afterwards.
        env.hardwareApi = hardware;
        env.run("[{\"@cls\": \"ae-custom-print\", \"templateName\": \"receipt\"}, {\"@cls\": \"ae-goto\", \"target\": \"next\"}]");

        assertEquals("receipt", hardware.printed.get("template"));
        // The printer receives the context entry under its own key, and that value must equal the
        // one in env.data.
        assertEquals(env.data.get("account"), hardware.printed.get("account"));
        assertEquals("next", env.screen);
    }

    @Test
    void openUrlTakesItsParametersFromTheContext() throws Exception {
        // Each params entry maps a URL parameter to a context name. "acc" takes the value of
        // "account", and "none" points at the absent name "absent", so it is dropped rather than
        // sent as null.
        RecordingEnvironment env = new RecordingEnvironment().with("account", "123").run("""
                [{"@cls": "ae-open-url", "url": "https://pay.example/form", "target": "EXTERNAL", "methodType": "POST",
                  "params": {"acc": "account", "none": "absent"}},
                 {"@cls": "ae-goto", "target": "next"}]
                """);

        assertEquals("https://pay.example/form", env.url);
        assertEquals(OpenUrlTarget.EXTERNAL, env.urlTarget);
        assertEquals(Map.of("acc", "123"), env.urlParams);
    }

    @Test
    @Timeout(20)
    void executeScriptBranchesOnTheExitCode(@TempDir Path dir) throws Exception {
        // "exit $1" returns the first argument, which the action takes from the value of "code".
        Path script = Files.writeString(dir.resolve("check.sh"),
                "#!/bin/sh\nhead -c 200000 /dev/zero\nhead -c 200000 /dev/zero >&2\nexit $1\n");
        script.toFile().setExecutable(true);
        // The script is looked up by the name "check" under this bin path, which also stays set on
        // the singleton.
        RuntimeConfiguration.getInstance().setBinPath(dir.toFile());

        RecordingEnvironment env = new RecordingEnvironment().with("code", "0");
        env.run(List.of(new ExecuteScript("check", List.of("code"), branches())));
        assertEquals("ok", env.screen);

        // Exit code 3 is non-zero, so the error branch runs and "#error-code" holds the code as
        // text.
        env.with("code", "3").run(List.of(new ExecuteScript("check", List.of("code"), branches())));
        assertEquals("failed", env.screen);
        assertEquals("3", env.value("#error-code"));
    }
}
