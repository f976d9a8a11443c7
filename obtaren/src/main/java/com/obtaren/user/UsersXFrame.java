/*
 * Presents the system's users in an XTable frame. setModelColumns defines five columns that read
 * each row as a User, and updateModel loads the rows from ObjectsManager's USER objects. The
 * action methods build the toolbar and the row menu. The row menu depends on the selection: when
 * it includes a predefined user, only password change and properties are offered; otherwise the
 * full edit, delete, rename and group set appears. Delete and properties are handed to UserUtils.
 */
package com.obtaren.user;

import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.Dialog.XIVPhoneField;
import com.obtaren.common.objects.User;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.user.actions.XIVActionUserAdd;
import com.obtaren.user.actions.XIVActionUserAddToGroup;
import com.obtaren.user.actions.XIVActionUserChangePassword;
import com.obtaren.user.actions.XIVActionUserConfigureLDAP;
import com.obtaren.user.actions.XIVActionUserDelete;
import com.obtaren.user.actions.XIVActionUserEdit;
import com.obtaren.user.actions.XIVActionUserLDAPWizard;
import com.obtaren.user.actions.XIVActionUserProperties;
import com.obtaren.user.actions.XIVActionUserRemoveFromGroup;
import com.obtaren.user.actions.XIVActionUserRename;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.XTable;
import com.obtaren.xtable.XTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.apache.log4j.Logger;

public class UsersXFrame extends XIVAbstractInternalFrameWithXTable {
    private static final Logger log = Logger.getLogger(UsersXFrame.class);

	private static final long serialVersionUID = 0x0B;

	public UsersXFrame() {
		super(false);
	}

	@Override
	protected void setModelColumns() {
		XTableModel model = getModel();
		// Each column returns an empty string for any row that is not a User, so such rows render
		// blank instead of failing the cast.
		model.addColumn(new AbstractXColumn("Name",
											300,
											AbstractXColumn.XVisibility.ALWAYS) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof User) {
					return ((User) row).getName();
				}
				return "";
			}
		});

		model.addColumn(new AbstractXColumn("Category",
											150,
											AbstractXColumn.XVisibility.USER) {

			@Override
			public Object getValue(Object row) {
				if (row instanceof User) {
					return ((User) row).getCategory();
				}
				return "";
			}
		});

		model.addColumn(new AbstractXColumn("Group",
											150,
											AbstractXColumn.XVisibility.USER) {

			@Override
			public Object getValue(Object row) {
				if (row instanceof User) {
					return ((User) row).getGroup();
				}
				return "";
			}
		});

		model.addColumn(new AbstractXColumn("Phone",
											100,
											AbstractXColumn.XVisibility.USER) {

			@Override
			public Object getValue(Object row) {
				if (row instanceof User) {
					// Phone is shown as a single value that XIVPhoneField builds from the stored
					// area code and number.
					return XIVPhoneField.getPhone(((User) row).getAreaCode(), ((User) row).getPhone());
				}
				return "";
			}
		});

		model.addColumn(new AbstractXColumn("Email",
											200,
											AbstractXColumn.XVisibility.USER) {

			@Override
			public Object getValue(Object row) {
				if (row instanceof User) {
					return ((User) row).getEmail();
				}
				return "";
			}
		});
	}

	@Override
	public XTable getTable() {
		return super.getTable();
	}

	private XTableModel getModel() {
		// Assumes the table's model is an XTableModel; any other model type throws
		// ClassCastException here.
		return (XTableModel) getTable().getModel();
	}

	@Override
	protected void updateModel() {
		// Replaces all rows with the USER objects held by the ObjectsManager singleton.
		getModel().setRows(ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.USER));
	}

	public void adjustTableHeight() {

	}

	@Override
	protected String getFrameTitle() {
		return "Users";
	}

	@Override
	protected List<XIVAction<?>> getToolbarActions() {
		// Each call builds a fresh list with new action instances; the separator splits adding
		// users from the two LDAP actions.
		List<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		actions.add(new XIVActionUserAdd());
		actions.add(new XIVActionSeparator());
		actions.add(new XIVActionUserConfigureLDAP());
		actions.add(new XIVActionUserLDAPWizard());

		return actions;
	}

	protected List<? extends Action> getPredefinedUserActions(
			XTable table,
			List selectedRowObjects) {
		// Predefined users get only password change and properties, so this menu offers no edit,
		// delete, rename or group actions for them.
		List<XIVAction> actions = new ArrayList<XIVAction>();
		actions.add(new XIVActionUserChangePassword(this));
		actions.add(new XIVActionSeparator());
		actions.add(new XIVActionUserProperties(this));
		return actions;
	}

	protected List<? extends Action> getRegUserActions(XTable table,
													   List selectedRowObjects) {
		List<XIVAction> actions = new ArrayList<XIVAction>();
		actions.add(new XIVActionUserEdit(this));
		actions.add(new XIVActionUserDelete(this));
		actions.add(new XIVActionUserRename(this));
		actions.add(new XIVActionSeparator());
		actions.add(new XIVActionUserChangePassword(this));
		actions.add(new XIVActionSeparator());
		actions.add(new XIVActionUserAddToGroup(this));
		actions.add(new XIVActionUserRemoveFromGroup(this));
		actions.add(new XIVActionSeparator());
		actions.add(new XIVActionUserProperties(this));
		return actions;
	}

	@Override
	protected List<? extends Action> getRowsActions(XTable table,
													List selectedRowObjects) {
		// The check reads the table's live selection through getSelectedRowObjects, not the
		// selectedRowObjects argument; if UserUtils finds a predefined user there, the whole menu
		// switches to the restricted set.
		boolean isPredefined = UserUtils.isListContainsPredefinedUser(table.getSelectedRowObjects());
		if (isPredefined) {
			return getPredefinedUserActions(table, selectedRowObjects);
		} else {
			return getRegUserActions(table, selectedRowObjects);
		}
	}

	@Override
	public void deleteObject() {
		// Deletion is handed to UserUtils, which receives this frame.
		UserUtils.deleteUser(this);
	}

	@Override
	public void showProperties() {
		// Casts the selected row object to User, so a User row must be selected.
		UserUtils.showUserProperties((User) getTable().getSelectedRowObject());
	}

	@Override
	protected void updateToolbarState() {

	}
}
