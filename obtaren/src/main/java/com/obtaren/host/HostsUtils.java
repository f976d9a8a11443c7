/*
 * Static helpers that the hosts view uses to act on hosts, clusters, host ports and volume
 * mappings: they ask the user to confirm, build storage command strings and send them through
 * StorageFunctions or MultipleCommandsUtil, or open the matching dialog. Objects are looked up in
 * the ObjectsManager singleton by unique id, by cluster index or by map index. Bulk operations set
 * freeze-changes on the current system and then pass a list of SingleCommandChangingData to
 * runMultipleCommand, together with a shared command prefix and the attribute name (host=,
 * cluster=, vol=, or a port address field) for each item. Drag and drop works in two steps:
 * canImport decides whether a drop target accepts the dragged rows, and rowDropped sends an
 * accepted drop to the move, add, remove or port-move action. A private static set records, per
 * machine name, whether the hosts connectivity frame has been opened.
 */
package com.obtaren.host;

import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrameWithXTable;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.HostPort;
import com.obtaren.common.objects.LunMap;
import com.obtaren.common.objects.Mappings;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.common.util.LunUtil;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.SingleCommandChangingData;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.dialogs.hosts.AddHostToCluster;
import com.obtaren.dialogs.hosts.AddPortToHost;
import com.obtaren.dialogs.hosts.CreateCluster;
import com.obtaren.dialogs.hosts.CreateClusterAndAddHosts;
import com.obtaren.dialogs.hosts.CreateHostP10;
import com.obtaren.dialogs.hosts.EditHost;
import com.obtaren.manager.ChangesPoller;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

public class HostsUtils {
    /**
     * Shared by every static method; the class has no instance state.
     */
    private final static Logger log = Logger.getLogger(HostsUtils.class);

    public static boolean addPortToHost(String          hostName,
                                        String          portName,
                                        String          portType,
                                        boolean         detectFcOrISCSI,
                                        Component   refComponent) {
        log.debug("Going to add port " + portName + " to host " + hostName);
        // When detection is off, portType is used as the attribute text exactly as given, so the
        // caller must pass the full prefix with its equals sign.
        String field = portType;
        if(detectFcOrISCSI)
            field = (portType.equals(Constants.HOST_TYPES_GUI[0]) ? "fcaddress=" : "iscsi_name=");
        String fullCommand = "host_add_port host=" + StorageUtil.addQuoteToName(hostName) + " " + field + StorageUtil.addQuoteToName(portName);
        // The port name is registered as a pending new object before the command runs. It is
        // cleared again only on failure, so a successful add leaves the name in place.
        XIVState.getCurrentSystem().getNewObjectNames().init(portName);
        // The command name passed separately keeps its trailing space, like the other command
        // labels in this class.
        ScriptCommandResultObject result = StorageFunctions.runCreateSetCommand(refComponent, "host_add_port ", fullCommand, "OPERATION_FAILED", "Failed", false);
        if(! result.isSuccessful()) {
            XIVState.getCurrentSystem().getNewObjectNames().clean();
        }
        // The success flag is read from the same result object that decided whether the pending
        // name was cleared.
        return result.isSuccessful();
    }

    /**
     * Uses the same rule as addPortToHost for choosing the address field: the first GUI host type
     * selects fcaddress=, and any other type selects iscsi_name=.
     */
    public static boolean removePortFromHost(String portName, String portType, String hostName, Component refComponent){
        String field;
        if (portType.equals(Constants.HOST_TYPES_GUI[0]))
            field = "fcaddress=";
        else
            field = "iscsi_name=";
        String fullCommand = "host_remove_port host=" + StorageUtil.addQuoteToName(hostName) + " " + field + StorageUtil.addQuoteToName(portName);
        log.debug("Going to remove port " + portName + " from host " + hostName);
        // The value returned by runSetCommand is not read.
        StorageFunctions.runSetCommand(refComponent, "host_remove_port ", fullCommand);
        // True is returned once the command has been sent, whatever its outcome. Callers such as
        // moveToHost therefore go on to their next step.
        return true;
    }

    public static void editHost(Host host) {
        EditHost editHostDialog = new EditHost(host);
        editHostDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        editHostDialog.setVisible(true);
    }

    public static void deleteHost(Host host, Component refComponent) {
        // If the user declines, the method returns before any command is built or logged.
        if(! MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("HOST_DELETE_1", host.getName()), "Delete Host")){
            return;
        }
        String fullCommand = "host_delete host=" + StorageUtil.addQuoteToName(host.getName());
        log.debug("deleting host " + host.getName());
        StorageFunctions.runSetCommand(refComponent, "host_delete ", fullCommand);
    }

    /**
     * Every element must be a Host, or the cast in the loop throws. An empty list still shows the
     * prompt, sets the freeze flag and starts a batch with no names.
     */
    public static void deleteHosts(List<?> hosts, Component refComponent, MultipleCommandUserInterface caller) {
        String message = XIVProperties.getInstance().getMessageProperty("HOST_DELETE_MULTIPLE");
        if(! MessageDialogs.confirmMessage(message, "Delete Multiple Hosts")){
            return;
        }
        // Freezing is switched on before the batch is built. Nothing in this method switches it
        // off again.
        XIVState.getCurrentSystem().setFreezeChanges(true);
        ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
        for (Object host : hosts) {
            Host oneHost = (Host)host;
            // Each entry carries only the host name and a kind label. The host= attribute comes
            // from the prefix argument in the call below.
            names.add(new SingleCommandChangingData(oneHost.getName(), "host"));
        }
        MultipleCommandsUtil.runMultipleCommand("host_delete ", "host=", names, refComponent, "host_delete ", "Failed to delete", "Deleting", true, caller);
    }

    public static void renameHost(Host host, XIVAbstractInternalFrameWithXTable xTableFrame) {
        String selectedHost = host.getName();
        String newName = StorageFunctions.openRenameDialog(selectedHost, ObjectsManager.ObjectType.HOST, false);
        // A null result from the rename dialog ends the method without sending a command.
        if(null == newName) return;

        String command = StorageFunctions.getHostRenameCommand(newName, selectedHost);
        // Rename and create go through the overload that takes a failure message key, so a failed
        // rename reports OPERATION_FAILED.
        StorageFunctions.runSetCommand(xTableFrame, "host_rename ", command, "OPERATION_FAILED", "Failed", true);
    }

    public static void createClusterAndAddHosts(List<XIVAbstractObject> selectedHosts) {
        XIVDialogFrame newClusterDialog = new CreateClusterAndAddHosts(selectedHosts);
        newClusterDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        // The portal's modal flag is raised before the dialog is shown and lowered as soon as
        // setVisible returns.
        XIVPortal.setModalDialogIsOpened(true);
        newClusterDialog.setVisible(true);
        XIVPortal.setModalDialogIsOpened(false);
    }

    public static void addCluster() {
        XIVDialogFrame newClusterDialog = new CreateCluster();
        newClusterDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        newClusterDialog.setVisible(true);
    }

    public static boolean isMaxClustersReached() {
        // Uses greater-or-equal, so the limit counts as reached when the count equals it. For
        // example, with a maximum of 100 and 100 clusters this returns true.
        return ((ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.CLUSTER).size()) >= XIVState.getCurrentSystemDefs().getMaxClusters());
    }

    public static boolean isMaxHostsReached() {
        // Same rule as for clusters: with a host limit of 500 and 500 hosts, the limit is reached.
        return (ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.HOST).size()) >= XIVState.getCurrentSystemDefs().getMaxHosts();
    }

    /**
     * Unlike the public overload, this one opens the dialog straight away, with no check for an
     * unchanged cluster or for mapping changes, and it leaves the modal flag untouched.
     */
    private static void addHostToCluster(Cluster srcCluster, Host host, Cluster dstCluster) {
        AddHostToCluster addHostToClusterDialog = new AddHostToCluster(host, srcCluster, dstCluster);
        addHostToClusterDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        addHostToClusterDialog.setVisible(true);
    }

    public static void addToCluster(List<XIVAbstractObject> selectedRows, Cluster destCluster) {

        // An empty list is treated as a single selection, and get(0) then throws.
        boolean isMultiSelect = (selectedRows.size() > 1);
        if(! isMultiSelect) {
            // The source cluster is null because this path is used for hosts that have no cluster
            // yet.
            addHostToCluster(null, (Host)selectedRows.get(0), destCluster);
        }
        else {
            addManyHostsToCluster(null, selectedRows, destCluster);
        }
    }

    public static void moveToCluster(List<XIVAbstractObject> selectedRows, Cluster destCluster) {
        // The source cluster is resolved from the first selected host only. canImportToCluster
        // ensures that dragged hosts share one cluster index before this is reached.
        Cluster sourceCluster = (Cluster)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.CLUSTER, ((Host)selectedRows.get(0)).getClusterIndex());
        if(selectedRows.size() > 1) {
            addManyHostsToCluster(sourceCluster, selectedRows, destCluster);
        }
        else {
            addHostToCluster(sourceCluster, (Host)selectedRows.get(0), destCluster);
        }
    }

    public static void addHostToCluster(Host host, Cluster cluster, Component refComponent) {
        // Dropping a host onto the cluster it already belongs to only shows a message. Nothing is
        // sent.
        if(cluster.getIndex().equals(host.getClusterIndex())) {
            MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("HOST_DD_SAME_CLUSTER", host.getName(), host.getCluster()), "Hosts");
            return;
        }
        log.debug("Going to add host " + host.getName() + " to Cluster " + cluster.getName());

        boolean changesExist = false;

        // The cluster's mapping set is found through its map index in the LUN_MAP objects.
        Mappings clusterMapping = (Mappings) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.LUN_MAP, cluster.getMapIndex());

        ArrayList<XIVAbstractObject> hostsMappings = new ArrayList<XIVAbstractObject>();
        // This list holds only the host's own mapping set. It is used solely for the emptiness
        // check below.
        hostsMappings.add((Mappings) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.LUN_MAP, host.getMapIndex()));

        // LUN changes are computed only when the host or the cluster has at least one mapping. If
        // both have none, changesExist stays false and the host is added directly.
        if(    (hostsMappings.get(0) != null && ((Mappings)hostsMappings.get(0)).getMappings().size() > 0) ||
                (clusterMapping != null && clusterMapping.getMappings().size() > 0) ) {
            List<XIVAbstractObject> hosts = new ArrayList<XIVAbstractObject>();
            hosts.add(host);
            // getLunsChanges compares the cluster's mappings with those of the listed hosts, here
            // a single host.
            Vector<LunUtil.LunChangedObject> changes = LunUtil.getLunsChanges(cluster, hosts, LunUtil.MappingTypeEnum.MAPPING_CLUSTER);
            HashMap<String,ArrayList<String>> changesAsString = LunUtil.getChangesAsHirarchicalStrings(changes);
            // Any non-empty hierarchical change list means the move would alter mappings, so the
            // dialog is used instead of a direct command.
            changesExist = changesAsString.size() > 0;
        }

        if(changesExist) {
            // The host's current cluster is looked up by its cluster index so the dialog can show
            // where the host comes from.
            Cluster fromCluster = (Cluster) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.CLUSTER, host.getClusterIndex());
            AddHostToCluster addHostToClusterDialog = new AddHostToCluster(host, fromCluster, cluster);
            addHostToClusterDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
            XIVPortal.setModalDialogIsOpened(true);
            addHostToClusterDialog.setVisible(true);
            XIVPortal.setModalDialogIsOpened(false);
        }
        else {
            // Example: a host with no mappings joining a cluster with no mappings reaches this
            // branch and sends a single cluster_add_host.
            String fullCommand = StorageFunctions.getAddToClusterCommand(cluster.getName(), host.getName());
            StorageFunctions.runSetCommand(refComponent, "cluster_add_host ", fullCommand);
        }
    }


    private static void addRemovedHostToCluster(Host host, Cluster targetCluster, Component refComponent) {
        String fullCommand = "cluster_add_host cluster=" + StorageUtil.addQuoteToName(targetCluster.getName()) + " " + "host=" + StorageUtil.addQuoteToName(host.getName()) + " " + "map=" + "cluster";

        StorageFunctions.runSetCommand(refComponent, "cluster_add_host ", fullCommand, "OPERATION_FAILED", "Failed", false);
        ChangesPoller.getInstance().notifyChangesGetNeeded();
    }

    private static void addHostsToNewCluster(List<Object> hosts, Cluster targetCluster, XIVAbstractInternalFrameWithXTable refComponent) {
        XIVState.getCurrentSystem().setFreezeChanges(true);
        ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
        for (int i=0; i < hosts.size(); i++) {
            names.add(i,new SingleCommandChangingData(((Host)hosts.get(i)).getName(),"host"));
        }
        String command = "cluster_add_host cluster=" + StorageUtil.addQuoteToName(targetCluster.getName()) + " " + "map=" + "cluster";
        MultipleCommandsUtil.runMultipleCommand(command,
                "host=",names,
                refComponent,
                "cluster_add_host ",
                "Failed to add to cluster " + targetCluster.getName() + ",",
                "Adding to cluster " + targetCluster.getName(),
                true, refComponent);
    }

    private static void addManyHostsToCluster(Cluster cluster, List<XIVAbstractObject> hosts, Cluster destCluster) {
        // The whole selection is passed to the dialog, which handles several hosts in one go.
        AddHostToCluster addHostToClusterDialog = new AddHostToCluster(hosts, cluster, destCluster);
        addHostToClusterDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        addHostToClusterDialog.setVisible(true);
    }


    public static boolean areAllHostsInTheSameCluster(List<?> hosts) {
        // An empty list or a single host counts as one cluster.
        if(hosts.size() <= 1) {
            return true;
        }
        // The first host's cluster index is the reference. The loop also compares it with itself,
        // which always matches.
        String clusterIndex = ((Host)hosts.get(0)).getClusterIndex();
        for (Object host : hosts) {
            // Standalone hosts are compared by the same index, so two hosts whose cluster index
            // values are equal count as the same cluster.
            if(! ((Host)host).getClusterIndex().equals(clusterIndex)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAllPortsBelongToSameHost(List<?> ports) {
        // An empty list or a single port trivially shares one host.
        if(ports.size() <= 1) {
            return true;
        }
        // Ports are compared by host name string, not by a host object.
        String host = ((HostPort) ports.get(0)).getHost();
        for (Object port : ports) {
            if(! ((HostPort)port).getHost().equals(host)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True as soon as at least one cluster object is loaded.
     */
    public static boolean isClusterExist() {
        return ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.CLUSTER).size() > 0;
    }

    public static boolean isHostBelongsToCluster(Host host) {
        // A null or empty cluster name means the host is standalone.
        return ((host.getCluster() != null) && (! host.getCluster().isEmpty()));
    }

    private static void removeHostFromCluster(Host host, Component refComponent) {
        // The cluster name is read from the host itself, so the host must currently belong to a
        // cluster.
        String fullCommand = "cluster_remove_host cluster=" + StorageUtil.addQuoteToName(host.getCluster()) + " " + "host=" + StorageUtil.addQuoteToName(host.getName());
        StorageFunctions.runSetCommand(refComponent, "cluster_remove_host ", fullCommand);
    }

    public static void removeFromCluster(List<?> hosts,
                                         XIVAbstractInternalFrameWithXTable frame) {
        // Computed before the prompt. An empty list passes the prompt and then fails at get(0).
        boolean isMultiSelect = (hosts.size() > 1);
        if(! MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("HOST_REMOVE_FROM_CLUSTER"), "Remove host(s) from Cluster")){
            return;
        }
        if(! isMultiSelect) {
            removeHostFromCluster((Host) hosts.get(0), frame);
        }
        else {
            removeManyHostsFromCluster(hosts, frame);
        }

        // The poller is told to fetch changes after either path, whether or not the commands
        // succeeded.
        ChangesPoller.getInstance().notifyChangesGetNeeded();
    }

    private static void removeManyHostsFromCluster(List<?> hosts, XIVAbstractInternalFrameWithXTable frame) {
        // The cluster name comes from the first host. Every selected host is sent with that same
        // cluster in the shared prefix.
        Host oneHost = (Host)hosts.get(0);
        String selectedCluster = oneHost.getCluster();
        XIVState.getCurrentSystem().setFreezeChanges(true);
        ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
        for (int i=0; i < hosts.size(); i++) {
            oneHost = (Host)hosts.get(i);
            // names.add(i, ...) on a list that grows one item per step is the same as appending in
            // order.
            names.add(i,new SingleCommandChangingData(oneHost.getName(),"host"));
        }
        String command = "cluster_remove_host cluster=" + StorageUtil.addQuoteToName(selectedCluster);
        MultipleCommandsUtil.runMultipleCommand(command, "host=", names, frame, "cluster_remove_host ", "Failed to remove from cluster " + selectedCluster + ",","Removing from cluster " + selectedCluster, true, frame);
    }

    public static boolean isMoreThanOneClustersExist() {
        // Needs at least two clusters, for example when moving a host from one cluster to another.
        return (ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.CLUSTER).size() > 1);
    }

    public static void addPort(Host host) {
        AddPortToHost addPortDialog = new AddPortToHost(host.getName());
        addPortDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        addPortDialog.setVisible(true);
    }

    public static boolean isMaxPortsReached() {
        // Counts every port of every host against the system-wide port limit.
        return (ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.PORT).size() >= XIVState.getCurrentSystemDefs().getMaxPorts());
    }

    public static void openObjectLunsForHost(Host host) {

        String title = host.getName();
        String type =  "Host";
        if(host.getCluster() != null && ! host.getCluster().isEmpty()) {
            title = title + " in " + type + " " + host.getCluster();
        }
        // The title built above is not passed on. Navigation uses only the host object.
        StorageFunctions.goToMapping(host);
    }

    public static void openObjectLunsForCluster(Cluster cluster) {
        StorageFunctions.goToMapping(cluster);
    }

    public static void editCluster(Cluster cluster) {
        // The create dialog is reused for editing by passing the existing cluster to it.
        XIVDialogFrame newClusterDialog = new CreateCluster(cluster);
        newClusterDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        newClusterDialog.setVisible(true);
    }

    public static void renameCluster(Cluster cluster, XIVAbstractInternalFrameWithXTable frame) {
        String newName = StorageFunctions.openRenameDialog(cluster.getName(), ObjectsManager.ObjectType.CLUSTER, false);
        // As with hosts, a null name from the rename dialog ends the method without sending a
        // command.
        if(null == newName) return;

        log.debug("Going to rename cluster " + cluster.getName() + " to " + newName);
        String command = StorageFunctions.getClusterRenameCommand(newName, cluster.getName());
        StorageFunctions.runSetCommand(frame, "cluster_rename ", command, "OPERATION_FAILED", "Failed", true);
    }

    public static void deleteCluster(Cluster cluster, Component refComponent) {
        if(! MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("CLUSTER_DELETE_1", cluster.getName()), "Delete Cluster")){
            return;
        }
        String fullCommand = "cluster_delete cluster=" + StorageUtil.addQuoteToName(cluster.getName());
        log.debug("deleting cluster " + cluster.getName());
        // Unlike the rename, this uses the short runSetCommand overload without a failure message
        // key.
        StorageFunctions.runSetCommand(refComponent, "cluster_delete ", fullCommand);
    }

    public static void deleteClusters(List<?> clusters, XIVAbstractInternalFrameWithXTable frame) {
        String message = XIVProperties.getInstance().getMessageProperty("CLUSTER_DELETE_MULTIPLE");
        if(! MessageDialogs.confirmMessage(message, "Delete Multiple Clusters")){
            return;
        }
        // Follows the same pattern as deleteHosts: confirm, freeze changes, one entry per cluster,
        // then a single batch call with cluster= as the per-item attribute.
        XIVState.getCurrentSystem().setFreezeChanges(true);
        ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
        for (Object cluster : clusters) {
            names.add(new SingleCommandChangingData(((Cluster)cluster).getName(), "cluster"));
        }
        MultipleCommandsUtil.runMultipleCommand("cluster_delete ", "cluster=", names, frame, "cluster_delete ", "Failed to delete", "Deleting", true, frame);
    }

    public static void addHost(Cluster cluster) {
        // A null cluster gives the create dialog a null cluster name. Otherwise the dialog
        // receives the name of the cluster the new host should join.
        XIVDialogFrame newHostDialog = new CreateHostP10(cluster != null ? cluster.getName() : null);
        newHostDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        newHostDialog.setVisible(true);
    }


    public static void deletePort(List<?> Ports, XIVAbstractInternalFrameWithXTable frame) {
        // One port goes through the single-port path with its own detailed prompt. Several ports
        // go through the batch path with a generic prompt.
        boolean isMultiSelect = (Ports.size() > 1);
        if(! isMultiSelect) {
            deletePort((HostPort) Ports.get(0), frame);
        }
        else {
            deletePorts(Ports, frame);
        }
    }

    private static void deletePort(HostPort port, Component refComponent) {
        // The prompt names the port type, the port name and the owning host, so the user can see
        // exactly which port will be removed.
        String message = XIVProperties.getInstance().getMessageProperty("HOST_PORT_REMOVE", port.getType().toString(), port.getName(), port.getHost());
        if(! MessageDialogs.confirmMessage(message, "Remove Port")){
            return;
        }
        removePortFromHost(port.getName(), port.getType().toString(), port.getHost(), refComponent);
    }

    /**
     * All ports are removed from the host of the first port in the list.
     * isAllPortsBelongToSameHost can be used to check that a selection has a single owner.
     */
    private static void deletePorts(List<?> ports, XIVAbstractInternalFrameWithXTable frame) {
        String message = XIVProperties.getInstance().getMessageProperty("HOST_PORT_DELETE_MULTIPLE");
        if(! MessageDialogs.confirmMessage(message, "Delete Multiple Ports")){
            return;
        }

        XIVState.getCurrentSystem().setFreezeChanges(true);
        ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
        // Captured once from the first port. The check below keeps later ports from overwriting
        // it.
        String portHost = null;
        for (Object onePort : ports) {
            HostPort port = (HostPort)onePort;
            if(portHost == null) {
                portHost = port.getHost();
            }
            int attributeIndex;
            // The index selects an entry in the attribute array passed to runMultipleCommand
            // below: 0 for "fcaddress=" and 1 for "iscsi_name=". For example, an FC port followed
            // by an iSCSI port gives indexes 0 and 1.
            if(port.getType().toString().equals(Constants.HOST_TYPES_GUI[0]))
                attributeIndex = 0;
            else
                attributeIndex = 1;
            names.add(new SingleCommandChangingData(port.getName(), "port", attributeIndex));
        }

        String fullCommand = "host_remove_port host=" + StorageUtil.addQuoteToName(portHost);
        // The array form lets each item choose its own address field, while the host= part stays
        // in the shared prefix.
        MultipleCommandsUtil.runMultipleCommand(fullCommand, new String[]{"fcaddress=","iscsi_name="}, names, frame, "host_remove_port ", "Failed to delete", "Deleting", true, frame);
    }


    public static Collection<XIVAbstractObject> getHostsByCluster(Cluster cluster) {
        // A null cluster gives a new empty list instead of a lookup.
        if(cluster == null) {
            return new ArrayList<XIVAbstractObject>();
        }
        // The search value is the cluster's unique id, which is compared with each host's cluster
        // index.
        return ObjectsManager.getInstance().getObjectsByFilter(ObjectsManager.ObjectType.HOST, cluster.getUniqueId(), new ObjectsFilter() {
            public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
               if(((Host)obj).getClusterIndex().equals(searchVal)) {
                   return true;
               }
                return false;
            }
        });
    }

    public static Cluster getClusterByMapIndex(final String mapIndex) {
        // Returns whatever the manager's filter lookup yields for the first cluster whose map
        // index equals the given value.
        return (Cluster)ObjectsManager.getInstance().getObjectByFilter(ObjectsManager.ObjectType.CLUSTER, mapIndex, new ObjectsFilter() {
            public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
                if(((Cluster)obj).getMapIndex().equals(searchVal)) {
                    return true;
                }
                return false;
            }
        });
    }

    public static Host getHostByMapIndex(final String mapIndex) {
        // Same lookup as getClusterByMapIndex, applied to hosts.
        return (Host)ObjectsManager.getInstance().getObjectByFilter(ObjectsManager.ObjectType.HOST, mapIndex, new ObjectsFilter() {
            public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
                if(((Host)obj).getMapIndex().equals(searchVal)) {
                    return true;
                }
                return false;
            }
        });
    }

    public static void moveToHost(HostPort draggedPort, Host rowDraggedTo, XIVAbstractInternalFrameWithXTable frame) {
        String portName = draggedPort.getName();
        String portType = draggedPort.getType().toString();
        String portHost = draggedPort.getHost();
        String dstHostName = rowDraggedTo.getName();
        // Dropping a port onto the host that already owns it only shows a message.
        if(portHost.equals(dstHostName)) {
            MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("HOST_DD_SAME"), "Hosts");
            return;
        }

        // Moving a port is done as a removal followed by an add, so the user confirms the removal
        // first.
        String message = XIVProperties.getInstance().getMessageProperty("HOST_PORT_REMOVE", portType, portName, portHost);
        if(! MessageDialogs.confirmMessage(message, "Remove Port")){
            return;
        }

        // removePortFromHost returns true once it has sent its command, so the add below follows
        // the removal request.
        if(! removePortFromHost(portName, portType, portHost, frame)) {
            return;
        }
        // Detection is on here because portType holds the type text (FC or iSCSI), not an
        // attribute prefix.
        addPortToHost(dstHostName, portName, portType, true, frame);
    }


    /**
     * Must be called only after canImport has accepted the same target and objects, because the
     * casts below rely on those checks.
     */
    public static void rowDropped(Object rowDraggedTo, final List<Object> draggedObjects, XIVAbstractInternalFrameWithXTable frame) {
        if(rowDraggedTo instanceof Cluster) {
            // Copied into a list of the type that moveToCluster and addToCluster take. The
            // elements are the same objects.
            List<XIVAbstractObject> hosts = new ArrayList<XIVAbstractObject>(draggedObjects.size());
            for (Object obj : draggedObjects) {
                hosts.add((XIVAbstractObject)obj);
            }
            Host draggedHost = (Host)draggedObjects.get(0);
            // The first host decides the action: a non-empty cluster name means a move, and an
            // empty one means an add. getCluster() must not return null here.
            if(! draggedHost.getCluster().isEmpty()) {
                moveToCluster(hosts, (Cluster) rowDraggedTo);
            }
            else {
                addToCluster(hosts, (Cluster) rowDraggedTo);
            }
        }
        else if(rowDraggedTo instanceof Host) {
            // Only the first dragged object is used. canImportToHost allows at most one.
            moveToHost((HostPort)draggedObjects.get(0), (Host) rowDraggedTo, frame);
        }
        else if(rowDraggedTo.equals("Standalone Hosts")) {
            // Removing from a cluster asks for confirmation and uses each host's own cluster.
            removeFromCluster(draggedObjects, frame);
        }
    }


    /**
     * The target must not be null. Both instanceof tests fail on null, and the equals call would
     * then throw.
     */
    public static boolean canImport(Object rowDraggedTo, List<Object> draggedObjects) {
        if(rowDraggedTo instanceof Cluster) {
            return canImportToCluster(rowDraggedTo, draggedObjects);
        }
        if(rowDraggedTo instanceof Host) {
            return canImportToHost(rowDraggedTo, draggedObjects);
        }
        if(rowDraggedTo.equals("Standalone Hosts")) {
            return canImportToUnassignedHosts(draggedObjects);
        }
        // Any other target, such as a row of another type, refuses the drop.
        return false;
    }

    private static boolean canImportToUnassignedHosts(List<Object> draggedObjects) {

        // Only a single host can be dropped on the standalone row. An empty list passes this check
        // and then fails at get(0).
        if(draggedObjects.size() > 1) {
            return false;
        }

        Object draggedObj = draggedObjects.get(0);
        if(!(draggedObj instanceof Host)) {
            return false;
        }

        // The role check comes after the cheap type checks. Users outside the storage admin and
        // technician categories cannot drop.
        if(! UserCategories.allowActionsForStorageAdminAndTech()) {
            return false;
        }

        Host draggedHost = (Host)draggedObj;
        // A host that is already standalone cannot be dropped on the standalone row.
        return ! draggedHost.getCluster().isEmpty();
    }

    public static boolean canImportToCluster(Object rowDraggedTo, List<Object> draggedObjects) {
        // Every dragged object must be a Host. A single port in the selection rejects the whole
        // drop.
        for (Object draggedObject : draggedObjects) {
            if (!(draggedObject instanceof Host)) {
                return false;
            }
        }

        if(! UserCategories.allowActionsForStorageAdminAndTech()) {
            return false;
        }

        // Hosts from different clusters cannot be dropped together, because moveToCluster takes
        // the source cluster from the first host only.
        if(! areAllHostsInTheSameCluster(draggedObjects)) {
            return false;
        }

        // Rejects the drop if any dragged host is already in the target. An empty list passes
        // every check and is accepted when the role allows it.
        return areAllHostsNotBelongToSpecificCluster((Cluster) rowDraggedTo, draggedObjects);
    }

    public static boolean areAllHostsNotBelongToSpecificCluster(Cluster cluster, List<?> hosts) {
        // Uses the cluster's index, which is the value hosts store as their cluster index, as
        // addHostToCluster also compares.
        String clusterIndex = cluster.getIndex();
        for (Object host : hosts) {
            if(((Host)host).getClusterIndex().equals(clusterIndex)) {
                return false;
            }
        }
        return true;
    }

    public static boolean canImportToHost(Object rowDraggedTo, List<Object> draggedObjects) {

        // At most one port can be moved per drop. An empty list passes and is accepted if the role
        // allows it.
        if(draggedObjects.size() > 1) {
            return false;
        }

        for (Object draggedObject : draggedObjects) {
            if (!(draggedObject instanceof HostPort)) {
                return false;
            }
        }

        if(! UserCategories.allowActionsForStorageAdminAndTech()) {
            return false;
        }

        // The target host is not compared here. moveToHost handles a drop onto the owning host
        // with a message.
        return true;
    }



    public static void unmapVolume(LunMap lunmap, Component refComponent) {
        if(!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("HOST_UNMAP_VOLUME"), "Unmap volume")) {
            return;
        }
        // The volume is found through the lun map's volume index. Its name becomes the vol=
        // attribute.
        Volume vol = (Volume) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.VOLUME, lunmap.getVolumeIndex());
        String volName = vol.getName();

        log.debug("preparing to unmap volume " + volName);

        // The cluster lookup runs first, and a host is looked up only if no cluster owns this
        // mapping index.
        Cluster cluster = getClusterFromLunMap(lunmap);
        boolean isCluster = cluster != null;
        Host host = null;
        if(!isCluster) {
            host = getHostFromLunMap(lunmap);
        }
        // Exactly one of cluster and host is used: the cluster name when found, otherwise the
        // host's name.
        String objName = isCluster ? cluster.getName() : host.getName();

        // Shape: the unmap command name, then cluster= or host= with the quoted owner name, then
        // vol= with the quoted volume name.
        String fullCommand = Constants.OBJECT_UNMAP_VOLUME[1] + " " + (isCluster ? "cluster=" : "host=") + StorageUtil.addQuoteToName(objName) + " " + "vol=" + StorageUtil.addQuoteToName(volName);
        // Success only adds a debug line. Failure handling is left to runSetCommand.
        if(StorageFunctions.runSetCommand(refComponent, "Unmap Volume", fullCommand)) {
            log.debug("volume " + volName + " was successfuly unmapped");
        }

        // The poller is notified whether or not the unmap succeeded.
        ChangesPoller.getInstance().notifyChangesGetNeeded();
    }

    public static Host getHostFromLunMap(LunMap lunmap) {
        // A host owns a lun map when its map index equals the lun map's mapping index.
        return (Host)ObjectsManager.getInstance().getObjectByFilter(ObjectsManager.ObjectType.HOST, lunmap.getMappingIndex(), new ObjectsFilter() {
            public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
                if(((Host)obj).getMapIndex().equals(searchVal)) {
                    return true;
                }
                return false;
            }
        });
    }

    public static Cluster getClusterFromLunMap(LunMap lunmap) {
        // Same matching rule as for hosts, applied to clusters.
        return (Cluster)ObjectsManager.getInstance().getObjectByFilter(ObjectsManager.ObjectType.CLUSTER, lunmap.getMappingIndex(), new ObjectsFilter() {
            public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
                if(((Cluster)obj).getMapIndex().equals(searchVal)) {
                    return true;
                }
                return false;
            }
        });
    }

    public static XIVLogicalObject getClusterOrHostFromLunMap(LunMap lunMap) {
        // The cluster is checked first, so a mapping index that matches a cluster wins over any
        // host with the same index.
        Cluster clusterFromLunMap = getClusterFromLunMap(lunMap);
        if(clusterFromLunMap != null) {
            return clusterFromLunMap;
        }
        return getHostFromLunMap(lunMap);
    }

    public static void unmapVolumes(List<XIVAbstractObject> lunMaps,
                                    Component refComponent,
                                    MultipleCommandUserInterface caller) {
        // Confirmation comes before any lookup. An empty list passes the prompt and then fails at
        // get(0).
        if(!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("HOST_UNMAP_VOLUMES"), "Unmap volumes")) {
            return;
        }
        log.debug("preparing to unmap volumes");

        // The owning cluster or host is resolved from the first lun map only. All volumes are
        // unmapped from that one object.
        LunMap oneLunMap = (LunMap) lunMaps.get(0);

        Cluster cluster = getClusterFromLunMap(oneLunMap);
        boolean isCluster = cluster != null;
        Host host = null;
        if(!isCluster) {
            host = getHostFromLunMap(oneLunMap);
        }
        String objName = isCluster ? cluster.getName() : host.getName();

        // The prefix holds the unmap command and its owner. Each volume name is added with vol=
        // for each item.
        String fullCommand = Constants.OBJECT_UNMAP_VOLUME[1] + " " + (isCluster ? "cluster=" : "host=") + StorageUtil.addQuoteToName(objName);

        ArrayList<SingleCommandChangingData> names = new ArrayList<SingleCommandChangingData>();
        for (int i=0; i < lunMaps.size(); i++) {
            // Each lun map's volume is looked up by volume index, and its name becomes one batch
            // item.
            Volume oneVolume = (Volume) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.VOLUME,  ((LunMap) lunMaps.get(i)).getVolumeIndex());
            names.add(i,new SingleCommandChangingData(oneVolume.getName(),"volume"));
        }
        MultipleCommandsUtil.runMultipleCommand(fullCommand, "vol=", names, refComponent, Constants.OBJECT_UNMAP_VOLUME[1], "Failed to unmap", "Unmapping", true, caller);
        // Logged after runMultipleCommand returns, whatever the batch's outcome.
        log.debug("volumes were successfuly unmapped");
    }

    public static ArrayList<Mappings> getHostsMappings(Collection<XIVAbstractObject> hosts) {
        // The result has one entry per host, in the collection's iteration order, taken from
        // LUN_MAP by each host's map index.
        ArrayList<Mappings> hostsMappings = new ArrayList<Mappings>();
        for (XIVAbstractObject host : hosts) {
            hostsMappings.add((Mappings) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.LUN_MAP, ((Host)host).getMapIndex()));
        }
        return hostsMappings;
    }

    public static ArrayList<Mappings> getClustersMappings(Collection<XIVAbstractObject> clusters) {
        // Same as getHostsMappings, but keyed by each cluster's map index.
        ArrayList<Mappings> hostsMappings = new ArrayList<Mappings>();
        for (XIVAbstractObject cluster : clusters) {
            hostsMappings.add((Mappings) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.LUN_MAP, ((Cluster)cluster).getMapIndex()));
        }
        return hostsMappings;
    }

    public static boolean validateUniqueChapFields(String name, boolean nameUpdated, String secret, boolean secretUpdated) {
        // A field that was not changed counts as unique and skips the scan over all hosts.
        boolean uniqueName = (! nameUpdated) || StorageFunctions.checkUniqueParameter(ObjectsManager.ObjectType.HOST, name, new StorageFunctions.ParameterGetter() {
                public Object getParameter(XIVAbstractObject source) {
                    return ((Host)source).getChapName();
                }
            });
        boolean uniqueSecret = (! secretUpdated) || StorageFunctions.checkUniqueParameter(ObjectsManager.ObjectType.HOST, secret, new StorageFunctions.ParameterGetter() {
                public Object getParameter(XIVAbstractObject source) {
                    return ((Host)source).getChapSecret();
                }
            });

        String msg = null;

        // When both fields clash, the method accepts without asking only if both are blank, since
        // blank values are shared by any hosts without CHAP. A blank field that clashes alone
        // still triggers a prompt.
        if(! uniqueName && ! uniqueSecret) {
            if(name.trim().equals("") && secret.trim().equals("")) {
                return true;
            }
            msg = XIVProperties.getInstance().getMessageProperty("HOST_CHAP_NOT_UNIQUE_2");
        }
        else if(! uniqueName) {
            // Example: the name was changed to one another host already uses, and the secret was
            // left unchanged. Only the name clashes, so this message about the name is shown.
            msg = XIVProperties.getInstance().getMessageProperty("HOST_CHAP_NOT_UNIQUE_1", "name");
        }
        else if(! uniqueSecret) {
            msg = XIVProperties.getInstance().getMessageProperty("HOST_CHAP_NOT_UNIQUE_1", "secret");
        }

        if(msg != null) {
            // A clash does not block the action. Confirming returns true, and only declining
            // returns false.
            if(! MessageDialogs.confirmMessage(msg, "Add Host")) {
                return false;
            }
        }

        return true;
    }

    public static Collection<? extends XIVAbstractObject> getFcPorts(final String hostName) {
        Collection<XIVAbstractObject> fcPorts = ObjectsManager.getInstance().getObjectsByFilter(ObjectsManager.ObjectType.PORT, hostName, new ObjectsFilter() {
            public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
                // A port matches when it belongs to the named host and its type is FC. Host names
                // are compared as strings.
                return (((HostPort)obj).getHost().equals(searchVal) && ((HostPort)obj).getType().equals(HostPort.PortType.FC));
            }
        });
        return fcPorts;
    }

    public static Collection<? extends XIVAbstractObject> getISCSIPorts(final String hostName) {
        Collection<XIVAbstractObject> iSCSIPorts = ObjectsManager.getInstance().getObjectsByFilter(ObjectsManager.ObjectType.PORT, hostName, new ObjectsFilter() {
            public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
                // Same as getFcPorts, but matching the iSCSI port type.
                return (((HostPort)obj).getHost().equals(searchVal) && ((HostPort)obj).getType().equals(HostPort.PortType.iSCSI));
            }
        });
        return iSCSIPorts;
    }

    /**
     * Keyed by the current system's machine name. Only registerHostsConnectivityFrame adds to it,
     * and nothing in this class removes entries, so a machine stays recorded for the life of the
     * class.
     */
    private static Set<String> framesInWhichHostsConnectivityFrameHasBeenOpened = new HashSet<String>();
    public static void registerHostsConnectivityFrame() {
        String machineName = XIVState.getCurrentSystem().getSysConfig().getMachineName();
        // Adding a machine name that is already in the set has no effect.
        framesInWhichHostsConnectivityFrameHasBeenOpened.add(machineName);
    }

    public static boolean wasHostsConnectivityFrameOpened() {
        String machineName = XIVState.getCurrentSystem().getSysConfig().getMachineName();
        // True once registerHostsConnectivityFrame has run while a system with the same machine
        // name was current.
        return framesInWhichHostsConnectivityFrameHasBeenOpened.contains(machineName);
    }

}
