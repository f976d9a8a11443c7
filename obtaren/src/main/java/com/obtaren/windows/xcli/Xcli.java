package com.obtaren.windows.xcli;

import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;
import com.obtaren.common.Constants;
import com.obtaren.common.util.CommandLineParser;
import com.obtaren.manager.CommandObject;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.log4j.Logger;

/**
 * Process entry point for single-use commands and the session launcher; it exits the JVM with code
 * 8 on any argument or config error and 0 when an option is fully handled.
 */
public class Xcli extends XcliManager{
	private static final Logger log = Logger.getLogger(Xcli.class);
	
	static public boolean CLI_MODE = false;
	
	/**
	 * Sets the global CLI_MODE flag as a side effect before constructing, so callers that check
	 * the flag see it set even before startNewXcli runs.
	 */
	public static Xcli getInstance()
	{
		CLI_MODE=true;
		return new Xcli();
	}
	private void initializeLookAndFeel()
	{   
		try{
			UIManager.setLookAndFeel(new PlasticXPLookAndFeel());
			Object [] uiDefaults =
			    {
			    "ScrollBarUI", "com.obtaren.common.XIVComponents.scrollbar.XIVScrollBarUI"
			    };
			// Replaces only the scroll bar UI class in the defaults of the look and feel just
			// installed; it must run after setLookAndFeel or the new defaults would be discarded.
			UIManager.getLookAndFeelDefaults().putDefaults(uiDefaults);
		}
		catch(UnsupportedLookAndFeelException e)
		{
			log.debug("Can't change L&F: "+e);
		}
	}	
	
	/**
	 * Start a new xcli command.
	 * switch is a parameter which gets session started or single use.
	 * 
	 * @param args - parameters/ flags/etc
	 * @param sessionMode - true - session opens. False - single use.
	 */
	public void startNewXcli(String[] args, boolean sessionMode)
	{
		//We change the look and feel only if this is the session mode on windows, otherwise this is cli and should work through the console
		if (Constants.isWindowsOS && sessionMode) {
			initializeLookAndFeel();
		}
		
		this.sessionMode = sessionMode;
		CLI_MODE=true;
		XcliUtils.DEBUG_MODE = false;
		// outside windows, session and single use share the same executable
		boolean sessionAndSingleOnSameEXE = !Constants.isWindowsOS;
		log.info("xcli opens");
		
		String optionsForFlags = XcliConstants.BASIC_FLAGS;
		
		if (sessionAndSingleOnSameEXE)
			optionsForFlags+= XcliConstants.FLAGS_ONLY_FOR_SESSION + XcliConstants.FLAGS_ONLY_FOR_SINGLE;
		else
			optionsForFlags += (sessionMode ? XcliConstants.FLAGS_ONLY_FOR_SESSION : XcliConstants.FLAGS_ONLY_FOR_SINGLE);
					
		try
		{
			// Parsing happens here, so every exception caught below comes from this constructor;
			// the flag string uses ':' after a letter to mean that option takes an argument.
			CommandObject defultCommandObject = new CommandObject(args,optionsForFlags);
			defultCommandObject.setSessionMode(sessionMode);
			this.commandObject = defultCommandObject;
			// A failed config load aborts before any option or command runs.
			if (!XcliUtils.initializeConfFile(this))
				System.exit(8);
			
			// Options such as help or version are handled completely here and end the process with
			// success.
			if (XcliUtils.performXCLIOption(this))
				System.exit(0);
			
			if (!sessionAndSingleOnSameEXE)
			{
				if (sessionMode)
					new XcliConsole(defultCommandObject);
				else
					XcliUtils.startXcliOperation(this);
			}
			else
				if (!defultCommandObject.isSessionMode())
					XcliUtils.startXcliOperation(this);
				else
					new XcliConsole(defultCommandObject);
		}
		catch (CommandObject.ArgumentWithoutEqualSighnException e)
		{
			XcliUtils.printInnerError(this,"Bad Command","To run a command without session use Xcli");
			System.exit(XcliUtils.STATUS_BAD_COMMAND);
		}
		catch (CommandObject.invalidIpException e)
		{
			XcliUtils.printInnerError(this,"Bad Command","Ip is not valid: " + e.ip);
			System.exit(XcliUtils.STATUS_BAD_COMMAND);
		}
		catch (CommandLineParser.argumentStartWithMinusException e)
		{
			XcliUtils.printInnerError(this,"Bad Command","Unrecognized option: " + e.arg);
			System.exit(XcliUtils.STATUS_BAD_COMMAND);
		}
		catch (CommandLineParser.optionArgStartWithMinusException e)
		{
			XcliUtils.printInnerError(this,"Bad Command","Option: " + e.option + " needs an argument. Argument supplied " + e.arg);
			System.exit(XcliUtils.STATUS_BAD_COMMAND);
		}
		catch (CommandLineParser.optionArgMissingException e)
		{
			XcliUtils.printInnerError(this,"Bad Command","Option: "+ e.option + " needs an argument.");
			System.exit(XcliUtils.STATUS_BAD_COMMAND);
		}
		catch (IllegalArgumentException e)// in case an option arg is start with a space
		{
			XcliUtils.printInnerError(this,"Bad Command","Option cannot start with space.");
			System.exit(XcliUtils.STATUS_BAD_COMMAND);
		}
	}
	/**
	 * Console output is measured in characters, so width equals string length.
	 */
	public int getStringWidth(String string)
	{
		return string.length(); 
	}
	public void print(String string)
	{
		// in session mode a message box is shown on windows or when gui mode is on
		if (Constants.isWindowsOS || commandObject.getGuiMode())
		{
			// Session messages go to a dialog; single-use output stays on stdout so it can be
			// piped.
			if (sessionMode)
				JOptionPane.showMessageDialog(null, string, "XcliSession", JOptionPane.INFORMATION_MESSAGE, null);
			else
				System.out.print(string);
		}
		else
		   System.out.print(string);
	}
	public boolean promptYNQuestion(String string)
	{
		print(string);
		
		
		// Always answers no after printing the question, since single use reads no input here.
		return false;
	}
		
	public void println(String string)
	{
		print(string+"\n");
	}
}
