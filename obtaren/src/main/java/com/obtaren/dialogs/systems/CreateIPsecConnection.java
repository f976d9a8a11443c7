/*
 * Dialog that defines a new IPsec connection or, when given an existing connection name, loads
 * that connection's fields for update. The constructor copies the named connection's four values
 * into values, then builds one label and one text field per visible IPsecColumnType column, so
 * values, textFields and the panel rows share one index order. Both the Define/Update button and
 * the Enter key action run checkValidity before doCreate or doUpdate. Escape on any field or
 * button closes the dialog, and doCreate appends a new IPsecConnection to the caller's collection.
 */
package com.obtaren.dialogs.systems;

import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.objects.IPsecConnection;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.SystemState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CreateIPsecConnection extends XIVDialogFrame 
{
    private static final long serialVersionUID = 1L;
    private static final String DEFINE_IPSEC_TITLE = "Define IPsec Connection";
    /**
     * Sized by the visible column count, which is four (Connection Name, Interface Name, Left IP,
     * Right IP); index i holds the field for the i-th visible column.
     */
    private javax.swing.JTextField[] textFields = new JTextField[IPsecColumnType.getNames(false).length];
    /**
     * Starting text for each visible column; it stays all null in define mode, which yields empty
     * text fields.
     */
    private String[]    values = new String[IPsecColumnType.getNames(false).length];
    private javax.swing.JButton jButtonCreate = null;
    private javax.swing.JButton jButtonCancel = null;
    private String connectionName;
    /**
     * Shared by every text field and both buttons so that Escape closes the dialog from whichever
     * component has focus.
     */
    private KeyAdapter keyAdapter = new KeyAdapter()
    {
        public void keyPressed(KeyEvent e)
        {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
                doClose();
            }
        }
    };

    /**
     * Collection supplied by the caller that doCreate adds to; its size also sets the new
     * component ID.
     */
    private Collection<XIVAbstractObject> objects;

    public CreateIPsecConnection(SystemState system, String connectionName, Collection<XIVAbstractObject> objects)
    {
        super(DEFINE_IPSEC_TITLE, IPsecColumnType.getNames(false).length);
        this.connectionName = connectionName;
        this.objects = objects;
        initialize();
    }

    private void initialize()
    {
        // fillFields must run before the panel is built, because getJPanelAllCC reads values when
        // it creates the text fields.
        fillFields();
        this.setContentPane(getJPanelAllCC());
        configureHotKeys();
    }

    private void fillFields()
    {
        if (connectionName == null ) {
            return;
        }
        // Only the first connection whose name matches exactly is copied; if none matches, values
        // stays null and the fields start empty, yet the dialog stays in update mode because
        // connectionName is non-null.
        for (XIVAbstractObject xivAbstractObject : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.IPSEC)) {
            IPsecConnection connection = (IPsecConnection)xivAbstractObject;
            if ( connection.getConnectionName().equals( connectionName ) ) {
                // Indices 0-3 follow the visible column order of IPsecColumnType, so reordering
                // the enum or changing visibility must be matched here and in doCreate.
                values[0] = connection.getConnectionName();
                values[1] = connection.getInterfaceName();
                values[2] = connection.getLeftIp();
                values[3] = connection.getRightIp();
                return;
            }
        }

    }

    private void configureHotKeys()
    {
        new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0,getContentPanel()) {
            private static final long serialVersionUID = 11L;

            public void actionPerformed(ActionEvent evt)
            {
                // Enter acts on whichever dialog button is currently selected; with neither one
                // selected it does nothing.
                if (jButtonCancel.isSelected())
                {
                    doClose();
                }
                else if (jButtonCreate.isSelected())
                {
                    if (!checkValidity())
                    {
                        return;
                    }
                    if ( connectionName == null )
                    {
                        doCreate();
                    } else
                    {
                        doUpdate();
                    }
                }
            }
        };
    }

    @Override
    protected JComponent getFirstFocusedComponent()
    {
        // Filled in by getJPanelAllCC, which initialize calls from the constructor.
        return textFields[0];
    }

    @Override
    protected ButtonsBar getJPanelButtons()
    {
        if (jPanelButtons == null)
        {
            jPanelButtons = new ButtonsBar(2);
            jPanelButtons.addButton(getJButtonCreate());
            jPanelButtons.addButton(getJButtonCancel());
        }
        return jPanelButtons;
    }

    private JButton getJButtonCancel()
    {
        if (jButtonCancel == null)
        {
            jButtonCancel = new XIVDialogButton(bfm);
            jButtonCancel.setText( "Cancel" );
            jButtonCancel.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    doClose();
                }
            });
            jButtonCancel.addKeyListener(keyAdapter);
            jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
        }
        return jButtonCancel;
    }

    private JButton getJButtonCreate()
    {
        if (jButtonCreate == null)
        {
            jButtonCreate = new XIVDialogButton(bfm);
            // The button label and the create-or-update choice both depend on whether a connection
            // name was passed in.
            jButtonCreate.setText( connectionName == null ? "Define" : "Update");
            setDefaultButton(jButtonCreate);
            jButtonCreate.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if (checkValidity())
                    {
                        if ( connectionName == null )
                        {
                            doCreate();
                        } else
                        {
                            doUpdate();
                        }
                    }
                }
            });
            jButtonCreate.addKeyListener(keyAdapter);
        }
        return jButtonCreate;
    }

    protected JPanel getJPanelAllCC()
    {
        if (jPanelAllCC == null)
        {
            jPanelAllCC = new JPanel(getContentLayout());
            jPanelAllCC.setOpaque(false);

            int i = 0;
            // getNames(false) returns the same order used to size textFields and values, which
            // keeps i aligned with both arrays.
            for (String column : IPsecColumnType.getNames(false)) {
                jPanelAllCC.add(StorageUtil.getLabel(column + ":", XIVLayout.dialogText, true), null);
                JTextField jText = getJText(values[i]);
                textFields[i] = jText;
                jPanelAllCC.add(jText, null);
                i++;
            }
        }
        return jPanelAllCC;
    }

    private JTextField getJText(String text)
    {
        JTextField jText = new JTextField(text);
        XIVLayout.setComponentSize(jText, XIVLayout.dialogField);
        jText.addKeyListener(keyAdapter);
        jText.addFocusListener(defaultButtonSelectionKeeper);
        return jText;

    }

    private boolean checkValidity()
    {
        String msg = "";
        JComponent invalidField = null;
        int i = 0;
        // Every field is checked, and a later failure overwrites an earlier one, so the message
        // and the marked field come from the last invalid field; for example, if fields 0 and 2
        // are empty, field 2 is marked. For each field, length is tested first, then emptiness,
        // then name validity, all on the trimmed text.
        for(JTextField textField: textFields) {
            if (StorageFunctions.isNameTooLong(textField.getText().trim())) {
                msg = XIVProperties.getInstance().getMessageProperty("LDAP_SERVER_NAME_TOO_LONG", "63");
                invalidField = textField;
            }
            else if (Util.isEmpty(textField.getText().trim())) {
                msg = XIVProperties.getInstance().getMessageProperty("LDAP_SERVER_NAME_EMPTY");
                invalidField = textField;
            }
            else if (!StorageFunctions.isValidName(textField.getText().trim())) {
                msg = XIVProperties.getInstance().getMessageProperty("LDAP_SERVER_NAME_INVALID");
                invalidField = textField;
            }
            i++;
        }
        if (invalidField == null)
        {
            return true;
        }
        MessageDialogs.showMessage(msg, "Define LDAP Server", false);
        markInvalidField(invalidField);
        return false;
    }

    private void doCreate()
    {
        IPsecConnection iPsecConnection = new IPsecConnection();
        // The ID is one more than the current collection size; for example, a collection of 3
        // objects gives "4".
        iPsecConnection.setComponentID(Integer.toString(objects.size()+1));
        // The stored text is not trimmed, although validation checked the trimmed text.
        iPsecConnection.setConnectionName(textFields[0].getText());
        iPsecConnection.setInterfaceName(textFields[1].getText());
        iPsecConnection.setLeftIp(textFields[2].getText());
        iPsecConnection.setRightIp(textFields[3].getText());
        objects.add(iPsecConnection);
    }

    private void doUpdate()
    {
    }

    /**
     * Declaration order sets the column order returned by getNames; Component ID and Status are
     * not visible, so the dialog shows only the middle four columns.
     */
    public enum IPsecColumnType {
        //Order of values matters
        COMPONENT_ID("Component ID", false),
        CONNECTION_NAME("Connection Name", true),
        INTERFACE_NAME("Interface Name", true),
        LEFT_IP("Left IP", true),
        RIGHT_IP("Right IP", true),
        STATUS("Status", false);

        public String name;
        public boolean visible;

        private IPsecColumnType(String name, boolean visible) {
            this.name = name;
            this.visible = visible;
        }

        /**
         * With returnAll true, this returns all six labels in declaration order; with false, it
         * keeps only the visible ones.
         */
        public static String[] getNames(boolean returnAll) {
            List<String> names = new ArrayList<>();
            for (int i = 0; i < values().length; i++) {
                IPsecColumnType column = values()[i];
                if (returnAll || column.visible) {
                    names.add(column.name);
                }
            }
            return names.toArray(new String[names.size()]);
        }

        public String toString() {
            // Returns the display label rather than the constant's name.
            return name;
        }
    }
}
