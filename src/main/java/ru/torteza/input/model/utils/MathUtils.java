package ru.torteza.input.model.utils;

/**
 * Функции для работы с числами.
 *
 */
public final class MathUtils {
    /**
     * Сравнение двух чисел с плавающей точкой.
     *
     * @param a первое число
     * @param b второое число
     * @return true - числа равны, false - числа не равны
     */
    public static boolean equalsDouble(final double a, final double b) {
        // a == b covers equal infinities, whose difference is NaN. Otherwise the tolerance is
        // absolute: 1.000001 equals 1.000009.
        return a == b || Math.abs(a - b) < 1.E-5;
    }
}
