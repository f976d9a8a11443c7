/*
 * Shows a dialog for editing the IP settings of every interface of one type, with one IPv4 address
 * row per interface and, when IPv6 is supported, one IPv6 row per interface, plus a shared
 * netmask, default gateway and MTU. The constructor builds all three rows of fields, then fills
 * them from the interface list and hides unused rows. The Update button or Enter runs
 * checkValidity, which reports and marks the first bad field. Only when that passes does doUpdate
 * compare the fields with the loaded values and send one ipinterface_update command, closing the
 * dialog if the command succeeds. Escape or Cancel closes without sending.
 */
package com.obtaren.dialogs.ports;

import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.Constants;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.common.util.StorageUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class UpdateIPManagementVPN extends XIVDialogFrame
{

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(UpdateIPManagementVPN.class);

	private JPanel jPanelAllCC = null;
	private JButton jButtonCreate = null;
	private JButton jButtonCancel = null;
	/**
	 * Arrays are sized for at most three interfaces; index i holds the row of the i-th interface
	 * returned for this type.
	 */
	private JLabel jLabelAddress[] = new JLabel[3];
	private JTextField jTextAddress[] = new JTextField[3];
	/**
	 * Text of each IPv4 field as loaded by updateCurrentValues; slots for absent interfaces stay
	 * null so wasChanged skips them.
	 */
	private String originalIPAddress[] = new String[3];
	private JLabel jLabelAddress6[] = new JLabel[3];
	private JTextField jTextAddress6[] = new JTextField[3];
	/**
	 * Same for IPv6; stays all null when IPv6 is unsupported, which makes changedIP6 false in
	 * doUpdate.
	 */
	private String originalIP6Address[] = new String[3];
	private JLabel jLabelNetmask = null;
	private JComboBox jComboNetmask = null;
	private JLabel jLabelGateway = null;
	private JTextField jTextGateway = null;
	private JLabel jLabelMTU = null;
	private JTextField jTextMTU = null;

	/**
	 * Shared by the buttons and text fields so Escape closes the dialog from any of them; the
	 * netmask editor uses its own listener instead.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter()
	{
		@Override
		public void keyPressed(KeyEvent e)
		{
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
				doClose();
		}
	};

	/**
	 * Left pointing at the last interface in the loaded list; doUpdate names it in the command and
	 * compares netmask, gateway and MTU against it.
	 */
	private IPInterface ipInterface;
	/**
	 * Starts at 3 so getJPanelAllCC builds all three rows; updateCurrentValues then sets it to the
	 * number of interfaces, which later loops use.
	 */
	private int addressCount = 3;
	private String ipInterfaceType;
	/**
	 * Set by checkValidityAddress and read by checkValidity and doUpdate.
	 */
	private boolean IP4Valid = true;
	private boolean IP6Valid = true;
	/**
	 * This is the constructor which gets the management IP addresses that needs to be updated.
	 */
	public UpdateIPManagementVPN(String ipInterfaceType)
	{
		// The second argument grows with the address rows: with IPv6 support and 3 interfaces it
		// is 3 + 2*3 = 9, matching six address rows plus netmask, gateway and MTU. Any type other
		// than exactly "Management" gets the VPN title.
		super(
			ipInterfaceType.equals("Management") ? "Update IP Interface - Management" : "Update IP Interface - VPN",
			3 + (FeatureSupport.Feature.IPv6.isSupported() ? 2 : 1) * StorageFunctions.getIPInterfacesOfType(ipInterfaceType).size());
		this.ipInterfaceType = ipInterfaceType;
		initialize();
	}

	/**
	 * This method initializes this dialog.
	 * 
	 * @return void
	 */
	private void initialize()
	{
		// The panel and all fields must exist before updateCurrentValues writes into them, so this
		// order matters.
		setContentPane(getJPanelAllCC());

		configureHotKeys();
		updateCurrentValues();
	}

	/**
	 * This method configures DialogFrame hot keys
	 */
	private void configureHotKeys()
	{
		// Binds Enter on the content panel to handleHotKeys, which acts only when the Update or
		// Cancel button reports itself selected.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel())
		{

			private static final long serialVersionUID = 11L;

			/*
			 * (non-Javadoc)
			 * 
			 * @see com.obtaren.common.XIVComponents.XIVKeyAction#actionPerformed(java.awt.event.ActionEvent)
			 */
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				handleHotKeys(KeyEvent.VK_ENTER);
			}
		};
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame#getJPanelButtons()
	 */
	@Override
	protected ButtonsBar getJPanelButtons()
	{
		if (jPanelButtons == null)
		{
			jPanelButtons = new ButtonsBar(2);
			jPanelButtons.addButton(getJButtonUpdate());
			jPanelButtons.addButton(getJButtonCancel());
		}
		return jPanelButtons;
	}

	/**
	 * This method initializes the cancel push button
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCancel()
	{
		if (jButtonCancel == null)
		{
			jButtonCancel = new XIVDialogButton(bfm);
			jButtonCancel.setText("Cancel");
			jButtonCancel.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					doClose();
				}
			});
			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
			jButtonCancel.addKeyListener(keyAdapter);
		}
		return jButtonCancel;
	}

	/**
	 * This method initializes the update push button.
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonUpdate()
	{
		if (jButtonCreate == null)
		{
			jButtonCreate = new XIVDialogButton(bfm);
			jButtonCreate.setText("Update");
			// Made the dialog's default button; a click runs the same validate-then-update path as
			// Enter in handleHotKeys.
			setDefaultButton(jButtonCreate);
			jButtonCreate.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{

					if (checkValidity())
						doUpdate();
				}
			});
			jButtonCreate.addKeyListener(keyAdapter);
		}
		return jButtonCreate;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame#getJPanelAllCC()
	 */
	@Override
	protected JPanel getJPanelAllCC()
	{
		if (jPanelAllCC == null)
		{
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);

			// Labels are built for all three slots regardless of how many interfaces exist; unused
			// rows are hidden later.
			for (int i = 0; i < addressCount; ++i)
				jLabelAddress[i] = StorageUtil.getLabel(Constants.ME_ADDRESS[i], XIVLayout.dialogText, true);

			if (FeatureSupport.Feature.IPv6.isSupported())
				for (int i = 0; i < addressCount; ++i)
					jLabelAddress6[i] = StorageUtil.getLabel(Constants.ME_ADDRESS6[i], XIVLayout.dialogText, i == 0);

			jLabelNetmask = StorageUtil.getLabel("Netmask:", XIVLayout.dialogText);
			jLabelGateway = StorageUtil.getLabel("Default Gateway:", XIVLayout.dialogText, true);
			jLabelMTU = StorageUtil.getLabel("MTU:", XIVLayout.dialogText);

			// Each row is added as a label followed by its field: IPv4 rows first, then IPv6, then
			// netmask, gateway and MTU.
			for (int i = 0; i < addressCount; ++i)
			{
				jPanelAllCC.add(jLabelAddress[i], null);
				jPanelAllCC.add(getJTextAddress(i), null);				
			}
			
			if (FeatureSupport.Feature.IPv6.isSupported())
				for (int i = 0; i < addressCount; ++i)
				{
					jPanelAllCC.add(jLabelAddress6[i], null);
					jPanelAllCC.add(getJTextAddress6(i), null);
				}
			
			jPanelAllCC.add(jLabelNetmask, null);
			jPanelAllCC.add(getJComboNetmask(), null);
			
			jPanelAllCC.add(jLabelGateway, null);
			jPanelAllCC.add(getJTextGateway(), null);
			jPanelAllCC.add(jLabelMTU, null);
			jPanelAllCC.add(getJTextMTU(), null);
		}
		return jPanelAllCC;
	}

	/**
	 * This method checks the validity of the Address field/s.
	 * 
	 * @return index of an invalid address, or -1 if all are valid
	 */
	private int checkValidityAddress()
	{
		// The IPv4 scan keeps going and leaves notValid at the highest invalid index, e.g. with
		// fields 0 and 2 invalid it holds 2. The IPv6 scan instead returns its first invalid index
		// at once, so an IPv6 error wins over any IPv4 one, and IP6Valid tells the caller which
		// list the index belongs to.
		int notValid = -1;
		IP4Valid = true;
		IP6Valid = true;
		for (int i = 0; i < addressCount; ++i)
			if (StorageFunctions.isValidManagementIP(jTextAddress[i].getText().trim(), i) == false)
			{
				notValid = i;
				IP4Valid = false;
			}
		if (FeatureSupport.Feature.IPv6.isSupported())
			for (int i = 0; i < addressCount; ++i)
				if (StorageFunctions.isValidManagementIP6(jTextAddress6[i].getText().trim(), i) == false)
				{
					IP6Valid = false;
					return i;
				}
		return notValid;
	}

	/**
	 * This method checks if the fields are valid
	 * 
	 * @return true in case of valid, false otherwise.
	 */
	private boolean checkValidity()
	{
		// Checks run in a fixed order and the first failure picks the message and field:
		// addresses, netmask as an IP then as a mask, gateway present then valid, MTU, and finally
		// duplicate IPv4 addresses.
		JComponent invalidField = null;
		String msg = "";
		int badAddress = checkValidityAddress();
		if (badAddress >= 0)
		{
			// IP6Valid still true means the bad index came from the IPv4 scan.
			if (IP6Valid)
			{
				msg = XIVProperties.getInstance().getMessageProperty("IP_INTERFACE_IP_INVALID", jTextAddress[badAddress].getText().trim());
				invalidField = jTextAddress[badAddress];
			}
			else
				if (FeatureSupport.Feature.IPv6.isSupported())
				{
					msg = XIVProperties.getInstance().getMessageProperty("IP_INTERFACE_IP_INVALID", jTextAddress6[badAddress].getText().trim());
					invalidField = jTextAddress6[badAddress];
				}
		}
		else
			if (IP4Valid && StorageFunctions.isValidIP(jComboNetmask.getEditor().getItem().toString().trim()) == false)
			{
				msg = XIVProperties.getInstance().getMessageProperty("IP_INTERFACE_IP_INVALID", jComboNetmask.getEditor().getItem().toString().trim());
				invalidField = jComboNetmask;
			}
			else if (IP4Valid && StorageFunctions.isValidNetmask(jComboNetmask.getEditor().getItem().toString().trim()) == false)
			{
				msg = XIVProperties.getInstance().getMessageProperty("IP_INTERFACE_NETMASK_INVALID", jComboNetmask.getEditor().getItem().toString().trim());
				invalidField = jComboNetmask;
			}
			else if (jTextGateway.getText().trim().isEmpty())
			{
				msg = XIVProperties.getInstance().getMessageProperty("IP_INTERFACE_GATEWAY_EMPTY");
				invalidField = jTextGateway;
			}
			else if (StorageFunctions.isValidGateway(jTextGateway.getText().trim(), jComboNetmask.getEditor().getItem().toString().trim(), jTextAddress[0].getText().trim()) == false)
			{
				msg = XIVProperties.getInstance().getMessageProperty("IP_INTERFACE_GATEWAY_IP_INVALID", jTextGateway.getText().trim(), jTextAddress[0].getText().trim(),
						jComboNetmask.getEditor().getItem().toString().trim());
				invalidField = jTextGateway;
			}
			else if (StorageFunctions.isValidMTU(jTextMTU.getText().trim()) == false)
			{
				// The message quotes 1 to 4500 as the allowed range; the check itself is
				// isValidMTU.
				msg = XIVProperties.getInstance().getMessageProperty("IP_INTERFACE_MTU_INVALID", String.valueOf(1), String.valueOf(4500));
				invalidField = jTextMTU;
			}
			else if (jTextAddress[1].getText().length() > 0 && jTextAddress[1].getText().equals(jTextAddress[0].getText()))
			{
				msg = XIVProperties.getInstance().getMessageProperty("IP_DUPLICATE", jTextAddress[1].getText());
				invalidField = jTextAddress[1];
			}
			else if (jTextAddress[1].getText().length() > 0 && jTextAddress[1].getText().equals(jTextAddress[2].getText()))
			{
				msg = XIVProperties.getInstance().getMessageProperty("IP_DUPLICATE", jTextAddress[1].getText());
				invalidField = jTextAddress[1];
			}
			else if (jTextAddress[2].getText().length() > 0 && jTextAddress[2].getText().equals(jTextAddress[0].getText()))
			{
				msg = XIVProperties.getInstance().getMessageProperty("IP_DUPLICATE", jTextAddress[2].getText());
				invalidField = jTextAddress[2];
			}
			else
				return true;

		// The message title matches the dialog title; the dialog stays open with the bad field
		// marked.
		MessageDialogs.showMessage(msg,
				ipInterfaceType.equals("Management") ? "Update IP Interface - Management" : "Update IP Interface - VPN", false);
		markInvalidField(invalidField);
		return false;
	}

	/**
	 * This method updates the management IP addresses given to the matching ipInterfaces based on the dialog values.
	 */
	private void doUpdate()
	{
		log.debug("Going to update ip interface managements/vpn.");
		// The command always starts with the interface name and is sent even when nothing changed,
		// carrying only that part.
		String fullCommand = "ipinterface_update ipinterface=" + ipInterface.getName();
		String addresses = "";
		boolean changedIP4, changedIP6;
		
		
		// An address list is resent only if its own validation passed and at least one of its
		// fields differs from what was loaded; netmask, gateway and MTU are compared and sent only
		// inside the IPv4 branch, so a change to any of them also counts as an IPv4 change.
		changedIP4 = IP4Valid && (wasChanged(jTextAddress, originalIPAddress)
				|| !jComboNetmask.getEditor().getItem().toString().trim().equals(ipInterface.getNetmask().toString())
				|| !jTextGateway.getText().trim().equals(ipInterface.getGateway().toString())
				|| !jTextMTU.getText().trim().equals(ipInterface.getMtu().toString()));
		changedIP6 = IP6Valid && wasChanged(jTextAddress6, originalIP6Address);
		
		if (changedIP4)
		{

			// Joins non-empty trimmed IPv4 fields, each with a leading comma, then drops the first
			// comma: fields "A", "" and "C" give ",A,C", then "A,C". Empty fields are left out, so
			// clearing one drops that address from the list.
			for (int i = 0; i < addressCount; ++i)
				if (!jTextAddress[i].getText().trim().equals(""))
					addresses = addresses + "," + jTextAddress[i].getText().trim();
			addresses = addresses.substring(1);
			fullCommand += " address=" + StorageUtil.addQuoteToName(addresses);

			// Netmask, gateway and MTU are each added only when they differ from ipInterface, so
			// unchanged settings are not resent even inside this branch.
			if (!jComboNetmask.getEditor().getItem().toString().trim().equals(ipInterface.getNetmask().toString()))
				fullCommand += " netmask=" + jComboNetmask.getEditor().getItem().toString().trim();

			if (!jTextGateway.getText().trim().equals(ipInterface.getGateway().toString()))
				fullCommand += " gateway=" + jTextGateway.getText().trim();
			
			if (!jTextMTU.getText().trim().equals(ipInterface.getMtu().toString()))
				fullCommand += " mtu=" + jTextMTU.getText().trim();
		}
		// The IPv6 list is built the same way in a fresh string and sent only when IPv6 is
		// supported.
		if (FeatureSupport.Feature.IPv6.isSupported() && changedIP6)
		{
			addresses = "";
			for (int i = 0; i < addressCount; ++i)
				if (!jTextAddress6[i].getText().trim().equals(""))
					addresses = addresses + "," + jTextAddress6[i].getText().trim();
			addresses = addresses.substring(1);
			fullCommand += " address6=" + StorageUtil.addQuoteToName(addresses);
		}

		// The dialog closes only when runSetCommand returns true; otherwise it stays open with the
		// entered values.
		if (StorageFunctions.runSetCommand(this, "ipinterface_update ", fullCommand, "OPERATION_FAILED", "Failed", false) == true)
			doClose();
	}
	
	/**
	 * Returns true as soon as one loaded slot differs from its field's current text. Text is
	 * compared untrimmed, so added spaces count as a change, and null slots, which were never
	 * loaded, are skipped.
	 */
	private boolean wasChanged(JTextField address[], String originalAddress[])
	{
		for (int i = 0; i < originalAddress.length; ++i)
			if (originalAddress[i] != null && !originalAddress[i].equals(address[i].getText()))
				return true;
		return false;
	}

	/**
	 * This method initializes jTextAddress6[i]
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextAddress6(int index)
	{
		// Created on first call from getJPanelAllCC; later calls return the same field.
		if (jTextAddress6[index] == null)
		{
			jTextAddress6[index] = new JTextField();
			XIVLayout.setComponentSize(jTextAddress6[index], XIVLayout.dialogField);
			jTextAddress6[index].addKeyListener(keyAdapter);
			jTextAddress6[index].addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextAddress6[index];
	}

	/**
	 * This method initializes jTextAddress[i]
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextAddress(int index)
	{
		if (jTextAddress[index] == null)
		{
			jTextAddress[index] = new JTextField();
			XIVLayout.setComponentSize(jTextAddress[index], XIVLayout.dialogField);
			jTextAddress[index].addKeyListener(keyAdapter);
			jTextAddress[index].addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextAddress[index];
	}

	/**
	 * This method initializes jComboNetmask
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboNetmask()
	{
		if (jComboNetmask == null)
		{
			// The first choice is empty. The combo is editable, so the checks and the update read
			// the editor's text rather than the selected item.
			String[] netmasks = {
				"",
				"255.0.0.0",
				"255.255.0.0",
				"255.255.255.0" };
			jComboNetmask = new XIVComboBox(netmasks);
			XIVLayout.setComponentSize(jComboNetmask, XIVLayout.dialogField);
			jComboNetmask.setEditable(true);
			jComboNetmask.getEditor().getEditorComponent().addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyPressed(KeyEvent e)
				{
					// While the popup is open, keys are left to the combo so Enter picks an item
					// rather than submitting. Otherwise Enter and Escape go to handleHotKeys,
					// since keyAdapter is not attached to this editor.
					if (jComboNetmask.isPopupVisible())
					{
						return;
					}

					handleHotKeys(e.getKeyCode());
				}
			});
			jComboNetmask.getEditor().getEditorComponent().addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboNetmask;
	}

	/**
	 * This method initializes jTextGateway
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextGateway()
	{
		if (jTextGateway == null)
		{
			jTextGateway = new JTextField();
			XIVLayout.setComponentSize(jTextGateway, XIVLayout.dialogField);
			jTextGateway.addKeyListener(keyAdapter);
			jTextGateway.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextGateway;
	}

	/**
	 * This method initializes jTextMTU
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextMTU()
	{
		if (jTextMTU == null)
		{
			jTextMTU = new JTextField();
			XIVLayout.setComponentSize(jTextMTU, XIVLayout.dialogField);
			// The default of 1536 is shown until updateCurrentValues replaces it with the
			// interface's MTU.
			jTextMTU.setText(String.valueOf(1536));
			jTextMTU.addKeyListener(keyAdapter);
			jTextMTU.addFocusListener(new FocusListener()
			{
				@Override
				public void focusLost(FocusEvent e)
				{
					String mtu = jTextMTU.getText();
					// Invalid text is replaced by 1536 when focus leaves the field.
					if (!StorageFunctions.isValidMTU(mtu))
					{
						jTextMTU.setText(String.valueOf(1536));
					}
				}

				@Override
				public void focusGained(FocusEvent e)
				{
					// This listener takes the place of the shared defaultButtonSelectionKeeper, so
					// focus gain is forwarded to it by hand.
					defaultButtonSelectionKeeper.focusGained(e);
				}
			});
		}
		return jTextMTU;
	}

	/**
	 * This method updates the values in the dialog based on the selection
	 */
	private void updateCurrentValues()
	{
		// The list must hold at most three interfaces, since each one fills the slot of the same
		// index in the three-element arrays.
		Vector<IPInterface> ipInterfaces = StorageFunctions.getIPInterfacesOfType(ipInterfaceType);
		addressCount = ipInterfaces.size();
		for (int i = 0; i < addressCount; ++i)
		{
			ipInterface = ipInterfaces.get(i);
			jTextAddress[i].setText(ipInterface.getIpAddress().toString());
			originalIPAddress[i] = ipInterface.getIpAddress().toString();
			if (FeatureSupport.Feature.IPv6.isSupported())
			{
				jTextAddress6[i].setText(ipInterface.getIp6Address().toString());
				originalIP6Address[i] = ipInterface.getIp6Address().toString();
			}
			// Netmask, gateway and MTU are shared fields and are filled from the first interface
			// only.
			if (i == 0)
			{
				jComboNetmask.setSelectedItem(ipInterface.getNetmask());
				jTextGateway.setText(ipInterface.getGateway().toString());
				jTextMTU.setText(ipInterface.getMtu().toString());
			}
		}
		// Rows past the interface count are hidden: with 2 interfaces only slot 2 is hidden, and
		// its field stays empty.
		for (int i = addressCount; i < 3; ++i)
		{
			jLabelAddress[i].setVisible(false);
			jTextAddress[i].setVisible(false);
		}
		if (FeatureSupport.Feature.IPv6.isSupported())
			for (int i = addressCount; i < 3; ++i)
			{
				jLabelAddress6[i].setVisible(false);
				jTextAddress6[i].setVisible(false);
			}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame#getFirstFocusedComponent()
	 */
	@Override
	protected JComponent getFirstFocusedComponent()
	{
		// Focus starts on the first IPv4 address, slot 0, which is never hidden.
		return jTextAddress[0];
	}

	/**
	 * This method handles hot keys of the dialog
	 * 
	 * @param key
	 */
	private void handleHotKeys(int key)
	{
		if (key == KeyEvent.VK_ENTER)
		{
			// Enter acts only when the Update or Cancel button reports itself selected; otherwise
			// it does nothing.
			if (getJButtonUpdate().isSelected())

			{
				if (checkValidity())
					doUpdate();
			}
			else if (getJButtonCancel().isSelected())
				doClose();
		}
		else if (key == KeyEvent.VK_ESCAPE)
		{
			doClose();
		}
	}

}
