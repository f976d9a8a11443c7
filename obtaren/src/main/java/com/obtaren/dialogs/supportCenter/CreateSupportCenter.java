package com.obtaren.dialogs.supportCenter;

import com.obtaren.XIVImages;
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
import com.obtaren.common.util.ViewUtils;
import com.obtaren.manager.ObjectsManager;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * This class represents the Create/Update Support Center.
 * Create Support center allows the user to define a new support center on the current system,
 * or update details of an existing Support Center.
 * When Update is selected Support Center Name cannot be changed.
 */
public class CreateSupportCenter
		extends XIVDialogFrame
{
	/**
	 * Don't change this value to any other value unless
	 * you are ready to implements logic for values inconsistency
	 */
	private static final long serialVersionUID = 11L;

	// Initialize the logger.
	private static final Logger log = Logger.getLogger(CreateSupportCenter.class);

	// GUI Components
	private JPanel jPanelAllCC = null;
	private ButtonsBar jPanelButtons = null;
	private JButton jButtonCreate = null;
	private JButton jButtonCancel = null;
	private JLabel jLabelSupportCenterName = null;
	private JTextField jTextSupportCenterName = null;
	private JLabel jLabelSupportCenterAddress = null;
	private JTextField jTextSupportCenterAddress = null;
	private JLabel jLabelSupportCenterPort = null;
	private JTextField jTextSupportCenterPort = null;
	private JLabel jLabelSupportCenterPriority = null;
	private JTextField jTextSupportCenterPriority = null;

	// existing Support Center name. If null a new Support Center will be defined, otherwise an existing one will be updated.
	private String supportCenterName;
	private String supportCenterAddress;
	private int supportCenterPort;
	private int supportCenterPriority;

	/**
	 * The default constructor, used to define a new Support Center.
	 * Text fields are empty.
	 */
	public CreateSupportCenter()
	{
		// -1 marks "no value" for the port and priority and is replaced by defaults in the main
		// constructor. A null name means create mode.
		this(null, null, -1, -1);
	}

	/**
	 * This constructor is invoked when Support Center update is required.
	 * It passes the dialog title and size to the super constructor.
	 * @param name - the name of the Support Center to be updated
	 * @param address - the address of the Support Center to be updated.
	 * @param port - the port of the Support Center to be updated.
	 * @param priority - the priority of the Support Center to be updated.
	 */
	public CreateSupportCenter(String name, String address, int port, int priority)
	{
		// Pass the size of the dialog to the super constructor.
		super(
				"Create Support Center",
				4
		);

		// A non-null name puts the dialog in update mode: the name field becomes read-only, name
		// validation is skipped and the button reads "Update".
		supportCenterName = name;
		supportCenterAddress = address;
		// A port of -1 becomes the default 22 and a priority of -1 becomes 0, so a new Support
		// Center dialog shows "22" and "0" rather than empty fields.
		supportCenterPort = (port == -1 ? 22 : port);
		supportCenterPriority = (priority == -1 ? 0 : priority);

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
		// Enter acts on whichever button is selected: Cancel closes, Create/Update runs only after
		// validation passes.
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
				else if (jButtonCreate.isSelected() && checkValidity())
				{
					doCreate();
				}
			}
		};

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
			jPanelButtons.addButton(getJButtonCreate());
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
			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
		}
		return jButtonCancel;
	}

	/**
	 * This method initializes jButtonCreate
	 * 
	 */
	private JButton getJButtonCreate()
	{
		if (jButtonCreate == null)
		{
			jButtonCreate = new XIVDialogButton(bfm);
			// The same button serves both modes; only its label changes with the mode.
			jButtonCreate.setText((supportCenterName == null ? "Define" : "Update"));
			setDefaultButton(jButtonCreate);
			jButtonCreate.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					if (checkValidity())
					{
						doCreate();
					}
				}
			});
		}
		return jButtonCreate;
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
			// create Support Center name
			jLabelSupportCenterName = StorageUtil.getLabel("Name:", XIVLayout.dialogText, true);
			// create Support Center address
			jLabelSupportCenterAddress = StorageUtil.getLabel("Address:", XIVLayout.dialogText, true);
			// create Support Center port
			jLabelSupportCenterPort = StorageUtil.getLabel("Port:", XIVLayout.dialogText);
			// create Support Center priority
			jLabelSupportCenterPriority = StorageUtil.getLabel("Priority:", XIVLayout.dialogText);
			jPanelAllCC.add(jLabelSupportCenterName, null);
			jPanelAllCC.add(getJTextSupportCenterName(), null);
			jPanelAllCC.add(jLabelSupportCenterAddress, null);
			jPanelAllCC.add(getJTextSupportCenterAddress(), null);
			jPanelAllCC.add(jLabelSupportCenterPort, null);
			jPanelAllCC.add(getJTextSupportCenterPort(), null);
			jPanelAllCC.add(jLabelSupportCenterPriority, null);
			jPanelAllCC.add(getJTextSupportCenterPriority(), null);
		}
		return jPanelAllCC;
	}

	/**
	 * Verifies the validity of Support Center fields:
	 * 1)If creating, the Support Center name is not too long.
	 * 2)If creating, the user defined a value for Support Center name.
	 * 3)If creating, the Support Center name has valid characters.
	 * 4)If creating, the Support Center name is unique.
	 * 5)If Support Center address is a valid IP.
	 * 6)If Support Center port is a valid port.
	 * 7)If Support Center priority is a valid number.
	 * @return true if all the Support Center fields are valid. False otherwise. The
	 *         relevant field is marked in that case.
	 */
	private boolean checkValidity()
	{
		JComponent invalidField = null;
		String msg;

		// The name checks run only in create mode, and in this order: length, empty, characters,
		// uniqueness. In update mode the read-only name is never rechecked.
		if (supportCenterName == null //we are in create mode
				&& StorageFunctions.isNameTooLong(jTextSupportCenterName.getText().trim()))
		{
			// not more than 63 chars
			msg = XIVProperties.getInstance().getMessageProperty("SUPPORT_CENTER_NAME_TOO_LONG", "63");
			invalidField = jTextSupportCenterName;
		}
		else if (supportCenterName == null //we are in create mode
				&& Util.isEmpty(jTextSupportCenterName.getText().trim()))
		{
			msg = XIVProperties.getInstance().getMessageProperty("SUPPORT_CENTER_NAME_EMPTY");
			invalidField = jTextSupportCenterName;
		}
		else if (supportCenterName == null //we are in create mode
				&& !StorageFunctions.isValidName(jTextSupportCenterName.getText().trim()))
		{
			msg = XIVProperties.getInstance().getMessageProperty("SUPPORT_CENTER_NAME_INVALID");
			invalidField = jTextSupportCenterName;
		}
		else if (supportCenterName == null //we are in create mode
				&& !StorageFunctions.checkUniqueName(ObjectsManager.ObjectType.SUPPORT_CENTER, jTextSupportCenterName.getText().trim()))
		{
			msg = XIVProperties.getInstance().getMessageProperty("SUPPORT_CENTER_NAME_EXIST");
			invalidField = jTextSupportCenterName;
		}
		else if (!StorageFunctions.isValidIP(jTextSupportCenterAddress.getText()))
		{
			msg = XIVProperties.getInstance().getMessageProperty("SUPPORT_CENTER_ADDRESS_INVALID", jTextSupportCenterAddress.getText());
			invalidField = jTextSupportCenterAddress;
		}
		else if (!StorageFunctions.isValidPort(jTextSupportCenterPort.getText()))
		{
			msg = XIVProperties.getInstance().getMessageProperty("SUPPORT_CENTER_PORT_INVALID", jTextSupportCenterPort.getText());
			invalidField = jTextSupportCenterPort;
		}
		else if (!StorageFunctions.isValidNumber(jTextSupportCenterPriority.getText().trim(), false))
		{
			msg = XIVProperties.getInstance().getMessageProperty("SUPPORT_CENTER_PRIORITY_INVALID", jTextSupportCenterPriority.getText());
			invalidField = jTextSupportCenterPriority;
		}
		else
		{
			return true;
		}

		// The message title follows the mode, so update failures are not reported under "Create".
		MessageDialogs.showMessage(msg, (supportCenterName == null ? "Create Support Center" : "Update Support Center"), false);
		markInvalidField(invalidField);
		return false;
	}

	/**
	 * Attempts to define/update a Support Center with the relevant parameters.
	 */
	private void doCreate()
	{
		log.debug("Going to " + (supportCenterName == null ? "create" : "update") + " Support Center " +
				jTextSupportCenterName.getText().trim() + " with address " + jTextSupportCenterAddress.getText());

		// create the command
		String fullCommand = "support_center_define " +
				"support_center=" +
				StorageUtil.addQuoteToName(jTextSupportCenterName.getText().trim()) + " " +//There is ability to put special characters, such as 'space'.
		"address=" +
				jTextSupportCenterAddress.getText();
		// add the optional port attribute
		if (!Util.isEmpty(jTextSupportCenterPort.getText()))
		{
			fullCommand += " " + "port=" +
					jTextSupportCenterPort.getText();
		}
		// add the optional priority attribute
		if (!Util.isEmpty(jTextSupportCenterPriority.getText()))
		{
			fullCommand += " " + "priority=" +
					jTextSupportCenterPriority.getText().trim();
		}
		// run the create command
		if (StorageFunctions.runSetCommand(
				this,
				"support_center_define ",
				fullCommand,
				"OPERATION_FAILED",
				"Failed",
				false
		))
		{
			// The dialog closes only when the command succeeds. Unlike the connect dialog, no
			// success message is shown.
			doClose();
		}
	}

	/**
	 * This method initializes jTextSupportCenterName
	 * If Support Center exists, the field is set to "uneditable".
	 * 
	 */
	private JTextField getJTextSupportCenterName()
	{
		if (jTextSupportCenterName == null)
		{
			if (supportCenterName == null)
			{
				jTextSupportCenterName = new JTextField();
			}
			else
			{
				// In this case the field is only for presentation, so we have to fix the rendering
				jTextSupportCenterName = new JTextField()
				{
					/**
					 * Do not modify the value of the serial number.
					 */
					private static final long serialVersionUID = 11L;

					// fix the font rendering
					public void paintComponent(Graphics g)
					{
						Graphics2D g2d = (Graphics2D) g;
						g2d.setRenderingHints(XIVImages.aAliasT);
						super.paintComponent(g);
					}
				};
				jTextSupportCenterName.setEditable(false);
				ViewUtils.setDisabledDialogComponentLookAndFeel(jTextSupportCenterName);
				jTextSupportCenterName.setText(supportCenterName);
			}
			XIVLayout.setComponentSize(jTextSupportCenterName, XIVLayout.dialogField);

			// stop accepting visible characters once the name reaches its maximum length
			jTextSupportCenterName.addKeyListener(
					new java.awt.event.KeyAdapter()
					{
						public void keyTyped(java.awt.event.KeyEvent e)
						{
							// The limit is a length over 62, so at most 63 characters can be
							// typed, matching the too-long message. Non-visible keys such as
							// Backspace are still let through. Pasted text is not blocked here, so
							// the length check in checkValidity is still needed.
							if (jTextSupportCenterName.getText().length() > 62)
							{
								if (StorageUtil.isKeyCharVisible(e.getKeyChar()))
								{
									e.consume();
								}
							}
						}
					}
			);

			jTextSupportCenterName.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextSupportCenterName;
	}

	/**
	 * This method initializes jTextSupportCenterAddress
	 * 
	 */
	private JTextField getJTextSupportCenterAddress()
	{
		if (jTextSupportCenterAddress == null)
		{
			jTextSupportCenterAddress = new JTextField();
			XIVLayout.setComponentSize(jTextSupportCenterAddress, XIVLayout.dialogField);
			if (supportCenterAddress != null)
			{
				jTextSupportCenterAddress.setText(supportCenterAddress);
			}
			jTextSupportCenterAddress.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextSupportCenterAddress;
	}

	/**
	 * This method initializes jTextSupportCenterPort
	 * 
	 */
	private JTextField getJTextSupportCenterPort()
	{
		if (jTextSupportCenterPort == null)
		{
			jTextSupportCenterPort = new JTextField();
			XIVLayout.setComponentSize(jTextSupportCenterPort, XIVLayout.dialogField);
			// Always true after the constructor's defaulting, so the field starts as "22" for a
			// new Support Center.
			if (supportCenterPort > -1)
			{
				jTextSupportCenterPort.setText("" + supportCenterPort);
			}
			jTextSupportCenterPort.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextSupportCenterPort;
	}

	/**
	 * This method initializes jTextSupportCenterPriority
	 * 
	 */
	private JTextField getJTextSupportCenterPriority()
	{
		if (jTextSupportCenterPriority == null)
		{
			jTextSupportCenterPriority = new JTextField();
			XIVLayout.setComponentSize(jTextSupportCenterPriority, XIVLayout.dialogField);
			// After the constructor's defaulting the priority is never -1, so the else branch is
			// reached only for a negative priority other than -1 passed to the constructor.
			if (supportCenterPriority > -1)
			{
				jTextSupportCenterPriority.setText("" + supportCenterPriority);
			}
			else
			{
				// no predefined priority
				jTextSupportCenterPriority.setText("");
			}
			jTextSupportCenterPriority.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextSupportCenterPriority;
	}

	/**
	 * Returns the object that should get the focus as soon as the dialog is shown.
	 * 
	 * @return The object that should get the focus as soon as the dialog is shown.
	 */
	protected JComponent getFirstFocusedComponent()
	{
		// in case of update the Support Center name cannot be edited, so the focus should goes into address
		return (supportCenterName == null ?
				jTextSupportCenterName :
				jTextSupportCenterAddress);
	}

}
