/*
 * Immutable holder that passes a data map, a currency code, an exchange rate and a sum calculator
 * together. The fields cannot be reassigned, but the map is kept by reference, so its contents can
 * still change.
 */
package ru.torteza.input.model;

import java.util.Map;

public class ModelEnvironment {

    private final Map<String, Object> data;

    private final String currency;

    private final double exchangeRate;

    private final SumPurchaseCalc calc;

    public ModelEnvironment(Map<String, Object> data, String currency, double exchangeRate, SumPurchaseCalc calc) {
        this.data = data;
        this.currency = currency;
        this.exchangeRate = exchangeRate;
        this.calc = calc;
    }

    public Map<String, Object> getData() { return data; }

    public String getCurrency() { return currency; }

    public double getExchangeRate() { return exchangeRate; }

    public SumPurchaseCalc getCalc() { return calc; }
}
