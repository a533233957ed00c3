/*
 * Checks StoreHelper's conversions, its choice of main value and its template handling, using
 * small maps of InputElements mixed with other values.
 */
package ru.torteza.input.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ru.torteza.input.model.advanced.RecordingEnvironment.ie;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import ru.torteza.input.model.advanced.configuration.SoftwareType;

class StoreHelperTest {

    @Test
    void conversionsKeepOnlyTheElementsOfTheData() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("account", ie("account", "123"));
        data.put("#sum", new TransactionSum(100));
        data.put("#hidden", ie("#hidden", "x"));
        data.put("rows", List.of());
        data.put("name", new InputElement("name", "Имя", "ivan", "Иван", 0));

        // #sum is not an InputElement and rows is a list. #hidden is an InputElement but is still
        // dropped, so names starting with # are left out, and insertion order survives.
        assertEquals(List.of(data.get("account"), data.get("name")), StoreHelper.convert(data));
        assertEquals(Set.of("account", "name"), StoreHelper.convertD(data).keySet());
        assertEquals(List.of("account", "name"), List.copyOf(StoreHelper.clear(data).keySet()));
        assertEquals(Map.of(), StoreHelper.clear(null));

        Map<String, Object> result = new HashMap<>();
        result.put("name", new InputElement("name", "Name", "petr"));
        result.put("#checked", "yes");
        // The merge keeps the title "Имя" already held for name but takes the value "petr", and
        // copies the plain "#checked" entry unchanged.
        StoreHelper.mergeVerifyResult(data, result);
        assertEquals("Имя", ((InputElement) data.get("name")).getKeyTitle());
        assertEquals("petr", ((InputElement) data.get("name")).getValue());
        assertEquals("yes", data.get("#checked"));
    }

    @Test
    void mainValuePrefersId1ThenId2ThenTheFirstElement() {
        Map<String, Object> data = new LinkedHashMap<>();
        // Empty data yields the literal "undef".
        assertEquals("undef", StoreHelper.getMainValue(data));

        data.put("#sum", ie("#sum", "skipped"));
        data.put("phone", new InputElement("phone", "Телефон", "9161234567", "+7 916 123-45-67", 0));
        // #sum comes first but is skipped, so phone wins, and its fourth constructor argument is
        // returned rather than its raw 9161234567.
        assertEquals("+7 916 123-45-67", StoreHelper.getMainValue(data));
        data.put("id2", new InputElement("id2", "Договор", "42", "№ 42", 0));
        assertEquals("№ 42", StoreHelper.getMainValue(data));
        data.put("id1", new InputElement("id1", "Счёт", "7", "Счёт 7", 0));
        // id1 outranks id2 even though it was added last.
        assertEquals("Счёт 7", StoreHelper.getMainValue(data));
    }

    @Test
    void templatesNameTheirVariablesAndFillThem() {
        // A name may hold #, dots and hyphens, but "bad name", which contains a space, is not
        // taken.
        assertEquals(Set.of("account", "#sum", "a.b-c"), StoreHelper.parceTemplate("${account} ${#sum} ${a.b-c} ${bad name}"));

        Map<String, Object> data = new HashMap<>();
        data.put("account", new InputElement("account", "Счёт", "123", "№ 123", 0));
        data.put("city", "Москва $1");
        // The element gives its fourth argument "№ 123", the plain string goes in as is with "$1"
        // kept literally, an unknown name stays untouched, and the result is keyed by
        // SoftwareType.Any.
        assertEquals(Map.of(SoftwareType.Any, "Счёт № 123 в Москва $1, ${unknown}"),
                StoreHelper.processHelpTemplate("Счёт ${account} в ${city}, ${unknown}", data));
    }
}
