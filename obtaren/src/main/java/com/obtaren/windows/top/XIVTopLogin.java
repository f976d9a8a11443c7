package com.obtaren.windows.top;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.ButtonsFocusManager;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.state.XIVState;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class XIVTopLogin extends XIVDialogFrame {
	private static final long serialVersionUID = 11L;

	private final int DIALOG_WIDTH = 532;

	private final int DATA_HEIGHT = 80;

	private static XIVTopLogin instance = null;

	private javax.swing.JButton btnOK = null;
	private javax.swing.JButton btnCancel = null;
	private javax.swing.JButton defaultButton = null;

	private ButtonsBar jPanelButtons = null;

	private javax.swing.JTextField txtUsername = null;
	private javax.swing.JPasswordField txtPassword = null;
	private boolean capsLockOn = false; // status of CAPS lock
	private String errorText = "";

	private boolean firstPassKeyPressedSinceFocus = false; // Used when not on Windows/Mac OS
															// (see later)
	private javax.swing.JPanel jPanelContent = null;
	private static boolean isDuringLogin = false;
	private static boolean wasLoginConfirmed = false;

	private JLabel callerUserLabel; // set only if it is relevant

	/**
	 * Single shared dialog, created lazily; the static login flags are shared by every caller.
	 */
	public static XIVTopLogin getInstance() {
		if (instance == null) {
			instance = new XIVTopLogin();
		}
		return instance;
	}

	private XIVTopLogin() {
		super("XIV TOP Login", JInternalFrame.DISPOSE_ON_CLOSE);
		addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameClosing(InternalFrameEvent e) {
				closeLoginDialog();
			}
		});

		setContentPane(getJPanelAllCC());
	}

	private javax.swing.JTextField getJTextUserName() {
		if (txtUsername == null) {
			txtUsername = new javax.swing.JTextField();

			XIVLayout.setComponentSize(txtUsername, XIVLayout.dialogField);
			txtUsername.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					txtUsername.selectAll();
				}
			});
			txtUsername.addFocusListener(defaultButtonSelectionKeeper);
			txtUsername.addKeyListener(kl);
		}
		return txtUsername;
	}

	private javax.swing.JPasswordField getJTextPassword() {
		if (txtPassword == null) {
			txtPassword = new javax.swing.JPasswordField();

			XIVLayout.setComponentSize(txtPassword, XIVLayout.dialogField);
			txtPassword.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					txtPassword.selectAll();
				}
			});
			txtPassword.addFocusListener(new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
					defaultButtonSelectionKeeper.focusGained(e);
					if (Constants.isWindowsOS || Constants.isMacOS) {
						// Windows and Mac OS can query the lock state directly, so it is read on
						// focus instead of being tracked from keys.
						capsLockOn = getToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
						jPanelContent.repaint();
					}
				}

				@Override
				public void focusLost(FocusEvent e) {
					// Leaving the password field hides the warning and restarts the key-based CAPS
					// tracking for the next focus.
					capsLockOn = false;
					firstPassKeyPressedSinceFocus = false;
					jPanelContent.repaint();
				}
			});
			txtPassword.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					// Elsewhere the lock state is inferred from typed letters: a lower-case letter
					// with SHIFT held, or an upper-case one without it, means CAPS is on.
					if (!Constants.isWindowsOS && !Constants.isMacOS) {
						// this section is needed only if not on Windows/Mac OS
						if (e.getKeyCode() == KeyEvent.VK_CAPS_LOCK && firstPassKeyPressedSinceFocus) {
							// user switched the Caps Lock mode. This code might change it immediately to wrong
							// value - if it is not the first time the CAPS LOCK key is pressed
							capsLockOn = !capsLockOn;
						} else if (String.valueOf(e.getKeyChar()).matches("\\w")) { // alpha-numeric and _ keys
							// SHIFT + letter = UPPER.
							// letter without SHIFT = lower
							if ((String.valueOf(e.getKeyChar()).toLowerCase()
								.equals(String.valueOf(e.getKeyChar())) && e.isShiftDown()) /* lower case and shift is down */

								||

								(String.valueOf(e.getKeyChar()).toUpperCase()
									.equals(String.valueOf(e.getKeyChar())) && !e.isShiftDown()) /* upper case and shift is up */) {
								// Digits and '_' match \w and are equal in both cases, so they
								// would look upper case; they are skipped here.
								if (!StorageFunctions.isValidNumber(String.valueOf(e.getKeyChar()))) {
									// it is upper case character
									capsLockOn = true;
									// Only after CAPS has been inferred does a later CAPS LOCK
									// press toggle the flag, since the starting state is unknown
									// until then.
									firstPassKeyPressedSinceFocus = true;
								}
							}
						}
					} else {
						// Windows or MAC OS
						capsLockOn = getToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
					}
					jPanelContent.repaint();
				}
			});
			txtPassword.addKeyListener(kl);
		}
		return txtPassword;
	}

	private javax.swing.JButton getJButtonOK() {
		if (btnOK == null) {
			btnOK = new XIVDialogButton(bfm);
			btnOK.setText("OK");
			btnOK.addActionListener(new buttonsListener());
			btnOK.setSelected(true);
			// OK is the default button; the keeper and cleaner listeners toggle its selected flag
			// as focus moves.
			defaultButton = btnOK;
			btnOK.addKeyListener(kl);
		}
		return btnOK;
	}

	private javax.swing.JButton getJButtonCancel() {
		if (btnCancel == null) {
			btnCancel = new XIVDialogButton(bfm);
			btnCancel.setText("Cancel");
			btnCancel.addActionListener(new buttonsListener());
			btnCancel.addKeyListener(kl);
			// Focus on Cancel clears OK's selected flag so ENTER there cancels.
			btnCancel.addFocusListener(defaultButtonSelectionCleaner);
		}
		return btnCancel;
	}

	/**
	 * Set up and show the login dialog for the given user, showing the given error message
	 * (if not null).
	 * 
	 * @param userName
	 *            User to use within the dialog window
	 * @param componentToShowAtCenter
	 *            Component to show the dialog above, or null if should be in screen's center
	 */
	public boolean initAndShowLogin(String userName, String errorMsg, JLabel userLabel,
		Component componentToShowAtCenter) {
		// Both static flags are reset on every show; wasLoginConfirmed stays false unless OK or
		// ENTER passes checkValidity.
		isDuringLogin = true;
		wasLoginConfirmed = false;

		callerUserLabel = userLabel; // if needed to show the data later, according to the USER

		if (errorMsg != null) {
			this.errorText = errorMsg;
		} else {
			this.errorText = "";
		}

		// Assumes userName is not null; a null name throws before the dialog is shown. Leading and
		// trailing spaces are dropped before display.
		getJTextUserName().setText(userName.trim());

		// We would like to focus on the password, if user is given
		if (!userName.trim().equals("")) {
			// Focus goes to the password only when a user name is already filled in; with an empty
			// name the frame's default focus handling applies, since getFirstFocusedComponent
			// returns null.
			getJTextPassword().requestFocus();
		}
		// The password is always cleared, so a reopened dialog never shows the previous attempt.
		getJTextPassword().setText("");

		setResizable(false);
		setLocationRelativeTo(componentToShowAtCenter);
		// The return value below is read right after setVisible, so it reflects confirmLogin only
		// if setVisible blocks until the dialog closes.
		setVisible(true);

		return wasLoginConfirmed;
	}

	private boolean checkValidity() {
		String msg = null;
		// Checks run in a fixed order and only the first failing rule sets the message; the
		// demo-mode name is rejected before the empty and length checks.
		if (getJTextUserName().getText().trim().equalsIgnoreCase(Constants.MODES[2])) {
			msg = "Demo mode is not supported in XIVTop";
		} else if (Util.isEmpty(getJTextUserName().getText().trim())) {
			msg = XIVProperties.getInstance().getMessageProperty("TOP_USER_NAME_EMPTY");
		} else if (!StorageFunctions.isUsernameValid(getJTextUserName().getText().trim())) {
			msg =
				XIVProperties.getInstance().getMessageProperty(
					"TOP_USER_TOO_LONG",
					"63");
		} else if (getJTextPassword().getPassword().length == 0) {
			// An empty password gets the same wording as a rejected login, so it is not singled
			// out.
			msg = "Invalid user or password";
		} else {
			return true;
		}

		if (msg != null) {
			errorText = msg;
			// Repaints so paintComponent draws the new errorText; it is hidden while CAPS lock is
			// shown.
			getJPanelAllCC().repaint();
		}

		return false;
	}

	/**
	 * Set up the dialog according to user given, assuming no error message is needed
	 * 
	 * @param userName
	 *            User to use within the dialog window
	 */
	public boolean initAndShowLogin(String userName, JLabel userLabel, Component componentToShowAtCenter) {
		return initAndShowLogin(userName, null, userLabel, componentToShowAtCenter);
	}

	/**
	 * A listener that listens to the buttons on the dialog
	 */
	private class buttonsListener implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {

			// Any source other than OK, that is Cancel, falls through to close the dialog without
			// confirming.
			if (e.getSource().equals(getJButtonOK())) {
				if (!checkValidity()) {
					// On a failed check the dialog stays open so the user can correct the input.
					return;
				}

				confirmLogin();
			}

			closeLoginDialog();
		}
	}

	public static boolean isDuringLogin() {
		return isDuringLogin;
	}

	private void confirmLogin() {
		// The trimmed user name is stored as last_user_top and persisted right away, before the
		// password is taken.
		XIVProperties.getInstance().setProperty("last_user_top", getJTextUserName().getText().trim());
		XIVProperties.getInstance().store();

		// The password is copied into a String in shared state before the label update and before
		// the confirmed flag is set.
		XIVState.s_userTopPass = new String(getJTextPassword().getPassword());

		updateCallerUsernameLabel();
		this.wasLoginConfirmed = true;
	}

	/**
	 * Close the login dialog
	 */
	private void closeLoginDialog() {
		// Cleared before hiding, so isDuringLogin() is already false for code that runs when the
		// dialog closes.
		isDuringLogin = false;
		setVisible(false);
	}

	/**
	 * Update the JLabel (in part from the caller panel) that dictates the current selected
	 * username
	 */
	private void updateCallerUsernameLabel() {
		if (callerUserLabel != null) {
			callerUserLabel.setText(getJTextUserName().getText().trim());
		}
	}

	@Override
	protected javax.swing.JPanel getJPanelAllCC() {

		if (jPanelContent == null) {

			jPanelContent = new javax.swing.JPanel() {
				private static final long serialVersionUID = 11L;

				@Override
				public void paintComponent(Graphics g) {
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasT);

					super.paintComponent(g2d);
					// CAPS warning takes priority over any error text; both are drawn at the same
					// spot, x = 532 - 272 = 260, y = 80 - 17 = 63.
					if (capsLockOn || !errorText.trim().equals("")) {
						// either CAPS is on or there is an error for the user
						g2d.setColor(Color.red);

						g2d.setFont(XIVImages.dialogFontMsgItalic);

						g2d.drawString(
							(capsLockOn ? "CAPS LOCK is Active" : errorText),
							DIALOG_WIDTH - 272,
							DATA_HEIGHT - 17);
					}
				}
			};
			jPanelContent.setOpaque(false);

			JLabel lblUser = StorageUtil.getLabel("User:", XIVLayout.dialogText, true);
			JLabel lblPassword = StorageUtil.getLabel("Password:", XIVLayout.dialogText, true);

			jPanelContent.add(lblUser, null);
			jPanelContent.add(getJTextUserName(), null);
			jPanelContent.add(lblPassword, null);
			jPanelContent.add(getJTextPassword(), null);
		}
		return jPanelContent;
	}

	@Override
	protected ButtonsBar getJPanelButtons() {

		if (jPanelButtons == null) {
			jPanelButtons = new ButtonsBar(2);

			jPanelButtons.addButton(getJButtonOK());
			jPanelButtons.addButton(getJButtonCancel());
		}

		return jPanelButtons;
	}

	@Override
	protected JComponent getFirstFocusedComponent() {

		return null;
	}

	KeyListener kl = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent e) {
			// ENTER activates the selected button, ESCAPE closes the dialog
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				// ENTER acts on whichever button is marked selected rather than the focused one;
				// OK is selected unless Cancel holds the focus.
				if (getJButtonOK().isSelected()) {
					if (!checkValidity()) {
						return;
					}
					confirmLogin();
				}
				// ENTER with Cancel selected closes without confirming.
				closeLoginDialog();
			} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				closeLoginDialog();
			}
		}
	};

	// Focus manager shared by the dialog buttons
	protected ButtonsFocusManager bfm = new ButtonsFocusManager();

	// Sets the SELECTED flag of the default button ON when the focus is gained elsewhere
	protected FocusListener defaultButtonSelectionKeeper = new FocusAdapter() {
		@Override
		public void focusGained(FocusEvent e) {
			if (defaultButton != null) {
				defaultButton.setSelected(true);
			}
		}
	};

	// Sets the SELECTED flag of the default button OFF when the focus is inside another
	// button
	protected FocusListener defaultButtonSelectionCleaner = new FocusAdapter() {
		@Override
		public void focusGained(FocusEvent e) {
			if (defaultButton != null) {
				defaultButton.setSelected(false);
			}
		}
	};

}
