/*
 * Device contract: dispense a card, or dispense and return a barcode string.
 */
package ru.torteza.input.model.advanced.actions.hdw;

public interface CardDispenserHandler {
    void dispense() throws HardwareException;

    String dispenseBarcode(String barcodeKey) throws HardwareException;
}
