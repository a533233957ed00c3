/*
 * Collects the action names passed around as plain strings and offers static predicates that
 * compare an incoming action against them without regard to case. Each predicate calls
 * equalsIgnoreCase on the constant, so a null action yields false rather than an exception. For
 * example, isNext("NEXT") and isNext("next") are true and isNext(null) is false.
 */
package ru.torteza.input.model.screen;

/**
 * Action names and case-insensitive checks for them
 */
public class ActionType {
    /**
     * The actions skip, redirect, before and desc have no predicate here; compare them with
     * equalsIgnoreCase in the same way to keep matching case-insensitive.
     */
    public static final String NEXT = "next";
    public static final String PREV = "prev";
    public static final String EXIT = "exit";
    public static final String SKIP = "skip";
    public static final String REDIRECT = "redirect";
    public static final String BEFORE = "before";
    public static final String DESC = "desc";
    public static final String EDIT = "edit";
    public static final String CBC = "cbc";
    public static final String COMM = "comm";
    public static final String TIMEOUT = "timeout";
    public static final String CHANGETOCASH = "changetocash";
    public static final String CHANGETOSRV = "changetosrv";
    public static final String CHANGETOPIN = "changetopin";
    public static final String SELECTALL = "selectall";
    public static final String REMOVEALL = "removeall";
    public static final String PREVIOUS = "previous";
    public static final String PAY = "pay";
    public static final String SCREENACTION = "screenaction";


    public static boolean isNext(String action) {
        return NEXT.equalsIgnoreCase(action);
    }

    public static boolean isExit(String action) {
        return EXIT.equalsIgnoreCase(action);
    }

    /**
     * Matches only "prev"; the longer "previous" is a separate action checked by isPrevious, so
     * isPrev("previous") is false.
     */
    public static boolean isPrev(String action) {
        return PREV.equalsIgnoreCase(action);
    }

    public static boolean isCbc(String action) {
        return CBC.equalsIgnoreCase(action);
    }

    public static boolean isComm(String action) {
        return COMM.equalsIgnoreCase(action);
    }

    public static boolean isEdit(String action) {
        return EDIT.equalsIgnoreCase(action);
    }

    public static boolean isTimeout(String action) {
        return TIMEOUT.equalsIgnoreCase(action);
    }

    public static boolean isChangeToCash(String action) {
        return CHANGETOCASH.equalsIgnoreCase(action);
    }

    public static boolean isChangeToPin(String action) {
        return CHANGETOPIN.equalsIgnoreCase(action);
    }

    public static boolean isChangeToSrv(String action) {
        return CHANGETOSRV.equalsIgnoreCase(action);
    }

    public static boolean isSelectAll(String action) {
        return SELECTALL.equalsIgnoreCase(action);
    }

    public static boolean isRemoveAll(String action) {
        return REMOVEALL.equalsIgnoreCase(action);
    }

    /**
     * Accepts two spellings, "previous" and "previos", both regardless of case;
     * isPrevious("PREVIOS") returns true.
     */
    public static boolean isPrevious(String action) {
        return (PREVIOUS.equalsIgnoreCase(action) || "previos".equalsIgnoreCase(action));
    }

    public static boolean isPay(String action) {
        return PAY.equalsIgnoreCase(action);
    }

    public static boolean isScreenAction(String action) {
        return SCREENACTION.equalsIgnoreCase(action);
    }

}
