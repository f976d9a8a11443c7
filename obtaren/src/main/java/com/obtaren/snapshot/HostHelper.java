/*
 * Holds one host entry: a name of any object type, a host map index, an int type, an optional
 * cluster name and a host type. All values are fixed at construction and exposed only through
 * getters.
 */
package com.obtaren.snapshot;

import com.obtaren.common.objects.Host;

class HostHelper{
	private Object name ;
	private String hostMapIndex;
	private int type;
	private String clusterName;

	private Host.HostType hostType;
	
	public Object getName() {
		return name;
	}
	
	public String getHostMapIndex() {
		return hostMapIndex;
	}
	
	public int getType() {
		return type;
	}
	public String getClusterName() {
		return clusterName;
	}
	
	public Host.HostType getHostType() {
		return hostType;
	}

	/**
	 * Delegates with a null cluster name, so getClusterName returns null for entries built this
	 * way.
	 */
	public HostHelper(Object name, String hostMapIndex, int type, Host.HostType hostType) {
		this(name, hostMapIndex, type, null, hostType);
	}
		
	public HostHelper(Object name, String hostMapIndex, int type, String clusterName, Host.HostType hostType) {
		this.name = name;
		this.hostMapIndex = hostMapIndex;
		this.type = type;
		this.clusterName = clusterName;
		this.hostType = hostType;
	}
	
}
