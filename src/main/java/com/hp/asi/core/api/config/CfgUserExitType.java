/*
 * Describes a job step that runs a command on a host, carrying the host id, login credentials and
 * a map of byte arrays it needs. The constructor fills the id, name, description and
 * userIntervention fields inherited from CfgJobTypeStep, then its own.
 */
package com.hp.asi.core.api.config;

import java.util.Map;

/**
 * A user exit as a job type step: a command run on a host between the
 * steps of a job.
 */
public class CfgUserExitType extends CfgJobTypeStep {
	private static final long serialVersionUID = 1L;
	private String hostId;
	private String username;
	private String password;
	private String command;
	/**
	 * The map is stored by reference, so any later changes the caller makes to it show through
	 * getFileContent.
	 */
	private Map<String,byte[]> fileContent;

	public CfgUserExitType(
		String id,
		String name,
		String description,
		String hostId,
		String username,
		String password,
		String command,
		boolean userIntervention,
		Map<String,byte[]> fileContent) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.hostId = hostId;
		this.username = username;
		this.password = password;
		this.command = command;
		this.userIntervention = userIntervention;
		this.fileContent = fileContent;
	}

	public String getHostId() {
		return hostId;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getCommand() {
		return command;
	}

	public Map<String,byte[]> getFileContent() {
		return fileContent;
	}
}
