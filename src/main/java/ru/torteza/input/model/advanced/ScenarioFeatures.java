/*
 * Bit flags, combined with bitwise OR; for example, card reader plus webcam gives 0x01 | 0x08 = 9.
 */
package ru.torteza.input.model.advanced;

public class ScenarioFeatures {
    public static final int FEATURE_HDW_USE_CARD_READER = 0x01;
    public static final int FEATURE_HDW_USE_CARD_DISPENSER = 0x01 << 1;
    public static final int FEATURE_HDW_USE_SMART_CARD = 0x01 << 2;
    public static final int FEATURE_HDW_USE_WEBCAM = 0x01 << 3;
    public static final int FEATURE_HDW_USE_LOCKER = 0x01 << 4;
}
