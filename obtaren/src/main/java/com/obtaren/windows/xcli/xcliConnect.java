/*
 * Console front end that connects as a TCP client to a local shell on the port given as the first
 * argument and drives it over a request/acknowledge protocol. Every outgoing message goes through
 * sendMessage, which writes framed bytes and then expects the peer to answer "OK". Incoming
 * messages come through getMessage, which reads a frame and then sends "OK" back. Commands to the
 * shell are one-digit strings. While this side waits for typed input, the shell can instead send
 * op codes that ask for the command list or for completions, and waitForInput serves these before
 * it waits again. The streams and the static clntSock are shared by every exchange, so calls must
 * be made strictly one after another.
 */
package com.obtaren.windows.xcli;

import com.obtaren.common.logging.XIVAppender;
import com.obtaren.common.util.CommandLineParser;
import com.obtaren.manager.CommandObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.Logger;

public class xcliConnect extends AbstractXcliCnosole {

	/**
	 * Command codes sent to the shell, each one followed by its own OK round trip.
	 */
	private static final String EXIT_COMMAND_INDEX = "0";
	private static final String CHANGE_PROMPT_COMMAND_INDEX = "1";
	private static final String PROMPT_FOR_INPUT_COMMAND_INDEX = "2";
	private static final String PRINT_COMMAND_INDEX = "3";
	private static final String START_COMPLITION_COMMAND_INDEX = "4";
	private static final String STOP_COMPLITION_COMMAND_INDEX = "5";
	private static final String START_HISTORY_COMMAND_INDEX = "6";
	private static final String STOP_HISTORY_COMMAND_INDEX = "7";
	private static final String PROMPT_FOR_PASSWORD_COMMAND_INDEX = "8";
	private static final String PROMPT_FOR_QUESTION_COMMAND_INDEX = "9";

	/**
	 * Op codes received from the shell inside waitForInput. They share digit strings with the
	 * command codes above but travel the other way.
	 */
	private static final String RECIVE_MESSAGE = "1";
	private static final String GET_ALL_COMMANDS = "2";
	private static final String GET_ARGS = "3";
	private static final String GET_VALUES = "4";

	/**
	 * The streams stay null until connectToConsole succeeds, and print checks them to decide
	 * whether to fall back to standard output.
	 */
	private InputStream in = null;
	private OutputStream out = null;

	/**
	 * Data bytes per frame; one extra trailing flag byte marks that another frame follows.
	 */
	private static final int BUFSIZE = 511;
	/**
	 * Static so that the static connection helpers can set it; it is the single socket that both
	 * streams come from.
	 */
	private static Socket clntSock;
	private static final Logger log = Logger.getLogger(xcliConnect.class);

	@Override
	protected void startSession() {
		// Completion and history are switched off in the shell before checkForStartUp runs.
		stopComplition();
		stopHistory();
		checkForStartUp();
	}

	@Override
	protected void stopSession() {
		// Sends the exit command while the socket is still open, then closes the socket; an
		// IOException from the close ends the process with status 1.
		try {
			log.info("closing socket");
			closeConsole();
			clntSock.close();
		} catch (IOException e) {
			System.exit(1);
		}
	}

	/**
	 * Loops on SyncWithServerShell with a 10 ms pause, ending the loop with false once the counter
	 * passes 15, and then takes the socket's streams.
	 */
	private boolean connectToConsole(int port) {
		int i = 0;
		while (!SyncWithServerShell(port))
			if (i++ > 15)
				return false;
			else
				try {
					Thread.currentThread().sleep(10);
				} catch (InterruptedException e) {
				}
		try {
			in = clntSock.getInputStream();
			out = clntSock.getOutputStream();
		} catch (IOException e) {
			return false;
		}
		if (in == null && out == null)
			return false;
		return true;
	}

	/**
	 * The first argument is the port and the rest are parsed as options. Anything that carries
	 * command arguments is refused, because this class only runs interactive sessions.
	 */
	public xcliConnect(String[] args) {
		log.info("xcliConnect open");
		if (args.length == 0) {
			log.error("xcliConnect exit - no port");
			System.exit(1);
		}
		String port = args[0];
		if (!connectToConsole(Integer.valueOf(port))) {
			log.error("xcliConnect exit - no connection");
			System.exit(1);
		}
		try {
			String[] onlyArgs = new String[args.length - 1];
			System.arraycopy(args, 1, onlyArgs, 0, onlyArgs.length);
			CommandObject defultCommandObject = new CommandObject(onlyArgs, "Dlxswef:m:c:u:p:");
			if (defultCommandObject.hasArgs()) {
				XcliUtils.printInnerError(this, "Bad Command", "To run a command without session use Xcli");
				stopSession();
				System.exit(XcliUtils.STATUS_BAD_COMMAND);
			}
			// startTime and both command-object fields are set before startSession, so the session
			// sees the parsed defaults from its start.
			startTime = System.currentTimeMillis();

			this.defultCommandObject = defultCommandObject;
			commandObject = defultCommandObject;
			startSession();
		} catch (CommandObject.ArgumentWithoutEqualSighnException e) {
			printError("Invalid argument", "Missing \"=\" after Argument: "
					+ e.arg);
			stopSession();
			System.exit(XcliUtils.STATUS_BAD_COMMAND);
		} catch (CommandLineParser.argumentStartWithMinusException e) {
			printError("Bad Command", "Unrecognized option: " + e.arg);
			stopSession();
			System.exit(XcliUtils.STATUS_BAD_COMMAND);
		} catch (CommandLineParser.optionArgStartWithMinusException e) {
			printError("Bad Command", "Option: " + e.option
					+ " needs an argument. Argument supplied " + e.arg);
			stopSession();
			System.exit(XcliUtils.STATUS_BAD_COMMAND);
		} catch (CommandLineParser.optionArgMissingException e) {
			printError("Bad Command", "Option: " + e.option
					+ " needs an argument.");
			stopSession();
			System.exit(XcliUtils.STATUS_BAD_COMMAND);
		} catch (IllegalArgumentException e) {
			printError("Bad Command", "Option cannot start with space.");
			stopSession();
			System.exit(XcliUtils.STATUS_BAD_COMMAND);
		}
	}

	/**
	 * InetAddress.getByName(null) resolves to the loopback address. Any IOException prints
	 * "exception" and exits with status 1.
	 */
	private static boolean SyncWithServerShell(int port) {
		try {

			// Connect to the shell listening on the local host
			clntSock = new Socket(InetAddress
					.getByName(null), port);
			return true;
		} catch (IOException e) {
			System.out.println("exception");
			System.exit(1);
		}
		return false;
	}

	private static boolean waitForSyncWithShell(int port) {
		try {

			// Create a server socket to accept client connection requests
			ServerSocket servSock = new ServerSocket(port);
			System.out.println("going to accept");
			clntSock = servSock.accept();
			System.out.println("accepted");
			return true;
		} catch (IOException e) {
			System.out.println("exception");
			System.exit(1);
		}
		return false;
	}


	/**
	 * Splits the bytes into BUFSIZE chunks. A full chunk is sent as 512 bytes with flag byte 1,
	 * and the final chunk is sent bare with no flag byte. For example, 1200 bytes go out as 512,
	 * 512, then 178 bytes. Exactly 511 bytes go out as one bare 511-byte write, and an empty
	 * string writes nothing.
	 */
	public void printToConsole(String output) throws IOException {
		byte[] output_buffer = output.getBytes();
		byte output_to_send[] = new byte[BUFSIZE + 1];
		for (int i = 0; i < output_buffer.length; i += BUFSIZE) {
			if (output_buffer.length - i > BUFSIZE) {
				System.arraycopy(output_buffer, i, output_to_send, 0,
						BUFSIZE);
				output_to_send[BUFSIZE] = 1;
				out.write(output_to_send, 0, BUFSIZE + 1);
			} else {
				output_to_send[BUFSIZE] = 0;
				System.arraycopy(output_buffer, i, output_to_send, 0,
						output_buffer.length - i);
				out.write(output_to_send, 0, output_buffer.length - i);
			}
		}
	}

	/**
	 * Reads frames until a read returns fewer than 512 bytes, the flag byte is 0, or the stream
	 * ends. Each byte becomes one char, and the flag byte is dropped. A lone 0 byte as the first
	 * frame means an empty message. No data at all raises an IOException.
	 */
	private String getInput() throws IOException {
		byte byteBuffer_in[] = new byte[BUFSIZE + 1];
		String input = "";
		byteBuffer_in[BUFSIZE] = 1;
		int recvMsgSize = BUFSIZE + 1;
		while (byteBuffer_in[BUFSIZE] == 1 && recvMsgSize == BUFSIZE + 1
				&& (recvMsgSize = in.read(byteBuffer_in)) != -1) {
			if (input.equals("") && recvMsgSize == 1 && byteBuffer_in[0] == 0)
				return "";
			for (int i = 0; i < recvMsgSize && i < BUFSIZE; i++)
				input += ((char) byteBuffer_in[i]);
		}
		if (input.equals(""))
			throw new IOException();
		return input;
	}

	private boolean getOK() throws IOException {
		return getInput().equals("OK");
	}

	/**
	 * Returns whether the peer acknowledged with "OK". Any I/O failure ends the process with
	 * status 1 rather than returning false.
	 */
	private boolean sendMessage(String output) {
		boolean ok = false;
		try {
			printToConsole(output);
			ok = getOK();
		} catch (IOException e) {
			System.exit(1);
		}
		return ok;
	}

	/**
	 * The mirror of sendMessage: reads one message, then acknowledges it so that the shell can
	 * continue.
	 */
	private String getMessage() {
		String message = "";
		try {
			message = getInput();
			printToConsole("OK");
		} catch (IOException e) {
			System.exit(1);
		}
		return message;

	}

	@Override
	protected boolean setPromptString(String prompt) {
		// Two round trips: the change-prompt code, then the new prompt text. The && skips the text
		// if the code is not acknowledged.
		return sendMessage(CHANGE_PROMPT_COMMAND_INDEX)&& sendMessage(prompt);
	}

	private boolean setQuestionString(String prompt) {
		return sendMessage(prompt);
	}

	private String[] completeValuesForArg(final String typedArg,
			final String typedvalue, final String commandName,
			boolean hasQuotations) {
		// Default values for the argument come first; listing values is tried only when there are
		// none and argCanBeListed allows it. Returns null when both produce nothing.
		String[] values = getDefualtvalues(typedArg, commandName, typedvalue);
		// if there is no specific list for completion for arg such as users
		// and its not wildcard
		if (values == null || values.length <= 0) {
			// complete from list
			if (argCanBeListed(typedArg))
				values = getListValuesForArg(typedArg, typedvalue, hasQuotations);
			if (values == null || values.length <= 0)
				return null;
		}
		for (String val : values)
			if (values != null && (hasQuotations || !containSpase(val)))
				val = (typedArg + "=" + (hasQuotations ? "\"" : "") + val);
		return values;
	}

	private String[] completeValuesForArg(final String fullTypedArg, final String commandName) {

		// Splits "arg=value". Java's split drops trailing empty strings, so "size=" yields only
		// ["size"], which gives an empty typed value and no quotations.
		String splittedCommand[] = fullTypedArg.split("=");
		String typedArg = splittedCommand[0];
		boolean hasQuotations = splittedCommand.length > 1 ? XcliUtils.hasOpenQuotations(splittedCommand[1])
				: false;
		String typedvalue = XcliUtils.removeQuotationsIfExist(splittedCommand.length > 1 ? splittedCommand[1]
				: "");
		return completeValuesForArg(typedArg, typedvalue, commandName,
				hasQuotations);
	}

	private String[] completeArgs(final String syntax, final String commandTyped,
			final String typedTextForCompletion) {
		final String syntaxArgs[] = getAllSyntaxArgs(syntax);
		String[] typedArgs = getTypedArgs(commandTyped);
		final String unUsedArgs[] = getUnUsedArgs(syntaxArgs, typedArgs);
		String UsedArgs[] = getUsedArgs(syntaxArgs, typedArgs);
		String[] possiableArgs = syntaxArgs;

		// When getPossibleArgs reports STATUS_COMMAND_OK, possiableArgsList takes the place of the
		// syntax arguments as fix candidates.
		if (getPossibleArgs(getCommandName(commandTyped), UsedArgs) == XcliUtils.STATUS_COMMAND_OK)
			possiableArgs = possiableArgsList;

		// For a partly typed last argument: text ending in "==" gets no candidates. An argument
		// that needs fixing is matched against the candidates, and otherwise the typed text is
		// returned as the only candidate.
		if (tryedToFixlastArg(typedTextForCompletion)) {
			if (typedTextForCompletion.endsWith("=="))
				return null;
			String strippedArg = getTypedArg(typedTextForCompletion);
			if (tryToCompleteArg(typedTextForCompletion)) {
				if (argNeedToBeFixed(syntaxArgs, commandTyped, strippedArg)) {
					if (possiableArgs == null)
						return null;
					return findArgumentFixes(possiableArgs, strippedArg);
				} else
					return new String[] { typedTextForCompletion };
			} else
				return null;
		} else if (lastArgWithoutSpaceAfterQuotations(typedTextForCompletion))
			return new String[] { addspaceToArg(commandTyped) };
		// If no fixing applies, the possible-argument list is preferred; unused syntax arguments
		// are the fallback.
		if (getPossibleArgs(getCommandName(commandTyped), UsedArgs) == XcliUtils.STATUS_COMMAND_OK) {
			if (possiableArgsList != null) {
				if (possiableArgsList.length == 1)
					return new String[] { possiableArgsList[0] };
				return possiableArgsList;
			} else
				return null;

		}
		return unUsedArgs;
	}

	private String getCommandSyntax(String commandName) {

		CommandDetail command = new CommandDetail();
		command.name = commandName;
		// floor returns the greatest entry not above the probe, so the name check confirms an
		// exact match rather than a neighbouring command.
		CommandDetail ret = commandDetails.floor(command);
		if (ret != null && ret.name.equals(commandName))
			return ret.syntax;
		return null;
	}

	private String[] completeValuesForArg(String typed_text, String command,
			String commandSyntax, String arg, String tryToComplete) {
		final String syntaxArgs[] = getAllSyntaxArgs(commandSyntax);
		// Values are completed only for arguments that appear in the command's syntax; the pair is
		// rebuilt as "arg=value" for the two-argument overload.
		if (checkIfExist(arg, syntaxArgs))
			return completeValuesForArg(arg + "=" + tryToComplete, command);
		return null;
	}

	private void SendAllCommands() {
		String allCommands = "";
		// Names are joined with a trailing comma, e.g. "a,b,". An empty set sends "".
		for (CommandDetail comm : commandDetails)
			allCommands += (comm.name + ",");
		sendMessage(allCommands);

	}

	private void completeArgs() {
		// The three reads must follow the shell's order: full typed text, command name, then the
		// fragment to complete.
		String typed_text = getMessage();
		String commandName = getMessage();
		String typedTextForCompletion = getMessage();
		// get command syntax
		String commandSyntax = getCommandSyntax(commandName);

		if (commandSyntax != null) {
			String[] args = completeArgs(commandSyntax, typed_text,
					typedTextForCompletion);
			if (args != null) {
				StringBuilder argsBuiler = new StringBuilder();
				// The reply is a count followed, when non-zero, by one comma-separated list with
				// "=" after each name. For example, ["vol","size"] sends "2" and then
				// "vol=,size=". An unknown command or no candidates sends only "0".
				sendMessage(args.length + "");
				for (String arg : args)
					argsBuiler.append(arg).append("=").append(",");
				if (args.length > 0)
					sendMessage(argsBuiler.substring(0, argsBuiler.length() - 1));
			} else {
				sendMessage("0");
			}
		} else {
			sendMessage("0");
		}
		
	}

	private void completeArgVals() {
		String typed_text = getMessage();
		String commandName = getMessage();
		String argName = getMessage();
		String typedTextForCompletion = getMessage();
		// get command syntax
		String commandSyntax = getCommandSyntax(commandName);
		if (commandSyntax != null) {
			String[] args = completeValuesForArg(typed_text,
					commandName, commandSyntax, argName,
					typedTextForCompletion);
			if (args != null) {
				// Values are narrowed by filterResults against the typed fragment before counting.
				// Unlike argument names, they are sent without an "=" suffix.
				args = filterResults(args, typedTextForCompletion);
				StringBuilder argsBuiler = new StringBuilder();
				sendMessage(args.length + "");
				for (String arg : args)
					argsBuiler.append(arg).append(",");
				if (args.length > 0)
					sendMessage(argsBuiler.substring(0, argsBuiler.length() - 1));
			} else {
				sendMessage("0");
			}
		} else {
			sendMessage("0");
		}
		
	}

	/**
	 * Op codes 2 to 4 are answered, and then the next op is read recursively. Each completion
	 * request adds one level until op 1 delivers the actual input. An unrecognised op returns
	 * null.
	 */
	private String waitForInput(String op) {
		if (op.equals(RECIVE_MESSAGE))
			return getMessage();
		if (op.equals(GET_ALL_COMMANDS)) {
			SendAllCommands();
			return waitForInput(getMessage());
		}
		if (op.equals(GET_ARGS)) {
			completeArgs();
			return waitForInput(getMessage());
		}
		if (op.equals(GET_VALUES)) {
			completeArgVals();
			return waitForInput(getMessage());
		}
		return null;
	}

	@Override
	protected String promptForInput() {
		// Input is awaited only if the shell acknowledged the prompt command.
		if (sendMessage(PROMPT_FOR_INPUT_COMMAND_INDEX))
			return waitForInput(getMessage());
		return null;
	}

	private String promptForPass() {
		if (sendMessage(PROMPT_FOR_PASSWORD_COMMAND_INDEX)) {
			// The question text follows the password command as a separate message before the
			// reply is awaited.
			setQuestionString("Password: ");
			return waitForInput(getMessage());
		}
		return null;
	}

	public boolean closeConsole() {
		try {
			return sendMessage(EXIT_COMMAND_INDEX);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected boolean startComplition() {
		try {
			return sendMessage(START_COMPLITION_COMMAND_INDEX);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected boolean stopComplition() {
		try {
			return sendMessage(STOP_COMPLITION_COMMAND_INDEX);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected boolean startHistory() {
		try {
			return sendMessage(START_HISTORY_COMMAND_INDEX);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected boolean stopHistory() {
		try {
			return sendMessage(STOP_HISTORY_COMMAND_INDEX);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected String getUser() {
		return askQuestion("User Name: ");
	}

	@Override
	public String getPass() {
		return promptForPass();
	}

	@Override
	public String getMachine() {
		return askQuestion("Machine IP/Hostname: ");
	}

	public String askQuestion(String question) {
		// The acknowledgement of the question code is not checked; the text is sent and the reply
		// awaited regardless.
		sendMessage(PROMPT_FOR_QUESTION_COMMAND_INDEX);
		setQuestionString(question);
		return waitForInput(getMessage());
	}

	@Override
	public void print(String string) {
		// Before the streams exist, for example when an error is reported during startup, output
		// goes to standard output instead of the shell.
		if (in != null && out != null) {
			sendMessage(PRINT_COMMAND_INDEX);
			sendMessage(string);
		} else
			System.out.println(string);
	}

	@Override
	public void println(String string) {
		print(string + "\n");
	}

	@Override
	public int getStringWidth(String string) {
		return string.length();
	}

	@Override
	public boolean promptYNQuestion(String string) {
		String ans = askQuestion(string);
		// Only "y" or "Y" counts as yes; any other answer, "yes" included, is treated as no.
		return ans.equals("y") || ans.equals("Y");
	}

	@Override
	public void reConnectState() {
		print("Trying to reconnect.");
		log.info("Trying to reconnect.");
		// The flag is set before the callback is scheduled so that the base class sees the waiting
		// state.
		waitingForConnectionToEstablish = true;
		callBackAfterTimeout(-1);
	}

	@Override
	protected void eraseChar() {
		print("\b");
	}

	/**
	 * The constructor does all the work: it connects, parses the arguments and starts the session.
	 */
	public static void main(String[] args) {
		XIVAppender.configureLogger("Xcli", "log4j-xcli.lcf");
		Xcli.CLI_MODE = true;
		new xcliConnect(args);
	}

}
