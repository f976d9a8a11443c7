package com.obtaren.hardware;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.common.XIVComponents.XIVKeyAction;
import com.obtaren.common.objects.Disk;
import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.ISCSIPort;
import com.obtaren.common.objects.Module;
import com.obtaren.common.objects.PSU;
import com.obtaren.common.objects.RPS;
import com.obtaren.common.objects.SSD;
import com.obtaren.common.objects.Service;
import com.obtaren.common.objects.Switch;
import com.obtaren.common.objects.UPS;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Thread.CallBackAnimationInterface;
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
import com.obtaren.state.XIVState;
import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class MachineHW extends JPanel implements CallBackAnimationInterface {

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(MachineHW.class);
	
	private float moduleZoomAnimationBgAlpha = 0.0f; 

	/**
	 * Fans are drawn in pairs with the order swapped: the 0-based slot i shows fan
	 * fansNumberOrder[i], so slot 0 shows fan 1 and slot 1 shows fan 0.
	 */
	private int [] fansNumberOrder = {1,0,3,2,5,4,7,6,9,8};

	private static Random newInt = new Random();

	/**
	 * Starts with room for 130 clickable areas and grows by 5 when more are added.
	 */
	private Vector<XIVComponentArea> areas = new Vector<XIVComponentArea>(130,5);
	
	private int firstRackElement;

	private int firstZoomElement;
	private int lastZoomElement;
	
	private int ppElement;
	private int cacheBVElement;

	private boolean zoomCursorOn = false;
	
	private boolean pointCursorOn = false;
	private XIVComponentArea area;
	private XIVComponentArea areaForPopUp;

	/**
	 * -1 means no area is under the pointer.
	 */
	int activeArea = -1;
	private int yGapUnit = 9;
	private int yGapUnitSmall = 6;
	private int yGapPopup = 10;
	
	private boolean isPopupOpen = false;
	private boolean isRightClick =false;
	private boolean isPPOpen = false;

	private boolean isPPOpened = false;
	/**
	 * -1 means no component is zoomed. The hot keys check for a value of 0 or more before acting.
	 */
	private int zoomActiveIndex = -1;
	
	private int cacheZoomActiveIndex = -1;
	
	private int switchCoverIndex = -1;

	private boolean runAnimation = false;
	private Rectangle animationRectangle = null;
	private int currentAnimation = 0;
	/**
	 * Values for currentAnimation. Only the cache and PP animations are defined besides none.
	 */
	private static final int NO_ANIMATION = 0;
	private static final int CACHE_ANIMATION = 3;
	private static final int PP_ANIMATION = 5;
	private int animationIndex = -1;
	
	private static final Color DEFERRED_COLOR = Color.black; 
	private static final float DEFERRED_ALPHA = 0.3f; 
	
	/**
	 * When a cache slot is empty, its animation starts at frame 3 and is drawn with status index
	 * 6.
	 */
	private static final int CACHE_ANIMATION_EMPTY_FIRST_FRAME = 3;
	private static final int CACHE_EMPTY_STATUS_INDEX = 6;
	
	/**
	 * The balloon separator sizes are read from the shared image when the object is built, so the
	 * image must already be loaded by then.
	 */
	private int leftWidth = XIVImages.balloonSeparatorL.getWidth(null);
	private int separatorHeight = XIVImages.balloonSeparatorL.getHeight(null);
	private int middleWidth = 120;
	
	private boolean checkFrameParam = true;
	
	/**
	 * The panel is not opaque, so the parent's background shows through wherever nothing is drawn.
	 * Mouse and key handling are set up before the panel is shown.
	 */
	public MachineHW() {
		
		setOpaque(false);
		
		addPopupListener();
		
		configureHotKeys();
	}

	private void configureHotKeys()
	{
		//arrow-down
		new XIVKeyAction("Arrow-Down", KeyEvent.VK_DOWN,0,this){
			private static final long serialVersionUID = 11L;
			@Override
			public void actionPerformed(ActionEvent evt) {
				if(zoomActiveIndex >= 0)
				{
					// The arrow keys only act while a zoomed component is active, so a
					// zoomActiveIndex of -1 makes them do nothing. Moving to another component
					// clears the cached animation indexes so the next paint does not reuse the old
					// component's frame.
					zoomActiveIndex = getNextValidComponent();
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
					// Leaving zoom mode also clears the popup flags. Otherwise a menu opened while
					// zoomed would keep the right-click state after the zoom ends.
					resetZoomMode();
					popUpClosed();
					repaint();
				}
			}
		};
		
		//ctrl-q
		new XIVKeyAction("Ctrl-Q", KeyEvent.VK_Q,InputEvent.CTRL_MASK,this){
			private static final long serialVersionUID = 11L;
			// Ctrl-Q is bound, but its action does nothing.
			@Override
			public void actionPerformed(ActionEvent evt) {
			}
		};
	}
	

	private void addPopupListener() {
		//Add listener to components that can bring up popup menus.
		MouseListener popupListener = new PopupListener();
		addMouseListener(popupListener);
	}

	/**
	 * Called when a popup closes. It clears both popup flags and repaints so any highlight for the
	 * popup area is removed.
	 */
	public void popUpClosed(){
		isPopupOpen = false;
		isRightClick = false; 
		repaint();
	}

	public Module getModuleForPopup(){
		
		// The area ID is a zero-based module slot. For an empty slot the component ID is built
		// from ModuleNum+1, so slot 0 maps to module number 1 in the current rack.
		int ModuleNum = Integer.valueOf(areaForPopUp.getID());
		MachineTree.ModuleNode moduleNode = XIVState.getCurrentSystem().getMachineTree().getModule(ModuleNum);
		Module theModule;
		
		// A tree node with ID -1 marks an empty slot. That slot has no managed object to look up,
		// so a new Module carrying only a component ID is returned instead.
		boolean moduleEmpty = moduleNode.getID()==-1;
		
		if(!moduleEmpty)
		{
			// Managed objects are keyed by the node's index as a decimal string, not by the area
			// ID.
			theModule = (Module)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.MODULE, moduleNode.getIndex()+"");
		}
		else
		{
			theModule = new Module();
			theModule.setComponentID(StorageUtil.getModuleComponentID(XIVState.getCurrentSystem().getCurrentRack(), ModuleNum+1));
		}

		return theModule;
	}

	public Disk getDiskForPopup(){
		
		// Indexes the machine tree by two area values: string argument 0 picks the cache and the
		// area ID picks the disk inside it. Both must parse as integers, or a
		// NumberFormatException is thrown.
		MachineTree.CacheNode.DiskNode diskNode = XIVState.getCurrentSystem().getMachineTree().getCache(Integer.parseInt(areaForPopUp.getStrArg(0))).getDisk(Integer.parseInt(areaForPopUp.getID()));
		Disk theDisk = (Disk)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.DISK, diskNode.getIndex()+"");
		
		return theDisk;
	}
	
	
	/*  \\\\\\\\\\\\\\\\\\\\\\\\\ GET SSD\\\\\\\\\\\\\\\\\\\\\\\\\\\\\*/
	public SSD getSSDForPopup(){
		
		MachineTree.CacheNode.SSDNode ssdNode = XIVState.getCurrentSystem().getMachineTree().getCache(Integer.parseInt(areaForPopUp.getStrArg(0))).getSSD(Integer.parseInt(areaForPopUp.getID()));
		SSD ssd = (SSD)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.SSD, ssdNode.getIndex()+"");

		return ssd;
	}
	
	/*  \\\\\\\\\\\\\\\\\\\\\\\\\ GET DISK MODULE OBJ\\\\\\\\\\\\\\\\\\\\\\\\\\\\\*/
	public Module getDiskForPopupModule(){
		
		// Returns the module that holds the disk under the popup. The cache node found from string
		// argument 0 carries the module index used as the lookup key.
		MachineTree.CacheNode cacheNode = XIVState.getCurrentSystem().getMachineTree().getCache(Integer.parseInt(areaForPopUp.getStrArg(0)));
		Module theModule = (Module)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.MODULE, cacheNode.getModuleIndex()+"");
		return theModule;
	}
	
	public Switch getSwitchForPopup(){
		
		MachineTree.SwitchNode switchNode = XIVState.getCurrentSystem().getMachineTree().getSwitch(Integer.parseInt(areaForPopUp.getID()));
		return (Switch) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.SWITCH, switchNode.getIndex()+"");
	}

	public RPS getRpsForPopup(){
		MachineTree.RpsNode rpsNode = XIVState.getCurrentSystem().getMachineTree().getRps(Integer.parseInt(areaForPopUp.getID()));
		RPS theRps = (RPS) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.RPS, rpsNode.getIndex()+"");

		return theRps;
	}

	public UPS getUpsForPopup(){
		MachineTree.UpsNode upsNode = XIVState.getCurrentSystem().getMachineTree().getUps(Integer.parseInt(areaForPopUp.getID()));
		UPS theUps = (UPS) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.UPS, upsNode.getIndex()+"");
		return theUps;
	}

	public FCPort getFcPortForPopup(){
		// FC ports are looked up directly by string argument 3 of the area, with no machine tree
		// step. The area must have been built with at least four string arguments.
		FCPort theFcPort = (FCPort)ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.FC_PORT, areaForPopUp.getStrArg(3));
		
		return theFcPort;
	}

	public ISCSIPort getIPIPortForPopup(){
		// The module, row and role come from string arguments 0, 1 and 2 of the area. The overload
		// then resolves them to a port, so the argument order here must match how the area was
		// built.
		int ppISCSIModule = Integer.parseInt(areaForPopUp.getStrArg(0));
		int ppISCSIRow = Integer.parseInt(areaForPopUp.getStrArg(1));
		String ppISCSIRole = areaForPopUp.getStrArg(2);
		return getIPIPortForPopup(ppISCSIRow,ppISCSIRole,ppISCSIModule);
	}
	
	
	public PSU getPSUForPopup()
	{
		// PSUs are matched by scanning with a filter that compares component IDs, not by a
		// unique-ID lookup. If no PSU matches, the result comes from whatever getObjectByFilter
		// returns.
		String psuComponentID = areaForPopUp.getStrArg(0);
		return (PSU) ObjectsManager.getInstance().getObjectByFilter(ObjectsManager.ObjectType.PSU, psuComponentID, new ObjectsFilter()
		{
			@Override
			public boolean doesObjectMatchCriteria(XIVAbstractObject obj, Object searchVal)
			{
				// The filter calls equals on the object's component ID. A PSU with a null
				// component ID would throw here.
				return ((PSU)obj).getComponentID().equals(searchVal);
			}
		});
	}
	
	public Service getServiceForPopup()
	{
		// Services are found the same way as PSUs, by comparing component IDs through a filter.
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


	private ArrayList<XIVAction<?>> getEmptyModuleActions()
	{
		ArrayList<XIVAction<?>> actions = new  ArrayList<XIVAction<?>>();
		actions.add(new ActionModuleEquip(this));
		return actions;
	}
	
	private ArrayList<XIVAction<?>> getModuleActions()
	{
		ArrayList<XIVAction<?>> actions = new  ArrayList<XIVAction<?>>();
		actions.add(new ActionModulePhaseIn(this));
		actions.add(new ActionModulePhaseOutReady(this));
		actions.add(new ActionModulePhaseOutFailed(this));
		actions.add(new ActionModuleTest(this));
		
		return actions;
	}
	
	private ArrayList<XIVAction<?>> getDiskActions()
	{
		ArrayList<XIVAction<?>> actions = new  ArrayList<XIVAction<?>>();
		
		actions.add(new ActionDiskPhaseIn(this));
		actions.add(new ActionDiskPhaseOutFailed(this));
		actions.add(new ActionDiskInitialize(this));
		actions.add(new ActionDiskTest(this));
		
		return actions;
	}
	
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
	
	private ArrayList<XIVAction<?>> getFcPortActions()
	{
		ArrayList<XIVAction<?>> actions = new  ArrayList<XIVAction<?>>();
		
		actions.add(new ActionFcPortConfigure(this));
		actions.add(new ActionFcPortTest(this));
		// The separator divides the FC port commands from the properties entry in the menu.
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
	

	private ArrayList<XIVAction<?>> getZommedPSUActions()
	{
		ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		
		actions.add(new ActionPSUTest(this));
		return actions;
	}	
	
	private ArrayList<XIVAction<?>> getZommedServiceActions()
	{
		ArrayList<XIVAction<?>> actions = new ArrayList<XIVAction<?>>();
		
		actions.add(new ActionServicePhaseIn(this));
		actions.add(new ActionServicePhaseOut(this));

		return actions;
	}
	
	
	

	/**
	 * Each menu builds a new action list every time it opens, so the actions read the current
	 * popup area when they are created. The menu is always shown on this panel; the invoker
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
	
	
	private void showEmptyAreaMenu(Component invoker, int x, int y) {


		// A click on an empty area offers the machine frame's toolbar actions instead of a
		// component menu.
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
	}	
	
}
