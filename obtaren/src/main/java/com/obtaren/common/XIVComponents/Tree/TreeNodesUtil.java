/*
 * Static lookups over Swing DefaultMutableTreeNode trees, plus a debug dump of node types. Most of
 * them treat each node's user object as a NodeObject; the ID search treats it as an
 * XIVAbstractObject. The position lookups scan only the direct children of the given node and
 * return a child index or -1. The findNode lookups walk the whole subtree in preorder, skip the
 * starting node and return the first match or null. Matching reads one cell of a row's data vector
 * and compares it as an Integer or as a trimmed String; other cell classes are passed over.
 */
package com.obtaren.common.XIVComponents.Tree;

import com.obtaren.common.objects.XIVAbstractObject;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

public class TreeNodesUtil {

	private static final Logger log = Logger
			.getLogger(TreeNodesUtil.class);

	public static int findNodePositionInNode(DefaultMutableTreeNode treeRoot,
			int lookForIndex, int columnIndex) {

		for (int i = 0; i < treeRoot.getChildCount(); i++) {

			Vector oneObject = ((NodeObject) ((DefaultMutableTreeNode) treeRoot
					.getChildAt(i)).getUserObject()).getObjectData();

			Object column = oneObject.get(columnIndex);
			// Cells of any other class are skipped, and a null cell throws NullPointerException
			// from getClass, so every child's cell at this column must be set.
			if (column.getClass() == Integer.class) {
				int nodeID = ((Integer) column).intValue();
				if (nodeID == lookForIndex) {
					return i;
				}
			}
		}

		return -1;
	}

	public static int findNodePositionInNode(DefaultMutableTreeNode treeRoot,
			String lookForName, int columnName) {

		for (int i = 0; i < treeRoot.getChildCount(); i++) {

			Vector oneObject = ((NodeObject) ((DefaultMutableTreeNode) treeRoot
					.getChildAt(i)).getUserObject()).getObjectData();

			Object column = oneObject.get(columnName);
			if (column.getClass() == String.class) {
				String nodeID = (String) column;
				// Both sides are trimmed, so " Pool1 " matches "Pool1"; lookForName must not be
				// null.
				if (nodeID.trim().equals(lookForName.trim())) {
					return i;
				}
			}
		}

		return -1;
	}

	public static int findNodePositionWithTypeInNode(
			DefaultMutableTreeNode treeRoot, String lookForName,
			int columnName, int nodeType) {
		
		for (int i = 0; i < treeRoot.getChildCount(); i++) {

			NodeObject oneNode = (NodeObject) ((DefaultMutableTreeNode) treeRoot	.getChildAt(i)).getUserObject();
			
			// The type is checked first, so the column of a row with another type is never read.
			if (oneNode.getObjectType() == nodeType) {
				Vector oneObject = oneNode.getObjectData();
				Object column = oneObject.get(columnName);

				if (column.getClass() == String.class) {
					String nodeID = (String) column;
					if (nodeID.trim().equals(lookForName.trim())) {
						return i;
					}
				}
			}
		}

		return -1;
		
	}

	public static DefaultMutableTreeNode findNodeInTreeByObjID(DefaultMutableTreeNode treeRoot, String objID){

		 // Preorder visits a parent before its children and siblings left to right, so when
		 // several nodes match, the one met first that way is returned.
		 Enumeration e = treeRoot.preorderEnumeration();

		 // Ignore the root node of the tree
		 e.nextElement();

		 // Find matching nodes
		 while (e.hasMoreElements()){
			 DefaultMutableTreeNode oneNode = (DefaultMutableTreeNode)e.nextElement();
			 // Here user objects are cast to XIVAbstractObject, not NodeObject; a node with a null
			 // unique ID is skipped, and a null objID matches nothing.
			 String currentObjID = ((XIVAbstractObject)oneNode.getUserObject()).getUniqueId();
			 if (currentObjID != null && currentObjID.equals(objID)){
				return oneNode;
			 }
		 }

		 return null;
	}

	public static DefaultMutableTreeNode findNodeInTree(DefaultMutableTreeNode treeRoot,
			int lookForIndex, int columnIndex) {

		 Enumeration e = treeRoot.preorderEnumeration();

		 // Ignore the root node of the tree
		 e.nextElement();

		 // Find matching nodes
		 while (e.hasMoreElements()){

			 DefaultMutableTreeNode oneNode = (DefaultMutableTreeNode)e.nextElement();
			 Vector oneObject = ((NodeObject)oneNode.getUserObject()).getObjectData();
			 Object column = oneObject.get(columnIndex);

			 if (column.getClass() == Integer.class) {
				 int nodeID = ((Integer) column).intValue();
				 if (nodeID == lookForIndex) {
					 return oneNode; 
				 }
			 }
		 }

		 return null;
	}

	public static DefaultMutableTreeNode findNodeInTree(DefaultMutableTreeNode treeRoot,
			String lookForName, int columnName) {

		 Enumeration e = treeRoot.preorderEnumeration();

		 // Ignore the root node of the tree
		 e.nextElement();

		 // Find matching nodes
		 while (e.hasMoreElements()){

			 DefaultMutableTreeNode oneNode = (DefaultMutableTreeNode)e.nextElement();
			 Vector oneObject = ((NodeObject)oneNode.getUserObject()).getObjectData();
			 Object column = oneObject.get(columnName);

			 if (column.getClass() == String.class) {
				 String nodeID = (String) column;
				 if (nodeID.trim().equals(lookForName.trim())) {
					 return oneNode;
				 }
			 }
		 }

		 return null;
	}

	public static void printTree(DefaultMutableTreeNode treeRoot, int level){

		// At level 0 only a header is logged and the starting node's own type is not printed, so
		// call with 0 to get the header.
		if (level == 0) {
			log.debug("----------------------------- Printing Tree Components Types ...");
		} else {
			// The indent is three spaces per level, capped at the ten-character pad: level 2 gets
			// 6 spaces, and level 4 and deeper get 10.
			log.debug("          ".substring(0,Math.min(3*level, 10)) + level + ": " + ((NodeObject)(treeRoot.getUserObject())).getObjectType());
		}

		// Recursing depth-first puts each child's line directly under its parent's before the next
		// sibling.
		for (int i = 0; i < treeRoot.getChildCount(); i++) {
			DefaultMutableTreeNode oneNode = (DefaultMutableTreeNode) treeRoot.getChildAt(i);
			printTree(oneNode, (level+1));
		}
	}

}
