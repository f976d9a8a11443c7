/*
 * Holds a frame's saved tree state: the set stored as treeCollapsedByFrame and a list of selected
 * row objects. Both are kept by reference and can only be read back after construction.
 */
package com.obtaren.xtable;

import com.obtaren.state.FrameSaveState;

import java.util.ArrayList;
import java.util.Set;

public class XTreeSaveState implements FrameSaveState
{
	Set<Object> treeCollapsedByFrame;
	ArrayList selectedRowObjects;

	private static final long serialVersionUID = 11L;

	public XTreeSaveState(Set<Object> treeCollapsedByFrame , ArrayList selectedRowObjects)
	{
		this.treeCollapsedByFrame = treeCollapsedByFrame;
		this.selectedRowObjects = selectedRowObjects;
	}

	public ArrayList getSelectedRowObjects()
	{
			return this.selectedRowObjects;
	}

	public Set<Object> getTreeCollapsedByFrame()
	{
		return this.treeCollapsedByFrame;
	}
}
