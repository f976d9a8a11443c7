/*
 * Runs a batch of storage set-commands on a SwingWorker thread, one per row of changing values,
 * and shows a full-screen progress overlay once the first command's timing projects that the batch
 * will take long enough. The runMultipleCommand overloads all funnel into the version taking a
 * list of SubAtomicCommandData, which builds each command line, runs it through StorageFunctions,
 * tracks the percent done, and on a failure pauses and returns early. The overlay is a transparent
 * JPanel repainted every 30 ms by a background thread that animates shadow frames and fades in a
 * dark backdrop. All state is static, so the worker, the animation thread, the key listener and
 * any MultiCommandWithLogics caller share it. Alt+F4 on the overlay turns it into a Y/N exit
 * prompt that blocks the worker on waitObject.
 */
package com.obtaren.common.util;

import com.obtaren.XIVImages;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.LayersManager;
import com.obtaren.windows.XIVPortal;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

public class MultipleCommandsUtil {
	
	private static final Logger log = Logger.getLogger(MultipleCommandsUtil.class);
	
	/**
	 * Threshold for the projected time of the remaining commands: the first command's duration
	 * times the count left must reach 300 ms for the overlay to appear, e.g. 100 ms × 4 remaining
	 * = 400 ms shows it while 50 ms × 4 = 200 ms does not.
	 */
	private static final int TIME_IN_MILLISECONDS_TO_SHOW_PROGRESS = 300; // 300 mSec
	/**
	 * Once shown, the overlay is held at least about this long after the fade-in before
	 * hideProgress runs.
	 */
	private static final int MIN_TIME_IN_MILLISECONDS_TO_SHOW_PROGRESS = 1000; // 1 sec
	/**
	 * Horizontal step in pixels between the percent glyphs, the digits and the % sign alike.
	 */
	private static final int SPACE_BETWEEN_DIGITS = 28;
	/**
	 * The bar is 160 px narrower than the shadow image and starts 160/2 - 8 = 72 px right of the
	 * shadow's left edge.
	 */
	private static final int shadowAndProgressBarWidthDiff = 160;
	private static String CLOSING_WINDOW_WARNING = "Are you really want to stop this operation and exit the GUI (Y/N)?";
	
	/**
	 * Pixel sizes are read once from the loaded images when the class initialises and are used to
	 * place the digits and the bar.
	 */
	private static int digitWidth = XIVImages.progressNumbers[0].getWidth(null);
	private static int progressBarWidth = XIVImages.progressShadow[0].getWidth(null) - shadowAndProgressBarWidthDiff;
	private static int progressBarHeight = XIVImages.progressBarGrayBG.getHeight(null);
	private static int progressShadowHeight = XIVImages.progressShadow[0].getHeight(null);
	
	/**
	 * Non-null only while the overlay exists; the animation thread loops while this is set, so
	 * nulling it in hideProgress ends that thread.
	 */
	private static JPanel progressPanel = null;
	private static Thread progressShadowAnimationThread = null;
	/**
	 * Index into XIVImages.progressShadow, advanced each tick unless paused and wrapped by the
	 * frame count.
	 */
	private static int shadowImageNumber = 0;
	/**
	 * Bar fill fraction from 0 to 1, distinct from the int percent passed to updateProgress; the
	 * three digit fields below hold that percent's decimal digits for drawing.
	 */
	private static float percents = 0;
	private static int singles = 0;
	private static int tens = 0;
	private static int hundreds = 0;
	private static String progressText = null;
	private static Color progressTextColor = XIVImages.progressTextColor;
	
	/**
	 * Start of the first non-skipped command and the time it finished; zero means not yet
	 * measured, which is what keeps the timing test one-off per run.
	 */
	private static long initialTime = 0;
	private static long timeAfterOneCommand = 0;
	/**
	 * True once the overlay was chosen for this run; when false, errors go to a modal message
	 * instead of overlay text.
	 */
	private static boolean isShowingProgress = false;
	/**
	 * Set when the last row failed or abort was called; while true, any key or click on the
	 * overlay hides it.
	 */
	private static boolean errorHasOccured = false;
	/**
	 * Stops the shadow animation; set on failure or while the exit prompt is shown.
	 */
	private static boolean isPaused = false;
	/**
	 * True while the Y/N exit prompt is active; the worker and setProgress then wait on waitObject
	 * until N is pressed.
	 */
	private static boolean isClosingApplication = false;
	private static Object waitObject = new Object();
	
	/**
	 * Fade-in state: alpha rises by 40 per animation tick up to the darkenBG alpha, and
	 * fadeInEndTime then records when fading stopped.
	 */
	private static boolean fadingIn = false;
	private static int alpha = 0;
	private static long fadeInEndTime = 0;
	
	/**
	 * Current logic-driven run, kept so the N key can resume it and setProgress can pause it;
	 * cleared in done().
	 */
	private static MultiCommandWithLogics logics = null;
	
	/**
	 * Overloads without a SystemState run against XIVState's current system.
	 */
	public static void runMultipleCommand(String commandWithoutChangingParam, String[] changingAttributes, ArrayList<SingleCommandChangingData> values,
										  String secondChangingAttribute, ArrayList<SingleCommandChangingData> secondAttValues, Component refComponent,
										  String commandWithoutParams, String errorMsg, String progressText, boolean darken, MultipleCommandUserInterface caller){
		
		runMultipleCommand(commandWithoutChangingParam, changingAttributes, values, secondChangingAttribute, secondAttValues, refComponent,
						   commandWithoutParams, errorMsg, progressText, darken, XIVState.getCurrentSystem(), caller);			
	}
	
	/**
	 * Passes null for the second attribute, so each command carries only the first changing
	 * attribute.
	 */
	public static void runMultipleCommand(String commandWithoutChangingParam, String[] changingAttributes, ArrayList<SingleCommandChangingData> values,
			  							  Component refComponent, String commandWithoutParams, String errorMsg, String progressText, 
			  							  boolean darken, MultipleCommandUserInterface caller) {
		
		runMultipleCommand(commandWithoutChangingParam, changingAttributes, values, null, null, refComponent, commandWithoutParams, errorMsg,
						   progressText, darken, XIVState.getCurrentSystem(), caller);
	}
	
	public static void runMultipleCommand(String commandWithoutChangingParam, String changingAttribute, ArrayList<SingleCommandChangingData> values,
										  String secondChangingAttribute, ArrayList<SingleCommandChangingData> secondAttValues, Component refComponent,
										  String commandWithoutParams, String errorMsg, String progressText, boolean darken, MultipleCommandUserInterface caller){
		
		runMultipleCommand(commandWithoutChangingParam, changingAttribute, values, secondChangingAttribute, secondAttValues, refComponent,
						   commandWithoutParams, errorMsg, progressText, darken, XIVState.getCurrentSystem(), caller);			
	}
	
	public static void runMultipleCommand(String commandWithoutChangingParam, String changingAttribute, ArrayList<SingleCommandChangingData> values,
			  							  ArrayList<SingleCommandChangingData> valuesForDisplay, String secondChangingAttribute,
			  							  ArrayList<SingleCommandChangingData> secondAttValues, Component refComponent, String commandWithoutParams, 
			  							  String errorMsg, String progressText, boolean darken, MultipleCommandUserInterface caller) {
		
		runMultipleCommand(commandWithoutChangingParam, changingAttribute, values, valuesForDisplay, secondChangingAttribute, secondAttValues, 
						   refComponent, commandWithoutParams, errorMsg, progressText, darken, XIVState.getCurrentSystem(), caller);
	}
	
	public static void runMultipleCommand(String commandWithoutChangingParam, String changingAttribute, ArrayList<SingleCommandChangingData> values, 
			  							  Component refComponent, String commandWithoutParams, String errorMsg, String progressText, boolean darken, 
			  							  MultipleCommandUserInterface caller) {

		runMultipleCommand(commandWithoutChangingParam, changingAttribute, values, refComponent, commandWithoutParams, errorMsg, progressText, 
						   darken, XIVState.getCurrentSystem(), caller);
	}
	
	public static void runMultipleCommand(String commandWithoutChangingParam, String changingAttribute, ArrayList<SingleCommandChangingData> values,
			  							  Component refComponent, String commandWithoutParams, String errorMsg, String progressText, boolean darken,
			  							  SystemState system, MultipleCommandUserInterface caller) {
		
		runMultipleCommand(commandWithoutChangingParam, changingAttribute, values, null, null, refComponent, commandWithoutParams, errorMsg,
						   progressText, darken, system, caller);
	}
	
	/**
	 * Wraps the single attribute in a one-element array, so each value's attribute index must then
	 * be 0.
	 */
	public static void runMultipleCommand(String commandWithoutChangingParam, String changingAttribute, ArrayList<SingleCommandChangingData> values,
										  String secondChangingAttribute, ArrayList<SingleCommandChangingData> secondAttValues, Component refComponent,
										  String commandWithoutParams, String errorMsg, String progressText, boolean darken, SystemState system,
										  MultipleCommandUserInterface caller){
		
		runMultipleCommand(commandWithoutChangingParam, new String[] {changingAttribute}, values, secondChangingAttribute, secondAttValues, refComponent,
						   commandWithoutParams, errorMsg, progressText, darken, system, caller);			
	}
	
	public static void runMultipleCommand(String commandWithoutChangingParam, String changingAttribute, ArrayList<SingleCommandChangingData> values,
			  							  ArrayList<SingleCommandChangingData> valuesForDisplay, String secondChangingAttribute,
			  							  ArrayList<SingleCommandChangingData> secondAttValues, Component refComponent, String commandWithoutParams,
			  							  String errorMsg, String progressText, boolean darken, SystemState system, MultipleCommandUserInterface caller) {
		
		runMultipleCommand(commandWithoutChangingParam, new String[] {changingAttribute}, values, valuesForDisplay, secondChangingAttribute, secondAttValues,
						   refComponent, commandWithoutParams, errorMsg, progressText, darken, system, caller);
	}
	
	/**
	 * Uses the same list both to build the commands and to label the progress text.
	 */
	public static void runMultipleCommand(String commandWithoutChangingParam, String[] changingAttributes, ArrayList<SingleCommandChangingData> values,
										  String secondChangingAttribute, ArrayList<SingleCommandChangingData> secondAttValues, Component refComponent,
										  String commandWithoutParams, String errorMsg, String progressText, boolean darken, SystemState system,
										  MultipleCommandUserInterface caller){
		
		runMultipleCommand(commandWithoutChangingParam, changingAttributes, values, values, secondChangingAttribute, secondAttValues, refComponent,
						   commandWithoutParams, errorMsg, progressText, darken, system, caller);			
	}
	
	/**
	 * Packs the arguments into one SubAtomicCommandData so the general loop runs a single
	 * sub-command per row; secondAttValues also serve as the "to" labels in the progress text.
	 */
	public static void runMultipleCommand(String commandWithoutChangingParam, String[] changingAttributes, ArrayList<SingleCommandChangingData> values,
										  ArrayList<SingleCommandChangingData> valuesForDisplay, String secondChangingAttribute,
										  ArrayList<SingleCommandChangingData> secondAttValues, Component refComponent,
										  String commandWithoutParams, String errorMsg, String progressText, boolean darken, SystemState system,
										  MultipleCommandUserInterface caller){

		ArrayList<SubAtomicCommandData> commands = new ArrayList<SubAtomicCommandData>();
		commands.add(0, new SubAtomicCommandData(commandWithoutChangingParam, changingAttributes, values, secondChangingAttribute, secondAttValues, commandWithoutParams));
		runMultipleCommand(commands, false, valuesForDisplay, secondAttValues, commandWithoutParams,
						   refComponent, errorMsg, progressText, darken, system, caller);
	}
	
	/**
	 * Result of the most recent row or abort; reset at the start of each worker and logics run.
	 */
	public static boolean isErrorOccured() {
		return errorHasOccured;
	}
	
	/**
	 * Rows are indexed by names: for each row i, every sub-command is run with its own
	 * values.get(i), so every values list needs at least names.size() entries. The timing fields
	 * are reset here, but errorHasOccured only once the worker starts.
	 */
	public static void runMultipleCommand(final ArrayList<SubAtomicCommandData> commands, final boolean updateAfterEachAtomicCommand,
			  							  final ArrayList<SingleCommandChangingData> names, final ArrayList<SingleCommandChangingData> secondNames,
			  							  final String atomicCommandId, final Component refComponent,
			   							  final String errorMsg, final String progressText, final boolean darken, final SystemState system,
			   							  final MultipleCommandUserInterface caller){
		initialTime = 0;
		timeAfterOneCommand = 0;
		isShowingProgress = false;
		
		// The work runs off the event thread; done() then reports the result list to caller on the
		// event thread.
		SwingWorker<List<ScriptCommandResultObject>, Void> sw = new SwingWorker<List<ScriptCommandResultObject>, Void>() {
			
			@Override
			protected List<ScriptCommandResultObject> doInBackground() throws Exception {
				List<ScriptCommandResultObject> multiResult = new ArrayList<ScriptCommandResultObject>();
				
				errorHasOccured = false;
				// Local int percent, shadowing the static float fraction of the same name.
				int percents = 0;
				int counter = 0;
				
				// A first pass counts non-skipped rows so the timing test can project how many
				// commands follow the first one.
				int atomicCommandsNo = names.size();
				int commandsToRun = 0;
				for (int i=0; i<atomicCommandsNo; i++) {
					boolean skip = names.get(i).shouldSkip();
					if (!skip) {
						commandsToRun++;
					}
				}
				
				for (int i = 0; i < atomicCommandsNo; i++) {
					boolean skip = names.get(i).shouldSkip();
					
					for (int j=0; j < commands.size(); j++) {
						SubAtomicCommandData subCommand = commands.get(j);
						String commandWithoutChangingParam = subCommand.getCommandWithoutChangingParam();
						String[] changingAttributes = subCommand.getChangingAttributes();
						ArrayList<SingleCommandChangingData> values = subCommand.getValues();
						String secondChangingAttribute = subCommand.getSecondChangingAttribute();
						ArrayList<SingleCommandChangingData> secondAttValues = subCommand.getSecondAttValues();
						String commandWithoutParams = subCommand.getCommandWithoutParams();
						
						// Command text is the base command, a space, the attribute picked by the
						// row's attribute index, then the quoted value, plus an optional second
						// attribute and quoted value from the same row.
						String name = values.get(i).getValue();
						int attIndex = values.get(i).getAttributeIndex();
						String fullCommand = commandWithoutChangingParam + " "+changingAttributes[attIndex] +
							StorageUtil.addQuoteToName(name) + 
							(secondChangingAttribute == null ? "" : (" " + secondChangingAttribute+StorageUtil.addQuoteToName(secondAttValues.get(i).getValue())));
						
						// The first non-skipped command starts the clock and blocks the GUI; later
						// rows see initialTime set and pass over this.
						if (!skip && initialTime == 0) {
							 initialTime = System.currentTimeMillis();
							 LayersManager.getInstance().setGuiBlocked(true);
						}
						
						if (!skip) {
							// The last argument is true only for the final row index; results are
							// appended in run order, one per non-skipped sub-command.
							multiResult.add(multiResult.size(), StorageFunctions.runSetCommandWithFullResult(system, refComponent, commandWithoutParams,
								fullCommand, null, null, false, darken, (i==atomicCommandsNo-1), true));
						}
						
						
						// After the first real command, its duration times the remaining row count
						// decides the overlay, e.g. 120 ms × (4 − 1) = 360 ms ≥ 300 shows it.
						// commandsToRun counts rows, so with several sub-commands per row only the
						// first sub-command is timed.
						if(!skip && timeAfterOneCommand == 0) {
							timeAfterOneCommand = System.currentTimeMillis();
							if((timeAfterOneCommand - initialTime)*(commandsToRun-1) >= TIME_IN_MILLISECONDS_TO_SHOW_PROGRESS) {
								isShowingProgress = true;
								showProgressImmediatly();
							}
						}
					}
					
					// A row succeeds when skipped or when its last appended result succeeded, so
					// with several sub-commands only the last one's result counts.
					boolean wasLastCommandSuccessful = skip || multiResult.get(multiResult.size()-1).isSuccessful();
					errorHasOccured = !wasLastCommandSuccessful;
					// For a skipped row this still takes the message of an earlier row's result
					// when the list is non-empty.
					final String error = multiResult.isEmpty() ? null : multiResult.get(multiResult.size()-1).getXMLmsg();
					if (isShowingProgress) { // i starts from 0 so we need to add 1 in order to get the number of done commands
						// A failed row is not counted as done: row i = 2 of 4 gives (3/4)×100 = 75
						// on success and (2/4)×100 = 50 on failure.
						percents = (int)(((float)(errorHasOccured ? i : i+1)/atomicCommandsNo)*100);
						String text;
						
						if (wasLastCommandSuccessful) { // show simple message
							text = (progressText == null ? null : progressText + " " +
									names.get(i).getDescription() + " " + names.get(i).getValue() +
									 (secondNames == null ? "" : (" to " + secondNames.get(i).getDescription() + " " + secondNames.get(i).getValue()))
									 + "  ("+(i+1)+"/"+atomicCommandsNo+")");
						}
						else{ // show error message and ask for user action
							text = (errorMsg == null ? "Error has occured" : errorMsg + " " +
									names.get(i).getDescription() + " " + names.get(i).getValue() +
									 (secondNames == null ? "" : (" to " + secondNames.get(i).getDescription() + " " + secondNames.get(i).getValue()))
									 + "  ("+(i+1)+"/"+atomicCommandsNo+")")+
									 ", Press any key to continue.";
							if (error != null && !error.trim().equals("")) {
								text += "\nDetails: " + error;
							}
						}
						// The exit prompt overrides the row text; the worker then blocks on
						// waitObject until the N key notifies it, while Y exits the application
						// instead.
						if (isClosingApplication) {
							text = CLOSING_WINDOW_WARNING;
						}
						updateProgress(percents, text, errorHasOccured);
						if (isClosingApplication) {
							synchronized (waitObject) {
								waitObject.wait();
							}
						}
					}
					
					// On failure the run stops at this row and returns the results so far without
					// hiding the overlay; with the overlay shown the user's key or click hides it,
					// otherwise the GUI is unblocked and a dialog shows the error.
					if (errorHasOccured){
						isPaused = true; // if failed then application is on pause until any key pressed
						if (!isShowingProgress) {
							LayersManager.getInstance().setGuiBlocked(false);
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									MessageDialogs.showMessage("Operation Failed!\n\nError: "+error, "Failed");
								}
							});
						}
						return multiResult;
					}
					
					
					// counter is pre-incremented, so without per-command updates the refresh
					// happens on every 51st row; after each refresh changes are frozen again.
					if(updateAfterEachAtomicCommand || ++counter > 50){ // refresh the data at least every 50 commands
					StorageFunctions.updateAfter(XIVState.getCurrentSystem());
					XIVState.getCurrentSystem().setFreezeChanges(true); // freeze changes so they won't bring data after each change
					counter = 0;
					}
				}
				// When no overlay was shown, the GUI block taken at the first command is released
				// here.
				if (!isShowingProgress) {
					LayersManager.getInstance().setGuiBlocked(false);	
				}
				else {
					// Holds the overlay for 333 ms, then for the rest of the 1 s minimum counted
					// from fadeInEndTime, or the full second if fading never finished. The
					// animation thread rewrites fadeInEndTime on every tick after the fade, so the
					// remainder usually comes out close to the full second.
					Thread.sleep(333);
					if (fadeInEndTime == 0) {
						Thread.sleep(MIN_TIME_IN_MILLISECONDS_TO_SHOW_PROGRESS);
					}
					else {
						long timeLeftToShowProgress = MIN_TIME_IN_MILLISECONDS_TO_SHOW_PROGRESS - (System.currentTimeMillis() - fadeInEndTime);
						if (timeLeftToShowProgress > 0) {
							Thread.sleep(timeLeftToShowProgress);
						}
					}
				}
				hideProgress();
				// Runs on the worker thread after the overlay is gone and before the result list
				// is handed to done().
				ChangesPoller.getInstance().notifyAndWaitForNextChange();
				return multiResult;
			}
			
			@Override
			protected void done(){
				// Without a caller the results are dropped. An exception thrown in doInBackground
				// reaches the caller wrapped in the ExecutionException from get().
				if (caller == null){
					return;
				}
				try {
					caller.doneMultiCommand(atomicCommandId, get());					
				} catch (InterruptedException e) {
					caller.handleMultiCommandError(e);					
				} catch (ExecutionException e) {
					caller.handleMultiCommandError(e);					
				}
			}

		};
		
		sw.execute();		
	}
	
	/**
	 * Builds and installs the overlay: it resets the fade and text state, creates the painting
	 * panel with its key and mouse handlers, starts the animation thread, and adds the panel
	 * through LayersManager on the event thread. The GUI block is lifted first and the overlay
	 * panel is put in its place.
	 */
	private static void showProgressImmediatly() {
		LayersManager.getInstance().setGuiBlocked(false);
		alpha = 0;
		fadingIn = true;
		progressTextColor = XIVImages.progressTextColor;
		progressText = "";
		percents = 0;
		fadeInEndTime = 0;
		progressPanel  = new JPanel(){
			
			private static final long serialVersionUID = 11L;

			@Override
			protected void paintComponent(Graphics g) {
				Graphics2D g2d = (Graphics2D)g;
				g2d.setRenderingHints(XIVImages.aAliasT);
				
				// fill screen with semi transparent black background
				g.setColor(new Color(0, 0, 0, alpha));
				g.fillRect(0, 0, getWidth(), getHeight());
			
				//draw shadows
				int shadowY = getHeight() / 2 - XIVImages.progressShadow[0].getHeight(null) / 2;
				int shadowX = getWidth() / 2 - XIVImages.progressShadow[0].getWidth(null) / 2;
				g2d.drawImage(XIVImages.progressShadow[shadowImageNumber], shadowX, shadowY, this);
				
				int percentsY = shadowY + 89;
				int percentsInitialX = shadowX + 90;
				
				// Digits are laid out right to left from percentsInitialX, each draw using
				// numOfDigits and then decrementing it: for three digits the % sign sits at +84,
				// singles +56, tens +28, hundreds +0; for two, % +56, singles +28, tens +0; with
				// fewer digits the start is shifted right.
				int numOfDigits = 1;
				if (hundreds > 0) {
					numOfDigits = 3;
				}
				else if (tens > 0) {
					percentsInitialX += SPACE_BETWEEN_DIGITS / 2 + digitWidth / 2 - 10; // 10 is the movement for the % image
					numOfDigits = 2;
				}
				else { // single digit
					percentsInitialX += SPACE_BETWEEN_DIGITS + digitWidth - 20; // 20 is the movement for the % image
				}
				
				//draw percents
				g2d.drawImage(XIVImages.progressPercent, percentsInitialX + SPACE_BETWEEN_DIGITS * numOfDigits--, percentsY, this);
				g2d.drawImage(XIVImages.progressNumbers[singles], percentsInitialX + SPACE_BETWEEN_DIGITS * numOfDigits--, percentsY, this);
				if (numOfDigits >= 0) {
					g2d.drawImage(XIVImages.progressNumbers[tens], percentsInitialX + SPACE_BETWEEN_DIGITS * numOfDigits--, percentsY, this);
					if (numOfDigits == 0) {
						g2d.drawImage(XIVImages.progressNumbers[hundreds], percentsInitialX, percentsY, this);
					}
				}
				
				//draw progress bar
				int progressBarY = shadowY + progressShadowHeight - 73;
				int progressBarX = shadowX + shadowAndProgressBarWidthDiff/2 - 8; 
				g2d.drawImage(XIVImages.progressBarGrayBG, progressBarX, progressBarY, progressBarWidth, progressBarHeight, this);
				g2d.drawImage(XIVImages.progressBarGrayBG, progressBarX, progressBarY, (int)(progressBarWidth*percents), progressBarHeight, this);
				
				//draw progress text
				if (progressText != null) {
					g2d.setFont(XIVImages.progressTextFont);
					int textHeight = g.getFont().getSize() + 3;
					String[] text = progressText.split("\n");
					g2d.setColor(progressTextColor);
					for (int i = 0; i < text.length; i++) {
						int textWidth = g.getFontMetrics().stringWidth(text[i]);
						int textX = getWidth() / 2 - textWidth / 2 - 8;
						int textY = i * textHeight + progressBarY + 20;
						g2d.drawString(text[i], textX, textY);
					}
				}
			}
		};
		
		progressPanel.setOpaque(false);
		progressPanel.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Alt+F4 switches to the exit prompt and pauses. Y exits; N clears the prompt, wakes
				// a waiting worker and resumes any logics run.
				if (!isClosingApplication && e.getKeyCode() == KeyEvent.VK_F4 && e.isAltDown()) {
					isClosingApplication = true;
					isPaused = true;
				}
				else if (isClosingApplication && (e.getKeyCode() == KeyEvent.VK_Y || e.getKeyCode() == KeyEvent.VK_N)){
					if (e.getKeyCode() == KeyEvent.VK_Y) {
						XIVPortal.getInstance().exitApplication();
					}
					else {
						isClosingApplication = false;
						isPaused = false;
						synchronized (waitObject) {
							waitObject.notifyAll();							
						}
						if (logics != null) {
							logics.resume();
						}
					}
				}
				// After any key, an error display is dismissed; this also hides the overlay when N
				// is pressed on a prompt shown over an error.
				if (errorHasOccured) { // if we display "press any key..." and not just percentage
					hideProgress();
				}
			}
		});
		
		progressPanel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (errorHasOccured) { // if we display "press any key..." and not just percentage
					hideProgress();
				}
			}
		});
			
		// Ticks every 30 ms until progressPanel is nulled, reading and writing the shared static
		// fields without locking.
		progressShadowAnimationThread = new Thread(){
			@Override
			public void run() {
				int numOfShadowImages = XIVImages.progressShadow.length;
				
				while(progressPanel != null){
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(!isPaused){ // be on pause if failed until any key is pressed
						shadowImageNumber++;
						shadowImageNumber = shadowImageNumber % numOfShadowImages;
					}
					if(progressPanel != null){
						// For example, a darkenBG alpha of 120 would be reached after three ticks
						// (40, 80, 120); from then on each tick marks fading done and stamps
						// fadeInEndTime.
						if (fadingIn && alpha < XIVImages.darkenBG.getAlpha()) {
							alpha = Math.min(alpha + 40, XIVImages.darkenBG.getAlpha());
						}
						else {
							fadingIn = false;
							fadeInEndTime = System.currentTimeMillis();
						}
						progressPanel.repaint();
					}
				}
			}
		};
		
		progressShadowAnimationThread.start();
		
		// The null check covers hideProgress having run before this queued task.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if(progressPanel != null){
					LayersManager.getInstance().setProgressPanel(progressPanel);
				}
			}
		});
	}
	
	/**
	 * Returns at once if no overlay exists, so repeated calls do nothing. Nulling progressPanel is
	 * what stops the animation loop; the thread reference is only dropped.
	 */
	private static void hideProgress() {
		if (progressPanel == null){
			return;
		}
			
		progressPanel.setVisible(false);
		
		if(progressShadowAnimationThread != null){
			progressShadowAnimationThread = null; 
		}

		LayersManager.getInstance().removeProgressPanel();
		progressPanel = null;
	}
	
	/**
	 * Splits a 0–100 percent into decimal digits, e.g. 57 gives hundreds 0, tens 5, singles 7 and
	 * fraction 0.57. Out-of-range input zeroes the digits but keeps the previous fraction, text
	 * and colour. Error or exit-prompt text is drawn red.
	 */
	private static void updateProgress(int percents, String progressText, boolean isError) {
		if (percents >= 0 && percents <= 100) {
			hundreds = percents / 100;
			tens = (percents % 100) / 10;
			singles = percents % 10;
			MultipleCommandsUtil.percents = (float)percents / 100f;
			MultipleCommandsUtil.progressText = progressText;
			progressTextColor = (isError || isClosingApplication) ? Color.red : XIVImages.progressTextColor;
		}
		else {
			singles = 0;
			tens = 0;
			hundreds = 0;
		}
	}

	
	public static void showUnknownProgress(boolean visible){
	}

	/**
	 * True only while both the overlay and its thread reference are set; hideProgress clears them
	 * together.
	 */
	public static boolean isDuringProgress() {
		return (progressPanel != null && progressShadowAnimationThread != null);
	}

	/**
	 * Switches the shown text to the exit prompt while keeping the current percent; the wait
	 * itself happens in the worker loop or in setProgress.
	 */
	public static void setClosingApplication() {
		isClosingApplication = true;
		isPaused = true;
		updateProgress((int)(percents*100), CLOSING_WINDOW_WARNING, errorHasOccured);
	}
	
	/**
	 * Lets a caller drive its own command sequence; pause is called from setProgress when the exit
	 * prompt opens, and resume when N closes it.
	 */
	public interface MultiCommandWithLogics {
		void run();
		void pause();
		void resume();
	}
	
	/**
	 * Resets the shared timing and error flags, records logics for the key handler, and calls run
	 * on a SwingWorker thread. An exception from run is logged and turned into an abort at the
	 * current percent with counters 0/0.
	 */
	public static void runMultipleCommandWithLogics(final MultiCommandWithLogics logics) {
		initialTime = 0;
		timeAfterOneCommand = 0;
		isShowingProgress = false;
		errorHasOccured = false;
		MultipleCommandsUtil.logics = logics;
		
		SwingWorker<Void, Void> sw = new SwingWorker<Void, Void>() {

			@Override
			protected Void doInBackground() {
				try {
					logics.run();
				}
				catch (Exception e) {
					log.error("error while performing multicommand", e);
					abort((int)(percents*100), "Unexpected error occured", "Please try again", 0, 0);
				}
				return null;
			}
			
		};
		
		sw.execute();
	}
	
	/**
	 * Marks the run as failed and paused. Without the overlay a dialog shows errorMsg; with it,
	 * red text with the command counter and optional details is shown, and the exit prompt text
	 * wins if it is active.
	 */
	public static void abort(int percents, final String errorMsg, final String detailedMsg, int currCmdNo, int totalCmds) {
		errorHasOccured = true;
		isPaused = true;
		
		if (!isShowingProgress) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					MessageDialogs.showMessage("Operation Failed!\n\nError: "+errorMsg, "Failed");
				}
			});
		}
		else {
			String text = (errorMsg == null ? "Error has occured" : errorMsg +
					  "  ("+ currCmdNo +"/"+ totalCmds +")")+
					  ", Press any key to continue.";
			if (detailedMsg != null && !detailedMsg.trim().equals("")) {
				text += "\nDetails: " + detailedMsg;
			}
			if (isClosingApplication) {
				text = CLOSING_WINDOW_WARNING;
			}
			updateProgress(percents, text, errorHasOccured);			
		}
	}
	
	/**
	 * First half of the timing test for logic-driven runs; only the first call after a reset
	 * records the start.
	 */
	public static void startFirstCommandTimingTest() {
		if(initialTime == 0) {
			initialTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * Second half: with a 100 ms first command and 10 commands, 100 × 9 = 900 ms ≥ 300 shows the
	 * overlay. Later calls do nothing until the timing fields are reset.
	 */
	public static void finishFirstCommandTimingTest(int totalNumOfCommandsToRun) {
		if(timeAfterOneCommand == 0) {
			timeAfterOneCommand = System.currentTimeMillis();
			if((timeAfterOneCommand - initialTime)*(totalNumOfCommandsToRun-1) >= TIME_IN_MILLISECONDS_TO_SHOW_PROGRESS) {
				isShowingProgress = true;
				showProgressImmediatly();
			}
		}
	}

	/**
	 * Forces the overlay regardless of timing; digits are zeroed only if it was not already
	 * showing. Each call builds a new panel and a new thread.
	 */
	public static void showProgress() {
		if (!isShowingProgress) {
			singles = 0;
			tens = 0;
			hundreds = 0;	
		}
		isShowingProgress = true;
		showProgressImmediatly();
	}
	
	/**
	 * Ends a logic-driven run: a shown overlay is kept up for the same minimum time as in the
	 * built-in loop, then hidden, and logics is dropped.
	 */
	public static void done() {
		try {
			if (isShowingProgress) {
				Thread.sleep(333);
				if (fadeInEndTime == 0) {
					Thread.sleep(MIN_TIME_IN_MILLISECONDS_TO_SHOW_PROGRESS);
				}
				else {
					long timeLeftToShowProgress = MIN_TIME_IN_MILLISECONDS_TO_SHOW_PROGRESS - (System.currentTimeMillis() - fadeInEndTime);
					if (timeLeftToShowProgress > 0) {
						Thread.sleep(timeLeftToShowProgress);
					}
				}
			}
		}
		catch (InterruptedException e) {
			log.warn("progress animation thread was interrupted", e);
		}
		hideProgress();
		logics = null;
	}
	
	/**
	 * Ignored unless the overlay is showing. A -1 in either counter leaves the "(n/m)" suffix off.
	 * If the exit prompt is active, the percent stays at its current value, logics is paused, and
	 * the calling thread waits on waitObject until N notifies it; this relies on logics having
	 * been set by runMultipleCommandWithLogics.
	 */
	public static void setProgress(int percents, String txt, int currCmdNo, int totalCmds) {
		if (isShowingProgress) {
			String text = txt;
			if (currCmdNo != -1 && totalCmds != -1) {
				text += "  ("+currCmdNo+"/"+totalCmds+")";
			}
			if (isClosingApplication) {
				text = CLOSING_WINDOW_WARNING;
				percents = (int)(MultipleCommandsUtil.percents*100);
			}
			updateProgress(percents, text, errorHasOccured);
			if (isClosingApplication) {
				logics.pause();
				try {
					synchronized (waitObject) {
						waitObject.wait();
					}
				} catch (InterruptedException e) {
					log.warn("progress animation thread was interrupted", e);
				}				
			}
		}
	}
}
