/*
 * Describes one choice in a selector: its display data, the value it stands for and, optionally,
 * the Data row behind it, plus two help maps keyed by SoftwareType. The template map is created
 * with the item and filled in place, while the finished help map is set as a whole from outside.
 * Jackson leaves out null values when writing.
 */
package ru.torteza.input.model.field.selector;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.advanced.configuration.SoftwareType;

/**
 * One item of a selector list: its title, value and image, and the Data row it came from, if any.
 * Help templates by software type are read from JSON; ExtendedStaticStore fills the help from
 * them.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SelectorItem implements Serializable {

    public static final long serialVersionUID = 0L;

    private String title;
    private String titleId;
    private String value;
    private String image;
    /**
     * An item read without "enable", or made by the two-argument constructor, stays enabled.
     */
    private boolean enable = true;
    /**
     * Null for items that were not made from a Data row.
     */
    private Data data;
    /**
     * Filled from JSON through the getter, so it is never null.
     */
    private final Map<SoftwareType, String> helpTplBySoftwateType = new HashMap<>();
    /**
     * Starts null and, unlike the template map, has a setter, so it is replaced as a whole.
     */
    private Map<SoftwareType, String> helpBySoftwareType;

    public SelectorItem() {
    }

    /**
     * Leaves titleId, image and data null.
     */
    public SelectorItem(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public SelectorItem(String title, String titleId, String value, String image, boolean enable) {
        this.title = title;
        this.titleId = titleId;
        this.value = value;
        this.image = image;
        this.enable = enable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Map<SoftwareType, String> getHelpTplBySoftwateType() {
        // Returns the field itself, not a copy, so entries put into the result change this item.
        return helpTplBySoftwateType;
    }

    public Map<SoftwareType, String> getHelpBySoftwareType() {
        return helpBySoftwareType;
    }

    public void setHelpBySoftwareType(Map<SoftwareType, String> helpBySoftwareType) {
        this.helpBySoftwareType = helpBySoftwareType;
    }

    @Override
    public String toString() {
        // Leaves out titleId, data and both help maps.
        return "SelectorItem{" + "title=" + title + ", value=" + value + ", image=" + image + ", enable=" + enable + '}';
    }
}
