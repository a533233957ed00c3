/*
 * Decodes three fixed-length barcode formats, told apart by the first character: E, W or R. In
 * each format the last two characters are base-43 checksum digits that must equal calcCrc over
 * everything before them. The numbers are packed as base-43 digit groups, which decode turns into
 * values for InputElements.
 */
package ru.torteza.input.model.field.barcode.mur;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.HashMap;
import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.field.barcode.BarcodeData;
import ru.torteza.input.model.field.barcode.BarcodeException;
import ru.torteza.input.model.field.barcode.BarcodeParser;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ERCParser implements BarcodeParser {

    // base-43 digit alphabet
    private final Map<Character, Integer> table;

    public static final long serialVersionUID = 0L;

    /**
     * Maps 43 characters to the digit values 0 to 42. Lookups are case-sensitive, so a lowercase
     * letter makes decode throw.
     */
    public ERCParser() {
        table = new HashMap<Character, Integer>();
        table.put('0',0);  table.put('1',1);  table.put('2',2);  table.put('3',3);  table.put('4',4);  table.put('5',5);
        table.put('6',6);  table.put('7',7);  table.put('8',8);  table.put('9',9);  table.put('A',10); table.put('B',11);
        table.put('C',12); table.put('D',13); table.put('E',14); table.put('F',15); table.put('G',16); table.put('H',17);
        table.put('I',18); table.put('J',19); table.put('K',20); table.put('L',21); table.put('M',22); table.put('N',23);
        table.put('O',24); table.put('P',25); table.put('Q',26); table.put('R',27); table.put('S',28); table.put('T',29);
        table.put('U',30); table.put('V',31); table.put('W',32); table.put('X',33); table.put('Y',34); table.put('Z',35);
        table.put( '$',36); table.put( '%',37); table.put( ' ',38); table.put('-',39); table.put('+',40); table.put('.',41);
        table.put('/',42);
    }


    /**
     * Reads value as base-43 digits, most significant first: "10" gives 43. A character outside
     * the table is refused with a BarcodeException; five digits can exceed int range and overflow
     * silently.
     */
    public int decode(String value) throws BarcodeException {
        int result = 0;
        for (int i = 0; i < value.length(); i++) {
            result = result * 43;
            Integer digit = table.get(value.charAt(i));
            if (digit == null) throw new BarcodeException("Bad character: " + value.charAt(i));
            result += digit;
        }
        return result;
    }

    // checksum: 10-bit end-around-carry sum plus 10-bit xor of the characters
    public int calcCrc(String value) {
        // Characters are summed by their char codes, not by their table values, and a space counts
        // as '_' here. When the sum reaches 1024, the excess is folded back into the low ten bits:
        // 1030 becomes 1031 % 1024 = 7.
        int xor = 0; int sum = 0;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i); if (c==' ') { c = '_'; }
            sum += c; if (sum >= 1024) { sum = sum + (sum/1024); sum = sum % 1024; }
            xor = xor ^ c;
        }
        // The two ten-bit halves are added, giving 0 to 2046; parse compares this with the last
        // two characters decoded.
        return (sum & 1023) + (xor & 1023);
    }

    @Override
    public BarcodeData parse(String data) throws BarcodeException {
        // Null input or input shorter than four characters fails before the prefix is checked;
        // each branch then requires its own exact length.
        if (data != null && data.length()>=4) {
            if (data.startsWith("E")) {
                if (data.length()!=13) throw new BarcodeException("Length is not correct");
                // The checksum covers the prefix and every character up to the last two. Layout:
                // E, four account digits, five amount digits, one control character and two
                // checksum digits. Account digits "001A" decode to 1*43+10 = 53.
                if (calcCrc(data.substring(0, data.length()-2))!=decode(data.substring(data.length()-2))) throw new BarcodeException("Crc not correct");
                InputElement account = new InputElement("account", "Номер лицевого счета", Integer.toString(decode(data.substring(1, 5))));
                InputElement debt = new InputElement("debt", "Сумма оплаты", Integer.toString(decode(data.substring(5, 10))));
                // The control character is passed through as text, not decoded.
                InputElement ccode = new InputElement("ccode", "Контрольное число", data.substring(10, 11));
                return new BarcodeData(account, debt, ccode);
            } else if (data.startsWith("W")) {
                // Same layout as E without the control character: account digits follow the
                // prefix, then five penalty digits, then the two checksum digits.
                if (data.length()!=12) throw new BarcodeException("Length is not correct");
                if (calcCrc(data.substring(0, data.length()-2))!=decode(data.substring(data.length()-2))) throw new BarcodeException("Crc not correct");
                InputElement account = new InputElement("p_account", "Номер лицевого счета", Integer.toString(decode(data.substring(1, 5))));
                InputElement debt = new InputElement("penalty", "Пеня", Integer.toString(decode(data.substring(5, 10))));
                return new BarcodeData(account, debt);
            } else if (data.startsWith("R")) {
                // Three value digits sit between the prefix and the checksum, so the value is at
                // most 43 cubed minus one, which is 79506.
                if (data.length()!=6) throw new BarcodeException("Length is not correct");
                if (calcCrc(data.substring(0, data.length()-2))!=decode(data.substring(data.length()-2))) throw new BarcodeException("Crc not correct");
                InputElement insurance = new InputElement("insurance", "Добровольная страховка", Integer.toString(decode(data.substring(1, data.length()-2))));
                return new BarcodeData(insurance);
            } else {
                throw new BarcodeException("Unknown type");
            }
        } else {
            throw new BarcodeException("Data not correct");
        }
    }

}
