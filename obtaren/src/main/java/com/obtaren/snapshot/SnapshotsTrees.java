/*
 * Builds the Swing tree models behind the snapshot views of the volumes screen from the flat row
 * vectors held by the current system in XIVState. rebuildSnapshotsTreeDataModels is the entry
 * point. It reads the change flags of the volume, pool, consistency group, mirror and
 * data-migration tables and calls the one builder that matches the current view. It then
 * regenerates the system's snapshot table and clears the pool, consistency-group and volume flags.
 * Each builder is synchronized on the class, clears its own static root and refills it. Parents go
 * in first, and children are then attached by looking up their parent's id or name among the nodes
 * already added. The getters hand out the same root objects that the builders refill, and the
 * consistency-group queries read the tree left by the last updateCGTree run.
 */
package com.obtaren.snapshot;

import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Tree.NodeObject;
import com.obtaren.common.XIVComponents.Tree.TreeNodesUtil;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.XIVState;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

public class SnapshotsTrees {

	private static final Logger log = Logger.getLogger(SnapshotsTrees.class);
	// trees from which the tables will be generated
	private static DefaultMutableTreeNode treeVolumesTable = new DefaultMutableTreeNode("Volumes Snapshots Tree");
	/**
	 * Filled by updateVolumesClonesTree: each clone hangs under the clone or master it was taken
	 * from, so chains of clones nest to any depth.
	 */
	private static DefaultMutableTreeNode treeVolumesTree = new DefaultMutableTreeNode("Volumes Snapshots dependencies Tree");
	/**
	 * Filled by updatePoolsTree: pool nodes at the top, with masters and their clones beneath them
	 * unless only pools were requested.
	 */
	private static DefaultMutableTreeNode treePools = new DefaultMutableTreeNode("Pools Tree");
	/**
	 * Filled by updateCGTree. Its top level mixes consistency-group nodes and masters that belong
	 * to no group, and getCGNode searches it.
	 */
	private static DefaultMutableTreeNode treeCGtable = new DefaultMutableTreeNode("Consistency Groups Tree");
	/**
	 * Filled by updateCGCSTree: consistency-group nodes with nested clone-set nodes only, and no
	 * volume nodes.
	 */
	private static DefaultMutableTreeNode treeCGtree = new DefaultMutableTreeNode("Consistency Groups Clone Sets Tree");
	// remote stuff - not clones
	private static DefaultMutableTreeNode treeDRP = new DefaultMutableTreeNode("Remote Tree");
	
	/**
	 * Returns the live root rather than a copy. The same node object is kept across rebuilds, so a
	 * model built on it sees each refill.
	 */
	public static DefaultMutableTreeNode getTreeTableVolumesSnapshots() {
		return treeVolumesTable;
	}

	public static DefaultMutableTreeNode getTreeVolumesSnapshots() {
		return treeVolumesTree;
	}

	public static DefaultMutableTreeNode getTreePools() {
		return treePools;
	}

	public static DefaultMutableTreeNode getTreeCG() {
		return treeCGtable;
	}

	public static DefaultMutableTreeNode getTreeCGCS() {
		return treeCGtree;
	}

	public static DefaultMutableTreeNode getTreeDRP() {
		return treeDRP;
	}
	
	/**
	 * Returns -1 when no consistency-group node has this name, so callers can tell an unknown
	 * group from an empty one, which gives 0.
	 */
	public static int getCGChildCount(String cg) {
		DefaultMutableTreeNode cgNode = getCGNode(cg);
		if (cgNode != null) {
			return cgNode.getChildCount();
		}
		return -1;
	}
	
	/**
	 * Only master children are checked. The row must hold the locked flag at index 14,
	 * and only an exact "yes", after trimming, counts as locked.
	 */
	public static boolean isCGHasLockedVols(String cg) {
		DefaultMutableTreeNode cgNode = getCGNode(cg);
		if (cgNode != null) {
			for (int i = 0; i < cgNode.getChildCount(); i++) {
				DefaultMutableTreeNode oneChild = (DefaultMutableTreeNode) cgNode.getChildAt(i);
				NodeObject object = (NodeObject) oneChild.getUserObject();
				// Clone-set children carry type CLONE_SET_G and are skipped, so a locked flag on a
				// clone never makes this return true.
				if (object.getObjectType() == SnapshotsControlManager.MASTER_V) {
					Vector data = object.getObjectData();
					// locked flag (index 14)
					if (data.get(14).toString().trim().equals("yes")) {
						return true;					
					}
				}			
			}						
		}
		return false;
	}

	/**
	 * Only the first child is inspected. updateCGTree attaches every master of a group before any
	 * clone-set node, so a group with at least one master has a master at index 0.
	 */
	public static boolean doesCGHaveMasters(String cg) {
		// Covers an existing but empty group. An unknown group returns -1 here, and then getCGNode
		// gives null, so it still ends with false.
		if (getCGChildCount(cg) == 0) {
			return false;			
		}
		DefaultMutableTreeNode cgNode = getCGNode(cg);
		if (cgNode != null) {
			return (((NodeObject) ((DefaultMutableTreeNode) cgNode.getChildAt(0)).getUserObject()).getObjectType() == SnapshotsControlManager.MASTER_V);
		}
		return false;
	}

	/**
	 * Linear scan of the top-level children of treeCGtable, so the result depends on the last
	 * updateCGTree run. The type check is needed because masters outside any group share this
	 * level, and a volume whose name equals cg must not match. The name compared is column 0 of
	 * the group row. Returns null when nothing matches.
	 */
	public static DefaultMutableTreeNode getCGNode(String cg) {
		for (int i = 0; i < getTreeCG().getChildCount(); i++) {
			DefaultMutableTreeNode oneChild = (DefaultMutableTreeNode) getTreeCG().getChildAt(i);
			if ((((NodeObject) oneChild.getUserObject()).getObjectType() == SnapshotsControlManager.CONSISTENCY_G) &&
			   (((NodeObject) oneChild.getUserObject()).getObjectData().get(0).toString().equals(cg))) {
				return oneChild;
			}
		}
		return null;
	}
	
	/**
	 * Returns the volume table's row indexes ordered by ascending creation order, which each row
	 * keeps at index 23. An exchange sort compares every pair and moves the order value and the
	 * row index together. Example: order values [5, 2, 9] at rows 0, 1 and 2. At i=0, j=1, 2<5
	 * swaps, giving values [2, 5, 9] and rows [1, 0, 2]. No later pair is out of order, so the
	 * result is [1, 0, 2].
	 */
	private static int[] sortVolumesByOrder() {
		long buildTime = System.currentTimeMillis(); 
		log.info("Sorting the volumes by order ...");  
		// sort according to order!
		// I. Initialize arrays
		int[] sortOrder = new int[XIVState.getCurrentSystem().getVolumes().getSize()];
		// Both arrays are sized by the volume count. An empty table gives empty arrays, the sort
		// loop runs zero times and an empty list is returned.
		int[] creationOrder = new int[XIVState.getCurrentSystem().getVolumes().getSize()];
		for (int i = 0; i < XIVState.getCurrentSystem().getVolumes().getSize(); i++) {
			// Starts as the identity mapping, row i at position i, before the sort reorders it.
			creationOrder[i] = i; 
			// creationOrd (index 23)
			sortOrder[i] = (Integer) ((Vector) XIVState.getCurrentSystem().getVolumes().getS_objectTable().get(i)).get(23);
		}
		// II. Sort by creation order!
		for (int i = 0; i < (sortOrder.length - 1); i++) {
			for (int j = (i+1); j < sortOrder.length; j++) {
				// Both arrays are swapped together, so each order value stays paired with the row
				// it came from.
				if (sortOrder[j] < sortOrder[i]) {
					int temp = creationOrder[i];
					creationOrder[i] = creationOrder[j];
					creationOrder[j] = temp;
					temp = sortOrder[i];
					sortOrder[i] = sortOrder[j];
					sortOrder[j] = temp;
				}					
			}					
		}
		log.info(" - After Sort by order - took " + (System.currentTimeMillis() - buildTime) + " mili seconds ");
		return creationOrder;
	} 


	// builds the mirror tree (isTypeMirror) or the data migration tree
	public static synchronized void updateRemoteTree(boolean isTypeMirror) {
		// Cleared first, so repeated calls replace the tree instead of adding duplicate nodes.
		treeDRP.removeAllChildren();
		
		if (isTypeMirror) {
			// adding the CG links
			for (int i = 0; i < XIVState.getCurrentSystem().getConsistencyGroups().getSize(); i++) {
				// Group rows go in before any volume, so masters and mirrors can later find their
				// group node by its id in column 1.
				Vector oneObjectData = (Vector) XIVState.getCurrentSystem().getConsistencyGroups().getS_objectTable().get(i);
				DefaultMutableTreeNode oneNode = new DefaultMutableTreeNode(new NodeObject(oneObjectData, SnapshotsControlManager.CONSISTENCY_G)); 
				treeDRP.add(oneNode);
			}
			for (int i = 0; i < XIVState.getCurrentSystem().getVolumes().getSize(); i++) {
				Vector oneObjectData = (Vector) XIVState.getCurrentSystem().getVolumes().getS_objectTable().get(i);
				// Index 4 holds the master's id. A value of 0 marks the row itself as a master,
				// and only masters are placed in this pass.
				int masterID = (Integer) oneObjectData.get(4);
				if (masterID == 0) {
					// it's a Master!
					DefaultMutableTreeNode oneNode = new DefaultMutableTreeNode(new NodeObject(oneObjectData, SnapshotsControlManager.MASTER_V));
					// extract its cg
					int cgIndex = (Integer) oneObjectData.get(7);
					// A group id is kept only when the lookup in the mirror rows at column 4 finds
					// a row. Otherwise it is reset to 0, and the master is placed at the root
					// rather than under its group.
					if (cgIndex > 0) {
						cgIndex = (StorageFunctions.getObjectFromIndex(
									XIVState.getCurrentSystem().getMirrors().getS_objectTable(), 4, cgIndex) == null) ? 0 : cgIndex;
					}
					// master attaches to the CG or root
					if (cgIndex > 0) {
						// Finds the root child whose data column 1 equals the group id. This is
						// the group node added in the first loop.
						int masterNodeIndex = TreeNodesUtil.findNodePositionInNode(treeDRP, cgIndex, 1);
						DefaultMutableTreeNode theMaster = (DefaultMutableTreeNode) treeDRP.getChildAt(masterNodeIndex);
						theMaster.add(oneNode);
					} else {
						// root 
						treeDRP.add(oneNode);
					}
				}									
			}

			// Mirrors are added last because their parents, the mirrored master volumes or the CG
			// nodes, must already be in treeDRP. A CG mirror hangs directly on its CG
			// node, and a volume mirror hangs on its master, either under the CG or at
			// the root.
			for (int i = 0; i < XIVState.getCurrentSystem().getMirrors().getSize(); i++) {
				Vector oneObjectData = (Vector) XIVState.getCurrentSystem().getMirrors().getS_objectTable().get(i);
				// A mirror row with "CG" at index 2 couples a whole group, and any other value
				// couples a single volume. In both cases index 4 holds the id of the coupled
				// object.
				boolean isCG = "CG".equals(oneObjectData.get(2));
				DefaultMutableTreeNode oneNode = new DefaultMutableTreeNode(new NodeObject(oneObjectData, (isCG) ? SnapshotsControlManager.COUPLING_CG : SnapshotsControlManager.COUPLING_VOL));
				int masterID = (Integer) oneObjectData.get(4);
				Vector vol = null;
				if (!isCG) {
					// For a volume mirror, this finds the volume row whose column 2 (the volume
					// id) equals the mirror's master id, so the volume's group id at index 7 can
					// be read.
					vol = StorageFunctions.getObjectFromIndex(XIVState.getCurrentSystem().getVolumes().getS_objectTable(),
															  2, (Integer) oneObjectData.get(4));
				}
				int masterNodeIndex = -1;
				// need to understand if it's under root or under a CG!
				int cgIndex = (isCG) ? 0 : ((Integer) vol.get(7)).intValue();
				if (cgIndex > 0) {
					cgIndex = (StorageFunctions.getObjectFromIndex(
								XIVState.getCurrentSystem().getMirrors().getS_objectTable(), 4, cgIndex) == null) ? 0 : cgIndex;
				}
				DefaultMutableTreeNode theMaster;
				if (cgIndex > 0) {
					// The same group filter as in the master pass is applied, so the mirror is
					// looked for in the very place where its master was put.
					int cgNodeIndex = TreeNodesUtil.findNodePositionInNode(treeDRP, cgIndex, 1);
					DefaultMutableTreeNode cgNode = (DefaultMutableTreeNode) treeDRP.getChildAt(cgNodeIndex);
					// Within the group node, the master is matched by volume id in column 2.
					masterNodeIndex = TreeNodesUtil.findNodePositionInNode(cgNode, masterID, 2);
					theMaster = (DefaultMutableTreeNode) cgNode.getChildAt(masterNodeIndex);
				} else {
					// Master or CG!
					masterNodeIndex = TreeNodesUtil.findNodePositionInNode(treeDRP, masterID, 
																		   (isCG) ? 1 : 2);
					theMaster = (DefaultMutableTreeNode) treeDRP.getChildAt(masterNodeIndex);
				}
				theMaster.add(oneNode);
			}
		} else {
			// DM
			// XIV volumes = masters
			int masterNodeIndex = -1;
			for (int i = 0; i < XIVState.getCurrentSystem().getVolumes().getSize(); i++) {
				Vector oneObjectData = (Vector) XIVState.getCurrentSystem().getVolumes().getS_objectTable().get(i);
				int masterID = (Integer) oneObjectData.get(4);
				// it's a Master!
				if (masterID == 0) {
					DefaultMutableTreeNode oneNode = new DefaultMutableTreeNode(new NodeObject(oneObjectData, SnapshotsControlManager.MASTER_V));
					treeDRP.add(oneNode);					
				}									
			}
			for (int i = 0; i < XIVState.getCurrentSystem().getDataMigrations().getSize(); i++) {
				Vector oneObjectData = (Vector) XIVState.getCurrentSystem().getDataMigrations().getS_objectTable().get(i);
				DefaultMutableTreeNode oneNode = new DefaultMutableTreeNode(new NodeObject(oneObjectData, SnapshotsControlManager.DATA_MIGRATION));
				// The volume id at index 1 of a migration row is matched against the masters'
				// column 2. The migration node is then attached under that master.
				int masterID = (Integer) oneObjectData.get(1);
				// always locate masters!!!
				masterNodeIndex = TreeNodesUtil.findNodePositionInNode(treeDRP, masterID, 2);
				DefaultMutableTreeNode theMaster = (DefaultMutableTreeNode) treeDRP.getChildAt(masterNodeIndex);
				theMaster.add(oneNode);
			}						
		}		
	}
	
	// the masters and all their children are the root,
	// this one is rather straight forward!
	public static synchronized void updateVolumesClonesTreeTable() {
		// Cleared first, so each call rebuilds the whole tree from the current rows.
		treeVolumesTable.removeAllChildren();
		
		long buildTime = System.currentTimeMillis(); 
		log.info("Building Tree Table Volumes ...");  
		for (int i = 0; i < XIVState.getCurrentSystem().getVolumes().getSize(); i++) {
			Vector oneObjectData = (Vector) XIVState.getCurrentSystem().getVolumes().getS_objectTable().get(i);
			// First pass places only masters. This makes every master a root child before any
			// clone looks for it, whatever order the rows come in.
			int masterID = (Integer) oneObjectData.get(4);
			if (masterID == 0) {
				DefaultMutableTreeNode oneNode = new DefaultMutableTreeNode(new NodeObject(oneObjectData));
				((NodeObject) oneNode.getUserObject()).setObjectType(SnapshotsControlManager.MASTER_V);
				treeVolumesTable.add(oneNode);			
			}									
		}
		log.info(" - After Masters - took " + (System.currentTimeMillis() - buildTime) + " mili seconds ");
		buildTime = System.currentTimeMillis(); 

		for (int i = 0; i < XIVState.getCurrentSystem().getVolumes().getSize(); i++) {
			Vector oneObjectData = (Vector) XIVState.getCurrentSystem().getVolumes().getS_objectTable().get(i);
			int masterID = (Integer) oneObjectData.get(4);
			if (masterID > 0) {
				// Index 6 holds the group name. In this view, a clone with a name there is typed
				// CLONE_OF_C_S, and one without is typed CLONE_V.
				DefaultMutableTreeNode oneNode = new DefaultMutableTreeNode(new NodeObject(oneObjectData));
				// An empty name at index 6 marks a clone outside any CG.
				boolean standAloneClone = ((String) oneObjectData.get(6)).length() == 0;
				((NodeObject) oneNode.getUserObject()).setObjectType((standAloneClone) ? SnapshotsControlManager.CLONE_V : SnapshotsControlManager.CLONE_OF_C_S);
				// here have to search the master by id!!!
				int masterNodeIndex = TreeNodesUtil.findNodePositionInNode(treeVolumesTable, masterID, 2);
				// A clone whose master id matches no root child is logged and left out of the
				// tree.
				if (masterNodeIndex < 0) {
					log.error("Couldn't find the clone Master volume (index: " + masterNodeIndex + ")");
				} 
				else {
					// add to the tree!
					DefaultMutableTreeNode theMaster = (DefaultMutableTreeNode) treeVolumesTable.getChildAt(masterNodeIndex);
					theMaster.add(oneNode);
				}				
			}									
		}
		log.info(" - After Clones - took " + (System.currentTimeMillis() - buildTime) + " mili seconds ");
		buildTime = System.currentTimeMillis(); 
		log.info("End Building Tree Table Volumes ...");  
	}

	// this one is more complicated
	public static synchronized void updateVolumesClonesTree() {
		// Cleared first; this view is rebuilt whole on each call.
		treeVolumesTree.removeAllChildren();

		log.info("Building Tree Volumes ...");
		// Maps the master's id string from index 2 to its node. Clones look up their master in one
		// step by turning their index-4 master id into the same string form.
		HashMap<String, DefaultMutableTreeNode> idToMasterNode = 
											new HashMap<String, DefaultMutableTreeNode>();
		// first, add the masters to the tree - to allow any later order
		for (int i = 0; i < XIVState.getCurrentSystem().getVolumes().getSize(); i++) {
			Vector oneObjectData = (Vector) XIVState.getCurrentSystem().getVolumes().getS_objectTable().get(i);
			int masterID = (Integer) oneObjectData.get(4);
			if (masterID == 0) {
				// Names get a leading space. The comparisons below build masterName and
				// snapshotFrom the same way, so both sides of a match must carry the prefix.
				// Example: "vol1" becomes " vol1".
				String volName = " " + (String) oneObjectData.get(0);
				String id = ((Integer) oneObjectData.get(2)).toString();
				DefaultMutableTreeNode oneNode = new DefaultMutableTreeNode(new NodeObject(oneObjectData,
																						   volName, 
																						   id,
																						   SnapshotsControlManager.MASTER_V));
				treeVolumesTree.add(oneNode);
				idToMasterNode.put(id, oneNode);
			}									
		}
		
		// sort by creation order
		int[] orderList = sortVolumesByOrder();
		
		for (int i = 0; i < XIVState.getCurrentSystem().getVolumes().getSize(); i++) {
			Vector oneObjectData = (Vector) XIVState.getCurrentSystem().getVolumes().getS_objectTable().get(orderList[i]);
			int masterID = (Integer) oneObjectData.get(4);
			if (masterID > 0) {
				// yep, a clone
				String masterName = " " + (String) oneObjectData.get(3);
				String snapshotID = ((Integer) oneObjectData.get(2)).toString();
				String snapshotName = " " + (String) oneObjectData.get(0);
				String snapshotFrom = " " + (String) oneObjectData.get(5);
				
				log.debug("Add Clone: masterName=" + masterName + ", snapshotFrom=" + snapshotFrom +
								   ", snapshotName=" + snapshotName);

				// taking from the hash the corresponding master
				DefaultMutableTreeNode theMaster = idToMasterNode.get(Integer.toString(masterID));
				boolean standAloneClone = ((String) oneObjectData.get(6)).length() == 0;
				DefaultMutableTreeNode cloneNewNode = new DefaultMutableTreeNode(new NodeObject(oneObjectData, snapshotName,
																								     snapshotID,
																								     (standAloneClone) ? SnapshotsControlManager.CLONE_V : SnapshotsControlManager.CLONE_OF_C_S));
				// A clone taken from the master goes directly under it. Otherwise its source clone
				// is looked up by name with findNodeInTree, starting at the master, and the clone
				// nests under that source.
				if (snapshotFrom.equals(masterName)) {
					theMaster.add(cloneNewNode);
				} 
				// if that's a clone of a clone that has been added to the tree
				else {
					DefaultMutableTreeNode cloneParentNode = TreeNodesUtil.findNodeInTree(theMaster, snapshotFrom, 0);
					// orphans whose parent clone isn't found are left out
					if (cloneParentNode != null) {
						cloneParentNode.add(cloneNewNode);
					}
				}									
			}
		}
		log.info("End Building Tree Volumes ...");
	}

	
	public static synchronized void updatePoolsTree(boolean justPools) {
		// Cleared first; both the pools-only and the pools-with-volumes calls rebuild from
		// scratch.
		treePools.removeAllChildren();
		
		log.info("Building Tree Pools ... justPools? " + justPools); 
		// first,add the pools to the tree - to allow any later order
		for (int i = 0; i < XIVState.getCurrentSystem().getPools().getSize(); i++) {
			// we need to take the pools from the object and not from the volumes!
			Vector oneObjectData = (Vector) XIVState.getCurrentSystem().getPools().getS_objectTable().get(i);
			// Only pool rows with a nonzero value at index 3 become nodes.
			if (((Integer) oneObjectData.get(3)).intValue() != 0) {
				DefaultMutableTreeNode oneNode = new DefaultMutableTreeNode(new NodeObject(oneObjectData, SnapshotsControlManager.POOL_G));
				treePools.add(oneNode);
			}									
		}		
		// add the volumes
		if (!justPools) {
			// at first update the masters	
			for (int i = 0; i < XIVState.getCurrentSystem().getVolumes().getSize(); i++) {
				Vector oneObjectData = (Vector) XIVState.getCurrentSystem().getVolumes().getS_objectTable().get(i);
				DefaultMutableTreeNode oneNode = new DefaultMutableTreeNode(new NodeObject(oneObjectData));
				// Index 17 holds the volume's pool id. The pool node is matched on column 10 when
				// support9_2 is set, and on column 3 otherwise.
				int poolID = (Integer) oneObjectData.get(17);
				int masterID = (Integer) oneObjectData.get(4);
				int poolNodeIndex = TreeNodesUtil.findNodePositionInNode(treePools, poolID, 
																		 (XIVState.getCurrentSystem().support9_2) ? 10 : 3);
				DefaultMutableTreeNode thePool = (DefaultMutableTreeNode) treePools.getChildAt(poolNodeIndex);
				// Only masters are added in this pass. The node built for a clone row here is
				// discarded, and the clone is rebuilt in the next loop.
				if (masterID == 0) {
					// it's a master!
					((NodeObject) oneNode.getUserObject()).setObjectType(SnapshotsControlManager.MASTER_V);
					// sub node
					thePool.add(oneNode);					
				}									
			}		
			// update the consecutive clones,etc
			for (int i = 0; i < XIVState.getCurrentSystem().getVolumes().getSize(); i++) {
				Vector oneObjectData = (Vector) XIVState.getCurrentSystem().getVolumes().getS_objectTable().get(i);
				DefaultMutableTreeNode oneNode = new DefaultMutableTreeNode(new NodeObject(oneObjectData));
				int poolID = (Integer) oneObjectData.get(17);
				int masterID = (Integer) oneObjectData.get(4);
				int poolNodeIndex = TreeNodesUtil.findNodePositionInNode(treePools, poolID,
																		 (XIVState.getCurrentSystem().support9_2) ? 10 : 3);
				DefaultMutableTreeNode thePool = (DefaultMutableTreeNode) treePools.getChildAt(poolNodeIndex);
				if (masterID > 0) {
					// yep, a clone
					// find its master
					int masterNodeIndex = TreeNodesUtil.findNodePositionInNode(thePool, masterID, 2);
					if (masterNodeIndex < 0) {
						log.error("Couldn't find the clone Master volume (index: " + masterNodeIndex +") of pool (index: "
								  						+ poolNodeIndex + ")");
					} 
					else {
						// Same typing as the other views: an empty group name at index 6 gives
						// CLONE_V, and otherwise CLONE_OF_C_S.
						boolean standAloneClone = ((String) oneObjectData.get(6)).length() == 0;
						((NodeObject) oneNode.getUserObject()).setObjectType((standAloneClone) ? SnapshotsControlManager.CLONE_V : SnapshotsControlManager.CLONE_OF_C_S);
						// add to the tree!
						DefaultMutableTreeNode theMaster = (DefaultMutableTreeNode) thePool.getChildAt(masterNodeIndex);
						theMaster.add(oneNode);
					}				
				}									
			}
		}
		log.info("End Building Tree Pools ...");
	}

	
	public static synchronized void updateCGTree() {
		// Cleared first; the group nodes, masters and clone sets are all rebuilt.
		treeCGtable.removeAllChildren();

		long buildTime = System.currentTimeMillis(); 
		log.info("Building Tree CG ...");
		for (int i = 0; i < XIVState.getCurrentSystem().getConsistencyGroups().getSize(); i++) {
			Vector oneObjectData = (Vector) XIVState.getCurrentSystem().getConsistencyGroups().getS_objectTable().get(i);
			// Group nodes are added before any volume, so masters and clones can find them by id
			// in column 1.
			DefaultMutableTreeNode oneNode = new DefaultMutableTreeNode(new NodeObject(oneObjectData, SnapshotsControlManager.CONSISTENCY_G)); 
			treeCGtable.add(oneNode);
		}
		log.info(" - After CG - took " + (System.currentTimeMillis() - buildTime) + " mili seconds ");
		buildTime = System.currentTimeMillis(); 
		
		// at first update the masters	
		for (int i = 0; i < XIVState.getCurrentSystem().getVolumes().getSize(); i++) {
			Vector oneObjectData = (Vector) XIVState.getCurrentSystem().getVolumes().getS_objectTable().get(i);
			DefaultMutableTreeNode oneNode = new DefaultMutableTreeNode(new NodeObject(oneObjectData));
			int cgID = (Integer) oneObjectData.get(7);
			int masterID = (Integer) oneObjectData.get(4);
			// A master with a group id at index 7 goes under that group. A master without one goes
			// to the root beside the group nodes, which is why getCGNode checks the node type.
			if (cgID != 0) {
				int cgNodeIndex = TreeNodesUtil.findNodePositionInNode(treeCGtable, cgID, 1);
				DefaultMutableTreeNode theCG = (DefaultMutableTreeNode) treeCGtable.getChildAt(cgNodeIndex);
				if (masterID == 0) {
					// it's a master!
					((NodeObject) oneNode.getUserObject()).setObjectType(SnapshotsControlManager.MASTER_V);
					// sub node
					theCG.add(oneNode);					
				}									
			} else {
				if (masterID == 0) {
					((NodeObject) oneNode.getUserObject()).setObjectType(SnapshotsControlManager.MASTER_V);
					treeCGtable.add(oneNode);
				}
			}
		}		
		log.info(" - After Masters - took " + (System.currentTimeMillis() - buildTime) + " mili seconds ");
		buildTime = System.currentTimeMillis(); 
		for (int i = 0; i < XIVState.getCurrentSystem().getVolumes().getSize(); i++) {
			Vector oneObjectData = (Vector) XIVState.getCurrentSystem().getVolumes().getS_objectTable().get(i);
			int cgID = (Integer) oneObjectData.get(7);
			// no CG - ignore
			if (cgID != 0) {
				int masterID = (Integer) oneObjectData.get(4);
				// Index 8 names the clone set the clone belongs to. Clones outside any group
				// (index 7 is 0) are skipped in this view.
				String csName = (String) oneObjectData.get(8);
				int cgNodeIndex = TreeNodesUtil.findNodePositionInNode(treeCGtable, cgID, 1);
				// find the CG Node
				DefaultMutableTreeNode theCG = (DefaultMutableTreeNode) treeCGtable.getChildAt(cgNodeIndex);
				if (masterID > 0) {
					// yep, a clone
					DefaultMutableTreeNode oneNode = new DefaultMutableTreeNode(new NodeObject(oneObjectData));
					// A clone-set node groups the clones of one set under the CG. The
					// clone that creates the set and later clones of the same set are all
					// marked as CLONE_OF_C_S.
					int csNodeIndex = 
					TreeNodesUtil.findNodePositionWithTypeInNode(theCG, csName, 0, SnapshotsControlManager.CLONE_SET_G);
					if (csNodeIndex < 0) {
						((NodeObject) oneNode.getUserObject()).setObjectType(SnapshotsControlManager.CLONE_OF_C_S);
						// The set node's data is a one-element vector holding the set name, so its
						// column 0 is the name that the lookup above compares.
						Vector<String> cloneSet = new Vector<String>();
						cloneSet.add(csName);
						DefaultMutableTreeNode csNode = new DefaultMutableTreeNode(new NodeObject(cloneSet, SnapshotsControlManager.CLONE_SET_G));
						csNode.add(oneNode);
						theCG.add(csNode);
					} else {
					((NodeObject) oneNode.getUserObject()).setObjectType(SnapshotsControlManager.CLONE_OF_C_S);
						((DefaultMutableTreeNode) theCG.getChildAt(csNodeIndex)).add(oneNode);
					}					
				}									
			}
		}
		log.info(" - After Clones - took " + (System.currentTimeMillis() - buildTime) + " mili seconds ");
		buildTime = System.currentTimeMillis(); 
		log.info("End Building Tree CG ...");
	}

	public static synchronized void updateCGCSTree() {
		// Cleared first, so each call rebuilds the group and clone-set hierarchy.
		treeCGtree.removeAllChildren();

		log.info("Building Tree CG CS ...");
		
		// first, add the CG
		for (int i = 0; i < XIVState.getCurrentSystem().getConsistencyGroups().getSize(); i++) { 
			Vector oneObjectData = (Vector) XIVState.getCurrentSystem().getConsistencyGroups().getS_objectTable().get(i);
			// 0 -Name, 1 - id
			String cgName = " " + (String) oneObjectData.get(0);
			String cgIndex = " " + oneObjectData.get(1).toString();
			// create and add node
			DefaultMutableTreeNode oneNode = new DefaultMutableTreeNode(new NodeObject(oneObjectData, cgName, cgIndex, SnapshotsControlManager.CONSISTENCY_G)); 
			treeCGtree.add(oneNode);
		}
		
		// sort by creation order - regardless to the CG location
		int[] orderList = sortVolumesByOrder();
		
		for (int i = 0; i < XIVState.getCurrentSystem().getVolumes().getSize(); i++) { 
			Vector oneObjectData = (Vector) XIVState.getCurrentSystem().getVolumes().getS_objectTable().get(orderList[i]);
			// 6 - cgName, 8 -csName, 9 - csMaster
			int cgID  = (Integer) oneObjectData.get(7);
			// no CG - ignore
			if (cgID != 0) {
				int masterID = (Integer) oneObjectData.get(4);
				if (masterID > 0) {
					// yep, a clone
					String cgName = " " + (String) oneObjectData.get(6);
					String csName = " " + (String) oneObjectData.get(8);
					// Index 9 names where the set was taken from. When it equals the group name,
					// the set goes directly under the group. Otherwise it nests under the set with
					// that name.
					String csFrom = " " + (String) oneObjectData.get(9);
					// find cg
					int cgNodeIndex = TreeNodesUtil.findNodePositionInNode(treeCGtree, cgID, 1); 
					DefaultMutableTreeNode theCG = (DefaultMutableTreeNode) treeCGtree.getChildAt(cgNodeIndex);
					// find/create cs node
					DefaultMutableTreeNode csOldNode = TreeNodesUtil.findNodeInTree(theCG, csName, 0);
					if (csOldNode == null) {
						Vector<String> cloneSet = new Vector<String>();
						cloneSet.add(csName);
						// The set node's id is the snapshot-group prefix followed by the set name
						// without its leading space.
						DefaultMutableTreeNode csNewNode = new DefaultMutableTreeNode(new NodeObject(cloneSet, csName, 
									ObjectsManager.PrefixObjectType.SNAPSHOT_GROUP.getPrefix() + csName.trim(), SnapshotsControlManager.CLONE_SET_G));
						if (csFrom.equals(cgName)) {
							theCG.add(csNewNode);
						} else {
							DefaultMutableTreeNode csParentNode = TreeNodesUtil.findNodeInTree(theCG, csFrom, 0);
							csParentNode.add(csNewNode);
						}
					}
				}									
			}
		}
		log.info("End Building Tree CG CS ...");
	}

	// Trees and other data models for showing the snapshots on the volumes view (for the various display modes)
	public static void rebuildSnapshotsTreeDataModels() {

		// All flags are read before any rebuild, so the choice below uses the state as it stood
		// when the call began.
		boolean changesInVolumes = XIVState.getCurrentSystem().getVolumes().isObjectChanged();
		boolean changesInPools = XIVState.getCurrentSystem().getPools().isObjectChanged();
		boolean changesInConsistencyGroups = XIVState.getCurrentSystem().getConsistencyGroups().isObjectChanged();
		boolean changesInCouplings = XIVState.getCurrentSystem().getMirrors().isObjectChanged();
		boolean changesInDataMigrations = XIVState.getCurrentSystem().getDataMigrations().isObjectChanged();

		// Rebuild the tree structure for volumes view
		int currentView = SnapshotsControlManager.getSnapshotsGroupViewSortDirection()[0];

		// Any volume change rebuilds the tree of the current view, whatever the other flags say.
		if (changesInVolumes) {
			log.debug("Change in Volumes => Update the relevant tree/data/control structures ...");
			// update all the trees
			switch (currentView) {
			// Views not listed below, including the flat volumes-and-clones view, use the
			// two-level table tree.
			default:
				log.debug("View: Volumes-Clones => Build the tree from the flat Volume list ...");
				updateVolumesClonesTreeTable();
				log.debug("View: Volumes-Clones => Build the data/control vectors from the tree ...");
				break;
			case SnapshotsControlManager.SHOW_CG:
				log.debug("View: Volumes-CG => Build the tree from the flat Volume list ...");
				updateCGTree();
				log.debug("View: Volumes-CG => Build the data/control vectors from the tree ...");
				break;
			case SnapshotsControlManager.SHOW_CG_IN_TREE:
				log.debug("View: Volumes-CG_In_Tree => Build the tree from the flat Volume list ...");
				updateCGCSTree();
				log.debug("View: Volumes-CG_In_Tree => Build the data/control vectors from the tree ...");
				break;
			case SnapshotsControlManager.SHOW_PG:
				log.debug("View: Volumes-Pools => Build the tree from the flat Volume list ...");
				// The pools view is built with pools only. The volumes-by-pool view below passes
				// false, so volumes are added too.
				updatePoolsTree(true);
				log.debug("View: Volumes-Pools => Build the data/control vectors from the tree ...");
				break;
			case SnapshotsControlManager.SHOW_VOL_IN_TREE:
				log.debug("View: Volumes-Snapshots_In_Tree => Build the tree from the flat Volume list ...");
				updateVolumesClonesTree();
				log.debug("View: Volumes-Snapshots_In_Tree => Build the data/control vectors from the tree ...");
				break;
			case SnapshotsControlManager.SHOW_MIRROR:
				log.debug("View: Volumes-MIRROR => Build the tree from the flat Volume list ...");
				updateRemoteTree(true);
				log.debug("View: Volumes-MIRROR => Build the data/control vectors from the tree ...");
				break;
			case SnapshotsControlManager.SHOW_DM:
				log.debug("View: Volumes-DM => Build the tree from the flat Volume list ...");
				updateRemoteTree(false);
				log.debug("View: Volumes-DM => Build the data/control vectors from the tree ...");
				break;
			case SnapshotsControlManager.SHOW_VOLUMES_BY_PG:
				log.debug("View: Volumes By Pools => Build the tree from the flat Volume list ...");
				updatePoolsTree(false);
				log.debug("View: Volumes By Pools => Build the data/control vectors from the tree ...");
				break;
			}
		} else {
			// Without a volume change, at most one tree is rebuilt, and the first flag-and-view
			// pair that holds wins. When none holds, the method returns early, so the snapshot
			// table is left as it is and no flag is cleared.
			if (changesInPools && (currentView == SnapshotsControlManager.SHOW_PG)) {
				log.debug("View: Volumes-Pools => Build the tree from the flat Volume list ...");
				updatePoolsTree(true);
				log.debug("View: Volumes-Pools => Build the data/control vectors from the tree ...");
			} else
			if (changesInPools && (currentView == SnapshotsControlManager.SHOW_VOLUMES_BY_PG)) {
				log.debug("View: Volumes By Pools => Build the tree from the flat Volume list ...");
				updatePoolsTree(false);
				log.debug("View: Volumes By Pools => Build the data/control vectors from the tree ...");
			} else
			if (changesInConsistencyGroups && (currentView == SnapshotsControlManager.SHOW_CG)) {
				log.debug("View: Volumes-CG => Build the tree from the flat Volume list ...");
				updateCGTree();
				log.debug("View: Volumes-CG => Build the data/control vectors from the tree ...");
			} else
			if (changesInConsistencyGroups && (currentView == SnapshotsControlManager.SHOW_CG_IN_TREE)) {
				log.debug("View: Volumes-CG_In_Tree => Build the tree from the flat Volume list ...");
				updateCGCSTree();
				log.debug("View: Volumes-CG_In_Tree => Build the data/control vectors from the tree ...");
			} else
			if (changesInCouplings && (currentView == SnapshotsControlManager.SHOW_MIRROR)) {
				log.debug("View: Volumes-MIRROR => Build the tree from the flat Volume list ...");
				updateRemoteTree(true);
				log.debug("View: Volumes-MIRROR => Build the data/control vectors from the tree ...");
			} else
				if (changesInDataMigrations && (currentView == SnapshotsControlManager.SHOW_DM)) {
					log.debug("View: Volumes-DM => Build the tree from the flat Volume list ...");
					updateRemoteTree(false);
					log.debug("View: Volumes-DM => Build the data/control vectors from the tree ...");
				} else {
					log.debug("NO Changes in Volumes => Ignore refresh!");
					return;
				}
		}

		log.debug("Going to rebuild the volumes tree ... ");
		// After a rebuild, the system's snapshot table is regenerated by getTableData using the
		// same view and sort array.
		XIVState.getCurrentSystem().setSnapshotTable(StorageFunctions.getTableData(XIVState.getCurrentSystem(), "SNAPSHOTS_GET ",
				 SnapshotsControlManager.getSnapshotsGroupViewSortDirection(), "VOLUME_GET"));
		// reset the modification flags
		XIVState.getCurrentSystem().getPools().setObjectChanged(false);
		XIVState.getCurrentSystem().getConsistencyGroups().setObjectChanged(false);
		XIVState.getCurrentSystem().getVolumes().setObjectChanged(false);
	}
}
