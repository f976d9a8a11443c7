/*
 * An internal tree frame that shows consistency groups at the top level, snapshot groups taken
 * from each consistency group beneath them, and groups taken from those groups nested at any depth
 * below. Selecting a node refills two side tables: a share table of common attributes and a list
 * of member names, found through ObjectsManager for a consistency group or SnapshotGroupUtil for a
 * snapshot group. The context menu depends on whether the clicked node holds a ConsistencyGroup,
 * and any other object gets the snapshot group menu. A multi-row selection is accepted only when
 * every row is a consistency group, or every row is a snapshot group of the same consistency
 * group.
 */
package com.obtaren.snapshot;

import com.obtaren.XIVImages;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVInternalTreeFrame;
import com.obtaren.common.objects.ConsistencyGroup;
import com.obtaren.common.objects.SnapshotGroup;
import com.obtaren.common.objects.Volume;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVLogicalObject;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.snapshot.actions.XIVACtionSnapshotGroupChangeDelPri;
import com.obtaren.snapshot.actions.XIVACtionSnapshotGroupDelete;
import com.obtaren.snapshot.actions.XIVACtionSnapshotGroupDisband;
import com.obtaren.snapshot.actions.XIVACtionSnapshotGroupDuplicate;
import com.obtaren.snapshot.actions.XIVACtionSnapshotGroupDuplicateAdv;
import com.obtaren.snapshot.actions.XIVACtionSnapshotGroupLock;
import com.obtaren.snapshot.actions.XIVACtionSnapshotGroupOverwrite;
import com.obtaren.snapshot.actions.XIVACtionSnapshotGroupRename;
import com.obtaren.snapshot.actions.XIVACtionSnapshotGroupUnlock;
import com.obtaren.snapshot.actions.XIVActionCGCreate;
import com.obtaren.snapshot.actions.XIVActionCGCreateMirror;
import com.obtaren.snapshot.actions.XIVActionCGCreateMirroredSnapshot;
import com.obtaren.snapshot.actions.XIVActionCGCreateSnapshotGroup;
import com.obtaren.snapshot.actions.XIVActionCGCreateSnapshotGroupAdv;
import com.obtaren.snapshot.actions.XIVActionCGDelete;
import com.obtaren.snapshot.actions.XIVActionCGMoveToPool;
import com.obtaren.snapshot.actions.XIVActionCGOverwriteSnapshotGroup;
import com.obtaren.snapshot.actions.XIVActionCGProperties;
import com.obtaren.snapshot.actions.XIVActionCGRename;
import com.obtaren.snapshot.actions.XIVActionCGRestore;
import com.obtaren.snapshot.actions.XIVActionSnapshotGroupProperties;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.xtable.XTree;
import com.obtaren.xtable.XTreeBuilder;
import com.obtaren.xtable.XTreeLevel;
import com.obtaren.xtable.XTreeLevelInfo;
import com.obtaren.xtable.XTreeSnapshotGroupLevelInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.swing.Action;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class SnapshotsGroupTreeXFrame  extends XIVInternalTreeFrame{

	private static final long serialVersionUID = 11L;

	@Override
	protected String getXFrameTitle()
	{
		return Constants.TREE_3_VOLUME_TITLES[6];
	}

	@Override
	protected boolean isSnapshotsTreeXFrame()
	{
		// Returning false means this frame lists group members rather than snapshots, so in
		// refreshClonesTables the snapshots header is highlighted whenever the share header is.
		return false;
	}

	@Override
	protected void refreshClonesTables(XIVAbstractObject xivObject)
	{
		// Both tables are emptied first so that a null selection leaves them blank and a new
		// selection never keeps rows from the previous one.
		shareTableModel.clearRows();
		clonesTableModel.clearRows();
		sharePanelHeaderSelected = xivObject != null;
		// When an object is selected the header gets tableHeaderBG, and when nothing is selected
		// it gets selectedBG.
		jPanelShareHeader.setBackground(sharePanelHeaderSelected ? XIVImages.tableHeaderBG : XIVImages.selectedBG);
		// Because isSnapshotsTreeXFrame returns false in this class, this works out to the same
		// test as the share header flag above.
		snapshotsPanelHeaderSelected = xivObject != null && !isSnapshotsTreeXFrame();
		jPanelSnapshotsHeader.setBackground(snapshotsPanelHeaderSelected ? XIVImages.tableHeaderBG : XIVImages.selectedBG);
		// refresh the table
		if (xivObject == null)
		{
			jPanelSnapshotsHeaderTitle = "";
			jPanelShareHeaderTitle = "";
		}
		else
		{
			// Collects one NameRow per member volume for the lower table.
			ArrayList rows = new ArrayList();
			if (xivObject instanceof ConsistencyGroup)
			{
				jPanelSnapshotsHeaderTitle = "Consistency Group's Volumes";
				getJPanelSnapshotsHeader().repaint();
				jPanelShareHeaderTitle = "Consistency Group Share Data";
				getJPanelShareHeader().repaint();
				ConsistencyGroup cg = (ConsistencyGroup) xivObject;
				// The share table is filled here, before the loop, so the loop's empty-table check
				// finds the consistency group rows already in place instead of building share rows
				// from a volume.
				buildShareTableForCGObject(cg);
				// Populate all other rows
				String cgName = cg.getName();
				// The filter gets cgName as searchVal and keeps volumes whose consistency group
				// name equals it and whose master name is the empty string.
				Collection<XIVAbstractObject> allCGVols = ObjectsManager.getInstance().getObjectsByFilter(ObjectsManager.ObjectType.VOLUME, cgName, new ObjectsFilter() {
	
					@Override
					public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal)
					{
						return ((Volume) obj).getConsistencyGroupName().equals(searchVal)
								&& ((Volume) obj).getMasterName().equals("");
					}
				});
				for (XIVAbstractObject obj : allCGVols)
				{
					Volume oneVolume = (Volume) obj;
					// Only the first volume can fill the share table, and only while that table is
					// still empty.
					if (shareTableModel.getRowCount() == 0)
						buildShareTableForSnapshotObject(oneVolume);
					rows.add(new NameRow(oneVolume.getName()));
				}
				clonesTableModel.setRows(rows);
			}
			else
			{
				jPanelSnapshotsHeaderTitle = "Snapshots Group's Snapshots";
				getJPanelSnapshotsHeader().repaint();
				jPanelShareHeaderTitle = "Snapshots Group Share Data";
				getJPanelShareHeader().repaint();
				// Any selection that is not a ConsistencyGroup is cast to XIVLogicalObject, and
				// its members are looked up by its name.
				Collection<XIVAbstractObject> allSnapshotGroupVols = SnapshotGroupUtil.getSnapshotGroupVolumes(((XIVLogicalObject) xivObject).getName());
				for (XIVAbstractObject obj : allSnapshotGroupVols)
				{
					Volume oneVolume = (Volume) obj;
					// The first member volume supplies the share data for the whole group.
					if (shareTableModel.getRowCount() == 0)
						buildShareTableForSnapGroupObject(oneVolume);
					rows.add(new NameRow(oneVolume.getName()));
				}
				clonesTableModel.setRows(rows);
				// Single selection is set only in this branch, and the consistency group branch
				// leaves whatever mode is already current.
				jSnapshotsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			}
		}
	}

	/**
	 * Eight rows in the same order as the snapshot group layout, with the name at index 0 and the
	 * pool at index 2, so both kinds of selection line up in one table; the other slots are
	 * EmptyRow placeholders.
	 */
	private void buildShareTableForCGObject(ConsistencyGroup oneCG)
	{
		ArrayList rows = new ArrayList();
		rows.add(new NameRow(oneCG.getName()));
		rows.add(new EmptyRow());
		rows.add(new PoolRow(oneCG.getPoolName()));
		rows.add(new EmptyRow());
		rows.add(new EmptyRow());
		rows.add(new EmptyRow());
		rows.add(new EmptyRow());
		rows.add(new EmptyRow());
		shareTableModel.setRows(rows);
	}

	/**
	 * Delete priority, locked and modified are unboxed with intValue and booleanValue, so the
	 * volume must return non-null values for all three.
	 */
	private void buildShareTableForSnapGroupObject(Volume oneVolume)
	{
		ArrayList rows = new ArrayList();
		rows.add(new NameRow(oneVolume.getName()));
		rows.add(new EmptyRow());
		rows.add(new PoolRow(oneVolume.getPoolName()));
		rows.add(new CreatedRow(oneVolume.getCreatedTime()));
		rows.add(new DeletePriorityRow(oneVolume.getDeletePriority().intValue()));
		rows.add(new EmptyRow());
		rows.add(new LockedRow(oneVolume.isLocked().booleanValue()));
		rows.add(new ModifiedRow(oneVolume.isModified().booleanValue()));
		shareTableModel.setRows(rows);
	}

	@Override
	protected boolean isUpdateNeeded()
	{
		// Returns true unconditionally, so the base frame is told an update is needed every time
		// it asks.
		return true;
	}

	@Override
	protected DefaultTreeModel getTreeModel()
	{
		XTreeBuilder treeBuilder = new XTreeBuilder(true, false);
		
		XTreeLevel cgLevel = new XTreeLevel();
		cgLevel.addLevelInfo(new XTreeLevelInfo(ObjectsManager.ObjectType.CG));
		
		XTreeLevel snapsGroupLevel = new XTreeLevel();
		// Second level: a Volume's parent comes from getSnapshotGroupFrom, and any other object is
		// cast to SnapshotGroup and uses getSnapshotOf, with both names turned into a consistency
		// group id; a name with no matching id gives null, and isObjectVisible then hides the
		// object.
		snapsGroupLevel.addLevelInfo(new XTreeSnapshotGroupLevelInfo(){
			@Override
			public String getParentUniqueId(XIVAbstractObject obj)
			{
				if (obj instanceof Volume)
				{
					return getCGUniqueIdByName(((Volume)obj).getSnapshotGroupFrom());
				}
				else
				{
					return getCGUniqueIdByName(((SnapshotGroup)obj).getSnapshotOf());
				}
			}
			@Override
			public boolean isObjectVisible(XIVAbstractObject obj)
			{
				if (obj instanceof Volume)
				{
					// Volumes must also pass the inherited visibility test, while snapshot groups
					// need only a parent.
					return super.isObjectVisible(obj) && getParentUniqueId(obj) != null;
				}
				else
				{
					return getParentUniqueId(obj) != null;
				}
			}			
		});
		
		XTreeLevel snapsGroupOfsnapsLevel = new XTreeLevel();
		// Third level: the same name fields are returned as the parent id directly, without the
		// consistency group lookup that the level above does.
		XTreeSnapshotGroupLevelInfo xtreeSnapshotGroupLevelInfo = (new XTreeSnapshotGroupLevelInfo(){
			@Override
			public String getParentUniqueId(XIVAbstractObject obj)
			{
				if (obj instanceof Volume)
				{
					return ((Volume)obj).getSnapshotGroupFrom();
				}
				else
				{
					return ((SnapshotGroup)obj).getSnapshotOf() ;
				}
			}
			@Override
			public boolean isObjectVisible(XIVAbstractObject obj)
			{
				if (obj instanceof Volume)
				{
					return super.isObjectVisible(obj) && getParentUniqueId(obj) != null;
				}
				else
				{
					return getParentUniqueId(obj) != null;
				}
			}
			
			// Accepts the object outright when the map is null or empty. Otherwise it takes the
			// node stored under the first key the map yields and walks up through its ancestors,
			// rejecting obj if any of them holds it. For example, if A sits under B and B is
			// offered as a child of A, the walk goes from A to B, finds B, and returns false.
			@Override
			public boolean doExtraParentsCheck(XIVAbstractObject obj, HashMap<String, DefaultMutableTreeNode> nodes)
			{
				if (nodes == null || nodes.isEmpty())
				{
					return true;
				}
				
				//if one of the parents of this object in the tree is this object 
				//that's a loop and we'll return false - removing it as an child
				DefaultMutableTreeNode treeNode = nodes.get(nodes.keySet().iterator().next());
				while (treeNode != null)
				{
					Object userObject = treeNode.getUserObject();
					if (userObject != null && userObject.equals(obj))
					{
						return false;
					}
					
					treeNode = (DefaultMutableTreeNode) treeNode.getParent();
				}
				
				return true;
			}
			
		});
		
		snapsGroupOfsnapsLevel.addLevelInfo(xtreeSnapshotGroupLevelInfo);
		
		treeBuilder.addLevel(cgLevel);
		treeBuilder.addLevel(snapsGroupLevel);
		treeBuilder.addLevel(snapsGroupOfsnapsLevel);
		// The last level keeps repeating until it adds nothing, which gives any depth of nesting;
		// the ancestor check above keeps a node from being placed under its own descendant.
		treeBuilder.setLastLevelRecurringUntilEmpty(true);
		
		return new DefaultTreeModel(treeBuilder.buildTree());
	}
	
	@Override
	protected List<XIVAction<?>> getToolbarActions()
	{
		ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		// Show the Create Consistency Group dialog
		actions.add(new XIVActionCGCreate(this));
		return actions;
	}
	
	@Override
	protected List<? extends Action> getRowsActions(XTree tree, int[] selectedRows)
	{
		// Uses the last selected path component rather than selectedRows, so the menu follows the
		// node clicked most recently even when several rows are selected.
		DefaultMutableTreeNode clickedNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
		if (clickedNode == null)
		{
			// When no node is selected the menu is empty.
			return new ArrayList<Action>();
		}
			
		Object row = clickedNode.getUserObject();

		if (row instanceof ConsistencyGroup)
		{
			return getConsistencyGroupActions();
		}
		else
		{
			// Any user object that is not a ConsistencyGroup gets the snapshot group menu.
			return getSnapshotGroupActions();
		}
	}

	private List<? extends Action> getSnapshotGroupActions()
	{
		// Separators split the menu into five sub-groups, and the order added here is the order
		// shown.
		ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		// Sub-Group 1
		actions.add(new XIVACtionSnapshotGroupDelete(this));
		actions.add(new XIVACtionSnapshotGroupDisband(this));
		actions.add(new XIVACtionSnapshotGroupOverwrite(this));
		actions.add(new XIVActionSeparator());
		// Sub-Group 2
		actions.add(new XIVACtionSnapshotGroupRename(this));
		actions.add(new XIVACtionSnapshotGroupChangeDelPri(this));
		actions.add(new XIVActionSeparator());
		// Sub-Group 3
		actions.add(new XIVACtionSnapshotGroupDuplicate(this));
		actions.add(new XIVACtionSnapshotGroupDuplicateAdv(this));
		actions.add(new XIVActionSeparator());
		// Sub-Group 4
		actions.add(new XIVACtionSnapshotGroupLock(this));
		actions.add(new XIVACtionSnapshotGroupUnlock(this));
		actions.add(new XIVActionSeparator());
		// Sub-Group 5
		actions.add(new XIVActionSnapshotGroupProperties(this));
		return actions;
	}

	private List<? extends Action> getConsistencyGroupActions()
	{
		// Seven sub-groups divided by separators, added in display order.
		ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		// Sub-Group 1
		actions.add(new XIVActionCGDelete(this));
		actions.add(new XIVActionSeparator());
		// Sub-Group 2
		actions.add(new XIVActionCGRename(this));
		actions.add(new XIVActionSeparator());
		// Sub-Group 3
		actions.add(new XIVActionCGMoveToPool(this));
		actions.add(new XIVActionSeparator());
		// Sub-Group 4
		actions.add(new XIVActionCGRestore(this));
		actions.add(new XIVActionSeparator());
		// Sub-Group 5
		actions.add(new XIVActionCGCreateSnapshotGroup(this));
		actions.add(new XIVActionCGCreateSnapshotGroupAdv(this));
		actions.add(new XIVActionCGOverwriteSnapshotGroup(this));
		actions.add(new XIVActionSeparator());
		// Sub-Group 6
		actions.add(new XIVActionCGCreateMirror(this));
		actions.add(new XIVActionCGCreateMirroredSnapshot(this));
		actions.add(new XIVActionSeparator());
		// Sub-Group 7
		actions.add(new XIVActionCGProperties(this));
		return actions;
	}
	
	@Override
	public boolean isRowObjectsHaveTheSameParent(List objects)
	{
		// With zero or one object, the objects count as sharing a parent.
		if (objects.size() < 2)
		{
			return true;
		}

		Object firstObj = objects.get(0);
		
		if (firstObj instanceof ConsistencyGroup)
		{
			return checkIfAllAreCG(objects);
		}
		else
		{
			// Once the first object is not a ConsistencyGroup it must be a SnapshotGroup, because
			// the cast would fail for any other type.
			SnapshotGroup sg = (SnapshotGroup)firstObj;
			return checkIfAllSGBelongToTheSameCG(objects, sg.getConsistencyGroupName());
		}
	}
	
	/**
	 * Fails on the first object that is not a SnapshotGroup or whose consistency group name
	 * differs from cgName. For example, groups from cg1, cg1 and cg2 fail on the third.
	 */
	private boolean checkIfAllSGBelongToTheSameCG(List objects, String cgName)
	{
		for (Object sg : objects)
		{
			if (!(sg instanceof SnapshotGroup))
			{
				return false;
			}
			else
			{
				if (!((SnapshotGroup)sg).getConsistencyGroupName().equals(cgName))
				{
					return false;
				}
			}
		}
		
		return true;
	}	

	/**
	 * A list that mixes consistency groups with any other type fails at the first object that is
	 * not a consistency group.
	 */
	private boolean checkIfAllAreCG(List objects)
	{
		for (Object cg : objects)
		{
			if (!(cg instanceof ConsistencyGroup))
			{
				return false;
			}
		}
		
		return true;
	}

}
