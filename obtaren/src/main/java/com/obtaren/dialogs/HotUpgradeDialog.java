/*
 * Shows a dialog that follows a system upgrade on a painted progress bar divided into steps. In
 * check-file mode the user picks a .tar.gz package, and its footer gives the target version;
 * worker threads then send it in Base64 fragments, animate the bar, and poll system events until
 * prerequisites pass or fail. Otherwise the dialog polls upgrade_get_status and moves through
 * steps matched by state text. Each step owns a pixel span, and currentStep plus stepProgressWidth
 * set the fill. Workers return to the Swing thread through invokeLater, while pauseUpload,
 * shouldStopUpload and the stop flags, set by doCancel and killFileUploadThread, coordinate
 * cancelling.
 */
package com.obtaren.dialogs;

import com.sun.java.swing.plaf.windows.WindowsFileChooserUI;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.objects.Event;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.XIVBase64Util;
import com.obtaren.common.xml.XMLMachine;
import com.obtaren.common.xml.XMLParser;
import com.obtaren.common.xml.XMLParserFactory;
import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.event.EventsCmd;
import com.obtaren.manager.MishmashManager;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.msms.MishmashMapResponse;
import com.obtaren.state.SystemState;
import com.obtaren.windows.XIVPortal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;
import javax.swing.plaf.ComponentUI;

import org.apache.log4j.Logger;

public class HotUpgradeDialog extends XIVDialogFrame {
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(HotUpgradeDialog.class);

	/**
	 * Only files whose names end with this suffix get package icons, names and metadata in the
	 * chooser, and only they pass its filter.
	 */
	private static final String hotUpgradePackageFileSuffix = ".tar.gz";
	/**
	 * Pause between two upgrade-status or event polls in the progress threads; each poll also
	 * advances the bar by one jump.
	 */
	private static final int PROGRESS_CHECK_SLEEP_TIME_IN_MILISECONDS = 3000;
	/**
	 * Largest fragment sent per upgrade_package_append call; a 250,000-byte file goes as 100,000,
	 * 100,000 and 50,000 bytes at offsets 0, 100000 and 200000.
	 */
	private static final int DEFAULT_PACKAGE_SIZE_BYTES = 100000;
	
	/**
	 * Positions within the upgrade_status list returned by upgrade_get_status; getStatusObject
	 * picks the entry at one of these positions in the collection's iteration order.
	 */
	private static final int CURRENT_ATTEMPT_INDEX 				= 0;
	private static final int CONSEQUENCE_INDEX 					= 1;
	private static final int PACKAGE_LAST_CHANGED_TIME_INDEX 	= 2;
	private static final int UPGRADE_STATE_INDEX 				= 3;
	private static final int COMPATIBLE_VERSIONS_INDEX 			= 4;
	private static final int LAST_UPGRADE_START_TIME_INDEX 		= 5;
	private static final int PACKAGE_TARGET_VERSION_INDEX 		= 6;
	private static final int MODULE_INDEX 						= 7;
	private static final int LAST_UPGRADE_RESULT_INDEX 			= 8;
	private static final int WAS_FIRMWARE_UPDATED_INDEX 		= 9;
	private static final int PACKAGE_SIZE_INDEX 				= 10;
	private static final int TIME_OF_NEXT_ATTEMPT_INDEX			= 11;

	public final HotUpgradeStep getCurrentStep() {
		return currentStep;
	}

	/**
	 * Step count read by setStep and moveToNextStep; being static, it holds the value set by
	 * whichever dialog last ran initialize or switchToSecondPart.
	 */
	private static int NUMBER_OF_STEPS = 0;
	private static final int NUMBER_OF_STEPS_PART1 = 3;
	private static final int NUMBER_OF_STEPS_PART2 = 13;

	/**
	 * Text colours for setProgressDescription; the text areas are disabled, so these are applied
	 * as disabled text colours.
	 */
	private static final Color regularTextColor = new Color(51, 52, 57);
	private static final Color errorTextColor = new Color(155, 0, 0);
	
	/**
	 * Size of the XML footer read from near the end of a package; files of 1000 bytes or fewer
	 * count as unreadable.
	 */
	private static final int PACKAGE_TAIL_LENGTH = 1000;
	/**
	 * Selects the bar fill in getJPanelProgress: BLUE_PROGRESS draws the animated frames and the
	 * moving light, and the others draw a solid colour image.
	 */
	private static final int BLUE_PROGRESS = 0;
	private static final int YELLOW_PROGRESS = 1;
	private static final int RED_PROGRESS = 2;
	private static final int GREEN_PROGRESS = 3;
	/**
	 * Selects the badge painted over the system icon; NO_WARNING draws none.
	 */
	private static final int NO_WARNING = -1;
	private static final int YELLOW_WARNING = 0;
	private static final int RED_WARNING = 1;
	/**
	 * Pixel width of the whole progress frame; step spans are laid out in the 476 pixels left
	 * inside a 2-pixel inset on each side.
	 */
	private static final int PROGRESS_WIDTH = 480;

	private javax.swing.JPanel jPanelAllCC = null;
	private com.obtaren.bars.ButtonsBar jPanelButtons = null;
	private javax.swing.JButton jButtonUpgrade = null;
	private javax.swing.JButton jButtonCancel = null;
	private javax.swing.JTextArea jTextAreaMainTitle = null;
	private javax.swing.JTextArea jTextAreaStep = null;
	private javax.swing.JTextArea jTextAreaStepDesc = null;
	private javax.swing.JTextArea jTextAreaProgressDesc = null;
	private javax.swing.JPanel jPanelEastSystemIcon = null;
	private javax.swing.JPanel jPanelProgress = null;
	private javax.swing.JTextArea jTextArea = null;

	/**
	 * Fraction of the package sent, from 0 to 1; reaching exactly 1 after the last fragment is
	 * what starts prerequisite validation.
	 */
	private float progress = 0;
	private int progressColorNo = BLUE_PROGRESS;
	private int warningNo = NO_WARNING;

	private SystemState system;

	private String targetVersion = null;
	private Thread uploadFileThread = null;
	private Thread progressAnimationThread = null;
	private boolean stopProgressAnimationThread = false;
	private Thread progressAnimationLightThread = null;
	private boolean stopProgressAnimationLightThread = false;
	private boolean shouldStopUpload = false;
	private boolean isUpgrading = false;
	private boolean isUploading = false;
	private boolean pauseUpload = false;
	/**
	 * Pixels filled within the current step; the painted fill is currentStep.stepProgressStartX
	 * plus this value.
	 */
	private float stepProgressWidth = 0;
	private HotUpgradeStep currentStep = null;
	private int currentStepIndex = 0;
	/**
	 * Moment prerequisite validation began; checkIfPrerequisitesSucceeded only looks at events
	 * after it.
	 */
	private Date upgradeStartTime;
	private SimpleDateFormat dateTimeFormatter = null;
	/**
	 * Null while validation is undecided; any non-null value, even an empty one, means the system
	 * refused the upgrade and ends the polling loop.
	 */
	private String prerequisitesValidityErrorMsg = null;
	/**
	 * Frame index into the animation images, moved by the progress animation thread, which flips
	 * the sign of the step size at either end.
	 */
	private int progressImageIndex = 0;
	private int progressImageAnimationStepSize = 1;
	/**
	 * Left edge of the light highlight that slides across the fill, advanced 3 pixels per tick.
	 */
	private int progressLightX = 0;
	private int progressLightXStepSize = 3;
	/**
	 * Set when the dialog was opened to pick and upload a package; restoreCurrentStepState takes
	 * its early exit for an unmatched state only outside this mode.
	 */
	private boolean isCheckFileMode = false;

	private XMLParser myParser = XMLParserFactory.getXMLParser(1);
	/**
	 * Shared by both buttons: Escape goes through doCancel, so an upload in progress asks for
	 * confirmation first.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter() {
		public void keyPressed(final KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
				doCancel();
		}
	};

	/**
	 * Rebuilt by initFirstPartSteps or initSecondPartSteps; a step's position in this list is the
	 * value currentStepIndex takes for it.
	 */
	private ArrayList<HotUpgradeStep> steps;
	private HashSet<String> failedSteps;
	
	/**
	 * One stage of the upgrade as shown on the bar. stepKey is matched case-insensitively against
	 * the state text the system reports, stepDesc is shown to the user, and the two X values give
	 * the step's pixel span measured from the start of the fill; the key defaults to the
	 * description when none is given.
	 */
	class HotUpgradeStep{
		public String stepKey = null;
		public String stepDesc = null;
		public float stepProgressStartX = 0;
		public float stepProgressEndX = 0;
		public int stepIndex = 0;
		/**
		 * Marks a waiting stage: moveToNextStep clears the step counter for it and starts no
		 * polling thread.
		 */
		public boolean isPauseStep = false;
		
		public HotUpgradeStep(int index, String desc, float progressStart, float progressEnd){
			this(index, null, desc, progressStart, progressEnd);
		}

		public HotUpgradeStep(int index, String desc, float progressStart, float progressEnd, boolean isPauseStep){
			this(index, null, desc, progressStart, progressEnd, isPauseStep);
		}
		
		public HotUpgradeStep(int index,String key, String desc, float progressStart, float progressEnd){
			this(index, key, desc, progressStart, progressEnd, false);
		}

		public HotUpgradeStep(int index,String key, String desc, float progressStart, float progressEnd, boolean isPauseStep){
			this.stepDesc = desc;
			this.stepKey = (key != null)? key: desc;
			this.stepProgressStartX = progressStart;
			this.stepProgressEndX = progressEnd;
			this.stepIndex = index;
			this.isPauseStep = isPauseStep;
		}
		
		/**
		 * Compares lower-cased forms, so a reported state of 'upgrade not underway' matches the
		 * key 'Upgrade Not Underway'.
		 */
		public boolean isSameKey(String key) {
			return stepKey.toLowerCase().equals(key.toLowerCase());
		}
	}

	/**
	 * initialize runs first and reads the system state to place the current step; only after that
	 * may the package chooser be shown.
	 */
	public HotUpgradeDialog(SystemState system, boolean checkFileMode) {
		super("System Non Disruptive Upgrade", 480, 200);
		isCheckFileMode = checkFileMode;
		this.system = system;
		boolean proceed = true;
		initialize(checkFileMode);

		if (checkFileMode){
			// Stored in the shared UIManager defaults, so it stays in effect for file choosers
			// created afterwards until it is reset.
			UIManager.put("FileChooser.readOnly", Boolean.TRUE);
			
			// The subclass installs the Windows file-chooser UI whatever UI is offered, so it can
			// swap in its own list renderer.
			JFileChooser fc = new JFileChooser(){
				@Override
				protected void setUI(ComponentUI newUI) {
					super.setUI(new WindowsFileChooserUI(this){
						@Override
						protected JPanel createList(JFileChooser fc) {
							JPanel listPanel = super.createList(fc);
							// Relies on the list panel's first child being a scroll pane whose
							// view is the file list.
							JList list = (JList)((JScrollPane)listPanel.getComponent(0)).getViewport().getView();
							
							list.setCellRenderer(new DefaultListCellRenderer() { 
								public Component getListCellRendererComponent(JList jlist, Object obj, int i, boolean isSelected, boolean cellHasFocus){
									if (!jlist.isFocusOwner())
										isSelected = false;

									File file = (File)obj;
									// Selection and focus are both passed as false, so the default
									// highlight never appears; focus shows only as the orange
									// frame drawn by the wrapper below.
									super.getListCellRendererComponent(jlist, obj, i, false, false);

									String s = getFileChooser().getName(file);
									setText(s);
									Font originalFont = jlist.getFont();
									Font font = new Font(originalFont.getName(), Font.BOLD, originalFont.getSize());
									setFont(originalFont);
									Icon icon = getFileChooser().getIcon(file);
									if(icon != null)
										setIcon(icon);
									else if(getFileChooser().getFileSystemView().isTraversable(file))
										setText(s + File.separator);

									// For 'To X: pkg.tar.gz' the two parts become a bold 'To X: '
									// label followed by the plain file name; for an unreadable
									// package, 'To ?: pkg.tar.gz', only the file name is shown.
									String[] fileName = s.split(":");
									JComponent c = this;
									// Directories keep the plain name set above.
									if (!file.isDirectory()) 
										if (fileName.length == 2 && !fileName[0].trim().equals("To ?")){
											setText(fileName[0].trim() + ": ");
											setFont(font);
											JLabel packageName = new JLabel(fileName[1].trim());
											packageName.setOpaque(false);
											packageName.setFont(originalFont);
											JPanel pnl = new JPanel(new BorderLayout());
											pnl.setOpaque(false);
											pnl.add(this,BorderLayout.WEST);
											pnl.add(packageName,BorderLayout.CENTER);
											c = pnl;
										}
										else if (fileName.length > 1){
											setText(fileName[1].trim());
										}

									// The 1-pixel empty border leaves room for the orange focus
									// rectangle drawn around the cell.
									JPanel itemWrapperPnl = new JPanel(new BorderLayout()){
										@Override
										protected void paintComponent(Graphics g) {
											super.paintComponent(g);
											g.setColor(Color.orange);
											if (cellHasFocus)
												g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
										}
									};
									itemWrapperPnl.setOpaque(false);
									itemWrapperPnl.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
									itemWrapperPnl.add(c, BorderLayout.CENTER);
									return itemWrapperPnl;
								}
							});
							return listPanel;
						}
					});
				}
			};
			// Each getIcon or getName call reads the package tail from disk, so listing a folder
			// opens every package file in it.
			fc.setFileView(new FileView(){
				@Override
				public Icon getIcon(File f) {
					if (f.getName().endsWith(hotUpgradePackageFileSuffix)){
						String[] tailMetadata = readPackageTail(f);
						// The good icon is chosen when the comma-joined compatible list contains
						// the current system version as a substring; an unreadable tail leaves '?'
						// there.
						if (tailMetadata[1].contains(system.getSystemVersion()))
							return XIVImages.huGoodPackageIcon;
						else 
							return XIVImages.huBadPackageIcon;
					}
					return super.getIcon(f);
				}
				@Override
				public String getDescription(File f) {
					if (f.getName().endsWith(hotUpgradePackageFileSuffix))
						return "xiv";
					return super.getDescription(f);
				}

				@Override
				public String getName(File f) {
					if (f.getName().endsWith(hotUpgradePackageFileSuffix)){
						String[] tailMetadata = readPackageTail(f);
						return "To " + tailMetadata[0] + ": " + f.getName();
					}
					return super.getName(f);
				}

				@Override
				public String getTypeDescription(File f) {
					if (f.getName().endsWith(hotUpgradePackageFileSuffix))
						return "XIV Non Disruptive Upgrade";
					return super.getTypeDescription(f);
				}
			});
			fc.setFileFilter(new FileFilter() {
				@Override
				public boolean accept(File f) {
					// Directories stay accepted so the user can navigate into folders.
					return (f.isDirectory() || f.getName().endsWith(hotUpgradePackageFileSuffix));
				}
				@Override
				public String getDescription() {
					return "XIV Non Disruptive Upgrade Package (*" + hotUpgradePackageFileSuffix + ")";
				}
			});	
			fc.setOpaque(false);
			fc.setMultiSelectionEnabled(false);
			fc.setDialogTitle("Select XIV Non Disruptive Upgrade Package");
			fc.setApproveButtonText("Select");
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			// Blocks until the user picks a file or dismisses the chooser.
			int returnVal = fc.showOpenDialog(this);
	        if (returnVal == JFileChooser.APPROVE_OPTION) {
	            File file = fc.getSelectedFile();
	            // Before a new upload, a finished download on the system is cancelled, and any
	            // other state except 'Upgrade Not Underway', including a failed status query, goes
	            // through abortUpgrade.
	            if (!isStatusBeforeUpgrade()) {
		            if (!isStatusDownloadFinished())
		            	abortUpgrade();
		            else
		            	cancelFileDownloadOnSystem();
				}
	    		doCheck(file);
	        } else {
	        	proceed = false;
	        }
		}
		// When the chooser was dismissed, the dialog closes without ever being shown.
		if (proceed)
			setVisible(true);
		else
			doClose();
	}
	
	/**
	 * Builds the content, wires closing and hot keys, then places the first step; the formatter's
	 * time zone comes from ObjectsHelper, so event filters built from upgradeStartTime use that
	 * zone.
	 */
	private void initialize(boolean isCheckMode) {
		dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateTimeFormatter.setTimeZone(ObjectsHelper.getTimeZone());
		this.setContentPane(getJPanelAllCC());
		// The close box is routed through internalFrameClosing to doCancel, which may ask for
		// confirmation before closing.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameActivated(InternalFrameEvent e) {
				XIVPortal.getPortalPanel().reDarkIfNeeded();
			}
			public void internalFrameClosing(InternalFrameEvent e) {
				doCancel();
			}
		});
		configureHotKeys();

		setLocationRelativeTo(XIVPortal.getPortalPanel());
		// In check mode the upgrade button starts disabled; only a successful prerequisite check
		// enables it.
		getjButtonUpgrade().setEnabled(!isCheckMode);
		if (isCheckMode){
			NUMBER_OF_STEPS = NUMBER_OF_STEPS_PART1;
			initFirstPartSteps();
			// Places the bar on the upload step without starting status polling, because the
			// upload thread started in doCheck fills this step.
			restoreCurrentStepState("Upgrade Not Underway", false);
			setActionTitle("Checking Hot Upgrade Package");
		} else {
			switchToSecondPart();
		}
	}
	
	/**
	 * Sets up the status-following mode: builds the upgrade steps, finds the one matching the
	 * system's current state and starts polling from it. restoreCurrentStepState must run before
	 * setStep and setStepDescription below, because they read currentStep and currentStepIndex.
	 */
	private void switchToSecondPart(){
		NUMBER_OF_STEPS = NUMBER_OF_STEPS_PART2;
		initSecondPartSteps();
		restoreCurrentStepState(null, true);
		// Issues its own upgrade_get_status call; this local hides the targetVersion field, which
		// stays unchanged.
		String targetVersion = getTargetVersion();
		setActionTitle("Hot Upgrade from version " + 
				system.getSystemVersion() + " To " + targetVersion);
		setStep(currentStepIndex + 1, NUMBER_OF_STEPS);
		setStepDescription(currentStep.stepDesc);
		setProgressDescription("", false);
		// At the first step no package has been uploaded, so there is nothing to upgrade to.
		if (currentStepIndex == 0)
			getjButtonUpgrade().setEnabled(false);
	}
	
	/**
	 * Lays out the check-mode steps with NUMBER_OF_STEPS at 3. One unit is 476 / 13 = 36 in
	 * integer arithmetic, so the upload step gets 12 units (0 to 432). Validation gets the
	 * remaining 44 pixels (432 to 476), and the final waiting step has no width at 476.
	 */
	private void initFirstPartSteps() {
		steps = new ArrayList<HotUpgradeStep>();
		float eachStepWidth = (PROGRESS_WIDTH - 4) / (NUMBER_OF_STEPS + 10);
		int progressOffset = 0;
		int index = 0;
		// index is read as the list position before the constructor argument increments it, so
		// list position and stepIndex agree.
		steps.add(index, new HotUpgradeStep(index++, "Upgrade Not Underway", "Uploading package to the machine", progressOffset, progressOffset + eachStepWidth * 12));
		progressOffset += eachStepWidth * 12;
		int lastStepWidth = (PROGRESS_WIDTH - 4) - progressOffset;
		steps.add(index, new HotUpgradeStep(index++, "Validating Prerequisites", progressOffset, progressOffset + lastStepWidth));		
		progressOffset += lastStepWidth;
		// The pause step is matched by its key but carries stepIndex -1; moveToNextStep lands here
		// after a successful check and stops polling.
		steps.add(index++, new HotUpgradeStep(-1, "Ready to begin system upgrade", "Download is Over.", progressOffset, progressOffset, true));		
		failedSteps = new HashSet<String>();
		failedSteps.add("Upgrade has failed");
		failedSteps.add("Upgrade has been aborted by user");
		failedSteps.add("Upgrade Failed. See Failure Reason");
	}
	
	/**
	 * Lays out the status-following steps with NUMBER_OF_STEPS at 13, where 476 / 23 gives 20
	 * pixels each in integer arithmetic. The first step has zero width at 0, and the eleven after
	 * it take 0-20, 20-40 and so on up to 200-220.
	 */
	private void initSecondPartSteps() {
		steps = new ArrayList<HotUpgradeStep>();
		float eachStepWidth = (PROGRESS_WIDTH - 4) / (NUMBER_OF_STEPS + 10);
		int progressOffset = 0;
		int index = 0;
		// Uses the same key as the first check-mode step, so the pre-upload state maps to index 0
		// here too.
		steps.add(index, new HotUpgradeStep(index++, "Upgrade Not Underway", "No upgrade package was uploaded yet", progressOffset, progressOffset));
		steps.add(index, new HotUpgradeStep(index++, "Bringing down non-IO related services", progressOffset, progressOffset + eachStepWidth));
		progressOffset += eachStepWidth;
		steps.add(index, new HotUpgradeStep(index++, "Preparing manager for hot upgrade", progressOffset, progressOffset + eachStepWidth));
		progressOffset += eachStepWidth;
		steps.add(index, new HotUpgradeStep(index++, "Preparing new root fs hierarchy for version switch", progressOffset, progressOffset + eachStepWidth));
		progressOffset += eachStepWidth;
		steps.add(index, new HotUpgradeStep(index++, "Converting and caching configuration for next boot", progressOffset, progressOffset + eachStepWidth));
		progressOffset += eachStepWidth;
		steps.add(index, new HotUpgradeStep(index++, "Enabling hot reboot handler in platform nodes", progressOffset, progressOffset + eachStepWidth));
		progressOffset += eachStepWidth;
		steps.add(index, new HotUpgradeStep(index++, "Preparing to bring down IO", progressOffset, progressOffset + eachStepWidth));
		progressOffset += eachStepWidth;
		steps.add(index, new HotUpgradeStep(index++, "Proceeding to stop IO", progressOffset, progressOffset + eachStepWidth));
		progressOffset += eachStepWidth;
		steps.add(index, new HotUpgradeStep(index++, "Finalizing and stopping external IO requests", progressOffset, progressOffset + eachStepWidth));
		progressOffset += eachStepWidth;
		steps.add(index, new HotUpgradeStep(index++, "Stopping cache node scrubbing", progressOffset, progressOffset + eachStepWidth));
		progressOffset += eachStepWidth;
		steps.add(index, new HotUpgradeStep(index++, "Stopping cache node IO", progressOffset, progressOffset + eachStepWidth));
		progressOffset += eachStepWidth;
		steps.add(index, new HotUpgradeStep(index++, "Rebooting all modules", progressOffset, progressOffset + eachStepWidth));
		progressOffset += eachStepWidth;
		failedSteps = new HashSet<String>();
		failedSteps.add("Upgrade has failed");
		failedSteps.add("Upgrade has been aborted by user");
		failedSteps.add("Upgrade Failed. See Failure Reason");
	}
	
	/**
	 * Returns {target version, comma-joined compatible versions} from the package footer, or {"?",
	 * "?"} when the file has 1000 bytes or fewer, the XML cannot be parsed, or reading fails.
	 */
	private String[] readPackageTail(File file){
		String[] errorResult = new String[]{"?", "?"};
		try {
			FileInputStream file_input = new FileInputStream(file);
			DataInputStream data_in = new DataInputStream(file_input);
			// On the freshly opened stream, available() gives the file size to work from.
			if (data_in.available() < PACKAGE_TAIL_LENGTH +1) {
				data_in.close();
				return errorResult;
			}

			// Skips to size minus 1001, so the 1000 bytes read end one byte before the last; for a
			// 5000-byte file that is bytes 3999 to 4998.
			data_in.skipBytes(data_in.available() - (PACKAGE_TAIL_LENGTH + 1));
			byte[] b = new byte[PACKAGE_TAIL_LENGTH];
			data_in.read(b);
			data_in.close();
			// Decoded with the platform default charset and trimmed, so surrounding whitespace
			// does not reach the XML parser.
			String s = new String(b);
	        Object footerDocument = myParser.getXMLDoc(new StringReader(s.trim()));
			if (footerDocument == null)
				return errorResult;

			// Expects a root-level version element whose target attribute is the target version
			// and whose compatible children each carry a value attribute.
			Object targetVersionElement = XMLMachine.xmlParser.getFirstRootElements(footerDocument, "version");
			String targetVersion = XMLMachine.xmlParser.getElementAttributeValue(targetVersionElement, "target");
			List compatibleVersions = XMLMachine.xmlParser.getAllSonElements(targetVersionElement, "compatible");
			StringBuilder compatibleVersionsStr = new StringBuilder();
			for (Object compVer: compatibleVersions){
				String ver = XMLMachine.xmlParser.getElementAttributeValue(compVer, "value");
				// A comma goes before every entry but the first, giving for example '1.0,1.1'.
				if (!compatibleVersionsStr.toString().equals(""))
					compatibleVersionsStr.append(",");
				compatibleVersionsStr.append(ver);
			}
			return new String[] {targetVersion, compatibleVersionsStr.toString()};
			
		} catch (FileNotFoundException e) {
			log.warn("Couldn't read file tail: " + file.getAbsolutePath(), e);
		} catch (IOException e) {
			log.warn("Couldn't read file tail: " + file.getAbsolutePath(), e);
		}
		return errorResult;
		
	}

	/**
	 * Lazily builds the east panel, which paints the system icon and, by warningNo, a yellow or
	 * red badge near its lower right corner; it must be repainted after warningNo changes.
	 */
	private JPanel getJPanelEastSystemIcon() {
		if (jPanelEastSystemIcon == null) {
			jPanelEastSystemIcon = new JPanel(){
				@Override
				public void paint(Graphics g) {
					super.paint(g);
					g.drawImage(XIVImages.huSystemIcon.getImage(),0,0,null);
					Image warning = null;
					if (warningNo == YELLOW_WARNING)
						warning = XIVImages.huWarningAlert.getImage();
					else if (warningNo == RED_WARNING)
						warning = XIVImages.huErrorAlert.getImage();
					if (warning != null)
						g.drawImage(warning, getWidth() - XIVLayout.huWarningIconWidth - 30, getHeight() - XIVLayout.huWarningIconHeight + 5, null);
				}
			};
			// Sized to the icon so that the west labels panel, 480 minus this width, fills the
			// rest of the row.
			Dimension panelSize = new Dimension(XIVImages.huSystemIcon.getIconWidth(), XIVImages.huSystemIcon.getIconHeight());
			jPanelEastSystemIcon.setSize(panelSize);
			jPanelEastSystemIcon.setPreferredSize(panelSize);
			jPanelEastSystemIcon.setOpaque(false);
		}
		return jPanelEastSystemIcon;
	}
	/**
	 * Lazily builds the bar panel. The frame is drawn as a left cap, a stretched centre and a
	 * right cap, centred horizontally. The fill starts 2 pixels in and is
	 * currentStep.stepProgressStartX + stepProgressWidth wide, so earlier steps always show as
	 * filled. currentStep must be set before the first paint.
	 */
	private JPanel getJPanelProgress() {
		if (jPanelProgress == null) {
			jPanelProgress = new JPanel(){
				@Override
				protected void paintComponent(Graphics g) {
					super.paintComponent(g);
					// At the preferred width of 550 the frame starts at 275 - 240 = 35.
					int xPos = (this.getWidth()/2) - PROGRESS_WIDTH / 2;
					g.drawImage(XIVImages.huProgressLeft, xPos, 0, null);
					g.drawImage(XIVImages.huProgressCenter, xPos + XIVLayout.huProgressCornerWidth, 0, 
						PROGRESS_WIDTH - 2 * XIVLayout.huProgressCornerWidth, XIVLayout.huProgressCornerHeight, null);
					g.drawImage(XIVImages.huProgressRight, xPos + PROGRESS_WIDTH - XIVLayout.huProgressCornerWidth, 0, null);
					Image progressColor;
					boolean isDuringProgressAnimation = false;
					if (progressColorNo == GREEN_PROGRESS)
						progressColor = XIVImages.huProgressGreen;
					else if (progressColorNo == YELLOW_PROGRESS)
						progressColor = XIVImages.huProgressYellow;
					else if (progressColorNo == RED_PROGRESS)
						progressColor = XIVImages.huProgressRed;
					else {
						// In the blue state the frame image comes from the index moved by the
						// animation thread, and the light is drawn on top.
						progressColor = XIVImages.huProgressAnimation[progressImageIndex];
						isDuringProgressAnimation = true;
					}
					g.drawImage(progressColor,xPos + 2,1,(int)(currentStep.stepProgressStartX + stepProgressWidth),
							XIVLayout.huProgressInsideColorHeight,null);
					if (isDuringProgressAnimation)
						g.drawImage(XIVImages.huProgressLight, progressLightX, 1, null);
				}
			};
			Dimension size = new Dimension(550, XIVLayout.huProgressCornerHeight + 10) ;
			jPanelProgress.setSize(size);
			jPanelProgress.setPreferredSize(size);
			jPanelProgress.setOpaque(false);
		}
		return jPanelProgress;
	}
	
	/**
	 * Enter runs the action of whichever button is marked selected, checking Upgrade first and
	 * then Cancel; with neither selected, Enter does nothing.
	 */
	private void configureHotKeys() {
		/* Configure Enter Key to preform last button selected action */
		@SuppressWarnings("unused")
		XIVKeyAction enterKeyAction = new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, this.getContentPanel()) {
			private static final long serialVersionUID = 11L;
			public void actionPerformed(ActionEvent evt) {
				if (jButtonUpgrade.isSelected())
					doUpgrade();
				else if (jButtonCancel.isSelected())
					doCancel();
			}};
		}

	/**
	 * Supplies the base dialog's button bar with Upgrade and Cancel, built once.
	 */
	@Override
	protected ButtonsBar getJPanelButtons() {
		if (jPanelButtons == null) {
			jPanelButtons = new ButtonsBar(2);
			jPanelButtons.addButton(getjButtonUpgrade());
			jPanelButtons.addButton(getJButtonCancel());
		}
		return jPanelButtons;
	}
	
	public void doUpgrade() {
	}
	
	/**
	 * Starts uploading the chosen package with three threads: the upload at minimum priority, one
	 * that cycles animation frames every 25 ms, and one that slides the light every 20 ms. The
	 * target version comes from the package tail, with a fixed fallback when the tail is
	 * unreadable, and is sent with every fragment.
	 */
	public void doCheck(File file) {
		// Clears the upload stop and pause flags left from an earlier run, so the new upload loop
		// does not exit at once.
		shouldStopUpload = false;
		pauseUploadThread(false);
		String targetVer = readPackageTail(file)[0];
		targetVersion = targetVer.equals("?")? "10.2": targetVer;
		uploadFileThread = new Thread("upload"){
			public void run(){
				uploadUpgradeFileToSystem(file);
			}
		};
		progressAnimationThread = new Thread("progressAnimation"){
			public void run(){
				// Both animation loops run until killFileUploadThread nulls
				// progressAnimationThread; the stop flags are checked only while paused.
				while (progressAnimationThread != null){
					// While paused, the loop polls every 100 ms and ends if a stop was requested,
					// so doCancel's confirmation freezes the animation.
					if (pauseUpload) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (stopProgressAnimationThread)
							return;
						continue;
					}
					try {
						Thread.sleep(25);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (jPanelProgress != null)
						jPanelProgress.repaint();
					// Bounces through the frames without repeating the ends: with four frames the
					// index goes 0, 1, 2, 3; then 4 flips the step to -1 and lands on 2, and at -1
					// it flips back and lands on 1.
					progressImageIndex = progressImageIndex + progressImageAnimationStepSize;
					if (progressImageIndex >= XIVImages.huProgressAnimation.length ||
							progressImageIndex < 0){
						progressImageAnimationStepSize = -progressImageAnimationStepSize;
						progressImageIndex = progressImageIndex + progressImageAnimationStepSize*2;
					}
				}
			}
		};
		progressAnimationLightThread = new Thread("progressAnimation"){
			public void run(){
				while (progressAnimationThread != null){
					if (pauseUpload) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (stopProgressAnimationLightThread)
							return;
						continue;
					}
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (jPanelProgress != null)
						jPanelProgress.repaint();
					// When the next move would pass the filled width, the light restarts at 1
					// minus its own width, partly left of the origin, so it slides in again from
					// the left.
					int progressWidth = (int)(currentStep.stepProgressStartX + stepProgressWidth);
					progressLightX = (progressLightX + progressLightXStepSize > progressWidth?
							1 - XIVImages.huProgressLightWidth: progressLightX + progressLightXStepSize);
				}
			}
		};
		uploadFileThread.setPriority(Thread.MIN_PRIORITY);
		uploadFileThread.start();
		progressAnimationThread.start();
		progressAnimationLightThread.start();
	}

	/**
	 * Asks the system to abort the ongoing upgrade, confirming first only if isUpgrading is set,
	 * then closes.
	 */
	public void doAbort() {
		abortUpgrade();
		doClose();
	}
	
	/**
	 * Reached from the Cancel button, Escape, Enter and the close box. During an upload it pauses
	 * the upload and animations while the confirmation is open and resumes them if the user
	 * declines; otherwise it stops the threads and closes.
	 */
	public void doCancel() {
		if (isUploading){
			String cancelMsg = XIVProperties.getInstance().getMessageProperty("HOT_UPGRADE_CANCEL_UPLOAD_CONFIRM");
			pauseUploadThread(true);
			if (!MessageDialogs.confirmMessage(cancelMsg, "Cancel Hot Upgrade Package Upload")) {
				pauseUploadThread(false);
				return;
			}
		}
		killFileUploadThread();
		doClose();
	}
	
	private javax.swing.JButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new XIVDialogButton(bfm);
			jButtonCancel.setText("Cancel");
			jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doCancel();
				}
			});
			jButtonCancel.addKeyListener(keyAdapter);
			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
		}
		return jButtonCancel;
	}	

	private javax.swing.JButton getjButtonUpgrade() {
		if (jButtonUpgrade == null) {
			jButtonUpgrade = new XIVDialogButton(bfm);
			jButtonUpgrade.setText("Upgrade");
			// Marked selected, so Enter runs doUpgrade through configureHotKeys until another
			// button is selected.
			jButtonUpgrade.setSelected(true);
			setDefaultButton(jButtonUpgrade);

			jButtonUpgrade.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					doUpgrade();
				}
			});
			jButtonUpgrade.addKeyListener(keyAdapter);
		}
		return jButtonUpgrade;
	}	
	
	/**
	 * Lazily lays out the dialog: title, step counter, step description and progress description
	 * stacked on the west, the alert text area in the centre, the system icon east and the
	 * progress bar south. The text areas are disabled and have no highlighter so they act as
	 * labels, and their colour comes from the disabled text colour.
	 */
	protected javax.swing.JPanel getJPanelAllCC() {
		if (jPanelAllCC == null) {
			jPanelAllCC = new JPanel(new BorderLayout());
			jPanelAllCC.setOpaque(false);
			JPanel labelsPanel = new JPanel();
			labelsPanel.setLayout(new BoxLayout(labelsPanel, BoxLayout.PAGE_AXIS));
			// 480 matches the dialog width passed to the superclass.
			Dimension westPanelSize = new Dimension(480 - XIVImages.huSystemIcon.getIconWidth(), 
					XIVImages.huSystemIcon.getIconHeight());
			labelsPanel.setSize(westPanelSize);
			labelsPanel.setPreferredSize(westPanelSize);
			labelsPanel.setOpaque(false);
			jTextAreaMainTitle = new JTextArea(){
				private static final long serialVersionUID = 11L;
				public void paintComponent(Graphics g) {
			        Graphics2D g2d = (Graphics2D)g;
			        g2d.setRenderingHints(XIVImages.aAliasT);
			        super.paintComponent(g2d);
			    }
			};
			jTextAreaMainTitle.setLineWrap(true);
			jTextAreaMainTitle.setWrapStyleWord(true);
			jTextAreaMainTitle.setEnabled(false);
			jTextAreaMainTitle.setHighlighter(null);
			jTextAreaMainTitle.setOpaque(false);
			Dimension size1 = new Dimension(westPanelSize.width, 20);
			jTextAreaMainTitle.setFont(new Font("Helvetica Neue", Font.BOLD, 15));
			jTextAreaMainTitle.setDisabledTextColor(regularTextColor);
			jTextAreaMainTitle.setSize(size1);
			jTextAreaMainTitle.setPreferredSize(size1);
			labelsPanel.add(jTextAreaMainTitle);
			labelsPanel.add(Box.createRigidArea(new Dimension(0, 10)));
			jTextAreaStep = new JTextArea(){
				private static final long serialVersionUID = 11L;
				public void paintComponent(Graphics g) {
			        Graphics2D g2d = (Graphics2D)g;
			        g2d.setRenderingHints(XIVImages.aAliasT);
			        super.paintComponent(g2d);
			    }
			};
			jTextAreaStep.setLineWrap(true);
			jTextAreaStep.setWrapStyleWord(true);
			jTextAreaStep.setEnabled(false);
			jTextAreaStep.setHighlighter(null);
			jTextAreaStep.setOpaque(false);
			Dimension size2 = new Dimension(westPanelSize.width, 15);
			jTextAreaStep.setFont(new Font("Arial", Font.BOLD, 13));
			jTextAreaStep.setDisabledTextColor(regularTextColor);
			jTextAreaStep.setSize(size2);
			jTextAreaStep.setPreferredSize(size2);
			labelsPanel.add(jTextAreaStep);
			jTextAreaStepDesc = new JTextArea(){
				private static final long serialVersionUID = 11L;
				public void paintComponent(Graphics g) {
			        Graphics2D g2d = (Graphics2D)g;
			        g2d.setRenderingHints(XIVImages.aAliasT);
			        super.paintComponent(g2d);
			    }
			};
			jTextAreaStepDesc.setLineWrap(true);
			jTextAreaStepDesc.setWrapStyleWord(true);
			jTextAreaStepDesc.setEnabled(false);
			jTextAreaStepDesc.setHighlighter(null);
			jTextAreaStepDesc.setOpaque(false);
			Dimension size3 = new Dimension(westPanelSize.width, 60);
			jTextAreaStepDesc.setFont(new Font("Arial", Font.BOLD, 12));
			jTextAreaStepDesc.setDisabledTextColor(regularTextColor);
			jTextAreaStepDesc.setSize(size3);
			jTextAreaStepDesc.setPreferredSize(size3);
			labelsPanel.add(jTextAreaStepDesc);
			labelsPanel.add(Box.createRigidArea(new Dimension(0, 30)));
			jTextAreaProgressDesc = new JTextArea(){
				private static final long serialVersionUID = 11L;
				public void paintComponent(Graphics g) {
			        Graphics2D g2d = (Graphics2D)g;
			        g2d.setRenderingHints(XIVImages.aAliasT);
			        super.paintComponent(g2d);
			    }
			};
			jTextAreaProgressDesc.setLineWrap(true);
			jTextAreaProgressDesc.setWrapStyleWord(true);
			jTextAreaProgressDesc.setEnabled(false);
			jTextAreaProgressDesc.setHighlighter(null);
			jTextAreaProgressDesc.setOpaque(false);
			Dimension size4 = new Dimension(westPanelSize.width, 60);
			jTextAreaProgressDesc.setFont(new Font("Arial", Font.BOLD, 11));
			jTextAreaProgressDesc.setDisabledTextColor(regularTextColor);
			jTextAreaProgressDesc.setSize(size4);
			jTextAreaProgressDesc.setPreferredSize(size4);
			// Set before the area is added, so the dialog opens with the upload message;
			// switchToSecondPart later clears it.
			setProgressDescription("\n\nUploading Package To Machine...", false);
			labelsPanel.add(jTextAreaProgressDesc);
			jPanelAllCC.add(labelsPanel, BorderLayout.WEST);
			jPanelAllCC.add(getJTextArea(), BorderLayout.CENTER);
			jPanelAllCC.add(getJPanelEastSystemIcon(), BorderLayout.EAST);
			jPanelAllCC.add(getJPanelProgress(), BorderLayout.SOUTH);
		}
		return jPanelAllCC;
	}	
	
	/**
	 * This method initializes jTextArea	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getJTextArea() {
		if (jTextArea == null) {
			jTextArea = new JTextArea(){
				private static final long serialVersionUID = 11L;
				public void paintComponent(Graphics g) {
			        Graphics2D g2d = (Graphics2D)g;
			        g2d.setRenderingHints(XIVImages.aAliasT);
			        super.paintComponent(g2d);
			    }
			};
					
			XIVLayout.setComponentSize(jTextArea, new Dimension((int) XIVLayout.alertMessageD.getWidth() + 120, 40));
			jTextArea.setDisabledTextColor(XIVImages.alertText);
			jTextArea.setLineWrap(true);
			jTextArea.setWrapStyleWord(true);
			jTextArea.setEnabled(false);
			jTextArea.setHighlighter(null);
			jTextArea.setOpaque(false);
			jTextArea.setFont(XIVImages.dialogFontSmall);
		}
		return jTextArea;
	}
	
	protected javax.swing.JComponent getFirstFocusedComponent() {
		return null;
	}
	
	/**
	 * Runs on the upload thread. It sends the file in fragments of up to 100,000 bytes, each as an
	 * upgrade_package_append command carrying the byte offset, the Base64 fragment, a
	 * last-fragment flag and the target version. After each accepted fragment it advances progress
	 * and the fill. An empty file sends nothing and leaves progress at 0, so no validation
	 * follows.
	 */
	public void uploadUpgradeFileToSystem(File file){
		// Send the file to the system in base64-encoded fragments
		if (file != null){
			isUploading = true;
			int offset = 0;
			try {
				FileInputStream file_input = new FileInputStream(file);
		        DataInputStream data_in = new DataInputStream(file_input);
		        int availableData = data_in.available();
		        progress = 0;
		        // Width of the current step's span; in check mode the upload step spans 432
		        // pixels.
		        float stepTotalWidth = currentStep.stepProgressEndX - currentStep.stepProgressStartX;
		        int initialDataSize = availableData;
		        while (availableData > 0 && !shouldStopUpload) {
		        	try {
		        		// While paused it sleeps in 1-second turns; the interrupt from
		        		// killFileUploadThread ends such a sleep with an InterruptedException,
		        		// which ends the loop.
		        		if (pauseUpload) {
		        			Thread.sleep(1000);
		        			continue;
		        		}
			        	int packageSize;
			        	if (availableData < DEFAULT_PACKAGE_SIZE_BYTES)
			        		packageSize = availableData;
			        	else
			        		packageSize = DEFAULT_PACKAGE_SIZE_BYTES;
			        	byte b[] =  new byte[packageSize];
			        	data_in.read(b);

			        	// last_fragment is 'yes' when this fragment takes all remaining bytes, so
			        	// a 250,000-byte file sends 'no', 'no', 'yes'.
			        	String fullCommand = "upgrade_package_append" + " offset=" + offset + " " +
		        			"fragment=" + StorageUtil.addQuoteToName(XIVBase64Util.encodeBytes(b)) + " " +
					   		"last_fragment=" + ((packageSize == availableData)? "yes" : "no") + " " +
					   		"version=" + targetVersion;
			        	boolean isSuccessful = StorageFunctions.runSetCommand(system, this, "upgrade_package_append ",
		        			fullCommand, "OPERATION_FAILED", "Failed", true, true, availableData == 0, false);
		        	
				        if (isSuccessful) {
				        	offset = offset + packageSize;
				        	availableData = data_in.available();
				        	// For 250,000 bytes, progress goes 0.4, 0.8, 1.0 and the upload step's
				        	// fill goes 172, 345 and 432 pixels.
				        	progress = offset / (float) initialDataSize;
				    		stepProgressWidth = (int)(progress * stepTotalWidth);
				    		if (jPanelProgress != null)
				    			jPanelProgress.repaint();
				        } else {
				        	// On a rejected fragment the bar turns red, the red badge shows, and
				        	// the animation threads are stopped, leaving the solid red fill.
				        	progressColorNo = RED_PROGRESS;
				        	warningNo = RED_WARNING;
				        	setProgressDescription("\nError while trying to upload the file to the machine.", true);
				    		if (jPanelProgress != null)
				    			jPanelProgress.repaint();
				    		if (jPanelEastSystemIcon != null)
				    			jPanelEastSystemIcon.repaint();
				        	killFileUploadThread();
				        	break;
				    	}
		  			} catch (EOFException eof) {
		  				log.warn("End of file", eof);
		  				isUploading = false;
		  				break;
		  			} catch (InterruptedException e) {
		  				log.warn("Error while waiting for user cancel upload confirm", e);
		  				isUploading = false;
		  				break;
					}
		        } 
		        data_in.close();
			} catch (IOException e) {
				log.warn("IO exception", e);
  				isUploading = false;
			}	
		} else {
			log.error("System log file name must be given.");
			isUploading = false;
		}
		
		// Only a completed upload moves on; the step change and the validation thread are started
		// on the Swing thread.
		if (progress == 1) {
			setProgressDescription("\n\nValidating prerequisites...", false);
			SwingUtilities.invokeLater(new Runnable(){
				@Override
				public void run() {
					currentStepIndex+=1;
		        	stepProgressWidth = 0;
					currentStep = steps.get(currentStepIndex);
					setStep(currentStepIndex + 1, NUMBER_OF_STEPS);
					setStepDescription(currentStep.stepDesc);
					setProgressDescription("", false);
					prerequisitesValidityErrorMsg = null;
		        	// upgradeStartTime bounds the event search, so only events raised from now on
		        	// count as the validation result.
		        	upgradeStartTime = new Date(System.currentTimeMillis());
			        runPrerequisitesValidationProgressThread();
				}
			});
		}
		isUploading = false;
	}
	
	/**
	 * Interrupts the upload, clears the thread references that keep the animation loops running,
	 * and sets every stop flag; with no upload thread it returns at once, so a second call does
	 * nothing.
	 */
	private void killFileUploadThread(){
		if (uploadFileThread == null)
			return;
		uploadFileThread.interrupt();
		uploadFileThread = null;
		stopProgressAnimationThread = true;
		progressAnimationThread = null;
		stopProgressAnimationLightThread = true;
		progressAnimationLightThread = null;
		shouldStopUpload = true;
	}
	
	/**
	 * All three worker loops read this flag, so one call pauses or resumes the upload and the
	 * animation together.
	 */
	private void pauseUploadThread(boolean pause){
		pauseUpload = pause;
	}
	
	/**
	 * Like the other text setters below, this does nothing until getJPanelAllCC has created its
	 * text area.
	 */
	private void setActionTitle(String title){
		if (jTextAreaMainTitle == null)
			return;
		jTextAreaMainTitle.setText(title);
		jTextAreaMainTitle.repaint();
	}
	
	private void setStep(int current, int max){
		if (jTextAreaStep == null)
			return;
		// Shows one less than max: current 2 with max 13 gives 'Step 2 of 12', and the check
		// mode's 3 gives 'of 2'.
		jTextAreaStep.setText("Step " + current + " of " + (max - 1));
		jTextAreaStep.repaint();
	}
	
	private void clearStep(){
		if (jTextAreaStep == null)
			return;
		jTextAreaStep.setText("");
		jTextAreaStep.repaint();
	}
	private void setStepDescription(String desc){
		if (jTextAreaStepDesc == null)
			return;
		jTextAreaStepDesc.setText(desc);
		jTextAreaStepDesc.repaint();
	}

	/**
	 * Error text is one point larger, 12 instead of 11, and dark red; the colour is set as the
	 * disabled text colour because the area is disabled.
	 */
	private void setProgressDescription(String desc, boolean isError){
		if (jTextAreaProgressDesc == null)
			return;
		jTextAreaProgressDesc.setText(desc);
		Font currentFont = jTextAreaProgressDesc.getFont();
		jTextAreaProgressDesc.setFont(new Font(currentFont.getFontName(), currentFont.getStyle(), (isError? 12 : 11)));
		jTextAreaProgressDesc.setDisabledTextColor(isError? errorTextColor : regularTextColor);
		jTextAreaProgressDesc.repaint();
	}
	
	/**
	 * Advances to the next step, records the start time and runs upgrade_validate_prerequisites;
	 * the returned message decides between starting validation polling and showing the red error
	 * state.
	 */
	private void checkPrerequisites() {
		currentStepIndex+=1;
        stepProgressWidth = 0;
		currentStep = steps.get(currentStepIndex);
		setStep(currentStepIndex + 1, NUMBER_OF_STEPS);
		setStepDescription(currentStep.stepDesc);
        prerequisitesValidityErrorMsg = null;
        upgradeStartTime = new Date(System.currentTimeMillis());
        ScriptCommandResultObject result = StorageFunctions.runSetCommandWithFullResult(system, this, "upgrade_validate_prerequisites ", 
        	"upgrade_validate_prerequisites ", null, null, false, true, true, false);
        String resultMsg = result.getXMLmsg();
        if (!resultMsg.equals("")){
        	runPrerequisitesValidationProgressThread();
        } else {
        	progressColorNo = RED_PROGRESS;
        	warningNo = RED_WARNING;
        	setProgressDescription(resultMsg, true);
    		if (jPanelProgress != null)
    			jPanelProgress.repaint();
    		if (jPanelEastSystemIcon != null)
    			jPanelEastSystemIcon.repaint();
        }
	}
	/**
	 * Sends a raw command for this system through MishmashManager; any exception is logged and
	 * becomes a null response.
	 */
	private MishmashMapResponse runCommand(String command){
		log.debug("Going to run command...");
		MishmashMapResponse response = null;
		try {
			response = MishmashManager.getInstance().performCall(system.getUniqueId(), command);
		} catch (Exception e) {
			log.error("Couldn't run command");
		}
		return response;
	}
	
	/**
	 * A missing response and any non-zero status both count as failure.
	 */
	private boolean getResultRcSuccessful(MishmashMapResponse response){
		if (response == null)
			return false;
		if (response.getStatus() != 0) {
			log.debug("Bad RC from system ");
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the state lower-cased, null if the status call failed, or an empty string if the
	 * status list lacks the entry; each call issues its own upgrade_get_status.
	 */
	private String getUpgradeStateLowerCase(){
		MishmashMapResponse response = runCommand("upgrade_get_status "); 
		String state = null;
		if (!getResultRcSuccessful(response))
			return null;
		state = getStatusObject(response, UPGRADE_STATE_INDEX);
		return state != null? state.toLowerCase(): "";
	}
	
	private String getLastUpgradeResultLowerCase(){
		MishmashMapResponse response = runCommand("upgrade_get_status "); 
		String state = null;
		if (!getResultRcSuccessful(response))
			return null;
		state = getStatusObject(response, LAST_UPGRADE_RESULT_INDEX);
		return state != null? state.toLowerCase(): "";
	}
	
	/**
	 * Unlike the state readers, this keeps the original case.
	 */
	private String getTargetVersion(){
		MishmashMapResponse response = runCommand("upgrade_get_status "); 
		String version = null;
		if (!getResultRcSuccessful(response))
			return null;
		version = getStatusObject(response, PACKAGE_TARGET_VERSION_INDEX);
		return version != null? version: "";
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private String getStatusObject(MishmashMapResponse response, int index) {
		if (response == null)
			return null;
		if (!response.containsKey("upgrade_status"))
			return null;
		Collection<Map<String, IMsmsParameterValue>> statusElements = 
			(Collection)response.get("upgrade_status").getValue();
		if (index >= statusElements.size())
			return null;
		Map<String, IMsmsParameterValue> statusElement = (Map)statusElements.toArray()[index];
		if (!statusElement.containsKey("value"))
			return null;
		return statusElement.get("value").getValue().toString();
	}
	
	/**
	 * Compares with a lower-cased literal; when a failed call gives a null state, equals returns
	 * false.
	 */
	private boolean isStatusReadyForUpgrade(){
		return "Ready For Upgrade".toLowerCase().equals(getUpgradeStateLowerCase());
	}
	
	private boolean isStatusBeforeUpgrade(){
		return "Upgrade Not Underway".toLowerCase().equals(getUpgradeStateLowerCase());
	}
	
	private boolean isStatusDownloadFinished(){
		return "Download is Over. Ready to begin system upgrade".toLowerCase().equals(getUpgradeStateLowerCase());
	}
	
	/**
	 * Tells the system to drop its downloaded package; the constructor uses it when a new package
	 * is chosen after an earlier download finished.
	 */
	private void cancelFileDownloadOnSystem(){
		StorageFunctions.runSetCommand(system, this, "upgrade_download_cancel ", 
			"upgrade_download_cancel ", true, true);
	}
	
	private boolean isUpgradeEndedSuccessfuly(){
		return "Upgrade succeeded".toLowerCase().equals(getLastUpgradeResultLowerCase());
	}
	
	private boolean isUpgradeFailed(){
		return "Upgrade failed".toLowerCase().equals(getLastUpgradeResultLowerCase());
	}
	
	/**
	 * Asks for confirmation only while isUpgrading is set; otherwise the abort command is sent
	 * directly.
	 */
	private void abortUpgrade() {
		String cancelMsg = null;
		if (isUpgrading)
			cancelMsg = XIVProperties.getInstance().getMessageProperty("HOT_UPGRADE_ABORT_CONFIRM");
		if (cancelMsg == null || MessageDialogs.confirmMessage(cancelMsg, "Cancel Hot Upgrade Progress"))
			StorageFunctions.runSetCommand(system, this, "upgrade_abort_ongoing ", 
				"upgrade_abort_ongoing ", true, true);
	}
	
	/**
	 * Moves the bar to the step whose key matches the given state, or the system's current state
	 * when null is given, and optionally starts polling from it. An unmatched state outside check
	 * mode disables Upgrade and keeps currentStep non-null, because the progress panel paints from
	 * it.
	 */
	private void restoreCurrentStepState(String newCurrentStep, boolean startProgressThread){
		int foundStepIndex = findStepByKey(newCurrentStep != null? newCurrentStep: getUpgradeStateLowerCase());
		if (foundStepIndex == -1 && !isCheckFileMode){
			getjButtonUpgrade().setEnabled(false);
			if (currentStep == null)
				currentStep = steps.get(currentStepIndex);
			return;
		} 
		currentStepIndex = foundStepIndex;
		currentStep = steps.get(currentStepIndex);
		setStep(currentStepIndex + 1, NUMBER_OF_STEPS);
		setStepDescription(currentStep.stepDesc);
		if (startProgressThread)
			runStepProgressThread();
	}

	/**
	 * Advances one step unless the step count is reached. A pause step shows its description,
	 * clears the counter and starts no polling; any other step shows its number and starts
	 * runStepProgressThread.
	 */
	private void moveToNextStep(){
		if (currentStepIndex + 1>= NUMBER_OF_STEPS)
			return;
		
		currentStepIndex+=1;
        stepProgressWidth = 0;
        
		currentStep = steps.get(currentStepIndex);
		if (jPanelProgress != null)
			jPanelProgress.repaint();
		setStepDescription(currentStep.stepDesc);
		if (currentStep.isPauseStep){
			clearStep();
			return;
		} else {
			setStep(currentStepIndex + 1, NUMBER_OF_STEPS);
		}
        runStepProgressThread();
	}
	
	/**
	 * Returns the index of the first step whose key matches case-insensitively, or -1 when none
	 * does.
	 */
	private int findStepByKey(String key){
		for (int i = 0; i < steps.size(); i++)
			if (steps.get(i).isSameKey(key))
				return i;
		return -1;
	}
	
	/**
	 * Polls the system every 3 seconds while its state still equals the current step's key, moving
	 * the fill toward the step's end in shrinking jumps. When the state changes, it hands the new
	 * state to restoreCurrentStepState on the Swing thread, which selects the matching step and
	 * starts another thread of this kind.
	 */
	private void runStepProgressThread(){
		new Thread(){
			public void run() {
				stepProgressWidth = 0;
		    	float stepWidth = currentStep.stepProgressEndX - currentStep.stepProgressStartX;
		    	float widthTillJumpReduced = stepWidth / 2;
		    	float jumpingWidth = widthTillJumpReduced / 20;
		    	String newCurrentState = getUpgradeStateLowerCase();
		    	while (currentStep.isSameKey(newCurrentState)) {
		    		// Jumps halve whenever the fill would pass the current target, and the target
		    		// moves halfway to the end, so the fill approaches the step end without
		    		// reaching it; for a 20-pixel step that is 0.5-pixel jumps up to 10, then 0.25
		    		// up to 15, then 0.125 up to 17.5.
		    		if (stepProgressWidth + jumpingWidth > widthTillJumpReduced) {
		    			widthTillJumpReduced = stepProgressWidth + (stepWidth - stepProgressWidth) / 2; 
		    			jumpingWidth /= 2;
		    		}
		    		stepProgressWidth += jumpingWidth;
		    		if (jPanelProgress != null)
		    			jPanelProgress.repaint();
					try {
						Thread.sleep(PROGRESS_CHECK_SLEEP_TIME_IN_MILISECONDS);
					} catch (InterruptedException e) {}
		    		newCurrentState = getUpgradeStateLowerCase();
		    	}
		    	final String nextStepDesc = newCurrentState;
		    	SwingUtilities.invokeLater(new Runnable(){
					@Override
					public void run() {
						restoreCurrentStepState(nextStepDesc, true);
					}
				});
		    }
		}.start();
	}
	/**
	 * Polls every 3 seconds until checkIfPrerequisitesSucceeded returns true or sets an error
	 * message, advancing the fill as runStepProgressThread does but starting from a tenth of half
	 * the width; for the 44-pixel validation step that is 2.2-pixel jumps up to 22.
	 */
	private void runPrerequisitesValidationProgressThread(){
		new Thread(){
			public void run() {
				stepProgressWidth = 0;
		    	float stepWidth = currentStep.stepProgressEndX - currentStep.stepProgressStartX;
		    	float widthTillJumpReduced = stepWidth / 2;
		    	float jumpingWidth = widthTillJumpReduced / 10;
		    	while (!checkIfPrerequisitesSucceeded() && prerequisitesValidityErrorMsg == null) {
		    		if (stepProgressWidth + jumpingWidth > widthTillJumpReduced) {
		    			widthTillJumpReduced = stepProgressWidth + (stepWidth - stepProgressWidth) / 2; 
		    			jumpingWidth /= 2;
		    		}
		    		stepProgressWidth += jumpingWidth;
		    		if (jPanelProgress != null)
		    			jPanelProgress.repaint();
					try {
						Thread.sleep(PROGRESS_CHECK_SLEEP_TIME_IN_MILISECONDS);
					} catch (InterruptedException e) {}
		    	}
		    	SwingUtilities.invokeLater(new Runnable(){
					@Override
					public void run() {
						// A refusal turns the bar and badge yellow and shows the refusal text as
						// the step description; an empty message still takes this branch.
						if (prerequisitesValidityErrorMsg != null){
							progressColorNo = YELLOW_PROGRESS;
				        	warningNo = YELLOW_WARNING;
				    		if (jPanelProgress != null)
				    			jPanelProgress.repaint();
				    		if (jPanelEastSystemIcon != null)
				    			jPanelEastSystemIcon.repaint();
							setStepDescription(prerequisitesValidityErrorMsg);
				        	setProgressDescription("Prerequisites validity check failed", true);
						} else {
		        			// On success, Upgrade is enabled, the fill turns green and covers the
		        			// whole step, and moveToNextStep lands on the pause step.
		        			getjButtonUpgrade().setEnabled(true);
							progressColorNo = GREEN_PROGRESS;
		        			stepProgressWidth = currentStep.stepProgressEndX - currentStep.stepProgressStartX;
				    		if (jPanelProgress != null)
				    			jPanelProgress.repaint();
							moveToNextStep();
						}
					}
				});
		    }
		}.start();
	}
	
	/**
	 * Searches for events raised after upgradeStartTime, with the time formatted as
	 * yyyy-MM-dd.HH:mm:ss in the system time zone. Any UPGRADE_IS_ALLOWED event means success. An
	 * UPGRADE_IS_NOT_ALLOWED event records the first PRE_UPGRADE_SCRIPT_DISAPPROVES description as
	 * the refusal, or an empty string if there is none. With neither, it returns false and leaves
	 * the message null, so polling continues.
	 */
	private boolean checkIfPrerequisitesSucceeded(){
		// The space in the formatted time becomes a dot, so the value holds no space, since spaces
		// separate the parameters in the filter string.
		String eventFilter = "after=" + dateTimeFormatter.format(upgradeStartTime).replaceAll(" ", ".");
		List<Event> events = EventsCmd.getEvents(system, eventFilter + " " + "code=" + "UPGRADE_IS_ALLOWED");
		boolean prerequisitesAreValid = !events.isEmpty();
		if (prerequisitesAreValid)
			return true;
		events = EventsCmd.getEvents(system, eventFilter + " " + "code=" + "UPGRADE_IS_NOT_ALLOWED");
		boolean prerequisitesAreNotValid = !events.isEmpty();
		if (prerequisitesAreNotValid){
			events = EventsCmd.getEvents(system, eventFilter + " " + "code=" + "PRE_UPGRADE_SCRIPT_DISAPPROVES");
			if (!events.isEmpty())
				prerequisitesValidityErrorMsg = events.get(0).getDescription();
			else
				prerequisitesValidityErrorMsg = "";
		}
		return false;
	}
}
