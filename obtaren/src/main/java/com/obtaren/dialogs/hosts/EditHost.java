/*
 * Shows a modal-style Swing dialog for changing one host's type and, only when the host already
 * has a non-null CHAP name, its CHAP name and secret. Every component is built lazily by its
 * getter, and the constructor assembles them into the content pane. The Update button, or Enter
 * while Update is selected, first runs checkValidity() and then doUpdate(). doUpdate() asks for
 * confirmation on risky type changes and closes without any command when nothing changed.
 * Otherwise it sends a host_update command for CHAP, then a special_type_set command for the type,
 * and closes only if every command it sent succeeded.
 */
package com.obtaren.dialogs.hosts;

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
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.LunMap;
import com.obtaren.common.objects.Mappings;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ValidLengthFilter;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.common.util.XIVDocFilter;
import com.obtaren.host.HostsTable;
import com.obtaren.host.HostsUtils;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.Graphics;
import java.awt.Graphics2D;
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
import javax.swing.text.AbstractDocument;

import org.apache.log4j.Logger;

/**
 * A dialog for editing a host's type and CHAP settings.
 */
public class EditHost extends XIVDialogFrame
{
	private static final long                   serialVersionUID            = 11L;

	private final static Logger                 log                         = Logger.getLogger(EditHost.class);

	/**
	 * Shared by both CHAP fields, so the secret field gets the same 63-based length filter as the
	 * name, even though checkValidity() demands 12 to 16 characters for the secret.
	 */
	public final static XIVDocFilter            VALID_LENGTH_DOC_FILTER     = new XIVDocFilter(new ValidLengthFilter(63));

	private JPanel                              jPanelAllCC                 = null;

	private ButtonsBar                          jPanelButtons               = null;
	private JButton                             jButtonUpdate               = null;
	private JButton                             jButtonCancel               = null;

	/**
	 * Must be non-null before initialize() runs, because getJPanelAllCC() calls host.getChapName()
	 * to decide whether to build the CHAP rows.
	 */
	private Host                                host;
	private JLabel                              jLabelHostName              = null;
	private JLabel                              jLabelChapName              = null;
	private JLabel                              jLabelChapSecret            = null;
	private JTextField                          jTextHostName               = null;
	private JTextField                          jTextChapName               = null;
	private JTextField                          jTextChapSecret             = null;
	private JLabel                              jLabelType                  = null;
	private JComboBox                           jComboType                  = null;

	/**
	 * Escape handler attached to the Update and Cancel buttons; each text field registers its own
	 * equivalent listener.
	 */
	private KeyAdapter                          keyAdapter                  = new KeyAdapter() {
		                                                                        public void keyPressed(java.awt.event.KeyEvent e) {
			                                                                        if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE) {
				                                                                        doClose();
			                                                                        }
		                                                                        }
	                                                                        };

	/**
	 * Creates the dialog for the given host.
	 */
	public EditHost(Host host)
	{
		super("Edit Host", 4);
		// Assigned before initialize() because the panel and field builders all read from host.
		this.host = host;
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize()
	{
		// The content pane is built and installed first, so the hot-key registration below
		// attaches to the finished dialog contents.
		this.setContentPane(getJPanelAllCC());
		configureHotKeys();
	}

	/**
	 * Binds Enter on the content panel to handleHotKeys(), which acts only when one of the two
	 * buttons is in the selected state.
	 */
	private void configureHotKeys()
	{
		/* getting & registering hot keys */
		new XIVKeyAction("Enter", java.awt.event.KeyEvent.VK_ENTER, 0, getContentPanel()) {
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt)
			{
				handleHotKeys(java.awt.event.KeyEvent.VK_ENTER);
			}
		};

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame#getJPanelButtons()
	 */
	protected ButtonsBar getJPanelButtons()
	{
		if (jPanelButtons == null) {
			// Update is added before Cancel, so it appears first in the two-slot bar.
			jPanelButtons = new ButtonsBar(2);
			jPanelButtons.addButton(getJButtonUpdate());
			jPanelButtons.addButton(getJButtonCancel());
		}
		return jPanelButtons;
	}

	/**
	 * This method initializes jButtonCancel
	 * 
	 * @return JButton
	 */
	private JButton getJButtonCancel()
	{
		if (jButtonCancel == null) {
			jButtonCancel = new XIVDialogButton(bfm);
			jButtonCancel.setText("Cancel");
			jButtonCancel.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						doClose();
					}

				});
			// Cancel uses defaultButtonSelectionCleaner, whereas the text fields and the combo use
			// defaultButtonSelectionKeeper.
			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
			jButtonCancel.addKeyListener(keyAdapter);
		}
		return jButtonCancel;
	}

	/**
	 * This method initializes jButtonUpdate
	 * 
	 * @return JButton
	 */
	private JButton getJButtonUpdate()
	{
		if (jButtonUpdate == null) {
			jButtonUpdate = new XIVDialogButton(bfm);
			jButtonUpdate.setText("Update");
			// Registers Update as the dialog's default button.
			this.setDefaultButton(jButtonUpdate);
			jButtonUpdate.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// A failed check shows a message and marks a field, leaving the dialog
						// open with nothing sent.
						if (checkValidity()) {
							doUpdate();
						}
					}

				});
			jButtonUpdate.addKeyListener(keyAdapter);
		}
		return jButtonUpdate;
	}


	/**
	 * The host name and type rows are always added. The CHAP rows are added only when
	 * host.getChapName() is non-null, so for other hosts jTextChapName and jTextChapSecret are
	 * never created here.
	 */
	protected JPanel getJPanelAllCC()
	{
		if (jPanelAllCC == null) {
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);

			jLabelHostName = StorageUtil.getLabel("Host Name:", XIVLayout.dialogText);
			jLabelType = StorageUtil.getLabel(HostsTable.HostsTablesColumns.TYPE.getColumnName(), XIVLayout.dialogText);

			jPanelAllCC.add(jLabelHostName, null);
			jPanelAllCC.add(getJTextHostName(), null);
			jPanelAllCC.add(jLabelType, null);
			jPanelAllCC.add(getJComboType(), null);

			if (host.getChapName() != null) {
				jLabelChapName = StorageUtil.getLabel("CHAP Name:", XIVLayout.dialogText);
				jLabelChapSecret = StorageUtil.getLabel("CHAP Secret:", XIVLayout.dialogText);

				jPanelAllCC.add(jLabelChapName, null);
				jPanelAllCC.add(getJTextChapName(), null);
				jPanelAllCC.add(jLabelChapSecret, null);
				jPanelAllCC.add(getJTextChapSecret(), null);
			}

		}
		return jPanelAllCC;
	}

	/**
	 * Runs the checks in a fixed order and reports only the first failure. Every check requires
	 * CHAP support, so a host without a CHAP name always passes. Example: name "abc" with a blank
	 * secret fails as half filled. A 10-character secret fails the length check, and so does a
	 * 17-character one. Two blank fields pass.
	 */
	private boolean checkValidity()
	{
		String msg = "";
		JComponent compToMark = null;
		boolean isCHAPSupported = host.getChapName() != null;

		// Comparing the two isEmpty() results with != is true exactly when one field is blank and
		// the other is not.
		if (isCHAPSupported && (getJTextChapName().getText().trim().isEmpty() != getJTextChapSecret().getText().trim().isEmpty())) {
			msg = XIVProperties.getInstance().getMessageProperty("HOST_CHAP_HALF_FILLED");
			compToMark = getJTextChapName();
		} else if (isCHAPSupported && !getJTextChapName().getText().trim().isEmpty() && StorageFunctions.isNameTooLong(getJTextChapName().getText().trim(), 63))
		{
			// The 63 passed here matches the limit given to isNameTooLong on the line above.
			msg = XIVProperties.getInstance().getMessageProperty("HOST_CHAP_NAME_TOO_LONG", "63");
			compToMark = getJTextChapName();
		} else if (isCHAPSupported && !getJTextChapSecret().getText().trim().isEmpty()
				&& (StorageFunctions.isNameTooLong(getJTextChapSecret().getText().trim(), 16) || StorageFunctions.isNameTooShort(getJTextChapSecret().getText().trim(), 12)))
		{
			msg = XIVProperties.getInstance().getMessageProperty("HOST_CHAP_SECRET_LENGTH");
			compToMark = getJTextChapSecret();
		} else if (isCHAPSupported && !getJTextChapName().getText().trim().isEmpty() && !StorageFunctions.isValidXMLContent(getJTextChapName().getText().trim())) {
			msg = XIVProperties.getInstance().getMessageProperty("HOST_CHAP_NAME_INVALID");
			compToMark = getJTextChapName();
		} else if (isCHAPSupported && !getJTextChapSecret().getText().trim().isEmpty() && !StorageFunctions.isValidXMLContent(getJTextChapSecret().getText().trim())) {
			msg = XIVProperties.getInstance().getMessageProperty("HOST_CHAP_SECRET_INVALID");
			compToMark = getJTextChapSecret();
		} else {
			return true; // nothing failed so return true.
		}

		// SOMETHING FAILED.
		MessageDialogs.showMessage(msg, "Edit Host", false);
		// Marks the field named by the failing branch; the half-filled case always marks the CHAP
		// name field.
		markInvalidField(compToMark);
		return false;
	}

	/**
	 * Looks up the host's LUN map by its map index and returns true as soon as one entry has LUN
	 * index 0. It returns false when the map has no entries.
	 */
	private boolean isHostMappedOnLun0()
	{
		Mappings mapping = (Mappings) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.LUN_MAP, host.getMapIndex());
		for (LunMap lunMap : mapping.getMappings()) {
			if (lunMap.getLunIndex().intValue() == 0) {
				return true;
			}
		}
		return false;
	}

	private boolean isHostHasMappings()
	{
		// True when the host's LUN map holds at least one mapping, whatever the LUN number.
		Mappings mapping = (Mappings) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.LUN_MAP, host.getMapIndex());
		return (mapping.getMappings().size() > 0);
	}
	
	/**
	 * Update the host with new CHAP information and type
	 */
	private void doUpdate()
	{

		// True when the host has no CHAP name, which also means the CHAP fields were never shown.
		boolean noChap = host.getChapName() == null;
		// check if there are changes and if there isn't in change - then don't update and close
		boolean chapNameChanged = false, chapSecretChanged = false, typeChanged = false, typeChangedFromHpUx = false;

		// Compares the host type's string form against the selected combo item, which is one of
		// the type literals.
		typeChanged = !host.getType().toString().equals(getJComboType().getSelectedItem());
		// Marks the case where the type currently being changed is the HP-UX literal.
		typeChangedFromHpUx = typeChanged && host.getType().toString().equals(Constants.MAPPING_TYPES.HPUX.getLiteral());

		// Confirm the type change
		if (typeChanged && isHostHasMappings()) {
			// Shown only when the type changes and the host has mappings. Declining returns with
			// nothing sent and the dialog still open.
			String msg = XIVProperties.getInstance().getMessageProperty("HOST_CHANGE_TYPE_WHILE_LUN_MAPPED");
			if (!MessageDialogs.confirmMessage(msg, "Edit Host", false)) {
				return;
			}
		}
		// A separate confirmation that can follow the first one. It needs an HP-UX host that is
		// mapped at LUN 0, and the message names the host and the new type.
		if (typeChangedFromHpUx && isHostMappedOnLun0()) {
			String msg = XIVProperties.getInstance().getMessageProperty("HOST_CHANGE_FROM_HPUX_WHILE_ZERO_LUN_MAPPED", host.getName(), (String) getJComboType().getSelectedItem());
			if (!MessageDialogs.confirmMessage(msg, "Edit Host", false)) {
				return;
			}
		}

		// These stay null for hosts without CHAP; the uniqueness check and the command builders
		// below only use them when noChap is false.
		String chapName = null, chapSecret = null;

		if (!noChap) { // When there is no chap - this checks will all return false

			chapName = getJTextChapName().getText().trim();
			chapSecret = getJTextChapSecret().getText().trim();

			// Trimmed text is compared, so adding only surrounding spaces does not count as a
			// change.
			chapNameChanged = !chapName.equals(host.getChapName());

			chapSecretChanged = !chapSecret.equals(host.getChapSecret());
		}

		// With no change, the dialog closes without running any command.
		if (!chapNameChanged && !chapSecretChanged && !typeChanged) {
			doClose();
			return;
		}

		// validate that no other chap exists that will interfere.

		if (!noChap && !HostsUtils.validateUniqueChapFields(chapName, chapNameChanged, chapSecret, chapSecretChanged)) {
			// When a duplicate is found, the HostsUtils check reports the error itself, so this
			// method just leaves the dialog open.
			return; // an error was given and no need for anything more.
		}

		boolean failed = false;

		// Only the changed CHAP parts are sent. Example: when only the secret changed, the command
		// is host_update host=<quoted name> iscsi_chap_secret=<quoted secret>.
		if (((chapNameChanged) || (chapSecretChanged))) {
			StringBuilder fullCommand = new StringBuilder("host_update host=" + StorageUtil.addQuoteToName(host.getName()));
			if (chapNameChanged) {
				fullCommand.append(" iscsi_chap_name=" + StorageUtil.addQuoteToName(chapName));
			}
			if (chapSecretChanged) {
				fullCommand.append(" iscsi_chap_secret=" + StorageUtil.addQuoteToName(chapSecret));
			}

			// A false result from runSetCommand means the command failed; it is recorded so the
			// type command is skipped and the dialog stays open.
			if (!StorageFunctions.runSetCommand(this, "host_update ", fullCommand.toString(), "OPERATION_FAILED", "Failed", false, true)) {
				failed = true;
			}
		}

		// Runs after the CHAP update and only if it did not fail. If this command then fails, the
		// CHAP change has already been applied.
		if (!failed && typeChanged) { // if the host's type needs to be changed
			StringBuilder fullCommand = new StringBuilder("special_type_set host=" + StorageUtil.addQuoteToName(host.getName()));
			fullCommand.append(" type=" + StorageUtil.addQuoteToName((String) getJComboType().getSelectedItem()));

			if (!StorageFunctions.runSetCommand(this, "special_type_set ", fullCommand.toString(), "OPERATION_FAILED", "Failed", false, true)) {
				failed = true;
			}
		}

		// The dialog closes only when every command that was sent succeeded.
		if (!failed) {
			doClose();
		}

	}

	/**
	 * Hosts type selection
	 */
	private JComboBox getJComboType()
	{
		if (jComboType == null) {
			// The list of type literals depends on whether the current system supports version
			// 10.2.
			jComboType = new XIVComboBox(Constants.MAPPING_TYPES.getLiterals(XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2)));

			XIVLayout.setComponentSize(jComboType, XIVLayout.dialogField);
			jComboType.setMaximumRowCount(6);
			// Index 0 is selected first, and the host's current type is applied two lines below.
			jComboType.setSelectedIndex(0);
			jComboType.addKeyListener(new KeyAdapter()
				{
					public void keyPressed(KeyEvent e)
					{
						// While the popup is open, keys are left to the combo so that Enter picks
						// an item instead of triggering the update.
						if (jComboType.isPopupVisible()) {
							return;
						}
						handleHotKeys(e.getKeyCode());
					}
				});
			jComboType.setSelectedItem(host.getType().toString());
			jComboType.addFocusListener(defaultButtonSelectionKeeper);
			// For a host that belongs to a cluster, the type is shown but cannot be changed.
			jComboType.setEnabled(host.getCluster().isEmpty()); // can change type only if it is not belong to cluster
		}
		return jComboType;
	}

	/**
	 * A text field with host's name.
	 */
	private JTextField getJTextHostName()
	{
		if (jTextHostName == null) {
			jTextHostName = new JTextField() {
				private static final long	serialVersionUID	= 11L;

				public void paintComponent(Graphics g)
				{
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g);
				}
			};

			// The host name is display-only; it is sent in commands as the identifier of the host
			// being updated.
			jTextHostName.setEditable(false);
			ViewUtils.setDisabledDialogComponentLookAndFeel(jTextHostName);
			XIVLayout.setComponentSize(jTextHostName, XIVLayout.dialogField);
			jTextHostName.setText(host.getName());
			jTextHostName.addKeyListener(new KeyAdapter()
				{
					public void keyPressed(KeyEvent e)
					{
						if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
							doClose();
						}
					}
				});
			jTextHostName.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextHostName;
	}

	/**
	 * A text field with host's CHAP name.
	 */
	private JTextField getJTextChapName()
	{
		if (jTextChapName == null) {
			jTextChapName = new JTextField() {
				private static final long	serialVersionUID	= 11L;

				public void paintComponent(Graphics g)
				{
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g);
				}
			};
			((AbstractDocument) jTextChapName.getDocument()).setDocumentFilter(VALID_LENGTH_DOC_FILTER);

			XIVLayout.setComponentSize(jTextChapName, XIVLayout.dialogField);
			// Pre-filled with the stored CHAP name, which doUpdate() compares against to detect
			// changes.
			jTextChapName.setText(host.getChapName());
			jTextChapName.addKeyListener(new KeyAdapter()
				{
					public void keyPressed(KeyEvent e)
					{
						if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
							doClose();
						}
					}
				});
			jTextChapName.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextChapName;
	}

	/**
	 * A text field with host's CHAP secret.
	 */

	private JTextField getJTextChapSecret()
	{
		if (jTextChapSecret == null) {
			jTextChapSecret = new JTextField() {
				private static final long	serialVersionUID	= 11L;

				public void paintComponent(Graphics g)
				{
					Graphics2D g2d = (Graphics2D) g;
					g2d.setRenderingHints(XIVImages.aAliasT);
					super.paintComponent(g);
				}
			};
			((AbstractDocument) jTextChapSecret.getDocument()).setDocumentFilter(VALID_LENGTH_DOC_FILTER);

			XIVLayout.setComponentSize(jTextChapSecret, XIVLayout.dialogField);
			// Pre-filled with the stored secret; if the host's stored secret is null, any entered
			// value counts as changed in doUpdate().
			jTextChapSecret.setText(host.getChapSecret());
			jTextChapSecret.addKeyListener(new KeyAdapter()
				{
					public void keyPressed(KeyEvent e)
					{
						if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
							doClose();
						}
					}
				});
			jTextChapSecret.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextChapSecret;
	}

	protected JComponent getFirstFocusedComponent()
	{
		// Returns the CHAP name field, which is null for hosts without CHAP because the field is
		// never built for them.
		return jTextChapName;
	}

	/**
	 * Enter triggers whichever button reports isSelected(): Update validates and updates, and
	 * Cancel closes. Escape closes, and all other keys are ignored. It is reached from the Enter
	 * binding and from the type combo's key listener.
	 */
	private void handleHotKeys(int key)
	{

		// if enter was pressed - must activate defaultbutton.
		if (key == java.awt.event.KeyEvent.VK_ENTER) {
			if (this.getJButtonUpdate().isSelected()) {
				if (checkValidity()) {
					doUpdate();
				}
			} else if (this.getJButtonCancel().isSelected()) {
				doClose();
			}
		} else if (key == KeyEvent.VK_ESCAPE) {
			doClose();
		}

	}

}
