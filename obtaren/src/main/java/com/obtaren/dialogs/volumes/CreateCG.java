/*
 * Builds an internal dialog that takes a consistency-group name and a pool, checks the name, and
 * runs a cg_create command. The panel, buttons, combo and text field are each created lazily by
 * their getters on first call, and initialize installs the panel, a repaint-on-activate listener
 * and the Enter hot key. Create, by click or by Enter while it is selected, runs checkValidity and
 * then doCreate. Cancel, or Escape on a button or on the name field, clears the name and closes. A
 * given pool name that is found is preselected, and the combo is then locked.
 */
package com.obtaren.dialogs.volumes;

import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.objects.Pool;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.log4j.Logger;

/**
 * 
 * This is a dialog class for the creation of a new CG in a given pool.
 * 
 */
public class CreateCG extends XIVDialogFrame {

	private static final long serialVersionUID = 11L;

	private static final Logger log = Logger.getLogger(CreateCG.class);
	
	private JPanel jPanelAllCC = null;

	private ButtonsBar jPanelButtons = null;
		
	private JButton jButtonCreate = null;
	
	private JButton jButtonCancel = null;
	
	private JLabel jLabelName = null;
	
	private JTextField jTextName = null;
	
	private JLabel jLabelPool = null;
	
	private JComboBox jComboPool = null;

	/**
	 * The name of the pool for CG creation (may be <tt>null</tt>).
	 */
	private String cgPool = null;

	/**
	 * Cancels the dialog when Escape is pressed on a button.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter() {
		// One instance serves both buttons, so Escape cancels from either of them.
		public void keyPressed(KeyEvent e)
		{
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
				doCancel();
		}
	};

	/**
	 * Constructor
	 * 
	 * @param cgPool
	 */
	public CreateCG(String cgPool) {
		super("Create Consistency Group", JOptionPane.OK_CANCEL_OPTION);
		this.cgPool = cgPool;
		// cgPool has to be set before this call, because getJComboPool reads it while initialize
		// builds the content panel.
		initialize();
	}

	
	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setContentPane(getJPanelAllCC());
        addInternalFrameListener (new InternalFrameAdapter() {
            public void internalFrameActivated(InternalFrameEvent e) {
            	log.debug("windowActivated - create cg");
                XIVPortal.getPortalPanel().repaint();
            }
        });
        
        configureHotKeys();
	}
	
	private void configureHotKeys() {
		// Enter on the content panel goes to handleHotKeys, which acts only if the Create or
		// Cancel button is selected.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel())
		{
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt) 
			{			
				handleHotKeys(KeyEvent.VK_ENTER) ;					
			}
		};
	}
	
	/**
	 * @see com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame#getJPanelButtons()
	 */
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
					doCancel();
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
			jButtonCreate.setText("Create");
			// Create is registered as the dialog's default button.
			setDefaultButton(jButtonCreate);
			jButtonCreate.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// doCreate runs only when every name check passes; otherwise the dialog stays
					// open with the field marked.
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
	 * constructs all content members of this dialog.
	 * 
	 * @return the content panel
	 */
	protected JPanel getJPanelAllCC() {
		if (jPanelAllCC == null) {
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);
			jLabelName = StorageUtil.getLabel("Consistency Group Name:",XIVLayout.dialogText, true);
			jLabelPool = StorageUtil.getLabel("Select Pool:",XIVLayout.dialogText);
			
			jPanelAllCC.add(jLabelName, null);
			jPanelAllCC.add(getJTextCGName(), null);
			jPanelAllCC.add(jLabelPool, null);
			jPanelAllCC.add(getJComboPool(), null);
		}
		return jPanelAllCC;
	}

	private void doCancel() {

		// Clearing the name means getCG returns an empty string after a cancel.
		jTextName.setText("");
	
		doClose();
	}

	/**
	 * verify the validity of the values set by the user. 
	 * 
	 * @return true if the values are valid and false otherwise.
	 */
	private boolean checkValidity() {
		String msg = null;
		// The checks run in order (too long, empty, invalid characters, existing CG) and only the
		// first failure is reported; for example, a 70-character name with bad characters reports
		// only the length, with 63 passed in as the shown limit.
		if (StorageFunctions.isNameTooLong(jTextName.getText().trim()))
		{
		    msg = XIVProperties.getInstance().getMessageProperty("VOLUME_CG_TOO_LONG", "63");
		}
		else if (Util.isEmpty(jTextName.getText().trim())) {
			msg = XIVProperties.getInstance().getMessageProperty("VOLUME_CG_EMPTY");
		} else if (!StorageFunctions.isValidName(jTextName.getText().trim())) {
			msg = XIVProperties.getInstance().getMessageProperty("VOLUME_CG_INVALID");
		} else {
			// The lookup uses the trimmed name, so a name that differs from an existing CG only by
			// surrounding spaces counts as existing.
			if (ObjectsManager.getInstance().getObjectByName(
					ObjectsManager.ObjectType.CG, jTextName.getText().trim()) != null) {
				msg = XIVProperties.getInstance().getMessageProperty("VOLUME_CG_EXIST");
			} 
		}
		
		if (msg != null)
		{
		    MessageDialogs.showMessage(msg, "Create Consistency Group", false);
		    markInvalidField(jTextName);
		    return false;
		}
		
		return true;
		
		
	}
	
	
	/**
	 * Returns the trimmed name; this is empty after a cancel.
	 */
	public String getCG()
	{
		return jTextName.getText().trim();	
	}

	private void doCreate() {

		String cgName = jTextName.getText().trim();
		// The combo is filled with the POOL objects from ObjectsManager, so the selected item is a
		// Pool.
		String poolName = ((Pool) jComboPool.getSelectedItem()).getName() ;
		log.debug("Going to create consistency group " + cgName + " in pool " + poolName);
		// Names are quoted through StorageUtil.addQuoteToName; for CG cg1 in pool p1 the text is
		// cg_create cg= followed by quoted cg1, then pool= followed by quoted p1.
		String fullCommand = "cg_create cg=" +StorageUtil.addQuoteToName(cgName) + " " + "pool=" + StorageUtil.addQuoteToName(poolName);
		
		ScriptCommandResultObject result = StorageFunctions.runCreateSetCommand(this, "cg_create ", fullCommand);
		if (result.isSuccessful())
		{
		    // If we succeeded in CG creation, record the new CG object ID.
		    XIVState.getCurrentSystem().getNewObjectsObjectIDs().clear();
		    result.appendPrefixesToObjectIds(ObjectsManager.PrefixObjectType.CG.getPrefix());
		    XIVState.getCurrentSystem().getNewObjectsObjectIDs().addAll(result.getObjectId());
		    // The dialog closes only on success; on failure it stays open so the user can retry.
		    doClose();
		}
	}

	private JComboBox getJComboPool() {
		if (jComboPool == null) {
			Pool pool = null;
			// If cgPool is given but no pool has that name, pool stays null and the combo remains
			// enabled with its default selection.
			if (cgPool!=null) {
				pool = (Pool) ObjectsManager.getInstance().getObjectByName(ObjectsManager.ObjectType.POOL, cgPool);
			}			
			jComboPool = new XIVComboBox(ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.POOL).toArray());
			XIVLayout.setComponentSize(jComboPool, XIVLayout.dialogField);
			jComboPool.setMaximumRowCount(6);
			if (pool != null) {
				jComboPool.setSelectedItem(pool);
				jComboPool.setEnabled(false);
			}
			
			jComboPool.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					log.debug("pool =" + jComboPool.getSelectedIndex());
				}
			});
			jComboPool.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e)
				{
					// Keys are ignored while the popup is open, so Enter picks a list entry
					// instead of creating the CG.
					if (jComboPool.isPopupVisible()) return;
					handleHotKeys(e.getKeyCode()) ;
				}
			});
			jComboPool.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboPool;
	}


	/**
	 * This method initializes jTextCGName	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextCGName() {
		if (jTextName == null) {
			jTextName = new JTextField();
			jTextName.addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent e) {
					// Once the field holds 63 or more characters, visible typed characters are
					// consumed, which stops typing at 63; checkValidity still checks the length of
					// the final text.
					if (jTextName.getText().length() > 62 && 
							StorageUtil.isKeyCharVisible(e.getKeyChar()))
					{						
						e.consume();
					}
				}
			});
				
			XIVLayout.setComponentSize(jTextName, XIVLayout.dialogField);
			jTextName.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e)
				{
					// Key code 27 is Escape.
					if (e.getKeyCode() == 27)
						doCancel();
				}
			});
			
			jTextName.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextName;
	}

	protected JComponent getFirstFocusedComponent() {
		return jTextName;
	}
	
	private void handleHotKeys(int key) 
	{
		if (key == KeyEvent.VK_ENTER) {
	
				// Enter acts on whichever button is selected; if neither is, the key does nothing.
				if (getJButtonCreate().isSelected()) {
					if (checkValidity()) {
						doCreate();
					}
				} else if (getJButtonCancel().isSelected()) {
					doCancel();
				}							
		} else if (key == KeyEvent.VK_ESCAPE) {
			// Escape arriving from the combo cancels the dialog, but only while its popup is
			// closed.
			doCancel();				
		}		
	}
}
