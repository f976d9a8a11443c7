/*
 * Dialog for changing an existing user's email address and phone number, plus the full-access flag
 * on systems without version 10.1, with the user name shown read-only. The constructor stores the
 * current values and initialize builds the panel and key bindings. The Update button or Enter runs
 * checkValidity, then doUpdate, which assembles a user_update command from the fields and sends it
 * through StorageFunctions.runSetCommand. The dialog closes only when that command succeeds, and
 * Escape or Cancel close it without sending anything.
 */
package com.obtaren.dialogs.users;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.Dialog.XIVPhoneField;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Dialog to edit user data.
 */
public class EditUser extends XIVDialogFrame {

    private static final long serialVersionUID         = 11L;
    private static final Logger log                    = Logger.getLogger(EditUser.class);

    private JPanel              jPanelAllCC            = null;

    private JButton             jButtonUpdate          = null;

    private JButton             jButtonCancel          = null;

    private JLabel              jLabelUser             = null;

    private JTextField          jTextUser              = null;

    private JLabel              jLabelAccess           = null;

    private JCheckBox           jCheckAccess           = null;

    private JLabel              jLabelEmail            = null;

    private JTextField          jTextEmail             = null;

    private JLabel              jLabelPhone            = null;

    private XIVPhoneField        jTextPhone             = null;

    private String              userName;

    /**
     * Nullable: a null value hides the full-access row entirely, in addition to the version check.
     */
    private Boolean             userAccess;

    private String              userEmail;

    private String              userPhone;


    /**
     * Constructor.
     * 
     * @param userName
     * @param userAccess
     * @param userEmail
     * @param userPhone
     */
    public EditUser(final String userName, final Boolean userAccess, final String userEmail, final String userPhone) {
        // Four rows when the full-access row is shown, otherwise three; this must follow the same
        // condition used in getJPanelAllCC.
        super("Edit User",
                (!XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1) && userAccess != null) ? 4 : 3);
        this.userName = userName;
        this.userAccess = userAccess;
        this.userEmail = userEmail;
        this.userPhone = userPhone;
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
     * Handling of Enter and Esc keyboard keys. 
     */
    private void configureHotKeys() {
        new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel()) {
            private static final long serialVersionUID = 11L;

            @Override
            public void actionPerformed(final ActionEvent evt) {
                // Cancel is tested first. Update is sent only when its button is selected and the
                // data passes validation, and with neither button selected Enter does nothing.
                if (jButtonCancel.isSelected()) doClose();
                else if (jButtonUpdate.isSelected() && checkValidity()) doUpdate();
            }
        };
        new XIVKeyAction("Esc", KeyEvent.VK_ESCAPE, 0, true, getContentPanel()) {
            private static final long serialVersionUID = 11L;

            @Override
            public void actionPerformed(final ActionEvent evt) {
                doClose();
            }
        };
    }

    /**
     * Initiates buttons bar.
     */
    @Override
    protected ButtonsBar getJPanelButtons() {
        if (jPanelButtons == null) {
            jPanelButtons = new ButtonsBar(2);
            jPanelButtons.addButton(getJButtonUpdate());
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
        }
        return jButtonCancel;
    }

    private JButton getJButtonUpdate() {
        if (jButtonUpdate == null) {
            jButtonUpdate = new XIVDialogButton(bfm);
            jButtonUpdate.setText("Update");
            setDefaultButton(jButtonUpdate);
            jButtonUpdate.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent e) {
                    if (checkValidity()) doUpdate();
                }
            });
        }
        return jButtonUpdate;
    }

    /**
     * Initiate main panel with components.
     */
    @Override
    protected JPanel getJPanelAllCC() {
        if (jPanelAllCC == null) {
            jPanelAllCC = new JPanel(getContentLayout());
            jPanelAllCC.setOpaque(false);
            jLabelUser = StorageUtil.getLabel("Name:", XIVLayout.dialogText);
            jLabelAccess = StorageUtil.getLabel("Full Access:", XIVLayout.dialogText);
            jLabelEmail = StorageUtil.getLabel("Email Address:", XIVLayout.dialogText);
            jLabelPhone = StorageUtil.getLabel("Phone Number:", XIVLayout.dialogText);

            jPanelAllCC.add(jLabelUser, null);
            jPanelAllCC.add(getJTextUser(), null);
            // Same condition as the row count in the constructor. getJCheckAccess is reached only
            // here, so the check box exists only when userAccess is non-null.
            if (!XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1) && userAccess != null) {
                jPanelAllCC.add(jLabelAccess, null);
                jPanelAllCC.add(getJCheckAccess(), null);
            }
            jPanelAllCC.add(jLabelEmail, null);
            jPanelAllCC.add(getJTextEmail(), null);
            jPanelAllCC.add(jLabelPhone, null);
            jPanelAllCC.add(getJTextPhone(), null);
        }
        return jPanelAllCC;
    }

    /**
     * Check validity of entered data.
     * 
     * @return
     */
    private boolean checkValidity() {
        // An empty email and an empty phone are both accepted. Otherwise the email is checked
        // before the phone, and only the first failure is shown and marked. For the phone, the
        // part returned by getPhone is the field that gets marked.
        JComponent invalidField = null;
        String msg = "";

        if (jTextEmail.getText().length() > 0 && !StorageFunctions.isValidEmail(jTextEmail.getText())) {
            msg = XIVProperties.getInstance().getMessageProperty("USER_EMAIL_INVALID", jTextEmail.getText());
            invalidField = jTextEmail;
        } else if (!(jTextPhone.isPhoneEmpty() || jTextPhone.isValidPhone())) {
            msg = XIVProperties.getInstance().getMessageProperty("USER_PHONE_INVALID", jTextPhone.getAllText());
            invalidField = jTextPhone.getPhone();
        } else {
            return true;
        }

        MessageDialogs.showMessage(msg, "Edit User", false);
        markInvalidField(invalidField);
        return false;
    }

    /**
     * Update user.
     */
    private void doUpdate() {
        log.debug("Going to update user " + userName);
        // The command is built as space-separated key=value pairs with only the user name quoted.
        // For example, with access shown, checked and enabled it reads user_update user=<quoted
        // name> access_all=yes email_address=... area_code=... number=..., and an empty email
        // yields a bare email_address=.
        String fullCommand = "user_update user=" + StorageUtil.addQuoteToName(userName);
        // The null check covers dialogs where the access row was never built. A disabled box, for
        // a user not allowed storage-admin actions, leaves access_all out of the command.
        if (!XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1) && jCheckAccess != null && jCheckAccess.isEnabled())
            fullCommand += " access_all=" + (jCheckAccess.isSelected() ? "yes" : "no");
        fullCommand += " email_address=" + jTextEmail.getText();
        fullCommand += " area_code=" + jTextPhone.getAreaText();
        fullCommand += " number=" + jTextPhone.getPhoneText();

        // Copies the current s_userPass into s_oldUserPassOfSelectedSystem before the command
        // runs.
        XIVState.s_oldUserPassOfSelectedSystem = XIVState.s_userPass;
        // Passes the command with the OPERATION_FAILED message key and a "Failed" title. On
        // failure the dialog stays open with the entered values intact.
        if (StorageFunctions.runSetCommand(this, "user_update ", fullCommand, "OPERATION_FAILED", "Failed", false)) {
            doClose();
        }
    }

    /**
     * Get user name text field. 
     * 
     * @return
     */
    private JTextField getJTextUser() {
        if (jTextUser == null) {
            jTextUser = new JTextField() {
                private static final long serialVersionUID = 11L;

                /**
                 * Improve font rendering by setting Antialiasing to true
                 */
                @Override
                public void paintComponent(final Graphics g) {
                    // Rendering hints are applied before super paints, so the read-only name text
                    // is drawn with them.
                    Graphics2D g2d = (Graphics2D) g;
                    g2d.setRenderingHints(XIVImages.aAliasT);
                    super.paintComponent(g);
                }
            };
            jTextUser.setEditable(false);
            ViewUtils.setDisabledDialogComponentLookAndFeel(jTextUser);
            XIVLayout.setComponentSize(jTextUser, XIVLayout.dialogField);
            // Shown for reference only; the name is never edited and the command uses the
            // constructor's userName.
            jTextUser.setText(userName);
            jTextUser.addFocusListener(defaultButtonSelectionKeeper);
        }
        return jTextUser;
    }

    /**
     * Initiates full access field. 
     * 
     * @return
     */
    private JCheckBox getJCheckAccess() {
        if (jCheckAccess == null) {
            jCheckAccess = new JCheckBox();
            jCheckAccess.setOpaque(false);
            XIVLayout.setComponentSize(jCheckAccess, XIVLayout.dialogField);
            // Relies on userAccess being non-null, which the panel condition guarantees before
            // this getter is called.
            if (userAccess.equals(Boolean.TRUE)) jCheckAccess.setSelected(true);
            // Enabled only when allowActionsForStorageAdmin permits it, and doUpdate skips the
            // flag whenever the box is disabled.
            jCheckAccess.setEnabled(UserCategories.allowActionsForStorageAdmin());
            jCheckAccess.addFocusListener(defaultButtonSelectionKeeper);
        }
        return jCheckAccess;
    }

    /**
     * Initiates email text field. 
     * 
     * @return
     */
    private JTextField getJTextEmail() {
        if (jTextEmail == null) {
            jTextEmail = new JTextField();
            XIVLayout.setComponentSize(jTextEmail, XIVLayout.dialogField);
            // Pre-filled with the current address, which checkValidity later checks only when the
            // text is non-empty.
            jTextEmail.setText(userEmail);
            jTextEmail.addFocusListener(defaultButtonSelectionKeeper);
        }
        return jTextEmail;
    }

    /**
     * Initiates phone text field. 
     * 
     * @return
     */
    private XIVPhoneField getJTextPhone() {
        if (jTextPhone == null) {
            jTextPhone = new XIVPhoneField(null);
            XIVLayout.setComponentSize(jTextPhone, XIVLayout.dialogField);
            // The stored phone is handed to the field, and doUpdate reads it back as separate area
            // and number parts.
            jTextPhone.setPhone(userPhone);
            jTextPhone.addFocusListener(defaultButtonSelectionKeeper, defaultButtonSelectionKeeper);
        }
        return jTextPhone;
    }

    @Override
    protected JComponent getFirstFocusedComponent() {
        // Focus starts on the email field, because the name field above it is not editable.
        return jTextEmail;
    }
}
