package com.obtaren.common;

import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarMenu;
import com.obtaren.common.XIVComponents.XIVInternalFrame;
import com.obtaren.common.search.SearchResult;
import com.obtaren.common.util.MultipleCommandUserInterface;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ScriptCommandResultObject;
import com.obtaren.mirror.ConnectivityStage;
import com.obtaren.mirror.components.XIVLinkedPathDisplay;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.SystemConfiguration;
import com.obtaren.state.SystemGroup;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.state.XIVSystems;

import java.awt.Container;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;

/**
 * XIV Stage Abstract Internal Frame:
 * This is the abstract class that is used for all frames
 * that belong to what is referred to as a Stage
 */
public abstract class XIVAbstractInternalFrame extends JInternalFrame implements XIVInternalFrame, MultipleCommandUserInterface {

	/**
	 * Fixed padding: 40 px on the left and 43 px at the bottom; subclasses change it through
	 * getFrameInsets.
	 */
	protected static final Insets INSETS = new Insets(0, 40, 43, 0);
	
	private static final long serialVersionUID = 1L;
	private boolean isAnAllSystemsFrame;
	protected List<ObjectsManager.ObjectType> typesToLoad = new ArrayList<ObjectsManager.ObjectType>();
	private XIVToolBarMenu currentMenu;
	private boolean activating;
	/**
	 * -1 until setFrameId is called.
	 */
	private int frameId = -1;
	
	public XIVAbstractInternalFrame(boolean isAnAllSystemsFrame) {
		this.isAnAllSystemsFrame = isAnAllSystemsFrame;
	}
	
	public void setFrameId(int frameId) {
		this.frameId = frameId;
	}
	
	public int getFrameId() {
		return frameId;
	}
	
	/**
	 * default stage implementation returns a 0 value
	 */
	@Override
	public int getCurrentFrameIndex() {
		return 0;
	}
	
	/**
	 * @return a list of ObjectType object types that should be loaded to this frame before it is 
	 * refreshed, or null if {@link #typesToLoad} is empty.<br>
	 * Use this approach when you want to automatically let the system trigger the load 
	 * of objects before refreshing an object rather then letting the frame itself send
	 * the required commands<br>
	 * If however your frame returns an ObjectType, this will ensure that a command is sent to 
	 * load all instances of the object type.
	 */
	@Override
	public final List<ObjectsManager.ObjectType> getObjectTypesForImmediateLoad(Object frameParam) {
		// Returns the live list rather than a copy, so changes made by the caller reach this
		// frame's typesToLoad.
		return (typesToLoad.isEmpty() ? null : typesToLoad); 
	}
	
	/**
	 * indicates if this frame is associated with the All System level.
	 * false means no, this frame does not belong to the all system level, 
	 * true indicates that this is an All System level frame that is available
	 * per-sub system.
	 */
	@Override
	public boolean isAnAllSystemsFrame(Object historyParam) {
		return isAnAllSystemsFrame;
	}
	
	@Override
	public void setVisible( boolean flag ) {
		boolean oldVisible = isVisible();
		super.setVisible(flag);
		// Only a change from hidden to visible counts as activating, and it stays set until the
		// next setVisible call, so subclasses can test it inside refresh.
		activating = (flag && !oldVisible);
		if(activating) {
			setActivated();
			updateToolActions();
		}
		// Toolbar state and refresh run on every show, including repeat calls while already
		// visible, but not on hide.
		if(flag) {
			refreshToolbarState();
			refresh(flag);
		}
	}
	
	public boolean isActivating() {
		return activating;
	}
	
	public void refreshToolbarState() {
		if(currentMenu!=null) currentMenu.refreshStatesAndTooltips();
	}
	
	/**
	 * Called each time the frame becomes visible, can be used by implementing frames for preparation and misc.
	 */
	protected abstract void setActivated();
	
	/**
	 * Called each time the frame is made visible, can be used by implementing frames for preparation and misc.
	 * @param visible
	 */
	protected abstract void refresh(boolean visible);
	
	/**
	 * the default implementation returns null, meaning no data is required.
	 * For full documentation, see {@link XIVInternalFrame#getSavedData()}
	 */
	@Override
	public Object getSavedData() {
		return null;
	}

	/**
	 * the default implementation ignores the passed data
	 */
	@Override
	public void restoreSavedData(Object saveData) {
	}

	@Override
	public void setHistoryParameter( Object parameter){
	}
	
	/**
	 * default implementation returns a true value.<br>
	 * implementing stages should over-ride this method to 
	 * prevent the back button from going to a specific frame. This return value from this method
	 * should depend on parameters provided. If historyParameter is null, it should return true (since the 
	 * last data will probably not be relevant).
	 */
	@Override
	public boolean canRestore(Object historyParam,
			SystemState systemInstance, Object selection,
			boolean sameSystemAsPrevious){
		return true;
	}

	/**
	 * default implementation returns a value of -1.<br>
	 * using this approach, the history manager will know that is SHOULD replace the current frame with another whose
	 * id will be returned. This approach comes in handy in cases where you do not want the user to actually see the 
	 * same frame instance when generating the new frame.
	 */
	@Override
	public int getAlternateFrameID(Object param, SystemState systemInstance, Object selection) {
		return -1;
	}
	
	
	/**
	 * default implementation does nothing. <br>
	 * This method will be called by the history manager in case a re-store is needed.
	 * Another option is to provide button on the bottom of the frame that will 
	 * enable to user to reset the table columns manually
	 */
	@Override
	public void resetTableColumns() {}

	/**
	 *  implementing frames would search in the subsystem in which
	 *  they are currently displayed according to the value passed.
	 * @param value
	 */
	@Override
	public ArrayList<SearchResult> search(String value) {
		return null;
	}

	@Override
	public ImageIcon getObjectImageByType(int type) {
		return null;
	}
	
	@Override
    public ArrayList<XIVLinkedPathDisplay.PathBasicPart> getCurrentPath(XIVLinkedPathDisplay pathDisplay) {
    	ArrayList<XIVLinkedPathDisplay.PathBasicPart> path = new ArrayList<XIVLinkedPathDisplay.PathBasicPart>();
    	int i = 0;
    	
    	// Path indexes rise with each part added, for example All Systems 0, ">" 1, then either
    	// the group parts or the frame title.
    	path.add(i, new XIVLinkedPathDisplay.PathPart("All Systems (" + 
    			XIVSystems.getInstance().getCurrentView().getDisplayName() + ")", 0, 
    			i++, null, pathDisplay, XIVLinkedPathDisplay.PartStyle.NormalMode));
		path.add(i, new XIVLinkedPathDisplay.PathDelimiter(">", i++));
		// All-systems frames leave out the group and machine entries and go straight from All
		// Systems to the frame title.
		if(!isAnAllSystemsFrame(XIVState.getCurrentFrameParameter())) {
			SystemState currentSystem = XIVState.getCurrentSystem();
			SystemConfiguration sysConfig = currentSystem.getSysConfig();
			i = addPathToSystem(pathDisplay, path, i, sysConfig);
			
			// add the system entry
			path.add(i, new XIVLinkedPathDisplay.PathPart(currentSystem.getMachineName(), i++, XIVLinkedPathDisplay.PartStyle.ImageMode));
			path.add(i, new XIVLinkedPathDisplay.PathDelimiter(">", i++));		
		}
		
		String frameTitle = getTitle();
		path.add(i, new XIVLinkedPathDisplay.PathPart(frameTitle==null?"title not provided":frameTitle, i++, XIVLinkedPathDisplay.PartStyle.BoldTextMode));
    	return path;
    }

	/**
	 * Adds the group, and for groups of more than 8 systems also the sub-group, starting at index
	 * i, and returns the next free index.
	 */
	public static int addPathToSystem(XIVLinkedPathDisplay pathDisplay,
			ArrayList<XIVLinkedPathDisplay.PathBasicPart> path, int i,
			SystemConfiguration sysConfig) {
		String groupId = sysConfig.getGroupId();
    	SystemGroup group = null;
    	
    	if(groupId!=null) {
			XIVSystems xivSystems = XIVSystems.getInstance();
			group =xivSystems.getGroup(groupId);
			
			// Assumes getGroup finds the group for a non-null id; otherwise this throws
			// NullPointerException.
			List<SystemConfiguration> sysConfigs = group.getSysConfigs();
			int size = sysConfigs.size();
			
			//determine if we should show the group or sub group link
			if(size>8) {
				// Sub-groups hold 8 systems each, by position in the group list; for example index
				// 19 falls in sub-group 2.
				int subGroupId = sysConfigs.indexOf(sysConfig) / 8;

				path.add(i, new XIVLinkedPathDisplay.PathPart(groupId, 0, i++, 
						new ConnectivityStage.ConnectivityFrameGroupParameter(groupId), pathDisplay));
				path.add(i, new XIVLinkedPathDisplay.PathDelimiter(">", i++));
				path.add(i, new XIVLinkedPathDisplay.PathPart(SystemGroup.createSubGroupName(groupId, subGroupId),
						0, i++,
						new ConnectivityStage.ConnectivityFrameSubGroupParameter(groupId,subGroupId), pathDisplay));
				path.add(i, new XIVLinkedPathDisplay.PathDelimiter(">", i++));
			}
			else
			{
				path.add(i, new XIVLinkedPathDisplay.PathPart(groupId, 0, i++, 
						new ConnectivityStage.ConnectivityFrameGroupParameter(groupId), pathDisplay));
				path.add(i, new XIVLinkedPathDisplay.PathDelimiter(">", i++));
			}
		}
		return i;
	}
	
	public void setContentPaneWithInsets(Container c)
	{
		super.setContentPane(ViewUtils.wrapWithInsets(c, getFrameInsets()));
	}
	
	protected Insets getFrameInsets() {
	    return INSETS;
    }

	public int getMyDockCatagory()
	{
		// Returns the index of the first dock category containing this frame's title, or -1 if no
		// category does.
		for(int i=0;i<Constants.DOCK_ITEMS.length;i++)
		{
			for( int j=0; j<Constants.DOCK_ITEMS[i].length; j++ )
			{
				if(Constants.DOCK_ITEMS[i][j].equals(getTitle()))
				{
					return i;
				}
			}
		}
		return -1;
	}
	
	/** updates the action menu/button-bar by comparing the itrs actions to the existing
	 * contents of the actions menu and replace it only if they are not identically the same
	 */
	protected void updateToolActions() {
		// A null action list leaves the main toolbar as it is.
		List<XIVAction<?>> toolbarActions = getToolbarActions();
		if(toolbarActions==null) return;
		if(currentMenu == null) {
			currentMenu = new XIVToolBarMenu(toolbarActions, false);
		}
		else {
			boolean sameActions = checkSameActions(
					currentMenu.getToolbarActionsNames(), 
					XIVToolBarMenu.getActionsNames(toolbarActions));
			// The menu is rebuilt only when the set of action names differs, unless a subclass
			// forces it, so reordering alone keeps the current menu.
			if((!sameActions) || forceToolbarOverride()) {
				currentMenu = new XIVToolBarMenu(toolbarActions, false);
			}
		}
		XIVToolBarActions.updateMainBar(currentMenu);
		currentMenu.refreshStatesAndTooltips();
	}
	
	/**
	 * @return true to force an override of current toolbar
	 */
	public boolean forceToolbarOverride() {
		return false;
	}
	
	/** compares if two actions names arrays include the same actions disregarding
	 * the order of the actions
	 */
	private boolean checkSameActions(String[] names, String[] names2) {
		
		// Duplicates collapse, so ["a","a","b"] and ["b","a"] count as the same.
		Set<String> set1 = new HashSet<String>(names.length);
		Set<String> set2 = new HashSet<String>(names2.length);
		
		for(int i=0; i<names.length; i++) {
			set1.add(names[i]);
		}
		
		for (int i=0; i<names2.length; i++) {
			set2.add(names2[i]);
		}
		
		return set1.containsAll(set2) && set2.containsAll(set1);
	}
	
	/**
	 * @return returns a list of actions or null 
	 */
	protected List<XIVAction<?>> getToolbarActions() {
		return null;
	}
	
	@Override
	public void doneMultiCommand(String atomicCommandId,
			List<ScriptCommandResultObject> results) {		
	}

	@Override
	public void handleMultiCommandError(Exception e) {
	}
	
	/*
	 * get current selected object for subclasses that have tables.
	 */
	public Object getSelectedRowObject()
	{
		return null;
	}
	
	/*
	 * get count of selected rows for subclasses that have tables.
	 */
	public int getSelectedRowCount()
	{
		// -1 means this frame has no table, as opposed to 0 selected rows.
		return -1;
	}
	
	/*
	 * get current selected objects for subclasses that have tables.
	 */
	public ArrayList getSelectedRowObjects()
	{
		return null;
	}

	@Override
	public List<FeatureSupport.Feature> getRequiredFeatures() {
		return new ArrayList<FeatureSupport.Feature>();
	}

	@Override
	public boolean isParameterChangeAffectsHistory() {
		return false;
	}
}
