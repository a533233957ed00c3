/*
 * Lazily created registry that maps each sequence name to one FileSequence stored at
 * <home>/resources/sequences/<name>. getSequence is synchronized, so callers asking for the same
 * name get the same object and share its locking.
 */
package ru.torteza.input.model.advanced.actions.validator.sequence.util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ru.torteza.input.model.advanced.configuration.RuntimeConfiguration;

public class SequenceManager {

	private static SequenceManager instance;
	private final Map<String, Sequence> sequences;

	public SequenceManager() {
		sequences = new HashMap<String, Sequence>();
	}

	public static synchronized SequenceManager getInstance() {
		if (instance == null) {
			instance = new SequenceManager();
		}
		return instance;

	}

	public synchronized Sequence getSequence(String name) throws Exception {
		if (sequences.containsKey(name)) {
			return sequences.get(name);
		} else {
			// The home path is read only on the first request for a name; a later change in
			// RuntimeConfiguration does not move sequences already cached.
			Sequence seq = new FileSequence(RuntimeConfiguration.getInstance().getHomePath() + File.separator + "resources" + File.separator + "sequences" + File.separator + name);
			sequences.put(name, seq);
			return seq;
		}
	}
}
