/*
 * Holds the client-side state of one monitored storage system: the manager address and socket
 * session, the parsed server version, capacities, the user category and mode, and one ObjectState
 * table per kind of server object. The constructor picks a manager address from the
 * SystemConfiguration, and getSystemConnection opens the session to it lazily. load() fills the
 * tables by running list commands in a fixed order and stops at the first table that fails; on
 * success it takes the lowest change index as the next poll position and rebuilds the MachineTree.
 * Server status maps go through updateStatus and updateSystemStatus. Failures go through
 * moveToDisableState, which closes the session and picks the manager address again.
 */
package com.obtaren.state;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVProperties;
import com.obtaren.bars.StatusBar;
import com.obtaren.common.Constants;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.XIVInternalFrame;
import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.common.XIVStatus.ManagerStatus;
import com.obtaren.common.XIVStatus.SystemStatus;
import com.obtaren.common.XIVStatus.UPSStatus;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.logging.XIVAppender;
import com.obtaren.common.logging.XIVLogMessage;
import com.obtaren.common.objects.Event;
import com.obtaren.common.objects.Fan;
import com.obtaren.common.objects.Node;
import com.obtaren.common.objects.PSU;
import com.obtaren.common.objects.Service;
import com.obtaren.common.objects.SysDefs;
import com.obtaren.common.objects.SystemConfigEntry;
import com.obtaren.common.objects.User;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.JWS.JwsResourcesUtil;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.dialogs.lap.LAPDialogStatus;
import com.obtaren.hardware.MachineTree;
import com.obtaren.host.HostConnectedImage;
import com.obtaren.manager.AdministratorCmd;
import com.obtaren.manager.MishmashManager;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager2;
import com.obtaren.manager.SocketSessionCmds;
import com.obtaren.manager.SystemsManager;
import com.obtaren.manager.SystemsSummaryThread;
import com.obtaren.mirror.RDFProgressImage;
import com.obtaren.mirror.components.ELicenseStatus;
import com.obtaren.windows.XIVPortal;
import com.obtaren.windows.XIVUserHomeDir;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * Runtime state of a single monitored system: connection, version, capacities and loaded object tables.
 */
@SuppressWarnings("deprecation")
public class SystemState {

    /**
     * Returned by getPreloadedObjectsByType while nothing is preloaded, so callers can iterate
     * without a null check; it is unmodifiable, so adding to it throws
     * UnsupportedOperationException.
     */
    private static final Collection<XIVAbstractObject> EMPTY_LIST = Collections.unmodifiableCollection(new ArrayList<XIVAbstractObject>());
    /** Log facility. */
    private final static Logger log = Logger.getLogger(SystemState.class);

    /** Constants. */
    public int MAX_NO_RACK = 4;
    public int NO_RACK = 1;
    /**
     * Copies NO_RACK once, when the field initializers run; a later change to NO_RACK does not
     * reach this value.
     */
    public int NO_RACK_EMPTY_MODE = NO_RACK;

    /**
     * Per-rack and per-module counts; the MAX_ values below multiply some of them by MAX_NO_RACK.
     */
    public int RPS_PER_R = 1;
    public int ATS_PER_R = 1;
    public int UPS_NMC_PER_R = 3;
    public int SWITCH_PER_R = 2;
    public int MANAFACE_PER_R = 3;
    public int MANAGEMENT_PER_R = 3;
    public int INTERFACE_PER_R = 3;
    public int GATEWAY_PER_R = 3;
    public int CACHE_PER_R = 8;
    public int UPS_PER_R = 3;
    public int MODULE_PER_R = 15;
    public int PSU_PER_M = 2;
    public int FAN_PER_M = 10;

    /**
     * Each MAX_ value is computed once, at construction, from MAX_NO_RACK and a per-rack count.
     * For example MAX_SWITCH is 4 * 2 = 8 and MAX_MODULE is 4 * 15 = 60. Assigning a new
     * MAX_NO_RACK or per-rack count later leaves these products unchanged.
     */
    public int MAX_RPS = MAX_NO_RACK * RPS_PER_R;
    public int MAX_SWITCH = MAX_NO_RACK * SWITCH_PER_R;
    public int MAX_MANAFACE = MAX_NO_RACK * MANAFACE_PER_R;
    public int MAX_MANAGEMENT = MAX_NO_RACK * MANAGEMENT_PER_R;
    /**
     * These three multiply by MODULE_PER_R, so each comes to 4 * 15 = 60.
     */
    public int MAX_INTERFACE = MAX_NO_RACK * MODULE_PER_R;
    public int MAX_GATEWAY = MAX_NO_RACK * MODULE_PER_R;
    public int MAX_CACHE = MAX_NO_RACK * MODULE_PER_R;
    public int MAX_MODULE = MAX_NO_RACK * MODULE_PER_R;
    public int MAX_DISKS_NODE = 15;
    public int MAX_SSD_NODES = 15;
    public int MAX_DISKS_NODE_P10 = 12;
    public int MAX_UPS = MAX_NO_RACK * UPS_PER_R;
    public int MAX_ATS = MAX_NO_RACK * ATS_PER_R;
    public int FIRST_PSU = 1;
    public int FIRST_FAN = 1;
    public int FIRST_RPS = 1;
    public int FIRST_ATS = 1;
    public int FIRST_UPS_NMC = 1;
    public int FIRST_SWITCH = 1;
    public int FIRST_MODULE = 1;
    /**
     * FIRST_ values are the first numeric ID in each component range; component IDs are counted
     * upward from them.
     */
    public int FIRST_MANAFACE = 0;
    public int FIRST_MANAGEMENT = 2101;
    public int FIRST_MANAGER = 2101;
    /**
     * load() numbers the empty interface-connection rows from this ID, and
     * updateInterfaceConnectedHosts subtracts it from an interface ID to find the host-table
     * column.
     */
    public int FIRST_INTERFACE = 1101;
    /**
     * Base added to each FC port module number when load() builds the empty P10 IOps rows, so
     * module 4 gets row ID 1004.
     */
    public int FIRST_INTERFACE_P10 = 1000;
    public int FIRST_GATEWAY = 3101;
    public int FIRST_CACHE = 1;
    public int FIRST_DISKS_NODE = 0;
    public int FIRST_UPS = 1;

    public int MAX_PORT_IN_PORTSET = 6;
    public int MAX_REMOTE_CONNECTIONS = 3840;

    /**
     * Comparisons use the declaration order (ordinal), so new releases must be inserted in
     * ascending order. Version_Unknown is declared last and therefore compares as newer than every
     * known release.
     */
    public static enum Version {
        Version_10_0,
        Version_10_0_0_c,
        Version_10_0_0_d,
        Version_10_0_1,
        Version_10_0_1_a,
        Version_10_0_1_b,
        Version_10_0_1_c,
        Version_10_1,
        Version_10_1_0_a,
        Version_10_1_0_b,
        Version_10_1_0_c,
        Version_10_2,
        Version_10_2_0_a,
        Version_10_2_1,
        Version_10_2_1_a,
        Version_10_2_2,
        Version_10_2_4,
        Version_10_2_4_a,
        Version_10_2_5,
        Version_10_3,
        Version_11_0, Version_11_1,
        Version_Unknown;

        /**
         * True when this constant is declared at or after the other one. For example,
         * Version_10_2_2.isHigherOrEquals(Version_10_2) is true, and Version_Unknown is higher
         * than or equal to every constant.
         */
        public boolean isHigherOrEquals(Version other) {
            return compareTo(other) >= 0;
        }

        /**
         * True when this constant is declared at or before the other one, by ordinal.
         */
        public boolean isLowerOrEquals(Version other) {
            return compareTo(other) <= 0;
        }

        /**
         * Returns the first declared constant, Version_10_0.
         */
        public static Version getFirst() {
            return Version.values()[0];
        }

        /**
         * Returns the last declared constant, which is Version_Unknown and not the newest numbered
         * release.
         */
        public static Version getLast() {
            return Version.values()[Version.values().length - 1];
        }
    }

    /**
     * Parsed form of the server version, used by isSupportingVersion. It starts at the oldest
     * constant until setSystemVersion parses a server string. resetSystemVersion clears only the
     * two version strings, so this enum keeps its last parsed value.
     */
    private Version systemVersion = Version.Version_10_0;

    /**
     * load() sets this to false when it starts.
     */
    private boolean loadingStartedAndAllSystemDataLoaded = true;
    /** Partition size. */
    public long PARTITION = 1024 * 1024;

    /**
     * Number of slices used to size one volume unit. setSystemVersion raises it to 16411 when the
     * Gen3 feature is supported, and no branch sets it back.
     */
    private int MAX_SLICES = 16384;
    /**
     * One volume unit in GB, derived by StorageUtil from MAX_SLICES partitions of PARTITION size
     * each. setSystemVersion recomputes it, together with the default size, whenever it changes
     * MAX_SLICES.
     */
    public double VOLUME_UNIT = StorageUtil.convertPartitionAmountToGB(MAX_SLICES, PARTITION);
    /**
     * New volumes default to exactly one volume unit.
     */
    public double VOLUME_DEFAULT_SIZE = VOLUME_UNIT;
    public int VOLUME_DEFAULT_AMOUNT = 1;
    public int DEFAULT_MAP_ID = -1;
    public String DEFAULT_MAP_NAME = "Default";
    public String DEFAULT_POOL_NAME = "---";
    public String SERVER_BUILD_VERSION = "---";
    /**
     * Only read by printSystemConfiguration for logging.
     */
    private long SYSTEM_TIME = 0;
    /** Determines the difference between GUI and server timestamps. */
    private long TIME_GAP = 0;
    /**
     * Set by loadTimeZone to the GUI clock minus the server's local time, in milliseconds; it is 0
     * when the server time cannot be parsed.
     */
    private long TIME_GAP_WITH_TIMEZONE = 0;
    /** Flags that determines that for that system the GUI supports 9.1.1 version specifics. */
    @Deprecated
    public boolean support9_1_1 = true;
    /**
     * support10_1 and support10_2 are recomputed from the version string by
     * initOldVersionSupports; support9_1_1 and support10_0 keep these initial values. The flags
     * choose branches in load, anyChangeInComponent, updateInterfaceConnectedHosts, updateStatus
     * and shouldReAuthenticateUser.
     */
    @Deprecated
    public boolean support9_2 = true;
    @Deprecated
    public boolean support10_0 = true;
    @Deprecated
    public boolean support10_1 = false;
    @Deprecated
    public boolean support10_2 = false;

    /** Machine Composite. */
    private MachineTree s_machine;

    /** Objects States. */
    private ObjectState s_ipInterfaceState = new ObjectState();
    /**
     * Local iSCSI and FC port tables; load() fills them only on the support10_0 branch.
     */
    private ObjectState s_portLocalISCSIState = new ObjectState();
    private ObjectState s_portLocalFCState = new ObjectState();
    /** When port belong to remote system but view within local system. */
    private ObjectState s_portRemoteFCState = new ObjectState();
    /**
     * Target tables. Portsets are loaded only when support10_0 is false, and the individual target
     * ports only when it is true.
     */
    private ObjectState s_targetsState = new ObjectState();
    private ObjectState s_targetsPortsetsState = new ObjectState();
    private ObjectState s_targetsPortsState = new ObjectState();
    private ObjectState s_targetsConnectivitiesState = new ObjectState();

    private ObjectState s_clusterState = new ObjectState();

    /**
     * Host rows are Vectors. updateInterfaceConnectedHosts reads column 21 as the host ID and
     * column 3 plus an interface offset as that interface's HostConnectedImage.
     */
    private ObjectState s_hostState = new ObjectState();
    private ObjectState s_portOfHostState = new ObjectState();
    private ObjectState s_portConnectionState = new ObjectState();

    /**
     * Event tables. load() fills codes, object types, severities and uncleared events; the plain
     * event table is only reset here.
     */
    private ObjectState s_eventState = new ObjectState();
    private ObjectState s_eventUnclearState = new ObjectState();
    private ObjectState s_eventCodesState = new ObjectState();
    private ObjectState s_eventObjectTypesState = new ObjectState();
    private ObjectState s_eventSeverityState = new ObjectState();

    /**
     * Alerting configuration tables: rules, SMS and SMTP gateways, destinations and destination
     * groups, each loaded by its own list command.
     */
    private ObjectState s_rulesState = new ObjectState();
    private ObjectState s_smsGatewaysState = new ObjectState();
    private ObjectState s_smtpGatewaysState = new ObjectState();
    private ObjectState s_destinationsState = new ObjectState();
    private ObjectState s_destinationsGroupsState = new ObjectState();

    private ObjectState s_lunMapState = new ObjectState();
    /**
     * Unlike the other tables, the pool table is built with a tree constant.
     */
    private ObjectState s_poolState = new ObjectState(Constants.TREE_2_POOLS_2);
    private ObjectState s_cgState = new ObjectState();
    private ObjectState s_volumeState = new ObjectState();
    private ObjectState s_couplingState = new ObjectState();
    private ObjectState s_scheduleState = new ObjectState();
    private ObjectState s_scheduleIntervalState = new ObjectState();
    private ObjectState s_dataMigrationState = new ObjectState();
    private ObjectState s_associationsState = new ObjectState();
    private ObjectState s_lunsLunsState = new ObjectState();
    private ObjectState s_lunsVolumesState = new ObjectState();

    /**
     * Hardware component tables. anyChangeInComponent checks their changed flags, and a change
     * makes refreshStateFromManager rebuild the MachineTree.
     */
    private ObjectState s_serviceState = new ObjectState();
    private ObjectState s_rpsState = new ObjectState();
    private ObjectState s_upsnmcState = new ObjectState();
    private ObjectState s_upsState = new ObjectState();
    private ObjectState s_atsState = new ObjectState();
    private ObjectState s_psuState = new ObjectState();
    private ObjectState s_fanState = new ObjectState();
    private ObjectState s_moduleState = new ObjectState();
    private ObjectState s_nodeState = new ObjectState();

    /**
     * The P10 IOps table is not read from the server: load() fills it with one empty row per FC
     * port module.
     */
    private ObjectState s_interfaceIOpsStateP9 = new ObjectState();
    private ObjectState s_interfaceIOpsStateP10 = new ObjectState();
    /** Connected hosts for interfaces. */
    private ObjectState s_interfaceConnectedHostsState = new ObjectState();
    private ObjectState s_diskState = new ObjectState();
    private ObjectState s_switchState = new ObjectState();

    private ObjectState s_userState = new ObjectState();
    private ObjectState s_userGroupState = new ObjectState();

    private ObjectState s_ldapServersState = new ObjectState();

    /**
     * Loaded only when the system version is at least Version_10_2_2.
     */
    private ObjectState s_supportCenterState = new ObjectState();
    private ObjectState s_supportCenterStatusState = new ObjectState();

    //   --=========================--
    //       New Objects Creation
    //   --=========================--

    public class NewObjectsNames {
        /**
         * Batch size for the pending creation: 0 after clean, 1 for a single exact name, more for
         * name_N suffixed names.
         */
        public int numOfObjects;
        /**
         * First suffix number of the batch; the batch covers postfixFromNo up to postfixFromNo +
         * numOfObjects - 1.
         */
        public int postfixFromNo;
        public String name;

        /**
         * Runs while SystemState initializes s_newObjectsNames, which is declared before
         * s_newObjectsObjectIds. At that moment the list is still null, and that is why clean and
         * init check it for null.
         */
        public NewObjectsNames() {
            clean();
        }

        /**
         * Starts a single-object batch whose suffix range begins at 1.
         */
        public void init(String name) {
            init(name, 1, 1);
        }

        /**
         * Starts a new batch and drops IDs matched for the previous batch, so
         * getNewObjectsObjectIDs only reports objects of this batch.
         */
        public void init(String name, int postfixFromNo, int numOfObjects) {
            this.name = name;
            this.postfixFromNo = postfixFromNo;
            this.numOfObjects = numOfObjects;
            if (s_newObjectsObjectIds != null) {
                s_newObjectsObjectIds.clear();
            }
        }

        /**
         * Returns to the empty batch (no objects, suffix 1, empty name) and clears the matched
         * IDs.
         */
        public void clean() {
            numOfObjects = 0;
            postfixFromNo = 1;
            name = "";
            if (s_newObjectsObjectIds != null) {
                s_newObjectsObjectIds.clear();
            }
        }

        /**
         * With one object only the exact name matches. With several, the name must start with name
         * + "_" and carry a positive suffix inside the batch range. For example, name "vol",
         * postfixFromNo 5 and numOfObjects 3 accept vol_5, vol_6 and vol_7, and reject vol_8 and
         * vol_0. With numOfObjects 0 the range is empty, so nothing matches.
         */
        private boolean isNameExist(String nameToCheck) {
            if (numOfObjects == 1) {
                return nameToCheck.equals(name);
            } else if (numOfObjects > 1 && !nameToCheck.startsWith(name + "_")) {
                return false;
            } else {
                // The number is taken after the first underscore in the checked name. If the base
                // name itself contains an underscore, such as "my_vol", then "my_vol_3" yields
                // "vol_3", which is not a number, so it is not matched.
                String objectNo = nameToCheck.substring(nameToCheck.indexOf('_') + 1, nameToCheck.length());
                if (objectNo.length() > 0 && StorageFunctions.isValidNumber(objectNo) && Integer.parseInt(objectNo) > 0) {
                    int postfix = Integer.parseInt(objectNo);
                    // Half-open range: the upper bound postfixFromNo + numOfObjects is excluded.
                    if (postfix >= postfixFromNo && postfix < (postfixFromNo + numOfObjects)) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }

        /**
         * Records the ID of an object whose name belongs to the current batch. The list is an
         * ArrayList, so adding the same ID twice stores it twice.
         */
        public void addIfNameExist(String nameToCheck, String objectID) {
            if (s_newObjectsObjectIds == null) {
                return;
            }

            if (isNameExist(nameToCheck)) {
                s_newObjectsObjectIds.add(objectID);
            }
        }
    }

    /**
     * Declared before s_newObjectsObjectIds, so its constructor runs while that list is still
     * null.
     */
    private NewObjectsNames s_newObjectsNames = new NewObjectsNames();
    /**
     * IDs that addIfNameExist matched for the current batch; init and clean empty it, and
     * getNewObjectsObjectIDs hands out this same list.
     */
    protected Collection<String> s_newObjectsObjectIds = new ArrayList<String>();

    /**
     * reset() sets this back to -1.
     */
    public int s_volumeIndex = -1;

    /** Indicates in which change index to load next time. */
    private int s_nextChange = -1;

    /** Session ID. */
    private String s_sessionID = null;

    /**
     * Last reason passed to moveToDisableState; isManagerStatusWorking clears it when the manager
     * is active. shouldReAuthenticateUser compares it with Constants.CONNECTION_ERRORS, and
     * isLastLoginFailed with Constants.AUTHENTICATION_ERRORS.
     */
    private String s_lastState = "";
    /**
     * Display text of the last failed login, already mapped through getUserDisplayMessage; cleared
     * together with s_lastState.
     */
    private String s_lastLogin = "";

    /**
     * Property maps keyed by the server's property names; updateSystemProps fills the system map,
     * and the LDAP and VPD maps have their own setters.
     */
    private Map<String, String> s_systemPropertiesMap = new HashMap<String, String>();
    private Map<String, String> s_vpdPropertiesMap = new HashMap<String, String>();
    private Map<String, String> s_ldapPropertiesMap = new HashMap<String, String>();
    private boolean s_ldapModeActive = false;

    /** Capacity thresholds and sizes. */
    private int[] s_systemVolumeThresholds = null;
    private int[] s_systemSnapshotsThresholds = null;
    private double s_userHardCapacity = -1;
    private double s_userSoftCapacity = -1;
    private double s_allocatedHardCapacity = -1;
    private double s_usedHardCapacity = -1;
    private double s_usedSoftCapacity = -1;

    /** Internal state managers and such. */
    private String s_systemStatus;
    /**
     * Category before the last successful authentication, used to detect a change of category.
     */
    private String s_previousUserCategory = "";
    private String s_userCategory = "";
    /**
     * getUserGroup looks the group up again only when this is null, for example after
     * authentication returned no user_group entry.
     */
    private String s_userGroup = "";
    /**
     * Rebuild progress in percent, parsed from percent_rebuild_done by updateStatus.
     */
    private int s_rebuildDone = 0;
    @SuppressWarnings("unused")
    private int s_rebuildDoneDebug = 0;
    /**
     * Number of racks; updateStatus limits it to MAX_NO_RACK and uses 1 when the multi-rack
     * property is not "true".
     */
    private int s_noRacks = 1;

    private int s_iopsTotal;
    private int s_eventUnclearedIndex;
    private int s_hostsTotal;
    private int s_volumesTotal;
    private int s_snapshotsTotal;
    private String s_managerStatus;
    /**
     * Rack number passed to the fan and PSU component-ID helpers when counting faulty parts of a
     * module.
     */
    private int s_currentRack = 1;
    /**
     * One of the Constants.MODE_ values, set from the user category by setModeBasedOnCategory.
     */
    private int s_currentMode = 1;
    private int minPasswordLength = 6;
    private int maxPasswordLength = 12;

    private boolean s_freezeChangesCounter = false;
    private boolean hostChangedInMatrix = false;
    private boolean hostChangedInHosts = false;

    /**
     * Raw table Vectors handed in by callers; reset() sets most of them to null.
     */
    private Vector s_tempLunTable;
    private Vector s_lunTable;
    private int s_maxLunIndex;
    private Vector<Vector<Object>> s_currentMapLunsTable;
    private Vector s_currentMapLunTableDataModel;

    private Vector s_snapshotTable;
    private Vector s_snapshotTableControl;
    private Vector s_snapshotTableData;
    /**
     * reset() clears this map in place instead of replacing it, so references held elsewhere stay
     * valid.
     */
    private HashMap<String, RDFProgressImage.BarMode> s_snapshotDRPStatusMode = new HashMap<String, RDFProgressImage.BarMode>();

    private Vector s_hostTable;
    private Vector s_hostTableControl;
    private Vector s_hostTableData;

    /**
     * Performance-class lookups in both directions; the getters return these live maps, which
     * callers fill.
     */
    private Map<String, Set<String>> perfClassGroupToHostsMap = new HashMap<>();
    private Map<String, String> hostToPerfClassGroupMap = new HashMap<>();

    private Vector s_userTable;
    private Vector s_userTableControl;
    private Vector s_userTableData;

    /**
     * Event paging state; resetEventsState sets these back to their initial values, including the
     * start index of -300.
     */
    private boolean s_eventFirstFetch = true;
    private boolean s_eventFinishedLoadingNew = false;
    private boolean s_eventFinishedLoadingOld = false;
    private int s_eventStartIndex = -300;
    private int s_eventTotalNum = 0;
    private Vector s_eventTable;
    private Vector s_eventTableControl;
    private Vector s_eventTableData;

    private Vector s_ipInterfaceTable;
    private Vector s_ipInterfaceTableControl;

    private Vector s_mappingVolumesTable;
    private Vector s_mappingVolumesTableControl;
    private Vector s_mappingVolumesTableData;

    /**
     * One visibility flag per chart index 0 to 5, all set together by updateChartLayout; the
     * initial values match layout 0.
     */
    private boolean[] s_chartsVisible = { true, false, false, false, false, false };
    private int s_selectedChart = 0;
    private int s_chartsLayout = 0;

    /**
     * Created on first use by getSystemStatusBar.
     */
    private StatusBar systemStatusBar = null;
    /**
     * Created on first use by getSystemConnection and set to null by closeConnections, so the next
     * call opens a new session.
     */
    private SocketSessionCmds systemConnection = null;
    private SystemConfiguration sysConfig;
    private String managerAddress;
    private int managerPort;
    /**
     * Set and read only through its setter and getter; reset() sets it to null.
     */
    private Vector s_localGateways = null;

    public boolean showUnclearedEventsImage = false;

    /**
     * When true, getSystemConnection passes the proxy IP from the configuration. It is read only
     * when the connection is created, and pausePlaySystem updates it.
     */
    private boolean proxyStatus = true;
    /**
     * Makes setGUIData send its data only once for each SystemState.
     */
    private boolean stateFirstLoad = false;

    /**
     * Caches a successful user_authenticate result; moveToDisableState clears it so the next
     * isAuthorizedForSystem asks the server again.
     */
    private boolean userAuthorized = false;

    @SuppressWarnings("unused")
    private int s_currentChange;

    /**
     * IDs of frames whose model has already been refreshed; initUpdatedModelsFramesSet empties it.
     */
    private Set<Integer> framesWithUpdatedModel = new HashSet<Integer>(40);

    /**
     * Both sets stay null until a caller sets them.
     */
    private Set<StatusMessage> alertingMessages = null;
    private Set<StatusMessage> connectivityMessages = null;

    /**
     * Raw connection flag; isConnected() also requires preloaded data and a suitable status before
     * it reports true.
     */
    private boolean isConnected = false;
    /**
     * A null map means nothing is preloaded; resetSystemStatus sets it back to null, and
     * isConnected() reports false while it is null.
     */
    private Map<ObjectsManager.ObjectType, Collection<XIVAbstractObject>> preLoadedData = null; // The loaded data from the system is preLoaded here
    private SystemsSummaryThread.PrefetchTask prefetchTask = null;
    private boolean targetsFaultsLoaded = false;
    /**
     * The full string is stored as received; the short one has the "XIV_SYS-" prefix and
     * everything from the first '-' removed. After resetSystemVersion both are "0".
     */
    private String systemVersionFullStr;
    private String systemVersionStr;
    /**
     * Cache of the last values passed to setBarTextAndColors, read back through the bar getters.
     */
    private String barText;
    private int barMainColor;
    private int barSecondColor;
    private int barLeftImagePercent;
    private int loadingPercent = 0;
    private boolean blockGA;

    /**
     * Volatile, so a status written by one thread is seen by another; the constructor sets it to
     * NOT_OPENED.
     */
    private volatile LAPDialogStatus lapDialogStatus;
    private HashMap<String, String> okFansMap;
    private ELicenseStatus elicenseStatus = ELicenseStatus.DISABLED;
    private boolean waitingForLicense = false;

    public SystemsSummaryThread.PrefetchTask getPrefetchTask() {
        return prefetchTask;
    }

    public void setPrefetchTask(SystemsSummaryThread.PrefetchTask prefetchTask) {
        this.prefetchTask = prefetchTask;
    }

    public boolean isBlockGA() {
        return false;

    }

    /**
     * sysConfig must be assigned first, because resetSystemVersion logs the machine name and
     * updateManagerAddress reads addresses from it. Argument 0 selects the manager that the
     * configuration marks as active. The MachineTree is created last and receives this state.
     */
    public SystemState(SystemConfiguration sysConfig) {
        this.sysConfig = sysConfig;
        resetSystemVersion();
        resetSystemTimeZone();
        updateManagerAddress(0);
        s_machine = new MachineTree(this);
        lapDialogStatus = LAPDialogStatus.NOT_OPENED;
    }

    /**
     * The session is bound to the manager address, port and proxy settings at the time it is
     * created. A later updateManagerAddress only takes effect after closeConnections has set this
     * field to null.
     */
    public SocketSessionCmds getSystemConnection() {
        if (systemConnection == null) {
            systemConnection = new SocketSessionCmds(getManagerAddress(), getManagerPort(),
                    isProxyStatus() ? sysConfig.getProxyIP() : "", sysConfig.getProxyPort(),
                    false, getMachineName());
        }
        return systemConnection;
    }

    public SystemConfiguration getSysConfig() {
        return sysConfig;
    }

    public MachineTree getMachineTree() {
        return s_machine;
    }

    /**
     * Sized from the first small bar image, so those images must be loaded before the first call.
     */
    public com.obtaren.bars.StatusBar getSystemStatusBar() {
        if (systemStatusBar == null) {
            systemStatusBar = new com.obtaren.bars.StatusBar(XIVImages.barSmallColors[0][0].getWidth(null), XIVImages.barSmallColors[0][0].getHeight(null), 0, 0);
        }
        return systemStatusBar;
    }

    /**
     * Does nothing when no session exists, and only drops the reference when the session is
     * inactive. Otherwise it waits for the session to become free and then closes it. Errors are
     * logged, and the reference is set to null in every path after the null check, so the next
     * getSystemConnection opens a new session.
     */
    public void closeConnections() {
        log.info(new XIVLogMessage(getMachineName(), sysConfig.getMachineName() + ": Debug: Going to close connection ..."));

        if (systemConnection == null) {
            return;
        }

        log.info(new XIVLogMessage(getMachineName(), sysConfig.getMachineName() + ": Debug: isActiveSession?"));

        if (!systemConnection.isActiveSession()) {
            log.info(new XIVLogMessage(getMachineName(), sysConfig.getMachineName() + ": Debug: NO -> Return."));
            systemConnection = null;
            return;
        }

        try {
            int waitCounter = 0;
            log.info(new XIVLogMessage(getMachineName(), sysConfig.getMachineName() + ": Debug: Going to check if instance is free ..."));
            // At most 20 waits of 100 ms, about two seconds. An interrupt is logged and the
            // waiting goes on.
            while (!systemConnection.isInstanceFree() && ++waitCounter <= 20) {
                log.debug(new XIVLogMessage(getMachineName(), "The socket (" + sysConfig.getMachineName() + ") is in the middle of process, waiting 100ms ..."));
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    log.error(new XIVLogMessage(getMachineName(), "Can't sleep. " + e.getMessage()));
                }
            }

            log.info(new XIVLogMessage(getMachineName(), sysConfig.getMachineName() + ": Debug: Going to close the socket ..."));
            // Close the connection
            systemConnection.close();
        } catch (Exception e) {
            log.error(new XIVLogMessage(getMachineName(), sysConfig.getMachineName() + ": Problem closing the connections. " + e.getMessage()));
        }

        systemConnection = null;
        log.info(new XIVLogMessage(getMachineName(), sysConfig.getMachineName() + ": Debug: Finish close connection."));
    }

    public String getManagerAddress() {
        return managerAddress;
    }

    public int getManagerPort() {
        return managerPort;
    }

    /**
     * A negative argument selects manager 1, zero keeps the configured active manager, and a
     * positive value moves to the next one. Values outside 1 to 3 fall back to 1, so active
     * manager 3 with a positive argument becomes 4 and then 1. The chosen index then gives the
     * address and port, becomes the active manager in the configuration, and is saved outside JWS
     * mode.
     */
    public void updateManagerAddress(int firstManagerAddress) {
        // With no machine name nothing changes, so the address and port keep their earlier values
        // (null and 0 on a new instance).
        if (sysConfig.getMachineName().equals("")) {
            return;
        }
        log.debug(new XIVLogMessage(getMachineName(), sysConfig.getMachineName() + ": Set parameter for determining manager address is " + firstManagerAddress));
        int lastManager = 1;

        // Determine which manager address is current address
        try {
            if (firstManagerAddress < 0) {
                lastManager = 1;
            } else if (firstManagerAddress == 0) {
                lastManager = sysConfig.getActiveManager();
            } else {
                lastManager = 1 + sysConfig.getActiveManager();
            }
            if (lastManager < 1 || lastManager > 3) {
                lastManager = 1;
            }
        } catch (Exception e) {
            log.error(new XIVLogMessage(getMachineName(), "lastManager is missing from the properties file for system " + sysConfig.getMachineName()));
        }

        try {
            // Skips managers with an empty address and wraps from 3 to 1. For example, starting at
            // 3 with no address there moves to 1. Reaching manager 1 with an empty address logs an
            // error and stops, leaving managerAddress empty.
            while ((managerAddress = sysConfig.getMachineIP(lastManager - 1)).equals("")) {
                if (lastManager == 1) {
                    log.error(new XIVLogMessage(getMachineName(), "Properties file doesn't have the first manager address for system " + sysConfig.getMachineName()));
                    break;
                }
                if (++lastManager > 3) {
                    lastManager = 1;
                }
            }

            // The port is read for the same manager index as the address.
            managerPort = sysConfig.getListenPort(lastManager - 1);
            sysConfig.setActiveManager(lastManager);
            if (!JwsResourcesUtil.isJWSmode()) {
                XIVSystems.getInstance().storeSystems();
            }
        } catch (Exception e) {
        }
        log.info(new XIVLogMessage(getMachineName(), "Selected manager is " +
                managerAddress + " (" + lastManager + ") for system " + sysConfig.getMachineName()));
    }

    /**
     * This getter and the ObjectState getters after it return the live table objects, so setting a
     * table or a changed flag through them changes this system's state.
     */
    @Deprecated
    public ObjectState getClusters() {
        return s_clusterState;
    }

    @Deprecated
    public ObjectState getHosts() {
        return s_hostState;
    }

    @Deprecated
    public ObjectState getHostsPorts() {
        return s_portOfHostState;
    }

    @Deprecated
    public ObjectState getPortsConnections() {
        return s_portConnectionState;
    }

    @Deprecated
    public ObjectState getEvents() {
        return s_eventState;
    }

    @Deprecated
    public ObjectState getUnclearEvents() {
        return s_eventUnclearState;
    }

    @Deprecated
    public ObjectState getEventsCodes() {
        return s_eventCodesState;
    }

    @Deprecated
    public ObjectState getEventsObjectTypes() {
        return s_eventObjectTypesState;
    }

    /**
     * Returns the fixed severity list from Event.Severity, not the s_eventSeverityState table that
     * load() fills.
     */
    public Vector<String> getEventsSeverities() {
        return Event.Severity.getSeverityList();
    }

    @Deprecated
    public ObjectState getRules() {
        return s_rulesState;
    }

    @Deprecated
    public ObjectState getSMSGateways() {
        return s_smsGatewaysState;
    }

    @Deprecated
    public ObjectState getSMTPGateways() {
        return s_smtpGatewaysState;
    }

    @Deprecated
    public ObjectState getDestinations() {
        return s_destinationsState;
    }

    @Deprecated
    public ObjectState getDestinationsGroups() {
        return s_destinationsGroupsState;
    }

    @Deprecated
    public ObjectState getLUNMaps() {
        return s_lunMapState;
    }

    @Deprecated
    public ObjectState getPools() {
        return s_poolState;
    }

    @Deprecated
    public ObjectState getConsistencyGroups() {
        return s_cgState;
    }

    @Deprecated
    public ObjectState getVolumes() {
        return s_volumeState;
    }

    @Deprecated
    public ObjectState getMirrors() {
        return s_couplingState;
    }

    @Deprecated
    public ObjectState getSchedules() {
        return s_scheduleState;
    }

    @Deprecated
    public ObjectState getScheduleIntervals() {
        return s_scheduleIntervalState;
    }

    @Deprecated
    public ObjectState getDataMigrations() {
        return s_dataMigrationState;
    }

    @Deprecated
    public ObjectState getAssociations() {
        return s_associationsState;
    }

    @Deprecated
    public ObjectState getLuns() {
        return s_lunsLunsState;
    }

    @Deprecated
    public ObjectState getVolumesForMapping() {
        return s_lunsVolumesState;
    }

    @Deprecated
    public ObjectState getServices() {
        return s_serviceState;
    }

    @Deprecated
    public ObjectState getRPSes() {
        return s_rpsState;
    }

    @Deprecated
    public ObjectState getUPSNMCs() {
        return s_upsnmcState;
    }

    @Deprecated
    public ObjectState getPSUs() {
        return s_psuState;
    }

    @Deprecated
    public ObjectState getFans() {
        return s_fanState;
    }

    @Deprecated
    public ObjectState getUPSes() {
        return s_upsState;
    }

    @Deprecated
    public ObjectState getATSes() {
        return s_atsState;
    }

    @Deprecated
    public ObjectState getNodes() {
        return s_nodeState;
    }

    @Deprecated
    public ObjectState getModules() {
        return s_moduleState;
    }

    @Deprecated
    public ObjectState getInterfacesIOpsP9() {
        return s_interfaceIOpsStateP9;
    }

    @Deprecated
    public ObjectState getInterfacesIOpsP10() {
        return s_interfaceIOpsStateP10;
    }

    @Deprecated
    public ObjectState getInterfacesHosts() {
        return s_interfaceConnectedHostsState;
    }

    @Deprecated
    public ObjectState getDisks() {
        return s_diskState;
    }

    @Deprecated
    public ObjectState getSwitches() {
        return s_switchState;
    }

    @Deprecated
    public ObjectState getIPInterfaces() {
        return s_ipInterfaceState;
    }

    @Deprecated
    public ObjectState getPortsLocalISCSI() {
        return s_portLocalISCSIState;
    }

    @Deprecated
    public ObjectState getPortsLocalFC() {
        return s_portLocalFCState;
    }

    @Deprecated
    public ObjectState getPortsRemoteFC() {
        return s_portRemoteFCState;
    }

    @Deprecated
    public ObjectState getTargets() {
        return s_targetsState;
    }

    @Deprecated
    public ObjectState getTargetsPortsets() {
        return s_targetsPortsetsState;
    }

    @Deprecated
    public ObjectState getTargetsPorts() {
        return s_targetsPortsState;
    }

    @Deprecated
    public ObjectState getTargetsConnectivities() {
        return s_targetsConnectivitiesState;
    }

    @Deprecated
    public ObjectState getUsers() {
        return s_userState;
    }

    @Deprecated
    public ObjectState getUsersGroups() {
        return s_userGroupState;
    }

    @Deprecated
    public ObjectState getSupportCenters() {
        return s_supportCenterState;
    }

    @Deprecated
    public ObjectState getSupportCenterStatus() {
        return s_supportCenterStatusState;
    }

    @Deprecated
    public NewObjectsNames getNewObjectNames() {
        return s_newObjectsNames;
    }

    /**
     * Returns the live list, which init and clean empty in place.
     */
    public Collection<String> getNewObjectsObjectIDs() {
        return s_newObjectsObjectIds;
    }

    public int getNextChange() {
        return s_nextChange;
    }

    public String getSessionID() {
        return s_sessionID;
    }

    public double getAllocatedHardCapacity() {
        return s_allocatedHardCapacity;
    }

    public double getUserHardCapacity() {
        return s_userHardCapacity;
    }

    public double getUsedHardCapacity() {
        return s_usedHardCapacity;
    }

    /**
     * Allocated hard capacity as a percentage of user hard capacity; 0 while the user hard
     * capacity is unknown (-1) or zero.
     */
    public int getUsedPercentage() {
        return getUserHardCapacity() > 0 ? StorageUtil.getUsedPercentage(getAllocatedHardCapacity(), getUserHardCapacity()) : 0;
    }

    /**
     * 100 minus the used percentage, so used 37 gives free 63; with unknown capacity both used and
     * free are 0.
     */
    public int getFreePercentage() {
        return getUserHardCapacity() > 0 ? 100 - getUsedPercentage() : 0;
    }

    /**
     * Each value is truncated to int before subtracting, so 100.9 and 40.6 give 100 - 40 = 60.
     */
    public int getFreeCapacity() {
        return getUserHardCapacity() > 0 ? (int) getUserHardCapacity() - (int) getAllocatedHardCapacity() : 0;
    }

    /**
     * Same truncation for soft capacity: user soft minus used soft, or 0 while user soft capacity
     * is not positive.
     */
    public int getFreeSoftCapacity() {
        return getUserSoftCapacity() > 0 ? (int) getUserSoftCapacity() - (int) getUsedSoftCapacity() : 0;
    }

    public double getUsedSoftCapacity() {
        return s_usedSoftCapacity;
    }

    public double getUserSoftCapacity() {
        return s_userSoftCapacity;
    }

    /**
     * Same calculation as getUsedPercentage: allocated hard against user hard capacity.
     */
    public int getUsedHardPercentage() {
        return getUserHardCapacity() > 0 ? StorageUtil.getUsedPercentage(getAllocatedHardCapacity(), getUserHardCapacity()) : 0;
    }

    public int getUsedSoftPercentage() {
        return getUserSoftCapacity() > 0 ? StorageUtil.getUsedPercentage(getUsedSoftCapacity(), getUserSoftCapacity()) : 0;
    }

    public int getRebuildDone() {
        return s_rebuildDone;
    }

    public int getNoRacks() {
        return s_noRacks;
    }

    public int getEventUnclearedIndex() {
        return s_eventUnclearedIndex;
    }

    public int getIOpsTotal() {
        return s_iopsTotal;
    }

    public int getHostsTotal() {
        return s_hostsTotal;
    }

    public int getVolumesTotal() {
        return s_volumesTotal;
    }

    public int getSnapshotsTotal() {
        return s_snapshotsTotal;
    }

    public int getCurrentRack() {
        return s_currentRack;
    }

    @Deprecated
    public int getMaxLunIndex() {
        return s_maxLunIndex;
    }

    @Deprecated
    public int getEventStartIndex() {
        return s_eventStartIndex;
    }

    @Deprecated
    public int getEventTotalNum() {
        return s_eventTotalNum;
    }

    public int getSelectedChart() {
        return s_selectedChart;
    }

    public int getMode() {
        return s_currentMode;
    }

    public int getMinPassLength() {
        return minPasswordLength;
    }

    public int getMaxPassLength() {
        return maxPasswordLength;
    }

    public int getChartLayout() {
        return s_chartsLayout;
    }

    @Deprecated
    public void clearUserCategory() {
        s_userCategory = "";
    }

    @Deprecated
    public boolean isUserCategoryCleared() {
        // Treats both null and the empty string as cleared.
        return (s_userCategory == null || (s_userCategory).equals(""));
    }

    public String getUserCategory() {
        return s_userCategory;
    }

    /**
     * Only when the group is null does this search the loaded USER objects for the name in the
     * "last_user" GUI property and keep the first match's group. If no user matches, the group
     * stays null and the next call searches again.
     */
    public String getUserGroup() {
        if (s_userGroup == null) {
            String guiLoggedInUser = XIVProperties.getInstance().getProperty("last_user");
            for (XIVAbstractObject oneUser : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.USER)) {
                User user = (User) oneUser;
                if (user.getName().equals(guiLoggedInUser)) {
                    s_userGroup = user.getGroup();
                    break;
                }
            }
        }
        return s_userGroup;
    }

    public String getSystemStatus() {
        return s_systemStatus;
    }

    @Deprecated
    public String getManagerStatus() {
        return s_managerStatus;
    }

    @Deprecated
    public String getSystemSender() {
        return getSystemProperty(SystemConfigEntry.ConfigNames.EMAIL_SENDER_ADDRESS.toString());
    }

    @Deprecated
    public String getSystemLastState() {
        return s_lastState;
    }

    public String getSystemLastLoginMsg() {
        return s_lastLogin;
    }

    @Deprecated
    public boolean isHostChangedInMatrix() {
        return hostChangedInMatrix;
    }

    @Deprecated
    public boolean isHostChangedInHosts() {
        return hostChangedInHosts;
    }

    @Deprecated
    public boolean isEventFirstFetch() {
        return s_eventFirstFetch;
    }

    @Deprecated
    public boolean isEventFinishedLoadingNew() {
        return s_eventFinishedLoadingNew;
    }

    @Deprecated
    public boolean isEventFinishedLoadingOld() {
        return s_eventFinishedLoadingOld;
    }

    /**
     * Valid indices are 0 to 5; any other index throws ArrayIndexOutOfBoundsException.
     */
    public boolean isChartVisible(int i) {
        return s_chartsVisible[i];
    }

    /**
     * Layouts 0, 4 and 5 each show a single chart, as set by updateChartLayout.
     */
    public boolean isOnlyOneChartVisible() {
        return (s_chartsLayout == 0 || s_chartsLayout == 4 || s_chartsLayout == 5);
    }

    public boolean isFreezeChanges() {
        return s_freezeChangesCounter;
    }

    @Deprecated
    public Vector getTempLunTable() {
        return s_tempLunTable;
    }

    @Deprecated
    public Vector getLunTable() {
        return s_lunTable;
    }

    @Deprecated
    public Vector<Vector<Object>> getCurrentMapLunTable() {
        return s_currentMapLunsTable;
    }

    @Deprecated
    public Vector getCurrentMapLunTableDM() {
        return s_currentMapLunTableDataModel;
    }

    @Deprecated
    public Vector getSnapshotTable() {
        return s_snapshotTable;
    }

    @Deprecated
    public Vector getSnapshotTableControl() {
        return s_snapshotTableControl;
    }

    @Deprecated
    public Vector getSnapshotTableData() {
        return s_snapshotTableData;
    }

    @Deprecated
    public Vector getLocalGateways() {
        return s_localGateways;
    }

    @Deprecated
    public Vector getHostTable() {
        return s_hostTable;
    }

    @Deprecated
    public Vector getHostTableControl() {
        return s_hostTableControl;
    }

    @Deprecated
    public Vector getHostTableData() {
        return s_hostTableData;
    }

    @Deprecated
    public Vector getUserTable() {
        return s_userTable;
    }

    @Deprecated
    public Vector getUserTableControl() {
        return s_userTableControl;
    }

    @Deprecated
    public Vector getUserTableData() {
        return s_userTableData;
    }

    @Deprecated
    public Vector getEventTable() {
        return s_eventTable;
    }

    @Deprecated
    public Vector getEventTableControl() {
        return s_eventTableControl;
    }

    @Deprecated
    public Vector getEventTableData() {
        return s_eventTableData;
    }

    @Deprecated
    public Vector getIPInterfaceTable() {
        return s_ipInterfaceTable;
    }

    @Deprecated
    public Vector getIPInterfaceTableControl() {
        return s_ipInterfaceTableControl;
    }

    @Deprecated
    public Vector getMappingVolumesTable() {
        return s_mappingVolumesTable;
    }

    @Deprecated
    public Vector getMappingVolumesTableControl() {
        return s_mappingVolumesTableControl;
    }

    @Deprecated
    public Vector getMappingVolumesTableData() {
        return s_mappingVolumesTableData;
    }

    public Map<String, Set<String>> getPerfClassGroupToHostsMap() {
        return perfClassGroupToHostsMap;
    }

    public Map<String, String> getHostToPerfClassGroupMap() {
        return hostToPerfClassGroupMap;
    }

    /**
     * Returns the live map, which reset() clears in place.
     */
    public HashMap<String, RDFProgressImage.BarMode> getSnapshotDRPStatusMode() {
        return s_snapshotDRPStatusMode;
    }

    public String getMachineName() {
        return sysConfig.getMachineName();
    }

    public String getFirstIP() {
        return sysConfig.getFirstIP();
    }

    public Version getSystemVersionEnum() {
        return this.systemVersion;
    }

    public String getSystemVersion() {
        return systemVersionStr;
    }

    /**
     * A value of "0" means the version was reset or never set; it is logged and still returned.
     */
    public String getSystemVersionFull() {
        if (systemVersionFullStr.equals("0")) {
            log.info("------------------------  no version!!!!!!!!!!!!!!!!!!");
        }
        return systemVersionFullStr;
    }

    public String getSystemProperty(String property_name_tag) {
        return s_systemPropertiesMap.get(property_name_tag);
    }

    /**
     * Returns a copy of the keys, so changing the list does not touch the properties.
     */
    public List<String> getSystemPropertiesKeys() {
        return new ArrayList<String>(s_systemPropertiesMap.keySet());
    }

    /**
     * Returns the previous value for the key, or null if there was none.
     */
    public String setSystemProperty(String property_name_tag, String value) {
        return s_systemPropertiesMap.put(property_name_tag, value);
    }

    public String getVpdSystemProperty(String property_name_tag) {
        return s_vpdPropertiesMap.get(property_name_tag);
    }

    /**
     * Returns the HashMap's live key view; removing a key from it removes that property.
     */
    public Set<String> getVpdPropertiesKeys() {
        return s_vpdPropertiesMap.keySet();
    }

    public void setVpdProperty(String property_name_tag, String value) {
        s_vpdPropertiesMap.put(property_name_tag, value);
    }

    public String getLdapProperty(String property_name_tag) {
        return s_ldapPropertiesMap.get(property_name_tag);
    }

    public String setLdapProperty(String property_name_tag, String value) {
        return s_ldapPropertiesMap.put(property_name_tag, value);
    }

    @Deprecated
    private void setLdapProperties(Map<String, String> newMap) {
        s_ldapPropertiesMap = newMap;
    }

    private void setLdapMode(boolean active) {
        s_ldapModeActive = active;
    }

    public boolean isLdapModeActive() {
        return s_ldapModeActive;
    }

    @Deprecated
    public long getTimeGap() {
        return TIME_GAP;
    }

    @Deprecated
    public long getTimeGapWithTimeZone() {
        return TIME_GAP_WITH_TIMEZONE;
    }

    public void setUserCatagory(String userCategory) {
        this.s_userCategory = userCategory;
    }

    /**
     * Matches the stored category against each category's system string. Anything that matches
     * none, such as "" or "Unknown", is treated as READ_ONLY.
     */
    public UserCategories.Category getUserCategoryEnum() {
        UserCategories.Category[] values = UserCategories.Category.values();
        for (UserCategories.Category category : values) {
            if (s_userCategory.equals(category.getSystemString())) {
                return category;
            }
        }
        return UserCategories.Category.READ_ONLY;
    }

    public void setUserGroup(String userGroup) {
        this.s_userGroup = userGroup;
    }

    public void setVolumeThresholds(int[] thresholds) {
        s_systemVolumeThresholds = thresholds;
    }

    public void setSnapshotsThresholds(int[] thresholds) {
        s_systemSnapshotsThresholds = thresholds;
    }

    public void setMode(int newMode) {
        s_currentMode = newMode;
    }

    public void setFreezeChanges(boolean freezeChangesCounter) {
        this.s_freezeChangesCounter = freezeChangesCounter;
    }

    public void setNextChange(int nextChange) {
        s_nextChange = nextChange;
    }

    public void setUserSoftCapacity(double userSoftCapacity) {
        s_userSoftCapacity = userSoftCapacity;
    }

    public void setUserHardCapacity(double userHardCapacity) {
        s_userHardCapacity = userHardCapacity;
    }

    public void setUsedSoftCapacity(double usedSoftCapacity) {
        s_usedSoftCapacity = usedSoftCapacity;
    }

    public void setAllocatedHardCapacity(double allocatedHardCapacity) {
        s_allocatedHardCapacity = allocatedHardCapacity;
    }

    public void setUsedHardCapacity(double allocatedHardCapacity) {
        s_usedHardCapacity = allocatedHardCapacity;
    }

    public void setNoOfRacks(int noOfRacks) {
        s_noRacks = noOfRacks;
    }

    public void setSessionID(String sessionID) {
        this.s_sessionID = sessionID;
    }

    public void setEventFirstFetch(boolean eventFirstFetch) {
        this.s_eventFirstFetch = eventFirstFetch;
    }

    public void setEventFinishedLoadingNew(boolean finished) {
        this.s_eventFinishedLoadingNew = finished;
    }

    public void setEventFinishedLoadingOld(boolean finished) {
        this.s_eventFinishedLoadingOld = finished;
    }

    public void setEventStartIndex(int eventStartIndex) {
        this.s_eventStartIndex = eventStartIndex;
    }

    public void setEventTotalNum(int eventTotalNum) {
        this.s_eventTotalNum = eventTotalNum;
    }

    public void setCurrentRack(int currentRack) {
        s_currentRack = currentRack;
    }

    public void setIOpsTotal(int iopsTotal) {
        s_iopsTotal = iopsTotal;
    }

    public void setEventUnclearedIndex(int eventUnclearedIndex) {
        s_eventUnclearedIndex = eventUnclearedIndex;
    }

    public void setHostsTotal(int hostsTotal) {
        s_hostsTotal = hostsTotal;
    }

    public void setVolumesTotal(int volumesTotal) {
        s_volumesTotal = volumesTotal;
    }

    public void setSnapshotsTotal(int snapshotsTotal) {
        s_snapshotsTotal = snapshotsTotal;
    }

    public void setMaxLunIndex(int maxLunIndex) {
        this.s_maxLunIndex = maxLunIndex;
    }

    public void setSelectedChart(int selectedChart) {
        this.s_selectedChart = selectedChart;
    }

    public void setHostChangedInMatrix(boolean hostChangedInMatrix) {
        this.hostChangedInMatrix = hostChangedInMatrix;
    }

    public void setHostChangedInHosts(boolean hostChangedInHosts) {
        this.hostChangedInHosts = hostChangedInHosts;
    }

    public void setHostTable(Vector hostTable) {
        this.s_hostTable = hostTable;
    }

    public void setHostTableData(Vector hostTableData) {
        this.s_hostTableData = hostTableData;
    }

    public void setHostTableControl(Vector hostTableControl) {
        this.s_hostTableControl = hostTableControl;
    }

    public void setUserTable(Vector userTable) {
        this.s_userTable = userTable;
    }

    public void setUserTableData(Vector userTableData) {
        this.s_userTableData = userTableData;
    }

    public void setUserTableControl(Vector userTableControl) {
        this.s_userTableControl = userTableControl;
    }

    public void setEventTable(Vector eventTable) {
        this.s_eventTable = eventTable;
    }

    public void setEventTableData(Vector eventTableData) {
        this.s_eventTableData = eventTableData;
    }

    public void setEventTableControl(Vector eventTableControl) {
        this.s_eventTableControl = eventTableControl;
    }

    public void setIPInterfaceTableControl(Vector ipInterfaceTableControl) {
        s_ipInterfaceTableControl = ipInterfaceTableControl;
    }

    public void setIPInterfaceTable(Vector ipInterfaceTable) {
        s_ipInterfaceTable = ipInterfaceTable;
    }

    public void setLocalGateways(Vector localGateways) {
        s_localGateways = localGateways;
    }

    public void setLunTable(Vector lunTable) {
        this.s_lunTable = lunTable;
    }

    public void setTempLunTable(Vector tempLunTable) {
        this.s_tempLunTable = tempLunTable;
    }

    public void setCurrentMapLunsTable(Vector currentMapLunsTable) {
        this.s_currentMapLunsTable = currentMapLunsTable;
    }

    public void setCurrentMapLunTableDataModel(Vector currentMapLunTableDataModel) {
        this.s_currentMapLunTableDataModel = currentMapLunTableDataModel;
    }

    public void setSnapshotTable(Vector snapshotTable) {
        this.s_snapshotTable = snapshotTable;
    }

    public void setSnapshotTableData(Vector snapshotTableData) {
        this.s_snapshotTableData = snapshotTableData;
    }

    public void setSnapshotTableControl(Vector snapshotTableControl) {
        this.s_snapshotTableControl = snapshotTableControl;
    }

    @Deprecated
    public void setSystemTimeZone(String systemTimeZone) {
    }

    @Deprecated
    public void setTimeZone(String timeZone) {
    }

    public void setMappingVolumesTable(Vector mappingVolumesTable) {
        this.s_mappingVolumesTable = mappingVolumesTable;
    }

    public void setMappingVolumesTableControl(Vector mappingVolumesTableControl) {
        this.s_mappingVolumesTableControl = mappingVolumesTableControl;
    }

    public void setMappingVolumesTableData(Vector mappingVolumesTableData) {
        this.s_mappingVolumesTableData = mappingVolumesTableData;
    }

    /**
     * Checks the newest version first, because isSupportingVersion is an at-or-above test and a
     * 10_2_2 system also passes the 10_2 test. Version_Unknown gets the 10_2_2 attributes.
     */
    public String[] getLdapServerAtts() {
        if (isSupportingVersion(Version.Version_10_2_2)) {
            return Constants.LDAP_ATTS_10_2_2;
        } else if (isSupportingVersion(Version.Version_10_2)) {
            return Constants.LDAP_ATTS_10_2;
        } else {
            return Constants.LDAP_ATTS_10_1;
        }
    }

    /**
     * Takes the major and minor numbers of the short version string. "10.2.4" sets both flags,
     * "11.0" sets both because the major is above 10, and "10.0.1" clears both.
     */
    public void initOldVersionSupports() {
        String systemVersionStr = getSystemVersion();
        int[] versionParts = StorageUtil.getVersionParts(systemVersionStr);

        support10_1 = versionParts[0] > 10 || (versionParts[0] == 10 && versionParts[1] >= 1);
        support10_2 = versionParts[0] > 10 || (versionParts[0] == 10 && versionParts[1] >= 2);
    }

    /**
     * A null version resets the version strings and leaves everything else unchanged. Otherwise
     * the full string is stored, reduced to the short form and mapped to the enum; for example
     * "XIV_SYS-10.2.4-b5" becomes "10.2.4" and then Version_10_2_4.
     */
    public void setSystemVersion(String version) {
        if (version == null) {
            this.resetSystemVersion();
            return;
        }
        // Computed before the field is overwritten, so it compares the new string with the old
        // one. The position XMLs are reloaded only when the version really changed and this is the
        // system currently shown.
        boolean shouldReloadXML = !version.equals(systemVersionFullStr) && XIVState.isCurrentSystem(this);
        systemVersionFullStr = version;
        systemVersionStr = getVersionFromFullVersion(systemVersionFullStr);
        systemVersion = getVersionByString(systemVersionStr);

        // A failure here, such as a missing "version" GUI property, is only logged and does not
        // stop the version update.
        try {
            boolean guiIsBeta = XIVProperties.getInstance().getProperty("version").toLowerCase().contains("beta");
            if (guiIsBeta && Integer.toString(11).equals(systemVersionStr.split("\\.")[0])) {
                blockGA = !systemVersionFullStr.toLowerCase().contains("esp");
            }
        } catch (Exception e) {
            log.error("failed to test beta or GA", e);
        }

        if (shouldReloadXML) {
            XIVState.reloadSystemPositionsXMLs();
        }

        // Gen3 systems use a larger slice count, so the volume unit and default volume size are
        // recomputed from it.
        if (FeatureSupport.Feature.Gen3.isSupported(systemVersion)) {
            MAX_SLICES = 16411;
            VOLUME_UNIT = (StorageUtil.convertPartitionAmountToGB(MAX_SLICES, PARTITION));
            VOLUME_DEFAULT_SIZE = VOLUME_UNIT;
        }
    }

    /**
     * Turns "10.2.4" into "Version_10_2_4" and looks it up by name. A string with no exact
     * constant falls back to findBestEnumMatch.
     */
    public static Version getVersionByString(String verStr) {
        Version ver = Version.Version_Unknown;
        String versionStringAsEnum = "Version_" + verStr.replace(".", "_");
        try {
            ver = Enum.valueOf(Version.class, versionStringAsEnum);
        } catch (Exception e) {
            // could not find version
            ver = findBestEnumMatch(versionStringAsEnum);
        }

        return ver;
    }

    // Find the enum that have the lowest yet closest value, lexicographically to the checked system
    private static Version findBestEnumMatch(String checkedVersion) {
        ArrayList<String> versionsStrings = new ArrayList<String>();

        Version[] allVers = Version.values();
        for (Version version : allVers) {
            versionsStrings.add(version.name());
        }

        versionsStrings.add(checkedVersion);

        Collections.sort(versionsStrings);
        int index = versionsStrings.indexOf(checkedVersion);
        index = Math.max(0, index - 1);
        return Version.valueOf(versionsStrings.get(index));
    }

    private boolean isLdapError(String versionCode) {
        return getLdapErrorDisplayMessage(versionCode) != null;
    }

    private String getLdapErrorDisplayMessage(String errorCode) {
        return getLdapDisplayMessegeMap().get(errorCode);
    }

    /**
     * Fills the shared static map in Constants on the first call, while it is empty, and returns
     * that same map afterwards. It maps LDAP error codes to display texts; every code except the
     * unreachable-server one maps to "Authentication Failure".
     */
    public static Map<String, String> getLdapDisplayMessegeMap() {
        if (Constants.ldapDisplayedMessagesMap.isEmpty()) {
            Constants.ldapDisplayedMessagesMap.put("LDAP_SERVER_UNREACHABLE", "LDAP Server Unreachable");
            Constants.ldapDisplayedMessagesMap.put("USER_HAS_NO_RECOGNIZED_ROLE", "Authentication Failure");
            Constants.ldapDisplayedMessagesMap.put("USER_MISSING_GROUP_ATTRIBUTE", "Authentication Failure");
            Constants.ldapDisplayedMessagesMap.put("USER_NOT_AUTHENTICATED_BY_LDAP_SERVER", "Authentication Failure");
            Constants.ldapDisplayedMessagesMap.put("LOGIN_FAILURE_USER_FAILED_TO_LOGIN", "Authentication Failure");
            Constants.ldapDisplayedMessagesMap.put("LDAP authentication failure: LOGIN_FAILURE_USER_FAILED_TO_LOGIN", "Authentication Failure");

        }
        return Constants.ldapDisplayedMessagesMap;
    }

    /**
     * On the first call, while empty, the shared map gets every LDAP entry plus the user-level
     * codes. If another caller has already put anything in it, nothing is added here. The repeated
     * INCORRECT_PASSWORD entry has the same value, so it leaves a single entry.
     */
    public static Map<String, String> getUserDisplayMessegeMap() {
        if (Constants.userDisplayedMessagesMap.isEmpty()) {
            Constants.userDisplayedMessagesMap.putAll(getLdapDisplayMessegeMap());
            Constants.userDisplayedMessagesMap.put("Unknown User", "Authentication Failure");
            Constants.userDisplayedMessagesMap.put("USER_NAME_DOES_NOT_EXIST", "Authentication Failure");
            Constants.userDisplayedMessagesMap.put("User name does not exist", "Authentication Failure");
            Constants.userDisplayedMessagesMap.put("Remote machine did not have enough resources to handle the request", "Insufficient resources to handle request");
            Constants.userDisplayedMessagesMap.put("INCORRECT_PASSWORD", "Authentication Failure");
            Constants.userDisplayedMessagesMap.put("Invalid Password", "Authentication Failure");
            Constants.userDisplayedMessagesMap.put("Unauthorized", "Authentication Failure");
            Constants.userDisplayedMessagesMap.put("INCORRECT_PASSWORD", "Authentication Failure");
            Constants.userDisplayedMessagesMap.put("no connection", "Communication Loss");
            Constants.userDisplayedMessagesMap.put("BAD_RC_FROM_ASERVER", "BAD_RC_FROM_ASERVER");

        }
        return Constants.userDisplayedMessagesMap;
    }

    /**
     * Known codes are replaced by their display text, for example INCORRECT_PASSWORD becomes
     * "Authentication Failure"; any other message is returned unchanged.
     */
    public static String getUserDisplayMessage(String msg) {
        if (getUserDisplayMessegeMap().containsKey(msg)) {
            return getUserDisplayMessegeMap().get(msg);
        } else {
            return msg;
        }
    }

    /**
     * Removes the "XIV_SYS-" prefix, then cuts at the first '-' if it is not the first character.
     * "XIV_SYS-10.2.4-b5" gives "10.2.4", "11.1" stays "11.1", and "-x" stays "-x" because its
     * dash is at index 0.
     */
    public static String getVersionFromFullVersion(String fullVersion) {
        String version = fullVersion;
        if (fullVersion.startsWith("XIV_SYS-")) {
            version = fullVersion.substring("XIV_SYS-".length());
        }
        int pos = version.indexOf("-");
        if (pos > 0) {
            version = version.substring(0, pos);
        }
        return version;
    }

    /**
     * Sends, once per instance, a gui_data_set command with the user, category and GUI
     * version/build as key and the operating system and country as value. It uses this system's
     * unique ID, so it belongs after login.
     */
    public void setGUIData() {
        if (stateFirstLoad) {
            return;
        }

        stateFirstLoad = true;

        String os = XIVUserHomeDir.OS_NAME;
        String os_version = System.getProperty("os.version");
        String user = Constants.USER_NAME;
        String category = UserCategories.getUserCategory(getUserCategory());
        String country = System.getProperty("user.country");
        String guiVersion = XIVProperties.getInstance().getProperty("version");
        String guiBuild = XIVProperties.getInstance().getProperty("build");
        String key = user + " (" + category + ") GUI_" + guiVersion + " build " + guiBuild;
        String value = os + " (" + os_version + ") - " + country;

        String command = "gui_data_set key=" + StorageUtil.addQuoteToName(key) + " " + "value=" + StorageUtil.addQuoteToName(value);

        AdministratorCmd.getInstance().launchSetCommand(getUniqueId(), "gui_data_set ", command);
    }

    /**
     * Cached after the first fetch; pass forceUpdate to read the thresholds of the volume-usage
     * event from the server again.
     */
    public int[] getVolumeThresholds(boolean forceUpdate) {
        if (s_systemVolumeThresholds == null || forceUpdate) {
            s_systemVolumeThresholds = AdministratorCmd.getInstance().getThresholds(this, "STORAGE_POOL_VOLUME_USAGE_INCREASED");
        }
        return s_systemVolumeThresholds;
    }

    /**
     * Same caching as the volume thresholds, for the snapshot-usage event.
     */
    public int[] getSnapshotsThresholds(boolean forceUpdate) {
        if (s_systemSnapshotsThresholds == null || forceUpdate) {
            s_systemSnapshotsThresholds = AdministratorCmd.getInstance().getThresholds(this, "STORAGE_POOL_SNAPSHOT_USAGE_INCREASED");
        }
        return s_systemSnapshotsThresholds;
    }

    /**
     * Finds the first positive threshold that the value reaches, or the array length if none is
     * reached, and converts that index to a color. With thresholds {95, 85, 75, 60} a value of 80
     * stops at index 2 and gives color 3, while 50 reaches none, gives index 4 and color 1.
     */
    public int getVolumeThresholdColor(int value) {
        int[] thresholds = getVolumeThresholds(false);
        int i;
        for (i = 0; i < thresholds.length; i++) {
            int volumeThreshold = thresholds[i];
            if (volumeThreshold > 0 && value >= volumeThreshold) {
                break;
            }
        }
        return getColorByThresholdIndex(i);
    }

    /**
     * Indices below 2 (including negatives) give 4, index 2 gives 3, index 3 gives 2, and 4 or
     * more gives 1.
     */
    public static int getColorByThresholdIndex(int i) {
        if (i < 2) {
            return 4;
        }
        if (i == 2) {
            return 3;
        }
        if (i == 3) {
            return 2;
        }
        return 1;
    }

    /**
     * Same search as getVolumeThresholdColor, over the snapshot thresholds.
     */
    public int getSnapshotThresholdColor(int value) {
        int[] snapshotsThresholds = getSnapshotsThresholds(false);
        int i = 0;
        while (i < snapshotsThresholds.length) {
            if (snapshotsThresholds[i] > 0 && value >= snapshotsThresholds[i]) {
                break;
            }
            i++;
        }
        return getColorByThresholdIndex(i);
    }

    /**
     * When the name really changes, the log appender and the session's manager name are renamed
     * first; a missing appender counts as success. The configuration name is then set in every
     * case, stored in the GUI properties for the current system, and saved outside JWS mode.
     */
    public void systemNameChanged(String newName) {
        if (!getMachineName().equals(newName)) {
            SystemsManager.getInstance().getSystemThread(getMachineName());
            boolean result = false;
            XIVAppender appender = XIVAppender.getInstance();
            if (appender == null) {
                result = true;
            } else {
                result = appender.renameSystem(getMachineName(), newName);
            }
            if (result == false) {
                log.error(new XIVLogMessage(getMachineName(), "Couldn't find and rename an appender for system - " + getMachineName()));
            }

            // getSystemConnection opens a session if none exists, so a rename can create a
            // connection.
            getSystemConnection().setManagerName(newName);
        }
        getSysConfig().setMachineName(newName);
        if (this == XIVState.getCurrentSystem()) {
            XIVProperties.getInstance().store(getSysConfig().getFirstIP());
        }

        if (!JwsResourcesUtil.isJWSmode()) {
            XIVSystems.getInstance().storeSystems();
        }
    }

    /**
     * Reads time_list and joins its date and time, then parses them with the GUI's default time
     * zone. The resulting gap is the GUI clock minus that instant; a server reporting 12:00:00
     * while the GUI clock reads 12:00:05 in the same zone gives 5000 ms. An unparsable time gives
     * 0.
     */
    @Deprecated
    public void loadTimeZone() {
        HashMap confMap = (HashMap) AdministratorCmd.getInstance().launchGetDataAsMapCommand(this, "time_list ");

        try {
            setTimeZone((String) confMap.get("timezone"));
        } catch (Exception e) {
            log.debug(new XIVLogMessage(getMachineName(), "Error loading time zone. Using default. Error: " + e.getMessage()));
            setTimeZone("");
        }
        String fullSystemTime = (String) confMap.get("date") + " " + (String) confMap.get("time");
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date systemLocalTime = null;
        try {
            systemLocalTime = dateFormatter.parse(fullSystemTime);

        } catch (ParseException e) {
            log.warn("couldn't parse system time with timezone", e);
        }

        this.TIME_GAP_WITH_TIMEZONE = (systemLocalTime == null) ? 0 : System.currentTimeMillis() - systemLocalTime.getTime();
    }

    /**
     * Only "Active", in any letter case, turns LDAP mode on; any other text, including null, turns
     * it off.
     */
    public void updateLdapMode(String mode) {
        boolean isActive = "Active".equalsIgnoreCase(mode);
        if (isActive != isLdapModeActive()) {
            setLdapMode(isActive);
        }
    }

    private void printSystemConfiguration() {
        log.info(new XIVLogMessage(getMachineName(), "------------- System Name: " + sysConfig.getMachineName()));
        log.info(new XIVLogMessage(getMachineName(), "Time:  SYSTEM_TIME=" + SYSTEM_TIME));
        log.info(new XIVLogMessage(getMachineName(), "Time Gap (Gui is quicker by \"" + TIME_GAP + "\" MS = TIME_GAP)"));
        log.info(new XIVLogMessage(getMachineName(), "Default Map Name:  DEFAULT_MAP_NAME=" + DEFAULT_MAP_NAME));
        log.info(new XIVLogMessage(getMachineName(), "Default Pool Name:  DEFAULT_POOL_NAME=" + DEFAULT_POOL_NAME));
        log.info(new XIVLogMessage(getMachineName(), "Variable: MAX_MANAGEMENT=" + MAX_MANAGEMENT));
        log.info(new XIVLogMessage(getMachineName(), "Variable: MAX_INTERFACE=" + MAX_INTERFACE));
        log.info(new XIVLogMessage(getMachineName(), "Variable: MAX_GATEWAY=" + MAX_GATEWAY));
        log.info(new XIVLogMessage(getMachineName(), "Variable: MAX_CACHE=" + MAX_CACHE));
        log.info(new XIVLogMessage(getMachineName(), "Variable: MAX_DISKS_NODE=" + MAX_DISKS_NODE));
        log.info(new XIVLogMessage(getMachineName(), "Variable: MAX_SLICES=" + MAX_SLICES));
        log.info(new XIVLogMessage(getMachineName(), "Variable: PARTITION=" + PARTITION));
        log.info(new XIVLogMessage(getMachineName(), "Variable: FIRST_MANAGEMENT=" + FIRST_MANAGEMENT));
        log.info(new XIVLogMessage(getMachineName(), "Variable: FIRST_INTERFACE=" + FIRST_INTERFACE));
        log.info(new XIVLogMessage(getMachineName(), "Variable: FIRST_GATEWAY=" + FIRST_GATEWAY));
        log.info(new XIVLogMessage(getMachineName(), "Variable: FIRST_CACHE=" + FIRST_CACHE));
        log.info(new XIVLogMessage(getMachineName(), "Variable: VOLUME_UNIT=" + VOLUME_UNIT));
    }

    /**
     * Sets both version strings to "0" and logs the previous full string; the Version enum is not
     * touched.
     */
    public void resetSystemVersion() {
        log.info("going to Reset system version on machine:" + getMachineName() + " old system version was:" + systemVersionFullStr);
        systemVersionFullStr = "0";
        systemVersionStr = "0";
    }

    public void resetSystemTimeZone() {
        setSystemTimeZone(XIVState.GREENWICH_TIME_ZONE);
    }

    /**
     * Fetches the status map with the first STATUS_GET command and applies it through
     * updateStatus; failures propagate to the caller.
     */
    private void loadStatus() throws Exception {
        updateStatus((HashMap) AdministratorCmd.getInstance().launchGetDataAsMapCommand(this, Constants.STATUS_GET[0]));
    }

    /**
     * Replaces the user table from user_list and reports whether it loaded.
     */
    public boolean loadUsers() {
        s_userState.setS_objectTable(StorageFunctions.getTableData(this, "user_list ", "USERS_GET", false));
        return s_userState.isObjectLoaded();
    }

    /**
     * Loads every table in a fixed order and returns false at the first table that fails to load,
     * leaving the earlier tables filled and the later ones as they were. Any exception is taken as
     * an incompatible server: the status is reset and the system moves to the disabled state. Only
     * a complete run computes the next change index and rebuilds the MachineTree.
     */
    @Deprecated
    public boolean load() {
        try {
            loadingStartedAndAllSystemDataLoaded = false;
            log.debug(new XIVLogMessage(getMachineName(), sysConfig.getMachineName() + ": Going to load system state objects"));

            log.info(new XIVLogMessage(getMachineName(), sysConfig.getMachineName() + ": Going to run with password? " + support10_0));
            // Whether commands carry the password follows the support10_0 flag.
            getSystemConnection().setRunWithPassword(support10_0);

            // Number of steps used for the progress text: a Version_10_2_2 or newer system gives
            // 40 + 2 + 2 + 1 = 45.
            int noToLoad = (isSupportingVersion(Version.Version_10_0)) ? 40 : 26;
            noToLoad = noToLoad + (isSupportingVersion(Version.Version_10_1) ? 2 : 0);
            noToLoad = noToLoad + (isSupportingVersion(Version.Version_10_2) ? 2 : 0);
            noToLoad = noToLoad + (isSupportingVersion(Version.Version_10_2_2) ? 1 : 0);
            int currentLoadingIndex = 0;
            // Post-increment, so the first update shows 0%. Integer division later gives, for
            // example, step 9 of 45 as 900 / 45 = 20%.
            updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

            log.debug(new XIVLogMessage(getMachineName(), "Configuration loaded"));

            updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

            // Every table below follows the same pattern: replace the table from one list command,
            // then stop with false if it did not load.
            s_hostState.setS_objectTable(StorageFunctions.getTableData(this, "host_list ", "HOST_GET", false));

            if (!s_hostState.isObjectLoaded()) {
                return false;
            }
            log.debug(new XIVLogMessage(getMachineName(), "HOSTS loaded - Last Index " + s_hostState.getChangeIndex()));

            // With support10_0 this branch loads clusters, host ports, host connectivity, users
            // and user groups; otherwise it loads associations in their place.
            if (support10_0) {
                updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

                s_clusterState.setS_objectTable(StorageFunctions.getTableData(this, "cluster_list ", "CLUSTERS_GET", false));

                if (!s_clusterState.isObjectLoaded()) {
                    return false;
                }
                log.debug(new XIVLogMessage(getMachineName(), "Clusters loaded - Last Index " + s_clusterState.getChangeIndex()));

                updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

                s_portOfHostState.setS_objectTable(StorageFunctions.getTableData(this, "port_list ", "HOST_PORT_GET", false));

                if (!s_portOfHostState.isObjectLoaded()) {
                    return false;
                }
                log.debug(new XIVLogMessage(getMachineName(), "Ports (of hosts) loaded - Last Index " + s_portOfHostState.getChangeIndex()));

                updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

                s_portConnectionState.setS_objectTable(StorageFunctions.getTableData(this, "host_connectivity_list ", "PORT_CONNECTIONS_GET", false));

                if (!s_portConnectionState.isObjectLoaded()) {
                    return false;
                }
                log.debug(new XIVLogMessage(getMachineName(), "Ports Connections loaded - Last Index " + s_portConnectionState.getChangeIndex()));

                updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

                if (!loadUsers()) {
                    return false;
                }
                log.debug(new XIVLogMessage(getMachineName(), "Users loaded - Last Index " + s_userState.getChangeIndex()));

                updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

                s_userGroupState.setS_objectTable(StorageFunctions.getTableData(this, "user_group_list ", "USERS_GROUPS_GET", false));

                if (!s_userGroupState.isObjectLoaded()) {
                    return false;
                }
                log.debug(new XIVLogMessage(getMachineName(), "Users Groups loaded - Last Index " + s_userGroupState.getChangeIndex()));
            } else {
                updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

                s_associationsState.setS_objectTable(StorageFunctions.getTableData(this, "association_list ", "LUNS_GET", false));

                if (!s_associationsState.isObjectLoaded()) {
                    return false;
                }
                log.debug(new XIVLogMessage(getMachineName(), "Luns loaded - Last Index " + s_associationsState.getChangeIndex()));
            }

            updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

            s_lunMapState.setS_objectTable(StorageFunctions.getTableData(this, "map_list ", "LUNS_MAPS_GET", false));

            if (!s_lunMapState.isObjectLoaded()) {
                return false;
            }
            log.debug(new XIVLogMessage(getMachineName(), "LUNs Maps loaded - Last Index " + s_lunMapState.getChangeIndex()));

            updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

            s_volumeState.setS_objectTable(StorageFunctions.getTableData(this, "vol_list ", "VOLUME_GET", false));

            if (!s_volumeState.isObjectLoaded()) {
                return false;
            }
            log.debug(new XIVLogMessage(getMachineName(), "Volumes loaded - Last Index " + s_volumeState.getChangeIndex()));

            updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

            s_cgState.setS_objectTable(StorageFunctions.getTableData(this, "cg_list ", "VOLUME_CG_GET", false));

            if (!s_cgState.isObjectLoaded()) {
                return false;
            }
            log.debug(new XIVLogMessage(getMachineName(), "CG loaded - Last Index " + s_cgState.getChangeIndex()));

            updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

            s_poolState.setS_objectTable(StorageFunctions.getTableData(this, "pool_list ", "VOLUME_POOL_GET", false));

            if (!s_poolState.isObjectLoaded()) {
                return false;
            }
            log.debug(new XIVLogMessage(getMachineName(), "Pools loaded - Last Index " + s_poolState.getChangeIndex()));

            updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

            s_couplingState.setS_objectTable(StorageFunctions.getTableData(this, "mirror_list ", "COUPLINGS_GET", false));

            if (!s_couplingState.isObjectLoaded()) {
                return false;
            }
            log.debug(new XIVLogMessage(getMachineName(), "Couplings loaded - Last Index " + s_couplingState.getChangeIndex()));

            // Schedules and schedule intervals are loaded only when support10_2 is set.
            if (support10_2) {
                updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

                s_scheduleState.setS_objectTable(StorageFunctions.getTableData(this, "schedule_list ", "SCHEDULE_GET", false));

                if (!s_scheduleState.isObjectLoaded()) {
                    return false;
                }
                log.debug(new XIVLogMessage(getMachineName(), "Schedules loaded - Last Index " + s_scheduleState.getChangeIndex()));

                updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

                s_scheduleIntervalState.setS_objectTable(StorageFunctions.getTableData(this, "schedule_interval_list ", "SCHEDULE_INVERVAL_GET", false));

                if (!s_scheduleIntervalState.isObjectLoaded()) {
                    return false;
                }
                log.debug(new XIVLogMessage(getMachineName(), "Schedules loaded - Last Index " + s_scheduleIntervalState.getChangeIndex()));
            }

            updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

            s_dataMigrationState.setS_objectTable(StorageFunctions.getTableData(this, "dm_list ", "DATA_MIGRATION_GET", false));

            if (!s_dataMigrationState.isObjectLoaded()) {
                return false;
            }
            log.debug(new XIVLogMessage(getMachineName(), "Data Migrations loaded - Last Index " + s_dataMigrationState.getChangeIndex()));

            updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

            // Built locally, not fetched: one empty row for each of the MAX_NO_RACK *
            // INTERFACE_PER_R = 12 interfaces, with IDs 1101 to 1112.
            Vector<Vector<Object>> interfaceConnections = new Vector<Vector<Object>>();
            for (int i = 0; i < MAX_NO_RACK * INTERFACE_PER_R; i++) {
                interfaceConnections.add(ObjectsManager2.getEmptyInterfaceConnections(FIRST_INTERFACE + i));
            }
            s_interfaceConnectedHostsState.setS_objectTable(interfaceConnections);
            log.debug(new XIVLogMessage(getMachineName(), "Interface Connections created"));

            updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

            s_targetsState.setS_objectTable(StorageFunctions.getTableData(this, "target_list ", "TARGETS_GET", false));

            if (!s_targetsState.isObjectLoaded()) {
                return false;
            }
            log.debug(new XIVLogMessage(getMachineName(), "Targets loaded - Last Index " + s_targetsState.getChangeIndex()));

            // With support10_0 this loads IP interfaces, local FC and iSCSI ports and target
            // ports; otherwise it loads target portsets.
            if (support10_0) {
                updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

                s_ipInterfaceState.setS_objectTable(StorageFunctions.getTableData(this, "ipinterface_list ", "IP_INTERFACE_GET", false));

                if (!s_ipInterfaceState.isObjectLoaded()) {
                    return false;
                }
                log.debug(new XIVLogMessage(getMachineName(), "IP Interfaces loaded - Last Index " + s_ipInterfaceState.getChangeIndex()));

                updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

                s_portLocalFCState.setS_objectTable(StorageFunctions.getTableData(this, "fc_port_list ", "LOCAL_FC_PORT_GET", false));

                if (!s_portLocalFCState.isObjectLoaded()) {
                    return false;
                }
                log.debug(new XIVLogMessage(getMachineName(), "Ports (local - fc) loaded - Last Index " + s_portLocalFCState.getChangeIndex()));

                updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

                s_portLocalISCSIState.setS_objectTable(StorageFunctions.getTableData(this, "ipinterface_list_ports ", "LOCAL_ISCSI_PORT_GET", false));

                if (!s_portLocalISCSIState.isObjectLoaded()) {
                    return false;
                }
                log.debug(new XIVLogMessage(getMachineName(), "Ports (local - iscsi) loaded - Last Index " + s_portLocalISCSIState.getChangeIndex()));

                updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

                s_targetsPortsState.setS_objectTable(StorageFunctions.getTableData(this, "target_port_list ", "TARGETS_PORT_GET", false));

                if (!s_targetsPortsState.isObjectLoaded()) {
                    return false;
                }
                log.debug(new XIVLogMessage(getMachineName(), getMachineName() + ": Targets Ports loaded - Last Index " + s_targetsPortsState.getChangeIndex()));
            } else {
                updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

                s_targetsPortsetsState.setS_objectTable(StorageFunctions.getTableData(this, Constants.TARGETS_PORTSET_GET[0], "TARGETS_PORTSET_GET", false));

                if (!s_targetsPortsetsState.isObjectLoaded()) {
                    return false;
                }
                log.debug(new XIVLogMessage(getMachineName(), "Targets Portsets loaded - Last Index " + s_targetsPortsetsState.getChangeIndex()));
            }

            updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

            s_targetsConnectivitiesState.setS_objectTable(StorageFunctions.getTableData(this, "target_connectivity_list ", "TARGETS_CONN_GET", false));

            if (!s_targetsConnectivitiesState.isObjectLoaded()) {
                return false;
            }
            log.debug(new XIVLogMessage(getMachineName(), "Targets Connectivities loaded - Last Index " + s_targetsConnectivitiesState.getChangeIndex()));

            updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

            s_rulesState.setS_objectTable(StorageFunctions.getTableData(this, "rule_list ", "RULES_GET", false));

            if (!s_rulesState.isObjectLoaded()) {
                return false;
            }
            log.debug(new XIVLogMessage(getMachineName(), "Rules loaded - Last Index " + s_rulesState.getChangeIndex()));

            updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

            s_smsGatewaysState.setS_objectTable(StorageFunctions.getTableData(this, "smsgw_list ", "SMS_GW_GET", false));

            if (!s_smsGatewaysState.isObjectLoaded()) {
                return false;
            }
            log.debug(new XIVLogMessage(getMachineName(), "SMS Gateways loaded - Last Index " + s_smsGatewaysState.getChangeIndex()));

            updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

            s_smtpGatewaysState.setS_objectTable(StorageFunctions.getTableData(this, "smtpgw_list ", "SMTP_GW_GET", false));

            if (!s_smtpGatewaysState.isObjectLoaded()) {
                return false;
            }
            log.debug(new XIVLogMessage(getMachineName(), "SMTP Gateways loaded - Last Index " + s_smtpGatewaysState.getChangeIndex()));

            updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

            s_destinationsState.setS_objectTable(StorageFunctions.getTableData(this, "dest_list ", "DESTINATIONS_GET", false));

            if (!s_destinationsState.isObjectLoaded()) {
                return false;
            }
            log.debug(new XIVLogMessage(getMachineName(), "Destinations loaded - Last Index " + s_destinationsState.getChangeIndex()));

            updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

            s_destinationsGroupsState.setS_objectTable(StorageFunctions.getTableData(this, "destgroup_list ", "DESTINATIONS_GROUPS_GET", false));

            if (!s_destinationsGroupsState.isObjectLoaded()) {
                return false;
            }
            log.debug(new XIVLogMessage(getMachineName(), "Destinations groups loaded - Last Index " + s_destinationsGroupsState.getChangeIndex()));

            updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

            // Event codes are filled through loadEventThresholds, which can also be called on its
            // own.
            loadEventThresholds();
            if (!s_eventCodesState.isObjectLoaded()) {
                return false;
            }
            log.debug(new XIVLogMessage(getMachineName(), "Event Codes loaded - Last Index " + s_eventCodesState.getChangeIndex()));

            updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

            s_eventObjectTypesState.setS_objectTable(StorageFunctions.getEventObjectTypes(this));
            if (!s_eventObjectTypesState.isObjectLoaded()) {
                return false;
            }
            log.debug(new XIVLogMessage(getMachineName(), "Event Object Types loaded - Last Index " + s_eventObjectTypesState.getChangeIndex()));

            updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

            s_eventSeverityState.setS_objectTable(StorageFunctions.getEventSeverities(this));

            if (!s_eventSeverityState.isObjectLoaded()) {
                return false;
            }
            log.debug(new XIVLogMessage(getMachineName(), "Event Severities loaded - Last Index " + s_eventSeverityState.getChangeIndex()));

            updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

            s_eventUnclearState.setS_objectTable(StorageFunctions.getTableData(this, "event_list_uncleared ", "EVENTS_UNCLEARED_GET", false));

            if (!s_eventUnclearState.isObjectLoaded()) {
                return false;
            }
            log.debug(new XIVLogMessage(getMachineName(), "Uncleared Events loaded - Last Index " + s_eventUnclearState.getChangeIndex()));

            // Module, switch, PSU, fan, RPS, UPS NMC and service tables are loaded only with
            // support10_0.
            if (support10_0) {
                updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

                s_moduleState.setS_objectTable(StorageFunctions.getTableData(this, "module_list ", "MACHINE_GET", false));

                if (!s_moduleState.isObjectLoaded()) {
                    return false;
                }
                log.debug(new XIVLogMessage(getMachineName(), "Modules loaded - Last Index " + s_moduleState.getChangeIndex()));

                updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

                s_switchState.setS_objectTable(StorageFunctions.getTableData(this, "switch_list ", "MACHINE_GET", false));

                if (!s_switchState.isObjectLoaded()) {
                    return false;
                }
                log.debug(new XIVLogMessage(getMachineName(), "Switches loaded - Last Index " + s_switchState.getChangeIndex()));

                updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

                s_psuState.setS_objectTable(StorageFunctions.getTableData(this, "psu_list ", "MACHINE_GET", false));

                if (!s_psuState.isObjectLoaded()) {
                    return false;
                }
                log.debug(new XIVLogMessage(getMachineName(), "PSU loaded - Last Index " + s_psuState.getChangeIndex()));

                updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

                s_fanState.setS_objectTable(StorageFunctions.getTableData(this, "fan_list ", "MACHINE_GET", false));

                if (!s_fanState.isObjectLoaded()) {
                    return false;
                }
                log.debug(new XIVLogMessage(getMachineName(), "Fan loaded - Last Index " + s_fanState.getChangeIndex()));

                updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

                s_rpsState.setS_objectTable(StorageFunctions.getTableData(this, "rps_list ", "MACHINE_GET", false));

                if (!s_rpsState.isObjectLoaded()) {
                    return false;
                }
                log.debug(new XIVLogMessage(getMachineName(), "RPS loaded - Last Index " + s_rpsState.getChangeIndex()));

                updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

                s_upsnmcState.setS_objectTable(StorageFunctions.getTableData(this, "ups_nmc_list ", "MACHINE_GET", false));

                if (!s_upsnmcState.isObjectLoaded()) {
                    return false;
                }
                log.debug(new XIVLogMessage(getMachineName(), "UPS NMC loaded - Last Index " + s_upsnmcState.getChangeIndex()));

                updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

                s_serviceState.setS_objectTable(StorageFunctions.getTableData(this, "service_list ", "MACHINE_GET", false));

                if (!s_serviceState.isObjectLoaded()) {
                    return false;
                }
                log.debug(new XIVLogMessage(getMachineName(), "Services loaded - Last Index " + s_serviceState.getChangeIndex()));
            }

            updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

            s_nodeState.setS_objectTable(StorageFunctions.getTableData(this, "node_list ", "MACHINE_GET", false));

            if (!s_nodeState.isObjectLoaded()) {
                return false;
            }
            log.debug(new XIVLogMessage(getMachineName(), "Nodes loaded - Last Index " + s_nodeState.getChangeIndex()));

            updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

            s_diskState.setS_objectTable(StorageFunctions.getTableData(this, "disk_list ", "MACHINE_GET", false));

            if (!s_diskState.isObjectLoaded()) {
                return false;
            }
            log.debug(new XIVLogMessage(getMachineName(), "Disks loaded - Last Index " + s_diskState.getChangeIndex()));

            updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

            s_upsState.setS_objectTable(StorageFunctions.getTableData(this, "ups_list ", "MACHINE_GET", false));

            if (!s_upsState.isObjectLoaded()) {
                return false;
            }
            log.debug(new XIVLogMessage(getMachineName(), "UPS loaded - Last Index " + s_upsState.getChangeIndex()));

            // ATS is gated by the support10_2 flag, while the support-center tables below are
            // gated by the enum version check.
            if (support10_2) {
                updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

                s_atsState.setS_objectTable(StorageFunctions.getTableData(this, "ats_list ", "MACHINE_GET", false));

                if (!s_atsState.isObjectLoaded()) {
                    return false;
                }
                log.debug(new XIVLogMessage(getMachineName(), "ATS loaded - Last Index " + s_atsState.getChangeIndex()));
            }

            if (isSupportingVersion(Version.Version_10_2_2)) {
                updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

                s_supportCenterState.setS_objectTable(StorageFunctions.getTableData(this, "support_center_list ", "SUPPORT_CENTER_GET", false));

                if (!s_supportCenterState.isObjectLoaded()) {
                    return false;
                }
                log.debug(new XIVLogMessage(getMachineName(), "Support Centers loaded - Last Index " + s_supportCenterState.getChangeIndex()));

                updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");
                s_supportCenterStatusState.setS_objectTable(StorageFunctions.getTableData(this, "support_center_status ", "SUPPORT_CENTER_STATUS_GET", false));
                if (!s_supportCenterStatusState.isObjectLoaded()) {
                    return false;
                }
                log.debug(new XIVLogMessage(getMachineName(), "Support Center Status loaded - Last Index " + s_supportCenterStatusState.getChangeIndex()));
            }

            updateLoadingText("Loading (" + (((100 * currentLoadingIndex++) / noToLoad)) + "%)");

            // One empty IOps row per FC port module, with ID FIRST_INTERFACE_P10 plus the module
            // number. The Gen3 feature check chooses which module list is used.
            Vector<Vector<Integer>> iops = new Vector<Vector<Integer>>();
            for (int i = 0; i < MachineTree.getFcPortModules(FeatureSupport.Feature.Gen3.isSupported(this)).length; i++) {
                iops.add(ObjectsManager2.getEmptyIOps(FIRST_INTERFACE_P10 + MachineTree.getFcPortModules(FeatureSupport.Feature.Gen3.isSupported(this))[i]));
            }
            s_interfaceIOpsStateP10.setS_objectTable(iops);

            log.debug(new XIVLogMessage(getMachineName(), "IOps created"));

        } catch (Exception e) {
            // Any exception during loading is treated as an incompatible version.
            log.error(new XIVLogMessage(getMachineName(), "Problems loading state. System structures are not compatible with GUI structures. Fields may be missings, changed, etc. Check commands"));

            resetSystemStatus("Incompatible Version");
            moveToDisableState(0, "Incompatible Version");
            return false;
        }

        // The next poll starts at the lowest change index among the tracked tables, so no table
        // misses changes made after its own load. ATS takes part only from Version_10_2; event
        // codes, object types, severities, schedules and support-center tables are not included.
        s_nextChange = Math.min(s_hostState.getChangeIndex(), s_clusterState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_portOfHostState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_portConnectionState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_userState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_userGroupState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_moduleState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_switchState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_psuState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_fanState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_rpsState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_upsnmcState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_serviceState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_ipInterfaceState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_portLocalISCSIState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_portLocalFCState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_targetsPortsState.getChangeIndex());
        if (isSupportingVersion(Version.Version_10_2)) {
            s_nextChange = Math.min(s_nextChange, s_atsState.getChangeIndex());
        }
        s_nextChange = Math.min(s_nextChange, s_volumeState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_cgState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_poolState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_couplingState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_dataMigrationState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_lunMapState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_targetsState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_targetsConnectivitiesState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_rulesState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_smsGatewaysState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_smtpGatewaysState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_destinationsState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_destinationsGroupsState.getChangeIndex());

        // Event codes are not tracked for changes.
        s_nextChange = Math.min(s_nextChange, s_eventUnclearState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_nodeState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_diskState.getChangeIndex());
        s_nextChange = Math.min(s_nextChange, s_upsState.getChangeIndex());

        log.debug(new XIVLogMessage(getMachineName(), "After loading state. Current next index is " + s_nextChange));

        log.info(new XIVLogMessage(getMachineName(), "After loading " + sysConfig.getMachineName() + ": Heap Total/Free Size: " + Runtime.getRuntime().totalMemory() + ", " + Runtime.getRuntime().freeMemory()));

        // Build the machine tree from the loaded components.
        s_machine.rebuild();

        return true;
    }

    /**
     * Replaces the event-code table from the server.
     */
    public void loadEventThresholds() {
        s_eventCodesState.setS_objectTable(StorageFunctions.getEventCodes(this));
    }

    /**
     * The play flag is stored at once, and the removal or re-adding runs on a SwingWorker
     * background thread. The proxy flag and the saved system list are updated on the calling
     * thread right after execute, so they may be written before the background work ends. A failed
     * re-monitor is logged and shown in a message dialog.
     */
    public void pausePlaySystem(final boolean playSystem, boolean wProxy) {
        getSysConfig().setPlayStatus(playSystem);

        final SystemState system = this;

        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() throws Exception {
                if (!playSystem) {
                    setSystemSuspended();

                    // Without a unique ID the system is only marked as removed; otherwise it is
                    // taken out of MishmashManager.
                    if (getUniqueId() == null) {

                        markAsRemoved(true);
                    } else {
                        MishmashManager.getInstance().removeSystem(system);
                    }

                } else {
                    try {
                        markAsRemoved(false);
                        SystemsManager.getInstance().reloginSystem(system);
                        MishmashManager.getInstance().addSystem(system);
                    } catch (Exception e) {
                        log.error("Failed to readd system when tried to remonitor the system " + system, e);
                        MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("FAILED_TO_REMONITOR") + e.getMessage(), "Monitoring Error");
                    }
                }

                return null;
            }
        };
        worker.execute();

        proxyStatus = wProxy;

        if (!JwsResourcesUtil.isJWSmode()) {
            XIVSystems.getInstance().storeSystems();
        }
    }

    /**
     * Clears the raw connection flag, sets the status to "Suspended" and redraws the status bar
     * from it.
     */
    public void setSystemSuspended() {
        setConnected(false);
        setSystemStatus("Suspended");
        updateSystemStatus();
    }

    public boolean isPlayStatus() {
        return getSysConfig().isPlayStatus();
    }

    /**
     * A cached success returns at once. Without a password the last-login message becomes
     * "Unauthorized", shown as "Authentication Failure". Otherwise user_authenticate runs, and an
     * error of "none" stores the category and group, sets the mode and caches the success. Any
     * other error code becomes the last-login message after display mapping.
     */
    public boolean isAuthorizedForSystem() {

        if (userAuthorized) {
            return true;
        }

        if (XIVState.s_userPass == null) {
            log.warn(new XIVLogMessage(getMachineName(), "No Password Provided! User is unauthorized for P10 systems "));
            this.s_lastLogin = "Unauthorized";
            this.s_lastLogin = getUserDisplayMessage(s_lastLogin);

            return false;
        }

        HashMap loginMap = (HashMap) AdministratorCmd.getInstance().launchGetDataAsMapCommand(this, "user_authenticate ");

        String loginCode = (String) loginMap.get("error");
        if (loginCode.equals("none")) {

            s_previousUserCategory = s_userCategory;
            s_userCategory = (String) loginMap.get("category");
            s_userGroup = (String) loginMap.get("user_group");

            // On a category change the dock is repainted; moving into or out of the XIV category
            // also resets the event paging.
            if (!s_userCategory.equals(s_previousUserCategory)) {
                XIVPortal.getInstance().getXIVDock().repaint();
                if (s_userCategory.equalsIgnoreCase("XIV") || s_previousUserCategory.equalsIgnoreCase("XIV")) {
                    log.info(new XIVLogMessage(getMachineName(), getMachineName() + ": going to reset events after user category change"));
                    resetEventsState();
                }

            }

            setModeBasedOnCategory(s_userCategory);

            userAuthorized = true;
            return true;

        } else {
            log.warn(new XIVLogMessage(getMachineName(), "Login failed! Error: " + loginCode));

            this.s_lastLogin = loginCode;
            this.s_lastLogin = getUserDisplayMessage(s_lastLogin);
            return false;
        }
    }

    /**
     * Returns true when support10_0 is off, when the category is cleared, or when the last state
     * is a connection error. A cleared category is set to "Unknown", so a second call no longer
     * sees it as cleared.
     */
    public boolean shouldReAuthenticateUser() {
        if (!support10_0) {
            return true;
        }
        if (isUserCategoryCleared()) {
            s_userCategory = "Unknown";
            return true;
        }
        for (String state : Constants.CONNECTION_ERRORS) {
            if (state.equals(s_lastState)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the last disable reason is one of the authentication errors.
     */
    public boolean isLastLoginFailed() {
        return ViewUtils.contains(Constants.AUTHENTICATION_ERRORS, this.s_lastState);
    }

    /**
     * The mode is derived from the stored category field, not from the argument. "XIV" gives
     * MODE_XIV, technician and storage administrator give MODE_FULL, and every other category gives
     * MODE_READ.
     */
    public void setModeBasedOnCategory(String category) {
        if (UserCategories.getUserCategory(s_userCategory).equals("XIV")) {
            setMode(Constants.MODE_XIV);
        } else if (UserCategories.getUserCategory(s_userCategory).equals("Technician")) {
            setMode(Constants.MODE_FULL);
        } else if (UserCategories.getUserCategory(s_userCategory).equals("Storage Administrator")) {
            setMode(Constants.MODE_FULL);
        } else if (UserCategories.getUserCategory(s_userCategory).equals("Application Administrator")) {
            setMode(Constants.MODE_READ);
        } else if (UserCategories.getUserCategory(s_userCategory).equals("Read Only")) {
            setMode(Constants.MODE_READ);
        } else {
            setMode(Constants.MODE_READ);
        }

    }

    public boolean isProxyStatus() {
        return proxyStatus;
    }

    public void setConnected(boolean connected) {
        if (isConnected && !connected) {

        }
        isConnected = connected;
    }

    /**
     * Needs preloaded data, the raw connected flag, and a non-null status that is neither
     * STATUS[0] nor STATUS[1] and does not start with "Loading". The status check keeps a system
     * that is still loading from counting as connected.
     */
    public boolean isConnected() {
        String systemStatus = getSystemStatus();
        return !isBlockGA() && isDonePreloadingData() && isConnected && (systemStatus != null) && !systemStatus.equals(SystemStatus.STATUS[0]) &&
                !systemStatus.equals(SystemStatus.STATUS[1]) && !systemStatus.startsWith("Loading");
    }

    /**
     * Reloads the status from the server when the manager status is unknown or is one of the two
     * special values. It then returns false and disables the system as "Booting" (null, or any
     * status other than "Active") or "Shutting Down"; each disable keeps the configured manager.
     * On success the last state and login message are cleared; errors from loadStatus propagate.
     */
    public boolean isManagerStatusWorking() throws Exception {
        log.debug(new XIVLogMessage(getMachineName(), getManagerAddress() + ": Check Manager Status ..."));

        if (getManagerStatus() == null ||
                getManagerStatus().equals(ManagerStatus.MANAGER_STATUS_MACHINE_STR[3]) ||
                getManagerStatus().equals(ManagerStatus.MANAGER_STATUS_MACHINE_STR[5])) {
            log.debug(new XIVLogMessage(getMachineName(), getManagerAddress() + ": Updating status (capacities, manager status, etc.)"));
            loadStatus();
        }

        String managerStatus = getManagerStatus();

        log.debug(new XIVLogMessage(getMachineName(), getManagerAddress() + ": Machine status = " + managerStatus));

        if (managerStatus == null) {
            log.debug(new XIVLogMessage(getMachineName(), getManagerAddress() + ": Manager Status Warming Up (Booting)"));
            resetSystemStatus("Booting");
            moveToDisableState(0, "Booting");
            return false;
        }

        if (managerStatus.equals(ManagerStatus.MANAGER_STATUS_MACHINE_STR[5])) {
            log.debug(new XIVLogMessage(getMachineName(), getManagerAddress() + ": Manager Status (" + ManagerStatus.getStatus(managerStatus) + ") Shutting Down"));
            resetSystemStatus("Shutting Down");
            moveToDisableState(0, "Shutting Down");
            return false;
        }

        if (!ManagerStatus.MANAGER_STATUS[ManagerStatus.getStatus(managerStatus)].equals("Active")) {
            log.debug(new XIVLogMessage(getMachineName(), getManagerAddress() + ": Manager Status (" + ManagerStatus.getStatus(managerStatus) + ") Warming Up (Booting)"));
            resetSystemStatus("Booting");
            moveToDisableState(0, "Booting");
            return false;
        }

        s_lastState = "";
        s_lastLogin = "";
        return true;
    }

    /**
     * All flags are read before they are combined, so the debug line always lists every component.
     * The module flag counts only with support10_0.
     */
    public boolean anyChangeInComponent() throws Exception {
        boolean moduleChanged = (support10_0 ? s_moduleState.isObjectChanged() : false);
        boolean nodeChanged = s_nodeState.isObjectChanged();
        boolean diskChanged = s_diskState.isObjectChanged();
        boolean upsChanged = s_upsState.isObjectChanged();
        boolean switchChanged = s_switchState.isObjectChanged();
        boolean rpsChanged = s_rpsState.isObjectChanged();
        boolean serviceChanged = s_serviceState.isObjectChanged();
        boolean psuChanged = s_psuState.isObjectChanged();
        boolean fanChanged = s_fanState.isObjectChanged();
        boolean upsNmcChanged = s_upsnmcState.isObjectChanged();
        boolean atsChanged = s_atsState.isObjectChanged();

        log.debug(new XIVLogMessage(getMachineName(), "Change in component: " + moduleChanged + "," + nodeChanged + "," + diskChanged + "," + upsChanged + "," + switchChanged +
                "," + rpsChanged + "," + serviceChanged + "," + psuChanged + "," + fanChanged + "," + upsNmcChanged + "," + atsChanged));

        return moduleChanged || nodeChanged || diskChanged || upsChanged || switchChanged || rpsChanged
                || serviceChanged || psuChanged || fanChanged || upsNmcChanged || atsChanged;
    }

    /**
     * Returns true when the manager is not working or the bar shows "Incompatible Version",
     * otherwise false. Only a component change rebuilds the tree and clears the changed flags.
     */
    @Deprecated
    public boolean refreshStateFromManager() throws Exception {
        log.debug(new XIVLogMessage(getMachineName(), getManagerAddress() + ": Refresh Machine Components State ..."));
        if (!isManagerStatusWorking() || getSystemStatusBar().getText().equals("Incompatible Version")) {
            return true;
        }

        updateSystemStatus();

        if (anyChangeInComponent()) {
            s_machine.rebuild();
            s_moduleState.setObjectChanged(false);
            s_nodeState.setObjectChanged(false);
            s_diskState.setObjectChanged(false);
            s_upsState.setObjectChanged(false);
            s_atsState.setObjectChanged(false);
            s_switchState.setObjectChanged(false);
            s_rpsState.setObjectChanged(false);
            s_serviceState.setObjectChanged(false);
            s_psuState.setObjectChanged(false);
            s_fanState.setObjectChanged(false);
            s_upsnmcState.setObjectChanged(false);
            // The current frame is refreshed only when frame 0 is visible.
            if (XIVDesktop.getInstance().getCurrentFrameVisible() == 0) {
                XIVPortal.refreshCurrentFrame();
            }
        }
        log.debug(new XIVLogMessage(getMachineName(), "manager status " + this.s_managerStatus + " for " + sysConfig.getMachineName()));
        return false;
    }

    /**
     * Disables without forcing the all-systems frame.
     */
    public void moveToDisableState(int newManager, String reason) {
        moveToDisableState(newManager, reason, false);
    }

    /**
     * Drops the unique ID, the cached authorization, the progress values and the session, then
     * picks a manager address again. For a rejected or failed connection the configuration first
     * switches listen port; if that succeeds the current manager is kept (argument 0), otherwise
     * the caller's newManager is used.
     */
    public void moveToDisableState(int newManager, String reason, boolean forceResetToAllSystemsFrame) {
        log.debug(new XIVLogMessage(getMachineName(), getMachineName() + ": Going to initialize system for reason - " + reason + ", last state = " + getSystemLastState()));

        sysConfig.setUniqueId(null);

        userAuthorized = false;

        setLoadingPercent(0);
        setRebuildDone(0);
        closeConnections();
        if (reason.equals("Connection Rejected") || reason.equals("Connection Error")) {
            log.debug(new XIVLogMessage(getMachineName(), sysConfig.getMachineName() + ": " + reason + " : Tried all managers. Going to try the other port ..."));
            if (sysConfig.updateListenPort()) {
                newManager = 0;
            } else {
                log.debug(new XIVLogMessage(getMachineName(), sysConfig.getMachineName() + ": " + reason + " : Tried all ports. Going to try the next manager ..."));
            }
        }
        updateManagerAddress(newManager);
        // The status is reset only when the reason changes, so repeated failures for the same
        // reason do not reset it again.
        if (!s_lastState.equals(reason)) {
            log.debug(new XIVLogMessage(getMachineName(), getMachineName() + ": Reason changed (old: " + s_lastState + ", new: " + reason + ") - Reset."));
            this.s_lastState = reason;
            resetSystemStatus(reason);
            if (XIVDesktop.getInstance().getCurrentFrameVisible() == 0) {
                log.debug(new XIVLogMessage(getMachineName(), getMachineName() + ": Going to refresh systems drawing"));
            }
        }

        log.debug(new XIVLogMessage(getMachineName(), getMachineName() + ": Should move GUI to disable state: Is system current? " + (XIVState.getCurrentSystem() == this)));
        // The current frame is refreshed whenever one exists, whichever system it shows.
        final XIVInternalFrame currentFrame = XIVDesktop.getInstance().getCurrentFrame();
        if (currentFrame != null) {
            XIVPortal.refreshCurrentFrame();
        }
    }

    /**
     * Called after switching systems: event paging starts over and the chart layout goes back to
     * layout 0.
     */
    public void flagStateAsChangedAfterSystemSwitch() {
        resetEventsState();
        updateChartLayout(0);
    }

    /**
     * Clears the cached tables and ObjectStates, the totals, the session ID and the capacities. It
     * does not touch the system status, version, user category or preloaded data. The two LUN
     * tables use resetAll instead of reset.
     */
    public void reset() {
        log.debug(new XIVLogMessage(getMachineName(), sysConfig.getMachineName() + ": Going to reset system state objects"));

        s_snapshotTableData = null;
        s_snapshotTableControl = null;
        s_snapshotDRPStatusMode.clear();

        s_currentMapLunsTable = null;
        s_currentMapLunTableDataModel = null;

        s_hostTableData = null;
        s_hostTableControl = null;

        s_userTableData = null;
        s_userTableControl = null;

        s_eventTableControl = null;
        s_eventTableData = null;

        s_ipInterfaceTableControl = null;

        s_lunTable = null;
        s_mappingVolumesTableControl = null;
        s_mappingVolumesTableData = null;
        s_volumeState.reset();
        s_cgState.reset();
        s_poolState.reset();
        s_couplingState.reset();
        s_scheduleState.reset();
        s_scheduleIntervalState.reset();
        s_dataMigrationState.reset();
        s_clusterState.reset();
        s_hostState.reset();
        s_ipInterfaceState.reset();
        s_portLocalISCSIState.reset();
        s_portLocalFCState.reset();
        s_portRemoteFCState.reset();
        s_portOfHostState.reset();
        s_portConnectionState.reset();
        s_userState.reset();
        s_userGroupState.reset();
        s_eventState.reset();
        s_eventUnclearState.reset();
        s_eventCodesState.reset();
        s_eventObjectTypesState.reset();
        s_eventSeverityState.reset();
        s_rulesState.reset();
        s_destinationsState.reset();
        s_destinationsGroupsState.reset();
        s_smsGatewaysState.reset();
        s_smtpGatewaysState.reset();
        s_lunMapState.reset();
        s_associationsState.reset();
        s_lunsLunsState.resetAll();
        s_lunsVolumesState.resetAll();
        s_nodeState.reset();
        s_moduleState.reset();
        s_interfaceIOpsStateP9.reset();
        s_interfaceIOpsStateP10.reset();
        s_interfaceConnectedHostsState.reset();
        s_diskState.reset();
        s_upsState.reset();
        s_atsState.reset();
        s_serviceState.reset();
        s_rpsState.reset();
        s_upsnmcState.reset();
        s_psuState.reset();
        s_fanState.reset();
        s_switchState.reset();
        s_targetsState.reset();
        s_targetsPortsetsState.reset();
        s_targetsPortsState.reset();
        s_targetsConnectivitiesState.reset();
        s_supportCenterState.reset();
        s_supportCenterStatusState.reset();

        s_localGateways = null;
        s_nextChange = -1;
        s_volumeIndex = -1;
        s_iopsTotal = 0;
        s_eventUnclearedIndex = 0;
        s_hostsTotal = 0;
        s_volumesTotal = 0;
        s_snapshotsTotal = 0;
        s_sessionID = null;
        s_userHardCapacity = -1;
        s_userSoftCapacity = -1;
        s_allocatedHardCapacity = -1;
        s_usedSoftCapacity = -1;
        resetSystemTimeZone();
        setTimeZone("");
    }

    /**
     * Puts event paging back to its initial state so the next fetch starts as a first fetch.
     */
    public void resetEventsState() {
        s_eventFirstFetch = true;
        s_eventFinishedLoadingOld = false;
        s_eventFinishedLoadingNew = false;
        s_eventStartIndex = -300;
        s_eventTotalNum = 0;
    }

    /**
     * The first element is the interface ID and the second a list of rows, each holding a host ID
     * followed by port numbers. The column is 3 + (ID - FIRST_INTERFACE), so interface 1103 uses
     * column 5. Each host whose connection state changes has its image updated and marks the host
     * table as changed.
     */
    public void updateInterfaceConnectedHosts(Vector oneInterface) throws Exception {
        // Find the correct row for the interface, goto the column for the host, check the "connected ports"
        int interfaceID = ((Integer) oneInterface.get(0)).intValue();
        int interfaceGap = interfaceID - FIRST_INTERFACE; // for getting the relevant column.
        Vector connectedHosts = (Vector) oneInterface.get(1);
        for (int i = 0; i < getHosts().getSize(); i++) {
            Vector host = (Vector) getHosts().getS_objectTable().get(i);
            int hostID = ((Integer) host.get(21)).intValue();
            HostConnectedImage connectedHostImage = (HostConnectedImage) host.get(3 + interfaceGap);
            // With support9_1_1 the ports form a sum of 2 to the power of each port number, so
            // ports 1 and 3 give 2 + 8 = 10. That sum is compared with the image's current
            // connections.
            if (support9_1_1) {
                int oldConnections = connectedHostImage.getConnections();
                int newConnections = 0;
                for (int j = 0; j < connectedHosts.size(); j++) {
                    Vector connectedHost = (Vector) connectedHosts.get(j);
                    int connectedHostID = ((Integer) connectedHost.get(0)).intValue();
                    if (connectedHostID == hostID) {
                        for (int k = 1; k < connectedHost.size(); k++) {
                            newConnections = (int) (newConnections + Math.pow(2, ((Integer) connectedHost.get(k)).intValue()));
                        }
                        if (oldConnections != newConnections) {
                            connectedHostImage.resetPorts();
                            for (int k = 1; k < connectedHost.size(); k++) {
                                connectedHostImage.setPort(((Integer) connectedHost.get(k)).intValue());
                            }
                            log.debug(new XIVLogMessage(getMachineName(), "Host " + hostID + " connection state to interface " + interfaceID + " => Changed. New state: Connected!"));
                            getHosts().setObjectChanged(true);
                        }
                        break;
                    }
                }
                // A host missing from the list loses its ports if it had any.
                if (newConnections == 0 && oldConnections > 0) {
                    connectedHostImage.resetPorts();
                    log.debug(new XIVLogMessage(getMachineName(), "Host " + hostID + " connection state to interface " + interfaceID + " => Changed. New state: Not Connected!"));
                    getHosts().setObjectChanged(true);
                }
            } else {
                // Without support9_1_1 only a connected or not-connected state is compared,
                // through isHostConnected.
                boolean wasConnected = (connectedHostImage.getConnectedPort() == 0);
                if (wasConnected != isHostConnected(connectedHosts, hostID)) {
                    if (wasConnected) {
                        connectedHostImage.resetPorts();
                    } else {
                        connectedHostImage.setPort(0);
                    }
                    log.debug(new XIVLogMessage(getMachineName(), "Host " + hostID + " connection state to interface " + interfaceID + " => Changed. New state: Connected?  " + !wasConnected));
                    getHosts().setObjectChanged(true);
                }
            }
        }
    }

    /**
     * Linear scan over the first column of each connected-host row.
     */
    private boolean isHostConnected(Vector connectedHosts, int lookID) {
        for (int i = 0; i < connectedHosts.size(); i++) {
            Vector connectedHost = (Vector) connectedHosts.get(i);
            int connectedHostID = ((Integer) connectedHost.get(0)).intValue();
            if (connectedHostID == lookID) {
                return true;
            }
        }
        return false;
    }

    /**
     * Layout 0 shows chart 0; 1 shows charts 0 and 2; 2 shows 0, 2 and 3; 3 shows 0 to 3; 5 shows
     * only chart 5; any other value, including 4, shows only chart 4. In layouts 1 to 3 a
     * selection of a hidden chart among 1, 3 and 4 goes back to chart 0.
     */
    public void updateChartLayout(int index) {
        s_chartsLayout = index;
        switch (index) {
            case 0:
                s_chartsVisible[0] = true;
                s_chartsVisible[1] = false;
                s_chartsVisible[2] = false;
                s_chartsVisible[3] = false;
                s_chartsVisible[4] = false;
                s_chartsVisible[5] = false;
                s_selectedChart = 0;
                break;

            case 1:
                s_chartsVisible[0] = true;
                s_chartsVisible[1] = false;
                s_chartsVisible[2] = true;
                s_chartsVisible[3] = false;
                s_chartsVisible[4] = false;
                s_chartsVisible[5] = false;
                if (s_selectedChart == 1 || s_selectedChart == 3 || s_selectedChart == 4) {
                    s_selectedChart = 0;
                }
                break;

            case 2:
                s_chartsVisible[0] = true;
                s_chartsVisible[1] = false;
                s_chartsVisible[2] = true;
                s_chartsVisible[3] = true;
                s_chartsVisible[4] = false;
                s_chartsVisible[5] = false;
                if (s_selectedChart == 1 || s_selectedChart == 4) {
                    s_selectedChart = 0;
                }
                break;

            case 3:
                s_chartsVisible[0] = true;
                s_chartsVisible[1] = true;
                s_chartsVisible[2] = true;
                s_chartsVisible[3] = true;
                s_chartsVisible[4] = false;
                s_chartsVisible[5] = false;
                if (s_selectedChart == 4) {
                    s_selectedChart = 0;
                }
                break;

            case 5:
                s_chartsVisible[0] = false;
                s_chartsVisible[1] = false;
                s_chartsVisible[2] = false;
                s_chartsVisible[3] = false;
                s_chartsVisible[4] = false;
                s_chartsVisible[5] = true;
                s_selectedChart = 5;
                break;

            default:
                s_chartsVisible[0] = false;
                s_chartsVisible[1] = false;
                s_chartsVisible[2] = false;
                s_chartsVisible[3] = false;
                s_chartsVisible[4] = true;
                s_chartsVisible[5] = false;
                s_selectedChart = 4;
                break;
        }
    }

    /**
     * Returns -1 when the UPS is empty or failed; status index 4 is used when the UPS has no ID.
     * Otherwise the first matching rule wins. Power off, a failed last test, charge below 35 or a
     * failed NMC give 2. Charge below 70 or an NMC in "Ready" give 0. After that an ATS status of
     * 1 gives 2 and any other non-zero status 0, and if nothing matches the result stays -1. For
     * example a powered UPS that passed its test with charge 50 gives 0.
     */
    public int getUPSAlertIndex(int upsIndex) {
        int upsAlertIndex = -1;
        MachineTree.UpsNode ups = getMachineTree().getUps(upsIndex);
        int upsStatus = (ups.getID() == null) ? 4 : getMachineTree().getUPSStatus(upsIndex);
        if (UPSStatus.UPS_STATUS[upsStatus].equals("Empty") ||
                UPSStatus.UPS_STATUS[upsStatus].equals("Failed")) {
            return -1;
        }
        String upsNMCStatus = ComponentStatus.COMPONENT_STATUS[getMachineTree().getUPSNMCStatus(upsIndex)];

        if (ups.getPowerOn().equals("no")) {
            upsAlertIndex = 2;
        } else if (!ups.getLastTestResult().equals("Passed")) {
            upsAlertIndex = 2;
        } else if (ups.getCharge() < 35) {
            upsAlertIndex = 2;
        } else if (upsNMCStatus.equals("Failed")) {
            upsAlertIndex = 2;
        } else if (ups.getCharge() < 70) {
            upsAlertIndex = 0;
        } else if (upsNMCStatus.equals("Ready")) {
            upsAlertIndex = 0;
        } else if (getAtsStatus() != 0) {
            upsAlertIndex = (getAtsStatus() == 1) ? 2 : 0;
        }
        return upsAlertIndex;
    }

    /**
     * Reads ATS 0 of the currently shown system, not necessarily this one, and only from
     * Version_10_2. The status counts only when the ATS has an ID and at least one input line flag
     * is set; otherwise it is 0.
     */
    private int getAtsStatus() {
        int status = 0;
        if (XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2)) {
            MachineTree.ATSNode oneATS = XIVState.getCurrentSystem().getMachineTree().getATS(0);
            if (oneATS.getID() >= 0 && (oneATS.isInputL1() || oneATS.isInputL2())) {
                status = ComponentStatus.getComponentStatus(oneATS.getStatus());
            }
        }
        return status;
    }

    /**
     * Returns -1 for a missing, empty or failed switch, 2 when either power reading is not "OK"
     * (null included), and -1 otherwise.
     */
    public int getSwitchAlertIndex(int switchIndex) {
        int switchAlertIndex = -1;
        int switchStatus = (getMachineTree().getSwitch(switchIndex).getID() == -1) ? 4 : getMachineTree().getSwitchStatus(switchIndex);
        if (ComponentStatus.COMPONENT_STATUS[switchStatus].equals("Empty") ||
                ComponentStatus.COMPONENT_STATUS[switchStatus].equals("Failed")) {
            return -1;
        }

        if (!"OK".equals(getMachineTree().getSwitch(switchIndex).getPower1())) {
            switchAlertIndex = 2;
        } else if (!"OK".equals(getMachineTree().getSwitch(switchIndex).getPower2())) {
            switchAlertIndex = 2;
        }
        return switchAlertIndex;
    }

    /**
     * Returns -1 for a missing or failed module. PSU problems come first (1 bad gives 0, more give
     * 2), then fans in the same way, then the worst service status.
     */
    public int getModuleAlertIndex(int moduleIndex) {
        int moduleAlertIndex = -1;
        int moduleID = getMachineTree().getModule(moduleIndex).getID();
        int moduleStatus = (moduleID == -1) ? 4 : getMachineTree().getModuleStatusP10(moduleIndex);
        if (moduleID != -1 && !ComponentStatus.COMPONENT_STATUS[moduleStatus].equals("Failed")) {
            moduleAlertIndex = -1;
            int badPSUs = howManyBadPSUs(moduleIndex);
            int badFans = howManyBadFans(moduleIndex);
            int worstServiceStatus = getModuleWorstServiceStatusForAlert(moduleIndex);
            if (badPSUs > 0) {
                moduleAlertIndex = (badPSUs > 1) ? 2 : 0;
            } else if (badFans > 0) {
                moduleAlertIndex = (badFans > 1) ? 2 : 0;
            } else if (worstServiceStatus != -1) {
                moduleAlertIndex = worstServiceStatus;
            }
        }
        return moduleAlertIndex;
    }

    /**
     * Finds the module's fans by prefix: the fan-0 component ID for this rack and module without
     * its last character. Missing fans below ten count as bad, so 8 fans found with 1 not OK give
     * 1 + 2 = 3; more than ten found are capped at ten.
     */
    private int howManyBadFans(int moduleIndex) {
        int totalFans = 0;
        int totalFailedFans = 0;
        String componentID = StorageUtil.getFanComponentID(getCurrentRack(), moduleIndex + 1, 0);
        for (XIVAbstractObject oneFan : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.FAN)) {
            Fan fan = (Fan) oneFan;
            if (!fan.getComponentID().startsWith(componentID.substring(0, componentID.length() - 1))) {
                continue;
            }
            totalFans++;
            String fanStatus = fan.getStatus();
            if (!fanStatus.equals("OK")) {
                totalFailedFans++;
            }
        }
        totalFans = Math.min(10, totalFans);
        return totalFailedFans + (10 - totalFans);

    }

    /**
     * Looks only at services whose module number, taken from the component ID by StorageUtil, is
     * moduleIndex + 1. When the module does not allow IO, services without the module-service
     * marker in their ID are skipped. The first "Failed" returns 2 and the first "Phasing out"
     * returns 1 at once. Any other non-OK status gives 0, and -1 means every service was OK.
     */
    private int getModuleWorstServiceStatusForAlert(int moduleIndex) {
        int worstStatus = -1;
        boolean allowIO = getMachineTree().getModule(moduleIndex).isIoAllowed();

        for (XIVAbstractObject oneService : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.SERVICE)) {
            Service service = (Service) oneService;
            String serviceComponent = service.getComponentID();
            if (StorageUtil.getComponentID(serviceComponent, 3) != moduleIndex + 1) {
                continue;
            }
            String serviceStatus = service.getStatus();
            boolean interfaceOrRemoteService = serviceComponent.indexOf(Constants.MODULE_CO_SERVICE[0]) < 0;

            if (!allowIO && interfaceOrRemoteService) {
                continue;
            }

            if (serviceStatus.equals("Failed")) {
                return 2;
            } else if (serviceStatus.equalsIgnoreCase("Phasing out")) {
                return 1;
            } else if (!serviceStatus.equals("OK")) {
                worstStatus = 0;
            }
        }
        return worstStatus;
    }

    /**
     * Not a plain count. It returns 2 at the first PSU that is not OK, and 1 at the first one
     * reporting "Power Loss". After the loop it returns 2 if fewer than two PSUs were found and 0
     * otherwise.
     */
    private int howManyBadPSUs(int moduleIndex) {
        int totalPSUs = 0;
        String componentID = StorageUtil.getPSUComponentID(getCurrentRack(), moduleIndex + 1, 0);
        for (XIVAbstractObject onePSU : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.PSU)) {
            PSU psu = (PSU) onePSU;
            if (!psu.getComponentID().startsWith(componentID.substring(0, componentID.length() - 1))) {
                continue;
            }
            totalPSUs++;
            String psuStatus = psu.getStatus();
            if (!psuStatus.equals("OK")) {
                return 2;
            }
            String psuHardwareStatus = psu.getHardwareStatus();
            if ("Power Loss".equals(psuHardwareStatus)) {
                return 1;
            }
        }
        return totalPSUs < 2 ? 2 : 0;
    }

    /**
     * Gives the manager status for support10_0 systems: STATUS[0] maps to code 3, STATUS[1] to
     * code 5, and every other status to code 4.
     */
    private String getManagerStatusFromSystemStatus() {
        if (SystemStatus.STATUS[0].equals(getSystemStatus())) {
            return ManagerStatus.MANAGER_STATUS_MACHINE_STR[3];
        }
        if (SystemStatus.STATUS[1].equals(getSystemStatus())) {
            return ManagerStatus.MANAGER_STATUS_MACHINE_STR[5];
        }
        return ManagerStatus.MANAGER_STATUS_MACHINE_STR[4];
    }

    /**
     * Returns the node ID of the first interface node on the given module, or the module ID itself
     * when no such node exists.
     */
    public int convertInterfaceModuleIDToNodeID(int moduleID) {
        for (XIVAbstractObject oneNode : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.NODE)) {
            Node node = (Node) oneNode;
            if (!node.getType().equals("interface") || node.getModuleID() != moduleID) {
                continue;
            }
            return node.getNodeID();
        }
        return moduleID;
    }

    /**
     * Logs every real change, including a change to null, and then stores the new value.
     */
    public void setSystemStatus(String systemStatus) {
        if (isBlockGA()) {
            log.info("setting status to Incompatible Version instead of " + systemStatus);
            systemStatus = "Incompatible Version";
        }
        if (systemStatus != null) {
            if (!systemStatus.equals(s_systemStatus)) {
                log.info("system Status changed for system " + getMachineName() + " from " + s_systemStatus + " to " + systemStatus);
            }
        } else {
            log.info("system status changed for system " + getMachineName() + " from " + s_systemStatus + " to NULL!!!");
        }
        this.s_systemStatus = systemStatus;
    }

    public void setRebuildDone(int s_rebuildDone) {
        this.s_rebuildDone = s_rebuildDone;
    }

    /**
     * Capacities arrive as whole GB strings and are converted to exact sizes. A missing or
     * non-numeric field throws NumberFormatException to the caller after the earlier fields have
     * already been updated. The system state is stored directly, without the change logging of
     * setSystemStatus.
     */
    @Deprecated
    public synchronized void updateStatus(Map oneObject) throws Exception {
        s_userHardCapacity = StorageUtil.convertSizeFromRoundGBToExactSize(Integer.parseInt((String) oneObject.get("hard")));
        s_userSoftCapacity = StorageUtil.convertSizeFromRoundGBToExactSize(Integer.parseInt((String) oneObject.get("soft")));
        s_allocatedHardCapacity = StorageUtil.convertSizeFromRoundGBToExactSize(Integer.parseInt((String)  oneObject.get("used_capacity_hard")));
        s_usedSoftCapacity = StorageUtil.convertSizeFromRoundGBToExactSize(Integer.parseInt((String) oneObject.get("used_capacity_soft")));

        log.debug(new XIVLogMessage(getMachineName(), "Updated capacities (userWithspare, used): " + s_userHardCapacity + "," + s_userSoftCapacity + "," + s_allocatedHardCapacity + "," + s_usedSoftCapacity));

        s_systemStatus = (String) oneObject.get("system_state");
        log.debug(new XIVLogMessage(getMachineName(), "System status: " + s_systemStatus));

        s_rebuildDone = Integer.parseInt((String)oneObject.get("percent_rebuild_done"));
        log.debug(new XIVLogMessage(getMachineName(), this.s_rebuildDone + " slices were rebuild (in percentage)"));

        // Must run after system_state is read, because for support10_0 systems the manager status
        // is derived from it.
        s_managerStatus = (support10_0) ? getManagerStatusFromSystemStatus() : (String) oneObject.get("active_manager_status");

        // With the multi-rack property set to "true" the server's rack count is capped at
        // MAX_NO_RACK, so 6 becomes 4; otherwise it is 1. A new count is saved to the
        // configuration and passed on to the MachineTree.
        s_noRacks = (XIVProperties.getInstance().getProperty("with_multi_racks").equals("true")) ? Math.min(MAX_NO_RACK, Integer.parseInt((String) oneObject.get("number_of_racks"))) : 1;
        if (s_noRacks != sysConfig.getLastKnownNoRacks()) {
            sysConfig.setLastKnownNoRacks(getNoRacks());
            getMachineTree().updateNoRacks();
        }

        // Uses the capacities set just above.
        sysConfig.setLastKnownUtilizationPercentage(getUsedPercentage());

    }

    /**
     * Stores the given properties as system properties; a timezone entry reloads the time zone instead of being stored.
     *
     * @param ldapMap
     *            Property names and values.
     */
    @Deprecated
    public synchronized void updateSystemProps(HashMap<String, String> ldapMap) throws Exception {
        // A "timezone" entry reloads the time zone and is not stored as a property.
        Set<Map.Entry<String, String>> entrySet = ldapMap.entrySet();

        for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
            String property = entry.getKey();
            String value = entry.getValue();
            if (property.equals("timezone")) {
                loadTimeZone();
                continue;
            }
            setSystemProperty(property, value);

            // A system_name change also refreshes the path display after the property is stored.
            if ("system_name".equals(property)) {
                XIVPortal.refreshPathDisplay();
            }
        }
    }

    /**
     * Shows the reason on the bar with color 0 and clears the manager status, so the next
     * isManagerStatusWorking reloads it. It also marks the system as disconnected, resets the
     * version strings and IOps total, stores the reason as status and drops the preloaded data, so
     * isConnected() stays false until data is loaded again.
     */
    public void resetSystemStatus(String reason) {
        log.debug(new XIVLogMessage(getMachineName(), getMachineName() + ": Going to reset bar status and manager status"));
        getSystemStatusBar().setText(reason);
        getSystemStatusBar().setCurrentColor(0);
        s_managerStatus = null;
        setConnected(false);
        resetSystemVersion();

        setIOpsTotal(0);
        setSystemStatus(reason);
        preLoadedData = null;
    }

    /**
     * Same test as isDataPreloaded.
     */
    public boolean isDonePreloadingData() {
        return preLoadedData != null;
    }

    /**
     * Repaints the connectivity frame so the new text shows at once.
     */
    public void updateLoadingText(String text) {
        getSystemStatusBar().setText(text);
        XIVDesktop.getInstance().getConnectivityFrame().repaint();
    }

    /**
     * Each known status gets its own bar text and color; the rebuilding and redistributing states
     * also show the rebuild percentage and a second color. STATUS[10] is tested before STATUS[5].
     * Any other status, such as a disable reason, is shown as it is with color 0.
     */
    public void updateSystemStatus() {
        String systemStatus = getSystemStatus();
        log.debug(new XIVLogMessage(getMachineName(), getMachineName() + ": System status: " + systemStatus + ", % rebuild done: " + getRebuildDone()));
        if (SystemStatus.STATUS[2].equals(systemStatus)) {
            setBarTextAndColors("Data Unavailable", SystemStatus.statusMainColor.get(2).intValue());
        }
        else if (SystemStatus.STATUS[3].equals(systemStatus)) {
            setBarTextAndColors("Non Redundant", SystemStatus.statusMainColor.get(3).intValue());
        }
        else if (SystemStatus.STATUS[4].equals(systemStatus)) {
            setBarTextAndColors("No Spare - Rebuilding (" + getRebuildDone() + "%)", 3, 2, getRebuildDone() / 100);
        }
        else if (SystemStatus.STATUS[10].equals(systemStatus)) {
            setBarTextAndColors("Maintenance", SystemStatus.statusMainColor.get(10).intValue());
        }
        else if (SystemStatus.STATUS[5].equals(systemStatus)) {
            setBarTextAndColors("Rebuilding (" + getRebuildDone() + "%)", 2, 5, getRebuildDone() / 100);
        }
        else if (SystemStatus.STATUS[6].equals(systemStatus)) {
            setBarTextAndColors("No Spare - Redistributing", SystemStatus.statusMainColor.get(6).intValue());
        }
        else if (SystemStatus.STATUS[7].equals(systemStatus)) {
            setBarTextAndColors("No Spare", SystemStatus.statusMainColor.get(7).intValue());
        }
        else if (SystemStatus.STATUS[8].equals(systemStatus)) {
            setBarTextAndColors("Redistributing (" + getRebuildDone() + "%)", 5, 1, getRebuildDone() / 100);
        }
        else if (SystemStatus.STATUS[11].equals(systemStatus)) {
            setBarTextAndColors("Charging", SystemStatus.statusMainColor.get(11).intValue());
        }
        else if (SystemStatus.STATUS[9].equals(systemStatus)) {
            setBarTextAndColors("Full Redundancy", SystemStatus.statusMainColor.get(9).intValue());
        }
        else {
            setBarTextAndColors(systemStatus, 0);
        }
        XIVState.updateArrowsInGeneralToolBar();
        if (XIVDesktop.getInstance().getCurrentFrameVisible() == 0) {
            ((JComponent) XIVDesktop.getInstance().getCurrentFrame()).repaint();
        }
    }

    /**
     * Updates the bar without a second color.
     */
    private void setBarTextAndColors(final String text, final int mainColor) {
        setBarTextAndColors(text, mainColor, -1, -1);
    }

    /**
     * Caches the values for the bar getters and updates the status bar; a second color of -1
     * leaves the cropped image as it is.
     */
    private void setBarTextAndColors(final String text, final int mainColor, final int secondColor, final int leftImagePercent) {
        this.barText = text;
        this.barMainColor = mainColor;
        this.barSecondColor = secondColor;
        this.barLeftImagePercent = leftImagePercent;

        StatusBar statusBar = getSystemStatusBar();
        statusBar.setText(text);
        statusBar.setCurrentColor(mainColor);
        if (secondColor != -1)
            statusBar.updateCroppedImage(leftImagePercent * 1000, secondColor);
    }

    @Override
    public String toString() {
        return getMachineName() + " " + getSystemVersion();
    }

    /**
     * Version test by declaration order, so Version_Unknown supports every version.
     */
    public boolean isSupportingVersion(Version v) {
        return this.systemVersion.isHigherOrEquals(v);
    }

    /**
     * Clear this at the start of a refresh round so every frame counts as not yet updated.
     */
    public void initUpdatedModelsFramesSet() {
        this.framesWithUpdatedModel.clear();
    }

    public boolean isFrameModelUpdated(int frameId) {
        return this.framesWithUpdatedModel.contains(frameId);
    }

    /**
     * Returns true only the first time a frame ID is added.
     */
    public boolean setFrameModelUpdated(int frameId) {
        return this.framesWithUpdatedModel.add(frameId);
    }

    public Set<StatusMessage> getAlertingMessages() {
        return alertingMessages;
    }

    public void setAlertingMessages(Set<StatusMessage> alertingMessages) {
        this.alertingMessages = alertingMessages;
    }

    public Set<StatusMessage> getConnectivityMessages() {
        return connectivityMessages;
    }

    public void setConnectivityMessages(Set<StatusMessage> connectivityMessages) {
        this.connectivityMessages = connectivityMessages;
    }

    public void setPreLoadedData(Map<ObjectsManager.ObjectType, Collection<XIVAbstractObject>> loadedData) {
        this.preLoadedData = loadedData;
    }

    public boolean isDataPreloaded() {
        return preLoadedData != null;
    }

    /**
     * Returns EMPTY_LIST when nothing is preloaded, but null when data is preloaded without that
     * type.
     */
    public Collection<XIVAbstractObject> getPreloadedObjectsByType(ObjectsManager.ObjectType type) {
        if (preLoadedData == null) {
            return EMPTY_LIST;
        }
        return preLoadedData.get(type);

    }

    /**
     * Takes the first SYS_DEFS object. With nothing preloaded, EMPTY_LIST has no element and
     * next() throws NoSuchElementException.
     */
    public SysDefs getSysDefs() {
        return (SysDefs)getPreloadedObjectsByType(ObjectsManager.ObjectType.SYS_DEFS).iterator().next();
    }

    /**
     * Creates the map on the first add, which already makes isDataPreloaded true; each type gets
     * its own list on first use.
     */
    public void addToPreloadedObjects(ObjectsManager.ObjectType type, XIVAbstractObject obj) {
        if (preLoadedData == null) {
            this.preLoadedData = new HashMap<ObjectsManager.ObjectType, Collection<XIVAbstractObject>>();
        }
        Collection<XIVAbstractObject> preloadedObjectsByType = preLoadedData.get(type);
        if (preloadedObjectsByType != null) {
            preloadedObjectsByType.add(obj);
        } else {
            List<XIVAbstractObject> list = new ArrayList<XIVAbstractObject>();
            list.add(obj);
            preLoadedData.put(type, list);
        }
    }

    public String getUniqueId() {
        return getSysConfig().getUniqueId();

    }

    public String getBarText() {
        return barText;
    }

    public int getBarMainColor() {
        return barMainColor;
    }

    public int getBarSecondColor() {
        return barSecondColor;
    }

    public int getBarLeftImagePercent() {
        return barLeftImagePercent;
    }

    public void setLoadingPercent(int loadingPercent) {
        this.loadingPercent = loadingPercent;
    }

    public int getLoadingPercent() {
        return loadingPercent;
    }

    /**
     * Set and cleared only through the mark methods, by callers of this class.
     */
    private boolean preLoadedDataDirty = false;

    public boolean isPreLoadedDataDirty() {
        return preLoadedDataDirty;
    }

    public void markPreLoadedDataDirty() {
        this.preLoadedDataDirty = true;
    }

    public void markPreLoadedDataClean() {
        this.preLoadedDataDirty = false;
    }

    /**
     * pausePlaySystem sets this when monitoring stops without a unique ID and clears it when
     * monitoring resumes.
     */
    private boolean markedAsRemoved = false;
    private boolean maintenanceDeferred = false;

    public void markAsRemoved(boolean isRemoved) {
        markedAsRemoved = isRemoved;
    }

    public boolean isMarkedAsRemoved() {
        return markedAsRemoved;
    }

    /**
     * A request to defer from a technician or XIV user is stored as false; other users' requests,
     * and any false value, are stored as given.
     */
    public void setMaintenanceDeferred(boolean deferred) {
        if (deferred && (UserCategories.isTechUser(this) || UserCategories.isXIVUser(this))) {
            maintenanceDeferred = false;
            return;
        }
        maintenanceDeferred = deferred;
    }

    public boolean isMaintenanceDeferred() {
        return maintenanceDeferred;
    }

    public void setElicenseStatus(ELicenseStatus elicenseStatus) {
        this.elicenseStatus = elicenseStatus;
    }

    public ELicenseStatus getElicenseStatus() {
        return elicenseStatus;
    }

    public boolean isWaitingForLicense() {
        return waitingForLicense;
    }

    public void setWaitingForLicense(boolean waitingForLicense) {
        this.waitingForLicense = waitingForLicense;
    }

    public LAPDialogStatus getLapDialogStatus() {
        return this.lapDialogStatus;
    }

    public void setLapDialogStatus(LAPDialogStatus status) {
        this.lapDialogStatus = status;
    }

    public HashMap<String, String> getOkFansMap() {
        return okFansMap;
    }

    public void setOkFansMap(HashMap<String, String> okFansMap) {
        this.okFansMap = okFansMap;
    }
}
