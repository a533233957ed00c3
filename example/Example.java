import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.AdvancedScreenDescription;
import ru.torteza.input.model.advanced.Scenario;
import ru.torteza.input.model.advanced.SimpleEnvironment;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.messages.B;
import ru.torteza.input.model.field.IdentityField;

/**
 * A caller of the library: loads a scenario, takes the values entered on its first screen from the
 * command line and runs the screen's "next" script.
 * Usage: java Example.java scenario.json value...
 */
public class Example {

    /** The host's side: prints the screen the script goes to, or its error. */
    static class PrintingEnvironment extends SimpleEnvironment {

        @Override
        public void showScreen(String nextScreen, Map<String, Object> data) {
            System.out.println("next screen: " + nextScreen);
            // TreeMap sorts the keys, so elements print in name order. Only InputElement values
            // are printed; other entries in the data are skipped.
            for (Map.Entry<String, Object> entry : new TreeMap<>(data).entrySet()) {
                if (entry.getValue() instanceof InputElement) {
                    System.out.println("  " + entry.getKey() + " = " + ((InputElement) entry.getValue()).getValue());
                }
            }
        }

        @Override
        public void showError(Exception ex) {
            System.out.println("error: " + ex.getMessage());
        }
    }

    public static void main(String[] args) throws Exception {
        // args[0] is the scenario file, and every later argument is one entered value.
        Scenario scenario = new ObjectMapper().readValue(new File(args[0]), Scenario.class);
        B.setLocale(new Locale("ru"));

        AdvancedScreenDescription begin = scenario.getScreenById(scenario.getBegin());
        List<IdentityField> fields = begin.getDescription().getSequence().getFields();
        Map<String, Object> data = new HashMap<>();
        // The loop stops at whichever runs out first, values or fields. For example, 3 fields and
        // 2 values fill only the first two fields. The index is shifted by one because args[0]
        // holds the file.
        for (int i = 0; i + 1 < args.length && i < fields.size(); i++) {
            IdentityField field = fields.get(i);
            data.put(field.getId(), new InputElement(field.getId(), field.getTitle(), args[i + 1]));
        }

        // The lambda runs when the script is cancelled. The data map above is the script's
        // starting data.
        new ActionContext(new PrintingEnvironment(), () -> System.out.println("cancelled"),
                begin.getActionMap().getActionByType("next").getSequence(), data, (short) 1).execute();
    }
}
