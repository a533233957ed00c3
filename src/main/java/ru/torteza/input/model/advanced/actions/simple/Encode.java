/*
 * Rewrites the values of chosen context elements character by character, using a substitution
 * table read from a properties file. execute checks that keys and map are set and loads the table
 * from the runtime encode directory. It then passes each key through handleInputElement, which
 * edits the element in place and returns it to be put back into the context, and afterwards
 * continues with context.execute. A missing field, missing directory, unreadable file or
 * non-element entry stops the action with an ExecuteException.
 */
package ru.torteza.input.model.advanced.actions.simple;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;
import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;
import ru.torteza.input.model.utils.FileUtil;

public class Encode  implements ActionElement {

    public static final long serialVersionUID = 0L;

    /**
     * Context names of the elements to encode; filled through setKey.
     */
    private String[] keys;
    /**
     * Base name of the table file; ".properties" is appended when it is opened from the encode
     * directory.
     */
    private String map;

    public String[] getKeys() {
        return keys;
    }

    public String getMap() {
        return map;
    }

    public void setKey(String[] keys) {
        this.keys = keys;
    }

    public void setMap(String map) {
        this.map = map;
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        if(keys == null)
            throw new ExecuteException("Field 'keys' not set");
        if(map == null)
            throw new ExecuteException("Field 'map' not set");

        Properties properties = loadPropFile(map);
        for (String key : keys) {
            InputElement ie = handleInputElement(context, properties, key);
            if (ie != null) {
                // Stored under the element's own key, which is not necessarily the name it was
                // looked up by.
                context.put(ie.getKey(), ie);
            }
        }

        context.execute();
    }

    private InputElement handleInputElement(ActionContext context, Properties encode, String key)
                                               throws ExecuteException {
        Object obj = context.get(key);
        // A name with nothing in the context is skipped rather than treated as an error.
        if (obj == null)
            return null;

        if (!(obj instanceof InputElement))
            throw new ExecuteException("Can not convert " + key + " to InputElement");

        InputElement ie = (InputElement) obj;

        if(ie.getValue() == null)
            return ie;

        StringBuilder sb = new StringBuilder();
        // Each char is looked up as a one-character property name and unmapped chars are kept;
        // with a=1 in the table, "abc" becomes "1bc".
        for (char c : ie.getValue().toCharArray()) {
            String character = String.valueOf(c);
            if (encode.containsKey(character))
                sb.append(encode.getProperty(character));
            else
                sb.append(character);
        }
        // Both the value and its display title become the encoded text.
        ie.setValue(sb.toString());
        ie.setValueTitle(sb.toString());

        return ie;
    }

    private Properties loadPropFile(String mapFile) throws ExecuteException {
        File encodePath = RuntimeConfiguration.getInstance().getEncodePath();
        if (encodePath == null)
            throw new ExecuteException(" RuntimeConfiguration.getInstance().getEncodePath() return NULL. " +
                                               "You need set encoding path.");
        Properties encode = new Properties();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(encodePath, mapFile + ".properties"));
            encode.load(fis);
        } catch (IOException ex) {
            throw new ExecuteException(ex);
        } finally {
            FileUtil.close(fis);
        }
        return encode;
    }
}
