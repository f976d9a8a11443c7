/*
 * Shows a Swing dialog that collects a new user's name, password (entered twice), category,
 * optional user group, optional full-access flag, email and phone, then creates the user on the
 * current system. The getters build each control lazily, the first time getJPanelAllCC asks for it
 * during initialize. The category combo's listener keeps the access checkbox and the user group
 * combo in step with the chosen category. Pressing Add, or Enter while Add is selected, runs
 * checkValidity and then doCreate. doCreate builds a user_define command line, may follow it with
 * a user_group_add_user command, and closes the dialog only if the user was created.
 */
package com.obtaren.dialogs.users;

import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.bars.ButtonsBar;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Button.XIVDialogButton;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.Dialog.XIVPhoneField;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.common.util.ValidLengthFilter;
import com.obtaren.common.util.XIVDocFilter;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

import org.apache.log4j.Logger;

/**
 * Displays a dialog for user creation.
 */
public class CreateUser extends XIVDialogFrame
{
	// ==================================================================
	// Constants
	// ==================================================================
	private static final long serialVersionUID = 11L;
	/**
	 * Used only by doCreate, to trace the user name and category before the command runs.
	 */
	private static final Logger log = Logger.getLogger(CreateUser.class);

	// ==================================================================
	// Data members
	// ==================================================================
	private JPanel jPanelAllCC = null;
	/**
	 * Created once by getJPanelAllCC's caller chain and holds exactly the Add and Cancel buttons,
	 * in that order.
	 */
	private ButtonsBar jPanelButtons = null;

	/*** Buttons ***/
	private JButton jButtonCreate = null;
	private JButton jButtonCancel = null;

	/*** Input fields ***/
	private JLabel jLabelUser = null;
	private JTextField jTextUser = null;
	private JLabel jLabelNew = null;
	private JPasswordField jTextNew = null;
	private JLabel jLabelConfirm = null;
	private JPasswordField jTextConfirm = null;
	private JLabel jLabelCategory = null;
	private JComboBox jComboCategory = null;
	private JLabel jLabelUserGroup = null;
	private JComboBox jComboUserGroup = null;
	private JLabel jLabelAccess = null;
	private JCheckBox jCheckAccess = null;
	private JLabel jLabelEmail = null;
	private JTextField jTextEmail = null;
	private JLabel jLabelPhone = null;
	private XIVPhoneField jTextPhone = null;
	/**
	 * this mode controls which categories will be shown on the dialog
	 * true mode will enable only Application Administrator
	 * else - enables all
	 */
	private boolean onlyAppAdminMode = false;

	/**
	 * a name of a user group that was passed to the constructor
	 * it will be null for other scenarios
	 */
	private String preSelectedUserGroupName = null;

	/** KeyListener for the frame **/
	private KeyAdapter keyAdapter = new KeyAdapter()
	{
		// Escape closes the dialog from the buttons, text fields and checkbox that register this
		// adapter; the two combo boxes use their own listeners, which ignore keys while their
		// popup is open.
		public void keyPressed(KeyEvent e)
		{
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
				doClose();
		}
	};
	

	// ==================================================================
	// Constructors
	// ==================================================================
	/**
	 * Constructs the dialog
	 */
	public CreateUser(boolean onlyApplicationAdmin, String preSelectedUserGroupName)
	{
		// The second argument matches the number of label/field rows that getJPanelAllCC adds:
		// eight when the Full Access row is included (systems not supporting 10.1), seven
		// otherwise.
		super("Add User",!XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1) ? 8 : 7);
		onlyAppAdminMode = onlyApplicationAdmin;
		// A preselected group is kept only in application-admin mode; in any other mode it is
		// null, so the group combo starts at "None".
		this.preSelectedUserGroupName =  onlyAppAdminMode ? preSelectedUserGroupName : null;
		// Must run after both fields above are set, because building the panel creates the combos,
		// which read onlyAppAdminMode and preSelectedUserGroupName.
		initialize();
	}
	/**
	 * Initializes data members for this window
	 */
	private void initialize()
	{
		// Building the content panel is what creates every input control through the lazy getters.
		setContentPane(getJPanelAllCC());
		configureHotKeys();
	}
	/**
	 * Binds the Enter key of the content panel to the hotkey handling
	 */
	private void configureHotKeys()
	{
		// Enter anywhere in the content panel goes to handleHotKeys, which acts on whichever of
		// Add or Cancel is currently selected.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, getContentPanel())
		{
			private static final long serialVersionUID = 11L;

			public void actionPerformed(ActionEvent evt)
			{
				handleHotKeys(KeyEvent.VK_ENTER);
			}
		};
	}

	// ==================================================================
	// Overridden methods
	// ==================================================================
	/**
	 * This method initializes button panel
	 */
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

	/**
	 * This method initializes jButtonCancel
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCancel()
	{
		if (jButtonCancel == null)
		{
			jButtonCancel = new XIVDialogButton(bfm);
			jButtonCancel.setText("Cancel");
			jButtonCancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					doClose();
				}
			});
			// Cancel gets the selection cleaner, while the input fields get
			// defaultButtonSelectionKeeper.
			jButtonCancel.addFocusListener(defaultButtonSelectionCleaner);
			jButtonCancel.addKeyListener(keyAdapter);
		}
		return jButtonCancel;
	}

	/**
	 * This method initializes jButtonCreate
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCreate()
	{
		if (jButtonCreate == null)
		{
			jButtonCreate = new XIVDialogButton(bfm);
			jButtonCreate.setText("Add");
			// Makes Add the dialog's default button.
			setDefaultButton(jButtonCreate);
			jButtonCreate.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// doCreate runs only when every check in checkValidity passes; otherwise the
					// dialog stays open with the bad field marked.
					if (checkValidity())
						doCreate();
				}
			});
			jButtonCreate.addKeyListener(keyAdapter);
		}
		return jButtonCreate;
	}

	/**
	 * This method initializes jPanelAllCC
	 * 
	 * @return Returns the main content panel
	 */
	protected JPanel getJPanelAllCC()
	{
		if (jPanelAllCC == null)
		{
			jPanelAllCC = new JPanel(getContentLayout());
			jPanelAllCC.setOpaque(false);

			jLabelUser = StorageUtil.getLabel("Name:", XIVLayout.dialogText, true); 
			// The range comes from the current system, so with a minimum of 6 and a maximum of 12
			// the label reads "New Password: (6-12)".
			jLabelNew = StorageUtil.getLabel("New Password: (" + XIVState.getCurrentSystem().getMinPassLength() 
					+ "-" + XIVState.getCurrentSystem().getMaxPassLength() + ")",
					XIVLayout.dialogText, true);
			jLabelConfirm = StorageUtil.getLabel("Retype New Password:", XIVLayout.dialogText, true);
			jLabelCategory = StorageUtil.getLabel("Category:", XIVLayout.dialogText);
			jLabelUserGroup = StorageUtil.getLabel("User Group:", XIVLayout.dialogText);
			jLabelAccess = StorageUtil.getLabel("Full Access:", XIVLayout.dialogText);
			jLabelEmail = StorageUtil.getLabel("Email Address:", XIVLayout.dialogText);
			jLabelPhone = StorageUtil.getLabel("Phone Number:", XIVLayout.dialogText);

			jPanelAllCC.add(jLabelUser, null);
			jPanelAllCC.add(getJTextUser(), null);
			jPanelAllCC.add(jLabelNew, null);
			jPanelAllCC.add(getJTextNew(), null);
			jPanelAllCC.add(jLabelConfirm, null);
			jPanelAllCC.add(getJTextConfirm(), null);
			jPanelAllCC.add(jLabelCategory, null);
			jPanelAllCC.add(getJComboCategory(), null);
			jPanelAllCC.add(jLabelUserGroup, null);
			jPanelAllCC.add(getJComboUserGroup(), null);
			// Uses the same version test as the constructor and doCreate, so the row count, the
			// layout and the access_all option stay consistent.
			if(!XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1))
			{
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
	 * Returns the component that gets the focus first
	 */
	protected JComponent getFirstFocusedComponent()
	{
		// Non-null once initialize has built the panel.
		return jTextUser;
	}

	// ==================================================================
	// Checks validity of entered data.
	// ==================================================================
	private boolean checkValidity()
	{
		// Checks run in a fixed order and only the first failure is reported; the shared tail
		// shows its message, marks its field and returns false.
		JComponent invalidField = null;
		String msg = "";

		// All name checks use the trimmed text. Length is tested before emptiness, and "63" is
		// passed as the argument of the message.
		if (StorageFunctions.isNameTooLong(jTextUser.getText().trim()))
		{
			msg = XIVProperties.getInstance().getMessageProperty("USER_NAME_TOO_LONG", "63");
			invalidField = jTextUser;
		}
		else if (Util.isEmpty(jTextUser.getText().trim()))
		{
			msg = XIVProperties.getInstance().getMessageProperty("USER_NAME_EMPTY");
			invalidField = jTextUser;
		}
		else if (!StorageFunctions.isValidName(jTextUser.getText().trim()))
		{
			msg = XIVProperties.getInstance().getMessageProperty("USER_NAME_INVALID");
			invalidField = jTextUser;
		}
		else if (!StorageFunctions.checkUniqueIdentifier(XIVState.getCurrentSystem().getUsers().getS_objectTable(),
				jTextUser.getText().trim(), Constants.UsersTablesColumns.NAME.ordinal()))
		{
			// Uniqueness is checked against the name column of the current system's users table.
			msg = XIVProperties.getInstance().getMessageProperty("USER_NAME_EXIST");
			invalidField = jTextUser;
		}
		else if (!StorageFunctions.isValidPassword(new String(jTextNew.getPassword())))
		{
			// The message is filled with the system's current minimum and maximum password
			// lengths.
			msg = XIVProperties.getInstance().getMessageProperty(
					"PASSWORD_INVALID",
					"" + XIVState.getCurrentSystem().getMinPassLength(),
					"" + XIVState.getCurrentSystem().getMaxPassLength());
			invalidField = jTextNew;
		}
		else if (!new String(jTextNew.getPassword()).equals(new String(jTextConfirm.getPassword())))
		{
			msg = XIVProperties.getInstance().getMessageProperty("CONFIRM_PASSWORD_INVALID");
			// On a mismatch both password fields are cleared and focus is marked on the first, so
			// the user must retype both.
			jTextNew.setText("");
			jTextConfirm.setText("");
			invalidField = jTextNew;
		}
		else if (jTextEmail.getText().length() > 0 && !StorageFunctions.isValidEmail(jTextEmail.getText()))
		{
			// Email is optional: it is validated only when something was typed.
			msg = XIVProperties.getInstance().getMessageProperty("USER_EMAIL_INVALID", jTextEmail.getText());
			invalidField = jTextEmail;
		}
		else if (!jTextPhone.isPhoneEmpty() && !jTextPhone.isValidPhone())
		{
			// An empty phone passes. A non-empty invalid one marks the inner phone component
			// returned by getPhone, not the composite field.
			msg = XIVProperties.getInstance().getMessageProperty("USER_PHONE_INVALID", jTextPhone.getAllText());
			invalidField = jTextPhone.getPhone();
		}

		else
			return true;

		// Shared failure path, reached only when one of the branches above has set msg and
		// invalidField.
		MessageDialogs.showMessage(msg, "Add User", false);
		markInvalidField(invalidField);
		return false;
	}

	// ==================================================================
	// Actions
	// ==================================================================
	/**
	 * Send a create user command
	 */
	private void doCreate()
	{
		log.debug("Going to create user " + jTextUser.getText().trim()
				+ " with category " + jComboCategory.getSelectedItem().toString());
		// The category is looked up by index in getUserCategories, so that array must list
		// categories in the same order as getGUIUserCategories. For example, selecting the third
		// GUI entry sends getUserCategories()[2].
		String fullCommand = new StringBuilder("user_define user=")
				.append(StorageUtil.addQuoteToName(jTextUser.getText().trim()))
				.append(" ")
				.append("category=")
				.append(UserCategories.getUserCategories()[jComboCategory.getSelectedIndex()])
				.toString();
		// access_all is sent only when the access row exists on this system and its box is ticked.
		if(!XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_1) && jCheckAccess.isSelected())
		{
			fullCommand += " access_all=yes";
		}
		if (jTextEmail.getText().length() > 0)
		{
			// The email is appended as typed, without trimming or quoting.
			fullCommand += " email_address=" + jTextEmail.getText();
		}

		// Both area code and number are sent together only when the phone field reports itself
		// filled.
		if (jTextPhone.isPhoneFilled())
		{
			fullCommand += " area_code=" + jTextPhone.getAreaText();
			fullCommand += " number=" + jTextPhone.getPhoneText();
		}

		// The password and its confirmation go last; both are identical after checkValidity.
		fullCommand += " password=" + new String(jTextNew.getPassword());
		fullCommand += " password_verify=" + new String(jTextConfirm.getPassword());
        /* clear the list of new object ids before creating the user */
        XIVState.getCurrentSystem().getNewObjectsObjectIDs().clear();
		// The result decides both whether the group assignment runs and whether the dialog closes.
		ScriptCommandResultObject result = StorageFunctions.runCreateSetCommand(this, "user_define ", fullCommand,
				"OPERATION_FAILED", "Failed", false);
		// The group is added only after a successful create, for an Application Administrator, and
		// when a real group is chosen (index 0 is "None"). A failed group add does not stop the
		// dialog from closing below.
		if (result.isSuccessful()
			&& getJComboCategory().getSelectedItem().toString().equals("Application Administrator")
			&& getJComboUserGroup().getItemCount() > 0 && getJComboUserGroup().getSelectedIndex() > 0)
		{
			String selectedUG = getJComboUserGroup().getSelectedItem().toString();
			String addToUgCommand = StorageFunctions.getAddToUGCommand(jTextUser.getText().trim(), selectedUG);
			StorageFunctions.runSetCommand(this, "user_group_add_user ", addToUgCommand, "OPERATION_FAILED", "Failed", false);
		}
		if(result.isSuccessful())
		{
			// The returned object IDs go into the list cleared just before the command. On failure
			// nothing is recorded and the dialog stays open for correction.
			XIVState.getCurrentSystem().getNewObjectsObjectIDs().addAll(result.getObjectId());
			doClose();
		}
	}

	// ==================================================================
	// Getters
	// ==================================================================
	/**
	 * This method initializes jTextUser
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextUser()
	{
		if (jTextUser == null)
		{
			jTextUser = new JTextField();
			XIVLayout.setComponentSize(jTextUser, XIVLayout.dialogField);
			jTextUser.addKeyListener(keyAdapter);
			// The text fields use defaultButtonSelectionKeeper, unlike Cancel.
			jTextUser.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextUser;
	}

	/**
	 * This method initializes jTextNew
	 * 
	 * @return javax.swing.JPasswordField
	 */
	private JPasswordField getJTextNew()
	{
		if (jTextNew == null)
		{
			jTextNew = new JPasswordField();
			XIVLayout.setComponentSize(jTextNew, XIVLayout.dialogField);
			jTextNew.addKeyListener(keyAdapter);
			jTextNew.addFocusListener(defaultButtonSelectionKeeper);
			// Both password fields share the same length cap, so a confirmation can never be
			// longer than the accepted password.
			setPasswordDocument(jTextNew);
		}
		return jTextNew;
	}

	/** Limits a password text field to the maximum allowed password length
	 */
	private void setPasswordDocument(JPasswordField passwordField)
	{
		// The filter is built from the system's maximum password length at the moment the field is
		// created; isValidPassword still judges the final value.
		XIVDocFilter lengthDocFilter = new XIVDocFilter(
				new ValidLengthFilter(XIVState.getCurrentSystem().getMaxPassLength()));

		((AbstractDocument)passwordField.getDocument()).setDocumentFilter(lengthDocFilter);
	}
	/**
	 * This method initializes jTextConfirm
	 * 
	 * @return javax.swing.JPasswordField
	 */
	private JPasswordField getJTextConfirm()
	{
		if (jTextConfirm == null)
		{
			jTextConfirm = new JPasswordField();
			XIVLayout.setComponentSize(jTextConfirm, XIVLayout.dialogField);
			jTextConfirm.addKeyListener(keyAdapter);
			jTextConfirm.addFocusListener(defaultButtonSelectionKeeper);
			setPasswordDocument(jTextConfirm);
		}
		return jTextConfirm;
	}

	/**
	 * This method initializes jComboUserGroup
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboUserGroup()
	{
		if (jComboUserGroup == null)
		{
			String[] userGroups = StorageFunctions.getAvailableUserGroupsNames(1);

			if (userGroups.length == 0)
			{
				jComboUserGroup = new XIVComboBox(new String[] { "None" });
			}
			else
			{
				// "None" sits at index 0 and every group shifts up by one, so groups ["a","b"]
				// become ["None","a","b"] and group i is at index i + 1.
				String[] userGroupsOptions = new String[userGroups.length + 1];
				userGroupsOptions[0] = "None";
				for (int i = 0; i < userGroups.length; i++)
				{
					userGroupsOptions[i + 1] = userGroups[i];
				}
				jComboUserGroup = new XIVComboBox(userGroupsOptions);
				
				// The first option equal to the preselected name is selected; if none matches,
				// "None" stays selected.
				if (preSelectedUserGroupName != null)
				{
					for (int i = 0; i < userGroupsOptions.length; i++)
					{
						if (preSelectedUserGroupName.equals(userGroupsOptions[i]))
						{
							jComboUserGroup.setSelectedIndex(i);
							break;
						}
					}
				}
			}
			XIVLayout.setComponentSize(jComboUserGroup, XIVLayout.dialogField);
			// Starts disabled; only the category listener enables it, and only for Application
			// Administrator with at least one real group.
			jComboUserGroup.setEnabled(false);
			jComboUserGroup.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					// While the popup is open, keys are left to the combo so Enter and Escape pick
					// or close the list instead of acting on the dialog.
					if (jComboUserGroup.isPopupVisible())
						return;
					handleHotKeys(e.getKeyCode());
				}
			});
			jComboUserGroup.addFocusListener(defaultButtonSelectionKeeper);

		}
		return jComboUserGroup;
	}

	/**
	 * This method initializes jComboCategory
	 * 
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getJComboCategory()
	{
		if (jComboCategory == null)
		{
			jComboCategory = new XIVComboBox(UserCategories.getGUIUserCategories());
			XIVLayout.setComponentSize(jComboCategory, XIVLayout.dialogField);
			jComboCategory.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Leaving Application Administrator untick the access box and resets the group
					// to "None", so doCreate sends neither for other categories.
					if (!jComboCategory.getSelectedItem().toString().equals("Application Administrator"))
					{
						getJCheckAccess().setSelected(false);
						getJComboUserGroup().setSelectedIndex(0);
					}
					getJCheckAccess().setEnabled(
						jComboCategory.getSelectedItem().toString().equals("Application Administrator"));

					// A count above one means at least one real group besides the "None" entry.
					boolean isJComboUserGroupEnabled = jComboCategory.getSelectedItem().toString().equals(
						"Application Administrator")
						&& getJComboUserGroup().getItemCount() > 1;
					getJComboUserGroup().setEnabled(isJComboUserGroupEnabled);
				}
			});
			jComboCategory.addKeyListener(new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					if (jComboCategory.isPopupVisible())
						return;
					handleHotKeys(e.getKeyCode());
				}
			});
			// The action listener is registered above, so the selection made here runs it,
			// enabling the access box and group combo. A preselected group also survives, because
			// the listener resets the group only for other categories.
			if(onlyAppAdminMode)
			{
				for(int i=0; i< jComboCategory.getItemCount(); i++)
				{
					// The loop does not stop at a match, so the last matching entry is the one
					// left selected.
					if(jComboCategory.getItemAt(i).equals("Application Administrator"))
					{
						jComboCategory.setSelectedIndex(i);
					}
				}
				jComboCategory.setEnabled(false);
			}

			jComboCategory.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jComboCategory;
	}

	/**
	 * This method initializes jCheckAccess
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getJCheckAccess()
	{
		if (jCheckAccess == null)
		{
			jCheckAccess = new JCheckBox();
			jCheckAccess.setOpaque(false);
			XIVLayout.setComponentSize(jCheckAccess, XIVLayout.dialogField);
			// Stays disabled until the category listener sees Application Administrator.
			jCheckAccess.setEnabled(false);
			jCheckAccess.addKeyListener(keyAdapter);
			jCheckAccess.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jCheckAccess;
	}

	/**
	 * This method initializes jTextEmail
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJTextEmail()
	{
		if (jTextEmail == null)
		{
			jTextEmail = new JTextField();
			XIVLayout.setComponentSize(jTextEmail, XIVLayout.dialogField);
			jTextEmail.addKeyListener(keyAdapter);
			jTextEmail.addFocusListener(defaultButtonSelectionKeeper);
		}
		return jTextEmail;
	}

	/**
	 * This method initializes jTextPhone
	 * 
	 * @return XIVPhoneField
	 */
	private XIVPhoneField getJTextPhone()
	{
		if (jTextPhone == null)
		{
			jTextPhone = new XIVPhoneField(null);
			XIVLayout.setComponentSize(jTextPhone, XIVLayout.dialogField);

			// The same Escape adapter and focus keeper are passed for both of the phone field's
			// parameters.
			jTextPhone.addKeyListener(keyAdapter, keyAdapter);
			jTextPhone.addFocusListener(defaultButtonSelectionKeeper, defaultButtonSelectionKeeper);
		}
		return jTextPhone;
	}

	/**
	 * process hotkeys
	 */
	private void handleHotKeys(int key)
	{
		// Enter does nothing when neither button is selected. The combos pass every key code here,
		// and codes other than Enter and Escape are ignored.
		if (key == KeyEvent.VK_ENTER)
		{
			if (getJButtonCreate().isSelected())
			{
				if (checkValidity())
					doCreate();
			}
			else if (getJButtonCancel().isSelected())
				doClose();
		}
		else if (key == KeyEvent.VK_ESCAPE)
			doClose();
	}
}
