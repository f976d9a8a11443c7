/*
 * Converts mirror configuration and state strings between several device spellings and the labels
 * shown to users. A configuration string is matched against three device tables in turn, and its
 * position picks a label from GUI_CONFIG. A state string and an error string are folded into one
 * position, which getGUICouplingStatus uses to index GUI_STATUS. Every table is used only by
 * position, so parallel tables must keep their orders in step.
 */
package com.obtaren.common.XIVStatus;

import com.obtaren.common.util.StorageUtil;

public class CouplingStatus {
	public static final String DATA_MIGRATION = "Data Migration";
	public static final String DATA_MIGRATION_UPDATE_SURCE = "Data Migration Update Source";
	public static final String STATUS_RPO_OK 	   = "RPO OK";
	public static final String COUPLING_TYPE_ASYNC_4_DISPLAY = "Async";
	
	public static final String STATUS_SYNCHRONIZED = "Synchronized";
	public static final String STATUS_INITIALIZING = "Initializing";
	
	public static final String COUPLING_TYPE_SYNC =  "BEST_EFFORT";
	public static final String COUPLING_TYPE_SYNC_P10_2 =  "SYNC_BEST_EFFORT";
	public static final String COUPLING_TYPE_ASYNC = "ASYNC_INTERVAL";
	
	/**
	 * Indexed by the results of getCouplingStatusPos: positions 0 and 1 are the two COUPLING_ERROR
	 * entries, and positions 2 to 8 are the seven COUPLING_STATUS entries shifted up by two.
	 */
	private static final String[] GUI_STATUS = {"Configuration Error",
                                                "Secondary Locked",
                                                "Initialization",
                                                "Unsynchronized",
                                                "Inconsistent",
                                                "RPO Lagging",
                                                "Synchronized",
                                                "Consistent",
                                                STATUS_RPO_OK,
                                               };
	
	private static final String[] COUPLING_STATUS = {"Initializing",
											         "Unsynchronized",
                                                     "Inconsistent",
                                                     "RPO Lagging",
									                 "Synchronized",
										             "Consistent",
										             STATUS_RPO_OK};
	
	private static final String[] COUPLING_ERROR = {"Configuration_Error",
            "Secondary_Locked"};
	
	private static final String[] GUI_CONFIG_FOR_MIRROR = {"Sync",//"Best_Effort";
		                                     "Mandatory",
		                                     COUPLING_TYPE_ASYNC_4_DISPLAY};//"Async_Interval"
	
	private static final String[] GUI_CONFIG = {"Sync",//"Best_Effort";
		                                     "Mandatory",
		                                     DATA_MIGRATION_UPDATE_SURCE,
	                                         DATA_MIGRATION,//"Data_Migration";
	                                         COUPLING_TYPE_ASYNC_4_DISPLAY};//"Async_Interval"
	
	/**
	 * COUPLING_CONFIG_P9, COUPLING_CONFIG_P10 and COUPLING_CONFIG_P10_2 all line up with
	 * GUI_CONFIG position by position. The P9 table has only four entries, so it has no
	 * asynchronous setting.
	 */
	private static final String[] COUPLING_CONFIG_P9 = {"Best_Effort",		  //"Best_Effort";
		                                     "Mandatory",	          //"Mandatory";
		                                     "Data_Migration_Update_Source",//"Data_Migration_Update_Source";
		                                     "Data_Migration"};	      //"Data_Migration";
	/**
	 *  Converting from old scale 
	 */
	private static final String[] COUPLING_CONFIG_P10 = {"Best_Effort",		  //"Best_Effort";
		                                     "Mandatory",	          //"Mandatory";
		                                     "Data Migration Update Source",//"Data_Migration_Update_Source";
		                                     "Data Migration",	      //"Data_Migration";
		                                     "Async_Interval"};//"Async_Interval"
	
	private static final String[] COUPLING_CONFIG_P10_2 = {"async_best_effort",
	                                     "Mandatory",	          //"Mandatory";
	                                     DATA_MIGRATION_UPDATE_SURCE,//"Data_Migration_Update_Source";
	                                     DATA_MIGRATION,	      //"Data_Migration";
	                                     "async_interval"};//"Async_Interval"

	public static final String[] COUPLING_SYNC_TYPE_P10_2 = {"Sync",
            COUPLING_TYPE_ASYNC_4_DISPLAY};

	/**
	 * Picks the device spelling for a GUI_CONFIG position. index must be 0..4 for P10 and 0..3
	 * otherwise, or the array access throws; asking the P9 table for the async position 4
	 * therefore fails.
	 */
	public static String getCouplingSendConfig(boolean isP10, int index) {
		return isP10? COUPLING_CONFIG_P10[index]:COUPLING_CONFIG_P9[index];
	}
	
	/*
	 * Converting to new scale
	 */
	public static String getCouplingConfig(String config) {
		// The three device tables are tried in order, and the first match wins. "Async_Interval"
		// misses P9, is found at 4 in P10 and gives "Async"; "async_best_effort" is found at 0 in
		// P10_2 and gives "Sync".
		int pos = StorageUtil.findStringPositionInArray(COUPLING_CONFIG_P9, config);
		if (pos<0){
			pos = StorageUtil.findStringPositionInArray(COUPLING_CONFIG_P10, config);
		}
		if (pos<0){
			pos = StorageUtil.findStringPositionInArray(COUPLING_CONFIG_P10_2, config);
		}
		// Anything unmatched falls back to position 0, so it is shown as "Sync".
		if (pos<0){
			pos = 0;
		}
		return GUI_CONFIG[pos];
	}
	
	/**
	 * Uses the new convention.
	 */
	public static String[] getCouplingConfigs() {
		// Returns the shared array itself, so a caller that writes into it changes it for every
		// later caller. Its positions differ from GUI_CONFIG: "Async" is at 2 here but at 4 there.
		return GUI_CONFIG_FOR_MIRROR;
	}
	
	/*
	 * Using new scale
	 */
	public static int getCouplingGUIConfigPos(String config) {
		// A miss returns 0, the same as a real "Sync" match, so callers can't tell the two apart.
		int pos = StorageUtil.findStringPositionInArray(GUI_CONFIG, config);
		if (pos<0){
			pos = 0;
		}
		return pos;
	}
	
	/*
	 * {"Configuration Error", 0
                "Secondary Locked",
                "Initialization", 2
                "Unsynchronized", 3
                "Inconsistent",   
                "RPO Lagging",
                "Synchronized", 6
                "Consistent",
                STATUS_RPO_OK};	
	 */
	public static String getGUICouplingStatus(int status) {
		// status must be in 0..8, as produced by getCouplingStatusPos; any other value makes the
		// array access throw.
		return GUI_STATUS[status];
	}
	
	/*
	 * {"Initializing", 0
                "Unsynchronized",
                "Inconsistent",
                "RPO Lagging",
                "Synchronized", 4
	            "Consistent",  5
	            STATUS_RPO_OK}; 6
                                                          {"Configuration_Error", 0
                    "Secondary_Locked"  -  1
	 */
	public static int getCouplingStatusPos(String status, String error){
		// An error string takes precedence: a match in COUPLING_ERROR returns 0 or 1, whatever the
		// status is.
		int pos = StorageUtil.findStringPositionInArray(COUPLING_ERROR, error);
		
		if (pos < 0){
			pos = StorageUtil.findStringPositionInArray(COUPLING_STATUS, status);
			if (pos < 0){
				// When neither string matches, the result is 0, which GUI_STATUS shows as
				// "Configuration Error".
				return 0;
			}
			// Status positions are shifted past the two error entries: "Synchronized" at 4 becomes
			// 6, and "Initializing" at 0 becomes 2, each matching its GUI_STATUS label.
			return pos + COUPLING_ERROR.length;
		}
		return pos;
	}
	
	public static boolean isDataMigration(String guiConfig) {
			// guiConfig must be a non-null display label from GUI_CONFIG, such as a result of
			// getCouplingConfig; device spellings like "Data_Migration" don't match.
			return guiConfig.equals(DATA_MIGRATION) || guiConfig.equals(DATA_MIGRATION_UPDATE_SURCE);
		}
}
