package com.obtaren;

import static com.obtaren.common.Constants.DOCK_CATEGORIES;
import static com.obtaren.common.Constants.HOST_TYPES_GUI;
import static com.obtaren.common.Constants.RESOURCE_DELIMITER;

import com.obtaren.common.CommonImages;
import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.common.XIVStatus.DiskStatus;
import com.obtaren.common.XIVStatus.NodeStatus;
import com.obtaren.common.XIVStatus.UPSStatus;
import com.obtaren.state.SystemState;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * <p>
 * Functions for obtaining XIV related images.
 * </p>
 *
 */
public class XIVImages extends Component {

	private static final String HARDWARE_PATH = "images" + RESOURCE_DELIMITER + "Hardware";
	private static final String HARDWARE_ZOOM_PATH = HARDWARE_PATH + RESOURCE_DELIMITER + "Zoom";
	private static final String HARDWARE_MULTIRACK_PATH = HARDWARE_PATH + RESOURCE_DELIMITER + "MultiRack";
	private static final String HARDWARE_CONNECTIVITY_PATH = HARDWARE_PATH + RESOURCE_DELIMITER + "Connectivity";

	private final static Cursor[] ZoomCoCursor = new Cursor[1];

	public final static ImageIcon[][] dockIcons = new ImageIcon[DOCK_CATEGORIES.length][50];
	public final static Image[] dockIconsCollapsed = new Image[DOCK_CATEGORIES.length];
	public final static Image[] dockIconsDis = new Image[DOCK_CATEGORIES.length];

	private final static Image[] dockPopupAni = new Image[30];

	public final static String[] targetMtext;
	public final static Image[][] targetPortP10;

	/**
	 * <p>
	 * UPS global resources functions.
	 * </p>
	 *
	 */
	private static final Image[][] upses;
	private static final Image[][] upsBalloons;
	private static final Image[][] upsAlerts;

	/**
	 * <p>
	 * Return UPS image according to given status.
	 * </p>
	 *
	 */
	public static Image getUPS(String systemType, int moduleDirection, int rackModel, int moduleStatus, int upsIndex) {
		// The slot is picked as upses[status][index], while the balloon and alert getters below
		// index [index][status]; keep each array's dimension order in step with its getter.
		return CommonImages.getImageAndSaveInCache(upses[moduleStatus][upsIndex],
					HARDWARE_PATH + RESOURCE_DELIMITER + systemType + RESOURCE_DELIMITER +  "Rack" + moduleDirection + RESOURCE_DELIMITER + "Size" + rackModel +
					RESOURCE_DELIMITER + "Status" + RESOURCE_DELIMITER + UPSStatus.UPS_STATUS[moduleStatus] + RESOURCE_DELIMITER + "UPS" + RESOURCE_DELIMITER + "UPS" +
					upsIndex + ".png");
	}

	/**
	 * <p>
	 * Return UPS balloon according to given status and index.
	 * </p>
	 *
	 */
	public static Image getUPSBalloon(String systemType, int moduleDirection, int rackModel, int upsIndex, int moduleStatus) {
		// The file name joins index and status with a dash, so upsIndex 2 and status 1 give
		// "UPS2-1.png" under Balloons/UPS.
		return CommonImages.getImageAndSaveInCache(upsBalloons[upsIndex][moduleStatus],
					HARDWARE_PATH + RESOURCE_DELIMITER + systemType + RESOURCE_DELIMITER +  "Rack" + moduleDirection + RESOURCE_DELIMITER + "Size" + rackModel +
					RESOURCE_DELIMITER + "Balloons" + RESOURCE_DELIMITER + "UPS" + RESOURCE_DELIMITER + "UPS" + upsIndex + "-" + moduleStatus + ".png");
	}

	/**
	 * <p>
	 * Return UPS alerts according to given alert status.
	 * </p>
	 *
	 */
	public static Image getUPSAlerts(String systemType, int moduleDirection, int rackModel, int upsIndex, int moduleStatus) {
		// The status folder name comes from ComponentStatus.STATUS_ALERT, not from UPSStatus as in
		// getUPS, so moduleStatus here follows the alert status numbering.
		return CommonImages.getImageAndSaveInCache(upsAlerts[upsIndex][moduleStatus],
					HARDWARE_PATH + RESOURCE_DELIMITER + systemType + RESOURCE_DELIMITER +  "Rack" + moduleDirection + RESOURCE_DELIMITER + "Size" + rackModel +
					RESOURCE_DELIMITER + "Alert" + RESOURCE_DELIMITER + ComponentStatus.STATUS_ALERT[moduleStatus] + RESOURCE_DELIMITER + "UPS" + RESOURCE_DELIMITER + "UPS"
					+ upsIndex + ".png");
	}

	/**
	 * <p>
	 * Collections of all switches as global resources.
	 * </p>
	 */
	private static final Image[][] switches;
	private static final Image[][] switchBalloons;
	private static final Image[][] switchAlerts;

	/**
	 * Unlike the arrays around it, this field is not final.
	 */
	private static Image[] switchesCover; 	// switch cover animation frames
	private static final Image[][] rpses;
	private static final Image[][] rpsBalloons;

	/**
	 * <p>
	 * Returns switch image according to given status.
	 * </p>
	 *
	 * @return The switch image.
	 */
	public static Image getSwitch(String systemType, int moduleDirection, int rackModel, int moduleStatus, int switchIndex) {
		// Switch status names come from ComponentStatus.COMPONENT_STATUS, while UPS status names
		// come from UPSStatus.UPS_STATUS.
		return CommonImages.getImageAndSaveInCache(switches[moduleStatus][switchIndex],
					HARDWARE_PATH + RESOURCE_DELIMITER + systemType + RESOURCE_DELIMITER +  "Rack" + moduleDirection + RESOURCE_DELIMITER + "Size" + rackModel +
					RESOURCE_DELIMITER + "Status" + RESOURCE_DELIMITER + ComponentStatus.COMPONENT_STATUS[moduleStatus] + RESOURCE_DELIMITER + "Switch" + RESOURCE_DELIMITER +
					"Switch" + switchIndex + ".png");
	}

	/**
	 * The argument order is (switchIndex, moduleStatus), the reverse of getSwitch, to match
	 * switchBalloons[index][status].
	 */
	public static Image getSwitchBalloon(String systemType, int moduleDirection, int rackModel, int switchIndex, int moduleStatus) {

		return CommonImages.getImageAndSaveInCache(switchBalloons[switchIndex][moduleStatus],
					HARDWARE_PATH + RESOURCE_DELIMITER + systemType + RESOURCE_DELIMITER +  "Rack" + moduleDirection + RESOURCE_DELIMITER + "Size" + rackModel +
					RESOURCE_DELIMITER + "Balloons" + RESOURCE_DELIMITER + "Switch" + RESOURCE_DELIMITER + "Switch" + switchIndex + "-" + moduleStatus + ".png");
	}

	/**
	 * The argument order is (switchIndex, moduleStatus), to match switchAlerts[index][status]; the
	 * folder name comes from ComponentStatus.STATUS_ALERT.
	 */
	public static Image getSwitchAlerts(String systemType, int moduleDirection, int rackModel, int switchIndex, int moduleStatus) {
		return CommonImages.getImageAndSaveInCache(switchAlerts[switchIndex][moduleStatus],
					HARDWARE_PATH + RESOURCE_DELIMITER + systemType + RESOURCE_DELIMITER +  "Rack" + moduleDirection + RESOURCE_DELIMITER + "Size" + rackModel +
					RESOURCE_DELIMITER + "Alert" + RESOURCE_DELIMITER + ComponentStatus.STATUS_ALERT[moduleStatus] + RESOURCE_DELIMITER + "Switch" + RESOURCE_DELIMITER +
					"Switch" + switchIndex + ".png");
	}

	/**
	 * The frame number alone forms the file name, so index 4 loads "SwitchCover/Animation/4.png".
	 */
	public static Image getSwitchCoverAni(String systemType, int moduleDirection, int rackModel, int index) {
		return CommonImages.getImageAndSaveInCache(switchesCover[index],
					HARDWARE_PATH + RESOURCE_DELIMITER + systemType + RESOURCE_DELIMITER +  "Rack" + moduleDirection + RESOURCE_DELIMITER + "Size" + rackModel +
					RESOURCE_DELIMITER + "SwitchCover" + RESOURCE_DELIMITER + "Animation" + RESOURCE_DELIMITER + index + ".png");
	}

	/**
	 * <p>
	 * Returns RPS image regarding the RPS number and RS status.
	 * </p>
	 *
	 */
	public static Image getRps(String systemType, int moduleDirection, int rackModel, int moduleStatus, int rpsIndex) {
		// rpses is indexed [status][index] like switches, while rpsBalloons is indexed
		// [index][status].
		return CommonImages.getImageAndSaveInCache(rpses[moduleStatus][rpsIndex],
					HARDWARE_PATH + RESOURCE_DELIMITER + systemType + RESOURCE_DELIMITER +  "Rack" + moduleDirection + RESOURCE_DELIMITER + "Size" + rackModel +
					RESOURCE_DELIMITER + "Status" + RESOURCE_DELIMITER + ComponentStatus.COMPONENT_STATUS[moduleStatus] + RESOURCE_DELIMITER + "RPS" + RESOURCE_DELIMITER +
					"RPS" + rpsIndex + ".png");
	}

	public static Image getRpsBalloon(String systemType, int moduleDirection, int rackModel, int rpsIndex, int moduleStatus) {
		return CommonImages.getImageAndSaveInCache(rpsBalloons[rpsIndex][moduleStatus],
				HARDWARE_PATH + RESOURCE_DELIMITER + systemType + RESOURCE_DELIMITER +  "Rack" +
					moduleDirection + RESOURCE_DELIMITER + "Size" + rackModel + RESOURCE_DELIMITER + "Balloons" +
					RESOURCE_DELIMITER + "RPS" + RESOURCE_DELIMITER + "RPS" + rpsIndex + "-" + moduleStatus + ".png");
	}

	/**
	 * <p>
	 * Back view patch panel animation frames.
	 * </p>
	 */
	private static Image[] patchPanelAni;

	/**
	 * <p>
	 * Returns animation image for patch panel with given animation index.
	 * </p>
	 *
	 */
	public static Image getPatchPanelAni(String systemType, SystemState.Version version, int moduleDirection, int rackModel, int index) {
		// The version adds a path segment between the rack size folder and "BackView", so
		// different versions can load different frames.
		String additionalPath = getAdditionalPathByVersion(version);

		// The slot depends only on index, so it is the same for every systemType and version.
		return CommonImages.getImageAndSaveInCache(patchPanelAni[index],
					HARDWARE_PATH + RESOURCE_DELIMITER + systemType + RESOURCE_DELIMITER +
					"Rack" + moduleDirection + RESOURCE_DELIMITER + "Size" + rackModel +
					additionalPath + RESOURCE_DELIMITER + "BackView" + RESOURCE_DELIMITER + "Animation" +
					RESOURCE_DELIMITER + "pp_" + index + ".png");
	}
	/**
	 * <p>
	 * Global image resources for racks plate resources.
	 * </p>
	 *
	 */
	private static final Image[][][] racksPlate;

	/**
	 * <p>
	 * Returns racks plate image according to racks view index, reflection index and racks layout style
	 * index.
	 * </p>
	 *
	 */
	public static Image getRacksPlate(int racksViewIndex, int reflection, int racksLayoutIndex) {
		// All three indices appear in the path as well as picking the slot: view 1, reflection 0,
		// layout 2 give "MultiRack/1/Plate2Reflection0.png".
		return CommonImages.getImageAndSaveInCache(racksPlate[racksViewIndex][reflection][racksLayoutIndex],
					HARDWARE_MULTIRACK_PATH + RESOURCE_DELIMITER + racksViewIndex + RESOURCE_DELIMITER +
					"Plate" + racksLayoutIndex + "Reflection" + reflection + ".png");
	}

	/**
	 * <p>
	 * Global images for zoom components resources.
	 * </p>
	 **/

	/**
	 * <p>
	 * Image resource for main modules balloon.
	 * </p>
	 *
	 */
	private static Image componentBalloon;

	/**
	 * The main module balloon has a single slot, with no status or index.
	 */
	public static Image getZoomBalloon() {
		return CommonImages.getImageAndSaveInCache(componentBalloon,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "main_module_balloon.png");
	}

	/**
	 * <p>
	 * Image resources for Back side thermometer balloon.
	 * </p>
	 */

	public static Image getZoomThermometerBack() {
		// "back" and "front" become file names under Zoom/Thermometer.
		return getZoomThermometer("back");
	}

	/**
	 * <p>
	 * Image resources for Front side thermometer balloon.
	 * </p>
	 */

	public static Image getZoomThermometerFront() {
		return getZoomThermometer("front");
	}

	/**
	 * A number is turned into its decimal text as the file name, so 3 loads "Thermometer/3.png".
	 */
	public static Image getZoomThermometer(int v) {
		return getZoomThermometer("" + v);
	}

	/**
	 * This passes the componentBalloon slot, the same one getZoomBalloon uses.
	 */
	private static Image getZoomThermometer(String s) {
		return CommonImages.getImageAndSaveInCache(componentBalloon,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Thermometer" + RESOURCE_DELIMITER + s + ".png");
	}

	/**
	 * <p>
	 * Cache layer background image.
	 * </p>
	 */
	private static Image cacheBG;

	public static Image getCacheBG() {
		return CommonImages.getImageAndSaveInCache(cacheBG,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "module_bg.png");
	}

	/**
	 * <p>
	 * Receives the RS state index and returns matching image.
	 * </p>
	 *
	 * @param state The state of the RS.
	 */
	private static final Image[] cacheState;

	public static Image getCacheState(int state) {
		// The state picks both the slot and the NodeStatus.NODE_STATUS folder, and the file is
		// always frame "0.png".
		return CommonImages.getImageAndSaveInCache(cacheState[state],
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Status" + RESOURCE_DELIMITER +
					NodeStatus.NODE_STATUS[state] + RESOURCE_DELIMITER + "Frame" + RESOURCE_DELIMITER + "0.png");
	}

	/**
	 * <p>
	 * Receive animation frame number and returns matching system node open/close
	 * animation resources.<br>
	 * From frame 7 on, X is used in place of the module number.
	 * </p>
	 */
	public static final Image[] cacheZoomAni;
	/**
	 * For frame 7 and later the module number is replaced by "X", so module 3 at frame 8 loads
	 * "moduleX_8.png" and every module shares those frames. Frames 0 to 6 use the module number,
	 * as in "module3_2.png".
	 */
	public static Image getCacheZoomAnimation(String systemType, int moduleDirection, int rackModel, int module, int frame) {

		// Cached by path, so each module, system type, rack and size keeps its own frames:
		return CommonImages.getImageAndSaveInCache(cacheZoomAni[frame],
					HARDWARE_PATH + RESOURCE_DELIMITER + systemType + RESOURCE_DELIMITER + "Rack" + moduleDirection +
					RESOURCE_DELIMITER + "Size" + rackModel + RESOURCE_DELIMITER + "Zoom" + RESOURCE_DELIMITER +
					"Animation" + RESOURCE_DELIMITER + "module" + ((frame >= 7) ? "X" : module) + "_" + frame + ".png");
	}

	/**
	 * <p>
	 * Return all disk resources for given disk status and disk index.<br>
	 * Status index selects the name from DiskStatus.DISK_STATUS.
	 * <p>
	 *
	 * @param diskStatus disk status index to get.
	 * @param diskIndex disk index to get.
	 * @return specified status specified index disk.
	 */
	private static final Image[][] cacheDisks;

	public static Image getCacheDisk(int diskStatus, int diskIndex) {
		// The status is used both as the first array index and to pick a name from
		// DiskStatus.DISK_STATUS.
		return CommonImages.getImage(cacheDisks, diskStatus, diskIndex,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Status" + RESOURCE_DELIMITER + DiskStatus.DISK_STATUS[diskStatus] +
					RESOURCE_DELIMITER + "Disk" + RESOURCE_DELIMITER + diskIndex + ".png");
	}

	/**
	 * <p>
	 * Return the ballon image matching the disks status.
	 * </p>
	 *
	 * @param diskStatus disk status index to get.
	 * @return disk balloon image.
	 */
	private static final Image[] cacheDisksBalloon;

	public static Image getCacheDiskBalloon(int diskStatus) {
		// Balloon files are named by the raw status number, not by the status name used in
		// getCacheDisk.
		return CommonImages.getImage(cacheDisksBalloon, diskStatus,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Balloons" + RESOURCE_DELIMITER + "Disk" +
					RESOURCE_DELIMITER + diskStatus + ".png");
	}

	/**
	 * <p>
	 * Return fan face resources for given Status index and fan index.<br>
	 * Status index selects the name from DiskStatus.DISK_STATUS.
	 * </p>
	 *
	 * @param fanStatus fan status index to get.
	 * @param fanIndex fan index to get.
	 * @return specified state fan by specified index.
	 */
	private static final Image[][] cacheFans;

	public static Image getCacheFan(int fanStatus, int fanIndex) {
		// Fans take their status folder names from DiskStatus.DISK_STATUS, not from a fan-specific
		// table.
		return CommonImages.getImage(cacheFans, fanStatus, fanIndex,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Status" + RESOURCE_DELIMITER + DiskStatus.DISK_STATUS[fanStatus] +
					RESOURCE_DELIMITER + "Fan" + RESOURCE_DELIMITER + fanIndex + ".png");
	}

	/**
	 * <p>
	 * Return fan face over resources for given Status index and fan index.<br>
	 * Status index selects the name from DiskStatus.DISK_STATUS.
	 * </p>
	 *
	 * @param fanStatus fan cover status index to get.
	 * @param fanIndex fan cover index to get.
	 * @return specified state fan cover by specified index.
	 */
	private static final Image[][] cacheFansOver;

	public static Image getCacheFanOver(int fanStatus, int fanIndex) {
		return CommonImages.getImage(cacheFansOver, fanStatus, fanIndex,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Status" + RESOURCE_DELIMITER + DiskStatus.DISK_STATUS[fanStatus] +
					RESOURCE_DELIMITER + "FanOver" + RESOURCE_DELIMITER + fanIndex + ".png");
	}

	/**
	 * <p>
	 * Return the ballon image matching the fans status.
	 * </p>
	 *
	 * @param fanStatus fan status index to get.
	 * @return fan balloon image.
	 */
	private static final Image[] cacheFansBallon;

	public static Image getCacheFanBalloon(int fanStatus) {
		// Balloon file names use the status number directly, as in "Balloons/Fan/2.png" for status
		// 2.
		return CommonImages.getImage(cacheFansBallon, fanStatus,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Balloons" + RESOURCE_DELIMITER + "Fan" + RESOURCE_DELIMITER + fanStatus + ".png");
	}

	/**
	 * <p>
	 * Return all Power supply resources for given power status and power index.<br>
	 * Status index selects the name from DiskStatus.DISK_STATUS.<br>
	 * @param powerStatus power supply status index to get.
	 * @param powerIndex power supply index to get.
	 * @return specified status specified index power supply.
	 */
	private static final Image[][] cachePS;

	public static Image getCachePS(int powerStatus, int powerIndex) {
		// Power supplies also take their status folder names from DiskStatus.DISK_STATUS; the
		// files sit under "PSU".
		return CommonImages.getImage(cachePS, powerStatus, powerIndex,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Status" + RESOURCE_DELIMITER + DiskStatus.DISK_STATUS[powerStatus] +
					RESOURCE_DELIMITER + "PSU" + RESOURCE_DELIMITER + powerIndex + ".png");
	}

	private static final Image[][] cachePSOver;

	public static Image getCachePSOver(int powerStatus, int powerIndex) {
		return CommonImages.getImage(cachePSOver, powerStatus, powerIndex,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Status" + RESOURCE_DELIMITER + DiskStatus.DISK_STATUS[powerStatus] +
					RESOURCE_DELIMITER + "PSUOver" + RESOURCE_DELIMITER + powerIndex + ".png");
	}

	private static final Image[] cachePSBalloon;

	public static Image getCachePSBalloon(int powerStatus) {
		return CommonImages.getImage(cachePSBalloon, powerStatus,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Balloons" + RESOURCE_DELIMITER + "PSU" + RESOURCE_DELIMITER + powerStatus + ".png");
	}

	/**
	 * <p>
	 * Service Node
	 * </p>
	 * <p>
	 * Return all service node resources for given status index and service node
	 * index.<br>
	 * Status index selects the name from DiskStatus.DISK_STATUS.
	 * </p>
	 *
	 * @param nodeStatus service node status index to get.
	 * @param nodeIndex node index to get.
	 * @return specified status service node by specified service node index.
	 */
	private static final Image[][] cacheServices;

	public static Image getCacheService(int nodeStatus, int nodeIndex) {
		// Service nodes take their status names from DiskStatus.DISK_STATUS as well, so the status
		// numbering is shared with disks.
		return CommonImages.getImage(cacheServices, nodeStatus, nodeIndex,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Status" + RESOURCE_DELIMITER + DiskStatus.DISK_STATUS[nodeStatus] +
					RESOURCE_DELIMITER + "Service" + RESOURCE_DELIMITER + nodeIndex + ".png");
	}

	/**
	 * <p>
	 * Return the Service Node resources matching given status index.
	 * </p>
	 *
	 * @param nodeStatus service node status index to get.
	 * @return status service node balloon image.
	 */
	private static final Image[] cacheServicesBalloon;

	public static Image getCacheServiceBalloon(int nodeStatus) {
		return CommonImages.getImage(cacheServicesBalloon, nodeStatus,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Balloons" + RESOURCE_DELIMITER + "Service" + RESOURCE_DELIMITER + nodeStatus + ".png");
	}

	/**
	 * <p>
	 * SSD
	 * </p>
	 * <p>
	 * Return all SSD resources for given status index and SSD index.<br>
	 * Status index selects the name from DiskStatus.DISK_STATUS.
	 * </p>
	 *
	 * @param SSDStatus index to get.
	 * @param SSDIndex index to get.
	 * @return specified status by specified SSD index.
	 */
	private static final Image[][] cacheSSD;

	public static Image getCacheSSD(int SSDStatus, int SSDIndex) {
		// The files sit in the shared Status/<name> folders under "SSD", next to the disk, fan and
		// PSU images.
		return CommonImages.getImage(cacheSSD, SSDStatus, SSDIndex,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Status" + RESOURCE_DELIMITER + DiskStatus.DISK_STATUS[SSDStatus] +
					RESOURCE_DELIMITER + "SSD" + RESOURCE_DELIMITER + SSDIndex + ".png");
	}

	/**
	 * <p>
	 * SSD over images by status and index.
	 * </p>
	 */

	private static final Image[][] cacheSSDOver;

	public static Image getCacheSSDOver(int SSDStatus, int SSDIndex) {
		return CommonImages.getImage(cacheSSDOver, SSDStatus, SSDIndex,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Status" + RESOURCE_DELIMITER + DiskStatus.DISK_STATUS[SSDStatus] +
					RESOURCE_DELIMITER + "SSDOver" + RESOURCE_DELIMITER + SSDIndex + ".png");
	}

	private static final Image[] cacheSSDBalloon;

	public static Image getCacheSSDBalloon(int SSDStatus) {
		return CommonImages.getImage(cacheSSDBalloon, SSDStatus,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Balloons" + RESOURCE_DELIMITER + "SSD" + RESOURCE_DELIMITER + SSDStatus + ".png");
	}

	/**
	 * <p>
	 * Dock icons and popup images matcher and fetcher functions.
	 * </p>
	 * <p>
	 * 1st index is Category parts and 2nd index is Category dock icon parts.
	 * </p>
	 *
	 */
	public static Image getDockIcon(int category, int icon) {
		// The icon index must be below 50, the second array dimension, and the category must be
		// valid for DOCK_CATEGORIES, which also sizes the first dimension.
		return CommonImages.getImage(dockIcons, category, icon,
					"images" + RESOURCE_DELIMITER + "Dock" + RESOURCE_DELIMITER + DOCK_CATEGORIES[category] + RESOURCE_DELIMITER + icon + ".png");
	}

	/**
	 * <p>
	 * Collapsed dock icons for dock popup for each category.
	 * </p>
	 *
	 * @param category Category part to get collapsed icon for.
	 * @return collapsed part category icon.
	 */
	public static Image getDockIcon(int category) {
		// This one-argument overload returns the collapsed category icon, loaded from
		// "<category>.png" beside the category folder rather than inside it.
		return CommonImages.getImage(dockIconsCollapsed, category,
					"images" + RESOURCE_DELIMITER + "Dock" + RESOURCE_DELIMITER + DOCK_CATEGORIES[category] + ".png");
	}

	/**
	 * <p>
	 * Dock disconnected part category icon.
	 * </p>
	 *
	 * @param category Category part to get disconnected icon for.
	 * @return part category disconnected icon.
	 */
	public static Image getDockIconDis(int category) {
		// The disconnected icon is the fixed file "0D.png" inside the category folder.
		return CommonImages.getImage(dockIconsDis, category,
					"images" + RESOURCE_DELIMITER + "Dock" + RESOURCE_DELIMITER + DOCK_CATEGORIES[category] + RESOURCE_DELIMITER + "0D.png");
	}

	/**
	 * <p>
	 * Dock popup animation images.
	 * </p>
	 *
	 * @param aniIndex Animation index to get.
	 * @return animation index frame.
	 */
	public static Image getDockPopupAni(int aniIndex) {
		// aniIndex must be below 30, the length of dockPopupAni.
		return CommonImages.getImage(dockPopupAni, aniIndex,
					"images" + RESOURCE_DELIMITER + "Dock" + RESOURCE_DELIMITER + "Popup" +
					RESOURCE_DELIMITER + "Animation" + RESOURCE_DELIMITER + aniIndex + ".png");
	}

	/**
	 *
	 * @return zoom cursor resources.
	 */
	public static Cursor getZoomCursor() {
		// ZoomCoCursor has a single slot, which holds the zoom cursor.
		return getCursor(ZoomCoCursor, "images" + RESOURCE_DELIMITER + "Tables" + RESOURCE_DELIMITER + "zoomCursor.gif");
	}

	/**
	 * <p>
	 * Target port image for given host type index and target index.
	 * </p>
	 *
	 * @return part target image by specified index.
	 */
	public static Image getTargetPort(int iconIndex, int targetIndex) {
		// The file name joins the host type name and the target text with no separator, plus the
		// suffix "P10.png", so iconIndex must be valid for HOST_TYPES_GUI and targetIndex must be
		// valid for targetMtext.
		return CommonImages.getImage(targetPortP10, iconIndex, targetIndex,
					HARDWARE_CONNECTIVITY_PATH + RESOURCE_DELIMITER + "Ports" + RESOURCE_DELIMITER +
					HOST_TYPES_GUI[iconIndex] + targetMtext[targetIndex] + "P10.png");
	}

}
