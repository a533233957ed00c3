/*
 * Reads a full payment form from JSON and checks that screen descriptions tagged by "@cls" come
 * back as their concrete classes. It also round-trips a commission screen through the abstract
 * ScreenDescription type.
 */
package ru.torteza.input.model.form;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static ru.torteza.input.model.advanced.RecordingEnvironment.MAPPER;

import org.junit.jupiter.api.Test;

import ru.torteza.input.model.screen.ScreenType;
import ru.torteza.input.model.screen.description.CommissionScreenDescription;
import ru.torteza.input.model.screen.description.ScreenDescription;
import ru.torteza.input.model.screen.description.SumScreenDescription;
import ru.torteza.input.model.screen.description.UniScreenDescription;

class FormTest {

    @Test
    void readsAPaymentFormFromJson() throws Exception {
        // Sum limits are read as strings, and prefillItem is a map keyed by field id.
        Form form = MAPPER.readValue("""
                {"screenSequence": {"screens": [{"@cls": "sd-uni", "id": "account",
                   "sequence": {"fields": [{"@cls": "f-text", "id": "account"}]}}]},
                 "sumDescription": {"@cls": "sd-sum", "id": "sum", "title": "Сумма"},
                 "confirmScreen": "confirm", "minSumLimit": "10", "maxSumLimit": "15000",
                 "prefillItem": {"account": {}}, "confirmSound": ""}
                """, Form.class);

        assertEquals(UniScreenDescription.class, form.getScreenSequence().getScreens().get(0).getClass());
        assertEquals(SumScreenDescription.class, form.getSumDescription().getClass());
        // The JSON gives no type, so SUM_SIMPLE comes from the sd-sum class itself.
        assertEquals(ScreenType.SUM_SIMPLE, form.getSumDescription().getType());
        assertEquals("10", form.getMinSumLimit());
        assertEquals("15000", form.getMaxSumLimit());
        assertEquals(1, form.getPrefillItem().size());
        // The empty prefill value is written back as an empty object.
        assertEquals("{\"account\":{}}", MAPPER.writeValueAsString(form.getPrefillItem()));

        String commission = MAPPER.writeValueAsString(new CommissionScreenDescription("min_sum"));
        assertEquals("min_sum", ((CommissionScreenDescription) MAPPER.readValue(commission, ScreenDescription.class)).getMinSumKey());
    }
}
