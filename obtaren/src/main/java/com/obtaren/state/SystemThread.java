/*
 * Pairs one system configuration with the SystemState built from it. When XIVSystems reports that
 * configuration as the current system, the state is registered with XIVState. Disabling and
 * closing connections are passed on to the state. disabledInProgress is true only while
 * moveToDisableState is running.
 */
package com.obtaren.state;

import com.obtaren.common.logging.XIVLogMessage;

import org.apache.log4j.Logger;

public class SystemThread
{
    private static final Logger log = Logger.getLogger(SystemThread.class);

	private SystemState systemState = null;
	private SystemConfiguration sysConfig = null;
	private boolean systemDisabled = true;
	private boolean updateState = true;

	private boolean isCurrentSystem = false;

	private boolean disabledInProgress = false;


	/**
	 * The state must exist before setCurrentSystem runs, since a true flag hands it to XIVState.
	 */
	public SystemThread(SystemConfiguration oneSystemConfig, String processName)
	{
		sysConfig = oneSystemConfig;
        systemState = new SystemState(sysConfig);
        setCurrentSystem(XIVSystems.getInstance().isCurrentSystem(sysConfig));
    }

	public void setCurrentSystem(boolean isCurrentSystem){
		this.isCurrentSystem = isCurrentSystem;
		if(isCurrentSystem){
			XIVState.setCurrentSystem(systemState);
		}
	}

	public boolean isCurrentSystem(){
		return isCurrentSystem;
	}

	public SystemConfiguration getSysConfig()
	{
		return sysConfig;
	}

	public SystemState getSystem()
	{
		return systemState;
	}

	public void closeConnections()
	{
		systemState.closeConnections();
	}

	public void stopUpdating() {
		updateState = false;
	}

	public void moveToDisableState(int newManager) {
	   moveToDisableState(newManager, "Communication Loss");
	}

	/**
	 * Logs before the state changes, so the message shows the manager address the state held
	 * before the move.
	 */
	public void moveToDisableState(int newManager,String reason) {
	    disabledInProgress = true;
        log.debug(new XIVLogMessage(systemState.getMachineName(), systemState.getManagerAddress() + ": Moving to disable state ... (manager parm: " + newManager + ")"));

		systemState.moveToDisableState(newManager,reason);
        systemDisabled = true;
        disabledInProgress = false;
    }

    /**
     * Looks up the system's last login message in SystemState's display map; a message without an
     * entry gives null.
     */
    private String getLdapError(){
        String loginMsg = systemState.getSystemLastLoginMsg();
        return SystemState.getLdapDisplayMessegeMap().get(loginMsg);
    }

}
