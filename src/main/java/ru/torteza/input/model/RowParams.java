/*
 * Immutable layout parameter holding one orientation. Jackson builds it through the annotated
 * constructor from the "orientation" property. The constructor accepts any int, not only the three
 * constants.
 */
package ru.torteza.input.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RowParams implements Serializable
{

    private static final long serialVersionUID = 1L;

    public static final int ORIENTATION_ANY = 0;
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    private final int orientation;

    @JsonCreator
    public RowParams(@JsonProperty("orientation") int orientation)
    {
        this.orientation = orientation;
    }

    public int getOrientation()
    {
        return orientation;
    }
    
}
