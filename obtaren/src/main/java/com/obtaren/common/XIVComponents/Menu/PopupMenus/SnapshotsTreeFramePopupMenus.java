/*
 * Decides, for each item of the snapshot tree's pop-up menus, whether it is enabled and which
 * tooltip key explains a refusal. The outer class holds shared checks that map the selected tree
 * nodes to rows of the current system's volume table and then look up the related mirror,
 * data-migration and consistency-group rows. Five inner subclasses pass a fixed type string to the
 * base constructor: add, master, clone, consistency group and clone set. Each subclass overrides
 * setEnabled for single menu items: it casts the generic state, checks getType(), then runs the
 * guard chain for the item's ID. Guards that take a menu item set a tooltip key only when they
 * fail, and because the chains use &&, evaluation stops at the first failing guard.
 */
package com.obtaren.common.XIVComponents.Menu.PopupMenus;

import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Menu.State.SnapshotsTreeButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVButtonsState;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedNestedMenu;
import com.obtaren.common.XIVComponents.Tree.NodeObject;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.snapshot.SnapshotsTrees;
import com.obtaren.state.XIVState;

import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Base of the tree menus. Its own setEnabled overrides are empty, so the outer class alone changes
 * no item; the inner subclasses supply the per-type rules and reuse the private checks below.
 */
public class SnapshotsTreeFramePopupMenus extends XIVPopUpMenusDynamicObject
{
    private static final long serialVersionUID = 11L;
    
    /**
     * Both empty overrides are replaced in every inner subclass, but nested menus stay empty there
     * as well, so only plain menu items are ever updated by this hierarchy.
     */
    @Override
    public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState state)
    {}
    
    @Override
    public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
    {}
    
    /**
     * Passes the type string straight to the base class; the inner subclasses instead use the
     * four-argument form with a fixed type such as "Master" or "Clone".
     */
    public SnapshotsTreeFramePopupMenus(String type)
    {
        super(type);
    }
    
    public SnapshotsTreeFramePopupMenus(String type, String subType, String fullClassName, ActionListener listener)
    {
        super(type, subType, fullClassName, listener);
    }
    
    /**
     * Shared entry test for every menu here. It passes only when the base tree check passes and
     * either the no-item or the one-item test holds. A larger selection that passes the tree check
     * is disabled here and given "MULTI_SELECT". When the tree check itself fails, this method
     * changes nothing and returns false. Example: three selected nodes that pass the tree check
     * give false, with the item disabled.
     */
    public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
    {
        if (super.isPossibleActionForTree(menuelem, state))
        {
            if ((isNoItemSelected(state)) || isOneItemSelected(state))
                return true;
            
            menuelem.setEnabled(false);
            menuelem.setToolTip("MULTI_SELECT");
        }
        
        return false;
    }
    
    /**
     * Maps the node at the state's selected-item position to its volume row by matching the node's
     * object ID against column 2 of the volume table. Callers index into the result directly, so
     * the node's ID is expected to be present in that table.
     */
    private Vector getVolFromSnapshot(SnapshotsTreeButtonsState state)
    {
        NodeObject snapshotNodeObject = state.getSelectedTreeNodes().get(state.getSelectedItem());
        return StorageFunctions.getObjectFromIndex(XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 2, Integer.valueOf(snapshotNodeObject.getObjectID()));
    }
    
    /**
     * Same lookup for an explicit position in the selected-node list. The loops that inspect every
     * selected node use this form, not just the one selected item.
     */
    private Vector getVolFromSnapshot(SnapshotsTreeButtonsState state, int snapshotControlIndex)
    {
        NodeObject snapshotNodeObject = state.getSelectedTreeNodes().get(snapshotControlIndex);
        return StorageFunctions.getObjectFromIndex(XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 2, Integer.valueOf(snapshotNodeObject.getObjectID()));
    }
    
    /**
     * Column 3 decides which name is returned. An empty column 3 yields the row's own column 0;
     * anything else yields column 3. Both results are trimmed. Example: column 0 "vol1 " with
     * column 3 "" gives "vol1"; column 0 "c1" with column 3 " vol1" also gives "vol1".
     */
    private String getSnapshotMasterName(Vector theSnapshot)
    {
        boolean isMaster = theSnapshot.get(3).equals(""); // is master or clone
        String masterName = isMaster ? theSnapshot.get(0).toString().trim() : theSnapshot.get(3).toString().trim();
        
        return masterName;
    }
    
    /**
     * Resolves the selected item's volume row first, then applies the name rule above; the mirror
     * and migration checks match against this name.
     */
    private String getSnapshotMasterName(SnapshotsTreeButtonsState state)
    {
        Vector theSnapshot = getVolFromSnapshot(state);
        return getSnapshotMasterName(theSnapshot);
    }
    
    /**
     * Positional variant, used by the per-node slave check so that each selected node is judged by
     * its own master name.
     */
    private String getSnapshotMasterName(SnapshotsTreeButtonsState state, int snapshotControlIndex)
    {
        Vector theSnapshot = getVolFromSnapshot(state, snapshotControlIndex);
        return getSnapshotMasterName(theSnapshot);
    }
    
    /**
     * True only when column 14 of the selected item's volume row reads exactly "no"; any other
     * value fails. Only the selected item is checked, not the rest of a multi-selection.
     */
    private boolean isNoVolumeLocked(SnapshotsTreeButtonsState state)
    {
        Vector theSnapshot = getVolFromSnapshot(state);
        String volumeLocked = theSnapshot.get(14).toString();
        
        return volumeLocked.equals("no");
    }
    
    /**
     * Same result as the check above, with "VOL_LOCKED" set on failure. Like the other wrappers,
     * it never enables or disables the item; the caller passes the combined chain result to
     * setEnabled.
     */
    private boolean isNoVolumeLocked(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
    {
        if (isNoVolumeLocked(state))
            return true;
        
        menuelem.setToolTip("VOL_LOCKED");
        return false;
    }
    
    /**
     * Looks the master name up in column 2 of the data-migration table. Any matching row counts,
     * whatever its status, unlike isVolHasNoUnsyncDM below, which accepts synchronized migrations.
     */
    private boolean isVolHasDM(SnapshotsTreeButtonsState state)
    {
        String volName = getSnapshotMasterName(state);
        
        Vector theDM = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getDataMigrations().getS_objectTable(), 2, volName);
        return theDM != null;
    }
    
    /**
     * Passes when no migration exists for the master name; otherwise it sets "VOL_HAS_DM".
     */
    private boolean isVolHasNoDM(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
    {
        if (!isVolHasDM(state))
            return true;
        
        menuelem.setToolTip("VOL_HAS_DM");
        return false;
    }
    
    /**
     * Finds the mirror whose column 5 equals the master name. The result is true only when that
     * mirror exists and its column 16 equals "yes"; no mirror means false.
     */
    private boolean isVolHasNotOperationalMirror(SnapshotsTreeButtonsState state)
    {
        String volName = getSnapshotMasterName(state);
        
        Vector theMirror = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getMirrors().getS_objectTable(), 5, volName);
        return (theMirror != null) && (((String) theMirror.get(16)).equals("yes"));
    }
    
    /**
     * Passes unless the mirror check above finds a match, in which case it sets
     * "VOL_HAS_NOT_OPERATIONAL_MIRROR".
     */
    private boolean isNoVolMirrorNotOperational(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
    {
        if (!isVolHasNotOperationalMirror(state))
            return true;
        
        menuelem.setToolTip("VOL_HAS_NOT_OPERATIONAL_MIRROR");
        return false;
    }
    
    /**
     * Without support10_0 the mapping test is skipped and reports false, so isVolNotMapped passes
     * on those systems. Otherwise the single row is wrapped in a one-element vector, because
     * StorageFunctions.isVolsContainMappedVol takes a list of rows and a column index (2).
     */
    private boolean isVolMapped(SnapshotsTreeButtonsState state)
    {
        if (!XIVState.getCurrentSystem().support10_0)
            return false;
        
        Vector theSnapshot = getVolFromSnapshot(state);
        Vector<Vector> vols = new Vector<Vector>();
        vols.add(theSnapshot);
        
        return StorageFunctions.isVolsContainMappedVol(vols, 2);
    }
    
    /**
     * Passes when the mapping test is false; otherwise it sets "VOL_IS_MAPPED".
     */
    private boolean isVolNotMapped(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
    {
        if (!isVolMapped(state))
            return true;
        
        menuelem.setToolTip("VOL_IS_MAPPED");
        return false;
    }
    
    /**
     * Passes when the master name has no migration, or when the migration's column 4 is exactly
     * "Synchronized"; any other status text fails. Writing "Synchronized".equals(...) keeps a null
     * column 4 from throwing and makes it count as not synchronized.
     */
    private boolean isVolHasNoUnsyncDM(SnapshotsTreeButtonsState state)
    {
        String volName = getSnapshotMasterName(state);
        
        Vector theDM = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getDataMigrations().getS_objectTable(), 2, volName);
        return (theDM == null) || ("Synchronized".equals(theDM.get(4)));
    }
    
    /**
     * Sets "VOL_HAS_UNSYNC_DM" when the migration check above fails.
     */
    private boolean isVolHasNoUnsyncDM(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
    {
        if (isVolHasNoUnsyncDM(state))
            return true;
        
        menuelem.setToolTip("VOL_HAS_UNSYNC_DM");
        return false;
    }
    
    /**
     * Sets "VOL_IS_SLAVE" when the selected item's node fails the per-node slave check.
     */
    private boolean isNoVolSlave(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
    {
        if (isNoVolSlave(state))
            return true;
        
        menuelem.setToolTip("VOL_IS_SLAVE");
        return false;
    }
    
    /**
     * Delegates with the state's selected-item position, so only that node is judged here.
     */
    private boolean isNoVolSlave(SnapshotsTreeButtonsState state)
    {
        return (isNoVolSlave(state, state.getSelectedItem()));
    }
    
    /**
     * Passes when the master name has no mirror in column 5 of the mirror table, or when that
     * mirror's column 3 reads "yes". A mirror row with any other column-3 value fails.
     */
    private boolean isNoVolSlave(SnapshotsTreeButtonsState state, int rowIndex)
    {
        String volName = getSnapshotMasterName(state, rowIndex);
        
        Vector theMirror = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getMirrors().getS_objectTable(), 5, volName);
        return (theMirror == null) || ((theMirror.get(3).toString()).equals("yes"));
    }
    
    /**
     * Inverse of the snapshot lookup, setting "VOLUME_HAS_SNAPSHOTS". Both wrappers share one
     * lookup, so the wrapper a menu ID uses decides both the polarity and the tooltip key.
     */
    private boolean volsHaveNoSnapshots(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
    {
        if (!volsHaveSnapshots(state))
            return true;
        
        menuelem.setToolTip("VOLUME_HAS_SNAPSHOTS");
        return false;
    }
    
    /**
     * Passes when the lookup finds a snapshot; otherwise it sets "VOLUME_HAS_NO_SNAPSHOTS".
     */
    private boolean volsHaveSnapshots(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
    {
        if (volsHaveSnapshots(state))
            return true;
        
        menuelem.setToolTip("VOLUME_HAS_NO_SNAPSHOTS");
        return false;
    }
    
    /**
     * Takes column 2 of the selected volume's row and searches column 4 of the same volume table
     * for any row holding that value; one hit counts as having snapshots. The cast requires column
     * 2 to hold an Integer, as the lookup in getVolFromSnapshot also expects.
     */
    private boolean volsHaveSnapshots(SnapshotsTreeButtonsState state)
    {
        Vector theSnapshot = getVolFromSnapshot(state);
        Vector onesnapshot = null;
        onesnapshot = StorageFunctions.getObjectFromIndex(XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 4, (Integer) (theSnapshot.get(2)));
        
        return onesnapshot != null;
    }
    
    /**
     * Any mirror row whose column 5 equals the master name counts, whatever its state. This is
     * broader than the column-16 test used for non-operational mirrors.
     */
    private boolean isVolHasMirror(SnapshotsTreeButtonsState state)
    {
        String volName = getSnapshotMasterName(state);
        
        Vector theMirror = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getMirrors().getS_objectTable(), 5, volName);
        return (theMirror != null);
    }
    
    /**
     * Passes when no mirror exists for the master name; otherwise it sets "VOL_HAS_MIRROR".
     */
    private boolean isVolHasNoMirror(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
    {
        if (!isVolHasMirror(state))
            return true;
        
        menuelem.setToolTip("VOL_HAS_MIRROR");
        return false;
    }
    
    // set and show tool tip if no selected volume has the requested lock state
    private boolean isOneOfTheVolumesLocked(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state, boolean locked)
    {
        // Scans every selected node, not only the selected item, and stops at the first node whose
        // column 14 matches the requested state: "yes" when locked is true, "no" when it is false.
        // Example: with locked false and rows reading "yes" then "no", the second row ends the
        // loop with true. An empty selection skips the loop and returns false.
        Vector selectedItems = state.getSelectedTreeNodes();
        
        boolean foundOne = false;
        for (int i = 0; i < selectedItems.size(); i++)
        {
            Vector theSnapshot = getVolFromSnapshot(state, i);
            String volumeLocked = theSnapshot.get(14).toString();
            
            foundOne = (locked && volumeLocked.equals("yes")) || (!locked && volumeLocked.equals("no"));
            
            if (foundOne)
                break;
        }
        
        // The key names the condition that was found, which is the opposite of the one requested:
        // asking for a locked volume and finding none means all are unlocked.
        if (!foundOne)
            menuelem.setToolTip(locked ? "VOL_ALL_NOT_LOCKED" : "VOL_ALL_LOCKED");
        
        return foundOne;
    }
    
    /**
     * In full mode, a user who is not an application admin on a 10.0 system passes without any
     * per-volume test. An application admin on a 10.0 system is checked volume by volume in either
     * mode. Example: two selected nodes whose volume indexes are mapped and unmapped give false at
     * the second.
     */
    private boolean isPermittedForMasterVol(SnapshotsTreeButtonsState state)
    {
        // Outside full mode the master actions are only permitted for an application admin user
        // of a 10.0 system, after the access-control check below.
        if (!isFullMode() && !((XIVState.getCurrentSystem().support10_0) && (UserCategories.isAppAdminUser())))
            return false;
        
        // check only for admin user
        if ((XIVState.getCurrentSystem().support10_0) && (UserCategories.isAppAdminUser()))
        {
            // The loop covers the whole selection and returns at the first volume not mapped to
            // the current access control; an empty selection passes.
            Vector selectedItems = state.getSelectedTreeNodes();
            for (int i = 0; i < selectedItems.size(); i++)
            {
                Vector theVolume = getVolFromSnapshot(state, i);
                // Column 2 is the same value that getVolFromSnapshot matched against the node's
                // object ID.
                Integer volumeIndex = (Integer) theVolume.get(2);
                if (!StorageFunctions.isVolMappedtoCurrentAccessControl(volumeIndex))
                    return false;
            }
        }
        
        return true;
    }
    
    /**
     * Sets "NOT_PERMITED" when the master permission check fails.
     */
    private boolean isPermittedForMasterVol(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
    {
        if (isPermittedForMasterVol(state))
            return true;
        
        menuelem.setToolTip("NOT_PERMITED");
        return false;
    }
    
    /**
     * Uses the same entry gate as the master permission check, but the per-node loop runs for
     * every caller. Its test only rejects when the system supports 10.0 and the user is an
     * application admin. For other users in full mode, the loop reads each row without changing
     * the result.
     */
    private boolean isPermittedForSnapshot(SnapshotsTreeButtonsState state)
    {
        // Outside full mode snapshot actions are only permitted for an application admin user
        // of a 10.0 system, after the per-row check below.
        if (!isFullMode() && !((XIVState.getCurrentSystem().support10_0) && (UserCategories.isAppAdminUser())))
            return false;
        
        Vector selectedItems = state.getSelectedTreeNodes();
        for (int i = 0; i < selectedItems.size(); i++)
        {
            Vector theSnapshot = getVolFromSnapshot(state, i);
            
            // Column 22 of the snapshot row is passed as a user name to
            // StorageFunctions.isUserApplicationAdminOrNotExisting, and its answer becomes one
            // half of the rejection test below.
            String creatorUser = (String) theSnapshot.get(22);
            boolean creatorAppAdmin = StorageFunctions.isUserApplicationAdminOrNotExisting(creatorUser);
            
            // Column 3 is looked up in column 0 of the volume table, the same pairing
            // getSnapshotMasterName relies on. That row's column 2 then supplies the index for the
            // access-control test.
            String volName = (String) theSnapshot.get(3);
            Vector theVolume = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 0, volName);
            Integer volumeIndex = (Integer) theVolume.get(2);
            
            // check user is application admin only in case of system 10.0
            if (((XIVState.getCurrentSystem().support10_0) && (UserCategories.isAppAdminUser())) && ((!creatorAppAdmin) || (!StorageFunctions.isVolMappedtoCurrentAccessControl(volumeIndex))))
                return false;
        }
        return true;
    }
    
    /**
     * Sets "NOT_PERMITED" when the snapshot permission check fails.
     */
    private boolean isPermittedForSnapshot(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
    {
        if (isPermittedForSnapshot(state))
            return true;
        
        menuelem.setToolTip("NOT_PERMITED");
        return false;
    }
    
    // set and show tool tip if there are volumes that are slaves
    private boolean areAllVolumesNotSlaves(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
    {
        // Judges each selected node by its own master name, so one slave anywhere in a
        // multi-selection refuses lock and unlock. The loop stops at the first slave; an empty
        // selection passes.
        Vector selectedItems = state.getSelectedTreeNodes();
        
        boolean foundOneSlave = false;
        for (int i = 0; i < selectedItems.size(); i++)
        {
            foundOneSlave = !(isNoVolSlave(state, i));
            if (foundOneSlave)
                break;
        }
        
        if (foundOneSlave)
            menuelem.setToolTip("VOLS_ARE_SLAVES");
        
        return !foundOneSlave;
    }
    
    /**
     * Menu for adding volumes or consistency groups. The constructor fixes the base type to "add",
     * while setEnabled dispatches on getType() against "Volume" and "CG".
     */
    public class AddPopupMenu extends SnapshotsTreeFramePopupMenus
    {
        private static final long serialVersionUID = 11L;
        
        /**
         * Adds a full-mode requirement on top of the outer check: outside full mode the item is
         * disabled and given "NOT_PERMITED". When the outer check fails, its own handling, such as
         * "MULTI_SELECT", is left in place.
         */
        @Override
        public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            if (super.isPossibleAction(menuelem, state))
            {
                if (isFullMode())
                    return true;
                menuelem.setEnabled(false);
                menuelem.setToolTip("NOT_PERMITED");
            }
            
            return false;
        }
        
        /**
         * Fixes the base type to "add"; the other three arguments pass through unchanged.
         */
        public AddPopupMenu(String subType, String fullClassName, ActionListener listener)
        {
            super("add", subType, fullClassName, listener);
        }
        
        /**
         * Only the "MENU_ADD_VOLUME" item is changed. It is enabled when a pool exists and the
         * volume limit is not reached, and && stops at the first failing check.
         */
        private void setVolumeMenu(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            String ID = menuelem.getId();
            
            if ((isPossibleAction(menuelem, state)) && (ID.equals("MENU_ADD_VOLUME")))
            {
                menuelem.setEnabled(isPoolExist(menuelem) && isMaxVolumesNotReached(menuelem));
            }
        }
        
        /**
         * Same pattern for "MENU_ADD_C_G", with the consistency-group limit in place of the volume
         * limit.
         */
        private void setCGMenu(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            String ID = menuelem.getId();
            
            if ((isPossibleAction(menuelem, state)) && (ID.equals("MENU_ADD_C_G")))
            {
                menuelem.setEnabled(isPoolExist(menuelem) && isMaxCGNotReached(menuelem));
            }
        }
        
        /**
         * The outer isPossibleAction runs first, and each helper then runs this class's override
         * too, which adds the full-mode test. Items whose ID neither helper recognises are not
         * enabled or disabled here.
         */
        @Override
        public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate)
        {
            // Callers must pass a SnapshotsTreeButtonsState; any other XIVButtonsState makes this
            // cast throw ClassCastException. The same holds for every setEnabled below.
            SnapshotsTreeButtonsState state = (SnapshotsTreeButtonsState) XIVstate;
            
            if (super.isPossibleAction(menuelem, state))
            {
                if (getType().equals("Volume"))
                    setVolumeMenu(menuelem, state);
                else if (getType().equals("CG"))
                    setCGMenu(menuelem, state);
            }
        }
        @Override
        public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
        {}
    }
    
    /**
     * Menu for master volume nodes. In full mode it offers the complete set of volume actions;
     * otherwise it offers only the clone actions an application admin may use.
     */
    public class MasterPopupMenu extends SnapshotsTreeFramePopupMenus
    {
        private static final long serialVersionUID = 11L;
        
        public MasterPopupMenu(String subType, String fullClassName, ActionListener listener)
        {
            super("Master", subType, fullClassName, listener);
        }
        
        /**
         * Adds the base class's tooltip-setting full-mode check to the outer selection check. A
         * false result sends setMasterMenu to its restricted branch, which may still enable the
         * clone items.
         */
        private boolean isPossibleActionForMaster(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            if (super.isPossibleAction(menuelem, state))
            {
                if (!isFullMode(menuelem))
                    return false;
                return true;
            }
            
            return false;
        }
        
        /**
         * True when column 6 of every selected node's volume row is empty; the first non-empty
         * value returns false. Example: rows with column 6 "" and "cg1" give false. An empty
         * selection gives true.
         */
        private boolean isNoVolumeBelongsToCG(SnapshotsTreeButtonsState state)
        {
            Vector selectedItems = state.getSelectedTreeNodes();
            for (int i = 0; i < selectedItems.size(); i++)
            {
                Vector theVolume = getVolFromSnapshot(state, i);
                String volumeCG = theVolume.get(6).toString();
                if (volumeCG.length() != 0)
                    return false;
            }
            return true;
        }
        
        /**
         * Plain negation of the check above, so it passes as soon as one selected volume has a
         * non-empty column 6, not only when all of them do.
         */
        private boolean isVolumeBelongsToCG(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            if (!isNoVolumeBelongsToCG(state))
                return true;
            menuelem.setToolTip("VOL_ISNT_IN_CG");
            return false;
        }
        
        /**
         * Sets "VOL_IN_CG" when any selected volume has a non-empty column 6.
         */
        private boolean isNoVolumeBelongsToCG(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            if (isNoVolumeBelongsToCG(state))
                return true;
            menuelem.setToolTip("VOL_IN_CG");
            return false;
        }
        
        /**
         * Reads column 16 of the selected item's volume row as a pool name. It passes if any
         * consistency group has that value in column 2; the rest of a multi-selection is not
         * consulted.
         */
        private boolean isConsistencyGroupsExistForVolumePool(SnapshotsTreeButtonsState state)
        {
            Vector theVolume = getVolFromSnapshot(state);
            String poolName = (String) theVolume.get(16);
            Vector oneCG = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getConsistencyGroups().getS_objectTable(), 2, poolName);
            
            return (oneCG != null);
        }
        
        /**
         * Sets "NO_CONSISTENCY_GROUPS_EXSIST" when no group matches the pool value.
         */
        private boolean isConsistencyGroupsExistForVolumePool(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            if (isConsistencyGroupsExistForVolumePool(state))
                return true;
            menuelem.setToolTip("NO_CONSISTENCY_GROUPS_EXSIST");
            return false;
        }
        
        /**
         * Works in three stages. In the full path, each item ID has its own guard chain.
         * Otherwise, permitted application admins may still get the three clone items. Finally,
         * mappings and properties are set from the one-item test whatever happened before.
         */
        private void setMasterMenu(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            String ID = menuelem.getId();
            
            // Within each chain the order of guards decides which tooltip key is set, since &&
            // stops at the first false guard. Single-volume checks such as lock, migration and
            // mirror read only the selected item, while the column-6 and lock-state checks scan
            // the whole selection.
            if (isPossibleActionForMaster(menuelem, state))
            {
                // Resize also demands the one-item test. It then checks the master name, taken
                // from column 0 or column 3, for migrations, slave mirrors and non-operational
                // mirrors.
                if (ID.equals("MENU_RESIZE_VOL"))
                    menuelem.setEnabled(isOneItemSelected(menuelem, state) && isNoVolumeLocked(menuelem, state) && isVolHasNoDM(menuelem, state) && isNoVolSlave(menuelem, state) && isNoVolMirrorNotOperational(menuelem, state));
                
                else if (ID.equals("MENU_DELETE_VOL"))
                    menuelem.setEnabled(isNoVolumeBelongsToCG(menuelem, state) && isVolHasNoMirror(menuelem, state) && isVolNotMapped(menuelem, state));
                
                else if (ID.equals("MENU_FORMAT"))
                    menuelem.setEnabled(volsHaveNoSnapshots(menuelem, state) && isNoVolumeLocked(menuelem, state) && isVolHasNoMirror(menuelem, state) && isVolHasNoDM(menuelem, state));
                
                else if (ID.equals("MENU_RENAME_VOL"))
                    menuelem.setEnabled(isOneItemSelected(menuelem, state));
                
                else if (ID.equals("MENU_CREATE_CG"))
                    menuelem.setEnabled(isMaxCGNotReached(menuelem) && isNoVolumeBelongsToCG(menuelem, state) && isVolHasNoUnsyncDM(menuelem, state));
                
                else if (ID.equals("MENU_ADD_CG"))
                    menuelem.setEnabled(isConsistencyGroupsExistForVolumePool(menuelem, state) && isNoVolumeBelongsToCG(menuelem, state) && isVolHasNoUnsyncDM(menuelem, state));
                
                else if (ID.equals("MENU_REMOVE_CG"))
                    menuelem.setEnabled(isVolumeBelongsToCG(menuelem, state));
                
                else if (ID.equals("MENU_MOVE_VOL_TO_POOL"))
                    menuelem.setEnabled(isNoVolumeBelongsToCG(menuelem, state) && isMoreThanOnePool(menuelem));
                
                else if (ID.equals("MENU_CLONE_CREATE"))
                    menuelem.setEnabled(isMaxVolumesNotReached(menuelem) && isOneItemSelected(menuelem, state) && isVolHasNoUnsyncDM(menuelem, state));
                
                else if (ID.equals("MENU_CLONE_CREATE_D"))
                    menuelem.setEnabled(isMaxVolumesNotReached(menuelem) && isOneItemSelected(menuelem, state) && isVolHasNoUnsyncDM(menuelem, state));
                
                else if (ID.equals("MENU_CLONE_OVERWRITE"))
                    menuelem.setEnabled(isOneItemSelected(menuelem, state) && volsHaveSnapshots(menuelem, state) && (isVolHasNoUnsyncDM(menuelem, state)));
                
                else if (ID.equals("MENU_COPY_FROM_VOLUME"))
                    menuelem.setEnabled(isOneItemSelected(menuelem, state) && isVolHasNoUnsyncDM(menuelem, state));
                
                else if (ID.equals("MENU_CLONE_RESTORE_VOL"))
                    menuelem.setEnabled(isOneItemSelected(menuelem, state) && isVolHasNoMirror(menuelem, state) && isVolHasNoDM(menuelem, state) && isNoVolumeLocked(menuelem, state));
                
                else if (ID.equals("MENU_VOLUME_LOCK"))
                    menuelem.setEnabled(isOneOfTheVolumesLocked(menuelem, state, false) && areAllVolumesNotSlaves(menuelem, state));
                
                else if (ID.equals("MENU_VOLUME_UNLOCK"))
                    menuelem.setEnabled(isOneOfTheVolumesLocked(menuelem, state, true) && areAllVolumesNotSlaves(menuelem, state));
                
                else if (ID.equals("MENU_MODIFY_LUNS"))
                    menuelem.setEnabled(SnapshotsFramePopupMenus.areHostsOrClustersAvailable(menuelem));
            }
            
            else
            {
                // Reached whenever the full path is refused, whether by mode or by the selection
                // check. Here the two clone-create items need only the one-item test, while
                // overwrite still needs existing snapshots and no unsynchronized migration.
                if (isPermittedForMasterVol(menuelem, state))
                {
                    if (ID.equals("MENU_CLONE_CREATE"))
                        menuelem.setEnabled(isOneItemSelected(menuelem, state));
                    else if (ID.equals("MENU_CLONE_CREATE_D"))
                        menuelem.setEnabled(isOneItemSelected(menuelem, state));
                    else if (ID.equals("MENU_CLONE_OVERWRITE"))
                        menuelem.setEnabled(isOneItemSelected(menuelem, state) && volsHaveSnapshots(menuelem, state) && isVolHasNoUnsyncDM(menuelem, state));
                }
            }
            
            // Sits outside both branches, so mappings and properties follow the one-item test in
            // every mode and for every user.
            if (ID.equals("MENU_MAPPINGS"))
                menuelem.setEnabled(isOneItemSelected(menuelem, state));
            else if (ID.equals("MENU_PROPERTIES"))
                menuelem.setEnabled(isOneItemSelected(menuelem, state));
            
        }
        
        /**
         * Only a menu whose getType() is "Master" is updated; any other type leaves the item
         * untouched.
         */
        @Override
        public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate)
        {
            SnapshotsTreeButtonsState state = (SnapshotsTreeButtonsState) XIVstate;
            
            if (getType().equals("Master"))
                setMasterMenu(menuelem, state);
        }
        @Override
        public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
        {}
    }
    
    /**
     * Menu for clone nodes. setEnabled uses getType() to choose between the full clone rules and
     * the reduced rules for clones shown under a clone set.
     */
    public class ClonePopupMenu extends SnapshotsTreeFramePopupMenus
    {
        private static final long serialVersionUID = 11L;
        
        public ClonePopupMenu(String subType, String fullClassName, ActionListener listener)
        {
            super("Clone", subType, fullClassName, listener);
        }
        
        /**
         * Negation of isNoVolumeLocked: it passes for any column-14 value other than "no" and
         * otherwise sets "VOL_NOT_LOCKED".
         */
        private boolean isVolumeLocked(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            if (!isNoVolumeLocked(state))
                return true;
            menuelem.setToolTip("VOL_NOT_LOCKED");
            return false;
        }
        
        /**
         * Unlike the early-return loops elsewhere, this loop visits every selected node even after
         * the flag has turned false. An empty selection returns true.
         */
        private boolean areSnapShotsNotPartOfSnapshotGroup(SnapshotsTreeButtonsState state)
        {
            boolean snapshotIsPartOfSG = true;
            
            Vector selectedItems = state.getSelectedTreeNodes();
            for (int i = 0; i < selectedItems.size(); i++)
            {
                Vector theSnapshot = getVolFromSnapshot(state, i);
                // The flag only ever turns off: the result is true only if every selected row has a
                // null or empty column 6.
                snapshotIsPartOfSG = ((snapshotIsPartOfSG) && ((theSnapshot.get(6) == null) || (theSnapshot.get(6).equals(""))));
                
            }
            
            return snapshotIsPartOfSG;
        }
        
        /**
         * Sets "SNAPSHOT_IS_PART_OF_SNAPSHOT_GROUP" when any selected clone has a non-empty column
         * 6.
         */
        private boolean areSnapShotsNotPartOfSnapshotGroup(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            if (areSnapShotsNotPartOfSnapshotGroup(state))
                return true;
            
            menuelem.setToolTip("SNAPSHOT_IS_PART_OF_SNAPSHOT_GROUP");
            return false;
        }
        
        /**
         * Passes when column 15 of the selected item's row is an empty string; any text there
         * fails.
         */
        private boolean isCloneChanged(SnapshotsTreeButtonsState state)
        {
            Vector theSnapshot = getVolFromSnapshot(state);
            String cloneType = theSnapshot.get(15).toString();
            return cloneType.length() == 0;
        }
        
        /**
         * Sets "CLONE_CHANGED" on failure. The duplicate items consult this only on systems
         * without support10_0.
         */
        private boolean isCloneChanged(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            if (isCloneChanged(state))
                return true;
            
            menuelem.setToolTip("CLONE_CHANGED");
            return false;
        }
        
        /**
         * For clones under a clone set, only mappings and properties are handled, both gated by
         * the one-item test; every other item is left as it is.
         */
        private void setCloneOfClonesetMenu(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            String ID = menuelem.getId();
            
            if (ID.equals("MENU_MAPPINGS"))
                menuelem.setEnabled(isOneItemSelected(menuelem, state));
            else if (ID.equals("MENU_PROPERTIES"))
                menuelem.setEnabled(isOneItemSelected(menuelem, state));
        }
        
        /**
         * Combines the outer selection check with isPermittedForSnapshot. On a permission failure
         * the wrapper has already set "NOT_PERMITED", and the item is disabled here.
         */
        public boolean isPossibleActionForSnapshot(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            if (super.isPossibleAction(menuelem, state))
            {
                if (isPermittedForSnapshot(menuelem, state))
                    return true;
                
                menuelem.setEnabled(false);
            }
            
            return false;
        }
        
        /**
         * In the full path each ID has its own guard chain, and most share the column-6 clone-set
         * membership test. Mappings and properties are enabled through the item's no-argument
         * setEnabled in that path. When the full path is refused, they fall back to the one-item
         * test.
         */
        private void setCloneMenu(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            String ID = menuelem.getId();
            
            if (isPossibleActionForSnapshot(menuelem, state))
            {
                // Unlike the master resize chain, no one-item test is applied here; the outer
                // check has already limited the selection to zero or one node.
                if (ID.equals("MENU_RESIZE_VOL"))
                    menuelem.setEnabled(isNoVolumeLocked(menuelem, state) && isVolHasNoDM(menuelem, state) && isNoVolMirrorNotOperational(menuelem, state) && isNoVolSlave(menuelem, state));
                
                else if (ID.equals("MENU_DELETE_CLONE"))
                    menuelem.setEnabled(areSnapShotsNotPartOfSnapshotGroup(menuelem, state) && isVolNotMapped(menuelem, state));
                
                else if (ID.equals("MENU_OVERWRITE_C"))
                    menuelem.setEnabled((isVolHasNoUnsyncDM(menuelem, state)) && (areSnapShotsNotPartOfSnapshotGroup(menuelem, state)));
                
                else if (ID.equals("MENU_RENAME_VOL"))
                    menuelem.setEnabled(areSnapShotsNotPartOfSnapshotGroup(menuelem, state));
                
                else if (ID.equals("MENU_CLONE_CHANGE_P"))
                    menuelem.setEnabled(areSnapShotsNotPartOfSnapshotGroup(menuelem, state));
                
                else if (ID.equals("MENU_DUPLICATE_C"))
                    menuelem.setEnabled(isMaxVolumesNotReached(menuelem) && areSnapShotsNotPartOfSnapshotGroup(menuelem, state) && ((XIVState.getCurrentSystem().support10_0) || (isCloneChanged(menuelem, state))));
                
                else if (ID.equals("MENU_CLONE_DUPLICATE_D"))
                    menuelem.setEnabled(isMaxVolumesNotReached(menuelem) && areSnapShotsNotPartOfSnapshotGroup(menuelem, state) && ((XIVState.getCurrentSystem().support10_0) || (isCloneChanged(menuelem, state))));
                
                else if (ID.equals("MENU_COPY_FROM_CLONE"))
                    menuelem.setEnabled(isFullMode(menuelem) && volsHaveNoSnapshots(menuelem, state) && isVolHasNoUnsyncDM(menuelem, state));
                
                else if (ID.equals("MENU_CLONE_RESTORE"))
                    menuelem.setEnabled(isVolHasNoMirror(menuelem, state) && isVolHasNoDM(menuelem, state) && isNoVolumeLocked(menuelem, state));
                
                else if (ID.equals("MENU_VOLUME_LOCK"))
                    menuelem.setEnabled(isOneOfTheVolumesLocked(menuelem, state, false) && areSnapShotsNotPartOfSnapshotGroup(menuelem, state));
                
                else if (ID.equals("MENU_VOLUME_UNLOCK"))
                    menuelem.setEnabled(isOneOfTheVolumesLocked(menuelem, state, true) && areSnapShotsNotPartOfSnapshotGroup(menuelem, state));
                
                else if (ID.equals("MENU_MAPPINGS"))
                    menuelem.setEnabled();
                
                else if (ID.equals("MENU_PROPERTIES"))
                    menuelem.setEnabled();
            }
            
            else
            {
                // Fallback when the outer check or the snapshot permission fails: only mappings
                // and properties are changed, gated by the one-item test.
                if (ID.equals("MENU_MAPPINGS"))
                    menuelem.setEnabled(isOneItemSelected(menuelem, state));
                else if (ID.equals("MENU_PROPERTIES"))
                    menuelem.setEnabled(isOneItemSelected(menuelem, state));
            }
        }
        
        /**
         * Dispatches on getType(): "Clone" gets the full rules, "CloneOfCloneSet" gets the reduced
         * ones, and any other type leaves the item untouched.
         */
        @Override
        public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate)
        {
            SnapshotsTreeButtonsState state = (SnapshotsTreeButtonsState) XIVstate;
            
            if (getType().equals("Clone"))
                setCloneMenu(menuelem, state);
            else if (getType().equals("CloneOfCloneSet"))
                setCloneOfClonesetMenu(menuelem, state);
        }
        
        @Override
        public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
        {}
    }
    
    /**
     * Menu for consistency-group nodes. Its nodes are resolved through the node's object data
     * rather than its object ID.
     */
    public class CGPopupMenu extends SnapshotsTreeFramePopupMenus
    {
        private static final long serialVersionUID = 11L;
        
        public CGPopupMenu(String subType, String fullClassName, ActionListener listener)
        {
            super("CG", subType, fullClassName, listener);
        }
        
        /**
         * Uses the state's selected-item position; the group-level checks below that read one
         * group all go through this form.
         */
        private Vector getCGFromSnapshot(SnapshotsTreeButtonsState state)
        {
            return (getCGFromSnapshot(state, state.getSelectedItem()));
        }
        
        /**
         * Reads element 1 of the node's object data as an Integer and looks it up in column 1 of
         * the consistency-group table. A non-Integer element makes the cast throw
         * ClassCastException.
         */
        private Vector getCGFromSnapshot(SnapshotsTreeButtonsState state, int snapshotControlIndex)
        {
            NodeObject snapshotNodeObject = state.getSelectedTreeNodes().get(snapshotControlIndex);
            int cgId = Integer.valueOf(((Integer) snapshotNodeObject.getObjectData().get(1)).intValue());
            return (StorageFunctions.getObjectFromIndex(XIVState.getCurrentSystem().getConsistencyGroups().getS_objectTable(), 1, cgId));
        }
        
        /**
         * Requires full mode as well as the outer check; outside full mode the item is disabled
         * and given "NOT_PERMITED", which sends setCGMenu to its admin branch.
         */
        @Override
        public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            if (super.isPossibleAction(menuelem, state))
            {
                if (isFullMode())
                    return true;
                menuelem.setEnabled(false);
                menuelem.setToolTip("NOT_PERMITED");
            }
            
            return false;
        }
        
        /**
         * For each selected group, takes the name in column 0 and searches the volume table for a
         * row with that name in column 6 and an empty column 3. By getSnapshotMasterName's rule,
         * such a row is its own master. Any hit returns false; an empty selection returns true.
         */
        private boolean areCGsHaveNoMasterVol(SnapshotsTreeButtonsState state)
        {
            
            Vector selectedItems = state.getSelectedTreeNodes();
            for (int i = 0; i < selectedItems.size(); i++)
            {
                Vector theCG = getCGFromSnapshot(state, i);
                String CGName = theCG.get(0).toString();
                Vector foundMaster = StorageFunctions.getObjectFrom2NameCross(XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 6, CGName, 3, "");
                if (foundMaster != null)
                    return false;
            }
            return true;
        }
        
        /**
         * Sets "CG_HAS_MASTER" when any selected group still contains such a volume.
         */
        private boolean areCGsHaveNoMasterVol(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            if (areCGsHaveNoMasterVol(state))
                return true;
            menuelem.setToolTip("CG_HAS_MASTER");
            return false;
        }
        
        /**
         * Negation of the scan, so it passes when at least one selected group has a master volume;
         * otherwise it sets "CG_HAS_NO_MASTER".
         */
        private boolean isCGHasMasterVol(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            if (!areCGsHaveNoMasterVol(state))
                return true;
            menuelem.setToolTip("CG_HAS_NO_MASTER");
            return false;
        }
        
        /**
         * Asks SnapshotsTrees.isCGHasLockedVols about the selected group's name. It shares the
         * "CG_HAS_LOCKED_VOLS" key with isCGHasNoLockedVol, which queries the volume table
         * directly instead.
         */
        private boolean isCGHasNoLockedVold(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            Vector theCg = getCGFromSnapshot(state);
            String objectName = theCg.get(0).toString();
            if (!SnapshotsTrees.isCGHasLockedVols(objectName))
                return true;
            
            menuelem.setToolTip("CG_HAS_LOCKED_VOLS");
            return false;
        }
        
        /**
         * Asks StorageFunctions.getCGCloneSets for the selected group's clone sets, passing
         * whether the current user is an application admin; a non-empty array passes.
         */
        private boolean isCGHasSnapshotsGroups(SnapshotsTreeButtonsState state)
        {
            Vector theCg = getCGFromSnapshot(state);
            String cgName = ((theCg.get(0)).toString());
            String[] cloneSetList = StorageFunctions.getCGCloneSets(cgName, UserCategories.isAppAdminUser());
            if (cloneSetList.length > 0)
                return true;
            return false;
        }
        
        /**
         * Sets "CG_HAS_NO_SNAPSHOT_GROUPS" when the returned array is empty.
         */
        private boolean isCGHasSnapshotsGroups(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            if (isCGHasSnapshotsGroups(state))
                return true;
            
            menuelem.setToolTip("CG_HAS_NO_SNAPSHOT_GROUPS");
            return false;
        }
        
        /**
         * Full mode short-circuits to true. Otherwise the group name must pass
         * StorageFunctions.isCurrentAccessControlContainVolFromCG.
         */
        private boolean isCGHasAccessControl(SnapshotsTreeButtonsState state)
        {
            Vector theCg = getCGFromSnapshot(state);
            return (isFullMode()) || (StorageFunctions.isCurrentAccessControlContainVolFromCG(((String) theCg.get(0))));
        }
        
        private boolean isCGHasAccessControl(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            if (isCGHasAccessControl(state))
                return true;
            
            menuelem.setToolTip("NOT_PERMITED");
            return false;
        }
        
        /**
         * Looks for a volume whose column 6 holds the group's trimmed name, whose column 3 is
         * empty and whose column 14 is "yes"; any match counts as a locked volume.
         */
        private boolean isCGHasLockedVol(SnapshotsTreeButtonsState state)
        {
            Vector theCg = getCGFromSnapshot(state);
            Vector theVol = StorageFunctions.getObjectFrom3NameCross(XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 6, ((String) theCg.get(0))
                    .trim(), 3, "", 14, "yes");
            if (theVol == null)
                return false;
            else
                return true;
        }
        
        /**
         * Returns true at the first volume whose column-0 name appears in column 5 of the mirror
         * table; a group with no such volumes gives false.
         */
        private boolean isCGHasMirroredVol(SnapshotsTreeButtonsState state)
        {
            Vector theCg = getCGFromSnapshot(state);
            // All volumes in the group with an empty column 3 are checked for mirrors, whatever
            // their lock state. The same filter is used for migrations below.
            Vector<Vector> vols = StorageFunctions.getAllObjectsFrom2NamesCross(XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 6, ((String) theCg.get(0))
                    .trim(), 3, "");
            for (int i = 0; i < vols.size(); i++)
            {
                Vector theMirror = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getMirrors().getS_objectTable(), 5, (String) vols.get(i).get(
                        0));
                if (theMirror != null)
                    return true;
            }
            return false;
        }
        
        /**
         * Sets "CG_HAS_MIRRORED_VOLS" when any volume in the group has a mirror.
         */
        private boolean isCGHasNoMirroredVol(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            if (!isCGHasMirroredVol(state))
                return true;
            menuelem.setToolTip("CG_HAS_MIRRORED_VOLS");
            return false;
        }
        
        /**
         * Uses the same volume filter as the mirror check, looking each name up in column 2 of the
         * data-migration table; any migration counts, synchronized or not.
         */
        private boolean isCGHasDMedVol(SnapshotsTreeButtonsState state)
        {
            Vector theCg = getCGFromSnapshot(state);
            Vector<Vector> vols = StorageFunctions.getAllObjectsFrom2NamesCross(XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 6, ((String) theCg.get(0))
                    .trim(), 3, "");
            for (int i = 0; i < vols.size(); i++)
            {
                Vector theDM = StorageFunctions.getObjectFromName(XIVState.getCurrentSystem().getDataMigrations().getS_objectTable(), 2, (String) vols.get(i).get(0));
                if (theDM != null)
                    return true;
            }
            return false;
        }
        
        /**
         * Sets "CG_HAS_DMED_VOLS" when any volume in the group has a migration.
         */
        private boolean isCGHasNoDMedVol(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            if (!isCGHasDMedVol(state))
                return true;
            menuelem.setToolTip("CG_HAS_DMED_VOLS");
            return false;
        }
        
        /**
         * Sets "CG_HAS_LOCKED_VOLS" when the direct volume-table scan finds a locked volume.
         */
        private boolean isCGHasNoLockedVol(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            if (!isCGHasLockedVol(state))
                return true;
            menuelem.setToolTip("CG_HAS_LOCKED_VOLS");
            return false;
        }
        
        /**
         * This class's isPossibleAction requires full mode. When it fails, the else branch handles
         * exactly one selected item for an application admin. There, the clone-group items also
         * need isCGHasAccessControl, which adds the access-control test whenever full mode is off.
         */
        private void setCGMenu(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            String ID = menuelem.getId();
            
            if (isPossibleAction(menuelem, state))
            {
                // Deletion is refused while any selected group still holds a volume that is its
                // own master.
                if (ID.equals("MENU_DELETE_CG"))
                    menuelem.setEnabled(areCGsHaveNoMasterVol(menuelem, state));
                else if (ID.equals("MENU_RENAME_CG"))
                    menuelem.setEnabled(isOneItemSelected(menuelem, state));
                else if (ID.equals("MENU_MOVE_CG_TO_POOL"))
                    menuelem.setEnabled(isMoreThanOnePool(menuelem));
                else if (ID.equals("MENU_CLONE_RESTORE_CG"))
                    menuelem.setEnabled(isOneItemSelected(menuelem, state) && isCGHasNoLockedVol(menuelem, state) && isCGHasNoMirroredVol(menuelem, state) && isCGHasNoDMedVol(menuelem, state)
                            && isCGHasSnapshotsGroups(menuelem, state));
                else if (ID.equals("MENU_CLONE_G_CREATE"))
                    menuelem.setEnabled(isOneItemSelected(menuelem, state) && isMaxCGNotReached(menuelem) && isCGHasMasterVol(menuelem, state));
                else if (ID.equals("MENU_CLONE_G_CREATE_D"))
                    menuelem.setEnabled(isOneItemSelected(menuelem, state) && isMaxCGNotReached(menuelem) && isCGHasMasterVol(menuelem, state));
                else if (ID.equals("MENU_CLONE_G_OVERWRITE"))
                    menuelem.setEnabled(isOneItemSelected(menuelem, state) && isCGHasSnapshotsGroups(menuelem, state));
            }
            
            else // i.e. application admin user
            {
                // Both the one-item test and the admin test must hold; otherwise nothing in this
                // branch changes the item.
                if ((isOneItemSelected(menuelem, state)) && (UserCategories.isAppAdminUser()))
                {
                    if (ID.equals("MENU_CLONE_G_CREATE"))
                        menuelem.setEnabled(isMaxCGNotReached(menuelem) && isCGHasMasterVol(menuelem, state) && isCGHasAccessControl(menuelem, state));
                    else if (ID.equals("MENU_CLONE_G_CREATE_D"))
                        menuelem.setEnabled(isMaxCGNotReached(menuelem) && isCGHasMasterVol(menuelem, state) && isCGHasAccessControl(menuelem, state));
                    else if (ID.equals("MENU_CLONE_G_OVERWRITE"))
                        menuelem.setEnabled(isCGHasSnapshotsGroups(menuelem, state) && isCGHasAccessControl(menuelem, state));
                }
            }
            
            // Group properties are enabled through the no-argument setEnabled whichever branch
            // ran.
            if (ID.equals("MENU_PROPERTIES_CS"))
                menuelem.setEnabled();
        }
        
        /**
         * Only a menu whose getType() is "CG" is updated.
         */
        @Override
        public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate)
        {
            SnapshotsTreeButtonsState state = (SnapshotsTreeButtonsState) XIVstate;
            
            if (getType().equals("CG"))
                setCGMenu(menuelem, state);
        }
        @Override
        public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
        {}
    }
    
    /**
     * Menu for clone-set nodes. Access control is applied per item rather than through
     * isPossibleAction.
     */
    public class CloneSetPopupMenu extends SnapshotsTreeFramePopupMenus
    {
        private static final long serialVersionUID = 11L;
        
        public CloneSetPopupMenu(String subType, String fullClassName, ActionListener listener)
        {
            super("CloneSet", subType, fullClassName, listener);
        }
        
        /**
         * Uses the state's selected-item position.
         */
        private String getCloneSetNameFromSnapshot(SnapshotsTreeButtonsState state)
        {
            return (getCloneSetNameFromSnapshot(state, state.getSelectedItem()));
        }
        
        /**
         * The clone-set name is the tree node's object name itself; no table lookup is made.
         */
        private String getCloneSetNameFromSnapshot(SnapshotsTreeButtonsState state, int snapshotControlIndex)
        {
            NodeObject snapshotNodeObject = state.getSelectedTreeNodes().get(snapshotControlIndex);
            
            return ((snapshotNodeObject.getObjectName()));
        }
        
        /**
         * Full mode passes at once. Otherwise every selected set's name must pass the same
         * access-control test the CG menu applies to a group name. An empty selection passes.
         */
        private boolean areCSsHaveAccessControl(SnapshotsTreeButtonsState state)
        {
            if (isFullMode())
                return true;
            
            Vector selectedItems = state.getSelectedTreeNodes();
            for (int i = 0; i < selectedItems.size(); i++)
            {
                String CGName = getCloneSetNameFromSnapshot(state, i);
                if (!StorageFunctions.isCurrentAccessControlContainVolFromCG(CGName))
                    return false;
            }
            return true;
        }
        
        private boolean areCSsHaveAccessControl(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            if (areCSsHaveAccessControl(state))
                return true;
            
            menuelem.setToolTip("NOT_PERMITED");
            return false;
        }
        
        /**
         * Without support10_0 this reports no mapped volumes. Otherwise, for each selected set, it
         * gathers all volumes whose column 8 equals the set name and applies the column-2 mapping
         * test; the first set with a mapped volume returns true.
         */
        private boolean areCloneSetsHaveMappedVol(SnapshotsTreeButtonsState state)
        {
            if (!XIVState.getCurrentSystem().support10_0)
                return false;
            
            Vector selectedItems = state.getSelectedTreeNodes();
            Vector<Vector> vols = null;
            
            for (int i = 0; i < selectedItems.size(); i++)
            {
                String theCloneSetName = getCloneSetNameFromSnapshot(state, i);
                
                vols = StorageFunctions.getAllObjectsFromName(XIVState.getCurrentSystem().getVolumes().getS_objectTable(), 8, theCloneSetName);
                if (StorageFunctions.isVolsContainMappedVol(vols, 2))
                    return true;
            }
            
            return false;
        }
        
        /**
         * Sets "CLONESET_HAS_MAPPED_VOLS" when any selected set has a mapped volume.
         */
        private boolean areCloneSetsHaveNoMappedVol(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            if (!areCloneSetsHaveMappedVol(state))
                return true;
            
            menuelem.setToolTip("CLONESET_HAS_MAPPED_VOLS");
            return false;
        }
        
        /**
         * Without support10_0 both lock queries return true, so the lock and unlock items pass
         * these guards on such systems. Otherwise the first selected set that
         * StorageFunctions.isCSLocked reports as locked gives true.
         */
        private boolean isOneCloneSetLocked(SnapshotsTreeButtonsState state)
        {
            if (!XIVState.getCurrentSystem().support10_0)
                return true;
            
            Vector selectedItems = state.getSelectedTreeNodes();
            
            for (int i = 0; i < selectedItems.size(); i++)
            {
                String theCloneSetName = getCloneSetNameFromSnapshot(state, i);
                if (StorageFunctions.isCSLocked(theCloneSetName))
                    return true;
            }
            
            return false;
        }
        
        /**
         * Mirror of the locked scan: the first selected set not reported locked gives true, and an
         * empty selection gives false.
         */
        private boolean isOneCloneSetUnLocked(SnapshotsTreeButtonsState state)
        {
            if (!XIVState.getCurrentSystem().support10_0)
                return true;
            
            Vector selectedItems = state.getSelectedTreeNodes();
            
            for (int i = 0; i < selectedItems.size(); i++)
            {
                String theCloneSetName = getCloneSetNameFromSnapshot(state, i);
                if (StorageFunctions.isCSLocked(theCloneSetName) == false)
                    return true;
            }
            
            return false;
        }
        
        /**
         * The key names the state found: with no locked set, "CLONESET_UNLOCKED" explains why
         * unlocking is refused.
         */
        private boolean isOneCloneSetLocked(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            if (isOneCloneSetLocked(state))
                return true;
            
            menuelem.setToolTip("CLONESET_UNLOCKED");
            return false;
        }
        
        /**
         * With every selected set locked, "CLONESET_LOCKED" explains why locking is refused.
         */
        private boolean isOneCloneSetUnLocked(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            if (isOneCloneSetUnLocked(state))
                return true;
            
            menuelem.setToolTip("CLONESET_LOCKED");
            return false;
        }
        
        /**
         * Adds nothing to the outer check. Unlike the add and CG menus there is no full-mode
         * requirement; mode is instead honoured through areCSsHaveAccessControl in each chain.
         */
        @Override
        public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            if (super.isPossibleAction(menuelem, state))
                return true;
            
            return false;
        }
        
        /**
         * The properties item is handled after the chain, so it is enabled whatever the outer
         * check decided.
         */
        private void setCloneSetMenu(XIVTooltipExtendedMenuItem menuelem, SnapshotsTreeButtonsState state)
        {
            String ID = menuelem.getId();
            
            if (isPossibleAction(menuelem, state))
            {
                // Every chain in this block ends with the access-control test, so outside full
                // mode each item needs the selected sets to pass it.
                if (ID.equals("MENU_DELETE_CS"))
                    menuelem.setEnabled(areCloneSetsHaveNoMappedVol(menuelem, state) && areCSsHaveAccessControl(menuelem, state));
                
                else if (ID.equals("MENU_DISBAND"))
                    menuelem.setEnabled(areCSsHaveAccessControl(menuelem, state));
                
                else if (ID.equals("MENU_OVERWRITE_CS"))
                    menuelem.setEnabled(isOneItemSelected(menuelem, state) && areCSsHaveAccessControl(menuelem, state));
                
                else if (ID.equals("MENU_RENAME_CLONESET"))
                    menuelem.setEnabled(isOneItemSelected(menuelem, state) && areCSsHaveAccessControl(menuelem, state));
                
                else if (ID.equals("MENU_CLONESET_CHANGE_P"))
                    menuelem.setEnabled(areCSsHaveAccessControl(menuelem, state));
                
                else if (ID.equals("MENU_DUPLICATE_CS"))
                    menuelem.setEnabled(isOneItemSelected(menuelem, state) && isMaxVolumesNotReached(menuelem) && areCSsHaveAccessControl(menuelem, state));
                
                else if (ID.equals("MENU_CLONESET_DUPLICATE_D"))
                    menuelem.setEnabled(isOneItemSelected(menuelem, state) && isMaxVolumesNotReached(menuelem) && areCSsHaveAccessControl(menuelem, state));
                
                else if (ID.equals("MENU_CLONESET_LOCK"))
                    menuelem.setEnabled(isOneCloneSetUnLocked(menuelem, state) && areCSsHaveAccessControl(menuelem, state));
                
                else if (ID.equals("MENU_CLONESET_UNLOCK"))
                    menuelem.setEnabled(isOneCloneSetLocked(menuelem, state) && areCSsHaveAccessControl(menuelem, state));
            }
            
            // Reached even when isPossibleAction fails, so properties stay available for a
            // multi-selection.
            if (ID.equals("MENU_PROPERTIES_CS"))
                menuelem.setEnabled();
        }
        
        @Override
        public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate)
        {
            
            // Only a menu whose getType() is "CloneSet" is updated; any other type leaves the item
            // untouched.
            SnapshotsTreeButtonsState state = (SnapshotsTreeButtonsState) XIVstate;
            if (getType().equals("CloneSet"))
                setCloneSetMenu(menuelem, state);
        }
        
        @Override
        public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
        {}
    }
}
