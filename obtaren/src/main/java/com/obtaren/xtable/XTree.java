/*
 * JTree with table-like accessors. Selected row objects are the user objects of the selected
 * DefaultMutableTreeNode nodes, the row count is the tree's selection count, and the column count
 * is always zero. The constructors only pass through to JTree.
 */
package com.obtaren.xtable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class XTree extends JTree
{
	private static final long serialVersionUID = 1L;

	public XTree()
	{
		super();
	}

	public XTree(Hashtable<?, ?> value)
	{
		super(value);
	}

	public XTree(Object[] value)
	{
		super(value);
	}

	public XTree(TreeModel newModel)
	{
		super(newModel);
	}

	public XTree(TreeNode root, boolean asksAllowsChildren)
	{
		super(root, asksAllowsChildren);
	}

	public XTree(TreeNode root)
	{
		super(root);
	}

	public XTree(Vector<?> value)
	{
		super(value);
	}

	public Object getSelectedRowObject()
	{
		// Uses the last selected node and assumes it is a DefaultMutableTreeNode.
		return ((DefaultMutableTreeNode)this.getLastSelectedPathComponent()).getUserObject();
	}

	public int getSelectedRowCount()
	{
		return this.getSelectionCount();
	}

	public ArrayList getSelectedRowObjects()
	{
		// getSelectionRows gives null when nothing is selected, which yields an empty list. Rows
		// whose path cannot be resolved are skipped, so the list can be shorter than the selection
		// count.
		int[] selectedRowsIndexes = this.getSelectionRows();
		ArrayList selectedRows = new ArrayList();

		if(selectedRowsIndexes == null )
			return selectedRows;

		for(int i=0 ; i<selectedRowsIndexes.length; ++i)
		{
			TreePath row = this.getPathForRow(selectedRowsIndexes[i]);
			if(row != null)
			{
				selectedRows.add(((DefaultMutableTreeNode)row.getLastPathComponent()).getUserObject());
			}
		}
		return selectedRows;
	}

	public int getSelectedColumnCount()
	{
		return 0;
	}
}
