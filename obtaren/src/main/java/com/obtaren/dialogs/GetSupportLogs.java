/*
 * Drives a four-step support-log job against the current storage system from a Swing internal
 * dialog. The steps are an idle pause, collection on the system, chunked retrieval of the log file
 * into a local folder, and an FTP upload. Collection runs a system command and is then polled
 * through callBackAfterTimeout. Retrieval writes hex-encoded fragments from a worker thread, and
 * each chunk calls updateProgressStatus, which advances to the upload. The upload runs on a pooled
 * thread whose Boolean result is polled by UploadPhaseFourCallBack. The flags isInProgressMode,
 * isCollecting and isGettingFile tell every callback, and doCancel, which phase is live. Progress
 * is shown in a painted bar, a total-percent text field and a portal menu item.
 */
package com.obtaren.dialogs;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogParm;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.common.util.FileUtil;
import com.obtaren.common.util.SupportLogsUtil;
import com.obtaren.common.util.Thread.CallBackTimeInterface;
import com.obtaren.common.util.Thread.TimeThread;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.core.common.util.Util;
import com.obtaren.event.EventsCmd;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.LayersManager;
import com.obtaren.windows.XIVPortal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Executors;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.basic.BasicTextFieldUI;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.log4j.Logger;

/**
 * The dialog is also the timer callback for collection polling: each TimeThread created with this
 * calls callBackAfterTimeout once its interval passes.
 */
@SuppressWarnings("serial")
public class GetSupportLogs extends XIVDialogFrame implements CallBackTimeInterface
{
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(GetSupportLogs.class);

	private static final String TITLE = "Collect And Send Support Logs";
	private static final String COLLECTING_LOGS_MSG = "Please wait while collecting system logs";
	private static final String RETRIEVING_LOGS_MSG = "Please wait while retrieving system log file";

	/**
	 * Local file names carry a prefix that marks their stage: retrieved_ is added before an upload
	 * attempt, uploaded_ replaces it after success, and skipped_ is used when the user declines to
	 * resume an earlier file.
	 */
	private static final String SKIPPED_FILE_PREFIX = "skipped_";
	private static final String UPLOADED_FILE_PREFIX = "uploaded_";
	public static final String RETRIEVED_FILE_PREFIX = "retrieved_";

	/**
	 * Interval handed to TimeThread between collection polls; the first poll after starting
	 * collection waits twice this value.
	 */
	private int pullTime = 1000;

	private JPanel jPanelAllCC = null;
	private ButtonsBar jPanelButtons = null;

	private JButton jButtonStart = null;
	private JButton jButtonHide = null;
	private JButton jButtonAdvanced = null;
	private Thread getFileThread = null;
	private TimeThread progressThread = null;

	/**
	 * The same callback objects are re-armed with a new TimeThread on every tick, so they hold no
	 * per-tick state.
	 */
	private UploadPhaseTwoCallBack phaseTwoCallBack = new UploadPhaseTwoCallBack();
	private UploadPhaseFourCallBack phaseFourCallBack = new UploadPhaseFourCallBack();

	/**
	 * True from switchToProgressMode until switchToListMode or a cancel; every asynchronous
	 * callback checks it first, so clearing it stops pending polls at their next tick.
	 */
	private boolean isInProgressMode = false;
	private SystemState currentSystemState = null;
	/**
	 * Three states: null means the FTP worker is still running, and true or false is its final
	 * result; the phase-four poller re-arms only while it is null.
	 */
	private Boolean isUploadFinishedSuccessfully = null;
	private LastMessage lastUploadMessage = new LastMessage();

	private FTPClient ftpClient = null;
	private FTPClient ftpClientForLocalLogs = null;
	private InetAddress destination = null;
	private File uploadFile = null;
	private String pmrPrefix = null;

	private boolean isCollecting = false;
	private boolean isGettingFile = false;
	/**
	 * Counts failed lookups of the collected file name; it is reset to 0 before phase two, and the
	 * 51st failure aborts the job.
	 */
	private int phaseTwoNumberOfAttempts;

	private String supportLogsLocalPath = XIVProperties.getInstance().getProperty("xray_logs_local_path");
	private String supportLogsFile = null;
	/**
	 * Retrieval state: beginning is the next byte offset to request, sizeNeeded the bytes still
	 * missing, and size the length of the current fragment.
	 */
	private String[] files = null;
	private int logFileSize = 0;
	private String logFileName = null;
	private int beginning = 0;
	private int sizeNeeded = 0;
	private int size = 0;
	private FileOutputStream file_output = null;
	private DataOutputStream data_out = null;
	/**
	 * Percentage of the file retrieved so far; the retrieval loop ends once it reaches 100.
	 */
	private int progressInPercents = 0;
	/**
	 * Either null, an empty string or a suffix such as " (45%)"; both the text field and the menu
	 * item render from it.
	 */
	private String percentsForMenuItemStr = null;
	private XIVTooltipExtendedMenuItem supportLogsMenuItem = null;
	/**
	 * Set by killGetFileThread so the retrieval loop exits and errors raised during a cancel are
	 * ignored.
	 */
	private boolean shouldStopRetrievingFile = false;

	/**
	 * Shared by all three buttons, so Escape confirms a cancel while work is running and otherwise
	 * closes the dialog (doCancel falls through to doClose).
	 */
	private KeyAdapter keyAdapter = new KeyAdapter()
	{
		public void keyPressed(KeyEvent e)
		{
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
				doCancel(true);
		}
	};

	/**
	 * Colour codes that select which fill image the progress bar painter uses; BLUE selects the
	 * animated frames.
	 */
	private static final int BLUE_PROGRESS = 0;
	private static final int YELLOW_PROGRESS = 1;
	private static final int RED_PROGRESS = 2;
	private static final int GREEN_PROGRESS = 3;

	/**
	 * Selects the alert icon drawn over the system icon; NO_WARNING draws none.
	 */
	private static final int NO_WARNING = -1;
	private static final int YELLOW_WARNING = 0;
	private static final int RED_WARNING = 1;

	private static final String TOTAL_PROGRESS = "Total Progress ";
	private static final Color disabledTextColor = new Color(0xb6, 0xb8, 0xbd);
	private static final Color regularTextColor = new Color(0x34, 0x34, 0x39);
	private static final Color errorTextColor = new Color(0xbe, 0x10, 0x0c);
	private static final TextStyle progressTs = new TextStyle(XIVImages.supportLogsProgressAreaFont, regularTextColor);
	private static final TextStyle progressTsError = new TextStyle(XIVImages.supportLogsProgressAreaFont, errorTextColor);

	/**
	 * Dialog width passed to the superclass; the text panel gets this width minus the system icon.
	 */
	private static final int PROGRESS_WIDTH = 540;
	/**
	 * Pixel length of the progress bar; the step boundaries in initSteps and the total percentage
	 * are both computed against it.
	 */
	private static final int BAR_WIDTH = 600;

	/**
	 * Must match the number of entries built in initSteps; moveToNextStep never advances past
	 * index NUMBER_OF_STEPS - 1.
	 */
	private static int NUMBER_OF_STEPS = 4;

	/**
	 * Bottom-line messages painted by the west panel, each with its own style;
	 * setProgressDescription replaces the whole list.
	 */
	private List<TextToPaint> progressTexts = new ArrayList<TextToPaint>();
	private String mainTitleText = "";
	private String stepText = "";
	private String stepDescText = "";

	private JTextField totalProgressTextField = null;
	private JPanel jPanelEastSystemIcon = null;
	private JPanel jPanelProgress = null;// shows the colorful progress
	/**
	 * Percent of the current step; the FTP upload writes into it directly, and moveToNextStep
	 * resets it to 0.
	 */
	private EventsCmd.MutableInt progressMutableInt = new EventsCmd.MutableInt();
	private int progressColorNo = BLUE_PROGRESS;
	private int warningNo = NO_WARNING;
	private int progressImageIndex = 0;
	private int progressLightX = 0;
	/**
	 * Pixel width of the fill inside the current step, recomputed by getTotalProgressPercents and
	 * read by the bar painter.
	 */
	private float stepProgressWidth = 0;

	private ArrayList<ProgressStep> steps;
	private int currentStepIndex = 0;

	private ProgressStep currentStep = null;

	public final ProgressStep getCurrentStep()
	{
		return currentStep;
	}

	public GetSupportLogs()
	{
		// Width is PROGRESS_WIDTH and height is 175.
		super(TITLE, PROGRESS_WIDTH, 175);
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize()
	{
		// currentSystemState has to be set before initSteps, because initSteps builds the title
		// from the machine name.
		currentSystemState = XIVState.getCurrentSystem();
		setContentPane(getJPanelAllCC());
		// Window close does nothing by itself; the internalFrameClosing listener below routes it
		// to doClose instead.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		initSteps();

		addInternalFrameListener(new InternalFrameAdapter()
		{
			@Override
			public void internalFrameActivated(InternalFrameEvent e)
			{
				XIVPortal.getPortalPanel().reDarkIfNeeded();
			}

			@Override
			public void internalFrameClosing(InternalFrameEvent e)
			{
				doClose();
			}
		});

		configureHotKeys();
	}

	/**
	 * Splits the 600-pixel bar into steps: step 0 is a pause step spanning 0..0, Collecting spans
	 * 0..180, Getting spans 180..360, and Uploading takes the remainder, 360..600 (240 pixels).
	 * progressOffset is an int, so each float width is truncated when it is added to it.
	 */
	private void initSteps()
	{
		setActionTitleWithCurrentMachine();
		steps = new ArrayList<ProgressStep>();

		float totalWidth = BAR_WIDTH;
		int progressOffset = 0;
		float lastStepWidth;
		int index = 0;

		steps.add(new ProgressStep(index++, "Collect Support Logs", "", progressOffset, progressOffset, true));
		lastStepWidth = totalWidth * 0.3f;
		steps.add(new ProgressStep(index++, "Collecting Log", "Collecting support Logs on the machine", progressOffset, progressOffset + lastStepWidth));
		progressOffset += lastStepWidth;
		lastStepWidth = totalWidth * 0.3f;
		steps.add(new ProgressStep(index++, "Getting Log", "Getting Log file from the machine", progressOffset,
				progressOffset + lastStepWidth));
		progressOffset += lastStepWidth;
		lastStepWidth = totalWidth - progressOffset;
		steps.add(new ProgressStep(index++, "Uploading Support Logs", "Uploading support Logs to Server", progressOffset,
				progressOffset + lastStepWidth));

		// Leaves the dialog on the idle pause step.
		resetProgress();
	}

	private void resetProgress()
	{
		// Starting at -1 makes the following moveToNextStep land on index 0, the pause step.
		currentStepIndex = -1;
		moveToNextStep();
	}

	private void moveToNextStep()
	{
		// On the last step further calls are no-ops, which lets callers advance without checking
		// the index.
		if (currentStepIndex + 1 >= NUMBER_OF_STEPS)
			return;

		currentStepIndex++;
		progressMutableInt.setValue(0);
		stepProgressWidth = 0;
		currentStep = steps.get(currentStepIndex);

		// The panel is built lazily, so it can still be null during construction, when initSteps
		// runs first.
		if (jPanelProgress != null)
			jPanelProgress.repaint();

		setStepDescription(currentStep.stepDesc);
		// Maps indexes 0 to 2 to "Step 1 of 2" and index 3 to "Step 2 of 2"; see setStep.
		setStep(currentStepIndex, 2);
		// On the pause step the step label is replaced by the idle prompt and the description is
		// cleared.
		if (currentStep.isPauseStep)
		{
			clearStep();
			return; // stop in the NOSTART Step
		}
	}

	/**
	 * Enter acts on whichever of Start or Hide is currently selected; with neither selected it
	 * does nothing.
	 */
	private void configureHotKeys()
	{
		// On Enter -- do Start or Hide
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel())
		{
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt)
			{
				if (jButtonStart.isSelected())
					doUploadPhaseOne();
				else if (jButtonHide.isSelected())
					doClose();
			}
		};
	}

	/**
	 * This method initializes jPanelButtons
	 *
	 * @return com.obtaren.bars.ButtonsBar
	 */
	protected ButtonsBar getJPanelButtons()
	{
		if (jPanelButtons == null)
		{
			// ButtonsBar(3) with right-aligned flow; Advanced is set 92 pixels apart from the
			// other two.
			jPanelButtons = new ButtonsBar(3);
			FlowLayout flowLayout = (FlowLayout) jPanelButtons.getLayout();
			flowLayout.setAlignment(FlowLayout.RIGHT);

			// Set the buttons panel size
			XIVLayout.setComponentSize(jPanelButtons, new Dimension(610, XIVLayout.buttonsBGSideHeight));

			jPanelButtons.addButton(getJButtonStart());
			jPanelButtons.addButton(getJButtonHide());
			jPanelButtons.addButtonWithGap(getJButtonAdvanced(), 92);
		}
		return jPanelButtons;
	}

	/**
	 * Entry point for Start: it resets to step 0, makes sure the local folder exists, probes FTP,
	 * asks for a PMR prefix, and then either resumes an earlier local file or starts a fresh
	 * collection.
	 */
	private void doUploadPhaseOne()
	{
		setProgressDescription("");

		resetProgress();
		// Starts as false and is set to null only when an upload actually begins in
		// doUploadPhaseThree.
		isUploadFinishedSuccessfully = false;
		// Create local support logs path if not exists
		File prevPath = new File(supportLogsLocalPath);
		if (!prevPath.exists())
			prevPath.mkdirs();

		boolean ftpAvailable = isFtpAvailable();
		pmrPrefix = "";
		if (ftpAvailable)
		{
			XIVDialogParm parm = new XIVDialogParm();
			String clipboardString = ViewUtils.getClipboardString();
			// Pre-fills the prompt only when the clipboard holds five digits, one of . , - _,
			// three letters or digits, another separator and three digits, for example
			// "12345,ABC,678".
			if (clipboardString.matches("\\d{5}[.,\\-_][a-zA-Z0-9]{3}[.,\\-_]\\d{3}"))
				parm.setReturnString(clipboardString);
			MessageDialogs.inputTextMessage("Set PMR Prefix", "Enter PMR Prefix", 13, this, 2, parm);
			// pmrPrefix stays empty when FTP is unreachable or the prompt returns null, so the
			// remote name then starts with the underscore and timestamp.
			if (parm.getReturnString() != null)
				pmrPrefix = parm.getReturnString();
		}

		File notUploadedFile = SupportLogsUtil.getLastLocalSupportLogFile();
		// Resuming is offered only when FTP answered the probe; without FTP a fresh collection
		// always starts.
		if (notUploadedFile != null && ftpAvailable)
		{
			String fileName = notUploadedFile.getName();
			boolean confirmMessage = MessageDialogs.confirmMessage(
					XIVProperties.getInstance().getMessageProperty("SUPPORT_LOGS_CONTINUE_UPLOAD", getFileNameWithouRetrievedPrefix(fileName)),
					"Continue Upload Process?", true, 12, LayersManager.getInstance().getMainFrame(),
					2);
			if (confirmMessage)
			{
				// skip to the upload step:
				moveToNextStep(); // Collect Support Logs
				moveToNextStep(); // Collecting Log
				moveToNextStep(); // Getting Log
				// proceed to uploading process
				supportLogsFile = fileName;
				doUploadPhaseThree();
				return;
			}
			else
				FileUtil.renameFile(notUploadedFile, SKIPPED_FILE_PREFIX + getFileNameWithouRetrievedPrefix(notUploadedFile.getName()));

		}

		// Put system in collect mode (show % progress of collection)
		moveToNextStep();
		getJButtonStart().setEnabled(false);
		doCollect();
	}

	/**
	 * Probes the server with the same destination and credentials that the upload uses; any
	 * exception, including host lookup failure, is logged and reported as false. The connected
	 * client is left in the ftpClient field.
	 */
	private boolean isFtpAvailable()
	{
		try
		{
			ftpClient = new FTPClient();
			ftpClient.connect(getFtpDestination());
			String[] userAndPassword = getFtpUserAndPassword();
			ftpClient.login(userAndPassword[0], userAndPassword[1]);
			// A reply that FileUtil.checkFtpResponse rejects returns false right away.
			boolean responseOK = FileUtil.checkFtpResponse(ftpClient, ftpClient.getReplyCode());
			if (!responseOK)
				return false;
			ftpClient.disconnect();
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
			return false;
		}
		return true;
	}

	/**
	 * Runs after collection finishes: it reads the system's log file list and retries every 500
	 * until a name appears, then starts retrieval through doGet.
	 */
	private void doUploadPhaseTwo()
	{
		if (!isInProgressMode) // After Cancel Action
			return;

		// Attempts 0 to 50 keep retrying; the 51st failed lookup gives up with an error message.
		if (phaseTwoNumberOfAttempts > 50)
		{
			lastUploadMessage.setMessage("Failed getting collected support log file name...", true);
			resetModeWithMessage();
			return;
		}

		supportLogsFile = getLastSupportLogName(); // Get name for uploaded file

		// getLastSupportLogName returns null for a null or empty list.
		if (supportLogsFile == null) // means we didn't get all logs yet
		{
			log.info("Last Support Log file is null, trying again...");
			phaseTwoNumberOfAttempts++;
			new TimeThread(500, -1, phaseTwoCallBack).start();
		}
		else
		{
			setProgressDescription(RETRIEVING_LOGS_MSG + " (0%)");
			doGet(); // Get the support logs file
		}
	}

	/**
	 * Re-enters phase two each time its timer fires; doUploadPhaseTwo itself stops once the job is
	 * cancelled.
	 */
	private class UploadPhaseTwoCallBack implements CallBackTimeInterface
	{
		private static final long serialVersionUID = 11L;

		@Override
		public void callBackAfterTimeout(int timePassed)
		{
			doUploadPhaseTwo();
		}
	}

	@SuppressWarnings("unused")
	private void doUploadForLocalLogs()
	{
		try
		{
			final EventsCmd.MutableInt progress = new EventsCmd.MutableInt();
			Executors.newCachedThreadPool().execute(new Runnable()
			{
				public void run()
				{
					final File zipFile = FileUtil.getZipFileFromLastLogsAndProperties(getTimeStampFromFileName(supportLogsFile), null, progress);
					ftpClientForLocalLogs = new FTPClient();
					String[] ftpUserAndPassword = getFtpUserAndPassword();
					FileUtil.uploadFileViaFtp(ftpClientForLocalLogs, destination, ftpUserAndPassword[0], ftpUserAndPassword[1], zipFile.getName(),
							zipFile, progress);
				}

				private String getTimeStampFromFileName(String supportLogsFile)
				{
					try
					{
						int index = supportLogsFile.lastIndexOf("_") + 1; // date time format length
						return supportLogsFile.substring(index, index + 15);
					}
					catch (Exception ex)
					{
						log.error(ex.getMessage(), ex);
						return SupportLogsUtil.dateTimeFormatter.format(new Date()).toString();
					}
				}
			});
		}
		catch (Exception e)
		{
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * Failure path for phase three: it logs the error, marks the upload as failed, shows a dialog
	 * only when this frame is visible, and always leaves the message in the bottom text after
	 * returning to the idle step.
	 */
	private void handleUploadException(Exception e)
	{
		log.error(e.getMessage(), e);
		isUploadFinishedSuccessfully = false;

		if (isVisible())
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("SUPPORT_LOGS_COLLECTION_ERROR", e.getMessage()),
					"Support Logs");

		lastUploadMessage.setMessage(e.getMessage(), true);
		resetModeWithMessage();
	}

	/**
	 * Starts the upload of supportLogsFile from the local folder on a pooled thread, then polls it
	 * with UploadPhaseFourCallBack every 500.
	 */
	private void doUploadPhaseThree()
	{
		try
		{
			switchToProgressMode();
			destination = getFtpDestination();
			// Set before the worker starts, so the first poll always treats the upload as still
			// running.
			isUploadFinishedSuccessfully = null; // Network operation in progress..

			// In case this is not the first attempt to upload this file, and a previous attempt failed,
			// then the file should be marked as a "new" file to upload, this is done by renaming the file.
			// The uploaded file shouldn't be renamed.
			uploadFile = new File(supportLogsLocalPath + Constants.OS_DELIMITER + supportLogsFile);

			if (uploadFile.exists() && !uploadFile.getName().startsWith(RETRIEVED_FILE_PREFIX))
			{
				String newName = RETRIEVED_FILE_PREFIX + supportLogsFile;
				String fullPath = supportLogsLocalPath + Constants.OS_DELIMITER + newName;
				boolean renameTo = uploadFile.renameTo(new File(fullPath));
				log.info("Rename to " + newName + (renameTo ? " done!" : " failed!"));

				// If the rename fails, the file is uploaded under its old name.
				if (renameTo)
					uploadFile = new File(fullPath);
			}

			if (uploadFile.exists())
			{
				setProgressDescription("Uploading to " + destination);
				ftpClient = new FTPClient();
				Executors.newCachedThreadPool().execute(new Runnable()
				{
					public void run()
					{
						String[] ftpUserAndPassword = getFtpUserAndPassword();
						String timestamp = "_" + System.currentTimeMillis() + "_";
						// Example: pmrPrefix "P", currentTimeMillis 42 and local file
						// retrieved_a.tgz give the remote name "P_42_a.tgz".
						String remoteFileName = pmrPrefix + timestamp + getFileNameWithouRetrievedPrefix(uploadFile.getName());

						// The worker writes upload percent into progressMutableInt and its Boolean
						// result here; the poller reads both.
						isUploadFinishedSuccessfully = FileUtil.uploadFileViaFtp(ftpClient, destination, ftpUserAndPassword[0],
								ftpUserAndPassword[1], remoteFileName, uploadFile, progressMutableInt);
					}
				});
				new TimeThread(500, -1, phaseFourCallBack).start();
			}
			else
			{
				log.info(uploadFile.getName() + " not found! Aborting upload...");
				lastUploadMessage.setMessage("X-ray log file not found...", true);
				resetModeWithMessage();
			}
		}
		catch (Exception e)
		{
			handleUploadException(e);
		}
	}

	/**
	 * Index 0 holds the user and index 1 the password; the probe and the upload both use it.
	 */
	private String[] getFtpUserAndPassword()
	{
		return new String[] { "anonymous", "" };
	}

	/**
	 * Resolves the support_logs_ftp_address property; a lookup failure reaches
	 * handleUploadException in phase three and makes isFtpAvailable return false.
	 */
	private InetAddress getFtpDestination() throws UnknownHostException
	{
		String address = XIVProperties.getInstance().getProperty("support_logs_ftp_address");
		return InetAddress.getByName(address);
	}

	/**
	 * Polls the upload worker until it stores a result, then announces success or failure and
	 * returns the dialog to list mode on the EDT.
	 */
	private class UploadPhaseFourCallBack implements CallBackTimeInterface
	{
		private static final long serialVersionUID = 11L;

		@Override
		public void callBackAfterTimeout(int timePassed)
		{
			if (!isInProgressMode) // User pressed Cancel
				return;

			updateBarProgressFromMutableInt();

			if (isUploadFinishedSuccessfully == null)
			{
				// Monitor and update the progress of file upload
				log.debug("Upload in progress... (" + progressMutableInt.getValue() + "%)");
				// The shown percent is capped at 99, so 100% appears only after the worker reports
				// success.
				setProgressDescription("Uploading to " + destination + " (" + Math.min(99, progressMutableInt.getValue()) + "%)");
				new TimeThread(500, -1, phaseFourCallBack).start();
				return;
			}

			// Announce completion of upload (successful or not)
			if (isUploadFinishedSuccessfully)
			{
				progressMutableInt.setValue(100); // Just in case (we might tick 100% before proceeding)
				updateBarProgressFromMutableInt();
				lastUploadMessage.setMessage("The X-ray log file was successfully sent to IBM support site.", false);
				// Only a successful upload gets the uploaded_ prefix; a failed file keeps
				// retrieved_ and can be offered for resuming.
				FileUtil.renameFile(uploadFile, UPLOADED_FILE_PREFIX + getFileNameWithouRetrievedPrefix(uploadFile.getName()));
			}
			else
			{
				lastUploadMessage.setMessage("Failed to upload file!", true);
				// Must follow setMessage, which clears the second message.
				lastUploadMessage.setMessage2("- (File saved locally)", false);
			}

			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					switchToListMode();
					setProgressDescription(lastUploadMessage);
					// switchToListMode has already nulled the percent string, so on success it is
					// set again to "100%".
					if (!isUploadFinishedSuccessfully)
						setLocalFilePath();
					else
						setPercentsForMenuItemStr("100%");
				}
			});
		}
	}

	/**
	 * @param name
	 * @return name without extra prefix.
	 */
	private String getFileNameWithouRetrievedPrefix(String name)
	{
		if (name != null && name.startsWith(RETRIEVED_FILE_PREFIX))
			name = name.substring(RETRIEVED_FILE_PREFIX.length());
		return name;
	}

	/**
	 * Pushes the upload percent into the bar width, the total field and the menu item on the EDT.
	 */
	private void updateBarProgressFromMutableInt()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				setPercentForMenuItem(progressMutableInt.getValue());
			}
		});
	}

	/**
	 * Starts retrieval of supportLogsFile into a file of the same name in the local folder, with
	 * counters reset so updateProgressStatus does not see leftover values.
	 */
	public void doGet()
	{
		isGettingFile = true;
		progressInPercents = 0;
		sizeNeeded = 0;

		switchToProgressMode();
		getLogFile(supportLogsFile, supportLogsLocalPath + Constants.OS_DELIMITER + supportLogsFile);
	}

	/**
	 * Starts collection on a worker thread. Systems that do not support Version_10_1 get a
	 * stop-collection command first, whose error is shown without ending the job. Start is
	 * re-enabled once the collect command returns so it can act as Stop.
	 */
	public void doCollect()
	{
		// Put the collection in progress...
		isCollecting = true;
		switchToProgressMode();
		updateProgressStatus(0);

		// Collect (in a different thread)
		new Thread()
		{
			public void run()
			{
				if (!currentSystemState.isSupportingVersion(SystemState.Version.Version_10_1)) // STOP COLLECTION
				{
					String errorMsg = StorageFunctions.getCommandResultAsErrorString(currentSystemState, "system_logs_stop_collection");
					if (errorMsg != null)
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								MessageDialogs.showMessage(
										XIVProperties.getInstance().getMessageProperty("SUPPORT_LOGS_COLLECTION_ERROR", errorMsg), "Support Logs");
							}
						});
				}

				String errorMsg = StorageFunctions.getCommandResultAsErrorString(currentSystemState, "system_logs_collect");
				getJButtonStart().setEnabled(true);
				// When collect fails but a progress above 0 is reported, a collection is already
				// running, so it is monitored instead of reported as an error.
				if (errorMsg != null)
				{
					// First try: if there is a running collection, start monitoring
					int newVal = SupportLogsUtil.getSupportLogsCollectionPercentOfProgress(currentSystemState);
					if (newVal > 0)
					{
						// Try monitoring
						errorMsg = null;
					}
				}
				if (errorMsg == null)
				{
					// Monitor Collection
					progressThread = new TimeThread(pullTime * 2, -1, GetSupportLogs.this);
					progressThread.start();
				}
				else
				{
					lastUploadMessage.setMessage(
							XIVProperties.getInstance().getMessageProperty("SUPPORT_LOGS_COLLECTION_ERROR", errorMsg), true);
					resetModeWithMessage();
				}
			}
		}.start();
	}

	/**
	 * In progress mode Start reads Stop, Hide becomes the default button and Advanced is locked.
	 */
	private void switchToProgressMode()
	{
		isInProgressMode = true;
		getJButtonHide().setText("Hide");
		getJButtonStart().setText("Stop");
		this.setDefaultButton(getJButtonHide());
		getJButtonAdvanced().setEnabled(false);
		getJButtonAdvanced().setToolTipText("Upload process in progress...");
	}

	/**
	 * Clears every phase flag and retrieval counter; the null percent string shows a grey "Total
	 * Progress 0%".
	 */
	private void switchToListMode()
	{
		isInProgressMode = false;
		isCollecting = false;
		isGettingFile = false;
		progressInPercents = 0;
		sizeNeeded = 0;
		setPercentsForMenuItemStr(null);
		getJButtonStart().setEnabled(true);
		getJButtonStart().setText("Start");
		getJButtonHide().setText("Close");
		this.setDefaultButton(getJButtonStart());
		getJButtonAdvanced().setEnabled(true);
		getJButtonAdvanced().setToolTipText(null);
	}

	/**
	 * With confirmCancel true the user is asked first and the "cancelled by user" message is set;
	 * internal calls pass false, skip the dialog and keep the message the caller set. When nothing
	 * is running this just closes.
	 */
	public void doCancel(boolean confirmCancel)
	{
		if (isInProgressMode)
		{
			String cancelMsg;
			if (isCollecting)
				cancelMsg = XIVProperties.getInstance().getMessageProperty("SUPPORT_LOGS_CONFIRM_CANCEL_COLLECT");
			else if (isGettingFile)
				cancelMsg = XIVProperties.getInstance().getMessageProperty("SUPPORT_LOGS_CONFIRM_CANCEL_GET", supportLogsFile);
			else
			// FTP
				cancelMsg = XIVProperties.getInstance().getMessageProperty("SUPPORT_LOGS_CONFIRM_CANCEL_FTP", supportLogsFile);

			if (confirmCancel && !MessageDialogs.confirmMessage(cancelMsg, "Cancel Support Logs " + (isCollecting ? "Collection" : "Retrieval")))
				return;// don't cancel

			// isInProgressMode is cleared at once so pending collection polls stop; the stop
			// command and the reset then run on a worker thread.
			if (isCollecting)
			{
				isInProgressMode = false;
				getJButtonStart().setEnabled(false);
				setProgressDescription("Please wait while stopping system logs " + "collection...");
				// Stop handling the collection
				new Thread()
				{	// in a different thread
					public void run()
					{
						String errorMsg = StorageFunctions.getCommandResultAsErrorString(currentSystemState, "system_logs_stop_collection");
						if (errorMsg != null)
							SwingUtilities.invokeLater(new Runnable()
							{
								public void run()
								{
									MessageDialogs.showMessage(
											XIVProperties.getInstance().getMessageProperty("SUPPORT_LOGS_COLLECTION_ERROR", errorMsg),
											"Support Logs");
								}
							});
						if (confirmCancel)
							lastUploadMessage.setMessage("Upload process was cancelled by user", false);
						resetModeWithMessage();
					}
				}.start();
				// Returns early because the worker does its own resetModeWithMessage.
				return;
			}
			else if (isGettingFile)
			{
				// The thread is stopped before the partial file is deleted; the stream is closed
				// first so the file can be removed.
				killGetFileThread();
				new Thread()
				{
					public void run()
					{
						// Delete partial file from local system
						try
						{
							File fileToDelete = new File(supportLogsLocalPath + Constants.OS_DELIMITER + supportLogsFile);
							if (fileToDelete.exists())
							{
								file_output.close();
								fileToDelete.delete();
							}
						}
						catch (Exception e)
						{
							log.warn("Could not delete the partially retrieved " + "systems logs file: " + supportLogsLocalPath + Constants.OS_DELIMITER
									+ supportLogsFile, e);
						}
					}
				}.start();
				// Runs whether or not confirmCancel was set, before the shared reset below.
				switchToListMode(); // regardless of confirmCancel
			}
			else
			// FTP Upload in progress
			{
				if (ftpClient.isConnected())
					try
					{
						// Cleared before disconnecting so the phase-four poller exits at its next
						// tick instead of reporting the result.
						isInProgressMode = false; // prevent thread timeout from executing
						ftpClient.disconnect();
					}
					catch (IOException e)
					{
						log.error(e.getMessage(), e);
					}
			}
			if (confirmCancel)
				lastUploadMessage.setMessage("Upload process was cancelled by user", false);
			resetModeWithMessage();
		}
		else
			doClose();
	}

	/**
	 * The message is set last because resetProgress returns to the pause step, whose clearStep
	 * empties the description.
	 */
	private void resetModeWithMessage()
	{
		// -1 gives an empty menu suffix.
		setPercentForMenuItem(-1);
		switchToListMode();
		resetProgress();
		setProgressDescription(lastUploadMessage);
	}

	/**
	 * This method initializes jButtonStart
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonStart()
	{
		if (jButtonStart == null)
		{
			jButtonStart = new XIVDialogButton(bfm);
			jButtonStart.setText("Start");
			jButtonStart.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// While running, Start acts as Stop; when the cancel has ended progress mode,
					// the current machine is read again for the next run.
					if (isInProgressMode) // Cancel Mode
					{
						doCancel(true);
						if (!isInProgressMode)
							initCurrentMachine();
					}
					else
						doUploadPhaseOne();
				}
			});

			jButtonStart.addKeyListener(keyAdapter);
			jButtonStart.addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
					// Focus events go to the inherited defaultButtonSelectionCleaner unless this
					// button is the default one.
					if (jButtonStart != getDefaultButton())
						defaultButtonSelectionCleaner.focusGained(e);
				}
			});
		}
		return jButtonStart;
	}

	/**
	 * This method initializes jButtonHide
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonHide()
	{
		if (jButtonHide == null)
		{
			jButtonHide = new XIVDialogButton(bfm);
			jButtonHide.setText("Close"); // List Mode as default
			jButtonHide.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Calls doClose in both modes; only the label switches between Close and Hide.
					doClose();
				}
			});
			jButtonHide.addKeyListener(keyAdapter);
			jButtonHide.addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
					if (jButtonHide != getDefaultButton())
						defaultButtonSelectionCleaner.focusGained(e);
				}
			});
		}
		return jButtonHide;
	}

	private JButton getJButtonAdvanced()
	{
		if (jButtonAdvanced == null)
		{
			jButtonAdvanced = new XIVDialogButton(bfm);
			jButtonAdvanced.setText("Advanced");
			jButtonAdvanced.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Closing is deferred to the EDT while the advanced view is opened at once.
					SwingUtilities.invokeLater(new Runnable()
					{
						@Override
						public void run()
						{
							doClose();
						}
					});
					XIVPortal.getInstance().openSupportLogsAdvanced();
				}
			});
			jButtonAdvanced.addKeyListener(keyAdapter);
			jButtonAdvanced.addFocusListener(new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
					if (jButtonAdvanced != getDefaultButton())
						defaultButtonSelectionCleaner.focusGained(e);
				}
			});
		}
		return jButtonAdvanced;
	}

	/**
	 * This method initializes getJPanelAllCC
	 *
	 * @return javax.swing.JPanel
	 */
	protected JPanel getJPanelAllCC()
	{
		if (jPanelAllCC == null)
		{
			jPanelAllCC = new JPanel(new BorderLayout());
			jPanelAllCC.setOpaque(false);

			// Texts panel
			JPanel westPanel = new JPanel()
			{
				private static final long serialVersionUID = 11L;

				public void paintComponent(Graphics g)
				{
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g2d);

					// Fill text
					g.setColor(regularTextColor);
					int startX = 2;
					g.setFont(XIVImages.supportLogsAreaMainTitleFont);
					int textY = 20;
					int maxRowWidth = getWidth();
					// The title is clipped to the panel width; the step and description lines are
					// drawn unclipped.
					g.drawString(ViewUtils.getClippedText(mainTitleText, g.getFontMetrics(), maxRowWidth), startX, textY);
					g.setFont(XIVImages.supportLogsStepFont);
					g.drawString(stepText, startX, textY += 32);
					g.setFont(XIVImages.supportLogsStepDescFont);
					g.drawString(stepDescText, startX, textY += 16);

					for (TextToPaint textToPaint : progressTexts)
					{
						FontMetrics fm = g.getFontMetrics(textToPaint.textStyle.getFont());
						String firstRow = handleFirstRow(textToPaint.text, maxRowWidth, fm);
						String secondRow = null;
						// The +1 skips the space at the split; for "abc def ghi" with "abc def"
						// fitting, the second row is "ghi".
						if (firstRow.length() + 1 < textToPaint.text.length())
							secondRow = textToPaint.text.substring(firstRow.length() + 1);
						if (!Util.isEmpty(secondRow))
						{
							secondRow = ViewUtils.getClippedText(secondRow, fm, maxRowWidth);
							// Wrapped text uses two rows, height - 22 and height - 7; a later
							// message continues on the bottom row after the second row plus a
							// space.
							textY = getHeight() - 22;
							ViewUtils.drawStringByTextStyle(g, firstRow, 2, textY, textToPaint.textStyle, null);
							textY = getHeight() - 7;
							ViewUtils.drawStringByTextStyle(g, secondRow, startX, textY, textToPaint.textStyle, null);
							startX += fm.stringWidth(secondRow + " ");
						}
						else
						{
							textY = getHeight() - 7;
							ViewUtils.drawStringByTextStyle(g, textToPaint.text, startX, textY, textToPaint.textStyle, null);
							startX += fm.stringWidth(textToPaint.text + " ");
						}
					}
				}
			};

			// Panel width is 540 minus the system icon width; its height is the icon height.
			Dimension westPanelSize = new Dimension(PROGRESS_WIDTH - XIVImages.huSystemIcon.getIconWidth(), XIVImages.huSystemIcon.getIconHeight());
			XIVLayout.setComponentSize(westPanel, westPanelSize);
			westPanel.setOpaque(false);

			// Add the panels
			jPanelAllCC.add(westPanel, BorderLayout.CENTER);
			jPanelAllCC.add(getJPanelEastSystemIcon(), BorderLayout.EAST);
		}
		return jPanelAllCC;
	}

	/**
	 * Returns text unchanged when it fits; otherwise it cuts at the last space inside the clipped
	 * prefix. Example: "Uploading to host" clipped to "Uploading to ho" becomes "Uploading to".
	 */
	private String handleFirstRow(String text, int maxWidth, FontMetrics fm)
	{
		String newText = ViewUtils.getClippedText(text, fm, maxWidth, ""); // Clipped only if needed
		if (!text.equals(newText))
		{
			// Cut at last whitespace
			int lastIndexOfSpace = newText.lastIndexOf(" ");
			// With no space in the prefix, the cut falls at the clipped length.
			if (lastIndexOfSpace == -1)
				lastIndexOfSpace = newText.length();
			newText = text.substring(0, lastIndexOfSpace);
		}
		return newText;
	}

	/**
	 * Returns the progress panel
	 *
	 * @return javax.swing.JPanel
	 */
	protected JPanel getJPanelAllCS()
	{
		return getJPanelProgress();
	}

	private void setActionTitle(String title)
	{
		mainTitleText = title;
	}

	/**
	 * This method initializes getJPanelEastSystemIcon
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelEastSystemIcon()
	{
		if (jPanelEastSystemIcon == null)
		{
			jPanelEastSystemIcon = new JPanel()
			{
				private static final long serialVersionUID = 11L;

				public void paint(Graphics g)
				{
					super.paint(g);
					// Draw icons
					int offset = -25;
					g.drawImage(XIVImages.huSystemIcon.getImage(), offset, 0, null);
					Image warning = null;
					if (warningNo == YELLOW_WARNING)
						warning = XIVImages.huWarningAlert.getImage();
					else if (warningNo == RED_WARNING)
						warning = XIVImages.huErrorAlert.getImage();

					if (warning != null)
						g.drawImage(warning, getWidth() - XIVLayout.huWarningIconWidth - 30 + offset, getHeight() - XIVLayout.huWarningIconHeight + 5, null);
				}
			};

			Dimension panelSize = new Dimension(XIVImages.huSystemIcon.getIconWidth() - 25, XIVImages.huSystemIcon.getIconHeight());
			jPanelEastSystemIcon.setSize(panelSize);
			jPanelEastSystemIcon.setPreferredSize(panelSize);
			jPanelEastSystemIcon.setOpaque(false);
		}
		return jPanelEastSystemIcon;

	}

	/**
	 * This method initializes jPanelProgress
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelProgress()
	{
		if (jPanelProgress == null)
		{
			jPanelProgress = new JPanel()
			{
				private static final long serialVersionUID = 11L;

				protected void paintComponent(Graphics g)
				{
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g);
					int xPos = 0;

					// Paint the grey panel with rounded edges
					// Left corner
					g.drawImage(XIVImages.huProgressLeft, xPos, 0, null);
					// Center
					g.drawImage(XIVImages.huProgressCenter, xPos + XIVLayout.huProgressCornerWidth, 0, getWidth() - 2 * XIVLayout.huProgressCornerWidth,
							XIVLayout.huProgressCornerHeight, null);
					// Right corner
					g.drawImage(XIVImages.huProgressRight, xPos + getWidth() - XIVLayout.huProgressCornerWidth, 0, null);

					// Add the animation or the proper color
					Image progressColor;
					boolean isDuringProgressAnimation = false;
					if (progressColorNo == GREEN_PROGRESS)
						progressColor = XIVImages.huProgressGreen;
					else if (progressColorNo == YELLOW_PROGRESS)
						progressColor = XIVImages.huProgressYellow;
					else if (progressColorNo == RED_PROGRESS)
						progressColor = XIVImages.huProgressRed;
					else // blue progress
					{
						progressColor = XIVImages.huProgressAnimation[progressImageIndex];
						isDuringProgressAnimation = true;
					}
					float stepProgressStartX = currentStep == null ? 0 : currentStep.stepProgressStartX;
					// The fill is capped so it never passes the right rounded corner.
					int progressWidth = Math.min((int) (stepProgressStartX + stepProgressWidth),
							getWidth() - XIVLayout.huProgressCornerWidth + 1);
					g.drawImage(progressColor, xPos + 2, 1, progressWidth, XIVLayout.huProgressInsideColorHeight, null);

					// Add light to progress (but not to the colored progress)
					if (isDuringProgressAnimation)
						g.drawImage(XIVImages.huProgressLight, progressLightX, 1, null);
				}
			};

			// Vertical stack: a 15-pixel gap, the total field, then an 8-pixel gap, inside a 600
			// by 40 panel.
			jPanelProgress.setLayout(new BoxLayout(jPanelProgress, BoxLayout.PAGE_AXIS));
			jPanelProgress.add(Box.createRigidArea(new Dimension(0, 15)));
			jPanelProgress.add(getJTextFieldTotalProgress());
			jPanelProgress.add(Box.createRigidArea(new Dimension(0, 8)));

			Dimension size = new Dimension(BAR_WIDTH, 40);
			jPanelProgress.setSize(size);
			jPanelProgress.setPreferredSize(size);
			jPanelProgress.setOpaque(false);
		}
		return jPanelProgress;
	}

	private JTextField getJTextFieldTotalProgress()
	{
		if (totalProgressTextField == null)
		{
			// The field is assigned before setPercentsForMenuItemStr runs, so that method's nested
			// getter returns it instead of recursing.
			totalProgressTextField = new JTextField();
			totalProgressTextField.setUI(new BasicTextFieldUI());
			totalProgressTextField.setOpaque(false);
			totalProgressTextField.setHorizontalAlignment(JTextField.CENTER);
			totalProgressTextField.setEditable(false);
			totalProgressTextField.setFont(XIVImages.supportLogsProgressAreaFont);
			totalProgressTextField.setForeground(regularTextColor);
			setPercentsForMenuItemStr(null);
		}
		return totalProgressTextField;
	}

	/**
	 * A message with no first line leaves the current text unchanged.
	 */
	private void setProgressDescription(LastMessage lastMessage)
	{
		if (lastMessage != null && lastMessage.getMessage1() != null)
			setProgressDescription(lastMessage.getMessage1(), lastMessage.isError1(), lastMessage.getMessage2(), lastMessage.isError2());
	}

	private void setProgressDescription(String desc)
	{
		setProgressDescription(desc, false);
	}

	private void setProgressDescription(String desc, boolean isError)
	{
		setProgressDescription(desc, isError, null, false);
	}

	/**
	 * Replaces the painted messages; an optional second message follows the first, and each uses
	 * the error style when flagged.
	 */
	private void setProgressDescription(String desc1, boolean isError1, String desc2, boolean isError2)
	{
		progressTexts.clear();
		progressTexts.add(new TextToPaint(desc1, isError1 ? progressTsError : progressTs));
		if (desc2 != null)
			progressTexts.add(new TextToPaint(desc2, isError2 ? progressTsError : progressTs));
	}

	/**
	 * Example: index 1 shows "Step 1 of 2" and index 3 shows "Step 2 of 2".
	 */
	private void setStep(int current, int max)
	{
		current = current <= 2 ? 1 : 2;
		stepText = "Step " + current + " of " + max;
	}

	// show the idle prompt
	private void clearStep()
	{
		stepText = "Click the Start button to Auto Collect and Send.";
		setProgressDescription("");
	}

	private void setStepDescription(String desc)
	{
		stepDescText = desc;
	}

	/**
	 * One segment of the bar: start and end are pixel positions within BAR_WIDTH, and a pause step
	 * shows the idle prompt instead of progress.
	 */
	private class ProgressStep
	{
		public String stepKey = null;

		public String stepDesc = null;

		public float stepProgressStartX = 0;

		public float stepProgressEndX = 0;

		public int stepIndex = 0;

		public boolean isPauseStep = false;

		public ProgressStep(int index, String key, String desc, float progressStart, float progressEnd)
		{
			this(index, key, desc, progressStart, progressEnd, false);
		}

		public ProgressStep(int index, String key, String desc, float progressStart, float progressEnd, boolean isPauseStep)
		{
			super();
			this.stepDesc = desc;
			// A null key falls back to the description.
			this.stepKey = key != null ? key : desc;
			this.stepProgressStartX = progressStart;
			this.stepProgressEndX = progressEnd;
			this.stepIndex = index;
			this.isPauseStep = isPauseStep;
		}

		public float getTotalStepWidth()
		{
			return stepProgressEndX - stepProgressStartX;
		}
	}

	/**
	 * Takes the last entry of the system's log file list as the newest collection; it returns null
	 * when the list is null or empty.
	 */
	private String getLastSupportLogName()
	{
		files = SupportLogsUtil.getLogFilesList(currentSystemState);
		if (files == null || files.length == 0) // No files
			return null;
		return files[files.length - 1];
	}

	@Override
	protected JComponent getFirstFocusedComponent()
	{
		return null;
	}

	/**
	 * Holds up to two result lines with error flags; setMessage always clears the second line, so
	 * setMessage2 has to be called after it.
	 */
	private class LastMessage
	{
		String message1 = null;

		boolean isError1 = false;

		String message2 = null;

		boolean isError2 = false;

		public void setMessage(String message, boolean isError)
		{
			message1 = message;
			isError1 = isError;
			message2 = null;
		}

		public void setMessage2(String message, boolean isError)
		{
			message2 = message;
			isError2 = isError;
		}

		public String getMessage1()
		{
			return message1;
		}

		public String getMessage2()
		{
			return message2;
		}

		public boolean isError1()
		{
			return isError1;
		}

		public boolean isError2()
		{
			return isError2;
		}
	}

	/**
	 * One collection poll. It drops the expired timer, reads the collection percent and either
	 * re-arms with pullTime or, once done, starts phase two; -2 means the collection failed.
	 */
	@Override
	public void callBackAfterTimeout(int timePassed)
	{
		if (progressThread != null)
		{
			progressThread.interrupt();
			progressThread = null;
		}
		boolean finished = false;
		if (isInProgressMode)
		{
			if (isCollecting) // phase one = collection
			{
				int newVal = SupportLogsUtil.getSupportLogsCollectionPercentOfProgress(currentSystemState);
				if (newVal != -2)
				{
					// An exception while updating is only logged, so polling continues at the next
					// tick.
					try
					{
						finished = updateProgressStatus(newVal);
					}
					catch (Exception e)
					{
						log.error(e.getMessage(), e);
					}
				}
				else
				{
					// Failed collecting support logs
					lastUploadMessage.setMessage("System logs collection failed", true);
					resetModeWithMessage();
					finished = true;
				}

				if (!finished) // Collection not done yet
				{
					// Continue monitoring...
					progressThread = new TimeThread(pullTime, -1, this);
					progressThread.start();
				}
				else if (isInProgressMode) // in case user pressed cancel, or move to UploadPhaseTwo
				{
					phaseTwoNumberOfAttempts = 0;
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							setProgressDescription("Please wait while retrieving system log file" + "Initializing...");
						}
					});
					// Proceed to UploadPhaseTwo
					doUploadPhaseTwo();
				}
			}
		}
	}

	/**
	 * @param progress
	 * @return true iff finished
	 */
	private boolean updateProgressStatus(int progress)
	{
		String progressText = "";
		if (!isInProgressMode)
			return true; // Collection has finished somehow

		if (isCollecting)
		{
			if (progress == -1)
			{ // Failure
				lastUploadMessage.setMessage("System logs collection failed", true);
				resetModeWithMessage();
				return true; // regardless of client mode
			}
			if (progress == -3)
			{ // Canceled by another user in a different client
				lastUploadMessage.setMessage("System logs collection was canceled by another user", true);
				resetModeWithMessage();
				return true; // regardless of client mode
			}

			progressText = COLLECTING_LOGS_MSG + " ( " + progress + "% )";
		}
		else if (isGettingFile)
		{

			if (supportLogsFile == null)
				progressText = RETRIEVING_LOGS_MSG + "Initializing...";
			else
				progressText = RETRIEVING_LOGS_MSG + " (" + progress + "%)";
		}

		// Runs before any step change, so the total percent uses the step that just finished.
		setPercentForMenuItem(progress);

		final String text = progressText;
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				setProgressDescription(text);
			}
		});

		// During retrieval sizeNeeded reaches 0 only after the last fragment; during collection it
		// holds the 0 left by switchToListMode or doGet.
		if (progress == 100 && sizeNeeded == 0)
		{
			// Move to next step
			progressInPercents = 0;
			sizeNeeded = 0;

			if (isCollecting)
			{
				isCollecting = false;
				moveToNextStep(); // retrieving file
				updateProgressStatus(0);// init with zero progress
			}
			else if (isGettingFile)
			{
				isGettingFile = false;
				moveToNextStep(); // file upload
				doUploadPhaseThree(); // Proceed to UploadPhaseThree
			}
			return true;
		}
		return false;
	}

	/**
	 * Also sets stepProgressWidth for the painter. Example: Collecting (0..180) at 50% gives 90
	 * pixels, or 15%; Uploading (360..600) at 99% gives 597.6 pixels, which rounds to 100 and is
	 * lowered to 99 because the step is not complete.
	 */
	private int getTotalProgressPercents(int currentStepPercents)
	{
		stepProgressWidth = currentStepPercents / 100f * currentStep.getTotalStepWidth(); // calculate the width of the progress at this step
		float totalProgressWidth = currentStep.stepProgressStartX + stepProgressWidth;

		int totalPercents = Math.min(100, Math.round(totalProgressWidth * 100 / BAR_WIDTH));
		if (totalPercents == 100 && currentStepPercents < 100)
			totalPercents = 99;
		return totalPercents;
	}

	/**
	 * The menu item is fetched once from the portal. Its text is rebuilt from the original text so
	 * suffixes never pile up, and a total of 100 shows the connected image instead of a percent.
	 */
	private void setPercentForMenuItem(int percents)
	{
		if (supportLogsMenuItem == null)
			supportLogsMenuItem = XIVPortal.getInstance().getSupportLogsMenuItem();

		final int totalProgressPercents = getTotalProgressPercents(percents);
		// -1, or a job no longer in progress, gives an empty suffix.
		setPercentsForMenuItemStr(percents == -1 || !isInProgressMode ? "" : " (" + totalProgressPercents + "%)");

		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				String text = supportLogsMenuItem.getOriginalText();
				if (totalProgressPercents == 100)
					supportLogsMenuItem.setEndOfTextImage(XIVImages.hostConnected.getImage()); // Green V
				else
				{
					text += percentsForMenuItemStr == null ? "" : percentsForMenuItemStr;
					supportLogsMenuItem.setEndOfTextImage(null);
				}
				supportLogsMenuItem.setText(text);
			}
		});
	}

	/**
	 * A null or empty value shows a grey "Total Progress 0%"; a suffix " (45%)" loses its brackets
	 * and is shown after "Total Progress". Alignment goes back to centre because setLocalFilePath
	 * switches it to left.
	 */
	private void setPercentsForMenuItemStr(String percents)
	{
		percentsForMenuItemStr = percents;
		JTextField textField = getJTextFieldTotalProgress();
		textField.setHorizontalAlignment(JTextField.CENTER);

		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				JTextField textField = getJTextFieldTotalProgress();
				if (Util.isEmpty(percentsForMenuItemStr))
				{
					textField.setForeground(disabledTextColor);
					textField.setText(TOTAL_PROGRESS + "0%");
				}
				else
				{
					textField.setForeground(regularTextColor);
					textField.setText(TOTAL_PROGRESS + percentsForMenuItemStr.replace("(", "").replace(")", ""));
				}
			}
		});
	}

	/**
	 * After a failed upload the field shows, left-aligned, the folder where the local copy was
	 * kept.
	 */
	private void setLocalFilePath()
	{
		JTextField textField = getJTextFieldTotalProgress();
		textField.setHorizontalAlignment(JTextField.LEFT);
		textField.setForeground(regularTextColor);
		textField.setText(uploadFile.getParent());
	}

	// Support Logs Retrieval //

	public void getLogFile(String logFileName, String outputLogFileName)
	{
		this.logFileName = logFileName;
		int outSize = 0;

		if (logFileName != null)
		{
			logFileSize = StorageFunctions.getCommandResultAsInt(currentSystemState, "system_logs_get_file_fragment beg=0 size=0 file=", logFileName,
					"SUPPORT_LOGS_COLLECTION_ERROR", "Support Logs");
			if (logFileSize > 0)
			{
				if (outputLogFileName == null)
				{
					outputLogFileName = logFileName;
				}

				File file = new File(outputLogFileName);
				if (!file.exists())
				{
					file = new File(outputLogFileName);
				}
				try
				{
					file_output = new FileOutputStream(file);
					data_out = new DataOutputStream(file_output);
				}
				catch (FileNotFoundException e)
				{
					log.error("File not found. Couldn't save. Error: " + e.getMessage(), e);
					lastUploadMessage.setMessage(XIVProperties.getInstance().getMessageProperty("GET_SUPPORT_LOGS_FAILED"), true);
					resetModeWithMessage();
					return;
				}
				beginning = 0;
				sizeNeeded = logFileSize;
				size = outSize;

				killGetFileThread();

				// In a different thread
				getFileThread = new Thread()
				{
					public void run()
					{
						shouldStopRetrievingFile = false;
						while (progressInPercents < 100 && !shouldStopRetrievingFile && isGettingFile)
							getNextLogFilePart();
					}
				};
				getFileThread.start();
			}
			else
			{
				lastUploadMessage.setMessage(XIVProperties.getInstance().getMessageProperty("GET_SUPPORT_LOGS_FAILED"), true);
				resetModeWithMessage();
			}
		}
		else
		{
			log.error("System log file name must be given.");
		}
	}

	/**
	 * Interrupts the thread and sets the stop flag, which the loop checks between fragments.
	 */
	private void killGetFileThread()
	{
		if (getFileThread == null)
			return;

		getFileThread.interrupt();
		getFileThread = null;
		shouldStopRetrievingFile = true;
	}

	/**
	 * Fetches one fragment of up to 999999 bytes as hex text and appends it to the output.
	 * Example: a 2,500,000-byte file arrives as 999999, 999999 and 500002 bytes, with progress
	 * 39%, 79% and then 100%.
	 */
	private void getNextLogFilePart()
	{
		try
		{
			if (sizeNeeded > 0)
			{
				size = sizeNeeded > 999999 ? 999999 : sizeNeeded;

				Vector<Object> params = new Vector<Object>();
				params.add(Integer.valueOf(beginning));
				params.add(Integer.valueOf(size));
				params.add(logFileName);
				String data = StorageFunctions.getCommandResultAsHexaString(currentSystemState, "system_logs_get_file_fragment", params,
						"SUPPORT_LOGS_COLLECTION_ERROR", "Support Logs", false);
				// A null result is an internal cancel: the failure message is set first, and
				// doCancel(false) keeps it.
				if (data == null)
				{
					lastUploadMessage.setMessage(XIVProperties.getInstance().getMessageProperty("GET_SUPPORT_LOGS_FAILED"), true);
					doCancel(false); // internal cancel
					return;
				}
				// Each pair of hex digits is one byte
				for (int i = 0; i < data.length(); i++, i++)
				{
					// Example: the pair "1f" is written as the byte 31.
					data_out.writeByte(Integer.parseInt(data.charAt(i) + "" + data.charAt(i + 1), 16));
				}
				beginning += size;
				sizeNeeded -= size;
				float progressFraction = (float) (logFileSize - sizeNeeded) * 100.0f / (float) logFileSize;
				progressInPercents = (int) progressFraction;
			}

			// The stream is closed and 100% is forced only after the last fragment, which lets
			// updateProgressStatus start the upload.
			if (sizeNeeded == 0)
			{
				file_output.close();
				progressInPercents = 100;
			}
			updateProgressStatus(progressInPercents);
		}
		catch (NumberFormatException e)
		{
			// A cancel closes the stream under the running loop, so errors raised after a stop
			// request are ignored.
			if (shouldStopRetrievingFile)
				return;

			log.error("Error while trying to retrieve logs collection.", e);
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("GET_SUPPORT_LOGS_FAILED"), "Operation " + " Failed");
				}
			});
			doCancel(false); // internal cancel
		}
		catch (IOException e)
		{
			if (shouldStopRetrievingFile)
				return;

			log.error("Error while trying to retrieve logs collection.", e);
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("GET_SUPPORT_LOGS_FAILED"), "Operation Failed");
				}
			});
			doCancel(false); // internal cancel
		}
	}

	/**
	 * The machine is read again only when idle, so reopening during a job keeps the original
	 * target system.
	 */
	@Override
	public void setVisible(boolean flag)
	{
		if (!isInProgressMode)
			initCurrentMachine();
		// else - we try to return to progress bar
		super.setVisible(flag);
	}

	/**
	 * Re-reads the selected system and puts its machine name in both the painted title and the
	 * frame title.
	 */
	private void initCurrentMachine()
	{
		currentSystemState = XIVState.getCurrentSystem();
		setActionTitleWithCurrentMachine();
		setTitle(TITLE + " (" + currentSystemState.getMachineName() + ")");
	}

	protected void setActionTitleWithCurrentMachine()
	{
		setActionTitle("Send Support logs, System " + currentSystemState.getMachineName());
	}

	/**
	 * One bottom-line message paired with the style it is painted in.
	 */
	private class TextToPaint
	{
		String text = null;
		TextStyle textStyle = null;

		public TextToPaint(String text, TextStyle textStyle)
		{
			this.text = text;
			this.textStyle = textStyle;
		}
	}
}
