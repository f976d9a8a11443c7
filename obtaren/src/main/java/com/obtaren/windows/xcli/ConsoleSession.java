/*
 * Swing window that acts as a terminal through one JTextArea. Text before firstEditableIndex is
 * read-only history, and text after it is the line being edited. Every key event is consumed and
 * handled here. Editing keys rebuild the text while keeping that boundary, Tab, Up and Down hand
 * completion and history to XcliConsole, and Enter routes the line according to which wait flag is
 * set. The ask and prompt methods set a flag and then poll every 100 ms until the key handler
 * stores the answer and clears the flag, so they must run off the event dispatch thread, which
 * delivers the keys.
 */
package com.obtaren.windows.xcli;

import com.obtaren.common.CommonImages;
import com.obtaren.common.util.Util;
import com.obtaren.common.util.ViewUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ConsoleSession extends JFrame implements Console {
	
	private Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	private String prompt = ">> ";
	private XcliConsole xcliConsole;

	private static final long serialVersionUID = 1L;
	/**
	 * Set after each prompt or label, so the user cannot edit the printed prompt or anything above
	 * it.
	 */
	private int firstEditableIndex = 0; // Used to know the boundaries
	private int lastPressed = -1;
	private JTextArea console = new JTextArea();
	/**
	 * Holds the real password characters while waitForPass is set, while the text area shows
	 * asterisks. Index i of pass matches console offset firstEditableIndex+i, so every edit must
	 * change both together.
	 */
	private String pass = "";
	private String keyLog = "";
	/**
	 * Caret position saved on a mouse press inside the editable line; insertString moves the caret
	 * back here when a click has left it in the history.
	 */
	private int lastEditableCaretPosition;

	/**
	 * Each wait flag pairs with a result field: a blocking ask method sets the flag and polls it,
	 * and the Enter or key handler stores the result and then clears the flag.
	 */
	private boolean waitForInput = false;
	private String input = null;

	private boolean waitForYNAns = false;
	private boolean YNAns = false;

	private boolean waitForUserName = false;
	private String userName = null;

	private boolean waitForPass = false;
	private String password = null;

	public boolean waitForMachine = false;
	private String machineName = null;
	
	public int getStringWidth(String string)
	{
		// Needs a displayable component, because getGraphics returns null before the frame is
		// shown.
		return console.getGraphics().getFontMetrics().stringWidth(string);
	}
	public boolean lastPressedIsTab()
	{
		return lastPressed == KeyEvent.VK_TAB;
	}
	/**
	 * Returns the argument under the caret, for completion. A single token before the caret is the
	 * command name and gives "". Text ending in a space also gives "", unless the last token has
	 * an open quotation that is not closed, in which case that token is still being typed and is
	 * returned.
	 */
	public String getArgBeforeCarser(String commandTyped)
	{
		String before = commandTyped.substring(0, getCaretIndexInCommand());
		String[] beforeArgs = XcliUtils.splitArgs(before);
		if (beforeArgs.length == 1)
		{
			return "";
		}
		else
		{
			if (before.endsWith(" "))
			{
				if (! XcliUtils.hasOpenQuotations(beforeArgs[beforeArgs.length-1]))
				{
					return "";
				}
				if (XcliUtils.hasOpenAndCloseQuotations(beforeArgs[beforeArgs.length-1]))
				{
					return "";
				}
			}
			return beforeArgs[beforeArgs.length-1];
		}
	}
	private int getStartIndexOFLastLine()
	{
		return firstEditableIndex;
	}
	private boolean caretIsInEditablePlace()
	{
		int caretPosition = console.getCaretPosition();
		int StartIndexOFLastLine = getStartIndexOFLastLine();
		return caretPosition >= StartIndexOFLastLine;
	}
	public int getCaretIndexInCommand()
	{
		// Negative when the caret sits in the history.
		return console.getCaretPosition() - getStartIndexOFLastLine();
	}
	/**
	 * Strictly greater, because Backspace and Left need at least one editable character before the
	 * caret.
	 */
	private boolean caretCanGoBack()
	{
		int caretPosition = console.getCaretPosition();
		int StartIndexOFLastLine = getStartIndexOFLastLine();
		return caretPosition > StartIndexOFLastLine;
	}
	private String getAfterCaretString()
	{
		int caretPosition = console.getCaretPosition();
		if (caretIsInEditablePlace())
		{
			return console.getText().substring(caretPosition);
		}
		else
		{
			// A caret in the history is moved to the end and null is returned, so callers check
			// caretIsInEditablePlace first.
			console.setCaretPosition(console.getText().length());
			return null;
		}
	}
	private String getBeforeCaretString()
	{
		int caretPosition = console.getCaretPosition();
		int StartIndexOFLastLine = getStartIndexOFLastLine();
		
		if (caretIsInEditablePlace())
		{
			String beforeCaret = console.getText().substring(0, caretPosition);
			// With ">> abc", firstEditableIndex 3 and the caret at 5, this returns "ab".
			return beforeCaret.substring(StartIndexOFLastLine);
		}
		else
		{
			console.setCaretPosition(console.getText().length());
			return null;
		}
	}
	private String getUnEditableText()
	{
		return console.getText().substring(0, getStartIndexOFLastLine());
	}
	private void removeCharBeforeCaret()
	{
		int caretPos = console.getCaretPosition();
		String textBefore = getBeforeCaretString();
		String textAfter = getAfterCaretString();
		// Only reached through erase after caretCanGoBack, so textBefore has at least one
		// character.
		textBefore = textBefore.substring(0, textBefore.length() - 1);
		if (waitForPass)
		{
			// With pass "abc" and the caret after 'b', textBefore becomes "a", so pass becomes "a"
			// + "c" = "ac", matching the asterisk removed on screen.
			pass = pass.substring(0, textBefore.length()) + pass.substring(textBefore.length() + 1);
		}
		console.setText(getUnEditableText() + textBefore + textAfter);
		console.setCaretPosition(caretPos - 1);
	}
	public void eraseLastCharFromConsole()
	{
		// Removes the last character of the whole text, whatever the editable boundary.
		console.setText(console.getText().substring( 0, console.getText().length() - 1));
		console.setCaretPosition(console.getText().length());
	}
	private void erase()
	{
		int caretPosition = console.getCaretPosition();
		if (console.getSelectedText() != null)
		{
			if (isPartOfselectionEditable())
			{
				// A selection that starts in the history is cut back to the boundary, so only its
				// editable part is removed. A selection lying wholly in the history is ignored.
				if (! selectionEditable())
				{
					console.setSelectionStart(getStartIndexOFLastLine());
				}
				caretPosition = console.getSelectionStart();
				deleteSelection();
				console.setCaretPosition(caretPosition);
			}
		}
		else
		{
			if (caretCanGoBack())
			{ 
				removeCharBeforeCaret();
			}
		}
	}
	private void removeCharAfterCaret()
	{
		int caretPos = console.getCaretPosition();
		String textBefore = getBeforeCaretString();
		String textAfter = getAfterCaretString();
		textAfter = textAfter.substring(1);
		if (waitForPass)
		{
			// Removes the password character at the caret index, matching the asterisk dropped
			// from textAfter.
			pass = pass.substring(0, textBefore.length()) + pass.substring(textBefore.length() + 1);
		}
		console.setText(getUnEditableText() + textBefore + textAfter);
		console.setCaretPosition(caretPos);
	}
	private void delete()
	{
		int caretPosition = console.getCaretPosition();
		if (console.getSelectedText() != null)
		{
			if (isPartOfselectionEditable())
			{
				if (! selectionEditable())
				{
					console.setSelectionStart(getStartIndexOFLastLine());
				}
				caretPosition = console.getSelectionStart();
				deleteSelection();
				console.setCaretPosition(caretPosition);
			}
		}
		else
		{
			// The editable check is needed because getAfterCaretString returns null outside the
			// editable line.
			if (! caretIsAtTheEnd() && caretIsInEditablePlace())
			{
				removeCharAfterCaret();
			}
		}
	}
	private boolean caretIsAtTheEnd()
	{
		return console.getCaretPosition() == console.getText().length();
	}
	private String getLastCommand()
	{
		return console.getText().substring(getStartIndexOFLastLine());
	}
	private void deleteSelection()
	{
		if (waitForPass)
		{
			// Turns text offsets into pass indices by subtracting the boundary. This relies on
			// callers having first cut the selection start back to the boundary.
			pass = pass.substring(0, console.getSelectionStart()- getStartIndexOFLastLine()) + pass.substring(console.getSelectionEnd() - getStartIndexOFLastLine());
		}
		console.setText(console.getText().substring(0 , console.getSelectionStart()) + console.getText().substring(console.getSelectionEnd()));
	}
	private boolean selectionEditable()
	{
		return console.getSelectionStart() >= getStartIndexOFLastLine();
	}
	private boolean isPartOfselectionEditable()
	{
		return getStartIndexOFLastLine() < console.getSelectionEnd();
	}
	private void insertKey(char key)
	{
		insertString("" + key);
	}
	/**
	 * First replaces any editable selection, then makes sure the caret is in the editable line,
	 * then inserts either in the middle, by rebuilding the whole text, or by appending at the end.
	 * In password mode the real characters go into pass at the same index and the asterisk form is
	 * shown instead.
	 */
	private void insertString(String string)
	{
		int caretPosition = console.getCaretPosition();
		if (console.getSelectedText() != null)
		{
			if (isPartOfselectionEditable())
			{
				if (! selectionEditable())
				{
					console.setSelectionStart(getStartIndexOFLastLine());
				}
				caretPosition = console.getSelectionStart();
				deleteSelection();
				console.setCaretPosition(caretPosition);
			}
		}
		if (! caretIsInEditablePlace())
		{
			// The saved position may be out of date from an earlier line, so the second check
			// falls back to the end of the text.
			console.setCaretPosition(lastEditableCaretPosition);
			if (! caretIsInEditablePlace())
			{
				console.setCaretPosition(console.getText().length());
			}
			caretPosition = console.getCaretPosition();
		}
		if (! caretIsAtTheEnd())
		{
			String beforeCaretText = getBeforeCaretString();
			String afterCaretText = getAfterCaretString();
			if (waitForPass)
			{
				pass = pass.substring(0, beforeCaretText.length()) + string + pass.substring(beforeCaretText.length());
				string = XcliUtils.pruduceAsterisksString(string);
			}
			console.setText(getUnEditableText() + beforeCaretText + string + afterCaretText);
			console.setCaretPosition(caretPosition + string.length());
		}
		else
		{
			if (waitForPass)
			{
				pass = pass + string;
				string = XcliUtils.pruduceAsterisksString(string);
			}
			console.append("" + string);	
		}
	}
	private void eraseCommandLine()
	{
		console.setText(getUnEditableText());
	}
	private void setClipboard(String string)
	{
		StringSelection data = new StringSelection(string);
		clipboard.setContents(data, data);
	}
	private String getClipboard()
	{
		if (clipboard != null)
		{
			try 
			{
				if (!clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)) 
				{
					return "";
				}
				return (String) clipboard.getData(DataFlavor.stringFlavor);
			} 
			catch (UnsupportedFlavorException ufe) 
			{
				return "";
			} 
			catch (IOException ioe) 
			{

				return "";
			}
		}
		else
		{
			return "";
		}
	}
	private void handleDelPressed(boolean isShiftDown)
	{
		if (isShiftDown)
		{
			setClipboard(console.getSelectedText());
		}
		delete();
	}
	private void handleInsertPressed(boolean isShiftDown, boolean isControlDown)
	{
		if (isShiftDown)
		{
			insertString(getClipboard());
		}
		else if (isControlDown)
		{
			setClipboard(console.getSelectedText());
		}
	}
	private void handleTabPressed()
	{
		if (waitForPass) { return;} 
		if (waitForUserName) { return;} 
		if (waitForMachine) { return;}
		// An empty line is not completed, and a null completion leaves the line as it is.
		String command = ((getLastCommand().length() == 0) ? null : xcliConsole.completeCommand(getLastCommand()));
		if (command != null)
		{
			console.setText(getUnEditableText() + command);
		}
	}
	private void handleUpArrowPressed()
	{
		
		// The first Up saves the line being typed as a history entry, and later presses store
		// edits into the entry shown, so that Down can return to the unfinished line.
		if (xcliConsole.currentCommandAdded())
		{
			xcliConsole.updateHistoryCommand(getLastCommand());
		}
		else
		{
			xcliConsole.addToHistory(getLastCommand());
			xcliConsole.setCurrentCommandAdded(true);
		}
		String previousCommand = xcliConsole.getPreviousCommand();
		if (previousCommand != null)
		{
			eraseCommandLine();
			console.append(previousCommand);
		}
		console.setCaretPosition(console.getText().length());
	}
	private void handleDownArrowPressed()
	{
		// Saves edits to the shown entry unless XcliConsole says the current entry has already
		// been restored.
		if (! xcliConsole.CurrentHistoreyRestored())
		{
			xcliConsole.updateHistoryCommand(getLastCommand());
		}
		String nextCommand = xcliConsole.getNextCommand();
		if (nextCommand != null)
		{
			eraseCommandLine();
			console.append(nextCommand);
		}
		console.setCaretPosition(console.getText().length());
	}
	private void handleBackArrowPressed()
	{
		if (caretCanGoBack())
		{
			console.setCaretPosition(console.getCaretPosition() - 1);
		}
	}
	private void handleForwardArrowPressed()
	{
		if (caretIsInEditablePlace())
		{
			if (! caretIsAtTheEnd())
			{
				console.setCaretPosition(console.getCaretPosition() + 1);
			}
		}
	}
	private void handlekeyPressedBasedOnPast(KeyEvent e)
	{
		int keyCode = e.getKeyCode();
		// Ctrl or Meta shortcuts are checked first. Ctrl combinations not listed fall through to
		// the normal switch, so Ctrl+Left still moves the caret.
		if (ViewUtils.isCtrlOrMetaDown(e)) { // If ctrl is down
			switch (keyCode)
			{
				case KeyEvent.VK_C:                 // Ctrl C
					if (console.getSelectedText() != null)
					{
						setClipboard(console.getSelectedText());
					}
					return; 
				case KeyEvent.VK_D:                 // Ctrl D
					System.exit(0);
					insertString(getClipboard());
					return; 
				case KeyEvent.VK_X:                 // Ctrl X
					if (console.getSelectedText() != null)
					{
						setClipboard(console.getSelectedText());
					}
					delete();
					return;
				case KeyEvent.VK_V:                 // Ctrl V
					insertString(getClipboard());
					return;
			}
		}
		switch (keyCode) {
			case KeyEvent.VK_END:               // End
				console.setCaretPosition(console.getText().length());
				break;
			case KeyEvent.VK_HOME:              // Home     
				console.setCaretPosition(getStartIndexOFLastLine());
				break;
			case KeyEvent.VK_LEFT:              // Left arrow
				handleBackArrowPressed();
				break;
			case KeyEvent.VK_RIGHT:             // Right arrow
				handleForwardArrowPressed();
				break;
			// A bare Shift press is dropped so that it never reaches the default insertion.
			case KeyEvent.VK_SHIFT:  
				break;
			case KeyEvent.VK_F4:   
				if (e.isAltDown())
				{
					System.exit(0);
				}
				break;
			case KeyEvent.VK_BACK_SPACE:        // BackSpace
				erase();
				break;
			case KeyEvent.VK_DELETE:            // Delete
				handleDelPressed(e.isShiftDown());
				break;
			case KeyEvent.VK_INSERT:            // Insert
				handleInsertPressed(e.isShiftDown(), ViewUtils.isCtrlOrMetaDown(e));
				break; 
			case KeyEvent.VK_TAB:               // Tab
				handleTabPressed();
				break;
			case KeyEvent.VK_UP:                // up
				handleUpArrowPressed();
				break;
			case KeyEvent.VK_DOWN:              // down
				handleDownArrowPressed();
				break;
			case KeyEvent.VK_ENTER:             //Enter
				
				// Sends the whole editable line, including any text after the caret.
				processInput(getLastCommand());
				break;
			default:
				// Only keys that XcliUtils.isChar accepts as characters are inserted; other keys
				// do nothing.
				if (XcliUtils.isChar(e.getKeyChar()))
				{
					insertKey(e.getKeyChar());
				}
				break;
		}
	}
	private void handlekeyPressed(KeyEvent e) {
		// All keys are ignored while XcliConsole waits for a connection or a log file.
		if (xcliConsole.waitingForConnectionToEstablish) {
			return;
		}
		if (xcliConsole.waitingForLogFile) { 
			return; 
		}
		int keyCode = e.getKeyCode();
		// While a yes/no answer is pending, any key answers it: 'y' or 'Y' means yes and anything
		// else means no. This returns before lastPressed is updated.
		if (waitForYNAns) {
			processYNAns(e.getKeyChar());
			return;
		}
		handlekeyPressedBasedOnPast(e);
		keyLog += " " + keyCode + " ";
		// Stored for lastPressedIsTab, after the key has been handled.
		lastPressed = keyCode;
	}
	private void processYNAns(char ans)
	{
		YNAns = false;
		console.append("\n");
		if (ans == 'Y' || ans == 'y')
		{
			YNAns = true;
		}
		waitForYNAns = false;
	}
	/**
	 * The checks run in order: user name, password, machine, then command. If no flag is set,
	 * Enter only adds a newline.
	 */
	private void processInput(String command)
	{
		console.append("\n");
		if (waitForUserName) 
		{ 
			processUserName(command);
			return; 
		}
		if (waitForPass) 
		{
			processPass();
			return; 
		}
		if (waitForMachine)
		{
			processMachine(command);
			return; 
		}
		if (waitForInput)
		{
			processCommand(command);
			return; 
		}
	}
	private void processCommand(String command)
	{
		// An empty line removes the history entry added by Up and shows a fresh prompt instead of
		// releasing promptForInput, so the caller never gets an empty command.
		if (Util.isEmpty(command))
		{
			if (xcliConsole.currentCommandAdded())
			{
				xcliConsole.removeCurrentCommand();
			}
			insertPrompt();
		}
		else
		{
			input = command;
			waitForInput = false;
		}
	}
	private void processMachine(String command)
	{
		machineName = command;
		waitForMachine = false;
	}
	private void processPass()
	{
		waitForPass = false;
		// Hands over the real password and clears the buffer.
		password = pass;
		pass = "";
	}
	private void processUserName(String command)
	{
		userName = command;
		waitForUserName = false;
	}
	public void print(String string)
	{
		console.append(string);
		console.setCaretPosition(console.getText().length());
	}
	public void println(String string)
	{
		// Unlike print, this does not move the caret.
		console.append(string + "\n");
	}
	public String askForMachine()
	{
		// The label is printed before the boundary is moved, so the label stays read-only and only
		// the answer after it can be edited.
		print("Machine IP/Hostname: ");
		waitForMachine = true;
		firstEditableIndex = console.getText().length();
		console.setCaretPosition(firstEditableIndex);
		return waitForMachine();
	}
	private boolean waitForYNInput()
	{
		// Polls the flag every 100 ms until processYNAns clears it.
		while (waitForYNAns)
		{
			waitForAns();
		}
		return YNAns;
	}
	public boolean getWarningYNAns(String warning)
	{
		print("\n" + warning + " y/n: ");
		waitForYNAns = true;
		return waitForYNInput();
	}
	private String waitForInput()
	{
		while (waitForInput)
		{
			waitForAns();
		}
		return input;
	}
	public String promptForInput() 
	{
		updateTitle();
		insertPrompt();
		waitForInput = true;
		return waitForInput();
	}
	/**
	 * An interruption is swallowed, and the calling loop keeps waiting until its flag clears.
	 */
	private void waitForAns()
	{
		try
		{
			Thread.sleep(100);
		}
		catch (InterruptedException e)
		{
			
		}
	}
	private String waitForUserName()
	{
		while (waitForUserName)
		{
			waitForAns();
		}
		return userName;
	}
	private String waitForMachine()
	{
		while (waitForMachine)
		{
			waitForAns();
		}
		// The window title shows the machine just entered.
		setTitle("XCLI Session - " + machineName);
		return machineName;
	}
	public void updateTitle()
	{
		// Uses the system name when XcliConsole knows it, otherwise the first manager IP,
		// otherwise the plain title.
		if (xcliConsole.systemName != null)
		{
			setTitle("XCLI Session - " + xcliConsole.systemName);
		}
		else
		{
			Vector<String> managerIPs = xcliConsole.defultCommandObject.getManagerIPs();
			setTitle("XCLI Session" + ((managerIPs.size() > 0) ? " - " + managerIPs.get(0) : ""));
		}
	}
	private String waitForPass()
	{
		while (waitForPass)
		{
			waitForAns();
		}
		return password;
	}
	public String askForUser()
	{
		print("User Name: ");
		waitForUserName = true;
		firstEditableIndex = console.getText().length();
		console.setCaretPosition(firstEditableIndex);
		return waitForUserName();
	}
	public String askForPass()
	{
		print("Password: ");
		waitForPass = true;
		firstEditableIndex = console.getText().length();
		console.setCaretPosition(firstEditableIndex);
		return waitForPass();
	}
	public void waitForConnectionState()
	{
		
	}
	/**
	 * Builds and shows the window. Closing it exits the JVM.
	 */
	public ConsoleSession(XcliConsole xcliConsole) {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		this.xcliConsole = xcliConsole;
		Vector<String> managerIPs = this.xcliConsole.defultCommandObject.getManagerIPs();
		setTitle("XCLI Session" + ((managerIPs.size() > 0) ? " - " + managerIPs.get(0) : ""));
		
		
		console.setRows(30);
		console.setColumns(105);
		
		setLocationRelativeTo(null);
		
		console.setBackground(new Color(0, 0, 0));
		console.setForeground(new Color(255, 255, 255));
		console.setCaretColor(new Color(255, 255, 255));
		
		// keyPressed, keyTyped and keyReleased all consume their events, so JTextArea's own
		// editing never runs. Characters come in only through keyPressed, using getKeyChar.
		console.addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {
				handlekeyPressed(e);
				e.consume();
			}

			public void keyTyped(KeyEvent e) {
				e.consume();
			}

			public void keyReleased(KeyEvent e) {
				e.consume();
			}
		});
		
		console.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				if (caretIsInEditablePlace())
				{
					// Saves the caret position only while it is in the editable line.
					lastEditableCaretPosition = console.getCaretPosition();
				}
				// A middle or right click pastes the clipboard text.
				if (e.getButton() == MouseEvent.BUTTON2 || e.getButton() == MouseEvent.BUTTON3)
				{
					if (getClipboard() != null)
					{
						insertString(getClipboard());
					}
				}
			}
			// Selecting text with the mouse copies it to the clipboard right away.
			public void mouseReleased(MouseEvent e)
			{
				String selectedText = console.getSelectedText();
				if (selectedText != null)
				{
					setClipboard(selectedText);
				}
			}
		});
		CommonImages.getInstance().load();
		setIconImages(CommonImages.xcliSessionList);
		getContentPane().add(new JScrollPane(console), BorderLayout.CENTER); 
		setMinimumSize(new Dimension(250, 70));
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
		// Runs after setVisible, because getStringWidth needs the component's graphics.
		setFont();
	}
	private boolean isFontMonospaced()
	{
		// Treats the font as monospaced when 'a', '|' and space have the same width.
		return (getStringWidth("a") == getStringWidth("|")) && (getStringWidth("|") == getStringWidth(" "));
	}
	private boolean isValidFont()
	{
		// Walks the ASCII codes from 'a' and then from 'A' up to each loop's exclusive bound, and
		// fails on the first letter the font cannot display.
		for (int i = 97; i < 122; i++)
		{
			if (! console.getFont().canDisplay((char) i))
			{
				return false;
			}
		}
		for (int i = 65; i < 90; i++)
		{
			if (! console.getFont().canDisplay((char) i))
			{
				return false;
			}
		}
		return true;
	}
	private void setFont()
	{
		// Tries the preferred font first. If it is not monospaced, the loop sets each system
		// family in turn and stops at the first that is monospaced and shows the letters. If none
		// passes, the last family tried stays set.
		console.setFont(new Font( "Bitstream Vera Sans Mono", Font.PLAIN, 14));
		console.updateUI();
		if (! isFontMonospaced())
		{
			String[] fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
			for (String fontName : fontNames)
			{
				console.setFont(new Font(fontName, Font.PLAIN, 14));
				if (isFontMonospaced())
				{
					if (isValidFont())
					{
						return;
					}
				}
			}
		}
	}
	@Override
	public void insertPrompt() {
		// Starts the prompt on a new line when needed, then moves the boundary and the caret to
		// just after it.
		if (console.getText().length() > 0 && ! console.getText().endsWith("\n"))
		{
			console.append("\n");
		}
		console.append(prompt);
		firstEditableIndex = console.getText().length();
		console.setCaretPosition(firstEditableIndex);
	}
	@Override
	public void startWatingForInput()
	{
		
	}

	@Override
	public boolean setPromptString(String prompt) {
		this.prompt = prompt;
		return true;
	}
	@Override
	public int getConsoleWidth() {
		// The width of the visible area in pixels, not in character columns.
		return (int) console.getVisibleRect().getWidth();
	}
}
