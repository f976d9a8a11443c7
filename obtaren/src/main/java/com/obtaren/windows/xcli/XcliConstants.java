/*
 * Holds the prompt texts, message keys and option letters for xcli. The letter strings form option
 * specifications, in which a letter followed by `WITH_ARG` needs an argument. `Xcli` joins
 * `BASIC_FLAGS` with the session-only or single-use set, or with both outside Windows, and passes
 * the result to `CommandObject`.
 */
package com.obtaren.windows.xcli;

public class XcliConstants {
	
	public static final String SESSION_TITLE="XCLI Session";
	public static final String MACHINE_IP_DNS_REQ = "Machine IP/Hostname: ";
	public static final String PASSWORD_REQ= "Password: ";
	public static final String USER_REQ= "User Name: ";
	
	public static final String PROMPT=">> ";
	
	//			  errors message
	public static final String USER_NAME_EMPTY= "USER_NAME_EMPTY"; 
	/**
	 * This constant and the next hold keys spelled like their own names, while `IP_DNS_INVALID`
	 * holds readable text.
	 */
	public static final String USER_NAME_INVALID="USER_NAME_INVALID"; 
	public static final String PASSWORD_INVALID=  "PASSWORD_INVALID";
	public static final String IP_DNS_INVALID = "Not a valid IP Or DNS name.";


	public static final String YES_NO=" y/n: ";
	
	public static final String CONNECTING_STR = "connecting";
	
	/**
	 * Placed after an option letter, it marks that the option takes an argument.
	 */
	public static final String WITH_ARG=":";

	// argument flags
	
	public static final char COMMAND_GUI_MODE_FLAG = 'G';
	
	//systems flags:
	public static final char LIST_SYSTEMS_FLAG='L'; //list saved systems
	public static final char ADD_SYSTEM_FLAG='a'; //add new system
	public static final char DELETE_SYSTEM_FLAG ='d'; // delete system
	
	// file flag
	public static final char USE_SYSTEMS_FILE_FLAG ='f'; //use a specified system file instead of the default one
	
	// system flag
	public static final char USE_SAVED_SYSTEM_FLAG ='c';

	/**
	 * Evaluates to "La:d:f:c:": listing needs no argument, while add, delete, file and saved
	 * system each need one.
	 */
	public static final String SYSTEMS_FLAGS = String.valueOf(LIST_SYSTEMS_FLAG)+String.valueOf(ADD_SYSTEM_FLAG)+WITH_ARG+String.valueOf(DELETE_SYSTEM_FLAG)+WITH_ARG+
											 String.valueOf(USE_SYSTEMS_FILE_FLAG)+WITH_ARG+String.valueOf(USE_SAVED_SYSTEM_FLAG)+WITH_ARG;

	// General flags
	public static final char HELP_FLAG ='h';
	public static final char USE_SCRIPT_FILE_FLAG = 'r';
	public static final char VERSION_FLAG = 'v';
	public static final char DEBUG_MODE_FLAG = 'D';
	public static final char GUI_MODE_FLAG = 'w';
		
	// SESSOPN FLAGS:
	public static final char SESSION_MODE_FLAG ='S';

	
	// user congif flags
	public static final char USER_NAME_FLAG = 'u';
	public static final char PASSWORD_FLAG = 'p';
	public static final char FORMAT_USER_FLAG = 'l';
	public static final char FORMAT_CSV_FLAG = 's';
	public static final char FORMAT_XML_FLAG = 'x';
	/**
	 * Evaluates to "lsx"; none of the format letters takes an argument.
	 */
	public static final String FORMATS_FLAGS = String.valueOf(FORMAT_USER_FLAG)+String.valueOf(FORMAT_CSV_FLAG)+String.valueOf(FORMAT_XML_FLAG);
	
	
	public static final char USE_MACHINE_FLAG ='m';
	public static final char IGNORE_WARNINGS_FLAG ='y';
	public static final char SHOW_FIELDS_FLAG ='t';
	public static final char PASSWORD_ENCRYPTED_FLAG='e';
	
	
	
	/**
	 * The char concatenation gives "Dlsxeyt:m:u:p:".
	 */
	public static final String BASIC_FLAGS = 
		String.valueOf(DEBUG_MODE_FLAG)+
		FORMATS_FLAGS+ // flag contains x,s,l for xscl format
		PASSWORD_ENCRYPTED_FLAG+
		IGNORE_WARNINGS_FLAG+
		String.valueOf(SHOW_FIELDS_FLAG)+WITH_ARG+
		String.valueOf(USE_MACHINE_FLAG)+ WITH_ARG +
		String.valueOf(USER_NAME_FLAG) + WITH_ARG +
		String.valueOf(PASSWORD_FLAG) + WITH_ARG;

	/**
	 * Evaluates to "Swf:c:". Outside Windows it is joined with the single-use set, so f and c
	 * appear twice in the combined specification.
	 */
	public static final String FLAGS_ONLY_FOR_SESSION = String.valueOf(SESSION_MODE_FLAG)+
														String.valueOf(GUI_MODE_FLAG)+
														String.valueOf(USE_SYSTEMS_FILE_FLAG) + WITH_ARG+
														String.valueOf(USE_SAVED_SYSTEM_FLAG) + WITH_ARG;

	/**
	 * Evaluates to "hvr:La:d:f:c:".
	 */
	public static final String FLAGS_ONLY_FOR_SINGLE = 
														String.valueOf(HELP_FLAG)+
														String.valueOf(VERSION_FLAG)+
														String.valueOf(USE_SCRIPT_FILE_FLAG) + WITH_ARG+
														SYSTEMS_FLAGS;
	
	//in order to know which flags are only session operation
	public static final String  FLAGS_FOR_INNER_SESSION = 
		String.valueOf(DEBUG_MODE_FLAG)+
		String.valueOf(IGNORE_WARNINGS_FLAG)+
		FORMATS_FLAGS+ // flag contains x,s,l for xscl format
		String.valueOf(SHOW_FIELDS_FLAG)+WITH_ARG;
	
	/**
	 * Command names compared against typed input.
	 */
	public static final String LOGOUT_SYSTEM="logout";
	public static final String LOGOFF_SYSTEM="logoff";
	public static final String PREPARE_DEMO_COMMAND = "prepare_demo_system";
	
}
