/*
 * Hosts a ConnectivityStage as the content of an internal frame and ties it to toolbar, history
 * and breadcrumb navigation. The constructor registers the object types to load and then builds
 * the stage, which getStage creates lazily. Toolbar actions and ADD handling depend on the stage's
 * view, whether star, patch panels or group. Each refresh checks the current frame parameter with
 * canRestore, falls back from a sub-group to its group and then to null, and uses errorMode so
 * that the first valid refresh after a failure resets history and path again. getCurrentPath
 * builds the breadcrumb for the stage's active view.
 */
package com.obtaren.mirror;

import com.obtaren.XIVLayout;
import com.obtaren.common.StorageFunctions;
import com.obtaren.common.XIVAbstractInternalFrame;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions.ToolBarAction;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.SystemsManager;
import com.obtaren.mirror.ConnectivityStage.ConnectivityFrameGroupParameter;
import com.obtaren.mirror.ConnectivityStage.ConnectivityFrameParameter;
import com.obtaren.mirror.ConnectivityStage.ConnectivityFrameStarParameter;
import com.obtaren.mirror.ConnectivityStage.ConnectivityFrameSubGroupParameter;
import com.obtaren.mirror.ConnectivityStage.ConnectivityViewEnum;
import com.obtaren.mirror.ConnectivityStage.XIVActionAddSystem;
import com.obtaren.mirror.actions.XIVActionAddSystemGroup;
import com.obtaren.mirror.actions.XIVActionCreateTargetDialog;
import com.obtaren.mirror.components.XIVLinkedPathDisplay;
import com.obtaren.mirror.components.XIVLinkedPathDisplay.PartStyle;
import com.obtaren.mirror.components.XIVLinkedPathDisplay.PathBasicPart;
import com.obtaren.mirror.components.XIVLinkedPathDisplay.PathDelimiter;
import com.obtaren.mirror.components.XIVLinkedPathDisplay.PathPart;
import com.obtaren.mirror.layers.StarViewLayer;
import com.obtaren.stage.action.XIVAction;
import com.obtaren.state.SystemGroup;
import com.obtaren.state.SystemState;
import com.obtaren.state.UserView;
import com.obtaren.state.XIVState;
import com.obtaren.state.XIVSystems;
import com.obtaren.windows.LayersManager;
import com.obtaren.windows.XIVPortal;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ConnectivityFrame extends XIVAbstractInternalFrame {

	private static final long serialVersionUID = 1L;
    private static final Logger log = Logger.getLogger(ConnectivityFrame.class);

    /**
     * Set by initialize during construction. getToolbarActions and performAction read this field
     * directly, so they depend on the constructor having run initialize first.
     */
    ConnectivityStage stage;

    /**
     * Set on activation and cleared by the next refresh.
     */
    private boolean animate;

	/**
	 * True after a refresh found an unrestorable parameter. The next refresh whose parameter is
	 * valid rewrites history and path once and clears it.
	 */
	private boolean errorMode = false;
	
	public ConnectivityFrame() {

		super(true);

		// Added before initialize so the types are listed before the stage exists.
		typesToLoad.add(ObjectsManager.ObjectType.TARGET);
		typesToLoad.add(ObjectsManager.ObjectType.TARGET_CONNECTIVITY);
		typesToLoad.add(ObjectsManager.ObjectType.FC_PORT);
		typesToLoad.add(ObjectsManager.ObjectType.IP_INTERFACE);

		initialize();
		setDoubleBuffered(true);

	}

	private void initialize() {
		setTitle("Mirroring Connectivity");
		stage = getStage();
		setContentPane(stage);
		setBorder(XIVLayout.emptyBorder);
		setOpaque(false);
	}

	public ConnectivityStage getStage() {
		if (stage == null) {
			stage= new ConnectivityStage();
		}
		return stage;
	}

	protected void setActivated() {
		animate = true;
		getStage().restart();
	}

	protected List<XIVAction<?>> getToolbarActions() {

		List<XIVAction<?>>actions = new ArrayList<XIVAction<?>>();

		// The patch panels view has no toolbar actions, so an empty list is returned.
		if (stage.isInPatchPanelsView()) {
			return actions;
		}
		
		if (stage.isInStarView()) {

			SystemState currentSystem = XIVState.getCurrentSystem();

			// Both branches create the target dialog for the current system, and the extra false
			// argument is passed only when the stage is not showing migration.
			if (stage.isShowingDM()) {
				actions.add(0, new XIVActionCreateTargetDialog(currentSystem, true));
			} else {
				actions.add(0, new XIVActionCreateTargetDialog(currentSystem, true, false));
			}

		} else {

			actions.add(new XIVActionAddSystem("Add System", null, "AddSystem", null));

			actions.add(new XIVActionAddSystemGroup("Add Group", "AddGroup", false));
		}

		return actions;
	}

	public boolean forceToolbarOverride() {
		return true;
	}

	private void updateToolbarState() {
		getStage().updateToolbarState();
	}

	protected void refresh(boolean visible) {

		Object frameParam = XIVState.getCurrentFrameParameter();

		// System and selection are passed as null, so only the parameter's own checks decide. For
		// example, a stale sub-group parameter of group G becomes a G group parameter, and if G is
		// also gone it becomes null, which isAnAllSystemsFrame treats as the all-systems view.
		if (!canRestore(frameParam, null, null,false)) {

			if (frameParam instanceof ConnectivityFrameSubGroupParameter) {
				frameParam = new ConnectivityStage.ConnectivityFrameGroupParameter(((ConnectivityFrameSubGroupParameter) frameParam).getGroupId());
				if (!canRestore(frameParam, null, null, false)) {
					frameParam = null;
				}
			}
			setHistoryParameter(frameParam);
			XIVPortal.getInstance().getPathDisplay().refreshPath();
			errorMode = true;
		} 
		else if (errorMode) {

			// We are in a valid place - change history and path to reflect that

			setHistoryParameter(frameParam);
			XIVPortal.getInstance().getPathDisplay().refreshPath();
			errorMode = false;
		}  

		// Runs on every refresh, whether or not the parameter was replaced above.
		getStage().refreshAndLayoutLayers();

		updateToolActions();

		if (animate) {
			animate = false;

		}
	}

	public boolean canRestore(Object historyParam, SystemState systemInstance,
			Object selection, boolean sameSystemAsPrevious) {

		// check if the current frame can be "navigated back" to based on the historyParam and selection parameters
		if (historyParam instanceof ConnectivityFrameStarParameter) {

			ConnectivityFrameStarParameter p = (ConnectivityFrameStarParameter)historyParam;
			String systemName = p.getMainSystemName();
			// A star parameter is valid as long as its main system can be found by first IP and
			// name. Connection and target are not checked here.
			SystemState system =SystemsManager.getInstance().getSystem(p.getMainSysFirstIp(), systemName);

			// Verify system exists
			if (system == null) {
				return false;
			}

		} else if (historyParam instanceof ConnectivityFrameParameter) {

			ConnectivityFrameParameter p = (ConnectivityFrameParameter)historyParam;
			String systemName = p.getSystemName();
			String targetName = p.getTargetName();
			boolean isDMTarget = p.isShowingDM();
			SystemState system = p.getSystem();

			// Verify system exists
			if (system == null) {
				return false;
			}

			// Verify parameters are well defined
			if (targetName == null) {
				return false;
			}

			// Verify system is still connected
			if (! system.isConnected()) {
				return false;
			}

			// Verify target is still defined
			if (! StorageFunctions.isDefinedAsTarget(systemName, targetName, isDMTarget)) {
				return false;
			}

		} else if (historyParam instanceof ConnectivityFrameGroupParameter) {
			String groupId =( (ConnectivityFrameGroupParameter)historyParam).getGroupId();
			boolean result = XIVSystems.getInstance().getGroup(groupId) != null;
			if (!result) {
				log.debug("group " + groupId + " does not exist");
			}
			return result;

		} else if (historyParam instanceof ConnectivityFrameSubGroupParameter) {
			ConnectivityFrameSubGroupParameter param = (ConnectivityFrameSubGroupParameter)historyParam;
			String groupId = param.getGroupId();
			int subGroupId = param.getSubGroupId();
			
			SystemGroup group = XIVSystems.getInstance().getGroup(groupId);
			if (group == null) {
				return false;
			}
			
			int sysConfigsCount = group.getSysConfigsCount();
			
			// Sub-groups hold eight systems each. With 10 systems, (10-1)/8 = 1, so SG0 and SG1
			// are valid. With exactly 8 systems the result is false, because sub-groups exist only
			// above eight.
			int maxSubGroupId = sysConfigsCount == 0 ? 0: (sysConfigsCount - 1) / 8; //group with 10 sys is divided to SG0 - SG1
			boolean result = sysConfigsCount > 8 && subGroupId <= maxSubGroupId;
			if (!result) {
				log.error("subgroup " + subGroupId + " does not exist in group " + groupId);
			}
			return result;
		}
		
		// Parameter types not handled above, including null, are decided by the base frame.
		return super.canRestore(historyParam, systemInstance, selection, sameSystemAsPrevious);
	}

	public void setHistoryParameter(Object parameter) {
		// Zooms the stage to the view the parameter describes.
		getStage().zoomByHistoryParameter(parameter);
	}

	public void performAction(ToolBarAction action) {

		if (action == ToolBarAction.ADD) {
			if (getStage().isInStarView()) {
				// Opens target creation for the star's main system, with the migration and
				// mirroring flags always passed as opposites.
				ConnectivityStage.createTarget(
						((StarViewLayer)getStage().getMachinesLayer()).getMainSystemInStar(), stage.isShowingDM(), !stage.isShowingDM());
			} else {
				getStage().addSystem(null);
			}
		} else if (action == ToolBarAction.ADD_SYSTEM_GROUP) {
			getStage().addSystemGroup();
		}
	}

	public boolean isAnAllSystemsFrame(Object historyParam) {
		return historyParam == null ||
				historyParam instanceof ConnectivityFrameGroupParameter ||
				historyParam instanceof ConnectivityFrameSubGroupParameter; // the group frame is an "All systems" frame
	}

	public  ArrayList<PathBasicPart> getCurrentPath(XIVLinkedPathDisplay pathDisplay) {

		ArrayList<PathBasicPart> path = new ArrayList<PathBasicPart>();
		ConnectivityViewEnum activeView = getStage().getActiveView();

		// i is both the insert position and the index stored in each part. It is incremented after
		// each use, and every helper returns the next free index.
		int i = 0;
		SystemState currentSystem = XIVState.getCurrentSystem();

		if (activeView.equals(ConnectivityStage.ConnectivityViewEnum.VIEW_STAR)){

			i = addAllSystems(pathDisplay, path, activeView, i);

			//action: ">"
			path.add(i, new PathDelimiter(">",i++));

			//path to system
			i = addPathToSystem(pathDisplay, path,i, currentSystem.getSysConfig());

			//system name, then ">"
			path.add(i,new PathPart(currentSystem.getMachineName(), i++, PartStyle.ImageMode));
			path.add(i, new PathDelimiter(">",i++));
			//dm / mirror
			path.add(i,new PathPart((stage.isShowingDM()? "Migration" : "Mirroring" ) +" Connectivity", i++, PartStyle.BoldTextMode));

			
		} else if (activeView.equals(ConnectivityStage.ConnectivityViewEnum.VIEW_PATCH_PANELS)){

			i = addAllSystems(pathDisplay, path, activeView, i);

			//action: ">"
			path.add(i,new PathDelimiter(">",i++));

			//path to system
			i= addPathToSystem(pathDisplay, path,i, currentSystem.getSysConfig());

			//system name, then ">"
			path.add(i,new PathPart(currentSystem.getMachineName(), i++, PartStyle.ImageMode));
			path.add(i, new PathDelimiter(">",i++));
			
			// Cast without a check, so the patch panels view relies on the current frame parameter
			// being a ConnectivityFrameParameter.
			ConnectivityStage.ConnectivityFrameParameter lastPatchPanelsParam = (ConnectivityFrameParameter) XIVState.getCurrentFrameParameter();
			
			String targetName = lastPatchPanelsParam.getTargetName();
			boolean isDM = lastPatchPanelsParam.isShowingDM();
			// The target name may take about a ninth of the main frame width. For example, a width
			// of 1260 gives 1260 / 8.4 = 150 pixels.
			int maxWidth = (int) (LayersManager.getInstance().getMainFrame().getWidth() / 8.4);
			String clippedTargetName = ViewUtils.getClippedText(targetName, getFontMetrics(PartStyle.BoldTextMode.getTextStyle().getFont()), maxWidth);
			boolean isTargetNameClipped = ! clippedTargetName.equals(targetName);
			
			String prefix;
			if (isDM) {
				prefix = "Migration Connectivity From ";
			}else {
				prefix = "Mirror Connectivity To ";
			}
			
			// The full unclipped text is passed as the last argument only when the name was
			// shortened, and null otherwise.
			path.add(i,new PathPart(prefix + clippedTargetName, i++, PartStyle.BoldTextMode, isTargetNameClipped ? prefix + targetName : null));

		} else if (activeView.equals(ConnectivityStage.ConnectivityViewEnum.VIEW_MIRRORING_CONNECTIVITY_GROUP)){

			//"All systems"
			i = addAllSystems(pathDisplay, path, activeView, i);

			//action: ">"
			path.add(i,new PathDelimiter(">",i++));

			path.add(i, new PathPart(getCurrentGroupId(),  i++));

		} else if (activeView.equals(ConnectivityStage.ConnectivityViewEnum.VIEW_MIRRORING_CONNECTIVITY_SUB_GROUP)){

			i = addAllSystems(pathDisplay, path, activeView, i);

			//action: ">"
			path.add(i,new PathDelimiter(">",i++));

			//group name
			path.add(i, new PathPart(getCurrentGroupId(), 0, i++, 
				new ConnectivityFrameGroupParameter(getCurrentGroupId()), pathDisplay));

			//action: ">"
			path.add(i,new PathDelimiter(">",i++));	

			//sub group
			path.add(i,new PathPart(SystemGroup.createSubGroupName(getCurrentGroupId(), getCurrentSubGroupId()), i++));

		} else {

			// Any other view shows only the "All Systems" part.
			i = addAllSystems(pathDisplay, path, activeView, i);
		}


		return path;
	}


	private int addAllSystems(XIVLinkedPathDisplay pathDisplay,
			ArrayList<PathBasicPart> path, ConnectivityViewEnum activeView,
			int i) {
		//"All systems"
		UserView currentView = XIVSystems.getInstance().getCurrentView();
		String allSystemsText = "All Systems (" + currentView.getDisplayName() + ")";

		// In the plain mirroring connectivity view the part is built without a parameter or path
		// display. Every other view uses the form that takes the path display with a null
		// parameter.
		if(activeView.equals(ConnectivityStage.ConnectivityViewEnum.VIEW_MIRRORING_CONNECTIVITY)){
			path.add(i,new PathPart(allSystemsText, i++));
		} else {
			path.add(i,new PathPart(allSystemsText, 0, i++, null, pathDisplay));
		}
		return i;
	}

	private int getCurrentSubGroupId() {
		return getStage().getCurrentSubGroupId();
	}

	private String getCurrentGroupId() {
		return getStage().getCurrentGroupId();
	}

	@Override
	public boolean  isParameterChangeAffectsHistory() {
		return true; // Allow to record history due to parameter changes from within frame
	}

}
