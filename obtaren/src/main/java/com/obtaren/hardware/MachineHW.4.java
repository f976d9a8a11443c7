/*
 * Draws a storage rack's patch panel (title, FC ports and the iSCSI, management, VPN, laptop,
 * maintenance, modem and spare ports) and reacts to mouse clicks on its hit areas. mouseDown reads
 * activeArea and the button, then opens a popup, runs the area's action or resets zoom, and always
 * ends by calling setAreas and repaint. Each drawn port is looked up in ObjectsManager and turned
 * into a status index: Unequipped when no object matches, otherwise OK or Ready for iSCSI-type
 * ports. Pixel positions come from a chain of layout helpers in which each port group starts below
 * the previous one, and the chain's order differs between Gen3 and older layouts. The fields hold
 * the click state that mouseDown sets and later code reads.
 */
package com.obtaren.hardware;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.ISCSIPort;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVHardwareObject;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Thread.CallBackAnimationInterface;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * This class is a Panel extension that handles displaying of the machine
 * object. The class extends the JPanel and Implements the
 * CallBackAnimationInterface
 *
 * @see CallBackAnimationInterface
 */
public class MachineHW extends JPanel implements CallBackAnimationInterface {

    /**
     * Hit area of the last click. It is set only when activeArea is non-negative, so clicks on
     * empty space leave the previous value, which getRackID still reads.
     */
    private XIVComponentArea area;
    /**
     * Area the popup menu refers to; it is null when the right click landed on no area.
     */
    private XIVComponentArea areaForPopUp;
    /**
     * Index of the area under the pointer. Any negative value means no area, and mouseDown then
     * takes the empty-space paths.
     */
    int activeArea = -1;
    private boolean isPopupOpen = false;
    private boolean isRightClick = false;

    /**
     * The mouse down action
     *
     * @param x Mouse Coordinate X
     * @param y Mouse Coordinate Y
     * @param rightClick whether the right mouse button was pressed
     * @return always true
     */
    public boolean mouseDown(int x, int y, boolean rightClick) {
        // Stored first so that performAreaAction and the popup code see the button of this click.
        isRightClick = rightClick;

        // Cleared on every click; only the two right-click popup paths set it again.
        isPopupOpen = false;
        if (activeArea >= 0) {
            area = getActiveArea();
            // The click only counts if the area is a valid empty slot (type plus string argument
            // 1) or a valid component. An ignored click still rebuilds areas and repaints below.
            if (isEmptyComponentValid(area.getType(), area.getStrArg(1))
                    || isComponentValid(area)) {
                // A right click on an area that cannot show a popup falls through to
                // performAreaAction(true) rather than being dropped.
                if (rightClick && isComponentValidForPopupMenu(area)) {
                    isPopupOpen = true;
                    areaForPopUp = area;
                } else {
                    performAreaAction(rightClick);
                }
            }
        } else if (rightClick) {
            // A right click on empty space opens a popup with no target area and also leaves zoom
            // mode.
            isPopupOpen = true;
            areaForPopUp = null;
            resetZoomMode();
        } else {
            resetZoomMode();
        }
        // Reached on every path, so the panel is redrawn even when the click was ignored.
        setAreas();
        repaint();
        return true;
    } // mouseDown

    private int getRackID() {
        // Strips a three-character prefix by length and parses the rest, e.g. ID "9984" gives 4.
        // The prefix is not checked, and a non-numeric remainder throws NumberFormatException.
        return Integer.parseInt(area.getID().substring("998".length()));
    }

    private void drawPPTitle(Graphics g) {
        // Uses the shared legend font and colour, and the fixed title position from XIVLayout.
        g.setFont(XIVImages.legendTitleFont);
        g.setColor(XIVImages.legendColor);
        g.drawString("Patch Panel",
                XIVLayout.ppTitleX,
                XIVLayout.ppTitleY);
    }

    private boolean isFCPortExist(final XIVComponentArea area) {
        // String argument 3 carries the FC port's unique ID. The port counts as present unless its
        // status index equals Unequipped.
        String index = area.getStrArg(3);
        FCPort fcPort = (FCPort) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.FC_PORT, index);
        return getFCPortStatusIndex(fcPort) != ComponentStatus.getComponentStatus("Unequipped");
    }

    private FCPort getFCPort(final int module, final int port) {
        // The component ID is built from the current rack, module and 1-based port. The filter
        // then returns the FC port whose component ID equals that string.
        String fcComponentID = StorageUtil.getFCPortComponentID(XIVState.getCurrentSystem().getCurrentRack(), module, port);
        return (FCPort) ObjectsManager.getInstance().getObjectByFilter(ObjectsManager.ObjectType.FC_PORT, fcComponentID, new ObjectsFilter() {
            @Override
            public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
                return ((XIVHardwareObject) obj).getComponentID().equals(searchVal);
            }
        });
    }

    private int getFCPortStatusIndex(FCPort fcPort) {
        // Delegates so that this panel and MachineTree share one FC status mapping.
        return MachineTree.getFCPortStatusIndex(fcPort);
    }

    /**
     * String argument 2 is the role, argument 0 is the index into that role's module list and
     * argument 1 is the zero-based row. Both are parsed before the role is checked, so even an
     * unknown role needs numeric arguments.
     */
    private boolean isISCSIPortExist(final XIVComponentArea area) {
        //role(2) i(0) j(1)
        String role = area.getStrArg(2);

        // Get the i and j of the port from the area:
        final int i = Integer.parseInt(area.getStrArg(0));
        final int j = Integer.parseInt(area.getStrArg(1));

        boolean isGen3 = isGen3();
        // Only iSCSI uses the row, shifted to a 1-based index. For example i=0, j=1 checks port 2
        // of getIscsiPortModules(isGen3)[0]. The other roles pass -1, which matches any port on
        // the module.
        if (role.equals("iSCSI")) {
            return getISCSIPortStatusIndex("iSCSI",
                    MachineTree.getIscsiPortModules(isGen3)[i],
                    j + 1) != ComponentStatus.getComponentStatus("Unequipped");
        } else if (role.equals("Management")) {
            return getISCSIPortStatusIndex("Management",
                    MachineTree.getManagementPortModules(isGen3)[i],
                    -1) != ComponentStatus.getComponentStatus("Unequipped");
        } else if (role.equals("VPN")) {
            return getISCSIPortStatusIndex("VPN",
                    MachineTree.getVpnPortModules(isGen3)[i],
                    -1) != ComponentStatus.getComponentStatus("Unequipped");
        } else if (role.equals("Laptop")) {
            return getISCSIPortStatusIndex("Laptop",
                    MachineTree.getTechPortModules(isGen3)[i],
                    -1) != ComponentStatus.getComponentStatus("Unequipped");
        } else if (role.equals("Maintenance")) {
            return getISCSIPortStatusIndex("Maintenance",
                    MachineTree.getSVCPortModules(isGen3)[i],
                    -1) != ComponentStatus.getComponentStatus("Unequipped");
        }
        else {
            // An unrecognised role never counts as an existing port.
            return false;
        }

    }

    private ISCSIPort getIPIPortForPopup(int PortRow, String ppISCSIRole, int moduleAreaIndex) {
        // Stays -1 when the role matches none of the five names, and that -1 is then used to build
        // the module ID.
        int realModule = -1;
        boolean isGen3 = isGen3();
        if (ppISCSIRole.equals("iSCSI")) {
            realModule = MachineTree.getIscsiPortModules(isGen3)[moduleAreaIndex];
        }
        else if (ppISCSIRole.equals("Management")) {
            realModule = MachineTree.getManagementPortModules(isGen3)[moduleAreaIndex];
        }
        else if (ppISCSIRole.equals("VPN")) {
            realModule = MachineTree.getVpnPortModules(isGen3)[moduleAreaIndex];
        }
        else if (ppISCSIRole.equals("Laptop")) {
            realModule = MachineTree.getTechPortModules(isGen3)[moduleAreaIndex];
        }
        else if (ppISCSIRole.equals("Maintenance")) {
            realModule = MachineTree.getSVCPortModules(isGen3)[moduleAreaIndex];
        }
        String moduleID = StorageUtil.getModuleComponentID(XIVState.getCurrentSystem().getCurrentRack(), realModule);
        // PortRow is zero-based here; a negative value matches any port of the role on that
        // module.
        return getIPIPort(PortRow, ppISCSIRole, moduleID);
    }

    private ISCSIPort getIPIPort(final int rowInModel, final String role, final String moduleID) {
        // The search value is null because the filter uses only the captured role, module ID and
        // row. Row 0 matches the port whose index in the module is 1.
        return (ISCSIPort) ObjectsManager.getInstance().getObjectByFilter(ObjectsManager.ObjectType.ISCSI_PORT, null, new ObjectsFilter() {
            @Override
            public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
                ISCSIPort aIscsiPort = (ISCSIPort) obj;
                return role.equals(aIscsiPort.getRole().toString()) && moduleID.equals(aIscsiPort.getModuleID()) &&
                        (rowInModel < 0 || (rowInModel + 1) == aIscsiPort.getIndexInModule());
            }
        });
    }

    /**
     * Unlike getIPIPort, port here is already 1-based; negative means any index. Ports are scanned
     * in the manager's order and the first match wins.
     */
    private int getISCSIPortStatusIndex(String role, int module, int port) {
        final String iscsiModuleID = StorageUtil.getModuleComponentID(XIVState.getCurrentSystem().getCurrentRack(), module);
        // take the first matching port out of all ports of this type
        ISCSIPort iscsiPort = null;
        for (XIVAbstractObject oneISCSIPort : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.ISCSI_PORT)) {
            ISCSIPort aIscsiPort = (ISCSIPort) oneISCSIPort;
            if (role.equals(aIscsiPort.getRole().toString()) && iscsiModuleID.equals(aIscsiPort.getModuleID()) &&
                    (port < 0 || port == aIscsiPort.getIndexInModule())) {
                iscsiPort = aIscsiPort;
                break;
            }
        }

        if (iscsiPort == null) {
            // No matching port object means the slot is drawn as Unequipped.
            return ComponentStatus.getComponentStatus("Unequipped");
        }

        // A present port shows OK when its link is up and Ready when it is down.
        String iscsiStatus = iscsiPort.getIsLinkUp() ? "OK" : "Ready";
        return ComponentStatus.getComponentStatus(iscsiStatus);
    }

    private int getPPFCFirstPortX() {
        // Left edge of FC column 0: the panel origin plus the top-left port offset.
        return XIVLayout.ppX + XIVLayout.ppPortTLX;
    }

    private int getPPFCPortX(int column) {
        // Columns step by port width plus gap, e.g. column 2 starts at the first X plus
        // 2*(ppPortFCw+ppPortGapX).
        return getPPFCFirstPortX() + column * (XIVLayout.ppPortFCw + XIVLayout.ppPortGapX);
    }

    private int getPPFCFirstPortY() {
        return XIVLayout.ppY + XIVLayout.ppPortTLY;
    }

    /**
     * Module blocks are stacked, each gapYfc + rows*h + (rows-1)*gapYs tall, and rows step h+gapYs
     * inside a block. With 2 rows, module 1 row 1 sits at first + (gapYfc+2h+gapYs) + (h+gapYs).
     */
    private int getPPFCPortY(int module, int row) {
        int noFCRowsInModule = MachineTree.getNoFCRowsInModule(isGen3());
        return getPPFCFirstPortY() + module * (XIVLayout.ppPortGapYfc + noFCRowsInModule * XIVLayout.ppPortFCh + (noFCRowsInModule - 1) * XIVLayout.ppPortGapYs)
                + row * (XIVLayout.ppPortFCh + XIVLayout.ppPortGapYs);
    }

    private int getPPiSCSIFirstPortX() {
        if (isGen3()) {
            // Gen3 places the iSCSI column one pixel right of FC column 1.
            return getPPFCPortX(1) + 1;
        }
        // Older layouts centre the iSCSI column under the FC grid: the grid width cols*w +
        // (cols-1)*gap, minus the iSCSI width, halved.
        return getPPFCFirstPortX() + (MachineTree.getNoFCColumnsInModule(false) * XIVLayout.ppPortFCw + (MachineTree.getNoFCColumnsInModule(false) - 1) * XIVLayout.ppPortGapX - XIVLayout.ppPortISCSIw) / 2;
    }

    private int getPPiSCSIManagementPortX() {
        if (isGen3()) {
            // On Gen3 the management-style column sits 8 pixels left of the iSCSI column; older
            // layouts share the iSCSI X.
            return getPPiSCSIFirstPortX() - 8;
        }
        return getPPiSCSIFirstPortX();
    }

    private int getPPiSCSIFirstPortY() {
        if (isGen3()) {
            // Gen3 iSCSI ports share the FC rows.
            return getPPFCFirstPortY();
        }
        // Older layouts start below all FC module blocks. The gapYfc added for the last block is
        // removed and replaced by gapYl.
        return getPPFCFirstPortY() + MachineTree.getNoFCModulesInPP(false) * (XIVLayout.ppPortGapYfc + MachineTree.getNoFCRowsInModule(false) * XIVLayout.ppPortFCh
                + (MachineTree.getNoFCRowsInModule(false) - 1) * XIVLayout.ppPortGapYs)
                - XIVLayout.ppPortGapYfc + XIVLayout.ppPortGapYl;
    }

    /**
     * Gen3 stacks the groups as iSCSI, maintenance, spare, management, VPN, laptop, modem. Older
     * layouts stack FC, iSCSI, management, VPN, laptop, maintenance, modem. Each helper builds on
     * the one before it.
     */
    private int getPPManagementFirstPortY() {
        if (isGen3()) {
            return getPPSparePortY() + MachineTree.noGen3SparePortsInPP * XIVLayout.ppPortISCSIh + (MachineTree.noGen3SparePortsInPP - 1) * XIVLayout.ppPortGapYs;
        }
        return getPPiSCSIFirstPortY() + MachineTree.getNoISCSIModulesInPP(isGen3()) * (XIVLayout.ppPortGapYiscsi
                + MachineTree.getNoISCSIRowsInModule(isGen3()) * XIVLayout.ppPortISCSIh + (MachineTree.getNoISCSIRowsInModule(isGen3()) - 1) * XIVLayout.ppPortGapYs)
                - XIVLayout.ppPortGapYiscsi + XIVLayout.ppPortGapYfc;
    }

    private int getPPVPNFirstPortY() {
        if (isGen3()) {
            // Gen3 groups advance by h-1 per port, the same one-pixel overlap that
            // getPPiSCSIOtherPortY applies between rows, and add no gapYfc between groups.
            return getPPManagementFirstPortY() + MachineTree.noManagementPortsInPP * (XIVLayout.ppPortISCSIh - 1) + (MachineTree.noManagementPortsInPP - 1) * XIVLayout.ppPortGapYs;
        }
        return getPPManagementFirstPortY() + MachineTree.noManagementPortsInPP * XIVLayout.ppPortISCSIh + (MachineTree.noManagementPortsInPP - 1) * XIVLayout.ppPortGapYs + XIVLayout.ppPortGapYfc;
    }

    private int getPPLaptopFirstPortY() {
        if (isGen3()) {
            return getPPVPNFirstPortY() + MachineTree.noVPNPortsInPP * (XIVLayout.ppPortISCSIh - 1) + (MachineTree.noVPNPortsInPP - 1) * XIVLayout.ppPortGapYs;
        }
        return getPPVPNFirstPortY() + MachineTree.noVPNPortsInPP * XIVLayout.ppPortISCSIh + (MachineTree.noVPNPortsInPP - 1) * XIVLayout.ppPortGapYs + XIVLayout.ppPortGapYfc;
    }

    private int getPPSVCFirstPortY() {
        if (isGen3()) {
            // On Gen3 the maintenance group follows the iSCSI block directly, with an extra
            // 5-pixel offset.
            return getPPiSCSIFirstPortY() + MachineTree.getNoISCSIModulesInPP(isGen3()) * (XIVLayout.ppPortGapYiscsi
                    + MachineTree.getNoISCSIRowsInModule(isGen3()) * XIVLayout.ppPortISCSIh + (MachineTree.getNoISCSIRowsInModule(isGen3()) - 1) * XIVLayout.ppPortGapYs)
                    - XIVLayout.ppPortGapYiscsi + XIVLayout.ppPortGapYfc + 5;
        }
        return getPPLaptopFirstPortY() + MachineTree.getNoTechPortsInPP(false) * XIVLayout.ppPortISCSIh + (MachineTree.getNoTechPortsInPP(false) - 1) * XIVLayout.ppPortGapYs + XIVLayout.ppPortGapYfc;
    }

    private int getPPModemFirstPortY() {
        if (isGen3()) {
            return getPPLaptopFirstPortY() + MachineTree.getNoTechPortsInPP(true) * (XIVLayout.ppPortISCSIh - 1) + (MachineTree.getNoTechPortsInPP(true) - 1) * XIVLayout.ppPortGapYs;
        }
        return getPPSVCFirstPortY() + MachineTree.getNoSVCPortsInPP(false) * XIVLayout.ppPortISCSIh + (MachineTree.getNoSVCPortsInPP(false) - 1) * XIVLayout.ppPortGapYs + XIVLayout.ppPortGapYfc;
    }

    private int getPPSparePortY() {
        // Only reached on Gen3 paths: the spare-port drawing and the Gen3 branch of
        // getPPManagementFirstPortY.
        return getPPSVCFirstPortY() + MachineTree.getNoTechPortsInPP(isGen3()) * (XIVLayout.ppPortISCSIh - 1) + (MachineTree.getNoTechPortsInPP(isGen3()) - 1) * XIVLayout.ppPortGapYs;
    }

    private int getPPiSCSIPortY(int module, int row) {
        if (isGen3()) {
            // Gen3 reuses the FC grid row positions for iSCSI ports.
            return getPPFCPortY(module, row);
        }
        int noISCSIRowsInModule = MachineTree.getNoISCSIRowsInModule(isGen3());
        return getPPiSCSIFirstPortY() + module * (XIVLayout.ppPortGapYiscsi + noISCSIRowsInModule * XIVLayout.ppPortISCSIh + (noISCSIRowsInModule - 1) * XIVLayout.ppPortGapYs)
                + row * (XIVLayout.ppPortISCSIh + XIVLayout.ppPortGapYs);
    }

    private int getPPiSCSIOtherPortY(int firstYInGroup, int row) {
        // Rows step h+gapYs, one pixel less on Gen3. With h=10 and gap=2, row 2 sits 24 pixels
        // below the group start on older layouts and 22 on Gen3.
        return firstYInGroup + row * (XIVLayout.ppPortISCSIh + XIVLayout.ppPortGapYs - (isGen3() ? 1 : 0));
    }

    private void drawPPPorts(Graphics g) {
        // The version and generation are read once and reused for every group drawn below.
        SystemState.Version ver = getSystemVersion();
        boolean isGen3 = isGen3();
        // DRAW FC PORTS
        int noFCRowsInModule = MachineTree.getNoFCRowsInModule(isGen3);
        int noFCColumnsInModule = MachineTree.getNoFCColumnsInModule(isGen3);
        for (int i = 0; i < MachineTree.getNoFCModulesInPP(isGen3); i++) {
            for (int j = 0; j < noFCRowsInModule; j++) {
                for (int k = 0; k < noFCColumnsInModule; k++) {
                    // The port number depends on a version feature check. Gen3 uses row+1;
                    // otherwise 2k+2-j, so column 0 shows ports 2 and 1 and column 1 shows ports 4
                    // and 3, top row first.
                    int portIndex = FeatureSupport.Feature.Gen3.isSupported(ver) ?
                            j + 1 :
                            2 * k + 2 - j;
                    // Every paint looks each FC port up again, so the image always reflects the
                    // current status.
                    g.drawImage(XIVImages.getPPFCPort(XIVState.getS_currentSystemType(),
                            ver,
                            XIVState.s_currentSystemRack,
                            XIVState.getSizeBasedOnPhase(),
                            getFCPortStatusIndex(getFCPort(MachineTree.getFcPortModules(isGen3)[i], portIndex))),
                            getPPFCPortX(k),
                            getPPFCPortY(i, j),
                            this);
                }
            }
        }

        // DRAW iSCSI PORTS, in the case of Gen3 they are placed like the fc ports
        int noISCSIModulesInPP = MachineTree.getNoISCSIModulesInPP(isGen3);
        // iSCSI row j maps to port j+1 on the module at the same position in the iSCSI module
        // list.
        int noISCSIRowsInModule = MachineTree.getNoISCSIRowsInModule(isGen3);
        int[] iscsiPortModules = MachineTree.getIscsiPortModules(isGen3);
        for (int i = 0; i < noISCSIModulesInPP; i++) {
            for (int j = 0; j < noISCSIRowsInModule; j++) {
                g.drawImage(XIVImages.getPPISCSIPort(XIVState.getS_currentSystemType(),
                        ver,
                        XIVState.s_currentSystemRack,
                        XIVState.getSizeBasedOnPhase(),
                        getISCSIPortStatusIndex("iSCSI", iscsiPortModules[i], j + 1)),
                        getPPiSCSIFirstPortX(),
                        getPPiSCSIPortY(i, j),
                        this);
            }
        }


        // DRAW MANAGEMENT PORTS
        for (int j = 0; j < MachineTree.noManagementPortsInPP; j++) {
            // Management, VPN, laptop and maintenance ports match any index on their module (-1)
            // and use the management-style X column.
            g.drawImage(XIVImages.getPPISCSIPort(XIVState.getS_currentSystemType(),
                    ver,
                    XIVState.s_currentSystemRack,
                    XIVState.getSizeBasedOnPhase(),
                    getISCSIPortStatusIndex("Management",
                            MachineTree.getManagementPortModules(isGen3)[j],
                            -1)),
                    getPPiSCSIManagementPortX(),
                    getPPiSCSIOtherPortY(getPPManagementFirstPortY(), j),
                    this);
        }

        // DRAW VPN PORTS
        for (int j = 0; j < MachineTree.noVPNPortsInPP; j++) {
            g.drawImage(XIVImages.getPPISCSIPort(XIVState.getS_currentSystemType(),
                    ver,
                    XIVState.s_currentSystemRack,
                    XIVState.getSizeBasedOnPhase(),
                    getISCSIPortStatusIndex("VPN",
                            MachineTree.getVpnPortModules(isGen3)[j],
                            -1)),
                    getPPiSCSIManagementPortX(),
                    getPPiSCSIOtherPortY(getPPVPNFirstPortY(), j),
                    this);
        }

        // DRAW LAPTOP PORTS
        for (int j = 0; j < MachineTree.getNoTechPortsInPP(isGen3); j++) {
            g.drawImage(XIVImages.getPPISCSIPort(XIVState.getS_currentSystemType(),
                    ver,
                    XIVState.s_currentSystemRack,
                    XIVState.getSizeBasedOnPhase(),
                    getISCSIPortStatusIndex("Laptop",
                            MachineTree.getTechPortModules(isGen3)[j],
                            -1)),
                    getPPiSCSIManagementPortX(),
                    getPPiSCSIOtherPortY(getPPLaptopFirstPortY(), j),
                    this);
        }

        int componentStatus;
        // Used both as the modem and spare image status and as a fixed comparison value.
        int emptyComponentStatus = ComponentStatus.getComponentStatus("Unequipped");
        // DRAW MAINTENANCE PORTS
        for (int j = 0 ; j < MachineTree.getNoSVCPortsInPP(isGen3); j++) {
            componentStatus = emptyComponentStatus;
            componentStatus = getISCSIPortStatusIndex("Maintenance",
                        MachineTree.getSVCPortModules(isGen3)[j],
                        -1);

            g.drawImage(XIVImages.getPPISCSIPort(XIVState.getS_currentSystemType(),
                    ver,
                    XIVState.s_currentSystemRack,
                    XIVState.getSizeBasedOnPhase(),
                    componentStatus),
                    getPPiSCSIManagementPortX(),
                    getPPiSCSIOtherPortY(getPPSVCFirstPortY(), j),
                    this);
        }

        // DRAW MODEM PORTS, always with the Unequipped status
        for (int j = 0 ; j < MachineTree.getNoModemPortsInPP(isGen3); j++) {
            // Modem ports are never looked up, so they always show the Unequipped image.
            g.drawImage(XIVImages.getPPISCSIPort(XIVState.getS_currentSystemType(),
                    ver,
                    XIVState.s_currentSystemRack,
                    XIVState.getSizeBasedOnPhase(),
                    emptyComponentStatus),
                    getPPiSCSIManagementPortX(),
                    getPPiSCSIOtherPortY(getPPModemFirstPortY(), j),
                    this);
        }
        // DRAW SPARE PORT (Gen3 only), always with the Unequipped status
        if (isGen3) {
            // A single spare port is drawn only on Gen3, at the Y just after the maintenance
            // group.
            g.drawImage(XIVImages.getPPISCSIPort(XIVState.getS_currentSystemType(),
                    ver,
                    XIVState.s_currentSystemRack,
                    XIVState.getSizeBasedOnPhase(),
                    emptyComponentStatus),
                    getPPiSCSIManagementPortX(),
                    getPPSparePortY(),
                    this);
        }
    } // drawPPPorts
}
