/*
 * Represents a host as a logical object whose annotated setters take text attributes such as type,
 * cluster, creator and iSCSI CHAP settings. The type is converted to the HostType enum, which also
 * carries bar images. The performance class is not read back from its own field but from the
 * system's host-to-class map, which HostRateLimitGroup.UpdateTask keeps up to date, so that lookup
 * needs a SystemState. Hosts sort by name ignoring case and show the search-host icon.
 */
package com.obtaren.common.objects;

import com.obtaren.XIVImages;
import com.obtaren.common.objects.annotation.Attribute;
import com.obtaren.state.SystemState;

import java.awt.Image;

import javax.swing.ImageIcon;

public class Host extends XIVLogicalObject implements Comparable<Host> {

	// TODO: add switch case for the different icons/bof the list
	public enum HostType {
		DEFAULT("default", XIVImages.hostTypeBarDark),
		HPUX("hpux", XIVImages.hostTypeBarWhite),
		ZVM("zvm", XIVImages.hostTypeBarDark);


		String	name;
		Image[]	barImages;

		private HostType(final String name, final Image[] barImages) {
			this.name = name;
			this.barImages = barImages;
		}

		@Override
		public String toString() {
			return name;
		}

		public Image[] getBarImages() {
			return barImages;
		}

		/**
		 * Case-sensitive match on the lower-case name, so "HPUX" yields null and only "hpux" maps
		 * to HPUX; null input also yields null.
		 */
		public static HostType getType(final String name) {
			for (final HostType type : HostType.values()) {
				if (type.toString().equals(name)) {
					return type;
				}
			}
			return null;
		}
	}
	/* Host attributes */
	private HostType		type;
	private String		cluster;
	private String		clusterIndex;
	private String		creator;
	private String		mapIndex;	// string for keep front end untouched
	private String		userGroup;
	private String		chapName;
	private String		chapSecret;
	private String		performanceClass;


	public HostType getType() {
		return type;
	}

	/**
	 * Unrecognised type text stores null, not DEFAULT.
	 */
	@Attribute("type")
	public void setType(final String type) {
		setType(HostType.getType(type));
	}

	public void setType(final HostType type) {
		this.type = type;
	}

	public String getCluster() {
		return cluster;
	}

	@Attribute("cluster")
	public void setCluster(final String Cluster) {
		cluster = Cluster;
	}

	public String getClusterIndex() {
		return clusterIndex;
	}

	@Attribute("cluster_id")
	public void setClusterIndex(final String ClusterIndex) {
		clusterIndex = ClusterIndex;
	}

	public String getCreator() {
		return creator;
	}

	@Attribute("creator")
	public void setCreator(final String Creator) {
		creator = Creator;
	}

	public String getMapIndex() {
		return mapIndex;
	}

	@Attribute("map_id")
	public void setMapIndex(final String MapIndex) {
		mapIndex = MapIndex;
	}

	public String getUserGroup() {
		return userGroup;
	}

	@Attribute("user_group")
	public void setUserGroup(final String UserGroup) {
		userGroup = UserGroup;
	}

	public String getChapName() {
		return chapName;
	}

	@Attribute("iscsi_chap_name")
	public void setChapName(final String ChapName) {
		chapName = ChapName;
	}

	public String getChapSecret() {
		return chapSecret;
	}

	@Attribute("iscsi_chap_secret")
	public void setChapSecret(final String ChapSecret) {
		chapSecret = ChapSecret;
	}

	/**
	 * Stores the "perf_class" text in a field that getPerformanceClass does not read.
	 */
	@Attribute("perf_class")
	public void setPerformanceClassPorts(final String performanceClass) {
		this.performanceClass = performanceClass;
	}

	/**
	 * Retrieves perf class name value from the map at the system object
	 * 
	 * @param system
	 * @return
	 */
	public String getPerformanceClass(final SystemState system) {
		return system.getHostToPerfClassGroupMap().get(getName());
	}

	// TODO: Add flag of lun zero filter
	@Override
	public int compareTo(final Host o) {
		// Names compare ignoring case, so "alpha" sorts before "Beta"; any host ranks after null,
		// for which 1 is returned.
		if (o != null) {
			return getName().compareToIgnoreCase(o.getName());
		} else {
			return 1;
		}
	}

	@Override
	public ImageIcon getIcon() {
		return XIVImages.searchHost;
	}
}
