/*
 * Records commands issued from the GUI in two places. Each non-state command, with secrets masked,
 * is written to a per-session log file. While logging is on, the command is also added to a
 * Commands list, together with a set of system names, which CommandsLogPanel reads. logCommand
 * matches the command's manager address to a connected system to stamp the user, category and
 * system name, then asks the panel to refresh on the Swing thread if setViewOpen marked it open.
 * moveCommand and removeCommand edit the shared list in place, and removeCommand keeps the name
 * set in step with it.
 */
package com.obtaren.commandsLog;

import com.obtaren.XIVProperties;
import com.obtaren.common.TimeFunctions;
import com.obtaren.common.util.FileUtil;
import com.obtaren.common.xml.XMLParser;
import com.obtaren.common.xml.XMLParserFactory;
import com.obtaren.dialogs.CommandsLogPanel;
import com.obtaren.manager.CommandObject;
import com.obtaren.manager.SystemsManager;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.xcli.Xcli;

import java.io.StringReader;
import java.util.HashSet;

import javax.swing.SwingUtilities;

public class CommandLogger {
	private Commands commands;
	/**
	 * Distinct machine names that appear in logged commands; removeCommand drops a name once its
	 * last command is gone.
	 */
	private HashSet<String> systems;
	private boolean isLogging;
	private boolean isViewOpen = false;
	private static CommandLogger m_Instance = null;

	/**
	 * Lazily created shared instance; the constructor is also public, and any other instance keeps
	 * its own separate list and name set.
	 */
	public static CommandLogger getInstance() {
		if (m_Instance == null) {
			m_Instance = new CommandLogger();
		}
		return m_Instance;
	}

	public CommandLogger() {
		this.systems = new HashSet<String>();
		this.commands = new Commands();
		this.isLogging = true;
	}
	private static final XMLParser myParser = XMLParserFactory.getXMLParser(1);

	private String surroundWithQuotationIfNedded(String val) {
		if (val.contains(" ")) {
			val = "\"" + val + "\"";
		}
		return val;
	}

	private String covertXMLCommandToScriptOne(String XMLCommand) {
		Object commandAsXmlDoc = myParser.getXMLDoc(new StringReader(XMLCommand));
		Object commandRootElement = myParser.getRootElement(commandAsXmlDoc);
		String command = myParser.getElementAttributeValue(commandRootElement, "type");
		for (Object argumentObj : myParser.getAllSonElements(commandRootElement, "argument")) {
			command = command + " ";
			command = command + myParser.getElementAttributeValue(argumentObj, "name");
			command = command + "=";
			String value = myParser.getElementAttributeValue(argumentObj, "value");
			command = command + surroundWithQuotationIfNedded(value);
		}
		return command;
	}

	/**
	 * Passes the command object's full text on to logCommand.
	 */
	public void LogCommand(CommandObject commandObject, String managerAddress, boolean stateCommand) {
		String fullCommand = commandObject.getFullCommand();
		commandObject.getCommandXML();

		logCommand(managerAddress, stateCommand, fullCommand);

	}

	/**
	 * The file write happens for every non-state command outside CLI mode, even when isLogging is
	 * off or no system matches. The in-memory entry needs both logging on and a connected system
	 * whose manager address equals managerAddress.
	 */
	public void logCommand(String managerAddress, boolean stateCommand, String fullCommand) {
		String time = TimeFunctions.getTime();
		if (!Xcli.CLI_MODE && !stateCommand) {
			FileUtil.saveFile(
					XIVProperties.getInstance().getLogsPath() + "guiCommands_" + XIVState.commandsLogTime + ".log",
					replacePasswordWithStarsInCommandsLog(fullCommand), true);
			if (isLogging) {
				String user = XIVProperties.getInstance().getProperty("last_user");
				String userCatagory = "";
				String systemName = "";
				// Stops at the first matching connected system, so a command is added at most
				// once; since this branch only runs for non-state commands, entries are stored
				// with stateCommand false.
				for (int i = 0; i < SystemsManager.getInstance().getSystemsAmount(); i++) {
					SystemState system = SystemsManager.getInstance().getSystem(i);
					if (system.isConnected()) {
						String ManagerAddress = system.getManagerAddress();
						if (ManagerAddress.equals(managerAddress)) {
							userCatagory = system.getUserCategory();
							systemName = system.getMachineName();
							systems.add(systemName);
							commands.add(user, userCatagory, systemName, stateCommand, time, fullCommand);
							// if the window is opened refresh the commands
							if (isViewOpen) {
								// invokeLater posts the refresh to the Swing event dispatch
								// thread, so the panel is only touched there.
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										CommandsLogPanel.getInstance().refreshDialog();
									}
								});
							}
							return;
						}
					}
				}
			}
		}
	}

	public void setViewOpen(boolean isViewOpen) {
		this.isViewOpen = isViewOpen;
	}

	/**
	 * Marks the view open; refreshes keep being posted until setViewOpen(false) is called.
	 */
	public void setViewOpen() {
		this.isViewOpen = true;
	}

	/**
	 * Returns the live list rather than a copy, so changes made through it are what the panel
	 * shows.
	 */
	public Commands getCommands() {
		return commands;
	}

	public HashSet<String> getSystemsNames() {
		return systems;
	}

	@SuppressWarnings("unused")
	private String removeUserAndPasswordAttributeFromCommand(String fullCommand) {
		StringBuffer commandXML = new StringBuffer(fullCommand);
		commandXML = CommandObject.removeOptionFromCommand("user", commandXML);
		commandXML = CommandObject.removeOptionFromCommand("password", commandXML);
		return commandXML.toString();
	}

	/**
	 * Check if the message contains iscsi_chap_secret=
	 * If it does - replace the parameter value with stars
	 * @param messageToWrite
	 * @return
	 */
	private String replacePasswordWithStarsInCommandsLog(String messageToWrite) {
		// Everything after the first iscsi_chap_secret= is replaced by stars, e.g. "x
		// iscsi_chap_secret=abc y=1" becomes "x iscsi_chap_secret=**********".
		if (messageToWrite.indexOf("iscsi_chap_secret=") >= 0) {
			return new StringBuilder().append(messageToWrite.substring(0, messageToWrite.indexOf("iscsi_chap_secret=")))
					.append("iscsi_chap_secret=").append("**********").toString();
		}
		// if the message contains user_define - check for password attribute.
		else if (messageToWrite.indexOf("user_define ") >= 0 || messageToWrite.indexOf("user_update ") >= 0) {
			// For user_define or user_update, the text from the first " password=" onward becomes
			// a masked password and password_verify pair; such a command without " password=" is
			// returned unchanged.
			String lookFor = " password=";
			if (messageToWrite.indexOf(lookFor) < 0) {
				return messageToWrite;
			}
			return new StringBuilder().append(messageToWrite.substring(0, messageToWrite.indexOf(lookFor)))
					.append(lookFor).append("**********").append(" ").append("password_verify=").append("**********")
					.toString();

		} else
			return messageToWrite;

	}

	public boolean isLogging() {
		return isLogging;
	}

	public void setLogging(boolean isLogging) {
		this.isLogging = isLogging;
	}

	/**
	 * Removal by object, then insertion, shifts indexes. Moving 0 to 2 in [A,B,C] removes A to
	 * give [B,C], then inserts at 2 to give [B,C,A]. toIndex must be at most the size after
	 * removal.
	 */
	public void moveCommand(int fromIndex, int toIndex) {
		CommandObjectForLog commandToMove = commands.getCommandsVector().get(fromIndex);
		commands.getCommandsVector().remove(commandToMove);
		commands.getCommandsVector().insertElementAt(commandToMove, toIndex);
	}

	/**
	 * After the entry is removed, its system name stays in the set if any other command still
	 * carries it and is dropped only when none does.
	 */
	public void removeCommand(int index) {
		CommandObjectForLog commandToRemove = commands.getCommandsVector().get(index);
		commands.getCommandsVector().remove(commandToRemove);
		for (CommandObjectForLog oneCommand : commands.getCommandsVector()) {
			if (oneCommand.getSystemName().equals(commandToRemove.getSystemName())) {
				return;
			}
		}
		systems.remove(commandToRemove.getSystemName());
	}
}
