package com.obtaren.snapshot;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Manager for table view in snapshot/volume PM 
 *
 */
public class SnapshotsControlManager {
	private static final Logger log = Logger.getLogger(SnapshotsControlManager.class);

	/** the following are used to define the leaf type in snaps/volume tables*/
    public final static int MASTER_V = 1;
    /**
     * Row type codes stored in TreeTableRowControl; the drag-and-drop handler decides which
     * command to run from the source and target codes.
     */
    public final static int CLONE_V = 2;
    public final static int COUPLING_VOL = 3;
    public final static int COUPLING_CG = 4;
    public final static int DATA_MIGRATION = 5;
    public final static int CONSISTENCY_G = 6;
    public final static int CLONE_OF_C_S = 7;
    public final static int POOL_G = 8;
    public final static int DEFAULT_POOL_G = 9;
    public final static int NON_CG_G = 10;  // for the group of master vol that are not part of CG
    public final static int MASTER_AS_LEAF_V = 11;
    public final static int VOLUME_SET_G = 12;  // for the group of master vol that are part of volume set
    public final static int CLONE_SET_G = 13;  // for the group of master vol that are a clone of a snapshot set
    
    /**
     * Shares the value 6 with CONSISTENCY_G, so the two cannot be told apart by value alone.
     */
    public final static int NO_GROUPS = 6;
    
   //used in volume mngt PM combo
    public final static int SHOW_VOLUMES = 0;
    public final static int SHOW_CG = 1;
    public final static int SHOW_PG = 2;
    public final static int SHOW_VOLUMES_BY_PG = 3;
    public final static int SHOW_MIRROR = 4;
    public final static int SHOW_DM = 5;
    public final static int SHOW_CG_IN_TREE = 6;
    public final static int SHOW_VOL_IN_TREE = 7;
    
    /**
     * Slot 0 holds the group view, slot 1 the sort column and slot 2 the sort direction; -1 in
     * slots 1 and 2 means no sort.
     */
    private static int[] snapshotsGroupViewSortDirection = new int[3]; //options for snapshots sorting: group|sort|sortType 
    private static int[] snapshotsOldGroupViewSortDirection = new int[3]; 
    
    
    public static boolean isVolume(int type) {
    	return type == MASTER_V  ||
    		   type == MASTER_AS_LEAF_V ||
    		   type == CLONE_V || 
    		   type == CLONE_OF_C_S;
    }
    
    /**
     * Returns the live static array, so callers who write to it change the shared state directly.
     */
    public static int[] getSnapshotsGroupViewSortDirection() {
    	return snapshotsGroupViewSortDirection;
    }
    
    public static int[] getSnapshotsOldGroupViewSortDirection() {
    	return snapshotsOldGroupViewSortDirection;
    }    
    
    public static void setSnapshotsGroupView(int groupView, boolean withRefresh) {
        setSnapshotsGroupView(groupView);
        if (withRefresh) {
        	XIVDesktop.getInstance().setSnapshotsFrameVisible(groupView, true);
        } 
    }
    
    /**
     * This method ensures that the combo value and this class will be in sync
     * @param groupView
     */
    public static void setSnapshotsGroupView(int groupView) {
    	snapshotsGroupViewSortDirection[0] = groupView;
    }
    
    public static void setSnapshotsGroupSort(int sortBy, int direction) {
    	log.debug("Sort Group by " + sortBy);
    	// The previous sort is saved before it is overwritten so the old and new sort can be
    	// compared; slot 0 of the old array is never updated.
    	updateOldGroupSortToCurrentGroupSort();
    	snapshotsGroupViewSortDirection[1] = sortBy;
    	snapshotsGroupViewSortDirection[2] = direction;
    }

    public static void resetSnapshotsGroupSort() {
    	// Only the sort slots are reset; the group view in slot 0 is kept.
    	snapshotsGroupViewSortDirection[1] = snapshotsGroupViewSortDirection[2] = -1;
    }
    
    public static void updateOldGroupSortToCurrentGroupSort() {
    	snapshotsOldGroupViewSortDirection[1] = snapshotsGroupViewSortDirection[1];
    	snapshotsOldGroupViewSortDirection[2] = snapshotsGroupViewSortDirection[2];
    }
    
    /**
     * Method to return the image of appropriate type
     * @param type the row type
     * @return the image for the type, or null if there is none
     */
    public static ImageIcon getObjectImageByType(int type) {
        // Only master volumes, clones and pools have icons; every other row type, including
        // default pool and CG rows, returns null.
        switch (type) {
        	case MASTER_V:
        		return XIVImages.searchVolume;
        	case CLONE_V:
        		return XIVImages.searchSnapshot;
        	case POOL_G:
        		return XIVImages.searchPool;
        	default: return null;
        }
    }
}
