/*
 * Counter used by SimpleSequenceGenerator: read, overwrite or advance a stored long.
 */
package ru.torteza.input.model.advanced.actions.validator.sequence.util;

public interface Sequence {

	long next() throws Exception;

	long getCurrent();

	void setCurrent(long value) throws Exception;
}
