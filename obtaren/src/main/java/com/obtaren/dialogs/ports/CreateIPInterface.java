/*
 * Builds and runs a Swing dialog that defines a new iSCSI IP interface, or updates an existing
 * one, on a storage system. The constructor stores the interface being edited (null when
 * creating), the target system and an optional port. It then calls initialize, which builds the
 * form and fills in the module and port selectors from the system's module, iSCSI port and IP
 * interface objects. On Define/Update (button or Enter), checkValidity checks the fields in a
 * fixed order, and doCreate builds the matching ipinterface_create or ipinterface_update command
 * line and runs it through StorageFunctions. When the port of an existing interface changes,
 * doCreate deletes the interface, recreates it, and runs a rebuilt create command if the recreate
 * fails.
 */
package com.obtaren.dialogs.ports;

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
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVComponents.textfield.DocumentSizeFilter;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.common.objects.ISCSIPort;
import com.obtaren.common.objects.Module;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

import org.apache.log4j.Logger;

/**
 * The Class CreateIPInterface. this class handle the Create IP Interface Panel
 */
public class CreateIPInterface extends XIVDialogFrame {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 11L;

    /** The Constant log. */
    private static final Logger log = Logger.getLogger(CreateIPInterface.class);

    /** The j panel all cc. */
    private JPanel jPanelAllCC = null;

    /** The j panel buttons. */
    private ButtonsBar jPanelButtons = null;

    /** The j button create. */
    private JButton jButtonCreate = null;

    /** The j button cancel. */
    private JButton jButtonCancel = null;

    /** The j label name. */
    private JLabel jLabelName = null;

    /** The j text name. */
    private JTextField jTextName = null;

    /** The j label address. */
    private JLabel jLabelAddress = null;

    /** The j text address. */
    private JTextField jTextAddress = null;

    /** The j label netmask. */
    private JLabel jLabelNetmask = null;

    /** The j combo netmask. */
    private JComboBox jComboNetmask = null;

    /** The Label gateway */
    private JLabel jLabelGateway = null;

    /** The j text gateway. */
    private JTextField jTextGateway = null;

    /** The Label MTU */
    private JLabel jLabelMTU = null;

    /** The j text MTU. */
    private JTextField jTextMTU = null;

    /** The j label module. */
    private JLabel jLabelModule = null;

    /** The j combo module. */
    private JComboBox jComboModule = null;

    /** The j label ports. */
    private JLabel jLabelPorts = null;

    /** The j panel ports. */
    private JPanel jPanelPorts = null;

    /** The port check boxes */
    private JCheckBox[] jCheckPorts = new JCheckBox[4];

    /**
     * One radio button per possible port position; index i stands for port number i + 1, so the
     * selectors are capped at four ports, as are jCheckPorts and jLabelPort.
     */
    private JRadioButton[] jRadioPorts = new JRadioButton[4];

    /** The label of the ports */
    private JLabel[] jLabelPort = new JLabel[4];

    /** The key adapt. */
    private KeyAdapter keyAdapter = new KeyAdapter() {
        @Override
        public void keyPressed(KeyEvent e) {
            // Only Escape is handled here; the buttons, the check boxes and the address, gateway
            // and MTU fields share this adapter so Escape closes the dialog from any of them.
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                doClose();
            }
        }
    };

    /** The selected ip interface. */
    private IPInterface ipInterface;

    /**
     * Port the dialog was opened for; when set, updatePortsSelectionByPort locks the module and
     * port selectors to it.
     */
    private ISCSIPort port = null;

    /**
     * System whose objects are listed and against which commands and name checks run; it need not
     * be the current system.
     */
    private SystemState system;

    /**
     * Count of iSCSI ports on the module selected when the dialog was built; doCreate and
     * checkValidity scan only the first modulePortsAmount port selectors.
     */
    private int modulePortsAmount = 0;

    /**
     * Chooses single-port radio buttons (true) or multi-port check boxes (false) for the port
     * selector, the panel built and how doCreate formats the ports value.
     */
    private boolean radio = true;

    /**
     * Instantiates a new creates the ip interface.
     * 
     * @param ipInterface the ip interface
     */
    public CreateIPInterface(IPInterface ipInterface) {
        // Opens the dialog against whichever system is current at construction time.
        this(ipInterface, XIVState.getCurrentSystem());
    }

    public CreateIPInterface(IPInterface ipInterface, SystemState system) {
        this(ipInterface, system, null);
    }

    /**
     * A null ipInterface means create mode: it sets the title and button text and makes the name
     * and module editable.
     */
    public CreateIPInterface(IPInterface ipInterface, SystemState system, ISCSIPort port) {
        // The title is fixed here from ipInterface, so create and update mode cannot be switched
        // after construction.
        super(ipInterface == null ? "Define IP Interface - iSCSI" : "Update IP Interface - iSCSI",
              7);
        // Must be set before initialize, because getJPanelAllCC and the update methods branch on
        // radio when building the port selector.
        radio = true;
        this.ipInterface = ipInterface;
        this.system = system;
        this.port = port;
        // Called last so every getter can read ipInterface, system and port.
        initialize();
    }

    /**
     * In update mode, selects the module of the edited interface; setSelectedIndex also fires the
     * module combo's action listener, which refreshes the port radios for that module.
     */
    private void updateModuleSelectionByIpi() {
        if (ipInterface != null) {
            for (int i = 0; i < getJComboModule().getItemCount(); i++) {
                // Compares each combo entry with the interface's module string; if several
                // matched, the last match would stay selected.
                if (getJComboModule().getItemAt(i).equals(ipInterface.getModule())) {
                    getJComboModule().setSelectedIndex(i);
                }
            }
        }
    }

    /**
     * Restores the edited interface's port selection; in radio mode updatePortRadioByModule has
     * already selected its port, so here every radio is only locked.
     */
    private void updatePortsSelectionByIpi() {
        if (ipInterface != null) {
            if (!radio) {
                // The ports value is a comma-separated list of 1-based numbers, e.g. "1,3" ticks
                // check boxes 0 and 2.
                String[] ports = ipInterface.getPorts().toString().split(",");
                for (int i = 0; i < ports.length; i++) {
                    getJCheckPort(Integer.parseInt(ports[i]) - 1).setSelected(true);
                }
            } else {
                // Disabling all radios keeps the existing selection but stops the user changing
                // the port in update mode.
                setAllRadioDisabled();
            }

        }
    }

    /**
     * Applies the optional port passed to the constructor: its module is forced into the combo and
     * the combo is locked.
     */
    private void updatePortsSelectionByPort() {

        if (port != null) {
            // setSelectedItem fires the combo's action listener, which resets the radios through
            // updatePortRadioByModule, so the port must be selected after this call, not before.
            getJComboModule().setSelectedItem(port.getModuleID());
            getJComboModule().setEnabled(false);
            if (radio) {
                // getIndexInModule is 1-based; setRadioSelected converts it, e.g. index 2 selects
                // jRadioPorts[1].
                setRadioSelected(port.getIndexInModule().toString());
                setAllRadioDisabled();
            } else {
                // Check boxes are indexed from 0, hence the minus one.
                getJCheckPort(port.getIndexInModule() - 1).setSelected(true);
            }
        }
    }

    /**
     * Initialize.
     */
    private void initialize() {
        // Building the content panel first creates the port radios and jLabelPort entries;
        // updatePortsNumberByModule and cleanRadioButtons read those arrays directly and need them
        // to exist.
        setContentPane(getJPanelAllCC());
        configureHotKeys();
        // The module must be chosen before the port count is read from it and before port
        // selections are applied.
        updateModuleSelectionByIpi();
        // Clears every port selector and shows only as many as the chosen module has iSCSI ports.
        updatePortsNumberByModule();
        if (radio) {
            // Runs after the visibility pass because that pass clears every radio selection.
            updatePortRadioByModule();
        }
        // The two selection passes run last so nothing later clears what they set.
        updatePortsSelectionByIpi();
        updatePortsSelectionByPort();

    }

    /**
     * Recomputes which port radios can be chosen for the selected module; the combo's action
     * listener also calls it each time the module changes.
     */
    private void updatePortRadioByModule() {

        // Starts from every radio enabled and none selected, so selections from a previously
        // chosen module do not carry over.
        cleanRadioButtons();
        // Create mode: only ports that exist on the module with the iSCSI role are offered, every
        // other radio stays disabled.
        if (ipInterface == null) {
            setAllRadioDisabled();
            Collection<XIVAbstractObject> iscsiPorts = getISCSIPorts();
            for (XIVAbstractObject obj : iscsiPorts) {
                ISCSIPort port = (ISCSIPort)obj;
                // The module combo holds module component IDs, which are compared here with each
                // port's module ID.
                if (port.getRole().equals(ISCSIPort.ISCSIRole.iSCSI) &&
                    port.getModuleID().equals((String)getJComboModule().getSelectedItem())) {
                    setRadioEnable(port.getIndexInModule().toString());
                }
            }
        }
        // Ports already used by other IP interfaces on the same module are disabled; in update
        // mode the edited interface's own port is selected instead.
        for (XIVAbstractObject oneIPI : getIPInterfaces()) {
            IPInterface ipi = (IPInterface)oneIPI;
            if (ipi.getModule().equals((String)getJComboModule().getSelectedItem())) {
                if (ipInterface != null) {
                    // Interfaces are matched by index, so the edited interface does not block its
                    // own port.
                    if (!ipi.getIndex().equals(ipInterface.getIndex())) {
                        setRadioDisable(ipi.getPorts());
                    } else {
                        setRadioSelected(ipi.getPorts());
                    }
                } else {
                    setRadioDisable(ipi.getPorts());
                }
            }
        }
    }

    /**
     * Each of these three fetchers asks ObjectsHelper for objects of one type on the dialog's
     * system, passing whether that system is the current one.
     */
    private Collection<XIVAbstractObject> getISCSIPorts() {
        return ObjectsHelper.getObjectsByType(ObjectsManager.ObjectType.ISCSI_PORT, XIVState.isCurrentSystem(system),
                                              system);
    }

    private Collection<XIVAbstractObject> getIPInterfaces() {
        return ObjectsHelper.getObjectsByType(ObjectsManager.ObjectType.IP_INTERFACE, XIVState.isCurrentSystem(system),
                                              system);
    }

    private Collection<XIVAbstractObject> getModules() {
        return ObjectsHelper.getObjectsByType(ObjectsManager.ObjectType.MODULE, XIVState.isCurrentSystem(system),
                                              system);
    }

    /**
     * Reads the array directly without the lazy getter, so the radio panel must already be built.
     */
    private void cleanRadioButtons() {
        for (int i = 0; i < jRadioPorts.length; i++) {
            jRadioPorts[i].setEnabled(true);
            jRadioPorts[i].setSelected(false);
        }
    }

    /**
     * Takes a 1-based port number as text and does nothing unless StorageFunctions.isValidNumber
     * accepts it.
     */
    private void setRadioSelected(String index) {
        if (StorageFunctions.isValidNumber(index, false)) {
            // Converts to the 0-based array index, e.g. "4" becomes 3, the last of the four
            // radios.
            int indexNum = Integer.parseInt(index) - 1;
            jRadioPorts[indexNum].setSelected(true);
        }
    }

    /**
     * Leaves the selection untouched; only the enabled state changes.
     */
    private void setAllRadioDisabled() {
        for (int i = 0; i < jRadioPorts.length; i++) {
            jRadioPorts[i].setEnabled(false);
        }
    }

    /**
     * Same 1-based to 0-based conversion as setRadioSelected, but disables the button so the port
     * cannot be picked.
     */
    private void setRadioDisable(String index) {
        if (StorageFunctions.isValidNumber(index, false)) {
            int indexNum = Integer.parseInt(index) - 1;
            jRadioPorts[indexNum].setEnabled(false);
        }
    }

    /**
     * Re-enables one radio; updatePortRadioByModule calls it for each iSCSI-role port found on the
     * module.
     */
    private void setRadioEnable(String index) {
        if (StorageFunctions.isValidNumber(index, false)) {
            int indexNum = Integer.parseInt(index) - 1;
            jRadioPorts[indexNum].setEnabled(true);
        }
    }

    /**
     * Configure hot keys.
     */
    private void configureHotKeys() {

        // Binds Enter on the content panel to handleHotKeys, so Enter acts on whichever dialog
        // button is marked selected.
        new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel()) {

            /** The Constant serialVersionUID. */
            private static final long serialVersionUID = 11L;

            // fires when being pressed
            public void actionPerformed(ActionEvent evt) {
                handleHotKeys(KeyEvent.VK_ENTER);
            }
        };
    }

    /**
     * Gets the j panel buttons.
     * 
     * @return the j panel buttons
     * @see com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame#getJPanelButtons()
     */
    @Override
    protected ButtonsBar getJPanelButtons() {
        if (jPanelButtons == null) {
            // Built lazily once; Define/Update comes first, then Cancel.
            jPanelButtons = new ButtonsBar(2);
            jPanelButtons.addButton(getJButtonCreate());
            jPanelButtons.addButton(getJButtonCancel());
        }
        return jPanelButtons;
    }

    /**
     * Gets the j button cancel.
     * 
     * @return the j button cancel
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
            jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
            jButtonCancel.addKeyListener(keyAdapter);
        }
        return jButtonCancel;
    }

    /**
     * Gets the j button create.
     * 
     * @return the j button create
     */
    private JButton getJButtonCreate() {
        if (jButtonCreate == null) {
            jButtonCreate = new XIVDialogButton(bfm);
            jButtonCreate.setText((ipInterface == null) ? "Define" : "Update");
            // Made the dialog's default button, so Define/Update is the action Enter normally
            // triggers.
            setDefaultButton(jButtonCreate);
            jButtonCreate.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Nothing is sent unless every field check passes; checkValidity has already
                    // shown the message and marked the field.
                    if (!checkValidity()) {
                        return;
                    }
                    doCreate();
                }
            });
            jButtonCreate.addKeyListener(keyAdapter);
        }
        return jButtonCreate;
    }

    /**
     * Gets the j panel all cc.
     * 
     * @return the j panel all cc
     * @see com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame#getJPanelAllCC()
     */
    @Override
    protected JPanel getJPanelAllCC() {
        if (jPanelAllCC == null) {
            // Labels and fields are added in alternating pairs in a fixed order, which the content
            // layout uses to place them in rows.
            jPanelAllCC = new JPanel(getContentLayout());
            jPanelAllCC.setOpaque(false);

            jLabelName = StorageUtil.getLabel(Constants.II_NAME, XIVLayout.dialogText, true);
            jLabelAddress = StorageUtil.getLabel("Address:", XIVLayout.dialogText, true);
            jLabelNetmask = StorageUtil.getLabel("Netmask:", XIVLayout.dialogText, true);
            jLabelGateway = StorageUtil.getLabel("Default Gateway:", XIVLayout.dialogText);
            jLabelMTU = StorageUtil.getLabel("MTU:", XIVLayout.dialogText);
            jLabelModule = StorageUtil.getLabel("Module:", XIVLayout.dialogText, true);
            jLabelPorts = StorageUtil.getLabel("Port Number:", XIVLayout.dialogText, true);

            jPanelAllCC.add(jLabelName, null);
            jPanelAllCC.add(getJTextName(), null);
            jPanelAllCC.add(jLabelAddress, null);
            jPanelAllCC.add(getJTextAddress(), null);
            jPanelAllCC.add(jLabelNetmask, null);
            jPanelAllCC.add(getJComboNetmask(), null);
            jPanelAllCC.add(jLabelGateway, null);
            jPanelAllCC.add(getJTextGateway(), null);
            jPanelAllCC.add(jLabelMTU, null);
            jPanelAllCC.add(getJTextMTU(), null);
            jPanelAllCC.add(jLabelModule, null);
            jPanelAllCC.add(getJComboModule(), null);
            jPanelAllCC.add(jLabelPorts, null);
            // Only one of the two port panels is built, and both store it in jPanelPorts.
            if (radio) {
                jPanelAllCC.add(getJPanelRadioPorts(), null);
            } else {
                jPanelAllCC.add(getJPanelPorts(), null);
            }
        }
        return jPanelAllCC;
    }

    /**
     * Check validity.
     * 
     * @return true, if successful
     */
    private boolean checkValidity() {

        JComponent invalidField = null;
        String msg = "";
        // Longest name allowed: 63 characters if the system supports Version_10_1, otherwise 15,
        // e.g. a 20-character name fails only on older systems.
        int maxIPInterfaceLength = (system.isSupportingVersion(SystemState.Version.Version_10_1)) ? 63 : 15;

        // Check if iSCSI Interface Name is too long
        if (ipInterface == null && StorageFunctions.isNameTooLong(jTextName.getText().trim(), maxIPInterfaceLength)) {
            // Each branch sets a message and the offending field; the first failing check wins and
            // the rest are skipped.
            msg = XIVProperties.getInstance().getMessageProperty("IP_INTERFACE_NAME_TOO_LONG",
                                                                 "" + maxIPInterfaceLength);
            invalidField = jTextName;
            // Check if iSCSI Interface Name is empty
        } else if (ipInterface == null && Util.isEmpty(jTextName.getText().trim())) {
            msg = XIVProperties.getInstance().getMessageProperty("IP_INTERFACE_NAME_EMPTY");
            invalidField = jTextName;
            // Check iSCSI Interface Name is a valid name
        } else if (ipInterface == null && !StorageFunctions.isValidName(jTextName.getText().trim())) {
            msg = XIVProperties.getInstance().getMessageProperty("IP_INTERFACE_NAME_INVALID");
            invalidField = jTextName;
            // Check if iSCSI Interface Name exists
        } else if (ipInterface == null &&
                   !StorageFunctions.checkUniqueName(system, ObjectsManager.ObjectType.IP_INTERFACE,
                                                     jTextName.getText().trim())) {
            msg = XIVProperties.getInstance().getMessageProperty("IP_INTERFACE_NAME_EXIST");
            invalidField = jTextName;
            // Check if the IP is Empty
        } else if (Util.isEmpty(jTextAddress.getText().trim())) {
            msg = XIVProperties.getInstance().getMessageProperty("IP_INTERFACE_IP_EMPTY");
            invalidField = jTextAddress;
            // Check if the IP is Valid
        } else if (!StorageFunctions.isValidIP(jTextAddress.getText().trim())) {
            msg = XIVProperties.getInstance().getMessageProperty("IP_INTERFACE_IP_INVALID",
                                                                 jTextAddress.getText().trim());
            invalidField = jTextAddress;
            // Check if the Netmask is Empty
        } else if (Util.isEmpty(jComboNetmask.getEditor().getItem().toString().trim())) {
            msg = XIVProperties.getInstance().getMessageProperty("IP_INTERFACE_NETMASK_EMPTY");
            invalidField = jComboNetmask;
            // Check if the Netmask is Valid IP
        } else if (!StorageFunctions.isValidIP(jComboNetmask.getEditor().getItem().toString().trim())) {
            msg = XIVProperties.getInstance()
                               .getMessageProperty("IP_INTERFACE_NETMASK_IP_INVALID",
                                                   jComboNetmask.getEditor().getItem().toString().trim());
            invalidField = jComboNetmask;
            // Check if the Netmask is valid
        } else if (!StorageFunctions.isValidNetmask(jComboNetmask.getEditor().getItem().toString().trim())) {
            msg = XIVProperties.getInstance()
                               .getMessageProperty("IP_INTERFACE_NETMASK_INVALID",
                                                   jComboNetmask.getEditor().getItem().toString().trim());
            invalidField = jComboNetmask;
        } else if (!StorageFunctions.isValidGateway(jTextGateway.getText().trim(),
                                                    jComboNetmask.getEditor().getItem().toString().trim(),
                                                    jTextAddress.getText().trim())) {
            msg = XIVProperties.getInstance()
                               .getMessageProperty("IP_INTERFACE_GATEWAY_IP_INVALID", jTextGateway.getText().trim(),
                                                   jTextAddress.getText().trim(),
                                                   jComboNetmask.getEditor().getItem().toString().trim());
            invalidField = jTextGateway;
        } else if (!StorageFunctions.isValidMTU(jTextMTU.getText().trim())) {
            msg = XIVProperties.getInstance()
                    .getMessageProperty("IP_INTERFACE_MTU_INVALID", String.valueOf(1),
                                        String.valueOf(4500));
            invalidField = jTextMTU;
            // At least one Port are Selected
        } else if (!radio) {
            int totalSelectedPorts = 0;
            // Only the first modulePortsAmount boxes count, so hidden boxes cannot satisfy the
            // check.
            for (int i = 0; i < modulePortsAmount; i++) {
                if (getJCheckPort(i).isSelected())
                    totalSelectedPorts++;
            }
            if (totalSelectedPorts == 0) {
                msg = XIVProperties.getInstance().getMessageProperty("IP_INTERFACE_PORTS_INVALID");
                invalidField = getJCheckPort(0);
            } else {
                return true;
            }
        } else {
            // In radio mode no port-selection check is made here.
            return true;
        }
        // Shared failure path: show the message, then mark the field named by invalidField.
        MessageDialogs.showMessage(msg, "Define IP Interface - iSCSI", false);
        markInvalidField(invalidField);
        return false;
    }

    /**
     * Do create.
     */
    private void doCreate() {

        // Holds the 1-based port numbers for the command: a single number in radio mode, e.g. "2",
        // or a list with a leading comma in check-box mode, e.g. ",1,3".
        String ports = "";

        // Get selected ports for command
        if (radio) {
            // Stops at the first selected radio; the button group allows only one selected radio
            // at a time.
            for (int i = 0; i < modulePortsAmount; i++) {
                if (getJRadioButtonPort(i).isSelected()) {
                    ports += "" + (i + 1);
                    break;
                }
            }
        } else {
            // Check-box mode builds ",n" per ticked box; getCreateIPInterfaceCommand removes the
            // leading comma.
            for (int i = 0; i < modulePortsAmount; i++) {
                if (getJCheckPort(i).isSelected()) {
                    ports += ("," + (i + 1));
                }
            }
        }

        log.debug("Going to " + (ipInterface == null ? "create" : "update") + " ip interface " +
                  jTextName.getText().trim() + ".");
        String fullCommand = "";
        boolean shouldRunCommand = false;
        String restoreCommand = null;
        if (ipInterface == null) {// Create IPInterface
            // Create mode always sends a full ipinterface_create with every field.
            fullCommand = getCreateIPInterfaceCommand(ports);
            shouldRunCommand = true;

        } else if (ports.trim().equals("") || ports.equals(ipInterface.getPorts().toString())) {// Update IPInterface not ports
            // Update without a port change: the name identifies the interface, and only fields
            // that differ from the stored values are appended.
            fullCommand += "ipinterface_update ipinterface=" + StorageUtil.addQuoteToName(jTextName.getText().trim());
            // Each changed field sets shouldRunCommand; if none changed, the dialog closes without
            // sending anything.
            if (!jTextAddress.getText().trim().equals(ipInterface.getIpAddress().toString())) {
                fullCommand += " address=" + jTextAddress.getText().trim();
                shouldRunCommand = true;
            }
            if (!jComboNetmask.getEditor().getItem().toString().trim().equals(ipInterface.getNetmask().toString())) {
                fullCommand += " netmask=" + jComboNetmask.getEditor().getItem().toString().trim();
                shouldRunCommand = true;
            }
            if (!jTextGateway.getText().trim().equals(ipInterface.getGateway().toString())) {
                String gateway = jTextGateway.getText();
                if (gateway.isEmpty()) {
                    gateway = "0.0.0.0";
                }
                fullCommand += " gateway=" + gateway;
                shouldRunCommand = true;
            }
            if (!jTextMTU.getText().trim().equals(ipInterface.getMtu().toString())) {
                fullCommand += " mtu=" + jTextMTU.getText().trim();
                shouldRunCommand = true;
            }
        } else {// port changed: need to delete the interface first and create it again
            // The new port is parsed as a single number, so this branch expects the single-port
            // value that radio mode produces.
            if (!isPortFree(Integer.parseInt(ports))) {
                MessageDialogs
                        .showMessage(XIVProperties.getInstance().getMessageProperty("IP_INTERFACE_PORT_NOT_FREE", ports),
                                     "Update IP Interface - iSCSI");

                return;
            }
            // The port is changed by deleting the interface and creating it again under the same
            // name with the new port.
            String selectedIPInterface = ipInterface.getName().toString().trim();
            String deleteCommand = "ipinterface_delete ipinterface=" + StorageUtil.addQuoteToName(selectedIPInterface);
            log.debug("Going to delete ip interface " + selectedIPInterface);
            // If the delete fails the method returns and no create is attempted.
            if (!StorageFunctions.runSetCommand(this, "ipinterface_delete ", deleteCommand)) {
                return;
            }
            // The rebuild command is captured only after the delete succeeded, from the stored
            // settings, so the old interface can be recreated if the new create fails.
            restoreCommand = getRestoreIPInterfaceCommand();
            fullCommand = getCreateIPInterfaceCommand(ports);
            shouldRunCommand = true;

        }

        // Run the create or update command
        if (!shouldRunCommand) {
            // Nothing changed, so the dialog just closes.
            doClose();
            return;
        }
        // The name is registered with the current system's new-object names before the command
        // runs and cleared again if the command fails.
        XIVState.getCurrentSystem().getNewObjectNames().init(jTextName.getText().trim());
        // The prefix passed tells runSetCommand which command is being run; on success the dialog
        // closes, on failure it stays open for correction.
        if (StorageFunctions.runSetCommand(system, this, ipInterface == null ? "ipinterface_create "
                : "ipinterface_update ", fullCommand, "OPERATION_FAILED", "Failed", false, true)) {
            doClose();
        }
        else {
            XIVState.getCurrentSystem().getNewObjectNames().clean();
            // Set only on the delete-and-recreate path, so the restore is tried only after a
            // delete that went through.
            if (restoreCommand != null) {
                // recreate the interface with its original settings
                StorageFunctions.runSetCommand(this, "ipinterface_create ", restoreCommand);
            }
        }
    }

    /**
     * Returns true when no IP interface on the edited interface's module uses newPort; in create
     * mode it always returns false.
     */
    private boolean isPortFree(int newPort) {
        // Create IPInterface
        if (ipInterface == null) {
            return false;
        }
        String ipInterfaceModule = ipInterface.getModule();
        for (XIVAbstractObject oneIPI : getIPInterfaces()) {
            IPInterface ipi = (IPInterface)oneIPI;
            // Only interfaces on the same module count, since port numbers are per module.
            if (ipi.getModule().equals(ipInterfaceModule)) {
                // Each interface's ports value is parsed as one number, e.g. "3"; a port equal to
                // newPort makes it taken.
                int port = Integer.parseInt(ipi.getPorts());
                if (port == newPort) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds the full ipinterface_create line from the form; the module argument's key text is
     * Constants.MODULE_NAME[1], followed by the module component ID.
     */
    private String getCreateIPInterfaceCommand(String ports) {
        String fullCommand = "ipinterface_create ipinterface=" +
                             StorageUtil.addQuoteToName(jTextName.getText().trim()) + " " + "address=" +
                             jTextAddress.getText().trim() + " " + "netmask=" +
                             jComboNetmask.getEditor().getItem().toString().trim() + " " + Constants.MODULE_NAME[1] +
                             jComboModule.getSelectedItem().toString().trim() + " " + "ports=" +
                             StorageUtil.addQuoteToName((radio) ? ports : ports.substring(1));
        // Gateway and MTU are optional arguments and are added only when their fields are not
        // blank.
        if (jTextGateway.getText().trim().length() > 0) {
            fullCommand += (" gateway=" + jTextGateway.getText().trim());
        }
        if (jTextMTU.getText().trim().length() > 0) {
            fullCommand += (" mtu=" + jTextMTU.getText().trim());
        }
        return fullCommand;
    }

    /**
     * Builds an ipinterface_create line from the stored settings of the edited interface, not the
     * form, so the interface deleted by doCreate can be recreated as it was.
     */
    private String getRestoreIPInterfaceCommand() {
        String command = "ipinterface_create ipinterface=" +
                         StorageUtil.addQuoteToName(ipInterface.getName().toString().trim()) + " address=" +
                         ipInterface.getIpAddress().toString() + " netmask=" + ipInterface.getNetmask().toString() +
                         " " + Constants.MODULE_NAME[1] + ipInterface.getModule() + " ports=" +
                         StorageUtil.addQuoteToName(ipInterface.getPorts().toString());
        // As in getCreateIPInterfaceCommand, blank gateway and MTU values are left out.
        if (ipInterface.getGateway().toString().trim().length() > 0) {
            command += (" gateway=" + ipInterface.getGateway().toString().trim());
        }
        if (ipInterface.getMtu().toString().trim().length() > 0) {
            command += (" mtu=" + ipInterface.getMtu().toString().trim());
        }
        return command;
    }

    private boolean updateIPInterfacePorts(String ports) {

        String[] currentPorts = ipInterface.getPorts().toString().split(",");
        String[] newPorts = ports.split(",");

        // Remove ports that need to be removed
        for (int i = 0; i < currentPorts.length; i++) {
            boolean removePort = true;
            for (int j = 0; j < newPorts.length; j++) {
                if (!newPorts[j].equals("") && Integer.parseInt(newPorts[j]) == Integer.parseInt(currentPorts[i])) {
                    removePort = false;
                    break;
                }
            }
            if (removePort) {
                String fullCommand = "ipinterface_remove_port ipinterface=" +
                                     StorageUtil.addQuoteToName(jTextName.getText().trim()) + " " + "port=" +
                                     currentPorts[i];
                if (!StorageFunctions.runSetCommand(system, this, "ipinterface_remove_port ", fullCommand,
                                                    "OPERATION_FAILED", "Failed", false, true)) {
                    return false;
                }
            }
        }

        // Add new ports
        for (int i = 0; i < newPorts.length; i++) {
            if (!newPorts[i].equals("")) {
                boolean addPort = true;
                for (int j = 0; j < currentPorts.length; j++) {
                    if (!currentPorts[j].equals("") &&
                        Integer.parseInt(currentPorts[j]) == Integer.parseInt(newPorts[i])) {
                        addPort = false;
                        break;
                    }
                }
                if (addPort) {
                    String fullCommand = "ipinterface_add_port ipinterface=" +
                                         StorageUtil.addQuoteToName(jTextName.getText().trim()) + " " + "port=" +
                                         newPorts[i];
                    if (!StorageFunctions.runSetCommand(system, this, "ipinterface_add_port ", fullCommand,
                                                        "OPERATION_FAILED", "Failed", false, true)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Gets the j text name.
     * 
     * @return the j text name
     */
    private JTextField getJTextName() {
        if (jTextName == null) {
            if (ipInterface != null) { // the ipInterface name is not editable if there is already an ipInterface to edit
                // In update mode the name is read-only and filled from the interface, because the
                // name identifies the interface in the update and delete commands.
                jTextName = new JTextField() {

                    /** The Constant serialVersionUID. */
                    private static final long serialVersionUID = 11L;

                    @Override
                    public void paintComponent(Graphics g) {
                        Graphics2D g2d = (Graphics2D)g;
                        g2d.setRenderingHints(XIVImages.aAliasT);
                        super.paintComponent(g);
                    }
                };
                // A non-editable field still gets the key and focus listeners added below, so
                // Escape and default-button handling work when it has focus.
                jTextName.setEditable(false);
                ViewUtils.setDisabledDialogComponentLookAndFeel(jTextName);
                jTextName.setText(ipInterface.getName().toString());

            } else {
                jTextName = new JTextField();
            }

            XIVLayout.setComponentSize(jTextName, XIVLayout.dialogField);
            jTextName.addKeyListener(new KeyAdapter() {
                public void keyTyped(KeyEvent e) {
                    // Consumes visible characters once the text is 63 long, e.g. at 63 characters
                    // the next typed letter is dropped; control keys still pass.
                    if (jTextName.getText().length() > 62 && StorageUtil.isKeyCharVisible(e.getKeyChar())) {
                        e.consume();
                    }
                }

                public void keyPressed(KeyEvent e) {
                    // Forwards key presses to the shared adapter so Escape also closes the dialog
                    // from the name field.
                    keyAdapter.keyPressed(e);
                }
            });
            jTextName.addFocusListener(defaultButtonSelectionKeeper);

        }

        return jTextName;
    }

    /** @return the iSCSI Interface Name entered by user */
    public String getIPInterfaceName() {
        // Text of the name field, untrimmed; the field is created first if it does not exist yet.
        return getJTextName().getText();
    }

    /**
     * Gets the j text address.
     * 
     * @return the j text address
     */
    private JTextField getJTextAddress() {
        if (jTextAddress == null) {
            jTextAddress = new JTextField();
            XIVLayout.setComponentSize(jTextAddress, XIVLayout.dialogField);

            if (ipInterface != null) {
                // Update mode pre-fills the stored address; checkValidity and doCreate compare
                // against that stored value to find changes.
                jTextAddress.setText(ipInterface.getIpAddress().toString());
            }
            jTextAddress.addKeyListener(keyAdapter);
            jTextAddress.addFocusListener(defaultButtonSelectionKeeper);

        }
        return jTextAddress;
    }

    /**
     * Gets the j combo netmask.
     * 
     * @return the j combo netmask
     */
    private JComboBox getJComboNetmask() {
        if (jComboNetmask == null) {
            // The empty first entry lets the combo start blank; since the combo is editable,
            // checks and commands read the editor text, so any typed netmask counts.
            String[] netmasks = { "", "255.0.0.0", "255.255.0.0", "255.255.255.0" };

            jComboNetmask = new XIVComboBox(netmasks);
            XIVLayout.setComponentSize(jComboNetmask, XIVLayout.dialogField);
            // Editing is allowed so netmasks outside the preset list can be typed.
            jComboNetmask.setEditable(true);

            if (ipInterface != null) {
                jComboNetmask.setSelectedItem(ipInterface.getNetmask().toString());
            }
            // The listener sits on the editor component because an editable combo's typed keys go
            // to its editor, not to the combo.
            jComboNetmask.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {

                    // if dropdown box is shown, do not intercept the key
                    // events.
                    if (jComboNetmask.isPopupVisible()) {
                        // While the popup is open, Enter and Escape belong to the list, e.g. Enter
                        // picks an entry instead of submitting the dialog.
                        return;
                    }

                    // handle the key event for the Dialog
                    handleHotKeys(e.getKeyCode());
                }
            });

            // Focus on the editor component is also routed to the default-button keeper.
            jComboNetmask.getEditor().getEditorComponent().addFocusListener(defaultButtonSelectionKeeper);

        }
        return jComboNetmask;
    }

    /**
     * Gets the j text gateway.
     * 
     * @return the j text gateway
     */
    private JTextField getJTextGateway() {
        if (jTextGateway == null) {
            jTextGateway = new JTextField();
            XIVLayout.setComponentSize(jTextGateway, XIVLayout.dialogField);

            if (ipInterface != null) {
                jTextGateway.setText(ipInterface.getGateway().toString());
            }
            jTextGateway.addKeyListener(keyAdapter);
            jTextGateway.addFocusListener(defaultButtonSelectionKeeper);

        }
        return jTextGateway;
    }

    /**
     * Gets the j text MTU.
     * 
     * @return the j text MTU
     */
    private JTextField getJTextMTU() {
        if (jTextMTU == null) {
            jTextMTU = new JTextField();
            XIVLayout.setComponentSize(jTextMTU, XIVLayout.dialogField);
            // New interfaces start with MTU 4500, the same upper bound the MTU error message
            // cites.
            jTextMTU.setText(String.valueOf(4500));
            if (ipInterface != null) {
                jTextMTU.setText(ipInterface.getMtu().toString());
            }
            jTextMTU.addKeyListener(keyAdapter);
            jTextMTU.addFocusListener(new FocusListener() {

                @Override
                public void focusLost(FocusEvent e) {
                    // set the default value in case of the user entered invalid text
                    String mtu = jTextMTU.getText();
                    // Text that isValidMTU rejects is replaced by 4500 when focus leaves, so
                    // checkValidity normally sees a valid value.
                    if (!StorageFunctions.isValidMTU(mtu)) {
                        jTextMTU.setText(String.valueOf(4500));
                    }
                }

                @Override
                public void focusGained(FocusEvent e) {
                    defaultButtonSelectionKeeper.focusGained(e);
                }

            });
            ((AbstractDocument)jTextMTU.getDocument()).setDocumentFilter(new DocumentSizeFilter(9));

        }
        return jTextMTU;
    }

    /**
     * Creates the available modules list.
     * 
     * @return the vector for module list
     */
    private Vector<String> createInterfaceModuleList() {
        // Offers only modules whose type is p10hw_iscsi or g3.0_interface.
        Vector<String> moduleList = new Vector<String>();
        boolean goodModule;
        for (XIVAbstractObject oneModule : getModules()) {
            Module module = (Module)oneModule;
            goodModule = false;

            // check module type valid
            if (module.getType().equals("p10hw_iscsi"))
                goodModule = true;
            else if (module.getType().equals("g3.0_interface"))
                goodModule = true;

            // In create mode a module must also have a free iSCSI port; in update mode every
            // module of those types is listed so the edited interface's module is present.
            if (goodModule) {
                // check module has free iscsi ports
                if ((ipInterface != null) || (StorageFunctions.isModuleHasFreeiScsiPorts(system, module)))
                    moduleList.add(module.getComponentID());
            }
        }
        // Component IDs are sorted as strings, so the combo order is lexicographic.
        Collections.sort(moduleList);
        return moduleList;
    }

    private void updatePortsNumberByModule() {
        // Reads the selected module ID; the combo is expected to hold at least one entry here.
        String moduleName = getJComboModule().getSelectedItem().toString();
        // Reset first so a module missing from the module list leaves 0 ports and hides every
        // selector.
        modulePortsAmount = 0;
        for (XIVAbstractObject oneModule : getModules()) {
            Module module = (Module)oneModule;
            if (module.getComponentID().toString().equals(moduleName)) {
                // Takes the module's iSCSI port count, e.g. 2 shows ports 1 and 2 and hides 3 and
                // 4.
                modulePortsAmount = Integer.parseInt(module.getISCSICount().toString());
                break;
            }
        }
        log.debug("Module " + moduleName + " has " + modulePortsAmount + " iscsi ports");
        // set the display at the ports
        if (radio) {
            // Every selection is cleared and only the first modulePortsAmount selectors and labels
            // stay visible.
            for (int i = 0; i < jRadioPorts.length; i++) {
                getJRadioButtonPort(i).setSelected(false);
                getJRadioButtonPort(i).setVisible((i < modulePortsAmount));
                jLabelPort[i].setVisible((i < modulePortsAmount));
            }
        } else {
            for (int i = 0; i < jCheckPorts.length; i++) {
                getJCheckPort(i).setSelected(false);
                jLabelPort[i].setVisible((i < modulePortsAmount));
                getJCheckPort(i).setVisible((i < modulePortsAmount));
            }
        }

    }

    /**
     * Gets the j combo module.
     * 
     * @return the j combo module
     */
    private JComboBox getJComboModule() {
        if (jComboModule == null) {
            // Items come from createInterfaceModuleList, computed once when the combo is built.
            jComboModule = new XIVComboBox(createInterfaceModuleList());
            XIVLayout.setComponentSize(jComboModule, XIVLayout.dialogField);

            // if it is a update (and not a create), don't allow to change module
            boolean isEnabled = (ipInterface == null) ? true : false;
            // Update mode locks the module; the delete-and-recreate path reuses the stored module,
            // so only the port can move.
            jComboModule.setEnabled(isEnabled);

            // Each module change, including the programmatic ones made during initialize,
            // refreshes the port selector for the new module.
            jComboModule.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (radio) {
                        updatePortRadioByModule();
                    } else {
                        updatePortsNumberByModule();
                    }
                }
            });

            jComboModule.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {

                    // if dropdown box is shown, do not intercept the key
                    // events.
                    if (jComboModule.isPopupVisible()) {
                        return;
                    }

                    // handle the key event for the Dialog
                    handleHotKeys(e.getKeyCode());
                }
            });
            jComboModule.addFocusListener(defaultButtonSelectionKeeper);

        }
        return jComboModule;
    }

    /**
     * Gets the j panel ports.
     * 
     * @return the j panel ports
     */
    private JPanel getJPanelPorts() {
        if (jPanelPorts == null) {
            // Check-box variant of the port panel; labels 1 to 4 alternate with boxes along one
            // row.
            jPanelPorts = new JPanel();
            jPanelPorts.setLayout(new BoxLayout(jPanelPorts, BoxLayout.X_AXIS));
            XIVLayout.setComponentSize(jPanelPorts, XIVLayout.dialogField);
            jPanelPorts.setOpaque(false);
            for (int i = 0; i < jCheckPorts.length; i++) {
                // jLabelPort entries are created only here or in getJPanelRadioPorts, which is why
                // the port panel must exist before visibility is changed.
                jLabelPort[i] = StorageUtil.getLabel((i + 1) + "", XIVLayout.dialogPortLabel);
                jPanelPorts.add(jLabelPort[i]);
                jPanelPorts.add(getJCheckPort(i));
            }
        }
        return jPanelPorts;
    }

    /**
     * Gets the j check port.
     * 
     * @return the j check port
     */
    private JCheckBox getJCheckPort(int index) {
        // Created lazily on first access, so any index from 0 to 3 can be fetched before or after
        // the panel is built.
        if (jCheckPorts[index] == null) {
            jCheckPorts[index] = new JCheckBox();
            jCheckPorts[index].setOpaque(false);

            XIVLayout.setComponentSize(jCheckPorts[index], XIVLayout.dialogPortCheckBox);

            jCheckPorts[index].addKeyListener(keyAdapter);
            jCheckPorts[index].addFocusListener(defaultButtonSelectionKeeper);
        }
        return jCheckPorts[index];
    }

    /**
     * Gets the j panel ports.
     * 
     * @return the j panel ports
     */
    private JPanel getJPanelRadioPorts() {
        if (jPanelPorts == null) {
            jPanelPorts = new JPanel();
            jPanelPorts.setLayout(new BoxLayout(jPanelPorts, BoxLayout.X_AXIS));

            XIVLayout.setComponentSize(jPanelPorts, XIVLayout.dialogField);
            jPanelPorts.setOpaque(false);

            // The group keeps at most one radio selected, which gives the single-port rule that
            // doCreate and isPortFree depend on.
            ButtonGroup destinationTypeOptions = new ButtonGroup();

            // Always builds four radios and labels, matching the array sizes;
            // updatePortsNumberByModule hides those beyond the module's port count.
            for (int i = 0; i < 4; i++) {
                jLabelPort[i] = StorageUtil.getLabel((i + 1) + "",
                                                     XIVLayout.dialogPortLabel);
                jPanelPorts.add(jLabelPort[i]);
                jPanelPorts.add(getJRadioButtonPort(i));
                destinationTypeOptions.add(getJRadioButtonPort(i));
            }
        }
        return jPanelPorts;
    }

    /**
     * Gets the j radio port.
     * 
     * @return the j radio port
     */
    public JRadioButton getJRadioButtonPort(int index) {

        // Lazily creates the radio for a 0-based index; index 0 is port 1.
        if (jRadioPorts[index] == null) {
            jRadioPorts[index] = new JRadioButton();

            jRadioPorts[index].setOpaque(false);

            XIVLayout.setComponentSize(jRadioPorts[index], XIVLayout.dialogPortCheckBox);

            jRadioPorts[index].addFocusListener(defaultButtonSelectionKeeper);
        }
        return jRadioPorts[index];
    }

    /**
     * Gets the first focused component.
     * 
     * @return the first focused component
     */
    protected JComponent getFirstFocusedComponent() {
        // The name field gets first focus; in update mode it is read-only but can still hold
        // focus.
        return jTextName;
    }

    /**
     * Handle hot keys.
     * 
     * @param key - Key pressed event
     */
    private void handleHotKeys(int key) {
        if (key == KeyEvent.VK_ENTER) {
            // Enter follows whichever dialog button reports selected: Define/Update runs the same
            // validate-then-create path as a click, Cancel closes.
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
