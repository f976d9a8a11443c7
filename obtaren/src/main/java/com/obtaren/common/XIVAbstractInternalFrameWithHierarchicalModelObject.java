package com.obtaren.common;

import java.util.List;

/**
 * Base for frames whose row objects belong to parents; subclasses decide whether a selection
 * shares one parent.
 */
public abstract class XIVAbstractInternalFrameWithHierarchicalModelObject
												extends XIVAbstractInternalFrame {

	public XIVAbstractInternalFrameWithHierarchicalModelObject(boolean isAnAllSystemsFrame) {
		super(isAnAllSystemsFrame);
	}
	
	/**
	 * the implementing subclass will know how to tell whether the objects that are passed to it
	 * are all of the same parent identity. 
	 * @return false if there are mixed parents of the provided rows or true if all objects have the
	 * same parent. 
	 */
	public abstract boolean isRowObjectsHaveTheSameParent(List rowObjects);

}
