/*
 * Lists the LUN mappings of one volume by scanning the current system's raw vector tables for LUN
 * maps, clusters and hosts. The header, alignment and filter sets are each chosen from index 1
 * when the system has support10_0, and from index 0 otherwise. A refresh clears all rows and
 * rebuilds them, one row of LUN, host and cluster for each LUN map that holds the volume.
 */
package com.obtaren.dialogs.volumes;

import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.List.XIVListToolBar;
import com.obtaren.common.XIVComponents.List.XIVListsDialogDefault;
import com.obtaren.state.XIVState;

import java.util.Vector;

import org.apache.log4j.Logger;

public class VolumeMappings extends XIVListsDialogDefault {

    private static final long serialVersionUID = 11L;
    private static final Logger log = Logger.getLogger(VolumeMappings.class);
    private int volumeIndex;
    private String volumeName;

    /**
     * volumeIndex is the numeric index compared with the second element of each LUN entry in the
     * map table.
     */
    public VolumeMappings(int volumeIndex, String volumeName) {
        super();
        this.volumeIndex = volumeIndex;
        this.volumeName = volumeName;
        updateTitle();
    }

    public void updateTitle() {
        setTitle(getDialogTitle());
        // The table label shows the bare volume name, while the window title adds the "LUN Mapping
        // for" prefix.
        jLabelTableTitle.setText(volumeName);
    }

    protected String getDialogTitle() {
        return "LUN Mapping for " + volumeName;
    }

    protected String[] getListHeaders() {
        return Constants.VOLUME_MAPPINGS_COLUMNS_FOR_LIST[XIVState.getCurrentSystem().support10_0 ? 1 : 0];
    }

    protected int[] getColumnsAlignments() {
        return Constants.VOLUME_MAPPINGS_COLUMNS_ALIGNMENTS[XIVState.getCurrentSystem().support10_0 ? 1 : 0];
    }

    @Override
    protected String[] getListFilters() {
        return Constants.VOLUME_MAPPINGS_FILTERS[XIVState.getCurrentSystem().support10_0 ? 1 : 0];
    }

    @Override
    protected XIVListToolBar getToolbar() {
        return null;
    }

    protected void customizeList() {
        // The first (LUN) column gets a fixed width of 60 pixels.
        jListTableColumns.setListColumnFixWidth(0, 60);
    }

    @Override
    protected void setButtonsBasedOnSelection() {
    }

    /**
     * Here true means refresh, as the list dialog asks for it.
     */
    public void refreshTable(boolean mustRefresh) {
        if (mustRefresh) {
            log.debug("Changed in volume mappings - Refreshing");
            clearRows();
            refreshTableP10();
        }
    }

    /**
     * Each map row holds the map index at element 0 and a vector of [lunIndex, volumeIndex]
     * entries at element 1. Cluster rows hold the name at 0 and the map index at 2; host rows hold
     * the name at 0 and the map index at 19. A matching cluster fills the row first, and a host is
     * searched only if no cluster matches. If neither matches, the row holds just the LUN.
     */
    private void refreshTableP10() {

        for (int i = 0; i < XIVState.getCurrentSystem().getLUNMaps().getSize(); i++) {
            Vector oneMap = (Vector) XIVState.getCurrentSystem().getLUNMaps().getS_objectTable().get(i);
            int mapIndex = (Integer) oneMap.get(0);
            Vector oneMapLuns = (Vector) oneMap.get(1);

            for (int j = 0; j < oneMapLuns.size(); j++) {
                int volumeIndex = (Integer) ((Vector) oneMapLuns.get(j)).get(1);
                if (this.volumeIndex == volumeIndex) {
                    // We found a mapping for our volume. Now find the Cluster/Host for the mapping
                    Vector<Object> modelMapped = new Vector<Object>();

                    modelMapped.add(((Integer) ((Vector) oneMapLuns.get(j)).get(0)).intValue()); // LUN index

                    boolean foundCluster = false;
                    for (int k = 0; k < XIVState.getCurrentSystem().getClusters().getSize(); k++) {
                        int clusterMapIndex = (Integer) ((Vector) XIVState.getCurrentSystem().getClusters().getS_objectTable().get(k)).get(2);

                        if (mapIndex == clusterMapIndex) {
                            modelMapped.add(""); // Host
                            modelMapped.add((String) ((Vector) XIVState.getCurrentSystem().getClusters().getS_objectTable().get(k)).get(0)); // Cluster
                            foundCluster = true;
                            break;
                        }
                    }

                    if (!foundCluster) {
                        // Now search if a host maps the volume
                        for (int k = 0; k < XIVState.getCurrentSystem().getHosts().getSize(); k++) {
                            int hostMapIndex = (Integer) ((Vector) XIVState.getCurrentSystem().getHosts().getS_objectTable().get(k)).get(19);

                            if (mapIndex == hostMapIndex) {
                                modelMapped.add((String) ((Vector) XIVState.getCurrentSystem().getHosts().getS_objectTable().get(k)).get(0)); // Host
                                modelMapped.add(""); // Cluster
                                break;
                            }
                        }
                    }
                    addRow(modelMapped);
                    // Only the first matching LUN in a map is listed, so each map adds at most one
                    // row.
                    break;
                }
            }
        }
    }

    @Override
    protected void doubleClicked() {
        // Does Nothing
    }
}
