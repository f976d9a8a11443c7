/*
 * Shows the mirror connectivity between a left system and a right (target) system as a status
 * message and a set of connection filter checkboxes, and deletes selected connections as a
 * multi-step command with progress. calculateConnectionStatus tallies the connection areas into a
 * message: two text lines, a color and an icon. It stores the message in static fields, and
 * drawConnectivityMsg later paints it into offGraphics, so the calculation must run before the
 * draw. drawConnectionsFilter paints the checkbox rows and records their hit rectangles, also in
 * static fields. Deletion is handed to MultipleCommandsUtil through ConnectionsDeleteLogics, which
 * reports progress per connection and stops at the first failure.
 */
package com.obtaren.mirror;
import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.tooltip.AreasRendererPanel;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.XIVStatus.TargetProtocols;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.manager.MishmashManager;
import com.obtaren.stage.ZoomComponent;
import com.obtaren.state.SystemState;
import com.obtaren.windows.XIVPortal;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

public class PatchPanelsMirror extends AreasRendererPanel implements ActionListener, XIVTooltipable, MultipleCommandUserInterface, ZoomComponent {

	private static final Logger log = Logger.getLogger(PatchPanelsMirror.class);

	/**
	 * Offset into areas at which connection entries start. The status loop and the opposite-area
	 * search begin here, and deletion adds each selected index to it. Being static, it is shared
	 * by every instance.
	 */
	private static int CONNECTIONS_ID = -1;

	/**
	 * Pixel limit that machine names are clipped to before they go into the filter labels.
	 */
	private static final int MACHINE_NAME_MAX_WIDTH = 121 - PatchPanelsMirror.MACHINE_NAME_TITLE_INSETS;
		
	/**
	 * Name of the right-hand system, used in status messages and filter labels; targetProtocol
	 * decides whether FC-specific handling applies.
	 */
	private String targetName = "";
	private String targetProtocol;
	
	XIVComponentArea area;
	int activeArea = -1; // index into the Vector areas (<0 means no active area)
	
	private String lastActiveAreaID = null; //On refresh, the activeArea is considered lost, so we need to find it again
	
	Graphics offGraphics;

	private SystemState leftSystem;
	private SystemState rightSystem;
	
	/**
	 * Message state, written only by calculateConnectionStatus and read by drawConnectivityMsg; a
	 * null first line means nothing is drawn.
	 */
	private static String firstMsgLine = null;
	private static String secondMsgLine = null;
	private static Color msgTextColor = null;
	private static Image msgIcon = null;
	
	/**
	 * Hit rectangles of the filter rows, rebuilt on each drawConnectionsFilter call; all become
	 * null without a target system, and the bad row's rectangle becomes null for non-FC protocols.
	 */
	private static Rectangle localFilterRect = null;
	private static Rectangle remoteFilterRect = null;
	private static Rectangle badFilterRect = null;
	/**
	 * Hover flags that pick the checkbox image and the label color of each filter row.
	 */
	private static boolean mouseOverLocalFilter = false;
	private static boolean mouseOverRemoteFilter = false;
	private static boolean mouseOverBadFilter = false;	
	/**
	 * Filter toggles, all checked initially.
	 */
	private static boolean isFilterLocalConnectionsOn = true;
	private static boolean isFilterRemoteConnectionsOn = true;
	private static boolean isFilterBadConnectionsOn = true;
	
	
	/**
	 * Sorts each connection area by direction (boolean arg 3) and by whether it is bad or up, then
	 * picks one of five messages by a fixed priority.
	 */
	private void calculateConnectionStatus() {
		// possible states: bi-directional, one way, bad connections(some towards, some reverse), none
		
		if (rightSystem == null) {
			// Without a target system the message is cleared so that drawConnectivityMsg draws
			// nothing.
			firstMsgLine = null;
			secondMsgLine = null;
			msgTextColor = null;
			msgIcon = null;
			return;
		}
		
		int upConnectionsOnLocal = 0; //connections arrows on left side, in direction of left system -> right system
		int upConnectionsOnRemote = 0; //connections arrows on right side, in direction of right system -> left system

		int badConnectionsOnLocal = 0;
		int badConnectionsOnRemote = 0;
		
		int totalLocalConnections = 0;
		int totalRemoteConnections = 0;			
		
		boolean isMultipathAvailable = false;

		// Per direction, these sets record the modules already used by an up connection; a
		// connection counts as unrelated only if neither its local nor its remote module is new to
		// the set. Example: up connections 1→4, 1→5, 2→6 give 2, because 1→5 reuses local module
		// 1.
		Set<Integer> upConnectionsLocalModulesOnLocal = new HashSet<Integer>();
		Set<Integer> upConnectionsRemoteModulesOnLocal = new HashSet<Integer>();
		int unrelatedUpConnectionsOnLocal = 0;
		
		Set<Integer> upConnectionsLocalModulesOnRemote = new HashSet<Integer>();
		Set<Integer> upConnectionsRemoteModulesOnRemote = new HashSet<Integer>();
		int unrelatedUpConnectionsOnRemote = 0;
		
		
		for (int i=CONNECTIONS_ID; i<areas.size(); i++) {
							
			XIVComponentArea area = areas.get(i);
			// String args 1 to 4 are local module, local port, remote module and remote port as
			// decimal text; a non-numeric value makes parseInt throw NumberFormatException.
			int localModule = Integer.parseInt(area.getStrArg(1));						
			int localPortInModule = Integer.parseInt(area.getStrArg(2));
			int remoteModule = Integer.parseInt(area.getStrArg(3));						
			int remotePortInModule = Integer.parseInt(area.getStrArg(4));
			
			boolean isUp = area.getBoolArg(0);
			boolean isLeftToRight  = area.getBoolArg(3);

			
			// Direction validity is checked only while arrows are shown, and a bad connection is
			// never counted as up even when its up flag is set.
			boolean isBadConnection = isShowingConnectionArrows() && !isFCConnectionDirectionValid(isLeftToRight, localModule, localPortInModule, remoteModule, remotePortInModule);
			
			if (isLeftToRight) {
				totalLocalConnections++;
				if (isBadConnection) {
					badConnectionsOnLocal++;
				} else if (isUp) {
					upConnectionsOnLocal++;
				
					if (!upConnectionsLocalModulesOnLocal.contains(localModule) && !upConnectionsRemoteModulesOnLocal.contains(remoteModule)) {
						upConnectionsLocalModulesOnLocal.add(localModule);
						upConnectionsRemoteModulesOnLocal.add(remoteModule);
						unrelatedUpConnectionsOnLocal++;
					}
				}
			} else {
				totalRemoteConnections++;				
				if (isBadConnection) {
					badConnectionsOnRemote++;
				} else if (isUp) {
					upConnectionsOnRemote++;
					
					if (!upConnectionsLocalModulesOnRemote.contains(localModule) && !upConnectionsRemoteModulesOnRemote.contains(remoteModule)) {
						upConnectionsLocalModulesOnRemote.add(localModule);
						upConnectionsRemoteModulesOnRemote.add(remoteModule);
						unrelatedUpConnectionsOnRemote++;
					}					
				}				
			}
			
		}
		
		// Multi-path requires at least two unrelated up connections in each direction.
		isMultipathAvailable = unrelatedUpConnectionsOnLocal > 1 && unrelatedUpConnectionsOnRemote > 1;
		
				
		String firstLine;
		String secondLine;
		Color textColor;
		Image msgImage = null;
		
		Color red = new Color(200, 0, 0);
		
		
		//Analyze status		
		if (upConnectionsOnLocal > 0 && upConnectionsOnRemote > 0) {
			firstLine = isMultipathAvailable ? "Bi-directional Multi-Path connectivity exists" : "Bi-directional connectivity exists";
			secondLine = "Mirrors can be created";
			textColor = new Color(21, 149, 0);
			msgImage = XIVImages.targetConnMsgGreenIcon;
			
		} else if (totalLocalConnections == 0 && totalRemoteConnections > 0 || totalLocalConnections > 0 && totalRemoteConnections == 0) {
			
			String srcMachine = totalLocalConnections == 0 ? leftSystem.getMachineName() : targetName;
			String dstMachine = totalLocalConnections == 0 ? targetName : leftSystem.getMachineName();
			
			firstLine = "Connectivity partially configured";
			secondLine = "Missing connectivity from system " + srcMachine + " to system " + dstMachine + ". Mirrors cannot be created";
			textColor = red;
			msgImage = XIVImages.targetConnMsgRedIcon;
			
		} else if (totalLocalConnections == 0 && totalRemoteConnections == 0) {
			firstLine = "No connectivity defined";
			secondLine = "Mirrors cannot be created";
                        textColor = Color.black;
                        msgImage = XIVImages.targetConnMsgYellowIcon;
			
		} else if (badConnectionsOnLocal > 0 || badConnectionsOnRemote > 0) {
			firstLine = "Connectivity misconfigured";
			secondLine = "Mirrors cannot be created";
			textColor = red;
			msgImage = XIVImages.targetConnMsgRedIcon;
			
		} else {
						
			//one way or no connections
			firstLine = "No current connectivity";
			textColor = red;
			msgImage = XIVImages.targetConnMsgRedIcon;
						
			secondLine = "No active connections ";
			
			// Only reached when both directions have connections, none are bad, and not both have
			// some up. Example: local has 1 up, remote has 0 up, so the line ends with "from
			// system " + targetName.
			if (upConnectionsOnLocal == 0 && upConnectionsOnRemote > 0) {
				secondLine += "from system " + leftSystem.getMachineName();
				
			} else if (upConnectionsOnLocal > 0 && upConnectionsOnRemote == 0) {
				secondLine +=  "from system " + targetName;
			
			} else {
				secondLine +=  "on both systems";
			}
			
		}

		firstMsgLine = firstLine;
		secondMsgLine = secondLine;
		msgTextColor = textColor;
		msgIcon = msgImage;
	}
	
	
	/**
	 * Places the icon so its right edge sits at x=50, then the first line in the big font plus " -
	 * ". The second line goes in the small font, starting 15 pixels past the measured width of the
	 * first line so the separator fits; the baseline is 140 pixels above the portal height.
	 */
	private void drawConnectivityMsg() {
		
		if (rightSystem == null || firstMsgLine == null) {
			return;
		}
		
		int xPos = 50;
		int yPos = XIVPortal.getInstance().getHeight() - 140;

		if (msgIcon != null) {
			// The icon is raised 20 pixels above the text baseline.
			offGraphics.drawImage(msgIcon, xPos - msgIcon.getWidth(null), yPos - 20, null);
		}
		
		offGraphics.setColor(msgTextColor);
		
		offGraphics.setFont(XIVImages.connectivityMsgBig);

		FontMetrics fm = offGraphics.getFontMetrics(XIVImages.connectivityMsgBig);
		int bigMsgWidth = fm.stringWidth(firstMsgLine);

		xPos += 5;
		offGraphics.drawString(firstMsgLine + " - ", xPos, yPos);
		
		offGraphics.setFont(XIVImages.connectivityMsgSmall);

		if (secondMsgLine != null) {
			offGraphics.drawString(secondMsgLine, xPos + bigMsgWidth + 15, yPos);
		}		
	}
	
		
	/**
	 * Stacks filter rows 20 pixels apart from getConnectionFilterX/Y. Each row is a checkbox image
	 * with its label 20 pixels to the right. Each hit rectangle is 20 high and as wide as the
	 * checkbox width plus the text width plus 20. The bad-connections row appears only for FC.
	 */
	private void drawConnectionsFilter() {
		
		if (rightSystem == null) {
			localFilterRect = null;
			remoteFilterRect = null;
			badFilterRect = null;
			return;
		}
		
		// Names are clipped with the current font metrics so long machine names do not widen the
		// rows.
		String localMachineClippedName = ViewUtils.getClippedText(leftSystem.getMachineName(), offGraphics.getFontMetrics(), MACHINE_NAME_MAX_WIDTH);
		String targetMachineClippedName = ViewUtils.getClippedText(targetName, offGraphics.getFontMetrics(), MACHINE_NAME_MAX_WIDTH);
		
		
		int xPos = getConnectionFilterX();
		int yPos = getConnectionFilterY();
		
		// When any row is hovered, the other labels switch to the focused color and the hovered
		// one to the over color.
		boolean mouseOverFilters = mouseOverLocalFilter || mouseOverRemoteFilter || mouseOverBadFilter;
				
		int filterHeight = 20;
		
		//local filter
		offGraphics.drawImage(getCheckboxImage(isFilterLocalConnectionsOn, mouseOverLocalFilter), xPos, yPos, this);
		String localFilterText = localMachineClippedName + " connections"; 
		offGraphics.setColor(mouseOverLocalFilter ? XIVImages.targetConnFilterOverFG : mouseOverFilters ? XIVImages.targetConnFilterFocusedFG : XIVImages.targetConnFilterFG);
		offGraphics.drawString(localFilterText, xPos + 20, yPos + 9);
		int localFilterTextWidth = offGraphics.getFontMetrics().stringWidth(localFilterText);
		localFilterRect = new Rectangle(xPos, yPos, XIVImages.targetConnFilterCheckboxWidth + localFilterTextWidth + 20, filterHeight) ;
		
		
		//remote filter
		yPos += 20;
		offGraphics.drawImage(getCheckboxImage(isFilterRemoteConnectionsOn, mouseOverRemoteFilter), xPos, yPos, this);
		String remoteFilterText = targetMachineClippedName + " connections"; 
		offGraphics.setColor(mouseOverRemoteFilter ? XIVImages.targetConnFilterOverFG : mouseOverFilters ? XIVImages.targetConnFilterFocusedFG : XIVImages.targetConnFilterFG);
		offGraphics.drawString(remoteFilterText, xPos + 20, yPos + 9);
		int remoteFilterTextWidth = offGraphics.getFontMetrics().stringWidth(remoteFilterText);
		remoteFilterRect = new Rectangle(xPos, yPos, XIVImages.targetConnFilterCheckboxWidth + remoteFilterTextWidth + 20, filterHeight) ;
		

		if (TargetProtocols.isFC(targetProtocol)) {

			//bad connections filter
			yPos += 20;
			offGraphics.drawImage(getCheckboxImage(isFilterBadConnectionsOn, mouseOverBadFilter), xPos, yPos, this);
			String badFilterText = "Badly configured connections"; 
			offGraphics.setColor(mouseOverBadFilter ? XIVImages.targetConnFilterOverFG : mouseOverFilters ? XIVImages.targetConnFilterFocusedFG : XIVImages.targetConnFilterFG);
			offGraphics.drawString(badFilterText, xPos + 20, yPos + 9);
			int badFilterTextWidth = offGraphics.getFontMetrics().stringWidth(badFilterText);
			badFilterRect = new Rectangle(xPos, yPos, XIVImages.targetConnFilterCheckboxWidth + badFilterTextWidth + 20, filterHeight) ;
			
		} else {
			badFilterRect = null;
		}
		
	}
	
	/**
	 * Maps the checked and hovered states to one of four checkbox images.
	 */
	private Image getCheckboxImage(boolean isChecked, boolean isOver) {
		if (isChecked) {
			if (isOver) {
				return XIVImages.targetConnFilterOverYes;
			} else {
				return XIVImages.targetConnFilterYes;
			}
		} else {
			if (isOver) {
				return XIVImages.targetConnFilterOverNo;
			} else {
				return XIVImages.targetConnFilterNo;
			}
		}
	}
	
	/**
	 * Returns the first connection area with the opposite direction and the same four module/port
	 * numbers as originalArea, or null if none matches.
	 */
	private XIVComponentArea getOppositeISCSIConnectionArea(XIVComponentArea originalArea) {
		
		int originalAreaLocalModule = Integer.parseInt(originalArea.getStrArg(1));						
		int originalAreaLocalPortInModule = Integer.parseInt(originalArea.getStrArg(2));
		int originalAreaRemoteModule = Integer.parseInt(originalArea.getStrArg(3));						
		int originalAreaRemotePortInModule = Integer.parseInt(originalArea.getStrArg(4));
		boolean originalAreaIsLeftToRight = originalArea.getBoolArg(3);

		
		for (int i=CONNECTIONS_ID; i<areas.size(); i++) {
			XIVComponentArea currentConnectionArea = areas.get(i);

			boolean isLeftToRight = currentConnectionArea.getBoolArg(3);
			if (isLeftToRight != originalAreaIsLeftToRight) { //looking for opposite direction area
			
				int localModule = Integer.parseInt(currentConnectionArea.getStrArg(1));						
				int localPortInModule = Integer.parseInt(currentConnectionArea.getStrArg(2));
				int remoteModule = Integer.parseInt(currentConnectionArea.getStrArg(3));						
				int remotePortInModule = Integer.parseInt(currentConnectionArea.getStrArg(4));

				if (originalAreaLocalModule == localModule && 
						originalAreaLocalPortInModule == localPortInModule && 
						originalAreaRemoteModule == remoteModule &&
						originalAreaRemotePortInModule == remotePortInModule) {
					
					return currentConnectionArea;
				}
			}

		}
		
		return null;
	}
	
	private void deleteMultipleConnections() {
		// Runs the deletion through MultipleCommandsUtil, which calls run and may call pause and
		// resume.
		MultipleCommandsUtil.runMultipleCommandWithLogics(new ConnectionsDeleteLogics());
	}
	
	
	/**
	 * Keeps the last progress values in fields so resume can post them again after a pause.
	 */
	private class ConnectionsDeleteLogics implements MultipleCommandsUtil.MultiCommandWithLogics {

		private String connDeleteProgressText;
		private int connDeleteProgressPercents;
		private int connToDeleteNum;
		private int connDeletedNum;

		@Override
		public void pause() {
			//nothing to do
		}

		@Override
		public void resume() {
			MultipleCommandsUtil.setProgress(connDeleteProgressPercents, connDeleteProgressText, connDeletedNum, connToDeleteNum);
		}

		@Override
		public void run() {
			connDeleteProgressPercents = 0;
			// Selected indices are relative to CONNECTIONS_ID, and only areas of type "connection"
			// are kept; other selected areas are skipped.
			int [] selectedConnections = findConnectionSelectedComponentIndex();
			boolean isFC = TargetProtocols.isFC(targetProtocol);
			Vector<XIVComponentArea> connectionAreasToDelete = new Vector<XIVComponentArea>();
			for (int i=0; i<selectedConnections.length; i++) {
				log.debug("CONNECTIONS_ID = " + CONNECTIONS_ID + ", selectedConnection = " + selectedConnections[i]);
				XIVComponentArea area = (XIVComponentArea)areas.elementAt(CONNECTIONS_ID + selectedConnections[i]);
				if (area.getType().equals("connection")) {
					connectionAreasToDelete.add(area);
				}
			}
			
			// The progress dialog is shown only once the number of connections to delete is known.
			connToDeleteNum = connectionAreasToDelete.size(); 
			MultipleCommandsUtil.showProgress();
			for (int i=0; i<connToDeleteNum; i++) {
				XIVComponentArea area = connectionAreasToDelete.get(i);
				log.debug("Going to delete " + area.getID());
				boolean isLeftToRight = area.getBoolArg(3);

				String localPort;
				String remotePort; 
				// The count is 1-based and set before the delete call, so an abort reports the
				// position of the failing connection.
				connDeletedNum = i + 1;
				if (isFC) {
					int localPortModule = Integer.parseInt(area.getStrArg(1));						
					int localPortIndexInModule = Integer.parseInt(area.getStrArg(2));
					int remotePortModule = Integer.parseInt(area.getStrArg(3));						
					int remotePortIndexInModule = Integer.parseInt(area.getStrArg(4));
					
					// For FC, the local port is the one on the side the arrow starts from: local
					// module and port for left-to-right, remote module and port otherwise. The
					// remote port is string arg 5 for left-to-right, otherwise a WWPN built from
					// the local module and port.
					localPort = "local FC port " + (isLeftToRight ?  StorageUtil.getFCPortComponentID(1, localPortModule, localPortIndexInModule)
							: StorageUtil.getFCPortComponentID(1, remotePortModule, remotePortIndexInModule));
					remotePort = "remote FC port " + (isLeftToRight ?  area.getStrArg(5) :
						getWWPN(true, 1, convertModuleRealToModuleIndex(localPortModule, true), localPortIndexInModule));
				} else {
					//get the local and remote interface names and addresses
					String localIPInterfaceName = area.getStrArg(6);						
					String localIPInterfaceAddress = area.getStrArg(7);
					String remoteIPInterfaceName = area.getStrArg(0);						
					String remoteIPInterfaceAddress = area.getStrArg(5);
					
					localPort = "local ISCSI port " + localIPInterfaceAddress + "(" + localIPInterfaceName + ")";
					remotePort = "remote ISCSI port " + remoteIPInterfaceAddress + "(" + remoteIPInterfaceName + ")";
				}
				connDeleteProgressText = "Deleting connection from " + localPort + " to " + remotePort;
				String errorMsg = "Failed to delete connection from " + localPort + " to " + remotePort;
				// deleteConnection returns null on success and error text otherwise. On failure
				// the run aborts immediately, so the remaining connections stay, and neither the
				// change wait nor done is reached.
				String result = deleteConnection(area);
				if (result != null) {
					MultipleCommandsUtil.abort(connDeleteProgressPercents, errorMsg, result, connDeletedNum, connToDeleteNum);				
					return;
				}
				// Integer percent of connections handled, truncated: 2 of 3 gives 66, and the last
				// connection gives 100.
				connDeleteProgressPercents = (int)((float)((float)connDeletedNum/(float)connToDeleteNum) * 100);
				MultipleCommandsUtil.setProgress(connDeleteProgressPercents, connDeleteProgressText, connDeletedNum, connToDeleteNum);
			}

			// Waits for the changes on both systems when a target system is present, otherwise on
			// the left system only, before finishing and clearing the selection.
			if (rightSystem != null) {
			    MishmashManager.waitForChangesGetOnCleintAndMSMS(true,rightSystem, leftSystem);
			}else {
                            MishmashManager.waitForChangesGetOnCleintAndMSMS(true,leftSystem);
                        }					
			
			//Done with deleting connections
			MultipleCommandsUtil.done();
			resetSelectedConnection();
			
		}		
	}

	/**
	 * On refresh, the active area is considered lost, so we need to find it again
	 */
	private void restoreSelectedAreaAfterRefresh() {
		// Without a remembered ID nothing changes. Otherwise the first area with that ID becomes
		// active, and if no area matches, activeArea keeps its previous value.
		if (lastActiveAreaID == null) {
			return;
		}
		
		for (int i=0; i<areas.size(); i++) {
			XIVComponentArea area = areas.elementAt(i);
			if (lastActiveAreaID.equals(area.getID())) {
				activeArea = i;
				break;
			}
		}
		
	}
	
	private boolean isTargetSystemMonitored() {
		return rightSystem != null;
	}
	
	
	private void switchSystems(boolean isLeftSelected) {
	}
	
}
