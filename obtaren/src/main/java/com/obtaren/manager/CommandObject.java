package com.obtaren.manager;

import com.obtaren.XIVProperties;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.util.CommandLineParser;
import com.obtaren.common.util.CryptoUtil;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.windows.xcli.XcliUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Builds one XML "command" request from command-line style input and keeps the XML buffer and the
 * matching fields (user, password, machine, format, flags) in step; every edit goes through string
 * search and insert on commandXML.
 */
public class CommandObject{
	
	/**
	 * Read once when the class loads; a missing or non-numeric "command" property makes class
	 * loading fail with an exception.
	 */
	private static final int COMMAND_TIMEOUT = Integer.parseInt(XIVProperties.getInstance().getProperty("command"));
	
	/**
	 * Static, so every construction replaces the parser shared by all instances; two objects built
	 * at the same time on different threads would share it.
	 */
	private static CommandLineParser commandParser;
	private String machine;
	/**
	 * Holds at most three manager addresses given with -m; a fourth is dropped silently.
	 */
	private Vector<String> managerIPs = new Vector<String>(); 
	private String user= null; 
	private String password= null; 
	private String attributes = null;
	private boolean ignoreWarning = false;
	private boolean usePassword = false;
	private boolean badPassword = false;
	private boolean useUser = false;
	private boolean commandGuiMode = false;
	private boolean useTechnicianIP = false;
	private int commandSize = 1;
	private String command = "";
	private String fullCommand = "";
	private StringBuffer commandXML = new StringBuffer();
	
	public static final int FORMAT_USER = 0; 
	public static final int FORMAT_XML = 1; 
	public static final int FORMAT_CSV = 2;
	private int format = FORMAT_USER;
	
	private boolean useScript = false;
	private String fullScriptPath = null;
	
	private boolean hasArgs = false;
	private boolean showVersion = false;
	private boolean showHelp = false;
	private boolean debugMessages = false;
	private boolean guiMode = false;
	private boolean sessionMode = false;
	private boolean passwordIsEncrypted = false;
	private boolean listSystems = false;
	private boolean addSystem = false;
	private boolean deleteSystem = false;
	private boolean workingSystem = false;
	private boolean useFile = false;	
	private String fullConfPath = null;
	   /**
	    * Map that represented all options
	    * configured in this command object
	    */
	   private HashMap<String, String> optionsMap = new HashMap<String, String>();

	   
	
    /**
     * when using this constructor, the user is responsible to add flags and
     * arguments to make this a valid command.
     * This constructor is for creating a command object, in order to create 
     * and add more commands to it (one command at the time).
     *
     * @param XMLCommand
     * @param user
     * @param password
     */
    public CommandObject(StringBuffer XMLCommand, String user, String password) {
        // The caller's buffer is used as is, not copied, so the user and password options below
        // are written into it as well.
        this.commandXML = XMLCommand;
        addUser(user);
        addPass(password);
    }
    
    /**
     * Constructor to build a command out of the command line arguments.
     * @param options
     * @param commandLine
     * @param id
     * @param remoteTarget
     */
    public CommandObject(String options, String commandLine, int id, String remoteTarget) {
        this.fullCommand = commandLine;
        addCommandToObject(options, commandLine, id, remoteTarget);
    }
    
    /**
     * Constructor to build a command object with several commands from
     * the command line.
     * 
     * @param options
     * @param commands
     * @param id
     * @param remoteTarget
     */    
    public CommandObject(String options, String[] commands, int id, String remoteTarget) {
        // Each command gets its own element with id counting up from the given id, e.g. id 5 and
        // three commands give ids 5, 6, 7; fullCommand ends with a trailing comma.
        commandSize = commands.length;
        for (int i=0;i<commandSize;i++) { 
            fullCommand += commands[i]+",";
            addCommandToObject(options, commands[i], id+i, remoteTarget);
        }
    }

    /**
     * This Constructor builds a new command out of default command object
     * and arguments for explicitly overriding the default values.
     * The command should include the command name and the arguments to override
     * Example: if default object user is "super" and password is "538hash"
     * then command can be "vol_list -u supportUser".
     * this constructor does not support explicit default values.
     * 
     * @param args
     * @param defultCommand
     */
    public CommandObject(String args, CommandObject defultCommand) throws IllegalArgumentException{
    	buildCommandObjectFromCommandObject(args, defultCommand, "DLlhvyxswer:f:t:a:d:m:c:u:p:");
    }
    
    /**
     * This Constructor builds a new command out of default command object
     * and arguments for explicitly overriding the default values.
     * The command should include the command name and the arguments to override
     * Example: if default object user is "super" and password is "538hash"
     * then command can be "vol_list -u supportUser".
     * this constructor does not support explicit default values.
     * 
     * @param args
     * @param defultCommand
     * @param optionsForFlags
     */
    public CommandObject(String args, CommandObject defultCommand, String optionsForFlags) throws IllegalArgumentException{
    	buildCommandObjectFromCommandObject(args, defultCommand, optionsForFlags);
    }

	private void buildCommandObjectFromCommandObject(String args, CommandObject defultCommand, String optionsForFlags) {
		// The skeleton must exist before user, password and the i-am-sure option are inserted,
		// because those go in before the closing tag.
		int commandPos = buildCommandSkeleton(1);
        setFormat(defultCommand.getFormat());
        addUserAndPass(defultCommand.getUser(), defultCommand.getPassword());
        this.workingSystem = defultCommand.isWorkingSystem();
        this.machine = defultCommand.getMachine();
        // Addresses from the default command are taken as a copy, and only when args give neither
        // -m nor -c, so the default command's vector is never changed.
        this.managerIPs = new Vector<String>();
        if (defultCommand.ignoreWarning == true) {
            setCommandToIgnoreWarnings();
        }
        // Options parsed from args run after the copied defaults, so -u or -p here replace the
        // inherited user or password instead of adding a second one.
        constaractCommandObject(XcliUtils.splitArgsXMLSafe(args), 1, commandPos, optionsForFlags);
        if (managerIPs.isEmpty() && !workingSystem) {
            managerIPs.addAll(defultCommand.getManagerIPs());
        }
	}
    
    /**
     * A constructor that receives a list of strings to deal as command,
     * and build the command object out of these strings.
     * 
     * @param args
     */
    public CommandObject(String[] args) throws IllegalArgumentException{
    	int commandPos = buildCommandSkeleton(1);
    	constaractCommandObject(args, 1, commandPos);
    }
    
    /**
     * A constructor that receives a list of strings to deal as command,
     * and build the command object out of these strings, using the given
     * option flags.
     * 
     * @param args
     * @param optionsForFlags
     */
    public CommandObject(String[] args, String optionsForFlags) throws IllegalArgumentException{
    	int commandPos = buildCommandSkeleton(1);
    	constaractCommandObject(args, 1, commandPos, optionsForFlags);
    }
    
    private void constaractCommandObject(String[] args, int id, int commandPos) throws IllegalArgumentException{
    	constaractCommandObject(args, id, commandPos, "DLlhvyxswer:f:t:a:d:m:c:u:p:");
    }
        
    private void constaractCommandObject(String[] args, int id, int commandPos, String optionsForFlags) throws IllegalArgumentException{
    	this.fullCommand = createCommandFromArgs(args);
        // Returns once getNextOption gives -1; options are applied in the order they appear, so
        // "-e" must come before "-p" for the password to be taken as encrypted.
        commandParser = new CommandLineParser(args, optionsForFlags,true,false);
    	addOptions();
        if(commandParser.hasArguments()) {
        	hasArgs = true;
            command = commandParser.getCmdArgs()[0];
            // commandPos is the offset inside type="" left by buildCommandSkeleton; nothing may be
            // inserted before it between building the skeleton and this insert, or the name lands
            // in the wrong place.
            commandXML.insert(commandPos, command);
            // Throws on the first argument without '=', so no argument is added unless all of them
            // are valid.
            if (checkIfArgumentsValid(commandParser.getCmdArgs())){
            	addArguments(commandParser.getCmdArgs());
            }
        }
    }

	private boolean checkIfArgumentsValid(String[] args) {
		// The first element is the command name and is left out; with only a name the copy is
		// empty and the check passes.
		String[] justArgs = new String[args.length -1 ]; 
		System.arraycopy(args, 1, justArgs, 0, args.length-1);
		for (String arg : justArgs) {
			if (arg.indexOf('=') == -1){		
				throw new ArgumentWithoutEqualSighnException(arg); 
			} 
		}
		return true;
	}

	/**
	 * This method creates a full command string , from command arguments.
	 * @param args
	 * @return
	 */
	private String createCommandFromArgs(String[] args) {
		String command = "";
		for (int i  = 0; i < args.length ; i++) {
			command += args[i] + " ";
		}
		return command;
	}

	private int buildCommandSkeleton(int id) {
		this.commandXML.append("<command");
	    // The id parameter is ignored and 1 is always written.
	    commandXML.append(getID(1));
	    commandXML.append(" type=\"");
	    // Marks the spot between the quotes of type="" where the command name is inserted later.
	    int commandPos = commandXML.length();
	    commandXML.append("\"");
	    commandXML.append(" timeout=\"");
	    commandXML.append(CommandObject.COMMAND_TIMEOUT);
	    commandXML.append("\"");
	    commandXML.append(">");
	    // Closed at once so later inserts can always be placed at length minus the length of
	    // "</command>".
	    commandXML.append("</command>");
		return commandPos;
	}
    
    /**
     * Actual method that builds a command object.
     * 
     * @param options
     * @param commandLine
     * @param id
     * @param remoteTarget
     */
    private void addCommandToObject(String options, String commandLine, int id, String remoteTarget) {
	
	    commandXML.append("<command");
	    commandXML.append(getID(id));
	
	    // Appending a space makes a command with no arguments give pos equal to its length, so the
	    // whole text is the name and the rest is empty.
	    int pos = (commandLine.trim() + " ").indexOf(" ");
	    String commandName = commandLine.trim().substring(0,pos);
	    this.command = commandName;
	    // The trailing space lets addArguments find the end of the last unquoted value.
	    commandLine = commandLine.trim().substring(pos).trim() + " ";
	    
	    commandXML.append(" type=\"");
	    commandXML.append(commandName);		
	    commandXML.append("\"");
	    commandXML.append(" timeout=\"");
	    commandXML.append(CommandObject.COMMAND_TIMEOUT);
	    commandXML.append("\"");
	    if (remoteTarget != null) {
	    	commandXML.append(" remote_target=\"");
	    	commandXML.append(remoteTarget);
	    	commandXML.append("\"");
	    }
	    commandXML.append(">");
	    
	    // options is inserted as raw XML with no escaping.
	    commandXML.append(options);
	    
	    addArguments(commandLine);

	    commandXML.append("</command>");
    }
    
   /*
    * Method splits command to arguments
    */
    private void addArguments(String commandLine){
    	            
        // Reads name=value pairs, where a value starting with '"' runs to the next '"'; e.g. a=1
        // b="x y" gives a="1" and b="x y". Text left over with no '=' is dropped.
        while (commandLine.trim().length()>0){
        	String value;
        	int pos = commandLine.indexOf("=");
        	if (pos <0){
        		return;
        	}
        	String name = commandLine.substring(0,pos);
        	commandLine = commandLine.substring(pos+1);
        	if (commandLine.startsWith("\"")){
        		pos = commandLine.substring(1).indexOf("\"");
        		// pos is moved to the closing quote, so the substring after pos+1 starts past it.
        		value = commandLine.substring(1,++pos);
        		
        	}
        	else{
        		pos = commandLine.indexOf(" ");
        		value = commandLine.substring(0,pos);
        	}
        	// Adding the space again keeps the next unquoted value ending in a space.
        	commandLine = commandLine.substring(pos+1).trim() + " ";
        	commandXML.append(getArgument(name,value));
        }
    }
    
    private void addArguments(String[] args){
    	for(int i = 1; i<args.length;i++){
    		int pos = args[i].indexOf("=");
    		String key = args[i].substring(0,pos);
    		String value = args[i].substring(pos+1);
    		// Unlike the string form, a value may hold further '=' signs; only the first '='
    		// splits key from value.
    		value = XcliUtils.removeAllSurroundingQuotationsXMLSafeIfExist(value);
    		insertArgumentIntoCommand(key, value);
    		
    	}
    }
    
    private void addOptions(){
		int option;
	
		// Option letters without a case here, including any allowed by the flag string, are
		// ignored.
		while ((option = commandParser.getNextOption()) != -1) {
		    switch (option) {
			    case 'm':
				String arg = commandParser.getOptionArg();
				// "direct connect" sets a fixed address and from then on any later -m is ignored.
				if (arg.equals("direct connect")){
					this.useTechnicianIP = true;
					replaceMachine("203.0.113.250");
					break;
				}
				if (!this.useTechnicianIP){
					// Put check to handle empty IP Addresses
					if ( arg!= null ){
						// -m then -c throws, but -c then -m is accepted, because only the -c
						// branch checks.
						if (managerIPs.size() < 3){
							if (!StorageFunctions.isValidIP(arg) && !StorageFunctions.isValidDNS(arg)){
								throw new invalidIpException(arg);
							}
							managerIPs.add(arg);
						}
					}
				
				}
				break;
			    case 'c':
				// Note: must have only -c or only -m, but not both
				if (managerIPs.size() > 0) {
			    	throw new impossibleOptionsException("c","m");
		        }
				workingSystem = true;
				machine = commandParser.getOptionArg();
				break;
			    case 'u':
			    	if (useUser == true){
			    		changeUser(commandParser.getOptionArg());
			    	}
			    	else {
			    		user = commandParser.getOptionArg();
			    		addUser(user);
				    }
				break;
			    case 'p':
			        String pass = commandParser.getOptionArg();
			    	// An encrypted password skips the login-password check, because it is checked
			    	// only in its encrypted form; a rejected password only sets badPassword and is
			    	// not sent.
			    	if (StorageFunctions.isValidLoginPassword(pass) || this.passwordIsEncrypted == true){
			    		
			        
					// A second -p replaces the password option already in the XML instead of
					// adding another.
					if (usePassword){
						if (this.passwordIsEncrypted){
							try {
								pass = CryptoUtil.getInstance().decrypt(pass);
							}
							catch (SecurityException se){
								// the password could not be decrypted, so none is used
								pass = null;
							}
						}
						if (pass == null){
							removePass();
						} else {
							changePass(pass);
						}
					}
					else {
						if (this.passwordIsEncrypted){
							try {
								password = CryptoUtil.getInstance().decrypt(pass);
							}
							catch (SecurityException se){
								// the password could not be decrypted, so none is used
								password = null;
							}
						} else {
							password = pass;
						}
						addPass(password);
					}
			    	}else {
			    		badPassword = true;
			    	}
				break;
		    	case 'l':
		    		//Default value
		    		format = FORMAT_USER;
			    	break;
			    case 'x':
			    	format = FORMAT_XML;
			    	break;
			    case 's':
			    	format = FORMAT_CSV;
			    	break;
		        case 'f':		
			        useFile = true;
		        	fullConfPath = commandParser.getOptionArg();
			        break;
		        case 'r':		
		        	useScript = true;
		        	fullScriptPath = commandParser.getOptionArg();
			        break;
			    case 'v':
				    showVersion = true;
				    break;
			    case 'y':
				    ignoreWarning = true;
				    setCommandToIgnoreWarnings();
				    break;
			    case 'h':
				    showHelp = true;
				    break;
			    case 'D':
				    debugMessages = true;
				    break;
			    case 'w':
				    guiMode = true;
				    break;
			    case 'G':
			    	setGuiModeOption();
				    break;
			    case 'S':
				    sessionMode = true;
				    break;
			    case 'e':
				    passwordIsEncrypted = true;
				    break;
			    case 'L':
				    listSystems = true;
				    break;
			    case 'a':
			    	addSystem = true;
				    // The machine name is wrapped in "~~~" markers, the same form replaceMachine
				    // writes.
				    machine = "~~~"+commandParser.getOptionArg()+"~~~";
				    break;
			    case 'd':
			    	deleteSystem = true;
				    machine = "~~~"+commandParser.getOptionArg()+"~~~";
				    break;
			    case 't':
			    	attributes = commandParser.getOptionArg();
			    	// Quotes are taken out before the list is stored, so getAttributes splits
			    	// plain comma-separated names.
			    	attributes = attributes.replaceAll("\"", "");
			    	setOptionInCommand("fields", attributes);
				    break;
		    }
		}
    }
    
    public void setFile(String path){
        useFile = true;
    	fullConfPath = path;    	
    }
    
    /*
     * Private Methods for constructing command elements (options and 
     * arguments)
     */
    
    private String getID(int id) {
    	return " id=\""+id+"\"";
    }

    /**
     * utility method that returns the string representation of a command
     * argument, given its name and value.
     * 
     * @param name
     * @param value
     * @return
     */
    private String getArgument(String name, String value){
    	// Only the value is escaped; the name is written into the attribute as given.
    	return "<argument name=\""+name+"\" value=\""+ StorageUtil.convertStringToSupportXMLSpecialChars(value)+"\"/>";
    }

    
    /**
     * utility method that returns the string representation of a command
     * option, given its name and value.
     * 
     * @param name
     * @param value
     * @return
     */
    public static String getOption(String name, String value){
    	return "<option name=\""+name+"\" value=\""+ StorageUtil.convertStringToSupportXMLSpecialChars(value)+"\"/>";
    }
    
    /**
     * Method is looking only for string: "<option name=\""+name+"\" value=\""
     * in the command that is raw XML.
     * 
     * @param String - the name of the option
     * @return true if command contains option
     */
    public boolean checkIfOptionExist(String name){
       // Matching is on exact text, so an option written with other spacing or attribute order is
       // not found.
       return (commandXML.indexOf("<option name=\""+name+"\" value=\"") > -1) ? true : false;
    }

    /**
     * Method is looking for the value of a specific option in the command that is raw XML.
     * investing usually first checkIfOptionExist method!
     * 
     * @param String - the name of the requested option
     * @return value of the requested option 
     */
    public String findValue(String name) {
    	
    	String preValue = "<option name=\""+name+"\" value=\"";
    	// Throws StringIndexOutOfBoundsException when the option is missing; call
    	// checkIfOptionExist first.
    	return commandXML.substring((commandXML.indexOf(preValue))+preValue.length(),
    									commandXML.indexOf("\"", commandXML.indexOf(preValue)+preValue.length()));
    }
    
    /**
     * utility Method that sets an option in the command XML. Used for options
     * that should appear in the command only once (e.g. user and password).
     * this method searches for such an option, and if found replaces it with
     * the new option name and value, otherwise inserts this option to command.
     *
     * @param name
     * @param value
     */
    public void setOptionInCommand(String name, String value){
    	if (checkIfOptionExist(name) ) {
    		changeOptionFromCommand(name,findValue(name),value);
    	}
    	else{
    		insertOptionIntoCommand(name,value);
    	}
    }
    
    public void insertOptionIntoCommand(String name, String value){
        // Assumes the buffer ends with "</command>"; for a buffer holding several commands the
        // option goes only into the last one.
        commandXML.insert(commandXML.length()-"</command>".length(), getOption(name,value));
        // Update optionsMap with modified option
        this.optionsMap.put(name, value);
    }
    
    /**
     * Inserts an argument with the given name and value before the
     * closing tag of the command.
     * 
     * @param name
     * @param value
     */

    public void insertArgumentIntoCommand(String name, String value){
        commandXML.insert(commandXML.length()-"</command>".length(), getArgument(name,value));
    }
    
    /*
     * Static Method that returns a String buffer of command that was 
     * deprived of a specific option.
     */
    public static StringBuffer removeOptionFromCommand(String option, StringBuffer commandXML){
   	    // Only the first matching option is removed.
   	    int startIndex = commandXML.indexOf("<option name=\""+option+"\"");
   	    if (startIndex > -1){
   	    int endIndex = commandXML.indexOf("/>" , startIndex)+2;
   	     commandXML.delete(startIndex, endIndex);
   	    }
   	    return commandXML;                		  	
   }

    
    /**
     * Method is looking only for string: "<option name=\""+option+"\""
     * in the command that is raw XML.
     * 
     * @param String - the name of the option
     */
   
   public void removeOptionFromCommand(String option){
	   commandXML = removeOptionFromCommand(option, commandXML);
   }
   
   /**
    * utility Method that replaces an option with specific name and value
    * in the command XML. Used for options that should appear in the
    * command only once (e.g. user and password).
    *
    * @param name
    * @param oldValue
    * @param newValue
    */
       
   public void changeOptionFromCommand(String name, String oldValue, String newValue) {
   	String oldOption = getOption(name,oldValue);
   	// oldValue has to give exactly the text first written, after escaping; if it doesn't, indexOf
   	// returns -1 and replace throws.
   	commandXML.replace(commandXML.indexOf(oldOption), commandXML.indexOf(oldOption)+oldOption.length(),
   			getOption(name,newValue));
   	// Update optionsMap with modified option
    this.optionsMap.put(name, newValue);
   }
    
    
    /*
     * Getters for the CommandObject
     */
    
    public int getCommandSize(){
        return this.commandSize;
    }
 
    public String getCommandXML(){
        return commandXML.toString();
    }
    
    public String getFullCommand(){
        return fullCommand;  
    }
    
    public String getCommand(){
        return command;  
    }

    public String getMachine(){
        return machine;
    }    


    public String getFullConfPath(){
    	return fullConfPath;
    }
    
    public String getFullScriptPath(){
    	return fullScriptPath;
    }
    
    public String getPassword(){
    	return password;
    }
    
    public String getUser(){
    	return user;
    }
    
    /**
     * Returns an array of attributes which are used for generic scripts.
     * 
     * @return
     */
    public String[] getAttributes() {
    	if (attributes == null) {
    		// An empty array, never null, so callers can loop without a check.
    		return new String[0];
    	} else {
    		return attributes.split(",");
    	}
    }    
    
    public Vector<String> getManagerIPs(){
        return managerIPs;
    }

    public String getManagerIP(int i){
    	// An index past the end gives "" instead of throwing.
    	if (managerIPs.size() <= i){
    		return "";
    	}
    	else{
        return StorageFunctions.getIPfromName(managerIPs.get(i));
    	}
    }
    
    /*
     * Getters for flags and options
     */
    
    public boolean isShowVersion() {
	    return showVersion;
    }

    public boolean shouldIgnoreWarning() {
	    return ignoreWarning;
    }

    public boolean isShowHelp() {
	    return showHelp;
    }

    public boolean isDebugMessages() {
	    return debugMessages;
    }
    
    public boolean isListSystems() {
	    return listSystems;
    }
    
    public boolean isAddSystem() {
	    return addSystem;
    }
    
    public boolean isDeleteSystem() {
	    return deleteSystem;
    }
    
    public boolean isUseFile() {
	    return useFile;
    }

    public boolean isScriptFile() {
	    return useScript;
    }

    public boolean isUsePassword() {
	    return usePassword;
    }

    public boolean isUseUser() {
	    return useUser;
    }
    
    public boolean isWorkingSystem(){
    	return workingSystem;
    }
 
    public boolean hasArgs(){
        return hasArgs;
    }
 
	public int getFormat() {
		return format;
	}

	public void setFormat(int format) {
		this.format = format;
	}
    
	/*
	 * Setters for user,password, machine and options
	 */
    
    /**
     * set or add
     */
    public void addUserAndPass(String user, String pass){
    	// Replaces the option when it is already present, so the XML never holds two user or
    	// password options.
    	if (!useUser){
    		addUser(user);
    	}
    	else{
    		changeUser(user);
    	}
    	if (!usePassword){
    		addPass(pass);
    	}
    	else{
    		changePass(pass);
    	}
    }
    
    public void removePass(){
    	if (usePassword){
	    	this.password = null;
	    	usePassword = false;
	    	removeOptionFromCommand("password");
    	}
    }
    
    public void removeUser(){
    	if (useUser){
    		this.user = null;
    		useUser =false;
    		removeOptionFromCommand("user");
    	}
    }
    
    public void changePass(String pass){
        // Goes through changeOptionFromCommand, which needs a password option already present with
        // the current value.
        changeOptionFromCommand("password", this.password, pass);
        this.password = pass;
    }
    
    public void changeUser(String user){
        changeOptionFromCommand("user", this.user, user);
        this.user = user;
    }
    
    public void addUser(String user){
    	this.user = user;
    	insertOptionIntoCommand("user", user);
    	setUseUser(true);
    }

    public void addPass(String pass){
    	this.password = pass;
    	insertOptionIntoCommand("password", pass);
    	setUsePassword(true);
    }

    public void setUseUser(boolean useUser) {
    	this.useUser = useUser;
    }

    public void setUsePassword(boolean usePassword) {
    	this.usePassword = usePassword;
    }
    
    public void removeMachine(){
    	workingSystem = false;
    	machine = null;
        // A new vector, so a vector shared with another command object is left unchanged.
        managerIPs = new Vector<String>();
    }
    
    public void replaceMachine(String ipOrDNS){
    	workingSystem = false;
        this.machine = "~~~"+ipOrDNS+"~~~";
        managerIPs = new Vector<String>();
        managerIPs.add(ipOrDNS);
    }
    
    public boolean getGuiMode() {
        return guiMode;
    }

    public boolean isSessionMode() {
        return sessionMode;
    }

    public void setSessionMode(boolean sessionMode) {
        this.sessionMode = sessionMode;
    }

    public void setGuiModeOption() {
    	commandGuiMode = true;
    	setOptionInCommand("gui-mode", "yes");
    }
    
    public void setCommandToIgnoreWarnings(){
        this.ignoreWarning = true;
        setOptionInCommand("i-am-sure", "yes");
    }
    
    public void addAtributesToCommand(String script_attributes) {
    	attributes = script_attributes;
    	insertOptionIntoCommand("fields", attributes);
    }
 
    public String getAttributesFromCommand(){
    	return this.attributes;
    }
    
    public boolean isUseTechnicianIP(){
    	return useTechnicianIP;
    }
    
    public void setUseTechnicianIP(boolean set){
    	this.useTechnicianIP = set;
    }

	public boolean isBadPassword() {
		return badPassword;
	}
	
	public void setBadPassword(boolean badPassword) {
		this.badPassword = badPassword;
	}
	
	 public Map<String, String> getOptionsMap() {
	      return optionsMap;
	}
	
	/*
	 * Exceptions 
	 */

	/**
	 *    If two options that cannot be used together are both given
	 */
	
	public class impossibleOptionsException extends IllegalArgumentException{
		/**
		 * Names the option just read and the earlier option it clashes with, e.g. "c" and "m".
		 */
		public String currentOption = null;
		public String formerOption = null;
		private static final long serialVersionUID = 1L;
		
		public impossibleOptionsException(String currentOption,String formerOption){
			this.currentOption = currentOption;
			this.formerOption = formerOption;
		}
	}
	
	
	/**
	 *    If the argument that a user passes, does not have '=' sign.
	 */
	
	public class ArgumentWithoutEqualSighnException extends IllegalArgumentException{
		public String arg = null;
		private static final long serialVersionUID = 1L;
		
		public ArgumentWithoutEqualSighnException(String arg){
			this.arg = arg;
		}
	}
	
	public class invalidArgumentException extends IllegalArgumentException{
		public String arg = null;
		private static final long serialVersionUID = 1L;
		
		public invalidArgumentException(String arg){
			this.arg = arg;
		}
	}
	
	/**
	 *    If the IP that a user passes is not valid IP or DNS name.
	 */
	public class invalidIpException extends IllegalArgumentException{
		private static final long serialVersionUID = 1L;
		public String ip = null;
		public invalidIpException(String ip){
			this.ip = ip;
		}
	}

}
