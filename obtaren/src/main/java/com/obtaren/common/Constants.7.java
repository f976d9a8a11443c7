/*
 * Holds the shared constants for the program: label and message strings, layout numbers, time
 * spans and table-header texts, plus nested enums that pair each value with its display text. All
 * fields in an interface are implicitly public, static and final, so any class that implements it
 * can use these names without qualification. The statistics arrays ST_ALL, ST_PARM, ST_NAME,
 * ST_TITLE and ST_COL_NAMES all run in parallel and are indexed by the ST_*_INDEX numbers.
 * SplashLoad keeps mutable load-progress state on each shared enum constant. The base and
 * MAPPING_TYPES enums turn display or literal strings back into constants, radixes and ordinals.
 */
package com.obtaren.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Shared constants: string labels, numeric settings, and the nested enums that describe
 * table columns, load splash steps, and mapping types.
 */
public interface Constants{
	
    /**
     * Each entry ends in "=", so it can be used as a parameter prefix; element 1 ("module=") is
     * reused as the first entry of ST_PARM, so changing it also changes the module parameter
     * there.
     */
    public static final String[] MODULE_NAME = new String[] { "interface=", "module=" };
    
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
    /**
     * Full and short service labels are parallel three-element arrays, so index 1 gives "Interface
     * Service: " in one and "Interface S.: " in the other; both arrays must keep the same order.
     */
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
    /**
     * Status texts shown in the bar; the CONNECTION_ERRORS and AUTHENTICATION_ERRORS arrays below
     * refer to some of them by reference, so renaming a text changes those arrays too.
     */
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
    /**
     * The "try" and "init" prefixes differ only in the number of dots, so code that matches on
     * them sees two distinct strings.
     */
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
   
    /**
     * Groups six bar texts: the try prefix, DNS, host, rejected, generic error and the plain
     * communication-loss text. BAR_S_NO_COMM_INIT, BAR_S_INCOMPATIBLE_VER and
     * BAR_S_LDAP_UNREACHABLE are not members, so a membership test on this array returns false for
     * them.
     */
    public static final String[] CONNECTION_ERRORS={Constants.BAR_S_NO_COMM_TRY,
            Constants.BAR_S_NO_COMM_DNS,
            Constants.BAR_S_NO_COMM_HOST,
            Constants.BAR_S_NO_COMM_BAD_IP,
            Constants.BAR_S_NO_COMM_ERROR,
            Constants.BAR_S_NO_COMM};
   
    /**
     * Holds the three authentication bar texts. BAR_S_GENERAL_USER_PASS is not one of them.
     */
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
    /**
     * SYSTEM_NO_USER is an upper-case code while SYSTEM_NO_USER_2 is a sentence with the same
     * meaning, so exact comparisons have to check both forms.
     */
    public static final String SYSTEM_NO_USER_2 = "User name does not exist";
    public static final String SYSTEM_BAD_PASSWORD = "INCORRECT_PASSWORD";
    public static final String SYSTEM_NO_RESOURCES = "Remote machine did not have enough resources to handle the request";
    public static final String BAR_S_NO_RESOURCES="Insufficient resources to handle request";
    
    
    //domain users - optional messages
    public static final String LDAP_AUTHENTICATION_FAILURE="LDAP authentication failure: ";
    /**
     * These upper-case identifiers are compared as exact strings, unlike
     * LDAP_AUTHENTICATION_FAILURE, which ends in ": " and reads as a prefix.
     */
    public static final String LOGIN_FAILURE_USER_FAILED_TO_LOGIN = "LOGIN_FAILURE_USER_FAILED_TO_LOGIN";
    public static final String USER_NOT_AUTHENTICATED_BY_LDAP_SERVER = "USER_NOT_AUTHENTICATED_BY_LDAP_SERVER";
    public static final String LDAP_SERVER_UNREACHABLE = "LDAP_SERVER_UNREACHABLE";
    public static final String USER_HAS_NO_RECOGNIZED_ROLE = "USER_HAS_NO_RECOGNIZED_ROLE";
    public static final String USER_MISSING_GROUP_ATTRIBUTE = "USER_MISSING_GROUP_ATTRIBUTE";
    public static final String SYSTEM_BAD_DELIVERY = "BAD_RC_FROM_ASERVER";
    
    
    
    public static final String BAR_S_PAUSED = "Monitoring Suspended";
    public static final String SYSTEM_STATUS_PAUSED = "Suspended";
    
    
    /**
     * Both maps start empty. Because final fixes only the reference, their entries can still be
     * added or removed at run time. HashMap is not synchronized, so writes from several threads
     * need outside locking.
     */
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
    
    /**
     * The two thresholds are ordered, LOW (35) below MEDIUM (70), which splits the range into
     * three bands.
     */
    public static final int STATUS_CHARGED_LEVEL_LOW = 35;
    public static final int STATUS_CHARGED_LEVEL_MEDIUM = 70;
    
    
     /*************action modes*************/
     
    public static final int MODE_READ = 1;
    /**
     * Mode numbers start at 1, but MODES is a zero-based array, so the label for mode n sits at
     * MODES[n - 1]; for example MODE_DEMO (3) maps to MODES[2], "P10DemoMode".
     */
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
    /**
     * Both margins are constant expressions folded when compiled: the bottom margin is 98 and the
     * right margin is 138.
     */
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
    /**
     * The two four-icon counts add up to CHART_ICONS_NO (8), but nothing in the code ties them
     * together, so a change to one does not update the others.
     */
    public static final int TOP_CHART_ICONS_NO = 4;
    public static final int STATISTICS_ICONS_NO = 4;
    /**
     * These products are computed in int and then widened to long. The largest, 60*60*24*32 =
     * 2,764,800, fits well within int.
     */
    public static final long SECONDS_IN_HOUR = 60*60;
    public static final long SECONDS_IN_DAY = 60*60*24;
    public static final long SECONDS_IN_32_DAYS = 60*60*24*32;
    public static final String END_MS = "endMs=";
    
    public static final long MILLISECONDS_IN_SECOND = 1000;
    /**
     * MINUTE is the int product 60,000 widened to long. Every later constant multiplies a long
     * constant, so MONTH (31 days = 2,678,400,000) and YEAR (31,536,000,000) exceed int's maximum
     * without overflowing. A month here is always 31 days and a year always 365.
     */
    public static final long MILLISECONDS_IN_MINUTE = 1000 * 60;
    public static final long MILLISECONDS_IN_HOUR = Constants.MILLISECONDS_IN_MINUTE * 60;
    public static final long MILLISECONDS_IN_DAY = Constants.MILLISECONDS_IN_HOUR * 24;
    public static final long MILLISECONDS_IN_WEEK = Constants.MILLISECONDS_IN_DAY * 7;
    public static final long MILLISECONDS_IN_MONTH = Constants.MILLISECONDS_IN_DAY * 31;
    public static final long MILLISECONDS_IN_YEAR = Constants.MILLISECONDS_IN_DAY * 365;
    
    
    /**
     * Must equal the number of ST_*_INDEX values (0 to 11) and the length of each parallel ST_
     * array; adding an object type means extending all of them in the same position.
     */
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
    
    /**
     * Lists the pool index (10) before the volume index (1), so iteration visits pools first.
     */
    public static final int[]  ST_USAGE_INDICES = new int[]{ST_POOL_INDEX,ST_VOLUME_INDEX};
    
    public static final String[] ST_ALL = new String[] {"All Interfaces","All Volumes","All Hosts","All Targets",
        "All Local FC Ports","All Local IP Interfaces","All Host FC Ports","All Host iSCSI Ports","All Remote FC Ports","All Remote IP Interfaces",
        "All Pools","All HRL Groups"};
    /**
     * Parameter prefixes lined up with the ST_*_INDEX values; for example ST_HOST_INDEX (2) gives
     * "host=" here, "Host " in ST_NAME and "Hosts" in ST_TITLE.
     */
    public static final String[] ST_PARM = new String[] {MODULE_NAME[1],"vol=","host=","target=",
        "local_fc_port=","ipinterface=","host_fc_port=","host_iscsi_name=","remote_fc_port=","remote_ipaddress=",
        "pool=","hrl_group="};
    public static final String[] ST_NAME = new String[] {"Interface ","Volume ","Host ","Target ",
        "Local FC Port ","Local IP Interface ","Host FC Port ","Host iSCSI Port ","Remote FC Port ","Remote IP Interface ",
        "Pool ","Group "};
    /**
     * At index 11 the title is "QoS Performance Class", whereas ST_ALL and ST_NAME use the group
     * wording, so the three arrays do not always use the same term for one index.
     */
    public static final String[] ST_TITLE = new String[] {"Interfaces","Volumes","Hosts","Targets",
        "Local FC Ports","Local IP Interfaces","Host FC Ports","Host iSCSI Ports","Remote FC Ports","Remote IP Interfaces",
        "Pools","QoS Performance Class"};
    
    public static final String COMPARE_INTERFACES_TITLE = "Compare Interfaces";
    public static final String UNLIMITED_GROUP_NAME = "Unlimited Group";
    
    /**
     * One entry for each ST_*_INDEX, twelve in all; for example ST_TARGET_FC_INDEX (8) holds 2 and
     * ST_TARGET_ISCSI_INDEX (9) holds 3. The file gives no meaning for the -1 entries, so keep
     * them in step with the index order.
     */
    public static final int[]  ST_COL_NAMES = new int[] {-1,0,0,1,-1,-1,0,0,2,3,0,-1};
    
    
    
    /**
     * ST_CATEGORIES has four entries to match this count; index 0 is the empty string.
     */
    public static final int ST_NO_CATEGORIES=4;
    public static final int ST_STAT_INDEX = 0;
    public static final int ST_USAGE_INDEX = 1;
    public static final int ST_DISK_INDEX  = 2;
    /**
     * ST_DISK_P9_INDEX and ST_TOP_INDEX share the value 3, so code cannot tell these two
     * categories apart by index; ST_CATEGORIES[3] is "Top".
     */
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
    
    /**
     * Zoom factors in ascending order, from half size up to three times.
     */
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
    /**
     * Uses the letter syntax of Java date patterns, where MM is the month, mm the minutes and HH
     * the 24-hour hour. The hyphen and underscore separators keep colons and spaces out of the
     * formatted text.
     */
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
    
    /**
     * Several of these headers are the same text as labels in SnapsTablesColumns, for example
     * "Size (Disk)" and CONSUME_SIZE. They are separate literals, so editing one does not change
     * the other.
     */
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
    

    
    
    /**
     * One constant per load step, declared in the order the percentages rise (1, 2, 3, 50, then 94
     * to 99). Enum constants are single instances for the whole JVM, so a step marked as loaded
     * stays marked for every caller until the class is unloaded.
     */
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

        /**
         * The label, percentage and estimated duration have package access and are not final, so
         * code in the same package can overwrite them on the shared constants.
         */
        String text;
        int percent;
        int duration;
        boolean markedAsloaded = false;
        /**
         * Stays -1 until setMarkedAsloaded stores a time, so -1 means the step has not been marked
         * yet.
         */
        private long whenLoaded = -1;

        /**
         * The durationEstimation argument is stored as duration and returned unchanged by
         * getDuration.
         */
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

        /**
         * Stores the timestamp and sets the flag in two plain writes with no synchronization.
         * Calling it again replaces the earlier time, and nothing clears the flag afterwards.
         */
        public void setMarkedAsloaded(long whenInMilis) {
            this.whenLoaded = whenInMilis;
            this.markedAsloaded = true;
        }
        
        public int getDuration(){
            return duration;
        }
        
        /**
         * Returns whatever time setMarkedAsloaded last received, or -1 if it has not been called.
         */
        public long getWhenLoadStarted(){
            return whenLoaded;
        }
    }
    
    


    
    /**
     * Each constant carries the header text that getColumnName returns; INDEX, for example,
     * returns "Index".
     */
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

    /**
     * Carries no label text, so the only text these constants offer is their enum name(), such as
     * "FULL_ACCESS".
     */
    public static enum UsersGroupsColumns {
        NAME, INDEX, ROLE, FULL_ACCESS
    }
    
    /**
     * TREE_CONTROL and DATA_CONTROL have labels of their own like the data columns, and the same
     * pair opens SnapsTablesColumns and MappingVolumesTableColumns.
     */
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
    
    /**
     * Declaration order sets each constant's ordinal, so inserting a column in the middle shifts
     * the ordinal of every column after it.
     */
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
    
    /**
     * NAME and VALUE have the same label, so a lookup by header text cannot tell them apart.
     */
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
        /**
         * Builds a new Vector on each call, in declaration order. Here it holds the same string
         * twice, one for NAME and one for VALUE.
         */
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
        
        /**
         * Returns a new one-element Vector that holds the single NAME label.
         */
        public static Vector<String> getAllNames(){
            Vector<String> names = new Vector<String>();
            for (SnapshotsTreeClonesTableColumns value : SnapshotsTreeClonesTableColumns.values()) {
                names.add(value.getColumnName());
            }
            return names;
        }
    }
    
    /**
     * SERIAL is labelled "Serial", while SnapsTablesColumns.SERIAL uses "Serial Number", so the
     * same field has a different header in each table.
     */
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
    
 
    /**
     * VOLUME_INDEX and VOLUME_SERIAL display as "Index" and "Serial"; their constant names differ
     * from their labels.
     */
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
    

    
    /**
     * ICON and SEVERITY both display "Severity", so header text alone does not tell which of the
     * two columns it is.
     */
    public static enum EventsTableColumns 
    {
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
        private String columnName;
	        
        private EventsTableColumns(String columnName) {
            this.columnName = columnName;
	}
	        	
	public String getColumnName() {
            return columnName;
	}
    }
    

    /**
     * Pairs a display name with the number radix used to read or write values in that base.
     */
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
        
        /**
         * Returns the display name instead of the constant name, so toBase(b.toString()) gives
         * back b; for example HEXA_DECIMAL prints as "Hexa Decimal".
         */
        @Override
        public  String toString()
        {
            return name;
        }
        
        /**
         * Compares each constant's name case-sensitively, in declaration order, and returns the
         * first match. "Hexa Decimal" returns HEXA_DECIMAL, whose radix is 16.
         */
        public static  base toBase(String name)
        {
            base[] bases = values();
            
            for (base b : bases)
            {
                // The call runs on the constant's name, which is never null, so a null argument
                // gives false rather than an exception.
                if (b.name.equals(name))
                {
                    return b;
                }
            }
            
            // Unknown text, a different case such as "decimal", and null all end here, so callers
            // must handle a null result.
            return null;
        }
        
        public int getRadix()
        {
            return radix;
        }
        
    }
    
    
    /**
     * Each constant holds a lower-case literal. The flag marks which literals getLiterals offers
     * only when the caller says the system supports them; of the three constants, only ZVM has it
     * set.
     */
    public static enum MAPPING_TYPES{
        DEAULT("default"), 
        HPUX("hpux"), 
        ZVM("zvm", true);
        
        private String literal;
        /**
         * Set only through the two-argument constructor; the one-argument constructor passes
         * false.
         */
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
        
        /**
         * Matches without regard to case, so "HPUX" returns 1. Any text that matches no literal,
         * and null, falls back to DEAULT's ordinal, 0, instead of signalling an error.
         */
        public static int getOrdinalFromLiteral(String literal){
            for (MAPPING_TYPES mapType : MAPPING_TYPES.values()) {
                if (mapType.getLiteral().equalsIgnoreCase(literal)){
                    return mapType.ordinal();
                }
            }
            return MAPPING_TYPES.DEAULT.ordinal();
        }
        
        /**
         * Keeps a constant if it is not flagged or if the caller passes true. With false the
         * result is {"default", "hpux"}; with true it also includes "zvm". Since the only flagged
         * constant is declared last, each returned literal's array index equals its ordinal in
         * both cases.
         */
        public static String[] getLiterals(boolean doesSystemSupport10_2){
            ArrayList<String> literals = new ArrayList<String>();
            for (MAPPING_TYPES mapType : MAPPING_TYPES.values()) {
                if (!mapType.isSupportedFrom10_2 || doesSystemSupport10_2){
                    literals.add(mapType.getLiteral());
                }
            }
            // Returns a new array on each call, sized to the filtered list, so changes made to it
            // do not reach the enum.
            return literals.toArray(new String[literals.size()]);
        }

    }
    
    
        
}
