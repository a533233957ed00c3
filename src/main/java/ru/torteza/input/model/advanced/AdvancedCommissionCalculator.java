package ru.torteza.input.model.advanced;

/**
 * Интерфейс вычисления суммы к зачислению с учетом комиссий.
 */
public interface AdvancedCommissionCalculator {

    /**
     * Вычисляет сумму к зачислению исходя из внесеннной суммы и типа округления.
     * @param incomingSum - полученная сумма.
     * @param rounding - тип округления.
     * @return сумма к зачислению с учетом коммиссий.
     */
    Double calculateIncomeSum(Double incomingSum, Rounding rounding);

}
