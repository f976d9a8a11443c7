package com.obtaren.common.objects;

import com.obtaren.XIVImages;
import com.obtaren.common.objects.annotation.Attribute;

import javax.swing.ImageIcon;

/**
 * A class describing a cluster dev_XIV is connected to
 *
 */
public class Cluster extends XIVLogicalObject {
	/**
	 * Held as the Host.HostType enum, even when the value arrives as a string.
	 */
	private Host.HostType type;
	private String mapIndex;
	private String userGroup;
	private String creator;
	private String[] hosts;
	
	public Host.HostType getType() {
		return type;
	}
	
	/**
	 * Cluster type
	 * @param type
	 */
	@Attribute("type")
	public void setType(String type) {
		// Converts through Host.HostType.getType before storing.
		this.setType(Host.HostType.getType(type));
	}
	
	/**
	 * Typed overload for callers that already have the enum.
	 */
	public void setType(Host.HostType type) {
		this.type = type;
	}

	public String getMapIndex() {
		return mapIndex;
	}

	/**
	 * LUN map index ID
	 * @param mapIndex
	 */
	@Attribute("map_id")
	public void setMapIndex(String mapIndex) {
		this.mapIndex = mapIndex;
	}

	public String getUserGroup() {
		return userGroup;
	}

	/**
	 * The cluster's user group ID
	 * @param userGroup
	 */
	@Attribute("user_group")
	public void setUserGroup(String userGroup) {
		this.userGroup = userGroup;
	}

	public String getCreator() {
		return creator;
	}

	/**
	 * The creator of the cluster
	 * @param creator
	 */
	@Attribute("creator")
	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String[] getHosts() {
		return hosts;
	}

	/**
	 * A names list of all the cluster's hosts
	 * @param hostsStr
	 */
	@Attribute("hosts")
	public void setHosts(String hostsStr) {
		// A blank or whitespace-only string gives an empty array. Names are split on commas and
		// not trimmed, so "a, b" yields " b".
		this.hosts = hostsStr.trim().isEmpty() ? new String[0] : hostsStr.split(",");
	}
	
	@Override
	public ImageIcon getIcon() {
		return XIVImages.searchCluster;
	}

}
