/*
 * Dispatches administrative queries and script commands against a storage system. Each fixed
 * command string, most of them ending in a space, is mapped to a helper that runs it and turns the
 * reply into table rows, maps, strings or result objects. Most helpers send the command through
 * the system connection's runAdminCommand and walk the XML reply with XMLMachine, checking the
 * command element's rc before reading its return element. The others go through MishmashManager
 * and read nested MsmsCollectionValue and MsmsStringValue structures. Callers reach one shared
 * instance through getInstance, and that instance forwards many commands to the per-area command
 * objects it creates once.
 */
package com.obtaren.manager;

import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.logging.XIVLogMessage;
import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.Host;
import com.obtaren.common.objects.LunMap;
import com.obtaren.common.objects.Mappings;
import com.obtaren.common.objects.SystemConfigEntry;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.SupportLogsUtil;
import com.obtaren.common.xml.XMLMachine;
import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.core.common.util.MsmsCollectionValue;
import com.obtaren.core.common.util.MsmsStringValue;
import com.obtaren.event.EventsCmd;
import com.obtaren.forms.IPInterfaceTable;
import com.obtaren.hardware.MachineCmd;
import com.obtaren.host.HostsCmd;
import com.obtaren.mirror.XDRPCmd;
import com.obtaren.msms.MishmashMapResponse;
import com.obtaren.snapshot.SnapshotsCmd;
import com.obtaren.state.MachineConfiguration;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.statistics.StatisticsCmd;
import com.obtaren.user.UsersCmd;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * The launch methods match commands with equals, apart from one startsWith, so callers must pass
 * the exact literal including any trailing space. An unmatched command gives null, or -1 from the
 * int variant, rather than an exception.
 */
public class AdministratorCmd implements ManagerInterface {

    private static final Logger log = Logger.getLogger(AdministratorCmd.class);
    /**
     * Created on the first getInstance call; the static helpers and the internal
     * runCommandThroughMSMS callers all go through this one object.
     */
    private static AdministratorCmd m_Instance = null;
    /**
     * These delegates are built once with the instance and reused on every call. The dispatchers
     * forward hardware, snapshot, statistics, host, user and mirroring or IP interface commands to
     * them.
     */
    private MachineCmd machineCmd = new com.obtaren.hardware.MachineCmd();
    private SnapshotsCmd snapshotCmd = new SnapshotsCmd();
    private StatisticsCmd statisticsCmd = new StatisticsCmd();
    private EventsCmd eventCmd = new EventsCmd();
    private HostsCmd hostCmd = new HostsCmd();
    private UsersCmd userCmd = new UsersCmd();
    private XDRPCmd xdrpCmd = new XDRPCmd();
    /**
     * Serves only "changes_get " in the parameterless table dispatcher.
     */
    private ChangesManager2 changesCmd = new ChangesManager2();

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AdministratorCmd getInstance() {
        if (m_Instance == null) {
            m_Instance = new AdministratorCmd();
        }
        return m_Instance;
    }

    @Override
    public ScriptCommandResultObject launchSetCommand(String systemId, String command, String commandParm) {
        return runScriptCommand(systemId, command, commandParm);
    }

    /**
     * A non-null remoteTarget makes the runner use performTargetCall, so commandParm is executed
     * against that target through this system. A null remoteTarget behaves like the three-argument
     * form.
     */
    public ScriptCommandResultObject launchSetCommand(String systemId, String command, String commandParm, String remoteTarget) {
        return runScriptCommand(systemId, command, commandParm, remoteTarget);
    }

    @Override
    public boolean launchSetCommand(String machineName, String command, String[] commandParameters) {
        return false;
    }

    public Collection getTableDataByCommand(SystemState system, String command) {
        // Only this one literal is recognised, trailing space included; any other command, even
        // "ipinterface_list" without the space, returns null.
        if (command.equals("ipinterface_list ")) {
            return xdrpCmd.getIPInterfaceTable(system);
        }
        return null;
    }

    /**
     * Remote counterpart for a subset of list commands, each helper receiving remoteTarget so the
     * query runs on that target. Volume, CG and pool rows are sorted on column 0, with pools using
     * the extra true flag of quickSortByColumn. Schedules, intervals and mirrors keep the order
     * the helper produced, and any other command returns null.
     */
    public Collection launchGetDataAsTableRemoteCommand(SystemState system, String command, String remoteTarget) {
        if (command.equals("vol_list ")) {
            return (StorageFunctions.quickSortByColumn(getVolumes(system, remoteTarget), 0));
        }
        if (command.equals("cg_list ")) {
            return (StorageFunctions.quickSortByColumn(snapshotCmd.getCG(system, remoteTarget), 0));
        }
        if (command.equals("pool_list ")) {
            return (StorageFunctions.quickSortByColumn(snapshotCmd.getPools(system, remoteTarget), 0, true));
        }
        if (command.equals("schedule_list ")) {
            return snapshotCmd.getSchedules(system, remoteTarget);
        }
        if (command.equals("schedule_interval_list ")) {
            return snapshotCmd.getScheduleIntervals(system, remoteTarget);
        }
        if (command.equals("mirror_list ")) {
            return (snapshotCmd.getCouplings(system, remoteTarget));
        }
        return null;
    }

    @Override
    public Collection launchGetDataAsTableCommand(SystemState system, String command) {
        if (command.equals("vol_list ")) {
            return (StorageFunctions.quickSortByColumn(getVolumes(system), 0));
        }
        if (command.equals("cg_list ")) {
            return (StorageFunctions.quickSortByColumn(snapshotCmd.getCG(system), 0));
        }
        if (command.equals("pool_list ")) {
            return (StorageFunctions.quickSortByColumn(snapshotCmd.getPools(system), 0, true));
        }
        if (command.equals("mirror_list ")) {
            return (snapshotCmd.getCouplings(system));
        }
        // startsWith lets the caller append coupling arguments after the keyword, and the whole
        // string, arguments included, is handed to getCouplingStatistics.
        if (command.startsWith("mirror_statistics_get ")) {
            return (snapshotCmd.getCouplingStatistics(system, command));
        }
        if (command.equals("schedule_list ")) {
            return snapshotCmd.getSchedules(system);
        }
        if (command.equals("schedule_interval_list ")) {
            return snapshotCmd.getScheduleIntervals(system);
        }
        if (command.equals("dm_list ")) {
            return snapshotCmd.getDataMigrations(system);
        }
        if (command.equals("cluster_list ")) {
            return (StorageFunctions.quickSortByColumn(hostCmd.getCluster(system), 0));
        }
        if (command.equals("host_list ")) {
            return (StorageFunctions.quickSortByColumn(hostCmd.getHosts(system), 0));
        }
        if (command.equals("port_list ")) {
            return (StorageFunctions.quickSortByColumn(hostCmd.getHostsPorts(system), 0));
        }
        if (command.equals("host_connectivity_list ")) {
            return hostCmd.getPortConnection(system);
        }
        if (command.equals("interface_node_status_get ")) {
            // This command yields plain WWPN strings gathered by getFCWWPN, not node status rows.
            return getFCWWPN(system);
        }
        if (command.equals("timezone_list ")) {
            return getTimeZones(system);
        }
        if (command.equals("user_list ")) {
            // The sort column is derived from the enum ordinal, so the NAME position stays tied to
            // UsersTablesColumns rather than a fixed number.
            return (StorageFunctions.quickSortByColumn(userCmd.getUsers(system), Constants.UsersTablesColumns.NAME.ordinal()));
        }
        if (command.equals("user_group_list ")) {
            return (StorageFunctions.quickSortByColumn(userCmd.getUsersGroups(system), Constants.UsersGroupsColumns.NAME.ordinal()));
        }
        if (command.equals("map_list ")) {
            // map_list is served by getLunsMaps, which actually sends all_mappings_list;
            // association_list reads association elements through getLuns.
            return getLunsMaps(system);
        }
        if (command.equals("association_list ")) {
            return getLuns(system);
        }
        if (command.equals("luns_list ")) {
            // buildLunsMatrix takes no system argument. It reads cached HOST and LUN_MAP objects
            // from ObjectsManager and updates the max LUN index on XIVState's current system, not
            // necessarily on the system passed in.
            return buildLunsMatrix();
        }
        if (command.equals("module_list ")) {
            return machineCmd.getModules(system);
        }
        if (command.equals("node_list ")) {
            return machineCmd.getNodes(system);
        }
        if (command.equals("disk_list ")) {
            return machineCmd.getDisks(system);
        }
        if (command.equals("switch_list ")) {
            return machineCmd.getSwitches(system);
        }
        if (command.equals("ups_list ")) {
            return machineCmd.getUPS(system);
        }
        if (command.equals("ats_list ")) {
            return machineCmd.getATS(system);
        }
        if (command.equals("psu_list ")) {
            return machineCmd.getPSUs(system);
        }
        if (command.equals("fan_list ")) {
            return machineCmd.getFans(system);
        }
        if (command.equals("rps_list ")) {
            return machineCmd.getRPSes(system);
        }
        if (command.equals("ups_nmc_list ")) {
            return machineCmd.getUPSNMCS(system);
        }
        if (command.equals("service_list ")) {
            return machineCmd.getServices(system);
        }
        if (command.equals("ipinterface_list ")) {
            // IP interfaces are sorted on the NAME column of IPInterfaceTable's enum, unlike the
            // other mirroring lists, which return unsorted.
            return (StorageFunctions.quickSortByColumn(xdrpCmd.getIPInterfaces(system), IPInterfaceTable.IPInterfaceTableColumns.NAME.ordinal()));
        }
        if (command.equals("ipinterface_list_ports ")) {
            return xdrpCmd.getPortsLocalISCSI(system);
        }
        if (command.equals("fc_port_list ")) {
            return xdrpCmd.getPortsLocalFC(system);
        }
        if (command.equals("fc_connectivity_list ")) {
            return xdrpCmd.getPortsRemoteFC(system);
        }
        if (command.equals("target_list ")) {
            return xdrpCmd.getTargets(system);
        }
        // The literal is element 0 of Constants.TARGETS_PORTSET_GET, so the string is defined in
        // Constants rather than inline.
        if (command.equals(Constants.TARGETS_PORTSET_GET[0])) {
            return xdrpCmd.getTargetsInterfaces(system);
        }
        if (command.equals("target_port_list ")) {
            return xdrpCmd.getTargetsPorts(system);
        }
        if (command.equals("target_connectivity_list ")) {
            return xdrpCmd.getTargetsConnectivities(system);
        }

        if (command.equals("cache_node_status_get ")) {
            // cache_node_status_get is answered by statisticsCmd.getDisksParms, not by a hardware
            // helper.
            return statisticsCmd.getDisksParms(system);
        }
        if (command.equals("ldap_list_servers ")) {
            return getLdapServers(system);
        }
        if (command.equals("support_center_list ")) {
            return getSupportCenters(system);
        }
        if (command.equals("support_center_status ")) {
            return getSupportCenterStatus(system);
        }
        if (command.equals("changes_get ")) {
            return changesCmd.getChanges(system);
        }
        return null;
    }

    /**
     * Retrieve Ldap Servers
     *
     * @param system
     * @return
     */
    public Collection getLdapServers(SystemState system) {
        Vector<Object> rows = new Vector<>();
        log.debug("Going to get ldap servers ...");
        Object myDoc = null;
        try {
            // Exceptions are logged and swallowed, so myDoc stays null and the caller receives an
            // empty vector instead of an exception.
            myDoc = system.getSystemConnection().runAdminCommand("ldap_list_servers ");
        } catch (Exception e) {
            log.error("Couldn't run command");
        }
        log.debug("Back in AdministratorCmd");

        if (myDoc != null) {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            // The rc read from the command element gates everything below; only zero lets the
            // reply be parsed as data.
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) {
                log.debug("Bad RC from system ");
                //TODO error handling
                rows.add(XMLMachine.getXMLmsg(commandElement));
                return rows;
            }
            Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
            // A successful reply without a return element adds no rows, so an empty vector can
            // mean either no servers or no return element.
            if (returnElement != null) {
                List serversList = XMLMachine.xmlParser.getAllSonElements(returnElement, "ldap_server");
                for (int i = 0; i < serversList.size(); i++) {
                    rows.add(ObjectsManager2.getLdapServer(system, serversList.get(i), -1));
                }
            }
        }
        log.debug("Returning " + rows.size() + " ldap servers");
        return rows;
    }

    /**
     * Same flow as getLdapServers for support_center_list, with one added step: after a zero rc
     * the support center table's stored index is refreshed from the command element before the
     * rows are built.
     */
    private Collection getSupportCenters(SystemState system) {
        Vector<Object> rows = new Vector<>();
        log.debug("Going to get remote support servers ...");
        Object myDoc = null;
        try {
            myDoc = system.getSystemConnection().runAdminCommand("support_center_list ");
        } catch (Exception e) {
            log.error("Couldn't run command");
        }
        log.debug("Back in AdministratorCmd");

        if (myDoc != null) {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) {
                log.debug("Bad RC from system ");
                //TODO error handling
                rows.add(XMLMachine.getXMLmsg(commandElement));
                return rows;
            }

            // update index for support center if needed
            XIVState.updateLastIndexOfObject(system.getSupportCenters(), commandElement);

            Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
            if (returnElement != null) {
                List supportCenterList = XMLMachine.xmlParser.getAllSonElements(returnElement, "support_center");
                for (int i = 0; i < supportCenterList.size(); i++) {
                    // Each support_center element becomes one row; -1 is passed as the index
                    // argument, as in the other list helpers.
                    rows.add(ObjectsManager2.getSupportCenter(supportCenterList.get(i), -1));
                }
            }
        }
        log.debug("Returning " + rows.size() + " Remote Support servers");
        return rows;
    }

    /**
     * Produces at most one data row: the support_center_status child of return, converted by
     * ObjectsManager2. A missing return element leaves the vector empty, and a nonzero rc gives a
     * single row holding the reply message.
     */
    private Vector<Object> getSupportCenterStatus(SystemState system) {
        // create return vector
        Vector<Object> rows = new Vector<>();
        log.debug("Going to get Support Center Status");
        Object myDoc = null;
        try {
            myDoc = system.getSystemConnection().runAdminCommand("support_center_status ");
        } catch (Exception e) {
            log.error("Couldn't run command");
        }

        log.debug("Back in AdministratorCmd");

        if (myDoc != null) {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) {
                log.debug("Bad RC from system ");
                rows.add(XMLMachine.getXMLmsg(commandElement));
                return rows;
            }

            // update index for support center status if needed
            XIVState.updateLastIndexOfObject(system.getSupportCenterStatus(), commandElement);

            Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
            if (returnElement != null) {
                Object supportCenterStatusObj = XMLMachine.xmlParser.getFirstChildElement(returnElement, "support_center_status");
                rows.add(ObjectsManager2.getSupportCenterStatus(supportCenterStatusObj, -1));
            }
        }

        log.debug("Returning Remote Support Status");
        return rows;
    }

    @Override
    public Collection launchGetDataAsTableCommand(SystemState system, String command, String parameter) {
        if (command.equals("map_luns_list ")) {
            return getMapLUNs(system, parameter);
        }
        // Matching uses element 0 of CLONE_SETS_GET, while getCGCloneSets picks element 0 or 1 by
        // support10_0. Callers therefore pass the first form whatever the system supports.
        if (command.equals(Constants.CLONE_SETS_GET[0])) {
            return getCGCloneSets(system, parameter);
        }
        if (command.equals(Constants.STATISTICS_GET[0])) {
            return statisticsCmd.getStatistics(system, parameter);
        }
        if (command.equals("statistics_obj_get ")) {
            return statisticsCmd.getStatisticsAllObjects(system, parameter);
        }
        if (command.equals("usage_get ")) {
            return statisticsCmd.getUsage(system, parameter);
        }
        if (command.equals("usage_obj_get ")) {
            return statisticsCmd.getUsageAllObjects(system, parameter);
        }
        if (command.equals("target_connectivity_test ")) {
            return xdrpCmd.testTargetConnectivities(system, parameter);
        }
        return null;
    }

    @Override
    public Collection launchGetDataAsTableCommand(SystemState system, String command, int[] commandParameters) {
        if (command.equals("SNAPSHOTS_GET ")) {
            return snapshotCmd.getSnapshots(commandParameters);
        }
        if (command.equals("user_tree_list ")) {
            return userCmd.getUsersTree(commandParameters);
        }
        if (command.equals("host_tree_list ")) {
            return hostCmd.getHostsTree(commandParameters);
        }
        return null;
    }

    @Override
    public Map launchGetDataAsMapCommand(SystemState system, String command) {
        if (command.equals("version_get ")) {
            return getMachineVersion(system);
        }
        if (command.equals("user_authenticate ")) {
            return checkUserAuthentication(system);
        }
        if (command.equals("system_time_get ")) {
            return getMachineTime(system);
        }
        if (command.equals("time_list ")) {
            return getTimeZone(system);
        }
        if (command.equals("config_get ")) {
            return getMachineConfig(system);
        }
        if (command.equals("vpd_config_get ")) {
            return getMachineVpdConfig(system);
        }
        if (command.equals("ldap_config_get ")) {
            return getMachineLdapConfig(system);
        }
        if (command.equals("defs_get ")) {
            return getMachineConfiguration(system);
        }
        if (command.equals("module_type_list ")) {
            return getMachineModulesConfigurations(system);
        }
        // Matched against element 0 of STATUS_GET; getMachineStatus itself chooses element 0 or 1
        // by support10_0 when sending.
        if (command.equals(Constants.STATUS_GET[0])) {
            return getMachineStatus(system);
        }
        return null;
    }

    /**
     * The two log collection commands have no trailing space, unlike ldap_mode_get, and are
     * handled by SupportLogsUtil rather than by a helper here.
     */
    public String launchGetDataAsStringCommand(SystemState system, String command) {
        if (command.equals("system_logs_collect")) {
            return SupportLogsUtil.collectSupportLogs(system);
        }
        if (command.equals("system_logs_stop_collection")) {
            return SupportLogsUtil.stopCollectingSupportLogs(system);
        }
        if (command.equals("ldap_mode_get ")) {
            return getMachineLdapMode(system);
        }
        return null;
    }

    public Object launchGetDataAsIntCommand(SystemState system, String command, String param) {
        // Both the fragment command literal with beg=0 size=0 and an empty file= value, and
        // elicense_blob_get, are answered with a size from SupportLogsUtil.getLogFileSize. Any
        // other command returns -1, boxed as an Integer.
        if (command.equals("system_logs_get_file_fragment beg=0 size=0 file=") || command.equals("elicense_blob_get")) {
            return SupportLogsUtil.getLogFileSize(system, command, param);
        }

        return -1;
    }

    public Vector<String> launchGetDataAsHexaCommand(SystemState system, String command, Vector<Object> params) {
        // Matches the bare fragment command without the beg and size arguments that the size query
        // above uses. It returns the next fragment's strings from SupportLogsUtil, or null for
        // other commands.
        if (command.equals("system_logs_get_file_fragment") || command.equals("elicense_blob_get")) {
            return SupportLogsUtil.getNextLogFileDataFragment(system, command, params);
        }
        return null;
    }

    /**
     * Authenticates over a SocketSessionCmds instead of a SystemState, delegating to the private
     * socket overload.
     */
    public Map launchGetDataAsMapCommand(SocketSessionCmds systemConnection) {
        return checkUserAuthentication(systemConnection);
    }

    /**
     * Is responsible for user authentication and login Check
     */
    private Map checkUserAuthentication(SocketSessionCmds systemConnections) {
        log.debug("Going to check user authentication and get Login Info");
        HashMap<String, String> loginMap = new HashMap<>();
        String command = "user_authenticate user=" + XIVProperties.getInstance().getProperty("last_user_top") +
                " " + "password=" + XIVState.s_userTopPass;

        Object myDoc = null;
        try {
            myDoc = systemConnections.runAdminCommandForTop(command);
        } catch (Exception e) {
            log.error("Couldn't run command");
        }

        if (myDoc != null) {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) {
                // Reports the reply code rather than the message text, unlike the status and
                // configuration helpers, which use getXMLmsg.
                loginMap.put("error", XMLMachine.getXMLcode(commandElement));
                return loginMap;
            }
            loginMap.put("error", "none");

            Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
            if (returnElement != null) {
                loginMap.put("category", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "category"));
            }
            log.debug("After checking user authentication");
        } else {
            loginMap.put("error", "BAD_RC_FROM_ASERVER");
        }
        return loginMap;
    }

    @Override
    public Object launchGetDataAsObjectCommand(SystemState system, String command) {
        return null;
    }

    /**
     * Retrieve system volumes info
     * Parse response and fill the table model
     */
    private Collection getVolumes(SystemState system) {
        return getVolumes(system, null);
    }

    /**
     * Sends vol_list together with a VOLUME ObjectParsingHandler that builds rows while the reply
     * is read; the returned document is still used for the rc check. With a remote target,
     * getCommandElement is applied a second time to reach the inner command element that carries
     * the target's rc. On success the handler's rows are copied into the result. On a nonzero rc a
     * single message row is returned instead.
     */
    private Collection getVolumes(SystemState system, String remoteTarget) {
        Vector<Object> rows = new Vector<>();
        log.debug("Going to get volumes ...");
        ObjectParsingHandler volParser = new ObjectParsingHandler(system, ObjectsManager2.ObjectTypeEnum.VOLUME);
        Object myDoc = null;
        try {
            // The parser is handed to the call so volume rows are built during reading; they are
            // only taken from it once rc is known to be zero.
            myDoc = system.getSystemConnection().runAdminCommand("vol_list ", remoteTarget, volParser);
        } catch (Exception e) {
            log.error("Couldn't run command");
        }
        if (myDoc != null) {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            if (remoteTarget != null) {
                commandElement = XMLMachine.getCommandElement(commandElement);
            }
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) {
                log.debug("Bad RC from system ");
                //TODO error handling
                rows.add(XMLMachine.getXMLmsg(commandElement));
                return rows;
            }

            // update index for volumes if needed
            XIVState.updateLastIndexOfObject(system.getVolumes(), commandElement);
            rows.addAll(volParser.getRows());
        }

        log.debug("Returning " + rows.size() + " volumes");
        return rows;
    }

    /**
     * Is responsible for running command and parse returned XML
     *
     * @param command
     */
    private ScriptCommandResultObject runScriptCommand(String systemId, String command, String commandParm) {
        return runScriptCommand(systemId, command, commandParm, null);
    }

    /**
     * Wraps the XML command buffer with the last_user property and XIVState.s_userPass in a
     * CommandObject, and sends its full command text through MishmashManager.performCall. A thrown
     * exception or a null response becomes a result with status -1, the NO_XML_RESPONSE message
     * text and an empty error code. Otherwise the response is converted by
     * hadleCommandReturnObject.
     */
    public ScriptCommandResultObject RunLogCommand( String systemId, StringBuffer XMLcommand) {
        String user = XIVProperties.getInstance().getProperty("last_user");
        String password = XIVState.s_userPass;
        CommandObject commandObject = new CommandObject(XMLcommand, user, password);
        MishmashMapResponse response = null;
        try {
            response = MishmashManager.getInstance().performCall(systemId, commandObject.getFullCommand());
        } catch (Exception e) {
            log.error("Couldn't run command");
        }

        if (response != null) {
            return hadleCommandReturnObject(response);
        } else {
            return new ScriptCommandResultObject(-1, XIVProperties.getInstance().getMessageProperty("NO_XML_RESPONSE"), "");
        }
    }

    /**
     * Status 0 gives an empty message; any other status keeps the status and its status string,
     * and the error code is copied in both cases. It then takes the first MsmsCollectionValue met
     * while iterating the response values and records each row's id and name. For example, rows
     * {id 5, name v1} and {id 6} add ids 5 and 6 and the name v1. The break stops after that one
     * collection, so later collections add nothing.
     */
    private ScriptCommandResultObject hadleCommandReturnObject(MishmashMapResponse response) {
        ScriptCommandResultObject result;
        if (response.getStatus() == 0) {
            result = new ScriptCommandResultObject(0, "", response.getErrorCode());
        } else {
            result = new ScriptCommandResultObject(response.getStatus(), response.getStatusStr(), response.getErrorCode());
        }

        // fill other data
        for (Object obj : response.values()) {
            // Values that are not Msms parameters, and parameters that are not collections, are
            // skipped without ending the scan.
            if (!(obj instanceof IMsmsParameterValue)) {
                continue;
            }

            IMsmsParameterValue param = (IMsmsParameterValue) obj;
            if (!(param instanceof MsmsCollectionValue)) {
                continue;
            }

            Collection<Map<String, IMsmsParameterValue>> objDatas = (Collection<Map<String, IMsmsParameterValue>>) param.getValue();
            for (Map<String, IMsmsParameterValue> data : objDatas) {
                if (data.containsKey("id")) {
                    // The id and name are stored through toString, so a numeric id is recorded as
                    // its decimal text.
                    result.addObjectId(data.get("id").getValue().toString());
                }
                if (data.containsKey("name")) {
                    result.addObjectName(data.get("name").getValue().toString());
                }
            }
            break;
        }

        return result;
    }

    /**
     * Any exception from the call or from hadleCommandReturnObject is caught and becomes a -1
     * result with the NO_XML_RESPONSE message. That includes a failure on a null response.
     */
    private ScriptCommandResultObject runScriptCommand(String sysId, String command, String commandParm, String remoteTarget) {
        try {
            MishmashMapResponse response;
            if (remoteTarget != null) {
                response = MishmashManager.getInstance().performTargetCall(sysId, commandParm, remoteTarget, null, false);
            } else {
                response = MishmashManager.getInstance().performCall(sysId, commandParm);
            }

            return hadleCommandReturnObject(response);
        } catch (Exception e) {
            log.error("Couldn't run command");
            return new ScriptCommandResultObject(-1, XIVProperties.getInstance().getMessageProperty("NO_XML_RESPONSE"), "");
        }
    }

    /**
     * Run Ping Command sent to all systems
     */
    public void runPingCommand() {
        log.debug("Finished keep alive to all open sessions\n");
    }

    /**
     * receive lunMaps and refresh them into tree
     */
    private Collection getLunsMaps(SystemState system) {
        Vector<Object> rows = new Vector<>();
        ObjectParsingHandler lunMapParser = new ObjectParsingHandler(system, ObjectsManager2.ObjectTypeEnum.LUN_MAP);
        Object myDoc = null;
        try {
            myDoc = system.getSystemConnection().runAdminCommand("all_mappings_list ", null, lunMapParser);
        } catch (Exception e) {
            log.error("Couldn't run command");
        }

        if (myDoc != null) {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) {
                rows.add(XMLMachine.getXMLmsg(commandElement));
                return rows;
            }

            // update index for lun maps if needed
            XIVState.updateLastIndexOfObject(system.getLUNMaps(), commandElement);
            rows.addAll(lunMapParser.getRows());
        }

        log.debug("Returning " + rows.size() + " luns maps");
        return rows;
    }

    /**
     * Generate luns objects
     *
     * @param system
     * @return
     */
    private Collection getLuns(SystemState system) {
        Vector<Object> rows = new Vector<>();
        log.debug("Going to get luns (associations) ...");
        Object myDoc = null;
        try {
            myDoc = system.getSystemConnection().runAdminCommand("association_list ");
        } catch (Exception e) {
            log.error("Couldn't run command");
        }

        if (myDoc != null) {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);

            if (rc != 0) {
                log.debug("Bad RC from system ");
                //TODO error handling
                rows.add(XMLMachine.getXMLmsg(commandElement));
                return rows;
            }

            // update index for associations if needed
            XIVState.updateLastIndexOfObject(system.getAssociations(), commandElement);

            Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
            if (returnElement != null) {
                List lunsList = XMLMachine.xmlParser.getAllSonElements(returnElement, "association");
                for (int i = 0; i < lunsList.size(); i++) {
                    rows.add(ObjectsManager2.getLun(lunsList.get(i), -1));
                }
            }
        }

        log.debug("Returning " + rows.size() + " luns");
        return rows;
    }

    /**
     * Returns true when wwpn equals the WWPN of any FC_PORT object held by ObjectsManager; every
     * such object is cast to FCPort. getFCWWPN relies on it to leave those WWPNs out.
     */
    private boolean isBlackListWWPN(String wwpn) {
        Collection fcPorts = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.FC_PORT);
        for (Iterator iterator = fcPorts.iterator(); iterator.hasNext(); ) {
            XIVAbstractObject localPort = (XIVAbstractObject) iterator.next();
            String localWWPN = ((FCPort) localPort).getWWPN();
            if (wwpn.equals(localWWPN)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Linear equals scan over rows; returns true on the first element equal to wwpn.
     */
    private boolean isWWPNAlreadyUsedInVector(Vector<String> rows, String wwpn) {
        for (int i = 0; i < rows.size(); i++) {
            if (wwpn.equals(rows.get(i))) {
                return true;
            }
        }
        return false;
    }

    // Takes the WWPNs from connected_fc_ports_wrapper only.
    public Collection getFCWWPN(SystemState system) {
        Vector<String> rows = new Vector<>();
        // The set gives constant-time duplicate checks, while the vector keeps the order in which
        // WWPNs were first seen.
        Set<String> rowsSet = new HashSet<>();
        String command = "interface_node_status_get ";
        MishmashMapResponse response = null;
        try {
            response = getInstance().runCommandThroughMSMS(system, command);
        } catch (Exception e) {
            log.error("Couldn't run command");
        }
        if (null != response) {
            if (response.getStatus() != 0) {
                log.error("Couldn't get statistics " + response.getStatusStr());
                return null;
            } else {
                MsmsCollectionValue msmsCollectionValue = (MsmsCollectionValue) response.get("inode_status");

                List list = (List) msmsCollectionValue.getValue();


                for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                    Map value = (Map) iterator.next();

                    MsmsCollectionValue msmCollectionValue = (MsmsCollectionValue) value.get("connected_fc_ports_wrapper");
                    List linkedList = (List) msmCollectionValue.getValue();
                    // Entries with no connected ports, or with an empty wrapper list, are skipped
                    // rather than treated as errors.
                    if (null == linkedList || linkedList.isEmpty()) {
                        continue;
                    }
                    // Only the first element of the wrapper list is examined; any further maps in
                    // it are not read.
                    Map map = (Map) linkedList.iterator().next();
                    if (null == map || map.isEmpty()) {
                        continue;
                    }
                    List wwpnElements = (List) ((MsmsCollectionValue) map.get("connected_fc_ports")).getValue();

                    for (Object wwpnMap : wwpnElements) {
                        String wwpn = ((MsmsStringValue) (((Map) wwpnMap).get("wwpn"))).getValue().toString();
                        // Example: WWPNs W1, W2, W1 where W2 matches a known FC port give the
                        // result [W1]. The second W1 is dropped by the set, and W2 by
                        // isBlackListWWPN.
                        if (!rowsSet.contains(wwpn) && !isBlackListWWPN(wwpn) && !StorageFunctions.isPortWithWWPNNameExist(wwpn)) {
                            rows.add(wwpn);
                            rowsSet.add(wwpn);
                        }
                    }
                }
            }

        }
        log.debug("Returning " + rows.size() + " wwpn");
        return rows;
    }

    /**
     * get time zone
     */
    public Collection getTimeZones(SystemState system) {
        Vector<String> rows = new Vector<>();
        String command = "timezone_list ";
        MishmashMapResponse response = null;
        try {
            response = getInstance().runCommandThroughMSMS(system, command);
        } catch (Exception e) {
            log.error("Couldn't run command");
        }
        if (null != response) {
            if (response.getStatus() != 0) {
                log.error("Couldn't get statistics " + response.getStatusStr());
                return null;
            } else {
                MsmsCollectionValue msmsCollectionValue = (MsmsCollectionValue) response.get("timezone");
                if (null != msmsCollectionValue) {
                    Collection collection = (Collection) msmsCollectionValue.getValue();

                    for (Iterator iterator = collection.iterator(); iterator.hasNext(); ) {
                        Object object = iterator.next();
                        MsmsStringValue timeZoneName = (MsmsStringValue) ((Map) object).get("name");
                        if (timeZoneName == null) {
                            // Fallback for entries that carry their text under value instead of
                            // name.
                            timeZoneName = (MsmsStringValue) ((Map) object).get("value");
                        }
                        rows.add(timeZoneName.getValue().toString());
                    }
                }
            }
        }
        log.debug("Returning " + rows.size() + " time zones");
        return rows;
    }

    /**
     * Returns the clone set names of the given CG.
     */
    public Collection getCGCloneSets(SystemState system, String cgName) {
        Vector<String> rows = new Vector<>();
        // Names containing a space are quoted with StorageUtil.addQuoteToName so the space does
        // not split the cg argument. Names without spaces are sent unchanged.
        if (cgName.contains(" ")) {
            cgName = StorageUtil.addQuoteToName(cgName);
        }
        String command = Constants.CLONE_SETS_GET[system.support10_0 ? 1 : 0] + "cg=" + cgName;
        Object myDoc = null;
        try {
            myDoc = system.getSystemConnection().runAdminCommand(command);
        } catch (Exception e) {
            log.error("Couldn't run command");
        }
        if (myDoc != null) {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) {
                log.warn("Couldn't get clone sets list. Error: " + XMLMachine.getXMLmsg(commandElement));
                return rows;
            }
            Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
            if (returnElement != null) {
                // getAllDescendantElements searches every depth below return, so nested name
                // elements are included as well as direct children.
                Iterator csElements = XMLMachine.xmlParser.getAllDescendantElements(returnElement, "name");
                while (csElements.hasNext()) {
                    rows.add(XMLMachine.xmlParser.getElementAttributeValue(csElements.next(), "value"));
                }
            }
        }
        log.debug("Returning " + rows.size() + " clone sets");
        return rows;
    }

    /**
     * Run System Machine Status and return rc
     */
    private Map getMachineStatus(SystemState system) {
        log.debug("Going to get Machine Status (Counters)");
        HashMap<String, String> countersMap = new HashMap<>();
        String command = Constants.STATUS_GET[system.support10_0 ? 1 : 0];
        Object myDoc = null;
        try {
            myDoc = system.getSystemConnection().runAdminCommand(command);
        } catch (Exception e) {
            log.error("Couldn't run command");
        }

        if (myDoc != null) {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) {
                countersMap.put("error", XMLMachine.getXMLmsg(commandElement));
            } else {
                Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
                Object systemCounters = XMLMachine.xmlParser.getFirstChildElement(returnElement, Constants.SYSTEM_COUNTERS_TAG[system.support10_0 ? 1 : 0]);
                countersMap = ObjectsManager2.getStatus(system, systemCounters);
                log.debug("After loading machine status counters");
            }
        }

        return countersMap;
    }

    /**
     * Go over all hosts find maps for each host
     */
    private Collection buildLunsMatrix() {
        Vector<HashMap<String, Object>> rows = new Vector<>();
        // The reset must come before the loop; otherwise a maximum left over from an earlier build
        // would survive even if those LUNs are gone.
        XIVState.getCurrentSystem().setMaxLunIndex(0);
        HashMap<String, Object> oneHost = null;

        // loop on all hosts
        for (XIVAbstractObject host : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.HOST)) {
            oneHost = new HashMap<>();
            String hostIndex = host.getUniqueId();
            oneHost.put("host", hostIndex);
            // get host map
            Mappings hostMap = (Mappings) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.LUN_MAP, ((Host) host).getMapIndex());
            // host is unMapped
            if (hostMap == null) {
                rows.add(oneHost);
                continue;
            }
            // found one luns map for the host, loop over all its luns
            for (LunMap oneAssociation : hostMap.getMappings()) {
                // Despite its name, this is the LUN index of this one association; it is compared
                // with the running maximum below.
                int maxLunIndex = oneAssociation.getLunIndex();
                // update system maxLun index if needed
                if (maxLunIndex > XIVState.getCurrentSystem().getMaxLunIndex()) {
                    XIVState.getCurrentSystem().setMaxLunIndex(maxLunIndex);
                }
                // add key lun_index new entry
                oneHost.put(maxLunIndex + "", oneAssociation.getVolumeIndex() + "," + hostIndex);
            }
            // add host with his luns to luns matrix
            rows.add(oneHost);
        }
        log.debug("Total number of hosts = " + rows.size());
        return rows;
    }

    /**
     * Get Machine Version, send version_get (command buffer), and set internal collection
     */
    private Map getMachineVersion(SystemState system) {
        log.debug("Going to get Machine Version");
        HashMap<String, String> confMap = new HashMap<>();
        String command = "version_get ";
        Object myDoc = null;
        try {
            if (XIVState.s_userPass == null) {
                myDoc = system.getSystemConnection().runAdminCommand(command, false, null, false);
            } else {
                myDoc = system.getSystemConnection().runAdminCommand(command);
            }
        } catch (Exception e) {
            log.error("Couldn't run command");
        }
        if (myDoc != null) {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) {
                confMap.put("error", XMLMachine.getXMLcode(commandElement));
                return confMap;
            }
            Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
            if (returnElement != null) {
                Object versionElement = getVersionElementFromReturnElement(returnElement);
                try {
                    String systemVersion = getVersionFromVersionElement(versionElement);
                    confMap.put("version", systemVersion);
                    confMap.put("build_label", XMLMachine.xmlParser.getElementSonValueAtt(versionElement, "build_label"));
                } catch (Exception e) {
                    log.debug("Error parsing version number: " + e.getMessage());
                }
            }
            log.debug("After loading system version");
        }
        return confMap;
    }

    /**
     * Handles two reply layouts. If the version child carries a value attribute, the fields sit
     * directly under return, so return itself is used. Otherwise the version child is treated as
     * the container and returned.
     */
    public static Object getVersionElementFromReturnElement(Object returnElement) {
        Object versionElement = XMLMachine.xmlParser.getFirstChildElement(returnElement, "version");
        String versionValue = XMLMachine.xmlParser.getElementAttributeValue(versionElement, "value");
        if (versionValue != null) {
            // version is given directly under the return element
            versionElement = returnElement;
        }
        return versionElement;
    }

    /**
     * Reads the version child's value and falls back to system_version when that is null. Callers
     * get the fallback's result, which may itself be null.
     */
    public static String getVersionFromVersionElement(Object versionElement) {
        String systemVersion = XMLMachine.xmlParser.getElementSonValueAtt(versionElement, "version");
        if (systemVersion == null) {
            systemVersion = XMLMachine.xmlParser.getElementSonValueAtt(versionElement, "system_version");
        }
        return systemVersion;
    }


    /**
     * Is responsible for user authentication and login Check
     */
    private Map checkUserAuthentication(SystemState system) {
        log.debug("Going to check user authentication and get Login Info");
        HashMap<String, String> loginMap = new HashMap<>();
        String command = null;

        // from 10.2 on no user and password are sent, only the event request
        if (system.isSupportingVersion(SystemState.Version.Version_10_2)) {
            command = "user_authenticate event=yes";
        } else {
            // Regular login flow with user and password.
            String username = XIVProperties.getInstance().getProperty("last_user");
            // The username is passed through addQuoteToName so a name with spaces stays one
            // argument; this overload quotes it, while the socket overload does not.
            command = "user_authenticate user=" + StorageUtil.addQuoteToName(username) +
                    " " + "password=" + XIVState.s_userPass + (system.support10_1 ? " event=yes" : "");
        }

        Object myDoc = null;
        try {
            myDoc = system.getSystemConnection().runAdminCommand(command);
        } catch (Exception e) {
            log.error("Couldn't run command");
        }

        if (myDoc != null) {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) {
                loginMap.put("error", XMLMachine.getXMLcode(commandElement));
                return loginMap;
            }
            loginMap.put("error", "none");

            Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
            if (returnElement != null) {
                try {
                    // Users are reloaded before the lookup below so that the row searched reflects
                    // the system's current user list.
                    system.loadUsers();

                    String category = XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "category");
                    loginMap.put("category", category);
                    String group = XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "user_group");
                    loginMap.put("user_group", group);

                    //TODO SHOULD TO BETTER HANDLING - user is null?!?
                    Vector users = system.getUsers().getS_objectTable();
                    Vector oneUser = StorageFunctions.getObjectFromName(users, Constants.UsersTablesColumns.NAME.ordinal(),
                            XIVProperties.getInstance().getProperty("last_user"));

                    // The row is changed only when it was found and both values came back, so a
                    // partial reply never blanks one of the two columns.
                    if (oneUser != null && category != null && group != null) {
                        oneUser.set(Constants.UsersTablesColumns.CATEGORY.ordinal(), category);
                        oneUser.set(Constants.UsersTablesColumns.GROUP.ordinal(), group);
                    }
                } catch (Exception e) {
                    log.error("failed to update user list and current user category/group", e);
                }
            }
            log.debug("After checking user authentication");
        } else {
            // A missing document, whether from a thrown send or an empty reply, is reported with
            // this fixed marker rather than a reply code.
            loginMap.put("error", "BAD_RC_FROM_ASERVER");
        }
        return loginMap;
    }

    /**
     * Get Machine Time, system_time_get
     */
    private Map getMachineTime(SystemState system) {
        log.debug("Going to get Machine Time");
        HashMap<String, String> confMap = new HashMap<>();
        String command = "system_time_get ";
        Object myDoc = null;
        try {
            myDoc = system.getSystemConnection().runAdminCommand(command);
        } catch (Exception e) {
            log.error("Couldn't run command");
        }

        if (myDoc != null) {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) {
                confMap.put("error", XMLMachine.getXMLmsg(commandElement));
                return confMap;
            }
            Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");
            if (returnElement != null) {
                try {
                    confMap.put("system_time", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "system_time"));
                } catch (Exception e) {
                    log.debug("Error parsing system time number: " + e.getMessage());
                }
            }
            log.debug("After loading system time");
        }

        return confMap;
    }

    /**
     * Get Time Zone, time_list
     */
    private Map<String, IMsmsParameterValue> getTimeZone(SystemState system) {
        log.debug("Going to get Machine Time Zone");
        Map<String, IMsmsParameterValue> confMap = new HashMap<>();
        String command = "time_list ";
        MishmashMapResponse response = null;
        try {
            response = getInstance().runCommandThroughMSMS(system, command);
        } catch (Exception e) {
            log.error("Couldn't run command");
        }
        if (null != response) {
            if (response.getStatus() != 0) {
                log.error("Couldn't get statistics " + response.getStatusStr());
                return null;
            } else {
                MsmsCollectionValue msmsCollectionValue = (MsmsCollectionValue) response.get("time");
                if (null != msmsCollectionValue) {
                    Collection collection = (Collection) msmsCollectionValue.getValue();
                    confMap = (Map<String, IMsmsParameterValue>) collection.iterator().next();
                }
            }
        }

        return confMap;
    }

    /**
     * Reads the license version through elicenseParameterGet and then sends elicense_accept with
     * that version and an approver name. The name is the last_user property, followed by " - " and
     * Constants.USER_NAME when that is not null, all inside double quotes. For example, last_user
     * admin and USER_NAME ops give approver_name="admin - ops". The accept response is not
     * examined, and any exception is logged and swallowed.
     */
    public void validateLicense(SystemState system) {
        try {
            //elicense_status_get -x
            String version = elicenseParameterGet(system, "version");
            // The opening quote is added here and the closing one after the optional suffix, so
            // the dash and spaces stay inside one quoted argument.
            String approver = "\"" + XIVProperties.getInstance().getProperty("last_user");
            String user = Constants.USER_NAME;
            if (null != user) {
                approver = approver + " - " + Constants.USER_NAME;
            }
            approver = approver + "\"";
            AdministratorCmd administrator = AdministratorCmd.getInstance();
            administrator.runCommandThroughMSMS(system, "elicense_accept version=" + version + " approver_name=" + approver);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * Sends elicense_status_get -x and returns the requested parameter's string from the
     * elicense_config entries. When several entries exist, each overwrites status, so the last
     * entry's value is returned. A failed call or a missing collection gives null.
     */
    public String elicenseParameterGet(SystemState system, String param) {
        String status = null;
        MishmashMapResponse response = null;
        try {
            AdministratorCmd administrator = getInstance();
            response = administrator.runCommandThroughMSMS(system, "elicense_status_get -x");
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
        if (null != response) {
            if (response.getStatus() != 0) {
                return null;
            } else {
                MsmsCollectionValue msmsCollectionValue = (MsmsCollectionValue) response.get("elicense_config");
                if (null != msmsCollectionValue) {
                    Collection collection = (Collection) msmsCollectionValue.getValue();
                    for (Iterator iterator = collection.iterator(); iterator.hasNext(); ) {
                        Object object = iterator.next();
                        MsmsStringValue elicenseParameterObject = (MsmsStringValue) ((Map) object).get(param);
                        status = (String) elicenseParameterObject.getValue();
                    }
                }
            }
        }
        return status;
    }

    /**
     * get the FC rates from system by "argument_list" command
     */
    public Collection<String> getFCRates(SystemState system) {
        Collection<String> res = new LinkedList<>();
        String command = "argument_list command=fc_port_config argument=rate all_levels=yes";
        MishmashMapResponse response = null;
        try {
            response = getInstance().runCommandThroughMSMS(system, command);
        } catch (Exception e) {
            log.error("Couldn't run command");
        }

        if (null != response) {
            if (response.getStatus() != 0) {
                log.error("Couldn't get status " + response.getStatusStr());
                return null;
            } else {
                MsmsCollectionValue msmsCollectionValue = (MsmsCollectionValue) response.get("command");
                if (null != msmsCollectionValue) {
                    Collection collection = (Collection) msmsCollectionValue.getValue();
                    for (Iterator iterator = collection.iterator(); iterator.hasNext(); ) {
                        Object object = iterator.next();
                        MsmsCollectionValue argumentCollectionValue = (MsmsCollectionValue) ((Map) object).get("argument");
                        Collection arguemnts = (Collection) argumentCollectionValue.getValue();
                        for (Iterator iterator1 = arguemnts.iterator(); iterator1.hasNext(); ) {
                            Object arguemnt = iterator1.next();
                            MsmsCollectionValue valuesCollValue = (MsmsCollectionValue) ((Map) arguemnt).get("values");
                            Collection values = (Collection) valuesCollValue.getValue();
                            for (Iterator iterator2 = values.iterator(); iterator2.hasNext(); ) {
                                Object value = iterator2.next();
                                MsmsCollectionValue userCollValue = (MsmsCollectionValue) ((Map) value).get("user");
                                Collection users = (Collection) userCollValue.getValue();
                                for (Iterator iterator3 = users.iterator(); iterator3.hasNext(); ) {
                                    Object user = iterator3.next();
                                    MsmsCollectionValue msmsCollValue = (MsmsCollectionValue) ((Map) user).get("value");
                                    Object collValue = msmsCollValue.getValue();
                                    // The innermost collection is cast to LinkedList so that it
                                    // can be indexed with get inside the loop.
                                    LinkedList userValues = (LinkedList) collValue;
                                    for (int i = 0; i < userValues.size(); i++) {
                                        Object userValue = userValues.get(i);
                                        Object msmsStringValue = ((Map) userValue).get("value");
                                        Object stringValue = ((MsmsStringValue) msmsStringValue).getValue();
                                        res.add((String) stringValue);
                                    }

                                }
                            }
                        }

                    }
                }
            }
        }
        return res;
    }

    /**
     * get the thresholds from system by event_list_def command
     */
    public int[] getThresholds(SystemState system, String thresholdCode) {
        int[] thresholdsArr = new int[5];
        log.debug("Going to get threshold " + thresholdCode);
        String command = "event_list_def code=" + thresholdCode;
        MishmashMapResponse response = null;
        try {
            response = getInstance().runCommandThroughMSMS(system, command);
        } catch (Exception e) {
            log.error("Couldn't run command");
        }
        if (null != response) {
            if (response.getStatus() != 0) {
                log.error("Couldn't get thresholds " + response.getStatusStr());
                return null;
            } else {
                MsmsCollectionValue msmsCollectionValue = (MsmsCollectionValue) response.get("event_def");
                if (null != msmsCollectionValue) {
                    Collection collection = (Collection) msmsCollectionValue.getValue();
                    for (Iterator iterator = collection.iterator(); iterator.hasNext(); ) {
                        Object object = iterator.next();
                        MsmsCollectionValue thresholdsCollectionValue = (MsmsCollectionValue) ((Map) object).get("thresholds");
                        Collection thresholds = (Collection) thresholdsCollectionValue.getValue();
                        for (Iterator iterator2 = thresholds.iterator(); iterator2.hasNext(); ) {
                            Object oneTreshold = iterator2.next();
                            Map<String, MsmsStringValue> oneThresholdMap = (Map<String, MsmsStringValue>) oneTreshold;
                            String id = oneThresholdMap.get("id").getValue().toString();
                            String thresholdValue = oneThresholdMap.get("value").getValue().toString();
                            // thresholds are stored in the array in inverse order of their ids
                            thresholdsArr[(thresholdsArr.length - 1) - Integer.parseInt(id)] = thresholdValue.equals("none") ?
                                    0 : Integer.parseInt(thresholdValue);
                        }
                    }
                }
            }
        }

        return thresholdsArr;
    }

    /**
     * Turns two reply layouts into one key-to-value map. Systems supporting 10.1 send repeated
     * elements named by tag, each with name and value children, and those pairs are used. Older
     * systems use each child element's own name as the key and its value attribute as the value. A
     * key seen twice keeps its last value.
     */
    private void putMachinePropertiesInMap(Object returnElement, HashMap<String, String> map, SystemState system, String tag) {

        if (system.isSupportingVersion(SystemState.Version.Version_10_1)) {
            //"<return><config name="..." value="..."/></return>"
            List<?> configList = XMLMachine.xmlParser.getAllSonElements(returnElement, tag);
            for (Object elem : configList) {
                String propertyTag = XMLMachine.xmlParser.getElementSonValueAtt(elem, "name");
                String propertyValue = XMLMachine.xmlParser.getElementSonValueAtt(elem, "value");
                map.put(propertyTag, propertyValue);
            }
        } else {
            //"<return><property_name value="..."/></return>"
            List<?> allSonElements = XMLMachine.xmlParser.getAllSonElements(returnElement);
            for (Object elem : allSonElements) {
                String propertyTag = XMLMachine.xmlParser.getElementName(elem);
                String propertyValue = XMLMachine.xmlParser.getElementAttributeValue(elem, "value");
                map.put(propertyTag, propertyValue);
            }
        }
    }

    /**
     * Get Machine Configuration, config_get
     */
    private Map getMachineConfig(SystemState system) {
        log.debug("Going to get Machine Config variables");
        HashMap<String, String> confMap = new HashMap<>();
        String command = "config_get ";
        Object myDoc = null;
        try {
            myDoc = system.getSystemConnection().runAdminCommand(command);
        } catch (Exception e) {
            log.error("Couldn't run command");
        }

        if (myDoc != null) {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) {
                confMap.put("error", XMLMachine.getXMLmsg(commandElement));
                return confMap;
            }
            Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");

            if (returnElement != null) {
                try {
                    putMachinePropertiesInMap(returnElement, confMap, system, "config");
                    String sender = confMap.get("default_from_address");
                    // Fallback to the enum key name when the reply does not use
                    // default_from_address.
                    if (sender == null) {
                        sender = confMap.get(SystemConfigEntry.ConfigNames.EMAIL_SENDER_ADDRESS.toString());
                    }

                    String systemId = confMap.get("machine_id");
                    if (systemId == null) {
                        systemId = confMap.get(SystemConfigEntry.ConfigNames.SYSTEM_ID.toString());
                    }
                    confMap.put("default_from_address", sender);
                    confMap.put("machine_id", systemId);
                    confMap.put(SystemConfigEntry.ConfigNames.EMAIL_SENDER_ADDRESS.toString(), sender);
                    confMap.put(SystemConfigEntry.ConfigNames.SYSTEM_ID.toString(), systemId);

                    try {
                        confMap.put(SystemConfigEntry.ConfigNames.MACHINE_SERIAL_NUMBER.toString(), confMap.get(SystemConfigEntry.ConfigNames.MACHINE_SERIAL_NUMBER.toString()));
                    } catch (Exception e) {
                        log.info("No machine serial in config variables: " + e.getMessage());
                    }
                } catch (Exception e) {
                    log.debug("Error parsing config variables: " + e.getMessage());
                }
            }
            log.debug("After loading config variables");
        }

        return confMap;
    }

    /**
     * Get Machine Vpd, vpd_config_get
     */
    private Map getMachineVpdConfig(SystemState system) {
        log.debug("Going to get Machine Config variables");
        HashMap<String, String> confMap = new HashMap<>();
        String command = "vpd_config_get ";
        Object myDoc = null;
        try {
            myDoc = system.getSystemConnection().runAdminCommand(command);
        } catch (Exception e) {
            log.error("Couldn't run command");
        }

        if (myDoc != null) {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) {
                confMap.put("error", XMLMachine.getXMLmsg(commandElement));
                return confMap;
            }
            Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");

            if (returnElement != null) {
                try {
                    putMachinePropertiesInMap(returnElement, confMap, system, "config");
                } catch (Exception e) {
                    log.debug("Error parsing config variables: " + e.getMessage());
                }
            }
            log.debug("After loading config variables");
        }

        return confMap;
    }

    /**
     * Get Machine Ldap configuration
     */
    private Map<String, String> getMachineLdapConfig(SystemState system) {
        log.debug("Going to get Machine Ldap Config variables");
        HashMap<String, String> confMap = new HashMap<>();
        String command = "ldap_config_get ";
        Object myDoc = null;
        try {
            myDoc = system.getSystemConnection().runAdminCommand(command);
        } catch (Exception e) {
            log.error("Couldn't run command");
        }

        if (myDoc != null) {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) {
                confMap.put("error", XMLMachine.getXMLmsg(commandElement));
                return confMap;
            }
            Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");

            if (returnElement != null) {
                try {
                    putMachinePropertiesInMap(returnElement, confMap, system, "ldap_config");
                } catch (Exception e) {
                    log.debug("Error parsing config variables: " + e.getMessage());
                }
            }
            log.debug("After loading ldap config variables");
        }

        return confMap;
    }

    /**
     * Get Machine Ldap mode
     */
    private String getMachineLdapMode(SystemState system) {
        log.debug("Going to get Machine LDAP mode ");
        String mode = null;
        String command = "ldap_mode_get ";
        Object myDoc = null;
        try {
            myDoc = system.getSystemConnection().runAdminCommand(command);
        } catch (Exception e) {
            log.error("Couldn't run command");
        }

        if (myDoc != null) {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) {
                return XMLMachine.getXMLmsg(commandElement);
            }
            Object returnElement = XMLMachine.xmlParser.getFirstChildElement(commandElement, "return");

            if (returnElement != null) {
                try {
                    //<return><ldap_mode><mode value="user_mapping"/></ldap_mode></return>'
                    log.debug("ldap mode: " + returnElement);
                    Object ldapElem = XMLMachine.xmlParser.getFirstChildElement(returnElement, "ldap_mode");
                    Object modeElem = XMLMachine.xmlParser.getFirstChildElement(ldapElem, "mode");
                    mode = XMLMachine.xmlParser.getElementAttributeValue(modeElem, "value");
                } catch (Exception e) {
                    log.debug("Error parsing config variables: " + e.getMessage());
                }
            }
            log.debug("After loading ldap config variables");
        }

        return mode;
    }

    /**
     * Get Machine Configuration, defs_get
     */
    private Map getMachineConfiguration(SystemState system) {
        log.debug("Going to get Machine Configuration");
        HashMap<String, String> confMap = new HashMap<>();
        String command = "defs_get ";
        Object myDoc = null;
        try {
            myDoc = system.getSystemConnection().runAdminCommand(command);
        } catch (Exception e) {
            log.error("Couldn't run command");
        }

        if (myDoc != null) {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) {
                confMap.put("error", XMLMachine.getXMLmsg(commandElement));
                return confMap;
            }
            // The sys_defs element is looked up inside return in one nested call, so the fields
            // are read from sys_defs rather than from return itself.
            Object returnElement = XMLMachine.xmlParser.getFirstChildElement(
                    XMLMachine.xmlParser.getFirstChildElement(commandElement, "return"), "sys_defs");

            if (returnElement != null) {
                try {
                    confMap.put("MAX_MGMT_NODES", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "MAX_MGMT_NODES"));
                    confMap.put("MAX_IF_NODES", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "MAX_IF_NODES"));
                    confMap.put("MAX_GW_NODES", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "MAX_GW_NODES"));
                    confMap.put("MAX_CACHE_NODES", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "MAX_CACHE_NODES"));
                    confMap.put("PARTITION_SIZE", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "PARTITION_SIZE"));
                    confMap.put("MANAGER_ID", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "MANAGER_ID"));
                    confMap.put("MGMT_BEG", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "MGMT_BEG"));
                    confMap.put("IF_BEG", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "IF_BEG"));
                    confMap.put("GW_BEG", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "GW_BEG"));
                    confMap.put("CACHE_BEG", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "CACHE_BEG"));
                    confMap.put("MAX_USER_VOLUMES", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "MAX_USER_VOLUMES"));
                    confMap.put("MAX_USER_HOSTS", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "MAX_USER_HOSTS"));
                    confMap.put("MAX_CLUSTERS", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "MAX_CLUSTERS"));
                    confMap.put("MAX_PORTS_IN_TARGET", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "MAX_PORTS_IN_TARGET"));
                    confMap.put("MAX_IP_INTERFACES", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "MAX_IP_INTERFACES"));
                    confMap.put(MachineConfiguration.MAX_LUNS_ATT[system.support10_1 ? 1 : 0], XMLMachine.xmlParser.getElementSonValueAtt(
                            returnElement, MachineConfiguration.MAX_LUNS_ATT[system.support10_1 ? 1 : 0]));
                    confMap.put("NUM_SLICES", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "NUM_SLICES"));
                    confMap.put("MAX_MAPS", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "MAX_MAPS"));
                    confMap.put("MAX_CONS_GROUPS", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "MAX_CONS_GROUPS"));
                    confMap.put("MAX_USER_POOLS", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "MAX_USER_POOLS"));
                    confMap.put("MAX_MIRRORED_VOLUMES", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "MAX_MIRRORED_VOLUMES"));
                    confMap.put("MAX_GATEWAYS", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "MAX_GATEWAYS"));
                    confMap.put("MAX_GATEWAYS", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "MAX_GATEWAYS"));
                    confMap.put("MAX_EVENT_DESTINATIONS", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "MAX_EVENT_DESTINATIONS"));
                    confMap.put("MAX_DEST_GROUPS", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "MAX_DEST_GROUPS"));
                    confMap.put("MAX_EVENT_RULES", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "MAX_EVENT_RULES"));
                    confMap.put("MAX_REMOTE_TARGETS", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "MAX_REMOTE_TARGETS"));
                    confMap.put("MAX_INTERFACES_IN_TARGET", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "MAX_INTERFACES_IN_TARGET"));
                    confMap.put("MAX_PORTS_IN_INTERFACE", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "MAX_PORTS_IN_INTERFACE"));
                    confMap.put("MAX_PORTS", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "MAX_PORTS"));
                    confMap.put("DEFAULT_MAP_NAME", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "DEFAULT_MAP_NAME"));
                    confMap.put("DEFAULT_POOL_NAME", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "DEFAULT_POOL_NAME"));

                    if (system.support10_1) {
                        confMap.put("MAX_LDAP_SERVERS", XMLMachine.xmlParser.getElementSonValueAtt(returnElement, "MAX_LDAP_SERVERS"));
                    }
                } catch (Exception e) {
                    log.error("Error parsing machine configuration: " + e.getMessage());
                }
            }
            log.debug("After loading configuration variables");
        }

        return confMap;
    }

    /**
     * Get Machine module Configuration, module_type_list
     */
    private Map getMachineModulesConfigurations(SystemState system) {
        log.debug(new XIVLogMessage(system.getMachineName(), system.getMachineName() + ": Going to get Machine Module Configuration"));
        HashMap<String, String> confMap = new HashMap<>();
        String command = "module_type_list ";
        Object myDoc = null;
        try {
            myDoc = system.getSystemConnection().runAdminCommand(command);
        } catch (Exception e) {
            log.error(new XIVLogMessage(system.getMachineName(), "Couldn't run command"));
        }

        if (myDoc != null) {
            Object commandElement = XMLMachine.getCommandElement(myDoc);
            int rc = XMLMachine.getXMLrc(commandElement);
            if (rc != 0) {
                confMap.put("error", XMLMachine.getXMLmsg(commandElement));
                return confMap;
            }
            List returnElements = XMLMachine.xmlParser.getAllSonElements(XMLMachine.xmlParser.getFirstChildElement(commandElement, "return"), "module_type");
            for (int i = 0; i < returnElements.size(); i++) {
                // Only the literal type value p9hw_interface is used; other module types are
                // skipped.
                if (!(XMLMachine.xmlParser.getElementSonValueAtt(returnElements.get(i), "type").equals("p9hw_interface"))) {
                    continue;
                }
                try {
                    if (system.support10_0) {
                        confMap.put("fc_port_count", XMLMachine.xmlParser.getElementSonValueAtt(returnElements.get(i), "fc_port_count"));
                        confMap.put("ethernet_port_count", XMLMachine.xmlParser.getElementSonValueAtt(returnElements.get(i), "ethernet_port_count"));
                    }
                } catch (Exception e) {
                    log.debug(new XIVLogMessage(system.getMachineName(), "Error parsing machine module configuration: " + e.getMessage()));
                }
            }
            log.debug(new XIVLogMessage(system.getMachineName(), "After loading module configuration variables"));
        }

        return confMap;
    }

    /**
     * Returns the luns of the given map
     */
    private Collection getMapLUNs(SystemState system, String mapIndex) {
        Vector<Vector<Integer>> rows = new Vector<>();
        // find all luns for specific map (related)
        if (system.support10_0) {
            Vector oneMap = StorageFunctions.getObjectFromIndex(system.getLUNMaps().getS_objectTable(),
                    0, Integer.parseInt(mapIndex));
            if (oneMap == null) {
                log.warn("Didn't find mapIndex " + mapIndex + " in maps state.");
                return rows;
            }
            Vector mapLuns = (Vector) oneMap.get(1);

            for (int i = 0; i < mapLuns.size(); i++) {
                Vector<Integer> oneLun = new Vector<>();
                oneLun.add((Integer) ((Vector) mapLuns.get(i)).get(0));
                oneLun.add((Integer) ((Vector) mapLuns.get(i)).get(1));
                rows.add(oneLun);
            }
        } else {
            for (int i = 0; i < system.getAssociations().getSize(); i++) {
                Vector oneAssociation = (Vector) system.getAssociations().getS_objectTable().get(i);
                // Converting the Integer column to text lets it be compared with the string
                // parameter without parsing mapIndex, so the older path accepts any string.
                String associationMapIndex = ((Integer) oneAssociation.get(1)).toString();
                if (associationMapIndex.equals(mapIndex)) {
                    Vector<Integer> oneLun = new Vector<>();
                    oneLun.add((Integer) oneAssociation.get(2));
                    oneLun.add((Integer) oneAssociation.get(3));
                    rows.add(oneLun);
                }
            }
        }

        log.debug("Returning " + rows.size() + " luns for map " + mapIndex);
        return rows;
    }

    /**
     * Calls MishmashManager with the system's unique id and returns the response only when its
     * status is 0. A null response or any other status is logged with the command and turned into
     * null, so callers of this method only need a null check to detect failure.
     */
    public MishmashMapResponse runCommandThroughMSMS(SystemState system, String command) {
        MishmashMapResponse response = MishmashManager.getInstance().performCall(system.getUniqueId(), command);
        if (response != null && response.getStatus() == 0) {
            return response;
        } else {
            log.error("couldn't get " + command + " " + (response == null ? null : response.getStatusStr()));
            return null;
        }
    }
}
