/*
 * Groups the data of one input process: a transaction sum, a list of input elements, nested data
 * and a fee sum. Jackson leaves null fields out of the JSON, so any part that was never set is
 * simply absent. Accessors store and return the objects as given, so the element list is shared
 * with the caller rather than copied.
 */
package ru.torteza.input.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

/**
 * Класс-модель для всех данных,<br>
 * используемых в процессе ввода информации<br>
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Data implements Serializable
{

    static final long serialVersionUID = -1L;

    private TransactionSum sum;

    private List<InputElement> elements;

    private NestedData nestedData;

    private FeeSum feeSum;

    public Data() {}

    /**
     *
     * @param elements Инициализация списка элементов ввода
     */
    public Data(List<InputElement> elements)
    {
        // Only the element list is filled here; sum, nestedData and feeSum stay null and are
        // omitted from serialized JSON until set.
        this.elements = elements;
    }

    public NestedData getNestedData() {
        return nestedData;
    }

    public void setNestedData(NestedData nestedData) {
        this.nestedData = nestedData;
    }

    /**
     * @return Список элементов ввода
     */
    public List<InputElement> getElements()
    {
        return elements;
    }

    public void setElements(List<InputElement> elements)
    {
        this.elements = elements;
    }

    public TransactionSum getSum()
    {
        return sum;
    }

    public void setSum(TransactionSum sum)
    {
        this.sum = sum;
    }

    public FeeSum getFeeSum()
    {
        return feeSum;
    }

    public void setFeeSum(FeeSum feeSum)
    {
        this.feeSum = feeSum;
    }
    @Override
    public String toString()
    {
        // Each part is rendered through its own toString, and a null part prints as "null".
        return "Data{" + "sum=" + sum + ", elements=" + elements + ", nestedData=" + nestedData + ", feeSum=" + feeSum + '}';
    }

}
