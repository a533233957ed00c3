package ru.torteza.input.model;

/**
 * Преобразует сумму по некоторому правилу
 */
public interface SumPurchaseCalc {
    /**
     * The amount is an int in minor units, as in TransactionSum.
     */
    int calc(int amount);
}
