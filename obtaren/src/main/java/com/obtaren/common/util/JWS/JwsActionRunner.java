/*
 * Checks a module id and an action code, brings the matching module frame forward through
 * XIVPortal, and logs the action it resolved. runAction checks the module first and switches
 * frames, and only then checks the object name and the action. A missing name or a bad action
 * therefore still leaves the new frame showing. A static flag reports whether a runAction call is
 * in progress; it is set on entry and cleared on every return path.
 */
package com.obtaren.common.util.JWS;

import com.obtaren.XIVDesktop;
import com.obtaren.common.XIVComponents.XIVInternalFrame;
import com.obtaren.common.XIVComponents.XIVInternalFrameWithTable;
import com.obtaren.windows.XIVPortal;

import org.apache.log4j.Logger;

public class JwsActionRunner {
	
	private static final long serialVersionUID = 11L;

	private final static Logger log = Logger.getLogger(JwsActionRunner.class);
	
	private static boolean isJWSActionRunningNow = false;

	// singleton
	private static JwsActionRunner instance = null;

	public enum ModulesEnum {
		NO_FRAME		(999),
		POOLS_FRAME		(9),
		VOLUMES_FRAME	(7),
		HOSTS_FRAME		(3);

		private final int id;
		ModulesEnum(int id) { this.id = id; }
		public int id() { return id; }
	}
	
	public enum ActionsEnum {
		NO_ACTION	(999),
		ADD			(0),
		REMOVE		(1);

		private final short id;
		ActionsEnum(int id) { this.id = (short) id; }
		public short id() { return id; }
	}

	/**
	 * Creates the single instance on first use; synchronized so two first callers cannot each
	 * build one.
	 */
	synchronized public static JwsActionRunner getInstance() {
		if (instance == null)
			instance = new JwsActionRunner();
		
		return instance;
	}

	private JwsActionRunner() {
	}


	public void runAction(int moduleID, String objectName, short action) {
		isJWSActionRunningNow = true;
		// check module
		if (moduleID == ModulesEnum.NO_FRAME.id()) {
			log.warn("JwsActionRunner => No module was given.");
			isJWSActionRunningNow = false;
			return;
		}

		boolean moduleIsValid = false;
		ModulesEnum wantedModule = null;
		// Linear lookup by id: 7 resolves to VOLUMES_FRAME, while 5 matches no constant and is
		// reported as unsupported below.
		for (ModulesEnum currModule : ModulesEnum.values()) {
			if (moduleID == currModule.id()){
				moduleIsValid = true;
				wantedModule = currModule;
			}
		}
		

		if (!moduleIsValid) {
			log.warn("JwsActionRunner => Module no. " + Integer.toString(moduleID) + " is not supported.");
			isJWSActionRunningNow = false;
			return;
		}

		log.info("JwsActionRunner => Showing module: "	+ wantedModule.name());

		// The frame is switched before the object name is checked, so a null name still changes
		// the visible module.
		XIVPortal.switchToFrame(moduleID);

		if (objectName == null) {
			log.warn("JwsActionRunner => No object name was given.");
			isJWSActionRunningNow = false;
			return;
		}

		XIVInternalFrame currentFrame = XIVDesktop.getInstance()
				.getCurrentFrame();
		XIVInternalFrameWithTable currentFrameWithTable = null;
		if (currentFrame instanceof XIVInternalFrameWithTable)
			currentFrameWithTable = (XIVInternalFrameWithTable) currentFrame;

		// check action
		if (action == ActionsEnum.NO_ACTION.id()) {
			log.warn("JwsActionRunner => No action was given.");
			isJWSActionRunningNow = false;
			return;
		}

		boolean actionIsValid = false;
		ActionsEnum wantedAction = null;
		for (ActionsEnum currAction : ActionsEnum.values()) {
			if (action == currAction.id()) {
				actionIsValid = true;
				wantedAction = currAction;
			}
		}

		if (!actionIsValid) {
			log.warn("JwsActionRunner => Action no. " + Short.toString(action) + " is not supported.");
			isJWSActionRunningNow = false;
			return;
		}

		log.info("JwsActionRunner => Running action: " + wantedAction.name());
		
		isJWSActionRunningNow = false;
	}
	
	public static boolean isJWSActionRunningNow() {
		return isJWSActionRunningNow;
	}
}
