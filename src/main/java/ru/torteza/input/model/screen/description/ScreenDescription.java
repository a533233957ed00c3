/*
 * The base model of one screen: its id, type string, title texts, styling, a field sequence,
 * button maps, an extra button, a barcode scanner and event rules, all in mutable fields with
 * getters and setters. Jackson reads and writes it polymorphically, storing the concrete class as
 * an "@cls" name beside the other properties. On reading, it chooses the subclass from that name.
 * Subclasses pass their screen type to the one-argument constructor, and null fields are left out
 * of JSON.
 */
package ru.torteza.input.model.screen.description;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import ru.torteza.input.model.field.FieldSequence;
import ru.torteza.input.model.field.barcode.BarcodeScanner;
import ru.torteza.input.model.screen.ButtonInit;
import ru.torteza.input.model.screen.EventRule;
import ru.torteza.input.model.screen.ExtraButton;

/**
 * Describes all possible types of screen descriptions
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "@cls"
)
@JsonSubTypes({
        // Each subclass that must survive a JSON round trip needs an entry here. When reading, the
        // "@cls" value "sd-commission" picks CommissionScreenDescription, and "sd-base" maps plain
        // ScreenDescription objects.
        @JsonSubTypes.Type(
                value = CommissionScreenDescription.class,
                name = "sd-commission"
        ),
        @JsonSubTypes.Type(
                value = CommunalCounterScreenDescription.class,
                name = "sd-communal-counter"
        ),
        @JsonSubTypes.Type(
                value = CommunalScreenDescription.class,
                name = "sd-communal"
        ),
        @JsonSubTypes.Type(
                value = ConfirmScreenDescription.class,
                name = "sd-confirm"
        ),
        @JsonSubTypes.Type(
                value = InfoScreenDescription.class,
                name = "sd-info"
        ),
        @JsonSubTypes.Type(
                value = PriceScreenDescription.class,
                name = "sd-price"
        ),
        @JsonSubTypes.Type(
                value = SumScreenDescription.class,
                name = "sd-sum"
        ),
        @JsonSubTypes.Type(
                value = UniScreenDescription.class,
                name = "sd-uni"
        ),
        @JsonSubTypes.Type(
                value = ScreenDescription.class,
                name = "sd-base"
        )
})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ScreenDescription implements Serializable {
    public static final long serialVersionUID = 0L;


    private String id;
    /**
     * Screen type to one of {@link ru.torteza.input.model.screen.ScreenType}
     */
    private String type;
    private String decor;
    private String title;
    private String titleId;
    private String subtitle;
    private String titleAttr;
    // icon, buttons and sound carry @JsonIgnore, so they are neither written to nor read from
    // JSON; they exist only in Java objects and in Java serialization.
    @JsonIgnore
    private String icon;
    private String styleClass;
    private FieldSequence sequence;
    @JsonIgnore
    private Map <String, ButtonInit> buttons;
    // navigations has the same type as buttons but, unlike buttons, is part of the JSON form.
    private Map<String, ButtonInit> navigations;
    // A single optional extra button, written to JSON only when it is not null.
    private ExtraButton extraButton;
    @JsonIgnore
    private String sound;
    private BarcodeScanner barcodeScanner;
    // The list of event rules keeps the order it was given in; this class neither removes
    // duplicates nor validates the rules.
    private List<EventRule> eventRules;

    // Leaves type null. Jackson uses this constructor for the base class and then applies the JSON
    // properties through the setters.
    public ScreenDescription() {
    }

    // Subclasses call this to preset their type. A JSON type property applied later through
    // setType replaces that preset, so a CommissionScreenDescription read with "type":"info" ends
    // up with type "info".
    public ScreenDescription(String type) {
        this.type = type;
    }


    public String getDecor() {
        return decor;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDecor(String decor) {
        this.decor = decor;
    }

    public FieldSequence getSequence() {
        return sequence;
    }

    public void setSequence(FieldSequence sequence) {
        this.sequence = sequence;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleAttr() {
        return titleAttr;
    }

    public void setTitleAttr(String titleAttr) {
        this.titleAttr = titleAttr;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getType() {
        return type;
    }

    // Accepts any string, including null; the value is not checked against ScreenType.
    public void setType(String type) {
        this.type = type;
    }

    // Returns the stored map itself, so a caller that changes it changes this description.
    public Map <String, ButtonInit> getButtons() {
        return buttons;
    }

    public void setButtons(Map <String, ButtonInit> buttons) {
        this.buttons = buttons;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ExtraButton getExtraButton() {
        return extraButton;
    }

    public void setExtraButton(ExtraButton extraButton) {
        this.extraButton = extraButton;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getStyleClass() {
        return styleClass;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    public BarcodeScanner getBarcodeScanner() {
        return barcodeScanner;
    }

    public void setBarcodeScanner(BarcodeScanner barcodeScanner) {
        this.barcodeScanner = barcodeScanner;
    }

    public Map<String, ButtonInit> getNavigations() {
        return navigations;
    }

    public void setNavigations(Map<String, ButtonInit> navigations) {
        this.navigations = navigations;
    }

    public List<EventRule> getEventRules() {
        return eventRules;
    }

    public void setEventRules(List<EventRule> eventRules) {
        this.eventRules = eventRules;
    }

    @Override
    public String toString() {
        return "ScreenDescription{" +
                "id=" + id +
                ", type=" + type +
                ", decor=" + decor +
                ", title=" + title +
                ", titleId=" + titleId +
                ", subtitle=" + subtitle +
                ", icon=" + icon +
                ", styleClass=" + styleClass +
                ", sequence=" + sequence +
                ", buttons=" + buttons +
                ", navigations=" + navigations +
                ", extraButton=" + extraButton +
                ", sound=" + sound +
                ", barcodeScanner=" + barcodeScanner +
                '}';
    }
}
