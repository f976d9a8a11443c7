/*
 * Program entry that picks how the command-line client runs after configuring logging and setting
 * the Xcli.CLI_MODE and XcliUtils.DEBUG_MODE flags. The arguments are parsed once into a
 * CommandObject, which then sends control to one of three places: single-command mode, GUI session
 * mode, or runConsoleSession. Each parse exception is caught separately, reported as a two-line
 * message, and ends the process with XcliUtils.STATUS_BAD_COMMAND.
 */
package com.obtaren.windows.xcli;

import com.obtaren.common.logging.XIVAppender;
import com.obtaren.common.util.CommandLineParser;
import com.obtaren.manager.CommandObject;

public class startXcli {

	private static void println(String x) {
		System.out.println(x);
	}

	private static void printInnerError(String err, String msg) {
		println("Error:   " + err);
		println("Details: " + msg);
	}
	private static void runConsoleSession(final String[] args) {
		System.exit(50);
	}

	/**
	 * These operations go to single-command mode even when the command line carries no command
	 * arguments.
	 */
	private static boolean isLocalOperation(CommandObject c) {
		return c.isShowHelp() || c.isShowVersion() || c.isScriptFile() || c.isAddSystem() || c.isDeleteSystem() || c.isListSystems();
	}

	public static void main(String[] args) {
		
		XIVAppender.configureLogger("Xcli", "log4j-xcli.lcf");
		Xcli.CLI_MODE = true;
		XcliUtils.DEBUG_MODE = false;
		String optionsForFlags = "Dlsxeyt:m:u:p:hvr:La:d:f:c:Swf:c:";
		try {
			CommandObject defultCommandObject = new CommandObject(args, optionsForFlags);
			// Command arguments and local operations are checked before the GUI flag, so a command
			// line that has both runs in single-command mode rather than opening a session.
			if (defultCommandObject.hasArgs() || isLocalOperation(defultCommandObject))
				xcliSingle.main(args);
			else if (defultCommandObject.getGuiMode())
				xcliSession.main(args);
			else
				runConsoleSession(args);
		} catch (CommandObject.ArgumentWithoutEqualSighnException e) {
			// Every catch below prints through printInnerError and exits with the same bad-command
			// status; only the detail text changes.
			printInnerError("Bad Command", "To run a command without session use Xcli");
			System.exit(XcliUtils.STATUS_BAD_COMMAND);
		} catch (CommandObject.invalidIpException e) {
			printInnerError("Bad Command", "Ip is not valid: " + e.ip);
			System.exit(XcliUtils.STATUS_BAD_COMMAND);
		} catch (CommandLineParser.argumentStartWithMinusException e) {
			printInnerError("Bad Command", "Unrecognized option: " + e.arg);
			System.exit(XcliUtils.STATUS_BAD_COMMAND);
		} catch (CommandLineParser.optionArgStartWithMinusException e) {
			printInnerError("Bad Command", "Option: " + e.option + " needs an argument. Argument supplied " + e.arg);
			System.exit(XcliUtils.STATUS_BAD_COMMAND);
		} catch (CommandLineParser.optionArgMissingException e) {
			printInnerError("Bad Command", "Option: " + e.option + " needs an argument.");
			System.exit(XcliUtils.STATUS_BAD_COMMAND);
		} catch (IllegalArgumentException e) {
			printInnerError("Bad Command", "Option cannot start with space.");
			System.exit(XcliUtils.STATUS_BAD_COMMAND);
		}
	}

}
