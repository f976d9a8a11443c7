/*
 * Builds a Swing tree of ObjectsManager objects one XTreeLevel at a time, with each level's
 * XTreeLevelInfo entries deciding which objects of a type appear, what they become and where they
 * hang. handleCurrentLevel shares with buildTree a map of attachable nodes by id, a child-id to
 * parent-object map fed from comma-separated child lists, and the current depth. Objects with no
 * parent found hang at the root on the first level and under an Ungrouped node on the second;
 * after that they are left out. With sorting on, nodes keep their children ordered by text.
 */
package com.obtaren.xtable;

import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.snapshot.SnapshotsTreeXFrame;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import org.apache.log4j.Logger;

public class XTreeBuilder
{
	private static final Logger log = Logger.getLogger(SnapshotsTreeXFrame.class);

	private List<XTreeLevel> levels;
	private int currentLevel = 0;
	private boolean lastLevelHadNodes;
	private boolean isSorted = false;
	private boolean withUngrouped = true;

	private boolean lastLevelRecurringUntilEmpty = false;
	private boolean ungroupedNodeIsLast = false;

	public XTreeBuilder()
	{
		this(false , true);
	}
	public XTreeBuilder(boolean withUngrouped)
	{
		this(false , withUngrouped);
	}
	public XTreeBuilder(boolean isSorted, boolean withUngrouped)
	{
		levels = new ArrayList<XTreeLevel>();
		this.isSorted = isSorted;
		this.withUngrouped = withUngrouped;
	}

	public void addLevel(XTreeLevel level)
	{
		levels.add(level);
	}

	public DefaultMutableTreeNode buildTree()
	{
		return buildTree(null);
	}

	public void setLastLevelRecurringUntilEmpty(boolean lastLevelRecurringUntilEmpty)
	{
		this.lastLevelRecurringUntilEmpty = lastLevelRecurringUntilEmpty;
	}

	/**
	 * The root's user object records the depth: currentLevel counts passes, and one is taken off
	 * when the last pass attached nothing. For example, two levels where only the first attached
	 * nodes give 2-1 = 1.
	 */
	public DefaultMutableTreeNode buildTree(String ungroupedObjectsTitle)
	{
		DefaultMutableTreeNode root =isSorted ? new SortableMutableTreeNode() : new DefaultMutableTreeNode();
		DummyDefaultMutableTreeNode dummy = new DummyDefaultMutableTreeNode();
		HashMap<String, DefaultMutableTreeNode> nodes = new HashMap<String, DefaultMutableTreeNode>();
		HashMap<String, XIVAbstractObject> childToFather = new HashMap<String, XIVAbstractObject>();
		currentLevel = 0;
		Set<String> currentLevelParents = new HashSet<String>();
		dummy.setUserObject(ungroupedObjectsTitle == null ? "Ungrouped" : ungroupedObjectsTitle);

		// The Ungrouped node is added even if nothing ends up under it. It goes first unless
		// ungroupedNodeIsLast moves it after all levels.
		if(withUngrouped && !ungroupedNodeIsLast)
			root.add(dummy);

		for(XTreeLevel level : levels)
			root = handleCurrentLevel(root, dummy, nodes,childToFather ,currentLevelParents, level);

		// Repeats the last level with the same XTreeLevelInfo objects, reset by initialize, until
		// a pass attaches nothing. For example, 2 levels, then one productive repeat and one empty
		// repeat, give 4-1 = 3.
		if(lastLevelRecurringUntilEmpty)
		{
			XTreeLevel level = levels.get(levels.size() - 1);
			while(lastLevelHadNodes)
			{
				XTreeLevel nextLevel = new XTreeLevel();
				for(XTreeLevelInfo levelInfo : level.getLevelInfoList())
				{
					levelInfo.initialize();
					nextLevel.addLevelInfo(levelInfo);
				}

				root = handleCurrentLevel(root,dummy,nodes,childToFather,currentLevelParents,nextLevel);
			}
		}

		if(withUngrouped && ungroupedNodeIsLast)
			root.add(dummy);

		root.setUserObject(new TreeTableProperties(lastLevelHadNodes ? currentLevel : currentLevel-1));
		return root;
	}

	private DefaultMutableTreeNode handleCurrentLevel(DefaultMutableTreeNode root ,
								 DummyDefaultMutableTreeNode dummy,
								 HashMap<String, DefaultMutableTreeNode> nodes,
								 HashMap<String, XIVAbstractObject> childToFather,
								 Set<String> currentLevelParents,
								 XTreeLevel level)
	{
		lastLevelHadNodes = false;
		for (XTreeLevelInfo levelInfo : level.getLevelInfoList())
		{
			Collection<XIVAbstractObject> objs = ObjectsManager.getInstance().getObjectsByType(levelInfo.getObjectType());
			for (XIVAbstractObject obj : objs)
			{

				if(!levelInfo.isObjectVisible(obj))
					continue;

				obj = levelInfo.getObject(obj);

				if(obj == null)
					continue;

				DefaultMutableTreeNode node = isSorted ? new SortableMutableTreeNode(obj) :  new DefaultMutableTreeNode(obj);
				String parentUniqueId = levelInfo.getParentUniqueId(obj);

				// nodes holds the previous level's nodes plus those already placed in this pass,
				// so a parent two levels up is never found.
				if(parentUniqueId != null && nodes.containsKey(parentUniqueId) && !nodes.containsKey(obj.getUniqueId()) &&
						levelInfo.doExtraParentsCheck(obj,nodes))
				{
					nodes.get(parentUniqueId).add(node);
					nodes.put(obj.getUniqueId(), node);
					lastLevelHadNodes = true;
				}
				else if(parentUniqueId == null && childToFather.containsKey(levelInfo.getUniqueId(obj)))
				{
					// With no explicit parent, this uses the parent object whose child list named
					// this id, either in an earlier pass or earlier in this one.
					parentUniqueId = childToFather.get(levelInfo.getUniqueId(obj)).getUniqueId();
					if(nodes.containsKey(parentUniqueId))
					{
						nodes.get(parentUniqueId).add(node);
						nodes.put(levelInfo.getUniqueId(obj), node);
						lastLevelHadNodes = true;
					}
				}
				else if (currentLevel == 0)
				{
					// Unplaced objects hang at the root on the first level and under Ungrouped on
					// the second (if enabled). In every other case the node is created but never
					// attached.
					root.add(node);
					nodes.put(levelInfo.getUniqueId(obj), node);
					lastLevelHadNodes = true;
				}
				else if(currentLevel == 1 && withUngrouped)
				{
					dummy.add(node);
					nodes.put(levelInfo.getUniqueId(obj), node);
					lastLevelHadNodes = true;
				}

				// Ids are split on commas without trimming. A later parent naming the same id
				// replaces the earlier one.
				String childsWithSeparator = levelInfo.getChildrenList(obj);
				if(childsWithSeparator != null && !childsWithSeparator.isEmpty())
				{
					String childs[] = childsWithSeparator.split(",");
					for(String child : childs)
						childToFather.put(child,obj);
				}

				// These children are never put in nodes, so they cannot be parents later. They
				// count as attached only if this node itself has a parent.
				Collection<XIVAbstractObject> childsAsObjects = levelInfo.getChildrenObjectList(obj);
				if(childsAsObjects != null)
					for(XIVAbstractObject childObj : childsAsObjects)
					{
						node.add(isSorted ? new SortableMutableTreeNode(childObj) : new DefaultMutableTreeNode(childObj));
						if(node.getParent() != null)
							lastLevelHadNodes = true;
					}
			}
		}
		// Afterwards only this pass's keys remain, so the next level can attach only to them.
		currentLevel++;

		//update parents
		for(String key : currentLevelParents)
			nodes.remove(key);

		currentLevelParents.clear();

		for(String key : nodes.keySet())
			currentLevelParents.add(key);

		return root;
	}

	/**
	 * Looks at direct children only, skipping the Ungrouped node and any child whose user object
	 * is not an XIVAbstractObject. A null node gives an empty list.
	 */
	public Collection<XIVAbstractObject> getFlatListFromTreeNodeChildren(DefaultMutableTreeNode node)
	{
		Collection<XIVAbstractObject> list = new ArrayList<XIVAbstractObject>();

		if(node == null)
			return list;

		for(int i=0; i<node.getChildCount(); ++i)
		{
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)node.getChildAt(i);

			if(childNode instanceof DummyDefaultMutableTreeNode)
				continue;

			Object obj = childNode.getUserObject();
			if(obj != null && obj instanceof XIVAbstractObject)
			{
				list.add((XIVAbstractObject)childNode.getUserObject());
			}
		}
		return list;
	}

	private class SortableMutableTreeNode extends DefaultMutableTreeNode implements Comparable
	{
		private static final long serialVersionUID = 11L;

		public SortableMutableTreeNode()
		{
			super();
		}
		public SortableMutableTreeNode(Object userObject, boolean allowsChildren)
		{
			super(userObject, allowsChildren);
		}
		public SortableMutableTreeNode(Object userObject)
		{
			super(userObject);
		}

		/**
		 * DefaultMutableTreeNode.add goes through insert, so the whole child list is re-sorted
		 * after every insertion and the given index is not kept. Every child must be Comparable
		 * for the sort to work.
		 */
		public void insert(MutableTreeNode newChild, int childIndex)
		{
			super.insert(newChild, childIndex);
			Collections.sort((List) children);
		}

		public int compareTo(Object o)
		{
			// The text is the user object's toString, so "abc" sorts before "Abd".
			return this.toString().compareToIgnoreCase(o.toString());
		}


	}

	/**
	 * Takes effect only if set before buildTree.
	 */
	public void setUngroupedNodeIsLast(boolean ungroupedNodeIsLast)
	{
		this.ungroupedNodeIsLast = ungroupedNodeIsLast;
	}
}
