package com.obtaren.common.XIVComponents.Menu.PopupMenus;

import com.obtaren.common.FeatureSupport;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.Menu.State.TargetSchemeP10ButtonsState;
import com.obtaren.common.XIVComponents.Menu.State.XIVButtonsState;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedNestedMenu;
import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.common.XIVStatus.TargetProtocols;
import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.common.objects.TargetConnectivity;
import com.obtaren.common.objects.TargetPort;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.hardware.MachineTree;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * PatchPanelsPopupMenus is a class that handles the behavior of target scheme popup menus
 * </b></p>
 * Extend the class in order to implement different kind of popup menus:
 * <ol>
 * <li>Patch panel popup menus</li>
 * <li>Target popup menu</li>
 * <li>FC remote port popup menu</li>
 * <li>FC local port popup menu</li>
 * <li>iSCSI remote port popup menu</li>
 * <li>iSCSI local port popup menu</li>
 * <li>IP interface popup menu</li>
 * <li>Connectivity popup menu</li>
 * <li>Autodetect popup menu</li>
 * <li>Add popup menu</li>
 * </ol>
 */
public class PatchPanelsPopupMenus extends XIVPopUpMenusDynamicObject
{
    /**
     * These hold the system being configured and the system it is compared with. Either may be
     * replaced later through updateSystems.
     */
    protected SystemState currentSystem = null;
    protected SystemState targetSystem  = null;

    /**
     * The base class leaves menu items unchanged. Each inner menu class overrides this and
     * dispatches on getType().
     */
    @Override
    public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState state)
    {

    }

    @Override
    public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
    {

    }

    private static final long serialVersionUID = 11L;

    /**
     * Creates a new instance of PatchPanelsPopupMenus
     * 
     * @param context
     *        Context name
     */
    public PatchPanelsPopupMenus(String context, SystemState system, SystemState target)
    {
        super(context);
        currentSystem = system;
        targetSystem = target;
    }

    /**
     * Creates a new instance of PatchPanelsPopupMenus
     * 
     * @param type
     *        Resource type
     * @param subType
     *        Resource sub type
     * @param fullClassName
     *        Full class name
     * @param listener
     *        The context actions listener
     */
    public PatchPanelsPopupMenus(String type, String subType, String fullClassName, ActionListener listener, SystemState system, SystemState target)
    {
        super(type, subType, fullClassName, listener);
        currentSystem = system;
        targetSystem = target;
    }

    /**
     * Returns the value of the currentSystem field.
     * 
     * @return the value of the currentSystem field.
     */
    public SystemState getSystem()
    {
        return currentSystem;
    }

    /**
     * Returns the value of the targetSystem field.
     * 
     * @return the value of the targetSystem field.
     */
    public SystemState getTarget()
    {
        return targetSystem;
    }

    /**
     * @param system
     * @param target
     */
    public void updateSystems(SystemState system, SystemState target)
    {
        // This replaces both systems together. Passing a null target switches the menu to a state
        // without a monitored target.
        currentSystem = system;
        targetSystem = target;
    }

    /**
     * Returns true if the action is possible and the menu is in full mode.
     * 
     * @param menuelem
     * @param state
     */
    public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
    {
        // This adds a full-mode requirement to the inherited check. Subclasses that call
        // super.isPossibleAction with this state type get both conditions.
        if (super.isPossibleAction(menuelem, state))
        {
            if (!isFullMode(menuelem))
                return false;
            else
                return true;
        }
        else
            return false;
    }

    /**
     * Checks if the action is valid based on the selected connections
     * 
     * @param menuelem
     * @param state
     * @return true if the action is valid and false otherwise
     */
    public boolean isPossibleActionForConnections(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
    {
        // Only a selection of several distinct connections is checked here. An empty selection, a
        // single connection, or an opposite iSCSI pair returns true at once and leaves the menu
        // item untouched.
        if (isConnectionSelected(state) && !isOneConnectionSelected(state))
        {
            int autoDetectionConnections = 0;
            int definedConnections = 0;
            for (int i = 0; i < state.getAreas().size(); i++)
            {
                XIVComponentArea area = state.getAreas().get(i);
                boolean isAutoDetected = area.getBoolArg(2);
                if (isAutoDetected)
                {
                    autoDetectionConnections++;
                }
                else
                {
                    definedConnections++;
                }
                // The test runs inside the loop, so the method returns as soon as both kinds have
                // been seen. For example, with areas auto, auto, defined it stops on the third
                // area. A selection of only one kind reaches the final return true.
                if (autoDetectionConnections > 0 && definedConnections > 0)
                {
                    // When both kinds are mixed, this method disables the item and sets the
                    // tooltip itself, so callers only need to skip their own branches on false.
                    menuelem.setEnabled(false);
                    menuelem.setToolTip("WRONG_MULTI_SELECT");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * @return True if some target system has been selected for comparison
     */
    public boolean isTargetSystemMonitored()
    {
        // Target scheme mode without a monitored system is represented by a null target.
        return (getTarget() != null);
    }

    /**
     * @param state
     * @return
     */
    public boolean isLocalComponentSelected(TargetSchemeP10ButtonsState state)
    {
        // A negative index means nothing is selected on that side, and 0 is a valid selection.
        return (state.getLocalComponentSelected() >= 0);
    }

    /**
     * @param state
     * @return
     */
    public boolean isRemoteComponentSelected(TargetSchemeP10ButtonsState state)
    {
        return (state.getRemoteComponentSelected() >= 0);
    }

    /**
     * @param state
     * @return
     */
    protected boolean isNoRemoteWWPNorIP(TargetSchemeP10ButtonsState state)
    {
        String WWPNorIP = state.getRemoteWWPNorIP();
        // Only null counts as "no address". An empty string counts as an address.
        return WWPNorIP == null;
    }

    /**
     * @param state
     * @return
     */
    protected boolean isRemotePortArea(TargetSchemeP10ButtonsState state)
    {
        // Both the "remotePort" and "remotePoint" area types are treated as remote ports.
        // getArea() must not be null.
        return (state.getArea().getType().equals("remotePort") || state.getArea().getType().equals("remotePoint"));
    }

    /**
     * @param state
     * @return true if there is no target port that match the selected area's remote WWPN/IP
     */
    protected boolean isNoTargetPort(TargetSchemeP10ButtonsState state)
    {
        boolean noTargetPort = true;
        // Areas that are not remote ports always report "no target port", and no lookup is made
        // for them.
        if (isRemotePortArea(state))
        {
            // The lookup column depends on the protocol: one column for FC and another for iSCSI.
            // A null result from getObjectFromName means no match.
            Vector targetPort = StorageFunctions.getObjectFromName(getSystem().getTargetsPorts().getS_objectTable(), TargetProtocols.isFC(state.getTargetProtocol()) ? 2 : 3, state
                    .getRemoteWWPNorIP());
            noTargetPort = targetPort == null;
        }
        return noTargetPort;
    }

    /**
     * Checks if the selected area is a remote patch panel.
     * 
     * @param state
     *        The ButtonsState object
     * @return True if the selected area is a remote patch panel, false otherwise
     */
    public boolean isRemotePatchPanel(TargetSchemeP10ButtonsState state)
    {
        boolean isRemotePatchPanel = false;
        isRemotePatchPanel = (state.getArea().getType().equals("remotePP"));
        return isRemotePatchPanel;
    }

    /**
     * Checks if the selected port is active or not
     * 
     * @param state
     *        the target scheme state
     * @param localSystem
     *        the current system for which we want to perform the test
     * @return true if the port is active, false otherwise
     */
    protected boolean isPortActive(TargetSchemeP10ButtonsState state, SystemState localSystem)
    {
        // The second argument is true only when localSystem is the system XIVState treats as
        // current. Any other system's ports are fetched through its own state.
        Collection<XIVAbstractObject> targetPorts = ObjectsHelper.getObjectsByType(ObjectsManager.ObjectType.TARGET_PORT, XIVState.getCurrentSystem().equals(localSystem), localSystem);
        TargetPort foundPort = null;
        // The loop ends at the first port whose remote address matches, so with duplicate
        // addresses only the first one's active flag counts.
        for (Iterator iterator = targetPorts.iterator(); iterator.hasNext() && foundPort == null;)
        {
            TargetPort port = (TargetPort) iterator.next();
            if (port.getRemoteAddress().equals(state.getRemoteWWPNorIP()))
                foundPort = port;
        }
        // A remote address with no matching port is reported as inactive rather than as an error.
        // Because of this, isNotPortActive enables Activate for a port that is not found.
        return (foundPort == null ? false : foundPort.getActive().booleanValue());
    }

    /**
     * check if a connection is selected
     * 
     * @param state
     * @return
     */
    public boolean isConnectionSelected(TargetSchemeP10ButtonsState state)
    {
        return state.getConnectionsSelected().length > 0;
    }

    /**
     * check if only one connection is selected
     * 
     * @param state
     * @return
     */
    public boolean isOneConnectionSelected(TargetSchemeP10ButtonsState state)
    {
        // A selection of two areas still counts as one connection when both are iSCSI areas for
        // the same link drawn in opposite directions. The check reads areas 0 and 1 of getAreas(),
        // so the area list must hold at least two entries whenever two connections are reported
        // selected.
        return state.getConnectionsSelected().length == 1 || (state.getConnectionsSelected().length == 2 && areISCSIAreasOpposites(state, state.getAreas().get(0), state
                .getAreas().get(1)));
    }

    /**
     * Checks if the selected couple of areas are iscsi areas having the same source/destination
     * 
     * @param state
     *        the target scheme states
     * @param first
     *        the first area in the selection array
     * @param second
     *        the second area in the selection array
     * @return true if both areas represent connectivity between the same node/device
     */
    protected boolean areISCSIAreasOpposites(TargetSchemeP10ButtonsState state, XIVComponentArea first, XIVComponentArea second)
    {
        String targetProtocol = state.getTargetProtocol();
        // FC areas never pair up. A null area also ends the test here, before any of its arguments
        // are read.
        if (TargetProtocols.isFC(targetProtocol) || first == null || second == null)
            // not iscsi or nulls
            return false;

        // Boolean argument 3 of each area is the direction flag. Two areas can only be opposites
        // if the flags differ.
        boolean firstIsLeftToRight = first.getBoolArg(3);
        boolean isLeftToRight = second.getBoolArg(3);
        if (isLeftToRight == firstIsLeftToRight)
            // same direction
            return false;

        // String arguments 1 to 4 must be decimal integers: local module, local port, remote
        // module, remote port. Integer.parseInt throws NumberFormatException on null, empty or
        // non-numeric text, and nothing here catches it.
        int firstLocalModule = Integer.parseInt(first.getStrArg(1));
        int firstLocalPortInModule = Integer.parseInt(first.getStrArg(2));
        int firstRemoteModule = Integer.parseInt(first.getStrArg(3));
        int firstRemotePortInModule = Integer.parseInt(first.getStrArg(4));

        int secondLocalModule = Integer.parseInt(second.getStrArg(1));
        int secondLocalPortInModule = Integer.parseInt(second.getStrArg(2));
        int secondRemoteModule = Integer.parseInt(second.getStrArg(3));
        int secondRemotePortInModule = Integer.parseInt(second.getStrArg(4));

        // All four numbers must match. For example, areas with (1,2,3,4) and (1,2,3,4) in opposite
        // directions are one link, while (1,2,3,5) is not.
        return (firstLocalModule == secondLocalModule) && (firstLocalPortInModule == secondLocalPortInModule) && (firstRemoteModule == secondRemoteModule)
                && (firstRemotePortInModule == secondRemotePortInModule);
    }

    /**
     * Check the connection ownership (auto detected or defined connection)
     * 
     * @param state
     * @return
     */
    public boolean isAutoDetected(TargetSchemeP10ButtonsState state)
    {
        boolean isAutoDetected = false;
        if (isConnectionSelected(state))
        {
            // Only the first area reported by getArea() is read, so for a multi-selection this
            // reflects that area alone. Boolean argument 2 is the auto-detected flag, the same
            // flag isPossibleActionForConnections counts.
            isAutoDetected = state.getArea().getBoolArg(2);
        }

        return isAutoDetected;
    }

    /**
     * Check if the selected port has connections defined
     * 
     * @param state
     * @return
     */
    protected boolean isPortConnected(TargetSchemeP10ButtonsState state)
    {
        // get the target connectivities by checking the remote port
        Collection<XIVAbstractObject> targetConn = ObjectsManager.getInstance().getObjectsByFilter(ObjectsManager.ObjectType.TARGET_CONNECTIVITY, state.getRemoteWWPNorIP(), new ObjectsFilter()
        {
            @Override
            public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal)
            {
                // A connectivity counts when its remote port equals the selected area's remote
                // WWPN or IP. Any one match makes the port connected.
                return ((TargetConnectivity) obj).getRemotePort().equals(searchVal);
            }
        });
        return !targetConn.isEmpty();
    }

    /**
     * 
     * @param menuelem
     * @param state
     * @return
     */
    protected boolean isPortNotConnected(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
    {
        // As with the other helpers that take a menu item, a false result only sets the tooltip.
        // The caller decides the enabled state. Because the callers chain helpers with &&, only
        // the first failing check gets to set its tooltip.
        if (!isPortConnected(state))
        {
            return true;
        }
        else
        {
            menuelem.setToolTip("PORT_HAS_CONNECTIVITY");
            return false;
        }
    }

    /**
     * Returns all existing fc port modules on the given machine.
     * 
     * @param localMachine
     * @return
     */
    protected int[] getPortModulesBasedOnProtocol(boolean localMachine)
    {
        // The Gen3 feature flag of the chosen machine decides which FC module list applies. When
        // localMachine is false, getTarget() must not be null.
        return MachineTree.getFcPortModules(FeatureSupport.Feature.Gen3.isSupported(localMachine ? getSystem() : getTarget()));
    }

    /**
     * Converts module like in xml to a real machine module
     */
    protected int convertModuleIndexToModuleReal(int module, boolean localMachine)
    {
        // The module number from the area is 1-based and indexes into the module list for the
        // machine's generation. For example, with the list {a, b, c}, module 2 gives b. Module 0,
        // or any value greater than the list length, throws ArrayIndexOutOfBoundsException.
        return getPortModulesBasedOnProtocol(localMachine)[module - 1];
    }

    /**
     * @param state
     * @return
     */
    protected boolean isFCPortFailed(TargetSchemeP10ButtonsState state, boolean localMachine)
    {
        SystemState machineState = localMachine ? getSystem() : getTarget();
        // For the remote side with no monitored target, rack 1 is used instead of failing here.
        // The module conversion below still reads getTarget().
        int rackID = localMachine ? getSystem().getCurrentRack() : (getTarget() != null ? getTarget().getCurrentRack() : 1);
        int portModule = Integer.parseInt(state.getArea().getStrArg(1));
        int portInModule = Integer.parseInt(state.getArea().getStrArg(2));
        String FCPortComponentID = StorageUtil.getFCPortComponentID(rackID, convertModuleIndexToModuleReal(portModule, localMachine), portInModule);
        FCPort fcPort = (FCPort) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.FC_PORT, FCPortComponentID);
        // The port's status index selects an entry in COMPONENT_STATUS. Only the exact text
        // "Failed" counts as failed, and every other status returns false.
        String status = ComponentStatus.COMPONENT_STATUS[MachineTree.getFCPortStatusIndex(fcPort)];
        return (status.equals("Failed"));
    }

    /**
     * @param state
     * @return
     */
    protected boolean isLocalFCPortFailed(TargetSchemeP10ButtonsState state)
    {
        return isFCPortFailed(state, true);
    }

    /**
     * @param state
     * @return
     */
    protected boolean isRemoteFCPortFailed(TargetSchemeP10ButtonsState state)
    {
        return isFCPortFailed(state, false);
    }

    /**
     * @param state
     * @param menuelem
     * @return
     */
    protected boolean isRemoteFCPortFailed(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
    {
        if (isRemoteFCPortFailed(state))
        {
            return true;
        }
        else
        {
            menuelem.setToolTip("NOT_FAILED");
            return false;
        }
    }

    /**
     * @param state
     * @param menuelem
     * @return
     */
    protected boolean isLocalFCPortFailed(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
    {
        if (isLocalFCPortFailed(state))
        {
            return true;
        }
        else
        {
            menuelem.setToolTip("NOT_FAILED");
            return false;
        }
    }

    /**
     * Checks if the current port definition is found on the monitored target
     * 
     * @param menuelem
     * @param state The target scheme state
     * @param localSystem the current system in target scheme mode
     * @param targetSystem the system that we want to compare with the current system
     * @return true if the port is defined and false otherwise
     */
    protected boolean isPortDefinedOnMonitoredTarget(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state, SystemState localSystem, SystemState targetSystem)
    {
        Collection<XIVAbstractObject> targetPorts = ObjectsHelper.getObjectsByType(ObjectsManager.ObjectType.TARGET_PORT, XIVState.getCurrentSystem().equals(localSystem), localSystem);
        boolean found = false;
        for (Iterator iterator = targetPorts.iterator(); iterator.hasNext() && found == false;)
        {
            TargetPort port = (TargetPort) iterator.next();
            if (port.getRemoteAddress().equals(state.getRemoteWWPNorIP()))
                found = true;
        }
        // Each branch sets its own tooltip: PORT_EXISTS for a port used elsewhere, PORT_NOT_ADDED
        // for a port that is not found.
        if (found)
        {
            // the port found must not be defined also on another target
            if (StorageFunctions.checkIfPortDefinedOnOtherTarget(targetSystem.getMachineName(), state.getRemoteWWPNorIP(), localSystem))
            {
                menuelem.setToolTip("PORT_EXISTS");
                return false;
            }
            return true;
        }
        else
        {
            menuelem.setToolTip("PORT_NOT_ADDED");
            return false;
        }
    }

    /**
     * Checks if the selected port is active for the current system of the selected target
     * 
     * @param menuelem
     * @param state The target scheme state
     * @param localSystem the current system in target scheme mode
     * @return true if the port is active and false otherwise
     */
    protected boolean isPortActive(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state, SystemState localSystem)
    {
        if (isPortActive(state, localSystem))
        {
            return true;
        }
        else
        {
            menuelem.setToolTip("PORT_NOT_ACTIVE");
            return false;
        }
    }

    /**
     * Checks if the selected port is inactive for the current system of the selected target
     * 
     * @param menuelem
     * @param state The target scheme state
     * @param localSystem the current system in target scheme mode
     * @return true if the port is inactive and false otherwise
     */
    protected boolean isNotPortActive(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state, SystemState localSystem)
    {
        if (!isPortActive(state, localSystem))
        {
            return true;
        }
        else
        {
            menuelem.setToolTip("PORT_ACTIVE");
            return false;
        }
    }

    /**
     * check if no wwpn ip defined for remote port
     * 
     * @param menuelem
     * @param state
     * @return
     */
    protected boolean isNoRemoteWWPNorIP(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
    {
        if (isNoRemoteWWPNorIP(state))
        {
            return true;
        }
        else
        {
            menuelem.setToolTip("REMOTE_WWWPN_OR_IP");
            return false;
        }

    }

    /**
     * check if wwpn ip defined for remote port
     * 
     * @param menuelem
     * @param state
     * @return
     */
    protected boolean isRemoteWWPNorIP(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
    {
        if (!isNoRemoteWWPNorIP(state))
        {
            return true;
        }
        else
        {
            menuelem.setToolTip("NOT_REMOTE_WWWPN_OR_IP");
            return false;
        }

    }

    /**
     * Checks whether we can add port for target: the limit of TargetPorts in system.
     * 
     * @param state
     * @return <code>true</code> if the limit is reached, <code>false</code> otherwise
     */
    protected boolean isMaxPortsReached(TargetSchemeP10ButtonsState state)
    {
        // The +1 asks whether one more port would still fit. The cap is the system maximum, but
        // never more than 16. For example, with a maximum of 32 and 15 ports: 16 > 16 is false, so
        // adding is allowed. With 16 ports: 17 > 16 is true, so the limit is reached.
        if ((StorageFunctions.getTargetPortsCount(state.getTargetName(), getSystem()) + 1) > Math.min(getSystem().getSysDefs().getMaxPortsInTarget().intValue(), 16))
            return true;
        else
            return false;
    }

    /**
     * Check if machine port has IP Interface defined on it
     * 
     * @param state
     * @param localMachine - true if we check the local port and false for remote port
     * @return true if port has IP interface, false otherwise
     */
    protected boolean isMachinePortHasIpInteface(TargetSchemeP10ButtonsState state, boolean localMachine)
    {
        int module = Integer.parseInt(state.getArea().getStrArg(1));
        int portInModule = Integer.parseInt(state.getArea().getStrArg(2));
        Vector<IPInterface> ipIscsiInterfaces;

        // Local ports use the iSCSI interfaces of the default system. Remote ports use those of
        // the monitored target, which must be set.
        if (localMachine)
            ipIscsiInterfaces = StorageFunctions.getIPInterfacesOfType("iSCSI");
        else
            ipIscsiInterfaces = StorageFunctions.getIPInterfacesOfType("iSCSI", getTarget());

        // check if there is some IP interface that is defined on this iSCSI module and port
        for (int k = 0; k < ipIscsiInterfaces.size(); k++)
        {
            IPInterface oneInterface = ipIscsiInterfaces.get(k);
            // check if interface is defined on the correct module
            if (oneInterface.getModule().equals(StorageUtil.getModuleComponentID(1, convertModuleIndexToModuleReal(module, localMachine))))
            {
                String interfacePorts = oneInterface.getPorts();
                // skip interfaces with no ports defined
                if (interfacePorts.equals(""))
                    continue;
                // check if this port belongs to list
                if (StorageUtil.interfaceHasPort(interfacePorts, portInModule))
                    return true;
            }
        }
        return false;
    }

    /**
     * 
     * Menu for Target components.
     */
    public class TargetPopupMenu extends PatchPanelsPopupMenus
    {
        protected static final long serialVersionUID = 11L;

        /**
         * Creates a new instance of TargetPopupMenu
         * 
         * @param type
         *        Resource type
         * @param subType
         *        Resource sub type
         * @param fullClassName
         *        Full class name
         * @param listener
         *        The context actions listener
         */
        public TargetPopupMenu(String type, String subType, String fullClassName, ActionListener listener, SystemState system, SystemState target)
        {
            super(type, subType, fullClassName, listener, system, target);
        }

        /**
         * Check if the target has port configured on it
         * 
         * @param state
         * @return
         */
        protected boolean isTargetHasConnectedPort(TargetSchemeP10ButtonsState state)
        {
            // The target is looked up by name in the connectivity table. A null result means the
            // target has no connectivity.
            Vector targetConn = StorageFunctions.getObjectFromName(getSystem().getTargetsConnectivities().getS_objectTable(), 4, state.getTargetName());
            return targetConn != null;
        }

        /**
         * Check if the target has port configured on it
         * 
         * @param menuelem
         * @param state
         */
        protected boolean isTargetHasConnectedPort(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            // The result is inverted so that true means "may delete". A target that still has a
            // connected port gets the TARGET_HAS_ACTIVE_PORT tooltip.
            if (!isTargetHasConnectedPort(state))
            {
                return true;
            }
            else
            {
                menuelem.setToolTip("TARGET_HAS_ACTIVE_PORT");
                return false;
            }
        }

        /**
         * Check if the target has associations with mirrors or data migrations
         * 
         * @param state
         * @return
         */
        protected boolean isTargetHasAssociations(TargetSchemeP10ButtonsState state)
        {
            // The target name is matched in the mirror and data-migration tables, each by its own
            // column. A hit in either table blocks deletion.
            Vector mirror = StorageFunctions.getObjectFromName(getSystem().getMirrors().getS_objectTable(), 18, state.getTargetName());
            Vector DM = StorageFunctions.getObjectFromName(getSystem().getDataMigrations().getS_objectTable(), 13, state.getTargetName());
            return mirror != null || DM != null;
        }

        /**
         * @param state
         * @param menuelem
         * @return
         */
        protected boolean isTargetHasAssociations(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            if (!isTargetHasAssociations(state))
            {
                return true;
            }
            else
            {
                menuelem.setToolTip("TARGET_HAS_ASSOCIATIONS");
                return false;
            }
        }

        /**
         * Set the enable state of the target popup menu according to the action's ID.
         * 
         * @param menuelem
         *        The menu item
         * @param state
         *        The ButtonsState object
         */
        protected void setTargetMenu(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            String ID = menuelem.getId();
            // When the general check passes, only Delete and Rename are updated, and Properties is
            // left as it was. Properties is enabled only on the else path.
            if (super.isPossibleAction(menuelem, state))
            {
                if (ID.equals("MENU_DELETE"))
                {
                    // The checks run in this order and stop at the first false, so the tooltip
                    // shown is the one for the first blocking reason.
                    menuelem.setEnabled(isTargetHasConnectedPort(menuelem, state) && isTargetHasAssociations(menuelem, state) && isNotTechUser(menuelem));
                }
                else if (ID.equals("MENU_RENAME"))
                {
                    menuelem.setEnabled(isNotTechUser(menuelem) && isNotTechUser(menuelem));
                }
            }
            else if (ID.equals("MENU_PROPERTIES"))
            {
                menuelem.setEnabled(true);
            }

        }

        /**
         * Set the enable state of the popup menu according to the specific action:
         * 
         * @param menuelem
         *        the menu item ID
         * @param XIVstate
         *        the ButtonsState object
         */
        @Override
        public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate)
        {
            // The cast assumes every caller passes a TargetSchemeP10ButtonsState. Any other state
            // type throws ClassCastException.
            TargetSchemeP10ButtonsState state = (TargetSchemeP10ButtonsState) XIVstate;

            // The type string chooses the branch. Any other type leaves the item unchanged.
            if (getType().equals("Target"))
            {
                setTargetMenu(menuelem, state);
            }
        }

        @Override
        public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
        {
            // nested menu not relevant
        }

    }

    /**
     * Remote iSCSI port menu
     */
    public class ISCSIRemotePortPopupMenu extends PatchPanelsPopupMenus
    {
        protected static final long serialVersionUID = 11L;

        /**
         * Checks if the selected port (the remote port in iscsi selected area) has IP interface defined on it
         * 
         * @param menuelem
         * @param state
         * @return true if the port has IP interface, false otherwise
         */
        protected boolean isPortHasIpInteface(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            // The remote side is checked, so the interfaces of the monitored target are searched.
            if (isMachinePortHasIpInteface(state, false))
            {
                return true;
            }
            else
            {
                menuelem.setToolTip("PORT_HAS_NO_IPI");
                return false;
            }
        }

        /**
         * Checks if the selected port (the remote port in iscsi selected area) has no IP interface defined on it
         * 
         * @param menuelem
         * @param state
         * @return False if port has IP interface, true otherwise
         */
        protected boolean isPortHasNoIpInteface(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            if (!isMachinePortHasIpInteface(state, false))
            {
                return true;
            }
            else
            {
                menuelem.setToolTip("PORT_HAS_IPI");
                return false;
            }
        }

        /**
         * Creates a new instance of ISCSIRemotePortPopupMenu
         * 
         * @param type
         *        Resource type
         * @param subType
         *        Resource sub type
         * @param fullClassName
         *        Full class name
         * @param listener
         *        The context actions listener
         */
        public ISCSIRemotePortPopupMenu(String type, String subType, String fullClassName, ActionListener listener, SystemState system, SystemState target)
        {
            super(type, subType, fullClassName, listener, system, target);
        }

        /**
         * Checks if the action is possible on the iSCSI remote port for a user that is not a tech user.
         * 
         * @param menuelem
         *        The menu item
         * @param state
         *        The ButtonsState object
         * @return True if the action is invokable on the state, false otherwise
         */
        @Override
        public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            // This override adds a user check. A tech user gets the item disabled with the
            // TECH_USER tooltip. The methods below that call isPossibleAction without super pick
            // up this check.
            if (super.isPossibleAction(menuelem, state))
            {
                if (isNotTechUser(menuelem))
                    return true;
                else
                {
                    menuelem.setEnabled(false);
                    menuelem.setToolTip("TECH_USER");
                    return false;
                }
            }

            else
                return false;
        }

        /**
         * Set the enable state of the iSCSI remote port popup menu according to the Action ID.
         * 
         * @param menuelem
         *        the menu item ID
         * @param state
         *        the ButtonsState object
         */
        protected void setISCSIRemotePortMenu(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            String ID = menuelem.getId();
            // Delete, Activate and Deactivate go through the overridden isPossibleAction, so tech
            // users are excluded from them.
            if (isPossibleAction(menuelem, state))
            {
                // set the state of the Delete action
                if (ID.equals("MENU_DELETE"))
                    menuelem.setEnabled(isPortNotConnected(menuelem, state));
                else if (ID.equals("MENU_ACTIVATE"))
                    menuelem.setEnabled(isNotPortActive(menuelem, state, getSystem()));
                else if (ID.equals("MENU_DEACTIVATE"))
                    menuelem.setEnabled(isPortActive(menuelem, state, getSystem()));
            }
        }

        /**
         * Set the enable state of the iSCSI remote monitored port popup menu according to the Action ID.
         * 
         * @param menuelem
         *        the menu item ID
         * @param state
         *        the ButtonsState object
         */
        protected void setISCSIRemoteMonitoredPortMenu(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            String ID = menuelem.getId();

            // Activate and Deactivate require the port to be defined on the monitored target
            // first. The active-state check runs only after that, against the current system.
            if (isPossibleAction(menuelem, state))
            {
                // set the state of the Configure action
                if (ID.equals("MENU_CONFIGURE"))
                    menuelem.setEnabled(isPortHasIpInteface(menuelem, state));
                else if (ID.equals("MENU_ACTIVATE"))
                    menuelem.setEnabled(isPortDefinedOnMonitoredTarget(menuelem, state, getSystem(), getTarget()) && isNotPortActive(menuelem, state, getSystem()));
                else if (ID.equals("MENU_DEACTIVATE"))
                    menuelem.setEnabled(isPortDefinedOnMonitoredTarget(menuelem, state, getSystem(), getTarget()) && isPortActive(menuelem, state, getSystem()));
            }
            // Properties and Add-to-IP are handled outside the possible-action block. Properties
            // is always enabled, whatever the result above.
            if (ID.equals("MENU_PROPERTIES"))
                menuelem.setEnabled();
            else if (ID.equals("MENU_ADD_PORT_TO_IP"))
                menuelem.setEnabled((super.isPossibleAction(menuelem, state) && isPortHasNoIpInteface(menuelem, state)));

        }

        /**
         * Set the enable state of the popup menu according to the specific action:
         * 
         * @param menuelem
         *        the menu item ID
         * @param XIVstate
         *        the ButtonsState object
         */
        @Override
        public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate)
        {
            TargetSchemeP10ButtonsState state = (TargetSchemeP10ButtonsState) XIVstate;

            if (getType().equals("iSCSIRemotePort"))
            {
                setISCSIRemotePortMenu(menuelem, state);
            }
            else if (getType().equals("iSCSIRemoteMonitoredPort"))
            {
                setISCSIRemoteMonitoredPortMenu(menuelem, state);
            }

        }

        @Override
        public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
        {
            // no nested menu

        }
    }

    /**
     * iSCSI local port menu
     */
    public class ISCSILocalPortPopupMenu extends PatchPanelsPopupMenus
    {
        protected static final long serialVersionUID = 11L;

        /**
         * Checks if the selected port (the local port in iscsi selected area) has IP interface defined on it
         * 
         * @param menuelem
         * @param state
         * @return true if the port has IP interface, false otherwise
         */
        protected boolean isPortHasIpInteface(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            // The local side is checked, so the interfaces of the default system are searched.
            if (isMachinePortHasIpInteface(state, true))
            {
                return true;
            }
            else
            {
                menuelem.setToolTip("PORT_HAS_NO_IPI");
                return false;
            }
        }

        /**
         * Checks if the selected port (the local port in iscsi selected area) has no IP interface defined on it
         * 
         * @param menuelem
         * @param state
         * @return False if port has IP interface, true otherwise
         */
        protected boolean isPortHasNoIpInteface(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            if (!isMachinePortHasIpInteface(state, true))
            {
                return true;
            }
            else
            {
                menuelem.setToolTip("PORT_HAS_IPI");
                return false;
            }
        }

        /**
         * Creates a new instance of ISCSILocalPortPopupMenu
         * 
         * @param type
         *        Resource type
         * @param subType
         *        Resource sub type
         * @param fullClassName
         *        Full class name
         * @param listener
         *        The context actions listener
         */
        public ISCSILocalPortPopupMenu(String type, String subType, String fullClassName, ActionListener listener, SystemState system, SystemState target)
        {
            super(type, subType, fullClassName, listener, system, target);
        }

        /**
         * Set the enable state of the iSCSI local port menu according to the Action ID.
         * 
         * @param menuelem
         *        the menu item ID
         * @param state
         *        the ButtonsState object
         */
        protected void setISCSILocalPortMenu(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            String ID = menuelem.getId();
            // The local port menu has no Activate or Deactivate. Only the IP-interface actions
            // depend on the possible-action check.
            if (super.isPossibleAction(menuelem, state))
            {
                if (ID.equals("MENU_ADD_PORT_TO_IP"))
                {
                    menuelem.setEnabled(isPortHasNoIpInteface(menuelem, state));
                }
                else if (ID.equals("MENU_CONFIGURE"))
                {
                    menuelem.setEnabled(isPortHasIpInteface(menuelem, state));
                }

            }
            if (ID.equals("MENU_PROPERTIES"))
                menuelem.setEnabled();
        }

        /**
         * Set the enable state of the iSCSI local monitored port menu according to the Action ID.
         * 
         * @param menuelem
         *        the menu item ID
         * @param state
         *        the ButtonsState object
         */
        protected void setISCSILocalMonitoredPortMenu(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            String ID = menuelem.getId();
            if (super.isPossibleAction(menuelem, state))
            {
                // set the state of the Add to IP Interface action
                if (ID.equals("MENU_ADD_PORT_TO_IP"))
                {
                    menuelem.setEnabled(isPortHasNoIpInteface(menuelem, state));
                }
                else if (ID.equals("MENU_CONFIGURE"))
                {
                    menuelem.setEnabled(isPortHasIpInteface(menuelem, state));
                }
                else if (ID.equals("MENU_ACTIVATE"))
                    menuelem.setEnabled(isPortDefinedOnMonitoredTarget(menuelem, state, getTarget(), getSystem()) && isNotPortActive(menuelem, state, getTarget()));
                else if (ID.equals("MENU_DEACTIVATE"))
                    menuelem.setEnabled(isPortDefinedOnMonitoredTarget(menuelem, state, getTarget(), getSystem()) && isPortActive(menuelem, state, getTarget()));
            }
            if (ID.equals("MENU_PROPERTIES"))
                menuelem.setEnabled();
        }

        /**
         * Set the enable state of the popup menu according to the specific action:
         * 
         * @param menuelem
         *        the menu item ID
         * @param XIVstate
         *        the ButtonsState object
         */
        @Override
        public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate)
        {
            TargetSchemeP10ButtonsState state = (TargetSchemeP10ButtonsState) XIVstate;

            if (getType().equals("iSCSILocalPort"))
            {
                setISCSILocalPortMenu(menuelem, state);
            }
            else if (getType().equals("iSCSILocalMonitoredPort"))
            {
                setISCSILocalMonitoredPortMenu(menuelem, state);
            }

        }

        @Override
        public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
        {
            // no nested menu

        }
    }

    /**
     * IP Interface menu
     */
    public class IPInterfacePopupMenu extends PatchPanelsPopupMenus
    {
        protected static final long serialVersionUID = 11L;

        /**
         * Creates a new instance of IPInterfacePopupMenu
         * 
         * @param type
         *        Resource type
         * @param subType
         *        Resource sub type
         * @param fullClassName
         *        Full class name
         * @param listener
         *        The context actions listener
         */
        public IPInterfacePopupMenu(String type, String subType, String fullClassName, ActionListener listener, SystemState system, SystemState target)
        {
            super(type, subType, fullClassName, listener, system, target);
        }

        /**
         * Check if IP Interface has no connections defined on it
         * 
         * @param state
         *        the target scheme state
         * @return true if there is no targetConnectivity that is related to the selected Ip Interface
         */
        protected boolean isIpInterfaceHasNoConnectedPort(final TargetSchemeP10ButtonsState state)
        {
            XIVAbstractObject objectByFilter = null;
            // A local component is matched against connectivities by its local IP through the
            // object manager. A remote component is matched against the connectivities fetched for
            // the target machine.
            if (state.getLocalComponentSelected() >= 0)
            {
                // local component: look for a target connectivity with this local IP
                objectByFilter = (ObjectsManager.getInstance()).getObjectByFilter(ObjectsManager.ObjectType.TARGET_CONNECTIVITY, state.getArea().getStrArg(1), new ObjectsFilter()
                {
                    @Override
                    public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal)
                    {
                        return ((TargetConnectivity) obj).getLocalIP().equals(searchVal);
                    }
                });
            }
            else
            {
                // remote component: look in the connectivities of the target machine
                Collection<XIVAbstractObject> objectsByType = ObjectsHelper.getObjectsFromServer(getSystem(), ObjectsManager.ObjectType.TARGET_CONNECTIVITY, getTarget().getMachineName());
                for (Iterator objectIterator = objectsByType.iterator(); objectIterator.hasNext();)
                {
                    XIVAbstractObject obj = (XIVAbstractObject) objectIterator.next();
                    if (((TargetConnectivity) obj).getLocalIP().equals(state.getArea().getStrArg(1)))
                    {
                        objectByFilter = obj;
                        break;
                    }
                }
            }
            // A null result means no connectivity uses this interface, so it may be deleted.
            return (objectByFilter == null);
        }

        /**
         * @param menuelem
         * @param state
         */
        protected boolean isIpInterfaceHasNoConnectedPort(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            if (isIpInterfaceHasNoConnectedPort(state))
            {
                return true;
            }
            else
            {
                menuelem.setToolTip("IPI_HAS_CONNECTION");
                return false;
            }
        }

        /**
         * Set the enable state of the IP Interface menu according to the Action ID.
         * 
         * @param menuelem
         *        the menu item ID
         * @param state
         *        the ButtonsState object
         */
        protected void setIPInterfacePortMenu(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            String ID = menuelem.getId();
            if (super.isPossibleAction(menuelem, state))
            {
                // Edit is enabled whenever the general check passes. Delete additionally requires
                // that no connectivity uses the interface.
                if (ID.equals("MENU_EDIT"))
                    menuelem.setEnabled(true);
                else if (ID.equals("MENU_DELETE"))
                    menuelem.setEnabled(isIpInterfaceHasNoConnectedPort(menuelem, state));
            }
            if (ID.equals("MENU_PROPERTIES"))
                menuelem.setEnabled(true);
        }

        /**
         * Set the enable state of the popup menu according to the specific action:
         * 
         * @param menuelem
         *        the menu item ID
         * @param XIVstate
         *        the ButtonsState object
         */
        @Override
        public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate)
        {
            TargetSchemeP10ButtonsState state = (TargetSchemeP10ButtonsState) XIVstate;

            if (getType().equals("IPInterface"))
            {
                setIPInterfacePortMenu(menuelem, state);
            }

        }

        @Override
        public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
        {
            // no sub menu
        }
    }

    /**
     * Remote FC port menu
     */
    public class FcRemotePortPopupMenu extends PatchPanelsPopupMenus
    {
        protected static final long serialVersionUID = 11L;

        /**
         * Creates a new instance of Remote FC port
         * 
         * @param type
         *        Resource type
         * @param subType
         *        Resource sub type
         * @param fullClassName
         *        Full class name
         * @param listener
         *        The context actions listener
         */
        public FcRemotePortPopupMenu(String type, String subType, String fullClassName, ActionListener listener, SystemState system, SystemState target)
        {
            super(type, subType, fullClassName, listener, system, target);
        }

        /**
         * Set the enable state of the Remote FC port menu according to the Action ID.
         * 
         * @param menuelem
         *        the menu item ID
         * @param state
         *        the ButtonsState object
         */
        protected void setFcRemotePortMenu(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            // if the action is possible
            String ID = menuelem.getId();
            if (super.isPossibleAction(menuelem, state))
            {
                if (ID.equals("MENU_DELETE"))
                    menuelem.setEnabled(isNotTechUser(menuelem) && isPortNotConnected(menuelem, state));
                else if (ID.equals("MENU_ACTIVATE"))
                    menuelem.setEnabled(isNotTechUser(menuelem) && isNotPortActive(menuelem, state, getSystem()));
                else if (ID.equals("MENU_DEACTIVATE"))
                    menuelem.setEnabled(isNotTechUser(menuelem) && isPortActive(menuelem, state, getSystem()));
            }
        }

        /**
         * Set the enable state of the Remote FC monitored port menu according to the Action ID.
         * 
         * @param menuelem
         *        the menu item ID
         * @param state
         *        the ButtonsState object
         */
        protected void setFcRemoteMonitoredPortMenu(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            String ID = menuelem.getId();

            if (super.isPossibleAction(menuelem, state))
            {
                if (ID.equals("MENU_CONFIGURE"))
                    menuelem.setEnabled(isNotTechUser(menuelem));
                else if (ID.equals("MENU_TEST_FC_REMOTE"))
                    menuelem.setEnabled(isRemoteFCPortFailed(menuelem, state));
                else if (ID.equals("MENU_ACTIVATE"))
                    menuelem.setEnabled(isNotTechUser(menuelem) && isPortDefinedOnMonitoredTarget(menuelem, state, getSystem(), getTarget()) && isNotPortActive(menuelem, state, getSystem()));
                else if (ID.equals("MENU_DEACTIVATE"))
                    menuelem.setEnabled(isNotTechUser(menuelem) && isPortDefinedOnMonitoredTarget(menuelem, state, getSystem(), getTarget()) && isPortActive(menuelem, state, getSystem()));
            }
            if (ID.equals("MENU_PROPERTIES"))
                menuelem.setEnabled();
        }

        /**
         * Set the enable state of the popup menu according to the specific action:
         * 
         * @param menuelem
         *        the menu item ID
         * @param XIVstate
         *        the ButtonsState object
         */
        @Override
        public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate)
        {
            TargetSchemeP10ButtonsState state = (TargetSchemeP10ButtonsState) XIVstate;

            if (getType().equals("fcRemotePort"))
            {
                setFcRemotePortMenu(menuelem, state);
            }
            else if (getType().equals("fcRemoteMonitoredPort"))
            {
                setFcRemoteMonitoredPortMenu(menuelem, state);
            }

        }

        @Override
        public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
        {
            // no submenu

        }
    }

    /**
     * FC Local port menu
     */
    public class FcLocalPortPopupMenu extends PatchPanelsPopupMenus
    {
        protected static final long serialVersionUID = 11L;

        /**
         * Creates a new instance of FC local port
         * 
         * @param type
         *        Resource type
         * @param subType
         *        Resource sub type
         * @param fullClassName
         *        Full class name
         * @param listener
         *        The context actions listener
         */
        public FcLocalPortPopupMenu(String type, String subType, String fullClassName, ActionListener listener, SystemState system, SystemState target)
        {
            super(type, subType, fullClassName, listener, system, target);
        }

        /**
         * Set the enable state of the FC local port popup menu according to the Action ID.
         * 
         * @param menuelem
         *        the menu item ID
         * @param state
         *        the ButtonsState object
         */
        protected void setFcLocalPortMenu(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            String ID = menuelem.getId();
            // if the action is possible
            if (super.isPossibleAction(menuelem, state))
            {
                if (ID.equals("MENU_CONFIGURE"))
                    menuelem.setEnabled(isNotTechUser(menuelem));
                else if (ID.equals("MENU_TEST_FC"))
                    menuelem.setEnabled(isTechUserOrXIV(menuelem) && isLocalFCPortFailed(menuelem, state));
            }

            if (ID.equals("MENU_PROPERTIES"))
                menuelem.setEnabled();
        }

        /**
         * Set the enable state of the FC local monitored port menu according to the Action ID.
         * 
         * @param menuelem
         *        the menu item ID
         * @param state
         *        the ButtonsState object
         */
        protected void setFcLocalMonitoredPortMenu(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            String ID = menuelem.getId();
            if (super.isPossibleAction(menuelem, state))
            {
                if (ID.equals("MENU_CONFIGURE"))
                    menuelem.setEnabled(isNotTechUser(menuelem));
                else if (ID.equals("MENU_TEST_FC"))
                    menuelem.setEnabled(isTechUserOrXIV(menuelem) && isLocalFCPortFailed(menuelem, state));
                else if (ID.equals("MENU_ACTIVATE"))
                    menuelem.setEnabled(isNotTechUser(menuelem) && isPortDefinedOnMonitoredTarget(menuelem, state, getTarget(), getSystem()) && isNotPortActive(menuelem, state, getTarget()));
                else if (ID.equals("MENU_DEACTIVATE"))
                    menuelem.setEnabled(isNotTechUser(menuelem) && isPortDefinedOnMonitoredTarget(menuelem, state, getTarget(), getSystem()) && isPortActive(menuelem, state, getTarget()));
            }
            if (ID.equals("MENU_PROPERTIES"))
                menuelem.setEnabled();
        }

        /**
         * Set the enable state of the popup menu according to the specific action:
         * 
         * @param menuelem
         *        the menu item ID
         * @param XIVstate
         *        the ButtonsState object
         */
        @Override
        public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate)
        {
            TargetSchemeP10ButtonsState state = (TargetSchemeP10ButtonsState) XIVstate;

            if (getType().equals("fcLocalPort"))
            {
                setFcLocalPortMenu(menuelem, state);
            }
            else if (getType().equals("fcLocalMonitoredPort"))
            {
                setFcLocalMonitoredPortMenu(menuelem, state);
            }

        }

        @Override
        public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
        {
            // no nested menu

        }

    }

    /**
     * Connectivity menu.
     */
    public class ConnectivityPopupMenu extends PatchPanelsPopupMenus
    {

        protected static final long serialVersionUID = 11L;

        /**
         * Creates a new instance of ConnectivityPopupMenu
         * 
         * @param type
         *        Resource type
         * @param subType
         *        Resource sub type
         * @param fullClassName
         *        Full class name
         * @param listener
         *        The context actions listener
         */
        public ConnectivityPopupMenu(String type, String subType, String fullClassName, ActionListener listener, SystemState system, SystemState target)
        {
            super(type, subType, fullClassName, listener, system, target);
        }

        /**
         * Returns true if the action is possible and the user is not a tech user
         * 
         * @param state
         *        the buttons state
         * @param menuelem
         *        the menu elm
         * @return
         */
        @Override
        public boolean isPossibleAction(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            // This override disables the item for tech users but sets no tooltip, unlike the iSCSI
            // remote port override.
            if (super.isPossibleAction(menuelem, state))
            {
                if (isNotTechUser(menuelem))
                    return true;
                else
                {
                    menuelem.setEnabled(false);
                    return false;
                }

            }

            else
                return false;
        }

        /**
         * check if connection active in connection selection
         * 
         * @param state
         * @return
         */
        protected boolean isConnectivityActive(TargetSchemeP10ButtonsState state)
        {
            boolean isConnectivityActive = false;
            if (isConnectionSelected(state))
            {
                // Boolean argument 1 of the area is the active flag of the connectivity. It is
                // false when no connection is selected.
                isConnectivityActive = state.getArea().getBoolArg(1);
            }
            return isConnectivityActive;
        }

        /**
         * @param menuelem
         * @param state
         * @return
         */
        protected boolean isConnectivityActive(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            if (isConnectivityActive(state))
            {
                return true;
            }
            else
            {
                menuelem.setToolTip("NO_CONNECTIVITY_ACTIVE");
                return false;
            }
        }

        /**
         * @param menuelem
         * @param state
         * @return
         */
        protected boolean isNoConnectivityActive(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            if (!isConnectivityActive(state))
            {
                return true;
            }
            else
            {
                menuelem.setToolTip("CONNECTIVITY_ACTIVE");
                return false;
            }
        }

        /**
         * Checks if only one connection is selected
         * 
         * @param menuelem
         * @param state
         * @return true if only one connection is selected and false otherwise
         */
        protected boolean isSingleConnectionSelected(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            // Two opposite iSCSI areas also pass as a single connection, see
            // isOneConnectionSelected.
            if (isOneConnectionSelected(state))
                return true;
            else
            {
                menuelem.setToolTip("MULTI_SELECT");
                return false;
            }
        }

        /**
         * Set the enable state of the Connectivity popup menu according to the Action ID.
         * 
         * @param menuelem
         *        The menu item ID
         * @param state
         *        The ButtonsState object
         */
        protected void setConnectivityMenu(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            String ID = menuelem.getId();
            // The if chain below has no braces and belongs to this condition. Delete needs only a
            // possible action on a selection that is not mixed. Activate and Deactivate also need
            // a single connection.
            if (isPossibleAction(menuelem, state) && isPossibleActionForConnections(menuelem, state))
                if (ID.equals("MENU_DELETE"))
                {
                    menuelem.setEnabled();
                }
                else if (ID.equals("MENU_ACTIVATE"))
                {
                    // The single-connection check comes first, so a multi-selection shows
                    // MULTI_SELECT before any activity tooltip.
                    menuelem.setEnabled(isSingleConnectionSelected(menuelem, state) && isNoConnectivityActive(menuelem, state));
                }
                else if (ID.equals("MENU_DEACTIVATE"))
                {
                    menuelem.setEnabled(isSingleConnectionSelected(menuelem, state) && isConnectivityActive(menuelem, state));
                }
        }

        /**
         * Set the enable state of the popup menu according to the specific action:
         * 
         * @param menuelem
         *        the menu item ID
         * @param XIVstate
         *        the ButtonsState object
         */
        @Override
        public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate)
        {
            TargetSchemeP10ButtonsState state = (TargetSchemeP10ButtonsState) XIVstate;

            if (getType().equals("Connectivity"))
                setConnectivityMenu(menuelem, state);
        }

        @Override
        public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
        {
            // no nested menu
        }
    }

    /**
     * Autodetect connectivity menu.
     */
    public class AutoDetectConnectivityPopupMenu extends PatchPanelsPopupMenus
    {
        protected static final long serialVersionUID = 11L;

        /**
         * Creates a new instance of AutoDetectConnectivityPopupMenu
         * 
         * @param type
         *        Resource type
         * @param subType
         *        Resource sub type
         * @param fullClassName
         *        Full class name
         * @param listener
         *        The context actions listener
         */
        public AutoDetectConnectivityPopupMenu(String type, String subType, String fullClassName, ActionListener listener, SystemState system, SystemState target)
        {
            super(type, subType, fullClassName, listener, system, target);
        }

        /**
         * @param menuelem
         * @param state
         * @return
         */
        protected boolean isMaxConnectionsNotReached(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            if (!isMaxPortsReached(state))
            {
                return true;
            }
            else
            {
                // On the limit branch this sets the MAX_REMOTE_CONNECTIONS_REACHED tooltip and
                // returns false.
                menuelem.setToolTip("MAX_REMOTE_CONNECTIONS_REACHED");
                return false;
            }
        }

        /**
         * Set the enable state of the Autodetect connectivity popup menu according to the Action ID.
         * 
         * @param menuelem
         *        the menu item ID
         * @param state
         *        the ButtonsState object
         */
        protected void setAutoDetectConnectivityMenu(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            String ID = menuelem.getId();

            // Add uses the inherited check plus the mixed-selection check. The auto-detect menu
            // has no user check of its own.
            if (super.isPossibleAction(menuelem, state) && isPossibleActionForConnections(menuelem, state))
                if (ID.equals("MENU_ADD"))
                    menuelem.setEnabled(isMaxConnectionsNotReached(menuelem, state));
        }

        /**
         * Set the enable state of the popup menu according to the specific action:
         * 
         * @param menuelem
         *        the menu item ID
         * @param XIVstate
         *        the ButtonsState object
         */
        @Override
        public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate)
        {
            TargetSchemeP10ButtonsState state = (TargetSchemeP10ButtonsState) XIVstate;

            if (getType().equals("autoDetectConnectivity"))
                setAutoDetectConnectivityMenu(menuelem, state);
        }

        @Override
        public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
        {
            // no nested menu
        }

    }

    /**
     * Add menu
     */
    public class AddPopupMenu extends PatchPanelsPopupMenus
    {
        protected static final long serialVersionUID = 11L;

        /**
         * Creates a new instance of AddPopupMenu
         * 
         * @param type
         *        Resource type
         * @param subType
         *        Resource sub type
         * @param fullClassName
         *        Full class name
         * @param listener
         *        The context actions listener
         */
        public AddPopupMenu(String type, String subType, String fullClassName, ActionListener listener, SystemState system, SystemState target)
        {
            super(type, subType, fullClassName, listener, system, target);
        }

        /**
         * @param menuelem
         * @return
         */
        protected boolean isMaxTargetsNotReached(XIVTooltipExtendedMenuItem menuelem)
        {
            // The target limit is decided by PopupMenuesQueryUtil.isMaxTargetsReached, without
            // reference to this menu's systems.
            if (!PopupMenuesQueryUtil.isMaxTargetsReached())
            {
                return true;
            }
            else
            {
                menuelem.setToolTip("MAX_TARGETS_REACHED");
                return false;
            }
        }

        /**
         * @return
         */
        protected boolean iscurrentSystemHasNoTargets()
        {
            // A size of zero or less means the current system has no targets.
            return (getSystem().getTargets().getSize() <= 0);
        }

        /**
         * @param menuelem
         * @return
         */
        protected boolean iscurrentSystemHasTargets(XIVTooltipExtendedMenuItem menuelem)
        {
            if (!iscurrentSystemHasNoTargets())
            {
                return true;
            }
            else
            {
                menuelem.setToolTip("NO_TARGETS");
                return false;
            }
        }

        /**
         * Set the enable state of the Add menu according to the Action ID.
         * 
         * @param menuelem
         *        the menu item ID
         * @param state
         *        the ButtonsState object
         */
        protected void setAddMenu(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            String ID = menuelem.getId();
            if (super.isPossibleAction(menuelem, state))
            {
                // Adding a target needs a user who is not a tech user and room below the target
                // limit. The user check runs first, so its tooltip wins.
                if (ID.equals("MENU_ADD_TARGET"))
                    menuelem.setEnabled(isNotTechUser(menuelem) && isMaxTargetsNotReached(menuelem));
            }
        }

        /**
         * Set the enable state of the popup menu according to the specific action:
         * 
         * @param menuelem
         *        the menu item ID
         * @param XIVstate
         *        the ButtonsState object
         */
        @Override
        public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate)
        {
            TargetSchemeP10ButtonsState state = (TargetSchemeP10ButtonsState) XIVstate;

            if (getType().equals("add"))
            {
                setAddMenu(menuelem, state);
            }

        }

        @Override
        public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
        {
            // no nested menu
        }

    }

    /**
     * Patch Panel menu
     */
    public class PatchPanelPopupMenu extends PatchPanelsPopupMenus
    {

        protected static final long serialVersionUID = 11L;

        /**
         * Creates a new instance of PatchPanelPopupMenu
         * 
         * @param type
         *        Resource type
         * @param subType
         *        Resource sub type
         * @param fullClassName
         *        Full class name
         * @param listener
         *        The context actions listener
         */
        public PatchPanelPopupMenu(String type, String subType, String fullClassName, ActionListener listener, SystemState system, SystemState target)
        {
            super(type, subType, fullClassName, listener, system, target);
        }

        /**
         * @param menuelem
         * @param state
         * @return
         */
        protected boolean isMaxPortsNotReached(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            // This shares the limit with the auto-detect menu: the current port count of the
            // target plus one, capped at 16.
            if (!isMaxPortsReached(state))
            {
                return true;
            }
            else
            {
                menuelem.setToolTip("MAX_REMOTE_PORTS_REACHED");
                return false;
            }
        }

        /**
         * Set the enable state of the Patch Panel menu according to the Action ID.
         * 
         * @param menuelem
         *        the menu item ID
         * @param state
         *        the ButtonsState object
         */
        protected void setPatchPanelMenu(XIVTooltipExtendedMenuItem menuelem, TargetSchemeP10ButtonsState state)
        {
            String ID = menuelem.getId();
            if (super.isPossibleAction(menuelem, state))
            {
                // Adding a port is checked against the target named in the state, so a state with
                // no target name is counted by StorageFunctions as it stands.
                if (ID.equals("MENU_ADD_PORT"))
                    menuelem.setEnabled(isNotTechUser(menuelem) && isMaxPortsNotReached(menuelem, state));
            }
        }

        /**
         * Set the enable state of the popup menu according to the specific action:
         * 
         * @param menuelem
         *        the menu item ID
         * @param XIVstate
         *        the ButtonsState object
         */
        @Override
        public void setEnabled(XIVTooltipExtendedMenuItem menuelem, XIVButtonsState XIVstate)
        {
            TargetSchemeP10ButtonsState state = (TargetSchemeP10ButtonsState) XIVstate;

            if (getType().equals("PatchPanel"))
                setPatchPanelMenu(menuelem, state);

        }

        @Override
        public void setEnabled(XIVTooltipExtendedNestedMenu menuelem, XIVButtonsState state)
        {
            // no sub menu
        }
    }
}
