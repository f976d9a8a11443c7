/*
 * Draws the clickable layout of a local system's patch panel and the selected remote target, and
 * keeps track of which target is shown. The refresh and target-switch methods settle the target
 * name, its protocol, the local system (leftSystem) and a matched target system (rightSystem). The
 * update*Areas methods then append hit areas to the inherited areas list for tooltips and clicks.
 * Each update*Areas method takes a running shape counter, records some ids in static fields, and
 * returns the counter advanced by the number of shapes it added. The caller threads that counter
 * through the next builder.
 */
package com.obtaren.mirror;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogParm;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.tooltip.AreasRendererPanel;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.XIVStatus.TargetProtocols;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.common.objects.ISCSIPort;
import com.obtaren.common.objects.Target;
import com.obtaren.common.objects.TargetPort;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.SystemsManager;
import com.obtaren.stage.ZoomComponent;
import com.obtaren.state.SystemState;
import com.obtaren.state.TargetFault;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class PatchPanelsMirror extends AreasRendererPanel implements ActionListener, XIVTooltipable, MultipleCommandUserInterface, ZoomComponent {

    /**
     * Patch-panel image size. It sizes the local patch-panel hit area and the IP interface
     * rectangles, which are ppW - 31 wide.
     */
    private static final Logger log = Logger.getLogger(PatchPanelsMirror.class);
    private static final int ppW = XIVImages.targetMachinePPUp.getWidth(null);
    private static final int ppH = XIVImages.targetMachinePPUp.getHeight(null);

    //Auto-detect
    private static final int rBig = (XIVImages.targetADRun[0][0].getWidth(null) / 2) - 1;
    /**
     * The small auto-detect buttons use a radius 4 pixels under the big one. For example, a
     * 50-pixel image gives rBig 24 and rSmall 20.
     */
    private static final int rSmall = rBig - 4;

    //tooltip components
    private static int OTHERS_ID = -1;
    /**
     * These ids are static, so every instance shares them. -1 means not yet assigned; the area
     * builders assign them from the shape counter, and switchToTarget(String, String) puts them
     * all back to -1.
     */
    private static int LOCAL_TARGET_ID = -1;
    private static int LOCAL_PORT_TARGET_ID = -1;
    private static int REMOTE_TARGET_ID = -1;
    private static int REMOTE_PORT_TARGET_ID = -1;
    private static int CONNECTIONS_ID = -1;
    /**
     * A title area is added only while its rectangle is non-null.
     */
    private Rectangle localMachineTitleRect = null;
    private Rectangle targetMachineTitleRect = null;
    /**
     * An empty name means no target is shown; loadTargetConfiguration stops early in that case.
     */
    private String targetName = "";
    /**
     * Tested with TargetProtocols.isFC: non-FC protocols get iSCSI interface areas, and FC
     * controls the size of the port point areas.
     */
    private String targetProtocol;
    /**
     * Copied from the target object's isMirroring flag in updateTargetProtocolAndIsXiv.
     */
    private boolean isXIVTarget = false;
    /**
     * Scratch field reused for each area being built; setAreaAsIpInterface appends this field to
     * areas.
     */
    XIVComponentArea area;
    boolean updateLocalAreas = true;
    /**
     * True selects three auto-detect buttons (run, approve, clear); false selects the run button
     * alone.
     */
    boolean isAnyAutoDetectConn = false;
    private SystemState leftSystem;
    /**
     * Null while showing data migration or when the target fault is not a perfect match.
     */
    private SystemState rightSystem;
    private boolean isShowingDM = false;

    // cache Maps
    private HashMap<ObjectsManager.ObjectType, Collection<XIVAbstractObject>> objTypeToObjectsCache = new HashMap<ObjectsManager.ObjectType, Collection<XIVAbstractObject>>();
    // cache getters

    private static final TargetNameGetter TARGET_NAME_GETTER = new TargetNameGetter();

    /**
     * Shows a modal picker over the data-migration targets, preselecting the current target, and
     * switches only when a different, non-null name comes back.
     */
    private void switchTarget() {
        XIVDialogParm parm = new XIVDialogParm();
        Object[] targetList = StorageFunctions.getTargetsForDM().toArray();
        parm.setList(targetList);
        // Preselects the first target whose name equals the current one; with no match no index is
        // set.
        for (int i = 0; i < targetList.length; i++) {
            if (((Target) targetList[i]).getName().equals(targetName)) {
                parm.setSelectedComboIndex(i);
                break;
            }
        }
        XIVDialog targetsDialog = new XIVDialog("Select Target", "Select Data Migration Target", 2, 5, parm);
        targetsDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        // The portal flag is raised around setVisible because a modal dialog blocks here until it
        // closes.
        XIVPortal.setModalDialogIsOpened(true);
        targetsDialog.setVisible(true);
        XIVPortal.setModalDialogIsOpened(false);
        String newTarget = parm.getReturnString();
        if (newTarget != null && !newTarget.equals(targetName)) {
            switchToTarget(parm.getReturnString());
        }
    }

    public String getCurrentTarget() {
        return targetName;
    }

    public void setTargetProtocol(String targetProtocol) {
        this.targetProtocol = targetProtocol;
    }

    /**
     * Dropping the cache makes later object lookups start afresh. With no target, a current system
     * and data migration showing, the panel is re-initialised with the first data-migration
     * target's name, or "" when there are none.
     */
    public void refresh(boolean isVisible) {
        log.debug("Clearing cache, Refreshing Targets isVisible = " + isVisible);
        objTypeToObjectsCache = new HashMap<ObjectsManager.ObjectType, Collection<XIVAbstractObject>>();
        if (!hasTarget() && XIVState.getCurrentSystem() != null && isShowingDM) {
            Collection<Target> dmTargets = StorageFunctions.getTargetsForDM();
            init(XIVState.getCurrentSystem(), (dmTargets.size() > 0 ? ((Target) dmTargets.toArray()[0]).getName() : ""), getStage());
        }
        // Only a visible panel re-resolves its target; the toolbar and areas are rebuilt in every
        // case.
        if (isVisible) {
            log.debug("Changed in target - Refreshing. IsVisible? " + isVisible + ", current Target=" + getCurrentTarget());
            switchToTarget();
        }
        updateToolBarState();
        updateAreas();
    }

    public synchronized void switchToTarget() {
        switchToTarget(targetName);
    }

    /**
     * With no target fault, only the protocol and XIV flag are refreshed from the left system, and
     * the tooltip ids and areas are left alone. With a fault, the fault target's protocol is taken
     * and the full switch runs.
     */
    public synchronized void switchToTarget(String targetName) {
        this.targetName = targetName;

        TargetFault targetFault = getTargetFault();
        if (targetFault == null) {
            updateTargetProtocolAndIsXiv();
        } else {
            setTargetProtocol(targetFault.getTarget().getProtocol());
            switchToTarget(targetName, targetProtocol);
        }
    }

    /**
     * While data migration is shown, the right system is cleared; otherwise this method changes
     * nothing.
     */
    private synchronized void matchTargetToSystem(String newTargetName, String targetProtocol) {
        if (isShowingDM) {
            // no matching target system is looked for while showing data migration
            rightSystem = null;
            return;
        }

    }

    /**
     * previousTarget is captured before targetName is overwritten so the change test below can
     * compare them. Auto-detect connections are hidden when no right system is set, before the
     * switch.
     */
    public synchronized void switchToTarget(String newTargetName, String targetProtocol) {

        String previousTarget = targetName;
        if (rightSystem == null) {
            hideAutoDetectConnections();
        }
        targetName = newTargetName;
        setTargetProtocol(targetProtocol);
        // reset tooltip component ids
        OTHERS_ID = -1;
        LOCAL_TARGET_ID = -1;
        LOCAL_PORT_TARGET_ID = -1;
        REMOTE_TARGET_ID = -1;
        REMOTE_PORT_TARGET_ID = -1;
        CONNECTIONS_ID = -1;

        matchTargetToSystem(newTargetName, targetProtocol);

        SystemState newTarget;
        if (isShowingDM) {
            newTarget = null;
        } else {
            // A perfect match looks up the target's system through SystemsManager by the fault's
            // target name; any other fault leaves the right system null.
            TargetFault targetFault = getTargetFault();
            if (targetFault.isPerfectMatch()) {
                newTarget = SystemsManager.getInstance().getSystem(null, targetFault.getTargetName());
            } else {
                newTarget = null;
            }
        }
        rightSystem = newTarget;
        // Selection is cleared when the name changes. Switching "A" to "B" resets it, while "A" to
        // "A" keeps it.
        if ((targetName != null && !targetName.equals(previousTarget)) || (targetName == null && newTargetName != null)) {
            resetSelectedAll();
        }
        // The configuration is loaded before the areas are rebuilt, so the areas see the final
        // name and protocol.
        loadTargetConfiguration();
        updateAreas();
    }

    /**
     * When the left-system check on the name passes, and there is either no right system or the
     * right-system check on the left machine's name also passes, the target name is reset. The
     * connectivity stage is zoomed out unless data migration is showing.
     */
    private void loadTargetConfiguration() {

        boolean notExistsInLeft = checkUniqueValue(leftSystem, ObjectsManager.ObjectType.TARGET, targetName, TARGET_NAME_GETTER);
        if (notExistsInLeft && (rightSystem == null || checkUniqueValue(rightSystem, ObjectsManager.ObjectType.TARGET, leftSystem.getMachineName(), TARGET_NAME_GETTER))) {
            resetTargetName();
            if (!isShowingDM) {
                XIVDesktop.getInstance().getConnectivityFrame().getStage().zoomOut();
            }
        }
        // After any reset an empty name means nothing more is loaded.
        if (targetName.length() == 0) { // if there are no targets we'll be empty

            return;
        }

        log.debug("Going to load target " + targetName);

        updateTargetProtocolAndIsXiv();

        log.debug("Switching to target " + targetName + " of protocol " + targetProtocol);
    }

    /**
     * Looks up the target by name in the left system. A null result only logs a warning, and any
     * exception is logged, so the previous protocol and flag stay in place.
     */
    private void updateTargetProtocolAndIsXiv() {
        try {
            Target targetObject = (Target) findObjectByVal(leftSystem, ObjectsManager.ObjectType.TARGET, targetName, TARGET_NAME_GETTER);
            if (targetObject == null) {
                log.warn("Couldn't update protocol of target (TragetObject is null)");
                return;
            }
            setTargetProtocol(targetObject.getProtocol());
            isXIVTarget = targetObject.isMirroring();
        } catch (Exception e) {
            log.error("Couldn't update protocol of target " + targetName + ". Error: " + e.getMessage());
        }
    }

    //counts the number of target ports that belong to the selected target
    private int getTargetPortsAmount() {
        // Counts ports whose target name equals the current one exactly; this is 0 when none
        // match.
        int portCounter = 0;
        Collection<XIVAbstractObject> targetPorts = getObjectsByType(leftSystem, ObjectsManager.ObjectType.TARGET_PORT);
        for (XIVAbstractObject tp : targetPorts) {
            TargetPort onePort = (TargetPort) tp;
            if (!targetName.equals(onePort.getTargetName())) {
                continue;
            }
            portCounter++;
        }
        return portCounter;
    }

    /**
     * OTHERS_ID takes the incoming counter. The alert icon area is padded 2 pixels around the icon
     * position, giving 28 by 26. For example, a counter of 10 sets OTHERS_ID to 10 and returns 11,
     * or 12 when a title rectangle exists.
     */
    public synchronized int updateTargetsAreas(int shapeCounter) throws Exception {
        OTHERS_ID = shapeCounter++;

        area = new XIVComponentArea(new Rectangle(getRemoteTargetAlertIconX() - 2, getRemoteTargetAlertIconY() - 2, 28, 26));
        area.setType("targetAlertIcon");
        area.setID("targetAlertIcon");
        areas.addElement(area);
        if (targetMachineTitleRect != null) {
            area = new XIVComponentArea(targetMachineTitleRect);
            area.setType("targetTitle");
            area.setID("targetTitle");
            areas.addElement(area);
            shapeCounter++;
        }

        return shapeCounter;
    }

    /**
     * Each button area is placed at its image position plus the radius, with the radius as its
     * size. With connections the counter grows by 3 (20 becomes 23); otherwise by 1 (20 becomes
     * 21).
     */
    public synchronized int updateAutoDetectAreas(int shapeCounter) throws Exception {
        if (isAnyAutoDetectConn) {
            area = new XIVComponentArea((getTargetADSmallLX() + rSmall), (getTargetADSmallY() + rSmall), rSmall, rSmall);
            area.setType("targetADRun");
            area.setID("targetADRun");
            areas.addElement(area);
            shapeCounter++;

            //Approve button
            area = new XIVComponentArea((getTargetADRunX() + rBig), (getTargetADRunY() + rBig), rBig, rBig);
            area.setType("targetADApprove");
            area.setID("targetADApprove");
            areas.addElement(area);
            shapeCounter++;

            //Clear button
            area = new XIVComponentArea((getTargetADSmallRX() + rSmall), (getTargetADSmallY() + rSmall), rSmall, rSmall);
            area.setType("targetADClear");
            area.setID("targetADClear");
            areas.addElement(area);
        } else {
            //just run button
            area = new XIVComponentArea((getTargetADRunX() + rBig), (getTargetADRunY() + rBig), rBig, rBig);
            area.setType("targetADRun");
            area.setID("targetADRun");
            areas.addElement(area);
        }
        shapeCounter++;

        return shapeCounter;
    }

    public synchronized int updateLocalAreas(int shapeCounter) throws Exception {

        // Chooses local-machine geometry in the shared position helpers.
        boolean localMachine = true;
        // The local polygon and the local patch panel each advance the counter, so LOCAL_TARGET_ID
        // is the first of two shapes.
        LOCAL_TARGET_ID = shapeCounter++;

        area = new XIVComponentArea(createLocalMachinePolygon());
        area.setType("local");
        area.setID("local");
        areas.addElement(area);

        // Inset 5 and 8 pixels on the left and top, shrinking the width by 11 and the height by
        // 16, so only the panel face is clickable.
        area = new XIVComponentArea(new Rectangle(getLocalPPX() + 5, getLocalPPY() + 8, ppW - 11, ppH - 16));
        area.setType("localPP");
        area.setID("localPP");
        areas.addElement(area);
        shapeCounter++;

        for (int i = 1; i <= getModulesPerPP(localMachine); i++) {
            // iSCSI interface areas are built per module only for non-FC protocols.
            if (!TargetProtocols.isFC(targetProtocol)) {
                Collection<XIVAbstractObject> ipInterfaces = getObjectsByType(leftSystem, ObjectsManager.ObjectType.IP_INTERFACE);
                for (XIVAbstractObject ip : ipInterfaces) {
                    IPInterface oneInterface = (IPInterface) ip;
                    // Skips interfaces that are not iSCSI or that sit on another module. The
                    // module id is built from the module index converted to its real module
                    // number.
                    if (oneInterface.getType() != IPInterface.IPIType.ISCSI
                            || !oneInterface.getModule().equals(StorageUtil.getModuleComponentID(1, convertModuleIndexToModuleReal(i, localMachine)))) {
                        continue;
                    }
                    String interfacePorts = oneInterface.getPorts();
                    // Interfaces with no ports get no area and do not advance the counter.
                    if (interfacePorts.equals("")) {
                        continue;
                    }
                    if (!isAnyPortAssosiatedWithIPInterface(leftSystem, oneInterface)) {
                    }
                    // A comma means several ports, so one area spans two port heights plus 29
                    // pixels. A single port such as "2" is parsed and its port number sets the y
                    // position.
                    if (interfacePorts.indexOf(",") > 0) {
                        area = new XIVComponentArea(new Rectangle(
                                getIPInterfaceX(localMachine) - 2, getIPInterfaceY(localMachine, i, -1) - 2, ppW - 31, (2 * getPortH(localMachine)) + 29));
                    } else {
                        if (isGen3System(localMachine)) {
                            area = new XIVComponentArea(new Rectangle(
                                    getIPInterfaceX(localMachine) - 2, getIPInterfaceY(localMachine, i, Integer.parseInt(interfacePorts)), XIVImages.getTargetIPFrameGen3(0).getWidth(null), getPortH(localMachine)));
                        } else {
                            area = new XIVComponentArea(new Rectangle(
                                    getIPInterfaceX(localMachine) - 2, getIPInterfaceY(localMachine, i, Integer.parseInt(interfacePorts)) - 2, ppW - 31, getPortH(localMachine) + 13));
                        }
                    }
                    setAreaAsIpInterface(area, "localIPInterface", oneInterface, shapeCounter);
                    shapeCounter++;
                }
            }
        }

        // Port ids begin where the interface shapes ended; each port below uses two counter
        // values, one for the port and one for its point.
        LOCAL_PORT_TARGET_ID = shapeCounter;
        for (int i = 1; i <= getModulesPerPP(localMachine); i++) {
            for (int j = 1; j <= getPortsPerModule(localMachine); j++) {

                // the image in Gen3 uses the plate as a frame so no need to extend the selection
                if (isGen3System(localMachine)) {
                    area = new XIVComponentArea(new Rectangle(
                            getPortX(getLocalPPX(), j, localMachine), getPortY(getLocalPPY(), i, j, localMachine), getPortW(localMachine), getPortH(localMachine)));
                } else {
                    // Non-Gen3 port areas are inset 5 pixels on each side.
                    area = new XIVComponentArea(new Rectangle(
                            getPortX(getLocalPPX(), j, localMachine) + 5, getPortY(getLocalPPY(), i, j, localMachine) + 5, getPortW(localMachine) - 10, getPortH(localMachine) - 10));
                }
                area.setType("localPort");
                area.setID("localPort-" + i + "-" + j);
                area.setStrArg(1, "" + i);
                area.setStrArg(2, "" + j);
                // Validity travels with the area as boolean argument 0.
                area.setBoolArg(0, isValidPort(localMachine, 1, i, j));
                areas.addElement(area);
                shapeCounter++;

                boolean isValidPort = isValidPort(localMachine, 1, i, j);
                // The point area is 40 by 16 for a valid FC initiator while arrows show, 9 by 9 on
                // Gen3, and otherwise 9 by 9 only for FC and 0 by 0 for other protocols.
                if (isShowingConnectionArrows() && isValidPort && isFCPortInitiator(localMachine, i, j)) {
                    area = new XIVComponentArea(new Rectangle(getPointX(getLocalPPX(), localMachine), getPointY(getLocalPPY(), i, j, localMachine), 40, 16));
                } else if (isGen3System(localMachine)) {
                    area = new XIVComponentArea(getPointX(getLocalPPX(), localMachine) + 7, getPointY(getLocalPPY(), i, j, localMachine) + 8, 9, 9);
                } else {
                    area = new XIVComponentArea(getPointX(getLocalPPX(), localMachine) + 7, getPointY(getLocalPPY(), i, j, localMachine) + 8, (TargetProtocols.isFC(targetProtocol) ? 9 : 0), (TargetProtocols.isFC(targetProtocol) ? 9 : 0));
                }
                IPInterface ipInterfaceByName = null;

                // On Gen3 with iSCSI, the point area becomes an IP interface area when the port's
                // interface is found by name; it is then not added again as a localPoint.
                if (isGen3System(localMachine) && !TargetProtocols.isFC(targetProtocol)) {
                    ISCSIPort iscsiPort = (ISCSIPort) getPortObject(localMachine, 1, i, j);
                    if (iscsiPort != null) {
                        String ipInterfaceName = iscsiPort.getIpInterface();
                        ipInterfaceByName = getIpInterfaceByName(ipInterfaceName, getSystem(localMachine));
                        if (ipInterfaceByName != null) {
                            setAreaAsIpInterface(area, "localIPInterface", ipInterfaceByName, shapeCounter);
                        }
                    }
                }

                if (ipInterfaceByName == null) {
                    area.setType("localPoint");
                    area.setID("localPoint-" + i + "-" + j);
                    area.setStrArg(1, "" + i);
                    area.setStrArg(2, "" + j);
                    area.setBoolArg(0, isValidPort);
                    areas.addElement(area);
                }
                // Advanced whether the point became an interface area or a localPoint.
                shapeCounter++;
            }
        }

        // Rack areas, each 32 by 69, are added only when the local system has more than one rack.
        if (leftSystem.getNoRacks() > 1) {
            for (int i = 1; i <= leftSystem.getNoRacks(); i++) {
                area = new XIVComponentArea(new Rectangle(getRackX(getPlateX(getLocalTargetX(), localMachine), leftSystem.getNoRacks(), i), getRackY(getPlateY(getLocalTargetY())), 32, 69));
                area.setType("localRack");
                area.setID("localRack-" + i);
                area.setStrArg(1, "" + i);
                areas.addElement(area);
                shapeCounter++;
            }
        }
        if (localMachineTitleRect != null) {
            area = new XIVComponentArea(localMachineTitleRect);
            area.setType("localTitle");
            area.setID("localTitle");
            areas.addElement(area);
            shapeCounter++;
        }
        return shapeCounter;
    }

    /**
     * Gives the area the type and an id of the form type-name, such as "localIPInterface-<name>".
     * String arguments 0 to 7 carry the shape counter, then the interface's name, IP address,
     * gateway, netmask, MTU, module and ports. It then appends the area.
     */
    private void setAreaAsIpInterface(XIVComponentArea currentArea, String type, IPInterface oneInterface, int shapeCounter) {
        currentArea.setType(type);
        currentArea.setID(type + "-" + oneInterface.getName());
        currentArea.setStrArg(0, "" + shapeCounter);
        currentArea.setStrArg(1, oneInterface.getName());
        currentArea.setStrArg(2, oneInterface.getIpAddress().toString());
        currentArea.setStrArg(3, oneInterface.getGateway().toString());
        currentArea.setStrArg(4, oneInterface.getNetmask().toString());
        currentArea.setStrArg(5, oneInterface.getMtu().toString());
        currentArea.setStrArg(6, oneInterface.getModule());
        currentArea.setStrArg(7, oneInterface.getPorts());
        areas.addElement(area);
    }

}
