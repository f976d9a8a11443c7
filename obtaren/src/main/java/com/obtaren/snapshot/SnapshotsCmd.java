package com.obtaren.snapshot;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Table.XIVTableSorter;
import com.obtaren.common.XIVComponents.Tree.NodeObject;
import com.obtaren.common.XIVComponents.Tree.TreeControlManager;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.common.XIVComponents.XIVImageIcon;
import com.obtaren.common.XIVStatus.CouplingStatus;
import com.obtaren.common.objects.DataMigration;
import com.obtaren.common.objects.Mirror;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.ScheduleUtil;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.xml.XMLMachine;
import com.obtaren.manager.ObjectParsingHandler;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager2;
import com.obtaren.mirror.RDFProgressImage;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/**
 * Has no instance fields; every builder works only on the vectors passed in and on static state in
 * XIVState, SnapshotsTrees and TreeControlManager, so it matters which builder ran last.
 */
public class SnapshotsCmd
{	
	private static final Logger log = Logger.getLogger(SnapshotsCmd.class);	

	/**
	 * The number of empty cells addEmptyVolumeFields appends by default: the count of
	 * SnapsTablesColumns values minus six. Other call sites pad with amounts derived from it
	 * (minus 6, 14 or 17) after adding cells themselves, so adding or removing an enum column
	 * changes the length of every padded row at once.
	 */
	private static final int NO_VOLUME_FIELDS = Constants.SnapsTablesColumns.values().length - 4 - 2;		//actual number of fields for a volume


	/*********************************************************************************
	 *                     Function to get all snapshots 
	 *********************************************************************************/	
	public Collection getSnapshots(int[] snapshotViewCmd)
	{
		// Returns the result of TreeControlManager.sortElementsByGroups for every view except
		// pools-only, which gets this two-element vector instead. If a builder returns false, the
		// bare rows vector built so far is returned, without its controls.
		Vector<Vector> rowsWithControls = new Vector<Vector>();
		Vector<TreeTableRowControl> controls = new Vector<TreeTableRowControl>();
		Vector<Vector<Object>> rows = new Vector<Vector<Object>>();
		
		// snapshotViewCmd must hold at least three entries. Only entry 0 chooses the view, and a
		// view not named below shows volumes with their clones.
		log.debug("Going to get snapshots ..." + snapshotViewCmd[0] + "," + snapshotViewCmd[1] + "," + snapshotViewCmd[2]); //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
		
		String commandOptions = " -t=15"; //$NON-NLS-1$

		// Exactly one builder runs; SHOW_MIRROR and SHOW_DM share snapshotsShowRemoteView and
		// differ only in its last argument.
		if(snapshotViewCmd[0] == SnapshotsControlManager.SHOW_CG) 
		{
			if (!snapshotsShowCG(controls, rows, commandOptions))
				return rows;
		}
		else if(snapshotViewCmd[0] == SnapshotsControlManager.SHOW_PG) 
		{					
			if (!snapshotsShowPoolsOnly(controls, rows, commandOptions))
				return rows;
		}
		else if(snapshotViewCmd[0] == SnapshotsControlManager.SHOW_MIRROR)
		{						
			if (!snapshotsShowRemoteView(controls, rows, commandOptions, true))
				return rows;
		}
		else if(snapshotViewCmd[0] == SnapshotsControlManager.SHOW_DM) 					
		{				
			if (!snapshotsShowRemoteView(controls, rows, commandOptions, false))
				return rows;
		}
		else if(snapshotViewCmd[0] == SnapshotsControlManager.SHOW_VOLUMES_BY_PG)
		{						
			if (!snapshotsShowPools(controls, rows, commandOptions))
				return rows;
		}
		else
		{						
			if (!snapshotsShowVolumesClones(controls, rows, commandOptions))
				return rows;
		}

		
		// The sort reads its directives from the volumes frame's table model, so that frame and
		// its table must exist before this runs. The group count it gets is the value the chosen
		// builder just stored in XIVState.s_snapshotNumberOfGroups.
		if(snapshotViewCmd[0] != SnapshotsControlManager.SHOW_PG) //the pools-only view is returned unsorted
		{
			ArrayList<XIVTableSorter.Directive> sortingColumns = ((XIVTableSorter) XIVDesktop.getInstance().getVolumesFrame().getTable().getModel()).getSortingColumns();			
			return TreeControlManager.sortElementsByGroups(controls, rows, sortingColumns, XIVState.s_snapshotNumberOfGroups, Constants.SnapsTablesColumns.DATA_CONTROL.ordinal());
		}
		else
		{
			// The unsorted pair keeps controls at position 0 and rows at position 1.
			rowsWithControls.add(controls);
			rowsWithControls.add(rows);
		}

		// Reached only for the pools-only view, because every other view returns from the sort
		// branch above.
		log.debug("Returning " +  rows.size() + " snapshots elements"); //$NON-NLS-1$ //$NON-NLS-2$
		
		return rowsWithControls;
	}


	/*********************************************************************************
	 *                     Function to get CGs
	 *********************************************************************************/		
	private boolean snapshotsShowCG(Vector<TreeTableRowControl> controls, Vector<Vector<Object>> rows, String commandOptions)
	{
		/***********************************
		 * Count number of CGs first . 
		 ***********************************/	        	        	 
		int cgNo = 0;        	
		// Top-level children other than consistency groups are volumes that belong to no CG.
		for(int i=0; i<SnapshotsTrees.getTreeCG().getChildCount(); i++)
		{
			DefaultMutableTreeNode oneChild = (DefaultMutableTreeNode) SnapshotsTrees.getTreeCG().getChildAt(i);
			if(((NodeObject)oneChild.getUserObject()).getObjectType() == SnapshotsControlManager.CONSISTENCY_G)
				cgNo++;
		}
		// Group 1 is the unassigned-volumes group and exists even when it is empty, so the count
		// is one more than the number of consistency groups; three CGs give four.
		XIVState.s_snapshotNumberOfGroups = cgNo + 1;       


		/***********************************
		 * Build rows from the tree     
		 ***********************************/                
		double groupSize = 0;
		// rowIndex numbers rows in the order they are appended. subGroupIndex grows by one for
		// every grand group and volume-set row and is never reset between CGs, so subgroup IDs
		// stay unique across the whole table.
		int rowIndex = 0, groupIndex = 1, subGroupIndex = 1;
		boolean unEmptyGroupsExist = false, unEmptyGrandGroupsExist = false;		
		Vector<Object> oneSnapshotObject = new Vector<Object>();
		// Unassigned volumes are the top-level children that are not CGs; five top-level children
		// of which three are CGs leave 2.
		int groupNoEle = SnapshotsTrees.getTreeCG().getChildCount() - cgNo;
		if(groupNoEle == 0)
			oneSnapshotObject.add(""); //$NON-NLS-1$		
		oneSnapshotObject.add(new Integer(rowIndex));
		oneSnapshotObject.add(""); //$NON-NLS-1$
		oneSnapshotObject.add(new Integer(groupNoEle));			
		// Fixed label of group 1, also stored as the name in its group parameters below.
		String cgName = "Unassigned Volumes"; //$NON-NLS-1$

		oneSnapshotObject.add(cgName);			
		oneSnapshotObject.add(""); //$NON-NLS-1$

		//add empty fields required by CGs: volume fields
		addEmptyVolumeFields(oneSnapshotObject);						

		// INDEX is set after padding because Vector.set needs the cell to exist already; the
		// unassigned group's row index and the numeric part of its object ID are both 0.
		oneSnapshotObject.set(Constants.SnapsTablesColumns.INDEX.ordinal(), new Integer(0)); 														
		rows.add(oneSnapshotObject);

		int groupObjectIndex = rows.size() -1;
		// A depth-0 grand group whose open state follows shouldGrandGroupsBeExpanded; real index 0
		// ties it to the first row.
		TreeTableRowControl oneControl = new TreeTableRowControl(rowIndex++, SnapshotsControlManager.NON_CG_G);    
		oneControl.setGrandGroup(true);
		oneControl.setGroup(true);
		oneControl.setGroupDepth(0);
		oneControl.setOpen(TreeControlManager.shouldGrandGroupsBeExpanded());
		oneControl.setGroupID(groupIndex);
		oneControl.setSubGroupID(subGroupIndex++);
		oneControl.setObjectID(ObjectsManager.PrefixObjectType.CG.getPrefix() + "0"); //$NON-NLS-1$
		oneControl.setRealIndex(0);
		controls.add(oneControl);                                                                

		// Each unassigned volume becomes a leaf row at indent 1 with group ID -1 and the subgroup
		// ID of the unassigned group, which is subGroupIndex - 1 because the counter was already
		// advanced. Each call returns that volume's size, summed into groupSize.
		for(int j=0; j<SnapshotsTrees.getTreeCG().getChildCount(); j++)										//for all volumes in js tree
		{
			DefaultMutableTreeNode oneVolume = (DefaultMutableTreeNode) SnapshotsTrees.getTreeCG().getChildAt(j);
			if(((NodeObject)oneVolume.getUserObject()).getObjectType() != SnapshotsControlManager.CONSISTENCY_G)
				groupSize += addCGVolumeObject(controls, rows, oneVolume, rowIndex++, -1, subGroupIndex - 1, 1);  
		}
		// Grand groups count as non-empty here only if the unassigned volumes have a positive
		// total size, not merely if any exist.
		unEmptyGrandGroupsExist = groupSize > 0;

		//update group object with total size
		oneSnapshotObject = rows.get(groupObjectIndex);
		oneSnapshotObject.set(Constants.SnapsTablesColumns.GROUP_NO_OF_ELEMENTS.ordinal(), new Integer(groupNoEle));			
		oneControl = controls.get(groupObjectIndex);
		oneControl.setGroupParms(createGroupParms(cgName, groupNoEle, groupSize));							


		/************************************
		 * parse rest of CGs
		 ************************************/
		for(int i=0; i<SnapshotsTrees.getTreeCG().getChildCount(); i++)
		{
			DefaultMutableTreeNode oneCG = (DefaultMutableTreeNode) SnapshotsTrees.getTreeCG().getChildAt(i);
			if(((NodeObject)oneCG.getUserObject()).getObjectType() == SnapshotsControlManager.CONSISTENCY_G) 
			{
				groupSize = 0; groupNoEle = 0;
				// i counts every top-level child, unassigned volumes included, and group 1 is
				// taken, so a CG at child position 3 gets group ID 5; CG group IDs can therefore
				// skip numbers.
				groupIndex = i + 1 + 1;
				
				// cgData is read as name at 0, Integer ID at 1, pool at 2 and creator at 3.
				Vector cgData = ((NodeObject)oneCG.getUserObject()).getObjectData();
				
				
				//build snapshot CG object
				
				           //calculate number of volumes which are not members of vs in this cg
	    		int cgVolNo = 0;  
	    		// Volumes directly under the CG are gathered under one volume-set
	    		// row. Every other child, a snapshot group, is its own row.
	    		for(int j=0; j<oneCG.getChildCount(); j++) 
				{
					DefaultMutableTreeNode oneChild = (DefaultMutableTreeNode) oneCG.getChildAt(j);
					if(((NodeObject)oneChild.getUserObject()).getObjectType() == SnapshotsControlManager.MASTER_V)
						cgVolNo++;
				}				
				// Member volumes collapse into one volume-set element while each other child
				// counts once: 3 volumes and 2 snapshot groups give 5 - 3 + 1 = 3. This first
				// value only decides the leading cell and the grand-group flag; the stored count
				// is rebuilt below.
				groupNoEle = oneCG.getChildCount() - cgVolNo + (cgVolNo == 0 ? 0 : 1);

				oneSnapshotObject = new Vector<Object>();
				if(groupNoEle == 0)
					oneSnapshotObject.add(""); //$NON-NLS-1$
				
				// A CG with any child marks the table as having non-empty grand groups.
				unEmptyGrandGroupsExist = unEmptyGrandGroupsExist || groupNoEle > 0;
				
				oneSnapshotObject.add(new Integer(rowIndex));
				oneSnapshotObject.add(""); //$NON-NLS-1$							
				oneSnapshotObject.add(new Integer(groupNoEle));
				
				
				cgName = cgData.get(0).toString();
				oneSnapshotObject.add(cgName);
				oneSnapshotObject.add(""); //$NON-NLS-1$
								
				//add empty fields required by CGs: volume fields
				addEmptyVolumeFields(oneSnapshotObject);						
				
				
				// These sets need the row already padded to full width, which addEmptyVolumeFields
				// has just done.
				oneSnapshotObject.set(Constants.SnapsTablesColumns.CREATOR.ordinal(), cgData.get(3).toString());	
				oneSnapshotObject.set(Constants.SnapsTablesColumns.POOL.ordinal(), cgData.get(2).toString());	
				oneSnapshotObject.set(Constants.SnapsTablesColumns.INDEX.ordinal(), (Integer) cgData.get(1));
				// The coupling cell shows a primary, secondary or data-migration image when a
				// mirror or migration's local name equals the CG name, and is empty otherwise.
				oneSnapshotObject.set(Constants.SnapsTablesColumns.COUPLING.ordinal(), getVolumeCouplingStatusImage(cgName));
				rows.add(oneSnapshotObject);

				groupObjectIndex = rows.size() -1;
				oneControl = new TreeTableRowControl(rowIndex++, SnapshotsControlManager.CONSISTENCY_G);    
				oneControl.setGrandGroup(true);
				oneControl.setGroup(true);
				oneControl.setGroupDepth(0);
				oneControl.setOpen(TreeControlManager.shouldGrandGroupsBeExpanded());
				oneControl.setGroupID(groupIndex);
				oneControl.setSubGroupID(subGroupIndex++);

				// The CG's numeric ID becomes both the suffix of its CG object ID and, below, of
				// the volume set's ID; its real index is its child position plus one, leaving 0 to
				// the unassigned group.
				String cgID = ((Integer) cgData.get(1)).toString();
				oneControl.setObjectID(ObjectsManager.PrefixObjectType.CG.getPrefix() + cgID);
				oneControl.setRealIndex(i + 1);                                                              
				controls.add(oneControl);
				
				
				//build snapshot volume set object
				if(cgVolNo > 0)
				{
					oneSnapshotObject = new Vector<Object>();                	

					// The volume-set row is a depth-1 group inside the CG; cgVolNo is positive
					// here, so its first cell is always an open or closed group image chosen by
					// shouldExpandAll.
					int vsGroupSize = 0;
					int vsGroupNoEle = cgVolNo;	
					if(vsGroupNoEle == 0)
						oneSnapshotObject.add(""); //$NON-NLS-1$
					else
						oneSnapshotObject.add((TreeControlManager.shouldExpandAll() ?  XIVImages.tableOpenedGR : XIVImages.tableClosedGR ));

					unEmptyGroupsExist = unEmptyGroupsExist || vsGroupNoEle > 0;

					oneSnapshotObject.add(new Integer(rowIndex));
					// The size cell is written as 0 and not revisited; the accumulated size goes
					// only into the control's group parameters.
					oneSnapshotObject.add(new Double(vsGroupSize)); 
					oneSnapshotObject.add(new Integer(vsGroupNoEle));
					
					// The displayed name is only the volume-set prefix at indent 1; volumeSetName
					// below adds groupIndex and is used only for the group parameters.
					oneSnapshotObject.add(StorageUtil.getIndent(1) + ObjectsManager.PrefixObjectType.VOLUME_SET.getPrefix());
					
					oneSnapshotObject.add(""); //$NON-NLS-1$
					
					//add empty fields required by CGs: volume fields
					addEmptyVolumeFields(oneSnapshotObject);						
					
					oneSnapshotObject.set(Constants.SnapsTablesColumns.INDEX.ordinal(), new Integer(0));												
					rows.add(oneSnapshotObject);

					int vsGroupObjectIndex = rows.size() -1;
					oneControl = new TreeTableRowControl(rowIndex++, SnapshotsControlManager.VOLUME_SET_G);    
					oneControl.setGrandGroup(false);
					oneControl.setGroup(true);
					oneControl.setGroupDepth(1);
					oneControl.setOpen(TreeControlManager.shouldExpandAll());
					oneControl.setGroupID(groupIndex);
					oneControl.setSubGroupID(subGroupIndex++);

					String volumeSetName = ObjectsManager.PrefixObjectType.VOLUME_SET.getPrefix() + groupIndex;
					String volumeID = ObjectsManager.PrefixObjectType.VOLUME_SET.getPrefix() + cgID;
					oneControl.setObjectID(volumeID);
					// When everything is expanded the real index is this row's own position,
					// rowIndex having already been advanced; otherwise it is -1.
					oneControl.setRealIndex(TreeControlManager.shouldExpandAll() ? rowIndex - 1: -1);                                                              
					controls.add(oneControl);


					//now add the volumes
					for(int j=0; j<oneCG.getChildCount(); j++) 
					{
						DefaultMutableTreeNode oneVolume = (DefaultMutableTreeNode) oneCG.getChildAt(j);
						// Snapshot groups are handled in the next loop.
						// Every other child becomes a member row of the volume set at indent 2.
						if(((NodeObject)oneVolume.getUserObject()).getObjectType() != SnapshotsControlManager.CLONE_SET_G)
							vsGroupSize += addCGVolumeObject(controls, rows, oneVolume, rowIndex++, -1, subGroupIndex - 1, 2);  
					}


					//update group object with total size
					oneControl = controls.get(vsGroupObjectIndex);
					oneControl.setGroupParms(createGroupParms(volumeSetName, vsGroupNoEle, vsGroupSize));							

					groupSize += vsGroupSize;
					groupNoEle += vsGroupNoEle;
					
				}


				//now add the snapshot groups, if there are any
				for(int j=0; j<oneCG.getChildCount(); j++) 
				{
					DefaultMutableTreeNode oneCS = (DefaultMutableTreeNode) oneCG.getChildAt(j);
					if(((NodeObject)oneCS.getUserObject()).getObjectType() == SnapshotsControlManager.CLONE_SET_G)
					{
						// Snapshot group rows return size 0, so they add nothing to the CG size;
						// each takes a fresh subgroup ID.
						groupSize += addCSVolumeObject(controls, rows, oneCS, rowIndex++, groupIndex, subGroupIndex++, cgName);  
						rowIndex += oneCS.getChildCount();
						groupNoEle += oneCS.getChildCount();

						unEmptyGroupsExist = unEmptyGroupsExist || oneCS.getChildCount() > 0;
					}
				}


				//update group object with total size
				oneSnapshotObject = rows.get(groupObjectIndex);
				oneSnapshotObject.set(Constants.SnapsTablesColumns.GROUP_NO_OF_ELEMENTS.ordinal(), new Integer(groupNoEle));
				oneControl = controls.get(groupObjectIndex);
				oneControl.setGroupParms(createGroupParms(cgName, groupNoEle, groupSize));							
			}
		}


		// Both flags are recorded under the CG tree key and reflect only what this pass found.
		TreeControlManager.setTableHasUnemptyGroups(Constants.TREE_2_CG_TREE, unEmptyGroupsExist);
		TreeControlManager.setTableHasUnemptyGrandGroups(Constants.TREE_2_CG_TREE, unEmptyGrandGroupsExist);
		
		return true;
	}


	/*********************************************************************************
	 *                     Function to get pools
	 *********************************************************************************/		
	private boolean snapshotsShowPools(Vector<TreeTableRowControl> controls, Vector<Vector<Object>> rows, String commandOptions)
	{		
		// Every top-level child of the pools tree is read as a pool and becomes one grand group.
		XIVState.s_snapshotNumberOfGroups = SnapshotsTrees.getTreePools().getChildCount();        


		/***********************************
		 * Build rows from the tree     
		 ***********************************/                                                
		double groupSize = 0;
		// Group IDs here equal the pool's position plus one, and subGroupIndex advances once per
		// pool and once per volume.
		int rowIndex = 0, groupIndex = 1, subGroupIndex = 1;
		boolean unEmptyGroupsExist = false, unEmptyGrandGroupsExist = false;		
		for(int i=0; i<XIVState.s_snapshotNumberOfGroups; i++)
		{				
			DefaultMutableTreeNode onePool = (DefaultMutableTreeNode) SnapshotsTrees.getTreePools().getChildAt(i);

			//******** build group object ********
			Vector poolData = ((NodeObject)onePool.getUserObject()).getObjectData();
			groupSize = 0;
			int groupNoEle = 0;
			groupIndex = i + 1;

			groupNoEle = onePool.getChildCount();                	
			Vector<Object> oneSnapshotObject = new Vector<Object>();
			if(groupNoEle == 0)
				oneSnapshotObject.add(""); //$NON-NLS-1$

			
			oneSnapshotObject.add(new Integer(rowIndex));    

			// The pool ID sits at index 10 on systems flagged support9_2 and at index 3 otherwise;
			// the cell must hold an Integer or the cast fails.
			int poolID = ((Integer)poolData.get(XIVState.getCurrentSystem().support9_2 ? 10 : 3)).intValue();
			String poolName = poolData.get(0).toString();
			int currentSize = ((Integer)poolData.get(1)).intValue();  
			// Used space is current size minus the value at index 2: 1000 and 400 give 600, drawn
			// as PoolUsedImage(600, 1000).
			int usedSpace = currentSize - ((Integer)poolData.get(2)).intValue(); 
			oneSnapshotObject.add(new PoolUsedImage(usedSpace, currentSize));
			oneSnapshotObject.add(new Integer(groupNoEle));
			oneSnapshotObject.add(poolName);
			oneSnapshotObject.add(new Double(currentSize));


			//add empty fields
			addEmptyVolumeFields(oneSnapshotObject);

			//add creator (only if 10.0 or up)
			oneSnapshotObject.set(Constants.SnapsTablesColumns.CREATOR.ordinal(), XIVState.getCurrentSystem().support10_0 ? poolData.get(9).toString() : "");

			//add pool ID
			oneSnapshotObject.set(Constants.SnapsTablesColumns.INDEX.ordinal(), new Integer(poolID));
			// The creator cell is filled only on 10.0 systems and INDEX holds the pool ID, both
			// set after padding so the cells exist.
			rows.add(oneSnapshotObject);

			int groupObjectIndex = rows.size() -1;
			// The pool whose name equals the system's DEFAULT_POOL_NAME gets the default-pool
			// control type; all others get POOL_G.
			TreeTableRowControl oneControl = new TreeTableRowControl(rowIndex++,poolName.equals(XIVState.getCurrentSystem().DEFAULT_POOL_NAME) ? SnapshotsControlManager.DEFAULT_POOL_G : SnapshotsControlManager.POOL_G);    
			oneControl.setGrandGroup(true);
			oneControl.setGroup(true);
			oneControl.setGroupDepth(0);
			oneControl.setOpen(TreeControlManager.shouldGrandGroupsBeExpanded());                
			oneControl.setGroupID(groupIndex);
			oneControl.setSubGroupID(subGroupIndex++);
			oneControl.setObjectID(ObjectsManager.PrefixObjectType.POOL.getPrefix() + Integer.valueOf(poolID).toString());
			// The real index is the pool's position in the tree.
			oneControl.setRealIndex(i);
			controls.add(oneControl);                


			//******** build volume objects ********
			for(int j=0; j<onePool.getChildCount(); j++)
			{
				DefaultMutableTreeNode oneVolume = (DefaultMutableTreeNode) onePool.getChildAt(j);
				// Each volume call appends the volume row plus its clone rows, so rowIndex is
				// advanced past the clones here: pool at row 0, a volume with 3 clones at row 1
				// and clones at 2 to 4, next volume at 5.
				groupSize += addPoolVolumeObject(controls, rows, oneVolume, rowIndex++, groupIndex, subGroupIndex++);     
				rowIndex += oneVolume.getChildCount();
				// The pool's element count starts as its volume count and adds every clone, so 2
				// volumes with 3 and 1 clones store 6.
				groupNoEle += oneVolume.getChildCount();

				unEmptyGroupsExist = unEmptyGroupsExist || oneVolume.getChildCount() > 0;
			}


			//update group object with total size
			oneSnapshotObject = rows.get(groupObjectIndex);
			oneSnapshotObject.set(Constants.SnapsTablesColumns.GROUP_NO_OF_ELEMENTS.ordinal(), new Integer(groupNoEle));
			oneControl = controls.get(groupObjectIndex);
			oneControl.setGroupParms(createGroupParms(poolName, groupNoEle, groupSize));							

			// A pool counts as a non-empty grand group if it holds any volume, even one without
			// clones.
			unEmptyGrandGroupsExist = unEmptyGrandGroupsExist || onePool.getChildCount() > 0;
		}

		// Flags are stored under the volumes-by-pools tree key.
		TreeControlManager.setTableHasUnemptyGroups(Constants.TREE_2_VOLUMES_BY_POOLS, unEmptyGroupsExist);
		TreeControlManager.setTableHasUnemptyGrandGroups(Constants.TREE_2_VOLUMES_BY_POOLS, unEmptyGrandGroupsExist);
		
		return true;
	}


	/*********************************************************************************
	 *                     Function to get Pools Only
	 *********************************************************************************/		
	private boolean snapshotsShowPoolsOnly(Vector<TreeTableRowControl> controls, Vector<Vector<Object>> rows, String commandOptions)
	{		
		// Reads the same pools tree as the pools view but emits only the pool rows, without
		// volumes or clones.
		XIVState.s_snapshotNumberOfGroups = SnapshotsTrees.getTreePools().getChildCount();        

		log.debug("How many pools to show: " + XIVState.s_snapshotNumberOfGroups);  //$NON-NLS-1$

		/***********************************
		 * Build rows from the tree     
		 ***********************************/                                                
		double groupSize = 0;
		// rowIndex is the only counter that advances, one per pool; groupSize stays 0, so every
		// stored pool size is 0.
		int rowIndex = 0 ,groupIndex = 1;
		for(int i=0; i<XIVState.s_snapshotNumberOfGroups; i++)
		{				
			DefaultMutableTreeNode onePool = (DefaultMutableTreeNode) SnapshotsTrees.getTreePools().getChildAt(i);

			//******** build group object ********
			Vector poolData = ((NodeObject)onePool.getUserObject()).getObjectData();
			groupSize = 0;
			int groupNoEle = 0;
			groupIndex = i + 1;

			groupNoEle = onePool.getChildCount();                	
			Vector<Object> oneSnapshotObject = new Vector<Object>();
			// The status and locked cells stay empty in this view, and unlike the other builders
			// the first cell is empty whether or not the pool has volumes.
			oneSnapshotObject.add(""); //poolStatus //$NON-NLS-1$

			oneSnapshotObject.add(new Integer(rowIndex));    

			int poolID = ((Integer)poolData.get(XIVState.getCurrentSystem().support9_2 ? 10 : 3)).intValue();
			String poolName = poolData.get(0).toString();

			// Without soft-size support the soft sizes, snapshot total and both used-hard values
			// are -1, and only the hard total and hard free are read.
			int softSizeTotal = StorageUtil.isSoftSizeSupported() ? ((Integer)poolData.get(3)).intValue() : -1; 
			int softSizeFree = StorageUtil.isSoftSizeSupported() ? ((Integer)poolData.get(4)).intValue() : -1;
			int snapshotsSizeTotal = StorageUtil.isSoftSizeSupported() ? ((Integer)poolData.get(5)).intValue() : -1;
			int hardSizeTotal = ((Integer)poolData.get(1)).intValue();  
			// Hard free comes from index 2, except on systems without soft-size support that are
			// flagged support9_2, where it comes from index 4.
			int hardSizeFree = StorageUtil.isSoftSizeSupported() ? ((Integer)poolData.get(2)).intValue() : (XIVState.getCurrentSystem().support9_2 ? ((Integer)poolData.get(4)).intValue() : ((Integer)poolData.get(2)).intValue());
			int hardVolumesUsed = StorageUtil.isSoftSizeSupported() ? ((Integer)poolData.get(7)).intValue() : -1;
			int hardSnapshotsUsed = StorageUtil.isSoftSizeSupported() ? ((Integer)poolData.get(6)).intValue() : -1;
			oneSnapshotObject.add(""); //lockedPercentage //$NON-NLS-1$

			oneSnapshotObject.add(new Integer(groupNoEle));						
			oneSnapshotObject.add(poolName);

			// Five empty cells, then the capacity image, the snapshot image and the system name,
			// then NO_VOLUME_FIELDS - 6 more empty cells, so the three values land in fixed
			// columns.
			addEmptyVolumeFields(oneSnapshotObject, 5);

			
			oneSnapshotObject.add(new PoolCapacitiesImage(hardSizeTotal, softSizeTotal, hardSizeFree, softSizeFree, snapshotsSizeTotal, hardVolumesUsed, hardSnapshotsUsed));
			oneSnapshotObject.add(new PoolSnapshotsImage(snapshotsSizeTotal, hardSnapshotsUsed));
			
			// The system name is read from index 8 only on 10.0 systems; otherwise the cell is
			// empty, as is the creator set below.
			oneSnapshotObject.add(XIVState.getCurrentSystem().support10_0 ? poolData.get(8).toString() : ""); //system

			addEmptyVolumeFields(oneSnapshotObject, NO_VOLUME_FIELDS - 6);
			
			oneSnapshotObject.set(Constants.SnapsTablesColumns.CREATOR.ordinal(), (XIVState.getCurrentSystem().support10_0 ? poolData.get(9).toString() : ""));	 //Pool creator 

			oneSnapshotObject.set(Constants.SnapsTablesColumns.INDEX.ordinal(), new Integer(poolID));
			rows.add(oneSnapshotObject);

         
			int groupObjectIndex = rows.size() -1;
			// No group, depth, open or ID flags are set on these controls, unlike the pools view;
			// only the object ID, real index and group parameters are.
			TreeTableRowControl oneControl = new TreeTableRowControl(rowIndex++,poolName.equals(XIVState.getCurrentSystem().DEFAULT_POOL_NAME) ? SnapshotsControlManager.DEFAULT_POOL_G : SnapshotsControlManager.POOL_G);    
			oneControl.setObjectID(ObjectsManager.PrefixObjectType.POOL.getPrefix() + Integer.valueOf(poolID).toString());

			oneControl.setRealIndex(i);
			controls.add(oneControl);                


			//update pool data
			oneSnapshotObject = rows.get(groupObjectIndex);
			oneSnapshotObject.set(Constants.SnapsTablesColumns.GROUP_NO_OF_ELEMENTS.ordinal(), new Integer(groupNoEle));			
			oneControl = controls.get(groupObjectIndex);
			// Group parameters carry the pool's volume count with size 0.
			oneControl.setGroupParms(createGroupParms(poolName, groupNoEle, groupSize));							
		}

		return true;
	}


	/*********************************************************************************
	 *                     Function to get all volumes snapshots
	 *********************************************************************************/	
	private boolean snapshotsShowVolumesClones(Vector<TreeTableRowControl> controls, Vector<Vector<Object>> rows, String commandOptions)
	{        
		// One entry per top-level child of the volumes tree, each a master volume with its clones
		// beneath it.
		XIVState.s_snapshotNumberOfGroups = SnapshotsTrees.getTreeTableVolumesSnapshots().getChildCount();        


		/***********************************
		 * Build rows from the tree     
		 ***********************************/		       
		int rowIndex = 0, realIndex = 0, groupIndex = 1, subGroupIndex = 1;
		boolean unEmptyGroupsExist = false;
		for(int i=0; i<XIVState.s_snapshotNumberOfGroups; i++)
		{
			DefaultMutableTreeNode oneVolume = (DefaultMutableTreeNode) SnapshotsTrees.getTreeTableVolumesSnapshots().getChildAt(i);
			// When everything is expanded the real index is the master's own row position;
			// otherwise it counts master volumes 0, 1, 2 and so on. A master at row 4 after one
			// with 3 clones gets real index 4 expanded and 1 collapsed.
			addMasterVolumeObject(controls, rows, oneVolume, rowIndex++, groupIndex, subGroupIndex++, TreeControlManager.shouldExpandAll() ? (rowIndex - 1) : realIndex++);  
			// Skips the clone rows addMasterVolumeObject appended, as in the pools view.
			rowIndex += oneVolume.getChildCount();

			unEmptyGroupsExist = unEmptyGroupsExist || oneVolume.getChildCount() > 0;
		}
		
		// Only the group flag is set; this view has no grand groups.
		TreeControlManager.setTableHasUnemptyGroups(Constants.TREE_2_VOLUMES, unEmptyGroupsExist);

		return true;
	}

    
	/*********************************************************************************
	 *                     Function to get remote (DRP/Mirror) volumes
	 *********************************************************************************/		
	private boolean snapshotsShowRemoteView(Vector<TreeTableRowControl> controls, Vector<Vector<Object>> rows, String commandOptions, boolean isTypeMirror)
	{        
		// Every top-level child of the DRP tree is a coupling node; the same tree serves the
		// mirror and data-migration views.
		XIVState.s_snapshotNumberOfGroups = SnapshotsTrees.getTreeDRP().getChildCount();        


		/***********************************
		 * Build rows from the tree     
		 ***********************************/		       
		boolean unemptyGroupsExists = false;
		// realIndex advances only for couplings that are shown, so nodes without children take no
		// real index.
		int rowIndex = 0, realIndex = 0, subGroupIndex = 1;

		if(isTypeMirror) //Mirror	                    
		{
			for(int i=0; i<XIVState.s_snapshotNumberOfGroups; i++)
			{
				DefaultMutableTreeNode oneCoupling = (DefaultMutableTreeNode) SnapshotsTrees.getTreeDRP().getChildAt(i);
				// Couplings without children are skipped entirely and take no row.
				if(oneCoupling.getChildCount() > 0)
				{
					// The last child of a coupling node carries the coupling data itself. A CG
					// coupling's earlier children are its member volumes.
					NodeObject object = ((NodeObject) ((DefaultMutableTreeNode) oneCoupling.getChildAt(oneCoupling.getChildCount() - 1)).getUserObject());
					if(object.getObjectType() == SnapshotsControlManager.COUPLING_CG)
					{
						// The CG row and its member rows share one subgroup ID, advanced only
						// after the members; the CG itself is group 1.
						addDRPCGObject(controls, rows, oneCoupling, rowIndex++, 1, subGroupIndex, realIndex++);
						
						for(int j=0; j<oneCoupling.getChildCount() - 1; j++)
						{
							DefaultMutableTreeNode oneChild = (DefaultMutableTreeNode) oneCoupling.getChildAt(j);
							// Members are indented leaf rows with group ID -1 and real index -1,
							// so they carry no real index of their own.
							addDRPVolumeObject(controls, rows, oneChild, rowIndex++, -1, subGroupIndex, -1, true);  
				
							unemptyGroupsExists = true;
						}
						
						subGroupIndex++;
					}
					else if(object.getObjectType() == SnapshotsControlManager.COUPLING_VOL)
						addDRPVolumeObject(controls, rows, oneCoupling, rowIndex++, 1, subGroupIndex++, realIndex++, false);  
				}
			}

			TreeControlManager.setTableHasUnemptyGroups(Constants.TREE_2_MIRROR, unemptyGroupsExists);
		}
		else //DRP
		{
			for(int i=0; i<XIVState.s_snapshotNumberOfGroups; i++)
			{
				DefaultMutableTreeNode oneCoupling = (DefaultMutableTreeNode) SnapshotsTrees.getTreeDRP().getChildAt(i);
				if(oneCoupling.getChildCount() > 0)
					addDRPVolumeObject(controls, rows, oneCoupling, rowIndex++, -1, 0, realIndex++, false);  
			}
		}

		return true;
	}

        
	/***********************************************************************
	 *
	 *    Add actual clone object
	 *
	 ***********************************************************************/
	private double addCloneObject(Vector<TreeTableRowControl> controls, Vector<Vector<Object>> rows, DefaultMutableTreeNode cloneObject, int rowIndex, int subGroupIndex)
	{
		// cloneData positions used here: name 0, consumed size 1, object ID 2, the standalone
		// marker 6, block count 19 and used capacity 21, plus the fields addVolumeFields reads.
		Vector cloneData = ((NodeObject)cloneObject.getUserObject()).getObjectData(); //$NON-NLS-1$		
		// A clone whose field 6 is empty is treated as standalone.
		boolean standAloneClone = ((String) cloneData.get(6)).length() == 0;
		Vector<Object> oneSnapshotObject = new Vector<Object>();

		// Clones are never groups, so the first cell is always empty.
		oneSnapshotObject.add(""); //$NON-NLS-1$

		oneSnapshotObject.add(new Integer(rowIndex));	                
		// Group size and element count cells are 0 for a clone.
		oneSnapshotObject.add(new Double(0));
		oneSnapshotObject.add(new Integer(0));
		// Clones sit at indent 2, one level below their master volume.
		oneSnapshotObject.add(StorageUtil.getIndent(2) + cloneData.get(0));						

		// intValue drops the fraction before the value is widened back, so 12.8 becomes 12.0.
		double consumeSize = ((Double)cloneData.get(1)).intValue();
		long sizeInBlocks = (Long) cloneData.get(19);       
		double currentSize = StorageUtil.convertBlockAmountToGB(sizeInBlocks);
		// The used-size cell is always -1 for clones; masters read theirs from index 20.
		double usedSize = -1;   
		String usedCapacity = (String) cloneData.get(21);

		oneSnapshotObject.add(new Double(currentSize));
		oneSnapshotObject.add(new Double(usedSize));
		oneSnapshotObject.add(new Long(sizeInBlocks));
		oneSnapshotObject.add(new Double(consumeSize));
		// A null used capacity shows as an empty cell; any other string is parsed, and a
		// non-numeric one throws NumberFormatException.
		oneSnapshotObject.add(usedCapacity == null ? "" : new Double(usedCapacity)); //$NON-NLS-1$
		// isClone makes addVolumeFields fill the modified-image cell and pad the row itself, since
		// clones get no DRP fields.
		addVolumeFields(cloneData, oneSnapshotObject, true);		
		
		String cloneField = ((Integer) cloneData.get(2)).toString();

		//now add the clone object
		rows.add(oneSnapshotObject);		
		// Standalone clones get CLONE_V; clones with a non-empty field 6 get CLONE_OF_C_S.
		TreeTableRowControl oneControl = new TreeTableRowControl(rowIndex, standAloneClone ? SnapshotsControlManager.CLONE_V : SnapshotsControlManager.CLONE_OF_C_S);
		// Clones get a real index only when everything is expanded, and then it is their row
		// position.
		oneControl.setRealIndex(TreeControlManager.shouldExpandAll() ? rowIndex : -1);
		oneControl.setSubGroupID(subGroupIndex);
		oneControl.setObjectID(cloneField);
		controls.add(oneControl);

		// Returns the clone's size in GB as converted from its block count.
		return currentSize;
	}

	/**
	 * Appends the given image unless the cell reads exactly "no", in which case an empty string
	 * keeps the column filled; any other value, an empty one included, shows the image.
	 */
	private void addImageElementValue(Vector cloneData, int colIndex, Vector<Object> oneSnapshotObject, ImageIcon image)
	{
		String field = cloneData.get(colIndex).toString();
		if((field == null) || (field.equals("no"))) //$NON-NLS-1$
			oneSnapshotObject.add("");  //$NON-NLS-1$
		else
			oneSnapshotObject.add(image);
	}
	
	/***********************************************************************
	 *
	 *    Add Empty Volume Fields
	 *
	 ***********************************************************************/
	private void addEmptyVolumeFields(Vector<Object> volumeObject)
	{	
		// Pads to the full default width of NO_VOLUME_FIELDS cells.
		addEmptyVolumeFields(volumeObject, NO_VOLUME_FIELDS);
	}
	
	/***********************************************************************
	 *
	 *    Add Empty Volume Fields
	 *
	 ***********************************************************************/
	private void addEmptyVolumeFields(Vector<Object> volumeObject, int numFields)
	{	
		// Zero or a negative count appends nothing.
		for(int i=0; i<numFields; i++)  
			volumeObject.add("");  //$NON-NLS-1$
	}
     	

	/***********************************************************************
	 *
	 *    Add Actual Volume Fields
	 *
	 ***********************************************************************/
	private void addVolumeFields(Vector volumeData, Vector<Object> volumeObject, boolean isClone)	
	{
		// Three empty leading cells, then fields 3, 6 and 16 as strings.
		volumeObject.add("");  //$NON-NLS-1$
		volumeObject.add(""); //csts //$NON-NLS-1$
		volumeObject.add(""); //pool //$NON-NLS-1$

		volumeObject.add(volumeData.get(3).toString());
		volumeObject.add(volumeData.get(6).toString());

		volumeObject.add(volumeData.get(16).toString());					


		//add the locked/cloned and coupling images
		addImageElementValue(volumeData, 14, volumeObject, XIVImages.locked);
		// Only clones show the modified image from field 15; other volumes get an empty cell so
		// later columns stay aligned.
		if (isClone)
			addImageElementValue(volumeData, 15, volumeObject, XIVImages.nonClone);
		else
			volumeObject.add("");  //$NON-NLS-1$
		
		// The coupling cell looks the volume name up in the system's mirror and migration tables.
		volumeObject.add(getVolumeCouplingStatusImage(volumeData.get(0).toString()));

		// Field 13 is parsed from its string form, so a non-numeric value throws
		// NumberFormatException.
		volumeObject.add(new Integer(volumeData.get(13).toString())); // obj priority


		String created = volumeData.get(11).toString();
		String createdOnMaster = volumeData.get(12).toString();
		String creator = volumeData.get(22).toString();
		// Both timestamps are cut to their first 16 characters, so a 19-character value loses its
		// last 3 while shorter ones are kept whole.
		volumeObject.add(created.length() > 16 ? created.substring(0, 16) : created);
		volumeObject.add(createdOnMaster.length() > 16 ? createdOnMaster.substring(0, 16) : createdOnMaster);
		volumeObject.add(creator);
		// Fields 18 and 2 must already be Integer objects or the casts fail.
		volumeObject.add((Integer)volumeData.get(18));					
		volumeObject.add((Integer)volumeData.get(2));					

		// Only clones are padded here; master volumes are padded or filled by addDRPObjectFields,
		// which the caller runs next.
		if (isClone)		
			addEmptyVolumeFields(volumeObject, NO_VOLUME_FIELDS - 17);
	}



	/***********************************************************************
	 *
	 *    Add DRP Actual Volume Fields
	 *
	 ***********************************************************************/
	private void addDRPObjectFields(Vector couplingData, Vector<Object> oneObject, int volumeType, boolean isChild)	
	{
		// With no coupling the row gets the same NO_VOLUME_FIELDS - 17 empty cells a clone gets,
		// so plain volume rows and clone rows end at the same length.
		if(couplingData == null)
			addEmptyVolumeFields(oneObject, NO_VOLUME_FIELDS - 17); 
		else
		{        			

			// A data-migration coupling's fields sit at different indices from a mirror's. Every
			// index pair below is written as DM : mirror.
			boolean isDM = volumeType == SnapshotsControlManager.DATA_MIGRATION;  

			// Each index below is chosen as DM : mirror, e.g. the local ID is field 1 for a data
			// migration and field 4 for a mirror.
			String localID = couplingData.get(isDM ? 1 : 4).toString();
			String remote = couplingData.get(isDM ? 3 : 6).toString();
			String remoteTarget = couplingData.get(isDM ? 13 : 18).toString();
			String syncType = couplingData.get(isDM ? 8 : 1).toString();
			String objectType = isDM ? "" : couplingData.get(2).toString();
			String status = couplingData.get(isDM ? 4 : 7).toString();
			String error = isDM ? "" : couplingData.get(13).toString();	            
			// On 10.0 systems linked means the field reads "yes"; on older systems it must read
			// "UP".
			boolean linked = couplingData.get(isDM ? 10 : 15).toString().equals(XIVState.getCurrentSystem().support10_0 ? "yes" : "UP"); //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
			boolean activated = couplingData.get(isDM ? 9 : 14).toString().equals("yes"); //$NON-NLS-1$
			int percentage = ((Integer)couplingData.get(isDM ? 5 : 8)).intValue();
			int timeLeft = ((Integer)couplingData.get(isDM ? 6 : 11)).intValue();
			// Size left is the unfinished share of the total: 75 percent done of 400 gives (100 -
			// 75) / 100.0 * 400 = 100, truncated to int.
			int sizeLeft = (int) ( (((100 - percentage) / 100.0)) * ((Integer)couplingData.get(isDM ? 7 : 12)).intValue());
			// StorageFunctions picks the bar mode for this local ID, with SHOW_PROGRESS passed as
			// the default.
			RDFProgressImage.BarMode mode = StorageFunctions.getSnapshotDRPStatusMode(localID, RDFProgressImage.BarMode.SHOW_PROGRESS);
			
			// Data migrations always count as primary; a mirror is primary when field 3 reads
			// "yes".
			boolean isPrimary = isDM ? true : couplingData.get(3).toString().equals("yes"); //$NON-NLS-1$
			String rpo = isDM ? "" : (String) couplingData.get(10);
			// Effective RPO is computed only for activated mirrors and is empty for data
			// migrations and inactive mirrors.
			String effectiveRPO = isDM || !activated ? "" : SnapshotsOperations.calcEffectiveRPOForAsyncMirror(couplingData);
			String scheduler = isDM ? "" : (String) couplingData.get(9);

			log.debug("Going to add DRP fields: mode=" + mode + ", id=" + localID + ", type=" + volumeType); //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$			

			oneObject.add(CouplingStatus.getCouplingConfig(syncType));								
			oneObject.add(objectType);
			oneObject.add(isDM ? XIVImages.dmVolume : (isPrimary ? XIVImages.primaryVolume : XIVImages.slaveVolume));
			oneObject.add(linked ? XIVImages.linked : XIVImages.unlinked);
			oneObject.add(activated ? XIVImages.tableV : XIVImages.tableX);

			// Async means a mirror whose sync type, upper-cased, is exactly ASYNC_INTERVAL; data
			// migrations are never async.
			boolean isAsync = !isDM && (syncType.toUpperCase().equals("ASYNC_INTERVAL")); //$NON-NLS-1$
			oneObject.add(ScheduleUtil.padTimeWithZero(rpo));
			// The effective RPO cell is filled only for top-level async mirror rows on 10.2
			// systems.
			oneObject.add(isDM || isChild || !isAsync || !XIVState.getCurrentSystem().support10_2 ? "":effectiveRPO);

			// Data migrations and pre-10.2 systems always get a progress bar; on 10.2 systems
			// child rows get an empty cell instead.
			if(isDM || (!XIVState.getCurrentSystem().support10_2))
				oneObject.add(new RDFProgressImage(CouplingStatus.getCouplingStatusPos(status, error),
						percentage, timeLeft, sizeLeft, mode, isPrimary, activated, linked, isAsync));
			else
				if(isChild)
					oneObject.add("");
				else
					oneObject.add(new RDFProgressImage(CouplingStatus.getCouplingStatusPos(status, error),
						percentage, timeLeft, sizeLeft, mode, isPrimary, activated, linked, isAsync));
				
			
			// A data migration's remote value is parsed to an Integer, throwing
			// NumberFormatException if it is not numeric; a mirror's stays a string.
			oneObject.add(isDM ? Integer.valueOf(Integer.parseInt(remote)):remote);
			oneObject.add(remoteTarget);
			oneObject.add(scheduler);
			// Only async mirrors get an interval, derived from the schedule name; all other rows
			// get an empty last cell.
			if(!isDM && isAsync)
			{
				String interval = ScheduleUtil.getIntervalFromScheduleName(scheduler);
				oneObject.add(interval);
			}
			else
				oneObject.add("");
		}
	}


	/***********************************************************************
	 *
	 *    Add actual Volume Object(pool)
	 *
	 ***********************************************************************/	
	private double addPoolVolumeObject(Vector<TreeTableRowControl> controls, Vector<Vector<Object>> rows, DefaultMutableTreeNode volumeObject, int rowIndex, int groupIndex, int subGroupIndex)
	{
		// Pool volumes show their clones at indent 1 and get their row position as real index only
		// when everything is expanded, else -1.
		return addVolumeObject(controls, rows, volumeObject, rowIndex, groupIndex, subGroupIndex, null, TreeControlManager.shouldExpandAll() ? rowIndex : -1, true, 1);
	}

    
	/***********************************************************************
	 *
	 *    Add actual Volume Object(master volumes)
	 *
	 ***********************************************************************/	
	private double addMasterVolumeObject(Vector<TreeTableRowControl> controls, Vector<Vector<Object>> rows, DefaultMutableTreeNode volumeObject, int rowIndex, int groupIndex, int subGroupIndex, int realIndex)
	{
		// Like a pool volume, but the caller supplies the real index.
		return addVolumeObject(controls, rows, volumeObject, rowIndex, groupIndex, subGroupIndex, null, realIndex, true, 1);
	}


	/***********************************************************************
	 *
	 *    Add actual Volume Object(DRP)
	 *
	 ***********************************************************************/	
	private double addDRPVolumeObject(Vector<TreeTableRowControl> controls, Vector<Vector<Object>> rows, DefaultMutableTreeNode volumeObject, int rowIndex, int groupIndex, int subGroupIndex, int realIndex, boolean indent)
	{
		// Indented DRP rows are leaves at indent 1, top-level ones are groups at indent 0; isDRP
		// keeps both from adding child rows and makes them read coupling fields.
		return addVolumeObject(controls, rows, volumeObject, rowIndex, groupIndex, subGroupIndex, null, realIndex, !indent, indent ? 1 : 0, true);
	}

	
	/***********************************************************************
	 *
	 *    Add actual Volume Object (cg)
	 *
	 ***********************************************************************/	
	private double addCGVolumeObject(Vector<TreeTableRowControl> controls, Vector<Vector<Object>> rows, DefaultMutableTreeNode volumeObject, int rowIndex, int groupIndex, int subGroupIndex, int indent)
	{
		// CG member volumes are always leaves with real index -1, at whatever indent the caller
		// gives.
		return addVolumeObject(controls, rows, volumeObject, rowIndex, groupIndex, subGroupIndex, null, -1, false, indent);
	}


	/***********************************************************************
	 *
	 *    Add actual Volume Object(cs)
	 *
	 ***********************************************************************/	
	private double addCSVolumeObject(Vector<TreeTableRowControl> controls, Vector<Vector<Object>> rows, DefaultMutableTreeNode volumeObject, int rowIndex, int groupIndex, int subGroupIndex, String cgName)
	{
		// A non-null CG name selects the snapshot-group branch of addVolumeObject.
		return addVolumeObject(controls, rows, volumeObject, rowIndex, groupIndex, subGroupIndex, cgName, -1, true, 1);
	}

	
	/***********************************************************************
	 *
	 *    Add actual Volume Object
	 *
	 ***********************************************************************/	
	private double addVolumeObject(Vector<TreeTableRowControl> controls, Vector<Vector<Object>> rows, DefaultMutableTreeNode volumeObject, int rowIndex, int groupIndex, int subGroupIndex, String cgName, int realIndex, boolean showVolumeClones, int indent)
	{
		// Same as the full form with isDRP false.
		return addVolumeObject(controls, rows, volumeObject, rowIndex, groupIndex, subGroupIndex, cgName, realIndex, showVolumeClones, indent, false);
	}
	
	/***********************************************************************
	 *
	 *    Add actual Volume Object
	 *
	 ***********************************************************************/	
	private double addVolumeObject(Vector<TreeTableRowControl> controls, Vector<Vector<Object>> rows, DefaultMutableTreeNode volumeObject, int rowIndex, int groupIndex, int subGroupIndex, String cgName, int realIndex, boolean showVolumeClones, int indent, boolean isDRP)
	{
		// Only the volume's own size is summed; clone sizes and snapshot groups add nothing, so
		// snapshot group rows return 0.
		double groupSize = 0;
		long sizeInBlocks = 0; //$NON-NLS-1$
		
		Vector volumeData = ((NodeObject)volumeObject.getUserObject()).getObjectData(); //$NON-NLS-1$

		/***********************************
		 * add volume object 
		 ***********************************/
		int groupNoEle = (showVolumeClones && !isDRP) ? volumeObject.getChildCount() : 0;
		// With children shown and not DRP, the element count is the child count; DRP rows and
		// leaves count 0 and start with an empty cell.
		Vector<Object> oneSnapshotObject = new Vector<Object>();
		if(groupNoEle == 0)
			oneSnapshotObject.add(""); //$NON-NLS-1$
		else
			oneSnapshotObject.add(TreeControlManager.shouldExpandAll() ?  XIVImages.tableOpenedGR : XIVImages.tableClosedGR);

		oneSnapshotObject.add(new Integer(rowIndex));	

		// The size cell is left empty; sizes go into the later columns and the group parameters.
		oneSnapshotObject.add(""); // volume size    
		oneSnapshotObject.add(new Integer(groupNoEle));

		String objectID = "";
		String objectName = "";
		
		if (cgName != null) //if cgName is not null. then snapshot is with respect to cgs
		{
			// A snapshot group's ID is its name at field 0, and its displayed name is that name
			// indented.
			objectID = volumeData.get(0).toString(); 
			objectName = StorageUtil.getIndent(indent) + "" + objectID; //$NON-NLS-1$
			oneSnapshotObject.add(objectName);			
			oneSnapshotObject.add(""); //$NON-NLS-1$
			
			//add tree and VS fields
			addEmptyVolumeFields(oneSnapshotObject, 10);
			
			// Locked and modified images are decided by the indented display name, not by the raw
			// ID.
			oneSnapshotObject.add(StorageFunctions.isCSLocked(objectName) ? XIVImages.locked : "");
			oneSnapshotObject.add(StorageFunctions.isCSModified(objectName) ? XIVImages.nonClone : "");
		
			addEmptyVolumeFields(oneSnapshotObject, 3);
			
			//show master volume creator + created time
			Vector cloneData = ((NodeObject)((DefaultMutableTreeNode)volumeObject.getChildAt(0)).getUserObject()).getObjectData();
	
			// Times and creator come from the first child snapshot, so a snapshot group node needs
			// at least one child or getChildAt(0) throws.
			String created = cloneData.get(11).toString();
			String createdOnMaster = cloneData.get(12).toString();
			String creator = cloneData.get(22).toString();
			oneSnapshotObject.add(created.length() > 16 ? created.substring(0, 16) : created);
			oneSnapshotObject.add(createdOnMaster.length() > 16 ? createdOnMaster.substring(0, 16) : createdOnMaster);
			oneSnapshotObject.add(creator);
		
			// The CG name is set before the final padding, so the CONSISTENCY_GROUP column must
			// fall within the cells added so far or set throws; DELETION_PRIORITY is set only
			// after padding.
			oneSnapshotObject.set(Constants.SnapsTablesColumns.CONSISTENCY_GROUP.ordinal(), cgName);
			addEmptyVolumeFields(oneSnapshotObject, NO_VOLUME_FIELDS - 14);
			oneSnapshotObject.set(Constants.SnapsTablesColumns.DELETION_PRIORITY.ordinal(), (Integer) cloneData.get(13));
		}
		else //add volume properties + tree fields
		{
			// A volume's ID is field 2 and its displayed name is field 0 at the given indent.
			objectID = volumeData.get(2).toString();
			objectName = StorageUtil.getIndent(indent) + volumeData.get(0).toString(); 
			oneSnapshotObject.add(objectName);			

			// The consumed size is truncated to whole units, as in addCloneObject.
			double consumeSize = ((Double) volumeData.get(1)).intValue(); //consume_capacity_gb
			sizeInBlocks = (Long) volumeData.get(19);					
			double currentSize = StorageUtil.convertBlockAmountToGB(sizeInBlocks); 
			double usedSize = (Double) volumeData.get(20);;
			String usedCapacity = (String) volumeData.get(21);;
			// Only this branch adds to groupSize, with the size converted from the block count in
			// field 19.
			groupSize += currentSize;	
			oneSnapshotObject.add(new java.lang.Double(currentSize));
			oneSnapshotObject.add(new java.lang.Double(usedSize));
			oneSnapshotObject.add(new Long(sizeInBlocks));
			oneSnapshotObject.add(new java.lang.Double(consumeSize));
			oneSnapshotObject.add(usedCapacity == null ? "" : new Double(usedCapacity)); //used capacity //$NON-NLS-1$

			// addVolumeFields without isClone leaves the row unpadded, so the DRP step below
			// always appends the rest.
			addVolumeFields(volumeData, oneSnapshotObject, false);

			//add DRP fields
			if(isDRP && volumeObject.getChildCount() != 0)
			{                	        	        	                	                	                	                	    
				// The first child holds the coupling; its node type picks DM or mirror field
				// positions.
				DefaultMutableTreeNode oneCoupling = (DefaultMutableTreeNode) volumeObject.getChildAt(0);

				int volumeType = ((NodeObject)oneCoupling.getUserObject()).getObjectType();
				Vector couplingData = ((NodeObject)oneCoupling.getUserObject()).getObjectData();

				// Indent above 0 marks the row as a CG member, which hides its effective RPO and,
				// on 10.2 systems, its progress bar.
				addDRPObjectFields(couplingData, oneSnapshotObject, volumeType, indent > 0);
			}
			else
			{
				// Volumes with no coupling child, and all non-DRP volumes, get only empty padding.
				addDRPObjectFields(null, oneSnapshotObject, -1, indent > 0);				
			}
		}		
		rows.add(oneSnapshotObject);

		//now add the volume object
		int groupObjectIndex = rows.size() -1;
		// Control type: MASTER_V for volumes shown with clones, MASTER_AS_LEAF_V for leaves,
		// CLONE_SET_G for snapshot groups.
		TreeTableRowControl oneControl = new TreeTableRowControl(rowIndex++, cgName == null ? (showVolumeClones ? SnapshotsControlManager.MASTER_V : SnapshotsControlManager.MASTER_AS_LEAF_V) : SnapshotsControlManager.CLONE_SET_G);                    
		// Only rows shown with clones are groups, at depth 1; leaves get depth -1.
		oneControl.setGroup(showVolumeClones);
		oneControl.setGroupDepth(showVolumeClones ? 1 : -1);
		oneControl.setOpen(TreeControlManager.shouldExpandAll());
		oneControl.setGroupID(groupIndex);
		oneControl.setSubGroupID(subGroupIndex);
		// Snapshot groups get the snapshot-group prefix plus the display name with surrounding
		// whitespace trimmed; volumes use their numeric ID.
		if (cgName != null) //if snap shot is for group
			oneControl.setObjectID(ObjectsManager.PrefixObjectType.SNAPSHOT_GROUP.getPrefix() + objectName.trim());
		else
			oneControl.setObjectID(objectID);		
		// The clone rows that follow are numbered from rowIndex, which was advanced past this row.
		oneControl.setRealIndex(realIndex);
		controls.add(oneControl);                                                                              

		//******** build clone objects ********		
		if(showVolumeClones && !isDRP)
			for(int j=0; j<volumeObject.getChildCount(); j++)
				addCloneObject(controls, rows, (DefaultMutableTreeNode) volumeObject.getChildAt(j), rowIndex++, subGroupIndex); //$NON-NLS-1$


		//update volume object with total size
		oneSnapshotObject = rows.get(groupObjectIndex);			
		// Stores the final name, element count and size in the control's group parameters.
		oneControl = controls.get(groupObjectIndex);
		oneControl.setGroupParms(createGroupParms(objectName, groupNoEle, groupSize));				
		
		return groupSize;
	}

        
	/**
	 * Returns an image for the first coupling matching the volume name, or an empty string;
	 * mirrors are checked before data migrations, and null or missing tables are skipped.
	 */
	private Object getVolumeCouplingStatusImage(String volName)
	{        	        	        	                	                	                	                	    
		SystemState system = XIVState.getCurrentSystem();
		if(system.getMirrors().getS_objectTable() != null)
			for(Object obj:system.getMirrors().getS_objectTable())
			{
				if (obj == null)
					continue;
			
				Vector couplingData = (Vector) obj;
				// A mirror matches on field 5 and is primary when field 3 reads "yes".
				if(couplingData.get(5).toString().equals(volName)) //$NON-NLS-1$
					return (couplingData.get(3).toString().equals("yes")) ? XIVImages.primaryVolume : XIVImages.slaveVolume; //$NON-NLS-1$ //$NON-NLS-2$
			}

		if(system.getDataMigrations().getS_objectTable() != null)
			for(Object obj:system.getDataMigrations().getS_objectTable())
			{
				if (obj == null)
					continue;
				
				Vector couplingData = (Vector) obj;
				// A data migration matches on field 2.
				if(couplingData.get(2).toString().equals(volName)) //$NON-NLS-1$
					return XIVImages.dmVolume;
			}
		
		// An empty string rather than null keeps the table cell renderable as text.
		return "";
	}
	

	/***********************************************************************
	 *
	 *    Add DRP CG Object
	 *
	 ***********************************************************************/		
	private double addDRPCGObject(Vector<TreeTableRowControl> controls, Vector<Vector<Object>> rows, DefaultMutableTreeNode cgObject, int rowIndex, int groupIndex, int subGroupIndex, int realIndex)
	{
		Vector cgData = ((NodeObject)cgObject.getUserObject()).getObjectData();

		/***********************************
		 * add CG object 
		 ***********************************/
		int groupNoEle = cgObject.getChildCount() - 1;
		// The last child holds the coupling, so members are all children but one: 3 members plus
		// the coupling give a count of 3.
		Vector<Object> oneCGObject = new Vector<Object>();
		if(groupNoEle == 0)
			oneCGObject.add(""); //$NON-NLS-1$
		else
			oneCGObject.add(TreeControlManager.shouldExpandAll() ?  XIVImages.tableOpenedGR : XIVImages.tableClosedGR);

		oneCGObject.add(new Integer(rowIndex));	

		oneCGObject.add(""); 
		oneCGObject.add(new Integer(groupNoEle));

		String objectID = cgData.get(1).toString(); 
		String objectName = cgData.get(0).toString();                	
		oneCGObject.add(objectName);			

		// Twenty empty cells hold the row up to the DRP columns, and the INDEX, POOL and CREATOR
		// sets below need those cells to exist.
		addEmptyVolumeFields(oneCGObject, 20);
		
		// The CG ID is parsed back into an Integer for the INDEX cell.
		oneCGObject.set(Constants.SnapsTablesColumns.INDEX.ordinal(), new Integer(objectID));

		String poolName = cgData.get(2).toString();
		String creator = cgData.get(3).toString();
		oneCGObject.set(Constants.SnapsTablesColumns.POOL.ordinal(), poolName);						
		oneCGObject.set(Constants.SnapsTablesColumns.CREATOR.ordinal(), creator);						

		// The coupling fields are appended after the 20 padding cells, taken from the last child
		// when there is one.
		if(cgObject.getChildCount() == 0)
			addDRPObjectFields(null, oneCGObject, -1, false);
		else
		{
			DefaultMutableTreeNode oneCoupling = (DefaultMutableTreeNode) cgObject.getChildAt(cgObject.getChildCount() - 1);

			int volumeType = ((NodeObject)oneCoupling.getUserObject()).getObjectType();
			Vector couplingData = ((NodeObject)oneCoupling.getUserObject()).getObjectData();

			addDRPObjectFields(couplingData, oneCGObject, volumeType, false);
		}
		
		rows.add(oneCGObject);

		int groupObjectIndex = rows.size() -1;
		// A depth-0 group that is not a grand group; its open state follows shouldExpandAll.
		TreeTableRowControl oneControl = new TreeTableRowControl(rowIndex++, SnapshotsControlManager.CONSISTENCY_G);                    
		oneControl.setGrandGroup(false);
		oneControl.setGroup(true);
		oneControl.setGroupDepth(0);
		oneControl.setOpen(TreeControlManager.shouldExpandAll());
		oneControl.setGroupID(groupIndex);
		oneControl.setSubGroupID(subGroupIndex);
		oneControl.setObjectID(ObjectsManager.PrefixObjectType.CG.getPrefix() + objectID);
		oneControl.setRealIndex(realIndex);
		controls.add(oneControl);
		

		//update group object with total size
		oneCGObject = rows.get(groupObjectIndex);			
		oneControl = controls.get(groupObjectIndex);
		// CG rows carry size 0 in their group parameters and return 0.
		oneControl.setGroupParms(createGroupParms(objectName, groupNoEle, 0));				
		
		return 0;
	}


	/***********************************************************************
	 *
	 *    Create Group Parms
	 *
	 ***********************************************************************/		
	private Object[] createGroupParms(String name, int noEle, double size)
	{		
		// The slots run name, size, count, a different order from the parameters (name, count,
		// size); readers must index by this layout.
		Object[] groupParms = new Object[3];                				
		groupParms[0] = new String(name);
		groupParms[1] = new Double(size);          				
		groupParms[2] = new Integer(noEle);                				
		return groupParms;
	}


	/*********************************************************************************
	 *                     Function to get all pools
	 *********************************************************************************/	
	public Collection getPools(SystemState system)
	{
		// Queries the local system: a null remote target.
		return getPools(system, null);
	}        
	
	/*********************************************************************************
	 *                     Function to get all pools
	 *********************************************************************************/	
	public Collection getPools(SystemState system, String remoteTarget)
	{       
		// Rows hold parsed pool objects or, on a nonzero return code, the single server message.
		Vector<Object> rows = new Vector<Object>();
		Object myDoc = null;

		try 
		{
			// Any exception leaves the reply null, so the method logs an error and returns an
			// empty collection.
			myDoc = system.getSystemConnection().runAdminCommand("pool_list ", remoteTarget); //$NON-NLS-1$
		} 
		catch (Exception e) 
		{
			log.error("Couldn't run command"); //$NON-NLS-1$
		}          

		if(myDoc != null)
		{
			Object commandElement = XMLMachine.getCommandElement(myDoc);
			// With a remote target the command element is unwrapped a second time, and the return
			// code and data come from that inner element.
			if (remoteTarget != null)
				commandElement = XMLMachine.getCommandElement(commandElement);
			
			int rc = XMLMachine.getXMLrc(commandElement);
			// On failure the collection holds only the message, so callers cannot tell a failure
			// from a one-pool result by size alone.
			if(rc != 0)
			{
				rows.add(XMLMachine.getXMLmsg(commandElement));                        	
				return rows;
			}                
	                    
			//update last index
			XIVState.updateLastIndexOfObject(system.getPools(), commandElement);
				                 		    
			//parse elements
			Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return"); //$NON-NLS-1$
			// Each pool element is parsed with index -1 and true; a reply without a return element
			// yields an empty collection.
			if (returnElement != null) 
			{
				List poolList = XMLMachine.xmlParser.getAllSonElements(returnElement, "pool");	 //$NON-NLS-1$
	
				for(int i=0; i<poolList.size();i++)
					rows.add(ObjectsManager2.getPoolP10(poolList.get(i), -1, true));
			}
		}
		
		log.debug("Returning " +  rows.size() + " pools"); //$NON-NLS-1$ //$NON-NLS-2$

		return  rows;  
	}

	
	/*********************************************************************************
	 *                     Function to get all consistency groups
	 *********************************************************************************/	
	public Collection getCG(SystemState system)
	{
		// Queries the local system: a null remote target.
		return getCG(system, null);
	}

	
	/*********************************************************************************
	 *                     Function to get all consistency groups
	 *********************************************************************************/	
	public Collection getCG(SystemState system, String remoteTarget)
	{     
		Vector<Object> rows = new Vector<Object>();
		Object myDoc = null;
		
		try 
		{
			// Same shape as getPools: exceptions give an empty collection, failures a one-element
			// collection holding the message.
			myDoc = system.getSystemConnection().runAdminCommand("cg_list ", remoteTarget); //$NON-NLS-1$
		} 
		catch (Exception e) 
		{
			log.error("Couldn't run command"); //$NON-NLS-1$
		}           
		
		if(myDoc != null)
		{	
			Object commandElement = XMLMachine.getCommandElement(myDoc);
			if (remoteTarget != null)
				commandElement = XMLMachine.getCommandElement(commandElement);
			
			int rc = XMLMachine.getXMLrc(commandElement);	
			if(rc != 0)
			{
				rows.add(XMLMachine.getXMLmsg(commandElement));            		
				return rows;
			}          
			
	        //update last index
	        XIVState.updateLastIndexOfObject(system.getConsistencyGroups(), commandElement);
	        
	        
			//parse elements
			Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return"); //$NON-NLS-1$
			if (returnElement != null) 
			{
				// Each cg element is parsed with the system and index -1.
				List cgList = XMLMachine.xmlParser.getAllSonElements(returnElement, "cg"); //$NON-NLS-1$	
				for(int i=0; i<cgList.size();i++)
					rows.add(ObjectsManager2.getCG(system, cgList.get(i), -1));
			}
		}
		
		log.debug("Returning " +  rows.size() + " consistency groups"); //$NON-NLS-1$ //$NON-NLS-2$

		return  rows;  
	}

	
	/*********************************************************************************
	 *                     Function to get all couplings
	 *********************************************************************************/	
	public Collection getCouplings(SystemState system)
	{
		return getCouplings(system, null);
	}
	
	/*********************************************************************************
	 *                     Function to get all couplings
	 *********************************************************************************/	
	public Collection getCouplings(SystemState system, String remoteTarget)
	{     
		Vector<Object> rows = new Vector<Object>();
		Object myDoc = null;

		// The parser is handed to the command run, and the rows are read from it after the return
		// code is checked.
		ObjectParsingHandler couplingParser = new ObjectParsingHandler(system, ObjectsManager2.ObjectTypeEnum.COUPLING);
		try 
		{
			myDoc = system.getSystemConnection().runAdminCommand("mirror_list ", remoteTarget, couplingParser); //$NON-NLS-1$
		} 
		catch (Exception e) 
		{
			log.error("Couldn't run command"); //$NON-NLS-1$
		}                
		
		if(myDoc != null)
		{
			Object commandElement = XMLMachine.getCommandElement(myDoc);                        
			if (remoteTarget != null)
				commandElement = XMLMachine.getCommandElement(commandElement);

			int rc = XMLMachine.getXMLrc(commandElement);
			if(rc != 0)
			{
				rows.add(XMLMachine.getXMLmsg(commandElement));                        	
				return rows;
			}                
	
	        //update last index
			XIVState.updateLastIndexOfObject(system.getMirrors(),commandElement);
	            
			// Rows come from the parsing handler, not from walking the return element as the other
			// fetch methods do.
			rows.addAll(couplingParser.getRows());
		}

		log.debug("Returning " +  rows.size() + " couplings"); //$NON-NLS-1$ //$NON-NLS-2$
		 
		return  rows;  
	}
	
	/*********************************************************************************
	 *                     Function to get coupling statistics
	 *********************************************************************************/	
	public Collection getCouplingStatistics(SystemState system, String fullCommand)
	{     
		Vector<Object> rows = new Vector<Object>();
		Object myDoc = null;

		try 
		{
			// The caller supplies the complete command text, and no remote target is used.
			myDoc = system.getSystemConnection().runAdminCommand(fullCommand);
		} 
		catch (Exception e) 
		{
			log.error("Couldn't run command"); //$NON-NLS-1$
		}          
		
		if(myDoc != null)
		{
			Object commandElement = XMLMachine.getCommandElement(myDoc);
	                        
			int rc = XMLMachine.getXMLrc(commandElement);
			// Unlike the other fetch methods, a nonzero return code gives null rather than a
			// collection holding the message.
			if(rc != 0)
				return null;             
	                        
	                            
	        //update last index
			XIVState.updateLastIndexOfObject(system.getMirrors(), commandElement);
	           
	    		    
			//parse elements
			Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return"); //$NON-NLS-1$
			if (returnElement != null) 
			{
				// Each job element under return is parsed as one async job.
				List couplingAsyncJobs = XMLMachine.xmlParser.getAllSonElements(returnElement, "job"); //$NON-NLS-1$
				for(int i=0; i<couplingAsyncJobs.size(); i++)
					rows.add(ObjectsManager2.getCouplingAsyncJob(system, couplingAsyncJobs.get(i), -1));
			}
		}
		
		log.debug("Returning " +  rows.size() + " coupling async jobs (statistics)"); //$NON-NLS-1$ //$NON-NLS-2$

		return  rows;  
	}
	

	/*********************************************************************************
	 *                     Function to get all schedules
	 *********************************************************************************/	
	public Collection getSchedules(SystemState system)
	{
		return getSchedules(system, null);
	}
	
	/*********************************************************************************
	 *                     Function to get all schedules
	 *********************************************************************************/	
	public Collection getSchedules(SystemState system, String remoteTarget)
	{     
		Vector<Object> rows = new Vector<Object>();
		Object myDoc = null;

		try 
		{
			// Same shape as getPools, with schedule elements.
			myDoc = system.getSystemConnection().runAdminCommand("schedule_list ", remoteTarget); //$NON-NLS-1$
		} 
		catch (Exception e) 
		{
			log.error("Couldn't run command"); //$NON-NLS-1$
		}          

		if(myDoc != null)
		{
			Object commandElement = XMLMachine.getCommandElement(myDoc);
			if (remoteTarget != null)
				commandElement = XMLMachine.getCommandElement(commandElement);
			
			int rc = XMLMachine.getXMLrc(commandElement);
			if(rc != 0)
			{
				rows.add(XMLMachine.getXMLmsg(commandElement));                        	
				return rows;
			}                
	                    
			//update last index
			XIVState.updateLastIndexOfObject(system.getSchedules(), commandElement);
				   		    
			//parse elements
			Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return"); //$NON-NLS-1$
			if (returnElement != null) 
			{
				List scheduleList = XMLMachine.xmlParser.getAllSonElements(returnElement, "schedule"); //$NON-NLS-1$
				for(int i=0; i<scheduleList.size();i++)
					rows.add(ObjectsManager2.getSchedule(system, scheduleList.get(i), -1));
			}
		}
		
		log.debug("Returning " +  rows.size() + " schedules"); //$NON-NLS-1$ //$NON-NLS-2$

		return  rows;  
	}

	
	/*********************************************************************************
	 *                     Function to get scedule intervals
	 *********************************************************************************/	
	public Collection getScheduleIntervals(SystemState system)
	{
		return getScheduleIntervals(system, null);
	}

	/*********************************************************************************
	 *                     Function to get scedule intervals
	 *********************************************************************************/	
	public Collection getScheduleIntervals(SystemState system, String remoteTarget)
	{     
		Vector<Object> rows = new Vector<Object>();
		Object myDoc = null;

		try 
		{
			myDoc = system.getSystemConnection().runAdminCommand("schedule_interval_list ", remoteTarget); //$NON-NLS-1$
		} 
		catch (Exception e) 
		{
			log.error("Couldn't run command"); //$NON-NLS-1$
		}          

		if(myDoc != null)
		{
			Object commandElement = XMLMachine.getCommandElement(myDoc);
			if (remoteTarget != null)
				commandElement = XMLMachine.getCommandElement(commandElement);
			
			int rc = XMLMachine.getXMLrc(commandElement);
			if(rc != 0)
			{
				rows.add(XMLMachine.getXMLmsg(commandElement));                        	
				return rows;
			}                
	                    
			//update last index
			XIVState.updateLastIndexOfObject(system.getScheduleIntervals(), commandElement);
				   		    
			//parse elements
			Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return"); //$NON-NLS-1$
			if (returnElement != null) 
			{
				// Every child of the return element is taken, whatever its tag, unlike the other
				// fetch methods, which filter by tag name.
				List scheduleIntervalsList = XMLMachine.xmlParser.getAllSonElements(returnElement); 
				for(int i=0; i<scheduleIntervalsList.size();i++)
					rows.add(ObjectsManager2.getScheduleInterval(system, scheduleIntervalsList.get(i), -1));
			}
		}
		
		log.debug("Returning " +  rows.size() + " schedule intervals"); //$NON-NLS-1$ //$NON-NLS-2$

		return  rows;  
	}

	
	/*********************************************************************************
	 *                     Function to get Dat Migrations
	 *********************************************************************************/	
	public Collection getDataMigrations(SystemState system)
	{     
		Vector<Object> rows = new Vector<Object>();
		Object myDoc = null;
	
		try 
		{
			// Data migrations are read from the local system only; there is no remote-target form.
			myDoc = system.getSystemConnection().runAdminCommand("dm_list "); //$NON-NLS-1$
		} 
		catch (Exception e) 
		{
			log.error("Couldn't run command"); //$NON-NLS-1$
		}               
		
		if(myDoc != null)
		{	
			Object commandElement = XMLMachine.getCommandElement(myDoc);
			int rc = XMLMachine.getXMLrc(commandElement);	
			if(rc != 0)
			{
				rows.add(XMLMachine.getXMLmsg(commandElement));            		
				return rows;
			}          
			
	        //update last index
	        XIVState.updateLastIndexOfObject(system.getDataMigrations(), commandElement);
	        
	        
			//parse elements
			Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return"); //$NON-NLS-1$
			if (returnElement != null) 
			{
				List dmList = XMLMachine.xmlParser.getAllSonElements(returnElement, "dm"); //$NON-NLS-1$	
				for(int i=0; i<dmList.size();i++)
					rows.add(ObjectsManager2.getDataMigration(system, dmList.get(i), -1));
			}
		}
		
		log.debug("Returning " +  rows.size() + " data migrations"); //$NON-NLS-1$ //$NON-NLS-2$

		return  rows;  
	}

	
	/**
	 * Works like getVolumeCouplingStatusImage but on the typed objects in ObjectsManager, matching
	 * each object's local name to the volume's name, and returns null instead of an empty string
	 * when nothing matches.
	 */
	public static XIVImageIcon getMirrorStatusImage(Volume oneVolume)
	{                                
		for(XIVAbstractObject obj:ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.MIRROR))
		{                	        	        	                	                	                	                	    
			Mirror oneMirror = (Mirror) obj;
			// The first matching mirror wins: a local-type mirror shows as primary, any other as
			// secondary.
			if(oneMirror.getLocalName().equals(oneVolume.getName()))
				return (oneMirror.isLocalType()) ? XIVImages.primaryVolume : XIVImages.slaveVolume;
		}

		for(XIVAbstractObject obj:ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.DATA_MIGRATION))
		{                	        	        	                	                	                	                	    
			DataMigration oneDM = (DataMigration) obj;
			if(oneDM.getLocalName().equals(oneVolume.getName()))
				return XIVImages.dmVolume;
		}

		// Null means the volume is in neither a mirror nor a data migration.
		return null;
	}
}
