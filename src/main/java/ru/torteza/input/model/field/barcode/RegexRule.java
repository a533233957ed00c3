/*
 * One extraction rule for RegexParser. It holds the key and title given to the produced element,
 * the pattern to search for and the flags passed on to the element. It also says whether a failed
 * match aborts parsing and holds an optional radix pair for converting the matched number.
 */
package ru.torteza.input.model.field.barcode;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import ru.torteza.input.model.field.text.Modificator;
import ru.torteza.input.model.field.text.VoidModificator;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class RegexRule implements Serializable {

    static final long serialVersionUID = 0L;

    private String key;
    private String title;
    private String titleId;
    /**
     * Searched for with find rather than matched whole; its first capturing group, if any,
     * supplies the value.
     */
    private String regex;
    private int flags;
    private Modificator modificator;
    /**
     * When true, RegexParser throws BarcodeException if the pattern finds no match; when false,
     * the rule is skipped.
     */
    private boolean bind;
    /**
     * Nullable radixes: conversion runs only when both are set, and a value that does not parse in
     * convertFrom fails the parse.
     */
    private Integer convertFrom;
    private Integer convertTo;
    
    /**
     * Only this constructor installs a VoidModificator; the no-argument one leaves modificator
     * null, bind false and both radixes null.
     */
    public RegexRule(String key, String title, String titleId,  String regex, int flags) {
        this.key = key;
        this.title = title;
        this.titleId = titleId;
        this.regex = regex;
        this.flags = flags;
        this.modificator = new VoidModificator();
    }

    public RegexRule() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public Modificator getModificator() {
        return modificator;
    }

    public void setModificator(Modificator modificator) {
        this.modificator = modificator;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public Integer getConvertFrom() {
        return convertFrom;
    }

    public void setConvertFrom(Integer convertFrom) {
        this.convertFrom = convertFrom;
    }

    public Integer getConvertTo() {
        return convertTo;
    }

    public void setConvertTo(Integer convertTo) {
        this.convertTo = convertTo;
    }
    
    @Override
    public String toString() {
        return "RegexRule{" + "key=" + key + ", title=" + title + ", regex=" + regex + ", flags=" + flags + ", modificator=" + modificator + ", bind=" + bind + '}';
    }
}
