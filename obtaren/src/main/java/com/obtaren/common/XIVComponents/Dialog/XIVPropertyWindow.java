/*
 * Builds a dialog that lists name/value pairs from a two-column string array, one row per pair,
 * with a label and then a value shown as a text field, a yes/no icon, or, for the interval row of
 * asynchronous mirror properties, a combo box of intervals. The constructors all chain to one main
 * constructor, which resizes shared layout dimensions, allocates the per-row arrays and computes a
 * height, and then builds the panel through initialize(). When the description flag is set, the
 * last pair becomes a wrapped text area. OK, Enter and Escape all close the window. OK can first
 * apply a changed interval on a SwingWorker and waits for it to finish before closing.
 * stateChanged lets a spinner step the combo selection up or down.
 */
package com.obtaren.common.XIVComponents.Dialog;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVComponents.spinner.XIVSpinner;
import com.obtaren.common.XIVComponents.textarea.XIVTextAreaUI;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.util.ScheduleUtil;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.mirror.MirrorUtils;
import com.obtaren.windows.LayersManager;
import com.obtaren.windows.XIVCondition;
import com.obtaren.windows.XIVPortal;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.log4j.Logger;

public class XIVPropertyWindow extends XIVDialogFrame implements ChangeListener {
	private static final Logger log = Logger.getLogger(XIVPropertyWindow.class);
	private static final long serialVersionUID = 11L;
	private JPanel jPanelAllCC = null;
	private ButtonsBar jPanelButtons = null;
	private JButton jButtonOK = null;
	/**
	 * Holds one label per property. When icons are used it has one extra slot, at index noFields,
	 * for the title row.
	 */
	private JLabel[] jLabelName = null;
	/**
	 * Has noFields - 1 slots when the last property is a description. It stays null in icon mode,
	 * and the slot for the interval row is never filled.
	 */
	private JTextField[] jTextFieldValue = null;
	private JLabel[] jLabelImageValue = null;
	private JScrollPane jDescriptionScrollPane = null;
	private JTextArea jDescriptionValue = null;
	private String title = null;
	/**
	 * Each row is read as {name, value}. fixProperties turns null values into "" in this same
	 * array, so the caller's array is changed.
	 */
	private String[][] objectProperties = null;
	private int noFields;
	private boolean withDescription;
	private boolean replaceStatusWithIcon = false;
	private int dynamicHeight = 0;
	private boolean isAsyncMirrorProperties = false;
	private Mirror selectedMirror = null;
	private XIVSpinner jSpinnerIntervals;
	private XIVComboBox jComboIntervals;
	/**
	 * The previous spinner value, which stateChanged uses to tell whether the spinner went up or
	 * down. It starts at 0.
	 */
	private int lastSpinnerValue = 0;
	/**
	 * The combo index chosen when the panel was built. OK compares the current index with it to
	 * decide whether to send an interval change.
	 */
	private int originalIntervalIndex = 0;
	/**
	 * A shared Escape handler added to the OK button, every value text field and, through a
	 * wrapper, the interval combo.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
				doClose();
		}
	};;

	public XIVPropertyWindow(String[][] objectProperties) {
		this(objectProperties, false);
	}

	public XIVPropertyWindow(String[][] objectProperties, boolean withDescription) {
		this(objectProperties, XIVLayout.pTextNameWidth, withDescription, "Properties");
	}

	public XIVPropertyWindow(String[][] objectProperties, boolean withDescription, String title) {
		this(objectProperties, XIVLayout.pTextNameWidth, withDescription, title);
	}

	public XIVPropertyWindow(String[][] objectProperties, int propertyNameWidth) {
		this(objectProperties, propertyNameWidth, false, "Properties");
	}

	public XIVPropertyWindow(String[][] objectProperties, int propertyNameWidth, String title) {
		this(objectProperties, propertyNameWidth, false, title);
	}

	public XIVPropertyWindow(String[][] objectProperties, int propertyNameWidth, String title, Mirror selectedMirror, boolean isSpecialAsyncMirrorProperties) {
		this(objectProperties, propertyNameWidth, false, title, selectedMirror, isSpecialAsyncMirrorProperties);
	}

	public XIVPropertyWindow(String[][] objectProperties, int propertyNameWidth, boolean withDescription) {
		this(objectProperties, propertyNameWidth, withDescription, "Properties");
	}

	public XIVPropertyWindow(String[][] objectProperties, int propertyNameWidth, boolean withDescription, String title) {
		this(objectProperties, propertyNameWidth, withDescription, title, false, null, false); 
	}

	public XIVPropertyWindow(String[][] objectProperties, int propertyNameWidth, boolean withDescription, String title, Mirror selectedMirror, boolean isSpecialAsyncMirrorProperties) {
		this(objectProperties, propertyNameWidth, withDescription, title, false, selectedMirror, isSpecialAsyncMirrorProperties);
	}
	public XIVPropertyWindow(String[][] objectProperties, int propertyNameWidth, boolean withDescription, String title, boolean useWithIcons) {
		this(objectProperties, propertyNameWidth, withDescription, title, useWithIcons, null, false); 
	}

	public XIVPropertyWindow(String[][] objectProperties, int propertyNameWidth, boolean withDescription, String title, boolean useWithIcons, Mirror selectedMirror, boolean isSpecialAsyncMirrorProperties) {
		// The row count passed up adds one for the icon title row, and the extra height is 32 with
		// a description or -8 without.
		super(title, 410, objectProperties.length + (useWithIcons?1:0), (withDescription ? 40 : 0) - 8);
		replaceStatusWithIcon = useWithIcons;
		this.title = title;
		this.withDescription = withDescription;
		// These dimensions are static, so the new widths stay in effect after this window. The
		// value columns get what is left of 410, so a name width of 150 leaves 260.
		XIVLayout.pDialogTextNameD.setSize(propertyNameWidth, XIVLayout.pDialogTextNameD.getHeight());
		XIVLayout.pDialogTextANameD.setSize(propertyNameWidth, XIVLayout.pDialogTextANameD.getHeight());
		XIVLayout.pDialogTextValueD.setSize(410 - propertyNameWidth, XIVLayout.pDialogTextValueD.getHeight());
		XIVLayout.pDialogATextValueD.setSize(410 - propertyNameWidth, XIVLayout.pDialogATextValueD.getHeight());
		this.objectProperties = objectProperties;
		this.noFields = objectProperties.length;
		// This must run before getJPanelAllCC, which calls equals on every value and would fail on
		// a null one.
		fixProperties();
		// The async flag and mirror must be set before initialize(), because building the panel
		// and creating the combo both read them.
		this.isAsyncMirrorProperties = isSpecialAsyncMirrorProperties;
		if (selectedMirror != null)
			this.selectedMirror = selectedMirror;
		jLabelName = new JLabel[noFields+(replaceStatusWithIcon?1:0)];
		if (replaceStatusWithIcon)	{
			jLabelImageValue = new JLabel[noFields];
			// Rows are counted at 21 px each, including the title row when icons are used. In
			// description mode the description row counts as 61 instead of 21.
			dynamicHeight += (1+noFields) * 21;
			setTitle("Test");
		} else { 
			if (withDescription) {
				jTextFieldValue = new JTextField[noFields - 1];
				dynamicHeight += (noFields - 1) * 21 + 61;
			} else {
				jTextFieldValue = new JTextField[noFields];
				dynamicHeight += noFields * 21;
			}
		}
		// Adds 8 px for each row plus one. For example, 4 plain properties give 4*21 + (4+1)*8 =
		// 124.
		dynamicHeight += (noFields+1+(replaceStatusWithIcon?1:0)) * 8;
		initialize();
	}

	/**
	 * Expects every row to have at least two entries, since index 1 is read without a check.
	 */
	private void fixProperties() {
		if (objectProperties == null)
			return;
		for (int i = 0; i < objectProperties.length; i++)
			if (objectProperties[i][1] == null)
				objectProperties[i][1] = "";
	}

	private void initialize() {
		this.setContentPane(getJPanelAllCC());
		this.addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameActivated(InternalFrameEvent e) {
				XIVPortal.getPortalPanel().reDarkIfNeeded();
			}
		});
		configureHotKeys();
	}

	private void configureHotKeys() {
		// That will catch only 'Enter' keys pressing
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel()) {
			private static final long serialVersionUID = 11L;

			@Override
			public void actionPerformed(ActionEvent evt) {
				// Enter closes at once and skips the interval check that the OK button runs.
				doClose();
			}
		};
	}

	/**
	 * The arrays and the panel are already built in the constructor from its own flag, so calling
	 * this afterwards does not change the rows shown.
	 */
	public void setReplaceStatusWithIcon(boolean replaceStatusWithIcon) {
		this.replaceStatusWithIcon = replaceStatusWithIcon;
	}

	protected ButtonsBar getJPanelButtons() {
		if (jPanelButtons == null) {
			jPanelButtons = new ButtonsBar(1);
			jPanelButtons.addButton(getJButtonOK());
		}
		return jPanelButtons;
	}

	private JButton getJButtonOK() {
		if (jButtonOK == null) {
			// bfm comes from the superclass. The button starts selected.
			jButtonOK = new XIVDialogButton(bfm);
			jButtonOK.setText("OK");
			jButtonOK.setSelected(true);
			jButtonOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// An interval change is sent only for async mirror properties whose mirror is
					// not under a mirrored consistency group, and only for users allowed
					// storage-admin actions.
					boolean isAsyncAndNotUnderMirroredCG = isAsyncMirrorProperties && !MirrorUtils.isMirrorVolUnderMirroredCG(selectedMirror);
					if (isAsyncAndNotUnderMirroredCG && UserCategories.allowActionsForStorageAdmin()) {
						int selectedIndex = getIntervalCombo().getSelectedIndex();
						if (selectedIndex != originalIntervalIndex) {
							// The seconds and the formatted text are worked out here, on the event
							// thread, from the combo's display string, and the background task
							// captures them.
							final int selectedIntervalInSeconds = ScheduleUtil.getInterval4DisplayInSeconds((String) getIntervalCombo().getSelectedItem());
							final String formattedNewInterval = ScheduleUtil.getIntervalAsTime(selectedIntervalInSeconds, true);
							Runnable task = new Runnable() {

								@Override
								public void run() {
									ScheduleUtil.changeInterval(XIVPropertyWindow.this, selectedMirror, selectedIntervalInSeconds, formattedNewInterval, true);									
								}
							};	
							// Returns only after the change attempt has ended, so doClose below
							// runs after it whether it worked or failed.
							blockWhileDoingInBackground(task);
						}
					}
					doClose();
				}
			});
			jButtonOK.addKeyListener(keyAdapter);
		}
		return jButtonOK;
	}

	/**
	 * Runs the task in a SwingWorker and keeps the caller here until done() has stored a non-null
	 * result in error[0]. That result is "OK" on success or the exception message on failure.
	 */
	private static void blockWhileDoingInBackground(final Runnable task) {
		// A one-slot array lets the anonymous classes write the result. Its runtime type is
		// String[], which fits the String that doInBackground returns.
		final Object[] error = new String[1];
		SwingWorker<Object,Void> sw = new SwingWorker<Object,Void>() {
			@Override
			protected String doInBackground() throws Exception {
				try {
					task.run();
					return "OK";
				} catch (Exception e) {
					log.error("failed to change interval " + e);
					// never return null, the caller waits for a non-null result
					return String.valueOf(e.getMessage());
				}
			};
			
			@Override
			protected void done() {
				try {
					// done() runs on the event dispatch thread once doInBackground returns.
					Object err = get();
					error[0] = err;
				} catch (InterruptedException e) {
					log.error("interrupted while getting change-schedule error", e);
				} catch (ExecutionException e) {
					log.error("could not execute while getting change-schedule error", e);
				}				
			}
		};
		 
		sw.execute();
		// The condition becomes true only when done() has stored a result.
		LayersManager.getInstance().pumpGuiEventsUntilConditionMet(new XIVCondition() {
			public boolean isConditionMet() {
				return error[0] != null;
			}
		});
	}

	/**
	 * Built once and cached. It adds components in this order: the icon-mode title label, then a
	 * name label and a value for each row, then the description label and area. Arrays sized in
	 * the constructor must already exist.
	 */
	protected JPanel getJPanelAllCC() {
		if (jPanelAllCC == null) {
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);
			if (replaceStatusWithIcon) {
				// The title row spans the name and value widths together.
				jLabelName[noFields] = StorageUtil.getLabel(title, new Dimension(XIVLayout.pTextNameWidth + XIVLayout.pTextValueWidth, 21));
				jPanelAllCC.add(jLabelName[noFields], null);
			}
			// In description mode the last row is left out here and built below.
			for (int i = 0; i < noFields - (withDescription?1:0); i++) {
				jLabelName[i] = StorageUtil.getLabel(objectProperties[i][0] + ":", XIVLayout.pDialogTextNameD);
				jLabelName[i].setToolTipText(objectProperties[i][0]);
				jPanelAllCC.add(jLabelName[i], null);
				if (replaceStatusWithIcon) {
					// Only an exact "yes" shows the tableV icon. Anything else, including a null
					// value turned into "", shows tableX.
					jLabelImageValue[i] = new JLabel((objectProperties[i][1].equals("yes")) ? XIVImages.tableV : XIVImages.tableX);
					XIVLayout.setComponentSize(jLabelImageValue[i], XIVLayout.pDialogTextValueD); 
					jPanelAllCC.add(jLabelImageValue[i], null);
				} else if (isAsyncMirrorProperties && objectProperties[i][0].equals(Constants.SnapsTablesColumns.INTERVAL.getColumnName())){
					Mirror mirror = selectedMirror;
					Vector<String> possibleIntervals = MirrorUtils.getPossibleIntervals(mirror);
					getIntervalCombo().setModel(new DefaultComboBoxModel<String>(possibleIntervals));
					originalIntervalIndex = MirrorUtils.getSelectedIntervalIndex(mirror, possibleIntervals);
					getIntervalCombo().setSelectedIndex(originalIntervalIndex);
					// In the WEST slot of a BorderLayout the combo keeps its preferred width
					// instead of stretching across the value column.
					JPanel intervalPanel = new JPanel(new BorderLayout()); 
					intervalPanel.setOpaque(false);
					XIVLayout.setComponentSize(intervalPanel, XIVLayout.pDialogTextValueD);
					intervalPanel.add(getIntervalCombo(), BorderLayout.WEST);
					jPanelAllCC.add(intervalPanel, null);
				} else { 
					jTextFieldValue[i] = StorageUtil.getSelectableTextField(objectProperties[i][1], XIVLayout.pDialogTextValueD);
					jTextFieldValue[i].addKeyListener(keyAdapter);
					// The text is read before clipping, so when clipping shortens it the full text
					// can go in the tooltip.
					String originalText = jTextFieldValue[i].getText();
					// The limit is the description value width minus twice the field's left inset.
					setClippedTextIfPossible(jTextFieldValue[i], XIVLayout.pDialogATextValueD.width - 2 * jTextFieldValue[i].getInsets().left); 
					if (!originalText.equals(jTextFieldValue[i].getText())) 
						jTextFieldValue[i].setToolTipText(originalText);
					// Dims "Not Applicable" values and fields whose text is "None".
					if (objectProperties[i][1].equals("Not Applicable") || originalText.equals("None"))
						jTextFieldValue[i].setForeground(XIVImages.popupDisabledFG);
					jPanelAllCC.add(jTextFieldValue[i], null);
				}
			}
			if (withDescription) {
				// The description label is aligned to the top with 3 px of padding, so it lines up
				// with the first line of the scrolling text.
				jLabelName[noFields-1] = StorageUtil.getLabel(objectProperties[noFields-1][0] + ":", XIVLayout.pDialogTextANameD);
				jLabelName[noFields-1].setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
				jLabelName[noFields-1].setVerticalAlignment(SwingConstants.TOP); 
				jPanelAllCC.add(jLabelName[noFields-1], null);
				jPanelAllCC.add(getJDescriptionScrollPane(objectProperties[noFields-1][1]), null);
			}
		}
		return jPanelAllCC;
	}

	/**
	 * This method initializes jDescriptionScrollPane
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJDescriptionScrollPane(String value) {
		// Cached, so the value passed in is used only on the first call.
		if (jDescriptionScrollPane == null) {
			jDescriptionScrollPane = new JScrollPane();
			XIVLayout.setComponentSize(jDescriptionScrollPane, XIVLayout.pDialogATextValueD);
			jDescriptionScrollPane.setBorder(null);
			jDescriptionScrollPane.setOpaque(false);
			jDescriptionScrollPane.getViewport().setOpaque(false);
			jDescriptionScrollPane.setViewportView(getJDescriptionArea(value));
		}
		return jDescriptionScrollPane;
	}

	/**
	 * This method initializes jDescriptionValue
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getJDescriptionArea(String value) {
		if (jDescriptionValue == null) {
			// Sets the rendering hints from XIVImages before the normal painting.
			jDescriptionValue = new JTextArea() {
				private static final long serialVersionUID = 11L;

				public void paintComponent(Graphics g) {
					Graphics2D g2d = (Graphics2D)g;
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g);
				}
			};
			jDescriptionValue.setUI(new XIVTextAreaUI());
			jDescriptionValue.setFont(XIVImages.dialogFontMiddle);
			jDescriptionValue.setText(value);
			jDescriptionValue.setEditable(false);
			jDescriptionValue.setLineWrap(true);
			jDescriptionValue.setWrapStyleWord(true);
			// Putting the caret at 0 makes the scroll pane open at the start of the text.
			jDescriptionValue.setCaretPosition(0);
		}
		return jDescriptionValue;
	}

	protected JComponent getFirstFocusedComponent() {
		return null;
	}

	/**
	 * Starts from the width of "..." and adds one character's width at a time, stopping at the
	 * first character that goes over the limit. That character and all after it are replaced by
	 * "...". With a limit of 100, "..." 12 px wide and 10 px characters, 8 characters reach 92,
	 * the ninth would make 102, and the field shows the first 8 characters plus "...".
	 */
	protected void setClippedTextIfPossible(JTextField jText, int maxTextWidth) {
		// Null or empty fields are left as they are.
		if ( (jText == null) || (jText.getText().equals("")) )
			return;
		FontMetrics fm = jText.getFontMetrics(jText.getFont());
		String text = jText.getText();
		int textWidth = SwingUtilities.computeStringWidth(fm, text);
		String clipString = "...";
		if (textWidth > maxTextWidth) {
			int totalWidth = SwingUtilities.computeStringWidth(fm, clipString);
			int nChars = 0;
			for (nChars = 0; nChars < text.length(); nChars++) {
				totalWidth += fm.charWidth(text.charAt(nChars));
				if (totalWidth > maxTextWidth) {
					break;
				}
			}
			jText.setText(text.substring(0, nChars) + clipString);
		}
	}

	/**
	 * Created once. The enabled state is fixed here from the async flag, the mirror and the user
	 * category when the combo is first built.
	 */
	public XIVComboBox getIntervalCombo() {
		if (jComboIntervals == null) {
			jComboIntervals = new XIVComboBox();
			jComboIntervals.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// While the popup is open, Escape goes to the combo, so it does not also close
					// the dialog.
					if (jComboIntervals.isPopupVisible())
						return;

					keyAdapter.keyPressed(e);
				}
			});
			boolean isAsyncAndNotUnderMirroredCG = isAsyncMirrorProperties && !MirrorUtils.isMirrorVolUnderMirroredCG(selectedMirror);
			// The user test here is XIV user or storage admin, which differs from the
			// allowActionsForStorageAdmin check on OK.
			boolean isEnabled = isAsyncAndNotUnderMirroredCG && 
				(UserCategories.isXIVUser() || UserCategories.isStorageAdminUser());
			jComboIntervals.setEnabled(isEnabled);
			if (!isEnabled)
				ViewUtils.setDisabledDialogComponentLookAndFeel(jComboIntervals);
		}
		return jComboIntervals;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		SpinnerNumberModel model = (SpinnerNumberModel)((JSpinner)e.getSource()).getModel();
		int value = model.getNumber().intValue();
		boolean increase = (value > lastSpinnerValue); 
		lastSpinnerValue = value;
		int currSelectedIndex = getIntervalCombo().getSelectedIndex();
		int newSelectedIndex; 
		if (increase) {
			newSelectedIndex = (currSelectedIndex + 1 == getIntervalCombo().getItemCount()) ? currSelectedIndex: currSelectedIndex + 1;
		} else {
			newSelectedIndex = (currSelectedIndex == 0) ? currSelectedIndex: currSelectedIndex - 1 ;
		}
		getIntervalCombo().setSelectedIndex(newSelectedIndex);
	}
}
