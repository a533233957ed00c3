package ru.torteza.input.model.advanced;

import ru.torteza.input.model.advanced.actions.hdw.CardDispenserHandler;
import ru.torteza.input.model.advanced.actions.hdw.CardReaderHandler;
import ru.torteza.input.model.advanced.actions.hdw.LockerHandler;
import ru.torteza.input.model.advanced.actions.hdw.SmartCardHandler;
import ru.torteza.input.model.advanced.actions.hdw.WebcamHandler;

/**
 * Hardware handlers exposed to scenario actions. Environments without hardware return null from
 * getHardwareApi, so callers must check before reaching this interface.
 */
public interface AdvancedHardwareApi {

    /**
     * Возвращает обработчик смарт карт
     *
     * @return обработчик смарт карт
     */
    SmartCardHandler getSmartCardHandler();

    /**
     * Возвращает обработчик ридера карт
     *
     * @return обработчик ридера карт
     */
    CardReaderHandler getCardReaderHandler();

    /**
     * Возвращает обработчик диспенсера карт
     *
     * @return обработчик диспенсера карт
     */
    CardDispenserHandler getCardDispenserHandler();

    /**
     * Возвращает обработчик вебкамеры
     *
     * @return обработчик вебкамеры
     */
    WebcamHandler getWebcamHandler();

    /**
     * Возвращает обработчик принтера
     *
     * @return возвращает обработчик принтера
     */
    Printer getPrinter();

    /**
     * Возвращает обработчик локера
     *
     * @return возвращает обработчик локера
     */
    LockerHandler getLockerHandler();
}
