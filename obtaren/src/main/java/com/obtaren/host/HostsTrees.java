package com.obtaren.host;

import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Tree.NodeObject;
import com.obtaren.common.XIVComponents.Tree.TreeNodesUtil;
import com.obtaren.state.XIVState;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

public class HostsTrees {
	
    /**
     * Node types used below: 1 cluster, 2 directly connected host, 3 host in a cluster, 4 port.
     */
    private static final Logger log = Logger.getLogger(HostsTrees.class);
	
	// The one and only Clusters tree reference
	//
	private static DefaultMutableTreeNode treeClusters = new DefaultMutableTreeNode("Clusters Tree");

	/**
	 * Get the Clusters tree
	 * 
	 * @return
	 * 	The tree
	 */
	public static DefaultMutableTreeNode getTreeClusters() {
		// The same root node is returned every time and is emptied and refilled by
		// updateClustersTree, so holders see the rebuilt contents.
		return treeClusters;
	}

	
	/**
	 * Get the number of hosts in a cluster
	 * 
	 * @param cluster
	 * 	The name of the cluster to be checked
	 * 
	 * @return
	 * 	The number of hosts in the cluster => -1 if not found
	 */
	public static int getClusterChildCount(String cluster) {
		
		// Get the tree child for Cluster "cluster"
		//
		DefaultMutableTreeNode clusterNode = getClusterNode(cluster);
        // An existing cluster with no hosts returns 0, while an unknown name returns -1.
        if (clusterNode != null) return clusterNode.getChildCount();		
		
		// The cluster was not found in the tree!
		//
        return -1;
		
	}
	
	/**
	 * Check if a cluster has hosts connected to it...
	 * 
	 * @param cluster
	 * 	The name of the cluster to be checked
	 * 
	 * @return
	 * 	true => Cluster has hosts
	 * 	false => The cluster is empty
	 */
	public static boolean doesClusterHaveHosts(String cluster) {
		// An unknown cluster name also yields false.
		return getClusterChildCount(cluster) > 0;
	}
	
	/**
	 * Returns the first cluster child whose column 0 equals the name, or null; host nodes at the
	 * root are skipped by the type check.
	 */
	public static DefaultMutableTreeNode getClusterNode(String cluster) {
		// Get child for Cluster "cluster"
		//
		for (int i = 0; i < getTreeClusters().getChildCount(); i++) {
			
			// Get a tree child
			//
			DefaultMutableTreeNode oneChild = (DefaultMutableTreeNode) getTreeClusters().getChildAt(i);
			
			// Check if this is the cluster "cluster" (column 0 => name)
			//
			if ((((NodeObject) oneChild.getUserObject()).getObjectType() == HostsControlManager.CLUSTER) &&
				(((NodeObject) oneChild.getUserObject()).getObjectData().get(0).toString().equals(cluster))) {
				
				return oneChild;
				
			}
					
		}

		// The cluster was not found in the tree!
		//
		return null;
	}
	
	/**
	 * Construct/modify the clusters tree
	 */
	public static synchronized void updateClustersTree() {
				
		// Remove all the tree clusters children
		//
		treeClusters.removeAllChildren();
		
		// Add the clusters (if any)
		//
		for (int i = 0; i < XIVState.getCurrentSystem().getClusters().getSize(); i++) {
			
			// Get the flat data
			//
			Vector oneObjectData = (Vector) XIVState.getCurrentSystem().getClusters().getS_objectTable().get(i);
			
			// Construct the cluster tree child
			//
	        DefaultMutableTreeNode oneNode = new DefaultMutableTreeNode(new NodeObject(oneObjectData, HostsControlManager.CLUSTER));
			
			// Add the child
			//
	        treeClusters.add(oneNode);
			
		}
		
		// Step 1: Build the hosts tree (directly connected and clustered hosts)
		//
		for (int i = 0; i < XIVState.getCurrentSystem().getHosts().getSize(); i++) {
			
			// Get the flat host data
			//
			Vector oneObjectData = (Vector) XIVState.getCurrentSystem().getHosts().getS_objectTable().get(i);
			
			// Construct the hosts tree child
			//
	        DefaultMutableTreeNode oneNode = new DefaultMutableTreeNode(new NodeObject(oneObjectData));
			
			// Get the cluster ID and name
			//
			int clusterID = (Integer)oneObjectData.get(16);
			// Column 16 is the cluster ID and column 15 the cluster name in the host row; the ID
			// must be an Integer or the cast throws.
			String clusterName = (String)oneObjectData.get(15);
			
			// Check if this is a directly connected host
			// a host in a cluster has cluster-ID != 0
			//
			if (clusterID == 0) {
		
				// A directly connected host
				//
				((NodeObject) oneNode.getUserObject()).setObjectType(HostsControlManager.HOST);
				
				// Add the host to the Clusters tree
				//
				treeClusters.add(oneNode);
								
			} else {
				
				// Find the cluster position
				//
				int clusterNodeIndex = TreeNodesUtil.findNodePositionWithTypeInNode(treeClusters, clusterName, 0, HostsControlManager.CLUSTER);
				
				// Get the cluster node
				//
				DefaultMutableTreeNode theCluster = (DefaultMutableTreeNode)treeClusters.getChildAt(clusterNodeIndex);
				
				// Set the type of this node to hosts belonging to a cluster
				//
				((NodeObject) oneNode.getUserObject()).setObjectType(HostsControlManager.HOST_IN_CLUSTER);
				
				// Add the host to the cluster
				//
				theCluster.add(oneNode);
				
			}
		}
				
		// Step 2: Build the host ports under the existing tree
		//
		for (int i = 0; i < XIVState.getCurrentSystem().getHostsPorts().getSize(); i++) {
			
			// Get the internal port object
			//
			Vector oneObjectData = (Vector) XIVState.getCurrentSystem().getHostsPorts().getS_objectTable().get(i);
			
			// Add a port node to the tree
			//
	        DefaultMutableTreeNode oneNode = new DefaultMutableTreeNode(new NodeObject(oneObjectData, HostsControlManager.PORT));
			
			// Get the host name of the port ....
			//
			String hostName = (String)oneObjectData.get(3);
			
			// Does the hosts tree contains such host as a directly connected host???
			//
			int hostNodeIndex = TreeNodesUtil.findNodePositionWithTypeInNode(treeClusters, hostName, 0, HostsControlManager.HOST);
			// A port whose host is found neither at the root nor under a cluster is silently
			// dropped.
			if (hostNodeIndex < 0) {
			
				// Try to find the host as a clustered host
				//
				for (int j = 0; j < treeClusters.getChildCount(); j++) {
					
					// Get the cluster tree node
					//
					DefaultMutableTreeNode oneCluster = (DefaultMutableTreeNode)treeClusters.getChildAt(j);
					
					// Check the type id of the node - must be a cluster type
					//
					if (((NodeObject)oneCluster.getUserObject()).getObjectType() == HostsControlManager.CLUSTER) {
					
						// Get the host node position
						//
						hostNodeIndex = TreeNodesUtil.findNodePositionWithTypeInNode(oneCluster, hostName, 0, HostsControlManager.HOST_IN_CLUSTER);
						// The search stops at the first cluster holding a host with this name.
						if (hostNodeIndex >= 0) {
						
							// Add the port as a child to the host position
							//
							((DefaultMutableTreeNode)oneCluster.getChildAt(hostNodeIndex)).add(oneNode);
							
							// No need to continue the  search
							//
							break;
							
						}
						
					}

				}
				
			} else {
				
				// Add the port node to the host
				//
				((DefaultMutableTreeNode)treeClusters.getChildAt(hostNodeIndex)).add(oneNode);
				
			}
						
		}
				
	}

	
	/**
	 * Rebuild the hosts tree and the host table data when the configuration has changed
	 */
	public static void rebuildHostsTreeDataModels() {
	
		// Check for changes in the system configuration compared to the last update
		//
		boolean changesInHosts = XIVState.getCurrentSystem().getHosts().isObjectChanged();
		// Every flag is read before the early return so the check covers all four sources at once.
		boolean changesInClusters = XIVState.getCurrentSystem().getClusters().isObjectChanged();
		boolean changesInPorts = XIVState.getCurrentSystem().getHostsPorts().isObjectChanged();
		boolean changesInPortsConnections = XIVState.getCurrentSystem().getPortsConnections().isObjectChanged();

		// No change? => No need to do anything
		//
		if ((!changesInHosts) && (!changesInClusters) && (!changesInPorts) && (!changesInPortsConnections)) return;

		log.debug("Change in Hosts => Update the relevant tree/data/control structures ...");

		// Config has changed => Update the hosts tree
		//
		log.debug("View: Hosts-Clusters => Build the tree from the flat Host list ...");
		// Clusters must be added before hosts, since a clustered host is looked up by its cluster
		// name; a missing cluster gives a negative index and getChildAt throws.
		updateClustersTree();

		// Config has changed => Update the HOST table
		//
		log.debug("View: Hosts-Clusters => Build the data/control vectors from the tree ...");
		// Table data is built from the rebuilt tree, so this must follow updateClustersTree.
		XIVState.getCurrentSystem().setHostTable(StorageFunctions.getTableData(XIVState.getCurrentSystem(),
					"host_tree_list ", HostsControlManager.getHostsGroupViewSortDirection(),"HOST_GET"));
		// Only the hosts flag is cleared here; the cluster, port and connection flags stay as they
		// are.
		XIVState.getCurrentSystem().getHosts().setObjectChanged(false);

	}

}
