package com.obtaren.common;

import com.obtaren.common.util.JWS.JwsResourcesUtil;
import com.obtaren.windows.XIVUserHomeDir;

import java.io.File;

/*
 * Application-wide constant values: window and dock titles, dock categories
 * and items, file and directory names, XML tags, and GUI settings.
 */
public interface Constants 
{
	public static final String ALL_SYSTEMS						= "All Systems";
	/**
	 * This marker is put in front of a name to tell a group entry apart from a system entry in the
	 * same list.
	 */
	public static final String GROUP_PREFIX						= "~~G~~";
	
	// A section naming constants for GUI presentations
	public static final String TITLE_USERS 	= "Users";
	public static final String TITLE_USER_GROUPS				= "User Groups";
	public static final String TITLE_ACCESS_CONTROL 		= "Access Control";
	
	public static final String TITLE_MIRRORING_CONNECTIVITY 	= "Mirroring Connectivity";
	public static final String TITLE_MIGRATION_CONNECTIVITY 		= "Migration Connectivity";
	public static final String TITLE_MIRRORING 					= "Mirroring";
	public static final String TITLE_DATA_MIGRATION				= "Migration";
	
	public static final String TITLE_ALL_SYSTEMS 				= "All Systems";
	public static final String TITLE_ALL_ALERTS 				= "All Alerts";
	public static final String TITLE_ALERTS 					= "Alerts";
	public static final String TITLE_STATISTICS 				= "Statistics";
	public static final String TITLE_ALL_EVENTS 				= "All Events";
	public static final String TITLE_EVENTS 					= "Events";
	public static final String TITLE_SYSTEM 					= "System";
	
	public static final String TITLE_STORAGE_POOLS 				= "Storage Pools";
	public static final String TITLE_VOLUMES_BY_POOLS 			= "Volumes by Pools";
	
	public static final String TITLE_SNAPSHOT_GROUP_TREE 		= "Snapshot Group Tree";
	public static final String TITLE_CONSISTENCY_GROUPS 		= "Consistency Groups";
	public static final String TITLE_SNAPSHOT_TREE 				= "Snapshot Tree";
	public static final String TITLE_VOLUMES_AND_SNAPSHOTS 		= "Volumes and Snapshots";
	
	public static final String TITLE_ISCSI_CONNECTIVITY 		= "iSCSI Connectivity";
	public static final String TITLE_VOLUMES_BY_HOSTS 			= "Volumes By Hosts";
	public static final String TITLE_MAPPING 					= "Mapping";
	public static final String TITLE_LUNS_MATRIX 				= "LUNs Matrix";
	public static final String TITLE_LUNS_MAPS 					= "LUNs Maps";
	public static final String TITLE_HOSTS_CONNECTIVITY 		= "Hosts Connectivity";
	public static final String TITLE_HOSTS_AND_CLUSTERS			= "Hosts and Clusters";
	public static final String TITLE_QOS_PERFORMANCE_CLASS		= "QoS Performance Class";
	
	/**
	 * Read once when the interface is first loaded, so later changes to the system property are
	 * not seen here.
	 */
	public static final String USER_DIR 						= System.getProperty("user.dir");
	public static final String USER_NAME						= System.getProperty("user.name");
	public static final String USER_VIEW						= "View By My Groups";
	public static final String USER_VIEW_SHORT					= "My Groups";
	
	public static final String XIV_HOME							= "XIV_HOME";
	public static final String XCLI_FILE						= "XCLI_CONFIG_FILE";
	public static final String XCLI_LIST						= "cliList";
	/**
	 * This marker is put in front of a system name to tell system entries apart; it must not clash
	 * with GROUP_PREFIX, which starts with a different character sequence.
	 */
	public static final String XCLI_SYSTEM_PREFIX				= "~~~";
	
	public static final String COMPUTER_NAME					= "HOSTNAME";
	public static final String GUI_PATCH						= "XIVGUI_patch_";
	public static final String GUI_PHASE						= "phase";
	public static final String PRE_DEFINE_SYSTEM_NAME			= "direct connect";
	public static final String PRE_DEFINE_SYSTEM				= "203.0.113.250";
	
	/**
	 * Together with GUI_SUB_VERSION this gives version 11.0.
	 */
	public static final int GUI_VERSION							= 11;
	public static final int GUI_SUB_VERSION						= 0;
	
	public static final String OS_DELIMITER						= File.separator;
	
	// OS variables
	public static final boolean isMacOS 						= XIVUserHomeDir.isMacOS;
	public static final boolean isWindowsOS 					= XIVUserHomeDir.isWindowsOS;
	public static final boolean isWin2003 						= XIVUserHomeDir.isWin2003;
	public static final boolean isLinuxOrUnixOS 				= XIVUserHomeDir.isLinuxOrUnixOS;

	/**
	 * In JWS mode resources load from jars, whose entry paths always use "/" whatever the OS, so
	 * this must not be OS_DELIMITER there; elsewhere it matches File.separator, e.g.
	 * "images\Hardware" on Windows.
	 */
	public static final String RESOURCE_DELIMITER				= JwsResourcesUtil.isJWSmode()?"/":OS_DELIMITER;
	
	/**
	 * Interface fields initialize when the interface is first used, so XIVUserHomeDir and
	 * JwsResourcesUtil are loaded at that point and must be ready; USER_XIV_HOME must end with a
	 * separator, since UPDATE_DIR appends "updates" directly to it.
	 */
	public static final String USER_XIV_HOME 					= XIVUserHomeDir.USER_XIV_HOME;
	/**
	 * The trailing separator lets callers append a file name directly, e.g. USER_XIV_HOME +
	 * "updates" + File.separator + name.
	 */
	public static final String UPDATE_DIR   					= USER_XIV_HOME + "updates"+OS_DELIMITER;
	/**
	 * Starts with the resource delimiter, so this is meant to be appended to a base path without
	 * adding another separator.
	 */
	public static final String GEN_3_PATH						= RESOURCE_DELIMITER + "Gen3";
	/**
	 * The Mac command-key symbol is shown instead of "Ctrl" so shortcut labels match the platform.
	 */
	public static final String COMMAND_KEY						= isMacOS ? "\u2318" : "Ctrl";
	
	public static final String PROPERTIES_DIR 					= "properties";
	public static final String WIZARDS_DIR						= "wizards";
	public static final String LICENSES_DIR						= "licenses";
	public static final String HARDWARE_DIR						= "images" + RESOURCE_DELIMITER + "Hardware";

	public static final String LOGS_DIR 						= "logs";
	public static final String XRAY_LOGS_DIR					= "xray_logs";
	
	// GUI resource files
	public static final String UPDATE_LIST_FILE 					= "xivgui-auto-updates.properties";
	
	public static final String DYNAMIC_FILE 					= "xiv-general.properties";
	public static final String COLUMNS_OLD_FORMAT_FILE 			= "xiv-columns.properties";
	public static final String COLUMNS_FILE 					= "xiv-columns-data.properties";
	public static final String XCOLUMNS_FILE 					= "xiv-xcolumns-data.properties";
	public static final String MESSAGES_FILE 					= "xiv-msg.properties";
	public static final String TITLES_FILE						= "xiv-titles.properties";
	public static final String VERSION_FILE 					= "xiv-version.properties";
	public static final String CONSTANTS_FILE 					= "xiv-constants.properties";
	public static final String SYSTEMS_FILE						= "xiv-systems";
	public static final String DEMO_SYSTEMS_FILE				= "xiv-demo-systems";
	public static final String TOOLTIPS_FILE 					= "xiv-tooltips";
	public static final String HELP_CLI_FILE					= "xcli-help.txt";
	public static final String LOG_CONF_FILE					= "xiv.sm.log4j";
	
	public static final String DISKS_PARMS_FILE					= "xiv-disk-parms.ini";
	
	public static final String XIVGUI_AUTO_QA_FILE				= "xivgui_auto_qa.txt";
	
	// Login values
	public static final int AUTH_FAILED 						= 0;
	public static final int AUTH_ADMIN 							= 1;
	public static final int AUTH_USER 							= 2;
	
	// XML reader
	public static final int XML_JDOM 							= 1;

	public static final String PARSING_ERROR 					= "Parsing Error";
	public static final String PARSING_MESSAGE 					= "Error while parsing result";

	// Properties names on the ResourceBundle
	public static final String ADMIN_PATH 						= "adminApp";
	public static final String NEW_UPDATES_SITE					= "updatesSite";
	public static final String LIB_PATH 						= "libraryPath";
	
	// Fields in the xml text area file usage and regular
	public static final String ELE_FACILITY 					= "FacilityList";
	public static final String ELE_CLASS 						= "ClassList";
	public static final String ELE_NODE_TYPE 					= "NodeTypeList";
	public static final String ELE_NODES 						= "nodes";
	public static final String ATT_NAME 						= "name";
	
	// Properties names on the properties files and in the code.
	public static final String TIME_TO_WAIT 					= "TIME_TO_WAIT";
	public static final String LOGIN 							= "Login";
	public static final String LOGOFF_URL 						= "LOGOFF_URL";
	public static final String MANAGER_ADDRESS 					= "MANAGER_ADDRESS";
	public static final String NODE_ID 							= "NODE_ID";
	public static final String MACHINE_ID 						= "MACHINE_ID";
	public static final String NODE_TYPE 						= "NODE_TYPE";
	public static final String FACILITY 						= "FACILITY";
	public static final String CLASS_TYPE 						= "CLASS";
	public static final String MONITOR_FUNC 					= "MONITOR_FUNCTION";
	public static final String GUI_MODE							= "gui_mode";
	public static final String LAST_USER_NAME					= "last_user";
	public static final String LAST_VIEW						= "last_view";
	public static final String DYNAMIC_MENUS					= "dynamic_menus";
	public static final String VOL_SERIAL_BASE 					= "vol_serial_base";
	public static final String LAST_TEXT_MODE					= "last_text_mode";
	public static final String LAST_USER_TOP					= "last_user_top";
	public static final String SUPPORT_LOGS_LOCAL_PATH			= "support_logs_local_path";
	public static final String XRAY_LOGS_LOCAL_PATH				= "xray_logs_local_path";
	
	public static final String SUPPORT_LOG_FTP_ADDRESS			= "support_logs_ftp_address";
	public static final String SUPPORT_LOG_FTP_WORKING_DIR		= "support_logs_ftp_working_dir";
	
	public static final String MULTI_RACK_MODE					= "with_multi_racks";
	public static final String EMPTY_RACK_MODE					= "with_empty_racks";
	
	// Events Mechanism
	public static final String CME_TITLE						= "Change max events";
	public static final String CME_MAX_EVENTS					= "Max Events: ";
	public static final String EVENTS_MAX_TO_FETCH				= "events_max_to_fetch";
	public static final String ALL_EVENTS_MAX_TO_FETCH			= "all_events_max_to_fetch";
	
	/**
	 * The default of 10000 lies between MAX_EVENTS_TO_FETCH_MIN, 100, and MAX_EVENTS_TO_FETCH_MAX,
	 * 100000; keep it inside that range when changing either bound.
	 */
	public static final int MAX_EVENTS_TO_FETCH_DEFAULT			= 10000;
	public static final int MAX_EVENTS_TO_FETCH_MIN				= 100;
	public static final int MAX_EVENTS_TO_FETCH_MAX				= 100000;
	
	// Constants used as selection key identification.
	public static final String MACHINE_CONFIGURATION 			= "systemConfiguration";
	public static final String CURRENT_MACHINE 					= "machine";
	
	public static final String LOCAL_MANAGER					= "127.0.0.1";
	/**
	 * An empty string means no manager is set, as opposed to LOCAL_MANAGER, the loopback address.
	 */
	public static final String NO_MANAGER						= "";
	/**
	 * Node id "0" identifies the manager node.
	 */
	public static final String MANAGER_NODE_ID 					= "0";
	
	/**
	 * The iSCSI default equals the maximum, 4500, so any upper-bound check must allow the maximum
	 * itself.
	 */
	public static final int MTU_MAX 							= 4500;
	public static final int MTU_DEFAULT_ISCSI					= 4500;
	/**
	 * 1536 lies within the allowed range of MTU_MIN, 1, to MTU_MAX, 4500.
	 */
	public static final int MTU_DEFAULT_VPN_AND_MGMNT			= 1536;
	public static final int MTU_MIN 							= 1;
	
	// Indexes of the menu categories on the dock and
	// the indexes of the items under each category
	public static final int CATEGORY_SYSTEMS					= 0;
	public static final String CATEG_SYSTEMS					= "Systems";
	public static final int CATEGORY_MONITOR 					= 1;
	public static final String CATEG_MONITOR					= "Monitor";
	public static final int CATEGORY_POOLS 						= 2;
	public static final String CATEG_POOLS						= "Pools";
	public static final int CATEGORY_VOLUMES 					= 3;
	public static final String CATEG_VOLUMES					= "Volumes";
	public static final int CATEGORY_HOSTS 						= 4;
	public static final String CATEG_HOSTS_AND_CLUSTER			= "Hosts and Clusters";
	public static final int CATEGORY_REMOTE						= 5;
	public static final String CATEG_REMOTE						= "Remote";
	public static final int CATEGORY_ACCESS 					= 6;
	public static final String CATEG_ACCESS						= "Access";

	
	public static final int ITEM_SYSTEMS_ALL 					= 0;
	public static final int ITEM_MONITOR_SYSTEM 				= 0;	
	public static final int ITEM_MONITOR_EVENTS 				= 1;
	public static final int ITEM_MONITOR_STATISTICS 			= 2;
	
	public static final int ITEM_POOLS_POOLS 					= 0;
	/**
	 * Shares index 0 with ITEM_POOLS_POOLS, so both names select the first Pools dock item,
	 * "Storage Pools".
	 */
	public static final int ITEM_POOLS_VOLUMES_BY_POOLS 		= ITEM_POOLS_POOLS;
	
	public static final int ITEM_VOLUMES_SNAPSHOTS 				= 0;
	/**
	 * The Volumes item indexes follow the order of the fourth DOCK_ITEMS row: 0 volumes and
	 * snapshots, 1 snapshot tree, 2 consistency groups, 3 snapshot group tree.
	 */
	public static final int ITEM_VOLUMES_SNAP_TREE 				= ITEM_VOLUMES_SNAPSHOTS + 1;
	/**
	 * This evaluates to 3, the same index as ITEM_VOLUMES_SG_TREE, which is 1 + 1 + 1.
	 */
	public static final int ITEM_VOLS_HOSTS_MAPPINGS 			= ITEM_VOLUMES_SNAPSHOTS + 3;
	public static final int ITEM_VOLUMES_CG 					= ITEM_VOLUMES_SNAP_TREE + 1;
	public static final int ITEM_VOLUMES_SG_TREE 				= ITEM_VOLUMES_CG + 1;
	
	public static final int ITEM_HOSTS_HOSTS 					= 0;
	/**
	 * Each Hosts index is one more than the previous, giving 0 through 7; changing one shifts
	 * every later value.
	 */
	public static final int ITEM_HOSTS_CONNECTIVITY 			= ITEM_HOSTS_HOSTS + 1;
	public static final int ITEM_HOSTS_LUNS_MAPS 				= ITEM_HOSTS_CONNECTIVITY + 1;
	public static final int ITEM_HOSTS_LUNS_MATRIX 				= ITEM_HOSTS_LUNS_MAPS + 1;
	public static final int ITEM_HOSTS_MAPPING 					= ITEM_HOSTS_LUNS_MATRIX + 1;
	public static final int ITEM_HOSTS_MAPPINGS 				= ITEM_HOSTS_MAPPING + 1;
	/**
	 * This evaluates to 6, which is TITLE_ISCSI_CONNECTIVITY in the Hosts row of DOCK_ITEMS.
	 */
	public static final int ITEM_HOSTS_ISCSI_CONN 				= ITEM_HOSTS_MAPPINGS + 1;
	public static final int ITEM_HOSTS_TARGET_CONN 				= ITEM_HOSTS_ISCSI_CONN + 1;
	
	public static final int ITEM_REMOTE_TARGET_CONN 			= 0;
	/**
	 * The Remote indexes are 0, 1 and 2 and are read against the sixth DOCK_ITEMS row.
	 */
	public static final int ITEM_REMOTE_MIRROR 					= ITEM_REMOTE_TARGET_CONN + 1;
	public static final int ITEM_REMOTE_DM 						= ITEM_REMOTE_MIRROR + 1;
	
	public static final int ITEM_ACCESS_USERS 					= 0;
	public static final int ITEM_ACCESS_USERS_GROUPS 			= ITEM_ACCESS_USERS + 1;
	public static final int ITEM_ACCESS_USERS_ACCESS 			= ITEM_ACCESS_USERS_GROUPS + 1;
	
	/**
	 * The order here must match the CATEGORY_* indexes, 0 for Systems through 6 for Access,
	 * because a category index is used as a position in this array.
	 */
	public static final String DOCK_CATEGORIES[] 				= new String[]
	                                                                         {
			  															   		CATEG_SYSTEMS, CATEG_MONITOR,
			  															   		CATEG_POOLS, CATEG_VOLUMES,
			  															   		CATEG_HOSTS_AND_CLUSTER, CATEG_REMOTE, CATEG_ACCESS
	                                                                         };			
			
	/**
	 * Row i holds the items of category i, so rows must stay in the DOCK_CATEGORIES order, and an
	 * ITEM_* index must point at the matching entry in its row.
	 */
	public static final String DOCK_ITEMS[][]					= new String[][] 
	                                                                          {
			 
			  															   		{TITLE_ALL_SYSTEMS, TITLE_ALL_ALERTS, TITLE_ALL_EVENTS},
			  															   		{TITLE_SYSTEM, TITLE_EVENTS, TITLE_STATISTICS, TITLE_ALERTS},
			  															   		{TITLE_STORAGE_POOLS, TITLE_VOLUMES_BY_POOLS},
			  															   		{TITLE_VOLUMES_AND_SNAPSHOTS, TITLE_SNAPSHOT_TREE,
			  															   			TITLE_CONSISTENCY_GROUPS, TITLE_SNAPSHOT_GROUP_TREE},
			  															   		{TITLE_HOSTS_AND_CLUSTERS, TITLE_HOSTS_CONNECTIVITY,
			  															   			TITLE_LUNS_MAPS, TITLE_LUNS_MATRIX, TITLE_MAPPING, TITLE_VOLUMES_BY_HOSTS,
			  															   			TITLE_ISCSI_CONNECTIVITY, TITLE_VOLUMES_BY_HOSTS,
			  															   			TITLE_QOS_PERFORMANCE_CLASS},
			  															   		{TITLE_MIGRATION_CONNECTIVITY, TITLE_MIRRORING, TITLE_DATA_MIGRATION, TITLE_MIRRORING_CONNECTIVITY},
			  															   		{TITLE_USERS, TITLE_USER_GROUPS, TITLE_ACCESS_CONTROL}
	                                                                           };
	
	

	// Constants (identifier) used in module preferences
	public static final String S_UTILIZATION					= "utilization";
	public static final String S_DOCK 							= "dockMagnification";
	public static final String S_IOPS 							= "iopsWatch";
	public static final String S_TOOLBAR 						= "iconsWithTexts";
	public static final String S_POOL_USED_PERCENTAGE 			= "showUsedPercentage";
	public static final String S_SHOW_TIPS 						= "showTips";
	public static final String S_CHECK_FOR_UPDATES 				= "checkUpdatesInterval";
	public static final String S_LOG_FOLDER_SIZE 				= "logFolderSize";
	

	// HTML safe strings
	public static final String MUST_FIELD 						= "<font color=red>*</font>";
	/**
	 * Written without the closing semicolon; browsers still render it as a non-breaking space.
	 */
	public static final String HTML_EMPTY						= "&nbsp";
	/**
	 * A single space, not an empty string, so an empty cell or label still takes up space.
	 */
	public static final String EMPTY							= " ";
	public static final String FOOTER							= "<em>xiv legal stuff ... <a href=\"javascript:gotoPageTarget('ctrl?action=portal','_top')\">back to Portal </a></em>";


	// Command for external script
	public static final String RECORD_HIS_SH 					= "./xmlToDB.sh ";
	public static final String STOP_RECORD_HIS_SH 				= "./killIt.sh ";
	/**
	 * A monitor file name is built as XML_FILE_PRE + name + XML_FILE_POST, e.g. "monitor_" + "x" +
	 * ".xml" gives "monitor_x.xml".
	 */
	public static final String XML_FILE_PRE						= "monitor_";
	public static final String XML_FILE_POST					= ".xml";
	
	public static final String DISKS_PRE						= "Disks";

	// Common
	public static final String HIERARCHY_SEP				 	= "/";
	
	// XCLI command results tags.
	public static final String[] COMMAND_START 					= new String[]{"<command>", "<command "};
	/**
	 * This is a prefix ending at "=", so the status value that follows is read from whatever comes
	 * next.
	 */
	public static final String ASERVER_RESULT 					= "<aserver status=";
	public static final String COMMAND_END 						= "</command>";
	public static final String COMMANDS_ROOT_START 				= "<commands>";
	public static final String COMMANDS_ROOT_END				= "</commands>";
	public static final String NEW_ADMIN_ROOT_START 			= "<administrator>";
	public static final String NEW_ADMIN_ROOT_END				= "</administrator>";
	
	public static final String COMMAND_SUCCEED					= "Command executed successfully.";
	
	public static final String TIME_TAG 						= "time";
	public static final String DATE_TAG 						= "date";
	public static final String TIMESTAMP_TAG 					= "timestamp";
	public static final String DAYLIGHT_SAVING_TAG 				= "dst";
	public static final String MNGR_ADD_TAG 					= "manager_address";
	public static final String RETURN_TAG 						= "return";
	public static final String XCLI_PASSWORD_TAG 				= "xcli_password";
	/**
	 * This value holds the place of an XCLI password and is compared as a plain string, so it must
	 * stay unchanged everywhere it is used.
	 */
	public static final String XCLI_NO_PASSWORD_9_0				= "xcliNoPasswordNeededCauseThisIsPhase9System";
	public static final String XCLI_ENV_USER 					= "XIV_XCLIUSER";
	public static final String XCLI_ENV_PASS 					= "XIV_XCLIPASSWORD";
	public static final String XCLI_LEGAL_COMMANDS_TAG			= "legal-commands";
	public static final String HEADER_TAG 						= "header";
	public static final String COLUMN_TAG 						= "column";
	public static final String FIELD_TAG 						= "field";
	public static final String NAME_TAG 						= "name";
	public static final String DEF_TAG 							= "sys_defs";
	public static final String MODULE_TYPE_TAG 					= "module_type";
	public static final String FC_PORTS_P_MODULE_TAG 			= "fc_port_count";
	public static final String ISCSI_PORTS_P_MODULE_TAG 		= "ethernet_port_count";
	public static final String IO_ALLOWED_TAG 					= "io_allowed";
	public static final String TEMPERATURE_TAG 					= "temperature";
	public static final String TARGET_STATUS_TAG 				= "target_status";
	public static final String CURRENT_FUNCTION_TAG 			= "currently_functioning";
	public static final String HARDWARE_STATUS_TAG 				= "hardware_status";
	public static final String STATUS_TAG 						= "status";
	/**
	 * Same value as TEMPERATURE_TAG; the two names can be used in place of each other.
	 */
	public static final String TEMERATURE_TAG 					= "temperature";
	public static final String STATUS_MSG_TAG 					= "status_str";
	public static final String STATUS_CACHE_TAG 				= "general_status";
	public static final String STATUS_COMPONENT_TAG 			= "component_status";
	public static final String EMPTY_TABLE_MSG_TAG				= "empty_table_message";
	public static final String STATUS_CODE_TAG 					= "code";
	public static final String STATE_TAG 						= "state_string";
	public static final String RC_TAG 							= "ret_val";
	public static final String MESSAGE_TAG 						= "string";
	public static final String ERROR_TAG 						= "error";
	public static final String ADMINISTRATOR_TAG 				= "administrator";
	public static final String COMMAND_TAG 						= "command";
	public static final String ARGUMENT_TAG 					= "argument";
	public static final String VALUES_TAG 						= "values";
	public static final String VALUE_TAG 						= "value";
	
	public static final String MACHINE_TAG						= "machine";
	// Patch panel Open/Close tags
	public static final String PATCH_PANEL_OPEN_TAG				= "openPP";
	public static final String PATCH_PANEL_CLOSE_TAG			= "closePP";
	public static final String PATCH_PANEL_FC_TAG				= "portFC";
	public static final String PATCH_PANEL_ISCSI_TAG			= "portISCSI";
	
	public static final String SHUTDOWN_TAG						= "shutdown";
	
	public static final String TARGET_ICON_SWITCH 				= "Switch with Target";
	public static final String TARGET_ICON_AUTO 				= "Run Auto Detection";
	public static final String TARGET_ICON_HIDE 				= "Hide detected connections";
	public static final String TARGET_ICON_APPROVE 				= "Define detected connections";
	public static final String[] TARGET_ICON_TAGS 				= new String[]
	                                                                          {
			 															   		TARGET_ICON_SWITCH, TARGET_ICON_AUTO,
																			   	TARGET_ICON_HIDE, TARGET_ICON_APPROVE
	                                                                          };
	public static final String TARGET_ICON 						= "targetIcon";
	public static final String TARGET_ALERT_ICON 				= "targetAlertIcon";
	public static final String TARGET_TITLE						= "targetTitle";
	public static final String LOCAL_TITLE						= "localTitle";
	public static final String TARGET_AD_RUN 					= "targetADRun";
	public static final String TARGET_AD_APPROVE 				= "targetADApprove";
	public static final String TARGET_AD_CLEAR 					= "targetADClear";
	public static final String TARGET_SWITCH 					= "targetSwitch";

	public static final String UPS_TAG 							= "ups";
	public static final String UPS_UPPER_TAG 					= "UPS";
	public static final String ATS_TAG 							= "ats";
	public static final String WWPN_TAG 						= "wwpn";
	public static final String TIMEZONE_TAG 					= "timezone";
	
	public static final String MIRROR_TAG 						= "mirror";
	
	// Resources Tag's and Icon's file names
	public static final String ZOOM_CACHE_BG_TAG 				= "zoomCacheBG";
	public static final String ZOOM_CACHE_DISK_TAG 				= "zoomCacheDisk";
	public static final String ZOOM_CACHE_FAN_TAG 				= "zoomCacheFan";
	public static final String ZOOM_CACHE_PS_TAG 				= "zoomCachePS";
	public static final String ZOOM_CACHE_SSD_TAG 				= "zoomCacheSSD";
	public static final String ZOOM_CACHE_SERVICE_TAG 			= "zoomCacheCard";
	public static final String ZOOM_CACHE_BV_TAG 				= "zoomCacheBackview";
	public static final String ZOOM_UPS_BATTERY_TAG 			= "zoomUPSBattery";
	public static final String ZOOM_MANAFACE_FAN_TAG 			= "zoomManafaceFan";
	public static final String ZOOM_MANAFACE_PS_TAG 			= "zoomManafacePS";
	public static final String ZOOM_MANAFACE_BV_TAG 			= "zoomManafaceBackview";
	public static final String ZOOM_CACHE_THERMOMETER_TAG 		= "zoomCacheTermometer";
	
	public static final String CACHE_MENU_ITEM_TAG 				= "cacheMenuItem";
	public static final String DISK_MENU_ITEM_TAG 				= "diskMenuItem";	
	public static final String SWITCH_MENU_ITEM_TAG 			= "switchMenuItem";
	public static final String RPS_MENU_ITEM_TAG 				= "rpsMenuItem";
	public static final String UPS_MENU_ITEM_TAG 				= "upsMenuItem";
	
	// Resources Tag's and Icon's file names
	public static final String PSU_TAG 							= "psu";
	public static final String FAN_TAG 							= "fan";
	public static final String RPS_TAG 							= "rps";
	public static final String UPS_NMC_TAG 						= "ups_nmc";
	public static final String SERVICE_TAG 						= "service";
	public static final String SWITCH_TAG 						= "switch";
	public static final String IB_SWITCH_TAG 					= "ib_switch";
	public static final String SWITCH_COVER_TAG 				= "switchCover";
	
	// MULTI RACK SUPPORT
	public static final String MULTIRACK_TAG 					= "multiRack";
	public static final String MULTIRACK_PLATE_TAG 				= "multiRackPlate";
	public static final String MULTIRACK_BELL_TAG 				= "multiRackBell";
	public static final String MULTIRACK_CONTROL_TAG 			= "multiRackControl";
	public static final String MULTIRACK_CONTROL_P_TAG 			= "multiRackControlProxy";

	public static final String MULTI_SYSTEM_TAG 				= "multiSystem";
	public static final String NO_RACKS_TAG 					= "number_of_racks";
	public static final String NO_DISKS_TAG 					= "number_of_disks";
	public static final String NO_FAILED_DISKS_TAG 				= "number_of_failed_disks";

	// Generic Infra Objects names
	public static final String MANAGER_TAG 						= "manager";
	public static final String SYSTEM_TAG 						= "system";	
	public static final String MANAFACE_TAG 					= "manaface";
	public static final String MANAGEMENT_TAG 					= "management";
	public static final String IN_TAG 							= "interface";
	public static final String CACHE_TAG 						= "cache";
	public static final String DISK_TAG 						= "disk";
	/**
	 * Same value as DISK_TAG, so a "disk" element cannot be told apart as SSD by tag name alone.
	 */
	public static final String SSD_TAG 							= "disk";
	
	public static final String MAINTENANCE_URGENCY_TAG 			= "maintenance_urgency";
	public static final String IPSEC_TAG 						= "ipsec";
	public static final String DISK_INDEX_TAG 					= "disk_index";

	// Metadata Infra objects names
	public static final String NODE_TAG 						= "node";
	public static final String NODE_ID_TAG 						= "node_id";
	public static final String MODULE_TAG 						= "module";
	public static final String MODULE_ID_TAG 					= "module_id";
	public static final String RULE_TAG 						= "rule";
	public static final String SMS_GW_TAG 						= "smsgw";
	public static final String SMTP_GW_TAG 						= "smtpgw";
	public static final String DESTINATION_TAG 					= "dest";
	public static final String DESTINATION_GROUP_TAG 			= "destgroup";
	public static final String PARM_TAG 						= "prm";
	public static final String STATISTICS_TAG 					= "stats";
	public static final String USAGE_TAG 						= "usage_history";
	public static final String VOLUME_TAG 						= "volume";
	public static final String CG_TAG 							= "cg";
	public static final String POOL_TAG 						= "pool";
	public static final String SNAP_GROUP_TAG 					= "snap_group";
	public static final String USER_TAG 						= "user";
	public static final String USER_GROUP_TAG 					= "user_group";
	
	// Coupling based Infra Objects names
	public static final String COUPLING_TAG 					= "mirror";
	public static final String SCHEDULE_TAG 					= "schedule";
	
	public static final String COUPLING_ASYNC_JOB_TAG   		= "job";
	public static final String COUPLING_ASYNC_JOB_CREATED_TAG	= "created_at";
	public static final String COUPLING_ASYNC_JOB_STARTED_TAG	= "started_at";
	public static final String COUPLING_ASYNC_JOB_FINISHED_TAG	= "finished_at";
	public static final String COUPLING_ASYNC_JOB_SIZE_TAG		= "job_size";	
	
	/**
	 * The trailing "=" makes this an attribute prefix, as in "schedule=" followed by the value,
	 * unlike the bare tag names.
	 */
	public static final String SCHEDULE_ATT 					= "schedule=";
	public static final String SCHEDULE_INTERVAL_TAG 			= "interval";
	public static final String SCHEDULE_INTERVAL_ATT 			= "interval=";
	public static final String SCHEDULE_LAST_TICK_TAG 			= "last_tick";
	
	public static final String DM_TAG 							= "dm";
	
	// Phisical layer Infra Object names
	public static final String PORT_TAG 						= "port";
	public static final String TARGET_PORT_TAG 					= "target_port";
	public static final String IP_INTERFACE_TAG 				= "ipinterface";
	public static final String IP_INTERFACE_NAME_TAG 			= "ip_interface_name";
	
	public static final String ISCSI_PORT_TAG 					= "ethernet_port";
	public static final String FC_PORT_TAG 						= "fc_port";
	public static final String FC_REMOTE_PORT_TAG 				= "fc_remote_port";
	public static final String PORT_CONNECTION_TAG 			= "host_connectivity";
	public static final String HOST_TAG 						= "host";
	public static final String HOST_CHAP_NAME_TAG 				= "iscsi_chap_name";
	public static final String HOST_CHAP_SECRET_TAG 			= "iscsi_chap_secret";
	public static final String FC_PORTS_TAG 					= "fc_ports";
	public static final String PERFORMANCE_CALSS_TAG			= "perf_class";
	public static final String ISCSI_PORTS_TAG 					= "iscsi_ports";
	public static final String LDAP_SERVER_TAG                  = "ldap_server";
	
	// Clusters Infra Objectsand related objects names
	public static final String CLUSTER_TAG 						= "cluster";
	public static final String CLUSTER_ID_TAG 					= "cluster_id";
	public static final String ASSOCIATION_TAG 					= "association";
	
	public static final String EVENT_TAG 						= "event";
	public static final String CONNECTION_TAG 					= "connections";
	
	// LUN MAP Infra Objects names
	public static final String LUN_MAP_TAG 						= "map";
	public static final String LUN_MAP_INDEX_ATT 				= "map_id";
	public static final String VIC_TAG 							= "vic";
	public static final String LUN_TAG 							= "lun";
	  
	public static final String TARGET_TAG 						= "target";
	public static final String TARGET_PORTSET_TAG	 			= "portset";
	public static final String TARGET_CONNECTIVITY_TAG 			= "target_connectivity";
	/**
	 * Same value as TARGET_PORT_TAG, "target_port".
	 */
	public static final String TARGET_PORT_STATUS_TAG 			= "target_port";
	public static final String GATEWAY_TAG 						= "local_module";
	public static final String EX_LUN_TAG 						= "external_lun";
	
	public static final String MACROS_TAG 						= "macros";
	// Build tag name
	public static final String BUILD_TAG 						= "build_label";
	public static final String VERSION_TAG 						= "version";
	public static final String SYS_VERSION_TAG 					= "system_version";
	
}
