/*
 * Holds a fee as an integer count of minor units, together with a fee name and a percentage. The
 * float and double constructors scale the amount by 10 to the power of the static
 * defaultFractionDigits and round it. Because that digit count is static and mutable, changing it
 * affects every FeeSum built afterwards but never rescales stored fees.
 */
package ru.torteza.input.model;

import java.io.Serializable;

public class FeeSum implements Serializable {
    
    static final long serialVersionUID = 2440727064982518595L;
    
    /**
     * Shared by all instances and read only inside the scaling constructors.
     */
    private static int defaultFractionDigits = 2; // Сколько цифр отводить под десятичную дробь
    
    private int fee;
    
    private String feeName;
    
    private double feePercent;

    public FeeSum()
    {
    }
    
    public FeeSum(int fee, String feeName, double feePercent)
    {
        this.fee = fee;
        this.feeName = feeName;
        this.feePercent = feePercent;
        
    }

    /**
     * Scales and rounds to the nearest unit, for example 1.25 with 2 digits gives 125. feeName
     * stays null and feePercent stays 0. The long from Math.round is cast to int, so amounts
     * beyond int range wrap.
     */
    public FeeSum(float ffee)
    {
        this.fee = (int) (Math.round(ffee * Math.pow(10, defaultFractionDigits)));
    }
    
    /**
     * Uses the same scaling as the float constructor; 0.5 with 2 digits gives 50.
     */
    public FeeSum(double ffee, String feeName, double feePercent)
    {
        this.fee = (int) (Math.round(ffee * Math.pow(10, defaultFractionDigits)));
        this.feeName = feeName;
        this.feePercent = feePercent;
    }

    public static int getDefaultFractionDigits()
    {
        return defaultFractionDigits;
    }

    public static void setDefaultFractionDigits(int defaultFractionDigits)
    {
        FeeSum.defaultFractionDigits = defaultFractionDigits;
    }
    
    public int getFee()
    {
        return fee;
    }

    public void setFee(int fee)
    {
        this.fee = fee;
    }

    public String getFeeName()
    {
        return feeName;
    }

    public void setFeeName(String feeName)
    {
        this.feeName = feeName;
    }

    public double getFeePercent()
    {
        return feePercent;
    }

    public void setFeePercent(double feePercent)
    {
        this.feePercent = feePercent;
    }

    @Override
    public String toString()
    {
        return "FeeSum{" + "fee=" + fee + ", feeName=" + feeName + ", feePercent=" + feePercent + '}';
    }
    
}
