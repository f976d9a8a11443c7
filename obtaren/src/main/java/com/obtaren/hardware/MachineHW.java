/*
 * Swing panel that paints one rack of the storage machine and turns mouse and key input into hover
 * highlights, data balloons, context menus, a module zoom and a sliding patch panel. setAreas
 * fills the areas vector with hit-test shapes tagged by a type string, an ID and string arguments,
 * and stores several positions in that vector in index fields. mouseMove picks the hovered shape
 * into activeArea; mouseDown, the popup listener and the key bindings act on it; paintComponent
 * draws the machine, then the highlight and balloon for the hovered or popup shape. runAnimation
 * starts an AnimationThread that reports back through updateAnimationIndex and setRunAnimation,
 * and the end of a patch panel slide rebuilds the areas so port shapes match the panel state.
 * Status values come from the current SystemState machine tree and from ObjectsManager lookups,
 * and layout positions map to tree indexes through the mirrored get...RealIndex helpers.
 */
package com.obtaren.hardware;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.XIVComponents.Drawing.AreaUtils;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.common.XIVStatus.DiskStatus;
import com.obtaren.common.XIVStatus.NodeStatus;
import com.obtaren.common.XIVStatus.UPSStatus;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.Disk;
import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.Fan;
import com.obtaren.common.objects.ISCSIPort;
import com.obtaren.common.objects.Module;
import com.obtaren.common.objects.PSU;
import com.obtaren.common.objects.RPS;
import com.obtaren.common.objects.SSD;
import com.obtaren.common.objects.Service;
import com.obtaren.common.objects.Switch;
import com.obtaren.common.objects.UPS;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.objects.XIVHardwareObject;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Thread.AnimationThread;
import com.obtaren.common.util.Thread.CallBackAnimationInterface;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.common.util.animate.Animator;
import com.obtaren.hardware.actions.ActionDiskInitialize;
import com.obtaren.hardware.actions.ActionDiskPhaseIn;
import com.obtaren.hardware.actions.ActionDiskPhaseOutFailed;
import com.obtaren.hardware.actions.ActionDiskTest;
import com.obtaren.hardware.actions.ActionFcPortConfigure;
import com.obtaren.hardware.actions.ActionFcPortProperties;
import com.obtaren.hardware.actions.ActionFcPortTest;
import com.obtaren.hardware.actions.ActionIscsiPortShowIPI;
import com.obtaren.hardware.actions.ActionManagmentPortUpdate;
import com.obtaren.hardware.actions.ActionModuleEquip;
import com.obtaren.hardware.actions.ActionModulePhaseIn;
import com.obtaren.hardware.actions.ActionModulePhaseOutFailed;
import com.obtaren.hardware.actions.ActionModulePhaseOutReady;
import com.obtaren.hardware.actions.ActionModuleTest;
import com.obtaren.hardware.actions.ActionPSUTest;
import com.obtaren.hardware.actions.ActionRpsPhaseIn;
import com.obtaren.hardware.actions.ActionRpsPhaseOutFailed;
import com.obtaren.hardware.actions.ActionRpsTest;
import com.obtaren.hardware.actions.ActionSSDPhaseIn;
import com.obtaren.hardware.actions.ActionSSDPhaseOutFailed;
import com.obtaren.hardware.actions.ActionSSDTest;
import com.obtaren.hardware.actions.ActionServicePhaseIn;
import com.obtaren.hardware.actions.ActionServicePhaseOut;
import com.obtaren.hardware.actions.ActionSwitchPhaseIn;
import com.obtaren.hardware.actions.ActionSwitchPhaseOutFailed;
import com.obtaren.hardware.actions.ActionSwitchPhaseOutReady;
import com.obtaren.hardware.actions.ActionSwitchTest;
import com.obtaren.hardware.actions.ActionUpsPhaseIn;
import com.obtaren.hardware.actions.ActionUpsPhaseOutFailed;
import com.obtaren.hardware.actions.ActionUpsPhaseOutReady;
import com.obtaren.hardware.actions.ActionUpsTest;
import com.obtaren.hardware.actions.ActionVPNPortShowIPI;
import com.obtaren.manager.ObjectsFilter;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionSeparator;
import com.obtaren.state.SystemState.Version;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This is the class that handles the machine view. It is constructed of several
 * areas enclosing all the relevant HW components in the system.
 * <p>
 * Swing panel that paints the machine hardware view: component roll-over highlights, their data
 * balloons, the zoomed module view and the dimmed popup background. It is called back by the
 * animation thread through CallBackAnimationInterface.
 *
 * @see CallBackAnimationInterface
 */
public class MachineHW extends JPanel implements CallBackAnimationInterface {

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(MachineHW.class);
	
	/**
	 * Alpha of the dimmed machine background behind a zoomed module. runAnimation hands this
	 * property, by its name, to Animator, which moves it from 0 to 0.6 through the setter and
	 * getter at the end of the class. drawZoom uses it as the composite alpha unless a popup is
	 * open, in which case full opacity is used.
	 */
	private float moduleZoomAnimationBgAlpha = 0.0f; 

	/**
	 * Maps a fan's layout position to the fan number used in component IDs: getFanStatus and
	 * drawModuleFanData read fansNumberOrder[position], so layout fan 0 reads fan number 2 (entry
	 * 1 plus 1) and layout fan 1 reads fan number 1. Each neighbouring pair is swapped.
	 */
	private int [] fansNumberOrder = {1,0,3,2,5,4,7,6,9,8};

	/**
	 * Shared random source for activity lights: drawModuleDisks and drawDiskComponent light an LED
	 * on a repaint only when nextInt(100) is below the layout's percentage, so the lights change
	 * from one repaint to the next.
	 */
	private static Random newInt = new Random();

	/**
	 * Hit-test shapes in the order setAreas adds them: switches, optional RPS units, for each
	 * module its disks and then the module, UPSes, switch cover frames, the zoom-mode shapes,
	 * racks, the rack plate, patch panel ports while the panel is open, and the two panel buttons.
	 * The index fields below point into this order, so the order and those fields must change
	 * together. The vector starts with room for 130 shapes and grows by 5.
	 */
	private Vector<XIVComponentArea> areas = new Vector<XIVComponentArea>(130,5);
	
	/** the index of the first area in the areas vector that represents a rack. */
	private int firstRackElement;

	/** the index of the first area in the areas vector that represents a zoom component. */
	private int firstZoomElement;
	/** the index of the last area in the areas vector that represents a zoom component. */
	private int lastZoomElement;
	
	/** index that represents the element in the areas vector of the power pack */
	private int ppElement;
	private int cacheBVElement;

	/** specify if the mouse pointer is currently on a valid zoom area */
	private boolean zoomCursorOn = false;
	
	/** specify if the mouse pointer is currently on an active lever area */
	private boolean pointCursorOn = false;
	/** area object used while building and updating the areas */
	private XIVComponentArea area;
	/**
	 * Shape that the open context menu refers to. The get...ForPopup methods read its ID and
	 * string arguments, and paintComponent and drawZoomedCache draw it undimmed while the menu is
	 * shown. It is null when the menu was opened over empty space.
	 */
	private XIVComponentArea areaForPopUp;

	/**
	 * Index into areas of the shape under the mouse, or -1. mouseMove sets it, while mouseExit,
	 * runAnimation and the end of a panel opening clear it. getActiveArea clamps it to the vector
	 * size, because setAreas can rebuild the vector with fewer shapes.
	 */
	int activeArea = -1;
	/**
	 * Line spacing unit for balloon text; most lines step by 2 or 3 units, so with 9 pixels the
	 * steps are 18 or 27 pixels.
	 */
	private int yGapUnit = 9;
	/**
	 * Smaller unit that drawDiskData uses when summData is set, for the compact balloon of a
	 * zoomed disk.
	 */
	private int yGapUnitSmall = 6;
	/**
	 * Added to the mouse y so a context menu opens just below the pointer.
	 */
	private int yGapPopup = 10;
	
	/**
	 * True while a context menu is shown. paintComponent dims the machine while it is set, and
	 * drawZoomedCache draws a dimmed copy of the zoomed module. popUpClosed clears it.
	 */
	private boolean isPopupOpen = false;
	/**
	 * Set by a popup trigger and by mouseDown. Outside zoom mode the dimmed background needs both
	 * this and isPopupOpen.
	 */
	private boolean isRightClick =false;
	/**
	 * Patch panel state as requested; runAnimation flips it when the slide starts, while
	 * isPPOpened below follows it only when the slide ends.
	 */
	private boolean isPPOpen = false;

	/** true if the power pack of the drawer should be seen or drawn, namely if it is open */
	private boolean isPPOpened = false;
	/**
	 * Index of the zoomed component, -1 when nothing is zoomed. zoomCache sets it to the module's
	 * layout index plus 3, isCacheComponent accepts 3 to 17, and getCacheIndexFromZoomComponent
	 * subtracts the 3 again.
	 */
	private int zoomActiveIndex = -1;
	
	/** the index of the active zoom area if exists, for internal cache zoom area */
	private int cacheZoomActiveIndex = -1;
	
	/** specify the index of the switch which cover is needed to be refreshed in the paint method the hold the cover until it opens or closes */
	private int switchCoverIndex = -1;

	/** specify if a lever pull animation state is on or not. */
	private boolean runAnimation = false;
	/**
	 * Region that updateAnimationIndex repaints on each frame: the bounds of the patch panel
	 * animation image, or the whole panel for a module zoom.
	 */
	private Rectangle animationRectangle = null;
	/**
	 * Animation the thread is driving. It is not reset when a run ends, so the drawing code also
	 * tests runAnimation before trusting it.
	 */
	private int currentAnimation = NO_ANIMATION;
	private static final int NO_ANIMATION = 0;
	private static final int CACHE_ANIMATION = 3;
	private static final int PP_ANIMATION = 5;
	/** index counter used in the creation of the lever pulling animation */
	private int animationIndex = -1;
	
	/**
	 * Color of the "(Deferred)" part that drawComponentString splits off a status holding both
	 * "Failed" and "Deferred".
	 */
	private static final Color DEFERRED_COLOR = Color.black; 
	private static final float DEFERRED_ALPHA = 0.3f; 
	
	/**
	 * Frame from which drawModuleComponent draws the zoomed module's slot with the empty image.
	 * Earlier frames draw the module as usual, and drawZoom adds the empty image under the fading
	 * alpha.
	 */
	private static final int CACHE_ANIMATION_EMPTY_FIRST_FRAME = 3;
	/**
	 * Status index passed to XIVImages.getCache to get the empty slot image shown while a module
	 * is zoomed.
	 */
	private static final int CACHE_EMPTY_STATUS_INDEX = 6;
	
	/**
	 * Separator pieces are measured once from the images. drawSeparator places the left cap at x,
	 * a middle piece stretched to middleWidth, and the right cap at x + leftWidth + 120.
	 */
	private int leftWidth = XIVImages.balloonSeparatorL.getWidth(null);
	private int separatorHeight = XIVImages.balloonSeparatorL.getHeight(null);
	private int middleWidth = 120;
	
	private boolean checkFrameParam = true;
	
	/**
	 * Non-opaque so the parent shows through undrawn pixels. The popup listener and the key
	 * bindings are installed once here. Nothing can be hit-tested until setAreas has run.
	 */
	public MachineHW() {
		
		setOpaque(false);
		
		addPopupListener();
		
		configureHotKeys();
	}

	/**
	 * Each XIVKeyAction is handed this panel through its constructor and is not kept here. The
	 * arrow keys move between zoomable modules and Esc leaves the zoom, each only while a module
	 * is zoomed.
	 */
	private void configureHotKeys()
	{
		//arrow-down
		new XIVKeyAction("Arrow-Down", KeyEvent.VK_DOWN,0,this){
			private static final long serialVersionUID = 11L;
			@Override
			public void actionPerformed(ActionEvent evt) {
				if(zoomActiveIndex >= 0)
				{
					// getNextValidComponent returns the current index when no later slot holds an
					// equipped module, so the key then leaves the zoom where it is.
					zoomActiveIndex = getNextValidComponent();
					// Clearing these makes drawAnimation skip the zoom frames, so the next module
					// is shown at once without animating. isZoomed reports false afterwards,
					// because it tests cacheZoomActiveIndex.
					cacheZoomActiveIndex = animationIndex = -1; // reset this animation parameters 
					repaint();
				}
			}
		};
		//arrow-up
		new XIVKeyAction("Arrow-Up", KeyEvent.VK_UP,0,this){
			private static final long serialVersionUID = 11L;
			@Override
			public void actionPerformed(ActionEvent evt) {
				if(zoomActiveIndex >= 0)
				{
					// Mirrors the down arrow but searches toward index 0, keeping the current
					// module when no earlier slot is equipped.
					zoomActiveIndex = getPrevValidComponent();
					cacheZoomActiveIndex = animationIndex = -1; // reset this animation parameters
					repaint();
				}
			}
		};
		
		//esc
		new XIVKeyAction("Esc", KeyEvent.VK_ESCAPE,0,this){
			private static final long serialVersionUID = 11L;
			@Override
			public void actionPerformed(ActionEvent evt) {
				if(zoomActiveIndex >= 0)
				{
					// resetZoomMode clears the three zoom indexes and empties the cached zoom
					// frames; popUpClosed clears the popup flags and requests a repaint.
					resetZoomMode();
					popUpClosed();
					repaint();
				}
			}
		};
		
		//ctrl-q
		new XIVKeyAction("Ctrl-Q", KeyEvent.VK_Q,InputEvent.CTRL_MASK,this){
			private static final long serialVersionUID = 11L;
			@Override
			public void actionPerformed(ActionEvent evt) {
			}
		};
	}
	

	/**
	 * Press and release both go to PopupListener, because platforms differ on which of the two
	 * events reports isPopupTrigger.
	 */
	private void addPopupListener() {
		//Add listener to components that can bring up popup menus.
		MouseListener popupListener = new PopupListener();
		addMouseListener(popupListener);
	}

	/**
	 * Clears both popup flags so the next paint drops the dimmed background and the highlighted
	 * menu target. The Esc binding calls it, and the panel is handed to every popup through
	 * setMachineModuleForCallBack.
	 */
	public void popUpClosed(){
		isPopupOpen = false;
		isRightClick = false; 
		repaint();
	}

	/**
	 * Resolves the module behind the popup. A module area's ID is its tree index, as setAreas
	 * stores it. A node ID of -1 marks an empty slot; for that case a new Module is made that
	 * carries only a component ID built from the current rack and the index plus 1, so that the
	 * equip action has a target.
	 */
	public Module getModuleForPopup(){
		
		int ModuleNum = Integer.valueOf(areaForPopUp.getID());
		MachineTree.ModuleNode moduleNode = XIVState.getCurrentSystem().getMachineTree().getModule(ModuleNum);
		Module theModule;
		
		boolean moduleEmpty = moduleNode.getID()==-1;
		
		if(!moduleEmpty)
		{
			// For an equipped module, the node index is the unique ID under which ObjectsManager
			// stores the Module.
			theModule = (Module)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.MODULE, moduleNode.getIndex()+"");
		}
		else
		{
			theModule = new Module();
			theModule.setComponentID(StorageUtil.getModuleComponentID(XIVState.getCurrentSystem().getCurrentRack(), ModuleNum+1));
		}

		return theModule;
	}

	/**
	 * String argument 0 gives the module node and the parsed area ID gives the disk node. The Disk
	 * is then fetched by that node's index. The zoomed-disk branch of PopupListener writes
	 * argument 0 before showing the menu, so zoomed disks resolve through this method as well.
	 */
	public Disk getDiskForPopup(){
		
		MachineTree.CacheNode.DiskNode diskNode = XIVState.getCurrentSystem().getMachineTree().getCache(Integer.parseInt(areaForPopUp.getStrArg(0))).getDisk(Integer.parseInt(areaForPopUp.getID()));
		return (Disk)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.DISK, diskNode.getIndex()+"");
	}
	
	
	/*  \\\\\\\\\\\\\\\\\\\\\\\\\ GET SSD\\\\\\\\\\\\\\\\\\\\\\\\\\\\\*/
	public SSD getSSDForPopup(){
		
		// Same lookup as for disks, but through the module node's SSD list and with the SSD object
		// type.
		MachineTree.CacheNode.SSDNode ssdNode = XIVState.getCurrentSystem().getMachineTree().getCache(Integer.parseInt(areaForPopUp.getStrArg(0))).getSSD(Integer.parseInt(areaForPopUp.getID()));
		return (SSD)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.SSD, ssdNode.getIndex()+"");
	}
	
	/*  \\\\\\\\\\\\\\\\\\\\\\\\\ GET DISK MODULE OBJ\\\\\\\\\\\\\\\\\\\\\\\\\\\\\*/
	public Module getDiskForPopupModule(){
		
		// Module that owns the disk or SSD in the popup: the module node is taken from string
		// argument 0, and its module index is the unique ID passed to ObjectsManager.
		MachineTree.CacheNode cacheNode = XIVState.getCurrentSystem().getMachineTree().getCache(Integer.parseInt(areaForPopUp.getStrArg(0)));
		return (Module)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.MODULE, cacheNode.getModuleIndex()+"");
	}
	
	public Switch getSwitchForPopup(){
		
		// A switch area's ID is the mirrored tree index from getSwitchRealIndex. The node's index
		// is the unique ID of the Switch object.
		MachineTree.SwitchNode switchNode = XIVState.getCurrentSystem().getMachineTree().getSwitch(Integer.parseInt(areaForPopUp.getID()));
		return (Switch) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.SWITCH, switchNode.getIndex()+"");
	}

	public RPS getRpsForPopup(){
		// An RPS area's ID is the plain layout position, since setAreas does not mirror it, and it
		// goes to getRps unchanged.
		MachineTree.RpsNode rpsNode = XIVState.getCurrentSystem().getMachineTree().getRps(Integer.parseInt(areaForPopUp.getID()));
		return (RPS) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.RPS, rpsNode.getIndex()+"");
	}

	public UPS getUpsForPopup(){
		// A UPS area's ID is the mirrored tree index from getUPSRealIndex.
		MachineTree.UpsNode upsNode = XIVState.getCurrentSystem().getMachineTree().getUps(Integer.parseInt(areaForPopUp.getID()));
		return (UPS) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.UPS, upsNode.getIndex()+"");
	}

	public FCPort getFcPortForPopup(){
		// String argument 3 of an FC port area holds the index of the matching FCPort, found in
		// setAreas, or an empty string when no port matched.
		return (FCPort)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.FC_PORT, areaForPopUp.getStrArg(3));
	}

	public ISCSIPort getIPIPortForPopup(){
		// Argument 0 is the port's position in the role's module table, argument 1 the row (or -1
		// outside the iSCSI grid), and argument 2 the role name.
		int ppISCSIModule = Integer.parseInt(areaForPopUp.getStrArg(0));
		int ppISCSIRow = Integer.parseInt(areaForPopUp.getStrArg(1));
		String ppISCSIRole = areaForPopUp.getStrArg(2);
		return getIPIPortForPopup(ppISCSIRow,ppISCSIRole,ppISCSIModule);
	}
	
	
	public PSU getPSUForPopup()
	{
		// A zoomed PSU area holds its full component ID in argument 0, so the PSU is found by
		// comparing component IDs rather than by unique ID.
		String psuComponentID = areaForPopUp.getStrArg(0);
		return (PSU) ObjectsManager.getInstance().getObjectByFilter(ObjectsManager.ObjectType.PSU, psuComponentID, new ObjectsFilter()
		{
			@Override
			public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal)
			{
				return ((PSU)obj).getComponentID().equals(searchVal);
			}
		});
	}
	
	public Service getServiceForPopup()
	{
		// A zoomed service card area holds the service's component ID in argument 0, and the
		// Service is found by comparing component IDs.
		String serviceComponentID = areaForPopUp.getStrArg(0);
		return (Service) ObjectsManager.getInstance().getObjectByFilter(ObjectsManager.ObjectType.SERVICE, serviceComponentID, new ObjectsFilter()
		{
			@Override
			public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal)
			{
				return ((Service)obj).getComponentID().equals(searchVal);
			}
		});
	}


	/**
	 * An empty module slot only offers the equip action.
	 */
	private ArrayList<XIVAction<?>> getEmptyModuleActions()
	{
		ArrayList<XIVAction<?>> actions = new  ArrayList<XIVAction<?>>();
		actions.add(new ActionModuleEquip(this));
		return actions;
	}
	
	/**
	 * Each action receives this panel; the order of the list is the order of the menu entries.
	 */
	private ArrayList<XIVAction<?>> getModuleActions()
	{
		ArrayList<XIVAction<?>> actions = new  ArrayList<XIVAction<?>>();
		actions.add(new ActionModulePhaseIn(this));
		actions.add(new ActionModulePhaseOutReady(this));
		actions.add(new ActionModulePhaseOutFailed(this));
		actions.add(new ActionModuleTest(this));
		
		return actions;
	}
	
	/**
	 * Disk menu entries; the zoomed disk branch of PopupListener shows the same list.
	 */
	private ArrayList<XIVAction<?>> getDiskActions()
	{
		ArrayList<XIVAction<?>> actions = new  ArrayList<XIVAction<?>>();
		
		actions.add(new ActionDiskPhaseIn(this));
		actions.add(new ActionDiskPhaseOutFailed(this));
		actions.add(new ActionDiskInitialize(this));
		actions.add(new ActionDiskTest(this));
		
		return actions;
	}
	
	/**
	 * SSD entries, shown through showDiskMenu with this list as its argument.
	 */
	private ArrayList<XIVAction<?>> getSSDActions()
	{
		ArrayList<XIVAction<?>> actions = new  ArrayList<XIVAction<?>>();
		
		actions.add(new ActionSSDPhaseIn(this));
		actions.add(new ActionSSDPhaseOutFailed(this));
		actions.add(new ActionSSDTest(this));
		
		return actions;
	}
	
	private ArrayList<XIVAction<?>> getSwitchActions()
	{
		
		ArrayList<XIVAction<?>> actions = new  ArrayList<XIVAction<?>>();
		actions.add(new ActionSwitchPhaseIn(this));
		actions.add(new ActionSwitchPhaseOutReady(this));
		actions.add(new ActionSwitchPhaseOutFailed(this));
		actions.add(new ActionSwitchTest(this));
		
		return actions;
	}
	
	private ArrayList<XIVAction<?>> getUpsActions()
	{
		ArrayList<XIVAction<?>> actions = new  ArrayList<XIVAction<?>>();
		
		actions.add(new ActionUpsPhaseIn(this));
		actions.add(new ActionUpsPhaseOutReady(this));
		actions.add(new ActionUpsPhaseOutFailed(this));
		actions.add(new ActionUpsTest(this));
		
		return actions;
	}
	
	
	private ArrayList<XIVAction<?>> getRpsActions()
	{
		ArrayList<XIVAction<?>> actions = new  ArrayList<XIVAction<?>>();
		
		actions.add(new ActionRpsPhaseIn(this));
		actions.add(new ActionRpsPhaseOutFailed(this));
		actions.add(new ActionRpsTest(this));
		
		return actions;
	}
	
	/**
	 * The separator splits the configure and test commands from the properties entry.
	 */
	private ArrayList<XIVAction<?>> getFcPortActions()
	{
		ArrayList<XIVAction<?>> actions = new  ArrayList<XIVAction<?>>();
		
		actions.add(new ActionFcPortConfigure(this));
		actions.add(new ActionFcPortTest(this));
		actions.add(new XIVActionSeparator());
		actions.add(new ActionFcPortProperties(this));
		
		return actions;
	}
	
	private ArrayList<XIVAction<?>> getIscsiIPInterfaceActions()
	{
		ArrayList<XIVAction<?>> actions = new  ArrayList<XIVAction<?>>();
		
		actions.add(new ActionIscsiPortShowIPI(this));
		
		return actions;
	}
	
	private ArrayList<XIVAction<?>> getManagmentIPInterfaceActions()
	{
		
		ArrayList<XIVAction<?>> actions = new  ArrayList<XIVAction<?>>();
		
		actions.add(new ActionManagmentPortUpdate(this));
		
		return actions;
	}
	
	private ArrayList<XIVAction<?>> getVPNIPInterfaceActions()
	{
		
		ArrayList<XIVAction<?>> actions = new  ArrayList<XIVAction<?>>();
		
		actions.add(new ActionVPNPortShowIPI(this));
		
		return actions;
	}
	

	/**
	 * Menu for a PSU inside the zoomed module: only a test action.
	 */
	private ArrayList<XIVAction<?>> getZommedPSUActions()
	{
		ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		
		actions.add(new ActionPSUTest(this));
		return actions;
	}	
	
	/**
	 * Menu for a service card inside the zoomed module.
	 */
	private ArrayList<XIVAction<?>> getZommedServiceActions()
	{
		ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		
		actions.add(new ActionServicePhaseIn(this));
		actions.add(new ActionServicePhaseOut(this));

		return actions;
	}
	
	
	

	/**
	 * Each show...Menu method builds a new XIVPopUpMenusDynamicObject from its action list, hands
	 * it this panel for callbacks and shows it at the given point on this panel. The invoker
	 * argument is not used.
	 */
	private void showMouleMenu(Component invoker, int x, int y){
		
		XIVPopUpMenusDynamicObject popup = new XIVPopUpMenusDynamicObject(getModuleActions(), null);
		
		popup.setMachineModuleForCallBack(this);
		popup.show(this, x, y);

	}

	
	

	private void showEmptyMouleMenu(Component invoker, int x, int y)
	{
		XIVPopUpMenusDynamicObject popup = new XIVPopUpMenusDynamicObject(getEmptyModuleActions(), null);
		
		popup.setMachineModuleForCallBack(this);
		popup.show(this, x, y);

	}
	
	/**
	 * Shared by hard disks and SSDs; the caller chooses the action list.
	 */
	private void showDiskMenu(Component invoker, int x, int y, ArrayList<XIVAction<?>> actions)
	{

		XIVPopUpMenusDynamicObject popup = new XIVPopUpMenusDynamicObject(actions, null);
		
		popup.setMachineModuleForCallBack(this);
		popup.show(this, x, y);

	}
	
	private void showSwitchMenu(Component invoker, int x, int y){	


		XIVPopUpMenusDynamicObject popup = new XIVPopUpMenusDynamicObject(getSwitchActions(), null);
		
		popup.setMachineModuleForCallBack(this);
		popup.show(this, x, y);



	}	

	private void showUpsMenu(Component invoker, int x, int y){	


		XIVPopUpMenusDynamicObject popup = new XIVPopUpMenusDynamicObject(getUpsActions(), null);
		
		popup.setMachineModuleForCallBack(this);
		popup.show(this, x, y);



	}	
	
	private void showRpsMenu(Component invoker, int x, int y){	


		XIVPopUpMenusDynamicObject popup = new XIVPopUpMenusDynamicObject(getRpsActions(), null);
		
		popup.setMachineModuleForCallBack(this);
		popup.show(this, x, y);



	}	
	
	private void showFcMenu(Component invoker, int x, int y){	


		XIVPopUpMenusDynamicObject popup = new XIVPopUpMenusDynamicObject(getFcPortActions(), null);
		
		popup.setMachineModuleForCallBack(this);
		popup.show(this, x, y);

	}	

	private void showIscsiMenu(Component invoker, int x, int y){	


		XIVPopUpMenusDynamicObject popup = new XIVPopUpMenusDynamicObject(getIscsiIPInterfaceActions(), null);
		
		popup.setMachineModuleForCallBack(this);
		popup.show(this, x, y);
	}
	
	private void showManagementMenu(Component invoker, int x, int y){	


		XIVPopUpMenusDynamicObject popup = new XIVPopUpMenusDynamicObject(getManagmentIPInterfaceActions(), null);
		
		popup.setMachineModuleForCallBack(this);
		popup.show(this, x, y);

	}
	
	private void showVPNMenu(Component invoker, int x, int y){	


		XIVPopUpMenusDynamicObject popup = new XIVPopUpMenusDynamicObject(getVPNIPInterfaceActions(), null);
		
		popup.setMachineModuleForCallBack(this);
		popup.show(this, x, y);

	}	
	
	
	/**
	 * Over empty space the menu lists the machine frame's toolbar actions, with no hardware
	 * target.
	 */
	private void showEmptyAreaMenu(Component invoker, int x, int y) {


		XIVPopUpMenusDynamicObject popup = new XIVPopUpMenusDynamicObject( XIVDesktop.getInstance().getMachineFrame().getToolbarActions(), null);
		
		popup.setMachineModuleForCallBack(this);
		popup.show(this, x, y);
	}


	private void showZoommedServiceMenu(Component invoker, int x, int y) {

		XIVPopUpMenusDynamicObject popup = new XIVPopUpMenusDynamicObject(getZommedServiceActions(), null);
		
		popup.setMachineModuleForCallBack(this);
		popup.show(this, x, y);
	}
	
	private void showZoommedPSUMenu(Component invoker, int x, int y) {

		XIVPopUpMenusDynamicObject popup = new XIVPopUpMenusDynamicObject(getZommedPSUActions(), null);
		
		popup.setMachineModuleForCallBack(this);
		popup.show(this, x, y);
	} // index for animation

    /**
     * Chooses which menu a popup trigger opens. The shape is the one the last mouseMove recorded,
     * not one found from this event's coordinates.
     */
    class PopupListener extends MouseAdapter
    {
        @Override
        public void mousePressed(MouseEvent e)
        {
            maybeShowPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e)
        {
            // A trigger only counts as over a component when the last mouseMove found a shape;
            // otherwise the branch at the end opens the toolbar menu.
            if (e.isPopupTrigger() && MachineHW.this.activeArea >= 0)
            {
                isRightClick = true;
                final XIVComponentArea area = getActiveArea();
                // The permission filter comes first. A shape that fails it opens nothing, not even
                // the toolbar menu.
                if (isComponentValidForPopupMenu(area))
                {
                    log.debug("Going to show menu: area type " + area.getType());
                    areaForPopUp = area;
                    // Empty module slots are tested before isComponentValid, which rejects them
                    // because their node ID is -1.
                    if (isEmptyComponentValid(areaForPopUp.getType(), areaForPopUp.getStrArg(1)))
                    {
                        isPopupOpen = true;
                        showEmptyMouleMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup);
                    }
                    else if (isComponentValid(areaForPopUp))
                    {
                        // The module menu also requires technician actions; without them nothing
                        // opens and isPopupOpen stays false.
                        if (area.getType().equals("cache"))
                        {
                            if(UserCategories.allowActionsForTech()){
                                isPopupOpen = true;
                                showMouleMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup);
                            }
                        }
                        else if (area.getType().equals("disk"))
                        {
                            isPopupOpen = true;
                            showDiskMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup, getDiskActions());
                        }
                        else if (area.getType().equals("switch"))
                        {
                            isPopupOpen = true;
                            showSwitchMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup);
                        }
                        else if (area.getType().equals("ups"))
                        {
                            isPopupOpen = true;
                            showUpsMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup);
                        }
                        else if (FeatureSupport.Feature.RPS.isSupported() && area.getType().equals("rps"))
                        {
                            isPopupOpen = true;
                            showRpsMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup);
                        }
                        else if (area.getType().equals("portISCSI"))
                        {
                            // The role in argument 2 chooses the menu. iSCSI, Management and VPN
                            // each have one; Laptop and Maintenance ports open nothing, and
                            // isComponentValidForPopupMenu already filters them out.
                            if (areaForPopUp.getStrArg(2).equals("iSCSI"))
                            {
                                isPopupOpen = true;
                                showIscsiMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup);
                            }
                            else if (areaForPopUp.getStrArg(2).equals("Management"))
                            {
                                isPopupOpen = true;
                                showManagementMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup);
                            }
                            else if (areaForPopUp.getStrArg(2).equals("VPN"))
                            {
                                isPopupOpen = true;
                                showVPNMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup);
                            }
                            else if (areaForPopUp.getStrArg(2).equals("Laptop")
                                    || !areaForPopUp.getStrArg(2).equals("Maintenance"))
                            {
                            }
                        }
                        else if (area.getType().equals("portFC"))
                        {
                            isPopupOpen = true;
                            showFcMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup);
                        }
                        else if (area.getType().equals("zoomCacheCard"))
                        {
                            isPopupOpen = true;
                            showZoommedServiceMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup);
                        }
                        else if (area.getType().equals("zoomCachePS"))
                        {
                            isPopupOpen = true;
                            showZoommedPSUMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup);
                        }
                        else if (area.getType().equals("zoomCacheDisk"))
                        {
                            // Zoomed disk shapes carry no module. The zoomed module's tree index
                            // and layout index are therefore written into arguments 0 and 1 first,
                            // and getDiskForPopup and getDiskForPopupModule read argument 0.
                            int cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
                            int cacheRealIndex = getCacheRealIndex(cacheIndex);
                            areaForPopUp.setStrArg(0, cacheRealIndex+"");
                            areaForPopUp.setStrArg(1, cacheIndex+"");
                            
                            isPopupOpen = true;
                            showDiskMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup, getDiskActions());
                        }
                        else if (area.getType().equals("zoomCacheSSD"))
                        {
                            // Same preparation for the zoomed SSD, which then uses the disk menu
                            // with the SSD action list.
                            int cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
                            int cacheRealIndex = getCacheRealIndex(cacheIndex);
                            areaForPopUp.setStrArg(0, cacheRealIndex+"");
                            areaForPopUp.setStrArg(1, cacheIndex+"");
                            isPopupOpen = true;
                            showDiskMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup, getSSDActions());
                        }
                        else
                        {
                            isPopupOpen = false;
                        }
                    }
                    else
                    {
                        // Zoom shapes stay in the vector when nothing is zoomed, so they can still
                        // be hit. A trigger over one of them with no zoom active opens the toolbar
                        // menu.
                        if (zoomActiveIndex < 0
                                && (area.getType().equals("zoomCacheBG") || area.getType().equals("zoomCacheDisk")
                                        || area.getType().equals("zoomCacheFan")
                                        || area.getType().equals("zoomCacheCard") || area.getType().equals("zoomCachePS")))
                        {
                            isPopupOpen = true;
                            areaForPopUp = null;
                            showEmptyAreaMenu(e.getComponent(), e.getX(), e.getY());
                        }
                    }
                }
            }
            else if (e.isPopupTrigger())
            {
                // A trigger over no shape opens the toolbar menu with no popup target.
                isPopupOpen = true;
                areaForPopUp = null;
                showEmptyAreaMenu(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    private String getFCPortID(int ppFCModule, int ppFCRow, int ppFCColumn)
    {
        // Turns a patch panel FC slot into a component ID. On Gen3 the port is the row plus 1, so
        // row 0 gives port 1. Otherwise it is rows-per-module times the column plus
        // columns-per-module minus the row: with 2 rows and 2 columns, column 1 row 0 gives 2*1 +
        // (2 - 0) = 4. The module number comes from the FC module table, indexed by the panel
        // module.
        boolean isGen3 = isGen3();
        int port = -1;
        if (isGen3)
        {
            port = ppFCRow + 1;
        }
        else
        {
            port = MachineTree.getNoFCRowsInModule(isGen3) * ppFCColumn
                    + (MachineTree.getNoFCColumnsInModule(isGen3) - ppFCRow);
        }
        int module = MachineTree.getFcPortModules(isGen3)[ppFCModule];
        return StorageUtil.getFCPortComponentID(XIVState.getCurrentSystem().getCurrentRack(), module, port);
    }


    private void runAnimation()
    {
        log.debug("going to run animation...");
        // Starts whichever animation fits the state: the patch panel slide when nothing is zoomed
        // and the current area is a panel button, or the module zoom when a module is zoomed. The
        // zoom index is copied first in every case, and that copy is what makes isZoomed report
        // true.
        cacheZoomActiveIndex = zoomActiveIndex;
        if (zoomActiveIndex < 0)
        {
            if (this.area.getType().equals("openPP") || this.area.getType().equals("closePP"))
            {
                // Clears the hover so the button under the mouse is not redrawn highlighted while
                // the panel moves.
                this.activeArea = -1;
                // Flipped before the thread starts; the new value is the direction flag passed to
                // the thread.
                this.isPPOpen = !this.isPPOpen;
                this.currentAnimation = PP_ANIMATION;

                final SystemState.Version version = getSystemVersion();
                // The rectangle to repaint on each frame is sized from frame 0 of the patch panel
                // animation.
                int animationW = XIVImages
                        .getPatchPanelAni(XIVState.getS_currentSystemType(), version, XIVState.s_currentSystemRack,
                                XIVState.getSizeBasedOnPhase(), 0).getWidth(null);
                int animationH = XIVImages
                        .getPatchPanelAni(XIVState.getS_currentSystemType(), version, XIVState.s_currentSystemRack,
                                XIVState.getSizeBasedOnPhase(), 0).getHeight(null);
                log.debug("Animation area = " + animationW + "," + animationH);
                this.animationRectangle = new Rectangle(XIVLayout.ppAnimationX, XIVLayout.ppAnimationY, animationW,
                        animationH);
                // ppAnimationLength frames, 35 ms apart; updateAnimationIndex and setRunAnimation
                // receive the thread's callbacks.
                AnimationThread runAnimationThread = new AnimationThread(XIVImages.ppAnimationLength, 35, isPPOpen,
                        this);
                runAnimationThread.start();
            }
        }
        else if (isCacheComponent(zoomActiveIndex))
        {
            this.currentAnimation = CACHE_ANIMATION;
            // 9 frames at 45 ms take 405 ms. The alpha fade below uses the same 45 * 9, so both
            // finish together.
            int timeBetweenFrames = 45;
            // The whole panel is repainted per frame, because the dimming covers the full machine.
            this.animationRectangle = new Rectangle(0, 0, this.getWidth(), this.getHeight());
            AnimationThread runAnimationThread = new AnimationThread(9, timeBetweenFrames, true, this);
            runAnimationThread.start();
            // alpha
            Animator.animate(this, "moduleZoomAnimationBgAlpha", Float.valueOf(0f), Float.valueOf(0.6f),
                    timeBetweenFrames * 9);
            // The alpha is set back to 0 right after the fade starts, so the first frame of the
            // zoom begins fully transparent.
            this.moduleZoomAnimationBgAlpha = 0f;
        }
    }

    /**
     * Per-frame callback: stores the frame number that drawAnimation, drawZoom and
     * drawModuleComponent read, and repaints only animationRectangle.
     */
    @Override
    public void updateAnimationIndex(int animationIndex)
    {
        this.animationIndex = animationIndex;
        repaint(animationRectangle);
        
    }

    /**
     * Start and end callback. While a run is active isPPOpened is false, so a setAreas call in the
     * meantime builds no port shapes. At the end isPPOpened catches up with isPPOpen; after an
     * opening the areas are rebuilt so the ports can be hovered, and the hover is cleared.
     */
    @Override
    public void setRunAnimation(boolean runAnimation)
    {
        this.runAnimation = runAnimation;
        if (!runAnimation)
        {
            this.isPPOpened = this.isPPOpen;
            if (this.isPPOpen)
            {
                setAreas();
                activeArea = -1;
            }
            repaint();
        }
        else
        {
            this.isPPOpened = false;
        }

    }

	/**
	 * This method is responsible for creating the vector of areas.
	 */
	public void setAreas() {
		// this method must be invoked from the GUI Event Dispatcher Thread.
		// it creates GUI elements, so it must use the GUI Event Dispatcher Thread.
		if( !SwingUtilities.isEventDispatchThread() ) {
			// Off the event thread the call is posted to run later and this call returns at once,
			// so callers cannot assume the areas are built when it returns.
			SwingUtilities.invokeLater( new Runnable() {
				@Override
				public void run() {
					setAreas();
				}
			} );
			return;
		}
		// start creating the areas vector.
		SystemState s = XIVState.getCurrentSystem();
		// With no system or tree the old shapes are kept, because the clearing below is never
		// reached.
		if( ( s == null ) || ( s.getMachineTree() == null ) ) { // if there is no current system or machine to work with, do not create any areas.
			return;
		}
		areas.removeAllElements();
		// k counts the shapes added so far, so at any point it is the index the next shape will
		// get. That is how the zoom, rack and patch panel positions are recorded.
		int k = 0;
		for( int n = 0; n < XIVLayout.switchX.size(); n++ ) {
			// Switch shapes: the ID is the mirrored tree index, and argument 1 is the layout
			// position that drawing and balloons use.
			int sn = getSwitchRealIndex( n );
			// create switch area
			area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.getSwitchPolyXs( n ), XIVLayout.getSwitchPolyYs( n ) ) );
			area.setType( "switch" );
			area.setID( "" + sn );
			area.setStrArg( 1, "" + n );
			areas.addElement( area );
			k++;
		}
		if( FeatureSupport.Feature.RPS.isSupported() ) {
			for( int n = 0; n < XIVLayout.rpsX.size(); n++ ) {
				area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.getRpsPolyXs( n ), XIVLayout.getRpsPolyYs( n ) ) );
				area.setType( "rps" );
				area.setID( "" + n );
				areas.addElement( area );
				k++;
			}
		}
		for( int n = 0; n < XIVLayout.cachesX.size(); n++ ) {
			int cn = getCacheRealIndex( n );
			// create disks areas
			int moduleIndex = XIVState.getCurrentSystem().getMachineTree().getModule( cn ).getID();
			// Disk shapes exist only for equipped modules. Each disk's ID is its slot plus
			// FIRST_DISKS_NODE, argument 0 is the module tree index and argument 1 the module
			// layout position. They are added before their module's shape, and the non-zoom search
			// in mouseMove keeps the lowest matching index, so a disk wins over the module around
			// it.
			if( moduleIndex != -1 ) { // only if module is not empty
				for( int i = 0; i < XIVLayout.disksX.get( cn ).size(); i++ ) {
					area = new XIVComponentArea( AreaUtils.getPolygon(
							XIVLayout.getDiskPolyXs( n, i ),
							XIVLayout.getDiskPolyYs( n, i ) ) );
					area.setType( "disk" );
					area.setID( "" + ( i + s.FIRST_DISKS_NODE ) );
					area.setStrArg( 0, cn + "" );
					area.setStrArg( 1, "" + n );
					areas.addElement( area );
					k++;
				}
			}

			// create cache area
			area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.getCachePolyXs( n ), XIVLayout.getCachePolyYs( n ) ) );
			// Module shape: the ID is the tree index, read by isCacheValid, zoomByIndex and
			// getModuleForPopup; argument 1 is the layout position, read by drawing, zoomCache and
			// isEmptyComponentValid.
			area.setType( "cache" );
			area.setID( "" + cn );
			area.setStrArg( 1, "" + n );
			areas.addElement( area );
			k++;
		}
		for( int n = 0; n < XIVLayout.upsesX.size(); n++ ) {
			int un = getUPSRealIndex( n );
			area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.getUPSPolyXs( n ), XIVLayout.getUPSPolyYs( n ) ) );
			// UPS shapes follow the switch scheme: mirrored ID and layout position in argument 1.
			area.setType( "ups" );
			area.setID( "" + un );
			area.setStrArg( 1, "" + n );
			areas.addElement( area );
			k++;
		}
		for( int n = 0; n < XIVImages.switchCoverAnimationLength; n++ ) {
			// One shape per switch cover animation frame. mouseMove copies a hovered frame's ID
			// into switchCoverIndex, and drawComponents picks that frame of the cover image.
			area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.getSCPolyXs( n ), XIVLayout.getSCPolyYs( n ) ) );
			area.setType( "switchCover" );
			area.setID( "" + n );
			areas.addElement( area );
			k++;
		}
		// ZOOM MODE
		// First zoom mode element is Caches element
		firstZoomElement = k;
		// From here to lastZoomElement are the shapes of the zoomed module. mouseMove searches
		// only this range while a module is zoomed.
		area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.zoommedCachePolyX, XIVLayout.zoommedCachePolyY ) );
		area.setType( "zoomCacheBG" );
		area.setID( "zoomCacheBG" );
		areas.addElement( area );
		k++;

		// Disks
		for( int n = 0; n < s.MAX_DISKS_NODE_P10; n++ ) {
			// One zoomed disk shape per slot, with the ID offset by FIRST_DISKS_NODE like the main
			// disk shapes.
			area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.cacheDiskPolyX[n], XIVLayout.cacheDiskPolyY[n] ) );
			area.setType( "zoomCacheDisk" );
			area.setID( "" + ( n + s.FIRST_DISKS_NODE ) );
			areas.addElement( area );
			k++;
		}

		// Fans
		for( int n = 0; n < 10; n++ ) {
			// Ten fan shapes whose IDs are layout positions; fansNumberOrder maps them to fan
			// numbers whenever a status is read.
			area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.cacheFanPolyX[n], XIVLayout.cacheFanPolyY[n] ) );
			area.setType( "zoomCacheFan" );
			area.setID( "" + n );
			areas.addElement( area );
			k++;
		}

		// Thermometer
		area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.cacheThermometerPolyX, XIVLayout.cacheThermometerPolyY ) );
		// Thermometer shape: hovering it gives the hand cursor, and clicking it toggles the
		// temperature unit in performAreaAction.
		area.setType( "zoomCacheTermometer" );
		area.setID( "Termometer" );
		areas.addElement( area );
		k++;

		// PS
		int ci = getCacheIndexFromZoomComponent( this.zoomActiveIndex );
		// The PSU and service IDs below depend on which module is zoomed, so these shapes are only
		// right once setAreas has run after zoomActiveIndex changed; mouseDown calls setAreas
		// after every click.
		int cn = getCacheRealIndex( ci );
		for( int n = 0; n < 2; n++ ) {
			area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.cachePSPolyX[n], XIVLayout.cachePSPolyY[n] ) );
			area.setType( "zoomCachePS" );
			// Shape n stores the swapped PSU index 1 - n, and the component ID uses that index
			// plus 1, so shape 0 refers to PSU number 2.
			area.setID( "" + switchPSUIndexToLayoutIndex( n ) );

			// set extra share data
			String psID = StorageUtil.getPSUComponentID( XIVState.getCurrentSystem().getCurrentRack(),
					1 + cn, 1 + switchPSUIndexToLayoutIndex( n ) );
			area.setStrArg( 0, psID );

			areas.addElement( area );

			k++;
		}

		// SSD
		for( int n = 0; n < 1; n++ ) {
			area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.cacheSSDPolyX[n], XIVLayout.cacheSSDPolyY[n] ) );
			area.setType( "zoomCacheSSD" );
			area.setID( "" + switchSSDIndexToLayoutIndex( n ) );
			areas.addElement( area );
			k++;
		}

		// card
		for( int n = 0; n < 3; n++ ) {
			// Three service card shapes. Each stores its service component ID, built from module
			// tree index plus 1 and card number n, in argument 0.
			area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.cacheServicePolyX[n], XIVLayout.cacheServicePolyY[n] ) );
			area.setType( "zoomCacheCard" );
			area.setID( "" + ( n ) );

			// set extra share data
			String serviceID = StorageUtil.getServiceComponentID( XIVState.getCurrentSystem().getCurrentRack(),
					1 + cn, n );
			area.setStrArg( 0, serviceID );

			areas.addElement( area );
			k++;
		}

		// Last zoom shape; mouseMove's zoom search starts here and runs down to firstZoomElement.
		lastZoomElement = k - 1;
		// END OF ZOOM THE CACHE

		// Create Racks
		firstRackElement = k;
		// Each rack shape is the small rack outline widened by 7 pixels on both sides; racks are
		// spaced rackWidth + 7 apart starting at leftTopX. The IDs are "998" followed by the rack
		// number, which getRackID strips and paintComponent tests with startsWith.
		for( int i = 0; i < s.NO_RACK; i++ ) {
			int tempLeftTopX = XIVLayout.leftTopX + i * ( 7 + XIVLayout.rackWidth[0][0] );
			Polygon g = new Polygon();
			g.addPoint( tempLeftTopX - 7, XIVLayout.leftTopY );
			g.addPoint( tempLeftTopX + XIVLayout.rackWidth[0][0] + 7, XIVLayout.leftTopY );
			g.addPoint( tempLeftTopX + XIVLayout.rackWidth[0][0] + 7, XIVLayout.leftTopY + XIVLayout.rackHeight[0][0] );
			g.addPoint( tempLeftTopX - 7, XIVLayout.leftTopY + XIVLayout.rackHeight[0][0] );
			area = new XIVComponentArea( g );
			area.setType( "multiRack" );
			area.setID( "998" + i );
			areas.addElement( area );
			k++;
		}
		// create rack plate shape
		int x = XIVLayout.racksPlateX + 5;
		// Rack plate shape, built from the plate position plus half its size and from the half
		// sizes less 7 pixels. updateRackAreas later resizes it with updateEllipseSize.
		int y = XIVLayout.racksPlateY + 1;
		int a = XIVLayout.rackPlateWidth[0] / 2 - 7;
		int b = XIVLayout.rackPlateHeight[0] / 2 - 7;

		area = new XIVComponentArea( x + a, y + b, a, b );
		area.setType( "multiRackPlate" );
		area.setID( "9989" );
		areas.addElement( area );
		k++;
		// ---------------------------------
		boolean isGen3 = isGen3();
		// Port shapes exist only once the panel has finished opening (isPPOpened), so a closed or
		// sliding panel has nothing to hover.
		if( this.isPPOpened ) {
			// first Fibre ports
			for( int n = 0; n < MachineTree.getNoFCModulesInPP( isGen3 ); n++ )
				for( int r = 0; r < MachineTree.getNoFCRowsInModule( isGen3 ); r++ )
					for( int c = 0; c < MachineTree.getNoFCColumnsInModule( isGen3 ); c++ ) {
						// Flat port number: module * rows * columns + row * columns + column. With
						// 2 rows and 2 columns, module 1, row 0, column 1 gives 4 + 0 + 1 = 5. It
						// selects the balloon image and text position for the port.
						int xID = n * MachineTree.getNoFCRowsInModule( isGen3 ) * MachineTree.getNoFCColumnsInModule( isGen3 )
								+ r * MachineTree.getNoFCColumnsInModule( isGen3 )
								+ c;
						// create port balloon
						if( isGen3 ) {
							// Gen3 shapes keep the plain port height; the other layout adds 5
							// pixels to it.
							area = new XIVComponentArea(
									new Rectangle(
											getPPFCPortX( c ) - 1,
											getPPFCPortY( n, r ) - 1,
											XIVLayout.ppPortFCw + 5, XIVLayout.ppPortFCh ) );
						} else {
							area = new XIVComponentArea(
									new Rectangle(
											getPPFCPortX( c ) - 1,
											getPPFCPortY( n, r ) - 1,
											XIVLayout.ppPortFCw + 5, XIVLayout.ppPortFCh + 5 ) );
						}
						area.setType( "portFC" );
						area.setID( "" + xID );
						area.setStrArg( 0, "" + n );
						area.setStrArg( 1, "" + r );
						area.setStrArg( 2, "" + c );

						// get global FC port associated with this physical port
						String fcPort = getFCPortID( n, r, c );
						// The component ID is split on ':' and fields 2 and 3 are parsed as module
						// and port, and getFCPort then finds the FCPort by the ID rebuilt from
						// them. Argument 3 stores its index, or an empty string when none exists.
						int FC_module = Integer.valueOf( ( fcPort.split( ":" ) )[2] );
						int FC_port = Integer.valueOf( ( fcPort.split( ":" ) )[3] );
						FCPort globalFCPort = getFCPort( FC_module, FC_port );
						area.setStrArg( 3, globalFCPort != null ? globalFCPort.getIndex() : "" );

						areas.addElement( area );
						k++;
					}

			// now iSCSI ports
			for( int n = 0; n < MachineTree.getNoISCSIModulesInPP( isGen3 ); n++ )
				for( int r = 0; r < MachineTree.getNoISCSIRowsInModule( isGen3 ); r++ ) {
					// iSCSI port number: module * rows + row.
					int xID = n * MachineTree.getNoISCSIRowsInModule( isGen3 ) + r;
					if( isGen3 ) {
						area = new XIVComponentArea(
								new Rectangle(
										getPPiSCSIFirstPortX() - 1,
										getPPiSCSIPortY( n, r ) - 1,
										XIVLayout.ppPortISCSIw + 6, XIVLayout.ppPortISCSIh ) );
					} else {
						area = new XIVComponentArea(
								new Rectangle(
										getPPiSCSIFirstPortX() - 1,
										getPPiSCSIPortY( n, r ) - 1,
										XIVLayout.ppPortISCSIw + 6, XIVLayout.ppPortISCSIh + 5 ) );
					}
					area.setType( "portISCSI" );
					area.setID( "" + xID );
					area.setStrArg( 0, "" + n );
					area.setStrArg( 1, "" + r );
					area.setStrArg( 2, "iSCSI" );
					areas.addElement( area );
					k++;
				}

			// now Management ports
			int mgmtPortX = isGen3 ? getPPiSCSIManagementPortX() - 1 : getPPiSCSIFirstPortX() - 1;
			int mgmtPortH = isGen3 ? XIVLayout.ppPortISCSIh : XIVLayout.ppPortISCSIh + 5;
			for( int r = 0; r < MachineTree.noManagementPortsInPP; r++ ) {
				// Management numbers continue after the iSCSI ports, plus 3 more on Gen3; the VPN
				// and laptop loops continue the count the same way.
				int xID = MachineTree.getNoISCSIModulesInPP( isGen3 ) * MachineTree.getNoISCSIRowsInModule( isGen3 ) + r + ( isGen3 ? 3 : 0 );
				area = new XIVComponentArea(
						new Rectangle(
								mgmtPortX,
								getPPiSCSIOtherPortY( getPPManagementFirstPortY(), r ) - 1,
								XIVLayout.ppPortISCSIw + 6, mgmtPortH ) );
				area.setType( "portISCSI" );
				area.setID( "" + xID );
				// Argument 0 is the port's position in the role's module table. Argument 1 is -1,
				// which getIPIPort and getISCSIPortStatusIndex treat as "any port index on that
				// module".
				area.setStrArg( 0, "" + r );
				area.setStrArg( 1, "-1" ); // no PP
				area.setStrArg( 2, "Management" );
				areas.addElement( area );
				k++;
			}

			// now VPN ports
			for( int r = 0; r < MachineTree.noVPNPortsInPP; r++ ) {
				// VPN numbers follow the management ports.
				int xID = MachineTree.getNoISCSIModulesInPP( isGen3 ) * MachineTree.getNoISCSIRowsInModule( isGen3 ) + MachineTree.noManagementPortsInPP + r
						+ ( isGen3 ? 3 : 0 );
				area = new XIVComponentArea(
						new Rectangle(
								mgmtPortX,
								getPPiSCSIOtherPortY( getPPVPNFirstPortY(), r ) - 1,
								XIVLayout.ppPortISCSIw + 6, mgmtPortH ) );
				area.setType( "portISCSI" );
				area.setID( "" + xID );
				area.setStrArg( 0, "" + r );
				area.setStrArg( 1, "-1" ); // no PP
				area.setStrArg( 2, "VPN" );
				areas.addElement( area );
				k++;
			}

			// now TechLaptop ports
			for( int r = 0; r < MachineTree.getNoTechPortsInPP( isGen3 ); r++ ) {
				// Laptop numbers follow the management and VPN ports.
				int xID = MachineTree.getNoISCSIModulesInPP( isGen3 ) * MachineTree.getNoISCSIRowsInModule( isGen3 )
						+ MachineTree.noManagementPortsInPP
						+ MachineTree.noVPNPortsInPP
						+ r + ( isGen3 ? 3 : 0 );
				area = new XIVComponentArea(
						new Rectangle(
								mgmtPortX,
								getPPiSCSIOtherPortY( getPPLaptopFirstPortY(), r ) - 1,
								XIVLayout.ppPortISCSIw + 6, mgmtPortH ) );
				area.setType( "portISCSI" );
				area.setID( "" + xID );
				area.setStrArg( 0, "" + r );
				area.setStrArg( 1, "-1" ); // no PP
				area.setStrArg( 2, "Laptop" );

				areas.addElement( area );
				k++;
			}

			// now MaintenancePorts ports
			for( int r = 0; r < MachineTree.getNoSVCPortsInPP( isGen3 ); r++ ) {
				// Maintenance numbers directly follow the iSCSI ports on Gen3; elsewhere they come
				// after the management, VPN and laptop ports.
				int xID = MachineTree.getNoISCSIModulesInPP( isGen3 ) * MachineTree.getNoISCSIRowsInModule( isGen3 )
						+ ( isGen3 ? 0 : ( MachineTree.noManagementPortsInPP + MachineTree.noVPNPortsInPP + MachineTree.getNoTechPortsInPP( isGen3 ) ) )
						+ r;
				area = new XIVComponentArea(
						new Rectangle(
								mgmtPortX,
								getPPiSCSIOtherPortY( getPPSVCFirstPortY(), r ) - 1,
								XIVLayout.ppPortISCSIw + 6, mgmtPortH ) );
				area.setType( "portISCSI" );
				area.setID( "" + xID );
				area.setStrArg( 0, "" + r );
				area.setStrArg( 1, "-1" ); // no PP
				area.setStrArg( 2, "Maintenance" );

				areas.addElement( area );
				k++;
			}

		}
		// First position after the ports, which is where the two patch panel buttons go.
		ppElement = k;
		// open power pack button
		area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.openPPPolyX, XIVLayout.openPPPolyY ) );
		// The open and close buttons are both always present; isComponentValid accepts each only
		// in the matching panel state.
		area.setType( "openPP" );
		area.setID( "9000" );
		areas.addElement( area );
		k++;
		// close power pack button
		area = new XIVComponentArea( AreaUtils.getPolygon( XIVLayout.closePPPolyX, XIVLayout.closePPPolyY ) );
		area.setType( "closePP" );
		area.setID( "9001" );
		areas.addElement( area );
		k++;

		areas.trimToSize();

		// DRAW THE MAIN IMAGE ONCE
		this.repaint();
	}

	/**
	 * update racks areas shapes.
	 */
	public void updateRackAreas() {
		// Replaces the rack shapes after the rack count changes. Old rack shapes are removed from
		// firstRackElement on, new ones are inserted there from "poly" strings, ppElement moves by
		// the change in size, and the plate shape that follows the racks is resized.
		try {
			int oldSize = areas.size();
			// Removal stops at the first shape that is not a rack, so the plate behind the racks
			// survives. At most MAX_NO_RACK shapes are removed.
			for( int i = 0; i < XIVState.getCurrentSystem().MAX_NO_RACK; i++ ) {
				area = areas.elementAt( firstRackElement );
				if( !( area.getType().equals( "multiRack" ) ) ) {
					break;
				}
				areas.remove( firstRackElement );
			}
			for( int i = 0; i < XIVState.getCurrentSystem().NO_RACK; i++ ) {
				int tempLeftTopX = XIVLayout.leftTopX + i * ( 7 + XIVLayout.rackWidth[0][0] );
				try {
					// AreaUtils.getShape parses a "poly" string of x,y pairs; the corners are the
					// same as those setAreas builds with a Polygon.
					String s = ( "poly" ) + ",";
					s += ( tempLeftTopX - 7 ) + "," + ( XIVLayout.leftTopY ) + ",";
					s += ( tempLeftTopX + XIVLayout.rackWidth[0][0] + 7 ) + "," + ( XIVLayout.leftTopY ) + ",";
					s += ( tempLeftTopX + XIVLayout.rackWidth[0][0] + 7 ) + "," + ( XIVLayout.leftTopY + XIVLayout.rackHeight[0][0] ) + ",";
					s += ( tempLeftTopX - 7 ) + "," + ( XIVLayout.leftTopY + XIVLayout.rackHeight[0][0] );
					area = AreaUtils.getShape( s );
					area.setType( "multiRack" );
					area.setID( "998" + i );
					areas.insertElementAt( area, firstRackElement + i );
				} catch( Exception ex ) {
					log.warn( "could not create area", ex );
				}
			}

			// ppElement sits after the racks, so it moves by the number of rack shapes added or
			// removed.
			ppElement += ( areas.size() - oldSize );

			// The shape after the last new rack is taken to be the plate; the debug line logs its
			// type.
			area = areas.elementAt( firstRackElement + XIVState.getCurrentSystem().NO_RACK ); // take next area from the areas.
			log.debug( "Is it multi plate shape? " + area.getType() );
			// With more than 4 rack positions the big plate image's size is used, less 8 and 7
			// pixels; otherwise the small plate's size less 7 on both axes.
			if( XIVState.getCurrentSystem().NO_RACK_EMPTY_MODE > 4 ) {
				// If we have more than 4 racks the plate should change..
				area.updateEllipseSize( XIVImages.racksBigPlate[0].getWidth( null ) / 2 - 8, XIVImages.racksBigPlate[0].getHeight( null ) / 2
						- 7 );
			} else {
				area.updateEllipseSize( XIVLayout.rackPlateWidth[0] / 2 - 7, XIVLayout.rackPlateHeight[0] / 2 - 7 );
			}
			area.updateEllipse( XIVLayout.racksPlateAreaShiftX, XIVLayout.racksPlateAreaShiftY );
		} catch( Exception q ) {
			log.error( "Error in searching areas vector. Error: " + q.getMessage() );
		}
	}

	/**
	 * recreate all areas polygons to fit the current x-y shifts.
	 * 
	 * @param deltaXShift
	 * @param deltaYShift
	 */
	public void reSetAreasPolys( int deltaXShift, int deltaYShift ) {
		// loop on all areas and re-set the polygons.
		for( int i = 0; i < areas.size(); i++ ) {
			// Every shape is moved in place by the same delta.
			areas.get( i ).updatePoly( deltaXShift, deltaYShift );
		}
	}

	/**
	 * Reset zoom parameters to default values.
	 */
	public void resetZoomMode() {
		// Afterwards isZoomed is false, drawZoom returns at once, and the zoom shapes no longer
		// pass isZoomedComponentValid.
		zoomActiveIndex = -1;
		cacheZoomActiveIndex = -1;
		animationIndex = -1;
		// Empties the 9 zoom animation slots; the frames stay cached by their path in CommonImages.
		for( int i = 0; i < 9; i++ ) {
			XIVImages.cacheZoomAni[i] = null;
		}
	}

	/**
	 * This method returns true if we want to stop the refresh thread.
	 * 
	 * @return
	 */
	public boolean stopRefreshMachineLeds() {
		// LED refresh is paused while a module is zoomed, while an animation runs, or while the
		// dock is expanded.
		return ( zoomActiveIndex >= 0 || runAnimation || XIVPortal.getInstance().getXIVDock().isDockExpanded() );
	}

	/**
	 * this method is responsible for treating a mouse that exited from the current application window.
	 * 
	 * @param x
	 * @param y
	 * @return true
	 */
	public boolean mouseExit( int x, int y ) {
		// Only the hover is cleared here; no repaint is requested.
		activeArea = -1;
		return true;
	}

	/**
	 * This method handles the response every mouse move action in the GUI by setting new active area and updating the GUI. It also handle different cursors:
	 * pointers, hands, etc.
	 * 
	 * @return true
	 */
	public boolean mouseMove( int x, int y ) {
		// last holds the previous hover, so the panel repaints only when the hovered shape
		// changes.
		int last = activeArea;
		activeArea = -1;
		switchCoverIndex = -1;
		if( zoomActiveIndex >= 0 ) {
			// In zoom mode only the zoom shapes are searched, from the last one down, stopping at
			// the first that both passes isZoomedComponentValid and contains the point.
			for( int i = lastZoomElement; i >= firstZoomElement; i-- ) {
				XIVComponentArea a = areas.elementAt( i );
				if( isZoomedComponentValid( a.getType(), a.getID(), a.getStrArg( 0 ) ) && a.inside( x, y ) ) {
					activeArea = i;
					break;
				}
			}
		} else {
			// Outside zoom every shape is tested without stopping, so the lowest matching index
			// wins, for example a disk over its module. switchCoverIndex keeps any hovered cover
			// frame even when a lower shape wins.
			for( int i = areas.size() - 1; i >= 0; i-- ) {
				XIVComponentArea a = areas.elementAt( i );
				if( a.inside( x, y ) ) {
					activeArea = i;
					if( a.getType().equals( "switchCover" ) ) {
						switchCoverIndex = Integer.parseInt( a.getID() );
					}
				}
			}
		}

		// area is refreshed only on a change; the roll-over drawing in paintComponent reads it
		// again anyway.
		if( activeArea != last ) {
			if( activeArea >= 0 ) {
				this.area = getActiveArea();
			}
			if( zoomActiveIndex < 0 ) {
				this.repaint();
			} else {
				// In zoom mode only the zoomed module and balloon region is repainted, from the
				// module background origin to 481 by 367 pixels past the balloon origin.
				this.repaint( XIVLayout.cacheBGX, XIVLayout.cacheBGY, XIVLayout.zoomBalloonX + 481 - XIVLayout.cacheBGX,
						XIVLayout.zoomBalloonY + 367 - XIVLayout.cacheBGY );
			}
		}

		// "Unknown" and null stand in when nothing is hovered; isMainComponentValidForZoom rejects
		// a null ID.
		String areaType = ( activeArea < 0 ? "Unknown" : getActiveArea().getType() );
		String areaID = ( activeArea < 0 ? null : getActiveArea().getID() );
		// zoomCursorOn keeps setCursor from being called on every move. The magnifier turns on
		// over an equipped module when nothing is zoomed. It turns off once a zoom has started
		// (cacheZoomActiveIndex set) or when the pointer leaves such a module.
		if( ( zoomCursorOn == false ) && ( ( zoomActiveIndex < 0 && isMainComponentValidForZoom( areaType, areaID ) )
		|| ( ( cacheZoomActiveIndex < 0 ) && isBackviewComponentValidForZoom( x, y ) ) ) ) {
			// now we are inside an active zoom component
			zoomCursorOn = true;
			this.setCursor( XIVImages.getZoomCursor() );
		} else if( ( zoomCursorOn == true ) && ( ( cacheZoomActiveIndex >= 0 ) ||
		( ( zoomActiveIndex >= 0 && ( !isBackviewComponentValidForZoom( x, y ) ) ) ||
		( ( zoomActiveIndex < 0 ) && ( !isMainComponentValidForZoom( areaType, areaID ) ) ) ) ) ) {
			// now we are outside the active zoom component.
			zoomCursorOn = false;
			this.setCursor( XIVImages.DefaultCursor );
		}

		// Hand cursor for the thermometer element in the cache zoom mode
		if( ( pointCursorOn == false ) && isCacheComponent( zoomActiveIndex ) && ( areaType.equals( "zoomCacheTermometer" ) ) ) {
			// now we are inside an active hand cursor component
			pointCursorOn = true;
			// The hand cursor marks the thermometer while a module is zoomed; performAreaAction
			// reads pointCursorOn to toggle the temperature unit. It is turned off as soon as the
			// hovered shape is anything else.
			this.setCursor( XIVImages.HandCursor );
		} else if( ( pointCursorOn == true ) && ( ( ( !areaType.equals( "zoomCacheTermometer" ) ) ) ) ) {
			// now we are outside the thermometer component.
			pointCursorOn = false;
			this.setCursor( XIVImages.DefaultCursor );
		}

		return true;
	}

    /**
     * The mouse down action
     *
     * @param x Mouse Coordinate X
     * @param y Mouse Coordinate Y
     * @param rightClick whether the right mouse button was pressed
     * @return always true
     */
    public boolean mouseDown(int x, int y, boolean rightClick) {
        // Handles a click. On a valid shape, a right click that passes the menu filter only marks
        // the menu target for painting, since PopupListener opens the menu itself; any other click
        // goes to performAreaAction. A click on nothing leaves zoom mode. The areas are rebuilt
        // afterwards so the zoom shapes carry the IDs of the module now zoomed.
        isRightClick = rightClick;

        isPopupOpen = false;
        if (activeArea >= 0) {
            area = getActiveArea();
            // An empty slot passes here through isEmptyComponentValid, but performAreaAction zooms
            // only equipped modules.
            if (isEmptyComponentValid(area.getType(), area.getStrArg(1))
                    || isComponentValid(area)) {
                if (rightClick && isComponentValidForPopupMenu(area)) {
                    isPopupOpen = true;
                    areaForPopUp = area;
                } else {
                    performAreaAction(rightClick);
                }
            }
        } else if (rightClick) {
            isPopupOpen = true;
            areaForPopUp = null;
            // A right click on empty space closes the zoom as well as marking the popup;
            // areaForPopUp is null, so the roll-over in paintComponent draws nothing.
            resetZoomMode();
        } else {
            resetZoomMode();
        }
        setAreas();
        repaint();
        return true;
    } // mouseDown

    private int getRackID() {
        // Strips the "998" prefix, so ID "9982" gives rack 2. performAreaAction adds 1 before
        // setCurrentRack.
        return Integer.parseInt(area.getID().substring("998".length()));
    }

    private void drawPPTitle(Graphics g) {
        // The label is drawn in the legend font and color at a fixed layout point; drawComponents
        // shows it only off Gen3.
        g.setFont(XIVImages.legendTitleFont);
        g.setColor(XIVImages.legendColor);
        g.drawString("Patch Panel",
                XIVLayout.ppTitleX,
                XIVLayout.ppTitleY);
    }

    private boolean isFCPortExist(final XIVComponentArea area) {
        // Present means the port's status index is not "Unequipped". The port is looked up by the
        // index stored in argument 3.
        String index = area.getStrArg(3);
        FCPort fcPort = (FCPort) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.FC_PORT, index);
        return getFCPortStatusIndex(fcPort) != ComponentStatus.getComponentStatus("Unequipped");
    }

    private FCPort getFCPort(final int module, final int port) {
        // Finds the FCPort whose component ID equals the one built from the current rack, module
        // and port.
        String fcComponentID = StorageUtil.getFCPortComponentID(XIVState.getCurrentSystem().getCurrentRack(), module, port);
        return (FCPort) ObjectsManager.getInstance().getObjectByFilter(ObjectsManager.ObjectType.FC_PORT, fcComponentID, new ObjectsFilter() {
            @Override
            public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
                return ((XIVHardwareObject) obj).getComponentID().equals(searchVal);
            }
        });
    }

    private int getFCPortStatusIndex(FCPort fcPort) {
        // Delegates to MachineTree so the panel and the tree map FC ports to status the same way.
        return MachineTree.getFCPortStatusIndex(fcPort);
    }

    private boolean isISCSIPortExist(final XIVComponentArea area) {
        //role(2) i(0) j(1)
        String role = area.getStrArg(2);

        // Get the i and j of the port from the area:
        final int i = Integer.parseInt(area.getStrArg(0));
        // Argument 0 selects the module from the role's module table. Only iSCSI passes a port
        // number (row plus 1); other roles pass -1 to accept any port on that module. An unknown
        // role counts as absent.
        final int j = Integer.parseInt(area.getStrArg(1));

        boolean isGen3 = isGen3();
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
            return false;
        }

    }

    private ISCSIPort getIPIPortForPopup(int PortRow, String ppISCSIRole, int moduleAreaIndex) {
        // realModule stays -1 for an unknown role and is passed into the component ID as it is.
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
        return getIPIPort(PortRow, ppISCSIRole, moduleID);
    }

    private ISCSIPort getIPIPort(final int rowInModel, final String role, final String moduleID) {
        // First ISCSIPort whose role name and module ID match. A negative row accepts any index;
        // otherwise the port's index in its module must equal the row plus 1, so row 0 matches
        // index 1.
        return (ISCSIPort) ObjectsManager.getInstance().getObjectByFilter(ObjectsManager.ObjectType.ISCSI_PORT, null, new ObjectsFilter() {
            @Override
            public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal) {
                ISCSIPort aIscsiPort = (ISCSIPort) obj;
                return role.equals(aIscsiPort.getRole().toString()) && moduleID.equals(aIscsiPort.getModuleID()) &&
                        (rowInModel < 0 || (rowInModel + 1) == aIscsiPort.getIndexInModule());
            }
        });
    }

    private int getISCSIPortStatusIndex(String role, int module, int port) {
        // Unlike getIPIPort, the port argument here is already 1-based, and a negative value
        // accepts any port. No match gives "Unequipped"; a match is "OK" when its link is up and
        // "Ready" otherwise.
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
            return ComponentStatus.getComponentStatus("Unequipped");
        }

        String iscsiStatus = iscsiPort.getIsLinkUp() ? "OK" : "Ready";
        return ComponentStatus.getComponentStatus(iscsiStatus);
    }

    private int getPPFCFirstPortX() {
        // Origin of the FC grid: panel position plus the top-left port offset.
        return XIVLayout.ppX + XIVLayout.ppPortTLX;
    }

    private int getPPFCPortX(int column) {
        // Columns are spaced by port width plus the horizontal gap; column 2 starts 2 * (width +
        // gap) right of the origin.
        return getPPFCFirstPortX() + column * (XIVLayout.ppPortFCw + XIVLayout.ppPortGapX);
    }

    private int getPPFCFirstPortY() {
        return XIVLayout.ppY + XIVLayout.ppPortTLY;
    }

    private int getPPFCPortY(int module, int row) {
        int noFCRowsInModule = MachineTree.getNoFCRowsInModule(isGen3());
        // Each FC module block is gapYfc + rows * height + (rows - 1) * gapYs tall, and rows
        // inside a block step by height + gapYs. With 2 rows of height 10, gapYs 2 and gapYfc 8,
        // module 1 row 1 lies 1 * (8 + 20 + 2) + 1 * 12 = 42 pixels below the first port.
        return getPPFCFirstPortY() + module * (XIVLayout.ppPortGapYfc + noFCRowsInModule * XIVLayout.ppPortFCh + (noFCRowsInModule - 1) * XIVLayout.ppPortGapYs)
                + row * (XIVLayout.ppPortFCh + XIVLayout.ppPortGapYs);
    }

    private int getPPiSCSIFirstPortX() {
        // On Gen3 the iSCSI column sits just right of FC column 1. Otherwise the iSCSI port is
        // centred across the width of the FC grid, which is (columns * width + (columns - 1) * gap
        // - iSCSI width) / 2 from its left edge.
        if (isGen3()) {
            return getPPFCPortX(1) + 1;
        }
        return getPPFCFirstPortX() + (MachineTree.getNoFCColumnsInModule(false) * XIVLayout.ppPortFCw + (MachineTree.getNoFCColumnsInModule(false) - 1) * XIVLayout.ppPortGapX - XIVLayout.ppPortISCSIw) / 2;
    }

    private int getPPiSCSIManagementPortX() {
        // On Gen3 the single-column ports sit 8 pixels left of the iSCSI column.
        if (isGen3()) {
            return getPPiSCSIFirstPortX() - 8;
        }
        return getPPiSCSIFirstPortX();
    }

    private int getPPiSCSIFirstPortY() {
        // On Gen3 the iSCSI rows line up with the FC rows. Otherwise they start below all FC
        // blocks, using the larger ppPortGapYl in place of the last block gap.
        if (isGen3()) {
            return getPPFCFirstPortY();
        }
        return getPPFCFirstPortY() + MachineTree.getNoFCModulesInPP(false) * (XIVLayout.ppPortGapYfc + MachineTree.getNoFCRowsInModule(false) * XIVLayout.ppPortFCh
                + (MachineTree.getNoFCRowsInModule(false) - 1) * XIVLayout.ppPortGapYs)
                - XIVLayout.ppPortGapYfc + XIVLayout.ppPortGapYl;
    }

    private int getPPManagementFirstPortY() {
        if (isGen3()) {
            // Each group's top is derived from the group before it. Gen3 stacks maintenance,
            // spare, management, VPN, laptop, then modem, with rows overlapping by one pixel. The
            // other layout stacks management, VPN, laptop, maintenance, then modem, adding an FC
            // block gap between groups.
            return getPPSparePortY() + MachineTree.noGen3SparePortsInPP * XIVLayout.ppPortISCSIh + (MachineTree.noGen3SparePortsInPP - 1) * XIVLayout.ppPortGapYs;
        }
        return getPPiSCSIFirstPortY() + MachineTree.getNoISCSIModulesInPP(isGen3()) * (XIVLayout.ppPortGapYiscsi
                + MachineTree.getNoISCSIRowsInModule(isGen3()) * XIVLayout.ppPortISCSIh + (MachineTree.getNoISCSIRowsInModule(isGen3()) - 1) * XIVLayout.ppPortGapYs)
                - XIVLayout.ppPortGapYiscsi + XIVLayout.ppPortGapYfc;
    }

    private int getPPVPNFirstPortY() {
        if (isGen3()) {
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
            // On Gen3 maintenance is the first single-column group, starting below the iSCSI
            // blocks plus 5 pixels.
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
        // The spare port follows the maintenance group, stepped by the laptop port count, one
        // pixel less per row.
        return getPPSVCFirstPortY() + MachineTree.getNoTechPortsInPP(isGen3()) * (XIVLayout.ppPortISCSIh - 1) + (MachineTree.getNoTechPortsInPP(isGen3()) - 1) * XIVLayout.ppPortGapYs;
    }

    private int getPPiSCSIPortY(int module, int row) {
        // On Gen3 the iSCSI ports use the FC row positions.
        if (isGen3()) {
            return getPPFCPortY(module, row);
        }
        int noISCSIRowsInModule = MachineTree.getNoISCSIRowsInModule(isGen3());
        return getPPiSCSIFirstPortY() + module * (XIVLayout.ppPortGapYiscsi + noISCSIRowsInModule * XIVLayout.ppPortISCSIh + (noISCSIRowsInModule - 1) * XIVLayout.ppPortGapYs)
                + row * (XIVLayout.ppPortISCSIh + XIVLayout.ppPortGapYs);
    }

    private int getPPiSCSIOtherPortY(int firstYInGroup, int row) {
        // Rows in a single-column group step by height + gapYs, one pixel less on Gen3, matching
        // the Gen3 group offsets above.
        return firstYInGroup + row * (XIVLayout.ppPortISCSIh + XIVLayout.ppPortGapYs - (isGen3() ? 1 : 0));
    }

    private void drawPPPorts(Graphics g) {
        // Draws every panel port with a live status, querying ObjectsManager again for each port
        // on each paint.
        SystemState.Version ver = getSystemVersion();
        boolean isGen3 = isGen3();
        // DRAW FC PORTS
        int noFCRowsInModule = MachineTree.getNoFCRowsInModule(isGen3);
        int noFCColumnsInModule = MachineTree.getNoFCColumnsInModule(isGen3);
        for (int i = 0; i < MachineTree.getNoFCModulesInPP(isGen3); i++) {
            for (int j = 0; j < noFCRowsInModule; j++) {
                for (int k = 0; k < noFCColumnsInModule; k++) {
                    // Port number from the grid position: Gen3 uses the row plus 1; otherwise 2 *
                    // column + 2 - row, so column 1 row 0 gives 4 and column 0 row 1 gives 1.
                    int portIndex = FeatureSupport.Feature.Gen3.isSupported(ver) ?
                            j + 1 :
                            2 * k + 2 - j;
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


	/**
	 * Draw rack components.
	 * 
	 * @param g
	 *            the g
	 * @param rack
	 *            the rack
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 * @param size
	 *            the size
	 * @param withGlow
	 *            the with glow
	 */
	private void drawRackComponents(Graphics g,int rack,int x,int y,int size,boolean withGlow){
		// size 0 is the small rack drawn in the row and size 1 the enlarged rack drawn under the
		// mouse; most offsets scale with it. y moves down 5 pixels per size step before anything
		// is drawn.
		y+= size*5;
		int startRackX = x-2;
		int startRackY = y-7;
		if(withGlow){
			g.drawImage(XIVImages.rackGlow[0][size], x-19-(size*6), y+XIVLayout.rackHeight[0][size]-8, this);
		}
		g.drawImage(XIVImages.racks[0][size],x-(2*(1+size)),y-(5+(2*size)+2-size),this);
		if(zoomActiveIndex<0){
			// The current rack's flag uses image 0 only at the small size; otherwise image size +
			// 1 is used, and the rack number is written on it.
			g.drawImage(XIVImages.rackFlag[size==0 && rack+1==XIVState.getCurrentSystem().getCurrentRack()?0:size+1],x+18,y-24-9*size-(2-size), this);
			((Graphics2D)g).setRenderingHints(XIVImages.aAliasT);
			g.setColor(Color.BLACK);
			g.setFont(size==0?XIVImages.rackFlagSmallFont:XIVImages.rackFlagFont);
			g.drawString(""+(rack+1),x+22+2*size+1*size*Math.min(1,rack),y-14-5*size-(2-size));
		}
		try{
			//SWITCH PS
			g.drawImage(XIVImages.rackSwitchPS[0][size][0],x,y-XIVLayout.switchHeight[0][size],this);
		}catch(Exception e){
			log.debug("Error drawing big rack switch components: " + e.getMessage());
		}
		for(int i=0;i<XIVState.getCurrentSystem().SWITCH_PER_R;i++){
			try{
				//SWITCHES
				g.drawImage(XIVImages.rackSwitch[0][size][0],x,y+i*XIVLayout.switchHeight[0][size],this);
			}catch(Exception e){
				log.debug("Error drawing big rack switch components: " + e.getMessage());
			}
		}
		y+=XIVState.getCurrentSystem().SWITCH_PER_R * XIVLayout.switchHeight[0][size];
		// Disk spacing: the rack width minus a floored quarter of it, split into 15 steps. A width
		// of 60 gives (60 - 15) / 15 = 3 pixels per disk.
		double dw = (XIVLayout.rackWidth[0][size]-Math.floor(XIVLayout.rackWidth[0][size]/4.0))/15.0;
		for(int i=1;i<=XIVState.getCurrentSystem().CACHE_PER_R;i++){
			try{
				//CACHE
				int cacheInd=(i-1)+(rack*XIVState.getCurrentSystem().CACHE_PER_R);
				// Module index across all racks: rack * CACHE_PER_R + position, so rack 1 position
				// 0 is index CACHE_PER_R.
				int cacheID = XIVState.getCurrentSystem().getMachineTree().getCache(cacheInd).getID();
				// An empty node uses status 4, the value drawZoomedCache marks as the empty case;
				// its disks are skipped.
				int status = (cacheID == -1?
						4:
							XIVState.getCurrentSystem().getMachineTree().getCacheStatus(cacheInd));
				//DISKS
				if(cacheID!=-1){
					for(int j=0;j<XIVState.getCurrentSystem().MAX_DISKS_NODE;j++){
						try{
							int diskStatus = getDiskStatus(cacheInd,j);
							g.drawImage(XIVImages.rackDisk[0][size][diskStatus],3-size+x+(int)Math.round(j*dw), y+(i-1)*XIVLayout.diskHeight[0][size], this);
						}catch(Exception e){
							log.debug("Error drawing small rack disk components: " + e.getMessage());
						}
					}
				}
				g.drawImage(XIVImages.rackCache[0][size][status],x, y+(i-1)*XIVLayout.cacheHeight[0][size], this);
			}catch(Exception e){
				log.debug("Error drawing small rack cache components: " + e.getMessage());
			}
		}
		y+=XIVState.getCurrentSystem().CACHE_PER_R * XIVLayout.diskHeight[0][size];
		for(int i=1;i<=XIVState.getCurrentSystem().UPS_PER_R;i++){
			try{
				//UPS
				int status;
				int upsInd=(i-1)+(rack*XIVState.getCurrentSystem().UPS_PER_R);
				// A UPS node with a null ID is drawn with status 4.
				status=(XIVState.getCurrentSystem().getMachineTree().getUps(upsInd).getID()==null?
						4:
							XIVState.getCurrentSystem().getMachineTree().getUPSStatus(upsInd));
				g.drawImage(XIVImages.rackUPS[0][size][status],x,y+(i-1)*XIVLayout.upsHeight[0][size], this);
			}catch(Exception e){
				log.debug("Error drawing big rack ups components: " + e.getMessage());
			}
		}
		// A zoomed module dims the rack miniature with an overlay.
		if(zoomActiveIndex>=0)
			g.drawImage(XIVImages.dimRack[0],startRackX,startRackY,this);
	}
	
	/**
	 * Draw multi rack plate.
	 * 
	 * @param g
	 *            the g
	 * @param noRacks
	 *            the no racks
	 */
	private void drawMultiRackPlate(Graphics g ,int noRacks){
		// Zoom mode uses the plate variant (0, 2, 0). More than 4 rack positions use the big
		// plate, 10 pixels higher. Otherwise the plate image depends on the rack count.
		if(zoomActiveIndex>=0){
			g.drawImage(XIVImages.getRacksPlate(0, 2, 0), XIVLayout.racksPlateX, XIVLayout.racksPlateY,  this);
		}else if(XIVState.getCurrentSystem().NO_RACK_EMPTY_MODE>4){
			g.drawImage(XIVImages.racksBigPlate[Math.min(noRacks,1)], XIVLayout.racksPlateX, XIVLayout.racksPlateY-10,  this);
		}else
			g.drawImage(XIVImages.getRacksPlate(0, 0, noRacks), XIVLayout.racksPlateX, XIVLayout.racksPlateY,  this);
	}
	
	/**
	 * Draw multi rack.
	 * 
	 * @param g
	 *            the g
	 * @param withGlow
	 *            the with glow
	 */
	private void drawMultiRack(Graphics g,boolean withGlow){
		// Existing racks are drawn from their components, and the remaining positions up to
		// NO_RACK_EMPTY_MODE are drawn as empty racks.
		for(int i=0;i<XIVState.getCurrentSystem().NO_RACK;i++){
			drawRackComponents(g, i, XIVLayout.leftTopX + i * (7+XIVLayout.rackWidth[0][0]),
					XIVLayout.leftTopY, 0, withGlow);
		}

		for(int i=XIVState.getCurrentSystem().NO_RACK;i<XIVState.getCurrentSystem().NO_RACK_EMPTY_MODE;i++){
			g.drawImage(XIVImages.emptyRack[0],XIVLayout.leftTopX + i * (7+XIVLayout.rackWidth[0][0])-2,XIVLayout.leftTopY-5, this);
		}
	}
	
	/**
	 * Draw multi rack when one is over.
	 * 
	 * @param g
	 *            the g
	 * @param selectedRack
	 *            the selected rack
	 */
	private void drawMultiRackWhenOneIsOver(Graphics g,int selectedRack){
		// Out-of-range racks draw nothing. The enlarged rack grows by racksWidthDiff: racks to its
		// left move left by half of that and racks to its right move right by the rest, so a
		// growth of 9 shifts 4 left and 5 right. The hovered rack is also raised by the difference
		// in rack height.
		if(selectedRack<0 || selectedRack >= XIVState.getCurrentSystem().NO_RACK) return;
		int widthGrow = XIVLayout.racksWidthDiff[0];
		int leftShift=Math.round(widthGrow/2);
		int rightShift=widthGrow-leftShift;
		for(int i=0;i<selectedRack;i++)
			drawRackComponents(g, i, XIVLayout.leftTopX - leftShift + i * (7 + XIVLayout.rackWidth[0][0]), XIVLayout.leftTopY, 0, true);

		drawRackComponents(g, selectedRack, XIVLayout.leftTopX - leftShift + selectedRack *
				(7 + XIVLayout.rackWidth[0][0]), XIVLayout.leftTopY - (XIVLayout.rackHeight[0][1]-XIVLayout.rackHeight[0][0]), 1, true);

		for(int i=selectedRack+1;i<XIVState.getCurrentSystem().NO_RACK;i++)
			drawRackComponents(g, i, XIVLayout.leftTopX + rightShift + i * (7 + XIVLayout.rackWidth[0][0]), XIVLayout.leftTopY, 0, true);

		for(int i=XIVState.getCurrentSystem().NO_RACK;i<XIVState.getCurrentSystem().NO_RACK_EMPTY_MODE;i++){
			g.drawImage(XIVImages.emptyRack[0],XIVLayout.leftTopX + rightShift + i * (7+ XIVLayout.rackWidth[0][0]) - 2,XIVLayout.leftTopY - 5, this);
		}
	}
	
	/**
	 * Gets the cache index from zoom component.
	 * 
	 * @param activeIndex
	 *            the active index
	 * @return the cache index from zoom component
	 */
	private int getCacheIndexFromZoomComponent(int activeIndex){
		// Reverses zoomCache's + 3: zoom index 5 gives module layout position 2.
		return activeIndex-3;
	}
	
	/**
	 * Checks if is switch ps component.
	 * 
	 * @param activeIndex
	 *            the active index
	 * @return true, if is switch ps component
	 */
	private boolean isSwitchPSComponent(int activeIndex){
		// Index 0 of the zoom numbering.
		return activeIndex==0;
	}

	/**
	 * Checks if is switch component.
	 * 
	 * @param activeIndex
	 *            the active index
	 * @return true, if is switch component
	 */
	private boolean isSwitchComponent(int activeIndex){
		// Indexes 1 and 2, along with any negative value.
		return !isSwitchPSComponent(activeIndex) && activeIndex< 3;
	}
	
	/**
	 * Checks if is cache component.
	 * 
	 * @param activeIndex
	 *            the active index
	 * @return true, if is cache component
	 */
	private boolean isCacheComponent(int activeIndex){
		// Accepts 3 to 17 and rejects -1, so "nothing zoomed" never counts as a module zoom.
		return !isSwitchPSComponent(activeIndex) && !isSwitchComponent(activeIndex) && activeIndex< 18;
	}
	
	/**
	 * Checks if is uPS component.
	 * 
	 * @param activeIndex
	 *            the active index
	 * @return true, if is uPS component
	 */
	private boolean isUPSComponent(int activeIndex){
		return !isSwitchPSComponent(activeIndex) && !isSwitchComponent(activeIndex)
				&& !isCacheComponent(activeIndex) && activeIndex< 17;
	}
	
	/**
	 * Redraw component before zoom.
	 * 
	 * @param g
	 *            the g
	 */
	private void redrawComponentBeforeZoom(Graphics g){
		// Redraws the zoomed module's slot at full opacity over the dimmed machine, using the
		// empty image once the animation has passed its early frames.
		if(isCacheComponent(zoomActiveIndex)){
			int cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
			drawModuleComponent(g, cacheIndex);
		}
	}
	/**
	 * Redraw component after zoom.
	 * 
	 * @param g
	 *            the g
	 */
	private void redrawComponentAfterZoom(Graphics g){
		// Draws the zoomed module view on top of the balloon.
		if(isCacheComponent(zoomActiveIndex)){
			drawZoomedCache(g,getCacheIndexFromZoomComponent(zoomActiveIndex));
		}
	}

	/**
	 * Draw zoomed cache.
	 * 
	 * @param g
	 *            the g
	 * @param cacheIndex
	 *            the cache index
	 */
	private void drawZoomedCache(Graphics g,int cacheIndex) {
		//Draw to cache image:
        		int width= XIVImages.getCacheBG().getWidth(this);
        		// The module view is composed off screen in an ARGB image the size of the zoom
        		// background plus 100 pixels of height, at coordinates relative to
        		// cacheBGX/cacheBGY, and is then drawn in one call. The popup dimming reuses the
        		// same image.
        		int height= XIVImages.getCacheBG().getHeight(this)+100;
        		BufferedImage zoommedCache = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        		Graphics2D zoommedCacheGraphics=(Graphics2D)zoommedCache.getGraphics();
        		zoommedCacheGraphics.drawImage(XIVImages.getCacheBG(), 0, 0, this);
        		int cacheRealIndex = getCacheRealIndex(cacheIndex);
        		// Status chooses the module state badge; the variable is reused for each part
        		// drawn below.
        		int status =XIVState.getCurrentSystem().getMachineTree().getModuleStatusP10(cacheRealIndex);

				zoommedCacheGraphics.drawImage(XIVImages.getCacheState(status),
						XIVLayout.cacheStateX - XIVLayout.cacheBGX,
						XIVLayout.cacheStateY - XIVLayout.cacheBGY, this);

		// Summary balloon with title, thermometer and status (summData true), drawn straight onto
		// g.
		g.setColor(XIVImages.machineBalloonsColor);
				drawCacheData(g, cacheIndex, XIVLayout.zoomBalloonX + 20,
						XIVLayout.zoomBalloonY + 30, true);

				// Positions of "Failed" and "OK" in the disk status names, used for the deferred
				// blend below.
				int failedStatusIndex = StorageUtil.findStringPositionInArray(
						DiskStatus.DISK_STATUS, "Failed");
				int okStatus = StorageUtil.findStringPositionInArray(
						DiskStatus.DISK_STATUS, "OK");

				// Disk slots are drawn from 11 down to 0; an empty node uses status 4, as its
				// comment says.
				for (int i = 11; i >= 0; i--) {
					try {
							boolean diskDeferred=false;
							
							if (XIVState.getCurrentSystem().getMachineTree().getCache(cacheRealIndex).getDisk(i).getID()==-1) 
								status = 4; //Empty case
							else {
								status=XIVState.getCurrentSystem().getMachineTree().getDiskStatus(cacheRealIndex,i);
								diskDeferred = XIVState.getCurrentSystem().getMachineTree().getDiskDeferred(cacheRealIndex, i);
							}

							// A failed disk under deferred maintenance is drawn as OK, with the
							// failed image over it at 30% alpha, the same blend drawDiskComponent
							// uses in the rack view.
							if(diskDeferred && status==failedStatusIndex)
							{
									zoommedCacheGraphics.drawImage(XIVImages.getCacheDisk(okStatus, i), XIVLayout.cacheDiskX[i]  - XIVLayout.cacheBGX, XIVLayout.cacheDiskY[i] - XIVLayout.cacheBGY, this);
									ViewUtils.setAlpha(zoommedCacheGraphics, 0.3f);
									zoommedCacheGraphics.drawImage(XIVImages.getCacheDisk(status, i), XIVLayout.cacheDiskX[i]  - XIVLayout.cacheBGX, XIVLayout.cacheDiskY[i] - XIVLayout.cacheBGY, this);
									ViewUtils.setAlpha(zoommedCacheGraphics, 1.0f);
							}
							else{
									zoommedCacheGraphics.drawImage(XIVImages.getCacheDisk(status, i), XIVLayout.cacheDiskX[i]  - XIVLayout.cacheBGX, XIVLayout.cacheDiskY[i] - XIVLayout.cacheBGY, this);
							}
					} catch (Exception e) {
						log.debug("Error drawing zoomed cache disk: " + e.getMessage());
					}
				}

				for (int i = 0; i < 10; i++) {
					try {
						status = getFanStatus(cacheRealIndex,i);
						zoommedCacheGraphics.drawImage(XIVImages.getCacheFan(status, i), XIVLayout.cacheFanX[i]  - XIVLayout.cacheBGX, XIVLayout.cacheFanY[i] - XIVLayout.cacheBGY, this);
					} catch (Exception e) {
						log.debug("Error drawing zoomed cache fan: " + e.getMessage());
					}
				}

				// PSU slot i reads PSU index 1 - i. An OK PSU whose hardware status is not OK is
				// drawn with the Ready image.
				for (int i = 0; i < 2; i++) {
					try {
						status = getPSUStatus(cacheRealIndex,switchPSUIndexToLayoutIndex(i));
						if("OK".equals(ComponentStatus.COMPONENT_STATUS[status])){
							String hardwarestatus = getPSUHardwareStatus(cacheRealIndex,switchPSUIndexToLayoutIndex(i));
							if(!hardwarestatus.equals("OK")){
								status = ComponentStatus.getComponentStatus("Ready");
							}
						}
						zoommedCacheGraphics.drawImage(XIVImages.getCachePS(status, i), XIVLayout.cachePSX[i]  - XIVLayout.cacheBGX, XIVLayout.cachePSY[i] - XIVLayout.cacheBGY, this);
					} catch (Exception e) {
						log.debug("Error drawing zoomed cache power supply: " + e.getMessage());
					}
				}

				if (FeatureSupport.Feature.SSD.isSupported()) {}

				// Three service cards, or only the first when the module disallows IO. The loop
				// stops at the first Empty card, so later cards are not drawn.
				int maxServicesCount = 3;
				boolean allowIO = XIVState.getCurrentSystem().getMachineTree().getModule(cacheRealIndex).isIoAllowed();
				if(!allowIO) maxServicesCount = 1;
				
				for(int i = 0; i < maxServicesCount; i++) {
					
					try{
						status = getServiceStatus(cacheRealIndex,i);
						//Check for empty service and don't draw the service or the inner services below
						if("Empty".equals(ComponentStatus.COMPONENT_STATUS[status]))
							break;
						zoommedCacheGraphics.drawImage(XIVImages.getCacheService(status,i), XIVLayout.cacheServiceX[i]  - XIVLayout.cacheBGX, XIVLayout.cacheServiceY[i] - XIVLayout.cacheBGY, this);
					}catch(Exception e){
						log.debug("Error drawing zoomed cache service: " + e.getMessage());
					}
				}
				//Draw the zoomed cache image to the main canvas.
				g.drawImage(zoommedCache,XIVLayout.cacheBGX,XIVLayout.cacheBGY,this);
        	
			//Popup area:
		if (isPopupOpen) {
				// While a menu is open, a copy of the module and balloon is covered by a
				// translucent fill that SRC_IN keeps inside their opaque pixels. The menu target
				// is then drawn undimmed on top, at screen coordinates this time.
				BufferedImage dimmedCache = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
				Graphics2D dimmedGraphics=dimmedCache.createGraphics();
				dimmedGraphics.drawRenderedImage(zoommedCache, null);
				dimmedGraphics.drawImage(XIVImages.getZoomBalloon(), XIVLayout.zoomBalloonX - XIVLayout.cacheBGX, XIVLayout.zoomBalloonY - XIVLayout.cacheBGY, this);
				dimmedGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_IN));
				dimmedGraphics.setPaint(new Color(223,223,216,135));
				dimmedGraphics.fillRect(0, 0, width, height);
				dimmedGraphics.dispose();
				g.drawImage(dimmedCache,XIVLayout.cacheBGX,XIVLayout.cacheBGY,this);
				//Reduce brightness. Draw the popup
			if(areaForPopUp.getType().equals("zoomCacheCard")){
				// Only service card, disk and PSU targets are redrawn undimmed. The PSU gets the
				// same OK-to-Ready rule as above.
				int index = Integer.parseInt(areaForPopUp.getID());
				int status2 = getServiceStatus(cacheRealIndex,index);
				g.drawImage(XIVImages.getCacheService(status2,index), XIVLayout.cacheServiceX[index], XIVLayout.cacheServiceY[index], this);
			}else if(areaForPopUp.getType().equals("zoomCacheDisk")){
				int index = Integer.parseInt(areaForPopUp.getID());
				int status2 = getDiskStatus(cacheRealIndex,index);
				g.drawImage(XIVImages.getCacheDisk(status2, index), XIVLayout.cacheDiskX[index], XIVLayout.cacheDiskY[index], this);
			}
			else if(areaForPopUp.getType().equals("zoomCachePS")){
				int index = Integer.parseInt(areaForPopUp.getID());
				int status2 = getPSUStatus(cacheRealIndex,switchPSUIndexToLayoutIndex(index));
				if("OK".equals(ComponentStatus.COMPONENT_STATUS[status2])){
					String hardwarestatus = getPSUHardwareStatus(cacheRealIndex,switchPSUIndexToLayoutIndex(index));
					if(!hardwarestatus.equals("OK")){
						status2 = ComponentStatus.getComponentStatus("Ready");
					}
				}
				
				g.drawImage(XIVImages.getCachePS(status2, index), XIVLayout.cachePSX[index], XIVLayout.cachePSY[index], this);
			}
		}
	}
	
	/**
	 * Draw multi rack not over.
	 * 
	 * @param g
	 *            the g
	 */
	private void drawMultiRackNotOver(Graphics g){
		// Draws the plate and the row of small racks on multi-rack systems, unless a rack or plate
		// shape is hovered; then paintComponent's roll-over draws them enlarged or with glow.
		boolean isMultiActive = false;
		if(activeArea>=0 && zoomActiveIndex<0){
			area = getActiveArea();
			if(isComponentValid(area) && XIVState.getCurrentSystem().NO_RACK_EMPTY_MODE >1 && area.getID().startsWith("998"))
				isMultiActive=true;
		}   	
		if(XIVState.getCurrentSystem().NO_RACK_EMPTY_MODE > 1 && !isMultiActive){
			drawMultiRackPlate(g,XIVState.getCurrentSystem().NO_RACK);
			drawMultiRack(g,false);
		}
	}
	
	/**
	 * Draw zoom.
	 * 
	 * @param g
	 *            the g
	 */
	private void drawZoom(Graphics g){
		// Draws the machine dimmed, fading in with moduleZoomAnimationBgAlpha, or fully dimmed
		// while a menu is open, together with the open panel when it is not sliding. During the
		// first zoom frames the empty slot image is added under the same alpha.
		if(zoomActiveIndex<0)
			return;
		((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,isPopupOpen? 1 : moduleZoomAnimationBgAlpha));
		g.drawImage(getMachineBGDim(XIVState.getS_currentSystemType(),XIVState.s_currentSystemRack,XIVState.getSizeBasedOnPhase()),XIVLayout.sX, XIVLayout.sY, this);
		if(isPPOpen && !(runAnimation && currentAnimation==PP_ANIMATION))
			g.drawImage(XIVImages.getPPDim(XIVState.getS_currentSystemType(),XIVState.s_currentSystemRack,XIVState.getSizeBasedOnPhase(),getSystemVersion()), XIVLayout.ppX, XIVLayout.ppY, this);
		if(runAnimation && currentAnimation==CACHE_ANIMATION && animationIndex<CACHE_ANIMATION_EMPTY_FIRST_FRAME){
			int cacheIndex=getCacheIndexFromZoomComponent(zoomActiveIndex);
			g.drawImage(XIVImages.getCache(XIVState.getS_currentSystemType(),XIVState.s_currentSystemRack,XIVState.getSizeBasedOnPhase(),CACHE_EMPTY_STATUS_INDEX,cacheIndex,false),XIVLayout.getCachesX(cacheIndex),XIVLayout.getCachesY(cacheIndex), this);
		}
		((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1));
		// The zoomed module's slot is redrawn at full opacity before the balloon.
		redrawComponentBeforeZoom(g);
		// The balloon and the zoomed module view appear only once the animation thread has
		// finished.
		if(!runAnimation){
			g.drawImage(XIVImages.getZoomBalloon(), XIVLayout.zoomBalloonX, XIVLayout.zoomBalloonY, this);
			drawAnimation(g,true);
			redrawComponentAfterZoom(g);
		}
	}
    
	/**
	 * Draw animation.
	 * 
	 * @param g
	 *            the g
	 * @param beforeComponent
	 *            the before component
	 */
	private void drawAnimation(Graphics g,boolean beforeComponent){
		// Nothing is drawn unless an animation runs or a zoom is recorded. Both branches also
		// require runAnimation, so nothing is drawn once a run has ended.
		if((!runAnimation && cacheZoomActiveIndex<0) && currentAnimation!= PP_ANIMATION) return; 
		if(animationIndex<0) return;
		if(currentAnimation== PP_ANIMATION){
			if(!runAnimation) return;
			g.drawImage(XIVImages.getPatchPanelAni(XIVState.getS_currentSystemType(),getSystemVersion(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(),animationIndex), XIVLayout.ppAnimationX, XIVLayout.ppAnimationY, this);
		}else if(isCacheComponent(zoomActiveIndex)){
			if(!runAnimation) return;
			int cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
			g.drawImage(XIVImages.getCacheZoomAnimation(XIVState.getS_currentSystemType(),XIVState.s_currentSystemRack,XIVState.getSizeBasedOnPhase(),cacheIndex, animationIndex),XIVLayout.cacheZoomAnimationX[cacheIndex][animationIndex], XIVLayout.cacheZoomAnimationY[cacheIndex][animationIndex], this);
		}
	}

	/**
	 * Gets the system version.
	 * 
	 * @return the system version
	 */
	protected SystemState.Version getSystemVersion() {
		return XIVState.getCurrentSystem().getSystemVersionEnum();
	}

	/**
	 * Checks if is gen3.
	 * 
	 * @return true, if is gen3
	 */
	protected boolean isGen3(){
 		return FeatureSupport.Feature.Gen3.isSupported(getSystemVersion());
	}

	/**
	 * Paints the plain machine in order: background, patch panel with ports and title, the open or
	 * close arrow, rack number, switches, RPS units, switch cover, modules with disks, and UPSes.
	 * Each component is drawn in its own try, so a failure is logged and the rest still paint.
	 */
	private void drawComponents(Graphics g)
	{
		boolean anyBadStatusToAnySwitch = false;

		g.drawImage(XIVImages.getMachineBG(XIVState.getS_currentSystemType(),
										   XIVState.s_currentSystemRack,
										   XIVState.getSizeBasedOnPhase(),
                                           getSystemVersion()),
		            XIVLayout.sX,
		            XIVLayout.sY,
		            this);
        
		boolean isCurrentPPAnimation = currentAnimation == PP_ANIMATION;
		// The panel and its ports are drawn only when it is open and not in the middle of its own
		// slide.
		if ((isPPOpen && !(runAnimation && isCurrentPPAnimation)))
		{
			// draw the PP
			g.drawImage(XIVImages.getPP(XIVState.getS_currentSystemType(),
										getSystemVersion(),
										XIVState.s_currentSystemRack,
										XIVState.getSizeBasedOnPhase()),
			            XIVLayout.ppX,
			            XIVLayout.ppY,
			            this);
            drawPPPorts(g);
            if(!isGen3())
            {
                drawPPTitle(g);
            }
		}
		

		// The close arrow shows while the panel is open and still, or while it slides shut
		// (isPPOpen is already false then); otherwise the open arrow shows.
		if ((isPPOpen && !(runAnimation && isCurrentPPAnimation) || (!isPPOpen && (runAnimation && isCurrentPPAnimation))))
        {
			g.drawImage(XIVImages.getPPCloseUpArrow(XIVState.getS_currentSystemType(),
                                                    XIVState.s_currentSystemRack,
                                                    XIVState.getSizeBasedOnPhase()),
			            XIVLayout.closePPX,
			            XIVLayout.closePPY,
			            this);
        }
		else
        {
			g.drawImage(XIVImages.getPPOpenUpArrow(XIVState.getS_currentSystemType(),
                                                   XIVState.s_currentSystemRack,
                                                   XIVState.getSizeBasedOnPhase()),
			            XIVLayout.openPPX,
			            XIVLayout.openPPY,
			            this);
        }
		

		// The rack number image is indexed by the current rack minus 1 and drawn only on
		// multi-rack systems.
		if (XIVState.getCurrentSystem().NO_RACK_EMPTY_MODE > 1)
			g.drawImage(XIVImages.rackNumber[XIVState.getCurrentSystem().getCurrentRack() - 1],
			            XIVLayout.machineRackNoX,
			            XIVLayout.machineRackNoY,
			            this);
        
		// switches
		for (int switchIndex = 0; switchIndex < XIVLayout.switchX.size(); switchIndex++)
			try
			{
				// A switch counts as bad when it shows an alert or any status other than Empty and
				// OK.
				boolean badSwitch = drawSwitchComponent(g, switchIndex);
				anyBadStatusToAnySwitch = anyBadStatusToAnySwitch || badSwitch;
			}
			catch (Exception e)
			{
				log.debug("Error drawing big rack switch components: " + e.getMessage(), e);
			}
		
		for (int rpsIndex = 0; rpsIndex < XIVLayout.rpsX.size(); rpsIndex++)
			try
			{
				drawRpsComponent(g, rpsIndex);
			}
			catch (Exception e)
			{
				log.debug("Error drawing big rack rps components: " + e.getMessage());
			}

		// The switch cover is drawn only when no switch is bad, so problem switches stay visible.
		// The frame comes from the hovered cover shape, or the last frame when none is hovered.
		if (!anyBadStatusToAnySwitch)
			g.drawImage(XIVImages.getSwitchCoverAni(XIVState.getS_currentSystemType(),
													XIVState.s_currentSystemRack,
													XIVState.getSizeBasedOnPhase(),
													switchCoverIndex < 0 ? XIVImages.switchCoverAnimationLength - 1 :
															switchCoverIndex),
						XIVLayout.scX,
						XIVLayout.scY,
						this);

		// caches and disks
		for (int cacheIndex = 0; cacheIndex < XIVLayout.cachesX.size(); cacheIndex++)
			try
			{
				drawModuleComponent(g, cacheIndex);
			}
			catch (Exception e)
			{
				log.debug("Error drawing big rack cache and disks components: " + e.getMessage());
			}

		// UPSes
		for (int upsIndex = 0; upsIndex < XIVLayout.upsesX.size(); upsIndex++)
			try
			{
				drawUPSComponent(g, upsIndex);
			}
			catch (Exception e)
			{
				log.debug("Error drawing big rack ups components: " + e.getMessage());
			}
	}
	
	private int getNextValidComponent()
	{
		// Searches zoom indexes above the current one, up to 17, for a slot with an equipped
		// module; the current index is kept when none is found.
		int currentComponent = zoomActiveIndex;
		for (int i = currentComponent + 1; i < 18; i++)
		{
			if (isComponentValid(i))
				return i;
		}
		return currentComponent;
	}
	
	private int getPrevValidComponent()
	{
		// Searches downward to 0; indexes below 3 are never module zooms, so only module slots can
		// be chosen.
		int currentComponent = zoomActiveIndex;
		for (int i = currentComponent - 1; i >= 0; i--)
		{
			if (isComponentValid(i))
				return i;
		}
		return currentComponent;
	}
	
	private boolean isComponentValid(int mainComponent)
	{
		// Only module zoom indexes can be valid; the slot is valid when its module node has an ID
		// other than -1.
		if (isCacheComponent(mainComponent))
		{
			int cacheRealIndex = getCacheRealIndex(getCacheIndexFromZoomComponent(mainComponent));
			return isCacheValid(cacheRealIndex);
		}
		
		return false;
	}
	
	private boolean isEmptyComponentValid(String type, String index)
	{
		// True only for an empty module slot, on a system supporting Version_10_0_1, for a user
		// allowed technician actions. index is the layout position from argument 1.
		if(!XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_0_1))
			return false;
		
		if (type.equals("cache"))
		{
			int cacheIndex = Integer.parseInt(index);
			int cacheRealIndex = getCacheRealIndex(cacheIndex);
			int moduleID = XIVState.getCurrentSystem().getMachineTree().getModule(cacheRealIndex).getID();
			return moduleID == -1 && UserCategories.allowActionsForTech();
			
		}		
		return false;
	}
	
	private boolean isCacheValid(String id)
	{
		// The ID is offset by the first module of the current rack, (rack - 1) * CACHE_PER_R; on
		// rack 2 with 15 modules per rack, ID 3 reads node 18.
		int rackPrefix = (XIVState.getCurrentSystem().getCurrentRack() - 1) *
		                 XIVState.getCurrentSystem().CACHE_PER_R;
		MachineTree.CacheNode cacheNode =
				XIVState.getCurrentSystem().getMachineTree().getCache(rackPrefix + Integer.parseInt(id));
		return !(cacheNode.getID() == -1);
	}
	
	private boolean isCacheValid(int cacheRealIndex)
	{
		// Takes an index that is already absolute, so no rack offset is added.
		return !(XIVState.getCurrentSystem().getMachineTree().getCache(cacheRealIndex).getID() == -1);
	}
	
	private boolean isUpsValid(String id)
	{
		// A null node ID means no UPS. Otherwise the UPS is valid unless its status name, read
		// with the rack offset, is "Empty".
		if (XIVState.getCurrentSystem().getMachineTree().getUps(Integer.parseInt(id)).getID() ==
		    null)
			return false;
		else
			return !UPSStatus.UPS_STATUS[XIVState.getCurrentSystem().getMachineTree().
					                                        getUPSStatus((XIVState.getCurrentSystem().getCurrentRack() -
									                                                  1) *
					                                                     XIVState.getCurrentSystem().UPS_PER_R +
					                                                     Integer.parseInt(id))].equals("Empty");
	}
	
	private boolean isSwitchValid(String id)
	{
		// Valid when the switch node at rack offset plus ID has an ID other than -1.
		return !(XIVState.getCurrentSystem().getMachineTree().
				getSwitch((XIVState.getCurrentSystem().getCurrentRack() - 1) *
		          XIVState.getCurrentSystem().SWITCH_PER_R + Integer.parseInt(id)).getID() == -1);
	}
	

	private boolean isRpsValid(String id)
	{
		// Same rule for RPS units, using RPS_PER_R for the rack offset.
		return !(XIVState.getCurrentSystem().getMachineTree().
				getRps((XIVState.getCurrentSystem().getCurrentRack() - 1) *
		          XIVState.getCurrentSystem().RPS_PER_R + Integer.parseInt(id)).getID() == -1);
	}

	private boolean isDiskValid(String id, String parentId)
	{
		// parentId is the module position before the rack offset is added, and the disk ID loses
		// FIRST_DISKS_NODE to become the slot.
		return !(XIVState.getCurrentSystem().getMachineTree().getCache((XIVState.getCurrentSystem().getCurrentRack() -
		                                                                1) *
		                                                               XIVState.getCurrentSystem().CACHE_PER_R +
		                                                               Integer.parseInt(parentId)).
				getDisk(Integer.parseInt(id) - XIVState.getCurrentSystem().FIRST_DISKS_NODE).getID() ==
		         -1);
	}

	
	private boolean isComponentValid(XIVComponentArea area)
	{
		// Decides whether a shape may be highlighted, opened or clicked. Racks and the plate pass
		// always; each arrow passes only in its panel state; ports need an open panel and a
		// present port. Any other type passes while the zoom or hand cursor is on, before the
		// checks for zoomed cards, PSUs, disks and SSDs are reached.
		if (area.getType().equals("cache"))
			return isCacheValid(area.getID());

		else if (area.getType().equals("ups"))
			return isUpsValid(area.getID());

		else if (area.getType().equals("switch"))
			return isSwitchValid(area.getID());

		else if (FeatureSupport.Feature.RPS.isSupported() &&
				 area.getType().equals("rps"))
			return isRpsValid(area.getID());

		else if (area.getType().equals("disk"))
			return isDiskValid(area.getID(), area.getStrArg(0));
		
		else if(area.getType().equals("multiRack"))
			return true;
		
		else if(area.getType().equals("multiRackPlate"))
			return true;
		
		else if (area.getType().equals("openPP"))
			return !isPPOpen;
		
		else if(area.getType().equals("closePP"))
			return isPPOpen;
		
		else if(area.getType().equals("portFC"))
			return isPPOpen && isFCPortExist(area);
        
        else if(area.getType().equals("portISCSI"))
            return isPPOpen && isISCSIPortExist(area);
		
		else if (zoomCursorOn || pointCursorOn)
			return true;
		
		else if(area.getType().equals("zoomCacheCard"))
		{
			// A zoomed service card is invalid when the zoomed module's service at that position
			// is Empty.
			int serviceIndex = Integer.parseInt(area.getID());
			int cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
			int cacheRealIndex = getCacheRealIndex(cacheIndex);
			int serviceStatus = getServiceStatus(cacheRealIndex, serviceIndex);
			if("Empty".equals(ComponentStatus.COMPONENT_STATUS[serviceStatus]))
				return false;
			else
				return true;
			
		}
		
		else if(area.getType().equals("zoomCachePS"))
		{
			// The zoomed PSU check passes the stored swapped index straight to getPSUStatus.
			int psuIndex = Integer.parseInt(area.getID());
			int cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
			int cacheRealIndex = getCacheRealIndex(cacheIndex);
			int psuStatus = getPSUStatus(cacheRealIndex, psuIndex);
			if("Empty".equals(ComponentStatus.COMPONENT_STATUS[psuStatus]))
				return false;
			else
				return true;
		}
		
		else if(area.getType().equals("zoomCacheDisk"))
		{
			int diskIndex = Integer.parseInt(area.getID());
			int cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
			int cacheRealIndex = getCacheRealIndex(cacheIndex);
			
			// A zoomed disk is valid when its node, slot = ID minus FIRST_DISKS_NODE, has an ID
			// other than -1.
			return XIVState.getCurrentSystem().getMachineTree().getCache(cacheRealIndex)
					.getDisk(diskIndex - XIVState.getCurrentSystem().FIRST_DISKS_NODE).getID() != -1;
		}
	
		else if(area.getType().equals("zoomCacheSSD"))
		{
				int diskIndex = Integer.parseInt(area.getID());
				int cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
				int cacheRealIndex = getCacheRealIndex(cacheIndex);
				
				return XIVState.getCurrentSystem().getMachineTree().getCache(cacheRealIndex)
						.getSSD(diskIndex).getID() != -1;
		}
		
		return false;
	}
	
	private boolean isSvcORTechPort(XIVComponentArea area)
	{
		// Laptop and Maintenance ports get no context menu.
		return area.getStrArg(2).equals("Laptop") ||  area.getStrArg(2).equals("Maintenance");
	}
	
	private boolean isComponentValidForPopupMenu(XIVComponentArea area)
	{
		// Port menus need storage-admin or technician rights, with laptop and maintenance ports
		// excluded. Module menus need technician rights, service cards isXIVUser, and the zoom
		// background always passes. Any other type needs technician rights.
		if (area.getType().equals("portFC"))
            return UserCategories.allowActionsForStorageAdminAndTech();
        else if(area.getType().equals("portISCSI"))
            return UserCategories.allowActionsForStorageAdminAndTech() && !isSvcORTechPort(area);
		else if(area.getType().equals("cache"))
			return UserCategories.allowActionsForTech();
		else if(area.getType().equals("zoomCacheCard"))
			return UserCategories.isXIVUser();
		else if(area.getType().equals("zoomCacheBG"))
			return true;
		else return UserCategories.allowActionsForTech();
	}

	
	private boolean isZoomedComponentValid(String type, String id, String parentId)
	{
		// Only zoomed disks are checked against the tree; the other zoom shapes pass whenever a
		// module is zoomed. Nothing passes while no module is zoomed.
		if (isCacheComponent(zoomActiveIndex) && type.equals("zoomCacheDisk"))
		{
			int cacheRealIndex = getCacheRealIndex(getCacheIndexFromZoomComponent(zoomActiveIndex));
			return XIVState.getCurrentSystem().getMachineTree().getCache(cacheRealIndex)
					       .getDisk(Integer.parseInt(id) -
							                XIVState.getCurrentSystem().FIRST_DISKS_NODE).getID() != -1;
		}
		else if(isCacheComponent(zoomActiveIndex) && type.equals("zoomCacheFan"))
			return true;
		else if(isCacheComponent(zoomActiveIndex) && type.equals("zoomCacheSSD"))
			return true;
		else if(isCacheComponent(zoomActiveIndex) && type.equals("zoomCachePS"))
			return true;
		else if(isCacheComponent(zoomActiveIndex) && type.equals("zoomCacheCard"))
			return true;
		else if(isCacheComponent(zoomActiveIndex) && type.equals("zoomCacheBackview"))
			return true;
		else if(isUPSComponent(zoomActiveIndex) && type.equals("zoomUPSBattery"))
			return true;
		else if(isCacheComponent(zoomActiveIndex) && type.equals("zoomCacheBG"))
			return true;
		else if(isCacheComponent(zoomActiveIndex) && type.equals("zoomCacheTermometer"))
			return true;
			
		return false;
	}
	
	private boolean isBackviewComponentValidForZoom(int x, int y)
	{
		return isCacheComponent(zoomActiveIndex) && areas.elementAt(cacheBVElement).inside(x, y);
	}
	
	private boolean isMainComponentValidForZoom(String type, String id)
	{
	    // Only an equipped module can be zoomed; a null ID (no hover) cannot.
	    if(id == null)
	        return false;
		if (type.equals("cache"))
			return isCacheValid(id);
		return false;
	}

	private void drawUPSComponent(Graphics g, int upsIndex)
	{
		// A null node ID draws status 4; alerts are added unless the UPS is Empty or Failed.
		int upsRealIndex = getUPSRealIndex(upsIndex);
		
		int upsStatus;
		
		upsStatus = XIVState.getCurrentSystem().getMachineTree().getUps(upsRealIndex).getID() == null ? 4 :
				XIVState.getCurrentSystem().getMachineTree().getUPSStatus(upsRealIndex);
		
		g.drawImage(XIVImages.getUPS(XIVState.getS_currentSystemType(),
		                             XIVState.s_currentSystemRack,
		                             XIVState.getSizeBasedOnPhase(),
		                             upsStatus,
		                             upsIndex),
		            XIVLayout.getUPSX(upsIndex),
		            XIVLayout.getUPSY(upsIndex),
		            this);

		if (!(UPSStatus.UPS_STATUS[upsStatus].equals("Empty")) && !(UPSStatus.UPS_STATUS[upsStatus].equals("Failed")))
			drawUPSAlert(g, upsIndex);
	}

	
	private void drawUPSAlert(Graphics g, int upsIndex)
	{
		// A negative alert index draws nothing.
		int upsAlertIndex = XIVState.getCurrentSystem().getUPSAlertIndex(getUPSRealIndex(upsIndex));

		if (upsAlertIndex >= 0)
			g.drawImage(XIVImages.getUPSAlerts(XIVState.getS_currentSystemType(),
			                                   XIVState.s_currentSystemRack,
			                                   XIVState.getSizeBasedOnPhase(),
                                               upsIndex,
			                                   upsAlertIndex),
			            XIVLayout.getUPSAlertsX(upsIndex),
			            XIVLayout.getUPSAlertsY(upsIndex),
			            this);
	}


	
	private void drawModuleInterface(Graphics g, int moduleIndex, boolean isOK)
	{
		// The interface image has an OK and a not-OK variant, chosen by the caller.
		g.drawImage(XIVImages.getCacheInterfaces(XIVState.getS_currentSystemType(),
		                                         XIVState.s_currentSystemRack,
		                                         XIVState.getSizeBasedOnPhase(),
                                                 moduleIndex,
		                                         isOK),
		            XIVLayout.getCacheInterfacesX(moduleIndex),
		            XIVLayout.getCacheInterfacesY(moduleIndex),
		            this);
	}
	
	private void drawModuleSSDData(Graphics g, int cacheRealIndex, int ssdIndex, int x, int y)
	{
		// SSD title is 1-based; the status line is drawn two units lower.
		int ssdStatus = getSSDStatus(cacheRealIndex, ssdIndex);
		String ssdStatusString = ComponentStatus.COMPONENT_STATUS[ssdStatus];

		g.drawString("SSD: " + (ssdIndex + 1), x, y);
		drawComponentStatus(g, "Status: ", ssdStatusString, ssdStatus, x, y + 2*yGapUnit);
	}
	
	private int getSSDStatus(int cacheRealIndex, int ssdIndex)
	{
	    // An SSD node with ID -1 reports status 4.
	    return XIVState.getCurrentSystem().getMachineTree().getCache(cacheRealIndex).getSSD(ssdIndex).getID() == -1 ? 4 : XIVState.getCurrentSystem().getMachineTree().getSSDStatus(cacheRealIndex, ssdIndex);
	}
	

	private void drawModuleAlert(Graphics g, int moduleIndex, int moduleTempAlertIndex)
	{
		// The larger of the module's alert index and the temperature alert is drawn, so HOT's
		// alert 2 overrides a module alert of 0, and -1 from both draws nothing.
		int moduleAlertIndex = Math.max(XIVState.getCurrentSystem().getModuleAlertIndex(getCacheRealIndex(moduleIndex)), moduleTempAlertIndex);

		if (moduleAlertIndex >= 0)
			g.drawImage(XIVImages.getCacheAlerts(XIVState.getS_currentSystemType(),
			                                     XIVState.s_currentSystemRack,
			                                     XIVState.getSizeBasedOnPhase(),
                                                 moduleIndex,
			                                     moduleAlertIndex),
			            XIVLayout.getCacheAlertsX(moduleIndex),
			            XIVLayout.getCacheAlertsY(moduleIndex),
			            this);
	}
	
	private boolean drawSwitchAlert(Graphics g, int switchIndex)
	{
		// Returns whether an alert image was drawn, which feeds the bad-switch flag.
		int switchAlertIndex = XIVState.getCurrentSystem().getSwitchAlertIndex(getSwitchRealIndex(switchIndex));
		
		if (switchAlertIndex >= 0)
		{
			g.drawImage(XIVImages.getSwitchAlerts(XIVState.getS_currentSystemType(),
			                                      XIVState.s_currentSystemRack,
			                                      XIVState.getSizeBasedOnPhase(),
                                                  switchIndex,
			                                      switchAlertIndex),
			            XIVLayout.getSwitchAlertsX(switchIndex),
			            XIVLayout.getSwitchAlertsY(switchIndex),
			            this);
			return true;
		}
		
		return false;
	}

	private boolean drawSwitchComponent(Graphics g, int switchIndex)
	{
		boolean anyBadStatus = false;
		int switchRealIndex = getSwitchRealIndex(switchIndex);
		// An empty node draws status 4, and a phasing-in status is drawn with the Ready image.
		int switchStatus = XIVState.getCurrentSystem().getMachineTree().getSwitch(switchRealIndex).getID() == -1 ? 4 :
				XIVState.getCurrentSystem().getMachineTree().getSwitchStatus(switchRealIndex);

		g.drawImage(XIVImages.getSwitch(XIVState.getS_currentSystemType(),
		                                XIVState.s_currentSystemRack,
                                        XIVState.getSizeBasedOnPhase(),
		                                convertStatusPhasingInToReady(switchStatus),
		                                switchIndex),
		            XIVLayout.getSwitchX(switchIndex),
		            XIVLayout.getSwitchY(switchIndex),
		            this);
		if (!(ComponentStatus.COMPONENT_STATUS[switchStatus].equals("Empty")) && !(ComponentStatus.COMPONENT_STATUS[switchStatus].equals("Failed")))
			anyBadStatus = drawSwitchAlert(g, switchIndex);
		anyBadStatus = anyBadStatus || (!ComponentStatus.COMPONENT_STATUS[switchStatus].equals("Empty") &&
				!ComponentStatus.COMPONENT_STATUS[switchStatus].equals("OK"));
		
		return anyBadStatus;
	}

	private void drawRpsComponent(Graphics g, int rpsIndex)
	{
		// The RPS tree index adds the rack offset to the layout position; switch and UPS indexes
		// are mirrored instead.
		int rpsRealIndex = rpsIndex + ((XIVState.getCurrentSystem().getCurrentRack() - 1) *
		                               XIVState.getCurrentSystem().RPS_PER_R);
		int rpsStatus = XIVState.getCurrentSystem().getMachineTree().getRps(rpsRealIndex).getID() == -1 ? 4 :
				XIVState.getCurrentSystem().getMachineTree().getRpsStatus(rpsRealIndex);

		g.drawImage(XIVImages.getRps(XIVState.getS_currentSystemType(),
		                             XIVState.s_currentSystemRack,
		                             XIVState.getSizeBasedOnPhase(),
		                             rpsStatus, rpsIndex),
		            XIVLayout.getRpsX(rpsIndex),
		            XIVLayout.getRpsY(rpsIndex),
		            this);
	}

	private void drawPPFCComponent(Graphics g)
    {
        // Redraws the hovered FC port from this.area: arguments 0 to 2 give the grid position and
        // argument 3 the FCPort index.
        int module = Integer.parseInt(area.getStrArg(0));
        int row = Integer.parseInt(area.getStrArg(1));
        int column = Integer.parseInt(area.getStrArg(2));
        String fcPortIndex = area.getStrArg(3);
        FCPort fcPort = (FCPort)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.FC_PORT,
                                                                                                       fcPortIndex);
        g.drawImage(XIVImages.getPPFCPort(XIVState.getS_currentSystemType(), getSystemVersion(),
                                          XIVState.s_currentSystemRack,
                                          XIVState.getSizeBasedOnPhase(),getFCPortStatusIndex(fcPort)),
                    getPPFCPortX(column),
                    getPPFCPortY(module, row),
                    this);
    }
	
	private void drawPPiSCSIComponent(Graphics g) {
		String role = area.getStrArg(2);
		int i = Integer.parseInt(area.getStrArg(0));
		int j = Integer.parseInt(area.getStrArg(1));
		Version ver = getSystemVersion();
		boolean isGen3 = isGen3();

		int[] iscsiPortModules = MachineTree.getIscsiPortModules(isGen3);
		// On Gen3 the non-iSCSI roles sit in the management column; each role reads its status the
		// same way drawPPPorts does.
		int portX = isGen3 && !role.equals("iSCSI") ? getPPiSCSIManagementPortX() : getPPiSCSIFirstPortX();
		if(role.equals("iSCSI"))
			g.drawImage(
					XIVImages.getPPISCSIPort(XIVState.getS_currentSystemType(), ver, 
							XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), 
							getISCSIPortStatusIndex("iSCSI", iscsiPortModules[i], j + 1)), 
					portX, getPPiSCSIPortY(i,j), this);
		else if(role.equals("Management"))
			g.drawImage(
					XIVImages.getPPISCSIPort(XIVState.getS_currentSystemType(), ver, 
							XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), 
							getISCSIPortStatusIndex("Management", MachineTree.getManagementPortModules(isGen3)[i], -1)), 
					portX, getPPiSCSIOtherPortY(getPPManagementFirstPortY(),i), this);
		else if(role.equals("VPN"))
			g.drawImage(
					XIVImages.getPPISCSIPort(XIVState.getS_currentSystemType(), ver, 
							XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), 
							getISCSIPortStatusIndex("VPN", MachineTree.getVpnPortModules(isGen3)[i], -1)), 
					portX, getPPiSCSIOtherPortY(getPPVPNFirstPortY(),i), this);
		else if(role.equals("Laptop"))
			g.drawImage(
					XIVImages.getPPISCSIPort(XIVState.getS_currentSystemType(), ver, 
							XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), 
							getISCSIPortStatusIndex("Laptop", MachineTree.getTechPortModules(isGen3)[i], -1)), 
					portX, getPPiSCSIOtherPortY(getPPLaptopFirstPortY(),i), this);
		else if(role.equals("Maintenance")) {
			int componentStatus = ComponentStatus.getComponentStatus("Unequipped");

			componentStatus = getISCSIPortStatusIndex("Maintenance", MachineTree.getSVCPortModules(isGen3)[i], -1);

			g.drawImage(
					XIVImages.getPPISCSIPort(XIVState.getS_currentSystemType(), ver, 
							XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), componentStatus), 
					portX, getPPiSCSIOtherPortY(getPPSVCFirstPortY(),i), this);
		}
	}
	
	private void drawModuleComponent(Graphics g, int moduleIndex) {
		// Draws one module slot by layout position, with its disks, fix overlay, label and alert.
		int moduleRealIndex = getCacheRealIndex(moduleIndex);

		MachineTree.ModuleNode module = XIVState.getCurrentSystem().getMachineTree().getModule(moduleRealIndex);
		int moduleID = module.getID();
		// This is the zoomed module, and either no zoom animation is running or it has reached
		// frame CACHE_ANIMATION_EMPTY_FIRST_FRAME; the slot then shows only the empty image.
		boolean isZoomEmpty = isCacheComponent(zoomActiveIndex) && zoomActiveIndex == moduleIndex+1+2 &&
				(!runAnimation || currentAnimation != CACHE_ANIMATION || animationIndex >= CACHE_ANIMATION_EMPTY_FIRST_FRAME);
		
		int moduleStatus;
		if(isZoomEmpty)
			moduleStatus = CACHE_EMPTY_STATUS_INDEX;
		else
			moduleStatus = (moduleID == -1) ? 4 : XIVState.getCurrentSystem().getMachineTree().getModuleStatusP10(moduleRealIndex);

		g.drawImage(XIVImages.getCache(XIVState.getS_currentSystemType(),
				XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), moduleStatus, moduleIndex, false), 
				XIVLayout.getCachesX(moduleIndex), XIVLayout.getCachesY(moduleIndex), this);

		if(isZoomEmpty) {
			return;
		}
		
		// An empty slot shows only its label, plus the interface image when one exists.
		if(moduleID == -1) {
			drawModuleLabel(g, moduleIndex, moduleRealIndex, moduleStatus);
			return;
		}
		
		drawModuleDisks(g, moduleIndex, moduleRealIndex, moduleStatus);
		
		// Statuses 0 and 4 get no fix overlay.
		if(moduleStatus != 4 && moduleStatus != 0)
			g.drawImage(XIVImages.getCacheFix(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), moduleStatus, moduleIndex), XIVLayout.getCachesX(moduleIndex), XIVLayout.getCachesY(moduleIndex), this);
		
		drawModuleLabel(g, moduleIndex, moduleRealIndex, moduleStatus);
		
		TemperatureStatus temperatureStatus = TemperatureStatus.getTemperatureStatus(module.getTemperature(), XIVState.getCurrentSystem().getSystemVersionEnum());
		// Module and temperature alerts are skipped for failed modules.
		if(!ComponentStatus.COMPONENT_STATUS[moduleStatus].equals("Failed")) {
			drawModuleAlert(g, moduleIndex, temperatureStatus.alertStatus);
		}
	}

	private void drawModuleLabel(Graphics g, int moduleIndex, int moduleRealIndex, int moduleStatus) {
		// The interface image is drawn only when the module has an interface service. Label
		// variant 0 is used for OK and 1 for anything else.
		Service moduleInterfaceService = getModuleInterfaceService(moduleRealIndex);
		
		if(moduleInterfaceService != null) {
			drawModuleInterface(g, moduleIndex, moduleStatus == 0);
		}
		
		g.drawImage(XIVImages.getModuleLabels(XIVState.getS_currentSystemType(),
				XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), moduleIndex, 
				(ComponentStatus.COMPONENT_STATUS[moduleStatus].equals("OK")) ? 0 : 1), 
				XIVLayout.getModuleLabelX(moduleIndex), XIVLayout.getModuleLabelY(moduleIndex), this);		
	}

	private void drawModuleDisks(Graphics g, int moduleIndex, int moduleRealIndex, int moduleStatus) {
		// An empty disk node is drawn with status 4 and not deferred. Each disk is drawn in its
		// own try, so one failure does not stop the rest.
		for(int driveIndex=0; driveIndex<XIVLayout.getDisksPerCache(moduleRealIndex); driveIndex++) {
			try {
				int diskStatus = 4;
				boolean deferred = false;
				
				MachineTree machineTree = XIVState.getCurrentSystem().getMachineTree();
				if(machineTree.getCache(moduleRealIndex).getDisk(driveIndex).getID()!= -1 ){
					diskStatus = machineTree.getDiskStatus(moduleRealIndex,driveIndex);
					deferred = machineTree.getDiskDeferred(moduleRealIndex,driveIndex);
				}
				
				drawDiskComponent(g, diskStatus, moduleIndex, driveIndex, deferred);
			} catch(Exception e) {
				log.debug("Error drawing big rack disk components - disk: "+ e.getMessage());
			}
		}

		// One activity light per OK module, lit at random with cacheLightsOnPercentage percent
		// chance per repaint. The i-based offsets would place up to four lights, but the loop
		// draws one.
		if(NodeStatus.NODE_STATUS[moduleStatus].equals("OK")) {
			for(int i=0; i < 1; i++) {
				if( newInt.nextInt(100) < XIVLayout.cacheLightsOnPercentage ) {
					g.drawImage( XIVImages.getCacheLights(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), moduleIndex, i),
							(XIVLayout.getCacheLightsX( moduleIndex )) + ( (i==0 || i ==2) ? 0 : 5 ),
							XIVLayout.getCacheLightsY( moduleIndex ) + ( (i<2) ? 0 : 5), this);
				}
			}
		}
	}
	
	private void drawDiskComponent(Graphics g, int diskStatus, int cacheIndex, int diskIndex, boolean deferred) {
		// A failed disk under deferred maintenance is drawn as OK with the failed image at 30%
		// alpha over it, and the alpha is restored to 1 afterwards.
		if(deferred && DiskStatus.DISK_STATUS[diskStatus].equals("Failed")) {
			int okStatus = StorageUtil.findStringPositionInArray(DiskStatus.DISK_STATUS, "OK");
			g.drawImage(XIVImages.getDisk(
					XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, 
					XIVState.getSizeBasedOnPhase(), okStatus, cacheIndex, diskIndex), 
					XIVLayout.getDisksX(cacheIndex, diskIndex), 
					XIVLayout.getDisksY(cacheIndex, diskIndex), this);
			
			ViewUtils.setAlpha(g, 0.3f);

			g.drawImage(XIVImages.getDisk(
					XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, 
					XIVState.getSizeBasedOnPhase(), diskStatus, cacheIndex, diskIndex), 
					XIVLayout.getDisksX(cacheIndex, diskIndex), 
					XIVLayout.getDisksY(cacheIndex, diskIndex), this);
			
			ViewUtils.setAlpha(g, 1.0f);
			
		} else {
			g.drawImage(XIVImages.getDisk(
					XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, 
					XIVState.getSizeBasedOnPhase(), diskStatus, cacheIndex, diskIndex), 
					XIVLayout.getDisksX(cacheIndex, diskIndex), 
					XIVLayout.getDisksY(cacheIndex, diskIndex), this);
		}

		// OK disks light at random, using entry 1 of the disk light percentages.
		if( DiskStatus.DISK_STATUS[diskStatus].equals("OK") && newInt.nextInt(100) < XIVLayout.disksLightsOnPercentage[1] ) {
			g.drawImage(XIVImages.getDiskLights( XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), cacheIndex, diskIndex), 
					XIVLayout.getDisksLightsX( cacheIndex, diskIndex ),
					XIVLayout.getDisksLightsY( cacheIndex, diskIndex ), this);
		}
	}

	private void drawCacheData(Graphics g, int cacheIndex, int x, int y) {
		// Full balloon for the normal view.
		this.drawCacheData(g, cacheIndex, x, y, false);
	}
	
	private void drawCacheData(Graphics g, int cacheIndex, int x, int y, boolean summData) {
		((Graphics2D)g).setRenderingHints(XIVImages.aAliasT);

		// Writes a module balloon. The summary form used in the zoom view shows the title with a
		// light gray copy, the temperature text and a thermometer, then the status. The full form
		// adds the type, temperature, target status, services, PSUs and fans, separated by lines.
		int cacheRealIndex = getCacheRealIndex(cacheIndex);
		
		// Displayed module number: rack offset plus tree index plus FIRST_CACHE; with 15 per rack
		// on rack 2, tree index 4 and FIRST_CACHE 1, it shows 20.
		int cacheID = (XIVState.getCurrentSystem().getCurrentRack()-1)*XIVState.getCurrentSystem().CACHE_PER_R + (cacheRealIndex+XIVState.getCurrentSystem().FIRST_CACHE);
		int moduleStatus = XIVState.getCurrentSystem().getMachineTree().getModuleStatusP10(cacheRealIndex);
		String moduleType = XIVState.getCurrentSystem().getMachineTree().getModule(cacheRealIndex).getType();
		
		boolean allowIO = XIVState.getCurrentSystem().getMachineTree().getModule(cacheRealIndex).isIoAllowed();
		
		if(!summData)
			y -= 3;
		drawComponentTitle(g, "Module: "+ cacheID, x-1, y);
		
		Integer temperature = XIVState.getCurrentSystem().getMachineTree().getModule(cacheRealIndex).getTemperature();
		// A missing temperature shows "N/A" and maps to NA, which also hides the thermometer
		// liquid.
		String temperatureString = (temperature == null) ? "N/A" : getTemperatureAsString(temperature);
		TemperatureStatus temperatureStatus = TemperatureStatus.getTemperatureStatus(temperature, XIVState.getCurrentSystem().getSystemVersionEnum());
		
		if(summData) {
			g.setColor(Color.lightGray);
			drawComponentTitle(g, "Module: "+ cacheID, x-1, y+1);
			
			// The temperature text and thermometer sit 214 and 200 pixels right of the title.
			drawComponentTitle(g, temperatureString, x + 214, y-3);
			g.setColor(XIVImages.machineBalloonsColor);
			
			g.drawImage(XIVImages.getZoomThermometerBack(), x + 200, y-17, this);
			if(!temperatureStatus.equals(TemperatureStatus.NA))
				drawThermometerLiquid(cacheRealIndex, x + 200, y-17, g);
			
			g.drawImage(XIVImages.getZoomThermometerFront(), x + 200, y-17, this);
		}
		else {
			y += 2*yGapUnit;
			g.drawString("(" + moduleType + ")", x, y);
		}

		y += yGapUnit;
		
		if(!summData) {
			// The temperature line appears only on systems supporting Version_10_2_4.
			if(XIVState.getCurrentSystem().isSupportingVersion(Version.Version_10_2_4)) {
				y += 2*yGapUnit;
				if(!summData)
					y -= 3;
				drawComponentString(g, "Temperature: ", temperatureString, temperatureStatus.getColorSerial(), x, y);
			}
		}
		y += 2*yGapUnit;

		String showModuleStatus = XIVState.getCurrentSystem().getMachineTree().getModule(cacheRealIndex).getStatus();
		if(summData){
			drawComponentStatus(g, "Status: ", showModuleStatus, 4, x, y-1);
			g.setColor(Color.lightGray);
		}
		// In the summary form the status is drawn twice, first with color 4 one pixel higher and
		// then with the real status color.
		drawComponentStatus(g, "Status: ", showModuleStatus, moduleStatus, x, y);
		if(summData)
			g.setColor(XIVImages.machineBalloonsColor);
		
		if(summData)
			return;
	
		// A phasing-out module also shows the status it is moving to.
		if(ComponentStatus.COMPONENT_STATUS[moduleStatus].equalsIgnoreCase("Phasing out")) {
			String targetStatus = XIVState.getCurrentSystem().getMachineTree().getModule(cacheRealIndex).getTargetStatus();
			y += 2*yGapUnit;
			g.drawString("(Target Status: "+ targetStatus +")", x, y);
		}
		
		// y is an int, so this compound assignment truncates: y + 13.5 keeps 13.
		y += 1.5*yGapUnit;	// gap between the status and separator
		y -= 3;
				
		drawSeparator(g, x-8, y);
		drawSeparator(g, x-5, y);
		
		// A failed module shows n/a for services, PSUs and fans without querying them.
		if(ComponentStatus.COMPONENT_STATUS[moduleStatus].equals("Failed")) {
			y += 2.5*yGapUnit; // gap between separator and services
			drawUnavailableString(g, "Services: ", x, y);
			y += 1.5*yGapUnit; // gap between the status and separator
			y -= 3;	// separator offset
			drawSeparator(g, x-8, y);
			
			y += 2.5*yGapUnit;
			drawUnavailableString(g, "PSUs: ", x, y);
			y += 2*yGapUnit;
			drawUnavailableString(g, "Fans: ", x, y);
		}else {
			y += 2.5*yGapUnit; // gap between separator and services
			// drawModuleInternalData returns the y of its last line, so the gap starts below it.
			y = drawModuleInternalData(g, cacheRealIndex, allowIO, x, y);
			y += 1.5*yGapUnit;	// gap between the status and separator
			y -= 3;	// separator offset
			drawSeparator(g, x-8, y);
			
			y += 2.5*yGapUnit;
			drawModulePSUsData(g, cacheRealIndex, x, y);
			y += 2*yGapUnit;
			drawModuleFansData(g, cacheRealIndex, x, y);
		}
		
	}
	
	private String getTemperatureAsString(Integer temperature) {
		// Reads the stored unit preference. Fahrenheit uses integer arithmetic, truncating 9 * t /
		// 5 before adding 32: 31 gives 279 / 5 = 55, plus 32 = 87.
		if(isCelsius())
			return temperature.toString()+ "\u00baC";
		else
			return ((9*temperature/5)+32) + "\u00baF";
	}
	
	private void drawThermometerLiquid(int cacheRealIndex, int x, int y, Graphics g) {
		// The liquid image is cropped from the top. The 13 pixel bulb always shows, and the tube
		// above fills by the status's percent: in a 113 pixel image at 50 percent, 50 + 13 = 63
		// pixels show, starting 50 pixels down.
		int temperature = XIVState.getCurrentSystem().getMachineTree().getModule(cacheRealIndex).getTemperature();
		Version systemVersionEnum = XIVState.getCurrentSystem().getSystemVersionEnum();
		TemperatureStatus tempsStatus = TemperatureStatus.getTemperatureStatus(temperature, systemVersionEnum);
		
		Image thermometer = XIVImages.getZoomThermometer(tempsStatus.getColorSerial());
		int fullHeight = thermometer.getHeight(this);
		int circle_height = 13;
		int withoutCircleFullHeight = fullHeight - circle_height;

		int withoutCircleHeight = withoutCircleFullHeight*tempsStatus.getPrecentInInterval(temperature, systemVersionEnum)/100;

		int height = withoutCircleHeight + circle_height; 
		
		int decreasedHeight = fullHeight - height; 
		// A clipped child Graphics limits drawing to the visible part; the image is shifted up by
		// the hidden height.
		Graphics croppedGraphics = g.create(x, y + decreasedHeight, thermometer.getWidth(this), height);
		croppedGraphics.drawImage(thermometer, 0, -1*decreasedHeight, this);
	}

	/**
	 * One version's temperature limits for a status, where null means the range is open at that
	 * end. compareTo orders by fromVersion so that getThreshold can scan from the newest.
	 */
	public static class TemperatureThresholds implements Comparable<TemperatureThresholds> {
		private Integer minLimit;
		private Integer maxLimit;
		private Version fromVersion;

		public TemperatureThresholds(Integer minLimit, Integer maxLimit, Version fromVersion) {
			super();
			this.minLimit = minLimit;
			this.maxLimit = maxLimit;
			this.fromVersion = fromVersion;
		}

		public Integer getMinLimit() {
			return minLimit;
		}

		public Integer getMaxLimit() {
			return maxLimit;
		}

		public Version getFromVersion() {
			return fromVersion;
		}

		@Override
		public int compareTo(TemperatureThresholds o) {
			return this.fromVersion.compareTo(o.fromVersion);
		}
	}
	
	/**
	 * Declared from coldest to hottest; getTemperatureStatus returns the first value whose upper
	 * limit is null or at least the temperature, so the declaration order is the lookup order.
	 * Each value also carries a percent band for the thermometer, a color index and an alert
	 * index, where -1 means no alert.
	 */
	private enum TemperatureStatus {
		ALMOST_FROZEN(0 ,0 ,2 , 0, new TemperatureThresholds(null, 9, Version.Version_10_0)),
		/**
		 * From Version_11_0 OK reaches 34 instead of 30, and WARM and HOT move up by 4 to match.
		 */
		OK(0 ,75 ,0 , -1, new TemperatureThresholds(10, 30, Version.Version_10_0), new TemperatureThresholds(10, 34, Version.Version_11_0)),
		WARM(75 ,100 ,2 , 0, new TemperatureThresholds(31, 35, Version.Version_10_0), new TemperatureThresholds(35, 39, Version.Version_11_0)),
		HOT(100 ,100 ,1 , 2, new TemperatureThresholds(36, null, Version.Version_10_0), new TemperatureThresholds(40, null, Version.Version_11_0)),
		NA(0 ,0 ,4 , -1, new TemperatureThresholds(null, null, Version.Version_10_0));
		
		private TemperatureThresholds[] versionThresholds;
		private int maxPrecetage;
		private int minPrecentage;
		private int colorSerial;
		private int alertStatus;

		private TemperatureStatus(int minPrecentage, int maxPrecentage, int colorSerial, int alertStatus, TemperatureThresholds ... thresholds) {
			this.versionThresholds = thresholds;
			// Sorting by version here lets getThreshold return the newest applicable limit by
			// scanning backwards.
			Arrays.sort(versionThresholds);
			
			this.colorSerial = colorSerial;
			this.alertStatus = alertStatus;
			this.minPrecentage = minPrecentage;
			this.maxPrecetage = maxPrecentage;
		}

		public int getPrecentInInterval(int temp, Version version) {
			TemperatureThresholds currentVersionThreshold = getThreshold(version);
			// Maps the temperature linearly into the status's percent band. With the older WARM
			// limits 31 to 35 and the band 75 to 100, 33 gives (2 / 4) * 25 + 75 = 87. A null
			// lower limit gives 0 and a null upper limit 100.
			Integer minLimit = currentVersionThreshold.getMinLimit();
			Integer maxLimit = currentVersionThreshold.getMaxLimit();
			
			if(minLimit == null)
				return 0;
			if(maxLimit == null)
				return 100;
			
			int precentageRange = maxPrecetage - minPrecentage;
			return (int) (((temp - minLimit)/((double) maxLimit - minLimit)) * precentageRange + minPrecentage);
		}

		public TemperatureThresholds getThreshold(Version version) {
			// Newest threshold whose version is not above the given one; null when every threshold
			// is newer.
			for(int i=versionThresholds.length-1; i>=0; i--) {
				if(versionThresholds[i].getFromVersion().isLowerOrEquals(version)) {
					return versionThresholds[i];
				}
			}
			
			return null;
		}
		
		public int getColorSerial() {
			return colorSerial;
		}

		public int getAlertStatus() {
			return alertStatus;
		}

		public static TemperatureStatus getTemperatureStatus(Integer temp, Version version) {
			// A null temperature is NA. With the older limits, 33 passes ALMOST_FROZEN (max 9) and
			// OK (max 30) and stops at WARM (max 35); 40 reaches HOT, whose open maximum accepts
			// everything.
			if(temp == null)
				return NA;

			for(TemperatureStatus tempStatus : values()) {
				TemperatureThresholds currentVersionThreshold = tempStatus.getThreshold(version);
				Integer maxLimit = currentVersionThreshold.getMaxLimit();

				if(maxLimit == null)
					return tempStatus;
							
				if(temp <= maxLimit)
					return tempStatus;
			}
			
			return NA;
		}
	}
	
	private void drawSeparator(Graphics g, int x, int y){
		// draw long line
		g.drawImage(XIVImages.balloonSeparatorL, x, y, this);
		g.drawImage(XIVImages.balloonSeparatorM, x+this.leftWidth, y, this.middleWidth, separatorHeight, this);
		g.drawImage(XIVImages.balloonSeparatorR, x+this.leftWidth+this.middleWidth, y, this);
	
	}
	// get service value for iface
	private Service getModuleInterfaceService(int moduleIndex) {
		// First service whose component ID has field 3 equal to the module node ID and contains
		// MODULE_CO_SERVICE[1]; null when the module disallows IO or nothing matches.
		MachineTree.ModuleNode module = XIVState.getCurrentSystem().getMachineTree().getModule(moduleIndex);
		// if module IO not allowed - no services
		if( !module.isIoAllowed() )
			return null;
				
		for(XIVAbstractObject oneService : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.SERVICE)) { 
			Service service = (Service) oneService;
			String serviceComponentID = service.getComponentID();
			if( (StorageUtil.getComponentID(serviceComponentID, 3) == module.getID()) &&
					(serviceComponentID.indexOf(Constants.MODULE_CO_SERVICE[1]) >= 0) ) {
				return service;
			}
		}
		return null;
	}
	
	private int drawModuleInternalData(Graphics g, int moduleIndex, boolean allowIO, int x, int y) {
		// For each service kind (all of them when IO is allowed, only the first otherwise) writes
		// a line for every service on the module that matches the kind. A label wider than 150
		// pixels uses the short name. The final step back undoes the last line advance, so the
		// caller's gap starts just under the last line.
		for(int j=0; j < (allowIO ? Constants.MODULE_CO_SERVICE.length : 1); j++) {
			for(XIVAbstractObject oneService : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.SERVICE)) {
				Service service = (Service) oneService;
				String serviceComponent = service.getComponentID();
				if(	(StorageUtil.getComponentID(serviceComponent, 3) == moduleIndex+1) &&
						(serviceComponent.indexOf(Constants.MODULE_CO_SERVICE[j]) >= 0) ) {
					String serviceStatus = service.getStatus();
					
					int stringLength = 3 + g.getFontMetrics().stringWidth(Constants.M_SERVICES_NAMES[j] + serviceStatus);
					
					drawComponentString(g,
							(stringLength > 150 ? Constants.M_SERVICES_SHORT_NAMES[j] : Constants.M_SERVICES_NAMES[j]),
							serviceStatus,
						 ComponentStatus.getComponentStatus(serviceStatus), x, y);
					y += 2*yGapUnit;
				}
			}

		}
		
		y -= 2*yGapUnit;
		return y;
	}
	
	
// METHODS
	
	/**
	 * Draw module PSUs data. Show PSUs summary status at the component widget: the failed PSU,<br>
	 * the number of failed PSUs, or just the overall status.
	 * 
	 * @param moduleIndex the module index
	 */
	private void drawModulePSUsData (Graphics g, int moduleIndex, int x, int y) {
		// total PSUs
		int totalPSUs = 0;
		// Counts the module's PSUs and the failed ones. A failure is a non-OK status, or an OK
		// status with a non-OK hardware status, which is shown as Ready. The text is "None" when
		// there are no PSUs, the status name when none failed, "PSU n  status" for one failure, or
		// "k of n status" for several.
		int totalFailedPSUs = 0;
		int totalHardwareFailedPSUs = 0;
		int badPSUIndex = 0;
		int badPSUStatus = 0;
		String psuStatus = "";
		String psuString = ""; 
		String hardwareStatus = "";
		
		// get PSU component ID of the given rack and module
		String componentID = StorageUtil.getPSUComponentID (XIVState.getCurrentSystem().getCurrentRack(), moduleIndex + 1, 0);
		
		// get PSUs from objects manager
		for (XIVAbstractObject onePSU : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.PSU)) {
			PSU psu = (PSU) onePSU;
			// if the PSU does not belong to current module
			if (psu.getComponentID().startsWith(componentID.substring(0,  componentID.length() - 1)) == false) {
				// The component ID built with PSU number 0, without its last character, serves as
				// the prefix for this module's PSUs.
				continue;
			}
			
			// PSU index
			totalPSUs ++;
			// Field 4 of the component ID is the PSU number shown in the text.
			int psuIndex = StorageUtil.getComponentID(psu.getComponentID(), 4);
			psuStatus = psu.getStatus();
			if (psuStatus.equals("OK") == false) {
				totalFailedPSUs ++;
				badPSUIndex = psuIndex;
				badPSUStatus = ComponentStatus.getComponentStatus(psuStatus);
				continue;
			}
			String oneHardwareStatus = psu.getHardwareStatus();
			if (oneHardwareStatus.equals("OK") == false) {
				hardwareStatus = oneHardwareStatus;
				totalFailedPSUs ++;
				totalHardwareFailedPSUs ++;
				badPSUIndex = psuIndex;
				badPSUStatus = ComponentStatus.getComponentStatus("Ready");
				continue;
			}

		}
		// Taken from the last PSU scanned only; when set, its status text and color 1 replace the
		// computed ones.
		boolean isUnequipped = psuStatus.equals("Unequipped");
		// define info to show
		if (totalPSUs == 0) {
			// No PSU at all is shown as "None" with color 1.
			psuString = "None";
			badPSUStatus = 1;
		}
		else if (totalFailedPSUs == 0) {
			// With no failures badPSUStatus is still 0, so the name of status 0 is shown.
			psuString = ComponentStatus.COMPONENT_STATUS[badPSUStatus];
		}
		else if (totalFailedPSUs == 1) {
			// hardwareStatus holds the last failed hardware value; when no PSU failed on hardware the
			// single failure came from the status check, so the status name is shown, otherwise
			// the hardware text is.
			if (totalHardwareFailedPSUs == 0) {
				// totalHardwareFailedPSUs of 0 means the single failure came from the status
				// check, so the status name is shown; otherwise the last hardware status text is
				// shown.
				psuString = "PSU " + badPSUIndex + "  " + (isUnequipped ? psuStatus : ComponentStatus.COMPONENT_STATUS[badPSUStatus]);
			}
			else {
				psuString = "PSU " + badPSUIndex + "  " + hardwareStatus;
			}
		}
		else {
			// When some failures came from the status check, the status name of the last failure
			// is shown; when all were hardware failures, the last hardware text is shown.
			if (totalFailedPSUs > totalHardwareFailedPSUs) {
				psuString = totalFailedPSUs + " of " + totalPSUs + " " + (isUnequipped ? psuStatus : ComponentStatus.COMPONENT_STATUS[badPSUStatus]);
			}
			else {
				psuString = totalFailedPSUs + " of " + totalPSUs + " " + hardwareStatus;
			}
		}
		
		// show the data
		drawComponentString (g, "PSUs: ", psuString, isUnequipped ? 1 : badPSUStatus, x, y);	
	}
	
	
	private void drawModulePSUData (Graphics g, int moduleIndex, int psuIndex, int x, int y) {
		// An OK PSU with a non-OK hardware status shows the hardware text in the Ready color.
		int psuStatus = 0;
		String psuStatusString = "";
		
		// get PSU Status for the required module,cache
		psuStatus = getPSUStatus (moduleIndex, psuIndex);
		psuStatusString = ComponentStatus.COMPONENT_STATUS[psuStatus];
		// if PSU status is OK, get Hardware status
		if("OK".equals(ComponentStatus.COMPONENT_STATUS[psuStatus])){
			String hardwareStatus = getPSUHardwareStatus (moduleIndex, psuIndex);
			if(!hardwareStatus.equals("OK")){
				psuStatusString = hardwareStatus;
				psuStatus = ComponentStatus.getComponentStatus("Ready");
			}
		}
		
		// show PSU title
		g.drawString("PSU: " + (psuIndex + 1), x, y);
			
		// show PSU status
		drawComponentStatus (g, "Status: ", psuStatusString, psuStatus, x, y + 2 * yGapUnit);
	}
	
	
	

	

	/**
	 * Gets the PSU functioning status.
	 *
	 * @param moduleIndex the module index
	 * @param psuIndex the PSU index
	 * @return the psu functioning status; default: no
	 */
	private String getPSUFunctioningStatus (int moduleIndex, int psuIndex){
		String value = "no";
		
		// get PSU component ID of the given rack and module
		String componentID = StorageUtil.getPSUComponentID (XIVState.getCurrentSystem().getCurrentRack(), moduleIndex + 1, 0);
		
		// get PSUs from objects manager
		for (XIVAbstractObject onePSU : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.PSU)) {
			PSU psu = (PSU) onePSU;
			// if the PSU does not belong to current module
			if (psu.getComponentID().startsWith(componentID.substring(0,  componentID.length() - 1)) == false) {
				continue;
			}
			
			// PSU index
			if (StorageUtil.getComponentID(psu.getComponentID(), 4) == psuIndex + 1) {
				value = ((PSU)onePSU).getCurrentFunction();
				break;
			}
		}
		
		return (value);
	}

	
	
	/**
	 * Gets the PSU status.
	 *
	 * @param moduleIndex the module index
	 * @param psuIndex the PSU index
	 * @return the PSU status; default: 4
	 */
	private int getPSUStatus (int moduleIndex, int psuIndex){
		// Status 4 when no PSU of the module has number psuIndex + 1; field 4 of the component ID
		// holds the number.
		int psuStatus = 4;
		
		// get PSU component ID of the given rack and module
		String componentID = StorageUtil.getPSUComponentID (XIVState.getCurrentSystem().getCurrentRack(), moduleIndex + 1, 0);
		
		// get PSUs from objects manager
		for (XIVAbstractObject onePSU : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.PSU)) {
			PSU psu = (PSU) onePSU;
			// if the PSU does not belong to current module
			if (psu.getComponentID().startsWith(componentID.substring(0,  componentID.length() - 1)) == false) {
				continue;
			}
			
			// PSU index
			if (StorageUtil.getComponentID(psu.getComponentID(), 4) == psuIndex + 1) {
				psuStatus = ComponentStatus.getComponentStatus(psu.getStatus());
				break;
			}
		}
		
		return (psuStatus);
	}
	
	
	
	
	/**
	 * Gets the PSU hardware status.
	 *
	 * @param moduleIndex the module index
	 * @param psuIndex the PSU index
	 * @return the PSU hardware status; default: Empty
	 */
	private String getPSUHardwareStatus (int moduleIndex, int psuIndex){
		// Returns "Empty" when no PSU matches, which callers treat as not OK.
		String psuStatus = "Empty";
		
		// get PSU component ID of the given rack and module
		String componentID = StorageUtil.getPSUComponentID (XIVState.getCurrentSystem().getCurrentRack(), moduleIndex + 1, 0);
		
		// get PSUs from objects manager
		for (XIVAbstractObject onePSU : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.PSU)) {
			PSU psu = (PSU) onePSU;
			// if the PSU does not belong to current module
			if (psu.getComponentID().startsWith(componentID.substring(0,  componentID.length() - 1)) == false) {
				continue;
			}
			
			// PSU index
			if (StorageUtil.getComponentID(psu.getComponentID(), 4) == psuIndex + 1) {
				psuStatus = psu.getHardwareStatus();
				break;
			}
		}
		
		return (psuStatus);
	}

	
	/**
	 * Draw module service data.
	 *
	 * @param moduleIndex the module index
	 * @param serviceIndex the service index
	 */
	private void drawModuleServiceData (Graphics g, int moduleIndex, int serviceIndex, int x, int y) {
		
		// check that IO is allowed
		boolean allowIO = XIVState.getCurrentSystem().getMachineTree().getModule(moduleIndex).isIoAllowed();
		// With IO disallowed only service 0 is drawn; the other cards are left blank.
		if (allowIO == false) {
			// only the first service is shown when IO is not allowed
			if (serviceIndex > 0) {
				return;
			}
		}
		
		int serviceStatus = 0;
		String serviceString = ""; 
	
		// get service status
		serviceStatus = getServiceStatus (moduleIndex, serviceIndex);
		serviceString = ComponentStatus.COMPONENT_STATUS[serviceStatus];
		
		// show service title
		drawComponentTitle (g, "Service: " + Constants.MODULE_CO_SERVICE[serviceIndex], x, y);
		
		// show service status
		drawComponentStatus (g, "Status: ", serviceString, serviceStatus, x, y + 2 * yGapUnit);	
	}
	
	
	
	/**
	 * Gets the service status.
	 *
	 * @param moduleIndex the module index
	 * @param serviceIndex the service index
	 * @return the service status; default: 4
	 */
	private int getServiceStatus (int moduleIndex, int serviceIndex){
		// First service on the module (field 3 equals module index plus 1) whose component ID
		// contains the kind name; 4 when none matches.
		int serviceStatus = 4;
		Service service;
		
		// get services from objects manager
		for (XIVAbstractObject oneService: ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.SERVICE)) {
			service = (Service) oneService;
			
			String serviceComponent = service.getComponentID();
			
			// if service belongs to module
			if (StorageUtil.getComponentID(serviceComponent, 3) != moduleIndex + 1) {
				continue;
			}
			// if service belongs to type
			if (serviceComponent.indexOf(Constants.MODULE_CO_SERVICE[serviceIndex]) < 0) {
				continue;	
			}
			// now status string is available
			String serviceStatusString = service.getStatus();
			serviceStatus = ComponentStatus.getComponentStatus(serviceStatusString);
			break;
		}
		
		return (serviceStatus);
	}


	
	/**
	 * Draw module fans data. Show fans summary status: the failed fan, the number of failed fans, or just the overall status.
	 *
	 * @param moduleIndex the module index
	 */
	private void drawModuleFansData (Graphics g, int moduleIndex, int x, int y) {
		// total fans
		int totalFans = 0;
		// Same summary as the PSU line, but without a hardware check. Fans match on the module
		// prefix built from fan number 0.
		int totalFailedFans = 0;
		int badFanIndex = 0;
		int badFanStatus = 0;
		String fanStatus = "";
		String fanString = ""; 
		
		// get fan component ID of the given rack and module
		String componentID = StorageUtil.getFanComponentID (XIVState.getCurrentSystem().getCurrentRack(), moduleIndex + 1, 0);
		
		// get fans from objects manager
		for (XIVAbstractObject oneFan : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.FAN)) {
			Fan fan = (Fan) oneFan;
			// if the fan does not belong to current module
			if (fan.getComponentID().startsWith(componentID.substring(0,  componentID.length() - 1)) == false) {
				continue;
			}
			
			// fan index
			totalFans ++;
			int fanIndex = StorageUtil.getComponentID(fan.getComponentID(), 4);
			fanStatus = fan.getStatus();
			// badFanIndex and badFanStatus keep the last failing fan seen.
			if (fanStatus.equals("OK") == false) {
				totalFailedFans ++;
				badFanIndex = fanIndex;
				badFanStatus = ComponentStatus.getComponentStatus(fanStatus);
			}
		}
		// Taken from the last fan scanned; when set, its status text and color 1 replace the
		// computed ones.
		boolean isUnequipped = fanStatus.equals("Unequipped");
		// define info to show
		if (totalFans == 0) {
			fanString = "None";
			badFanStatus = 1;
		}
		else if (totalFailedFans == 0) {
			fanString = ComponentStatus.COMPONENT_STATUS[badFanStatus];
		}
		else {
			String statusToShow = ComponentStatus.COMPONENT_STATUS[badFanStatus];
			// A single failed fan is drawn with color 2 while its text keeps its own status;
			// several keep the last failed fan's status color.
			if (totalFailedFans < 2) {
				badFanStatus = 2;
			}
			if (totalFailedFans == 1) {
				fanString = "Fan " + badFanIndex + "  " + (isUnequipped ? fanStatus : statusToShow);
			}
			else {
				fanString = totalFailedFans + " of " + totalFans + " " + (isUnequipped ? fanStatus : statusToShow);	
			}
		}
		// show the data
		drawComponentString (g, "Fans: ", fanString, isUnequipped ? 1 : badFanStatus, x, y);
	}
	
	
	
	private void drawModuleFanData (Graphics g, int moduleIndex, int fanIndex, int x, int y) {
		int fanStatus = 0;
		String fanString = "";
	
		// get fan status for the required fan
		fanStatus = getFanStatus (moduleIndex, fanIndex);
		fanString = ComponentStatus.COMPONENT_STATUS[fanStatus];
		
		// show fan  title
		drawComponentTitle (g, "Fan: " + (fansNumberOrder[fanIndex] + 1), x, y);
		// show current fan  state
		drawComponentStatus (g, "Status: ", fanString, fanStatus, x, y + 2 * yGapUnit);
	}
	
	
	
	/**
	 * Gets the  fan status.
	 *
	 * @param moduleIndex the module index
	 * @param fanIndex the fan index
	 * @return the fan status; default: 4
	 */
	private int getFanStatus (int moduleIndex, int fanIndex){
		int fanStatus = 4;
		
		// The layout position is mapped before matching, so layout fan 0 looks for fan number 2.
		fanIndex = fansNumberOrder[fanIndex];
		
		// get fan component ID of the given rack and module
		String componentID = StorageUtil.getFanComponentID (XIVState.getCurrentSystem().getCurrentRack(), moduleIndex + 1, 0);
		
		// get fans from objects manager
		for (XIVAbstractObject oneFan : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.FAN)) {
			Fan fan = (Fan) oneFan;
			// if the fan does not belong to current module
			if (fan.getComponentID().startsWith(componentID.substring(0,  componentID.length() - 1)) == false) {
				continue;
			}
			
			// fan index
			if (StorageUtil.getComponentID(fan.getComponentID(), 4) == fanIndex + 1) {
				fanStatus = ComponentStatus.getComponentStatus(fan.getStatus());
				break;
			}
		}
		
		return (fanStatus);
	}



	/**
	 * Draw disk data.
	 *
	 * @param cacheIndex the cache index
	 * @param diskIndex the disk index
	 */
	private void drawDiskData (Graphics g, int cacheIndex, int diskIndex, int x, int y) {
		// Full balloon for the normal view.
		drawDiskData (g, cacheIndex, diskIndex, x, y, false);
	}
	
	
	private void drawDiskData (Graphics g, int cacheIndex, int diskIndex, int x, int y, boolean summData) {
		// With summData (zoom view) the line spacing is 6 pixels, and the module line, temperature
		// and the details for non-OK disks are left out.
		SystemState currentSystem = XIVState.getCurrentSystem();
		
		// get cache real index
		int cacheRealIndex = getCacheRealIndex (cacheIndex);

		int cacheID = (currentSystem.getCurrentRack() - 1) * currentSystem.CACHE_PER_R + (cacheRealIndex + currentSystem.FIRST_CACHE);
		// The title shows FIRST_DISKS_NODE + slot + 1.
		int diskID = diskIndex + currentSystem.FIRST_DISKS_NODE;
		
		int diskStatus = XIVState.getCurrentSystem().getMachineTree().getDiskStatus(cacheRealIndex, diskIndex);
		
		int gapUnit = summData ? yGapUnitSmall : yGapUnit;
		
		// show component title
		drawComponentTitle (g, "Disk: " + (diskID + 1), x - 1, y);
		if (summData == false) {
			y += 2 * gapUnit;
			g.drawString("(Module: " + cacheID + ")", x, y);
		}
		
		y += 3 * gapUnit;
		// The capacity is the disk node's label.
		g.drawString("Capacity: " + XIVState.getCurrentSystem().getMachineTree().getCache(cacheRealIndex).getDisk(diskIndex).getLabel(), x, y);

		y += gapUnit;
		if (summData == false) {
			// The temperature line appears only on systems supporting Version_10_2_2.
			if (currentSystem.isSupportingVersion(SystemState.Version.Version_10_2_2)) {
				y += 2 * gapUnit;
				// temperature
				int temperature = XIVState.getCurrentSystem().getMachineTree().getCache(cacheRealIndex).getDisk(diskIndex).getTemperature();
				TemperatureStatus tempStatus = TemperatureStatus.getTemperatureStatus(temperature, XIVState.getCurrentSystem().getSystemVersionEnum());
				drawComponentStatus (g, "Temperature: ", getTemperatureAsString(temperature), tempStatus.getColorSerial(), x, y);
			}
		}
			
		y += 2 * gapUnit;
		String status = ComponentStatus.COMPONENT_STATUS[diskStatus];
		// Deferred maintenance
		if (currentSystem.isMaintenanceDeferred()) {
			// Under deferred maintenance a failed disk reads "Failed (Deferred)", which
			// drawComponentString splits into two colors.
			if ("Failed".equals(status)) {
				status = status + " (Deferred)";
			}
		}
		drawComponentStatus (g, "Status: ", status, diskStatus, x, y);
		if (summData) {
			return;
		}
		
		// get additional info if status not OK
		if (status.equals("OK") == false) {
			// Non-OK disks also show whether they still function: "yes" gets color 0 and anything
			// else color 1.
			String functioning = XIVState.getCurrentSystem().getMachineTree().getCache(cacheRealIndex).getDisk(diskIndex).getFunctioning();
			y += 2 * gapUnit;
			drawComponentStatus (g, "Functioning: ", functioning, functioning.equals("yes") ? 0 : 1, x, y);
		}
		// if disk state is phasing out -> show the target state
		if (status.equalsIgnoreCase("Phasing out")) {
			String targetStatus = XIVState.getCurrentSystem().getMachineTree().getCache(cacheRealIndex).getDisk(diskIndex).getTargetStatus();
			y += 2 * gapUnit;
			g.drawString("(Target Status: " + targetStatus + ")", x, y);
		}
	}
	
	
	
	
	/**
	 * Draw UPS data.
	 *
	 * @param upsIndex the UPS index
	 */
	private void drawUPSData (Graphics g, int upsIndex, int x, int y) {
		// get UPS real index
		int upsRealIndex = getUPSRealIndex (upsIndex);
		
		// get UPS ID
		int upsID = (XIVState.getCurrentSystem().getCurrentRack() - 1) * XIVState.getCurrentSystem().UPS_PER_R + (upsRealIndex + XIVState.getCurrentSystem().FIRST_UPS);
		// get UPS status
		int upsStatus = XIVState.getCurrentSystem().getMachineTree().getUPSStatus(upsRealIndex);
		
		// show component title
		drawComponentTitle (g, "UPS: " + upsID, x - 1, y);
		
		// show if UPS status is failed
		y += 3 * yGapUnit;
		// The UPS number is the rack offset plus the mirrored index plus FIRST_UPS. A failed UPS
		// shows n/a for charge, test and input power.
		if (UPSStatus.UPS_STATUS[upsStatus].equals("Failed")) {
			drawUnavailableString (g, "Charge Level: ", x, y);
			y += 2 * yGapUnit;
			drawUnavailableString (g, "Test: ", x, y);
			y += 2 * yGapUnit;
			drawUnavailableString (g, "Input Power: ", x, y);
		}
		// show UPS details is status is not failed
		else {
			drawUPSCharge (g, "Charge Level: ", XIVState.getCurrentSystem().getMachineTree().getUps(upsRealIndex).getCharge(), x, y);
			
			// replace n/a label
			y += 2 * yGapUnit;
			String lastTestResult = XIVState.getCurrentSystem().getMachineTree().getUps(upsRealIndex).getLastTestResult();
			// "not available" in any case is shortened to "n/a" before joining it to the test
			// date.
			if (lastTestResult.equalsIgnoreCase("not available")) {
				lastTestResult = "n/a";
			}
			drawUPSLastTest (g, "Test: ", XIVState.getCurrentSystem().getMachineTree().getUps(upsRealIndex).getLastTestDate() + " - " + lastTestResult, x, y);
			y += 2 * yGapUnit;
			drawUPSPowerOn (g, "Input Power: ", XIVState.getCurrentSystem().getMachineTree().getUps(upsRealIndex).getPowerOn(), x, y);
		}
		
		// show UPS status
		y += 3 * yGapUnit;
		String showUPSStatus = XIVState.getCurrentSystem().getMachineTree().getUps(upsRealIndex).getStatus();
		drawComponentStatus (g, "Status: ", showUPSStatus, upsStatus, x, y);
		
		// show separator
		y = (int)(y + 1.5 * yGapUnit);
		drawSeparator (g, x - 8, y);
		
		// show UPSNMC
		y = (int)(y + 2.5 * yGapUnit);
		// The NMC line appears only when its node has a non-negative ID.
		if (XIVState.getCurrentSystem().getMachineTree().getUpsNmc(upsRealIndex).getID() >= 0) {
			int upsnmcStatus = XIVState.getCurrentSystem().getMachineTree().getUPSNMCStatus(upsRealIndex);
			drawUPSNMC (g, "NMC: ", upsnmcStatus, x, y);
		}
		
		// verify if first ATS information is available
		if (XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2)) {
			// Get first ATS unit on the system
			MachineTree.ATSNode oneATS = XIVState.getCurrentSystem().getMachineTree().getATS(0);
			// Only the first ATS is shown, on systems supporting Version_10_2, and only when it
			// has an L1 or L2 input.
			if (oneATS.getID() >= 0) {
				// in case that there is input L1 or input L2
				if (oneATS.isInputL1() || oneATS.isInputL2()) {
					// show separator
					y = (int)(y + 1.5 * yGapUnit);
					drawSeparator (g, x - 8, y);
					y = (int)(y + 2.5 * yGapUnit);
					// show ATS
					int atsStatus = ComponentStatus.getComponentStatus(oneATS.getStatus());
					drawATSStrings (g, "ATS: ", oneATS.isInputL1(), oneATS.isPickupL1(), oneATS.isInputL2(), oneATS.isPickupL2(), atsStatus, x, y);
					// show status
					y += 2 * yGapUnit;
					drawATSStatus (g, "ATS Status: ", atsStatus, x, y);
				}
			}
		}
	}
	
	
	
	
	/**
	 * Draw switch data.
	 *
	 * @param switchIndex the switch index
	 */
	private void drawSwitchData (Graphics g, int switchIndex, int x, int y) {
		// get Switch real index
		int switchRealIndex = getSwitchRealIndex (switchIndex);
		
		// get Switch ID
		int switchID = (XIVState.getCurrentSystem().getCurrentRack() - 1) * XIVState.getCurrentSystem().SWITCH_PER_R + (switchRealIndex + XIVState.getCurrentSystem().FIRST_SWITCH);

		// The switch number is the rack offset plus the mirrored index plus FIRST_SWITCH, and the
		// title uses the node's own label.
		MachineTree machineTree = XIVState.getCurrentSystem().getMachineTree();
		// get Switch  node
		MachineTree.SwitchNode switchNode = machineTree.getSwitch(switchRealIndex);
				
		// get Switch  status
		int switchStatus = machineTree.getSwitchStatus(switchRealIndex);
		
		// show component title
		drawComponentTitle (g, switchNode.getLabel() + ": " + switchID, x - 1, y);

		// show Switch  details
		y += 3 * yGapUnit;
		// Each power line uses the label the node supplies; a null power state shows n/a.
		drawSwitchPowerState (g, switchNode.getPower1Label(), machineTree.getSwitch(switchRealIndex).getPower1(), x, y);
		y += 2 * yGapUnit;
		drawSwitchPowerState (g, switchNode.getPower2Label(), machineTree.getSwitch(switchRealIndex).getPower2(), x, y);
		
		// show Switch  status
		y += 3 * yGapUnit;
		String showSwitchStatus = machineTree.getSwitch(switchRealIndex).getStatus();
		drawComponentStatus (g, "Status: ", showSwitchStatus, switchStatus, x, y);
	}
	
	

	
	/**
	 * Draw RPS data.
	 *
	 * @param rpsIndex the RPS index
	 */
	private void drawRpsData (Graphics g, int rpsIndex, int x, int y) {
		// get RPS real index
		int rpsRealIndex = (XIVState.getCurrentSystem().getCurrentRack() - 1) * XIVState.getCurrentSystem().RPS_PER_R + rpsIndex;
		
		// get RPS ID
		int rpsID = (XIVState.getCurrentSystem().getCurrentRack() - 1) * XIVState.getCurrentSystem().RPS_PER_R + (rpsIndex + XIVState.getCurrentSystem().FIRST_RPS);
		// get RPS status
		int rpsStatus = XIVState.getCurrentSystem().getMachineTree().getRpsStatus(rpsRealIndex);
		
		// show component title
		drawComponentTitle (g, "RPS: " + rpsID, x - 1, y);
		
		// show RPS status
		y += 3 * yGapUnit;
		// The RPS index adds the rack offset, and the number shown also adds FIRST_RPS; only the
		// status line follows the title.
		drawComponentStatus (g, "Status: ", ComponentStatus.COMPONENT_STATUS[rpsStatus], rpsStatus, x, y);
	}

	
	
	/**
	 * Draw PPFC data.
	 *
	 * @param ppFCModule the PPFC module
	 * @param ppFCRow the PPFC row
	 * @param ppFCColumn the PPFC column
	 */
	private void drawPPFCData (Graphics g, int ppFCModule, int ppFCRow, int ppFCColumn, String fcPortIndex, int x, int y) {
		// calculate module index and port for PPFC from component title details
		int port = isGen3() ? ppFCRow + 1 : 2 * ppFCColumn + 2 - ppFCRow;
		// The title port uses the same formula as getFCPortID, and the module comes from the FC
		// module table; the data is read from the FCPort whose index the shape holds.
		int module = MachineTree.getFcPortModules(isGen3()) [ppFCModule];

		// show PPFC information
		FCPort fcPort = (FCPort) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.FC_PORT, fcPortIndex); 
		int status = getFCPortStatusIndex (fcPort);
		String fcWWPN = fcPort.getWWPN();
		String fcStatus = fcPort.getStatus();
		String fcRole= fcPort.getRole().toString();
		String fcUserEnabled = (fcPort.getEnable() ? "yes" : "no");
		String fcRateCurrent= fcPort.getRateCurrent().toString();
		String fcRateConfigured = fcPort.getRateConfigured().toString();
		
		// show component title
		drawComponentTitle (g, "FC Port: " + port, x - 1, y);
		
		// show module it belongs to
		y += 2 * yGapUnit;
		g.drawString("(Module: " + module + ")", x, y);
		
		// show WWPN
		y += 3 * yGapUnit;
		g.drawString("WWPN: ", x, y);
		y += 2 * yGapUnit;
		g.drawString(fcWWPN, x, y);

		// show user enabled & Rates
		y += 3 * yGapUnit;
		g.drawString("User Enabled: " + fcUserEnabled, x, y);
		y += 2 * yGapUnit;
		g.drawString("Rate (Current): " + fcRateCurrent + " Gbit", x, y);
		y += 2 * yGapUnit;
		// A configured rate of "Auto" gets no unit.
		g.drawString("Rate (Configured): " + fcRateConfigured + (fcRateConfigured.equals("Auto") ? "" : " Gbit"), x, y);
		
		// show role
		y += 2 * yGapUnit;
		g.drawString("Role: " + fcRole, x, y);

		// show state
		y += 3 * yGapUnit;
		// The state is colored 0 when "Online" and 2 otherwise.
		drawComponentString (g, "State: ", fcStatus, fcStatus.equals("Online") ? 0 : 2, x, y);

		// show Status
		y += 3 * yGapUnit;
		drawComponentStatus (g, "Status: ", ComponentStatus.COMPONENT_STATUS[status], status, x, y);
	}
	
	
	private void drawPPISCSIData(Graphics g, int ppISCSIModule, int ppISCSIRow, String ppISCSIRole, int x, int y) {
		// Off Gen3, maintenance ports show only a title and a fixed module line. Otherwise the
		// first port with matching role, module ID and (for rows 0 and up) index row + 1 supplies
		// the data; with no match nothing is drawn.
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
		if (iscsiPort == null) {
			return;
		}
		
		// A negative row is passed through as "any port"; otherwise it becomes 1-based.
		int status = getISCSIPortStatusIndex(ppISCSIRole, realModule, ppISCSIRow < 0 ? ppISCSIRow : ppISCSIRow + 1);
		String ipInterface = iscsiPort.getIpInterface();
		String iscsiIsLinkUp = iscsiPort.getIsLinkUp().booleanValue() ? "yes" : "no";
		String iscsiIsFullDuplex = iscsiPort.getIsFullDuplex().booleanValue() ? "yes" : "no";
		String iscsiSpeed = iscsiPort.getSpeed().toString();
		
		drawComponentTitle(g, portRole + Math.max(1, ppISCSIRow + 1), x - 1, y);
		y += 2 * yGapUnit;

		g.drawString("(Module: " + realModule + ")", x, y);
		y += 3 * yGapUnit;
		
		if (showIPInterface) {
			String ipIfcDisplay = "IP Interface: " + ipInterface;
			int length = g.getFontMetrics().stringWidth(ipIfcDisplay);
			// Lines wider than 150 pixels switch to a shorter prefix and are clipped to 150
			// pixels.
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

	private void drawComponentTitle(Graphics g, String title, int x, int y) {
		// Switches to the title font and back to the body font, leaving g ready for plain lines.
		g.setFont(XIVImages.machineBalloonsTFont);
		g.drawString(title, x, y);
		g.setFont(XIVImages.machineBalloonsFont);
	}

	private void drawComponentString(Graphics g, String preText, String value, int color, int x, int y) {
		// The value starts 3 pixels after the label, in the status color, and the balloon color is
		// restored afterwards. A value holding both "Failed" and "Deferred" is drawn as "Failed"
		// plus "(Deferred)" in DEFERRED_COLOR; a null value draws only the label.
		g.drawString(preText, x, y);
		int valueX = x + g.getFontMetrics().stringWidth(preText) + 3;
		g.setColor(ComponentStatus.statusColors[color]);
		if (value != null) {
			if (value.contains("Failed") && value.contains("Deferred")) {
				// cut out "Deferred" and print it in a different color
				g.drawString("Failed", valueX, y);
				g.setColor(DEFERRED_COLOR);
				g.drawString("(Deferred)", valueX + g.getFontMetrics().stringWidth("Failed "), y);
			} else {
				g.drawString(value, valueX, y);
			}
		}
		g.setColor(XIVImages.machineBalloonsColor);
	}

	private void drawATSStrings(Graphics g, String preText, boolean isL1Connected, boolean isL1Used, boolean isL2Connected, boolean isL2Used, int atsStatus, int x, int y) {
		// J1 and J2 are listed only when connected; each takes the ATS status color when it is the
		// input in use, and the balloon color otherwise.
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
		// An unavailable value reads "n/a" in color 1.
		drawComponentString(g, preText, "n/a", 1, x, y);
	}

	private void drawComponentStatus(Graphics g, String preText, String status, int color, int x, int y) {
		drawComponentString(g, preText, status, color, x, y);
	}

	private void drawUPSNMC(Graphics g, String preText, int upsnmcStatus, int x, int y) {
		drawComponentString(g, preText, ComponentStatus.COMPONENT_STATUS[upsnmcStatus], upsnmcStatus, x, y);
	}

	private void drawUPSPowerOn(Graphics g, String preText, String powerOn, int x, int y) {
		drawComponentString(g, preText, powerOn, powerOn.equals("yes") ? 0 : 1, x, y);
	}


	private void drawUPSLastTest(Graphics g, String preText, String lastTest, int x, int y) {
		// The text starts with the test date, so "Passed" found past position 0 means the last
		// test passed, giving color 0.
		drawComponentString(g, preText, lastTest, lastTest.indexOf("Passed") > 0 ? 0 : 1, x, y);
	}

	private void drawUPSCharge(Graphics g, String preText, int charge, int x, int y) {
		// Below 35% is color 1, below 70% color 2, otherwise 0; a charge of 50 gives 2.
		drawComponentString(g, preText, charge + "%", charge < 35 ? 1 : charge < 70 ? 2 : 0, x, y);
	}

	private void drawSwitchPowerState(Graphics g, String preText, String powerState, int x, int y) {
		powerState = (powerState == null) ? "n/a" : powerState;
		drawComponentString(g, preText, powerState, powerState.equals("OK") ? 0 : 1, x, y);
	}

	
	private int getCacheRealIndex(int cacheIndex) {
		// Layout order and tree order are mirrored: with 15 modules, layout 0 is tree index 14.
		// Applying the mapping twice gives back the original index.
		return XIVLayout.cachesX.size() - 1 - cacheIndex;
	}

	private int getSwitchRealIndex(int switchIndex) {
		return XIVLayout.switchX.size() - 1 - switchIndex;
	}

	private int getUPSRealIndex(int upsIndex) {
		return XIVLayout.upsesX.size() - 1 - upsIndex;
	}

	
	private void drawComponentGraphicsRollOver(Graphics g, boolean withBalloon) {
		// Redraws the highlighted component from this.area, optionally with its balloon image.
		// Main-view types use the layout position in argument 1 (disks also subtract
		// FIRST_DISKS_NODE from the ID). Zoom types use the zoomed module, and skip Empty
		// components and anything during a run.
		if (area == null) {
			return;
		}
		
		MachineTree machineTree = XIVState.getCurrentSystem().getMachineTree();
		if (area.getType().equals("disk")) {
			int cacheIndex = Integer.parseInt(area.getStrArg(1));
			int cacheRealIndex = getCacheRealIndex(cacheIndex);
			// A disk shape without an ID has nothing to highlight.
			if(area.getID() == null){
				return;
			}
			int diskIndex = Integer.parseInt(area.getID()) - XIVState.getCurrentSystem().FIRST_DISKS_NODE;
			if (withBalloon) {
				g.drawImage(XIVImages.getDiskBalloon(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), cacheIndex, diskIndex), 
						XIVLayout.getDisksBalloonsX(cacheIndex, diskIndex, 0), XIVLayout.getDisksBalloonsY(cacheIndex, diskIndex, 0), this);
			}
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
			// Hovering a rack draws the row again with that rack enlarged; hovering the plate
			// draws every rack with glow.
			drawMultiRackWhenOneIsOver(g, getRackID());
        } else if ((XIVState.getCurrentSystem().NO_RACK_EMPTY_MODE > 1) && (area.getType().equals("multiRackPlate"))) {
			drawMultiRack(g, true);
        } else if (area.getType().equals("openPP")) {       
			// The arrow hover image is suppressed during a run, so the slide frames show
			// unobstructed.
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
			// A zoomed disk gets its balloon image and is redrawn with the deferred blend, unless
			// its slot is Empty.
			int diskIndex = Integer.parseInt(area.getID()) - XIVState.getCurrentSystem().FIRST_DISKS_NODE;
			int cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
			int cacheRealIndex = getCacheRealIndex(cacheIndex);
			int diskStatus = getDiskStatus(cacheRealIndex, diskIndex);
			int failedStatus = StorageUtil.findStringPositionInArray(DiskStatus.DISK_STATUS, "Failed");
			int okStatus = StorageUtil.findStringPositionInArray(DiskStatus.DISK_STATUS, "OK");
			if ("Empty".equals(DiskStatus.DISK_STATUS[diskStatus])) {
				return;
			}
			g.drawImage(XIVImages.getCacheDiskBalloon(diskIndex), 
					XIVLayout.cacheDiskBalloonShiftX[diskIndex], XIVLayout.cacheDiskBalloonShiftY[diskIndex], this);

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
				// Fans, SSDs, PSUs and service cards each skip Empty components; service cards
				// above 0 are also skipped when the module disallows IO.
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

	private void performAreaAction(boolean rightClick) {
		// Left-click rules: on multi-rack systems a rack makes that rack current, and an equipped
		// module zooms unless the click was right or the drawing is already zoomed. The order of
		// the branches matters: the hand cursor (thermometer) toggles the stored temperature unit
		// before a zoom-cursor spot can run the animation, and the panel arrows slide the panel.
		if ((XIVState.getCurrentSystem().NO_RACK > 1) && (area.getType().equals("multiRack"))) {
			XIVState.getCurrentSystem().setCurrentRack(getRackID() + 1);
		} else if (area.getType().equals("cache")) {	
			if (!isRightClick && isCacheValid(area.getID()) && !MachineFrame.getMachineDrawing().isZoomed()) {
				zoomCache();
				runAnimation();
			} 
		} else if (pointCursorOn) {
			boolean isCelsius = isCelsius();
			isCelsius = !isCelsius;
			// The preference is stored as "yes" or "no", which isCelsius compares against.
			XIVProperties.getInstance().setProperty("is_celsius", isCelsius ? "yes" : "no");
		} else if (zoomCursorOn) {
			runAnimation();	
		} else if (!rightClick && area.getType().equals("openPP")) {    
			runAnimation();
		} else if (!rightClick && area.getType().equals("closePP")) {      
			runAnimation();
		}
	}

	private boolean isCelsius() {
		// Any value other than "yes" means Fahrenheit.
		return XIVProperties.getInstance().getProperty("is_celsius").equals("yes");
	}

	private void zoomCache() {
		// Sets the zoom index to layout position + 3 and calls the frame getter for all 9 zoom
		// frames before the animation starts, discarding the results.
		int cacheIndex = Integer.parseInt(area.getStrArg(1));
		zoomActiveIndex = cacheIndex + 1 + 2;
		for (int i = 0; i < 9; i++) {
			XIVImages.getCacheZoomAnimation(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), cacheIndex, i);
		}
	}

    private void drawComponentData(Graphics g)
    {
    	// Chooses the balloon text for this.area. Main-view types use their stored positions,
    	// while zoom types take the zoomed module, skip Empty components and draw nothing during a
    	// run.
    	int cacheIndex; 
    	int diskIndex;
    	int moduleIndex;
    	int psuIndex;
    	int fanIndex;
    	int serviceIndex;
    	int ppFCIndex;
    	int ppFCModule;
    	int ppFCRow;
    	int ppFCColumn;
    	String fcPortIndex;
    	int rpsIndex;
    	int upsIndex;
    	int switchIndex;
    	int ppISCSIIndex;
    	int ppISCSIModule;
    	int ppISCSIRow;
    	String ppISCSIRole;

        ((Graphics2D) g).setRenderingHints(XIVImages.aAliasT);
        if (area.getType().equals("cache"))
        {             
            cacheIndex = Integer.parseInt(area.getStrArg(1));
            drawCacheData(g, cacheIndex, XIVLayout.getCacheTextX(cacheIndex), XIVLayout.getCacheTextY(cacheIndex));           
        }
        else if (area.getType().equals("ups"))
        {
            upsIndex = Integer.parseInt(area.getStrArg(1));
            drawUPSData(g, upsIndex, XIVLayout.getUPSTextX(upsIndex), XIVLayout.getUPSTextY(upsIndex));
        }
        else if(area.getType().equals("switch"))
        {
            switchIndex = Integer.parseInt(area.getStrArg(1));
            drawSwitchData(g, switchIndex, XIVLayout.getSwitchTextX(switchIndex), XIVLayout.getSwitchTextY(switchIndex));
        }
        else if (FeatureSupport.Feature.RPS.isSupported() && area.getType().equals("rps"))
        {
            rpsIndex = Integer.parseInt(area.getID());
            drawRpsData(g, rpsIndex, XIVLayout.getRpsTextX(rpsIndex), XIVLayout.getRpsTextY(rpsIndex));
        }
        else if (area.getType().equals("portFC"))
        {
            ppFCIndex = Integer.parseInt(area.getID());
            ppFCModule = Integer.parseInt(area.getStrArg(0));
            ppFCRow = Integer.parseInt(area.getStrArg(1));
            ppFCColumn = Integer.parseInt(area.getStrArg(2));
            fcPortIndex = area.getStrArg(3);
            drawPPFCData(g, ppFCModule, ppFCRow, ppFCColumn, fcPortIndex, XIVLayout.getPPFCTextX(ppFCIndex), XIVLayout.getPPFCTextY(ppFCIndex)); 
            
        }
        else if (area.getType().equals("portISCSI"))
        {
            ppISCSIIndex = Integer.parseInt(area.getID());
            ppISCSIModule = Integer.parseInt(area.getStrArg(0));
            ppISCSIRow = Integer.parseInt(area.getStrArg(1));
            ppISCSIRole = area.getStrArg(2);
            drawPPISCSIData(g, ppISCSIModule, ppISCSIRow, ppISCSIRole, XIVLayout.getPPISCSITextX(ppISCSIIndex), XIVLayout.getPPISCSITextY(ppISCSIIndex)); 
        }                
        else if (area.getType().equals("disk"))
        {
            cacheIndex = Integer.parseInt(area.getStrArg(1));
            diskIndex = Integer.parseInt(area.getID()) - XIVState.getCurrentSystem().FIRST_DISKS_NODE;
            drawDiskData(g, cacheIndex, diskIndex, XIVLayout.getDiskTextX(cacheIndex), XIVLayout.getDiskTextY(cacheIndex));
        }
        else if (!runAnimation && area.getType().equals("zoomCacheDisk"))
        {
            // The zoomed disk's status is checked before drawing, so an empty slot shows no
            // balloon text.
            cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
            diskIndex = Integer.parseInt(area.getID()) - XIVState.getCurrentSystem().FIRST_DISKS_NODE;
            int currentStatus = getDiskStatus(getCacheRealIndex(cacheIndex), diskIndex);
            if ("Empty".equals(DiskStatus.DISK_STATUS[currentStatus])) return;
            	
            drawDiskData(g, cacheIndex, diskIndex, XIVLayout.cacheDiskTextX[diskIndex], XIVLayout.cacheDiskTextY[diskIndex], true);
        }
        else if (!runAnimation && area.getType().equals("zoomCacheFan"))
        {
            cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
            fanIndex = Integer.parseInt(area.getID());
            int currentStatus =  getFanStatus(getCacheRealIndex(cacheIndex), fanIndex);
            if ("Empty".equals(ComponentStatus.COMPONENT_STATUS[currentStatus])) return;
                    
            moduleIndex = getCacheRealIndex(cacheIndex);
            drawModuleFanData(g, moduleIndex, fanIndex, XIVLayout.cacheFanTextX[fanIndex], 
            										  XIVLayout.cacheFanTextY[fanIndex]);
        }
        else if (!runAnimation && FeatureSupport.Feature.SSD.isSupported() && area.getType().equals("zoomCacheSSD"))
        {
            cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
            int ssdIndex = Integer.parseInt(area.getID());
            int currentStatus = getSSDStatus(getCacheRealIndex(cacheIndex), ssdIndex);
            if ("Empty".equals(ComponentStatus.COMPONENT_STATUS[currentStatus])) {
            	return;
            }
            moduleIndex = getCacheRealIndex(cacheIndex);            
            drawModuleSSDData(g, moduleIndex, ssdIndex, XIVLayout.cacheSSDTextX[ssdIndex], 
            											XIVLayout.cacheSSDTextY[ssdIndex]);
        }
        else if (!runAnimation && area.getType().equals("zoomCachePS"))
        {
            cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
            psuIndex = Integer.parseInt(area.getID());
            int currentStatus = getPSUStatus(getCacheRealIndex(cacheIndex), psuIndex);
            if ("Empty".equals(ComponentStatus.COMPONENT_STATUS[currentStatus])) {
            	return;
            }
            moduleIndex = getCacheRealIndex(cacheIndex);
            drawModulePSUData(g, moduleIndex, psuIndex, XIVLayout.cachePSTextX[psuIndex], 
            										XIVLayout.cachePSTextY[psuIndex]);
            
        }
        else if (!runAnimation && area.getType().equals("zoomCacheCard"))
        {
            cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
            serviceIndex = Integer.parseInt(area.getID());
            int currentStatus = getServiceStatus(getCacheRealIndex(cacheIndex), serviceIndex);
            if ("Empty".equals(ComponentStatus.COMPONENT_STATUS[currentStatus])) return;

            moduleIndex = getCacheRealIndex(cacheIndex);
            drawModuleServiceData(g, moduleIndex, serviceIndex, XIVLayout.cacheServiceTextX[serviceIndex], 
            												  XIVLayout.cacheServiceTextY[serviceIndex]);
        }
    }
    
    private int switchPSUIndexToLayoutIndex(int psuIndex) {
		// Swaps 0 and 1: PSU shape 0 is PSU index 1, and the other way round.
		return 1 - psuIndex;
	}

	private int switchSSDIndexToLayoutIndex(int ssdIndex) {
		return 0 - ssdIndex;
	}

    private XIVComponentArea getActiveArea()
    {                    
        // Clamps to the last shape, because activeArea can outlive a rebuild that shrank the
        // vector; it expects activeArea to be 0 or more.
        return areas.elementAt(Math.min(activeArea, areas.size()-1));
    }
    
    // status 5 (phasing in) is shown as status 2 (ready)
    private int convertStatusPhasingInToReady(int componentStatus) {
    	// Phasing-in (5) is shown as Ready (2); switches are drawn through this.
    	if (componentStatus == 5)
    		return 2;
    	else
    		return componentStatus;
	}

	@Override
    protected void paintComponent(Graphics g)
    {
        // While the tree is being rebuilt only the background is drawn, so no status is read from
        // a half-built tree.
        if (XIVState.getCurrentSystem().getMachineTree().isRebuilding())
        {
            g.drawImage(XIVImages.getMachineBG(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), getSystemVersion()), XIVLayout.sX, XIVLayout.sY, this);
        }
        else
        {
            try
            {
                // Layers in order: machine, racks, zoom, then one of the popup target (dimmed, no
                // balloon), the normal hover with balloon, or the zoom hover with balloon, and
                // finally the animation frame. Exceptions are logged and the paint is abandoned,
                // so the next repaint tries again.
                drawComponents(g);
                drawMultiRackNotOver(g);
                if(zoomActiveIndex>=0)
                {
                    drawZoom(g);
                }
                // draw dimmed background if popup is opened
                if (zoomActiveIndex < 0 && isPopupOpen && isRightClick)
                {
                    // The dimmed background is shared with zoom mode and built once in
                    // getMachineBGDim.
                    g.drawImage(getMachineBGDim(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase()), XIVLayout.sX, XIVLayout.sY, this);
                    if (isPPOpen && !runAnimation) g.drawImage(XIVImages.getPPDim(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), getSystemVersion()), XIVLayout.ppX, XIVLayout.ppY, this);
                    // The roll-over reads this.area, so the popup target is put in its place; with
                    // no target, area becomes null and the roll-over draws nothing.
                    area = areaForPopUp;
                    drawComponentGraphicsRollOver(g, false);
                }
                // draw roll-over highlighted component and its balloon
                else if (activeArea >= 0 && zoomActiveIndex<0)
                {
                    area = getActiveArea();
                    if (isComponentValid(area))
                    {
                        // A hovered rack or plate on a multi-rack system first gets the plate
                        // drawn with no racks counted, then the roll-over draws the racks.
                        if (XIVState.getCurrentSystem().NO_RACK_EMPTY_MODE>1) {
                            if (area.getID().startsWith("998"))
                            {
                                drawMultiRackPlate(g, 0);
                            }
                        }
                        drawComponentGraphicsRollOver(g, true);
                        g.setColor(XIVImages.machineBalloonsColor);
                        // draw balloon data
                        drawComponentData(g);
                    }
                }
                // draw roll-over data in zoomed mode
                else if(activeArea>=0)
                {
                    area = getActiveArea();
                    // While a menu is open in zoom mode the hover draws nothing; drawZoomedCache
                    // has already shown the menu target.
                    if(!isPopupOpen && isZoomedComponentValid(area.getType(), area.getID(), area.getStrArg(0)))
                    {
                        drawComponentGraphicsRollOver(g, true);
                        g.setColor(XIVImages.machineBalloonsColor);
                        // draw balloon data
                        drawComponentData(g);
                    }
                }
                drawAnimation(g, false);
            }
            catch (Exception e)
            {
                log.error("could not paint machine HW", e);
                e.printStackTrace();
            }
        }
    }

    /**
     *
     * @param index cache index to zoom a cache of index.
     */
    protected void zoomByIndex(int index)
    {
        // Finds the module shape whose ID (tree index) equals index, makes it active and zooms it
        // as a click would, skipping the validity and right-click checks performAreaAction makes.
        // An index with no module shape does nothing.
        for (XIVComponentArea currentArea : areas)
        {
            if (currentArea.getType().equalsIgnoreCase("cache"))
            {
                String id = currentArea.getID().trim();
                if (id.equals(Integer.toString(index)))
                {
                    activeArea = areas.indexOf(currentArea);
                    area = getActiveArea();
                    zoomCache();
                    runAnimation();
                    break;
                }
            }
        }
    }   
  
    public void rebuildTree()
    {
        // Rebuilds the machine tree; while it is rebuilding, paintComponent shows only the
        // background.
        XIVState.getCurrentSystem().getMachineTree().rebuild();
    }
    
    private int getDiskStatus(int cacheRealIndex, int diskIndex) {
    	// Status 4 for an empty disk node, otherwise the tree's status.
    	return XIVState.getCurrentSystem().getMachineTree().getCache(cacheRealIndex).getDisk(diskIndex).getID() == -1 ? 4 : XIVState.getCurrentSystem().getMachineTree().getDiskStatus(cacheRealIndex, diskIndex);
    }
    
    private boolean getDiskDeferred(int cacheRealIndex, int diskIndex) {
    	// An empty disk node is never reported as deferred.
    	return XIVState.getCurrentSystem().getMachineTree().getCache(cacheRealIndex).getDisk(diskIndex).getID() == -1 ? false : XIVState.getCurrentSystem().getMachineTree().getDiskDeferred(cacheRealIndex, diskIndex);
    }

    public void setModuleZoomAnimationBgAlpha (float value){
        // Target of the Animator started in runAnimation. It only stores the value, which the
        // per-frame repaints then show.
        this.moduleZoomAnimationBgAlpha = value;
    }

    public float getModuleZoomAnimationBgAlpha() {
        return (moduleZoomAnimationBgAlpha);
    }
    
    /**
     * The dimmed background is built once and cached in XIVImages.machineBGDimImage: the machine
     * background with a translucent fill that SRC_IN keeps inside its opaque pixels. Later calls
     * return the cached image whatever arguments they pass.
     */
    private Image getMachineBGDim(String systemType, int rackNo, int state) {
        
        if (XIVImages.machineBGDimImage==null) {  
    
        Image machineBG = XIVImages.getMachineBG(systemType, rackNo, state, getSystemVersion());
                
        int width = machineBG.getWidth(this);
        int height = machineBG.getHeight(this);
        
        BufferedImage bufferedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D bufImgGraphics = bufferedImage.createGraphics();
        
        bufImgGraphics.drawImage(machineBG, 0, 0, this);
        
        bufImgGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_IN));
        bufImgGraphics.setPaint(new Color(223,223,216,135));
        bufImgGraphics.fillRect(0,0,width,height);
        
        bufImgGraphics.dispose();
        XIVImages.machineBGDimImage = bufferedImage;
        }
        return XIVImages.machineBGDimImage;
    }
    
    public void simulateClick() {
    }
    public boolean isZoomed()
    {
        // True from runAnimation until resetZoomMode or an arrow key clears cacheZoomActiveIndex.
        return cacheZoomActiveIndex!=-1;
    }
}
