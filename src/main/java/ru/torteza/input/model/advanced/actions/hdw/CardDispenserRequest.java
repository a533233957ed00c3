/*
 * Card dispenser request supporting two function names. The task fetches the dispenser handler
 * from the hardware API and dispatches on the function. "dispense" returns empty data.
 * "bc-dispense" passes a pattern to the handler and returns the value it reads as one element
 * under BARCODE_VALUE_KEY. Both return zero error codes, so HardwareAsyncTask.onResult copies that
 * element into the context of the success action. A missing handler, an unknown function or too
 * many params throw instead, and onResult routes them to exception handling.
 */
package ru.torteza.input.model.advanced.actions.hdw;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.AdvancedHardwareApi;
import ru.torteza.input.model.advanced.AsyncTask;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.request.Response;

public class CardDispenserRequest extends HardwareRequest {
    public static final long serialVersionUID = 0L;

    public static final String FUNC_DISPENSE = "dispense";
    /**
     * Function names are matched exactly, case included, against the request's function string.
     */
    public static final String FUNC_READ_BC_DISPENSE = "bc-dispense";

    /**
     * Key and title of the element that carries the barcode value into the success context.
     */
    public static final String BARCODE_VALUE_KEY = "#cvd-barcode";

    public CardDispenserRequest(String function, List<String> params, ActionMap actionMap) {
        super(function, params, actionMap);
    }

    @Override
    protected AsyncTask _getAsyncTask(ActionContext context, Map<String, String> map) {
        // map already holds the resolved parameter values built by HardwareRequest.execute.
        return new RequestTask(context, function, map, actionMap);
    }

    private class RequestTask extends HardwareAsyncTask {
        private static final long serialVersionUID = 1L;

        public RequestTask(ActionContext context, String function, Map<String, String> params, ActionMap actionMap) {
            super(context, function, params, actionMap);
        }

        @Override
        public Response<Data> _execute(AdvancedHardwareApi hardwareApi) throws HardwareException {
            CardDispenserHandler cdh = hardwareApi.getCardDispenserHandler();
            if (cdh == null) {
                throw new HardwareException("Card dispenser handler is null");
            }

            ArrayList<InputElement> ieList = new ArrayList<InputElement>();

            if (CardDispenserRequest.FUNC_DISPENSE.equals(function)) {
                cdh.dispense();
                return new Response<Data>(0, 0, new Data(ieList));
            }
            else if (CardDispenserRequest.FUNC_READ_BC_DISPENSE.equals(function)) {
                System.out.println("Params: "+ params);
                // The default pattern accepts any non-empty value. When exactly one param is
                // given, its value becomes the pattern whatever its key. For example, one param
                // resolving to "\\d{10}" is passed to dispenseBarcode as is.
                String regex = ".+";
                if (params.size() == 1) {
                    regex = params.values().iterator().next();
                }
                else if(params.size() > 1) {
                    // Two or more params are rejected, since the map gives no position to choose
                    // the pattern by.
                    throw new HardwareException("Too many params for this function");
                }
                String value = cdh.dispenseBarcode(regex);

                System.out.println("Barcode value");
                ieList.add(new InputElement(BARCODE_VALUE_KEY, BARCODE_VALUE_KEY, value));
                return new Response<Data>(0, 0, new Data(ieList));
            }
            else {
                throw new HardwareException("Unknown function: "+ function);
            }
        }
    }
}
