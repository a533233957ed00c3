/*
 * Holds the settings of one payment form as a Jackson-mapped, Java-serializable bean: a screen
 * sequence, a demand message, a sum screen description, a confirm screen name and sum limits kept
 * as strings. Jackson builds it through the annotated seven-argument constructor. It then fills
 * the non-final properties (prefill items, change number, row params, confirm sound) through their
 * setters when the JSON carries them. Null properties are left out of JSON output.
 */
package ru.torteza.input.model.form;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Map;

import ru.torteza.input.model.PrefillItem;
import ru.torteza.input.model.RowParams;
import ru.torteza.input.model.advanced.PaymentParams;
import ru.torteza.input.model.field.ScreenSequence;
import ru.torteza.input.model.screen.description.ScreenDescription;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Form implements Serializable {
    /**
     * An explicit serialization id, so a computed class hash does not decide whether stored forms
     * can be read back.
     */
    public static final long serialVersionUID = 0L;

    private ScreenSequence screenSequence;
    /**
     * Final fields are set only by a constructor and have no setter, so JSON or calling code must
     * supply them when the form is built.
     */
    private final String demandMessage;
    private final ScreenDescription sumDescription;
    private final String confirmScreen;
    private Map <String, PrefillItem> prefillItem;
    /**
     * Sum limits are kept as raw strings; this class does no parsing or range check, so a minimum
     * above the maximum is not rejected here.
     */
    private final String minSumLimit;
    private final String maxSumLimit;
    /**
     * The mutable fields below have setters but no constructor argument, so they stay null until
     * something sets them.
     */
    private String changeNumber;
    private final PaymentParams paymentParams;
    private Map <String, RowParams> rowParams;
    /**
     * NON_EMPTY overrides the class-wide NON_NULL for this field: confirmSound is left out of JSON
     * both when it is null and when it has zero length.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private String confirmSound;

    /**
     * A code-side constructor without payment params; paymentParams is set to null, and because
     * that field is final no later call can change it.
     */
    public Form(
            ScreenSequence screenSequence,
            String demandMessage,
            ScreenDescription sumDescription,
            String confirmScreen,
            String minSumLimit,
            String maxSumLimit) {
        this.screenSequence = screenSequence;
        this.demandMessage = demandMessage;
        this.sumDescription = sumDescription;
        this.confirmScreen = confirmScreen;
        this.minSumLimit = minSumLimit;
        this.maxSumLimit = maxSumLimit;
        this.paymentParams = null;
    }

    /**
     * Jackson's creator matches JSON properties by the listed names, and any property that is
     * absent arrives as null.
     */
    @JsonCreator
    public Form(
            @JsonProperty("screenSequence") ScreenSequence screenSequence,
            @JsonProperty("demandMessage") String demandMessage,
            @JsonProperty("sumDescription") ScreenDescription sumDescription,
            @JsonProperty("confirmScreen") String confirmScreen,
            @JsonProperty("minSumLimit") String minSumLimit,
            @JsonProperty("maxSumLimit") String maxSumLimit,
            @JsonProperty("paymentParams") PaymentParams paymentParams) {
        this.screenSequence = screenSequence;
        this.demandMessage = demandMessage;
        this.sumDescription = sumDescription;
        this.confirmScreen = confirmScreen;
        this.minSumLimit = minSumLimit;
        this.maxSumLimit = maxSumLimit;
        this.paymentParams = paymentParams;
    }

    public ScreenSequence getScreenSequence() {
        return screenSequence;
    }

    public void setScreenSequence(ScreenSequence screenSequence) {
        this.screenSequence = screenSequence;
    }

    public String getDemandMessage() {
        return demandMessage;
    }

    public ScreenDescription getSumDescription() {
        return sumDescription;
    }

    public String getConfirmScreen() {
        return confirmScreen;
    }

    public Map<String, PrefillItem> getPrefillItem() {
        return prefillItem;
    }

    public void setPrefillItem(Map<String, PrefillItem> prefillItem) {
        this.prefillItem = prefillItem;
    }

    public String getMinSumLimit() {
        return minSumLimit;
    }

    public String getMaxSumLimit() {
        return maxSumLimit;
    }

    public String getChangeNumber() {
        return changeNumber;
    }

    public void setChangeNumber(String changeNumber) {
        this.changeNumber = changeNumber;
    }

    public PaymentParams getPaymentParams() {
        return paymentParams;
    }

    public Map<String, RowParams> getRowParams() {
        return rowParams;
    }

    public void setRowParams(Map<String, RowParams> rowParams) {
        this.rowParams = rowParams;
    }

    public String getConfirmSound() {
        return confirmSound;
    }

    public void setConfirmSound(String confirmSound) {
        this.confirmSound = confirmSound;
    }

    @Override
    public String toString() {
        return "Form{" +
                "screenSequence=" + screenSequence +
                ", demandMessage=" + demandMessage +
                ", sumDescription=" + sumDescription +
                ", confirmScreen=" + confirmScreen +
                ", prefillItem=" + prefillItem +
                ", minSumLimit=" + minSumLimit +
                ", maxSumLimit=" + maxSumLimit +
                '}';
    }
}
