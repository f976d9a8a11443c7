/*
 * Row control for a tree table. To the base row control it adds a row index, group and sub-group
 * IDs, a depth, grand-group, group and open flags, and an array of group parameters, which the
 * tree table sorter reads and rewrites.
 */
package com.obtaren.common.XIVComponents.Tree;

import com.obtaren.common.XIVComponents.Table.TableRowControl;

public class TreeTableRowControl extends TableRowControl {

	public final static String COMMAND_OPEN = "Open";
	public final static String COMMAND_CLOSE = "Close";
	public final static String CHILD_INDENT = "     ";

	private int rowIndex;
	private int groupID;
	private int subGroupID;
	private int groupDepth;
	private boolean isGrandGroup;
	private boolean isGroup;
	private boolean isOpen;
	private Object[] groupParms;

	/**
	 * New rows start as plain, closed rows with -1 for depth, group ID and sub-group ID, and no
	 * parameters.
	 */
	public TreeTableRowControl(int rowIndex, int rowType){
		super(rowIndex,rowType);

		this.rowIndex = rowIndex;
		isGrandGroup = false;
		isGroup = false;
		isOpen = false;
		groupDepth = -1;
		groupID = -1;
		subGroupID = -1;
		groupParms = null;
	}

	/**
	 * Every field is copied, but groupParms ends up as the same array object, so a change to one
	 * of its elements shows in both controls.
	 */
	public TreeTableRowControl(TreeTableRowControl src) {
		super(src);

		this.rowIndex = src.getRowIndex();
		groupID = src.getGroupID();
		subGroupID = src.getSubGroupID();
		groupDepth = src.getGroupDepth();
		isGrandGroup = src.isGrandGroup;
		isGroup = src.isGroup;
		isOpen = src.isOpen();
		groupParms = src.getGroupParms();
	}

	public void setGroupID( int groupID) {
		this.groupID = groupID;
	}

	public void setSubGroupID( int subGroupID) {
		this.subGroupID = subGroupID;
	}

	public void setRowIndex( int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public void setGroupDepth(int groupDepth){
		this.groupDepth = groupDepth;
	}

	public void setGrandGroup(boolean isGrandGroup){
		this.isGrandGroup = isGrandGroup;
	}

	public void setGroup(boolean isGroup){
		this.isGroup = isGroup;
	}

	public void setGroupParms(Object[] groupParms){
		this.groupParms = groupParms;
	}

	public Object[] getGroupParms(){
		return groupParms;
	}

	/**
	 * Returns null when no parameters are set or when i is past the end; a negative i throws. The
	 * sorter reads element 2 as the number of rows that follow a group row and belong to it.
	 */
	public Object getGroupParm(int i){
		if (groupParms == null) return null;
		if (i >= groupParms.length) return null;
		return groupParms[i];
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public int getGroupDepth() {
		return groupDepth;
	}

	public boolean isGrandGroup() {
		return isGrandGroup;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public int getGroupID() {
		return groupID;
	}

	public int getSubGroupID() {
		return subGroupID;
	}

}
