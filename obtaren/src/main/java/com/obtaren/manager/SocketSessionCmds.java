/*
 * Sends administrative commands as XML over one persistent TCP connection to a storage machine and
 * returns the reply, parsed into a document or as raw text in CLI mode. The constructor either
 * switches to demo mode, where replies come from per-machine XML files, or, in CLI and top mode,
 * opens the connection directly or through a SOCKS proxy, optionally wrapped in SSL from one
 * shared context. Every runAdminCommand overload builds a CommandObject with standard options and
 * a running ID, then funnels into one synchronized method that writes the command, reads lines
 * until each command part ends, and checks every aserver status. Logged commands and replies have
 * passwords and CHAP secrets masked and long quoted fields shortened. An I/O failure closes the
 * connection, leaving a non-demo session inactive so later commands return null.
 */
package com.obtaren.manager;

import com.obtaren.XIVProperties;
import com.obtaren.commandsLog.CommandLogger;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.logging.XIVLogMessage;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.xml.XMLMachine;
import com.obtaren.common.xml.XMLParser;
import com.obtaren.common.xml.XMLParserFactory;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVTop;
import com.obtaren.windows.xcli.Xcli;
import com.obtaren.windows.xcli.XcliUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.List;
import java.util.regex.Pattern;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.log4j.Logger;

import socks.Proxy;
import socks.SocksSocket;

/**
 * Sending commands to the m/c through a socket
 */
public class SocketSessionCmds {
	private static final Logger log = Logger.getLogger(SocketSessionCmds.class);

	/**
	 * The "connect" property is read as whole seconds and turned into milliseconds once, when the
	 * class loads; it is the base connect timeout used by getConnectWaitTime.
	 */
	private static final int CONNECT_TIMEOUT = 1000 *  Integer.parseInt(XIVProperties.getInstance().getProperty("connect"));
	private static final String STATUS_OK =  "DELIVERY_SUCCESSFUL";
	/**
	 * Quoted pieces longer than this are cut to 97 characters plus "..." by cutLongFieldData.
	 */
	private final int MAX_FIELD_LENGTH = 100;  // field length in command to cut for writing in the log file
	
	/**
	 * True only between a successful initialize and the next close; runAdminCommand refuses to
	 * send while it is false.
	 */
	private boolean activeSession = false;
	private InetSocketAddress machineSocketAddress = null; 
	/**
	 * Shared by all instances and created once by getSSLFactory.
	 */
	private static SSLContext sslContext = null;

	private Socket machineSocket = null;
	private Socket machineSSLSocket = null;
	private PrintWriter pw = null; 
	private BufferedReader br = null;
	/**
	 * Collects the reply lines of the command in progress; released after parsing except in CLI
	 * mode, where its text is the return value.
	 */
	private StringBuffer buff = null;
	
	/**
	 * Running command counter; single commands take the next value, and multiple commands reserve
	 * one value per command.
	 */
	private int commandID = 0;
	/**
	 * Send time of the latest command, read by isSocketRebindNeeded.
	 */
	private long startTimeMS = 0;
	/**
	 * Set when a reply line arrives and cleared once the whole reply has been read, so a false
	 * value while busy means the machine has not answered yet.
	 */
	private boolean dataOnPipe = false;
	private boolean instanceFree = false; // not waiting for resuls/confirmation from the socket
	private boolean runWithPassword = true;
	/**
	 * Demo mode answers commands from XML files and never opens a socket.
	 */
	private boolean demoMode = false; // Demo mode or P10 Mode
	
	private String demoSystemVersion = "9.0";
	
	private boolean useSSL = false; 
	/**
	 * Human-readable reason for the last connection failure; initialize resets it to this value on
	 * success so it describes a later loss of the link.
	 */
	private String connectionStatus =  "Communication Loss";
	private String managerAddress;
	private int managerPort;
	/**
	 * An empty string means a direct connection; anything else routes through a SOCKS proxy.
	 */
	private String proxyIP = "";
	private int proxyPort;
	private String managerName;
	private String systemId = null;
	private SystemState.Version systemVersion = SystemState.Version.Version_10_0;
	
	public SocketSessionCmds(String machine, int port, String proxyIP, int proxyPort, boolean isCLI, String name) {
		managerAddress = machine;
		managerPort = port;
		// SSL is chosen only by the port: it is on when the port equals the second configured
		// remote socket port.
		useSSL = port == Constants.REMOTE_SOCKET_PORT[1];
		this.proxyIP = proxyIP;
		this.proxyPort = proxyPort;
		managerName = name; // just for tracing
		
		// Demo mode is never used for CLI or top sessions; otherwise it is on when the last user
		// property matches the third configured mode name, ignoring case.
		demoMode = isCLI || XIVTop.isTopMode()?
				false :  
				XIVProperties.getInstance().getProperty("last_user").equalsIgnoreCase(Constants.MODES[2]);
		
		// Demo sessions are marked free at once because no reply is ever awaited; CLI and top
		// sessions connect here, and other non-demo sessions open no socket in the constructor.
		if (demoMode) {
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) log.debug("Initializing Demo Mode ... ");
			instanceFree = true;
		}
		else if (isCLI || XIVTop.isTopMode()) initialize();
	}

	public boolean isDemoSocket() { return demoMode; }
	
	// Builds the socket address; a given IP is used as is, without a DNS lookup
	private void calcQuickSocketAddress(String machine, int port) throws UnknownHostException 
	{
		// A dotted IP is split into its four parts and passed with getByAddress, which builds the
		// address without asking DNS; a host name goes through getByName and may block on a DNS
		// lookup.
		if(!StorageFunctions.isValidIP(machine)) {
			// Not IP
			InetAddress inetAddress = InetAddress.getByName(machine); // visit DNS
			machineSocketAddress = new InetSocketAddress(inetAddress, port);
		} else {
			String[] ipParts =  machine.split("\\.");
			byte[] ipAddress = new byte[4];

			for (int i = 0 ; i<ipAddress.length ; i++) {
				// Each part is parsed as an int and narrowed to a byte, so for example 200 becomes
				// the signed byte -56, which still carries the same address bits.
				ipAddress[i] = (new Integer(ipParts[i]).byteValue());
			}
			InetAddress inetAddress = InetAddress.getByAddress(machine, ipAddress);
			machineSocketAddress = new InetSocketAddress(inetAddress, port);
		} 
	}
	
	// Allow more time for the socket if stressing the machine ( more managers)
	private int getConnectWaitTime() {
		// With more than 8 managed systems the wait grows with their number: for a connect
		// property of 5 and 10 systems it is 5000 + 1000 * (12 + 10) = 27000 ms; with 8 or fewer
		// it stays at 5000 ms.
		return (SystemsManager.getInstance().getSystemsAmount() > 8) ?
				CONNECT_TIMEOUT + 1000* (12 + SystemsManager.getInstance().getSystemsAmount()) :
				CONNECT_TIMEOUT;
	}
	
	// Establishing SSL socket
	private synchronized static SSLSocketFactory getSSLFactory() {
		// Created lazily under the class lock so concurrent first calls build one context; null
		// key and trust managers make init use the platform defaults, and the context also becomes
		// the JVM-wide default SSL context.
		if(sslContext == null) {
			try {
				sslContext = SSLContext.getInstance("SSL");
				sslContext.init(null, null, new SecureRandom());
				if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) log.debug("SSLContext finished initialization");
				SSLContext.setDefault(sslContext);
			} catch (Exception e) {
				if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) {
					log.error("Problems with SSL context setting " + e.getMessage()) ;
					e.printStackTrace();
				}
			}
		}
		return sslContext.getSocketFactory();
	}
	
	// Opening and keeping the working socket
	private void initialize() {
		if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) 
			log.info(new XIVLogMessage(managerName, managerAddress+": Initializing Socket Manager ... "));
		
		try {
			// init socket
			calcQuickSocketAddress(managerAddress, managerPort);
			
			// open socket
			if (proxyIP.length() == 0) {
				int connectWaitTime = getConnectWaitTime();
				
				if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) 
					log.debug(new XIVLogMessage(managerName, "Regular protocol to "+ managerAddress + ":" + managerPort + ". Wait " + connectWaitTime + " MS to connect ..."));
	
				machineSocket = SocketFactory.getDefault().createSocket();
				// Any later read blocks at most 60 seconds before throwing SocketTimeoutException,
				// which runAdminCommand handles as an I/O failure.
				machineSocket.setSoTimeout(60000);
				// The plain TCP connection must exist before SSL is layered over it.
				machineSocket.connect(machineSocketAddress, connectWaitTime);
				
				if(this.useSSL) {
					// The final true makes closing the SSL socket also close the underlying plain
					// socket.
					machineSSLSocket = getSSLFactory().createSocket(machineSocket, managerAddress, managerPort, true);
					if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) 
						log.debug(new XIVLogMessage(managerName, "=> Moving to SSL protocol to "+ managerAddress + ":" + managerPort + ". Wait " + connectWaitTime + " MS to connect ..."));
				}
			}			
			else { // Proxy used
				String socks4user =  XIVProperties.getInstance().getProperty("proxyUser");

				if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE)
					log.debug(new XIVLogMessage(managerName, "Socks protocol (5? " + (socks4user == null) + ") through " + proxyIP + ":" + proxyPort + " to " + managerAddress + ":" + managerPort));

				// A missing proxyUser property selects the SOCKS 5 form, as the log line above
				// reports; a present one passes the user for the SOCKS 4 form.
				if (socks4user == null) Proxy.setDefaultProxy(proxyIP, proxyPort);
				else Proxy.setDefaultProxy(proxyIP, proxyPort, socks4user);  

				// Through the proxy the SSL layer is added on top of the socks socket when useSSL is true.
				machineSocket = new SocksSocket(managerAddress, managerPort);
				if (this.useSSL) machineSSLSocket = getSSLFactory().createSocket(machineSocket, managerAddress, managerPort, true);
			}

			// init comms
			pw = new PrintWriter(useSSL? machineSSLSocket.getOutputStream() : machineSocket.getOutputStream(), true);
			br = new BufferedReader(new InputStreamReader(useSSL? machineSSLSocket.getInputStream() : machineSocket.getInputStream()));
			// Both flags are set only after the streams exist, so runAdminCommand never writes to
			// a half-built connection.
			instanceFree = true;
			activeSession = true;
			connectionStatus = "Communication Loss";
			
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE)
				log.info(new XIVLogMessage(managerName, "===> Socket is Ready at "+ managerAddress + ":" + managerPort));
			
		} catch(UnknownHostException e) {
			connectionStatus = "DNS Error";
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) 
				log.error(new XIVLogMessage(managerName, "Host " + managerAddress + ":" + managerPort + " has a DNS error. " + e.getMessage()));
			close();
		} catch(NoRouteToHostException e) {
			connectionStatus = "Host Unreachable";
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) 
				log.error(new XIVLogMessage(managerName, "Host " + managerAddress + ":" + managerPort + " unreachable. " + e.getMessage()));
			close();
		} catch(ConnectException e) {
			connectionStatus = "Connection Rejected";
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) 
				log.error(new XIVLogMessage(managerName, "Host " + managerAddress + ":" + managerPort + " has a wrong IP (rejected from host). " + e.getMessage()));
			close();
		} catch(SocketTimeoutException e) {
			connectionStatus = "Connection Error";
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) 
				log.error(new XIVLogMessage(managerName, "Timeout with Host " + managerAddress + ":" + managerPort + ". Couldn't connect within " + CONNECT_TIMEOUT + " milliseconds. "+  e.getMessage()));
			close();
		} catch(SocketException e) {
			connectionStatus =  "Connection Error";
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) 
				log.error(new XIVLogMessage(managerName, "Socket problems with Host " + managerAddress + ":" + managerPort + ". "+  e.getMessage()));
			close();
		} catch(IOException e) {
			connectionStatus =  "Connection Error";
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) {
				log.error(new XIVLogMessage(managerName, "IO problems with Host " + managerAddress + ":" + managerPort + ". "+  e.getMessage()));
				e.printStackTrace();
			}
			close();
		} catch(Exception e) {
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) {
				log.error(new XIVLogMessage(managerName, "Other problems with Host " + managerAddress + ":" + managerPort + ". "+  e.getMessage()));
				e.printStackTrace();
			}
			close();
		}
	}
	
	public void setRunWithPassword(boolean value) {
		runWithPassword =  value;		
	}
	
	public String getConnectionStatus() {
		return connectionStatus;
	}
	
	/**
	 * With one command the status sits on the root aserver element; with several, the reply is
	 * wrapped in a commands element and the aserver child of each of the first noCommands command
	 * elements is checked, stopping at the first failure.
	 */
	private boolean isStatusOK(int noCommands, Object xmlDoc) throws IOException
	{
		Object commandElement;
		
		if (xmlDoc == null) return false;

		if (noCommands == 1)
		{
			commandElement = XMLMachine.xmlParser.getFirstRootElements(xmlDoc, "aserver");
			if (!isCommandStatusOK(commandElement)) return false;
		}
		else
		{
			List commandList = XMLMachine.xmlParser.getAllRootElements(xmlDoc, "command");
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) log.debug("noCommands = " + noCommands + ", commandList.size = " + commandList.size());
			
			for (int i=0; i< noCommands; i++)
			{
				commandElement = XMLMachine.xmlParser.getFirstChildElement(commandList.get(i), "aserver");
				if (!isCommandStatusOK(commandElement)) return false;
			}
		}
		return true;
	}
	
	/**
	 * Any status other than DELIVERY_SUCCESSFUL fails; the instance is marked free here because
	 * runAdminCommand then returns null before reaching its own reset.
	 */
	private boolean isCommandStatusOK(Object commandElement) throws IOException
	{
		String commandStatus = XMLMachine.xmlParser.getElementAttributeValue(commandElement, "status");
		if (!commandStatus.equals(STATUS_OK))
		{
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) log.error( new XIVLogMessage(managerName, managerAddress+": Execution failed. Error: " + commandStatus));
			instanceFree = true;
			return false;
		}
		else
			return true;		
	}
	
	public synchronized Object runAdminCommand(String command){
		return runAdminCommand(command, (String)null);
	}
	
	public synchronized Object runAdminCommand(String command, String remoteTarget){
		return runAdminCommand(command, remoteTarget, null);
	}
	
	public synchronized Object runAdminCommand(String command, String remoteTarget, ObjectParsingHandler objectParsingHandler){
		// Uses the stored password flag and the regular user password, not the top-mode one.
		return runAdminCommand(command, runWithPassword, XIVState.s_userPass, false, remoteTarget, objectParsingHandler);
	}
	
	public synchronized Object runAdminCommandForTop(String command) {
		// Top-mode commands take the top password and the last_user_top property as the user.
		return runAdminCommand(command, runWithPassword, XIVState.s_userTopPass, true, null);
	} 

	private String getCommandOptions(boolean addPassword, String pass, boolean isForTop) {
		// Every command carries these three options; the user, password and gui-mode options are
		// added only when addPassword is true.
		String commandOption = CommandObject.getOption("print-header", "no") + 
								       CommandObject.getOption("i-am-sure", "yes") + 
								       CommandObject.getOption("xiv-mode", "yes");
		if (addPassword) {
			String user = XIVProperties.getInstance().getProperty(isForTop? "last_user_top" : "last_user");
			commandOption += 	CommandObject.getOption("user", user) +
										CommandObject.getOption(Constants.LOGIN_PASSWORD[0], pass) +
										CommandObject.getOption("gui-mode", "yes");
		}
		return commandOption;
	}
	
	public synchronized Object runAdminCommand(String command, boolean addPassword, String pass, boolean isForTop){
		return runAdminCommand(command, addPassword, pass, isForTop, null);
	}
	
	public synchronized Object runAdminCommand(String command, boolean addPassword, String pass, boolean isForTop, String remoteTarget){
		return runAdminCommand(command, addPassword, pass, isForTop, remoteTarget, null);
	}
	
	public synchronized Object runAdminCommand(String command, boolean addPassword, String pass, boolean isForTop, String remoteTarget, ObjectParsingHandler objectParsingHandler){
		// The pre-increment gives the first command ID 1 when the counter starts at 0.
		CommandObject commandObject = new CommandObject(getCommandOptions(addPassword, pass, isForTop), 
						                                                         command, ++commandID, remoteTarget);

		return runAdminCommand(commandObject, objectParsingHandler);
	}
	
	public synchronized Object runAdminMultipleCommand(String[] command){
		return runAdminMultipleCommand(command, null);
	}

	public synchronized Object runAdminMultipleCommand(String[] command, String remoteTarget){
		CommandObject commandObject = new CommandObject(getCommandOptions(runWithPassword, XIVState.s_userPass, false), 
								                                                         command, ++commandID, remoteTarget);
		// Reserves one ID per command: with the counter at 4 and three commands, the object gets 5
		// and the counter ends at 7, so the next command gets 8.
		commandID += (command.length -1);
		
		 // No support for objects parsing here ...
		return runAdminCommand(commandObject, null);
	}
	
	/**
	 * Replace the 'user_define' and 'user_update' command passwords in the commands log with stars
	 * @param messageToWrite
	 * @return messageToWrite
	 */
	private String replacePasswordWithStarsInCommandsLog(String messageToWrite) {
		// Everything after " password=" is dropped and replaced with masked password and
		// password_verify values, so any later options are lost from the log line.
		if (messageToWrite.indexOf("user_define ") >= 0 || messageToWrite.indexOf("user_update ") >= 0) {
			String lookFor = " password=";
			int indexOf = messageToWrite.indexOf(lookFor);
			if (indexOf < 0) return messageToWrite;
			messageToWrite = messageToWrite.substring(0, indexOf) + lookFor + "**********" + " " + "password_verify=" + "**********";
		}
		return messageToWrite;
	}
	
	
	/**
	 * Replace the passwords and chap secrets of a command in the log with '**********'
	 * @param messageToWrite
	 */
	private String replacePasswordWithStarsInCommandInLog(String messageToWrite) {
		// Only the first matching branch runs; authentication and CHAP lines are cut after the
		// secret, while user_define and user_update keep the options between the two passwords.
		if (messageToWrite.indexOf("user_authenticate ") >= 0) {
			String lookFor = " password=";
			int indexOf = messageToWrite.indexOf(lookFor);
			if (indexOf >= 0) 
				messageToWrite = messageToWrite.substring(0, indexOf) + lookFor + "**********";
		}
		else if (messageToWrite.indexOf("iscsi_chap_secret=") >= 0) {
			String lookFor = "iscsi_chap_secret=";
			int indexOf = messageToWrite.indexOf(lookFor);
			messageToWrite = messageToWrite.substring(0, indexOf) + lookFor + "**********";
		}
		else if (messageToWrite.indexOf("user_define ") >= 0 || messageToWrite.indexOf("user_update ") >= 0) {
			String lookFor = " password=";
			int indexFound = messageToWrite.indexOf(lookFor);
			if (indexFound < 0) return messageToWrite;

			// Example: "user_define user=a password=x password_verify=x role=b" first becomes "...
			// password=********** password_verify=x role=b", then is cut at password_verify to
			// "... password=********** password_verify=**********", dropping role=b.
			int indexOf = messageToWrite.indexOf(" ", indexFound + lookFor.length());
			messageToWrite = messageToWrite.substring(0, indexFound) + lookFor + "**********" + messageToWrite.substring(indexOf);

			lookFor = " password_verify=";
			indexFound = messageToWrite.indexOf(lookFor);
			messageToWrite = messageToWrite.substring(0, indexFound) + lookFor + "**********";
		}
		return messageToWrite;
	}

	// Cut long data (for ex. comments) in the User Manager commands
	private String cutLongFieldData(String message) {
		// The pattern matches a run of one or more double quotes, so each run is a split point and
		// is written back as a single quote.
		Pattern p = Pattern.compile("\"*\"");
		String[] pieces = p.split(message);

		StringBuilder sb = new StringBuilder();

		int counter = 0;
		for (int i = 0; i < pieces.length; i++) {
			if (pieces[i].length() > MAX_FIELD_LENGTH) pieces[i] = pieces[i].substring(0, MAX_FIELD_LENGTH-3) + "...";
			if (i > 0) {
				sb.append("\"");
				counter++;
			}
			sb.append(pieces[i]);
		}
		// An odd count means the text ended on a quote that split removed as a trailing empty
		// piece; for name="abc" the pieces are "name=" and "abc", the count is 1, and the closing
		// quote is restored.
		if (counter %2 > 0) sb.append("\"");
		return sb.toString();
	}

	private String replacePasswordWithStarsInXMLCommandInLog(String messageToWrite)
	{
		// Masks the value attribute of both login password option names, then the CHAP secret,
		// replacing each value up to its closing quote with ten stars.
		for (int i=0; i<2; i++)
		{
			String lookFor = "name=\"" + Constants.LOGIN_PASSWORD[i] + "\" value=\"";
			int indexOf =0, indexFound = 0;
	
			// The next search starts the old value length past the match start, beyond the current
			// occurrence; a match at index 0 is not treated as found.
			while ( (indexOf = messageToWrite.indexOf(lookFor, indexOf + indexFound)) > 0)
			{ 
				indexFound = messageToWrite.substring(indexOf + lookFor.length()).indexOf("\"");
				messageToWrite = messageToWrite.substring(0, indexOf) + lookFor + "**********" + messageToWrite.substring(indexOf + lookFor.length() + indexFound);
			}
		}
		String lookFor = "name=\"iscsi_chap_secret\" value=\"";
		int indexOf =0, indexFound = 0;
		while ( (indexOf = messageToWrite.indexOf(lookFor, indexOf + indexFound)) > 0)
		{
			indexFound = messageToWrite.substring(indexOf + lookFor.length()).indexOf("\"");
			messageToWrite = messageToWrite.substring(0, indexOf) + lookFor + "**********" + messageToWrite.substring(indexOf + lookFor.length() + indexFound);
		}
		return messageToWrite;
	}
	
	// Replace initiator chap secret values in the logged result xml
	private String replaceValueWithStarsInXMLCommandInLog(String messageToWrite) {
		// Applied to each reply line before it is logged, so CHAP secrets returned by the machine
		// do not appear in the log.
		String lookFor = "iscsi_chap_secret value=\"";
		int indexOf = 0, indexFound = 0;
		while ((indexOf = messageToWrite.indexOf(lookFor, indexOf	+ indexFound)) > 0) {
			indexFound = messageToWrite.substring(indexOf
					+ lookFor.length()).indexOf("\"");
			messageToWrite = messageToWrite.substring(0, indexOf) + lookFor
					+ "**********"
					+ messageToWrite.substring(indexOf + lookFor.length()
							+ indexFound);
		}
		return messageToWrite;
	}
	
	private int commandEndInLine(String oneLine) {
		// Returns a count rather than a flag because one line can close more than one command
		// element.
		return StorageUtil.countStringInLine(oneLine, "</command>");
	}
	
	private boolean aserverRespondInLine(String oneLine) {
		return oneLine.indexOf("<aserver status=") >= 0;
	}
	
	public boolean isSocketRebindNeeded() {
		// True only while a command is in flight, no reply line has arrived yet, and more than 60
		// whole seconds have passed; integer division makes 60999 ms give 60 (false) and 61000 ms
		// give 61 (true).
		return !instanceFree && !dataOnPipe && startTimeMS > 0 && (System.currentTimeMillis()-startTimeMS)/1000 > 60;
	}
	
	public synchronized Object runAdminCommand(CommandObject commandObject) {
		return runAdminCommand(commandObject, null);
	}
		
	public synchronized Object runAdminCommand(CommandObject commandObject, ObjectParsingHandler objectParsingHandler) {
		// Demo sessions skip the socket entirely and read the reply from a file.
		if (isDemoSocket()) {
			// do some mock work here
			instanceFree = true;
			return runDemoCommand(commandObject, objectParsingHandler);
		}
		
		if (!isActiveSession()) {
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) log.warn(new XIVLogMessage(managerName,"Not an active session!!! "));
			return null;
		}
		
		if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE)
			log.info( new XIVLogMessage(managerName, managerAddress + ": Command to send through the socket is =>" + cutLongFieldData(replacePasswordWithStarsInCommandInLog(commandObject.getFullCommand())) + "\n"));
		// Commands that only read state are kept out of the commands log, and nothing is written
		// to it in CLI mode.
		if(!Xcli.CLI_MODE && !isStateCommand(commandObject.getCommand()))
			CommandLogger.getInstance().LogCommand(commandObject, managerAddress,isStateCommand(commandObject.getCommand()));

		// Do the parsing
		XMLParser myParser = XMLParserFactory.getXMLParser(1);
		Object xmlDoc = null;
		buff = new StringBuffer();  // collects the response
		
		try
		{
			// The instance stays busy from here until the reply is fully read and accepted; the
			// timestamp feeds isSocketRebindNeeded.
			instanceFree = false;
			startTimeMS = System.currentTimeMillis();
			String commandAsXML = commandObject.getCommandXML();
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE)
				log.info(new XIVLogMessage(managerName, managerAddress + ": Going to send " + cutLongFieldData(replacePasswordWithStarsInXMLCommandInLog(commandAsXML))));
	
			pw.println(commandAsXML);
			
			// Several replies are wrapped in one commands element so the buffer parses as a single
			// document with one root.
			if (commandObject.getCommandSize() > 1)	buff.append("<commands>\n");
			boolean shouldLogCommand = shouldLogCommand(commandObject.getCommand());
			if (shouldLogCommand) log.info(managerAddress + ": Result xml: <<<- ");
			
			// A remote-target command gets two replies, the local delivery status and then the
			// remote result, so each part waits for two closing command tags instead of one.
			boolean remoteTargetCommand=commandObject.getCommandXML().contains("remote_target");
			String oneLine = ""; // keep the data on return pipe
			boolean waitingForRemoteTargetCommandEnd;
			boolean deliveryWasNotSuccessful = false;
			String specialObjectTag = objectParsingHandler!=null?objectParsingHandler.getObjectTag():null;
			boolean isHandlingSpecialObjectTag = false; 
			StringBuilder sb = new StringBuilder();
			for (int i=0; i< commandObject.getCommandSize(); i++)
			{
				boolean aserverRespond = false;
				waitingForRemoteTargetCommandEnd=remoteTargetCommand;
				// Lines are read until endIndex, the count of closing command tags seen after the
				// aserver line, reaches startIndex.
				int startIndex=remoteTargetCommand?2:1, endIndex=0; 
				do
				{
					// A null line means the machine closed the stream; a 60-second read timeout
					// also ends up in the IOException handler below.
					oneLine = br.readLine();
					if (oneLine == null) throw new IOException("Connection closed by the machine");
					dataOnPipe = true;
					if (shouldLogCommand) log.info(replaceValueWithStarsInXMLCommandInLog(oneLine));					
					if (!aserverRespond) {
						aserverRespond = aserverRespondInLine(oneLine);
						// For a remote target the first aserver line tells whether local delivery
						// worked.
						if(aserverRespond && waitingForRemoteTargetCommandEnd) 
							deliveryWasNotSuccessful = !oneLine.contains(STATUS_OK); 
					}
					else {
						endIndex += commandEndInLine(oneLine);
						// After a successful delivery the flags reset so the loop waits for the
						// remote system's own aserver line; after a failed delivery no remote
						// reply follows, so a single closing tag ends the part.
						if (aserverRespond && waitingForRemoteTargetCommandEnd) {
							if(!deliveryWasNotSuccessful) {
								aserverRespond = false;
								waitingForRemoteTargetCommandEnd = false;
							}
							else {
								startIndex=1;
							}
						}
					}
					// Without a handler every line goes to the reply buffer.
					if(specialObjectTag==null)	buff.append(oneLine + "\n");
					else if(isHandlingSpecialObjectTag && oneLine.contains("</"+specialObjectTag+">")){
						sb.append(oneLine);
						Object volDoc = XMLMachine.xmlParser.getXMLDoc(new StringReader(sb.toString()));
				 		Object volElem = XMLMachine.xmlParser.getRootElement(volDoc);
						objectParsingHandler.objectParsed(volElem);
						isHandlingSpecialObjectTag=false;
					}else if(!isHandlingSpecialObjectTag && oneLine.contains("<"+specialObjectTag)){
						sb = new StringBuilder();
						sb.append(oneLine);
						isHandlingSpecialObjectTag=true;
					}else if(isHandlingSpecialObjectTag){
						sb.append(oneLine);
					}else{
						buff.append(oneLine + "\n");
					}
				} while(startIndex>endIndex);
				if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE)
					log.info(new XIVLogMessage(managerName, managerAddress + ": Execution time upto command part "+i+" is " + (System.currentTimeMillis() - startTimeMS) + " ms\n"));
			}
			if (shouldLogCommand) log.info(" ->>> End Result xml\n");
			
			if (commandObject.getCommandSize() > 1)	buff.append("</commands>\n");
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE)
				log.info(new XIVLogMessage(managerName, managerAddress + ": Execution time for |" +  cutLongFieldData(replacePasswordWithStarsInCommandInLog(commandObject.getFullCommand())) + "| is " + (System.currentTimeMillis() - startTimeMS) + " ms\n"));

			// Cleared before parsing so a completed reply is never taken for a silent machine.
			dataOnPipe = false;
			xmlDoc = myParser.getXMLDoc(new StringReader(buff.toString()));
			if (!Xcli.CLI_MODE) buff = null;
			// A failing status returns null; the instance was already marked free by
			// isCommandStatusOK.
			if (!isStatusOK(commandObject.getCommandSize(), xmlDoc)) {
				return null;
			}
		} catch(IOException e) {
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) 
				log.error(new XIVLogMessage(managerName, managerAddress + ": Couldn't run command: " +  cutLongFieldData(replacePasswordWithStarsInCommandInLog(commandObject.getFullCommand())) +  ". Error: " + e.getMessage()));
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) log.info(new XIVLogMessage(managerName, managerAddress + ": Result xml: <<<\n" + buff.toString() + "\n>>>"));
			if (!Xcli.CLI_MODE) buff = null;
			// After an I/O failure the stream position is unknown, so the connection is closed and
			// the session becomes inactive.
			close();
			return null;
		}
				
		instanceFree = true;
		// CLI mode returns the raw reply text, which is why buff was kept above; otherwise the
		// parsed document is returned.
		return Xcli.CLI_MODE? buff.toString(): xmlDoc;
	}
	
	// No need to log results of get and list commands
	private boolean shouldLogCommand(String command) {
		// Reply lines are logged only outside CLI mode and only for commands that are neither get
		// nor list commands.
		return !Xcli.CLI_MODE && command.indexOf("_get") < 0 && command.indexOf("_list") < 0;
	}
	
	// Commands that only read state (get, list, authenticate, check, gui data, support center status)
	private boolean isStateCommand(String command) {
		// The _get, _list, _authenticate and check_ tests need the text after the first character,
		// gui_data_set may appear anywhere, and support_center_status must match the whole
		// command.
		return command.indexOf("_get") > 0 || command.indexOf("_list") > 0 || command.indexOf("_authenticate") > 0 ||
					command.indexOf("check_") > 0 ||
		 		( command.indexOf("gui_data_set ".trim()) >= 0) ||
					command.equals("support_center_status");
	}
			
	private Object runDemoCommand(CommandObject commandObject) {
		return runDemoCommand(commandObject, null);
	}
	
	private Object runDemoCommand(CommandObject commandObject, ObjectParsingHandler objectParsingHandler) {
		String demoFilesDir = XIVProperties.getDemoP10Path();
		// Takes the last two characters of the address as the demo folder number, padding one
		// digit with a zero: "demo12" gives "12" and "demo3" gives "03".
		String machine = managerAddress.length() > "demo".length() +1?
				managerAddress.substring(managerAddress.length()-2) :
				"0"+managerAddress.substring(managerAddress.length()-1);
			
		demoFilesDir = demoFilesDir + machine + Constants.OS_DELIMITER;		
		if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) log.debug("DemoMode files location: "+demoFilesDir);

		String commandOrig = commandObject.getFullCommand().trim();
		String commandToSend = commandObject.getCommand();
		
		if(!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) 
			log.info("Command to execute in Demo mode => " + replacePasswordWithStarsInCommandInLog(commandOrig) + "\n");
		
		// Demo mode answers only state commands; any other command returns null without reading a
		// file.
		if(!isStateCommand(commandToSend)) return null;
				
		BufferedReader input = null;
		// The file name is the command name plus suffixes: "_all" for multiple commands, then one
		// suffix chosen from the statistics unit and interval or from a begin or end time.
		if (commandObject.getCommandSize() > 1) commandToSend += "_all";

		if (commandOrig.indexOf(Constants.STAT_UNIT[0]+"day ") > 0) commandToSend += "_year";
		else if (commandOrig.indexOf(Constants.STAT_UNIT[0]+"hour ") > 0) commandToSend += "_month";
		else if (commandOrig.indexOf(Constants.STAT_UNIT[0]+"minute "+"interval=" + "30") > 0) commandToSend += "_week";
		else if (commandOrig.indexOf(Constants.STAT_UNIT[0]+"minute "+"interval=" + "3") > 0) commandToSend += "_day";
		else if (commandOrig.indexOf(Constants.STAT_UNIT[0]+"minute "+"interval=") > 0) commandToSend += "_hour";
		else if (commandOrig.indexOf("beg=") > 0) commandToSend += "_beg";
		else if (commandOrig.indexOf("end=") > 0) commandToSend += "_end";

		if(commandToSend.startsWith("version_get")||commandToSend.startsWith("changes_get")){}
		
		if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) log.info("Command file to open in Demo mode => " + commandToSend + ".xml\n");
		XMLParser myParser = XMLParserFactory.getXMLParser(1);
		
		String specialObjectTag = objectParsingHandler!=null?objectParsingHandler.getObjectTag():null;
		boolean isHandlingSpecialObjectTag = false; 
		StringBuilder sb = new StringBuilder();
		StringBuilder fileData = new StringBuilder();
		try 
		{
			// The file is read from the machine's demo folder; a missing or unreadable file logs
			// an error and returns null.
			input =  new BufferedReader(new FileReader(new File(demoFilesDir + commandToSend + ".xml")));

			String oneLine = null;	
			// Uses the same special-object splitting as the socket path, but here every collected
			// line keeps its newline.
			while((oneLine = input.readLine()) != null) {
				if(specialObjectTag==null){
					fileData.append(oneLine + "\n");
				}else if(isHandlingSpecialObjectTag && oneLine.contains("</"+specialObjectTag+">")){
					sb.append(oneLine + "\n");
					Object volDoc = XMLMachine.xmlParser.getXMLDoc(new StringReader(sb.toString()));
			 		Object volElem = XMLMachine.xmlParser.getRootElement(volDoc);
					objectParsingHandler.objectParsed(volElem);
					isHandlingSpecialObjectTag=false;
				}else if(!isHandlingSpecialObjectTag && oneLine.contains("<"+specialObjectTag)){
					sb = new StringBuilder();
					sb.append(oneLine + "\n");
					isHandlingSpecialObjectTag=true;
				}else if(isHandlingSpecialObjectTag){
					sb.append(oneLine + "\n");
				}else{
					fileData.append(oneLine + "\n");
				}
			}
		} catch (IOException e) {
			log.error("couldn't read demo mode file", e);
			return null;
		} finally {
			// The reader is closed whether the read succeeded or failed; a failure to close is
			// only logged.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					log.warn("couldn't close demo mode file", e);
				}
			}
		}
		if (Xcli.CLI_MODE) return fileData.toString();
		return myParser.getXMLDoc(new StringReader(fileData.toString()));
	}
	
	/**
	 * Each resource is closed in its own try so one failure does not stop the rest; the fields are
	 * then cleared and the session made inactive.
	 */
	public void close() {
		if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) 
			log.info(new XIVLogMessage(managerName, managerAddress+": Closing Socket Manager ... "));
		
		try {
			// Null checks let close run again after an earlier close or a partial initialize.
			if (pw != null) pw.close();
		} catch(Exception e) {
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) 
				log.warn( new XIVLogMessage(managerName, managerAddress +": Couldn't close output stream. " + e.getMessage()));
		}
		try {
			if (br != null) br.close();
		} catch(Exception e) {
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) 
				log.warn( new XIVLogMessage(managerName, managerAddress +": Couldn't close input stream. " + e.getMessage()));
		}
		try {
			if(machineSocket != null) machineSocket.close();
		} catch(Exception e) {
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) 
				log.warn( new XIVLogMessage(managerName, managerAddress +": Couldn't close socket. " + e.getMessage()));
		}
		try {
			// Closing the plain socket first does not stop this step; the SSL socket is still
			// closed and its reference cleared.
			if(machineSSLSocket != null) machineSSLSocket.close();
		} catch(Exception e) {
			if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) 
				log.warn(  new XIVLogMessage(managerName, managerAddress +": Couldn't close ssl socket. " + e.getMessage()));
		}
		
		pw = null;
		br = null;
		machineSocket = null;
		machineSSLSocket = null;
		// connectionStatus and instanceFree are not changed here; only the session flag drops, so
		// runAdminCommand refuses further commands.
		activeSession = false;
		
		if (!Xcli.CLI_MODE || XcliUtils.DEBUG_MODE) 
			log.info( new XIVLogMessage(managerName, managerAddress +": Socket Closed."));
	}
	
	
	public boolean isInstanceFree() {
		return instanceFree;
	}
	
	public boolean isActiveSession() {
		return activeSession;
	}
	
	public void setManagerName(String newName) {
		managerName = newName;
	}


	/**
	 * @param version	the version to set
	 */
	public void setSystemVersion(SystemState.Version version) {
		// Only stored and returned here; nothing in this class reads it.
		this.systemVersion = version;
	}


	/**
	 * @return	systemVersion
	 */
	public SystemState.Version getSystemVersion() {
		return systemVersion;
	}
	
}
