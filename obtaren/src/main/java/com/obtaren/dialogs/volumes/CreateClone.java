/*
 * A modal dialog that creates or duplicates a snapshot, or a snapshots group, of a given parent.
 * The constructor stores the flags and trims the parent name, and then initialize() works out the
 * master name. The master name must be known before the panel is built, because the name field's
 * default text is derived from it. The Create button and the Enter hot key both run
 * checkValidity() and then doCreate(). doCreate() builds one command string from the name field
 * and the priority combo, runs it, and on success records the new object IDs and closes the
 * dialog.
 */
package com.obtaren.dialogs.volumes;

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
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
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

public class CreateClone extends XIVDialogFrame {

    private static final long serialVersionUID = 11L;
    private static final Logger log = Logger.getLogger(CreateClone.class);

    private JPanel jPanelAllCC = null;
    private ButtonsBar jPanelButtons = null;
    private JButton jButtonCreate = null;
    private JButton jButtonCancel = null;

    private String fatherName;
    private String masterName;
    private String title;
    private int currentPriority;
    private boolean cloneSet;
    private boolean isDuplicateAction;

    private JLabel jLabelName = null;
    private JTextField jTextName = null;
    private JLabel jLabelPriority = null;
    private JComboBox jComboPriority = null;

    /**
     * Both buttons share this listener, so Escape closes the dialog whichever of them has focus.
     */
    private KeyAdapter keyAdapter = new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                doClose();
            }
        }
    };

    /**
     * Assignment order matters: initialize() reads cloneSet and the trimmed fatherName, so it must
     * run last.
     */
    public CreateClone(String fatherName, int currentPriority, boolean cloneSet, boolean duplicateAction) {
        super((duplicateAction ? "Duplicate" : "Create") + " " + (cloneSet ? "Snapshots Group" : "Snapshot"), 2);
        this.currentPriority = currentPriority;
        this.cloneSet = cloneSet;
        // This title is used only for the validation message boxes, and its wording is chosen by
        // currentPriority. The frame caption above is chosen by duplicateAction instead. For
        // example, currentPriority 0 with duplicateAction true and cloneSet false gives the
        // caption "Duplicate Snapshot" and the title "Create Snapshot".
        title = (currentPriority > 0 ? "Duplicate" : "Create") + " " + (cloneSet ? "Snapshots Group" : "Snapshot");
        this.fatherName = fatherName.trim();
        this.isDuplicateAction = duplicateAction;
        initialize();
    }

    private void initialize() {

        // For a group, fatherName is matched against each volume's snapshot group name. A matching
        // volume supplies its consistency group name as the master; with no match, fatherName
        // itself is used.
        if (cloneSet) {
            Volume theVolume = (Volume) ObjectsManager.getInstance().getObjectByFilter(
                    ObjectsManager.ObjectType.VOLUME, fatherName, new ObjectsFilter() {
                public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
                    return ((Volume) obj).getSnapshotGroupName().equals(searchVal);
                }
            });

            if (theVolume == null) {
                masterName = fatherName;
            } else {
                masterName = theVolume.getConsistencyGroupName();
            }
        } else {
            Volume theVolume = (Volume) ObjectsManager.getInstance().getObjectByName(ObjectsManager.ObjectType.VOLUME, fatherName);
            // A master id of "0" marks the volume as its own master. Otherwise the master volume
            // is looked up by unique id and its name is used.
            if (theVolume.getMasterId().equals("0")) {
                masterName = fatherName;
            } else {
                Volume masterVol = (Volume) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.VOLUME, theVolume.getMasterId());
                masterName = masterVol.getName();
            }
        }

        // The panel is built here, after masterName is set, because getJTextName() reads
        // masterName for the default text.
        setContentPane(getJPanelAllCC());
        configureHotKeys();
    }

    private void configureHotKeys() {
        // Enter is bound on the whole content panel and forwarded to handleHotKeys, which acts on
        // whichever button is currently selected.
        new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel()) {
            private static final long serialVersionUID = 11L;

            public void actionPerformed(ActionEvent evt) {
                handleHotKeys(KeyEvent.VK_ENTER);
            }
        };
    }

    protected ButtonsBar getJPanelButtons() {
        if (jPanelButtons == null) {
            // Buttons are created lazily in display order: Create first, then Cancel.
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
            jButtonCreate.setText(isDuplicateAction ? "Duplicate" : "Create");
            // Create is registered as the dialog's default button.
            setDefaultButton(jButtonCreate);
            jButtonCreate.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // Nothing is sent unless every name check passes.
                    if (checkValidity()) {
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
            jLabelName = StorageUtil.getLabel(cloneSet ? "Snapshots Group Name:" : "Snapshot Name:", XIVLayout.dialogText, true);
            jLabelPriority = StorageUtil.getLabel("Deletion Priority:", XIVLayout.dialogText);
            jPanelAllCC.add(jLabelName, null);
            jPanelAllCC.add(getJTextName(), null);
            jPanelAllCC.add(jLabelPriority, null);
            jPanelAllCC.add(getJComboPriority(), null);
        }
        return jPanelAllCC;
    }

    /**
     * The checks run in a fixed order: length, then empty, then name pattern, then whether a
     * volume with that name already exists. The first failure picks the message, which is shown
     * before the field is marked and false is returned. For example, a blank entry trims to "",
     * passes the length check, and reports VOLUME_NAME_EMPTY.
     */
    private boolean checkValidity() {
        String msg;
        if (StorageFunctions.isNameTooLong(jTextName.getText().trim())) {
            msg = XIVProperties.getInstance().getMessageProperty("VOLUME_NAME_TOO_LONG", "63");
        } else {
            if (Util.isEmpty(jTextName.getText().trim())) {
                msg = XIVProperties.getInstance().getMessageProperty("VOLUME_NAME_EMPTY");
            } else {
                if (!StorageFunctions.isValidName(jTextName.getText().trim())) {
                    msg = XIVProperties.getInstance().getMessageProperty("VOLUME_NAME_INVALID");
                } else {
                    // The existing-name lookup searches volume objects only, so it is skipped for
                    // group names.
                    if (cloneSet || ObjectsManager.getInstance().getObjectByName(ObjectsManager.ObjectType.VOLUME, jTextName.getText().trim()) == null) {
                        return true;
                    }
                    msg = XIVProperties.getInstance().getMessageProperty("VOLUME_NAME_EXIST");
                }
            }
        }

        MessageDialogs.showMessage(msg, title, false);
        markInvalidField(jTextName);
        return false;
    }

    private void doCreate() {
        log.debug(isDuplicateAction ? "duplicating" : "creating");
        // Index 1 selects the same entry from every Constants command array used below, including
        // the one passed to runCreateSetCommand.
        int indexCommand = 1;
        String fullCommand = "";
        // There are four command shapes. Only the create forms append delete_priority, computed as
        // the combo index plus 1, so index 0 sends 1 and index 2 sends 3. The duplicate forms
        // never read the combo.
        if (cloneSet) {
            if (isDuplicateAction) {
                fullCommand = Constants.CG_CLONE_SET_DUPLICATE[indexCommand] + Constants.CLONE_SET_NAME[indexCommand] + StorageUtil.addQuoteToName(fatherName) + " "
                        + Constants.CLONESET_NEW_NAME[indexCommand] + StorageUtil.addQuoteToName(jTextName.getText().trim());
            } else {
                fullCommand = Constants.CG_CLONE_SET_CREATE[indexCommand] + "cg=" + StorageUtil.addQuoteToName(fatherName) + " " + Constants.CLONE_SET_NAME[indexCommand]
                        + StorageUtil.addQuoteToName(jTextName.getText().trim()) + " " + "delete_priority=" + (1 + jComboPriority.getSelectedIndex());
            }
        } else {
            if (isDuplicateAction) {
                fullCommand = Constants.CLONE_DUPLICATE[indexCommand] + Constants.CLONE_NAME[indexCommand] + StorageUtil.addQuoteToName(fatherName) + " " + "name="
                        + StorageUtil.addQuoteToName(jTextName.getText().trim());
            } else {
                fullCommand = Constants.CLONE_CREATE[indexCommand] + "vol=" + StorageUtil.addQuoteToName(fatherName) + " " + "name="
                        + StorageUtil.addQuoteToName(jTextName.getText().trim()) + " " + "delete_priority=" + (1 + jComboPriority.getSelectedIndex());
            }
        }

        // The list of new object IDs is cleared first, so after a success it holds only the IDs
        // this command returned.
        XIVState.getCurrentSystem().getNewObjectsObjectIDs().clear();

        // The create constant is passed as the command key even when the command text is a
        // duplicate.
        ScriptCommandResultObject result = StorageFunctions.runCreateSetCommand(this, cloneSet ? Constants.CG_CLONE_SET_CREATE[indexCommand]
                : Constants.CLONE_CREATE[indexCommand], fullCommand, "OPERATION_FAILED", "Failed", false);

        // On failure the dialog stays open with the name intact, so the user can change it and
        // retry.
        if (result.isSuccessful()) {
            XIVState.getCurrentSystem().getNewObjectsObjectIDs().addAll(result.getObjectId());
            doClose();
        }

    }

    private JComboBox getJComboPriority() {
        if (jComboPriority == null) {
            // With a positive currentPriority, the matching entry is preselected at
            // currentPriority - 1 and locked; for example, 3 selects index 2. A duplicate with
            // priority 0 gets an extra "0" entry, which is selected and locked. That value is
            // display only, since the duplicate commands omit delete_priority.
            jComboPriority = new XIVComboBox(StorageFunctions.getPriorities());
            XIVLayout.setComponentSize(jComboPriority, XIVLayout.dialogField);
            if (currentPriority > 0) {
                jComboPriority.setSelectedIndex(currentPriority - 1);
                jComboPriority.setEnabled(false);
            } else {
                if (isDuplicateAction && currentPriority == 0) { //Put the priority value from the volume
                    jComboPriority.addItem("0");
                    jComboPriority.setSelectedItem("0");
                    jComboPriority.setEnabled(false); //To avoid the possibility to change it
                }
            }

            jComboPriority.addKeyListener(new KeyAdapter() {

                public void keyPressed(KeyEvent e) {
                    // While the popup is open, keys are left to the combo, so Enter picks an item
                    // instead of triggering a hot key.
                    if (jComboPriority.isPopupVisible()) {
                        return;
                    }
                    handleHotKeys(e.getKeyCode());
                }
            });
            jComboPriority.addFocusListener(defaultButtonSelectionKeeper);
        }
        return jComboPriority;
    }

    private JTextField getJTextName() {
        if (jTextName == null) {
            jTextName = new JTextField();

            jTextName.addKeyListener(new KeyAdapter() {

                public void keyTyped(KeyEvent e) {
                    // Once the raw text is longer than 62 characters, visible characters are
                    // consumed while control keys such as Backspace still pass. For example, at 63
                    // characters typing 'a' is dropped.
                    if (jTextName.getText().length() > 62) {
                        if (StorageUtil.isKeyCharVisible(e.getKeyChar())) {
                            e.consume();
                        }
                    }
                }
            });

            XIVLayout.setComponentSize(jTextName, XIVLayout.dialogField);
            // The default name is the master name plus a suffix; for example, master "vol1" gives
            // "vol1.snapshot_" or "vol1.snap_group_".
            jTextName.setText(masterName + (cloneSet ? ".snap_group_" : ".snapshot_"));
            jTextName.addKeyListener(new KeyAdapter() {

                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        doClose();
                    }
                }
            });
            jTextName.addFocusListener(defaultButtonSelectionKeeper);
        }
        return jTextName;
    }

    @Override
    protected JComponent getFirstFocusedComponent() {
        return jTextName;
    }

    private void handleHotKeys(int key) {
        // Enter acts only on a selected button: Create validates and runs, Cancel closes, and if
        // neither is selected nothing happens.
        if (key == KeyEvent.VK_ENTER) {
            if (getJButtonCreate().isSelected()) {
                if (checkValidity()) {
                    doCreate();
                }
            } else if (getJButtonCancel().isSelected()) {
                doClose();
            }
        } else if (key == KeyEvent.VK_ESCAPE) {
            doClose();
        }
    }
}
