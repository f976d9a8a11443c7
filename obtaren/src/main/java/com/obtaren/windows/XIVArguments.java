/*
 * Parses start-up options with a CommandLineParser and records them. -s and -h fill instance
 * fields read through getters. -u, -p, -m, -d, -o and -a take effect only in Java Web Start mode,
 * going into stored properties, shared XIVState fields or public static fields of this class. A
 * parse exception or an unknown option sets invalidArgument, which callers read through
 * isInvalidArgument.
 */
package com.obtaren.windows;

import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.util.CommandLineParser;
import com.obtaren.common.util.JWS.JwsActionRunner;
import com.obtaren.common.util.JWS.JwsResourcesUtil;
import com.obtaren.state.XIVState;

/**
 * Handler of start up arguments for GUI
 */
public class XIVArguments {

    private static CommandLineParser argParser;
    private String systemsFile = null;
    private String propertiesHomeDir = null;

    /**
     * These statics keep their defaults (no machine, no action, no frame, no object) outside Java
     * Web Start mode, or when -d or -a is not a number.
     */
    public static String machineName = null;
    public static short action = JwsActionRunner.ActionsEnum.NO_ACTION.id();
    public static String objectName = null;
    public static int moduleID = JwsActionRunner.ModulesEnum.NO_FRAME.id();

    private boolean invalidArgument = false;

    public XIVArguments(String[] args) {
        try {
            argParser = new CommandLineParser(args, "s:h:u:p:m:d:o:a:", true, false);
        } catch (CommandLineParser.argumentStartWithMinusException e) {
            invalidArgument = true;
        } catch (CommandLineParser.optionArgStartWithMinusException e) {
            invalidArgument = true;
        } catch (IllegalArgumentException e) {
            // an option without its value, or a lone "-"
            invalidArgument = true;
        }

        // This is skipped after a parse exception, when argParser may still hold a parser
        // from an earlier instance, or null.
        if (!invalidArgument) {
            addOptions();
        }
    }

    private void addOptions() {
        int c;
        // Reads options until getNextOption returns -1.
        while ((c = argParser.getNextOption()) != -1) {
            switch (c) {
            case 's':
                systemsFile = argParser.getOptionArg();
                System.out.println("XIVArguments:systemsFile = " + systemsFile);
                break;
            case 'h':
                propertiesHomeDir = argParser.getOptionArg();
                // A trailing separator is added so that file names can be appended directly; if
                // the delimiter is "/", "conf" becomes "conf/", while "conf/" is left as it is.
                if (!propertiesHomeDir.endsWith(Constants.OS_DELIMITER)) {
                    propertiesHomeDir += Constants.OS_DELIMITER;
                }
                System.out.println("propertiesHomeDir = " + propertiesHomeDir);
                break;
            case 'u':
                if (JwsResourcesUtil.isJWSmode()) {
                    // The user name is saved to the properties at once, and XIVState records that
                    // it came from the command line.
                    XIVProperties.getInstance().setProperty("last_user", argParser.getOptionArg());
                    XIVProperties.getInstance().store();
                    XIVState.s_wasUserGivenAsParameter = true;
                    System.out.println("XIVArguments:username = "
                            + XIVProperties.getInstance().getProperty("last_user"));
                }
                break;
            case 'p':
                if (JwsResourcesUtil.isJWSmode()) {
                    // Only a masked placeholder is printed for the password.
                    XIVState.s_userPass = new String(argParser.getOptionArg());
                    System.out.println("XIVArguments:password = *********");
                }
                break;
            case 'm':
                if (JwsResourcesUtil.isJWSmode()) {
                    machineName = argParser.getOptionArg();
                    System.out.println("XIVArguments:machine = " + argParser.getOptionArg());
                }
                break;
            case 'd':
                if (JwsResourcesUtil.isJWSmode()) {
                    try {
                        // A non-numeric value such as "-d abc" leaves moduleID unchanged, though
                        // the raw text is still printed below.
                        moduleID = Integer.parseInt(argParser.getOptionArg());
                    } catch (NumberFormatException nfe) {
                        // Do nothing
                    }
                    System.out.println("XIVArguments:module = " + argParser.getOptionArg());
                }
                break;
            case 'o':
                if (JwsResourcesUtil.isJWSmode()) {
                    objectName = argParser.getOptionArg();
                    System.out.println("XIVArguments:object = " + argParser.getOptionArg());
                }
                break;
            case 'a':
                if (JwsResourcesUtil.isJWSmode()) {
                    try {
                        // Values outside the short range, such as "-a 40000", throw
                        // NumberFormatException and leave action unchanged.
                        action = Short.parseShort(argParser.getOptionArg());
                    } catch (NumberFormatException nfe) {
                        // Do nothing
                    }
                    System.out.println("XIVArguments:action = " + argParser.getOptionArg());
                }
                break;
            default:
                // An unknown option marks the arguments invalid, but the loop goes on, so later
                // options are still applied.
                invalidArgument = true;
                break;
            }

        }
    }

    public String getSystemFile() {
        return systemsFile;
    }

    public String getPropertiesHomeDir() {
        return propertiesHomeDir;
    }

    public boolean isInvalidArgument() {
        return invalidArgument;
    }

}
