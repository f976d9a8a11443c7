package com.obtaren.windows;

import com.obtaren.XIVProperties;
import com.obtaren.common.util.CommandLineParser;
import com.obtaren.common.util.CryptoUtil;
import com.obtaren.state.XIVState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.jfree.util.Log;

/**
 * Handles parsing of start up arguments
 */
public class XIVTopArguments {
    private static CommandLineParser argParser;
    private boolean invalidArgument = false;
    // If the parameter is encrypted
    private boolean passwordIsEncrypted = false;

    String selectedMachine = null;

    /**
     * Lazy singleton without synchronization, so it should be reached from one thread only.
     */
    private static XIVTopArguments instance = null;

    private XIVTopArguments() {

    }

    public void parseArguments(String[] args) {
        Log.info("parsing arguments: " + args);
        try {
            // Here e is a flag without an argument, while u, p and m each take a value.
            argParser = new CommandLineParser(args, "eu:p:m:", true, false);
        } catch (CommandLineParser.argumentStartWithMinusException e) {
            invalidArgument = true;
        } catch (CommandLineParser.optionArgStartWithMinusException e) {
            invalidArgument = true;
        } catch (IllegalArgumentException e) {
            // an option without its value, or a lone "-"
            invalidArgument = true;
        }

        if (!invalidArgument) {
            addOptions();
        }
    }

    public static XIVTopArguments getInstance() {
        if (instance == null) {
            instance = new XIVTopArguments();
        }
        return instance;
    }

    // **************************************************************************
    // TOP server command line arguments
    // **************************************************************************
    private void addOptions() {
        int c;
        boolean passwordGiven = false;
        while ((c = argParser.getNextOption()) != -1) {

            switch (c) {
            case 'u':
                XIVProperties.getInstance().setProperty("last_user_top", argParser.getOptionArg());
                XIVProperties.getInstance().store();
                XIVState.s_wasTopUserGivenAsParameter = true;
                System.out.println("XIVTopArguments:username = "
                        + XIVProperties.getInstance().getProperty("last_user_top"));
                break;
            case 'p':
                passwordGiven = true;
                String pass = new String(argParser.getOptionArg());
                // The -e option must come before -p, because options are handled in the order
                // given; otherwise the password is stored without decryption.
                if (passwordIsEncrypted) {
                    try {
                        XIVState.s_userTopPass = CryptoUtil.getInstance().decrypt(pass);
                    } catch (SecurityException se) {
                        // If decryption fails, the stored password is null and not the raw
                        // argument.
                        XIVState.s_userTopPass = null;
                    }
                } else {
                    XIVState.s_userTopPass = pass;
                }
                System.out.println("XIVTopArguments:password = *********");
                break;
            case 'm':
                // The selection is stored both on this instance and in shared state for the later
                // machine choice; the quotes the portal puts around the name (no shell drops them) go.
                selectedMachine = argParser.getOptionArg().replaceAll("^\"(.*)\"$", "$1");
                XIVState.s_preSelectedMachineName = selectedMachine;
                break;
            case 'e':
                // If the password is encrypted
                passwordIsEncrypted = true;
                break;
            default:
                invalidArgument = true;
                break;
            }
        }
        // With -e and no -p the portal hands the encrypted password on standard input, so that
        // it is not on the command line; it is read and decrypted as -e -p would.
        if (passwordIsEncrypted && !passwordGiven) {
            try {
                XIVState.s_userTopPass = CryptoUtil.getInstance().decrypt(
                        new BufferedReader(new InputStreamReader(System.in)).readLine());
            } catch (IOException | SecurityException e) {
                XIVState.s_userTopPass = null;
            }
        }
    }

    public boolean isInvalidArgument() {
        return invalidArgument;
    }

}
