package com.obtaren.user;

import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Tree.NodeObject;
import com.obtaren.common.XIVComponents.Tree.TreeNodesUtil;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.state.XIVState;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * ============================================================
 *
 * <pre>
 *    UsersTrees holds all data models regarding Users, Users Groups and
 *    Multi-Volume-Access information.
 * </pre>
 *
 *
 * ============================================================
 */
public class UsersTrees {
    /**
     * The three trees are static and shared by every caller; the update methods rebuild them in
     * place, so a reference obtained from a getter stays valid but its contents change.
     */
    private static final Logger log = Logger.getLogger(UsersTrees.class);

    /**
     * Users Tree
     */
    private static DefaultMutableTreeNode treeUsers = new DefaultMutableTreeNode(
            "Users Tree");
    /**
     * Users Groups Tree
     */
    private static DefaultMutableTreeNode treeUsersGroups = new DefaultMutableTreeNode(
            "Users Groups Tree");
    /**
     * Multi Volume Access Tree
     */
    private static DefaultMutableTreeNode treeAccess = new DefaultMutableTreeNode(
            "Users Groups Access Tree");

    public static DefaultMutableTreeNode getTreeUsers() {
        return treeUsers;
    }

    public static DefaultMutableTreeNode getTreeUsersGroups() {
        return treeUsersGroups;
    }

    public static DefaultMutableTreeNode getTreeAccess() {
        return treeAccess;
    }

    /**
     * If <b>-1<b>, then given group does not exists.
     * 
     * @param group users group to check
     * @return number of users (group children) of given group
     */
    public static int getGroupUsersCount(String group) {
        // Returns the child count of the group node, which can be 0 for an empty group, or -1 when
        // no group has that name.
        DefaultMutableTreeNode groupNode = getGroupNode(group);
        if (groupNode != null) {
            return groupNode.getChildCount();
        } else {
            return -1; // Group does not exists
        }
    }

    /**
     * Is given user group has at least one member
     * 
     * @param group users group to check
     * @return <b>true</b> if group has member, otherwise <b>false</b>
     */
    public static boolean doesGroupHaveUsers(String group) {
        return getGroupUsersCount(group) > 0;
    }

    /**
     * Return tree node for given <i>group</i>.
     * If there is no node with <i>name == group</i>, then <b>null</b> returned.
     * 
     * @param group users group
     * @return tree node for given <i>group</i>
     */
    public static DefaultMutableTreeNode getGroupNode(String group) {
        // Only direct children of the groups tree that are user groups are matched by name; user
        // rows at the same level are skipped.
        for (int i = 0; i < getTreeUsersGroups().getChildCount(); i++) {
            DefaultMutableTreeNode oneChild =
                (DefaultMutableTreeNode) getTreeUsersGroups().getChildAt(i);

            if ((((NodeObject) oneChild.getUserObject()).getObjectType() == UsersControlManager.USER_GROUP)) {
                if ((((NodeObject) oneChild.getUserObject()).getObjectData()
                        .get(Constants.UsersGroupsColumns.NAME.ordinal())
                        .toString().equals(group))) {

                    return oneChild;
                }
            }
        }

        return null;
    }

    /**
     * The tree is cleared before rebuilding, so it ends with exactly one USER node for each user
     * row, in table order.
     */
    public static synchronized void updateUsersTree() {
        treeUsers.removeAllChildren();

        for (int i = 0; i < XIVState.getCurrentSystem().getUsers().getSize(); i++) {
            Vector oneObjectData =
                (Vector) XIVState.getCurrentSystem().getUsers()
                    .getS_objectTable().get(i);
            DefaultMutableTreeNode oneNode = new DefaultMutableTreeNode(
                    new NodeObject(oneObjectData, UsersControlManager.USER));

           treeUsers.add(oneNode);
        }
    }

    /**
     * The order matters: group nodes must exist before users are attached to them, and ungrouped
     * Application Administrators are added first as top-level USER nodes.
     */
    public static synchronized void updateUsersGroupsTree() {
        treeUsersGroups.removeAllChildren();

        // Add Users ----------------------------------------------------------
        for (int i = 0; i < XIVState.getCurrentSystem().getUsers().getSize(); i++) {
            Vector oneObjectData =
                (Vector) XIVState.getCurrentSystem().getUsers()
                    .getS_objectTable().get(i);

            String groupName = (String) oneObjectData
                .get(Constants.UsersTablesColumns.GROUP.ordinal());

            String userCategory = (String) oneObjectData
                .get(Constants.UsersTablesColumns.CATEGORY.ordinal());

            //------------------------------------------------------------------
            //  if no group and user is Application Administrator
            //------------------------------------------------------------------
            if ((groupName.length() == 0)
                    && ("Application Administrator"
                        .equals(UserCategories.getUserCategory(userCategory)))) {
                DefaultMutableTreeNode oneNode = new DefaultMutableTreeNode(
                        new NodeObject(oneObjectData));

                ((NodeObject) oneNode.getUserObject())
                    .setObjectType(UsersControlManager.USER);
                treeUsersGroups.add(oneNode);
            }
        }
        // --------------------------------------------------------------------

        // Add Users Groups
        for (int i = 0; i < XIVState.getCurrentSystem().getUsersGroups()
            .getSize(); i++) {
            Vector oneObjectData =
                (Vector) XIVState.getCurrentSystem().getUsersGroups()
                    .getS_objectTable().get(i);
            DefaultMutableTreeNode oneNode = new DefaultMutableTreeNode(
                    new NodeObject(oneObjectData,
                                   UsersControlManager.USER_GROUP));

            treeUsersGroups.add(oneNode);
        }

        // Add Users to Groups structure...
        for (int i = 0; i < XIVState.getCurrentSystem().getUsers().getSize(); i++) {
            Vector oneObjectData =
                (Vector) XIVState.getCurrentSystem().getUsers()
                    .getS_objectTable().get(i);

            String groupName =
                (String) oneObjectData
                    .get(Constants.UsersTablesColumns.GROUP.ordinal());

            // The group index comes from a name lookup, so a user whose group has no node here
            // makes getChildAt fail.
            if (groupName.length() > 0) {
                // Now, walk all nodes, find group and arrange user to it
                int groupNodeIndex = TreeNodesUtil.findNodePositionInNode(treeUsersGroups,
                        groupName, Constants.UsersGroupsColumns.NAME.ordinal());

                DefaultMutableTreeNode theGroup = (DefaultMutableTreeNode) treeUsersGroups
                    .getChildAt(groupNodeIndex);

                DefaultMutableTreeNode oneNode = new DefaultMutableTreeNode(
                        new NodeObject(oneObjectData));
                ((NodeObject) oneNode.getUserObject())
                    .setObjectType(UsersControlManager.USER);

                theGroup.add(oneNode);
            }
        }
    }

    /**
     * Groups are added first so that clusters and hosts can be attached under
     * their named group; rows with an empty group name are left out.
     */
    public static synchronized void updateUsersAccessTree() {
        treeAccess.removeAllChildren();

        // Add Users Groups
        for (int i = 0; i < XIVState.getCurrentSystem().getUsersGroups()
            .getSize(); i++) {
            Vector oneObjectData = (Vector) XIVState.getCurrentSystem().getUsersGroups()
                .getS_objectTable().get(i);
            DefaultMutableTreeNode oneNode = new DefaultMutableTreeNode(new NodeObject(
                    oneObjectData, UsersControlManager.USER_GROUP));

            treeAccess.add(oneNode);
        }

        // Add Clusters
        for (int i = 0; i < XIVState.getCurrentSystem().getClusters().getSize(); i++) {
            Vector oneObjectData = (Vector) XIVState.getCurrentSystem().getClusters()
                .getS_objectTable().get(i);

            // Users group of the cluster
            String groupName = (String) oneObjectData
                .get(3);

            if (groupName.length() > 0) {
                DefaultMutableTreeNode oneNode = new DefaultMutableTreeNode(
                        new NodeObject(oneObjectData));

                // Move children to the proper group
                int groupNodeIndex = TreeNodesUtil.findNodePositionInNode(treeAccess, groupName,
                        Constants.UsersGroupsColumns.NAME.ordinal());

                DefaultMutableTreeNode theGroup = (DefaultMutableTreeNode) treeAccess
                    .getChildAt(groupNodeIndex);

                ((NodeObject) oneNode.getUserObject())
                    .setObjectType(UsersControlManager.CLUSTER);

                theGroup.add(oneNode);
            }
        }

        // Add Hosts
        for (int i = 0; i < XIVState.getCurrentSystem().getHosts().getSize(); i++) {
            Vector oneObjectData = (Vector) XIVState.getCurrentSystem().getHosts()
                .getS_objectTable().get(i);

            // Users group and cluster of the host
            String groupName = (String) oneObjectData
                .get(20);

            String clusterName = (String) oneObjectData
                .get(15);

            // Add only the one without Cluster ID
            if (groupName.length() > 0 && clusterName.length() == 0) {
                DefaultMutableTreeNode oneNode = new DefaultMutableTreeNode(
                        new NodeObject(oneObjectData));

                int groupNodeIndex = TreeNodesUtil.findNodePositionInNode(treeAccess, groupName,
                        Constants.UsersGroupsColumns.NAME.ordinal());

                DefaultMutableTreeNode theGroup = (DefaultMutableTreeNode) treeAccess
                    .getChildAt(groupNodeIndex);

                ((NodeObject) oneNode.getUserObject())
                    .setObjectType(UsersControlManager.HOST);

                theGroup.add(oneNode);
            }
        }

    }

    /**
     * Rebuild current table view tree data model
     *
     */
    public static void rebuildUsersTreeDataModels() {
        // When nothing has changed, the method returns early and nothing is rebuilt. When only
        // hosts or clusters have changed, the tree is rebuilt only in the access view, and in
        // every other case the tree for the current view is rebuilt.
        boolean changesInUsers = XIVState.getCurrentSystem().getUsers().isObjectChanged();

        boolean changesInUsersGroups = XIVState.getCurrentSystem().getUsersGroups()
            .isObjectChanged();

        boolean changesInHosts = XIVState.getCurrentSystem().getHosts().isObjectChanged();

        boolean changesInClusters = XIVState.getCurrentSystem().getClusters()
            .isObjectChanged();

        // Element 0 of the sort and view array selects the view; a view not named below shows the
        // flat users list.
        int currentView = UsersControlManager.getUsersGroupViewSortDirection()[0];

        if ((!changesInUsers) && (!changesInUsersGroups)) {
            if ((!changesInHosts) && (!changesInClusters)) {
                return;
            } else {
                // On update of USERS_GROUPS_ACCESS. (hosts/clusters)
                if (currentView == UsersControlManager.SHOW_UG_ACCESS) {
                    log.debug(
                            "View: Users-Access => Build the tree from the flat User list ...");

                    updateUsersAccessTree();

                    log.debug(
                            "View: Users-Access => Build the data/control vectors from the tree ...");

                }
            }
        } else {
            switch (currentView) {
            case UsersControlManager.SHOW_UG:
                log.debug("View: Users-Groups => Build the tree from the flat User list ...");

                updateUsersGroupsTree();

                log.debug("View: Users-Groups => Build the data/control vectors from the tree ...");

                break;

            case UsersControlManager.SHOW_UG_ACCESS:
                log.debug("View: Users-Access => Build the tree from the flat User list ...");

                updateUsersAccessTree();

                log.debug("View: Users-Access => Build the data/control vectors from the tree ...");

                break;

            default:
                log.debug("View: Users => Build the tree from the flat User list ...");

                updateUsersTree();

                log.debug("View: Users => Build the data/control vectors from the tree ...");

                break;
            }
        }

        // The table data is pulled again after any rebuild, including a host-only change in a view
        // that was not rebuilt.
        XIVState.getCurrentSystem().setUserTable(
                StorageFunctions.getTableData(XIVState.getCurrentSystem(),
                                              "user_tree_list ",
                                              UsersControlManager.getUsersGroupViewSortDirection(),
                                              "USERS_GET"));

        // Only the users change flag is cleared here; the flags for groups, hosts and clusters are
        // left as they are.
        XIVState.getCurrentSystem().getUsers().setObjectChanged(false); 
    }
}
