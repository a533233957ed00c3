/*
 * Round-trips both CustomData kinds through the shared MAPPER and checks that the "@cls" tag
 * written out brings back the same concrete class. The redirect case compares exact JSON text, so
 * renaming a property or reordering fields breaks it.
 */
package ru.torteza.input.model.field.selector.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.torteza.input.model.advanced.RecordingEnvironment.MAPPER;

import java.util.List;

import org.junit.jupiter.api.Test;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.field.ScreenSequence;
import ru.torteza.input.model.screen.description.InfoScreenDescription;

class CustomDataTest {

    @Test
    void redirectAndSequenceRoundTripThroughJson() throws Exception {
        String redirect = MAPPER.writeValueAsString(new RedirectCustomData((short) 42, List.of("account")));
        // The short service is written as a plain number, and the properties come out in the order
        // service, then params.
        assertEquals("{\"@cls\":\"cd-redirect\",\"service\":42,\"params\":[\"account\"]}", redirect);
        RedirectCustomData read = (RedirectCustomData) MAPPER.readValue(redirect, CustomData.class);
        assertTrue(read.isRedirect());
        assertEquals((short) 42, read.getService());
        assertEquals(List.of("account"), read.getParams());

        InfoScreenDescription screen = new InfoScreenDescription();
        screen.setId("info");
        // Holds one screen and one prefilled field, so the test can check that both kinds of
        // element survive the round trip.
        String sequence = MAPPER.writeValueAsString(new SequenceCustomData(
                new ScreenSequence(List.of(screen), List.of(new InputElement("account", "123")))));
        SequenceCustomData back = (SequenceCustomData) MAPPER.readValue(sequence, CustomData.class);
        assertTrue(back.isSequence());
        assertEquals("info", back.getScreenSequence().getScreens().get(0).getId());
        // The screen list is declared with the abstract type, so this check proves the concrete
        // class is restored from its tag.
        assertEquals(InfoScreenDescription.class, back.getScreenSequence().getScreens().get(0).getClass());
        assertEquals("123", back.getScreenSequence().getFields().get(0).getValue());
    }
}
