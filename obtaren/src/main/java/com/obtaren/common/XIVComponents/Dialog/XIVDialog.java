/*
 * Shows an internal-frame dialog with an icon, a wrapped read-only message and, for most values of
 * dialogMode, one input control (check box, text field, password field, combo box or list) above a
 * bar of OK/Cancel-style buttons. The constructor stores its arguments and then builds the content
 * lazily through a chain of getters, each creating its component on first call, so those fields
 * must be set before initialize runs. Results go back through the shared XIVDialogParm: doOK
 * checks the input for the current mode and writes the return values into parm, doCancel clears
 * the return string, and both end in doClose. Key and focus listeners set the flags capsLockOn,
 * renameOldEqualNew and pmrInvalid, which the interactive panel's paintComponent reads to draw a
 * red warning line under the control.
 */
package com.obtaren.common.XIVComponents.Dialog;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.List.XIVListString;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.dialogs.Security.ChangePassword;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.log4j.Logger;

public class XIVDialog extends XIVDialogFrame
{
	/**
	 * Five digits, a separator (period, comma, hyphen or underscore), three letters or digits, a
	 * separator, then three digits; for example "87656,999,724" matches, while "8765,999,724"
	 * fails on the first group; only mode 13 tests against it.
	 */
	public static final String PMR_PATTERN = "\\d{5}[.,\\-_][a-zA-Z0-9]{3}[.,\\-_]\\d{3}";

	/**
	 * Added to the requested text width when a textSize is passed, so a 400-pixel-wide text gives
	 * a 690-pixel-wide frame.
	 */
	private static final int GAPS_BESIDES_TEXT = 290;	// horizontal space besides the message text
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(XIVDialog.class);

	// controls
	private JPanel jPanelAllCC = null;
	private JButton jButtonOK = null;
	private JButton jButtonCancel = null;
	private JButton jButtonChange = null;
	private String title = null;
	private String message = null;
	/**
	 * True only when a newline appears after the first character, since indexOf must be greater
	 * than 0; it selects the longer text-field insets and the smaller combo panel.
	 */
	private boolean longMessage = false;
	private int iconIndex;
	private int dialogMode;
	private XIVDialogParm parm;
	private JButton jIcon = null;
	private JTextArea jTextArea = null;	// for the message
	private JPanel jPanelData = null;
	private JPanel jPanelInteractive = null; // for additional controls
	private JTextField jTextField = null;
	private JPasswordField jPasswordField = null;
	private JComboBox jComboField = null;
	private JScrollPane jScrollPane = null; // for the JList
	private JList jListField = null;
	private JCheckBox jCheckField = null;
	/**
	 * Used only off Windows and Mac: it becomes true once a typed letter has revealed the Caps
	 * Lock state, and only after that does pressing Caps Lock toggle capsLockOn.
	 */
	private boolean firstPassKeyPressedSinceFocus = false;
	private String tipCheckBoxText = "Don't show tips";
	/**
	 * Shared Esc handler attached to buttons, fields, the check box and the list; it goes through
	 * doCancel, so the parm's return string is cleared as well as the dialog closed.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter()
	{
		public void keyPressed(KeyEvent e)
		{
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			{
				doCancel();
			}
		}
	};
	/**
	 * Set by the password field's key and focus listeners and read when the interactive panel
	 * paints its warning.
	 */
	private boolean capsLockOn = false;
	/**
	 * Kept by checkNewOldName for modes 3 and 7; a repaint happens only when its value changes.
	 */
	private boolean renameOldEqualNew = false; // no difference between old and new name
	/**
	 * Kept by checkNewOldName for mode 13; an empty field counts as valid.
	 */
	private boolean pmrInvalid = false;

	/**
	 * @param dialogMode
	 *            = {ERROR,WARNING,INFORMATION,INPUT,PASSWORD,-,COMBO,-,LIST}
	 */
	public XIVDialog(String title, String message, int iconIndex, int dialogMode, XIVDialogParm parm)
	{
		// Passes a null textSize, so the default layout sizes from XIVLayout are kept.
		this(title, message, iconIndex, dialogMode, parm, null);
	}

	/**
	 * @param dialogMode
	 *            = {ERROR,WARNING,INFORMATION,INPUT,PASSWORD,-,COMBO,-,LIST}
	 */
	public XIVDialog(String title, String message, int iconIndex, int dialogMode, XIVDialogParm parm, final Dimension textSize)
	{
		super(title, XIVLayout.alertDataWidth, XIVLayout.alertIconHeight + 2, 11, 2);
		this.title = title;
		this.message = message;
		// The message must not be null, since indexOf is called on it directly.
		this.longMessage = message.indexOf("\n") > 0;
		this.iconIndex = iconIndex;
		this.dialogMode = dialogMode;
		this.parm = parm;
		// Must come after the field assignments above, because every component getter reads
		// dialogMode, parm or message.
		initialize();

		// With an explicit size, the text area gets exactly that size, the data panel gets the
		// same width and 30 pixels more than its preferred height, and the frame takes the text
		// height and the text width plus GAPS_BESIDES_TEXT.
		if (textSize != null)
		{
			XIVLayout.setComponentSize(getJTextArea(), new Dimension(((int) textSize.getWidth()), (int) textSize.getHeight()));
			XIVLayout.setComponentSize(getJPanelData(), new Dimension(((int) textSize.getWidth()),
					((int) getJPanelData().getPreferredSize().getHeight()) + 30));
			setSize(new Dimension((int) (textSize.getWidth() + GAPS_BESIDES_TEXT), (int) textSize.getHeight()));
		}
	}

	/**
	 * This method is invoked by the constructor. It performs some basic initialization.
	 */
	private void initialize()
	{
		setContentPane(getJPanelAllCC());
		// Activation refreshes the portal darkening, and any exception there is swallowed so
		// activation still completes; closing the frame is routed to doCancel, so it counts as a
		// cancel.
		addInternalFrameListener(new InternalFrameAdapter()
		{

			public void internalFrameActivated(InternalFrameEvent e)
			{
				// refresh the darkening of the portal if needed
				try
				{
					XIVPortal.getPortalPanel().reDarkIfNeeded();
				}
				catch (Exception dex)
				{
					// ignore
				}

			}

			/*
			 * @see javax.swing.event.InternalFrameAdapter#internalFrameClosing(javax.swing.event.InternalFrameEvent)
			 */
			public void internalFrameClosing(InternalFrameEvent e)
			{
				doCancel();
			}
		});

		configureHotKeys();
		// Runs after the content pane is built, so the mode 3/13 text field or the mode 7 combo
		// already exists; it sets the rename and PMR flags from the prefilled text before the user
		// types.
		checkNewOldName();
	}

	/**
	 * Configures the hotkeys applicable to the whole dialog.
	 */
	private void configureHotKeys()
	{
		/**
		 * any dialog: close/clean current components
		 */
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel())
		{
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt)
			{
				handleHotKeys(KeyEvent.VK_ENTER);
			}
		};

		/*
		 * attach Esc to close the dialog
		 */
		if (!(isModeWithData()) && dialogMode != 12) // otherwise esc is handled in propper fields
		{
			new XIVKeyAction("Esc", KeyEvent.VK_ESCAPE, 0, true, getContentPanel())
			{
				private static final long serialVersionUID = 11L;

				public void actionPerformed(ActionEvent evt)
				{
					doClose();
				}
			};
		}
	}

	/**
	 * Return the JPanel for the OK/Cancel buttons.
	 */
	protected ButtonsBar getJPanelButtons()
	{
		if (jPanelButtons == null)
		{
			// Modes below 3 and mode 13 get a single OK button, mode 4 gets OK, Cancel and Change,
			// and every other mode gets OK and Cancel, with Cancel placed first in mode 10.
			if (dialogMode < 3 || dialogMode == 13)
			{
				jPanelButtons = new ButtonsBar(1); // OK only
				jPanelButtons.add(getJButtonOK(), null, 1);
			}
			else if (dialogMode == 4)
			{
				jPanelButtons = new ButtonsBar(3); // OK, Cancel, Change
				jPanelButtons.addButton(getJButtonOK());
				jPanelButtons.addButton(getJButtonCancel());
				jPanelButtons.addButton(getJButtonChange());
			}
			else
			{
				jPanelButtons = new ButtonsBar(2); // OK, Cancel
				if (dialogMode == 10)
				// in this mode Cancel comes before OK
				{
					jPanelButtons.addButton(getJButtonCancel());
					jPanelButtons.addButton(getJButtonOK());
				}
				else
				{
					jPanelButtons.addButton(getJButtonOK());
					jPanelButtons.addButton(getJButtonCancel());
				}
			}
		}
		return jPanelButtons;
	}

	private JButton getJButtonCancel()
	{
		if (jButtonCancel == null)
		{
			jButtonCancel = new XIVDialogButton(bfm); // undecorated
			// Mode 12 labels this button "Restart" and does not attach the Esc handler to it.
			jButtonCancel.setText(dialogMode == 12 ? "Restart" : "Cancel");
			jButtonCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					doCancel();
				}
			});
			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
			if (dialogMode != 12)
			{
				jButtonCancel.addKeyListener(keyAdapter);
			}
		}
		return jButtonCancel;
	}

	private void doCancel()
	{
		// A null return string is how callers can tell a cancel from a confirm; parm itself may be
		// null here, unlike in most branches of doOK.
		if (parm != null)
		{
			parm.setReturnString(null);
		}
		doClose();
	}

	private void doOK()
	{
		// In the validating modes this stays false until every check passes; an early return
		// leaves the dialog open with the failing field marked.
		boolean closeThisDialog = false;

		// Mode 4: the return string is set to an empty string before the check, and the return
		// boolean becomes true only when checkPassword accepts the typed characters.
		if (dialogMode == 4)
		{
			parm.setReturnString("");
			if (!StorageFunctions.checkPassword(jPasswordField.getPassword()))
			{
				markInvalidField(jPasswordField);
				return;
			}
			parm.setReturnBoolean(true);
		}
		else if (dialogMode == 11)
		{
			parm.setReturnString("");
			if (!StorageFunctions.isValidPassword(new String(jPasswordField.getPassword()))) // if no good characters or pass length
			{
				MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("PASSWORD_INVALID",
						"" + XIVState.getCurrentSystem().getMinPassLength(), "" + XIVState.getCurrentSystem().getMaxPassLength()), title,
						false);
			}
			else if (!XIVState.s_userPass.equals(new String(jPasswordField.getPassword()))) // if it differs from the login password
			{
				MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("LOGIN_PASSWORD_CONFIRMATION_INVALID"), title,
						false);
			}
			else
			{
				closeThisDialog = true;
			}

			if (!closeThisDialog)
			{
				markInvalidField(jPasswordField);
				return;
			}
			parm.setReturnBoolean(true);
		}
		else if (dialogMode == 3)
		{
			if (StorageFunctions.isNameTooLong(jTextField.getText().trim(), parm.getMaxLength()))
			{
				MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("NAME_TOO_LONG", "" + parm.getMaxLength()),
						title, false);
			}
			else if (Util.isEmpty(jTextField.getText().trim()))
			{
				if (title.trim().equals("Add Cluster"))
				{
					MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("CLUSTER_EMPTY"), title, false);
				}
				else
				{
					MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("NAME_EMPTY"), title, false);
				}
			}
			else if (!StorageFunctions.isValidName(jTextField.getText().trim()))
			{
				MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("NAME_INVALID"), title, false);
			}
			else if (parm.getObjectType() != null
					&& ObjectsManager.getInstance().getObjectByName(parm.getObjectType(), jTextField.getText().trim()) != null)
			{
				MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("NAME_EXIST"), title, false);
			}
			else if (parm.getObjectType() == null && parm.getRefTable() != null && parm.getTableColumn2() < 0
					&& !StorageFunctions.checkUniqueIdentifier(parm.getRefTable(), jTextField.getText().trim(), parm.getTableColumn()))
			{
				MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("NAME_EXIST"), title, false);
			}
			else if (parm.getObjectType() == null && parm.getRefTable() != null && parm.getTableColumn2() >= 0
					&& !StorageFunctions.checkUniqueDoubleIdentifier(parm.getRefTable(), jTextField.getText().trim(),
							parm.getTableColumn(), parm.getString2(), parm.getTableColumn2()))
			{
				MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("NAME_EXIST"), title, false);
			}
			else
			{
				parm.setReturnString(jTextField.getText().trim());
				closeThisDialog = true;
			}

			if (!closeThisDialog)
			{

				markInvalidField(jTextField);
				return;
			}

		}
		else if (dialogMode == 13)
		{
			// Mode 13 returns the trimmed text whether or not pmrInvalid is set; the PMR pattern
			// only drives the painted warning.
			parm.setReturnString(jTextField.getText().trim());
		}
		else if (dialogMode == 5 || dialogMode == 6)
		{
			// Modes 5 and 6 return both the selected index and the selected item's text.
			parm.setReturnInt(jComboField.getSelectedIndex());
			parm.setReturnString(jComboField.getSelectedItem().toString());
		}
		else if (dialogMode == 7)
		{
			// Mode 7 reads the editor rather than the selection, so typed text that is not in the
			// list is returned as well.
			parm.setReturnString(jComboField.getEditor().getItem().toString());
		}
		else if (dialogMode == 8)
		{
			parm.setReturnObjects(jListField.getSelectedValues());
		}
		else if (dialogMode == 1 || dialogMode == 2)
		{
			// Modes 1 and 2 return only the check box state; the dialog itself always closes on
			// OK.
			parm.setReturnChecked(jCheckField.isSelected());
		}
		else
		{
			// The fallback for modes with no input control reports a plain confirmation; parm may
			// be null here and is checked first.
			try
			{
				if (parm != null)
				{
					parm.setReturnBoolean(true);
				}
			}
			catch (Exception ex)
			{

			}
		}
		doClose();
	}

	private void changePassword()
	{
		// Opens the separate change-password dialog next to this one, then puts the keyboard focus
		// back in the password field.
		ChangePassword newPasswordDialog = new ChangePassword(null, false);
		newPasswordDialog.setLocationRelativeTo(this);
		newPasswordDialog.setVisible(true);
		jPasswordField.requestFocus();
	}

	/**
	 * Return the OK button.
	 */
	private JButton getJButtonOK()
	{
		if (jButtonOK == null)
		{
			jButtonOK = new XIVDialogButton(bfm); // undecorated
			jButtonOK.setText(dialogMode == 12 ? "Continue" : "OK");
			// Modes below 9 start with OK selected and registered as the default button;
			// handleHotKeys reads that selection when Enter is pressed.
			if (dialogMode < 9)
			{
				jButtonOK.setSelected(true);
				defaultButton = jButtonOK;
			}
			jButtonOK.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					doOK();
				}
			});
			if (dialogMode != 12)
			{
				jButtonOK.addKeyListener(keyAdapter);
			}
		}
		return jButtonOK;
	}

	/*
	 * Button for Change password dialog. This button will call the dialog that will allow password change
	 */
	private JButton getJButtonChange()
	{
		if (jButtonChange == null)
		{
			jButtonChange = new XIVDialogButton(bfm); // undecorated
			jButtonChange.setText("Change");
			jButtonChange.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					changePassword();
				}
			});
			jButtonChange.addFocusListener(defaultButtonSelectionCleaner);
			jButtonChange.addKeyListener(keyAdapter);
		}
		return jButtonChange;
	}

	/**
	 * Return "All data" panel.
	 */
	protected JPanel getJPanelAllCC()
	{
		if (jPanelAllCC == null)
		{
			jPanelAllCC = new JPanel(StorageUtil.getFlowLayout());
			jPanelAllCC.setOpaque(false);
			jPanelAllCC.add(getJIcon(), null);
			jPanelAllCC.add(getJPanelData(), null);
		}
		return jPanelAllCC;
	}

	/**
	 * Return the Icon button.
	 */
	private JButton getJIcon()
	{
		if (jIcon == null)
		{
			jIcon = new JButton();
			jIcon.setMargin(XIVLayout.rButtonInsets);
			XIVLayout.setComponentSize(jIcon, XIVLayout.alertIconD);
			jIcon.setBorder(null);
			jIcon.setContentAreaFilled(false);
			jIcon.setFocusPainted(false);
			// The icon is not focusable, so tab traversal skips it.
			jIcon.setFocusable(false);
			jIcon.setHorizontalAlignment(SwingConstants.LEFT);
			// Falls back to the single generic alert icon when the first entry of the icon array
			// is null; otherwise iconIndex must be a valid index into alertIcons.
			jIcon.setIcon(XIVImages.alertIcons[0] == null ? XIVImages.alertIcon : XIVImages.alertIcons[iconIndex]);
		}
		return jIcon;
	}

	/**
	 * Return the Message area.
	 */
	private JTextArea getJTextArea()
	{
		if (jTextArea == null)
		{
			jTextArea = new JTextArea()
			{
				private static final long serialVersionUID = 11L;

				public void paintComponent(Graphics g)
				{
					// Applies the shared text rendering hints before the normal painting, so the
					// message is drawn with them.
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g2d);
				}
			};
			jTextArea.setText(message);
			// Data modes size the message by mode through getDataSize; plain message modes use the
			// full alert message size.
			XIVLayout.setComponentSize(jTextArea, isModeWithData() ? getDataSize() : XIVLayout.alertMessageD);
			jTextArea.setOpaque(false);
			jTextArea.setDisabledTextColor(XIVImages.alertText);
			jTextArea.setLineWrap(true);
			jTextArea.setWrapStyleWord(true);
			// Left enabled but not editable, so the text stays in its normal color and cannot be
			// changed.
			jTextArea.setEnabled(true);
			jTextArea.setEditable(false);
			jTextArea.addKeyListener(new KeyAdapter()
			{
				/*
				 * @see java.awt.event.KeyAdapter#keyPressed(java.awt.event.KeyEvent)
				 */
				public void keyPressed(KeyEvent e)
				{
				}
			});

			jTextArea.setOpaque(false);
			jTextArea.setMargin(isModeWithData() ? getDataMargin() : XIVLayout.alertTextAreaInsets);
			// Modes 1 and 2 get a smaller font, with a separate message font on Linux or Unix;
			// every other mode uses the big dialog font.
			jTextArea
					.setFont(dialogMode != 1 && dialogMode != 2 ? XIVImages.dialogFontBig : !Constants.isLinuxOrUnixOS ? XIVImages.dialogFontSmall
							: XIVImages.dialogFontMsg);
			if (isModeWithData())
			{
				jTextArea.addFocusListener(defaultButtonSelectionKeeper);
			}
		}
		return jTextArea;
	}

	private boolean isModeWithData()
	{
		// True for modes 1 to 8, 11 and 13, which all carry an input control; modes 9, 10, 12 and
		// 0 show only the message and buttons.
		return (dialogMode > 0 && dialogMode < 9) || dialogMode == 11 || dialogMode == 13;
	}

	/*
	 * Get the required Data size for text area as indicated in dialog mode.
	 */
	private Dimension getDataSize()
	{
		// Modes 1 and 2 share the check-box text size, mode 8 gets the taller list size, and every
		// other data mode gets the small size.
		switch (dialogMode)
		{
			case (1):
				return (XIVLayout.alertMessageCheckT);
			case (2):
				return (XIVLayout.alertMessageCheckT);
			case (8):
				return (XIVLayout.alertMessageDListT);
			default:
				return (XIVLayout.alertMessageDSmall);
		}
	}

	/*
	 * Get the required Data margin for text area as indicated in dialog mode.
	 */
	private Insets getDataMargin()
	{
		// Mode 8 uses list insets; the default branch picks the long-text insets when the message
		// has an inner newline.
		switch (dialogMode)
		{
			case (1):
				return (XIVLayout.alertTextAreaInsets);
			case (2):
				return (XIVLayout.alertTextAreaInsets);
			case (8):
				return (XIVLayout.alertTextListInsets);
			default:
				return (longMessage ? XIVLayout.alertLongTextFieldInsets : XIVLayout.alertTextFieldInsets);
		}
	}

	/**
	 * Return the Data panel
	 */
	private JPanel getJPanelData()
	{
		if (jPanelData == null)
		{
			jPanelData = new JPanel();
			jPanelData.setLayout(new BorderLayout());
			jPanelData.setOpaque(false);
			jPanelData.setFocusable(false);
			XIVLayout.setComponentSize(jPanelData, XIVLayout.alertMessageD);
			// The message sits in the north of the data panel and the input control in the south,
			// so the control always appears below the text.
			jPanelData.add(getJTextArea(), BorderLayout.NORTH);
			if (isModeWithData())
			{
				jPanelData.add(getJPanelInteractive(), BorderLayout.SOUTH);
			}
		}
		return jPanelData;
	}

	/**
	 * Return the Interactive (text field) panel The control gets laid out according to dialogMode
	 */
	private JPanel getJPanelInteractive()
	{
		if (jPanelInteractive == null)
		{
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setHgap(30);
			flowLayout.setVgap(0);
			jPanelInteractive = new JPanel(flowLayout)
			{
				private static final long serialVersionUID = 11L;

				public void paintComponent(Graphics g)
				{
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g2d);

					// The three warnings belong to disjoint mode sets (4/11, 3/7 and 13), so at
					// most one is drawn, at the same spot below the control.
					if ((dialogMode == 4 || dialogMode == 11) && capsLockOn)
					{
						g2d.setColor(Color.red);
						g2d.setFont(XIVImages.dialogFontMsgItalic);
						g2d.drawString("CAPS LOCK is Active", 29, 42);
					}
					else
					{
						if ((dialogMode == 3 || dialogMode == 7) && renameOldEqualNew)
						{
							g2d.setColor(Color.red);
							g2d.setFont(XIVImages.dialogFontMsgItalic);
							g2d.drawString("New Name is equal to Current Name", 29, 42);
						}
						else if (dialogMode == 13 && pmrInvalid)
						{
							g2d.setColor(Color.red);
							g2d.setFont(XIVImages.dialogFontMsgItalic);
							g2d.drawString("Invalid PMR. Example for valid PMR: 87656,999,724", 29, 42);
						}
					}
				}
			};
			jPanelInteractive.setOpaque(false);
			// Starts at the small size; the check box, long-message combo and list modes replace
			// it below with their own sizes.
			XIVLayout.setComponentSize(jPanelInteractive, XIVLayout.alertMessageDSmall);
			// Modes 1 to 8, 11 and 13 each add exactly one control; the default case adds none.
			switch (dialogMode)
			{
				case 1:
				case 2:
					jPanelInteractive.add(getJCheckField(), null);
					XIVLayout.setComponentSize(jPanelInteractive, XIVLayout.alertMessageCheckF);
					break;

				case 3:
				case 13:
					jPanelInteractive.add(getJTextField(), null);
					break;

				case 4:
				case 11:
					jPanelInteractive.add(getJPasswordField(), null);
					break;

				case 5:
				case 6:
				case 7:
					jPanelInteractive.add(getJComboField(), null);
					if (longMessage)
					{
						XIVLayout.setComponentSize(jPanelInteractive, XIVLayout.alertMessageDSmaller);
					}
					break;

				case 8:
					jPanelInteractive.add(getJScrollPane(), null);
					XIVLayout.setComponentSize(jPanelInteractive, XIVLayout.alertMessageDListF);
					break;

				default:
					break;
			}
		}
		return jPanelInteractive;
	}

	private JTextField getJTextField()
	{
		if (jTextField == null)
		{
			jTextField = new JTextField();

			jTextField.addKeyListener(new KeyListener()
			{
				/*
				 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
				 */
				public void keyTyped(KeyEvent e)
				{
					// if the width of the field is more than parm length stop adding letters
					if ((dialogMode == 3)
							&& jTextField.getText().length() > (parm.getMaxLength() - 1)
							&& (StorageUtil.isKeyCharVisible(e.getKeyChar())))
					{
						// the char is consumed
						e.consume();
					}
				}

				/*
				 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
				 */
				public void keyReleased(KeyEvent e)
				{

					// Re-checks on every key release, so the warning tracks the text as it is
					// edited.
					checkNewOldName();
				}

				/*
				 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
				 */
				public void keyPressed(KeyEvent e)
				{
					keyAdapter.keyPressed(e); // for Esc logic
				}
			});

			if (isModeWithData())
			{
				jTextField.addFocusListener(defaultButtonSelectionKeeper);
			}
			XIVLayout.setComponentSize(jTextField, XIVLayout.alertFieldD);
			// Prefilled from parm's return string and fully selected, so the first keystroke
			// replaces the old value.
			jTextField.setText(parm.getReturnString());
			jTextField.selectAll();
		}
		return jTextField;
	}

	/**
	 * if old name is equal to new name then a suitable warning will be displayed in interactive panel
	 */
	private void checkNewOldName()
	{
		if (dialogMode == 3 || dialogMode == 7)
		{
			boolean newStateForRename = false;
			if (parm != null)
			{
				// Mode 3 reads the text field and mode 7 reads the combo editor; both are trimmed,
				// so "abc " equals "abc".
				String currentText = dialogMode == 3 ? jTextField.getText().trim() : jComboField.getEditor()
						.getItem().toString().trim();
				// A comparable text, when set, takes precedence over the return string as the
				// value the new name is compared against.
				if (parm.getComparableText() != null)
				{
					// used for rename PMR
					if (currentText.equals(parm.getComparableText()))
					{
						newStateForRename = true;
					}
				}
				else
				{
					if (currentText.equals(parm.getReturnString()))
					{
						newStateForRename = true;
					}
				}
			}
			// Repaints only when the flag actually changes, to avoid repainting on every key.
			if (renameOldEqualNew != newStateForRename)
			{ // have to update banner
				renameOldEqualNew = newStateForRename;
				jPanelInteractive.repaint();
			}
		}
		else if (dialogMode == 13)
		{
			String currentText = jTextField.getText().trim();
			// An empty field counts as valid; "87656.999.724" is valid, while "87656-99-724" sets
			// the flag because the middle group has only two characters.
			if (currentText.length() == 0 || currentText.matches(PMR_PATTERN))
			{
				pmrInvalid = false;
			}
			else
			{
				pmrInvalid = true;
			}
		}
	}

	private JPasswordField getJPasswordField()
	{
		if (jPasswordField == null)
		{
			jPasswordField = new JPasswordField();
			XIVLayout.setComponentSize(jPasswordField, XIVLayout.alertFieldD);
			jPasswordField.setFont(XIVImages.dialogFieldFont);
			// Each typed character is echoed as '#'.
			jPasswordField.setEchoChar('#');
			jPasswordField.addKeyListener(new KeyAdapter()
			{
				/*
				 * @see java.awt.event.KeyAdapter#keyPressed(java.awt.event.KeyEvent)
				 */
				public void keyPressed(KeyEvent e)
				{
					// Windows and Mac can query the locking key directly; other systems infer it
					// from the keys typed.
					if (Constants.isWindowsOS || Constants.isMacOS)
					{
						capsLockOn = getToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
					}
					else
					{
						// Under linux we can determine Caps Lock only in case
						// when first keystroke has Caps On or Off
						if (e.getKeyCode() == KeyEvent.VK_CAPS_LOCK && firstPassKeyPressedSinceFocus)
						{
							// once the state is known, each Caps Lock press toggles it
							capsLockOn = (capsLockOn ? false : true);

						}
						else if (String.valueOf(e.getKeyChar()).matches("\\w")) // if word character
						{
							// we can't tell if caps lock is active until we have the first key detected
							// if (letter is lowercase && shift is pressed) || (letter is Uppercase && shift is not pressed)
							// => caps lock is active, provided the character is not a number
							boolean isShiftLowPressed = String.valueOf(e.getKeyChar()).toLowerCase().equals(String.valueOf(e.getKeyChar())) && e.isShiftDown();
							boolean isShiftUpNotPressed = String.valueOf(e.getKeyChar()).toUpperCase().equals(String.valueOf(e.getKeyChar())) && !e.isShiftDown();

							// Digits are excluded because their upper and lower case forms are the
							// same, which would otherwise wrongly report Caps Lock on.
							if ((isShiftLowPressed || isShiftUpNotPressed) && !StorageFunctions.isValidNumber(e.getKeyChar() + ""))
							{
								capsLockOn = true;
								firstPassKeyPressedSinceFocus = true;
							}
						}

					}
					// Repaints so the Caps Lock warning appears or disappears at once, then
					// forwards the key for Esc handling.
					jPanelInteractive.repaint();
					keyAdapter.keyPressed(e); // for Esc logic
				}
			});

			if (isModeWithData())
			{
				jPasswordField.addFocusListener(new FocusListener()
				{
					/*
					 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
					 */
					public void focusGained(FocusEvent e)
					{
						defaultButtonSelectionKeeper.focusGained(e);
						if (Constants.isWindowsOS || Constants.isMacOS)
						{
							// capsLockOn has to reflect the current state of the locking key
							capsLockOn = getToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
							jPanelAllCC.repaint();
						}
					}

					/*
					 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
					 */
					public void focusLost(FocusEvent e)
					{
						// reset the caps lock detection; it starts again on the next focus
						capsLockOn = false;
						// Losing focus clears both flags, so on other systems detection starts
						// over at the next focus.
						firstPassKeyPressedSinceFocus = false;
						jPanelAllCC.repaint();
					}
				});
			}
		}
		return jPasswordField;
	}

	/**
	 * Returns the combo box, created on first use according to dialogMode.
	 */
	public JComboBox getJComboField()
	{
		if (jComboField == null)
		{
			// Items come from parm's list; mode 7 is editable and prefilled with the return
			// string, while the other combo modes preselect parm's index.
			jComboField = new XIVComboBox(parm.getList());

			if (dialogMode == 7)
			{
				jComboField.setEditable(true);
				jComboField.getEditor().setItem(parm.getReturnString());
			}
			else
			{
				jComboField.setSelectedIndex(parm.getSelectedComboIndex());
			}

			// Called once at creation so a disabled preselected item already disables OK.
			updateOKButtonEnableState();

			// At most six rows show in the drop-down before it scrolls.
			jComboField.setMaximumRowCount(6);
			jComboField.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// In mode 6, choosing the first entry runs addNewMapToCombo instead of
					// updating the OK button.
					if (dialogMode == 6 && jComboField.getSelectedIndex() == 0)
					{
						StorageFunctions.addNewMapToCombo(jComboField, getContentPanel());
					}
					else
					{
						updateOKButtonEnableState();
					}

				}
			});
			jComboField.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					// While the popup is open, keys are left to the popup so Enter and Esc act on
					// the list rather than on the dialog.
					if (jComboField.isPopupVisible())
					{
						return;
					}
					handleHotKeys(e.getKeyCode());

				}
			});

			if (dialogMode == 7)
			{
				jComboField.getEditor().getEditorComponent().addKeyListener(new KeyAdapter()
				{
					/*
					 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
					 */
					public void keyReleased(KeyEvent e)
					{
						// if the width of the field is more than parm length stop adding letters
						if (((jComboField.getEditor().getItem().toString().length()) > (parm.getMaxLength() - 1))
								&& (StorageUtil.isKeyCharVisible(e.getKeyChar())))
						{
							// character will be consumed
							e.consume();
						}

						// Compares the edited text with the original name after each key release.
						checkNewOldName();
					}

					/*
					 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
					 */
					public void keyPressed(KeyEvent e)
					{
						if (jComboField.isPopupVisible())
						{
							return;
						}
						handleHotKeys(e.getKeyCode());
					}
				});
			}
			XIVLayout.setComponentSize(jComboField, XIVLayout.alertFieldD);

			if (isModeWithData())
			{
				jComboField.addFocusListener(defaultButtonSelectionKeeper);
			}
		}
		return jComboField;
	}

	/**
	 * if current selection is a XIVListString, the OK button takes its enabled state, and its tooltip when disabled
	 */
	private void updateOKButtonEnableState()
	{
		// Only mode 5 with an XIVListString selection changes the OK button: a disabled item
		// disables OK and shows that item's tooltip, an enabled one restores OK and clears the
		// tooltip.
		if (dialogMode == 5 && jComboField.getSelectedItem() instanceof XIVListString)
		{
			XIVListString listString = (XIVListString) jComboField.getSelectedItem();
			getJButtonOK().setEnabled(listString.isEnabled());
			getJButtonOK().setToolTipText(listString.isEnabled() ? null : listString.getTooltip());
		}
	}

	private void handleHotKeys(int code)
	{
		if (code == KeyEvent.VK_ENTER)
		{
			// Mode 13 confirms on Enter regardless of button selection.
			if (dialogMode == 13)
			{
				doOK();
			}
			else if (dialogMode < 3)
			{
				// In modes below 3, Enter with OK selected confirms through doOK, which records
				// the checkbox state.
				if (jButtonOK.isSelected())
				{
					doOK();
				}
			}
			else
			{
				// Cancel is tested first, so whichever button is marked selected decides the
				// outcome; with neither selected, Enter does nothing.
				if (jButtonCancel.isSelected())
				{
					doCancel();
				}
				else if (jButtonOK.isSelected())
				{
					doOK();
				}
			}
		}
		else if (code == KeyEvent.VK_ESCAPE)
		{
			// Esc always cancels, clearing the return string.
			doCancel();
		}
	}

	private JCheckBox getJCheckField()
	{
		if (jCheckField == null)
		{
			jCheckField = new JCheckBox()
			{
				private static final long serialVersionUID = 11L;

				public void paintComponent(Graphics g)
				{
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g2d);
					// The box has no text of its own; the label is drawn beside it from
					// tipCheckBoxText, red in mode 1 and black otherwise.
					g2d.setColor(dialogMode == 1 ? Color.red : Color.black);
					g2d.setFont(XIVImages.dialogFontMsgItalic);
					g2d.drawString(tipCheckBoxText, 23, 15);
				}
			};
			jCheckField.setOpaque(false);
			XIVLayout.setComponentSize(jCheckField, XIVLayout.alertCheckBoxFieldD);
			jCheckField.addKeyListener(keyAdapter); // for Esc logic
		}
		return jCheckField;
	}

	private JList getJListField()
	{
		if (jListField == null)
		{
			// Items come from parm's list and the preselected indices from parm's selected items;
			// the list is shown inside getJScrollPane.
			jListField = new JList(parm.getList());
			jListField.setBackground(Color.white);
			jListField.setSelectedIndices(parm.getSelectedItems());
			if (isModeWithData())
			{
				jListField.addFocusListener(defaultButtonSelectionKeeper);
			}
			jListField.addKeyListener(keyAdapter); // for Esc logic
		}
		return jListField;
	}

	private JScrollPane getJScrollPane()
	{
		if (jScrollPane == null)
		{
			jScrollPane = new JScrollPane(getJListField());
			XIVLayout.setComponentSize(jScrollPane, XIVLayout.alertListFieldD);
		}
		return jScrollPane;
	}

	// ===========================================================================================
	// overrides
	// ===========================================================================================

	/**
	 * Set the focused component. Usually we want to focus the first control except if the dialog contains no interactive
	 * controls
	 */
	protected JComponent getFirstFocusedComponent()
	{
		// Returns the fields themselves rather than calling their getters, so a control is
		// returned only if building the panels already created it; modes 9 and 10 focus Cancel,
		// and the rest return null.
		switch (dialogMode)
		{
			case 3:
			case 13:
				return jTextField;
			case 4:
			case 11:
				return jPasswordField;
			case 5:
			case 6:
			case 7:
				return jComboField;
			case 8:
				return jListField;
			case 9:
			case 10:
				return jButtonCancel;
			default:
				return null;
		}
	}

	/**
	 * Read each time the check box paints, so a new text shows on its next repaint.
	 */
	public void setTipCheckBoxText(String tipCheckBoxText)
	{
		this.tipCheckBoxText = tipCheckBoxText;
	}

	public static void main(String args[])
	{

	}

}
