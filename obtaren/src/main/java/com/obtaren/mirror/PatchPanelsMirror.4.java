/*
 * Draws the links between the ports of two storage systems, shown as a left (local) side and a
 * right (remote) side, for both FC and IP-based target protocols, and finds FC links to add to the
 * picture. Connectivity objects come from getObjectsByType, which reads the current system
 * directly and caches results per object type for any other system. addAutoDetectConnections adds
 * connection areas to the shared areas list, and drawConnections renders every area from
 * CONNECTIONS_ID onward into offGraphics. The areas list is split into bands by LOCAL_TARGET_ID,
 * REMOTE_TARGET_ID and CONNECTIONS_ID, and selectedConnection is indexed by position within the
 * connection band, so those indices must be set before drawing.
 */
package com.obtaren.mirror;
import com.obtaren.XIVImages;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.tooltip.AreasRendererPanel;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.XIVStatus.TargetProtocols;
import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.FCPort.FCRole;
import com.obtaren.common.objects.FCRemotePort;
import com.obtaren.common.objects.TargetConnectivity;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.manager.MishmashManager;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.msms.MishmashMapResponse;
import com.obtaren.stage.ZoomComponent;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class PatchPanelsMirror extends AreasRendererPanel 
							implements ActionListener, XIVTooltipable, MultipleCommandUserInterface, ZoomComponent {

	private static final Logger log = Logger.getLogger(PatchPanelsMirror.class);

	/* VARIABLES */
	private static int LOCAL_TARGET_ID = -1;
	/**
	 * Together with LOCAL_TARGET_ID, these indices split the areas list: local interfaces come
	 * after LOCAL_TARGET_ID, remote interfaces after REMOTE_TARGET_ID, and connections run from
	 * CONNECTIONS_ID to the end. A value of -1 means the band is not set.
	 */
	private static int REMOTE_TARGET_ID = -1;
	private static int CONNECTIONS_ID = -1;
	/**
	 * While either drag-direction flag is set, a connection under the mouse is still drawn in the
	 * normal pass rather than being skipped.
	 */
	private boolean remoteToLocal = false;
	private boolean localToRemote = false;
	/**
	 * True while a rubber-band rectangle spanning draggedFrom and toXpos/toYpos is being dragged
	 * to select connections.
	 */
	private boolean multiSelectingConnections = false;
	private int draggedFromX = 0, draggedFromY = 0, toXpos = 0, toYpos = 0;
	private String targetProtocol;
	XIVComponentArea area;

	/**
	 * Indexed by a connection's position in areas minus CONNECTIONS_ID, so at most 80 connections
	 * can have a selection slot.
	 */
	boolean[] selectedConnection = new boolean[80];
	/**
	 * Reset and then raised by addAutoDetectConnections whenever it adds at least one detected
	 * link.
	 */
	boolean isAnyAutoDetectConn = false;
	
	/**
	 * Off-screen target for all drawing here; it is cast to Graphics2D whenever a stroke width is
	 * needed.
	 */
	Graphics offGraphics;
	private SystemState leftSystem, rightSystem;
	/**
	 * Entries are keyed by object type only, not by system, and are filled only for systems other
	 * than the current one.
	 */
	private HashMap<ObjectType, Collection<XIVAbstractObject>> objTypeToObjectsCache = new HashMap<ObjectsManager.ObjectType, Collection<XIVAbstractObject>>();

	/**
	 * Counts the left system's connectivity objects whose remote port string equals the given WWPN
	 * or IP.
	 */
	private int getAmountConnectionsToTargetPort(String remoteWWPNorIP) {
		int amount = 0;
		Collection<XIVAbstractObject> targetivities = 
				getObjectsByType(leftSystem, ObjectType.TARGET_CONNECTIVITY);
		for (XIVAbstractObject conn : targetivities) {
			TargetConnectivity oneConnection = (TargetConnectivity)conn;
			String wwpnOrIP = oneConnection.getRemotePort();
			if (wwpnOrIP.equals(remoteWWPNorIP))
				amount++;
		}
		
		return amount;
	}
	
	/**
	 * Does the same count over the right system's connectivity objects.
	 */
	private int getAmountConnectionsToLocalPort(String localWWPNorIP) {
		int amount = 0;
		Collection<XIVAbstractObject> targetivities = 
				getObjectsByType(rightSystem, ObjectType.TARGET_CONNECTIVITY);
		for (XIVAbstractObject conn : targetivities) {
			TargetConnectivity oneConnection = (TargetConnectivity)conn;
			String wwpnOrIP = oneConnection.getRemotePort();
			if (wwpnOrIP.equals(localWWPNorIP))
				amount++;
		}
		
		return amount;
	}
	
	/**
	 * Sums the counts from both sides, so a link recorded on each system is counted twice.
	 */
	private int getAmountConnectionsToAndFromFCPort(String wwpn) {
		int amount = getAmountConnectionsToAndFromFCPort(true, wwpn);
		amount += getAmountConnectionsToAndFromFCPort(false, wwpn);
		return amount;
	}
	
	/**
	 * Returns 0 when getSystem yields null. For each object it rebuilds the local port's WWPN from
	 * component ID fields 3 (module) and 4 (port) and counts the object once if the WWPN matches
	 * either end.
	 */
	private int getAmountConnectionsToAndFromFCPort(boolean isLocal, String wwpn) {
		SystemState system = getSystem(isLocal);
		int amount = 0;
		if (system != null) {
			Collection<XIVAbstractObject> targetivities = 
					getObjectsByType(system, ObjectType.TARGET_CONNECTIVITY);
			for (XIVAbstractObject conn : targetivities) {
				TargetConnectivity oneConnection = (TargetConnectivity)conn;
				String fcComponentID = oneConnection.getLocalFC();
				// Connectivity objects with no local FC component are IP links and are skipped.
				if (fcComponentID.equals(""))
					continue;
				int localModule = StorageUtil.getComponentID(fcComponentID, 3);
				int localPortInModule = StorageUtil.getComponentID(fcComponentID, 4);
				String remoteWWPN = oneConnection.getRemotePort();
				String localWWPN = getWWPN(isLocal, 1, convertModuleRealToModuleIndex(localModule, isLocal), localPortInModule);
				if (wwpn.equals(localWWPN) || wwpn.equals(remoteWWPN))
					amount++;
			}
		}
		return amount;
	}
	
	/**
	 * Returns false as soon as any object of the type already has the value. The current system
	 * delegates to StorageFunctions, while any other system scans the cached or fetched list.
	 */
	private boolean checkUniqueValue(
			SystemState system, ObjectType type, Object valToCheck, 
			StorageFunctions.ParameterGetter getter) {
		if (system == XIVState.getCurrentSystem()) {
			return StorageFunctions.checkUniqueParameter(type, valToCheck, getter);
		}
		else {
			Collection<XIVAbstractObject> objs = getObjectsByType(system, type);
			
			for (XIVAbstractObject obj : objs) {
				Object parameter = getter.getParameter(obj);
				if (valToCheck.equals(parameter))
					return false;
			}
			return true;
		}
	}
	
	/**
	 * Returns the first object whose getter value equals valToCheck, or null. A null value returns
	 * null before any lookup.
	 */
	private XIVAbstractObject findObjectByVal(
							SystemState system, ObjectType type, Object valToCheck, 
							StorageFunctions.ParameterGetter getter) {
		if (valToCheck == null)
			return null;
		
		if (system == XIVState.getCurrentSystem()) {
			return ObjectsManager.getInstance().getObjectByFilter(type, null, new ObjectsFilter() {

				@Override
				public boolean doesObjectMatchCriteria(XIVAbstractObject obj,
						Object val2) {
					return valToCheck.equals(getter.getParameter(obj));
				}
			});
		}
		else {
			Collection<XIVAbstractObject> objs = getObjectsByType(system, type);
			for (XIVAbstractObject obj : objs) {
				Object parameter = getter.getParameter(obj);
				if (valToCheck.equals(parameter))
					return obj;
			}
			return null;
		}
	}
	
	/**
	 * The current system is read from ObjectsManager on every call. For any other system, the
	 * server is queried only on the first request for a type, and the cached collection is
	 * returned after that.
	 */
	private Collection<XIVAbstractObject> getObjectsByType(SystemState system, ObjectType type) {
		if (system == XIVState.getCurrentSystem()) {
			return ObjectsManager.getInstance().getObjectsByType(type);
		}
		else {
			Collection<XIVAbstractObject> collection = objTypeToObjectsCache.get(type);
			if (collection == null) {
				collection = ObjectsManager.getInstance().getObjectsFromServer(system, type, null);
				objTypeToObjectsCache.put(type, collection);
			}
			return collection;
		}
	}
	
	/**
	 * True only if one connectivity object on that side matches both the remote address and the
	 * local IP interface name.
	 */
	private boolean isConnectedByISCSI(
							String localIPInterfaceName, 
							String remoteIPInterfaceAddress, 
							boolean isLocalMachine) {
		SystemState system = getSystem(isLocalMachine);
		Collection<XIVAbstractObject> targetivities = 
				getObjectsByType(system, ObjectType.TARGET_CONNECTIVITY);
		for (XIVAbstractObject conn : targetivities) {
			TargetConnectivity oneConnection = (TargetConnectivity)conn;
			String remotePortAddress = oneConnection.getRemotePort();
			String localPortName = oneConnection.getLocalIP();
			
			if (remotePortAddress.equals(remoteIPInterfaceAddress) &&
					localPortName.equals(localIPInterfaceName))
				return true;
		}
		
		return false;
	}
	
	/**
	 * The flag is cleared first so that it reflects only this run. Each system is then scanned as
	 * the initiator side in turn.
	 */
	private void addAutoDetectConnections() {
		isAnyAutoDetectConn = false;
		log.debug("isAnyAutoDetectConn = " + isAnyAutoDetectConn);
		addAutoDetectConnections(leftSystem, rightSystem, true);
		addAutoDetectConnections(rightSystem, leftSystem, false);
	}
	
	/**
	 * Lists the FC links that the local system sees and keeps each one whose local port is an
	 * Initiator and whose WWPN belongs to a Target port on the remote system. Links already
	 * recorded by doesFCConnectionExist are skipped, and a new connection area is appended for
	 * each remaining one.
	 */
	private void addAutoDetectConnections(SystemState localSystem, SystemState remoteSystem, boolean isLeftToRight) {
		MishmashMapResponse response = MishmashManager.getInstance().performCall(
									localSystem.getUniqueId(), "fc_connectivity_list ");

		Collection<XIVAbstractObject> fcDetectedRemotePorts = 
				ObjectsManager.getInstance().createObjectsFromResponse(ObjectType.FC_DETECT, response);
		Collection<XIVAbstractObject> localFcPorts = 
				getObjectsByType(localSystem, ObjectType.FC_PORT);
		HashMap<String, FCPort> localFcPortsByCompId = createFcPortsByCompIdMap(localFcPorts); 
		Collection<XIVAbstractObject> remoteFcPorts = 
				getObjectsByType(remoteSystem, ObjectType.FC_PORT);
		HashMap<String, FCPort> remoteFcportsByWwpn = createFcPortsByWwpnMap(remoteFcPorts); 
			
		for (XIVAbstractObject f : fcDetectedRemotePorts) {
			FCRemotePort detectFCPort = (FCRemotePort)f;
			String wwpn = detectFCPort.getWWPN();
			//Make sure that wwpn belongs to a target port of the remote system
			FCPort targetFcPort = remoteFcportsByWwpn.get(wwpn);
			String detectCompId = detectFCPort.getComponentID();
			FCPort localFcPort = localFcPortsByCompId.get(detectCompId);
			
			if (localFcPort != null && 
					localFcPort.getRole() == FCRole.Initiator && 
					targetFcPort != null && 
					targetFcPort.getRole() == FCRole.Target) {
				int localModule = StorageUtil.getComponentID(detectCompId, 3);
				int localPortInModule = StorageUtil.getComponentID(detectCompId, 4);
				String targetCompId = targetFcPort.getComponentID();
				int remoteModule = StorageUtil.getComponentID(targetCompId, 3);
				int remotePortInModule = StorageUtil.getComponentID(targetCompId, 4);
				if (!doesFCConnectionExist(convertModuleRealToModuleIndex(localModule, true), localPortInModule, wwpn, localSystem)) {
					// Area arguments are always ordered left then right. For example, with
					// isLeftToRight false, local 5/2 and remote 7/1, the area gets left 7/1 and
					// right 5/2.
					int leftModule = isLeftToRight ? localModule : remoteModule;
					int leftPortInModule = isLeftToRight ? localPortInModule : remotePortInModule;
					int rightModule = isLeftToRight ? remoteModule: localModule;
					int rightPortInModule = isLeftToRight ? remotePortInModule : localPortInModule;
					areas.addElement(createConnectionArea(leftModule, leftPortInModule, rightModule, rightPortInModule, wwpn, true, false, true, isLeftToRight, null));
					isAnyAutoDetectConn = true;
					log.debug("isAnyAutoDetectConn = " + isAnyAutoDetectConn);
				}
				else {
					log.debug("Connection exists");
				}
			}
		}
	}
	
	/**
	 * If two ports share a component ID, the later one replaces the earlier in the map.
	 */
	private HashMap<String, FCPort> createFcPortsByCompIdMap(Collection<XIVAbstractObject> localFcPorts) {
		HashMap<String, FCPort> map = new HashMap<String, FCPort>();
		for (XIVAbstractObject obj : localFcPorts) {
			FCPort fcPort = (FCPort)obj;
			map.put(fcPort.getComponentID(), fcPort);
		}
		return map;
	}
	
	/**
	 * If two ports share a WWPN, the later one replaces the earlier in the map.
	 */
	private HashMap<String, FCPort> createFcPortsByWwpnMap(Collection<XIVAbstractObject> localFcPorts) {
		HashMap<String, FCPort> map = new HashMap<String, FCPort>();
		for (XIVAbstractObject obj : localFcPorts) {
			FCPort fcPort = (FCPort)obj;
			map.put(fcPort.getWWPN(), fcPort);
		}
		return map;
	}
	
	/**
	 * Draws nothing until CONNECTIONS_ID is set. Each connection is drawn without hover
	 * highlighting or ports.
	 */
	private void drawConnections() {
		if (CONNECTIONS_ID < 0)
			return;
		
		for (int i=CONNECTIONS_ID; i<areas.size(); i++) {
			drawConnection(areas.get(i), false, 0, false);
		}
	}
	
	/**
	 * Decodes the area's string arguments 1 to 4 as module and port numbers, and its boolean
	 * arguments as state flags. parseInt throws if an argument is not numeric.
	 */
	private void drawConnection(XIVComponentArea area, boolean mouseOver, int drawPortOnIndex0, boolean shouldDrawPorts) {
		int localModule = Integer.parseInt(area.getStrArg(1));
		int localPortInModule = Integer.parseInt(area.getStrArg(2));
		int remoteModule = Integer.parseInt(area.getStrArg(3));
		int remotePortInModule = Integer.parseInt(area.getStrArg(4));
		boolean isUp = area.getBoolArg(0);
		boolean isActive = area.getBoolArg(1);
		boolean isAutoDetected = area.getBoolArg(2);
		boolean isLeftToRight = area.getBoolArg(3);
		boolean isSelected = selectedConnection[
				getConnectionAreaPosition(localModule, localPortInModule, remoteModule, 
						remotePortInModule, isLeftToRight) - CONNECTIONS_ID];
		boolean isSelectedButNotDragging = !multiSelectingConnections && isSelected;
		boolean isNotSelectedButInsideDraggingRect = 
				multiSelectingConnections && !isSelected && isSelectionRectIntersectConnectionArea(area);
		boolean isSelectedButOutsideDraggingRect = 
				multiSelectingConnections && isSelected && !isSelectionRectIntersectConnectionArea(area);
		// Image 2 marks a highlighted connection. During a drag, the highlight toggles: unselected
		// links inside the rectangle gain it and selected links inside lose it. Otherwise, 3 marks
		// auto-detected links, 0 up links and 4 the rest.
		int imageIndex = isSelectedButNotDragging || isNotSelectedButInsideDraggingRect || isSelectedButOutsideDraggingRect ? 2 : isAutoDetected ? 3 : isUp ? 0 : 4;
		// When arrows are shown, an invalid FC direction overrides any image except the highlight,
		// replacing it with image 5.
		if (imageIndex != 2 && isShowingConnectionArrows() && 
				!isFCConnectionDirectionValid(isLeftToRight, localModule, localPortInModule, remoteModule, remotePortInModule))
			imageIndex = 5;
		
		drawConnection(localModule, localPortInModule, remoteModule, remotePortInModule, imageIndex, isActive, mouseOver, drawPortOnIndex0, isLeftToRight, shouldDrawPorts);
	}
	
	/**
	 * Uses min and max so the rectangle is valid for any drag direction. For example, dragging
	 * from (50,40) to (10,90) gives a rectangle at (10,40) that is 40 wide and 50 high.
	 */
	private boolean isSelectionRectIntersectConnectionArea(XIVComponentArea area) {
		if (area != null && multiSelectingConnections) {
			int x1 = Math.min(draggedFromX, toXpos);
			int y1 = Math.min(draggedFromY, toYpos);
			int x2 = Math.max(draggedFromX, toXpos);
			int y2 = Math.max(draggedFromY, toYpos);
			
			Rectangle selectionRect = new Rectangle(x1, y1, x2 - x1, y2 - y1); 
			
			return area.getPoly().intersects(selectionRect);
		}
		
		return false;
	}

	/**
	 * On Gen3 systems a port-specific offset is subtracted from the interface's y. Port 3 gets
	 * offset -3, so its y grows by 3; port 1 gets offset 2, so its y shrinks by 2; port 2 is
	 * unchanged.
	 */
	private int getConnectionYCoorinate(boolean isLocalMachine, int module, int portInModule) {
		int offset = isGen3System(isLocalMachine) ? 
					((portInModule > 2) ? -portInModule : ((portInModule == 1) ? 2 : 0)) : 0;
		
		 return getIPInterfacePointY(isLocalMachine, 
				convertModuleRealToModuleIndex(module, isLocalMachine), portInModule) - offset; 
	}
	
	private void drawConnection(int localModule, int localPortInModule, int remoteModule, int remotePortInModule, int imageIndex, boolean isActive, boolean mouseOver, int drawPortOnIndex0, boolean isLeftToRight, boolean shouldDrawPorts) {
		// Outside the hover pass, a connection under the mouse is skipped unless a drag between
		// sides is in progress.
		if (!mouseOver && isMouseOverConnection(localModule, localPortInModule, remoteModule, remotePortInModule, isLeftToRight) && !localToRemote && !remoteToLocal)
			return;
		log.debug("Going to draw line from local port " + localModule + "-" + localPortInModule + " to remote port " + 
					remoteModule + "-" + remotePortInModule + ", imageIndex=" + imageIndex);
		
		// FC links join patch-panel connection points, while other protocols join IP interface
		// points.
		int p1X = TargetProtocols.isFC(targetProtocol) ? getLocalConnectionPointX() : getIPInterfacePointX(true);
		int p1Y = TargetProtocols.isFC(targetProtocol) ? getLocalConnectionPointY(localModule, localPortInModule) : getConnectionYCoorinate(true, localModule, localPortInModule);
		int p2X = TargetProtocols.isFC(targetProtocol) ? getRemoteConnectionPointX() : getIPInterfacePointX(false);
		int p2Y = TargetProtocols.isFC(targetProtocol) ? getRemoteConnectionPointY(remoteModule, remotePortInModule) : getConnectionYCoorinate(false, remoteModule, remotePortInModule);
		
		// Builds a glow behind the hovered link from six translucent strokes, from 21 down to 5
		// pixels wide. The stroke is then reset to 2 for the line itself.
		if (mouseOver) {
				//Set stroke size
				((Graphics2D)offGraphics).setStroke(new BasicStroke(21.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND) );
				offGraphics.setColor(new Color(133, 133, 133, 40));
				offGraphics.drawLine(p1X, p1Y, p2X, p2Y);
				((Graphics2D)offGraphics).setStroke(new BasicStroke(17.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND) );
				offGraphics.setColor(new Color(0, 0, 0, 70));
				offGraphics.drawLine(p1X, p1Y, p2X, p2Y);
				((Graphics2D)offGraphics).setStroke(new BasicStroke(15.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND) );
				offGraphics.setColor(new Color(255, 255, 255, 220));
				offGraphics.drawLine(p1X, p1Y, p2X, p2Y);
				((Graphics2D)offGraphics).setStroke(new BasicStroke(9.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND) );
				offGraphics.setColor(new Color(255, 255, 255, 80));
				offGraphics.drawLine(p1X, p1Y, p2X, p2Y);
				((Graphics2D)offGraphics).setStroke(new BasicStroke(7.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND) );
				offGraphics.setColor(new Color(255, 255, 255, 80));
				offGraphics.drawLine(p1X, p1Y, p2X, p2Y);
				((Graphics2D)offGraphics).setStroke(new BasicStroke(5.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND) );
				offGraphics.setColor(new Color(255, 255, 255, 80));
				offGraphics.drawLine(p1X, p1Y, p2X, p2Y);
				((Graphics2D)offGraphics).setStroke(new BasicStroke(2.0f) );
		}
		
		// 0 means no arrow was requested, 1 means the left side initiates, 2 means the right side
		// initiates, 4 means both and 3 means neither.
		int arrowDirection = 0;
		//FC Connections have special treatment when connection arrows are shown.
		//In this case isLeftToRight is irrelevant as direction is determined by who's the initiator
		//and who's the target on either of the FC ports on the line.
		if (isShowingConnectionArrows()) {
			boolean isLeftPortInitiator = isFCPortInitiator(true, 
												convertModuleRealToModuleIndex(localModule, true), localPortInModule);
			boolean isRightPortInitiator = isFCPortInitiator(false, 
												convertModuleRealToModuleIndex(remoteModule, false), remotePortInModule);
			if (isLeftPortInitiator && isRightPortInitiator)
				arrowDirection = 4; //Bothways
			else if (isLeftPortInitiator && !isRightPortInitiator)
				arrowDirection = 1;
			else if (!isLeftPortInitiator && isRightPortInitiator)
				arrowDirection = 2;
			else
				arrowDirection = 3; //noarrows
		}
		else if (!TargetProtocols.isFC(targetProtocol) && rightSystem != null) {
			// Non-FC links between two systems take their arrow from the stored direction.
			arrowDirection = isLeftToRight ? 1 : 2;
		}
		drawConnectionLine(imageIndex, p1X, p1Y, p2X, p2Y, arrowDirection, isLeftToRight, false);
		if (mouseOver) {
			if (TargetProtocols.isFC(targetProtocol))
				offGraphics.drawImage(XIVImages.targetPortNumberOver, p1X-13, p1Y-14, this);
			// With no right system, the remote end gets the hover marker even for non-FC links.
			if (TargetProtocols.isFC(targetProtocol) || rightSystem == null)
				offGraphics.drawImage(XIVImages.targetPortNumberOver, p2X-13, p2Y-14, this);
		}
		// Places the inactive marker 35 pixels back from the target end along the line. For
		// example, from (0,0) to (100,0) left-to-right, the marker centre is (65,0) and the image
		// is drawn at (59,-6).
		if (!isActive) {
			Point2D.Double v = new Point2D.Double(p2X - p1X, p2Y - p1Y);
			double d = Point2D.distance(p1X, p1Y, p2X, p2Y);
			Point2D.Double vn = new Point2D.Double(v.x / d , v.y / d);
			int x;
			int y;
			if (isLeftToRight) {
				x = (int)(p2X - vn.x * 35);
				y = (int)(p2Y - vn.y * 35);
			}
			else {
				x = (int)(p1X + vn.x * 35);
				y = (int)(p1Y + vn.y * 35);
			}
			// For non-FC links between two systems, the marker is shifted 4 pixels up or down
			// according to direction.
			offGraphics.drawImage(XIVImages.targetInActive, x-6, y-6 + (!TargetProtocols.isFC(targetProtocol) && rightSystem != null ? (isLeftToRight ? -4 : 4) : 0), this);
		}
		
		// Ports are drawn only when shouldDrawPorts is set. A drawPortOnIndex0 of 0 or less draws
		// the left port, and 0 or more draws the right port, so 0 draws both.
		if (mouseOver || shouldDrawPorts) {
			int localPortIndex = localPortInModule;
			int localModuleID = localModule;
			int remotePortIndex = remotePortInModule;
			int remoteModuleID = remoteModule;
			
			if (TargetProtocols.isFC(targetProtocol)) {
				int portX = getPortX(getLocalPPX(), localPortIndex, true);
				int portY = getPortY(getLocalPPY(), convertModuleRealToModuleIndex(localModuleID, true), 
						localPortIndex, true);
				
				if (drawPortOnIndex0 <= 0 && shouldDrawPorts)
					drawPortP10(getLocalPPX(), getLocalPPY(), portX, portY
						, convertModuleRealToModuleIndex(localModuleID, true), localPortIndex, null, true, true);
				portX = getPortX(getRemotePPX(), remotePortIndex, false);
				portY = getPortY(getRemotePPY(), convertModuleRealToModuleIndex(remoteModuleID, false), 
						remotePortIndex, false);
				if (drawPortOnIndex0 >= 0 && shouldDrawPorts) 
					drawPortP10(getRemotePPX(), getRemotePPY(), portX, portY
						, convertModuleRealToModuleIndex(remoteModuleID, false), remotePortIndex, null, false, true);
			}
			else {
				if (drawPortOnIndex0 <= 0 && shouldDrawPorts) 
					drawIPInterfaceOverIP(true, getIPInterfaceArea(true, localModuleID, localPortIndex));
				if (rightSystem != null) {
					if (drawPortOnIndex0 >= 0 && shouldDrawPorts) 
						drawIPInterfaceOverIP(false, getIPInterfaceArea(false, remoteModuleID, remotePortIndex));
				} else {
					if (drawPortOnIndex0 >= 0 && shouldDrawPorts) {
						int portX = getPortX(getRemotePPX(), remotePortIndex, false);
						int portY = getPortY(getRemotePPY(), convertModuleRealToModuleIndex(remoteModuleID, false), 
								remotePortIndex, false);
						drawPortP10(getRemotePPX(), getRemotePPY(), portX, portY
								, convertModuleRealToModuleIndex(remoteModuleID, false), remotePortIndex, null, false, true);
					}
				}
			}
		}
	}

	/**
	 * Scans only the band of areas between the side's start index and the next boundary, matching
	 * the type name for that side.
	 */
	private XIVComponentArea getIPInterfaceArea(boolean localMachine, int module, int portInModule) {
		for (int i=(localMachine ? LOCAL_TARGET_ID : REMOTE_TARGET_ID)+1; 
				i < (localMachine ? REMOTE_TARGET_ID : CONNECTIONS_ID); i++) {
			XIVComponentArea area = areas.get(i);
			if ((!localMachine || area.getType().equals("localIPInterface")) &&
					(localMachine || area.getType().equals("remoteIPInterface"))) {
				String lookForModule = StorageUtil.getModuleComponentID(1, module);
				// A negative port stands for the paired ports "1,2". Any area whose port list
				// contains a comma then matches, for example "3,4".
				String lookForPorts = portInModule < 0 ? "1,2" : ("" + portInModule);
				String areaModule = area.getStrArg(6);
				String areaPorts = area.getStrArg(7);
				
				if (lookForModule.equals(areaModule) &&
						(lookForPorts.equals(areaPorts) || (lookForPorts.indexOf(",") > 0 && areaPorts.indexOf(",") > 0)))
					return area;
			}
		}
		
		// Returns null after logging when no area matches, so callers receive null.
		log.error("Couldn't find IP Interface area: " + localMachine + ", " + module + ", " + portInModule);
		return null;
		
	}
}
