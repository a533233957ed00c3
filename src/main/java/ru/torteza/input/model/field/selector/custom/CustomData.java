/*
 * Tags a single typed payload as one of two kinds, a service redirect or a screen sequence, and
 * routes JSON through a custom serializer and deserializer. The subclass set `data`, and the kind
 * is read from the runtime class. Neither check is serialized.
 */
package ru.torteza.input.model.field.selector.custom;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;

@JsonSerialize(using = CustomDataSerializer.class)
@JsonDeserialize(using = CustomDataDeserializer.class)
public class CustomData<T> implements Serializable {

	protected T data;

	@JsonIgnore
	public boolean isRedirect() {
		return this instanceof RedirectCustomData;
	}
	
	@JsonIgnore
	public boolean isSequence() {
		return this instanceof SequenceCustomData;
	}

	@Override
	public String toString() {
		return "CustomData [data=" + data + ']';
	}
	
}
