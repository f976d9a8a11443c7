/*
 * Holds the row-type codes for the groups table and shared static state for the hosts group view.
 * One int array, indexed by type codes, stores the current view in slot 0, the sort column in slot
 * 1 and the sort direction in slot 2. A second array keeps the previous sort column and direction.
 */
package com.obtaren.dialogs.groups;

import com.obtaren.XIVDesktop;

import org.apache.log4j.Logger;

public class GroupsControlManager {
	
	private static final Logger log = Logger.getLogger(GroupsControlManager.class);	

	/**
	 * Row-type codes checked by the transfer handler and isSysConf. They also serve as slot
	 * indices into the sort arrays.
	 */
	public static final int VIEW_GROUP = 0;
	public static final int SYSTEM_GROUP = 1;
	public static final int SYSTEM = 2;
	public static final int SYSTEM_IN_GROUP = 3;
	/**
	 * Shares the value 3 with SYSTEM_IN_GROUP.
	 */
	public static final int NO_GROUPS = SYSTEM_IN_GROUP;

	public static final int SHOW_SYSTEMS = 0;
	
	/**
	 * Both arrays start as zeros. resetHostsGroupSort sets the sort slots to -1, and slot 0 of the
	 * old array is never written here.
	 */
	private static int[] hostsGroupViewSortDirection = new int[3];
	private static int[] hostsOldGroupViewSortDirection = new int[3];

	public static boolean isSysConf(int type) {
		return (type == SYSTEM) || (type == SYSTEM_IN_GROUP);
	}

	public static void setSystemGroupSort(int sortBy, int direction) {
		log.debug("Sort Group by " + sortBy);
		// The current sort is copied to the old array before being overwritten, so the previous
		// sort stays readable.
		updateOldGroupSortToCurrentGroupSort();
		hostsGroupViewSortDirection[SYSTEM_GROUP] = sortBy;
		hostsGroupViewSortDirection[SYSTEM] = direction;
	}
	
	public static void resetHostsGroupSort() {
		hostsGroupViewSortDirection[SYSTEM] = hostsGroupViewSortDirection[SYSTEM_GROUP] = -1;
	}
	
	/**
	 * These getters return the live arrays, so a caller writing to them changes the shared state.
	 */
	public static int[] getHostsGroupViewSortDirection() {
		return hostsGroupViewSortDirection;
	}

	public static int[] getHostsOldGroupViewSortDirection() {
		return hostsOldGroupViewSortDirection;
	}
	
	public static void updateOldGroupSortToCurrentGroupSort() {
		hostsOldGroupViewSortDirection[SYSTEM_GROUP] = hostsGroupViewSortDirection[SYSTEM_GROUP];
		hostsOldGroupViewSortDirection[SYSTEM] = hostsGroupViewSortDirection[SYSTEM];
	}
	
	/**
	 * Set the Groups view in Group GUI and refresh the Hosts GUI if needed
	 */
	public static void setHostsGroupView(int groupView, boolean withRefresh) {
		setHostsGroupView(groupView);
		if (withRefresh) {
			XIVDesktop.getInstance().setHostsFrameVisible(groupView, true);
		}
	}
	
	/**
	 * Set the Groups view in Group GUI without refresh the GUI
	 */
	public static void setHostsGroupView(int groupView){
		hostsGroupViewSortDirection[VIEW_GROUP] = groupView;
	}
}
