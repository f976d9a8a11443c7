package com.obtaren.windows.xcli;

import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.util.CommandLineParser;
import com.obtaren.common.util.FileUtil;
import com.obtaren.common.util.Thread.CallBackTimeInterface;
import com.obtaren.common.util.Thread.TimeThread;
import com.obtaren.common.xml.XMLMachine;
import com.obtaren.manager.AdministratorCmd;
import com.obtaren.manager.CommandObject;
import com.obtaren.state.MachineConfiguration;
import com.obtaren.state.SystemState;

import java.awt.EventQueue;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * This is an abstract xcli console. it have all the common features of the
 * specific xcli consoles.
 */
public abstract class AbstractXcliCnosole extends XcliManager implements CallBackTimeInterface {
    /**
     * this is the first command object, it contains first user and password
     */
    public CommandObject defultCommandObject;
    /**
     * the id for the next command
     */
    protected int commandID = 0;
    /**
     * the possible args for the next command prediction.
     */
    protected String[] possiableArgsList;
    /**
     * the possible options of a specific argument for the next command prediction.
     */
    protected String[] argumentValuesList;
    /**
     * all command details that the system support.
     */
    protected TreeSet<CommandDetail> commandDetails = null;
    private static final Logger log = Logger.getLogger(AbstractXcliCnosole.class);
    /** the name of the log file to get (-f option) */
    protected String logFileName = null;
    private String outputLogFileName = null; // the -o option in log_get_file.
    /** = true; once the last log download wrote the whole file */
    private boolean logFileComplete = false;
    /**
     * the precent that is printed when user type log_get_file
     */
    protected int precentOfLog = 0;
    /**
     * pulling the system for a connection status.
     */
    protected TimeThread timeThread = null;
    /** how fast to pull the system in milliseconds */
    protected int pullTime = 2000;
    /** = true; while the system waits for a log file to be received */
    public boolean waitingForLogFile = false;
    /**
     * the lest precent that printed (it isn't printed each time because of slow
     * printing.
     */
    protected int lastPrintedPrecentOfLog = 0;

    /**
    * The main constructor for the console. first a read to the machines file
    * is done in order to find out which machines can be used.
    */
    public AbstractXcliCnosole() {
        MachineConfiguration.load();
    }

    /**
    * check if at lest one of the managers ip has been supplied
    *
    * @return false if no working system and no manager ip has been
    *         supplied jet.
    */
    protected boolean isMachineExist() {
        if (defultCommandObject.isWorkingSystem() || defultCommandObject.getManagerIPs().size() > 0) {
            return true;
        }

        return false;
    }

    /**
    * execute a specific xcli command on the system from the console.
    *
    * @param command name of command to execute.
    *
    * @return error code (0 ok, 2 connection failed, 7 not supported, 8 bad command)
    */
    protected int exeCommand(String command, int commandID, boolean autoApprove) {
        try {
            // This copies the format onto the previous commandObject, which is replaced a few
            // lines below.
            commandObject.setFormat(defultCommandObject.getFormat());
            String flags = "";

            // XIV users and the development team both get the 'G' flag; everyone else gets only
            // "Dylsxt:", where the trailing colon marks t as taking a value in CommandLineParser
            // option syntax.
            if (UserCategories.isXIVUser(defultCommandObject.getUser())) {
                flags += 'G';
            } else if (MachineConfiguration.isDevelopmentTeam()) {
                flags += 'G';
            }

            flags += "Dylsxt:";

            // Parse errors below are all reported as status 8 without sending anything to the
            // system.
            commandObject = new CommandObject(command, defultCommandObject, flags); // parse command
        } catch (CommandObject.ArgumentWithoutEqualSighnException e) {
            printError("Invalid argument", "Missing \"=\" after Argument: " + e.arg);

            return XcliUtils.STATUS_BAD_COMMAND;
        } catch (CommandLineParser.argumentStartWithMinusException e) {
            printError("Bad Command", "Unrecognized option: " + e.arg);

            return XcliUtils.STATUS_BAD_COMMAND;
        } catch (CommandLineParser.optionArgStartWithMinusException e) {
            printError("Bad Command",
                "Option: " + e.option + " needs an argument. Argument supplied " + e.arg);

            return XcliUtils.STATUS_BAD_COMMAND;
        } catch (CommandLineParser.optionArgMissingException e) {
            printError("Bad Command", "Option: " + e.option + " needs an argument.");

            return XcliUtils.STATUS_BAD_COMMAND;
        } catch (IllegalArgumentException e) {
            printError("Bad Command", "Option cannot start with space.");

            return XcliUtils.STATUS_BAD_COMMAND;
        }

        // With autoApprove the command is sent already set to ignore warnings, so no yes/no prompt
        // follows for it.
        if (autoApprove) { // warnings are approved automatically
            commandObject.setCommandToIgnoreWarnings();
        }

        // Rejected commands return 7 before any network call is made.
        if (!XcliUtils.isCommandSupported(commandObject, commandObject.getCommand())) {
            printError("Command isn't supported",
                "Command '" + commandObject.getCommand() + "' not allowed from this client.");

            return XcliUtils.STATUS_NOT_ALLOWED_COMMAND;
        }

        // Status 2 and a bad command whose version_get also fails both fall through to the
        // "Connection lost" branch and a reconnect; any other status, including one not listed
        // here, counts as success.
        switch (XcliUtils.sendCommand(this)) {
        case XcliUtils.STATUS_CONNECTION_FAILED: // connection failed

            break;

        case XcliUtils.STATUS_BAD_COMMAND: // bad command

            // A working version_get shows the connection is alive, so the 8 is treated as a truly
            // invalid command rather than a lost link.
            if (XcliUtils.sendVersionGetCommand(this)) {
                printError("Command isn't valid", "Command '" + commandObject.getFullCommand() +
                    "' isn't valid.");

                return XcliUtils.STATUS_BAD_COMMAND;
            }

            break;

        default:
            return XcliUtils.STATUS_COMMAND_OK;
        }

        printError("Connection lost.", "invalid command, Or  connection lost.");
        connectMachine();

        return XcliUtils.STATUS_CONNECTION_FAILED;
    }

    /**
    * this function ask for machine again in case of wrong IP or system failure.
    */
    private void switchMachine() {
        askForMachine();
        connectMachine();
    }

    private void connectMachine() {
        reConnectState();
        makeConnection();

        // Reconnection failure leads to switchMachine, which asks for a machine and calls
        // connectMachine again, so this loops until a connection succeeds, with the stack growing
        // on each attempt.
        if ((systemConnection != null) && systemConnection.isActiveSession()) {
            unReConnectState();
        } else {
            waitingForConnectionToEstablish = false;
            println("");
            switchMachine();
        }
    }

    /**
     * prints an error.
     * @param error the error (title).
     * @param description shot description of the error.
     */
    protected void printError(String error, String description) {
        XcliUtils.printInnerError(this, error, description);
    }

    /**
    * Creates a new connection to the nodes managers.
    *
    */
    public void makeConnection() {
        if (XcliUtils.getSystemName(this) == null) {
            waitingForConnectionToEstablish = false;

            if (defultCommandObject.isWorkingSystem()) {
                systemName = null; // lost connection to system
                defultCommandObject.removeMachine();
            }
        } else {
            systemConnection = XcliUtils.makeConnection(this);
        }
    }

    /**
    * This function is called if a system fail to make a connection. the
    * function ask the user for a new machine IP.
    */
    protected void askForMachineAgain() {
        askForMachine();
        startup();
    }

    private boolean isValidMachine(String machineName) {
        return StorageFunctions.isValidIP(machineName) ||
        StorageFunctions.isValidDNS(machineName) || machineName.equals("direct connect");
    }

/**
     * get the machine IP or DNS name from the user.
     * @return the user ip string.
     */
    protected abstract String getMachine();

    /**
    * get machine ip from user.
    */
    protected void askForMachine() {
        String machine = getMachine();

        // An invalid entry is asked for again by recursion; the literal "direct connect" is
        // accepted as well as an IP or DNS name.
        if (isValidMachine(machine)) {
            setMachine(machine);
        } else {
            println("Not a valid IP Or DNS name.");
            askForMachine();
        }
    }

    /**
    *  this function is called when the system could not establish first
    * connection to the system.
    * @return the status code.
    */
    protected int firstCommandFailed() {
        waitingForConnectionToEstablish = false;
        println("");
        printError("Communication Loss", "could not establish connection to the system.");
        askForMachineAgain();

        return XcliUtils.STATUS_CONNECTION_FAILED;
    }

    /**
    * executes a command that needs to be processed and dosn't need to move to the screen.
    *
    * @param command the command to process
    * @param guiCommand is it a gui command (for program, not for client).
    * @param firstCommand is it the first command that the console execute.
    * @return return status.
    */
    protected int operateInnerCommand(String command, boolean guiCommand, boolean firstCommand) {
        commandObject = new CommandObject(command, defultCommandObject);

        if (guiCommand) {
            commandObject.setGuiModeOption();
        }

        switch (XcliUtils.sendCommand(this)) {
        case XcliUtils.STATUS_CONNECTION_FAILED: // connection failed

            // During the first command (help or config_get) both connection and syntax failures go
            // to firstCommandFailed, which asks for a new machine and restarts.
            if (firstCommand) {
                return firstCommandFailed();
            }

            println("");
            printError("Communication Loss", "connection to system has lost.");
            connectMachine();

            return XcliUtils.STATUS_CONNECTION_FAILED;

        case XcliUtils.STATUS_BAD_COMMAND: // bad command

            if (firstCommand) {
                return firstCommandFailed();
            }

            return XcliUtils.STATUS_BAD_COMMAND;

        default:

            // A reply can carry an error even when sending succeeded; error 5 asks again for user
            // and password, error 4 only for the password, and error 0 for user, password and
            // machine, while 7 and 10 are only printed. All of these return 8.
            if (XcliUtils.checkForErrorsWithOutOutput(commandObject, xmlResult) != XcliUtils.STATUS_COMMAND_OK) {
                int error = XcliUtils.checkWhichError(commandObject, xmlResult);

                if (error == XcliUtils.STATUS_USER_MISSING) { // bad user
                    waitingForConnectionToEstablish = false;
                    println("");
                    println("Error: Bad User, please try again.");
                    askForUser();
                    askForPass();
                } else if (error == XcliUtils.STATUS_BAD_PASSWORD) { // bad password
                    waitingForConnectionToEstablish = false;
                    println("");
                    println("Error: Bad Password, please try again.");
                    askForPass();
                } else if (error == XcliUtils.STATUS_COMMAND_OK) {
                    waitingForConnectionToEstablish = false;
                    println("");
                    XcliUtils.checkForErrors(this);
                    askForUser();
                    askForPass();
                    askForMachine();
                } else if ((error == XcliUtils.STATUS_NOT_ALLOWED_COMMAND) || (error == XcliUtils.STATUS_ILLEGAL_VALUE_ERROR)) {
                    XcliUtils.printError(this, XMLMachine.getCommandElement(xmlResult));
                }

                return XcliUtils.STATUS_BAD_COMMAND;
            }

            return XcliUtils.STATUS_COMMAND_OK;
        }
    }

    /**
     * get the user name from the user.
     * @return the user name typed by user.
     */
    protected abstract String getUser();

    /**
    * read from user his user name for the system.
    */
    protected void askForUser() {
        String user = getUser();

        // An empty user name is asked for again by recursion, so this only returns once a
        // non-empty name has been set.
        if (user.equals("")) {
            println(XIVProperties.getInstance().getMessageProperty("USER_NAME_EMPTY"));
            askForUser();
        } else {
            setUser(user);
        }
    }

    /**
     * get the XCLI password from the user.
     * @return the password string.
     */
    protected abstract String getPass();

    /**
    * read from user the system password.
    */
    protected void askForPass() {
        String pass = getPass();

        // An invalid password is asked for again by recursion, and setPassword is called only in
        // the frame that received a valid one.
        if (!StorageFunctions.isValidLoginPassword(pass)) {
            println(XIVProperties.getInstance().getMessageProperty("PASSWORD_INVALID", "6", "12"));
            pass = "";
            askForPass();
        } else {
            setPassword(pass);
        }

        pass = "";
    }

    /**
    * get the XCLI command name from a command string.
    *
    * @param commandStartsWith the string that contains the command.
    *
    * @return the name of the command.
    */
    protected String getCommandName(String commandStartsWith) {
        String[] CommandArgs = commandStartsWith.split(" ");

        return CommandArgs[0];
    }

    /**
    * find all args in an array that starts with the typedArg string.
    *
    * @param posiableArgs a String array with all args
    * @param typedArg the sub string that the argument should start with.
    *
    * @return all arguments that starts with the typedArg string, or null if none
    */
    protected String[] findArgumentFixes(String[] posiableArgs, String typedArg) {
        Vector<String> options = new Vector<String>();

        for (String syntaxArg : posiableArgs) {
            if (syntaxArg.startsWith(typedArg)) {
                options.add(syntaxArg);
            }
        }

        // Returns null rather than an empty array, so callers have to check for null.
        if (options.size() == 0) {
            return null;
        }

        return options.toArray(new String[options.size()]);
    }

    /**
    * getPossiableArgs asks xcli for all possiable args for a specific command.
    */
    protected int getPossibleArgs(String commandName, String[] UsedArgs) {
        String command = "command_complete_syntax command=" + getCommandName(commandName);

        // Arguments already typed are sent as CSV so that command_complete_syntax can leave them
        // out of its suggestions.
        if ((UsedArgs != null) && (UsedArgs.length > 0)) {
            command += " arguments=" + XcliUtils.ToCsv(UsedArgs);
        }

        switch (operateInnerCommand(command, true, false)) {
        case XcliUtils.STATUS_COMMAND_OK:
            possiableArgsList = XcliUtils.producePossibleArgsList(xmlResult);

            return XcliUtils.STATUS_COMMAND_OK;

        case XcliUtils.STATUS_CONNECTION_FAILED:
            return XcliUtils.STATUS_CONNECTION_FAILED;

        case XcliUtils.STATUS_BAD_COMMAND:
            return XcliUtils.STATUS_BAD_COMMAND;

        default:
            return XcliUtils.STATUS_BAD_COMMAND;
        }
    }

    /**
    * get the defualt value for a spesific argument of a spesific command from
    * xcli
    *
    * @param command the command name
    * @param arg the argument name
    *
    * @return the return status; the values are stored in argumentValuesList.
    */
    protected int getDefualtValsList(String command, String arg) {
        command = "argument_list command=" + command + " argument=" + arg;

        if (operateInnerCommand(command, true, false) == XcliUtils.STATUS_COMMAND_OK) {
            argumentValuesList = XcliUtils.produceArgumentDefualtValsList(xmlResult);

            return XcliUtils.STATUS_COMMAND_OK;
        }

        return XcliUtils.STATUS_BAD_COMMAND;
    }

/**
     * get the defualt value for a spesific argument of a spesific command.
     * @param typedArg : argument name
     * @param commandName : command name
     * @param typedValue : current typed value
     * @return : all matched values for auto completion.
     */
    protected String[] getDefualtvalues(String typedArg, String commandName, String typedValue) {
        String[] vals = null;

        if ((getDefualtValsList(commandName, typedArg) == XcliUtils.STATUS_COMMAND_OK) &&
                (argumentValuesList != null)) {
            vals = filterResults(argumentValuesList, typedValue);
        }

        return vals;
    }

  /**
   * get list of all options for  an argument.
   * @param typedArg the typed argument
   * @param typedValue the  value typed
   * @param startedWithQuatation was the quotation sign typed before the value.
   * @return the options that start with the typed value, or null on failure.
   */
    protected String[] getListValuesForArg(String typedArg, String typedValue,
        boolean startedWithQuatation) {
        String typedArgList = typedArg + "_list";
        String[] vals = null;

        if (getOptionsList(typedArgList) == XcliUtils.STATUS_COMMAND_OK) {
            vals = filterResults(argumentValuesList, typedValue);
        }

        return vals;
    }

    /**
     * execute specific list command to get all options for an argument.
     * @param command the list comman to exwcute.
     * @return the return status
     */
    protected int getOptionsList(String command) {
        if (operateInnerCommand(command, false, false) == XcliUtils.STATUS_COMMAND_OK) {
            argumentValuesList = XcliUtils.produceArgumentsList(xmlResult);

            if (argumentValuesList != null) {
                return XcliUtils.STATUS_COMMAND_OK;
            } else {
                return XcliUtils.STATUS_BAD_COMMAND;
            }
        } else {
            return XcliUtils.STATUS_BAD_COMMAND;
        }
    }

    /**
    * getHelpXML ask xcli for all commands that can be executed.
    */
    protected int getHelpXML() {
        switch (operateInnerCommand("help", false, true)) {
        case XcliUtils.STATUS_COMMAND_OK:
            commandDetails = XcliUtils.produceHelpDetails(xmlResult);

            return XcliUtils.STATUS_COMMAND_OK;

        case XcliUtils.STATUS_CONNECTION_FAILED:
            return XcliUtils.STATUS_CONNECTION_FAILED;

        default:
            return XcliUtils.STATUS_BAD_COMMAND;
        }
    }

    String systemName = null;

/**
       * executes config_get to get system name.
       * @return the return status
       */
    protected int getConfigXML() {
        switch (operateInnerCommand("config_get ", false, true)) {
        case XcliUtils.STATUS_COMMAND_OK:
            systemName = XcliUtils.produceSystemName(xmlResult);

            return XcliUtils.STATUS_COMMAND_OK;

        case XcliUtils.STATUS_CONNECTION_FAILED:
            return XcliUtils.STATUS_CONNECTION_FAILED;

        default:
            return XcliUtils.STATUS_BAD_COMMAND;
        }
    }

    /** executes the command that was waiting for approve, ignoring its warnings. */
    private int operateWaitingCommand() {
        return execAndHandleCommand(waitingCommand, true);
    }

    /**
    * removes the first arguments in an array. this function is implamanted for
    * a good use of the command object constrcuter.
    *
    * @param args the arguments that the first should be removed
    *
    * @return the new array without the first argument.
    */
    protected String[] removeCommandFromArgs(String[] args) {
        // An empty args array gives length -1 here and throws, so callers must pass at least the
        // command name.
        String[] onlyArgs = new String[args.length - 1];
        System.arraycopy(args, 1, onlyArgs, 0, args.length - 1);

        return onlyArgs;
    }

/**
     * handles a log_get command parsing using commandLineParser .
     *
     * @param command the log_get command.
     *
     * @return false if the options could not be parsed, true otherwise.
     */
    protected boolean getSourceAndDest(String command) {
        // The command name is dropped first because the parser expects only options and their
        // values.
        String[] args = removeCommandFromArgs(command.split(" "));
        CommandLineParser commandParser = null;
        outputLogFileName = null;

        try {
            // The option string "f:o:" means both -f and -o take a value.
            commandParser = new CommandLineParser(args, "f:o:", true, false);
        } catch (IllegalArgumentException e) {
            return false;
        }

        int c;

        while ((c = commandParser.getNextOption()) != -1) {
            switch (c) {
            case 'f':
                logFileName = commandParser.getOptionArg();

                // Parsing goes on after -f, so an -o that appears after -f is read as well.
                break;

            case 'o':
                outputLogFileName = commandParser.getOptionArg();

                break;
            }
        }

        return true;
    }

    /**
    * reads the log file size from the last result.
    *
    * @return get the log out put file size.
    */
    protected int getLogFileSize() {
        return XcliUtils.getLogFileSizeFromXmlResult(xmlResult);
    }

    /**
    * executes get_log_file command.
    *
    * @param command the command to execute.
    *
    * @return the status code, always 0.
    */
    protected int getLogProcess(String command) {
        log.info("executing: system_logs_get_file");
        // The return value is ignored; logFileName is left from any earlier call when -f is
        // absent, so an older -f value can be reused.
        getSourceAndDest(command);

        if (logFileName != null) {
            getLogFile();
        } else {
            printError("NO_FILE_TO_GET", "-f \"file\"  must be given.");
        }

        return XcliUtils.STATUS_COMMAND_OK;
    }

/**
     * executes system_logs_get_file_fragment to get the log file size.
     * calls getLogFileOfSize.
     */
    protected void getLogFile() {
        // A zero-size fragment request is used only to learn the file size, which getLogFileSize
        // reads from xmlResult; the download loop must run before any other inner command
        // overwrites that result.
        if (operateInnerCommand("system_logs_get_file_fragment beg=" + 0 + " size=" +
                    0 + " file=" + logFileName, false, false) == XcliUtils.STATUS_COMMAND_OK) {
            waitingForLogFile = true;
            print("[" + XcliUtils.to3Dig(0) + "]");
            // Starts the progress polling, which redraws the "[nnn]" marker for as long as
            // waitingForLogFile stays true.
            callBackAfterTimeout(-1);
            getLogFileOfSize(getLogFileSize());
            // Clearing the flag before erasing the marker ends the polling, so a late tick cannot
            // redraw a percentage after the success message.
            waitingForLogFile = false;
            erase5Chars();
            // Both counters are reset so the next download starts from 0 and its first change of
            // percentage is printed.
            precentOfLog = 0;
            lastPrintedPrecentOfLog = 0;

            if (logFileComplete) {
                println("Command executed successfully.");
            } else {
                printError("LOG_FILE_INCOMPLETE", "the log file could not be fully retrieved.");
            }
        }
    }

    /**
    * gets log file and from xcli and save it to disk.
    *
    * @param logFileSize the log file size.
    */
    protected void getLogFileOfSize(int logFileSize) {
        // When no -o option was given, the fetched log is written under the same name as the
        // remote file given with -f.
        if (outputLogFileName == null) {
            outputLogFileName = logFileName;
        }

        File file = new File(outputLogFileName);

        if (file.exists()) {
        } else {
            file = new File(outputLogFileName);
        }

        logFileComplete = false;

        try {
            FileOutputStream file_output = new FileOutputStream(file);
            DataOutputStream data_out = new DataOutputStream(file_output);
            int beginning = 0;
            int sizeNeeded = logFileSize;
            int size = 0;

            // the file is fetched in fragments of up to 10000 bytes, sent as hex text
            while (sizeNeeded > 0) {
                // Fragments are capped at 10000 bytes. For example, a 25000-byte file is fetched
                // as 10000, 10000 and 5000 bytes at offsets 0, 10000 and 20000.
                size = (sizeNeeded > 10000) ? 10000 : sizeNeeded;

                if (operateInnerCommand("system_logs_get_file_fragment beg=" + beginning +
                            " size=" + size + " file=" + logFileName, false, false) == XcliUtils.STATUS_COMMAND_OK) {
                    String data = XcliUtils.getLogFileDataFromXmlResult(xmlResult);

                    // Each byte arrives as two hex characters, so i advances by two and the pair
                    // is parsed in base 16. An odd-length data string would throw at charAt(i +
                    // 1).
                    for (int i = 0; i < data.length(); i++, i++) {
                        data_out.writeByte(Integer.parseInt("" + data.charAt(i) + data.charAt(i + 1),
                                16));
                    }
                } else {
                    break;
                }

                // The offset advances only after a fragment was fetched; a failed fragment ends
                // the download, which is then reported as incomplete.
                beginning += size;
                sizeNeeded -= size;

                // Worked example: with logFileSize 25000, after the first fragment sizeNeeded is
                // 15000, so (25000 - 15000) * 100 / 25000 gives 40. The float division avoids
                // integer truncation, but (logFileSize - sizeNeeded) * 100 is still computed in
                // int and overflows for files above about 21 MB.
                float percent = ((float) (((logFileSize - sizeNeeded) * 100)) / (float) logFileSize);
                precentOfLog = (int) percent;
            }

            file_output.close();
            logFileComplete = (sizeNeeded <= 0);
        } catch (FileNotFoundException e) {
            log.error("cant write log file " + e.toString());
        } catch (IOException e) {
            log.error("cant write log file " + e.toString());
        }
    }

    /**
     * asks the user for the password and compares it to the current one.
     * @return -true if ok else false.
     */
    private boolean validatePass() {
        String pass = getPass();

        return pass.equals(defultCommandObject.getPassword());
    }

    /**
     * executes the shut down command only after the password was asked again.
     * @param command shut down command.
     * @return the status code.
     */
    private int shutDownMachine(String command) {
        log.info("shutdown machine command: " + command);

        if (validatePass()) {
            return execAndHandleCommand(command, false);
        }

        return XcliUtils.STATUS_COMMAND_OK;
    }

/**
     * executes a set of predefult commands regular 10_1/10_2 and save output
     * to xml files.
     * @param path the path where all the xml files should be saved on.
     */
    private void prepareDemoSystem(String path) {
        String[] regularCommands10_1 = {
                "all_mappings_list ", "cg_list ", "changes_get ", "cluster_list ", "config_get ",
                "defs_get ", "destgroup_list ", "dest_list ", "disk_list ", "dm_list ",
                "event_list ", "event_list_def ", "event_list_uncleared ",
                "event_object_type_list ", "event_severity_list ", "fan_list ", "fc_port_list ",
                "host_connectivity_list ", "host_list ", "ipinterface_list ",
                "ipinterface_list_ports ", "ldap_config_get ", "ldap_list_servers ",
                "ldap_mode_get ", "mirror_list ", "module_list ", "module_type_list ",
                "node_list ", "pool_list ", "port_list ", "psu_list ", "rps_list ", "rule_list ",
                "service_list ", "smsgw_list ", "smtpgw_list ", "switch_list ",
                Constants.STATUS_GET[1],
                "system_time_get ", "target_connectivity_list ", "target_list ",
                "target_port_list ", "time_list ", "ups_list ", "ups_nmc_list ",
                "user_group_list ", "user_list ", "version_get ", "vol_list ", "vpd_config_get "
            };

        String[] regularCommands10_2 = {
                "schedule_list ", "support_center_list ", "support_center_status ",
                "schedule_interval_list ", "ats_list "
            };

        try {
            for (String oneCommand : regularCommands10_1) {
                produceDemoCommand(path, oneCommand.trim());
            }

            //check if system is 10_2 and produce special commands if so.
            if (operateInnerCommand("version_get ".trim(), true, false) == XcliUtils.STATUS_COMMAND_OK) {
                Object commandElement = XMLMachine.getCommandElement(xmlResult);
                Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement,
                        "return");
                Object versionElement = AdministratorCmd.getVersionElementFromReturnElement(returnElement);
                String systemFullVersion = AdministratorCmd.getVersionFromVersionElement(versionElement);
                String version = SystemState.getVersionFromFullVersion(systemFullVersion);

                SystemState.Version systemVersion = SystemState.getVersionByString(version);

                if (systemVersion.isHigherOrEquals(SystemState.Version.Version_10_2)) {
                    for (String oneCommand : regularCommands10_2) {
                        produceDemoCommand(path, oneCommand.trim());
                    }
                }
            }

            produceSavedDemoCommands(path);
        } catch (FileNotFoundException e) {
            log.error("cant produce command" + e.toString());
        } catch (IOException e) {
            log.error("cant produce command" + e.toString());
        }
    }

/**
     * saved commands are files kept in the savedCommands directory; each of them
     * is copied to the target path.
     * @param path the target path for the new xml files.
     * @throws FileNotFoundException if file is not found.
     * @throws IOException
     */
    private void produceSavedDemoCommands(String path) throws FileNotFoundException, IOException {
        String savedDemoFilesDir = XIVProperties.getDemoP10Path() + "savedCommands" +
            Constants.OS_DELIMITER;
        String newDemoFilesDir = XIVProperties.getDemoP10Path() + path + Constants.OS_DELIMITER;
        File dir = new File(savedDemoFilesDir);

        // listFiles returns null when the savedCommands directory does not exist, which would
        // throw here.
        for (File savedCommand : dir.listFiles()) {
            String fileContent = FileUtil.getFileContent(savedCommand);

            FileUtil.saveFile(newDemoFilesDir + savedCommand.getName(), fileContent, false);
        }
    }

/**
     * executes the command and save the output to a xml file in the coresponding
     * path.
     * @param path the path to put the xml file in.
     * @param oneCommand the command to manipulate.
     * @throws FileNotFoundException if the command or file isn't found.
     * @throws IOException if a general exeption is caught.
     */
    private void produceDemoCommand(String path, String oneCommand)
        throws FileNotFoundException, IOException {
        String newDemoFilesDir = XIVProperties.getDemoP10Path() + path + Constants.OS_DELIMITER;
        File newDir = new File(newDemoFilesDir);
        newDir.mkdirs();

        File file = new File(newDemoFilesDir + oneCommand + ".xml");

        FileOutputStream file_output = new FileOutputStream(file);
        DataOutputStream data_out = new DataOutputStream(file_output);

        // The output file is created before the command runs, so a failed command leaves an empty
        // xml file.
        if (operateInnerCommand(oneCommand, true, false) == XcliUtils.STATUS_COMMAND_OK) {
            data_out.write(XMLMachine.getTextOutput((Element) XMLMachine.xmlParser.getRootElement(
                        xmlResult)).getBytes());
        }

        data_out.close();
        file_output.close();
    }

    /**
     * execute the command coming from the console..
     * @param command from prompt.
     * @return the status_code (11 on logout).
     */
    public int exeConsoleCommand(String command) {
        if (command.equalsIgnoreCase("")) {
            return XcliUtils.STATUS_COMMAND_OK;
        } else if (UserCategories.isXIVUser(defultCommandObject.getUser()) &&
                command.startsWith("prepare_demo_system")) {
                String[] splitedCommand = command.split(" ");

                if ((splitedCommand.length > 1) &&
                        (command.length() > "prepare_demo_system".length())) {
                    // Everything after the first space is taken as the folder name, so a folder
                    // name may contain spaces.
                    String folder = command.substring(splitedCommand[0].length() + 1);
                    prepareDemoSystem(folder);
                } else {
                    printError("MISSING TARGET FOLDER",
                        "missing target system folder. syntax: prepare_demo_system <folder>");
                }

            return XcliUtils.STATUS_COMMAND_OK;
        } else if (command.equalsIgnoreCase("quit") || command.equalsIgnoreCase("exit")) {
            stopSession();

            return XcliUtils.STATUS_COMMAND_OK;
        } else if (command.split(" ")[0].equals("system_logs_get_file")) {
            return getLogProcess(command);
        } else if (command.split(" ")[0].equals("shutdown ".trim())) {
            return shutDownMachine(command);
        } else if (command.split(" ")[0].equals("logout") || command.split(" ")[0].equals("logoff")) {
            return XcliUtils.STATUS_RESTART;
        }

        return execAndHandleCommand(command, false);
    }

/**
     * execute command and handle the resulting error.
     * @param command the command to exeute.
     * @param autoApprove false for yes/no loop and true for the
     * the immediate attempt to processs the command.
     * @return the status code.
     */
    private int execAndHandleCommand(String command, boolean autoApprove) {
        // The values of password and secret arguments are masked; the rest of the command is logged.
        String logged = command.replaceAll("(\\w*(password|secret)\\w*=)(\"[^\"]*\"|\\S*)", "$1**********");
        log.info("executing " + logged);

        switch (exeCommand(command, commandID, autoApprove)) {
        case XcliUtils.STATUS_CONNECTION_FAILED:
            log.info("executed " + logged + "and got STATUS_CONNECTION_FAILED");

            return XcliUtils.STATUS_CONNECTION_FAILED;

        case XcliUtils.STATUS_BAD_COMMAND:
            log.info("executed " + logged + "and got STATUS_BAD_COMMAND");

            return XcliUtils.STATUS_BAD_COMMAND;

        default:

            // A yes/no warning on the first attempt stores the command and, after the user
            // approves, sends it again through operateWaitingCommand with autoApprove true;
            // because of that flag it cannot prompt a second time.
            if (!autoApprove && XcliUtils.checkForYNWarnings(xmlResult)) {
                storeCommandTillApprove(command);

                if (promptYNQuestion("Warning:   " +
                            XMLMachine.getXMLcode(XMLMachine.getCommandElement(xmlResult)))) {
                    return operateWaitingCommand(); // handel with waiting command.
                } else {
                    // Declining the warning is reported with the connection-failed code 2, not
                    // with 0 or 8.
                    return XcliUtils.STATUS_CONNECTION_FAILED;
                }
            }

            if (XcliUtils.printResult(this) == XcliUtils.STATUS_COMMAND_FAILED) {
                return XcliUtils.STATUS_COMMAND_FAILED;
            }

            return XcliUtils.STATUS_COMMAND_OK;
        }
    }

    protected abstract boolean startComplition();

    protected abstract boolean startHistory();

    protected abstract boolean stopComplition();

    protected abstract boolean stopHistory();

    protected abstract void stopSession();

    protected abstract String promptForInput(); // must be implemented in sublasses.

    protected abstract boolean setPromptString(String prompt);

    /**
     * stsrt console session for user.
     */
    private void startWaitingForInput() {
        setPromptString(((systemName != null) ? systemName : "") + ">>");
        startComplition();
        startHistory();

        String command = "";

        // A null from promptForInput ends the session the same way as quit or exit.
        while ((command = promptForInput()) != null) {
            // Status 11 comes only from logout or logoff. Credentials and machine are cleared and
            // checkForStartUp begins a new login, while this input loop ends.
            if (exeConsoleCommand(command) == XcliUtils.STATUS_RESTART) { // user logged out
                systemName = null; // lost connection to system
                defultCommandObject.removePass();
                defultCommandObject.removeUser();
                defultCommandObject.removeMachine();
                commandObject = defultCommandObject;
                checkForStartUp();

                return;
            }
        }

        stopSession();
    }

    /**
     * runs help to load the command details and, on success, starts waiting for input.
     */
    protected void operateByHelpResult() {
        switch (getHelpXML()) {
        case XcliUtils.STATUS_COMMAND_OK:
            waitingForConnectionToEstablish = false;
            getConfigXML();
            println("");
            startWaitingForInput();

            break;

        case XcliUtils.STATUS_CONNECTION_FAILED:

            break;

        default:
            startup();
        }
    }

    /**
     * prints the connecting state and starts printing progress dots.
     */
    protected void waitForConnectionState() {
        print("connecting");
        // The flag must be set before callBackAfterTimeout, otherwise the first call returns at
        // once and no dots are printed.
        waitingForConnectionToEstablish = true;
        callBackAfterTimeout(-1);
    }

    /**
     * user/password from XIV environment parameters.
     */
    protected void getUserAndPassFromEnv() {
        if (!commandObject.isUseUser()) {
            String userFromEnv = XIVProperties.getInstance()
                                              .getEnvironmentVariable("XIV_XCLIUSER");

            if (userFromEnv != null) {
                commandObject.addUser(userFromEnv);
            }
        }

        if (!commandObject.isUsePassword()) {
            String passFromEnv = XIVProperties.getInstance()
                                              .getEnvironmentVariable("XIV_XCLIPASSWORD");

            if (passFromEnv != null) {
                commandObject.addPass(passFromEnv);
            }
        }
    }

    /**
     * Starts up the console. check and ask for all parameters, the system connection and start the console.
     */
    protected void checkForStartUp() {
        setUserPassAndMachine();
        startup();
    }

    /**
     * this function controls the ask for user/pass/machine if and only if needed.
     */
    protected void setUserPassAndMachine() {
        // The environment is read first so that only the values still missing are asked for
        // interactively.
        getUserAndPassFromEnv(); // is set info in commandObject for further use.

        if (!commandObject.isUseUser()) {
            askForUser();
        }

        // A password that was supplied but fails isValidLoginPassword is asked for again, just as
        // a missing one is.
        if (!commandObject.isUsePassword() ||
                !StorageFunctions.isValidLoginPassword(commandObject.getPassword())) {
            askForPass();
        }

        if (!isMachineExist()) {
            askForMachine();
        }
    }

    /**
     * create the system connection ... etc
     */
    public void startup() {
        log.info("startup() started");

        if (isMachineExist()) {
            if (defultCommandObject.isUseTechnicianIP()) {
                println("Connecting Directly (IP: 203.0.113.250)");
            }

            waitForConnectionState();
            // The connection and the help request run on a separate thread so the "connecting"
            // dots can keep printing while makeConnection blocks.
            new Thread(new Runnable() {
                    @Override
                    public void run() {
                        makeConnection();

                        // A missing connection or one without an active session counts as failure,
                        // and the user is asked for a new machine.
                        if ((systemConnection != null) && systemConnection.isActiveSession()) {
                            operateByHelpResult();
                        } else {
                            waitingForConnectionToEstablish = false;
                            println("");
                            askForMachineAgain();
                        }
                    }
                }, "xcliSession").start();
        } else {
            askForMachineAgain();
        }
    }

    /**
     * open the console engine.
     */
    protected abstract void startSession();

    public void setUser(String userName) {
        defultCommandObject.addUser(userName);
    }

    public void setPassword(String pass) {
        defultCommandObject.addPass(pass);
    }

    public void setMachine(String ip) {
        // Changing machines drops the current connection and resets activeManager to 1 before the
        // new address is used.
        systemConnection = null; //lost connection

        activeManager = 1;

        // "direct connect" switches to the technician address and sets the matching flag, which
        // startup checks when it prints the direct-connect line.
        if (ip.equals("direct connect")) { //  tehnision terminal.
            defultCommandObject.setUseTechnicianIP(true);
            defultCommandObject.replaceMachine("203.0.113.250");
        } else {
            defultCommandObject.replaceMachine(ip);
            defultCommandObject.setUseTechnicianIP(false);
        }

        commandObject = defultCommandObject;
    }

    /**
    * check if user pass are available in the commandObject structure.
    *
    * @return false if no user/password are present.
    */
    public boolean setUserAndPass() {
        if (!commandObject.isUseUser()) {
            String userFromEnv = XIVProperties.getInstance()
                                              .getEnvironmentVariable("XIV_XCLIUSER");

            if (userFromEnv != null) {
                setUser(userFromEnv);

                // After taking the user from the environment the method calls itself once more, so
                // the password is then checked in the same call.
                return setUserAndPass();
            }

            askForUser();
        } else if (!commandObject.isUsePassword()) {
            if (commandObject.isBadPassword()) {
                println(XIVProperties.getInstance()
                                     .getMessageProperty("PASSWORD_INVALID", "6", "12"));
                commandObject.setBadPassword(false);
            }

            String passFromEnv = XIVProperties.getInstance()
                                              .getEnvironmentVariable("XIV_XCLIPASSWORD");

            if (passFromEnv != null) {
                setPassword(passFromEnv);

                return true;
            }

            askForPass();
        } else {
            return true;
        }

        return false;
    }

    /**
     * get array of all possible arguments of a syntax string.
     * @param syntax the syntax string.
     * @return array of all THE syntax arguemnts.
     */
    protected String[] getAllSyntaxArgs(String syntax) {
        // Each argument name is the last space-separated word before an "=". For example,
        // "vol_create vol=x [pool=y]" gives "vol" and "pool", with the leading "[" removed.
        String[] splitedByEquales = syntax.split("=");
        String[] args = new String[splitedByEquales.length - 1];

        for (int i = 0; i < (splitedByEquales.length - 1); i++) {
            String arg;
            String[] splitedBySpaces = splitedByEquales[i].split(" ");

            if (splitedBySpaces.length > 0) {
                arg = splitedBySpaces[splitedBySpaces.length - 1];
            } else {
                arg = splitedByEquales[i];
            }

            if (arg.startsWith("[")) {
                arg = arg.replace('[', ' ').trim();
            }

            args[i] = arg;
        }

        return args;
    }

/**
     * @param commandName
     * @return true if command is supported or false otherwise.
     */
    protected boolean isCommand(String commandName) {
        CommandDetail command = new CommandDetail();
        command.name = commandName;

        // floor finds the greatest entry not greater than the probe; a match needs the same name,
        // which relies on CommandDetail ordering entries by name.
        CommandDetail found = commandDetails.floor(command);

        if ((found != null) && found.name.equals(commandName)) {
            return true;
        }

        return false;
    }

    /**
     * get true if argument is option for argument_list command.
     * @param arg  -  the argument string
     * @return true if can be listed. otherwise- false.
     */
    protected boolean argCanBeListed(String arg) {
        arg += "_list";

        return isCommand(arg);
    }

    /**
    * parses the argument name from an argument typed by user.
    *
    * @param fullArg and argument tydped by user (in full including "=" sighn).
    *
    * @return the part before the "=" sighn, or null if the argument is just "=".
    */
    protected String getTypedArg(String fullArg) {
        if (!fullArg.equals("=")) {
            return fullArg.split("=")[0];
        }

        return null;
    }

    /**
    * this function takes all args from a command syntax typed by user using
    * getTypedArg function
    *
    * @param commandTyped a string that was typed by user (for command)
    *
    * @return an String array with all arguments (or null if an argument is
    *         only the "=" sighn)
    */
    protected String[] getTypedArgs(String commandTyped) {
        String[] commandArgs = XcliUtils.splitArgs(commandTyped);
        // The first split element is the command itself, so the array is one shorter; any bare "="
        // makes the whole result null.
        String[] args = new String[commandArgs.length - 1];

        for (int i = 1; i < commandArgs.length; i++) {
            args[i - 1] = getTypedArg(commandArgs[i]);

            if (args[i - 1] == null) {
                return null;
            }
        }

        return args;
    }

    /**
    * check if a that user typed exists in an Stringarray of args
    *
    * @param arg the argument that was typed by user
    * @param syntaxArgs the command args taken from xcli
    *
    * @return true if argument exists or false otherwise.
    */
    protected boolean checkIfExist(String arg, String[] syntaxArgs) {
        for (String argument : syntaxArgs) {
            if (argument.equals(arg)) {
                return true;
            }
        }

        return false;
    }

    /**
    * this function takes all args that user used and are valid
    *
    * @param syntaxArgs the command syntax args
    * @param typedArgs the args typed by user
    *
    * @return only the valid args typed by user.
    */
    protected String[] getUsedArgs(String[] syntaxArgs, String[] typedArgs) {
        String[] existArgs = new String[typedArgs.length];
        int existArgsNumber = 0;

        for (String arg : typedArgs) {
            if (checkIfExist(arg, syntaxArgs)) {
                existArgs[existArgsNumber] = arg;
                existArgsNumber++;
            }
        }

        if (existArgs.length != existArgsNumber) {
            String[] newExistArgs = new String[existArgsNumber];
            System.arraycopy(existArgs, 0, newExistArgs, 0, existArgsNumber);
            existArgs = newExistArgs;
        }

        return existArgs;
    }

    /**
    * this function takes all args that user didn't use from a command Syntax
    *
    * @param syntaxArgs command syntax args
    * @param typedArgs user typed args
    *
    * @return only the non used syntax args by the user.
    */
    protected String[] getUnUsedArgs(String[] syntaxArgs, String[] typedArgs) {
        String[] usedArgs = getUsedArgs(typedArgs, syntaxArgs);

        // usedArgs holds each typed syntax argument once, so duplicates in typedArgs do not change
        // the size of this array.
        String[] unUsedArgs = new String[syntaxArgs.length - usedArgs.length];
        int unExistArgsNumber = 0;

        for (String syntaxArg : syntaxArgs) {
            if (!checkIfExist(syntaxArg, typedArgs)) {
                unUsedArgs[unExistArgsNumber] = syntaxArg;
                unExistArgsNumber++;
            }
        }

        return unUsedArgs;
    }

    /**
    * this function couldn't fix the argument if the argument has more than one
    * quatations signs (double quatation signs).
    *
    * @param arg the arg given.
    *
    * @return if at the end of the processing the arg are well formated or
    *         not.
    */
    protected boolean ArgQuotationsAreCompleteReady(String arg) {
        int firstOcoranceOfQuotation = arg.indexOf("\"");

        if (firstOcoranceOfQuotation != -1) {
            // A quotation mark is accepted only when it comes straight after the "="; for example
            // a="x passes, while ab"="x and a="x" do not.
            if ((arg.indexOf("=") + 1) != firstOcoranceOfQuotation) {
                return false;
            }

            if (arg.indexOf("\"", firstOcoranceOfQuotation + 1) != -1) {
                // already contains more than one quation sighn.
                return false;
            }
        }

        return true;
    }

    /**
    * check if the last typed argument is not empty and its quotations are well formed.
    *
    * @param argTyped the argument to check for.
    *
    * @return the result of the check
    */
    protected boolean tryedToFixlastArg(String argTyped) {
        return (argTyped != null) && (!argTyped.equals("")) &&
        ArgQuotationsAreCompleteReady(argTyped);
    }

    /**
    * Check if the last argument hasn't value assigned to it yet, that means
    * that the user hasn't typed an "=" sighn yet to the argument.
    *
    * @param argTyped the argument to check for.
    *
    * @return the result of the check
    */
    protected boolean lastArgWithNoValue(String argTyped) {
        // Without an "=" the split returns the whole text, so equality means no value has been
        // started; a bare "=" returns null and would throw here.
        String justArg = getTypedArg(argTyped);

        return justArg.equals(argTyped);
    }

    /**
    * Try to complete to a good argument.
    *
    * @param argTyped the argument string to try fixing.
    *
    * @return the try status (true- fixed or false- not).
    */
    protected boolean tryToCompleteArg(String argTyped) {
        return lastArgWithNoValue(argTyped);
    }

    /**
    * check if the argument need to be fixed (normally the last arg typed by user).
    *
    * @param syntaxArgs the arguments for the command typed by user.
    * @param commandTyped the command typed by user.
    * @param typedArg the last typed arg.
    *
    * @return the result of the check.
    */
    protected boolean argNeedToBeFixed(String[] syntaxArgs, String commandTyped, String typedArg) {
        return ((typedArg != null) && !typedArg.startsWith("-") &&
            !checkIfExist(typedArg, syntaxArgs));
    }

    /**
     * this function keeps only the options that start with the typed value.
     * @param argumentValuesList all options
     * @param typedValue the value typed so far
     * @return the matching options.
     */
    protected String[] filterResults(String[] argumentValuesList, String typedValue) {
        // Two passes are used, the first only to size the result exactly; an empty typedValue
        // matches every option.
        int valNumber = 0;

        for (String val : argumentValuesList) {
            if (val.startsWith(typedValue)) {
                valNumber++;
            }
        }

        String[] filteresVals = new String[valNumber];
        valNumber = 0;

        for (String val : argumentValuesList) {
            if (val.startsWith(typedValue)) {
                filteresVals[valNumber] = val;
                valNumber++;
            }
        }

        return filteresVals;
    }

/**
     * check whether a string contains a space.
     * @param string
     * @return true if string contain a space.
     */
    protected boolean containSpase(String string) {
        return string.contains(" ".subSequence(0, 1));
    }

/**
     * add the equal sighn to argument command.
     * @param fullArg
     * @return the argument followe by equal sighn.
     */
    protected String addEqualSighnToArg(String fullArg) {
        return fullArg + '=';
    }

    /**
    * adds a space to a command.
    *
    * @param fullArg an argument value.
    *
    * @return the arg when there is a space added to it.
    */
    protected String addspaceToArg(String fullArg) {
        return fullArg + " ";
    }

/**
     * check if the last element in the string is an quatation mark  .
     * @param typedTextForCompletion
     * @return true if the string ends with a quatation mark.
     */
    protected boolean lastArgWithoutSpaceAfterQuotations(String typedTextForCompletion) {
        return typedTextForCompletion.endsWith("\"");
    }

    /**
     * prints a string followed by a new line.
     * @param string the string to print.
     */
    @Override
    public void println(String string) {
        print(string + "\n");
    }

    /**
     *  this function is tring to make UI  update current state.
     */
    public void unReConnectState() {
        waitingForConnectionToEstablish = false;
        println("");
    }

    /**
     * this function is tring to make UI  update current state.
     */
    public void reConnectState() {
        print("Trying to reconnect.");
        log.info("Trying to reconnect.");
        waitingForConnectionToEstablish = true;
        // Same order as in waitForConnectionState: the flag is set first so the polling chain
        // actually starts.
        callBackAfterTimeout(-1);
    }

    /**
     * erase one char from the console window.
     */
    protected abstract void eraseChar();

    /**
     * erase 5 chars from the console window.
     */
    protected void erase5Chars() {
        eraseChar();
        eraseChar();
        eraseChar();
        eraseChar();
        eraseChar();
    }

    /**
     * implementation pf an interface.
     * while the system waits for a connection or while waiting for log file to be retrieved the console prints progress output.
     * @param timePossed the time possed form the original call.
     */
    @Override
    public void callBackAfterTimeout(int timePossed) {
        if (timeThread != null) {
            timeThread = null;
        }

        // Callers set a waiting flag before the first call (passing -1), so clearing both flags is
        // what ends the repeated polling.
        if (!waitingForConnectionToEstablish && !waitingForLogFile) {
            return;
        }

        if (waitingForConnectionToEstablish) {
            if (defultCommandObject.getGuiMode()) {
                EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the event thread because the connection may have
                            // been established after this task was queued, and a late dot would
                            // follow the prompt.
                            if (waitingForConnectionToEstablish) {
                                print(".");
                            }
                        }
                    });
            } else if (waitingForConnectionToEstablish) {
                print(".");
            }
        } else if (waitingForLogFile && (lastPrintedPrecentOfLog != precentOfLog)) {
            if (defultCommandObject.getGuiMode()) {
                EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // The percent is checked again inside the queued task because the log
                            // download thread may have changed it between queuing and running.
                            if (lastPrintedPrecentOfLog != precentOfLog) {
                                erase5Chars();
                                lastPrintedPrecentOfLog = precentOfLog;
                                print("[" + XcliUtils.to3Dig(precentOfLog) + "]");
                            }
                        }
                    });
            } else if (lastPrintedPrecentOfLog != precentOfLog) {
                // Five erased characters match the "[nnn]" marker, which assumes to3Dig always
                // yields three characters; a wider value would leave stray characters on screen.
                erase5Chars();
                lastPrintedPrecentOfLog = precentOfLog;
                print("[" + XcliUtils.to3Dig(precentOfLog) + "]");
            }
        }

        // Re-arms the poll so this method runs again every pullTime milliseconds; the chain stops
        // only through the early return above once both waiting flags are false.
        timeThread = new TimeThread(pullTime, -1L, this);
        timeThread.start();
    }
}
