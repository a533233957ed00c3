/*
 * Builds selector, dependent selector, autocomplete and table fields from JSON and checks the
 * items each kind of store gives after init against a ModelEnvironment over a map of model values.
 * items parses a selector with the given store, inits it and returns its items; titles reduces
 * items to their titles. Some tests first set values on the shared RuntimeConfiguration, the
 * software type and the data store path, which the stores below depend on.
 */
package ru.torteza.input.model.field;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static ru.torteza.input.model.advanced.RecordingEnvironment.MAPPER;
import static ru.torteza.input.model.advanced.RecordingEnvironment.ie;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.torteza.input.model.Data;
import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.ModelEnvironment;
import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;
import ru.torteza.input.model.advanced.configuration.SoftwareType;
import ru.torteza.input.model.field.autocomplete.AutoCompleteField;
import ru.torteza.input.model.field.autocomplete.AutoCompleteOrderType;
import ru.torteza.input.model.field.autocomplete.NoneDataPartial;
import ru.torteza.input.model.field.autocomplete.PlainDataStore;
import ru.torteza.input.model.field.selector.SelectorField;
import ru.torteza.input.model.field.selector.SelectorItem;
import ru.torteza.input.model.field.selector.dependent.DependentSelectorField;
import ru.torteza.input.model.field.selector.dependent.HierarchySelectorItem;
import ru.torteza.input.model.field.table.TableDataStore;
import ru.torteza.input.model.field.table.TableField;
import ru.torteza.input.model.field.table.TableItem;
import ru.torteza.input.model.field.table.TableStaticStore;

class StoresTest {

    private static ModelEnvironment model(Map<String, Object> data) {
        return new ModelEnvironment(data, "RUB", 1.0, null);
    }

    private static List<SelectorItem> items(String store, Map<String, Object> data) throws Exception {
        SelectorField field = (SelectorField) MAPPER.readValue(
                "{\"@cls\": \"f-selector\", \"id\": \"choice\", \"store\": " + store + "}", Field.class);
        field.init(model(data));
        return field.getItems();
    }

    private static List<String> titles(List<? extends SelectorItem> items) {
        return items.stream().map(SelectorItem::getTitle).toList();
    }

    @Test
    void selectorStoresGiveTheirItems() throws Exception {
        Map<String, Object> data = new HashMap<>();
        data.put("account", ie("account", "123"));
        // The title comes from the element's fourth constructor argument, Базовый, not from its
        // value 1; the second row names its title with the #title key instead.
        Data basic = new Data(List.of(new InputElement("title", "Тариф", "1", "Базовый", 0), ie("image", "basic.png")));
        data.put("tariffs", List.of(basic, new Data(List.of(ie("#title", "Премиум")))));
        // Set before the extended-static store runs, because its help is picked for Terminal.
        RuntimeConfiguration.getInstance().setSoftwareType(SoftwareType.Terminal);

        assertEquals(List.of("Один", "Два"), titles(items(
                "{\"@cls\": \"is-static\", \"items\": [{\"title\": \"Один\", \"value\": \"1\"}, {\"title\": \"Два\", \"value\": \"2\"}]}", data)));
        SelectorItem help = items("""
                {"@cls": "is-extended-static", "items": [{"title": "Счёт", "value": "1",
                  "helpTplBySoftwateType": {"Terminal": "Оплата счёта ${account}", "Keeper": "Счёт"}}, {"title": "Без подсказки"}]}
                """, data).get(0);
        // Only the Terminal template survives, with ${account} filled from the model as 123, and
        // it is stored under Any; the Keeper entry is dropped.
        assertEquals(Map.of(SoftwareType.Any, "Оплата счёта 123"), help.getHelpBySoftwareType());

        // Day items from offset 0, three of them; the first key is today formatted as yyyyMMdd.
        List<SelectorItem> days = items("{\"@cls\": \"is-date\", \"type\": \"Day\", \"keyFormat\": \"yyyyMMdd\", "
                + "\"titleFormat\": \"dd.MM\", \"offset\": 0, \"count\": 3}", data);
        assertEquals(3, days.size());
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), days.get(0).getValue());

        List<SelectorItem> rows = items("{\"@cls\": \"is-data\", \"key\": \"tariffs\"}", data);
        assertEquals(List.of("Базовый", "Премиум"), titles(rows));
        assertEquals("basic.png", rows.get(0).getImage());
        // Each data-store item keeps the Data row it was built from.
        assertEquals(basic, rows.get(0).getData());

        assertEquals(List.of("RUB"), titles(items("{\"@cls\": \"is-currency\", \"items\": [{\"title\": \"RUB\", \"value\": \"643\"}]}", data)));
    }

    @Test
    void dependentSelectorHoldsItsTree() throws Exception {
        DependentSelectorField field = (DependentSelectorField) MAPPER.readValue("""
                {"@cls": "f-dependent-selector", "id": "region", "ids": ["region", "city"],
                 "items": [{"title": "Москва", "value": "77", "items": [{"title": "Зеленоград", "value": "zel"}]},
                           {"title": "Тверь", "value": "69"}]}
                """, Field.class);
        // The tree is given inline in the JSON, so init needs no model values.
        field.init(model(new HashMap<>()));

        assertEquals(List.of("region", "city"), field.getIds());
        HierarchySelectorItem moscow = (HierarchySelectorItem) field.getItems().get(0);
        assertEquals("zel", moscow.getItems().get(0).getValue());
        // getItems returns only the top level; Зеленоград hangs under Москва.
        assertEquals(List.of("Москва", "Тверь"), titles(field.getItems()));
    }

    @Test
    void autocompleteReadsItsDataFileAndFilters(@TempDir Path dir) throws Exception {
        // Each line is a path of key:title levels separated by semicolons; a further colon part is
        // searched as well, as tverskaya finds tver.
        Files.writeString(dir.resolve("streets.txt"), """
                msk:Москва
                msk:Москва;tver:Тверская улица:Tverskaya
                msk:Москва;arb:Арбат
                msk:Москва;nov[9]:Новый Арбат
                spb:Петербург;nev:Невский проспект
                """);
        RuntimeConfiguration.getInstance().setDsPath(dir.toFile());
        AutoCompleteField field = (AutoCompleteField) MAPPER.readValue("{\"@cls\": \"f-autocomplete\", \"id\": \"street\"}", Field.class);
        // The city filter key picks the msk branch from the model; arb is the default key that
        // getDefaultElement returns.
        field.setDataStore(new PlainDataStore("streets.txt", "arb", new NoneDataPartial(), new String[] {"city"}));
        Map<String, Object> data = new HashMap<>();
        data.put("city", ie("city", "msk"));
        field.init(model(data));

        // The search ignores case and matches anywhere in the title: арб finds both Арбат and
        // Новый Арбат.
        List<String> found = field.getDataStore().getElements("арб", 10).stream().map(InputElement::getValueTitle).toList();
        assertEquals(List.of("Арбат", "Новый Арбат"), found);
        assertEquals("tver", field.getDataStore().getElements("tverskaya", 10).get(0).getValue());
        assertEquals("Арбат", field.getDataStore().getDefaultElement().getValueTitle());
        assertFalse(field.getDataStore().elementsIsChange());

        // RATE ordering returns the same two streets here.
        PlainDataStore rated = new PlainDataStore("streets.txt", null, new NoneDataPartial(), new String[] {"city"}, AutoCompleteOrderType.RATE);
        rated.init(model(data));
        assertEquals(List.of("Арбат", "Новый Арбат"), rated.getElements("арб", 10).stream().map(InputElement::getValueTitle).toList());

        // With no filter keys the store lists the first level, each city once although Москва
        // starts four lines.
        PlainDataStore cities = new PlainDataStore("streets.txt", null, new NoneDataPartial(), null);
        cities.init(model(data));
        assertEquals(List.of("Москва", "Петербург"), cities.getElements("", 10).stream().map(InputElement::getValueTitle).toList());
    }

    @Test
    void tableStoresGiveTheirRows() throws Exception {
        // Two empty column objects; the rows come from the model entry named bills.
        TableField field = (TableField) MAPPER.readValue("{\"@cls\": \"f-tablefield\", \"id\": \"bills\", \"columns\": [{}, {}]}", Field.class);
        Data bill = new Data(List.of(ie("period", "12.2026"), ie("amount", "350")));
        Map<String, Object> data = new HashMap<>();
        data.put("bills", List.of(bill));

        field.setStore(new TableDataStore("bills"));
        field.init(model(data));
        TableItem row = field.getTableItems().get(0);
        assertEquals(bill, row.getData());
        // The element keys keep the order of the Data elements.
        assertEquals(List.of("period", "amount"), List.copyOf(row.getElements().keySet()));

        TableItem fixed = new TableItem();
        // A static store replaces the data store, and after init again only the fixed items are
        // returned.
        field.setStore(new TableStaticStore(List.of(fixed)));
        field.init(model(data));
        assertEquals(List.of(fixed), field.getTableItems());
    }
}
