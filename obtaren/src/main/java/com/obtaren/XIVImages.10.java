package com.obtaren;

import com.obtaren.common.CommonImages;
import com.obtaren.common.Constants;
import com.obtaren.common.util.JWS.JwsResourcesUtil;
import java.awt.Component;
import java.awt.Image;

/**
 * Holds the accessors that build hardware connectivity and statistics image paths, and the loaders
 * that fill the image arrays.
 */
public class XIVImages extends Component {
	/**
	 * Base resource folder for every hardware-connectivity image; each getTarget... accessor and
	 * loadMachineTargetImages add sub-folders to it with Constants.RESOURCE_DELIMITER, so changing
	 * it moves all those lookups at once.
	 */
	private static final String HARDWARE_CONNECTIVITY_PATH = XIVImages.HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "Connectivity";

	/**
	 * Left, middle and right piece suffixes; loadMachineTargetImages uses them in order for the
	 * three auto-detection background files, so targetADBG slot 0 holds the L piece.
	 */
	public static final String[] barPosition = {"L", "M", "R" };
	/**
	 * State suffixes picked by an index argument, e.g. getStatisticsArrowUp(1) reads
	 * ArrowUpOver.png and getStatisticsCategory(i, 2) reads a ...Disable.png file; the two-pass
	 * loops in loadMachineTargetImages use only Up and Over.
	 */
	public static final String[] toolbarMtext = { "Up", "Over", "Disable" };
	/**
	 * Order of the nine pieces, row by row from top-left; loadNineSlices fills slot i from the
	 * file ending in entry i, so any array passed to it needs at least nine slots.
	 */
	public static final String[] nineSlicesPositions = { "TL", "TC", "TR", "CL", "C", "CR", "BL", "BC", "BR" };

	public static final Image[] statisticsDialogArrowU;
	public static final Image[] statisticsDialogArrowD;
	public static final Image[][] statisticsCategory;
	public static final Image[][][] statisticsObject;
	public static final Image[][][] statisticsPortObject;
	/**
	 * Suffix table read by getTargetPoint, getTargetRack, getStatisticsObject,
	 * getStatisticsPortObj and loadMachineTargetImages; the loader reads entries 0 to 2, so it
	 * must hold at least three.
	 */
	public static final String[] targetMtext;
	public static final String[] targetMtextGen3;
	public static final String[] targetRacktext;
	/**
	 * loadMachineTargetImages puts the three state images from targetMtext in slots 0 to 2 and the
	 * failed-portset image in slot 3, so the array needs four slots.
	 */
	public static final Image[] targetPortset;
	private static final Image[][] targetModuleNo;
	private static final Image[] targetModuleText;
	/**
	 * Holds ten digit images, pp0 to pp9, with the slot index equal to the digit.
	 */
	public static final Image[] targetPortNo;
	/**
	 * In loadMachineTargetImages the first index picks the port kind, 0 for FC and 1 for Ethernet,
	 * and the second follows targetMtext.
	 */
	public static final Image[][] targetPort;
	public static final Image[][] targetPortGen3;
	/**
	 * The first index follows toolbarMtext; the second picks the file, 0 for Run and 1 for
	 * RunSmall.
	 */
	public static final Image[][] targetADRun;
	public static final Image[] targetADClear;
	public static final Image[] targetADApprove;
	public static final Image[] targetSwitch;
	public static final Image[] targetADBG;
	public static final Image[] targetPointP10;
	public static final Image[] targetPointGen3;
	public static final Image[][][] targetPortBalloon;
	public static final Image[][] targetPortBalloonGen3;
	public static final Image[] targetRack;
	public static final Image[] targetPlate;
	public static final Image[][] targetRackNo;
	public static final Image[][] targetIPFrame;
	public static final Image[] targetIPFrameGen3;
	public static final Image[][] targetIPBalloon;
	public static final Image[] targetIPBalloonGen3;

	/**
	 * Passes targetPortGen3, both indices and a path built from them to CommonImages.getImage; i
	 * picks the host type name from Constants.HOST_TYPES_GUI and j the suffix from
	 * targetMtextGen3, so an index outside either table throws ArrayIndexOutOfBoundsException
	 * while the path is built, before getImage runs.
	 */
	public static Image getTargetPortGen3(int i, int j) {
		return CommonImages.getImage(targetPortGen3, i, j, HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Ports" + Constants.GEN_3_PATH + Constants.RESOURCE_DELIMITER + Constants.HOST_TYPES_GUI[i] + targetMtextGen3[j] + ".png");
	}

	public static Image getTargetPoint(int i) {
		return CommonImages.getImage(targetPointP10, i, HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Ports" + Constants.RESOURCE_DELIMITER + "Point" + targetMtext[i] + ".png");
	}

	public static Image getTargetPointGen3(int i) {
		return CommonImages.getImage(targetPointGen3, i, HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Ports" + Constants.GEN_3_PATH + Constants.RESOURCE_DELIMITER + "Point" + targetMtextGen3[i] + ".png");
	}

	/**
	 * j and k enter the file name as plain numbers, e.g. (i, 2, 1) reads <host type>Balloon2-1.png
	 * in the Over-Zoom folder.
	 */
	public static Image getTargetPortBalloon(int i, int j, int k) {
		return CommonImages.getImage(targetPortBalloon, i, j, k, HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Over-Zoom" + Constants.RESOURCE_DELIMITER + Constants.HOST_TYPES_GUI[i] + "Balloon" + j + "-" + k + ".png");
	}

	/**
	 * j equal to 0 reads the L file and any other value the R file, so only 0 and 1 give distinct
	 * paths.
	 */
	public static Image getTargetPortBalloonGen3(int i, int j) {
		return CommonImages.getImage(targetPortBalloonGen3, i, j, HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Over-Zoom" + Constants.GEN_3_PATH + Constants.RESOURCE_DELIMITER + Constants.HOST_TYPES_GUI[i] + "Balloon" + (j == 0 ? "L" : "R") + ".png");
	}
	public static Image getTargetIPFrame(int i, int j) {
		return CommonImages.getImage(targetIPFrame, i, j, HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "IPInterfaces" + Constants.RESOURCE_DELIMITER + "IPInterface" + i + "-" + j + ".png");
	}
	/**
	 * i equal to 0 reads IPInterface.png; any other value reads IPInterfaceSelected.png.
	 */
	public static Image getTargetIPFrameGen3(int i) {
		return CommonImages.getImage(targetIPFrameGen3, i, HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "IPInterfaces" + Constants.GEN_3_PATH + Constants.RESOURCE_DELIMITER + "IPInterface" + (i == 0 ? "" : "Selected") + ".png");
	}
	public static Image getTargetIPBalloon(int i, int j) {
		return CommonImages.getImage(targetIPBalloon, i, j, HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Over-Zoom" + Constants.RESOURCE_DELIMITER + "IPInterface" + i + "-" + j + ".png");
	}

	public static Image getTargetIPBalloonGen3(int i) {
		return CommonImages.getImage(targetIPBalloonGen3, i, HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Over-Zoom" + Constants.GEN_3_PATH + Constants.RESOURCE_DELIMITER + "IPInterface" + (i == 0 ? "L" : "R") + ".png");
	}

	/**
	 * The file name uses j as given but the array index passed is j - 1, so rack numbers are
	 * one-based: j = 1 reads 1.png under the targetRacktext[i] folder and uses column 0.
	 */
	public static Image getTargetRackNumber(int i, int j) {
		return CommonImages.getImage(targetRackNo, i, j - 1, HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "MultiRack" + Constants.RESOURCE_DELIMITER + targetRacktext[i] + Constants.RESOURCE_DELIMITER + j + ".png");
	}

	public static Image getTargetRack(int i) {
		return CommonImages.getImage(targetRack, i, HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "MultiRack" + Constants.RESOURCE_DELIMITER + "Rack" + targetMtext[i] + ".png");
	}

	/**
	 * Plate numbers start at 2: i = 2 reads Plate2.png and uses slot 0, i = 3 reads Plate3.png and
	 * uses slot 1.
	 */
	public static Image getTargetPlate(int i) {
		return CommonImages.getImage(targetPlate, i - 2, HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "MultiRack" + Constants.RESOURCE_DELIMITER + "Plate" + i + ".png");
	}

	public static Image getTargetModuleText(int i) {
		return CommonImages.getImage(targetModuleText, i, HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "PPNumbers" + Constants.RESOURCE_DELIMITER + "module" + "-" + i + ".png");
	}

	public static Image getTargetModuleNo(int i, int j) {
		return CommonImages.getImage(targetModuleNo, i, j, HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "PPNumbers" + Constants.RESOURCE_DELIMITER + i + "-" + j + ".png");
	}

	/**
	 * i picks the category name from Constants.ST_CATEGORIES and j the state from toolbarMtext, so
	 * j must be 0 to 2.
	 */
	public static Image getStatisticsCategory(int i, int j) {
		return CommonImages.getImage(statisticsCategory, i, j, "images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Categories" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.ST_CATEGORIES[i] + toolbarMtext[j] + ".png");
	}

	/**
	 * k is a one-based size: it picks the plane statisticsObject[k - 1] and the folder Size<k>, so
	 * k = 1 uses the first plane and folder Size1; i picks the title from Constants.ST_TITLE and j
	 * the suffix from targetMtext.
	 */
	public static Image getStatisticsObject(int i, int j, int k) {
		return CommonImages.getImage(statisticsObject[k - 1], i, j, "images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Size" + k + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.ST_TITLE[i] + targetMtext[j] + ".png");
	}

	/**
	 * Same layout as getStatisticsObject, but the name comes from Constants.HOST_TYPES_GUI and the
	 * images from statisticsPortObject.
	 */
	public static Image getStatisticsPortObj(int i, int j, int k) {
		return CommonImages.getImage(statisticsPortObject[k - 1], i, j, "images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Size" + k + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.HOST_TYPES_GUI[i] + targetMtext[j] + ".png");
	}

	public static Image getStatisticsArrowUp(int i) {
		return CommonImages.getImage(statisticsDialogArrowU, i, "images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "ArrowUp" + toolbarMtext[i] + ".png");
	}

	public static Image getStatisticsArrowDown(int i) {
		return CommonImages.getImage(statisticsDialogArrowD, i, "images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "ArrowDown" + toolbarMtext[i] + ".png");
	}
	
	private boolean loaded = false;

	/**
	 * Loads the nine slices with the default .png extension.
	 */
	private void loadNineSlices(Image[] slices, String slicesPrefix) {
		loadNineSlices(slices, slicesPrefix, null);
	}
	/**
	 * Fills slots 0 to 14 from Frame-1.png to Frame-15.png, shifting the one-based file number
	 * down by one, so huProgressAnimation needs at least fifteen slots.
	 */
	private void loadHUProgressAnimation() {
		for (int i = 1; i <= 15; i++) {
			  huProgressAnimation[i - 1] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "HotUpgrade" + Constants.RESOURCE_DELIMITER + "animation" + Constants.RESOURCE_DELIMITER + "Frame-" + i + ".png").getImage();
		}
	}

	/**
	 * Fills the portset, port, auto-detection, digit and switch image arrays from fixed paths
	 * under the connectivity folder; each array must already be allocated with enough slots, since
	 * the method only writes into them.
	 */
	private void loadMachineTargetImages() {
		for (int i = 0; i < 3; i++) {
			targetPortset[i] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Portsets" + Constants.RESOURCE_DELIMITER + "Portset" + targetMtext[i] + ".png").getImage();
			targetPort[0][i] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Ports" + Constants.RESOURCE_DELIMITER + "FC" + targetMtext[i] + ".png").getImage();
			targetPort[1][i] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Ports" + Constants.RESOURCE_DELIMITER + "Ethernet" + targetMtext[i] + ".png").getImage();
			targetADBG[i] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "AutoDetection" + Constants.RESOURCE_DELIMITER + barPosition[i] + ".png").getImage();
		}

		// The failed image goes after the loop so slots 0 to 2 stay aligned with targetMtext.
		targetPortset[3] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Portsets" + Constants.RESOURCE_DELIMITER + "PortsetFailed.png").getImage();
		// Digits 0 to 9 map to pp0.png to pp9.png.
		for (int i = 0; i < 10; i++) {
			targetPortNo[i] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "PPNumbers" + Constants.RESOURCE_DELIMITER + "pp" + i + ".png").getImage();
		}

		// Loads only the Up and Over variants, so slots 0 and 1 of each array are filled here.
		for (int i = 0; i < 2; i++) {
			targetADRun[i][0] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "AutoDetection" + Constants.RESOURCE_DELIMITER + "Run" + toolbarMtext[i] + ".png").getImage();
			targetADRun[i][1] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "AutoDetection" + Constants.RESOURCE_DELIMITER + "RunSmall" + toolbarMtext[i] + ".png").getImage();
			targetADApprove[i] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "AutoDetection" + Constants.RESOURCE_DELIMITER + "Approve" + toolbarMtext[i] + ".png").getImage();
			targetADClear[i] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "AutoDetection" + Constants.RESOURCE_DELIMITER + "Clear" + toolbarMtext[i] + ".png").getImage();
			targetSwitch[i] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Machine" + Constants.RESOURCE_DELIMITER + "Switch" + toolbarMtext[i] + ".png").getImage();
		}
	}
	/**
	 * Normalizes ext first: null becomes .png and a bare extension such as "gif" gains a leading
	 * dot, so "gif" and ".gif" read the same file; then slot i gets slicesPrefix +
	 * nineSlicesPositions[i] + ext, e.g. prefix "a/Frame" reads a/FrameTL.png into slot 0.
	 */
	private void loadNineSlices(Image[] slices, String slicesPrefix, String ext) {
		if (ext == null)
			ext = ".png";
		else if (!ext.startsWith("."))
			ext = "." + ext;
		for (int i = 0; i < nineSlicesPositions.length; i++) {
			slices[i] = JwsResourcesUtil.getImageIconByPath(slicesPrefix + nineSlicesPositions[i] + ext).getImage();
		}
	}
	/**
	 * Sizes that resetAnimationSizes reads; set them before calling it, since the arrays are
	 * allocated from their current values.
	 */
	public static int ppAnimationLength;
	private static Image[] patchPanelAni;
	public static int switchCoverAnimationLength;
	private static Image[] switchesCover;
	public static final Image[] huProgressAnimation;
	
	/**
	 * Replaces both animation arrays with new empty arrays of the current lengths, dropping any
	 * images they held; synchronized on the class so two resets cannot interleave, and a negative
	 * length throws NegativeArraySizeException.
	 */
	public static synchronized void resetAnimationSizes() {
		patchPanelAni = new Image[ppAnimationLength];
		switchesCover = new Image[switchCoverAnimationLength];
	}
	
	public boolean isLoaded() {
		return loaded;
	}
}
