/*
 * Holds shared GUI constants as interface fields, which are implicitly public static final, so any
 * class can read them by name or by implementing the interface. They fall into a few groups: key
 * prefixes ending in '=' that are joined to a value to build command arguments, and pieces of
 * shell and admin commands. Others are display text for menus, toolbars, buttons and titles, and
 * zero-based column indexes with column counts for component and host tables. Several arrays run
 * in parallel and must keep the same length and order. Some fields are built from others, so a
 * field used in an initializer must keep its value and position.
 */
package com.obtaren.common;

import javax.swing.SwingConstants;

public interface Constants {

	// General Constants
	String[] DOCK_CATEGORIES = {
			"Systems",
			"Monitor",
			"Pools",
			"Volumes",
			"Hosts and Clusters",
			"Remote",
			"Access",
	};

	// System Configuration
	String IP6_INTERFACE_ADDRESS = "address6=";
	/**
	 * Each key prefix ends in '=' so that appending a value gives a key=value pair; for example,
	 * MTU followed by a value v gives "mtu=v".
	 */
	String IP_INTERFACE_NETMASK = "netmask=";
	String PORT = "port=";
	String PORTS = "ports=";
	String MTU = "mtu=";

	String DISK = "disk=";
	// Events
	String GATEWAY = "gateway=";
	/**
	 * Same text as the first entry of GATEWAY_SMTPS_NAME, so changing one without the other makes
	 * them disagree.
	 */
	String GATEWAY_SMTP_NAME = "smtpgw=";
	/**
	 * Two accepted spellings of the SMTP gateway key; the singular one comes first.
	 */
	String[] GATEWAY_SMTPS_NAME = {
			"smtpgw=", "smtpgws=",
	};
	String GATEWAY_SMSS_NAME = "smsgws=";
	String GATEWAY_SMS_NAME = "smsgw=";
	/**
	 * Same text as SUPPORT_CENTER_ADDRESS, just as PORT equals SUPPORT_CENTER_PORT, so a parsed
	 * key alone cannot tell which object it belongs to.
	 */
	String GATEWAY_ADDRESS = "address=";
	String GATEWAY_FROM_ADDRESS = "from_address=";
	String GATEWAY_EMAIL_SUBJECT = "subject_line=";
	String GATEWAY_EMAIL_BODY = "email_body=";
	String GATEWAY_ORDER = "order=";
	String DESTINATION_NAME = "dest=";
	String MANAGEMENT_IP = "management_ip=";
	/**
	 * Two spellings of the destinations key, in the same style as GATEWAY_SMTPS_NAME.
	 */
	String[] DESTINATIONS_NAME = {
		"destinations=",
		"dests=",
	};
	String DESTINATION_TYPE = "type=";
	String DESTINATION_SNMP = "snmp_manager=";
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
	String USER_GROUP_NAME_ATT = "user_group=";
	String USER_EMAIL = "email_address=";
	String USER_AREA = "area_code=";
	String USER_PHONE = "number=";
	String INTERNAL = "internal=";
	/**
	 * The bare word from INTERNAL without the trailing '='; unlike the other keys here, it cannot
	 * be used directly as a prefix.
	 */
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
	 * The fragment keys differ in name only; each still gets its value appended after the '='.
	 */
	String LAST_FRAGMENT_TAG = "last_fragment=";
	String FRAGMENT_OFFSET = "offset=";
	String VERSION_ATT = "version=";
	/**
	 * Remote
	*/
	String SUPPORT_CENTER_NAME = "support_center=";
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
	 * HOST_TYPE_FC (0) and HOST_TYPE_ISCSI (1) index HOST_TYPES_GUI, so index 1 selects "iSCSI".
	 */
	int HOST_TYPE_ISCSI = 1;
	String[] HOST_TYPES_GUI = {
			"FC", "iSCSI",};
	/**
	 * Keeps "FC" and "iSCSI" at the same positions as HOST_TYPES_GUI and adds "Groups" at index 2,
	 * so the host type indexes work on both arrays.
	 */
	String[] HOST_TYPES_GUI_WITH_GROUPS = {
			"FC", "iSCSI", "Groups",};
	String[] TARGET_PORT_TYPES = {
			"FC", "IP Interfaces",};
	/**
	 * Two entries in the same order as HOST_TYPES_GUI; read by the same index, "FC" at 0 gives 1
	 * and "iSCSI" at 1 gives 2.
	 */
	int[] HOST_TYPES_INT = {
			1, 2,};
	/**
	 * The trailing space lets an argument be appended directly, as with LIST_FUNCS, CALL_FUNC and
	 * PRINT.
	 */
	String LOG_GET_FILTER = "LOG_GET_FILTER ";
	String LOG_SET_FILTER = "LOG_SET_FILTER ";
	// Shell commands
	String LIST_FUNCS = "LIST_FUNCS ";
	/**
	 * Has no trailing space, unlike LIST_FUNCS and CALL_FUNC, so any text appended to it needs its
	 * own separator.
	 */
	String SUBMIT_FUNC = "SUBMIT_FUNC";
	String CALL_FUNC = "CALL_FUNC ";
	String PRINT = "print ";
	/**
	 * Each entry ends in a space so it can follow PRINT and be followed by an argument without
	 * extra separators.
	 */
	String[] PRINT_TYPES = {
			"xC ", "xf ", "xm ", "xn ",};
	/**
	 * In a shell command string, "&&" runs the next command only if the previous one exited with
	 * success.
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
	 * Parallel to SEVERITY_COLOR: both arrays have four entries, so index 3 pairs "ERR" with
	 * "red". A new level needs a color at the same index.
	 */
	String[] SEVERITY_LEVEL = {
			"DEB", "INF", "WRN", "ERR",};
	String[] SEVERITY_COLOR = {
			"black", "green", "yellow", "red",};
	String[] NODE_TYPES = {
			"CACHE_NODE", "IF_NODE", "MANAGEMENT_NODE", "MANAGER_NODE",};

	String CREATE_LOG_SH = "./create_log.sh ";
	/**
	 * Used with BIN_SHELL_CMD_ARG, "/bin/sh -c" runs the next argument as one whole command
	 * string, which is why separators like CMD_SEP_PC can chain commands inside it.
	 */
	String BIN_SHELL_CMD = "/bin/sh";
	String BIN_SHELL_CMD_ARG = "-c";

									// Log constants
	String LOG_TABLE_PRE = "LOG_";
	String LOG_DB = "Logger_DB";
	/**
	 * Begins with LOG_TABLE_PRE, so it matches any prefix test on "LOG_".
	 */
	String LOG_TABLE_TEMPLATE = "LOG_template";
	String SERVER = "serverName";
	String DB = "Storage_DB";
	String HISTORY_DB = "Storage_History_DB";
	String USER = "root";
	String PASS = "";
	/**
	 * The four-letter text "null", not a Java null reference, so it must be compared with equals.
	 */
	String NULL_REC = "null";

	// Panel Names
	String P_TITLE = "XIV Storage Management";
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
		/**
		 * Same text as TOOLBAR_COLLAPSE; the opposite entry is MENU_EXPAND.
		 */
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
		/**
		 * Same text as UPDATE_BUTTON, so code that matches a button by its label cannot tell these
		 * two apart.
		 */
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
		 * The two indexes select an entry in DOCK_ITEMS. Here the first index follows the order of
		 * DOCK_CATEGORIES: row 4 holds hosts (category 4, "Hosts and Clusters") and row 6 holds
		 * users (category 6, "Access").
		 */
		String TREE_2_MACHINES = Constants.DOCK_ITEMS[0][0];
		String TREE_2_SYSTEM = Constants.DOCK_ITEMS[1][0];
		/**
		 * Taken from DOCK_CATEGORIES rather than DOCK_ITEMS, so this resolves to "Volumes";
		 * TREE_2_POOLS_2 likewise resolves to "Pools".
		 */
		String TREE_2_VOLUMES = DOCK_CATEGORIES[3];
		String TREE_2_VOLUMES_TREE = Constants.DOCK_ITEMS[3][1];
		String TREE_2_CONSISTENCIES = Constants.DOCK_ITEMS[3][2];
		String TREE_2_CG_TREE = Constants.DOCK_ITEMS[3][3];
		String TREE_2_POOLS_2 = DOCK_CATEGORIES[2];
		String TREE_2_POOLS = Constants.DOCK_ITEMS[2][0];
		String TREE_2_VOLUMES_AND_SNAPSHOTS = Constants.DOCK_ITEMS[3][0];
		String TREE_2_VOLUMES_BY_POOLS = Constants.DOCK_ITEMS[2][0];
		String TREE_2_MIRROR = Constants.DOCK_ITEMS[5][1];
		String TREE_2_DATA_MIGRATION = Constants.DOCK_ITEMS[5][2];
		String TREE_2_HOSTS = Constants.DOCK_ITEMS[4][0];
		String TREE_2_HOSTS_CONN = Constants.DOCK_ITEMS[4][1];
		String TREE_2_VOLUMES_BY_HOSTS = Constants.DOCK_ITEMS[4][5];
		String TREE_2_USERS = Constants.DOCK_ITEMS[6][0];
		String TREE_2_USERS_GROUPS = Constants.DOCK_ITEMS[6][1];
		String TREE_2_UG_ACCESS = Constants.DOCK_ITEMS[6][2];
		String TREE_2_IP_INTERFACE = Constants.DOCK_ITEMS[4][6];
		String TREE_2_LUNS_MATRIX = Constants.DOCK_ITEMS[4][3];
		String TREE_2_LUNS_MAP = Constants.DOCK_ITEMS[4][2];
		String TREE_2_LUNS_ALLOCATION = "LUN Allocation";
		/**
		 * The trailing space lets a volume or host name be appended directly; CM_TITLE_EDIT and
		 * CV_POOL are built the same way.
		 */
		String TREE_2_LUNS_VOL_MAPPING = "LUN Mapping for ";
		String TREE_2_MAPPING_LUNS = "LUNs within Mapping";
		String TREE_2_MAPPING_VOLS = "Volume within Mapping";
		String TREE_2_TARGETS = Constants.DOCK_ITEMS[5][0];
		String TREE_2_EVENTS = Constants.DOCK_ITEMS[1][1];
		String TREE_2_EVENTS_RULE = "Rules";
		String TREE_2_EVENTS_GATEWAY = "Gateways";
		String TREE_2_EVENTS_DESTINATION = "Destinations";
		String TREE_2_STATISTICS = Constants.DOCK_ITEMS[1][2];
		String TREE_2_MODULE_COMPONENTS = "Module";
		String TREE_2_SYSTEM_GROUPS = "System Groups";
		String TREE_UNGROUPED = "Ungrouped";
		/**
		 * Built from the single titles above, so renaming one of them renames its entry here.
		 * Fields used in an initializer must be declared before it.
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
		String[] TREE_3_XDRP_TITLES = {
				TREE_2_MIRROR,
				TREE_2_DATA_MIGRATION,};
		String[] TREE_3_USERS_TITLES = {
				TREE_2_USERS,
				TREE_2_USERS_GROUPS,
				TREE_2_UG_ACCESS,};
		String[] TREE_3_HOSTS_TITLES = {
				TREE_2_HOSTS,
				TREE_2_HOSTS_CONN,
				TREE_2_VOLUMES_BY_HOSTS,};
		/**
		 * The three literals repeat TREE_2_EVENTS_DESTINATION, TREE_2_EVENTS_GATEWAY and
		 * TREE_2_EVENTS_RULE as text, so changing one of those constants does not change this
		 * array.
		 */
		String[] TREE_3_EVENTS_TITLES = {
				TREE_2_EVENTS, "Destinations",
				"Gateways", "Rules",};
		String TREE_2_SUPPORT_CENTER = "Support Center";
		String TREE_2_TABLE = "";
		/**
		 * Six distinct codes, 0 to 5, that follow one another.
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
		String NOT_APPLICABLE = "Not Applicable";
		String NO_VALUE = "None";
		String PROPERTIES_TITLE = "Properties";
		String EDIT_TITLE = "Edit";
		String TREE_CONTROL = "Tree Control";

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
		 * Three labels in a fixed order; code that picks one by index depends on that order.
		 */
		String[] CV_LEGEND3 = {
				"Total Volume(s) Size", "Pool Size", "New Size",};
		String CV_LEGEND4 = "Use spare";

		String CV_CREATE = "Number of Volumes:";

		/**
		 * The leading and trailing spaces let it sit between two values, as in "<name> of Pool:
		 * <pool>".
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
		int treeColDataToControlPointer = 1;
		// Component View "Modules"
		int modulesNoCols = 8;
		/**
		 * Column indexes run 0 to 7, which matches modulesNoCols being 8.
		 */
		int modulesColIndex = 0;
		int modulesColComponentID = 1;
		int modulesColStatus = 2;
		int modulesColType = 3;
		int modulesColFCCount = 4;
		int modulesColISCSICount = 5;
		int modulesColTargetStatus = 6;
		int modulesColIOAllowed = 7;
		/**
		 * MODULE_NAMES is built from these entries, so index 0 also yields the filter label "Data
		 * Service".
		 */
		String[] MODULE_CO_SERVICE = {
				"Data", "Interface", "Remote",};
		String MODULE_CO_PSU = "PSU";
		String MODULE_CO_FAN = "Fan";
		// Components filter definitions
		String[] MODULE_NAMES = {
				"All", MODULE_CO_SERVICE[0] + " Service", MODULE_CO_SERVICE[1] + " Service",
					MODULE_CO_SERVICE[2] + " Service", "PSU", "Fan",};

		/**
		 * Parallel to MODULE_COLUMNS_ALIGNMENTS: both have four entries, so "Index" at position 1
		 * is right aligned and the rest are left aligned.
		 */
		String[] MODULE_COLUMNS_FOR_LIST = {
				"Type", "Index", "Status", "Functioning",};
		/**
		 * Uses the SwingConstants alignment values, so it can be given to Swing components that
		 * accept a horizontal alignment.
		 */
		int[] MODULE_COLUMNS_ALIGNMENTS = { SwingConstants.LEFT, SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT };
		String[] MODULE_FILTERS = {
				"All", "Services", "PSU", "Fan",};

		String MODULE_TYPE_ISCSI = "p10hw_iscsi";

		String MODULE_TYPE_ISCSI_GEN3 = "g3.0_interface";

		int COMP_INDEX_COLUMN_WIDTH = 50;

		// Component View "Nodes"
		int nodesNoCols = 3;
		/**
		 * The wider layout adds node ID, module ID and component ID at indexes 3 to 5; the plain
		 * layout of three columns uses only 0 to 2.
		 */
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
		/**
		 * With eight columns the wider layout uses indexes 0 to 7; the plain layout of five
		 * columns stops at index 4.
		 */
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
		/**
		 * The wider layout adds the component ID at index 6 to the six columns 0 to 5.
		 */
		int upsP10NoCols = 7;
		int upsColIndex = 0;
		int upsColStatus = 1;
		int upsColCharge = 2;
		int upsColBypass = 3;
		int upsColPowerIn = 4;
		int upsColPowerOut = 5;
		/**
		 * Indexes 3 to 5 each have two names, this group and upsColBypass, upsColPowerIn and
		 * upsColPowerOut. The value in that column depends on which name set the table uses.
		 */
		int upsColPowerOn = 3;
		int upsColLastTestDate = 4;
		int upsColLastTestState = 5;
		int upsColComponentID = 6;
		// Component View "ATS"
		int atsNoCols = 7;
		/**
		 * The seven indexes 0 to 6 match atsNoCols; the L1 and L2 pairs sit side by side.
		 */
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
		/**
		 * Indexes 0 to 4 match serviceNoCols being 5.
		 */
		int serviceColIndex = 0;
		int serviceColStatus = 1;
		int serviceColComponentID = 2;
		int serviceColTargetStatus = 3;
		int serviceColCurrentFunction = 4;

		// Host View
		int clusterNoCols = 6;
		/**
		 * Name and type come first at 0 and 1, and the cluster's own index is at 5.
		 */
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
		/**
		 * Comes right after the twelve interface columns, which run from 3 to 14, so interface n
		 * sits at column n + 2; interface 5, for example, is at 7.
		 */
		int hostsColCluster = 15;
		int hostsColClusterIndex = 16;

}
