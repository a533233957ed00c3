/*
 * A print action that sends the current context data to the hardware printer under a named
 * template, then continues the same context.
 */
package ru.torteza.input.model.advanced.actions.print;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.advanced.AdvancedHardwareApi;
import ru.torteza.input.model.advanced.Printer;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * Jackson leaves null fields out when it serializes this action.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CustomPrint implements ActionElement {
    public static final long serialVersionUID = 0L;

    private final String templateName;

    public CustomPrint() {
        templateName = "";
    }

    public CustomPrint(String templateName) {
        this.templateName = templateName;
    }

    public String getTemplateName() {
        return templateName;
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        // Both the hardware API and its printer are required. If either is missing, the action
        // ends with ExecuteException before anything is printed.
        AdvancedHardwareApi hardwareApi = context.getEnvironment().getHardwareApi();
        if (hardwareApi == null) {
            throw new ExecuteException("Advanced Hardware Api is null");
        }
        Printer printer = hardwareApi.getPrinter();
        if (printer == null) {
            throw new ExecuteException("Printer is null");
        }
        printer.printCustom(templateName, context.getData());
        // The script continues in the same context only after printCustom has returned.
        context.execute();
    }

    @Override
    public String toString() {
        return "CustomPrint{" +
                "templateName=" + templateName +
                '}';
    }
}
