/*
 * Dialog for changing one FC port's enabled state, role and rate. Widgets are built lazily by
 * their getters when initialize installs the content panel, and each combo is preset from the
 * port's current values. Update builds an fc_port_config command holding only the fields whose
 * selection differs from the port, runs it through StorageFunctions.runSetCommand, and closes on
 * success or when nothing changed. Escape closes the dialog, and Enter is dispatched by
 * handleHotKeys according to which button is selected.
 */
package com.obtaren.dialogs.ports;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVStatus.PortStatus;
import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.FCRate;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.state.SystemState;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class ConfigureFCPort extends XIVDialogFrame
{
	private static final long serialVersionUID = 11L;

	private static final Logger log = Logger.getLogger(ConfigureFCPort.class);
	
	private JPanel			jPanelAllCC			= null;

	private ButtonsBar		jPanelButtons		= null;
	private JButton			jButtonConfigure	= null;
	private JButton			jButtonCancel		= null;
	private JLabel			jLabelPort		= null;
	private JTextField		jTextPort		= null;
	private JLabel			jLabelEnabled	= null;
	private JComboBox		jComboEnabled	= null;
	private JLabel			jLabelRole		= null;
	private JComboBox		jComboRole		= null;
	private JLabel			jLabelRate		= null;
	private JComboBox		jComboRate		= null;

	private FCPort port = null;
	
	private SystemState system = null;
	
	/**
	 * Shared by both buttons so that Escape closes the dialog while either has focus.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter()
	{
		public void keyPressed(KeyEvent e)
		{
			if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
				doClose();
		}
	};
	
	/**
	 * port and system are stored before initialize, because the component getters it triggers read
	 * both.
	 */
	public ConfigureFCPort(FCPort port, SystemState system)
	{
		super("Port Settings", 4);
		this.port = port;
		this.system = system;
		
		initialize();
	}

	private void initialize()
	{
		this.setContentPane(getJPanelAllCC());
		configureHotKeys();
	}

	private void configureHotKeys()
	{	
		// Enter anywhere in the content panel goes to handleHotKeys, which acts only when one of
		// the two buttons reports itself selected.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0,
				getContentPanel())
		{
			private static final long	serialVersionUID	= 11L;

			public void actionPerformed(ActionEvent evt)
			{
				handleHotKeys(KeyEvent.VK_ENTER);
			}
		};
	}
	
	@Override
	protected ButtonsBar getJPanelButtons()
	{
		if (jPanelButtons == null)
		{
			jPanelButtons = new ButtonsBar(2);
			jPanelButtons.addButton(getJButtonConfigure());
			jPanelButtons.addButton(getJButtonCancel());
		}
		return jPanelButtons;
	}

	private JButton getJButtonCancel()
	{
		if (jButtonCancel == null)
		{
			jButtonCancel = new XIVDialogButton(bfm);
			jButtonCancel.setText("Cancel");
			jButtonCancel.addActionListener(new ActionListener()
			{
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

	private JButton getJButtonConfigure()
	{
		if (jButtonConfigure == null)
		{
			jButtonConfigure = new XIVDialogButton(bfm);
			jButtonConfigure.setText("Update");
			// Update is made the dialog's default button; Cancel instead gets
			// defaultButtonSelectionCleaner on focus.
			setDefaultButton(jButtonConfigure);
			jButtonConfigure.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					doConfigure();
				}
			});
			jButtonConfigure.addKeyListener(keyAdapter);
		}
		return jButtonConfigure;
	}

	@Override
	protected JPanel getJPanelAllCC()
	{
		if (jPanelAllCC == null)
		{
			// Labels and fields are added in label/field pairs, and getContentLayout decides how
			// they are arranged.
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);
			
			jLabelPort = StorageUtil.getLabel("Port", XIVLayout.dialogText);
			
			jLabelEnabled = StorageUtil.getLabel("Enabled:", XIVLayout.dialogText);
			
			jLabelRole = StorageUtil.getLabel("Role:", XIVLayout.dialogText);			
			
			jLabelRate = StorageUtil.getLabel("Rate (Gbit):", XIVLayout.dialogText);			
			
			jPanelAllCC.add(jLabelPort, null);
			jPanelAllCC.add(getJTextPort(), null);
			jPanelAllCC.add(jLabelEnabled, null);
			jPanelAllCC.add(getJComboEnabled(), null);
			jPanelAllCC.add(jLabelRole, null);
			jPanelAllCC.add(getJComboRole(), null);
			jPanelAllCC.add(jLabelRate, null);
			jPanelAllCC.add(getJComboRate(), null);
		}
		return jPanelAllCC;
	}
	
	/**
	 * This method deals with configuring FC port
	 */
	private void doConfigure()
	{
		// Each combo's trimmed text is compared with the port's current value and only differences
		// are appended; e.g. an enabled port set to "no" with the rate changed from 4 to 8 gives
		// "fc_port_config fc_port=<quoted id> enabled=no rate=8".
		boolean anythingChanged = false;
		
		log.debug("Going to configure fc port " + jTextPort.getText().trim() + ".");
		
		String fullCommand = "fc_port_config fc_port=" + StorageUtil.addQuoteToName(jTextPort.getText().trim());
		
		if(!jComboEnabled.getSelectedItem().toString().trim().equals(port.getEnable() ? "yes" : "no"))
		{	
			fullCommand += " enabled="
				+ jComboEnabled.getSelectedItem().toString().trim();
			anythingChanged = true;
		}
		if(!jComboRole.getSelectedItem().toString().trim().equals(port.getRole().toString()))
		{	
			fullCommand += " role="
				+ jComboRole.getSelectedItem().toString().trim();
			anythingChanged = true;
		}
		if(!jComboRate.getSelectedItem().toString().trim().equals(port.getRateConfigured()))
		{	
			fullCommand += " rate="
				+ jComboRate.getSelectedItem().toString().trim();
			anythingChanged = true;
		}
		
		// If nothing differs, no command is sent; if runSetCommand returns false, the dialog stays
		// open so the values can be changed again.
		if(anythingChanged)
		{
			if (StorageFunctions.runSetCommand(system, this,
				"fc_port_config ", fullCommand, "OPERATION_FAILED", "Failed",
				false, true))
			{
				doClose();
			}
		}
		else
		{
			doClose();
		}
	}

	private JTextField getJTextPort()
	{
		if (jTextPort == null)
		{
			jTextPort = new JTextField()
			{
				private static final long	serialVersionUID	= 11L;

				// Applies the XIVImages rendering hints before the standard text painting.
				public void paintComponent(Graphics g)
				{
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g);
				}
			};
			// The port id is shown read-only; doConfigure reads this text back as the fc_port
			// value.
			jTextPort.setEditable(false);
			ViewUtils.setDisabledDialogComponentLookAndFeel(jTextPort);
			jTextPort.setText(port.getComponentID().toString());

			XIVLayout.setComponentSize(jTextPort, XIVLayout.dialogField);
			
			jTextPort.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
						doClose();
				}
			});
			jTextPort.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextPort;
	}

	private JComboBox getJComboEnabled()
	{
		if (jComboEnabled == null)
		{
			String[] enabledOptions = new String[] {"yes", "no"};
			
			jComboEnabled = new XIVComboBox(enabledOptions);

			XIVLayout.setComponentSize(jComboEnabled, XIVLayout.dialogField);
			
			// The options are exactly "yes" and "no", so one of them always matches the port's
			// boolean enable state.
			for(int i = 0; i < enabledOptions.length; i++)
			{
				if(enabledOptions[i].equals(port.getEnable() ? "yes" : "no"))
				{
					jComboEnabled.setSelectedIndex(i);
					break;
				}
			}
			
			jComboEnabled.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					// While the popup is open the key is left to the popup, so Enter picks an item
					// instead of reaching handleHotKeys.
					if (jComboEnabled.isPopupVisible())
						return;
					handleHotKeys(e.getKeyCode());
				}
			});
			
			jComboEnabled.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboEnabled;
	}

	private JComboBox getJComboRole()
	{
		if (jComboRole == null)
		{
			jComboRole = new XIVComboBox(PortStatus.ROLE_GUI);
			
			XIVLayout.setComponentSize(jComboRole, XIVLayout.dialogField);
			
			// If the port's role text matches no ROLE_GUI entry, no index is set here and the
			// combo keeps its initial selection.
			for(int i = 0; i < PortStatus.ROLE_GUI.length; i++)
			{
				if(PortStatus.ROLE_GUI[i].equals(port.getRole().toString()))
				{
					jComboRole.setSelectedIndex(i);
					break;
				}
			}
			
			jComboRole.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					if (jComboRole.isPopupVisible())
						return;
					handleHotKeys(e.getKeyCode());
				}
			});
			
			jComboRole.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboRole;
	}

	private JComboBox getJComboRate()
	{
		if (jComboRate == null)
		{
			// The rate choices depend on the system, and the configured rate is selected only if
			// an equal item is in the list.
			jComboRate = new XIVComboBox(FCRate.INSTANCE.values(system).toArray());
			
			XIVLayout.setComponentSize(jComboRate, XIVLayout.dialogField);
			
			jComboRate.setSelectedItem(port.getRateConfigured());
			
			jComboRate.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					if (jComboRate.isPopupVisible())
						return;
					handleHotKeys(e.getKeyCode());
				}
			});
			
			jComboRate.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboRate;
	}
	
	/**
	 * Returns the field created by getJPanelAllCC during initialize, so the enabled combo gets
	 * focus first.
	 */
	protected JComponent getFirstFocusedComponent()
	{
		return jComboEnabled;
	}
	
	private void handleHotKeys(int keyCode)
	{
		// Cancel is checked before Update; if neither button is selected, Enter does nothing here.
		if (keyCode == KeyEvent.VK_ENTER)
		{
			if (jButtonCancel.isSelected())
				doClose();
			else if (jButtonConfigure.isSelected())
				doConfigure();
		}
		else if (keyCode == KeyEvent.VK_ESCAPE)
		{
			doClose();
		}
	}

}
