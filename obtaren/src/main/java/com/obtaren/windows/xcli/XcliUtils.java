/*
 * Static helpers behind a command-line client that sends one admin command, or each line of a
 * script, to a storage system and prints the XML reply. performXCLIOption handles options that
 * need no connection, such as version, help and the list, add or delete of configured systems. For
 * everything else, startXcliOperation fills in the user and password, connects through
 * makeConnection (which rotates through the system's manager IPs until one answers a version_get
 * probe), runs the command and exits the JVM with the resulting status. Each reply is parsed into
 * xcliManager.xmlResult; printResult checks it for warnings and errors, then prints it as XML, CSV
 * or an aligned table. Table and CSV printing share static header and width arrays, so
 * setHeadersStrings must fill them before printCSV or printUser reads them.
 */
package com.obtaren.windows.xcli;

import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.util.Util;
import com.obtaren.common.xml.XMLMachine;
import com.obtaren.manager.CommandObject;
import com.obtaren.manager.SocketSessionCmds;
import com.obtaren.state.SystemConfiguration;
import com.obtaren.state.XIVSystems;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Logger;

public class XcliUtils {
	private static final Logger log = Logger.getLogger(XcliUtils.class);
	
	/**
	 * Set to true by performXCLIOption when debug messages are requested, and never set back to
	 * false in this class; it only adds log lines.
	 */
	public static boolean DEBUG_MODE = false;
	/**
	 * These values double as process exit codes, because startXcliOperation passes them to
	 * System.exit.
	 */
	public static final int STATUS_COMMAND_OK = 0;
	public static final int STATUS_COMMAND_FAILED = 1;
	public static final int STATUS_CONNECTION_FAILED = 2;
	public static final int STATUS_PASSWORD_MISSING = 3;		// Password not found
	public static final int STATUS_BAD_PASSWORD = 4;			// Invalid password
	public static final int STATUS_USER_MISSING = 5;			//  User is not defined
	public static final int STATUS_NOT_ALLOWED_COMMAND = 7;		// command is disabled according to configuration
	public static final int STATUS_BAD_COMMAND = 8;				// Bad user command line (i.e. unknown command)
	public static final int STATUS_INTERNAL_ERROR = 9;
	public static final int STATUS_ILLEGAL_VALUE_ERROR = 10;
	public static final int STATUS_RESTART = 11;
	public static final int STATUS_MISSING_ARGUMENTS = 12;
	

	/**
	 * Reply code strings from the system, matched exactly in checkWhichError.
	 */
	public static final String ERROR_DELETE_CODE = "ARE_YOU_SURE_YOU_WANT_TO_DELETE_POOL";
	public static final String ERROR_USERNAME_CODE = "USER_NAME_DOES_NOT_EXIST";
	public static final String ERROR_PASSWORD_CODE = "INCORRECT_PASSWORD";
	public static final String ERROR_FORBIDDEN_CODE = "OPERATION_FORBIDDEN_FOR_USER_CATEGORY";
	public static final String ILLEGAL_VALUE = "ILLEGAL_VALUE";
	public static final String NO_ERROR_CODE = "SUCCESS";
	public static final String MISSING_ARGUMENTS_CODE = "MISSING_ARGUMENTS";
	
	/**
	 * headerFields holds the field paths used to read each row element, and headerValues holds the
	 * matching display names; setHeadersStrings gives them the same length.
	 */
	private static String []headerFields = null;
	private static String []headerValues = null;
	/**
	 * One width per column, in getStringWidth units, set by setColumnsWidths before each table
	 * print.
	 */
	private static int []columnsWidths = null;
	/**
	 * Columns the user asked for, taken from commandObject.getAttributes at the start of
	 * printResult; setHeadersStrings replaces a lone "all" with an empty array.
	 */
	private static String []userHeaders = null;
	/**
	 * Number of space widths added to every column so neighbouring columns stay apart.
	 */
	public static final int columnsGap = 3;
	
	/**
	 * Returns true when a local option was handled and nothing should be sent to the system. The
	 * checks run in a fixed order, so the first match wins; for example, asking for both version
	 * and help prints only the version.
	 */
	public static boolean performXCLIOption(XcliManager xcliManager){
		if(xcliManager.commandObject.isDebugMessages()){
			DEBUG_MODE = true; 
		}
		// Outside session mode, an empty command line means the user gave no command, so help is
		// printed instead.
		if(!xcliManager.sessionMode){
			if(xcliManager.commandObject.getFullCommand().trim().length()==0){
				printHelp();
				return true;
			}
		}
		if(xcliManager.commandObject.isShowVersion()){
			String build = XIVProperties.getInstance().getProperty("build");
			// The build suffix is optional; with no "build" property the line is just "xcli
			// version: " followed by the version.
			xcliManager.println("xcli version: " + XIVProperties.getInstance().getProperty("version") + (build == null ? "" : " build " + build));
			xcliManager.println("\n" +XIVProperties.getInstance().getMessageProperty("TRADEMARK", "(C)"));
			return true;
		}
		if(xcliManager.commandObject.isShowHelp()){
			printHelp();
			return true;
		}
		if(xcliManager.commandObject.isListSystems()){
			XIVSystems.getInstance().printSystems();
			return true;
		}
		if(xcliManager.commandObject.isAddSystem()){
			if(xcliManager.commandObject.getManagerIPs().size() == 0){
				xcliManager.println("Invalid command (missing IPs): " + xcliManager.commandObject.getFullCommand() + getUsage());
				// The console gets the command as typed, while the log gets it through
				// hidePassword so the password is masked there.
				log.info("Invalid command (missing IPs): " + hidePassword(xcliManager.commandObject.getFullCommand()) + getUsage());
			} else {
				// A false return leads to the "already exist" message, so an existing entry is
				// left unchanged.
				if(XIVSystems.getInstance().addSystem(xcliManager.commandObject.getMachine(), xcliManager.commandObject.getManagerIPs(),"",xcliManager.commandObject.getFullConfPath())){
					XIVSystems.getInstance().printSystems();
				} else {
					xcliManager.println("Configuration already exist: " + xcliManager.commandObject.getFullCommand());
					log.info("Configuration already exist: " + hidePassword(xcliManager.commandObject.getFullCommand()));
				}
			}
			return true;
		}
		if(xcliManager.commandObject.isDeleteSystem()){
			if(XIVSystems.getInstance().deleteSystem(null, xcliManager.commandObject.getMachine(), xcliManager.commandObject.getFullConfPath())){
				XIVSystems.getInstance().printSystems();
			} else {
				xcliManager.println("Configuration does not exist: " + xcliManager.commandObject.getFullCommand());
				log.info("Configuration does not exist: " + hidePassword(xcliManager.commandObject.getFullCommand()));
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Masks the value following "-p" so the password does not reach the log.
	 */
	private static String hidePassword(String command){
		if(command == null){
			return null;
		}
		// Only the first "-p" option standing on its own is masked, so "-u x -p secret cmd" becomes
		// "-u x -p ****** cmd". Earlier text that merely holds "-p", such as a "-pool" option, is kept.
		int passPos = (" " + command).indexOf(" -p ");
		if(passPos < 0){
			return command;
		}
		// passPos indexes the padded string, so in command it is where "-p" starts. For "-u x -p
		// secret cmd" it is 5, leftPart is "-u x -p" and rest is "secret cmd". The match needs a
		// space after "-p", so a "-p" that ends the command is not masked.
		String leftPart = command.substring(0, passPos+2);
		String rest = command.substring(passPos+2).trim();
		int spacePos = rest.indexOf(" ");
		// When the password is the last token, spacePos is negative and nothing follows the
		// asterisks, so "-u x -p s" becomes "-u x -p ******".
		return leftPart + " ******" + (spacePos > 0 ? " " + rest.substring(spacePos).trim() : "");
	}
	
	public static String getUsage(){
		return "\nusage: <options> <arguments>\n";
	}
	
	public static String removeQuotationsIfExist(String string){
		// Strips every double quote, including quotes inside the text, so a"b"c becomes abc.
		return string.replaceAll("\"", "");
	}
	
	/**
	 * Removes any number of nested surrounding quote pairs, either &quot; or '"', one pair per
	 * recursive call, so "\"&quot;x&quot;\"" becomes x. A string shorter than 2 is returned as it
	 * is.
	 */
	public static String removeAllSurroundingQuotationsXMLSafeIfExist(String string){
		if(string.length()<2){
			return string;
		}
		if(stringSurroundedWithXMLQuotations(string)){
			// A string that is exactly "&quot;" both starts and ends with it, and the substring
			// bounds then cross and throw.
			string = string.substring("&quot;".length(), string.length()-"&quot;".length());
			return removeAllSurroundingQuotationsXMLSafeIfExist(string);
		}
		if(stringSurroundedWithRegQuotations(string)){
			// Plain quote pairs come off one per call, so ""a"" becomes "a" and then a.
			return removeAllSurroundingQuotationsXMLSafeIfExist(string.substring(1, string.length()-1));
		}
		return string;
	}
	
	public static String trimAll(String string){
		while(!string.trim().equals(string)){
			string = string.trim();
		}
		return string;
	}
	
	private static boolean stringHasXMLQuotationHere(String s, int i){
		return s.startsWith("&quot;", i);
	}
	private static boolean stringStartWithXMLQuotation(String s){
		return s.startsWith("&quot;");
	}
	private static boolean stringEndWithXMLQuotation(String s){
		return s.endsWith("&quot;");
	}
	/**
	 * Matches either a plain quote or the start of an escaped &quot; at i; i must lie inside s
	 * because charAt is used.
	 */
	private static boolean stringHasQuotationHere(String s,int i){
		return s.charAt(i)=='"' || stringHasXMLQuotationHere(s, i);
	}
	private static boolean stringSurroundedWithXMLQuotations(String s){
		return stringStartWithXMLQuotation(s) && stringEndWithXMLQuotation(s);
	}
	private static boolean stringSurroundedWithRegQuotations(String s){
		// Needs a non-empty string; removeAllSurroundingQuotationsXMLSafeIfExist only calls it on
		// strings of length 2 or more.
		return s.charAt(0)=='"' && s.charAt(s.length()-1)=='"';
	}
	
	
	/**
	 * Returns the quoted run that starts at index, copied verbatim with its opening and closing
	 * markers, so its length equals the characters consumed. Either marker closes either one. An
	 * unclosed quote runs to the end of args; for example, in x "a b" y at index 2 the result is
	 * "a b" with both quotes.
	 */
	private static String getAllArgFromQuotation(String args, int index){
		String arg = "";
		if(stringHasXMLQuotationHere(args, index)){
			arg = arg + "&quot;";
			index = index + "&quot;".length();
		} else {
			arg = arg + '"';
			index++;
		}
		if(index>=args.length()){
			return arg;
		}
		while(!stringHasQuotationHere(args, index)){
			arg = arg + args.charAt(index);
			index++;
			if(index>=args.length()){
				return arg;
			}
		}
		if(stringHasXMLQuotationHere(args, index)){
			arg = arg + "&quot;";
			index = index + "&quot;".length();
		} else {
			arg = arg + '"';
			index++;
		}
		return arg;
	}
	/**
	 * Split String argument to argument list by space
	 * spaces that are between quotations will be a full argument
	 * @param args
	 * @return
	 */
	public static String[] splitArgsXMLSafe(String args){
		String arg = "";
		Vector<String> argsV = new Vector<String>();
		int i=0;
		while(i<args.length()){
			if(stringHasQuotationHere(args, i)){
				String restOfArg = getAllArgFromQuotation(args, i);
				// Moves i to the last character of the quoted run; the shared i++ at the loop
				// bottom then steps past it. For the run "a b" found at i=2 (length 5), i becomes
				// 6.
				i += restOfArg.length()-1;
				arg += restOfArg;
				if(i>=args.length()){
					argsV.add(arg);
					String[] a = new String[argsV.size()];
					return argsV.toArray(a);
				}
			} else {
				// Only a space outside quotes ends an argument, so quoted text stays joined to the
				// unquoted characters next to it: a"b c" is one argument.
				if(args.charAt(i)==' '){
					// An argument that is blank after removing spaces is dropped, so runs of
					// spaces never produce empty entries.
					if(!arg.replaceAll(" ","").equals("")){
						argsV.add(trimAll(arg));
					}
					arg = "";
				} else {
					arg += args.charAt(i);
				}
			}
			i++;
		}
		// The last argument has no following space to flush it, so it is added here.
		if(!arg.replaceAll(" ","").equals("")){
			argsV.add(arg);
		}
		String[] a = new String[argsV.size()];
		return argsV.toArray(a);
	}
	
	/**
	 * Split String argument to argument list by space
	 * spaces that are between quotations will be a full argument
	 * @param args
	 * @return
	 */
	public static String[] splitArgs(String args){
		// Same splitting as splitArgsXMLSafe but only for plain quotes, which are kept in the
		// result: x "a b" gives x and "a b" with its quotes.
		String arg = "";
		Vector<String> argsV = new Vector<String>();
		int i=0;
		while(i<args.length()){
			if(args.charAt(i)=='"'){
				arg += args.charAt(i);
				i++;
				// An unclosed quote makes the rest of the line the last argument: a "b gives a and
				// "b.
				if(i>=args.length()){
					argsV.add(arg);
					String[] a = new String[argsV.size()];
					return argsV.toArray(a);
				}
				while(args.charAt(i)!='"'){
					arg += args.charAt(i);
					i++;
					if(i>=args.length()){
						argsV.add(arg);
						String[] a = new String[argsV.size()];
						return argsV.toArray(a);
					}
				}
				arg += args.charAt(i);
			} else if(args.charAt(i)==' '){
				if(!arg.replaceAll(" ","").equals("")){
					argsV.add(trimAll(arg));
				}
				arg = "";
			} else {
				arg += args.charAt(i);
			}
			i++;
		}
		if(!arg.replaceAll(" ","").equals("")){
			argsV.add(arg);
		}
		String[] a = new String[argsV.size()];
		return argsV.toArray(a);
	}

	public static boolean hasOpenQuotations(String str)
	{
		return str.indexOf("\"")!=-1;
	}
	
	/**
	 * True only when at least two quotes exist. With none, the first index is -1, so the second
	 * search starts at 0 and finds nothing.
	 */
	public static boolean hasOpenAndCloseQuotations(String str)
	{
		int firstIndexOfOpenQuotations = str.indexOf("\"");
		int secondIndexOfOpenQuotations = str.indexOf("\"",firstIndexOfOpenQuotations+1);
		return secondIndexOfOpenQuotations!=-1;
	}
	
	public static String to3Dig(int num){
		// Zero-pads to three digits: 7 gives "007", 42 gives "042", and 1234 stays "1234".
		if (num<10) return "00"+num;
		if (num<100) return "0"+num;
		return ""+num;
	}
	
	/**
	 * 
	 * @param s1
	 * @param s2
	 * @return The Longest Common Prefix of the 2 params
	 */
	public static String LCP(String s1,String s2){
		// Only the overlapping length is compared, so when one string is a prefix of the other the
		// shorter one is returned; "volume" and "vol_x" give "vol".
		int len = s1.length()<s2.length()?s1.length():s2.length();
		if (len==0)
			return "";
		for (int i=0;i<len;i++){
			if (s1.charAt(i)!=s2.charAt(i))
				return i>0?s1.substring(0,i):"";
		}
		return s1.length()<s2.length()?s1:s2;
	}

	public static String findLcp(String[] strings)
	{
		// strings must hold at least one element. For pool_create, pool_delete and pool_list the
		// result narrows to "pool_".
		String lcp = strings[0];
		for (String str : strings)
			lcp = LCP(str,lcp);
		return lcp;
	}
	
	/**
	 * The purpose of this methods is to create a  String that will play the role as the system name if the IPs are given but the name of the system is't. 
	 */
	public static String createSystemName(CommandObject commandObject){
		// The name is "~~~" followed by the first three manager IPs, each ending in "~", with
		// empty slots for missing IPs; IPs a and b give "~~~a~b~~". The loop bound is the length
		// of "~~~", which is 3.
		String systemName = "~~~";
		for(int i=0; i<"~~~".length();i++){
			systemName += ((commandObject.getManagerIPs().size() > i ? commandObject.getManagerIPs().get(i):"") + "~");
		}
		return systemName;
	}
	/**
	 * Registers a system that was given by its IPs only, under the generated name from createSystemName,
	 * so that later commands using the same IPs find the same system.
	 * @param commandObject
	 */
	public static void addSystemName(CommandObject commandObject , String systemName){
		XIVSystems.getInstance().addSystem(systemName, commandObject.getManagerIPs(),"",commandObject.getFullConfPath());
	}
	
	private static void updateConfFileFromEnv(XcliManager xcliManager) {
		String confFfilePath;
		// A file named on the command line wins; XCLI_CONFIG_FILE is read only when none was
		// given.
		if (!xcliManager.commandObject.isUseFile()
				&& (confFfilePath = XIVProperties.getInstance()
						.getEnvironmentVariable("XCLI_CONFIG_FILE")) != null)
			xcliManager.commandObject.setFile(confFfilePath);
	}

	/**
	 * Returns true when the configuration file exists. If it is missing and the command neither
	 * adds a system nor gives IPs, it reports and fails. If it is missing while adding a system or
	 * giving IPs, it creates an empty file only when warnings are to be ignored; otherwise it
	 * reports and fails.
	 */
	private static boolean checkIfInitializationCanBeDone(XcliManager xcliManager) {
		File confPath = new File(xcliManager.commandObject.getFullConfPath());
		if (!confPath.exists()) {
			if (!xcliManager.commandObject.isAddSystem()
					&& (xcliManager.commandObject.getManagerIPs().isEmpty())) {
				log.info("File '" + xcliManager.commandObject.getFullConfPath() + "' does not exist.");
				xcliManager.println("File '" + xcliManager.commandObject.getFullConfPath()
						+ "' does not exist.");
			} else if (xcliManager.commandObject.shouldIgnoreWarning()) {
				try {
					confPath.createNewFile();
					return true;
				} catch (IOException e) {
					xcliManager.println("File '" + xcliManager.commandObject.getFullConfPath()
							+ "' does not exist. Check file name or create an empty file.");
					log.info("File '" + xcliManager.commandObject.getFullConfPath()
							+ "' does not exist. Check file name or create an empty file.");
					return false;
				}
			} else {
				xcliManager.println("File '" + xcliManager.commandObject.getFullConfPath()
						+ "' does not exist. Check file name or create an empty file.");
				log.info("File '" + xcliManager.commandObject.getFullConfPath()
						+ "' does not exist. Check file name or create an empty file.");
			}
			return false;
		}
		return true;
	}

	/**
	 * Intitialize configuration file.
	 * 
	 * @param xcliManager
	 * @return
	 */
	public static boolean initializeConfFile(XcliManager xcliManager) {
		// The environment fallback runs before isUseFile is tested, and systems are loaded only
		// after the file's existence is confirmed; without a file the call succeeds and loads
		// nothing.
		log.info("initializing conf file");
		updateConfFileFromEnv(xcliManager);

		if (xcliManager.commandObject.isUseFile()) {
			if (!checkIfInitializationCanBeDone(xcliManager))
				return false;
			XIVProperties.getInstance().buildSystemsFromFile(xcliManager.commandObject.getFullConfPath());
		}
		return true;
	}

	/**
	 * Returns the name the system is stored under, or null after printing a reason. A named system
	 * must already be configured. A system given only by IPs gets the generated name from
	 * createSystemName.
	 */
	public static String getSystemName(XcliManager xcliManager){
		if(xcliManager.commandObject.isWorkingSystem()){
			if(XIVSystems.getInstance().getSystem(null, xcliManager.commandObject.getMachine())!=null){
				return	XIVSystems.getInstance().getSystem(null, xcliManager.commandObject.getMachine()).getMachineName();
			} else{
				log.info("\nSystem does not appear in the Systems File, change the system name or use a diffrent Systems File");
				xcliManager.println("\nSystem does not appear in the Systems File, change the system name or use a diffrent Systems File");
				return null;
			}
		}
		
        String systemName = createSystemName(xcliManager.commandObject);
		if(xcliManager.commandObject.getManagerIPs().size() == 0){
			log.info("Invalid command (missing IPs): " + hidePassword(xcliManager.commandObject.getFullCommand()) + getUsage());
			xcliManager.println("Invalid command (missing IPs): " + xcliManager.commandObject.getFullCommand() + getUsage());
			return null;
		}
		// The generated name is registered only once, so later runs with the same IPs reuse that
		// entry and its stored active manager.
		if(XIVSystems.getInstance().getSystem(null, systemName)==null){
			addSystemName(xcliManager.commandObject, systemName);
		}
		return systemName;
	}
	
	/**
	 * Fills the user from XIV_XCLIUSER and the password from XIV_XCLIPASSWORD when they are not on
	 * the command line. It returns 5 for a missing user and 3 for a missing or rejected password,
	 * and 0 when both are present.
	 */
	public static int addUserPassToCommand(XcliManager xcliManager){
		if(!xcliManager.commandObject.isUseUser()){
			if(DEBUG_MODE){
				log.info("Command has no User. Check env variable XIV_XCLIUSER");
			}
			String userFromEnv;
			if((userFromEnv = XIVProperties.getInstance().getEnvironmentVariable("XIV_XCLIUSER"))!=null){
				xcliManager.commandObject.addUser(userFromEnv);
			} else {
				xcliManager.println("Missing user.");
				return STATUS_USER_MISSING;
			}
		}
		if(!xcliManager.commandObject.isUsePassword()){
			if(DEBUG_MODE){
				log.info("Command has no Password. Check env variable XIV_XCLIPASSWORD");
			}
			String passFromEnv;
			 // A password already flagged as bad fails here, before the environment variable is
			 // consulted.
			 if(xcliManager.commandObject.isBadPassword()) {
				 log.info(XIVProperties.getInstance().getMessageProperty("PASSWORD_INVALID", "6", "12"));
				 xcliManager.println(XIVProperties.getInstance().getMessageProperty("PASSWORD_INVALID", "6", "12"));
				 return STATUS_PASSWORD_MISSING;
			}else if((passFromEnv = XIVProperties.getInstance().getEnvironmentVariable("XIV_XCLIPASSWORD"))!=null){
					xcliManager.commandObject.addPass(passFromEnv);
			} else {
				log.info("Missing password.");
				xcliManager.println("Missing password.");
				return STATUS_PASSWORD_MISSING;
			}
		}
		return STATUS_COMMAND_OK;
	}
	
	private static SocketSessionCmds getSystemConnection(SocketSessionCmds systemConnection, String address, String proxy, int proxyPort){
		// A new session is created only when none is passed; makeNewConnection passes null so it
		// always gets a fresh one, on the second entry of Constants.REMOTE_SOCKET_PORT.
		if(systemConnection==null)
		{
			systemConnection = new SocketSessionCmds(address ,Constants.REMOTE_SOCKET_PORT[1],proxy,proxyPort,true,"Xcli");
		}
		return systemConnection;
	}
	
	public static String makeSpaceOfLength(int num){
		// Zero or negative num gives an empty string.
		String tab = "";
		while(num>0){
			tab += " ";
			num--;
		}
		return tab;
	}

	/**
	 * Reports only transport problems. An exception maps to STATUS_CONNECTION_FAILED. A null reply
	 * maps to STATUS_BAD_COMMAND while the session is still active, and to
	 * STATUS_CONNECTION_FAILED otherwise. Error codes inside the XML are checked later by
	 * checkForErrors.
	 */
	public static int sendCommand(XcliManager xcliManager){
		try{
			xcliManager.resultString = (String)xcliManager.systemConnection.runAdminCommand(xcliManager.commandObject);
		} catch(Exception e){
			return STATUS_CONNECTION_FAILED;
		}
		if(xcliManager.resultString==null){
			if(xcliManager.systemConnection.isActiveSession()){
				return STATUS_BAD_COMMAND;
			} else {
				return STATUS_CONNECTION_FAILED;
			}
		}
		
		// Both resultString and xmlResult are overwritten here, so any later sendCommand,
		// including the version_get probe, replaces the previous reply.
		xcliManager.xmlResult = XMLMachine.xmlParser.getXMLDoc(new StringReader(xcliManager.resultString));
		return STATUS_COMMAND_OK;
	}
	
	private static SocketSessionCmds repairConnection(XcliManager xcliManager, int managementNo){
		// activeManager is 1-based and wraps around: with 3 managers, 1 goes to 2, 2 to 3 and 3 to
		// 1.
		xcliManager.activeManager = ((xcliManager.activeManager % managementNo))+1;
		int i=0;
		// Tries at most managementNo-1 other managers after the one that failed. With a single
		// manager the loop breaks at once. Each connectionAnswers call sends a version_get, so
		// every check is a round trip.
		while(!connectionAnswers(xcliManager)){
			if(i>=managementNo-1){
				break;
			}
			makeNewConnection(xcliManager, getSystemName(xcliManager), managementNo);
			if(!connectionAnswers(xcliManager)){
				xcliManager.activeManager = ((xcliManager.activeManager % managementNo))+1;
			}
			i++;
		}
		xcliManager.waitingForConnectionToEstablish = false;
		if(connectionAnswers(xcliManager)){
			// Stores the manager that answered, so the next makeConnection for this system starts
			// with it.
			XIVSystems.getInstance().updateSystemActiveManager(getSystemName(xcliManager), xcliManager.activeManager);
		} else {
			xcliManager.println("");
			// The shorter message is used when the system has 3 IPs; with any other count the user
			// is also told to check that all IP addresses are defined.
			if(managementNo==3){
				printInnerError(xcliManager, "NO_CONNECTION", "No connection to the system.");
			} else {
				printInnerError(xcliManager, "NO_CONNECTION", "No connection to the system. Check if all IP addresses are defined.");
			}
			return null;
		}
		
		return xcliManager.systemConnection;
	}
	
	private static void makeNewConnection(XcliManager xcliManager, String systemName, int managementNo)
	{
		SystemConfiguration system = XIVSystems.getInstance().getSystem(null, systemName);
		String machineProxy = system.getProxyIP();
		int machineProxyPort = system.getProxyPort();
		
		// activeManager is 1-based while the machine IP list is indexed from 0, hence the -1.
		String machineIP = system.getMachineIP(xcliManager.activeManager-1);
		if(DEBUG_MODE){
			log.info("Command has " + managementNo + " managements");
		}
		try{
			if(DEBUG_MODE){
				log.info("Going to check manager num: " + xcliManager.activeManager + " IP:" + machineIP);
			}
			// Clearing the old session first makes getSystemConnection build a new one for the
			// newly chosen manager instead of returning the old one. If creation throws, the field
			// stays null and connectionAnswers treats it as not answering.
			xcliManager.systemConnection = null;
			xcliManager.systemConnection = getSystemConnection(xcliManager.systemConnection, machineIP, machineProxy, machineProxyPort);
		} catch(Exception e){
			//ignore
		}
	}
	
	/**
	 * @return true if the manager has a session that is active and answers version_get.
	 */
	private static boolean connectionAnswers(XcliManager xcliManager){
		return xcliManager.systemConnection != null && xcliManager.systemConnection.isActiveSession() && sendVersionGetCommand(xcliManager);
	}
	
	/**
	 * 
	 * @param xcliManager
	 * @return true if process hasn't failed
	 */
	public static boolean sendVersionGetCommand(XcliManager xcliManager){
		int rc;
		CommandObject xcliManagerCommandObject = xcliManager.commandObject;
		// The real command is swapped out only for the probe and restored right after it.
		// resultString and xmlResult still hold the version_get reply, so the caller must resend
		// its own command.
		xcliManager.commandObject = new CommandObject("version_get ", xcliManager.commandObject);
		
		rc = sendCommand(xcliManager);
		xcliManager.commandObject = xcliManagerCommandObject;
		
		if(rc==0){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Starts from the system's stored active manager and falls back to repairConnection when that
	 * manager does not answer. Returns null when the system cannot be resolved or no manager
	 * answers.
	 */
	public static SocketSessionCmds makeConnection(XcliManager xcliManager){
        String systemName = getSystemName(xcliManager);
        if (systemName==null){
        	log.info("Missing system IP or name.");
            xcliManager.println("Missing system IP or name.");
            return null;
        }
        xcliManager.activeManager = XIVSystems.getInstance().getSystem(null, systemName).getActiveManager();

        int managementNo = XIVSystems.getInstance().getSystem(null, getSystemName(xcliManager)).getMachineIPsCount();
        makeNewConnection(xcliManager, systemName, managementNo);
        if(!connectionAnswers(xcliManager)){
        	return repairConnection(xcliManager, managementNo);
        }
        return xcliManager.systemConnection;
	}

	/**
	 * cliList is a comma-separated allow list, and a missing or empty list allows every command.
	 * Entries must match exactly, without trimming, so a list "a, b" does not allow "b". When a
	 * list exists, it is also inserted into commandObject as the legal-commands option on every
	 * call.
	 */
	public static boolean isCommandSupported(CommandObject commandObject, String command) {
		String supportedList = XIVProperties.getInstance().getProperty("cliList");
		if (Util.isEmpty(supportedList)) {
			return true;
		}
		commandObject.insertOptionIntoCommand("legal-commands", supportedList);
		String[] supportedCommands = supportedList.split(",");

		for (int i = 0; i < supportedCommands.length; i++) {
			if (supportedCommands[i].equals(command)) {
				return true;
			}
		}

		return false;
	}
	
	public static boolean checkForYNWarnings(Object xmlResult){
		Object commandElement = XMLMachine.getCommandElement(xmlResult);
		if(XMLMachine.getIfXMLWarning(commandElement)){
			return true;
		}
		return false;
	}
	
	/**
	 * Each child of the return element must have a name child with a value attribute. If any child
	 * lacks one, the whole result is null, and it is also null when there is no return element.
	 */
	public static String[] producePossibleArgsList(Object xmlResult){
		Object commandElement = XMLMachine.getCommandElement(xmlResult);
		Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
		if(returnElement!=null){
			List argList = XMLMachine.xmlParser.getAllSonElements(returnElement);
			String []arguments = new String[argList.size()];
			for(int i=0; i<argList.size(); i++){
				Object oneArgumentsElement = argList.get(i);
				oneArgumentsElement = XMLMachine.xmlParser.getFirstChildElement(oneArgumentsElement, "name");
				arguments[i] = XMLMachine.xmlParser.getElementAttributeValue(oneArgumentsElement, "value");
				if(arguments[i]==null){
					return null;
				}
			}
			return arguments;
		}
		return null;
	}
	
	public static String ToCsv(String[] args){
		// Joins values with commas and no quoting. An empty string contributes no comma while
		// nothing has been written yet, so "" and "b" give "b".
		String csvArgs = "";
		for(String arg:args){
			if(!csvArgs.equals("")){
				csvArgs += ",";
			}
			csvArgs += arg;
		}
		return csvArgs;
	}
	
	/**
	 * Adds the code units of each pair of characters into one character; for example, codes 30 and
	 * 35 give code 65. data must have even length, or charAt(i+1) throws on the last step.
	 */
	public static String openXmlSentData(String data){
		String openData = "";
		int i=0;
		for(; i<data.length(); i++,i++){
			openData+=((char)(data.charAt(i)+data.charAt(i+1)));
		}
		return openData;
	}
	
	/**
	 * Returns the value attribute of return/fragment from the reply.
	 */
	public static String getLogFileDataFromXmlResult(Object xmlResult){
		String fileSize;
		Object commandElement = XMLMachine.getCommandElement(xmlResult);
		Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
		Object returnFileSizeElement = XMLMachine.xmlParser.getFirstChildElement(returnElement, "fragment");
		fileSize = XMLMachine.xmlParser.getElementAttributeValue(returnFileSizeElement, "value");
		return fileSize;
	}
	
	public static int getLogFileSizeFromXmlResult(Object xmlResult){
		String fileSize;
		Object commandElement = XMLMachine.getCommandElement(xmlResult);
		Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
		Object returnFileSizeElement = XMLMachine.xmlParser.getFirstChildElement(returnElement, "file_size");
		fileSize = XMLMachine.xmlParser.getElementAttributeValue(returnFileSizeElement, "value");
		// A missing or non-numeric file_size value throws NumberFormatException.
		return Integer.valueOf(fileSize);
	}
	
	
	/**
	 * Follows return/command/argument/values. The result is null when values is absent or when any
	 * listed value lacks its value attribute.
	 */
	public static String[] produceArgumentDefualtValsList(Object xmlResult){
		Object commandElement = XMLMachine.getCommandElement(xmlResult);
		Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
		Object returnCommandElement = XMLMachine.xmlParser.getFirstChildElement(returnElement, "command");
		Object returnArgument = XMLMachine.xmlParser.getFirstChildElement(returnCommandElement, "argument");
		Object valuesArgument = XMLMachine.xmlParser.getFirstChildElement(returnArgument, "values");
		if(valuesArgument!=null){
			List valsList = XMLMachine.xmlParser.getAllSonElements(valuesArgument);
			String []Options = new String[valsList.size()];
			for(int i=0; i<valsList.size(); i++){
				Object oneCommandElement = valsList.get(i);
				Options[i] = XMLMachine.xmlParser.getElementAttributeValue(oneCommandElement, "value");
				if(Options[i]==null){
					return null;
				}
			}
			return Options;
		}
		return null;

	}
	
	
	/**
	 * Each entry takes the row's name value and falls back to component_id; an entry stays null
	 * when a row has neither.
	 */
	public static String[] produceArgumentsList(Object xmlResult){
		Object commandElement = XMLMachine.getCommandElement(xmlResult);
		Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
		if(returnElement!=null){
			List argList = XMLMachine.xmlParser.getAllSonElements(returnElement);
			String []Options = new String[argList.size()];
			for(int i=0; i<argList.size(); i++){
				Object oneCommandElement = argList.get(i);
				Options[i] = XMLMachine.xmlParser.getElementSonValueAtt(oneCommandElement, "name");
				if(Options[i]==null)
					Options[i] = XMLMachine.xmlParser.getElementSonValueAtt(oneCommandElement, "component_id");
			}
			return Options;
		}
		return null;
	}
	
	/**
	 * Returns the value of the first entry for which the lookup for "system_name" finds anything,
	 * or null when none matches.
	 */
	public static String produceSystemName(Object xmlResult){
		Object commandElement = XMLMachine.getCommandElement(xmlResult);
		Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
		List configList = XMLMachine.xmlParser.getAllSonElements(returnElement);
		for(Object configObj:configList){
			if(XMLMachine.xmlParser.getElementChildrenObjectsBasedAttributeValue(configObj, "value", "system_name").size()>0){
				return XMLMachine.xmlParser.getElementSonValueAtt(configObj, "value");
			}
		}
		return null;
	}
	
	public static TreeSet<CommandDetail> produceHelpDetails(Object xmlResult){
		Object commandElement = XMLMachine.getCommandElement(xmlResult);
		Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
		List commandList = XMLMachine.xmlParser.getAllSonElements(returnElement);
		// Ordered by name, so the help list comes out alphabetically and a later entry with an
		// already-seen name is not added.
		TreeSet<CommandDetail> commandDetails = new TreeSet<CommandDetail>(new Comparator<CommandDetail>()
		{
		    @Override
		    public int compare(CommandDetail o1, CommandDetail o2) {
		        return o1.name.compareTo(o2.name);
		    }
		});
		for(int i=0; i<commandList.size(); i++){
			Object oneCommandElement = commandList.get(i);
			CommandDetail command  = new CommandDetail();
			try{
				String valueAttribute = XMLMachine.xmlParser.getElementAttributeValue(oneCommandElement, "value");
				// Children with a non-empty value attribute are not command entries and are
				// skipped. A lookup that throws is ignored, and the element is then treated as a
				// command.
				if(valueAttribute!=null && valueAttribute.length()>0){
					continue;
				}
			} catch(Exception e){

			}
			// id is the position in the raw child list, so skipped children leave gaps in the
			// numbering.
			command.id = i;
			command.name = command.description = XMLMachine.xmlParser.getElementSonValueAtt(oneCommandElement, "name");
			command.syntax = command.description = XMLMachine.xmlParser.getElementSonValueAtt(oneCommandElement, "syntax");
			// fields are separated by two spaces in the reply, and access_control by commas.
			command.fields = XMLMachine.xmlParser.getElementSonValueAtt(oneCommandElement, "fields").split("  ");
			command.accessControl = XMLMachine.xmlParser.getElementSonValueAtt(oneCommandElement, "access_control").split(",");
			command.category = XMLMachine.xmlParser.getElementSonValueAtt(oneCommandElement, "category");
			command.description = XMLMachine.xmlParser.getElementSonValueAtt(oneCommandElement, "description");
			commandDetails.add(command);
		}
		return commandDetails;
	}
	
	/**
	 * A warning is checked before the return code, so a warning reply fails even when rc is 0. In
	 * the default format, printWarning prompts the user with a yes/no question.
	 */
	public static int checkForErrors(XcliManager xcliManager){
		Object commandElement = XMLMachine.getCommandElement(xcliManager.xmlResult);
		int rc = XMLMachine.getXMLrc(commandElement);
		if(XMLMachine.getIfXMLWarning(commandElement)){
			printWarning(xcliManager, commandElement);
			return STATUS_COMMAND_FAILED;
		}
		if(rc!=0){
			printError(xcliManager, commandElement);
			return STATUS_COMMAND_FAILED;
		}
		return STATUS_COMMAND_OK;
	}
	
	/**
	 * Makes the same decision as checkForErrors but prints nothing.
	 */
	public static int checkForErrorsWithOutOutput(CommandObject commandObject, Object xmlResult){
		Object commandElement = XMLMachine.getCommandElement(xmlResult);
		int rc = XMLMachine.getXMLrc(commandElement);
		if(XMLMachine.getIfXMLWarning(commandElement)){
			return STATUS_COMMAND_FAILED;
		}
		if(rc!=0){
			return STATUS_COMMAND_FAILED;
		}
		return STATUS_COMMAND_OK;
	}
	
	/**
	 * Maps the reply code string to a status. The delete-pool confirmation returns 1, the same
	 * value as STATUS_COMMAND_FAILED, and any unlisted code counts as OK.
	 */
	public static int checkWhichError(CommandObject commandObject, Object xmlResult){
		int commandReturn = STATUS_COMMAND_OK;
		Object commandElement = XMLMachine.getCommandElement(xmlResult);
		String returnCode = XMLMachine.getXMLCommandCode(commandElement);
		
		if(returnCode.equals(ERROR_DELETE_CODE))
		{
			return 1;
		}
		else if(returnCode.equals(ERROR_FORBIDDEN_CODE))
		{
			return STATUS_NOT_ALLOWED_COMMAND;
		}
		else if (returnCode.equals(ILLEGAL_VALUE))
		{
			return STATUS_ILLEGAL_VALUE_ERROR;
		}
		else if (returnCode.equals(ERROR_PASSWORD_CODE))
		{
			return STATUS_BAD_PASSWORD;
		}
		else if (returnCode.equals(ERROR_USERNAME_CODE))
		{
			return STATUS_USER_MISSING;
		} 
		else if (returnCode.equals(NO_ERROR_CODE))
		{
			return STATUS_COMMAND_OK;
		}
		else if(returnCode.equals(MISSING_ARGUMENTS_CODE))
		{
			return STATUS_MISSING_ARGUMENTS;
		}
		return commandReturn;
	}
	
	
	public static String addQuote(String element){
		// Inner quotes are left as they are, so a"b becomes "a"b".
		return "\"" + element + "\"";
	}

	/**
	 * Checks in order: errors and warnings, then a reply without a header (printed as a plain
	 * success with any return tree), then an empty return list, and finally the format-specific
	 * table. In CSV and table formats, a requested field missing from the header prints a message
	 * and returns STATUS_BAD_COMMAND.
	 */
	public static int printResult(XcliManager xcliManager){
		userHeaders =  xcliManager.commandObject.getAttributes();
		String badField;
		Object commandElement = XMLMachine.getCommandElement(xcliManager.xmlResult);
		if(checkForErrors(xcliManager)!=STATUS_COMMAND_OK){
			return STATUS_COMMAND_FAILED;
		}
		if(!isHeadersIncluded(commandElement)){
			printOK(xcliManager, commandElement);
			return STATUS_COMMAND_OK;
		}
		Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
		if(returnElement==null || XMLMachine.xmlParser.getAllSonElements(returnElement).size()==0){
			printEmptyList(xcliManager, commandElement);
			return STATUS_COMMAND_OK;
		}
		
		switch(xcliManager.commandObject.getFormat()){
			case CommandObject.FORMAT_XML :{
				printXMLRootStart(xcliManager, commandElement);
				// The offset 9 is the length of "<return>" plus one, so the character right after
				// the opening tag is dropped as well; in XML format only the inner content of the
				// return element is printed, with &#60; and &#62; turned back into angle brackets.
				xcliManager.resultString = xcliManager.resultString.substring(xcliManager.resultString.indexOf("<return>")+9);
				xcliManager.resultString = xcliManager.resultString.substring(0,xcliManager.resultString.indexOf("</return>"));
				xcliManager.resultString = xcliManager.resultString.replaceAll("&#60;","<");
				xcliManager.resultString = xcliManager.resultString.replaceAll("&#62;",">");
				xcliManager.println(xcliManager.resultString);
				printXMLRootEnd(xcliManager);
				break;
			}
			case CommandObject.FORMAT_CSV :{
				if((badField = setHeadersStrings(commandElement))!=null){
					xcliManager.println(addQuote("Field '" + badField + "' does not exist."));
					return STATUS_BAD_COMMAND;
				}
				printCSV(returnElement, xcliManager);
				break;
			}
			default: {
				if((badField = setHeadersStrings(commandElement))!=null){
					xcliManager.println(addQuote("Field '" + badField + "' does not exist."));
					return STATUS_BAD_COMMAND;
				}
				printUser(returnElement, xcliManager);
				break;
			}
		}
		return STATUS_COMMAND_OK;
	}

	public static void printHelp(){
		BufferedReader br;
		try {
			// The help text is read from xcli-help.txt under the install path and written straight
			// to standard output, not through xcliManager.
			br = new BufferedReader(new FileReader(XIVProperties.installPropertiesPath + "xcli-help.txt"));
		    String line;
	    
		    while((line = br.readLine()) != null) {
		    	System.out.println(line);
		    }
		} catch (FileNotFoundException e) {
			System.out.println("Couldn't find xcli help. Please, reinstall the xcli application");
			
		} catch (IOException e) {
			System.out.println("Problem in reading xcli help. Please, reinstall the xcli application");
		}
		

	}
	
	/**
	 * For client-side errors whose code and text are given directly rather than taken from a
	 * reply. Without a commandObject the format is unknown, so plain text is printed.
	 */
	public static void printInnerError(XcliManager xcliManager, String error, String description){
		log.info("Error:   " + error + ", Details: " + description);
		if(xcliManager.commandObject == null){
			xcliManager.println("Error:   " + error + "\n" +
					 "Details: " + description);
			return;
		}
		switch(xcliManager.commandObject.getFormat()){
			case CommandObject.FORMAT_XML :{
				// The error string itself is passed, and printXMLRootStart prints it as the STATUS
				// when it sees a String.
				printXMLRootStart(xcliManager, error);
				xcliManager.println("    <DESCRIPTION>" + description + "</DESCRIPTION>");
				printXMLRootEnd(xcliManager);
				break;
			}
			case CommandObject.FORMAT_CSV :{
				xcliManager.println(addQuote(error) + "," + addQuote(description));
				break;
			}
			default: {
				xcliManager.println("Error:   " + error + "\n" +
						 "Details: " + description);
				break;
			}
		}
	}
	
	/**
	 * Prints the reply's code and message in the command's output format.
	 */
	public static void printError(XcliManager xcliManager, Object commandElement){
		log.info("Error:   " + XMLMachine.getXMLcode(commandElement) + ", Details: " + XMLMachine.getXMLmsg(commandElement));
		switch(xcliManager.commandObject.getFormat()){
			case CommandObject.FORMAT_XML :{
				printXMLRootStart(xcliManager, commandElement);
				xcliManager.println("    <DESCRIPTION>" + XMLMachine.getXMLmsg(commandElement) + "</DESCRIPTION>");
				printXMLRootEnd(xcliManager);
				break;
			}
			case CommandObject.FORMAT_CSV :{
				xcliManager.println(addQuote(XMLMachine.getXMLcode(commandElement)) + "," + addQuote(XMLMachine.getXMLmsg(commandElement)));
				break;
			}
			default: {
				xcliManager.println("Error:   " + XMLMachine.getXMLcode(commandElement) + "\n" +
						 "Details: " + XMLMachine.getXMLmsg(commandElement));
				break;
			}
		}
	}
	
	private static void printWarning(XcliManager xcliManager, Object commandElement){
		log.info("Warning:   " + XMLMachine.getXMLcode(commandElement));
		switch(xcliManager.commandObject.getFormat()){
			case CommandObject.FORMAT_XML: {
				printXMLRootStart(xcliManager, commandElement);
				xcliManager.println("    <DESCRIPTION>" + XMLMachine.getXMLmsg(commandElement) + "</DESCRIPTION>");
				printXMLRootEnd(xcliManager);
				break;
			}
			case CommandObject.FORMAT_CSV: {
				xcliManager.println(addQuote(XMLMachine.getXMLcode(commandElement)) + "," +
						addQuote(XMLMachine.getXMLmsg(commandElement)));
				break;
			}
			default: {
				// In the default format the warning code is shown as a yes/no prompt rather than
				// printed with its message.
				xcliManager.promptYNQuestion("Warning:   " + XMLMachine.getXMLcode(commandElement));
				break;
			}
		}
	}

	private static void printOKReturnElement(Object commandElement, XcliManager xcliManager){
		Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
		// Replies without a return element print nothing beyond the success line.
		if(returnElement==null){
			return;
		}
		printReturnElementRecursive(returnElement, xcliManager, "");
	}
	/**
	 * Returns whether parentElement had children. In XML format this decides whether a closing tag
	 * follows: a child with a value prints as <x value="1"/>, a child without one opens <x>, and
	 * </x> is printed only if it had children. Each level adds three spaces of indent.
	 */
	private static boolean printReturnElementRecursive(Object parentElement, XcliManager xcliManager, String indent){
		List childs = XMLMachine.xmlParser.getAllSonElements(parentElement);
		for(int i=0; i<childs.size(); i++){
			Object oneChile = childs.get(i);
			String childName = XMLMachine.xmlParser.getElementName(oneChile);
			String childValue = XMLMachine.xmlParser.getElementAttributeValue(oneChile, "value");
			if(xcliManager.commandObject.getFormat() == CommandObject.FORMAT_XML){
				xcliManager.println(indent + "<" + childName + (childValue == null ? ">" : (" value=\"" + childValue + "\"/>")));
				if(printReturnElementRecursive(oneChile, xcliManager, indent + "   "))
					xcliManager.println(indent + "</" + childName + ">");
			} else if(xcliManager.commandObject.getFormat() == CommandObject.FORMAT_CSV){
				xcliManager.println(indent + childName + (childValue == null ? "" : ("=" + childValue)) + ",");
				printReturnElementRecursive(oneChile, xcliManager, indent + "   ");
			} else {
				xcliManager.println(indent + childName + (childValue == null ? "" : ("=" + childValue)));
				printReturnElementRecursive(oneChile, xcliManager, indent + "   ");
			}
		}
		return childs.size()>0;
	}
	
	private static void printOK(XcliManager xcliManager, Object commandElement){
		switch(xcliManager.commandObject.getFormat()){
			case CommandObject.FORMAT_XML: {
				printXMLRootStart(xcliManager, commandElement);
				printOKReturnElement(commandElement, xcliManager);
				printXMLRootEnd(xcliManager);
				break;
			}
			case CommandObject.FORMAT_CSV: {
				xcliManager.println(addQuote("OK"));
				printOKReturnElement(commandElement, xcliManager);
				break;
			}
			default: {
				xcliManager.println("Command executed successfully.");
				printOKReturnElement(commandElement, xcliManager);
				break;
			}
		}
	}
	
	private static void printEmptyList(XcliManager xcliManager, Object commandElement){
		switch(xcliManager.commandObject.getFormat()){
			case CommandObject.FORMAT_XML: {
				printXMLRootStart(xcliManager, commandElement);
				xcliManager.println("    <DESCRIPTION>" +
						XMLMachine.getXMLemptyTableMsg(commandElement) + "</DESCRIPTION>");
				printXMLRootEnd(xcliManager);
				break;
			}
			case CommandObject.FORMAT_CSV: {
				xcliManager.println(addQuote(XMLMachine.getXMLemptyTableMsg(commandElement)));
				break;
			}
			default: {
				xcliManager.println(XMLMachine.getXMLemptyTableMsg(commandElement));
				break;
			}
		}
	}
	
	private static void printCSV(Object returnElement, XcliManager xcliManager){
		String oneCSVrow;
		List dataList = XMLMachine.xmlParser.getAllSonElements(returnElement);
		String value;
		
		// Prints the header row first, then one quoted row per data element.
		printCSVHeaders(xcliManager);
		for(int i=0; i<dataList.size(); i++){
			Object oneDataElement = dataList.get(i);
			try{
				String valueAttribute = XMLMachine.xmlParser.getElementAttributeValue(oneDataElement, "value");
				// Elements with a non-empty value attribute are not data rows and are skipped. A
				// null value throws inside the try and is ignored, so such elements are printed.
				if(valueAttribute.length()>0){
					continue;
				}
			} catch(Exception e){

			}
			oneCSVrow = "";
			for(int j=0; j<headerFields.length; j++){
				String headerField = headerFields[j];
				value = getDataFromDataElementByHeader(oneDataElement, headerField);
				value = value==null?"":value;
				oneCSVrow += "," + addQuote(value) ;
			}
			// substring(1) drops the leading comma, which assumes at least one column.
			xcliManager.println(oneCSVrow.substring(1));
		}
	}
	
	private static void printXMLRootStart(XcliManager xcliManager, Object commandElement){
		String command = xcliManager.commandObject.getFullCommand().trim();
		// Unlike hidePassword, this needs passPos > 0, so a "-p" at the very start of the command
		// is left unmasked. Text that merely holds "-p", such as a user name, is kept.
		int passPos = (" " + command).indexOf(" -p ");
		if(passPos>0){
			String leftPart = command.substring(0,passPos+2);
			command = command.substring(passPos+2).trim();
		    passPos = command.indexOf(" ");
			if(passPos>0){
				command = command.substring(passPos).trim();
			}
			command = leftPart + " ****** " + command;
		}
		
		// The STATUS is commandElement itself when printInnerError passed a String, and otherwise
		// the code read from the reply. With masking, "-u x -p secret vol_list" appears as "-u x
		// -p ****** vol_list".
		xcliManager.println("<XCLIRETURN STATUS=\"" +
				(commandElement.getClass().equals("".getClass())?commandElement/* error code given as a string */:
					XMLMachine.getXMLcode(commandElement)) +
				"\" COMMAND_LINE=\"" + command + "\">\n" +
				"  <OUTPUT>");
	}
	
	private static void printXMLRootEnd(XcliManager xcliManager){
		xcliManager.println("  </OUTPUT>\n" + "</XCLIRETURN>");
	}
	
	public static boolean isChar(int inputChar)
	{
		// Rejects 65535 and every code below 32.
		return ((inputChar!=65535)&&(inputChar>31));
	}
	
	public static String pruduceAsterisksString(String string)
	{
		String asterisksString = "";
		for(int i=0;i<string.toCharArray().length;i++)
		{
			asterisksString += "*";
		}
		return asterisksString;
	}
	
	private static void printUser(Object returnElement, XcliManager xcliManager){
		String oneRow;
		List dataList = XMLMachine.xmlParser.getAllSonElements(returnElement);
		String value;
		
		// Widths are computed over all rows before anything is printed, so the header and every
		// row share the same column alignment.
		setColumnsWidths(dataList, xcliManager);
		printHeaders(xcliManager);
		for(int i=0; i<dataList.size(); i++){
			Object oneDataElement = dataList.get(i);
			try{
				String valueAttribute = XMLMachine.xmlParser.getElementAttributeValue(oneDataElement, "value");
				// Same skip rule as printCSV: rows with a non-empty value attribute are left out.
				if(valueAttribute.length()>0){
					continue;
				}
			} catch(Exception e){

			}
			oneRow = "";
			for(int j=0; j<headerFields.length; j++){
				String headerField = headerFields[j];

				value = getDataFromDataElementByHeader(oneDataElement, headerField);
				value = value==null?"":value;
				
				// Each cell is padded with spaces up to its column width; a value already that
				// wide is printed unpadded.
				oneRow += addFollowingChar(xcliManager,value, columnsWidths[j], " ");
			}
			xcliManager.println(oneRow);
		}
	}
	private static void printCSVHeaders(XcliManager xcliManager){
		String headers = "";
		// Prints the display names, not the field paths.
		for(int i=0; i<headerValues.length; i++){
			headers += "," + addQuote(headerValues[i]);
		}
		xcliManager.println(headers.substring(1));
	}
	
	private static void printHeaders(XcliManager xcliManager){
		String headers = "";
		for(int i=0; i<headerValues.length; i++){
			headers += addFollowingChar(xcliManager,headerValues[i], columnsWidths[i], " ");
		}
		xcliManager.println(headers);
	}
	
	private static String addFollowingChar(XcliManager xcliManager,String string, int width, String adding){
		// Pads until the width, in getStringWidth units, reaches width. adding must have a
		// positive width for the loop to end.
		while(xcliManager.getStringWidth(string)<width){
			string += adding;
		}
		return string;
	}
	private static boolean isNumber(String number){
		// True only for one or more digits 0-9, so "", "-1" and "1.5" are false.
		return number.matches("\\d+");
	}
	/**
	 * Rejoins two adjacent numeric parts that a split on dots broke apart, so a decimal survives:
	 * a, 1, 5, b gives a, 1.5, b. The last part is always copied by the final assignment.
	 */
	private static String[] chackIfSeperatedRealNumber(String []parts){
		int fixedLength = parts.length;
		for(int i=0; i<parts.length-1; i++){
			if(isNumber(parts[i]) && isNumber(parts[i+1])){
				fixedLength--;
			}
		}
		String[] fixedParts = new String[fixedLength];
		int j=0;
		for(int i=0; i<parts.length-1; i++){
			if(isNumber(parts[i]) && isNumber(parts[i+1])){
				fixedParts[j++] = parts[i++] + "." + parts[i];
			} else {
				fixedParts[j++] = parts[i];
			}
		}
		fixedParts[fixedParts.length-1] = parts[parts.length-1];
		return fixedParts;
	}
	private static String[] seperateStringByDots(String string) {
		String regex ="\\.";
		// The dot is escaped because split takes a regular expression.
		String[] headerParts = string.split(regex);
		return chackIfSeperatedRealNumber(headerParts);
	}
	
	/**
	 * A plain header reads the value of the child with that name. A dotted header is a path: a
	 * name followed by a number picks, among the children of that name, the one whose id attribute
	 * equals the number. So "disk.2.size" reads size under the disk with id 2, and "disk.2"
	 * returns that disk's value attribute.
	 */
	public static String getDataFromDataElementByHeader(Object oneDataElement, String header){
		String[] headerParts;
		String attr;
		if(header.contains(".")){
			// Two numbers in a row are rejoined as a decimal, so "x.1.5" becomes x and 1.5, and
			// 1.5 is looked up as a name.
			headerParts = seperateStringByDots(header);
			for(int i=0; i<headerParts.length; i++){
				if(i>=headerParts.length-1){
					return XMLMachine.xmlParser.getElementSonValueAtt(oneDataElement, headerParts[i]);
				} else {
					if(isNumber(headerParts[i+1])){
						int value = Integer.valueOf(headerParts[i+1]);
						for(Object elementObj:XMLMachine.xmlParser.getAllSonElements(oneDataElement, headerParts[i])){
							if(Integer.valueOf(XMLMachine.xmlParser.getElementAttributeValue(elementObj, "id")) == value){
								i++;
								if(i<headerParts.length-1){
									oneDataElement = elementObj;
									continue;
								} else {
									attr = XMLMachine.xmlParser.getElementAttributeValue(elementObj, "value");
									return attr;
								}
							}
						}
					} else {
						// A name not followed by a number descends to the first child with that
						// name.
						oneDataElement = XMLMachine.xmlParser.getFirstChildElement(oneDataElement, headerParts[i]);
					}
				}
			}
			// A dotted path that finds nothing gives "", while a plain header can give null.
			return "";
		} else {
			attr = XMLMachine.xmlParser.getElementSonValueAtt(oneDataElement, header);
			return attr;
		}
	}
	
	private static void setColumnsWidths(List dataList, XcliManager xcliManager){
		// Each column starts at its header's width plus the gap. With a header "Name" and a space
		// width of 1 that is 4+3=7; a value of width 10 then widens it to 13.
		columnsWidths = new int[headerValues.length];
		for(int i=0; i<headerValues.length; i++){
			columnsWidths[i] = xcliManager.getStringWidth(headerValues[i]) + columnsGap*xcliManager.getStringWidth(" "); // the columnsGap spaces keep a gap between the columns
		}
		for(int i=0; i<dataList.size(); i++){
			Object oneDataElement = dataList.get(i);
			try{
				String valueAttribute = XMLMachine.xmlParser.getElementAttributeValue(oneDataElement, "value");
				if(valueAttribute.length()>0){
					continue;
				}
			} catch(Exception e){

			}
			for(int j=0; j<headerFields.length; j++){
				String headerField = headerFields[j];
				String value = getDataFromDataElementByHeader(oneDataElement, headerField);
				int fieldLength = xcliManager.getStringWidth(value==null?"":value);
				if(fieldLength + 1 > columnsWidths[j]){
					columnsWidths[j] = fieldLength + columnsGap*xcliManager.getStringWidth(" "); // the columnsGap spaces keep a gap between the columns
				}
			}
		}
	}
	
	/**
	 * A header element marks a tabular reply; without one, printResult treats the reply as a plain
	 * success.
	 */
	private static boolean isHeadersIncluded(Object commandElement){
		Object headerElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "header");
		return headerElement!=null;
	}
	
	/**
	 * Fills headerFields and headerValues and returns the first requested field that the reply
	 * lacks, or null. With no requested columns, or just "all", every column is used in reply
	 * order; otherwise the user's order is kept, with display names from the matching columns.
	 */
	private static String setHeadersStrings(Object commandElement){
		int numberOfColumns;
		Object headerElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "header");
		if(headerElement==null){
			return null;
		}
		List columnList = XMLMachine.xmlParser.getAllSonElements(headerElement, "column");
		if(userHeaders.length == 0){
			numberOfColumns = columnList.size();
		} else if(userHeaders.length==1 && userHeaders[0].equals("all")){
			numberOfColumns = columnList.size();
			userHeaders = new String[0];
		} else {
			numberOfColumns = userHeaders.length;
		}
		headerFields = new String[numberOfColumns];
		headerValues = new String[numberOfColumns];
		if(userHeaders.length>0){
			for(int i=0; i<userHeaders.length; i++){
				Object headerIncluded;
				if((headerIncluded = getHeaderElement(columnList, userHeaders[i]))==null){
					return userHeaders[i];
				}
				headerFields[i] = userHeaders[i];
				headerValues[i] = XMLMachine.xmlParser.getElementSonValueAtt(headerIncluded, "name");
			}
		} else {
			for(int i=0; i<columnList.size(); i++){
				headerFields[i] = XMLMachine.xmlParser.getElementSonValueAtt(columnList.get(i), "field");
				headerValues[i] = XMLMachine.xmlParser.getElementSonValueAtt(columnList.get(i), "name");
			}
		}
		return null;
	}
	
	/**
	 * Returns the first column whose field value equals fieldIncluded exactly, or null when none
	 * does.
	 */
	private static Object getHeaderElement(List columnList, String fieldIncluded){
		for(int i=0; i<columnList.size(); i++){
			String field = XMLMachine.xmlParser.getElementSonValueAtt(columnList.get(i), "field");
			if(field.equals(fieldIncluded)){
				return columnList.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Refuses commands outside the allow list. On a connection failure it reconnects once and
	 * resends, and the resend is needed because the reconnect's version_get probe replaced the
	 * reply. A failed resend returns STATUS_BAD_COMMAND.
	 */
	private static int performXCLICommand(XcliManager xcliManager){
		if(!isCommandSupported(xcliManager.commandObject, xcliManager.commandObject.getCommand())){
			printInnerError(xcliManager, "Command isn't valid", "Command '" + xcliManager.commandObject.getCommand() + "' not allowed from this client.");
			return STATUS_NOT_ALLOWED_COMMAND;
		}
		
		switch(sendCommand(xcliManager)){
			case STATUS_CONNECTION_FAILED:{
				xcliManager.systemConnection = makeConnection(xcliManager);
				if(xcliManager.systemConnection==null || !xcliManager.systemConnection.isActiveSession()){
					return STATUS_CONNECTION_FAILED;
				} else {
					if(sendCommand(xcliManager)!=STATUS_COMMAND_OK){
						return STATUS_BAD_COMMAND;
					}
				}
				break;
			}
			case STATUS_BAD_COMMAND:{
				printInnerError(xcliManager, "Command isn't valid", "Command '" + xcliManager.commandObject.getFullCommand() + "' isn't valid.");
				return STATUS_BAD_COMMAND;
			}
		}
		return printResult(xcliManager);
	}
	
	/**
	 * Gets a script file name and returns all the commands in the file
	 * @param xcliManager
	 * @return
	 */
	private static Vector<String> getAllCommadsFromScript(XcliManager xcliManager){
		Vector<String> commands = new Vector<String>();
		BufferedReader br;
		String command = null;
		try {
			br =  new BufferedReader(new FileReader(xcliManager.commandObject.getFullScriptPath()));
		    while((command = br.readLine()) != null) {
		    	// Blank lines are skipped; other lines are kept exactly as read, without trimming.
		    	if(command.trim().equals("")){
		    		continue;
		    	}
		    	commands.add(command);
		    }
		    return commands;
		} catch (FileNotFoundException e) {
			printInnerError(xcliManager, "No Script", "Script file wasn't found: " + xcliManager.commandObject.getFullScriptPath());
			return null;
		} catch (IOException e) {
			printInnerError(xcliManager, "Reading Error", "Problems while reading from Script File " + xcliManager.commandObject.getFullScriptPath());
			return null;
		}
	}
	
	/**
	 * Runs the script's lines in order, each as a command built from the script's CommandObject,
	 * and stops at the first non-zero status, returning it. An unreadable script returns 9, the
	 * value of STATUS_INTERNAL_ERROR.
	 */
	private static int performXCLICommands(XcliManager xcliManager){
		Vector<String> commands;
		int rc;
		CommandObject scriptCommandObject = xcliManager.commandObject;
		commands = null;
		if((commands = getAllCommadsFromScript(xcliManager))==null){
			return 9;
		}
		for(String command:commands){
			xcliManager.commandObject = new CommandObject(command, scriptCommandObject, "Dylxst:"); 
			rc = performXCLICommand(xcliManager);
			if(rc!=0){
				return rc;
			}
		}
		return 0;
	}
	
	/**
	 * Never returns normally: every path ends in System.exit with a status code. The credentials
	 * are filled in before connecting, and the connection is closed before exiting after either a
	 * script or a single command.
	 */
	public static void startXcliOperation(XcliManager xcliManager){
		int rc;
		
		int commandHasUserPass = XcliUtils.addUserPassToCommand(xcliManager);
		if(commandHasUserPass!=0){
			System.exit(commandHasUserPass);
		}
		xcliManager.systemConnection = XcliUtils.makeConnection(xcliManager);
		if(xcliManager.systemConnection==null){
			System.exit(STATUS_CONNECTION_FAILED);
		}
		if(xcliManager.commandObject.isScriptFile()){
			log.info("perform script");
			rc = XcliUtils.performXCLICommands(xcliManager);
			xcliManager.systemConnection.close();
			System.exit(rc);
		} else {
			log.info("perform xcli one command ");
			rc = XcliUtils.performXCLICommand(xcliManager);
			xcliManager.systemConnection.close();
			System.exit(rc);
		}
	}
}
