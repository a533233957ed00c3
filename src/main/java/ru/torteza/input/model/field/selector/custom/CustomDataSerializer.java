/*
 * Writes a CustomData as a flat JSON object whose `@cls` tag names the subclass, in the form
 * CustomDataDeserializer expects. For example, RedirectCustomData(5, ["a"]) becomes
 * {"@cls":"cd-redirect","service":5,"params":["a"]}.
 */
package ru.torteza.input.model.field.selector.custom;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

class CustomDataSerializer extends JsonSerializer<CustomData> {

	@Override
	public void serialize(CustomData data, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
			throws IOException {
		jsonGenerator.writeStartObject();
		if (data.isRedirect()) {
			jsonGenerator.writeStringField(CustomDataJsonConst.CLASS_TAG, CustomDataJsonConst.CLASS_REDIRECT);
			RedirectCustomData rcd = (RedirectCustomData) data;
			// The service is unboxed here, so it must be non-null.
			jsonGenerator.writeNumberField("service", rcd.getService().shortValue());
			// When params is null the field is left out, and the deserializer then uses the
			// one-argument constructor.
			if (rcd.getParams() != null) {
				jsonGenerator.writeObjectField("params", rcd.getParams());
			}
		} else if (data.isSequence()) {
			jsonGenerator.writeStringField(CustomDataJsonConst.CLASS_TAG, CustomDataJsonConst.CLASS_SEQUENCE);
			SequenceCustomData scd = (SequenceCustomData) data;
			jsonGenerator.writeObjectField("screenSequence", scd.getScreenSequence());
		}
		// An instance that is neither subclass is written as an empty object `{}`.
		jsonGenerator.writeEndObject();
	}

}
