package com.obtaren.hardware;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.common.XIVStatus.UPSStatus;
import com.obtaren.common.objects.FCPort;
import com.obtaren.common.objects.Fan;
import com.obtaren.common.objects.PSU;
import com.obtaren.common.objects.Service;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Thread.CallBackAnimationInterface;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Text panels for modules, PSUs, fans, disks, UPS units, switches, RPS units and FC ports. Each
 * method draws downward from y in multiples of yGapUnit. Status values index
 * ComponentStatus.COMPONENT_STATUS or UPSStatus.UPS_STATUS.
 */
@SuppressWarnings("serial")
public class MachineHW extends JPanel implements CallBackAnimationInterface {

// VARIABLES
	
	// fan number_order
	private int[] fansNumberOrder = {1,0,3,2,5,4,7,6,9,8};
	// vertical gap unit
	private int yGapUnit = 9;
	/**
	 * Integer arithmetic: 9 * 2 / 3 gives 6, used for the tighter spacing of summary disk data.
	 */
	private int yGapUnitSmall = yGapUnit * 2 / 3;
	
	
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
		int totalFailedPSUs = 0;
		int totalHardwareFailedPSUs = 0;
		// Stays 0 when no PSU fails.
		int badPSUIndex = 0;
		int badPSUStatus = 0;
		// Holds the status of the last PSU of this module visited. It stays empty when the module
		// has no PSUs.
		String psuStatus = "";
		String psuString = ""; 
		String hardwareStatus = "";
		
		// get PSU component ID of the given rack and module
		String componentID = StorageUtil.getPSUComponentID (XIVState.getCurrentSystem().getCurrentRack(), moduleIndex + 1, 0);
		
		// get PSUs from objects manager
		for (XIVAbstractObject onePSU : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.PSU)) {
			// Every PSU object is scanned. The module's component ID is built for PSU 0 with its
			// last character dropped, so the prefix test keeps only PSUs of this rack and module.
			PSU psu = (PSU) onePSU;
			// if the PSU does not belong to current module
			if (psu.getComponentID().startsWith(componentID.substring(0,  componentID.length() - 1)) == false) {
				continue;
			}
			
			// PSU index
			totalPSUs ++;
			// Field 4 of the component ID is the one-based PSU number, shown as is in "PSU n".
			int psuIndex = StorageUtil.getComponentID(psu.getComponentID(), 4);
			psuStatus = psu.getStatus();
			// A PSU with a non-OK status is counted once and skipped, so its hardware status is
			// never checked; only PSUs whose status is OK can add to the hardware-failed count.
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
				// An OK PSU with bad hardware is drawn with the "Ready" status value rather than a
				// value mapped from the hardware string, which is shown as text instead.
				badPSUStatus = ComponentStatus.getComponentStatus("Ready");
				continue;
			}

		}
		// Reflects only the status of the last PSU visited, so one unequipped PSU makes the whole
		// summary read as unequipped only when it came last in the manager's order.
		boolean isUnequipped = psuStatus.equals("Unequipped");
		// define info to show
		if (totalPSUs == 0) {
			psuString = "None";
			// Status value 1 colours the "None" summary.
			badPSUStatus = 1;
		}
		else if (totalFailedPSUs == 0) {
			// With no failures badPSUStatus is still 0, so the summary shows the name at index 0
			// of COMPONENT_STATUS.
			psuString = ComponentStatus.COMPONENT_STATUS[badPSUStatus];
		}
		else if (totalFailedPSUs == 1) {
			// hardwareStatus holds the last failed hardware value; when no PSU failed on hardware the
			// single failure came from the status check, so the status name is shown, otherwise
			// the hardware text is.
			if (totalHardwareFailedPSUs == 0) {
				// When the last PSU visited is unequipped, its raw status string is shown instead
				// of a status name.
				psuString = "PSU " + badPSUIndex + "  " + (isUnequipped ? psuStatus : ComponentStatus.COMPONENT_STATUS[badPSUStatus]);
			}
			else {
				psuString = "PSU " + badPSUIndex + "  " + hardwareStatus;
			}
		}
		else {
			// More failures than hardware failures means at least one PSU failed on status, so the
			// status name wins over the hardware text; for example 3 of 4 with 1 hardware-failed
			// shows "3 of 4 <status>".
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
	
	
	/**
	 * psuIndex is zero-based. The title shows it plus one, and the lookup matches PSU number
	 * psuIndex + 1.
	 */
	private void drawModulePSUData (Graphics g, int moduleIndex, int psuIndex, int x, int y) {
		int psuStatus = 0;
		String psuStatusString = "";
		
		// get PSU Status for the required module,cache
		psuStatus = getPSUStatus (moduleIndex, psuIndex);
		psuStatusString = ComponentStatus.COMPONENT_STATUS[psuStatus];
		// if PSU status is OK, get Hardware status
		if("OK".equals(ComponentStatus.COMPONENT_STATUS[psuStatus])){
			// Hardware status is read only when the status is OK, the same rule the summary uses.
			// A bad hardware value replaces the text and is drawn with the "Ready" colour.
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
		// Stays "no" when no PSU of this module has the matching index.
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
				// The first matching PSU wins, and the loop stops there.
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
		// Returned unchanged when no matching PSU is found, so the caller draws the status name at
		// index 4.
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
				// The first match wins. The status string is mapped to its index before returning.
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
		// Returned when no matching PSU is found, which makes drawModulePSUData show "Empty" in
		// place of the status.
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
		// When IO is not allowed only service 0 is drawn; later calls return without drawing
		// anything.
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
		// Returned unchanged when no service of that module and type exists.
		int serviceStatus = 4;
		Service service;
		
		// get services from objects manager
		for (XIVAbstractObject oneService: ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.SERVICE)) {
			service = (Service) oneService;
			
			// Field 3 of the component ID is the one-based module number. The type matches when
			// the MODULE_CO_SERVICE name appears anywhere in the ID, and the first match wins.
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
		int totalFailedFans = 0;
		int badFanIndex = 0;
		// Stays 0 when no fan fails, so the all-OK summary shows the status name at index 0.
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
			// One-based fan number from field 4, shown as is in "Fan n".
			int fanIndex = StorageUtil.getComponentID(fan.getComponentID(), 4);
			fanStatus = fan.getStatus();
			// Unlike PSUs, fans have no hardware status check. Any status other than "OK" counts
			// as failed.
			if (fanStatus.equals("OK") == false) {
				totalFailedFans ++;
				badFanIndex = fanIndex;
				badFanStatus = ComponentStatus.getComponentStatus(fanStatus);
			}
		}
		// As with PSUs, this reflects only the last fan visited.
		boolean isUnequipped = fanStatus.equals("Unequipped");
		// define info to show
		if (totalFans == 0) {
			fanString = "None";
			// Colour value 1 marks a module with no fans.
			badFanStatus = 1;
		}
		else if (totalFailedFans == 0) {
			fanString = ComponentStatus.COMPONENT_STATUS[badFanStatus];
		}
		else {
			// Captured before badFanStatus may be overwritten below, so the text still names the
			// real status.
			String statusToShow = ComponentStatus.COMPONENT_STATUS[badFanStatus];
			// A single failed fan is drawn with colour value 2 whatever its status; two or more
			// keep the colour of the last failed fan's status.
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
	
	
	
	/**
	 * fanIndex is a display position. fansNumberOrder swaps neighbouring pairs, so position 0 is
	 * titled Fan 2 and position 1 is titled Fan 1.
	 */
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
		
		// Maps the display position to the stored fan number before matching, using the same swap
		// as the title, so title and status refer to the same fan.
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
				// The stored number is matched one-based, so display position 0 maps to 1 and
				// matches fan number 2.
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
		// Full view, which includes the module line, the temperature and the extra details.
		drawDiskData (g, cacheIndex, diskIndex, x, y, false);
	}
	
	
	private void drawDiskData (Graphics g, int cacheIndex, int diskIndex, int x, int y, boolean summData) {
		SystemState currentSystem = XIVState.getCurrentSystem();
		
		// get cache real index
		int cacheRealIndex = getCacheRealIndex (cacheIndex);

		// One-based module number across racks; for example with rack 2, CACHE_PER_R 15, real
		// index 3 and FIRST_CACHE 1 it gives 15 + 4 = 19.
		int cacheID = (currentSystem.getCurrentRack() - 1) * currentSystem.CACHE_PER_R + (cacheRealIndex + currentSystem.FIRST_CACHE);
		// The label shows diskID + 1. For example, with FIRST_DISKS_NODE of 1, disk index 0 shows
		// as Disk 2.
		int diskID = diskIndex + currentSystem.FIRST_DISKS_NODE;
		
		// Status and capacity are read by real cache index and raw diskIndex, without the
		// FIRST_DISKS_NODE shift.
		int diskStatus = XIVState.getCurrentSystem().getMachineTree().getDiskStatus(cacheRealIndex, diskIndex);
		
		// Summary mode uses the smaller gap and skips the module line, temperature and the extra
		// details below.
		int gapUnit = summData ? yGapUnitSmall : yGapUnit;
		
		// show component title
		drawComponentTitle (g, "Disk: " + (diskID + 1), x - 1, y);
		if (summData == false) {
			y += 2 * gapUnit;
			g.drawString("(Module: " + cacheID + ")", x, y);
		}
		
		// With yGapUnit 9, this step is 27 pixels in the full view and 18 in the summary view.
		y += 3 * gapUnit;
		g.drawString("Capacity: " + XIVState.getCurrentSystem().getMachineTree().getCache(cacheRealIndex).getDisk(diskIndex).getLabel(), x, y);

		// One extra unit after the capacity line.
		y += gapUnit;
		if (summData == false) {
			// Disk temperature is shown only on systems supporting version 10.2.2.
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
			if ("Failed".equals(status)) {
				// The suffix is appended after the status name is taken, so the equality checks
				// below see "Failed (Deferred)" and not "Failed".
				status = status + " (Deferred)";
			}
		}
		drawComponentStatus (g, "Status: ", status, diskStatus, x, y);
		// Summary mode ends after the status line.
		if (summData) {
			return;
		}
		
		// get additional info if status not OK
		if (status.equals("OK") == false) {
			// Any status other than exactly "OK" adds the functioning line, including "Failed
			// (Deferred)".
			String functioning = XIVState.getCurrentSystem().getMachineTree().getCache(cacheRealIndex).getDisk(diskIndex).getFunctioning();
			y += 2 * gapUnit;
			// Colour 0 only for functioning exactly "yes"; any other value is drawn with colour 1.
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
		// A failed UPS shows placeholder lines for charge, test and input power instead of reading
		// its values.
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
			// The test result is shown after the last test date, as "date - result".
			String lastTestResult = XIVState.getCurrentSystem().getMachineTree().getUps(upsRealIndex).getLastTestResult();
			// The comparison ignores case, so any casing of "not available" is shortened to "n/a".
			if (lastTestResult.equalsIgnoreCase("not available")) {
				lastTestResult = "n/a";
			}
			drawUPSLastTest (g, "Test: ", XIVState.getCurrentSystem().getMachineTree().getUps(upsRealIndex).getLastTestDate() + " - " + lastTestResult, x, y);
			y += 2 * yGapUnit;
			drawUPSPowerOn (g, "Input Power: ", XIVState.getCurrentSystem().getMachineTree().getUps(upsRealIndex).getPowerOn(), x, y);
		}
		
		// show UPS status
		y += 3 * yGapUnit;
		// The text is the UPS node's own status string, while the colour comes from the status
		// index read above.
		String showUPSStatus = XIVState.getCurrentSystem().getMachineTree().getUps(upsRealIndex).getStatus();
		drawComponentStatus (g, "Status: ", showUPSStatus, upsStatus, x, y);
		
		// show separator
		y = (int)(y + 1.5 * yGapUnit);
		// The step above is 1.5 units. With yGapUnit 9 that is 13.5, and the int cast truncates
		// it, so y moves down 13 for positive y.
		drawSeparator (g, x - 8, y);
		
		// show UPSNMC
		y = (int)(y + 2.5 * yGapUnit);
		// A negative ID means no NMC is present for this UPS, so its line is skipped while the
		// space for it is still advanced.
		if (XIVState.getCurrentSystem().getMachineTree().getUpsNmc(upsRealIndex).getID() >= 0) {
			// The NMC status is read only after its ID check passes.
			int upsnmcStatus = XIVState.getCurrentSystem().getMachineTree().getUPSNMCStatus(upsRealIndex);
			drawUPSNMC (g, "NMC: ", upsnmcStatus, x, y);
		}
		
		// verify if first ATS information is available
		if (XIVState.getCurrentSystem().isSupportingVersion(SystemState.Version.Version_10_2)) {
			// Get first ATS unit on the system
			MachineTree.ATSNode oneATS = XIVState.getCurrentSystem().getMachineTree().getATS(0);
			// Only the first ATS of the system is checked, on systems supporting version 10.2, and
			// it is drawn only when an L1 or L2 input exists.
			if (oneATS.getID() >= 0) {
				// in case that there is input L1 or input L2
				if (oneATS.isInputL1() || oneATS.isInputL2()) {
					// show separator
					y = (int)(y + 1.5 * yGapUnit);
					drawSeparator (g, x - 8, y);
					// 2.5 units is 22.5 pixels, which the cast truncates to 22 for positive y.
					y = (int)(y + 2.5 * yGapUnit);
					// show ATS
					int atsStatus = ComponentStatus.getComponentStatus(oneATS.getStatus());
					// Both inputs and both pickups are passed. The ATS status is converted once
					// and reused for the status line.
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

		// The title ID is numbered across racks as (rack - 1) * SWITCH_PER_R + real index +
		// FIRST_SWITCH.
		MachineTree machineTree = XIVState.getCurrentSystem().getMachineTree();
		// get Switch  node
		MachineTree.SwitchNode switchNode = machineTree.getSwitch(switchRealIndex);
				
		// get Switch  status
		int switchStatus = machineTree.getSwitchStatus(switchRealIndex);
		
		// show component title
		drawComponentTitle (g, switchNode.getLabel() + ": " + switchID, x - 1, y);

		// show Switch  details
		y += 3 * yGapUnit;
		// Power line labels come from the switch node rather than fixed text.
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
		// The RPS real index adds the rack offset directly, without a real-index helper.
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
		// The port number above is row + 1 on Gen3. Otherwise it is 2 * column + 2 - row, so
		// column 1 row 0 is port 4 and row 1 is port 3. ppFCModule indexes the module number table
		// for the system generation.
		int module = MachineTree.getFcPortModules(isGen3()) [ppFCModule];

		// show PPFC information
		FCPort fcPort = (FCPort) ObjectsManager.getInstance().getObjectByUniqueId(ObjectsManager.ObjectType.FC_PORT, fcPortIndex); 
		int status = getFCPortStatusIndex (fcPort);
		// An FC port must exist for fcPortIndex. Its role and rates have toString called on them,
		// so they must be non-null.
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
		// "Auto" has no unit, so the Gbit suffix is dropped only for it.
		g.drawString("Rate (Configured): " + fcRateConfigured + (fcRateConfigured.equals("Auto") ? "" : " Gbit"), x, y);
		
		// show role
		y += 2 * yGapUnit;
		g.drawString("Role: " + fcRole, x, y);

		// show state
		y += 3 * yGapUnit;
		// Only "Online" gets colour 0; every other state gets 2.
		drawComponentString (g, "State: ", fcStatus, fcStatus.equals("Online") ? 0 : 2, x, y);

		// show Status
		y += 3 * yGapUnit;
		// The colour and the status name both come from getFCPortStatusIndex, independent of the
		// State line above.
		drawComponentStatus (g, "Status: ", ComponentStatus.COMPONENT_STATUS[status], status, x, y);
	}
	
}
