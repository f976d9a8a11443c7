/*
 * Holds a frame's saved tree-table state: a set of expanded row objects and a list of selected row
 * objects. Both are stored by reference as given, not copied, so later changes by the caller show
 * through.
 */
package com.obtaren.xtable;

import com.obtaren.state.FrameSaveState;

import java.util.ArrayList;
import java.util.Set;

public class XTableSaveState implements FrameSaveState {
	Set expandedRows;
	ArrayList selectedRows;
	public XTableSaveState(Set expandedRows , ArrayList selectedRows){
		this.expandedRows=expandedRows;
		this.selectedRows=selectedRows;
	}
	public Set getExpandedRowObjects(){
		return this.expandedRows;
	}
	public void setExpandedRowObjects(Set expandedRows){
		this.expandedRows=expandedRows;
	}
	public ArrayList getSelectedRowObjects(){
		return this.selectedRows;
	}
	public void setSelectedRowObjects(ArrayList selectedRows){
		this.selectedRows=selectedRows;
	}
}
