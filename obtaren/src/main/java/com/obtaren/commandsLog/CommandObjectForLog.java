/*
 * Holds one logged command with its user, user category, system name, time and state flag, all
 * fixed at construction. The command text is masked on the way in, so getCommand never returns a
 * password= or password_verify= value as typed.
 */
package com.obtaren.commandsLog;

public class CommandObjectForLog {

	final private static String COMMAND_SPLIT_CHAR = " ";
	final private static String PASSWORD_MASK = "*****";
	final private static String PASSWORD_VERIFY_PREFIX = "password_verify=";
	final private static String PASSWORD_PREFIX = "password=";
	private String user;
	private String userCatagory;
	private String systemName;
	private String time;
	private String command;
	private boolean stateCommand;

	public CommandObjectForLog(String user, String userCatagory, String systemName, boolean stateCommand, String time,
			String commad) {
		this.user = user;
		this.userCatagory = userCatagory;
		this.systemName = systemName;
		this.stateCommand = stateCommand;
		this.time = time;
		this.command = removePasswordFromCommand(commad);
	}

	public String getUser() {
		return user;
	}

	public String getUserCatagory() {
		return userCatagory;
	}

	public String getSystemName() {
		return systemName;
	}

	public String getTime() {
		return time;
	}
	
	public boolean isStateCommand() {
		return stateCommand;
	}

	public String getCommand() {
		return command;
	}

	/**
	 * Splits on single spaces and rebuilds with single spaces, so runs of spaces survive but
	 * trailing ones are dropped by split. Prefixes match case-insensitively: "PASSWORD=x" becomes
	 * "password=*****", and "password_verify=y" becomes "password_verify=*****".
	 */
	private String removePasswordFromCommand(String command) {
		StringBuffer newCmd = new StringBuffer();

		String[] split = command.split(COMMAND_SPLIT_CHAR);

		for (int i = 0; i < split.length; i++) {
			if (i > 0)
				newCmd.append(COMMAND_SPLIT_CHAR);

			String lowerCase = split[i].toLowerCase();
			if (lowerCase.startsWith(PASSWORD_PREFIX)) {
				split[i] = PASSWORD_PREFIX + PASSWORD_MASK;
			}
			if (lowerCase.startsWith(PASSWORD_VERIFY_PREFIX)) {
				split[i] = PASSWORD_VERIFY_PREFIX + PASSWORD_MASK;
			}

			newCmd.append(split[i]);
		}

		return newCmd.toString();
	}
}
