/*
 * Builds the list of hit-test areas (rectangles and polygons, each tagged with a type, an ID and
 * string or boolean arguments) for a panel that shows a local system, the patch panel of a
 * selected remote target, and the connections between them. updateAreas clears `areas` and refills
 * it in a fixed order: target, auto-detect and local areas, then remote areas, then connection
 * areas, passing an int shapeCounter from step to step. The static IDs record counter values at
 * key points, and updateConnectionsAreas later uses them as indices into `areas`. When no
 * right-hand system is loaded, remote ports come from the left system's target ports, and
 * connections are matched to them by address. The auto-detect toggles and resetTarget change flags
 * and then rebuild the areas.
 */
package com.obtaren.mirror;
import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.tooltip.AreasRendererPanel;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.XIVStatus.TargetProtocols;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.common.objects.ISCSIPort;
import com.obtaren.common.objects.TargetConnectivity;
import com.obtaren.common.objects.TargetPort;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.stage.ZoomComponent;
import com.obtaren.state.SystemState;
import com.obtaren.windows.XIVPortal;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.Collection;

import org.apache.log4j.Logger;

public class PatchPanelsMirror extends AreasRendererPanel implements
		ActionListener, XIVTooltipable, MultipleCommandUserInterface,
		ZoomComponent {

	private static final Logger log = Logger.getLogger(PatchPanelsMirror.class);

	/**
	 * Width and height of the remote patch-panel image; the patch-panel and IP-interface
	 * rectangles are sized relative to them.
	 */
	private static final int ppW = XIVImages.targetMachinePPUp.getWidth(null), ppH = XIVImages.targetMachinePPUp
			.getHeight(null);

	/**
	 * Counter values saved while areas are built. They are -1 before the first build, and being
	 * static they are shared by every instance.
	 */
	private static int REMOTE_TARGET_ID = -1;
	private static int REMOTE_PORT_TARGET_ID = -1;
	private static int CONNECTIONS_ID = -1;

	/**
	 * An empty name means no target is selected, and updateAreas then builds no remote or
	 * connection areas.
	 */
	private String targetName = "";
	private String switchedTargetName = "";
	private String targetProtocol;
	private boolean isNoneDetectedActive = false;

	XIVComponentArea area;
	/**
	 * Index into `areas` of the selected area, or -1 for none; it is only valid until the next
	 * rebuild.
	 */
	int activeArea = -1;
	private String lastActiveAreaID = null;
	boolean updateLocalAreas = true;
	boolean updateRemoteAreas = true;
	boolean showTooMany = true;
	boolean showAutoDetect = false;
	boolean isAnyAutoDetectConn = false;

	private SystemState leftSystem;
	private SystemState rightSystem;

	/**
	 * Stateless value extractors that findObjectByVal uses to compare an object's WWPN, interface
	 * name or interface address with a lookup value.
	 */
	private static final FcPortWwpnGetter FC_PORT_WWPN_GETTER = new FcPortWwpnGetter();
	private static final IpInterfaceNameGetter IP_INTERFACE_NAME_GETTER = new IpInterfaceNameGetter();
	private static final IpInterfaceAddressGetter IP_INTERFACE_ADDRESS_GETTER = new IpInterfaceAddressGetter();

	/**
	 * Appends the remote-side areas and returns the advanced counter; the remote side is laid out
	 * with localMachine fixed to false.
	 */
	public synchronized int updateRemoteAreas(int shapeCounter) throws Exception {

		boolean localMachine = false;
		// The target area sits at this counter value, so the first remote port area is expected at
		// REMOTE_TARGET_ID + 2, after the patch-panel area.
		REMOTE_TARGET_ID = shapeCounter++;

		// Add remote machine area
		area = new XIVComponentArea(createRemoteMachinePolygon());
		area.setType("target");
		area.setID("target");
		areas.addElement(area);


		if (rightSystem != null){
			// Add rectangle for pp
			area = new XIVComponentArea(new Rectangle(getRemotePPX() + 5, getRemotePPY() + 8, ppW - 11, ppH - 16));
			area.setType("remotePP");
			area.setID("remotePP");
			areas.addElement(area);
			shapeCounter++;

			// For iSCSI, each module pass re-reads every IP interface and keeps only the
			// ISCSI-typed ones whose module matches this module index.
			for (int i = 1; i <= getModulesPerPP(localMachine); i++) {
				// Add rectangle for IP interface for iSCSI only
				if (!TargetProtocols.isFC(targetProtocol)) {
					Collection<XIVAbstractObject> ipInterfaces = getObjectsByType(rightSystem, ObjectsManager.ObjectType.IP_INTERFACE);
					for (XIVAbstractObject ip : ipInterfaces) {
						IPInterface oneInterface = (IPInterface) ip;
						// only ISCSI interfaces were added as areas. Do not change IPIType.ISCSI into IPIType.REPLICATION_ISCSI
						if (!(oneInterface.getType() == IPInterface.IPIType.ISCSI)
								|| !oneInterface.getModule().equals(
										StorageUtil.getModuleComponentID(1, convertModuleIndexToModuleReal(i, localMachine)))) {
							continue;
						}
						String interfacePorts = oneInterface.getPorts();
						if (interfacePorts.equals("")) {
							continue;
						}
						if (!isAnyPortAssosiatedWithIPInterface(rightSystem, oneInterface)) {}
						// A comma in the port list means the interface spans several ports. For
						// example, "1,2" gets one tall area covering two port heights, while "3"
						// is parsed to port 3 and gets a single-port area.
						if (interfacePorts.indexOf(",") > 0) {
							area = new XIVComponentArea(new Rectangle(getIPInterfaceX(localMachine) + 4,
									getIPInterfaceY(localMachine, i,
											// TODO: ports after the comma are assumed to be in the same PP & module as the
											//  ports before it, so -1 is passed instead of a port
											-1) - 2, ppW - 31, 2 * getPortH(localMachine) + 29));
						} else {
							if (isGen3System(localMachine)) {
								area = new XIVComponentArea(new Rectangle(getIPInterfaceX(localMachine),
										getIPInterfaceY(localMachine, i, Integer.parseInt(interfacePorts)) + 2,
										XIVImages.getTargetIPFrameGen3(0).getWidth(null), getPortH(localMachine)));
							} else {
								area = new XIVComponentArea(new Rectangle(getIPInterfaceX(localMachine) + 4,
										getIPInterfaceY(localMachine, i, Integer.parseInt(interfacePorts)) - 2, ppW - 31, getPortH(localMachine)
												+ 13));
							}

						}

						setAreaAsIpInterface(area, "remoteIPInterface", oneInterface, shapeCounter);
						shapeCounter++;
					}

				}
			}

			// Add rectangles for ports
			REMOTE_PORT_TARGET_ID = shapeCounter;
			// Builds one port area and one connection-point area for each port of each module,
			// giving two counter steps per port.
			for (int i = 1; i <= getModulesPerPP(localMachine); i++) {
				for (int j = 1; j <= getPortsPerModule(localMachine); j++) {
					if (isGen3System(localMachine)) {
						area = new XIVComponentArea(new Rectangle(getPortX(getRemotePPX(), j, localMachine), getPortY(getRemotePPY(), i, j, localMachine), getPortW(localMachine), getPortH(localMachine)));
					} else {
						area = new XIVComponentArea(new Rectangle(getPortX(getRemotePPX(), j, localMachine) + 5, getPortY(getRemotePPY(), i, j, localMachine) + 5, getPortW(localMachine) - 10, getPortH(localMachine) - 10));
					}
					area.setType("remotePort");
					area.setID("remotePort-" + i + "-" + j);
					area.setStrArg(1, "" + i);
					area.setStrArg(2, "" + j);
					area.setStrArg(5, null);
					area.setBoolArg(0, isValidPort(localMachine, 1, i, j));
					areas.addElement(area);
					shapeCounter++;

					// connection point of the port
					boolean isValidPort = isValidPort(localMachine, 1, i, j);
					// A valid FC initiator port shown with connection arrows gets a wider 40x16
					// point area shifted 24 pixels left. On non-Gen3 systems, an iSCSI point area
					// has zero size.
					if (isShowingConnectionArrows() && isValidPort && isFCPortInitiator(localMachine, i, j)) {
						area = new XIVComponentArea(new Rectangle(
								getPointX(getRemotePPX(), localMachine) - 24, getPointY(getRemotePPY(), i, j, localMachine), 40, 16));
					} else {
						if (isGen3System(localMachine)) {
							area = new XIVComponentArea(getPointX(getRemotePPX(), localMachine) + 7, getPointY(getRemotePPY(), i, j, localMachine) + 8,
									9, 9);
						} else {
							area = new XIVComponentArea(getPointX(getRemotePPX(), localMachine) + 7, getPointY(getRemotePPY(), i, j, localMachine) + 8,
									TargetProtocols.isFC(targetProtocol) ? 9 : 0, TargetProtocols.isFC(targetProtocol) ? 9 : 0);
						}
					}
					
					IPInterface ipInterfaceByName = null;
					
					// On Gen3 iSCSI systems, the point area is bound to the port's IP interface,
					// found by name on the same system. Only when no interface is found is it
					// typed as remotePoint and added here.
					if (isGen3System(localMachine) && !TargetProtocols.isFC(targetProtocol)){
						// iSCSI - use the port's IP interface for the point area
						ISCSIPort iscsiPort = (ISCSIPort) getPortObject(localMachine, 1, i, j);
						if (iscsiPort != null){
							String ipInterfaceName = iscsiPort.getIpInterface();
							ipInterfaceByName = getIpInterfaceByName(ipInterfaceName, getSystem(localMachine));
							if (ipInterfaceByName != null){
								setAreaAsIpInterface(area, "remoteIPInterface", ipInterfaceByName, shapeCounter);
							}
						}	
					}
					
					if (ipInterfaceByName == null){
						area.setType("remotePoint");
						area.setID("remotePoint-" + i + "-" + j);
						area.setStrArg(1, "" + i);
						area.setStrArg(2, "" + j);
						area.setStrArg(5, null);
						area.setBoolArg(0, isValidPort);
						areas.addElement(area);
					}

					// The counter advances even when the point area was not added on this path.
					shapeCounter++;
				}
			}

			// create rack for remote machine
			if (rightSystem.getNoRacks() > 1) {
				for (int i = 1; i <= rightSystem.getNoRacks(); i++) {
					area = new XIVComponentArea(new Rectangle(getRackX(getPlateX(getRemoteTargetX(), localMachine), rightSystem.getNoRacks(), i),
							getRackY(getPlateY(getRemoteTargetY())), 32, 69));
					area.setType("remoteRack");
					area.setID("remoteRack-" + i);
					area.setStrArg(1, "" + i);
					areas.addElement(area);
					shapeCounter++;
				}
			}

		} else {
			// Add rectangle for pp
			area = new XIVComponentArea(new Rectangle(getRemotePPX() + 5, getRemotePPY() + 8, ppW - 11, ppH - 16));
			area.setType("remotePP");
			area.setID("remotePP");
			areas.addElement(area);
			shapeCounter++;
			// Add rectangles for ports
			REMOTE_PORT_TARGET_ID = shapeCounter;
			
			// Ports are numbered 1, 2, 3, … in the order their objects are returned, so a port's
			// number depends on that order.
			int portCounter = 1;

			Collection<XIVAbstractObject> targetPorts = getObjectsByType(leftSystem, ObjectsManager.ObjectType.TARGET_PORT);
			for (XIVAbstractObject tp : targetPorts) {
				TargetPort onePort = (TargetPort) tp;
				if (!targetName.equals(onePort.getTargetName())) {
					continue;
				}

				// Port and point areas alternate at consecutive counter values, which the
				// step-of-2 scans in updateConnectionsAreas rely on to land only on port areas.
				area = new XIVComponentArea(new Rectangle(getPortX(getRemotePPX(), portCounter, localMachine) + 6, getPortY(getRemotePPY(), 1, portCounter, localMachine) +5,
						getPortW(localMachine) - 12, getPortH(localMachine) - 10));
				area.setType("remotePort");
				area.setID("remotePort-" + portCounter);
				area.setStrArg(1, "1");
				area.setStrArg(2, "" + portCounter);
				// String argument 5 holds the FC address or the iSCSI address;
				// updateConnectionsAreas matches it against a connection's remote port value.
				// Argument 6 holds the iSCSI port.
				if (TargetProtocols.isFC(targetProtocol)) {
					area.setStrArg(5, onePort.getFCAddr());
				} else {
					area.setStrArg(5, onePort.getSCSIAddr());
					area.setStrArg(6, onePort.getSCSIPort());
				}

				area.setBoolArg(0, true);
				areas.addElement(area);
				shapeCounter++;

				area = new XIVComponentArea(getPointX(getRemotePPX(), localMachine) + 7, getPointYforNullTargets(getPortY(getRemotePPY(), 1, portCounter, localMachine)) + 8, 9, 9);
				area.setType("remotePoint");
				area.setID("remotePoint-" + portCounter);
				area.setStrArg(1, "1");
				// The post-increment uses the current port number before advancing it for the next
				// target port.
				area.setStrArg(2, "" + portCounter++);
				if (TargetProtocols.isFC(targetProtocol)) {
					area.setStrArg(5, onePort.getFCAddr());
				} else {
					area.setStrArg(5, onePort.getSCSIAddr());
					area.setStrArg(6, onePort.getSCSIPort());
				}

				area.setBoolArg(0, true);
				areas.addElement(area);
				shapeCounter++;
			}

		}

		return shapeCounter;

	}

	/**
	 * For the left side this is the selected target's name; for the right side it is the left
	 * system's machine name.
	 */
	private synchronized String getTargetName(boolean isLeft) {
		return isLeft ? targetName : leftSystem.getMachineName();
	}

	private synchronized SystemState getSystem(boolean isLeft) {
		return isLeft ? leftSystem : rightSystem;
	}

	// Add connection areas. If the right system is loaded this method is called twice (for left & right connections)
	public synchronized int updateConnectionsAreas(int shapeCounter, boolean isLeftConnections) throws Exception {
		// On the left side, only connections whose target name equals the selected target are
		// kept. On the right side, every connectivity object is used.
		Collection<XIVAbstractObject> targetivities = getObjectsByType(getSystem(isLeftConnections), ObjectsManager.ObjectType.TARGET_CONNECTIVITY);
		for (XIVAbstractObject conn : targetivities) {
			TargetConnectivity oneConnection = (TargetConnectivity) conn;
			// left connections include only the connections of the selected target
			if (isLeftConnections && !getTargetName(isLeftConnections).equals(oneConnection.getTargetName())) {
				continue;
			}

			if (TargetProtocols.isFC(targetProtocol)) {
				String localFC = oneConnection.getLocalFC();
				if (localFC == null || localFC.isEmpty()) {
					continue; // not an error case
				}

				// The module and the port within that module are taken from components 3 and 4 of
				// the local FC component ID.
				int localModule = StorageUtil.getComponentID(localFC, 3);
				int localPortInModule = StorageUtil.getComponentID(localFC, 4);
				boolean isUp = oneConnection.isUp();
				boolean isActive = oneConnection.isActive();
				String wwpn = oneConnection.getRemotePort();

				// the other system is loaded
				if (getSystem(!isLeftConnections) != null) {
					FCPort remotePort = (FCPort)findObjectByVal(getSystem(!isLeftConnections), ObjectsManager.ObjectType.FC_PORT, wwpn, FC_PORT_WWPN_GETTER);
					if (remotePort != null) {
						int remoteModule = StorageUtil.getComponentID(remotePort.getComponentID().toString(), 3);
						int remotePortInModule = StorageUtil.getComponentID(remotePort.getComponentID().toString(), 4);

						// Ends are swapped so that left and right always mean the left and right
						// systems, whichever side owns the connection.
						int leftModule = isLeftConnections ? localModule : remoteModule;
						int leftPortInModule = isLeftConnections ? localPortInModule : remotePortInModule;
						int rightModule = isLeftConnections ? remoteModule : localModule;
						int rightPortInModule = isLeftConnections ? remotePortInModule : localPortInModule;

						areas.addElement(createConnectionArea(leftModule, leftPortInModule, rightModule, rightPortInModule ,
								wwpn, isActive, isUp, false, isLeftConnections, oneConnection.getTargetName()));
						shapeCounter++;
					}
					continue;
				}

				// the other system is not loaded: look for all the remote port areas that match the remote port address
				for (int j = REMOTE_TARGET_ID+2; j < CONNECTIONS_ID; j += 2) {
					XIVComponentArea area = areas.get(j);
					if (area.getStrArg(5).equals(wwpn)) {
						int remoteModule = 1;
						int remotePortInModule = Integer.parseInt(area.getStrArg(2));

						int leftModule = isLeftConnections ? localModule : remoteModule;
						int leftPortInModule = isLeftConnections ? localPortInModule : remotePortInModule;
						int rightModule = isLeftConnections ? remoteModule : localModule;
						int rightPortInModule = isLeftConnections ? remotePortInModule : localPortInModule;

						areas.addElement(createConnectionArea(leftModule, leftPortInModule, rightModule, rightPortInModule,
								wwpn, isActive, isUp, false, isLeftConnections, oneConnection.getTargetName()));
						shapeCounter++;
					}
				}
			} else {
				String localIPName = oneConnection.getLocalIP();
				if (localIPName == null || localIPName.isEmpty()) {
					continue; // not an error case
				}

				IPInterface localIPObj = (IPInterface) findObjectByVal(getSystem(isLeftConnections), ObjectsManager.ObjectType.IP_INTERFACE, localIPName, IP_INTERFACE_NAME_GETTER);
				int localModule = StorageUtil.getComponentID(localIPObj.getModule(), 3);
				String localInterfacePorts = localIPObj.getPorts();
				// A multi-port interface gets port -1, the same value used when its area was laid
				// out. For example, ports "4" gives port 4, while "4,5" gives -1.
				int localPortInModule = (localInterfacePorts.indexOf(",") > 0) ? -1 : Integer.parseInt(localInterfacePorts);
				boolean isUp = oneConnection.isUp();
				boolean isActive = oneConnection.isActive();

				// the other system is loaded
				if (getSystem(!isLeftConnections) != null) {
					String remoteIPAddress = oneConnection.getRemotePort();
					// On the iSCSI path, the remote side is found by matching the connection's
					// remote port value against the other system's interface IP addresses.
					IPInterface remoteIPObj = (IPInterface)findObjectByVal(getSystem(!isLeftConnections), ObjectsManager.ObjectType.IP_INTERFACE, remoteIPAddress, IP_INTERFACE_ADDRESS_GETTER);
					if (remoteIPObj != null) {
						int remoteModule = StorageUtil.getComponentID(remoteIPObj.getModule(), 3);
						String remoteInterfacePorts = remoteIPObj.getPorts();
						int remotePortInModule = (remoteInterfacePorts.indexOf(",") > 0) ? -1 : Integer.parseInt(remoteInterfacePorts);

						int leftModule = isLeftConnections ? localModule : remoteModule;
						int leftPortInModule = isLeftConnections ? localPortInModule : remotePortInModule;
						int rightModule = isLeftConnections ? remoteModule : localModule;
						int rightPortInModule = isLeftConnections ? remotePortInModule : localPortInModule;

						areas.addElement(createConnectionArea(leftModule, leftPortInModule, rightModule, rightPortInModule,
								localIPName, localIPObj.getIpAddress().toString(), remoteIPObj.getName(), remoteIPAddress, isActive, isUp,
								false, isLeftConnections, oneConnection.getTargetName()));
						shapeCounter++;
					}
					continue;
				}

				// the other system is not loaded: look for all the remote port areas that match the remote port address
				String ip = oneConnection.getRemotePort();
				// Same step-of-2 scan over the remote port areas as the FC path, this time
				// matching the remote IP address.
				for (int j = REMOTE_TARGET_ID+2; j < CONNECTIONS_ID; j += 2) {
					XIVComponentArea area = areas.get(j);
					if (area.getStrArg(5).equals(ip)) {
						int remoteModule = 1;
						int remotePortInModule = Integer.parseInt(area.getStrArg(2));

						int leftModule = isLeftConnections ? localModule : remoteModule;
						int leftPortInModule = isLeftConnections ? localPortInModule : remotePortInModule;
						int rightModule = isLeftConnections ? remoteModule : localModule;
						int rightPortInModule = isLeftConnections ? remotePortInModule : localPortInModule;

						areas.addElement(createConnectionArea(leftModule, leftPortInModule, rightModule, rightPortInModule,
								localIPName, localIPObj.getIpAddress().toString(), "", ip, isActive, isUp, false, isLeftConnections,
								oneConnection.getTargetName()));
						shapeCounter++;
					}
				}
			}
		}
		return shapeCounter;
	}

	/**
	 * Rebuilds every area from scratch. It does nothing until a left system is set.
	 */
	public synchronized void updateAreas() {

		if(leftSystem == null )
			return;

		try {
			
			// remember the selected area so it can be restored after the refresh
			lastActiveAreaID = 
					(activeArea >= 0) ?
						areas.elementAt(activeArea).getID() : null;

			// Cleared before the areas are removed so that no stale index into the emptied list
			// remains.
			activeArea = -1;
			areas.removeAllElements();

			int shapeCounter = 0;
			shapeCounter = updateTargetsAreas(shapeCounter);
			shapeCounter = updateAutoDetectAreas(shapeCounter);
			shapeCounter = updateLocalAreas(shapeCounter);

			if (targetName.length() > 0) {
				shapeCounter = updateRemoteAreas(shapeCounter);
				// CONNECTIONS_ID marks where the remote areas end and is the exclusive bound for
				// the remote-port scans. The counter then skips one value before connections are
				// added.
				CONNECTIONS_ID = shapeCounter++;
				shapeCounter = updateConnectionsAreas(shapeCounter, true);
				// Right-side connections are only added when a right system is loaded. The left
				// pass always runs first.
				if (rightSystem != null) {
					shapeCounter = updateConnectionsAreas(shapeCounter, false);
				}
				calculateConnectionStatus();

				if (!TargetProtocols.isFC(targetProtocol)) {
					applyFilterOnISCSIConnections();
				} else {
					reorderFCConnections();
				}

				if (showAutoDetect) {
					addAutoDetectConnections();
				}
			}
		} catch (Exception e) {
			// A failure stops building at that step, but the debug dump, flag resets and selection
			// restore below still run on whatever areas were added.
			e.printStackTrace();
			log.error("Error in searching areas vector. " + "Error: " + e.getMessage());
		}

		for (int i = 0; i < areas.size(); i++) {
			XIVComponentArea area = areas.elementAt(i);
			log.debug("After2 Area " + i + " type " + area.getType() + " ID1 " + area.getID() + " ID2 "
				+ area.getStrArg(1) + " ID3 " + area.getStrArg(2) + ", rect " + area.getRect().toString());
		}

		updateRemoteAreas = true;
		updateLocalAreas = true;

		restoreSelectedAreaAfterRefresh();

	}

	/**
	 * When the left system's mode is 1 or the user is a tech user, nothing is detected. The wait
	 * cursor is shown only while detection runs.
	 */
	private void runAndShowAutoDetectConnections() {
		if (!isAutoDetectIsValid() || !isAutoDetectionSupportedWithTarget()) {
			return;
		}
		if (leftSystem.getMode() == 1
				|| UserCategories.isTechUser()) {
			return;
		}
		XIVPortal.getInstance().setCursor(XIVImages.WaitCursor);
		showAutoDetect = true;

		// drop previously auto-detected connections before detecting again
		deleteAutoDetectConnections();

		// Because showAutoDetect is now true, updateAreas will also call addAutoDetectConnections
		// during the rebuild. The rebuild only happens if something was detected, but the panel is
		// repainted either way.
		addAutoDetectConnections();

		if (isAnyAutoDetectConn) {
			updateAreas();
		}

		XIVPortal.getInstance().setCursor(XIVImages.DefaultCursor);

		repaint();
	}

	/**
	 * Clears the flags before rebuilding so that updateAreas skips addAutoDetectConnections.
	 */
	private void hideAutoDetectConnections(){
		if (!isAutoDetectIsValid() || !isAutoDetectionSupportedWithTarget()) {
			return;
		}
		showAutoDetect = false;

		deleteAutoDetectConnections();
		isAnyAutoDetectConn = false;
		updateAreas();
		repaint();
	}

	/**
	 * Builds a band 10 pixels tall between the two connection points, with each end pulled 7
	 * pixels inward along the line. For example, from (100,50) to (300,150), the slope step
	 * 7*100/200 = 3 by integer division, giving ends at (107,53) and (293,147) and corners
	 * (107,48), (293,142), (293,152), (107,58). x2 must differ from x1, otherwise the integer
	 * division throws ArithmeticException.
	 */
	private Polygon createConnectionPolygon(int localModule, int localPortInModule, int remoteModule, int remotePortInModule) {
		Polygon poly = new Polygon();

		// FC ends use the connection points; iSCSI ends use the IP-interface points, with the
		// module number converted to its index.
		int x1 = TargetProtocols.isFC(targetProtocol) ? getLocalConnectionPointX() : getIPInterfacePointX(true);
		int y1 = TargetProtocols.isFC(targetProtocol) ? getLocalConnectionPointY(localModule, localPortInModule) : getIPInterfacePointY(true,
				convertModuleRealToModuleIndex(localModule, true), localPortInModule);
		int x2 = TargetProtocols.isFC(targetProtocol) ? getRemoteConnectionPointX() : getIPInterfacePointX(false);
		int y2 = TargetProtocols.isFC(targetProtocol) ? getRemoteConnectionPointY(remoteModule, remotePortInModule) : getIPInterfacePointY(false,
				convertModuleRealToModuleIndex(remoteModule, false), remotePortInModule);

		// shift both ends inward along the line and give the polygon a height of 10
		int shiftX = 7;
		int nX1 = x1 + shiftX;
		int nX2 = x2 - shiftX;
		int nY1 = y1 + shiftX * (y2 - y1) / (x2 - x1);
		int nY2 = y2 - shiftX * (y2 - y1) / (x2 - x1);

		poly.addPoint(nX1, nY1 - 5);
		poly.addPoint(nX2, nY2 - 5);
		poly.addPoint(nX2, nY2 + 5);
		poly.addPoint(nX1, nY1 + 5);

		return poly;
	}

	public void resetTargetName() {
		targetName = "";
	}
	/**
	 * Clears the target state and the left system's local gateways, then switches to the resulting
	 * target name, which may be empty.
	 */
	public void resetTarget() {
		
		if (leftSystem == null) {
			return;
		}

		log.debug("Going to reset target scheme and local gateways for system " + leftSystem.getMachineName());

		resetTargetName();
		showTooMany = true;
		leftSystem.setLocalGateways(null);
		updateLocalAreas = true;

		// The name is cleared first, so a pending switched target name, if present, becomes the
		// new target. It is then consumed and the title bar is updated.
		if (switchedTargetName.length() > 0) {
			XIVPortal.getInstance().updateTitleBar(2);
			targetName = switchedTargetName;
			switchedTargetName = "";
		}
		isNoneDetectedActive = false;

		showAutoDetect = false;
		isAnyAutoDetectConn = false;
		switchToTarget(targetName); 
	}
}
