/*
 * Collects rows for a three-level tree table (grand groups, groups, leaves) as they are added, and
 * flattens them into one ordered Vector for display. Each add call stamps the row with the next
 * row index and files it under the id of the most recently added parent. Groups go under the last
 * grand group id and leaves under the last group's subgroup id, so a parent must be added before
 * its children. Any add marks the list dirty, and getControls then rebuilds it from the highest
 * level that has entries. The rebuild sets each row's real index and open state, and keeps child
 * counts in slot 2 of the group parameters.
 */
package com.obtaren.common.XIVComponents.Table;

import com.obtaren.common.XIVComponents.Tree.TreeControlManager;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class XIVTableControlsBuilder {

	public ArrayList<TreeTableRowControl> grandGroups;
	/**
	 * Groups keyed by the id of the grand group added before them; key 0 holds groups added before
	 * any grand group, since groupId starts at 1.
	 */
	public HashMap<Integer, ArrayList<TreeTableRowControl>> groups;
	/**
	 * Leaves keyed by the subgroup id of the group added before them; key 0 holds leaves added
	 * before any group.
	 */
	public HashMap<Integer, ArrayList<TreeTableRowControl>> leafs;
	/**
	 * Flattened display order, built lazily by getControls and reused until the next add.
	 */
	private Vector<TreeTableRowControl> controls;
	private boolean shouldRebuildControls;
	private boolean hasGrandGroupsWithChilds;
	private boolean hasGroupsWithChilds;
	private boolean doesContainGrandGroups;
	private int rowIndex;
	private int groupId;
	private int subGroupId;
	
	public XIVTableControlsBuilder() {
		this(true);
	}
	
	public XIVTableControlsBuilder(boolean doesContainGrandGroups) {
		this.doesContainGrandGroups = doesContainGrandGroups;
		
		grandGroups = new ArrayList<TreeTableRowControl>(); 
		groups = new HashMap<Integer, ArrayList<TreeTableRowControl>>();
		leafs = new HashMap<Integer, ArrayList<TreeTableRowControl>>();
		shouldRebuildControls = false;
		hasGrandGroupsWithChilds = false;
		hasGroupsWithChilds = false;
		rowIndex = 0;
		// Ids start at 1 so that groupId-1 and subGroupId-1 stay 0 until a parent is added, giving
		// parentless rows the key 0.
		groupId = 1;
		subGroupId = 1;
	}
	
	public void addGrandGroup(int rowType, String name, String objectID) {
		// Grand groups are also flagged as groups and take the next group id; later groups attach
		// to it through groupId-1.
		TreeTableRowControl control = getBasicTreeTableRowControl(rowIndex++, rowType, objectID, 0);
		control.setGrandGroup(true);
		control.setGroup(true);
		control.setGroupID(groupId++);
		addGroupParams(control, name, 0);
		grandGroups.add(control);
		shouldRebuildControls = true;
	}
	
	public TreeTableRowControl addGroup(int rowType, String name, String objectID) {
		TreeTableRowControl control = getBasicTreeTableRowControl(rowIndex++, rowType, objectID, 1);
		control.setGroup(true);
		// groupId has already been advanced past the last grand group, so groupId-1 is that grand
		// group's id.
		control.setGroupID(groupId-1);
		control.setSubGroupID(subGroupId++);
		addGroupParams(control, name, 0);
		
		if (!groups.containsKey(groupId-1))
			groups.put(groupId-1, new ArrayList<TreeTableRowControl>());
		groups.get(groupId-1).add(control);
		shouldRebuildControls = true;
		
		return control;
	}
	
	public void addLeaf(int rowType, String objectID) {
		TreeTableRowControl control = getBasicTreeTableRowControl(rowIndex++, rowType, objectID, 2);
		control.setSubGroupID(subGroupId-1);
		
		if (!leafs.containsKey(subGroupId-1))
			leafs.put(subGroupId-1, new ArrayList<TreeTableRowControl>());
		leafs.get(subGroupId-1).add(control);
		shouldRebuildControls = true;
	}
	
	private TreeTableRowControl getBasicTreeTableRowControl(int rowIndex, int rowType, String objectID, int depth) {
		TreeTableRowControl control = new TreeTableRowControl(rowIndex, rowType);
		control.setObjectID(objectID);
		control.setGroupDepth(depth);
		return control;
	}
	
	public int getRowIndex() {
		return rowIndex;
	}

	public Vector<TreeTableRowControl> getControls() {
		// Rebuilt only when marked dirty; the flag is cleared once the rebuild is done.
		if (controls == null || shouldRebuildControls) {
			rebuildControls();
			shouldRebuildControls = false;
		}
		
		return controls;
	}

	private void rebuildControls() {
		initControls();
		// Only one level drives the rebuild: when any grand group exists, leaves are reached only
		// through their groups, and only groups under a grand group or key 0 appear.
		if (grandGroups.size() > 0)
			rebuildControlsFromGrandGroups();
		else if (groups.size() > 0)
			rebuildControlsFromGroups();
		else
			rebuildControlsFromLeafs();
	}
	
	private void rebuildControlsFromGrandGroups() {
		int realIndex = 0;
		int noOfGrandGroupChilds = 0;
		
		if (groups.containsKey(0)) {
			// Groups added before any grand group come first, each followed by its leaves, with
			// real indexes counted from 0.
			for (TreeTableRowControl ungroupedControl : groups.get(0)) {
				ungroupedControl.setRealIndex(realIndex++);
				ungroupedControl.setOpen(TreeControlManager.shouldExpandAll());
				controls.add(ungroupedControl);
				addLeafs(ungroupedControl);
			}
		}
		

		for (TreeTableRowControl grandGroupControl : grandGroups) {
			// With expand-all on, the real index is the row's insertion index; otherwise grand
			// groups are numbered on from the ungrouped rows.
			grandGroupControl.setRealIndex(TreeControlManager.shouldExpandAll() ? grandGroupControl.getRowIndex() : realIndex++);
			grandGroupControl.setOpen(TreeControlManager.shouldGrandGroupsBeExpanded());
			controls.add(grandGroupControl);
			// Reset before counting so repeated rebuilds do not keep adding to the previous total.
			grandGroupControl.getGroupParms()[2] = 0;
			if (!groups.containsKey(grandGroupControl.getGroupID()))
				continue;
			
			ArrayList<TreeTableRowControl> groupControls = groups.get(grandGroupControl.getGroupID());
			for (TreeTableRowControl groupControl : groupControls) {
				// Groups under a grand group get -1 unless expand-all is on.
				groupControl.setRealIndex(TreeControlManager.shouldExpandAll() ? groupControl.getRowIndex() : -1);
				groupControl.setOpen(TreeControlManager.shouldExpandAll());
				controls.add(groupControl);
				hasGrandGroupsWithChilds = true;
				addLeafs(groupControl);
				int noOfGroupChilds = (Integer) groupControl.getGroupParms()[2];
				// A grand group's count adds each group's leaf count plus one for the group
				// itself: groups with 3 and 0 leaves give 0+3+1=4, then 4+0+1=5.
				noOfGrandGroupChilds = (Integer) grandGroupControl.getGroupParms()[2] + noOfGroupChilds + 1;
				grandGroupControl.getGroupParms()[2] = noOfGrandGroupChilds;
			}
		}
	}

	private void rebuildControlsFromGroups() {
		int realIndex = 0;
		int newGroupId = 1;
		
		if (leafs.containsKey(0)) {
			for (TreeTableRowControl leafControl : leafs.get(0)) {
				leafControl.setRealIndex(realIndex++);
				controls.add(leafControl);
			}
		}
		
		// Groups are visited in HashMap iteration order, and their subgroup ids are renumbered
		// from 1 before addLeafs looks up leaves by that id.
		for (ArrayList<TreeTableRowControl> groupControls : groups.values()) {
			for (TreeTableRowControl groupControl : groupControls) {
				groupControl.setRealIndex(realIndex++);
				groupControl.setSubGroupID(newGroupId++);
				groupControl.setOpen(TreeControlManager.shouldExpandAll());
				controls.add(groupControl);
				addLeafs(groupControl);
			}
		}
	}

	/**
	 * Resets the parent's child count in slot 2, then increments it once per leaf.
	 */
	private void addLeafs(TreeTableRowControl groupControl) {
		groupControl.getGroupParms()[2] = 0;
		if (!leafs.containsKey(groupControl.getSubGroupID()))
			return;
		ArrayList<TreeTableRowControl> leafControls = leafs.get(groupControl.getSubGroupID());
		for (TreeTableRowControl leafControl : leafControls) {
			// Leaves get -1 unless expand-all is on, in which case they use their insertion index.
			leafControl.setRealIndex(TreeControlManager.shouldExpandAll() ? leafControl.getRowIndex() : -1);
			controls.add(leafControl);
			hasGroupsWithChilds = true;
			int noOfChilds = (Integer) groupControl.getGroupParms()[2] + 1;
			groupControl.getGroupParms()[2] = noOfChilds;
		}
	}

	private void rebuildControlsFromLeafs() {
		int realIndex = 0;
		int newSubGroupId = 1;
		// Each leaf becomes its own top-level row, with a sequential real index and a fresh
		// subgroup id in map iteration order.
		for (ArrayList<TreeTableRowControl> leafControls : leafs.values()) {
			for (TreeTableRowControl leafControl : leafControls) {
				leafControl.setRealIndex(realIndex++);
				leafControl.setSubGroupID(newSubGroupId++);
				controls.add(leafControl);
				hasGrandGroupsWithChilds = true;
			}
		}
	}

	private void initControls() {
		if (controls == null)
			controls = new Vector<TreeTableRowControl>();
		else
			controls.clear();
	}
	
	private void addGroupParams(TreeTableRowControl control, String name, int noOfChilds) {
		// Slot 0 holds the display name and slot 2 the child count; slot 1 stays null.
		Object[] groupParams = new Object[3];
		groupParams[0] = name;
		groupParams[2] = noOfChilds;
		control.setGroupParms(groupParams);
	}

	public boolean hasGrandGroupsWithChilds() {
		return hasGrandGroupsWithChilds;
	}

	public boolean hasGroupsWithChilds() {
		return hasGroupsWithChilds;
	}

	public int getNumberOfGroups() {
		// Counts top-level entries: grand groups, or else the number of distinct grand-group keys
		// in groups.
		if (doesContainGrandGroups)
			return grandGroups.size();
		else
			return groups.size();
	}
}
