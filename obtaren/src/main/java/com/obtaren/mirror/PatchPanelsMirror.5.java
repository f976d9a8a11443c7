/*
 * Paints a side-by-side mirror of two storage systems into an off-screen Graphics: the local patch
 * panel on the left and the remote one on the right, each with module labels and ports, plus iSCSI
 * IP interface frames for non-FC protocols and connection lines with arrowheads between port
 * points. drawLocalComponents and the patch panel methods lead to drawPatchPanelPorts,
 * drawModuleNumber and drawIPInterfaces. drawConnectionLine and drawInitiatorArrow pass their
 * heads to drawConnectionArrow. All of them paint through the shared offGraphics field and read
 * leftSystem, rightSystem and targetProtocol to choose layout and images. The isMouseOver methods
 * test the single area at index activeArea in the inherited areas list.
 */
package com.obtaren.mirror;
import com.obtaren.XIVImages;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.common.XIVComponents.tooltip.AreasRendererPanel;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.XIVStatus.TargetProtocols;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.common.objects.ISCSIPort;
import com.obtaren.common.objects.Module;
import com.obtaren.common.objects.TargetPort;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.mirror.components.XIVConnection;
import com.obtaren.stage.ZoomComponent;
import com.obtaren.state.SystemState;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Painting and hit testing share the fields below; when rightSystem is null, remote ports are
 * drawn from stored areas instead of system objects.
 */
public class PatchPanelsMirror extends AreasRendererPanel
	implements ActionListener, XIVTooltipable, MultipleCommandUserInterface, ZoomComponent {

	private static final Logger log = Logger.getLogger(PatchPanelsMirror.class);

	/**
	 * Together with CONNECTIONS_ID, bounds the run of remote port areas read by
	 * drawPatchPanelPorts; both are static and non-final, so any value set is shared by every
	 * instance, and with both at -1 that loop runs zero times.
	 */
	private static int REMOTE_TARGET_ID = -1;
	private static int CONNECTIONS_ID = -1;

	/**
	 * Names of IP interfaces that drawIPInterfaces hides until some iSCSI port refers to them; a
	 * name is removed the first time such a port is found.
	 */
	private Set<String> nonAssosiatedIPInterfaces = new HashSet<String>();

	/**
	 * Set while an iSCSI connection is dragged; drawConnectionLine reads them as
	 * this.localToRemote and remoteToLocal, because its parameter shares the name.
	 */
	private boolean remoteToLocal = false;
	private boolean localToRemote = false;
	/**
	 * Any value TargetProtocols.isFC rejects is treated as iSCSI: lines get direction offsets and
	 * IP interface frames are drawn.
	 */
	private String targetProtocol;

	/**
	 * Scratch reference that each isMouseOver check overwrites with the area at activeArea.
	 */
	XIVComponentArea area;
	/**
	 * Negative means no area under the pointer, and every hit test then returns false.
	 */
	int activeArea = -1;
	/**
	 * Indexed by convertPortIDsToPortIndexInPP, so that index must stay below 80.
	 */
	boolean selectedLocal[] = new boolean[80];
	boolean selectedRemote[] = new boolean[80];
	boolean updateLocalAreas = true;

	/**
	 * Target of all painting here; it must be set before any draw method runs, and several methods
	 * cast it to Graphics2D.
	 */
	Graphics offGraphics;

	/**
	 * leftSystem is read without a null check; rightSystem may be null, which changes port drawing
	 * and line offsets.
	 */
	private SystemState leftSystem;
	private SystemState rightSystem;

	/**
	 * Draws a banded line and its arrowheads. Direction 1 makes (x1,y1) the source, and any other
	 * value makes (x2,y2) the source. lineImage picks the row of XIVImages.connectionLines, whose
	 * columns 0 to 2 color the strokes and head gradients. The localToRemote parameter sets the
	 * iSCSI offset and head placement, and isDraggingLine keeps the head tip at the destination.
	 */
	private void drawConnectionLine(int lineImage, int x1, int y1, int x2, int y2, int direction, boolean localToRemote, boolean isDraggingLine)
	{
		// Row 3 uses a 1 px stroke; the end of the method sets 2 px, not the stroke that was
		// active before.
		if (lineImage == 3)
			((Graphics2D) offGraphics).setStroke(new BasicStroke((float) 1.0));		// thin stroke while drawing

		// Both flags require distinct endpoints, which keeps the distance used as a divisor below
		// above zero.
		boolean shouldDrawArrow = direction != 0 && (x1 != x2 || y1 != y2);
		boolean isDraggingISCSIConnection = rightSystem != null && !TargetProtocols.isFC(targetProtocol) &&
				(this.localToRemote || remoteToLocal) && (x1 != x2 || y1 != y2) && lineImage == 2;

		// Example: direction 2 with (10,20) and (50,20) gives source (50,20) and destination
		// (10,20).
		int xConnSrc = (direction == 1 ? x1 : x2);
		int yConnSrc = (direction == 1 ? y1 : y2);
		int xConnDest = (direction == 1 ? x2 : x1);
		int yConnDest = (direction == 1 ? y2 : y1);

		// shift iSCSI lines up or down depending on the direction
		if (!TargetProtocols.isFC(targetProtocol) && !isDraggingISCSIConnection && rightSystem != null)
		{
			// Local-to-remote lines move 4 px up and the others 4 px down, so opposite lines
			// between the same points lie 8 px apart; drag lines are not moved.
			int lineOffset = (localToRemote ? -4 : 4);
			yConnSrc += lineOffset;
			yConnDest += lineOffset;
		}

		// draw line until the arrow start point
		int xLineDest = xConnDest;
		int yLineDest = yConnDest;

		int xArrowDest = xConnDest;
		int yArrowDest = yConnDest;

		// Only directions 1 and 2 are shortened; for 3 and 4, the line and head targets stay at
		// the destination.
		if ((shouldDrawArrow || isDraggingISCSIConnection) &&
				(direction == 1 ||
				 direction == 2))
		{
			// The line stops 15 px before the destination, one head length. Example: (0,0) to
			// (100,0) gives unit vector (1,0) and line end (85,0).
			int lineOffset = 15;

			Point2D.Double v = new Point2D.Double(xConnDest - xConnSrc,
												  yConnDest - yConnSrc);

			double d = Point2D.distance(xConnSrc, yConnSrc, xConnDest, yConnDest);		// length

			Point2D.Double vn = new Point2D.Double(v.x / d, v.y / d);	// direction

			xLineDest = (int) (xConnDest - vn.x * lineOffset);
			yLineDest = (int) (yConnDest - vn.y * lineOffset);

			if (!isDraggingLine)
			{
				// The tip stops 5 px short for local-to-remote and 6 px otherwise, so in the
				// example it lands at (95,0) or (94,0).
				lineOffset = (localToRemote ? 5 : 6);	// for arrow drawing!

				xArrowDest = (int) (xConnDest - vn.x * lineOffset);
				yArrowDest = (int) (yConnDest - vn.y * lineOffset);
			}
		}


		// Strokes 2, 0 and 1 px above the path, in columns 0, 2 and 1, form the band; where they
		// overlap, the later color shows.
		Color [][] lineColor = XIVImages.connectionLines;
		offGraphics.setColor(lineColor[lineImage][0]);
		offGraphics.drawLine(xConnSrc, yConnSrc-2, xLineDest, yLineDest-2);

		offGraphics.setColor(lineColor[lineImage][2]);
		offGraphics.drawLine(xConnSrc, yConnSrc, xLineDest, yLineDest);

		offGraphics.setColor(lineColor[lineImage][1]);
		offGraphics.drawLine(xConnSrc, yConnSrc-1, xLineDest, yLineDest-1);

		offGraphics.setColor(lineColor[lineImage][2]);

		// draw the arrow heads
		if (shouldDrawArrow)
		{
			// For paired heads, the endpoints swap for local-to-remote, so the heads face the
			// other way.
			int xSrc = (localToRemote ? xArrowDest : xConnSrc);
			int ySrc = (localToRemote ? yArrowDest : yConnSrc);
			int xDst = (localToRemote ? xConnSrc : xArrowDest);
			int yDst = (localToRemote ? yConnSrc : yArrowDest);

			// Direction 3 draws a forward head and then a backward second head; direction 4 uses
			// the opposite order.
			if (direction == 3)
			{
				drawConnectionArrow(xSrc, ySrc, xDst, yDst, false, false, true, lineImage);
				drawConnectionArrow(xSrc, ySrc, xDst, yDst, true, true, true, lineImage);

			}
			else if (direction == 4)
			{
				drawConnectionArrow(xSrc, ySrc, xDst, yDst, true, false, true, lineImage);
				drawConnectionArrow(xSrc, ySrc, xDst, yDst, false, true, true, lineImage);

			}
			else
			{
				drawConnectionArrow(xConnSrc, yConnSrc, xArrowDest, yArrowDest, false, false, false, lineImage);
			}
		}
		else if (isDraggingISCSIConnection)
		{
			// A dragged iSCSI line gets a head at each end, the second pointing from the tip back
			// to the source.
			drawConnectionArrow(xConnSrc, yConnSrc, xArrowDest, yArrowDest, false, false, false, lineImage);
			drawConnectionArrow(xArrowDest, yArrowDest, xConnSrc, yConnSrc, false, false, false, lineImage);
		}


		if (lineImage == 3)
			((Graphics2D) offGraphics).setStroke(new BasicStroke((float) 2.0));		// restore stroke after draw
	}

	/**
	 * Draws a 30 px horizontal stub from a port's connection point, rightward for local and
	 * leftward for remote, after converting the module index to the real module. isLocal doubles
	 * as localToRemote, so with iSCSI and a remote system, local stubs sit 4 px above the port
	 * point.
	 */
	private void drawInitiatorArrow(boolean isLocal, int module, int portInModule)
	{
		int x = (isLocal ? getLocalConnectionPointX() : getRemoteConnectionPointX());
		int y = (isLocal ? getLocalConnectionPointY(convertModuleIndexToModuleReal(module, isLocal), portInModule) :
						   getRemoteConnectionPointY(convertModuleIndexToModuleReal(module, isLocal), portInModule));

		int arrowLength = 30;
		drawConnectionLine(2,
						  x, y,
						  x + (isLocal ? arrowLength : -arrowLength), y,
						  1, isLocal, false);

	}


	/**
	 * Fills one triangular head with a gradient of columns 1 and 2. The tip sits at the
	 * destination and the base centre 15 px back, with corners from createPerpendicOffsetVec(5.0,
	 * ...). drawBackwards swaps tip and base. isSecondArrow first pulls the destination back 15 px
	 * (backwards) or 12 px, and isArrowsWithOffset pulls it back 22 or 20 px more. Example: (0,0)
	 * to (100,0) with only the offset flag gives tip (80,0) and base (65,0). Every step divides by
	 * a distance, so the points must differ.
	 */
	private void drawConnectionArrow(int xConnSrc, int yConnSrc, int xConnDest, int yConnDest,
									 boolean drawBackwards, boolean isSecondArrow, boolean isArrowsWithOffset, int colorIndex)
	{
		int xDest = xConnDest;
		int yDest = yConnDest;

		if (isSecondArrow)
		{
			Point2D.Double v = new Point2D.Double(xConnDest - xConnSrc, yConnDest - yConnSrc);			// direction
			double d = Point2D.distance(xConnSrc, yConnSrc, xConnDest, yConnDest);		// length
			Point2D.Double vn = new Point2D.Double(v.x / d, v.y / d);					// direction

			int lineOffset = 15 + (drawBackwards ? 0 : -3);
			xDest = (int) (xDest - vn.x * lineOffset);
			yDest = (int) (yDest - vn.y * lineOffset);
		}

		if (isArrowsWithOffset)
		{
			Point2D.Double v = new Point2D.Double(xConnDest - xConnSrc, yConnDest - yConnSrc);			// direction
			double d = Point2D.distance(xConnSrc, yConnSrc, xConnDest, yConnDest);		// length
			Point2D.Double vn = new Point2D.Double(v.x / d, v.y / d);					// direction

			int lineOffset = (drawBackwards ? 22 : 20);
			xDest = (int) (xDest - vn.x * lineOffset);
			yDest = (int) (yDest - vn.y * lineOffset);
		}

		Point2D.Double v = new Point2D.Double(xDest - xConnSrc, yDest - yConnSrc);			// direction
		double d = Point2D.distance(xConnSrc, yConnSrc, xDest, yDest);		// length
		Point2D.Double vn = new Point2D.Double(v.x / d, v.y / d);					// direction

		int x = (int) (xDest - vn.x * 15.0);
		int y = (int) (yDest - vn.y * 15.0);

		Color[] colorSet = XIVImages.connectionLines[colorIndex];

		Graphics2D offGraphics2D = (Graphics2D) offGraphics;

		if (drawBackwards)
		{

			Point2D.Double offset = XIVConnection.createPerpendicOffsetVec(5.0, xDest, yDest, x, y);

			// Columns 1 and 2 swap depending on whether the tip's x lies left of the first base
			// corner, so the shading follows the head's orientation.
			int firstColorIndex = (x < (int) (xDest + offset.x) ? 2 : 1);
			int secondColorIndex = (x < (int) (xDest + offset.x) ? 1 : 2);

			offGraphics2D.setPaint(new GradientPaint((int) (xDest + offset.x), (int) (yDest + offset.y), colorSet[firstColorIndex],
									(int) (xDest - offset.x), (int) (yDest - offset.y), colorSet[secondColorIndex]));

			offGraphics2D.fillPolygon(new int[]{x, (int) (xDest + offset.x), (int) (xDest - offset.x)},
									  new int[]{y, (int) (yDest + offset.y), (int) (yDest - offset.y)}, 3);
		}
		else
		{
			Point2D.Double offset = XIVConnection.createPerpendicOffsetVec(5.0, x, y, xDest, yDest);

			int firstColorIndex = (xDest < (int) (x + offset.x) ? 2 : 1);
			int secondColorIndex = (xDest < (int) (x + offset.x) ? 1 : 2);

			offGraphics2D.setPaint(new GradientPaint((int) (x + offset.x), (int) (y + offset.y), colorSet[firstColorIndex],
									(int) (x - offset.x), (int) (y - offset.y), colorSet[secondColorIndex]));

			offGraphics2D.fillPolygon(new int[]{xDest, (int) (x + offset.x), (int) (x - offset.x)},
									  new int[]{yDest, (int) (y + offset.y), (int) (y - offset.y)}, 3);
		}
	}

	// draw the local machine name and Patch Panel
	private void drawLocalComponents()
	{
		int xLocal = getLocalTargetX();
		int yLocal = getLocalTargetY()+20;
		String localMachineName = leftSystem.getMachineName();
		// Centred on the panel image width and 100 px above getLocalTargetY, since yLocal already
		// adds 20.
		drawSystemNameBar(getLocalPPX()+(XIVImages.targetMachinePPUp.getWidth(this)/2),yLocal-120,localMachineName, true);//draw machine name first
		//draw local PP and its ports
		drawPatchPanelLeft(xLocal, yLocal);

		updateLocalAreas = false;
	}

	private boolean isGen3System(SystemState sysState) {
		return FeatureSupport.Feature.Gen3.isSupported(sysState);
	}

	/**
	 * Resolves the side through getSystem, then applies the Gen3 feature check.
	 */
	private boolean isGen3System(boolean isLocalMachine) {
		SystemState sysState = getSystem(isLocalMachine);
		return isGen3System(sysState);
	}

	// draw the local Patch Panel and its ports
	private void drawPatchPanelLeft(int machineX, int machineY)
	{
		int ppX = getLocalPPX();
		int ppY = getLocalPPY();

		//draw up side of PP
		Image targetmachineppup = XIVImages.targetMachinePPUp;

		// Gen3 systems get their own panel image at the same position.
		if (isGen3System(leftSystem))
			targetmachineppup = XIVImages.targetMachinePPUpGen3;

		offGraphics.drawImage(targetmachineppup, ppX, ppY, this);

		drawPatchPanelPorts(ppX, ppY, true);
	}

	private void drawPatchPanelRight(int machineX, int machineY)
	{
		int ppX = getRemotePPX();
		int ppY = getRemotePPY();

		//draw up side of PP
		Image targetmachineppup = XIVImages.targetMachinePPUp;

		if (isGen3System(rightSystem))
			targetmachineppup = XIVImages.targetMachinePPUpGen3;

		offGraphics.drawImage(targetmachineppup, ppX, ppY, this);

		drawPatchPanelPorts(ppX, ppY, false);
	}

	/**
	 * With a system to draw, each module from 1 to getModulesPerPP gets its label, its IP
	 * interface frames for iSCSI, then its ports. Without a remote system, remote ports come from
	 * stored areas, each drawn as module 1 with the port id from string argument 5.
	 */
	private void drawPatchPanelPorts(int ppX, int ppY, boolean localMachine) {
		offGraphics.setColor(Color.BLACK);

		log.debug("localMachine? " + localMachine + ", target System? " + rightSystem);

		if (localMachine || rightSystem != null) {
			//draw ports per module
			for (int i = 1; i <= getModulesPerPP(localMachine); i++) {
				// Row used to place the module label: 2 for FC or Gen3, else 1; the label uses
				// port column 3, 3 px below that row.
				int portInModule = (TargetProtocols.isFC(targetProtocol)) ? 2 : (isGen3System(localMachine)) ? 2 : 1;

				//draw module numbers from the left

				drawModuleNumber(localMachine, convertModuleIndexToModuleReal(i, localMachine),
						getPortX(ppX,3, localMachine), getPortY(ppY, i, portInModule, localMachine) + 3);

				//draw IP interface barriers here for iSCSI protocol
				if (!TargetProtocols.isFC(targetProtocol)) {
					// -1 draws every single-port interface frame on the module rather than only a
					// selected one.
					drawIPInterfaces(localMachine, ppY, i, -1);
				}

				for (int j = 1; j <= getPortsPerModule(localMachine); j++) {
					int portX = getPortX(ppX, j, localMachine);
					int portY = getPortY(ppY, i, j, localMachine);

					drawPortP10(ppX, ppY, portX, portY, i, j, null, localMachine, false);
				}
			}
		} else { // no remote system: draw the ports from the port areas
			// Remote port areas sit at every second index from two past REMOTE_TARGET_ID up to
			// CONNECTIONS_ID; with 10 and 20, that is 12, 14, 16 and 18. The local area shadows
			// the field.
			for (int i = REMOTE_TARGET_ID + 2; i < CONNECTIONS_ID; i += 2) {
				XIVComponentArea area = areas.get(i);
				int portY = getPortY(ppY, 1, convertPortAreaIndexToPortIndexInPP(i), localMachine);
				drawPortP10(ppX, ppY, getPortX(ppX, -1, false), portY, 1, convertPortAreaIndexToPortIndexInPP(i),
						area.getStrArg(5), localMachine, false);
			}
		}
    }

    /**
     * Draws only racks 1 to 9, centring the digit in a 27 px cell 3 px below rackY; a 9 px wide
     * image lands 9 px in.
     */
    private void drawRackNumber(int rack, int rackX, int rackY)
    {
	    if (rack < 10)
	    {
		    int numberWidth = XIVImages.getTargetModuleNo(rack, 0).getWidth(null);
		    int numberX = rackX + (27 - numberWidth)/2;
		    int numberY = rackY + 3;
		    offGraphics.drawImage(XIVImages.getTargetModuleNo(rack, 0), numberX, numberY, this);
	    }
    }

    /**
     * Matches iSCSI interfaces to the module by component ID and skips those with an empty port
     * list. Two listed ports give one frame labelled 1 and 2. A single port gives a frame at its
     * row when selectedPortInModule is -1 or equals that port.
     */
    private void drawIPInterfaces(boolean localMachine, int ppY, int module, int selectedPortInModule) {


	    Set<Integer> portsWithIpInterface = new HashSet<Integer>();

	    SystemState machineState = (localMachine ? leftSystem : rightSystem);

	    offGraphics.setFont(XIVImages.targetPortP10Font);
	    offGraphics.setColor(XIVImages.machineBalloonsColor);

		//draw all IP interfaces (if any) here for iSCSI protocol
	    Collection<XIVAbstractObject> ipInterfaces = getObjectsByType(machineState,
			    ObjectsManager.ObjectType.IP_INTERFACE);

	    for (XIVAbstractObject ip : ipInterfaces)
	    {
		    IPInterface oneInterface = (IPInterface) ip;
		    // if (iSCSI && on this module && port/ports != null)
		    if (oneInterface.getType() == IPInterface.IPIType.ISCSI &&
				    oneInterface.getModule().equals(StorageUtil.getModuleComponentID(1, convertModuleIndexToModuleReal(module, localMachine))))
		    {
			    String interfacePorts = oneInterface.getPorts();
			    if (!interfacePorts.equals("")) {

				    String ipInterfaceName = oneInterface.getName();
					// A listed name stays hidden until a port uses it; the name is then dropped
					// and updateAreas is queued with invokeLater, so areas are rebuilt after this
					// paint rather than during it.
					if (nonAssosiatedIPInterfaces.contains(ipInterfaceName)) {
						// skip interfaces that no iSCSI port uses yet

						if (!isAnyPortAssosiatedWithIPInterface(machineState, oneInterface)) {
							continue;
						}

						// a port now uses this IP interface
						nonAssosiatedIPInterfaces.remove(ipInterfaceName);

						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								updateAreas();
							}
						});
					}

				    // A comma after the first character marks a two-port interface, drawn whatever
				    // port is selected.
				    int noTwoInterfaces = interfacePorts.indexOf(",");     // if containing two 1 and 2 as interface ids
				    if (noTwoInterfaces > 0) {
					    offGraphics.drawImage(XIVImages.getTargetIPFrame((localMachine ? 0 : 1), 1),
							    getIPInterfaceX(localMachine) - (localMachine ? 0 : 0),
							    getIPInterfaceY(localMachine, module, -1), this);
					    offGraphics.drawString("1", getIPInterfacePointX(localMachine) - 2, getIPInterfacePointY(localMachine, module, -1) - 5);
					    offGraphics.drawString("2", getIPInterfacePointX(localMachine) - 2, getIPInterfacePointY(localMachine, module, -1) + 10);
				    } else {
					    // The port list must hold a plain integer here, or parseInt throws.
					    int port = Integer.parseInt(interfacePorts);
						portsWithIpInterface.add(port);

					    if (selectedPortInModule == -1 || port == selectedPortInModule) {
						    // Gen3 frames show selection by image and carry no text; older frames
						    // print the port number, 2 px further right when it has one digit.
						    if (isGen3System(localMachine)) {
							    offGraphics.drawImage(XIVImages.getTargetIPFrameGen3((selectedPortInModule == port) ? 1 : 0),
									    getIPInterfaceX(localMachine),
									    getIPInterfaceY(localMachine, module, port), this);
						    } else {
							    offGraphics.drawImage(XIVImages.getTargetIPFrame((localMachine ? 0 : 1), 0),
									    getIPInterfaceX(localMachine),
									    getIPInterfaceY(localMachine, module, port), this);
							    offGraphics.drawString("" + port, getIPInterfacePointX(localMachine) - 4 + (port < 10 ? 2 : 0), getIPInterfacePointY(localMachine, module, port) + 3);
						    }
					    }
				    }
			    }
		    }

	    }

    }

	/**
	 * Stops at the first iSCSI port whose interface name equals this interface's name; no ports or
	 * no match give false.
	 */
	private boolean isAnyPortAssosiatedWithIPInterface(SystemState system, IPInterface ipInterface) {
		Collection<XIVAbstractObject> scsiPorts = getObjectsByType(system, ObjectsManager.ObjectType.ISCSI_PORT);

		for (XIVAbstractObject sp : scsiPorts) {
			ISCSIPort iscsiPort = (ISCSIPort) sp;
			String ipInterfaceName = iscsiPort.getIpInterface();

			if (ipInterface.getName().equals(ipInterfaceName)) {
				return true;
			}
		}

		return false;	// not found
	}

	/**
	 * Valid when a MODULE object with this component ID exists and either the system lacks
	 * Version_10_1 support or that module allows I/O; a failed match keeps scanning, so a later
	 * duplicate can still pass.
	 */
	private boolean isModuleValid(SystemState machineState, int module) {
		Collection<XIVAbstractObject> modules = getObjectsByType(machineState, ObjectsManager.ObjectType.MODULE);
		for (XIVAbstractObject m : modules) {
			Module oneModule = (Module) m;
			if (oneModule.getComponentID().equals(StorageUtil.getModuleComponentID(1, module))) {
				if (!machineState.isSupportingVersion(SystemState.Version.Version_10_1))
					return true;

				if (oneModule.isIOAllowed())
					return true;

			}
		}

		log.debug("module " + module + " is invalid");
		return false;
	}

	/**
	 * Labels only modules below 10, and invalid modules use image variant 1. For iSCSI on non-Gen3
	 * systems, the label moves 13 px right and 20 px up. On Gen3 it is text 24 px above
	 * firstPortY: with first port (100,200), the word lands at (90,176), the number at (135,176)
	 * and the image at (90,180).
	 */
	private void drawModuleNumber(boolean localMachine, int module, int firstPortX, int firstPortY) {
		SystemState machineState = getSystem(localMachine);
		int shiftX = 0;	// for FC connection
		int shiftY = 0;

		if (!TargetProtocols.isFC(targetProtocol) && !isGen3System(machineState)) {

			shiftX += 13;

			shiftY -= 20;

		}

		// draw "Module" and the module number
		if (module < 10) {
			boolean validModule = isModuleValid(machineState, module);
			int moduleX = firstPortX + shiftX - 22;
			int numberX = moduleX + 51;
			if (isGen3System(machineState)) {
				TextStyle ts = new TextStyle(Color.black, Color.white, XIVImages.targetConnectedFont, new Point(0,-1));
				shiftY = -24;
				int numberY = firstPortY + shiftY;
				moduleX += 12;
				numberX += 8;
				ViewUtils.drawStringByTextStyle(offGraphics, "Module", moduleX, numberY, ts, null);
				ViewUtils.drawStringByTextStyle(offGraphics, module + "", numberX - 2, numberY, ts, null);
				offGraphics.drawImage(XIVImages.patchPanelModuleGen3, moduleX, numberY + 4, null);
			} else {
				// Puts the number image's bottom edge 8 px below firstPortY + shiftY; the text
				// image shares its top.
				int numberY = firstPortY + shiftY - XIVImages.getTargetModuleNo(module, validModule ? 0 : 1).getHeight(null) + 8;
				offGraphics.drawImage(XIVImages.getTargetModuleText(validModule ? 0 : 1), moduleX, numberY, this);
				offGraphics.drawImage(XIVImages.getTargetModuleNo(module, validModule ? 0 : 1), numberX, numberY, this);
			}
		}
	}

	/*******************************************************************
	 *																   *
	 *  Check if mouse is over various portions of the display         *
	 *																   *
	 ******************************************************************/

	private boolean isMouseOverAnyRack(boolean localMachine)
	{
		// The remote side needs rightSystem set, since its rack count is read directly.
		for (int i = 1; i <= (localMachine ? leftSystem.getNoRacks() : rightSystem.getNoRacks()); i++)
		{
			if (isMouseOverRack(i, localMachine))
				return true;
		}

		return false;
	}

	private boolean isMouseOverRack(int rack, boolean localMachine)
	{
		// Each test reads only the area at activeArea, so at most one item can match at a time.
		if (activeArea < 0)
			return false;

		area = areas.elementAt(activeArea);
		if ((area.getType().equals("localRack") && localMachine) ||
				(area.getType().equals("remoteRack") && !localMachine))
		{
			int i = Integer.parseInt(area.getStrArg(1));
			return rack == i;
		}

		return false;
	}

	private boolean isMouseOverConnection(int localModule, int localPortInModule, int remoteModule, int remotePortInModule, boolean isLeftToRight)
	{
		if (activeArea < 0)
			return false;

		area = areas.elementAt(activeArea);
		if (!area.getType().equals("connection"))
			return false;

		// Connection areas hold local module, local port, remote module and remote port in string
		// arguments 1 to 4 and direction in boolean argument 3; all five must match.
		int mL = Integer.parseInt(area.getStrArg(1));
		int pL = Integer.parseInt(area.getStrArg(2));
		int mR = Integer.parseInt(area.getStrArg(3));
		int pR = Integer.parseInt(area.getStrArg(4));
		boolean leftToRight = area.getBoolArg(3);

		return localModule == mL && localPortInModule == pL && remoteModule == mR && remotePortInModule == pR &&
				isLeftToRight == leftToRight;
	}

	private boolean isMouseOverPort(int moduleID, int indexInModule, boolean localMachine)
	{
		if (activeArea < 0)
			return false;

		area = areas.elementAt(activeArea);
		if ((isLocalPortArea(area) && localMachine) ||
				(isRemotePortArea(area) && !localMachine))
		{
			// Port areas hold the module ID and the index within the module in string arguments 1
			// and 2.
			int i = Integer.parseInt(area.getStrArg(1));
			int j = Integer.parseInt(area.getStrArg(2));
			return moduleID == i && indexInModule == j;
		}

		return false;
	}

	private boolean isPortSelected(int moduleID, int indexInModule, boolean localMachine) {
		return localMachine ? selectedLocal[convertPortIDsToPortIndexInPP(moduleID, indexInModule, localMachine)] :
				selectedRemote[convertPortIDsToPortIndexInPP(moduleID, indexInModule, localMachine)];
	}

	/**
	 * Draw an 'in-active' mark over the port if the matching target port
	 * of the other system is not active.
	 *
	 * @param isLocal indicates whether this is a local
	 *                source port or remote target port
	 * @param portX   the x coordinate of the port
	 * @param y       the y coordinate of the port
	 * @param portID  the WWPN or IP address of the port
	 */
	private void drawPortInActive(boolean isLocal, int portX, int y, String portID)
	{
		// Target ports come from the other side's system; without one, nothing is drawn.
		SystemState system = getSystem(!isLocal);
		if (system == null)
			return;

		// A port with no matching target port counts as active and gets no mark; only the first
		// match's flag is used.
		boolean isActive = true;
		Collection<XIVAbstractObject> targetPorts = getObjectsByType(system, ObjectsManager.ObjectType.TARGET_PORT);

		boolean isFC = TargetProtocols.isFC(targetProtocol);
		for (XIVAbstractObject tp : targetPorts)
		{
			TargetPort targetPort = (TargetPort) tp;
			// FC matches on the FC address, and any other protocol on the SCSI address.
			String remoteAddress = (isFC ? targetPort.getFCAddr() :
					targetPort.getSCSIAddr());
			if (remoteAddress.equals(portID))
			{
				isActive = targetPort.getActive();
				break;
			}
		}

		if (!isActive)
			offGraphics.drawImage(XIVImages.targetInActive, getRemotePortInActiveX(portX, isLocal), getRemotePortInActiveY(y), this);


	}




}
