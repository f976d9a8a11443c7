package com.obtaren.xtable;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Allows to put in sort order as we sort by attaching dummy
 * DefaultMutableTreeNode
 */
public class DummyDefaultMutableTreeNode extends DefaultMutableTreeNode implements Comparable<Object>
{
	private static final long serialVersionUID = 11L;

	/**
	 * Ordered by toString ignoring case, which allows dummy tree nodes to be placed in sort order.
	 */
	public int compareTo(Object o)
	{
		return toString().compareToIgnoreCase(o.toString());
	}

}
