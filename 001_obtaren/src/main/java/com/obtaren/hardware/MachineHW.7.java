package com.obtaren.hardware;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.common.XIVStatus.DiskStatus;
import com.obtaren.common.XIVStatus.NodeStatus;
import com.obtaren.common.objects.Service;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Thread.CallBackAnimationInterface;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.SystemState.Version;
import com.obtaren.state.XIVState;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.Arrays;
import java.util.Random;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class MachineHW extends JPanel implements CallBackAnimationInterface {
	
	private static final Logger log = Logger.getLogger(MachineHW.class);
	private static Random newInt = new Random();
	private XIVComponentArea area;
	private int yGapUnit = 9;
	private int zoomActiveIndex = -1;
	private boolean runAnimation = false;
	private int currentAnimation = 0;
	private int animationIndex = -1;
	
	private int leftWidth = XIVImages.balloonSeparatorL.getWidth(null);
	private int separatorHeight = XIVImages.balloonSeparatorL.getHeight(null); 
	private int middleWidth = 120;
	
	private void drawPPiSCSIComponent(Graphics g) {
		String role = area.getStrArg(2);
		int i = Integer.parseInt(area.getStrArg(0));
		int j = Integer.parseInt(area.getStrArg(1));
		Version ver = getSystemVersion();
		boolean isGen3 = isGen3();

		int[] iscsiPortModules = MachineTree.getIscsiPortModules(isGen3);
		// On Gen3 every non-iSCSI port uses the management X column.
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
		int moduleRealIndex = getCacheRealIndex(moduleIndex);

		MachineTree.ModuleNode module = XIVState.getCurrentSystem().getMachineTree().getModule(moduleRealIndex);
		int moduleID = module.getID();
		// The zoomed cache slot is drawn as an empty bay (status 6) once its zoom animation has
		// passed step 3. zoomActiveIndex is offset by 3 from moduleIndex.
		boolean isZoomEmpty = isCacheComponent(zoomActiveIndex) && zoomActiveIndex == moduleIndex+1+2 &&
				(!runAnimation || currentAnimation != 3 || animationIndex >= 3);
		
		int moduleStatus;
		if(isZoomEmpty)
			moduleStatus = 6;
		else
			moduleStatus = (moduleID == -1) ? 4 : XIVState.getCurrentSystem().getMachineTree().getModuleStatusP10(moduleRealIndex);

		g.drawImage(XIVImages.getCache(XIVState.getS_currentSystemType(),
				XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), moduleStatus, moduleIndex, false), 
				XIVLayout.getCachesX(moduleIndex), XIVLayout.getCachesY(moduleIndex), this);

		if(isZoomEmpty) {
			return;
		}
		
		if(moduleID == -1) {
			drawModuleLabel(g, moduleIndex, moduleRealIndex, moduleStatus);
			return;
		}
		
		drawModuleDisks(g, moduleIndex, moduleRealIndex, moduleStatus);
		
		// The overlay is drawn after the disks so it sits on top of them. Status 4 and 0 get no
		// overlay.
		if(moduleStatus != 4 && moduleStatus != 0)
			g.drawImage(XIVImages.getCacheFix(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), moduleStatus, moduleIndex), XIVLayout.getCachesX(moduleIndex), XIVLayout.getCachesY(moduleIndex), this);
		
		drawModuleLabel(g, moduleIndex, moduleRealIndex, moduleStatus);
		
		TemperatureStatus temperatureStatus = TemperatureStatus.getTemperatureStatus(module.getTemperature(), XIVState.getCurrentSystem().getSystemVersionEnum());
		// A failed module shows no temperature alert.
		if(!ComponentStatus.COMPONENT_STATUS[moduleStatus].equals("Failed")) {
			drawModuleAlert(g, moduleIndex, temperatureStatus.alertStatus);
		}
	}

	private void drawModuleLabel(Graphics g, int moduleIndex, int moduleRealIndex, int moduleStatus) {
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
		for(int driveIndex=0; driveIndex<XIVLayout.getDisksPerCache(moduleRealIndex); driveIndex++) {
			try {
				int diskStatus = 4;
				boolean deferred = false;
				
				MachineTree machineTree = XIVState.getCurrentSystem().getMachineTree();
				// A disk with ID -1 stays at status 4 and is never queried for status or deferral.
				if(machineTree.getCache(moduleRealIndex).getDisk(driveIndex).getID()!= -1 ){
					diskStatus = machineTree.getDiskStatus(moduleRealIndex,driveIndex);
					deferred = machineTree.getDiskDeferred(moduleRealIndex,driveIndex);
				}
				
				drawDiskComponent(g, diskStatus, moduleIndex, driveIndex, deferred);
			} catch(Exception e) {
				log.debug("Error drawing big rack disk components - disk: "+ e.getMessage());
			}
		}

		if(NodeStatus.NODE_STATUS[moduleStatus].equals("OK")) {
			// Only light 0 is drawn; the offsets for indices 1 to 3 lay lights out in a 2x2 grid
			// five pixels apart.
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
		// A deferred failed disk is drawn as OK with the failed image faded at 30% on top. Alpha
		// is reset to 1.0 so that later drawing is not faded.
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

		if( DiskStatus.DISK_STATUS[diskStatus].equals("OK") && newInt.nextInt(100) < XIVLayout.disksLightsOnPercentage[1] ) {
			g.drawImage(XIVImages.getDiskLights( XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), cacheIndex, diskIndex), 
					XIVLayout.getDisksLightsX( cacheIndex, diskIndex ),
					XIVLayout.getDisksLightsY( cacheIndex, diskIndex ), this);
		}
	}

	private void drawCacheData(Graphics g, int cacheIndex, int x, int y) {
		this.drawCacheData(g, cacheIndex, x, y, false);
	}
	
	private void drawCacheData(Graphics g, int cacheIndex, int x, int y, boolean summData) {
		((Graphics2D)g).setRenderingHints(XIVImages.aAliasT);

		int cacheRealIndex = getCacheRealIndex(cacheIndex);
		
		// Module number across the whole system: earlier racks times CACHE_PER_R, plus the
		// position within this rack.
		int cacheID = (XIVState.getCurrentSystem().getCurrentRack()-1)*XIVState.getCurrentSystem().CACHE_PER_R + (cacheRealIndex+XIVState.getCurrentSystem().FIRST_CACHE);
		int moduleStatus = XIVState.getCurrentSystem().getMachineTree().getModuleStatusP10(cacheRealIndex);
		String moduleType = XIVState.getCurrentSystem().getMachineTree().getModule(cacheRealIndex).getType();
		
		boolean allowIO = XIVState.getCurrentSystem().getMachineTree().getModule(cacheRealIndex).isIoAllowed();
		
		if(!summData)
			y -= 3;
		drawComponentTitle(g, "Module: "+ cacheID, x-1, y);
		
		Integer temperature = XIVState.getCurrentSystem().getMachineTree().getModule(cacheRealIndex).getTemperature();
		String temperatureString = (temperature == null) ? "N/A" : getTemperatureAsString(temperature);
		TemperatureStatus temperatureStatus = TemperatureStatus.getTemperatureStatus(temperature, XIVState.getCurrentSystem().getSystemVersionEnum());
		
		if(summData) {
			// In summary mode the text is drawn twice, one pixel apart and in two colours, as a
			// shadow. The balloon colour is restored afterwards.
			g.setColor(Color.lightGray);
			drawComponentTitle(g, "Module: "+ cacheID, x-1, y+1);
			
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
		drawComponentStatus(g, "Status: ", showModuleStatus, moduleStatus, x, y);
		if(summData)
			g.setColor(XIVImages.machineBalloonsColor);
		
		if(summData)
			return;
	
		if(ComponentStatus.COMPONENT_STATUS[moduleStatus].equalsIgnoreCase("Phasing out")) {
			String targetStatus = XIVState.getCurrentSystem().getMachineTree().getModule(cacheRealIndex).getTargetStatus();
			y += 2*yGapUnit;
			g.drawString("(Target Status: "+ targetStatus +")", x, y);
		}
		
		// The double is truncated by the compound assignment: 1.5*9 adds 13 to y.
		y += 1.5*yGapUnit;	// gap between the status and separator
		y -= 3;
				
		drawSeparator(g, x-8, y);
		drawSeparator(g, x-5, y);
		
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
		if(isCelsius())
			return temperature.toString()+ "\u00baC";
		else
			return ((9*temperature/5)+32) + "\u00baF";
	}
	
	private void drawThermometerLiquid(int cacheRealIndex, int x, int y, Graphics g) {
		// Unboxes the temperature, so this must only run when the module temperature is non-null.
		// The caller skips it when the status is NA.
		int temperature = XIVState.getCurrentSystem().getMachineTree().getModule(cacheRealIndex).getTemperature();
		Version systemVersionEnum = XIVState.getCurrentSystem().getSystemVersionEnum();
		TemperatureStatus tempsStatus = TemperatureStatus.getTemperatureStatus(temperature, systemVersionEnum);
		
		Image thermometer = XIVImages.getZoomThermometer(tempsStatus.getColorSerial());
		int fullHeight = thermometer.getHeight(this);
		int circle_height = 13;
		int withoutCircleFullHeight = fullHeight - circle_height;

		// Only the tube above the bulb scales with the band percentage; the 13px bulb is always
		// drawn. Example: full height 113 and 50% gives 50 + 13 = 63px visible.
		int withoutCircleHeight = withoutCircleFullHeight*tempsStatus.getPrecentInInterval(temperature, systemVersionEnum)/100;

		int height = withoutCircleHeight + circle_height; 
		
		int decreasedHeight = fullHeight - height; 
		// Clips to the bottom `height` pixels and shifts the image up by the same amount, so the
		// liquid grows upward from the bulb.
		Graphics croppedGraphics = g.create(x, y + decreasedHeight, thermometer.getWidth(this), height);
		croppedGraphics.drawImage(thermometer, 0, -1*decreasedHeight, this);
	}

	/**
	 * Temperature limits that apply from fromVersion onward. A null limit leaves that side of the
	 * band open. Ordering is by fromVersion only.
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
	 * Temperature bands. Each constant has a fill range in percent for the thermometer, an image
	 * colour index, an alert status for the module drawing, and per-version limits in degrees. On
	 * Version_11_0, for example, OK runs 10..34, WARM 35..39 and HOT 40 and up.
	 */
	private enum TemperatureStatus {
		ALMOST_FROZEN(0 ,0 ,2 , 0, new TemperatureThresholds(null, 9, Version.Version_10_0)),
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
			// Sorts by fromVersion so that getThreshold can scan from the end and pick the newest
			// applicable entry. The varargs array is sorted in place.
			Arrays.sort(versionThresholds);
			
			this.colorSerial = colorSerial;
			this.alertStatus = alertStatus;
			this.minPrecentage = minPrecentage;
			this.maxPrecetage = maxPrecentage;
		}

		public int getPrecentInInterval(int temp, Version version) {
			TemperatureThresholds currentVersionThreshold = getThreshold(version);
			Integer minLimit = currentVersionThreshold.getMinLimit();
			Integer maxLimit = currentVersionThreshold.getMaxLimit();
			
			// A null min is an open lower band, so the fill is 0%; a null max is an open upper
			// band, so the fill is 100%. Both checks come before the subtraction, so no null is
			// unboxed.
			if(minLimit == null)
				return 0;
			if(maxLimit == null)
				return 100;
			
			int precentageRange = maxPrecetage - minPrecentage;
			// Maps temp linearly from [minLimit, maxLimit] onto [minPrecentage, maxPrecentage].
			// Example for WARM on Version_11_0 (35..39 onto 75..100): temp 37 gives (2/4)*25+75 =
			// 87.
			return (int) (((temp - minLimit)/((double) maxLimit - minLimit)) * precentageRange + minPrecentage);
		}

		/**
		 * Scans from the newest threshold down and returns the first whose fromVersion is at or
		 * below the given version. This relies on the array being sorted ascending in the
		 * constructor.
		 */
		public TemperatureThresholds getThreshold(Version version) {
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
			if(temp == null)
				return NA;

			// Walks the constants in declaration order and returns the first whose max covers
			// temp, so the order ALMOST_FROZEN, OK, WARM, HOT is the band order. HOT has no max
			// and catches everything above WARM; NA is reached only through the null check.
			for(TemperatureStatus tempStatus : values()) {
				TemperatureThresholds currentVersionThreshold = tempStatus.getThreshold(version);
				// getThreshold returns null when no threshold applies to the version; every
				// constant has one starting at Version_10_0, so that holds only for versions at or
				// above it.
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
		MachineTree.ModuleNode module = XIVState.getCurrentSystem().getMachineTree().getModule(moduleIndex);
		// if module IO not allowed - no services
		if( !module.isIoAllowed() )
			return null;
				
		for(XIVAbstractObject oneService : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.SERVICE)) { 
			Service service = (Service) oneService;
			String serviceComponentID = service.getComponentID();
			// Component ID field 3 is compared to the module ID here, but to moduleIndex+1 in
			// drawModuleInternalData.
			if( (StorageUtil.getComponentID(serviceComponentID, 3) == module.getID()) &&
					(serviceComponentID.indexOf(Constants.MODULE_CO_SERVICE[1]) >= 0) ) {
				return service;
			}
		}
		return null;
	}
	
	private int drawModuleInternalData(Graphics g, int moduleIndex, boolean allowIO, int x, int y) {
		// With IO not allowed only the first service type is listed.
		for(int j=0; j < (allowIO ? Constants.MODULE_CO_SERVICE.length : 1); j++) {
			for(XIVAbstractObject oneService : ObjectsManager.getInstance().getObjectsByType(ObjectsManager.ObjectType.SERVICE)) {
				Service service = (Service) oneService;
				String serviceComponent = service.getComponentID();
				if(	(StorageUtil.getComponentID(serviceComponent, 3) == moduleIndex+1) &&
						(serviceComponent.indexOf(Constants.MODULE_CO_SERVICE[j]) >= 0) ) {
					String serviceStatus = service.getStatus();
					
					// Names wider than 150px, counting the 3px padding, fall back to the short
					// names.
					int stringLength = 3 + g.getFontMetrics().stringWidth(Constants.M_SERVICES_NAMES[j] + serviceStatus);
					
					drawComponentString(g,
							(stringLength > 150 ? Constants.M_SERVICES_SHORT_NAMES[j] : Constants.M_SERVICES_NAMES[j]),
							serviceStatus,
						 ComponentStatus.getComponentStatus(serviceStatus), x, y);
					y += 2*yGapUnit;
				}
			}

		}
		
		// Removes the gap after the last row so that the caller adds its own spacing. If nothing
		// was drawn, y moves up by one row.
		y -= 2*yGapUnit;
		return y;
	}
	

}
