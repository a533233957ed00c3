/*
 * Rewrites an InputElement's value from one number base to another, setting both value and
 * valueTitle, and then continues the flow. Converting from 16 to 10 turns "ff" into "255". The
 * element is put back under its own key.
 */
package ru.torteza.input.model.advanced.actions.simple;

import com.fasterxml.jackson.annotation.JsonInclude;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.advanced.actions.ActionContext;
import ru.torteza.input.model.advanced.actions.ActionElement;
import ru.torteza.input.model.advanced.actions.ExecuteException;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class Convert implements ActionElement {

    public static final long serialVersionUID = 0L;
    
    private String key;          
    private Integer from;
    private Integer to;

    public Convert() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Integer getFrom() {
        return from;
    }

    public void setFrom(Integer from) {
        this.from = from;
    }

    public Integer getTo() {
        return to;
    }

    public void setTo(Integer to) {
        this.to = to;
    }    

    @Override
    public void execute(ActionContext context) throws ExecuteException {
        // key, from and to are all required before the element is even looked up.
        if(key == null) {
            throw new ExecuteException("Parameter 'key' is not set");
        }
        
        if(from == null) {
            throw new ExecuteException("Parameter 'from' is not set");
        }
        
        if(to == null) {
            throw new ExecuteException("Parameter 'to' is not set");
        }
                
        Object obj = context.get(key);
        if (obj instanceof InputElement) {
            InputElement ie = (InputElement) obj;
            // A null value ends the action without resuming the context.
            if (ie.getValue() == null) {
                return;
            }

            try {
                // parseInt throws for digits that are invalid in the source base, for a base
                // outside 2 to 36, and for values beyond the int range. A negative number keeps
                // its sign, so -26 to base 16 gives "-1a".
                String res = Integer.toString(Integer.parseInt(ie.getValue(), from), to);
                ie.setValue(res);
                ie.setValueTitle(res);                
                context.put(ie.getKey(), ie);

                context.execute();
            } catch (Exception ex) {
                // Because context.execute sits inside the try, an ExecuteException from later
                // actions is caught here as well and wrapped again.
                throw new ExecuteException(ex);
            }
        } else {
            throw new ExecuteException("Element " + key + " is not InputElement");
        }
    }        
}
