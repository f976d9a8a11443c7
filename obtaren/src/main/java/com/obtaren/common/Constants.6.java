/*
 * Gathers the UI's fixed values in one interface: dialog titles and field labels grouped by
 * window, option lists whose order matches what each choice means, mode-name arrays paired by
 * index with tooltip arrays, and numeric limits, codes, date patterns and connection and timing
 * settings. Every field is implicitly public, static and final. Most are string literals, but some
 * are built from other constants or from table column enums, so those labels follow their source.
 * Code that implements the interface or reads it statically sees the same values.
 */
package com.obtaren.common;
import com.obtaren.forms.IPInterfaceTable;
import com.obtaren.host.HostsTable;

/**
 * All UI Constants are here
 */
public interface Constants {
    /**
     * These tree names are read from entries of DOCK_ITEMS (row 3 column 1, row 3 column 3, row 2
     * column 0). They are then reused inside VL_SHOW_MODE and CS_SHOW_MODE, so a view mode and its
     * dock item always show the same text. Because they are not compile-time constants, they are
     * evaluated when the interface is initialized, unlike the plain literals, which are inlined
     * into callers.
     */
    String TREE_2_VOLUMES_TREE = Constants.DOCK_ITEMS[3][1];
    String TREE_2_CG_TREE = Constants.DOCK_ITEMS[3][3];

    String TREE_2_VOLUMES_BY_POOLS = Constants.DOCK_ITEMS[2][0];

    //##################################### Preferences ###########################################

    String[] C_DOCK_VALUES = new String[]{"None", "Small", "Medium", "Large"};
    /**
     * Option arrays are shown in index order, so an option's position is its meaning; adding or
     * reordering entries shifts the index of every later option.
     */
    String[] C_GUI_MODE_VALUES = new String[]{"Low", "High"};

    /**
     * Each label is followed by its own option array, for example C_UTILIZATION with
     * C_UTILIZATION_VALUES, where index 0 is hard capacity and index 1 is soft capacity.
     */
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
    /**
     * String literal fields are compile-time constants, so the compiler copies their text into
     * each class that uses them; after a change here, those classes must be recompiled to pick it
     * up.
     */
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
    /**
     * The label is the NAME column header of the IP interface table plus a colon, so renaming that
     * column also renames this field's label. Reading it initializes IPInterfaceTable.
     */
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

    /**
     * Three IPv4 address labels, paired by index with the three IPv6 labels on the next line; both
     * arrays must keep the same length.
     */
    String[] ME_ADDRESS = new String[]{"Address1:", "Address2:", "Address3:"};
    String[] ME_ADDRESS6 = new String[]{"IP6 Address1:", "IP6 Address2:", "IP6 Address3:"};
    String ME_NETMASK = "Netmask:";
    String ME_GATEWAY = "Default Gateway:";
    String ME_MTU = "MTU:";

    //Create Host Name
    String CI_TITLE = "Add Host";
    /**
     * Built from the hosts table NAME column header plus a colon, so the Add Host dialog label
     * tracks that column's title; reading it initializes HostsTable.
     */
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

    /**
     * The Edit Host labels repeat some Add Host text (host type, iSCSI name, port name) but are
     * separate fields, so changing one dialog's wording leaves the other unchanged.
     */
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

    /**
     * A prompt title kept apart from CL_PRIORITY, the field label used in the snapshot dialogs.
     */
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


    /**
     * Generic size labels not tied to one dialog prefix, so any resize form can use them.
     */
    String NEW_SIZE = "New Size:";
    String TOTAL_SIZE = "Total Size:";

    //Create Consistency Group
    String CO_G_TITLE = "Create Consistency Group";
    String CO_G_NAME = "Consistency Group Name:";
    String CO_G_POOL = "Select Pool:";

    //##################################### Volumes Window ########################################
    //Volumes Pane Window
    String[] VL_SHOW_MODE = new String[]{"Volumes and Snapshots", TREE_2_VOLUMES_BY_POOLS, TREE_2_VOLUMES_TREE};
    /**
     * Tooltips paired by index with VL_SHOW_MODE: index 1 pairs "Volumes by Pools" with
     * TREE_2_VOLUMES_BY_POOLS, and index 2 pairs the dependency-tree tip with TREE_2_VOLUMES_TREE.
     * Both arrays need the same length and order.
     */
    String[] VL_SHOW_TT = new String[]{"Show Volumes and their snapshots", "Volumes by Pools", "Show Snapshots dependencies tree"};

    /**
     * Pairs by index with CS_SHOW_TT on the next line. The second entry is the shared CG tree
     * name, so it matches the dock item text.
     */
    String[] CS_SHOW_MODE = new String[]{"Consistency Groups", TREE_2_CG_TREE};
    String[] CS_SHOW_TT = new String[]{"Show Snapshots Group within their Consistency Groups"
            , "Show Snapshots Group dependencies tree"};

    //######################################## Mirror Window ######################################

    //Create Mirror
    String[] MI_SHOW_XDRP_MODE = new String[]{"Show Mirrors", "Show Data Migrations"};
    /**
     * The show-mode, tooltip and create-tooltip arrays for mirrors are parallel. Index 0 is the
     * mirror case and index 1 is the data migration case in all three.
     */
    String[] MI_SHOW_XDRP_TT = new String[]{"Show Master and Slave Volumes only", "Show Data Migration Destination Volumes only"};
    String[] MI_CREATE_XDRP_TT = new String[]{"Create Mirror", "Define Data Migration"};
    String DM_CREATE_VOLUME_MSG = "Select a Volume or create a new one";
    String[] MP_SHOW_LUN_MODE = new String[]{"Show all LUNs", "Show mapped LUNs only"};

    //Lock mapping mode
    String[] MP_SHOW_VOL_MODE = new String[]{"Enable mapped volumes", "Disable mapped volumes"};
    /**
     * The tooltips are the same text as the mode names in MP_SHOW_VOL_MODE, paired by index.
     */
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
    /**
     * Built from the two interval constants rather than new literals, so comparing a selected list
     * entry with INTERVAL_INTERNAL or INTERVAL_EXTERNAL by equals still works. Internal is index
     * 0.
     */
    String[] MI_INTERVAL_LIST = new String[]{INTERVAL_INTERNAL, INTERVAL_EXTERNAL};
    String[] MI_SLAVE_INIT_LIST = new String[]{"Empty", "Reference Snapshot"};

    /**
     * The RPO limits are in seconds, from 30 up to 86400 (24 × 60 × 60, shown as 24:00:00 in the
     * HH:MM:SS field).
     */
    int MI_RPO_MIN_VALUE_SECONDS = 30;
    int MI_RPO_MAX_VALUE_SECONDS = 86400;

    /**
     * A fixed prefix that is prepended to a name, giving it the form xiv_gui_schedule_ followed by
     * that name.
     */
    String MI_SCHEDULE_GUI_PREFIX = "xiv_gui_schedule_";

    /**
     * Each predefined schedule name is paired with its interval in seconds: "never" with 0 and
     * "min_interval" with 20. The 20 is below MI_RPO_MIN_VALUE_SECONDS.
     */
    String MI_PREDEFINED_SCHEDULE_NEVER = "never";
    int MI_PREDEFINED_SCHEDULE_NEVER_SECONDS = 0;
    String MI_PREDEFINED_SCHEDULE_MIN = "min_interval";
    int MI_PREDEFINED_SCHEDULE_MIN_SECONDS = 20;


    // Mirror Sync Rates
    String MSR_TITLE = "Update Synchronization Rates";
    String MSR_TITLE_SHORT = "Update Synch Rates";
    String MSR_INIT_SYNC_RATE = "Initial Sync Rate:";
    String MSR_RESYNC_RATE = "ReSync Rate:";
    /**
     * The unit text for both sync rate fields above; it is a separate suffix rather than part of
     * either label.
     */
    String MSR_SYNC_RATE_UNITS = "MB/s";

    /**
     * Short and long display forms of the consistency group object type, next to the volume type.
     * Code matching on a type string must use the form it displayed.
     */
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
    /**
     * Label for the gateway type field in the gateway group dialog, next to the title for picking
     * gateways.
     */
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
    /**
     * Paired by index with CD_TYPES: SNMP (0) uses "IP/DNS:", EMAIL (1) uses "Email Address:" and
     * SMS (2) uses "Phone Number:". Adding a destination type needs an entry in both arrays at the
     * same position.
     */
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

    /**
     * Label for the password field in the support center dialogs.
     */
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

    /**
     * The three trigger choices of a rule: severity alone, event code alone, or both together.
     */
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
    /**
     * Labels for the LDAP settings form; the three warning labels and the timeout labels are
     * separate fields, so each can be worded on its own.
     */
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
    /**
     * The password length limits on the login dialog run from 6 to 12 characters inclusive, as far
     * as these two values set them.
     */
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
    /**
     * Two fragments with a word placed between them: with "Login", "Current " + "Login" + "
     * Password:" gives "Current Login Password:". The trailing and leading spaces supply the gaps.
     */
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
    /**
     * Icon codes run from 0 to 3 and dialog mode codes from 0 to 13. The two sets reuse the same
     * numbers (ICON_WARNING and MODE_INFO are both 0), so a bare int cannot tell which set it
     * comes from.
     */
    int ICON_ERROR = 1;
    int ICON_INFO = 2;
    int ICON_TIP = 3;
    /**
     * Mode codes are consecutive from 0, so a new mode can take 14 without clashing with any code
     * in this set.
     */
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

    /**
     * These are SimpleDateFormat-style patterns. HH is the 24-hour clock, hh with a is the 12-hour
     * clock with an AM/PM marker, and MMM is a month name, so the stats and clock strings depend
     * on the locale.
     */
    String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * The log and file patterns use only dots, hyphens and underscores as separators, with no
     * colons or spaces.
     */
    String DATE_TIME_FORMAT_LOG = "yyyy-MM-dd.HH-mm-ss";
    String DATE_TIME_FORMAT_FILE = "yyyy-MM-dd_HHmm";
    String DATE_TIME_FORMAT_STATS = "dd MMM yyyy HH:mm:ss";
    String DATE_TIME_FORMAT_CLOCK = "dd MMM yyyy hh:mm a";
    int PROXY_PORT = 1080;
    /**
     * Two socket ports indexed by position; both entries are currently 7778, so either index gives
     * the same port.
     */
    int REMOTE_SOCKET_PORT[] = new int[]{7778, 7778};
    int SOCKET_PORT_OLD_VERSION = 1432;
    /**
     * Tag names for the connect timeout, the command timeout and the proxy user, kept here so
     * every reader and writer of those settings uses the same key.
     */
    String TIMEOUT_SOCKET_TAG = "connect";
    String TIMEOUT_COMMAND_TAG = "command";
    String SOCKS4_USER_TAG = "proxyUser";
    /**
     * Units are not given for these timing values. The long intervals are larger numbers (100 to
     * 5000) than the int timeouts (2 and 15), so callers must convert each one as they expect.
     */
    long MAX_EXECUTION_TIME = 60;
    long SOCKET_CHECK_INTERVAL = 2000;
    int MCL_TIMEOUT = 15;
    int WAIT_TIMEOUT = 2;
    long STATE_UPDATE_INTERVAL = 5000;
    long LIGHTS_UPDATE_INTERVAL = 100;
    long TYPING_INTERVAL = 500;
    /**
     * Cap on how many characters of text a balloon shows.
     */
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

    /**
     * Two label prefixes picked by index, the first for interface modules and the second for the
     * other modules.
     */
    String[] M_MANAFACE = new String[]{"Interface M: ", "Module: "};
    String M_MANAGEMENT = "Management: ";
    String M_MANAGER = "Manager: ";
    String M_INTERFACE = "Interface: ";
    String M_CACHE = "Module: ";

    //Chubaka
    String M_CHUBAKA = "Maintenance Module";
    /**
     * Prefixes for component detail text: each ends in ": " so a value can be appended directly
     * after it.
     */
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
    /**
     * Built from IB_SWITCH, giving "IB Switch: ". Since both parts are literals this is still a
     * compile-time constant and is inlined into callers.
     */
    String M_IB_SWITCH = IB_SWITCH + ": ";
    String M_RPS = "RPS: ";

    String M_FC_PORT = "FC Port: ";
    String M_FC_WWPN = "WWPN: ";
    String M_FC_ROLE = "Role: ";
    String M_FC_RATE_CURRENT = "Rate (Current): ";
    String M_FC_RATE_CONFIGURED = "Rate (Configured): ";
    /**
     * The unit begins with a space so it can follow a number directly, as in 8 becoming "8 Gbit"
     * after a rate label.
     */
    String M_FC_RATE_UNIT = " Gbit";
    String M_FC_ENABLED = "User Enabled: ";


}
