/*
 * Reads a date string from one context InputElement and shifts it by a Calendar field and amount.
 * The result is stored under targetKey as a new InputElement, formatted with another pattern, and
 * then the flow continues. All settings are fixed at construction from JSON, where the two
 * patterns are named "inputForm" and "outputForm" rather than after the fields.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

/**
 * 
 * Пример использования:
 * 
 *   {
 *       "class": "ru.torteza.input.model.advanced.actions.simple.DateUtil",
 *       "srcKey": "key1",
 *       "targetKey": "key2",
 *       "inputForm": "yyyyMMdd",
 *       "outputForm": "yyyyMMdd",
 *       "field": 5,
 *       "amount": 5
 *   }
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DateUtil implements ActionElement {

    public static final long serialVersionUID = 0L;
    
    private final String srcKey;  
    private final String targetKey;          
    private final String inputFormat;
    private final String outputFormat;
    /**
     * Calendar field constant passed to Calendar.add. 5 is Calendar.DATE, so the example in the
     * class comment adds five days.
     */
    private final int field; 
    private final int amount;
    
    /**
     * For a missing "field" or "amount", Jackson's default fills the int parameter with 0. An
     * amount of 0 leaves the date unchanged, and a negative amount moves it backwards.
     */
    @JsonCreator
    public DateUtil(@JsonProperty("srcKey") String srcKey, 
                    @JsonProperty("targetKey") String targetKey, 
                    @JsonProperty("inputForm") String inputFormat, 
                    @JsonProperty("outputForm") String outputFormat, 
                    @JsonProperty("field") int field,
                    @JsonProperty("amount") int amount) {
        this.srcKey = srcKey;
        this.targetKey = targetKey;
        this.inputFormat = inputFormat;
        this.outputFormat = outputFormat;
        this.field = field;
        this.amount = amount;
    }

    @Override
    public void execute(ActionContext context) throws ExecuteException {        
        Object obj = context.get(srcKey);
        if(!(obj instanceof InputElement)) throw new ExecuteException("Can not convert " + srcKey + " to InputElement");
        
        InputElement ie = (InputElement)obj;
        if(ie.getValue() == null) throw new ExecuteException("Value not set"); 
        
        try{        
            // SimpleDateFormat is lenient by default, so out-of-range parts roll over; day 32 of a
            // month is read as the first of the next.
            SimpleDateFormat sdf = new SimpleDateFormat(inputFormat);
            // The calendar uses the default time zone and locale for parsing, shifting and
            // formatting.
            Calendar c1 = new GregorianCalendar();
            c1.setTime(sdf.parse(ie.getValue()));       
            // add carries into larger fields: with yyyyMMdd and five days, the 28th of a 30-day
            // month becomes the 3rd of the next month.
            c1.add(field, amount);
            
            sdf = new SimpleDateFormat(outputFormat);
            // The source element is left unchanged; the new element copies only its key title.
            InputElement val = new InputElement();
            val.setKey(targetKey);
            val.setKeyTitle(ie.getKeyTitle());
            val.setValue(sdf.format(c1.getTime()));
            val.setValueTitle(sdf.format(c1.getTime()));
            context.put(val.getKey(), val);  
            
            context.execute();
            
        } catch (Exception ex) {
            // Parse failures, bad patterns and any ExecuteException raised by context.execute
            // inside the try all end up here, under the same date parse message.
            throw new ExecuteException("DateUtil. Date parse error: ", ex);
        }
    }

    public String getSrcKey() {
        return srcKey;
    }

    public String getTargetKey() {
        return targetKey;
    }

    public String getInputFormat() {
        return inputFormat;
    }

    public String getOutputFormat() {
        return outputFormat;
    }

    public int getField() {
        return field;
    }

    public int getAmount() {
        return amount;
    }
}
