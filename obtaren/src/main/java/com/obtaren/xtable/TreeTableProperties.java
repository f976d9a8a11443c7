package com.obtaren.xtable;

/**
 * Holds how deep the tree of a table goes.
 */
public class TreeTableProperties {
	
	
	/**
	 * Has no effect, since the class is not Serializable.
	 */
	private static final long serialVersionUID = 11l;
	
	private int treeDepth;
	
	public TreeTableProperties(int treeDepth){
		this.treeDepth = treeDepth;
	}
	
	

	/**
	 * @return the treeDepth
	 */
	public int getTreeDepth() {
		return treeDepth;
	}

	/**
	 * @param treeDepth the treeDepth to set
	 */
	public void setTreeDepth(int treeDepth) {
		this.treeDepth = treeDepth;
	}
	
	
	
}
