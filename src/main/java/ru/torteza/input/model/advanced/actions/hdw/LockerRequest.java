/*
 * Locker request supporting only "open-cell". It needs exactly one param whose value is a cell
 * number of one to three digits. The number is passed to the locker handler, and the boolean
 * result is returned as text in element "cell-open-result" with zero error codes. Any other
 * function, param count or malformed value throws HardwareException, which onResult routes to
 * exception handling.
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

public class LockerRequest extends HardwareRequest {
    public static final long serialVersionUID = 0L;
    public static final String OPEN_CELL = "open-cell";

    public LockerRequest(String function, List<String> params, ActionMap actionMap) {
        super(function, params, actionMap);
    }

    @Override
    protected AsyncTask _getAsyncTask(ActionContext context, Map<String, String> map) {
        return new RequestTask(context, function, map, actionMap);
    }

    private class RequestTask extends HardwareAsyncTask {
        private static final long serialVersionUID = 1L;

        public RequestTask(ActionContext context, String function, Map<String, String> params, ActionMap actionMap) {
            super(context, function, params, actionMap);
        }

        @Override
        public Response<Data> _execute(AdvancedHardwareApi hardwareApi) throws HardwareException {
            LockerHandler lh = hardwareApi.getLockerHandler();
            if (lh == null) {
                throw new HardwareException("Locker handler is null");
            }

            if (OPEN_CELL.equals(function)) {
                String cellId = null;
                // Only the param's value is used; its key can be anything.
                if (params.size() == 1) {
                    cellId = params.values().iterator().next();
                    // The whole value must be one to three digits, so 0 to 999 pass. For example,
                    // "12" and "007" pass, while "", "-1" and "1000" are rejected.
                    if (!cellId.matches("\\d{1,3}")) { //3 - max digits
                        throw new HardwareException("Wrong cell-id value: "+cellId);
                    }
                } else {
                    throw new HardwareException("Can't get cellId");
                }
                // After the digit check parseInt cannot fail or overflow; "007" becomes 7.
                boolean res = lh.openCell(Integer.parseInt(cellId));
                List<InputElement> list = new ArrayList<>();
                // The boolean travels as "true" or "false" text under the name "cell-open-result".
                list.add(new InputElement("cell-open-result", Boolean.toString(res)));
                return new Response<>(0, 0, new Data(list));
            } else {
                throw new HardwareException("Unknown function: "+function);
            }

        }
    }
}
