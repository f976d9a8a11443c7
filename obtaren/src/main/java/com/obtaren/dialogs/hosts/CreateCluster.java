/*
 * Builds a dialog that either creates a new cluster or, when given an existing Cluster, changes
 * only that cluster's type. The cluster field, set in the constructor before the panel is built,
 * decides the mode. It picks the button label, whether the name field is prefilled and read-only,
 * the initial type selection, and whether Add or Enter leads to checkValidity and doCreate or to
 * doSave. Creation runs the create command first and then applies the chosen type as a second
 * step. Editing sends the type only when it differs from the current one, and asks for
 * confirmation if the cluster has mappings.
 */
package com.obtaren.dialogs.hosts;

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
import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.Mappings;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.host.HostsTable;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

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

/**
 * 
 * Dialog for creating a new cluster
 * cluster can be edited by changing its type
 * 
 * 
 */
public class CreateCluster extends XIVDialogFrame {
	private static final long serialVersionUID = 11L;
	
	private static final Logger log = Logger.getLogger(CreateCluster.class);

	private JPanel jPanelAllCC = null;
	
	/**
	 * The buttons.
	 */
	private ButtonsBar jPanelButtons = null;
	
	private JButton jButtonCreate = null;
	private JButton jButtonCancel = null; 
	/**
	 * Dialog components
	 */
	private JLabel jLabelName = null;
	private JTextField jTextName = null;
	private JLabel jLabelType = null;
	private JComboBox jComboType = null; 
	/**
	 * The cluster being edited; null when creating a new one.
	 */
	private Cluster cluster = null;
	
	/**
	 * Attached to both buttons so that Escape closes the dialog while either of them has focus.
	 */
	private KeyAdapter keyAdapter  = new KeyAdapter(){
		public void keyPressed(KeyEvent e){
			if (e.getKeyCode()==KeyEvent.VK_ESCAPE){
				doClose();
			}
		}
	};

	public CreateCluster() {
		super("Add Cluster", 2);
		initialize();
	}
	
	public CreateCluster(Cluster cluster) {
		super("Edit Cluster", 2);
		// cluster is stored before initialize so that the button label, name field and type combo
		// are built in edit mode.
		this.cluster = cluster;
		initialize();
	}

	private void initialize() {
		setContentPane(getJPanelAllCC());
		configureHotKeys();
		
	}

	/**
	 * Hot Keys
	 */
	private void configureHotKeys() {
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel()) {
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt) {
				handleHotKeys(KeyEvent.VK_ENTER);

			}

		};
	}
	
	@Override
	protected ButtonsBar getJPanelButtons() {
		if (jPanelButtons == null) {
			jPanelButtons = new ButtonsBar(2);
			jPanelButtons.addButton(getJButtonCreate());
			jPanelButtons.addButton(getJButtonCancel());
		}
		return jPanelButtons;
	}

    private JButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new XIVDialogButton(bfm);
			jButtonCancel.setText("Cancel");
			
			jButtonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doClose();
				}
			});
			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
			jButtonCancel.addKeyListener(keyAdapter);
		}

		return jButtonCancel;

	}	
	
	private JButton getJButtonCreate() {
		if (jButtonCreate == null) {
			jButtonCreate = new XIVDialogButton(bfm);
			if (cluster == null){
				jButtonCreate.setText("Add");
			}
			else{
				jButtonCreate.setText("Update");
			}
			setDefaultButton(jButtonCreate);
			jButtonCreate.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only creation is validated; in edit mode the name is read-only, so doSave
					// runs directly.
					if (cluster == null){
						if (checkValidity())
							doCreate();
					}
					else{
						doSave();
					}
				}
			});
			jButtonCreate.addKeyListener(keyAdapter);
		}
		return jButtonCreate;
	}
	
	@Override
	protected JPanel getJPanelAllCC() {
		if (jPanelAllCC == null) {
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);

			jLabelName= StorageUtil.getLabel(Constants.CI_NAME, XIVLayout.dialogText, true);
			jLabelType = StorageUtil.getLabel(HostsTable.HostsTablesColumns.TYPE.getColumnName(), XIVLayout.dialogText);

			jPanelAllCC.add(jLabelName, null);
			jPanelAllCC.add(getJTextClusterName(),null);
			jPanelAllCC.add(jLabelType, null);
			jPanelAllCC.add(getJComboType(),null);

		}

		return jPanelAllCC;
	}
	/**
	 * check validity
	 * @return
	 */
	private boolean checkValidity(){
		String msg = "";
		/** keys **/
		final String CLUSTER_NAME_TOO_LONG = "CLUSTER_NAME_TOO_LONG";
		final String CLUSTER_NAME_EMPTY = "CLUSTER_NAME_EMPTY";
		final String CLUSTER_NAME_INVALID = "CLUSTER_NAME_INVALID";
		final String CLUSTER_NAME_EXIST = "CLUSTER_NAME_EXIST";
	
		// Checks run in this order and the first failure wins: too long, empty, rejected by
		// isValidName, then a name already in column 0 of the current system's cluster table. An
		// over-long name is therefore reported as too long even if it would fail the later checks
		// too.
		if (StorageFunctions.isNameTooLong(jTextName.getText().trim())){
			// The limit of 63 matches the typing limit in getJTextClusterName, which blocks
			// visible characters once the text already holds 63.
			msg = XIVProperties.getInstance().getMessageProperty(CLUSTER_NAME_TOO_LONG, "63");
		}
		else if (Util.isEmpty(jTextName.getText().trim())){
			msg = XIVProperties.getInstance().getMessageProperty(CLUSTER_NAME_EMPTY);
		}
		else if (!StorageFunctions.isValidName(jTextName.getText().trim())){
			msg = XIVProperties.getInstance().getMessageProperty(CLUSTER_NAME_INVALID);
	    }
		else if (StorageFunctions.checkUniqueIdentifier(XIVState.getCurrentSystem().getClusters().getS_objectTable(), jTextName.getText().trim(), 0)){
			return true;
		}
		else{
			msg = XIVProperties.getInstance().getMessageProperty(CLUSTER_NAME_EXIST);
	    }
		MessageDialogs.showMessage(msg, "Add Cluster", false);
		markInvalidField(jTextName);
		return false;
	}

	private void doCreate(){
		String clusterName = jTextName.getText().trim();
		log.debug("Going to create cluster " + clusterName);

		String fullCommand = "cluster_create cluster=" + StorageUtil.addQuoteToName(clusterName);

		// The new-object ID list is cleared before the command so that, on success, it holds only
		// this cluster's ID, with the cluster prefix from ObjectsManager.
		XIVState.getCurrentSystem().getNewObjectsObjectIDs().clear();
		ScriptCommandResultObject result = StorageFunctions.runCreateSetCommand(this,
				"cluster_create ", fullCommand, "OPERATION_FAILED", "Failed", false); 
		if (result.isSuccessful()){
			XIVState.getCurrentSystem().getNewObjectsObjectIDs().add(ObjectsManager.PrefixObjectType.CLUSTER.getPrefix() + result.getObjectId().get(0));
			
			// The command above carries only the name; the selected type is applied afterwards as
			// a separate call on the cluster that now exists.
			StorageFunctions.changeObjectType("cluster=", clusterName,  (String)jComboType.getSelectedItem(), this);
			// When the command fails, the dialog stays open.
			doClose();
		}
	}

	private void  doSave(){
		// Compares the combo's literal with the string form of the cluster's current type; if they
		// match, nothing is sent and the dialog simply closes.
		boolean typeChanged = !jComboType.getSelectedItem().equals(cluster.getType().toString());

		if (typeChanged){
			String clusterName = jTextName.getText().trim();

			// A type change on a cluster with mappings needs the user's confirmation; declining
			// returns before anything is sent and leaves the dialog open.
			if(clusterHasMappings()) {
				String msg = XIVProperties.getInstance().getMessageProperty("CLUSTER_CHANGE_TYPE_WHILE_LUN_MAPPED");
				if(! MessageDialogs.confirmMessage(msg, "Edit Host", false)) {
					return;
				}
			}
			log.debug("Going to save changes to cluster " + clusterName);
			StorageFunctions.changeObjectType("cluster=", clusterName, (String)jComboType.getSelectedItem(), this);
		}
		doClose();
	}
	
	/**
	 * Whether the current {@link #cluster} has any mappings.
	 * @return
	 */
	private boolean clusterHasMappings(){
		// The LUN_MAP object is looked up by the cluster's map index and cast to Mappings; the
		// cluster counts as mapped when its list has at least one entry.
		Mappings clusterMappings = (Mappings)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.LUN_MAP, cluster.getMapIndex());
		return (clusterMappings.getMappings().size() > 0);
	}

	
	private JComboBox getJComboType() {
		if (jComboType == null) {
			// Which type literals are offered depends on the isSupportingVersion result for the
			// current system.
			jComboType = new XIVComboBox(Constants.MAPPING_TYPES.getLiterals(XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2)));
			XIVLayout.setComponentSize(jComboType, XIVLayout.dialogField);
			// Up to six entries are shown before the drop-down list scrolls.
			jComboType.setMaximumRowCount(6);
			// If cluster is null it is creation of a new one.
			if(cluster == null){
				jComboType.setSelectedIndex(0);
			}// Update Existing cluster type.
			else{
				String currentType = cluster.getType().toString();
				// The literal's ordinal is used directly as the combo index, so the combo entries
				// must be in ordinal order for the current type to be preselected correctly.
				int index = Constants.MAPPING_TYPES.getOrdinalFromLiteral(currentType);
				jComboType.setSelectedIndex(index);
			}
			
			jComboType.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// While the list is open, keys go to the combo, so Enter chooses an entry
					// instead of submitting.
					if (jComboType.isPopupVisible())
						return;
					handleHotKeys(e.getKeyCode());
				}
			});
			
			jComboType.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboType;
	}

	private JTextField getJTextClusterName(){	
		if (jTextName == null){	
			jTextName = new JTextField();
			jTextName.addKeyListener(new KeyAdapter(){
				public void keyTyped(KeyEvent e){
					// Once the text holds 63 characters, further characters that isKeyCharVisible
					// accepts are consumed; other keys still pass.
					if ((jTextName.getText().length() > 62) && StorageUtil.isKeyCharVisible(e.getKeyChar())){
						e.consume();
					}
				}
			});
			XIVLayout.setComponentSize(jTextName, XIVLayout.dialogField);
			jTextName.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
						doClose();
					}
				}
			});
			jTextName.addFocusListener(defaultButtonSelectionKeeper);
			// In edit mode the existing name is shown but cannot be changed, since only the type
			// is editable.
			if (cluster != null){
				jTextName.setText(cluster.getName());
				jTextName.setEditable(false);
				ViewUtils.setDisabledDialogComponentLookAndFeel(jTextName);
			}
		}		
		return jTextName;
	}		
	
	@Override
	protected JComponent getFirstFocusedComponent() {
		return jTextName;
	}

	private void handleHotKeys(int key) {
		if (key == KeyEvent.VK_ENTER) {
			// Enter mirrors the Add or Update button when that button is selected and closes when
			// Cancel is selected; otherwise it does nothing.
			if (getJButtonCreate().isSelected()) {
				if (cluster == null){
				    	if (checkValidity()) doCreate();
				}
				else{
					doSave();
				}
			} else if (getJButtonCancel().isSelected()) {
				doClose();
			}
		} else if (key == KeyEvent.VK_ESCAPE) {
			doClose();
		}
	}

}
