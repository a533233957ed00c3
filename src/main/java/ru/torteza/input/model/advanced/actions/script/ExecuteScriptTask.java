/*
 * Runs an external script as an asynchronous task and then steers the action flow by its outcome.
 * execute finds the script in the configured bin directory, starts it with the given arguments and
 * waits for it. It returns either the exit code or the caught exception. onResult takes that
 * object and runs the map's "exception", "success" or "error" action in a child context; without
 * the matching action it shows an error, cancels the script or resumes the parent context. The two
 * methods share only that returned object and the fields set at construction.
 */
package ru.torteza.input.model.advanced.actions.script;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.AsyncTask;
import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;

public class ExecuteScriptTask implements AsyncTask {

    private static final String OS = System.getProperty("os.name").toLowerCase();
    /**
     * Suffixes tried in order by searchScriptFile: on Windows ".cmd" then ".bat", elsewhere ".sh"
     * then the bare name. The choice is fixed once, when the class loads.
     */
    private static String[] extension;
    static {
        if (OS.contains("win")) {
            extension = new String[]{".cmd", ".bat"};
        } else {
            extension = new String[]{".sh", ""};
        }
    }

    private static final long serialVersionUID = 1L;
    private final ActionContext context;
    private final ActionMap actionMap;
    
    private final String fileName;
    private final List<String> params;

    public ExecuteScriptTask(ActionContext context, ActionMap actionMap, String fileName, List<String> params) {
        this.fileName = fileName;
        this.context = context;
        this.params = params;
        this.actionMap = actionMap;
    }

    @Override
    public Object execute() {
        try {
            File file = searchScriptFile(fileName);

            // Putting the absolute path first turns the argument list into the command line. This
            // changes the list passed in, so getContextName and error messages later show the path
            // as the first element.
            params.add(0, file.getAbsolutePath());
            ProcessBuilder pb = new ProcessBuilder(params);
            // The script runs with its own folder as working directory, so relative paths inside
            // it resolve next to the script.
            pb.directory(file.getParentFile());
            // The script's output and errors are not read, so they are discarded rather than left
            // to fill a pipe and block the script.
            pb.redirectErrorStream(true);
            pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);
            Process process = pb.start();
            // Blocks until the script ends.
            return process.waitFor();
        } catch (InterruptedException ex) {
            // The interrupt flag is set again so callers can still see the interruption; returning
            // the exception sends onResult down its exception branch.
            Thread.currentThread().interrupt();
            return ex;
        } catch (IOException ex) {
            // This includes the FileNotFoundException from searchScriptFile when no candidate file
            // qualifies.
            return ex;
        }
    }

    @Override
    public void onResult(Object result) {
        // Any exception from execute leads here. A transparent child context runs the "exception"
        // action's sequence. Without such an action, the error is shown with the script name and
        // arguments, and the script is cancelled.
        if (result instanceof Exception) {
            Exception ex = (Exception) result;
            //execute exception action script
            Action action = actionMap.getActionByType("exception");
            if (action != null) {
                ActionContext local = new ActionContext(getContextName(), context, action.getSequence());
                local.setTransparent(true);
                local.execute();
            } else {
                context.getEnvironment().showError(new Exception("Error script execute" + fileName + "(" + params + ")", ex));
                context.cancelScript();
            }
        } else {
            // Any non-exception result is the exit code that execute boxed from waitFor.
            int exitCode = (Integer) result;

            // Exit code 0 runs the "success" sequence in a child context, or, without one, resumes
            // the parent context directly.
            if (exitCode == 0) {
                //execute success action script
                Action action = actionMap.getActionByType("success");
                if (action != null) {
                    ActionContext local = new ActionContext(getContextName(), context, action.getSequence());
                    local.execute();
                } else {
                    context.execute();
                }
            } else {
                //execute error action script
                Action action = actionMap.getActionByType("error");
                if (action != null) {
                    // For a nonzero exit with an "error" action, the code is passed to that
                    // sequence as the "#error-code" element; an exit code of 2 becomes the value
                    // "2".
                    ActionContext local = new ActionContext(getContextName(), context, action.getSequence());

                    InputElement inputElement = new InputElement("#error-code", "#error-code", Integer.toString(exitCode));
                    local.put(inputElement.getKey(), inputElement);

                    local.execute();
                } else {
                    context.cancelScript();
                }
            }
        }
    }

    /**
     * Label for child contexts; it includes the argument list, which by then starts with the
     * script's absolute path.
     */
    private String getContextName() {
        return "execute script:" + fileName + "(" + params + ")";
    }

    /**
     * Returns the first candidate under the bin path that exists and is readable and executable.
     * On Linux with the name "run", this tries run.sh and then run; if neither qualifies, it
     * throws FileNotFoundException without a message.
     */
    private File searchScriptFile(String fileName) throws FileNotFoundException {
        File binPath = RuntimeConfiguration.getInstance().getBinPath();

        for (String ext : extension) {
            File file = new File(binPath, fileName + ext);
            if (file.exists() && file.canRead() && file.canExecute()) {
                return file;
            }
        }

        throw new FileNotFoundException();
    }
}
