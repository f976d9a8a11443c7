/*
 * Builds, once per class load, a shared set of Swing look-and-feel resources: images read through
 * JwsResourcesUtil from paths under images joined by Constants.RESOURCE_DELIMITER, plus Colors,
 * gradient Paints, Insets and Fonts. All the work happens in the static initializer. Java runs it
 * in textual order after the static field initializers above it, so the path prefixes, the slice
 * suffix arrays and the private base Fonts are set before the block reads them. Many images are
 * cut into L, M and R pieces or into nine-piece TL to BR sets, picked by the suffix arrays, and
 * several arrays are only sized here and left with null cells. Platform flags from Constants
 * choose between Font variants, and getInstance hands out one shared object, created on the first
 * call.
 */
package com.obtaren;

import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.XIVImageIcon;
import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.common.XIVStatus.DiskStatus;
import com.obtaren.common.XIVStatus.NodeStatus;
import com.obtaren.common.XIVStatus.UPSStatus;
import com.obtaren.common.util.JWS.JwsResourcesUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;

import javax.swing.ImageIcon;

/**
 * Every asset is held in a static field; the class declares no instance fields, so the object
 * getInstance creates carries only the state it inherits from java.awt.Component.
 */
public class XIVImages extends Component {

	/**
	 * Joins images, Menu and Popup with Constants.RESOURCE_DELIMITER and keeps a trailing
	 * delimiter, so a bare file name can follow directly, as in POPUP_MENU_PATH + "TL.png" for
	 * popupBGTL. As a static field initializer above the static block, it is already set when the
	 * block first reads it.
	 */
	private static final String POPUP_MENU_PATH = "images" + Constants.RESOURCE_DELIMITER + "Menu" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER;
	/**
	 * Unlike POPUP_MENU_PATH, this prefix has no trailing delimiter, so each use in the static
	 * block, such as the License and Popup images, adds Constants.RESOURCE_DELIMITER before its
	 * next folder name.
	 */
	private static final String HARDWARE_PATH = ("images" + Constants.RESOURCE_DELIMITER + "Hardware");
	/**
	 * Reads HARDWARE_PATH, declared on the line above. Java runs static initializers in textual
	 * order, so keeping this declaration after that one guarantees the prefix is already set.
	 * Every connectivity target image in the static block starts from this path.
	 */
	private static final String HARDWARE_CONNECTIVITY_PATH = XIVImages.HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "Connectivity";

	/**
	 * Suffixes L, M and R appended to the file names of three-piece images. Loops in the static
	 * block use the index as the last array dimension, so buttonUpImages[0][2], for example, is
	 * loaded from a name ending in buttonUpR.png. Reordering this array reorders every array
	 * filled that way.
	 */
	public static final String[] barPosition = new String[] {"L", "M", "R"};
	/**
	 * Suffixes T, M and B placed in front of a barPosition suffix to make two-letter names for
	 * nine-piece images. textAreaBG and the dropbox arrays index these as [row][column], so row 2,
	 * column 0 gives BL.
	 */
	public static final String[] barVPosition = new String[] {"T", "M", "B"};
	/**
	 * State words spliced into toolbar file names. The static block reads only index 0 and index
	 * 2, building WizardUpSmall.png for iconWizard and WizardDisableSmall.png for iconWizardD.
	 */
	public static final String[] toolbarMtext = new String[] {"Up", "Over", "Disable"};

	/**
	 * Private base fonts. The public font fields assigned at the end of the static block point at
	 * these shared instances instead of creating new ones, so one Font object may back many
	 * fields. The third argument is the point size; this one, 18, is used only for
	 * poolResizeDialogTitleFont.
	 */
	private static final Font biggestFont2 = new Font("Arial", Font.BOLD, 18);
	/**
	 * Backs dialogFieldFont and wizardStepTitleFont.
	 */
	private static final Font biggestFont = new Font("Arial", Font.BOLD, 16);
	private static final Font biggerFont = new Font("Arial", Font.BOLD, 15);
	private static final Font bigFont = new Font("Arial", Font.BOLD, 14);
	private static final Font mediumFont = new Font("Arial", Font.BOLD, 13);
	/**
	 * Font.BOLD | Font.ITALIC combines the two style bits into one bold italic style. This 13
	 * point font backs systemTableNameFont, connectivityMsgBig and pathDisplayBoldModeFont.
	 */
	private static final Font italicFont = new Font("Arial", Font.BOLD | Font.ITALIC, 13);
	private static final Font italicFontSmall = new Font("Arial", Font.BOLD | Font.ITALIC, 11);
	private static final Font italicFontSmaller = new Font("Arial", Font.BOLD | Font.ITALIC, 10);
	/**
	 * The only Tahoma bold italic font, 8 points, used only for qosRowRendererSmallFont.
	 */
	private static final Font italicFontSmallest = new Font("Tahoma", Font.BOLD | Font.ITALIC, 8);
	/**
	 * Plain 15 point font, used only for poolResizeDialogCapcityFont.
	 */
	private static final Font regularBigFont = new Font("Arial", Font.PLAIN, 15);
	private static final Font regularFont = new Font("Arial", Font.PLAIN, 12);
	private static final Font regularFont2 = new Font("Arial", Font.PLAIN, 11);
	/**
	 * Plain 10 point font. It backs poolResizeBarFont and poolResizeDialogBoxLabelFont, and
	 * topComboBoxFont on Linux or Unix.
	 */
	private static final Font regularFont1 = new Font("Arial", Font.PLAIN, 10);
	private static final Font regularFontSmall = new Font("Arial", Font.PLAIN, 9);
	private static final Font smallFont = new Font("Arial", Font.BOLD, 12);
	private static final Font smaller1Font = new Font("Arial", Font.BOLD, 11);
	/**
	 * Tahoma bold 10 differs from smaller2Font only in family; it is used only for
	 * smallButtonsFont.
	 */
	private static final Font smaller3Font = new Font("Tahoma", Font.BOLD, 10);
	private static final Font smaller2Font = new Font("Arial", Font.BOLD, 10);
	private static final Font smallestFont = new Font("Arial", Font.BOLD, 9);
	private static final Font smallestP10Font = new Font("Arial", Font.BOLD, 8);
	/**
	 * The size comes from two platform flags. On Linux or Unix the outer test picks 9; elsewhere
	 * isWin2003 picks 9 when true and 13 when false. This font backs tableRowPoolBarFont and
	 * dialogFontSmallest, so both follow this choice.
	 */
	private static final Font smallestFont2 = new Font("Cordia New", Font.BOLD,
			!Constants.isLinuxOrUnixOS ? Constants.isWin2003 ? 9 : 13 : 9);
	/**
	 * Used only for rackFlagSmallFont.
	 */
	private static final Font smallBlackFont = new Font("Arial Black", Font.BOLD, 8);
	private static final Font smaller1ItalicFont = new Font("Arial", Font.ITALIC, 11);
	/**
	 * Tahoma plain 11 backs listRegularRowFont and dialogDefaultFont. The three Tahoma variants
	 * below back barFont (bold 11, outside Linux or Unix), poolUsageFont (plain 9), and
	 * poolBarRowRendererFont and poolUsageFontOver (bold 10).
	 */
	private static final Font defaultFont = new Font("Tahoma", Font.PLAIN, 11);
	private static final Font defaultFontSmaller = new Font("Tahoma", Font.PLAIN, 9);
	private static final Font defaultFont_bold = new Font("Tahoma", Font.BOLD, 11);
	private static final Font defaultFont_boldSmall = new Font("Tahoma", Font.BOLD, 10);

	/**
	 * Indexed [size][slice]. The first loop of the static block fills index 0 from the Dialog
	 * folder and index 1 from its small subfolder; the second index follows barPosition. The five
	 * arrays below share this 2 by 3 shape and are filled in the same loop pass.
	 */
	public static final Image[][] buttonUpImages = new Image[2][3];
	public static final Image[][] buttonOverImages = new Image[2][3];
	public static final Image[][] buttonDisabledImages = new Image[2][3];
	public static final Image[][] buttonDownImages = new Image[2][3];
	public static final Image[][] buttonSelectedImages = new Image[2][3];
	public static final Image[][] buttonOverSelectedImages = new Image[2][3];
	/**
	 * Blank finals: the compiler requires the static block to assign each one exactly once before
	 * it completes, so removing or repeating an assignment there fails to compile.
	 */
	public static final Image arrowLeft;
	public static final Image arrowLeftDisabled;
	public static final Image arrowRight;
	public static final Image arrowRightDisabled;

	/**
	 * Blank final colors assigned in the static block. Where a Color gets four arguments, the last
	 * is alpha, from 0 (fully transparent) to 255 (opaque).
	 */
	public static final Color tableBGColor;
	public static final Color tableBorderColor;
	public static final Color selectedBG;
	public static final Color toBeAddedBG;
	public static final Color toBeAddedFG;
	public static final Color toBeDeletedBG;
	public static final Color disabledLunsFG;
	public static final Color occupiedLunsFG;
	public static final Color disabledLunsBG;
	public static final Color disabledLunsBorder;
	public static final Color overrideLunMappingFG;
	public static final Color tableGrpBG;
	public static final Color tableGrpColBG;
	public static final Color tableSubGrpBG;
	public static final Color tableSubGrpColBG;
	public static final Color tableGrpHeaderBG;
	/**
	 * final fixes only the array reference. Its elements can still be replaced, and a replacement
	 * would be seen by every user of this class, as with each public array here.
	 */
	public static final Color []tableGrpBorder;
	/**
	 * Six colors, each given alpha 60 of 255 in the static block.
	 */
	public static final Color []tableHostCoBG;
	public static final Color tableHeaderBG;
	public static final Color tableHeaderBB;
	public static final Color tableHeaderBBSelected;
	public static final Color tableHeaderFG;
	public static final Color tableHeaderFGSelected;
	public static final Color tableHeaderShadowFGWithAlpha;
	public static final Color tableHeaderShadowFGWithoutAlpha;
	public static final Color tableHeaderShadowFGSelected;
	public static final Color tableSmallTitleFG;

	/**
	 * Shadow slices loaded from images/Tables/TableShadow_ files with the suffixes TR, R, BR, B
	 * and BL; this set has no top, left or top-left pieces.
	 */
	public static final Image tableShadowTR;
	public static final Image tableShadowR;
	public static final Image tableShadowBR;
	public static final Image tableShadowB;
	public static final Image tableShadowBL;
	/**
	 * Loaded from TableLUNs_TL.png, in the same folder as the shadow images.
	 */
	public static final Image tableLUNsTL;

	/**
	 * Two slices from the Tables/EventsProgress folder, with eventTableLoadProgressFG as their
	 * text color.
	 */
	public static final Image eventTableLoadProgressLeft;
	public static final Image eventTableLoadProgressCenter;
	public static final Color eventTableLoadProgressFG;

	/**
	 * Created in the static block with six null slots; the block loads nothing into it.
	 */
	public static final Image []tableCellHightlightBar;

	/**
	 * Loaded from Tables/RowIcons/UserGroup.png together with the other row icons in the static
	 * block.
	 */
	public static final Image userGroup;

	/**
	 * Null until the first getInstance call, which is the only code here that sets it.
	 */
	private static XIVImages m_Instance;

	static {
		// dialog buttons: index 0 is the regular size, index 1 the small one
		for (int i = 0; i < 2; i++) {
			// Builds the folder suffix for the size index. Index 0 adds nothing; index 1 adds the
			// delimiter plus small, so the small set is read from Dialog/small instead of Dialog.
			String isSmall = i == 0 ? "" : Constants.RESOURCE_DELIMITER + "small";
			// For each size, the six state images are loaded slice by slice, so one pass of this
			// loop fills the same [i][j] cell of all six arrays.
			for (int j = 0; j < 3; j++) {
				String pos = barPosition[j];
				// Worked path, writing the delimiter as /: i = 1 and j = 2 give pos R and
				// images/Buttons/Dialog/small/buttonUpR.png, stored at buttonUpImages[1][2]. An
				// exception from any load here, as anywhere in the static block, becomes
				// ExceptionInInitializerError and leaves the class unusable.
				buttonUpImages[i][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Buttons" + Constants.RESOURCE_DELIMITER + "Dialog" + isSmall + Constants.RESOURCE_DELIMITER + "buttonUp" + pos + ".png").getImage();
				buttonOverImages[i][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Buttons" + Constants.RESOURCE_DELIMITER + "Dialog" + isSmall + Constants.RESOURCE_DELIMITER + "buttonOver" + pos + ".png").getImage();
				// The disabled files use the short prefix buttonDis, so slice 0 reads
				// buttonDisL.png.
				buttonDisabledImages[i][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Buttons" + Constants.RESOURCE_DELIMITER + "Dialog" + isSmall + Constants.RESOURCE_DELIMITER + "buttonDis" + pos + ".png").getImage();
				buttonDownImages[i][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Buttons" + Constants.RESOURCE_DELIMITER + "Dialog" + isSmall + Constants.RESOURCE_DELIMITER + "buttonDown" + pos + ".png").getImage();
				buttonSelectedImages[i][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Buttons" + Constants.RESOURCE_DELIMITER + "Dialog" + isSmall + Constants.RESOURCE_DELIMITER + "buttonSelected" + pos + ".png").getImage();
				// buttonOverSelected begins with the same letters as buttonOver, but the full
				// names differ, so each array reads its own file.
				buttonOverSelectedImages[i][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Buttons" + Constants.RESOURCE_DELIMITER + "Dialog" + isSmall + Constants.RESOURCE_DELIMITER + "buttonOverSelected" + pos + ".png").getImage();
			}
		}
		// Four arrow images from Buttons/Arrows, each direction with a Disabled counterpart. Only
		// the Image is kept, not the ImageIcon wrapping it.
		arrowLeft = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Buttons" + Constants.RESOURCE_DELIMITER + "Arrows" + Constants.RESOURCE_DELIMITER + "Left.png").getImage();
		arrowLeftDisabled = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Buttons" + Constants.RESOURCE_DELIMITER + "Arrows" + Constants.RESOURCE_DELIMITER + "LeftDisabled.png").getImage();
		arrowRight = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Buttons" + Constants.RESOURCE_DELIMITER + "Arrows" + Constants.RESOURCE_DELIMITER + "Right.png").getImage();
		arrowRightDisabled = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Buttons" + Constants.RESOURCE_DELIMITER + "Arrows" + Constants.RESOURCE_DELIMITER + "RightDisabled.png").getImage();

		// Alpha 140 of 255 makes the table background partly transparent, so whatever is painted
		// beneath shows through.
		tableBGColor = new Color(192, 191, 174, 140);
		// Opaque, like every color here that is built with three arguments.
		tableBorderColor = new Color(101, 101, 95);
		selectedBG = new Color(255, 204, 102);
		toBeAddedBG = new Color(255, 228, 177);
		toBeAddedFG = new Color(127, 114, 88);
		// Background for rows marked for deletion. The to-be-added state above gets both a
		// background and a foreground color; this state gets only a background.
		toBeDeletedBG = new Color(201, 90, 89);
		disabledLunsFG = new Color(113, 113, 105);
		occupiedLunsFG = new Color(123, 123, 123);
		disabledLunsBG = new Color(173, 173, 161);
		disabledLunsBorder = new Color(133, 135, 117);
		overrideLunMappingFG = new Color(120, 23, 23);
		// The four table group colors share RGB 34, 141, 200 and differ only in alpha: group 80
		// and group column 110, sub-group 30 and sub-group column 60. Each column variant is
		// therefore 30 more opaque than its row variant, and the group pair sits 50 above the
		// sub-group pair.
		tableGrpBG = new Color(34, 141, 200, 80);
		tableGrpColBG = new Color(34, 141, 200, 110);
		tableSubGrpBG = new Color(34, 141, 200, 30);
		tableSubGrpColBG = new Color(34, 141, 200, 60);
		tableGrpHeaderBG = new Color(38, 72, 113);
		// Three entries, indices 0 to 2. Entries 1 and 2 reuse the shared Color.black and
		// Color.white constants rather than new objects.
		tableGrpBorder = new Color[] {new Color(177, 180, 156), Color.black, Color.white};
		// Six host colors, all at alpha 60, in a fixed order so that an index picks one.
		tableHostCoBG = new Color[] {new Color(201, 180, 84, 60), new Color(242, 128, 51, 60),
				new Color(189, 145, 74, 60), new Color(155, 185, 78, 60), new Color(185, 137, 127, 60),
				new Color(115, 176, 103, 60)};
		// Hex form of the RGB components 0x60, 0x87 and 0xb5, which are 96, 135 and 181.
		tableHeaderBG = new Color(0x60, 0x87, 0xb5);
		tableHeaderBB = new Color(25, 49, 76);
		// The Selected header colors pair with the unselected colors around them:
		// tableHeaderBBSelected with tableHeaderBB, tableHeaderFGSelected with tableHeaderFG, and
		// tableHeaderShadowFGSelected with the two shadow colors.
		tableHeaderBBSelected = new Color(101, 67, 0);
		// Color.WHITE is the shared library constant, not a new object.
		tableHeaderFG = Color.WHITE;
		tableHeaderFGSelected = new Color(40, 40, 40);
		// Both header shadow colors here are built with three arguments, so each is opaque.
		tableHeaderShadowFGWithAlpha = new Color(14, 35, 59);
		tableHeaderShadowFGWithoutAlpha = new Color(73, 102, 138);
		tableHeaderShadowFGSelected = new Color(243, 211, 145);
		tableSmallTitleFG = new Color(36, 73, 120);

		// Same Tables folder as the table images declared above. Each load returns an ImageIcon,
		// of which only the Image is kept.
		tableShadowTR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TableShadow_TR.png").getImage();
		tableShadowR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TableShadow_R.png").getImage();
		tableShadowBR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TableShadow_BR.png").getImage();
		tableShadowB = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TableShadow_B.png").getImage();
		tableShadowBL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TableShadow_BL.png").getImage();
		tableLUNsTL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TableLUNs_TL.png").getImage();

		// Both progress slices come from Tables/EventsProgress; their text color is set on the
		// line after them.
		eventTableLoadProgressLeft = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "EventsProgress" + Constants.RESOURCE_DELIMITER + "eventsProgressLeft.png").getImage();
		eventTableLoadProgressCenter = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "EventsProgress" + Constants.RESOURCE_DELIMITER + "eventsProgressCenter.png").getImage();
		eventTableLoadProgressFG = new Color(21, 42, 67);

		// Six slots, all still null after this line; the block assigns none of them.
		tableCellHightlightBar = new Image[6];

		// White at alpha 0x14 (20 of 255). The Vp variant on the next line uses 0x28 (40), twice
		// as opaque.
		unFixedTableBrightBG = new Color(0xff, 0xff, 0xff, 0x14);
		unFixedTableBrightVpBG = new Color(0xff, 0xff, 0xff, 0x28);
		// Two-element border pair: index 0 is white at alpha 0x82 (130), index 1 black at alpha
		// 0x26 (38).
		unFixedTableCellBorder = new Color[] { new Color(0xff, 0xff, 0xff, 0x82), new Color(0, 0, 0, 0x26) };
		// Kept as an ImageIcon rather than an Image, unlike most loads, so callers get the icon
		// object.
		fixedTableShade = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "LeftShade.png");

		// Opaque grey, equal components of 68.
		systemClockColor = new Color(68, 68, 68);
		// Three utilization images from Bars/Utilization, read from red.png, orange.png and
		// yellow.png.
		worstPoolUtilizationRed = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Utilization" + Constants.RESOURCE_DELIMITER + "red.png").getImage();
		worstPoolUtilizationOrange = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Utilization" + Constants.RESOURCE_DELIMITER + "orange.png").getImage();
		worstPoolUtilizationYellow = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Utilization" + Constants.RESOURCE_DELIMITER + "yellow.png").getImage();

		// getXIVImageIconByPath takes a path, an integer and a text. In every call in this group,
		// the integer equals the digit at the end of the file name, or 0 where the name has none,
		// as for PortsConnected.png.
		hostConnected = JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "CheckWithCircle1.png", 1, "Host Connected to Interface Module");
		portsConnected = JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "PortsConnected.png", 0, "Host Connected to Interface Module in many Ports");
		// Loads the same CheckWithCircle1.png with the same integer as hostConnected but a
		// different text, so the two fields are separate icons built from one file.
		tableV = JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "CheckWithCircle1.png", 1, "Active");
		tableX = JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RedX2.png", 2, "Inactive");
		linked = JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Linked1.png", 1, "Link Up");
		unlinked = JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Unlinked2.png", 2, "Link Down");
		locked = JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Locked1.png", 1, "Locked - Read Only");
		nonClone = JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "NotTrueImageClone1.png", 1, "Snapshot has been modified");
		// The two alert icons differ in file, in integer (1 against 2) and in text.
		alert = JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Alert1.png", 1, "Uncleared Alerting Event");
		alertCleared = JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "AlertCleared2.png", 2, "cleared Alerting Event");
		primaryVolume = JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "MasterVolume3.png", 3, "Master");
		// The two literals join to SlaveVolume4.png, matching the integer 4.
		slaveVolume = JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Slave" + "Volume4.png", 4, "Slave");
		dmVolume = JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "DataMigrationVolume5.png", 5, "Data Migration");

		// Five null slots; no event icon is loaded into it here.
		eventIcons = new XIVImageIcon[5];

		// Plus and minus images from the XTable folder, kept as ImageIcons.
		tableClosedGR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "XTable" + Constants.RESOURCE_DELIMITER + "plus.png");
		tableOpenedGR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "XTable" + Constants.RESOURCE_DELIMITER + "minus.png");
		// Loaded as a plain Image from Tables/TableSwitchBar.png.
		tableBarSwitch = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TableSwitchBar.png").getImage();

		// Row icons come from Tables/RowIcons. This one, hostsGroup, ldapOn, ldapOff and userGroup
		// are kept as Image; poolBig, thinPoolBig, hostSmall, volumeSmall, snapshotSmall and
		// userSmall are kept as ImageIcon, so callers must use the matching type.
		consistencyGroup = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RowIcons" + Constants.RESOURCE_DELIMITER + "ConsistencyGroup.png").getImage();
		hostsGroup = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RowIcons" + Constants.RESOURCE_DELIMITER + "HostsGroup.png").getImage();
		poolBig = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RowIcons" + Constants.RESOURCE_DELIMITER + "Pool.png");
		thinPoolBig = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RowIcons" + Constants.RESOURCE_DELIMITER + "ThinPool.png");
		hostSmall = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RowIcons" + Constants.RESOURCE_DELIMITER + "Host.png");
		volumeSmall = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RowIcons" + Constants.RESOURCE_DELIMITER + "Volume.png");
		snapshotSmall = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RowIcons" + Constants.RESOURCE_DELIMITER + "Snapshot.png");
		ldapOn = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RowIcons" + Constants.RESOURCE_DELIMITER + "LdapON.png").getImage();
		ldapOff = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RowIcons" + Constants.RESOURCE_DELIMITER + "LdapOff.png").getImage();
		userGroup = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RowIcons" + Constants.RESOURCE_DELIMITER + "UserGroup.png").getImage();
		userSmall = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RowIcons" + Constants.RESOURCE_DELIMITER + "User.png");

		// Three alert images from Bars/PoolBar/Snapshots: alert_yellow, alert_orange and
		// alert_red.
		poolSnapshotAlertYellow = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Snapshots" + Constants.RESOURCE_DELIMITER + "alert_yellow.png").getImage();
		poolSnapshotAlertOrange = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Snapshots" + Constants.RESOURCE_DELIMITER + "alert_orange.png").getImage();
		poolSnapshotAlertRed = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Snapshots" + Constants.RESOURCE_DELIMITER + "alert_red.png").getImage();

		// Three-slot arrays for the dark and white host bars, filled by the next loop.
		hostTypeBarDark = new Image[3];
		hostTypeBarWhite = new Image[3];
		for (int i = 0; i < 3; i++) {
			String pos = barPosition[i];
			// Worked name: i = 0 gives pos L and hostBarDarkL.png under Bars/Host. The white bar
			// uses the same suffix in the same pass, so both arrays share their index order.
			hostTypeBarDark[i] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Host" + Constants.RESOURCE_DELIMITER + "hostBarDark" + pos + ".png").getImage();
			hostTypeBarWhite[i] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Host" + Constants.RESOURCE_DELIMITER + "hostBarWhite" + pos + ".png").getImage();
		}

		// A single footer slice, read from ExternalFrame/FooterM.png.
		ExPanelFotterM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "ExternalFrame" + Constants.RESOURCE_DELIMITER + "FooterM.png").getImage();

		// The close icon is kept as an ImageIcon. The six IFrame slices that follow are plain
		// Images covering only the top and bottom rows, with no middle row.
		iconX = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "IFrame" + Constants.RESOURCE_DELIMITER + "x.png");
		IFrameBL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "IFrame" + Constants.RESOURCE_DELIMITER + "BL.png").getImage();
		IFrameBM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "IFrame" + Constants.RESOURCE_DELIMITER + "BM.png").getImage();
		IFrameBR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "IFrame" + Constants.RESOURCE_DELIMITER + "BR.png").getImage();
		IFrameTL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "IFrame" + Constants.RESOURCE_DELIMITER + "TL.png").getImage();
		IFrameTM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "IFrame" + Constants.RESOURCE_DELIMITER + "TM.png").getImage();
		IFrameTR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "IFrame" + Constants.RESOURCE_DELIMITER + "TR.png").getImage();

		// Checkbox images. The focus and focus-selected states are kept as Image; the selected,
		// disabled, enabled and selected-disabled states are kept as ImageIcon.
		checkBoxFocus = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "checkbox" + Constants.RESOURCE_DELIMITER + "CheckBoxFocus.png").getImage();
		checkBoxSelected = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "checkbox" + Constants.RESOURCE_DELIMITER + "CheckBoxSelected.png");
		checkBoxDisabled = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "checkbox" + Constants.RESOURCE_DELIMITER + "CheckBoxDisabled.png");
		checkBoxEnabled = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "checkbox" + Constants.RESOURCE_DELIMITER + "CheckBoxEnabled.png");
		checkBoxSelectedDisabled = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "checkbox" + Constants.RESOURCE_DELIMITER + "CheckBoxSelectedDisabled.png");
		checkBoxFocusSelected = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "checkbox" + Constants.RESOURCE_DELIMITER + "CheckBoxFocusSelected.png").getImage();
		// Login checkbox set from the same folder. Disabled, enabled and selected are ImageIcons,
		// and the two focus states are Images. The field names say Focus while the file names say
		// Focused.
		loginCheckBoxDisabled = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "checkbox" + Constants.RESOURCE_DELIMITER + "loginCheckboxDisabled.png");
		loginCheckBoxEnabled = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "checkbox" + Constants.RESOURCE_DELIMITER + "loginCheckboxEnabled.png");
		loginCheckBoxSelected = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "checkbox" + Constants.RESOURCE_DELIMITER + "loginCheckboxSelected.png");
		loginCheckBoxFocusSelected = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "checkbox" + Constants.RESOURCE_DELIMITER + "loginCheckboxFocusedSelected.png").getImage();
		loginCheckBoxFocus = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "checkbox" + Constants.RESOURCE_DELIMITER + "loginCheckboxFocusedUnselected.png").getImage();

		// Connectivity label slices. The large set comes only in the on state (center, arrow, left
		// and right); the small set has center, left and right in both off and on states.
		large_center_on = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "large_center_on.png").getImage();
		large_arrow_on = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "large_arrow_on.png").getImage();
		large_left_on = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "large_left_on.png").getImage();
		large_right_on = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "large_right_on.png").getImage();
		// Help icon and its Over variant, read from the Connectivity folder itself rather than its
		// labels subfolder.
		help = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "help.png").getImage();
		helpOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "helpOver.png").getImage();
		small_center_off = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "small_center_off.png").getImage();
		small_center_on = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "small_center_on.png").getImage();
		small_left_off = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "small_left_off.png").getImage();
		small_left_on = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "small_left_on.png").getImage();
		small_right_off = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "small_right_off.png").getImage();
		small_right_on = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "small_right_on.png").getImage();
		// Images from the Sattelites folder. The single_1 and single_2 files feed the Far and
		// Medium fields, alert_1 and alert_2 feed the alert fields, and the _dim suffix gives each
		// one a Dimmed variant.
		satteliteFar = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "Sattelites" + Constants.RESOURCE_DELIMITER + "single_1.png").getImage();
		satteliteMedium = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "Sattelites" + Constants.RESOURCE_DELIMITER + "single_2.png").getImage();
		satteliteFarDimmed = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "Sattelites" + Constants.RESOURCE_DELIMITER + "single_1_dim.png").getImage();
		satteliteMediumDimmed = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "Sattelites" + Constants.RESOURCE_DELIMITER + "single_2_dim.png").getImage();
		satteliteAlertFar = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "Sattelites" + Constants.RESOURCE_DELIMITER + "alert_1.png").getImage();
		satteliteAlertMedium = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "Sattelites" + Constants.RESOURCE_DELIMITER + "alert_2.png").getImage();
		satteliteAlertFarDimmed = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "Sattelites" + Constants.RESOURCE_DELIMITER + "alert_1_dim.png").getImage();
		satteliteAlertMediumDimmed = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "Sattelites" + Constants.RESOURCE_DELIMITER + "alert_2_dim.png").getImage();

		// Slider pieces named by an L, M or R prefix. L has a disabled background, a shadow and
		// five colors; M adds a plain background to the same set; R has only a background, a
		// disabled background and a shadow.
		slider_l_disablebg = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "L_disableBG.png").getImage();
		slider_l_green = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "L_green.png").getImage();
		slider_l_blue = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "L_blue.png").getImage();
		slider_l_red = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "L_red.png").getImage();
		slider_l_shadow = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "L_Shadow.png").getImage();
		slider_l_yellow = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "L_yellow.png").getImage();
		slider_l_orange = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "L_orange.png").getImage();
		slider_m_bg = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "M_BG.png").getImage();
		slider_m_disablebg = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "M_disableBG.png").getImage();
		slider_m_green = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "M_green.png").getImage();
		slider_m_blue = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "M_blue.png").getImage();
		slider_m_red = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "M_red.png").getImage();
		slider_m_shadow = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "M_Shadow.png").getImage();
		slider_m_yellow = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "M_yellow.png").getImage();
		slider_m_orange = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "M_orange.png").getImage();
		slider_r_bg = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "R_BG.png").getImage();
		slider_r_disablebg = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "R_disableBG.png").getImage();
		slider_r_shadow = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "R_Shadow.png").getImage();
		// Thumb images kept as ImageIcons; the file names use tumb as written.
		slider_tumbDis = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "tumbDis.png");
		slider_tumbUp = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "tumbUp.png");
		// Time slider thumbs in up and down forms, each with a disabled Dis variant.
		time_slider_thumb_up = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "time_thumbUp.png");
		time_slider_thumb_up_dis = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "time_thumbUpDis.png");
		time_slider_thumb_down = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "time_thumbDown.png");
		time_slider_thumb_down_dis = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "time_thumbDownDis.png");

		// Details toggle icons: detailsClosed is read from close.png and detailsOpened from
		// open.png.
		detailsClosed = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Details" + Constants.RESOURCE_DELIMITER + "close.png");
		detailsOpened = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Details" + Constants.RESOURCE_DELIMITER + "open.png");
		// Tree icons from the Tree folder, kept as ImageIcons.
		treeClosed = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tree" + Constants.RESOURCE_DELIMITER + "TreePlus.png");
		treeOpened = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tree" + Constants.RESOURCE_DELIMITER + "TreeMinus.png");
		treeClone = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tree" + Constants.RESOURCE_DELIMITER + "TreeClone.png");
		treeCloneSet = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tree" + Constants.RESOURCE_DELIMITER + "TreeCloneSet.png");
		treeCG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tree" + Constants.RESOURCE_DELIMITER + "TreeCG.png");

		// Tree table expand icons in enabled, disabled and mouseover states. The opened set below
		// uses collapse files and the dirty set uses dirty files, each in the same three states.
		treeTableClosed = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TreeTable" + Constants.RESOURCE_DELIMITER + "expand_enabled.png");
		treeTableClosedDisabled = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TreeTable" + Constants.RESOURCE_DELIMITER + "expand_disabled.png");
		treeTableClosedMouseOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TreeTable" + Constants.RESOURCE_DELIMITER + "expand_mouseover.png");

		treeTableOpened = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TreeTable" + Constants.RESOURCE_DELIMITER + "collapse_enabled.png");
		treeTableOpenedDisabled = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TreeTable" + Constants.RESOURCE_DELIMITER + "collapse_disabled.png");
		treeTableOpenedMouseOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TreeTable" + Constants.RESOURCE_DELIMITER + "collapse_mouseover.png");

		treeTableDirty = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TreeTable" + Constants.RESOURCE_DELIMITER + "dirty_enabled.png");
		treeTableDirtyDisabled = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TreeTable" + Constants.RESOURCE_DELIMITER + "dirty_disabled.png");
		treeTableDirtyMouseOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TreeTable" + Constants.RESOURCE_DELIMITER + "dirty_mouseover.png");

		// Row toggle icons: the opened fields load close_table files and the closed fields load
		// open_table files, each with an _over variant.
		treeTableRowOpened = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TreeTable" + Constants.RESOURCE_DELIMITER + "close_table.png");
		treeTableRowOpenedOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TreeTable" + Constants.RESOURCE_DELIMITER + "close_table_over.png");
		treeTableRowClosed = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TreeTable" + Constants.RESOURCE_DELIMITER + "open_table.png");
		treeTableRowClosedOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TreeTable" + Constants.RESOURCE_DELIMITER + "open_table_over.png");

		// Three header slice sets of L, M and R: the Group fields load the Dark files, the plain
		// fields the Normal files and the Selected fields the Orange files.
		tableHeaderGroupL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Header" + Constants.RESOURCE_DELIMITER + "Dark_L.png").getImage();
		tableHeaderGroupM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Header" + Constants.RESOURCE_DELIMITER + "Dark_M.png").getImage();
		tableHeaderGroupR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Header" + Constants.RESOURCE_DELIMITER + "Dark_R.png").getImage();

		tableHeaderL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Header" + Constants.RESOURCE_DELIMITER + "Normal_L.png").getImage();
		tableHeaderM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Header" + Constants.RESOURCE_DELIMITER + "Normal_M.png").getImage();
		tableHeaderR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Header" + Constants.RESOURCE_DELIMITER + "Normal_R.png").getImage();

		tableHeaderSelectedL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Header" + Constants.RESOURCE_DELIMITER + "Orange_L.png").getImage();
		tableHeaderSelectedM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Header" + Constants.RESOURCE_DELIMITER + "Orange_M.png").getImage();
		tableHeaderSelectedR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Header" + Constants.RESOURCE_DELIMITER + "Orange_R.png").getImage();

		// Created here rather than taken from the private base fonts; the three support log fonts
		// after it reuse mediumFont and smaller1Font.
		supportLogsAreaMainTitleFont = new Font("Verdana", Font.BOLD, 16);
		supportLogsStepFont = mediumFont;
		supportLogsStepDescFont = smaller1Font;
		supportLogsProgressAreaFont = smaller1Font;

		// Statistics
		statisticsBarLL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "BarLeft.png").getImage();
		// Filter bar slices from Statistics/Filter. The MMD fields load the Suspended files, with
		// separate left and right shade images.
		statisticsBarLM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "BarLeftMid.png").getImage();
		statisticsBarLR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "BarLeftRight.png").getImage();
		statisticsBarMM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "BarMidMid.png").getImage();
		statisticsBarMMD = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "BarMidSuspended.png").getImage();
		statisticsBarMMDShadeL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "BarSuspendedShadeLeft.png").getImage();
		statisticsBarMMDShadeR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "BarSuspendedShadeRight.png").getImage();
		statisticsBarR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "BarRight.png").getImage();
		statisticsBarS = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "BarSeparateLine.png").getImage();

		// Event marker images in up, down and over states.
		statisticsEventUp = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "event_up.png").getImage();
		statisticsEventDown = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "event_down.png").getImage();
		statisticsEventOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "event_over.png").getImage();

		// Shares the smaller1Font object.
		statisticsToolTipFont = smaller1Font;

		// Indexed [size][n - 1]: size 0 is the regular pointer set and size 1 the Small set,
		// twelve pointers each.
		statisticsPointers = new Image[2][12];
		for (int j = 0; j < 2; j++) {
			// Worked name: j = 1 and i = 12 give pointerSmall12.png under
			// Statistics/Events/pointers, stored at statisticsPointers[1][11].
			String isSmall = j == 0 ? "" : "Small";
			// Counts from 1 because the file numbers run 1 to 12; the i - 1 index keeps the array
			// slots at 0 to 11.
			for (int i = 1; i <= 12; i++)
				statisticsPointers[j][i - 1] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "pointers" + Constants.RESOURCE_DELIMITER + "pointer" + isSmall + i + ".png").getImage();
		}

		// Balloon slices in three rows of three. This row holds TL, TM and TR at indices 0 to 2;
		// the next two rows hold ML, MM, MR and BL, BM, BR in the same order.
		statisticsBalloonTop = new Image[] {
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "balloon" + Constants.RESOURCE_DELIMITER + "TL.png").getImage(),
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "balloon" + Constants.RESOURCE_DELIMITER + "TM.png").getImage(),
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "balloon" + Constants.RESOURCE_DELIMITER + "TR.png").getImage() };

		statisticsBalloonMiddle = new Image[] {
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "balloon" + Constants.RESOURCE_DELIMITER + "ML.png").getImage(),
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "balloon" + Constants.RESOURCE_DELIMITER + "MM.png").getImage(),
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "balloon" + Constants.RESOURCE_DELIMITER + "MR.png").getImage() };

		statisticsBalloonBottom = new Image[] {
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "balloon" + Constants.RESOURCE_DELIMITER + "BL.png").getImage(),
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "balloon" + Constants.RESOURCE_DELIMITER + "BM.png").getImage(),
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "balloon" + Constants.RESOURCE_DELIMITER + "BR.png").getImage() };

		// Label strip in three slices: LabelL, LabelM and LabelR.
		statisticsBalloonLabel = new Image[] {
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "balloon" + Constants.RESOURCE_DELIMITER + "LabelL.png").getImage(),
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "balloon" + Constants.RESOURCE_DELIMITER + "LabelM.png").getImage(),
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "balloon" + Constants.RESOURCE_DELIMITER + "LabelR.png").getImage() };

		// Corner arrow images, one each for TL, TR, BL and BR.
		statisticsBalloonTopLeftArrow = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "balloon" + Constants.RESOURCE_DELIMITER + "ArrowTL.png").getImage();
		statisticsBalloonTopRightArrow = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "balloon" + Constants.RESOURCE_DELIMITER + "ArrowTR.png").getImage();
		statisticsBalloonBottomLeftArrow = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "balloon" + Constants.RESOURCE_DELIMITER + "ArrowBL.png").getImage();
		statisticsBalloonBottomRightArrow = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "balloon" + Constants.RESOURCE_DELIMITER + "ArrowBR.png").getImage();

		// Kept as an ImageIcon, read from Top/logo.png.
		logoIcon = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "logo.png");

		// Dialog background frame of eight slices, with no center piece. The bottom middle slice
		// loads center_bottomWithDot.png.
		statisticsDialogBGTL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bg" + Constants.RESOURCE_DELIMITER + "top_left.png").getImage();
		statisticsDialogBGTM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bg" + Constants.RESOURCE_DELIMITER + "center_top.png").getImage();
		statisticsDialogBGTR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bg" + Constants.RESOURCE_DELIMITER + "top_right.png").getImage();
		statisticsDialogBGML = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bg" + Constants.RESOURCE_DELIMITER + "center_left.png").getImage();
		statisticsDialogBGMR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bg" + Constants.RESOURCE_DELIMITER + "center_right.png").getImage();
		statisticsDialogBGBL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bg" + Constants.RESOURCE_DELIMITER + "bottom_left.png").getImage();
		statisticsDialogBGBM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bg" + Constants.RESOURCE_DELIMITER + "center_bottomWithDot.png").getImage();
		statisticsDialogBGBR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bg" + Constants.RESOURCE_DELIMITER + "bottom_right.png").getImage();
		// The Close, Expand and Reduce controls come from the same bg folder as the frame.
		statisticsDialogClose = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bg" + Constants.RESOURCE_DELIMITER + "Close.png").getImage();
		statisticsDialogExpand = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bg" + Constants.RESOURCE_DELIMITER + "Expand.png").getImage();
		statisticsDialogReduce = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bg" + Constants.RESOURCE_DELIMITER + "Reduce.png").getImage();
		// Apply images come from the bottom folder in enabled and _Disable forms; the tab files
		// are named botton_tab as written.
		statisticsDialogApply = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bottom" + Constants.RESOURCE_DELIMITER + "v_icon.png").getImage();
		statisticsDialogApplyTab = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bottom" + Constants.RESOURCE_DELIMITER + "botton_tab.png").getImage();
		statisticsDialogApplyDisabled = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bottom" + Constants.RESOURCE_DELIMITER + "v_icon_Disable.png").getImage();
		statisticsDialogApplyTabDisabled = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bottom" + Constants.RESOURCE_DELIMITER + "botton_tab_Disable.png").getImage();
		// Triangle image, read from bg/bottom_arrow.png.
		statisticsDialogTriangle = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bg" + Constants.RESOURCE_DELIMITER + "bottom_arrow.png").getImage();
		// Refresh control background and its Up and Down states, from Filter/Control.
		statisticsControlBG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Control" + Constants.RESOURCE_DELIMITER + "RefreshBG.png").getImage();
		statisticsControlRUp = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Control" + Constants.RESOURCE_DELIMITER + "RefreshUp.png").getImage();
		statisticsControlRDown = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Control" + Constants.RESOURCE_DELIMITER + "RefreshDown.png").getImage();

		// Three null slots each for the up and down arrows.
		statisticsDialogArrowU = new Image[3];
		statisticsDialogArrowD = new Image[3];

		// Four by three grid, all null.
		statisticsCategory = new Image[4][3];

		// Object icon in up and over states, kept as ImageIcons.
		objectIconUp = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "ObjectUp.png");
		objectIconOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "ObjectOver.png");

		// Null grids of 2 by 4 by 4 and 2 by 2 by 4; nothing is loaded into them here.
		statisticsObject = new Image[2][4][4];
		statisticsPortObject = new Image[2][2][4];

		statisticsObjectTitle = new Color(0x63, 0x68, 0x81);
		statisticsObjectOpen = Color.BLACK;
		// Black at alpha 150 of 255, which darkens whatever is drawn beneath it.
		statisticsObjectDim = new Color(0, 0, 0, 150);
		// Must be assigned before statisticsObjectArrowBG and statisticsObjectTBG, which take it
		// as an array element and as a gradient end color.
		statisticsObjectListB = new Color(0xE4, 0xED, 0xF5);

		// The unselected tab color is white at alpha 0x66 (102), partly transparent, while the
		// selected one is opaque.
		statisticsSelectedTab = new Color(0xF3, 0xf7, 0xfa);
		statisticsUnSelectedTab = new Color(0xff, 0xff, 0xff, 0x66);

		// Three background colors; index 2 is the same object as statisticsObjectListB.
		statisticsObjectArrowBG = new Color[] {
				new Color(0xC5, 0xD6, 0xE4),
				new Color(0xBE, 0xD1, 0xE0),
				statisticsObjectListB
				};

		// Assigned before the next line because the gradient there takes it as its start color.
		statisticsObjectResultT = new Color(0xED, 0xF3, 0xF8);
		// Vertical gradient from statisticsObjectResultT at y 0 to Color(0xD9, 0xE4, 0xEE) at y
		// 64. GradientPaint is acyclic by default, so rows above 0 keep the start color and rows
		// below 64 keep the end color.
		statisticsObjectB1BG = new GradientPaint(0.0F, 0.0F, statisticsObjectResultT, 0.0F, 64.0F, new Color(0xD9, 0xE4, 0xEE));

		// Three foreground colors, indexed 0 to 2.
		statisticsObjectArrowFG = new Color[] {
				new Color(0x41, 0x47, 0x5E),
				new Color(0x0e, 0x19, 0x4D),
				new Color(0xc0, 0xc7, 0xcd)
			};

		// Two vertical gradients with the same start color and statisticsObjectListB as their end
		// color, differing only in length: 80 pixels for index 0 and 192 for index 1. At y 80,
		// index 0 has reached its end color while index 1 is about 42 percent of the way there.
		statisticsObjectTBG = new Paint[] {
				new GradientPaint(0.0F, 0.0F, new Color(244, 248, 251), 0.0F, 80.0F, statisticsObjectListB),
				new GradientPaint(0.0F, 0.0F, new Color(244, 248, 251), 0.0F, 192.0F, statisticsObjectListB)
			};

		// Help images: HelpCtrl and HelpTimeRadio are kept as Images, Help as an ImageIcon.
		helpCtrl = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "HelpCtrl.png").getImage();
		helpTime = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "HelpTimeRadio.png").getImage();
		helpIcon = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Help.png");

		// Chart placeholder images, read from no-data-found.png and no-objects-selected.png.
		chartNoDataBG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "no-data-found.png").getImage();
		chartNotSelectedBG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "no-objects-selected.png").getImage();

		// Chart frame slices held as pairs: index 0 from the Selected folder and index 1 from
		// Unselected. All eight frame arrays below follow this order.
		chartFrameRT = new Image[] {
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "Selected" + Constants.RESOURCE_DELIMITER + "RT.png").getImage(),
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "Unselected" + Constants.RESOURCE_DELIMITER + "RT.png").getImage() };

		chartFrameRB = new Image[] {
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "Selected" + Constants.RESOURCE_DELIMITER + "RB.png").getImage(),
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "Unselected" + Constants.RESOURCE_DELIMITER + "RB.png").getImage() };

		chartFrameLT = new Image[] {
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "Selected" + Constants.RESOURCE_DELIMITER + "LT.png").getImage(),
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "Unselected" + Constants.RESOURCE_DELIMITER + "LT.png").getImage() };

		chartFrameLB = new Image[] {
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "Selected" + Constants.RESOURCE_DELIMITER + "LB.png").getImage(),
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "Unselected" + Constants.RESOURCE_DELIMITER + "LB.png").getImage() };

		chartFrameL = new Image[] {
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "Selected" + Constants.RESOURCE_DELIMITER + "L.png").getImage(),
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "Unselected" + Constants.RESOURCE_DELIMITER + "L.png").getImage() };

		chartFrameR = new Image[] {
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "Selected" + Constants.RESOURCE_DELIMITER + "R.png").getImage(),
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "Unselected" + Constants.RESOURCE_DELIMITER + "R.png").getImage() };

		chartFrameT = new Image[] {
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "Selected" + Constants.RESOURCE_DELIMITER + "T.png").getImage(),
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "Unselected" + Constants.RESOURCE_DELIMITER + "T.png").getImage() };

		chartFrameB = new Image[] {
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "Selected" + Constants.RESOURCE_DELIMITER + "B.png").getImage(),
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "Unselected" + Constants.RESOURCE_DELIMITER + "B.png").getImage() };

		// Nine help background slices from Chart/HelpBG, TL through BR.
		helpTL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "HelpBG" + Constants.RESOURCE_DELIMITER + "TL.png").getImage();
		helpTM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "HelpBG" + Constants.RESOURCE_DELIMITER + "TM.png").getImage();
		helpTR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "HelpBG" + Constants.RESOURCE_DELIMITER + "TR.png").getImage();
		helpML = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "HelpBG" + Constants.RESOURCE_DELIMITER + "ML.png").getImage();
		helpMM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "HelpBG" + Constants.RESOURCE_DELIMITER + "MM.png").getImage();
		helpMR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "HelpBG" + Constants.RESOURCE_DELIMITER + "MR.png").getImage();
		helpBL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "HelpBG" + Constants.RESOURCE_DELIMITER + "BL.png").getImage();
		helpBM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "HelpBG" + Constants.RESOURCE_DELIMITER + "BM.png").getImage();
		helpBR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "HelpBG" + Constants.RESOURCE_DELIMITER + "BR.png").getImage();

		// Chart bar slices, again with index 0 from Selected and index 1 from Unselected.
		chartBarT = new Image[] {
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "ChartBar" + Constants.RESOURCE_DELIMITER + "Selected" + Constants.RESOURCE_DELIMITER + "BarT.png").getImage(),
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "ChartBar" + Constants.RESOURCE_DELIMITER + "Unselected" + Constants.RESOURCE_DELIMITER + "BarT.png").getImage() };

		chartBarM = new Image[] {
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "ChartBar" + Constants.RESOURCE_DELIMITER + "Selected" + Constants.RESOURCE_DELIMITER + "BarM.png").getImage(),
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "ChartBar" + Constants.RESOURCE_DELIMITER + "Unselected" + Constants.RESOURCE_DELIMITER + "BarM.png").getImage() };

		chartBarB = new Image[] {
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "ChartBar" + Constants.RESOURCE_DELIMITER + "Selected" + Constants.RESOURCE_DELIMITER + "BarB.png").getImage(),
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "ChartBar" + Constants.RESOURCE_DELIMITER + "Unselected" + Constants.RESOURCE_DELIMITER + "BarB.png").getImage() };

		// Null grids of eight by three and four by three.
		chartBarIcons = new Image[8][3];
		topChartBarIcons = new Image[4][3];

		// Lock and unlock icons, kept as ImageIcons.
		chartLocked = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "locked.png");
		chartUnLocked = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "unlocked.png");

		// Legend strip slices L, M and R.
		chartLegendL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Legend" + Constants.RESOURCE_DELIMITER + "LegendL.png").getImage();
		chartLegendM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Legend" + Constants.RESOURCE_DELIMITER + "LegendM.png").getImage();
		chartLegendR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Legend" + Constants.RESOURCE_DELIMITER + "LegendR.png").getImage();

		// Twelve null slots, the same count as the chartLine colors.
		chartLegend = new Image[12];

		// Four by three grid of ImageIcon, null here.
		statisticsMainIcons = new ImageIcon[4][3];

		// The shared Color.gray constant. The next line makes objectSelectedFG the same object, so
		// both fields hold one color.
		objectListFG = Color.gray;
		objectSelectedFG = objectListFG;

		// Help title color is the Color.black constant; the content color is given in hex.
		helpTitleFG = Color.black;
		helpContentFG = new Color(0x1c, 0x42, 0x5b);

		// Five chart background colors. chartBGColor2 below matches this array at indices 0 and 1,
		// and in both arrays index 4 carries alpha 0xC8 (200), the only translucent entry.
		chartBGColor1 = new Color[] {
				Color.white,
				new Color(0xEC, 0xEC, 0xE9),
				new Color(0xF5, 0xF8, 0xFA),
				new Color(0xEE, 0xEE, 0xFF),
				new Color(0xFA, 0xFA, 0xF9, 0xC8)
			};

		chartBGColor2 = new Color[] {
				Color.white,
				new Color(0xEC, 0xEC, 0xE9),
				new Color(0xCF, 0xD9, 0xDE),
				new Color(0xC9, 0xC9, 0xD1),
				new Color(0xEC, 0xEA, 0xE6, 0xC8)
			};

		// Mid grey at alpha 128, about half transparent.
		chartGrid = new Color(128, 128, 128, 128);

		// Twelve opaque line colors, indexed 0 to 11. The first six use only 0 and 200 per
		// component; the last six mix 0, 133 and 199.
		chartLine = new Color[] {
				new Color(200, 0, 0),
				new Color(0, 0, 200),
				new Color(0, 200, 0),
				new Color(200, 0, 200),
				new Color(0, 200, 200),
				new Color(200, 200, 0),
				new Color(199, 0, 133),
				new Color(0, 133, 199),
				new Color(199, 133, 0),
				new Color(133, 199, 0),
				new Color(133, 0, 199),
				new Color(0, 199, 133)
		};

		// Four two-color GradientPaints with both anchor points at (0, 0). Each end color is the
		// start color with its nonzero component cut to about a quarter, for example 255 to 64 and
		// 170 to 43.
		chartBar = new GradientPaint[] {
				new GradientPaint(0.0F, 0.0F, Color.red, 0.0F, 0.0F, new Color(64, 0, 0)),
				new GradientPaint(0.0F, 0.0F, Color.blue, 0.0F, 0.0F, new Color(0, 0, 64)),
				new GradientPaint(0.0F, 0.0F, new Color(0, 170, 0), 0.0F, 0.0F, new Color(0, 43, 0)),
				new GradientPaint(0.0F, 0.0F, new Color(150, 0, 0), 0.0F, 0.0F, new Color(38, 0, 0))
		};

		// Chart title colors. chartSubTitleMsg holds three colors, the last of them the
		// Color.BLACK constant.
		chartTitle = new Color(0x1C, 0x42, 0x5B);
		chartSubTitle = new Color(0x42, 0x52, 0x5B);
		chartSubTitleMsg = new Color[] { new Color(0x88, 0x88, 0x88), new Color(0x49, 0x58, 0x61), Color.BLACK };

		// Two by five grid of ImageIcon, null here.
		sortIcons = new ImageIcon[2][5];

		// popup menus
		popupItemSelectedBGM = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + Constants.RESOURCE_DELIMITER + "item" + Constants.RESOURCE_DELIMITER + "SelectedBGM.png").getImage();
		// Popup item background slices M, L and R for the selected state; the next group gives the
		// same three slices for the disabled state. Each name adds an item subfolder to
		// POPUP_MENU_PATH.
		popupItemSelectedBGL = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + Constants.RESOURCE_DELIMITER + "item" + Constants.RESOURCE_DELIMITER + "SelectedBGL.png").getImage();
		popupItemSelectedBGR = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + Constants.RESOURCE_DELIMITER + "item" + Constants.RESOURCE_DELIMITER + "SelectedBGR.png").getImage();

		popupItemDisabledBGM = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + Constants.RESOURCE_DELIMITER + "item" + Constants.RESOURCE_DELIMITER + "DisabledBGM.png").getImage();
		popupItemDisabledBGL = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + Constants.RESOURCE_DELIMITER + "item" + Constants.RESOURCE_DELIMITER + "DisabledBGL.png").getImage();
		popupItemDisabledBGR = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + Constants.RESOURCE_DELIMITER + "item" + Constants.RESOURCE_DELIMITER + "DisabledBGR.png").getImage();

		// Submenu arrow in normal, disabled and selected forms.
		popupItemArrow = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + Constants.RESOURCE_DELIMITER + "item" + Constants.RESOURCE_DELIMITER + "arrow.png").getImage();
		popupItemArrowDisabled = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + Constants.RESOURCE_DELIMITER + "item" + Constants.RESOURCE_DELIMITER + "arrowDisabled.png").getImage();
		popupItemArrowSelected = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + Constants.RESOURCE_DELIMITER + "item" + Constants.RESOURCE_DELIMITER + "arrowSelected.png").getImage();

		// Bullet in normal and selected forms.
		popupItemBullet = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + Constants.RESOURCE_DELIMITER + "item" + Constants.RESOURCE_DELIMITER + "bullet.png").getImage();
		popupItemBulletSelected = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + Constants.RESOURCE_DELIMITER + "item" + Constants.RESOURCE_DELIMITER + "bulletSelected.png").getImage();

		// Eight popup frame slices, named directly after POPUP_MENU_PATH. There is no MM slice;
		// popupBGM below is a plain white Color.
		popupBGTL = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "TL.png").getImage();
		popupBGTM = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "TM.png").getImage();
		popupBGTR = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "TR.png").getImage();
		popupBGML = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "ML.png").getImage();
		popupBGMR = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "MR.png").getImage();
		popupBGBL = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "BL.png").getImage();
		popupBGBM = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "BM.png").getImage();
		popupBGBR = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "BR.png").getImage();

		// Separator strip slices L, M and R from the Popup folder.
		separatorL = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "SeparatorL.png").getImage();
		separatorM = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "SeparatorM.png").getImage();
		separatorR = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "SeparatorR.png").getImage();

		popupBGM = new Color(0xff, 0xff, 0xff);

		// Menu bar images: TextOver whole and in L, M and R slices, plus TextSelected.
		menuOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Menu" + Constants.RESOURCE_DELIMITER + "TextOver.png").getImage();
		menuOverL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Menu" + Constants.RESOURCE_DELIMITER + "TextOverL.png").getImage();
		menuOverM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Menu" + Constants.RESOURCE_DELIMITER + "TextOverM.png").getImage();
		menuOverR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Menu" + Constants.RESOURCE_DELIMITER + "TextOverR.png").getImage();
		menuSelected = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Menu" + Constants.RESOURCE_DELIMITER + "TextSelected.png").getImage();

		// Popup text colors. Normal text uses Color.BLACK; the selected state pairs a dark
		// background with a light foreground.
		popupFG = Color.BLACK;
		popupSelectedBG = new Color(34, 34, 34);
		popupSelectedFG = new Color(245, 245, 245);
		popupDisabledFG = new Color(168, 168, 160);
		// Pure red, (255, 0, 0).
		popupEmphasizedFG = new Color(255, 0, 0);
		comboDisableFG = new Color(128, 128, 128);
		listBG = new Color(169, 190, 195);

		// Tooltip background and text colors.
		tooltipBG = new Color(255, 255, 192);
		tooltipFG = new Color(19, 21, 22);

		// Insets take top, left, bottom and right, so 1 and 11 give one pixel above and below and
		// eleven at each side.
		menuBarMargin = new Insets(1, 11, 1, 11);
		// Two pixels at the top and bottom, one at each side.
		popupMargin = new Insets(2, 1, 2, 1);

		watchIniColor = Color.WHITE;

		tableRowBarColor = Color.BLACK;

		// bars
		barColors = new Image[9][3];
		// Bar image grids sized here with null cells; nothing is loaded into them in this block,
		// so each cell reads null.
		barColorsMachineView = new Image[10][4];
		allSystemsBarHighlightColors = new Image[6];
		allSystemsBarColors = new Image[6];
		barPoolSnapColors = new Image[5][3];
		barPoolRendererColors = new Image[5][3];
		barBigColors = new Image[6];
		barVolumesByPoolEmpty = new Image[3];
		barThinPoolColors = new Image[9][3];

		// Resize dialog arrays, all sized here with null cells. The shapes fix the index ranges;
		// resizeDialogResizeArea, for example, takes [0..1][0..5].
		resizeDialogSystemCommited = new Image[3];
		resizeDialogSystemFree = new Image[2];
		resizeDialogArrows = new Image[3][2];
		resizeDialogLabelArrows = new Image[2];
		resizeDialogPoolSizeLabel = new Image[3][3];
		resizeDialogPoolBar = new Image[3];
		resizeDialogPoolSnapshotsBar = new Image[6];
		resizeDialogPoolResizeArea = new Image[6];
		resizeDialogResizeArea = new Image[2][6];
		resizeDialogPoolAreaSeparator = new Image[4];
		resizeDialogFieldsBox = new Image[3][3];
		resizeDialogPoolCommitted = new Image[3];

		// Pool usage arrays, sized with null cells; poolUsageSnapshotBarColors and
		// poolUsageUsedHardBar both have a first dimension of five.
		poolVolumesCommittedLimit = new Image[2];
		poolUsageSnapshotBarColors = new Image[5][2][6];
		poolUsageBarCommittedColors = new Image[2][3];
		poolUsageMainBar = new Image[3];
		poolUsageTotalHardBar = new Image[2][3];
		poolUsageCommittedSnapshotsBar = new Image[2][6];
		poolUsageUsedHardBar = new Image[5][2][3];
		poolUsageArrows = new Image[2][2];
		poolUsageDots = new Image[2][2];
		poolUsageSections = new Image[2][2][4];
		poolUsageBoundsArrows = new Image[2][2];

		// More null arrays; barSystemUtil and barSystemArrow have six slots each.
		barPoolColors = new Image[5];
		barVolumesByPoolColors = new Image[5][2][3];
		barSmallColors = new Image[5][3];
		barIOps = new Image[3];
		barEventsColors = new Image[3];
		barQosColors = new Image[3];
		barSystemUtil = new Image[6];
		barSystemArrow = new Image[6];
		barMultiSys = new Image[3];
		barMultiNameBG = new Image[3];
		barRefreshing = new Image[3];

		// Fourteen null slots.
		toolTipColors = new Image[14];

		// barEventsOver is read from BarEventsRBig.png in Bars/UnclearedEvents.
		barEventsOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "UnclearedEvents" + Constants.RESOURCE_DELIMITER + "BarEventsRBig.png").getImage();
		// System utilization image, read from Bars/SystemAndXDRP/Utilization/B.png.
		barSystemUtilB = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "SystemAndXDRP" + Constants.RESOURCE_DELIMITER + "Utilization" + Constants.RESOURCE_DELIMITER + "B.png").getImage();
		unclearedEvents = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "SystemAndXDRP" + Constants.RESOURCE_DELIMITER + "UnclearedEvents.png").getImage();
		// A single disabled watch background image.
		watchBGDisable = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Watch" + Constants.RESOURCE_DELIMITER + "WatchBGDisable.png").getImage();
		// Forty-one null slots, indices 0 to 40.
		watchIndicators = new Image[41];
		watchLabels = new Image[4];
		// The big empty bar, the switch bar in normal and Over forms, and two thin pool arrows:
		// Hard read from ArrowDark.png and Soft from ArrowLight.png.
		barBigEmpty = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER + "BarEmptyBig.png").getImage();
		barSwitch = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "SwitchBarData.png").getImage();
		barSwitchOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "SwitchBarDataOver.png").getImage();
		arrowThinPoolHard = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Advanced" + Constants.RESOURCE_DELIMITER + "ArrowDark.png").getImage();
		arrowThinPoolSoft = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Advanced" + Constants.RESOURCE_DELIMITER + "ArrowLight.png").getImage();

		// Bar text colors, all opaque.
		allocatedTColor = new Color(24, 68, 1);
		currentTColor = new Color(71, 62, 0);
		freeTColor = new Color(71, 68, 65);
		originalTColor = new Color(70, 35, 0);
		// Separator grey, with all three components at 158.
		separatorTColor = new Color(158, 158, 158);
		overTColor = new Color(0, 45, 75);
		overLineColor = new Color(22, 88, 137);
		// Seven entries. Indices 5 and 6 are the same objects as indices 0 and 1 (freeTColor and
		// allocatedTColor), so the five distinct colors sit at indices 0 to 4.
		barTColors = new Color[] {freeTColor, allocatedTColor, currentTColor, new Color(90, 55, 0), new Color(71, 0, 1),
				freeTColor, allocatedTColor};

		// all systems bar
		TAG_YELLOW = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Tags" + Constants.RESOURCE_DELIMITER + "Yellow.png");
		// Orange and red tags from the same Tags folder as the yellow tag assigned just above.
		TAG_ORANGE = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Tags" + Constants.RESOURCE_DELIMITER + "Orange.png");
		TAG_RED = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Tags" + Constants.RESOURCE_DELIMITER + "Red.png");

		// Order is yellow, orange, red, so TAGS[0] is TAG_YELLOW and TAGS[2] is TAG_RED.
		TAGS = new ImageIcon[] {TAG_YELLOW, TAG_ORANGE, TAG_RED};

		// Slices from AllSystemsBar/Bar, with file names beginning kroason_ as written; BAR_BG
		// below is read from system_background.png in the same folder.
		CROISSANT_LEFT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Bar" + Constants.RESOURCE_DELIMITER + "kroason_left.png");
		CROISSANT_CENTER = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Bar" + Constants.RESOURCE_DELIMITER + "kroason_center.png");
		CROISSANT_RIGHT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Bar" + Constants.RESOURCE_DELIMITER + "kroason_right.png");
		CROISSANT_BG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Bar" + Constants.RESOURCE_DELIMITER + "kroason_background.png");
		BAR_BG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Bar" + Constants.RESOURCE_DELIMITER + "system_background.png");

		// popup
		POPUP_HEADER_LEFT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "titleL.png");
		// Center title slice; the left slice is assigned just above.
		POPUP_HEADER_CENTER = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "titleC.png");

		// Red title set in right, left and center slices.
		POPUP_HEADER_RED_RIGHT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "titleRedR.png");
		POPUP_HEADER_RED_LEFT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "titleRedL.png");
		POPUP_HEADER_RED_CENTER = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "titleRedC.png");

		// Popup row slices kept as Images, each with an _OVER variant, plus one separator.
		POPUP_ROW_CENTER = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "CENTER.png").getImage();
		POPUP_ROW_CENTER_OVER = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "CENTER_OVER.png").getImage();

		POPUP_ROW_LEFT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "LEFT.png").getImage();
		POPUP_ROW_LEFT_OVER = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "LEFT_OVER.png").getImage();

		POPUP_ROW_SEPARATOR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "SEPARATOR.png").getImage();

		POPUP_ROW_RIGHT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "RIGHT.png").getImage();
		POPUP_ROW_RIGHT_OVER = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "RIGHT_OVER.png").getImage();

		// Colored edge pairs, left and right, kept as ImageIcons and collected into
		// POPUP_ROW_SLICES below.
		POPUP_YELLOW_LEFT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "YELLOW_LEFT.png");
		POPUP_YELLOW_RIGHT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "YELLOW_RIGHT.png");

		POPUP_ORANGE_LEFT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "ORANGE_LEFT.png");
		POPUP_ORANGE_RIGHT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "ORANGE_RIGHT.png");

		POPUP_RED_LEFT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "RED_LEFT.png");
		POPUP_RED_RIGHT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "RED_RIGHT.png");

		// Indexed [color][side]. Color 0 is yellow, 1 orange and 2 red, matching TAGS; side 0 is
		// LEFT and side 1 RIGHT, so POPUP_ROW_SLICES[1][1] is POPUP_ORANGE_RIGHT.
		POPUP_ROW_SLICES = new ImageIcon[][] {{POPUP_YELLOW_LEFT, POPUP_YELLOW_RIGHT},
				{POPUP_ORANGE_LEFT, POPUP_ORANGE_RIGHT},
				{POPUP_RED_LEFT, POPUP_RED_RIGHT}};

		// Popup background pieces from Popup_BG: the bottom left and right slices use msgB files,
		// while the bottom center uses bottom_center.png.
		POPUP_BG_BOTTOM_LEFT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup_BG" + Constants.RESOURCE_DELIMITER + "msgB_left.png").getImage();
		POPUP_BG_BOTTOM_CENTER = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup_BG" + Constants.RESOURCE_DELIMITER + "bottom_center.png").getImage();
		POPUP_BG_BOTTOM_RIGHT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup_BG" + Constants.RESOURCE_DELIMITER + "msgB_right.png").getImage();

		// Center, top and shadow pieces; the system popup set after them uses the systemPopup
		// files.
		POPUP_BG_CENTER = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup_BG" + Constants.RESOURCE_DELIMITER + "center.png").getImage();
		POPUP_BG_TOP = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup_BG" + Constants.RESOURCE_DELIMITER + "top.png").getImage();
		POPUP_BG_SHADOW = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup_BG" + Constants.RESOURCE_DELIMITER + "shadow.png").getImage();

		POPUP_SYSTEM_BG_CENTER = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup_BG" + Constants.RESOURCE_DELIMITER + "systemPopupCenter.png").getImage();
		POPUP_SYSTEM_BG_TOP = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup_BG" + Constants.RESOURCE_DELIMITER + "systemPopupTop.png").getImage();
		POPUP_SYSTEM_BG_SHADOW = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup_BG" + Constants.RESOURCE_DELIMITER + "systemPopupShadow.png").getImage();

		// Bottom arrow in three slices: arrow_left, arrow and arrow_right.
		POPUP_BG_BOTTOM_ARROW_LEFT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup_BG" + Constants.RESOURCE_DELIMITER + "arrow_left.png").getImage();
		POPUP_BG_BOTTOM_ARROW_CENTER = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup_BG" + Constants.RESOURCE_DELIMITER + "arrow.png").getImage();
		POPUP_BG_BOTTOM_ARROW_RIGHT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup_BG" + Constants.RESOURCE_DELIMITER + "arrow_right.png").getImage();

		// System name slices; a disabled set of the same three follows.
		POPUP_SYSTEM_NAME_LEFT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "name_left.png").getImage();
		POPUP_SYSTEM_NAME_CENTER = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "name_center.png").getImage();
		POPUP_SYSTEM_NAME_RIGHT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "name_right.png").getImage();

		POPUP_DISABLED_SYSTEM_NAME_LEFT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "name_disabled_left.png").getImage();
		POPUP_DISABLED_SYSTEM_NAME_CENTER = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "name_disabled_center.png").getImage();
		POPUP_DISABLED_SYSTEM_NAME_RIGHT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "name_disabled_right.png").getImage();

		// Three label slices, filled by the next loop.
		systemNamePopupLabelSlices = new Image[3];
		for (int i = 0; i < 3; i++) {
			String pos = barPosition[i];
			// Worked name: i = 1 gives pos M and LabelM.png under AllSystemsBar/Popup.
			systemNamePopupLabelSlices[i] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "Label" + pos + ".png").getImage();
		}

		// dialogs and fields
		disabledFieldBG = new Color(220, 220, 220);
		// Disabled field text color; the disabled background is assigned just above.
		disabledFieldFG = new Color(110, 110, 110);
		// Dialog background color.
		dialogBG = new Color(203, 203, 192);

		// Dialog colors given in hex. dialogDefaultFG is (0, 150, 0), equal to dateFieldGoodColor
		// further down.
		dialogTextABG = new Color(0xe5, 0xe4, 0xdd);
		dialogSelectedBG = new Color(0xe2, 0xbd, 0x7b);
		dialogDefaultFG = new Color(0x00, 0x96, 0x00);
		// Login text box background in normal and focused forms.
		loginTextBoxBG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Textfield" + Constants.RESOURCE_DELIMITER + "loginTextBox.png").getImage();
		loginTextBoxFocusBG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Textfield" + Constants.RESOURCE_DELIMITER + "loginTextBoxFocused.png").getImage();

		// textBoxBG has four rows and smallTextBoxBG three. Rows 0 to 2 are filled by the next
		// loop, and row 3 only for textBoxBG.
		textBoxBG = new Image[4][3];
		smallTextBoxBG = new Image[3][3];

		for (int i = 0; i < 3; i++) {
			// Row postfix: row 0 adds nothing, row 1 adds Dis and row 2 adds Focus.
			String postfix = i == 0 ? "" : i == 1 ? "Dis" : "Focus";
			for (int j = 0; j < 3; j++) {
				String pos = barPosition[j];
				// Worked name: i = 2 and j = 0 give textFieldFocusL.png in Textfield. The small
				// set reads textfieldFocusL.png from Textfield/small, its name starting with a
				// lower-case f.
				textBoxBG[i][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Textfield" + Constants.RESOURCE_DELIMITER + "textField" + postfix + pos + ".png").getImage();
				smallTextBoxBG[i][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Textfield" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "textfield" + postfix + pos + ".png").getImage();
			}
		}

		// the fourth text box row is the red (error) variant
		for (int j = 0; j < 3; j++)
			textBoxBG[3][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Textfield" + Constants.RESOURCE_DELIMITER + "textFieldRed" + barPosition[j] + ".png").getImage();

		// Indexed [state][row][column]; its twenty-seven cells are filled by the next loop.
		textAreaBG = new Image[3][3][3];

		for (int k = 0; k < 3; k++) {
			// Same state postfixes as the text boxes: empty, Dis and Focus.
			String postfix = k == 0 ? "" : k == 1 ? "Dis" : "Focus";
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					// Worked name: k = 1, i = 0 and j = 2 give pos TR and multilineDisTR.png under
					// Textfield/TextArea, stored at textAreaBG[1][0][2].
					String pos = barVPosition[i] + barPosition[j];
					textAreaBG[k][i][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Textfield" + Constants.RESOURCE_DELIMITER + "TextArea" + Constants.RESOURCE_DELIMITER + "multiline" + postfix + pos + ".png").getImage();
				}
			}
		}

		// Field and tab text colors.
		activeFieldFG = new Color(21, 48, 87);
		dialogLabelsColor = new Color(60, 60, 60);
		tabsSelectedColor = new Color(45, 45, 45);
		tabsNonSelectedColor = new Color(124, 124, 124);

		// Nine dialog background slices from Dialogs/BG. The xDialog set that follows loads the
		// same nine names from Dialogs/NewBG.
		dialogTL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "BG" + Constants.RESOURCE_DELIMITER + "TL.png").getImage();
		dialogTM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "BG" + Constants.RESOURCE_DELIMITER + "TM.png").getImage();
		dialogTR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "BG" + Constants.RESOURCE_DELIMITER + "TR.png").getImage();

		dialogML = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "BG" + Constants.RESOURCE_DELIMITER + "ML.png").getImage();
		dialogMM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "BG" + Constants.RESOURCE_DELIMITER + "MM.png").getImage();
		dialogMR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "BG" + Constants.RESOURCE_DELIMITER + "MR.png").getImage();

		dialogBL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "BG" + Constants.RESOURCE_DELIMITER + "BL.png").getImage();
		dialogBM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "BG" + Constants.RESOURCE_DELIMITER + "BM.png").getImage();
		dialogBR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "BG" + Constants.RESOURCE_DELIMITER + "BR.png").getImage();

		xDialogTL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "NewBG" + Constants.RESOURCE_DELIMITER + "TL.png").getImage();
		xDialogTM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "NewBG" + Constants.RESOURCE_DELIMITER + "TM.png").getImage();
		xDialogTR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "NewBG" + Constants.RESOURCE_DELIMITER + "TR.png").getImage();

		xDialogML = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "NewBG" + Constants.RESOURCE_DELIMITER + "ML.png").getImage();
		xDialogMM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "NewBG" + Constants.RESOURCE_DELIMITER + "MM.png").getImage();
		xDialogMR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "NewBG" + Constants.RESOURCE_DELIMITER + "MR.png").getImage();

		xDialogBL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "NewBG" + Constants.RESOURCE_DELIMITER + "BL.png").getImage();
		xDialogBM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "NewBG" + Constants.RESOURCE_DELIMITER + "BM.png").getImage();
		xDialogBR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "NewBG" + Constants.RESOURCE_DELIMITER + "BR.png").getImage();

		// Time item frame of eight slices, with no MM slice. The extra parentheses around each
		// path do not change the string.
		dialogTimeItemTL = JwsResourcesUtil.getImageIconByPath(("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "TimeItemFrame" + Constants.RESOURCE_DELIMITER + "TL.png")).getImage();
		dialogTimeItemTM = JwsResourcesUtil.getImageIconByPath(("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "TimeItemFrame" + Constants.RESOURCE_DELIMITER + "TM.png")).getImage();
		dialogTimeItemTR = JwsResourcesUtil.getImageIconByPath(("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "TimeItemFrame" + Constants.RESOURCE_DELIMITER + "TR.png")).getImage();

		dialogTimeItemML = JwsResourcesUtil.getImageIconByPath(("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "TimeItemFrame" + Constants.RESOURCE_DELIMITER + "ML.png")).getImage();
		dialogTimeItemMR = JwsResourcesUtil.getImageIconByPath(("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "TimeItemFrame" + Constants.RESOURCE_DELIMITER + "MR.png")).getImage();

		dialogTimeItemBL = JwsResourcesUtil.getImageIconByPath(("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "TimeItemFrame" + Constants.RESOURCE_DELIMITER + "BL.png")).getImage();
		dialogTimeItemBM = JwsResourcesUtil.getImageIconByPath(("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "TimeItemFrame" + Constants.RESOURCE_DELIMITER + "BM.png")).getImage();
		dialogTimeItemBR = JwsResourcesUtil.getImageIconByPath(("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "TimeItemFrame" + Constants.RESOURCE_DELIMITER + "BR.png")).getImage();

		// Wizard
		wizardTL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Wizards" + Constants.RESOURCE_DELIMITER + "TL.png").getImage();
		// Wizard frame of nine slices from Dialogs/Wizards.
		wizardTM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Wizards" + Constants.RESOURCE_DELIMITER + "TM.png").getImage();
		wizardTR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Wizards" + Constants.RESOURCE_DELIMITER + "TR.png").getImage();

		wizardML = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Wizards" + Constants.RESOURCE_DELIMITER + "ML.png").getImage();
		wizardMM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Wizards" + Constants.RESOURCE_DELIMITER + "MM.png").getImage();
		wizardMR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Wizards" + Constants.RESOURCE_DELIMITER + "MR.png").getImage();

		wizardBL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Wizards" + Constants.RESOURCE_DELIMITER + "BL.png").getImage();
		wizardBM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Wizards" + Constants.RESOURCE_DELIMITER + "BM.png").getImage();
		wizardBR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Wizards" + Constants.RESOURCE_DELIMITER + "BR.png").getImage();
		// Arrow strip background.
		wizardArrowsBG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Wizards" + Constants.RESOURCE_DELIMITER + "ArrowsBG.png").getImage();
		// Worked name: toolbarMtext[0] is Up, giving Menu/Toolbars/WizardUpSmall.png; the next
		// line uses index 2, Disable.
		iconWizard = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Menu" + Constants.RESOURCE_DELIMITER + "Toolbars" + Constants.RESOURCE_DELIMITER + "Wizard" + toolbarMtext[0] + "Small.png").getImage();
		iconWizardD = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Menu" + Constants.RESOURCE_DELIMITER + "Toolbars" + Constants.RESOURCE_DELIMITER + "Wizard" + toolbarMtext[2] + "Small.png").getImage();

		// Three by three grid, null here.
		wizardButtons = new Image[3][3];

		// Wizard path colors; the shadow is black at alpha 128.
		wizardPathDisable = new Color(0x3c, 0x3c, 0x3c);
		wizardPathShadow = new Color(0, 0, 0, 128);
		wizardPathCurrent = Color.WHITE;

		// Disabled wizard colors.
		wizardDisableFG = new Color(0x94, 0x90, 0x8c);
		wizardDisableBG = new Color(0xe2, 0xe1, 0xdc);
		// wizardFixScrollT and wizardFixScrollB must be set before wizardFixScrollL, the vertical
		// gradient between them over 129 pixels. Because it is acyclic, rows below 129 keep the
		// bottom color.
		wizardFixScrollT = new Color(232, 230, 226);
		wizardFixScrollB = new Color(0xdc, 0xdb, 0xd4);
		wizardFixScrollL = new GradientPaint(0.0F, 0.0F, wizardFixScrollT, 0.0F, 129.0F, wizardFixScrollB);
		wizardFixScrollC = new Color(0xae, 0xae, 0xae);

		// Combo background slices L, M and R.
		dialogComboBGL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ComboBGL.png").getImage();
		dialogComboBGM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ComboBGM.png").getImage();
		dialogComboBGR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ComboBGR.png").getImage();

		// Status dots in green, yellow and gray.
		dialogDotGreen = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "DotGreen.png").getImage();
		dialogDotYellow = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "DotYellow.png").getImage();
		dialogDotGray = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "DotGray.png").getImage();

		// Asterisk image from the Dialogs folder.
		asterisk = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Asterisk.png").getImage();

		alertText = Color.BLACK;

		separatorBColor = Color.WHITE;

		comboboxForground = new Color(68, 68, 68);

		// Combo arrow image.
		comboArrow = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Combo" + Constants.RESOURCE_DELIMITER + "comboArrow.png").getImage();

		// Indexed [size][row][column]; both arrays are filled together in the next loop.
		dropboxImages = new Image[2][3][3];
		dropboxSelectedImages = new Image[2][3][3];

		for (int k = 0; k < 2; k++) {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					// Worked name: i = 1 and j = 1 give pos MM.
					String pos = barVPosition[i] + barPosition[j];

					// Size 0 reads from Combo and size 1 from Combo/small with the same file
					// names, for example dropboxMM.png and small/dropboxSelectedMM.png.
					if (k == 0) {
						dropboxImages[k][i][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Combo" + Constants.RESOURCE_DELIMITER + "dropbox" + pos + ".png").getImage();
						dropboxSelectedImages[k][i][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Combo" + Constants.RESOURCE_DELIMITER + "dropboxSelected" + pos + ".png").getImage();
					}
					else {
						dropboxImages[k][i][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Combo" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "dropbox" + pos + ".png").getImage();
						dropboxSelectedImages[k][i][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Combo" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "dropboxSelected" + pos + ".png").getImage();
					}
				}
			}
		}

		// List layout frame. The bottom row has three slices, but the top row has only TL and TM
		// and the middle row only ML and MR; the right column comes in the Tab and NoTab sets
		// below.
		listDialogBL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "BL.png").getImage();
		listDialogBM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "BM.png").getImage();
		listDialogBR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "BR.png").getImage();

		listDialogTL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "TL.png").getImage();
		listDialogTM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "TM.png").getImage();

		listDialogML = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "ML.png").getImage();
		listDialogMR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "MR.png").getImage();

		// Tab right-column slices; the NoTab set loads BR-NoTab, MR-NoTab and TR-NoTab.
		listDialogTabBR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "TabBR.png").getImage();
		listDialogTabMR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "TabMR.png").getImage();
		listDialogTabTR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "TabTR.png").getImage();

		listDialogNoTabBR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "BR-NoTab.png").getImage();
		listDialogNoTabMR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "MR-NoTab.png").getImage();
		listDialogNoTabTR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "TR-NoTab.png").getImage();

		// Header background strip from ListLayout/Table.
		listHeaderBG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "Table" + Constants.RESOURCE_DELIMITER + "HeaderM.png").getImage();

		// Nine table slices from ListLayout/Table.
		listDialogTableTL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "Table" + Constants.RESOURCE_DELIMITER + "TL.png").getImage();
		listDialogTableTM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "Table" + Constants.RESOURCE_DELIMITER + "TM.png").getImage();
		listDialogTableTR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "Table" + Constants.RESOURCE_DELIMITER + "TR.png").getImage();

		listDialogTableML = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "Table" + Constants.RESOURCE_DELIMITER + "ML.png").getImage();
		listDialogTableMM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "Table" + Constants.RESOURCE_DELIMITER + "MM.png").getImage();
		listDialogTableMR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "Table" + Constants.RESOURCE_DELIMITER + "MR.png").getImage();

		listDialogTableBL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "Table" + Constants.RESOURCE_DELIMITER + "BL.png").getImage();
		listDialogTableBM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "Table" + Constants.RESOURCE_DELIMITER + "BM.png").getImage();
		listDialogTableBR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "Table" + Constants.RESOURCE_DELIMITER + "BR.png").getImage();

		// List and dialog table colors; listHeaderFG equals tableSmallTitleFG and tableTitle, all
		// (36, 73, 120).
		listDialogFG = new Color(63, 63, 63);
		dialogTableBG = new Color(0xcd, 0xcb, 0xc7);
		listHeaderFG = new Color(36, 73, 120);
		listCellBorder = new Color(178, 176, 171);

		// Column move arrows kept as ImageIcons, each direction in Up, Over and Disable states.
		RightUp = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Columns" + Constants.RESOURCE_DELIMITER + "RightUp.png");
		RightOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Columns" + Constants.RESOURCE_DELIMITER + "RightOver.png");
		RightDisable = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Columns" + Constants.RESOURCE_DELIMITER + "RightDisable.png");
		LeftUp = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Columns" + Constants.RESOURCE_DELIMITER + "LeftUp.png");
		LeftOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Columns" + Constants.RESOURCE_DELIMITER + "LeftOver.png");
		LeftDisable = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Columns" + Constants.RESOURCE_DELIMITER + "LeftDisable.png");

		// Same RGB as listHeaderFG.
		tableTitle = new Color(36, 73, 120);
		filterGroupSeparator = new Color(155, 155, 147);

		// Date field colors; the bad color is the Color.red constant.
		dateFieldGoodColor = new Color(0, 150, 0);
		dateFieldBadColor = Color.red;
		dateFieldFGColor = Color.black;
		dateFieldBGColor = Color.white;

		// calendar
		calendarWeekendFG = new Color(0x9d, 0x36, 0x42);
		// Statistics calendar weekend color, set alongside calendarWeekendFG just above.
		statisticsCalWeekendFG = new Color(0x36, 0x5f, 0x9d);
		calendarFG = new Color(55, 43, 34);

		// The one-argument Color constructor reads a packed 0xRRGGBB value with alpha 255. Entries
		// 0 and 3 run horizontally over 26 pixels, and entries 1 and 2 vertically over 16; entries
		// 0 and 1 share colors, as do 2 and 3.
		calendarDayBGPaint = new Paint[] {
				new GradientPaint(0.0F, 0.0F, new Color(0x79a4f2), 26.0F, 0.0F, new Color(0x6588ca)),
				new GradientPaint(0.0F, 0.0F, new Color(0x79a4f2), 0.0F, 16.0F, new Color(0x6588ca)),
				new GradientPaint(0.0F, 0.0F, new Color(0x6588ca), 0.0F, 16.0F, new Color(0x5573aa)),
				new GradientPaint(0.0F, 0.0F, new Color(0x6588ca), 26.0F, 0.0F, new Color(0x5573aa))
		};

		// Calendar frame of nine slices from Calendar/BG1.
		bgTL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "BG1" + Constants.RESOURCE_DELIMITER + "TL.png").getImage();
		bgTM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "BG1" + Constants.RESOURCE_DELIMITER + "TM.png").getImage();
		bgTR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "BG1" + Constants.RESOURCE_DELIMITER + "TR.png").getImage();
		bgML = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "BG1" + Constants.RESOURCE_DELIMITER + "ML.png").getImage();
		bgMM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "BG1" + Constants.RESOURCE_DELIMITER + "MM.png").getImage();
		bgMR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "BG1" + Constants.RESOURCE_DELIMITER + "MR.png").getImage();
		bgBL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "BG1" + Constants.RESOURCE_DELIMITER + "BL.png").getImage();
		bgBM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "BG1" + Constants.RESOURCE_DELIMITER + "BM.png").getImage();
		bgBR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "BG1" + Constants.RESOURCE_DELIMITER + "BR.png").getImage();
		// Calendar icon kept as an ImageIcon.
		calendarIcon = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "Calendar2.png");
		// Day background images: selected, selected L, weekday, weekend and DaysOver.
		daySelectedBG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "daySelectedBG.png").getImage();
		daySelectedBGL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "daySelectedBGL.png").getImage();
		dayWeekDayBG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "dayWeekdayBG.png").getImage();
		dayWeekEndBG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "dayWeekendBG.png").getImage();
		daysOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "DaysOver.png").getImage();

		// Indexed [state][slice] and filled by the next loop.
		calendarSelectRange = new Image[3][3];
		for (int j = 0; j < 3; j++) {
			// State 0 is Up, 1 is Down and 2 is Over.
			String state = (j == 0) ? "Up" : ((j == 1) ? "Down" : "Over");
			for (int i = 0; i < 3; i++) {
				final String barpos = barPosition[i];
				// Worked name: j = 1 and i = 0 give DownL.png under Calendar/rangeButton.
				calendarSelectRange[j][i] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "rangeButton" + Constants.RESOURCE_DELIMITER + state + barpos + ".png").getImage();
			}
		}
		// Spinner buttons in up and down forms, each with a Dis variant, plus the separator in
		// normal and disabled forms.
		spinnerBtnUp = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Spinner" + Constants.RESOURCE_DELIMITER + "spinnerBtnUp.png").getImage();
		spinnerBtnDown = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Spinner" + Constants.RESOURCE_DELIMITER + "spinnerBtnDown.png").getImage();
		spinnerBtnUpDis = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Spinner" + Constants.RESOURCE_DELIMITER + "spinnerBtnUpDis.png").getImage();
		spinnerBtnDownDis = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Spinner" + Constants.RESOURCE_DELIMITER + "spinnerBtnDownDis.png").getImage();
		spinnerBtnSeperator = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Spinner" + Constants.RESOURCE_DELIMITER + "spinnerBtnSep.png").getImage();
		spinnerBtnSeperatorDis = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Spinner" + Constants.RESOURCE_DELIMITER + "spinnerBtnSepDis.png").getImage();

		// connectivity targets
		targetMtext = new String[] {"Up", "Over", "Selected", "Disable", "Off", "OffSelected", "Ready", "ReadySelected",
				"Selected"};
		// The two arrays differ only at index 8: Selected in the first, OverSelected in this one.
		targetMtextGen3 = new String[] {"Up", "Over", "Selected", "Disable", "Off", "OffSelected", "Ready",
				"ReadySelected", "OverSelected"};
		// Two entries, Left and Right.
		targetRacktext = new String[] {"Left", "Right"};
		// Target arrays sized here with null cells; targetModuleNo is ten by two.
		targetPortset = new Image[4];
		targetModuleNo = new Image[10][2];
		targetModuleText = new Image[2];
		targetPortNo = new Image[10];
		targetPort = new Image[2][3];

		// Small target bar slices in normal and selected forms, read as R, C and L from
		// Targets/small under HARDWARE_CONNECTIVITY_PATH.
		targetBarNormalR = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "normalR.png").getImage();
		targetBarNormalC = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "normalC.png").getImage();
		targetBarNormalL = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "normalL.png").getImage();
		targetBarSelectedR = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "selectedR.png").getImage();
		targetBarSelectedC = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "selectedC.png").getImage();
		targetBarSelectedL = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "selectedL.png").getImage();

		// Nine combo background slices named BG_ plus a column letter (L, C or R) and a row letter
		// (T, C or B).
		targetComboBGRT = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "BG_R_T.png").getImage();
		targetComboBGCT = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "BG_C_T.png").getImage();
		targetComboBGLT = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "BG_L_T.png").getImage();

		targetComboBGRC = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "BG_R_C.png").getImage();
		targetComboBGCC = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "BG_C_C.png").getImage();
		targetComboBGLC = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "BG_L_C.png").getImage();

		targetComboBGRB = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "BG_R_B.png").getImage();
		targetComboBGCB = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "BG_C_B.png").getImage();
		targetComboBGLB = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "BG_L_B.png").getImage();

		// Row-major order, so index = row * 3 + column: index 0 is LT, 4 is CC and 8 is RB.
		// Changing the order shifts every index that readers use.
		targetComboBG = new Image[] {targetComboBGLT, targetComboBGCT, targetComboBGRT,
				targetComboBGLC, targetComboBGCC, targetComboBGRC,
				targetComboBGLB, targetComboBGCB, targetComboBGRB
		};
		// Combo arrows in normal and over forms, top and bottom.
		targetComboArrowNormalT = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "ArrowNormal_T.png").getImage();
		targetComboArrowNormalB = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "ArrowNormal_B.png").getImage();
		targetComboArrowOverT = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "ArrowOver_T.png").getImage();
		targetComboArrowOverB = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "ArrowOver_B.png").getImage();

		// Combo scroll bar slices T, C and B in normal and over forms.
		targetComboSBNormalT = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "barNormalT.png").getImage();
		targetComboSBNormalC = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "barNormalC.png").getImage();
		targetComboSBNormalB = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "barNormalB.png").getImage();
		targetComboSBOverT = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "barOverT.png").getImage();
		targetComboSBOverC = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "barOverC.png").getImage();
		targetComboSBOverB = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "barOverB.png").getImage();

		// Port state images read directly from the connectivity folder.
		targetInActive = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Inactive.png").getImage();
		targetPortLoopBack = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "LoopBack.png").getImage();
		targetPortLinkDown = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "LinkDown.png").getImage();

		// Filter checkbox images: checked and unchecked, each with an _over form.
		targetConnFilterNo = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "filter" + Constants.RESOURCE_DELIMITER + "unchecked.png").getImage();
		targetConnFilterYes = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "filter" + Constants.RESOURCE_DELIMITER + "checked.png").getImage();
		targetConnFilterOverNo = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "filter" + Constants.RESOURCE_DELIMITER + "unchecked_over.png").getImage();
		targetConnFilterOverYes = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "filter" + Constants.RESOURCE_DELIMITER + "checked_over.png").getImage();

		// Read from the checked image loaded just above. Image.getWidth returns -1 while the width
		// is not yet known, so this value depends on the image having loaded by this point; the
		// null observer means no later notification.
		targetConnFilterCheckboxWidth = targetConnFilterYes.getWidth(null);
		// Filter text colors for the normal, focused and over states.
		targetConnFilterFG = new Color(0xb7, 0xb7, 0xae);
		targetConnFilterFocusedFG = new Color(0x94, 0x94, 0x8e);
		targetConnFilterOverFG = new Color(0x5c, 0x5c, 0x5b);

		// Port grids of two by nine and two by eleven, null.
		targetPortP10 = new Image[2][9];
		targetPortGen3 = new Image[2][11];

		// Auto-detect and switch image arrays, all null slots here.
		targetADRun = new Image[2][2];
		targetADClear = new Image[2];
		targetADApprove = new Image[2];
		targetSwitch = new Image[2];
		targetADBG = new Image[3];

		// Nine null slots each.
		targetPointP10 = new Image[9];
		targetPointGen3 = new Image[9];

		// Null grids of two by two by two and two by two.
		targetPortBalloon = new Image[2][2][2];
		targetPortBalloonGen3 = new Image[2][2];

		// Rack image arrays, null.
		targetRack = new Image[3];
		targetPlate = new Image[3];
		targetRackNo = new Image[2][4];

		// IP frame and balloon arrays, null.
		targetIPFrame = new Image[2][2];
		targetIPFrameGen3 = new Image[2];
		targetIPBalloon = new Image[2][2];
		targetIPBalloonGen3 = new Image[2];

		// Patch panel image. The Gen3 forms append Constants.GEN_3_PATH right after Machine with
		// no delimiter, so any separator must come from that constant's value.
		targetMachinePPUp = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Machine" + Constants.RESOURCE_DELIMITER + "PatchPanelUp.png").getImage();
		targetMachinePPUpGen3 = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Machine" + Constants.GEN_3_PATH + Constants.RESOURCE_DELIMITER + "PatchPanelUp.png").getImage();
		patchPanelModuleGen3 = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Machine" + Constants.GEN_3_PATH + Constants.RESOURCE_DELIMITER + "module.png").getImage();
		// The file name is Alert plus ComponentStatus.STATUS_ALERT[0], so changing that element
		// changes which file is read.
		targetMachineAlert = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Machine" + Constants.RESOURCE_DELIMITER + "Alert" + ComponentStatus.STATUS_ALERT[0] + ".png").getImage();

		// Port number hover image from the Over-Zoom folder.
		targetPortNumberOver = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Over-Zoom" + Constants.RESOURCE_DELIMITER + "PortNumber.png").getImage();

		// Message icons in red, yellow and green from ConnectivityMsg.
		targetConnMsgRedIcon = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "ConnectivityMsg" + Constants.RESOURCE_DELIMITER + "red.png").getImage();
		targetConnMsgYellowIcon = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "ConnectivityMsg" + Constants.RESOURCE_DELIMITER + "yellow.png").getImage();
		targetConnMsgGreenIcon = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "ConnectivityMsg" + Constants.RESOURCE_DELIMITER + "green.png").getImage();

		// Target and label colors.
		targetUnConnectedColor = new Color(178, 1, 1);
		targetNameColor = new Color(58, 58, 58);
		labelsColor = new Color(40, 40, 40);
		labelsSelectedColor = new Color(0, 100, 210);

		// rows: completed, partial, unconnected, degraded, failed, unknown; columns: border, inner, outer
		connectionLines = new Color[][] {{new Color(234, 234, 234), new Color(30, 216, 44), new Color(0, 105, 0)},
				{new Color(235, 235, 235), new Color(179, 213, 236), new Color(66, 151, 208)},
				{new Color(235, 235, 235), new Color(103, 158, 187), new Color(16, 75, 115)},
				{new Color(185, 185, 172), new Color(255, 255, 255), new Color(185, 185, 172)},
				{new Color(234, 234, 234), new Color(252, 70, 70), new Color(138, 38, 38)},
				{new Color(200, 200, 200), new Color(150, 150, 150), new Color(100, 100, 100)}};

		// Indexed [size][color][width]: color 0 is circleDarkGreen, 1 circleGreen and 2 circleRed.
		connectionCircleImages = new Image[2][3][2];
		for (int i = 0; i < 2; i++) {
			String isSmall = i == 0 ? "" : "Small";
			for (int j = 0; j < 2; j++) {
				// Worked name: i = 1 and j = 1 give circleGreenWideSmall.png for color 1; Wide
				// always comes before Small in the name.
				String isWide = j == 0 ? "" : "Wide";
				connectionCircleImages[i][0][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "connections" + Constants.RESOURCE_DELIMITER + "circleDarkGreen" + isWide + isSmall + ".png").getImage();
				connectionCircleImages[i][1][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "connections" + Constants.RESOURCE_DELIMITER + "circleGreen" + isWide + isSmall + ".png").getImage();
				connectionCircleImages[i][2][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "connections" + Constants.RESOURCE_DELIMITER + "circleRed" + isWide + isSmall + ".png").getImage();
			}
		}

		// Both machine background images are set to null here, so code that draws them must handle
		// null.
		machineBGImage = null;
		machineBGDimImage = null;

		// Legend grey.
		legendColor = new Color(0x77, 0x77, 0x77);

		// With a length of 0, patchPanelAni becomes an empty array, and the patch panel images on
		// the next lines are null.
		ppAnimationLength = 0;
		ppBG = null;
		ppBGDim = null;
		openPPUp = null;
		openPPOver = null;
		closePPUp = null;
		closePPOver = null;
		// Its length comes from ppAnimationLength, so it has no slots and a loop over it runs zero
		// times.
		patchPanelAni = new Image[ppAnimationLength];

		// Target icon arrays of three slots and a four by three toolbar grid, all null.
		targetIconSwitch = new Image[3];
		targetIconAutoDetect = new Image[3];
		targetIconHide = new Image[3];
		targetIconApprove = new Image[3];
		targetInternalToolbar = new Image[4][3];

		// White bell color; systemsBells is a four by four grid of nulls.
		systemBellColor = new Color(255, 255, 255);
		systemsBells = new Image[4][4];

		// License images from HARDWARE_PATH/License; unlicensedCenter is read from
		// Connectivity/MachineViews instead.
		license = JwsResourcesUtil.getImageIconByPath(HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "License" + Constants.RESOURCE_DELIMITER + "Press.png").getImage();
		licenseBG = JwsResourcesUtil.getImageIconByPath(HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "License" + Constants.RESOURCE_DELIMITER + "agreement.png").getImage();
		unlicensedCenter = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "MachineViews" + Constants.RESOURCE_DELIMITER + "circle_unlicensed_center.png").getImage();

		// Language button in up, over and down forms, kept as ImageIcons.
		englishButtonUp = JwsResourcesUtil.getImageIconByPath(HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "License" + Constants.RESOURCE_DELIMITER + "english_up.png");
		englishButtonOver = JwsResourcesUtil.getImageIconByPath(HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "License" + Constants.RESOURCE_DELIMITER + "english_over.png");
		englishButtonDown = JwsResourcesUtil.getImageIconByPath(HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "License" + Constants.RESOURCE_DELIMITER + "english_down.png");

		// Print button in the same three forms.
		printButtonUp = JwsResourcesUtil.getImageIconByPath(HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "License" + Constants.RESOURCE_DELIMITER + "print_up.png");
		printButtonOver = JwsResourcesUtil.getImageIconByPath(HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "License" + Constants.RESOURCE_DELIMITER + "print_over.png");
		printButtonDown = JwsResourcesUtil.getImageIconByPath(HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "License" + Constants.RESOURCE_DELIMITER + "print_down.png");

		// tooltips
		tooltipBottomCenter = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tooltip" + Constants.RESOURCE_DELIMITER + "BottomCenter.png").getImage();
		// Tooltip slices from the Tooltip folder; the four corners also come in _T forms, each
		// held in its own field.
		tooltipBottomLeft = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tooltip" + Constants.RESOURCE_DELIMITER + "BottomLeft.png").getImage();
		tooltipBottomLeft_T = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tooltip" + Constants.RESOURCE_DELIMITER + "BottomLeft_T.png").getImage();
		tooltipBottomRight = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tooltip" + Constants.RESOURCE_DELIMITER + "BottomRight.png").getImage();
		tooltipBottomRight_T = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tooltip" + Constants.RESOURCE_DELIMITER + "BottomRight_T.png").getImage();
		tooltipCenter = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tooltip" + Constants.RESOURCE_DELIMITER + "center.png").getImage();
		tooltipCenterLeft = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tooltip" + Constants.RESOURCE_DELIMITER + "centerLeft.png").getImage();
		tooltipCenterRight = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tooltip" + Constants.RESOURCE_DELIMITER + "centerRight.png").getImage();
		tooltipTopCenter = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tooltip" + Constants.RESOURCE_DELIMITER + "topCenter.png").getImage();
		tooltipTopLeft = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tooltip" + Constants.RESOURCE_DELIMITER + "topLeft.png").getImage();
		tooltipTopLeft_T = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tooltip" + Constants.RESOURCE_DELIMITER + "topLeft_T.png").getImage();
		tooltipTopRight = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tooltip" + Constants.RESOURCE_DELIMITER + "topRight.png").getImage();
		tooltipTopRight_T = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tooltip" + Constants.RESOURCE_DELIMITER + "topRight_T.png").getImage();

		// Row-major nine-slice order, TL TM TR, ML MM MR, BL BM BR, so index 4 is tooltipCenter;
		// the _T corner images are not included.
		tooltipSlices = new Image[] {
				tooltipTopLeft, tooltipTopCenter, tooltipTopRight, tooltipCenterLeft, tooltipCenter, tooltipCenterRight, tooltipBottomLeft, tooltipBottomCenter, tooltipBottomRight};

		// tabs
		tabsSelectedSeperatorT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tabs" + Constants.RESOURCE_DELIMITER + "selectedSeperatorT.png").getImage();
		// Tab separator images.
		tabsSelectedSeperatorTL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tabs" + Constants.RESOURCE_DELIMITER + "selectedSeperatorTL.png").getImage();
		tabsSeperatorC = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tabs" + Constants.RESOURCE_DELIMITER + "seperatorC.png").getImage();
		tabsSeperatorL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tabs" + Constants.RESOURCE_DELIMITER + "seperatorL.png").getImage();
		tabsSeperatorR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tabs" + Constants.RESOURCE_DELIMITER + "seperatorR.png").getImage();
		tabsSeperator = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tabs" + Constants.RESOURCE_DELIMITER + "seperator.png").getImage();

		// Tab edge images: left bottom, center and top, plus end bottom and top.
		tabsLeftBottom = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tabs" + Constants.RESOURCE_DELIMITER + "tabsLeftB.png").getImage();
		tabsLeftCenter = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tabs" + Constants.RESOURCE_DELIMITER + "tabsLeftC.png").getImage();
		tabsLeftTop = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tabs" + Constants.RESOURCE_DELIMITER + "tabsLeftT.png").getImage();
		tabsEndBottom = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tabs" + Constants.RESOURCE_DELIMITER + "tabsEndBottom.png").getImage();
		tabsEndTop = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tabs" + Constants.RESOURCE_DELIMITER + "tabsEndTop.png").getImage();

		// racks and machine hardware
		racksPlate = new Image[2][3][1 + Math.min(4, 4)];
		// Rack arrays sized here with null cells. racksPlate, assigned just above, has a last
		// dimension of 1 + Math.min(4, 4), which is 5.
		racksBigPlate = new Image[2];
		rackNumber = new Image[4];
		racks = new Image[2][2];
		emptyRack = new Image[2];
		dimRack = new Image[2];
		rackGlow = new Image[2][2];
		rackFlag = new Image[3];
		// Four rack component grids of two by two by six.
		rackSwitchPS = new Image[2][2][6];
		rackSwitch = new Image[2][2][6];
		rackUPS = new Image[2][2][6];
		rackCache = new Image[2][2][6];
		rackDisk = new Image[2][2][6];

		// Zero, so switchesCover, created further down, has no slots.
		switchCoverAnimationLength = 0;

		// The first dimension follows DiskStatus.DISK_STATUS.length, so adding a status grows the
		// array; the other two dimensions are 15 and 12.
		disks = new Image[DiskStatus.DISK_STATUS.length][15][12];
		disksBalloons = new Image[15][13];
		disksLights = new Image[15][12];
		// Cache arrays tie one dimension to NodeStatus.NODE_STATUS.length; fifteen appears as a
		// dimension in many of the module arrays here.
		caches = new Image[2][NodeStatus.NODE_STATUS.length][15];
		cachesFix = new Image[NodeStatus.NODE_STATUS.length][15];
		cacheLights = new Image[15][4];
		cacheBalloons = new Image[15][2];
		cacheAlerts = new Image[15][3];
		cacheInterfaces = new Image[15][2];
		moduleLabels = new Image[15][3];
		// UPS and switch arrays tie their first dimension to UPSStatus.UPS_STATUS.length and
		// ComponentStatus.COMPONENT_STATUS.length.
		upses = new Image[UPSStatus.UPS_STATUS.length][3];
		upsBalloons = new Image[3][2];
		upsAlerts = new Image[3][3];
		switches = new Image[ComponentStatus.COMPONENT_STATUS.length][2];
		switchBalloons = new Image[2][2];
		switchAlerts = new Image[2][3];
		// Built from switchCoverAnimationLength, which is 0, so the array is empty.
		switchesCover = new Image[switchCoverAnimationLength];
		rpses = new Image[ComponentStatus.COMPONENT_STATUS.length][1];
		rpsBalloons = new Image[1][2];

		// Null here.
		componentBalloon = null;

		// Balloon separator slices L, M and R from HARDWARE_PATH/Popup.
		balloonSeparatorL = JwsResourcesUtil.getImageIconByPath(HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "SeparatorL.png").getImage();
		balloonSeparatorM = JwsResourcesUtil.getImageIconByPath(HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "SeparatorM.png").getImage();
		balloonSeparatorR = JwsResourcesUtil.getImageIconByPath(HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "SeparatorR.png").getImage();

		// cacheBG is null. The cache detail arrays after it take their status dimension from
		// DiskStatus.DISK_STATUS.length, including the fan, power and services arrays.
		cacheBG = null;
		cacheState = new Image[NodeStatus.NODE_STATUS.length];
		cacheZoomAni = new Image[9];
		cacheDisks = new Image[DiskStatus.DISK_STATUS.length][12];
		cacheDisksBalloon = new Image[12];
		cacheFans = new Image[DiskStatus.DISK_STATUS.length][10];
		cacheFansOver = new Image[DiskStatus.DISK_STATUS.length][10];
		cacheFansBallon = new Image[10];
		cachePS = new Image[DiskStatus.DISK_STATUS.length][2];
		cachePSOver = new Image[DiskStatus.DISK_STATUS.length][2];
		cachePSBalloon = new Image[2];
		cacheServices = new Image[DiskStatus.DISK_STATUS.length][5];
		cacheServicesBalloon = new Image[3];
		cacheSSD = new Image[DiskStatus.DISK_STATUS.length][1];
		cacheSSDOver = new Image[DiskStatus.DISK_STATUS.length][1];
		cacheSSDBalloon = new Image[1];

		// Black.
		machineBalloonsColor = Color.BLACK;

		// expandable panels
		expandPanelHeaderL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "header" + Constants.RESOURCE_DELIMITER + "left_top.png").getImage();
		// Expand panel images from the Top/EKG_panel header, footer and inner folders, plus
		// collapse and expand icons.
		expandPanelHeaderM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "header" + Constants.RESOURCE_DELIMITER + "center_top.png").getImage();
		expandPanelHeaderR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "header" + Constants.RESOURCE_DELIMITER + "right_top.png").getImage();
		expandPanelCollapse = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "collapse_icon.png").getImage();
		expandPanelExpand = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "expand_icon.png").getImage();
		expandPanelFooterL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "footer" + Constants.RESOURCE_DELIMITER + "left_bottom_footer.png").getImage();
		expandPanelFooterM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "footer" + Constants.RESOURCE_DELIMITER + "center_bottom_footer.png").getImage();
		expandPanelFooterR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "footer" + Constants.RESOURCE_DELIMITER + "right_bottom_footer.png").getImage();
		expandPanelScrollIcon = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "scrolIcon.png").getImage();
		// Inner frame corners and middles, plus left and right inner lines.
		expandPanelInnerBL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "inner" + Constants.RESOURCE_DELIMITER + "left_bottom_inner.png").getImage();
		expandPanelInnerBM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "inner" + Constants.RESOURCE_DELIMITER + "center_bottom_inner.png").getImage();
		expandPanelInnerBR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "inner" + Constants.RESOURCE_DELIMITER + "right_bottom_inner.png").getImage();
		expandPanelInnerTL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "inner" + Constants.RESOURCE_DELIMITER + "left_top_inner.png").getImage();
		expandPanelInnerTM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "inner" + Constants.RESOURCE_DELIMITER + "center_top_inner.png").getImage();
		expandPanelInnerTR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "inner" + Constants.RESOURCE_DELIMITER + "right_top_inner.png").getImage();
		expandPanelInnerLineL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "inner" + Constants.RESOURCE_DELIMITER + "left_Line_inner.png").getImage();
		expandPanelInnerLineR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "inner" + Constants.RESOURCE_DELIMITER + "right_Line_inner.png").getImage();

		// Small shadow set from Top/table_shadow: bottom left, bottom, bottom right, top right and
		// right.
		tableSmallShadowBL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "table_shadow" + Constants.RESOURCE_DELIMITER + "bottom_left.png").getImage();
		tableSmallShadowB = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "table_shadow" + Constants.RESOURCE_DELIMITER + "bottom.png").getImage();
		tableSmallShadowBR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "table_shadow" + Constants.RESOURCE_DELIMITER + "bottom_right.png").getImage();
		tableSmallShadowTR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "table_shadow" + Constants.RESOURCE_DELIMITER + "top_right.png").getImage();
		tableSmallShadowR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "table_shadow" + Constants.RESOURCE_DELIMITER + "right.png").getImage();

		// Short filter slices in light and dark forms, plus a separator read from sap.png.
		chartShortFilterLightL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "statistics_Filter" + Constants.RESOURCE_DELIMITER + "LightLeft.png").getImage();
		chartShortFilterLightM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "statistics_Filter" + Constants.RESOURCE_DELIMITER + "LightCenter.png").getImage();
		chartShortFilterLightR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "statistics_Filter" + Constants.RESOURCE_DELIMITER + "LightRight.png").getImage();
		chartShortFilterDarkL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "statistics_Filter" + Constants.RESOURCE_DELIMITER + "DarkLeft.png").getImage();
		chartShortFilterDarkM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "statistics_Filter" + Constants.RESOURCE_DELIMITER + "DarkCenter.png").getImage();
		chartShortFilterDarkR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "statistics_Filter" + Constants.RESOURCE_DELIMITER + "DarkRight.png").getImage();
		chartShortFilterSeperator = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "statistics_Filter" + Constants.RESOURCE_DELIMITER + "sap.png").getImage();

		// Dynamic menu images: pinned and unpinned marks, and item backgrounds in over, selected
		// and over-selected states, each with center, left and right slices. POPUP_MENU_PATH ends
		// with the delimiter, so Dynamic follows it directly.
		pinnedMenuItem = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "Dynamic" + Constants.RESOURCE_DELIMITER + "pinned.png").getImage();
		unPinnedMenuItem = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "Dynamic" + Constants.RESOURCE_DELIMITER + "unpinned.png").getImage();
		menuItemOverCenter = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "Dynamic" + Constants.RESOURCE_DELIMITER + "itemOver_center.png").getImage();
		menuItemOverLeft = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "Dynamic" + Constants.RESOURCE_DELIMITER + "itemOver_left.png").getImage();
		menuItemOverRight = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "Dynamic" + Constants.RESOURCE_DELIMITER + "itemOver_right.png").getImage();
		menuItemSelectedCenter = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "Dynamic" + Constants.RESOURCE_DELIMITER + "itemSelected_center.png").getImage();
		menuItemSelectedLeft = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "Dynamic" + Constants.RESOURCE_DELIMITER + "itemSelected_left.png").getImage();
		menuItemSelectedRight = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "Dynamic" + Constants.RESOURCE_DELIMITER + "itemSelected_right.png").getImage();
		menuItemOverSelectedCenter = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "Dynamic" + Constants.RESOURCE_DELIMITER + "itemOverSelected_center.png").getImage();
		menuItemOverSelectedLeft = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "Dynamic" + Constants.RESOURCE_DELIMITER + "itemOverSelected_left.png").getImage();
		menuItemOverSelectedRight = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "Dynamic" + Constants.RESOURCE_DELIMITER + "itemOverSelected_right.png").getImage();

		// Scroll corner image.
		scrollArrowTogetherCorner = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Scrollbar" + Constants.RESOURCE_DELIMITER + "corner.png").getImage();

		// hot upgrade
		huSystemIcon = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "HotUpgrade" + Constants.RESOURCE_DELIMITER + "machine.png");
		// Hot upgrade alerts in yellow and red, kept as ImageIcons.
		huWarningAlert = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "HotUpgrade" + Constants.RESOURCE_DELIMITER + "yellowAlert.png");
		huErrorAlert = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "HotUpgrade" + Constants.RESOURCE_DELIMITER + "redAlert.png");

		// Progress bar slices: left, center and right.
		huProgressLeft = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "HotUpgrade" + Constants.RESOURCE_DELIMITER + "LeftBar.png").getImage();
		huProgressCenter = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "HotUpgrade" + Constants.RESOURCE_DELIMITER + "CenterBar.png").getImage();
		huProgressRight = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "HotUpgrade" + Constants.RESOURCE_DELIMITER + "RightBar.png").getImage();

		// Progress fill images in red, yellow, green and blue.
		huProgressRed = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "HotUpgrade" + Constants.RESOURCE_DELIMITER + "red.png").getImage();
		huProgressYellow = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "HotUpgrade" + Constants.RESOURCE_DELIMITER + "yellow.png").getImage();
		huProgressGreen = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "HotUpgrade" + Constants.RESOURCE_DELIMITER + "green.png").getImage();
		huProgressBlue = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "HotUpgrade" + Constants.RESOURCE_DELIMITER + "blue.png").getImage();

		// Fifteen null animation slots.
		huProgressAnimation = new Image[15];

		huProgressLight = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "HotUpgrade" + Constants.RESOURCE_DELIMITER + "animation" + Constants.RESOURCE_DELIMITER + "light.png").getImage();
		// getWidth(null) returns -1 while the width is still unknown. It is read right after the
		// load, so the value depends on the image having loaded.
		huProgressLightWidth = huProgressLight.getWidth(null);

		// Package icons from Icons/appIcons, kept as ImageIcons.
		huGoodPackageIcon = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Icons" + Constants.RESOURCE_DELIMITER + "appIcons" + Constants.RESOURCE_DELIMITER + "xivIconGreen-16-1.png");
		huBadPackageIcon = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Icons" + Constants.RESOURCE_DELIMITER + "appIcons" + Constants.RESOURCE_DELIMITER + "xivIconGray-16.png");

		// mirroring status
		msGraphEdge = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RPOStatus" + Constants.RESOURCE_DELIMITER + "graph_edge.png").getImage();
		// Graph bottom image; the graph edge is read from the same RPOStatus folder.
		msGraphBottom = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RPOStatus" + Constants.RESOURCE_DELIMITER + "graph_bottom.png").getImage();

		// Five null slots each.
		msAsyncPoint = new Image[5];
		msStatusBall = new Image[5];
		msSyncProgressBar = new Image[5];

		// fonts
		dockPopupTitleFont = bigFont;
		// The dock popup item font shares smaller1Font; the title font above shares bigFont.
		dockPopupItemFont = smaller1Font;

		mainButton2LinesFont = smaller1Font;

		// The table fonts all reuse private base fonts; tableRowPoolBarFont takes the
		// platform-dependent smallestFont2.
		tableTitleFont = bigFont;
		tableSmallTitleFont = smaller1Font;
		tableHeaderFont = mediumFont;
		topTableHeaderFont = mediumFont;
		tableSmallHeaderFont = smallFont;
		tableRowFont = smaller1Font;
		tableRowBarFont = smaller1Font;
		tableRowPoolBarFont = smallestFont2;
		tableRowPoolHardFont = smallFont;
		tableRowPoolSoftFont = smallestFont;
		tableRowPoolTextFont = smaller2Font;
		tableRowPoolTextOFont = smaller1Font;

		// List fonts: bold 11 for listRowFont and Tahoma plain 11 for listRegularRowFont.
		listRowFont = smaller1Font;
		listRegularRowFont = defaultFont;

		// Button fonts: rButtonsFont is bigFont, gButtonsFont is smallFont and smallButtonsFont is
		// the Tahoma smaller3Font.
		rButtonsFont = bigFont;
		gButtonsFont = smallFont;
		smallButtonsFont = smaller3Font;

		menuBarFont = smaller1Font;

		helpFont = mediumFont;

		popupFont = smallFont;

		tooltipFont = smallFont;

		// Opaque tooltip text color.
		tooltipColor = new Color(50, 51, 53);

		// Outside Linux or Unix the bar font is Tahoma bold 11; on Linux or Unix it is Arial plain
		// 12.
		barFont = !Constants.isLinuxOrUnixOS ? defaultFont_bold : regularFont;

		// A new Verdana font, created here.
		barIOPSFont = new Font("Verdana", Font.BOLD, 10);
		// Same object as barFont, so it follows the same platform choice.
		barEventsFont = barFont;

		// Outside Linux or Unix, dialogFontBigger is 15 point and dialogFontBig 14; on Linux or
		// Unix they drop to 13 and 12.
		dialogFieldFont = biggestFont;
		dialogFontBigger = !Constants.isLinuxOrUnixOS ? biggerFont : mediumFont;
		dialogFontBig = !Constants.isLinuxOrUnixOS ? bigFont : smallFont;
		dialogFontMiddle = mediumFont;
		dialogFontSmall = smallFont;
		// Uses smallestFont2, so its size is 9 or 13 depending on the platform flags.
		dialogFontSmallest = smallestFont2;
		dialogFontMsg = smaller1Font;
		dialogSelectedTab = smaller1Font;
		dialogUnSelectedTab = smaller2Font;
		dialogFontApply = smaller2Font;
		dialogFontMsgItalic = smaller1ItalicFont;
		dialogLegendFont = smaller1Font;
		dialogDefaultFont = defaultFont;
		dialogRowInListFont = regularFont2;

		dialogComboPlainFont = regularFont2;
		dialogComboBoldFont = smaller1Font;
		dialogFontDisabled = smallFont;
		calendarFont = smallFont;
		calendarRangeButtonFont = smaller1Font;
		legendTitleFont = smaller1Font;
		rackFlagFont = smallFont;
		rackFlagSmallFont = smallBlackFont;
		connectedPortFont = smallestFont;

		// Machine balloon title and body fonts are 14 and 12 points outside Linux or Unix, and 12
		// and 10 on it.
		machineBalloonsTFont = !Constants.isLinuxOrUnixOS ? bigFont : smallFont;
		machineBalloonsFont = !Constants.isLinuxOrUnixOS ? smallFont : smaller2Font;

		targetFont = bigFont;
		// Arial bold 8, used only here.
		targetPortP10Font = smallestP10Font;
		targetConnectedFont = smaller1Font;
		// Same platform choice as machineBalloonsFont: 12 or 10 points.
		targetBalloonsFont = !Constants.isLinuxOrUnixOS ? smallFont : smaller2Font;

		// Chart fonts, all shared base fonts.
		chartTitlefont = bigFont;
		chartSubTitlefont = smallFont;
		chartLegendfont = smaller1Font;
		chartXfont = smaller2Font;
		chartBarBfont = smallFont;
		chartBarSfont = smaller2Font;

		chartFilterObjectfont = regularFont2;
		chartFilterObjectAfont = regularFontSmall;

		// System name fonts; the table name uses bold italic 13.
		systemNameFont = smallFont;
		systemTableNameFont = italicFont;
		statisticsRadioFont = regularFont2;
		timeSliderBoldFont = smaller1Font;

		textFieldRegular = regularFont;

		comboboxFont = regularFont2;

		// Row renderer fonts; the QoS small font is Tahoma bold italic 8.
		rowRendererTitleFont = smallFont;
		rowRendererTextFont = smaller1Font;
		qosRowRendererSmallFont = italicFontSmallest;
		hostAndClustersRowRendererFont = smaller2Font;
		poolBarRowRendererFont = defaultFont_boldSmall;
		poolBarPercentagesFont = smaller2Font;

		// Row renderer and pool bar colors.
		rowRendererTitleColor = new Color(50, 52, 54);
		rowRendererTextColor = new Color(87, 87, 87);
		poolBarPercentagesColor = new Color(50, 51, 53);
		qosSmallFontColor = new Color(136, 136, 136);

		// Pool usage fonts: Tahoma plain 9, and Tahoma bold 10 for the over state.
		poolUsageFont = defaultFontSmaller;
		poolUsageFontOver = defaultFont_boldSmall;

		poolResizeBarFont = regularFont1;
		poolResizeBarBoldFont = smaller1Font;

		// The only use of Arial bold 18.
		poolResizeDialogTitleFont = biggestFont2;
		poolResizeDialogCapcityFont = regularBigFont;

		poolResizeDialogBoxLabelFont = regularFont1;
		poolResizeDialogRadioButtonsFont = regularFont;

		// Status line font, with the red color assigned on the next line.
		resizeDialogStatusLineFont = smaller1ItalicFont;
		resizeDialogStatusLineColor = new Color(190, 0, 0);

		listMoveDialogTitleFont = biggerFont;

		// List move dialog colors.
		listMoveDialogTitleColor = new Color(60, 60, 60);
		listMoveDialogListTitleColor = new Color(85, 107, 133);
		disableItemsFG = new Color(146, 145, 141);
		disableItemsBG = new Color(237, 237, 237);
		selectedItemsBG = new Color(230, 237, 245);
		systemClockFont = smaller1Font;
		frameTitleFont = smallFont;
		wizardStepTitleFont = biggestFont;
		wizardStepDescFont = regularFont;
		wizardPathFontCurrent = mediumFont;
		wizardFinishStepTitle = smaller1Font;

		mirrorStatusTextFont = italicFontSmall;
		// mediumFont is already bold, so deriveFont(Font.BOLD) returns a new Font with the same
		// family, style and 13 point size, a separate object from mediumFont.
		tabFont = mediumFont.deriveFont(Font.BOLD);
		qosTotalFont = italicFontSmaller;

		// Top bar fonts: plain 11 and bold 11 outside Linux or Unix, and the 10 point versions on
		// it.
		topComboBoxFont = !Constants.isLinuxOrUnixOS ? regularFont2 : regularFont1;
		topUserAndCategoryFont = !Constants.isLinuxOrUnixOS ? smaller1Font : smaller2Font;

		expandPanelTitleFont = smaller1Font;
		expandPanelTitleColor = new Color(45, 45, 45);
		progressTextFont = smaller1Font;

		// Connectivity message and circle fonts.
		connectivityMsgBig = italicFont;
		connectivityMsgSmall = smaller1Font;
		connectionsCircleFontBig = smaller2Font;
		connectionsCircleFontSmall = smallestFont;

		// Path display fonts.
		pathDisplayImageModeFont = smaller1Font;
		pathDisplayBoldModeFont = italicFont;
		pathDisplayRegularModeFont = smaller1Font;

		// Fonts and colors for the add host to cluster mapping change view.
		addHostToClusterMapChangeTitle = smallFont;
		addHostToClusterMapChangeRow = smaller1Font;
		addHostToClusterMapChangeToggleFG = new Color(155, 0, 0);
		addHostToClusterMapChangeBG = new Color(238, 237, 232);
		addHostToClusterMapChangeDetailsFG = new Color(66, 66, 66);
		// Two border colors.
		addHostToClusterMapChangeDetailsBorder = new Color[] {new Color(174, 173, 170), new Color(215, 215, 210)};
	}

	// shared instance, created on first use
	public static XIVImages getInstance() {
		// The first call creates the object. The class, and with it the static block, is already
		// initialized by then, because calling a static method triggers class initialization.
		if (m_Instance == null) {
			m_Instance = new XIVImages();
		}
		// Every later call returns this same object.
		return m_Instance;
	}
}
