/*
 * Describes how one ObjectsManager object type is placed in an XTreeBuilder level. The base
 * answers mean no explicit parent, no children, every object visible, the object's own unique id
 * and the object itself, and subclasses override these hooks to shape the tree.
 */
package com.obtaren.xtable;

import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.manager.ObjectsManager;

import java.util.Collection;
import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;

public class XTreeLevelInfo
{
	private ObjectsManager.ObjectType objType;

	public XTreeLevelInfo(ObjectsManager.ObjectType objType)
	{
		this.objType = objType;
	}

	public final ObjectsManager.ObjectType getObjectType()
	{
		return objType;
	}

	public String getParentUniqueId(XIVAbstractObject obj)
	{
		return null;
	}

	/**
	 * Child ids as one comma-separated string; null or empty adds none.
	 */
	public String getChildrenList(XIVAbstractObject obj)
	{
		return null;
	}

	public Collection<XIVAbstractObject> getChildrenObjectList(XIVAbstractObject obj)
	{
		return null;
	}

	public boolean isObjectVisible(XIVAbstractObject obj)
	{
		return true;
	}

	public String getUniqueId(XIVAbstractObject obj)
	{
		return obj.getUniqueId();
	}

	public XIVAbstractObject getObject(XIVAbstractObject obj)
	{
		return obj;
	}

	protected void initialize()
	{}

	//extra check for special problematic cases (instead of modifing and handling those cases in regular modify)
	public boolean doExtraParentsCheck(XIVAbstractObject obj, HashMap<String, DefaultMutableTreeNode> nodes)
	{
		return true;
	}
}
