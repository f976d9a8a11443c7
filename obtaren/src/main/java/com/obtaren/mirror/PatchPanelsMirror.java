/*
 * Draws a two-sided connectivity diagram, with the local system's patch panel on the left, the
 * selected target's patch panel on the right, and a line for each target connectivity between
 * them. It turns mouse gestures and menu choices into command strings that StorageFunctions runs
 * to define, activate, delete or auto-detect those connectivities. Every hover, click and geometry
 * decision goes through one shared Vector of XIVComponentArea hit shapes. updateAreas rebuilds
 * that vector in a fixed order (target extras, auto-detect buttons, local panel, remote panel,
 * connections) and records where each group starts in static ids. Selections are boolean arrays
 * indexed relative to those ids, so after any command that changes connectivity the areas must be
 * rebuilt before those indexes mean anything again. Objects of a system other than the current one
 * are fetched from the server once per type and cached until refresh.
 */
package com.obtaren.mirror;
import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogParm;
import com.obtaren.common.XIVComponents.Dialog.XIVPropertyWindow;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.Menu.PopupMenus.PatchPanelsPopupMenus;
import com.obtaren.common.XIVComponents.Menu.PopupMenus.PopupMenuesQueryUtil;
import com.obtaren.common.XIVComponents.Menu.State.TargetSchemeP10ButtonsState;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusObject;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions;
import com.obtaren.common.XIVComponents.Menu.XIVTooltipExtendedMenuItem;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.common.XIVComponents.tooltip.AreasRendererPanel;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTipData;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.common.XIVStatus.TargetProtocols;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.logging.XIVLogMessage;
import com.obtaren.common.objects.FCPort.FCRole;
import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.FCRemotePort;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.common.objects.ISCSIPort;
import com.obtaren.common.objects.Module;
import com.obtaren.common.objects.Target;
import com.obtaren.common.objects.TargetConnectivity;
import com.obtaren.common.objects.TargetPort;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.tips.TipsManager;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.dialogs.ports.CreateIPInterface;
import com.obtaren.dialogs.targets.CreatePort;
import com.obtaren.hardware.MachineTree;
import com.obtaren.manager.MishmashManager;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.manager.SystemsManager;
import com.obtaren.mirror.components.XIVConnection;
import com.obtaren.msms.MishmashMapResponse;
import com.obtaren.stage.AbstractStage;
import com.obtaren.stage.ZoomComponent;
import com.obtaren.state.SystemState;
import com.obtaren.state.TargetFault;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Patch Panels Component
 * <p>
 * Panel that mirrors the patch-panel connections between the local system and a target system.
 * Connections can be created by dragging between ports or IP interfaces, and selected with a
 * rubber-band rectangle.
 * <p>
 * Diagram of the local machine's patch panel beside the selected target, with clickable areas for
 * tooltips and commands. Every update*Areas method takes the next free shape counter and returns
 * it past the shapes it added, so callers must chain them in order.
 */
public class PatchPanelsMirror extends AreasRendererPanel implements ActionListener, XIVTooltipable,
        MultipleCommandUserInterface, ZoomComponent
{
    private static final String PORT_EXISTS_XML_CODE = "PORT_EXISTS";
	private static final int MAX_IP_INTERFACE_WIDTH = 96;
	/**
	 * Distance in pixels, measured along the line, from the receiving end of an inactive line to
	 * its inactive icon. A left-to-right line measures it back from the right end; any other line
	 * measures it forward from the left end.
	 */
	private static final int INACTIVE_CONNECTION_ICON_OFFSET = 35;
	/**
	 * Length of an arrow head along its line. drawConnectionLine stops the stroke this far short
	 * of the tip, and drawConnectionArrow puts the arrow base this far behind the tip, so the head
	 * fills the gap left by the stroke.
	 */
	private static final int ARROW_DEPTH = 15;
	/**
	 * These two constants space the pair of heads on a two-headed line. Both heads are pulled back
	 * 20 pixels from the tip, and the backward head moves a further 2 pixels, so it sits at 22 and
	 * does not overlap the forward head.
	 */
	private static final int DISTANCE_BETWEEN_BAD_CONNECTION_ARROWS = 2;
	private static final int OFFSET_FOR_BAD_CONNECTION_ARROWS = 20;
	private static final int LOCAL_SYSTEM_ICON_OFFSET_Y = 120;

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(PatchPanelsMirror.class);
	
	// drawing - begin
	private static final int gapTargetUnit = 280; // TODO: enter into images
	/**
	 * Nominal machine footprint. These values only seed the w and h fields, which getLocalTargetX
	 * and getLocalTargetY use to centre the pair of machines in the panel.
	 */
	private static final int machineW = 219;
	private static final int machineH = 370;
		
	/**
	 * Patch panel image size, read once when the class loads. ppW and ppH size the panel hit
	 * rectangles and the interface frames, and through getModuleHinPP they set the vertical pitch
	 * of modules.
	 */
	private static final int ppW = XIVImages.targetMachinePPUp.getWidth(null);
	private static final int ppH = XIVImages.targetMachinePPUp.getHeight(null);
	private static final int ppHFirstGap = 10;
	private static final int ppHGap = 22;
	private static final int ppXShift = 6;
		
	private static final int ppInternalXGap = -15;
	private static final int ppInternalYGap = -17;
	
	private static final int portFCW = 36;
	private static final int portFCH = 47;
	/**
	 * Gen3 port sizes come from the Gen3 port images: type 0 is the FC image and type 1 the iSCSI
	 * image, matching how drawFCPortP10 and drawISCSIPortP10 call drawPortWithPoint. getPortW and
	 * getPortH repeat the non-Gen3 sizes as literals.
	 */
	private static final int portFCWGen3 = XIVImages.getTargetPortGen3(0,0).getWidth(null);
	private static final int portFCHGen3 = XIVImages.getTargetPortGen3(0,0).getHeight(null);
    private static final int portiScsiW = 44;
	private static final int portiScsiH = 50;
	private static final int portiScsiWGen3 = XIVImages.getTargetPortGen3(1,0).getWidth(null);
	private static final int portiScsiHGen3 = XIVImages.getTargetPortGen3(1,0).getHeight(null);
	
	private static final int pointToConnXdiff = 7;
	private static final int pointToConnYdiff = 8;
	private static final int pointToConnYdiffGen3 = 8;

	/**
	 * Port count assumed for a target with no monitored system. getFCPortsPerModule and
	 * getISCSIPortsPerModule return the same 16 as a literal for the remote side when rightSystem
	 * is null.
	 */
	public static final int portsPerNonDetectedTarget = 16;
	
		//  line between machines
	private static final int plateW = 175;

    private static final int rackW = 32;
    private static final int rackH = 69;

	private static final int targetDrawingWidth = 160;
    /**
     * Static and not final, so all instances share it. Every drawSystemNameBar call overwrites it
     * with the width of the bar it is drawing, so no value carries over from one bar to the next.
     */
    private static int targetComboDrawingWidth = 100;
    private static final int marginGapFactor = 3;

	// auto detect
	private static final int targetBGLWidth = XIVImages.targetBarNormalL.getWidth(null);
	/**
	 * End-cap width and bar height of the name bar images. They stretch the centre piece of a bar
	 * and also size the target icon rectangles that reSetAreasOthers places.
	 */
	private static final int targetBGLHeight = XIVImages.targetBarNormalC.getHeight(null);
	private static final int targetADRunWidth = XIVImages.targetADRun[0][0].getWidth(null);
	private static final int targetADBGLWidth = XIVImages.targetADBG[0].getWidth(null);
	private static final int targetADBGLHeight = XIVImages.targetADBG[0].getHeight(null);
	/**
	 * Radius of the big auto-detect button: half the run image width, less one. rSmall, four
	 * pixels smaller, is the radius of the side buttons. updateAutoDetectAreas and
	 * reSetAreasOthers centre each button's hit area at its image corner plus this radius.
	 */
	private static final int rBig = XIVImages.targetADRun[0][0].getWidth(null) / 2 - 1;
	private static final int rSmall = rBig - 4;

	//target name shift
	private static final int targetNameShift = 111;
		
	// drawing - end

	// areas
	/**
	 * The area-index bases start at -1 and are shared by all instances, since they are static.
	 * These ids are static, so every instance shares them. -1 means the matching area group has
	 * not been placed yet.
	 */
	private static int OTHERS_ID = -1;
	private static int LOCAL_TARGET_ID = -1;
	private static int LOCAL_PORT_TARGET_ID = -1;
	private static int REMOTE_TARGET_ID = -1;
	private static int REMOTE_PORT_TARGET_ID = -1;
	/**
	 * Connection areas run from this index to the end of the vector, and selectedConnection[i]
	 * belongs to areas[CONNECTIONS_ID + i]. A negative value means updateAreas has not reached the
	 * connection stage, which is why the connection loops test it first.
	 */
	private static int CONNECTIONS_ID = -1; // The first id for connection area

	// various parameters -begin
	private static final int DIRECTION_NO = 0;
	private static final int DIRECTION_INITIATOR_TO_TARGET = 1;
	private static final int DIRECTION_TARGET_TO_INITIATOR = 2;
	private static final int DIRECTION_TARGET_TO_TARGET = 3;	
	private static final int DIRECTION_INITIATOR_TO_INITIATOR = 4;
    /**
     * Combined width of the left and right end images of a name bar; the text inside a bar gets
     * its total width minus this.
     */
    private static final int MACHINE_NAME_TITLE_INSETS = XIVImages.targetBarSelectedL.getWidth(null) + XIVImages.targetBarSelectedR.getWidth(null);
    private static final int MIN_MACHINE_TITLE_WIDTH = 90;
    private static final int MAX_MACHINE_TITLE_WIDTH = 121;
    /**
     * Widest text a name bar may hold: 121 minus the end caps. drawSystemNameBar and
     * drawConnectionsFilter clip machine names to this width.
     */
    private static final int MACHINE_NAME_MAX_WIDTH = MAX_MACHINE_TITLE_WIDTH - MACHINE_NAME_TITLE_INSETS;
    /**
     * Hover rectangles of the two name bars. drawSystemNameBar sets one only when it had to clip
     * the name, so a title area, and with it a full-name tooltip, exists only for clipped names.
     * mouseMove keeps the isOver flags in step with these rectangles.
     */
    private Rectangle localMachineTitleRect = null;
    private boolean isOverLocalMachineTitle = false;
    private Rectangle targetMachineTitleRect = null;
    private boolean isOverTargetMachineTitle = false;
    /**
     * Names of interfaces just created through addPortToIP. drawIPInterfaces skips such an
     * interface until some iSCSI port reports it, then drops the name and queues updateAreas.
     */
    private Set<String> nonAssosiatedIPInterfaces = new HashSet<>();
	// various parameters -end

	private PatchPanelsPopupMenus targetSchemeP10PopupMenus = null;


	// flags
	private boolean remoteToLocal = false; // drag started from a remote port/ip interface
	private boolean localToRemote = false; // drag started from a local port/ip interface

	/**
	 * True from a press on empty space, or on an area that isComponentValid rejects, until the
	 * release. While it is set, draggedFrom and toXpos/toYpos span the rubber band that toggles
	 * connection selection.
	 */
	private boolean multiSelectingConnections = false;
 

	/**
	 * Start of the current drag. A connection drag snaps it to the connection point of the pressed
	 * port or interface; a rubber band keeps the raw press point.
	 */
	private int draggedFromX = 0;
	private int draggedFromY = 0;

	// first remote endPoint
	private int draggedRemoteModule = -1;
	private int draggedRemotePortInModule = -1;
	private String draggedRemoteWWPNorIP = null;
	private String draggedRemoteIPInterfaceName = null;
	private String draggedRemoteIPInterfaceAddress = null;
	/**
	 * Current end of the drag line or rubber band. mouseDragged updates it and snaps it to a valid
	 * drop target when one lies under the pointer.
	 */
	private int toXpos = 0;
	private int toYpos = 0;

	// second local endPoint
	private int draggedLocalModule = -1;
	private int draggedLocalPortInModule = -1;
	private String draggedLocalIPInterfaceName = null;
	private String draggedLocalIPInterfaceAddress = null;
	
	/**
	 * Name of the target shown on the right. An empty string means no target, and several methods
	 * test length() > 0 before building or drawing the remote side.
	 */
	private String targetName = ""; // combo record
	/**
	 * Target to return to in resetTarget; when it is non-empty it replaces the reset name and is
	 * then cleared.
	 */
	private String switchedTargetName = "";

	/**
	 * Two values placed into the TARGETS_MISMATCH message; drawSystemIDMismatch draws nothing
	 * while the first one is empty.
	 */
	private String targetMismatch1 = "";
	private String targetMismatch2 = "";
	
	/**
	 * Protocol string of the current target. Code only ever tests it with TargetProtocols.isFC,
	 * and that test picks FC ports or iSCSI interfaces throughout geometry, drawing and commands.
	 */
	private String targetProtocol;

	/**
	 * Comes from the target's isMirroring flag and only chooses the target type row in
	 * showTargetProperties.
	 */
	private boolean isXIVTarget = false;
	/**
	 * These two fields time the None Detected message. The start is stored in whole seconds, and
	 * checkNoneDetectedActiveTime clears the message once more than three seconds have passed.
	 */
	private boolean isNoneDetectedActive = false;
	private long noneDetectedMessageStarted = -1;
	/**
	 * doneMultiCommand reads isDeletingTarget to decide whether to delete the target, and
	 * FCAutoDetectionApply.run returns early while autoDetectApproveIsRunning is set. Both
	 * multi-command callbacks reset the two flags in finally blocks, so they clear whether the
	 * batch succeeds or fails.
	 */
	private boolean isDeletingTarget = false;
	private boolean autoDetectApproveIsRunning = false;
	
	int firstIconElement;
	int targetOverIndex = 99;
	int legendElement;
	int toolabrShiftX = 0; 
	
	/**
	 * The current area, shared across methods. Hover, click, drag and release all overwrite it.
	 * Command helpers such as showPortProperties, deletePort, testFCPort and activatePort read
	 * module, port or address from whatever it holds when they are called.
	 */
	XIVComponentArea area;
	int activeArea = -1; // by default no area selection by hovering over XIVComponentArea 
	// index into the Vector areas (<0 means no active area)
	private String lastActiveAreaID = null; //On refresh, the activeArea is considered lost, so we need to find it again

	// selection
	boolean[] selectedLocal = new boolean[80];
	boolean[] selectedRemote = new boolean[80];
	boolean[] selectedConnection = new boolean[80];
	boolean[] toolbarState = new boolean[Constants.TARGET_ICON_TAGS.length]; // saving originial toolbarState
	boolean isLeftSystemSelected = true;

	// various
	int w = machineW;
	int h = machineH;
	
	/**
	 * The local machine's horizontal shift before and after the last reSetAreas call. With the
	 * legend open, the difference of their legend offsets is added to each side.
	 */
	int previousLocalMachineShiftX = 0;
	int localMachineShiftX = 0;

	/**
	 * updateAreas sets both flags true after each rebuild, and the matching draw method clears its
	 * flag after it draws that side.
	 */
	boolean updateLocalAreas = true;
	boolean updateRemoteAreas = true;
	boolean showTooMany = true; // show "Too many targets" message
	/**
	 * Toggled by Alt-A and by the run button. While it is true, every updateAreas appends the
	 * detected lines again after the connection filters have been applied.
	 */
	boolean showAutoDetect = false;
	/**
	 * While the legend is open, reSetAreas adds the change in legend offset to each side
	 * separately.
	 */
	boolean isLegendOpen = false;
	/**
	 * Set by addAutoDetectConnections when it adds at least one detected line. It switches the
	 * auto-detect panel from a single run button to show, approve and clear buttons.
	 */
	boolean isAnyAutoDetectConn = false;
	Dimension targetSize = new Dimension(176, 57);

	/**
	 * offGraphics is the Graphics passed to paintComponent, kept in a field so the many draw
	 * helpers need no parameter; it is only meaningful during a paint.
	 */
	Dimension offDimension;
	Graphics offGraphics; // offscreen drawing device


	Set<String> portsAddedInAutoDetect = new HashSet<String>();
	
	// system data
	private SystemState leftSystem; // the system which opened the mirror view
	private SystemState rightSystem; // the system to connect to
	/**
	 * Stage that supplies the list of target faults; getTargetFault searches that list for the
	 * current target.
	 */
	private ConnectivityStage stage;
	
	// DM or XIV
	private boolean isShowingDM = false;

	/**
	 * Connectivity status message shared by all instances. calculateConnectionStatus writes the
	 * two lines, their colour and the icon, and drawConnectivityMsg paints them.
	 */
	private static String firstMsgLine = null;
	private static String secondMsgLine = null;
	private static Color msgTextColor = null;
	private static Image msgIcon = null;
	
	// *provider filters - start
	private static Rectangle localFilterRect = null;
	private static Rectangle remoteFilterRect = null;
	private static Rectangle badFilterRect = null;
	
	private static boolean mouseOverLocalFilter = false;
	private static boolean mouseOverRemoteFilter = false;
	private static boolean mouseOverBadFilter = false;
	
	/**
	 * Filter states, where true means that group of lines is shown. A click on a box flips its
	 * filter. Defining a line of a hidden group turns that group back on, so the new line is
	 * visible.
	 */
	private static boolean isFilterLocalConnectionsOn = true;
	private static boolean isFilterRemoteConnectionsOn = true;
	private static boolean isFilterBadConnectionsOn = true;
	// *provider filters - end

	// cache Maps

	private HashMap<ObjectsManager.ObjectType, Collection<XIVAbstractObject>> objTypeToObjectsCache = new HashMap<ObjectsManager.ObjectType, Collection<XIVAbstractObject>>();
	
	//static quantities
	// cache getters
    private static final TargetPortScsiGetter TARGET_PORT_SCSI_GETTER = new TargetPortScsiGetter();
    private static final TargetPortFcAddressGetter TARGET_PORT_FC_ADDRESS_GETTER = new TargetPortFcAddressGetter();
    private static final FcPortWwpnGetter FC_PORT_WWPN_GETTER = new FcPortWwpnGetter();
    private static final TargetNameGetter TARGET_NAME_GETTER = new TargetNameGetter();
    private static final IpInterfaceNameGetter IP_INTERFACE_NAME_GETTER = new IpInterfaceNameGetter();
    private static final IpInterfaceAddressGetter IP_INTERFACE_ADDRESS_GETTER = new IpInterfaceAddressGetter();
	
	/**
	 * Every area position depends on the panel size, so a resize rebuilds all hit areas.
	 */
	public PatchPanelsMirror(boolean isDM)
	{
		isShowingDM = isDM;
		setOpaque(false);
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				updateAreas();
			}
		});
		configureHotKeys();
	}

	public void init(SystemState leftSystem, String targetName, ConnectivityStage stage)
	{
		// init accepts only the current system as the left one and throws otherwise. The popup
		// menus are created last because their constructor takes leftSystem.
		if (XIVState.getCurrentSystem() != leftSystem)
		{
			log.error("current system is not the left one");
			throw new IllegalArgumentException("current system must be the left one");
		}

		this.targetName = targetName;
		this.leftSystem = leftSystem;
		setStage(stage);
		isLeftSystemSelected = leftSystem == XIVState.getCurrentSystem();
		createPopUp();
	}
	
	public String getTargetName()
	{
		return this.targetName;
	}
	
	public SystemState getLeftSystem()
	{
		return this.leftSystem;
	}

	@Override
	public void doLayout()
	{
		super.doLayout();
	}
	

	@Override
	public JToolTip createToolTip()
	{
		return XIVToolTip.createToolTip(this);
	}

	@Override
	public Point getToolTipLocation(MouseEvent event)
	{
		return XIVToolTip.getTooltipLocation(event, this);
	}
	
	/**
	 * Clears port and interface selections but keeps selected connections, which Ctrl-clicks and
	 * rubber bands add to.
	 */
	private void resetSelectedAllButConnections()
	{
		resetSelectedLocal();
		resetSelectedRemote();
	}
	
	private void resetSelectedAll()
	{
		resetSelectedAllButConnections();
		resetSelectedConnection();
	}
	
	private void resetSelectedLocal()
	{
		for (int index = 0; index < selectedLocal.length; ++index)
		{
			selectedLocal[index] = false;
		}
	}
	
	private void resetSelectedRemote()
	{
		for (int index = 0; index < selectedRemote.length; ++index)
		{
			selectedRemote[index] = false;
		}
	}
	
	private void resetSelectedConnection()
	{
		for (int index = 0; index < selectedConnection.length; ++index)
		{
			selectedConnection[index] = false;
		}
	}


	/**
	 * Moves only the area at OTHERS_ID, the target alert icon rectangle, by the delta.
	 */
	public void reSetAreasGeneral(int deltaX, int deltaY)
	{
		areas.get(OTHERS_ID).updateLocation(deltaX, deltaY);
	}

	/**
	 * Re-centres the auto-detect button areas on the current button geometry. With detected lines
	 * there are three areas (small show button, big approve button, small clear button); without
	 * them there is only the big run button.
	 */
	public void reSetAreasOthers()
	{
		int targetsAmount = 0;

		for (int i = 0; i < targetsAmount; i++)
		{	    
			areas.get(i + OTHERS_ID + 1).setRectBounds(getTargetIconX(targetsAmount, i) - 3,
                    getTargetIconY() - 17,
					166,
					targetBGLHeight + 20);
		}
		// auto detect
		if (isAnyAutoDetectConn)
		{
			areas.get(targetsAmount + OTHERS_ID + 1).setEllipseLocation(getTargetADSmallLX() + rSmall, getTargetADSmallY() + rSmall);
			areas.get(targetsAmount + OTHERS_ID + 2).setEllipseLocation(getTargetADRunX() + rBig, getTargetADRunY() + rBig);
			areas.get(targetsAmount + OTHERS_ID + 3).setEllipseLocation(getTargetADSmallRX() + rSmall, getTargetADSmallY() + rSmall);
		}
		else
		{
			areas.get(targetsAmount + OTHERS_ID + 1).setEllipseLocation(getTargetADRunX() + rBig, getTargetADRunY() + rBig);
		}
	}

	/**
	 * The machine outline is a polygon and moves with updatePoly. Every other area of the local
	 * block, up to REMOTE_TARGET_ID, moves with updateLocation.
	 */
	public void reSetAreasLocal(int deltaX, int deltaY)
	{
		areas.get(LOCAL_TARGET_ID).updatePoly(deltaX, deltaY);
		for (int i = LOCAL_TARGET_ID+1; i < REMOTE_TARGET_ID; i++)
		{
			areas.get(i).updateLocation(deltaX, deltaY);
		}
	}

	/**
	 * Same move for the remote block, which ends where the connection areas begin.
	 */
	public void reSetAreasRemote(int deltaX, int deltaY)
	{
		areas.get(REMOTE_TARGET_ID).updatePoly(deltaX, deltaY);
		for (int i = REMOTE_TARGET_ID+1; i < CONNECTIONS_ID; i++)
		{
			areas.get(i).updateLocation(deltaX, deltaY);
		}
	}

	/**
	 * Each connection polygon has four points, two at each end. When the two sides shift by
	 * different legend amounts, the polygon is rebuilt point by point rather than translated.
	 * Example: deltaX 10, localDiff -30 and remoteDiff -15 move the local points by -20 and the
	 * remote points by -5.
	 */
	public void reSetAreasConnections(int deltaX, int localDiff, int remoteDiff, int deltaY)
	{
		// no connection areas exist
		if (CONNECTIONS_ID < 0) return;
		
		for (int i = CONNECTIONS_ID; i < areas.size(); i++)
		{
			// Both sides moved by the same amount, so a plain translation is enough.
			if ((localDiff == 0) && (remoteDiff == 0))
			{
				areas.get(i).updatePoly(deltaX, deltaY);
				continue;
			}
			
			Polygon connectionOldPoly = areas.get(i).getPoly();
			Polygon connectionNewPoly = new Polygon();
			double[] polygonSegments = new double[2];
			PathIterator polyPoints = connectionOldPoly.getPathIterator(null);

			// points 0 and 3 are on the local side, points 1 and 2 on the remote side
			for (int pointNum = 0; pointNum < 4; pointNum++)
			{
				polyPoints.currentSegment(polygonSegments);
				connectionNewPoly.addPoint((int) polygonSegments[0] + deltaX + ((pointNum == 0 || pointNum == 3) ? localDiff : remoteDiff), (int) polygonSegments[1] + deltaY);
				polyPoints.next();
			}
			areas.get(i).updatePoly(connectionNewPoly);
		}
	}

	/**
	 * Shifts the whole picture horizontally. With the legend open, each side also gets the change
	 * in its legend offset: the left offset is max(0, 80 - shift) and the right offset is half of
	 * that. Example: a shift from 0 to 30 gives localDiff 50 - 80 = -30 and remoteDiff 25 - 40 =
	 * -15.
	 */
	public void reSetAreas(int deltaX, int deltaY)
	{
		previousLocalMachineShiftX = localMachineShiftX;
		localMachineShiftX += deltaX;
		int localDiff = isLegendOpen ? (getLegendShiftSizeLeft(localMachineShiftX) - getLegendShiftSizeLeft(previousLocalMachineShiftX)) : 0;
		int remoteDiff = isLegendOpen ? (getLegendShiftSizeRight(localMachineShiftX) - getLegendShiftSizeRight(previousLocalMachineShiftX)) : 0;

	    reSetAreasGeneral(deltaX, deltaY);
	    reSetAreasLocal(deltaX + localDiff, deltaY);
	    reSetAreasRemote(deltaX + remoteDiff, deltaY);
	    reSetAreasConnections(deltaX, localDiff, remoteDiff, deltaY);
	}


	private void configureHotKeys()
	{
		// Alt-A shows or hides the detected lines while a right system is loaded. Without one it
		// only forces the mode off, since detection needs both systems.
		new XIVKeyAction("Alt-A", KeyEvent.VK_A, KeyEvent.ALT_MASK, this)
		{
			private static final long serialVersionUID = 11L;

			@Override
			public void actionPerformed(ActionEvent evt)
			{
				// auto detect
				if (rightSystem != null)
				{
					showAutoDetect = !showAutoDetect;
					if (showAutoDetect)
					{
						addAutoDetectConnections();
					}
					else
					{
						deleteAutoDetectConnections();
					}	
					repaint();
				}
				else
				{
					showAutoDetect = false;
				}
			}
		};
	}

	private String getClassName()
	{
		return getClass().toString();
	}

	private ActionListener getActionListener()
	{
		return this;
	}


	private void createPopUp()
    {
        // A fresh menu set is built on every call so it holds the current systems. The mouse
        // listener is added only on the first call, so each click shows a single popup however
        // many times this runs.
        boolean isFirstPopUp = (targetSchemeP10PopupMenus == null);
        targetSchemeP10PopupMenus = new PatchPanelsPopupMenus("", leftSystem, rightSystem);

		MouseListener popupListener = new PopupListener();
        if (isFirstPopUp) {
            addMouseListener(popupListener);
        }
	}
	
    /**
     * Each getter casts the object to the type it is paired with and returns one property. Callers
     * must pass a getter that matches the ObjectType they query, or the cast fails.
     */
    private static final class TargetPortScsiGetter implements StorageFunctions.ParameterGetter
    {
        @Override
        public Object getParameter(XIVAbstractObject source)
        {
            return ((TargetPort)source).getSCSIAddr();
        }
    }
    
    private static final class TargetPortFcAddressGetter implements StorageFunctions.ParameterGetter
    {
        @Override
        public Object getParameter(XIVAbstractObject source)
        {
            return ((TargetPort)source).getFCAddr();
        }
    }

    private static final class FcPortWwpnGetter implements StorageFunctions.ParameterGetter
    {
        @Override
        public Object getParameter(XIVAbstractObject source)
        {
            return ((FCPort)source).getWWPN();
        }
    }
    
    private static final class TargetNameGetter implements StorageFunctions.ParameterGetter
    {
        @Override
        public Object getParameter(XIVAbstractObject source)
        {
            return ((Target)source).getName();
        }
    }
    
    private static final class IpInterfaceNameGetter implements StorageFunctions.ParameterGetter
    {
        @Override
        public Object getParameter(XIVAbstractObject source)
        {
            return ((IPInterface)source).getName();
        }
    }
    
    private static final class IpInterfaceAddressGetter implements StorageFunctions.ParameterGetter
    {
        @Override
        public Object getParameter(XIVAbstractObject source)
        {
            // Returned as a string so it can be compared with the string addresses that
            // connectivities store.
            return ((IPInterface)source).getIpAddress().toString();
        }
    }

    /**
     * Shows the context menu that matches the hovered area, the protocol and whether the other
     * system is monitored. Menu choices come back through actionPerformed.
     */
    class PopupListener extends MouseAdapter {

        public void mousePressed(MouseEvent e) {
            // On non-Windows systems the popup trigger arrives with the press. A right press
            // therefore runs mouseDown first, so the area under the pointer is selected before the
            // menu reads the state.
            if ((!Constants.isWindowsOS)
                    && (e.getButton() == MouseEvent.BUTTON3)) {
                mouseDown(e.getX(), e.getY(), true, ViewUtils.isCtrlOrMetaDown(e));
            }
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            // The state snapshot is taken before the menu is built, so the menu's enablement
            // reflects the current selection.
            TargetSchemeP10ButtonsState state = getState();
            if (e.isPopupTrigger() && activeArea >= 0) {  // on pointing to a component
                XIVComponentArea area = areas.elementAt(activeArea);
                // Areas that isComponentValid rejects, such as a rack on a one-rack system, get no
                // menu.
                if (!isComponentValid(area.getType(), area.getID(), area.getStrArg(0))) {
                    return;
                }
                log.debug("Going to show menu: area type " + area.getType());
                // The remote patch panel has a menu only while the target is unmonitored.
                if (rightSystem == null && area.getType().equals("remotePP")) {
                    log.debug("show target patch panel");
                    targetSchemeP10PopupMenus.new PatchPanelPopupMenu("PatchPanel", null, getClassName(),
                            getActionListener(), leftSystem, rightSystem).show(e.getComponent(), e.getX(), e.getY(), state);
                } else if (isLocalPortArea(area)
                        && area.getBoolArg(0)) {
                    log.debug("show local port");
                    if (TargetProtocols.isFC(targetProtocol)) {
                        if (isTargetSystemMonitored()) {
                            targetSchemeP10PopupMenus.new FcLocalPortPopupMenu("fcLocalMonitoredPort", null, getClassName(),
                                    getActionListener(), leftSystem, rightSystem).show(e.getComponent(), e.getX(), e.getY(), state);
                        } else {
                            targetSchemeP10PopupMenus.new FcLocalPortPopupMenu("fcLocalPort", null, getClassName(),
                                    getActionListener(), leftSystem, rightSystem).show(e.getComponent(), e.getX(), e.getY(), state);
                        }

                    } else { // iSCSI
                        if (isTargetSystemMonitored()) {
                            targetSchemeP10PopupMenus.new ISCSILocalPortPopupMenu("iSCSILocalMonitoredPort", null, getClassName(),
                                    getActionListener(), leftSystem, rightSystem).show(e.getComponent(), e.getX(), e.getY(), state);
                        } else {
                            targetSchemeP10PopupMenus.new ISCSILocalPortPopupMenu("iSCSILocalPort", null, getClassName(),
                                    getActionListener(), leftSystem, rightSystem).show(e.getComponent(), e.getX(), e.getY(), state);
                        }
                    }

                } else if (isRemotePortArea(area)
                        && area.getBoolArg(0)) {
                    log.debug("show target port");
                    if (TargetProtocols.isFC(targetProtocol)) {
                        if (isTargetSystemMonitored()) {
                            targetSchemeP10PopupMenus.new FcRemotePortPopupMenu("fcRemoteMonitoredPort", null, getClassName(),
                                    getActionListener(), leftSystem, rightSystem).show(e.getComponent(), e.getX(), e.getY(), state);
                        } else {
                            targetSchemeP10PopupMenus.new FcRemotePortPopupMenu("fcRemotePort", null, getClassName(),
                                    getActionListener(), leftSystem, rightSystem).show(e.getComponent(), e.getX(), e.getY(), state);
                        }

                    } else { // iSCSI
                        if (isTargetSystemMonitored()) {
                            targetSchemeP10PopupMenus.new ISCSIRemotePortPopupMenu("iSCSIRemoteMonitoredPort", null, getClassName(),
                                    getActionListener(), leftSystem, rightSystem).show(e.getComponent(), e.getX(), e.getY(), state);
                        } else {
                            targetSchemeP10PopupMenus.new ISCSIRemotePortPopupMenu("iSCSIRemotePort", null, getClassName(),
                                    getActionListener(), leftSystem, rightSystem).show(e.getComponent(), e.getX(), e.getY(), state);
                        }
                    }

                } else if (area.getType().equals("localIPInterface")) {
                    log.debug("show local ip");
                    targetSchemeP10PopupMenus.new IPInterfacePopupMenu("IPInterface", null, getClassName(),
                            getActionListener(), leftSystem, rightSystem).show(e.getComponent(), e.getX(), e.getY(), state);
                } else if (area.getType().equals("remoteIPInterface")) {
                    log.debug("show remote ip");
                    targetSchemeP10PopupMenus.new IPInterfacePopupMenu("IPInterface", null, getClassName(),
                            getActionListener(), leftSystem, rightSystem).show(e.getComponent(), e.getX(), e.getY(), state);
                } else if (area.getType().equals("connection")) {
                    // auto-detect connectivity menu or the regular connectivity menu
                    if (area.getBoolArg(2)) {
                        log.debug("show target auto-detect connectivity menu");
                        // boolArg(2) marks a detected line that is not defined yet; such lines get
                        // the auto-detect menu.
                        targetSchemeP10PopupMenus.new AutoDetectConnectivityPopupMenu("autoDetectConnectivity", null, getClassName(),
                                getActionListener(), leftSystem, rightSystem).show(e.getComponent(), e.getX(), e.getY(), state);
                    } else {
                        log.debug("show target connectivity menu");
                        targetSchemeP10PopupMenus.new ConnectivityPopupMenu("Connectivity", null, getClassName(),
                                getActionListener(), leftSystem, rightSystem).show(e.getComponent(), e.getX(), e.getY(), state);
                    }
                }
            }
        }
    }

    /**
     * Target Scheme P10 Buttons button menu - Actions
     */
    @Override
    public void actionPerformed(ActionEvent event) {

        // Dispatches menu items by id. The add, add-target and add-port items all call
        // addComponent, which uses the selection to decide between approving selected detected
        // lines and opening the add-port dialog.
        XIVTooltipExtendedMenuItem itemSelected = (XIVTooltipExtendedMenuItem) event.getSource();
        String actionID = itemSelected.getId();
        log.debug(actionID);

        if (actionID.equals("MENU_ADD_PORT_TO_IP")) {
            addPortToIP();
        } else if (actionID.equals("MENU_ADD")) {
            addComponent();
        } else if (actionID.equals("MENU_ADD_TARGET")) {
            addComponent();
        } else if (actionID.equals("MENU_ADD_PORT")) {
            addComponent();
        } else if (actionID.equals("MENU_EDIT")) {
            editIPInterfaceISCSI();
        } else if (actionID.equals("MENU_CONFIGURE")) {
            configurePort();
        } else if (actionID.equals("MENU_TEST_FC")) {
            testFCPort(true);
        } else if (actionID.equals("MENU_TEST_FC_REMOTE")) {
            testFCPort(false);
        } else if (actionID.equals("MENU_DELETE")) {
            deleteComponent();
        } else if (actionID.equals("MENU_ACTIVATE")) {
            activateComponent(true);
        } else if (actionID.equals("MENU_DEACTIVATE")) {
            activateComponent(false);
        } else if (actionID.equals("MENU_RENAME")) {
            renameTarget(false);
        } else if (actionID.equals("MENU_PROPERTIES")) {
            showComponentProperties();
        } else if (actionID.equals("MENU_SELECT_TARGET")) {
            performAction(XIVToolBarActions.ToolBarAction.SWITCH);
        }
    }

    // on mouse leaves area
    public boolean mouseExit(int x, int y) {
        // Leaving the panel drops the hover and cancels any connection drag; a rubber band stays
        // active until release.
        activeArea = -1;
        localToRemote = false;
        remoteToLocal = false;
        repaint();
        return true;
    }

    /**
     * MouseMove event on a component
     *
     * @param x int mouse x position
     * @param y int mouse y position
     * @param evt the mouse event
     * @return boolean true
     */
    public boolean mouseMove(int x, int y, MouseEvent evt) {
        // Recomputes the hovered area and clears the tooltip when the hovered area changes, so the
        // rollover pass can set a new one.
        int last = activeArea;
        activeArea = XIVComponentArea.getActiveArea(areas, x, y);
        int newOverTarget = 99;
       
        if (newOverTarget != targetOverIndex) {
            targetOverIndex = newOverTarget;
        }

        if (activeArea != last) {
            if (activeArea >= 0) {
                area = areas.elementAt(activeArea);
            }
            setToolTipText(null);
        }

        // Filter hover is tracked by raw position, not by areas. The panel repaints on any hover
        // change and on every move while over a filter.
        boolean oldFilterOver = mouseOverLocalFilter || mouseOverRemoteFilter || mouseOverBadFilter;
        mouseOverLocalFilter = (localFilterRect != null && localFilterRect.contains(x, y));
        mouseOverRemoteFilter = (remoteFilterRect != null && remoteFilterRect.contains(x, y));
        mouseOverBadFilter = (badFilterRect != null && badFilterRect.contains(x, y));
        boolean newFilterOver = mouseOverLocalFilter || mouseOverRemoteFilter || mouseOverBadFilter;
        if (activeArea != last || oldFilterOver != newFilterOver || newFilterOver) {
            repaint();
        }

        // These flags gate the title areas in isComponentValid, so the full-name tooltip appears
        // only while the pointer is on a clipped name bar.
        isOverLocalMachineTitle = (localMachineTitleRect != null
                && localMachineTitleRect.contains(x, y));
        isOverTargetMachineTitle = (targetMachineTitleRect != null
                && targetMachineTitleRect.contains(x, y));

        return true;
    }

    /**
     * Handles a press. It picks the area, may start a connection drag from a port or interface,
     * then either runs the area's click action or starts a rubber band. Finally it refreshes the
     * toolbar and flips a filter if the press hit one.
     */
    public boolean mouseDown(int x, int y, boolean rightClick,
            boolean isControlDown) {
        if (activeArea >= 0) {
            // in here we will be if clicked on component or on lines

            area = areas.elementAt(activeArea);

            if (area.getType().equals("connection") && !rightClick) {
                // A press on a line searches again from CONNECTIONS_ID, so a connection area is
                // taken when one lies under the point.
                int secondLevelActiveArea = XIVComponentArea.getActiveArea(areas, x, y, CONNECTIONS_ID);
                if (secondLevelActiveArea > -1) {
                    area = areas.elementAt(secondLevelActiveArea);
                }
                TipsManager.getInstance().showTipMessage(TipsManager.TIPS.SELECT_CONNECTIVITY);
            }

            // drag only on left click, when the left system is not in read mode
            // and the user is not a tech user
            if (!rightClick && leftSystem.getMode() != Constants.MODE_READ && !UserCategories.isTechUser()) {
                // *FC - get line from remote port
                if (isRemotePortArea(area)
                        && TargetProtocols.isFC(targetProtocol)) {
                    // get line from remote port to local
                    if (rightSystem == null || isValidPortForConnections(false, 1, Integer.parseInt(area.getStrArg(1)), Integer.parseInt(area.getStrArg(2)), false)) {
                        // An unmonitored target has no port objects, so any of its port areas can
                        // start a drag. With a right system loaded, the port must exist and, while
                        // arrows are shown, be an initiator.
                        remoteToLocal = true;
                        // Port areas hold the module index and port number in string args 1 and 2;
                        // for an unmonitored target, arg 5 holds the port address.
                        draggedRemoteModule = Integer.parseInt(area.getStrArg(1));
                        draggedRemotePortInModule = Integer.parseInt(area.getStrArg(2));
                        draggedRemoteWWPNorIP = area.getStrArg(5);
                        // Start and current end both snap to the port's connection point. The Y
                        // helper takes a real module number, so the area's module index is
                        // converted first.
                        toXpos = draggedFromX = getRemoteConnectionPointX();
                        toYpos = draggedFromY = getRemoteConnectionPointY(convertModuleIndexToModuleReal(draggedRemoteModule, false),
                                draggedRemotePortInModule);

                        if (isGen3System(false)
                                && !TargetProtocols.isFC(targetProtocol)) { // store ipInterface area (for connecting via IP)
                            XIVComponentArea ipInterfaceArea = getIPInterfaceArea(true,
                                    convertModuleIndexToModuleReal(draggedRemoteModule, false),
                                    draggedRemotePortInModule);
                            if (ipInterfaceArea != null) {
                                draggedRemoteIPInterfaceName = ipInterfaceArea.getStrArg(1);
                                draggedRemoteIPInterfaceAddress = ipInterfaceArea.getStrArg(2);
                            }
                        }
                    }
                } else if (isLocalPortArea(area)
                        && TargetProtocols.isFC(targetProtocol)) {
                    // get line from local port to remote
                    if (isValidPortForConnections(true, 1, Integer.parseInt(area.getStrArg(1)), Integer.parseInt(area.getStrArg(2)), false)) {
                        // A local port can start a drag only if its port exists and, while arrows
                        // are shown, it is an initiator.
                        localToRemote = true;
                        draggedLocalModule = Integer.parseInt(area.getStrArg(1));
                        draggedLocalPortInModule = Integer.parseInt(area.getStrArg(2));
                        toXpos = draggedFromX = getLocalConnectionPointX();
                        toYpos = draggedFromY = getLocalConnectionPointY(convertModuleIndexToModuleReal(draggedLocalModule, true),
                                draggedLocalPortInModule);

                        if (isGen3System(true)
                                && !TargetProtocols.isFC(targetProtocol)) { // store ipInterface area (for connecting via IP)
                            XIVComponentArea ipInterfaceArea = getIPInterfaceArea(true,
                                    convertModuleIndexToModuleReal(draggedLocalModule, true),
                                    draggedLocalPortInModule);
                            if (ipInterfaceArea != null) {
                                draggedLocalIPInterfaceName = ipInterfaceArea.getStrArg(1);
                                draggedLocalIPInterfaceAddress = ipInterfaceArea.getStrArg(2);
                            }
                        }
                    }
                } else if (area.getType().equals("localIPInterface")) {
					// get line from local machine to remote (iSCSI)

                    localToRemote = true;
                    // Interface areas hold the module component id in arg 6 and the port list in
                    // arg 7. A comma in the list means two bonded ports, recorded as port -1,
                    // which the point helpers place differently from a single port.
                    draggedLocalModule = StorageUtil.getComponentID(area.getStrArg(6), 3);
                    draggedLocalPortInModule = (area.getStrArg(7).indexOf(",") > 0)
                            ? (-1) : Integer.parseInt(area.getStrArg(7));
                    draggedLocalIPInterfaceName = area.getStrArg(1);	  // IP Interface Name
                    draggedLocalIPInterfaceAddress = area.getStrArg(2);	  // IP Interface Address

                    // The drag starts at the interface's connection point rather than at a port.
                    toXpos = draggedFromX = getIPInterfacePointX(true);
                    toYpos = draggedFromY = getIPInterfacePointY(true,
                            convertModuleRealToModuleIndex(draggedLocalModule, true), draggedLocalPortInModule);
                         
                } else if (area.getType().equals("remoteIPInterface")) {
					// get line from remote target to local (iSCSI)

                    remoteToLocal = true;
                    draggedRemoteModule = StorageUtil.getComponentID(area.getStrArg(6), 3);
                    draggedRemotePortInModule = (area.getStrArg(7).indexOf(",") > 0)
                            ? (-1) : Integer.parseInt(area.getStrArg(7));
                    draggedRemoteIPInterfaceName = area.getStrArg(1);	  // IP Interface Name
                    draggedRemoteIPInterfaceAddress = area.getStrArg(2);	  // IP Interface Address

                    toXpos = draggedFromX = getIPInterfacePointX(false);
                    toYpos = draggedFromY = getIPInterfacePointY(false,
                            convertModuleRealToModuleIndex(draggedRemoteModule, false), draggedRemotePortInModule);
                }
            }
            // A valid area gets its click action. Any other area acts like empty space and starts
            // a rubber band, clearing selections first (connection selections are kept when Ctrl
            // is held).
            if (isComponentValid(area.getType(), area.getID(), area.getStrArg(0))) {
                performAreaAction(rightClick, isControlDown);
            } else {
                if (isControlDown) {
                    resetSelectedAllButConnections();
                } else {
                    resetSelectedAll();
                }
                localToRemote = false;
                remoteToLocal = false;
                // for selecting connectivity with a drag.
                toXpos = x;
                draggedFromX = x;
                toYpos = y;
                draggedFromY = y;
                multiSelectingConnections = true;
            }

        } else { // reset on clicking on empty area
            if (isControlDown) {
                resetSelectedAllButConnections();
            } else {
                resetSelectedAll();
            }
            localToRemote = false;
            remoteToLocal = false;
            // for selecting connectivity with a drag.
            toXpos = x;
            draggedFromX = x;
            toYpos = y;
            draggedFromY = y;
            multiSelectingConnections = true;
        }

        updateToolBarState();

        // Filter boxes are tested by raw position. A hit flips that filter and rebuilds the areas,
        // because the filters decide which connection areas exist.
        boolean localFilterClicked = (localFilterRect != null && localFilterRect.contains(x, y));
        boolean remoteFilterClicked = (remoteFilterRect != null && remoteFilterRect.contains(x, y));
        boolean badFilterClicked = (badFilterRect != null && badFilterRect.contains(x, y));
        if (localFilterClicked) {
            isFilterLocalConnectionsOn = !isFilterLocalConnectionsOn;
        } else if (remoteFilterClicked) {
            isFilterRemoteConnectionsOn = !isFilterRemoteConnectionsOn;
        } else if (badFilterClicked) {
            isFilterBadConnectionsOn = !isFilterBadConnectionsOn;
        }
        if(localFilterClicked||remoteFilterClicked||badFilterClicked){
            updateAreas();            
        }

        repaint();
        return true;
    }

    /**
     * Updates the end point of the line being dragged, snapping it to a
     * valid port or IP interface under the mouse, or of the selection drag.
     */
    public boolean mouseDragged(int x, int y) {
        // During a connection drag the line follows the pointer but snaps to the connection point
        // of a valid port on the other side. Destination checks pass isDestination true, so the
        // drop port need not be an initiator.
        if (remoteToLocal || localToRemote) {
            toXpos = x;
            toYpos = y;
            // change the end point according to the area underneath the line
            int targetArea = XIVComponentArea.getActiveArea(areas, x, y); // get area under the line			
            if (targetArea >= 0) {  // show predicted connection
                area = areas.elementAt(targetArea);
                if (remoteToLocal && isLocalPortArea(area)) {

                    if (isValidPortForConnections(true, 1, Integer.parseInt(area.getStrArg(1)), Integer.parseInt(area.getStrArg(2)), true)) {

                        int moduleInPP = Integer.parseInt(area.getStrArg(1));
                        int portInModule = Integer.parseInt(area.getStrArg(2));
                        toXpos = getLocalConnectionPointX();
                        toYpos = getLocalConnectionPointY(convertModuleIndexToModuleReal(moduleInPP, true), portInModule);
                    }
                } else if (localToRemote && isRemotePortArea(area)) {
                    if (isValidPortForConnections(false, 1, Integer.parseInt(area.getStrArg(1)), Integer.parseInt(area.getStrArg(2)), true)) {
                        int moduleInPP = Integer.parseInt(area.getStrArg(1));
                        int portInModule = Integer.parseInt(area.getStrArg(2));
                        toXpos = getRemoteConnectionPointX();
                        toYpos = getRemoteConnectionPointY(convertModuleIndexToModuleReal(moduleInPP, false), portInModule);
                    }
                } else if (area.getType().equals("localIPInterface")) {
                    int moduleInPP = StorageUtil.getComponentID(area.getStrArg(6), 3);
                    int portInModule = (area.getStrArg(7).indexOf(",") > 0)
                            ? (-1) : Integer.parseInt(area.getStrArg(7));
                    toXpos = getIPInterfacePointX(true);
                    toYpos = getIPInterfacePointY(true,
                            convertModuleRealToModuleIndex(moduleInPP, true), portInModule);
                } else if (area.getType().equals("remoteIPInterface")) {
                    int moduleInPP = StorageUtil.getComponentID(area.getStrArg(6), 3);
                    int portInModule = (area.getStrArg(7).indexOf(",") > 0)
                            ? (-1) : Integer.parseInt(area.getStrArg(7));
                    toXpos = getIPInterfacePointX(false);
                    toYpos = getIPInterfacePointY(false,
                            convertModuleRealToModuleIndex(moduleInPP, false), portInModule);
                }
            }
        } else if (multiSelectingConnections) {
            toXpos = x;
            toYpos = y;
            // for possible multiple connections selection.

        }
        repaint();
        return true;	// for selecting by drag
    }

	public boolean mouseReleased(int x, int y)
	{


	    // Without a connection drag, a release either ends the rubber band or, over the target
	    // alert icon, goes through the alert rename check.
	    if (!remoteToLocal && !localToRemote) {

            if (multiSelectingConnections) {
                //get all the components between
                if (CONNECTIONS_ID >= 0) {
                    // Every line whose polygon meets the band flips its selection, so a band over
                    // an already selected line deselects it. drawConnection previews exactly this
                    // flip while the band is drawn.
                    for (int i = CONNECTIONS_ID; i < areas.size(); i++) {
                        XIVComponentArea area = areas.get(i);

                        if (isSelectionRectIntersectConnectionArea(area)) {
                            selectedConnection[i - CONNECTIONS_ID] = !selectedConnection[i
                                    - CONNECTIONS_ID];
                        }
                    }
                }
                multiSelectingConnections = false;
                repaint();

            } else {


                int targetArea = XIVComponentArea.getActiveArea(areas, x, y);
                if (targetArea >= 0) {
                    area = areas.elementAt(targetArea);

                    if (!isShowingDM &&
                            area.getType().equals("targetAlertIcon") &&
                            shouldShowTargetAlert()) {
                            if (allowAutoRenameByAlert())
                                renameTarget(true);
                    }

                } //targetArea >= 0

            } //! multiSelect

        } else { //dragging

            // With a connection drag, the drop area decides the command. An FC port to an FC port
            // defines an FC connectivity. For iSCSI, an interface, or on Gen3 a port that has an
            // interface, defines an iSCSI connectivity.
            int targetArea = XIVComponentArea.getActiveArea(areas, x, y);
            if (targetArea >= 0) {
                area = areas.elementAt(targetArea);
                if (this.remoteToLocal && TargetProtocols.isFC(targetProtocol) && isLocalPortArea(area)) {
                    // A drop on a local port completes a remote-to-local drag. The remote WWPN is
                    // the stored address for an unmonitored target; otherwise it comes from the
                    // remote FC port object.
                    draggedLocalModule = Integer.parseInt(area.getStrArg(1));
                    draggedLocalPortInModule = Integer.parseInt(area.getStrArg(2));

                    String remoteWWNP = (rightSystem == null) ? draggedRemoteWWPNorIP
                            : ((FCPort) getPortObject(false, 1, draggedRemoteModule, draggedRemotePortInModule)).getWWPN();

                    runFCConnectionCommand(draggedLocalModule, draggedLocalPortInModule, draggedRemoteModule,
                            draggedRemotePortInModule, remoteWWNP, area.getBoolArg(3));
                }
                else if (this.localToRemote && TargetProtocols.isFC(targetProtocol) && isRemotePortArea(area)) {
                    // A drop on a remote port completes a local-to-remote drag. For an unmonitored
                    // target the WWPN comes from the area's arg 5.
                    draggedRemoteModule = Integer.parseInt(area.getStrArg(1));
                    draggedRemotePortInModule = Integer.parseInt(area.getStrArg(2));

                    String remoteWWNP = (rightSystem == null) ? area.getStrArg(5) : getWWPN(false, area);


                    runFCConnectionCommand(draggedLocalModule, draggedLocalPortInModule, draggedRemoteModule,
                            draggedRemotePortInModule, remoteWWNP, !area.getBoolArg(3));
                }
                else if (this.localToRemote && !TargetProtocols.isFC(targetProtocol) && rightSystem == null && isRemotePortArea(area))
                {
                    // For an unmonitored target the remote port area carries the iSCSI address in
                    // arg 5, and that becomes the remote address of the new connectivity.
                    this.draggedRemoteIPInterfaceAddress = area.getStrArg(5);
                    this.runISCSIConnectionCommand(this.draggedLocalIPInterfaceName, this.draggedLocalIPInterfaceAddress,
                           this.draggedRemoteIPInterfaceName, this.draggedRemoteIPInterfaceAddress ,!area.getBoolArg(3));
                }
                else if (this.remoteToLocal && !TargetProtocols.isFC(targetProtocol))
                {
                    if (area.getType().equals("localIPInterface"))
                {
                // The drop interface supplies the local name and address. The remote address is
                // the stored port address for an unmonitored target, or else the address of the
                // interface the drag started on.
                this.draggedLocalIPInterfaceName = area.getStrArg(1);
                this.draggedLocalIPInterfaceAddress = area.getStrArg(2);

                String remoteIP =(rightSystem == null) ? draggedRemoteWWPNorIP : draggedRemoteIPInterfaceAddress;

                this.runISCSIConnectionCommand(this.draggedLocalIPInterfaceName, this.draggedLocalIPInterfaceAddress,
                        this.draggedRemoteIPInterfaceName, remoteIP, area.getBoolArg(3));

                }
                else if (isLocalPortArea(area) && isGen3System(true))
                {

                    // On Gen3 a port stands for its interface, so the interface area of that
                    // module and port is looked up and used instead. Nothing runs when the port
                    // has no interface area.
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



            // Any release ends the drag, whether or not a command ran.
            localToRemote = false;
			remoteToLocal = false;
			repaint();

		} //dragging

		return true;
	}
	

	private boolean shouldShowTargetAlert() {
		 // The alert icon is shown and clickable only while the target has a fault that carries an
		 // alert message.
		 return (getTargetAlertMessage() != null);
	}

	
	/**
	 * @return The target's fault if it exists, null otherwise
	 */
	public TargetFault getTargetFault() {
		// Linear search of the stage's fault list by target name; the first match wins, and no
		// match gives null.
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

	public List<String> createInitialQuickList(List<String> savedList, List<String> systemTargets, String selection){
		// Keeps the saved names that still exist, in saved order, then appends the remaining
		// system targets in their order, then removes the selected name. Example: saved [B, X, A],
		// system [A, B, C] and selection A give [B, A, C], then [B, C].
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

		result.remove(selection);
		// Saved names are added without a duplicate check. This second remove takes out another
		// copy of the selection if the saved list held it twice.
		result.remove(selection);

		return result;
	}

	public String chooseSelectedTarget (List <String> savedList, List<String> systemTargets){
		// Returns the first saved name still among the system targets, else the first system
		// target, else null. Example: saved [X, B] and system [A, B] give B.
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

	private void drawComponents() {
		((Graphics2D) offGraphics).setRenderingHints(XIVImages.aAliasT);
		((Graphics2D) offGraphics).setRenderingHints(XIVImages.antiAlias);
		((Graphics2D) offGraphics).setStroke(new BasicStroke(2.0f));
		drawSystemIDMismatch();
		drawConnections();

		// The drag line is drawn unless arrows are shown and the drag started from a port that is
		// not an initiator. While arrows are shown it gets a single head.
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

	private void drawConnectionMultiSelectionRect() {

		// Draws the band as a rounded rectangle: a grey outline, a translucent fill, a dashed
		// white outline, and a faint dark outline offset by one pixel.
		if (!multiSelectingConnections) {
			return;
		}

		  Graphics2D offGraphics2D = (Graphics2D)offGraphics;
			java.awt.Stroke prevStroke = offGraphics2D.getStroke();
			float[] dash = {2f,0f, 2f};
			java.awt.Stroke bs =  new BasicStroke(1, BasicStroke.CAP_BUTT,
				      BasicStroke.JOIN_ROUND, 1, dash, 2);
			int x1 = Math.min(draggedFromX, toXpos);
			int y1 = Math.min(draggedFromY, toYpos);
			int x2 = Math.max(draggedFromX, toXpos);
			int y2 = Math.max(draggedFromY, toYpos);
			// Corners are clamped to the panel; the right and bottom edges are pulled one or two
			// pixels inside the border when clamped.
			if (x1<0) x1 = 0;
			if (x1>getWidth()) x1 = getWidth();
			if (y1<0) y1 = 0;
			if (y1>getHeight()) y1 = getHeight();
			if (x2<0) x2 = 0;
			if (x2>getWidth()) x2 = getWidth()-2;
			if (y2<0) y2 = 0;
			if (y2>getHeight()) y2 = getHeight()-1;


			int roundRectCornersSize = 10;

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

			offGraphics2D.setStroke(prevStroke);
	}



	public int getMaxQuickTargetsFit()
	{
		// Number of 220-pixel target bars that fit in the portal's inner width. Example: 1000
		// pixels less 20 of insets gives 4.
		int portalWidth = XIVPortal.getInstance().getWidth() - XIVPortal.getInstance().getInsets().left - XIVPortal.getInstance().getInsets().right;			
		int numOfBarsToFit = portalWidth / 220;			
		return numOfBarsToFit;
	}

	
	private int getTargetIconX(int targetsAmount, int targetIndex) {
		// Spreads the icons (160 wide) with equal gaps, with margins of three gaps on each side,
		// and puts index 0 rightmost. Example: width 1000 and 3 icons give a gap of (1000 - 480) /
		// 8 = 65, a margin of 195, and x = 645, 420 and 195 for indexes 0, 1 and 2.
		int oneGapWidth = (getWidth() - targetsAmount * 160) / (targetsAmount - 1 + 6);
		int marginWidth = 3 * oneGapWidth;
		return marginWidth + (targetsAmount - targetIndex - 1) * (160 + oneGapWidth);
	}

	private int getTargetIconY() {
		// Centres an icon bar vertically in the space above the local patch panel.
		return (getLocalPPY() - targetBGLHeight) / 2;
	}

	private void drawSystemNameBar(int x, int y, String machineName, boolean isLeft) {
		// Draws a three-piece name bar centred on x. Its width is the text width plus end caps,
		// raised to at least 90. A name whose bar would pass 121 is clipped to fit, and only then
		// is the bar's rectangle kept for the full-name tooltip. Example: 50 pixels of text with
		// 20 of caps gives 70, widened to 90.
		if (machineName == null || machineName.trim().equals("")) {
			return;
		}
		offGraphics.setFont(XIVImages.targetConnectedFont);
		int x2 = offGraphics.getFontMetrics().stringWidth(machineName);

		targetComboDrawingWidth = x2 + MACHINE_NAME_TITLE_INSETS;

		// Cleared first, so a name that now fits loses its old hover rectangle.
		if (isLeft)
			localMachineTitleRect = null;
		else
			targetMachineTitleRect = null;

		
	    
		int xPos = x - targetComboDrawingWidth / 2;

		
		if (targetComboDrawingWidth>MAX_MACHINE_TITLE_WIDTH)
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
			if (targetComboDrawingWidth < MIN_MACHINE_TITLE_WIDTH)  {
				targetComboDrawingWidth = MIN_MACHINE_TITLE_WIDTH;
				xPos = x - targetComboDrawingWidth / 2;
			}
		}

		offGraphics.drawImage(isLeft?XIVImages.targetBarSelectedL:XIVImages.targetBarNormalL,
				xPos, y, this);
		offGraphics.drawImage(isLeft?XIVImages.targetBarSelectedC:XIVImages.targetBarNormalC,
				xPos + targetBGLWidth, y,
				targetComboDrawingWidth - 2 * targetBGLWidth, targetBGLHeight, this);
		offGraphics.drawImage(isLeft?XIVImages.targetBarSelectedR:XIVImages.targetBarNormalR,
				xPos + targetComboDrawingWidth - targetBGLWidth, y, this);
		// Text is centred on x by its own width, whatever the bar width. Left and right bars use
		// swapped colour pairs and opposite one-pixel text offsets.
		ViewUtils.drawStringByTextStyle(offGraphics, machineName, x - x2 / 2, y + 14,
				new TextStyle(isLeft?Color.black:Color.white, isLeft?Color.white:XIVImages.targetNameColor, offGraphics.getFont(),
						new Point(0, isLeft?-1:1)), this);
	}

	private int getTargetADRunX() {
		// The run button is centred horizontally. Its top sits 40 pixels above the local panel
		// top, or 30 when the portal height is between 736 and 768.
		return (getWidth() - targetADRunWidth) / 2;
	}

	private int getTargetADRunY() {

		return getLocalPPY() - 40 + ((isWindowHeightBetweenBestToNormal()) ? 10 : 0);
	}

	private int getTargetADApproveY() {
		// The other buttons are fixed offsets from the run button: approve 3 pixels higher, the
		// side buttons 4 lower, the left one 37 pixels to the left and the right one 46 to the
		// right.
		return getTargetADRunY() - 3;
	}

	private int getTargetADSmallY() {
		return getTargetADRunY() + 4;
	}

	private int getTargetADSmallLX() {
		return getTargetADRunX() - 37;
	}

	private int getTargetADSmallRX() {
		return getTargetADRunX() + 46;
	}

	private boolean isAutoDetectIsValid() {
		// Auto detection needs a named target and a loaded right system, because detection pairs
		// ports of both systems.
		return targetName != null && targetName.length() > 0 && rightSystem != null;
	}


	private void drawAutoDetectionPanel(boolean mouseOver, String panelIcon) {


			// The normal pass draws the background and the idle buttons. A rollover pass
			// (mouseOver true) draws only the hovered button and its caption on top. Nothing is
			// drawn without a valid FC target, in read mode, or for a tech user.
			if (!isAutoDetectIsValid() || !isAutoDetectionSupportedWithTarget()  || leftSystem.getMode() == Constants.MODE_READ || UserCategories.isTechUser())
				return;

			int panelLeft = 43;
			int panelX = getTargetADRunX() - panelLeft;
			int panelY = getTargetADRunY() - 2;
			// With detected lines the background grows by 25 pixels on each side to hold three
			// buttons.
			int additionalM = isAnyAutoDetectConn ? 25:0;
			int panelM = 2 * panelLeft + targetADRunWidth - 2 * targetADBGLWidth + 2 * additionalM;
			if (!mouseOver) {
				offGraphics.drawImage(XIVImages.targetADBG[0], panelX - additionalM, panelY, this);
				offGraphics.drawImage(XIVImages.targetADBG[1], panelX - additionalM + targetADBGLWidth, panelY, panelM, targetADBGLHeight, this);
				offGraphics.drawImage(XIVImages.targetADBG[2], panelX - additionalM + targetADBGLWidth + panelM, panelY, this);
			}

			if (isAnyAutoDetectConn){
				// Once lines have been detected, the None Detected message no longer applies.
				isNoneDetectedActive = false;
				if (mouseOver) {
					String text = "";
					int textX = 0;

					offGraphics.setFont(XIVImages.legendTitleFont);
					offGraphics.setColor(XIVImages.legendColor);

					if (panelIcon.equals("targetADRun")) {
						offGraphics.drawImage(XIVImages.targetADRun[1][1], getTargetADSmallLX(), getTargetADSmallY(), this);
						text = "Show";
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



				// The caption shows when the pointer is over the button and lines exist, or when
				// it is not and there are none. CONNECTIONS_ID equal to areas.size() means the
				// connection block is empty.
				boolean shouldWriteText = ((mouseOver  && (CONNECTIONS_ID>=0) && (CONNECTIONS_ID < areas.size())) || (!mouseOver && ((CONNECTIONS_ID < 0) ||(CONNECTIONS_ID == areas.size()))));


					// A run that found nothing starts the None Detected timer once;
					// checkNoneDetectedActiveTime ends it.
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
			// Only FC targets can be detected, because detection reads the FC connectivity list.
			return TargetProtocols.isFC(targetProtocol);
	}

	private void checkNoneDetectedActiveTime() {

			// Runs at the start of every paint. More than three whole seconds after the message
			// began, it turns off both the message and auto-detect mode. Example: started at
			// second 100, it stays through second 103 and goes at 104.
			if (!isNoneDetectedActive)
			   return;

		       if (((System.currentTimeMillis()/1000) - noneDetectedMessageStarted) > 3)
		   		{
		   			isNoneDetectedActive = false;
		   			showAutoDetect = false;
		   		}
	}

	private void deleteAutoDetectConnections() {

		// Detected lines are removed from the end backwards, so a removal never shifts an index
		// still to be visited.
		if (CONNECTIONS_ID	< 0)
			return;


		for (int i=areas.size()-1; i>= CONNECTIONS_ID; i--) {
			XIVComponentArea area = areas.get(i);
			boolean isAutoDetected = area.getBoolArg(2);
			if (isAutoDetected)
				areas.remove(i);
		}


	}

	private int getAmountConnectionsToTargetPort(String remoteWWPNorIP) {
		// Counts the left system's connectivities whose remote port equals the address.
		// deleteISCSIConnection removes the target port only when this count, taken before the
		// delete, is 1, meaning the deleted line was its last user.
		int amount = 0;
		Collection<XIVAbstractObject> connectivities = 
				getObjectsByType(leftSystem, ObjectType.TARGET_CONNECTIVITY);
		for (XIVAbstractObject conn : connectivities) {
			TargetConnectivity oneConnection = (TargetConnectivity)conn;
			String wwpnOrIP = oneConnection.getRemotePort();
			if (wwpnOrIP.equals(remoteWWPNorIP))
				amount++;
		}
		
		return amount;
	}
	
	private int getAmountConnectionsToLocalPort(String localWWPNorIP) {
		// Same count over the right system's connectivities, used by the right-side iSCSI delete.
		int amount = 0;
		Collection<XIVAbstractObject> connectivities = 
				getObjectsByType(rightSystem, ObjectType.TARGET_CONNECTIVITY);
		for (XIVAbstractObject conn : connectivities) {
			TargetConnectivity oneConnection = (TargetConnectivity)conn;
			String wwpnOrIP = oneConnection.getRemotePort();
			if (wwpnOrIP.equals(localWWPNorIP))
				amount++;
		}
		
		return amount;
	}
	
	private int getAmountConnectionsToAndFromFCPort(String wwpn) {
		// Counts connectivities on both systems that have the WWPN at either end.
		int amount = getAmountConnectionsToAndFromFCPort(true, wwpn);
		amount += getAmountConnectionsToAndFromFCPort(false, wwpn);
		return amount;
	}
	
	private int getAmountConnectionsToAndFromFCPort(boolean isLocal, String wwpn) {
		// A connectivity counts when the WWPN of its local FC port, looked up from the component
		// id, or its remote WWPN equals the given one. iSCSI connectivities have an empty local FC
		// id and are skipped. A system that is not loaded counts zero.
		SystemState system = getSystem(isLocal);
		int amount = 0;
		if (system != null) {
			Collection<XIVAbstractObject> connectivities = 
					getObjectsByType(system, ObjectType.TARGET_CONNECTIVITY);
			for (XIVAbstractObject conn : connectivities) {
				TargetConnectivity oneConnection = (TargetConnectivity)conn;
				String fcComponentID = oneConnection.getLocalFC();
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
	
	private boolean checkUniqueValue(
			SystemState system, ObjectType type, Object valToCheck, 
			StorageFunctions.ParameterGetter getter) {
		// True when no object of the type has that property value. The current system uses the
		// shared manager check; any other system is scanned from the cache.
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
	
	private XIVAbstractObject findObjectByVal(
							SystemState system, ObjectType type, Object valToCheck, 
							StorageFunctions.ParameterGetter getter) {
		// Returns the first object whose property equals the value, or null. A null value finds
		// nothing. The current and other systems are split the same way as in checkUniqueValue.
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
	
	private Collection<XIVAbstractObject> getObjectsByType(SystemState system, ObjectType type) {
		// Central object fetch. The current system reads the live manager; any other system reads
		// the per-type cache, which a server request fills on first use.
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
	
	private boolean isConnectedByISCSI(
							String localIPInterfaceName, 
							String remoteIPInterfaceAddress, 
							boolean isLocalMachine) {
		// True when the system has a connectivity from the named local interface to the remote
		// address; both must match.
		SystemState system = getSystem(isLocalMachine);
		Collection<XIVAbstractObject> connectivities = 
				getObjectsByType(system, ObjectType.TARGET_CONNECTIVITY);
		for (XIVAbstractObject conn : connectivities) {
			TargetConnectivity oneConnection = (TargetConnectivity)conn;
			String remotePortAddress = oneConnection.getRemotePort();
			String localPortName = oneConnection.getLocalIP();
			
			if (remotePortAddress.equals(remoteIPInterfaceAddress) &&
					localPortName.equals(localIPInterfaceName))
				return true;
		}
		
		return false;
	}
	
	private void addAutoDetectConnections() {
		// Detection runs in both directions, first with the left system's ports as initiators and
		// then the right system's, so the flag is reset once before both passes.
		isAnyAutoDetectConn = false;
		log.debug("isAnyAutoDetectConn = " + isAnyAutoDetectConn);
		addAutoDetectConnections(leftSystem, rightSystem, true);
		addAutoDetectConnections(rightSystem, leftSystem, false);
	}
	
	private void addAutoDetectConnections(SystemState localSystem, SystemState remoteSystem, boolean isLeftToRight) {
		// Asks the local system for its detected FC remote ports. A detected WWPN becomes a
		// proposed line when it belongs to a Target-role FC port of the remote system, the
		// detecting local port has the Initiator role, and the line is not defined yet.
		MishmashMapResponse response = MishmashManager.getInstance().performCall(
									localSystem.getUniqueId(), "fc_connectivity_list ");

		Collection<XIVAbstractObject> fcDetectedRemotePorts = 
				ObjectsManager.getInstance().createObjectsFromResponse(ObjectType.FC_DETECT, response);
		Collection<XIVAbstractObject> localFcPorts = 
				getObjectsByType(localSystem, ObjectType.FC_PORT);
		// Local ports are keyed by component id to match each detection's component, and remote
		// ports by WWPN to match the detected address.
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
				// The existence check takes a module index, so the real module from the component
				// id is converted first.
				if (!doesFCConnectionExist(convertModuleRealToModuleIndex(localModule, true), localPortInModule, wwpn, localSystem)) {
					// Connection areas always store the left system's end first. In the
					// right-to-left pass the two ends are swapped, and isLeftToRight records the
					// direction.
					int leftModule = isLeftToRight ? localModule : remoteModule;
					int leftPortInModule = isLeftToRight ? localPortInModule : remotePortInModule;
					int rightModule = isLeftToRight ? remoteModule: localModule;
					int rightPortInModule = isLeftToRight ? remotePortInModule : localPortInModule;
					// Detected lines are appended after filtering and ordering, so the filters
					// never hide them.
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
	
	private HashMap<String, FCPort> createFcPortsByCompIdMap(Collection<XIVAbstractObject> localFcPorts) {
		// When two ports share a key, the later one replaces the earlier one; the same holds for
		// the WWPN map below.
		HashMap<String, FCPort> map = new HashMap<String, FCPort>();
		for (XIVAbstractObject obj : localFcPorts) {
			FCPort fcPort = (FCPort)obj;
			map.put(fcPort.getComponentID(), fcPort);
		}
		return map;
	}
	
	private HashMap<String, FCPort> createFcPortsByWwpnMap(Collection<XIVAbstractObject> localFcPorts) {
		HashMap<String, FCPort> map = new HashMap<String, FCPort>();
		for (XIVAbstractObject obj : localFcPorts) {
			FCPort fcPort = (FCPort)obj;
			map.put(fcPort.getWWPN(), fcPort);
		}
		return map;
	}
	
	private void drawConnections() {
		// Draws every connection area in vector order. drawConnection skips the hovered line here
		// and leaves it to the rollover pass.
		if (CONNECTIONS_ID < 0)
			return;
		
		for (int i=CONNECTIONS_ID; i<areas.size(); i++) {
			drawConnection(areas.get(i), false, 0, false);
		}
	}
	
	private void drawConnection(XIVComponentArea area, boolean mouseOver, int drawPortOnIndex0, boolean shouldDrawPorts) {
		// Picks the line image: 2 highlighted, 3 auto-detected, 0 up and 4 down. Image 5 marks a
		// line whose direction does not fit the port roles while arrows are shown.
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
		// During a rubber band the highlight previews the toggle that mouseReleased will apply: an
		// unselected line inside the band lights up, and a selected line stays lit only while
		// outside it.
		boolean isSelectedButNotDragging = !multiSelectingConnections && isSelected;
		boolean isNotSelectedButInsideDraggingRect = 
				multiSelectingConnections && !isSelected && isSelectionRectIntersectConnectionArea(area);
		boolean isSelectedButOutsideDraggingRect = 
				multiSelectingConnections && isSelected && !isSelectionRectIntersectConnectionArea(area);
		int imageIndex = isSelectedButNotDragging || isNotSelectedButInsideDraggingRect || isSelectedButOutsideDraggingRect ? 2 : isAutoDetected ? 3 : isUp ? 0 : 4;
		// A highlighted line keeps image 2 even when it is badly oriented.
		if (imageIndex != 2 && isShowingConnectionArrows() && 
				!isFCConnectionDirectionValid(isLeftToRight, localModule, localPortInModule, remoteModule, remotePortInModule))
			imageIndex = 5;
		
		drawConnection(localModule, localPortInModule, remoteModule, remotePortInModule, imageIndex, isActive, mouseOver, drawPortOnIndex0, isLeftToRight, shouldDrawPorts);
	}
	
	private boolean isSelectionRectIntersectConnectionArea(XIVComponentArea area) {
		if (area != null && multiSelectingConnections) {
			// The corners are normalised, so a drag up or to the left works the same as one down
			// or to the right.
			int x1 = Math.min(draggedFromX, toXpos);
			int y1 = Math.min(draggedFromY, toYpos);
			int x2 = Math.max(draggedFromX, toXpos);
			int y2 = Math.max(draggedFromY, toYpos);
			
			Rectangle selectionRect = new Rectangle(x1, y1, x2 - x1, y2 - y1); 
			
			return area.getPoly().intersects(selectionRect);
		}
		
		return false;
	}

	private int getConnectionYCoorinate(boolean isLocalMachine, int module, int portInModule) {
		// Gen3 iSCSI line ends are nudged per port. Ports above 2 move down by their own number,
		// port 1 moves up 2 pixels and port 2 stays. Example: a port 3 end lands 3 pixels lower.
		int offset = isGen3System(isLocalMachine) ? 
					((portInModule > 2) ? -portInModule : ((portInModule == 1) ? 2 : 0)) : 0;
		
		 return getIPInterfacePointY(isLocalMachine, 
				convertModuleRealToModuleIndex(module, isLocalMachine), portInModule) - offset; 
	}
	
	private void drawConnection(int localModule, int localPortInModule, int remoteModule, int remotePortInModule, int imageIndex, boolean isActive, boolean mouseOver, int drawPortOnIndex0, boolean isLeftToRight, boolean shouldDrawPorts) {
		// The hovered line is left to the rollover pass unless a drag is in progress.
		if (!mouseOver && isMouseOverConnection(localModule, localPortInModule, remoteModule, remotePortInModule, isLeftToRight) && !localToRemote && !remoteToLocal)
			return;
		log.debug("Going to draw line from local port " + localModule + "-" + localPortInModule + " to remote port " + 
					remoteModule + "-" + remotePortInModule + ", imageIndex=" + imageIndex);
		
		// FC lines run between port connection points, iSCSI lines between interface points. Both
		// take real module numbers.
		int p1X = TargetProtocols.isFC(targetProtocol) ? getLocalConnectionPointX() : getIPInterfacePointX(true);
		int p1Y = TargetProtocols.isFC(targetProtocol) ? getLocalConnectionPointY(localModule, localPortInModule) : getConnectionYCoorinate(true, localModule, localPortInModule);
		int p2X = TargetProtocols.isFC(targetProtocol) ? getRemoteConnectionPointX() : getIPInterfacePointX(false);
		int p2Y = TargetProtocols.isFC(targetProtocol) ? getRemoteConnectionPointY(remoteModule, remotePortInModule) : getConnectionYCoorinate(false, remoteModule, remotePortInModule);
		
		// A hover draws a stack of wide translucent strokes, from 21 pixels down to 5, as a glow
		// under the line itself.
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
		
		int arrowDirection = DIRECTION_NO;
		//FC Connections have special treatment when connection arrows are shown.
		//In this case isLeftToRight is irrelevant as direction is determined by who's the initiator
		//and who's the target on either of the FC ports on the line.
		if (isShowingConnectionArrows()) {
			boolean isLeftPortInitiator = isFCPortInitiator(true, 
												convertModuleRealToModuleIndex(localModule, true), localPortInModule);
			boolean isRightPortInitiator = isFCPortInitiator(false, 
												convertModuleRealToModuleIndex(remoteModule, false), remotePortInModule);
			if (isLeftPortInitiator && isRightPortInitiator)
				arrowDirection = DIRECTION_INITIATOR_TO_INITIATOR; //Bothways
			else if (isLeftPortInitiator && !isRightPortInitiator)
				arrowDirection = DIRECTION_INITIATOR_TO_TARGET;
			else if (!isLeftPortInitiator && isRightPortInitiator)
				arrowDirection = DIRECTION_TARGET_TO_INITIATOR;
			else
				arrowDirection = DIRECTION_TARGET_TO_TARGET; //noarrows
		}
		else if (!TargetProtocols.isFC(targetProtocol) && rightSystem != null) {
			// Defined iSCSI lines of a monitored pair get one head showing the side that defined
			// them: toward the right system for left-to-right lines.
			arrowDirection = isLeftToRight ? 1 : 2;
		}
		drawConnectionLine(imageIndex, p1X, p1Y, p2X, p2Y, arrowDirection, isLeftToRight, false);
		if (mouseOver) {
			// On hover, port number markers are drawn over both ends for FC and over the remote
			// end of an unmonitored target.
			if (TargetProtocols.isFC(targetProtocol))
				offGraphics.drawImage(XIVImages.targetPortNumberOver, p1X-13, p1Y-14, this);
			if (TargetProtocols.isFC(targetProtocol) || rightSystem == null)
				offGraphics.drawImage(XIVImages.targetPortNumberOver, p2X-13, p2Y-14, this);
		}
		if (!isActive) {
			// The inactive icon sits INACTIVE_CONNECTION_ICON_OFFSET pixels from the receiving
			// end, along the unit vector of the line. On monitored iSCSI lines it also moves 4
			// pixels with the line's own offset.
			Point2D.Double v = new Point2D.Double(p2X - p1X, p2Y - p1Y);
			double d = Point2D.distance(p1X, p1Y, p2X, p2Y);
			Point2D.Double vn = new Point2D.Double(v.x / d , v.y / d);
			int x;
			int y;
			if (isLeftToRight) {
				x = (int)(p2X - vn.x * INACTIVE_CONNECTION_ICON_OFFSET);
				y = (int)(p2Y - vn.y * INACTIVE_CONNECTION_ICON_OFFSET);
			}
			else {
				x = (int)(p1X + vn.x * INACTIVE_CONNECTION_ICON_OFFSET);
				y = (int)(p1Y + vn.y * INACTIVE_CONNECTION_ICON_OFFSET);
			}
			offGraphics.drawImage(XIVImages.targetInActive, x-6, y-6 + (!TargetProtocols.isFC(targetProtocol) && rightSystem != null ? (isLeftToRight ? -4 : 4) : 0), this);
		}
		
		if (mouseOver || shouldDrawPorts) {
			// drawPortOnIndex0 chooses which end ports are redrawn: 0 draws both, a negative value
			// only the local end, and a positive value only the remote end. Callers that count
			// shared ports use it to draw a shared end once.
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

	private XIVComponentArea getIPInterfaceArea(boolean localMachine, int module, int portInModule) {
		// Finds the interface area for a module and port in the local or remote block. Port -1
		// asks for a bonded pair, and any two bonded lists match each other. It logs and returns
		// null when nothing matches.
		for (int i=(localMachine ? LOCAL_TARGET_ID : REMOTE_TARGET_ID)+1; 
				i < (localMachine ? REMOTE_TARGET_ID : CONNECTIONS_ID); i++) {
			XIVComponentArea area = areas.get(i);
			// Read together, these conditions require localIPInterface for a local search and
			// remoteIPInterface for a remote one.
			if ((!localMachine || area.getType().equals("localIPInterface")) &&
					(localMachine || area.getType().equals("remoteIPInterface"))) {
				String lookForModule = StorageUtil.getModuleComponentID(1, module);
				String lookForPorts = portInModule < 0 ? "1,2" : ("" + portInModule);
				String areaModule = area.getStrArg(6);
				String areaPorts = area.getStrArg(7);
				
				if (lookForModule.equals(areaModule) &&
						(lookForPorts.equals(areaPorts) || (lookForPorts.indexOf(",") > 0 && areaPorts.indexOf(",") > 0)))
					return area;
			}
		}
		
		log.error("Couldn't find IP Interface area: " + localMachine + ", " + module + ", " + portInModule);
		return null;
		
	}

	private void drawConnectionLine(int lineImage, int x1, int y1, int x2, int y2, int direction, boolean localToRemote, boolean isDraggingLine)
	{
		// Auto-detected lines (image 3) use a thin stroke; the 2-pixel stroke is restored at the
		// end.
		if (lineImage == 3)
			((Graphics2D) offGraphics).setStroke(new BasicStroke((float) 1.0));		// thin stroke while drawing

		// A monitored iSCSI drag draws heads at both ends and skips the up/down offset that keeps
		// the two directions of defined iSCSI lines apart.
		boolean shouldDrawArrow = direction != DIRECTION_NO && (x1 != x2 || y1 != y2);
		boolean isDraggingISCSIConnection = rightSystem != null && !TargetProtocols.isFC(targetProtocol) &&
				(this.localToRemote || remoteToLocal) && (x1 != x2 || y1 != y2) && lineImage == 2;

		// Direction 1 runs from the first point to the second. Any other direction, including 0,
		// treats the second point as the source.
		int xConnSrc = (direction == 1 ? x1 : x2);
		int yConnSrc = (direction == 1 ? y1 : y2);
		int xConnDest = (direction == 1 ? x2 : x1);
		int yConnDest = (direction == 1 ? y2 : y1);

		// shift iSCSI lines up or down depending on the direction
		if (!TargetProtocols.isFC(targetProtocol) && !isDraggingISCSIConnection && rightSystem != null)
		{
			// Defined iSCSI lines shift 4 pixels up or down by direction, so two opposite lines
			// between the same interfaces stay apart.
			int lineOffset = (localToRemote ? -4 : 4);
			yConnSrc += lineOffset;
			yConnDest += lineOffset;
		}

		// draw line until the arrow start point
		int xLineDest = xConnDest;
		int yLineDest = yConnDest;

		int xArrowDest = xConnDest;
		int yArrowDest = yConnDest;

		if ((shouldDrawArrow || isDraggingISCSIConnection) &&
				(direction == 1 ||
				 direction == 2))
		{
			// For a single head the stroke stops ARROW_DEPTH short of the tip. The unit vector,
			// scaled by an offset, moves a point back along the line.
			int lineOffset = ARROW_DEPTH;

			Point2D.Double v = new Point2D.Double(xConnDest - xConnSrc,
												  yConnDest - yConnSrc);

			double d = Point2D.distance(xConnSrc, yConnSrc, xConnDest, yConnDest);		// length

			Point2D.Double vn = new Point2D.Double(v.x / d, v.y / d);	// direction

			xLineDest = (int) (xConnDest - vn.x * lineOffset);
			yLineDest = (int) (yConnDest - vn.y * lineOffset);

			if (!isDraggingLine)
			{
				// On lines not being dragged, the tip itself stops 5 or 6 pixels short of the end,
				// depending on direction.
				lineOffset = (localToRemote ? 5 : 6);	// for arrow drawing!

				xArrowDest = (int) (xConnDest - vn.x * lineOffset);
				yArrowDest = (int) (yConnDest - vn.y * lineOffset);
			}
		}


		Color [][] lineColor = XIVImages.connectionLines;
		offGraphics.setColor(lineColor[lineImage][0]);
		// The line is three strokes one pixel apart, in colours 0, 2 and 1 of its row of
		// connectionLines.
		offGraphics.drawLine(xConnSrc, yConnSrc-2, xLineDest, yLineDest-2);

		offGraphics.setColor(lineColor[lineImage][2]);
		offGraphics.drawLine(xConnSrc, yConnSrc, xLineDest, yLineDest);

		offGraphics.setColor(lineColor[lineImage][1]);
		offGraphics.drawLine(xConnSrc, yConnSrc-1, xLineDest, yLineDest-1);

		offGraphics.setColor(lineColor[lineImage][2]);

		// draw the arrow heads
		if (shouldDrawArrow)
		{
			// On two-headed lines, localToRemote decides which end the pair points from.
			int xSrc = (localToRemote ? xArrowDest : xConnSrc);
			int ySrc = (localToRemote ? yArrowDest : yConnSrc);
			int xDst = (localToRemote ? xConnSrc : xArrowDest);
			int yDst = (localToRemote ? yConnSrc : yArrowDest);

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
			drawConnectionArrow(xConnSrc, yConnSrc, xArrowDest, yArrowDest, false, false, false, lineImage);
			drawConnectionArrow(xArrowDest, yArrowDest, xConnSrc, yConnSrc, false, false, false, lineImage);
		}


		if (lineImage == 3)
			((Graphics2D) offGraphics).setStroke(new BasicStroke((float) 2.0));		// restore stroke after draw
	}

	private void drawInitiatorArrow(boolean isLocal, int module, int portInModule)
	{
		// Marks an initiator port with a 30-pixel highlighted stub that has one head: it points
		// right from a local port and left from a remote port.
		int x = (isLocal ? getLocalConnectionPointX() : getRemoteConnectionPointX());
		int y = (isLocal ? getLocalConnectionPointY(convertModuleIndexToModuleReal(module, isLocal), portInModule) :
						   getRemoteConnectionPointY(convertModuleIndexToModuleReal(module, isLocal), portInModule));

		int arrowLength = 30;
		drawConnectionLine(2,
						  x, y,
						  x + (isLocal ? arrowLength : -arrowLength), y,
						  1, isLocal, false);

	}


	private void drawConnectionArrow(int xConnSrc, int yConnSrc, int xConnDest, int yConnDest,
									 boolean drawBackwards, boolean isSecondArrow, boolean isArrowsWithOffset, int colorIndex)
	{
		// Fills a triangular head with a gradient across it. The tip starts at the destination and
		// is pulled back 12 or 15 pixels for a second head and 20 or 22 for offset heads. The base
		// sits ARROW_DEPTH behind the tip and 5 pixels to each side. A backward head swaps tip and
		// base.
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

			int lineOffset = (drawBackwards ? OFFSET_FOR_BAD_CONNECTION_ARROWS + DISTANCE_BETWEEN_BAD_CONNECTION_ARROWS : OFFSET_FOR_BAD_CONNECTION_ARROWS);
			xDest = (int) (xDest - vn.x * lineOffset);
			yDest = (int) (yDest - vn.y * lineOffset);
		}

		Point2D.Double v = new Point2D.Double(xDest - xConnSrc, yDest - yConnSrc);			// direction
		double d = Point2D.distance(xConnSrc, yConnSrc, xDest, yDest);		// length
		Point2D.Double vn = new Point2D.Double(v.x / d, v.y / d);					// direction

		int x = (int) (xDest - vn.x * ARROW_DEPTH);
		int y = (int) (yDest - vn.y * ARROW_DEPTH);

		Color[] colorSet = XIVImages.connectionLines[colorIndex];

		Graphics2D offGraphics2D = (Graphics2D) offGraphics;

		if (drawBackwards)
		{

			Point2D.Double offset = XIVConnection.createPerpendicOffsetVec(5.0, xDest, yDest, x, y);

			// The two gradient colours swap with the head's horizontal direction, so each colour
			// keeps to the same side whichever way the head points.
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
		// The name bar is centred on the patch panel, 15 pixels above the panel top (the panel
		// sits 85 above the machine, the bar 100).
		int yLocal = getLocalTargetY()+20;
		String localMachineName = leftSystem.getMachineName();
		drawSystemNameBar(getLocalPPX()+(XIVImages.targetMachinePPUp.getWidth(this)/2),yLocal-120,localMachineName, true);//draw machine name first
		//draw local PP and its ports
		drawPatchPanelLeft(xLocal, yLocal);

		updateLocalAreas = false;
	}

	private boolean isGen3System(SystemState sysState) {
		// Gen3 is a per-system feature flag; the boolean overload maps left or right to the system
		// first. It switches image sets and most port geometry.
		return FeatureSupport.Feature.Gen3.isSupported(sysState);
	}

	private boolean isGen3System(boolean isLocalMachine) {
		SystemState sysState = getSystem(isLocalMachine);
		return isGen3System(sysState);
	}

	// draw the local Patch Panel and its ports
	private void drawPatchPanelLeft(int machineX, int machineY)
	{
		// The panel image (the Gen3 variant when supported) is drawn first, then the ports over
		// it; the right side is drawn the same way.
		int ppX = getLocalPPX();
		int ppY = getLocalPPY();

		//draw up side of PP
		Image targetmachineppup = XIVImages.targetMachinePPUp;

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

	private void drawPatchPanelPorts(int ppX, int ppY, boolean localMachine) {
		// Draws module labels, iSCSI interface frames and every port slot for the local side or a
		// monitored target. For an unmonitored target the ports come from the remote port areas,
		// one per stored address.
		offGraphics.setColor(Color.BLACK);

		log.debug("localMachine? " + localMachine + ", target System? " + rightSystem);

		if (localMachine || rightSystem != null) {
			//draw ports per module
			for (int i = 1; i <= getModulesPerPP(localMachine); i++) {
				// Module labels take their X from port 3 and their Y from port 2 (FC or Gen3) or
				// port 1 (older iSCSI), plus 3 pixels.
				int portInModule = (TargetProtocols.isFC(targetProtocol)) ? 2 : (isGen3System(localMachine)) ? 2 : 1;

				//draw module numbers from the left

				drawModuleNumber(localMachine, convertModuleIndexToModuleReal(i, localMachine),
						getPortX(ppX,3, localMachine), getPortY(ppY, i, portInModule, localMachine) + 3);

				//draw IP interface barriers here for iSCSI protocol
				if (!TargetProtocols.isFC(targetProtocol)) {
					drawIPInterfaces(localMachine, ppY, i, -1);
				}

				for (int j = 1; j <= getPortsPerModule(localMachine); j++) {
					int portX = getPortX(ppX, j, localMachine);
					int portY = getPortY(ppY, i, j, localMachine);

					drawPortP10(ppX, ppY, portX, portY, i, j, null, localMachine, false);
				}
			}
		} else { // no remote system: draw the ports from the port areas
			// An unmonitored target's port areas alternate with their point areas, so every second
			// index from REMOTE_TARGET_ID + 2 is a port. Its position gives the port number, and
			// the module is always 1.
			for (int i = REMOTE_TARGET_ID + 2; i < CONNECTIONS_ID; i += 2) {
				XIVComponentArea area = areas.get(i);
				int portY = getPortY(ppY, 1, convertPortAreaIndexToPortIndexInPP(i), localMachine);
				drawPortP10(ppX, ppY, getPortX(ppX, -1, false), portY, 1, convertPortAreaIndexToPortIndexInPP(i),
						area.getStrArg(5), localMachine, false);
			}
		}
    }

    private void drawRackNumber(int rack, int rackX, int rackY)
    {
	    // Draws a rack digit centred in a 27-pixel slot; racks 10 and above get no digit.
	    if (rack < 10)
	    {
		    int numberWidth = XIVImages.getTargetModuleNo(rack, 0).getWidth(null);
		    int numberX = rackX + (27 - numberWidth)/2;
		    int numberY = rackY + 3;
		    offGraphics.drawImage(XIVImages.getTargetModuleNo(rack, 0), numberX, numberY, this);
	    }
    }

    private void drawIPInterfaces(boolean localMachine, int ppY, int module, int selectedPortInModule) {


	    // Draws the iSCSI frames of one module: a tall frame numbered 1 and 2 for an interface
	    // that bonds two ports, otherwise a frame at its single port. selectedPortInModule -1
	    // draws every single-port frame; a port number draws only that port's frame, highlighted
	    // on Gen3.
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
			    // Only ISCSI-type interfaces on this module with a non-empty port list are drawn.
			    if (!interfacePorts.equals("")) {

				    String ipInterfaceName = oneInterface.getName();
					if (nonAssosiatedIPInterfaces.contains(ipInterfaceName)) {
						// skip interfaces that no iSCSI port uses yet

						if (!isAnyPortAssosiatedWithIPInterface(machineState, oneInterface)) {
							continue;
						}

						// a port now uses this IP interface
						nonAssosiatedIPInterfaces.remove(ipInterfaceName);

						// The rebuild is queued with invokeLater, so it runs after the current
						// paint instead of during it.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								updateAreas();
							}
						});
					}

				    int noTwoInterfaces = interfacePorts.indexOf(",");     // if containing two 1 and 2 as interface ids
				    if (noTwoInterfaces > 0) {
					    offGraphics.drawImage(XIVImages.getTargetIPFrame((localMachine ? 0 : 1), 1),
							    getIPInterfaceX(localMachine) - (localMachine ? 0 : 0),
							    getIPInterfaceY(localMachine, module, -1), this);
					    offGraphics.drawString("1", getIPInterfacePointX(localMachine) - 2, getIPInterfacePointY(localMachine, module, -1) - 5);
					    offGraphics.drawString("2", getIPInterfacePointX(localMachine) - 2, getIPInterfacePointY(localMachine, module, -1) + 10);
				    } else {
					    int port = Integer.parseInt(interfacePorts);
						portsWithIpInterface.add(port);

					    if (selectedPortInModule == -1 || port == selectedPortInModule) {
						    if (isGen3System(localMachine)) {
							    offGraphics.drawImage(XIVImages.getTargetIPFrameGen3((selectedPortInModule == port) ? 1 : 0),
									    getIPInterfaceX(localMachine),
									    getIPInterfaceY(localMachine, module, port), this);
						    } else {
							    offGraphics.drawImage(XIVImages.getTargetIPFrame((localMachine ? 0 : 1), 0),
									    getIPInterfaceX(localMachine),
									    getIPInterfaceY(localMachine, module, port), this);
							    // Older frames print the port number, 2 pixels further right for a
							    // single digit.
							    offGraphics.drawString("" + port, getIPInterfacePointX(localMachine) - 4 + (port < 10 ? 2 : 0), getIPInterfacePointY(localMachine, module, port) + 3);
						    }
					    }
				    }
			    }
		    }

	    }

    }

	private boolean isAnyPortAssosiatedWithIPInterface(SystemState system, IPInterface ipInterface) {
		// True when some iSCSI port of the system names this interface.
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

	private boolean isModuleValid(SystemState machineState, int module) {
		// A module is valid when the system has it and, on systems supporting Version_10_1, when
		// it also allows I/O. Invalid modules get the second, dimmed label images.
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

	private void drawModuleNumber(boolean localMachine, int module, int firstPortX, int firstPortY) {
		// Only single-digit modules are labelled. Gen3 draws text and a small image under it.
		// Older systems draw label and digit images, and older iSCSI panels move the label 13
		// pixels right and 20 up.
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
		// True when the hovered area is any rack area of that side.
		for (int i = 1; i <= (localMachine ? leftSystem.getNoRacks() : rightSystem.getNoRacks()); i++)
		{
			if (isMouseOverRack(i, localMachine))
				return true;
		}

		return false;
	}

	private boolean isMouseOverRack(int rack, boolean localMachine)
	{
		if (activeArea < 0)
			return false;

		// Side effect of these hover checks: the shared area field is set to the hovered area.
		area = areas.elementAt(activeArea);
		if ((area.getType().equals("localRack") && localMachine) ||
				(area.getType().equals("remoteRack") && !localMachine))
		{
			// Rack areas store the rack number in arg 1.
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

		// The hovered line must match all four ends and the direction, so each of two opposite
		// iSCSI lines is matched on its own.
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
		// Port and point areas store the module index and port in args 1 and 2, the same values
		// drawPortP10 receives.
		if ((isLocalPortArea(area) && localMachine) ||
				(isRemotePortArea(area) && !localMachine))
		{
			int i = Integer.parseInt(area.getStrArg(1));
			int j = Integer.parseInt(area.getStrArg(2));
			return moduleID == i && indexInModule == j;
		}

		return false;
	}

	private boolean isPortSelected(int moduleID, int indexInModule, boolean localMachine) {
		// The selection slot of a port is the offset of its port area from the block start.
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
		// A port shows as inactive when the other system's target port with the same address is
		// inactive: a local port is looked up among the right system's target ports and a remote
		// port among the left's. Nothing is drawn when that system is not loaded or nothing
		// matches.
		SystemState system = getSystem(!isLocal);
		if (system == null)
			return;

		boolean isActive = true;
		Collection<XIVAbstractObject> targetPorts = getObjectsByType(system, ObjectsManager.ObjectType.TARGET_PORT);

		boolean isFC = TargetProtocols.isFC(targetProtocol);
		for (XIVAbstractObject tp : targetPorts)
		{
			TargetPort targetPort = (TargetPort) tp;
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

	private void drawPortWithPoint(int type, int status, int port, int portX,
			int portY, int pointX, int pointY, boolean isLocalMachine) {
		// Draws a port image of type 0 (FC) or 1 (iSCSI) in the given state, then its numbered
		// point.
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

		// Older iSCSI ports get no point, except on an unmonitored target.
		if (notDrawPoint && (isLocalMachine || rightSystem != null)) {
			return;
		}

		// draw the port-number point
		drawPoint(status, port, pointX, pointY, isLocalMachine);
	}

	private void drawPoint(int status, int port, int pointX, int pointY,
			boolean isLocal) {
		// draw p10 - the <port_number>
		offGraphics.setFont(XIVImages.targetPortP10Font);
		offGraphics.setColor(XIVImages.machineBalloonsColor);

		// Status 3 on the remote side of an unmonitored target uses point image 0. Single-digit
		// numbers sit 5 pixels in, two-digit ones 3.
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

	private void drawFCPortBalloon(boolean localMachine, int portX, int portY,
			FCPort fcPort, String wwpn, int moduleID, int indexInModule) {
		// Draws the FC info balloon beside the port, showing module and port, WWPN and a coloured
		// status. Local balloons open to the left, and ports of the second column push them 21
		// pixels further. Without a port object only the WWPN is shown.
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

		int x = portBalloonX + 12 + (localMachine ? 0
				: 46 + (indexInModule < 3 && !isGen3System ? 25 : 4));

		offGraphics.setFont(XIVImages.targetBalloonsFont);
		offGraphics.setColor(XIVImages.machineBalloonsColor);

		if (fcPort == null) {
			offGraphics.drawString("WWPN: " + wwpn, x, portBalloonY + 39);

			return;
		}

		int status = MachineTree.getFCPortStatusIndex(fcPort);

		String fcWWPN = fcPort.getWWPN();
		String fcStatus = fcPort.getStatus();

		offGraphics.drawString(
				"FC Port: " + indexInModule + " (" + Constants.M_MANAFACE[1]
						+ convertModuleIndexToModuleReal(moduleID,
								localMachine) + ")",
				x, portBalloonY + 21);
		offGraphics.drawString("WWPN: " + fcWWPN, x, portBalloonY + 39);
		offGraphics.drawString("Status: ", x, portBalloonY + 57);

		// The status word takes its colour from the status index; the raw status in brackets uses
		// colour 0 when Online and colour 2 otherwise.
		offGraphics.setColor(ComponentStatus.statusColors[status]);

		x += offGraphics.getFontMetrics().stringWidth("Status: ") + 3;

		offGraphics.drawString(ComponentStatus.COMPONENT_STATUS[status], x,
				portBalloonY + 57);

		offGraphics.setColor(ComponentStatus.statusColors[fcStatus.equals("Online")
				? 0
				: 2]);

		x += offGraphics.getFontMetrics()
				.stringWidth(ComponentStatus.COMPONENT_STATUS[status] + " ");

		offGraphics.drawString("(" + fcStatus + ")", x, portBalloonY + 57);
	}

	private void drawISCSIPortBalloon(boolean localMachine, int portX,
			int portY, ISCSIPort iscsiPort, String ip, int moduleID,
			int indexInModule) {
		// The iSCSI balloon shows port and module, the interface name clipped to 96 pixels, and UP
		// or DOWN from the link flag. Without a port object only the address is shown.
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

		if (iscsiPort == null) {
			offGraphics.drawString("Address: " + ip, x, portBalloonY + 39);

			return;
		}

		Boolean iscsiLink = iscsiPort.getIsLinkUp();
		int statusColor = iscsiLink.booleanValue()
				? 0
				: 1;

		String status = iscsiLink.booleanValue() ? "UP" : "DOWN";
		String ipInterface = iscsiPort.getIpInterface();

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

	private void drawIPInterfaceBalloon(boolean localMachine, int module,
			int portInModule, boolean bigBalloon, XIVComponentArea ipiArea) {
		// Draws the interface balloon with name, address, MTU and ports taken from the interface
		// area's args. A bonded interface uses the big balloon anchored at the pair, with text 24
		// pixels lower. Gen3 uses one balloon placed by port.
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
		// Hover on an interface. If lines leave it, they are redrawn highlighted along with their
		// end ports; otherwise only the balloon is drawn. Left-to-right lines count +1 and
		// right-to-left lines -1, and the running remainder passed as drawPortOnIndex0 draws the
		// shared local end only once. Example: two left-to-right lines give 2, then draws with 1
		// (remote end only) and 0 (both ends).
		if (CONNECTIONS_ID >= 0 && (localMachine || rightSystem != null)) {
			int amountOfConnections = 0;

			for (int k = CONNECTIONS_ID; k < areas.size(); k++) {
				XIVComponentArea area = areas.get(k);

				boolean isLeftToRight = area
						.getBoolArg(3);
				// iSCSI connection areas hold the interface name of the line's own side in arg 6
				// and of the other side in arg 0, so the arg index follows the direction.
				int interfaceNameinArea = isLeftToRight
						? 6
						: 0;

				int diff = isLeftToRight ? 1 : -1;

				if (area.getStrArg(interfaceNameinArea)
						.equals(ipiArea.getStrArg(1))) {
					amountOfConnections += diff;
				}
			}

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
						amountOfConnections -= diff;

						drawConnection(area, true, amountOfConnections, true);
					}
				}
			}
		} else {
			drawIPInterfaceOverIP(localMachine, ipiArea);
		}
	}

	private void drawIPInterfaceOverIP(boolean localMachine, XIVComponentArea ipiArea) {
		// Draws an interface's balloon, its frame and its ports: both ports for a bonded
		// interface, otherwise only its own port.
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
		// Hover on a port. FC ports that have lines get those lines redrawn highlighted; otherwise
		// the port is drawn in its hover state with its balloon. Local ports compare against args
		// 1 and 2, remote ports against args 3 and 4.
		int i = Integer.parseInt(area.getStrArg(1));
		int j = Integer.parseInt(area.getStrArg(2));

		int ppx = localMachine ? getLocalPPX() : getRemotePPX();
		int ppy = localMachine ? getLocalPPY() : getRemotePPY();

		String wwpnOrIP = localMachine ? null : area.getStrArg(5);

		int moduleIDinArea = localMachine
				? 1
				: 3;
		int portIDinArea = localMachine
				? 2
				: 4;

		int diff = localMachine ? 1 : -1;

		if (TargetProtocols.isFC(this.targetProtocol) && CONNECTIONS_ID >= 0
				&& (localMachine || rightSystem != null)) {
			int amountOfConnections = 0;

			for (int k = CONNECTIONS_ID; k < areas.size(); k++) {
				XIVComponentArea area = areas.get(k);

				// Connection areas hold real module numbers, so the port area's module index is
				// converted before comparing.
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
		// The slot under the pointer is skipped in the normal pass and redrawn by the rollover
		// pass, except while dragging.
		if (!mouseOver && isMouseOverPort(moduleID, indexInModule,
				localMachine) && !localToRemote && !remoteToLocal) // the hovered port is drawn by its mouse-over pass
		{
			return;
		}

		int pointX = getPointX(ppX, localMachine);
		// Unmonitored targets place the point 16 pixels below the port and use rack 1.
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

	private void drawFCPortP10(int portX, int portY, int pointX, int pointY,
			int rackID, int moduleID, int indexInModule, String wwpn,
			boolean localMachine, boolean mouseOver) {
		String portWWPN = null;
		String portStatus = null;
		XIVAbstractObject selectedPort = null;

		// A given WWPN, as on an unmonitored target, counts as Online. Otherwise the port object
		// supplies WWPN and status, and a slot without an object is drawn empty in state 3.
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

			// Loopback and Linkdown ports get an extra mark over the image.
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

		// Gen3 FC slots also draw the iSCSI port image in state 3 beside them, 17 pixels to the
		// right.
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

	private int getPortStatus(boolean mouseOver, boolean isPortSelected,
			boolean isOnline) {
		// Maps hover, selection and link to an image state. Online ports use 0 idle, 1 hovered, 2
		// selected and 8 hovered and selected; offline ports use 4 idle and 5 otherwise.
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
		// Works like drawFCPortP10 with the link flag as status. The port's address comes from its
		// interface; on Gen3 a slot without an address also shows the FC image in state 3 beside
		// it.
		String portIP = null;
		Boolean portLink = null;
		XIVAbstractObject selectedPort = null;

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

		if (isGen3System(localMachine) && portIP == null) {
			drawOtherTypePortInactive(localMachine, portX + 3, portY,
					0);
		}
	}

	private void drawMultiRackLeft(int machineX, int machineY,
			boolean mouseOver) {
		// Draws the left rack selector: the current rack badge, the plate, and one rack icon per
		// rack (1 hovered, 2 current, 0 otherwise). The normal pass draws nothing while any left
		// rack is hovered and leaves it to the rollover pass.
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
		// Right-side twin of drawMultiRackLeft, with the badge 193 pixels into the machine.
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
		// Draws the TARGETS_MISMATCH text at the bottom-left of the panel.
		if (targetMismatch1.length() == 0) {
			return;
		}

		offGraphics.setFont(XIVImages.targetConnectedFont);
		offGraphics.setColor(XIVImages.targetUnConnectedColor);

		String mismatchString = XIVProperties.getInstance()
				.getMessageProperty("TARGETS_MISMATCH", targetMismatch1,
						targetMismatch2);

		offGraphics.drawString(mismatchString, 28, getHeight() - 2);
	}

	private boolean allowAutoRenameByAlert() {
		return false;
	}

	private void drawRemoteComponents()
	{
        // The alert icon and remote panel are drawn only for a named target; the name bar is
        // always attempted, and drawSystemNameBar skips an empty name.
        int xRemote = getRemoteTargetX();
		int yRemote = getRemoteTargetY() + 20;

		offGraphics.setFont(XIVImages.targetFont);
		offGraphics.setColor(selectedRemote[0] ? XIVImages.labelsSelectedColor : XIVImages.labelsColor);

		if (targetName != null && targetName.length() > 0)
		{
			if (!isShowingDM && shouldShowTargetAlert())
				offGraphics.drawImage(XIVImages.targetMachineAlert, getRemoteTargetAlertIconX(), getRemoteTargetAlertIconY(), this);
			drawPatchPanelRight(xRemote, yRemote);
		}

        drawSystemNameBar(getRemotePPX() + (XIVImages.targetMachinePPUp.getWidth(this) / 2), yRemote - 120, targetName, false);

		if (updateRemoteAreas)
		{
            updateRemoteAreas = false;
		}
	}

	private boolean isRightSystemMonitored()
	{
		return rightSystem != null;
	}

	private boolean isComponentValid(String type, String id, String parentId)
	{
		// Decides which areas react to hover and click. Racks count only with more than one rack,
		// titles only while hovered (and they exist only for clipped names), and auto-detect
		// buttons only when detection can run. The local machine polygon and unknown types never
		// count.
		if (type.equals("targetIcon"))
		{
			return true;
		}
		else if (type.equals("targetAlertIcon"))
		{
			return (!isShowingDM && shouldShowTargetAlert());
		}
		else if (type.equals("local"))
		{
			return false;
		}
		else if (type.equals("localPort"))
		{
			return true;
		}
		else if (type.equals("localPoint"))
		{
			return true;
		}
		else if (type.equals("localIPInterface"))
		{
			return true;
		}
		else if (type.equals("localRack"))
		{
			return (leftSystem.getNoRacks() > 1);
		}
		else if (type.equals("target"))
		{
			return (targetName.length() > 0);
		}
		else if (type.equals("remotePP"))
		{
			return true;
		}
		else if (type.equals("localPP"))
		{
			return true;
		}
		else if (type.equals("remotePort"))
		{
			return true;
		}
		else if (type.equals("remotePoint"))
		{
			return true;
		}
		else if (type.equals("remoteIPInterface"))
		{
			return true;
		}
		else if (type.equals("remoteRack"))
		{
			return (rightSystem.getNoRacks() > 1);
		}
		else if (type.equals("connection"))
		{
			return true;
		}
		else if (type.equals("targetADRun"))
		{
			return isAutoDetectIsValid();
		}
		else if (type.equals("targetADApprove"))
		{
			return isAutoDetectIsValid();
		}
		else if (type.equals("targetADClear"))
		{
			return isAutoDetectIsValid();
		}
		else if (type.equals("targetSwitch"))
		{
			return (isAutoDetectIsValid() && !shouldShowTargetAlert());
		}
		else if (isToolbarComponent(type))
		{
			return true;
		}
		else if (type.equals("targetTitle"))
		{
			return isOverTargetMachineTitle;
		}
		else if (type.equals("localTitle"))
		{
			return isOverLocalMachineTitle;
		}
		return false;
	}

	private boolean isToolbarComponent(String type)
	{
		for (int i = 0; i < Constants.TARGET_ICON_TAGS.length; i++)
			if (type.equals(Constants.TARGET_ICON_TAGS[i]))
				return true;
		return false;
	}

	private void drawComponentGraphicsRollOver()
	{
		// Rollover pass: redraws the hovered area on top in its highlighted form, or sets its
		// tooltip.
		if ( area.getType().equals("local") )
		{
			drawLocalComponents();
		}
		else if (isLocalPortArea(area))
		{
            drawPortP10Over(true);
		}
		else if (area.getType().equals("localIPInterface"))
		{
            drawIPInterfaceOver(true, area);
		}
		else if ( area.getType().equals("localRack") )
		{
			drawMultiRackLeft(getLocalTargetX(), getLocalTargetY(),true);
		}
		else if (isRemotePortArea(area))
		{
            drawPortP10Over(false);
		}
		else if (area.getType().equals("remoteIPInterface"))
		{
            drawIPInterfaceOver(false, area);
		}
		else if ( area.getType().equals("remoteRack") )
		{
			drawMultiRackRight(getRemoteTargetX(), getRemoteTargetY(),true);
		}
		else if ( area.getType().equals("connection") )
		{
			XIVComponentArea oppositeConnectionArea = null;
			// For an iSCSI line the opposite-direction line is redrawn too. It draws the end ports
			// when both lines are shown, so the hovered line skips them in that case.
			if (!TargetProtocols.isFC(targetProtocol))
				oppositeConnectionArea = getOppositeISCSIConnectionArea(area);
            drawConnection(area, true, 0, (oppositeConnectionArea==null || rightSystem==null || !isFilterLocalConnectionsOn || !isFilterRemoteConnectionsOn));
            if (!TargetProtocols.isFC(targetProtocol) && oppositeConnectionArea != null)
            {
                drawConnection(oppositeConnectionArea, false, 0, true);
            }
		}
		else if ( area.getType().equals("targetIcon") )
		{
			// no roll-over drawing for the target icon
		}
		else if ( area.getType().equals("targetAlertIcon") )
		{
			setToolTipText(getTargetAlertMessage());
		}
		else if ( area.getType().equals("targetADRun") )
		{
			drawAutoDetectionPanel(true, "targetADRun");
		}
		else if ( area.getType().equals("targetADApprove") )
		{
			drawAutoDetectionPanel(true, "targetADApprove");
		}
		else if ( area.getType().equals("targetADClear") )
		{
			drawAutoDetectionPanel(true, "targetADClear");
		}
		else if ( area.getType().equals("localTitle") || area.getType().equals("targetTitle") )
		{
		   	// Title tooltips show the full, unclipped name.
		   	String tipText = area.getType().equals("localTitle") ? leftSystem.getMachineName() : targetName;
			XIVToolTipData tipData = new XIVToolTipData();
			tipData.setMaxXtoYAspect(1000f);
			tipText = XIVToolTipData.insertTooltipDataIntoText(tipText, tipData);
			setToolTipText(tipText);
		}
	}

	private TargetSchemeP10ButtonsState getState()
	{
		// Builds the selection snapshot used by menus and the toolbar. Selected connections take
		// priority. Otherwise a lone remote or lone local selection supplies the area and, for a
		// port, its address from arg 5, or else its WWPN or interface address.
		int selectedLocal = findLocalSelectedComponentIndex();
		int selectedRemote = findRemoteSelectedComponentIndex();
		int[] selectedConnection = findConnectionSelectedComponentIndex();

		String remoteWWPNorIP = null;
		XIVComponentArea area = null;

		Vector<XIVComponentArea> selectedAreas=null;

		if (selectedConnection.length>0) {
			selectedAreas=new Vector<XIVComponentArea>();
			for (int j = 0; j < selectedConnection.length; j++)
				if (CONNECTIONS_ID+selectedConnection[j] < areas.size()) {
			  		selectedAreas.add( areas.elementAt(CONNECTIONS_ID+selectedConnection[j]) );
			  		if (area==null)
			  			area=areas.elementAt(CONNECTIONS_ID+selectedConnection[j]);
				}
		}
		else if (selectedRemote >= 0 && selectedLocal < 0) {
			area = areas.elementAt(REMOTE_TARGET_ID + selectedRemote);
			if (isRemotePortArea(area)) {
				remoteWWPNorIP = area.getStrArg(5);
				if (remoteWWPNorIP == null)
					if (TargetProtocols.isFC(targetProtocol))
						remoteWWPNorIP = getWWPN(false, area);
					else
						remoteWWPNorIP = getIPAddress(false, getIPInterface(false, area));
			}
		}
		else if (selectedLocal >= 0 && selectedRemote < 0) {
			area = areas.elementAt(LOCAL_TARGET_ID + selectedLocal);

			if (isLocalPortArea(area))
			{
				remoteWWPNorIP = area.getStrArg(5);
				if (remoteWWPNorIP == null)
					if (TargetProtocols.isFC(targetProtocol))
						remoteWWPNorIP = getWWPN(true, area);
					else
						remoteWWPNorIP = getIPAddress(true, getIPInterface(true, area));
			}

		}

		return new TargetSchemeP10ButtonsState(selectedLocal, selectedRemote, selectedConnection, selectedAreas, area, targetProtocol, remoteWWPNorIP, targetName);

	}

	public void updateToolBarState()
	{
		// Only the data-migration view drives this toolbar; any other view returns at once.
		if (!isShowingDM){
            return;
    }
		TargetSchemeP10ButtonsState state = getState();
		XIVToolBarActions.getJConnectivityP10ToolBar().forceEnabled(XIVToolBarActions.ToolBarAction.ADD, false);
		XIVToolBarActions.getJConnectivityP10ToolBar().setIconText(XIVToolBarActions.ToolBarAction.ADD, "Add Target");
		XIVToolBarActions.getJConnectivityP10ToolBar().forceEnabled(XIVToolBarActions.ToolBarAction.SWITCH, StorageFunctions.getTargetsForDM().size() > 0, "NO_DM_TARGETS_DEFINED");

		if (XIVPopUpMenusObject.isFullMode()) {
			// ADD depends on context. It is enabled for selected lines only when they are
			// auto-detected. On the remote panel it becomes Add Port, up to min(max ports, 16).
			// With nothing selected it is Add Target, disabled for tech users or at the target
			// limit.
			if (targetSchemeP10PopupMenus.isConnectionSelected(state))
				// If it's auto detect, allow adding connections
				XIVToolBarActions.getJConnectivityP10ToolBar().setEnabled(XIVToolBarActions.ToolBarAction.ADD, targetSchemeP10PopupMenus.isAutoDetected(state));
			else if (targetSchemeP10PopupMenus.isRemoteComponentSelected(state) && !targetSchemeP10PopupMenus.isLocalComponentSelected(state) && targetSchemeP10PopupMenus.isRemotePatchPanel(state)) {
	 			XIVToolBarActions.getJConnectivityP10ToolBar().setIconText(XIVToolBarActions.ToolBarAction.ADD, "Add Port");

				// Example: a limit of 32 is capped to 16, so 15 existing ports still allow one
				// more and 16 do not.
				if ( getTargetPortsAmount() + 1 > Math.min(XIVState.getCurrentSystemDefs().getMaxPortsInTarget(), 16) )
					XIVToolBarActions.getJConnectivityP10ToolBar().setEnabled(XIVToolBarActions.ToolBarAction.ADD, false, "MAX_REMOTE_PORTS_REACHED");
				else
					XIVToolBarActions.getJConnectivityP10ToolBar().setEnabled(XIVToolBarActions.ToolBarAction.ADD);
			}
			// Disable Add target if
			// - Tech user
			// - $maxTargets reached
			else if (!targetSchemeP10PopupMenus.isRemoteComponentSelected(state) && !targetSchemeP10PopupMenus.isLocalComponentSelected(state)) {
				String reasonID = UserCategories.isTechUser() ? "TECH_USER" : "MAX_TARGETS_REACHED";
				XIVToolBarActions.getJConnectivityP10ToolBar().setEnabled(XIVToolBarActions.ToolBarAction.ADD, !UserCategories.isTechUser() && !PopupMenuesQueryUtil.isMaxTargetsReached(), reasonID);
				XIVToolBarActions.getJConnectivityP10ToolBar().setIconText(XIVToolBarActions.ToolBarAction.ADD, "Add Target");
			}

		}
		else
			XIVToolBarActions.getJConnectivityP10ToolBar().setIconText(XIVToolBarActions.ToolBarAction.ADD, "Add Target");
		XIVPortal.getMainBar().repaint();
	}

	public void performAction(XIVToolBarActions.ToolBarAction action)
	{
		// Toolbar actions reuse the same handlers as the menu items.
		switch (action){
		case ADD:
			addComponent();
			break;
		case DELETE:
			deleteComponent();
			break;
		case ACTIVATE:
			activateComponent(true);
			break;
		case DEACTIVATE:
			activateComponent(false);
			break;

        case SWITCH:
            switchTarget();
            break;

		default:
			log.error("Invalid action " + action);
		}
	}

	private void performAreaAction(boolean rightClick, boolean isControlDown)
	{

		// Applies a click on the current area: switch target, select a port, interface or line,
		// change the current rack, or run an auto-detect button. A left click on a port keeps the
		// other side's selection; a right click clears everything first.
		debugPrintRemoteAreas("CONNECTIONS_ID="+CONNECTIONS_ID);

		if ( area.getType().equals("targetIcon") )
		{
			String newTargetName = area.getStrArg(0);
			if (!rightClick && !newTargetName.equals(targetName)) {
				switchToTarget(newTargetName, area.getStrArg(1));
			}
		}
		else if ( area.getType().equals("local") )
		{
			resetSelectedAll();
			selectedLocal[0] = true;
		}
		else if (isLocalPortArea(area))
		{
			if (rightClick)
				resetSelectedAll();
			else {
				resetSelectedLocal();
				resetSelectedConnection();
			}
			// The selection slot is the port area's offset from the block start, computed from its
			// module and port.
			selectedLocal[convertPortAreaToPortIndexInPP(true)] = true;
		}
		else if (area.getType().equals("localIPInterface"))
		{
			if (rightClick)
				resetSelectedAll();
			else {
				resetSelectedConnection();
			}
			// Interface areas store their own absolute index in arg 0, so subtracting the block
			// start gives the selection slot.
			selectedLocal[Integer.parseInt(area.getStrArg(0))-LOCAL_TARGET_ID] = true;

		}
		else if ( area.getType().equals("localRack") )
		{
			leftSystem.setCurrentRack(Integer.parseInt(area.getStrArg(1)));

		}
		else if ( area.getType().equals("target") )
		{
			resetSelectedAll();
			selectedRemote[0] = true;
		}
		else if ( area.getType().equals("remotePP") )
		{
			resetSelectedAll();
			if (rightSystem != null)
			{
				switchSystems(false);
			}
		}
		else if ( area.getType().equals("localPP") )
		{
			resetSelectedAll();
			switchSystems(true);
		}
		else if (isRemotePortArea(area))
		{
			if (rightClick)
				resetSelectedAll();
			else {
				resetSelectedRemote();
				resetSelectedConnection();
			}
			selectedRemote[convertPortAreaToPortIndexInPP(false)] = true;
		}
		else if (area.getType().equals("remoteIPInterface"))
		{
			if (rightClick)
				resetSelectedAll();
			else {
				resetSelectedConnection();
			}
			selectedRemote[Integer.parseInt(area.getStrArg(0))-REMOTE_TARGET_ID] = true;

		}
		else if ( area.getType().equals("remoteRack") )
		{
			rightSystem.setCurrentRack(Integer.parseInt(area.getStrArg(1)));
		}
		else if ( area.getType().equals("connection") )
		{
			boolean leftToRight = area.getBoolArg(3);
			int index = getConnectionAreaPosition(Integer.parseInt(area.getStrArg(1)), Integer.parseInt(area.getStrArg(2)), Integer.parseInt(area.getStrArg(3)), Integer.parseInt(area.getStrArg(4)), leftToRight) - CONNECTIONS_ID;
			// Ctrl keeps other selected lines, and so does a right click on a line that is already
			// selected, so a menu can act on all of them. Ctrl with a left click toggles the line;
			// any other click selects it.
			if (isControlDown || (selectedConnection[index] && rightClick)) {
				resetSelectedAllButConnections();
			}
			else
				resetSelectedAll();

			if (isControlDown && !rightClick)
				selectedConnection[index] = !selectedConnection[index];
			else
				selectedConnection[index] = true;


			// Select its opposite connection if it's iSCSI
			if (!TargetProtocols.isFC(targetProtocol))
			{
				// An iSCSI line and its opposite share one selection state, matching how
				// activation acts on both.
				XIVComponentArea oppositeConnectionArea = getOppositeISCSIConnectionArea(area);
				if (oppositeConnectionArea != null)
				{
					int oppositeIndex = getConnectionAreaPosition(Integer.parseInt(oppositeConnectionArea.getStrArg(1)), Integer.parseInt(oppositeConnectionArea.getStrArg(2)), Integer.parseInt(oppositeConnectionArea.getStrArg(3)), Integer.parseInt(oppositeConnectionArea.getStrArg(4)), !leftToRight) - CONNECTIONS_ID;
					selectedConnection[oppositeIndex] = selectedConnection[index];
				}
			}
		}
		else if ( area.getType().equals("targetADRun") )
		{
			if (!rightClick)
				runAndShowAutoDetectConnections();
		}
		else if ( area.getType().equals("targetADApprove") )
		{

			// Approve defines every detected line, not only the selected ones.
			runFCConnectionCommandsForAutoDetection(true);
		}
		else if ( area.getType().equals("targetADClear") )
		{
			hideAutoDetectConnections();
		}
	}



	private boolean doesISCSIConnectionExist(boolean isLocalMachine, String ipInterface, String remoteIP)
	{
		// True when the system already has a connectivity from the interface to the address. A
		// null address counts as existing, so no command runs for it.
		if (remoteIP == null)
			return true;

		SystemState system = getSystem(isLocalMachine);
		Collection<XIVAbstractObject> connectivities = getObjectsByType(system, ObjectsManager.ObjectType.TARGET_CONNECTIVITY);
		for (XIVAbstractObject obj : connectivities)
		{
			TargetConnectivity oneConnection = (TargetConnectivity)obj;
			String iscsiIPInterface = oneConnection.getLocalIP();
			if (iscsiIPInterface.equals(""))
				continue;
			String iscsiRemoteIP = oneConnection.getRemotePort();
			if (ipInterface.equals(iscsiIPInterface) &&
				remoteIP.equals(iscsiRemoteIP))
				return true;
		}
		return false;
	}




	private boolean runISCSIAddTargetPortCommand(String remoteIP)
	{
		// Adds the remote address as a port of the current target on the left system.
		log.debug("Going to add port " + remoteIP);
		String fullCommand = Constants.TARGET_PORT_NEW[1] +
			             "ipaddress=" + StorageUtil.addQuoteToName(remoteIP) + " " + "target=" + StorageUtil.addQuoteToName(targetName);
		return StorageFunctions.runSetCommand(leftSystem, this, Constants.TARGET_PORT_NEW[1], fullCommand, "OPERATION_FAILED", "Failed", false, false, null);
	}

	private boolean runISCSIAddLocalPortCommand(String localIP)
	{
		// Mirror of the above: adds the left address as a port of the right system's target that
		// is named after the left machine.
		log.debug("Going to add symmetrical port " + localIP);
		String fullCommand = Constants.TARGET_PORT_NEW[1] +
			             "ipaddress=" + StorageUtil.addQuoteToName(localIP) + " " + "target=" + StorageUtil.addQuoteToName(leftSystem.getMachineName());
		return StorageFunctions.runSetCommand(rightSystem, this, Constants.TARGET_PORT_NEW[1], fullCommand, false, false, false);
	}


	private boolean runISCSIDeleteTargetPortCommand(String remoteIP)
	{
		// Deletes the address from the current target's ports on the left system.
		log.debug("Going to delete port " + remoteIP);
		String fullCommand = Constants.TARGET_PORT_DELETE[1] +
		         "ipaddress=" + StorageUtil.addQuoteToName(remoteIP) + " " + "target=" + StorageUtil.addQuoteToName(targetName);
		return StorageFunctions.runSetCommand(leftSystem, this, Constants.TARGET_PORT_DELETE[1], fullCommand, "OPERATION_FAILED", "Failed", false, true, null);
	}

	private boolean runISCSIDeleteLocalPortCommand(String localIP, String connTargetName) throws Exception
	{
		// Deletes the left address from the right system's target, named connTargetName when
		// given, else after the left machine.
		log.debug("Going to delete symmetrical port " + localIP);
		String fullCommand = Constants.TARGET_PORT_DELETE[1] +
		         "ipaddress=" + StorageUtil.addQuoteToName(localIP) + " " + "target=" + StorageUtil.addQuoteToName((connTargetName != null ? connTargetName : leftSystem.getMachineName()));

		return StorageFunctions.runSetCommand(rightSystem, this, Constants.TARGET_PORT_DELETE[1], fullCommand, false, false, true);
	}



	private void runISCSIConnectionCommand(String localIPInterfaceName, String localIPInterfaceAddress, String remoteIPInterfaceName, String remoteIPInterfaceAddress, boolean isLeftToRight)
	{
		// Defines the left system's iSCSI connectivity and, for a monitored target, the matching
		// one on the right system. A target port is added first when the address is not a port
		// yet, and a failed add skips the left definition. A failure on the right is only logged.
		// Areas are rebuilt once, at the end.
		log.debug("Going to run iscsi connection between ipinterface " + localIPInterfaceName + " to " + remoteIPInterfaceAddress);
		// Local
		if (!doesISCSIConnectionExist(true, localIPInterfaceName, remoteIPInterfaceAddress))
		{
			log.debug("Going to create connectivity between ipinterface " + localIPInterfaceName + " to " + remoteIPInterfaceAddress);
			boolean shouldSkipLocalDefinition = false;
				boolean unique = checkUniqueValue(leftSystem, ObjectsManager.ObjectType.TARGET_PORT, remoteIPInterfaceAddress, TARGET_PORT_SCSI_GETTER);
				if (unique)
				{
					if (!runISCSIAddTargetPortCommand(remoteIPInterfaceAddress))
						shouldSkipLocalDefinition = true;
				}

			if (!shouldSkipLocalDefinition)
			{
				String fullCommand = "target_connectivity_define " +
					             "local_ipinterface=" + StorageUtil.addQuoteToName(localIPInterfaceName) + " " +
								 "ipaddress=" + StorageUtil.addQuoteToName(remoteIPInterfaceAddress) + " " +
								 "target=" + StorageUtil.addQuoteToName(targetName);
				StorageFunctions.runSetCommand(leftSystem, this, "target_connectivity_define ", fullCommand, "OPERATION_FAILED", "Failed", false, true, null);

				// The new line belongs to the left group, so that filter is turned on to show it.
				if (rightSystem != null)
					isFilterLocalConnectionsOn = true;

			}
		}
		// Remote
		try
		{
			if (rightSystem != null)
			{
                runISCSIConnectionCommandSymmetrical(localIPInterfaceName, localIPInterfaceAddress, remoteIPInterfaceName, remoteIPInterfaceAddress);
			}
		}
		catch (Exception e)
		{
			log.warn(leftSystem.getMachineName() + ": Couldn't create symmetrical connectivity between remote " + rightSystem.getMachineName() + " ip interface  " + remoteIPInterfaceName +
					 " to local ip interface address " + localIPInterfaceAddress + ". Error: " + e.getMessage());
	    }
		updateAreas(); // Only after both connectivities were defined, we fetch the proper results
	}

	private void runISCSIConnectionCommandSymmetrical(String localIPInterfaceName, String localIPInterfaceAddress, 
			String remoteIPInterfaceName, String remoteIPInterfaceAddress){
		
		// Right-side half. It stops if the line exists, adds the left address as a port when it is
		// new (stopping if that fails), then defines the connectivity under the target named after
		// the left machine and shows the right group.
		if(doesISCSIConnectionExist(false, remoteIPInterfaceName, localIPInterfaceAddress))
			return;
		
		log.debug("Going to create symmetrical connectivity between remote "+ remoteIPInterfaceName +" to local "+ localIPInterfaceAddress);
		
		boolean unique = checkUniqueValue(rightSystem, ObjectsManager.ObjectType.TARGET_PORT, localIPInterfaceAddress,
				TARGET_PORT_SCSI_GETTER);
		if (unique) {
			if(!runISCSIAddLocalPortCommand(localIPInterfaceAddress)){
				return;
			}
		}

		String fullCommand = "target_connectivity_define local_ipinterface="
				+ StorageUtil.addQuoteToName(remoteIPInterfaceName) + " " +
				"ipaddress=" + StorageUtil.addQuoteToName(localIPInterfaceAddress) + " " +
				"target=" + StorageUtil.addQuoteToName(leftSystem.getMachineName());

		StorageFunctions.runSetCommand(rightSystem, this, "target_connectivity_define ",
			fullCommand, false, false, true);		
		
		isFilterRemoteConnectionsOn = true;
	}
	
	private boolean runFCAddTargetPortCommand(String remoteWWPN) {
		// FC port helpers mirror the iSCSI ones but pass the WWPN unquoted.
		log.debug("Going to add port " + remoteWWPN);
		String fullCommand = Constants.TARGET_PORT_NEW[1] + "fcaddress=" + remoteWWPN + " "
				+ "target=" + StorageUtil.addQuoteToName(targetName);
		return StorageFunctions.runSetCommand(leftSystem, this, Constants.TARGET_PORT_NEW[1], fullCommand,
				"OPERATION_FAILED", "Failed", false, false, false, null);
	}

	private boolean runFCAddLocalPortCommand(String localWWPN) throws Exception {
		// Adds the left WWPN to the right system's target named after the left machine. A port
		// that already exists counts as success; otherwise success means an empty error message.
		log.debug("Going to add symmetrical port " + localWWPN);
		String fullCommand = Constants.TARGET_PORT_NEW[1] + "fcaddress=" + localWWPN + " "
				+ "target=" + StorageUtil.addQuoteToName(leftSystem.getMachineName());
		ScriptCommandResultObject addTargetPortResult = StorageFunctions.runSetCommandWithFullResult(rightSystem,
				this, Constants.TARGET_PORT_NEW[1], fullCommand, "", "", false,
				false, false, true);

		// An already defined port counts as success
		if ("PORT_EXISTS".equals(addTargetPortResult.getXMLcode())) {
			return true;
		}

		boolean success = Util.isEmpty(addTargetPortResult.getXMLmsg());
		return success;
	}

	private boolean runFCDeleteTargetPortCommand(String remoteWWPN) {
		// Removes the WWPN from the current target's ports on the left system.
		log.debug("Going to delete port " + remoteWWPN);

		String fullCommand = Constants.TARGET_PORT_DELETE[1] + "fcaddress=" + remoteWWPN + " "
				+ "target=" + StorageUtil.addQuoteToName(targetName);
		return StorageFunctions.runSetCommand(leftSystem, this, Constants.TARGET_PORT_DELETE[1], fullCommand,
				"OPERATION_FAILED", "Failed", false, false, true, null);
	}

	private boolean runFCDeleteLocalPortCommand(String localWWPN, String connTargetName) throws Exception {
		// Removes the left WWPN from the right system's target, named connTargetName when given.
		log.debug("Going to delete symmetrical port " + localWWPN);
		String fullCommand = Constants.TARGET_PORT_DELETE[1] + "fcaddress=" + localWWPN + " "
				+ "target=" + StorageUtil.addQuoteToName(connTargetName != null ? connTargetName : leftSystem.getMachineName());
		return StorageFunctions.runSetCommand(rightSystem, this, Constants.TARGET_PORT_DELETE[1], fullCommand, false,
				false, true);
	}

	private boolean doesFCConnectionExist(int localModule, int localPortInModule, String remoteWWPN, SystemState localSystem) {
		// Looks for a connectivity of localSystem from the port to the WWPN. localModule is a
		// module index, converted to a real module of whichever side localSystem is. A null WWPN
		// counts as existing.
		if (remoteWWPN == null) {
			return true;
		}
		Collection<XIVAbstractObject> connectivities = getObjectsByType(localSystem,
				ObjectsManager.ObjectType.TARGET_CONNECTIVITY);

		for (XIVAbstractObject conn : connectivities) {
			TargetConnectivity oneConnection = (TargetConnectivity) conn;
			String fcComponentID = oneConnection.getLocalFC();
			if (fcComponentID.equals("")) {
				// Connections without a local FC port are skipped
				continue;
			}

			int module = StorageUtil.getComponentID(fcComponentID, 3);
			int portInModule = StorageUtil.getComponentID(oneConnection.getLocalFC(), 4);
			String wwpn = oneConnection.getRemotePort();
			boolean isLocal = localSystem.equals(leftSystem);
			if (wwpn.equals(remoteWWPN) &&
					module == convertModuleIndexToModuleReal(localModule, isLocal)
					&& portInModule == localPortInModule) {
						return true;
			}
		}
		return false;
	}

	private void runFCConnectionCommandsForAutoDetection(final boolean shouldAddAll) {

		// Runs FCAutoDetectionApply through the multi-command runner, which provides progress,
		// pause and abort.
		MultipleCommandsUtil.runMultipleCommandWithLogics(new FCAutoDetectionApply(shouldAddAll));
	}

	private class FCAutoDetectionApply implements MultipleCommandsUtil.MultiCommandWithLogics {
		/**
		 * Defines detected lines, all of them or only the selected ones, one at a time with
		 * progress, and stops at the first failure.
		 */
		private boolean shouldAddAll;
		private String txt;
		private int percents;
		private int totalNum;
		private int currentNum;

		public FCAutoDetectionApply(boolean shouldAddAll) {
			this.shouldAddAll = shouldAddAll;
		}

		@Override
		public void pause() {
		}

		@Override
		public void resume() {

			// Resume republishes the last progress values.
			MultipleCommandsUtil.setProgress(percents, txt, currentNum, totalNum);
		}

		@Override
		public void run() {

			// Nothing is applied while an approval is already in progress, when auto detection is
			// not valid or not supported with the target, or when the left system is in read mode.
			if (autoDetectApproveIsRunning || !isAutoDetectIsValid() || !isAutoDetectionSupportedWithTarget()
					|| leftSystem.getMode() == Constants.MODE_READ) {
				return;
			}

			if (CONNECTIONS_ID < 0) {
				return;
			}
			// These flags record which directions were applied, so the matching filters can be
			// turned on and the new lines stay visible.
			boolean foundAutoDetectLTR = false;
			boolean foundAutoDetectRTL = false;

			Vector<XIVComponentArea> adAreas = new Vector<XIVComponentArea>();
			for (int i = CONNECTIONS_ID; i < areas.size(); i++) {
				XIVComponentArea area = areas.get(i);
				log.debug("In connection loop " + i + ". connection ID? " + area.getID() + ". isAutoDetected? "
						+ area.getBoolArg(2));
				boolean isAutoDetected = area.getBoolArg(2);
				boolean isLeftToRight = area.getBoolArg(3);

				// A detected line is applied when all lines are requested or that line is
				// selected.
				if (isAutoDetected && (shouldAddAll || selectedConnection[i - CONNECTIONS_ID])) {
					foundAutoDetectLTR = foundAutoDetectLTR || isLeftToRight;
					foundAutoDetectRTL = foundAutoDetectRTL || !isLeftToRight;

					log.debug("Going to add auto detection " + area.getID());
					adAreas.add(area);
				}
			}

			isFilterLocalConnectionsOn = isFilterLocalConnectionsOn || foundAutoDetectLTR;
			isFilterRemoteConnectionsOn = isFilterRemoteConnectionsOn || foundAutoDetectRTL;

			// Areas are rebuilt so the new filter state takes effect. adAreas still holds the
			// earlier area objects, whose args are all the loop reads.
			updateAreas();
			portsAddedInAutoDetect.clear();

			percents = 0;
			totalNum = adAreas.size();
			MultipleCommandsUtil.showProgress();

			for (int i = 0; i < totalNum; i++) {
				XIVComponentArea area = adAreas.get(i);
				currentNum = i + 1;

				int localPortModule = Integer.parseInt(area.getStrArg(1));
				int localPortIndexInModule = Integer.parseInt(area.getStrArg(2));
				int remotePortModule = Integer.parseInt(area.getStrArg(3));
				int remotePortIndexInModule = Integer.parseInt(area.getStrArg(4));
				boolean isLeftToRight = area.getBoolArg(3);

				String localPort = "local FC port " +
						(isLeftToRight ? StorageUtil.getFCPortComponentID(1, localPortModule, localPortIndexInModule)
						: StorageUtil.getFCPortComponentID(1, remotePortModule, remotePortIndexInModule));

				// For a right-to-left line the remote end named in the messages is the left port's
				// WWPN.
				String remotePort = "remote FC port " +
						(isLeftToRight ? area.getStrArg(5)
						: getWWPN(true, 1, convertModuleRealToModuleIndex(localPortModule, true), 
								localPortIndexInModule));

				// Connection areas hold real module numbers and runFCConnectionCommand expects
				// indexes, so both modules are converted.
				String result = runFCConnectionCommand(
						convertModuleRealToModuleIndex(Integer.parseInt(area.getStrArg(1)), true),
						Integer.parseInt(area.getStrArg(2)),
						convertModuleRealToModuleIndex(Integer.parseInt(area.getStrArg(3)), false),
						Integer.parseInt(area.getStrArg(4)),
						area.getStrArg(5), isLeftToRight
					);

				// If there was error while running define connectivity - inform the customer
				// and abort the process
				if (result != null) {
					String errorMsg = "Failed to define connection from " + localPort + " to " + remotePort;
					MultipleCommandsUtil.abort(percents, errorMsg, result, currentNum, totalNum);
					return;
				}

				txt = "Defining connectivity from " + localPort + " to " + remotePort;
				// Example: the 2nd of 4 lines reports (2 / 4) * 100 = 50 percent.
				percents = (int) (((float) currentNum / totalNum) * 100);
				MultipleCommandsUtil.setProgress(percents, txt, currentNum, totalNum);
			}

			try {
				// Unselect connections AFTER potential error dialog
				for (int i = CONNECTIONS_ID; i < areas.size(); i++) {
					selectedConnection[i - CONNECTIONS_ID] = false;
				}
			} catch (Exception e) {
				log.error("could not unselect connections. CONNECTIONS_ID=" +
						CONNECTIONS_ID, e);
			}

			// Waits until both systems report the changes before closing the progress.
			MishmashManager.waitForChangesGetOnCleintAndMSMS(true, rightSystem, leftSystem);

			MultipleCommandsUtil.done();
		}
	}

	/*
	 * Returns the error message if the action failed
	 */
	private String runFCConnectionCommand(
			int localModule, int localPortInModule,
			int remoteModule, int remotePortInModule,
			String remoteWWPN, boolean isLeftToRight
		) {
		// Defines one FC connectivity and returns null or an error text; modules are indexes. A
		// right-to-left request with a right system runs on the right system, and its exceptions
		// are logged. Otherwise, with a right system, the left port's WWPN is first made a port of
		// the right-side target. Unless the line exists, the remote WWPN becomes a port of the
		// current target when new, the connectivity is defined, and the new line's filter is
		// turned on.
		String result = null;
		if (!isLeftToRight && rightSystem != null) {
			try {
				if (rightSystem != null) {
					result = runFCConnectionCommandSymmetrical(localModule, localPortInModule,
												remoteModule, remotePortInModule);
				}
			} catch (Exception e) {
				log.warn(leftSystem.getMachineName() + ": Couldn't create symmetrical connectivity between remote "
						+ rightSystem.getMachineName() + " module " + remoteModule + " port " + remotePortInModule +
						" to local module " + localModule + " port " + localPortInModule +
						". Error: " + e.getMessage());
			}
		} else {
			log.debug("Going to run fc connection between "
					+ convertModuleIndexToModuleReal(localModule, true) + "," + localPortInModule  
					+ "," + convertModuleIndexToModuleReal(remoteModule, false) + "," + remotePortInModule);
			if (rightSystem != null) {
				String localPortWWPN = getWWPN(true, 1, localModule, localPortInModule);
				boolean unique = checkUniqueValue(rightSystem, ObjectsManager.ObjectType.TARGET_PORT, localPortWWPN,
						TARGET_PORT_FC_ADDRESS_GETTER);
				if (unique) {
					try {
						if(!runFCAddLocalPortCommand(localPortWWPN)){
							log.error(new XIVLogMessage(rightSystem.getMachineName(),
								"Failed to define the wwpn of system " + leftSystem.getMachineName()
									+ " on system " + rightSystem.getMachineName()));
						}
					} catch (Exception e) {
						log.error(new XIVLogMessage(rightSystem.getMachineName(),
								"Failed to define the wwpn of system " + leftSystem.getMachineName()
										+ " on system " + rightSystem.getMachineName()), e);
					}
				}
			}

			if (doesFCConnectionExist(localModule, localPortInModule, remoteWWPN, leftSystem)) {
				return null;
			}

			log.debug("Going to create connectivity between " + convertModuleIndexToModuleReal(localModule, true) + 
				"-" + localPortInModule + " to " + remoteWWPN);

			boolean unique = checkUniqueValue(leftSystem, ObjectsManager.ObjectType.TARGET_PORT, remoteWWPN,
					TARGET_PORT_FC_ADDRESS_GETTER);

			if (unique) {
				if (!runFCAddTargetPortCommand(remoteWWPN)) {
					return "Failed to add target port " + remoteWWPN;
				}
			}

			String localPort = StorageUtil.getFCPortComponentID(1, 
					convertModuleIndexToModuleReal(localModule, true), localPortInModule);
			String fullCommand = "target_connectivity_define local_port="
					+ StorageUtil.addQuoteToName(localPort) + " " + "fcaddress=" + remoteWWPN
					+ " " + "target=" + StorageUtil.addQuoteToName(targetName);

			if (!StorageFunctions.runSetCommand(leftSystem, this, "target_connectivity_define ",
					fullCommand, "OPERATION_FAILED", "Failed", false, false, true, null)) {
				return "Failed to define Connection from " + localPort + " to " + remoteWWPN;	
			}

			if (rightSystem != null) {
				FCPort remotePort = (FCPort)findObjectByVal(rightSystem, ObjectsManager.ObjectType.FC_PORT,
						remoteWWPN, FC_PORT_WWPN_GETTER);
				// A line to a port whose role is not Target is badly configured, so the
				// bad-connection filter is turned on instead of the local one.
				boolean isBadConnection = (remotePort != null) ?
					remotePort.getRole() != FCPort.FCRole.Target : false;
				if (isBadConnection) {
					isFilterBadConnectionsOn = true;
				} else {
					isFilterLocalConnectionsOn = true;
				}
			}
			
		}

		updateAreas();
		return result;
	}

	/*
	 * Returns the error message if the action failed
	 */
	private String runFCConnectionCommandSymmetrical(
			int localModule, int localPortInModule,
			int remoteModule, int remotePortInModule
		) throws Exception {

		// Right-side half. The right WWPN becomes a port of the left target when new (a failure is
		// only logged). The method stops if the line exists on the right, adds the left WWPN as a
		// right-side port when new, defines the connectivity under the left machine's name, and
		// turns on the matching filter.
		String localWWPN = getWWPN(true, 1, localModule, localPortInModule);
		String remoteWWPN = getWWPN(false, 1, remoteModule, remotePortInModule);

		boolean unique = checkUniqueValue(leftSystem, ObjectsManager.ObjectType.TARGET_PORT, remoteWWPN,
				TARGET_PORT_FC_ADDRESS_GETTER);

		if (unique) {
			// log and move on
			if (!runFCAddTargetPortCommand(remoteWWPN)) {
				log.error(new XIVLogMessage(leftSystem.getMachineName(),
						"Could not define the remote wwpn on the system " + leftSystem.getMachineName()));
			}
		}

		if (doesFCConnectionExist(remoteModule, remotePortInModule, localWWPN, rightSystem)) {
			return null;
		}

		log.debug("Going to create symmetrical connectivity between " + remoteModule + "-" + remotePortInModule
				+ " to " + localWWPN);
		unique = checkUniqueValue(rightSystem, ObjectsManager.ObjectType.TARGET_PORT, localWWPN,
				TARGET_PORT_FC_ADDRESS_GETTER);

		if (unique) {
			if (!runFCAddLocalPortCommand(localWWPN)) {
				return "Failed to add target port " + localWWPN;
			}
		}

		String localFCPort = StorageUtil.getFCPortComponentID(1, 
				convertModuleIndexToModuleReal(remoteModule, false), remotePortInModule);
		String fullCommand = "target_connectivity_define local_port="
				+ StorageUtil.addQuoteToName(localFCPort) + " " + "fcaddress=" + localWWPN
				+ " " + "target=" + StorageUtil.addQuoteToName(leftSystem.getMachineName());

		if (!StorageFunctions.runSetCommand(rightSystem, this, "target_connectivity_define ", fullCommand,
			false, false, true))	 {
			return "Failed to define Connection from " + localFCPort + " to " + localWWPN;
		}

		FCPort localPort = (FCPort)findObjectByVal(leftSystem, ObjectsManager.ObjectType.FC_PORT,
				localWWPN, FC_PORT_WWPN_GETTER);
		boolean isBadConnection = (localPort != null) ?
			localPort.getRole() != FCPort.FCRole.Target : false;
		if (isBadConnection) {
			isFilterBadConnectionsOn = true;
		} else {
			isFilterRemoteConnectionsOn = true;
		}

		return null;
	}

	private XIVComponentArea createConnectionArea(int localModule, int localPortInModule, 
			int remoteModule, int remotePortInModule, String remoteWWPNorIP,
			boolean isActive, boolean isUp, boolean isAutoDetected, boolean isLeftToRight, String connTargetName) {
		// FC connection areas use this layout: args 1 to 4 are left module, left port, right
		// module and right port (real modules), arg 5 the remote WWPN and arg 6 the target name.
		// Bool args 0 to 3 are up, active, auto-detected and left-to-right.
		XIVComponentArea area = new XIVComponentArea(createConnectionPolygon(
				localModule, localPortInModule, remoteModule, remotePortInModule));

		area.setType("connection");
		area.setID("connection-" + localModule + "-" + localPortInModule + "-" + remoteModule +
			"-" + remotePortInModule);
		area.setStrArg(1, "" + localModule);
		area.setStrArg(2, "" + localPortInModule);
		area.setStrArg(3, "" + remoteModule);
		area.setStrArg(4, "" + remotePortInModule);
		area.setStrArg(5, remoteWWPNorIP);
		area.setStrArg(6, connTargetName);

		area.setBoolArg(0, isUp);
		area.setBoolArg(1, isActive);
		area.setBoolArg(2, isAutoDetected);
		area.setBoolArg(3, isLeftToRight);
		
		return area;
	}

	private XIVComponentArea createConnectionArea(int localModule, int localPortInModule, int remoteModule, int remotePortInModule, 
			String localIPInterfaceName, String localIPInterfaceAddress, 
			String remoteIPInterfaceName, String remoteIPInterfaceAddress,
			boolean isActive, boolean isUp, boolean isAutoDetected, boolean isLeftToRight, String connTargetName) {
		// iSCSI layout: arg 5 remote address, args 6 and 7 local interface name and address, arg 0
		// remote interface name, arg 8 target name; the other args as in the FC version.
		XIVComponentArea area = new XIVComponentArea(createConnectionPolygon(localModule, localPortInModule, remoteModule, remotePortInModule));

		area.setType("connection");
		area.setID("connection-" + localModule + "-" + localPortInModule + "-" + remoteModule + "-" + remotePortInModule);
		area.setStrArg(1, "" + localModule);
		area.setStrArg(2, "" + localPortInModule);
		area.setStrArg(3, "" + remoteModule);
		area.setStrArg(4, "" + remotePortInModule);
		area.setStrArg(5, remoteIPInterfaceAddress);
		area.setStrArg(6, localIPInterfaceName);
		area.setStrArg(7, localIPInterfaceAddress);
		area.setStrArg(0, remoteIPInterfaceName);
		area.setStrArg(8, connTargetName);

		area.setBoolArg(0, isUp);
		area.setBoolArg(1, isActive);
		area.setBoolArg(2, isAutoDetected);
		area.setBoolArg(3, isLeftToRight);
		
		return area;
	}

	private Polygon createLocalMachinePolygon() {
		// Hit polygon of the left machine, given by offsets from its top-left corner.
		Polygon poly = new Polygon();
		int localX = getLocalTargetX();
		int localY = getLocalTargetY();

		int[] pX = { 42, 74, 159, 159, 82, 52 };
		int[] pY = { 12, -2, 4, 337, 350, 309 };

		for (int i = 0; i < pX.length; i++)
			poly.addPoint(localX + pX[i], localY + pY[i]);

		return poly;
	}

	private Polygon createRemoteMachinePolygon() {
		Polygon poly = new Polygon();
		int remoteX = getRemoteTargetX();
		int remoteY = getRemoteTargetY();

		int[] pX = { 64, 149, 179, 170, 139, 64 };
		int[] pY = { 5, -2, 12, 307, 349, 337 };

		for (int i = 0; i < pX.length; i++)
			poly.addPoint(remoteX + pX[i], remoteY + pY[i]);

		return poly;
	}

    private void switchTarget() {
        // Lets the user pick a data-migration target in a modal dialog, preselected on the current
        // target, and switches only when another target is chosen.
        XIVDialogParm parm = new XIVDialogParm();
        Object[] targetList = StorageFunctions.getTargetsForDM().toArray();
        parm.setList(targetList);
        for (int i = 0; i < targetList.length; i++) {
            if (((Target) targetList[i]).getName().equals(targetName)) {
                parm.setSelectedComboIndex(i);
                break;
            }
        }
        XIVDialog targetsDialog = new XIVDialog("Select Target", "Select Data Migration Target", 2, 5, parm);
        targetsDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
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

    public void refresh(boolean isVisible) {
        // Drops the object cache, sets up a target when none is set in the data-migration view,
        // switches to the current target again when visible, then refreshes the toolbar and areas.
        log.debug("Clearing cache, Refreshing Targets isVisible = " + isVisible);
        objTypeToObjectsCache = new HashMap<ObjectsManager.ObjectType, Collection<XIVAbstractObject>>();
        if (!hasTarget() && XIVState.getCurrentSystem() != null && isShowingDM) {
            Collection<Target> dmTargets = StorageFunctions.getTargetsForDM();
            init(XIVState.getCurrentSystem(), (dmTargets.size() > 0 ? ((Target) dmTargets.toArray()[0]).getName() : ""), getStage());
        }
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

    public synchronized void switchToTarget(String targetName) {
        // Without a fault, the protocol is read from the left system. For a new name, the previous
        // name is put back first, so the full switch sees a change and clears the selection. With
        // a fault, the fault's target supplies the protocol.
        String previousTargetName = this.targetName;
        this.targetName = targetName;

        TargetFault targetFault = getTargetFault();
        if (targetFault == null) {
            updateTargetProtocolAndIsXiv();
            if (targetName != null && !targetName.equals(previousTargetName)) {
                this.targetName = previousTargetName;
                switchToTarget(targetName, targetProtocol);
            }
        } else {
            setTargetProtocol(targetFault.getTarget().getProtocol());
            switchToTarget(targetName, targetProtocol);
        }
    }

    private synchronized void matchTargetToSystem(String newTargetName, String targetProtocol) {
        // In the data-migration view no target system is matched, and rightSystem is cleared.
        if (isShowingDM) {
            // no matching target system is looked for while showing data migration
            rightSystem = null;
            return;
        }

    }

    public synchronized void switchToTarget(String newTargetName, String targetProtocol) {

        // Full switch: clears auto-detect when no right system is loaded, resets the static area
        // ids, binds rightSystem only to a perfect-match fault outside data migration, loads the
        // configuration and rebuilds the areas.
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
            TargetFault targetFault = getTargetFault();
            // While not showing data migration, the right system is bound only when a target
            // fault exists and is a perfect match.
            if (targetFault != null && targetFault.isPerfectMatch()) {
                newTarget = SystemsManager.getInstance().getSystem(null, targetFault.getTargetName());
            } else {
                newTarget = null;
            }
        }
        rightSystem = newTarget;
        // Selection indexes belong to the old areas, so a name change clears them.
        if ((targetName != null && !targetName.equals(previousTarget)) || (targetName == null && newTargetName != null)) {
            resetSelectedAll();
        }
        loadTargetConfiguration();
        updateAreas();
    }

    private void loadTargetConfiguration() {

        // When the target no longer exists on the left, and the left machine is not a target on
        // the right, the name is reset and, outside data migration, the stage zooms out. An empty
        // name ends the load.
        boolean notExistsInLeft = checkUniqueValue(leftSystem, ObjectsManager.ObjectType.TARGET, targetName, TARGET_NAME_GETTER);
        if (notExistsInLeft && (rightSystem == null || checkUniqueValue(rightSystem, ObjectsManager.ObjectType.TARGET, leftSystem.getMachineName(), TARGET_NAME_GETTER))) {
            resetTargetName();
            if (!isShowingDM) {
                XIVDesktop.getInstance().getConnectivityFrame().getStage().zoomOut();
            }
        }
        if (targetName.length() == 0) { // if there are no targets we'll be empty

            return;
        }

        log.debug("Going to load target " + targetName);

        updateTargetProtocolAndIsXiv();

        log.debug("Switching to target " + targetName + " of protocol " + targetProtocol);
    }

    private void updateTargetProtocolAndIsXiv() {
        // Reads the protocol and mirroring flag from the left system's target object; a missing
        // object or an exception is logged and leaves the old values.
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
        // Counts the current target's ports on the left system. The count sizes the unmonitored
        // target's panel and feeds the port limit checks.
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

    public synchronized int updateTargetsAreas(int shapeCounter) throws Exception {
        // Starts the vector with the general block: the alert icon rectangle at OTHERS_ID and, for
        // a clipped target name, its title area.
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

    public synchronized int updateAutoDetectAreas(int shapeCounter) throws Exception {
        // Adds one area per auto-detect button, three with detected lines and one without, and the
        // counter advances once per area.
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

        boolean localMachine = true;
        LOCAL_TARGET_ID = shapeCounter++;

        area = new XIVComponentArea(createLocalMachinePolygon());
        area.setType("local");
        area.setID("local");
        areas.addElement(area);

        area = new XIVComponentArea(new Rectangle(getLocalPPX() + 5, getLocalPPY() + 8, ppW - 11, ppH - 16));
        area.setType("localPP");
        area.setID("localPP");
        areas.addElement(area);
        shapeCounter++;

        for (int i = 1; i <= getModulesPerPP(localMachine); i++) {
            if (!TargetProtocols.isFC(targetProtocol)) {
                Collection<XIVAbstractObject> ipInterfaces = getObjectsByType(leftSystem, ObjectsManager.ObjectType.IP_INTERFACE);
                for (XIVAbstractObject ip : ipInterfaces) {
                    IPInterface oneInterface = (IPInterface) ip;
                    if (oneInterface.getType() != IPInterface.IPIType.ISCSI
                            || !oneInterface.getModule().equals(StorageUtil.getModuleComponentID(1, convertModuleIndexToModuleReal(i, localMachine)))) {
                        continue;
                    }
                    String interfacePorts = oneInterface.getPorts();
                    if (interfacePorts.equals("")) {
                        continue;
                    }
                    if (!isAnyPortAssosiatedWithIPInterface(leftSystem, oneInterface)) {
                    }
                    if (interfacePorts.indexOf(",") > 0) {
                        // A bonded interface's area spans both port rows.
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

        LOCAL_PORT_TARGET_ID = shapeCounter;
        for (int i = 1; i <= getModulesPerPP(localMachine); i++) {
            for (int j = 1; j <= getPortsPerModule(localMachine); j++) {

                // the image in Gen3 uses the plate as a frame so no need to extend the selection
                if (isGen3System(localMachine)) {
                    area = new XIVComponentArea(new Rectangle(
                            getPortX(getLocalPPX(), j, localMachine), getPortY(getLocalPPY(), i, j, localMachine), getPortW(localMachine), getPortH(localMachine)));
                } else {
                    area = new XIVComponentArea(new Rectangle(
                            getPortX(getLocalPPX(), j, localMachine) + 5, getPortY(getLocalPPY(), i, j, localMachine) + 5, getPortW(localMachine) - 10, getPortH(localMachine) - 10));
                }
                area.setType("localPort");
                area.setID("localPort-" + i + "-" + j);
                area.setStrArg(1, "" + i);
                area.setStrArg(2, "" + j);
                area.setBoolArg(0, isValidPort(localMachine, 1, i, j));
                areas.addElement(area);
                shapeCounter++;

                boolean isValidPort = isValidPort(localMachine, 1, i, j);
                // An initiator's point area widens to 40 by 16 to cover its arrow stub.
                if (isShowingConnectionArrows() && isValidPort && isFCPortInitiator(localMachine, i, j)) {
                    area = new XIVComponentArea(new Rectangle(getPointX(getLocalPPX(), localMachine), getPointY(getLocalPPY(), i, j, localMachine), 40, 16));
                } else if (isGen3System(localMachine)) {
                    area = new XIVComponentArea(getPointX(getLocalPPX(), localMachine) + 7, getPointY(getLocalPPY(), i, j, localMachine) + 8, 9, 9);
                } else {
                    area = new XIVComponentArea(getPointX(getLocalPPX(), localMachine) + 7, getPointY(getLocalPPY(), i, j, localMachine) + 8, (TargetProtocols.isFC(targetProtocol) ? 9 : 0), (TargetProtocols.isFC(targetProtocol) ? 9 : 0));
                }
                IPInterface ipInterfaceByName = null;

                // On Gen3 iSCSI the point area becomes the port's interface area when the port has
                // one, so a drag from it starts an interface drag. Either way the counter advances
                // once.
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
                shapeCounter++;
            }
        }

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

    private void setAreaAsIpInterface(XIVComponentArea currentArea, String type, IPInterface oneInterface, int shapeCounter) {
        // Fills an interface area: arg 0 gets the absolute index, then name, address, gateway,
        // netmask, MTU, module id and port list. It then appends the area field, which every
        // caller has just set as currentArea.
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

	public synchronized int updateRemoteAreas(int shapeCounter) throws Exception {

		boolean localMachine = false;
		// Builds the remote block. With a right system it mirrors the local block. Without one, it
		// adds a port area and a point area for each port of the current target, all in module 1,
		// with the port's address in arg 5 (and for iSCSI the port in arg 6), which later code
		// uses in place of port objects.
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
			
			int portCounter = 1;

			Collection<XIVAbstractObject> targetPorts = getObjectsByType(leftSystem, ObjectsManager.ObjectType.TARGET_PORT);
			for (XIVAbstractObject tp : targetPorts) {
				TargetPort onePort = (TargetPort) tp;
				if (!targetName.equals(onePort.getTargetName())) {
					continue;
				}

				area = new XIVComponentArea(new Rectangle(getPortX(getRemotePPX(), portCounter, localMachine) + 6, getPortY(getRemotePPY(), 1, portCounter, localMachine) +5,
						getPortW(localMachine) - 12, getPortH(localMachine) - 10));
				area.setType("remotePort");
				area.setID("remotePort-" + portCounter);
				area.setStrArg(1, "1");
				area.setStrArg(2, "" + portCounter);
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

	private synchronized String getTargetName(boolean isLeft) {
		// Target name the connectivities of a side refer to: the current target on the left, the
		// left machine's name on the right.
		return isLeft ? targetName : leftSystem.getMachineName();
	}

	private synchronized SystemState getSystem(boolean isLeft) {
		return isLeft ? leftSystem : rightSystem;
	}

	// Add connection areas. If the right system is loaded this method is called twice (for left & right connections)
	public synchronized int updateConnectionsAreas(int shapeCounter, boolean isLeftConnections) throws Exception {
		// Adds one area per connectivity of the chosen side, and on the left keeps only the
		// current target's lines. With the other system loaded, the far end is found among its
		// ports by WWPN or address and skipped when absent. Otherwise the address is matched
		// against the remote port areas, which must already sit below CONNECTIONS_ID.
		Collection<XIVAbstractObject> connectivities = getObjectsByType(getSystem(isLeftConnections), ObjectsManager.ObjectType.TARGET_CONNECTIVITY);
		for (XIVAbstractObject conn : connectivities) {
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
				// The module comes from the interface's module id and the port from its port list,
				// -1 for a bonded pair.
				int localModule = StorageUtil.getComponentID(localIPObj.getModule(), 3);
				String localInterfacePorts = localIPObj.getPorts();
				int localPortInModule = (localInterfacePorts.indexOf(",") > 0) ? -1 : Integer.parseInt(localInterfacePorts);
				boolean isUp = oneConnection.isUp();
				boolean isActive = oneConnection.isActive();

				// the other system is loaded
				if (getSystem(!isLeftConnections) != null) {
					String remoteIPAddress = oneConnection.getRemotePort();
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

	public synchronized void updateAreas() {

		// Rebuilds all areas in the order targets, auto-detect, local, remote, connections. Each
		// group's start id comes from the running counter, and the connection stage reads the
		// remote port areas. Afterwards status is recalculated, filters applied, detected lines
		// appended, and the previous hover found again by id.
		if(leftSystem == null )
			return;

		try {
			
			// remember the selected area so it can be restored after the refresh
			lastActiveAreaID = 
					(activeArea >= 0) ?
						areas.elementAt(activeArea).getID() : null;

			activeArea = -1;
			areas.removeAllElements();

			int shapeCounter = 0;
			shapeCounter = updateTargetsAreas(shapeCounter);
			shapeCounter = updateAutoDetectAreas(shapeCounter);
			shapeCounter = updateLocalAreas(shapeCounter);

			if (targetName.length() > 0) {
				shapeCounter = updateRemoteAreas(shapeCounter);
				// No area is added for CONNECTIONS_ID itself, so the first connection lands
				// exactly at this index while the counter runs one ahead.
				CONNECTIONS_ID = shapeCounter++;
				shapeCounter = updateConnectionsAreas(shapeCounter, true);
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

	private void runAndShowAutoDetectConnections() {
		// Runs detection again: removes the previous detected lines, detects, and rebuilds the
		// areas only when something was found, with a wait cursor in between.
		if (!isAutoDetectIsValid() || !isAutoDetectionSupportedWithTarget()) {
			return;
		}
		// Auto-detect is skipped when the left system is in read mode and for tech users.
		if (leftSystem.getMode() == Constants.MODE_READ
				|| UserCategories.isTechUser()) {
			return;
		}
		XIVPortal.getInstance().setCursor(XIVImages.WaitCursor);
		showAutoDetect = true;

		// drop previously auto-detected connections before detecting again
		deleteAutoDetectConnections();

		addAutoDetectConnections();

		if (isAnyAutoDetectConn) {
			updateAreas();
		}

		XIVPortal.getInstance().setCursor(XIVImages.DefaultCursor);

		repaint();
	}

	private void hideAutoDetectConnections(){
		// Turns detection display off and rebuilds the areas without detected lines.
		if (!isAutoDetectIsValid() || !isAutoDetectionSupportedWithTarget()) {
			return;
		}
		showAutoDetect = false;

		deleteAutoDetectConnections();
		isAnyAutoDetectConn = false;
		updateAreas();
		repaint();
	}

	private Polygon createConnectionPolygon(int localModule, int localPortInModule, int remoteModule, int remotePortInModule) {
		// Builds a band 10 pixels tall along the line, with both ends moved 7 pixels inward
		// following the slope. Example: from (100,50) to (300,150) the slope step is 7 * 100 / 200
		// = 3, giving ends (107,53) and (293,147).
		Polygon poly = new Polygon();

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
	public void resetTarget() {
		
		// Clears the target and the left system's gateways, optionally returns to
		// switchedTargetName, resets auto-detect and switches again.
		if (leftSystem == null) {
			return;
		}

		log.debug("Going to reset target scheme and local gateways for system " + leftSystem.getMachineName());

		resetTargetName();
		showTooMany = true;
		leftSystem.setLocalGateways(null);
		updateLocalAreas = true;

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

	private void activateComponent(boolean activate) {

		// Acts on the first selected item: a remote port (the port of the current target on the
		// left), a local port (the left port on the right system's target), or a line and, for
		// iSCSI, its opposite line. The acted-on selection flags are then cleared.
		int selectedRemote = findRemoteSelectedComponentIndex();
		int selectedLocal = findLocalSelectedComponentIndex();
		int[] selectedConnections = findConnectionSelectedComponentIndex();

		if (selectedRemote >= 0) {
			log.debug("REMOTE_TARGET_ID = " + REMOTE_TARGET_ID + ", selectedRemote = " + selectedRemote);
			area = areas.elementAt(REMOTE_TARGET_ID + selectedRemote);
			log.debug("Going to de/activate " + area.getID());
			if (isRemotePortArea(area)) {
				activatePort(activate, true);
			}
			this.selectedRemote[selectedRemote] = false;

		} else if (selectedLocal >= 0) {
			log.debug("LOCAL_TARGET_ID = " + LOCAL_TARGET_ID + ", selectedLocal = " + selectedLocal);
			area = areas.elementAt(LOCAL_TARGET_ID + selectedLocal);
			log.debug("Going to de/activate " + area.getID());
			if (isLocalPortArea(area)) {
				activatePort(activate, false);
			}
			this.selectedLocal[selectedLocal] = false;

		} else if (selectedConnections.length > 0) {
			log.debug("CONNECTIONS_ID = " + CONNECTIONS_ID + ", selectedConnection = " + selectedConnections[0]);
			area = areas.elementAt(CONNECTIONS_ID + selectedConnections[0]);
			log.debug("Going to de/activate " + area.getID());
			if (area.getType().equals("connection")) {
				activateConnectivity(area, activate);
				if (!TargetProtocols.isFC(targetProtocol)) {
					XIVComponentArea oppositeConnectionArea = getOppositeISCSIConnectionArea(area);
					if (oppositeConnectionArea != null) {
						activateConnectivity(oppositeConnectionArea, activate);
						boolean leftToRight = area.getBoolArg(3);
						int oppositeIndex = getConnectionAreaPosition(
								Integer.parseInt(oppositeConnectionArea.getStrArg(1)),
								Integer.parseInt(oppositeConnectionArea.getStrArg(2)),
								Integer.parseInt(oppositeConnectionArea.getStrArg(3)),
								Integer.parseInt(oppositeConnectionArea.getStrArg(4)),
								!leftToRight)
								- CONNECTIONS_ID;
						selectedConnection[oppositeIndex] = false;
					}
				}
			}
			selectedConnection[selectedConnections[0]] = false;
		}


	}

	public void showTargetProperties() {
		// Three rows for FC; iSCSI adds the initiator name, read from the target fault.
		String[][] targetProperties = new String[TargetProtocols.isFC(targetProtocol) ? 3 : 4][2];
		targetProperties[0][0] = "Target Name";
		targetProperties[0][1] = targetName;
		targetProperties[1][0] = "Target Type";
		targetProperties[1][1] = isXIVTarget ? Constants.TARGET_TYPES[0] : Constants.TARGET_TYPES[1];
		targetProperties[2][0] = "Target Protocol";
		targetProperties[2][1] = TargetProtocols.getProtocol(targetProtocol);
		if (!TargetProtocols.isFC(targetProtocol)) {
			targetProperties[3][0] = "iSCSI Initiator Name";
			targetProperties[3][1] = getTargetFault().getTarget().getISCSIName();
		}
		XIVPropertyWindow pDialog = new XIVPropertyWindow(targetProperties, XIVLayout.pTextTargetsNameWidth);
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		pDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
	}

	public void showPortProperties(boolean localMachine){
		// Shows the properties of the port in the current area: eight rows for FC, five for iSCSI.
		// Nothing is shown without a port object.
		int rackID = localMachine ? leftSystem.getCurrentRack() : rightSystem != null ? rightSystem.getCurrentRack() : 1;
		String[][] portProperties = new String[TargetProtocols.isFC(targetProtocol) ? 8 : 5][2];
		int i = Integer.parseInt(area.getStrArg(1));
		int j = Integer.parseInt(area.getStrArg(2));
		XIVAbstractObject selectedPort = getPortObject(localMachine, rackID, i, j);
		if (selectedPort == null) {
			return;
		}
		if (TargetProtocols.isFC(targetProtocol)) {
			FCPort fcPort = (FCPort) selectedPort;
			String fcRateConfigured = fcPort.getRateConfigured().toString();
			portProperties[0][0] = "Port ID";
			portProperties[0][1] = StorageUtil.getFCPortComponentID(rackID, convertModuleIndexToModuleReal(i, localMachine), j);
			portProperties[1][0] = "Link Type";
			portProperties[1][1] = fcPort.getLinkType().toString();
			portProperties[2][0] = "WWPN";
			portProperties[2][1] = fcPort.getWWPN();
			portProperties[3][0] = "User Enabled";
			portProperties[3][1] = fcPort.getEnable() ? "yes" : "no";
			portProperties[4][0] = "Rate (Current)";
			portProperties[4][1] = fcPort.getRateCurrent() + " Gbit";
			portProperties[5][0] = "Rate (Configured)";
			portProperties[5][1] = fcRateConfigured + (fcRateConfigured.equals("Auto") ? "" : " Gbit");
			portProperties[6][0] = "Role";
			portProperties[6][1] = fcPort.getRole().toString();
			portProperties[7][0] = "Status";
			portProperties[7][1] = ComponentStatus.COMPONENT_STATUS[MachineTree.getFCPortStatusIndex(fcPort)] + " (" + fcPort.getStatus() + ")";


		} else {
			ISCSIPort iscsiPort = (ISCSIPort)selectedPort;
			portProperties[0][0] = "Port";
			portProperties[0][1] = iscsiPort.getIndexInModule().toString() + " (" + iscsiPort.getModuleID().toString() + ")";
			portProperties[1][0] = "IP Interface";
			portProperties[1][1] = iscsiPort.getIpInterface();
			portProperties[2][0] = "Speed (Mbs)";
			portProperties[2][1] = iscsiPort.getSpeed().toString();
			portProperties[3][0] = "Is full duplex";
			portProperties[3][1] = iscsiPort.getIsFullDuplex() ? "yes" : "no";
			portProperties[4][0] = "Is link up";
			portProperties[4][1] = iscsiPort.getIsLinkUp() ? "yes" : "no";
		}

		XIVPropertyWindow pDialog = new XIVPropertyWindow(portProperties, XIVLayout.pTextPortNameWidth);
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		pDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
	}

	public void showIPInterfaceProperties() {
		// Shows the interface fields stored in the current interface area's args.
		String[][] portProperties = new String[7][2];
		portProperties[0][0] = "IP Interface";
		portProperties[0][1] = area.getStrArg(1);
		portProperties[1][0] = "Address";
		portProperties[1][1] = area.getStrArg(2);
		portProperties[2][0] = "Gateway";
		portProperties[2][1] = area.getStrArg(3);
		portProperties[3][0] = "Netmask";
		portProperties[3][1] = area.getStrArg(4);
		portProperties[4][0] = "MTU";
		portProperties[4][1] = area.getStrArg(5);
		portProperties[5][0] = "Module";
		portProperties[5][1] = area.getStrArg(6);
		portProperties[6][0] = "Ports";
		portProperties[6][1] = area.getStrArg(7);

		XIVPropertyWindow pDialog = new XIVPropertyWindow(portProperties, XIVLayout.pTextPortNameWidth);
		pDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		pDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
	}

	private void addComponent() {
		// Selected lines mean approving the selected detected lines; otherwise the remote
		// selection becomes the current area and the add-port dialog opens.
		int selectedRemote = findRemoteSelectedComponentIndex();
		int[] selectedConnections = findConnectionSelectedComponentIndex();
		if (selectedConnections.length > 0) {
			runFCConnectionCommandsForAutoDetection(false);
		} else {
			area = areas.elementAt(REMOTE_TARGET_ID + selectedRemote);
			log.debug("Going to add port " + area.getID());
			addPort();
		}
	}
	
	private void deleteComponent() {
		int selectedRemote = findRemoteSelectedComponentIndex();
		// With no line selected, a current interface area is deleted as an interface. Otherwise
		// selected lines are deleted as a batch, and after that a selected remote port is deleted
		// from the target.
		int[] selectedConnections = findConnectionSelectedComponentIndex();
		// When no connection is selected, the current area decides the delete if it is an
		// interface.
		if (selectedConnections.length == 0 && area.getType().equals("remoteIPInterface")) {
			deleteIPInterfaceISCSI(false);

		} else if (selectedConnections.length == 0 && area.getType().equals("localIPInterface")) {
			deleteIPInterfaceISCSI(true);

		} else if (selectedConnections.length > 0) {
			deleteMultipleConnections();

		} else if (selectedRemote >= 0) {
			log.debug("REMOTE_TARGET_ID = " + REMOTE_TARGET_ID + ", selectedRemote = " + selectedRemote);
			area = areas.elementAt(REMOTE_TARGET_ID + selectedRemote);
			log.debug("Going to delete " + area.getID());
			if (isRemotePortArea(area)) {
				deletePort();
			}
			this.selectedRemote[selectedRemote] = false;

		} else {
			log.debug("AMI, should not get here. Nothing selected, so can not delete");
		}
	}
	
	private void showComponentProperties() {
		int selectedLocal = findLocalSelectedComponentIndex();
		int selectedRemote = findRemoteSelectedComponentIndex();
        if (selectedLocal >= 0){
			log.debug("LOCAL_PORT_TARGET_ID = " + LOCAL_PORT_TARGET_ID + ", selectedLocal = " + selectedLocal);
			for (int i = 0; i < areas.size(); ++i) {
				log.debug("Area " + i + ", type: " + areas.elementAt(i).getType() + ", " + areas.elementAt(i).getStrArg(1) + ", " + areas.elementAt(i).getStrArg(2));
			}
			area = areas.elementAt(LOCAL_TARGET_ID + selectedLocal);
			if (isLocalPortArea(area)) {
				showPortProperties(true);

			} else if (area.getType().equals("localIPInterface")) {
				showIPInterfaceProperties();
			}
			this.selectedLocal[selectedLocal] = false;

		} else if (selectedRemote >= 0){
			log.debug("REMOTE_PORT_TARGET_ID = " + REMOTE_PORT_TARGET_ID + ", selectedRemote = " + selectedRemote);
			for (int i = 0; i < areas.size(); ++i) {
				log.debug("Area " + i + ", type: " + areas.elementAt(i).getType() + ", " + areas.elementAt(i).getStrArg(1) + ", " + areas.elementAt(i).getStrArg(2));
			}
			area = areas.elementAt(REMOTE_TARGET_ID + selectedRemote);
			if (isRemotePortArea(area)) {
				showPortProperties(false);

			} else if (area.getType().equals("remoteIPInterface")) {
				showIPInterfaceProperties();

			} else if (area.getType().equals("target")) {
				showTargetProperties();
			}
			this.selectedRemote[selectedRemote] = false;

		}
	}

	private void renameTarget(boolean immediantely){
		// get new name for target
		String newName = immediantely ? SystemsManager.getInstance().getSystem(null, getTargetFault().getMatchedSystemId()).getMachineName() : getNewNameFromUser();
		if (newName == null) {
			return;
		}

		if (!isShowingDM && shouldShowTargetAlert() && !immediantely) {
		}

		if (newName.equals(leftSystem.getMachineName())) {
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("TARGET_WRONG_NAME"), "Rename Failed");
			return;
		}

		log.debug("Going to rename target to " + newName);
		String fullCommand = StorageFunctions.getTargetRenameCommand(newName, targetName);
		if (StorageFunctions.runSetCommand(leftSystem, this, "target_rename ", fullCommand, "OPERATION_FAILED", "Failed", false, true, null)) {
			switchToTarget(newName);
		}
	}

	private String getNewNameFromUser() {
		return "newName";
	}

	private void activatePort(boolean activate, boolean isDefinedOnLocal) {
		// The address comes from the current area, or else from the other side's port object. A
		// port defined on the left belongs to the current target there. Otherwise it is the left
		// address on the right system's target named after the left machine.
		String remoteWWPNorIP = area.getStrArg(5);
		if (remoteWWPNorIP == null) {
			if (TargetProtocols.isFC(targetProtocol)) {
				remoteWWPNorIP = getWWPN(!isDefinedOnLocal, area);
			} else {
				remoteWWPNorIP = getIPAddress(!isDefinedOnLocal, getIPInterface(!isDefinedOnLocal, area));
			}
		}


		log.debug("Going to " + (activate ? "activate" : "deactivate") + " port " +  remoteWWPNorIP);

		String fullCommand = 
				(activate ? Constants.TARGET_PORT_ACTIVATE[1] : Constants.TARGET_PORT_DEACTIVATE[1]) + 
				(TargetProtocols.isFC(targetProtocol) ? "fcaddress=" : "ipaddress=") + remoteWWPNorIP + " " + 
				"target=" + StorageUtil.addQuoteToName(isDefinedOnLocal ? targetName : leftSystem.getMachineName());
		StorageFunctions.runSetCommand(
				isDefinedOnLocal ? leftSystem : rightSystem,
						this, 
						activate ? Constants.TARGET_PORT_ACTIVATE[1] : Constants.TARGET_PORT_DEACTIVATE[1], 
								fullCommand, "OPERATION_FAILED", "Failed", true, true, null);
	}

	private void activateConnectivity(XIVComponentArea connectionArea, boolean activate) {
		// Runs on the system that defined the line: right-to-left lines with a right system run on
		// the right system under the left machine's name, and all others run on the left under the
		// current target. The local port is the defining side's end.
		boolean isLeftToRight = connectionArea.getBoolArg(3);
		int mL = Integer.parseInt(connectionArea.getStrArg(isLeftToRight ? 1 : 3));
		int pL = Integer.parseInt(connectionArea.getStrArg(isLeftToRight ? 2 : 4));
		String remoteWWPNorIP = connectionArea.getStrArg(5); 
		log.debug("Going to " + (activate ? "activate" : "deactivate") + " connectivity between " + mL + "-" + pL + " to " +  remoteWWPNorIP);

		String fullCommand = 
				(activate ? "target_connectivity_activate " : "target_connectivity_deactivate ")  + 
				"target=" + StorageUtil.addQuoteToName(!isLeftToRight && rightSystem != null ? leftSystem.getMachineName() : targetName) + " "; 
		if (TargetProtocols.isFC(targetProtocol)) {
			fullCommand += "local_port=" + StorageUtil.addQuoteToName(StorageUtil.getFCPortComponentID(1, mL, pL)) + " " + 
					"fcaddress=" + remoteWWPNorIP;
		} else {
			fullCommand += "local_ipinterface=" + StorageUtil.addQuoteToName(connectionArea.getStrArg(6)) + " " + 
					"ipaddress=" + remoteWWPNorIP;
		}

		StorageFunctions.runSetCommand(
				!isLeftToRight && rightSystem != null ? rightSystem : leftSystem, this, 
				activate ? "target_connectivity_activate " : "target_connectivity_deactivate ", 
						fullCommand, "OPERATION_FAILED", "Failed", true, true, null);
	}

	private void addPort() {
		//Using the minimal value of the two
		if (getTargetPortsAmount() + 1 > Math.min(leftSystem.getSysDefs().getMaxPortsInTarget(), 16)) {
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("TARGET_PORTS_TOO_MANY", this.targetName, "" + Math.min(leftSystem.getSysDefs().getMaxPortsInTarget(), 16)), "Add Port");
			return;
		}
		CreatePort newPortDialog = new CreatePort(this.targetName, null, targetProtocol, leftSystem);
		newPortDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		XIVPortal.setModalDialogIsOpened(true);
		newPortDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);			
	}
	
	private void editIPInterfaceISCSI() {
		int selectedLocal = findLocalSelectedComponentIndex();
		int selectedRemote = findRemoteSelectedComponentIndex();
		// Opens the interface editor for the selected interface on its own system and clears that
		// selection.
		if (selectedLocal >= 0) {
			area = areas.elementAt(LOCAL_TARGET_ID + selectedLocal);
			SystemState machineState = leftSystem;
			editIPInterfaceISCSI(getIpInterfaceByName(area.getStrArg(1), machineState), machineState);
			this.selectedLocal[selectedLocal] = false;
		}
		else if (selectedRemote >= 0) {
			area = areas.elementAt(REMOTE_TARGET_ID + selectedRemote);
			SystemState machineState = rightSystem;
			editIPInterfaceISCSI(getIpInterfaceByName(area.getStrArg(1), machineState), machineState);
			this.selectedRemote[selectedRemote] = false;
		}
	}
	
	private IPInterface getIpInterfaceByName(String name, SystemState system) {
		// Linear search by name in the system's interfaces; null when absent.
		Collection<XIVAbstractObject> ipInterfaces = getObjectsByType(system, ObjectsManager.ObjectType.IP_INTERFACE);
		for (XIVAbstractObject oneIPi : ipInterfaces) {
			if (((IPInterface) oneIPi).getName().equals(name)) {
				return ((IPInterface) oneIPi);
			}
		}
		return null;
	}
	
	private void editIPInterfaceISCSI(IPInterface theIPInterface, SystemState machineState) {
		XIVDialogFrame newIPInterfaceDialog = new CreateIPInterface(theIPInterface, machineState);
		newIPInterfaceDialog.setLocationRelativeTo(this);
		XIVPortal.setModalDialogIsOpened(true);
		newIPInterfaceDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);
		updateAreas();
	}
	
	private void deleteIPInterfaceISCSI(boolean localMachine) {
		// Asks for confirmation, deletes the interface named in the current area on its system,
		// then rebuilds.
		SystemState machineState = localMachine ? leftSystem : rightSystem;
		String selectedIPInterface = area.getStrArg(1);

		if (!MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("IP_INTERFACE_DELETE", selectedIPInterface), "Delete IP Interface")) {
			return;
		}
		String fullCommand = "ipinterface_delete ipinterface=" + StorageUtil.addQuoteToName(selectedIPInterface);
		log.debug("Going to delete ip interface " + selectedIPInterface);
		StorageFunctions.runSetCommand(machineState, this, "ipinterface_delete ", fullCommand, false, true);
		updateAreas();
	}
	
	private void addPortToIP() {
		int selectedLocal = findLocalSelectedComponentIndex();
		int selectedRemote = findRemoteSelectedComponentIndex();
		if (selectedLocal >= 0) {
			area = areas.elementAt(LOCAL_TARGET_ID + selectedLocal);
			if (isLocalPortArea(area)) {
				addPortToIP(true);
			}
			this.selectedLocal[selectedLocal] = false;
		} else if (selectedRemote >= 0) {
			area = areas.elementAt(REMOTE_TARGET_ID + selectedRemote);
			if (isRemotePortArea(area)) {
				addPortToIP(false);
			}
			this.selectedRemote[selectedRemote] = false;
		}
	}

	private void addPortToIP(boolean localMachine) {
		// Opens the interface dialog for the current iSCSI port, then records the new name so the
		// interface stays hidden until a port uses it.
		SystemState machineState = localMachine ? leftSystem : rightSystem;
		int rackID = machineState.getCurrentRack();
		int portModule = Integer.parseInt(area.getStrArg(1));
		int portInModule = Integer.parseInt(area.getStrArg(2));
		XIVDialogFrame newIPInterfaceDialog = new CreateIPInterface(null, localMachine ? leftSystem : rightSystem, (ISCSIPort)getPortObject(localMachine, rackID, portModule, portInModule));
		newIPInterfaceDialog.setLocationRelativeTo(this);
		XIVPortal.setModalDialogIsOpened(true);
		newIPInterfaceDialog.setVisible(true);
		XIVPortal.setModalDialogIsOpened(false);		
		nonAssosiatedIPInterfaces.add(((CreateIPInterface)newIPInterfaceDialog).getIPInterfaceName());
	}

	private void configurePort(){
		int selectedLocal = findLocalSelectedComponentIndex();
		int selectedRemote = findRemoteSelectedComponentIndex();
		if (selectedLocal >= 0) {
			area = areas.elementAt(LOCAL_TARGET_ID + selectedLocal);
			if (isLocalPortArea(area)) {
				configurePort(true);
			}
			this.selectedLocal[selectedLocal] = false;
		} else if (selectedRemote >= 0) {
			area = areas.elementAt(REMOTE_TARGET_ID + selectedRemote);
			if (isRemotePortArea(area)) {
				configurePort(false);
			}
			this.selectedRemote[selectedRemote] = false;
		}
	}
    
    private void testFCPort(boolean localMachine) {
    	// Runs the component test on the FC port in the current area, on the selected side.
    	SystemState machineState = localMachine ? this.leftSystem : this.rightSystem;
    	
    	int rackID = machineState.getCurrentRack();
		int i = Integer.parseInt(area.getStrArg(1));
		int j = Integer.parseInt(area.getStrArg(2));
		com.obtaren.common.objects.FCPort selectedPort = (com.obtaren.common.objects.FCPort)getPortObject(localMachine, rackID, i, j);
		String portComponentID = selectedPort.getComponentID();
		StorageFunctions.testComponent(portComponentID, this, machineState);
	
    }

    private void configurePort(boolean localMachine) {
    	
    	// FC ports open the configure dialog. For iSCSI the first ISCSI interface on the port's
    	// module whose list contains the port is edited, and nothing opens when none does.
    	SystemState machineState = localMachine ? this.leftSystem : this.rightSystem;

    	int rackID = machineState.getCurrentRack();
    	int i = Integer.parseInt(area.getStrArg(1));
    	int j = Integer.parseInt(area.getStrArg(2));
    	com.obtaren.common.objects.XIVAbstractObject selectedPort = getPortObject(localMachine, rackID, i, j);
    	if (selectedPort == null) return;
    	
    	if (!com.obtaren.common.XIVStatus.TargetProtocols.isFC(this.targetProtocol)){
			Collection<XIVAbstractObject> ipInterfaces = getObjectsByType(machineState, ObjectsManager.ObjectType.IP_INTERFACE);
			for (XIVAbstractObject oneIpi : ipInterfaces){
				IPInterface oneInterface = (IPInterface)oneIpi;
				if (!oneInterface.getType().equals(com.obtaren.common.objects.IPInterface.IPIType.ISCSI))
					continue;
				if (oneInterface.getModule().equals(StorageUtil.getModuleComponentID(1, convertModuleIndexToModuleReal(i, localMachine)))){
            		String interfacePorts = oneInterface.getPorts();
            		// An interface is skipped unless one of its listed ports equals j, so the
            		// iSCSI interface on the module that owns the chosen port is edited.
            		if (interfacePorts.equals("") || !StorageUtil.interfaceHasPort(interfacePorts, j)){
            			continue;
            		}
            		editIPInterfaceISCSI(oneInterface, machineState);
            		return;
            	}
			}
    		return;
    	}
    	
    	configureFCPort((com.obtaren.common.objects.FCPort)selectedPort, machineState);
    }

	private void configureFCPort(com.obtaren.common.objects.FCPort thePort, SystemState machineState) {
		
		com.obtaren.common.XIVComponents.Dialog.XIVDialogFrame newConfigurePortDialog;
		newConfigurePortDialog = new com.obtaren.dialogs.ports.ConfigureFCPort(thePort, machineState);
		newConfigurePortDialog.setLocationRelativeTo(this);
		com.obtaren.windows.XIVPortal.setModalDialogIsOpened(true);
		newConfigurePortDialog.setVisible(true);
		com.obtaren.windows.XIVPortal.setModalDialogIsOpened(false);
	}
    
	
	private void deletePort(String portAddress){
		// Deletes a port address from the current target on the left system; the address keyword
		// follows the protocol.
		log.debug("Going to delete port " + portAddress + " on target " + this.targetName);
		
		String autoRunPortAddressArg = com.obtaren.common.XIVStatus.TargetProtocols.isFC(this.targetProtocol) ? "fcaddress=" : "ipaddress=";
		String fullCommand = com.obtaren.common.Constants.TARGET_PORT_DELETE[1] + autoRunPortAddressArg + portAddress+ " " +
						 "target=" + StorageUtil.addQuoteToName(this.targetName);
		StorageFunctions.runSetCommand(leftSystem,this, com.obtaren.common.Constants.TARGET_PORT_DELETE[1], fullCommand, "OPERATION_FAILED", "Failed",true, true, null);
	}
    
	private void deletePort(){
		String portAddress = this.area.getStrArg(5);
		deletePort(portAddress);
	}
	
    private String deleteConnection(XIVComponentArea area) {
		// Reads a connection area back into the FC or iSCSI delete call; the iSCSI arg order
		// follows createConnectionArea.
		int localPortModule = Integer.parseInt(area.getStrArg(1));
		int localPortIndexInModule = Integer.parseInt(area.getStrArg(2));
		int remotePortModule = Integer.parseInt(area.getStrArg(3));
		int remotePortIndexInModule = Integer.parseInt(area.getStrArg(4));
		boolean isLeftToRight = area.getBoolArg(3);
		
		if (com.obtaren.common.XIVStatus.TargetProtocols.isFC(this.targetProtocol)){
			String remoteWWPN = area.getStrArg(5);
			String connTargetName = area.getStrArg(6);
			return deleteFCConnection(localPortModule, localPortIndexInModule, remotePortModule, remotePortIndexInModule, remoteWWPN, isLeftToRight, connTargetName);			
		}
		// for iSCSI :
		String connTargetName = area.getStrArg(8);
		return deleteISCSIConnection(area.getStrArg(6), area.getStrArg(7), area.getStrArg(0), area.getStrArg(5), isLeftToRight, connTargetName);
	}

    private String deleteISCSIConnection(String localIPInterfaceName,
			String localIPInterfaceAddress, String remoteIPInterfaceName,
			String remoteIPInterfaceAddress, boolean isLeftToRight, String connTargetName) {
		// Left-to-right lines, and all lines of an unmonitored target, are deleted on the left
		// system, and the target port goes too when the line was its only user. Right-to-left
		// lines are deleted on the right system; exceptions there are logged and return null.
		if (this.rightSystem == null || isLeftToRight) {
			//local - to - remote
			if (isConnectedByISCSI(isLeftToRight ? localIPInterfaceName : remoteIPInterfaceName, remoteIPInterfaceAddress, isLeftToRight)) {
				log.debug("Going to delete connection between local " + localIPInterfaceName + " to " + remoteIPInterfaceAddress);
				int amountConnectionsToPort = -1;
				if (this.rightSystem != null) {
					amountConnectionsToPort = getAmountConnectionsToTargetPort(isLeftToRight ? remoteIPInterfaceAddress : localIPInterfaceAddress); 
				}
				String fullCommand = "target_connectivity_delete local_ipinterface=" + StorageUtil.addQuoteToName(isLeftToRight ? localIPInterfaceName : remoteIPInterfaceName) + " " +
						"ipaddress=" + StorageUtil.addQuoteToName(isLeftToRight ? remoteIPInterfaceAddress: localIPInterfaceAddress) + " " +
						"target=" + StorageUtil.addQuoteToName(this.targetName);
				if (!StorageFunctions.runSetCommand(leftSystem, this, "target_connectivity_delete ", fullCommand,  "OPERATION_FAILED", "Failed", false, false, true, null)) {			
					return "Failed to delete Connection from " + (isLeftToRight ? localIPInterfaceName : remoteIPInterfaceName) + " to " + (isLeftToRight ? remoteIPInterfaceAddress: localIPInterfaceAddress);
				}
				else 
					if (this.rightSystem != null && amountConnectionsToPort == 1) {
						if (!runISCSIDeleteTargetPortCommand(isLeftToRight ? remoteIPInterfaceAddress: localIPInterfaceAddress)) {
							return "Failed to delete target port " + (isLeftToRight ? remoteIPInterfaceAddress: localIPInterfaceAddress);
						};
					}
			}
		} else {
			if (isConnectedByISCSI(localIPInterfaceName, remoteIPInterfaceAddress, false)) {
				try {
					return deleteISCSIConnectionSymmetrical(isLeftToRight ? remoteIPInterfaceName : localIPInterfaceName, 
															isLeftToRight ? remoteIPInterfaceAddress: localIPInterfaceAddress,
															isLeftToRight ? localIPInterfaceName : remoteIPInterfaceName, 
															isLeftToRight ? localIPInterfaceAddress : remoteIPInterfaceAddress,
															connTargetName);				
				} 
				catch (Exception e) {
					log.warn(leftSystem.getMachineName() + ": Couldn't delete symmetrical connectivity between remote " + this.rightSystem.getMachineName() + " ip interface " + 
							 " " + remoteIPInterfaceName + " to local ip interface address " + localIPInterfaceAddress + ". Error: " + e.getMessage());
					return null;
				}
			}
		}
		return null;
	}

	private String deleteFCConnection(int localPortModule, int localPortIndexInModule, int remotePortModule, int remotePortIndexInModule, String remoteWWPN, boolean isLeftToRight, String connTargetName) {
		// Left-to-right lines are deleted on the left system, and the target port is removed when
		// its WWPN had one connectivity in total. Right-to-left lines go through the right-side
		// delete.
		if (isLeftToRight) {
			log.debug("Going to delete connection between local " + localPortModule + "-" + localPortIndexInModule + " to " + remoteWWPN);
			int amountConnectionsToPort = -1;
			if (this.rightSystem != null) {
				amountConnectionsToPort = getAmountConnectionsToAndFromFCPort(remoteWWPN);
			}			
			String localPort = StorageUtil.getFCPortComponentID(1, localPortModule, localPortIndexInModule);
			String fullCommand = "target_connectivity_delete local_port=" + StorageUtil.addQuoteToName(localPort) + " " +
					"fcaddress=" + remoteWWPN + " " + 
					"target=" + StorageUtil.addQuoteToName(this.targetName);
			if (!StorageFunctions.runSetCommand(leftSystem, this, "target_connectivity_delete ", fullCommand, "OPERATION_FAILED", "Failed", false, false, true, null)) {			
				return "Failed to delete Connection from " + localPort + " to " + remoteWWPN;
			}
			else 
				if (this.rightSystem != null && amountConnectionsToPort == 1) {
					if (!runFCDeleteTargetPortCommand(remoteWWPN)) {
						return "Failed to delete target port " + remoteWWPN;
					};
				}
		} else {
			if (this.rightSystem != null) {
				try {
					return deleteFCConnectionSymmetrical(localPortModule, localPortIndexInModule, remotePortModule, remotePortIndexInModule, connTargetName);				
				} 
				catch (Exception e) {
					log.warn(leftSystem.getMachineName() + ": Couldn't delete symmetrical connectivity between remote " + this.rightSystem.getMachineName() + " module " + 
							remotePortModule + " port " + remotePortIndexInModule + " to local module " + localPortModule + " port " + localPortIndexInModule +  ". Error: " + e.getMessage());
					return null;
				}
			}
		}
		return null;
	}
    
    private String deleteFCConnectionSymmetrical(int localModule, int localPortInModule, int remoteModule, int remotePortInModule, String connTargetName) throws Exception {
    	// Deletes the right system's line to the left port's WWPN, and that target port when the
    	// WWPN was used once.
    	String localWWPN = getWWPN(true, 1, convertModuleRealToModuleIndex(localModule, true), localPortInModule);
    	log.debug("Going to delete connection between remote target " + remoteModule + "-" + remotePortInModule + " to " + localWWPN);
		int amountConnectionsToPort = this.getAmountConnectionsToAndFromFCPort(localWWPN);
		
		// Delete connection on the remote machine
		String localPort = StorageUtil.getFCPortComponentID(1, remoteModule, remotePortInModule);
		String fullCommand = "target_connectivity_delete local_port=" + StorageUtil.addQuoteToName(localPort) + " " +
				"fcaddress=" + localWWPN + " " + 
				"target=" + StorageUtil.addQuoteToName(connTargetName != null ? connTargetName : this.leftSystem.getMachineName());
		if (!StorageFunctions.runSetCommand(rightSystem, this, "target_connectivity_delete ", fullCommand, false, false, true)) {			
			return "Failed to delete Connection from " + localPort + " to " + localWWPN;
		}
		else{
			if (amountConnectionsToPort == 1) {
				if (!runFCDeleteLocalPortCommand(localWWPN, connTargetName)) {
					return "Failed to delete target port " + localWWPN;
				};
			}
		}
    	return null;
    }


	private String deleteISCSIConnectionSymmetrical(String localIPInterfaceName, String localIPInterfaceAddress, 
													String remoteIPInterfaceName, String remoteIPInterfaceAddress, 
													String connTargetName) throws Exception {
			// Deletes the right system's line from its interface to the address, and that target
			// port when the address was used once.
			log.debug("Going to delete connection between local " + remoteIPInterfaceName + " to " + localIPInterfaceAddress);
			int amountConnectionsToPort = this.getAmountConnectionsToLocalPort(remoteIPInterfaceAddress);		
			String fullCommand = "target_connectivity_delete local_ipinterface=" + StorageUtil.addQuoteToName(localIPInterfaceName) + " " +
								 "ipaddress=" +  StorageUtil.addQuoteToName(remoteIPInterfaceAddress) + " " +
								 "target=" + StorageUtil.addQuoteToName(connTargetName != null ? connTargetName : this.leftSystem.getMachineName());
			if (!StorageFunctions.runSetCommand(rightSystem, this, "target_connectivity_delete ", fullCommand, false, false, true)) {				
				return "Failed to delete Connection from " + localIPInterfaceName + " to " + remoteIPInterfaceAddress;
			}
			else{
				if (amountConnectionsToPort == 1) {
					if (!runISCSIDeleteLocalPortCommand(remoteIPInterfaceAddress, connTargetName)) {
						return "Failed to delete target port " + remoteIPInterfaceAddress;
					};
				}
			}
		return null;
	}

    private XIVAbstractObject getPortObject(boolean localMachine, int rackID, int portModule, int portInModule){
    	// Finds the port object for a module index and port on a side, or null. iSCSI ports must
    	// have the iSCSI role, and port -1 or 0 maps to port 1, the first of a bonded pair.
    	// Exceptions are logged and give null.
    	SystemState machineState = localMachine ? leftSystem : rightSystem;
    	if (machineState == null) return null;
    	try{
    		if (TargetProtocols.isFC(this.targetProtocol)){
    	    	Collection<XIVAbstractObject> fcPortObjects = getObjectsByType(machineState, ObjectsManager.ObjectType.FC_PORT);
    	    	for (XIVAbstractObject obj: fcPortObjects){
    	    		FCPort fcPort = (com.obtaren.common.objects.FCPort)obj;
    	    		if (fcPort.getComponentID().equals(StorageUtil.getFCPortComponentID(rackID, convertModuleIndexToModuleReal(portModule, localMachine), portInModule)))
    	    				return fcPort;
    	    	}
    		}
    		else{  // iscsi
    			int firstPortInPortsBonding = Math.max(portInModule,1);
    	    	Collection<XIVAbstractObject> iscsiPorts = getObjectsByType(machineState, ObjectsManager.ObjectType.ISCSI_PORT);
    	    	for (XIVAbstractObject obj: iscsiPorts){
    	    		ISCSIPort iscsiPort = (com.obtaren.common.objects.ISCSIPort)obj;
    	    		if (iscsiPort.getRole().equals(com.obtaren.common.objects.ISCSIPort.ISCSIRole.iSCSI))
    	    			if (iscsiPort.getModuleID().equals(StorageUtil.getModuleComponentID(rackID, convertModuleIndexToModuleReal(portModule, localMachine)))){
		    	    		if (iscsiPort.getIndexInModule() == firstPortInPortsBonding)
		    	    			return iscsiPort;
    	    		}
    	    	}
    		}
    	}
    	catch (Exception e){
			log.warn("Exception in get port object. Couldn't get the port object. Error: " + e.getMessage());
			e.printStackTrace();
    	}
    	return null;
    }
    
	private boolean isLocalPortArea(XIVComponentArea area) {
		return  area.getType().equals("localPort") || // on target that isn't connected
				area.getType().equals("localPoint"); // on target that is    		
	}
    
	private boolean isRemotePortArea(XIVComponentArea area) {
		return  area.getType().equals("remotePort") || 
				area.getType().equals("remotePoint");    		
	}
    
    
    private boolean isValidPort(boolean localMachine, int rackID, int portModule, int portInModule) {
     	return getPortObject(localMachine, rackID, portModule, portInModule) != null;
 	}

    private boolean isValidPortForConnections(boolean localMachine, int rackID, int portModule, int portInModule, boolean isDestination) {
    	// Whether a port may take part in a connection drag. Remote ports of an unmonitored target
    	// always may. Otherwise the port must exist, and FC (or iSCSI on Gen3) qualifies. A source
    	// must also be an initiator while arrows are shown.
    	if (localMachine == false && this.rightSystem == null) return true; 
    	XIVAbstractObject port = getPortObject(localMachine, rackID, portModule, portInModule);
    	if (port == null) 
    		return false;

    	if (isDestination) 
        	return TargetProtocols.isFC(this.targetProtocol) || isGen3System(localMachine);
        
    	// this is not the destination, need to check if it is init
    	if (isShowingConnectionArrows()) 
    		if (!isFCPortInitiator(localMachine, portModule, portInModule)) 
        		return false;     		
        return TargetProtocols.isFC(this.targetProtocol) || isGen3System(localMachine);    
    }
    
    private int[] getPortModulesBasedOnProtocol(boolean isLocalMachine) {
    	boolean isGen3System = isGen3System(isLocalMachine);
    	return TargetProtocols.isFC(this.targetProtocol) ? MachineTree.getFcPortModules(isGen3System) : MachineTree.getIscsiPortModules(isGen3System);
    }

    private int convertModuleIndexToModuleReal(int module, boolean isLocalMachine){
    	// Module indexes count, from 1, the modules that carry ports of the protocol; the table
    	// depends on protocol and Gen3.
    	return getPortModulesBasedOnProtocol(isLocalMachine)[module-1];
    }
    
    private int convertModuleRealToModuleIndex(int module, boolean isLocalMachine){
    	// A module missing from the table maps to index 1.
    	for (int i = 0 ; i < getPortModulesBasedOnProtocol(isLocalMachine).length; i++){
    		if (getPortModulesBasedOnProtocol(isLocalMachine)[i] == module) return (i + 1);
    	}
    	return 1;
    }
    
    private String getWWPN(boolean localMachine, XIVComponentArea portArea){
    	// WWPN of the port a port area stands for, on rack 1; null when the port does not exist.
    	return getWWPN(localMachine, 1, Integer.parseInt(portArea.getStrArg(1)), Integer.parseInt(portArea.getStrArg(2)));
    }
    
    private String getWWPN(boolean localMachine, int rackID, int portModule, int portInModule){
    	FCPort selectedPort = (FCPort)getPortObject(localMachine, rackID, portModule, portInModule);
    	if (selectedPort == null){
    		log.debug("Orin, should not get here. Invalid selected port");
    		return null;
    	}
    	return selectedPort.getWWPN();
    }



    
    private String getIPInterface(boolean localMachine, XIVComponentArea portArea){
    	// Interface name of the iSCSI port a port area stands for; null when the port does not
    	// exist.
    	return getIPInterface(localMachine, 1, Integer.parseInt(portArea.getStrArg(1)), Integer.parseInt(portArea.getStrArg(2)));
    }
    
    private String getIPInterface(boolean localMachine, int rackID, int portModule, int portInModule){
    	ISCSIPort selectedPort = (ISCSIPort)getPortObject(localMachine, rackID, portModule, portInModule);
    	if (selectedPort == null){
    		log.debug("Orin, should not get here. Invalid selected port");
    		return null;
    	}
    	return selectedPort.getIpInterface();
    }
    

    
	private int findLocalSelectedComponentIndex() {
		return findSelectedComponentIndex(this.selectedLocal);
	}

	private int findRemoteSelectedComponentIndex() {
		return findSelectedComponentIndex(this.selectedRemote);
	}
	
	private int[] findConnectionSelectedComponentIndex() {
		return findSelectedComponentsIndexes(this.selectedConnection);
	}
	private int findSelectedComponentIndex(boolean[] selectedArray) {
		// First set index or -1; port selections are single, connection selections can be many.
		for (int i=0; i < selectedArray.length; i++) {
			if (selectedArray[i] == true) 
				return i;
		}
		return -1;
	}
	private int[] findSelectedComponentsIndexes(boolean[] selectedArray) {
		ArrayList<Integer> indexes = new ArrayList<Integer>();
		for (int i=0; i < selectedArray.length; i++) {
			if (selectedArray[i] == true) 
				indexes.add(i);
		}
		int[] result = new int[indexes.size()];
		for (int i=0; i < indexes.size(); i++) {
			result[i] = indexes.get(i);
		}
		return result;
	}


	private void debugPrintRemoteAreas(String prefix) {
    	log.debug("-------------------- Print: Total=" + areas.size() + ", REMOTE_TARGET_ID=" + this.REMOTE_TARGET_ID);
    	for (int i=this.REMOTE_TARGET_ID+1; i < areas.size(); i++) {
    		XIVComponentArea area = areas.elementAt(i); 
    		log.debug(prefix + ": Area " + area.getType() + " at " + i + " is " + area.getID() + " at Y position " + area.getRect().y); 
    	}
		
	}

	private int getConnectionAreaPosition(int localModule, int localPortInModule, int remoteModule, int remotePortInModule, boolean isLeftToRight) {
		// Absolute index of the line with these ends and direction, -1 when none.
		for (int i=this.CONNECTIONS_ID; i<areas.size(); i++) {
			XIVComponentArea area = areas.elementAt(i);
			int localM = Integer.parseInt(area.getStrArg(1));
			int localPiM = Integer.parseInt(area.getStrArg(2));
			int remoteM = Integer.parseInt(area.getStrArg(3));
			int remotePiM = Integer.parseInt(area.getStrArg(4));
			boolean leftToRight = area.getBoolArg(3);
			if (localM == localModule)
				if (localPiM == localPortInModule)
					if (remoteM == remoteModule)
						if (remotePiM == remotePortInModule)
							if (leftToRight == isLeftToRight) return i;
		}
		return -1;
	}
	
	
	private int getLegendShiftSizeLeft(int shiftX) {
		// Legend offsets: left is 80 minus the shift, right is half of that, never negative.
		return Math.max(0,80 - shiftX);
	}

	private int getLegendShiftSizeRight(int shiftX) {
		return Math.max(0,(80 - shiftX)/2);
	}

	private int getLocalTargetX() {
		// Centres two machines of width w with a 280-pixel gap. Example: width 1000 gives local x
		// (1000 - 438 - 280) / 2 = 141 and remote x 640, which is 141 + 219 + 280.
		return (this.getWidth() - 2*w - 280)/2;
	}

	private int getLocalTargetY() {
		return (this.getHeight() - h)/2;
	}

	private int getRemoteTargetX() {
		return (this.getWidth() + 280)/2;
	}

	private int getRemoteTargetY() {
		return getLocalTargetY();
	}
	

	private int getRemoteTargetAlertIconX() {		
		int XMARGIN = 30;
		// The alert icon sits 141 pixels right of the remote machine's left edge and 41 above its
		// top.
		return getRemoteTargetX() + 111 + XMARGIN;
	}
	
	private int getRemoteTargetAlertIconY() {
		int TARGET_ALERT_PLACE = 41;
		return getRemoteTargetY() - TARGET_ALERT_PLACE;
	}

	
	private int getLocalPPX() {
		// Panels sit 85 pixels above the machine tops, the local one 108 pixels into its machine
		// and the remote one 20.
		return getLocalTargetX() + 108;
	}

	private int getLocalPPY() {
		return getLocalTargetY() - 85;
	}

	private int getRemotePPX() {
		return getRemoteTargetX() + 20;
	}

	private int getRemotePPY() {
		return getRemoteTargetY() - 85;
	}
	
    private int getPortW(boolean isLocalMachine) {
    	// Port sizes for hit areas and centring: Gen3 sizes come from images; older systems use 36
    	// by 47 for FC and 44 by 50 for iSCSI.
    	if (isGen3System(isLocalMachine))
    		return TargetProtocols.isFC(this.targetProtocol) ? portFCWGen3 : this.portiScsiWGen3;
    	return TargetProtocols.isFC(this.targetProtocol) ? 36 : 44;
    }

    private int getPortH(boolean isLocalMachine) {
    	if (isGen3System(isLocalMachine))
    		return TargetProtocols.isFC(this.targetProtocol) ? portFCHGen3 : this.portiScsiHGen3;	
    	return TargetProtocols.isFC(this.targetProtocol) ? 47 : 50;
    }

    private int getISCSIPortsPerModule(boolean localMachine)
    {
        // Ports per module come from the machine tree tables; an unmonitored target gets 16 slots
        // in one module.
        if (isGen3System(localMachine))
        {
            return MachineTree.getNoISCSIRowsInModule(true);
        }

        return localMachine ?
                MachineTree.getNoISCSIRowsInModule(false) :
                (rightSystem != null ? MachineTree.getNoISCSIRowsInModule(false) : 16);
    }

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

    private int getModuleHinPP(boolean localMachine) {
        // Vertical pitch of one module: panel height less 49, split among modules, or among the
        // target's ports (at least 1) for an unmonitored target.
        if (localMachine || rightSystem != null) {
            return ((ppH - 5 - 44) / getModulesPerPP(localMachine));
        }

        return (ppH - 5 - 44) / Math.max(1, getTargetPortsAmount());
    }

    private int getIPInterfaceX(boolean localMachine)
    {
        // Frames sit 30 pixels into a Gen3 panel and 16 (local) or 8 (remote) into older panels.
        if (isGen3System(localMachine))
        {
            return localMachine ? getLocalPPX() + 30 : getRemotePPX() + 30;
        }

        return localMachine ? getLocalPPX() + 16 : getRemotePPX() + 8;
    }

    private int getIPInterfaceY(boolean localMachine, int module, int portInModule)
    {
        // A frame's top is its port's Y less 2 on Gen3 or 7 on older panels; port -1 uses port 1.
        return getPortY(localMachine ? getLocalPPY() : getRemotePPY(), module, Math.max(portInModule, 1), localMachine) - (isGen3System(localMachine) ? 2 : 7);
    }

    private int getIPInterfacePointX(boolean localMachine)
    {
        // Interface points sit 56 or -14 pixels from the Gen3 frame and 70 or 7 from older frames,
        // local or remote.
        return getIPInterfaceX(localMachine) + (isGen3System(localMachine) ? (localMachine ? 56 : -14) : (localMachine ? 70 : 7));
    }

    private int getIPInterfacePointY(boolean localMachine, int module, int portInModule)
    {
        // Point Y is 8 below a Gen3 frame, 31 below an older one, or 66 for a bonded pair.
        return getIPInterfaceY(localMachine, module, portInModule) + (isGen3System(localMachine) ? 8 : (portInModule < 0 ? 66 : 31));
    }

    private int getPortX(int ppX, int portInModule, boolean localMachine)
    {
        // Older FC panels use two columns: ports 1 and 2 in column 1, ports 3 and 4 in column 2,
        // 21 pixels (36 - 15) further right. An unmonitored target has one centred column.
        if (isGen3System(localMachine))
        {
            return getPortXGen3(ppX, portInModule, localMachine);
        }

        if (TargetProtocols.isFC(targetProtocol))
        {
            if (!localMachine && rightSystem == null)
            {
                return ppX + (ppW - getPortW(localMachine)) / 2;
            }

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
        // Older FC puts even ports on row 1 and odd ports on row 2, 30 pixels (47 - 17) apart,
        // with modules one pitch apart. Example: module 2 port 3 is at ppY + 32 + pitch + 30.
        // Older iSCSI stacks ports 66 pixels apart (50 + 16) below a 57-pixel header.
        if (isGen3System(localMachine))
        {
            return getPortYGen3(ppY, moduleInPP, portInModule, localMachine);
        }

        if (TargetProtocols.isFC(targetProtocol))
        {
            if (!localMachine && rightSystem == null)
            {
                // Centres port p of an unmonitored target in the p-th pitch band.
                return ppY + 22 + ((2 * portInModule - 1) * getModuleHinPP(localMachine) - getPortH(localMachine) + 10) / 2 - 5;
            }

            int portRow = portInModule % 2 == 0 ? 1 : 2;

            return ppY + 32 + (moduleInPP - 1) * getModuleHinPP(localMachine) + (portRow - 1) * (getPortH(localMachine) - 17);
        }

        int iscsiGapY = 16;
        int iscsiFirstGapY = 35;

        if (!localMachine && rightSystem == null)
        {
            return ppY + 22 + ((2 * portInModule - 1) * getModuleHinPP(localMachine) - getPortH(localMachine) + 10) / 2 - 5;
        }

        return  ppY + (22 + iscsiFirstGapY) + (moduleInPP - 1) * getModuleHinPP(localMachine) + (portInModule - 1) * (getPortH(localMachine) + iscsiGapY);
    }

    private int getPortYGen3(int ppY, int moduleInPP, int portInModule, boolean localMachine)
    {
        // Gen3 stacks ports 14 pixels apart, starting 38 below the panel top, with the same
        // formula for both protocols.
        if (TargetProtocols.isFC(targetProtocol))
        {
            return ppY + 38 + (moduleInPP - 1) * getModuleHinPP(localMachine) + (portInModule - 1) * 14;
        }

        return ppY + 38 + (moduleInPP - 1) * getModuleHinPP(localMachine) + (portInModule - 1) * 14;
    }

    private int getPointX(int ppX, boolean localMachine) {
        // Points sit 26 pixels in from the right edge of a local panel and 8 from the left edge of
        // a remote one, facing each other.
        return ppX + (localMachine ? ppW - 26 : 8);
    }

    private int getPointY(int ppY, int moduleInPP, int portInModule, boolean localMachine)
    {
        // Older panels place a point at port 2's Y plus 7, then 16 pixels per port; a bonded pair
        // (-1) sits 8 below port 1's point.
        if (isGen3System(localMachine))
        {
            return getPointYGen3(ppY, moduleInPP, portInModule, localMachine);
        }

        if (portInModule < 0)
        {
            return getPortY(ppY, moduleInPP, 2, localMachine) + 7 + 8;
        }

        return getPortY(ppY, moduleInPP, 2, localMachine) + 7 + (portInModule - 1) * 16;

    }

    private int getPointYGen3(int ppY, int moduleInPP, int portInModule, boolean localMachine) {
        // Gen3 places a point 16 pixels per port below port 1's Y, less 4; a bonded pair uses port
        // 2's Y.
        if (portInModule < 0) {
            return getPortY(ppY, moduleInPP, 2, localMachine);
        }

        return getPortY(ppY, moduleInPP, 1, localMachine) + (portInModule - 1) * 16 - 4;
    }

    private int getPointYforNullTargets(int portY)
    {
        return portY + 16;
    }

    private int convertPortAreaIndexToPortIndexInPP(int remoteAreaPortOrPoint)
    {
        // Port number of an unmonitored target's port from its area index. Example: with
        // REMOTE_TARGET_ID 20, area 22 is port 1 and area 24 is port 2.
        return (remoteAreaPortOrPoint - (REMOTE_TARGET_ID + 2)) / 2 + 1;
    }

    private int convertPortAreaToPortIndexInPP(boolean localMachine)
    {
        int moduleInPP = Integer.parseInt(area.getStrArg(1));
        int portInModule = Integer.parseInt(area.getStrArg(2));

        return convertPortIDsToPortIndexInPP(moduleInPP, portInModule, localMachine);
    }

    private int convertPortIDsToPortIndexInPP(int moduleInPP, int portInModule, boolean localMachine)
    {
        // Offset of a port's area from its block start, which is also its selection slot: the
        // first port's offset (at least 1 local, 2 remote) plus two areas per port. Example: first
        // port at offset 2 with 4 ports per module puts module 2 port 3 at 2 + 8 + 4 = 14.
        return (localMachine ? Math.max(1, LOCAL_PORT_TARGET_ID - LOCAL_TARGET_ID) : Math.max(2, REMOTE_PORT_TARGET_ID - REMOTE_TARGET_ID)) + (moduleInPP - 1) * 2 * getPortsPerModule(localMachine) + 2 * (portInModule - 1);
    }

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
        // Connection points sit 7 pixels right of and 8 below the point image. Both Y helpers take
        // real module numbers.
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

    private int getRemoteConnectionPointY(int moduleInPP, int portInModule)
    {
        if (rightSystem != null) {
            return getPointY(getRemotePPY(), convertModuleRealToModuleIndex(moduleInPP, false), portInModule, false) + (isGen3System(false) ? 8 : 8);
        }

        // For an unmonitored target the point sits 16 below the port, so the line end follows it.
        return (getPortY(getRemotePPY(), convertModuleRealToModuleIndex(moduleInPP, false), portInModule, false) + (isGen3System(false) ? 8 : 8) + 16);
    }

    private int getPlateX(int machineX, boolean localMachine) {
        // The plate sits under each machine, 29 pixels in on the left and 137 on the right.
        return machineX + 29 + (localMachine ? 0 : 108);
    }

    private int getPlateY(int machineY) {
        return machineY + 370 - 42;
    }

    private int getRackX(int plateX, int totalRacks, int rack) {
        // Racks are 30 pixels apart, centred on the 175-pixel plate. Example: 2 racks give offsets
        // 54 and 84 from the plate.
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

    protected void paintChildren( Graphics g) {
        // Children paint into the Graphics of the current paint.
        super.paintChildren(offGraphics);
    }

    @Override
    protected synchronized void paintComponent(Graphics g)
    {
        // Paints straight into the given Graphics: checks the None Detected timeout, draws the
        // whole scene, then runs the rollover pass for the hovered area.
        checkNoneDetectedActiveTime();

        this.offGraphics = g;

        drawComponents();

        paintChildren(offGraphics);

        log.debug("Active area = " + activeArea);
        if (activeArea >= 0) {
            try {
                area = areas.elementAt(activeArea);

                // While dragging, hover over a port, interface or line is dropped, so no rollover
                // draws over the drag line.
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
                // Area lookups that fail after a system change are logged at info level.
                log.info("Couldn't find area due to change in systems");
            }
        }
    }

    public void doneMultiCommand(String atomicCommandId, List<ScriptCommandResultObject> results) {
        try {
            // After the port deletes of a target deletion, the target itself is deleted. After
            // defining connectivities, the auto-detect port set is cleared.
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

    public void handleMultiCommandError(Exception e) {
        try {
            // On a batch error only the auto-detect port set is cleared; the flags reset as on
            // success.
            portsAddedInAutoDetect.clear();
        }
        finally {
            isDeletingTarget = false;
            autoDetectApproveIsRunning = false;
        }
    }

    private boolean isWindowHeightBetweenBestToNormal()
    {
        // Portal heights from 736 to 768 lower the auto-detect button by 10 pixels.
        return XIVPortal.getInstance().getHeight() >= 736 && XIVPortal.getInstance().getHeight() <= 768;
    }

    private String getIPAddress(boolean isLocalMachine, String ipInterfaceName)
    {
        // Address of the named interface on a side, null when the interface does not exist.
        SystemState systemState = isLocalMachine ? leftSystem : rightSystem;

        IPInterface ipInterfaceByName = getIpInterfaceByName(ipInterfaceName, systemState);

        return ipInterfaceByName == null ? null : ipInterfaceByName.getIpAddress().toString();
    }

    public void setStage(AbstractStage stage) {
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
        return leftSystem.getMachineName() + "-" + targetName;
    }

    public boolean hasTarget()
    {
        // A target is present when its name is non-null and non-empty.
        return targetName != null && !targetName.equals("");
    }

    private boolean isFCPortInitiator(boolean isLocal, int module, int portInModule)
    {
        // Role check on the FC port object; a missing port is not an initiator.
        FCPort port = (FCPort) getPortObject(isLocal, 1, module, portInModule);
        if (null == port) return false;

        FCPort.FCRole portRole = port.getRole();
        boolean isInitiator =  portRole.equals(FCPort.FCRole.Initiator);

        return isInitiator;
    }

    private boolean isShowingConnectionArrows()
    {
        // Arrows and the bad-line grouping apply only to FC outside data migration with a right
        // system loaded.
        return !isShowingDM && TargetProtocols.isFC(targetProtocol) && rightSystem != null;
    }

    private boolean isFCConnectionDirectionValid(boolean isLeftMachine, int leftModuleID, int leftPort, int rightModuleId, int rightPort)
    {
        // A left-to-right line needs a left initiator and a right non-initiator, a right-to-left
        // line the reverse. Two initiators, or two non-initiators, are always bad.
        boolean isLeftPortInitiator = isFCPortInitiator(true, convertModuleRealToModuleIndex(leftModuleID, true), leftPort);
        boolean isRightPortInitiator = isFCPortInitiator(false, convertModuleRealToModuleIndex(rightModuleId, false), rightPort);

        return (isLeftMachine && isLeftPortInitiator && !isRightPortInitiator) || (!isLeftMachine && !isLeftPortInitiator && isRightPortInitiator);
    }

    // Re-adds the connection areas grouped as bad, remote and local, leaving out the filtered ones
    private void reorderFCConnections()
    {
        // Runs only while arrows are shown. All areas from CONNECTIONS_ID onward are removed, then
        // the groups are inserted back at growing offsets, so the left system's lines end up last
        // and are drawn over the others.
        if (CONNECTIONS_ID < 0 || !isShowingConnectionArrows())
        {
            return;
        }

        Vector<XIVComponentArea> badFCConnections = new Vector<>();
        Vector<XIVComponentArea> goodLocalFCConnections = new Vector<>();
        Vector<XIVComponentArea> goodRemoteFCConnections = new Vector<>();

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

        while (CONNECTIONS_ID < areas.size())
        {
            areas.removeElementAt(CONNECTIONS_ID);
        }

        boolean isUnmonitoredTarget = rightSystem == null;
        int connectionsAddedSoFar = 0;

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

    private void applyFilterOnISCSIConnections()
    {
        // iSCSI counterpart with no bad group: right-defined lines first, then left-defined ones,
        // each kept while its filter is on, or always for an unmonitored target.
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
	
	
	private void calculateConnectionStatus() {
		// possible states: bi-directional, one way, bad connections(some towards, some reverse), none
		
		if (rightSystem == null) {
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

		Set<Integer> upConnectionsLocalModulesOnLocal = new HashSet<Integer>();
		Set<Integer> upConnectionsRemoteModulesOnLocal = new HashSet<Integer>();
		int unrelatedUpConnectionsOnLocal = 0;
		
		Set<Integer> upConnectionsLocalModulesOnRemote = new HashSet<Integer>();
		Set<Integer> upConnectionsRemoteModulesOnRemote = new HashSet<Integer>();
		int unrelatedUpConnectionsOnRemote = 0;
		
		
		for (int i=CONNECTIONS_ID; i<areas.size(); i++) {
							
			XIVComponentArea area = areas.get(i);
			int localModule = Integer.parseInt(area.getStrArg(1));						
			int localPortInModule = Integer.parseInt(area.getStrArg(2));
			int remoteModule = Integer.parseInt(area.getStrArg(3));						
			int remotePortInModule = Integer.parseInt(area.getStrArg(4));
			
			boolean isUp = area.getBoolArg(0);
			boolean isLeftToRight  = area.getBoolArg(3);

			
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
			
			// In the one-way case the message names the direction that has no lines.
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
	
	
	private void drawConnectivityMsg() {
		
		// Draws the icon just left of x 50, and the text 140 pixels above the portal bottom: the
		// first line in the big font with a dash, the second after it in the small font.
		if (rightSystem == null || firstMsgLine == null) {
			return;
		}
		
		int xPos = 50;
		int yPos = XIVPortal.getInstance().getHeight() - 140;

		if (msgIcon != null) {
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
	
		
	private void drawConnectionsFilter() {
		
		// Draws check boxes for left-system and target lines and, for FC, for bad lines, 20 pixels
		// apart at the top-left. Each row's rectangle is kept for mouseMove and mouseDown.
		if (rightSystem == null) {
			localFilterRect = null;
			remoteFilterRect = null;
			badFilterRect = null;
			return;
		}
		
		String localMachineClippedName = ViewUtils.getClippedText(leftSystem.getMachineName(), offGraphics.getFontMetrics(), MACHINE_NAME_MAX_WIDTH);
		String targetMachineClippedName = ViewUtils.getClippedText(targetName, offGraphics.getFontMetrics(), MACHINE_NAME_MAX_WIDTH);
		
		
		int xPos = getConnectionFilterX();
		int yPos = getConnectionFilterY();
		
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
	
	private Image getCheckboxImage(boolean isChecked, boolean isOver) {
		// Picks the check box image from checked state and hover.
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
	
	private XIVComponentArea getOppositeISCSIConnectionArea(XIVComponentArea originalArea) {
		
		// Finds the line between the same ends in the other direction; null when none.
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
		MultipleCommandsUtil.runMultipleCommandWithLogics(new ConnectionsDeleteLogics());
	}
	
	
	/**
	 * Deletes the selected lines one by one with progress and aborts at the first error.
	 * Afterwards it waits for both systems, or the left alone, to report the change and clears the
	 * connection selection.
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
			int [] selectedConnections = findConnectionSelectedComponentIndex();
			boolean isFC = TargetProtocols.isFC(targetProtocol);
			Vector<XIVComponentArea> connectionAreasToDelete = new Vector<XIVComponentArea>();
			for (int i=0; i<selectedConnections.length; i++) {
				log.debug("CONNECTIONS_ID = " + CONNECTIONS_ID + ", selectedConnection = " + selectedConnections[i]);
				// Areas are collected before any command runs, so the loop works on fixed objects
				// whatever happens to the vector meanwhile.
				XIVComponentArea area = areas.elementAt(CONNECTIONS_ID + selectedConnections[i]);
				if (area.getType().equals("connection")) {
					connectionAreasToDelete.add(area);
				}
			}
			
			connToDeleteNum = connectionAreasToDelete.size(); 
			MultipleCommandsUtil.showProgress();
			for (int i=0; i<connToDeleteNum; i++) {
				XIVComponentArea area = connectionAreasToDelete.get(i);
				log.debug("Going to delete " + area.getID());
				boolean isLeftToRight = area.getBoolArg(3);

				String localPort;
				String remotePort; 
				connDeletedNum = i + 1;
				if (isFC) {
					int localPortModule = Integer.parseInt(area.getStrArg(1));						
					int localPortIndexInModule = Integer.parseInt(area.getStrArg(2));
					int remotePortModule = Integer.parseInt(area.getStrArg(3));						
					int remotePortIndexInModule = Integer.parseInt(area.getStrArg(4));
					
					// For a right-to-left FC line the messages name the right system's port as
					// local and the left port's WWPN as remote.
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
				String result = deleteConnection(area);
				if (result != null) {
					MultipleCommandsUtil.abort(connDeleteProgressPercents, errorMsg, result, connDeletedNum, connToDeleteNum);				
					return;
				}
				// Example: the 3rd of 4 deletions reports (3 / 4) * 100 = 75 percent.
				connDeleteProgressPercents = (int)(((float)connDeletedNum/(float)connToDeleteNum) * 100);
				MultipleCommandsUtil.setProgress(connDeleteProgressPercents, connDeleteProgressText, connDeletedNum, connToDeleteNum);
			}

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
		// Finds the area with the remembered id in the rebuilt vector. Area ids include module,
		// port or interface, so the hover survives a rebuild that moves it.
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
