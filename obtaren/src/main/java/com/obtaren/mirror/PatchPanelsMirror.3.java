/*
 * Draws the mirror view: two systems' patch panels, the connections between them, a system name
 * bar for each side and an auto-detect control panel, all into the shared offGraphics buffer and
 * the inherited areas list of clickable regions. mouseReleased completes one of three gestures: a
 * rubber-band selection over connection areas, a click on the target alert icon, or a drag between
 * a local and a remote port or IP interface that starts an FC or iSCSI connection command. The
 * drag direction flags and dragged module, port and interface fields are shared state between the
 * drawing code and the release handler. The release handler clears the direction flags, and only
 * the drop-side fields are written there. Small helpers choose and order quick target lists, look
 * up the current target's fault, and lay out target icons.
 */
package com.obtaren.mirror;
import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.common.XIVComponents.tooltip.AreasRendererPanel;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.XIVStatus.TargetProtocols;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.FCPort;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.stage.ZoomComponent;
import com.obtaren.state.SystemState;
import com.obtaren.state.TargetFault;
import com.obtaren.windows.XIVPortal;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

public class PatchPanelsMirror extends AreasRendererPanel implements	ActionListener, XIVTooltipable, MultipleCommandUserInterface, ZoomComponent
{
	/**
	 * Static and overwritten by each drawSystemNameBar call, so it holds the width of the last bar
	 * drawn by any instance, not a per-side value.
	 */
	private static int	targetComboDrawingWidth	= 100;
	private static final int	targetBGLWidth	= XIVImages.targetBarNormalL.getWidth(null);
	private static final int	targetBGLHeight	= XIVImages.targetBarNormalC
														.getHeight(null);



	private static final int		targetADRunWidth	=
	XIVImages.targetADRun[0][0].getWidth(null);
	private static final int	targetADBGLWidth =
	XIVImages.targetADBG[0].getWidth(null);
	private static final int	targetADBGLHeight =
	XIVImages.targetADBG[0].getHeight(null);

	/**
	 * Index in areas where connection areas begin, negative when there are none; static, so all
	 * instances share it. Area index i maps to selectedConnection[i - CONNECTIONS_ID].
	 */
	private static int			CONNECTIONS_ID		= -1;

	/**
	 * Combined width of the left and right end caps of the bar, added to the text width to get the
	 * full bar width.
	 */
	private static final int 	MACHINE_NAME_TITLE_INSETS = XIVImages.targetBarSelectedL.getWidth(null)+XIVImages.targetBarSelectedR.getWidth(null);
	/**
	 * Longest name text that still keeps the whole bar within 121 pixels, the width at which
	 * drawSystemNameBar starts clipping.
	 */
	private static final int	MACHINE_NAME_MAX_WIDTH = 121 - MACHINE_NAME_TITLE_INSETS;
	private Rectangle 			localMachineTitleRect			= null;
	private Rectangle 			targetMachineTitleRect			= null;

	/**
	 * At most one of remoteToLocal and localToRemote is meant to be set during a drag; both false
	 * means no drag, and mouseReleased resets both when a drag ends.
	 */
	private boolean				remoteToLocal = false; // drag started from a
														// remote port/ip
														// interface
	private boolean				localToRemote				= false;	// drag started from a local port/ip
                                                                    			// interface
	private boolean				multiSelectingConnections	= false;

	/**
	 * Start point of the drag; with toXpos and toYpos it gives the rubber line end points or the
	 * opposite corners of the selection rectangle.
	 */
	private int					draggedFromX				= 0;
	private int					draggedFromY				= 0;
	private int					draggedRemoteModule			= -1;
	private int					draggedRemotePortInModule	= -1;
	private String				draggedRemoteWWPNorIP		= null;
	private String				draggedRemoteIPInterfaceName = null;
	private String				draggedRemoteIPInterfaceAddress = null;
	private int					toXpos						= 0;
	private int					toYpos						= 0;
	private int					draggedLocalModule			= -1;
	private int					draggedLocalPortInModule	= -1;
	private String				draggedLocalIPInterfaceName = null;
	private String				draggedLocalIPInterfaceAddress = null;

	private String				targetName				= "";
	private String 				targetProtocol;
	private boolean 			isNoneDetectedActive = false;
	private long 				noneDetectedMessageStarted = -1;

	XIVComponentArea			area;
	/**
	 * Selection flags indexed by offset from CONNECTIONS_ID, so connection areas must stay within
	 * 80 of that index.
	 */
	boolean[] selectedConnection = new boolean[80];
	boolean showAutoDetect = false;
	boolean isAnyAutoDetectConn = false;
	Graphics					offGraphics;
	private SystemState 		leftSystem;
	private SystemState 		rightSystem;
	private boolean				isShowingDM				= false;

	/**
	 * Always returns true. Three paths: no drag with multi-select toggles connections under the
	 * rectangle, no drag without it handles a click, and a drag runs a connect command for the
	 * area under the cursor.
	 */
	public boolean mouseReleased(int x, int y)
	{


	    if (!remoteToLocal && !localToRemote) {

            // Toggles rather than sets, so sweeping over an already selected connection clears it;
            // for example, a hit on areas index CONNECTIONS_ID+3 flips selectedConnection[3].
            if (multiSelectingConnections) {
                //get all the components between
                if (CONNECTIONS_ID >= 0) {
                    for (int i = CONNECTIONS_ID; i < areas.size(); i++) {
                        XIVComponentArea area = (XIVComponentArea) areas
                                .get(i);

                        if (isSelectionRectIntersectConnectionArea(area)) {
                            selectedConnection[i - CONNECTIONS_ID] = !selectedConnection[i
                                    - CONNECTIONS_ID];
                        }
                    }
                }
                multiSelectingConnections = false;
                repaint();

            } else {


                // Plain click: only the target alert icon reacts. It needs the DM view hidden, an
                // alert message present and auto rename allowed.
                int targetArea = XIVComponentArea.getActiveArea(areas, x, y);
                if (targetArea >= 0) {
                    area = (XIVComponentArea) areas.elementAt(targetArea);

                    if (!isShowingDM &&
                            area.getType().equals("targetAlertIcon") &&
                            shouldShowTargetAlert()) {
                            if (allowAutoRenameByAlert())
                                renameTarget(true);
                    }

                } //targetArea >= 0

            } //! multiSelect

        } else { //dragging

            // Release over empty space finds no area and runs no command, but the drag flags below
            // are still cleared.
            int targetArea = XIVComponentArea.getActiveArea(areas, x, y);
            if (targetArea >= 0) {
                area = (XIVComponentArea) areas.elementAt(targetArea);
                // For a local port area, string args 1 and 2 hold the module and port numbers. The
                // remote WWPN comes from the saved drag string when no right system is loaded,
                // otherwise from that system's FC port object.
                if (this.remoteToLocal && TargetProtocols.isFC(targetProtocol) && isLocalPortArea(area)) {
                    draggedLocalModule = Integer.parseInt(area.getStrArg(1));
                    draggedLocalPortInModule = Integer.parseInt(area.getStrArg(2));

                    String remoteWWNP = (rightSystem == null) ? draggedRemoteWWPNorIP
                            : ((FCPort) getPortObject(false, 1, draggedRemoteModule, draggedRemotePortInModule)).getWWPN();

                    runFCConnectionCommand(draggedLocalModule, draggedLocalPortInModule, draggedRemoteModule,
                            draggedRemotePortInModule, remoteWWNP, area.getBoolArg(3));
                }
                else if (this.localToRemote && TargetProtocols.isFC(targetProtocol) && isRemotePortArea(area)) {
                    draggedRemoteModule = Integer.parseInt(area.getStrArg(1));
                    draggedRemotePortInModule = Integer.parseInt(area.getStrArg(2));

                    String remoteWWNP = (rightSystem == null) ? area.getStrArg(5) : getWWPN(false, area);


                    runFCConnectionCommand(draggedLocalModule, draggedLocalPortInModule, draggedRemoteModule,
                            draggedRemotePortInModule, remoteWWNP, !area.getBoolArg(3));
                }
                else if (this.localToRemote && !TargetProtocols.isFC(targetProtocol) && rightSystem == null && isRemotePortArea(area))
                {
                    this.draggedRemoteIPInterfaceAddress = area.getStrArg(5);
                    this.runISCSIConnectionCommand(this.draggedLocalIPInterfaceName, this.draggedLocalIPInterfaceAddress,
                           this.draggedRemoteIPInterfaceName, this.draggedRemoteIPInterfaceAddress ,!area.getBoolArg(3));
                }
                else if (this.remoteToLocal && !TargetProtocols.isFC(targetProtocol))
                {
                    if (area.getType().equals("localIPInterface"))
                {
                this.draggedLocalIPInterfaceName = area.getStrArg(1);
                this.draggedLocalIPInterfaceAddress = area.getStrArg(2);

                // Without a right system the remote address is the string saved at drag start;
                // with one, it is the saved remote interface address.
                String remoteIP =(rightSystem == null) ? draggedRemoteWWPNorIP : draggedRemoteIPInterfaceAddress;

                this.runISCSIConnectionCommand(this.draggedLocalIPInterfaceName, this.draggedLocalIPInterfaceAddress,
                        this.draggedRemoteIPInterfaceName, remoteIP, area.getBoolArg(3));

                }
                else if (isLocalPortArea(area) && isGen3System(true))
                {

                    // Arg 1 is a module index and is converted to the real module number before
                    // the interface lookup; a null result means no command runs.
                    XIVComponentArea ipInterfaceArea = getIPInterfaceArea(true, convertModuleIndexToModuleReal(Integer.parseInt(area.getStrArg(1)), true),
                            Integer.parseInt(area.getStrArg(2)));
                    if (ipInterfaceArea != null)
                    {
                        this.draggedLocalIPInterfaceName = ipInterfaceArea.getStrArg(1);
                        this.draggedLocalIPInterfaceAddress = ipInterfaceArea.getStrArg(2);
                        String remoteIP =(rightSystem == null) ? draggedRemoteWWPNorIP : draggedRemoteIPInterfaceAddress;
                        this.runISCSIConnectionCommand(this.draggedLocalIPInterfaceName, this.draggedLocalIPInterfaceAddress,
                                this.draggedRemoteIPInterfaceName, remoteIP, area.getBoolArg(3));
                    }
                }

                }
                else if (this.localToRemote && !TargetProtocols.isFC(targetProtocol))
                {

                    // Mirror of the local-side case: a remote IP interface is used directly, or a
                    // remote Gen3 port is resolved to its interface.
                    if (area.getType().equals("remoteIPInterface"))
                    {
                        this.draggedRemoteIPInterfaceName = area.getStrArg(1);
                        this.draggedRemoteIPInterfaceAddress = area.getStrArg(2);
                        this.runISCSIConnectionCommand(this.draggedLocalIPInterfaceName, this.draggedLocalIPInterfaceAddress,
                               this.draggedRemoteIPInterfaceName, this.draggedRemoteIPInterfaceAddress ,area.getBoolArg(3));
                    }
                    else if (isRemotePortArea(area) && isGen3System(false))
                    {

                        XIVComponentArea ipInterfaceArea = getIPInterfaceArea(false, convertModuleIndexToModuleReal(Integer.parseInt(area.getStrArg(1)), false),
                                Integer.parseInt(area.getStrArg(2)));
                        if (ipInterfaceArea != null)
                        {
                            this.draggedRemoteIPInterfaceName = ipInterfaceArea.getStrArg(1);
                            this.draggedRemoteIPInterfaceAddress = ipInterfaceArea.getStrArg(2);

                            this.runISCSIConnectionCommand(this.draggedLocalIPInterfaceName, this.draggedLocalIPInterfaceAddress,
                                    this.draggedRemoteIPInterfaceName, this.draggedRemoteIPInterfaceAddress,area.getBoolArg(3));
                        }
                    }
                }
             }



            // Cleared whether or not a command ran, so a failed or empty drop never leaves a drag
            // active.
            localToRemote = false;
			remoteToLocal = false;
			repaint();

		} //dragging

		return true;
	}
	

	/**
	 * Alert shown exactly when the current target has a fault carrying a non-null message.
	 */
	private boolean shouldShowTargetAlert() {
		 return (getTargetAlertMessage() != null);
	}

	
	/**
	 * @return The target's fault if it exists, null otherwise
	 */
	public TargetFault getTargetFault() {
		// Linear scan by exact, case-sensitive name match; the first matching fault wins.
		ArrayList<TargetFault> targetsFaults = getStage().getTargetsFaults();
		for (TargetFault targetFault : targetsFaults) {
			if (targetFault.getTargetName().equals(targetName)) {
				return targetFault;
			}
		}
		return null;
	}
	
	private String getTargetAlertMessage() {
		TargetFault targetFault = getTargetFault();
		return (targetFault == null ? null : targetFault.getAlertMessage());
	}

	/**
	 * Builds saved items still present in the system first, in saved order, then the other system
	 * targets in system order, then drops the selection. Example: saved [B,X,A], system [A,B,C],
	 * selection B gives [B,A], then [B,A,C], then [A,C].
	 */
	public List<String> createInitialQuickList(List<String> savedList, List<String> systemTargets, String selection){
		List<String> result = new ArrayList<String>();


		for(String savedItem : savedList){
			if(!systemTargets.contains(savedItem)){
				continue;
			} else{
				result.add(savedItem);
			}
		}

		for(String systemTarget : systemTargets){
			if(!result.contains(systemTarget)){
				result.add(systemTarget);
			}
		}

		// List.remove(Object) drops only the first match and saved duplicates are not filtered, so
		// these two calls remove up to two copies of the selection.
		result.remove(selection);
		result.remove(selection);

		return result;
	}

	/**
	 * Picks the first saved target still in systemTargets, else the first system target, else
	 * null. savedList may be null; systemTargets must not be.
	 */
	public String chooseSelectedTarget (List <String> savedList, List<String> systemTargets){
		String target = null;
		if (savedList!=null) {
			for (String t : savedList) {
				if (systemTargets.contains(t)) {
					target = t;
					break;
				}
			}
		}
		if (target==null) {
			if (systemTargets.size() > 0)
				target = systemTargets.get(0);
		}
		return target;
	}

	/**
	 * Drawing order sets the stacking: connections first, then the rubber line, then both sides'
	 * components, messages and filter, and the selection rectangle last so it lies over
	 * everything.
	 */
	private void drawComponents() {
		((Graphics2D) offGraphics).setRenderingHints(XIVImages.aAliasT);
		((Graphics2D) offGraphics).setRenderingHints(XIVImages.antiAlias);
		((Graphics2D) offGraphics).setStroke(new BasicStroke(2.0f));
		drawSystemIDMismatch();
		drawConnections();

		// Rubber line drawn during a drag when arrows are hidden or the drag began on an FC
		// initiator port; the arrow direction is 1 with arrows and 0 otherwise.
		if ((remoteToLocal || localToRemote)
				&& (!isShowingConnectionArrows()
				|| (remoteToLocal && isFCPortInitiator(false,
				draggedRemoteModule, draggedRemotePortInModule)) || (localToRemote && isFCPortInitiator(
				true, draggedLocalModule, draggedLocalPortInModule)))) {
			int arrowDirection = isShowingConnectionArrows() ? 1 : 0;
			drawConnectionLine(2, draggedFromX, draggedFromY, toXpos, toYpos, arrowDirection, localToRemote, true);
		}
		drawLocalComponents();
		drawRemoteComponents();
		drawAutoDetectionPanel(false, "");
		drawConnectivityMsg();
		drawConnectionsFilter();
		drawConnectionMultiSelectionRect();
	}

	/**
	 * Draws nothing unless a rubber-band selection is in progress.
	 */
	private void drawConnectionMultiSelectionRect() {

		if (!multiSelectingConnections) {
			return;
		}

		  Graphics2D offGraphics2D = (Graphics2D)offGraphics;
			java.awt.Stroke prevStroke = offGraphics2D.getStroke();
			float[] dash = {2f,0f, 2f};
			java.awt.Stroke bs =  new BasicStroke(1, BasicStroke.CAP_BUTT,
				      BasicStroke.JOIN_ROUND, 1, dash, 2);
			// Normalises the corners so dragging in any direction works: from (300,50) to
			// (100,200) gives x1=100, y1=50, x2=300, y2=200.
			int x1 = Math.min(draggedFromX, toXpos);
			int y1 = Math.min(draggedFromY, toYpos);
			int x2 = Math.max(draggedFromX, toXpos);
			int y2 = Math.max(draggedFromY, toYpos);
			// Clamps to the panel; the far edges use width-2 and height-1 so the outline stays
			// visible inside the border.
			if (x1<0) x1 = 0;
			if (x1>getWidth()) x1 = getWidth();
			if (y1<0) y1 = 0;
			if (y1>getHeight()) y1 = getHeight();
			if (x2<0) x2 = 0;
			if (x2>getWidth()) x2 = getWidth()-2;
			if (y2<0) y2 = 0;
			if (y2>getHeight()) y2 = getHeight()-1;


			int roundRectCornersSize = 10;

			// Layers: solid grey outline, translucent grey fill, dashed white outline, then a
			// faint dark outline offset by one pixel as a shadow.
			offGraphics2D.setStroke (new BasicStroke (1));
			offGraphics2D.setColor(new Color(195,195,195,255));
			offGraphics2D.drawRoundRect(x1,y1,x2-x1,y2-y1,roundRectCornersSize,roundRectCornersSize);
			offGraphics2D.setColor(new Color(195,195,195,100));
			offGraphics2D.fillRoundRect(x1,y1,x2-x1,y2-y1,roundRectCornersSize,roundRectCornersSize);
			offGraphics2D.setStroke(bs);
			offGraphics2D.setColor(new Color(255,255,255,255));
			offGraphics2D.drawRoundRect(x1,y1,x2-x1,y2-y1,roundRectCornersSize,roundRectCornersSize);
			offGraphics2D.setColor(new Color(0,0,0,25));
			offGraphics2D.drawRoundRect(x1+1,y1+1,x2-x1,y2-y1,roundRectCornersSize,roundRectCornersSize);

			// Restores the stroke saved on entry, which is the 2-pixel stroke set in
			// drawComponents.
			offGraphics2D.setStroke(prevStroke);
	}



	/**
	 * Portal content width divided by 220 pixels per bar, rounded down; for example 1000 wide with
	 * 8-pixel side insets gives 984/220 = 4.
	 */
	public int getMaxQuickTargetsFit()
	{
		int portalWidth = XIVPortal.getInstance().getWidth() - XIVPortal.getInstance().getInsets().left - XIVPortal.getInstance().getInsets().right;			
		int numOfBarsToFit = portalWidth / 220;			
		return numOfBarsToFit;
	}

	
	/**
	 * Spreads icons 160 pixels wide with equal gaps, using targetsAmount-1 inner gaps plus three
	 * gaps of margin on each side. Index 0 is placed rightmost. Example: width 1000 and 2 targets
	 * give gap 680/7 = 97 and margin 291, so index 1 sits at 291 and index 0 at 548.
	 */
	private int getTargetIconX(int targetsAmount, int targetIndex) {
		int oneGapWidth = (getWidth() - targetsAmount * 160) / (targetsAmount - 1 + 6);
		int marginWidth = 3 * oneGapWidth;
		return marginWidth + (targetsAmount - targetIndex - 1) * (160 + oneGapWidth);
	}

	/**
	 * Centres the bar vertically in the space above the local patch panel.
	 */
	private int getTargetIconY() {
		return (getLocalPPY() - targetBGLHeight) / 2;
	}

	/**
	 * Blank or null names draw nothing and leave the stored title rectangles as they were.
	 */
	private void drawSystemNameBar(int x, int y, String machineName, boolean isLeft) {
		if (machineName == null || machineName.trim().equals("")) {
			return;
		}
		offGraphics.setFont(XIVImages.targetConnectedFont);
		int x2 = offGraphics.getFontMetrics().stringWidth(machineName);

		// Width is the text width plus both caps; the side's title rectangle is reset and set
		// again only if the name is clipped.
		targetComboDrawingWidth = x2 + MACHINE_NAME_TITLE_INSETS;

		if (isLeft)
			localMachineTitleRect = null;
		else
			targetMachineTitleRect = null;

		
	    
		int xPos = x - targetComboDrawingWidth / 2;

		
		// Over 121 pixels, the name is clipped to MACHINE_NAME_MAX_WIDTH and the bar is resized
		// around the shorter text. Under 90, the bar is widened to 90 and centred on x.
		if (targetComboDrawingWidth>121)
		{
			machineName = ViewUtils.getClippedText(machineName, offGraphics.getFontMetrics(), MACHINE_NAME_MAX_WIDTH);
			x2 = offGraphics.getFontMetrics().stringWidth(machineName);
			targetComboDrawingWidth = x2 + MACHINE_NAME_TITLE_INSETS;
			xPos = x - targetComboDrawingWidth / 2;
			Rectangle rect = new Rectangle(xPos, y, 
			    					targetComboDrawingWidth,
			    					XIVImages.targetBarSelectedC.getHeight(this));
			if (isLeft)
				localMachineTitleRect = rect;
			else
				targetMachineTitleRect = rect;
		}
		else
		{
			if (targetComboDrawingWidth < 90)  {
				targetComboDrawingWidth = 90;
				xPos = x - targetComboDrawingWidth / 2;
			}
		}

		// Three-slice bar: left cap at xPos, centre image stretched across the width minus two
		// caps, right cap at the far end. The left side uses the selected images.
		offGraphics.drawImage(isLeft?XIVImages.targetBarSelectedL:XIVImages.targetBarNormalL,
				xPos, y, this);
		offGraphics.drawImage(isLeft?XIVImages.targetBarSelectedC:XIVImages.targetBarNormalC,
				xPos + targetBGLWidth, y,
				targetComboDrawingWidth - 2 * targetBGLWidth, targetBGLHeight, this);
		offGraphics.drawImage(isLeft?XIVImages.targetBarSelectedR:XIVImages.targetBarNormalR,
				xPos + targetComboDrawingWidth - targetBGLWidth, y, this);
		// The text is centred on x by its own width x2, so on a bar widened to 90 it still sits in
		// the middle.
		ViewUtils.drawStringByTextStyle(offGraphics, machineName, x - x2 / 2, y + 14,
				new TextStyle(isLeft?Color.black:Color.white, isLeft?Color.white:XIVImages.targetNameColor, offGraphics.getFont(),
						new Point(0, isLeft?-1:1)), this);
	}

	private int getTargetADRunX() {
		return (getWidth() - targetADRunWidth) / 2;
	}

	private int getTargetADRunY() {

		// Run icon sits 40 pixels above the local patch panel, 10 pixels lower when the window
		// height is between the best and normal sizes.
		return getLocalPPY() - 40 + ((isWindowHeightBetweenBestToNormal()) ? 10 : 0);
	}

	private int getTargetADApproveY() {
		return getTargetADRunY() - 3;
	}

	private int getTargetADSmallY() {
		return getTargetADRunY() + 4;
	}

	/**
	 * Show and Clear icons sit 37 pixels left and 46 pixels right of the run icon and 4 pixels
	 * lower; Approve sits 3 pixels higher.
	 */
	private int getTargetADSmallLX() {
		return getTargetADRunX() - 37;
	}

	private int getTargetADSmallRX() {
		return getTargetADRunX() + 46;
	}

	/**
	 * Auto-detect needs a non-empty target name and a loaded right system.
	 */
	private boolean isAutoDetectIsValid() {
		return targetName != null && targetName.length() > 0 && rightSystem != null;
	}


	/**
	 * Hidden when auto-detect is invalid, the target is not FC, the left system is in mode 1, or
	 * the user is a tech user; leftSystem must be non-null when the first two checks pass.
	 */
	private void drawAutoDetectionPanel(boolean mouseOver, String panelIcon) {


			if (!isAutoDetectIsValid() || !isAutoDetectionSupportedWithTarget()  || leftSystem.getMode() == 1 || UserCategories.isTechUser())
				return;

			int panelLeft = 43;
			int panelX = getTargetADRunX() - panelLeft;
			int panelY = getTargetADRunY() - 2;
			// The background widens by 25 pixels on each side when auto-detected connections
			// exist, to make room for the three controls.
			int additionalM = isAnyAutoDetectConn ? 25:0;
			int panelM = 2 * panelLeft + targetADRunWidth - 2 * targetADBGLWidth + 2 * additionalM;
			if (!mouseOver) {
				offGraphics.drawImage(XIVImages.targetADBG[0], panelX - additionalM, panelY, this);
				offGraphics.drawImage(XIVImages.targetADBG[1], panelX - additionalM + targetADBGLWidth, panelY, panelM, targetADBGLHeight, this);
				offGraphics.drawImage(XIVImages.targetADBG[2], panelX - additionalM + targetADBGLWidth + panelM, panelY, this);
			}

			// With auto-detected connections, three controls replace the run icon. On hover only
			// the hovered icon is highlighted, with its label.
			if (isAnyAutoDetectConn){
				isNoneDetectedActive = false;
				if (mouseOver) {
					String text = "";
					int textX = 0;

					offGraphics.setFont(XIVImages.legendTitleFont);
					offGraphics.setColor(XIVImages.legendColor);

					if (panelIcon.equals("targetADRun")) {
						offGraphics.drawImage(XIVImages.targetADRun[1][1], getTargetADSmallLX(), getTargetADSmallY(), this);
						text = "Show";
						// Centres the label over a 24-pixel icon: x - (textWidth - 24) / 2.
						textX = getTargetADSmallLX() - (offGraphics.getFontMetrics().stringWidth(text) - 24) / 2;
					} else if (panelIcon.equals("targetADApprove")) {
						offGraphics.drawImage(XIVImages.targetADApprove[1],
								getTargetADRunX(), getTargetADApproveY(), this);
						text = "Approve";
						textX = (getWidth() - offGraphics.getFontMetrics().stringWidth(text)) / 2;
					} else if (panelIcon.equals("targetADClear")) {
						offGraphics.drawImage(XIVImages.targetADClear[1], getTargetADSmallRX(), getTargetADSmallY(), this);
						text = "Clear";
						textX = getTargetADSmallRX() - (offGraphics.getFontMetrics().stringWidth(text) - 24) / 2;
					}

					offGraphics.drawString(text, textX, getTargetADRunY() - 3);
				}else {
					offGraphics.drawImage(XIVImages.targetADRun[0][1], getTargetADSmallLX(), getTargetADSmallY(), this);
					offGraphics.drawImage(XIVImages.targetADApprove[0],
							getTargetADRunX(), getTargetADApproveY(), this);
					offGraphics.drawImage(XIVImages.targetADClear[0], getTargetADSmallRX(), getTargetADSmallY(), this);
				}
			}else{
				offGraphics.drawImage(XIVImages.targetADRun[mouseOver ? 1 : 0][0],
							getTargetADRunX(), getTargetADRunY(), this);



				// The hint shows on hover only when connection areas exist, and without hover only
				// when none do, meaning CONNECTIONS_ID is negative or equals areas.size().
				boolean shouldWriteText = ((mouseOver  && (CONNECTIONS_ID>=0) && (CONNECTIONS_ID < areas.size())) || (!mouseOver && ((CONNECTIONS_ID < 0) ||(CONNECTIONS_ID == areas.size()))));


					// The timer starts once, in whole seconds, when showAutoDetect is first seen;
					// "None Detected" then replaces the hint until checkNoneDetectedActiveTime
					// clears it.
					if (showAutoDetect && !isNoneDetectedActive) {
						isNoneDetectedActive = true;
						noneDetectedMessageStarted = System.currentTimeMillis() / 1000;
					}
					if (showAutoDetect && isNoneDetectedActive) {
						String text = "None Detected";
						offGraphics.setFont(XIVImages.legendTitleFont);
						offGraphics.setColor(XIVImages.targetUnConnectedColor);
						int textW = offGraphics.getFontMetrics().stringWidth(text);
						offGraphics.drawString(text, (getWidth() - textW) / 2, getTargetADRunY() - 3);
					}
					else if (shouldWriteText)
					{
						String text = "Show Auto Detected Connections";
						offGraphics.setFont(XIVImages.legendTitleFont);
						offGraphics.setColor(XIVImages.legendColor);
						int textW = offGraphics.getFontMetrics().stringWidth(text);
						offGraphics.drawString(text, (getWidth() - textW) / 2, getTargetADRunY() - 3);
					}

				}





		}


	private boolean isAutoDetectionSupportedWithTarget() {
			return TargetProtocols.isFC(targetProtocol);
	}

	/**
	 * Clears the message more than 3 whole seconds after it started. It also clears
	 * showAutoDetect, or the next draw would restart the timer.
	 */
	private void checkNoneDetectedActiveTime() {

			if (!isNoneDetectedActive)
			   return;

		       if (((System.currentTimeMillis()/1000) - noneDetectedMessageStarted) > 3)
		   		{
		   			isNoneDetectedActive = false;
		   			showAutoDetect = false;
		   		}
	}

	/**
	 * Walks backwards from the end so each removal leaves the indices still to be visited in
	 * place; only areas from CONNECTIONS_ID on whose bool arg 2 is true are removed.
	 */
	private void deleteAutoDetectConnections() {

		if (CONNECTIONS_ID	< 0)
			return;


		for (int i=areas.size()-1; i>= CONNECTIONS_ID; i--) {
			XIVComponentArea area = (XIVComponentArea)areas.get(i);
			boolean isAutoDetected = area.getBoolArg(2);
			if (isAutoDetected)
				areas.remove(i);
		}


	}


}
