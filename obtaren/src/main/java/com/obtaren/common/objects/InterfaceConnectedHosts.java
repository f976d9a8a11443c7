/*
 * Wraps a Vector of Integers; the setter stores the caller's vector itself, so later changes to it
 * show through the getter.
 */
package com.obtaren.common.objects;

import java.util.Vector;

public class InterfaceConnectedHosts extends XIVDefaultObject{

	private Vector<Integer> connectedHosts;

	public Vector<Integer> getConnectedHosts() {
		return connectedHosts;
	}

	public void setConnectedHosts(final Vector<Integer> connectedHosts) {
		this.connectedHosts = connectedHosts;
	}


}
