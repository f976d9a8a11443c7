/*
 * Sets out what a command-line console must offer: printing and prompting, blocking requests for a
 * machine, user, password, yes/no answer or input line, and caret, text-width and console-width
 * queries.
 */
package com.obtaren.windows.xcli;

public interface Console {

	public abstract boolean lastPressedIsTab();

	public abstract String getArgBeforeCarser(String commandTyped);

	public abstract String askForMachine();

	public abstract String askForUser();

	public abstract String askForPass();

	public abstract int getCaretIndexInCommand();

	public abstract boolean getWarningYNAns(String warning);

	public abstract void print(String string);

	public abstract void println(String string);

	public abstract void eraseLastCharFromConsole();

	public abstract void insertPrompt();

	public abstract void startWatingForInput();

	public abstract int getStringWidth(String string);

	public abstract void waitForConnectionState();

	public abstract boolean setPromptString(String prompt);

	public abstract String promptForInput();

	public abstract int getConsoleWidth();

}
