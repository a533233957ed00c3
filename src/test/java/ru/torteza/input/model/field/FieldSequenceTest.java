/*
 * Parses field sequences from JSON and checks three things: how fields initialise from a
 * ModelEnvironment built over a map of model values, how they group into rows by rowId, and how
 * help text is picked for each software type. The model helper always passes RUB, 1.0 and null as
 * the remaining arguments.
 */
package ru.torteza.input.model.field;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.torteza.input.model.advanced.RecordingEnvironment.MAPPER;
import static ru.torteza.input.model.advanced.RecordingEnvironment.ie;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.advanced.configuration.SoftwareType;
import ru.torteza.input.model.field.checkbox.CheckBoxField;
import ru.torteza.input.model.field.date.DateField;
import ru.torteza.input.model.field.numeric.NumericField;
import ru.torteza.input.model.field.selector.SelectorField;
import ru.torteza.input.model.field.text.TextField;

class FieldSequenceTest {

    private static ModelEnvironment model(Map<String, Object> data) {
        return new ModelEnvironment(data, "RUB", 1.0, null);
    }

    @Test
    void initFillsEachFieldFromTheModelOrItsDefault() throws Exception {
        // The four backslashes in the text block become \\d in the JSON string, which the parser
        // reads as the pattern \d+.
        FieldSequence sequence = MAPPER.readValue("""
                {"fields": [
                  {"@cls": "f-text", "id": "account", "rowId": "top", "prefix": "${city}-",
                   "validator": {"@cls": "v-regex", "rules": ["\\\\d+"]}},
                  {"@cls": "f-numeric", "id": "amount", "rowId": "top", "defaultValue": "100", "unitCount": 8, "decimalCount": 2},
                  {"@cls": "f-date", "id": "birthday", "title": "Дата рождения"},
                  {"@cls": "f-checkbox", "id": "agree", "defaultValue": "false"},
                  {"@cls": "f-selector", "id": "tariff", "rowId": "bottom",
                   "store": {"@cls": "is-static", "items": [{"title": "Базовый", "value": "1"}]}},
                  {"@cls": "f-placeholder", "id": "gap", "rowId": "bottom"}]}
                """, FieldSequence.class);
        Map<String, Object> data = new HashMap<>();
        // Only account gets a full InputElement with a title; the field takes both its value and
        // that title.
        data.put("account", new InputElement("account", "Лицевой счёт", "0012345"));
        data.put("birthday", ie("birthday", "01.02.1990"));
        data.put("agree", ie("agree", "true"));
        // city is not a field; it fills the ${city} placeholder in the account prefix.
        data.put("city", ie("city", "msk"));

        List<IdentityField> fields = sequence.initFields(model(data));

        TextField account = (TextField) fields.get(0);
        assertEquals("0012345", account.getValue());
        assertEquals("Лицевой счёт", account.getTitle());
        assertEquals("msk-", account.getPrefix());
        assertTrue(account.isRequired());
        // The model has no amount, so the defaultValue 100 is used.
        assertEquals("100", ((NumericField) fields.get(1)).getValue());
        assertEquals("01.02.1990", ((DateField) fields.get(2)).getValue());
        assertTrue(fields.get(2).isDate());
        // The model value true overrides the defaultValue false.
        assertEquals("true", ((CheckBoxField) fields.get(3)).getValue());
        assertTrue(fields.get(3).isCheckBox());
        assertEquals("Базовый", ((SelectorField) fields.get(4)).getItems().get(0).getTitle());

        List<FieldSequence> rows = sequence.getFieldsByRows();
        // The six fields split as top (account, amount), birthday alone, agree alone and bottom
        // (tariff, gap).
        assertEquals(List.of(2, 1, 1, 2), rows.stream().map(row -> row.getFields().size()).toList());
        assertEquals("top", rows.get(0).getRowId());
    }

    @Test
    void textFieldRefusesAValueOfAnotherType() throws Exception {
        TextField field = (TextField) MAPPER.readValue("{\"@cls\": \"f-text\", \"id\": \"account\"}", Field.class);
        Map<String, Object> data = new HashMap<>();
        // A list where an element is expected makes init throw InitException.
        data.put("account", List.of("not", "an", "element"));

        assertThrows(InitException.class, () -> field.init(model(data)));
    }

    @Test
    void helpFallsBackFromKeeperPlatformsToKeeperThenToAny() throws Exception {
        IdentityField field = (IdentityField) MAPPER.readValue("""
                {"@cls": "f-text", "id": "account",
                 "helpSoftwareTypeMap": {"Any": "Номер договора", "Keeper": "Номер из приложения", "Terminal": "Номер с квитанции"}}
                """, Field.class);

        // Terminal has its own entry and Keeper_Ios falls back to Keeper. Mobile_Android has
        // neither, so it gets Any, which getHelp also returns.
        assertEquals("Номер с квитанции", field.getHelpBySoftwareType(SoftwareType.Terminal));
        assertEquals("Номер из приложения", field.getHelpBySoftwareType(SoftwareType.Keeper_Ios));
        assertEquals("Номер договора", field.getHelpBySoftwareType(SoftwareType.Mobile_Android));
        assertEquals("Номер договора", field.getHelp());
    }
}
