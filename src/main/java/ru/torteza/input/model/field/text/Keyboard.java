/*
 * Immutable description of an on-screen keyboard: its type, layout names, initial letter case,
 * whether the case may be changed, and an optional extra key character. The shorter constructors
 * all delegate to the full one. They use Lower case, allow case change and leave layout names
 * null. Jackson omits default-valued properties when writing it.
 */
package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

/**
 * Клавиатура буквенно-числовая, клавиатура с ограниченным типом символов
 *
 *
 */
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class Keyboard implements Serializable {
    
    public static final long serialVersionUID = 0L;

    /* --- MEMBERS --- */
    private final KeyboardType type;
    
    /**
     * Kept as passed, not copied. It is null unless given to the full constructor.
     */
    private final List<String> layoutNames;

    private final KeyboardCase defaultCase;
    
    private final boolean allowChangeCase;

    /**
     * Null means the keyboard has no extra character.
     */
    private final Character extraCharacter;

    /* --- CONSTRUCTORS --- */
    public Keyboard() {
        // The no-argument keyboard is Digital with no extra character.
        this(KeyboardType.Digital, null, KeyboardCase.Lower, true, null);
    }
    
    public Keyboard(KeyboardType type, Character extraCharacter) {
        this(type, null, KeyboardCase.Lower, true, extraCharacter);
    }
    
    public Keyboard(KeyboardType type) {
        this(type, null, KeyboardCase.Lower, true, null);
    }
    
    public Keyboard(KeyboardType type, List<String> layoutNames, KeyboardCase defaultCase, 
            boolean allowChangeCase, Character extraCharacter) {
        this.type = type;
        this.layoutNames = layoutNames;
        this.defaultCase = defaultCase;
        this.allowChangeCase = allowChangeCase;
        this.extraCharacter = extraCharacter;
    }

    /* --- PROPERTIES --- */
    public KeyboardType getType() {
        return type;
    }

    public boolean isAllowChangeCase() {
        return allowChangeCase;
    }

    public Character getExtraCharacter() {
        return extraCharacter;
    }

    public KeyboardCase getDefaultCase() {
        return defaultCase;
    }

    public List<String> getLayoutNames() {
        return layoutNames;
    }

    @Override
    public String toString() {
        // layoutNames is printed under the label "sets", not under its field name.
        return "Keyboard{" + "type=" + type + ", sets=" + layoutNames 
                + ", defaultCase=" + defaultCase 
                + ", allowChangeCase=" + allowChangeCase + ", extraCharacter=" + extraCharacter + '}';
    }

}
