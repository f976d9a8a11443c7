package com.obtaren.common;

import com.obtaren.common.objects.LdapConfigEntry;
import com.obtaren.common.util.JWS.JwsResourcesUtil;
import com.obtaren.forms.IPInterfaceTable;
import com.obtaren.host.HostsTable;
import com.obtaren.windows.XIVUserHomeDir;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.SwingConstants;

/*
 * Application-wide constant values: window and dock titles, dock categories
 * and items, file and directory names, XML tags, and GUI settings.
 */
public interface Constants 
{
	/**
	 * Same text as TITLE_ALL_SYSTEMS further down, but a separate constant: editing one changes
	 * neither the other nor DOCK_ITEMS, which uses TITLE_ALL_SYSTEMS.
	 */
	public static final String ALL_SYSTEMS						= "All Systems";
	public static final String GROUP_PREFIX						= "~~G~~";
	
	// A section naming constants for GUI presentations
	public static final String TITLE_USERS 	= "Users";
	/**
	 * These three titles fill DOCK_ITEMS row 6 (CATEGORY_ACCESS) in declaration order, and
	 * ITEM_ACCESS_USERS, ITEM_ACCESS_USERS_GROUPS and ITEM_ACCESS_USERS_ACCESS (0, 1, 2) index
	 * them.
	 */
	public static final String TITLE_USER_GROUPS				= "User Groups";
	public static final String TITLE_ACCESS_CONTROL 		= "Access Control";
	
	/**
	 * Row 5 of DOCK_ITEMS lists these four in a different order from their declaration: migration
	 * connectivity, mirroring, migration, mirroring connectivity. That order is why
	 * ITEM_REMOTE_MIRROR (1) and ITEM_REMOTE_DM (2) pick "Mirroring" and "Migration".
	 */
	public static final String TITLE_MIRRORING_CONNECTIVITY 	= "Mirroring Connectivity";
	public static final String TITLE_MIGRATION_CONNECTIVITY 		= "Migration Connectivity";
	public static final String TITLE_MIRRORING 					= "Mirroring";
	public static final String TITLE_DATA_MIGRATION				= "Migration";
	
	/**
	 * Titles for dock rows 0 and 1: row 0 takes the three All titles, and row 1 is System, Events,
	 * Statistics, Alerts, matching ITEM_MONITOR_SYSTEM 0, ITEM_MONITOR_EVENTS 1 and
	 * ITEM_MONITOR_STATISTICS 2.
	 */
	public static final String TITLE_ALL_SYSTEMS 				= "All Systems";
	public static final String TITLE_ALL_ALERTS 				= "All Alerts";
	public static final String TITLE_ALERTS 					= "Alerts";
	public static final String TITLE_STATISTICS 				= "Statistics";
	public static final String TITLE_ALL_EVENTS 				= "All Events";
	public static final String TITLE_EVENTS 					= "Events";
	public static final String TITLE_SYSTEM 					= "System";
	
	/**
	 * Row 2 of DOCK_ITEMS holds these two. ITEM_POOLS_POOLS and ITEM_POOLS_VOLUMES_BY_POOLS both
	 * evaluate to 0, so either index selects "Storage Pools".
	 */
	public static final String TITLE_STORAGE_POOLS 				= "Storage Pools";
	public static final String TITLE_VOLUMES_BY_POOLS 			= "Volumes by Pools";
	
	/**
	 * Row 3 of DOCK_ITEMS orders these as Volumes and Snapshots, Snapshot Tree, Consistency
	 * Groups, Snapshot Group Tree, the positions 0 to 3 that the ITEM_VOLUMES_ chain computes.
	 */
	public static final String TITLE_SNAPSHOT_GROUP_TREE 		= "Snapshot Group Tree";
	public static final String TITLE_CONSISTENCY_GROUPS 		= "Consistency Groups";
	public static final String TITLE_SNAPSHOT_TREE 				= "Snapshot Tree";
	public static final String TITLE_VOLUMES_AND_SNAPSHOTS 		= "Volumes and Snapshots";
	
	/**
	 * Row 4 of DOCK_ITEMS draws its nine entries from this block and puts
	 * TITLE_QOS_PERFORMANCE_CLASS last, at position 8.
	 */
	public static final String TITLE_ISCSI_CONNECTIVITY 		= "iSCSI Connectivity";
	public static final String TITLE_VOLUMES_BY_HOSTS 			= "Volumes By Hosts";
	public static final String TITLE_MAPPING 					= "Mapping";
	public static final String TITLE_LUNS_MATRIX 				= "LUNs Matrix";
	public static final String TITLE_LUNS_MAPS 					= "LUNs Maps";
	public static final String TITLE_HOSTS_CONNECTIVITY 		= "Hosts Connectivity";
	public static final String TITLE_HOSTS_AND_CLUSTERS			= "Hosts and Clusters";
	public static final String TITLE_QOS_PERFORMANCE_CLASS		= "QoS Performance Class";
	
	/**
	 * Read once from the JVM system property when the interface is initialized, so later changes
	 * to the property are not seen. It is not a compile-time constant, so reading it triggers
	 * initialization of the whole interface.
	 */
	public static final String USER_DIR 						= System.getProperty("user.dir");
	/**
	 * Same one-time read as USER_DIR, taken from the "user.name" property of the running JVM.
	 */
	public static final String USER_NAME						= System.getProperty("user.name");
	public static final String USER_VIEW						= "View By My Groups";
	public static final String USER_VIEW_SHORT					= "My Groups";
	
	public static final String XIV_HOME							= "XIV_HOME";
	public static final String XCLI_FILE						= "XCLI_CONFIG_FILE";
	public static final String XCLI_LIST						= "cliList";
	/**
	 * Three tildes. GROUP_PREFIX above also begins with two tildes, so a startsWith("~~") test
	 * matches both, while startsWith of this full value does not match "~~G~~".
	 */
	public static final String XCLI_SYSTEM_PREFIX				= "~~~";
	
	public static final String COMPUTER_NAME					= "HOSTNAME";
	public static final String GUI_PATCH						= "XIVGUI_patch_";
	public static final String GUI_PHASE						= "phase";
	/**
	 * Display name for the predefined system whose address is PRE_DEFINE_SYSTEM on the next line;
	 * they belong together by naming only, nothing in code ties them.
	 */
	public static final String PRE_DEFINE_SYSTEM_NAME			= "direct connect";
	public static final String PRE_DEFINE_SYSTEM				= "203.0.113.250";
	
	/**
	 * Both are int compile-time constants, so any class reading them holds its own copy of 11 and
	 * 0; after a change every such class must be recompiled to see the new numbers.
	 */
	public static final int GUI_VERSION							= 11;
	public static final int GUI_SUB_VERSION						= 0;
	
	/**
	 * File.separator is "\" on Windows and "/" on Linux and macOS. Because it is read at
	 * initialization rather than written as a literal, OS_DELIMITER is not inlined into other
	 * classes.
	 */
	public static final String OS_DELIMITER						= File.separator;
	
	// OS variables
	public static final boolean isMacOS 						= XIVUserHomeDir.isMacOS;
	/**
	 * The OS flags are copied from XIVUserHomeDir when this interface initializes, which
	 * initializes XIVUserHomeDir first; whatever it decided at that moment is fixed here for the
	 * life of the JVM.
	 */
	public static final boolean isWindowsOS 					= XIVUserHomeDir.isWindowsOS;
	public static final boolean isWin2003 						= XIVUserHomeDir.isWin2003;
	public static final boolean isLinuxOrUnixOS 				= XIVUserHomeDir.isLinuxOrUnixOS;

	/**
	 * Resource paths use "/" whenever JwsResourcesUtil.isJWSmode() is true at initialization and
	 * the platform separator otherwise. For example, on Windows outside that mode HARDWARE_DIR
	 * below becomes "images\Hardware" and GEN_3_PATH becomes "\Gen3".
	 */
	public static final String RESOURCE_DELIMITER				= JwsResourcesUtil.isJWSmode()?"/":OS_DELIMITER;
	
	public static final String USER_XIV_HOME 					= XIVUserHomeDir.USER_XIV_HOME;
	/**
	 * No separator is inserted between USER_XIV_HOME and "updates", so the result names a
	 * subdirectory only if USER_XIV_HOME already ends with OS_DELIMITER. The result always ends
	 * with one: a home of "/opt/h/" gives "/opt/h/updates/".
	 */
	public static final String UPDATE_DIR   					= USER_XIV_HOME + "updates"+OS_DELIMITER;
	/**
	 * Begins with the resource delimiter, so appending it to a base adds the separator itself; a
	 * base that already ends with one produces a doubled separator.
	 */
	public static final String GEN_3_PATH						= RESOURCE_DELIMITER + "Gen3";
	/**
	 * On macOS the label is the single Unicode command-key symbol U+2318; on every other OS it is
	 * the word "Ctrl", so shortcut text such as COMMAND_KEY + "+S" reads "Ctrl+S" on Windows.
	 */
	public static final String COMMAND_KEY						= isMacOS ? "\u2318" : "Ctrl";
	
	public static final String PROPERTIES_DIR 					= "properties";
	public static final String WIZARDS_DIR						= "wizards";
	public static final String LICENSES_DIR						= "licenses";
	/**
	 * Unlike the other directory names this one embeds RESOURCE_DELIMITER, so its value depends on
	 * the platform and mode decided at initialization.
	 */
	public static final String HARDWARE_DIR						= "images" + RESOURCE_DELIMITER + "Hardware";

	public static final String LOGS_DIR 						= "logs";
	public static final String XRAY_LOGS_DIR					= "xray_logs";
	
	// GUI resource files
	public static final String UPDATE_LIST_FILE 					= "xivgui-auto-updates.properties";
	
	/**
	 * Bare file names with no directory part. SYSTEMS_FILE, DEMO_SYSTEMS_FILE and TOOLTIPS_FILE
	 * carry no extension, unlike the .properties names around them.
	 */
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
	/**
	 * AUTH_FAILED, AUTH_ADMIN and AUTH_USER are the distinct ints 0, 1 and 2. Since failure is 0,
	 * an int field left at its Java default compares equal to AUTH_FAILED.
	 */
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
	/**
	 * LOGIN is mixed case while its neighbours are upper case; property keys in
	 * java.util.Properties are compared case-sensitively, so the exact spelling matters.
	 */
	public static final String LOGIN 							= "Login";
	public static final String LOGOFF_URL 						= "LOGOFF_URL";
	public static final String MANAGER_ADDRESS 					= "MANAGER_ADDRESS";
	public static final String NODE_ID 							= "NODE_ID";
	public static final String MACHINE_ID 						= "MACHINE_ID";
	public static final String NODE_TYPE 						= "NODE_TYPE";
	public static final String FACILITY 						= "FACILITY";
	public static final String CLASS_TYPE 						= "CLASS";
	public static final String MONITOR_FUNC 					= "MONITOR_FUNCTION";
	/**
	 * Keys from here down are lower case with underscores, unlike the upper-case keys above; both
	 * styles are matched by exact text.
	 */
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
	/**
	 * CME_MAX_EVENTS ends with ": " so a number can follow directly: CME_MAX_EVENTS + 500 gives
	 * "Max Events: 500".
	 */
	public static final String CME_MAX_EVENTS					= "Max Events: ";
	/**
	 * Two separate keys, one per events view, so the two fetch limits are stored and read
	 * independently.
	 */
	public static final String EVENTS_MAX_TO_FETCH				= "events_max_to_fetch";
	public static final String ALL_EVENTS_MAX_TO_FETCH			= "all_events_max_to_fetch";
	
	/**
	 * The default 10000 lies inside the allowed range 100 to 100000; if any of the three changes,
	 * the default must stay within MIN and MAX or a range check would reject it.
	 */
	public static final int MAX_EVENTS_TO_FETCH_DEFAULT			= 10000;
	public static final int MAX_EVENTS_TO_FETCH_MIN				= 100;
	public static final int MAX_EVENTS_TO_FETCH_MAX				= 100000;
	
	// Constants used as selection key identification.
	public static final String MACHINE_CONFIGURATION 			= "systemConfiguration";
	public static final String CURRENT_MACHINE 					= "machine";
	
	/**
	 * The local manager is the loopback address. NO_MANAGER and MANAGER_NODE_ID are strings, and
	 * MANAGER_NODE_ID is the text "0", so comparing it with the int 0 needs a parse first.
	 */
	public static final String LOCAL_MANAGER					= "127.0.0.1";
	public static final String NO_MANAGER						= "";
	public static final String MANAGER_NODE_ID 					= "0";
	
	/**
	 * MTU bounds run from 1 to 4500. The iSCSI default sits exactly on the upper bound and the VPN
	 * and management default 1536 lies inside, so a check of MIN <= v <= MAX accepts both
	 * defaults.
	 */
	public static final int MTU_MAX 							= 4500;
	public static final int MTU_DEFAULT_ISCSI					= 4500;
	public static final int MTU_DEFAULT_VPN_AND_MGMNT			= 1536;
	public static final int MTU_MIN 							= 1;
	
	// Indexes of the menu categories on the dock and
	// the indexes of the items under each category
	public static final int CATEGORY_SYSTEMS					= 0;
	/**
	 * Each CATEGORY_ int is the position of its CATEG_ name in DOCK_CATEGORIES and the row of
	 * DOCK_ITEMS for that category: 0 Systems, 1 Monitor, 2 Pools, 3 Volumes, 4 Hosts and
	 * Clusters, 5 Remote, 6 Access. Reordering either array without renumbering these breaks the
	 * match.
	 */
	public static final String CATEG_SYSTEMS					= "Systems";
	public static final int CATEGORY_MONITOR 					= 1;
	public static final String CATEG_MONITOR					= "Monitor";
	public static final int CATEGORY_POOLS 						= 2;
	public static final String CATEG_POOLS						= "Pools";
	public static final int CATEGORY_VOLUMES 					= 3;
	public static final String CATEG_VOLUMES					= "Volumes";
	public static final int CATEGORY_HOSTS 						= 4;
	/**
	 * Same text as TITLE_HOSTS_AND_CLUSTERS, so the category name and the first item of its row
	 * read alike.
	 */
	public static final String CATEG_HOSTS_AND_CLUSTER			= "Hosts and Clusters";
	public static final int CATEGORY_REMOTE						= 5;
	public static final String CATEG_REMOTE						= "Remote";
	public static final int CATEGORY_ACCESS 					= 6;
	public static final String CATEG_ACCESS						= "Access";

	
	/**
	 * Item indexes are positions within one DOCK_ITEMS row, so equal numbers in different
	 * categories do not clash: ITEM_SYSTEMS_ALL and ITEM_MONITOR_SYSTEM are both 0 but address
	 * rows 0 and 1.
	 */
	public static final int ITEM_SYSTEMS_ALL 					= 0;
	public static final int ITEM_MONITOR_SYSTEM 				= 0;	
	public static final int ITEM_MONITOR_EVENTS 				= 1;
	public static final int ITEM_MONITOR_STATISTICS 			= 2;
	
	public static final int ITEM_POOLS_POOLS 					= 0;
	/**
	 * Aliased to ITEM_POOLS_POOLS, so it is 0 and selects TITLE_STORAGE_POOLS, not the second
	 * entry of row 2.
	 */
	public static final int ITEM_POOLS_VOLUMES_BY_POOLS 		= ITEM_POOLS_POOLS;
	
	public static final int ITEM_VOLUMES_SNAPSHOTS 				= 0;
	/**
	 * The chain gives SNAP_TREE 1, CG 2 and SG_TREE 3, the positions of Snapshot Tree, Consistency
	 * Groups and Snapshot Group Tree in row 3; ITEM_VOLS_HOSTS_MAPPINGS is computed separately as
	 * 0 + 3.
	 */
	public static final int ITEM_VOLUMES_SNAP_TREE 				= ITEM_VOLUMES_SNAPSHOTS + 1;
	public static final int ITEM_VOLS_HOSTS_MAPPINGS 			= ITEM_VOLUMES_SNAPSHOTS + 3;
	public static final int ITEM_VOLUMES_CG 					= ITEM_VOLUMES_SNAP_TREE + 1;
	public static final int ITEM_VOLUMES_SG_TREE 				= ITEM_VOLUMES_CG + 1;
	
	public static final int ITEM_HOSTS_HOSTS 					= 0;
	/**
	 * Each host item is the previous one plus one, giving 0 through 7. Inserting a constant
	 * mid-chain shifts every later value, and positions 0 to 6 must still line up with row 4:
	 * Hosts and Clusters, Hosts Connectivity, LUNs Maps, LUNs Matrix, Mapping, Volumes By Hosts,
	 * iSCSI Connectivity.
	 */
	public static final int ITEM_HOSTS_CONNECTIVITY 			= ITEM_HOSTS_HOSTS + 1;
	public static final int ITEM_HOSTS_LUNS_MAPS 				= ITEM_HOSTS_CONNECTIVITY + 1;
	public static final int ITEM_HOSTS_LUNS_MATRIX 				= ITEM_HOSTS_LUNS_MAPS + 1;
	public static final int ITEM_HOSTS_MAPPING 					= ITEM_HOSTS_LUNS_MATRIX + 1;
	public static final int ITEM_HOSTS_MAPPINGS 				= ITEM_HOSTS_MAPPING + 1;
	public static final int ITEM_HOSTS_ISCSI_CONN 				= ITEM_HOSTS_MAPPINGS + 1;
	public static final int ITEM_HOSTS_TARGET_CONN 				= ITEM_HOSTS_ISCSI_CONN + 1;
	
	public static final int ITEM_REMOTE_TARGET_CONN 			= 0;
	/**
	 * Chained from 0, so MIRROR is 1 and DM is 2, matching Mirroring and Migration in row 5.
	 */
	public static final int ITEM_REMOTE_MIRROR 					= ITEM_REMOTE_TARGET_CONN + 1;
	public static final int ITEM_REMOTE_DM 						= ITEM_REMOTE_MIRROR + 1;
	
	public static final int ITEM_ACCESS_USERS 					= 0;
	/**
	 * Chained from 0, so USERS_GROUPS is 1 and USERS_ACCESS is 2, matching User Groups and Access
	 * Control in row 6.
	 */
	public static final int ITEM_ACCESS_USERS_GROUPS 			= ITEM_ACCESS_USERS + 1;
	public static final int ITEM_ACCESS_USERS_ACCESS 			= ITEM_ACCESS_USERS_GROUPS + 1;
	
	/**
	 * Seven category names in CATEGORY_ order. The array reference is final but its elements are
	 * not, and TREE_2_VOLUMES and TREE_2_POOLS_2 copy cells 3 and 2 once at initialization, so a
	 * later write to the array does not reach them.
	 */
	public static final String DOCK_CATEGORIES[] 				= new String[]
	                                                                         {
			  															   		CATEG_SYSTEMS, CATEG_MONITOR,
			  															   		CATEG_POOLS, CATEG_VOLUMES,
			  															   		CATEG_HOSTS_AND_CLUSTER, CATEG_REMOTE, CATEG_ACCESS
	                                                                         };			
			
	/**
	 * One row per category in DOCK_CATEGORIES order, with row lengths 3, 4, 2, 4, 9, 4 and 3.
	 * TREE_2_ fields and view-mode arrays copy cells by [row][position] at initialization, so
	 * inserting, removing or reordering an entry silently changes those labels, or throws
	 * ArrayIndexOutOfBoundsException during initialization, which surfaces as
	 * ExceptionInInitializerError.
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
	/**
	 * Each string is the identifier a setting is saved under, so editing the text leaves values
	 * saved under the old identifier unread.
	 */
	public static final String S_DOCK 							= "dockMagnification";
	public static final String S_IOPS 							= "iopsWatch";
	public static final String S_TOOLBAR 						= "iconsWithTexts";
	public static final String S_POOL_USED_PERCENTAGE 			= "showUsedPercentage";
	public static final String S_SHOW_TIPS 						= "showTips";
	public static final String S_CHECK_FOR_UPDATES 				= "checkUpdatesInterval";
	public static final String S_LOG_FOLDER_SIZE 				= "logFolderSize";
	

	// HTML safe strings
	public static final String MUST_FIELD 						= "<font color=red>*</font>";
	public static final String HTML_EMPTY						= "&nbsp";
	/**
	 * EMPTY is one space character, not an empty string: EMPTY.isEmpty() is false, and only after
	 * trim() does it become empty.
	 */
	public static final String EMPTY							= " ";
	public static final String FOOTER							= "<em>xiv legal stuff ... <a href=\"javascript:gotoPageTarget('ctrl?action=portal','_top')\">back to Portal </a></em>";


	// Command for external script
	public static final String RECORD_HIS_SH 					= "./xmlToDB.sh ";
	/**
	 * Script commands end with a space so an argument can be appended directly; the leading "./"
	 * resolves against the working directory of whatever process runs the command.
	 */
	public static final String STOP_RECORD_HIS_SH 				= "./killIt.sh ";
	/**
	 * A monitor file name is XML_FILE_PRE + id + XML_FILE_POST, so id "7" gives "monitor_7.xml".
	 */
	public static final String XML_FILE_PRE						= "monitor_";
	public static final String XML_FILE_POST					= ".xml";
	
	public static final String DISKS_PRE						= "Disks";

	// Common
	public static final String HIERARCHY_SEP				 	= "/";
	
	// XCLI command results tags.
	public static final String[] COMMAND_START 					= new String[]{"<command>", "<command "};
	/**
	 * Opening fragments found in raw command output. COMMAND_START above has a bare form and a
	 * form ending in a space, for a tag that carries attributes, and ASERVER_RESULT stops right
	 * after "status=", so the quoted value that follows has to be read separately.
	 */
	public static final String ASERVER_RESULT 					= "<aserver status=";
	public static final String COMMAND_END 						= "</command>";
	/**
	 * Root element texts for a batch of commands and for the administrator wrapper; each _START
	 * pairs with the _END declared right after it.
	 */
	public static final String COMMANDS_ROOT_START 				= "<commands>";
	public static final String COMMANDS_ROOT_END				= "</commands>";
	public static final String NEW_ADMIN_ROOT_START 			= "<administrator>";
	public static final String NEW_ADMIN_ROOT_END				= "</administrator>";
	
	/**
	 * The exact success sentence, trailing period included; an equals comparison fails if the
	 * period or capitalisation differs.
	 */
	public static final String COMMAND_SUCCEED					= "Command executed successfully.";
	
	/**
	 * Names as they appear in result XML. XML names are case-sensitive, so each string must match
	 * the result text exactly, even where a spelling looks unusual.
	 */
	public static final String TIME_TAG 						= "time";
	public static final String DATE_TAG 						= "date";
	public static final String TIMESTAMP_TAG 					= "timestamp";
	public static final String DAYLIGHT_SAVING_TAG 				= "dst";
	public static final String MNGR_ADD_TAG 					= "manager_address";
	public static final String RETURN_TAG 						= "return";
	public static final String XCLI_PASSWORD_TAG 				= "xcli_password";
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
	/**
	 * VALUES_TAG and VALUE_TAG differ only by the trailing s; an element named "values" is not
	 * matched by VALUE_TAG.
	 */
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
	/**
	 * Holds the four labels in order: switch 0, auto 1, hide 2, approve 3. The array stores the
	 * same strings, so TARGET_ICON_TAGS[1].equals(TARGET_ICON_AUTO) is true, and inserting a label
	 * shifts every later index.
	 */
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
	/**
	 * Lower- and upper-case spellings are kept as separate constants because string comparison is
	 * case-sensitive: "ups".equals("UPS") is false.
	 */
	public static final String UPS_UPPER_TAG 					= "UPS";
	public static final String ATS_TAG 							= "ats";
	public static final String WWPN_TAG 						= "wwpn";
	public static final String TIMEZONE_TAG 					= "timezone";
	
	/**
	 * MIRROR_TAG and COUPLING_TAG, declared later, hold the same text "mirror", so either matches
	 * the same element.
	 */
	public static final String MIRROR_TAG 						= "mirror";
	
	// Resources Tag's and Icon's file names
	public static final String ZOOM_CACHE_BG_TAG 				= "zoomCacheBG";
	/**
	 * Keys for the zoomed images of module parts; each is matched as written, so renaming an image
	 * resource means changing its constant too.
	 */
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
	/**
	 * IB_SWITCH_TAG and SWITCH_TAG are different strings, and equals("switch") does not match
	 * "ib_switch".
	 */
	public static final String IB_SWITCH_TAG 					= "ib_switch";
	public static final String SWITCH_COVER_TAG 				= "switchCover";
	
	// MULTI RACK SUPPORT
	public static final String MULTIRACK_TAG 					= "multiRack";
	public static final String MULTIRACK_PLATE_TAG 				= "multiRackPlate";
	public static final String MULTIRACK_BELL_TAG 				= "multiRackBell";
	public static final String MULTIRACK_CONTROL_TAG 			= "multiRackControl";
	public static final String MULTIRACK_CONTROL_P_TAG 			= "multiRackControlProxy";

	public static final String MULTI_SYSTEM_TAG 				= "multiSystem";
	/**
	 * NO_ here stands for "number of", as the values "number_of_racks", "number_of_disks" and
	 * "number_of_failed_disks" show; these name count fields, not negations.
	 */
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
	public static final String SSD_TAG 							= "disk";
	
	public static final String MAINTENANCE_URGENCY_TAG 			= "maintenance_urgency";
	public static final String IPSEC_TAG 						= "ipsec";
	public static final String DISK_INDEX_TAG 					= "disk_index";

	// Metadata Infra objects names
	public static final String NODE_TAG 						= "node";
	/**
	 * Each object pairs an element name with an id field: NODE_TAG with NODE_ID_TAG and MODULE_TAG
	 * with MODULE_ID_TAG.
	 */
	public static final String NODE_ID_TAG 						= "node_id";
	public static final String MODULE_TAG 						= "module";
	public static final String MODULE_ID_TAG 					= "module_id";
	public static final String RULE_TAG 						= "rule";
	public static final String SMS_GW_TAG 						= "smsgw";
	public static final String SMTP_GW_TAG 						= "smtpgw";
	/**
	 * DESTINATION_TAG is the short form "dest"; DESTINATIONS_ATT later is "dests", so singular and
	 * plural differ by one letter.
	 */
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
	/**
	 * SCHEDULE_TAG names the element, and SCHEDULE_ATT below is the same word followed by "=";
	 * SCHEDULE_INTERVAL_TAG and SCHEDULE_INTERVAL_ATT pair the same way.
	 */
	public static final String SCHEDULE_TAG 					= "schedule";
	
	public static final String COUPLING_ASYNC_JOB_TAG   		= "job";
	public static final String COUPLING_ASYNC_JOB_CREATED_TAG	= "created_at";
	public static final String COUPLING_ASYNC_JOB_STARTED_TAG	= "started_at";
	public static final String COUPLING_ASYNC_JOB_FINISHED_TAG	= "finished_at";
	public static final String COUPLING_ASYNC_JOB_SIZE_TAG		= "job_size";	
	
	/**
	 * The _ATT forms end with "=" so a value follows directly: SCHEDULE_ATT + "s1" gives
	 * "schedule=s1".
	 */
	public static final String SCHEDULE_ATT 					= "schedule=";
	public static final String SCHEDULE_INTERVAL_TAG 			= "interval";
	public static final String SCHEDULE_INTERVAL_ATT 			= "interval=";
	public static final String SCHEDULE_LAST_TICK_TAG 			= "last_tick";
	
	public static final String DM_TAG 							= "dm";
	
	// Phisical layer Infra Object names
	public static final String PORT_TAG 						= "port";
	/**
	 * TARGET_PORT_TAG and TARGET_PORT_STATUS_TAG further down hold the same text "target_port".
	 */
	public static final String TARGET_PORT_TAG 					= "target_port";
	public static final String IP_INTERFACE_TAG 				= "ipinterface";
	public static final String IP_INTERFACE_NAME_TAG 			= "ip_interface_name";
	
	/**
	 * The iSCSI port element is named "ethernet_port", and the per-module count is
	 * ISCSI_PORTS_P_MODULE_TAG "ethernet_port_count", so iSCSI lookups use the ethernet spelling.
	 */
	public static final String ISCSI_PORT_TAG 					= "ethernet_port";
	public static final String FC_PORT_TAG 						= "fc_port";
	public static final String FC_REMOTE_PORT_TAG 				= "fc_remote_port";
	public static final String PORT_CONNECTION_TAG 			= "host_connectivity";
	public static final String HOST_TAG 						= "host";
	/**
	 * CHAP name and secret field names; HOST_CHAP_NAME and HOST_CHAP_SECRET later are the same
	 * words followed by "=".
	 */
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
	public static final String TARGET_PORT_STATUS_TAG 			= "target_port";
	/**
	 * Despite its name, the text is "local_module", the same word that TARGET_LOCAL_NAME uses as
	 * "local_module=".
	 */
	public static final String GATEWAY_TAG 						= "local_module";
	public static final String EX_LUN_TAG 						= "external_lun";
	
	public static final String MACROS_TAG 						= "macros";
	// Build tag name
	public static final String BUILD_TAG 						= "build_label";
	public static final String VERSION_TAG 						= "version";
	public static final String SYS_VERSION_TAG 					= "system_version";


	// ---- merged from Constants.2.java ----
	/**
	 * String constants for tags, attribute names, commands and labels.
	 */
    public static final String  SYSTEM_TIME_TAG                         = "system_time";
    /**
     * Same text "timezone" as TIMEZONE_TAG, so both constants find the same field.
     */
    public static final String  SYSTEM_TIME_ZONE_TAG                    = "timezone";
    public static final String  CONFIG_TAG                              = "config";
    public static final String  VPD_CONFIG_TAG                          = "vpd_config";
    public static final String	LDAP_CONFIG_TAG				            = "ldap_config";
    public static final String  LDAP_MODE_TAG                           = "ldap_mode";
    public static final String  LDAP_MODE_SUB_TAG                       = "mode";
    public static final String  DEFAULT_MAP_TAG                         = "DEFAULT_MAP_NAME";
    public static final String  DEFAULT_POOL_TAG                        = "DEFAULT_POOL_NAME";
    public static final String  FIRST_BOOT_TAG                          = "first_boot";
    public static final String  DEFAULT_REPLY_TO_TAG                    = "default_reply_to_address";
    public static final String  DEFAULT_FROM_ADD_TAG                    = "default_from_address";
    /**
     * Two alternative names for the sender address field, DEFAULT_FROM_ADD_TAG at index 0 and
     * "email_sender_address" at index 1.
     */
    public static final String []  DEFAULT_FROM_TAG                     = {
                                                                            DEFAULT_FROM_ADD_TAG,
                                                                            "email_sender_address" };
    /**
     * Two alternative element names at index 0 and 1, matching by text the two command words in
     * STATUS_GET: system_counters_get with system_counters and system_status_get with
     * system_status.
     */
    public static final String  []SYSTEM_COUNTERS_TAG                  = { "system_counters", "system_status" };
    public static final String  SYS_ID_TAG                              = "system_id";
    public static final String  MACHINE_MODEL_TAG                       = "machine_model";
    public static final String  MACHINE_TYPE_TAG                        = "machine_type";
    public static final String  SYSTEM_NAME_TAG                         = "system_name";
    public static final String  MACHINE_ID_TAG                          = "machine_id";
    /**
     * Index 0 is "machine_id" and index 1 "system_id". Both come from compile-time constants, so
     * the array sees their text whatever the declaration order.
     */
    public static final String  []SYSTEM_ID_TAG                         = { MACHINE_ID_TAG, SYS_ID_TAG };
    public static final String  INTERNAL_EMAIL_SUBJECT_FORMAT_TAG       = "internal_email_subject_format";
    public static final String  USER_CAPACITY_CONSUMED_TAG              = "consumed";
    public static final String	SUPPORT_CENTER_TAG				        = "support_center";
    public static final String  UPS_CONTROL                             = "ups_control";
    public static final String  FC_PROOF                                = "fc_proof";
    public static final String  MAXIMAL_SNAPSHOT_DELETION_PRIORITY      = "maximal_snapshot_deletion_priority";
    public static final String  INPUT_L1_TAG                            = "input_l1";
    public static final String  INPUT_L2_TAG                            = "input_l2";
    public static final String  PICKUP_L1_TAG                           = "pickup_l1";
    public static final String  PICKUP_L2_TAG                           = "pickup_l2";
    /**
     * LDAP_BASE_DN_TAG also appears inside LDAP_ATTS_10_2_2, at the position where
     * LDAP_ADDRESS_ATT sits in the 10_1 and 10_2 lists.
     */
    public static final String  LDAP_BASE_DN_TAG                        = "base_dn";
    public static final String  LDAP_USER_PASS_TAG                      = "xiv_password";
    public static final String  LDAP_USER_PASS_RETYPE_TAG               = "retype_password";
    public static final String  SYSTEM_IP_1                             = "system_ip_1";
    public static final String  SYSTEM_IP_2                             = "system_ip_2";
    public static final String  SYSTEM_IP_3                             = "system_ip_3";
    /**
     * CHANGES_TAG ("changes") and CHANGE_TAG ("change_info") differ by more than a plural, so the
     * singular cannot be derived by trimming an s.
     */
    public static final String  LAST_CHANGE_TAG                         = "last_change_index";
    public static final String  MACHINE_SESSION_TAG                     = "changes_session_id";
    public static final String  CHANGES_TAG                             = "changes";
    public static final String  CHANGE_TAG                              = "change_info";
    public static final String  DATA_TAG                                = "data";
    public static final String  CACHE_PARMS_TAG                         = "cache_node_status";
    public static final String  DISK_PARMS_TAG                          = "disks_status";
    public static final String  DISK_IOS_STAT                           = "ios_stat";
    public static final String  DISK_QUEUES                             = "queues";
    public static final String  SYSTEM_STATE_TAG                        = "system_state";
    public static final String  SYSTEM_STATUS_TAG                       = "system_status";
    public static final String  SYSTEM_SPARE_M_TAG                      = "spare_modules";
    public static final String  SYSTEM_SPARE_D_TAG                      = "spare_disks";
    public static final String  MAX_POOL_SIZE_TAG                       = "max_pool_size";
    public static final String  FREE_SOFT_TAG                           = "free_soft";
    public static final String  FREE_HARD_TAG                           = "free_hard";
    public static final String  REBUILD_P_TAG                           = "percent_rebuild_done";
    public static final String  IOPS_SUM	                            = "iops";
    public static final String  LOCAL_TYPE_TAG                          = "local_is_master";
    public static final String  LOCAL_ID_TAG                            = "local_volume_id";
    public static final String  LOCAL_NAME_TAG                          = "local_volume_name";
    public static final String  REMOTE_NAME_TAG                         = "remote_volume_name";
    public static final String  LOCAL_PEER_ID_TAG                       = "local_peer_id";
    public static final String  LOCAL_PEER_NAME_TAG                     = "local_peer_name";
    public static final String  REMOTE_PEER_NAME_TAG                    = "remote_peer_name";
    public static final String  REMOTE_LUN_TAG                          = "remote_volume_lun";
    public static final String  CURRENT_ROLE_TAG                        = "current_role";
    public static final String  COUPLING_STATUS_TAG                     = "sync_state";
    public static final String  COUPLING_PROGRESS_TAG                   = "sync_progress";
    public static final String  COUPLING_TIME_LEFT_TAG                  = "estimated_sync_time";
    public static final String	COUPLING_SIZE_LEFT_TAG          		= "size_to_synchronize";
    public static final String	COUPLING_TYPE_TAG			            = "sync_type";
    public static final String	COUPLING_OBJECT_TYPE_TAG	            = "mirror_object";
    public static final String	COUPLING_OP_TAG				            = "operational";
    public static final String	COUPLING_ERROR_TAG			            = "mirror_error";
    public static final String	COUPLING_SCHEDULE_TAG		            = "schedule_name";
    public static final String  COUPLING_RPO_TAG                        = "specified_rpo";
    public static final String  COUPLING_LAST_REPLICATED_TIME_TAG       = "last_replicated_snapshot_time";
    /**
     * Ends with a hyphen, so a name joins directly: prefix + "v1" gives "last-replicated-v1". It
     * uses hyphens while the tags around it use underscores.
     */
    public static final String  COUPLING_AUTO_REPLICATION_PREFIX        = "last-replicated-";
    
    public static final String  MGMT_NODES_TAG                          = "mgmt_nodes";
    public static final String  CACHE_NODES_TAG                         = "cache_nodes";
    public static final String  IF_NODES_TAG                            = "if_nodes";
    public static final String  VOLUMES_TAG                             = "volumes";
    public static final String  VICS_TAG                                = "vics";
    public static final String  DISKS_TAG                               = "disks";
    public static final String  DISK_ID_TAG                             = "disk_id";
    public static final String  CAPACITY_TAG                            = "capacity";
    public static final String  USER_CAPACITY_HARD_TAG                  = "hard";
    public static final String  USER_CAPACITY_SOFT_TAG                  = "soft";
    public static final String  RAW_CAPACITY_TAG                        = "raw_capacity";
    public static final String  USED_CAPACITY_TAG                       = "used_capacity";
    /**
     * The field text carries its unit, "MiB", binary mebibytes, unlike USED_CAPACITY_TAG above.
     */
    public static final String  USED_CAPACITY_MB_TAG                    = "used_capacity_MiB";
    public static final String  USED_CAPACITY_HARD_TAG                  = "used_capacity_hard";
    public static final String  USED_CAPACITY_SOFT_TAG                  = "used_capacity_soft";
    public static final String  USED_CAPACITY_IN_PARTITIONS_TAG         = "used_capacity_in_partitions";
    public static final String  CONSUMED_CAPACITY_TAG                   = "consumed_capacity";
    public static final String  MANAGER_ID_TAG                          = "manager_id";
    public static final String  MANAGER_STATUS_TAG                      = "active_manager_status";
    public static final String  LAST_EVENT_TAG                          = "last_event_index";
    public static final String  NUM_FOUND                               = "num_found";


    /**
     * Attribute names read from result elements. Several share text with tags elsewhere:
     * STATUS_ATT equals STATUS_TAG, NAME_ATT equals NAME_TAG and ATT_NAME, CAPACITY_ATT equals
     * CAPACITY_TAG, so any of each pair finds the same field.
     */
    public static final String  ID_ATT                                  = "id";
    public static final String  CHANGE_OBJECT_ID                        = "change_object_id";
    public static final String  NODE_TYPE_ATT                           = "node_type";
    /**
     * "aserver" is the same word ASERVER_RESULT places after "<", so that result fragment opens an
     * element of this name.
     */
    public static final String  ADMIN_SERVER_ATT                        = "aserver";
    public static final String  STATUS_ATT                              = "status";
    public static final String  BYPASS_ATT                              = "ups_bypass";
    public static final String  POWER_IN_ATT                            = "output_off_line";
    public static final String  POWER_OUT_ATT                           = "on_battery";
    public static final String  CHARGE_ATT                              = "battery_charge_level";
    public static final String  UPS_NMC_ATT                             = "UPS NMC";
    public static final String  UNCHARGE_ATT                            = "battery_uncharge_precent";
    public static final String  POWER_ON_ATT                            = "input_power_on";
    public static final String  LAST_TEST_DATE_ATT                      = "last_self_test_date";
    public static final String  LAST_TEST_STATE_ATT                     = "last_self_test_result";
    public static final String  STATUS_MANAGER_ATT                      = "ms";
    public static final String  TYPE_ATT                                = "type";
    public static final String  HOSTS_ATT                               = "hosts";
    public static final String  TIMEOUT_ATT                             = "timeout";
    public static final String  SIZE_ATT                                = "size";
    /**
     * Size fields come in hard and soft forms: SIZE_HARD_ATT and SIZE_SOFT_ATT for totals and
     * FREE_SIZE_HARD_ATT and FREE_SIZE_SOFT_ATT for empty space; POOL_HARD_SIZE and POOL_SOFT_SIZE
     * later are the first pair followed by "=".
     */
    public static final String  SIZE_HARD_ATT                           = "hard_size";
    public static final String  SIZE_SOFT_ATT                           = "soft_size";
    public static final String  FREE_SIZE_ATT                           = "empty_space";
    public static final String  FREE_SIZE_HARD_ATT                      = "empty_space_hard";
    public static final String  FREE_SIZE_SOFT_ATT                      = "empty_space_soft";
    public static final String  SNAPSHOTS_SIZE_ATT                      = "snapshot_size";
    public static final String  VOLUMES_USED_ATT                        = "used_by_volumes";
    public static final String  SNAPSHOTS_USED_ATT                      = "used_by_snapshots";
    public static final String  LOCK_BEHAVIOR_ATT                       = "lock_behavior";
    public static final String  CAPACITY_ATT                            = "capacity";
    public static final String  USED_ATT                                = "used";
    public static final String  PRIMARY_ATT                             = "num_primaries";
    public static final String  SLICES_ATT                              = "num_slices";
    public static final String	SECONDARY_ATT				            = "num_secondaries";
    public static final String	SYNCH_ATT					            = "num_synching";
    public static final String	VOLS_C_ATT       			            = "volume_count";
    public static final String	HOSTS_C_ATT					            = "host_count";
    public static final String	LDAP_ROLE_ATT				            = "ldap_role";
    public static final String  NAME_ATT                                = "name";
    public static final String  INDEX_ATT                               = "index";
    public static final String  MAPPING_OWNER_INDEX_ATT                 = "mapping_owner_index";
    public static final String  CATEGORY_ATT                            = "category";
    public static final String  USER_GROUP_ATT                          = "user_group";
    public static final String  GROUP_ATT                               = "group";
    /**
     * ADDRESS_ATT "address" equals LDAP_ADDRESS_ATT; ADDRESS6_ATT is the "6" variant, whose "="
     * form is IP6_INTERFACE_ADDRESS.
     */
    public static final String  ADDRESS_ATT                             = "address";
    public static final String  ADDRESS6_ATT                            = "address6";
    public static final String  NETMASK_ATT                             = "netmask";
    public static final String  GATEWAY_ATT                             = "gateway";
    public static final String  MTU_ATT                                 = "mtu";
    public static final String  AGGREGATED_ATT                          = "aggregated";
    public static final String  EMAIL_ADDRESS_ATT                       = "email_address";
    public static final String  EMAIL_FROM_ATT                          = "from_address";
    public static final String  EMAIL_SUBJECT_ATT                       = "subject_line";
    public static final String  EMAIL_BODY_ATT                          = "email_body";
    public static final String  ACCESS_ATT                              = "access_all";
    public static final String  AREA_CODE_ATT                           = "area_code";
    /**
     * PHONE_ATT is the generic word "number", the same text USER_PHONE uses with "=", so its value
     * is not specific to phones.
     */
    public static final String  PHONE_ATT                               = "number";
    public static final String  SNMP_ATT                                = "snmp_manager";
    public static final String  GATEWAYS_ATT                            = "gateways";
    public static final String  HB_DAYS_ATT                             = "heartbeat_days";
    public static final String  HB_HOUR_ATT                             = "heartbeat_time";
    public static final String  PRIORITY_ATT                            = "priority";
    /**
     * WWNN_ATT's value is "wwn"; WWPN_TAG earlier is "wwpn" and FC_ADDRESS_ATT is "fc_wwpn", three
     * different strings.
     */
    public static final String  WWNN_ATT                                = "wwn";
    public static final String  PORT_ATT                                = "port_name";
    public static final String  VALUE_ATT                               = "value";
    public static final String  IMPORTANCE_ATT                          = "importance";
    public static final String	ACTIVE_MNGR_ATT			                = "active_manager";
    public static final String  DISK_ATT                                = "disk";
    public static final String  DISK_UTILIZATION_ATT                    = "utilization";
    public static final String  COPIES_ATT                              = "copies";
    /**
     * VOLUME_ATT is "vol", the same word VOLUME_NAME uses as "vol=".
     */
    public static final String  VOLUME_ATT                              = "vol";
    public static final String  MASTER_NAME_ATT                         = "master_name";
    public static final String  MASTER_ID_ATT                           = "master_id";
    public static final String  MASTER_ATT                              = "master";
    public static final String  CG_NAME_ATT                             = "cg_name";
    public static final String  CG_ID_ATT                               = "cg_id";
    public static final String  POOL_NAME_ATT                           = "pool_name";
    /**
     * POOL_ID_ATT holds "pool" and POOL_INDEX_ATT holds "pool_id"; choose the constant by the
     * field text it carries rather than by its name.
     */
    public static final String  POOL_ID_ATT                             = "pool";
    public static final String  POOL_INDEX_ATT                          = "pool_id";
    public static final String  CREATOR_ATT                             = "creator";
    public static final String  CREATOR_CATEGORY_ATT                    = "creator_category";
    public static final String  BYPASS_FLASH_CACHE_ATT                  = "bypass_flash_cache";
    public static final String  COMPONENT_ID_ATT                        = "component_id";
    public static final String  PORT_IN_MODULE_ATT                      = "port_num";
    public static final String  AC_POWER_ATT                            = "ac_power_state";
    public static final String  DC_POWER_ATT                            = "dc_power_state";
    public static final String  PS1_ATT                                 = "ps1";
    public static final String  PS2_ATT                                 = "ps2";
    public static final String  INTERCONNECT_ATT                        = "interconnect";
    public static final String  HARDWARE_STATUS_ATT                     = "hardware_status";
    public static final String  PORT_FC_STATE_ATT                       = "port_state";
    public static final String  PORT_RATE_CONF_ATT                      = "configured_rate";
    public static final String  PORT_RATE_CURR_ATT                      = "current_rate";
    public static final String  PORT_RATE_MAX_ATT                       = "max_supported_rate";
    public static final String  PORT_ERROR_ATT                          = "error_count";
    public static final String  PORT_LINK_TYPE_ATT                      = "link_type";
    public static final String  PORT_ROLE_ATT                           = "role";
    public static final String  PORT_INTERNAL_ID_ATT                    = "port_id";
    public static final String  PORT_ENABLE_ATT                         = "user_enabled";
    public static final String  SERIAL_ATT                              = "serial";
    public static final String  SNAP_FROM_ATT                           = "snapshot_of";
    public static final String  SNAP_FROM_UID_ATT                       = "snapshot_of_uid";
    public static final String	SNAP_GROUP_NAME_ATT			            = "sg_name";
    public static final String  SNAP_FORMAT_ATT                         = "snapshot_format";
    public static final String	SG_SNAP_FROM_ATT			            = "sg_snapshot_of";
    public static final String	SNAP_SERIAL_ATT				            = "snapshot_serial";
    public static final String  DELETE_PRIORITY_ATT                     = "delete_priority";
    public static final String  VOLUME_LOCK_ATT                         = "locked";
    public static final String  MODIFIED_ATT                            = "modified";
    /**
     * CLONE_DATE_ATT is "date", the same text as DATE_TAG.
     */
    public static final String  CLONE_DATE_ATT                          = "date";
    public static final String  SNAP_TIME_ATT                           = "snapshot_time";
    public static final String  SNAP_TIME_ON_MASTER_ATT                 = "snapshot_time_on_master";
    public static final String  HOST_ID_ATT                             = "host_id";
    /**
     * LUN_ATT is "external_lun", equal to EX_LUN_TAG; LUN_LUN_ID_ATT further down is the plain
     * "lun".
     */
    public static final String  LUN_ATT                                 = "external_lun";
    public static final String  SEVERITY_ATT                            = "severity";
    public static final String  MIN_SEVERITY_ATT                        = "min_severity";
    public static final String  ALERTING_EVENT_ATT                      = "alerting_events";
    public static final String  CODE_ATT                                = "code";
    public static final String  USER_NAME_ATT                           = "user_name";
    public static final String  CODES_ATT                               = "codes";
    /**
     * EVENT_CODE_ATT is "event_def", not "code"; CODE_ATT and STATUS_CODE_TAG are the ones holding
     * "code".
     */
    public static final String  EVENT_CODE_ATT                          = "event_def";
    public static final String  EVENT_OBJECT_TYPE_ATT                   = "object_type";
    public static final String  EVENT_THRESHOLD_ATT                     = "thresholds";
    public static final String  ALERTING_ATT                            = "alerting";
    public static final String  CLEARED_ATT                             = "cleared";
    public static final String  TSHOOT_ATT                              = "tshooting";
    public static final String  DESTINATIONS_ATT                        = "dests";
    public static final String  DESCRIPTION_ATT                         = "description";
    /**
     * LAST_EVENT_ATT and LAST_EVENT_TAG both hold "last_event_index".
     */
    public static final String  LAST_EVENT_ATT                          = "last_event_index";
    public static final String  STATISTICS_ATT                          = "statistics";
    public static final String  CHANGE_ID_ATT                           = "change_index";
    public static final String  CHANGE_TYPE_ATT                         = "change_type";
    public static final String  OBJECT_ID_ATT                           = "element_id";
    public static final String  OBJECT_TYPE_ATT                         = "context";
    public static final String  UID_ATT                                 = "uid";
    /**
     * Fields of a LUN map entry: map_uid, lun, volume_uid and volume_id. LUN_OF_MAP_ID_ATT is
     * "volume_id", distinct from LUN_VOLUME_ID_ATT "volume_uid".
     */
    public static final String  LUN_MAP_ID_ATT                          = "map_uid";
    public static final String  LUN_LUN_ID_ATT                          = "lun";
    public static final String  LUN_VOLUME_ID_ATT                       = "volume_uid";
    public static final String  LUN_OF_MAP_ID_ATT                       = "volume_id";
    public static final String  CONNECTED_HOST_ATT                      = "connected_hosts";
    public static final String  CONNECTED_HOST_ID_ATT                   = "host_uid";
    public static final String  CONNECTED_PORT_ID_ATT                   = "port_uid";
    public static final String  CONNECTED_HOST_PORT_ATT                 = "local_port_index";
    public static final String  ESCALATION_RULE_ATT                     = "escalation_rule";
    public static final String  ESCALATION_TIME_ATT                     = "escalation_time";
    public static final String  SNOOZE_TIME_ATT                         = "snooze_time";
    /**
     * SCS_ fields sit with SCS_STATUS_TAG "support_center_status"; SCS_TIMEOUT_ATT carries its
     * unit in the text, "minutes_to_timeout".
     */
    public static final String  SCS_STATE_ATT                           = "state";
    public static final String  SCS_CONNECTED_SESSIONS_ATT              = "connected_support_sessions";
    public static final String  SCS_TIMEOUT_ATT                         = "minutes_to_timeout";
    public static final String  SCS_MODULE_ATT                          = "running_from_module";
    public static final String  SCS_START_TIME_ATT                      = "start_time";
    public static final String  SCS_STATUS_TAG                          = "support_center_status";
    public static final String  COMPATIBLE_VERSION_ATT                  = "compatible";

    /**
     * LDAP server fields. LDAP_ADDRESS_ATT, LDAP_TYPE_ATT and LDAP_PORT_ATT share text with
     * ADDRESS_ATT, TYPE_ATT and the word "port".
     */
    public static final String  LDAP_FQDN_ATT                           = "fqdn";
    public static final String  LDAP_ADDRESS_ATT                        = "address";
    public static final String  LDAP_TYPE_ATT                           = "type";
    public static final String  LDAP_EXPIRATION_DATE_ATT                = "expiration_date";
    public static final String  LDAP_LAST_EXPIRATION_EVENT_ATT          = "last_expiration_event";
    public static final String  LDAP_HAS_CERTIFICATE_ATT                = "has_certificate";
    public static final String  LDAP_VALID_CERTIFICATE_ATT              = "valid_certificate";
    public static final String  LDAP_ACCESSIBLE_ATT                     = "accessible";
    public static final String  LDAP_PORT_ATT                           = "port";
    public static final String  LDAP_SECURE_PORT_ATT                    = "secure_port";
    public static final String  LDAP_EMAIL_SUFFIX_MATCH_ATT             = "email_suffix_match";
    public static final String  LDAP_CERTIFICATE_ATT                    = "certificate";
    public static final String  LDAP_REMOVE_CERTIFICATE_ATT             = "remove_certificate";
    public static final String  LDAP_DOMAIN_MATCH_ATT                   = "domain_match";

    /**
     * Attribute list for one server format, seven entries: fqdn, type, address, expiration_date,
     * has_certificate, port, secure_port.
     */
    public static final String  LDAP_ATTS_10_1[]                        = { LDAP_FQDN_ATT,          LDAP_TYPE_ATT,
                                                                            LDAP_ADDRESS_ATT,
                                                                            LDAP_EXPIRATION_DATE_ATT, LDAP_HAS_CERTIFICATE_ATT, LDAP_PORT_ATT, LDAP_SECURE_PORT_ATT };
    /**
     * Eight entries: the 10_1 list with the user-name attribute inserted after address. That entry
     * comes from a toString() call on LdapConfigEntry.LdapConfigNames.USER_NAME_ATTRIB run at
     * initialization, so loading this interface also initializes that enum, and the array holds
     * whatever toString returns.
     */
    public static final String  LDAP_ATTS_10_2[]                        = { LDAP_FQDN_ATT,          LDAP_TYPE_ATT,
                                                                            LDAP_ADDRESS_ATT,
                                                                            LdapConfigEntry.LdapConfigNames.USER_NAME_ATTRIB.toString(),
                                                                            LDAP_EXPIRATION_DATE_ATT, LDAP_HAS_CERTIFICATE_ATT, LDAP_PORT_ATT, LDAP_SECURE_PORT_ATT };

    /**
     * Seven entries in the order fqdn, address, base_dn, then the shared tail expiration_date,
     * has_certificate, port, secure_port. Code that indexes these arrays by position gets
     * different fields at index 1 and 2 depending on which list it uses.
     */
    public static final String  LDAP_ATTS_10_2_2[]                      = { LDAP_FQDN_ATT,          LDAP_ADDRESS_ATT,
                                                                            LDAP_BASE_DN_TAG,
                                                                            LDAP_EXPIRATION_DATE_ATT, LDAP_HAS_CERTIFICATE_ATT, LDAP_PORT_ATT, LDAP_SECURE_PORT_ATT };

    public static final String  IPSEC_CONNECTION_NAME_ATT               = "connection_name";
    public static final String  IPSEC_INTERFACE_NAME_ATT                = "interface_name";
    public static final String  IPSEC_LEFT_IP_ATT                       = "left_ip";
    public static final String  IPSEC_RIGHT_IP_ATT                      = "right_ip";

    /**
     * Matched as a text fragment with its escaped double quotes, so the result must contain
     * "status value=" followed by exactly this quoted value.
     */
    public static final String  TOO_MANY_ADMINS_TEXT                    = "status value=\"0x6\"";
    public static final String  MODULE_TYPE_INTERFACE                   = "p9hw_interface";
    /**
     * Wording arrays indexed like the two-element command arrays: index 0 uses clone wording and
     * index 1 snapshot wording, so CLONE_STRING[1] is "Snapshot" and CLONE_CREATE[1] is
     * "snapshot_create ". Lower-case, title-case and set forms live in three arrays at the same
     * index.
     */
    public static final String  []CLONE_STRING_L                        = { "clone", "snapshot" };
    public static final String  []CLONE_STRING                          = { "Clone", "Snapshot" };
    public static final String  []CLONE_SET_STRING                      = { "Clone Set", "Snapshots Group" };
    /**
     * LINK_UP and LINK_DOWN are upper case while VALUE_YES and VALUE_NO are lower case.
     * VALUE_NONE_C and VALUE_NONE differ only in case, so equals tells them apart and
     * equalsIgnoreCase does not.
     */
    public static final String  LINK_UP                                 = "UP";
    public static final String  LINK_DOWN                               = "DOWN";
    public static final String  VALUE_YES                               = "yes";
    public static final String  VALUE_NO                                = "no";
    public static final String  VALUE_ALL                               = "All";
    public static final String  VALUE_NONE_C                            = "None";
    public static final String  VALUE_NONE                              = "none";
    public static final String  VALUE_PASSED                            = "Passed";
    public static final String  VALUE_OK                                = "OK";
    /**
     * SYSTEM_ALL is lower-case "all", while VALUE_ALL above is "All".
     */
    public static final String  SYSTEM_ALL                              = "all";
    /**
     * The role labels equal TT_PRIMARY and TT_SECONDARY later, so the text for a role and its
     * tooltip match.
     */
    public static final String  ROLE_PRIMARY                            = "Master";
    public static final String  ROLE_SECONDARY                          = "Slave";
    public static final String  ROLE_DATA_MIGRATION                     = "Data Migration";
    public static final String  SYNCHRONIZED_DATA_MIGRATION             = "Synchronized";

    /**
     * Keys come in local and remote pairs: portset, rack, port, point, IP interface and PP each
     * have both forms. REMOTE_MACHINE, the partner of LOCAL_MACHINE, holds "target" rather than a
     * "remote" word.
     */
    public static final String  LOCAL_MACHINE                           = "local";
    public static final String  REMOTE_MACHINE                          = "target";
    public static final String  LOCAL_PORTSET                           = "localPortset";
    public static final String  REMOTE_PORTSET                          = "remotePortset";
    public static final String  LOCAL_RACK                              = "localRack";

    public static final String  LOCAL_PORT                              = "localPort";
    public static final String  LOCAL_POINT                             = "localPoint";
    public static final String  LOCAL_IP_INTERFACE                      = "localIPInterface";
    public static final String  LOCAL_PP                                = "localPP";
    public static final String  REMOTE_PP                               = "remotePP";

    public static final String  REMOTE_RACK                             = "remoteRack";
    public static final String  REMOTE_PORT                             = "remotePort";
    public static final String  REMOTE_POINT                            = "remotePoint";
    public static final String  REMOTE_IP_INTERFACE                     = "remoteIPInterface";
    public static final String  TARGET_CONNECTION                       = "connection";

    public static final String  TARGET_ISCSI_ATT                        = "iscsi_name";
    public static final String  TARGET_PROTOCOL_ATT                     = "scsi_type";
    public static final String  TARGET_XIV_ATT                          = "xiv_target";
    public static final String  TARGET_NAME_ATT                         = "target_name";
    public static final String  TARGET_ID_ATT                           = "target_id";
    public static final String  PORTSET_NAME_ATT                        = "portset_name";
    public static final String  PORTSET_ID_ATT                          = "portset_id";

    public static final String  LOCAL_PORT_ATT                          = "host_port";
    public static final String  LOCAL_FC_PORT_ATT                       = "local_fc_port";
    public static final String  LOCAL_IP_PORT_ATT                       = "local_ip_port";
    public static final String  LOCAL_ISCSI_PORT_ATT                    = "local_iscsi_port";
    public static final String  REMOTE_PORT_ATT                         = "remote_port_address";
    public static final String  PORTS_COUNTER_TAG                       = "num_ports";
    public static final String  PORTS_TAG                               = "ports";
    public static final String  ACTIVE_ATT                              = "active";
    public static final String  UP_ATT                                  = "up";
    /**
     * Two link fields with different text, IS_LINK_ATT "is_link_up" and LINK_ATT "connected";
     * CONNECTED_ATT below also holds "connected".
     */
    public static final String  IS_LINK_ATT                             = "is_link_up";
    public static final String  LINK_ATT                                = "connected";
    public static final String  IS_FULL_DUPLEX_ATT                      = "is_full_duplex";
    /**
     * The speed field carries its unit in its text, "negotiated_speed_Mbs".
     */
    public static final String  PORT_SPEED_ATT                          = "negotiated_speed_Mbs";
    public static final String  PORT_ADDRESS_ATT                        = "port_address";
    public static final String  FC_ADDRESS_ATT                          = "fc_wwpn";
    public static final String  ISCSI_ADDRESS_ATT                       = "iscsi_ip_addr";
    public static final String  ISCSI_PORT_ATT                          = "iscsi_ip_port";
    public static final String  GW_ATT                                  = "gw";
    public static final String	CONNECTED_ATT				            = "connected";

    /**
     * Argument names without "=": PRINT_HEADER_ATT, INTERNAL_SUPPORT and NO_WARNING_SUPPORT use
     * hyphens, unlike the underscore style of most tags.
     */
    public static final String  PRINT_HEADER_ATT                        = "print-header";
    public static final String  INTERNAL_SUPPORT                        = "xiv-mode";
    public static final String  NO_WARNING_SUPPORT                      = "i-am-sure";

    public static final String  FIELDS                                  = "fields";
    public static final String  LOGIN_USER                              = "user";
    /**
     * Field names for a password at index 0 and its retyped copy at index 1.
     */
    public static final String  []LOGIN_PASSWORD                        = { "password", "password_verify" };
    public static final String  EVENT                                   = "event";
    public static final String  GUI_ALLOW_MODE                          = "gui-mode";

    public static final String  REMOTE_TARGET                           = "remote_target";
    /**
     * Ends with a space so arguments can follow directly.
     */
    public static final String  LUN_MOVE                                = "lun_move ";
    public static final String  REFRESH_STATE                           = "REFRESH_STATE";

    /**
     * Command words from here on mostly end with one space, so argument tags append without a
     * separator: VOLUMES_GET + POOL + "p1" gives "vol_list pool=p1". GET_DISK_USE_STATUS,
     * STOP_COLLECTION, START_COLLECTION, GET_COLLETION_FILE and ELICENSE_BLOB_GET have no trailing
     * space, so a space must be added before an argument.
     */
    public static final String  MACHINE_SHUTDOWN                        = "shutdown ";
    public static final String  SNAPSHOTS_GET                           = "SNAPSHOTS_GET ";
    public static final String  GET_DISK_USE_STATUS                     = "cte_get_disk_use_status";
    public static final String  STOP_COLLECTION                         = "system_logs_stop_collection";
    public static final String  START_COLLECTION                        = "system_logs_collect";
    public static final String  GET_COLLETION_FILE                      = "system_logs_get_file_fragment";
    /**
     * Already includes its "-x" flag and ends without a space, so a further argument needs a
     * leading space.
     */
    public static final String  ELICENSE_STATUS_GET                     = "elicense_status_get -x";
    public static final String  ELICENSE_BLOB_GET                       = "elicense_blob_get";

    /**
     * A complete command apart from the file name, which is appended right after "file=": adding
     * "a.tgz" gives "... file=a.tgz". It shares its command word with GET_COLLETION_FILE.
     */
    public static final String  GET_COLLECTION_FILE_SIZE                = "system_logs_get_file_fragment beg=0 size=0 file=";

    public static final String  HOT_UPGRADE_UPLOAD_FRAGMENT             = "upgrade_package_append ";
    public static final String  HOT_UPGRADE_ABORT                       = "upgrade_abort_ongoing ";
    public static final String  HOT_UPGRADE_CANCEL_DOWNLOAD             = "upgrade_download_cancel ";
    public static final String  HOT_UPGRADE_GET_STATUS                  = "upgrade_get_status ";
    public static final String  HOT_UPGRADE_CHECK_PREREQUISITES         = "upgrade_validate_prerequisites ";
    public static final String  HOT_UPGRADE_START                       = "upgrade_system ";

    public static final String  CHECK_PASSWORD                          = "check_gui_passwd ";
    public static final String  SET_PASSWORD                            = "set_gui_passwd ";
    public static final String  P10_PASSWORD_CHECK                      = "user_authenticate ";
    public static final String  GUI_DATA_SET                            = "gui_data_set ";
    public static final String  VERSION_GET                             = "version_get ";
    public static final String  CONFIG_GET                              = "config_get ";
    public static final String	VPD_CONFIG_GET				            = "vpd_config_get ";
    public static final String	LDAP_CONFIG_GET				            = "ldap_config_get ";
    /**
     * The capitalised mode values, compared by exact text; they equal TT_ACTIVE and TT_INACTIVE
     * later.
     */
    public static final String  LDAP_MODE_GET                           = "ldap_mode_get ";
    public static final String  LDAP_MODE_ACTIVE                        = "Active";
    public static final String  LDAP_MODE_INACTIVE                      = "Inactive";
    public static final String  CONFIGURATION_GET                       = "defs_get ";
    public static final String  MACHINE_TIME_GET                        = "system_time_get ";
    public static final String  MACHINE_TIME_ZONE_GET                   = "time_list ";
    public static final String  MODULE_TYPE_GET                         = "module_type_list ";
    /**
     * Unlike the other command words this is a full command with its arguments and no trailing
     * space; anything appended needs a leading space.
     */
    public static final String  ARGUMENT_LIST_GET                       = "argument_list command=fc_port_config argument=rate all_levels=yes";
    /**
     * Two alternative command words at index 0 and 1, both ending in a space.
     */
    public static final String  []STATISTICS_GET                        = { "statistics_get ", "gui_statistics_get " };
    public static final String  STATISTICS_ALL_GET                      = "statistics_all_get ";
    public static final String  STATISTICS_MANY_OBJ_GET                 = "statistics_obj_get ";
    public static final String  STATISTICS_USAGE_GET                    = "usage_get ";
    public static final String  STATISTICS_USAGE_MANY_GET               = "usage_obj_get ";
    public static final String  TIMEZONE_GET                            = "timezone_get ";
    public static final String  DISKS_PARMS_GET                         = "cache_node_status_get ";
    /**
     * TOP_GET and TOP_GET_V11 differ only in the conf_get path they ask for.
     */
    public static final String  TOP_GET                                 = "conf_get path=status.inode_simple_stats ";
    public static final String  TOP_GET_V11                             = "conf_get path=misc.remote_status.inode.simple_stats ";
    public static final String  CHANGES_GET                             = "changes_get ";

	// ---- merged from Constants.3.java ----
	/**
	 * String constants for storage management command names and their parameter tags.
	 */

    // commands
    public static final String CHANGES_GET_OLD_CHANGE = "CHANGE_TOO_OLD";

    // get commands; the arrays hold two alternative command names
    public static final String[] STATUS_GET = { "system_counters_get ", "system_status_get " };
    /**
     * SNAP_GROUP_GET has no trailing space, unlike "snap_group_list " at index 1 of
     * CLONE_SETS_GET, so an argument appended to it needs a space first.
     */
    public static final String VOLUMES_GET = "vol_list ";
    public static final String CG_GET = "cg_list ";
    public static final String[] CLONE_SETS_GET = { "cloneset_list ", "snap_group_list " };
    public static final String SNAP_GROUP_GET = "snap_group_list";
    public static final String POOLS_GET = "pool_list ";
    public static final String USERS_GET = "user_list ";
    public static final String USERS_GROUPS_GET = "user_group_list ";
    public static final String LUNS_GET = "association_list ";
    public static final String COUPLINGS_GET = "mirror_list ";
    public static final String COUPLING_ASYNC_STAT_GET = "mirror_statistics_get ";
    public static final String SCHEDULE_GET = "schedule_list ";
    public static final String SCHEDULE_INVERVAL_GET = "schedule_interval_list ";
    public static final String DATA_MIGRATION_GET = "dm_list ";

    // IP interface commands
    public static final String IP_INTERFACE_CREATE = "ipinterface_create ";
    public static final String IP_INTERFACE_UPDATE = "ipinterface_update ";
    public static final String IP_INTERFACE_DELETE = "ipinterface_delete ";
    public static final String IP_INTERFACE_RENAME = "ipinterface_rename ";
    public static final String IP_INTERFACE_ADD_PORT = "ipinterface_add_port ";
    public static final String IP_INTERFACE_REMOVE_PORT = "ipinterface_remove_port ";

    // Volume commands
    public static final String VOLUME_CREATE = "vol_create ";
    public static final String VOLUME_RENAME = "vol_rename ";
    public static final String VOLUME_COPY = "vol_copy ";
    public static final String VOLUME_RESIZE = "vol_resize ";
    public static final String VOLUME_DELETE = "vol_delete ";
    public static final String VOLUME_FORMAT = "vol_format ";
    /**
     * CLONE_DELETE[0] is the same command word as VOLUME_DELETE; index 1 is the snapshot form.
     */
    public static final String[] CLONE_DELETE = { "vol_delete ", "snapshot_delete " };
    public static final String[] CLONE_CREATE = { "clone_create ", "snapshot_create " };
    public static final String[] CLONE_DUPLICATE = { "clone_duplicate ", "snapshot_duplicate " };
    public static final String[] CLONE_CHANGE_PRIORITY = { "clone_change_priority ", "snapshot_change_priority " };
    public static final String[] CLONE_RESTORE = { "clone_restore ", "snapshot_restore " };
    public static final String VOLUME_LOCK = "vol_lock ";
    public static final String VOLUME_UNLOCK = "vol_unlock ";
    public static final String VOLUME_SET_FLASH_BYPASS = "vol_set_flash_bypass ";
    public static final String SNAPSHOT_FORMAT = "snapshot_format ";

    public static final String CG_CREATE = "cg_create ";
    public static final String CG_ADD_VOLUME = "cg_add_vol ";
    public static final String CG_REMOVE_VOLUME = "cg_remove_vol ";
    public static final String CG_RENAME = "cg_rename ";
    public static final String CG_DELETE = "cg_delete ";
    public static final String CG_MOVE = "cg_move ";
    /**
     * Every CG_CLONE_SET_ array pairs cloneset or cg_clones wording at index 0 with snap_group or
     * cg_snapshots wording at index 1, the index convention CLONE_STRING follows.
     */
    public static final String[] CG_CLONE_SET_CREATE = { "cg_clones_create ", "cg_snapshots_create " };
    public static final String[] CG_CLONE_SET_RESTORE = { "cloneset_restore ", "snap_group_restore " };
    public static final String[] CG_CLONE_SET_DUPLICATE = { "cloneset_duplicate ", "snap_group_duplicate " };
    public static final String[] CG_CLONE_SET_RENAME = { "cloneset_rename ", "snap_group_rename " };
    public static final String[] CG_CLONE_SET_DELETE = { "cloneset_delete ", "snap_group_delete " };
    public static final String[] CG_CLONE_SET_DISBAND = { "cloneset_disband ", "snap_group_disband " };
    public static final String[] CG_CLONE_SET_LOCK = { "cloneset_lock ", "snap_group_lock " };
    public static final String[] CG_CLONE_SET_UNLOCK = { "cloneset_unlock ", "snap_group_unlock " };
    public static final String[] CG_CLONE_SET_PRIORITY = { "cloneset_change_priority ", "snap_group_change_priority " };

    public static final String POOL_CREATE = "pool_create ";
    /**
     * Despite the POOL_ prefix, the command word is "vol_move ".
     */
    public static final String POOL_MOVE_VOLUME = "vol_move ";
    public static final String POOL_DELETE = "pool_delete ";
    public static final String POOL_RENAME = "pool_rename ";
    public static final String POOL_RESIZE = "pool_resize ";
    public static final String POOL_RESIZE_SNAPSHOTS = "pool_resize_snapshots ";
    public static final String POOL_CHANGE_CONFIG = "pool_change_config ";

    public static final String IP_INTERFACE_GET = "ipinterface_list ";
    /**
     * LOCAL_ISCSI_PORT_GET is "ipinterface_list_ports ", a different command word from
     * IP_INTERFACE_GET "ipinterface_list ".
     */
    public static final String LOCAL_ISCSI_PORT_GET = "ipinterface_list_ports ";
    public static final String LOCAL_FC_PORT_GET = "fc_port_list ";
    public static final String REMOTE_FC_PORT_GET = "fc_connectivity_list ";

    public static final String TARGETS_GET = "target_list ";
    /**
     * Index 0 ends with a space and index 1 does not, so appending arguments needs a space for the
     * second form only.
     */
    public static final String[] TARGETS_PORTSET_GET = { "portset_list ", "target_portset_list" };
    public static final String TARGETS_PORT_GET = "target_port_list ";
    public static final String TARGETS_CONN_GET = "target_connectivity_list ";

    public static final String SERVICE_GET = "service_list ";
    public static final String PSU_GET = "psu_list ";
    public static final String FAN_GET = "fan_list ";
    public static final String RPS_GET = "rps_list ";
    public static final String UPS_NMC_GET = "ups_nmc_list ";
    public static final String UPS_GET = "ups_list ";
    public static final String ATS_GET = "ats_list ";
    public static final String MODULE_GET = "module_list ";
    public static final String NODE_GET = "node_list ";
    public static final String DISK_GET = "disk_list ";
    public static final String SWITCH_GET = "switch_list ";
    public static final String RULES_GET = "rule_list ";
    public static final String SMTP_GW_GET = "smtpgw_list ";
    public static final String SMS_GW_GET = "smsgw_list ";
    public static final String DESTINATIONS_GET = "dest_list ";
    public static final String DESTINATIONS_GROUPS_GET = "destgroup_list ";
    public static final String CLUSTER_GET = "cluster_list ";
    public static final String HOSTS_GET = "host_list ";
    public static final String HOST_PORT_GET = "port_list ";
    public static final String PORT_CONNECTIONS_GET = "host_connectivity_list ";
    public static final String HOST_TREE_GET = "host_tree_list ";

    public static final String CONFIG_SET = "config_set ";
    public static final String VPD_CONFIG_SET = "vpd_config_set ";
    public static final String LDAP_CONFIG_SET = "ldap_config_set ";
    public static final String LDAP_MODE_SET = "ldap_mode_set ";
    public static final String EVENT_REDEFINE_THRESHOLD = "event_redefine_threshold ";

    public static final String LDAP_LIST_SERVERS = "ldap_list_servers ";
    public static final String LDAP_ADD_SERVER = "ldap_add_server ";
    public static final String LDAP_UPDATE_SERVER = "ldap_update_server ";
    public static final String LDAP_REMOVE_SERVER = "ldap_remove_server ";
    public static final String LDAP_TEST = "ldap_test ";
    public static final String LDAP_AUTHENTICATION_KEY = "Authentication";
    public static final String LDAP_UNREACHABLE_KEY = "Unreachable";

    public static final String CAPACITY_UPDATE = "system_capacity_update ";
    public static final String TIMEZONE_SET = "timezone_set ";
    public static final String FC_PORT_CONFIG = "fc_port_config ";
    public static final String FC_PORT_RESET = "fc_port_reset ";
    public static final String HOST_NEW = "host_define ";
    public static final String HOST_UPDATE = "host_update ";
    public static final String HOST_ADD_PORT = "host_add_port ";
    public static final String HOST_REMOVE_PORT = "host_remove_port ";
    public static final String HOST_RENAME = "host_rename ";
    public static final String HOST_EDIT = "host_edit ";
    public static final String HOST_DELETE = "host_delete ";
    public static final String CLUSTER_NEW = "cluster_create ";
    public static final String CLUSTER_RENAME = "cluster_rename ";
    public static final String CLUSTER_DELETE = "cluster_delete ";
    public static final String CLUSTER_ADD_HOST = "cluster_add_host ";
    public static final String CLUSTER_REMOVE_HOST = "cluster_remove_host ";
    /**
     * Two spellings of the map command at index 0 and 1, "map_volume " and "map_vol ";
     * OBJECT_UNMAP_VOLUME follows the same pattern.
     */
    public static final String[] OBJECT_MAP_VOLUME = { "map_volume ", "map_vol " };
    public static final String[] OBJECT_UNMAP_VOLUME = { "unmap_volume ", "unmap_vol " };
    public static final String MAPPING_CHANGE_TYPE = "special_type_set ";
    public static final String EVENTS_GET = "event_list ";
    public static final String EVENTS_UNCLEARED_GET = "event_list_uncleared ";
    public static final String EVENTS_CODES_GET = "event_list_def ";
    public static final String FC_WWPN_GET = "interface_node_status_get ";
    public static final String TIME_ZONE_GET = "timezone_list ";
    public static final String EVENTS_OBJECT_TYPES_GET = "event_object_type_list ";
    public static final String EVENTS_SEVERITY_GET = "event_severity_list ";
    public static final String EVENT_CLEAR = "event_clear ";
    public static final String LUNS_MAPS_GET = "map_list ";
    public static final String LUNS_MAPS_P10_GET = "all_mappings_list ";
    public static final String LUNS_MAPS_LUNS_GET = "map_luns_list ";
    public static final String LUNS_MAPS_CREATE = "map_create ";
    public static final String LUNS_MAPS_RENAME = "map_rename ";
    public static final String LUNS_MAPS_DUPLICATE = "map_duplicate ";
    public static final String LUNS_MAPS_CHANGE_TYPE = "map_set_special_type ";
    public static final String LUNS_MAPS_DELETE = "map_delete ";
    public static final String LUNS_MAPS_MAP_VOLUME = "map_add_vol ";
    public static final String LUNS_MAPS_UNMAP_VOLUME = "map_remove_vol ";
    public static final String LUNS_MAPS_LINK_HOST = "map_link_host ";
    public static final String LUNS_MAPS_UNLINK_HOST = "map_unlink_host ";
    public static final String LUNS_MATRIX_GET = "luns_list ";
    public static final String TARGET_NEW = "target_define ";
    public static final String TARGET_UPDATE = "target_update ";
    public static final String TARGET_RENAME = "target_rename ";
    public static final String TARGET_DELETE = "target_delete ";
    public static final String TARGET_ALLOW_MIRROR = "target_mirroring_allow ";
    public static final String TARGET_PORTSET_NEW = "target_portset_create ";
    public static final String TARGET_PORTSET_RENAME = "target_portset_rename ";
    public static final String TARGET_PORTSET_DELETE = "target_portset_delete ";
    /**
     * Target port commands pair the portset form at index 0 with the plain target_port form at
     * index 1, for add, delete, activate and deactivate alike.
     */
    public static final String[] TARGET_PORT_NEW = { "target_portset_port_add ", "target_port_add " };
    public static final String[] TARGET_PORT_DELETE = { "target_portset_port_delete ", "target_port_delete " };
    public static final String[] TARGET_PORT_ACTIVATE = { "target_portset_port_activate ", "target_port_activate " };
    public static final String[] TARGET_PORT_DEACTIVATE = { "target_portset_port_deactivate ", "target_port_deactivate " };
    public static final String TARGET_CONNECTIVITY_NEW = "target_connectivity_define ";
    public static final String TARGET_CONNECTIVITY_ACTIVATE = "target_connectivity_activate ";
    public static final String TARGET_CONNECTIVITY_DEACTIVATE = "target_connectivity_deactivate ";
    public static final String TARGET_CONNECTIVITY_DELETE = "target_connectivity_delete ";
    public static final String TARGET_CONNECTIVITY_TEST = "target_connectivity_test ";
    public static final String MIRROR_NEW = "mirror_create ";
    public static final String MIRROR_DELETE = "mirror_delete ";
    public static final String MIRROR_ACTIVATE = "mirror_activate ";
    public static final String MIRROR_DEACTIVATE = "mirror_deactivate ";
    public static final String MIRROR_SWITCH = "mirror_switch_roles ";
    public static final String MIRROR_REVERSE = "mirror_change_role ";
    public static final String MIRROR_CONFIGURE = "mirror_change_config ";
    public static final String MIRROR_CHANGE_SCHEDULE = "mirror_change_schedule ";
    public static final String MIRROR_CHANGE_DESIGNATION = "mirror_change_designation ";
    public static final String MIRROR_CHANGE_SYNC_TYPE = "mirror_change_sync_type ";
    public static final String MIRROR_CHANGE_RPO = "mirror_change_rpo ";
    public static final String MIRROR_CREATE_SNAPSHOT = "mirror_create_snapshot ";
    public static final String MIRROR_CANCEL_SNAPSHOT = "mirror_cancel_snapshot ";
    /**
     * The sync-rate command word is "sync_rates_set ", not a mirror_ word, although it sits among
     * them.
     */
    public static final String MIRROR_UPDATE_SYNC_RATES = "sync_rates_set ";
    public static final String SCHEDULE_NEW = "schedule_create ";
    public static final String SCHEDULE_DELETE = "schedule_delete ";
    public static final String SCHEDULE_CHANGE = "schedule_change ";
    public static final String SCHEDULE_RENAME = "schedule_rename ";
    public static final String DATA_MIGRATION_NEW = "dm_define ";
    public static final String DATA_MIGRATION_DELETE = "dm_delete ";
    public static final String DATA_MIGRATION_TEST = "dm_test ";
    public static final String DATA_MIGRATION_ACTIVATE = "dm_activate ";
    public static final String DATA_MIGRATION_DEACTIVATE = "dm_deactivate ";
    public static final String GATEWAY_SMTP_NEW = "smtpgw_define ";
    public static final String GATEWAY_SMTP_UPDATE = "smtpgw_update ";
    public static final String GATEWAY_SMTP_DELETE = "smtpgw_delete ";
    public static final String GATEWAY_SMTP_RENAME = "smtpgw_rename ";
    public static final String GATEWAY_SMTP_PRIORITY = "smtpgw_prioritize ";
    public static final String GATEWAY_SMS_NEW = "smsgw_define ";
    public static final String GATEWAY_SMS_UPDATE = "smsgw_update ";
    public static final String GATEWAY_SMS_DELETE = "smsgw_delete ";
    public static final String GATEWAY_SMS_RENAME = "smsgw_rename ";
    public static final String GATEWAY_SMS_PRIORITY = "smsgw_prioritize ";
    public static final String DESTINATION_NEW = "dest_define ";
    public static final String DESTINATION_UPDATE = "dest_update ";
    public static final String DESTINATION_RENAME = "dest_rename ";
    public static final String DESTINATION_DELETE = "dest_delete ";
    public static final String DESTINATION_TEST = "dest_test ";
    public static final String DESTINATION_GROUP_NEW = "destgroup_create ";
    public static final String DESTINATION_GROUP_EDIT = "destgroup_edit ";
    public static final String DESTINATION_GROUP_RENAME = "destgroup_rename ";
    public static final String DESTINATION_GROUP_DELETE = "destgroup_delete ";
    public static final String DESTINATION_GROUP_D_ADD = "destgroup_add_dest ";
    public static final String DESTINATION_GROUP_D_DEL = "destgroup_remove_dest ";
    public static final String RULE_NEW = "rule_create ";
    public static final String RULE_UPDATE = "rule_update ";
    public static final String RULE_RENAME = "rule_rename ";
    public static final String RULE_DELETE = "rule_delete ";
    public static final String RULE_ACTIVATE = "rule_activate ";
    public static final String RULE_DEACTIVATE = "rule_deactivate ";
    public static final String USER_TREE_GET = "user_tree_list ";
    public static final String USER_NEW = "user_define ";
    public static final String USER_UPDATE = "user_update ";
    public static final String USER_RENAME = "user_rename ";
    public static final String USER_DELETE = "user_delete ";
    public static final String USER_GROUP_ADD_USER = "user_group_add_user ";
    public static final String USER_GROUP_REMOVE_USER = "user_group_remove_user ";
    public static final String USER_GROUP_NEW = "user_group_create ";
    public static final String USER_GROUP_RENAME = "user_group_rename ";
    public static final String USER_GROUP_UPDATE = "user_group_update ";
    public static final String USER_GROUP_DELETE = "user_group_delete ";
    public static final String USER_GROUP_ACCESS_NEW = "access_define ";
    public static final String USER_GROUP_ACCESS_DELETE = "access_delete ";
    public static final String COMPONENT_PHASE_IN = "component_phasein ";
    public static final String COMPONENT_PHASE_OUT = "component_phaseout ";
    public static final String COMPONENT_EQUIP = "component_equip ";
    public static final String COMPONENT_UNEQUIP = "component_unequip ";
    public static final String COMPONENT_TEST = "component_test ";
    public static final String SERVICE_PHASE_IN = "service_phasein ";
    public static final String SERVICE_PHASE_OUT = "service_phaseout ";
    public static final String SUPPORT_CENTER_GET = "support_center_list ";
    public static final String SUPPORT_CENTER_DEFINE = "support_center_define ";
    public static final String SUPPORT_CENTER_DELETE = "support_center_delete ";
    public static final String SUPPORT_CENTER_CONNECT = "support_center_connect ";
    public static final String SUPPORT_CENTER_DISCONNECT = "support_center_disconnect ";
    public static final String SUPPORT_CENTER_STATUS_GET = "support_center_status ";
    public static final String DISK_STATE_INITIALIZE = "disk_state_initialize ";

    // various tags (parameters)
    public static final String PASSWORD1_TAG = "passwd=";
    /**
     * Argument tags end with "=" and take a value appended directly: OBJECT_NAME + "v1" gives
     * "name=v1", and VOLUME_RENAME + VOLUME_NAME + "v1" gives "vol_rename vol=v1". Tags have no
     * trailing space, so a space must separate consecutive arguments. PASSWORD2_TAG_MSMS is the
     * bare word without "=".
     */
    public static final String PASSWORD2_TAG = "password=";
    public static final String PASSWORD2_TAG_MSMS = "password";
    public static final String PASSWORD3_TAG = "password_verify=";
    public static final String ACCESS_TAG = "access_all=";
    public static final String OBJECT_NAME = "name=";
    public static final String OBJECT_NEW_NAME = "new_name=";
    public static final String OBJECT_KEY = "key=";
    public static final String OBJECT_VALUE = "value=";
    public static final String CATEGORY = "category=";
    /**
     * Alternative tags at index 0 and 1; OVERWRITE[0] "override=" is the same text as
     * LUNS_MAPS_OVERRIDE.
     */
    public static final String[] CLONESET_NEW_NAME = { "new_cloneset=", "new_snap_group=" };
    public static final String[] OVERWRITE = { "override=", "overwrite=" };
    public static final String VOLUME_NAME = "vol=";
    public static final String VOLUME_ID = "vol_id=";
    public static final String BYPASS_FLASH_CACHE_ID = "bypass_flash_cache=";
    /**
     * SIZE and VOLUME_SIZE are identical "size="; VOLUME_SIZE_BLOCKS is the block-count form.
     */
    public static final String SIZE = "size=";
    public static final String VOLUME_SIZE = "size=";
    public static final String VOLUME_SIZE_BLOCKS = "size_blocks=";
    public static final String VOLUME_RESIZE_SHRINK = "shrink_volume=";
    public static final String POOL_HARD_SIZE = "hard_size=";
    public static final String POOL_SOFT_SIZE = "soft_size=";
    public static final String POOL_SNAPSHOTS_SIZE = "snapshot_size=";
    public static final String POOL_LOCK_BEHAVIOR = "lock_behavior=";
    public static final String TIME_ZONE_NAME = "timezone=";
    public static final String VOL_SRC_NAME = "vol_src=";
    public static final String VOL_DST_NAME = "vol_trg=";
    public static final String VOL_CREATE_NAME = "create_vol=";
    public static final String[] CLONE_NAME = { "clone=", "snapshot=" };
    /**
     * Carries its value already, "rollback=yes", so nothing is appended to it.
     */
    public static final String CLONE_ROLLBACK = "rollback=yes";
    public static final String CLONE_TARGET = "target_snapshot=";
    public static final String HOST_ID = "host_id=";
    public static final String LUNS_MAPS_OLD_NAME = "old_map=";
    public static final String LUNS_MAPS_NEW_NAME = "new_map=";
    public static final String LUNS_MAPS_NAME = "map=";
    public static final String LUNS_MAPS_TYPE = "type=";
    public static final String LUNS_MAPS_OVERRIDE = "override=";
    public static final String HOST_NAME = "host=";
    public static final String HOST_CHAP_NAME = "iscsi_chap_name=";
    public static final String HOST_CHAP_SECRET = "iscsi_chap_secret=";
    public static final String HOST_PORT_NAME = "port_name=";
    public static final String HOST_TYPE = "type=";
    /**
     * GROUP_NAME is "hrl_group=", the same text as the last entry of ST_PARM, not a generic group
     * tag.
     */
    public static final String GROUP_NAME = "hrl_group=";
    public static final String PORT_TYPE = "port_type=";
    public static final String CLUSTER_NAME = "cluster=";
    public static final String LUN_NAME = "lun=";
    public static final String CHANGE_START_INDEX = "index=";
    public static final String CG_NAME = "cg=";
    public static final String[] CLONE_SET_NAME = { "cloneset=", "snap_group=" };
    public static final String CLONE_GROUP_SERIAL = "serial=";
    public static final String CLONE_PRIORITY = "delete_priority=";
    public static final String POOL = "pool=";
    /**
     * TIMEOUT_TAG has a leading dash, "-t=", unlike the plain tags around it.
     */
    public static final String TIMEOUT_TAG = "-t=";
    /**
     * Statistics argument pairs: index 0 and 1 are alternative spellings, for instance
     * STAT_START_TIME is beg= or start_in_seconds= and STAT_SAMPLES is no= or count=, sharing the
     * index convention of STATISTICS_GET.
     */
    public static final String[] STAT_START_TIME = { "beg=", "start_in_seconds=" };
    public static final String[] STAT_UNIT = { "unit=", "resolution_unit=" };
    public static final String STAT_UNIT_SAMPLES = "no_in_unit=";
    public static final String STAT_UNIT_INTERVAL = "interval=";
    public static final String[] STAT_SAMPLES = { "no=", "count=" };
    /**
     * Index 0 is "interface=" and index 1 is "module=", which keeps the same pairing as the
     * command arrays.
     * Index 1 is reused as the first entry of ST_PARM, so reordering this array changes the
     * statistics query parameter.
     */
    public static final String[] MODULE_NAME = { "interface=", "module=" };
    /**
     * TARGET_NAME and TARGET_PORTSET_NAME are "target=" and "portset="; the TARGET_LOCAL_ tags
     * name the local module, port and IP interface.
     */
    public static final String TARGET_NAME = "target=";
    public static final String TARGET_PORTSET_NAME = "portset=";
    public static final String TARGET_LOCAL_NAME = "local_module=";
    public static final String TARGET_LOCAL_PORT = "local_port=";
    public static final String TARGET_LOCAL_IP = "local_ipinterface=";
    public static final String FC_PORT = "fc_port=";
    public static final String MODULE_FC_PORT = "local_fc_port=";
    public static final String MODULE_IP_INTERFACE = "ipinterface=";
    public static final String ENABLED = "enabled=";
    public static final String PORT_ROLE = "role=";
    public static final String PORT_RATE = "rate=";
    public static final String HOST_FC_PORT = "host_fc_port=";
    public static final String HOST_ISCSI_PORT = "host_iscsi_name=";
    public static final String TARGET_REMOTE_FC_PORT = "remote_fc_port=";
    public static final String TARGET_REMOTE_ISCSI_PORT = "remote_ipaddress=";
    public static final String TARGET_PROTOCOL = "protocol=";
    public static final String TARGET_ISCSI_NAME = "iscsi_name=";
    public static final String TARGET_FC_PORT = "fcaddress=";
    public static final String TARGET_ISCSI_PORT = "ipaddress=";
    public static final String TARGET_XIV = "xiv_features=";
    /**
     * MIRROR_PRIMARY index 0 is "local_volume=" and index 1 "vol=".
     */
    public static final String[] MIRROR_PRIMARY = { "local_volume=", "vol=" };
    public static final String MIRROR_SECONDARY_VOL = "slave_vol=";
    public static final String MIRROR_SECONDARY_CG = "slave_cg=";
    public static final String MIRROR_TYPE = "type=";
    /**
     * Three alternatives rather than two: secondary=, slave= and slave_vol=. Index 2 equals
     * MIRROR_SECONDARY_VOL, so a loop over all entries meets that tag too.
     */
    public static final String[] MIRROR_SECONDARY = { "secondary=", "slave=", "slave_vol=" };
    public static final String MIRROR_DELETE_FORCE = "force_on_secondary=";
    public static final String MIRROR_SECONDARY_POOL = "remote_pool=";
    public static final String[] MIRROR_CREATE_SECONDARY = { "create_secondary=", "create_slave=" };
    public static final String MIRROR_SYNC_TYPE = "sync_type=";
    public static final String MIRROR_INIT_SYNC_RATE = "initial_sync=";
    public static final String MIRROR_RESYNC_RATE = "resync=";
    public static final String MIRROR_NEW_DESIGNATION = "new_designation=";
    public static final String MIRROR_INIT_SLAVE_SNAPSHOT = "slave_init_reference_snapshot=";
    public static final String MIRROR_RPO = "rpo=";
    public static final String MIRROR_REMOTE_RPO = "remote_rpo=";
    public static final String MIRROR_SCHEDULE = "schedule=";
    public static final String MIRROR_REMOTE_SCHEDULE = "remote_schedule=";
    public static final String MIRROR_SLAVE_NAME = "slave_name=";

    public static final String DATA_MIGRATION_UPDATE = "source_updating=";
    public static final String DATA_MIGRATION_START_AUTO = "start_migration_automatically=";

    /**
     * EVENT_START_INDEX "beg=" is the same text as STAT_START_TIME[0]; EVENT_END_INDEX gives the
     * other end with "end=".
     */
    public static final String EVENT_START_INDEX = "beg=";
    public static final String EVENT_END_INDEX = "end=";
    public static final String EVENT_MAX_EVENTS = "max_events=";
    public static final String EVENT_MIN_SEVERITY = "min_severity=";
    public static final String EVENT_SEVERITY = "severity=";
    public static final String EVENT_THRESHOLD = "threshold=";
    public static final String EVENT_CODE = "code=";
    /**
     * A complete argument with its value, so nothing is appended to it.
     */
    public static final String MIRROR_INIT_TYPE_OFFLINE = "init_type=offline";
    /**
     * Event code names in upper case with underscores, compared as exact text.
     */
    public static final String EVENT_CODE_STORAGE_POOL_VOLUME_USAGE_INCREASED = "STORAGE_POOL_VOLUME_USAGE_INCREASED";
    public static final String EVENT_CODE_STORAGE_POOL_SNAPSHOT_USAGE_INCREASED = "STORAGE_POOL_SNAPSHOT_USAGE_INCREASED";

    /**
     * EVENT_FOR_USER_AUTH_MSMS is the bare word and EVENT_FOR_USER_AUTH adds "=", the same pattern
     * as PASSWORD2_TAG_MSMS and PASSWORD2_TAG.
     */
    public static final String EVENT_FOR_USER_AUTH_MSMS = "event";
    public static final String EVENT_FOR_USER_AUTH = "event=";
    public static final String EVENT_CODES = "codes=";
    public static final String EVENT_ID = "event_id=";
    public static final String EVENT_PRECEDING = "all_preceding=";
    public static final String EVENT_OBJECT_TYPE = "object_type=";
    public static final String EVENT_OBJECT_NAME = "object_name=";
    public static final String EVENT_ALERTING = "alerting=";
    public static final String EVENT_UNCLEARED = "cleared=";
    public static final String EVENT_BEFORE = "before=";
    public static final String EVENT_AFTER = "after=";

    /**
     * Same text "address=" as GATEWAY_ADDRESS and SUPPORT_CENTER_ADDRESS below.
     */
    public static final String IP_INTERFACE_ADDRESS = "address=";

	// ---- merged from Constants.4.java ----

	// System Configuration
	String IP6_INTERFACE_ADDRESS = "address6=";
	/**
	 * Fields from here on omit modifiers; in an interface every field is implicitly public static
	 * final, so they behave exactly like the fully declared ones above.
	 */
	String IP_INTERFACE_NETMASK = "netmask=";
	/**
	 * PORT and SUPPORT_CENTER_PORT are both "port="; PORTS is the plural form.
	 */
	String PORT = "port=";
	String PORTS = "ports=";
	String MTU = "mtu=";

	String DISK = "disk=";
	// Events
	String GATEWAY = "gateway=";
	String GATEWAY_SMTP_NAME = "smtpgw=";
	/**
	 * Singular and plural SMTP gateway tags at index 0 and 1; the trailing comma inside the braces
	 * adds no element, so the length is 2.
	 */
	String[] GATEWAY_SMTPS_NAME = {
			"smtpgw=", "smtpgws=",
	};
	String GATEWAY_SMSS_NAME = "smsgws=";
	String GATEWAY_SMS_NAME = "smsgw=";
	String GATEWAY_ADDRESS = "address=";
	String GATEWAY_FROM_ADDRESS = "from_address=";
	String GATEWAY_EMAIL_SUBJECT = "subject_line=";
	String GATEWAY_EMAIL_BODY = "email_body=";
	String GATEWAY_ORDER = "order=";
	String DESTINATION_NAME = "dest=";
	String MANAGEMENT_IP = "management_ip=";
	/**
	 * Index 0 is "destinations=" and index 1 "dests="; the length is 2 despite the trailing comma.
	 */
	String[] DESTINATIONS_NAME = {
		"destinations=",
		"dests=",
	};
	String DESTINATION_TYPE = "type=";
	String DESTINATION_SNMP = "snmp_manager=";
	/**
	 * The heartbeat tags say "test" in their text while HB_DAYS_ATT and HB_HOUR_ATT read
	 * "heartbeat_days" and "heartbeat_time", so the written and read names differ.
	 */
	String DESTINATION_HEART_DAYS = "heartbeat_test_days=";
	String DESTINATION_HEART_HOUR = "heartbeat_test_hour=";
	String DESTINATION_GROUP = "destgroup=";
	String RULE_NAME = "rule=";
	String RULE_SNOOZE = "snooze_time=";
	String RULE_ESCALATION_RULE = "escalation_rule=";
	String RULE_ESCALATION_TIME = "escalation_time=";
	/**
	 * Access
	 */
	String USER_ATT = "user=";
	/**
	 * USER_ATT and USER_GROUP_NAME_ATT end with "=" although named _ATT; they are argument tags.
	 */
	String USER_GROUP_NAME_ATT = "user_group=";
	String USER_EMAIL = "email_address=";
	String USER_AREA = "area_code=";
	String USER_PHONE = "number=";
	/**
	 * INTERNAL is the argument form with "=" and INTERNAL_ATT the bare word.
	 */
	String INTERNAL = "internal=";
	String INTERNAL_ATT = "internal";
	String COMPONENT = "component=";
	String SERVICE = "service=";
	String SYSTEM_ID = "system_id=";
	String PHASE_OUT_MARK_FAILED = "markasfailed=";
	/**
	 * Version
	 */
	String FRAGMENT_TAG = "fragment=";
	/**
	 * Fragment tags end with "=", as do FRAGMENT_OFFSET "offset=" and VERSION_ATT "version=", so
	 * each takes its value appended directly.
	 */
	String LAST_FRAGMENT_TAG = "last_fragment=";
	String FRAGMENT_OFFSET = "offset=";
	String VERSION_ATT = "version=";
	/**
	 * Remote
	*/
	String SUPPORT_CENTER_NAME = "support_center=";
	/**
	 * SUPPORT_CENTER_PASSWORD is the same text as PASSWORD2_TAG, and SUPPORT_CENTER_MODULE the
	 * same as MODULE_NAME[1].
	 */
	String SUPPORT_CENTER_ADDRESS = "address=";
	String SUPPORT_CENTER_PORT = "port=";
	String SUPPORT_CENTER_PRIORITY = "priority=";
	String SUPPORT_CENTER_TIMEOUT = "timeout=";
	String SUPPORT_CENTER_IDLE_TIMEOUT = "idle_timeout=";
	String SUPPORT_CENTER_MODULE = "module=";
	String SUPPORT_CENTER_PASSWORD = "password=";
	/**
	 * Hosts and Clusters
	 */
	int HOST_TYPE_FC = 0;
	/**
	 * HOST_TYPE_FC 0 and HOST_TYPE_ISCSI 1 index HOST_TYPES_GUI ("FC", "iSCSI") and the first two
	 * entries of HOST_TYPES_GUI_WITH_GROUPS, whose index 2 is "Groups". HOST_TYPES_INT numbers
	 * differently: HOST_TYPES_INT[HOST_TYPE_FC] is 1 and HOST_TYPES_INT[HOST_TYPE_ISCSI] is 2.
	 */
	int HOST_TYPE_ISCSI = 1;
	String[] HOST_TYPES_GUI = {
			"FC", "iSCSI",};
	String[] HOST_TYPES_GUI_WITH_GROUPS = {
			"FC", "iSCSI", "Groups",};
	/**
	 * TARGET_PORT_TYPES puts FC at 0 like the host arrays, but its second entry reads "IP
	 * Interfaces" rather than "iSCSI".
	 */
	String[] TARGET_PORT_TYPES = {
			"FC", "IP Interfaces",};
	int[] HOST_TYPES_INT = {
			1, 2,};
	/**
	 * Upper-case command words with trailing spaces, unlike the lower-case command words above.
	 */
	String LOG_GET_FILTER = "LOG_GET_FILTER ";
	String LOG_SET_FILTER = "LOG_SET_FILTER ";
	// Shell commands
	String LIST_FUNCS = "LIST_FUNCS ";
	/**
	 * SUBMIT_FUNC has no trailing space while LIST_FUNCS and CALL_FUNC do.
	 */
	String SUBMIT_FUNC = "SUBMIT_FUNC";
	String CALL_FUNC = "CALL_FUNC ";
	String PRINT = "print ";
	/**
	 * Four type codes, each already followed by a space, so PRINT + PRINT_TYPES[i] joins with
	 * single spaces.
	 */
	String[] PRINT_TYPES = {
			"xC ", "xf ", "xm ", "xn ",};
	/**
	 * Separators for building command lines. In sh, "&&" runs the next command only if the
	 * previous one succeeded; CMD_SEP_ADMIN is a comma with a space on each side, FUNC_SEP_ADMIN
	 * opens an argument list, and START_CMD and QUOTE are both a double quote.
	 */
	String CMD_SEP_PC = "&&";
	String CMD_SEP_ADMIN = " , ";
	String FUNC_SEP_ADMIN = "(";
	String SEP_IN_DATA = " ";
	String START_CMD = "\"";
	String ADMIN_MODULE = "administrator.py ";
	String QUOTE = "\"";
	String ADMIN_ALL = "max";
	String ADMIN_SOME = "some";
	/**
	 * SEVERITY_LEVEL and SEVERITY_COLOR are parallel, index for index: "DEB" is black, "INF"
	 * green, "WRN" yellow and "ERR" red. Both must keep four entries in the same order.
	 */
	String[] SEVERITY_LEVEL = {
			"DEB", "INF", "WRN", "ERR",};
	String[] SEVERITY_COLOR = {
			"black", "green", "yellow", "red",};
	String[] NODE_TYPES = {
			"CACHE_NODE", "IF_NODE", "MANAGEMENT_NODE", "MANAGER_NODE",};

	/**
	 * With BIN_SHELL_CMD and BIN_SHELL_CMD_ARG a command string runs through sh -c, where the
	 * whole string after -c is parsed by the shell; CREATE_LOG_SH ends in a space so its argument
	 * can be appended.
	 */
	String CREATE_LOG_SH = "./create_log.sh ";
	String BIN_SHELL_CMD = "/bin/sh";
	String BIN_SHELL_CMD_ARG = "-c";

									// Log constants
	String LOG_TABLE_PRE = "LOG_";
	/**
	 * Log table names are LOG_TABLE_PRE plus a suffix, so "LOG_" + "Main" gives "LOG_Main";
	 * LOG_TABLE_TEMPLATE itself starts with that prefix.
	 */
	String LOG_DB = "Logger_DB";
	String LOG_TABLE_TEMPLATE = "LOG_template";
	String SERVER = "serverName";
	String DB = "Storage_DB";
	String HISTORY_DB = "Storage_History_DB";
	String USER = "root";
	String PASS = "";
	/**
	 * NULL_REC is the four-letter text "null", not Java null: "null".equals(null) is false.
	 */
	String NULL_REC = "null";

	// Panel Names
	String P_TITLE = "XIV Storage Management";
	/**
	 * Both about-box labels end in ": " so the version text follows directly.
	 */
	String P_ABOUT_BUILD_VER = "Server Build Version: ";
	String P_ABOUT_SERVER_VER = "XIV Software Version: ";

	// toolbar constants
		String TOOLBAR_ADD_SYSTEM = "Add System";
		String TOOLBAR_ADD_SYSTEM_GROUP = "Add System Group";
		String TOOLBAR_ADD_HOST = "Add Host";
		String TOOLBAR_ADD_CLUSTER = "Add Cluster";
		String TOOLBAR_ADD_VOLUME = "Add Volumes";
		String TOOLBAR_ADD_C_G = "Add Consistency Group";
		String TOOLBAR_ADD_POOL = "Add Pool";
		String TOOLBAR_ADD_USER = "Add Application Administrator User";
		String TOOLBAR_CREATE_MIRROR = "Create Mirror";
		String TOOLBAR_CREATE_DM = "Define Data Migration";
		String TOOLBAR_EDIT_SYSTEM = "Edit System";
		String TOOLBAR_DELETE_SYSTEM = "Remove System";
		String TOOLBAR_CONFIGURE_SYSTEM = "Configure System";
		String TOOLBAR_CONFIGURE_POOL_THRESHOLDS = "Configure Pool Thresholds";
		String TOOLBAR_CONFIGURE_LDAP = "Configure LDAP";
		String TOOLBAR_CONFIGURE_EMAIL = "Email";
		String TOOLBAR_SHUTDOWN_SYSTEM = "Shutdown System";
		String TOOLBAR_SHOW_TARGETS = "View Targets";
		String TOOLBAR_VIEW_ALL_SYSTEMS = "View All Systems";
		String TOOLBAR_VIEW_MIRROR_CONNECTIVITY = "View Mirror Connectivity";
		String TOOLBAR_ADD_USER_GROUP = "Add User Group";
		String TOOLBAR_XCLI = "Launch XCLI";
		String TOOLBAR_SELECT_TARGET = "Select Target";
		String TOOLBAR_ADD_TARGET = "Add Target";
		String TOOLBAR_DEFINE = "Define";
		/**
		 * TOOLBAR_COLLAPSE, MENU_COLLAPSE and MP_SHOW_LUN_MODE[1] all hold "Show mapped LUNs
		 * only", and MENU_EXPAND equals MP_SHOW_LUN_MODE[0].
		 */
		String TOOLBAR_COLLAPSE = "Show mapped LUNs only";
		String TOOLBAR_PHASE_IN = "Phase In";
		String TOOLBAR_PHASE_OUT = "Phase Out";
		String TOOLBAR_ADD_PORT = "Add Port";
		String TOOLBAR_LDAP_WIZARD = "LDAP Wizard";
		String TOOLBAR_CREATE_TARGET = "Create Target";
		String TOOLBAR_ADD_HRL_GROUP = "Add Performance Class";
		String TOOLBAR_RENAME_HRL_GROUP = "Rename";
		String TOOLBAR_EDIT_HRL_GROUP = "Edit";
		String TOOLBAR_DELETE_HRL_GROUP = "Delete";
		String TOOLBAR_REMOVE_HOST_HRL_GROUP = "Remove Hosts from Performance Class";
		String TOOLBAR_ADD_HOST_HRL_GROUP = "Add Hosts to Performance Class";
		String TOOLBAR_REMOVE_ALL_HOSTS_HRL_GROUP = "Remove All Hosts from Performance Class";
		String TOOLBAR_HRL_GROUP_SHOW_STATISTICS = "Show statistics";
		String TOOLBAR_EXPORT_TOOLTIP = "Export events table";

		// menu constants
		String MENU_EXPAND = "Show all LUNs";
		String MENU_COLLAPSE = "Show mapped LUNs only";
		String MENU_FILE = "File";
		String MENU_FILE_MODE = "Change Mode";
		String MENU_FILE_3 = "Exit";
		String MENU_TOOL = "Tools";
		String MENU_TOOL_1 = "Customize";
		String MENU_VIEW = "View";
		String MENU_HELP = "Help";
		String MENU_HELP_1 = "Help Content";
		String MENU_HELP_2 = "Support Logs ...";
		String MENU_HELP_2_1 = "Commands Log";
		String MENU_HELP_3 = "About XIV GUI";

		// popup titles
		String TITLE_SELECT_TARGET = "Select Target";
		String TITLE_TEST = "Test";
		String TITLE_OVERWRITE = "Overwrite";
		String TITLE_DESTINATION = "Destination";
		String TITLE_CLONE_RESTORE_VOL = "Restore Volume";
		String TITLE_CLONE_RESTORE_SNAP = "Restore Snapshot";
		String TITLE_CLONE_RESTORE_CG = "Restore Consistency Group";

		// buttons constants
		String ADD_BUTTON = "Add";
		/**
		 * CONFIGURE_BUTTON and UPDATE_BUTTON both read "Update", and DEFINE_BUTTON equals
		 * TOOLBAR_DEFINE.
		 */
		String OK_BUTTON = "OK";
		String CLOSE_BUTTON = "Close";
		String CLEAR_BUTTON = "Clear";
		String STOP_BUTTON = "Stop";
		String SAVE_BUTTON = "Save";
		String LOAD_BUTTON = "Load";
		String RUN_BUTTON = "Run";
		String CONTINUE_BUTTON = "Continue";
		String DETACH_BUTTON = "Detach";
		String ATTACH_BUTTON = "Attach";
		String CONFIGURE_BUTTON = "Update";
		String BACK_BUTTON = "Back";
		String NEXT_BUTTON = "Next";
		String FINISH_BUTTON = "Finish";
		String CANCEL_BUTTON = "Cancel";
		String CHANGE_BUTTON = "Change";
		String UPDATE_BUTTON = "Update";
		String CREATE_BUTTON = "Create";
		String DEFINE_BUTTON = "Define";
		String APPLY_BUTTON = "Apply";
		String MAP_BUTTON = "Map";
		String UNMAP_BUTTON = "Unmap";
		String DUPLICATE_BUTTON = "Duplicate";
		String COLLECT_BUTTON = "Collect";
		String GET_BUTTON = "Get";
		String START_BUTTON = "Start";
		String HIDE_BUTTON = "Hide";
		String ADVANCED_BUTTON = "Advanced";
		String UPGRADE_BUTTON = "Upgrade";
		String ABORT_BUTTON = "Abort";
		String CONNECT_BUTTON = "Connect";

		// titles & tables labels constants
		String TEST_DM = "Testing Data Migration";
		/**
		 * Resolves to "All Systems", cell [0][0] of DOCK_ITEMS. The compiler rejects forward
		 * references only by simple name, so the qualified Constants.DOCK_ITEMS form would compile
		 * even before the array's declaration; declaration order alone keeps these from reading
		 * null.
		 */
		String TREE_2_MACHINES = Constants.DOCK_ITEMS[0][0];
		/**
		 * Resolves to "System", row 1 position 0.
		 */
		String TREE_2_SYSTEM = Constants.DOCK_ITEMS[1][0];
		/**
		 * Taken from DOCK_CATEGORIES, so it is the category name "Volumes", not an item of row 3.
		 */
		String TREE_2_VOLUMES = DOCK_CATEGORIES[3];
		/**
		 * Resolves to "Snapshot Tree", row 3 position 1.
		 */
		String TREE_2_VOLUMES_TREE = Constants.DOCK_ITEMS[3][1];
		/**
		 * Resolves to "Consistency Groups", row 3 position 2.
		 */
		String TREE_2_CONSISTENCIES = Constants.DOCK_ITEMS[3][2];
		/**
		 * Resolves to "Snapshot Group Tree", row 3 position 3.
		 */
		String TREE_2_CG_TREE = Constants.DOCK_ITEMS[3][3];
		/**
		 * The category name "Pools"; TREE_2_POOLS on the next line reads the row item "Storage
		 * Pools" instead.
		 */
		String TREE_2_POOLS_2 = DOCK_CATEGORIES[2];
		/**
		 * Resolves to "Storage Pools", row 2 position 0.
		 */
		String TREE_2_POOLS = Constants.DOCK_ITEMS[2][0];
		/**
		 * Resolves to "Volumes and Snapshots", row 3 position 0.
		 */
		String TREE_2_VOLUMES_AND_SNAPSHOTS = Constants.DOCK_ITEMS[3][0];
		/**
		 * Same cell as TREE_2_POOLS, so both names always carry identical text.
		 * VL_SHOW_MODE embeds this value, so it must be initialized first; Java initializes interface
		 * fields in textual order, and a forward reference would see null.
		 */
		String TREE_2_VOLUMES_BY_POOLS = Constants.DOCK_ITEMS[2][0];
		/**
		 * Resolves to "Mirroring", row 5 position 1.
		 */
		String TREE_2_MIRROR = Constants.DOCK_ITEMS[5][1];
		/**
		 * Resolves to "Migration", row 5 position 2.
		 */
		String TREE_2_DATA_MIGRATION = Constants.DOCK_ITEMS[5][2];
		/**
		 * Resolves to "Hosts and Clusters", row 4 position 0.
		 */
		String TREE_2_HOSTS = Constants.DOCK_ITEMS[4][0];
		/**
		 * Resolves to "Hosts Connectivity", row 4 position 1.
		 */
		String TREE_2_HOSTS_CONN = Constants.DOCK_ITEMS[4][1];
		/**
		 * Resolves to "Volumes By Hosts", row 4 position 5.
		 */
		String TREE_2_VOLUMES_BY_HOSTS = Constants.DOCK_ITEMS[4][5];
		/**
		 * The three user labels resolve to "Users", "User Groups" and "Access Control", row 6
		 * positions 0 to 2.
		 */
		String TREE_2_USERS = Constants.DOCK_ITEMS[6][0];
		String TREE_2_USERS_GROUPS = Constants.DOCK_ITEMS[6][1];
		String TREE_2_UG_ACCESS = Constants.DOCK_ITEMS[6][2];
		/**
		 * Resolves to "iSCSI Connectivity", row 4 position 6.
		 */
		String TREE_2_IP_INTERFACE = Constants.DOCK_ITEMS[4][6];
		/**
		 * Resolves to "LUNs Matrix" at row 4 position 3; TREE_2_LUNS_MAP reads "LUNs Maps" at
		 * position 2.
		 */
		String TREE_2_LUNS_MATRIX = Constants.DOCK_ITEMS[4][3];
		String TREE_2_LUNS_MAP = Constants.DOCK_ITEMS[4][2];
		/**
		 * A literal rather than a DOCK_ITEMS cell, so it does not follow dock edits.
		 */
		String TREE_2_LUNS_ALLOCATION = "LUN Allocation";
		/**
		 * Ends with "for " so an object name follows: adding "v1" gives "LUN Mapping for v1".
		 */
		String TREE_2_LUNS_VOL_MAPPING = "LUN Mapping for ";
		String TREE_2_MAPPING_LUNS = "LUNs within Mapping";
		String TREE_2_MAPPING_VOLS = "Volume within Mapping";
		/**
		 * Resolves to "Migration Connectivity", row 5 position 0.
		 */
		String TREE_2_TARGETS = Constants.DOCK_ITEMS[5][0];
		/**
		 * Resolves to "Events", row 1 position 1.
		 */
		String TREE_2_EVENTS = Constants.DOCK_ITEMS[1][1];
		/**
		 * Same texts as the three literals inside TREE_3_EVENTS_TITLES.
		 */
		String TREE_2_EVENTS_RULE = "Rules";
		String TREE_2_EVENTS_GATEWAY = "Gateways";
		String TREE_2_EVENTS_DESTINATION = "Destinations";
		/**
		 * Resolves to "Statistics", row 1 position 2.
		 */
		String TREE_2_STATISTICS = Constants.DOCK_ITEMS[1][2];
		String TREE_2_MODULE_COMPONENTS = "Module";
		String TREE_2_SYSTEM_GROUPS = "System Groups";
		String TREE_UNGROUPED = "Ungrouped";
		/**
		 * Eight titles in this order: Volumes, Consistency Groups, Storage Pools, Storage Pools,
		 * Mirroring, Migration, Snapshot Group Tree, Snapshot Tree. TREE_2_POOLS and
		 * TREE_2_VOLUMES_BY_POOLS read the same cell, so "Storage Pools" sits at positions 2 and 3
		 * and indexOf returns 2 for both.
		 */
		String[] TREE_3_VOLUME_TITLES = {
				TREE_2_VOLUMES,
				TREE_2_CONSISTENCIES,
				TREE_2_POOLS,
				TREE_2_VOLUMES_BY_POOLS,
				TREE_2_MIRROR,
				TREE_2_DATA_MIGRATION,
				TREE_2_CG_TREE,
				TREE_2_VOLUMES_TREE,};
		/**
		 * Resolves to "Mirroring" and "Migration".
		 */
		String[] TREE_3_XDRP_TITLES = {
				TREE_2_MIRROR,
				TREE_2_DATA_MIGRATION,};
		/**
		 * Resolves to "Users", "User Groups" and "Access Control".
		 */
		String[] TREE_3_USERS_TITLES = {
				TREE_2_USERS,
				TREE_2_USERS_GROUPS,
				TREE_2_UG_ACCESS,};
		/**
		 * Resolves to "Hosts and Clusters", "Hosts Connectivity" and "Volumes By Hosts".
		 */
		String[] TREE_3_HOSTS_TITLES = {
				TREE_2_HOSTS,
				TREE_2_HOSTS_CONN,
				TREE_2_VOLUMES_BY_HOSTS,};
		/**
		 * TREE_2_EVENTS plus three literals equal to TREE_2_EVENTS_DESTINATION,
		 * TREE_2_EVENTS_GATEWAY and TREE_2_EVENTS_RULE, in the order Destinations, Gateways,
		 * Rules; editing those constants leaves this array unchanged.
		 */
		String[] TREE_3_EVENTS_TITLES = {
				TREE_2_EVENTS, "Destinations",
				"Gateways", "Rules",};
		String TREE_2_SUPPORT_CENTER = "Support Center";
		String TREE_2_TABLE = "";
		/**
		 * Six distinct states numbered consecutively from 0 to 5.
		 */
		int TREE_2_UP = 0;
		int TREE_2_DOWN = 1;
		int TREE_2_DISABLE = 2;
		int TREE_2_SELECTED = 3;
		int TREE_2_OVER = 4;
		int TREE_2_ANIMATED = 5;
		// Table labels
		String USAGE = "Usage";
		String IOPS = "IOPS";
		String IOPS_READ_WRITE = "";
		String IOPS_TOTAL = "Total";
		/**
		 * NO_VALUE "None" is the same text as VALUE_NONE_C and L_C_NO_MAP.
		 */
		String NOT_APPLICABLE = "Not Applicable";
		String NO_VALUE = "None";
		String PROPERTIES_TITLE = "Properties";
		String EDIT_TITLE = "Edit";
		String TREE_CONTROL = "Tree Control";

		/**
		 * CM_TITLE_EDIT ends with a space so the system name can follow.
		 */
		String CM_TITLE = "Add Managed System";
		String CM_TITLE_EDIT = "Edit System ";

		String CM_SELECT = "Select System:";
		String CM_NEW_SYSTEM = "Add a new system";
		String CM_ADD = "System Name:";

			String CM_IP1 = "IP/Hostname 1:";
			String CM_IP2 = "IP/Hostname 2:";
			String CM_IP3 = "IP/Hostname 3:";

		String CM_PROXY = "Proxy IP Address:";

		String CM_USE_PRE_DEFINE = "Connect Directly:";
		String CM_INIT = "undefined";
		String CM_INIT_MSG = "Enter a name";
		double VOLUME_ROUND_FACTOR = 0.00001;

		String CV_TITLE = "Create Volumes";

		String CV_LEGEND1 = "Allocated";
		String CV_LEGEND2 = "Free";
		/**
		 * Three legend labels at index 0 to 2: total volumes size, pool size, new size.
		 */
		String[] CV_LEGEND3 = {
				"Total Volume(s) Size", "Pool Size", "New Size",};
		String CV_LEGEND4 = "Use spare";

		String CV_CREATE = "Number of Volumes:";

		/**
		 * CV_POOL has a space on each side, " of Pool: ", so it sits between two values without
		 * extra padding; CV_TOTAL and CV_POOL_TOTAL end with a space.
		 */
		String CV_POOL = " of Pool: ";
		String CV_TOTAL = "Total System Capacity: ";
		String CV_POOL_TOTAL = "Total Capacity: ";
		String CV_SIZE = "Volume Size:";

		String CV_GB = "GB";

		String CV_NAME = "Volume Name:";

		String CE_TITLE = "Edit Volume";
		String CR_TITLE_VOL = "Resize Volume";
		String CR_TITLE_SNAP = "Resize Snapshot";
		String CE_LEGEND3 = "Modified";
		String CE_RESIZE = "Volume Index: ";
		String CE_NAME = "Volume Name:";

		String CE_ORIGINAL = "Current Size: ";

		// Spinner definitions

		long SPINNER_LARGE_SPEED_INTERVAL = 100;
		int SPINNER_LARGE_SPEED_SIZE = 10;
		int SPINNER_HUGE_SPEED_CONTINUES = 15;
		int SPINNER_HUGE_SPEED_SIZE = 10;
		String NAME = "Name";
		// general constants
		int treeTableColControl = 0;
		/**
		 * treeTableColControl 0 and treeColDataToControlPointer 1 equal the ordinals of
		 * TREE_CONTROL and DATA_CONTROL at the start of UsersTablesColumns, SnapsTablesColumns and
		 * MappingVolumesTableColumns.
		 */
		int treeColDataToControlPointer = 1;
		// Component View "Modules"
		int modulesNoCols = 8;
		/**
		 * Module columns run consecutively from 0 to 7, so modulesNoCols 8 is the highest index
		 * plus one; a new column needs the count raised with it.
		 */
		int modulesColIndex = 0;
		int modulesColComponentID = 1;
		int modulesColStatus = 2;
		int modulesColType = 3;
		int modulesColFCCount = 4;
		int modulesColISCSICount = 5;
		int modulesColTargetStatus = 6;
		int modulesColIOAllowed = 7;
		String[] MODULE_CO_SERVICE = {
				"Data", "Interface", "Remote",};
		String MODULE_CO_PSU = "PSU";
		String MODULE_CO_FAN = "Fan";
		// Components filter definitions
		String[] MODULE_NAMES = {
				"All", MODULE_CO_SERVICE[0] + " Service", MODULE_CO_SERVICE[1] + " Service",
					MODULE_CO_SERVICE[2] + " Service", "PSU", "Fan",};

		String[] MODULE_COLUMNS_FOR_LIST = {
				"Type", "Index", "Status", "Functioning",};
		int[] MODULE_COLUMNS_ALIGNMENTS = { SwingConstants.LEFT, SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT };
		String[] MODULE_FILTERS = {
				"All", "Services", "PSU", "Fan",};

		String MODULE_TYPE_ISCSI = "p10hw_iscsi";

		String MODULE_TYPE_ISCSI_GEN3 = "g3.0_interface";

		int COMP_INDEX_COLUMN_WIDTH = 50;

		// Component View "Nodes"
		int nodesNoCols = 3;
		int nodesP10NoCols = 6;
		int nodesColIndex = 0;
		int nodesColType = 1;
		int nodesColStatus = 2;
		int nodesColNodeID = 3;
		int nodesColModuleID = 4;
		int nodesColComponentID = 5;

		// Interface IOps
		int interfaceIOpsNoCols = 2;
		int interfaceColIndex = 0;
		int interfaceColIOps = 1;

		// Interface Hosts
		int interfaceCoHostsNoCols = 2;
		int interfaceCoHostsColIndex = 0;
		int interfaceCoHostsColHosts = 1;

		// Component View "Disks"
		int disksNoCols = 5;
		int disksP10NoCols = 8;
		int disksColIndex = 0;
		int disksColDataModule = 1;
		int disksColNumber = 2;
		int disksColCapacity = 3;
		int disksColStatus = 4;
		int disksColTargetStatus = 5;
		int disksColCurrentFunction = 6;
		int disksColComponentID = 7;
		int disksColTemperature = 8;

		// Component View "Switch"
		int switchNoCols = 6;
		int switchColIndex = 0;
		int switchColNumber = 1;
		int switchColACState = 2;
		int switchColDCState = 3;
		int switchColStatus = 4;
		int switchColComponentID = 5;
		// Component View "UPS"
		int upsNoCols = 6;
		int upsP10NoCols = 7;
		int upsColIndex = 0;
		int upsColStatus = 1;
		int upsColCharge = 2;
		int upsColBypass = 3;
		int upsColPowerIn = 4;
		int upsColPowerOut = 5;
		int upsColPowerOn = 3;
		int upsColLastTestDate = 4;
		int upsColLastTestState = 5;
		int upsColComponentID = 6;
		// Component View "ATS"
		int atsNoCols = 7;
		int atsColIndex = 0;
		int atsColStatus = 1;
		int atsColInputL1 = 2;
		int atsColInputL2 = 3;
		int atsColPickupL1 = 4;
		int atsColPickupL2 = 5;
		int atsColComponentID = 6;
		// Component View "PSU"
		int psuNoCols = 4;
		int psuColIndex = 0;
		int psuColStatus = 1;
		int psuColCurrentFunction = 2;
		int psuColComponentID = 3;
		// Component View "Fan"
		int fanNoCols = 4;
		int fanColIndex = 0;
		int fanColStatus = 1;
		int fanColCurrentFunction = 2;
		int fanColComponentID = 3;
		// Component View "RPS"
		int rpsNoCols = 3;
		int rpsColIndex = 0;
		int rpsColStatus = 1;
		int rpsColComponentID = 2;

		// Component View "UPS NMC"
		int upsNMCNoCols = 3;
		int upsNMCColIndex = 0;
		int upsNMCColStatus = 1;
		int upsNMCColComponentID = 2;

		// Module View "Services"
		int serviceNoCols = 5;
		int serviceColIndex = 0;
		int serviceColStatus = 1;
		int serviceColComponentID = 2;
		int serviceColTargetStatus = 3;
		int serviceColCurrentFunction = 4;

		// Host View
		int clusterNoCols = 6;
		int clusterColName = 0;
		int clusterColType = 1;
		int clusterColMapIndex = 2;
		int clusterColUserGroup = 3;
		int clusterColCreator = 4;
		int clusterColIndex = 5;
		int clusterHostsColumnIndex = 6;

		// Hosts View
		int hostsNoCols = 24;
		int hostsColName = 0;
		int hostsColType = 1;
		int hostsColPort = 2;
		// Interface address columns
		int hostsColInterface1 = 3;
		int hostsColInterface2 = 4;
		int hostsColInterface3 = 5;
		int hostsColInterface4 = 6;
		int hostsColInterface5 = 7;
		int hostsColInterface6 = 8;
		int hostsColInterface7 = 9;
		int hostsColInterface8 = 10;
		int hostsColInterface9 = 11;
		int hostsColInterface10 = 12;
		int hostsColInterface11 = 13;
		int hostsColInterface12 = 14;
		int hostsColCluster = 15;
		int hostsColClusterIndex = 16;

	// ---- merged from Constants.5.java ----
	/**
	 * Interface of constants: column counts and indexes, column names and widths,
	 * tooltip and label strings, and the events table column enum.
	 */

    /**
     * Lists all Events table columns.
     */
    static enum EventsTableColumns {

        ICON("Severity"),
        ALERT("Event Clearing Status"),
        DATE("Date"),
        CODE("Event Code"),
        USER("User"),
        DESCRIPTION("Description"),
        CLEARED("Cleared"),
        T_SHOOT("T. Shooting"),
        INDEX("Index"),
        SEVERITY("Severity");
        /** description of the column */
        private String columnName;

        /** Creates new column type */
        EventsTableColumns(String columnName) {
            this.columnName = columnName;
        }

        /** Get column name */
        public String getColumnName() {
            return columnName;
        }
    }
    /** Host's Specifics Table */
    int hostsColCreator = 17;
    int hostsColMap = 18;
    int hostsColMapIndex = 19;
    int hostsColUserGroup = 20;
    int hostsColIndex = 21;
    int hostsColChapName = 22;
    int hostsColChapSecret = 23;
    /** Ports's Specifics Table */
    int portNoCols = 4;
    int portColName = 0;
    int portColType = 1;
    int portColIndex = 2;
    int portColHost = 3;
    /** IP Interface TableModel */
    String IP_INTERFACE_COLUMN_WIDTH = "ipi_cw_";
    String IP_INTERFACE_COLUMN_SORT = "ipi_s_";
    String IP_INTERFACE_NO_GATEWAY = "0.0.0.0";
    String IP_INTERFACE_TYPE_ISCSI = "iSCSI";
    String IP_INTERFACE_TYPE_MANAGEMENT = "Management";
    String IP_INTERFACE_TYPE_VPN = "VPN";
    String IP_INTERFACE_TYPE_TECH = "Laptop";
    String IP_INTERFACE_TYPE_SVC = "Maintenance";
    int portISCSINoCols = 8;
    int portISCSIColModuleID = 0;
    int portISCSIColIndexInModule = 1;
    int portISCSIColIPInterface = 2;
    int portISCSIColIsLinkUp = 3;
    int portISCSIColIsFullDuplex = 4;
    int portISCSIColRole = 5;
    int portISCSIColSpeed = 6;
    /** (zero based) column of the index (unique) */
    int portISCSIColIndex = 7;
    /** FC Ports's Specifics Table */
    int portFCNoCols = 13;
    int portFCColComponentID = 0;
    int portFCColWWPN = 1;
    int portFCColComponentStatus = 2;
    int portFCColStatus = 3;
    int portFCColEnable = 4;
    int portFCColRateConfigured = 5;
    int portFCColRateCurrent = 6;
    int portFCColRateMax = 7;
    int portFCColErrorCount = 8;
    int portFCColLinkType = 9;
    int portFCColRole = 10;
    int portFCColInternalID = 11;
    /** (zero based) column of the index (unique) */
    int portFCColIndex = 12;
    /** Remote Ports's Specifics table */
    int portRemoteFCNoCols = 5;
    int portRemoteFCColComponentID = 0;
    int portRemoteFCColWWPN = 1;
    int portRemoteFCColRole = 2;
    int portRemoteFCColInternalID = 3;
    /** (zero based) column of the index (unique) */
    int portRemoteFCColIndex = 4;
    /** Support Center's Specifics */
    int supportCenterNoCols = 5;
    int supportCenterColName = 0;
    int supportCenterColAddress = 1;
    int supportCenterColPort = 2;
    int supportCenterColPriority = 3;
    /** (zero based) column of the index (unique) */
    int supportCenterColIndex = 4;
    int scStatusNoCols = 6;
    int scStatusColIndex = 0;
    int scStatusColState = 1;
    int scStatusColConnectedSessions = 2;
    int scStatusColTimeout = 3;
    int scStatusColModule = 4;
    int scStatusColStartTime = 5;
    int sysConfColName = 0;
    int sysConfColAddress = 1;
    int sysConfColGroup = 2;
    int sysConfGroupColName = 0;
    String[] SUPPORT_CENTER_COLUMNS_NAMES = {"Name", "Address", "Port", "Priority", "Index"};
    String[] SUPPORT_CENTER_COLUMNS_FOR_LIST = {SUPPORT_CENTER_COLUMNS_NAMES[supportCenterColName],
        SUPPORT_CENTER_COLUMNS_NAMES[supportCenterColAddress]};
    int[] SUPPORT_CENTER_COLUMNS_ALIGNMENTS = {SwingConstants.LEFT, SwingConstants.LEFT};
    String[] SUPPORT_CENTER_FILTERS = {"All"};
    // Hosts Table (Do not change order)
    int treeHostTableNoGroupCols = 2;
    // Preferences
    String HOST_COLUMN_WIDTH = "host_cw_";
    String HOST_COLUMN_SORT = "host_s_";
    String HOST_GRP_COLUMN_SORT = "host_gs_";

    //Grouping Column
    String TYPE_HOST = "Host";
    String TYPE_CLUSTER = "Cluster";
    String[][] HOST_IF_COLUMNS_NAMES = {{"101", "102", "103", "104", "105", "106", "107", "108", "109", "110",
                                         "111", "112"},
                                        {"1:1", "1:2", "1:3", "1:1", "1:2", "1:3",
                                         "2:1", "2:2", "2:3", "2:1", "2:2", "2:3"}};
    //Sys Config Table (Do not change order)
    int treeSysGroupTableNoGroupCols = 2;
    // Preferences
    String SYSCONF_COLUMN_WIDTH = "sysconf_cw_";
    String SYSCONF_COLUMN_SORT = "sysconf_s_";
    String SYSCONF_GROUP_COLUMN_SORT = "sysconf_gs_";
    /** Map's Specifics Table */
    /** Columns Index (zero based) */
    int mapNoCols = 2;
    int mapColIndex = 0;
    int mapColLuns = 1;
    /** LUN inside a map's Specifications. */
    int mapLunsNoCols = 2;
    int mapLunsColLunIndex = 0;
    int mapLunsColVolumeIndex = 1;

    /** Map table's preferences */
    String MAP_COLUMN_WIDTH = "map_cw_";
    String MAP_COLUMN_SORT = "map_s_";
    String L_C_ADD_NEW = "Add a new LUN Map";
    String L_C_NO_MAP = "None";
    /** User and User Group's Specifics Table (Do not change order). */
    // Users Table (Do not change order)
    int treeUserTableNoGroupCols = 2;
    // Preferences
    String USER_GROUP_COLUMN_WIDTH = "user_group_cw_";
    String USER_COLUMN_WIDTH = "user_cw_";
    String USER_COLUMN_SORT = "user_s_";
    String USER_GRP_COLUMN_SORT = "user_gs_";
    /** Volume's Specifics Table */
    int volumesNoCols = 24;
    int volumesColName = 0;
    int volumesColSize = 1;
    int volumesColIndex = 2;
    int volumesColMaster = 3;
    int volumesColMasterIndex = 4;
    int volumesColCloneFrom = 5;
    int volumesColCG = 6;
    int volumesColCGIndex = 7;
    int volumesColCloneSetName = 8;
    int volumesColCloneSetFrom = 9;
    int volumesColCloneSerial = 10;
    int volumesColCreated = 11;
    int volumesColCreatedOnMaster = 12;
    int volumesColPriority = 13;
    int volumesColLocked = 14;
    int volumesColType = 15;
    int volumesColPool = 16;
    int volumesColPoolIndex = 17;
    int volumesColSerial = 18;
    int volumesColBlockSize = 19;
    int volumesColUsedSize = 20;
    int volumesColUsedCapacity = 21;
    int volumesColCreator = 22;
    int volumesColOriginalOrder = 23;
    // Snapshot Tables (Do not change order)
    int treeSnapshotTableNoGroupCols = 4;
    int snapshotsColXDRPBarMin = 28;
    int snapshotsColPoolCapBarMin = 40;
    int snapshotsColPoolSnapBarMin = 35;
    // Preferences
    String SNAPSHOT_COLUMN_WIDTH = "snapshot_cw_";
    String SNAPSHOT_COLUMN_SORT = "snapshot_s_";
    String SNAPSHOT_GRP_COLUMN_SORT = "snapshot_gs_";
    String SURCE_UPDATE = "Source Updating";
    String SNAPS_COL_REMOTE_VOL = "Remote Volume/CG";
    String SNAPS_COL_REMOTE_LUN = "Remote LUN";
    /** Volume Mapping's Specifics Table */
    String[][] VOLUME_MAPPINGS_COLUMNS_FOR_LIST = {{"LUN", "LUN Map"}, {"LUN", "Host", "Cluster"}};
    int[][] VOLUME_MAPPINGS_COLUMNS_ALIGNMENTS = {{SwingConstants.RIGHT, SwingConstants.LEFT},
                                                  {SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT}};
    String[][] VOLUME_MAPPINGS_FILTERS = {{"Mapped in LUN Maps"}, {"Mapped in Hosts/Clusters"}};
    int LUN_COLUMN_WIDTH = 60;
    /**
     * The number of commands in each Multi command to the server while getting the changes.
     */
    int MULTI_COMMAND_GET_CHANGES_COUNT = 50;
    /** Tooltip String **/
    String TT_LOCKED_TOOLTIP = "Locked - Read Only";
    String TT_MODIFIED_TOOLTIP = "Snapshot has been modified";
    String TT_CONNECTED_INTERFACE = "Host Connected to Interface Module";
    String TT_CONNECTED_PORTS = "Host Connected to Interface Module in many Ports";
    String TT_SEVERITY_HEADER_TOOLTIP = "Severity";
    String TT_ALERTING_HEADER_TOOLTIP = "Event Clearing Status";
    String TT_EVENT_ALERTING = "Uncleared Alerting Event";
    String TT_EVENT_CLEARED = "cleared Alerting Event";
    String TT_CAPS_LOCK_ON = "CAPS LOCK is Active";
    String TT_RENAME_NAMES_EQUALS = "New Name is equal to Current Name";
    String TT_DONT_SHOW_TIP = "Don't show tips";
    String TT_PRIMARY = "Master";
    String TT_SECONDARY = "Slave";
    String TT_UP = "Link Up";
    String TT_DOWN = "Link Down";
    String TT_ACTIVE = "Active";
    String TT_INACTIVE = "Inactive";
    String TT_PMR_INVALID = "Invalid PMR. Example for valid PMR: 87656,999,724";
    /** Clones PreFix and Suffix */
    String CLONE_SET_PRE = "";
    String CLONE_POST = ".snapshot_";
    String CLONE_SET_POST = ".snap_group_";
    String NON_CG_PRE = "Unassigned Volumes";
    String MIRROR_SNAP_SUFFIX = ".mirror_snapshot_";
    /** Volume Mapping Mode prefixes */
    String VOL_MAPPED_TO_HOST_PRE = "VolMappedToHost-";
    String VOL_MAPPED_TO_HOST_IN_CLUSTER_PRE = "VolMappedToHostInCluster-";
    String VOL_MAPPED_TO_CLUSTER_PRE = "VolMappedToCluster-";
    /** Consistency Group's Specifications Table */
    int cgNoCols = 4;
    int cgColName = 0;
    int cgColIndex = 1;
    int cgColPool = 2;
    int cgColCreator = 3;
    /** Snapshot Groups' Specifications Table */
    int csNoCols = 1;
    int csColName = 0;
    String CL_TREE_COLUMN_WIDTH = "cl_cw_";
    String CL_TREE_COLUMN_SORT = "cl_s_";
    /** Column Tree Names */
    String CS_TREE = TREE_2_CG_TREE;
    String CS_TREE_CLONES = "Snapshots Group's Snapshots";
    String CS_TREE_SHARE = "Snapshots Group Share Data";
    String CL_TREE = TREE_2_VOLUMES_TREE;
    String CL_TREE_SHARE = "Snapshot Data";
    /** Pool's Specifications Table */
    int poolNoCols = 4;
    int poolP10NoCols = 11;
    int poolColName = 0;
    int poolColSize = 1;
    int poolColFree = 2;
    int poolColIndex = 3;
    int poolP10ColSoftSize = 3;
    int poolP10ColSoftFree = 4;
    int poolP10ColSnapshotsSize = 5;
    int poolP10ColSnapshotsUsed = 6;
    int poolP10ColVolumesUsed = 7;
    int poolP10ColLockBehavior = 8;
    int poolP10ColCreator = 9;
    int poolP10ColIndex = 10;
    // Coupling Table
    int couplingNoCols = 22;
    int couplingColIndex = 0;
    int couplingColType = 1;
    int couplingColObjectType = 2;
    int couplingColLocalType = 3;
    int couplingColLocalIndex = 4;
    int couplingColLocalName = 5;
    int couplingColRemoteName = 6;
    int couplingColStatus = 7;
    int couplingColProgress = 8;
    int couplingColScheduler = 9;
    int couplingColRPO = 10;
    int couplingColTimeLeft = 11;
    int couplingColSizeLeft = 12;
    int couplingColError = 13;
    int couplingColActive = 14;
    int couplingColLink = 15;
    int couplingColOperational = 16;
    int couplingColTargetIndex = 17;
    int couplingColTargetName = 18;
    int couplingColCreator = 19;
    int couplingColLastSyncTime = 20;
    // Async Job Table
    int couplingAsyncJobNoCols = 5;
    int couplingAsyncJobColIndex = 0;
    int couplingAsyncJobColCreateDate = 1;
    int couplingAsyncJobColStartDate = 2;
    int couplingAsyncJobColSize = 3;
    int couplingAsyncJobColFinishDate = 4;
    // Schedule Table
    int scheduleNoCols = 4;
    int scheduleColIndex = 0;
    int scheduleColName = 1;
    int scheduleColInterval = 2;
    int scheduleColLastTick = 3;
    // Interval Table
    int scheduleIntervalNoCols = 4;
    int scheduleIntervalColIndex = 0;
    int scheduleIntervalColInterval = 1;
    int scheduleIntervalColFormattedInterval = 2;
    int scheduleIntervalColInterval4Display = 3;
    //Data Migration Table
    int dmNoCols = 15;
    int dmColIndex = 0;
    int dmColLocalIndex = 1;
    int dmColLocalName = 2;
    int dmColRemoteLUN = 3;
    int dmColStatus = 4;
    int dmColProgress = 5;
    int dmColTimeLeft = 6;
    int dmColSizeLeft = 7;
    int dmColType = 8;
    int dmColActive = 9;
    int dmColLink = 10;
    int dmColOperational = 11;
    int dmColTargetIndex = 12;
    int dmColTargetName = 13;
    int dmColCreator = 14;
    // Rules Table
    int ruleNoCols = 8;
    int ruleColName = 0;
    int ruleColMinSeverity = 1;
    int ruleColEventCode = 2;
    int ruleColDestinations = 3;
    int ruleColEscalationRule = 4;
    int ruleColEscalationTime = 5;
    int ruleColSnoozeTime = 6;
    int ruleColIndex = 7;
    String[] RULE_COLUMNS_NAMES = {"Name", "Minimum Severity", "Event Code", "Destinations", "Escalation Rule",
                                   "Escalation Time", "Snooze Time", "Index"};
    String[] RULE_COLUMNS_FOR_LIST = {RULE_COLUMNS_NAMES[ruleColName], "Filter"};
    int[] RULE_COLUMNS_ALIGNMENTS = {SwingConstants.LEFT, SwingConstants.LEFT};
    String[] RULE_FILTERS = {"All", "Alerting"};
    // Gateways Table
    int gatewayColName = 0;
    int gatewayColAddress = 1;
    int gatewayColPriority = 2;
    int gatewayColIndex = 3;
    // SMTP Gateways
    int gatewaySMTPNoCols = 5;
    int gatewaySMTPColFromAddress = 4;
    // SMS Gateways
    int gatewaySMSNoCols = 7;
    int gatewaySMSColSubject = 4;
    int gatewaySMSColBody = 5;
    int gatewaySMSColGateways = 6;
    // Type of Gateways
    int SMTP_GW = 0;
    int SMS_GW = 1;
    int ALL_GW = 2;
    String[] GATEWAY_COLUMNS_NAMES = {"Name", "Address", "Priority", "Email Address", "Subject", "Body",
                                      "SMTP Gateways"};
    String[] GATEWAY_COLUMNS_FOR_LIST = {GATEWAY_COLUMNS_NAMES[gatewayColName],
                                         GATEWAY_COLUMNS_NAMES[gatewayColAddress]};
    int[] GATEWAY_COLUMNS_ALIGNMENTS = {SwingConstants.LEFT, SwingConstants.LEFT};
    String[] GATEWAY_FILTERS = {"SMTP", "SMS"};
    //LDAP Table
    String[] LDAP_SERVERS_COLUMNS_FOR_LIST = {"FQDN", "Address"};
    int[] LDAP_SERVERS_COLUMNS_ALIGNMENTS = {SwingConstants.LEFT, SwingConstants.CENTER};
    /** IP Sec Column Alignments. */
    int[] IPSEC_COLUMNS_ALIGNMENTS = {SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.CENTER,
                                      SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER};
    /** Priority Table Preference Width */
    int PRIORITY_COLUMN_WIDTH = 60;
    // Destinations Table
    int destinationNoCols = 9;
    int destinationColName = 0;
    int destinationColType = 1;
    int destinationColAddress = 2;
    int destinationColPhone = 3;
    int destinationColSNMP = 4;
    int destinationColAreaCode = 5;
    int destinationColGateways = 6;
    int destinationColUser = 7;
    int destinationColIndex = 8;
    // Type of Destination
    int SNMP = 1;
    int EMAIL = 2;
    int SMS = 3;
    String[] DESTINATION_COLUMNS_NAMES = {"Name", "Type", "Address", "Number", "SNMP", "Area Code", "Gateways",
                                          "Heartbeat", "Heartbeat Hour", "Index"};
    String[] DESTINATION_COLUMNS_FOR_LIST = {DESTINATION_COLUMNS_NAMES[destinationColName],
                                             "Destination"};
    int[] DESTINATION_COLUMNS_ALIGNMENTS = {SwingConstants.LEFT, SwingConstants.LEFT};
    String[] DESTINATION_FILTERS = {"All (SNMP,EMAIL,SMS)", "SNMP", "EMAIL", "SMS"};
    // Destination Groups Table
    int destinationGrpNoCols = 3;
    int destinationGrpColName = 0;
    int destinationGrpColDestinations = 1;
    int destinationGrpColIndex = 2;
    String[] DESTINATION_GROUPS_COLUMNS_NAMES = {"Name", "Destinations", "Index"};
    String[] GROUPS_COLUMNS_FOR_LIST = {"Group Name"};
    int[] GROUPS_COLUMNS_ALIGNMENTS = {SwingConstants.LEFT};
    /** Port Connectivity Table */
    int portConnNoCols = 6;
    int portConnColIndex = 0;
    int portConnColFCComponentID = 1;
    int portConnColType = 2;
    int portConnColPort = 3;
    int portConnColHost = 4;
    int portConnColModule = 5;
    /**
     * Map LUN's table
     */
    int associationNoCols = 4;
    int associationColIndex = 0;
    int associationColMapIndex = 1;
    int associationColLunIndex = 2;
    int associationColVolumeIndex = 3;
    String MAPPING_LUN_COLUMN_WIDTH = "mapping_lun_cw_";
    String MAPPING_VOL_COLUMN_WIDTH = "mapping_volume_cw_";
    String MAPPING_VOL_COLUMN_SORT = "mapping_volume_s_";
    String MAPPING_VOL_GRP_COLUMN_SORT = "mapping_volume_gs_";
    String MAPPING_LUN_MODE = "mapping_mode";
    String LM_VOLUMES = "Volumes";
    String LM_LUNS = "LUNs";
    String[] MAP_PROPERTIES_COLUMNS_FOR_LIST = {"LUN", "Volume"};
    int[] MAP_PROPERTIES_COLUMNS_ALIGNMENTS = {SwingConstants.RIGHT, SwingConstants.LEFT};
    String[] MAP_PROPERTIES_FILTERS = {"Mapped Volumes"};
    int eventsColDataToControlPointer = EventsTableColumns.INDEX.ordinal();
    String EVENT_COLUMN_WIDTH = "event_cw_";
    String EVENT_COLUMN_SORT = "event_s_";
    //Uncleared Events Table
    int unclearedEventsNoCols = 4;
    int unclearedEventsColEventID = 0;
    int unclearedEventsColIndex = 1;
    int unclearedEventsColSeverity = 2;
    int unclearedEventsColCode = 3;

    //Connectivity - Targets
    //Targets Table
    int targetNoCols = 7;
    int targetColIndex = 0;
    int targetColName  = 1;
    int targetColIScsiName = 2;
    int targetColProtocol = 3;
    int targetColType = 4;
    int targetColConnected = 5;
    int targetColMachineID = 6;
    String [] TARGET_TYPES = {"Mirroring", "Data Migration"};

    //Targets Portsets Table
    int targetPortsetNoCols  = 7;
    int targetPortsetColIndex  = 0;
    int targetPortsetColName  = 1;
    int targetPortsetColProtocol  = 2;
    int targetPortsetColTargetIndex  = 3;
    int targetPortsetColTargetName  = 4;
    int targetPortsetColPortsNum  = 5;
    int targetPortsetColPorts  = 6;
    // Target Port Columns
    int targetPortsetPortNoCols  = 3;
    int targetPortsetPortColIndex  = 0;
    int targetPortsetPortColActive  = 1;
    int targetPortsetPortColAddress  = 2;

    //Local target's ports (ports of the machine so can be source/target)
    int targetPortNoCols = 8;
    int targetPortColIndex = 0;
    int targetPortColProtocol  = 1;
    int targetPortColFCAddr = 2;
    int targetPortColSCSIAddr = 3;
    int targetPortColSCSIPort = 4;
    int targetPortColActive = 5;
    int targetPortColTargetID = 6;
    int targetPortColTargetName = 7;

    //Target Port Status Columns
    int targetPortsetPortStatusNoCols = 4;
    int targetPortsetPortStatusColGateway = 0;
    int targetPortsetPortStatusColPortset = 1;
    int targetPortsetPortStatusColPort = 2;
    int targetPortsetPortStatusColStatus = 3;

    int targetConnectivityNoCols = 8;
    int targetConnectivityColIndex = 0;
    int targetConnectivityColActive = 1;
    int targetConnectivityColStatus = 2;
    int targetConnectivityColTargetIndex = 3;
    int targetConnectivityColTargetName = 4;
    int targetConnectivityColGateway = 5;
    int targetConnectivityColIfIndex = 6;
    int targetConnectivityColIfName = 7;
    int targetConnectivityColLocalIP = 5;
    int targetConnectivityColLocalFC = 6;
    int targetConnectivityColRemotePort = 7;
    String TCT_TITLE = "Connectivity status";

    //System Properties Table
    int systemNoCols = 12;
    int systemColName = 0;
    int systemColVersion = 1;
    int systemColID = 2;
    int systemColMachineTimeZone  = 3;
    int systemColiSCSI = 4;
    int systemColEmailSender = 5;
    int systemColDNSPrimary = 6;
    int systemColDNSSecondary = 7;
    int systemColFCPerInterfaceInPP = 8;
    int systemColTimeZone = 9;
    // Hidden Colmns in System's properities
    int systemColVersionFull = 10;
    int systemColSystemID = 11;

    String CS_TITLE = " Settings";
    String CS_NAME_GUI = "System Name (GUI)";
    String CS_NAME = "System Name";
    String CS_MACHINE_ID = "Machine ID";
    String CS_ISCSI_NAME = "iSCSI Name";
    String CS_SENDER_EMAIL = "Email Sender Address";
    String CS_DNS_PRIMARY = "DNS Primary";
    String CS_DNS_SECONDARY = "DNS Secondary";
    String CS_FC_PER_IF_IN_PP = "FC per Interface Module";
    String CS_SOFT_CAPACITY = "Soft Capacity";
    String CS_TIME_ZONE = "Time Zone";
    String CS_FULL_VERSION = "System Version";
    String CS_SYSTEM_SERIAL = "System ID";
    String CS_NTP_SERVER = "NTP Server";
    String CS_EMAIL_REPLY_TO = "Email Reply To Address";
    String CS_EMAIL_SUBJECT_FORMAT = "Email Subject Format";
    
    String [] SYSTEM_COLUMNS_NAMES = {
            CS_NAME,
            "System Version",
            CS_MACHINE_ID,
            "System Time Zone",
            CS_ISCSI_NAME,
            CS_SENDER_EMAIL,
            CS_DNS_PRIMARY,
            CS_DNS_SECONDARY,
            CS_FC_PER_IF_IN_PP,
            "Time Zone",
            "System Version",
            CS_SYSTEM_SERIAL
    };

    /** Maximum steps for each wizard */
    int WIZARD_EVENT_CONF_STEPS = 5;

    int WIZARD_RULE_NO_STEPS =  9;
    int WIZARD_DESTINATION_NO_STEPS = 12;
    int WIZARD_GATEWAY_NO_STEPS = 11;
    int WIZARD_LDAP_NO_STEPS =  10;

    String CC_PASSWORD = "Password for Full Access";
    String CC_TITLE = "Customize Columns";

    /** Specific Data for the columns widths management */
    int minVisibleColumnWidth = 15;
    int maxVisibleColumnWidth = 2000; // Min < WidthI < Max
    int TREE_CONTROL_COLUMN_FIXED_WIDTH = 37;
    int TABLE_ICON_COLUMN_FIXED_WIDTH = 33;
    int minComponentWidth = 10;
    int maxComponentWidth = 32767;
    int preferedVisibleHostConnColWidth = 133;

    String C_TITLE = "Management";
    String C_DOCK = "Dock Magnification:";

	// ---- merged from Constants.6.java ----
	/**
	 * All UI Constants are here
	 */

    //##################################### Preferences ###########################################

    String[] C_DOCK_VALUES = new String[]{"None", "Small", "Medium", "Large"};
    String[] C_GUI_MODE_VALUES = new String[]{"Low", "High"};

    String C_UTILIZATION = "Capacity Utilization:";
    String[] C_UTILIZATION_VALUES = new String[]{"Hard Capacity", "Soft Capacity"};
    String C_TOOLBAR = "Toolbars:";
    String[] C_TOOLBAR_VALUES = new String[]{"Auto", "Icons with Text", "Icons only"};
    String C_POOL_USED = "Pool Usage:";
    String[] C_POOL_USED_VALUES = new String[]{"Percentage", "Size (GB)"};
    String C_SHOW_TIPS = "Show Tips:";
    String[] C_SHOW_TIPS_VALUES = new String[]{"Yes", "No"};
    String C_SHOW_EMPTY_RACKS = "Full Rack View:";
    String C_LOG_FOLDER_SIZE = "Log Folder Size:";
    String C_GUI_MODE = "GUI Mode:";
    String C_DYNAMIC_POPUPS = "Dynamic Menus:";
    String C_PINNED_ITEMS = "Pinned Menu Items:";
    String C_VOL_SERIAL_BASE = "Volume Serial:";
    //##################################### User Window ###########################################


    //Create User
    String US_TITLE = "Add User";
    String US_NAME = "Name:";
    String US_CATEGORY = "Category:";
    String US_UG = "User Group:";
    String US_EMAIL = "Email Address:";
    String US_PHONE = "Phone Number:";

    //Create User Group
    String UG_NAME = "Name:";
    String UG_ROLE = "LDAP Role:";
    String UG_TITLE_ADD = "Add User Group";
    String UG_TITLE_EDIT = "Edit User Group";

    //Edit User
    String USE_TITLE = "Edit User";
    String USE_ACCESS = "Full Access:";

    //##################################### Iscsi Window ##########################################


    //Edit IP Interface
    String IE_TITLE = "Update IP Interface - iSCSI";

    //Define IP Interface
    String II_TITLE = "Define IP Interface - iSCSI";
    String II_NAME = IPInterfaceTable.IPInterfaceTableColumns.NAME.getColumnName() + ":";
    String II_ADDRESS = "Address:";
    String II_NETMASK = "Netmask:";
    String II_GATEWAY = "Default Gateway:";
    String II_MTU = "MTU:";
    String II_MODULE = "Module:";
    String II_PORTS = "Port Number:";


    //Configure FC Port
    String CFCP_TITLE = "Port Settings";
    String CFCP_PORT = "Port";
    String CFCP_ENABLED = "Enabled:";
    String CFCP_ROLE = "Role:";
    String CFCP_RATE = "Rate (Gbit):";

    //###################################### Hosts Window #########################################

    //Edit Management Interface
    String ME_TITLE = "Update IP Interface - Management";

    //Edit VPN Interface
    String VP_TITLE = "Update IP Interface - VPN";

    String[] ME_ADDRESS = new String[]{"Address1:", "Address2:", "Address3:"};
    String[] ME_ADDRESS6 = new String[]{"IP6 Address1:", "IP6 Address2:", "IP6 Address3:"};
    String ME_NETMASK = "Netmask:";
    String ME_GATEWAY = "Default Gateway:";
    String ME_MTU = "MTU:";

    //Create Host Name
    String CI_TITLE = "Add Host";
    String CI_NAME = HostsTable.HostsTablesColumns.NAME.getColumnName() + ":";
    String CI_TYPE = "Host Type:";
    String CI_ISCSI_NAME = "iSCSI Name";
    String CI_PORT = "Port Name:";

    //Define Cluster
    String CL_TITLE = "Add Cluster";
    //Edit Cluster
    String CL_EDIT_TITLE = "Edit Cluster";


    //Create Chap Authentication
    String CI_CHAP_NAME = "CHAP Name:";
    String CI_CHAP_SECRET = "CHAP Secret:";

    String EI_TITLE = "Edit Host";
    String EI_NAME = "Host Name:";
    String EI_INDEX = "Host Index:";
    String EI_TYPE = "Host Type:";
    String EI_ISCSI_NAME = "iSCSI Name";
    String EI_PORT = "Port Name:";
    String EI_IF = "Connected Interfaces:";

    String EI_MAP = "LUN Map:";

    //Add Host(s) to Cluster
    String ATC_TITLE = "Add Host(s) to Cluster";
    String MTC_TITLE = "Move Host(s) to Cluster";
    String ATNC_TITLE = "Add Host(s) to New Cluster";
    String ATC_NAME = "Cluster Name:";
    String ATC_MAPPING = "Cluster Mapping:";

    //Add Port
    String AP_TITLE = "Add Port";
    String AP_HOST = "Host Name:";
    String AP_TYPE = "Port Type:";

    String AP_ISCSI_NAME = "iSCSI Name";
    String AP_PORT = "Port Name:";

    //Create Snapshot
    String CL_CLONE_TITLE = "Snapshot";
    String CL_CLONE_SET_TITLE = "Snapshots Group";
    String CL_NAME = "Snapshot Name:";
    String CLS_NAME = "Snapshots Group Name:";
    String CL_PRIORITY = "Deletion Priority:";

    String S_C_CHANGE_PRIORITY="Select Deletion Priority";

    //Add Pool
    String PL_TITLE = "Add Pool";
    String PL_SELECT = "Select Pool";
    String PL_TYPE = "Select Type";

    String PL_NAME = "Pool Name:";
    String PL_SIZE = "Pool Size:";

    //Resize Pool
    String PLR_TITLE = "Resize Pool";
    String PL_HARD_SIZE = "Pool Hard Size:";
    String PL_SOFT_SIZE = "Pool Soft Size:";
    String PL_SNAPSHOTS_SIZE = "Snapshots Size:";
    String PL_LOCK_BEHAVIOR = "Lock Behavior:";


    String NEW_SIZE = "New Size:";
    String TOTAL_SIZE = "Total Size:";

    //Create Consistency Group
    String CO_G_TITLE = "Create Consistency Group";
    String CO_G_NAME = "Consistency Group Name:";
    String CO_G_POOL = "Select Pool:";

    //##################################### Volumes Window ########################################
    //Volumes Pane Window
    String[] VL_SHOW_MODE = new String[]{"Volumes and Snapshots", TREE_2_VOLUMES_BY_POOLS, TREE_2_VOLUMES_TREE};
    String[] VL_SHOW_TT = new String[]{"Show Volumes and their snapshots", "Volumes by Pools", "Show Snapshots dependencies tree"};

    String[] CS_SHOW_MODE = new String[]{"Consistency Groups", TREE_2_CG_TREE};
    String[] CS_SHOW_TT = new String[]{"Show Snapshots Group within their Consistency Groups"
            , "Show Snapshots Group dependencies tree"};

    //######################################## Mirror Window ######################################

    //Create Mirror
    String[] MI_SHOW_XDRP_MODE = new String[]{"Show Mirrors", "Show Data Migrations"};
    String[] MI_SHOW_XDRP_TT = new String[]{"Show Master and Slave Volumes only", "Show Data Migration Destination Volumes only"};
    String[] MI_CREATE_XDRP_TT = new String[]{"Create Mirror", "Define Data Migration"};
    String DM_CREATE_VOLUME_MSG = "Select a Volume or create a new one";
    String[] MP_SHOW_LUN_MODE = new String[]{"Show all LUNs", "Show mapped LUNs only"};

    //Lock mapping mode
    String[] MP_SHOW_VOL_MODE = new String[]{"Enable mapped volumes", "Disable mapped volumes"};
    String[] MP_SHOW_VOL_TT = new String[]{"Enable mapped volumes", "Disable mapped volumes"};

    //#################################### Mirror Window ##########################################

    //Mirror Pane Window
    String MI_TITLE = "Create Mirror";
    String MI_ASYNC_TITLE = "Create Async Mirror";
    String MI_SYNC_NOW_TITLE = "Snap and Sync";

    String MI_NAME = "Name:";
    String MI_SLAVE_NAME = "Slave Name:";
    String MI_BUTTON_SYNC = "Sync";

    String MI_PRIMARY_NAME = "Master Volume:";
    String MI_PRIMARY_NAME2 = "Master CG / Volume:";
    String MI_TARGET_NAME = "Target System:";

    String MI_SECONDARY_POOL = "Slave Pool:";
    String MI_SECONDARY_NAME = "Slave Volume:";
    String MI_SECONDARY_NAME2 = "Slave CG / Volume:";

    String MI_SCHEDUALING = "Schedualing:";
    String MI_CREATE_SECONDARY = "Create Slave:";
    String MI_RPO = "RPO (HH:MM:SS):";

    String MI_INTERVAL = "Schedule Management:";
    String MI_NEW_RPO = "New RPO:";
    String MI_INIT_SECONDARY = "Slave Initialization:";

    String MI_CHANGE_SYNC_TYPE_TITLE = "Change Mirror Sync Type";
    String MI_CHANGE_INTERVAL_TITLE = "Change Mirror Interval";
    String MI_CHANGE_RPO_TITLE = "Change Mirror RPO";

    String MI_NEW_SYNC_TYPE = "New Sync Type:";

    String MI_SYNC_TYPE = "Sync Type:";
    String MI_OFFLINE_INIT = "Offline Init:";

    // Mirror Schedule Management
    String INTERVAL_EXTERNAL = "External";
    String INTERVAL_INTERNAL = "XIV Internal";
    String[] MI_INTERVAL_LIST = new String[]{INTERVAL_INTERNAL, INTERVAL_EXTERNAL};
    String[] MI_SLAVE_INIT_LIST = new String[]{"Empty", "Reference Snapshot"};

    int MI_RPO_MIN_VALUE_SECONDS = 30;
    int MI_RPO_MAX_VALUE_SECONDS = 86400;

    String MI_SCHEDULE_GUI_PREFIX = "xiv_gui_schedule_";

    String MI_PREDEFINED_SCHEDULE_NEVER = "never";
    int MI_PREDEFINED_SCHEDULE_NEVER_SECONDS = 0;
    String MI_PREDEFINED_SCHEDULE_MIN = "min_interval";
    int MI_PREDEFINED_SCHEDULE_MIN_SECONDS = 20;


    // Mirror Sync Rates
    String MSR_TITLE = "Update Synchronization Rates";
    String MSR_TITLE_SHORT = "Update Synch Rates";
    String MSR_INIT_SYNC_RATE = "Initial Sync Rate:";
    String MSR_RESYNC_RATE = "ReSync Rate:";
    String MSR_SYNC_RATE_UNITS = "MB/s";

    String MIRROR_SYNC_OBJECT_TYPE_CG = "CG";
    String MIRROR_SYNC_OBJECT_TYPE_CG_LONG = "Consistency Group";
    String MIRROR_SYNC_OBJECT_TYPE_VOL = "Volume";


    //Data Migration Pane Window
    String DM_TITLE = "Define Data Migration";

    String DM_POOL_NAME = "Destination Pool:";
    String DM_PRIMARY_NAME = "Destination Name:";
    String DM_TARGET_NAME = "Source Target System:";
    String DM_SECONDARY_LUN = "Source LUN:";
    String DM_UPDATE_SOURCE = "Keep Source Updated:";

    String CT_TITLE = "Define Target";
    String CT_TYPE = "Target Type:";
    String CT_NAME = "Target Name:";
    String CT_PROTOCOL = "Target Protocol:";
    String CT_ISCSI_NAME = "iSCSI Initiator Name:";
    String CT_XIV = "Enhanced Features:";


    //Creat Port Set
    String CTI_TITLE = "Add Port Set";
    String CTI_NAME = "Port Set Name:";
    String CTI_TARGET_NAME = "Target Name:";

    //Creat Port
    String CTP_TITLE = "Add Port";
    String CTP_ADDRESS_FC = "WWPN:";
    String CTP_ADDRESS_ISCSI = "IP Address:";
    String CTP_PORT = "Port:";
    String CTP_PORTSET_NAME = "Port Set Name:";
    String CTP_TARGET_NAME = "Target Name:";

    //Edit Port
    String ETP_TITLE = "Change FC Port Configuration";
    String ETP_ADDRESS_FC = "WWPN:";
    String ETP_PORT_ID = "Port ID:";
    String ETP_PORT_ENABLE = "Enabled:";
    String ETP_ROLE = "Role:";
    String ETP_RATE = "Rate:";

    //######################################## Alerts Window ######################################

    //Alerts
    //Create SMTP Gateway
    String CSMTPG_TITLE = "Define SMTP Gateway";
    String ESMTPG_TITLE = "Update SMTP Gateway";
    String CSMTPG_NAME = "Gateway Name:";
    String CSMTPG_ADDRESS = "Gateway Address:";

    //Create Gateway Group
    String CG_SELECT_GATEWAYS_TITLE = "Select Gateways";
    String CG_TYPE = "Gateway Type:";

    String CSMTPG_USE_DEFAULT = "Use default sender";
    String CSMTPG_USE_SENDER = "Use new sender address";
    String CSMTPG_DEFAULT = "Sender Default:";
    String CSMTPG_SENDER = "Sender Email:";

    //Create SMS Gateway
    String CSMSG_TITLE = "Define SMS Gateway";
    String ESMSG_TITLE = "Update SMS Gateway";

    String CSMSG_NAME = "Gateway Name:";
    String CSMSG_ADDRESS = "Recipient Email:";
    String CSMSG_SUBJECT = "Subject:";
    String CSMSG_BODY = "Body:";
    String CSMSG_SMTP_GATEWAYS = "SMTP Gateways";

    //Create Destination
    String CD_TITLE = "Define Destination";
    String ED_TITLE = "Update Destination";
    String CD_TYPE = "Destination Type:";
    String CD_NAME = "Destination Name:";
    String CD_USER_AS_DEST = "Existing User:";

    String[] CD_TYPES = new String[]{"SNMP", "EMAIL", "SMS"};
    String[] CD_DEST = new String[]{"IP/DNS:", "Email Address:", "Phone Number:"};
    String CD_GATEWAYS = "Gateways:";
    String CD_HEARTBEAT = "Heartbeat:";
    String CD_SELECT_DESTINATIONS_TITLE = "Select Destinations";
    String CD_GROUP = "Group of Destinations";
    String CD_ALL_GATEWAYS = "Use default gateways (all gateways)";
    String CD_ADD_GATEWAY = "Define Gateway";

    //Create SupportCenter
    String SC_TITLE_NEW = "Create Support Center";
    String SC_TITLE_UPDATE = "Update Support Center";
    String SC_TITLE_CONNECT = "Connect Support Center";
    String SC_NAME = "Name:";
    String SC_ADDRESS = "Address:";
    String SC_PORT = "Port:";
    String SC_PRIORITY = "Priority:";
    String SC_PORT_TYPE = "Port Type:";
    String SC_TIMEOUT = "Session Timeout:";
    String SC_IDLE = "Idle Timeout:";

    String SC_PASSWORD = "Connection Password:";

    //Create Destination Group
    String CDG_TITLE = "Define Destination Group";
    String EDG_TITLE = "Update Destination Group";
    String CDG_NAME = "Destination Group Name:";
    String CDG_DESTINATIONS = "Destinations:";

    //Select Heartbeat Hours
    String CDH_TITLE = "Select Time";
    String CDH_FULL_TITLE = "Select Heartbeat Days and Hour";
    String CDH_EVERY_DAY = "Every Day";

    //Create Rule
    String DR_TITLE = "Create Rule";
    String ER_TITLE = "Update Rule";
    String DR_NAME = "Rule Name:";
    String DR_SEVERITY = "Min Severity:";
    String DR_CODE = "Event Code:";
    String DR_DESTINATIONS = "Destinations:";
    String DR_ADD_DESTINATION = "Create Destination";

    String DR_SNOOZE = "Snooze (Minutes):";
    String DR_ESCALATION_RULE = "Escalation Rule:";
    String DR_ESCALATION_TIME = "Escalation (Minutes):";

    String DR_TRIGGER_SEVERITY = "Severity only";
    String DR_TRIGGER_EVENT = "Event Code only";
    String DR_TRIGGER_BOTH = "Both severity and event code";

    String DR_SNOOZE_USE = "Use snooze time";
    String DR_ESCALATION_USE = "Use escalation rule";

    String DR_ADD_ESCALATION_RULE = "Create Escalation Rule";
    String DR_ADD_RULE = "Create Rule";
    String DR_RULES = "Rules:";

    //Edit Ldap Server
    String CLDAP_SERVER_TYPE = "Server Type:";
    String CLDAP_SERVICE_USER_DN = "Service User DN:";
    String CLDAP_PASSWORD = "Password:";
    String CLDAP_CONFIRM_PASSWORD = "Confirm Password:";
    String CLDAP_USER_ID_ATTR = "ID Attribute:";
    String CLDAP_USER_NAME_ATTR = "Name Attribute:";
    String CLDAP_USER_GROUP_ATTR = "Group Attribute:";
    String CLDAP_STORAGE_ADMIN_ROLE = "Storage Admin Role:";
    String CLDAP_READ_ONLY_ROLE = "Read Only Role:";
    String CLDAP_USE_SSL = "Use SSL:";
    String CLDAP_FIRST_WARN = "First Warning:";
    String CLDAP_SECOND_WARN = "Second Warning:";
    String CLDAP_THIRD_WARN = "Third Warning:";
    String CLDAP_SERVER_BIND = "Bind Timeout:";
    String CLDAP_SESSION_CACHE = "Cache Period:";
    String CLDAP_USE_LDAP = "Use LDAP:";
    String CLDAP_CURR_IP = "Current Server IP:";
    String CLDAP_USER_NAME = "User Name:";
    String CLDAP_TEST_LDAP = "Test LDAP configuration";
    String CLDAP_SUCCEED = "LDAP was configured successfully.";
    String CLDAP_SUCCEED_TEST = "LDAP was tested and configured successfully.";


    //#################################### Utilities / Dialog #####################################

    String LG_TITLE = "Login";
    String LG_USER = "User:";
    String LG_PASSWORD = "Password:";
    int LG_MIN_PASS_LENGTH = 6;
    int LG_MAX_PASS_LENGTH = 12;

    //Keyboard Shortcuts
    String SHORTCUTS_TITLE = "GUI Keyboard Shortcuts";
    //Password Maintenance
    String CP_TITLE = "Change Password";
    String CP_MATCH_TITLE = "Match Password";
    String CP_OLD = "Old Password:";
    String CP_NEW = "New Password:";
    String CP_CONFIRM = "Retype New Password:";
    String CP_LOGIN = "Login Password:";
    String[] CP_CURRENT_PASSWORD = new String[]{"Current ", " Password:"};
    String CP_LOGIN_CONFIRM = "Retype Login Password:";
    char[] CP_CONSTANT = new char[]{'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R'};

    //Define LDAP Server
    String DEFINE_LDAP_SERVER_TITLE = "Define LDAP Server";
    //Configure LDAP Server
    String CONFIGURE_LDAP_SERVER_TITLE = "Configure LDAP Server";
    String LDAP_LABEL_NAME = "FQDN:";
    String LDAP_LABEL_ADDRESS = "Server Address:";
    String LDAP_USER_NAME_ATTRIB = "User Name Attribute:";
    String LDAP_LABEL_CERT_FILENAME = "Certificate File:";
    String LDAP_LABEL_TYPE = "Server Type:";
    String LDAP_LABEL_SEACH_DN = "Search DN:";
    String LDAP_LABEL_REMOVE_CERT = "Remove Certificate";

    //###########################################################################################
    int ICON_WARNING = 0;
    int ICON_ERROR = 1;
    int ICON_INFO = 2;
    int ICON_TIP = 3;
    int MODE_INFO = 0;
    int MODE_TIP = 1;
    int MODE_CHECKBOX = 2;
    int MODE_TEXT = 3;
    int MODE_PASSWORD = 4;
    int MODE_COMBO = 5;
    int MODE_COMBO_WITH_NEW = 6;
    int MODE_COMBO_EDITABLE = 7;
    int MODE_LIST = 8;
    int MODE_CONFIRM1 = 9;
    int MODE_CONFIRM2 = 10;
    int MODE_SHUTDOWN_PASSWORD = 11;
    int MODE_UPLOAD_PROCESS = 12;
    int MODE_PMR = 13;

    String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    String DATE_TIME_FORMAT_LOG = "yyyy-MM-dd.HH-mm-ss";
    String DATE_TIME_FORMAT_FILE = "yyyy-MM-dd_HHmm";
    String DATE_TIME_FORMAT_STATS = "dd MMM yyyy HH:mm:ss";
    String DATE_TIME_FORMAT_CLOCK = "dd MMM yyyy hh:mm a";
    int PROXY_PORT = 1080;
    int REMOTE_SOCKET_PORT[] = new int[]{7778, 7778};
    int SOCKET_PORT_OLD_VERSION = 1432;
    String TIMEOUT_SOCKET_TAG = "connect";
    String TIMEOUT_COMMAND_TAG = "command";
    String SOCKS4_USER_TAG = "proxyUser";
    long MAX_EXECUTION_TIME = 60;
    long SOCKET_CHECK_INTERVAL = 2000;
    int MCL_TIMEOUT = 15;
    int WAIT_TIMEOUT = 2;
    long STATE_UPDATE_INTERVAL = 5000;
    long LIGHTS_UPDATE_INTERVAL = 100;
    long TYPING_INTERVAL = 500;
    int MAX_TEXT_LENGTH_IN_BALLOON = 150;


    //Global strings
    String IB_SWITCH = "IB Switch";


    String M_SHUTDOWN = "Shutdown";
    String M_LEGEND = "Legend";
    String M_PATCH_PANEL = "Patch Panel";
    String M_COMP_STATUS = "Component Status";
    String M_INDICATORS = "Indicators";
    String T_PORTS = "Ports";
    String T_CONNECTIVITY = "Connectivity";
    String T_INDICATORS = "Indicators";

    String[] M_MANAFACE = new String[]{"Interface M: ", "Module: "};
    String M_MANAGEMENT = "Management: ";
    String M_MANAGER = "Manager: ";
    String M_INTERFACE = "Interface: ";
    String M_CACHE = "Module: ";

    //Chubaka
    String M_CHUBAKA = "Maintenance Module";
    String M_DISK = "Disk: ";
    String M_DISK_SIZE = "Capacity: ";
    String M_DISK_TEMPERATURE = "Temperature: ";
    String M_DISK_USED = "Used: ";
    String M_DISK_SLICES = "Slices";
    String M_DISK_SLICES_PR = "Primary: ";
    String M_DISK_SLICES_SE = "Secondary: ";
    String M_DISK_SLICES_SY = "Synchronizing: ";
    String M_UPS = "UPS: ";
    String M_UPS_ONLINE = "Online: ";
    String M_UPS_BATTERY = "On Battery: ";
    String M_UPS_BYPASS = "Bypass: ";
    String M_UPS_POWER_ON = "Input Power: ";
    String M_UPS_LAST_TEST = "Test: ";
    String M_UPS_CHARGE = "Charge Level: ";
    String M_TARGET_STATUS = "Target Status: ";
    String M_TEMPERATURE = "Temperature: ";
    String M_FUNCTIONING = "Functioning: ";

    String M_SWITCH = "Switch: ";
    String M_IB_SWITCH = IB_SWITCH + ": ";
    String M_RPS = "RPS: ";

    String M_FC_PORT = "FC Port: ";
    String M_FC_WWPN = "WWPN: ";
    String M_FC_ROLE = "Role: ";
    String M_FC_RATE_CURRENT = "Rate (Current): ";
    String M_FC_RATE_CONFIGURED = "Rate (Configured): ";
    String M_FC_RATE_UNIT = " Gbit";
    String M_FC_ENABLED = "User Enabled: ";

	// ---- merged from Constants.7.java ----
	/**
	 * Shared constants: string labels, numeric settings, and the nested enums that describe
	 * table columns, load splash steps, and mapping types.
	 */
    
    public static final String M_FC_STATE = "State: ";
    public static final String M_IP_INTERFACE = "IP Interface: ";
    public static final String M_IP_INTERFACE_SHORT = "IP I.: ";
    public static final String M_IP_ADDRESS = "Address: ";
    public static final String M_IP_MTU = "MTU: ";
    public static final String M_IP_PORTS = "Ports: ";
    public static final String M_SWITCH_AC = "AC Power: ";
    public static final String M_SWITCH_DC = "DC Power: ";
    public static final String M_SWITCH_PS1 = "PS1 Power: ";
    public static final String M_SWITCH_PS2 = "PS2 Power: ";
    public static final String M_SERVICES = "Services: ";
    public static final String M_SERVICE = "Service: ";
    public static final String[] M_SERVICES_NAMES = { "Data Service: ", "Interface Service: ", "Remote Service: " };
    public static final String[] M_SERVICES_SHORT_NAMES = { "Data S.: ", "Interface S.: ", "Remote S.: " };
    public static final String M_PSUS = "PSUs: ";
    public static final String M_PSU = "PSU: ";
    public static final String M_SSD = "SSD: ";
    public static final String M_FANS = "Fans: ";
    public static final String M_FAN = "Fan: ";
    public static final String M_NMC = "NMC: ";
    public static final String M_ATS = "ATS: ";
    public static final String M_ATS_STATUS = "ATS Status: ";
    public static final String M_ISCSI_IS_LINK_UP = "Is link up: ";
    public static final String M_ISCSI_IS_FULL_DUPLEX = "Is full duplex: ";
    public static final String M_ISCSI_SPEED = "Speed (Mbs): ";
    public static final String M_ISCSI_PORT = "iSCSI Port: ";
    public static final String M_MGMT_PORT = "Management Port: ";
    public static final String M_VPN_PORT = "VPN Port: ";
    public static final String M_TECH_PORT = "Laptop Port: ";
    public static final String M_SVC_PORT = "Maintenance Port: ";
    public static final String M_STATUS = "Status: ";
    public static final String M_UNAVAILABLE = "n/a";
    public static final String M_LAUNCH_XCLI_SESSION = "Launch Xcli-Session";
    public static final String LAUNCH_XIVTOP = "Launch XIVTop";
    
    public static final String M_ATS_L1 = "J1";
    public static final String M_ATS_L2 = "J2";
    
    
    
    


    /**************** statuses in bar *************/
    
    public static final String BAR_S_DATA_LOST = "Data Unavailable";
    public static final String BAR_S_REBUILD = "Rebuilding";
    public static final String BAR_S_REDISTRIBUTE = "Redistributing";
    public static final String BAR_S_NO_SPARE = "No Spare";
    public static final String BAR_S_RUNNING = "Full Redundancy";
    
    public static final String BAR_S_CHARGING = "Charging";
    public static final String BAR_S_DATA_NOT_P = "Non Redundant";
    public static final String BAR_S_MAINTENANCE = "Maintenance";
    public static final String BAR_S_BUG = "XIV Internal";
    public static final String BAR_S_BOOTING = "Booting";
    public static final String BAR_S_SHUTDOWN = "Shutting Down";
    
    
    
    
    public static final String BAR_S_NO_COMM = "Communication Loss";
    
    
    //optional prefixes
    public static final String BAR_S_LDAP_UNREACHABLE = "LDAP Server Unreachable";
    public static final String BAR_S_NO_COMM_TRY="Trying .. ";
    public static final String BAR_S_NO_COMM_INIT="Trying .... ";
    public static final String BAR_S_NO_COMM_DNS="DNS Error";
    public static final String BAR_S_INCOMPATIBLE_VER="Incompatible Version";
    public static final String BAR_S_NO_COMM_HOST="Host Unreachable";
    public static final String BAR_S_NO_COMM_BAD_IP="Connection Rejected";
    public static final String BAR_S_NO_COMM_ERROR="Connection Error";
    
    
    
    public static final String BAR_S_AUTHENTICATION="Authentication Failure";
    public static final String BAR_S_BAD_PASSWORD="Invalid Password";
    public static final String BAR_S_NO_USER="Unknown User";
    
    public static final String BAR_S_GENERAL_USER_PASS = "Invalid user or password";
   
    public static final String[] CONNECTION_ERRORS={Constants.BAR_S_NO_COMM_TRY,
            Constants.BAR_S_NO_COMM_DNS,
            Constants.BAR_S_NO_COMM_HOST,
            Constants.BAR_S_NO_COMM_BAD_IP,
            Constants.BAR_S_NO_COMM_ERROR,
            Constants.BAR_S_NO_COMM};
   
    public static final String[] AUTHENTICATION_ERRORS={
        Constants.BAR_S_AUTHENTICATION,
        Constants.BAR_S_BAD_PASSWORD,
        Constants.BAR_S_NO_USER};
    
    public static final String ALL_UNAVAILABLE = "All Unavailable";
    public static final String NOT_AVAILABLE = "Not Available";
    
    public static final String SYSTEM_NO_CONNECTION = "no connection";
    public static final String BAR_S_NO_P10 = "Unauthorized";
    
    
    //connection messages
    public static final String SYSTEM_NO_USER = "USER_NAME_DOES_NOT_EXIST";
    public static final String SYSTEM_NO_USER_2 = "User name does not exist";
    public static final String SYSTEM_BAD_PASSWORD = "INCORRECT_PASSWORD";
    public static final String SYSTEM_NO_RESOURCES = "Remote machine did not have enough resources to handle the request";
    public static final String BAR_S_NO_RESOURCES="Insufficient resources to handle request";
    
    
    //domain users - optional messages
    public static final String LDAP_AUTHENTICATION_FAILURE="LDAP authentication failure: ";
    public static final String LOGIN_FAILURE_USER_FAILED_TO_LOGIN = "LOGIN_FAILURE_USER_FAILED_TO_LOGIN";
    public static final String USER_NOT_AUTHENTICATED_BY_LDAP_SERVER = "USER_NOT_AUTHENTICATED_BY_LDAP_SERVER";
    public static final String LDAP_SERVER_UNREACHABLE = "LDAP_SERVER_UNREACHABLE";
    public static final String USER_HAS_NO_RECOGNIZED_ROLE = "USER_HAS_NO_RECOGNIZED_ROLE";
    public static final String USER_MISSING_GROUP_ATTRIBUTE = "USER_MISSING_GROUP_ATTRIBUTE";
    public static final String SYSTEM_BAD_DELIVERY = "BAD_RC_FROM_ASERVER";
    
    
    
    public static final String BAR_S_PAUSED = "Monitoring Suspended";
    public static final String SYSTEM_STATUS_PAUSED = "Suspended";
    
    
    public static final Map<String,String> userDisplayedMessagesMap = new HashMap<String,String>();
    public static final Map<String,String> ldapDisplayedMessagesMap = new HashMap<String,String>();
    
    public static final String BAR_U_UNKNOWN = "Unknown";
    public static final String BAR_U_REMAIN = " remaining";
    public static final String BAR_U_UT = "Used: ";
    public static final String BAR_U_UT_OVER_100 = " GB over utilization limit";
    public static final String BAR_U_FS = "Free: ";
    public static final String BAR_U_SPARE = "Spare: ";
    public static final String BAR_U_HARD = "Hard: ";
    public static final String BAR_U_SOFT = "Soft: ";
    
    
    public static final int NONE_DETECTED_ACTIVE_TIME = 3;
    public static final String STATUS_OFF = "Off";
    public static final int TOOLTIP_INITIAL_DELAY = 500;
    
    public static final int STATUS_CHARGED_LEVEL_LOW = 35;
    public static final int STATUS_CHARGED_LEVEL_MEDIUM = 70;
    
    
     /*************action modes*************/
     
    public static final int MODE_READ = 1;
    public static final int MODE_FULL = 2;
    public static final int MODE_DEMO = 3;
    public static final int MODE_XIV = 4;
    public static final String[] MODES = new String[]{"Read","Full","P10DemoMode","XIV"};
    
    /******************** global *****************/
    public static final int UTIL_WITH_SPARE = 1;
    public static final int UTIL_WITHOUT_SPARE = 2;
    
    public static final int LUNS_TABLE_FULL = 1;
    public static final int LUNS_TABLE_NO_EMPTY = 2;
    
    public static final int VOLUMES_TABLE_FULL = 1;
    public static final int VOLUMES_TABLE_ONLY_UNMAPPED = 2;
    
    public static final int VOLUMES_TABLE_MASTERS_ONLY = 1;
    public static final int VOLUMES_TABLE_ALL_VOLS = 2;
    
    
    public static final String multiRackComponentIDPre = "998";
    
    /*************** systems ****************/
    public static final int SYSTEMS_MARGIN_TOP = 100;
    public static final int SYSTEMS_MARGIN_BOTTOM = 100-2;
    public static final int SYSTEMS_MARGIN_LEFT = 142;
    public static final int SYSTEMS_MARGIN_RIGHT = 141-3;
    
    public static final int SYSTEM_HEIGHT = 120;
    public static final int SYSTEM_WIDTH = 180;
    
    public static final int SYSTEM_NAME_MAX_WIDTH = 200;
    
    public static final int SYSTEM_BAR_WIDTH_REF = 1000;
    
    public static final int SYSTEM_IOPS_BAR_WIDTH = 40;
    
        public static final String CONSUMED_CAPACITY= "Consumed Capacity";
        public static final String CONSUMED_CAPACITY_SHORT= "Consumed C.";
 
    
        
    /*******   statistics ********/
    public static final int CHART_ICONS_NO = 8;
    public static final int TOP_CHART_ICONS_NO = 4;
    public static final int STATISTICS_ICONS_NO = 4;
    public static final long SECONDS_IN_HOUR = 60*60;
    public static final long SECONDS_IN_DAY = 60*60*24;
    public static final long SECONDS_IN_32_DAYS = 60*60*24*32;
    public static final String END_MS = "endMs=";
    
    public static final long MILLISECONDS_IN_SECOND = 1000;
    public static final long MILLISECONDS_IN_MINUTE = 1000 * 60;
    public static final long MILLISECONDS_IN_HOUR = Constants.MILLISECONDS_IN_MINUTE * 60;
    public static final long MILLISECONDS_IN_DAY = Constants.MILLISECONDS_IN_HOUR * 24;
    public static final long MILLISECONDS_IN_WEEK = Constants.MILLISECONDS_IN_DAY * 7;
    public static final long MILLISECONDS_IN_MONTH = Constants.MILLISECONDS_IN_DAY * 31;
    public static final long MILLISECONDS_IN_YEAR = Constants.MILLISECONDS_IN_DAY * 365;
    
    
    public static final int    ST_NO_OBJECTS = 12; 
    
    
    public static final int    ST_MODULE_INDEX = 0;
    public static final int    ST_VOLUME_INDEX = 1;
    public static final int    ST_HOST_INDEX = 2;
    public static final int    ST_TARGET_INDEX = 3;
    public static final int    ST_MODULE_FC_INDEX = 4;
    public static final int    ST_MODULE_ISCSI_INDEX = 5;
    public static final int    ST_HOST_FC_INDEX = 6;
    public static final int    ST_HOST_ISCSI_INDEX = 7;
    public static final int    ST_TARGET_FC_INDEX = 8;
    public static final int    ST_TARGET_ISCSI_INDEX = 9;
    public static final int    ST_POOL_INDEX = 10;
    public static final int    ST_HOST_GROUP_INDEX = 11;
    
    public static final int[]  ST_USAGE_INDICES = new int[]{ST_POOL_INDEX,ST_VOLUME_INDEX};
    
    public static final String[] ST_ALL = new String[] {"All Interfaces","All Volumes","All Hosts","All Targets",
        "All Local FC Ports","All Local IP Interfaces","All Host FC Ports","All Host iSCSI Ports","All Remote FC Ports","All Remote IP Interfaces",
        "All Pools","All HRL Groups"};
    public static final String[] ST_PARM = new String[] {MODULE_NAME[1],"vol=","host=","target=",
        "local_fc_port=","ipinterface=","host_fc_port=","host_iscsi_name=","remote_fc_port=","remote_ipaddress=",
        "pool=","hrl_group="};
    public static final String[] ST_NAME = new String[] {"Interface ","Volume ","Host ","Target ",
        "Local FC Port ","Local IP Interface ","Host FC Port ","Host iSCSI Port ","Remote FC Port ","Remote IP Interface ",
        "Pool ","Group "};
    public static final String[] ST_TITLE = new String[] {"Interfaces","Volumes","Hosts","Targets",
        "Local FC Ports","Local IP Interfaces","Host FC Ports","Host iSCSI Ports","Remote FC Ports","Remote IP Interfaces",
        "Pools","QoS Performance Class"};
    
    public static final String COMPARE_INTERFACES_TITLE = "Compare Interfaces";
    public static final String UNLIMITED_GROUP_NAME = "Unlimited Group";
    
    public static final int[]  ST_COL_NAMES = new int[] {-1,0,0,1,-1,-1,0,0,2,3,0,-1};
    
    
    
    public static final int ST_NO_CATEGORIES=4;
    public static final int ST_STAT_INDEX = 0;
    public static final int ST_USAGE_INDEX = 1;
    public static final int ST_DISK_INDEX  = 2;
    public static final int ST_DISK_P9_INDEX  = 3;
    public static final int ST_TOP_INDEX  = 3;
    public static final String[]  ST_CATEGORIES = new String[] {"","Usage","Disk","Top"};
    
    
    public static final String ST_DOCK_ICON = "DOCK_ICON";
    public static final String ST_DOCK_POPUP = "DOCK_POPUP";
    public static final String ST_DOCK_POPUP_ITEM = "DOCK_POPUP_ITEM";
    public static final String ST_CATEGORY = "CATEGORY";
    public static final String ST_OBJECT = "OBJECT";
    public static final String ST_PORT = "PORT";
    public static final String ST_REFRESH = "REFRESH";
    
    public static final double ZOOM1 = 0.5;
    public static final double ZOOM2 = 1.0;
    public static final double ZOOM3 = 2.0;
    public static final double ZOOM4 = 3.0;
    
    
    /*************LOGS*****************/
    public static final String LOG_DEFAULT_SYSTEM = "Main";
    public static final String LOG_XCLI_SYSTEM = "Xcli";
    public static final String LOG_XIVTOP_SYSTEM = "XIVTop";
    public static final String LOG_MPIO_SYSTEM = "MPIO";
    public static final String LOG_DEFAULT_FILE_PREFIX = "xivGUI";
    public static final String LOG_COMMANDS_DEFAULT_FILE_PREFIX = "guiCommands_";
    public static final String LOG_USER_ACTIONS_PREFIX = "guiUserActions_";
    public static final String MSMS_LOG_FILE_PREFIX = "msms";
    public static final String LOG_DEFAULT_DATE_FORMAT = "yyyy-MM-dd_HH-mm-ss";
    public static final int LOG_MIN_DIR_SIZE_MB = 100;
    /*************LOGS*****************/
    
    /**
     * Xml string codes chars support
     */
    public static final String XML_QUOTATION_MARK = "&quot;"; // char "
    public static final String XML_AMPERSANT = "&amp;"; // char &
    public static final String XML_APOS = "&apos;"; // char '
    public static final String XML_LT = "&lt;"; // char <
    public static final String XML_GT = "&gt;"; // char >
    
    
    
    public static final String CELSIUS_SIGHN = "\u00baC";
    public static final String FARENHIET_SIGHN = "\u00baF";
    
    public static final String IS_CELSIUS = "is_celsius";
    public static final String IS_SMALL = "is_small";
    public static final String IS_ERROR = "is_error";
    
    public static final String VOLUME_COL_NAME = "Name";
    public static final String VOLUME_COL_SIZE_GB = "Size (GB)";
    public static final String VOLUME_COL_USED_GB = "Used (GB)";
    public static final String VOLUME_COL_SIZE_BLOCKS = "Size (Blocks)";
    public static final String VOLUME_COL_SIZE_DISK = "Size (Disk)";
    public static final String VOLUME_COL_USED_CAPACITY= "Used Capacity (MiB)";	
    public static final String VOLUME_COL_MASTER = "Master";
    public static final String VOLUME_COL_CG = "Consistency Group";
    public static final String VOLUME_COL_POOL = "Pool";
    public static final String VOLUME_COL_LOCKED = "Locked Status";
    public static final String VOLUME_COL_MODIFIED = "Snapshot Modification Status";
    public static final String VOLUME_COL_COUPLING = "Coupling Status";
    public static final String VOLUME_COL_FORMATTED = "Snapshot Formatted";
    public static final String VOLUME_COL_DELETE_PRIORITY = "Deletion Priority";
    public static final String VOLUME_COL_CREATED = "Created";
    public static final String VOLUME_COL_CREATED_ON_MASTER = "Created On Master";
    public static final String VOLUME_COL_CREATOR = "Creator";
    public static final String VOLUME_COL_SERIAL_NO = "Serial Number";
    public static final String VOLUME_COL_BYPASS_FLASH_CACHE= "Bypass Flash Cache";
    public static final String VOLUME_COL_INDEX= "Index";
    
    public static final String DEFERRED = "Deferred";
    
    public static final String PSU_NO_POWER = "No Input Power";
    public static final String PSU_POWER_LOSS = "Power Loss";
    

    
    
    public static enum SplashLoad{
        SPLASH_0_5("Loading user configuration", 1, 1000),
        SPLASH_1("Loading user configuration", 2, 450),
        SPLASH_2("Loading images", 3, 8000),
        SPLASH_2_5("Loading images", 50, 15000),
        SPLASH_3("Initializing look and feel", 94, 3000),
        SPLASH_3_8("Loading system positions", 95, 1200),
        SPLASH_4("Initializing components content", 96, 1000),
        SPLASH_5("Initializing components positions", 97, 1000),
        SPLASH_6("Initializing menus", 98, 3000),
        SPLASH_7("Starting background processes ", 99, 1000);

        String text;
        int percent;
        int duration;
        boolean markedAsloaded = false;
        private long whenLoaded = -1;

        SplashLoad(String text, int percent,int durationEstimation) {
            this.text = text;
            this.percent = percent;
            this.duration = durationEstimation;
        }

        public String getText() {
            return text;
        }

        public int getPercent() {
            return percent;
        }

        public boolean isMarkedAsloaded() {
            return markedAsloaded;
        }

        public void setMarkedAsloaded(long whenInMilis) {
            this.whenLoaded = whenInMilis;
            this.markedAsloaded = true;
        }
        
        public int getDuration(){
            return duration;
        }
        
        public long getWhenLoadStarted(){
            return whenLoaded;
        }
    }
    
    


    
    public static enum LunsMapsTableColumns {

        NAME("Name"), TYPE("Type"), HOST_COUNT("Linked Hosts (#)"), VOLUME_COUNT("Mapped Volumes (#)"),INDEX(
                "Index");
        private String columnName;

        private LunsMapsTableColumns(String columnName) {
            this.columnName = columnName;
        }

        public String getColumnName() {
            return columnName;
        }
    }

    public static enum UsersGroupsColumns {
        NAME, INDEX, ROLE, FULL_ACCESS
    }
    
    public static enum UsersTablesColumns {
        TREE_CONTROL("Tree Control"),
        DATA_CONTROL("Data -> Control"), 
        NAME("Name"), 
        CATEGORY("Category"), 
        ROLE("LDAP Role"),
        GROUP("Group"),
        PHONE("Phone"),
        EMAIL("Email"),
        FULL_ACCESS("Full Access"),
        TYPE("Type"), 
        INDEX("Index");
        private String columnName;

        private UsersTablesColumns(String columnName) {
            this.columnName = columnName;
        }

        public String getColumnName() {
            return columnName;
        }
    }
    
    public static enum SnapsTablesColumns {
        TREE_CONTROL("Tree Control"),
        DATA_CONTROL("Data -> Control"), 
        GROUP_SIZE("Used"), 
        GROUP_NO_OF_ELEMENTS("Qty."),
        NAME("Name"), 
        SIZE("Size (GB)"), 
        USED_GB("Used (GB)"),
        SIZE_BLOCKS("Size (Blocks)"), 
        CONSUME_SIZE("Size (Disk)"),
        USED_CAPACITY("Used Capacity (MiB)"),
        POOL_USAGE("Usage (GB)"), 
        POOL_SNAPSHOTS("Snapshots (GB)"), 
        LOCK_BEHAVIOR("Lock Behavior"),
        MASTER("Master"), 
        CONSISTENCY_GROUP("Consistency Group"), 
        POOL("Pool"), 
        LOCKED("Locked Status"),
        MODIFIED("Snapshot Modification Status"), 
        COUPLING("Coupling Status"),
        DELETION_PRIORITY("Deletion Priority"), 
        CREATED("Created"),
        CREATED_ON_MASTER("Created On Master"),
        CREATOR("Creator"), 
        SERIAL("Serial Number"), 
        INDEX("Index"), 
        SYNC_TYPE("Sync Type"),
        TYPE("Type"), 
        ROLE("Role"), 
        LINK("Link Status"),
        ACTIVE("Activation Status"),
        RPO("RPO"),
        EFFECTIVE_RPO("Effective RPO"),
        RDF_BAR("Status"),
        REMOTE_VOLUME("Remote Volume/CG"),
        REMOTE_SYSTEM("Remote System"),
        SCHEDULER("Scheduler"),
        INTERVAL("Interval");
        private String columnName;

        private SnapsTablesColumns(String columnName) {
            this.columnName = columnName;
        }

        public String getColumnName() {
            return columnName;
        }
    }
    
    public static enum SnapshotsTreeShareTableColumns {
        NAME("Snapshots Group Share Data"), 
        VALUE("Snapshots Group Share Data");
        private String columnName;

        private SnapshotsTreeShareTableColumns(String columnName) {
            this.columnName = columnName;
        }

        public String getColumnName() {
            return columnName;
        }
        public static Vector<String> getAllNames(){
            Vector<String> names = new Vector<String>();
            for (SnapshotsTreeShareTableColumns value : SnapshotsTreeShareTableColumns.values()) {
                names.add(value.getColumnName());
            }
            return names;
        }
    }
    
    public static enum SnapshotsTreeClonesTableColumns {
        NAME("Snapshots Group's Snapshots");
        private String columnName;

        private SnapshotsTreeClonesTableColumns(String columnName) {
            this.columnName = columnName;
        }

        public String getColumnName() {
            return columnName;
        }
        
        public static Vector<String> getAllNames(){
            Vector<String> names = new Vector<String>();
            for (SnapshotsTreeClonesTableColumns value : SnapshotsTreeClonesTableColumns.values()) {
                names.add(value.getColumnName());
            }
            return names;
        }
    }
    
    public static enum MappingVolumesTableColumns {
        TREE_CONTROL("Tree Control"),
        DATA_CONTROL("Data -> Control"), 
        NAME("Name"), 
        SIZE("Size (GB)"),
        INDEX("Index"),
        SERIAL("Serial"),
        MASTER_INDEX("Master Index");
        private String columnName;

        private MappingVolumesTableColumns(String columnName) {
            this.columnName = columnName;
        }

        public String getColumnName() {
            return columnName;
        }
    }
    
 
    public static enum MappingLUNsTableColumns {
        LUN("LUN"), 
	NAME("Name"), 
	SIZE("Size (GB)"), 
	VOLUME_INDEX("Index"),
	VOLUME_SERIAL("Serial");
	private String columnName;
		
	private MappingLUNsTableColumns(String columnName) {
            this.columnName = columnName;
	}
		
	public String getColumnName() 
        {
            return columnName;
	}
    }
    

    public static enum base
    {
        DECIMAL("Decimal",10),
        HEXA_DECIMAL("Hexa Decimal",16);
        
        String name;
        int radix;
        
        private  base(String name,int radix)
        {
            this.name = name;
            this.radix = radix;
        }
        
        @Override
        public  String toString()
        {
            return name;
        }
        
        public static  base toBase(String name)
        {
            base[] bases = values();
            
            for (base b : bases)
            {
                if (b.name.equals(name))
                {
                    return b;
                }
            }
            
            return null;
        }
        
        public int getRadix()
        {
            return radix;
        }
        
    }
    
    
    public static enum MAPPING_TYPES{
        DEAULT("default"), 
        HPUX("hpux"), 
        ZVM("zvm", true);
        
        private String literal;
        private boolean isSupportedFrom10_2;
        
        MAPPING_TYPES(String literal) {
            this(literal, false);
        }
        
        
        MAPPING_TYPES(String literal, boolean isSupportedFrom10_2) {
            this.literal = literal;
            this.isSupportedFrom10_2 = isSupportedFrom10_2;
        }
        
        public String getLiteral(){
            return literal;
        }
        
        public static int getOrdinalFromLiteral(String literal){
            for (MAPPING_TYPES mapType : MAPPING_TYPES.values()) {
                if (mapType.getLiteral().equalsIgnoreCase(literal)){
                    return mapType.ordinal();
                }
            }
            return MAPPING_TYPES.DEAULT.ordinal();
        }
        
        public static String[] getLiterals(boolean doesSystemSupport10_2){
            ArrayList<String> literals = new ArrayList<String>();
            for (MAPPING_TYPES mapType : MAPPING_TYPES.values()) {
                if (!mapType.isSupportedFrom10_2 || doesSystemSupport10_2){
                    literals.add(mapType.getLiteral());
                }
            }
            return literals.toArray(new String[literals.size()]);
        }

    }
}
