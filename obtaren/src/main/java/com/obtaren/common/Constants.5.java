/*
 * Holds the fixed layout data that Swing tables, trees, wizards and stored settings read by name.
 * For each table it gives a column count and zero-based column positions, and it pairs them with
 * header names, list columns, alignments and filter labels. Fields of an interface are implicitly
 * public, static and final, and they initialize in the order they are written, so a field built
 * from another must stay below it. Arrays indexed by a column constant must keep their entries in
 * the same order as those constants.
 */
package com.obtaren.common;

import javax.swing.SwingConstants;

/**
 * Interface of constants: column counts and indexes, column names and widths,
 * tooltip and label strings, and the events table column enum.
 */
public interface Constants {

    /**
     * Takes the tree title from row 3, position 1 of the two-dimensional DOCK_ITEMS table, so the
     * tree title follows that entry; CL_TREE further down reuses this value.
     */
    String TREE_2_VOLUMES_TREE = DOCK_ITEMS[3][1];
    /**
     * Same lookup at row 3, position 3; CS_TREE further down reuses this value, and both trees sit
     * at the top so later fields that read them see a set value.
     */
    String TREE_2_CG_TREE = DOCK_ITEMS[3][3];

    /**
     * Lists all Events table columns.
     */
    static enum EventsTableColumns {

        /**
         * Declaration order fixes each constant's ordinal, from ICON at 0 to SEVERITY at 9.
         * eventsColDataToControlPointer reads INDEX's ordinal, so inserting or moving a constant
         * shifts that column. ICON and SEVERITY carry the same header text "Severity", so the
         * header text alone does not tell them apart.
         */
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
            // Returns the header text given to the constant where it is declared.
            return columnName;
        }
    }
    /** Host's Specifics Table */
    int hostsColCreator = 17;
    /**
     * Host columns continue the numbering from 17 up to the index and CHAP columns at 21 to 23.
     */
    int hostsColMap = 18;
    int hostsColMapIndex = 19;
    int hostsColUserGroup = 20;
    int hostsColIndex = 21;
    int hostsColChapName = 22;
    int hostsColChapSecret = 23;
    /** Ports's Specifics Table */
    int portNoCols = 4;
    /**
     * Port columns take positions 0 to 3, which fills portNoCols of 4 exactly.
     */
    int portColName = 0;
    int portColType = 1;
    int portColIndex = 2;
    int portColHost = 3;
    /** IP Interface TableModel */
    String IP_INTERFACE_COLUMN_WIDTH = "ipi_cw_";
    /**
     * Width and sort keys follow one pattern throughout this interface: a short table tag, then
     * "_cw_" for column width or "_s_" for sort, and "_gs_" for group sort where a table groups
     * its rows.
     */
    String IP_INTERFACE_COLUMN_SORT = "ipi_s_";
    String IP_INTERFACE_NO_GATEWAY = "0.0.0.0";
    String IP_INTERFACE_TYPE_ISCSI = "iSCSI";
    String IP_INTERFACE_TYPE_MANAGEMENT = "Management";
    String IP_INTERFACE_TYPE_VPN = "VPN";
    String IP_INTERFACE_TYPE_TECH = "Laptop";
    String IP_INTERFACE_TYPE_SVC = "Maintenance";
    int portISCSINoCols = 8;
    /**
     * iSCSI port columns take positions 0 to 7 of portISCSINoCols, with the unique index last
     * rather than first.
     */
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
    /**
     * FC port columns use positions 0 to 12 of portFCNoCols (13). A new column needs a higher
     * count, and portFCColIndex must move so it stays last.
     */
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
    /**
     * Remote FC columns use positions 0 to 4, with the index at 4 as the last of
     * portRemoteFCNoCols (5).
     */
    int portRemoteFCColComponentID = 0;
    int portRemoteFCColWWPN = 1;
    int portRemoteFCColRole = 2;
    int portRemoteFCColInternalID = 3;
    /** (zero based) column of the index (unique) */
    int portRemoteFCColIndex = 4;
    /** Support Center's Specifics */
    int supportCenterNoCols = 5;
    /**
     * Support center columns 0 to 4 line up with the five entries of SUPPORT_CENTER_COLUMNS_NAMES.
     */
    int supportCenterColName = 0;
    int supportCenterColAddress = 1;
    int supportCenterColPort = 2;
    int supportCenterColPriority = 3;
    /** (zero based) column of the index (unique) */
    int supportCenterColIndex = 4;
    int scStatusNoCols = 6;
    /**
     * Status columns put the index first at 0 and run to 5, matching scStatusNoCols of 6.
     */
    int scStatusColIndex = 0;
    int scStatusColState = 1;
    int scStatusColConnectedSessions = 2;
    int scStatusColTimeout = 3;
    int scStatusColModule = 4;
    int scStatusColStartTime = 5;
    /**
     * The system configuration table and its group table both keep the name at column 0.
     */
    int sysConfColName = 0;
    int sysConfColAddress = 1;
    int sysConfColGroup = 2;
    int sysConfGroupColName = 0;
    /**
     * Entries sit at the supportCenterCol* positions, so
     * SUPPORT_CENTER_COLUMNS_NAMES[supportCenterColPort] yields "Port".
     */
    String[] SUPPORT_CENTER_COLUMNS_NAMES = {"Name", "Address", "Port", "Priority", "Index"};
    /**
     * Reads positions 0 and 1 of the names array, giving "Name" and "Address". It has to stay
     * below SUPPORT_CENTER_COLUMNS_NAMES, because a field may not read one declared after it.
     */
    String[] SUPPORT_CENTER_COLUMNS_FOR_LIST = {SUPPORT_CENTER_COLUMNS_NAMES[supportCenterColName],
        SUPPORT_CENTER_COLUMNS_NAMES[supportCenterColAddress]};
    /**
     * Holds one alignment for each list column, so its length must match
     * SUPPORT_CENTER_COLUMNS_FOR_LIST (two).
     */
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
    /**
     * Two rows of twelve labels each, where labels at the same position belong together: position
     * 6 gives "107" in the first row and "2:1" in the second.
     */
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
    /**
     * Map rows hold the map index at 0 and its LUNs at 1, filling mapNoCols of 2.
     */
    int mapColIndex = 0;
    int mapColLuns = 1;
    /** LUN inside a map's Specifications. */
    int mapLunsNoCols = 2;
    /**
     * Each LUN entry inside a map pairs a LUN index at 0 with a volume index at 1.
     */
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
    /**
     * Volume columns take positions 0 to 23 under volumesNoCols of 24. Several names have a
     * separate *Index column beside them, such as master at 3 and 4 or pool at 16 and 17.
     */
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
    /**
     * Original order is the highest position, 23. A new volume column needs a higher count, and
     * the positions must stay unique.
     */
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
    /**
     * Row 0 serves the LUN Map view and row 1 the Host/Cluster view. In both, the names in
     * VOLUME_MAPPINGS_COLUMNS_FOR_LIST, these alignments and VOLUME_MAPPINGS_FILTERS use the same
     * row number; row 1 pairs "LUN", "Host", "Cluster" with RIGHT, LEFT, LEFT.
     */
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
    /**
     * Consistency group columns run 0 to 3, filling cgNoCols of 4.
     */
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
    /**
     * CS_TREE and CL_TREE take their titles from the TREE_2 fields at the top, which are set by
     * the time these lines run.
     */
    String CS_TREE_CLONES = "Snapshots Group's Snapshots";
    String CS_TREE_SHARE = "Snapshots Group Share Data";
    String CL_TREE = TREE_2_VOLUMES_TREE;
    String CL_TREE_SHARE = "Snapshot Data";
    /** Pool's Specifications Table */
    int poolNoCols = 4;
    /**
     * The basic pool layout (4 columns) and the P10 layout (11) share name, size and free at
     * positions 0 to 2. Position 3 is the index in the basic layout but soft size in P10, where
     * the index moves to 10, so use the constant that matches the layout in use.
     */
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
    /**
     * Coupling columns number from the index at 0 up to the last sync time at 20.
     */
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
    /**
     * Async job columns run 0 to 4, with create, start and finish dates apart from the size at 3.
     */
    int couplingAsyncJobColIndex = 0;
    int couplingAsyncJobColCreateDate = 1;
    int couplingAsyncJobColStartDate = 2;
    int couplingAsyncJobColSize = 3;
    int couplingAsyncJobColFinishDate = 4;
    // Schedule Table
    int scheduleNoCols = 4;
    /**
     * Schedule columns run 0 to 3; the interval table below keeps the raw interval at 1 apart from
     * its formatted and display forms at 2 and 3.
     */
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
    /**
     * Data migration columns run from the index at 0 to the creator at 14, filling dmNoCols of 15.
     */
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
    /**
     * Holds eight names, one for each ruleCol* position, so RULE_COLUMNS_NAMES[ruleColSnoozeTime]
     * gives "Snooze Time".
     */
    String[] RULE_COLUMNS_NAMES = {"Name", "Minimum Severity", "Event Code", "Destinations", "Escalation Rule",
                                   "Escalation Time", "Snooze Time", "Index"};
    /**
     * The first list column is read from the names array at ruleColName ("Name"); the second,
     * "Filter", has no rule column constant.
     */
    String[] RULE_COLUMNS_FOR_LIST = {RULE_COLUMNS_NAMES[ruleColName], "Filter"};
    int[] RULE_COLUMNS_ALIGNMENTS = {SwingConstants.LEFT, SwingConstants.LEFT};
    String[] RULE_FILTERS = {"All", "Alerting"};
    // Gateways Table
    int gatewayColName = 0;
    /**
     * All gateway types share columns 0 to 3. SMTP adds one column at 4 for 5 in all, and SMS adds
     * three at 4 to 6 for 7 in all.
     */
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
    /**
     * Reads positions 0 and 1 of GATEWAY_COLUMNS_NAMES, giving "Name" and "Address"; the two
     * alignments below match them.
     */
    String[] GATEWAY_COLUMNS_FOR_LIST = {GATEWAY_COLUMNS_NAMES[gatewayColName],
                                         GATEWAY_COLUMNS_NAMES[gatewayColAddress]};
    int[] GATEWAY_COLUMNS_ALIGNMENTS = {SwingConstants.LEFT, SwingConstants.LEFT};
    String[] GATEWAY_FILTERS = {"SMTP", "SMS"};
    //LDAP Table
    String[] LDAP_SERVERS_COLUMNS_FOR_LIST = {"FQDN", "Address"};
    /**
     * Left-aligns the FQDN column and centers the address column, one alignment per list column.
     */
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
    /**
     * The first list column is read from the names array at destinationColName ("Name"); the
     * second is the literal "Destination".
     */
    String[] DESTINATION_COLUMNS_FOR_LIST = {DESTINATION_COLUMNS_NAMES[destinationColName],
                                             "Destination"};
    int[] DESTINATION_COLUMNS_ALIGNMENTS = {SwingConstants.LEFT, SwingConstants.LEFT};
    String[] DESTINATION_FILTERS = {"All (SNMP,EMAIL,SMS)", "SNMP", "EMAIL", "SMS"};
    // Destination Groups Table
    int destinationGrpNoCols = 3;
    /**
     * Destination group columns run 0 to 2, matching the three entries of
     * DESTINATION_GROUPS_COLUMNS_NAMES in the same order.
     */
    int destinationGrpColName = 0;
    int destinationGrpColDestinations = 1;
    int destinationGrpColIndex = 2;
    String[] DESTINATION_GROUPS_COLUMNS_NAMES = {"Name", "Destinations", "Index"};
    String[] GROUPS_COLUMNS_FOR_LIST = {"Group Name"};
    int[] GROUPS_COLUMNS_ALIGNMENTS = {SwingConstants.LEFT};
    /** Port Connectivity Table */
    int portConnNoCols = 6;
    /**
     * Port connectivity columns run 0 to 5, filling portConnNoCols of 6.
     */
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
    /**
     * Each association row links a map, a LUN and a volume by their indexes at 1 to 3, after its
     * own index at 0.
     */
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
    /**
     * INDEX is declared ninth in EventsTableColumns, so its ordinal and this column are 8: ICON 0,
     * ALERT 1, DATE 2, CODE 3, USER 4, DESCRIPTION 5, CLEARED 6, T_SHOOT 7, INDEX 8.
     */
    int eventsColDataToControlPointer = EventsTableColumns.INDEX.ordinal();
    String EVENT_COLUMN_WIDTH = "event_cw_";
    String EVENT_COLUMN_SORT = "event_s_";
    //Uncleared Events Table
    int unclearedEventsNoCols = 4;
    /**
     * Uncleared event columns run 0 to 3, with the event ID before the index.
     */
    int unclearedEventsColEventID = 0;
    int unclearedEventsColIndex = 1;
    int unclearedEventsColSeverity = 2;
    int unclearedEventsColCode = 3;

    //Connectivity - Targets
    //Targets Table
    int targetNoCols = 7;
    /**
     * Target columns run from the index at 0 to the machine ID at 6, filling targetNoCols of 7.
     */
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
    /**
     * Portset columns repeat the target index and name at 3 and 4, beside the port count and ports
     * at 5 and 6.
     */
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
    /**
     * Local target port columns run 0 to 7, filling targetPortNoCols of 8.
     */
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
    /**
     * Port status columns run 0 to 3: gateway, portset, port, status.
     */
    int targetPortsetPortStatusColGateway = 0;
    int targetPortsetPortStatusColPortset = 1;
    int targetPortsetPortStatusColPort = 2;
    int targetPortsetPortStatusColStatus = 3;

    /**
     * Positions 5 to 7 serve two sets of names: gateway, interface index and interface name here,
     * and local IP, local FC and remote port below. Either set keeps the count at 8.
     */
    int targetConnectivityNoCols = 8;
    int targetConnectivityColIndex = 0;
    int targetConnectivityColActive = 1;
    int targetConnectivityColStatus = 2;
    int targetConnectivityColTargetIndex = 3;
    int targetConnectivityColTargetName = 4;
    int targetConnectivityColGateway = 5;
    int targetConnectivityColIfIndex = 6;
    int targetConnectivityColIfName = 7;
    /**
     * Shares positions 5 to 7 with the gateway and interface columns above, so one position reads
     * differently depending on which name the caller uses.
     */
    int targetConnectivityColLocalIP = 5;
    int targetConnectivityColLocalFC = 6;
    int targetConnectivityColRemotePort = 7;
    String TCT_TITLE = "Connectivity status";

    //System Properties Table
    int systemNoCols = 12;
    /**
     * System columns run 0 to 11 under systemNoCols of 12, hidden columns included.
     */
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
    
    /**
     * Entries follow the systemCol* positions, so position 3 gives "System Time Zone" and position
     * 9 "Time Zone". The CS_* strings used here are declared above this array, which keeps them
     * set by the time it is built.
     */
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

    /**
     * Step counts for the event rule, destination, gateway and LDAP wizards.
     */
    int WIZARD_RULE_NO_STEPS =  9;
    int WIZARD_DESTINATION_NO_STEPS = 12;
    int WIZARD_GATEWAY_NO_STEPS = 11;
    int WIZARD_LDAP_NO_STEPS =  10;

    String CC_PASSWORD = "Password for Full Access";
    String CC_TITLE = "Customize Columns";

    /** Specific Data for the columns widths management */
    int minVisibleColumnWidth = 15;
    /**
     * Stored column widths must fall between minVisibleColumnWidth and maxVisibleColumnWidth.
     */
    int maxVisibleColumnWidth = 2000; // Min < WidthI < Max
    /**
     * The tree control and icon columns keep fixed widths of 37 and 33 rather than taking a stored
     * width.
     */
    int TREE_CONTROL_COLUMN_FIXED_WIDTH = 37;
    int TABLE_ICON_COLUMN_FIXED_WIDTH = 33;
    int minComponentWidth = 10;
    /**
     * 32767 equals Short.MAX_VALUE, the largest value a 16-bit signed short can hold.
     */
    int maxComponentWidth = 32767;
    int preferedVisibleHostConnColWidth = 133;

    String C_TITLE = "Management";
    String C_DOCK = "Dock Magnification:";
}
