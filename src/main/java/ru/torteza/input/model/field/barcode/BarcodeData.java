/*
 * Holds the input elements a barcode parser extracted; Jackson leaves the list out of its output
 * when it is null.
 */
package ru.torteza.input.model.field.barcode;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Arrays;
import java.util.List;

import ru.torteza.input.model.InputElement;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class BarcodeData {

    private List<InputElement> elements;

    public BarcodeData() {

    }

    /**
     * With no arguments or a null array, elements stays null, not empty; otherwise Arrays.asList
     * gives a fixed-size list backed by the array, so add or remove throws
     * UnsupportedOperationException.
     */
    public BarcodeData(InputElement ... els) {
        if (els!=null && els.length>0) {
            this.elements = Arrays.asList(els);
        }
    }

    public List<InputElement> getElements() {
        return elements;
    }

    public void setElements(List<InputElement> elements) {
        this.elements = elements;
    }

    @Override
    public String toString() {
        return "BarcodeData[" + "elements=" + elements + ']';
    }

}
