/*
 * Card reader device contract. readTrack takes a track number such as TRACK1 to TRACK3 and returns
 * that track's text.
 */
package ru.torteza.input.model.advanced.actions.hdw;

public interface CardReaderHandler {
    String CARD_STATE = "#card_state";
    int TRACK1 = 1;
    int TRACK2 = 2;
    int TRACK3 = 3;

    void enable() throws HardwareException;
    void disable() throws HardwareException;
    void eject() throws HardwareException;
    void release() throws HardwareException;
    String readTrack(int trackNo) throws HardwareException;
}
