/*
 * Shows an "Add Host" dialog that collects a host name, an optional cluster, a host type and, on
 * systems supporting version 10.2.0.a, an optional iSCSI CHAP name and secret, then defines the
 * host on the current system. The Add button, the Enter key binding and the combo key listeners
 * all lead to handleHotKeys or straight to checkValidity followed by doCreate, and doCreate only
 * runs after validation passes. Escape and Cancel close the dialog through doClose. The cluster
 * combo drives the type combo: picking a cluster disables the type combo and shows that cluster's
 * type, while "None" re-enables it at the default type.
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
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.host.HostsTable;
import com.obtaren.host.HostsUtils;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

import org.apache.log4j.Logger;

public class CreateHostP10 extends XIVDialogFrame {

    private static final long serialVersionUID = 11L;

    private static final Logger log = Logger.getLogger(CreateHostP10.class);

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
     * Escape handler shared by both buttons so the dialog closes from either one without going
     * through handleHotKeys.
     */
    private KeyAdapter keyAdapter = new KeyAdapter() {
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                doClose();
            }
        }
    };

    /**
     * The second super argument is 5 or 3, the same as the number of label/field pairs
     * getJPanelAllCC adds for the same version check, so the two tests must stay in step.
     */
    public CreateHostP10(String preSelectedClusterName) {
        super("Add Host",
                XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2_0_a) ? 5 : 3);
        this.preSelectedClusterName = preSelectedClusterName;
        initialize();
    }

    private void initialize() {
        setContentPane(getJPanelAllCC());
        configureHotKeys();
    }

    /**
     * Binds Enter on the content panel and routes it to handleHotKeys, which decides between Add
     * and Cancel by which button is selected.
     */
    private void configureHotKeys() {
        new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel()) {
            private static final long serialVersionUID = 11L;

            @Override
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
                public void actionPerformed(java.awt.event.ActionEvent e) {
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
            jButtonCreate.setText("Add");
            // Registered as the dialog's default button with the base frame; the focus listeners
            // on the fields keep or clear that selection, which handleHotKeys then reads.
            setDefaultButton(jButtonCreate);

            jButtonCreate.addActionListener(new ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    if (checkValidity())
                        doCreate();
                }
            });

            jButtonCreate.addKeyListener(keyAdapter);
        }

        return jButtonCreate;
    }

    @Override
    protected JPanel getJPanelAllCC() {

        // Components are built once and cached, so repeated calls return the same panel.
        // getJComboCluster is called before getJComboType, and it may create the type combo itself
        // while applying a preselected cluster.
        if (jPanelAllCC == null) {
            jPanelAllCC = new JPanel(getContentLayout());

            jPanelAllCC.setOpaque(false);

            jLabelName = StorageUtil.getLabel(Constants.CI_NAME, XIVLayout.dialogText, true);
            jLabelCluster = StorageUtil.getLabel(HostsTable.HostsTablesColumns.CLUSTER.getColumnName(),
                    XIVLayout.dialogText);
            jLabelType = StorageUtil.getLabel(HostsTable.HostsTablesColumns.TYPE.getColumnName(), XIVLayout.dialogText);
            jLabelChapName = StorageUtil.getLabel("CHAP Name:", XIVLayout.dialogText);
            jLabelChapSecret = StorageUtil.getLabel("CHAP Secret:", XIVLayout.dialogText);

            jPanelAllCC.add(jLabelName, null);
            jPanelAllCC.add(getJTextHostName(), null);

            jPanelAllCC.add(jLabelCluster, null);
            jPanelAllCC.add(getJComboCluster(), null);

            jPanelAllCC.add(jLabelType, null);
            jPanelAllCC.add(getJComboType(), null);

            // CHAP rows are only added on systems supporting 10.2.0.a; on older systems the CHAP
            // fields are still created lazily elsewhere but never shown, so their text stays
            // empty.
            if (XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2_0_a)) {
                jPanelAllCC.add(jLabelChapName, null);
                jPanelAllCC.add(getJTextChapName(), null);

                jPanelAllCC.add(jLabelChapSecret, null);
                jPanelAllCC.add(getJTextChapSecret(), null);
            }

        }

        return jPanelAllCC;
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, which is shown in a message
     * dialog and marked on the offending field. Host name checks come first (too long, empty,
     * invalid, not unique), then CHAP checks. Example: name "h1" with CHAP name "c" and an empty
     * secret passes the name checks, then fails the half-filled test and marks the CHAP name
     * field.
     */
    private boolean checkValidity() {

        boolean isChapNameEmpty = getJTextChapName().getText().trim().equals("");
        boolean isChapSecretEmpty = getJTextChapSecret().getText().trim().equals("");
        String msg;
        JComponent compToMark;

        if (StorageFunctions.isNameTooLong(jTextName.getText().trim())) {
            msg = XIVProperties.getInstance().getMessageProperty("HOST_NAME_TOO_LONG", "63");
            compToMark = jTextName;
        }

        else if (Util.isEmpty(jTextName.getText().trim())) {
            msg = XIVProperties.getInstance().getMessageProperty("HOST_NAME_EMPTY");
            compToMark = jTextName;
        }

        else if (!StorageFunctions.isValidName(jTextName.getText().trim())) {
            msg = XIVProperties.getInstance().getMessageProperty("HOST_NAME_INVALID");
            compToMark = jTextName;
        }

        else if (!StorageFunctions.checkUniqueName(ObjectsManager.ObjectType.HOST, jTextName.getText().trim())) {
            msg = XIVProperties.getInstance().getMessageProperty("HOST_NAME_EXIST");
            compToMark = jTextName;
        }

        else if (isChapNameEmpty != isChapSecretEmpty) {
            msg = XIVProperties.getInstance().getMessageProperty("HOST_CHAP_HALF_FILLED");
            compToMark = getJTextChapName();
        }

        else if (isChapNameEmpty) {
            return true; // no chap
        }

        else if (StorageFunctions.isNameTooLong(getJTextChapName().getText().trim(), 63)) {
            msg = XIVProperties.getInstance().getMessageProperty("HOST_CHAP_NAME_TOO_LONG", "63");
            compToMark = getJTextChapName();
        }

        else if (StorageFunctions.isNameTooLong(getJTextChapSecret().getText().trim(), 16)
                || StorageFunctions.isNameTooShort(getJTextChapSecret().getText().trim(), 12)) {
            msg = XIVProperties.getInstance().getMessageProperty("HOST_CHAP_SECRET_LENGTH");
            compToMark = getJTextChapSecret();
        }

        else if (!StorageFunctions.isValidXMLContent(getJTextChapName().getText().trim())) {
            msg = XIVProperties.getInstance().getMessageProperty("HOST_CHAP_NAME_INVALID");
            compToMark = getJTextChapName();
        }

        else if (!StorageFunctions.isValidXMLContent(getJTextChapSecret().getText().trim())) {
            msg = XIVProperties.getInstance().getMessageProperty("HOST_CHAP_SECRET_INVALID");
            compToMark = getJTextChapSecret();
        }

        else {
            return true;
        }

        MessageDialogs.showMessage(msg, "Add Host", false);
        markInvalidField(compToMark);

        return false;
    }

    /**
     * Builds a host_define command from the validated fields and runs it. On success it records
     * the new object IDs, sets the host type when no cluster was chosen, and closes the dialog. On
     * any failure the dialog stays open for correction.
     */
    private void doCreate() {

        // CHAP values are sent only when the system supports 10.2.0.a and both fields are
        // non-blank. checkValidity already rejected the half-filled case.
        final boolean areChapFieldsFilled = XIVState.getCurrentSystem().isSupportingVersion(
                SystemState.Version.Version_10_2_0_a)
                && !getJTextChapName().getText().trim().equals("") && !getJTextChapSecret().getText().trim().equals("");

        if (areChapFieldsFilled) {
            final String chapName = getJTextChapName().getText().trim();
            final String chapSecret = getJTextChapSecret().getText().trim();
            // Storage-wide uniqueness of the CHAP name and secret is checked here rather than in
            // checkValidity. A failure returns before any command runs and leaves the dialog open.
            if (!HostsUtils.validateUniqueChapFields(chapName, true, chapSecret, true)) {
                // same chap name or same chap secret (the same for both) already exist in storage
                return;
            }
        }

        final String hostName = jTextName.getText().trim();
        final String clusterName = (String) jComboCluster.getSelectedItem();
        // "None" is the combo entry meaning no cluster, so only a real cluster name adds a
        // cluster= argument.
        final boolean isPartOfCluster = !clusterName.equals("None");

        log.debug("Going to create host " + hostName + " in cluster " + clusterName);

        // Example: host "h1" in cluster "c1" with CHAP fields "n" and "s" gives host_define
        // host=h1 cluster=c1 iscsi_chap_name=n iscsi_chap_secret=s, with each value passed through
        // addQuoteToName first.
        String fullCommand = "host_define host=" + StorageUtil.addQuoteToName(hostName);
        if (isPartOfCluster) {
            fullCommand += " cluster=" + StorageUtil.addQuoteToName(clusterName);
        }
        if (areChapFieldsFilled) {
            fullCommand += " iscsi_chap_name=" + StorageUtil.addQuoteToName(getJTextChapName().getText().trim()) + " "
                    + "iscsi_chap_secret=" + StorageUtil.addQuoteToName(getJTextChapSecret().getText().trim());
        }

        // The new-object ID list is cleared before the command runs, so after success it holds
        // only the IDs this call returned.
        XIVState.getCurrentSystem().getNewObjectsObjectIDs().clear();
        final ScriptCommandResultObject result = StorageFunctions.runCreateSetCommand(this, "host_define ", fullCommand,
                "OPERATION_FAILED", "Failed", false);
        if (result.isSuccessful()) {
            XIVState.getCurrentSystem().getNewObjectsObjectIDs().addAll(result.getObjectId());

            // change the host type only if the host is not part of a cluster
            if (!isPartOfCluster) {
                StorageFunctions.changeObjectType("host=", hostName, (String) jComboType.getSelectedItem(), this);
            }

            doClose();
        }
    }

    private JComboBox getJComboCluster() {
        if (jComboCluster == null) {
            // When a preselected cluster name matches an entry, that entry is selected and the
            // type combo is locked to the cluster's type. A name with no match leaves the combo's
            // initial selection and the type combo enabled.
            final String[] clusters = StorageFunctions.getClusters("", true);
            jComboCluster = new XIVComboBox(clusters);
            XIVLayout.setComponentSize(jComboCluster, XIVLayout.dialogField);
            jComboCluster.setMaximumRowCount(6);
            if (preSelectedClusterName != null) {
                for (int i = 0; i < clusters.length; i++) {
                    if (preSelectedClusterName.equals(clusters[i])) {
                        jComboCluster.setSelectedIndex(i);
                        // This call creates the type combo if it does not yet exist. Its
                        // setSelectedIndex(0) runs during that creation, before the cluster's type
                        // is selected, so the cluster's type is what remains shown.
                        setComboTypeEnableState(false, preSelectedClusterName);
                        break;
                    }
                }
            }
            jComboCluster.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    // While the popup is open, keys belong to the popup's own navigation and
                    // selection, so Enter and Escape are not passed on.
                    if (jComboCluster.isPopupVisible()) {
                        return;
                    }
                    handleHotKeys(e.getKeyCode());
                }
            });
            jComboCluster.addItemListener(new ItemListener() {

                // Runs for both the deselected and the selected item with no state check. Swing
                // sends the deselect first, so the selected item's event decides the final state.
                // Example: switching from "None" to "c1" first enables at default, then disables
                // showing c1's type.
                public void itemStateChanged(ItemEvent e) {
                    if (e.getItem() != null && !e.getItem().equals("None")) {
                        // when cluster is <> 'None', set the combo Type to be disabled
                        setComboTypeEnableState(false, (String) e.getItem());
                    } else {
                        // when cluster is 'None', set the combo Type to be enabled
                        setComboTypeEnableState(true, null);
                    }
                }
            });
            jComboCluster.addFocusListener(defaultButtonSelectionKeeper);
        }

        return jComboCluster;
    }

    /**
     * Enabling always resets the type to the default entry, so any earlier manual choice is lost
     * after a cluster is picked and then cleared.
     */
    public void setComboTypeEnableState(boolean isEnabled, String clusterName) {
        if (isEnabled) {
            getJComboType().setEnabled(true);
            getJComboType().setSelectedIndex(Constants.MAPPING_TYPES.DEAULT.ordinal());
        } else {
            getJComboType().setEnabled(false);
            getJComboType().setSelectedIndex(getClusterTypeOrdinal(clusterName));
        }
    }

    /**
     * Maps a cluster's type to its index in the type combo. A cluster not found in ObjectsManager
     * falls back to the default entry's index.
     */
    private int getClusterTypeOrdinal(String clusterName) {
        Cluster cluster = (Cluster) ObjectsManager.getInstance()
                .getObjectByName(ObjectsManager.ObjectType.CLUSTER, clusterName);
        if (cluster == null) {
            return Constants.MAPPING_TYPES.DEAULT.ordinal();
        }

        String type = cluster.getType().toString();
        return Constants.MAPPING_TYPES.getOrdinalFromLiteral(type);
    }

    private JComboBox getJComboType() {
        if (jComboType == null) {
            // The offered type literals depend on Version_10_2 support. The ordinals used in
            // setComboTypeEnableState index into this same list.
            jComboType = new XIVComboBox(Constants.MAPPING_TYPES.getLiterals(XIVState.getCurrentSystem()
                    .isSupportingVersion(SystemState.Version.Version_10_2)));
            XIVLayout.setComponentSize(jComboType, XIVLayout.dialogField);
            jComboType.setMaximumRowCount(6);
            jComboType.setSelectedIndex(0);
            jComboType.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (jComboType.isPopupVisible()) {
                        return;
                    }
                    handleHotKeys(e.getKeyCode());
                }
            });
            jComboType.addFocusListener(defaultButtonSelectionKeeper);
        }

        return jComboType;
    }

    private JTextField getJTextHostName() {
        if (jTextName == null) {
            jTextName = new JTextField();
            ((AbstractDocument) jTextName.getDocument()).setDocumentFilter(EditHost.VALID_LENGTH_DOC_FILTER);
            XIVLayout.setComponentSize(jTextName, XIVLayout.dialogField);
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

    private JTextField getJTextChapName() {
        if (jTextChapName == null) {
            jTextChapName = new JTextField();
            ((AbstractDocument) jTextChapName.getDocument()).setDocumentFilter(EditHost.VALID_LENGTH_DOC_FILTER);
            XIVLayout.setComponentSize(jTextChapName, XIVLayout.dialogField);
            jTextChapName.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        doClose();
                    }
                }
            });
            jTextChapName.addFocusListener(defaultButtonSelectionKeeper);
        }

        return jTextChapName;
    }

    private JTextField getJTextChapSecret() {
        if (jTextChapSecret == null) {
            jTextChapSecret = new JTextField();
            ((AbstractDocument) jTextChapSecret.getDocument()).setDocumentFilter(EditHost.VALID_LENGTH_DOC_FILTER);
            XIVLayout.setComponentSize(jTextChapSecret, XIVLayout.dialogField);
            jTextChapSecret.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        doClose();
                    }
                }
            });
            jTextChapSecret.addFocusListener(defaultButtonSelectionKeeper);
        }

        return jTextChapSecret;
    }

    @Override
    protected JComponent getFirstFocusedComponent() {
        // Non-null by the time the dialog shows, because the constructor builds the panel and the
        // name field through initialize.
        return jTextName;
    }

    /**
     * Enter triggers Add (with validation) only when the Add button reports selected, and Cancel
     * only when Cancel does; otherwise Enter does nothing. Escape always closes the dialog.
     */
    private void handleHotKeys(int key) {
        if (key == KeyEvent.VK_ENTER) {
            if (getJButtonCreate().isSelected()) {
                if (checkValidity())
                    doCreate();
            } else if (getJButtonCancel().isSelected()) {
                doClose();
            }
        } else if (key == KeyEvent.VK_ESCAPE) {
            doClose();
        }
    }

}
