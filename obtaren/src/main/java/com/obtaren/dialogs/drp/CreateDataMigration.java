/*
 * Gathers the settings for a data migration and submits them as one dm_define command. The panel
 * is built once in the constructor. The pool combo fills the editable destination combo with that
 * pool's volumes, and refills it whenever the pool changes. The Define button, or Enter while it
 * is selected, runs checkValidity and then doCreate, which reads the widgets, adds a
 * source_updating flag and, for a newly typed name, the create_vol and pool options, then closes
 * the dialog on success. One test, whether the system supports Version_10_1, decides the row
 * count, the extra checkbox row and the source_updating value.
 */
package com.obtaren.dialogs.drp;

import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.tips.TipsManager;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class CreateDataMigration extends XIVDialogFrame{
	private static final long serialVersionUID = 11L;
	private final static Logger log = Logger.getLogger(CreateDataMigration.class);
	
	private JPanel jPanelAllCC	= null;
	private ButtonsBar		jPanelButtons 			= null;
	private JButton			jButtonCreate			= null;
	private JButton			jButtonCancel			= null;

	private JLabel jLabelPool = null;
	private JComboBox jComboPool = null;
	private JLabel jLabelPrimaryName = null;
	private JComboBox jComboPrimary = null;
	private JLabel jLabelTarget = null;
	private JComboBox jComboTarget = null;
	private JLabel jLabelSecondaryLUN = null;
	private JTextField jTextSecondaryLUN = null;
	private JLabel jLabelUpdateSource = null;
	private JCheckBox jCheckUpdateSource = null;
	
	/**
	 * Shared by both buttons so that Escape closes the dialog while either of them has focus.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter(){
		@Override
		public void keyPressed(KeyEvent e) {
			if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
				doClose();
		}
	};
	
	/**
	 * The row count must match the rows getJPanelAllCC adds: four label/field pairs, plus the
	 * checkbox row only when the same version test holds there.
	 */
	public CreateDataMigration(){
		// title, num of rows (one more row when the source updating option is supported)
		super("Define Data Migration", 
				XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1) ? 5 : 4);
		initialize();
	}
	
	/**
	 * Initializes the frame
	 */
	private void initialize(){
		// Building the content pane here creates every field before anything reads it;
		// checkValidity, doCreate and getFirstFocusedComponent use the fields directly, not the
		// lazy getters.
		setContentPane(getJPanelAllCC());
		configureHotKeys();
	}
	
	private void configureHotKeys() {
		// Binds Enter on the content panel so that it goes through handleHotKeys, the same path
		// the per-field key listeners use.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel()) {
			private static final long serialVersionUID = 11L;
			@Override
			public void actionPerformed(ActionEvent evt) {
				handleHotKeys(KeyEvent.VK_ENTER);
			}
		};
	}
	
	/**
	 * Enter submits only when the Define button reports itself selected, and then only after
	 * checkValidity passes. It closes when Cancel is selected and does nothing otherwise. Escape
	 * always closes.
	 */
	private void handleHotKeys(int key) {
		if(key == KeyEvent.VK_ENTER) {
			if (getJButtonCreate().isSelected()) {
				if(checkValidity())
					doCreate();
			} else if (getJButtonCancel().isSelected())
				doClose();
		}
		else if(key == KeyEvent.VK_ESCAPE) {
			doClose();
		}
	}

	@Override
	protected ButtonsBar getJPanelButtons() {
		// Built lazily once; Define is added before Cancel in the two-slot bar.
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
			jButtonCreate.setText("Define");
			// Registered as the frame's default button; a click runs the same validate-then-create
			// sequence as Enter.
			setDefaultButton(jButtonCreate);
			jButtonCreate.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if(checkValidity())
						doCreate();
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
			jLabelPool = StorageUtil.getLabel("Destination Pool:", XIVLayout.dialogText);
			jLabelPrimaryName = StorageUtil.getLabel("Destination Name:", XIVLayout.dialogText);
			jLabelTarget = StorageUtil.getLabel("Source Target System:", XIVLayout.dialogText);
			jLabelSecondaryLUN = StorageUtil.getLabel("Source LUN:", XIVLayout.dialogText, true);
			jPanelAllCC.add(jLabelPool,null);
			// The pool combo must be created before the destination combo, because
			// getJComboPrimary fills itself from the pool's current selection.
			jPanelAllCC.add(getJComboPool(),null);
			jPanelAllCC.add(jLabelPrimaryName,null);
			jPanelAllCC.add(getJComboPrimary(),null);
			jPanelAllCC.add(jLabelTarget,null);
			jPanelAllCC.add(getJComboTarget(),null);
			jPanelAllCC.add(jLabelSecondaryLUN,null);
			jPanelAllCC.add(getJTextSecondaryLUN(),null);
			
			// Same version test as the constructor and doCreate; on older systems
			// jLabelUpdateSource and jCheckUpdateSource stay null.
			if(XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1)) {
				jLabelUpdateSource = StorageUtil.getLabel("Keep Source Updated:", XIVLayout.dialogText);
				jPanelAllCC.add(jLabelUpdateSource,null);
				jPanelAllCC.add(getJCheckUpdateSource(),null);
			}
		}
		return jPanelAllCC;
	}
	
	/**
	 * Checks the source LUN first, then the destination name, and stops at the first problem,
	 * which is shown and marked on its field. Example: LUN 12 with the prompt text still in the
	 * destination combo passes both LUN checks and fails on the prompt test.
	 */
	private boolean checkValidity() {
		// Starts as the LUN field and is switched to the destination combo only once the LUN has
		// passed.
		JComponent invalidField = (JComponent) jTextSecondaryLUN;
		String msg;	

		// first check the secondary LUN
		if (Util.isEmpty(jTextSecondaryLUN.getText().trim()))
			msg = XIVProperties.getInstance().getMessageProperty("DATA_MIGRATION_EMPTY");
		else if (!StorageFunctions.isValidNumber(jTextSecondaryLUN.getText()))
			msg = XIVProperties.getInstance().getMessageProperty("DATA_MIGRATION_INVALID");
		else { // The secondary LUN is fine check the primary
			invalidField = (JComponent) jComboPrimary;
			// Reads the editor text rather than the selection, so a typed name that is not in the
			// list is validated too.
			String writtenItem = jComboPrimary.getEditor().getItem().toString().trim();
			// The prompt placed by populatePrimaryList counts as no choice. The length test runs
			// before the empty test.
			if (writtenItem.equals("Select a Volume or create a new one"))
				msg = "You must Select a Volume or create a new one";
			else if (StorageFunctions.isNameTooLong(writtenItem))
				msg = XIVProperties.getInstance()
						.getMessageProperty("VOLUME_NAME_TOO_LONG", "63");
			else if (Util.isEmpty(writtenItem))
				msg = XIVProperties.getInstance().getMessageProperty("VOLUME_NAME_EMPTY");
			else if (!StorageFunctions.isValidName(writtenItem))
				msg = XIVProperties.getInstance().getMessageProperty("VOLUME_NAME_INVALID");
			else
				return true; // we can exit here all is fine !
		}

		// Show the message and then mark the corresponding field in red
		MessageDialogs.showMessage(msg, "Define Data Migration", false);
		markInvalidField(invalidField);
		return false;
	}

	/**
	 * Assumes checkValidity has passed. Example: target T, a newly typed destination vol1 and LUN
	 * 7 on an older system give dm_define target=… vol=… lun=7 source_updating=yes create_vol=yes
	 * pool=…, with the target, name and pool passed through StorageUtil.addQuoteToName.
	 */
	private void doCreate(){
		String target = jComboTarget.getSelectedItem().toString();
		String primaryName = jComboPrimary.getEditor().getItem().toString().trim();
		String secondaryLUN = jTextSecondaryLUN.getText();

		log.debug("Going to define data migration between " + primaryName + " to " + secondaryLUN + " on " + target);
		String fullCommand = "dm_define target=" + StorageUtil.addQuoteToName(target) + " vol=" + StorageUtil.addQuoteToName(primaryName) + " " +
				"lun=" + secondaryLUN;
		
		// jCheckUpdateSource exists only if this same test held when the panel was built, so it
		// must stay in step with getJPanelAllCC. On older systems the command always asks for
		// source updating.
		if(XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1)) {
			boolean sourceUpdating =jCheckUpdateSource.isSelected();
			fullCommand += " source_updating=" + (sourceUpdating ? "yes" : "no");
		}else
			fullCommand += " source_updating=yes";
		
		// An index below zero means the editor text matches no listed volume, so the command asks
		// for the volume to be created in the selected pool.
		if(jComboPrimary.getSelectedIndex()<0) {
			fullCommand += " " + "create_vol=yes pool=" + StorageUtil.addQuoteToName(jComboPool.getSelectedItem().toString());
		}		
	
		// add the new created object id
		Volume vol = (Volume)ObjectsManager.getInstance().getObjectByName(ObjectsManager.ObjectType.VOLUME, primaryName);
		if(vol != null){
			String objectID = vol.getIndex().toString();
			XIVState.getCurrentSystem().getNewObjectsObjectIDs().add(objectID);
		}
			
		// run the command
		boolean success  = StorageFunctions.runSetCommand(this,"dm_define ", fullCommand, "OPERATION_FAILED", "Failed", false);

		if(success){
			TipsManager.getInstance().showTipMessage(TipsManager.TIPS.DM_TIP);
			doClose();
		} else {
			// On failure the whole new-object ID list is cleared, not only the entry added above.
			XIVState.getCurrentSystem().getNewObjectsObjectIDs().clear();
		}	
	}
	
	private JComboBox getJComboPool(){
		if(jComboPool == null){
			Collection<XIVAbstractObject> pools = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.POOL);
			// Lists every pool known to ObjectsManager; the combo's initial selection is what
			// getJComboPrimary reads.
			jComboPool = new XIVComboBox(pools.toArray());
			
			XIVLayout.setComponentSize(jComboPool, XIVLayout.dialogField);
			jComboPool.setMaximumRowCount(6);
			// Each pool change refills the destination list and puts the prompt back in the
			// editor, which replaces any name typed so far.
			jComboPool.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					populatePrimaryList(jComboPool.getSelectedItem().toString());
				}
			});
			jComboPool.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					// While the popup is open, Enter and Escape are left to the popup instead of
					// submitting or closing the dialog.
					if(jComboPool.isPopupVisible())
						return;
					handleHotKeys(e.getKeyCode());
				}
			});
			jComboPool.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboPool;
	}
	
	/**
	 * Fills the destination combo with the volumes of the given pool
	 * that are available for remote operations.
	 */
	private void populatePrimaryList(String poolName){
		// Relies on jComboPrimary already existing; the pool listener fires only after
		// construction, by which time it does.
		jComboPrimary.removeAllItems();
		
		String[] volList = StorageFunctions.getVolumesForRemoteOperations(poolName);
		
		for(int i = 0; i < volList.length; i++){
			jComboPrimary.addItem(volList[i]);
		}

		// Selecting a string that is not in the list leaves the selected index at -1 and shows the
		// prompt in the editor. checkValidity rejects it until the user picks or types a name.
		jComboPrimary.setSelectedItem("Select a Volume or create a new one");
	}

	private JComboBox getJComboPrimary(){
		if(jComboPrimary == null){
			jComboPrimary = new XIVComboBox(new Object[]{});
			
			XIVLayout.setComponentSize(jComboPrimary, XIVLayout.dialogField);
			jComboPrimary.setMaximumRowCount(6);
			// Editable so that a new volume name can be typed; doCreate tells a typed name from a
			// listed one by the selected index.
			jComboPrimary.setEditable(true);
			
			// Needs jComboPool to exist and have a selection, which getJPanelAllCC ensures by
			// creating the pool combo first.
			populatePrimaryList(jComboPool.getSelectedItem().toString());
			// Listeners go on the editor component because an editable combo's key and focus
			// events arrive there, not on the combo itself.
			jComboPrimary.getEditor().getEditorComponent().addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(jComboPrimary.isPopupVisible())
						return;
					handleHotKeys(e.getKeyCode());
				}
			});
			jComboPrimary.getEditor().getEditorComponent().addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboPrimary;
	}
	
	private JComboBox getJComboTarget(){
		if(jComboTarget == null){
			// Filled once, with the targets StorageFunctions offers for data migration.
			jComboTarget = new XIVComboBox(StorageFunctions.getTargetsForDM().toArray());
			
			XIVLayout.setComponentSize(jComboTarget, XIVLayout.dialogField);
			jComboTarget.setMaximumRowCount(6);
			jComboTarget.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(jComboTarget.isPopupVisible())
						return;
					handleHotKeys(e.getKeyCode());
				}
			});
			jComboTarget.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboTarget;
	}
	
	private JTextField getJTextSecondaryLUN(){
		if(jTextSecondaryLUN == null){
			jTextSecondaryLUN = new JTextField();
			XIVLayout.setComponentSize(jTextSecondaryLUN, XIVLayout.dialogField);
			jTextSecondaryLUN.addKeyListener(new KeyAdapter(){
				// Only filters typing; doCreate still depends on checkValidity having run
				// isValidNumber on the text.
				public void keyTyped(KeyEvent e) {
					// disable any non-digit char + non visible keys shift, control, etc
					if (!Character.isDigit(e.getKeyChar()) && StorageUtil.isKeyCharVisible(e.getKeyChar()))
						e.consume();
				}
				// Unlike the combos, this listener handles only Escape.
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
						doClose();
				}
			});
			jTextSecondaryLUN.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextSecondaryLUN;
	}
	
	private JCheckBox getJCheckUpdateSource(){
		if(jCheckUpdateSource == null){
			jCheckUpdateSource = new JCheckBox();
			jCheckUpdateSource.setOpaque(false);
			XIVLayout.setComponentSize(jCheckUpdateSource, XIVLayout.dialogField);
			jCheckUpdateSource.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
						doClose();
				}
			});
			jCheckUpdateSource.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jCheckUpdateSource;
	}

	/**
	 * Returns the field directly, which relies on the constructor having built the panel.
	 */
	@Override
	protected JComponent getFirstFocusedComponent() {
		return jComboPrimary;
	}
}
