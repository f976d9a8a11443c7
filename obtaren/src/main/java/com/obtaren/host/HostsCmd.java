/*
 * Builds the row data for the hosts tree-table and fetches the host, cluster, port and
 * connectivity lists from the storage system. It also opens the property dialogs for hosts,
 * clusters, ports, mapped volumes and host mappings. getHostsTree first refreshes the static list
 * of modules that have ports. It then walks the HostsTrees cluster tree: standalone hosts come
 * first, then each cluster with its mapped volumes and its member hosts. Each row is a Vector of
 * cells, while an XIVTableControlsBuilder records the matching group, grand-group and leaf
 * structure, and the rows are finally sorted inside their groups. The list fetchers run an admin
 * command and return either the parsed rows or a single error message.
 */
package com.obtaren.host;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.XIVComponents.Table.XIVTableControlsBuilder;
import com.obtaren.common.XIVComponents.Table.XIVTableSorter;
import com.obtaren.common.XIVComponents.Tree.NodeObject;
import com.obtaren.common.XIVComponents.Tree.TreeControlManager;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.common.objects.Cluster;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.HostPort;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.xml.XMLMachine;
import com.obtaren.dialogs.LUNMapProperties;
import com.obtaren.manager.ObjectParsingHandler;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager2;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

public class HostsCmd
{
	private static final Logger log = Logger.getLogger(HostsCmd.class);
	/**
	 * Number of valid entries at the front of modulesWithPorts; it is also the next free slot
	 * while updateModuleWithPortsList fills the array.
	 */
	public static int				modulesWithPortsCount = 0;
	/**
	 * Module numbers of the I/O-allowed modules that have ports, sorted ascending in the first
	 * modulesWithPortsCount slots, with -1 in every other slot. The fields are static, so all
	 * instances share them. getHostsTree rewrites them before any port row reads them. A module's
	 * position in this array picks the interface column where its image goes.
	 */
	public static int				modulesWithPorts[] = new int[15];
	
	public HostsCmd()
	{
	}
	
	/**
	 * Builds the hosts table rows. hostViewCmd[0] == SHOW_HOSTS_MAPPINGS selects the mappings
	 * view (hosts and clusters with their mapped volumes); any other value selects the ports view
	 * (hosts with their ports). The rows are then sorted within their groups by the table's
	 * current sort columns.
	 */
	public Collection getHostsTree(int[] hostViewCmd)
	{
		// Allocated but never filled or returned here; rows go into newHTObjectTable instead.
		Vector<Vector<Object>> hostObjectTable = new Vector<Vector<Object>>();
		// Filled from the builder's controls once the rows are built, then passed to the sorter
		// alongside the rows.
		Vector<TreeTableRowControl> hostTreeControl = new Vector<TreeTableRowControl>();	// controls
		Vector<Vector<Object>> newHTObjectTable = new Vector<Vector<Object>>();	// rows

		// get the modules with ports
		if (XIVState.getCurrentSystem().support10_0)
			updateModuleWithPortsList();
		else {
			// Without 10.0 support the list is emptied, so port rows get no module images, and
			// addPortConnectionsToPort returns early anyway.
			Arrays.fill(modulesWithPorts, -1);
			modulesWithPortsCount = 0;
		}
			
		log.debug("Going to get hosts ...");

		String mclTimeout = " -t=15";
		// Any value other than SHOW_HOSTS_MAPPINGS falls through to the ports view.
		boolean isHostMappings = hostViewCmd[0] == HostsControlManager.SHOW_HOSTS_MAPPINGS;
		if (!isHostMappings) {
			if (!hostsShowClusters(hostTreeControl, newHTObjectTable, mclTimeout)) {
				return newHTObjectTable;
			}
		} else if (!hostsShowHostsMappings(hostTreeControl, newHTObjectTable)) {
			return newHTObjectTable;
		}

		log.debug("Returning " + newHTObjectTable.size() + " hosts elements");
		// The hosts frame's table model must be an XIVTableSorter for this cast; its current sort
		// directives decide the order inside each group.
		ArrayList<XIVTableSorter.Directive> sortingColumns = ((XIVTableSorter) XIVDesktop.getInstance().getHostsFrame()
				.getTable().getModel()).getSortingColumns();
		// The ports view passes the group count recorded by the builder, while the mappings view
		// passes 1. The DATA_CONTROL column index tells the sorter where each row's control data
		// sits.
		return TreeControlManager.sortElementsByGroups(hostTreeControl,
				newHTObjectTable,
				sortingColumns,
				!isHostMappings ? XIVState.s_hostNumberOfGroups : 1,
				HostsTable.HostsTablesColumns.DATA_CONTROL.ordinal());

	}

	/**
	 * Rebuilds the sorted module list from the current system's module table. Example: if modules
	 * 9, 4 and 6 qualify in that order, the array becomes [4, 6, 9, -1, ...] and the count becomes
	 * 3.
	 */
	private void updateModuleWithPortsList() 
	{
		int i;
		
		// Every slot is reset to -1 first, so no entries from an earlier refresh survive past the
		// new count.
		for (i=0; i < modulesWithPorts.length; i++)
			modulesWithPorts[i] = -1;
		modulesWithPortsCount = 0;
		
		// go over all modules
		for (i=0; i < XIVState.getCurrentSystem().getModules().getSize(); i++)
		{
			// Module row layout used below: column 4 holds the FC port count, column 5 the iSCSI
			// port count, and column 7 the I/O-allowed flag as the text "yes".
			Vector oneModule = (Vector) XIVState.getCurrentSystem().getModules().getS_objectTable().get(i);
			int iscsiPortsAmount = Integer.parseInt(oneModule.get(5).toString());
			int fcPortsAmount = Integer.parseInt(oneModule.get(4).toString());
			// Any value other than exactly "yes" counts as not allowed.
			boolean isIOAllowed = oneModule.get(7).equals("yes") ? true : false;
			
			// Lets save only modules that are allowed to perform I/O and have port!
			if ((!isIOAllowed) || ((iscsiPortsAmount <= 0) && (fcPortsAmount <= 0))) 
				continue;
			
			String componentID = ((String) oneModule.get(1));
			StorageUtil.getComponentID(componentID, 1);
			// Field 3 of the module's component ID is taken as its module number, and this is the
			// value stored and later matched against port connections.
			int moduleInRackNo = StorageUtil.getComponentID(componentID, 3);
			
			// The array has 15 slots, so it holds at most 15 qualifying modules.
			modulesWithPorts[modulesWithPortsCount++] = moduleInRackNo;	// save me since I have ports and I'm active
		}
		
		// We must sort our array ! Good so we might search it later
		Arrays.sort(modulesWithPorts, 0, modulesWithPortsCount);
		
	}

	/**
	 * Mappings view. Each standalone host becomes a grand group whose mapped volumes are its
	 * groups. Clusters follow with their own mapped volumes and member hosts. It records the
	 * builder's group counts and the grouping flags for TREE_2_HOSTS.
	 */
	private boolean hostsShowHostsMappings(Vector<TreeTableRowControl> hostTreeControl,
			Vector<Vector<Object>> newHTObjectTable) {
		log.debug("\n\nDebugging the building of Clusters and Hosts ******************************************");
		XIVTableControlsBuilder controlsBuilder = new XIVTableControlsBuilder();
		
		// fill the tree that holds clusters & hosts items
		for (int j=0; j < HostsTrees.getTreeClusters().getChildCount(); j++) {
			DefaultMutableTreeNode oneHost = (DefaultMutableTreeNode) HostsTrees.getTreeClusters().getChildAt(j);
			if (((NodeObject) oneHost.getUserObject()).getObjectType()!= HostsControlManager.CLUSTER) {
				addHostObject(controlsBuilder, newHTObjectTable, oneHost, 1, false, true);
			}
		}
		
		// Second pass walks the same children again and picks out only the clusters.
		for (int i=0; i < HostsTrees.getTreeClusters().getChildCount(); i++) {
			DefaultMutableTreeNode oneCluster = (DefaultMutableTreeNode) HostsTrees.getTreeClusters().getChildAt(i);
			if (((NodeObject) oneCluster.getUserObject()).getObjectType() == HostsControlManager.CLUSTER) {
				addClusterObject(controlsBuilder, newHTObjectTable, oneCluster, true);
			}
		}
		
		hostTreeControl.addAll(controlsBuilder.getControls());
		// The group count is stored globally; getHostsTree reads it back in the ports view.
		XIVState.s_hostNumberOfGroups = controlsBuilder.getNumberOfGroups();
		TreeControlManager.setTableHasUnemptyGrandGroups(Constants.TREE_2_HOSTS, controlsBuilder.hasGrandGroupsWithChilds());
		TreeControlManager.setTableHasUnemptyGroups(Constants.TREE_2_HOSTS, controlsBuilder.hasGroupsWithChilds());
		
		return true;
	}

	/**
	 * Ports view. Each host becomes a group with its ports as leaves, and each cluster becomes a
	 * grand group holding its hosts. The mclTimeout argument is not used in the body.
	 */
	private boolean hostsShowClusters(Vector<TreeTableRowControl> hostTreeControl, Vector<Vector<Object>> newHTObjectTable, String mclTimeout) {
		log.debug("\n\nDebugging the building of Clusters and Hosts ******************************************");
		XIVTableControlsBuilder controlsBuilder = new XIVTableControlsBuilder();
		
		// fill the tree that holds clusters & hosts items
		for (int j = 0; j < HostsTrees.getTreeClusters().getChildCount(); j++) {
			DefaultMutableTreeNode oneHost = (DefaultMutableTreeNode) HostsTrees.getTreeClusters().getChildAt(j);
			if (((NodeObject) oneHost.getUserObject()).getObjectType() != HostsControlManager.CLUSTER) {
				// Four-argument overload: the host is not clustered and ports are shown instead of
				// mappings.
				addHostObject(controlsBuilder, newHTObjectTable, oneHost, 1);
			}
		}
		
		for (int i = 0; i < HostsTrees.getTreeClusters().getChildCount(); i++) {
			DefaultMutableTreeNode oneCluster = (DefaultMutableTreeNode) HostsTrees.getTreeClusters().getChildAt(i);
			if (((NodeObject) oneCluster.getUserObject()).getObjectType() == HostsControlManager.CLUSTER) {
				addClusterObject(controlsBuilder, newHTObjectTable, oneCluster);
			}
		}
		
		hostTreeControl.addAll(controlsBuilder.getControls());
		XIVState.s_hostNumberOfGroups = controlsBuilder.getNumberOfGroups();
		TreeControlManager.setTableHasUnemptyGroups(Constants.TREE_2_HOSTS, controlsBuilder.hasGroupsWithChilds());
		TreeControlManager.setTableHasUnemptyGrandGroups(Constants.TREE_2_HOSTS, controlsBuilder.hasGrandGroupsWithChilds());
		return true;
	}

	/**
	 * In the mappings view, returns the LUN map row whose column 0 equals the given host or
	 * cluster index; column 1 of that row holds the mapped volume rows. In the ports view it
	 * returns null, which callers read as "show ports or members instead".
	 */
	private Vector<Object> getMappedVolumes(int hostIndex, boolean isHostMappings) 
	{
		if (isHostMappings) {
			return StorageFunctions.getObjectFromIndex(XIVState.getCurrentSystem().getLUNMaps().getS_objectTable(),
					0,
					hostIndex);
		} else {
			return null;
		}
	}
	
	/**
	 * Pads a row with empty-string cells so that later cells land in their table columns.
	 */
	private void addEmptyHostFields(Vector<Object> hostObject, int howMany)
	{
		for (int i=0; i < howMany; i++) {
			hostObject.add("");
		}
	}
	
	/**
	 * Ports view entry for a standalone host.
	 */
	public void addHostObject(XIVTableControlsBuilder controlsBuilder, Vector<Vector<Object>> newHTObjectTable, DefaultMutableTreeNode hostObject, int indent)
	{
		addHostObject(controlsBuilder, newHTObjectTable, hostObject, indent, false, false);
	}
	
	/**
	 * Ports view entry that marks whether the host sits inside a cluster.
	 */
	public void addHostObject(XIVTableControlsBuilder controlsBuilder, Vector<Vector<Object>> newHTObjectTable, DefaultMutableTreeNode hostObject, int indent, boolean isClustered)
	{
		addHostObject(controlsBuilder, newHTObjectTable, hostObject, indent, isClustered, false);
	}
	
	/**
	 * Adds one host row, then either its port rows or its mapped-volume rows. Port and volume rows
	 * are indented one level deeper than the host.
	 */
	public void addHostObject(XIVTableControlsBuilder controlsBuilder, Vector<Vector<Object>> newHTObjectTable, DefaultMutableTreeNode hostObject, int indent, boolean isClustered, boolean isHostMappings)
	{
		// Column 21 of the host's node data holds its integer host ID, which is used both for the
		// LUN map lookup and as the control identifier.
		int hostID = (Integer) ((NodeObject) hostObject.getUserObject()).getObjectData().get(21);
		Vector<Object> hostMappings = getMappedVolumes(hostID, isHostMappings);
		Vector<Vector<Object>> hostMappingsVols = hostMappings == null ? null : (Vector<Vector<Object>>) hostMappings.get(1);
		// -1 means no mapping list applies here, and getHostObject then counts the node's tree
		// children (its ports) instead.
		int noOfMappedVols = hostMappingsVols == null ? -1 :  hostMappingsVols.size(); 
		Vector<Object> hostData = getHostObject(hostObject, controlsBuilder.getRowIndex(), indent, noOfMappedVols); // new row
		newHTObjectTable.add(hostData);
		String hostName = hostData.get(HostsTable.HostsTablesColumns.NAME.ordinal()).toString();
		// The host type given to the builder tells clustered hosts apart from standalone ones.
		int hostType = !isClustered ? HostsControlManager.HOST : HostsControlManager.HOST_IN_CLUSTER;
		// get and add the branch where this host connected to
		if (!isHostMappings) {
			// In the ports view the host is a plain group, and each child tree node becomes a port
			// leaf.
			controlsBuilder.addGroup(hostType, hostName, "" + hostID);
			for (int j=0; j < hostObject.getChildCount(); j++) {
				addPortObject(controlsBuilder, newHTObjectTable, (DefaultMutableTreeNode) hostObject.getChildAt(j), indent + 1);
			}	
		} else {
			// In the mappings view the host is a grand group, so its mapped volumes can be groups
			// beneath it.
			controlsBuilder.addGrandGroup(hostType, hostName, "" + hostID);
			for (Vector<Object> oneMappedVol : hostMappingsVols) {
				// The mapping ID is read back from the row just built rather than from the node
				// data.
				int mapIndex = (Integer) hostData.get(HostsTable.HostsTablesColumns.MAP_ID.ordinal());
				String pre = !isClustered ? "VolMappedToHost-" : "VolMappedToHostInCluster-";
				// The control ID is built from the prefix, the trimmed host name, a dash and the
				// volume ID. Example: a host named h1 with volume 12 gives
				// "VolMappedToHost-h1-12".
				addMappedVolObject(controlsBuilder, newHTObjectTable, oneMappedVol, mapIndex, pre + hostName.trim() + "-", indent + 1);
			}
		}
	}
	
	/**
	 * Ports view entry for a cluster: no mapped volumes, member hosts only.
	 */
	private void addClusterObject(XIVTableControlsBuilder controlsBuilder, Vector<Vector<Object>> newHTObjectTable, DefaultMutableTreeNode clusterObject)
	{
		addClusterObject(controlsBuilder, newHTObjectTable, clusterObject, false);
	}
	
	/**
	 * Adds a cluster row as a grand group. In the mappings view its mapped volumes come next, and
	 * then each member host follows with that host's own ports or mappings.
	 */
	private void addClusterObject(XIVTableControlsBuilder controlsBuilder, Vector<Vector<Object>> newHTObjectTable, DefaultMutableTreeNode clusterObject, boolean isHostMappings) 
	{
		// Cluster node data layout used here: column 0 is the name, 1 the status, 2 the mapping
		// ID, 3 the map count, 4 the host count and 5 the integer cluster ID.
		Vector<Object> clusterData = ((NodeObject) clusterObject.getUserObject()).getObjectData();
		Integer clusterID = (Integer) clusterData.get(5);
		String clusterName = clusterData.get(0).toString();
		Vector<Object> clusterMappings = getMappedVolumes(clusterID, isHostMappings);
		Vector<Vector<Object>> clusterMappingsVols = clusterMappings == null ? null : (Vector<Vector<Object>>) clusterMappings.get(1);
		int noOfChilds = clusterMappingsVols == null ? clusterObject.getChildCount() : clusterMappingsVols.size();

		Vector<Object> oneClusterObject = new Vector<Object>();	// new cluster row
		
		
		oneClusterObject.add(new Integer(controlsBuilder.getRowIndex()));	// count
		oneClusterObject.add(clusterName);	// name
		oneClusterObject.add(clusterData.get(1).toString());	// status
		oneClusterObject.add("");
		oneClusterObject.add(clusterData.get(4).toString());	// ##hosts
		// With the 14 empty cells, the mapping ID cell follows the same 5 leading cells as in a
		// host row without its leading empty cell.
		addEmptyHostFields(oneClusterObject, 14); // make sure all fields are shown empty
		int mapIndex = (Integer) clusterData.get(2);
		oneClusterObject.add(mapIndex);		// mapping id
		oneClusterObject.add("");
		oneClusterObject.add(clusterData.get(3).toString());	// ##maps
		oneClusterObject.add(clusterID);	// cluster id
		oneClusterObject.add("");
		newHTObjectTable.add(oneClusterObject);
		// The cluster control ID joins the CLUSTER prefix to the numeric ID, so it stays distinct
		// from host IDs, which are plain numbers.
		controlsBuilder.addGrandGroup(HostsControlManager.CLUSTER, clusterName, ObjectsManager.PrefixObjectType.CLUSTER.getPrefix() + clusterID);
		
		// Add mapped vols
		if (clusterMappings != null) {
			for (Vector<Object> oneMappedVol : clusterMappingsVols) {
				// Volumes mapped to the cluster are indented one level and share the cluster's
				// mapping ID.
				addMappedVolObject(controlsBuilder, newHTObjectTable, oneMappedVol, mapIndex, "VolMappedToCluster-"+ clusterName.trim() + "-", 1);
			}
		}
		
		// Add the clusters children (i.e. hosts)
		for (int j=0; j < clusterObject.getChildCount(); j++) {
				// Member hosts are passed isClustered=true, so in the mappings view their volume
				// IDs use the host-in-cluster prefix.
				addHostObject(controlsBuilder, newHTObjectTable, (DefaultMutableTreeNode) clusterObject.getChildAt(j), 1, true, isHostMappings); // increase indent since I have a cluster root
		}
	}

	/**
	 * Builds a host's table row from its node data. The row copies the name with its indent, the
	 * status, the type or an empty cell, the permanent connection, the 12 interface cells, the
	 * cluster, the CHAP name, the mapped-volume count, the mapping ID, column 20 and the host ID.
	 */
	private Vector<Object> getHostObject(DefaultMutableTreeNode hostObject, int rowIndex, int indent, int noOfMappedVols)
	{
		Vector hostData = ((NodeObject) hostObject.getUserObject()).getObjectData();
		// A negative count (ports view) falls back to the number of tree children, that is, the
		// host's ports.
		int groupNoEle = noOfMappedVols < 0 ? hostObject.getChildCount() : noOfMappedVols;
		
		Vector<Object> oneHostObject = new Vector<Object>();
		// The leading empty cell is added only when the host has no children or mapped volumes,
		// and it pushes every later cell one place to the right.
		if (groupNoEle == 0)			// group number of elements
			oneHostObject.add(""); // exception for empty
		
		oneHostObject.add(new Integer(rowIndex));	// count 
		String objectName = StorageUtil.getIndent(indent) + hostData.get(0).toString();	// name
		oneHostObject.add(objectName);
		oneHostObject.add(hostData.get(1).toString());	// status
		
		// If version 10, 'IO allowed' column present, otherwise type 
		if (XIVState.getCurrentSystem().support10_0) {
			oneHostObject.add(""); // there is not type
		} else {
			oneHostObject.add(hostData.get(2).toString());	// Type (FC/iSCSI)
		}
		
		oneHostObject.add(hostData.get(17).toString()); // permanet connection
		// Node columns 3 to 14 are copied unchanged into the 12 interface cells.
		oneHostObject.add(hostData.get(3));		// iface 1 (module bitmask)
		oneHostObject.add(hostData.get(4));		// iface 2
		oneHostObject.add(hostData.get(5));		//		3
		oneHostObject.add(hostData.get(6));		//      4
		oneHostObject.add(hostData.get(7));		//      5
		oneHostObject.add(hostData.get(8));		//      6
		oneHostObject.add(hostData.get(9));		//      7
		oneHostObject.add(hostData.get(10));	//      8
		oneHostObject.add(hostData.get(11));	//      9
		oneHostObject.add(hostData.get(12));	//		10
		oneHostObject.add(hostData.get(13));	//      11
		oneHostObject.add(hostData.get(14));	//      12
		oneHostObject.add(hostData.get(15).toString()); //		host cluster
		oneHostObject.add(hostData.get(18).toString());	// CHAP NAME
		oneHostObject.add(hostData.get(19));	// Number of mapped volumes
		oneHostObject.add(hostData.get(22));	// Mapping ID
		oneHostObject.add(hostData.get(20).toString());	//      CUup
		oneHostObject.add(hostData.get(21));	// Host ID

		return oneHostObject;
	}
	
	/**
	 * Marks in a port row every module through which the named port is connected, using the
	 * system's port-connection table. A connection row matches when its column 3 equals the port
	 * name. It returns at once unless the system supports 10.0.
	 */
	private void addPortConnectionsToPort(Vector<Object> onePortObject, String port) {
		
		if (!XIVState.getCurrentSystem().support10_0)
			return;
		
		for (int  i = 0; i < XIVState.getCurrentSystem().getPortsConnections().getSize(); i++) {
			Vector onePortConnections = (Vector ) XIVState.getCurrentSystem().getPortsConnections().getS_objectTable().get(i);
			String onePort = (String) onePortConnections.get(3);
			if (onePort.equals(port)) {
								
				// Save this port via the module
				String portType = (String) onePortConnections.get(2);
				// Column 5 holds the module's component ID, and its field 3 gives the module
				// number that is looked up in modulesWithPorts.
				String moduleCoID = (String) onePortConnections.get(5);
				StorageUtil.getComponentID(moduleCoID, 1);
				int moduleID = StorageUtil.getComponentID(moduleCoID, 3);
				// A port of type HOST_TYPES_GUI[1] always gets local port 0. Any other type takes
				// field 4 of column 1's component ID minus one; for example, field value 3 gives
				// local port 2.
				int localPort = portType.equals(Constants.HOST_TYPES_GUI[1]) ? 0 : (StorageUtil.getComponentID(((String) onePortConnections.get(1)), 4) - 1);
				
				// O.K. So we saved the port and we saved the new image, let's now save it by the modules index
				int moduleIndexInList = 0;
				for (int j = 0; j < modulesWithPortsCount; j++){
					log.debug("Module [" + j + "] with port id " + modulesWithPorts[j]);
					// Example: with the list [4, 6, 9], a connection on module 6 gives index 2 and
					// goes to column INTERFACE_1 + 2.
					if (modulesWithPorts[j] == moduleID){
						moduleIndexInList = j;
						break;
					}
				}
				
				// There is already an image here (for an earlier port) then we will need to reuse it and to change it, 
				// else we will need to create a new image
				// Setting the specific port
				HostConnectedImage portConnectedObject = null;
				
				// The cell normally already holds an image from addPortObject. Reusing it lets
				// several connections through the same module add up on one image. A cell holding
				// anything else, such as the empty-string padding, gets a new image.
				if (onePortObject.get(HostsTable.HostsTablesColumns.INTERFACE_1.ordinal() + moduleIndexInList).getClass() == HostConnectedImage.class)
					portConnectedObject = (HostConnectedImage) onePortObject.get(HostsTable.HostsTablesColumns.INTERFACE_1.ordinal() + moduleIndexInList);
				else 
					portConnectedObject = new HostConnectedImage(modulesWithPorts[moduleIndexInList]);
					
				//	 Update my state 
				portConnectedObject.setPort(localPort);
				// Finally, place the image in the proper module column
				onePortObject.set(HostsTable.HostsTablesColumns.INTERFACE_1.ordinal() + moduleIndexInList, portConnectedObject);
			}
		}
	}
	
	/**
	 * Adds one port leaf row and puts a HostConnectedImage in the interface column of each module
	 * with ports, then marks the connected ones.
	 */
	private void addPortObject(XIVTableControlsBuilder controlsBuilder, Vector<Vector<Object>> newHTObjectTable, DefaultMutableTreeNode portObject, int indent)
	{
		Vector<Object> portData = ((NodeObject) portObject.getUserObject()).getObjectData();
		Vector<Object> onePortObject = new Vector<Object>();
		
		// Port rows always carry the leading empty cell, unlike host rows, which carry it only
		// when the host has no children.
		onePortObject.add(""); // there is no group number of elements per leaf
		onePortObject.add(new Integer(controlsBuilder.getRowIndex()));	// count 
		String objectName = StorageUtil.getIndent(indent) + portData.get(0).toString();	// name
		onePortObject.add(objectName);
		onePortObject.add(portData.get(1).toString());	// status
		onePortObject.add(""); // there is no type
		onePortObject.add(""); // permanent connection
		// The padding must come before the image loop below. Vector.set only replaces existing
		// cells and throws if the index is past the end of the row.
		addEmptyHostFields(onePortObject, 14); // make sure all fields are shown empty
		onePortObject.add(new Integer(0));
		onePortObject.add("");
		onePortObject.add("");
		// Column 2 of the port's node data is its integer port ID, which is both the last cell and
		// the leaf identifier.
		Integer portID = (Integer) portData.get(2);
		onePortObject.add(portID); // port id
		
		// Let's display each module image under it's proper column.
		for (int i = 0; i < modulesWithPorts.length; i++) {
			if (modulesWithPorts[i] != -1) {
				HostConnectedImage portConnectedObject = new HostConnectedImage(modulesWithPorts[i]);
				onePortObject.set(HostsTable.HostsTablesColumns.INTERFACE_1.ordinal()+i, portConnectedObject);
			}
		}
		
		// Add connections alogside the port - set the image to be a connected one plus set the module as well as the port.
		addPortConnectionsToPort(onePortObject, portData.get(0).toString());
		newHTObjectTable.add(onePortObject);
		controlsBuilder.addLeaf(HostsControlManager.PORT, "" + portID); // new leaf
	}

	/**
	 * Adds one mapped-volume row under a host or cluster. The mapped volume row holds the LUN at
	 * index 0 and the volume ID at index 1. The volume's name comes from the volumes table, where
	 * column 2 is the ID.
	 */
	private void addMappedVolObject(XIVTableControlsBuilder controlsBuilder, Vector<Vector<Object>> newHTObjectTable, Vector<Object> oneMappedVol, int mapIndex, String idPrefix, int indent) {
		Integer volID = (Integer) oneMappedVol.get(1);	// get the mapped volume id
		Integer lunID = (Integer) oneMappedVol.get(0);
		Vector volTable = XIVState.getCurrentSystem().getVolumes().getS_objectTable();
		Vector volObject = StorageFunctions.getObjectFromIndex(volTable, 2, volID); // retrieve the volume using it's id 
		String volName = StorageUtil.getIndent(indent) + volObject.get(0).toString(); // translate to vol name and add fake indent
		Vector<Object> oneMappedVolObject = new Vector<Object>();

		oneMappedVolObject.add(""); // group number of elements per leaf, not relevant here
		oneMappedVolObject.add(new Integer(controlsBuilder.getRowIndex()));	// count 
		oneMappedVolObject.add(volName);	// volume name
		// The literal "vol" fills the cell where host rows keep their status.
		oneMappedVolObject.add("vol"); // volume node type
		// 16 empty cells, so that the mapping ID lines up with the mapping ID cell of port rows.
		addEmptyHostFields(oneMappedVolObject, 16); // make sure all fields are shown empty
		oneMappedVolObject.add(mapIndex);		// mapping id
		addEmptyHostFields(oneMappedVolObject, 2); // make sure all fields are shown empty
		oneMappedVolObject.add(volID); // volume id
		oneMappedVolObject.add(lunID); // lunID
		newHTObjectTable.add(oneMappedVolObject);
		// Mapped volumes are registered as groups, not leaves, under every owner, each with an ID
		// made from idPrefix plus the volume ID.
		controlsBuilder.addGroup(HostsControlManager.VOL_MAPPED_TO_HOST, volName, idPrefix + volID);
	}

	
	/**
	 * Runs cluster_list and turns each cluster element under the return element into a row. A
	 * failed command returns an empty collection. A nonzero return code returns a collection
	 * holding only the error message, so callers must tell that case apart from real rows.
	 */
	public Collection getCluster(SystemState system)
	{
		Vector<Object> clusterObjectTable = new Vector<Object>();
		Object myDoc = null;
		try
		{
			myDoc = system.getSystemConnection().runAdminCommand("cluster_list ");
		}
		catch (Exception e)
		{
			// The exception is only logged; myDoc stays null and an empty collection is returned.
			log.error("Couldn't run command");
		}
		
		if (myDoc != null)
		{
			Object commandElement = XMLMachine.getCommandElement(myDoc);
			int rc = XMLMachine.getXMLrc(commandElement);
			if (rc != 0)
			{ // Error
				clusterObjectTable.add(XMLMachine.getXMLmsg(commandElement)); // get the reason
				return clusterObjectTable;
			} // fi rc !=0

			// Here we have elements to parse
			XIVState.updateLastIndexOfObject(system.getClusters(), commandElement);
			Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
			if (returnElement != null)
			{
				List clusterList= XMLMachine.xmlParser.getAllSonElements(returnElement, "cluster");
				for (int i=0; i < clusterList.size(); i++)
					clusterObjectTable.add(ObjectsManager2.getCluster(clusterList.get(i), -1));
			}
		}
		
		log.debug("Returning "+ clusterObjectTable.size() +" clusters");
		return clusterObjectTable;
	}
	
	/**
	 * Runs host_list with a streaming ObjectParsingHandler, so the rows come from the handler
	 * rather than from walking the return element. The results follow the same rules as
	 * getCluster: empty on failure, a single message on a nonzero return code.
	 */
	public Collection getHosts(SystemState system) 
	{
		Vector<Object> hostObjectTable = new Vector<Object>();
		log.debug("Going to get hosts ...");
		ObjectParsingHandler hostParser = new ObjectParsingHandler(system, ObjectsManager2.ObjectTypeEnum.HOST);
		Object myDoc = null;

		try
		{
			myDoc = system.getSystemConnection().runAdminCommand("host_list ", null, hostParser);
		}
		catch (Exception e)
		{
			log.error("Couldn't run command");
		}
		
		log.debug("Back in AdministratorCmd");
		if (myDoc != null)
		{
			Object commandElement = XMLMachine.getCommandElement(myDoc);
			int rc = XMLMachine.getXMLrc(commandElement);

			if (rc != 0)
			{ // Error
				log.debug("Bad RC from system ");
				hostObjectTable.add(XMLMachine.getXMLmsg(commandElement)); // get the reason
				return hostObjectTable;
			} // fi rc !=0
		
			// Here we have elements to parse
			XIVState.updateLastIndexOfObject(system.getHosts(), commandElement);
			// The handler collected the rows while the response was processed, so they are read
			// only after the return code is checked.
			hostObjectTable.addAll(hostParser.getRows());
		}
		
		log.debug("Returning "+hostObjectTable.size()+" hosts");
		return hostObjectTable;
	} 
	
	/**
	 * Runs port_list through a HOST_PORTS parsing handler and returns its rows, with the same
	 * empty-on-failure and message-on-error rules as getHosts.
	 */
	public Collection getHostsPorts(SystemState system) {
		Vector<Object> portsObjectTable = new Vector<Object>();
		ObjectParsingHandler hostPortParser = new ObjectParsingHandler(system, ObjectsManager2.ObjectTypeEnum.HOST_PORTS);

		Object myDoc = null;
		try {
			myDoc = system.getSystemConnection().runAdminCommand("port_list ", null, hostPortParser);
		} catch (Exception e) {
			log.error("Couldn't run command");
		}
		
		if (myDoc != null) {
			Object commandElement = XMLMachine.getCommandElement(myDoc);
			int rc = XMLMachine.getXMLrc(commandElement);
			if (rc != 0) {
				portsObjectTable.add(XMLMachine.getXMLmsg(commandElement)); // get the reason
				return portsObjectTable;
			}
			
			// Here we have elements to parse
			XIVState.updateLastIndexOfObject(system.getHostsPorts(), commandElement);
			portsObjectTable.addAll(hostPortParser.getRows());
		}
		
		log.debug("Returning " + portsObjectTable.size() + " hosts ports");
		return portsObjectTable;
	}

	/**
	 * Runs host_connectivity_list and builds one row per host_connectivity element. These rows
	 * fill the port-connection table that addPortConnectionsToPort later scans by column.
	 */
	public Collection getPortConnection(SystemState system)
	{
		Vector<Object> portsObjectTable = new Vector<Object>();
		Object myDoc = null;
		try
		{
			myDoc = system.getSystemConnection().runAdminCommand("host_connectivity_list ");
		}
		catch (Exception e)
		{
			log.error("Couldn't run command");
		}
		
		if (myDoc != null)
		{
			Object commandElement = XMLMachine.getCommandElement(myDoc);
			int rc = XMLMachine.getXMLrc(commandElement);
			if (rc != 0)
			{ // Error
				portsObjectTable.add(XMLMachine.getXMLmsg(commandElement)); // get the reason
				return portsObjectTable;
			} // fi rc !=0

			// Here we have elements to parse
			XIVState.updateLastIndexOfObject(system.getPortsConnections(), commandElement);
			Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
			
			if (returnElement != null)
			{
				List portConnList= XMLMachine.xmlParser.getAllSonElements(returnElement, "host_connectivity");
				for (int i=0; i < portConnList.size(); i++)
					portsObjectTable.add(ObjectsManager2.getPortConnection(portConnList.get(i), -1));
			}
		}
		
		log.debug("Returning "+portsObjectTable.size()+" ports connections");
		return portsObjectTable;

	} 

	/**
	 * Shows a read-only property window with four name and value pairs, using the table's column
	 * titles as labels. Only the host name is trimmed.
	 */
	public static void showHostProperties(Host oneHost)
	{
		String name = oneHost.getName();
		String type = oneHost.getType().toString();
		String clusterName = oneHost.getCluster();
		String chapName = oneHost.getChapName();
		String title = "Host Properties";
		String[][] properties = new String[4][2];
		properties[0][0] = HostsTable.HostsTablesColumns.NAME.getColumnName();
		properties[0][1] = name.trim();
		properties[1][0] = HostsTable.HostsTablesColumns.TYPE.getColumnName();
		properties[1][1] = type;
		properties[2][0] = HostsTable.HostsTablesColumns.CLUSTER.getColumnName();
		properties[2][1] = clusterName;
		properties[3][0] = HostsTable.HostsTablesColumns.CHAP_NAME.getColumnName();
		properties[3][1] = chapName;
		// The window is centred on the portal panel before it is shown.
		XIVPropertyWindow pDialog = new XIVPropertyWindow(properties, XIVLayout.pTextSnapsNameWidth, title);
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		pDialog.setVisible(true);
	}

	/**
	 * Shows the cluster's name, trimmed, and its type in a two-row property window with fixed
	 * labels.
	 */
	public static void showClusterProperties(Cluster oneCluster) 
	{
		String name = oneCluster.getName();
		String type = oneCluster.getType().toString();

		String title = "Cluster Properties";
		String[][] properties = new String[2][2];
		properties[0][0] = "Name";
		properties[0][1] = name.trim();
		properties[1][0] = "Type";
		properties[1][1] = type;

		XIVPropertyWindow pDialog = new XIVPropertyWindow(properties, XIVLayout.pTextSnapsNameWidth, title);
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		pDialog.setVisible(true);
	}

	/**
	 * Shows the port's name, its owning host and its type in a three-row property window.
	 */
	public static void showPortProperties(HostPort port)
	{
		String name = port.getName();
		String host = port.getHost();
		String type = port.getType().toString();

		String title = "Port Properties";
		String[][] properties = new String[3][2];
		properties[0][0] = "Name";
		properties[0][1] = name.trim();
		properties[1][0] = "Host";
		properties[1][1] = host;
		properties[2][0] = "Type";
		properties[2][1] = type;

		XIVPropertyWindow pDialog = new XIVPropertyWindow(properties, XIVLayout.pTextSnapsNameWidth, title);
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		pDialog.setVisible(true);
	}
	
	/**
	 * Column 0 of the given volume row supplies the name, which is the only property shown.
	 */
	public static void showMappedVolumeProperties(Vector oneVol)
	{
		String name = (String) oneVol.get(0);
		String title = "Volume Properties";
		String[][] properties = new String[1][2];
		properties[0][0] = "Name";
		properties[0][1] = name.trim();
		XIVPropertyWindow pDialog = new XIVPropertyWindow(properties, XIVLayout.pTextSnapsNameWidth, title);
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		pDialog.setVisible(true);
	}

	/**
	 * Shows the host's mappings with no preset volume list.
	 */
	public static void showHostMappings(String hostName, String mapId)
	{
	  showHostMappings(hostName, mapId, null);
	  
	}

	/**
	 * Opens the LUN map dialog for the given mapping ID and host name. The volume list may be
	 * null, as the two-argument overload passes it.
	 */
	public static void showHostMappings(String hostName, String mapId, List<Volume> volumes) {
		LUNMapProperties pDialog = new LUNMapProperties(mapId, hostName, volumes);
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		pDialog.setVisible(true);
	}

	
}
