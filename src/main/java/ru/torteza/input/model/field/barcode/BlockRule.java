/*
 * Describes one block of a barcode for a parser: the span of characters to cut out, and the key,
 * title and flags of the element that receives them. Jackson reads and writes it and leaves out a
 * null key or title when writing.
 */
package ru.torteza.input.model.field.barcode;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * A block of a barcode: the characters from begin (inclusive) to end (exclusive) go into an
 * element under key.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BlockRule implements Serializable {

    static final long serialVersionUID = 0L;

    private String key;
    private String title;
    /**
     * With begin 2 and end 5, the block holds the characters at 2, 3 and 4, three in all.
     */
    private int begin;
    private int end;
    private int flags;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public String toString() {
        return "BlockRule{" + "key=" + key + ", title=" + title + ", begin=" + begin + ", end=" + end + ", flags=" + flags + '}';
    }
}
