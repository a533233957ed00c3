/*
 * Rebuilds a CustomData subclass from JSON written by CustomDataSerializer. It reads the whole
 * object as a tree and uses the `@cls` tag to choose between RedirectCustomData and
 * SequenceCustomData. A separate ObjectMapper with default settings then reads the nested params
 * list or screen sequence.
 */
package ru.torteza.input.model.field.selector.custom;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

import ru.torteza.input.model.field.ScreenSequence;

class CustomDataDeserializer extends JsonDeserializer<CustomData> {

	@Override
	public CustomData deserialize(JsonParser jp, DeserializationContext dc) throws IOException {
		ObjectMapper objectMapper = new ObjectMapper();
		ObjectCodec oc = jp.getCodec();
		JsonNode node = oc.readTree(jp);
		
		// An object without the tag, such as the empty `{}` written for a plain CustomData, skips
		// both branches and yields null.
		JsonNode classTag = node.get(CustomDataJsonConst.CLASS_TAG);
		if (classTag != null) {
			if (CustomDataJsonConst.CLASS_REDIRECT.equals(classTag.asText())) {
				short service = (short) node.get("service").asInt();
				JsonNode paramsNode = node.get("params");
				if (paramsNode != null) {
					// The params array is round-tripped through its JSON text into an untyped
					// List, so its elements are whatever Jackson produces for each JSON value.
					List<String> params = (List<String>) objectMapper.readValue(paramsNode.toString(), List.class);
					return new RedirectCustomData(service, params);
				} else {
					return new RedirectCustomData(service);
				}
			} else if (CustomDataJsonConst.CLASS_SEQUENCE.equals(classTag.asText())) {
				// The screenSequence subtree is turned back into text and parsed again as a
				// ScreenSequence.
				String sequenceStr = node.get("screenSequence").toString();
				ScreenSequence screenSequence = objectMapper.readValue(sequenceStr, ScreenSequence.class);
				return new SequenceCustomData(screenSequence);
			}
		}
		// Reached for a missing tag and for any tag value other than the two known ones.
		return null;
	}

}
