/*
 * Swing dialog that collects a user group's name, LDAP role and, on systems supporting version
 * 10.1, a full-access flag, pre-filling them when an existing group is passed in. Construction
 * stores the group, then initialize builds the content panel through lazy getters and binds the
 * Enter key. The Add/Update button and Enter both run checkValidity, and only a valid name reaches
 * doCreate, which clears isCanceled and hides the dialog. Nothing is saved here: the caller reads
 * isCanceled and the getters after the dialog is hidden, while Escape and Cancel go through
 * doClose and leave isCanceled true.
 */
package com.obtaren.dialogs.users;

import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.objects.UserGroup;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Dialog for creating and editing user group data.
 */
public class CreateUserGroup extends XIVDialogFrame {

    private static final long   serialVersionUID           = 11L;

    private static final Logger log                        = Logger.getLogger(CreateUserGroup.class);

    private ButtonsBar          jPanelButtons              = null;

    private JButton             jButtonCreate              = null;

    private JButton             jButtonCancel              = null;

    /**
     * Starts true so that every way of leaving the dialog other than doCreate reports a
     * cancellation to the caller.
     */
    private boolean             isCanceled                 = true;

    private JLabel              jLabelUserGroupName        = null;

    private JTextField          jTextUserGroupName         = null;

    private JTextField          jTextUserGroupRole         = null;

    private JLabel              jLabelUserGroupRole        = null;

    private JLabel              jLabelAccess               = null;

    private JCheckBox           jCheckAccess               = null;

    /**
     * Null means add mode; this one value chooses the title, the button text, the validation
     * message title and whether the fields are pre-filled.
     */
    private UserGroup           group                      = null;

    /**
     * One shared listener is added to both buttons, both text fields and the check box, so Escape
     * closes the dialog from whichever of them has focus.
     */
    private KeyAdapter          keyAdapter                 = new KeyAdapter() {
                                                               @Override
                                                               public void keyPressed(final KeyEvent e) {
                                                                   if (e.getKeyCode() == KeyEvent.VK_ESCAPE) doClose();
                                                               }
                                                           };

    /**
     * Constructor. 
     * 
     * @param group group to edit, or null to add a new one
     */
    public CreateUserGroup(final UserGroup group) {
        // third row (full access) only on systems supporting version 10.1
        super(group == null ? "Add User Group" : "Edit User Group", XIVState.getCurrentSystem().isSupportingVersion(
                SystemState.Version.Version_10_1) ? 3 : 2);
        // Must be assigned before initialize, because the field getters called while building the
        // panel read it to pre-fill their values.
        this.group = group;
        initialize();
    }

    /**
     * This method initializes this
     * 
     */
    private void initialize() {
        this.setContentPane(getJPanelAllCC());
        configureHotKeys();
    }

    /**
     * Handling of Enter key.
     */
    private void configureHotKeys() {
        // The Enter action is bound on the content panel and only forwards to handleHotKeys, which
        // decides from the selected button whether to submit or close.
        new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel()) {
            private static final long serialVersionUID = 11L;

            @Override
            public void actionPerformed(final ActionEvent evt) {
                handleHotKeys(KeyEvent.VK_ENTER);
            }
        };
    }

    /**
     * Init buttons bar.
     */
    @Override
    protected ButtonsBar getJPanelButtons() {
        if (jPanelButtons == null) {
            // Built once on first request; the bar is created for the two buttons added below,
            // Create first and Cancel second.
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
                @Override
                public void actionPerformed(final ActionEvent e) {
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
            jButtonCreate.setText(group == null ? "Add" : "Update");
            // Marks Create as the dialog's default button.
            setDefaultButton(jButtonCreate);
            jButtonCreate.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent e) {
                    // doCreate runs only after validation passes, so a rejected name leaves the
                    // dialog open with the offending field marked.
                    if (checkValidity()) doCreate();
                }
            });
            jButtonCreate.addKeyListener(keyAdapter);
        }
        return jButtonCreate;
    }

    /**
     * Creates a panel with content.
     */
    @Override
    protected JPanel getJPanelAllCC() {
        if (jPanelAllCC == null) {
            // The rows added here must match the row count given to the super constructor: two
            // label/field pairs, plus a third only under the same version check used there.
            jPanelAllCC = new JPanel(getContentLayout());
            jPanelAllCC.setOpaque(false);
            jLabelUserGroupName = StorageUtil.getLabel("Name:", XIVLayout.dialogText, true);
            jLabelUserGroupRole = StorageUtil.getLabel("LDAP Role:", XIVLayout.dialogText);
            jLabelAccess = StorageUtil.getLabel("Full Access:", XIVLayout.dialogText);

            jPanelAllCC.add(jLabelUserGroupName, null);
            jPanelAllCC.add(getJTextUserGroupName(), null);
            jPanelAllCC.add(jLabelUserGroupRole, null);
            jPanelAllCC.add(getJTextUserGroupRole(), null);
            // Same condition as the constructor's row count; changing one without the other puts a
            // different number of rows in the layout than it was sized for.
            if (XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1)) {
                jPanelAllCC.add(jLabelAccess, null);
                jPanelAllCC.add(getJCheckAccess(), null);
            }
        }
        return jPanelAllCC;
    }

    /**
     * Check validity of input data for user group.
     * 
     * @return true if data is valid
     */
    private boolean checkValidity() {
        // Checks the trimmed name in a fixed order (too long, then empty, then invalid) and
        // reports only the first failure. The LDAP role is never validated. For example, a name of
        // only spaces trims to "" and, unless isNameTooLong flags it first, gets the
        // USER_GROUP_NAME_EMPTY message.
        JComponent invalidField = null;
        String msg = "";

        // check for user group name
        if (StorageFunctions.isNameTooLong(jTextUserGroupName.getText().trim())) {
            msg = XIVProperties.getInstance().getMessageProperty("USER_GROUP_NAME_TOO_LONG", "63");
            invalidField = jTextUserGroupName;
        } else if (Util.isEmpty(jTextUserGroupName.getText().trim())) {
            msg = XIVProperties.getInstance().getMessageProperty("USER_GROUP_NAME_EMPTY");
            invalidField = jTextUserGroupName;
        } else if (!StorageFunctions.isValidName(jTextUserGroupName.getText().trim())) {
            msg = XIVProperties.getInstance().getMessageProperty("USER_GROUP_NAME_INVALID");
            invalidField = jTextUserGroupName;
        } else {
            return true;
        }

        // The message title follows add or edit mode, matching the dialog title.
        MessageDialogs.showMessage(msg, group == null ? "Add User Group" : "Edit User Group", false);
        markInvalidField(invalidField);
        return false;
    }

    /**
     * Create group. 
     */
    private void doCreate() {
        // The flag is cleared before hiding so that a caller inspecting the dialog once it is
        // hidden sees a completed entry, not a cancellation.
        isCanceled = false;
        this.setVisible(false);
    }

    /**
     * Init input group name text field.
     * 
     * @return
     */
    private JTextField getJTextUserGroupName() {
        if (jTextUserGroupName == null) {
            jTextUserGroupName = new JTextField();
            XIVLayout.setComponentSize(jTextUserGroupName, XIVLayout.dialogField);
            jTextUserGroupName.addKeyListener(keyAdapter);
            jTextUserGroupName.addFocusListener(defaultButtonSelectionKeeper);

            // In edit mode the existing name is shown so it can be changed or kept.
            if (group != null) jTextUserGroupName.setText(group.getName());
        }
        return jTextUserGroupName;
    }

    /**
     * Init input group role text field.
     * 
     * @return
     */
    private JTextField getJTextUserGroupRole() {
        if (jTextUserGroupRole == null) {
            jTextUserGroupRole = new JTextField();
            XIVLayout.setComponentSize(jTextUserGroupRole, XIVLayout.dialogField);
            jTextUserGroupRole.addKeyListener(keyAdapter);
            if (group != null) jTextUserGroupRole.setText(group.getLdapRole());
            jTextUserGroupRole.addFocusListener(defaultButtonSelectionKeeper);
            // On systems without version 10.1 the role stays read-only and uses the disabled look,
            // but it is still pre-filled and still returned by getUserGroupRole.
            boolean isEditable = XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1);
            jTextUserGroupRole.setEditable(isEditable);
            if (isEditable) {
                ViewUtils.setEnabledDialogComponentLookAndFeel(jTextUserGroupRole);
            } else {
                ViewUtils.setDisabledDialogComponentLookAndFeel(jTextUserGroupRole);
            }
        }
        return jTextUserGroupRole;
    }

    @Override
    protected JComponent getFirstFocusedComponent() {
        // Returns the field directly rather than through its getter, which relies on initialize
        // having already built the panel.
        return jTextUserGroupName;
    }

    /**
     * Handle hotkeys events.
     * 
     * @param key
     */
    private void handleHotKeys(final int key) {
        if (key == KeyEvent.VK_ENTER) {
            // Enter acts only when one of the two buttons is selected. If neither is, the key does
            // nothing. Create still has to pass validation before the dialog hides.
            if (getJButtonCreate().isSelected()) {
                if (checkValidity()) doCreate();
            } else if (getJButtonCancel().isSelected()) {
                doClose();
            }
        } else if (key == KeyEvent.VK_ESCAPE) {
            doClose();
        }
    }

    /**
     * Get input group name.
     * 
     * @return group name
     */
    public String getUserGroupName() {
        // Trimmed, the same form that checkValidity tested.
        return getJTextUserGroupName().getText().trim();
    }

    /**
     * Get input group role
     * 
     * @return group role
     */
    public String getUserGroupRole() {
        // Returned as typed, without trimming, unlike the group name.
        return getJTextUserGroupRole().getText();
    }

    /**
     * Get group access.
     * 
     * @return boolean for full access flag - true if access is needed
     */
    public boolean getAccess() {
        // The getter builds the box if the panel never added it, so on systems without version
        // 10.1 this still returns a value: the group's stored flag when editing, false when
        // adding.
        return getJCheckAccess().isSelected();
    }

    public boolean isCanceled() {
        return isCanceled;
    }

    /**
     * Init full access check box.
     * 
     * @return
     */
    private JCheckBox getJCheckAccess() {
        if (jCheckAccess == null) {
            jCheckAccess = new JCheckBox();
            jCheckAccess.setOpaque(false);
            XIVLayout.setComponentSize(jCheckAccess, XIVLayout.dialogField);
            // Pre-checked only when editing a group whose getAccessAll is true. A new group starts
            // unchecked.
            if (group != null && group.getAccessAll()) jCheckAccess.setSelected(true);
            jCheckAccess.addKeyListener(keyAdapter);
            jCheckAccess.addFocusListener(defaultButtonSelectionKeeper);
        }
        return jCheckAccess;
    }
}
