/*
 * Mutable bean of payment settings held by a Scenario: a distribution type, a key and three flags.
 * Each has a getter and setter, so Jackson can fill it from JSON, and null string fields are
 * dropped when it is serialized.
 */
package ru.torteza.input.model.advanced;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Параметры платежа
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PaymentParams implements Serializable {

    public static final long serialVersionUID = 0L;

    private String distributionType;
    private String key;
    /**
     * The boolean flags default to false, so JSON without them yields false.
     */
    private boolean singleCheck;
    private boolean firstParamsContext;
    private boolean allowReturn;

    public String getDistributionType() {
        return distributionType;
    }

    public String getKey() {
        return key;
    }

    public boolean isSingleCheck() {
        return singleCheck;
    }

    public boolean isFirstParamsContext() {
        return firstParamsContext;
    }

    public void setDistributionType(String distributionType) {
        this.distributionType = distributionType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSingleCheck(boolean singleCheck) {
        this.singleCheck = singleCheck;
    }

    public void setFirstParamsContext(boolean firstParamsContext) {
        this.firstParamsContext = firstParamsContext;
    }

    public boolean isAllowReturn() {
        return allowReturn;
    }

    public void setAllowReturn(boolean allowReturn) {
        this.allowReturn = allowReturn;
    }

    @Override
    public String toString() {
        // allowReturn is left out of this text, so logs do not show it.
        return "PaymentParams{" +
                "distributionType=" + distributionType +
                ", key=" + key +
                ", singleCheck=" + singleCheck +
                ", firstParamsContext=" + firstParamsContext +
                '}';
    }
}
