package ru.torteza.input.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

/**
 * Rows of data nested in a Data under an id; a script stores the rows under that id.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NestedData implements Serializable
{

    private static final long serialVersionUID = 1L;

    private String id;

    private List<Data> data;

    /**
     * Jackson builds instances through this constructor. Both fields stay null until they are set,
     * and NON_NULL leaves null ones out of the JSON.
     */
    public NestedData() {}

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public List<Data> getData()
    {
        return data;
    }

    public void setData(List<Data> data)
    {
        this.data = data;
    }

    @Override
    public String toString()
    {
        return "NestedData{" + "id=" + id + ", data=" + data + '}';
    }

}
