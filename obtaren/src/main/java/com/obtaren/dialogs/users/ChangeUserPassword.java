package com.obtaren.dialogs.users;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ValidLengthFilter;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.common.util.XIVDocFilter;
import com.obtaren.state.XIVState;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

import org.apache.log4j.Logger;

/**
 * Class for displaying "change password" dialog 
 * This dialog is used to change the user password. 
 */
public class ChangeUserPassword extends XIVDialogFrame {
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(ChangeUserPassword.class);
	// Components
	private JPanel jPanelAllCC = null;
	private ButtonsBar jPanelButtons = null;
	private JButton jButtonUpdate = null;
	private JButton jButtonCancel = null;
	private JLabel jLabelUser = null;
	private JTextField jTextUser = null;
	private JLabel jLabelOld = null;
	private JPasswordField jTextOld = null;
	private JLabel jLabelNew = null;
	private JPasswordField jTextNew = null;
	private JLabel jLabelConfirm = null;
	private JPasswordField jTextConfirm = null;
	// Instance variables shared among listeners
	private String userName;
	/**
	 * Set when an admin changes another user's password. The dialog then shows the user name in
	 * place of the old-password field.
	 */
	boolean changeByAdmin; // alternate dialog layout when admin is changing user password
	private boolean capsLockOn = false; // True if Caps Lock key is on
	/**
	 * Only used off Windows and macOS, where Caps Lock is inferred from typed keys; it lets a
	 * later Caps Lock press toggle the inferred state.
	 */
	private boolean firstPassKeyPressedSinceFocus = false; // True if any pass key has been pressed

	/**
	 * Creates and initialize this dialog.
	 * @param userName name of user to change password for (target of operation)
	 * @param changeByAdmin run when admin is changing password of another user (rather than the user itself)
	 */
	public ChangeUserPassword(String userName, boolean changeByAdmin) {
		super("Change Password", 3);
		// Set before initialize(), because getJTextUser reads userName while the panel is built.
		this.userName = userName; // set before calling initialize()
		this.changeByAdmin = changeByAdmin;
		initialize();
	}

	/**
	 * Initialize the dialog.
	 */
	private void initialize() {
		this.setContentPane(getJPanelAllCC());

		// Configure hotkeys for this dialog
		configureHotKeys();
	}

	/**
	 * Configure hotkeys for this dialog.
	 */
	private void configureHotKeys() {
		@SuppressWarnings("unused")
		XIVKeyAction enterAction = new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, this.getContentPanel()) {
			private static final long serialVersionUID = 11L;

			@Override
			public void actionPerformed(ActionEvent evt) {
				// Cancel is checked first, so when focus is on Cancel, Enter closes the dialog
				// without validating.
				if (jButtonCancel.isSelected())
					doClose();
				else if (jButtonUpdate.isSelected()) {
					if (checkValidity())
						doUpdate();
				}
			}
		};

		@SuppressWarnings("unused")
		XIVKeyAction escAction = new XIVKeyAction("Esc", KeyEvent.VK_ESCAPE, 0, true, this.getContentPanel()) {
			private static final long serialVersionUID = 11L;

			@Override
			public void actionPerformed(ActionEvent evt) {
				doClose();
			}
		};
	}

	/**
	 * Returns the ButtonsBar panel containing Update and Cancel buttons.
	 * This method initializes jPanelButtons.
	 * @return javax.swing.JPanel
	 */
	@Override
	protected ButtonsBar getJPanelButtons() {
		if (jPanelButtons == null) {
			jPanelButtons = new ButtonsBar(2);
			jPanelButtons.addButton(getJButtonUpdate());
			jPanelButtons.addButton(getJButtonCancel());
		}
		return jPanelButtons;
	}

	/**
	 * Initializes the cancel button
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new XIVDialogButton(bfm);
			jButtonCancel.setText("Cancel");
			jButtonCancel.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					doClose();
				}
			});
			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
		}
		return jButtonCancel;
	}

	private JButton getJButtonUpdate() {
		if (jButtonUpdate == null) {
			jButtonUpdate = new XIVDialogButton(bfm);
			jButtonUpdate.setText("Update");
			setDefaultButton(jButtonUpdate);
			jButtonUpdate.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (checkValidity()) {
						doUpdate();
					}
				}
			});
		}
		return jButtonUpdate;
	}

	/**
	 * This is the default JPanel that is used for this dialog.
	 * This method initializes jPanelAllCC.
	 * @return javax.swing.JPanel
	 */
	@Override
	protected JPanel getJPanelAllCC() {
		if (jPanelAllCC == null) {
			jPanelAllCC = new JPanel(getContentLayout()) {
				private static final long serialVersionUID = 11L;
				@Override
				public void paintComponent(Graphics g) {
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasT);
					// The panel is painted first and the warning is drawn on top, so the
					// background cannot cover it.
					super.paintComponent(g2d);
					if (capsLockOn) {
						g2d.setColor(Color.red);
						g2d.setFont(XIVImages.dialogFontMsgItalic);
						// Fixed pixel position inside the content layout; it must be moved if the
						// rows or the dialog size change.
						g2d.drawString("CAPS LOCK is Active", 229, 101);
					}
				}
			};
			jPanelAllCC.setOpaque(false);

			jLabelUser = StorageUtil.getLabel("Name:", XIVLayout.dialogText);
			jLabelOld = StorageUtil.getLabel("Old Password:", XIVLayout.dialogText, true);
			// The allowed length range is read from the current system when the panel is built, so
			// the label shows that system's limits.
			jLabelNew = StorageUtil.getLabel("New Password: (" + XIVState.getCurrentSystem().getMinPassLength() + "-" 
						+ XIVState.getCurrentSystem().getMaxPassLength()	+ ")", XIVLayout.dialogText, true);
			jLabelConfirm = StorageUtil.getLabel("Retype New Password:", XIVLayout.dialogText, true);

			// The first row is either the read-only user name or the old password, never both;
			// checkValidity and getFirstFocusedComponent follow the same switch.
			if (changeByAdmin) {
				jPanelAllCC.add(jLabelUser, null);
				jPanelAllCC.add(getJTextUser(), null);
			} else {
				jPanelAllCC.add(jLabelOld, null);
				jPanelAllCC.add(getJTextOld(), null);
			}
			jPanelAllCC.add(jLabelNew, null);
			jPanelAllCC.add(getJTextNew(), null);
			jPanelAllCC.add(jLabelConfirm, null);
			jPanelAllCC.add(getJTextConfirm(), null);
		}
		return jPanelAllCC;
	}

	/**
	 * Return false if the data entered is not valid.
	 */
	private boolean checkValidity() {
		// Defaults to the new-password field; it is replaced only when the old password is the
		// field that fails.
		JComponent invalidField = jTextNew;
		String msg = null;

		// The old password is checked only when the user changes their own password. In that case
		// the old-password field was never created on the admin path.
		if (!changeByAdmin && !StorageFunctions.isValidPassword(new String(jTextOld.getPassword()))) {
			invalidField = jTextOld;
			msg = XIVProperties.getInstance().getMessageProperty("PASSWORD_INVALID", 
					     "" + XIVState.getCurrentSystem().getMinPassLength(), 
					     "" + XIVState.getCurrentSystem().getMaxPassLength());
		}
		else if (!changeByAdmin && !new String(jTextOld.getPassword()).equals(XIVState.s_userPass)) {
			invalidField = jTextOld;
			msg = XIVProperties.getInstance().getMessageProperty("PASSWORD_LOGIN_INVALID");
		}
		else if(!StorageFunctions.isValidPassword(new String(jTextNew.getPassword()))) {
			msg = XIVProperties.getInstance().getMessageProperty("PASSWORD_INVALID", 
						"" + XIVState.getCurrentSystem().getMinPassLength(), 
						"" + XIVState.getCurrentSystem().getMaxPassLength()); 
		}
		else if (!new String(jTextNew.getPassword()).equals(new String(jTextConfirm.getPassword()))) {
			msg = XIVProperties.getInstance().getMessageProperty("CONFIRM_PASSWORD_INVALID");
			// Both new-password fields are cleared on mismatch so the user types them again
			// together.
			jTextNew.setText("");
			jTextConfirm.setText("");
		}
		else {
			return true;
		}
		if (msg != null) {
			MessageDialogs.showMessage(msg, "Change Password", false);
		}
		// The failing field is marked even when no message is shown.
		markInvalidField(invalidField);
		return false;
	}

	private void doUpdate() {
		// Generate the command
		log.debug("Going to update user password for " + userName);
		String fullCommand = "user_update user=" + StorageUtil.addQuoteToName(userName) + " " +
				                    "password=" + StorageUtil.addQuoteToName(new String(jTextNew.getPassword())) + " " +
				                    "password_verify=" + StorageUtil.addQuoteToName(new String(jTextNew.getPassword()));

		// Run the update command
		XIVState.s_oldUserPassOfSelectedSystem = XIVState.s_userPass;
		// The dialog stays open on failure so the user can correct the input and retry.
		if (StorageFunctions.runSetCommand(this, "user_update ", fullCommand, "OPERATION_FAILED", "Failed", false)) {
			MessageDialogs.showMessage(XIVProperties.getInstance()
					.getMessageProperty("PASSWORD_CHANGED"),
					"Change Password", 2, false);
			doClose();
		}
	}

	private JTextField getJTextUser() {
		if (jTextUser == null) {
			jTextUser = new JTextField() {
				private static final long serialVersionUID = 11L;

				@Override
				public void paintComponent(Graphics g) {
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g);
				}
			};
			jTextUser.setEditable(false); // do not allow user modification
			ViewUtils.setDisabledDialogComponentLookAndFeel(jTextUser);
			XIVLayout.setComponentSize(jTextUser, XIVLayout.dialogField);
			jTextUser.setText(userName);
			jTextUser.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextUser;
	}

	/*
	 * Sets the document filter on a password text field
	 */
	private void setPasswordDocument(JPasswordField passwordField) {
		// The filter limits input to the system's maximum password length as the user types. The
		// minimum is checked only in checkValidity.
		XIVDocFilter lengthDocFilter = new XIVDocFilter(new ValidLengthFilter(XIVState.getCurrentSystem().getMaxPassLength()));
		((AbstractDocument)passwordField.getDocument()).setDocumentFilter(lengthDocFilter);
	}

	private JPasswordField getJTextOld() {
		if (jTextOld == null) {
			jTextOld = new JPasswordField();
			XIVLayout.setComponentSize(jTextOld, XIVLayout.dialogField);
			jTextOld.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					updateCapsLockStateForPassField(e.getKeyCode(), e.getKeyChar(), e.isShiftDown());
				}
			});
			setPasswordDocument(jTextOld);
			jTextOld.addFocusListener(passFieldFocusListener);
		}
		return jTextOld;
	}

	private JPasswordField getJTextNew() {
		if (jTextNew == null) {
			jTextNew = new JPasswordField();
			XIVLayout.setComponentSize(jTextNew, XIVLayout.dialogField);
			jTextNew.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					updateCapsLockStateForPassField(e.getKeyCode(), e.getKeyChar(), e.isShiftDown());
				}
			});
			setPasswordDocument(jTextNew);
			jTextNew.addFocusListener(passFieldFocusListener);
		}
		return jTextNew;
	}

	private JPasswordField getJTextConfirm() {
		if (jTextConfirm == null) {
			jTextConfirm = new JPasswordField();
			XIVLayout.setComponentSize(jTextConfirm, XIVLayout.dialogField);
			jTextConfirm.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					updateCapsLockStateForPassField(e.getKeyCode(), e.getKeyChar(), e.isShiftDown());
				}
			});
			setPasswordDocument(jTextConfirm);
			jTextConfirm.addFocusListener(passFieldFocusListener);
		}
		return jTextConfirm;
	}

	@Override
	protected JComponent getFirstFocusedComponent() {
		// Focus starts on the first editable password field of the chosen layout.
		return changeByAdmin ? jTextNew : jTextOld;
	}

	// Set up CAPS LOCK indicator in dialog (on Windows & Mac this uses the OS state)
	private FocusListener passFieldFocusListener = new FocusListener() {
		@Override
		public void focusGained(FocusEvent e) {
			// Keeps Update as the default button while a password field has focus.
			defaultButtonSelectionKeeper.focusGained(e);
			// Only Windows and macOS report the locking-key state here; other platforms rely on
			// inference from key presses.
			if (Constants.isWindowsOS || Constants.isMacOS) {
				capsLockOn = getToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
				jPanelAllCC.repaint();
			}
		}
		@Override
		public void focusLost(FocusEvent e) {
			// Leaving a field resets the inferred state, so the warning is hidden until a key in
			// the next field shows Caps Lock again.
			capsLockOn = false; // reset Caps Lock state
			firstPassKeyPressedSinceFocus = false;
			jPanelAllCC.repaint(); // remove CAPS LOCK message
		}
	};

	/*
	 * Handles key press to set CAPS LOCK state in dialog
	 */
	private void updateCapsLockStateForPassField(int keyCode, char keyChar, boolean isShiftDown) {
		if (!Constants.isWindowsOS && !Constants.isMacOS) {
			// Once a key has shown CAPS LOCK on, pressing CAPS LOCK toggles the tracked state
			if (keyCode == KeyEvent.VK_CAPS_LOCK && firstPassKeyPressedSinceFocus) {
				capsLockOn = !capsLockOn;
			// This case is for where the key is alphanumeric and does not match the shift case
			} else if (String.valueOf(keyChar).matches("\\w")
					&& (( String.valueOf(keyChar).toLowerCase().equals(String.valueOf(keyChar)) && isShiftDown )
							|| (String.valueOf(keyChar).toUpperCase().equals(String.valueOf(keyChar)) && !isShiftDown )
							) && !StorageFunctions.isValidNumber(String.valueOf(keyChar))) {
				capsLockOn = true; // if shift key pressed and it still doesn't match, CAPS LOCK must be on
				firstPassKeyPressedSinceFocus = true;
			}
		} else {
			capsLockOn = getToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK); // get state from OS
		}
		// The panel is repainted on every key so the warning appears or disappears at once.
		jPanelAllCC.repaint();
	}
}
