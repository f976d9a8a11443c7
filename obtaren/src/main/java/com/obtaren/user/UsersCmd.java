/*
 * Flattens the users, user-group and access-control trees held by UsersTrees into parallel lists
 * of table rows and TreeTableRowControl entries for the users table. It also runs the user_list
 * and user_group_list admin commands that supply user and group data. getUsersTree picks one of
 * three builders from a view code, and each builder appends a row and its control together, so the
 * same position in both vectors describes one table line. The builders write a count into
 * XIVState.s_userNumberOfGroups, which getUsersTree then passes to
 * TreeControlManager.sortElementsByGroups, so a builder must run before that sort. Every row this
 * class assembles cell by cell holds eleven cells.
 */
package com.obtaren.user;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Table.XIVTableSorter;
import com.obtaren.common.XIVComponents.Tree.NodeObject;
import com.obtaren.common.XIVComponents.Tree.TreeControlManager;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.xml.XMLMachine;
import com.obtaren.manager.ObjectParsingHandler;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager2;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * This class holds users panel running commands and parsing command results
 */
@Deprecated
public class UsersCmd {

    private final static Logger log = Logger.getLogger(UsersCmd.class);
    
    public UsersCmd() {
    }

    /**
     * Reads the view code from userViewCmd[0] only, so an empty array throws. For SHOW_USERS the
     * result is a two-element vector. For any other code the two lists go through
     * TreeControlManager.sortElementsByGroups with the users table's current sort directives, and
     * the sorter's result is returned instead.
     */
    public Collection getUsersTree(int[] userViewCmd) {
        Vector rowsWithControls = new Vector<Vector<TreeTableRowControl>>(2); 
        Vector<TreeTableRowControl> controls = new Vector<TreeTableRowControl>();
        Vector<Vector<Object>> rows = new Vector<Vector<Object>>();

        log.debug("Going to get users ...");
        String mclTimeout = " -t=15"; //Table Display

        // Any code other than SHOW_UG or SHOW_UG_ACCESS, including unknown values, builds the flat
        // user list; a builder returning false makes the method return only the row list.
        if (userViewCmd[0] == UsersControlManager.SHOW_UG) {
            if (!usersShowGroups(controls, rows, mclTimeout)) return rows;
        }
        else if (userViewCmd[0] == UsersControlManager.SHOW_UG_ACCESS) {
            if (!usersShowAccessControl(controls, rows, mclTimeout)) return rows;
        }
        else if (!usersShow(controls, rows, mclTimeout)) return rows;

        // An unknown view code also reaches this branch, so its flat list still goes through the
        // group sorter.
        if (userViewCmd[0] != UsersControlManager.SHOW_USERS) {
            ArrayList<XIVTableSorter.Directive> sortingColumns =
                    ((XIVTableSorter)XIVDesktop.getInstance().getUsersFrame().getTable().getModel()).getSortingColumns(); 
            // send to sorter
            return TreeControlManager.sortElementsByGroups(controls, rows,
                    sortingColumns, XIVState.s_userNumberOfGroups, Constants.UsersTablesColumns.DATA_CONTROL.ordinal()); 
        }
        // Control list first, row list second: callers of the SHOW_USERS path rely on this order.
        rowsWithControls.add(controls);
        rowsWithControls.add(rows);        

        log.debug("Returning " + rows.size() + " users elements");

        return rowsWithControls;        
    }
    
    private boolean usersShowGroups(Vector<TreeTableRowControl> controls, Vector<Vector<Object>> rows, String commandPost) {
        int groupNo = 0;
        
        // Compute the groups number
        for (int i = 0; i < UsersTrees.getTreeUsersGroups().getChildCount(); i++) {
            DefaultMutableTreeNode oneChild =
                (DefaultMutableTreeNode)UsersTrees.getTreeUsersGroups().getChildAt(i);
            if (((NodeObject)oneChild.getUserObject()).getObjectType() == UsersControlManager.USER_GROUP) {
                groupNo++;
            }
        }        
        // Published for the sorter call in getUsersTree; only children typed USER_GROUP are
        // counted, so ungrouped users do not add to it.
        XIVState.s_userNumberOfGroups = groupNo;

        // Add all the groups and sub groups
        int rowIndex = 0;
        // groupIndex never changes here, so every group control gets group ID 1 and the real index
        // i + groupIndex - 1 reduces to i.
        int groupIndex = 1;
        int subGroupIndex = 0;
        boolean unEmptyGroupsExist = false;

        // Add the users that are not in a group 
        for (int i = 0; i < UsersTrees.getTreeUsersGroups().getChildCount(); i++) {
            DefaultMutableTreeNode oneUser =
                (DefaultMutableTreeNode)UsersTrees.getTreeUsersGroups().getChildAt(i);
            if (((NodeObject)oneUser.getUserObject()).getObjectType() != UsersControlManager.USER_GROUP) {
                // Ungrouped users are listed before any group row with subgroup 0, and
                // addUnGroupedUserObject gives each one its own row index (the value before the
                // increment) as its real index.
                addUnGroupedUserObject(controls, rows, oneUser, rowIndex++, groupIndex, subGroupIndex, null);
                // rowIndex also skips one slot per child node of the user, although only one row
                // is added: with user A (no children) then B (two children), A gets 0, B gets 1
                // and the next row gets 4.
                rowIndex += oneUser.getChildCount();
            }
        }

        // Add user group
        for (int i = 0; i < UsersTrees.getTreeUsersGroups().getChildCount(); i++) {
            DefaultMutableTreeNode oneGroup =
                (DefaultMutableTreeNode)UsersTrees.getTreeUsersGroups().getChildAt(i);
            if (((NodeObject)oneGroup.getUserObject()).getObjectType() == UsersControlManager.USER_GROUP) {
                int groupNoEle = 0;
                Vector groupData = ((NodeObject)oneGroup.getUserObject()).getObjectData(); 
                groupNoEle = oneGroup.getChildCount();
                Vector<Object> oneUserObject = new Vector<Object>();                                
                // The first cell is the expand icon: blank for a group with no children, otherwise
                // the opened or closed image depending on whether all groups start expanded.
                if (groupNoEle == 0) {
                    oneUserObject.add("");            
                }
                else {
                    oneUserObject.add((TreeControlManager.shouldExpandAll() ?
                            XIVImages.tableOpenedGR :
                            XIVImages.tableClosedGR));
                }
                unEmptyGroupsExist = unEmptyGroupsExist || (groupNoEle > 0);
                // Cells after the icon: row index, name, blank, role, three blanks, full access,
                // blank, then the group's Integer index, the same eleven positions as a user row.
                oneUserObject.add(new Integer(rowIndex));
                String groupName = groupData.get(Constants.UsersGroupsColumns.NAME.ordinal()).toString();
                oneUserObject.add(groupName);
                addEmptyUserFields(oneUserObject, 1);
                // Role and full access are filled only when the current system has support10_1;
                // otherwise these cells stay blank and addUserObject puts full access on each user
                // row instead.
                oneUserObject.add((XIVState.getCurrentSystem().support10_1 ? groupData.get(Constants.UsersGroupsColumns.ROLE.ordinal()).toString() : ""));
                addEmptyUserFields(oneUserObject, 3);
                oneUserObject.add((XIVState.getCurrentSystem().support10_1 ? groupData.get(Constants.UsersGroupsColumns.FULL_ACCESS.ordinal()).toString() : ""));
                addEmptyUserFields(oneUserObject, 1);
                oneUserObject.add((Integer)groupData.get(Constants.UsersGroupsColumns.INDEX.ordinal()));
                rows.add(oneUserObject);
                // Also valid as an index into controls, because rows and controls grow together;
                // the group's control is fetched back through it once its members are added.
                int groupObjectIndex = rows.size() - 1;
                // create the table control of the group
                TreeTableRowControl oneControl = new TreeTableRowControl(rowIndex++, UsersControlManager.USER_GROUP);
                oneControl.setGroup(true);
                oneControl.setGroupDepth(1);
                oneControl.setOpen(TreeControlManager.shouldExpandAll());
                oneControl.setGroupID(groupIndex);
                // Subgroup IDs number the groups 1, 2, 3 in tree order and are copied onto each
                // member's control.
                subGroupIndex++;
                oneControl.setSubGroupID(subGroupIndex);
                String ugID = ((Integer)groupData.get(Constants.UsersGroupsColumns.INDEX.ordinal())).toString(); 
                oneControl.setObjectID(ObjectsManager.PrefixObjectType.USER_GROUP.getPrefix() + ugID);
                // Because i counts every child of the root, ungrouped users included, a group's
                // real index is its position among all children of the tree.
                oneControl.setRealIndex(i + groupIndex - 1);
                controls.add(oneControl);

                for (int j = 0; j < oneGroup.getChildCount(); j++) {
                    DefaultMutableTreeNode oneUser =
                        (DefaultMutableTreeNode)oneGroup.getChildAt(j);
                    addUserObject(controls, rows, oneUser, rowIndex++, groupIndex, subGroupIndex, groupName);
                    rowIndex += oneUser.getChildCount();
                    // The count starts at the group's direct child count and adds each member's
                    // own children: two users with 0 and 2 children give 2 + 0 + 2 = 4.
                    groupNoEle += oneUser.getChildCount();
                }
                
                // set group parms in the table control of the group
                oneControl = controls.get(groupObjectIndex);
                // Group parameters are set only after the member loop, when the final member count
                // is known.
                oneControl.setGroupParms(createGroupParms(groupName, groupNoEle));
            }
        }
        // Records for the users-groups table whether at least one group has a child.
        TreeControlManager.setTableHasUnemptyGroups(Constants.TREE_2_USERS_GROUPS, unEmptyGroupsExist);
        return true;
    }
    
    /**
     * Builds the access-control view like usersShowGroups but from the access tree: non-group
     * children are skipped instead of listed first, role and full access are filled whatever the
     * system supports, and each group's children become host or cluster rows through
     * addHostObject.
     */
    private boolean usersShowAccessControl(Vector<TreeTableRowControl> controls, Vector<Vector<Object>> rows, String commandPost) {
        int groupNo = 0;
        
        // Compute the groups number
        for (int i = 0; i < UsersTrees.getTreeAccess().getChildCount(); i++) {
            DefaultMutableTreeNode oneChild =
                (DefaultMutableTreeNode)UsersTrees.getTreeAccess().getChildAt(i);
            if (((NodeObject)oneChild.getUserObject()).getObjectType() == UsersControlManager.USER_GROUP) {
                groupNo++;
            }
        }        
        XIVState.s_userNumberOfGroups = groupNo;

        // Add all the groups and sub groups
        int rowIndex = 0;
        int groupIndex = 1;
        int subGroupIndex = 0;
        boolean unEmptyGroupsExist = false;

        // Add user groups
        for (int i = 0; i < UsersTrees.getTreeAccess().getChildCount(); i++) {
            DefaultMutableTreeNode oneGroup =
                (DefaultMutableTreeNode)UsersTrees.getTreeAccess().getChildAt(i);
            if (((NodeObject)oneGroup.getUserObject()).getObjectType() == UsersControlManager.USER_GROUP) {
                int groupNoEle = 0;
                Vector groupData = ((NodeObject)oneGroup.getUserObject()).getObjectData(); 
                groupNoEle = oneGroup.getChildCount();
                
                // create the table row of the group
                Vector<Object> oneUserObject = new Vector<Object>();                                
                if (groupNoEle == 0) {
                    oneUserObject.add("");            
                }
                else {
                    oneUserObject.add((TreeControlManager.shouldExpandAll() ?
                            XIVImages.tableOpenedGR :
                            XIVImages.tableClosedGR));
                }
                unEmptyGroupsExist = unEmptyGroupsExist || (groupNoEle > 0);
                oneUserObject.add(new Integer(rowIndex));
                String groupName = groupData.get(Constants.UsersGroupsColumns.NAME.ordinal()).toString();
                oneUserObject.add(groupName);      
                addEmptyUserFields(oneUserObject, 1);
                // Unlike the groups view, no support10_1 check applies to role or full access
                // here.
                oneUserObject.add(groupData.get(Constants.UsersGroupsColumns.ROLE.ordinal()).toString());            
                addEmptyUserFields(oneUserObject, 3);
                oneUserObject.add(groupData.get(Constants.UsersGroupsColumns.FULL_ACCESS.ordinal()).toString());            
                oneUserObject.add("");
                oneUserObject.add((Integer)groupData.get(Constants.UsersGroupsColumns.INDEX.ordinal()));
                rows.add(oneUserObject);
                int groupObjectIndex = rows.size() - 1;
                // create the table control of the group
                TreeTableRowControl oneControl = new TreeTableRowControl(rowIndex++, UsersControlManager.USER_GROUP);
                oneControl.setGroup(true);
                oneControl.setGroupDepth(1);
                oneControl.setOpen(TreeControlManager.shouldExpandAll());
                oneControl.setGroupID(groupIndex);
                subGroupIndex++;
                oneControl.setSubGroupID(subGroupIndex);
                String acID = ((Integer)groupData.get(Constants.UsersGroupsColumns.INDEX.ordinal())).toString(); 
                oneControl.setObjectID(ObjectsManager.PrefixObjectType.USER_GROUP.getPrefix() + acID);
                oneControl.setRealIndex(i + groupIndex - 1);
                controls.add(oneControl);
                // Add hosts and clusters to the user group
                for (int j = 0; j < oneGroup.getChildCount(); j++) {
                    DefaultMutableTreeNode oneHost =
                        (DefaultMutableTreeNode)oneGroup.getChildAt(j);
                    // Each host or cluster takes the next row index, and rowIndex and the group's
                    // member count also advance by the node's own child count.
                    addHostObject(controls, rows, oneHost, rowIndex++, groupIndex, subGroupIndex, groupName);
                    rowIndex += oneHost.getChildCount();
                    groupNoEle += oneHost.getChildCount();
                }
                // set group parms in the table control of the group
                oneControl = controls.get(groupObjectIndex);
                oneControl.setGroupParms(createGroupParms(groupName, groupNoEle));
            }
        }
        TreeControlManager.setTableHasUnemptyGroups(Constants.TREE_2_UG_ACCESS, unEmptyGroupsExist);
        return true;
    }
    
    /**
     * Builds the flat list from the users tree: only USER-typed children become rows, with no
     * group rows, no indent, and group and subgroup IDs of -1.
     */
    private boolean usersShow(Vector<TreeTableRowControl> controls, Vector<Vector<Object>> rows, String commandPost) {
        int rowIndex = 0;
        int realIndex = 0;

        // Here the shared count is every child of the users tree, whatever its type, not a number
        // of groups.
        XIVState.s_userNumberOfGroups = UsersTrees.getTreeUsers().getChildCount();
        for (int i = 0; i < XIVState.s_userNumberOfGroups; i++) {
            DefaultMutableTreeNode oneUser =
                (DefaultMutableTreeNode)UsersTrees.getTreeUsers().getChildAt(i);
            if (((NodeObject)oneUser.getUserObject()).getObjectType() == UsersControlManager.USER) {
                // Both counters advance only when a user is added, so they stay equal: children
                // USER, other, USER yield indexes 0 and 1.
                addUserObject(controls, rows, oneUser, rowIndex++, realIndex++);
            }
        }
        return true;
    }

    /**
     * Pads a row with howMany empty-string cells so later values land in their column positions;
     * zero or a negative count adds nothing.
     */
    private void addEmptyUserFields(Vector<Object> userObject, int howMany) {
        for (int i = 0; i < howMany; i++) {
            userObject.add("");
        }        
    }

    /**
     * Member overload: the real index is the row index when all groups start expanded and -1
     * otherwise, with one indent level.
     */
    private void addHostObject(Vector<TreeTableRowControl> controls, Vector<Vector<Object>> rows,
            DefaultMutableTreeNode userObject, int rowIndex, int groupIndex, int subGroupIndex, String groupName) {
        addHostObject(controls, rows, userObject, rowIndex, groupIndex, subGroupIndex,
                groupName, (TreeControlManager.shouldExpandAll() ? rowIndex : -1), 1);
    }

    /**
     * Appends one host or cluster row and its leaf control; any node type other than CLUSTER is
     * laid out and labelled as a host.
     */
    private void addHostObject(Vector<TreeTableRowControl> controls, Vector<Vector<Object>> rows,
            DefaultMutableTreeNode hostObject, int rowIndex, int groupIndex, int subGroupIndex, String groupName,
            int realIndex, int indent) {
        Vector hostData = ((NodeObject)hostObject.getUserObject()).getObjectData();
        int hostType = ((NodeObject)hostObject.getUserObject()).getObjectType();
        boolean isCluster = (hostType == UsersControlManager.CLUSTER);

        // Insert host data into user group table 
        Vector<Object> oneHostObject = new Vector<Object>();                            
        oneHostObject.add("");
        oneHostObject.add(new Integer(rowIndex));
        // The object ID comes from position 5 of a cluster's data and position 21 of a host's;
        // both branches read the name from position 0.
        String objectID = hostData.get((isCluster ? 5:21)).toString();
        String objectName = StorageUtil.getIndent(indent) +
            (isCluster ? hostData.get(0).toString():hostData.get(0).toString());
        oneHostObject.add(objectName);
        // Six blanks bring the type label and object ID into the last two of the eleven cells, the
        // positions a user row uses for a blank and its index.
        addEmptyUserFields(oneHostObject, 6);
        oneHostObject.add(isCluster ? "Cluster":"Host");
        oneHostObject.add(objectID);
        rows.add(oneHostObject);

        // Create a host control entry
        TreeTableRowControl oneControl = new TreeTableRowControl(rowIndex++, hostType);
        oneControl.setGroup(false);
        oneControl.setGroupDepth(-1);
        oneControl.setOpen(TreeControlManager.shouldExpandAll());
        oneControl.setSubGroupID(subGroupIndex);
        oneControl.setObjectID(objectID);
        oneControl.setRealIndex(realIndex);
        controls.add(oneControl);
    }

    /**
     * Flat-list overload: group and subgroup IDs of -1, a null group name and no indent; the
     * caller supplies the real index.
     */
    private void addUserObject(Vector<TreeTableRowControl> controls, Vector<Vector<Object>> rows,
            DefaultMutableTreeNode userObject, int rowIndex, int realIndex) {
        addUserObject(controls, rows, userObject, rowIndex, -1, -1, null, realIndex, 0);
    }
    
    /**
     * Ungrouped users always get their row index as real index, unlike grouped members, whose real
     * index depends on expansion.
     */
    private void addUnGroupedUserObject(Vector<TreeTableRowControl> controls, Vector<Vector<Object>> rows,
            DefaultMutableTreeNode userObject, int rowIndex, int groupIndex, int subGroupIndex, String groupName) {
        // NOT GROUPED ONE>>
        addUserObject(controls, rows, userObject, rowIndex, groupIndex, subGroupIndex,
                    groupName, rowIndex, 1);        
    }

    /**
     * Grouped-member overload: the real index is the row index only when all groups start
     * expanded, otherwise -1, with one indent level.
     */
    private void addUserObject(Vector<TreeTableRowControl> controls, Vector<Vector<Object>> rows, DefaultMutableTreeNode userObject, int rowIndex, int groupIndex, int subGroupIndex, String groupName) {
        addUserObject(controls, rows, userObject, rowIndex, groupIndex, subGroupIndex,
                            groupName, (TreeControlManager.shouldExpandAll() ? rowIndex : -1), 1);
    }

    /**
     * Appends one user row and its leaf control, reading each cell from the node's data at the
     * UsersTablesColumns positions.
     */
    private void addUserObject(Vector<TreeTableRowControl> controls, Vector<Vector<Object>> rows,
                    DefaultMutableTreeNode userObject, int rowIndex, int groupIndex, int subGroupIndex, String groupName, int realIndex, int indent) {
        Vector userData = ((NodeObject)userObject.getUserObject()).getObjectData();
        
        // Insert user element
        Vector<Object> oneUserObject = new Vector<Object>();                    
        oneUserObject.add("");
        oneUserObject.add(new Integer(rowIndex));
        String objectID = userData.get(Constants.UsersTablesColumns.INDEX.ordinal()).toString();
        // The name is prefixed with StorageUtil.getIndent(indent): 0 in the flat list, 1 under a
        // group or in the ungrouped block.
        String objectName = StorageUtil.getIndent(indent) +
            userData.get(Constants.UsersTablesColumns.NAME.ordinal()).toString();
        oneUserObject.add(objectName);
        oneUserObject.add(userData.get(Constants.UsersTablesColumns.CATEGORY.ordinal()).toString());
        oneUserObject.add("");
        oneUserObject.add(userData.get(Constants.UsersTablesColumns.GROUP.ordinal()).toString());
        oneUserObject.add(userData.get(Constants.UsersTablesColumns.PHONE.ordinal()).toString());
        oneUserObject.add(userData.get(Constants.UsersTablesColumns.EMAIL.ordinal()).toString());
        // Full access appears on a user row only when support10_1 is off; with it on, the cell is
        // blank and the group row holds the value.
        oneUserObject.add((XIVState.getCurrentSystem().support10_1 ? "" : userData.get(Constants.UsersTablesColumns.FULL_ACCESS.ordinal()).toString()));
        oneUserObject.add("");
        // The index is stored as a string here, while group rows store theirs as an Integer.
        oneUserObject.add(userData.get(Constants.UsersTablesColumns.INDEX.ordinal()).toString());
        rows.add(oneUserObject);

        // Create a user control entry
        TreeTableRowControl oneControl = new TreeTableRowControl(rowIndex++, UsersControlManager.USER);
        oneControl.setGroup(false);
        oneControl.setGroupDepth(-1);
        oneControl.setOpen(TreeControlManager.shouldExpandAll());
        oneControl.setSubGroupID(subGroupIndex);
        oneControl.setObjectID(objectID);
        oneControl.setRealIndex(realIndex);
        controls.add(oneControl);
    }

    /**
     * Packs a group's name, a fixed Double 0 and its member count, in that order.
     */
    private Object[] createGroupParms(String name, int noEle) {
        Object[] groupParms = new Object[3];
        groupParms[0] = name;
        groupParms[1] = new Double(0);                                            
        groupParms[2] = new Integer(noEle);
        return groupParms;
    }
    
    /**
     * Run the user list command
     */
    public Collection getUsers(SystemState system) {
        // Returns the parser's user rows, or on a non-zero return code a one-element collection
        // holding the command's message; if the command throws, the exception is only logged and
        // the result is empty.
        Vector<Object> rows = new Vector<Object>();
        Object commandElement;
        ObjectParsingHandler usrParser = new ObjectParsingHandler(system, ObjectsManager2.ObjectTypeEnum.USER);
        
        Object myDoc = null; 
        String command = "user_list ";
        
        try
        {
            // The parser goes into the command run, and the rows it collects are read back only
            // after the return code check passes.
            myDoc = system.getSystemConnection().runAdminCommand(command, null, usrParser);

        } catch (Exception e)
        {
            log.error("Couldn't run command");
        }
        if (myDoc != null) { 
            commandElement = XMLMachine.getCommandElement(myDoc);  
            
            // check the return code 
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) {/* Failed */ 
                rows.add(XMLMachine.getXMLmsg(commandElement));
                return rows;
            }
            // Last-index bookkeeping for the system's users is updated only on success, before the
            // parsed rows are copied.
            XIVState.updateLastIndexOfObject(system.getUsers(), commandElement);
            rows.addAll(usrParser.getRows());
            
            // In LDAP mode the current user may be missing from the list, so add it
            if (system.isLdapModeActive() && (!UserCategories.isPreDefineAdminUser()) ) {
                addCurrentUser(rows, system);
            }
        }
        
        log.debug("Returning " + rows.size() + " users");

        return rows;
    }
    
    
    /**
     * Add current user to the list
     * @param rows
     * @param system
     */
    protected void addCurrentUser(Vector<Object> rows, SystemState system) {
        // Builds a row in the eleven-cell user layout from the login state instead of command
        // output, taking the name from the last_user property.
        Vector<Object> oneUser = new Vector<Object>();
        oneUser.add("");
        oneUser.add("");
        oneUser.add(XIVProperties.getInstance().getProperty("last_user"));//Name
        oneUser.add(system.getUserCategory());//Category
        oneUser.add("");
        oneUser.add(system.getUserGroup());//Group
        oneUser.add("");//Phone
        oneUser.add("");//Email
        oneUser.add("");//Full access place holder
        oneUser.add("");
        // The index cell is fixed at 0, unlike listed users, whose index comes from the command
        // data.
        oneUser.add(new Integer(0));//Index
        rows.add(oneUser);
    }

    public Collection getUsersGroups(SystemState system) {
        // Runs user_group_list with no parser and converts each user_group element under the
        // return element through ObjectsManager2.getUserGroup. Failures are handled as in
        // getUsers: a message row on a non-zero code, an empty result on an exception or a missing
        // return element.
        Vector<Object> rows = new Vector<Object>();
        Object commandElement,returnElement;
        
        Object myDoc = null; 
        String command = "user_group_list ";
        
        try
        {
            myDoc = system.getSystemConnection().runAdminCommand(command);

        } catch (Exception e)
        {
            log.error("Couldn't run command");
        }
        if (myDoc != null) { 
            commandElement = XMLMachine.getCommandElement(myDoc);  
            
            // check the return code 
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) {/* Failed */ 
                rows.add(XMLMachine.getXMLmsg(commandElement));
                return rows;
            }
            XIVState.updateLastIndexOfObject(system.getUsersGroups(), commandElement);
    
            // get the return element
            returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement,"return");
            if (returnElement != null) {
                List userGroupList = XMLMachine.xmlParser.getAllSonElements(returnElement, "user_group");
                for (int i = 0; i < userGroupList.size(); i++) {
                    rows.add(ObjectsManager2.getUserGroup(system, userGroupList.get(i), -1));
                }
            }
        }
        
        log.debug("Returning " + rows.size() + " users groups");

        return rows;
    }
}
