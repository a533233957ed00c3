/*
 * Keeps a long counter in memory and mirrors it to a file as the single 8-byte value a
 * DataOutputStream writes. The constructor reads that value and treats an empty file as zero. next
 * and setCurrent rewrite the file on each call, and the three public methods lock the instance, so
 * callers sharing it through SequenceManager take turns.
 */
package ru.torteza.input.model.advanced.actions.validator.sequence.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import ru.torteza.input.model.utils.FileUtil;

public class FileSequence implements Sequence {

	private File sequenceFile;
	private long value;

	public FileSequence(String sequencePath) throws Exception {
		this.sequenceFile = FileUtil.checkFile(sequencePath);
		value = 0;
		DataInputStream input = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(sequenceFile);
			input = new DataInputStream(fis);
			value = input.readLong();
		} catch (EOFException ex) {
			// empty file: start from zero
		} finally {
			FileUtil.close(input);
			FileUtil.close(fis);
		}
	}

	@Override
	public synchronized long next() throws Exception {
		// The file is written before the field is bumped, so a failed write leaves the in-memory
		// value unchanged.
		write(value + 1);
		value++;
		return value;
	}
	
	@Override
	public synchronized long getCurrent() {
		return value;
	}

	@Override
	public synchronized void setCurrent(long value) throws Exception{
		this.value = value;
		write(value);
	}
	
	private void write(long value) throws Exception {
		FileOutputStream fos = null;
		DataOutputStream output = null;
		try {
			fos = new FileOutputStream(sequenceFile);
			output = new DataOutputStream(fos);
			output.writeLong(value);
		} finally {
			FileUtil.close(fos);
			FileUtil.close(output);
		}
	}
}
