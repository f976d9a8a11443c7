/*
 * Draws a mirror view of target-port patch panels into the offscreen Graphics `offGraphics`. The
 * local (left) and remote (right) systems each get FC or iSCSI ports with number points, hover
 * balloons for ports and IP interfaces, rack selectors, and a system-ID mismatch line.
 * `offGraphics` must be set before any draw method runs. A hovered port or interface is skipped in
 * the normal pass and drawn in a mouse-over pass. That pass either shows a balloon or, when
 * entries from `CONNECTIONS_ID` onward in `areas` match it, draws those connections instead.
 * `rightSystem` may be null, in which case remote ports are drawn from strings held in the hovered
 * area.
 */
package com.obtaren.mirror;
import com.obtaren.XIVImages;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.tooltip.AreasRendererPanel;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.common.XIVStatus.TargetProtocols;
import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.common.objects.ISCSIPort;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.hardware.MachineTree;
import com.obtaren.stage.ZoomComponent;
import com.obtaren.state.SystemState;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionListener;

public class PatchPanelsMirror extends AreasRendererPanel
		implements
			ActionListener,
			XIVTooltipable,
			MultipleCommandUserInterface,
		ZoomComponent {
	/**
	 * Start index in `areas` of the connection areas; -1 means none, which disables connection
	 * counting in both mouse-over methods. Being static, it is shared by every instance.
	 */
	private static int CONNECTIONS_ID = -1;
	/**
	 * Drag flags: when either is set, `drawPortP10` no longer skips the hovered port, and
	 * `drawFCPortP10` hides the initiator arrow only on the dragged port.
	 */
	private boolean remoteToLocal = false;
	private boolean localToRemote = false;
	/**
	 * Compared with `moduleID` and `indexInModule` in `drawFCPortP10` while `remoteToLocal` is
	 * set.
	 */
	private int draggedRemoteModule = -1;
	private int draggedRemotePortInModule = -1;
	private int draggedLocalModule = -1;

	private int draggedLocalPortInModule = -1;
	/**
	 * An empty `targetMismatch1` means there is nothing to report; both strings fill the
	 * `TARGETS_MISMATCH` message.
	 */
	private String targetMismatch1 = "";
	private String targetMismatch2 = "";
	/**
	 * Chooses the FC or iSCSI drawing path and decides whether `drawPortP10Over` counts
	 * connections.
	 */
	private String targetProtocol;

	/**
	 * Hovered area read by `drawPortP10Over`: string arg 1 is the module index, arg 2 the port
	 * index, and arg 5 the WWPN or IP used for the remote side.
	 */
	XIVComponentArea area;

	Graphics offGraphics; // offscreen drawing device
	private SystemState leftSystem;
	/**
	 * May be null when no remote machine is attached; many branches test this to fall back to area
	 * strings and rack 1.
	 */
	private SystemState rightSystem;

	/**
	 * Picks the Gen3 or older port image, draws it, then the number point. Type 1 (the type iSCSI
	 * callers pass) skips the point on non-Gen3 systems, except on the remote side with no remote
	 * system, where the point is still drawn.
	 */
	private void drawPortWithPoint(int type, int status, int port, int portX,
			int portY, int pointX, int pointY, boolean isLocalMachine) {
		Image portImage = null;

		boolean gen3System = isGen3System(isLocalMachine);

		if (gen3System) {
			portImage = XIVImages.getTargetPortGen3(type, status);
		} else {
			portImage = XIVImages.getTargetPort(type, status);
		}

		offGraphics.drawImage(portImage, portX, portY, this);

		// iSCSI ports of non-Gen3 systems get no port-number point
		boolean notDrawPoint = type == 1
				&& !gen3System;

		if (notDrawPoint && (isLocalMachine || rightSystem != null)) {
			return;
		}

		// draw the port-number point
		drawPoint(status, port, pointX, pointY, isLocalMachine);
	}

	/**
	 * A status index of 3 on the remote side with no remote system is drawn with point image 0.
	 * The number is offset 5 px when it has one digit and 3 px otherwise: port 7 starts at `pointX
	 * + 5`, port 12 at `pointX + 3`.
	 */
	private void drawPoint(int status, int port, int pointX, int pointY,
			boolean isLocal) {
		// draw p10 - the <port_number>
		offGraphics.setFont(XIVImages.targetPortP10Font);
		offGraphics.setColor(XIVImages.machineBalloonsColor);

		offGraphics
				.drawImage(
						XIVImages
								.getTargetPoint(status == 3
										&& !isLocal && rightSystem == null
										? 0
										: status),
						pointX, pointY, this);

		offGraphics.drawString("" + port, pointX + (port < 10 ? 5 : 3),
				pointY + 11);
	}

	/**
	 * Ports with index below 3 are column 0, the rest column 1. A local balloon starts 208 px left
	 * of the port plus 21 px per column, so portX 500 at index 4 gives 271; a remote balloon
	 * starts 2 px left. Gen3 replaces this with 229 px or 8 px and raises the balloon 28 px.
	 */
	private void drawFCPortBalloon(boolean localMachine, int portX, int portY,
			FCPort fcPort, String wwpn, int moduleID, int indexInModule) {
		int portCol = indexInModule < 3 ? 0 : 1;

		int portBalloonX = portX - (localMachine ? 208 : 2)
				- (localMachine ? portCol * 21 : 0);

		int portBalloonY = portY - 12;

		boolean isGen3System = isGen3System(localMachine);

		if (isGen3System) {
			portBalloonX = portX - (localMachine ? 229 : 8);

			portBalloonY = portY - 28;

			offGraphics.drawImage(XIVImages.getTargetPortBalloonGen3(
					0,
					localMachine
							? 0
							: 1),
					portBalloonX, portBalloonY, this);
		} else {
			offGraphics
					.drawImage(
							XIVImages
									.getTargetPortBalloon(
											0,
											localMachine
													? 0
													: 1,
											portCol),
							portBalloonX, portBalloonY, this);
		}

		// Text x for a remote non-Gen3 port below index 3 is balloon x + 12 + 46 + 25, i.e. +83;
		// other remote ports get +62, and local ports get +12.
		int x = portBalloonX + 12 + (localMachine ? 0
				: 46 + (indexInModule < 3 && !isGen3System ? 25 : 4));

		offGraphics.setFont(XIVImages.targetBalloonsFont);
		offGraphics.setColor(XIVImages.machineBalloonsColor);

		// A null port is the remote-without-system case: only the WWPN passed in is shown, on the
		// middle row.
		if (fcPort == null) {
			offGraphics.drawString("WWPN: " + wwpn, x, portBalloonY + 39);

			return;
		}

		int status = MachineTree.getFCPortStatusIndex(fcPort);

		String fcWWPN = fcPort.getWWPN();
		String fcStatus = fcPort.getStatus();

		// Rows sit at balloon y + 21, 39 and 57: port and module, WWPN, then status.
		offGraphics.drawString(
				"FC Port: " + indexInModule + " (" + Constants.M_MANAFACE[1]
						+ convertModuleIndexToModuleReal(moduleID,
								localMachine) + ")",
				x, portBalloonY + 21);
		offGraphics.drawString("WWPN: " + fcWWPN, x, portBalloonY + 39);
		offGraphics.drawString("Status: ", x, portBalloonY + 57);

		offGraphics.setColor(ComponentStatus.statusColors[status]);

		// Advances x past the "Status: " label plus a 3 px gap, then past the status text and a
		// space, so the three pieces sit side by side in different colours.
		x += offGraphics.getFontMetrics().stringWidth("Status: ") + 3;

		offGraphics.drawString(ComponentStatus.COMPONENT_STATUS[status], x,
				portBalloonY + 57);

		// The raw status in parentheses uses colour index 0 when it is "Online" and 2 otherwise,
		// independent of the status index used just before.
		offGraphics.setColor(ComponentStatus.statusColors[fcStatus.equals("Online")
				? 0
				: 2]);

		x += offGraphics.getFontMetrics()
				.stringWidth(ComponentStatus.COMPONENT_STATUS[status] + " ");

		offGraphics.drawString("(" + fcStatus + ")", x, portBalloonY + 57);
	}

	/**
	 * Places the balloon 197 px left of a local port or 5 px left of a remote one, 10 px up either
	 * way; Gen3 uses 218 px or 8 px and 28 px up.
	 */
	private void drawISCSIPortBalloon(boolean localMachine, int portX,
			int portY, ISCSIPort iscsiPort, String ip, int moduleID,
			int indexInModule) {
		int portBalloonX = portX - (localMachine ? 197 : 5);
		int portBalloonY = portY - (localMachine ? 10 : 10);

		if (isGen3System(localMachine)) {
			portBalloonX = portX - (localMachine ? 218 : 8);
			portBalloonY = portY - 28;

			offGraphics.drawImage(XIVImages.getTargetPortBalloonGen3(
					1,
					localMachine
							? 0
							: 1),
					portBalloonX, portBalloonY, this);
		} else {
			offGraphics
					.drawImage(
							XIVImages
									.getTargetPortBalloon(
											1,
											localMachine
													? 0
													: 1,
											0),
							portBalloonX, portBalloonY, this);
		}

		int x = portBalloonX + 12 + (localMachine ? 0 : 59);

		offGraphics.setFont(XIVImages.targetBalloonsFont);
		offGraphics.setColor(XIVImages.machineBalloonsColor);

		// Without a port object only the given address is shown.
		if (iscsiPort == null) {
			offGraphics.drawString("Address: " + ip, x, portBalloonY + 39);

			return;
		}

		Boolean iscsiLink = iscsiPort.getIsLinkUp();
		// Link up maps to colour index 0 and "UP", down to index 1 and "DOWN".
		int statusColor = iscsiLink.booleanValue()
				? 0
				: 1;

		String status = iscsiLink.booleanValue() ? "UP" : "DOWN";
		String ipInterface = iscsiPort.getIpInterface();

		// The interface name is clipped to 96 px in the current font before drawing.
		if (ipInterface != null) {
			ipInterface = ViewUtils.getClippedText(ipInterface,
					getFontMetrics(offGraphics.getFont()),
					96);
		}

		offGraphics.drawString(
				"iSCSI Port: " + indexInModule + " (" + Constants.M_MANAFACE[1]
						+ convertModuleIndexToModuleReal(moduleID,
								localMachine)
						+ ")",
				x, portBalloonY + 21);

		offGraphics.drawString("IP Interface: " + ipInterface, x,
				portBalloonY + 39);
		offGraphics.drawString("Status: ", x, portBalloonY + 57);

		offGraphics.setColor(ComponentStatus.statusColors[statusColor]);

		x += offGraphics.getFontMetrics().stringWidth("Status: ") + 3;

		offGraphics.drawString(status, x, portBalloonY + 57);
	}

	/**
	 * A big balloon covers an interface shared by several ports. Its y comes from
	 * `getIPInterfaceY` with port -1, minus 5, and its text is shifted down 24 px. A single-port
	 * balloon uses the port's y minus 14. Gen3 always uses the port's y minus 35 and the Gen3
	 * image.
	 */
	private void drawIPInterfaceBalloon(boolean localMachine, int module,
			int portInModule, boolean bigBalloon, XIVComponentArea ipiArea) {
		// The local balloon starts 183 px left of the interface x and the remote one 4 px left.
		int ipBalloonX = getIPInterfaceX(
				localMachine) - (localMachine ? (bigBalloon ? 183 : 183) : (
						bigBalloon ? 4 : 4));

		int ipBalloonY = getIPInterfaceY(
				localMachine, module, bigBalloon ? -1 : portInModule)
				- (bigBalloon ? 5 : 14);

		if (isGen3System(localMachine)) {
			ipBalloonX = getIPInterfaceX(localMachine)
					- (localMachine ? 215 : 8);

			ipBalloonY = getIPInterfaceY(localMachine, module, portInModule)
					- 35;

			offGraphics.drawImage(XIVImages
					.getTargetIPBalloonGen3(localMachine
							? 0
							: 1),
					ipBalloonX, ipBalloonY, this);

		} else {
			offGraphics
					.drawImage(
							XIVImages
									.getTargetIPBalloon(
											localMachine
													? 0
													: 1,
											bigBalloon
													? 1
													: 0),
							ipBalloonX, ipBalloonY, this);
		}

		int x = ipBalloonX + 11 + (localMachine ? 1 : 81);
		int shiftY = bigBalloon ? 24 : 0;

		offGraphics.setFont(XIVImages.targetBalloonsFont);
		offGraphics.setColor(XIVImages.machineBalloonsColor);

		// Area string args: 1 interface name (clipped to 96 px), 2 address, 5 MTU, 7 port list.
		String ip = ipiArea.getStrArg(1);
		if (ip != null) {
			ip = ViewUtils.getClippedText(ip, getFontMetrics(offGraphics.getFont()),
					96);
		}

		offGraphics.drawString("IP Interface: " + ip, x,
				ipBalloonY + shiftY + 23);
		offGraphics.drawString("Address: " + ipiArea.getStrArg(2), x,
				ipBalloonY + shiftY + 41);
		offGraphics.drawString("MTU: " + ipiArea.getStrArg(5), x,
				ipBalloonY + shiftY + 59);
		offGraphics.drawString("Ports: " + ipiArea.getStrArg(7), x,
				ipBalloonY + shiftY + 77);
	}

	private void drawIPInterfaceOver(boolean localMachine,
			XIVComponentArea ipiArea) {
		// Connections are counted only when connection areas exist and the side is local or a
		// remote system is attached; otherwise the interface view is drawn directly.
		if (CONNECTIONS_ID >= 0 && (localMachine || rightSystem != null)) {
			int amountOfConnections = 0;

			for (int k = CONNECTIONS_ID; k < areas.size(); k++) {
				XIVComponentArea area = areas.get(k);

				// Boolean arg 3 gives the direction. Left-to-right areas match on string arg 6 and
				// add 1; the others match on arg 0 and subtract 1, so opposite matches can cancel
				// to zero.
				boolean isLeftToRight = area
						.getBoolArg(3);
				int interfaceNameinArea = isLeftToRight
						? 6
						: 0;

				int diff = isLeftToRight ? 1 : -1;

				if (area.getStrArg(interfaceNameinArea)
						.equals(ipiArea.getStrArg(1))) {
					amountOfConnections += diff;
				}
			}

			// A net count of zero draws the plain interface view instead of connections.
			if (amountOfConnections == 0) {
				drawIPInterfaceOverIP(localMachine, ipiArea);
			} else // we need to draw connection(s)
			{
				for (int k = CONNECTIONS_ID; k < areas.size(); k++) {
					XIVComponentArea area = areas.get(k);

					boolean isLeftToRight = area
							.getBoolArg(3);
					int interfaceNameinArea = isLeftToRight
							? 6
							: 0;

					int diff = isLeftToRight ? 1 : -1;

					if (area.getStrArg(interfaceNameinArea)
							.equals(ipiArea.getStrArg(1))) {
						// The second pass removes each match's share before drawing, so the count
						// passed runs down: two left-to-right matches give 2, then draws with 1
						// and 0.
						amountOfConnections -= diff;

						drawConnection(area, true, amountOfConnections, true);
					}
				}
			}
		} else {
			drawIPInterfaceOverIP(localMachine, ipiArea);
		}
	}

	/**
	 * The module comes from `StorageUtil.getComponentID` on string arg 6 and is converted to a
	 * panel index.
	 */
	private void drawIPInterfaceOverIP(boolean localMachine, XIVComponentArea ipiArea) {
		int ppY = localMachine ? getLocalPPY() : getRemotePPY();
		int ppX = localMachine ? getLocalPPX() : getRemotePPX();

		// find module
		int moduleIndex = convertModuleRealToModuleIndex(
				StorageUtil.getComponentID(ipiArea.getStrArg(6),
						3),
				localMachine);

		String ports = ipiArea.getStrArg(7);
		// several ports share the interface
		boolean bigBalloon = ports.indexOf(",") > 0;

		int portInModule = 1; // default

		// For a single port, arg 7 must parse as an integer, or `parseInt` throws.
		if (!bigBalloon) {
			// which port?

			portInModule = Integer.parseInt(ports);
		}

		// draw balloon:

		drawIPInterfaceBalloon(localMachine, moduleIndex, portInModule,
				bigBalloon, ipiArea);

		// drawports
		drawIPInterfaces(localMachine, ppY, moduleIndex, portInModule);

		// draw port p10
		for (int j = 1; j <= getPortsPerModule(localMachine); j++) {
			// Ports are drawn with `mouseOver` false, so the hover-skip rule in `drawPortP10`
			// still applies to them.
			if (bigBalloon || j == portInModule) {
				int portX = getPortX(ppX, j, localMachine);
				int portY = getPortY(ppY, moduleIndex, j, localMachine);

				// do NOT draw the mouseover
				drawPortP10(ppX, ppY, portX, portY, moduleIndex, j, null,
						localMachine, false);
			}
		}
	}

	private void drawPortP10Over(boolean localMachine) {
		// These read the field `area`; inside the loops below, a local `area` shadows it with each
		// connection area.
		int i = Integer.parseInt(area.getStrArg(1));
		int j = Integer.parseInt(area.getStrArg(2));

		int ppx = localMachine ? getLocalPPX() : getRemotePPX();
		int ppy = localMachine ? getLocalPPY() : getRemotePPY();

		// Local ports are looked up by object; remote ports use the WWPN or IP stored in arg 5.
		String wwpnOrIP = localMachine ? null : area.getStrArg(5);

		// Connection areas hold the local module and port in args 1 and 2, and the remote ones in
		// args 3 and 4. Local matches count +1 and remote matches −1.
		int moduleIDinArea = localMachine
				? 1
				: 3;
		int portIDinArea = localMachine
				? 2
				: 4;

		int diff = localMachine ? 1 : -1;

		// Only the FC protocol counts connections; iSCSI always draws the hovered port.
		if (TargetProtocols.isFC(this.targetProtocol) && CONNECTIONS_ID >= 0
				&& (localMachine || rightSystem != null)) {
			int amountOfConnections = 0;

			for (int k = CONNECTIONS_ID; k < areas.size(); k++) {
				XIVComponentArea area = areas.get(k);

				// Arg values are real module numbers, so the panel index `i` is converted before
				// comparing.
				if (Integer
						.parseInt(
								area.getStrArg(
										moduleIDinArea)) == convertModuleIndexToModuleReal(
												i, localMachine)
						&& Integer.parseInt(
								area.getStrArg(portIDinArea)) == j) {
					amountOfConnections += diff;
				}
			}

			if (amountOfConnections == 0)
			{
				drawPortP10(ppx, ppy, getPortX(ppx, j, localMachine),
						getPortY(ppy, i, j, localMachine), i, j, wwpnOrIP,
						localMachine, true);
			} else // we need to draw connection(s)
			{
				for (int k = CONNECTIONS_ID; k < areas.size(); k++) {
					XIVComponentArea area = areas.get(k);

					if (Integer
							.parseInt(
									area.getStrArg(
											moduleIDinArea)) == convertModuleIndexToModuleReal(
													i, localMachine)
							&& Integer.parseInt(
									area.getStrArg(portIDinArea)) == j) {
						// Counts down as in `drawIPInterfaceOver`, so each connection gets a
						// distinct remaining count.
						amountOfConnections -= diff;

						drawConnection(area, true, amountOfConnections, true);
					}
				}
			}
		} else {
			// draw port
			drawPortP10(ppx, ppy, getPortX(ppx, j, localMachine),
					getPortY(ppy, i, j, localMachine), i, j, wwpnOrIP,
					localMachine, true);

		}
	}

	private void drawPortP10(int ppX, int ppY, int portX, int portY,
			int moduleID, int indexInModule, String wwpnOrIP,
			boolean localMachine, boolean mouseOver) {
		// Without a drag, the hovered port is left for the mouse-over pass so it is not drawn
		// twice.
		if (!mouseOver && isMouseOverPort(moduleID, indexInModule,
				localMachine) && !localToRemote && !remoteToLocal) // the hovered port is drawn by its mouse-over pass
		{
			return;
		}

		int pointX = getPointX(ppX, localMachine);
		// A remote side with no system uses `getPointYforNullTargets`, derived from the port y
		// rather than the module layout.
		int pointY = !localMachine && rightSystem == null
				? getPointYforNullTargets(portY)
				: getPointY(ppY, moduleID, indexInModule, localMachine);

		int rackID = localMachine
				? leftSystem.getCurrentRack()
				: rightSystem != null ? rightSystem.getCurrentRack() : 1; // show rack 1 in right corner if no machine is attached


		if (TargetProtocols.isFC(targetProtocol)) {
			drawFCPortP10(portX, portY, pointX, pointY, rackID, moduleID,
					indexInModule, wwpnOrIP, localMachine, mouseOver);
		} else {
			drawISCSIPortP10(portX, portY, pointX, pointY, rackID, moduleID,
					indexInModule, wwpnOrIP, localMachine, mouseOver);
		}

	}

	/**
	 * Given a WWPN, the port is treated as "Online" with no object. Otherwise the port object
	 * supplies WWPN and status, and a missing object leaves status null, drawn with the
	 * placeholder status index 3.
	 */
	private void drawFCPortP10(int portX, int portY, int pointX, int pointY,
			int rackID, int moduleID, int indexInModule, String wwpn,
			boolean localMachine, boolean mouseOver) {
		String portWWPN = null;
		String portStatus = null;
		XIVAbstractObject selectedPort = null;

		if (wwpn == null) {
			selectedPort = getPortObject(localMachine, rackID, moduleID,
					indexInModule);

			if (selectedPort != null) {
				portWWPN = ((FCPort) selectedPort).getWWPN();
				portStatus = ((FCPort) selectedPort).getStatus();
			}
		} else {
			portWWPN = wwpn;
			portStatus = "Online";
		}

		if (portStatus == null) {
			drawPortWithPoint(0,
					3, indexInModule, portX,
					portY, pointX, pointY, localMachine);

		} else {
			// draw initiator arrows, except on the port being dragged
			if (isShowingConnectionArrows() && isFCPortInitiator(localMachine,
					moduleID, indexInModule) && (
							(!localToRemote && !remoteToLocal) // no connection being dragged
									||
									(localToRemote
											&& (!localMachine
													|| moduleID != draggedLocalModule
													|| indexInModule != draggedLocalPortInModule)) || (
															remoteToLocal
																	&& (localMachine
																			|| moduleID != draggedRemoteModule
																			|| indexInModule != draggedRemotePortInModule)))) {
				drawInitiatorArrow(localMachine, moduleID, indexInModule);
			}

			if (mouseOver) {
				if (selectedPort != null) {
					drawFCPortBalloon(localMachine, portX, portY,
							(FCPort) selectedPort, null, moduleID,
							indexInModule);
				} else if (!localMachine && rightSystem == null) {
					drawFCPortBalloon(localMachine, portX, portY, null, wwpn,
							moduleID, indexInModule);
				}
			}

			boolean isPortSelected = isPortSelected(moduleID, indexInModule,
					localMachine);

			int status = getPortStatus(mouseOver, isPortSelected,
					portStatus.equals("Online"));

			drawPortWithPoint(0, status, indexInModule,
					portX, portY, pointX, pointY, localMachine);

			// "Loopback" and "Linkdown" get overlay icons at fixed offsets; other non-Online
			// states get none.
			if (!portStatus.equals("Online")) {
				if (portStatus.equals("Loopback")) {
					offGraphics.drawImage(XIVImages.targetPortLoopBack,
							portX + 15, portY + 6, this);
				} else if (portStatus.equals("Linkdown")) {
					offGraphics.drawImage(XIVImages.targetPortLinkDown,
							portX + 8, portY + 17, this);
				}
			}

			drawPortInActive(localMachine, portX, portY, portWWPN);
		}

		// Gen3 panels also draw an inactive type-1 port 17 px to the right, whatever this port's
		// state.
		if (isGen3System(localMachine)) {
			drawOtherTypePortInactive(localMachine, portX, portY,
					1);
		}
	}

	private void drawOtherTypePortInactive(boolean localMachine, int portX,
			int portY, int type) {
		Image portImage = XIVImages.getTargetPortGen3(type,
				3);

		offGraphics.drawImage(portImage, portX + 17, portY, this);

	}

	/**
	 * Selected and hovered gives 8, hovered only 1, selected only 2, neither 0 when online.
	 * Offline gives 5 when hovered or selected and 4 otherwise. For example, selected, not hovered
	 * and offline returns 5.
	 */
	private int getPortStatus(boolean mouseOver, boolean isPortSelected,
			boolean isOnline) {
		int status;

		boolean isPortOverSelected = isPortSelected && mouseOver;

		if (isPortOverSelected) {
			status = isOnline ? 8
					: 5;
		} else if (mouseOver) {
			status = isOnline ? 1
					: 5;
		} else if (isPortSelected) {
			status = isOnline ? 2
					: 5;
		} else {
			status = isOnline ? 0
					: 4;
		}

		return status;

	}

	private void drawISCSIPortP10(int portX, int portY, int pointX, int pointY,
			int rackID, int moduleID, int indexInModule, String ip,
			boolean localMachine, boolean mouseOver) {
		String portIP = null;
		Boolean portLink = null;
		XIVAbstractObject selectedPort = null;

		// The lookup counts only an `ISCSIPort`. Its address comes from the IP interface with the
		// port's interface name and is null when none is found. A given IP means link up with no
		// object.
		if (ip == null) {
			selectedPort = getPortObject(localMachine, rackID, moduleID,
					indexInModule);

			if (selectedPort != null && selectedPort instanceof ISCSIPort) {
				SystemState system = getSystem(localMachine);

				IPInterface ipInterfaceByName = getIpInterfaceByName(
						((ISCSIPort) selectedPort).getIpInterface(), system);

				portIP = (ipInterfaceByName == null)
						? null
						: ipInterfaceByName.getIpAddress().toString();

				portLink = ((ISCSIPort) selectedPort).getIsLinkUp();
			}
		} else {
			portIP = ip;
			portLink = true;
		}

		if (portLink == null) {
			drawPortWithPoint(1,
					3, indexInModule, portX,
					portY, pointX, pointY, localMachine);
		} else {
			if (mouseOver) {
				if (selectedPort != null) {
					drawISCSIPortBalloon(localMachine, portX, portY,
							(ISCSIPort) selectedPort, null, moduleID,
							indexInModule);
				} else if (!localMachine && rightSystem == null) {
					// `selectedPort` is null here, so the balloon shows only the given address.
					drawISCSIPortBalloon(localMachine, portX, portY,
							(ISCSIPort) selectedPort, ip, moduleID,
							indexInModule);
				}
			}

			boolean isPortSelected = isPortSelected(moduleID, indexInModule,
					localMachine);

			int status = getPortStatus(mouseOver, isPortSelected, portLink);

			drawPortWithPoint(1, status, indexInModule,
					portX, portY, pointX, pointY, localMachine);
			drawPortInActive(localMachine, portX, portY, portIP);
		}

		// On Gen3, a port without an address also gets an inactive type-0 image at `portX + 20`.
		if (isGen3System(localMachine) && portIP == null) {
			drawOtherTypePortInactive(localMachine, portX + 3, portY,
					0);
		}
	}

	private void drawMultiRackLeft(int machineX, int machineY,
			boolean mouseOver) {
		// In the normal pass, while any left rack is hovered, the selector is left for the
		// mouse-over pass.
		if (!mouseOver && isMouseOverAnyRack(true)) {
			// no mouse over and another left rack is hovered - draw nothing
			return;
		}

		offGraphics.drawImage(XIVImages.getTargetRackNumber(
				0,
				leftSystem.getCurrentRack()), machineX + 129, machineY + 2,
				this);

		offGraphics.drawImage(XIVImages.getTargetPlate(
				leftSystem.getNoRacks()), getPlateX(machineX, true),
				getPlateY(machineY), this);


		// Racks are numbered from 1. The image index is 1 for the hovered rack, 2 for the current
		// rack and 0 otherwise; hover wins over current.
		for (int i = 1; i <= leftSystem.getNoRacks(); i++) {
			boolean isMouseOverRack = mouseOver && isMouseOverRack(i, true);

			int rackX = getRackX(getPlateX(machineX, true),
					leftSystem.getNoRacks(), i);
			int rackY = getRackY(getPlateY(machineY));

			offGraphics
					.drawImage(XIVImages
							.getTargetRack(isMouseOverRack ? 1
									: leftSystem.getCurrentRack() == i
											? 2
											: 0),
							rackX, rackY, this);
			drawRackNumber(i, rackX, rackY);
		}
	}

	private void drawMultiRackRight(int machineX, int machineY,
			boolean mouseOver) {
		// Same as the left selector, but reads `rightSystem`, which must be non-null here, and
		// puts the rack number at `machineX + 193`.
		if (!mouseOver && isMouseOverAnyRack(false)) {
			// no mouse over and another right rack is over - draw nothing
			return;
		}

		offGraphics.drawImage(XIVImages.getTargetRackNumber(
				1,
				rightSystem.getCurrentRack()),
				machineX + 193, machineY + 2, this);


		offGraphics.drawImage(XIVImages.getTargetPlate(
				rightSystem.getNoRacks()), getPlateX(machineX, false),
				getPlateY(machineY), this);


		for (int i = 1; i <= rightSystem.getNoRacks(); i++) {
			boolean isMouseOverRack = mouseOver && isMouseOverRack(i, false);

			int rackX = getRackX(getPlateX(machineX, false),
					rightSystem.getNoRacks(), i);
			int rackY = getRackY(getPlateY(machineY));

			offGraphics.drawImage(XIVImages
					.getTargetRack(isMouseOverRack ? 1
							: rightSystem.getCurrentRack() == i
									? 2
									: 0), rackX, rackY,
					this);
			drawRackNumber(i, rackX, rackY);
		}
	}

	private void drawSystemIDMismatch() {
		if (targetMismatch1.length() == 0) {
			return;
		}

		offGraphics.setFont(XIVImages.targetConnectedFont);
		offGraphics.setColor(XIVImages.targetUnConnectedColor);

		String mismatchString = XIVProperties.getInstance()
				.getMessageProperty("TARGETS_MISMATCH", targetMismatch1,
						targetMismatch2);

		// The message is drawn at x 28, 2 px above the panel's bottom edge.
		offGraphics.drawString(mismatchString, 28, getHeight() - 2);
	}

	/**
	 * Returns false for every call.
	 */
	private boolean allowAutoRenameByAlert() {
		return false;
	}

}
