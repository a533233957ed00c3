/*
 * Smart card request passing the function as the command, along with the resolved param map,
 * straight to the smart card handler. The handler's response is returned unchanged. Its error
 * codes, not fixed zeros, therefore choose the success or error branch in onResult, and its data
 * fills the child context. A missing handler throws and goes to exception handling.
 */
package ru.torteza.input.model.advanced.actions.hdw;

import java.util.List;
import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.advanced.AdvancedHardwareApi;
import ru.torteza.input.model.advanced.AsyncTask;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.request.Response;

public class SmartCardRequest extends HardwareRequest {
    public static final long serialVersionUID = 0L;

    public SmartCardRequest(final String function, final List<String> params, final ActionMap actionMap) {
        super(function, params, actionMap);
    }

    @Override
    protected AsyncTask _getAsyncTask(final ActionContext context, final Map<String, String> map) {
        return new RequestTask(context, function, map, actionMap);
    }

    private class RequestTask extends HardwareAsyncTask {

        public RequestTask(final ActionContext context, final String function, final Map<String, String> params, final ActionMap actionMap) {
            super(context, function, params, actionMap);
        }

        @Override
        public Response<Data> _execute(final AdvancedHardwareApi hardwareApi) throws HardwareException {
            final SmartCardHandler sch = hardwareApi.getSmartCardHandler();
            if (sch == null) {
                throw new HardwareException("Smart card handler is null");
            }
            // The handler's response is passed to onResult as is, so its nonzero codes lead to the
            // error action or the generated dialog.
            return sch.execute(function, params);
        }
    }
}
