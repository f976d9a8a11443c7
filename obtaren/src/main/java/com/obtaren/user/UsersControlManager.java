/*
 * Keeps the users panel's view mode and sort state in static arrays shared by all callers, and
 * defines the integer codes for table element types and views.
 */
package com.obtaren.user;

import com.obtaren.XIVDesktop;

import org.apache.log4j.Logger;

/**
 * This class holds all manipulation of the users panel 
 */
public class UsersControlManager {

    private final static Logger log = Logger.getLogger(UsersControlManager.class);
    
    //Type of elements in the table
    public static final int USER_GROUP = 1;
    public static final int USER = 2;
    public static final int HOST = 3;
    public static final int CLUSTER = 4;
    public static final int PRE_DEF_USER = 5;

    //View
    public static final int NO_GROUPS = 3;

    /**
     * View codes, stored in slot 0 of usersGroupViewSortDirection.
     */
    public static final int SHOW_USERS = 0;
    public static final int SHOW_UG = 1;
    public static final int SHOW_UG_ACCESS = 2;
    
    /**
     * Slot 0 holds the view code, slot 1 the sort column, slot 2 the direction; all start at 0,
     * i.e. SHOW_USERS.
     */
    private static int[] usersGroupViewSortDirection = new int[3];
    /**
     * Only slots 1 and 2 are written; slot 0 stays 0.
     */
    private static int[] usersOldGroupViewSortDirection = new int[3];

    /**
     * Set sort information
     * @param sortBy - column to sort by
     * @param direction - sort direction
     */
    public static void setUsersGroupSort(int sortBy, int direction) {
        log.debug("Sort Group by " + sortBy);
        // The previous column and direction are saved before being overwritten, so the old array
        // trails the last call by one.
        updateOldGroupSortToCurrentGroupSort();
        usersGroupViewSortDirection[1] = sortBy;
        usersGroupViewSortDirection[2] = direction;
    }

    /**
     * Sets column and direction to -1 without saving them to the old array first.
     */
    public static void resetUsersGroupSort() {
        usersGroupViewSortDirection[2] = usersGroupViewSortDirection[1] = -1;
    }

    /**
     * Returns the live array, so writes by callers change the stored state.
     */
    public static int[] getUsersGroupViewSortDirection() {
        return usersGroupViewSortDirection;
    }

    public static int[] getUsersOldGroupViewSortDirection() {
        return usersOldGroupViewSortDirection;
    }

    public static void updateOldGroupSortToCurrentGroupSort() {
        usersOldGroupViewSortDirection[1] = usersGroupViewSortDirection[1];
        usersOldGroupViewSortDirection[2] = usersGroupViewSortDirection[2];
    }

    /**
     * When withRefresh is set, the users frame is shown again with the stored view code.
     */
    public static void setUsersGroupView(int groupView, boolean withRefresh) {
        setUsersGroupView(groupView);
        // refresh the view according to user selection
        if (withRefresh) 
            XIVDesktop.getInstance().setUsersFrameVisible(usersGroupViewSortDirection[0], true);
    }

    public static void setUsersGroupView(int groupView) {
        usersGroupViewSortDirection[0] = groupView;
    }
}
