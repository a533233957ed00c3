package ru.torteza.input.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Класс сумма, представляет собой целое значение<br>
 * и количество цифр отведенных под дробную часть
 * 
 * @see Data
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TransactionSum implements Serializable
{

    /**
     * Same id as Data; both stay fixed for serialized compatibility.
     */
    static final long serialVersionUID = -1L;
    
    /**
     * Constant here, unlike FeeSum's mutable static with the same name.
     */
    public static final int defaultFractionDigits = 2; // Сколько цифр отводить под десятичную дробь
    
    /**
     * Целая часть суммы, умноженная на 100 для точности числа<br>
     */
    private int sum;
    
    /**
     * конечное значение = sum / 10 ** fractionDigits
     */
    private int fractionDigits;

    /**
     * Инициализация суммы
     * @param sum Целое значение суммы. Для точного дробного значения нужно умножить на 100.<br>
     */
    @JsonCreator
    public TransactionSum(@JsonProperty("sum") int sum)
    {
        this.sum = sum;
        // Integer input is taken as already scaled: sum 1050 means 10.50.
        this.fractionDigits = defaultFractionDigits;
    }
    
    public TransactionSum(float floatSum)
    {
        // Example: 10.505f becomes about 1050.5 after scaling and rounds to 1050 or 1051 depending
        // on float error; int overflows above about 21 million units.
        this.sum = (int) (Math.round(floatSum * Math.pow(10, defaultFractionDigits)));
        this.fractionDigits = defaultFractionDigits;
    }

    public int getSum()
    {
        return sum;
    }

    public void setSum(int sum)
    {
        this.sum = sum;
    }

    public int getFractionDigits()
    {
        return fractionDigits;
    }

    public void setFractionDigits(int fractionDigits)
    {
        // Changing this rescales how sum is read, not the stored integer.
        this.fractionDigits = fractionDigits;
    }
    
    @Override
    public String toString()
    {
        return "TransactionSum{" + "sum=" + sum + ", fractionDigits=" + fractionDigits + '}';
    }

    
}
