/*
 * Shows a dialog that takes a cluster name and a mapping type, issues a cluster_create command,
 * and on success applies the chosen type to the new cluster. The getters build each component the
 * first time they are called, and initialize triggers them all through getJPanelAllCC before it
 * binds Enter. The Add button and Enter, when Add is selected, both run checkValidity and then
 * doCreate; Escape and Cancel close the dialog.
 */
package com.obtaren.dialogs.groups;

import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class CreateView extends XIVDialogFrame
{
	// ============== Static Section ==============
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(CreateView.class);

	// =========== Fields Section ==============
	private JPanel jPanelAllCC = null;
	private ButtonsBar jPanelButtons = null;
	private JButton jButtonCreate = null;
	private JButton jButtonCancel = null;
	private JLabel jLabelName = null;
	private JTextField jTextName = null;
	private JLabel jLabelType = null;
	private JComboBox jComboType = null;
	/**
	 * Attached to both buttons so that Escape still closes the dialog while a button has focus.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter()
	{
		@Override
		public void keyPressed(KeyEvent e)
		{
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			{
				doClose();
			}
		}
	};

	public CreateView()
	{
		// The second argument matches the two label/field rows built in getJPanelAllCC.
		super("Add Cluster", 2);
		initialize();

	}

	private void initialize()
	{
		// Building the panel here creates jTextName, which checkValidity and doCreate read
		// directly through the field.
		this.setContentPane(getJPanelAllCC());
		configureHotKeys();
	}

	private void configureHotKeys()
	{
		// Enter pressed anywhere in the content panel goes to handleHotKeys, which acts only if
		// Add or Cancel is the selected button.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel())
		{
			private static final long serialVersionUID = 11L;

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
			jPanelButtons.addButton(getJButtonCreate());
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
			jButtonCancel.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					doClose();
				}
			});
			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
			jButtonCancel.addKeyListener(keyAdapter);
		}
		return jButtonCancel;
	}

	private JButton getJButtonCreate()
	{
		if (jButtonCreate == null)
		{
			jButtonCreate = new XIVDialogButton(bfm);
			jButtonCreate.setText("Add");
			setDefaultButton(jButtonCreate);
			jButtonCreate.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// When validation fails, the message has already been shown and the name field
					// marked, so nothing is sent.
					if (checkValidity())
					{
						doCreate();
					}
				}
			});
			jButtonCreate.addKeyListener(keyAdapter);
		}
		return jButtonCreate;
	}

	@Override
	protected JPanel getJPanelAllCC()
	{
		if (jPanelAllCC == null)
		{
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);
			jLabelName = StorageUtil.getLabel(Constants.CI_NAME, XIVLayout.dialogText, true);
			jLabelType = StorageUtil.getLabel(GroupsTable.GroupsTablesColumns.NAME.getColumnName(), XIVLayout.dialogText);

			jPanelAllCC.add(jLabelName, null);
			jPanelAllCC.add(getJTextClusterName(), null);

			jPanelAllCC.add(jLabelType, null);
			jPanelAllCC.add(getJComboType(), null);
		}
		return jPanelAllCC;
	}

	// ================== Impl =================================
	/**
	 * Check that all prerequisites for the action are satisfied
	 */
	private boolean checkValidity()
	{

		boolean isValid = false;
		String msg = null;

		// The rules are checked in order and only the first failure is reported. Every rule
		// concerns the name, so the name field is always the one marked.
		if (StorageFunctions.isNameTooLong(jTextName.getText().trim()))
		{
			msg = XIVProperties.getInstance().getMessageProperty("CLUSTER_NAME_TOO_LONG", "63");
		} else if (Util.isEmpty(jTextName.getText().trim()))
		{
			msg = XIVProperties.getInstance().getMessageProperty("CLUSTER_NAME_EMPTY");
		} else if (!StorageFunctions.isValidName(jTextName.getText().trim()))
		{
			msg = XIVProperties.getInstance().getMessageProperty("CLUSTER_NAME_INVALID");
		} else if (!StorageFunctions.checkUniqueIdentifier(XIVState.getCurrentSystem().getClusters().getS_objectTable(), jTextName.getText().trim(), 0))
		{
			msg = XIVProperties.getInstance().getMessageProperty("CLUSTER_NAME_EXIST");
		} else
		{
			isValid = true;
		}

		if (!isValid)
		{
			MessageDialogs.showMessage(msg, "Add Cluster", false);
			markInvalidField(jTextName);
		}
		return isValid;
	}

	/**
	 * do create object action
	 */
	private void doCreate()
	{
		String clusterName = jTextName.getText().trim();
		log.debug("Going to create cluster " + clusterName);

		String fullCommand = "cluster_create cluster=" + StorageUtil.addQuoteToName(clusterName);
		// Clearing the list before the command runs means that, after success, it holds only the
		// new cluster's IDs.
		XIVState.getCurrentSystem().getNewObjectsObjectIDs().clear();
		ScriptCommandResultObject result = StorageFunctions.runCreateSetCommand(this, "cluster_create ", fullCommand, "OPERATION_FAILED", "Failed", false);

		// On failure the dialog stays open and no type is set.
		if (result.isSuccessful())
		{
			XIVState.getCurrentSystem().getNewObjectsObjectIDs().addAll(result.getObjectId());
			// Unlike a stand-alone host in CreateGroupP10, the cluster's type is always applied
			// after creation. This is the type that hosts later added to the cluster take on.
			StorageFunctions.changeObjectType("cluster=", clusterName, (String) jComboType.getSelectedItem(), this);
			doClose();
		}
	}

	private JComboBox getJComboType()
	{
		if (jComboType == null)
		{
			// Which type literals are offered depends on whether the system supports version 10.2.
			// Index 0 is selected at first.
			jComboType = new XIVComboBox(Constants.MAPPING_TYPES.getLiterals(XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2)));
			XIVLayout.setComponentSize(jComboType, XIVLayout.dialogField);
			jComboType.setMaximumRowCount(6);
			jComboType.setSelectedIndex(0);
			jComboType.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyPressed(KeyEvent e)
				{
					// While the popup is open, Enter and Escape belong to the combo's list, not
					// the dialog.
					if (jComboType.isPopupVisible())
						return;
					handleHotKeys(e.getKeyCode());
				}
			});
			jComboType.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboType;
	}

	private JTextField getJTextClusterName()
	{
		if (jTextName == null)
		{
			jTextName = new JTextField();
			// Limit the name length by dropping further visible characters
			jTextName.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyTyped(KeyEvent e)
				{
					// The length test runs before the typed character is inserted. At 62
					// characters the key is allowed, making 63; at 63 or more any visible
					// character is dropped. Pasted text does not pass through keyTyped, so the
					// length check in checkValidity still applies.
					if (jTextName.getText().length() > 62 && StorageUtil.isKeyCharVisible(e.getKeyChar()))
					{
						e.consume();
					}
				}
			});
			XIVLayout.setComponentSize(jTextName, XIVLayout.dialogField);
			jTextName.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					{
						doClose();
					}
				}
			});
			jTextName.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextName;
	}

	@Override
	protected JComponent getFirstFocusedComponent()
	{
		return jTextName;
	}

	/**
	 * Handles the hot keys operations
	 * 
	 * @param key
	 *            - the key pressed
	 */
	private void handleHotKeys(int key)
	{
		// Enter with neither button selected does nothing. Escape closes the dialog whatever is
		// selected.
		if (key == KeyEvent.VK_ENTER)
		{
			if (getJButtonCreate().isSelected())
			{
				if (checkValidity())
				{
					doCreate();
				}
			} else if (getJButtonCancel().isSelected())
			{
				doClose();
			}
		} else if (key == KeyEvent.VK_ESCAPE)
		{
			doClose();
		}
	}

}
