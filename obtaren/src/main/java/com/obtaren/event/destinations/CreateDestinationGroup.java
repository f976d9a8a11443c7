/*
 * Provides a dialog that defines a new destination group from a name and a comma-separated list of
 * destinations. Pressing Define or Enter runs checkValidity, which reports and marks the first
 * failed rule. On success doCreate issues a destgroup_create command and then one
 * destgroup_add_dest command per destination, with system change updates frozen while they run.
 * The destinations field calls back into performAction to open a chooser dialog or to clear the
 * list. Pressing Escape in any field or button closes the dialog.
 */
package com.obtaren.event.destinations;

import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.Dialog.XIVSelectField;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * 
 * Dialog for creating a new event destination group.
 * 
 */
public class CreateDestinationGroup extends XIVDialogFrame {
	private static final long serialVersionUID = 11L;

	private static final Logger log = Logger.getLogger(CreateDestinationGroup.class);

	private JPanel jPanelAllCC = null;

	private ButtonsBar jPanelButtons = null;

	private JButton jButtonCreate = null;

	private JButton jButtonCancel = null;
	
	private JLabel jLabelDestinationGroup = null;
	private JTextField jTextDestinationGroup = null;
	private JLabel jLabelDestinationsTitle = null;
	private XIVSelectField jSelectDestinations = null;
	
	/**
	 * One key listener is shared by the name field, the destinations field and both buttons, so
	 * Escape closes the dialog from any of them.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter(){
		@Override
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				doClose();
			}
		}
	};
	
	/**
	 * This is the default constructor
	 */
	public CreateDestinationGroup() {
		super("Define Destination Group", 2);
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		setContentPane(getJPanelAllCC());
		configureHotKeys();
	}
	

	/**
	 * Configure keyboard HotKeys for this dialog
	 */
	private void configureHotKeys() {
		// ENTER key stroke
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, KeyEvent.VK_UNDEFINED, getContentPanel()) {
			private static final long serialVersionUID = 11L;

			@Override
			public void actionPerformed(ActionEvent evt) {
				// Enter acts on whichever button is currently selected; when neither button is
				// selected, the key does nothing.
				if (jButtonCancel.isSelected()) {
					doClose();
				} else if (jButtonCreate.isSelected()) {
					// Check validity
					if (checkValidity()) {
						doCreate();
					}
				}
			}
		};

	}

	/**
	 * This method initializes jPanelButtons
	 * 
	 * @return the buttons bar
	 */
	protected ButtonsBar getJPanelButtons() {
		if (jPanelButtons == null) {
			// Buttons are added in layout order, Define first and then Cancel.
			jPanelButtons = new ButtonsBar(2);

			jPanelButtons.addButton(getJButtonCreate());
			jPanelButtons.addButton(getJButtonCancel());
		}
		return jPanelButtons;
	}

	/**
	 * This method initializes jButtonCancel
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new XIVDialogButton(bfm);
			jButtonCancel.setText("Cancel");

			jButtonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doClose();
				}
			});
			jButtonCancel.addKeyListener(keyAdapter);
			// Only Cancel gets the selection cleaner; the input fields get the selection keeper
			// instead.
			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
		}
		return jButtonCancel;
	}

	/**
	 * This method initializes jButtonCreate
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCreate() {
		if (jButtonCreate == null) {
			jButtonCreate = new XIVDialogButton(bfm);
			jButtonCreate.setText("Define");
			// Define is registered as the dialog's default button.
			setDefaultButton(jButtonCreate);

			jButtonCreate.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Check validity
					if (checkValidity()) {
						doCreate();
					}
				}
			});
			jButtonCreate.addKeyListener(keyAdapter);
		}
		return jButtonCreate;
	}

	/**
	 * This method initializes jPanelAllCC
	 * 
	 * @return javax.swing.JPanel
	 */
	protected JPanel getJPanelAllCC() {
		if (jPanelAllCC == null) {
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);

			jLabelDestinationGroup=StorageUtil.getLabel("Destination Group Name:",XIVLayout.dialogText,true);
			jLabelDestinationsTitle=StorageUtil.getLabel("Destinations:",XIVLayout.dialogText);

			jPanelAllCC.add(jLabelDestinationGroup, null);
			jPanelAllCC.add(getJTextDestinationGroup(), null);
			jPanelAllCC.add(jLabelDestinationsTitle, null);
			jPanelAllCC.add(getJSelectDestinations(), null);
		}
		return jPanelAllCC;
	}
	
	/**
	 * @return the true only of form is valid. If any invalidities are found - the first in the order of the layout is marked.
	 */
	private boolean checkValidity() {
		// An empty destinations field leaves a zero-length array, so the count check passes; for
		// example, "d1,d2,d3" gives 3 entries, which are compared against the system maximum.
		String [] dests = new String[0];
		if(!Util.isEmpty(jSelectDestinations.getText())) {
			dests=jSelectDestinations.getText().split(",");
		}
		
		// The name field is always the one marked, even when the failing rule is the destination
		// count.
		JComponent invalidField = jTextDestinationGroup;
		String msg="";
		// The rules are checked in this order: length, empty, valid name, unique among groups,
		// unique among destinations, destination count. Only the first message that applies is
		// shown.
		if(StorageFunctions.isNameTooLong(jTextDestinationGroup.getText().trim())) {
			msg=XIVProperties.getInstance().getMessageProperty("DESTINATION_GROUP_TOO_LONG","63");
		} else if(Util.isEmpty(jTextDestinationGroup.getText().trim())) {
			msg=XIVProperties.getInstance().getMessageProperty("DESTINATION_GROUP_EMPTY");
		} else if(!StorageFunctions.isValidName(jTextDestinationGroup.getText().trim())) {
			msg=XIVProperties.getInstance().getMessageProperty("DESTINATION_GROUP_INVALID");
		} else if(!StorageFunctions.checkUniqueName(ObjectsManager.ObjectType.DESTINATION_GROUP, jTextDestinationGroup.getText().trim())) {
			msg=XIVProperties.getInstance().getMessageProperty("DESTINATION_GROUP_EXIST");
		} else if(!StorageFunctions.checkUniqueName(ObjectsManager.ObjectType.DESTINATION, jTextDestinationGroup.getText().trim())) {
			msg=XIVProperties.getInstance().getMessageProperty("DESTINATION_GROUP_EXIST_AS_DESTINATION");
		} else if(dests.length > XIVState.getCurrentSystemDefs().getMaxDestinationsInGroup()) {
			msg=XIVProperties.getInstance().getMessageProperty("DESTINATION_IN_GROUP_TOO_MANY",jTextDestinationGroup.getText().trim(),""+XIVState.getCurrentSystemDefs().getMaxDestinationsInGroup());
		} else {
			// Everything is ok
			return true;
		}
		//invalid
		MessageDialogs.showMessage(msg,"Define Destination Group",false);
		markInvalidField(invalidField);
		return false;
	}

	/**
	 * Perform the create operation
	 */
	private void doCreate() {
		String groupName=jTextDestinationGroup.getText().trim();
		log.debug("Going to create Destination Group "+groupName);
		// The group name is passed through addQuoteToName before it is placed into the command
		// string.
		String fullCommand="destgroup_create destgroup="+StorageUtil.addQuoteToName(groupName);
		// Change updates stay frozen while the commands run, and every exit path below sets the
		// freeze back to false.
		XIVState.getCurrentSystem().setFreezeChanges(true);
		// The last argument is true only for the final command of the sequence: here when there
		// are no destinations to add, and in the loop for the last destination.
		if(!StorageFunctions.runSetCommand(this,"destgroup_create ",fullCommand,"OPERATION_FAILED","Failed",false,Util.isEmpty(jSelectDestinations.getText()))) {
			// When a command fails, the dialog stays open and no further commands are issued.
			XIVState.getCurrentSystem().setFreezeChanges(false);
			return;
		}
		
		if(!Util.isEmpty(jSelectDestinations.getText())) {
			String [] dests=jSelectDestinations.getText().split(",");
			for(int i=0;i<dests.length;i++) {
				//add the destination to the group on the system
				log.debug("Going to add Destination "+dests[i]+" to the group "+ groupName);
				// Each destination becomes its own add command, in the order it appears in the
				// comma-separated field.
				fullCommand="destgroup_add_dest destgroup="+StorageUtil.addQuoteToName(groupName)+" "+
				"dest="+StorageUtil.addQuoteToName(dests[i]);
				if(!StorageFunctions.runSetCommand(this,"destgroup_create ",fullCommand,"OPERATION_FAILED","Failed",false,i==dests.length-1)) {
					XIVState.getCurrentSystem().setFreezeChanges(false);
					return;
				}
			}
		}
		
		XIVState.getCurrentSystem().setFreezeChanges(false);
		doClose();
	}


	/**
	 * Choose destinations for the group
	 */
	private void selectDestinations() {
		// The chooser starts from the current name and list; an empty field splits into a
		// one-element vector that holds an empty string.
		SelectDestinations newSelectDestinationDialog = new SelectDestinations(jTextDestinationGroup.getText().trim(), new Vector<String>(Arrays.asList(jSelectDestinations.getText().split(","))));
		newSelectDestinationDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		newSelectDestinationDialog.setVisible(true);
		// After setVisible returns, the field is overwritten with the dialog's getNewSelected
		// collection, formatted by getCollectionAsString.
		jSelectDestinations.setText(StorageUtil.getCollectionAsString(newSelectDestinationDialog.getNewSelected()));
	}
	
	/**
	 * This method initializes jTextDestinationGroup	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextDestinationGroup() {
		if (jTextDestinationGroup == null) {
			jTextDestinationGroup = new JTextField();
			XIVLayout.setComponentSize(jTextDestinationGroup,XIVLayout.dialogField);
			// Add KeyListeners to implement Enter for Create or Escape for
			// Cancel
			jTextDestinationGroup.addKeyListener(keyAdapter);
			// The keeper listener goes on the input fields, while Cancel gets the cleaner
			// listener.
			jTextDestinationGroup.addFocusListener(defaultButtonSelectionKeeper);

		}
		return jTextDestinationGroup;
	}

	/**
	 * This method initializes destinations	
	 * 	
	 * @return the destinations select field
	 */
	private XIVSelectField getJSelectDestinations() {
		if (jSelectDestinations == null) {
			jSelectDestinations = new XIVSelectField(this, "None");
			XIVLayout.setComponentSize(jSelectDestinations,XIVLayout.dialogField);
			// Add KeyListeners to implement Enter for Create or Escape for
			// Cancel
			jSelectDestinations.addKeyListener(keyAdapter,keyAdapter,keyAdapter);
			jSelectDestinations.addFocusListener(defaultButtonSelectionKeeper,defaultButtonSelectionKeeper,defaultButtonSelectionKeeper);
		}
		return jSelectDestinations;	
	}

	/**
	 * Focus opens on the group name field, which is the field that validation marks.
	 */
	protected JComponent getFirstFocusedComponent() {
		return jTextDestinationGroup;
	}
	
	/**
	 * Action code 0 opens the destination chooser and code 1 empties the list; any other code is
	 * only logged.
	 */
	public void performAction(int action) {
		switch(action) {
			case 0:selectDestinations();break;	// choose list
			case 1:this.jSelectDestinations.setText("");break;	// clear list
			default:log.error("Invalid action "+action); break;
		}
	}
}
