/*
 * Declares the single contract for a script step: execute against an ActionContext, possibly
 * failing with ExecuteException. The Jackson annotations make the interface polymorphic: each
 * serialized element carries an "@cls" property whose value selects the concrete class from the
 * registered list, so script definitions can be read as lists of ActionElement. Implementations
 * are Serializable, which matches ActionContext, a Serializable class that stores these elements
 * in its list.
 */
package ru.torteza.input.model.advanced.actions;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

import ru.torteza.input.model.advanced.actions.calculator.TextSumCalculator;
import ru.torteza.input.model.advanced.actions.conditional.If;
import ru.torteza.input.model.advanced.actions.conditional.Switch;
import ru.torteza.input.model.advanced.actions.dialog.DialogAction;
import ru.torteza.input.model.advanced.actions.loop.For;
import ru.torteza.input.model.advanced.actions.print.CustomPrint;
import ru.torteza.input.model.advanced.actions.request.DefaultOnlineRequest;
import ru.torteza.input.model.advanced.actions.simple.CalcIncome;
import ru.torteza.input.model.advanced.actions.simple.Cancel;
import ru.torteza.input.model.advanced.actions.simple.Clear;
import ru.torteza.input.model.advanced.actions.simple.ClearAll;
import ru.torteza.input.model.advanced.actions.simple.ClearExcept;
import ru.torteza.input.model.advanced.actions.simple.ClearLike;
import ru.torteza.input.model.advanced.actions.simple.CommunalPrepare;
import ru.torteza.input.model.advanced.actions.simple.Convert;
import ru.torteza.input.model.advanced.actions.simple.DateUtil;
import ru.torteza.input.model.advanced.actions.simple.Encode;
import ru.torteza.input.model.advanced.actions.simple.Goto;
import ru.torteza.input.model.advanced.actions.simple.Hash;
import ru.torteza.input.model.advanced.actions.simple.LoadKey;
import ru.torteza.input.model.advanced.actions.simple.Modify;
import ru.torteza.input.model.advanced.actions.simple.OpenUrl;
import ru.torteza.input.model.advanced.actions.simple.Pack;
import ru.torteza.input.model.advanced.actions.simple.Redirect;
import ru.torteza.input.model.advanced.actions.simple.Set;
import ru.torteza.input.model.advanced.actions.simple.SetSum;
import ru.torteza.input.model.advanced.actions.simple.SetSumDonate;
import ru.torteza.input.model.advanced.actions.simple.SetSumLimit;
import ru.torteza.input.model.advanced.actions.simple.Str;
import ru.torteza.input.model.advanced.actions.simple.Sum;
import ru.torteza.input.model.advanced.actions.simple.TextFormatTable;
import ru.torteza.input.model.advanced.actions.simple.Unpack;
import ru.torteza.input.model.advanced.actions.validator.BankAccountValidator;
import ru.torteza.input.model.advanced.actions.validator.BlockValidator;
import ru.torteza.input.model.advanced.actions.validator.CapacityValidator;
import ru.torteza.input.model.advanced.actions.validator.LocalCapacityValidator;
import ru.torteza.input.model.advanced.actions.validator.PurchaseValidator;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "@cls")
@JsonSubTypes({
    // These names are the stored form of each element, so renaming one stops definitions that use
    // the old name from being read; the names must stay unique, and their order has no effect. The
    // Math entry is written fully qualified so its simple name does not collide with
    // java.lang.Math, which every file imports implicitly.
    @JsonSubTypes.Type(value = Cancel.class, name = "ae-cancel"),
    @JsonSubTypes.Type(value = Clear.class, name = "ae-clear"),
    @JsonSubTypes.Type(value = ClearAll.class, name = "ae-clear-all"),
    @JsonSubTypes.Type(value = ClearExcept.class, name = "ae-clear-except"),
    @JsonSubTypes.Type(value = ClearLike.class, name = "ae-clear-like"),
    @JsonSubTypes.Type(value = CommunalPrepare.class, name = "ae-communal-prepare"),
    @JsonSubTypes.Type(value = Convert.class, name = "ae-convert"),
    @JsonSubTypes.Type(value = DateUtil.class, name = "ae-date-util"),
    @JsonSubTypes.Type(value = Encode.class, name = "ae-encode"),
    @JsonSubTypes.Type(value = Goto.class, name = "ae-goto"),
    @JsonSubTypes.Type(value = ru.torteza.input.model.advanced.actions.simple.Math.class, name = "ae-math"),
    @JsonSubTypes.Type(value = Modify.class, name = "ae-modify"),
    @JsonSubTypes.Type(value = Pack.class, name = "ae-pack"),
    @JsonSubTypes.Type(value = Redirect.class, name = "ae-redirect"),
    @JsonSubTypes.Type(value = Set.class, name = "ae-set"),
    @JsonSubTypes.Type(value = SetSum.class, name = "ae-set-sum"),
    @JsonSubTypes.Type(value = SetSumDonate.class, name = "ae-set-sum-donate"),
    @JsonSubTypes.Type(value = SetSumLimit.class, name = "ae-set-sum-limit"),
    @JsonSubTypes.Type(value = Str.class, name = "ae-str"),
    @JsonSubTypes.Type(value = Sum.class, name = "ae-sum"),
    @JsonSubTypes.Type(value = TextFormatTable.class, name = "ae-text-format-table"),
    @JsonSubTypes.Type(value = Unpack.class, name = "ae-unpack"),
    @JsonSubTypes.Type(value = DefaultOnlineRequest.class, name = "ae-default-online-request"),
    @JsonSubTypes.Type(value = CustomPrint.class, name = "ae-custom-print"),
    @JsonSubTypes.Type(value = LoadKey.class, name = "ae-load-key"),
    @JsonSubTypes.Type(value = CalcIncome.class, name = "ae-calc-income"),
    @JsonSubTypes.Type(value = OpenUrl.class, name = "ae-open-url"),
    @JsonSubTypes.Type(value = Hash.class, name = "ae-hash"),
    @JsonSubTypes.Type(value = For.class, name = "ae-for"),
    @JsonSubTypes.Type(value = BankAccountValidator.class, name = "ae-bank-account-validator"),
    @JsonSubTypes.Type(value = BlockValidator.class, name = "ae-block-validator"),
    @JsonSubTypes.Type(value = LocalCapacityValidator.class, name = "ae-local-capacity-validator"),
    @JsonSubTypes.Type(value = CapacityValidator.class, name = "ae-capacity-validator"),
    @JsonSubTypes.Type(value = PurchaseValidator.class, name = "ae-purchase-validator"),
    @JsonSubTypes.Type(value = DialogAction.class, name = "ae-dialog-action"),
    @JsonSubTypes.Type(value = If.class, name = "ae-if"),
    @JsonSubTypes.Type(value = Switch.class, name = "ae-switch"),
    @JsonSubTypes.Type(value = TextSumCalculator.class, name = "ae-text-sum-calculator"),
})
@JsonInclude(JsonInclude.Include.NON_NULL)
public interface ActionElement extends Serializable {

    // Called by ActionContext.execute after the context has already advanced its index past this
    // element. The context runs only one element per execute call and does not move on by itself
    // when this returns, so the script continues only if execute is called on the context again.
    // Throwing ExecuteException makes the context show the error through the root environment and
    // cancel the whole script; unchecked exceptions are not caught there.
    void execute(ActionContext actionContext) throws ExecuteException;
}
