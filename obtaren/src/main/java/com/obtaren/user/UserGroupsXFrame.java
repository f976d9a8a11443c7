/*
 * Shows users and user groups as a two-level tree table in an internal frame and routes edits,
 * deletes, property views and drag-and-drop moves to UserUtils. updateModel builds the tree with
 * groups at the top and hangs each user under the group whose unique id matches the user's group
 * name. Each column reads its cell from whichever of the two types the row is. Context menus and
 * the edit dialog depend on the selected row's type, and predefined users get a reduced set. Drops
 * on a group row or the "Ungrouped" row are checked by canImport, then rowDropped moves or removes
 * the users.
 */
package com.obtaren.user;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.objects.User;
import com.obtaren.common.objects.UserGroup;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.state.XIVState;
import com.obtaren.user.actions.XIVActionUserAdd;
import com.obtaren.user.actions.XIVActionUserAddToGroup;
import com.obtaren.user.actions.XIVActionUserChangePassword;
import com.obtaren.user.actions.XIVActionUserConfigureLDAP;
import com.obtaren.user.actions.XIVActionUserDelete;
import com.obtaren.user.actions.XIVActionUserEdit;
import com.obtaren.user.actions.XIVActionUserGroupAdd;
import com.obtaren.user.actions.XIVActionUserGroupDelete;
import com.obtaren.user.actions.XIVActionUserGroupEdit;
import com.obtaren.user.actions.XIVActionUserGroupProperties;
import com.obtaren.user.actions.XIVActionUserGroupShowACL;
import com.obtaren.user.actions.XIVActionUserGroupUpdateAccessControl;
import com.obtaren.user.actions.XIVActionUserLDAPWizard;
import com.obtaren.user.actions.XIVActionUserProperties;
import com.obtaren.user.actions.XIVActionUserRemoveFromGroup;
import com.obtaren.user.actions.XIVActionUserRename;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.UserGroupsXFrameRowRenderer;
import com.obtaren.xtable.XTable;
import com.obtaren.xtable.XTableModel;
import com.obtaren.xtable.XTreeBuilder;
import com.obtaren.xtable.XTreeLevel;
import com.obtaren.xtable.XTreeLevelInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class UserGroupsXFrame extends XIVAbstractInternalFrameWithXTable {
	private static final Logger log = Logger.getLogger(UserGroupsXFrame.class);
	private static final long serialVersionUID = 11L;

	public UserGroupsXFrame() {
		super(false);
	}

	@Override
	protected void createTableAndModel() {
		super.createTableAndModel();
		// Set after the superclass step, so the renderer goes on the table that step prepares.
		getTable().setRowRenderer(new UserGroupsXFrameRowRenderer());
	}
	
	private XTableModel getModel() {
		return (XTableModel) getTable().getModel();
	}
	
	@Override
	public XTable getTable() {
		return super.getTable();
	}
	
	@Override
	protected void setModelColumns() {
		// Each column returns "" for row types it does not cover. Only Name uses ALWAYS
		// visibility; the rest use USER.
		getModel().addColumn(new AbstractXColumn("Name", 413, AbstractXColumn.XVisibility.ALWAYS) { 

			@Override
			public Object getValue(Object row) {
				if (row instanceof UserGroup) {
					return ((UserGroup) row).getName();
				} else if (row instanceof User) {
					return ((User)row).getName();
				}
				return "";
			}

			@Override
			public ImageIcon getRowIcon(Object row) {
				// Only user rows get an icon; group rows return null.
				if (row instanceof User) {
					return XIVImages.userSmall;
				}
				return null;
			}
		});
		getModel().addColumn(new AbstractXColumn("Category", 150, AbstractXColumn.XVisibility.USER) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof User) {
					return ((User) row).getCategory();
				}
				return "";
			}
		});
		getModel().addColumn(new AbstractXColumn("Phone", 100, AbstractXColumn.XVisibility.USER) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof UserGroup) {
					return ((UserGroup) row).getPhone();
				} else if (row instanceof User) {
					return ((User) row).getDisplayPhone();
				}
				return "";
			}
		});
		getModel().addColumn(new AbstractXColumn("Email", 200, AbstractXColumn.XVisibility.USER) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof UserGroup) {
					return ((UserGroup) row).getEmail();
				} else if (row instanceof User) {
					return ((User) row).getEmail();
				}
				return "";
			}
		});
		getModel().addColumn(new AbstractXColumn("Group", 200, AbstractXColumn.XVisibility.USER) {
			@Override
			public Object getValue(Object row) {
				if (row instanceof User) {
					return ((User) row).getGroup();
				}
				return "";
			}
		});
	}
	
	@Override
	protected Map<String, XIVComparator> getTopLevelSorters() {
		// LinkedHashMap keeps the sorter names in insertion order. The single "Ldap Role" sorter
		// orders groups by role text, and any non-group row compares as "", which places it before
		// any group with a non-empty role.
		Map<String, XIVComparator> sorters = new LinkedHashMap<String, XIVAbstractInternalFrameWithXTable.XIVComparator>();
		sorters.put("Ldap Role", new XIVComparator(new Comparator<Object>() {
			@Override
			public int compare(Object o1, Object o2) {
				String first = (o1 instanceof UserGroup) ? ((UserGroup)o1).getLdapRole() : "";
				String second = (o2 instanceof UserGroup) ? ((UserGroup)o2).getLdapRole() : "";
				return first.compareTo(second);
			}
		}));
		return sorters;
	}

   	@Override
   	public void setVisible(boolean flag) {
   		// Showing this frame hides the desktop's users frame; hiding this one leaves that frame as
   		// it is.
   		super.setVisible(flag);
   		if (flag)
    		XIVDesktop.getInstance().getUsersFrame().setVisible(false);
   	}
   	
	@Override
	protected void updateModel() {
		XTreeBuilder treeBuilder = new XTreeBuilder();
		
		XTreeLevel ugLevel = new XTreeLevel();
		ugLevel.addLevelInfo(new XTreeLevelInfo(ObjectsManager.ObjectType.USER_GROUP));
		XTreeLevel usersLevel = new XTreeLevel();
		// The USER level overrides the parent lookup: the user's group name is turned into a group
		// unique id through UserUtils, so users are attached to groups by name.
		usersLevel.addLevelInfo(new XTreeLevelInfo(ObjectsManager.ObjectType.USER) {
			@Override
			public String getParentUniqueId(XIVAbstractObject obj) {
				return UserUtils.getUserGroupUniqueIdByName(((User)obj).getGroup());
			}
		});
		treeBuilder.addLevel(ugLevel);
		treeBuilder.addLevel(usersLevel);
		
		// Each call rebuilds the whole tree and replaces the previous root.
		getModel().setTreeRoot(treeBuilder.buildTree());
	}
	
	@Override
	public void deleteObject() {
		// Dispatches on the single selected row; any other row type does nothing.
		Object selectedRow = getTable().getSelectedRowObject();
		if (selectedRow instanceof UserGroup) {
			UserUtils.deleteUserGroup(this); 
		}
		else if (selectedRow instanceof User) {
			UserUtils.deleteUser(this);
		}
	}
	
	@Override
	public void showProperties() {
		Object selectedRow = getTable().getSelectedRowObject();
		if (selectedRow instanceof UserGroup) {
			UserUtils.showUserGroupProperties((UserGroup) selectedRow);
		}
		else if (selectedRow instanceof User) {
			UserUtils.showUserProperties((User) selectedRow);
		}
	}

	@Override
	protected String getFrameTitle() {
		return "Users";
	}

	@Override
	protected void updateToolbarState() {
	}

	@Override
	protected List<XIVAction<?>> getToolbarActions() {
		ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		actions.add(new XIVActionUserAdd());
		actions.add(new XIVActionUserGroupAdd(this));
		actions.add(new XIVActionSeparator());
		actions.add(new XIVActionUserConfigureLDAP());
		actions.add(new XIVActionUserLDAPWizard());
		return actions;
	}
	
	/**
	 * Group menu: edit and delete, then access control and ACL view, then properties.
	 */
	protected List<? extends Action> getUserGroupActions(XTable table, List<?> selectedRowObjects) {
		ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		actions.add(new XIVActionUserGroupEdit(this));
		actions.add(new XIVActionUserGroupDelete(this));
		actions.add(new XIVActionSeparator());
		actions.add(new XIVActionUserGroupUpdateAccessControl(this));
		actions.add(new XIVActionUserGroupShowACL(this));
		actions.add(new XIVActionSeparator());
		actions.add(new XIVActionUserGroupProperties(this));
		return actions;
	}
	
	/**
	 * Predefined users only get a password change and properties.
	 */
	protected List<? extends Action> getPredefinedUserActions(XTable table, List<?> selectedRowObjects) {
		ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		actions.add(new XIVActionUserChangePassword(this));
		actions.add(new XIVActionSeparator());
		actions.add(new XIVActionUserProperties(this));
		return actions;
	}
	
	protected List<? extends Action> getRegUserActions(XTable table, List<?> selectedRowObjects) {
		ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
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
	protected List<? extends Action> getRowsActions(XTable table, List<?> selectedRowObjects) {
		ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		// The menu type follows the one selected row, but the predefined check is given all
		// selected rows. When UserUtils reports a predefined user among them, the reduced menu is
		// shown.
		if (table.getSelectedRowObject() instanceof User) {
			boolean isPredefined = UserUtils.isListContainsPredefinedUser(table.getSelectedRowObjects());
			if (isPredefined) {
				return getPredefinedUserActions(table, selectedRowObjects);
			} else {
				return getRegUserActions(table, selectedRowObjects);
			}
		}
		else if (table.getSelectedRowObject() instanceof UserGroup) {
			return getUserGroupActions(table, selectedRowObjects);
		}
		// With no selection or another row type, the menu is empty.
		return actions;
	}
	
	@Override
	public void rowDropped(Object rowDraggedTo, List<Object> draggedObjects) {
		if (rowDraggedTo instanceof UserGroup) {
			UserGroup newGroup = (UserGroup) rowDraggedTo;
    		moveDraggedUsersToNewGroup(newGroup.getName(), draggedObjects);	
		} else if ("Ungrouped".equals(rowDraggedTo)) {
			UserUtils.removeUsersFromGroup(draggedObjects, this, this);
		}
	}
	
	private void moveDraggedUsersToNewGroup(final String newGroupName, List<Object> obj) {
		final List<Object> movedUsers = new ArrayList<Object>();
    	// Starts true and turns false once any dragged user has no group, so a single ungrouped
    	// user sends the whole batch down the direct-move path.
    	boolean draggedUsersHaveGroup = true;
    	String oldGroupName = null;
        for (Object xivLogicalObject : obj) {
    		if (xivLogicalObject instanceof User) {
    			User volumeObj = (User) xivLogicalObject;
    			oldGroupName = volumeObj.getGroup();
    			movedUsers.add(volumeObj);
    			if (oldGroupName == null || oldGroupName.length() == 0) {
    				draggedUsersHaveGroup = false;
    			}
    		}
    	}
        if (draggedUsersHaveGroup) {
        	// users must leave their current group before joining the new one
        	UserUtils.removeUsersFromGroup(movedUsers, this, new MultipleCommandUserInterface() {
				@Override
				public void handleMultiCommandError(Exception e) {
				}
				@Override
				public void doneMultiCommand(String atomicCommandId, List<ScriptCommandResultObject> results) {
					// The move is issued only from the removal's completion callback, so it runs
					// after the remove commands report done.
					UserUtils.moveUsersToGroup(newGroupName, movedUsers, UserGroupsXFrame.this);
				}
        	});
        } else {
        	 UserUtils.moveUsersToGroup(newGroupName, movedUsers, this);
        }
	}
	
	@Override
	public boolean canImport(Object rowDraggedTo, List<Object> draggedObjects) {
		if ((rowDraggedTo instanceof UserGroup) || ("Ungrouped".equals(rowDraggedTo))) {
			String groupName = (rowDraggedTo instanceof UserGroup) ? ((UserGroup)rowDraggedTo).getName() : "Unassigned Volumes";
			// Any non-User in the drag, or any user already in the target group, rejects the whole
			// drop.
			for (Object user : draggedObjects) {
				if (!(user instanceof User) || groupName.equals(((User)user).getGroup())) {
					return false;
				}
			}

			// Example: a group node with 8 users, 3 dragged and a system limit of 10 gives 11 >
			// 10, so the drop is refused. The "Ungrouped" row has no limit.
			int usersInGroupCount = getTable().getTreeNodeContaining(rowDraggedTo).getChildCount();
			int usersToAddCount = draggedObjects.size();
			int maxUsersInGroup = XIVState.getCurrentSystemDefs().getMaxUsersInGroup();
			if ((usersInGroupCount + usersToAddCount > maxUsersInGroup) && (! "Ungrouped".equals(rowDraggedTo))) {
				return false;
			}

			// Users dragged from different parents are refused even when every other check passes.
			return getTable().isRowObjectsHaveTheSameParent(draggedObjects);
		}
		return false;
	}
	
	@Override
	public boolean showEditDialog() {
		if (table.getSelectedRowObject() instanceof User) {
			// When predefined users are in the selection, editing is refused and false is returned
			// without opening a dialog.
			boolean isPredefined = UserUtils.isListContainsPredefinedUser(table.getSelectedRowObjects());
			if (isPredefined) {
				return false;
			}
			return performAction(new XIVActionUserEdit(this));
		} else if (table.getSelectedRowObject() instanceof UserGroup) {
			return performAction(new XIVActionUserGroupEdit(this));
		} else 
			return false;
	}
}
