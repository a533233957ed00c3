/*
 * Supplies device handlers for the action tests, with answers a test can predict from the
 * arguments alone. Every getter returns a handler object. All but the printer keep no state, so
 * their answers depend only on their arguments. The printer writes into the public printed map,
 * which is shared by every printer this instance hands out; a test reads that map after the script
 * has run.
 */
package ru.torteza.input.model.advanced;

import static ru.torteza.input.model.advanced.RecordingEnvironment.ie;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.advanced.actions.hdw.CardDispenserHandler;
import ru.torteza.input.model.advanced.actions.hdw.CardReaderHandler;
import ru.torteza.input.model.advanced.actions.hdw.LockerHandler;
import ru.torteza.input.model.advanced.actions.hdw.SmartCardHandler;
import ru.torteza.input.model.advanced.actions.hdw.WebcamHandler;
import ru.torteza.input.model.advanced.actions.request.Response;

/**
 * The caller's devices in the tests: each handler answers from its arguments, and the printer
 * keeps what it printed.
 */
public class TestHardware implements AdvancedHardwareApi {

    /**
     * Collects what the printer received. It is never cleared, so keys from earlier prints stay
     * until a later print overwrites them.
     */
    public final Map<String, Object> printed = new HashMap<>();

    @Override
    public SmartCardHandler getSmartCardHandler() {
        // A "fail" parameter turns the call into a failure, and its text is parsed as the first
        // Response argument; a non-numeric value throws NumberFormatException. Otherwise the reply
        // holds one "answer" element: command "select" with apdu "00A4" gives "select:00A4", and a
        // missing apdu gives "select:null".
        return (command, params) -> params.containsKey("fail")
                ? new Response<>(Integer.parseInt(params.get("fail")), 0)
                : new Response<>(0, 0, new Data(List.of(ie("answer", command + ":" + params.get("apdu")))));
    }

    @Override
    public CardReaderHandler getCardReaderHandler() {
        return new CardReaderHandler() {
            public void enable() { }
            public void disable() { }
            public void eject() { }
            public void release() { }
            public String readTrack(int trackNo) {
                // The track number is spliced into a fixed string, so readTrack(2) returns
                // ";42762=2712?".
                return ";4276" + trackNo + "=2712?";
            }
        };
    }

    @Override
    public CardDispenserHandler getCardDispenserHandler() {
        return new CardDispenserHandler() {
            public void dispense() { }
            public String dispenseBarcode(String barcodeKey) {
                return barcodeKey.replace("\\d", "7");
            }
        };
    }

    @Override
    public WebcamHandler getWebcamHandler() {
        return new WebcamHandler() {
            public BufferedImage takePhoto() {
                // Returns a fresh 4 by 3 RGB image whose pixels are all zero.
                return new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
            }
            public boolean startVideo() {
                return true;
            }
            public void stopVideo() { }
            public boolean open() {
                return true;
            }
            public void close() { }
        };
    }

    @Override
    public Printer getPrinter() {
        // The parameters are copied first and the template name second, so a parameter called
        // "template" is overwritten by the template name.
        return (templateName, params) -> {
            printed.putAll(params);
            printed.put("template", templateName);
        };
    }

    @Override
    public LockerHandler getLockerHandler() {
        // Odd cell numbers succeed and even ones fail. Because Java's remainder keeps the sign, -3
        // % 2 is -1, so negative cells also fail.
        return cellNo -> cellNo % 2 == 1;
    }
}
