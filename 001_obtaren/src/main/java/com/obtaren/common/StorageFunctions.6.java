package com.obtaren.common;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVProperties;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogParm;
import com.obtaren.common.XIVComponents.Table.TableRowControl;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.forms.MappingLUNsXFrame;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class StorageFunctions {
    
    private static final Logger log = Logger.getLogger(StorageFunctions.class);


    /**
     * @deprecated
     * */
    public static int[] sortTableByColumn(Vector table, int column) {
        // first create an array of pointers, point at the index of table [0...N]

        int[] sortedIndices = new int[table.size()];
        for (int i = 0; i < sortedIndices.length; i++) {
            sortedIndices[i] = i;
        }
        // now lets iterate through the table and point to the row number and sort
        // this will simulate a sort of the 2D table
        for (int i = 0; i < table.size() - 1; i++) {
            for (int j = i + 1; j < table.size(); j++) {

                Object obj1 = ((Vector)table.get(sortedIndices[i])).get(column);
                Object obj2 = ((Vector)table.get(sortedIndices[j])).get(column);

                // Column values must be Comparable with each other; a null value throws.
                int comparison = ((Comparable) obj1).compareTo((Comparable) obj2);
                if (comparison > 0) {
                    int temp = sortedIndices[i];
                    sortedIndices[i] = sortedIndices[j];
                    sortedIndices[j] = temp;
                }
            }
        }    

        return sortedIndices;
    }    


    /**
     * This method finds the column position in the sorted table according to column and the type of object passed as a parameter.
     * @param objectTable - vector (of vectors) that is a sorted table of objects
     * @param objectType - the string that identifies the type of objects compared
     * @param column - the column number in the object table
     * @param newObj - the new object that will be matched with the objectTable and will go into the returned column position (of the sorted table)
     * @return column position into which newObj can go in order to keep the sorted (given) objectTable
     * @todo change this method to use an Object instead of a vector (of vectors)!
     * */
    public static int findColumnPositionInSortedTable(Vector objectTable, String objectType, int column, Object newObj) {
        // first compare new pool and default pool
        // so we won't have to compare the name in each iteration of the pools table
        int startToSearchFrom;
        // Strings are compared ignoring case; any other type must be Comparable with the column
        // values.
        boolean isStringsCompare = newObj.getClass() == String.class;
        // A new pool named like the default map always goes to position 0, whatever the table
        // holds.
        if (objectType.equals(Constants.TREE_2_POOLS_2) && newObj.toString().equalsIgnoreCase(XIVState.getCurrentSystem().DEFAULT_MAP_NAME)) {
            return 0;
        }
        else {
            // On systems without support10_0, row 0 of the pools table holds the default map, so
            // the search starts at 1 and that row keeps its first place.
            if (!XIVState.getCurrentSystem().support10_0 && objectType.equals(Constants.TREE_2_POOLS_2))
                startToSearchFrom = 1; // since default LUNs map is the first map
            else
                startToSearchFrom = 0;
            // Returns the first row whose column value is strictly greater than newObj, so a new
            // object equal to existing ones goes after them; e.g. for names [a, c, d] and "b" the
            // result is 1.
            for (int i=startToSearchFrom;i<objectTable.size();i++) {
                Object oneObj = ((Vector)(objectTable.get(i))).get(column);
                if (isStringsCompare) {
                    if (((String)oneObj).compareToIgnoreCase((String)newObj) > 0) {
                        return i;
                    }
                } else {
                    if (((Comparable)oneObj).compareTo(newObj) > 0) {
                        return i;
                    }
                }
            }
        }
        // newObj is not smaller than any row, so it goes at the end; an empty table gives 0.
        return objectTable.size();
    }

    // @TODO use generics
    public static Collection quickSortByColumn(Collection table2D, int column) {
        return quickSortByColumn(table2D, column, false);
    }

    // @TODO use generics
    public static Collection quickSortByColumn(Collection table2D, int column, boolean ignoreFirstRowWhenSorting) {
        // The first row is taken out so it is never moved, then put back at index 0 after sorting;
        // the cast assumes the collection is a Vector.
        if (ignoreFirstRowWhenSorting && table2D.size() > 0) {
            Object firstRow = ((Vector)table2D).get(0);
            ((Vector)table2D).remove(0);
            // Sorts the remaining rows in place over 0..size-1 of the shortened table.
            Vector<Object> sortedRows = (Vector)quickSortByColumn(table2D, column, 0, table2D.size()-1);
            sortedRows.insertElementAt(firstRow, 0);
            return sortedRows;
        } else {
            return quickSortByColumn(table2D, column, 0, table2D.size()-1);
        }

    }

    // @TODO use generics
    public static Collection quickSortByColumn(Collection table2D, int column, int left, int right) {
        int low = left;
        int high = right;
        // Ranges of zero or one row are already sorted; this also covers an empty table, where
        // right is -1.
        if (low >= high) {return table2D;}        
        
        // Pivot value is read once here; later swaps may move the middle row, but comparisons keep
        // using this captured value.
        int middle = (low + high) / 2;
        Object middleObj = ((Vector)((Vector)table2D).get(middle)).get(column);
        
        while (low < high) {
            
            // Advances low past rows below the pivot, and also past rows equal to it while still
            // left of middle, so the pivot row itself stays in place; compares case-insensitively
            // and assumes every value in the column is a String.
            while (low < high && ((String) ((Vector)((Vector)table2D).get(low)).get(column)).compareToIgnoreCase((String) middleObj) < 0 
                    || low < middle && ((String) ((Vector)((Vector)table2D).get(low)).get(column)).compareToIgnoreCase((String) middleObj) == 0)
            {
                low++;
            }

            // Mirror of the left scan: moves high down past rows above the pivot, and past rows
            // equal to it while still right of middle.
            while (low < high && ((String) ((Vector)((Vector)table2D).get(high)).get(column)).compareToIgnoreCase((String) middleObj) > 0
                    || middle < high && ((String) ((Vector)((Vector)table2D).get(high)).get(column)).compareToIgnoreCase((String) middleObj) == 0)
            {
                high--;
            }

            if (low < high) {
                Collections.swap((Vector)table2D, low, high);
            }
        }

        // The left half includes index low itself, so the two recursive ranges overlap by one row.
        quickSortByColumn(table2D, column, left, low);
        // When low never moved off left, the right half starts at low+1 so each call shrinks the
        // range; without this a range like [left, right] would recurse on itself forever.
        quickSortByColumn(table2D, column, (low == left ? low+1 : low), right);
        
        return table2D;
    }

    /**
     * @deprecated
     * */
    public static int openSelectMapDialog(String hostMap, String msg) {

        XIVDialogParm parm = new XIVDialogParm();
        String[] maps = getLUNsMaps();
        parm.setList(maps);
        parm.setSelectedComboIndex(getSelectedIndex(maps, hostMap));

        // todo change this to 2 separate forms!!?
        XIVDialog mapDialog = new XIVDialog("Select LUN Map", msg, 2, 6, parm);

        mapDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

        // The modal flag is set only while the dialog is shown; setVisible blocks until it closes.
        XIVPortal.setModalDialogIsOpened(true);
        mapDialog.setVisible(true);
        XIVPortal.setModalDialogIsOpened(false);

        // -2 means the dialog was closed without a choice; callers tell this apart from -1.
        int mapIndex = -2;
        if (parm.getReturnString() != null) {
            mapIndex = getIndexFromLUNsMap(parm.getReturnString());
        }

        return mapIndex;
    }
    
    /**
     * @deprecated
     * */
    public static String openSelectVolumeDialog(int[] ignoreList ,String title, String msg, String errorMsg) {

        XIVDialogParm parm = new XIVDialogParm();
        String[] validVolumes = getDevices(ignoreList);
        // An empty first entry from getDevices marks that no volume can be chosen; the error
        // message key is shown and null is returned.
        if (validVolumes[0].length() == 0) {
            MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty(errorMsg),"Copy Volume");
            return null;
        }
        parm.setList(validVolumes);

        // todo change this to 2 separate forms!!?
        XIVDialog selectVolumeDialog = new XIVDialog(title, msg, 2, 5, parm);

        selectVolumeDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

        XIVPortal.setModalDialogIsOpened(true);
        selectVolumeDialog.setVisible(true);
        XIVPortal.setModalDialogIsOpened(false);

        return parm.getReturnString();
    }
    
    public static int openSelectPriorityDialog(int priority,String msg) {

        XIVDialogParm parm = new XIVDialogParm();
        parm.setList(getPriorities());
        parm.setSelectedComboIndex(priority);

        // todo change this to 2 separate forms!!?
        XIVDialog pDialog = new XIVDialog("Select Deletion Priority", msg, 2, 5, parm);

        pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());

        XIVPortal.setModalDialogIsOpened(true);
        pDialog.setVisible(true);
        XIVPortal.setModalDialogIsOpened(false);

        int pIndex = -1;
        if (parm.getReturnString() != null) {
            // The combo index is 0-based and the priority is 1-based, so the first entry gives 1;
            // -1 means cancelled.
            pIndex=1+parm.getReturnInt(); 
        }

        return pIndex;
    }

    /**
     * @param parent
     * @param darkBG
     * @return if command succeeded then return new map else return null
     * @deprecated
     */
    public static String createNewMap(JComponent parent, boolean darkBG) {

        // Adding one more map must not go over the system maximum; e.g. with 10 maps and a maximum
        // of 10, creation is refused.
        if ((XIVState.getCurrentSystem().getLUNMaps().getSize() + 1) > XIVState.getCurrentSystemDefs().getMaxMaps().intValue()) {

            MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("LUNS_MAPS_TOO_MANY", ""+XIVState.getCurrentSystemDefs().getMaxMaps()), "Create LUN Map", false);
            return null;
        }

        String newName = StorageFunctions.createObject(XIVState.getCurrentSystem().getLUNMaps().getS_objectTable(), Constants.LunsMapsTableColumns.NAME.ordinal(), "", "LUN Map",darkBG);  

        if (newName == null)
            return null;

        log.debug("Going to create map name " + newName);

        // need spaces with quotes for textFields in dialogs
        String command = "map_create map=" + StorageUtil.addQuoteToName(newName);
        // On failure the name is cleared, so null means either cancel or command failure.
        if (!StorageFunctions.runSetCommand(parent, "map_create ", command, "OPERATION_FAILED", "Failed", true)) {
            newName = null;
        }

        return newName;
    }

    public static void addNewMapToCombo(JComboBox comboField, JComponent parent) {

        String newMap = createNewMap(parent, false);

        if (newMap == null) {
            // On cancel or failure the combo falls back to index 1, so it must hold at least two
            // items.
            comboField.setSelectedIndex(1);
        }
        else {
            // add new map to dropdown
            comboField.addItem(newMap);
            // The new map was appended last, so it becomes the selection.
            comboField.setSelectedIndex(comboField.getItemCount() - 1);
        }
    }

    public static void goToMapping(XIVLogicalObject hostORcluster) {        
        MappingLUNsXFrame.setHostOrCluster(hostORcluster);
        XIVPortal.switchToFrame(23, new MappingLUNsXFrame.FrameParameter(hostORcluster));
    }

    public static void goToMapping(XIVLogicalObject hostORcluster, List<Volume> volumes) {
        goToMapping(hostORcluster);
        XIVDesktop.getInstance().getXMappingLUNsFrame().updateVolumesSelection(volumes);
    }
    
    /**
     * @param selectedIndex
     * @param parent
     * @deprecated this method is not supposed to do the work. use: method for getting hostmap + performed update + method for linking it
     */
    public static void goToMappingAndAddMapIfNeeded(int selectedIndex, JComponent parent) {
        // Reads fixed host table columns: 19 the map index, 18 the map name, 0 the host name.
        int hostMapIndex = (Integer)((Vector)(XIVState.getCurrentSystem().getHosts().getS_objectTable().get(selectedIndex))).get(19);
        String hostMap = (String)((Vector)(XIVState.getCurrentSystem().getHosts().getS_objectTable().get(selectedIndex))).get(18);
        String hostName = (String)((Vector)(XIVState.getCurrentSystem().getHosts().getS_objectTable().get(selectedIndex))).get(0);
        goToMappingAndAddMapIfNeeded(hostMapIndex, hostName, hostMap, parent);
    }
    
    /**
     * @deprecated this method is not supposed to do the work. use: method for getting hostmap + performed update + method for linking it
     */
    public static void goToMappingAndAddMapIfNeeded(int hostMapIndex, String hostName, String hostMap, JComponent parent) {

        if (Util.isEmpty(hostMap)) {
            // if this host is not mapped display msg
            if (XIVState.getCurrentSystem().getMode() == 1) {
                MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("HOST_NO_MAP", hostName),"Host LUNs");
            }
            else {
                // user can select a map from a list only and not a Lun name!
                int mapIndex = -1;
                // Repeats while the user confirms with no valid choice (-1). A successful link
                // sets -2 to leave; cancel (-2) also leaves. A failed link keeps the chosen index,
                // which is at least 0, so the loop ends too.
                while (mapIndex == -1) {

                    mapIndex = openSelectMapDialog("", XIVProperties.getInstance().getMessageProperty("HOST_NO_MAP", hostName));

                    log.debug("mapIndex = " + mapIndex);
                    if (mapIndex >= 0) {

                        String fullCommand = getMapLinkHostCommand(mapIndex, hostName);

                        if (runSetCommand(parent, "map_link_host ", fullCommand, "OPERATION_FAILED", "Failed", true)) {
                            mapIndex = -2;
                        }

                    }
                    else {
                        if (mapIndex == -1) {
                            MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("HOST_SELECT_MAP"),"Select LUN Map");
                        }
                    }
                }
            }
        }
    }

    /**
     * @param treeTableControl
     * @param selectedRow
     * @return Get the actual row from the treeTableControl
     */
    public static TableRowControl getTreeTableControlRealRow(Vector treeTableControl, int selectedRow) {        
        if (treeTableControl == null || treeTableControl.size() == 0)
            return null;
        // selectedRow is used straight as a position in the list; this returns null only for a
        // null or empty list.
        return (TableRowControl) treeTableControl.get(selectedRow);
    }

    /**
     * @param tableControl
     * @param selectedRow
     * @return
     * @todo: we should get the row control from the table_control (left table) instead of iterating over it!
     * */
    public static TableRowControl searchRowControl(Vector tableControl, int selectedRow) {

        if (tableControl == null)
            return null;

        for (int i = 0; i < tableControl.size(); i++) {

            TableRowControl oneControl = (TableRowControl) tableControl.get(i);
            // Matches on the row's real index, not its position in the list, since rows may be
            // ordered differently from the table.
            if (oneControl.getRealIndex() == selectedRow) {
                return oneControl;
            }
        }

        return null;
    }

    /**
     * @param treeTableControl
     * @param numberOfGroups
     * @return Reads the object's given table in treeTableControl format and returns the father's indexes in the table.
     * */
    public static int[] getGroupElementsIndex(Vector treeTableControl, int numberOfGroups) {

        boolean noGrandFathers = true;
        int fatherIndex = 0;
        // The array must hold numberOfGroups entries; more group rows than that overflow it, and
        // unused slots stay 0.
        int[] fathersList = new int[numberOfGroups];

        // first let's try to get the father/subfathers as grandGroups
        for (int i = 0; i < treeTableControl.size(); i++) {            
            if (((TreeTableRowControl) treeTableControl.get(i)).isGrandGroup()) {
                fathersList[fatherIndex++] = i;
                noGrandFathers = false;
            }
        }
        // else, we'll try to get just the fathers regardless of if they have subFathers
        if (noGrandFathers) {
            fatherIndex = 0;
            for (int i = 0; i < treeTableControl.size(); i++) {
                if (((TreeTableRowControl) treeTableControl.get(i)).isGroup())
                    fathersList[fatherIndex++] = i;
            }
        }

        return fathersList;
    }

    private static String getObjectRenameCommand(String command, String objName, String newName, String name){
        // Produces e.g. "vol_rename new_name=<new> vol=<old> " with a trailing space; names go
        // through addQuoteToName so names with spaces stay one argument.
        return command + "new_name="+ StorageUtil.addQuoteToName(newName) + " " + objName + StorageUtil.addQuoteToName(name) + " ";
    }

    private static String getUserGroupUpdateCommand(String command, String objName, String name, String role, boolean accessAll) {
        return command + objName + StorageUtil.addQuoteToName(name) + " " +
                "ldap_role" + "=" + StorageUtil.addQuoteToName(role) + " " +
                "access_all=" + (accessAll ? "yes" : "no");
    }
    
    public static String getVolumeRenameCommand(String newName, String name){
        return getObjectRenameCommand("vol_rename ", "vol=", newName, name);
    }

    public static String getHostRenameCommand(String newName, String name){
        return getObjectRenameCommand("host_rename ", "host=", newName, name);
    }

    public static String getClusterRenameCommand(String newName, String name) {
        return getObjectRenameCommand("cluster_rename ", "cluster=", newName, name);
    }

    public static String getIPInterfaceRenameCommand(String newName, String name) {
        return getObjectRenameCommand("ipinterface_rename ", "ipinterface=", newName, name);
    }

    public static String getMapRenameCommand(String newName, String name){
        return getObjectRenameCommand("map_rename ", "map=", newName, name);
    }

    public static String getUserRenameCommand(String newName, String name){
        return getObjectRenameCommand("user_rename ", "user=", newName, name);
    }

    public static String getUserGroupRenameCommand(String newName, String name){
        return getObjectRenameCommand("user_group_rename ", "user_group=", newName, name);
    }

    public static String getUserGroupUpdateCommand(String name, String role, boolean accessAll){
        return getUserGroupUpdateCommand("user_group_update ", "user_group=", name, role, accessAll);
    }

    public static String getSMTPGatewayRenameCommand(String newName, String name){
        return getObjectRenameCommand("smtpgw_rename ", "smtpgw=", newName, name);
    }

    public static String getSMSGatewayRenameCommand(String newName, String name){
        return getObjectRenameCommand("smsgw_rename ", "smsgw=", newName, name);
    }

    public static String getDestinationRenameCommand(String newName, String name){
        return getObjectRenameCommand("dest_rename ", "dest=", newName, name);
    }

    public static String getDestinationGroupRenameCommand(String newName, String name) {
        return getObjectRenameCommand("destgroup_rename ", "destgroup=", newName, name);
    }

    public static String getRuleRenameCommand(String newName, String name){
        return getObjectRenameCommand("rule_rename ", "rule=", newName, name);
    }

    public static String getTargetRenameCommand(String newName, String name){
        return getObjectRenameCommand("target_rename ", "target=", newName, name);
    }

    public static String getCGRenameCommand(String newName, String name){
        return getObjectRenameCommand("cg_rename ", "cg=", newName, name);
    }

    public static String getPoolRenameCommand(String newName, String name){
        return getObjectRenameCommand("pool_rename ", "pool=", newName, name);
    }

    public static String getCloneSetRenameCommand(String newName, String name){
        // Both the command and the parameter name are picked from two-entry tables by support10_0:
        // index 1 when supported, else 0.
        return getObjectRenameCommand(Constants.CG_CLONE_SET_RENAME[XIVState.getCurrentSystem().support10_0?1:0], Constants.CLONE_SET_NAME[XIVState.getCurrentSystem().support10_0?1:0], newName, name);
    }

    public static String getMapLinkHostCommand(int mapIndex, String hostName){
        String mapName = getNameFromIndex(XIVState.getCurrentSystem().getLUNMaps().getS_objectTable(), Constants.LunsMapsTableColumns.INDEX.ordinal(), mapIndex, Constants.LunsMapsTableColumns.NAME.ordinal());
        return "map_link_host map=" + StorageUtil.addQuoteToName(mapName) + " host=" + StorageUtil.addQuoteToName(hostName);
    }

    public static String getMapUnlinkCommand(String hostName){
        return "map_unlink_host host=" + StorageUtil.addQuoteToName(hostName);
    }

    public static String getMoveToPoolCommand(String poolName, String volumeName){
        return "vol_move pool=" + StorageUtil.addQuoteToName(poolName) + " vol=" + StorageUtil.addQuoteToName(volumeName);
    }

    public static String getAddToCGCommand(String cgName, String volumeName){
        return "cg_add_vol cg=" + StorageUtil.addQuoteToName(cgName) + " vol=" + StorageUtil.addQuoteToName(volumeName);
    }

    public static String getAddToClusterCommand(String clusterName, String hostName){
        // The host joins the cluster with map=cluster.
        return "cluster_add_host cluster=" + StorageUtil.addQuoteToName(clusterName) + " host=" + StorageUtil.addQuoteToName(hostName) + " map="+"cluster";
    }

    public static String getRemoveFromCGCommand(String volumeName){
        return "cg_remove_vol vol=" + StorageUtil.addQuoteToName(volumeName);
    }

    public static String getRemoveFromClusterCommand(String hostName, String clusterName){
        return "cluster_remove_host host=" + StorageUtil.addQuoteToName(hostName) + " cluster="+ StorageUtil.addQuoteToName(clusterName);
    }

    public static String getAddToUGCommand(String userName, String ugName){
        return "user_group_add_user user=" + StorageUtil.addQuoteToName(userName) + " user_group=" + StorageUtil.addQuoteToName(ugName);
    }

    public static String getRemoveFromUGCommand(String userName, String ugName){
        return "user_group_remove_user user=" + StorageUtil.addQuoteToName(userName) + " user_group=" + StorageUtil.addQuoteToName(ugName);
    }

    public static boolean runVolumeSetCommand(Component refComponent, String command, String parameter) {
        return runVolumeSetCommand(refComponent, command, parameter, true);
    }

    public static ScriptCommandResultObject runCreateSetCommand(Component refComponent, String command, String parameter) {
        return runCreateSetCommand(refComponent, command, parameter, "OPERATION_FAILED", "Failed", true);
    }

    public static ScriptCommandResultObject runCreateSetCommand(Component refComponent, String command, String parameter, String msg, String title, boolean darken) {
        return runCreateSetCommand(refComponent, command, parameter, msg, title, darken, true);
    }

    public static ScriptCommandResultObject runCreateSetCommand(Component refComponent, String command, String parameter, String msg, String title, boolean darken, boolean updateAfter) {
        return runSetCommandWithFullResult(XIVState.getCurrentSystem(), refComponent, command, parameter, msg, title, true, darken, updateAfter, true);
    }

    public static ScriptCommandResultObject runCreateSetCommand(SystemState system, Component refComponent, String command, String parameter, String msg, String title, boolean darken, boolean updateAfter) {
        return runSetCommandWithFullResult(system, refComponent, command, parameter, msg, title, true, darken, updateAfter, true);
    }

    public static boolean runVolumeSetCommand(Component refComponent, String command, String parameter, boolean updateAfter) {
        return runSetCommand(XIVState.getCurrentSystem(), refComponent, command, parameter, true, updateAfter);
    }

    public static boolean runSetCommand(SystemState system, Component refComponent, String command, String parameter, boolean darken, boolean updateAfter) {

        return runSetCommand(system, refComponent, command, parameter, "OPERATION_FAILED", "Failed", darken, updateAfter);
    }

    public static boolean runSetCommand(SystemState system, Component refComponent, String command, String parameter, boolean showMessage, boolean darken, boolean updateAfter) {

        return runSetCommand(system, refComponent, command, parameter, "OPERATION_FAILED", "Failed", showMessage, darken, updateAfter);
    }
    /**
     * Command Mngr API
     * runs set commands
     * @param refComponent
     * @param command
     * @param parameter
     * @return
     */
    public static boolean runSetCommand(Component refComponent, String command, String parameter) {

        return runSetCommand(refComponent, command, parameter, true);
    }


    public static boolean runSetCommand(Component refComponent, String command, String parameter, boolean updateAfter) {

        return runSetCommand(refComponent, command, parameter, true, updateAfter);
    }


    public static boolean runSetCommand(Component refComponent, String command, String parameter, boolean darken, boolean updateAfter) {

        // This path reports failures with the partial-failure message and title, unlike the
        // overloads that take a system, which use OPERATION_FAILED.
        return runSetCommand(XIVState.getCurrentSystem(), refComponent, command, parameter, "OPERATION_PARTIALLY_FAILED", "Partially Failed", darken, updateAfter);
    }

    /**
     * run scripts on remote systems
     * @param refComponent
     * @param command
     * @param parameter
     * @param msg
     * @param title
     * @param darken
     * @param remoteTarget
     * @return
     */
    public static boolean runSetCommand(Component refComponent, String command, String parameter, String msg, String title, boolean darken, String remoteTarget) {

        return runSetCommand(refComponent, command, parameter, msg, title, darken, true,remoteTarget);
    }

    /**
     * run scripts on local system
     * @param refComponent
     * @param command
     * @param parameter
     * @param msg
     * @param title
     * @param darken
     * @return
     */
    public static boolean runSetCommand(Component refComponent, String command, String parameter, String msg, String title, boolean darken) {

        // The cast picks the overload taking a remote target; null means the local system.
        return runSetCommand(refComponent, command, parameter, msg, title, darken,(String)null);
    }


    public static boolean runSetCommand(Component refComponent, String command, String parameter, String msg, String title, boolean darken, boolean updateAfter, String remoteTarget) {

        return runSetCommand(XIVState.getCurrentSystem(), refComponent, command, parameter, msg, title, darken, updateAfter, remoteTarget);
    }
}
