/*
 * Rounding mode handed to AdvancedCommissionCalculator.calculateIncomeSum.
 */
package ru.torteza.input.model.advanced;

public enum Rounding {
    NONE, NOMINAL, INTEGER
}
