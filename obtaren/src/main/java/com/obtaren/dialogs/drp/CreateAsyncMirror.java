/*
 * Builds and runs a dialog that defines an asynchronous mirror from a local volume or consistency
 * group to a chosen target system. The lazy getters build the form once, in the order set by
 * getJPanelAllCC, and listeners keep it consistent: choosing a primary fills the slave name, and
 * the create-slave checkbox turns the pool field on or off. On Create or Enter, checkValidity
 * gates doCreate, which puts together one mirror_create command from the form and closes the
 * dialog only if that command succeeds. On systems flagged support10_0, a painted note also
 * reports whether the chosen target is a known system, refreshed by updateTarget whenever the
 * target changes.
 */
package com.obtaren.dialogs.drp;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.List.XIVListGroupObject;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.objects.SystemConfigEntry;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.state.XIVState;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Every component is created lazily by its getter and cached in a field, so each getter can be
 * called repeatedly and returns the same instance.
 */
public class CreateAsyncMirror extends XIVDialogFrame{
	
	private static final long serialVersionUID = 11L;

	private static final Logger log = Logger.getLogger(CreateAsyncMirror.class);

	private JPanel jPanelAllCC = null;
	
	private ButtonsBar jPanelButtons = null;
	
	private JButton jButtonCreate = null;
	private JButton jButtonCancel = null;
    
    private JLabel jLabelPrimaryName = null;
    private JComboBox jComboPrimary = null;
    
    private JLabel jLabelTarget = null;
    private JComboBox jComboTarget = null;
    
    private JLabel jLabelSecondaryPool = null;
    private JTextField jTextSecondaryPool = null;
    
    private JLabel jLabelSecondaryName = null;
    private JTextField jTextSecondaryName = null;
    
    private JLabel jLabelSchedualing = null;
    private JTextField jTextSchedualing = null;
    
    private JLabel jLabelCreateSecondary = null;
    private JCheckBox jCheckCreateSecondary = null;
	
    /**
     * Painted note label; it is added to the form only on support10_0 systems but is still created
     * and repainted by updateTarget on others.
     */
    private JLabel jPanelAllowMirrorWarning = null;
    /**
     * Set by updateTarget and read by the note label's paintComponent to pick which pair of lines
     * to draw.
     */
    private boolean showManagedTargetWarningMessage = false;
    
	/**
	 * Shared by both buttons so that Escape closes the dialog while either button has focus.
	 */
	private KeyAdapter keyAdapter = new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				doClose();
			}
		}
	};

	/**
	 * This is the default constructor
	 */
	public CreateAsyncMirror() {
		super("Create Async Mirror", 444, 6, XIVState.getCurrentSystem().support10_0 ? 20 : 0);
		initialize();
	}
	
	/**
	 * The content panel must exist before updateTarget runs, because updateTarget reads the target
	 * combo's current selection.
	 */
	private void initialize() {
		this.setContentPane(getJPanelAllCC());
		configureHotKeys();
		updateTarget();
	}
	
	private void configureHotKeys(){
		// Binds Enter on the content panel to handleHotKeys, which decides from the buttons' state
		// whether Enter means Create or Cancel.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel()){
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt){
				handleHotKeys(KeyEvent.VK_ENTER);
			}
		};
	}
	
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
			jButtonCancel.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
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
			jButtonCreate.setText("Create");
			setDefaultButton(jButtonCreate);
            // Creation goes through checkValidity first, so doCreate only runs once the name and
            // pool have passed every check.
            jButtonCreate.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                	if (checkValidity()){
                		doCreate();	
                    }
                }
            });	
			jButtonCreate.addKeyListener(keyAdapter);
		}
		return jButtonCreate;
	}
	
	protected JPanel getJPanelAllCC() {
		if (jPanelAllCC == null) {
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);
			jLabelPrimaryName = StorageUtil.getLabel("Master Volume:", XIVLayout.dialogText);
			jLabelTarget = StorageUtil.getLabel("Target System:", XIVLayout.dialogText);
			jLabelSecondaryPool = StorageUtil.getLabel("Slave Pool:", XIVLayout.dialogText);
			jLabelSecondaryName = StorageUtil.getLabel("Slave Volume:", XIVLayout.dialogText, true);
			jLabelSchedualing = StorageUtil.getLabel("Schedualing:", XIVLayout.dialogText);
			jLabelCreateSecondary = StorageUtil.getLabel("Create Slave:", XIVLayout.dialogText);
			// Add order sets the order of rows in the form. The primary combo must be created
			// before the slave name field, whose getter copies the combo's first item.
			jPanelAllCC.add(jLabelPrimaryName, null);
			jPanelAllCC.add(getJComboPrimary(), null);
			jPanelAllCC.add(jLabelTarget, null);
			jPanelAllCC.add(getJComboTarget(), null);
			jPanelAllCC.add(jLabelCreateSecondary, null);
			jPanelAllCC.add(getJCheckCreateSecondary(), null);
			jPanelAllCC.add(jLabelSecondaryPool, null);
			jPanelAllCC.add(getJTextSecondaryPool(), null);
			jPanelAllCC.add(jLabelSecondaryName, null);
			jPanelAllCC.add(getJTextSecondaryName(), null);
			jPanelAllCC.add(jLabelSchedualing, null);
			jPanelAllCC.add(getJTextSchedualing(), null);
			if (XIVState.getCurrentSystem().support10_0) {
				jPanelAllCC.add(getJPanelAllowMirrorWarning(), null);
			}
		}
		return jPanelAllCC;
	}
	
    /**
     * Checks run in a fixed order and stop at the first failure: the slave name for length, then
     * blank, then illegal characters, and after that the pool, but only on support10_0 systems.
     * The failing field is marked and a message is shown. For example, a 70-character name yields
     * the too-long message with "63" passed in, and the pool is never checked.
     */
    private boolean checkValidity(){
    	// Defaults to the name field and is switched to the pool field only once the name checks
    	// have passed, so the field that gets marked matches the message.
    	JComponent invalidField = jTextSecondaryName;
    	String msg;
    	if (StorageFunctions.isNameTooLong(jTextSecondaryName.getText())){
    		msg = XIVProperties.getInstance().getMessageProperty("SECONDARY_NAME_TOO_LONG", "63");    		
    	} else if (Util.isEmpty(jTextSecondaryName.getText().trim())){
    		msg = XIVProperties.getInstance().getMessageProperty("SECONDARY_NAME_EMPTY");
        } else if (! StorageFunctions.isValidName(jTextSecondaryName.getText())){
        	msg = XIVProperties.getInstance().getMessageProperty("SECONDARY_NAME_INVALID");
        } else if (XIVState.getCurrentSystem().support10_0) {
    		invalidField = jTextSecondaryPool;
        	if (StorageFunctions.isNameTooLong(jTextSecondaryPool.getText())){
        		msg = XIVProperties.getInstance().getMessageProperty("SECONDARY_POOL_TOO_LONG", "63");    		
        	} else if (!Util.isEmpty(jTextSecondaryPool.getText()) && !StorageFunctions.isValidName(jTextSecondaryPool.getText())){
        		msg = XIVProperties.getInstance().getMessageProperty("SECONDARY_POOL_INVALID");
        	} else {
        		return true;
        	}
        } else {
        	return true;
        }
        MessageDialogs.showMessage(msg, "Create Mirror", false);
        markInvalidField(invalidField);
        return false;
    }
    
	/**
	 * Builds the command in one string, with each argument passed through addQuoteToName. Example:
	 * volume v1, target t1, box unchecked, on a system without support10_0, gives "mirror_create
	 * target=t1 type=ASYNC_INTERVAL vol=v1 slave_vol=v1 remote_pool=<default pool> " with the
	 * names quoted, since the empty pool falls back to DEFAULT_POOL_NAME.
	 */
	private void doCreate(){
		String targetName = jComboTarget.getSelectedItem().toString();
		String primaryName = jComboPrimary.getSelectedItem().toString();
		// Relies on getJComboPrimary wrapping consistency groups, and only them, in
		// XIVListGroupObject, while volumes stay plain strings.
		boolean isCG = jComboPrimary.getSelectedItem() instanceof XIVListGroupObject;
    	String secondaryPool = jTextSecondaryPool.getText();
    	// On support10_0 systems an empty pool stays empty, so no remote_pool argument is sent at
    	// all.
    	if (!XIVState.getCurrentSystem().support10_0 && Util.isEmpty(secondaryPool)) {
    		secondaryPool = XIVState.getCurrentSystem().DEFAULT_POOL_NAME;
    	}
    	String secondaryName = jTextSecondaryName.getText();
		log.debug("Going to create mirror between " + primaryName + " to " + secondaryName + " on " + targetName);
		String fullCommand = "mirror_create target="+StorageUtil.addQuoteToName(targetName)+" " +
							 "type="+"ASYNC_INTERVAL" + " ";
		// A consistency group uses the cg and slave_cg keys, and a volume uses vol and slave_vol.
		// The slave name field supplies whichever one applies.
		if (isCG) {
			fullCommand += "cg="+StorageUtil.addQuoteToName(primaryName)+" " +
							 "slave_cg="+StorageUtil.addQuoteToName(secondaryName)+" ";
		} else {
		fullCommand += "vol="+StorageUtil.addQuoteToName(primaryName)+" " +
							 "slave_vol="+StorageUtil.addQuoteToName(secondaryName)+" ";
		}
    	if (!Util.isEmpty(secondaryPool)) {
    		fullCommand += "remote_pool="+StorageUtil.addQuoteToName(secondaryPool)+" ";
    	}
		if (jCheckCreateSecondary.isSelected()) {
			// The key prefix is taken from the constants table by system version: index 1 on
			// support10_0 systems and 0 otherwise. It is followed by the value yes.
			fullCommand += Constants.MIRROR_CREATE_SECONDARY[XIVState.getCurrentSystem().support10_0? 1 : 0]+"yes";
		}
		// The primary name is registered before the command runs and cleared again if the command
		// fails, so a failed create leaves nothing registered.
		XIVState.getCurrentSystem().getNewObjectNames().init(primaryName);
		if (StorageFunctions.runSetCommand(this, "mirror_create ", fullCommand, "OPERATION_FAILED",
				   "Failed", false)){
			doClose();
		} else{
			XIVState.getCurrentSystem().getNewObjectNames().clean();
		}
	}
	
	/**
	 * Volumes fill the first slots and consistency groups the rest. With 3 volumes and 2 groups,
	 * indices 0 to 2 hold strings and indices 3 and 4 hold groups built from cgs[0] and cgs[1].
	 */
	private JComboBox getJComboPrimary() {
		if (jComboPrimary == null) {
			String[] vols = StorageFunctions.getVolumesForRemoteOperations(null);
			String[] cgs = StorageFunctions.getCGsForAsyncMirroring();
			Object[] volsAndCGs = new Object[vols.length + cgs.length];
			for (int i=0; i<vols.length; i++)
				volsAndCGs[i] = vols[i];
			for (int i=vols.length; i<volsAndCGs.length; i++)
				volsAndCGs[i] = new XIVListGroupObject(cgs[i-vols.length]);
			jComboPrimary = new XIVComboBox(volsAndCGs);
			XIVLayout.setComponentSize(jComboPrimary, XIVLayout.dialogField);
			jComboPrimary.setMaximumRowCount(6);
			jComboPrimary.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Each new selection overwrites the slave name with the primary's name,
					// replacing anything the user typed. A bold font marks a group selection in
					// the combo.
					jTextSecondaryName.setText(jComboPrimary.getSelectedItem().toString());
					if (jComboPrimary.getSelectedItem() instanceof XIVListGroupObject)
						jComboPrimary.setFont(XIVImages.dialogComboBoldFont);
					else
						jComboPrimary.setFont(XIVImages.dialogComboPlainFont);
				}
			});
			jComboPrimary.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
				    // While the popup is open, keys are left to the popup, so Enter confirms the
				    // choice there instead of starting a create.
				    if (jComboPrimary.isPopupVisible()){
				    	return;
				    }
		            handleHotKeys(e.getKeyCode());
				}
			});
			jComboPrimary.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboPrimary;
	}
	
	private void updateTarget() {
		// Look up the system id (column 6) of the selected target by its name (column 1)
		String targetID = StorageFunctions.getNameFromName(XIVState.getCurrentSystem().getTargets().getS_objectTable(), 1, jComboTarget.getSelectedItem().toString(), 6);
		// The warning flag is true only when a target system matching that id is found. The label
		// is then repainted to show the matching note.
		showManagedTargetWarningMessage = XIVState.getTargetSystemByProperty(SystemConfigEntry.ConfigNames.SYSTEM_ID.toString(), targetID) != null;
		getJPanelAllowMirrorWarning().repaint();
	}
	
	private JComboBox getJComboTarget() {
		if (jComboTarget == null) {
			// Selecting a target re-runs updateTarget, which keeps the note in step with the
			// current choice.
			jComboTarget = new XIVComboBox(StorageFunctions.getTargetsForMirroring().toArray());
			XIVLayout.setComponentSize(jComboTarget, XIVLayout.dialogField);
			jComboTarget.setMaximumRowCount(6);
			jComboTarget.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                	updateTarget();
                }
            });
			jComboTarget.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
				    if (jComboTarget.isPopupVisible()){
				    	return;
				    }
		            handleHotKeys(e.getKeyCode());
				}
			});
			jComboTarget.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboTarget;
	}
	
	private JTextField getJTextSecondaryPool(){
		if (jTextSecondaryPool == null){
			jTextSecondaryPool = new JTextField();
			XIVLayout.setComponentSize(jTextSecondaryPool, XIVLayout.dialogField);
            jTextSecondaryPool.addKeyListener(new KeyAdapter(){
                public void keyPressed(KeyEvent e){
                    if (e.getKeyCode() == KeyEvent.VK_ESCAPE){
                        doClose();
                    }
                }
            });
			jTextSecondaryPool.addFocusListener(defaultButtonSelectionKeeper);
			// Starts read-only, unfocusable and empty. Only the create-slave checkbox listener can
			// enable it.
			jTextSecondaryPool.setEditable(false);
			jTextSecondaryPool.setFocusable(false);
			jTextSecondaryPool.setText("");
			ViewUtils.setDisabledDialogComponentLookAndFeel(jTextSecondaryPool);
		}
		return jTextSecondaryPool;
	}
	
	private JTextField getJTextSecondaryName(){
		if (jTextSecondaryName == null){
			jTextSecondaryName = new JTextField();
			XIVLayout.setComponentSize(jTextSecondaryName, XIVLayout.dialogField);
			// Starts with the name of the primary combo's first item, which matches the combo's
			// initial selection.
			jTextSecondaryName.setText(jComboPrimary.getItemAt(0).toString());
            jTextSecondaryName.addKeyListener(new KeyAdapter(){
                public void keyTyped(KeyEvent e){
					// Visible characters are refused once the text has more than 62 characters,
					// which caps typed names at 63, the same limit named in the too-long message.
					if (jTextSecondaryName.getText().length() > 62 && StorageUtil.isKeyCharVisible(e.getKeyChar())){
						e.consume();
	                }
                }
                public void keyPressed(KeyEvent e){
                    if (e.getKeyCode() == KeyEvent.VK_ESCAPE){
                        doClose();
                    }
                }
            });
			jTextSecondaryName.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextSecondaryName;
	}
	
	private JTextField getJTextSchedualing() {
		if (jTextSchedualing == null) {
			jTextSchedualing = new JTextField();
			XIVLayout.setComponentSize(jTextSchedualing, XIVLayout.dialogField);
            jTextSchedualing.addKeyListener(new KeyAdapter(){
                public void keyPressed(KeyEvent e){
                    if (e.getKeyCode() == KeyEvent.VK_ESCAPE){
                        doClose();
                    }
                }
            });
            jTextSchedualing.addFocusListener(defaultButtonSelectionKeeper);
			// Built like the pool field: read-only, unfocusable and empty. Nothing in this dialog
			// enables it or reads it into the command.
			jTextSchedualing.setEditable(false);
			jTextSchedualing.setFocusable(false);
			jTextSchedualing.setText("");
			ViewUtils.setDisabledDialogComponentLookAndFeel(jTextSchedualing);
        }
		return jTextSchedualing;
	}
	
	private JCheckBox getJCheckCreateSecondary(){
		if (jCheckCreateSecondary == null){
			jCheckCreateSecondary = new JCheckBox();
			jCheckCreateSecondary.setOpaque(false);
			XIVLayout.setComponentSize(jCheckCreateSecondary, XIVLayout.dialogField);			
			jCheckCreateSecondary.addKeyListener(new KeyAdapter(){
                public void keyPressed(KeyEvent e){
                    if (e.getKeyCode() == KeyEvent.VK_ESCAPE){
                        doClose();
                    }
                }
            });
			jCheckCreateSecondary.addChangeListener(new ChangeListener(){
				@Override
				public void stateChanged(ChangeEvent e) {
					// Unchecking the box clears the pool text as well as locking the field. A pool
					// is therefore sent only while the box is checked, apart from the default-pool
					// fallback in doCreate.
					if (jCheckCreateSecondary.isSelected()) {
						getJTextSecondaryPool().setEditable(true);
						getJTextSecondaryPool().setFocusable(true);
						ViewUtils.setEnabledDialogComponentLookAndFeel(getJTextSecondaryPool());
					} else {
						getJTextSecondaryPool().setEditable(false);
						getJTextSecondaryPool().setFocusable(false);
						getJTextSecondaryPool().setText("");
						ViewUtils.setDisabledDialogComponentLookAndFeel(getJTextSecondaryPool());
					}
				}
			});
			jCheckCreateSecondary.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jCheckCreateSecondary;
	}
	
	private JLabel getJPanelAllowMirrorWarning(){		
		if (jPanelAllowMirrorWarning == null){
			jPanelAllowMirrorWarning = new JLabel(){ 
				private static final long serialVersionUID = 11L;
				// Draws the two lines itself, at baselines 9 and 22, inside a label sized 444 by
				// 24. The text depends on showManagedTargetWarningMessage.
				public void paintComponent(Graphics g){
			        Graphics2D g2d = (Graphics2D)g;
			        g2d.setRenderingHints(XIVImages.aAliasT);
			        super.paintComponent(g);
			        String line1;
			        String line2;
			        if (showManagedTargetWarningMessage) {
				        line1 = "Note: Once mirroring is defined, the selected target system will allow this";
				        line2 = "system to write on it.";
				    } else {
				    	line1 = "Note: In order for Mirroring to work, remember to allow mirroring on the selected";
				        line2 = "target system, so that this system will be able to write on it.";
				    }
			        g2d.setColor(Color.black);
			        g2d.setFont(XIVImages.dialogFontMsgItalic);
			        g2d.drawString(line1, 0, 9);
			        g2d.drawString(line2, 0, 22);
			    }
			};
			jPanelAllowMirrorWarning.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));			
			jPanelAllowMirrorWarning.setBackground(XIVImages.transparentBG);
			XIVLayout.setComponentSize(jPanelAllowMirrorWarning, new Dimension(444,24));
		}
		return jPanelAllowMirrorWarning;
	}

	/**
	 * Returns the cached field directly, which assumes getJPanelAllCC has already built the combo.
	 * The constructor does this through initialize.
	 */
	protected JComponent getFirstFocusedComponent(){
		return jComboPrimary;
	}
		
	/**
	 * Enter acts on whichever button reports isSelected: Create still has to pass checkValidity,
	 * Cancel closes, and if neither is selected nothing happens. Escape always closes.
	 */
	private void handleHotKeys(int key){
		if (key == KeyEvent.VK_ENTER){
			if (getJButtonCreate().isSelected()){
				if (checkValidity()){
               		doCreate();	
                }
			} else if (getJButtonCancel().isSelected()){
				doClose();		
			}			
		} else if (key == KeyEvent.VK_ESCAPE){ 
			doClose();
		}
	}
	
}
