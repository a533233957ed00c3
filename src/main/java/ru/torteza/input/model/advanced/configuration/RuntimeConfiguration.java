/*
 * Process-wide holder of runtime settings, created eagerly and reached through getInstance. Its
 * fields are plain mutable properties with no synchronization. They must therefore be set before
 * readers such as SequenceManager, which builds sequence file paths from getHomePath.
 */
package ru.torteza.input.model.advanced.configuration;

import java.io.File;

public class RuntimeConfiguration {
	
	
	private SoftwareType softwareType;
	private String homePath;
	/**
	 * Read and written through getPassword and setPassword, not through accessors named after the
	 * field.
	 */
	private String decryptPassword;
	private File dsPath;
	private File encodePath;
	private File binPath;
	private static final RuntimeConfiguration configuration = new RuntimeConfiguration();
	
	
	public static RuntimeConfiguration getInstance(){
		return configuration;
	}
	
	public SoftwareType getSoftwareType() {
		return softwareType;
	}

	
	public void setSoftwareType(SoftwareType softwareType) {
		this.softwareType = softwareType;
	}

	
	public String getHomePath() {
		return homePath;
	}

	
	public void setHomePath(String homePath) {
		this.homePath = homePath;
	}

	
	public File getDsPath() {
		return dsPath;
	}

	
	public void setDsPath(File dsPath) {
		this.dsPath = dsPath;
	}

	
	public File getEncodePath() {
		return encodePath;
	}

	
	public void setEncodePath(File encodePath) {
		this.encodePath = encodePath;
	}
	
	
	
	public File getBinPath() {
		return binPath;
	}

	
	public void setBinPath(File binPath) {
		this.binPath = binPath;
	}

	public String getPassword() {
		return decryptPassword;
	}

	 
	public void setPassword(String decryptPassword) {
		this.decryptPassword = decryptPassword;
	}

	
	
}
