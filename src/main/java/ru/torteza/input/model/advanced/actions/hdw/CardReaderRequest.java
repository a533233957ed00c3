/*
 * Card reader request mapping function names to handler calls. "enable", "disable", "eject" and
 * "release" call the matching method and return no data. A name starting with "read-track" reads
 * one track and returns it as element "track" plus the number. Any other name calls nothing, yet
 * still returns an empty response with zero codes, which onResult treats as success. The resolved
 * params map is not used by any function here.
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

public class CardReaderRequest extends HardwareRequest {
    public static final long serialVersionUID = 0L;

    public CardReaderRequest(String function, List<String> params, ActionMap actionMap) {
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
            CardReaderHandler crh = hardwareApi.getCardReaderHandler();
            if (crh == null) {
                throw new HardwareException("Cardreader handler is null");
            }

            ArrayList<InputElement> ieList = new ArrayList<InputElement>();


            // Names are compared exactly; a name matching no branch falls through to the empty
            // success response.
            if ("enable".equals(function)) {
                crh.enable();
            }
            else if ("disable".equals(function)) {
                crh.disable();
            }
            else if ("eject".equals(function)) {
                crh.eject();
            }
            else if ("release".equals(function)) {
                crh.release();
            }
            else if (function != null && function.startsWith("read-track")) {
                // The track number comes from the last character only: "read-track2" gives '2' -
                // '0' = 2, which is then passed to readTrack.
                int trackNo = function.charAt(function.length() - 1) - '0';
                String track = crh.readTrack(trackNo);
                // Key and title are the same, e.g. "track2", so the success action can look the
                // value up under that key.
                ieList.add(new InputElement("track"+trackNo, "track"+trackNo, track));
            }

            return new Response<Data>(0, 0, new Data(ieList));
        }
    }
}
