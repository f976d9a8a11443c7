/*
 * Builds and drives the mirroring connectivity stage. It turns system state and background
 * connectivity results into machine, group and connection views, and switches between the top
 * level, group and sub-group views, a star view around one system, and a patch-panel view of one
 * connection. refreshAndLayoutLayers is the main path: it rebuilds the connection lists, then the
 * machine views, then lets the base stage lay out, then recomputes hover highlighting. Navigation
 * methods set activeView and the group ids that this refresh reads. Static helpers grade how well
 * each target matches a monitored system and run target definition commands on a system.
 */
package com.obtaren.mirror;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.XIVComponents.Dialog.XIVDialogParm;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions.ToolBarAction;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonIDs;
import com.obtaren.common.XIVComponents.tooltips.ActionReasons.ReasonWithArgs;
import com.obtaren.common.XIVComponents.tooltips.ActionsTooltips;
import com.obtaren.common.XIVStatus.TargetProtocols;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.IPInterface;
import com.obtaren.common.objects.SysDefs;
import com.obtaren.common.objects.SystemConfigEntry.ConfigNames;
import com.obtaren.common.objects.Target;
import com.obtaren.common.objects.TargetConnectivity;
import com.obtaren.common.objects.TargetPort;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.tips.TipsManager;
import com.obtaren.common.tips.TipsManager.TIPS;
import com.obtaren.common.util.MultipleCommandsUtil;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.common.util.animate.AnimationAdapter;
import com.obtaren.common.util.animate.Animator;
import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.core.common.util.MsmsCollectionValue;
import com.obtaren.dialogs.lap.LAPDialogStatus;
import com.obtaren.dialogs.systems.CreateSystem;
import com.obtaren.dialogs.targets.CreateTarget;
import com.obtaren.engine.Camera3DTransform;
import com.obtaren.engine.math.Number3D;
import com.obtaren.manager.ConnectivityThread;
import com.obtaren.manager.MishmashManager;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.SystemsManager;
import com.obtaren.manager.SystemsSummaryThread;
import com.obtaren.mirror.actions.XIVActionAddSystemGroup;
import com.obtaren.mirror.actions.XIVActionCreateTargetDialog;
import com.obtaren.mirror.components.DynamicGroupView;
import com.obtaren.mirror.components.GroupView;
import com.obtaren.mirror.components.XIVBasicMachineView;
import com.obtaren.mirror.components.XIVConnection;
import com.obtaren.mirror.components.XIVMachineView;
import com.obtaren.mirror.components.XIVSatteliteView;
import com.obtaren.mirror.layers.BasicMachinesLayer;
import com.obtaren.mirror.layers.ConnectionsLayer;
import com.obtaren.mirror.layers.MachinesLayer;
import com.obtaren.mirror.layers.StarViewLayer;
import com.obtaren.msms.MishmashMapResponse;
import com.obtaren.msms.db.DbObjectTypeEnum;
import com.obtaren.stage.AbstractStage;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.stage.action.XIVActionGroup;
import com.obtaren.stage.components.LayerComponent;
import com.obtaren.stage.layers.AbstractStageLayer;
import com.obtaren.state.SystemConfiguration;
import com.obtaren.state.SystemGroup;
import com.obtaren.state.SystemState;
import com.obtaren.state.TargetFault;
import com.obtaren.state.TargetFault.PortsMatch;
import com.obtaren.state.UserView;
import com.obtaren.state.XIVState;
import com.obtaren.state.XIVSystems;
import com.obtaren.windows.LayersManager;
import com.obtaren.windows.XIVPortal;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Mirroring tab - the whole stage
 */
public class ConnectivityStage extends AbstractStage{
	    
    /**
     * Translucent overlay colour with alpha 100 of 255. doOverCompHasChanged fades to it when the
     * pointer rests on a component.
     */
    public static final Color DIM_COLOR = new Color(249,249,237,100);

    /**
     * Same RGB as DIM_COLOR but with alpha 0, so the fade between the two changes only opacity.
     */
    public static final Color DIM_COLOR_TRANSPARENT = new Color(249,249,237,0);

    /**
     * Written by Animator through setCurrentDimColor under the property name "currentDimColor", so
     * the getter and setter names must keep matching that string.
     */
    private Color currentDimColor = DIM_COLOR_TRANSPARENT;
    
	private static final Logger log = Logger.getLogger(ConnectivityStage.class);

	/**
	 * Each hover change restarts this timer, so the dim fade starts only after 300 ms without
	 * another change. The constructor makes it one-shot, and a Swing timer fires on the event
	 * dispatch thread.
	 */
	Timer changeTimer = new Timer(300,new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			doOverCompHasChanged();
		}
	});

	
	private static final long serialVersionUID = -629668378607129644L;

    /**
     * setSelection replaces this with the caller's list, and the list is kept rather than copied
     * here.
     */
    private List<LayerComponent> selectedMachines = new ArrayList<LayerComponent>();

	private BasicMachinesLayer machinesLayer;
	
	public static final String DEFAULT_GROUP = "@default@";

	/**
	 * DEFAULT_GROUP marks the top level. isCurrentGroup also treats a null group id as the top
	 * level while this value is set.
	 */
	private String currentGroupId = DEFAULT_GROUP;

    /**
     * -1 means the whole current group is shown. Any other value is the index of a slice of
     * MAX_SYSTEMS_PER_VIEW systems within that group.
     */
    private int currentSubGroupId = -1;

	/**
	 * Machines layer used only in the star view. getMachinesLayer returns it instead of
	 * machinesLayer while activeView is VIEW_STAR.
	 */
	private BasicMachinesLayer machinesLayerForStarView;
	
	private ConnectionsLayer connectionsLayer;

	/**
	 * Layer set installed by zoomOut. It shares its circles and connections layer instances with
	 * starViewLayers and differs only in the machines layer.
	 */
	private ArrayList<AbstractStageLayer> zoomOutLayers;

	/**
	 * Layer set installed by zoomInToStarView through replaceLayers.
	 */
	private ArrayList<AbstractStageLayer> starViewLayers;

	/**
	 * Connections between two connected, monitored systems. Every refresh clears and rebuilds this
	 * list, and the live list is read by addMachineViewForSystem, findConnectionBetweenMonitored
	 * and getLastResultConnectionViews.
	 */
	private ArrayList<XIVConnection> connViews = new ArrayList<XIVConnection>();

	/**
	 * Filled only in the star or patch-panel view. It holds only the targets for which
	 * createTargetConnection produced a connection, so it is not index-aligned with targetsFaults.
	 */
	private ArrayList<XIVConnection> targetsConns = new ArrayList<XIVConnection>();

	/**
	 * One fault per mirroring target, added in the order StorageFunctions returns the targets. It
	 * is rebuilt on each refresh in the star and patch-panel views and stays empty in the others.
	 */
	private ArrayList<TargetFault> targetsFaults = new ArrayList<TargetFault>();
	
	
	/**
	 * True while a key-driven rotation animation runs. Key presses and refreshAndLayoutLayers
	 * return at once until the animation's finish callback clears it.
	 */
	private boolean animating = false;

	/**
	 * Data-migration mode, set by zoomByHistoryParameter. While it is true,
	 * prepareConnectionsAndTargetsConns computes no target faults or target connections.
	 */
	private boolean isShowingDM = false;

	/**
	 * Which level or mode the stage shows. Each value selects the machines layer, the toolbar
	 * actions and whether machine views or target data are rebuilt on refresh.
	 */
	public static enum ConnectivityViewEnum {
	    VIEW_MIRRORING_CONNECTIVITY,
	    VIEW_MIRRORING_CONNECTIVITY_GROUP,
	    VIEW_MIRRORING_CONNECTIVITY_SUB_GROUP,
	    VIEW_STAR,
	    VIEW_PATCH_PANELS;
	}

	/**
	 * Null until createStageLayers sets it to VIEW_MIRRORING_CONNECTIVITY. The key listener,
	 * getMachinesLayer and the isIn...View methods dereference it.
	 */
	public ConnectivityViewEnum activeView;
	
    private ConnectivityFrameParameter lastPatchPanelsParam = null;

	
	protected boolean debugPaints;

	/**
	 * Set only by prepareBasicMachineViews. In the star and patch-panel views that method is
	 * skipped, so this keeps the list from the last group-level refresh.
	 */
	private ArrayList<XIVBasicMachineView> lastResultMachineViews;

    public boolean isDebugPaints() {
		return debugPaints;
	}


	/**
	 * Hands the initial camera position, look-at point and angle to the base stage, then installs
	 * a keyboard rotation of the machine ring.
	 */
	public ConnectivityStage() {
		super(new Camera3DTransform(new Number3D(0, 10909, 6983), new Number3D(0, 2412, 1621), 61.21));		
		
	    // Makes changeTimer one-shot, so restart postpones a single firing instead of starting a
	    // periodic one.
	    changeTimer.setRepeats(false);
        setDoubleBuffered(true);


		addKeyListener(new KeyAdapter() {
			
			@Override
			public void keyPressed(KeyEvent e) {
				
				
				// A press during a running rotation is dropped, so two angleOffset animations
				// never overlap.
				if(animating)
					return;
				
				
				int duration = 300;
				
				//start getting an animation
				int machinesInView = getMachinesLayer().getMachineViews().size() + (activeView.equals(ConnectivityViewEnum.VIEW_STAR)? -1 : 0);
				
				double delta = 2*Math.PI / machinesInView;
				double currentOffset = getMachinesLayer().getAngleOffset();
				
				// Every key press that rotates below also meets this test. Each rotation therefore
				// steps by 2π/120 (3 degrees) over 100 ms and turns debugPaints on, and once
				// debugPaints is on, any later key press takes this branch until keyReleased
				// clears it.
				if(debugPaints  || (e.isShiftDown() && ViewUtils.isCtrlOrMetaDown(e) && (e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_LEFT))) {
					debugPaints = true;
					delta =  2*Math.PI / 120;
					duration = 100;
					repaint();
				}
				
				// Rotation needs Shift plus Ctrl or Meta without Alt. Right adds the step to
				// angleOffset and Left subtracts it. Because of the modifier test, plain arrow
				// keys do nothing here.
				if(e.getKeyCode() == KeyEvent.VK_RIGHT && !e.isAltDown() && e.isShiftDown() && ViewUtils.isCtrlOrMetaDown(e)) {
					animating = true;
					double endValue = currentOffset + delta;
					// Animator moves the "angleOffset" property of whichever machines layer is
					// current, and the finish callback re-enables input.
					Animator.animate(getMachinesLayer(), "angleOffset", currentOffset, endValue, duration, new AnimationAdapter() {
						@Override
						public void animationFinished() {
							animating = false;
						}
					});
				}
				
				if(e.getKeyCode() == KeyEvent.VK_LEFT && !e.isAltDown() && e.isShiftDown() && ViewUtils.isCtrlOrMetaDown(e)) {
					animating = true;
					double endValue = currentOffset - delta;
					Animator.animate(getMachinesLayer(), "angleOffset", currentOffset, endValue, duration, new AnimationAdapter() {
						@Override
						public void animationFinished() {
							animating = false;
						}
					});
				}
				
			
			}
			@Override
			public void keyReleased(KeyEvent e) {
				super.keyReleased(e);
				
				// Releasing a key while Shift or Ctrl/Meta is no longer held turns debug painting
				// off. Releasing an arrow while both modifiers are still held keeps it on.
				if(!e.isShiftDown() || !ViewUtils.isCtrlOrMetaDown(e)) {
					debugPaints = false;
					repaint();
				}
			}
		});
	}
	@Override
	public Cursor getCursor() {
		try{
			// The move cursor appears only at the top level, for an advanced user dragging a
			// machine view. Any exception in these checks is logged and null is returned.
			if(isInTopLevel() &&  machinesLayer.isDragging() && machinesLayer.isMovingMachine() && XIVSystems.getInstance().isAdvancedUser() && (machinesLayer.getLastPressedComponent() instanceof XIVMachineView ))
				return XIVImages.MoveCursor;
			return super.getCursor();
		}catch(Exception e){
			log.error(e);
			return null;
		}
	}

	
	public void setSelection(List<LayerComponent> selection) {
		selectedMachines = selection;
	}

	/**
	 * Called by changeTimer after hover changes settle. If the last hovered layer has no hovered
	 * component, the overlay fades to transparent in 200 ms; otherwise it fades to DIM_COLOR in
	 * 400 ms. Nothing happens when no layer is recorded.
	 */
	protected void doOverCompHasChanged() {
	   	final AbstractStageLayer lastOverLayer = getLastOverLayer();		
    	if(lastOverLayer != null ) {
    		Animator.animate(this, "currentDimColor", currentDimColor, lastOverLayer.getLastOverComponent() == null ? DIM_COLOR_TRANSPARENT : DIM_COLOR, lastOverLayer.getLastOverComponent() == null ? 200 : 400);
    	}  
	}
	
	public Color getCurrentDimColor() {
		return currentDimColor;
	}

	/**
	 * The repaint makes every intermediate colour set by the animation visible.
	 */
	public void setCurrentDimColor(Color currentDimColor) {
		this.currentDimColor = currentDimColor;
		repaint();
	}
	
	/** used to clean some hilighting caches */
	@Override
	protected void overCompHasChanged(LayerComponent oldComp, LayerComponent newComp) {
		previousHilightedComps.clear();
		previousHilightedComps.addAll(hilightedComps);
		hilightedComps.clear();
		// the dim colour fades once the hover changes have settled
		changeTimer.restart();
		
		List<? extends LayerComponent> allLayerComponents = getMachinesLayer().getAllLayerComponents();
		if(allLayerComponents != null)
			for(LayerComponent layerComponent : allLayerComponents)
				if(layerComponent instanceof XIVBasicMachineView) {
					boolean hilighted = ((XIVBasicMachineView) layerComponent).calculateHilighted();
					if(hilighted)
						hilightedComps.add(((XIVBasicMachineView) layerComponent));
				}
	}
	
	/**
	 * Rebuilt by overCompHasChanged. Lookups in isHilighted are linear ArrayList scans, which
	 * stays cheap because a view holds at most a few items.
	 */
	private ArrayList<XIVBasicMachineView> hilightedComps = new ArrayList<XIVBasicMachineView>();
	private ArrayList<XIVBasicMachineView> previousHilightedComps = new ArrayList<XIVBasicMachineView>();

	/** this method is used to hilight some comps when over them 
	 * @param comp */
	public boolean isHilighted(XIVBasicMachineView comp) {
		return hilightedComps.contains(comp)  ;
	}
	
	public boolean wasPreviouslyHilighted(XIVBasicMachineView comp) {
		return previousHilightedComps.contains(comp)  ;
	}
	
	/**
	 * Builds both layer sets and sets activeView, which must happen before any method reads
	 * activeView. The returned list is empty; the sets are kept in fields and installed later by
	 * zoomOut through setLayers and by zoomInToStarView through replaceLayers.
	 */
	@Override
	protected List<AbstractStageLayer> createStageLayers() {
		
		zoomOutLayers = new ArrayList<AbstractStageLayer>();
		starViewLayers = new ArrayList<AbstractStageLayer>();

		machinesLayer = createMachinesLayer();
		machinesLayerForStarView = createMachinesLayerForStarView();
		
		
		CirclesLayer circlesLayer = new CirclesLayer(this,"Circles");
		zoomOutLayers.add(circlesLayer);
		starViewLayers.add(circlesLayer);

		// The connections layer receives the circles layer it is drawn against.
		connectionsLayer = new ConnectionsLayer(this,"Connections",circlesLayer);
		zoomOutLayers.add(connectionsLayer);
		starViewLayers.add(connectionsLayer);
		
		
		zoomOutLayers.add(machinesLayer);
		starViewLayers.add(machinesLayerForStarView);
		
		activeView = ConnectivityViewEnum.VIEW_MIRRORING_CONNECTIVITY;
		return new ArrayList<AbstractStageLayer>();
	}

	public ConnectivityViewEnum getActiveView() {
		return activeView;
	}
	
	/**
	 * Returns without any rebuild while a rotation animates. The order below matters: connection
	 * lists first, because addMachineViewForSystem filters connViews; machine views next; base
	 * layout after that; then highlighting against the new views.
	 */
	@Override
	public void refreshAndLayoutLayers() {
		if(animating)
			return;
			
	    final SystemsManager mgr = SystemsManager.getInstance();
		
		prepareConnectionsAndTargetsConns();
        
        // In the star and patch-panel views the machine views are not rebuilt, and
        // lastResultMachineViews keeps its previous value.
        if(activeView != ConnectivityViewEnum.VIEW_STAR && activeView != ConnectivityViewEnum.VIEW_PATCH_PANELS)
    		prepareBasicMachineViews();
		 		
        super.refreshAndLayoutLayers();

        // Passing the same component as old and new recomputes highlight sets and restarts the dim
        // timer without a real hover change.
        overCompHasChanged(getLastOverComponent(), getLastOverComponent());

        if (activeView == ConnectivityViewEnum.VIEW_MIRRORING_CONNECTIVITY){
            // In single-system mode at the top level, the stage is hidden behind a progress
            // display while system 0 is still connecting. This happens only if no progress is
            // already running and the GUI is initialised.
            if (mgr.isSingleSystemMode() && !LayersManager.getInstance().isProgressShowingAndRunning() && XIVPortal.isGuiInitialized() && isProgressNeedsToBeShown(mgr.getSystem(0))) {
                showProgress();
            } else if (mgr.isSingleSystemMode() && mgr.getSystem(0).isConnected() && !XIVPortal.isLoginDialogOpened()) {
                // Opening the system's frame is queued on the event thread. The status moves from
                // NOT_OPENED to IN_PROGRESS before the switch, so later refreshes do not switch
                // again.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if(LAPDialogStatus.NOT_OPENED.equals(mgr.getSystem(0).getLapDialogStatus())) {
                            mgr.getSystem(0).setLapDialogStatus(LAPDialogStatus.IN_PROGRESS);
                            XIVPortal.switchToFrame(mgr.getSystem(0).getMachineName(), 1, null);
                        }
                    }
                });
            }
        }
	}

	/**
	 * Runs directly on the event dispatch thread and is queued there from any other thread, so
	 * view label areas are only rebuilt on that thread.
	 */
	public void recreateLabelAreasAndRepaint() {
		if(SwingUtilities.isEventDispatchThread())
			doRecreateLabelAreasAndRepaint();
		else
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					doRecreateLabelAreasAndRepaint();
				}
			});
	}

	private void doRecreateLabelAreasAndRepaint() {
		// Unlike overCompHasChanged, this loop assumes the layer returns a non-null component
		// list.
		List<? extends LayerComponent> allLayerComponents = getMachinesLayer().getAllLayerComponents();
		for(LayerComponent layerComponent : allLayerComponents)
			if(layerComponent instanceof XIVBasicMachineView) {
				XIVBasicMachineView xivBasicMachineView = (XIVBasicMachineView) layerComponent;
				xivBasicMachineView.createLabelAreas();
				xivBasicMachineView.repaint();
			}
	}
	
	
	/**
	 * defines whether progress needs to be shown, based on the current status of the specified system 
	 * @param sys
	 * @return
	 */
	protected boolean isProgressNeedsToBeShown(SystemState sys) {
		if (sys == null)
			return false;
		String systemStatus = sys.getSystemStatus();
		if(systemStatus == null)
			return true;
		systemStatus = systemStatus.toLowerCase();
		if (!sys.isConnected() && (systemStatus.contains("trying")||systemStatus.contains("load")))
			return true;
		log.warn("progress does not need to be shown since status is "+systemStatus);
		return false;
	}

	/**
	 * prepares the machine and group views of the current view and keeps them as the last result machine views
	 */
	private void prepareBasicMachineViews() {

		ArrayList<XIVBasicMachineView> newViews = new ArrayList<XIVBasicMachineView>();

		// check if we are at the top level view
		if(isCurrentGroup(DEFAULT_GROUP)) {
			UserView currentView = XIVSystems.getInstance().getCurrentView();
			List<SystemGroup> groups = currentView.getGroups();

			// we start by collecting all system states for the "systems" in the
			// top level view, as this includes systems that are to be displayed
			// directly, and systems that belong to inner groups. The ordering in
			// this collection is what is important, since the outcome must be
			// that indentically ordered.
			List<SystemState> viewSysStates = collectSystemStates(currentView);

			// now go over the groups and display them
			for(SystemGroup systemGroup : groups) {
				List<SystemState> groupSysStates = collectSystemStates(systemGroup);
				addGroupView(systemGroup,newViews, groupSysStates);
			}

			// now display all the systems
			addMachineViews(newViews,currentView,viewSysStates);
		}

		//view of a group
		else {

		    // The local names shadow the fields of the same name, but they hold the same values
		    // read through the getters.
		    String currentGroupId = getCurrentGroupId();
			SystemGroup group = XIVSystems.getInstance().getGroup(currentGroupId);
			
		    //now we show the systems of the specific group
	        int currentSubGroupId = getCurrentSubGroupId();
	        List<SystemState> groupSysStates = collectSystemStates(group);

	        // A group with more than MAX_SYSTEMS_PER_VIEW systems is split into dynamic groups.
	        // For 19 systems, 19/8 = 2 with remainder 3, giving 3 groups over indices 0-7, 8-15
	        // and 16-18. Exactly 8 systems are shown directly, and 16 give two full groups.
	        if(currentSubGroupId == -1) {
	            int numOfSystemsInGroup = groupSysStates.size();
	            if(numOfSystemsInGroup > MAX_SYSTEMS_PER_VIEW) {
	                int numOfDynamicGroups  = numOfSystemsInGroup / MAX_SYSTEMS_PER_VIEW;
	                int numOfSysInLastGroup = (numOfSystemsInGroup % MAX_SYSTEMS_PER_VIEW);
	                if (numOfSysInLastGroup > 0)
	                    numOfDynamicGroups++;

	                for(int i = 0; i < numOfDynamicGroups; i++) {
	                    int startIndex = i*MAX_SYSTEMS_PER_VIEW;
	                    int endIndex = startIndex + MAX_SYSTEMS_PER_VIEW;
	                    endIndex = Math.min(endIndex, groupSysStates.size());
	                    // subList returns a view of groupSysStates, so each dynamic group receives
	                    // a window onto the same collected list.
	                    List<SystemState> sysStates = groupSysStates.subList(startIndex, endIndex);
	                    addDynamicGroupView(currentGroupId,i, newViews, sysStates);
	                }
	            } else addMachineViews(newViews, group, groupSysStates);
	        } else {            
	            // Shows one slice of the group. It uses the same slicing as the dynamic groups, so
	            // sub-group index i here matches the dynamic group index i created above.
	            addMachineViewsOfSubGroup(newViews,group,currentSubGroupId, groupSysStates);
	        }
		}
		// Replaces the previous result; views from earlier refreshes are not reused.
		lastResultMachineViews = newViews;
	}
	/**
	 * Hides the stage, then polls system 0 every 200 ms on the multi-command thread. Polling ends
	 * when single-system mode is left or when progress is no longer needed. Once the system is
	 * connected, the stage is shown again on the event thread and its frame opened once; otherwise
	 * it is shown again directly.
	 */
	private void showProgress(){
        // create command to run after progress is not longer needed.
        setHiddenMode(true);


        MultipleCommandsUtil.runMultipleCommandWithLogics(new MultipleCommandsUtil.MultiCommandWithLogics(){

            public void run() {
            while(true) {
                // An interrupt only prints the stack trace, and polling goes on with the next
                // check.
                try { Thread.sleep(200); } catch (InterruptedException e) { e.printStackTrace();}
                // check if mode was changed meanwhile
                if (!SystemsManager.getInstance().isSingleSystemMode()){
                    MultipleCommandsUtil.done();
                    return;
                }
                // update progress and test if it is still needed
                final SystemState sys = updateSystemProgress();
                if(!isProgressNeedsToBeShown(sys)){
                    MultipleCommandsUtil.done();
                    if (sys.isConnected())
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                setHiddenMode(false);
                                if(LAPDialogStatus.NOT_OPENED.equals(sys.getLapDialogStatus())) {
                                    sys.setLapDialogStatus(LAPDialogStatus.IN_PROGRESS);
                                    XIVPortal.switchToFrame(sys.getMachineName(), 1, null);
                                }
                            }
                        });
                    else setHiddenMode(false);
                    return;
                }
            }
            }

            public void pause() { }
            public void resume() {}


        });
        // The command is registered before the progress display opens. The direct update
        // afterwards shows the current status at once instead of after the first 200 ms sleep.
        MultipleCommandsUtil.showProgress();

        //update current progress
        if (SystemsManager.getInstance().isSingleSystemMode()) updateSystemProgress();
    }

    /**
     * Reports system 0's loading percent and status to the progress display and returns that
     * system for the caller's checks. A null status is shown as a "Trying" text;
     * isProgressNeedsToBeShown reads the raw null status and so still keeps progress on.
     */
    protected SystemState updateSystemProgress() {
        SystemState sys = SystemsManager.getInstance().getSystem(0);
        String systemStatus = sys.getSystemStatus();
        systemStatus = (null != systemStatus ? systemStatus : "Trying .. ");
        MultipleCommandsUtil.setProgress(sys.getLoadingPercent(), systemStatus, -1, -1);
        return sys;
    }
	
	/**
	 * Hiding works by making the whole stage component invisible, and false makes it visible
	 * again.
	 */
	public void setHiddenMode(boolean b) {
		setVisible(!b);
	}

    public ArrayList<XIVBasicMachineView> getLastResultMachineViews() {
        return lastResultMachineViews;
    }

	/**
	 * adds a group view to a given collection of views
	 * @param group the group
	 * @param views the collection to which the group view is to be added
	 * @param sysStates the system states of the systems
	 */
	private void addGroupView(SystemGroup group,List<XIVBasicMachineView> views, List<SystemState> sysStates) {
        GroupView groupView = new GroupView(group,getMachinesLayer(), sysStates,this);
        views.add(groupView);

	}

	/**
	 * A dynamic group is identified by its parent group id and its slice index. That index is what
	 * navigation later stores as currentSubGroupId.
	 */
	private void addDynamicGroupView(String groupId, int subGroupId, List<XIVBasicMachineView> views, List<SystemState> systemStates) {
	    DynamicGroupView groupView = new DynamicGroupView(groupId,subGroupId,getMachinesLayer(),systemStates, this);
        views.add(groupView);
	}

	/**
	 * adds machine views to a given collection of views for the given systems
	 * @param newViews the collection to which the machine views are to be added
	 * @param group the group containing the systems
	 * @param systemStates the system states of the systems
	 */
	private void addMachineViews(ArrayList<XIVBasicMachineView> newViews, SystemGroup group, List<SystemState> systemStates) {
		for (SystemState systemState : systemStates) {
			addMachineViewForSystem(systemState, newViews);
		}
	}

    /**
     * adds machine views to a given collection of views for a sub group of a (dynamic) group
     */
	private void addMachineViewsOfSubGroup(ArrayList<XIVBasicMachineView> newViews, SystemGroup group, int subGroupId, List<SystemState> systemStates) {
        int startIndex = subGroupId * MAX_SYSTEMS_PER_VIEW;
        int endIndex = startIndex + MAX_SYSTEMS_PER_VIEW;
        int size = systemStates.size();
        for (int i = startIndex; i < endIndex && i < size; i++) {
            SystemState systemState = systemStates.get(i);
            addMachineViewForSystem(systemState, newViews);
        }
    }

    /**
     * creates a machine view for the specified system, and adds it into the collection of the given views
     */

	private void addMachineViewForSystem(SystemState system, List<XIVBasicMachineView> views) {

	    			ArrayList<XIVConnection> connViews = getLastResultConnectionViews();
			        String name = system.getMachineName();
	                XIVBasicMachineView machineView = new XIVMachineView(system.getFirstIP(),getMachinesLayer(),system, this);
	                views.add(machineView);
	                Dimension prefSize = machineView.getPreferredSize();
	                machineView.setBounds(new Rectangle(0, 0, (int)prefSize.getWidth(), (int) prefSize.getHeight()));
	                ArrayList<XIVConnection> systemConns = new ArrayList<XIVConnection>();
	                for (XIVConnection connection : connViews) {
	                    if(connection.getFirstMachineName().equals(name) || connection.getSecondMachineName().equals(name)) {
	                        systemConns.add(connection);
	                    }
	                }
	                machineView.setSystemConnections(systemConns);
	}


	/**
	 * collects and returns a list of all system states of the given system group.
	 * Please note that the order of the list is identical to the order of system configurations as
	 * they appear in the group.
	 * 
	 * @param group the system group
	 * @return a list of system states
	 */
	private List<SystemState> collectSystemStates(SystemGroup group) {
		ArrayList<SystemState> systemStates = new ArrayList<SystemState>();
		HashMap<String, SystemState> firstIpToSysState = createSysFirstIpToSysStateMap();

		if (group == null) {
			return new ArrayList<SystemState>();
		}

		List<SystemConfiguration> sysConfigs = group.getSysConfigs();

		for (SystemConfiguration sysConf : sysConfigs) {
			SystemState systemState = firstIpToSysState.get(sysConf.getFirstIP());
			if (systemState != null)
				systemStates.add(systemState);
			else
				log.error("system state of " + sysConf.getMachineName() + " was not found");
		}

		return systemStates;
	}
	

	/**
	 * Maps first IP to system state over all managed systems. If two systems share a first IP, the
	 * later one in manager order wins.
	 */
	private HashMap<String, SystemState> createSysFirstIpToSysStateMap() {
		SystemsManager sysManager = SystemsManager.getInstance();
		HashMap<String, SystemState> ipToSysState = new HashMap<String, SystemState>();
		int allSystems = sysManager.getSystemsAmount();
		for(int i = 0 ; i < allSystems ; i++) {
			SystemState system = sysManager.getSystem(i);
			String firstIp = system.getFirstIP();
			ipToSysState.put(firstIp, system);
		}
		return ipToSysState;
	}

	/**
	 * Returns null in the patch-panel view. In the star view the only action is target creation,
	 * with different arguments for data-migration mode. Elsewhere, Add System is always offered,
	 * while Add Group and the Group By menu are added only at the top level.
	 */
	@Override
	protected List<Action> getStageActions() {
		
		if(isInPatchPanelsView())
			return null;
		
		List<Action> actions = new ArrayList<Action>();
	
		if(isInStarView()) {
			SystemState currentSystem = XIVState.getCurrentSystem();
			if(isShowingDM())
				actions.add(0, new XIVActionCreateTargetDialog(currentSystem, true));
			else 
				actions.add(0, new XIVActionCreateTargetDialog(currentSystem, true, false));
			return actions;
		}
		else {
		    actions.add(new XIVActionAddSystem("Add System", null,"AddSystem",null));
		}
		
		//all below not relevant when we are inside a group
		
		if (!isInTopLevel()) return actions;
		
		actions.add(new XIVActionAddSystemGroup("Add Group", "AddGroup", false));

		ArrayList<Action> groupActions = new ArrayList<Action>();
		// Shows the first user view. Like the two actions below, its selected state is decided by
		// a suffix match on the current view's display name.
		groupActions.add(new XIVAction<Void>("My Groups",null,"ViewUserView") {
            private static final long serialVersionUID = 1L;
              
                @Override
                public void doActionPerformed(ActionEvent e) {
                    XIVPortal.switchToFrame(XIVLayout.MIRROR_CONNECTIVITY_FRAME, null,XIVSystems.getInstance().getUserViews().get(0));
                }           
                @Override
                public boolean isAllowedForReadOnly() {
                    return true;
                }
                @Override
                public boolean isSelected() {
                    return XIVSystems.getInstance().getCurrentView().getDisplayName().endsWith(getDisplayName());
                }
            });        
            // A fresh automatic view grouped by version is created on every click, and likewise by
            // status below.
            groupActions.add(new XIVAction<Void>("System Version",null,"ViewByVersion") {
            private static final long serialVersionUID = 1L;
                @Override
                public void doActionPerformed(ActionEvent e) {
                    XIVPortal.switchToFrame(XIVLayout.MIRROR_CONNECTIVITY_FRAME, null,XIVSystems.getInstance().createAutomaticViewByVersion());
                }
                @Override
                public boolean isAllowedForReadOnly() {
                    return true;
                }
                @Override
                public boolean isSelected() {
                    return XIVSystems.getInstance().getCurrentView().getDisplayName().endsWith("Version");
                }
            });
            groupActions.add(new XIVAction<Void>("System Status",null,"ViewByStatus") {
            private static final long serialVersionUID = 1L;

                @Override
                public void doActionPerformed(ActionEvent e) {
                    XIVPortal.switchToFrame(XIVLayout.MIRROR_CONNECTIVITY_FRAME, null,XIVSystems.getInstance().createAutomaticViewByState());
                }
                @Override
                public boolean isAllowedForReadOnly() {
                    return true;
                }   
                @Override
                public boolean isSelected() {
                    return XIVSystems.getInstance().getCurrentView().getDisplayName().endsWith("Status");
                }   
            });
        // Grouping only changes the display, so the whole group is enabled for read-only users as
        // well as each member.
        XIVActionGroup group = new XIVActionGroup("Group By",groupActions); 
        group.setAllowedForReadOnly(true);
        actions.add(group);        
		return actions;
	}

    /**
     * One single-column row per existing group id, used as the reference table, column 0, of the
     * add-group dialog.
     */
    protected Vector getGroupIdsVectors() {
        Vector rows = new Vector();
        Set<String> groupsIds = XIVSystems.getInstance().getGroupsIds();
        for(String groupId : groupsIds) {
            Vector row = new Vector();
            row.add(groupId);
            rows.add(row);
        }
        return rows;
    }
    
    /**
     * Gives the navigation parameter for the view that contains the system. The result is null
     * when the system sits directly in the current user view or in no group, a group parameter
     * when its group holds at most MAX_SYSTEMS_PER_VIEW systems, and otherwise a sub-group
     * parameter whose index the group computes from the machine name.
     */
    public static Object createFrameParameterForSystemContainerView(SystemConfiguration sysConf) {
        Object frameParam = null;
        UserView currentView = XIVSystems.getInstance().getCurrentView();
        SystemGroup group = currentView.findGroupOfSysConf(sysConf);
        if (group != null && group != currentView) {
            if (group.getSysConfigsCount() <= MAX_SYSTEMS_PER_VIEW)
                frameParam = new ConnectivityFrameGroupParameter(group.getGroupId());
            else  {
                int subGroupId = group.getSubGroupIdBySysName(sysConf.getMachineName());
                frameParam = new ConnectivityFrameSubGroupParameter(group.getGroupId(), subGroupId);
            }
        }
        return frameParam;
    }
    
	public SystemConfiguration addSystem(String groupId) {	

		// The total number of managed systems is capped at 512; when exactly 512 are present a
		// message is shown and nothing is added.
		if(SystemsManager.getInstance().getSystemsAmount() == 512) {
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("SYSTEM_TOO_MANY", "512"), "Add System");
			return null;
		}

		if(groupId == null) {
		    // With no group given, the current group is used only in a manual view, below the top
		    // level, outside single-system mode. Otherwise the system goes to the top level of the
		    // default view.
		    groupId = (!XIVSystems.getInstance().getCurrentView().isAutomaticView() && !isInTopLevel() && !SystemsManager.getInstance().isSingleSystemMode()) ? currentGroupId : null;
		}
		
		//check default
		if(groupId != null) {
		    // Adding to a group that already holds exactly MAX_SYSTEMS_PER_VIEW systems asks for
		    // confirmation, and declining aborts with null.
		    if(XIVSystems.getInstance().getGroup(groupId).getSysConfigsCount() == MAX_SYSTEMS_PER_VIEW) {
                boolean toContinue = MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("ADD_SYSTEM_TO_GROUP_MAX"),"Groups Management");
                if (!toContinue) return null; 
		    }
		} else {
		    UserView view = XIVSystems.getInstance().getDefaultUserView();
		    // The top-level confirmation is asked only when the default view is the one displayed
		    // and holds exactly MAX_SYSTEMS_PER_VIEW items.
		    if(view.getTotalCount() == MAX_SYSTEMS_PER_VIEW && XIVSystems.getInstance().getCurrentView().equals(view)) {
		        boolean toContinue = MessageDialogs.confirmMessage(XIVProperties.getInstance().getMessageProperty("ADD_SYSTEM_TOP_LEVEL_MAX"),"Groups Management");
		        if (!toContinue) return null;
		    }
		}
		
		
		
		CreateSystem createSystemDialog = new CreateSystem(null,XIVPortal.getInstance(),groupId);	
		createSystemDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
		createSystemDialog.setVisible(true, XIVPortal.getInstance());

		// A null configuration means no system was created, and the stage is only refreshed. On
		// success it navigates to the view that contains the new system.
		SystemConfiguration sysConfig = createSystemDialog.getSysConfig();
		
		if(sysConfig != null) {
		    UserView currentView = XIVSystems.getInstance().getCurrentView();
		    currentView.findGroupOfSysConf(sysConfig);
		    Object frameParam = createFrameParameterForSystemContainerView(sysConfig);
		    
		    XIVPortal.switchToFrame(XIVLayout.MIRROR_CONNECTIVITY_FRAME, frameParam);
		}
		else
			refreshAndLayoutLayers();
		
		return sysConfig;
	}

	
	
	/**
	 * Returns null when adding is allowed, otherwise the first applying reason: demo mode,
	 * automatic view, a full top level or a full group. The group is resolved as in addSystem, but
	 * without the single-system-mode condition.
	 */
	public ReasonWithArgs canAddSystem(String groupId) {
	
		if(XIVPortal.isDemoMode())
			return new ReasonWithArgs(ReasonIDs.DEMO_MODE);
		
        if(XIVSystems.getInstance().getCurrentView().isAutomaticView())
            return new ReasonWithArgs(ReasonIDs.CANT_ADD_SYSTEM_IN_AUTOMATIC_VIEW,XIVSystems.getInstance().getCurrentView().getDisplayName());

        if(groupId == null ) {
            groupId = (!XIVSystems.getInstance().getCurrentView().isAutomaticView() && !isInTopLevel()) ? currentGroupId : null;
        }
        
		//check default
		if(groupId == null) {
		    UserView userView = XIVSystems.getInstance().getDefaultUserView();
		    // The top level blocks additions only when it holds at least MAX_SYSTEMS_PER_VIEW
		    // items and has groups. The reason says adding from inside a group is still possible
		    // unless every slot is taken.
		    if(userView.getTotalCount() >= MAX_SYSTEMS_PER_VIEW && userView.getGroupCount() > 0) {

		        ReasonIDs reason = isMaxNumberOfSystemsReached()?ReasonIDs.ELEMENTS_TOO_MANY : ReasonIDs.ELEMENTS_TOO_MANY_ADD_FROM_INSIDE;
		        return new ReasonWithArgs(reason,Integer.toString(MAX_SYSTEMS_PER_VIEW));		        
		    }
		}
		else {
		    SystemGroup group = XIVSystems.getInstance().getGroup(groupId);
		    // An unknown group id is not blocked here.
		    if(group != null && group.getSysConfigsCount() == MAX_SYSTEMS_PER_VIEW) {
		        return new ReasonWithArgs(ReasonIDs.GROUP_IS_FULL,Integer.toString(MAX_SYSTEMS_PER_VIEW));
            }
		}
		
		return null;
	}

    /**
     * Groups can be added only in a manual view, at the top level, and while the default view
     * holds fewer than MAX_SYSTEMS_PER_VIEW items.
     */
    public ReasonWithArgs canAddSystemGroup() {
        if(XIVSystems.getInstance().getCurrentView().isAutomaticView())
            return new ReasonWithArgs(ReasonIDs.CANT_ADD_GROUP_IN_AUTOMATIC_VIEW,XIVSystems.getInstance().getCurrentView().getDisplayName());
        if(!isInTopLevel()) 
            return new ReasonWithArgs(ReasonIDs.ONLY_AVAILABLE_IN_TOP_LEVEL);
        UserView userView = XIVSystems.getInstance().getDefaultUserView();
        if(userView.getTotalCount() >= MAX_SYSTEMS_PER_VIEW)
            return new ReasonWithArgs(ReasonIDs.ELEMENTS_TOO_MANY,Integer.toString(MAX_SYSTEMS_PER_VIEW));
        return null;
	}

	
    /**
     * Clears all three lists first, so each early return below leaves the target lists empty
     * instead of stale. Monitored connections are built in every view; target faults and target
     * connections are built only in the star and patch-panel views.
     */
    private void prepareConnectionsAndTargetsConns() {
        
	    connViews.clear();
	    targetsConns.clear();
	    targetsFaults.clear();

	    MsmsCollectionValue lastResultConns = SystemsSummaryThread.getInstance().getLastResultConns();
        if (lastResultConns != null) {
            @SuppressWarnings("unchecked")
            Collection<Map<String, IMsmsParameterValue>> collection = (Collection<Map<String, IMsmsParameterValue>>) lastResultConns.getValue();
            for (Map<String, IMsmsParameterValue> conn : collection) {
                //find system for each alert
                String sysIdFirst = conn.get("first_machine_id").getValue().toString();
                String sysIdSecond = conn.get("second_machine_id").getValue().toString();

                SystemState firstSystemById = SystemsSummaryThread.findSystemById(sysIdFirst);
                SystemState secondSystemById = SystemsSummaryThread.findSystemById(sysIdSecond);

                // if any of the systems in the connection cannot be resolved the connection is not to be considered.
                if (firstSystemById == null || secondSystemById == null)
                    continue;
                
                // if either of the systems is not connected (logged-in) then the connection is not to be considered. 
                if (!(firstSystemById.isConnected() && secondSystemById.isConnected()))
                    continue;
                
                String firstMachineName = firstSystemById.getMachineName();
                String secondMachineName = secondSystemById.getMachineName();
                // Boolean.valueOf(String) is true only for "true", ignoring case; any other text
                // gives false.
                boolean isMirroringPossible = Boolean.valueOf(conn.get("is_mirroring_possible").getValue().toString());
                boolean isMultiPath = Boolean.valueOf(conn.get("is_multipath").getValue().toString());
                XIVConnection xivConn = new XIVConnection(firstMachineName, secondMachineName, this,conn.get("protocol").getValue().toString());
                xivConn.setIsMirroringPossible(isMirroringPossible);
                xivConn.setIsMultiPath(isMultiPath);
                connViews.add(xivConn);
            }
        }
        

        if (activeView == ConnectivityViewEnum.VIEW_STAR || activeView == ConnectivityViewEnum.VIEW_PATCH_PANELS) {
            
            // retrieve the targets conns from the connectivity thread
            ConnectivityThread.Result lastResult = ConnectivityThread.getInstance().getLastResult();            
            if (lastResult == null) 
                return;            // no connectivity info yet
            
            if(isShowingDM)
                return;
                        
            
            HashMap<SystemState, Collection<XIVAbstractObject>> remotePortsPerSystemCacheFc = lastResult.getRemotePortsPerSystemCacheFc();
            HashMap<SystemState, Collection<XIVAbstractObject>> remotePortsPerSystemCacheScsi = lastResult.getRemotePortsPerSystemCacheScsi();
            Map<String, SystemState> remotePortToSystem = lastResult.getRemotePortToSystemMap();
            Collection<Target> targets = StorageFunctions.getTargetsForMirroring();
            Collection<XIVAbstractObject> allConnectivities = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.TARGET_CONNECTIVITY);
            Collection<XIVAbstractObject> allTargetPorts = ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.TARGET_PORT);
            
            // Both maps are built once per refresh, so each target needs only a hash lookup for
            // its connectivities and ports.
            Map<String,Set<TargetConnectivity>> connectivitiesByTarget = createConnectivitiesByTargetMap(allConnectivities);
            Map<String, Set<TargetPort>> targetPortsByTarget = createTargetPortsByTargetMap(allTargetPorts);
            
        	for (Object t : targets) {
        			Target target = (Target)t;
        			String targetName = target.getName();
        			
        			// A target with no ports gets null here. getTargetFault and getPortsMatch both
        			// accept a null port collection.
        			Set<TargetPort> targetPorts = targetPortsByTarget.get(targetName);
        			TargetFault targetFault = getTargetFault(target, targetPorts, remotePortToSystem, remotePortsPerSystemCacheFc, remotePortsPerSystemCacheScsi);
        			targetsFaults.add(targetFault);
        			
                    Set<TargetConnectivity> connectivities = connectivitiesByTarget.get(targetName);          
        			XIVConnection connection = createTargetConnection(connectivities,target,targetFault);
        			if(connection != null)
        				targetsConns.add(connection); 			
            }
         
        }

    }

    /**
     * Starts from a fresh fault for the target and lets the matcher fill in which monitored system
     * it corresponds to and how well. A target that matches no system keeps the fault's initial
     * values.
     */
    public static TargetFault getTargetFault(Target target,  Collection<TargetPort> targetPorts, Map<String, SystemState> remotePortToSystem, HashMap<SystemState, Collection<XIVAbstractObject>> remotePortsPerSystemCacheFc, HashMap<SystemState, Collection<XIVAbstractObject>> remotePortsPerSystemCacheScsi) {
        
        TargetFault fault = new TargetFault(target);
			
			findMatchingSystemAndUpdateFault(target, targetPorts, fault, remotePortToSystem, remotePortsPerSystemCacheFc, remotePortsPerSystemCacheScsi);
			
		return fault;
        
    }

    /**
     * Tries three ways to find the system, in this order, and stops at the first success. First, a
     * connected system whose ISCSI_NAME property equals the target's iSCSI name. Second, a
     * connected system owning any of the target's port addresses. Third, a connected system named
     * like the target. Only the last two paths run updateFixPossibleError.
     */
    private static void findMatchingSystemAndUpdateFault(Target target, Collection<TargetPort> targetPorts, TargetFault faultToUpdate, Map<String, SystemState> remotePortToSystem,HashMap<SystemState, Collection<XIVAbstractObject>> remotePortsPerSystemCacheFc, HashMap<SystemState, Collection<XIVAbstractObject>> remotePortsPerSystemCacheScsi) {

        // The protocol decides both which port address of the target is compared (FC address or
        // SCSI address) and which remote-port cache is used.
        boolean isFc = TargetProtocols.isFC(target.getProtocol());

        //first try with ISCSI name
        String iScsiName = target.getISCSIName();
        if(iScsiName != null && !iScsiName.isEmpty()) {
            int systemsAmount = SystemsManager.getInstance().getSystemsAmount();           
            for (int i = 0; i < systemsAmount; i++) {
                SystemState currentSystem = SystemsManager.getInstance().getSystem(i);
                if (currentSystem.isConnected()) {
                    String currentScsiName = currentSystem.getSystemProperty(ConfigNames.ISCSI_NAME.toString());
                    if (currentScsiName != null && currentScsiName.equals(iScsiName)) {
                        Collection<XIVAbstractObject> ports = isFc ? remotePortsPerSystemCacheFc.get(currentSystem) : remotePortsPerSystemCacheScsi.get(currentSystem);
                        faultToUpdate.setPortsMatch(getPortsMatch(targetPorts, ports, isFc));
                        faultToUpdate.setMatchedSystemId(currentSystem.getUniqueId());
                        faultToUpdate.setIScsiNameMatch(true);
                        faultToUpdate.setSystemNameMatch(target.getName().equals(currentSystem.getMachineName()));
                        return; 
                    }   
                }
            }
        }
        
        //next try with one of its ports
        if (targetPorts != null) {
            for (TargetPort targetPort : targetPorts) {
                // remotePortToSystem is keyed by WWPN for FC ports and by IP address for
                // interfaces, which matches the addresses taken from the target port.
                String remotePort = isFc ? targetPort.getFCAddr() : targetPort.getSCSIAddr();
                SystemState systemState = remotePortToSystem.get(remotePort);
                if (systemState != null && systemState.isConnected()) {
                    //found a port of the target -> match it!
                    Collection<XIVAbstractObject> remotePorts = isFc ? remotePortsPerSystemCacheFc.get(systemState) : remotePortsPerSystemCacheScsi.get(systemState);
                    faultToUpdate.setPortsMatch(getPortsMatch(targetPorts, remotePorts, isFc));
                    // The iSCSI name check applies only to non-FC targets; for FC targets that
                    // flag keeps its initial value.
                    if(!isFc) {
                        String currentScsiName = systemState.getSystemProperty(ConfigNames.ISCSI_NAME.toString());
                        faultToUpdate.setIScsiNameMatch(currentScsiName != null && currentScsiName.equals(target.getISCSIName()));
                    }
                    faultToUpdate.setSystemNameMatch(target.getName().equals(systemState.getMachineName())); 
                    faultToUpdate.setMatchedSystemId(systemState.getUniqueId());
                    updateFixPossibleError(target, faultToUpdate, systemState);
                    return;
                }
            }
        }



        //finally try match using system state map
        String targetName = target.getName();
        SystemState system = SystemsManager.getInstance().getSystem(null, targetName);
        if (system != null && system.isConnected()) {          
            //found target by system name
            faultToUpdate.setSystemNameMatch(true);
            faultToUpdate.setMatchedSystemId(system.getUniqueId());    
            Collection<XIVAbstractObject> remotePorts = isFc ? remotePortsPerSystemCacheFc.get(system) : remotePortsPerSystemCacheScsi.get(system);
            faultToUpdate.setPortsMatch(getPortsMatch(targetPorts, remotePorts, isFc));
            if(!isFc) {
                String scsiName = system.getSystemProperty(ConfigNames.ISCSI_NAME.toString());
                faultToUpdate.setIScsiNameMatch(scsiName != null && scsiName.equals(target.getISCSIName()));
            }
            updateFixPossibleError(target, faultToUpdate, system);
        }
        
    }

    /**
     * checks that the target can actually be defined
     * @param target
     * @param faultToUpdate
     * @param systemState
     */
    private static void updateFixPossibleError(Target target, TargetFault faultToUpdate, SystemState systemState) {
        String error;
        if (faultToUpdate.isPerfectMatch()) {
            // Passing null as the current system makes testAndSetRemoteToLocalTarget use
            // XIVState's current system.
            error = testAndSetRemoteToLocalTarget(null, systemState, target.getProtocol(), true,false,XIVDesktop.getInstance().getConnectivityFrame().getStage());
            if(error != null)  {
                String prefixMessage = XIVProperties.getInstance().getMessageProperty("TARGET_CANNOT_BE_DEFINED", XIVState.getCurrentSystem().getMachineName(), target.getName());
                faultToUpdate.setFixAssymetricPossible(prefixMessage+error);
            }
        }
    }

    /**
     * compares the target's targetPorts to the remote ports of the mirroring-peer system, and computes whether all, some or none of the target ports were found on the mirroring-peer's system.
     * @param targetPorts
     * @param systemRemotePorts
     * @param isFc
     * @return
     */
    private static PortsMatch getPortsMatch(Collection<TargetPort> targetPorts, Collection<XIVAbstractObject> systemRemotePorts, boolean isFc) {

        HashSet<String> sysRemotePortsSet = new HashSet<String>();
        if(systemRemotePorts != null)
            if(isFc)
                for(XIVAbstractObject remotePortObj : systemRemotePorts) {
                    // The FC cache must hold FCPort objects and the other cache IPInterface
                    // objects, or these casts throw.
                    sysRemotePortsSet.add(((FCPort) remotePortObj).getWWPN());
                }
            else 
                for(XIVAbstractObject remotePortObj : systemRemotePorts) {
                    sysRemotePortsSet.add(((IPInterface) remotePortObj).getIpAddress().toString());
                }
        boolean foundAtLeastOne = false;
        boolean someDidntMatch = false;
        if (targetPorts != null) {
            for (TargetPort targetPort : targetPorts) {
                String remotePort = isFc ? targetPort.getFCAddr() : targetPort.getSCSIAddr();
                if(sysRemotePortsSet.contains(remotePort))
                    foundAtLeastOne = true;
                else someDidntMatch = true;
            }
        }
        // foundAtLeastOne decides between partial or full matching and none; the empty-port case
        // is checked only when nothing matched.
        return foundAtLeastOne ? (someDidntMatch? PortsMatch.Some : PortsMatch.All) : (targetPorts == null || targetPorts.isEmpty() ? PortsMatch.All : PortsMatch.None);         
    }

	/**
	 * For an imperfect match, a new connection from the current system to the target name is drawn
	 * only if connectivity objects exist, and it is marked mirroring-possible when any of them is
	 * up. A perfect match reuses the monitored connection between the two systems, which may be
	 * null.
	 */
	private XIVConnection createTargetConnection(Collection<TargetConnectivity> connectivities, Target target, TargetFault fault) {

		if(!fault.isPerfectMatch()) {
			
			if(connectivities == null || connectivities.isEmpty())
				return null;
			
			// check if connection is OK
			boolean green = connectivitiesContainUp(connectivities);
			
			XIVConnection connection = new XIVConnection(XIVState.getCurrentSystem().getMachineName(), target.getName(),this,target.getProtocol());
			connection.setIsMirroringPossible(green);			
			return connection;
		}
		// find the matching connection
		else {
			String targetName = target.getName();
			String machineName = XIVState.getCurrentSystem().getMachineName();			
			return findConnectionBetweenMonitored(machineName, targetName);					
		}
	}

	/**
	 * Stops at the first connectivity that is up. An empty collection gives false.
	 */
	private boolean connectivitiesContainUp(Collection<TargetConnectivity> connectivities) {

		boolean green = false;
		for(Object c : connectivities) {
			TargetConnectivity connectivity = (TargetConnectivity) c;
			if(connectivity.isUp()) {
				green = true;
				break;
			}
		}
		return green;
	}
	/**
	 * Groups the connectivity objects by target name. Sets drop entries that are equal by the
	 * objects' own equality.
	 */
	@SuppressWarnings("unchecked")
    public static Map<String,Set<TargetConnectivity>> createConnectivitiesByTargetMap(Collection<XIVAbstractObject> connectivities) {

        Map<String,Set<TargetConnectivity>> map = new HashMap<String,Set<TargetConnectivity>>();
		
		for(Object conn : connectivities) {
			TargetConnectivity connectivity = (TargetConnectivity) conn;
			String targetName = connectivity.getTargetName();
			Set<TargetConnectivity> list = map.get(targetName);
			if(list == null) {
				list = new HashSet<TargetConnectivity>();
				map.put(targetName, list);
			}
			list.add(connectivity);
		}
		
		return map;
		
	}

	/**
	 * Same grouping as createConnectivitiesByTargetMap, for target port objects.
	 */
	public static Map<String, Set<TargetPort>> createTargetPortsByTargetMap(Collection<XIVAbstractObject> targetPorts) {
		
		@SuppressWarnings("unchecked")
        Map<String, Set<TargetPort>> map = new HashMap<String, Set<TargetPort>>();
		
		for(Object tPorts : targetPorts) {
			TargetPort targetPort = (TargetPort) tPorts;
			String targetName = targetPort.getTargetName();
			Set<TargetPort> list = map.get(targetName);
			if(list == null) {
				list = new HashSet<TargetPort>();
				map.put(targetName, list);
			}
			list.add(targetPort);
		}
		
		return map;
		
	}
	
    @SuppressWarnings("unused")
    private void executeUpdateTargetsAlertsInBackground() {
        SwingWorker<Map<String, SystemState>, Void> updateTargetsAlertsWorker = new SwingWorker<Map<String, SystemState>, Void>() {

            @Override
            protected Map<String, SystemState> doInBackground() throws Exception {
                return createRemotePortToSystem();
            }

            @Override
            protected void done() {
                try {
                    Map<String, SystemState> remotePortToSystem = get();
                    //update target alerts
                    updateTargetsAlerts(remotePortToSystem);     
                
                } catch (InterruptedException e) {
                    log.error("Interrupted while adding connection to star view ",e);
                } catch (ExecutionException e) {
                    log.error("Exception while adding connection to star view ",e);
                }
            }
        };
        updateTargetsAlertsWorker.execute();
    }
    
    /**
     * hook for updating target alerts; does nothing by default
     * @param remotePortToSystem
     */
    protected void updateTargetsAlerts(Map<String, SystemState> remotePortToSystem) {}

    /**
     * Queries every managed system for its FC ports and IP interfaces and maps each WWPN and each
     * IP address to the owning system. Both kinds of key share one map. If two systems report the
     * same key, the later system in manager order wins.
     */
    public static Map<String, SystemState> createRemotePortToSystem() {

        Map<String, SystemState> map = new HashMap<String, SystemState>();
        
        //retrieve all FC ports and IP interfaces from mishmash
        
        int systemsAmount = SystemsManager.getInstance().getSystemsAmount();
        
        for (int i = 0; i < systemsAmount; i++) {
            SystemState system = SystemsManager.getInstance().getSystem(i);
            MishmashMapResponse fcPorts = MishmashManager.getInstance().performCall(system.getUniqueId(), DbObjectTypeEnum.FC_PORT);
            MishmashMapResponse ipInterfaces = MishmashManager.getInstance().performCall(system.getUniqueId(), DbObjectTypeEnum.IPINTERFACE);
            
            MsmsCollectionValue fcPortCollectionVal = (MsmsCollectionValue) fcPorts.get("fc_port");
            @SuppressWarnings("unchecked")
            Collection<Map<String,IMsmsParameterValue>> fcPortsCollection = (Collection<Map<String,IMsmsParameterValue>>)fcPortCollectionVal.getValue();
            for (Map<String, IMsmsParameterValue> fcPort : fcPortsCollection) {
                String wwpn = fcPort.get("wwpn").getValue().toString();
                map.put(wwpn,system);
            }
            
            MsmsCollectionValue ipCollectionVal = (MsmsCollectionValue) ipInterfaces.get("ipinterface");
            @SuppressWarnings("unchecked")
            Collection<Map<String,IMsmsParameterValue>> ipCollection = (Collection<Map<String,IMsmsParameterValue>>)ipCollectionVal.getValue();
            for (Map<String, IMsmsParameterValue> ip : ipCollection) {
                String ipAddress = ip.get("address").getValue().toString();  
                map.put(ipAddress,system);
            }
            
        }
        

        
        return map;

    }
	private HashMap<String, List<Map<String, IMsmsParameterValue>>> divideConnsBySysId(MsmsCollectionValue connectivityMsmsCollection) {
		HashMap<String, List<Map<String, IMsmsParameterValue>>> sysIdToConnAlerts=new HashMap<String,List<Map<String,IMsmsParameterValue>>>();
		if (connectivityMsmsCollection!=null){
		    @SuppressWarnings("unchecked")
            Collection<Map<String, IMsmsParameterValue>> collection =(Collection<Map<String, IMsmsParameterValue>>) connectivityMsmsCollection.getValue();
			for (Map<String, IMsmsParameterValue> conn : collection) {
				String sysIdFirst = conn.get("first_machine_name").getValue().toString();
				String sysIdSecond = conn.get("second_machine_name").getValue().toString();
				
				insertEntryToSystemList(sysIdToConnAlerts, sysIdFirst, conn);
				insertEntryToSystemList(sysIdToConnAlerts, sysIdSecond, conn);
			}
		}
		return sysIdToConnAlerts;
	}

	private void insertEntryToSystemList(HashMap<String, List<Map<String, IMsmsParameterValue>>> sysIdToEntry,
			String sysId, Map<String, IMsmsParameterValue> entry) {
		List<Map<String, IMsmsParameterValue>> list = sysIdToEntry.get(sysId);
		if (list ==null){
			list = new ArrayList<Map<String,IMsmsParameterValue>>();
			sysIdToEntry.put(sysId, list);
		}
		list.add(entry);
	}

	//check if the current machine is the one with the error 
	@SuppressWarnings("unused")
    private boolean isErrorFromTargetToCurrent(SystemState targetSystem, SystemState currentSystem) {
		Vector targetsOfTarget = targetSystem.getTargets().getS_objectTable();
		final String protocol = StorageFunctions.getNameFromName(targetsOfTarget, 1, currentSystem.getMachineName(), 3);
		StringBuilder errBuf = new StringBuilder();
		matchTargetToSystem(currentSystem.getMachineName(), protocol, targetSystem, errBuf);
		return errBuf.length()>0;
	}

	

	@SuppressWarnings("unused")
    private XIVSatteliteView findOrAddSattelite(String targetName, String currentSystemName,
			HashMap<String, List<XIVSatteliteView>> systemNameToSatts, String targetProtocol, String error) {
		
		List<XIVSatteliteView> sattList = systemNameToSatts.get(currentSystemName);
		if (sattList==null){
			sattList=new ArrayList<XIVSatteliteView>();
			systemNameToSatts.put(currentSystemName,sattList);
		}
		//return the existing sattelite of the target, if any
		for (XIVSatteliteView satteliteView : sattList) {
			if (satteliteView.getName().equals(targetName))
				return satteliteView;
		}
		XIVSatteliteView newSatt = new XIVSatteliteView(targetName, currentSystemName, this, error, targetProtocol); 
		sattList.add(newSatt);
		return newSatt;
	}

	/**
	 * Matches in either direction, so (A, B) also finds a connection stored as (B, A). It returns
	 * the first match in connViews, or null.
	 */
	private XIVConnection findConnectionBetweenMonitored(String machineNameA, String machineNameB) {
		XIVConnection conn = null;
		for (XIVConnection connection : this.connViews) {
			String firstMachineName = connection.getFirstMachineName();
			String secondMachineName = connection.getSecondMachineName();
			if((firstMachineName.equals(machineNameA) && secondMachineName.equals(machineNameB))||
					(firstMachineName.equals(machineNameB) && secondMachineName.equals(machineNameA))){
				conn = connection;
				break;
			}
		}
		return conn;
	}

	@SuppressWarnings("unused")
    private XIVConnection findOrAddConnection(String currentSystemName, String targetName, ArrayList<XIVConnection> conns, String protocol) {
		XIVConnection conn = null;
		for (XIVConnection connection : conns) {
			String firstMachineName = connection.getFirstMachineName();
			String secondMachineName = connection.getSecondMachineName();
			if((firstMachineName.equals(currentSystemName) && secondMachineName.equals(targetName))||
					(firstMachineName.equals(targetName) && secondMachineName.equals(currentSystemName))){
				conn = connection;
				break;
			}
		}
		if (conn == null){
			conn = new XIVConnection(currentSystemName, targetName, this,protocol);
			conns.add(conn);
		}
		return conn;
	}


	private SystemState matchTargetToSystem(String newTargetName, String targetProtocol,
			SystemState currentSystem, StringBuilder error) {
		SystemState matchedSystem = XIVState.getTargetSystem(currentSystem,newTargetName,targetProtocol ); 
		//check that found system support mirroring
		final SystemState newMatchedSystem = matchedSystem==null?null : (!matchedSystem.support10_0?null:matchedSystem);
		
		SystemState newTarget = null;
		if (newMatchedSystem!=null) {
		    boolean match = newMatchedSystem.getMachineName().equals(newTargetName);
		    if (   match
		            && StorageFunctions.areAllTargetPortsBelongToSystem(newTargetName, newMatchedSystem.getMachineName(), currentSystem)
		            &&(TargetProtocols.isFC(targetProtocol) || doesISCSIInitiatorNameMatch(newMatchedSystem,newTargetName, currentSystem))
		            ) 
		    {
		        newTarget = newMatchedSystem;
		    }
		}
		if (StorageFunctions.shouldShowTargetAlert(newMatchedSystem, newTargetName,targetProtocol, currentSystem)) {
		    StorageFunctions.shouldShowTargetAlert(newMatchedSystem, newTargetName,	targetProtocol, currentSystem);
			error.append(StorageFunctions.getRemoteAlertMessage(newMatchedSystem, newTargetName,targetProtocol, currentSystem));
		}
		return newTarget ;
	}

	private boolean doesISCSIInitiatorNameMatch(final SystemState sysToCheck,String targetName, SystemState currentSystem) {
		if (sysToCheck==null){
			return false;
		}
		Vector targets = currentSystem.getTargets().getS_objectTable();
		final String targetProtocol = StorageFunctions.getNameFromName(targets,1, targetName, 3);
		//if the protocol is FC is cant be iscsi
		if (TargetProtocols.isFC(targetProtocol))
			return false;
		final String iscsiInitiator = StorageFunctions.getNameFromName(targets, 1, targetName, 2);
		if (iscsiInitiator==null)
			return false;
		return iscsiInitiator.equals(sysToCheck.getSystemProperty(ConfigNames.ISCSI_NAME.toString()));

	}
	
	/**
	 * Returns the live list, which the next refresh clears and refills.
	 */
	public ArrayList<XIVConnection> getLastResultConnectionViews() {
		return connViews;
	}

	/**
	 * Null until createStageLayers has created the star-view layer.
	 */
	public ArrayList<XIVConnection> getDataMigrationConnectionsForStar() {
		if(machinesLayerForStarView == null)
			return null;
		return ((StarViewLayer) machinesLayerForStarView).getDMConnections();
	}

	public List<XIVConnection> getTargetsConns() {				
		return targetsConns;
	}

	
	public ArrayList<TargetFault> getTargetsFaults() {
        return targetsFaults;
    }

    protected BasicMachinesLayer createMachinesLayer() {
		return new MachinesLayer(this);
	}

	protected BasicMachinesLayer createMachinesLayerForStarView() {
		return new StarViewLayer(this);
	}
	
	public BasicMachinesLayer getMachinesLayer() {
		if(activeView.equals(ConnectivityViewEnum.VIEW_STAR))
			return machinesLayerForStarView;
		return machinesLayer;
	}

	public ConnectionsLayer getConnectionsLayer() {
		return connectionsLayer;
	}

	
	/**
	 * Does nothing unless the system exists and is connected, the target name is set, and a target
	 * is defined in either direction between the two. It sets the patch-panel view before
	 * switching systems. It then zooms into a new patch-panel component and selects the target
	 * only after the zoom.
	 */
	public void zoomInToConnection(String systemName, String targetName, boolean isShowingDM) {
		//check that the system and the target are defined as a connection
		SystemState system = SystemsManager.getInstance().getSystem(null,systemName);
		if (system==null || targetName==null)
			return;
		if (!system.isConnected()) // can't open not connected systems
		    return;
		if (!StorageFunctions.isDefinedAsTarget(systemName,targetName,isShowingDM) && !StorageFunctions.isDefinedAsTarget(targetName,systemName,isShowingDM))
			return;
		
		//get the PP of the specified system 
		activeView = ConnectivityViewEnum.VIEW_PATCH_PANELS;
		XIVPortal.getInstance().switchToSystemAndStayInFrame(system);
		
		PatchPanelsMirror p = new PatchPanelsMirror(isShowingDM);
		p.init(system , targetName, this);

		
        super.zoomInToComponent(p);
		
		p.switchToTarget(targetName);
	}

	/**
	 * Always zooms out first, which resets the view, group ids and layers, so an unrecognised or
	 * null parameter leaves the top level. isShowingDM is assigned only after the zoom-in, so the
	 * zoom-in runs with the previous mode while the final refresh uses the new one.
	 */
	public void zoomByHistoryParameter(Object historyParameter) {
		
		zoomOut();

		if(historyParameter instanceof ConnectivityFrameStarParameter) {
			ConnectivityFrameStarParameter param = (ConnectivityFrameStarParameter) historyParameter;

			String mainSystemName = param.getMainSystemName();
			boolean isDM = param.isShowingDM();

            // The inherited path-component flag is the opposite of data-migration mode, and
            // zoomOut sets it back to true.
            isShowingPathComponent = !isDM;
				SystemState currentSystem = SystemsManager.getInstance().getSystem(param.getMainSysFirstIp(),mainSystemName);
				XIVPortal.getInstance().switchToSystemAndStayInFrame(currentSystem);
				zoomInToStarView(param.getMainSysFirstIp(),mainSystemName,isDM);
				isShowingDM = isDM;			
		}


		else if(historyParameter instanceof ConnectivityFrameParameter) {
			// Kept so the last patch-panel parameter stays available after navigation.
			lastPatchPanelsParam = (ConnectivityFrameParameter) historyParameter;			
			String targetName = lastPatchPanelsParam.getTargetName();
			String systemName = lastPatchPanelsParam.getSystemName();

			boolean isDM = lastPatchPanelsParam.isShowingDM();
			isShowingPathComponent = !isDM;
			zoomInToConnection(systemName, targetName,isDM );
			isShowingDM = isDM;    
		}

		else if(historyParameter instanceof ConnectivityFrameGroupParameter) {        

		    setCurrentGroupId(((ConnectivityFrameGroupParameter) historyParameter).getGroupId());
		    activeView = ConnectivityViewEnum.VIEW_MIRRORING_CONNECTIVITY_GROUP;	          
		} 

		else if(historyParameter instanceof ConnectivityFrameSubGroupParameter) {        

            setCurrentGroupId(((ConnectivityFrameSubGroupParameter) historyParameter).getGroupId());
            setCurrentSubGroupId(((ConnectivityFrameSubGroupParameter) historyParameter).getSubGroupId());
            activeView = ConnectivityViewEnum.VIEW_MIRRORING_CONNECTIVITY_SUB_GROUP;            
        } 
		refreshAndLayoutLayers();
	}

	/**
	 * Resets view, group and sub-group before installing the zoom-out layers and calling the base
	 * zoom-out. Afterwards it removes the connections filter and data-migration mode from the
	 * shared connections layer, so the star view's settings do not carry over.
	 */
	@Override
	public void zoomOut() {	  
		activeView = ConnectivityViewEnum.VIEW_MIRRORING_CONNECTIVITY;
		setCurrentGroupId(DEFAULT_GROUP);
		setCurrentSubGroupId(-1);
		setLayers(zoomOutLayers);
		super.zoomOut();
		connectionsLayer.setFilterBySystem(null);
		connectionsLayer.setShowingDM(false);
		isShowingPathComponent = true;
	}

	/**
	 * Only switches state and layers, with connections filtered to the main system's name; it does
	 * not refresh by itself. zoomByHistoryParameter refreshes afterwards.
	 */
	public void zoomInToStarView(String mainSysFirstIp, String mainSystemName,boolean isDM) {
		activeView = ConnectivityViewEnum.VIEW_STAR;
		((StarViewLayer) machinesLayerForStarView).setMainSystemInStar(mainSysFirstIp, mainSystemName,isDM);
		connectionsLayer.setFilterBySystem(mainSystemName);
		replaceLayers(starViewLayers);
	}
		
	/**
	 * History parameter for a patch-panel view. It has no equals override, so two instances are
	 * equal only when identical. getSystem looks the system up by name on each call.
	 */
	public static class ConnectivityFrameParameter {
		String systemName;
		String targetName;
		boolean isDM;
		public ConnectivityFrameParameter(String systemName, String targetName, boolean isDM) {
			this.systemName = systemName;
			this.targetName = targetName;
			this.isDM = isDM;
		}
		public String getSystemName() {
			return this.systemName;
		}
		public SystemState getSystem() {
			return SystemsManager.getInstance().getSystem(null,systemName);
		}
		public String getTargetName() {
			return this.targetName;
		}
		public boolean isShowingDM() {
			return isDM;
		}
		public void updateSystems(String systemName, String targetName) {
			this.systemName = systemName;
			this.targetName  = targetName;			
		}
	}
	
	/**
	 * History parameter for a group view; two instances are equal when their group ids are equal.
	 */
	public static class ConnectivityFrameGroupParameter {
		String groupId;
		public ConnectivityFrameGroupParameter(String id) {
			groupId = id;
		}
		
		public String getGroupId() {
			return groupId;
		}
		@Override
		public boolean equals(Object other) {
			return other instanceof ConnectivityFrameGroupParameter && ((ConnectivityFrameGroupParameter)other).getGroupId().equals(groupId);
		}
	}
	
	/**
	 * Equal only when both the group id and the slice index match.
	 */
	public static class ConnectivityFrameSubGroupParameter {
	    String groupId;
	    int subGroupId;
	    public ConnectivityFrameSubGroupParameter(String id, int subGroupId) {
	        groupId = id;
	        this.subGroupId = subGroupId;
	    }
	    
	    public String getGroupId() {
	        return groupId;
	    }
	    
	    public int getSubGroupId() {
	        return subGroupId;
	    }
	    
	    
	    @Override
	    public boolean equals(Object other) {
	        return other instanceof ConnectivityFrameSubGroupParameter && ((ConnectivityFrameSubGroupParameter)other).getGroupId().equals(groupId) && ((ConnectivityFrameSubGroupParameter)other).getSubGroupId() == subGroupId;
	    }
	}
	
	
	/**
	 * Equality needs the exact same class and equal mode, first IP and system name, and the two
	 * string fields may be null.
	 */
	public static class ConnectivityFrameStarParameter {
		String mainSystemName;
		String mainSysFirstIp;
		boolean isDM;
		public ConnectivityFrameStarParameter(String mainSysFirstIp, String mainSystemName, boolean isDM) {
			this.mainSystemName = mainSystemName;
			this.mainSysFirstIp = mainSysFirstIp;
			this.isDM = isDM;
		}

		public String getMainSystemName() {
			return mainSystemName;
		}

		public boolean isShowingDM() {
			return isDM;
		}

		public String getMainSysFirstIp() {
			return mainSysFirstIp;
		}
		
		
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            ConnectivityFrameStarParameter other = (ConnectivityFrameStarParameter) obj;
            if (isDM != other.isDM)
                return false;
            if (mainSysFirstIp == null) {
                if (other.mainSysFirstIp != null)
                    return false;
            } else if (!mainSysFirstIp.equals(other.mainSysFirstIp))
                return false;
            if (mainSystemName == null) {
                if (other.mainSystemName != null)
                    return false;
            } else if (!mainSystemName.equals(other.mainSystemName))
                return false;
            return true;
        }		
	}

    public void restart() {
    }

    public boolean isInStarView() {
    	return activeView.equals(ConnectivityViewEnum.VIEW_STAR);
	}

	public boolean isInPatchPanelsView() {
		return activeView.equals(ConnectivityViewEnum.VIEW_PATCH_PANELS);
	}
	
	public boolean isShowingDM() {
        return isShowingDM;
    }

    public String getCurrentGroupId() {
        return currentGroupId;
    }

    public int getCurrentSubGroupId() {
        return currentSubGroupId;
    }

    public void setCurrentSubGroupId(int currentSubGroupId) {
        this.currentSubGroupId = currentSubGroupId;
    }

    public void setCurrentGroupId(String currentGroupId) {
        this.currentGroupId = currentGroupId;
    }

    /**
     * At the top level, null and DEFAULT_GROUP both match. Inside a group only the exact id
     * matches. For example, with current group "g1", isCurrentGroup(null) is false.
     */
    public boolean isCurrentGroup(String groupId) {
        
        String currentGroupId = getCurrentGroupId();
        if (DEFAULT_GROUP.equals(currentGroupId)){ // we are in the top level view
            return (groupId == null || DEFAULT_GROUP.equals(groupId));
        } else return currentGroupId.equals(groupId);        
        
    }
    
    /**
     * Shows a dialog with the existing group ids as its reference table. A null return means
     * cancelled and nothing is added. Otherwise a new group is added and the stage refreshed.
     */
    public String addSystemGroup() {
        XIVDialogParm parm = new XIVDialogParm();        
        parm.setRefTable(getGroupIdsVectors());
        parm.setTableColumn(0);
        XIVDialog addGroupDialog = new XIVDialog("Add New Group","Enter A New Group Name",2,3,parm);
        addGroupDialog.setVisible(true);
        
        String newGroupName = parm.getReturnString();
        if(newGroupName==null)
            return null;
        XIVSystems.getInstance().addGroup(new SystemGroup(newGroupName,-1));
        refreshAndLayoutLayers();
        return newGroupName;
    }
	
    /**
     * Items per view. It is used as the slice size, the full-group and full-top-level limit, and
     * the group-count limit in isMaxNumberOfSystemsReached.
     */
    private static final int MAX_SYSTEMS_PER_VIEW = 8;
    
    /**
     * Toolbar action for adding a system. With toGroup null the stage picks the group; with a
     * group given, a successful add also navigates to the view holding the new system. The toolbar
     * state is refreshed in both cases.
     */
    public static class XIVActionAddSystem extends XIVAction<Void> {
        
        private static final long serialVersionUID = 1L;
        private String toGroup = null;
        public XIVActionAddSystem(String displayName, Void element, String actionID, String toGroup) {
            super(displayName, element, actionID);
            this.toGroup = toGroup;
        }
        
        private ConnectivityStage getStage() {
            return XIVDesktop.getInstance().getConnectivityFrame().getStage();
        }
        
        public void doActionPerformed(ActionEvent e) {
            SystemConfiguration sysConf = getStage().addSystem(toGroup);
            if(toGroup != null && sysConf != null) {
                XIVPortal.switchToFrame(XIVLayout.MIRROR_CONNECTIVITY_FRAME, createFrameParameterForSystemContainerView(sysConf));
            }
            XIVDesktop.getInstance().getConnectivityFrame().refreshToolbarState();
        }
        
        /**
         * When adding is not allowed, the reason and its arguments are stored on the action so it
         * can show why it is disabled.
         */
        public boolean isEnabled() {
            ReasonWithArgs reason = getStage().canAddSystem(toGroup);
            boolean bCanAdd = reason == null;
            if (!bCanAdd)
                setReasonId(reason.reasonID,reason.args);
            return bCanAdd;
        }
        
        @Override
        public Image[] getIcons() {
            return XIVImages.barIconAddSystem;
        }
    }
    /**
     * In the star view only the add-target button is updated, from the star's main system. Other
     * views except the patch-panel view update the add-system and add-group buttons, and the
     * patch-panel view changes nothing.
     */
    public void updateToolbarState() {
        if(isInStarView()) { 
        	XIVToolBarActions.getJStarViewToolBar().forceEnabled(ToolBarAction.ADD, canCreateTarget(((StarViewLayer) getMachinesLayer()).getMainSystemInStar()));
        	XIVToolBarActions.getJStarViewToolBar().repaint();
        } else if(!isInPatchPanelsView()) {
	        XIVToolBarActions.getJMirrorConnectivityFrameToolBar().forceEnabled(ToolBarAction.ADD, canAddSystem(null));
	        XIVToolBarActions.getJMirrorConnectivityFrameToolBar().forceEnabled(ToolBarAction.ADD_SYSTEM_GROUP, canAddSystemGroup());        
	        XIVToolBarActions.getJMirrorConnectivityFrameToolBar().repaint();
        }

    }
    
    public boolean isInTopLevel() {
        return activeView == ConnectivityViewEnum.VIEW_MIRRORING_CONNECTIVITY;
    }
    public boolean isInGroupLevel() {
        return activeView == ConnectivityViewEnum.VIEW_MIRRORING_CONNECTIVITY_GROUP;
    }

    public boolean isInSubGroupLevel() {
        return activeView == ConnectivityViewEnum.VIEW_MIRRORING_CONNECTIVITY_SUB_GROUP;
    }    public ReasonWithArgs canCreateTarget(SystemState system) {

    	if(!isInStarView())
    		return null;
    	
    	boolean connected = system.isConnected();
		if(!connected)
			return new ReasonWithArgs(ReasonIDs.SYSTEM_NOT_CONNECTED,system.getMachineName());
		if(!UserCategories.isStorageAdminUser(system) && !UserCategories.isXIVUser(system))
			return new ReasonWithArgs(ReasonIDs.NOT_PERMITED);
		if(!canAddTargetToSystem(system))
			return new ReasonWithArgs(ReasonIDs.TARGETS_TOO_MANY,""+system.getSysDefs().getMaxTargets());
		return null;
	}
	
	/**
	 * Missing limits allow the addition. The current count comes from the objects manager's loaded
	 * targets, and only the limit comes from the given system. With a limit of 4 and 4 loaded
	 * targets, 5 > 4 refuses.
	 */
	private static boolean canAddTargetToSystem(SystemState system) {
		SysDefs sysDefs = system.getSysDefs();		
		if(sysDefs == null)
			return true;

			Integer maxTargets = sysDefs.getMaxTargets();
			if((ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.TARGET)+1) > maxTargets)
				return false;
		
		return true;
	}

	/**
	 * Runs the allow-mirroring command for the quoted target name on the given system and returns
	 * the command's success.
	 */
	private static boolean allowMirroringAccess(SystemState onSystem, String targetName, Component refComp) {

		log.debug("Going to allow access to target "+targetName);

		String fullCommand = "target_mirroring_allow target=" + StorageUtil.addQuoteToName(targetName);
	
		return StorageFunctions.runSetCommand(onSystem, refComp, "target_mirroring_allow ", fullCommand, "OPERATION_FAILED","Failed",false,true,true);
	}

	/**
	 * The current system's targets are counted from the local object cache; any other system is
	 * queried from its server.
	 */
	private static int getTargetsCount(SystemState onSystem) {

		if(onSystem == XIVState.getCurrentSystem()) {
			return ObjectsManager.getInstance().getObjectsCountByType(ObjectsManager.ObjectType.TARGET);
		}
		else {
			Collection<XIVAbstractObject> targetsCollection = ObjectsManager.getInstance().getObjectsFromServer(onSystem, ObjectsManager.ObjectType.TARGET , null);
			return targetsCollection.size();
		}
	}

	/**
	 * Runs the delete command for the quoted target name; its result is not returned.
	 */
	private static void deleteTarget(SystemState onSystem, String targetName, Component refComp) {

		log.debug("Going to delete target "+targetName);

		String fullCommand = "target_delete target="+ StorageUtil.addQuoteToName(targetName);

		StorageFunctions.runSetCommand(onSystem, refComp, "target_delete ", fullCommand ,"OPERATION_FAILED","Failed",true,true,null);
	}
	
	
	/**
	 * Refuses when one more target would exceed the system's limit, and shows a message. The
	 * system id is looked up by the target's name and included only when non-empty. The iSCSI name
	 * is included only for non-FC protocols.
	 */
	public static boolean defineTarget(SystemState oneSystem, String targetName, String iscsiInitiatorName, boolean isMirroring, String protocol, Component refComp) {

		SysDefs defs = oneSystem.getSysDefs();
		
		int targetsCount = getTargetsCount(oneSystem);

		if(targetsCount+1 > defs.getMaxTargets()) {
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("TARGETS_TOO_MANY", ""+defs.getMaxTargets()), "Define Target",false);
			return false;
		}

		String machineID = SystemsManager.getInstance().getSystemPropertyFromSystemNameForTargetOperations(null, targetName, ConfigNames.SYSTEM_ID.toString() );

		log.debug("Going to create target "+targetName+" in protocol "+protocol+" with machine ID "+machineID);

		boolean isFC = TargetProtocols.isFC(protocol);


		// For a mirroring FC target with system id 12 the command reads: target_define
		// target=<quoted name> system_id=12, then a blank iSCSI part, then protocol=<protocol>
		// xiv_features=yes.
		String fullCommand = "target_define target="+ StorageUtil.addQuoteToName(targetName)+" "+(machineID.length()>0?"system_id="+machineID+" ":"")+(isFC?"":"iscsi_name="+iscsiInitiatorName)+" "+"protocol="+protocol;

		fullCommand += " xiv_features="+(isMirroring?"yes":"no");

		if(StorageFunctions.runSetCommand(oneSystem, refComp, "target_define ", fullCommand , "OPERATION_FAILED","Failed",false,true,null)) {

		    String newTarget = targetName;
		    // If mirroring access cannot be granted, the just-defined target is deleted again so
		    // no half-configured target remains. A message is shown, a CreateTarget dialog is
		    // closed, and false is returned.
		    if (isMirroring && !allowMirroringAccess(oneSystem, newTarget,refComp)) {
                deleteTarget(oneSystem, newTarget,refComp);
                MessageDialogs
                        .showMessage(XIVProperties.getInstance().getMessageProperty("TARGET_CREATION_FAILED", newTarget),"Target creation failed");
                if(refComp instanceof CreateTarget)
                    ((CreateTarget) refComp).doClose();
                return false;
            } 
		    
		    if(refComp instanceof CreateTarget) {
		        ((CreateTarget)refComp).setNewTargetName(newTarget);
		    }
			return true;
		}
		return false;
	}


	/**
	 * Looks on the remote system for a target named after the current system. It returns a message
	 * when that target's mirroring mode or protocol differs, null when it fits, and otherwise
	 * checks permission and capacity. If both pass, it defines the reverse target when asked, and
	 * returns null.
	 */
	public static String testAndSetRemoteToLocalTarget(SystemState currentSystem,SystemState remoteSystem, String protocol, boolean isMirroring, boolean alsoDefineTheTarget, Component refComp) {

	    if(currentSystem == null)
	        currentSystem = XIVState.getCurrentSystem();
	    
		Collection<XIVAbstractObject> targetsOfTarget = ObjectsManager.getInstance().getObjectsFromServer(remoteSystem,ObjectsManager.ObjectType.TARGET , null);
		boolean foundValidSymmetricalDef = false;
		for (XIVAbstractObject t : targetsOfTarget) {
			Target targetObj = (Target)t;
			String currentMachineName = currentSystem.getMachineName();
			if(targetObj.getName().equals(currentMachineName)) {
				if(targetObj.isMirroring() != isMirroring) 
					return ActionsTooltips.getInstance().getTooltip(ReasonIDs.TARGET_ALREADY_DEFINED, currentMachineName, targetObj.isMirroring()?"Mirroring":"Data Migration" ,remoteSystem.getMachineName());
				if(!protocol.equals(targetObj.getProtocol())) 
					return ActionsTooltips.getInstance().getTooltip(ReasonIDs.TARGET_ALREADY_DEFINED, currentMachineName, targetObj.getProtocol(), remoteSystem.getMachineName());
				foundValidSymmetricalDef = true;
				break;
			}
		}

		if(!foundValidSymmetricalDef) {

		    if(!checkIsAuthorized(remoteSystem))
				return ActionsTooltips.getInstance().getTooltip(ReasonIDs.NOT_PERMITED_DEFINE_CONNECTION, remoteSystem.getMachineName());

			Integer maxTargetsForTargetSystem = remoteSystem.getSysDefs().getMaxTargets();
			// At or above the limit is refused here, whereas defineTarget refuses only when one
			// more would exceed it; both agree at count equal to the limit.
			if(targetsOfTarget.size() >= maxTargetsForTargetSystem) 
				return XIVProperties.getInstance().getMessageProperty("TARGETS_TOO_MANY_FOR_SYSTEM",remoteSystem.getMachineName(), maxTargetsForTargetSystem.toString());	

			if(alsoDefineTheTarget) {
				defineTarget(remoteSystem, currentSystem.getMachineName(), currentSystem.getSystemProperty(ConfigNames.ISCSI_NAME.toString()), isMirroring, protocol,refComp);
			} 
		}
		return null;
	}
	/**
	 * Any category other than "Read Only" or "Technician" counts as authorised.
	 */
	private static boolean checkIsAuthorized(SystemState system) {
		String currentCateg = UserCategories.getUserCategory(system.getUserCategory());
		if(currentCateg.equals("Read Only") || currentCateg.equals("Technician"))
			return false;
		return true;
	}	

	/**
	 * Refuses with a message when the current target count is already at the limit. It marks a
	 * modal dialog as open while the CreateTarget dialog is shown. In data-migration mode a tip
	 * follows when a non-empty target name was entered.
	 */
	public static void createTarget(SystemState system, boolean isDM, boolean doSymmetrical) {

		Integer maxTargets = system.getSysDefs().getMaxTargets();
		if(!canAddTargetToSystem(system)){
			MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("TARGETS_TOO_MANY", ""+maxTargets), "Define Target");
			return;
		}
        CreateTarget newTargetDialog = new CreateTarget(system, isDM,doSymmetrical);
        newTargetDialog.setLocationRelativeTo(XIVPortal.getPortalPanel());
        XIVPortal.setModalDialogIsOpened(true);
        newTargetDialog.setVisible(true);
        XIVPortal.setModalDialogIsOpened(false);
        if(isDM && !newTargetDialog.getTargetName().equals("")) {
            TipsManager.getInstance().showTipMessage(TIPS.DM_TARGET_TIP);
        }
        log.debug("Target <" + newTargetDialog.getTargetName() + "> was added.");
		log.debug("after Define Target dialog");
	}

	/**
	 * checks whether the default view has 8 or more groups and all of them are full.
	 * @return
	 */
	private boolean isMaxNumberOfSystemsReached() {
        boolean isMaxNumberReached = true;
	    UserView userView = XIVSystems.getInstance().getDefaultUserView();
	    if(userView.getGroupCount() >= MAX_SYSTEMS_PER_VIEW) {
	        for(SystemGroup group : userView.getGroups()) {
	            if (group.getSysConfigsCount() < MAX_SYSTEMS_PER_VIEW) {
	                isMaxNumberReached = false;
	                break;
	            }
	        }
	    } else isMaxNumberReached = false;
        return isMaxNumberReached;

    }
	
}
