package ru.torteza.input.model.field.table;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * A column of a TableField; it carries no properties of its own.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TableColumn implements Serializable {

    /**
     * The literal 0 widens to long. The class has no other state.
     */
    public static final long serialVersionUID = 0;

}
