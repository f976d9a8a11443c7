/*
 * Static helpers that map a table's display name to that table's row-control and data vectors on
 * the current system in XIVState, and to the desktop frame that shows the table. Tree tables keep
 * one TreeTableRowControl per row, in tree order. openGroup and closeGroup walk these controls by
 * rowIndex and rewrite realIndex, with -1 marking a hidden row, and the frames' pointer lookups
 * rely on the result. updateControlAfterDataChange records which groups are open before it swaps
 * in a new control vector, then reopens them. Scrolling to the selection happens only when the
 * current and old group-sort arrays differ; each call copies current into old, and
 * forceTableToScrollToSelectedRows overwrites a slot of the old array so the arrays differ again.
 */
package com.obtaren.common.XIVComponents.Tree;

import com.obtaren.XIVDesktop;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Table.TableRowControl;
import com.obtaren.common.XIVComponents.Table.XIVTable;
import com.obtaren.common.XIVComponents.Table.XIVTableModel;
import com.obtaren.common.XIVComponents.Table.XIVTableSorter;
import com.obtaren.common.XIVComponents.XIVViewport;
import com.obtaren.common.util.JWS.JwsActionRunner;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.forms.IPInterfaceTable;
import com.obtaren.host.HostsControlManager;
import com.obtaren.snapshot.SnapshotsControlManager;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.user.UsersControlManager;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Has no instance state: every field and method is static, so the expand flags below are shared by
 * all tables.
 */
public class TreeControlManager {

    private static final Logger log = Logger.getLogger(TreeControlManager.class);

    /**
     * Index into a group row's group parameters that holds the number of control rows below the
     * group that belong to it, nested descendants included. closeGroup, openGroup and
     * updateControlAfterDataChange read it this way.
     */
    public static final int NO_ELE_SORT = 2;

    /**
     * Has the same value as NO_ELE_SORT, so both constants name the same group-parameter slot.
     */
    public static final int NO_ELE_INDEX = 2;

    /**
     * Group parameter slot 0, which printControls prints first under the "name" heading.
     */
    public static final int NAME_INDEX = 0;

    public static final int SIZE_INDEX = 1;

    /**
     * Mutable global flag, read only through shouldGrandGroupsBeExpanded.
     */
    public static boolean shouldExpandGrandGroups = false;

    /**
     * Mutable global flag, combined in shouldExpandAll with whether a JWS action is running.
     */
    public static boolean shouldExpandAll = false;

    /**
     * Grand groups expand whenever everything expands, or when their own flag is set.
     */
    public static boolean shouldGrandGroupsBeExpanded(){
        return shouldExpandAll() || shouldExpandGrandGroups;
    }

    /**
     * Returns true while JwsActionRunner reports a running action, whatever the flag holds.
     */
    public static boolean shouldExpandAll(){
        return JwsActionRunner.isJWSActionRunningNow() || shouldExpandAll;
    }

    /**
     * Besides the volume tree titles, the first VL_SHOW_MODE entry also counts as a snapshots
     * table. equals is called on tableName, so a null name throws NullPointerException here and in
     * every dispatcher that starts with this check.
     */
    public static boolean isSnapshotsTable(String tableName) {
        for (int i = 0; i < Constants.TREE_3_VOLUME_TITLES.length; i++) {
            if (tableName.equals(Constants.TREE_3_VOLUME_TITLES[i])) {
                return true;
            }
        }
        return tableName.equals(Constants.VL_SHOW_MODE[0]);
    }
    
    /**
     * Exact match against any of the users tree titles.
     */
    public static boolean isUsersTable(String tableName) {
        for (int i = 0; i < Constants.TREE_3_USERS_TITLES.length; i++) {
            if (tableName.equals(Constants.TREE_3_USERS_TITLES[i])) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Exact match against any of the events tree titles.
     */
    public static boolean isEventsTable(String tableName) {
        for (int i = 0; i < Constants.TREE_3_EVENTS_TITLES.length; i++) {
            if (tableName.equals(Constants.TREE_3_EVENTS_TITLES[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * IP-interface tables are recognised by one exact title only.
     */
    public static boolean isIPInterfaceTable(String tableName) {
        if (tableName.equals(Constants.TREE_2_IP_INTERFACE))
            return true;
        return false;
    }
    
    /**
     * Exact match against any of the hosts tree titles.
     */
    public static boolean isHostsTable(String tableName) {
        for (int i = 0; i < Constants.TREE_3_HOSTS_TITLES.length; i++) {
            if (tableName.equals(Constants.TREE_3_HOSTS_TITLES[i])) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Matched by a literal title rather than a Constants entry.
     */
    public static boolean isMappingVolumesTable(String tableName) {
        if (tableName.equals("Volume within Mapping"))
            return true;
        return false;
    }
    
    /**
     * Matched by a literal title. No dispatcher in this class has a branch for this table.
     */
    public static boolean isGroupsTable(String tableName) {
        if (tableName.equals("System Groups"))
            return true;
        return false;
    }

    /**
     * Snapshots tables report 4 columns and every other name reports 2.
     */
    public static int getTableNoGroupColumns(String tableName){
        if(isSnapshotsTable(tableName))
            return 4;
        return 2;
    }
    
    /**
     * Returns false for every table and column.
     */
    public static boolean isCombineColumn(String tableName, int column){
        return false;
    }
    
    /**
     * Callers such as isRowGroup pass a control pointer already produced by getPointerToControl.
     * StorageFunctions resolves it against this table's control vector.
     */
    public static TableRowControl getRowControl(String tableName, int selectedRow){
        return StorageFunctions.getTreeTableControlRealRow(getTableControl(tableName), selectedRow);
    }
    
    /**
     * Dispatch order matters only if a name fell into more than one set: the first matching check
     * wins. Unrecognised names, including the groups table, get null. getOpenGroupsObjectsIDs
     * checks for that, but methods that call size() or get() on the result do not.
     */
    public static Vector getTableControl(String tableName) {
        if (isSnapshotsTable(tableName)) {
            return XIVState.getCurrentSystem().getSnapshotTableControl();
        }
        if (isHostsTable(tableName)) {
            return XIVState.getCurrentSystem().getHostTableControl();
        }
        if (isUsersTable(tableName)) {
            return XIVState.getCurrentSystem().getUserTableControl();
        }
        if (isEventsTable(tableName)) {
            return XIVState.getCurrentSystem().getEventTableControl();
        }
        if (isIPInterfaceTable(tableName)) {
            return XIVState.getCurrentSystem().getIPInterfaceTableControl();
        }
        if (isMappingVolumesTable(tableName)) {
            return XIVState.getCurrentSystem().getMappingVolumesTableControl();
        }
        return null;
    }

    /**
     * Unlike the other tables, IP-interface data is not read from the stored system state. It is
     * fetched on each call from StorageFunctions, filtered to the "iSCSI" type.
     */
    public static Vector getTableData(String tableName) {
        if (isSnapshotsTable(tableName)) {
            return XIVState.getCurrentSystem().getSnapshotTableData();
        }
        if (isHostsTable(tableName)) {
            return XIVState.getCurrentSystem().getHostTableData();
        }
        if (isUsersTable(tableName)) {
            return XIVState.getCurrentSystem().getUserTableData();
        }
        if (isEventsTable(tableName)) {
            return XIVState.getCurrentSystem().getEventTableData();
        }
        if (isMappingVolumesTable(tableName)) {
            return XIVState.getCurrentSystem().getMappingVolumesTableData();
        }
        if (isIPInterfaceTable(tableName)) {
            return StorageFunctions.getIPInterfacesOfType("iSCSI");          
        }
        return null;
    }
    
    /**
     * Delegates the view-row-to-control mapping to the frame that shows the table. IP-interface
     * and unrecognised tables get -1.
     */
    public static int getPointerToControl(String tableName, int selectedRow) {
        if (isSnapshotsTable(tableName)) {
            return XIVDesktop.getInstance().getVolumesFrame().getPointerToControl(selectedRow);
        }
        if (isHostsTable(tableName)) {
            return XIVDesktop.getInstance().getHostsFrame().getPointerToControl(selectedRow);
        }
        if (isUsersTable(tableName)) {
            return XIVDesktop.getInstance().getUsersFrame().getPointerToControl(selectedRow);
        }
        if (isEventsTable(tableName)) {
            return XIVDesktop.getInstance().getEventsFrame().getPointerToControl(selectedRow);
        }
        if (isMappingVolumesTable(tableName)) {
            return XIVDesktop.getInstance().getMapLUNsFrame().getPointerToControl(selectedRow);
        }
        return -1;
    }
    
    /**
     * Makes two lookups: view row to control pointer through the frame, then pointer to control
     * through StorageFunctions. The cast assumes the table stores TreeTableRowControl objects.
     */
    public static boolean isRowGroup(String tableName, int selectedRow){
        TreeTableRowControl rowControl = (TreeTableRowControl) getRowControl(tableName, getPointerToControl(tableName, selectedRow));
        return rowControl != null && rowControl.isGroup();
    }
    
    /**
     * A sub-group is a group row that is not itself a grand group.
     */
    public static boolean isRowSubGroup(String tableName, int selectedRow){
        TreeTableRowControl rowControl = (TreeTableRowControl) getRowControl(tableName, getPointerToControl(tableName, selectedRow));
        return rowControl != null && rowControl.isGroup() && !rowControl.isGrandGroup();
    }
    
    /**
     * With groupID -1, the search looks for the first group row whose subGroupID matches.
     * Otherwise it looks for the first grand-group row with that groupID. Rows are checked in
     * vector order, and if none matches, the miss is logged and null is returned.
     */
    public static TreeTableRowControl getTreeTableFatherControlFromChild(String tableName,
                                                                         int groupID, int subGroupID) {
        for (int i = 0; i < getTableControl(tableName).size(); i++) {
            TreeTableRowControl oneControl =
                (TreeTableRowControl) getTableControl(tableName).get(i);
            if (groupID == -1) {
                if (oneControl.getSubGroupID() == subGroupID && oneControl.isGroup()) {
                    return oneControl;
                }
            } else {
                if (oneControl.getGroupID() == groupID && oneControl.isGrandGroup() && oneControl.isGroup()) {
                    return oneControl;
                }
            }
        }
        log.info("Couldn't find the group control object for the given Group ID (Sub Group ID): " +
                 groupID + " (" + subGroupID + ")");
        return null;
    }

    /**
     * Overload without a table, so the table's selected-row set is left untouched.
     */
    public static int closeGroup(String tableName, TreeTableRowControl groupControl) {
        return closeGroup(tableName, groupControl, null);
    }
    
    /**
     * Marks the group closed, then visits the groupSize rows right after it in the control vector,
     * which are all its descendants. Each row that was visible (realIndex not -1) is counted, and
     * each non-empty nested group among them is marked closed. Every descendant is then hidden
     * with -1. Example: a group at rowIndex 4 with size 3 and two visible children causes a later
     * visible row at realIndex 9 to move to 7, and 2 is returned. rowIndex must equal the group's
     * position in the vector, or the wrong rows are touched.
     */
    public static int closeGroup(String tableName, TreeTableRowControl groupControl, XIVTable table) {
        groupControl.setOpen(false);
        int groupSize = (Integer) groupControl.getGroupParm(NO_ELE_SORT);
        int rowIndex = groupControl.getRowIndex();
        int currentAmountOfOpenItems = 0;
        for (int i = rowIndex + 1; i < rowIndex + 1 + groupSize; i++) {
            TreeTableRowControl oneControl =
                (TreeTableRowControl) getTableControl(tableName).get(i);
            // When a table is given, rows that become hidden also drop out of its selection,
            // matched by object ID.
            if(table != null){
                table.getCurrentSelectedRowsObjectID().remove(oneControl.getObjectID());
            }
            // Only rows that were actually visible shift the rows below, so rows inside
            // already-closed nested groups are not counted twice.
            if(oneControl.getRealIndex() != -1){
                currentAmountOfOpenItems++;
                if (oneControl.isGroup()) {
                    // Closing non-empty nested groups means they show collapsed when the parent is
                    // reopened, which fits openGroup numbering only direct children.
                    if ((Integer) oneControl.getGroupParm(NO_ELE_SORT) > 0) {
                        oneControl.setOpen(false);
                    }
                }  
            } 
            oneControl.setRealIndex(-1);
        }
        // Rows after the group's block that are still visible move up by the number of rows just
        // hidden; hidden rows keep -1.
        for (int i = rowIndex + 1 + groupSize; i < getTableControl(tableName).size(); i++) {
            TreeTableRowControl oneControl =
                (TreeTableRowControl) getTableControl(tableName).get(i);
            if(oneControl.getRealIndex() != -1)
                oneControl.setRealIndex(oneControl.getRealIndex() - currentAmountOfOpenItems);
        }
        log.debug("Actually there were " + currentAmountOfOpenItems + " opened items from total of " + groupSize + " elemets in the group");
        return currentAmountOfOpenItems;
    }

    /**
     * Gives consecutive real indexes, starting just after the group's own realIndex, to the
     * group's direct children only. Each nested group's descendants are stepped over, so they keep
     * whatever realIndex they had, normally -1 after closeGroup. Example: a group at rowIndex 2
     * with realIndex 2 and size 4 has a sub-group at row 3 (two children, rows 4 and 5) and a leaf
     * at row 6. Row 3 becomes 3, rows 4 and 5 are skipped, row 6 becomes 4, and later visible rows
     * continue from 5. The group should be visible itself: with realIndex -1, numbering starts at
     * 0.
     */
    public static void openGroup(String tableName, TreeTableRowControl groupControl) {
        groupControl.setOpen(true);
        int groupSize = (Integer) groupControl.getGroupParm(NO_ELE_SORT);
        int realIndex = groupControl.getRealIndex();
        int rowIndex = groupControl.getRowIndex();
        int currentRealIndex = realIndex + 1;
        int subGroupSize = 0;
        // The step adds the size recorded for the previous row, so after a nested group the loop
        // jumps past all of that group's descendants.
        for (int i = rowIndex + 1; i < rowIndex + 1 + groupSize; i += (1 + subGroupSize)) {
            subGroupSize = 0;
            TreeTableRowControl oneControl =
                (TreeTableRowControl) getTableControl(tableName).get(i);
            oneControl.setRealIndex(currentRealIndex++);
            if (oneControl.isGroup()) {
                subGroupSize = (Integer) oneControl.getGroupParm(NO_ELE_SORT);
            }
        }
        // Every visible row after the group is renumbered in vector order, continuing the count,
        // so the indexes stay gapless without knowing how many rows were added.
        for (int i = rowIndex + 1 + groupSize; i < getTableControl(tableName).size(); i++) {
            TreeTableRowControl oneControl =
                (TreeTableRowControl) getTableControl(tableName).get(i);
            if(oneControl.getRealIndex() != -1)
                oneControl.setRealIndex(currentRealIndex++);
        }
    }

    /**
     * Debug dump of a control vector to standard output, one row per control under a fixed header.
     * Group rows show group parameters 0 to 2 joined by commas, and leaf rows show "leaf". A
     * failure on one row prints a message and the dump continues; a failure outside the rows is
     * logged.
     */
    public static void printControls(Vector controls) {
        try {
            System.out.println("Row | Group? | Sub? | Open? | D | Real | G-ID | S-ID | T |    ID    |    Parms (name, ...)    ");
            System.out.println("----------------------------------------------------------------------------------------------");
            for (int i = 0; i < controls.size(); i++) {
                TreeTableRowControl one = (TreeTableRowControl) controls.get(i);
                try {
                    if (one.isGroup()) {
                        // Group parameter 0 must be non-null, otherwise toString throws and the
                        // row prints only the exception line.
                        String parm = one.getGroupParm(0).toString();
                        // Group parameters 1 and 2 are optional here: if either is missing or
                        // null, the text keeps only parameter 0.
                        try {
                            parm +=
                                    "," + one.getGroupParm(1).toString() + "," + one.getGroupParm(2).toString();
                        } catch (Exception e) {

                        }
                        // Cut to 27 characters so the text fits the 28-wide padded column.
                        if (parm.length() > 27)
                            parm = parm.substring(0, 27);
                        System.out.println(StorageUtil.addLeadingChar(one.getRowIndex(), 3, " ") +
                                           StorageUtil.addLeadingChar("" + one.isGrandGroup(), 9, " ") +
                                           StorageUtil.addLeadingChar("" + one.isGroup(), 7, " ") +
                                           StorageUtil.addLeadingChar("" + one.isOpen(), 8, " ") +
                                           StorageUtil.addLeadingChar(one.getGroupDepth(), 4, " ") +
                                           StorageUtil.addLeadingChar(one.getRealIndex(), 6, " ") +
                                           StorageUtil.addLeadingChar(one.getGroupID(), 7, " ") +
                                           StorageUtil.addLeadingChar(one.getSubGroupID(), 7, " ") +
                                           StorageUtil.addLeadingChar(one.getRowType(), 6, " ") +
                                           StorageUtil.addLeadingChar(one.getObjectID(), 10, " ") +
                                           StorageUtil.addLeadingChar(parm, 28, " "));
                    } else {
                        System.out.println(StorageUtil.addLeadingChar(one.getRowIndex(), 3, " ") +
                                           StorageUtil.addLeadingChar("" + one.isGrandGroup(), 9, " ") +
                                           StorageUtil.addLeadingChar("" + one.isGroup(), 7, " ") +
                                           StorageUtil.addLeadingChar("" + one.isOpen(), 8, " ") +
                                           StorageUtil.addLeadingChar(one.getGroupDepth(), 4, " ") +
                                           StorageUtil.addLeadingChar(one.getRealIndex(), 6, " ") +
                                           StorageUtil.addLeadingChar(one.getGroupID(), 7, " ") +
                                           StorageUtil.addLeadingChar(one.getSubGroupID(), 7, " ") +
                                           StorageUtil.addLeadingChar(one.getRowType(), 6, " ") +
                                           StorageUtil.addLeadingChar(one.getObjectID(), 10, " ") +
                                           StorageUtil.addLeadingChar("  leaf", 28, " "));
                    }
                } catch (Exception e1) {
                    System.out.println("Exception !!! " + e1.getMessage());
                }
            }
            System.out.println("----------------------------------------------------------------------------------------------");
        } catch (Exception e) {
            log.error("Couldn't print data " + e.getMessage());
        }
    }

    /**
     * Returns comma separated objectIDs of opened groups  
     * @param tableName
     * @return
     */
    public static String getOpenGroupsObjectsIDs(String tableName){
        // Each ID is followed by a comma, for example "12,7,". The trailing comma lets
        // updateControlAfterDataChange match whole IDs. Events and IP-interface tables, and names
        // with no control vector, give an empty string.
        String objectIDs = "";
        if(getTableControl(tableName) == null || isEventsTable(tableName) || isIPInterfaceTable(tableName))
            return objectIDs;
        for(int i=0; i<getTableControl(tableName).size(); i++){
            if(((TreeTableRowControl)getTableControl(tableName).get(i)).isOpen() ){
                objectIDs += ((TreeTableRowControl)getTableControl(tableName).get(i)).getObjectID() + ",";
            }
        }
        return objectIDs;
    }
    
    /**
     * Linear search that returns the first control whose object ID equals the argument, or null.
     * Each control's objectID must be non-null, because equals is called on it.
     */
    public static TableRowControl getControlBasedOnObjectID(String tableName, String objectID){
        log.debug("Look for objectID  " + objectID);
        for(int i=0; i<getTableControl(tableName).size(); i++){
            TableRowControl oneControl = (TableRowControl)getTableControl(tableName).get(i);
            if (oneControl.getObjectID().equals(objectID)){
                return oneControl;
            }
        }
        return null;
    }
    
    /**
     * Reloads the whole table through StorageFunctions.getTableData with the command strings and
     * the current group sort. Element 0 of the result becomes the control vector and element 1 the
     * data vector, and the owning frame is flagged to refresh. Only snapshots, hosts and users
     * tables are handled; other names do nothing.
     */
    public static void rebuildTableAfterControllerStateChange(String tableName){
        if (isSnapshotsTable(tableName)) {
            XIVState.getCurrentSystem().setSnapshotTable(StorageFunctions.getTableData(XIVState.getCurrentSystem(),
                                                                                       "SNAPSHOTS_GET ",
                                                                                       SnapshotsControlManager.getSnapshotsGroupViewSortDirection(),
                                                                                       "VOLUME_GET"));
            XIVState.getCurrentSystem().setSnapshotTableControl((Vector) XIVState.getCurrentSystem().getSnapshotTable().get(0));
            XIVState.getCurrentSystem().setSnapshotTableData((Vector) XIVState.getCurrentSystem().getSnapshotTable().get(1));
            XIVDesktop.getInstance().getVolumesFrame().setMustRefresh(true);
        }else if (isHostsTable(tableName)) {
            XIVState.getCurrentSystem().setHostTable(StorageFunctions.getTableData(XIVState.getCurrentSystem(),
                                                                                   "host_tree_list ",
                                                                                   HostsControlManager.getHostsGroupViewSortDirection(),
                                                                                   "HOST_GET"));
            XIVState.getCurrentSystem().setHostTableControl((Vector) XIVState.getCurrentSystem().getHostTable().get(0));
            XIVState.getCurrentSystem().setHostTableData((Vector) XIVState.getCurrentSystem().getHostTable().get(1));
            XIVDesktop.getInstance().getHostsFrame().setMustRefresh(true);
        }else if (isUsersTable(tableName)) {
            // The users command receives only slot 0 of the users sort array, wrapped in a
            // one-element array.
            int currentView =
                UsersControlManager.getUsersGroupViewSortDirection()[0];
            int[] userParms = { currentView };
            XIVState.getCurrentSystem().setUserTable(StorageFunctions.getTableData(XIVState.getCurrentSystem(),
                                                                                   "user_tree_list ",
                                                                                   userParms,
                                                                                   "USERS_GET"));
            XIVState.getCurrentSystem().setUserTableControl((Vector) XIVState.getCurrentSystem().getUserTable().get(0));
            XIVState.getCurrentSystem().setUserTableData((Vector) XIVState.getCurrentSystem().getUserTable().get(1));
            XIVDesktop.getInstance().getUsersFrame().setMustRefresh(true);
        }
    }
    
    /**
     * Routes to the owning frame's openGroup for the four tree tables. Events, IP-interface and
     * other names are ignored.
     */
    public static void openGroupForExpandAll(String tableName, TreeTableRowControl groupControl) {
        if (isSnapshotsTable(tableName)) {
            XIVDesktop.getInstance().getVolumesFrame().openGroup(groupControl);
        }else if (isHostsTable(tableName)) {
            XIVDesktop.getInstance().getHostsFrame().openGroup(groupControl);
        }else if (isUsersTable(tableName)) {
            XIVDesktop.getInstance().getUsersFrame().openGroup(groupControl);
        }else if (isMappingVolumesTable(tableName)) {
            XIVDesktop.getInstance().getMapLUNsFrame().openGroup(groupControl);
        }
    }
    
    /**
     * Routes to the owning frame's closeGroup for the same four tables; other names are ignored.
     */
    public static void closeGroupForCollapseAll(String tableName, TreeTableRowControl groupControl) {
        if (isSnapshotsTable(tableName)) {
            XIVDesktop.getInstance().getVolumesFrame().closeGroup(groupControl);
        }else if (isHostsTable(tableName)) {
            XIVDesktop.getInstance().getHostsFrame().closeGroup(groupControl);
        }else if (isUsersTable(tableName)) {
            XIVDesktop.getInstance().getUsersFrame().closeGroup(groupControl);
        }else if (isMappingVolumesTable(tableName)) {
            XIVDesktop.getInstance().getMapLUNsFrame().closeGroup(groupControl);
        }
    }
    
    /**
     * Replaces the control vector of the given table with the newly loaded one and
     * reopens the groups that were open before, so the open/closed state of the rows is kept.
     */
    public static void updateControlAfterDataChange(String tableName, SystemState system){
        // The open IDs must be read before the swap, because afterwards getTableControl returns
        // the new vector and the old open flags are gone.
        String objectIDs = getOpenGroupsObjectsIDs(tableName);
         
        if (isSnapshotsTable(tableName)) {
            system.setSnapshotTableControl((Vector) system.getSnapshotTable().get(0));
        }else if (isHostsTable(tableName)) {
            system.setHostTableControl((Vector) system.getHostTable().get(0));
        }else if (isUsersTable(tableName)) {
            XIVState.getCurrentSystem().setUserTableControl((Vector) system.getUserTable().get(0));
        }else if (isEventsTable(tableName)) {
            system.setEventTableControl((Vector) system.getEventTable().get(0));
        }else if (isIPInterfaceTable(tableName)) {
            system.setIPInterfaceTableControl((Vector) system.getIPInterfaceTable().get(0));
        }else if (isMappingVolumesTable(tableName)) {
            system.setMappingVolumesTableControl((Vector) system.getMappingVolumesTable().get(0));
        } 
        
        // If nothing was open, the new vector is kept exactly as loaded.
        if(objectIDs.length() == 0) 
            return;
        
        for(int i=0; i<getTableControl(tableName).size(); i++){
            TreeTableRowControl oneControl = ((TreeTableRowControl)getTableControl(tableName).get(i));
            if (oneControl.isGroup()){
                // Empty groups are never reopened, even if their ID was open before.
                if((Integer) oneControl.getGroupParm(NO_ELE_SORT) > 0){
                    String ID = oneControl.getObjectID();
                    // Matches the ID as a whole comma-delimited token: either at the start or
                    // surrounded by commas. Position 0 is left to startsWith, which is why indexOf
                    // must be greater than 0. With "12,7,", ID "7" matches through ",7,", while ID
                    // "2" does not match "12,".
                    if (objectIDs.startsWith(ID + ",") || objectIDs.indexOf("," +  ID + ",") > 0) {
                        //This object ID was previously open
                        if (!oneControl.isGrandGroup()){
                            TreeTableRowControl grandFatherControl =
                                TreeControlManager.getTreeTableFatherControlFromChild(tableName,
                                                                                      oneControl.getGroupID(),
                                                                                      oneControl.getSubGroupID());
                            if (grandFatherControl != null && !grandFatherControl.isOpen()){
                                openGroup(tableName, grandFatherControl);
                            }
                        }
                        openGroup(tableName, oneControl);
                    }
                }
            }
        }
    }
 
    /**
     * Forwards the flag to the snapshots, hosts or users frame; any other table is ignored.
     */
    public static void setTableHasUnemptyGrandGroups(String tableName, boolean val){
        if (isSnapshotsTable(tableName)) {
            XIVDesktop.getInstance().getVolumesFrame().setTableHasUnemptyGrandGroups(val);
        }else if (isHostsTable(tableName)) {
            XIVDesktop.getInstance().getHostsFrame().setTableHasUnemptyGrandGroups(val);
        }else if (isUsersTable(tableName)) {
            XIVDesktop.getInstance().getUsersFrame().setTableHasUnemptyGrandGroups(val);
        }
        return;
    }
    
    /**
     * Same routing as setTableHasUnemptyGrandGroups, for the non-empty-groups flag.
     */
    public static void setTableHasUnemptyGroups(String tableName, boolean val){
        if (isSnapshotsTable(tableName)) {
            XIVDesktop.getInstance().getVolumesFrame().setTableHasUnemptyGroups(val);
        }else if (isHostsTable(tableName)) {
            XIVDesktop.getInstance().getHostsFrame().setTableHasUnemptyGroups(val);
        }else if (isUsersTable(tableName)) {
            XIVDesktop.getInstance().getUsersFrame().setTableHasUnemptyGroups(val);
        }
        return;
    }
    
    /**
     * Routes an empty-area popup request to the owning frame, which receives the component and
     * click coordinates unchanged. Events, mapping-volumes and unknown tables are ignored.
     */
    public static void openPopupMenuOnEmptySpace(String tableName, Component component, int x, int y){
        if (isSnapshotsTable(tableName)) {
            XIVDesktop.getInstance().getVolumesFrame().openPopupMenuOnEmptySpace(component, x, y);
        }else if (isHostsTable(tableName)) {
            XIVDesktop.getInstance().getHostsFrame().openPopupMenuOnEmptySpace(component, x, y);
        }else if (isUsersTable(tableName)) {
            XIVDesktop.getInstance().getUsersFrame().openPopupMenuOnEmptySpace(component, x, y);
        }else if (isIPInterfaceTable(tableName)){
            XIVDesktop.getInstance().getIPInterfacesFrame().openPopupMenuOnEmptySpace(component, x, y);
        }
    }
    
    /**
     * The popup is anchored at the top-left of a chosen cell in the table's selected row. Column
     * numbers are the enum ordinal plus 1, and the hosts table uses column 3 directly. The events
     * frame gets no row argument, while the other frames get the row passed in.
     */
    public static void openPopupMenuOnSelectedRow(XIVTable table, int row, Component component){
        String tableName = table.getTableName();
        if (isSnapshotsTable(tableName)) {
            Rectangle rect = table.getCellRect(table.getSelectedRow(), Constants.SnapsTablesColumns.NAME.ordinal()+1, true);
            XIVDesktop.getInstance().getVolumesFrame().openPopupMenuOnSelectedRow(row, component, (int)rect.getX(), (int)rect.getY());
        }else if (isHostsTable(tableName)) {
            Rectangle rect = table.getCellRect(table.getSelectedRow(), 3, true);
            XIVDesktop.getInstance().getHostsFrame().openPopupMenuOnSelectedRow(row, component, (int)rect.getX(), (int)rect.getY());
        }else if (isUsersTable(tableName)) {
            Rectangle rect = table.getCellRect(table.getSelectedRow(), Constants.UsersTablesColumns.NAME.ordinal()+1, true);
            XIVDesktop.getInstance().getUsersFrame().openPopupMenuOnSelectedRow(row, component, (int)rect.getX(), (int)rect.getY());
        }else if (isEventsTable(tableName)) {
            Rectangle rect = table.getCellRect(table.getSelectedRow(), Constants.EventsTableColumns.CODE.ordinal()+1, true);
            XIVDesktop.getInstance().getEventsFrame().openPopupMenuOnSelectedRow(component, (int)rect.getX(), (int)rect.getY());
        }else if (isIPInterfaceTable(tableName)) {
            table.getCellRect(table.getSelectedRow(), IPInterfaceTable.IPInterfaceTableColumns.NAME.ordinal() + 1, true);
        }
    }
 
    /**
     * Delegates to the shared XIVTreeTableSorter instance, passing the arguments unchanged.
     */
    public static Vector sortElementsByGroups(Vector<TreeTableRowControl> controlsBeforeSort,
                                              Vector<Vector<Object>> dataBeforeSort,
                                              ArrayList<XIVTableSorter.Directive> sortingColumns, int noOfFathers,
                                              int dataToControlPointer) {
        return XIVTreeTableSorter.getInstance().sortByGroups(controlsBeforeSort, dataBeforeSort, sortingColumns, noOfFathers, 
                                                             dataToControlPointer);
    }
    
    /**
     * This function forces component to scroll to the needed rows if necessary 
     * Sorting of the table should be completed before calling this function of those kind.
     * @param table
     * @param model
     * @param viewport
     */
    public static void scrollTableToSelectedRows(XIVTable table, final XIVTableModel model, final XIVViewport viewport) {
        
    	// Unforced scroll, so it happens only after the group sort has changed.
    	scrollTableToSelectedRows (table, model, viewport, false);
    }
    
    /**
     * An empty model returns at once. Otherwise, unless forced, the call scrolls only when the
     * table's group sort differs from its recorded old sort. The old sort is then synced to the
     * current sort before the selection is checked, so one sort change allows one unforced scroll,
     * even when nothing is selected.
     */
    public static void scrollTableToSelectedRows(XIVTable table, final XIVTableModel model, final XIVViewport viewport, boolean isForced) {

        //Don't force for those with no table elements
        if(model.getRowCount() == 0){
            return;
        }
        
    	if (!isForced && !isAllowedForScrolling(table.getTableName())){
            return;
    	}
    	    	
    	updateOldSortStatus(table.getTableName());
    	
        int[] selectedRows = table.getSelectedRows();
        if (selectedRows.length == 0){
            return;
        }

        //The following vars have the set of rows as they are displayed NOT starting from zero.
        final int firstSelectedRow = selectedRows[0] + 1;
        final int lastSelectedRow  = selectedRows[selectedRows.length - 1] + 1;
        final int totalRows        = model.getRowCount();

        
        final Rectangle visibleRect         = table.getVisibleRect();
        
    	// The row pitch includes the margin, so pixel offsets divide into whole rows.
    	final int rowHeight 				= table.getRowHeight() + table.getRowMargin();
        // Rounded, not truncated: a 205-pixel view with 20-pixel rows counts as 10 rows.
        final int visibleRowsInTable        = Math.round ((float) visibleRect.height / rowHeight);
    	
        if (visibleRowsInTable <= 0){
    		// there is an error. Get out from here
    		return;
        }

        // Used as an offset from a first row to the last row on one screen: with 10 visible rows
        // it is 9.
        final int visibleIndexesInTable = visibleRowsInTable - 1;
        
        // Derived from the pixel offset: with y 400, a height of 200 and rows of 20, the visible
        // rows are 20 to 30.
        int firstVisibleRow                 = visibleRect.y / rowHeight;
        int lastVisibleRow                  = (visibleRect.y + visibleRect.height)/ rowHeight;

        //Handle only those which are not currently visible
        boolean needToScroll = ((firstSelectedRow < firstVisibleRow) || (firstSelectedRow > lastVisibleRow));
        if (!needToScroll)
            return;
            
        int lastRowToBecomeVisible;
 
        // Inclusive count of rows from the first to the last selected row.
        int firstAndLastSelectedDifference = lastSelectedRow - firstSelectedRow + 1;
        
        /* 
         * We'll start the checking from the top of the tree.
         */
        //First option is that there are exactly the same objects selected as could be fully visible in the table.
        //Then we shall make visible these rows
        if (firstAndLastSelectedDifference == visibleRowsInTable){
            // Example with 10 visible rows: a selection of rows 51 to 60 has a span of 10, so the
            // target row is 51 + 9 - 1 = 59.
            lastRowToBecomeVisible = firstSelectedRow + visibleIndexesInTable - 1;
        //Then we need to check if the first row of the selection is one from the first visible rows in the table
        //In this case we should scroll to make sure row zero is visible
        }else if (firstSelectedRow <= visibleIndexesInTable){
            // A selection starting within the first screen scrolls back to the top: with 10
            // visible rows the target is row 8.
            lastRowToBecomeVisible = 0 + visibleIndexesInTable - 1; //First row when zero based, then go visibleIndexesInTable - 1 rows down
        //Then we check whether we won't get far too much from the bottom
        }else if (firstSelectedRow >= totalRows - visibleIndexesInTable){
            // Example: with 100 rows and 9 visible indexes, any first selected row from 91 puts
            // the last table row, 99, at the bottom.
            lastRowToBecomeVisible = totalRows - 1;
        }else{
        //Finally we have to find some appropriate smarter place to display.
        //The logic is as follows - if the selected row & its grand parent can be displayed, display them
        //If not, then display the selected & closest parent. If not then display only selected
    	    
        	int parentRow = getParentRow (table.getTableName(), firstSelectedRow, visibleRowsInTable);
        	// getParentRow returns its input when no parent is found, so the equality tests below
        	// detect which levels exist.
        	int firstLevelParent = parentRow;
        	int grandParentRow = getParentRow (table.getTableName(), parentRow, visibleRowsInTable);
        
        	/* No parent row was found above the selected row
        	 * 
        	 */
        	if (grandParentRow == firstSelectedRow){
        		lastRowToBecomeVisible = firstSelectedRow - 1 + visibleIndexesInTable - 1;
        	/* Then display the grand parent + the selected
        	 * 
        	 */
        	}else if (firstSelectedRow - grandParentRow + 1 <= visibleRowsInTable) {
				// Example: with 10 visible rows, first selected row 50 and grand parent 43, the
				// span is 8 rows, so the target is 43 + 9 = 52.
				lastRowToBecomeVisible = grandParentRow + visibleIndexesInTable;
				
			/*
			 * Then display the parent + the selected
			 * 
			 */
			}else if (firstSelectedRow - firstLevelParent + 1 <= visibleRowsInTable) {
				// Used when the grand parent is too far above but the closest parent still fits on
				// the same screen as the selection.
				lastRowToBecomeVisible = firstLevelParent + visibleIndexesInTable;
				
			/* Then display only the selected
			 * 
			 */
			}else {
				// Neither ancestor fits on one screen with the selection, so the target falls back
				// to the same offset as when no parent exists.
				lastRowToBecomeVisible = firstSelectedRow - 1 + visibleIndexesInTable - 1;
			}
        	
        }

    	//Scroll to the top. We'll choose the fisrt values for top/left of the visible area, 
        //and then we'll force it to display the last rows that we want to see.
		viewport.setViewPosition (new Point (0,0));

        // A zero-width rectangle one row tall, at the target row's pixel offset.
        final Rectangle rectToShow = new Rectangle(0, lastRowToBecomeVisible * rowHeight, 0, rowHeight);

        //Scroll with a rectangle into that area
        table.scrollRectToVisible (rectToShow);

        return;
    }
    
    /**
     * Maps the view row to a control pointer through the frame, then scans back at most
     * visibleRowsInTable + 1 controls. A leaf looks for the nearest group, and a group looks for
     * the nearest grand group; the first match's realIndex is returned. Grand groups, and rows
     * with no match in range, return currentRow unchanged.
     */
    private static int getParentRow (String tableName, int currentRow, int visibleRowsInTable){
    	
    	Vector controls = getTableControl(tableName);
		int onePointer = getPointerToControl (tableName, currentRow);
		TreeTableRowControl oneControl = (TreeTableRowControl) controls.get (onePointer);
		if (!oneControl.isGrandGroup()) {
			// The scan starts at the row itself, which can never match, because a leaf is not a
			// group and a non-grand group is not a grand group.
			for (int i = onePointer; i >= 0 && (onePointer - i) <= visibleRowsInTable; i--) {
				TreeTableRowControl currControl = (TreeTableRowControl) controls.get (i);
				/* If I'm a Leaf-Item then only look for the closest group row
				 * If I'm a Group then only look for the closest grand group row
				 */
				if ((!oneControl.isGroup() && currControl.isGroup()) || 
					(oneControl.isGroup () && currControl.isGrandGroup())){
					return currControl.getRealIndex();
				}    			
			}
		}
    	return currentRow;
    }
    
    /**
     * Compares only slots 1 and 2 of the current and old group-sort arrays; slot 0 is ignored.
     * Tables without sort arrays here return false, so they scroll only when forced.
     */
    private static boolean isAllowedForScrolling (String tableName){
    	int[] currSort;
    	int[] oldSort;
    	if (isSnapshotsTable(tableName)) {
    		currSort = SnapshotsControlManager.getSnapshotsGroupViewSortDirection();
    		oldSort = SnapshotsControlManager.getSnapshotsOldGroupViewSortDirection();
    	}else if (isHostsTable(tableName)) {
    		currSort = HostsControlManager.getHostsGroupViewSortDirection();
    		oldSort = HostsControlManager.getHostsOldGroupViewSortDirection();
    	}else if (isUsersTable(tableName)) {
    		currSort = UsersControlManager.getUsersGroupViewSortDirection();
    		oldSort = UsersControlManager.getUsersOldGroupViewSortDirection();
    	}else if (isMappingVolumesTable(tableName)) {
    		currSort = XIVDesktop.getInstance().getMapLUNsFrame().getMappingVolsGroupViewSortDirection();
    		oldSort = XIVDesktop.getInstance().getMapLUNsFrame().getMappingVolsOldGroupViewSortDirection();
    	}else{
    		return false;
    	}
    	// For the users table, a change to slot 0 alone, the view value passed by
    	// rebuildTableAfterControllerStateChange, does not allow a scroll.
    	return (currSort[1] != oldSort[1] || currSort[2] != oldSort[2]);
    }
    
    private static void updateOldSortStatus(String tableName) {
    	// Copies each table's current group sort into its old sort, so isAllowedForScrolling
    	// returns false until the sort changes again.
    	if (isSnapshotsTable(tableName)) {
    		SnapshotsControlManager.updateOldGroupSortToCurrentGroupSort();
    	}else if (isHostsTable(tableName)) {
    		HostsControlManager.updateOldGroupSortToCurrentGroupSort();
    	}else if (isUsersTable(tableName)) {
    		UsersControlManager.updateOldGroupSortToCurrentGroupSort();
    	}else if (isMappingVolumesTable(tableName)) {
    		XIVDesktop.getInstance().getMapLUNsFrame().updateOldGroupSortToCurrentGroupSort();
    	}

    }

    /**
     * Writes -10 into slot 1 of the old-sort array that the manager or frame getter returns, the
     * slot that isAllowedForScrolling compares. If that array is the stored one and the current
     * slot 1 is not -10, the next unforced scrollTableToSelectedRows call will scroll.
     */
    public static void forceTableToScrollToSelectedRows (String tableName) {
    	
    	final int forceScroll = -10;
    	
    	if (isSnapshotsTable(tableName)) {
    		SnapshotsControlManager.getSnapshotsOldGroupViewSortDirection()[1] = forceScroll;
    	}else if (isHostsTable(tableName)) {
    		HostsControlManager.getHostsOldGroupViewSortDirection()[1] = forceScroll;
    	}else if (isUsersTable(tableName)) {
    		UsersControlManager.getUsersOldGroupViewSortDirection()[1] = forceScroll;
    	}else if (isMappingVolumesTable(tableName)) {
    		XIVDesktop.getInstance().getMapLUNsFrame().getMappingVolsOldGroupViewSortDirection()[1] = forceScroll;
    	}
    	
    }

}
