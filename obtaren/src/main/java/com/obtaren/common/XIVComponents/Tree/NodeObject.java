package com.obtaren.common.XIVComponents.Tree;

import com.obtaren.manager.ObjectsManager;
import com.obtaren.snapshot.SnapshotsControlManager;

import java.util.Vector;

/**
 * Node which describes all data lines (objects) in expand all and group view
 */

public class NodeObject {
	private int objectType;
	private String objectName;
	private String objectID;      // a unique string to represent the object of this node
	private Vector objectData;

	public NodeObject(Vector objectData){
		// An objectType of -1 and an objectID of "-1" are what the shorter constructors pass by
		// default.
		this(objectData, -1);
	}

	public NodeObject(Vector objectData, int objectType){
		this(objectData, "", objectType);
	}


	public NodeObject(Vector objectData, String objectName, int objectType){
		this(objectData, objectName, "-1", objectType);
	}


	public NodeObject(Vector objectData, String objectName, String objectID, int objectType){
		this.objectData = objectData;
		this.objectName = objectName;
		this.objectType = objectType;
		// Consistency group and clone set nodes receive their type prefix unless the ID already
		// has it. This stops a double prefix, and the ID is trimmed only when a prefix is added.
		if (objectType == SnapshotsControlManager.CONSISTENCY_G && !objectID.startsWith(ObjectsManager.PrefixObjectType.CG.getPrefix()))
			this.objectID = ObjectsManager.PrefixObjectType.CG.getPrefix() + objectID.trim();
		else if (objectType==SnapshotsControlManager.CLONE_SET_G&&!objectID.startsWith(ObjectsManager.PrefixObjectType.SNAPSHOT_GROUP.getPrefix()))
			this.objectID = ObjectsManager.PrefixObjectType.SNAPSHOT_GROUP.getPrefix() + objectID.trim();
		else
			this.objectID = objectID;

	}

	public void setObjectType(int objectType){
		this.objectType = objectType;
	}

	public Vector getObjectData(){
		return objectData;
	}

	public int getObjectType(){
		return objectType;
	}

	public String getObjectID() {
		return objectID;
	}

	public String toString() {
		return objectName;
	}

	public String getObjectName() {
		return this.objectName;
	}
}
