/*
 * Collects parsed elements for one system and object type. Each `objectParsed` call converts the
 * element through `ObjectsManager2.getObjectByType`, passing -1, and appends the result to `rows`,
 * which `getRows` returns directly, not as a copy.
 */
package com.obtaren.manager;

import com.obtaren.state.SystemState;

import java.util.Vector;

public class ObjectParsingHandler {

	private Vector<Object> rows = new Vector<Object>();
	private SystemState system;
	private ObjectsManager2.ObjectTypeEnum objectType;
	
	public ObjectParsingHandler(SystemState system, ObjectsManager2.ObjectTypeEnum objectType) {
		this.system = system;
		this.objectType = objectType;
	}

	public void objectParsed(Object objectElement) {
		rows.add(ObjectsManager2.getObjectByType(objectType, system, objectElement, -1));
	 }

	public Vector<Object> getRows() {
		return rows;
	}

	public String getObjectTag() {
		return objectType.getObjectTag();
	}
	
}
