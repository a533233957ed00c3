/*
 * Carries the settings of script actions that combine two arguments by a named operation and store
 * the outcome as an element under resultKey, titled resultTitle and marked with flags. The class
 * is abstract and holds no logic of its own, so each subclass decides how arg1, arg2 and operation
 * are read and applied.
 */
package ru.torteza.input.model.advanced.actions.simple;

import ru.torteza.input.model.advanced.actions.ActionElement;

/**
 * An action over two arguments and an operation, whose result goes into an element under
 * resultKey with resultTitle and flags.
 */
public abstract class BiArgumentsAction implements ActionElement {

    public static final long serialVersionUID = 0L;

    protected String arg1;
    protected String arg2;
    protected String operation;
    protected String resultKey;
    protected String resultTitle;
    /**
     * An int, so a script that leaves flags out gets 0.
     */
    protected int flags;

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getResultKey() {
        return resultKey;
    }

    public void setResultKey(String resultKey) {
        this.resultKey = resultKey;
    }

    public String getResultTitle() {
        return resultTitle;
    }

    public void setResultTitle(String resultTitle) {
        this.resultTitle = resultTitle;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
