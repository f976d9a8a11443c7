/*
 * Ordered list of CommandObjectForLog entries held in a Vector. getCommandsVector exposes the
 * Vector itself, which CommandLogger reorders and trims directly.
 */
package com.obtaren.commandsLog;

import java.util.Vector;

public class Commands {
	private Vector<CommandObjectForLog> commands;

	public Commands() {
		commands = new Vector<CommandObjectForLog>();
	}

	public void add(String user, String userCatagory, String systemName, boolean stateCommand, String time,
			String command) {
		// Password masking happens inside the CommandObjectForLog constructor, before the entry is
		// stored.
		commands.add(new CommandObjectForLog(user, userCatagory, systemName, stateCommand,  time, command));
	}

	public Vector<CommandObjectForLog> getCommandsVector() {
		return commands;
	}

	public int size() {
		return commands.size();
	}

}
