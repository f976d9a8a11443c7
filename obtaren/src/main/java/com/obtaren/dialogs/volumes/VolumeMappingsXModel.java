/*
 * Lists the LUN mappings of one volume from the typed objects held by ObjectsManager, as rows of a
 * table with LUN, Host and Cluster columns. Each refresh builds lookup maps from map index to
 * cluster and to host, then walks every LUN map object and its LUN entries. A matching entry
 * becomes a TestObj row, and the collected rows replace the table model's rows in a single call.
 */
package com.obtaren.dialogs.volumes;

import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.List.XIVListToolBar;
import com.obtaren.common.XIVComponents.List.XIVListsDialogXModel;
import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.LunMap;
import com.obtaren.common.objects.Mappings;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.xtable.AbstractXColumn;
import com.obtaren.xtable.XTableModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class VolumeMappingsXModel extends XIVListsDialogXModel {

    private static final long serialVersionUID = 11L;
    private static final Logger log = Logger.getLogger(VolumeMappingsXModel.class);
    /**
     * This is the volume index as a string, compared with equals() against each LunMap's volume
     * index.
     */
    private String volumeIndex;
    private String volumeName;

    public VolumeMappingsXModel(String volumeIndex, String volumeName) {
        super(false, false, false);
        this.volumeIndex = volumeIndex;
        this.volumeName = volumeName;
        updateTitle();
    }

    public void updateTitle() {
        setTitle(getDialogTitle());
    }

    protected String getDialogTitle() {
        return "LUN Mapping for " + volumeName;
    }

    protected String[] getListHeaders() {
        return Constants.VOLUME_MAPPINGS_COLUMNS_FOR_LIST[1];
    }

    protected int[] getColumnsAlignments() {
        return Constants.VOLUME_MAPPINGS_COLUMNS_ALIGNMENTS[1];
    }

    @Override
    protected String[] getListFilters() {
        return Constants.VOLUME_MAPPINGS_FILTERS[1];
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
     * Here true means refresh.
     */
    public void refreshTable(boolean mustRefresh) {
        if (mustRefresh) {
            log.debug("Changed in volume mappings - Refreshing");
            clearRows();
            refreshTable();
        }
    }

    private void refreshTable() {
        // Both lookup maps are built once per refresh, so finding the cluster or host for each map
        // is a single hash lookup rather than a scan.
        ArrayList<TestObj> rows = new ArrayList<TestObj>();
        Map<String, XIVAbstractObject> mappingToCluster = getMappingToHostOrClusterMap(ObjectsManager.ObjectType.CLUSTER);
        Map<String, XIVAbstractObject> mappingToHost = getMappingToHostOrClusterMap(ObjectsManager.ObjectType.HOST);
        for (XIVAbstractObject obj : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.LUN_MAP)) {
            Mappings map = (Mappings) obj;

            for (LunMap lun : map.getMappings()) {
                String volumeIndex = lun.getVolumeIndex();
                if (!this.volumeIndex.equals(volumeIndex)) {
                    continue;
                }
                
                TestObj curObj = new TestObj();
                
                curObj.lun = lun.getLunIndex();
                
                // A cluster is preferred. Only when no cluster owns the map index is a host tried,
                // and the host column is left as "".
                Cluster cluster = (Cluster) mappingToCluster.get(map.getIndex());
                if (cluster != null) {
                    curObj.cluster = cluster.getName();
                    curObj.host = "";

                } else {
                    Host host = (Host) mappingToHost.get(map.getIndex());
                    if (host == null) {
                        // With neither owner found, the entry is skipped and later entries in the
                        // same map are still examined.
                        continue;
                    }
                    curObj.cluster = "";
                    curObj.host = host.getName();
                }
                rows.add(curObj);
                // At most one row per map is added: the first matching entry that has a cluster or
                // host owner.
                break;
            }
        }
        
        getXModel().setRows(rows);
        
    }

    /**
     * The result is keyed by map index. If two objects share an index, the later one in iteration
     * order replaces the earlier one. A type other than CLUSTER or HOST yields an empty map.
     */
    private Map<String, XIVAbstractObject> getMappingToHostOrClusterMap(
            ObjectsManager.ObjectType type) {
        // Map Index -> Host or Cluster Object
        Collection<XIVAbstractObject> objectsByType = ObjectsManager.getInstance().getObjectsByType(type);
        Map<String, XIVAbstractObject> resultMap = new HashMap<String, XIVAbstractObject>(objectsByType.size());

        for (XIVAbstractObject obj : objectsByType) {

            if (type.equals(ObjectsManager.ObjectType.CLUSTER)) {
                Cluster cluster = (Cluster) obj;
                resultMap.put(cluster.getMapIndex(), cluster);
            } else if (type.equals(ObjectsManager.ObjectType.HOST)) {
                Host host = (Host) obj;
                resultMap.put(host.getMapIndex(), host);
            }
        }

        return resultMap;
    }

    @Override
    protected void doubleClicked() {
        // Does Nothing
    }

    @Override
    protected void setModelColumns(XTableModel tableModel) {
        // Each column reads one TestObj field, in the order LUN, Host, Cluster.
        tableModel.addColumn(new AbstractXColumn("LUN", AbstractXColumn.XVisibility.ALWAYS) {
            @Override
            public Object getValue(Object row) {
                return ((TestObj) row).lun;
            }
        });

        tableModel.addColumn(new AbstractXColumn("Host", AbstractXColumn.XVisibility.ALWAYS) {
            @Override
            public Object getValue(Object row) {
                return ((TestObj) row).host;
            }
        });

        tableModel.addColumn(new AbstractXColumn("Cluster", AbstractXColumn.XVisibility.ALWAYS) {
            @Override
            public Object getValue(Object row) {
                return ((TestObj) row).cluster;
            }
        });
    }

    /**
     * A row holder: the side that does not own the mapping (host or cluster) is set to "".
     */
    class TestObj {
        int lun;
        String host;
        String cluster;
    }

    @Override
    protected void setGroupsModelColumns(XTableModel tableModel) {
    }
}
