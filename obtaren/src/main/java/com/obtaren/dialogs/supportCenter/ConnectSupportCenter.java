package com.obtaren.dialogs.supportCenter;

import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * This class represents the connect Support Center.
 * XIV machines support connection via Support Center. User must use this dialog to define the connection details.
 * Here we command the system to start connecting to Support Center.
 */
public class ConnectSupportCenter
		extends XIVDialogFrame
{
	/**
	 * Don't change this value to any other value unless
	 * you are ready to implements logic for values inconsistency
	 */
	private static final long serialVersionUID = 11L;

	// Initialize the logger.
	private static final Logger log = Logger.getLogger(ConnectSupportCenter.class);
	// Keyword for a timeout value of never.
	private static final String TIMEOUT_NEVER = "Never";
	// Command parameter for timeouts
	private static final String TIMEOUT_PREFIX = "0:";
	// GUI Components
	private JPanel jPanelAllCC = null;
	private ButtonsBar jPanelButtons = null;
	private JButton jButtonConnect = null;
	private JButton jButtonCancel = null;
	private JLabel jLabelConnectSCTimeout = null;
	private JTextField jTextConnectSCTimeout = null;
	private JLabel jLabelConnectSCIdle = null;
	private JTextField jTextConnectSCIdle = null;
	private JLabel jLabelConnectSCPassword = null;
	private JTextField jTextConnectSCPassword = null;

	// is password supported for current version. Password is supported from version 10.2.2 and up
	private boolean isPasswordSupported = XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2_2);

	/**
	 * The default constructor, which passes the dialog title and size to the super constructor.
	 */
	public ConnectSupportCenter()
	{
		// Pass the size of the dialog to the super constructor.
		// If Support Center is with password the height is bigger.
		super(
				"Connect Support Center",
				XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2_2) ? 3 : 2
		);
		// Runs after super() so the field initialisers above, including isPasswordSupported, are
		// already set when the panel is built.
		initialize();
	}

	/**
	 * This method initializes the main panel.
	 */
	private void initialize()
	{
		setContentPane(getJPanelAllCC());

		configureHotKeys();
	}

	/**
	 * Configure the Enter and Escape buttons to cause the click of the default button.
	 */
	private void configureHotKeys()
	{
		// Enter acts on whichever button is selected: Cancel closes, Connect runs only after
		// validation passes. If neither is selected, Enter does nothing.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel())
		{
			/**
			 * Serial ID.
			 * Don't change this value to any other value unless
			 * you are ready to implements logic for values inconsistency
			 */
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt)
			{
				if (jButtonCancel.isSelected())
				{
					doClose();
				}
				else if (jButtonConnect.isSelected() && checkValidity())
				{
					doConnect();
				}
			}
		};

		// Escape always closes the dialog without running any command.
		new XIVKeyAction("Esc", KeyEvent.VK_ESCAPE, 0, true, getContentPanel())
		{
			/**
			 * Serial ID.
			 * Don't change this value to any other value unless
			 * you are ready to implements logic for values inconsistency
			 */
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt)
			{
				doClose();
			}
		};
	}

	/**
	 * This method initializes the panel containing all buttons.
	 * 
	 */
	protected ButtonsBar getJPanelButtons()
	{
		if (jPanelButtons == null)
		{
			jPanelButtons = new ButtonsBar(2);
			jPanelButtons.addButton(getJButtonConnect());
			jPanelButtons.addButton(getJButtonCancel());
		}
		return jPanelButtons;
	}

	/**
	 * This method initializes jButtonCancel.
	 * 
	 */
	private JButton getJButtonCancel()
	{
		if (jButtonCancel == null)
		{
			jButtonCancel = new XIVDialogButton(bfm);
			jButtonCancel.setText("Cancel");
			jButtonCancel.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					doClose();
				}
			});
			// Only Cancel gets the cleaner listener; the text fields get the keeper, which keeps
			// Connect as the button Enter acts on while typing.
			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
		}
		return jButtonCancel;
	}

	/**
	 * This method initializes jButtonConnect
	 * 
	 */
	private JButton getJButtonConnect()
	{
		if (jButtonConnect == null)
		{
			jButtonConnect = new XIVDialogButton(bfm);
			jButtonConnect.setText("Connect");
			// Connect is the default button, so it is the one Enter triggers from the text fields.
			setDefaultButton(jButtonConnect);
			jButtonConnect.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					if (checkValidity())
					{
						doConnect();
					}
				}
			});
		}
		return jButtonConnect;
	}

	/**
	 * This method initializes jPanelAllCC
	 * 
	 */
	protected JPanel getJPanelAllCC()
	{
		if (jPanelAllCC == null)
		{
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);

			jLabelConnectSCTimeout = StorageUtil.getLabel("Session Timeout:", XIVLayout.dialogText);
			jLabelConnectSCIdle = StorageUtil.getLabel("Idle Timeout:", XIVLayout.dialogText);
			jLabelConnectSCPassword = StorageUtil.getLabel("Connection Password:", XIVLayout.dialogText);
			jPanelAllCC.add(jLabelConnectSCTimeout, null);
			jPanelAllCC.add(getJTextConnectSCTimeout(), null);
			jPanelAllCC.add(jLabelConnectSCIdle, null);
			jPanelAllCC.add(getJTextConnectSCIdle(), null);
			// show password only for Versions 10.2.2  and up.
			if (isPasswordSupported)
			{
				jPanelAllCC.add(jLabelConnectSCPassword, null);
				jPanelAllCC.add(getJTextConnectSCPassword(), null);
			}
		}
		return jPanelAllCC;
	}

	/**
	 * Verifies the validity of Support Center fields:
	 * If session timeout or idle timeout is "never" or a number - is valid.
	 * Connection password must be either empty or a valid password.
	 * @return true, if the Support Center fields are valid. False otherwise.
	 * The relevant field is marked in that case.
	 */
	private boolean checkValidity()
	{
		JComponent invalidField = null;
		String msg;

		// A timeout is accepted as a number or as "Never" in any letter case, after trimming. An
		// empty field matches neither, so it is rejected unless isValidNumber accepts an empty
		// string.
		if (
				!StorageFunctions.isValidNumber(jTextConnectSCTimeout.getText().trim()) &&
						!(jTextConnectSCTimeout.getText().trim().toLowerCase().equals(TIMEOUT_NEVER.toLowerCase()))
				)
		{
			msg = XIVProperties.getInstance().getMessageProperty("SUPPORT_CENTER_TIMEOUT_INVALID");
			invalidField = jTextConnectSCTimeout;
		}
		else if (
				!StorageFunctions.isValidNumber(jTextConnectSCIdle.getText().trim()) &&
						!(jTextConnectSCIdle.getText().trim().toLowerCase().equals(TIMEOUT_NEVER.toLowerCase()))
				)
		{
			msg = XIVProperties.getInstance().getMessageProperty("SUPPORT_CENTER_IDLE_INVALID");
			invalidField = jTextConnectSCIdle;
		}
		else if (isPasswordSupported && jTextConnectSCPassword.getText().length() > 0 &&
				!StorageFunctions.isValidPassword(jTextConnectSCPassword.getText()))
		{
			// The "6" and "12" fill the password length range into the message text.
			msg = XIVProperties.getInstance().getMessageProperty("SUPPORT_CENTER_PASS_INVALID", "6", "12");
			invalidField = jTextConnectSCPassword;
		}
		else
		{
			return true;
		}

		// Only the first invalid field is reported and marked; later fields are not checked until
		// it is corrected.
		MessageDialogs.showMessage(msg, "Connect Support Center", false);
		markInvalidField(invalidField);
		return false;
	}

	/**
	 * Attempts to connects the Support Center with the relevant parameters.
	 */
	private void doConnect()
	{
		log.debug("Going to connect Support Center");
		// Lowercasing makes "NEVER" and "never" both match the keyword. A number is unaffected,
		// e.g. " 30 " becomes "30".
		String timeout = jTextConnectSCTimeout.getText().toLowerCase().trim();
		String idle = jTextConnectSCIdle.getText().toLowerCase().trim();
		// create a command to connect to a Support Center
		String fullCommand = "support_center_connect ";
		// support center timeout
		if (!Util.isEmpty(timeout) && !timeout.equals(TIMEOUT_NEVER.toLowerCase()))
		{
			fullCommand += " timeout=" + TIMEOUT_PREFIX + timeout;
		}
		// support center idle
		if (!Util.isEmpty(idle) && !idle.equals(TIMEOUT_NEVER.toLowerCase()))
		{
			fullCommand += " idle_timeout=" + TIMEOUT_PREFIX + idle;
		}
		// connection password
		if (isPasswordSupported && !Util.isEmpty(jTextConnectSCPassword.getText()))
		{
			// The password is quoted so that spaces or special characters stay one argument, and
			// it is sent untrimmed, matching the validation.
			fullCommand += " password=" + StorageUtil.addQuoteToName(jTextConnectSCPassword.getText());
		}

		// The dialog closes only on success. On failure it stays open with the user's input
		// intact.
		if (StorageFunctions.runSetCommand(
				this,
				"support_center_define ",
				fullCommand,
				"OPERATION_FAILED",
				"Failed",
				false
		))
		{
			// inform the user about the success
			MessageDialogs.showMessage(
					"Command executed successfully.",
					"Connect Support Center",
					2,
					true
			);
			// close the dialog
			doClose();
		}
	}

	/**
	 * This method initializes jTextConnectSCTimeout
	 * 
	 */
	private JTextField getJTextConnectSCTimeout()
	{
		if (jTextConnectSCTimeout == null)
		{
			jTextConnectSCTimeout = new JTextField(TIMEOUT_NEVER);
			XIVLayout.setComponentSize(jTextConnectSCTimeout, XIVLayout.dialogField);
			jTextConnectSCTimeout.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextConnectSCTimeout;
	}

	/**
	 * This method initializes jTextConnectSCIdle
	 * 
	 */
	private JTextField getJTextConnectSCIdle()
	{
		if (jTextConnectSCIdle == null)
		{
			jTextConnectSCIdle = new JTextField(TIMEOUT_NEVER);
			XIVLayout.setComponentSize(jTextConnectSCIdle, XIVLayout.dialogField);
			jTextConnectSCIdle.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextConnectSCIdle;
	}

	/**
	 * This method initializes jTextConnectSCPassword
	 * 
	 */
	private JTextField getJTextConnectSCPassword()
	{
		if (jTextConnectSCPassword == null)
		{
			jTextConnectSCPassword = new JPasswordField();
			XIVLayout.setComponentSize(jTextConnectSCPassword, XIVLayout.dialogField);
			jTextConnectSCPassword.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextConnectSCPassword;
	}

	/**
	 * Returns the object that should get the focus as soon as the dialog is shown.
	 * 
	 * @return The object that should get the focus as soon as the dialog is shown.
	 */
	protected JComponent getFirstFocusedComponent()
	{
		return jTextConnectSCTimeout;
	}

}
