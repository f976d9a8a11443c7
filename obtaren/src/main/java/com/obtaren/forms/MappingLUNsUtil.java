/*
 * Static helpers behind the LUN mapping form: they search rows for enabled or free LUNs, and they
 * issue the map, unmap and move commands for the host or cluster the form shows. Each row search
 * picks its direction by comparing lookFrom with lookUntill and clamps the far bound. It then asks
 * the desktop's mapping frame whether each row is disabled, free or selected. The command methods
 * confirm with the user, build a "host=" or "cluster=" command from the frame's selection and run
 * it through MultipleCommandsUtil with the system's change freeze set. Map and unmap then ask the
 * ChangesPoller for a refresh.
 */
package com.obtaren.forms;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.LunMap;
import com.obtaren.common.objects.Mappings;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.SingleCommandChangingData;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.SubAtomicCommandData;
import com.obtaren.host.HostsUtils;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.XIVState;
import com.obtaren.xtable.XTable;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class MappingLUNsUtil
{
    private static Logger log = Logger.getLogger(MappingLUNsUtil.class);

    /*************************************************************************
     * Find the next available row in table
     *
     * @param tv     - table view
     * @param lookFrom - look from
     * @return row number if found or -1 if not found
     *************************************************************************/
    public static int findNextEnabledRow(XTable tv, int lookFrom)
    {
        // With nothing selected there is no end row, so no search is made.
        if (tv.getSelectedRows().length == 0) {
            return -1;
        }

        // The first selected row is the far bound. Whether it lies above or below lookFrom decides
        // the search direction further down.
        int lookUntil = tv.getSelectedRows()[0];

        return findNextEnabledRow(tv, lookFrom, lookUntil);
    }

    /*************************************************************************
     * Find the next available row in table
     *
     * @param tv        - table view
     * @param lookFrom    - look from
     * @param lookUntill- look until
     *
     * @return a found row or -1
     *************************************************************************/
    public static int findNextEnabledRow(final XTable tv, final int lookFrom, final int lookUntill)
    {
        int row = -1;

        // Only the two mapping table types are searched, and any other XTable yields -1. LUN rows
        // are checked through the frame by index alone, so the table object is not passed on.
        if (tv instanceof MappingVolsXTable) {
            row = findEnabledVolumeRow((MappingVolsXTable) tv, lookFrom, lookUntill);
        } else if (tv instanceof MappingLUNsXTable) {
            row = findEnabledLunRow(lookFrom, lookUntill);
        }

        return row;
    }

    /*************************************************************************
     * Find a next or previous available volume row
     *
     *
     * @param lookFrom    - look from
     * @param lookUntill- look until
     *
     * @return a found row or -1
     *************************************************************************/
    public static int findEnabledVolumeRow(final MappingVolsXTable volsTable, final int lookFrom, final int lookUntill)
    {
        // Equal bounds go to the backward search, which then checks just that one row; lookFrom 5
        // with lookUntill 5 tests row 5 only.
        if (lookFrom < lookUntill) {
            return findNextEnabledVolumeRow(volsTable, lookFrom, lookUntill);
        } else {
            return findPrevEnabledVolumeRow(volsTable, lookFrom, lookUntill);
        }
    }

    /*************************************************************************
     * Find a next available volume row
     *
     * @param lookFrom    - look from
     * @param lookUntill- look until
     *
     * @return a found row or -1
     *************************************************************************/
    public static int findNextEnabledVolumeRow(final MappingVolsXTable volsTable, final int lookFrom,
                                               final int lookUntill)
    {
        int maxValue = volsTable.getRowCount();
        int _lookUntill = lookUntill;

        // The bound is capped at the row count, and the loop below includes both ends.
        if (_lookUntill > maxValue) {
            _lookUntill = maxValue;
        }

        for (int i = lookFrom; i <= _lookUntill; i++) {
            // Each row is cast to Volume and tested against the mapping frame; the first row that
            // is not disabled is returned at once.
            if (!XIVDesktop.getInstance().getXMappingLUNsFrame().isVolumeDisabled((Volume) volsTable.getRow(i))) {
                return i;
            }
        }

        return -1;
    }

    /*************************************************************************
     * Find a previous available volume row
     *
     * @param lookFrom    - look from
     * @param lookUntill- look until
     *
     * @return a found row or -1
     *************************************************************************/
    public static int findPrevEnabledVolumeRow(final MappingVolsXTable volsTable, final int lookFrom,
                                               final int lookUntill)
    {
        int _lookUntill = lookUntill;

        // A negative bound is raised to 0 so the backward loop stops at the first row.
        if (_lookUntill < 0) {
            _lookUntill = 0;
        }

        for (int i = lookFrom; i >= _lookUntill; i--) {
            if (!XIVDesktop.getInstance().getXMappingLUNsFrame().isVolumeDisabled((Volume) volsTable.getRow(i))) {
                return i;
            }
        }

        return -1;
    }

    /*************************************************************************
     * Find a next or previous available lun row
     *
     * @param lookFrom    - look from
     * @param lookUntill- look until
     *
     * @return a found row or -1
     *************************************************************************/
    public static int findEnabledLunRow(final int lookFrom, final int lookUntill)
    {
        if (lookFrom < lookUntill) {
            return findNextEnabledLunRow(lookFrom, lookUntill);
        } else {
            return findPrevEnabledLunRow(lookFrom, lookUntill);
        }
    }

    /*************************************************************************
     * Find a next available lun row
     *
     * @param lookFrom    - look from
     * @param lookUntill- look until
     *
     * @return a found row or -1
     *************************************************************************/
    public static int findNextEnabledLunRow(int lookFrom, final int lookUntill)
    {
        int _lookUntill = lookUntill;

        // The bound is capped at the highest LUN index; with getMaxLuns() of 512, a search up to
        // 600 stops at 511.
        if (_lookUntill >= XIVState.getCurrentSystemDefs().getMaxLuns()) {
            _lookUntill = XIVState.getCurrentSystemDefs().getMaxLuns() - 1;
        }

        for (int i = lookFrom; i <= _lookUntill; i++) {
            // The loop index itself is passed to isLunDisabled, so row numbers and LUN indices are
            // treated alike here.
            if (!XIVDesktop.getInstance().getXMappingLUNsFrame().isLunDisabled(i)) {
                return i;
            }
        }

        return -1;
    }

    /*************************************************************************
     * Find a previous available lun row
     *
     * @param lookFrom    - look from
     * @param lookUntill- look until
     *
     * @return a found row or -1
     *************************************************************************/
    public static int findPrevEnabledLunRow(int lookFrom, final int lookUntill)
    {
        int _lookUntill = lookUntill;

        if (_lookUntill < 0) {
            _lookUntill = 0;
        }

        // Scans downward from lookFrom to the clamped bound, both ends included, and returns the
        // first index the frame does not report as disabled.
        for (int i = lookFrom; i >= _lookUntill; i--) {
            if (!XIVDesktop.getInstance().getXMappingLUNsFrame().isLunDisabled(i)) {
                return i;
            }
        }

        return -1;
    }

    /*************************************************************************
     * Find free (unmapped) lun rows, first in the search direction and then
     * in the opposite direction if not enough were found
     *
     * @param lookFrom    - look from
     * @param lookUntill- look until
     *
     * @return the free luns found
     *************************************************************************/
    public static List<MappingLUNsXTable.LUNsTableObject> findFreeLunRows(final int lookFrom, final int lookUntill,
                                                                          final int lunsToFind,
                                                                          final boolean unselectedOnly)
    {
        List<MappingLUNsXTable.LUNsTableObject> freeLuns = new ArrayList<>();
        // The first pass runs in the requested direction and stops early once lunsToFind free LUNs
        // are collected.
        if (lookFrom < lookUntill) {
            freeLuns.addAll(findNextFreeLunRows(lookFrom, lookUntill, lunsToFind, unselectedOnly));
        } else {
            freeLuns.addAll(findPrevFreeLunRows(lookFrom, lookUntill, lunsToFind, unselectedOnly));
        }
        // Zero or less means the first pass found enough. For example, with lookFrom 10,
        // lookUntill 20 and 4 wanted, 3 found in rows 10 to 20 leave 1 for the second pass.
        int rowsToSearch = lunsToFind - freeLuns.size();

        if (rowsToSearch > 0) {
            // The second pass starts next to lookFrom, since lookFrom itself was checked by the
            // first pass.
            if (lookFrom < lookUntill) {
                freeLuns.addAll(findPrevFreeLunRows(lookFrom - 1, 0, rowsToSearch, unselectedOnly));
            } else {
                // The upper bound passed is getMaxLuns() itself; findNextFreeLunRows caps it at
                // getMaxLuns() - 1.
                freeLuns.addAll(findNextFreeLunRows(lookFrom + 1, XIVState.getCurrentSystemDefs().getMaxLuns(), rowsToSearch,
                                                    unselectedOnly));
            }
        }
        // The result lists the first-pass hits in scan order, then the second-pass hits, so it is
        // not sorted by LUN index.
        return freeLuns;
    }

    public static Collection<MappingLUNsXTable.LUNsTableObject> findNextFreeLunRows(final int lookFrom, int lookUntill,
                                                                                    final int lunsToFind,
                                                                                    final boolean unselectedOnly)
    {
        final Collection<MappingLUNsXTable.LUNsTableObject> freeLuns = new ArrayList<MappingLUNsXTable.LUNsTableObject>();
        // Caps the bound at the highest LUN index, as in findNextEnabledLunRow.
        if (lookUntill >= XIVState.getCurrentSystemDefs().getMaxLuns()) {
            lookUntill = XIVState.getCurrentSystemDefs().getMaxLuns() - 1;
        }

        // The size test ends the scan once enough are found, so a lunsToFind of zero or less
        // returns an empty collection without reading any row.
        for (int i = lookFrom; i <= lookUntill && freeLuns.size() < lunsToFind; i++) {
            MappingLUNsXTable.LUNsTableObject lun =
                XIVDesktop.getInstance().getXMappingLUNsFrame().getLunByRow(i);
            // Rows the frame has no LUN object for are skipped and do not count toward lunsToFind.
            if (lun != null && isLunFree(lun, unselectedOnly)) {
                freeLuns.add(lun);
            }
        }
        return freeLuns;
    }

    public static Collection<MappingLUNsXTable.LUNsTableObject> findPrevFreeLunRows(final int lookFrom,
                                                                                    int lookUntill,
                                                                                    final int lunsToFind,
                                                                                    final boolean unselectedOnly)
    {
        final Collection<MappingLUNsXTable.LUNsTableObject> freeLuns = new ArrayList<MappingLUNsXTable.LUNsTableObject>();
        if (lookUntill < 0) {
            lookUntill = 0;
        }

        for (int i = lookFrom; i >= lookUntill && freeLuns.size() < lunsToFind; i--) {
            MappingLUNsXTable.LUNsTableObject lun =
                XIVDesktop.getInstance().getXMappingLUNsFrame().getLunByRow(i);
            if (lun != null && isLunFree(lun, unselectedOnly)) {
                freeLuns.add(lun);
            }
        }

        return freeLuns;
    }

    private static boolean isLunFree(final MappingLUNsXTable.LUNsTableObject lun, final boolean shouldLunBeUnselected)
    {
        // A LUN counts as privately mapped when its set of private mapping volume IDs is present
        // and non-empty; null and empty are both treated as none.
        boolean isLunWithPrivateMapping =
            lun.privateMappingVolumeUniqeIDs != null && !lun.privateMappingVolumeUniqeIDs.isEmpty();
        // A LUN is free only when all four hold: the frame does not disable it, the frame reports
        // it free, it is unselected whenever shouldLunBeUnselected is set, and it has no private
        // mapping.
        return !XIVDesktop.getInstance().getXMappingLUNsFrame().isLunDisabled(lun) &&
               MappingLUNsXFrame.isLunFree(lun) &&
               (!shouldLunBeUnselected || !XIVDesktop.getInstance().getXMappingLUNsFrame().isLunSelected(lun)) &&
               !isLunWithPrivateMapping;
    }

    public static int getNumberOfLunsInPrivateMapping(final List<MappingLUNsXTable.LUNsTableObject> luns)
    {
        int count = 0;
        for (MappingLUNsXTable.LUNsTableObject lun : luns) {
            // Counts the entries whose private mapping ID set is non-empty. Unlike isLunFree, it
            // reads the field without a null test.
            if (!lun.privateMappingVolumeUniqeIDs.isEmpty()) {
                count++;
            }
        }

        return count;
    }

    /*************************************************************************
     * Check whether the lun, mapped to a host, is also mapped in the
     * cluster containing that host
     *
     * @param lun
     * @param mapIndex - map index of the lun's mapping
     * @return true if the containing cluster maps the same lun
     *************************************************************************/
    public static boolean isLunBelongsToContainingCluster(MappingLUNsXTable.LUNsTableObject lun, final String mapIndex)
    {
        // This lun is mapped to a cluster
        Cluster cluster = HostsUtils.getClusterByMapIndex(mapIndex);
        // A map index that resolves to a cluster means the mapping is the cluster's own, so there
        // is no containing cluster to compare against.
        if (cluster != null) {
            return false;
        }

        // This lun is not mapped to a host
        Host host = HostsUtils.getHostByMapIndex(mapIndex);
        if (host == null) {
            return false;
        }

        // This host is not part of a cluster
        Cluster hostCluster =
            (Cluster) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.CLUSTER,
                                                                       host.getClusterIndex());
        if (hostCluster == null) {
            return false;
        }

        // Check whether this lun belongs to the containing cluster
        Mappings map =
            (Mappings) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.LUN_MAP,
                                                                        hostCluster.getMapIndex());
        if (map == null) {
            return false;
        }

        int lunIndex = lun.lun;

        // Matches on LUN index only. For example, a host LUN 3 returns true if any entry in the
        // cluster's map has LUN index 3, whatever volume it holds.
        for (LunMap lunMap : map.getMappings()) {
            if (lunMap.getLunIndex() == lunIndex) {
                return true;
            }
        }

        return false;
    }

    /*************************************************************************
     * Map LUNs
     *
     *************************************************************************/
    public static void mapLuns(final MappingLUNsXFrame lunsFrame)
    {
        log.debug("mapping");

        List<Volume> alreadyMappedVols;
        // Selected volumes already mapped on other hosts are collected so the user can be warned
        // before they are mapped again.
        Collection<Volume> selectedVolumes = lunsFrame.getSelectedVolumes();
        alreadyMappedVols = new ArrayList<Volume>();
        for (Volume vol : selectedVolumes) {
            if (lunsFrame.getVolumesMappedOnOtherHosts().contains(vol)) {
                alreadyMappedVols.add(vol);
            }
        }

        // A single volume gets a message built with its name; two or more get one generic message.
        // A cancel here returns before the frame is marked busy.
        if (alreadyMappedVols.size() > 0) {
            if (alreadyMappedVols.size() == 1) {
                if (!MessageDialogs.confirmMessage(XIVProperties.getInstance()
                                                                .getMessageProperty("LUNS_MAPS_MAPPED_VOLUME_1",
                                                                                    alreadyMappedVols.get(0).getName()),
                                                   "Map LUNs")) {
                    return;
                }
            } else {
                if (!MessageDialogs.confirmMessage(XIVProperties.getInstance()
                                                                .getMessageProperty("LUNS_MAPS_MAPPED_VOLUME_MANY"),
                                                   "Map LUNs")) {
                    return;
                }
            }
        }

        // The frame is marked busy for the whole operation; each exit after this point clears the
        // flag again.
        lunsFrame.setDuringMultipleProcess(true);

        List<MappingLUNsXTable.LUNsTableObject> freeLuns = new ArrayList<MappingLUNsXTable.LUNsTableObject>();
        // Selected and suggested LUNs are merged and sorted by LUNsTableObject's natural order.
        // createLuns pairs the n-th volume with the n-th entry, so this order decides which volume
        // gets which LUN.
        freeLuns.addAll(lunsFrame.getSelectedLUNs());
        freeLuns.addAll(lunsFrame.getSuggestedLUNs());
        Collections.sort(freeLuns);

        XIVLogicalObject hostOrCluster = MappingLUNsXFrame.getHostOrCluster();
        boolean isCluster = hostOrCluster instanceof Cluster;
        boolean isClusterLunOverride = false;

        // Only cluster targets check for private host mappings; mapping such LUNs needs a
        // confirmed override, which later adds override=yes to the command.
        if (isCluster) {
            int numberOfLunsInPrivateMapping = getNumberOfLunsInPrivateMapping(freeLuns);

            if (numberOfLunsInPrivateMapping > 0) {
                String message;
                // The singular message is used only when exactly one LUN is privately mapped and
                // exactly one volume is selected.
                if (numberOfLunsInPrivateMapping == 1 && selectedVolumes.size() == 1) {
                    message = XIVProperties.getInstance().getMessageProperty("CLUSTER_LUNS_OVERRIDE_HOSTS_LUNS_1");
                } else {
                    message = XIVProperties.getInstance().getMessageProperty("CLUSTER_LUNS_OVERRIDE_HOSTS_LUNS_MANY");
                }

                if (!MessageDialogs.confirmMessage(message, "Override Clustered Hosts Luns")) {
                    lunsFrame.setDuringMultipleProcess(false);
                    return;
                }

                isClusterLunOverride = true;
            }
        }

        // The frame serves as both the parent component for dialogs and the interface that tracks
        // the multiple-command run.
        createLuns(hostOrCluster, selectedVolumes, freeLuns, isClusterLunOverride, lunsFrame, lunsFrame);

        lunsFrame.resetSelection();
        lunsFrame.setDuringMultipleProcess(false);
    }

    public static void createLuns(final XIVLogicalObject hostOrCluster, final Collection<Volume> volumes,
                                  final List<MappingLUNsXTable.LUNsTableObject> freeLuns,
                                  final boolean isClusterLunOverride, Component refComponent,
                                  final MultipleCommandUserInterface ifc)
    {
        // The second entry of OBJECT_MAP_VOLUME is both the prefix of the full command and the
        // command name passed to the runner.
        String mapCommand = Constants.OBJECT_MAP_VOLUME[1];
        String fullCommand;

        boolean isCluster = hostOrCluster instanceof Cluster;
        // The two lists run in parallel: entry i of names is the volume and entry i of luns is its
        // target LUN. freeLuns must therefore hold at least as many entries as there are volumes,
        // taken in the collection's iteration order.
        final ArrayList<SingleCommandChangingData> names = new ArrayList<>();
        final ArrayList<SingleCommandChangingData> luns = new ArrayList<>();
        int i = 0;
        for (Volume vol : volumes) {
            names.add(i, new SingleCommandChangingData(vol.getName(), "volume"));
            luns.add(i, new SingleCommandChangingData("" + freeLuns.get(i).lun, "lun"));
            i++;
        }

        // The target is named with StorageUtil.addQuoteToName. The override flag is added only for
        // clusters, since host mapping has no override path here.
        if (isCluster) {
            fullCommand = mapCommand + "cluster=" + StorageUtil.addQuoteToName(hostOrCluster.getName());
            if (isClusterLunOverride) {
                fullCommand += " override=yes";
            }
        } else {
            fullCommand = mapCommand + "host=" + StorageUtil.addQuoteToName(hostOrCluster.getName());
        }
        // Changes stay frozen while the commands run and are unfrozen right after
        // runMultipleCommand returns, before the poller is asked for fresh data.
        XIVState.getCurrentSystem().setFreezeChanges(true);

        MultipleCommandsUtil.runMultipleCommand(fullCommand, "vol=", names, "lun=", luns, refComponent, mapCommand,
                                                "Failed to map", "Mapping", true, ifc);

        // Unfreeze changes
        XIVState.getCurrentSystem().setFreezeChanges(false);

        // Request changes after modifying the system
        ChangesPoller.getInstance().notifyChangesGetNeeded();
    }

    /*************************************************************************
     * Unmap luns
     *
     *
     *************************************************************************/
    public static void unmapLUNs(final MappingLUNsXFrame lunsFrame)
    {
        String name;

        String fullCommand;
        int i = 0;
        ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();

        for (MappingLUNsXTable.LUNsTableObject lun : lunsFrame.getSelectedLUNs()) {
            // Only selected LUNs that are mapped and not disabled are unmapped, each identified by
            // the name of its volume.
            if (!MappingLUNsXFrame.isLunFree(lun) && !lunsFrame.isLunDisabled(lun)) {
                name = lun.name;
                names.add(i++, new SingleCommandChangingData(name, "volume"));
            }
        }
        String message;
        // More than one LUN gives the plural message; zero or one both give the singular one.
        if (names.size() > 1) {
            message = XIVProperties.getInstance().getMessageProperty("LUNS_DELETE_MANY");
        } else {
            message = XIVProperties.getInstance().getMessageProperty("LUNS_DELETE_1");
        }
        // A cancel returns before the freeze is set, so nothing has to be undone.
        if (!MessageDialogs.confirmMessage(message, "Unmap LUNs")) {
            return;
        }

        log.debug("unmapLUNs");

        XIVLogicalObject hostOrCluster = MappingLUNsXFrame.getHostOrCluster();
        String objectName = hostOrCluster.getName();

        String command = Constants.OBJECT_UNMAP_VOLUME[1];
        // The freeze set here is cleared by the frame's doneMultiCommand once the commands have run.
        XIVState.getCurrentSystem().setFreezeChanges(true);

        // The target is named with StorageUtil.addQuoteToName, the same way as in createLuns.
        if (hostOrCluster instanceof Cluster) {
            fullCommand = command + "cluster=" + StorageUtil.addQuoteToName(objectName);
        } else {
            fullCommand = command + "host=" + StorageUtil.addQuoteToName(objectName);
        }

        // Unlike createLuns, there is no LUN list here; each volume name alone identifies the
        // mapping to remove.
        MultipleCommandsUtil.runMultipleCommand(fullCommand, "vol=", names, lunsFrame, command, "Failed to unmap",
                                                "Unmapping", true, lunsFrame);

        ChangesPoller.getInstance().notifyChangesGetNeeded();
        // The selection is cleared after the command run and the refresh request.
        lunsFrame.resetSelection();
    }

    public static boolean isOneLunBelongsToContainingCluster(final List<MappingLUNsXTable.LUNsTableObject> luns)
    {
        // Returns true as soon as any LUN in the list is disabled in the mapping frame; an empty
        // list gives false.
        for (MappingLUNsXTable.LUNsTableObject lun : luns) {
            if (XIVDesktop.getInstance().getXMappingLUNsFrame().isLunDisabled(lun)) {
                return true;
            }
        }

        return false;
    }

    /*************************************************************************
     * Move Luns
     *
     * @return the target luns, or null if the user cancelled
     *************************************************************************/
    public static Collection<MappingLUNsXTable.LUNsTableObject> moveLUNs(final List<MappingLUNsXTable.LUNsTableObject> selectedLuns,
                                                                         final List<MappingLUNsXTable.LUNsTableObject> freeLuns,
                                                                         final MappingLUNsXFrame lunsFrame)
    {
        log.debug("moveLUNs");
        String fullCommand;

        // Returning null rather than an empty collection lets callers tell a cancel apart from a
        // move that matched no rows.
        if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("LUNS_REMAP"), "Remap LUNs")) {
            return null;
        }

        Collection<MappingLUNsXTable.LUNsTableObject> savedRows = new ArrayList<MappingLUNsXTable.LUNsTableObject>();

        XIVLogicalObject hostOrCluster = MappingLUNsXFrame.getHostOrCluster();
        String objectName = hostOrCluster.getName();

        // The freeze is set only after the user confirms, so a cancel leaves it untouched.
        XIVState.getCurrentSystem().setFreezeChanges(true);

        final ArrayList<SingleCommandChangingData> names = new ArrayList<>();
        final ArrayList<SingleCommandChangingData> newLuns = new ArrayList<>();
        int i = 0;
        for (MappingLUNsXTable.LUNsTableObject lun : selectedLuns) {
            // Free and disabled rows are skipped without advancing i, so the k-th qualifying LUN
            // gets freeLuns.get(k), not the entry at its position in selectedLuns.
            if (!MappingLUNsXFrame.isLunFree(lun) && !lunsFrame.isLunDisabled(lun)) {
                names.add(i, new SingleCommandChangingData(lun.name, "volume"));
                // Moved LUN i targets freeLuns.get(i). The list must hold an entry for every row
                // that qualifies.
                newLuns.add(i, new SingleCommandChangingData("" + freeLuns.get(i).lun, "lun"));
                // The target rows are saved in the same order as the command lists, so callers can
                // match each moved volume to its new LUN.
                savedRows.add(freeLuns.get(i));
                i++;
            }
        }

        ArrayList<SubAtomicCommandData> commands = new ArrayList<>();
        String command = Constants.OBJECT_UNMAP_VOLUME[1];

        if (hostOrCluster instanceof Cluster) {
            fullCommand = command + "cluster=" + StorageUtil.addQuoteToName(objectName);
        } else {
            fullCommand = command + "host=" + StorageUtil.addQuoteToName(objectName);
        }

        // The unmap part takes only volume names, so its LUN argument and list are null; the map
        // part reuses the same names with newLuns.
        SubAtomicCommandData part1 = new SubAtomicCommandData(fullCommand, "vol=", names, null, null, command);

        command = Constants.OBJECT_MAP_VOLUME[1];

        if (hostOrCluster instanceof Cluster) {
            fullCommand = command + "cluster=" + StorageUtil.addQuoteToName(objectName);
        } else {
            fullCommand = command + "host=" + StorageUtil.addQuoteToName(objectName);
        }

        // This map part is built from the same names list as the unmap part, so both steps act on
        // the same volumes in the same order.
        SubAtomicCommandData part2 = new SubAtomicCommandData(fullCommand, "vol=", names, "lun=", newLuns, command);

        // Unmap first, then map to the new lun
        commands.add(0, part1);
        commands.add(1, part2);

        // Both parts run as one batch reported under "lun_move ", with the name and LUN lists
        // passed for progress and error reporting.
        MultipleCommandsUtil.runMultipleCommand(commands, true, names, newLuns, "lun_move ", lunsFrame,
                                                "Failed to move", "Moving", true, XIVState.getCurrentSystem(),
                                                lunsFrame);

        // For example, moving LUNs 3 and 7 onto free rows 10 and 11 returns the row objects for 10
        // and 11, in that order.
        return savedRows;
    }
}
