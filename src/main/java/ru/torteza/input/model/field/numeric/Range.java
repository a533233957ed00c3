/*
 * Holds a float range that Jackson reads and writes. The no-argument constructor leaves both ends
 * at 0, and nothing here checks that begin is not above end.
 */
package ru.torteza.input.model.field.numeric;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * A numeric range; both begin and end are inclusive.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Range implements Serializable {

    public static final long serialVersionUID = 0L;

    /**
     * Because the bounds are floats, a bound such as 0.1 is kept only approximately.
     */
    private float begin;
    private float end;

    public Range() {
    }

    public Range(float begin, float end) {
        this.begin = begin;
        this.end = end;
    }

    public float getBegin() {
        return begin;
    }

    public void setBegin(float begin) {
        this.begin = begin;
    }

    public float getEnd() {
        return end;
    }

    public void setEnd(float end) {
        this.end = end;
    }

    @Override
    public String toString() {
        return "Range{" + "begin=" + begin + ", end=" + end + '}';
    }
}
