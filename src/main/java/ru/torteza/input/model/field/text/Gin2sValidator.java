package ru.torteza.input.model.field.text;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Валидатор на основе ГИН2
 *
 */
public class Gin2sValidator implements Validator {

    /**
     * ЦИФРЫ, которые от 0 до 9
     */
    private static final String SHARP = "#";

    /**
     * СИМВОЛЫ(буквы) латинского алфавита большие, которые от A до Z
     */
    private static final String UPPERCASE_ENG = "L";

    /**
     * СИМВОЛЫ(буквы) латинского алфавита маленькие, которые от a до z
     */
    private static final String LOWERCASE_ENG = "l";

    /**
     * СИМВОЛЫ(буквы) русского алфавита большие, которые от А до Я
     */
    private static final String UPPERCASE_RUS = "R";

    /**
     * СИМВОЛЫ(буквы) русского алфавита маленькие, которые от а до я
     */
    private static final String LOWERCASE_RUS = "r";

    /**
     * СИМВОЛЫ 16-ричной системы от 0 до F (в любом регистре)
     */
    private static final String HEXADECIMAL = "H";

    /**
     * СИМВОЛЫ, соответствующие римским цифрам
     */
    private static final String ROMAN_NUMERALS = "I";

    /**
     * СИМВОЛЫ(буквы) латинского алфавита большие, которые от A до Z, и цифры
     */
    private static final String UPPERCASE_ENG_NUMBERS = "L?";

    /**
     * СИМВОЛЫ(буквы) латинского алфавита маленькие, которые от a до z, и цифры
     */
    private static final String LOWERCASE_ENG_NUMBERS = "l?";

    /**
     * СИМВОЛЫ(буквы) русского алфавита большие, которые от А до Я, и цифры
     */
    private static final String UPPERCASE_RUS_NUMBERS = "R?";

    /**
     * СИМВОЛЫ(буквы) русского алфавита маленькие, которые от а до я, и цифры
     */
    private static final String LOWERCASE_RUS_NUMBERS = "r?";

    /**
     * СИМВОЛЫ(буквы) латинского алфавита большие, которые от A до Z, цифры,
     * а также ПРОБЕЛ и специальные символы
     */
    private static final String UPPERCASE_ENG_NUMBERS_SYMBOLS = "L*";

    /**
     * СИМВОЛЫ(буквы) латинского алфавита маленькие, которые от a до z, цифры,
     * а также ПРОБЕЛ и специальные символы
     */
    private static final String LOWERCASE_ENG_NUMBERS_SYMBOLS = "l*";

    /**
     * СИМВОЛЫ(буквы) русского алфавита большие, которые от А до Я, цифры,
     * а также ПРОБЕЛ и специальные символы
     */
    private static final String UPPERCASE_RUS_NUMBERS_SYMBOLS = "R*";

    /**
     * СИМВОЛЫ(буквы) русского алфавита маленькие, которые от а до я, цифры,
     * а также ПРОБЕЛ и специальные символы
     */
    private static final String LOWERCASE_RUS_NUMBERS_SYMBOLS = "r*";

    /**
     * Для указания что символ маски следует трактовать как символ
     */
    private static final String SLASH = "\\";

    /**
     * Специальные символы: ПРОБЕЛ и знаки с клавиатуры
     */
    private static final List<Character> SPECIAL_SYMBOLS = Arrays.asList(' ','!','"','#','$','%','&','\'','(',')','*','+',',',
            '-','.','/',':',';','<','=','>','?','@','[',']','^',
            '_','{','}','|','~');

    /**
     * Римские символы
     */
    private static final List<Character> ROMAN_SYMBOLS = Arrays.asList('I', 'V', 'X', 'L', 'C', 'D', 'M');

    /**
     * Each entry is one mask token that matches exactly one data character, so the token count is
     * the required data length.
     */
    private final List<String> maskSymbols;

    @JsonCreator
    public Gin2sValidator(@JsonProperty("mask") String mask) {
        this.maskSymbols = parseMask(mask);
    }

    @Override
    public boolean validate(String data) {
        // An empty mask accepts any input, including null.
        if (maskSymbols.isEmpty()) {
            return true;
        }
        if (data == null || data.length() == 0) {
            return false;
        }
        List<Character> dataSymbols = parseData(data);
        // Length must equal the token count: mask "#{3}L" accepts "123A" and rejects "123" and
        // "123AB".
        if (dataSymbols.size() != maskSymbols.size()) {
            return false;
        }
        for (int i = 0; i < dataSymbols.size(); i++) {
            char dataChar = dataSymbols.get(i);
            boolean isValid;
            if (SHARP.equals(maskSymbols.get(i))) {
                isValid = isNumber(dataChar);
            } else if (UPPERCASE_ENG.equals(maskSymbols.get(i))) {
                isValid = isUpperCaseEng(dataChar);
            } else if (LOWERCASE_ENG.equals(maskSymbols.get(i))) {
                isValid = isLowerCaseEng(dataChar);
            } else if (UPPERCASE_RUS.equals(maskSymbols.get(i))) {
                isValid = isUpperCaseRus(dataChar);
            } else if (LOWERCASE_RUS.equals(maskSymbols.get(i))) {
                isValid = isLowerCaseRus(dataChar);
            } else if (HEXADECIMAL.equals(maskSymbols.get(i))) {
                isValid = isHexDecimal(dataChar);
            } else if (ROMAN_NUMERALS.equals(maskSymbols.get(i))) {
                isValid = isRoman(dataChar);
            } else if (UPPERCASE_ENG_NUMBERS.equals(maskSymbols.get(i))) {
                isValid = (isUpperCaseEng(dataChar) || isNumber(dataChar));
            } else if (LOWERCASE_ENG_NUMBERS.equals(maskSymbols.get(i))) {
                isValid = (isLowerCaseEng(dataChar) || isNumber(dataChar));
            } else if (UPPERCASE_RUS_NUMBERS.equals(maskSymbols.get(i))) {
                isValid = (isUpperCaseRus(dataChar) || isNumber(dataChar));
            } else if (LOWERCASE_RUS_NUMBERS.equals(maskSymbols.get(i))) {
                isValid = (isLowerCaseRus(dataChar) || isNumber(dataChar));
            } else if (UPPERCASE_ENG_NUMBERS_SYMBOLS.equals(maskSymbols.get(i))) {
                isValid = (isUpperCaseEng(dataChar) || isNumber(dataChar) || isSpecialSymbol(dataChar));
            } else if (LOWERCASE_ENG_NUMBERS_SYMBOLS.equals(maskSymbols.get(i))) {
                isValid = (isLowerCaseEng(dataChar) || isNumber(dataChar) || isSpecialSymbol(dataChar));
            } else if (UPPERCASE_RUS_NUMBERS_SYMBOLS.equals(maskSymbols.get(i))) {
                isValid = (isUpperCaseRus(dataChar) || isNumber(dataChar) || isSpecialSymbol(dataChar));
            } else if (LOWERCASE_RUS_NUMBERS_SYMBOLS.equals(maskSymbols.get(i))) {
                isValid = (isLowerCaseRus(dataChar) || isNumber(dataChar) || isSpecialSymbol(dataChar));
            } else if (maskSymbols.get(i).startsWith(SLASH)) {
                isValid = maskSymbols.get(i).substring(1).equals(String.valueOf(dataChar));
            } else {
                // Any other mask character must appear in the data unchanged.
                isValid = maskSymbols.get(i).equals(String.valueOf(dataChar));
            }
            if (!isValid) {
                return false;
            }
        }
        return true;
    }

    private static boolean isNumber(char dataChar) {
        return dataChar >= '0' && dataChar <= '9';
    }

    private static boolean isUpperCaseEng(char dataChar) {
        return dataChar >= 'A' && dataChar <= 'Z';
    }

    private static boolean isLowerCaseEng(char dataChar) {
        return dataChar >= 'a' && dataChar <= 'z';
    }

    private static boolean isUpperCaseRus(char dataChar) {
        // These ranges cover the contiguous Cyrillic block А..Я and а..я, which does not include Ё
        // or ё.
        return dataChar >= 'А' && dataChar <= 'Я';
    }

    private static boolean isLowerCaseRus(char dataChar) {
        return dataChar >= 'а' && dataChar <= 'я';
    }

    private static boolean isSpecialSymbol(char dataChar) {
        return SPECIAL_SYMBOLS.contains(dataChar);
    }

    private static boolean isHexDecimal(char dataChar) {
        return (dataChar >= '0' && dataChar <= '9') ||
	       (dataChar >= 'a' && dataChar <= 'f') ||
                (dataChar >= 'A' && dataChar <= 'F');
    }

    private static boolean isRoman(char dataChar) {
        // Only uppercase Roman numeral letters match.
        return ROMAN_SYMBOLS.contains(dataChar);
    }

    private static List<String> parseMask(String mask) {
        List<String> maskSymbols = new ArrayList<>();
        // The mask is consumed from the front one token at a time until it is empty.
        while (0 < mask.length()) {
            if (mask.charAt(0) == '#' || mask.charAt(0) == 'H' || mask.charAt(0) == 'I') {
                // A count in the form X{n} repeats the token n times: "#{4}" gives four "#"
                // tokens. A '{' with no '}' or a non-numeric count throws during construction.
                if (1 != mask.length() && mask.charAt(1) == '{') {
                    String count = mask.substring(2, mask.indexOf('}'));
                    for (int j = 0; j < Integer.parseInt(count); j++) {
                        maskSymbols.add(String.valueOf(mask.charAt(0)));
                    }
                    // Skips the letter, both braces and the count digits: "#{12}" removes 5
                    // characters.
                    mask = mask.substring(3 + count.length());
                } else {
                    maskSymbols.add(String.valueOf(mask.charAt(0)));
                    mask = mask.substring(1);
                }
            } else if (mask.charAt(0) == 'L' || mask.charAt(0) == 'l' || mask.charAt(0) == 'R' || mask.charAt(0) == 'r') {
                if (1 != mask.length() && mask.charAt(1) == '{') {
                    String count = mask.substring(2, mask.indexOf('}'));
                    for (int j = 0; j < Integer.parseInt(count); j++) {
                        maskSymbols.add(String.valueOf(mask.charAt(0)));
                    }
                    mask = mask.substring(3 + count.length());
                } else if (1 != mask.length() && (mask.charAt(1) == '*' || mask.charAt(1) == '?')) {
                    if (2 != mask.length() && mask.charAt(2) == '{') {
                        String count = mask.substring(3, mask.indexOf('}'));
                        for (int j = 0; j < Integer.parseInt(count); j++) {
                            maskSymbols.add(mask.substring(0, 2));
                        }
                        // Skips the two-character token, both braces and the count digits.
                        mask = mask.substring(4 + count.length());
                    } else {
                        maskSymbols.add(mask.substring(0, 2));
                        mask = mask.substring(2);
                    }
                } else {
                    maskSymbols.add(String.valueOf(mask.charAt(0)));
                    mask = mask.substring(1);
                }
            } else if (mask.charAt(0) == '\\') {
                // The backslash and its next character form one token.
                if (1 != mask.length()) {
                    maskSymbols.add(mask.substring(0, 2));
                    mask = mask.substring(2);
                } else {
                    // trailing escape with nothing to escape is skipped
                    mask = mask.substring(1);
                }
            } else {
                maskSymbols.add(String.valueOf(mask.charAt(0)));
                mask = mask.substring(1);
            }
        }
        return maskSymbols;
    }

    private static List<Character> parseData(String data) {
        List<Character> dataSymbols = new ArrayList<>();
        // Data is compared per UTF-16 char, so a surrogate pair counts as two positions.
        for (char ch : data.toCharArray()) {
            dataSymbols.add(ch);
        }
        return dataSymbols;
    }

}
