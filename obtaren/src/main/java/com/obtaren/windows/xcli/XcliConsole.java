/*
 * Runs an interactive xcli session in a Swing console and handles command history and tab
 * completion for it. The constructor rejects command-line arguments, then `startSession` builds a
 * `ConsoleSession` on the event thread, and `checkForStartUp` runs after that. The console calls
 * back into the history methods to move through and edit past commands. It also calls
 * `completeCommand`, which completes a command name first and then moves on to argument names
 * (`completeArgs`) and argument values (`completeValuesForArg`). Completion candidates come from
 * `commandDetails`, `possiableArgsList` and `argumentValuesList`, which are inherited from the
 * parent class. The `toComplete` and `useHistory` switches turn those features off without
 * clearing their state.
 */
package com.obtaren.windows.xcli;

import com.obtaren.manager.CommandObject;

import java.lang.reflect.InvocationTargetException;
import java.util.NavigableSet;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class XcliConsole extends AbstractXcliCnosole{

	private static final Logger log = Logger.getLogger(XcliConsole.class);

	/**
	 * Stays null until `startSession` builds it, so the methods that check for null fall back to
	 * `System.out` or a message dialog.
	 */
	private Console console;
	
	/**
	 * Grows and shrinks by copying into a new array; it is null when empty, and
	 * `currentHistoryCommand` is then -1.
	 */
	private String[] commandHistory = null;
	private int currentHistoryCommand = -1;
	/**
	 * When true, the last history entry is a draft, and the next `addToHistory` overwrites it
	 * instead of appending.
	 */
	private boolean currentCommandAdded = false;
	private boolean toComplete = true;
	private boolean useHistory = true;
	
	protected void eraseChar()
	{
		if (console==null)
			System.out.print("\b");
		else
			console.eraseLastCharFromConsole();
	}
	
	public int getStringWidth(String string)
	{
		if (console==null)
			return string.length();
		else
			return console.getStringWidth(string); 
	}
	
	public boolean CurrentHistoreyRestored()
	{
		if (!useHistory || commandHistory==null)
			return true;
		
		// True only when the index points one past the last entry.
		return currentHistoryCommand == commandHistory.length;
	}
	public void setCurrentCommandAdded(boolean CurrentCommandAdded)
	{
		if (!useHistory) return;
		
		currentCommandAdded = CurrentCommandAdded;
	}
		
	public String getPreviousCommand()
	{
		if (!useHistory)
			return null;
		
		// Pre-decrement: with 3 entries and index 2, this returns entry 1 and leaves the index at
		// 1; at index 0 nothing is returned.
		if (currentHistoryCommand > 0)
			return commandHistory[--currentHistoryCommand];	

		return null;
	}
	public String getNextCommand()
	{
		if (!useHistory)
			return null;
		
		// The -1 test also covers an empty history, because the array is null whenever the index
		// is -1, so `.length` is never read on null.
		if (currentHistoryCommand!=-1 && currentHistoryCommand!=commandHistory.length-1)
			return commandHistory[++currentHistoryCommand];
		
		return null;
	}
	
	public boolean currentCommandAdded()
	{
		if (!useHistory)
			return false;
		
		return currentCommandAdded;
	}
	
	public String updateHistoryCommand(String newCommand)
	{
		if (useHistory)
		{
			// Needs a non-null history and an index inside it.
			commandHistory[currentHistoryCommand] = newCommand;
			currentCommandAdded = true;
		}
		
		return newCommand;
	}
	
	public void removeCurrentCommand()
	{
		if (!useHistory)
			return;
		
		// Always drops the last entry, whatever the current index is, and then points the index at
		// the new last entry.
		if (commandHistory.length==1) 
		{
			commandHistory = null;
			currentHistoryCommand = -1;
		}
		else {
			String[] temp = new String[commandHistory.length-1];
			System.arraycopy(commandHistory, 0, temp, 0, commandHistory.length-1);
			commandHistory = temp;
			
			currentHistoryCommand = commandHistory.length-1;
		}
		
		currentCommandAdded = false;
	}
	
	public String addToHistory(String command)
	{
		if (useHistory)
		{
			// With history ["a","b"] and no draft, adding "c" gives ["a","b","c"] and index 2;
			// with a draft, "c" replaces "b" instead.
			if (currentCommandAdded) // edit current command
			{
				currentHistoryCommand = commandHistory.length - 1;
			
				updateHistoryCommand(command);
				currentCommandAdded = false;
			}
			else 
			{			
				if (commandHistory==null) {
					commandHistory = new String[1];
					commandHistory[0] = command;
				}
				else {
					String[] temp = new String[commandHistory.length+1];
					System.arraycopy(commandHistory, 0, temp, 0, commandHistory.length);
					temp[commandHistory.length] = command;
					commandHistory = temp;
				}
				currentHistoryCommand = commandHistory.length-1;
			}			
		}
		
		return command;
	}
	
	
    protected void stopSession()
    {
		System.exit(0);
    }
	public boolean promptYNQuestion(String string)
	{
		return console.getWarningYNAns( string);
	}
		
	public void print(final String string)
	{
		if (console==null)
			JOptionPane.showMessageDialog(null, string, "XcliSession", JOptionPane.INFORMATION_MESSAGE, null);
		else
			console.print(string);
	}
	protected void startSession()
	{
		try {
		
			// `invokeAndWait` blocks until the console exists on the event thread, so
			// `checkForStartUp` never sees a null console; if it fails, the session does not
			// start.
			SwingUtilities.invokeAndWait(new Runnable(){
				
				@Override
				public void run() {
		            console = new ConsoleSession(XcliConsole.this);
				}
			
			});
		} catch (InterruptedException e) {
			e.printStackTrace();
			return;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			return;
		} 
		checkForStartUp();
	}
	
	private String getArgBeforePosition(String commandTyped, int position)
	{
		String before = commandTyped.substring(0,position);
		// The last token of the text before the caret is the argument being typed.
		String[] beforeArgs = XcliUtils.splitArgs(before);
		return beforeArgs[beforeArgs.length-1];	
	}
	
	private String returnFixArgumentAndPrintIfNeeded(String[] posiableArgs , String typedArg)
	{
		String[] options = findArgumentFixes(posiableArgs,typedArg);

		if (options == null )
			return null;
		
		// `printAllArgs` appends "=" to each option in place, so the common prefix below is taken
		// over the suffixed strings: ["size","sizes"] become "size=" and "sizes=", and the prefix
		// is "size".
		if (options.length > 1)
			printAllArgs(options);
					
		String longestPrefix = options[0];
		for (String option : options)
			longestPrefix = XcliUtils.LCP(option, longestPrefix);
		
		return longestPrefix;
	}
	
	

	
    private void printAllArgValues()
    {
    	printAllOptions(argumentValuesList);
    }
	private void printAllArgs(String[] args)
	{
		if (args!=null)
		{	
			for (int i=0;i<args.length;i++)
					args[i] = args[i]+"=";
			
			printAllOptions(args);
		}
	}

	private String getStringOfWidth(int width)
	{
		String s = "";
		for (int i=0;i<width;i++)
			s=s+" ";
		
		return s;
	}
	
	private void printAllOptions(String args[])
	{	
		
		int width = 0;
		for (String arg : args)
		{
			width=width<arg.length()?arg.length():width;
		}
		// Pads each column by 3 characters; the column count uses the console's rendered width of
		// that many spaces. For example, a longest option of 7 gives width 10, and an 800-wide
		// console where 10 spaces measure 80 gets 10 columns. The floor of 1 keeps a narrow
		// console from getting 0 columns.
		width+=3;
		int columnsNum = Math.max(1,console.getConsoleWidth()/console.getStringWidth(getStringOfWidth(width)));
		
		String allargs ="\n";
		
		int i =0;
		for (String arg : args) {
			allargs += arg;
			i++;
			if (i%columnsNum==0)
				allargs+="\n";
			else
				allargs+= XcliUtils.makeSpaceOfLength(width-arg.length());
		}
		
		
		// Ends a partly filled last row with a newline, then the prompt is shown again below the
		// list.
		allargs+= (i%columnsNum==0?"":"\n");
		console.print(allargs);	
		console.insertPrompt();
	}
	
	private String fixTypedArgBeforeCarser(String commandTyped,String[] syntaxArgs)
	{
		String fullArgBeforeCarser = console.getArgBeforeCarser(commandTyped);
		String argBeforeCarser = getTypedArg(fullArgBeforeCarser);
		int pos = console.getCaretIndexInCommand();

		String fixArg = returnFixArgumentAndPrintIfNeeded(syntaxArgs, argBeforeCarser);
		if (fixArg!=null)
		{
			commandTyped =replaceArgBeforePosition(fixArg, commandTyped, pos);
			return commandTyped;
		}
		return null;
	}



	private String replaceArgBeforePosition(String newArg,String commandTyped,int caretPos)
	{
		// For "vol_create po" with the caret at 13, the token "po" is cut, so "vol_create " +
		// newArg + "" is returned.
		String before = commandTyped.substring(0,caretPos-getArgBeforePosition(commandTyped, caretPos).length());
		String after = commandTyped.substring(caretPos);
		return before + newArg + after;
	}

	private String addEqualSighnToArgBeforeCarser(String commandTyped)
	{
		String fullArgBeforeCarser = console.getArgBeforeCarser(commandTyped);
		int pos = console.getCaretIndexInCommand();
		
		return replaceArgBeforePosition(fullArgBeforeCarser+"=", commandTyped, pos);
	}
	
	private boolean lastArgWithoutSpaceAfterQuotationsFromCommand(String commandTyped)
	{
		return lastArgWithoutSpaceAfterQuotations(console.getArgBeforeCarser(commandTyped));
	}
	
	private String getArgBeforeCarser(String commandTyped){
		return console.getArgBeforeCarser(commandTyped);
	}
	
	private String completeArgs(String syntax, String commandTyped) {
		String fullArgBeforeCarser = getArgBeforeCarser(commandTyped);
		
		return completeArgs(syntax, commandTyped, fullArgBeforeCarser);
	}
	
	private String completeArgs(String syntax, String commandTyped, String typedTextForCompletion) {
		String[] syntaxArgs =  getAllSyntaxArgs(syntax);
		String[] typedArgs = getTypedArgs(commandTyped);
		String[] unUsedArgs = getUnUsedArgs(syntaxArgs,typedArgs);
		String[] UsedArgs = getUsedArgs(syntaxArgs,typedArgs);
		String [] possiableArgs = syntaxArgs;
		// A status of `STATUS_COMMAND_OK` means `possiableArgsList` holds the arguments still
		// allowed after the ones already used.
		if (getPossibleArgs(getCommandName(commandTyped), UsedArgs) == XcliUtils.STATUS_COMMAND_OK)
			possiableArgs = possiableArgsList;
		
		// The text at the caret is an argument being typed: either its name is completed or "=" is
		// added, or else its value is completed.
		if (tryedToFixlastArg(typedTextForCompletion))// complete argument
		{
			// "==" is never completed.
			if(typedTextForCompletion.endsWith("==")) return null;	
			String strippedArg = getTypedArg(typedTextForCompletion);
			
			if (tryToCompleteArg(typedTextForCompletion))
			{
				if (argNeedToBeFixed(syntaxArgs, commandTyped, strippedArg))
				{
					if (possiableArgs==null) return null;
					return fixTypedArgBeforeCarser(commandTyped,possiableArgs);
				}
				return addEqualSighnToArgBeforeCarser(commandTyped);
			}
			else {
				//check if current arg exist
				if (checkIfExist(strippedArg, syntaxArgs))
				{
					int caretPos = console.getCaretIndexInCommand();
					String completedValueForArg = completeValuesForArg(console.getArgBeforeCarser(commandTyped),getCommandName(commandTyped));
					if (completedValueForArg == null ) return null;
					
					return replaceArgBeforePosition(completedValueForArg, commandTyped, caretPos);
				}
				else
					return null;
			}
		}
		else { //complete to a new argument, but first check if current argument is the right one.
			// A closed quoted value directly before the caret only gets a space added, so the next
			// argument can start.
			if (lastArgWithoutSpaceAfterQuotationsFromCommand(commandTyped))
				return replaceArgBeforePosition(console.getArgBeforeCarser(commandTyped)+ " ", commandTyped, console.getCaretIndexInCommand());
			
			if (getPossibleArgs(getCommandName(commandTyped), UsedArgs)== XcliUtils.STATUS_COMMAND_OK)// we reach max args
			{
				if (possiableArgsList==null) return null;
				// Exactly one remaining argument is appended directly; otherwise the candidates
				// are printed and the text is returned unchanged.
				if (possiableArgsList.length==1)
					return commandTyped+possiableArgsList[0];
				printAllArgs(possiableArgsList);
			}
			else 
				printAllArgs(unUsedArgs);
			
		}
		
		return commandTyped;
	}
	
	
	private String findValueForArg(String typedArg,String typedValue, boolean startedWithQuatation)
	{
		String[] filteredResults = getListValuesForArg(typedArg, typedValue, startedWithQuatation);
		
		if (filteredResults!=null)
		{
			if (filteredResults.length>1)
			{
				String lcp =XcliUtils.findLcp(filteredResults);
				// The typed value is kept and the list is shown when the common prefix adds
				// nothing, or when it would put a space into an unquoted value.
				if (lcp.equals("") || lcp.equals(typedValue) || (!startedWithQuatation && lcp.indexOf(" ")!=-1 ))
				{
					printAllOptions(filteredResults);
					return typedValue;
				}
				return lcp;
				
			}
			else 
			{
				if (filteredResults.length == 1)
				{
					// A single match typed after an opening quote is closed with a quote and a
					// space.
					if (startedWithQuatation)
						return filteredResults[0]+"\" ";

					if (filteredResults[0].equals(typedValue))
						return null;
							
					return filteredResults[0];
				}
			}
		}
		return null;
	}
	
	private String getValueFromDefualtvalues(String typedArg,String commandName,String typedValue)
	{
		String[] defualtvalues = getDefualtvalues(typedArg, commandName, typedValue);
		
		if (defualtvalues!=null &&  defualtvalues.length> 0)
		{
			if (defualtvalues.length>1)
			{
				String lcp =XcliUtils.findLcp(defualtvalues);
				if (lcp.equals("") )
				{
					// Prints `argumentValuesList` instead of the defaults array itself.
					printAllArgValues();
					return typedValue;
				}
				return lcp;
				
			}
			else 
			{
				if (defualtvalues.length == 1)
				{
					if (defualtvalues[0].equals(typedValue))
						return null;
							
					return defualtvalues[0];
				}
			}
		}
		return null;
	}

	private String completeValuesForArg(String typedArg,String typedvalue,String commandName,boolean hasQuotations)
	{
			String value = getValueFromDefualtvalues(typedArg, commandName, typedvalue);
			if (value!=null)
				return typedArg+"="+value;
			
			if (argCanBeListed(typedArg))
			{
				value = findValueForArg(typedArg, typedvalue, hasQuotations);
				// An unquoted value containing a space is rejected; with quotes, the opening quote
				// is put back after "=".
				if (value!=null && (hasQuotations || !containSpase(value)))
					return typedArg+"="+(hasQuotations?"\"":"")+value;
										
			}
			
			return null;
	}

	private String completeValuesForArg(String fullTypedArg,String commandName)
	{
		// Splitting on "=" drops any text after a second "="; with no "=", the value is empty and
		// there are no quotations.
		String[] splittedCommand = fullTypedArg.split("=");
		String typedArg = splittedCommand[0];
		boolean hasQuotations = splittedCommand.length>1?XcliUtils.hasOpenQuotations(splittedCommand[1]):false;
		String typedvalue = XcliUtils.removeQuotationsIfExist(splittedCommand.length>1?splittedCommand[1]:"");
		
		return completeValuesForArg(typedArg, typedvalue, commandName, hasQuotations);
	}

	private String goOverAllArgs(String commandStartsWith, NavigableSet<CommandDetail> options,int optionNumber) {
		// Collects the consecutive names that start with the prefix, stopping at the first that
		// does not, then prints them and leaves the text as it was.
		String[] allOptions = new String[optionNumber];
		int i=0;
		for (CommandDetail c:options)
			if (c.name.startsWith(commandStartsWith))
				allOptions[i++]= c.name;
			else
				break;
		
		printAllOptions(allOptions);
		return commandStartsWith;
	}

	
	public String completeCommand(String commandStartsWith)
	{
		if (!toComplete)
			return null;
		
		String commandNameStartWith = commandStartsWith.split(" ")[0];//take only command name;
		
		CommandDetail temp	= new CommandDetail();
		CommandDetail from = new CommandDetail();
		CommandDetail to = new CommandDetail();
		int optionNumber = 0;
		
		temp.name=commandNameStartWith;
		
		// The floor equals the ceiling only when a command with exactly the typed name exists.
		from = commandDetails.floor(temp);
		to = commandDetails.ceiling(temp);
		
		if(from!=null || to!=null)
		{
			NavigableSet<CommandDetail> options= from==null ? commandDetails : commandDetails.tailSet(from,false);	
			
			if (options.size()==0)
				return null;
			
			String longestPrefix=options.first().name;

			// The matches must sit together right after the floor entry, since the loop stops at
			// the first name that does not start with the full typed text.
			for (CommandDetail c:options) {
				if (c.name.startsWith(commandStartsWith))
				{
					optionNumber++;
					longestPrefix = XcliUtils.LCP(c.name,longestPrefix);
				}
				else 
				{
					break;
				}
			}
			
			// An exact command name: longer names sharing it are listed on tab; if there are none,
			// a space is added and completion moves on to its arguments.
			if(from!=null && to.equals(from)) {
				if (optionNumber>0)
				{
					if (console.lastPressedIsTab())
						return goOverAllArgs(commandStartsWith, commandDetails.tailSet(from,true),optionNumber+1);
					else
						return null;
				}
				else
				{
					if (commandStartsWith.indexOf(' ')==-1)
						commandStartsWith+=" ";
					return completeArgs(to.syntax,commandStartsWith);
				}
			}
			
			if (optionNumber == 0)// not found partial options
				return null;
			
			// One match is the ceiling, because that is the smallest name at or after the typed
			// text. For commands "vol_create", "vol_delete" and "vol_list", "vol_c" completes to
			// "vol_create", while "vol_" equals the common prefix and is listed on tab.
			if (optionNumber==1)
				return to.name;
			
			if (!commandStartsWith.equals(longestPrefix))
				return longestPrefix;
			else
			{// several commands share the typed prefix: list them on tab
				if (console.lastPressedIsTab())
					return goOverAllArgs(commandStartsWith,options,optionNumber);
				else
					return null;
			}
		}
		return null;
	}
	
	/**
	 * constructor
	 * @param defultCommandObject - the command object holding the session flags.
	 */
	public XcliConsole(CommandObject defultCommandObject)
	{
		log.info("session open");
		
		// A session takes no command arguments, so any argument stops the program with
		// `STATUS_BAD_COMMAND` before a console is built.
		if (defultCommandObject.hasArgs())
		{
			XcliUtils.printInnerError(this,"Bad Command","To run a command without session use Xcli");
			System.exit(XcliUtils.STATUS_BAD_COMMAND);
		}
		
		startTime = System.currentTimeMillis();
		this.defultCommandObject = defultCommandObject;
		this.commandObject = this.defultCommandObject;
			
		startSession();
	}

	@Override
	protected String getUser() {
		return console.askForUser();
	}

	@Override
	protected String getPass() {
		return console.askForPass();
	}

	@Override
	protected String getMachine() {
		return console.askForMachine();
	}

	@Override
	protected String promptForInput() {
		return addToHistory(console.promptForInput());
	}

	@Override
	protected boolean setPromptString(String prompt) {
		return console.setPromptString(prompt);
	}

	@Override
	protected boolean startComplition() {
		// Each toggle returns the value it assigns: true for the start methods, false for the stop
		// methods.
		return this.toComplete = true;
	}

	@Override
	protected boolean startHistory() {
		return useHistory = true;
	}

	@Override
	protected boolean stopComplition() {
		return this.toComplete = false;
	}

	@Override
	protected boolean stopHistory() {
		return this.useHistory = false;
	}
}
