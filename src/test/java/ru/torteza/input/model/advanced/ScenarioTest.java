/*
 * Reads a two-screen scenario from JSON and checks that the "@cls" names pick the right screen and
 * field classes, and that the first screen's "next" script leads to the second screen. A second
 * test builds a Scenario with a slave parser and shows that extra screens appear only through
 * lookup by id.
 */
package ru.torteza.input.model.advanced;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static ru.torteza.input.model.advanced.RecordingEnvironment.MAPPER;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import ru.torteza.input.model.field.text.TextField;
import ru.torteza.input.model.screen.ButtonInit;
import ru.torteza.input.model.screen.description.InfoScreenDescription;
import ru.torteza.input.model.screen.description.UniScreenDescription;

class ScenarioTest {

    /**
     * The "next" script stores "$service.id" as step and then goes to the "done" screen.
     */
    private static final String SCENARIO = """
            {"begin": "account",
             "screens": {
               "account": {
                 "description": {"@cls": "sd-uni", "id": "account", "title": "Лицевой счёт",
                   "navigations": {"prev": {"name": "prev", "titleId": "back", "enable": false}},
                   "sequence": {"fields": [{"@cls": "f-text", "id": "account", "maxLength": 10}]}},
                 "actionMap": {"actions": [{"type": "next", "title": "Далее", "sequence": [
                   {"@cls": "ae-set", "element": {"key": "step", "value": "$service.id"}},
                   {"@cls": "ae-goto", "target": "done"}]}]}},
               "done": {"description": {"@cls": "sd-info", "id": "done"}}}}
            """;

    @Test
    void loadsScenarioAndRunsItsNextAction() throws Exception {
        Scenario scenario = MAPPER.readValue(SCENARIO, Scenario.class);

        AdvancedScreenDescription begin = scenario.getScreenById(scenario.getBegin());
        assertEquals(UniScreenDescription.class, begin.getDescription().getClass());
        assertEquals(TextField.class, begin.getDescription().getSequence().getFields().get(0).getClass());
        assertEquals(InfoScreenDescription.class, scenario.getScreenById("done").getDescription().getClass());
        // The navigation map is keyed by its JSON name, and titleId and enable come from the
        // nested object.
        ButtonInit prev = begin.getDescription().getNavigations().get("prev");
        assertEquals("back", prev.getTitleId());
        assertFalse(prev.isEnable());

        RecordingEnvironment env = new RecordingEnvironment()
                .run(begin.getActionMap().getActionByType("next").getSequence());
        // RecordingEnvironment gives the context id 7, so "$service.id" yields "7".
        assertEquals("done", env.screen);
        assertEquals("7", env.value("step"));
    }

    @Test
    void mergesSlaveScreensOnLookup() throws Exception {
        Scenario read = MAPPER.readValue(SCENARIO, Scenario.class);
        AdvancedScreenDescription extra = MAPPER.readValue(
                "{\"description\": {\"@cls\": \"sd-confirm\", \"id\": \"confirm\"}}", AdvancedScreenDescription.class);
        // The parser is written as a lambda, so SlaveScenarioParser has a single abstract method
        // that returns screens by id.
        SlaveScenarioParser parser = () -> Map.of("confirm", extra);
        // The screens are copied into a fresh HashMap, and the other settings are left null or 0.
        Scenario scenario = new Scenario(read.getBegin(), null, null, null, null, new HashMap<>(read.getScreens()),
                null, null, 0, 0, parser);

        // confirm is not added to the stored screens, yet getScreenById finds it through the
        // parser, while account still comes from the scenario's own map.
        assertNull(scenario.getScreens().get("confirm"));
        assertEquals(extra, scenario.getScreenById("confirm"));
        assertEquals("account", scenario.getScreenById("account").getDescription().getId());
    }
}
