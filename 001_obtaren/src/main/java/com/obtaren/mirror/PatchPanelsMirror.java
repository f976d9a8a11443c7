package com.obtaren.mirror;
import com.obtaren.XIVImages;
import com.obtaren.common.Constants;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.Menu.PopupMenus.PatchPanelsPopupMenus;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVComponents.tooltip.AreasRendererPanel;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.common.objects.Target;
import com.obtaren.common.objects.TargetPort;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.stage.ZoomComponent;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import java.awt.Color;
import java.awt.Dimension;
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.PathIterator;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JToolTip;

import org.apache.log4j.Logger;

public class PatchPanelsMirror extends AreasRendererPanel implements ActionListener, XIVTooltipable,
        MultipleCommandUserInterface, ZoomComponent
{
    private static final String PORT_EXISTS_XML_CODE = "PORT_EXISTS";
	private static final int MAX_IP_INTERFACE_WIDTH = 96;
	private static final int INACTIVE_CONNECTION_ICON_OFFSET = 35;
	private static final int ARROW_DEPTH = 15;
	private static final int DISTANCE_BETWEEN_BAD_CONNECTION_ARROWS = 2;
	private static final int OFFSET_FOR_BAD_CONNECTION_ARROWS = 20;
	private static final int LOCAL_SYSTEM_ICON_OFFSET_Y = 120;

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(PatchPanelsMirror.class);
	
	// drawing - begin
	private static final int gapTargetUnit = 280; // TODO: enter into images
	private static final int machineW = 219;
	private static final int machineH = 370;
		
	private static final int ppW = XIVImages.targetMachinePPUp.getWidth(null);
	private static final int ppH = XIVImages.targetMachinePPUp.getHeight(null);
	private static final int ppHFirstGap = 10;
	private static final int ppHGap = 22;
	private static final int ppXShift = 6;
		
	private static final int ppInternalXGap = -15;
	private static final int ppInternalYGap = -17;
	
	private static final int portFCW = 36;
	private static final int portFCH = 47;
	private static final int portFCWGen3 = XIVImages.getTargetPortGen3(0,0).getWidth(null);
	private static final int portFCHGen3 = XIVImages.getTargetPortGen3(0,0).getHeight(null);
    private static final int portiScsiW = 44;
	private static final int portiScsiH = 50;
	private static final int portiScsiWGen3 = XIVImages.getTargetPortGen3(1,0).getWidth(null);
	private static final int portiScsiHGen3 = XIVImages.getTargetPortGen3(1,0).getHeight(null);
	
	private static final int pointToConnXdiff = 7;
	private static final int pointToConnYdiff = 8;
	private static final int pointToConnYdiffGen3 = 8;

	public static final int portsPerNonDetectedTarget = 16;
	
		//  line between machines
	private static final int plateW = 175;

    private static final int rackW = 32;
    private static final int rackH = 69;

	private static final int targetDrawingWidth = 160;
    private static int targetComboDrawingWidth = 100;
    private static final int marginGapFactor = 3;

	// auto detect
	private static final int targetBGLWidth = XIVImages.targetBarNormalL.getWidth(null);
	private static final int targetBGLHeight = XIVImages.targetBarNormalC.getHeight(null);
	private static final int targetADRunWidth = XIVImages.targetADRun[0][0].getWidth(null);
	private static final int targetADBGLWidth = XIVImages.targetADBG[0].getWidth(null);
	private static final int targetADBGLHeight = XIVImages.targetADBG[0].getHeight(null);
	/**
	 * This is the radius of the auto detect run button, taken from its image width. The small side
	 * buttons use a radius 4 pixels less.
	 */
	private static final int rBig = XIVImages.targetADRun[0][0].getWidth(null) / 2 - 1;
	private static final int rSmall = rBig - 4;

	//target name shift
	private static final int targetNameShift = 111;
		
	// drawing - end

	// areas
	private static int OTHERS_ID = -1;
	private static int LOCAL_TARGET_ID = -1;
	private static int LOCAL_PORT_TARGET_ID = -1;
	private static int REMOTE_TARGET_ID = -1;
	private static int REMOTE_PORT_TARGET_ID = -1;
	private static int CONNECTIONS_ID = -1;

	// various parameters -begin
	private static final int DIRECTION_NO = 0;
	private static final int DIRECTION_INITIATOR_TO_TARGET = 1;
	private static final int DIRECTION_TARGET_TO_INITIATOR = 2;
	private static final int DIRECTION_TARGET_TO_TARGET = 3;	
	private static final int DIRECTION_INITIATOR_TO_INITIATOR = 4;
    private static final int MACHINE_NAME_TITLE_INSETS = XIVImages.targetBarSelectedL.getWidth(null) + XIVImages.targetBarSelectedR.getWidth(null);
    private static final int MIN_MACHINE_TITLE_WIDTH = 90;
    private static final int MAX_MACHINE_TITLE_WIDTH = 121;
    /**
     * The longest machine name that fits is the title maximum minus the widths of the left and
     * right bar edges.
     */
    private static final int MACHINE_NAME_MAX_WIDTH = MAX_MACHINE_TITLE_WIDTH - MACHINE_NAME_TITLE_INSETS;
    private Rectangle localMachineTitleRect = null;
    private boolean isOverLocalMachineTitle = false;
    private Rectangle targetMachineTitleRect = null;
    private boolean isOverTargetMachineTitle = false;
    private Set<String> nonAssosiatedIPInterfaces = new HashSet<>();
	// various parameters -end

	private PatchPanelsPopupMenus targetSchemeP10PopupMenus = null;


	// flags
	private boolean remoteToLocal = false;
	private boolean localToRemote = false;

	private boolean multiSelectingConnections = false;
 

	private int draggedFromX = 0;
	private int draggedFromY = 0;

	// first remote endPoint
	private int draggedRemoteModule = -1;
	private int draggedRemotePortInModule = -1;
	private String draggedRemoteWWPNorIP = null;
	private String draggedRemoteIPInterfaceName = null;
	private String draggedRemoteIPInterfaceAddress = null;
	private int toXpos = 0;
	private int toYpos = 0;

	// second local endPoint
	private int draggedLocalModule = -1;
	private int draggedLocalPortInModule = -1;
	private String draggedLocalIPInterfaceName = null;
	private String draggedLocalIPInterfaceAddress = null;
	
	private String targetName = ""; // combo record
	private String switchedTargetName = "";

	private String targetMismatch1 = "";
	private String targetMismatch2 = "";
	
	private String targetProtocol;

	private boolean isXIVTarget = false;
	private boolean isNoneDetectedActive = false;
	private long noneDetectedMessageStarted = -1;
	private boolean isDeletingTarget = false;
	private boolean autoDetectApproveIsRunning = false;
	
	int firstIconElement;
	int targetOverIndex = 99;
	int legendElement;
	int toolabrShiftX = 0; 
	
	XIVComponentArea area;
	int activeArea = -1; // by default no area selection by hovering over XIVComponentArea 
	private String lastActiveAreaID = null;

	// selection
	boolean[] selectedLocal = new boolean[80];
	boolean[] selectedRemote = new boolean[80];
	boolean[] selectedConnection = new boolean[80];
	/**
	 * There is one entry per target icon tag, used to restore the toolbar state.
	 */
	boolean[] toolbarState = new boolean[Constants.TARGET_ICON_TAGS.length]; // saving originial toolbarState
	boolean isLeftSystemSelected = true;

	// various
	int w = machineW;
	int h = machineH;
	
	int previousLocalMachineShiftX = 0;
	int localMachineShiftX = 0;

	boolean updateLocalAreas = true;
	boolean updateRemoteAreas = true;
	boolean showTooMany = true; // show "Too many targets" message
	boolean showAutoDetect = false;
	boolean isLegendOpen = false;
	boolean isAnyAutoDetectConn = false;
	Dimension targetSize = new Dimension(176, 57);

	Dimension offDimension;
	Graphics offGraphics;


	Set<String> portsAddedInAutoDetect = new HashSet<String>();
	
	// system data
	private SystemState leftSystem; // the system which opened the mirror view
	private SystemState rightSystem; // the system to connect to
	private ConnectivityStage stage;
	
	// DM or XIV
	private boolean isShowingDM = false;

	private static String firstMsgLine = null;
	private static String secondMsgLine = null;
	private static Color msgTextColor = null;
	private static Image msgIcon = null;
	
	private static Rectangle localFilterRect = null;
	private static Rectangle remoteFilterRect = null;
	private static Rectangle badFilterRect = null;
	
	private static boolean mouseOverLocalFilter = false;
	private static boolean mouseOverRemoteFilter = false;
	private static boolean mouseOverBadFilter = false;
	
	private static boolean isFilterLocalConnectionsOn = true;
	private static boolean isFilterRemoteConnectionsOn = true;
	private static boolean isFilterBadConnectionsOn = true;

	private HashMap<ObjectsManager.ObjectType, Collection<XIVAbstractObject>> objTypeToObjectsCache = new HashMap<ObjectsManager.ObjectType, Collection<XIVAbstractObject>>();
	
	//static quantities
    private static final TargetPortScsiGetter TARGET_PORT_SCSI_GETTER = new TargetPortScsiGetter();
    private static final TargetPortFcAddressGetter TARGET_PORT_FC_ADDRESS_GETTER = new TargetPortFcAddressGetter();
    private static final FcPortWwpnGetter FC_PORT_WWPN_GETTER = new FcPortWwpnGetter();
    private static final TargetNameGetter TARGET_NAME_GETTER = new TargetNameGetter();
    private static final IpInterfaceNameGetter IP_INTERFACE_NAME_GETTER = new IpInterfaceNameGetter();
    private static final IpInterfaceAddressGetter IP_INTERFACE_ADDRESS_GETTER = new IpInterfaceAddressGetter();
	
	public PatchPanelsMirror(boolean isDM)
	{
		isShowingDM = isDM;
		setOpaque(false);
		// Areas are recomputed on every resize, so their positions follow the panel size.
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
		// The left system must be the current system. The check throws before any field is set, so
		// a rejected call leaves the panel unchanged.
		if (XIVState.getCurrentSystem() != leftSystem)
		{
			log.error("current system is not the left one");
			throw new IllegalArgumentException("current system must be the left one");
		}

		this.targetName = targetName;
		this.leftSystem = leftSystem;
		setStage(stage);
		// After the check above this is always true. It is kept as the initial selection state.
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


	public void reSetAreasGeneral(int deltaX, int deltaY)
	{
		areas.get(OTHERS_ID).updateLocation(deltaX, deltaY);
	}

	/**
	 * targetsAmount is 0 here, so the target loop never runs, and the auto detect areas start
	 * right after OTHERS_ID.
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

	public void reSetAreasLocal(int deltaX, int deltaY)
	{
		areas.get(LOCAL_TARGET_ID).updatePoly(deltaX, deltaY);
		// Local areas are the indexes after LOCAL_TARGET_ID up to REMOTE_TARGET_ID, not including
		// it. This relies on the local block coming directly before the remote block in the areas
		// list.
		for (int i = LOCAL_TARGET_ID+1; i < REMOTE_TARGET_ID; i++)
		{
			areas.get(i).updateLocation(deltaX, deltaY);
		}
	}

	public void reSetAreasRemote(int deltaX, int deltaY)
	{
		areas.get(REMOTE_TARGET_ID).updatePoly(deltaX, deltaY);
		// Remote areas are the indexes after REMOTE_TARGET_ID up to CONNECTIONS_ID, not including
		// it, so the remote block must come directly before the connection areas.
		for (int i = REMOTE_TARGET_ID+1; i < CONNECTIONS_ID; i++)
		{
			areas.get(i).updateLocation(deltaX, deltaY);
		}
	}

	public void reSetAreasConnections(int deltaX, int localDiff, int remoteDiff, int deltaY)
	{
		// no connection areas exist
		if (CONNECTIONS_ID < 0) return;
		
		for (int i = CONNECTIONS_ID; i < areas.size(); i++)
		{
			// With no difference between the two sides, the whole polygon moves as one and no
			// per-point rebuild is needed.
			if ((localDiff == 0) && (remoteDiff == 0))
			{
				areas.get(i).updatePoly(deltaX, deltaY);
				continue;
			}
			
			Polygon connectionOldPoly = areas.get(i).getPoly();
			Polygon connectionNewPoly = new Polygon();
			// Only the x and y of each segment are read, so two slots are enough. The loop assumes
			// a connection polygon has exactly four points.
			double[] polygonSegments = new double[2];
			PathIterator polyPoints = connectionOldPoly.getPathIterator(null);

			// points 0 and 3 are on the local side, points 1 and 2 on the remote side
			for (int pointNum = 0; pointNum < 4; pointNum++)
			{
				polyPoints.currentSegment(polygonSegments);
				// Points 0 and 3 of a connection polygon follow the local machine and points 1 and
				// 2 follow the remote machine, so each end moves by its own legend offset. For
				// example, with deltaX 10, localDiff 4 and remoteDiff -2, the local end moves by
				// 14 and the remote end by 8.
				connectionNewPoly.addPoint((int) polygonSegments[0] + deltaX + ((pointNum == 0 || pointNum == 3) ? localDiff : remoteDiff), (int) polygonSegments[1] + deltaY);
				polyPoints.next();
			}
			areas.get(i).updatePoly(connectionNewPoly);
		}
	}

	public void reSetAreas(int deltaX, int deltaY)
	{
		// The previous shift has to be saved before localMachineShiftX is updated, because the
		// localDiff and remoteDiff below compare the two.
		previousLocalMachineShiftX = localMachineShiftX;
		localMachineShiftX += deltaX;
		// The legend shift depends on the absolute machine shift, so the area offset is the
		// difference between the new and the previous shift. When the legend is closed, both ends
		// move by deltaX alone.
		int localDiff = isLegendOpen ? (getLegendShiftSizeLeft(localMachineShiftX) - getLegendShiftSizeLeft(previousLocalMachineShiftX)) : 0;
		int remoteDiff = isLegendOpen ? (getLegendShiftSizeRight(localMachineShiftX) - getLegendShiftSizeRight(previousLocalMachineShiftX)) : 0;

	    // Connection areas start at CONNECTIONS_ID and run to the end of the list, after the local
	    // and remote ranges. Each range is moved with the offset of its own side.
	    reSetAreasGeneral(deltaX, deltaY);
	    reSetAreasLocal(deltaX + localDiff, deltaY);
	    reSetAreasRemote(deltaX + remoteDiff, deltaY);
	    reSetAreasConnections(deltaX, localDiff, remoteDiff, deltaY);
	}


	private void configureHotKeys()
	{
		new XIVKeyAction("Alt-A", KeyEvent.VK_A, KeyEvent.ALT_MASK, this)
		{
			private static final long serialVersionUID = 11L;

			@Override
			public void actionPerformed(ActionEvent evt)
			{
				// auto detect
				if (rightSystem != null)
				{
					// The flag is flipped before connections are added or deleted, so the add or
					// delete call sees the new state.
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
        // The popup menus take rightSystem as it is at this point. init calls this before
        // rightSystem is assigned, so it may still be null here.
        targetSchemeP10PopupMenus = new PatchPanelsPopupMenus("", leftSystem, rightSystem);

		MouseListener popupListener = new PopupListener();
        addMouseListener(popupListener);
	}
	
    /**
     * Each getter casts its source to one object type. Passing any other type throws
     * ClassCastException.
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
            // getIpAddress must not return null here, or toString will throw.
            return ((IPInterface)source).getIpAddress().toString();
        }
    }
}
