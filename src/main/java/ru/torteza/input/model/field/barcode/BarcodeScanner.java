/*
 * Serializable settings for a barcode scanner field. It holds the parser that reads the scanned
 * text, the name of the action to run after a successful scan, and two display flags. The action
 * is a plain string, which the static isNext and isRefresh helpers test.
 */
package ru.torteza.input.model.field.barcode;

import java.io.Serializable;

public class BarcodeScanner implements Serializable {

    public static final long serialVersionUID = 0L;
    public static final String ACTION_NEXT = "next";
    public static final String ACTION_REFRESH = "refresh";

    /**
     * Defaults to ACTION_NEXT; setOnSuccess accepts any string, and a string that equals neither
     * constant makes both helpers return false.
     */
    private String onSuccess = ACTION_NEXT;
    private boolean showError = false;
    private boolean disableButtonNext;

    private BarcodeParser parser;


    public BarcodeParser getParser() {
        return parser;
    }

    public void setParser(BarcodeParser parser) {
        this.parser = parser;
    }

    public String getOnSuccess() {
        return onSuccess;
    }

    public void setOnSuccess(String onSuccess) {
        this.onSuccess = onSuccess;
    }

    public boolean isShowError() {
        return showError;
    }

    public boolean isDisableButtonNext() {
        return disableButtonNext;
    }

    public void setDisableButtonNext(boolean disableButtonNext) {
        this.disableButtonNext = disableButtonNext;
    }

    public void setShowError(boolean showError) {
        this.showError = showError;
    }

    /**
     * Compares from the constant side, so a null action returns false instead of throwing.
     */
    public static boolean isNext(String action) {
        return ACTION_NEXT.equals(action);
    }

    public static boolean isRefresh(String action) {
        return ACTION_REFRESH.equals(action);
    }

    @Override
    public String toString() {
        return "BarcodeScanner{" + "onSuccess=" + onSuccess + ", showError=" + showError + ", parser=" + parser + '}';
    }

}
