/*
 * Loads a text file into the context, then continues through an optional result handler. The file
 * name is expanded with context parameters on each run, checked for existence and size, read
 * through FileUtil, and stored as an InputElement under targetKey. On success the "success"
 * sequence runs in a child context, or the current context continues if there is none. Any
 * exception leads to the "error" sequence, with the message under "#error", or to a cancelled
 * script.
 */
package ru.torteza.input.model.advanced.actions.simple;

import java.io.File;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.Action;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ActionMap;
import ru.torteza.input.model.advanced.actions.ContextHelper;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.utils.FileUtil;

/**
 * Считывание file из файлового хранилища. в случае, если оно существует и не превышает MAX_FILE_SIZE
 *
 */
public class ReadFile implements ActionElement {
    public static final long serialVersionUID = 0L;
    /**
     * Максимальный размер файла в байтах
     */
    public static final long MAX_FILE_SIZE = 1024 * 100;

    private final String fileName;
    private final String targetKey;
    private final ActionMap actionMap;

    /**
     * @param fileName Имя файла для чтения.
     * @param targetKey Ключ, под которым будет положен прочитанный файл
     * @param actionMap Блок для обработки результата
     */
    public ReadFile(String fileName, String targetKey, ActionMap actionMap) {
        if (fileName == null) {
            throw new NullPointerException("File name is not set");
        }
        if (targetKey == null) {
            throw new NullPointerException("Target key is not set");
        }
        this.fileName = fileName;
        this.targetKey = targetKey;
        // actionMap may be null; then success continues the current script and failure cancels it.
        this.actionMap = actionMap;
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        try {
            File file = new File(ContextHelper.replaceParams(fileName, context));
            if (!file.exists()) {
                // These ExecuteExceptions are caught below and sent to the error handler like read
                // failures, so they never leave execute.
                throw new ExecuteException("File not exists: " + file.getName());
            }
            if (file.length() > MAX_FILE_SIZE) {
                throw new ExecuteException("File too big: " + file.length());
            }

            String content = FileUtil.readFile(file);
            InputElement val = new InputElement();
            val.setKey(targetKey);
            val.setKeyTitle(targetKey);
            val.setValue(content);
            val.setValueTitle(null);
            context.put(val.getKey(), val);

            // The success and error branches run inside the try, so an exception thrown by the
            // actions they start also reaches the catch block.
            if (null!=actionMap && null!= actionMap.getActionByType("success")) {
                Action action = actionMap.getActionByType("success");
                ActionContext local = new ActionContext(getContextName(), context, action.getSequence());
                local.execute();
            }else{
                context.execute();
            }
        } catch (Exception ex) {
            if (null!=actionMap && null != actionMap.getActionByType("error")) {
                Action action = actionMap.getActionByType("error");
                ActionContext local = new ActionContext(getContextName(), context, action.getSequence());
                // The error handler reads the failure text from "#error", which exists only in its
                // child context.
                InputElement inputElement = new InputElement("#error", "#error", ex.getMessage());
                local.put(inputElement.getKey(), inputElement);
                local.execute();
            } else {
                context.cancelScript();
            }
        }
    }

    private String getContextName() {
        return "read file:" + fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTargetKey() {
        return targetKey;
    }
}
