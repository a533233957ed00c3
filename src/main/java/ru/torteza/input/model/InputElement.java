/*
 * Models one input field: a key and its title, a value, its original template and a user-facing
 * title, a list of alternatives, and an int bit set of flags. Flags are combined with addFlag,
 * tested with hasFlag and cleared with removeFlag, using the constants from InputElementConsts and
 * the two declared here. The constructor chain fills the common fields, and each longer overload
 * then overwrites one more field. toString reads the FLAG_MASK_IN_LOGS bit to decide whether the
 * value is printed or replaced by the masked form from getMaskedValue.
 */
package ru.torteza.input.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * With NON_NULL, null string fields are left out of the JSON. Alternatives starts as an empty
 * list, so it is written unless it has been set to null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
// maskedValue is derived from value: it is written to JSON and skipped when read back.
@JsonIgnoreProperties(value = {"maskedValue"}, allowGetters = true)
public class InputElement extends InputElementConsts implements Serializable {
    /**
     * Bit 28; kept clear of the low bits used in InputElementConsts.
     */
    public static final int FLAG_RECEIVED_FROM_SERVER = 0x10000000;
    /**
     * Bit 30; bit 31 is left unused, so hasFlag stays positive for every defined
     * flag.
     */
    public static final int FLAG_ATTRIBUTE_ENCRYPTED = 0x40000000;
    private static final long serialVersionUID = 1L;
    
    // Printed in binary by toString, so for example FLAG_MASK_IN_LOGS appears as 100000000000.
    private int flags;
    
    
    /**
     * Ключ выбранной опции из массива опций
     */
    private String key;
    
    /**
     * Название ключа выбранной опции из массива опций
     */
    private String keyTitle;
    
    private String keyTitleId;
    
    /**
     * Значение (шаблон) выбранной опции, соответсвующей ключу.<br>
     * В некоторых случаях отличается от value.
     */
    private String originalValue;
    
    /**
     * Значение выбранной опции, соответсвующей ключу
     */
    private String value;
    
    /**
     * Текст для пользователя, соответсвующий ключу.
     */
    private String valueTitle;
    
    private String valueTitleId;
    
    // Starts non-null, so getAlternatives returns a list unless setAlternatives(null) has been
    // called.
    private List<String> alternatives = new LinkedList<>();
    
    public InputElement()
    {
    }
    
    // A null argument yields an element with default fields. The alternatives list is shared with
    // oth, not copied, so adding to one is visible in the other.
    public InputElement(InputElement oth)
    {
        if(oth != null) {
            this.key = oth.key;
            this.keyTitle = oth.keyTitle;
            this.keyTitleId = oth.keyTitleId;
            this.originalValue = oth.originalValue;
            this.value = oth.value;
            this.valueTitle = oth.valueTitle;
            this.valueTitleId = oth.valueTitleId;
            this.flags = oth.flags;
            this.alternatives = oth.alternatives;
        }
    } 
    
    public InputElement(String key, String value)
    {
        // The key is reused as the keyTitle.
        this(key, key, value);
    }
    
    public InputElement(String key, String keyTitle, String value)
    {
        this(key, keyTitle, value, 0);
    }
    
    // value, originalValue and valueTitle all start equal. The longer overloads below then replace
    // valueTitle, keyTitleId, originalValue and valueTitleId in turn.
    public InputElement(String key, String keyTitle, String value, int flags)
    {
        this.key = key;
        this.keyTitle = keyTitle;
        this.value = value;
        this.originalValue = value;
        this.valueTitle = value;
        this.flags = flags;
    }
    
    public InputElement(String key, String keyTitle, String value, String valueTitle, int flags)
    {
        this(key, keyTitle, value, flags);
        this.valueTitle = valueTitle;
    }
    
    // Parameter order is key, keyTitle, keyTitleId, value, valueTitle, flags; originalValue
    // therefore stays equal to value.
    public InputElement(String key, String keyTitle, String keyTitleId, String value, String valueTitle, int flags)
    {
        this(key, keyTitle, value, valueTitle, flags);
        this.keyTitleId = keyTitleId;
    }
    
    public InputElement(String key, String keyTitle, String keyTitleId, String originalValue, String value, String valueTitle, int flags)
    {
        this(key, keyTitle, keyTitleId, value, valueTitle, flags);
        this.originalValue = originalValue;
    }
    
    public InputElement(String key, String keyTitle, String keyTitleId, String originalValue, String value, String valueTitle, String titleId, int flags)
    {
        this(key, keyTitle, keyTitleId, originalValue, value, valueTitle, flags);
        this.valueTitleId = titleId;
    }

    public int getFlags()
    {
        return flags;
    }

    public void setFlags(int flags)
    {
        this.flags = flags;
    }
    
    // Uses OR, so adding a flag that is already set changes nothing.
    public void addFlag(int flag) {
        this.flags |= flag;
    }
    
    // Returns true if any bit of the argument is set. For example, with the mask
    // FLAG_HIDE_ON_CONFIRM | FLAG_HIDE_ON_PRINT (3) and flags equal to 2, it returns true. A mask
    // of 0 always gives false.
    public boolean hasFlag(int flag) {
        return (this.flags & flag) > 0;
    }

    // Clears every bit of the argument. A null argument throws NullPointerException when it is
    // unboxed.
    public void removeFlag(Integer flag)
    {
        this.flags = this.flags & ~flag.intValue();
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }
    
    public String getKeyTitle()
    {
        return keyTitle;
    }

    public void setKeyTitle(String keyTitle)
    {
        this.keyTitle = keyTitle;
    }

    public String getKeyTitleId()
    {
        return keyTitleId;
    }

    public void setKeyTitleId(String keyTitleId)
    {
        this.keyTitleId = keyTitleId;
    }

    public String getOriginalValue()
    {
        return originalValue;
    }

    public void setOriginalValue(String originalValue)
    {
        this.originalValue = originalValue;
    }    
    
    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String getValueTitle()
    {
        return valueTitle;
    }

    public void setValueTitle(String valueTitle)
    {
        this.valueTitle = valueTitle;
    }

    public List<String> getAlternatives()
    {
        return alternatives;
    }

    public void setAlternatives(List<String> alternatives)
    {
        this.alternatives = alternatives;
    }

    public String getValueTitleId()
    {
        return valueTitleId;
    }

    public void setValueTitleId(String valueTitleId)
    {
        this.valueTitleId = valueTitleId;
    }

    // Requires the exact same class, so a subclass instance never equals a base instance. Compares
    // every field except valueTitleId, each null-safe, and compares alternatives with List.equals,
    // where order matters.
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        final InputElement other = (InputElement) obj;
        if ((this.key == null) ? (other.key != null) : !this.key.equals(other.key))
        {
            return false;
        }
        if ((this.keyTitle == null) ? (other.keyTitle != null) : !this.keyTitle.equals(other.keyTitle))
        {
            return false;
        }
        if ((this.keyTitleId == null) ? (other.keyTitleId != null) : !this.keyTitleId.equals(other.keyTitleId))
        {
            return false;
        }
        if ((this.originalValue == null) ? (other.originalValue != null) : !this.originalValue.equals(other.originalValue))
        {
            return false;
        }
        if ((this.value == null) ? (other.value != null) : !this.value.equals(other.value))
        {
            return false;
        }
        if ((this.valueTitle == null) ? (other.valueTitle != null) : !this.valueTitle.equals(other.valueTitle))
        {
            return false;
        }
        if( this.flags != other.flags) {
            return false;
        }
        return this.alternatives == other.alternatives || (this.alternatives != null 
                && this.alternatives.equals(other.alternatives));
    }

    // Uses the same fields as equals, so equal elements always hash equally. Overflow simply
    // wraps.
    @Override
    public int hashCode()
    {
        int hash = 3;
        hash = 61 * hash + (this.key != null ? this.key.hashCode() : 0);
        hash = 61 * hash + (this.keyTitle != null ? this.keyTitle.hashCode() : 0);
        hash = 61 * hash + (this.keyTitleId != null ? this.keyTitleId.hashCode() : 0);
        hash = 61 * hash + (this.originalValue != null ? this.originalValue.hashCode() : 0);
        hash = 61 * hash + (this.value != null ? this.value.hashCode() : 0);
        hash = 61 * hash + (this.valueTitle != null ? this.valueTitle.hashCode() : 0);
        hash = 61 * hash + this.flags;
        hash = 61 * hash + (this.alternatives != null ? this.alternatives.hashCode() : 0);
        return hash;
    }
    
    public String getMaskedValue(){
        // (?s) lets "." match line breaks as well, so every character becomes "*". For example,
        // "12\n34" becomes "*****", which keeps the length and hides the content.
        return this.value == null ? null : value.replaceAll("(?s).", "*");
    }

    // The masked form prints only the key, the masked value and the flags. Otherwise ov is shown
    // only when it differs from value, and vt only when it differs from value. For example, value
    // "5", originalValue "05" and valueTitle "five" with no flags give InputElement{k=..., ov=05,
    // v=5, vt=five, f=0}.
    @Override
    public String toString()
    {
        if(hasFlag(FLAG_MASK_IN_LOGS)) {
            return "InputElement{" + "k=" + key +", v=" + getMaskedValue()  + ", f=" + Integer.toBinaryString(flags) + '}';
        } else {
            String log = ", v=" + value;
            if(originalValue != null && !originalValue.equals(value)) {
                log = ", ov=" + originalValue + log;
            }
            if(valueTitle != null && !valueTitle.equals(value)) {
                log = log + ", vt=" + valueTitle;
            }
            
            return "InputElement{" + "k=" + key + log + ", f=" + Integer.toBinaryString(flags) + '}';
        }
    }
    
}
