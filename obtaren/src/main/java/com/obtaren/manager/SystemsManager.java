package com.obtaren.manager;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.XIVComponents.Table.TableControlManager;
import com.obtaren.common.logging.XIVLogMessage;
import com.obtaren.common.util.JWS.JwsResourcesUtil;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.mirror.TargetFrameP10;
import com.obtaren.state.SystemConfiguration;
import com.obtaren.state.SystemState;
import com.obtaren.state.SystemThread;
import com.obtaren.state.XIVState;
import com.obtaren.state.XIVSystems;
import com.obtaren.windows.XIVPortal;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SystemsManager extends Vector<SystemThread> {

	private static final long serialVersionUID = 11L;

	/**
	 * logger
	 */
	private static final Logger log = Logger.getLogger(SystemsManager.class);
	private static SystemsManager m_Instance = null;
	private String systemFile = "xiv-systems"; // default

	/**
	 * Singleton builder
	 */
	public static SystemsManager getInstance() {
		if (m_Instance == null)
			m_Instance = new SystemsManager();

		return m_Instance;
	}

	/**
	 * @return number of registered systems
	 */
	public int getSystemsAmount() {
		return this.size();
	}

	/**
	 * @return number of systems whose monitoring is playing
	 */
	public int getMonitoredSystemsAmount() {
		int amount = 0;
		for (int i = 0; i < this.size(); i++) {
			if (this.get(i).getSysConfig().isPlayStatus())
				amount++;
		}

		return amount;
	}

	/**
	 * get system via index
	 */
	public SystemState getSystem(int systemIndex) {
		return get(systemIndex).getSystem();
	}

	public void setSystemFile(String systemFile) {
		this.systemFile = systemFile;
	}

	public String getSystemFile() {
		return this.systemFile;
	}

	/**
	 * Getting list of computers names currently been monitored
	 * 
	 * @return list of computers names
	 */
	@SuppressWarnings("unchecked")
	public Vector getSystemsNames(String ignoreSystem) {
		Vector<String> systemsNames = new Vector<String>();

		for (int i = 0; i < this.size(); i++) {
			String systemName = this.get(i).getSysConfig()
					.getMachineName();

			// Assumes ignoreSystem is not null; a null value throws here.
			if (!ignoreSystem.equals(systemName)) {
				systemsNames.add(systemName);
			}
		}
		return systemsNames;
	}

	/**
	 * Is the given system is the system been currently monitored ?
	 * 
	 * @param systemIndex
	 *            - system index in systems vector
	 * @return is the system currently been monitored
	 */
	public boolean isCurrentSystem(int systemIndex) {
		return this.get(systemIndex).isCurrentSystem();
	}

	/**
	 * Check if the string representing passed system name is already in the
	 * system
	 * 
	 * @param systemName
	 *            - given system name
	 * @return true if exist
	 */
	public boolean checkSystemNameExist(String systemName) {
		for (int i = 0; i < this.size(); i++) {
			if (systemName.equals(this.get(i).getSysConfig()
					.getMachineName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Check if the string representing passed IP address in the system
	 * 
	 * @param ip
	 *            - given ip
	 * @return true if exists, false if not or is one of the ignored ones
	 */

	public boolean checkIPAddressExist(String ip, String ignoreList[],
			Component refComponent) {

		try {
			if (refComponent != null) {
				refComponent.setCursor(XIVImages.WaitCursor);
			}
			// A null ip returns false. The finally block still restores the cursor.
			String IPorDNS = ip;
			if (IPorDNS == null)
				return false;
			SystemConfiguration sysConfig;
			for (int i = 0; i < this.size(); i++) { // loop on systems
				sysConfig = this.get(i).getSysConfig();
				// Phantom systems, whose names start with "~~~", are not matched by IP.
				if (sysConfig.getMachineName().startsWith("~~~")) { // skip
																	// phantom
					continue;
				}
				for (int j = 0; j < sysConfig.getMachineIPsCount(); j++) { // loop
																			// on
																			// system
																			// IPs
					if (IPorDNS.equals(sysConfig.getMachineIP(j))) {
						boolean ignore = false;
						for (int k = 0; k < ignoreList.length; k++) { // loop on
																		// ignored
																		// strings

							if (IPorDNS.equals(ignoreList[k])) {
								ignore = true;
								break;
							}

						}// for-loop on ignored list
						// An IP in ignoreList does not count as a match, so the scan goes on
						// through the rest of the systems.
						if (ignore == false)
							return true;

					}

				}

			}

			return false;
		} finally {
			if (refComponent != null) {
				refComponent.setCursor(XIVImages.DefaultCursor);
			}
		}
	}

	/**
	 * get, via GUI, the next connected system in systems list
	 */
	public void switchToNextActiveSystem(boolean resetHistory) {
		int nextSystem = -1;
		int currentSystem = -1;

		// With exactly one system there is nothing to switch to. An empty list falls through to
		// the loops, which find nothing, so no switch happens.
		if (this.size() == 1) {
			// means, no more than one system
			return;
		}

		/* look for the current system first */
		for (int i = 0; i < this.size(); i++) {
			SystemThread systemThread = get(i);
			if (systemThread.isCurrentSystem()) {
				currentSystem = i;
				break;
			}
		}

		// Scans forward from the slot after the current system and wraps with the modulo, visiting
		// every other system once. With 4 systems and the current one at index 2, it checks
		// indexes 3, 0 and 1. If no system is current, currentSystem stays -1, so the loop covers
		// indexes 0 to size-2 and never checks the last one.
		for (int i = currentSystem + 1; i < currentSystem + this.size(); i++) {
			SystemThread systemThread = get(i % this.size());
			if (systemThread.getSystem().isConnected()) {
				nextSystem = i % this.size();
				break;
			}
		}

		if (nextSystem >= 0) {
			XIVPortal.getInstance().switchToSystem(nextSystem, -1,
					XIVDesktop.getInstance().getCurrentFrameVisible());
		}
	}

	/**
	 * get, via GUI, the next system in systems list
	 */
	public void switchToNextSystem(boolean resetHistory) {
		int nextSystem = -1;

		for (int i = 0; i < this.size(); i++) {
			SystemThread systemThread = get(i);
			if (systemThread.isCurrentSystem()) {
				// The modulo wraps the last system back to index 0. With 3 systems, moving on from
				// index 2 selects index 0. If no system is current, nextSystem stays -1 and no
				// switch happens.
				nextSystem = (i + 1) % this.size();
				break;
			}
		}

		if (nextSystem >= 0) {
			XIVPortal.getInstance().switchToSystem(nextSystem, -1,
					XIVDesktop.getInstance().getCurrentFrameVisible());
		}
	}

	public void switchToCurrentSystem() {
		for (int i = 0; i < this.size(); i++) {
			SystemThread systemThread = get(i);
			if (systemThread.isCurrentSystem()) {
				switchToSystem(systemThread);
				break;
			}
		}
	}

	/**
	 * Clear systems current state
	 */
	public void clearCurrentSystem() {
		for (int i = 0; i < this.size(); i++) {
			SystemThread systemThread = get(i);
			if (systemThread.isCurrentSystem()) {
				systemThread.setCurrentSystem(false);
				break;
			}
		}
		// force all modules to get refreshed when user switch to a new system
		log.debug("Force all modules to get refreshed");
		XIVDesktop.getInstance().getVolumesFrame().setMustRefresh(true);
		XIVDesktop.getInstance().getHostsFrame().setMustRefresh(true);

		// re-intialize the other components
		log.debug("Reset targets module");
		TargetFrameP10.getTargetDrawing().resetTarget();
		log.debug("Reset statistics module");
		XIVDesktop.getInstance().getStatisticsFrame().resetState();
	}

	/**
	 * Make the given system the active one and reset the dependent modules
	 */
	public void switchToSystem(SystemThread systemThread) {
		log.debug("\nSwitching to machine "
				+ systemThread.getSysConfig().getMachineName() + "\n");

		// update configuration file
		log.debug("Going to store systems in file");
		// Stores the switched-to system's first IP in the properties before the dependent modules
		// are reset.
		XIVProperties.getInstance().store(systemThread.getSysConfig().getFirstIP());

		systemThread.getSystem().flagStateAsChangedAfterSystemSwitch();

		log.debug("Reset statistics module");
		XIVDesktop.getInstance().getStatisticsFrame().resetState();

		log.debug("Rebuild system machine module");
		TableControlManager.resetAllTablesColumns();

		// The portal state is reset only when the target system is not connected.
		if (!systemThread.getSystem().isConnected()) {
			XIVPortal.resetState();
		}
	}

	/**
	 * Pause/Start failure monitoring for the given system
	 */
	public void controlSystem(String firstIP, String systemName) {
		controlSystem(getSystemIndexFromSystemName(firstIP, systemName), false,
				false);
	}

	/**
	 * Pause/Start failure monitoring for the given system, or for all systems
	 * 
	 * @param wProxy
	 *            - only systems that have a proxy IP are affected
	 */
	public void controlSystem(int systemIndex, boolean wProxy,
			boolean allSystems) {
		if (systemIndex < 0)
			return;

		// The new state is taken from the system at systemIndex alone. Every system in the range
		// is then set from it, so with allSystems every system gets the same play or pause state
		// even if they differed before.
		boolean systemWasPaused = !getSystem(systemIndex).isPlayStatus();

		int firstSystem;
		int lastSystem;

		if (allSystems) {
			firstSystem = 0;
			lastSystem = this.size();
		} else {
			firstSystem = systemIndex;
			lastSystem = systemIndex + 1;
		}

		for (int i = firstSystem; i < lastSystem; i++) {
			// With wProxy set, systems with an empty proxy IP are skipped. A null proxy IP would
			// throw here.
			if (!wProxy || (getSystem(i).getSysConfig().getProxyIP().length() != 0))
				getSystem(i).pausePlaySystem(systemWasPaused, wProxy);
		}

	}

	/**
	 * Interrupt the active system
	 */
	public void interruptActiveSystem() {
		boolean found = false;
		for (int i = 0; i < this.size(); i++) {
			if (this.get(i).getSystem() == XIVState
					.getCurrentSystem()) {
				found = true;
				break;
			}
		}
		if (found) {
			log.debug("Going to interrupt the active system ...");

		}

	}

	/**
	 * Relogin to all systems
	 */
	public void reloginAllSystems() {
		for (int i = 0; i < this.size(); i++) {
			SystemThread systemThread = this.get(i);
			SystemState system = systemThread.getSystem();
			reloginSystem(system);

		}

		// re-start state for all systems
		XIVState.resetState(true);

	}

	/**
	 * Relogin to a given system
	 */
	public void reloginSystem(SystemState system) {
		system.moveToDisableState(0, "Trying .. ", true);
		system.resetSystemStatus("Trying .. ");
		system.updateSystemStatus();

	}

	/**
	 * Stop all systems threads and remove them
	 */
	public void stopThreads() {
		for (int i = 0; i < this.size(); i++) {
			SystemThread oneSystem = this.get(i);
			// stop update process
			oneSystem.stopUpdating();
			// close connections
			oneSystem.closeConnections();
		}

		// destroy all system threads
		for (int i = this.size() - 1; i >= 0; i--) {
			this.remove(i);
		}
	}

	
	
	private void importFromPreviousPhase() {	
		boolean continueForOldPhase = true;
		if (XIVPortal.getGUIArguments() != null
				&& XIVPortal.getGUIArguments().getPropertiesHomeDir() != null) {
			log.info("Trying to load systems from current phase dir: "
					+ XIVProperties.userPropertiesPath);
			XIVProperties.getInstance().buildSystemsFromFile(
					XIVProperties.userPropertiesPath, getSystemFile());
			
			// Only a non-empty load from the current phase directory stops the fallback to the old
			// phase directory.
			if (XIVSystems.getInstance().size()!=0) {
				continueForOldPhase = false;
			}
		} 
		
		if (continueForOldPhase) {
			
			
			String oldPhasePropertiesPath =  XIVProperties.userPropertiesPath;
			String currentPhase = "11";
			
			// Builds the previous phase's properties path by replacing the first "11" in the
			// current path with "10". If "11" is absent, versionPos is -1 and substring throws.
			// The first "11" found may not be the phase number if another part of the path
			// contains it.
			int versionPos =  oldPhasePropertiesPath.indexOf(currentPhase);
			
			oldPhasePropertiesPath = oldPhasePropertiesPath.substring(0, versionPos) + 10 +
					oldPhasePropertiesPath.substring(versionPos + currentPhase.length());
			
		log.info("Trying to load systems from old phase dir: "
				+ oldPhasePropertiesPath);
			XIVProperties.getInstance().buildSystemsFromFile(
					oldPhasePropertiesPath, getSystemFile());
		}
	}
	
	/**
	 * Start all systems
	 */
	public void startSystemsThreads(XIVPortal portal) {
		log.debug("1. Going to start " + XIVSystems.getInstance().size()
				+ " systems thread");

		// no systems loaded: try the properties of the previous phase
		if (XIVSystems.getInstance().size() == 0 && !JwsResourcesUtil.isJWSmode()) {
			importFromPreviousPhase();

		}

		log.debug("2. Going to start " + XIVSystems.getInstance().size()
				+ " systems thread");

		// stop all threads first
		stopThreads();

		// check if too many systems
		int noOfSystems = XIVSystems.getInstance().size();
		String backupXML = null;
		// Caps the load at 512 systems. The full list is first written to a dated backup file, and
		// then entries from index 512 up are removed from the end backwards so the indexes still
		// to be removed do not shift. With 600 systems, indexes 599 down to 512 are dropped and
		// 512 remain.
		if (noOfSystems > 512) {
			backupXML = getSystemsBackupFileName();
			XIVSystems.getInstance().storeSystems(
					XIVProperties.getInstance().getSystemsPath() + backupXML);

			for (int i = noOfSystems - 1; i >= 512; i--) {
				XIVSystems.getInstance().remove(i);
			}
		}

		for (int i = 0; i < XIVSystems.getInstance().size(); i++) {
			addSystem(XIVSystems.getInstance().getSystem(i));
		}

		// Both calls check the same thing. The reset runs on the Swing event thread, after this
		// method returns.
		if (isSystemsEmpty() && isSystemsEmpty()) {

			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					// re-initialize the states
					XIVPortal.resetState();
				}

			});

		}

		// The notice names the cap, the original count and the backup file name, so the user can
		// find the systems that were dropped.
		if (noOfSystems > 512 && backupXML != null) {

			String msg = XIVProperties
					.getInstance()
					.getMessageProperty("SYSTEM_SAVE_CONF_BACKUP",
							"512",
							"" + noOfSystems, backupXML);

			MessageDialogs.showMessage(msg, "Systems Loading",
					2, false);
		}
	}

	private String getSystemsBackupFileName() {
		return getSystemFile() + "_" + StorageUtil.getDefaultDateFormatAsString()
				+ ".xml";
	}

	/**
	 * are the systems empty or contains phantom ?
	 * 
	 * @return true if there are only phantom systems or none
	 */
	public boolean isSystemsEmpty() {
		// A system whose machine name starts with "~~~" counts as a phantom, so it is ignored here
		// just as in addSystem and checkIPAddressExist.
		for (SystemConfiguration system : XIVSystems.getInstance()) {
			if (!system.getMachineName().startsWith("~~~")) {
				return false;
			}

		}
		return true;
	}

	/**
	 * add a given system, register it in systems vector, initialize the system
	 * and start its failure processing
	 */
	public SystemState addSystem(SystemConfiguration oneSystem) {
		// skip phantom systems
		if (oneSystem.getMachineName().startsWith("~~~")) {

			return null;
		}
		log.debug(new XIVLogMessage(oneSystem.getMachineName(),
				"Going to initialize system " + oneSystem.getMachineName()));

		SystemThread systemThread = new SystemThread(oneSystem, "system-"
				+ oneSystem.getMachineName());
		this.add(systemThread);

		return systemThread.getSystem();
	}

	/**
	 * remove a system, based on system index, and stop failure processing
	 * associated to the removed system
	 */
	public void removeSystem(int systemIndex) {
		// Deletes the system from the persisted XIVSystems list first, then stops its updates and
		// closes its connections, and only then removes it from this vector. A negative index,
		// such as -1 when no name matched, throws.
		SystemThread oneSystem = this.get(systemIndex);
		XIVSystems.getInstance().deleteSystem(
				oneSystem.getSysConfig().getFirstIP(),
				oneSystem.getSysConfig().getMachineName(), null);

		// stop update process
		oneSystem.stopUpdating();

		// close connections
		oneSystem.closeConnections();

		this.remove(systemIndex);

	}

	public void removeSystem(String firstIP, String systemName) {
		int systemIndex = SystemsManager.getInstance()
				.getSystemIndexFromSystemName(firstIP, systemName);

		removeSystem(systemIndex);
	}

	/**
	 * get system property needed for XCLI operations of command Target
	 */
	public String getSystemPropertyFromSystemNameForTargetOperations(
			String firstIP, String systemName, String systemProperty) {
		SystemState system = SystemsManager.getInstance().getSystem(firstIP,
				systemName);

		if (system == null) {
			return "";
		}

		return system.getSystemProperty(systemProperty);
	}

	public int getSystemIndexFromSystemName(String firstIP, String systemName) {

		// A match on first IP wins over a match on name. The name is used only when firstIP is
		// null or no system has that first IP.
		if (firstIP != null) {
			for (int i = 0; i < getSystemsAmount(); i++) {
				SystemState oneSystem = getSystem(i);
				if (oneSystem.getFirstIP().equals(firstIP)) {
					return i;
				}
			}

		}

		for (int i = 0; i < getSystemsAmount(); i++) {
			SystemState oneSystem = getSystem(i);
			if (oneSystem.getMachineName().equals(systemName)) {
				return i;
			}

		}
		// Returns -1 when neither the first IP nor the name matches. controlSystem ignores -1, but
		// removeSystem does not.
		return -1;
	}

	public SystemState getSystem(String firstIP, String systemName) {
		int index = SystemsManager.getInstance().getSystemIndexFromSystemName(
				firstIP, systemName);

		if (index < 0) {
			return null;
		}

		return getSystem(index);
	}

	/**
	 * get the system with providing id.
	 * @param msmsId system's unique id
	 * @return The system
	 */
	public SystemState getSystemById(String msmsId){
		SystemState sys;
		int systemsAmount = getSystemsAmount();
		for (int i = 0; i < systemsAmount; i++) {
			sys = getInstance().getSystem(i);
			if (msmsId.equals(sys.getUniqueId())) {
				return sys;
			}
		}
		return null;
	}

	/**
	 * get the system owning the given IP
	 * 
	 * @param systemName
	 *            system IP
	 * @return system
	 */
	private SystemState findSystemByIp(String systemName) {
		SystemState sys;
		// check ip
		int systemsAmount = getSystemsAmount();
		for (int i = 0; i < systemsAmount; i++) {
			sys = getInstance().getSystem(i);
			for (String ip : sys.getSysConfig().getMachineIPs()) {
				if (systemName.equals(ip)) {
					return sys;
				}
			}
		}
		return null;
	}

	
	public SystemThread getSystemThread(String systemName){
		for (SystemThread sysThread : this) {
			if (sysThread.getSysConfig().getMachineName().equals(systemName)){
				return sysThread;
			}
					
		}
		
		return null;
	}
	
	private void printAllSystems() {
		for (int i = 0; i < this.size(); i++) {
			System.out.println(this.get(i));
		}

	}

	/**
	 * Only acts when this exact system instance is registered here. It looks for another entry
	 * with the same machine name, moves the merged IPs into the given system, and removes that
	 * other entry. Only the first duplicate found is merged.
	 */
	public synchronized void mergeIfNeeded(SystemState system) {
		boolean found = contains(system);

		if (!found) {
			return;
		}

		boolean foundToMerge = false;

		for (int i = 0; i < this.size(); i++) {
			SystemThread sysThread = this.get(i);

			if (sysThread.getSystem() == system) {
				continue;
			}
			if (sysThread.getSysConfig().getMachineName()
					.equals(system.getMachineName())) {
				List<String> newMergedIPs = mergeIps(
						sysThread.getSysConfig(), system.getSysConfig());
				// The active manager index is set to 1 before the IP slots are rewritten from the
				// start of the merged list.
				system.getSysConfig().setActiveManager(1);
				for (int j = 0; j < newMergedIPs.size(); j++) {
					system.getSysConfig().setMachineIP(j, newMergedIPs.get(j));
				}
				// removeSystem also deletes the duplicate from the persisted systems list and
				// closes its connections. The loop breaks at once, because index i is no longer
				// valid after the removal.
				removeSystem(i);
				foundToMerge = true;
				break;
			}
		}

		if (foundToMerge) {
			XIVState.updateArrowsInGeneralToolBar();
		}

	}

	private boolean contains(SystemState system) {
		boolean found = false;
		for (int i = 0; i < this.size(); i++) {
			SystemThread sysThread = this.get(i);
			if (sysThread.getSystem() == system) {
				found = true;
			}
		}
		return found;
	}

	/**
	 * The result always begins with the active IP of newSys, then the active IP of otherSys. A
	 * third IP is added from otherSys when its active manager index is within its IP array, and
	 * otherwise from newSys, so the list has 2 or 3 entries.
	 */
	private List<String> mergeIps(SystemConfiguration otherSys,
			SystemConfiguration newSys) {
		String[] newMachineIPs = newSys.getMachineIPs();
		String[] otherSystemIPs = otherSys.getMachineIPs();
		otherSys.getActiveManager();
		List<String> mergedIPs = new ArrayList<String>();
		mergedIPs.add(newSys.getActiveMachineIP());
		mergedIPs.add(otherSys.getActiveMachineIP());

		// add one more IP, from the other system if possible
		if (otherSys.getActiveManager() < otherSystemIPs.length) {
			mergedIPs.add(otherSystemIPs[otherSys.getActiveManager()]);
		} else if (newSys.getActiveManager() < newMachineIPs.length) {
			mergedIPs.add(newMachineIPs[newSys.getActiveManager()]);
		}

		return mergedIPs;

	}

	public void clearAllSystemsUserCategory(){
		for (int i=0;i<getSystemsAmount();i++){
			SystemState system = getSystem(i);
			system.clearUserCategory();
		}
		
	}
	
	
	public List<SystemThread> getAllSystems() {
		List<SystemThread> returnList = new ArrayList<SystemThread>(this.size());
		for (int i=0;i<this.size();i++){
			returnList.add(this.get(i));
		}
		
		return returnList;
	}
	
	public boolean isSingleSystemMode(){
		// Single-system mode needs exactly one registered system and a user who is not marked as
		// advanced.
		return (this.size()==1 && XIVSystems.getInstance().isAdvancedUser() == false);	
	}
	

}
