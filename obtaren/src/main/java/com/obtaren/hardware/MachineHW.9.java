/*
 * Paints roll-over detail for the hardware picture of a storage machine and reacts to clicks on
 * it. When the pointer is over an area, drawComponentGraphicsRollOver branches on the area's type
 * string, draws a balloon image at layout coordinates, then hands the text to a per-component
 * drawer. The text helpers share one pattern: a label in the current color, the value offset by
 * the label width plus 3 pixels in a status color, then the color reset to the balloon color.
 * Click handling in performAreaAction reads the same area and cursor flags; zoomCache must set
 * zoomActiveIndex before the animation starts, and runAnimation suppresses most roll-over graphics
 * while it is set.
 */
package com.obtaren.hardware;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.common.XIVStatus.DiskStatus;
import com.obtaren.common.objects.ISCSIPort;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Thread.CallBackAnimationInterface;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.XIVState;
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

public class MachineHW extends JPanel implements CallBackAnimationInterface {

	/**
	 * Color for the "(Deferred)" suffix that drawComponentString appends after a failed value.
	 */
	private static final Color DEFERRED_COLOR = Color.black;
	
	/**
	 * When set, a click that reaches the cursor checks in performAreaAction starts the animation.
	 */
	private boolean zoomCursorOn = false;
	/**
	 * When set, a click that reaches the cursor checks in performAreaAction flips the stored
	 * temperature unit instead.
	 */
	private boolean pointCursorOn = false;
	/**
	 * Area under the pointer; null makes drawComponentGraphicsRollOver draw nothing, and
	 * performAreaAction reads its type without a null check.
	 */
	private XIVComponentArea area;
	private int yGapUnit = 9;	// basic vertical gap, used to separate balloons text
	private boolean isRightClick = false;
	/**
	 * Stays -1 until zoomCache stores cacheIndex + 3; the zoom branches pass it to
	 * getCacheIndexFromZoomComponent to recover the cache.
	 */
	private int zoomActiveIndex = -1;
	/**
	 * While true, the open/close arrows and every zoomed-module part skip their roll-over drawing.
	 */
	private boolean runAnimation = false;
	
	
	/**
	 * Maps a patch-panel slot to a real module through the MachineTree table for the role and
	 * hardware generation, finds the matching port object, and draws its details. A negative row
	 * matches any index in the module; row 0 matches index 1 and is titled "1". A role matching
	 * none of the five strings leaves realModule at -1 and an empty label.
	 */
	private void drawPPISCSIData(Graphics g, int ppISCSIModule, int ppISCSIRow, String ppISCSIRole, int x, int y) {
		int realModule = -1;
		String portRole = "";
		boolean showIPInterface = false;
		boolean isGen3 = isGen3();
		int[] iscsiPortModules = MachineTree.getIscsiPortModules(isGen3);
		if (ppISCSIRole.equals("iSCSI")) { 
			realModule = iscsiPortModules[ppISCSIModule];
			portRole = "iSCSI Port: ";
			showIPInterface = true;
		} else if (ppISCSIRole.equals("Management")) {
			realModule = MachineTree.getManagementPortModules(isGen3)[ppISCSIModule];
			portRole = "Management Port: ";
		} else if (ppISCSIRole.equals("VPN")) {
			realModule = MachineTree.getVpnPortModules(isGen3)[ppISCSIModule];
			portRole = "VPN Port: ";
		} else if (ppISCSIRole.equals("Laptop")) {
			realModule = MachineTree.getTechPortModules(isGen3)[ppISCSIModule];
			portRole = "Laptop Port: ";
		} else if (ppISCSIRole.equals("Maintenance")) {
			// On older hardware the maintenance port has no port object, so a fixed two-line text
			// is drawn and the lookup is skipped.
			if (!isGen3) {
				drawComponentTitle(g, "Maintenance Port: " + Math.max(1, ppISCSIRow + 1), x - 1, y);
				y += 2 * yGapUnit;
				g.drawString("(Maintenance Module)", x, y);
				return;
			} else {	// XIV Gen3
				realModule = MachineTree.getSVCPortModules(true)[ppISCSIModule];
				portRole = "Maintenance Port: ";
			}
		}
		
	    String moduleID = StorageUtil.getModuleComponentID(XIVState.getCurrentSystem().getCurrentRack(), realModule);
		ISCSIPort iscsiPort = null;
		// The first port that matches role, module and, if given, 1-based index wins; later
		// matches are ignored.
		for (XIVAbstractObject oneISCSIPort: ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.ISCSI_PORT)) {
			ISCSIPort aIscsiPort = (ISCSIPort)oneISCSIPort;
			if (ppISCSIRole.equals(aIscsiPort.getRole().toString()) &&		// match port role
				moduleID.equals(aIscsiPort.getModuleID()) &&				// match module ID
				((ppISCSIRow < 0) || (ppISCSIRow + 1 == aIscsiPort.getIndexInModule().intValue()))	// match port index (if specified)
				) {
				iscsiPort = aIscsiPort;
				break;	// match found!
			}
		} 
		// Without a matching port nothing is drawn, not even the title.
		if (iscsiPort == null) {
			return;
		}
		
		// Rows are 0-based here but port indexes are 1-based, so a row is shifted by one while a
		// negative "any" row passes through unchanged.
		int status = getISCSIPortStatusIndex(ppISCSIRole, realModule, ppISCSIRow < 0 ? ppISCSIRow : ppISCSIRow + 1);
		String ipInterface = iscsiPort.getIpInterface();
		String iscsiIsLinkUp = iscsiPort.getIsLinkUp().booleanValue() ? "yes" : "no";
		String iscsiIsFullDuplex = iscsiPort.getIsFullDuplex().booleanValue() ? "yes" : "no";
		String iscsiSpeed = iscsiPort.getSpeed().toString();
		
		drawComponentTitle(g, portRole + Math.max(1, ppISCSIRow + 1), x - 1, y);
		// Vertical steps are 2 units (18 pixels) between lines and 3 units (27 pixels) before a
		// new group, given yGapUnit of 9.
		y += 2 * yGapUnit;

		g.drawString("(Module: " + realModule + ")", x, y);
		y += 3 * yGapUnit;
		
		if (showIPInterface) {
			String ipIfcDisplay = "IP Interface: " + ipInterface;
			int length = g.getFontMetrics().stringWidth(ipIfcDisplay);
			// Labels wider than 150 pixels get the shorter "IP I.: " prefix and are then clipped
			// to 150 pixels.
			if (length > 150) {
				ipIfcDisplay = "IP I.: " + ipInterface;
				ipIfcDisplay = ViewUtils.getClippedText(ipIfcDisplay, g.getFontMetrics(), 150);
			}
			g.drawString(ipIfcDisplay, x, y);
			y += 2 * yGapUnit;
		}
		
		g.drawString("Speed (Mbs): " + iscsiSpeed, x, y);
		y += 2 * yGapUnit;
		g.drawString("Is full duplex: " + iscsiIsFullDuplex, x, y);
		y += 2 * yGapUnit;
		g.drawString("Is link up: " + iscsiIsLinkUp, x, y);
		y += 3 * yGapUnit;
		drawComponentStatus(g, "Status: ", ComponentStatus.COMPONENT_STATUS[status], status, x, y);
	}

	/**
	 * Draws in the title font and then restores the body font, so callers can keep drawing body
	 * text without resetting it.
	 */
	private void drawComponentTitle(Graphics g, String title, int x, int y) {
		g.setFont(XIVImages.machineBalloonsTFont);
		g.drawString(title, x, y);
		g.setFont(XIVImages.machineBalloonsFont);
	}

	/**
	 * The color argument is an index into ComponentStatus.statusColors. A null value draws only
	 * the label. A value holding both "Failed" and "Deferred" is drawn as "Failed" in the status
	 * color followed by "(Deferred)" in black; any other text in that value is not drawn.
	 */
	private void drawComponentString(Graphics g, String preText, String value, int color, int x, int y) {
		g.drawString(preText, x, y);
		int valueX = x + g.getFontMetrics().stringWidth(preText) + 3;
		g.setColor(ComponentStatus.statusColors[color]);
		if (value != null) {
			// The suffix starts at the width of "Failed " so one space separates the two words.
			if (value.contains("Failed") && value.contains("Deferred")) {
				// cut out "Deferred" and print it in a different color
				g.drawString("Failed", valueX, y);
				g.setColor(DEFERRED_COLOR);
				g.drawString("(Deferred)", valueX + g.getFontMetrics().stringWidth("Failed "), y);
			} else {
				g.drawString(value, valueX, y);
			}
		}
		// Resets the color so the next label is drawn in the balloon color whatever status was
		// shown.
		g.setColor(XIVImages.machineBalloonsColor);
	}

	/**
	 * Draws J1 and J2 only for connected inputs, each in the status color when in use and in the
	 * balloon color otherwise. J2 moves right by the width of "J1 " only when J1 was drawn, so a
	 * lone J2 sits right after the label.
	 */
	private void drawATSStrings(Graphics g, String preText, boolean isL1Connected, boolean isL1Used, boolean isL2Connected, boolean isL2Used, int atsStatus, int x, int y) {
		g.drawString(preText, x, y);
		int valueX = x + g.getFontMetrics().stringWidth(preText) + 3;
		
		if (isL1Connected) {
			g.setColor(isL1Used ? ComponentStatus.statusColors[atsStatus] : XIVImages.machineBalloonsColor);
			g.drawString("J1 ", valueX, y);
			valueX += g.getFontMetrics().stringWidth("J1 ");
		}
		
		if (isL2Connected) {
			g.setColor(isL2Used ? ComponentStatus.statusColors[atsStatus] : XIVImages.machineBalloonsColor);
			g.drawString("J2", valueX, y);
		}
		
		g.setColor(XIVImages.machineBalloonsColor);
	}
	
	private void drawATSStatus(Graphics g, String preText, int atsStatus, int x, int y) {
		drawComponentString(g, preText, ComponentStatus.COMPONENT_STATUS[atsStatus], atsStatus, x, y);
	}

	private void drawUnavailableString(Graphics g, String preText, int x, int y) {
		// Color index 1 gives "n/a" the same color the other helpers use for a non-OK value.
		drawComponentString(g, preText, "n/a", 1, x, y);
	}

	private void drawComponentStatus(Graphics g, String preText, String status, int color, int x, int y) {
		drawComponentString(g, preText, status, color, x, y);
	}

	private void drawUPSNMC(Graphics g, String preText, int upsnmcStatus, int x, int y) {
		drawComponentString(g, preText, ComponentStatus.COMPONENT_STATUS[upsnmcStatus], upsnmcStatus, x, y);
	}

	private void drawUPSPowerOn(Graphics g, String preText, String powerOn, int x, int y) {
		// Only the exact string "yes" gets color index 0; anything else gets 1.
		drawComponentString(g, preText, powerOn, powerOn.equals("yes") ? 0 : 1, x, y);
	}


	private void drawUPSLastTest(Graphics g, String preText, String lastTest, int x, int y) {
		// Color index 0 is chosen when indexOf finds "Passed" at a position above 0, otherwise 1.
		drawComponentString(g, preText, lastTest, lastTest.indexOf("Passed") > 0 ? 0 : 1, x, y);
	}

	private void drawUPSCharge(Graphics g, String preText, int charge, int x, int y) {
		// Charge below 35 uses color 1, 35 to 69 uses color 2, and 70 or more uses color 0; for
		// example 50 gives 2.
		drawComponentString(g, preText, charge + "%", charge < 35 ? 1 : charge < 70 ? 2 : 0, x, y);
	}

	private void drawSwitchPowerState(Graphics g, String preText, String powerState, int x, int y) {
		// A null state is shown as "n/a", which is not "OK" and so gets color 1.
		powerState = (powerState == null) ? "n/a" : powerState;
		drawComponentString(g, preText, powerState, powerState.equals("OK") ? 0 : 1, x, y);
	}

	
	/**
	 * Reverses a layout index into the index the machine tree uses; with 6 cache positions, index
	 * 0 becomes 5.
	 */
	private int getCacheRealIndex(int cacheIndex) {
		return XIVLayout.cachesX.size() - 1 - cacheIndex;
	}

	/**
	 * Same reversal for switches, counting from the end of XIVLayout.switchX.
	 */
	private int getSwitchRealIndex(int switchIndex) {
		return XIVLayout.switchX.size() - 1 - switchIndex;
	}

	/**
	 * Same reversal for UPS units, counting from the end of XIVLayout.upsesX.
	 */
	private int getUPSRealIndex(int upsIndex) {
		return XIVLayout.upsesX.size() - 1 - upsIndex;
	}

	
	/**
	 * Each branch draws the balloon first when withBalloon is set, so the component text lands on
	 * top of it. Branch order matters: types guarded by a feature or rack condition fall through
	 * to the later checks when the condition fails.
	 */
	private void drawComponentGraphicsRollOver(Graphics g, boolean withBalloon) {
		if (area == null) {
			return;
		}
		
		MachineTree machineTree = XIVState.getCurrentSystem().getMachineTree();
		if (area.getType().equals("disk")) {
			// The disk area carries its cache position in string argument 1 and its disk node in
			// the ID; subtracting FIRST_DISKS_NODE gives the disk index within the module.
			int cacheIndex = Integer.parseInt(area.getStrArg(1));
			int cacheRealIndex = getCacheRealIndex(cacheIndex);
			// An area without an ID returns before parsing it.
			if(area.getID() == null){
				return;
			}
			int diskIndex = Integer.parseInt(area.getID()) - XIVState.getCurrentSystem().FIRST_DISKS_NODE;
			if (withBalloon) {
				g.drawImage(XIVImages.getDiskBalloon(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), cacheIndex, diskIndex), 
						XIVLayout.getDisksBalloonsX(cacheIndex, diskIndex, 0), XIVLayout.getDisksBalloonsY(cacheIndex, diskIndex, 0), this);
			}
			// Status lookups take the reversed cache index while image and layout calls keep the
			// layout index.
			drawDiskComponent(g, machineTree.getDiskStatus(cacheRealIndex, diskIndex), cacheIndex, diskIndex, machineTree.getDiskDeferred(cacheRealIndex, diskIndex));
		} else if (area.getType().equals("cache")) {	
			int cacheIndex = Integer.parseInt(area.getStrArg(1));
			
			if (withBalloon) {			
				g.drawImage(XIVImages.getCacheBalloon(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), cacheIndex, 0), 
						XIVLayout.getCacheBalloonsX(cacheIndex, 0), XIVLayout.getCacheBalloonsY(cacheIndex, 0), this);	
			}
			drawModuleComponent(g, cacheIndex);	
		} else if (area.getType().equals("ups")) {        		    	
			int upsIndex = Integer.parseInt(area.getStrArg(1));
			if (withBalloon) {			
				g.drawImage(XIVImages.getUPSBalloon(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), upsIndex, 0), 
						XIVLayout.getUPSBalloonsX(upsIndex, 0), XIVLayout.getUPSBalloonsY(upsIndex, 0), this);	
			}
			drawUPSComponent(g, upsIndex);	
		} else if (area.getType().equals("switch")) {        		    	
			int switchIndex = Integer.parseInt(area.getStrArg(1));
			if (withBalloon) {			
				g.drawImage(XIVImages.getSwitchBalloon(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), switchIndex, 0), 
						XIVLayout.getSwitchBalloonsX(switchIndex, 0), XIVLayout.getSwitchBalloonsY(switchIndex, 0), this);	
			}
			drawSwitchComponent(g, switchIndex);	
        } else if (FeatureSupport.Feature.RPS.isSupported() && area.getType().equals("rps")) {        		    	
			int rpsIndex = Integer.parseInt(area.getID());			
			if (withBalloon) {			
				g.drawImage(XIVImages.getRpsBalloon(XIVState.getS_currentSystemType(), 
						XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), rpsIndex, 0), 
						XIVLayout.getRpsBalloonsX(rpsIndex, 0), XIVLayout.getRpsBalloonsY(rpsIndex, 0), this);	
			}
			drawRpsComponent(g, rpsIndex);	
		} else if (area.getType().equals("portFC")) {        		    	
			int ppFCIndex = Integer.parseInt(area.getID());
			if (withBalloon) {			
				g.drawImage(XIVImages.getPPFCBalloon(XIVState.getS_currentSystemType(), getSystemVersion(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), ppFCIndex), 
						XIVLayout.getPPFCBalloonsX(ppFCIndex), XIVLayout.getPPFCBalloonsY(ppFCIndex), this);	
			}
			drawPPFCComponent(g);	
		} else if (area.getType().equals("portISCSI")) {        		    	
			int ppISCSIIndex = Integer.parseInt(area.getID());
			if (withBalloon) {	
			g.drawImage(XIVImages.getPPISCSIBalloon(XIVState.getS_currentSystemType(), getSystemVersion(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), ppISCSIIndex), 
						XIVLayout.getPPISCSIBalloonsX(ppISCSIIndex), XIVLayout.getPPISCSIBalloonsY(ppISCSIIndex), this);	
			}
			drawPPiSCSIComponent(g);	
        } else if ((XIVState.getCurrentSystem().NO_RACK_EMPTY_MODE > 1) && (area.getType().equals("multiRack"))) {
			drawMultiRackWhenOneIsOver(g, getRackID());
        } else if ((XIVState.getCurrentSystem().NO_RACK_EMPTY_MODE > 1) && (area.getType().equals("multiRackPlate"))) {
			drawMultiRack(g, true);
        } else if (area.getType().equals("openPP")) {       
			// The open and close arrows get no hover image while the panel animation runs.
			if(!runAnimation){
				g.drawImage(XIVImages.getPPOpenOverArrow(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase()), 
						XIVLayout.openPPX, XIVLayout.openPPY, this);	
			}
        } else if (area.getType().equals("closePP")) {        		    		
			if (!runAnimation) {
				g.drawImage(XIVImages.getPPCloseOverArrow(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase()), 
						XIVLayout.closePPX, XIVLayout.closePPY, this);	
			}
        } else if ((!runAnimation) && (area.getType().equals("zoomCacheDisk"))) {
			int diskIndex = Integer.parseInt(area.getID()) - XIVState.getCurrentSystem().FIRST_DISKS_NODE;
			int cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
			int cacheRealIndex = getCacheRealIndex(cacheIndex);
			int diskStatus = getDiskStatus(cacheRealIndex, diskIndex);
			// Status positions are found by name in DISK_STATUS rather than fixed numbers, so the
			// comparison below follows the array's order.
			int failedStatus = StorageUtil.findStringPositionInArray(DiskStatus.DISK_STATUS, "Failed");
			int okStatus = StorageUtil.findStringPositionInArray(DiskStatus.DISK_STATUS, "OK");
			// Empty slots have no balloon or highlight.
			if ("Empty".equals(DiskStatus.DISK_STATUS[diskStatus])) {
				return;
			}
			g.drawImage(XIVImages.getCacheDiskBalloon(diskIndex), 
					XIVLayout.cacheDiskBalloonShiftX[diskIndex], XIVLayout.cacheDiskBalloonShiftY[diskIndex], this);

			// A failed but deferred disk is drawn as the OK image with the failed image at 30%
			// opacity over it; alpha is set back to 1 so later drawing is opaque.
			if ((diskStatus == failedStatus) && (getDiskDeferred(cacheRealIndex, diskIndex))) {
				g.drawImage(XIVImages.getCacheDisk(okStatus, diskIndex), XIVLayout.cacheDiskX[diskIndex], XIVLayout.cacheDiskY[diskIndex], this);
				ViewUtils.setAlpha(g, 0.3f);
				g.drawImage(XIVImages.getCacheDisk(diskStatus, diskIndex), XIVLayout.cacheDiskX[diskIndex], XIVLayout.cacheDiskY[diskIndex], this);
				ViewUtils.setAlpha(g, 1f);
			} else {
				g.drawImage(XIVImages.getCacheDisk(diskStatus, diskIndex), XIVLayout.cacheDiskX[diskIndex], XIVLayout.cacheDiskY[diskIndex], this);
			}
        } else if ((runAnimation) || (!area.getType().equals("zoomCacheTermometer"))) {
			// the thermometer itself has no roll-over graphics
			if ((!(runAnimation) && area.getType().equals("zoomCacheFan"))) {
				int fanIndex = Integer.parseInt(area.getID());
				int cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
				int cacheRealIndex = getCacheRealIndex(cacheIndex);
				
				int fanStatus = getFanStatus(cacheRealIndex, fanIndex);
				if ("Empty".equals(ComponentStatus.COMPONENT_STATUS[fanStatus])) {
					return;
				}		
				g.drawImage(XIVImages.getCacheFanBalloon(fanIndex), 
						XIVLayout.cacheFanBalloonShiftX[fanIndex], XIVLayout.cacheFanBalloonShiftY[fanIndex], this);
				g.drawImage(XIVImages.getCacheFanOver(fanStatus, fanIndex), 
						XIVLayout.cacheFanOverX[fanIndex], XIVLayout.cacheFanOverY[fanIndex], this);
			} else if (!(runAnimation) && (FeatureSupport.Feature.SSD.isSupported()) && (area.getType().equals("zoomCacheSSD"))) {
				int ssdIndex = Integer.parseInt(area.getID());
				int cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
				int cacheRealIndex = getCacheRealIndex(cacheIndex);
				
				int ssdStatus = getSSDStatus(cacheRealIndex, ssdIndex);
				
				if ("Empty".equals(ComponentStatus.COMPONENT_STATUS[ssdStatus])) {
					return;
				}
				// SSD and power-supply indexes are mapped to layout slots before picking images
				// and coordinates, while status lookups keep the raw index.
				g.drawImage(XIVImages.getCacheSSDBalloon(switchSSDIndexToLayoutIndex(ssdIndex)), 
						XIVLayout.cacheSSDBalloonShiftX[switchSSDIndexToLayoutIndex(ssdIndex)], XIVLayout.cacheSSDBalloonShiftY[switchSSDIndexToLayoutIndex(ssdIndex)], this);
				g.drawImage(XIVImages.getCacheSSDOver(ssdStatus, switchSSDIndexToLayoutIndex(ssdIndex)), 
						XIVLayout.cacheSSDOverX[switchSSDIndexToLayoutIndex(ssdIndex)], XIVLayout.cacheSSDOverY[switchSSDIndexToLayoutIndex(ssdIndex)], this);        	
			} else if (!(runAnimation) && (area.getType().equals("zoomCachePS"))) {
				int psIndex = Integer.parseInt(area.getID());
				int cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
				int cacheRealIndex = getCacheRealIndex(cacheIndex);
				
				// an OK PSU whose hardware status is not OK is shown as Ready
				int psuStatus = getPSUStatus(cacheRealIndex, psIndex);
				if ("OK".equals(ComponentStatus.COMPONENT_STATUS[psuStatus])) {
					String hardwareStatus = getPSUHardwareStatus(cacheRealIndex, psIndex);
					if (!hardwareStatus.equals("OK")) {
						psuStatus = ComponentStatus.getComponentStatus("Ready");
					}
				}
				
				if ("Empty".equals(ComponentStatus.COMPONENT_STATUS[psuStatus])) {
					return;
				}				
				g.drawImage(XIVImages.getCachePSBalloon(switchPSUIndexToLayoutIndex(psIndex)), 
						XIVLayout.cachePSBalloonShiftX[switchPSUIndexToLayoutIndex(psIndex)], XIVLayout.cachePSBalloonShiftY[switchPSUIndexToLayoutIndex(psIndex)], this);
				g.drawImage(XIVImages.getCachePSOver(psuStatus, switchPSUIndexToLayoutIndex(psIndex)), 
						XIVLayout.cachePSOverX[switchPSUIndexToLayoutIndex(psIndex)], XIVLayout.cachePSOverY[switchPSUIndexToLayoutIndex(psIndex)], this);        	
			} else if (!(runAnimation) && (area.getType().equals("zoomCacheCard"))) {
				int serviceIndex = Integer.parseInt(area.getID());
				int cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
				int cacheRealIndex = getCacheRealIndex(cacheIndex);

				boolean allowIO = machineTree.getModule(cacheRealIndex).isIoAllowed();
				// When I/O is not allowed on the module, only service card 0 gets a roll-over.
				if (!(allowIO) && (serviceIndex > 0)) {
					return;
				}
				int serviceStatus = getServiceStatus(cacheRealIndex, serviceIndex);
				if ("Empty".equals(ComponentStatus.COMPONENT_STATUS[serviceStatus])) {
					return;
				}				
				g.drawImage(XIVImages.getCacheServiceBalloon(serviceIndex), 
						XIVLayout.cacheServiceBalloonShiftX[serviceIndex], XIVLayout.cacheServiceBalloonShiftY[serviceIndex], this);
				g.drawImage(XIVImages.getCacheService(serviceStatus, serviceIndex), 
						XIVLayout.cacheServiceX[serviceIndex], XIVLayout.cacheServiceY[serviceIndex], this);
			}
        }
	}

	/**
	 * Checks run in a fixed order, so a click on a multi-rack or cache area never reaches the
	 * cursor-flag branches. The multi-rack check uses NO_RACK, while the roll-over uses
	 * NO_RACK_EMPTY_MODE.
	 */
	private void performAreaAction(boolean rightClick) {
		if ((XIVState.getCurrentSystem().NO_RACK > 1) && (area.getType().equals("multiRack"))) {
			// getRackID() + 1 is passed to setCurrentRack.
			XIVState.getCurrentSystem().setCurrentRack(getRackID() + 1);
		} else if (area.getType().equals("cache")) {	
			// Only a left click on a valid cache, and only while the drawing is not zoomed, starts
			// the zoom; zoomCache runs first so zoomActiveIndex is set before the animation
			// begins.
			if (!rightClick && isCacheValid(area.getID()) && !MachineFrame.getMachineDrawing().isZoomed()) {
				zoomCache();
				runAnimation();
			} 
		} else if (pointCursorOn) {
			// Flips the stored unit and writes it back as "yes" or "no" under "is_celsius", the
			// same key isCelsius reads.
			boolean isCelsius = isCelsius();
			isCelsius = !isCelsius;
			XIVProperties.getInstance().setProperty("is_celsius", isCelsius ? "yes" : "no");
		} else if (zoomCursorOn) {
			runAnimation();	
		} else if (!rightClick && area.getType().equals("openPP")) {    
			runAnimation();
		} else if (!rightClick && area.getType().equals("closePP")) {      
			runAnimation();
		}
	}

	/**
	 * True only when the "is_celsius" property is exactly "yes".
	 */
	private boolean isCelsius() {
		return XIVProperties.getInstance().getProperty("is_celsius").equals("yes");
	}

	/**
	 * Stores cacheIndex + 3 as the active zoom index, so cache 2 gives 5, then asks XIVImages for
	 * each of the nine zoom frames 0 through 8 of that cache; the returned images are not kept
	 * here.
	 */
	private void zoomCache() {
		int cacheIndex = Integer.parseInt(area.getStrArg(1));
		zoomActiveIndex = cacheIndex + 1 + 2;
		for (int i = 0; i < 9; i++) {
			XIVImages.getCacheZoomAnimation(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), cacheIndex, i);
		}
	}
}
