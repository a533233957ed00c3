/*
 * A CustomData whose payload is a ScreenSequence stored in the inherited `data` field. It is
 * exposed through a getter and a setter.
 */
package ru.torteza.input.model.field.selector.custom;

import ru.torteza.input.model.field.ScreenSequence;

public class SequenceCustomData extends CustomData<ScreenSequence> {

	public SequenceCustomData() {
		super();
	}

	public SequenceCustomData(ScreenSequence screenSequence) {
		this.data = screenSequence;
	}

	public ScreenSequence getScreenSequence() {
		return data;
	}

	public void setScreenSequence(ScreenSequence screenSequence) {
		this.data = screenSequence;
	}

}
