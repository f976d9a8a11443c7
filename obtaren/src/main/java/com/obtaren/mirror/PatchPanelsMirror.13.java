/*
 * Computes the on-screen layout of two patch-panel images, a local machine on the left and a
 * remote machine or unmonitored target on the right, and keeps the ordered list of clickable areas
 * over them. The geometry helpers build on each other: panel origin plus module height and
 * per-protocol port counts give port coordinates, and connection points, IP interfaces and active
 * markers are offsets from those. Painting stores the incoming Graphics in offGraphics, draws,
 * paints children into it, then draws a rollover for the hovered area. Multi-command callbacks
 * delete the target once its ports are gone and reset the delete and auto-detect flags whatever
 * the outcome. The static area ID markers split the areas list into groups, with connection areas
 * last, from CONNECTIONS_ID to the end.
 */
package com.obtaren.mirror;
import com.obtaren.XIVImages;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.tooltip.AreasRendererPanel;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.XIVStatus.TargetProtocols;
import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.hardware.MachineTree;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.stage.AbstractStage;
import com.obtaren.stage.ZoomComponent;
import com.obtaren.state.SystemState;
import com.obtaren.windows.XIVPortal;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

public class PatchPanelsMirror extends AreasRendererPanel implements ActionListener, XIVTooltipable, MultipleCommandUserInterface, ZoomComponent {
    private static final Logger log = Logger.getLogger(PatchPanelsMirror.class);

    /**
     * Read once from the patch-panel image when the class loads; every panel coordinate below is
     * an offset inside this width and height.
     */
    private static final int ppW = XIVImages.targetMachinePPUp.getWidth(null);
    private static final int ppH = XIVImages.targetMachinePPUp.getHeight(null);

    /**
     * Start indexes of area groups in the areas list, -1 until set; being static, all instances
     * share them, and the port index conversions below are computed relative to them.
     */
    private static int LOCAL_TARGET_ID = -1, LOCAL_PORT_TARGET_ID = -1, REMOTE_TARGET_ID = -1, REMOTE_PORT_TARGET_ID = -1, CONNECTIONS_ID = -1;

    /**
     * Drag direction flags; while either is set, paintComponent drops the rollover for connection,
     * point, port and IP interface areas.
     */
    private boolean remoteToLocal = false, localToRemote = false;
    private String targetName = "", targetProtocol;
    /**
     * isDeletingTarget gates the target_delete step in doneMultiCommand; both flags are cleared in
     * the finally blocks of both multi-command callbacks.
     */
    private boolean isDeletingTarget = false, autoDetectApproveIsRunning = false;
    XIVComponentArea area;
    /**
     * Index into areas of the hovered area, or -1 for none.
     */
    int activeArea = -1;
    Graphics offGraphics;
    Set<String> portsAddedInAutoDetect = new HashSet<>();

    private SystemState leftSystem, rightSystem;
    private ConnectivityStage stage;
    private boolean isShowingDM = false;

    /**
     * When true, the matching connection group is re-added by the reorder methods and so stays in
     * the areas list; shared by all instances.
     */
    private static boolean isFilterLocalConnectionsOn = true, isFilterRemoteConnectionsOn = true, isFilterBadConnectionsOn = true;

    /**
     * Gen3 systems use the Gen3 row count; otherwise the local machine and a monitored remote use
     * the non-Gen3 count, and an unmonitored remote (rightSystem null) falls back to 16.
     */
    private int getISCSIPortsPerModule(boolean localMachine)
    {
        if (isGen3System(localMachine))
        {
            return MachineTree.getNoISCSIRowsInModule(true);
        }

        return localMachine ?
                MachineTree.getNoISCSIRowsInModule(false) :
                (rightSystem != null ? MachineTree.getNoISCSIRowsInModule(false) : 16);
    }

    /**
     * FC ports per module are rows times columns, with the same Gen3, local and unmonitored
     * fallback of 16 as the iSCSI variant.
     */
    private int getFCPortsPerModule(boolean localMachine)
    {
        if (isGen3System(localMachine))
        {
            return MachineTree.getNoFCRowsInModule(true) * MachineTree.getNoFCColumnsInModule(true);
        }

        return localMachine ?
                (MachineTree.getNoFCRowsInModule(false) * MachineTree.getNoFCColumnsInModule(false)) :
                (rightSystem != null ? MachineTree.getNoFCRowsInModule(false) * MachineTree.getNoFCColumnsInModule(false) : 16);
    }

    private int getPortsPerModule(boolean localMachine)
    {
        return TargetProtocols.isFC(targetProtocol) ? getFCPortsPerModule(localMachine) : getISCSIPortsPerModule(localMachine);
    }

    private int getModulesPerPP(boolean localMachine)
    {
        boolean isGen3System = isGen3System(localMachine);

        return TargetProtocols.isFC(targetProtocol) ? MachineTree.getNoFCModulesInPP(isGen3System) : MachineTree.getNoISCSIModulesInPP(isGen3System);
    }

    /**
     * Module height is the panel height minus 49 pixels of margin split evenly across modules. For
     * an unmonitored remote, each target port gets its own slot instead, and Math.max keeps the
     * divisor at least 1 when there are no ports.
     */
    private int getModuleHinPP(boolean localMachine) {
        if (localMachine || rightSystem != null) {
            return ((ppH - 5 - 44) / getModulesPerPP(localMachine));
        }

        return (ppH - 5 - 44) / Math.max(1, getTargetPortsAmount());
    }

    private int getIPInterfaceX(boolean localMachine)
    {
        if (isGen3System(localMachine))
        {
            return localMachine ? getLocalPPX() + 30 : getRemotePPX() + 30;
        }

        return localMachine ? getLocalPPX() + 16 : getRemotePPX() + 8;
    }

    /**
     * A negative portInModule is clamped to row 1 before taking the port Y, then lifted by 2
     * (Gen3) or 7 pixels.
     */
    private int getIPInterfaceY(boolean localMachine, int module, int portInModule)
    {
        return getPortY(localMachine ? getLocalPPY() : getRemotePPY(), module, Math.max(portInModule, 1), localMachine) - (isGen3System(localMachine) ? 2 : 7);
    }

    private int getIPInterfacePointX(boolean localMachine)
    {
        return getIPInterfaceX(localMachine) + (isGen3System(localMachine) ? (localMachine ? 56 : -14) : (localMachine ? 70 : 7));
    }

    /**
     * On non-Gen3 panels a negative portInModule drops the point 66 pixels instead of 31, below
     * the whole module rather than a single port row.
     */
    private int getIPInterfacePointY(boolean localMachine, int module, int portInModule)
    {
        return getIPInterfaceY(localMachine, module, portInModule) + (isGen3System(localMachine) ? 8 : (portInModule < 0 ? 66 : 31));
    }

    private int getPortX(int ppX, int portInModule, boolean localMachine)
    {
        if (isGen3System(localMachine))
        {
            return getPortXGen3(ppX, portInModule, localMachine);
        }

        if (TargetProtocols.isFC(targetProtocol))
        {
            // An unmonitored remote draws its FC ports as one centred column.
            if (!localMachine && rightSystem == null)
            {
                return ppX + (ppW - getPortW(localMachine)) / 2;
            }

            // Non-Gen3 FC ports sit in two columns: ports 1 and 2 in column 1, port 3 and above in
            // column 2, which is shifted right by the port width minus 15.
            int portCol = portInModule < 3 ? 1 : 2;

            return ppX + 6 + (ppW - 2 * getPortW(localMachine)) / 2 + (portCol - 1) * (getPortW(localMachine) - 15);
        }

        return ppX + (ppW - getPortW(localMachine)) / 2;
    }
    private int getPortXGen3(int ppX, int portInModule, boolean localMachine)
    {
        return ppX + 34;
    }

    private int getPortY(int ppY, int moduleInPP, int portInModule, boolean localMachine)
    {
        if (isGen3System(localMachine))
        {
            return getPortYGen3(ppY, moduleInPP, portInModule, localMachine);
        }

        if (TargetProtocols.isFC(targetProtocol))
        {
            if (!localMachine && rightSystem == null)
            {
                // One port per slot: (2p-1)*h/2 centres port p in its slot. Example: p=1, h=40,
                // port height 20 gives ppY+22+(40-20+10)/2-5 = ppY+32.
                return ppY + 22 + ((2 * portInModule - 1) * getModuleHinPP(localMachine) - getPortH(localMachine) + 10) / 2 - 5;
            }

            // Even ports go to row 1 and odd ports to row 2, rows being the port height minus 17
            // apart.
            int portRow = portInModule % 2 == 0 ? 1 : 2;

            return ppY + 32 + (moduleInPP - 1) * getModuleHinPP(localMachine) + (portRow - 1) * (getPortH(localMachine) - 17);
        }

        int iscsiGapY = 16;
        int iscsiFirstGapY = 35;

        if (!localMachine && rightSystem == null)
        {
            return ppY + 22 + ((2 * portInModule - 1) * getModuleHinPP(localMachine) - getPortH(localMachine) + 10) / 2 - 5;
        }

        // iSCSI ports stack in a module 57 pixels below the panel top, one row every port height
        // plus 16. Example: module 2, port 3 gives ppY+57+h+2*(portH+16).
        return  ppY + (22 + iscsiFirstGapY) + (moduleInPP - 1) * getModuleHinPP(localMachine) + (portInModule - 1) * (getPortH(localMachine) + iscsiGapY);
    }

    private int getPortYGen3(int ppY, int moduleInPP, int portInModule, boolean localMachine)
    {
        if (TargetProtocols.isFC(targetProtocol))
        {
            // Gen3 ports are 14-pixel rows starting 38 pixels below the panel top; the FC and
            // iSCSI formulas are the same.
            return ppY + 38 + (moduleInPP - 1) * getModuleHinPP(localMachine) + (portInModule - 1) * 14;
        }

        return ppY + 38 + (moduleInPP - 1) * getModuleHinPP(localMachine) + (portInModule - 1) * 14;
    }

    /**
     * Points sit near the right edge of the local panel and the left edge of the remote one, so
     * lines drawn between them cross the gap between the panels.
     */
    private int getPointX(int ppX, boolean localMachine) {
        return ppX + (localMachine ? ppW - 26 : 8);
    }

    private int getPointY(int ppY, int moduleInPP, int portInModule, boolean localMachine)
    {
        if (isGen3System(localMachine))
        {
            return getPointYGen3(ppY, moduleInPP, portInModule, localMachine);
        }

        // Non-Gen3 points are measured from the Y of port 2; a negative port index means a
        // module-level point 15 pixels below it, otherwise each port adds 16, so port 3 lands at
        // port-2 Y plus 7 plus 32.
        if (portInModule < 0)
        {
            return getPortY(ppY, moduleInPP, 2, localMachine) + 7 + 8;
        }

        return getPortY(ppY, moduleInPP, 2, localMachine) + 7 + (portInModule - 1) * 16;

    }

    /**
     * Gen3: a negative index takes port 2's Y; otherwise points step 16 pixels from port 1's Y,
     * raised by 4.
     */
    private int getPointYGen3(int ppY, int moduleInPP, int portInModule, boolean localMachine) {
        if (portInModule < 0) {
            return getPortY(ppY, moduleInPP, 2, localMachine);
        }

        return getPortY(ppY, moduleInPP, 1, localMachine) + (portInModule - 1) * 16 - 4;
    }

    private int getPointYforNullTargets(int portY)
    {
        return portY + 16;
    }

    /**
     * The arithmetic treats remote areas as pairs starting at REMOTE_TARGET_ID+2 and returns a
     * 1-based slot. Example: REMOTE_TARGET_ID 10 and area index 14 give (14-12)/2+1 = 2.
     */
    private int convertPortAreaIndexToPortIndexInPP(int remoteAreaPortOrPoint)
    {
        return (remoteAreaPortOrPoint - (REMOTE_TARGET_ID + 2)) / 2 + 1;
    }

    /**
     * Reads module and port from string arguments 1 and 2 of the current area field; a non-numeric
     * argument throws NumberFormatException.
     */
    private int convertPortAreaToPortIndexInPP(boolean localMachine)
    {
        int moduleInPP = Integer.parseInt(area.getStrArg(1));
        int portInModule = Integer.parseInt(area.getStrArg(2));

        return convertPortIDsToPortIndexInPP(moduleInPP, portInModule, localMachine);
    }

    /**
     * Offset from the target ID: a base gap (at least 1 local, 2 remote) plus two areas per port.
     * Example: local gap 1, 4 ports per module, module 2, port 3 gives 1+1*2*4+2*2 = 13.
     */
    private int convertPortIDsToPortIndexInPP(int moduleInPP, int portInModule, boolean localMachine)
    {
        return (localMachine ? Math.max(1, LOCAL_PORT_TARGET_ID - LOCAL_TARGET_ID) : Math.max(2, REMOTE_PORT_TARGET_ID - REMOTE_TARGET_ID)) + (moduleInPP - 1) * 2 * getPortsPerModule(localMachine) + 2 * (portInModule - 1);
    }

    /**
     * The active marker sits 16 pixels in from the port's right edge and 4 pixels below its top.
     */
    private int getRemotePortInActiveX(int portX, boolean isLocal)
    {
        return portX + getPortW(isLocal) - 16;
    }

    private int getRemotePortInActiveY(int portY)
    {
        return portY + 4;
    }

    private int getLocalConnectionPointX()
    {
        return getPointX(getLocalPPX(), true) + 7;
    }

    private int getLocalConnectionPointY(int moduleInPP, int portInModule)
    {
        return getPointY(getLocalPPY(), convertModuleRealToModuleIndex(moduleInPP, true), portInModule, true) + (isGen3System(true) ? 8 : 8);
    }

    private int getRemoteConnectionPointX()
    {
        return getPointX(getRemotePPX(), false) + 7;
    }

    /**
     * A monitored remote uses the point layout; an unmonitored remote has one port per slot, so
     * its point is derived from the port Y plus 8 plus 16.
     */
    private int getRemoteConnectionPointY(int moduleInPP, int portInModule)
    {
        if (rightSystem != null) {
            return getPointY(getRemotePPY(), convertModuleRealToModuleIndex(moduleInPP, false), portInModule, false) + (isGen3System(false) ? 8 : 8);
        }

        return (getPortY(getRemotePPY(), convertModuleRealToModuleIndex(moduleInPP, false), portInModule, false) + (isGen3System(false) ? 8 : 8) + 16);
    }

    /**
     * The remote plate is shifted 108 pixels right of where the local plate would be.
     */
    private int getPlateX(int machineX, boolean localMachine) {
        return machineX + 29 + (localMachine ? 0 : 108);
    }

    private int getPlateY(int machineY) {
        return machineY + 370 - 42;
    }

    /**
     * Racks are 30 pixels apart, centred in a 175-pixel plate. Example: 3 racks, rack 2 gives
     * plateX+(175-90)/2+30-3 = plateX+69.
     */
    private int getRackX(int plateX, int totalRacks, int rack) {
        return (plateX) + (175 - totalRacks * 30) / 2 + (rack - 1) * 30 - 3;
    }

    private int getRackY(int plateY) {
        return plateY - 69 + 27;
    }

    private int getConnectionFilterX()
    {
        return 15;
    }

    private int getConnectionFilterY()
    {
        return 15;
    }

    /**
     * Ignores g and paints children into offGraphics, the Graphics stored by paintComponent.
     */
    protected void paintChildren( Graphics g) {
        super.paintChildren(offGraphics);
    }

    @Override
    protected synchronized void paintComponent(Graphics g)
    {
        checkNoneDetectedActiveTime();

        // Stored first so drawComponents, paintChildren and the rollover all draw on the same
        // Graphics.
        this.offGraphics = g;

        drawComponents();

        paintChildren(offGraphics);

        log.debug("Active area = " + activeArea);
        if (activeArea >= 0) {
            try {
                area = areas.elementAt(activeArea);

                // During a drag in either direction, rollovers for these area types are dropped
                // and activeArea reset, returning before the colour change.
                if ((area.getType().equals("connection") || area.getType().equals("localPoint") || area.getType().equals("localPort") || area.getType().equals("remotePoint") ||
                        area.getType().equals("remotePort") || area.getType().equals("localIPInterface") || area.getType().equals("remoteIPInterface")) && (localToRemote || remoteToLocal)) {
                    activeArea = -1;
                    return;
                }

                if (isComponentValid(area.getType(), area.getID(), area.getStrArg(0)))
                {
                    drawComponentGraphicsRollOver();
                }

                offGraphics.setColor(Color.red);
            }
            catch (Exception e)
            {
                log.info("Couldn't find area due to change in systems");
            }
        }
    }

    /**
     * When the port-delete command finishes while a delete is pending, runs target_delete on
     * leftSystem with the name quoted and clears the name if the command succeeds. Completion of
     * target_connectivity_define clears the auto-detected ports. The finally block resets both
     * flags for any command id, even if the delete throws.
     */
    public void doneMultiCommand(String atomicCommandId, List<ScriptCommandResultObject> results) {
        try {
            if (Constants.TARGET_PORT_DELETE[1].equals(atomicCommandId) && isDeletingTarget)
            {
                log.debug("Going to delete target " + targetName);

                String fullCommand = "target_delete target=" + StorageUtil.addQuoteToName(targetName);
                if (StorageFunctions.runSetCommand(leftSystem, this, "target_delete ", fullCommand, "OPERATION_FAILED", "Failed", true, true, null))
                {
                    resetTargetName();
                }
            }
            else if ("target_connectivity_define ".equals(atomicCommandId))
            {
                portsAddedInAutoDetect.clear();
            }
        }
        finally {
            isDeletingTarget = false;
            autoDetectApproveIsRunning = false;
        }
    }

    /**
     * Any failure discards the auto-detected ports and resets both flags, so a new delete or
     * auto-detect can start.
     */
    public void handleMultiCommandError(Exception e) {
        try {
            portsAddedInAutoDetect.clear();
        }
        finally {
            isDeletingTarget = false;
            autoDetectApproveIsRunning = false;
        }
    }

    private boolean isWindowHeightBetweenBestToNormal()
    {
        // Inclusive range: heights 736 through 768 return true.
        return XIVPortal.getInstance().getHeight() >= 736 && XIVPortal.getInstance().getHeight() <= 768;
    }

    private String getIPAddress(boolean isLocalMachine, String ipInterfaceName)
    {
        // Picks the left or right system by side; null is returned when no interface of that name
        // is found.
        SystemState systemState = isLocalMachine ? leftSystem : rightSystem;

        IPInterface ipInterfaceByName = getIpInterfaceByName(ipInterfaceName, systemState);

        return ipInterfaceByName == null ? null : ipInterfaceByName.getIpAddress().toString();
    }

    public void setStage(AbstractStage stage) {
        // The cast throws ClassCastException for any stage that is not a ConnectivityStage.
        this.stage = (ConnectivityStage)stage;
    }

    public ConnectivityStage getStage()
    {
        return stage;
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {

    }

    @Override
    public void mouseDragged(MouseEvent e)
    {
        mouseDragged(e.getX(), e.getY());
    }

    @Override
    public void mouseExit(MouseEvent e)
    {
        mouseExit(e.getX(), e.getY());
    }

    @Override
    public void mouseMoved(MouseEvent e)
    {
        mouseMove(e.getX(), e.getY(), e);
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        // The right button (BUTTON3) and Ctrl or Meta are passed to mouseDown as flags.
        mouseDown(e.getX(), e.getY(), e.getButton() == MouseEvent.BUTTON3, ViewUtils.isCtrlOrMetaDown(e));
    }

    @Override
    public void mouseEntered(MouseEvent e) {

    }

    @Override
    public void refreshAndLayout()
    {
        refresh(true);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        mouseReleased(e.getX(), e.getY());
    }

    public String getID()
    {
        // Built from the left machine name and target name, so leftSystem must be set.
        return leftSystem.getMachineName() + "-" + targetName;
    }

    public boolean hasTarget()
    {
        // False for both null and empty names.
        return targetName != null && !targetName.equals("");
    }

    private boolean isFCPortInitiator(boolean isLocal, int module, int portInModule)
    {
        // A missing port counts as not an initiator.
        FCPort port = (FCPort) getPortObject(isLocal, 1, module, portInModule);
        if (null == port) return false;

        FCPort.FCRole portRole = port.getRole();
        boolean isInitiator =  portRole.equals(FCPort.FCRole.Initiator);

        return isInitiator;
    }

    private boolean isShowingConnectionArrows()
    {
        // Arrows only appear for FC with a monitored remote and while isShowingDM is false.
        return !isShowingDM && TargetProtocols.isFC(targetProtocol) && rightSystem != null;
    }

    private boolean isFCConnectionDirectionValid(boolean isLeftMachine, int leftModuleID, int leftPort, int rightModuleId, int rightPort)
    {
        boolean isLeftPortInitiator = isFCPortInitiator(true, convertModuleRealToModuleIndex(leftModuleID, true), leftPort);
        boolean isRightPortInitiator = isFCPortInitiator(false, convertModuleRealToModuleIndex(rightModuleId, false), rightPort);

        // Valid when the side the connection starts from is an initiator and the other side is
        // not. Example: left-to-right with an initiator on the left and a non-initiator on the
        // right is valid; two initiators are bad in either direction.
        return (isLeftMachine && isLeftPortInitiator && !isRightPortInitiator) || (!isLeftMachine && !isLeftPortInitiator && isRightPortInitiator);
    }

    // Re-adds the connection areas grouped as bad, remote and local, leaving out the filtered ones
    private void reorderFCConnections()
    {
        // Nothing to reorder when no connection areas have been registered or arrows are hidden.
        if (CONNECTIONS_ID < 0 || !isShowingConnectionArrows())
        {
            return;
        }

        Vector<XIVComponentArea> badFCConnections = new Vector<>();
        Vector<XIVComponentArea> goodLocalFCConnections = new Vector<>();
        Vector<XIVComponentArea> goodRemoteFCConnections = new Vector<>();

        // Every area from CONNECTIONS_ID to the end is treated as a connection with numeric
        // arguments 1 to 4; boolean argument 3 is the direction.
        for (int i = CONNECTIONS_ID; i < areas.size(); i++)
        {
            XIVComponentArea area = areas.get(i);
            int localModule = Integer.parseInt(area.getStrArg(1));
            int localPortInModule = Integer.parseInt(area.getStrArg(2));
            int remoteModule = Integer.parseInt(area.getStrArg(3));
            int remotePortInModule = Integer.parseInt(area.getStrArg(4));
            boolean isLeftToRight = area.getBoolArg(3);

            if (isFCConnectionDirectionValid(isLeftToRight, localModule, localPortInModule, remoteModule, remotePortInModule))
            {
                if (isLeftToRight)
                {
                    goodLocalFCConnections.addElement(area);
                }
                else
                {
                    goodRemoteFCConnections.addElement(area);
                }
            }
            else
            {
                badFCConnections.addElement(area);
            }
        }

        // Truncating at CONNECTIONS_ID relies on connection areas being last; anything after them
        // would be lost.
        while (CONNECTIONS_ID < areas.size())
        {
            areas.removeElementAt(CONNECTIONS_ID);
        }

        // An unmonitored target ignores the filter switches and keeps every group.
        boolean isUnmonitoredTarget = rightSystem == null;
        int connectionsAddedSoFar = 0;

        // Groups go back bad, then remote, then local, so later groups get higher indexes.
        // Example: 2 bad and 3 remote put remote at CONNECTIONS_ID+2 to +4 and local from +5; with
        // bad filtered out, remote starts at CONNECTIONS_ID.
        if (isUnmonitoredTarget || isFilterBadConnectionsOn)
        {
            areas.addAll(CONNECTIONS_ID, badFCConnections);
            connectionsAddedSoFar += badFCConnections.size();
        }

        if (isUnmonitoredTarget || isFilterRemoteConnectionsOn)
        {
            areas.addAll(CONNECTIONS_ID + connectionsAddedSoFar, goodRemoteFCConnections);
            connectionsAddedSoFar += goodRemoteFCConnections.size();
        }

        if (isUnmonitoredTarget || isFilterLocalConnectionsOn)
        {
            areas.addAll(CONNECTIONS_ID + connectionsAddedSoFar, goodLocalFCConnections);
        }
    }

    /**
     * iSCSI counterpart with no validity check: areas are split by direction only, remote ones are
     * re-added before local ones, and the bad-connection switch is not used.
     */
    private void applyFilterOnISCSIConnections()
    {
        // Runs only when connection areas exist and the protocol is not FC.
        if (CONNECTIONS_ID < 0 || TargetProtocols.isFC(targetProtocol))
        {
            return;
        }

        Vector<XIVComponentArea> localISCSIConnections = new Vector<>();
        Vector<XIVComponentArea> remoteISCSIConnections = new Vector<>();

        for (int i = CONNECTIONS_ID; i < areas.size(); i++)
        {
            XIVComponentArea area = areas.get(i);
            boolean isLeftToRight = area.getBoolArg(3);
            if (isLeftToRight)
            {
                localISCSIConnections.addElement(area);
            }
            else
            {
                remoteISCSIConnections.addElement(area);
            }
        }

        while (CONNECTIONS_ID < areas.size())
        {
            areas.removeElementAt(CONNECTIONS_ID);
        }

        boolean isUnmonitoredTarget = rightSystem == null;
        int connectionsAddedSoFar = 0;

        if (isUnmonitoredTarget || isFilterRemoteConnectionsOn)
        {
            areas.addAll(CONNECTIONS_ID + connectionsAddedSoFar, remoteISCSIConnections);
            connectionsAddedSoFar += remoteISCSIConnections.size();
        }

        if (isUnmonitoredTarget || isFilterLocalConnectionsOn)
        {
            areas.addAll(CONNECTIONS_ID + connectionsAddedSoFar, localISCSIConnections);
        }
    }
}
