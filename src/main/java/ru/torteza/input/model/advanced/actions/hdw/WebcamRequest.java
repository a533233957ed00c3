/*
 * Carries out webcam commands chosen by a function name and reports the outcome as a Response.
 * WebcamRequest only builds a RequestTask from its function, parameter map and action map. The
 * task gets the webcam handler from the hardware API, runs the matching handler call and turns the
 * outcome into a server error code. The returned Data list is always empty.
 */
package ru.torteza.input.model.advanced.actions.hdw;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.AdvancedHardwareApi;
import ru.torteza.input.model.advanced.AsyncTask;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.request.Response;
import ru.torteza.input.model.utils.FileUtil;

public class WebcamRequest extends HardwareRequest {
    public static final long serialVersionUID = 0L;

    public WebcamRequest(String function, List<String> params, ActionMap actionMap) {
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
            WebcamHandler webcamHandler = hardwareApi.getWebcamHandler();

            // Without a handler no call can run, so the task fails with HardwareException rather
            // than returning a code.
            if (webcamHandler == null) {
                throw new HardwareException("Webcam handler is null");
            }

            // Result codes are 0 when the call succeeded or the function name matched no branch, 1
            // when the handler reported failure (no image, or startVideo or open returned false),
            // and 2 when a handler call threw IllegalStateException.
            int serverError = 0;
            ArrayList<InputElement> ieList = new ArrayList<>();

            try {
                // Function names are compared exactly and case-sensitively. An unknown name falls
                // through every branch and still yields code 0.
                if ("stop-video".equals(function)) {
                    webcamHandler.stopVideo();
                } else if ("take-photo".equals(function)) {
                    // путь к файлу хранится в поле save-file
                    BufferedImage image = webcamHandler.takePhoto();

                    if (image != null) {
                        // The photo is written only when a save-file parameter is present. Without
                        // it the image is taken and dropped, and the result is still 0.
                        if (params.get("save-file") != null) {
                            try {
                                saveToFile(image, params.get("save-file"));
                            } catch (IOException e) {
                                // A failed write does not become a result code; it ends the task
                                // with a HardwareException that carries the IOException.
                                throw new HardwareException("Can't save file", e);
                            }
                        }
                    } else {
                        serverError = 1;
                    }
                } else if ("start-video".equals(function)) {
                    if (!webcamHandler.startVideo()) {
                        serverError = 1;
                    }
                } else if ("open".equals(function)) {
                    if (!webcamHandler.open()) {
                        serverError = 1;
                    }
                } else if ("close".equals(function)) {
                    webcamHandler.close();
                }

            } catch (IllegalStateException ex) {
                // A handler call made in the wrong state shows up as code 2 instead of propagating
                // as an exception.
                serverError = 2;
            }

            // The service error is always 0 and the element list is always empty, so callers see
            // only the server error.
            return new Response<>(serverError, 0, new Data(ieList));
        }

        private void saveToFile(BufferedImage photo, String filePath) throws IOException {
            FileOutputStream fos = null;
            try {
                File file = FileUtil.checkFile(filePath);

                fos = new FileOutputStream(file);
                // The format is chosen by the exact suffix. For example, "shot.png" gives PNG,
                // while "shot.PNG" or "shot.jpg" give JPEG.
                ImageIO.write(photo, filePath.endsWith(".png") ? "png" : "jpeg", fos);
            } finally {
                // This runs in finally, so the stream is closed whether or not ImageIO.write
                // throws.
                FileUtil.close(fos);
            }
        }
    }
}
