/*
 * Keeps static, shared state for the hosts views: a three-slot array holding the current grouping,
 * sort key and sort direction, plus a backup of the previous sort key and direction. Sorting
 * changes go through setHostsGroupSort, which backs up the old sort before writing the new one,
 * and grouping changes can also ask the desktop to show the hosts frame.
 */
package com.obtaren.host;

import com.obtaren.XIVDesktop;

import org.apache.log4j.Logger;

public class HostsControlManager {
	
  private static final Logger log = Logger.getLogger(HostsControlManager.class);
  
  public static final int CLUSTER         = 1;
  public static final int HOST            = 2;
  public static final int HOST_IN_CLUSTER = 3;
  public static final int PORT            = 4;
  public static final int VOL_MAPPED_TO_HOST = 5;
  
  public static final int  NO_GROUPS = 3;
  
  public static final int SHOW_HOSTS = 0;
  public static final int SHOW_HOSTS_MAPPINGS = 1;
  public static final int SHOW_HOSTS_CONN = 2;
  
  /**
   * Both getters return these live arrays, so a caller writing into them changes this shared state
   * directly.
   */
  private static int[] hostsGroupViewSortDirection = new int[NO_GROUPS]; // first one is grouping, second is sort by, third is direction
  private static int[] hostsOldGroupViewSortDirection = new int[NO_GROUPS];
  
  /**
   * HOST_IN_CLUSTER also counts as a host, so 2 and 3 return true.
   */
  public static boolean isHost(int type) {
    return (type == HOST || type == HOST_IN_CLUSTER);
  }
  
  public static void setHostsGroupSort(int sortBy, int direction) {
    log.debug("Sort Group by " + sortBy);
    // backup last sort and direction
    updateOldGroupSortToCurrentGroupSort();
    hostsGroupViewSortDirection[1] = sortBy;
    hostsGroupViewSortDirection[2] = direction;
  }
  
  public static void resetHostsGroupSort() {
	// Clears only the sort key and direction to -1, leaving the grouping in slot 0 and the backup
	// array unchanged.
	hostsGroupViewSortDirection[2] = hostsGroupViewSortDirection[1] = -1;
  }

  public static int[] getHostsGroupViewSortDirection() {
    return hostsGroupViewSortDirection;
  }

  public static int[] getHostsOldGroupViewSortDirection() {
    return hostsOldGroupViewSortDirection;
  }

  public static void updateOldGroupSortToCurrentGroupSort() {
    hostsOldGroupViewSortDirection[1] = hostsGroupViewSortDirection[1];
    hostsOldGroupViewSortDirection[2] = hostsGroupViewSortDirection[2];
  }

  public static void setHostsGroupView(int groupView, boolean withRefresh) {
	setHostsGroupView(groupView);
    if (withRefresh) {
      XIVDesktop.getInstance().setHostsFrameVisible(groupView, true);
    }
  }

  public static void setHostsGroupView(int groupView) {  
	hostsGroupViewSortDirection[0] = groupView;    
  }
}
