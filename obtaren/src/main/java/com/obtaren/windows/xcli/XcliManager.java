package com.obtaren.windows.xcli;

import com.obtaren.manager.CommandObject;
import com.obtaren.manager.SocketSessionCmds;

/**
 * Common state and output hooks shared by single-use Xcli and the interactive session.
 */
public abstract class XcliManager {

	// boolean if we are in a session (interactive)
	public boolean sessionMode;
	public long startTime;

	// contain the result of specific command.
	public Object xmlResult = new Object();

	public String resultString = null;

	public SocketSessionCmds systemConnection = null;
	/**
	 * Boxed Integer, so it may be null, but it starts at 1.
	 */
	public Integer activeManager = 1;

	//The object which hold all the command flags, data ,etc.
	public CommandObject commandObject;

	public boolean waitingForConnectionToEstablish = false;

	// the command waiting for approval
	protected String waitingCommand = "";
	
	public  void storeCommandTillApprove(String command)
	{
		waitingCommand = command;
	}

	public abstract int getStringWidth(String string);

	public abstract boolean promptYNQuestion(String string);

	
	// methods implemented for the specific Xcli/Sessions.
	public abstract void println(String string);
	public abstract void print(String string);

}
