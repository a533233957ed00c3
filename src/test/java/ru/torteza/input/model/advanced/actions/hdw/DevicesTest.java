/*
 * Drives each hardware request action through a RecordingEnvironment and checks which screen the
 * action map sends it to and which values it stores. The run helper builds a fresh environment
 * backed by TestHardware, seeds it with key/value pairs and runs one action. branches() gives a
 * success sequence ending on screen "done" and an error sequence ending on "failed". Further tests
 * cover three more cases: a device error with no error branch, which opens a dialog whose default
 * action cancels; a device failure, which takes the exception branch or is recorded once; and card
 * track and card module answers that arrive through overridden listener callbacks.
 */
package ru.torteza.input.model.advanced.actions.hdw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.torteza.input.model.advanced.RecordingEnvironment.MAPPER;

import java.io.File;
import java.nio.file.Path;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.RecordingEnvironment;
import ru.torteza.input.model.advanced.TestHardware;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.cardmodule.BalanceOperationResult;
import ru.torteza.input.model.advanced.actions.cardmodule.CardModuleRequestListener;
import ru.torteza.input.model.advanced.actions.cardmodule.CardModuleResponseData;
import ru.torteza.input.model.advanced.actions.cardmodule.CardOperation;
import ru.torteza.input.model.advanced.actions.cardmodule.ExecuteCardModuleTask;
import ru.torteza.input.model.advanced.actions.request.CardRequestListener;
import ru.torteza.input.model.advanced.actions.simple.Goto;
import ru.torteza.input.model.advanced.actions.simple.ReadCardTrack;
import ru.torteza.input.model.advanced.messages.B;

class DevicesTest {

    /**
     * Parsed anew on every call, so each request gets its own ActionMap: success goes to screen
     * "done" and error to "failed".
     */
    private static ActionMap branches() throws Exception {
        return MAPPER.readValue("""
                {"actions": [{"type": "success", "sequence": [{"@cls": "ae-goto", "target": "done"}]},
                             {"type": "error", "sequence": [{"@cls": "ae-goto", "target": "failed"}]}]}
                """, ActionMap.class);
    }

    @BeforeAll
    static void locale() {
        // The dialog titles and messages asserted below come from this Russian bundle.
        B.setLocale(new Locale("ru"));
    }

    /**
     * Values are read as key, value pairs, so an odd count throws ArrayIndexOutOfBoundsException
     * on the last key; ("cell", "17") seeds one variable, cell.
     */
    private static RecordingEnvironment run(ActionElement request, String... values) {
        RecordingEnvironment env = new RecordingEnvironment();
        env.hardwareApi = new TestHardware();
        for (int i = 0; i < values.length; i += 2) {
            env.with(values[i], values[i + 1]);
        }
        return env.run(List.of(request));
    }

    @Test
    void eachDeviceRequestReachesItsSuccessBranch(@TempDir Path dir) throws Exception {
        // With a null parameter list, the reader still stores the track text under track2.
        RecordingEnvironment reader = run(new CardReaderRequest("read-track2", null, branches()));
        assertEquals("done", reader.screen);
        assertEquals(";42762=2712?", reader.value("track2"));

        // The dispenser answers the mask value CARD-\d with the barcode CARD-7, stored under
        // BARCODE_VALUE_KEY.
        RecordingEnvironment dispenser = run(new CardDispenserRequest("bc-dispense", List.of("mask"), branches()),
                "mask", "CARD-\\d");
        assertEquals("CARD-7", dispenser.value(CardDispenserRequest.BARCODE_VALUE_KEY));

        // The answer joins the command name and the apdu value with a colon.
        RecordingEnvironment smartCard = run(new SmartCardRequest("select", List.of("apdu"), branches()), "apdu", "00A4");
        assertEquals("select:00A4", smartCard.value("answer"));

        // A successful opening is stored as the text "true".
        RecordingEnvironment locker = run(new LockerRequest(LockerRequest.OPEN_CELL, List.of("cell"), branches()), "cell", "17");
        assertEquals("true", locker.value("cell-open-result"));

        // The photos subdirectory does not exist in the fresh temporary directory, yet the file is
        // readable afterwards, so saving creates it.
        File photo = dir.resolve("photos/client.png").toFile();
        RecordingEnvironment webcam = run(new WebcamRequest("take-photo", List.of("save-file"), branches()),
                "save-file", photo.getPath());
        assertEquals("done", webcam.screen);
        // Reading the image back shows a real image was written, not only that the screen changed.
        assertEquals(4, ImageIO.read(photo).getWidth());
    }

    @Test
    void deviceErrorWithoutAnErrorBranchShowsADialogWhoseOkCancels() throws Exception {
        // Only a success branch, so the error code named by fail has no branch to take.
        ActionMap onlySuccess = MAPPER.readValue("{\"actions\": [{\"type\": \"success\"}]}", ActionMap.class);
        RecordingEnvironment env = new RecordingEnvironment().with("fail", "4");
        env.hardwareApi = new TestHardware();
        // The Goto must not run: the screen stays null both before and after the dialog cancels.
        env.run(List.of(new SmartCardRequest("select", List.of("fail"), onlySuccess), new Goto("paid")));

        assertEquals("Ошибка сервера", env.dialog.getTitle());
        // The bundle has no text for this key, so the fallback "message, id=..." form is shown
        // with the code appended in parentheses.
        assertEquals("message, id=Request.server.4 (код 4)", env.dialog.getMessage());
        assertFalse(env.cancelled);
        // Cancellation happens only when the dialog's action is chosen, not when the dialog opens.
        env.dialog.onSelectAction(env.dialog.getDefaultAction());
        assertTrue(env.cancelled);
        assertNull(env.screen);
    }

    @Test
    void deviceFailureTakesTheExceptionBranchOrShowsTheErrorOnce() throws Exception {
        // An exception branch only, with no success or error sequence.
        ActionMap withException = MAPPER.readValue(
                "{\"actions\": [{\"type\": \"exception\", \"sequence\": [{\"@cls\": \"ae-goto\", \"target\": \"offline\"}]}]}",
                ActionMap.class);
        // Cell 1000 makes the locker fail rather than answer with an error code; here the
        // exception branch absorbs the failure, so nothing is recorded and nothing is cancelled.
        RecordingEnvironment handled = run(new LockerRequest(LockerRequest.OPEN_CELL, List.of("cell"), withException), "cell", "1000");
        assertEquals("offline", handled.screen);
        assertTrue(handled.errors.isEmpty());
        assertFalse(handled.cancelled);

        // branches() has no exception branch, so the same failure is recorded once, its cause
        // carrying the device message, and the run is cancelled.
        RecordingEnvironment shown = run(new LockerRequest(LockerRequest.OPEN_CELL, List.of("cell"), branches()), "cell", "1000");
        assertEquals(1, shown.errors.size());
        assertEquals("Wrong cell-id value: 1000", shown.errors.get(0).getCause().getMessage());
        assertTrue(shown.cancelled);
    }

    @Test
    void cardTrackAndCardModuleAnswerThroughTheirListeners() throws Exception {
        // The calendar month is zero-based, so 4 is the fifth month, which shows as the last two
        // digits of card-expiry below.
        Date expiry = new GregorianCalendar(2028, 4, 1).getTime();
        // Replaces the two card callbacks. Track 2 answers "4276" plus the track number, and any
        // other track answers null. The card module answers with a fixed masked PAN, a value built
        // from the operation name, the expiry, and a balance that depends on isRejectCard.
        RecordingEnvironment env = new RecordingEnvironment() {
            @Override
            public void getCardTrack(int track, CardRequestListener listener) {
                listener.onResult(track == 2 ? "4276" + track : null);
            }

            @Override
            public void executeCardModuleTask(CardOperation operation, boolean isRejectCard, CardModuleRequestListener listener) {
                listener.onResult(new CardModuleResponseData("4276****1234", "h-" + operation.getName(), expiry,
                        new BalanceOperationResult(isRejectCard ? "0" : "1500.00")));
            }
        };
        // The track text is stored under the InputElement's id, card.
        ReadCardTrack track2 = new ReadCardTrack(new InputElement("card", "Карта", "", 4), 2);
        track2.setActionMap(branches());
        env.run(List.of(track2));
        assertEquals("done", env.screen);
        assertEquals("42762", env.value("card"));

        ReadCardTrack track3 = new ReadCardTrack(new InputElement("card", "Карта", "", 4), 3);
        track3.setActionMap(branches());
        // Track 3 gets a null answer, which sends the read to the error branch.
        env.run(List.of(track3));
        assertEquals("failed", env.screen);

        // isRejectCard is false, so the callback returns the balance 1500.00.
        ExecuteCardModuleTask balance = new ExecuteCardModuleTask(CardOperation.OPERATION_BALANCE, false);
        balance.setActionMap(branches());
        env.run(List.of(balance));
        assertEquals("done", env.screen);
        assertEquals("1500.00", env.value(BalanceOperationResult.BALANCE));
        assertEquals("4276****1234", env.value("masked-pan"));
        assertEquals("2805", env.value("card-expiry"));
    }
}
