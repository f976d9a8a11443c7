/*
 * Shows a dialog that takes a host name, an optional cluster, a mapping type and, when the system
 * supports version 10.2.0.a, an iSCSI CHAP name and secret, then issues a host_define command. The
 * getters build each component the first time they are called, and initialize triggers them all
 * through getJPanelAllCC before it binds Enter. The Add button and Enter, when Add is selected,
 * both run checkValidity and then doCreate; Escape and Cancel close the dialog. Picking a cluster
 * locks the type combo to that cluster's type, and only a host with no cluster gets its type set
 * after it is created.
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
import com.obtaren.dialogs.hosts.EditHost;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

import org.apache.log4j.Logger;

public class CreateGroupP10 extends XIVDialogFrame
{

	// ============== Static Section ==============
	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(CreateGroupP10.class);

	// =========== Fields Section ==============
	private JPanel jPanelAllCC = null;
	private ButtonsBar jPanelButtons = null;
	private JButton jButtonCreate = null;
	private JButton jButtonCancel = null;
	private JLabel jLabelName = null;
	private JTextField jTextName = null;
	private JLabel jLabelChapName = null;
	private JTextField jTextChapName = null;
	private JLabel jLabelChapSecret = null;
	private JTextField jTextChapSecret = null;
	private JLabel jLabelCluster = null;
	private JComboBox jComboCluster = null;
	private JLabel jLabelType = null;
	private JComboBox jComboType = null;
	private String preSelectedClusterName = null;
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

	public CreateGroupP10(String preSelectedClusterName)
	{
		// The second argument is 5 when the two CHAP rows are added and 3 otherwise, matching the
		// label/field pairs that getJPanelAllCC builds under the same version test.
		super("Add Host", XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2_0_a) ? 5 : 3);
		this.preSelectedClusterName = preSelectedClusterName;
		initialize();

	}

	private void initialize()
	{
		// Building the panel here creates jTextName and the combos, which checkValidity, doCreate
		// and getFirstFocusedComponent read directly through their fields rather than their
		// getters.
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
			// Add is added first and Cancel second, which sets their order in the bar.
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
					// When validation fails, checkValidity has already shown the message and
					// marked the field, so no command is sent.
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
			jLabelCluster = StorageUtil.getLabel(GroupsTable.GroupsTablesColumns.NAME.getColumnName(), XIVLayout.dialogText);
			jLabelType = StorageUtil.getLabel(GroupsTable.GroupsTablesColumns.NAME.getColumnName(), XIVLayout.dialogText);
			jLabelChapName = StorageUtil.getLabel("CHAP Name:", XIVLayout.dialogText);
			jLabelChapSecret = StorageUtil.getLabel("CHAP Secret:", XIVLayout.dialogText);

			jPanelAllCC.add(jLabelName, null);
			jPanelAllCC.add(getJTextHostName(), null);

			jPanelAllCC.add(jLabelCluster, null);
			jPanelAllCC.add(getJComboCluster(), null);

			jPanelAllCC.add(jLabelType, null);
			jPanelAllCC.add(getJComboType(), null);

			// On older systems the CHAP fields are never shown. checkValidity still creates them
			// through their getters, so both stay blank and pass the half-filled check.
			if (XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2_0_a))
			{
				jPanelAllCC.add(jLabelChapName, null);
				jPanelAllCC.add(getJTextChapName(), null);
				jPanelAllCC.add(jLabelChapSecret, null);
				jPanelAllCC.add(getJTextChapSecret(), null);
			}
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
		JComponent compToMark = null;

		// The CHAP values are trimmed, so a field holding only spaces counts as empty.
		boolean isChapNameEmpty = getJTextChapName().getText().trim().equals("");
		boolean isChapSecretEmpty = getJTextChapSecret().getText().trim().equals("");

		// Only the first failing rule is reported. For example, an empty name together with a
		// filled CHAP name and a blank secret shows HOST_NAME_EMPTY, not the CHAP message.
		if (StorageFunctions.isNameTooLong(jTextName.getText().trim()))
		{
			msg = XIVProperties.getInstance().getMessageProperty("HOST_NAME_TOO_LONG", "63");
			compToMark = jTextName;
		} else if (Util.isEmpty(jTextName.getText().trim()))
		{
			msg = XIVProperties.getInstance().getMessageProperty("HOST_NAME_EMPTY");
			compToMark = jTextName;
		} else if (!StorageFunctions.isValidName(jTextName.getText().trim()))
		{
			msg = XIVProperties.getInstance().getMessageProperty("HOST_NAME_INVALID");
			compToMark = jTextName;
		} else if (!StorageFunctions.checkUniqueIdentifier(XIVState.getCurrentSystem().getHosts().getS_objectTable(), jTextName.getText().trim(), 0))
		{
			msg = XIVProperties.getInstance().getMessageProperty("HOST_NAME_EXIST");
			compToMark = jTextName;
		} else if (isChapNameEmpty != isChapSecretEmpty)
		{
			msg = XIVProperties.getInstance().getMessageProperty("HOST_CHAP_HALF_FILLED");
			compToMark = getJTextChapName();
		} else
		{
			isValid = true;
		}

		if (!isValid)
		{

			MessageDialogs.showMessage(msg, "Add Host", false);
			markInvalidField(compToMark);
		}
		return isValid;
	}

	/**
	 * do create object action
	 */
	private void doCreate()
	{
		// CHAP arguments are added only when both fields are non-blank on a supporting system.
		// Validation has already rejected the case where just one is filled.
		boolean areChapFieldsFilled = XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2_0_a) && !getJTextChapName().getText().trim().equals("") && !getJTextChapSecret().getText().trim().equals("");

		String hostName = jTextName.getText().trim();
		String clusterName = (String) jComboCluster.getSelectedItem();
		// The "None" entry means the host is stand-alone, so no cluster argument is sent and the
		// chosen type is applied afterwards.
		boolean isPartOfCluster = !clusterName.equals("None");

		log.debug("Going to create host " + hostName + " in cluster " + clusterName);

		// For host h1 in cluster c1 the command becomes host_define host=<h1> cluster=<c1>, with
		// each name passed through addQuoteToName.
		String fullCommand = "host_define host=" + StorageUtil.addQuoteToName(hostName);

		if (isPartOfCluster)
			fullCommand += " cluster=" + StorageUtil.addQuoteToName(clusterName);

		if (areChapFieldsFilled)
			fullCommand += " iscsi_chap_name=" + StorageUtil.addQuoteToName(getJTextChapName().getText().trim()) + " " + "iscsi_chap_secret=" + StorageUtil.addQuoteToName(getJTextChapSecret().getText().trim());

		// Clearing the list before the command runs means that, after success, it holds only the
		// IDs returned for this host.
		XIVState.getCurrentSystem().getNewObjectsObjectIDs().clear();
		ScriptCommandResultObject result = StorageFunctions.runCreateSetCommand(this, "host_define ", fullCommand, "OPERATION_FAILED", "Failed", false);

		// On failure the dialog stays open, so the user can correct the input and try again.
		if (result.isSuccessful())
		{
			// The cluster's type is not set here, because a clustered host takes its type from the
			// cluster, as the type combo already shows.
			XIVState.getCurrentSystem().getNewObjectsObjectIDs().addAll(result.getObjectId());
			/*
			 * If it's a stand alone host - set its type
			 */
			if (!isPartOfCluster)
				StorageFunctions.changeObjectType("host=", hostName, (String) jComboType.getSelectedItem(), this);

			doClose();
		}
	}

	private JComboBox getJComboCluster()
	{
		if (jComboCluster == null)
		{
			String[] clusters = StorageFunctions.getClusters("", true);
			jComboCluster = new XIVComboBox(clusters);
			XIVLayout.setComponentSize(jComboCluster, XIVLayout.dialogField);
			jComboCluster.setMaximumRowCount(6);
			// The item listener is added only further down, so the selection made here fires no
			// item event. That is why the type combo is locked explicitly. If no cluster name
			// matches, the default selection stays and the type combo stays enabled.
			if (preSelectedClusterName != null)
			{
				for (int i = 0; i < clusters.length; i++)
				{
					if (preSelectedClusterName.equals(clusters[i]))
					{
						jComboCluster.setSelectedIndex(i);
						setComboTypeEnableState(false, preSelectedClusterName);
						break;
					}
				}
			}

			jComboCluster.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyPressed(KeyEvent e)
				{
					// While the popup is open, Enter and Escape belong to the combo's list and
					// must not close the dialog or create the host.
					if (jComboCluster.isPopupVisible())
						return;
					handleHotKeys(e.getKeyCode());
				}
			});

			// A host in a cluster takes the cluster's type
			jComboCluster.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					// Swing sends a DESELECTED event for the old item and then a SELECTED event
					// for the new one, so the final state follows the newly chosen cluster.
					if (e.getItem() == null || e.getItem().equals("None"))
					{
						setComboTypeEnableState(true, null);
					} else
					{
						setComboTypeEnableState(false, (String) e.getItem());
					}
				}
			});
			jComboCluster.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboCluster;
	}

	/**
	 * Sets the enabled property for the type combo
	 * 
	 * @param isEnabled
	 *            - True /false
	 * @param clusterName
	 *            - the name of the cluster to get its type. ignored if
	 *            isEnabled is true
	 */
	public void setComboTypeEnableState(boolean isEnabled, String clusterName)
	{
		// The combo index is used as a MAPPING_TYPES ordinal, so the combo items must appear in
		// enum order.
		if (isEnabled)
		{
			getJComboType().setEnabled(true);
			// Going back to "None" resets the type to DEAULT instead of keeping the previous
			// cluster's type.
			getJComboType().setSelectedIndex(Constants.MAPPING_TYPES.DEAULT.ordinal());
		} else
		{
			getJComboType().setEnabled(false);
			getJComboType().setSelectedIndex(getClusterTypeOrdinal(clusterName));
		}
	}

	/**
	 * gets the type of the cluster from the clusters table
	 * 
	 * @param clusterName
	 *            - the cluster name to get its mapping type
	 * @return the mapping type as ordinal from MAPPING_TYPES enum
	 */
	private int getClusterTypeOrdinal(String clusterName)
	{
		// Finds the cluster's row by matching the name in column 0, then reads column 1 as the
		// type literal. An unknown cluster falls back to DEAULT.
		Vector table = XIVState.getCurrentSystem().getClusters().getS_objectTable();
		Vector cluster = StorageFunctions.getObjectFromName(table, 0, clusterName);
		if (cluster == null)
			return Constants.MAPPING_TYPES.DEAULT.ordinal();

		String type = (String) cluster.get(1);
		return Constants.MAPPING_TYPES.getOrdinalFromLiteral(type);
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
					if (jComboType.isPopupVisible())
						return;
					handleHotKeys(e.getKeyCode());
				}
			});
			jComboType.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboType;
	}

	private JTextField getJTextHostName()
	{
		if (jTextName == null)
		{
			jTextName = new JTextField();
			((AbstractDocument) jTextName.getDocument()).setDocumentFilter(EditHost.VALID_LENGTH_DOC_FILTER);
			XIVLayout.setComponentSize(jTextName, XIVLayout.dialogField);
			// Only Escape is handled here. Enter reaches handleHotKeys through the content panel
			// binding.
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

	private JTextField getJTextChapName()
	{
		if (jTextChapName == null)
		{
			jTextChapName = new JTextField();
			((AbstractDocument) jTextChapName.getDocument()).setDocumentFilter(EditHost.VALID_LENGTH_DOC_FILTER);
			XIVLayout.setComponentSize(jTextChapName, XIVLayout.dialogField);
			jTextChapName.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					{
						doClose();
					}
				}
			});
			jTextChapName.addFocusListener(defaultButtonSelectionKeeper);
		}

		return jTextChapName;
	}

	private JTextField getJTextChapSecret()
	{
		if (jTextChapSecret == null)
		{
			jTextChapSecret = new JTextField();
			((AbstractDocument) jTextChapSecret.getDocument()).setDocumentFilter(EditHost.VALID_LENGTH_DOC_FILTER);
			XIVLayout.setComponentSize(jTextChapSecret, XIVLayout.dialogField);
			jTextChapSecret.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					{
						doClose();
					}
				}
			});
			jTextChapSecret.addFocusListener(defaultButtonSelectionKeeper);
		}

		return jTextChapSecret;
	}

	@Override
	protected JComponent getFirstFocusedComponent()
	{
		// Set when the constructor builds the panel, so the name field gets focus first.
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
