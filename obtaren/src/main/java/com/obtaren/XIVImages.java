package com.obtaren;

import static com.obtaren.common.Constants.DOCK_CATEGORIES;
import static com.obtaren.common.Constants.HOST_TYPES_GUI;
import static com.obtaren.common.Constants.RESOURCE_DELIMITER;

import com.obtaren.common.CommonImages;
import com.obtaren.common.Constants;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.XIVComponents.XIVImageIcon;
import com.obtaren.common.XIVStatus.ComponentStatus;
import com.obtaren.common.XIVStatus.DiskStatus;
import com.obtaren.common.XIVStatus.EventStatus;
import com.obtaren.common.XIVStatus.NodeStatus;
import com.obtaren.common.XIVStatus.UPSStatus;
import com.obtaren.common.util.JWS.JwsResourcesUtil;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.host.HostsTable;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVTop;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Shared image resource paths, images, icon arrays, colours, rendering hints,
 * cursors and fonts used for drawing the user interface.
 */
@SuppressWarnings("CanBeFinal")
public class XIVImages extends java.awt.Component {

    /**
     * Ends with a trailing delimiter, so a file name can be appended directly. The HARDWARE_*
     * paths below have no trailing delimiter, so a delimiter must be added before a file name.
     */
    private static final String  POPUP_MENU_PATH            = "images" + Constants.RESOURCE_DELIMITER + "Menu" +
            Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER;
    private static final String  HARDWARE_PATH              = "images" + Constants.RESOURCE_DELIMITER + "Hardware";
    /**
     * Built on HARDWARE_PATH, so renaming the Hardware folder also moves the Zoom, MultiRack and
     * Connectivity paths.
     */
    private static final String  HARDWARE_ZOOM_PATH         = HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "Zoom";
    private static final String  HARDWARE_MULTIRACK_PATH    = HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "MultiRack";
    private static final String  HARDWARE_CONNECTIVITY_PATH = HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "Connectivity";

    /**
     * This class extends java.awt.Component, which is Serializable, so it declares a
     * serialVersionUID.
     */
    private static final long    serialVersionUID = 11L;
    private static final Logger log              = Logger.getLogger(XIVImages.class);
    /**
     * Loaded while the class initialises, like every image field here. If the resource lookup
     * returns null, the chained getImage() throws and the class fails to initialise, so every
     * later use of XIVImages fails too.
     */
    public static Image          portalBG        = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER +
            "BG2000x1400.png").getImage();
    // background gradient colours
    public static final Color    portalBGTopColor    = new Color(255, 255, 255);
    public static final Color    portalBGBottomColor = new Color(209, 209, 209);
    /**
     * Same RGB as portalBGBottomColor but with alpha 0, so a gradient from this colour fades into
     * the portal background instead of showing an edge. The float constructor needs each channel
     * scaled to 0..1, e.g. 209 / 255f ≈ 0.82.
     */
    public static final Color    fadePanelTopColor = new Color(portalBGBottomColor.getRed() / 255f, portalBGBottomColor.getGreen() / 255f, portalBGBottomColor.getBlue() / 255f, 0f);
    /**
     * Fully opaque partner of fadePanelTopColor. Both are derived from portalBGBottomColor, so
     * changing that colour moves the fade with it and keeps the seam invisible.
     */
    public static final Color    fadePanelBottomColor = new Color(portalBGBottomColor.getRed() / 255f, portalBGBottomColor.getGreen() / 255f, portalBGBottomColor.getBlue() / 255f, 1f);

    /**
     * This path starts at images/Connectivity, which is not the same folder as
     * HARDWARE_CONNECTIVITY_PATH (images/Hardware/Connectivity).
     */
    public static Image emptyGroupText = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "emptyGroupText.png").getImage();
    public static Image noSystemsText = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "noSystemsText.png").getImage();

    public static ImageIcon javaCompatibleIcon   = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Icons" + Constants.RESOURCE_DELIMITER + "JavaCompatibleLogoFile.png");

    public static final Color  portalColor    = new Color(212, 208, 200);
    /**
     * Fully transparent black (alpha 0). It is deprecated but remains public for existing callers.
     */
    @Deprecated
    public static final Color  transparentBG  = new Color(0, 0, 0, 0);
    /**
     * Black at alpha 50 of 255, roughly 20% opacity. transparentText uses alpha 140 (about 55%),
     * darkenBG 180 (about 71%) and loginDarkenBG 120 (about 47%).
     */
    public static final Color  transparentLine = new Color(0, 0, 0, 50);
    public static final Color  transparentText = new Color(0, 0, 0, 140);
    public static final Color  darkenBG       = new Color(0, 0, 0, 180);
    public static final Color  loginDarkenBG   = new Color(0, 0, 0, 120);
    /**
     * One hint object shared by all callers. Code that passes it to Graphics2D.setRenderingHints
     * or addRenderingHints must not modify it, or every later caller is affected.
     */
    public static final java.awt.RenderingHints  aAliasT   = new java.awt.RenderingHints(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    public static final java.awt.RenderingHints  aAliasNT  = new java.awt.RenderingHints(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    public static final java.awt.RenderingHints  renderQ   = new java.awt.RenderingHints(java.awt.RenderingHints.KEY_RENDERING, java.awt.RenderingHints.VALUE_RENDER_QUALITY);
    /**
     * Unlike the neighbouring hints, this one is not final, so any code can replace it. Every
     * caller that reads it afterwards then gets the replacement.
     */
    public static java.awt.RenderingHints  antiAlias = new java.awt.RenderingHints(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);

    /**
     * Cursors are shared instances, and a component can be given the same cursor object as another
     * component.
     */
    public static final java.awt.Cursor DefaultCursor = new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR);
    public static final java.awt.Cursor HandCursor    = new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR);
    public static final java.awt.Cursor WaitCursor    = new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR);
    public static final java.awt.Cursor ResizeCursor     = new java.awt.Cursor(java.awt.Cursor.E_RESIZE_CURSOR);
    public static final java.awt.Cursor MoveCursor       = new java.awt.Cursor(java.awt.Cursor.MOVE_CURSOR);

    /**
     * A one-element array holding a cursor that starts as null. Code that reads slot 0 must handle
     * null until something stores a cursor there.
     */
    private static final java.awt.Cursor[] ZoomCoCursor = {null};

    /**
     * Left, middle and right slices of the menu bar background. These three are presumably drawn
     * with the middle slice stretched or tiled between the two ends.
     */
    public static final java.awt.Image barLeftBG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER +
            "Bars" + Constants.RESOURCE_DELIMITER + "Menu" + Constants.RESOURCE_DELIMITER +
            "BarL.png").getImage();

    public static final java.awt.Image barMidBG  = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER +
            "Bars" + Constants.RESOURCE_DELIMITER + "Menu" + Constants.RESOURCE_DELIMITER +
            "BarM.png").getImage();

    public static final java.awt.Image barRightBG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER +
            "Bars" + Constants.RESOURCE_DELIMITER + "Menu" + Constants.RESOURCE_DELIMITER +
            "BarR.png").getImage();

    public static final java.awt.Image barSeparator = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER +
            "Bars" + Constants.RESOURCE_DELIMITER + "Menu" + Constants.RESOURCE_DELIMITER + "BarSeparator.png").getImage();

    public static final String[] barPosition        = {"L", "M", "R"};
    /**
     * Indexes into barPosition and barPositionArrow, which give the left, middle and right slice
     * suffixes. BAR_SLICE_ARROW (3) is valid only for barPositionArrow, because barPosition has
     * three entries.
     */
    public static final int      BAR_SLICE_LEFT     = 0;
    public static final int      BAR_SLICE_CENTER   = 1;
    public static final int      BAR_SLICE_RIGHT    = 2;
    public static final int      BAR_SLICE_ARROW    = 3;
    /**
     * Keeps the first three entries of barPosition in the same order, so BAR_SLICE_LEFT,
     * BAR_SLICE_CENTER and BAR_SLICE_RIGHT index both arrays alike.
     */
    public static final String[] barPositionArrow   = {"L", "M", "R", "A"};

    public static final String[] barVPosition = {"T", "M", "B"};

    /**
     * Three button state names. Each barIcon* array and the last dimension of each toolbar* array
     * has length 3, which presumably matches these states by index.
     */
    public static final String[] toolbarMtext = {"Up", "Over", "Disable"};

    /**
     * Nine-slice suffixes in row-major order: top row, centre row, bottom row, each read left to
     * right. Index 4 ("C") is the stretched middle.
     */
    public static final String[] nineSlicesPositions = {"TL", "TC", "TR", "CL", "C", "CR", "BL", "BC", "BR"};

    /**
     * Every barIcon* array is allocated empty here with three slots and is filled elsewhere. Until
     * then each slot is null.
     */
    public static final java.awt.Image[] barIconAdd           = new java.awt.Image[3];
    public static final java.awt.Image[] barIconAddPool       = new java.awt.Image[3];
    public static final java.awt.Image[] barIconAddCG         = new java.awt.Image[3];
    public static final java.awt.Image[] barIconAddVolumes    = new java.awt.Image[3];
    public static final java.awt.Image[] barIconAddMirror     = new java.awt.Image[3];
    public static final java.awt.Image[] barIconAddHost       = new java.awt.Image[3];
    public static final java.awt.Image[] barIconAddCluster    = new java.awt.Image[3];
    public static final java.awt.Image[] barIconAddSystem     = new java.awt.Image[3];
    public static final java.awt.Image[] barIconAddSystemGroup= new java.awt.Image[3];
    public static final java.awt.Image[] barIconAlertsFrame   = new java.awt.Image[3];
    public static final java.awt.Image[] barIconAddUser       = new java.awt.Image[3];
    public static final java.awt.Image[] barIconAddUserGroup  = new java.awt.Image[3];
    public static final java.awt.Image[] barIconDelete        = new java.awt.Image[3];
    public static final java.awt.Image[] barIconConfigure     = new java.awt.Image[3];
    public static final java.awt.Image[] barIconEdit          = new java.awt.Image[3];
    public static final java.awt.Image[] barIconLink          = new java.awt.Image[3];
    public static final java.awt.Image[] barIconDuplicate     = new java.awt.Image[3];
    public static final java.awt.Image[] barIconMapping       = new java.awt.Image[3];
    public static final java.awt.Image[] barIconHome          = new java.awt.Image[3];
    public static final java.awt.Image[] barIconBack          = new java.awt.Image[3];
    public static final java.awt.Image[] barIconForward       = new java.awt.Image[3];
    public static final java.awt.Image[] barIconPActivate     = new java.awt.Image[3];
    public static final java.awt.Image[] barIconPDeactivate   = new java.awt.Image[3];
    public static final java.awt.Image[] barIconCActivate     = new java.awt.Image[3];
    public static final java.awt.Image[] barIconCDeactivate   = new java.awt.Image[3];
    public static final java.awt.Image[] barIconConnect       = new java.awt.Image[3];
    public static final java.awt.Image[] barIconConnectP10    = new java.awt.Image[3];
    public static final java.awt.Image[] barIconSwitch        = new java.awt.Image[3];
    public static final java.awt.Image[] barIconTreeViewSwitch= new java.awt.Image[3];
    public static final java.awt.Image[] barIconVPViewSwitch  = new java.awt.Image[3];
    public static final java.awt.Image[] barIconVViewSwitch   = new java.awt.Image[3];
    public static final java.awt.Image[] barIconLViewSwitch   = new java.awt.Image[3];
    public static final java.awt.Image[] barIconMoveUp        = new java.awt.Image[3];
    public static final java.awt.Image[] barIconMoveDown      = new java.awt.Image[3];
    public static final java.awt.Image[] barIconGateway       = new java.awt.Image[3];
    public static final java.awt.Image[] barIconDestination   = new java.awt.Image[3];
    public static final java.awt.Image[] barIconRule          = new java.awt.Image[3];
    public static final java.awt.Image[] barIconTest          = new java.awt.Image[3];
    public static final java.awt.Image[] barIconWizard        = new java.awt.Image[3];
    public static final java.awt.Image[] barIconPhaseIn       = new java.awt.Image[3];
    public static final java.awt.Image[] barIconPhaseOut      = new java.awt.Image[3];
    public static final java.awt.Image[] barIconLaunchXCLI    = new java.awt.Image[3];
    public static final java.awt.Image[] barIconLaunchTOP     = new java.awt.Image[3];
    public static final java.awt.Image[] barIconAllSystems    = new java.awt.Image[3];
    public static final java.awt.Image[] barIconMirrorConnectivity = new java.awt.Image[3];
    public static final java.awt.Image[] barIconExport        = new java.awt.Image[3];
    public static final java.awt.Image[] barIconSCConnect     = new java.awt.Image[3];
    public static final java.awt.Image[] barIconSCDisconnect  = new java.awt.Image[3];
    public static final java.awt.Image[] barIconPlay          = new java.awt.Image[3];
    public static final java.awt.Image[] barIconPause         = new java.awt.Image[3];
    public static final java.awt.Image[] barIconSave          = new java.awt.Image[3];
	public static final java.awt.Image[] barIconClean         = new java.awt.Image[3];    
    /**
     * First dimension is the number of buttons in that toolbar and the second is the three states,
     * e.g. toolbarSystem has 3 buttons × 3 states = 9 images. All slots start null.
     */
    public static final java.awt.Image[][] toolbarGeneral             = new java.awt.Image[2][3];
    public static final java.awt.Image[][] toolbarHome                = new java.awt.Image[1][3];
    public static final java.awt.Image[][] toolbarSystems             = new java.awt.Image[2][3];
    public static final java.awt.Image[][] toolbarSystem              = new java.awt.Image[3][3];
    public static final java.awt.Image[][] toolbarIPInterface         = new java.awt.Image[3][3];
    public static final java.awt.Image[][] toolbarHostsP9             = new java.awt.Image[4][3];
    public static final java.awt.Image[][] toolbarHostsP10            = new java.awt.Image[2][3];
    public static final java.awt.Image[][] toolbarLUNsMaps            = new java.awt.Image[4][3];
    public static final java.awt.Image[][] toolbarMapLUNs             = new java.awt.Image[2][3];
    public static final java.awt.Image[][] toolbarLUNs                = new java.awt.Image[1][3];
    /**
     * Three-dimensional variant with an extra level of three per button, giving 6 × 3 × 3 = 54
     * slots.
     */
    public static final java.awt.Image[][][] toolbarVolumes           = new java.awt.Image[6][3][3];
    public static final java.awt.Image[][] toolbarConnectivity        = new java.awt.Image[6][3];
    public static final java.awt.Image[][] toolbarConnectivityP10     = new java.awt.Image[2][3];
    public static final java.awt.Image[][] toolbarMirrorConnectivity  = new java.awt.Image[2][3];
    public static final java.awt.Image[][] toolbarStarView            = new java.awt.Image[1][3];
    public static final java.awt.Image[][] toolbarEvents              = new java.awt.Image[6][3];
    public static final java.awt.Image[][] toolbarRules               = new java.awt.Image[4][3];
    public static final java.awt.Image[][] toolbarGateways            = new java.awt.Image[6][3];
    public static final java.awt.Image[][] toolbarLdapServers         = new java.awt.Image[2][3];
    public static final java.awt.Image[][] toolbarLdapServersP10_2_2  = new java.awt.Image[3][3];
    public static final java.awt.Image[][] toolbarGroupsDialog        = new java.awt.Image[1][3];
    public static final java.awt.Image[][] toolbarDestinations        = new java.awt.Image[5][3];
    public static final java.awt.Image[][] toolbarHrlGroups           = new java.awt.Image[2][3];
    public static final java.awt.Image[][] toolbarModuleComp          = new java.awt.Image[2][3];
    /**
     * Three-dimensional like toolbarVolumes: 2 × 3 × 3 = 18 slots, all null until filled.
     */
    public static final java.awt.Image[][][] toolbarSnapshotTree      = new java.awt.Image[2][3][3];
    public static final java.awt.Image[][] toolbarCommandsLog         = new java.awt.Image[3][3];
    public static final java.awt.Image[][] toolbarSupportCenter       = new java.awt.Image[7][3];

    // Progress numbers
    public static final Image[] progressNumbers = new Image[10];
    /**
     * Forty slots, all null until filled elsewhere.
     */
    public static final Image[] progressShadow = new Image[40];
    public static final Image   progressBarGrayBG = JwsResourcesUtil.getImageIconByPath("images" +
            Constants.RESOURCE_DELIMITER + "Progress" + Constants.RESOURCE_DELIMITER +
            "progressbar_gray.png").getImage();
    public static final Image   progressPercent = JwsResourcesUtil.getImageIconByPath("images" +
            Constants.RESOURCE_DELIMITER + "Progress" + Constants.RESOURCE_DELIMITER + "numbers" +
            Constants.RESOURCE_DELIMITER + "percent.png").getImage();
    public static final Color   progressTextColor = new Color(140, 139, 139);


    // ------------------------------------- font objects -------------------------------------
    private static final java.awt.Font biggestFont2		         = new java.awt.Font("Arial", java.awt.Font.BOLD, 18);
    /**
     * Private fonts are shared instances. java.awt.Font is immutable, so sharing them does not
     * risk one caller changing another's font.
     */
    private static final java.awt.Font biggestFont		         = new java.awt.Font("Arial", java.awt.Font.BOLD, 16);
    private static final java.awt.Font biggerFont                = new java.awt.Font("Arial", java.awt.Font.BOLD, 15);
    private static final java.awt.Font bigFont                   = new java.awt.Font("Arial", java.awt.Font.BOLD, 14);
    private static final java.awt.Font mediumFont                = new java.awt.Font("Arial", java.awt.Font.BOLD, 13);
    private static final java.awt.Font italicFont                = new java.awt.Font("Arial", java.awt.Font.BOLD | java.awt.Font.ITALIC, 13);
    private static final java.awt.Font italicFontSmall            = new java.awt.Font("Arial", java.awt.Font.BOLD | java.awt.Font.ITALIC, 11);
    private static final java.awt.Font italicFontSmaller          = new java.awt.Font("Arial", java.awt.Font.BOLD | java.awt.Font.ITALIC, 10);
    /**
     * Uses Tahoma at size 8 rather than Arial like the other italic fonts.
     */
    private static final java.awt.Font italicFontSmallest         = new java.awt.Font("Tahoma", java.awt.Font.BOLD | java.awt.Font.ITALIC, 8);
    private static final java.awt.Font regularBigFont            = new java.awt.Font("Arial", java.awt.Font.PLAIN, 15);
    private static final java.awt.Font regularFont               = new java.awt.Font("Arial", java.awt.Font.PLAIN, 12);
    private static final java.awt.Font regularFont2              = new java.awt.Font("Arial", java.awt.Font.PLAIN, 11);
    private static final java.awt.Font regularFont1              = new java.awt.Font("Arial", java.awt.Font.PLAIN, 10);
    private static final java.awt.Font regularFontSmall          = new java.awt.Font("Arial", java.awt.Font.PLAIN, 9);
    private static final java.awt.Font smallFont                 = new java.awt.Font("Arial", java.awt.Font.BOLD, 12);
    private static final java.awt.Font smaller1Font               = new java.awt.Font("Arial", java.awt.Font.BOLD, 11);
    /**
     * Uses Tahoma, while smaller2Font is Arial at the same bold size 10. The two are not
     * interchangeable.
     */
    private static final java.awt.Font smaller3Font               = new java.awt.Font("Tahoma", java.awt.Font.BOLD, 10);
    private static final java.awt.Font smaller2Font               = new java.awt.Font("Arial", java.awt.Font.BOLD, 10);
    private static final java.awt.Font smallestFont              = new java.awt.Font("Arial", java.awt.Font.BOLD, 9);
    private static final java.awt.Font smallestP10Font           = new java.awt.Font("Arial", java.awt.Font.BOLD, 8);
    /**
     * On Linux or Unix the size is 9. Otherwise it is 9 on Windows 2003 and 13 on other systems.
     * The nested ternary reads as isLinuxOrUnixOS ? 9 : (isWin2003 ? 9 : 13).
     */
    private static final java.awt.Font smallestFont2             = new java.awt.Font("Cordia New", java.awt.Font.BOLD, !Constants.isLinuxOrUnixOS ?
            Constants.isWin2003? 9 : 13 : 9);
    private static final java.awt.Font smallBlackFont            = new java.awt.Font("Arial Black", java.awt.Font.BOLD, 8);
    private static final java.awt.Font smaller1ItalicFont         = new java.awt.Font("Arial", java.awt.Font.ITALIC, 11);
    private static final java.awt.Font defaultFont                = new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11);
    private static final java.awt.Font defaultFontSmaller         = new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 9);
    private static final java.awt.Font defaultFontSmallerBold     = new java.awt.Font("Tahoma", java.awt.Font.BOLD, 9);
    private static final java.awt.Font defaultFont_bold           = new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11);
    private static final java.awt.Font defaultFont_boldSmall      = new java.awt.Font("Tahoma", java.awt.Font.BOLD, 10);
    /**
     * Both branches of the ternary give 11, so the size is the same on every OS.
     */
    public static final  java.awt.Font loginInfoFont	            = new java.awt.Font("Arial", java.awt.Font.BOLD, !Constants.isLinuxOrUnixOS ? 11 : 11);
    public static final  java.awt.Font systemPopupBarRowFont      = new java.awt.Font("Verdana", java.awt.Font.BOLD, 9);
    public static final  java.awt.Font licenseTitleFont           = new java.awt.Font("Arial", java.awt.Font.BOLD, 20);
    public static final  java.awt.Font licenseHeadingFont         = new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 10);
    public static final  java.awt.Font licenseLanguageFont        = new java.awt.Font("Arial", java.awt.Font.BOLD, 12);
    // -------------------------------- machine view objects ------------------------------------
    public static final Image machineViewCenter = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "MachineViews" +
            Constants.RESOURCE_DELIMITER + "StarCenter" + Constants.RESOURCE_DELIMITER + "center.png").getImage();
    /**
     * Stays null until assigned elsewhere, so readers must check for null before indexing it.
     */
    public static       Point[] machineViewsOffsets = null;
    /**
     * Fixed pixel offset used together with machineViewCenter. Replacing center.png with an image
     * of another size would probably need this point changed as well.
     */
    public static final Point   machineViewCenterOffsets = new Point(70, 99);

    /**
     * Like machineViewsOffsets, this is null at class initialisation and must be assigned before
     * use.
     */
    public static Point[]       satViewsOffsets = null;

    public static final java.awt.Image statusbarBG                = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER +
            "Bars" + Constants.RESOURCE_DELIMITER + "Status" + Constants.RESOURCE_DELIMITER + "statusbar.png").getImage();

    public static final Color textBevelColor             = new Color(255, 255, 255, 75);
    public static final Color eventsBarShadowColor       = new Color(0, 0, 0, 75);

    public static final Image eventFilterBG              = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER +
            "Bars" + Constants.RESOURCE_DELIMITER + "eventsFilterBG.png").getImage();
    /**
     * The extra leading space on the next line does not matter, because it is outside the string
     * literals being concatenated.
     */
    public static final Image   eventFilterButtonDownM    = JwsResourcesUtil.getImageIconByPath("images" +
            Constants.RESOURCE_DELIMITER + "Buttons" +
            Constants.RESOURCE_DELIMITER + "EventFilter" +
             Constants.RESOURCE_DELIMITER + "BMDown.png").getImage();

    /**
     * Search dialog pieces follow the nine-slice naming in nineSlicesPositions (TL, TR, BL, BC, BR
     * and so on). Renaming any file breaks class initialisation once the lookup result is null.
     */
    public static final java.awt.Image searchAreaC = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" +
            Constants.RESOURCE_DELIMITER + "Search" + Constants.RESOURCE_DELIMITER + "Area_C.png").getImage();
    public static final java.awt.Image searchBarC  = JwsResourcesUtil.getImageIconByPath("images"  + Constants.RESOURCE_DELIMITER + "Dialogs" +
            Constants.RESOURCE_DELIMITER + "Search" + Constants.RESOURCE_DELIMITER + "Bar_C.png").getImage();
    public static final java.awt.Image searchBarL  = JwsResourcesUtil.getImageIconByPath("images"  + Constants.RESOURCE_DELIMITER + "Dialogs" +
            Constants.RESOURCE_DELIMITER + "Search" + Constants.RESOURCE_DELIMITER + "Bar_L.png").getImage();
    public static final java.awt.Image searchBarR  = JwsResourcesUtil.getImageIconByPath("images"  + Constants.RESOURCE_DELIMITER + "Dialogs" +
            Constants.RESOURCE_DELIMITER + "Search" + Constants.RESOURCE_DELIMITER + "Bar_R.png").getImage();

    public static final java.awt.Image searchBodyBC = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" +
            Constants.RESOURCE_DELIMITER + "Search" + Constants.RESOURCE_DELIMITER + "Body_BC.png").getImage();
    public static final java.awt.Image searchBodyBL  = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" +
            Constants.RESOURCE_DELIMITER + "Search" + Constants.RESOURCE_DELIMITER + "Body_BL.png").getImage();
    public static final java.awt.Image searchBodyBR  = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" +
            Constants.RESOURCE_DELIMITER + "Search" + Constants.RESOURCE_DELIMITER + "Body_BR.png").getImage();
    public static final java.awt.Image searchBodyTL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" +
            Constants.RESOURCE_DELIMITER + "Search" + Constants.RESOURCE_DELIMITER + "Body_TL.png").getImage();
    public static final java.awt.Image searchBodyTR  = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" +
            Constants.RESOURCE_DELIMITER + "Search" + Constants.RESOURCE_DELIMITER + "Body_TR.png").getImage();

    public static final java.awt.Image searchBodyCL  = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" +
            Constants.RESOURCE_DELIMITER + "Search" + Constants.RESOURCE_DELIMITER + "Body_CL.png").getImage();
    public static final java.awt.Image searchBodyCC  = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" +
            Constants.RESOURCE_DELIMITER + "Search" + Constants.RESOURCE_DELIMITER + "Body_CC.png").getImage();
    public static final java.awt.Image searchBodyCR  = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" +
            Constants.RESOURCE_DELIMITER + "Search" + Constants.RESOURCE_DELIMITER + "Body_CR.png").getImage();
    // selected row of the search results
    public static final java.awt.Image searchSelectedL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" +
            Constants.RESOURCE_DELIMITER + "Search" + Constants.RESOURCE_DELIMITER + "Selected_L.png").getImage();
    public static final java.awt.Image searchSelectedC = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" +
            Constants.RESOURCE_DELIMITER + "Search" + Constants.RESOURCE_DELIMITER + "Selected_C.png").getImage();
    public static final java.awt.Image searchSelectedR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" +
            Constants.RESOURCE_DELIMITER + "Search" + Constants.RESOURCE_DELIMITER + "Selected_R.png").getImage();
    public static final ImageIcon searchIcon     = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" +
            Constants.RESOURCE_DELIMITER + "Search" + Constants.RESOURCE_DELIMITER + "SearchIcon.png");
    public static final ImageIcon searchIconOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" +
            Constants.RESOURCE_DELIMITER + "Search" + Constants.RESOURCE_DELIMITER + "SearchIconOver.png");
    // search result icons, one per object type
    public static final ImageIcon searchMachine           = getSearchIcon("Machine");
    public static final ImageIcon searchMachineDisconnect = getSearchIcon("MachineDisconnect");
    public static final ImageIcon searchPool              = getSearchIcon("Pool");
    public static final ImageIcon searchThinPool          = getSearchIcon("ThinPool");
    public static final ImageIcon searchVolume            = getSearchIcon("Volume");
    public static final ImageIcon searchSnapshot          = getSearchIcon("Snapshot");
    public static final ImageIcon searchCG                = getSearchIcon("ConsistencyGroup");
    public static final ImageIcon searchHost              = getSearchIcon("Host");
    public static final ImageIcon searchCluster           = getSearchIcon("Cluster");
    public static final ImageIcon searchUser              = getSearchIcon("User");
    public static final ImageIcon searchUserGroup         = getSearchIcon("UserGroup");

    private static ImageIcon getSearchIcon(String name) {
        return JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER +
                "Search" + Constants.RESOURCE_DELIMITER + "Icons" + Constants.RESOURCE_DELIMITER + name + ".png");
    }

    // regular buttons: the icon is the button's background, the text is drawn over it
    public static final ImageIcon upIcon       = getRegularButtonIcon("Up");
    public static final ImageIcon downIcon     = getRegularButtonIcon("Down");
    public static final ImageIcon overIcon     = getRegularButtonIcon("Over");
    public static final ImageIcon disableIcon  = getRegularButtonIcon("Disable");
    public static final ImageIcon selectedIcon = getRegularButtonIcon("Selected");
    public static final ImageIcon overSelIcon  = getRegularButtonIcon("OverSelected");
    public static final Image buttonsBGImageL  = getRegularButtonIcon("BGL").getImage();

    private static ImageIcon getRegularButtonIcon(String name) {
        return JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Buttons" + Constants.RESOURCE_DELIMITER +
                "Regular" + Constants.RESOURCE_DELIMITER + name + ".png");
    }

    // login button, two images wide: the button is drawn from half of it
    public static final ImageIcon loginButtonUp         = getLoginButtonIcon("Up");
    public static final ImageIcon loginButtonDown       = getLoginButtonIcon("Down");
    public static final ImageIcon loginButtonOver       = getLoginButtonIcon("Over");
    public static final ImageIcon loginButtonFocus      = getLoginButtonIcon("Focus");
    public static final ImageIcon loginButtonOverFocus  = getLoginButtonIcon("OverFocus");

    private static ImageIcon getLoginButtonIcon(String name) {
        return JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Buttons" + Constants.RESOURCE_DELIMITER +
                "Login" + Constants.RESOURCE_DELIMITER + "loginButton" + name + ".png");
    }

    // shown by dialogs before the alert icons are loaded
    public static final ImageIcon alertIcon = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Icons" +
            Constants.RESOURCE_DELIMITER + "Alert.png");

    public static final Image categoriesHider    = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dock" +
            Constants.RESOURCE_DELIMITER + "CategoriesHider.png").getImage();
    public static final Image dockSelectedCircle = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dock" +
            Constants.RESOURCE_DELIMITER + "SelectedCircle.png").getImage();

    // support center status in the status bar
    public static final Image supportCenterIdle       = getSupportCenterImage("Idle");
    public static final Image supportCenterBusy       = getSupportCenterImage("Busy");
    public static final Image supportCenterFirstWarn  = getSupportCenterImage("FirstWarn");
    public static final Image supportCenterSecondWarn = getSupportCenterImage("SecondWarn");
    public static final Image supportCenterWarn       = getSupportCenterImage("Warn");

    private static Image getSupportCenterImage(String name) {
        return JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER +
                "SupportCenter" + Constants.RESOURCE_DELIMITER + name + ".png").getImage();
    }

    // circle under a single machine shown in the centre of the connectivity view
    public static final Image machineCenterCircle = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" +
            Constants.RESOURCE_DELIMITER + "MachineViews" + Constants.RESOURCE_DELIMITER + "circle_grey_center.png").getImage();
    public static final Point machineCenterCircleOffset = new Point(76, 37);

    public static final Image listDialogBM;
    public static final Image listDialogBR;
    public static final Image listDialogTL;
    public static final Image listDialogTM;
    public static final Image listDialogML;
    public static final Image listDialogMR;
    public static final Image listDialogTabBR;
    public static final Image listDialogTabMR;
    public static final Image listDialogTabTR;
    public static final Image listDialogNoTabBR;
    public static final Image listDialogNoTabMR;
    public static final Image listDialogNoTabTR;
    public static final Image listHeaderBG;
    public static final Image listDialogTableTL;
    public static final Image listDialogTableTM;
    public static final Image listDialogTableTR;
    public static final Image listDialogTableML;
    public static final Image listDialogTableMM;
    public static final Image listDialogTableMR;
    public static final Image listDialogTableBL;
    public static final Image listDialogTableBM;
    public static final Image listDialogTableBR;
    public static final Color listDialogFG;
    public static final Color dialogTableBG;
    public static final Color listHeaderFG;
    public static final Color listCellBorder;

    public static final ImageIcon RightUp;
    public static final ImageIcon RightOver;
    public static final ImageIcon RightDisable;
    public static final ImageIcon LeftUp;
    public static final ImageIcon LeftOver;
    public static final ImageIcon LeftDisable;

    public static final Color tableTitle;
    public static final Color filterGroupSeparator;
    public static final Color dateFieldGoodColor;
    public static final Color dateFieldBadColor;
    public static final Color dateFieldFGColor;
    public static final Color dateFieldBGColor;
    public static final Color calendarWeekendFG;
    public static final Color statisticsCalWeekendFG;
    public static final Color calendarFG;
    public static final Paint[] calendarDayBGPaint;
    public static final Image bgTL;
    public static final Image bgTM;
    public static final Image bgTR;
    public static final Image bgML;
    public static final Image bgMM;
    public static final Image bgMR;
    public static final Image bgBL;
    public static final Image bgBM;
    public static final Image bgBR;
    public static final ImageIcon calendarIcon;
    public static final Image daySelectedBG;
    public static final Image daySelectedBGL;
    public static final Image dayWeekDayBG;
    public static final Image dayWeekEndBG;
    public static final Image daysOver;
    public static final Image[][] calendarSelectRange;
    public static final Image spinnerBtnUp;
    public static final Image spinnerBtnDown;
    public static final Image spinnerBtnUpDis;
    public static final Image spinnerBtnDownDis;
    public static final Image spinnerBtnSeperator;
    public static final Image spinnerBtnSeperatorDis;

    /**
     * Values 0 to 5 and 8 are state indexes. Several of the lookup arrays in this class may be
     * indexed by them, so changing a value shifts which slot is read.
     */
    public static final int UP = 0;
    public static final int OVER = 1;
    public static final int SELECTED = 2;
    public static final int DISABLE = 3;
    /**
     * SUGGESTED shares the value 3 with DISABLE, so a lookup by either name reads the same slot. A
     * separate look for SUGGESTED would need its own value.
     */
    public static final int SUGGESTED = DISABLE;// same value as DISABLE
    public static final int OFF = 4;
    public static final int OFF_SELECTED = 5;
    /**
     * BAD_FC_DIRECTION is an alias of OFF_SELECTED (5), so both names resolve to the same slot.
     */
    public static final int BAD_FC_DIRECTION = OFF_SELECTED;
    /**
     * OVER_SELECTED jumps to 8, leaving 6 and 7 without a named state here. An array indexed by
     * these states needs at least 9 slots to reach it.
     */
    public static final int OVER_SELECTED = 8;
    public static final String[] targetMtext;
    public static final String[] targetMtextGen3;
    public static final String[] targetRacktext;
    public static final Image[] targetPortset;
    /**
     * The private arrays are reachable only through this class. Callers read the public arrays or
     * other members instead of indexing these directly.
     */
    private static final Image[][] targetModuleNo;
    private static final Image[] targetModuleText;
    public static final Image[] targetPortNo;
    public static final Image[][] targetPort;
    public static final Image targetBarNormalR;
    public static final Image targetBarNormalC;
    public static final Image targetBarNormalL;
    public static final Image targetBarSelectedR;
    public static final Image targetBarSelectedC;
    public static final Image targetBarSelectedL;
    private static final Image targetComboBGRT;
    private static final Image targetComboBGCT;
    private static final Image targetComboBGLT;
    private static final Image targetComboBGRC;
    private static final Image targetComboBGCC;
    private static final Image targetComboBGLC;
    private static final Image targetComboBGRB;
    private static final Image targetComboBGCB;
    private static final Image targetComboBGLB;
    /**
     * Declared final, so the reference cannot be reassigned after class loading. The elements of
     * the array can still be replaced by any caller.
     */
    public static final Image[] targetComboBG;
    public static final Image targetComboArrowNormalT;
    public static final Image targetComboArrowNormalB;
    public static final Image targetComboArrowOverT;
    public static final Image targetComboArrowOverB;
    public static final Image targetComboSBNormalT;
    public static final Image targetComboSBNormalC;
    public static final Image targetComboSBNormalB;
    public static final Image targetComboSBOverT;
    public static final Image targetComboSBOverC;
    public static final Image targetComboSBOverB;
    public static final Image targetInActive;
    public static final Image targetPortLoopBack;
    public static final Image targetPortLinkDown;
    public static final Image targetConnFilterNo;
    public static final Image targetConnFilterYes;
    public static final Image targetConnFilterOverNo;
    public static final Image targetConnFilterOverYes;
    /**
     * A width stored alongside the checkbox images. It must stay consistent with those images
     * whenever they are replaced.
     */
    public static final int targetConnFilterCheckboxWidth;
    public static final Color targetConnFilterFG;
    public static final Color targetConnFilterFocusedFG;
    public static final Color targetConnFilterOverFG;

    public static final Image[][] targetPortP10;
    public static final Image[][] targetPortGen3;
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
    public static final Image targetMachinePPUp;
    public static final Image targetMachinePPUpGen3;
    public static final Image patchPanelModuleGen3;
    public static final Image targetMachineAlert;
    public static final Image targetPortNumberOver;
    public static final Image targetConnMsgRedIcon;
    public static final Image targetConnMsgYellowIcon;
    public static final Image targetConnMsgGreenIcon;
    public static final Color targetUnConnectedColor;
    public static final Color targetNameColor;
    public static final Color labelsColor;
    public static final Color labelsSelectedColor;
    /**
     * The final modifier fixes only the outer array reference. The inner rows and their elements
     * remain writable by callers.
     */
    public static final Color[][] connectionLines;
    public static final Image[][][] connectionCircleImages;
    /**
     * Unlike most fields, this one is not final, so it can be assigned after class loading. Code
     * reading it must allow for the value changing later, or for it never having been set.
     */
    private static Image machineBGImage;
    /**
     * This field is public and not final, so any class may replace it at any time.
     */
    public static Image machineBGDimImage;
    public static final Color legendColor;
    /**
     * The length is not a compile-time constant; it can be set at runtime. Any arrays or loops
     * that depend on it must read it after it has been assigned.
     */
    public static int ppAnimationLength;
    /**
     * The panel images below are public and mutable. They can hold no image until something
     * assigns them.
     */
    public static Image ppBG;
    public static Image ppBGDim;
    public static Image openPPUp;
    public static Image openPPOver;
    public static Image closePPUp;
    public static Image closePPOver;
    /**
     * A private, non-final animation frame array. Its size is expected to agree with
     * ppAnimationLength.
     */
    private static Image[] patchPanelAni;
    public static final Image[] targetIconSwitch;
    public static final Image[] targetIconAutoDetect;
    public static final Image[] targetIconHide;
    public static final Image[] targetIconApprove;
    public static final Image[][] targetInternalToolbar;
    public static final Color systemBellColor;
    public static final Image[][] systemsBells;
    public static final Image license;
    public static final Image licenseBG;
    public static final Image unlicensedCenter;
    public static final ImageIcon englishButtonUp;
    public static final ImageIcon englishButtonOver;
    public static final ImageIcon englishButtonDown;
    public static final ImageIcon printButtonUp;
    public static final ImageIcon printButtonOver;
    public static final ImageIcon printButtonDown;
    public static final Image tooltipBottomCenter;
    public static final Image tooltipBottomLeft;
    public static final Image tooltipBottomLeft_T;
    public static final Image tooltipBottomRight;
    public static final Image tooltipBottomRight_T;
    public static final Image tooltipCenter;
    public static final Image tooltipCenterLeft;
    public static final Image tooltipCenterRight;
    public static final Image tooltipTopCenter;
    public static final Image tooltipTopLeft;
    public static final Image tooltipTopLeft_T;
    public static final Image tooltipTopRight;
    public static final Image tooltipTopRight_T;
    public static final Image[] tooltipSlices;
    public static final Image tabsSelectedSeperatorT;
    public static final Image tabsSelectedSeperatorTL;
    public static final Image tabsSeperatorC;
    public static final Image tabsSeperatorL;
    public static final Image tabsSeperatorR;
    public static final Image tabsSeperator;
    public static final Image tabsLeftBottom;
    public static final Image tabsLeftCenter;
    public static final Image tabsLeftTop;
    public static final Image tabsEndBottom;
    public static final Image tabsEndTop;
    /**
     * A three-level array. Only the outermost reference is fixed; every nested level can be
     * modified.
     */
    private static final Image[][][] racksPlate;
    public static final Image[] racksBigPlate;
    public static final Image[] rackNumber;
    public static final Image[][] racks;
    public static final Image[] emptyRack;
    public static final Image[] dimRack;
    public static final Image[][] rackGlow;
    public static final Image[] rackFlag;
    public static final Image[][][] rackSwitchPS;
    public static final Image[][][] rackSwitch;
    public static final Image[][][] rackUPS;
    public static final Image[][][] rackCache;
    public static final Image[][][] rackDisk;
    /**
     * Mutable, like ppAnimationLength. Its value is known only after it has been assigned at
     * runtime.
     */
    public static int switchCoverAnimationLength;
    /**
     * This is a compile-time constant, so the value 23 is inlined into any class that reads it.
     * Changing it requires recompiling those callers as well.
     */
    public static final int manafaceBackAniLength = 23;
    /**
     * The cache zoom animation has 9 frames, indexed 0 to 8. cacheZoomAni is expected to hold this
     * many images.
     */
    public static final int cacheZoomAniLength = 9;
    /**
     * Frame index 7 lies inside the 0 to 8 range set by cacheZoomAniLength, leaving frames 7 and 8
     * after it. Raising this index to 9 or more would point past the last frame.
     */
    public static final int cacheZoomAniSharedFirstIndex = 7;
    private static final Image[][][] disks;
    private static final Image[][] disksBalloons;
    private static final Image[][] disksLights;
    private static final Image[][][] caches;
    private static final Image[][] cachesFix;
    private static final Image[][] cacheLights;
    private static final Image[][] cacheBalloons;
    private static final Image[][] cacheAlerts;
    private static final Image[][] cacheInterfaces;
    private static final Image[][] moduleLabels;
    private static final Image[][] upses;
    private static final Image[][] upsBalloons;
    private static final Image[][] upsAlerts;
    private static final Image[][] switches;
    private static final Image[][] switchBalloons;
    private static final Image[][] switchAlerts;
    /**
     * Not final, unlike its neighbors, so it may be assigned late. It may also be reassigned after
     * the switch cover animation length is known.
     */
    private static Image[] switchesCover;
    private static final Image[][] rpses;
    private static final Image[][] rpsBalloons;
    /**
     * Mutable private image. It may be unset until something assigns it.
     */
    private static Image componentBalloon;
    public static final Image balloonSeparatorL;
    public static final Image balloonSeparatorM;
    public static final Image balloonSeparatorR;
    /**
     * Mutable private background image. Readers should allow for it not yet being assigned.
     */
    private static Image cacheBG;
    private static final Image[] cacheState;
    public static final Image[] cacheZoomAni;
    private static final Image[][] cacheDisks;
    private static final Image[] cacheDisksBalloon;
    private static final Image[][] cacheFans;
    private static final Image[][] cacheFansOver;
    private static final Image[] cacheFansBallon;
    private static final Image[][] cachePS;
    private static final Image[][] cachePSOver;
    private static final Image[] cachePSBalloon;
    private static final Image[][] cacheServices;
    private static final Image[] cacheServicesBalloon;
    private static final Image[][] cacheSSD;
    private static final Image[][] cacheSSDOver;
    private static final Image[] cacheSSDBalloon;
    public static final Color machineBalloonsColor;
    public static final Image expandPanelHeaderL;
    public static final Image expandPanelHeaderM;
    public static final Image expandPanelHeaderR;
    public static final Image expandPanelCollapse;
    public static final Image expandPanelExpand;
    public static final Image expandPanelFooterL;
    public static final Image expandPanelFooterM;
    public static final Image expandPanelFooterR;
    public static final Image expandPanelScrollIcon;
    public static final Image expandPanelInnerBL;
    public static final Image expandPanelInnerBM;
    public static final Image expandPanelInnerBR;
    public static final Image expandPanelInnerTL;
    public static final Image expandPanelInnerTM;
    public static final Image expandPanelInnerTR;
    public static final Image expandPanelInnerLineL;
    public static final Image expandPanelInnerLineR;
    public static final Image tableSmallShadowBL;
    public static final Image tableSmallShadowB;
    public static final Image tableSmallShadowBR;
    public static final Image tableSmallShadowTR;
    public static final Image tableSmallShadowR;
    public static final Image chartShortFilterLightL;
    public static final Image chartShortFilterLightM;
    public static final Image chartShortFilterLightR;
    public static final Image chartShortFilterDarkL;
    public static final Image chartShortFilterDarkM;
    public static final Image chartShortFilterDarkR;
    public static final Image chartShortFilterSeperator;
    public static final Image pinnedMenuItem;
    public static final Image unPinnedMenuItem;
    public static final Image menuItemOverCenter;
    public static final Image menuItemOverLeft;
    public static final Image menuItemOverRight;
    public static final Image menuItemSelectedCenter;
    public static final Image menuItemSelectedLeft;
    public static final Image menuItemSelectedRight;
    public static final Image menuItemOverSelectedCenter;
    public static final Image menuItemOverSelectedLeft;
    public static final Image menuItemOverSelectedRight;
    public static final Image scrollArrowTogetherCorner;
    public static final ImageIcon huSystemIcon;
    public static final ImageIcon huWarningAlert;
    public static final ImageIcon huErrorAlert;
    public static final Image huProgressLeft;
    public static final Image huProgressCenter;
    public static final Image huProgressRight;
    public static final Image huProgressRed;
    public static final Image huProgressYellow;
    public static final Image huProgressGreen;
    public static final Image huProgressBlue;
    public static final Image[] huProgressAnimation;
    public static final Image huProgressLight;
    /**
     * A stored width kept beside huProgressLight. It must match that image if the image changes.
     */
    public static final int huProgressLightWidth;
    public static final ImageIcon huGoodPackageIcon;
    public static final ImageIcon huBadPackageIcon;
    public static final Image msGraphEdge;
    public static final Image msGraphBottom;
    public static final Image[] msAsyncPoint;
    public static final Image[] msStatusBall;
    public static final Image[] msSyncProgressBar;
    // From this line we have FONT declaration
    public static final java.awt.Font dockPopupTitleFont;
    public static final java.awt.Font dockPopupItemFont;
    public static final java.awt.Font mainButton2LinesFont;
    public static final java.awt.Font tableTitleFont;
    public static final java.awt.Font tableSmallTitleFont;
    public static final java.awt.Font tableHeaderFont;
    public static final java.awt.Font topTableHeaderFont;
    public static final java.awt.Font tableSmallHeaderFont;
    public static final java.awt.Font tableRowFont;
    public static final java.awt.Font tableRowBarFont;
    public static final java.awt.Font tableRowPoolBarFont;
    public static final java.awt.Font tableRowPoolHardFont;
    public static final java.awt.Font tableRowPoolSoftFont;
    public static final java.awt.Font tableRowPoolTextFont;
    public static final java.awt.Font tableRowPoolTextOFont;
    public static final java.awt.Font listRowFont;
    public static final java.awt.Font listRegularRowFont;
    public static final java.awt.Font rButtonsFont;
    public static final java.awt.Font gButtonsFont;
    public static final java.awt.Font smallButtonsFont;
    public static final java.awt.Font menuBarFont;
    public static final java.awt.Font helpFont;
    public static final java.awt.Font popupFont;
    public static final java.awt.Font tooltipFont;
    public static final java.awt.Color tooltipColor;
    public static final java.awt.Font barFont;
    public static final java.awt.Font barIOPSFont;
    public static final java.awt.Font barEventsFont;
    public static final java.awt.Font dialogFieldFont;
    public static final java.awt.Font dialogFontBigger;
    public static final java.awt.Font dialogFontBig;
    public static final java.awt.Font dialogFontMiddle;
    public static final java.awt.Font dialogFontSmall;
    public static final java.awt.Font dialogFontSmallest;
    public static final java.awt.Font dialogFontMsg;
    public static final java.awt.Font dialogSelectedTab;
    public static final java.awt.Font dialogUnSelectedTab;
    public static final java.awt.Font dialogFontApply;
    public static final java.awt.Font dialogFontMsgItalic;
    public static final java.awt.Font dialogLegendFont;
    public static final java.awt.Font dialogDefaultFont;
    public static final java.awt.Font dialogRowInListFont;
    public static final java.awt.Font dialogComboPlainFont;
    public static final java.awt.Font dialogComboBoldFont;
    public static final java.awt.Font dialogFontDisabled;
    public static final java.awt.Font calendarFont;
    public static final java.awt.Font calendarRangeButtonFont;
    public static final java.awt.Font legendTitleFont;
    public static final java.awt.Font rackFlagFont;
    public static final java.awt.Font rackFlagSmallFont;
    public static final java.awt.Font connectedPortFont;
    public static final java.awt.Font machineBalloonsTFont;
    public static final java.awt.Font machineBalloonsFont;
    public static final java.awt.Font targetFont;
    public static final java.awt.Font targetPortP10Font;
    public static final java.awt.Font targetConnectedFont;
    public static final java.awt.Font targetBalloonsFont;
    public static final java.awt.Font chartTitlefont;
    public static final java.awt.Font chartSubTitlefont;
    public static final java.awt.Font chartLegendfont;
    public static final java.awt.Font chartXfont;
    public static final java.awt.Font chartBarBfont;
    public static final java.awt.Font chartBarSfont;
    public static final java.awt.Font chartFilterObjectfont;
    public static final java.awt.Font chartFilterObjectAfont;
    public static final java.awt.Font systemNameFont;
    public static final java.awt.Font systemTableNameFont;
    public static final java.awt.Font statisticsRadioFont;
    public static final java.awt.Font timeSliderBoldFont;
    public static final java.awt.Font textFieldRegular;
    public static final java.awt.Font comboboxFont;
    public static final java.awt.Font rowRendererTitleFont;
    public static final java.awt.Font rowRendererTextFont;
    public static final java.awt.Font qosRowRendererSmallFont;
    public static final java.awt.Font hostAndClustersRowRendererFont;
    public static final java.awt.Font poolBarRowRendererFont;
    public static final java.awt.Font poolBarPercentagesFont;
    public static final Color rowRendererTitleColor;
    public static final Color rowRendererTextColor;
    public static final Color poolBarPercentagesColor;
    public static final Color qosSmallFontColor;
    public static final java.awt.Font poolUsageFont;
    public static final java.awt.Font poolUsageFontOver;
    public static final java.awt.Font poolResizeBarFont;
    public static final java.awt.Font poolResizeBarBoldFont;
    public static final java.awt.Font poolResizeDialogTitleFont;
    public static final java.awt.Font poolResizeDialogCapcityFont;
    public static final java.awt.Font poolResizeDialogBoxLabelFont;
    public static final java.awt.Font poolResizeDialogRadioButtonsFont;
    public static final java.awt.Font resizeDialogStatusLineFont;
    public static final Color resizeDialogStatusLineColor;
    public static final java.awt.Font listMoveDialogTitleFont;
    public static final Color listMoveDialogTitleColor;
    public static final Color listMoveDialogListTitleColor;
    public static final Color disableItemsFG;
    public static final Color disableItemsBG;
    public static final Color selectedItemsBG;
    public static final java.awt.Font systemClockFont;
    public static final java.awt.Font frameTitleFont;
    public static final java.awt.Font wizardStepTitleFont;
    public static final java.awt.Font wizardStepDescFont;
    public static final java.awt.Font wizardPathFontCurrent;
    public static final java.awt.Font wizardFinishStepTitle;
    public static final java.awt.Font mirrorStatusTextFont;
    public static final java.awt.Font tabFont;
    public static final java.awt.Font qosTotalFont;
    public static final java.awt.Font topComboBoxFont;
    public static final java.awt.Font topUserAndCategoryFont;
    public static final java.awt.Font expandPanelTitleFont;
    public static final Color expandPanelTitleColor;
    public static final java.awt.Font progressTextFont;
    public static final java.awt.Font connectivityMsgBig;
    public static final java.awt.Font connectivityMsgSmall;
    public static final java.awt.Font connectionsCircleFontBig;
    public static final java.awt.Font connectionsCircleFontSmall;
    public static final java.awt.Font pathDisplayImageModeFont;
    public static final java.awt.Font pathDisplayBoldModeFont;
    public static final java.awt.Font pathDisplayRegularModeFont;
    public static final java.awt.Font addHostToClusterMapChangeTitle;
    public static final java.awt.Font addHostToClusterMapChangeRow;
    public static final Color addHostToClusterMapChangeToggleFG;
    public static final Color addHostToClusterMapChangeBG;
    public static final Color addHostToClusterMapChangeDetailsFG;
    /**
     * The array reference is fixed, but its color entries are not.
     */
    public static final Color[] addHostToClusterMapChangeDetailsBorder;
    /**
     * A single static reference to an instance of this class. It is private, so it can only be set
     * from inside the class.
     */
    private static XIVImages m_Instance;
    /**
     * A per-instance flag that starts false. It is kept on the instance, not as a static field, so
     * each instance tracks its own state.
     */
    private boolean loaded = false;

	public static final Image[][] buttonUpImages = new Image[2][3];
	public static final Image[][] buttonOverImages = new Image[2][3];
	public static final Image[][] buttonDisabledImages = new Image[2][3];
	public static final Image[][] buttonDownImages = new Image[2][3];
	public static final Image[][] buttonSelectedImages = new Image[2][3];
	public static final Image[][] buttonOverSelectedImages = new Image[2][3];
	public static final Image arrowLeft;
	public static final Image arrowLeftDisabled;
	public static final Image arrowRight;
	public static final Image arrowRightDisabled;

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
	public static final Color []tableGrpBorder;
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

	public static final Image tableShadowTR;
	public static final Image tableShadowR;
	public static final Image tableShadowBR;
	public static final Image tableShadowB;
	public static final Image tableShadowBL;
	public static final Image tableLUNsTL;

	public static final Image eventTableLoadProgressLeft;
	public static final Image eventTableLoadProgressCenter;
	public static final Color eventTableLoadProgressFG;

	public static final Image []tableCellHightlightBar;

	public static final Image userGroup;

	// fields assigned in the static block below
	public static final Color unFixedTableBrightBG;
	public static final Color unFixedTableBrightVpBG;
	public static final Color[] unFixedTableCellBorder;
	public static final ImageIcon fixedTableShade;
	public static final Color systemClockColor;
	public static final Image worstPoolUtilizationRed;
	public static final Image worstPoolUtilizationOrange;
	public static final Image worstPoolUtilizationYellow;
	public static final XIVImageIcon hostConnected;
	public static final XIVImageIcon portsConnected;
	public static final XIVImageIcon tableV;
	public static final XIVImageIcon tableX;
	public static final XIVImageIcon linked;
	public static final XIVImageIcon unlinked;
	public static final XIVImageIcon locked;
	public static final XIVImageIcon nonClone;
	public static final XIVImageIcon alert;
	public static final XIVImageIcon alertCleared;
	public static final XIVImageIcon primaryVolume;
	public static final XIVImageIcon slaveVolume;
	public static final XIVImageIcon dmVolume;
	public static final ImageIcon tableClosedGR;
	public static final ImageIcon tableOpenedGR;
	public static final Image tableBarSwitch;
	public static final Image consistencyGroup;
	public static final Image hostsGroup;
	public static final ImageIcon poolBig;
	public static final ImageIcon thinPoolBig;
	public static final ImageIcon hostSmall;
	public static final ImageIcon volumeSmall;
	public static final ImageIcon snapshotSmall;
	public static final Image ldapOn;
	public static final Image ldapOff;
	public static final ImageIcon userSmall;
	public static final Image poolSnapshotAlertYellow;
	public static final Image poolSnapshotAlertOrange;
	public static final Image poolSnapshotAlertRed;
	public static final Image[] hostTypeBarDark;
	public static final Image[] hostTypeBarWhite;
	public static final Image ExPanelFotterM;
	public static final ImageIcon iconX;
	public static final Image IFrameBL;
	public static final Image IFrameBM;
	public static final Image IFrameBR;
	public static final Image IFrameTL;
	public static final Image IFrameTM;
	public static final Image IFrameTR;
	public static final Image checkBoxFocus;
	public static final ImageIcon checkBoxSelected;
	public static final ImageIcon checkBoxDisabled;
	public static final ImageIcon checkBoxEnabled;
	public static final ImageIcon checkBoxSelectedDisabled;
	public static final Image checkBoxFocusSelected;
	public static final ImageIcon loginCheckBoxDisabled;
	public static final ImageIcon loginCheckBoxEnabled;
	public static final ImageIcon loginCheckBoxSelected;
	public static final Image loginCheckBoxFocusSelected;
	public static final Image loginCheckBoxFocus;
	public static final Image large_center_on;
	public static final Image large_arrow_on;
	public static final Image large_left_on;
	public static final Image large_right_on;
	public static final Image help;
	public static final Image helpOver;
	public static final Image small_center_off;
	public static final Image small_center_on;
	public static final Image small_left_off;
	public static final Image small_left_on;
	public static final Image small_right_off;
	public static final Image small_right_on;
	public static final Image satteliteFar;
	public static final Image satteliteMedium;
	public static final Image satteliteFarDimmed;
	public static final Image satteliteMediumDimmed;
	public static final Image satteliteAlertFar;
	public static final Image satteliteAlertMedium;
	public static final Image satteliteAlertFarDimmed;
	public static final Image satteliteAlertMediumDimmed;
	public static final Image slider_l_disablebg;
	public static final Image slider_l_green;
	public static final Image slider_l_blue;
	public static final Image slider_l_red;
	public static final Image slider_l_shadow;
	public static final Image slider_l_yellow;
	public static final Image slider_l_orange;
	public static final Image slider_m_bg;
	public static final Image slider_m_disablebg;
	public static final Image slider_m_green;
	public static final Image slider_m_blue;
	public static final Image slider_m_red;
	public static final Image slider_m_shadow;
	public static final Image slider_m_yellow;
	public static final Image slider_m_orange;
	public static final Image slider_r_bg;
	public static final Image slider_r_disablebg;
	public static final Image slider_r_shadow;
	public static final ImageIcon slider_tumbDis;
	public static final ImageIcon slider_tumbUp;
	public static final ImageIcon time_slider_thumb_up;
	public static final ImageIcon time_slider_thumb_up_dis;
	public static final ImageIcon time_slider_thumb_down;
	public static final ImageIcon time_slider_thumb_down_dis;
	public static final ImageIcon detailsClosed;
	public static final ImageIcon detailsOpened;
	public static final ImageIcon treeClosed;
	public static final ImageIcon treeOpened;
	public static final ImageIcon treeClone;
	public static final ImageIcon treeCloneSet;
	public static final ImageIcon treeCG;
	public static final ImageIcon treeTableClosed;
	public static final ImageIcon treeTableClosedDisabled;
	public static final ImageIcon treeTableClosedMouseOver;
	public static final ImageIcon treeTableOpened;
	public static final ImageIcon treeTableOpenedDisabled;
	public static final ImageIcon treeTableOpenedMouseOver;
	public static final ImageIcon treeTableDirty;
	public static final ImageIcon treeTableDirtyDisabled;
	public static final ImageIcon treeTableDirtyMouseOver;
	public static final ImageIcon treeTableRowOpened;
	public static final ImageIcon treeTableRowOpenedOver;
	public static final ImageIcon treeTableRowClosed;
	public static final ImageIcon treeTableRowClosedOver;
	public static final Image tableHeaderGroupL;
	public static final Image tableHeaderGroupM;
	public static final Image tableHeaderGroupR;
	public static final Image tableHeaderL;
	public static final Image tableHeaderM;
	public static final Image tableHeaderR;
	public static final Image tableHeaderSelectedL;
	public static final Image tableHeaderSelectedM;
	public static final Image tableHeaderSelectedR;
	public static final Font supportLogsAreaMainTitleFont;
	public static final Font supportLogsStepFont;
	public static final Font supportLogsStepDescFont;
	public static final Font supportLogsProgressAreaFont;
	public static final Image statisticsBarLL;
	public static final Image statisticsBarLM;
	public static final Image statisticsBarLR;
	public static final Image statisticsBarMM;
	public static final Image statisticsBarMMD;
	public static final Image statisticsBarMMDShadeL;
	public static final Image statisticsBarMMDShadeR;
	public static final Image statisticsBarR;
	public static final Image statisticsBarS;
	public static final Image statisticsEventUp;
	public static final Image statisticsEventDown;
	public static final Image statisticsEventOver;
	public static final Font statisticsToolTipFont;
	public static final Image[][] statisticsPointers;
	public static final Image[] statisticsBalloonTop;
	public static final Image[] statisticsBalloonMiddle;
	public static final Image[] statisticsBalloonBottom;
	public static final Image[] statisticsBalloonLabel;
	public static final Image statisticsBalloonTopLeftArrow;
	public static final Image statisticsBalloonTopRightArrow;
	public static final Image statisticsBalloonBottomLeftArrow;
	public static final Image statisticsBalloonBottomRightArrow;
	public static final ImageIcon logoIcon;
	public static final Image statisticsDialogBGTL;
	public static final Image statisticsDialogBGTM;
	public static final Image statisticsDialogBGTR;
	public static final Image statisticsDialogBGML;
	public static final Image statisticsDialogBGMR;
	public static final Image statisticsDialogBGBL;
	public static final Image statisticsDialogBGBM;
	public static final Image statisticsDialogBGBR;
	public static final Image statisticsDialogClose;
	public static final Image statisticsDialogExpand;
	public static final Image statisticsDialogReduce;
	public static final Image statisticsDialogApply;
	public static final Image statisticsDialogApplyTab;
	public static final Image statisticsDialogApplyDisabled;
	public static final Image statisticsDialogApplyTabDisabled;
	public static final Image statisticsDialogTriangle;
	public static final Image statisticsControlBG;
	public static final Image statisticsControlRUp;
	public static final Image statisticsControlRDown;
	public static final ImageIcon objectIconUp;
	public static final ImageIcon objectIconOver;
	public static final Color statisticsObjectTitle;
	public static final Color statisticsObjectOpen;
	public static final Color statisticsObjectDim;
	public static final Color statisticsObjectListB;
	public static final Color statisticsSelectedTab;
	public static final Color statisticsUnSelectedTab;
	public static final Color[] statisticsObjectArrowBG;
	public static final Color statisticsObjectResultT;
	public static final GradientPaint statisticsObjectB1BG;
	public static final Color[] statisticsObjectArrowFG;
	public static final Paint[] statisticsObjectTBG;
	public static final Image helpCtrl;
	public static final Image helpTime;
	public static final ImageIcon helpIcon;
	public static final Image chartNoDataBG;
	public static final Image chartNotSelectedBG;
	public static final Image[] chartFrameRT;
	public static final Image[] chartFrameRB;
	public static final Image[] chartFrameLT;
	public static final Image[] chartFrameLB;
	public static final Image[] chartFrameL;
	public static final Image[] chartFrameR;
	public static final Image[] chartFrameT;
	public static final Image[] chartFrameB;
	public static final Image helpTL;
	public static final Image helpTM;
	public static final Image helpTR;
	public static final Image helpML;
	public static final Image helpMM;
	public static final Image helpMR;
	public static final Image helpBL;
	public static final Image helpBM;
	public static final Image helpBR;
	public static final Image[] chartBarT;
	public static final Image[] chartBarM;
	public static final Image[] chartBarB;
	public static final ImageIcon chartLocked;
	public static final ImageIcon chartUnLocked;
	public static final Image chartLegendL;
	public static final Image chartLegendM;
	public static final Image chartLegendR;
	public static final Color objectListFG;
	public static final Color objectSelectedFG;
	public static final Color helpTitleFG;
	public static final Color helpContentFG;
	public static final Color[] chartBGColor1;
	public static final Color[] chartBGColor2;
	public static final Color chartGrid;
	public static final Color[] chartLine;
	public static final GradientPaint[] chartBar;
	public static final Color chartTitle;
	public static final Color chartSubTitle;
	public static final Color[] chartSubTitleMsg;
	public static final Image popupItemSelectedBGM;
	public static final Image popupItemSelectedBGL;
	public static final Image popupItemSelectedBGR;
	public static final Image popupItemDisabledBGM;
	public static final Image popupItemDisabledBGL;
	public static final Image popupItemDisabledBGR;
	public static final Image popupItemArrow;
	public static final Image popupItemArrowDisabled;
	public static final Image popupItemArrowSelected;
	public static final Image popupItemBullet;
	public static final Image popupItemBulletSelected;
	public static final Image popupBGTL;
	public static final Image popupBGTM;
	public static final Image popupBGTR;
	public static final Image popupBGML;
	public static final Image popupBGMR;
	public static final Image popupBGBL;
	public static final Image popupBGBM;
	public static final Image popupBGBR;
	public static final Image separatorL;
	public static final Image separatorM;
	public static final Image separatorR;
	public static final Color popupBGM;
	public static final Image menuOver;
	public static final Image menuOverL;
	public static final Image menuOverM;
	public static final Image menuOverR;
	public static final Image menuSelected;
	public static final Color popupFG;
	public static final Color popupSelectedBG;
	public static final Color popupSelectedFG;
	public static final Color popupDisabledFG;
	public static final Color popupEmphasizedFG;
	public static final Color comboDisableFG;
	public static final Color listBG;
	public static final Color tooltipBG;
	public static final Color tooltipFG;
	public static final Insets menuBarMargin;
	public static final Insets popupMargin;
	public static final Color watchIniColor;
	public static final Color tableRowBarColor;
	public static final Image[] barPoolColors;
	public static final Image barEventsOver;
	public static final Image barSystemUtilB;
	public static final Image unclearedEvents;
	public static final Image watchBGDisable;
	public static final Image barSwitch;
	public static final Image barSwitchOver;
	public static final Image arrowThinPoolHard;
	public static final Image arrowThinPoolSoft;
	public static final Color allocatedTColor;
	public static final Color currentTColor;
	public static final Color freeTColor;
	public static final Color originalTColor;
	public static final Color separatorTColor;
	public static final Color overTColor;
	public static final Color overLineColor;
	public static final Color[] barTColors;
	public static final ImageIcon TAG_YELLOW;
	public static final ImageIcon TAG_ORANGE;
	public static final ImageIcon TAG_RED;
	public static final ImageIcon[] TAGS;
	public static final ImageIcon CROISSANT_LEFT;
	public static final ImageIcon CROISSANT_CENTER;
	public static final ImageIcon CROISSANT_RIGHT;
	public static final ImageIcon CROISSANT_BG;
	public static final ImageIcon BAR_BG;
	public static final ImageIcon POPUP_HEADER_LEFT;
	public static final ImageIcon POPUP_HEADER_CENTER;
	public static final ImageIcon POPUP_HEADER_RED_RIGHT;
	public static final ImageIcon POPUP_HEADER_RED_LEFT;
	public static final ImageIcon POPUP_HEADER_RED_CENTER;
	public static final Image POPUP_ROW_CENTER;
	public static final Image POPUP_ROW_CENTER_OVER;
	public static final Image POPUP_ROW_LEFT;
	public static final Image POPUP_ROW_LEFT_OVER;
	public static final Image POPUP_ROW_SEPARATOR;
	public static final Image POPUP_ROW_RIGHT;
	public static final Image POPUP_ROW_RIGHT_OVER;
	public static final ImageIcon POPUP_YELLOW_LEFT;
	public static final ImageIcon POPUP_YELLOW_RIGHT;
	public static final ImageIcon POPUP_ORANGE_LEFT;
	public static final ImageIcon POPUP_ORANGE_RIGHT;
	public static final ImageIcon POPUP_RED_LEFT;
	public static final ImageIcon POPUP_RED_RIGHT;
	public static final ImageIcon[][] POPUP_ROW_SLICES;
	public static final Image POPUP_BG_BOTTOM_LEFT;
	public static final Image POPUP_BG_BOTTOM_CENTER;
	public static final Image POPUP_BG_BOTTOM_RIGHT;
	public static final Image POPUP_BG_CENTER;
	public static final Image POPUP_BG_TOP;
	public static final Image POPUP_BG_SHADOW;
	public static final Image POPUP_SYSTEM_BG_CENTER;
	public static final Image POPUP_SYSTEM_BG_TOP;
	public static final Image POPUP_SYSTEM_BG_SHADOW;
	public static final Image POPUP_BG_BOTTOM_ARROW_LEFT;
	public static final Image POPUP_BG_BOTTOM_ARROW_CENTER;
	public static final Image POPUP_BG_BOTTOM_ARROW_RIGHT;
	public static final Image POPUP_SYSTEM_NAME_LEFT;
	public static final Image POPUP_SYSTEM_NAME_CENTER;
	public static final Image POPUP_SYSTEM_NAME_RIGHT;
	public static final Image POPUP_DISABLED_SYSTEM_NAME_LEFT;
	public static final Image POPUP_DISABLED_SYSTEM_NAME_CENTER;
	public static final Image POPUP_DISABLED_SYSTEM_NAME_RIGHT;
	public static final Image[] systemNamePopupLabelSlices;
	public static final Color disabledFieldBG;
	public static final Color disabledFieldFG;
	public static final Color dialogBG;
	public static final Color dialogTextABG;
	public static final Color dialogSelectedBG;
	public static final Color dialogDefaultFG;
	public static final Image loginTextBoxBG;
	public static final Image loginTextBoxFocusBG;
	public static final Image[][] textBoxBG;
	public static final Image[][] smallTextBoxBG;
	public static final Image[][][] textAreaBG;
	public static final Color activeFieldFG;
	public static final Color dialogLabelsColor;
	public static final Color tabsSelectedColor;
	public static final Color tabsNonSelectedColor;
	public static final Image dialogTL;
	public static final Image dialogTM;
	public static final Image dialogTR;
	public static final Image dialogML;
	public static final Image dialogMM;
	public static final Image dialogMR;
	public static final Image dialogBL;
	public static final Image dialogBM;
	public static final Image dialogBR;
	public static final Image xDialogTL;
	public static final Image xDialogTM;
	public static final Image xDialogTR;
	public static final Image xDialogML;
	public static final Image xDialogMM;
	public static final Image xDialogMR;
	public static final Image xDialogBL;
	public static final Image xDialogBM;
	public static final Image xDialogBR;
	public static final Image dialogTimeItemTL;
	public static final Image dialogTimeItemTM;
	public static final Image dialogTimeItemTR;
	public static final Image dialogTimeItemML;
	public static final Image dialogTimeItemMR;
	public static final Image dialogTimeItemBL;
	public static final Image dialogTimeItemBM;
	public static final Image dialogTimeItemBR;
	public static final Image wizardTL;
	public static final Image wizardTM;
	public static final Image wizardTR;
	public static final Image wizardML;
	public static final Image wizardMM;
	public static final Image wizardMR;
	public static final Image wizardBL;
	public static final Image wizardBM;
	public static final Image wizardBR;
	public static final Image wizardArrowsBG;
	public static final Image iconWizard;
	public static final Image iconWizardD;
	public static final Color wizardPathDisable;
	public static final Color wizardPathShadow;
	public static final Color wizardPathCurrent;
	public static final Color wizardDisableFG;
	public static final Color wizardDisableBG;
	public static final Color wizardFixScrollT;
	public static final Color wizardFixScrollB;
	public static final GradientPaint wizardFixScrollL;
	public static final Color wizardFixScrollC;
	public static final Image dialogComboBGL;
	public static final Image dialogComboBGM;
	public static final Image dialogComboBGR;
	public static final Image dialogDotGreen;
	public static final Image dialogDotYellow;
	public static final Image dialogDotGray;
	public static final Image asterisk;
	public static final Color alertText;
	public static final Color separatorBColor;
	public static final Color comboboxForground;
	public static final Image comboArrow;
	public static final Image[][][] dropboxImages;
	public static final Image[][][] dropboxSelectedImages;
	public static final Image listDialogBL;

	static {
		// dialog buttons: index 0 is the regular size, index 1 the small one
		for (int i = 0; i < 2; i++) {
			// The empty string for index 0 means the regular images sit directly under "Dialog".
			// The small ones sit under a "small" subfolder, which is why the delimiter is
			// prepended only in the small case.
			String isSmall = i == 0 ? "" : Constants.RESOURCE_DELIMITER + "small";
			for (int j = 0; j < 3; j++) {
				String pos = barPosition[j];
				buttonUpImages[i][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Buttons" + Constants.RESOURCE_DELIMITER + "Dialog" + isSmall + Constants.RESOURCE_DELIMITER + "buttonUp" + pos + ".png").getImage();
				buttonOverImages[i][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Buttons" + Constants.RESOURCE_DELIMITER + "Dialog" + isSmall + Constants.RESOURCE_DELIMITER + "buttonOver" + pos + ".png").getImage();
				buttonDisabledImages[i][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Buttons" + Constants.RESOURCE_DELIMITER + "Dialog" + isSmall + Constants.RESOURCE_DELIMITER + "buttonDis" + pos + ".png").getImage();
				buttonDownImages[i][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Buttons" + Constants.RESOURCE_DELIMITER + "Dialog" + isSmall + Constants.RESOURCE_DELIMITER + "buttonDown" + pos + ".png").getImage();
				buttonSelectedImages[i][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Buttons" + Constants.RESOURCE_DELIMITER + "Dialog" + isSmall + Constants.RESOURCE_DELIMITER + "buttonSelected" + pos + ".png").getImage();
				buttonOverSelectedImages[i][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Buttons" + Constants.RESOURCE_DELIMITER + "Dialog" + isSmall + Constants.RESOURCE_DELIMITER + "buttonOverSelected" + pos + ".png").getImage();
			}
		}
		// The four arrow images are read from fixed file names. Each call dereferences the
		// returned icon at once through getImage().
		arrowLeft = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Buttons" + Constants.RESOURCE_DELIMITER + "Arrows" + Constants.RESOURCE_DELIMITER + "Left.png").getImage();
		arrowLeftDisabled = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Buttons" + Constants.RESOURCE_DELIMITER + "Arrows" + Constants.RESOURCE_DELIMITER + "LeftDisabled.png").getImage();
		arrowRight = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Buttons" + Constants.RESOURCE_DELIMITER + "Arrows" + Constants.RESOURCE_DELIMITER + "Right.png").getImage();
		arrowRightDisabled = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Buttons" + Constants.RESOURCE_DELIMITER + "Arrows" + Constants.RESOURCE_DELIMITER + "RightDisabled.png").getImage();

		// Colors given with a fourth argument carry alpha (0 to 255). At 140 this background is
		// roughly 55% opaque, so what is painted beneath it shows through.
		tableBGColor = new Color(192, 191, 174, 140);
		tableBorderColor = new Color(101, 101, 95);
		selectedBG = new Color(255, 204, 102);
		toBeAddedBG = new Color(255, 228, 177);
		toBeAddedFG = new Color(127, 114, 88);
		toBeDeletedBG = new Color(201, 90, 89);
		disabledLunsFG = new Color(113, 113, 105);
		occupiedLunsFG = new Color(123, 123, 123);
		disabledLunsBG = new Color(173, 173, 161);
		disabledLunsBorder = new Color(133, 135, 117);
		overrideLunMappingFG = new Color(120, 23, 23);
		// The four group and sub-group backgrounds share one RGB and differ only in alpha (80,
		// 110, 30 and 60). Changing the hue means editing all four together to keep them
		// consistent.
		tableGrpBG = new Color(34, 141, 200, 80);
		tableGrpColBG = new Color(34, 141, 200, 110);
		tableSubGrpBG = new Color(34, 141, 200, 30);
		tableSubGrpColBG = new Color(34, 141, 200, 60);
		tableGrpHeaderBG = new Color(38, 72, 113);
		// This is a three-element border palette, and callers index it by position. Keep the
		// order: first the tan color, then black, then white.
		tableGrpBorder = new Color[] {new Color(177, 180, 156), Color.black, Color.white};
		// Six translucent colors (alpha 60). The array length fixes how many distinct host colors
		// are available, so callers that cycle through it depend on this length.
		tableHostCoBG = new Color[] {new Color(201, 180, 84, 60), new Color(242, 128, 51, 60),
				new Color(189, 145, 74, 60), new Color(155, 185, 78, 60), new Color(185, 137, 127, 60),
				new Color(115, 176, 103, 60)};
		tableHeaderBG = new Color(0x60, 0x87, 0xb5);
		tableHeaderBB = new Color(25, 49, 76);
		tableHeaderBBSelected = new Color(101, 67, 0);
		tableHeaderFG = Color.WHITE;
		tableHeaderFGSelected = new Color(40, 40, 40);
		tableHeaderShadowFGWithAlpha = new Color(14, 35, 59);
		tableHeaderShadowFGWithoutAlpha = new Color(73, 102, 138);
		tableHeaderShadowFGSelected = new Color(243, 211, 145);
		tableSmallTitleFG = new Color(36, 73, 120);

		tableShadowTR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TableShadow_TR.png").getImage();
		tableShadowR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TableShadow_R.png").getImage();
		tableShadowBR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TableShadow_BR.png").getImage();
		tableShadowB = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TableShadow_B.png").getImage();
		tableShadowBL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TableShadow_BL.png").getImage();
		tableLUNsTL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TableLUNs_TL.png").getImage();

		eventTableLoadProgressLeft = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "EventsProgress" + Constants.RESOURCE_DELIMITER + "eventsProgressLeft.png").getImage();
		eventTableLoadProgressCenter = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "EventsProgress" + Constants.RESOURCE_DELIMITER + "eventsProgressCenter.png").getImage();
		eventTableLoadProgressFG = new Color(21, 42, 67);

		// Only the length (6) is fixed here. The elements are not filled in this block and stay
		// null until assigned elsewhere.
		tableCellHightlightBar = new Image[6];

		// The hex alpha values make these overlays faint: 0x14 is 20 of 255, and 0x28 is 40 of
		// 255.
		unFixedTableBrightBG = new Color(0xff, 0xff, 0xff, 0x14);
		unFixedTableBrightVpBG = new Color(0xff, 0xff, 0xff, 0x28);
		// A two-color cell border: a light translucent white first, then a faint black.
		unFixedTableCellBorder = new Color[] { new Color(0xff, 0xff, 0xff, 0x82), new Color(0, 0, 0, 0x26) };
		fixedTableShade = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "LeftShade.png");

		systemClockColor = new Color(68, 68, 68);
		worstPoolUtilizationRed = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Utilization" + Constants.RESOURCE_DELIMITER + "red.png").getImage();
		worstPoolUtilizationOrange = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Utilization" + Constants.RESOURCE_DELIMITER + "orange.png").getImage();
		worstPoolUtilizationYellow = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Utilization" + Constants.RESOURCE_DELIMITER + "yellow.png").getImage();

		// Icon with a numeric argument and a text label. hostConnected and tableV use the same
		// file name with the same argument 1 but different labels, so they load the same picture.
		hostConnected = JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "CheckWithCircle1.png", 1, "Host Connected to Interface Module");
		portsConnected = JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "PortsConnected.png", 0, "Host Connected to Interface Module in many Ports");
		tableV = JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "CheckWithCircle1.png", 1, "Active");
		tableX = JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RedX2.png", 2, "Inactive");
		linked = JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Linked1.png", 1, "Link Up");
		unlinked = JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Unlinked2.png", 2, "Link Down");
		locked = JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Locked1.png", 1, "Locked - Read Only");
		nonClone = JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "NotTrueImageClone1.png", 1, "Snapshot has been modified");
		alert = JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Alert1.png", 1, "Uncleared Alerting Event");
		alertCleared = JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "AlertCleared2.png", 2, "cleared Alerting Event");
		primaryVolume = JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "MasterVolume3.png", 3, "Master");
		// The file name is built from two literals and resolves to "SlaveVolume4.png".
		slaveVolume = JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Slave" + "Volume4.png", 4, "Slave");
		dmVolume = JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "DataMigrationVolume5.png", 5, "Data Migration");

		// Five slots, not filled in this block.
		eventIcons = new XIVImageIcon[5];

		tableClosedGR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "XTable" + Constants.RESOURCE_DELIMITER + "plus.png");
		tableOpenedGR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "XTable" + Constants.RESOURCE_DELIMITER + "minus.png");
		tableBarSwitch = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TableSwitchBar.png").getImage();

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

		poolSnapshotAlertYellow = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Snapshots" + Constants.RESOURCE_DELIMITER + "alert_yellow.png").getImage();
		poolSnapshotAlertOrange = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Snapshots" + Constants.RESOURCE_DELIMITER + "alert_orange.png").getImage();
		poolSnapshotAlertRed = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Snapshots" + Constants.RESOURCE_DELIMITER + "alert_red.png").getImage();

		// Dark and white host bars each have three slices, loaded in barPosition order: left,
		// middle, right.
		hostTypeBarDark = new Image[3];
		hostTypeBarWhite = new Image[3];
		for (int i = 0; i < 3; i++) {
			String pos = barPosition[i];
			hostTypeBarDark[i] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Host" + Constants.RESOURCE_DELIMITER + "hostBarDark" + pos + ".png").getImage();
			hostTypeBarWhite[i] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Host" + Constants.RESOURCE_DELIMITER + "hostBarWhite" + pos + ".png").getImage();
		}

		ExPanelFotterM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "ExternalFrame" + Constants.RESOURCE_DELIMITER + "FooterM.png").getImage();

		iconX = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "IFrame" + Constants.RESOURCE_DELIMITER + "x.png");
		IFrameBL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "IFrame" + Constants.RESOURCE_DELIMITER + "BL.png").getImage();
		IFrameBM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "IFrame" + Constants.RESOURCE_DELIMITER + "BM.png").getImage();
		IFrameBR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "IFrame" + Constants.RESOURCE_DELIMITER + "BR.png").getImage();
		IFrameTL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "IFrame" + Constants.RESOURCE_DELIMITER + "TL.png").getImage();
		IFrameTM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "IFrame" + Constants.RESOURCE_DELIMITER + "TM.png").getImage();
		IFrameTR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "IFrame" + Constants.RESOURCE_DELIMITER + "TR.png").getImage();

		checkBoxFocus = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "checkbox" + Constants.RESOURCE_DELIMITER + "CheckBoxFocus.png").getImage();
		checkBoxSelected = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "checkbox" + Constants.RESOURCE_DELIMITER + "CheckBoxSelected.png");
		checkBoxDisabled = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "checkbox" + Constants.RESOURCE_DELIMITER + "CheckBoxDisabled.png");
		checkBoxEnabled = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "checkbox" + Constants.RESOURCE_DELIMITER + "CheckBoxEnabled.png");
		checkBoxSelectedDisabled = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "checkbox" + Constants.RESOURCE_DELIMITER + "CheckBoxSelectedDisabled.png");
		checkBoxFocusSelected = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "checkbox" + Constants.RESOURCE_DELIMITER + "CheckBoxFocusSelected.png").getImage();
		loginCheckBoxDisabled = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "checkbox" + Constants.RESOURCE_DELIMITER + "loginCheckboxDisabled.png");
		loginCheckBoxEnabled = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "checkbox" + Constants.RESOURCE_DELIMITER + "loginCheckboxEnabled.png");
		loginCheckBoxSelected = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "checkbox" + Constants.RESOURCE_DELIMITER + "loginCheckboxSelected.png");
		loginCheckBoxFocusSelected = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "checkbox" + Constants.RESOURCE_DELIMITER + "loginCheckboxFocusedSelected.png").getImage();
		loginCheckBoxFocus = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "checkbox" + Constants.RESOURCE_DELIMITER + "loginCheckboxFocusedUnselected.png").getImage();

		large_center_on = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "large_center_on.png").getImage();
		large_arrow_on = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "large_arrow_on.png").getImage();
		large_left_on = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "large_left_on.png").getImage();
		large_right_on = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "large_right_on.png").getImage();
		help = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "help.png").getImage();
		helpOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "helpOver.png").getImage();
		small_center_off = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "small_center_off.png").getImage();
		small_center_on = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "small_center_on.png").getImage();
		small_left_off = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "small_left_off.png").getImage();
		small_left_on = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "small_left_on.png").getImage();
		small_right_off = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "small_right_off.png").getImage();
		small_right_on = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "small_right_on.png").getImage();
		satteliteFar = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "Sattelites" + Constants.RESOURCE_DELIMITER + "single_1.png").getImage();
		satteliteMedium = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "Sattelites" + Constants.RESOURCE_DELIMITER + "single_2.png").getImage();
		satteliteFarDimmed = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "Sattelites" + Constants.RESOURCE_DELIMITER + "single_1_dim.png").getImage();
		satteliteMediumDimmed = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "Sattelites" + Constants.RESOURCE_DELIMITER + "single_2_dim.png").getImage();
		satteliteAlertFar = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "Sattelites" + Constants.RESOURCE_DELIMITER + "alert_1.png").getImage();
		satteliteAlertMedium = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "Sattelites" + Constants.RESOURCE_DELIMITER + "alert_2.png").getImage();
		satteliteAlertFarDimmed = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "Sattelites" + Constants.RESOURCE_DELIMITER + "alert_1_dim.png").getImage();
		satteliteAlertMediumDimmed = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "Sattelites" + Constants.RESOURCE_DELIMITER + "alert_2_dim.png").getImage();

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
		slider_tumbDis = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "tumbDis.png");
		slider_tumbUp = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "tumbUp.png");
		time_slider_thumb_up = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "time_thumbUp.png");
		time_slider_thumb_up_dis = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "time_thumbUpDis.png");
		time_slider_thumb_down = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "time_thumbDown.png");
		time_slider_thumb_down_dis = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Slider" + Constants.RESOURCE_DELIMITER + "time_thumbDownDis.png");

		detailsClosed = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Details" + Constants.RESOURCE_DELIMITER + "close.png");
		detailsOpened = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Details" + Constants.RESOURCE_DELIMITER + "open.png");
		treeClosed = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tree" + Constants.RESOURCE_DELIMITER + "TreePlus.png");
		treeOpened = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tree" + Constants.RESOURCE_DELIMITER + "TreeMinus.png");
		treeClone = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tree" + Constants.RESOURCE_DELIMITER + "TreeClone.png");
		treeCloneSet = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tree" + Constants.RESOURCE_DELIMITER + "TreeCloneSet.png");
		treeCG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tree" + Constants.RESOURCE_DELIMITER + "TreeCG.png");

		treeTableClosed = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TreeTable" + Constants.RESOURCE_DELIMITER + "expand_enabled.png");
		treeTableClosedDisabled = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TreeTable" + Constants.RESOURCE_DELIMITER + "expand_disabled.png");
		treeTableClosedMouseOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TreeTable" + Constants.RESOURCE_DELIMITER + "expand_mouseover.png");

		treeTableOpened = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TreeTable" + Constants.RESOURCE_DELIMITER + "collapse_enabled.png");
		treeTableOpenedDisabled = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TreeTable" + Constants.RESOURCE_DELIMITER + "collapse_disabled.png");
		treeTableOpenedMouseOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TreeTable" + Constants.RESOURCE_DELIMITER + "collapse_mouseover.png");

		treeTableDirty = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TreeTable" + Constants.RESOURCE_DELIMITER + "dirty_enabled.png");
		treeTableDirtyDisabled = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TreeTable" + Constants.RESOURCE_DELIMITER + "dirty_disabled.png");
		treeTableDirtyMouseOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TreeTable" + Constants.RESOURCE_DELIMITER + "dirty_mouseover.png");

		treeTableRowOpened = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TreeTable" + Constants.RESOURCE_DELIMITER + "close_table.png");
		treeTableRowOpenedOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TreeTable" + Constants.RESOURCE_DELIMITER + "close_table_over.png");
		treeTableRowClosed = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TreeTable" + Constants.RESOURCE_DELIMITER + "open_table.png");
		treeTableRowClosedOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "TreeTable" + Constants.RESOURCE_DELIMITER + "open_table_over.png");

		tableHeaderGroupL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Header" + Constants.RESOURCE_DELIMITER + "Dark_L.png").getImage();
		tableHeaderGroupM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Header" + Constants.RESOURCE_DELIMITER + "Dark_M.png").getImage();
		tableHeaderGroupR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Header" + Constants.RESOURCE_DELIMITER + "Dark_R.png").getImage();

		tableHeaderL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Header" + Constants.RESOURCE_DELIMITER + "Normal_L.png").getImage();
		tableHeaderM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Header" + Constants.RESOURCE_DELIMITER + "Normal_M.png").getImage();
		tableHeaderR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Header" + Constants.RESOURCE_DELIMITER + "Normal_R.png").getImage();

		tableHeaderSelectedL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Header" + Constants.RESOURCE_DELIMITER + "Orange_L.png").getImage();
		tableHeaderSelectedM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Header" + Constants.RESOURCE_DELIMITER + "Orange_M.png").getImage();
		tableHeaderSelectedR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Header" + Constants.RESOURCE_DELIMITER + "Orange_R.png").getImage();

		// This is the only support-logs font built here. The other three reuse shared font
		// objects, so resizing mediumFont or smaller1Font also resizes them.
		supportLogsAreaMainTitleFont = new Font("Verdana", Font.BOLD, 16);
		supportLogsStepFont = mediumFont;
		supportLogsStepDescFont = smaller1Font;
		supportLogsProgressAreaFont = smaller1Font;

		// Statistics
		statisticsBarLL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "BarLeft.png").getImage();
		statisticsBarLM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "BarLeftMid.png").getImage();
		statisticsBarLR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "BarLeftRight.png").getImage();
		statisticsBarMM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "BarMidMid.png").getImage();
		statisticsBarMMD = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "BarMidSuspended.png").getImage();
		statisticsBarMMDShadeL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "BarSuspendedShadeLeft.png").getImage();
		statisticsBarMMDShadeR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "BarSuspendedShadeRight.png").getImage();
		statisticsBarR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "BarRight.png").getImage();
		statisticsBarS = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "BarSeparateLine.png").getImage();

		statisticsEventUp = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "event_up.png").getImage();
		statisticsEventDown = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "event_down.png").getImage();
		statisticsEventOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "event_over.png").getImage();

		statisticsToolTipFont = smaller1Font;

		// Indexed as [size][n-1], where size 0 is regular and size 1 is the "Small" variant. File
		// numbers run from 1 to 12, so pointer1.png lands in index 0 and pointer12.png in index
		// 11. Adding a thirteenth pointer needs both a longer array and a changed loop bound.
		statisticsPointers = new Image[2][12];
		for (int j = 0; j < 2; j++) {
			String isSmall = j == 0 ? "" : "Small";
			// The loop is one-based to match the file names. The i - 1 maps it back to zero-based
			// storage.
			for (int i = 1; i <= 12; i++)
				statisticsPointers[j][i - 1] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "pointers" + Constants.RESOURCE_DELIMITER + "pointer" + isSmall + i + ".png").getImage();
		}

		// The three balloon rows (top, middle, bottom) each hold left, middle and right slices in
		// that order, forming a nine-patch frame.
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

		statisticsBalloonLabel = new Image[] {
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "balloon" + Constants.RESOURCE_DELIMITER + "LabelL.png").getImage(),
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "balloon" + Constants.RESOURCE_DELIMITER + "LabelM.png").getImage(),
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "balloon" + Constants.RESOURCE_DELIMITER + "LabelR.png").getImage() };

		statisticsBalloonTopLeftArrow = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "balloon" + Constants.RESOURCE_DELIMITER + "ArrowTL.png").getImage();
		statisticsBalloonTopRightArrow = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "balloon" + Constants.RESOURCE_DELIMITER + "ArrowTR.png").getImage();
		statisticsBalloonBottomLeftArrow = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "balloon" + Constants.RESOURCE_DELIMITER + "ArrowBL.png").getImage();
		statisticsBalloonBottomRightArrow = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Events" + Constants.RESOURCE_DELIMITER + "balloon" + Constants.RESOURCE_DELIMITER + "ArrowBR.png").getImage();

		logoIcon = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "logo.png");

		statisticsDialogBGTL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bg" + Constants.RESOURCE_DELIMITER + "top_left.png").getImage();
		statisticsDialogBGTM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bg" + Constants.RESOURCE_DELIMITER + "center_top.png").getImage();
		statisticsDialogBGTR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bg" + Constants.RESOURCE_DELIMITER + "top_right.png").getImage();
		statisticsDialogBGML = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bg" + Constants.RESOURCE_DELIMITER + "center_left.png").getImage();
		statisticsDialogBGMR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bg" + Constants.RESOURCE_DELIMITER + "center_right.png").getImage();
		statisticsDialogBGBL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bg" + Constants.RESOURCE_DELIMITER + "bottom_left.png").getImage();
		statisticsDialogBGBM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bg" + Constants.RESOURCE_DELIMITER + "center_bottomWithDot.png").getImage();
		statisticsDialogBGBR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bg" + Constants.RESOURCE_DELIMITER + "bottom_right.png").getImage();
		statisticsDialogClose = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bg" + Constants.RESOURCE_DELIMITER + "Close.png").getImage();
		statisticsDialogExpand = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bg" + Constants.RESOURCE_DELIMITER + "Expand.png").getImage();
		statisticsDialogReduce = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bg" + Constants.RESOURCE_DELIMITER + "Reduce.png").getImage();
		statisticsDialogApply = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bottom" + Constants.RESOURCE_DELIMITER + "v_icon.png").getImage();
		statisticsDialogApplyTab = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bottom" + Constants.RESOURCE_DELIMITER + "botton_tab.png").getImage();
		statisticsDialogApplyDisabled = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bottom" + Constants.RESOURCE_DELIMITER + "v_icon_Disable.png").getImage();
		statisticsDialogApplyTabDisabled = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bottom" + Constants.RESOURCE_DELIMITER + "botton_tab_Disable.png").getImage();
		statisticsDialogTriangle = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Dialog" + Constants.RESOURCE_DELIMITER + "bg" + Constants.RESOURCE_DELIMITER + "bottom_arrow.png").getImage();
		statisticsControlBG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Control" + Constants.RESOURCE_DELIMITER + "RefreshBG.png").getImage();
		statisticsControlRUp = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Control" + Constants.RESOURCE_DELIMITER + "RefreshUp.png").getImage();
		statisticsControlRDown = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Control" + Constants.RESOURCE_DELIMITER + "RefreshDown.png").getImage();

		// Only the array sizes are fixed here; the elements are not loaded in this block.
		statisticsDialogArrowU = new Image[3];
		statisticsDialogArrowD = new Image[3];

		statisticsCategory = new Image[4][3];

		objectIconUp = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "ObjectUp.png");
		objectIconOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "ObjectOver.png");

		// The size is fixed at 2×4×4, with elements assigned elsewhere.
		statisticsObject = new Image[2][4][4];
		statisticsPortObject = new Image[2][2][4];

		statisticsObjectTitle = new Color(0x63, 0x68, 0x81);
		statisticsObjectOpen = Color.BLACK;
		statisticsObjectDim = new Color(0, 0, 0, 150);
		statisticsObjectListB = new Color(0xE4, 0xED, 0xF5);

		statisticsSelectedTab = new Color(0xF3, 0xf7, 0xfa);
		statisticsUnSelectedTab = new Color(0xff, 0xff, 0xff, 0x66);

		// The third element reuses statisticsObjectListB. That color must therefore be assigned
		// above this line, otherwise this slot would be null.
		statisticsObjectArrowBG = new Color[] {
				new Color(0xC5, 0xD6, 0xE4),
				new Color(0xBE, 0xD1, 0xE0),
				statisticsObjectListB
				};

		statisticsObjectResultT = new Color(0xED, 0xF3, 0xF8);
		// A vertical gradient over 64 pixels: x stays at 0, and y runs from 0 to 64. It starts at
		// statisticsObjectResultT, so that color must be assigned first.
		statisticsObjectB1BG = new GradientPaint(0.0F, 0.0F, statisticsObjectResultT, 0.0F, 64.0F, new Color(0xD9, 0xE4, 0xEE));

		statisticsObjectArrowFG = new Color[] {
				new Color(0x41, 0x47, 0x5E),
				new Color(0x0e, 0x19, 0x4D),
				new Color(0xc0, 0xc7, 0xcd)
			};

		// Two vertical gradients with the same colors but different spans, 80 and 192 pixels, both
		// ending at statisticsObjectListB.
		statisticsObjectTBG = new Paint[] {
				new GradientPaint(0.0F, 0.0F, new Color(244, 248, 251), 0.0F, 80.0F, statisticsObjectListB),
				new GradientPaint(0.0F, 0.0F, new Color(244, 248, 251), 0.0F, 192.0F, statisticsObjectListB)
			};

		helpCtrl = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "HelpCtrl.png").getImage();
		helpTime = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "HelpTimeRadio.png").getImage();
		helpIcon = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Help.png");

		chartNoDataBG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "no-data-found.png").getImage();
		chartNotSelectedBG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "no-objects-selected.png").getImage();

		// Each chart frame array holds two variants: index 0 is "Selected" and index 1 is
		// "Unselected". The chart bar arrays below follow the same order.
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

		helpTL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "HelpBG" + Constants.RESOURCE_DELIMITER + "TL.png").getImage();
		helpTM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "HelpBG" + Constants.RESOURCE_DELIMITER + "TM.png").getImage();
		helpTR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "HelpBG" + Constants.RESOURCE_DELIMITER + "TR.png").getImage();
		helpML = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "HelpBG" + Constants.RESOURCE_DELIMITER + "ML.png").getImage();
		helpMM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "HelpBG" + Constants.RESOURCE_DELIMITER + "MM.png").getImage();
		helpMR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "HelpBG" + Constants.RESOURCE_DELIMITER + "MR.png").getImage();
		helpBL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "HelpBG" + Constants.RESOURCE_DELIMITER + "BL.png").getImage();
		helpBM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "HelpBG" + Constants.RESOURCE_DELIMITER + "BM.png").getImage();
		helpBR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "HelpBG" + Constants.RESOURCE_DELIMITER + "BR.png").getImage();

		chartBarT = new Image[] {
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "ChartBar" + Constants.RESOURCE_DELIMITER + "Selected" + Constants.RESOURCE_DELIMITER + "BarT.png").getImage(),
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "ChartBar" + Constants.RESOURCE_DELIMITER + "Unselected" + Constants.RESOURCE_DELIMITER + "BarT.png").getImage() };

		chartBarM = new Image[] {
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "ChartBar" + Constants.RESOURCE_DELIMITER + "Selected" + Constants.RESOURCE_DELIMITER + "BarM.png").getImage(),
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "ChartBar" + Constants.RESOURCE_DELIMITER + "Unselected" + Constants.RESOURCE_DELIMITER + "BarM.png").getImage() };

		chartBarB = new Image[] {
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "ChartBar" + Constants.RESOURCE_DELIMITER + "Selected" + Constants.RESOURCE_DELIMITER + "BarB.png").getImage(),
				JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "ChartBar" + Constants.RESOURCE_DELIMITER + "Unselected" + Constants.RESOURCE_DELIMITER + "BarB.png").getImage() };

		// Only the dimensions are fixed here; the elements are not filled in this block.
		chartBarIcons = new Image[8][3];
		topChartBarIcons = new Image[4][3];

		chartLocked = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "locked.png");
		chartUnLocked = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Chart" + Constants.RESOURCE_DELIMITER + "unlocked.png");

		chartLegendL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Legend" + Constants.RESOURCE_DELIMITER + "LegendL.png").getImage();
		chartLegendM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Legend" + Constants.RESOURCE_DELIMITER + "LegendM.png").getImage();
		chartLegendR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Legend" + Constants.RESOURCE_DELIMITER + "LegendR.png").getImage();

		chartLegend = new Image[12];

		statisticsMainIcons = new ImageIcon[4][3];

		objectListFG = Color.gray;
		// This is the same Color object as objectListFG, so both fields always show the same gray.
		objectSelectedFG = objectListFG;

		helpTitleFG = Color.black;
		helpContentFG = new Color(0x1c, 0x42, 0x5b);

		// Two parallel five-entry palettes. They match at indices 0 and 1 and differ from index 2
		// onward. The last entry of each has alpha 0xC8 (200 of 255).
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

		chartGrid = new Color(128, 128, 128, 128);

		// Twelve line colors, matching the twelve chartLegend slots and the twelve pointer images.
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

		// The start and end points of these gradients are both (0,0). The paint is therefore not
		// positioned for any drawing area as built, so code that uses it must supply real
		// geometry.
		chartBar = new GradientPaint[] {
				new GradientPaint(0.0F, 0.0F, Color.red, 0.0F, 0.0F, new Color(64, 0, 0)),
				new GradientPaint(0.0F, 0.0F, Color.blue, 0.0F, 0.0F, new Color(0, 0, 64)),
				new GradientPaint(0.0F, 0.0F, new Color(0, 170, 0), 0.0F, 0.0F, new Color(0, 43, 0)),
				new GradientPaint(0.0F, 0.0F, new Color(150, 0, 0), 0.0F, 0.0F, new Color(38, 0, 0))
		};

		chartTitle = new Color(0x1C, 0x42, 0x5B);
		chartSubTitle = new Color(0x42, 0x52, 0x5B);
		// Three message colors, ordered from lightest (gray) to black.
		chartSubTitleMsg = new Color[] { new Color(0x88, 0x88, 0x88), new Color(0x49, 0x58, 0x61), Color.BLACK };

		sortIcons = new ImageIcon[2][5];

		// popup menus
		popupItemSelectedBGM = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + Constants.RESOURCE_DELIMITER + "item" + Constants.RESOURCE_DELIMITER + "SelectedBGM.png").getImage();
		popupItemSelectedBGL = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + Constants.RESOURCE_DELIMITER + "item" + Constants.RESOURCE_DELIMITER + "SelectedBGL.png").getImage();
		popupItemSelectedBGR = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + Constants.RESOURCE_DELIMITER + "item" + Constants.RESOURCE_DELIMITER + "SelectedBGR.png").getImage();

		popupItemDisabledBGM = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + Constants.RESOURCE_DELIMITER + "item" + Constants.RESOURCE_DELIMITER + "DisabledBGM.png").getImage();
		popupItemDisabledBGL = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + Constants.RESOURCE_DELIMITER + "item" + Constants.RESOURCE_DELIMITER + "DisabledBGL.png").getImage();
		popupItemDisabledBGR = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + Constants.RESOURCE_DELIMITER + "item" + Constants.RESOURCE_DELIMITER + "DisabledBGR.png").getImage();

		popupItemArrow = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + Constants.RESOURCE_DELIMITER + "item" + Constants.RESOURCE_DELIMITER + "arrow.png").getImage();
		popupItemArrowDisabled = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + Constants.RESOURCE_DELIMITER + "item" + Constants.RESOURCE_DELIMITER + "arrowDisabled.png").getImage();
		popupItemArrowSelected = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + Constants.RESOURCE_DELIMITER + "item" + Constants.RESOURCE_DELIMITER + "arrowSelected.png").getImage();

		popupItemBullet = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + Constants.RESOURCE_DELIMITER + "item" + Constants.RESOURCE_DELIMITER + "bullet.png").getImage();
		popupItemBulletSelected = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + Constants.RESOURCE_DELIMITER + "item" + Constants.RESOURCE_DELIMITER + "bulletSelected.png").getImage();

		popupBGTL = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "TL.png").getImage();
		popupBGTM = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "TM.png").getImage();
		popupBGTR = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "TR.png").getImage();
		popupBGML = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "ML.png").getImage();
		popupBGMR = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "MR.png").getImage();
		popupBGBL = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "BL.png").getImage();
		popupBGBM = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "BM.png").getImage();
		popupBGBR = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "BR.png").getImage();

		separatorL = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "SeparatorL.png").getImage();
		separatorM = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "SeparatorM.png").getImage();
		separatorR = JwsResourcesUtil.getImageIconByPath(POPUP_MENU_PATH + "SeparatorR.png").getImage();

		// An opaque white fill, shared by the middle of popup backgrounds.
		popupBGM = new Color(0xff, 0xff, 0xff);

		menuOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Menu" + Constants.RESOURCE_DELIMITER + "TextOver.png").getImage();
		menuOverL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Menu" + Constants.RESOURCE_DELIMITER + "TextOverL.png").getImage();
		menuOverM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Menu" + Constants.RESOURCE_DELIMITER + "TextOverM.png").getImage();
		menuOverR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Menu" + Constants.RESOURCE_DELIMITER + "TextOverR.png").getImage();
		menuSelected = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Menu" + Constants.RESOURCE_DELIMITER + "TextSelected.png").getImage();

		popupFG = Color.BLACK;
		popupSelectedBG = new Color(34, 34, 34);
		popupSelectedFG = new Color(245, 245, 245);
		popupDisabledFG = new Color(168, 168, 160);
		popupEmphasizedFG = new Color(255, 0, 0);
		comboDisableFG = new Color(128, 128, 128);
		listBG = new Color(169, 190, 195);

		tooltipBG = new Color(255, 255, 192);
		tooltipFG = new Color(19, 21, 22);

		// Insets are in the order top, left, bottom, right. Here that gives 1 pixel vertically and
		// 11 pixels horizontally.
		menuBarMargin = new Insets(1, 11, 1, 11);
		popupMargin = new Insets(2, 1, 2, 1);

		watchIniColor = Color.WHITE;

		tableRowBarColor = Color.BLACK;

		// bars
		barColors = new Image[9][3];
		// These bar arrays are only sized in this block. Their second dimension of 3 matches the
		// left, middle and right slices in barPosition. barColorsMachineView uses 4 instead.
		barColorsMachineView = new Image[10][4];
		allSystemsBarHighlightColors = new Image[6];
		allSystemsBarColors = new Image[6];
		barPoolSnapColors = new Image[5][3];
		barPoolRendererColors = new Image[5][3];
		barBigColors = new Image[6];
		barVolumesByPoolEmpty = new Image[3];
		barThinPoolColors = new Image[9][3];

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

		toolTipColors = new Image[14];

		barEventsOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "UnclearedEvents" + Constants.RESOURCE_DELIMITER + "BarEventsRBig.png").getImage();
		barSystemUtilB = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "SystemAndXDRP" + Constants.RESOURCE_DELIMITER + "Utilization" + Constants.RESOURCE_DELIMITER + "B.png").getImage();
		unclearedEvents = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "SystemAndXDRP" + Constants.RESOURCE_DELIMITER + "UnclearedEvents.png").getImage();
		watchBGDisable = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Watch" + Constants.RESOURCE_DELIMITER + "WatchBGDisable.png").getImage();
		// Forty-one indicator slots, left empty in this block.
		watchIndicators = new Image[41];
		watchLabels = new Image[4];
		barBigEmpty = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER + "BarEmptyBig.png").getImage();
		barSwitch = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "SwitchBarData.png").getImage();
		barSwitchOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "SwitchBarDataOver.png").getImage();
		arrowThinPoolHard = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Advanced" + Constants.RESOURCE_DELIMITER + "ArrowDark.png").getImage();
		arrowThinPoolSoft = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Advanced" + Constants.RESOURCE_DELIMITER + "ArrowLight.png").getImage();

		allocatedTColor = new Color(24, 68, 1);
		currentTColor = new Color(71, 62, 0);
		freeTColor = new Color(71, 68, 65);
		originalTColor = new Color(70, 35, 0);
		separatorTColor = new Color(158, 158, 158);
		overTColor = new Color(0, 45, 75);
		overLineColor = new Color(22, 88, 137);
		// Seven entries, where entries 5 and 6 repeat the colors of entries 0 and 1. Indexes past
		// 4 therefore still resolve to a valid color.
		barTColors = new Color[] {freeTColor, allocatedTColor, currentTColor, new Color(90, 55, 0), new Color(71, 0, 1),
				freeTColor, allocatedTColor};

		// all systems bar
		TAG_YELLOW = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Tags" + Constants.RESOURCE_DELIMITER + "Yellow.png");
		TAG_ORANGE = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Tags" + Constants.RESOURCE_DELIMITER + "Orange.png");
		TAG_RED = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Tags" + Constants.RESOURCE_DELIMITER + "Red.png");

		// Tag order is yellow, orange, red. POPUP_ROW_SLICES uses the same order, so index n
		// refers to the same severity in both arrays.
		TAGS = new ImageIcon[] {TAG_YELLOW, TAG_ORANGE, TAG_RED};

		CROISSANT_LEFT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Bar" + Constants.RESOURCE_DELIMITER + "kroason_left.png");
		CROISSANT_CENTER = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Bar" + Constants.RESOURCE_DELIMITER + "kroason_center.png");
		CROISSANT_RIGHT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Bar" + Constants.RESOURCE_DELIMITER + "kroason_right.png");
		CROISSANT_BG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Bar" + Constants.RESOURCE_DELIMITER + "kroason_background.png");
		BAR_BG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Bar" + Constants.RESOURCE_DELIMITER + "system_background.png");

		// popup
		POPUP_HEADER_LEFT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "titleL.png");
		POPUP_HEADER_CENTER = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "titleC.png");

		POPUP_HEADER_RED_RIGHT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "titleRedR.png");
		POPUP_HEADER_RED_LEFT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "titleRedL.png");
		POPUP_HEADER_RED_CENTER = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "titleRedC.png");

		POPUP_ROW_CENTER = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "CENTER.png").getImage();
		POPUP_ROW_CENTER_OVER = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "CENTER_OVER.png").getImage();

		POPUP_ROW_LEFT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "LEFT.png").getImage();
		POPUP_ROW_LEFT_OVER = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "LEFT_OVER.png").getImage();

		POPUP_ROW_SEPARATOR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "SEPARATOR.png").getImage();

		POPUP_ROW_RIGHT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "RIGHT.png").getImage();
		POPUP_ROW_RIGHT_OVER = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "RIGHT_OVER.png").getImage();

		POPUP_YELLOW_LEFT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "YELLOW_LEFT.png");
		POPUP_YELLOW_RIGHT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "YELLOW_RIGHT.png");

		POPUP_ORANGE_LEFT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "ORANGE_LEFT.png");
		POPUP_ORANGE_RIGHT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "ORANGE_RIGHT.png");

		POPUP_RED_LEFT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "RED_LEFT.png");
		POPUP_RED_RIGHT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "RED_RIGHT.png");

		// Each row holds a left and a right slice for one severity, in the same order as TAGS.
		POPUP_ROW_SLICES = new ImageIcon[][] {{POPUP_YELLOW_LEFT, POPUP_YELLOW_RIGHT},
				{POPUP_ORANGE_LEFT, POPUP_ORANGE_RIGHT},
				{POPUP_RED_LEFT, POPUP_RED_RIGHT}};

		POPUP_BG_BOTTOM_LEFT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup_BG" + Constants.RESOURCE_DELIMITER + "msgB_left.png").getImage();
		POPUP_BG_BOTTOM_CENTER = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup_BG" + Constants.RESOURCE_DELIMITER + "bottom_center.png").getImage();
		POPUP_BG_BOTTOM_RIGHT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup_BG" + Constants.RESOURCE_DELIMITER + "msgB_right.png").getImage();

		POPUP_BG_CENTER = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup_BG" + Constants.RESOURCE_DELIMITER + "center.png").getImage();
		POPUP_BG_TOP = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup_BG" + Constants.RESOURCE_DELIMITER + "top.png").getImage();
		POPUP_BG_SHADOW = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup_BG" + Constants.RESOURCE_DELIMITER + "shadow.png").getImage();

		POPUP_SYSTEM_BG_CENTER = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup_BG" + Constants.RESOURCE_DELIMITER + "systemPopupCenter.png").getImage();
		POPUP_SYSTEM_BG_TOP = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup_BG" + Constants.RESOURCE_DELIMITER + "systemPopupTop.png").getImage();
		POPUP_SYSTEM_BG_SHADOW = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup_BG" + Constants.RESOURCE_DELIMITER + "systemPopupShadow.png").getImage();

		POPUP_BG_BOTTOM_ARROW_LEFT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup_BG" + Constants.RESOURCE_DELIMITER + "arrow_left.png").getImage();
		POPUP_BG_BOTTOM_ARROW_CENTER = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup_BG" + Constants.RESOURCE_DELIMITER + "arrow.png").getImage();
		POPUP_BG_BOTTOM_ARROW_RIGHT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup_BG" + Constants.RESOURCE_DELIMITER + "arrow_right.png").getImage();

		POPUP_SYSTEM_NAME_LEFT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "name_left.png").getImage();
		POPUP_SYSTEM_NAME_CENTER = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "name_center.png").getImage();
		POPUP_SYSTEM_NAME_RIGHT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "name_right.png").getImage();

		POPUP_DISABLED_SYSTEM_NAME_LEFT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "name_disabled_left.png").getImage();
		POPUP_DISABLED_SYSTEM_NAME_CENTER = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "name_disabled_center.png").getImage();
		POPUP_DISABLED_SYSTEM_NAME_RIGHT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "name_disabled_right.png").getImage();

		// Three label slices built from barPosition. The file names are therefore LabelL, LabelM
		// and LabelR.
		systemNamePopupLabelSlices = new Image[3];
		for (int i = 0; i < 3; i++) {
			String pos = barPosition[i];
			systemNamePopupLabelSlices[i] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "Label" + pos + ".png").getImage();
		}

		// dialogs and fields
		disabledFieldBG = new Color(220, 220, 220);
		disabledFieldFG = new Color(110, 110, 110);
		dialogBG = new Color(203, 203, 192);

		dialogTextABG = new Color(0xe5, 0xe4, 0xdd);
		dialogSelectedBG = new Color(0xe2, 0xbd, 0x7b);
		dialogDefaultFG = new Color(0x00, 0x96, 0x00);
		loginTextBoxBG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Textfield" + Constants.RESOURCE_DELIMITER + "loginTextBox.png").getImage();
		loginTextBoxFocusBG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Textfield" + Constants.RESOURCE_DELIMITER + "loginTextBoxFocused.png").getImage();

		// The array has four rows but the loop fills only rows 0 to 2. Row 3 is filled separately
		// just below.
		textBoxBG = new Image[4][3];
		smallTextBoxBG = new Image[3][3];

		for (int i = 0; i < 3; i++) {
			// Row 0 is the normal state (empty suffix), row 1 is "Dis" and row 2 is "Focus". For
			// example, textBoxBG[2][0] loads textFieldFocusL.png.
			String postfix = i == 0 ? "" : i == 1 ? "Dis" : "Focus";
			for (int j = 0; j < 3; j++) {
				String pos = barPosition[j];
				textBoxBG[i][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Textfield" + Constants.RESOURCE_DELIMITER + "textField" + postfix + pos + ".png").getImage();
				// The small variant uses a lowercase "textfield" file prefix and a "small"
				// subfolder. The case matters wherever resource lookup is case-sensitive.
				smallTextBoxBG[i][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Textfield" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "textfield" + postfix + pos + ".png").getImage();
			}
		}

		// the fourth text box row is the red (error) variant
		for (int j = 0; j < 3; j++)
			textBoxBG[3][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Textfield" + Constants.RESOURCE_DELIMITER + "textFieldRed" + barPosition[j] + ".png").getImage();

		// Indexed as [state][vertical][horizontal]. The state suffix follows the same order as the
		// text boxes, and the name puts the vertical letter first. For example,
		// textAreaBG[1][2][0] loads multilineDisBL.png.
		textAreaBG = new Image[3][3][3];

		for (int k = 0; k < 3; k++) {
			String postfix = k == 0 ? "" : k == 1 ? "Dis" : "Focus";
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					String pos = barVPosition[i] + barPosition[j];
					textAreaBG[k][i][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Textfield" + Constants.RESOURCE_DELIMITER + "TextArea" + Constants.RESOURCE_DELIMITER + "multiline" + postfix + pos + ".png").getImage();
				}
			}
		}

		activeFieldFG = new Color(21, 48, 87);
		dialogLabelsColor = new Color(60, 60, 60);
		tabsSelectedColor = new Color(45, 45, 45);
		tabsNonSelectedColor = new Color(124, 124, 124);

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
		wizardTM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Wizards" + Constants.RESOURCE_DELIMITER + "TM.png").getImage();
		wizardTR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Wizards" + Constants.RESOURCE_DELIMITER + "TR.png").getImage();

		wizardML = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Wizards" + Constants.RESOURCE_DELIMITER + "ML.png").getImage();
		wizardMM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Wizards" + Constants.RESOURCE_DELIMITER + "MM.png").getImage();
		wizardMR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Wizards" + Constants.RESOURCE_DELIMITER + "MR.png").getImage();

		wizardBL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Wizards" + Constants.RESOURCE_DELIMITER + "BL.png").getImage();
		wizardBM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Wizards" + Constants.RESOURCE_DELIMITER + "BM.png").getImage();
		wizardBR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Wizards" + Constants.RESOURCE_DELIMITER + "BR.png").getImage();
		wizardArrowsBG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Wizards" + Constants.RESOURCE_DELIMITER + "ArrowsBG.png").getImage();
		iconWizard = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Menu" + Constants.RESOURCE_DELIMITER + "Toolbars" + Constants.RESOURCE_DELIMITER + "Wizard" + toolbarMtext[0] + "Small.png").getImage();
		iconWizardD = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Menu" + Constants.RESOURCE_DELIMITER + "Toolbars" + Constants.RESOURCE_DELIMITER + "Wizard" + toolbarMtext[2] + "Small.png").getImage();

		wizardButtons = new Image[3][3];

		wizardPathDisable = new Color(0x3c, 0x3c, 0x3c);
		wizardPathShadow = new Color(0, 0, 0, 128);
		wizardPathCurrent = Color.WHITE;

		wizardDisableFG = new Color(0x94, 0x90, 0x8c);
		wizardDisableBG = new Color(0xe2, 0xe1, 0xdc);
		wizardFixScrollT = new Color(232, 230, 226);
		wizardFixScrollB = new Color(0xdc, 0xdb, 0xd4);
		// A vertical gradient over 129 pixels from wizardFixScrollT to wizardFixScrollB. Both
		// colors must already be assigned above this line.
		wizardFixScrollL = new GradientPaint(0.0F, 0.0F, wizardFixScrollT, 0.0F, 129.0F, wizardFixScrollB);
		wizardFixScrollC = new Color(0xae, 0xae, 0xae);

		dialogComboBGL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ComboBGL.png").getImage();
		dialogComboBGM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ComboBGM.png").getImage();
		dialogComboBGR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ComboBGR.png").getImage();

		dialogDotGreen = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "DotGreen.png").getImage();
		dialogDotYellow = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "DotYellow.png").getImage();
		dialogDotGray = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "DotGray.png").getImage();

		asterisk = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Asterisk.png").getImage();

		alertText = Color.BLACK;

		separatorBColor = Color.WHITE;

		comboboxForground = new Color(68, 68, 68);

		comboArrow = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Combo" + Constants.RESOURCE_DELIMITER + "comboArrow.png").getImage();

		// Indexed as [size][vertical][horizontal]. Size 0 reads from the Combo folder itself and
		// size 1 from its "small" subfolder.
		dropboxImages = new Image[2][3][3];
		dropboxSelectedImages = new Image[2][3][3];

		for (int k = 0; k < 2; k++) {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					String pos = barVPosition[i] + barPosition[j];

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

		listDialogBL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "BL.png").getImage();
		listDialogBM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "BM.png").getImage();
		listDialogBR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "BR.png").getImage();

		listDialogTL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "TL.png").getImage();
		listDialogTM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "TM.png").getImage();

		listDialogML = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "ML.png").getImage();
		listDialogMR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "MR.png").getImage();

		listDialogTabBR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "TabBR.png").getImage();
		listDialogTabMR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "TabMR.png").getImage();
		listDialogTabTR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "TabTR.png").getImage();

		listDialogNoTabBR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "BR-NoTab.png").getImage();
		listDialogNoTabMR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "MR-NoTab.png").getImage();
		listDialogNoTabTR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "TR-NoTab.png").getImage();

		listHeaderBG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "Table" + Constants.RESOURCE_DELIMITER + "HeaderM.png").getImage();

		listDialogTableTL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "Table" + Constants.RESOURCE_DELIMITER + "TL.png").getImage();
		listDialogTableTM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "Table" + Constants.RESOURCE_DELIMITER + "TM.png").getImage();
		listDialogTableTR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "Table" + Constants.RESOURCE_DELIMITER + "TR.png").getImage();

		listDialogTableML = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "Table" + Constants.RESOURCE_DELIMITER + "ML.png").getImage();
		listDialogTableMM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "Table" + Constants.RESOURCE_DELIMITER + "MM.png").getImage();
		listDialogTableMR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "Table" + Constants.RESOURCE_DELIMITER + "MR.png").getImage();

		listDialogTableBL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "Table" + Constants.RESOURCE_DELIMITER + "BL.png").getImage();
		listDialogTableBM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "Table" + Constants.RESOURCE_DELIMITER + "BM.png").getImage();
		listDialogTableBR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "ListLayout" + Constants.RESOURCE_DELIMITER + "Table" + Constants.RESOURCE_DELIMITER + "BR.png").getImage();

		listDialogFG = new Color(63, 63, 63);
		dialogTableBG = new Color(0xcd, 0xcb, 0xc7);
		listHeaderFG = new Color(36, 73, 120);
		listCellBorder = new Color(178, 176, 171);

		RightUp = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Columns" + Constants.RESOURCE_DELIMITER + "RightUp.png");
		RightOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Columns" + Constants.RESOURCE_DELIMITER + "RightOver.png");
		RightDisable = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Columns" + Constants.RESOURCE_DELIMITER + "RightDisable.png");
		LeftUp = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Columns" + Constants.RESOURCE_DELIMITER + "LeftUp.png");
		LeftOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Columns" + Constants.RESOURCE_DELIMITER + "LeftOver.png");
		LeftDisable = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Columns" + Constants.RESOURCE_DELIMITER + "LeftDisable.png");

		tableTitle = new Color(36, 73, 120);
		filterGroupSeparator = new Color(155, 155, 147);

		dateFieldGoodColor = new Color(0, 150, 0);
		dateFieldBadColor = Color.red;
		dateFieldFGColor = Color.black;
		dateFieldBGColor = Color.white;

		// calendar
		calendarWeekendFG = new Color(0x9d, 0x36, 0x42);
		statisticsCalWeekendFG = new Color(0x36, 0x5f, 0x9d);
		calendarFG = new Color(55, 43, 34);

		// Two of these gradients run horizontally across 26 pixels and two run vertically across
		// 16 pixels. The same color pairs appear in each orientation.
		calendarDayBGPaint = new Paint[] {
				new GradientPaint(0.0F, 0.0F, new Color(0x79a4f2), 26.0F, 0.0F, new Color(0x6588ca)),
				new GradientPaint(0.0F, 0.0F, new Color(0x79a4f2), 0.0F, 16.0F, new Color(0x6588ca)),
				new GradientPaint(0.0F, 0.0F, new Color(0x6588ca), 0.0F, 16.0F, new Color(0x5573aa)),
				new GradientPaint(0.0F, 0.0F, new Color(0x6588ca), 26.0F, 0.0F, new Color(0x5573aa))
		};

		bgTL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "BG1" + Constants.RESOURCE_DELIMITER + "TL.png").getImage();
		bgTM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "BG1" + Constants.RESOURCE_DELIMITER + "TM.png").getImage();
		bgTR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "BG1" + Constants.RESOURCE_DELIMITER + "TR.png").getImage();
		bgML = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "BG1" + Constants.RESOURCE_DELIMITER + "ML.png").getImage();
		bgMM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "BG1" + Constants.RESOURCE_DELIMITER + "MM.png").getImage();
		bgMR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "BG1" + Constants.RESOURCE_DELIMITER + "MR.png").getImage();
		bgBL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "BG1" + Constants.RESOURCE_DELIMITER + "BL.png").getImage();
		bgBM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "BG1" + Constants.RESOURCE_DELIMITER + "BM.png").getImage();
		bgBR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "BG1" + Constants.RESOURCE_DELIMITER + "BR.png").getImage();
		calendarIcon = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "Calendar2.png");
		daySelectedBG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "daySelectedBG.png").getImage();
		daySelectedBGL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "daySelectedBGL.png").getImage();
		dayWeekDayBG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "dayWeekdayBG.png").getImage();
		dayWeekEndBG = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "dayWeekendBG.png").getImage();
		daysOver = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "DaysOver.png").getImage();

		calendarSelectRange = new Image[3][3];
		for (int j = 0; j < 3; j++) {
			// The state order here is Up, Down, Over. This differs from toolbarMtext, so index 1
			// means "Down" in this array but "Over" there.
			String state = (j == 0) ? "Up" : ((j == 1) ? "Down" : "Over");
			for (int i = 0; i < 3; i++) {
				final String barpos = barPosition[i];
				calendarSelectRange[j][i] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Calendar" + Constants.RESOURCE_DELIMITER + "rangeButton" + Constants.RESOURCE_DELIMITER + state + barpos + ".png").getImage();
			}
		}
		spinnerBtnUp = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Spinner" + Constants.RESOURCE_DELIMITER + "spinnerBtnUp.png").getImage();
		spinnerBtnDown = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Spinner" + Constants.RESOURCE_DELIMITER + "spinnerBtnDown.png").getImage();
		spinnerBtnUpDis = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Spinner" + Constants.RESOURCE_DELIMITER + "spinnerBtnUpDis.png").getImage();
		spinnerBtnDownDis = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Spinner" + Constants.RESOURCE_DELIMITER + "spinnerBtnDownDis.png").getImage();
		spinnerBtnSeperator = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Spinner" + Constants.RESOURCE_DELIMITER + "spinnerBtnSep.png").getImage();
		spinnerBtnSeperatorDis = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Spinner" + Constants.RESOURCE_DELIMITER + "spinnerBtnSepDis.png").getImage();

		// connectivity targets
		targetMtext = new String[] {"Up", "Over", "Selected", "Disable", "Off", "OffSelected", "Ready", "ReadySelected",
				"Selected"};
		targetMtextGen3 = new String[] {"Up", "Over", "Selected", "Disable", "Off", "OffSelected", "Ready",
				"ReadySelected", "OverSelected"};
		targetRacktext = new String[] {"Left", "Right"};
		targetPortset = new Image[4];
		targetModuleNo = new Image[10][2];
		targetModuleText = new Image[2];
		targetPortNo = new Image[10];
		targetPort = new Image[2][3];

		targetBarNormalR = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "normalR.png").getImage();
		targetBarNormalC = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "normalC.png").getImage();
		targetBarNormalL = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "normalL.png").getImage();
		targetBarSelectedR = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "selectedR.png").getImage();
		targetBarSelectedC = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "selectedC.png").getImage();
		targetBarSelectedL = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "selectedL.png").getImage();

		targetComboBGRT = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "BG_R_T.png").getImage();
		targetComboBGCT = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "BG_C_T.png").getImage();
		targetComboBGLT = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "BG_L_T.png").getImage();

		targetComboBGRC = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "BG_R_C.png").getImage();
		targetComboBGCC = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "BG_C_C.png").getImage();
		targetComboBGLC = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "BG_L_C.png").getImage();

		targetComboBGRB = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "BG_R_B.png").getImage();
		targetComboBGCB = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "BG_C_B.png").getImage();
		targetComboBGLB = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "BG_L_B.png").getImage();

		// A row-major nine-patch: the top row is left, center, right, then the middle row, then
		// the bottom row. The fields are named right-first (for example targetComboBGRT), but they
		// are placed here left-first.
		targetComboBG = new Image[] {targetComboBGLT, targetComboBGCT, targetComboBGRT,
				targetComboBGLC, targetComboBGCC, targetComboBGRC,
				targetComboBGLB, targetComboBGCB, targetComboBGRB
		};
		targetComboArrowNormalT = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "ArrowNormal_T.png").getImage();
		targetComboArrowNormalB = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "ArrowNormal_B.png").getImage();
		targetComboArrowOverT = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "ArrowOver_T.png").getImage();
		targetComboArrowOverB = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "ArrowOver_B.png").getImage();

		targetComboSBNormalT = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "barNormalT.png").getImage();
		targetComboSBNormalC = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "barNormalC.png").getImage();
		targetComboSBNormalB = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "barNormalB.png").getImage();
		targetComboSBOverT = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "barOverT.png").getImage();
		targetComboSBOverC = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "barOverC.png").getImage();
		targetComboSBOverB = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Targets" + Constants.RESOURCE_DELIMITER + "small" + Constants.RESOURCE_DELIMITER + "barOverB.png").getImage();

		targetInActive = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Inactive.png").getImage();
		targetPortLoopBack = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "LoopBack.png").getImage();
		targetPortLinkDown = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "LinkDown.png").getImage();

		targetConnFilterNo = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "filter" + Constants.RESOURCE_DELIMITER + "unchecked.png").getImage();
		targetConnFilterYes = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "filter" + Constants.RESOURCE_DELIMITER + "checked.png").getImage();
		targetConnFilterOverNo = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "filter" + Constants.RESOURCE_DELIMITER + "unchecked_over.png").getImage();
		targetConnFilterOverYes = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "filter" + Constants.RESOURCE_DELIMITER + "checked_over.png").getImage();

		// The width is read from the loaded image, so it depends on the image having finished
		// loading when the static block runs. Replacing this checkbox picture with one of another
		// size changes every layout that uses this width, without any code change.
		targetConnFilterCheckboxWidth = targetConnFilterYes.getWidth(null);
		targetConnFilterFG = new Color(0xb7, 0xb7, 0xae);
		targetConnFilterFocusedFG = new Color(0x94, 0x94, 0x8e);
		targetConnFilterOverFG = new Color(0x5c, 0x5c, 0x5b);

		targetPortP10 = new Image[2][9];
		targetPortGen3 = new Image[2][11];

		targetADRun = new Image[2][2];
		targetADClear = new Image[2];
		targetADApprove = new Image[2];
		targetSwitch = new Image[2];
		targetADBG = new Image[3];

		targetPointP10 = new Image[9];
		targetPointGen3 = new Image[9];

		targetPortBalloon = new Image[2][2][2];
		targetPortBalloonGen3 = new Image[2][2];

		targetRack = new Image[3];
		targetPlate = new Image[3];
		targetRackNo = new Image[2][4];

		targetIPFrame = new Image[2][2];
		targetIPFrameGen3 = new Image[2];
		targetIPBalloon = new Image[2][2];
		targetIPBalloonGen3 = new Image[2];

		targetMachinePPUp = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Machine" + Constants.RESOURCE_DELIMITER + "PatchPanelUp.png").getImage();
		// Constants.GEN_3_PATH is appended directly after "Machine" without a delimiter. Any
		// separator it needs must come from the constant itself.
		targetMachinePPUpGen3 = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Machine" + Constants.GEN_3_PATH + Constants.RESOURCE_DELIMITER + "PatchPanelUp.png").getImage();
		patchPanelModuleGen3 = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Machine" + Constants.GEN_3_PATH + Constants.RESOURCE_DELIMITER + "module.png").getImage();
		// The file name embeds the first element of ComponentStatus.STATUS_ALERT. Changing that
		// array's first entry changes which file is loaded here.
		targetMachineAlert = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Machine" + Constants.RESOURCE_DELIMITER + "Alert" + ComponentStatus.STATUS_ALERT[0] + ".png").getImage();

		targetPortNumberOver = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Over-Zoom" + Constants.RESOURCE_DELIMITER + "PortNumber.png").getImage();

		targetConnMsgRedIcon = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "ConnectivityMsg" + Constants.RESOURCE_DELIMITER + "red.png").getImage();
		targetConnMsgYellowIcon = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "ConnectivityMsg" + Constants.RESOURCE_DELIMITER + "yellow.png").getImage();
		targetConnMsgGreenIcon = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "ConnectivityMsg" + Constants.RESOURCE_DELIMITER + "green.png").getImage();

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

		// Indexed as [size][color][width]. Size 0 is regular and 1 is "Small"; color 0 is dark
		// green, 1 green and 2 red; width 0 is normal and 1 is "Wide". The file name appends the
		// width suffix before the size suffix, for example circleGreenWideSmall.png.
		connectionCircleImages = new Image[2][3][2];
		for (int i = 0; i < 2; i++) {
			String isSmall = i == 0 ? "" : "Small";
			for (int j = 0; j < 2; j++) {
				String isWide = j == 0 ? "" : "Wide";
				connectionCircleImages[i][0][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "connections" + Constants.RESOURCE_DELIMITER + "circleDarkGreen" + isWide + isSmall + ".png").getImage();
				connectionCircleImages[i][1][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "connections" + Constants.RESOURCE_DELIMITER + "circleGreen" + isWide + isSmall + ".png").getImage();
				connectionCircleImages[i][2][j] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "connections" + Constants.RESOURCE_DELIMITER + "circleRed" + isWide + isSmall + ".png").getImage();
			}
		}

		// These are deliberately null. Readers must check for null before drawing them.
		machineBGImage = null;
		machineBGDimImage = null;

		legendColor = new Color(0x77, 0x77, 0x77);

		// With a length of 0, patchPanelAni is created as an empty array. Code that loops over it
		// does nothing, and code that indexes into it throws.
		ppAnimationLength = 0;
		ppBG = null;
		ppBGDim = null;
		openPPUp = null;
		openPPOver = null;
		closePPUp = null;
		closePPOver = null;
		patchPanelAni = new Image[ppAnimationLength];

		targetIconSwitch = new Image[3];
		targetIconAutoDetect = new Image[3];
		targetIconHide = new Image[3];
		targetIconApprove = new Image[3];
		targetInternalToolbar = new Image[4][3];

		systemBellColor = new Color(255, 255, 255);
		systemsBells = new Image[4][4];

		license = JwsResourcesUtil.getImageIconByPath(HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "License" + Constants.RESOURCE_DELIMITER + "Press.png").getImage();
		licenseBG = JwsResourcesUtil.getImageIconByPath(HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "License" + Constants.RESOURCE_DELIMITER + "agreement.png").getImage();
		unlicensedCenter = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "MachineViews" + Constants.RESOURCE_DELIMITER + "circle_unlicensed_center.png").getImage();

		englishButtonUp = JwsResourcesUtil.getImageIconByPath(HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "License" + Constants.RESOURCE_DELIMITER + "english_up.png");
		englishButtonOver = JwsResourcesUtil.getImageIconByPath(HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "License" + Constants.RESOURCE_DELIMITER + "english_over.png");
		englishButtonDown = JwsResourcesUtil.getImageIconByPath(HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "License" + Constants.RESOURCE_DELIMITER + "english_down.png");

		printButtonUp = JwsResourcesUtil.getImageIconByPath(HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "License" + Constants.RESOURCE_DELIMITER + "print_up.png");
		printButtonOver = JwsResourcesUtil.getImageIconByPath(HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "License" + Constants.RESOURCE_DELIMITER + "print_over.png");
		printButtonDown = JwsResourcesUtil.getImageIconByPath(HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "License" + Constants.RESOURCE_DELIMITER + "print_down.png");

		// tooltips
		tooltipBottomCenter = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tooltip" + Constants.RESOURCE_DELIMITER + "BottomCenter.png").getImage();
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

		// The same row-major nine-patch order as targetComboBG: top row, middle row, bottom row,
		// each running left to right. The "_T" variants are not part of this array.
		tooltipSlices = new Image[] {
				tooltipTopLeft, tooltipTopCenter, tooltipTopRight, tooltipCenterLeft, tooltipCenter, tooltipCenterRight, tooltipBottomLeft, tooltipBottomCenter, tooltipBottomRight};

		// tabs
		tabsSelectedSeperatorT = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tabs" + Constants.RESOURCE_DELIMITER + "selectedSeperatorT.png").getImage();
		tabsSelectedSeperatorTL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tabs" + Constants.RESOURCE_DELIMITER + "selectedSeperatorTL.png").getImage();
		tabsSeperatorC = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tabs" + Constants.RESOURCE_DELIMITER + "seperatorC.png").getImage();
		tabsSeperatorL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tabs" + Constants.RESOURCE_DELIMITER + "seperatorL.png").getImage();
		tabsSeperatorR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tabs" + Constants.RESOURCE_DELIMITER + "seperatorR.png").getImage();
		tabsSeperator = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tabs" + Constants.RESOURCE_DELIMITER + "seperator.png").getImage();

		tabsLeftBottom = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tabs" + Constants.RESOURCE_DELIMITER + "tabsLeftB.png").getImage();
		tabsLeftCenter = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tabs" + Constants.RESOURCE_DELIMITER + "tabsLeftC.png").getImage();
		tabsLeftTop = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tabs" + Constants.RESOURCE_DELIMITER + "tabsLeftT.png").getImage();
		tabsEndBottom = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tabs" + Constants.RESOURCE_DELIMITER + "tabsEndBottom.png").getImage();
		tabsEndTop = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tabs" + Constants.RESOURCE_DELIMITER + "tabsEndTop.png").getImage();

		// racks and machine hardware
		racksPlate = new Image[2][3][1 + Math.min(4, 4)];
		racksBigPlate = new Image[2];
		rackNumber = new Image[4];
		racks = new Image[2][2];
		emptyRack = new Image[2];
		dimRack = new Image[2];
		rackGlow = new Image[2][2];
		rackFlag = new Image[3];
		rackSwitchPS = new Image[2][2][6];
		rackSwitch = new Image[2][2][6];
		rackUPS = new Image[2][2][6];
		rackCache = new Image[2][2][6];
		rackDisk = new Image[2][2][6];

		// Zero, so switchesCover is created as an empty array.
		switchCoverAnimationLength = 0;

		// Status-dependent arrays take their first dimension from the length of the status table.
		// They grow automatically if DiskStatus, NodeStatus, UPSStatus or ComponentStatus gain
		// entries, but stay null-filled until they are loaded elsewhere.
		disks = new Image[DiskStatus.DISK_STATUS.length][15][12];
		disksBalloons = new Image[15][13];
		disksLights = new Image[15][12];
		caches = new Image[2][NodeStatus.NODE_STATUS.length][15];
		cachesFix = new Image[NodeStatus.NODE_STATUS.length][15];
		cacheLights = new Image[15][4];
		cacheBalloons = new Image[15][2];
		cacheAlerts = new Image[15][3];
		cacheInterfaces = new Image[15][2];
		moduleLabels = new Image[15][3];
		upses = new Image[UPSStatus.UPS_STATUS.length][3];
		upsBalloons = new Image[3][2];
		upsAlerts = new Image[3][3];
		switches = new Image[ComponentStatus.COMPONENT_STATUS.length][2];
		switchBalloons = new Image[2][2];
		switchAlerts = new Image[2][3];
		switchesCover = new Image[switchCoverAnimationLength];
		rpses = new Image[ComponentStatus.COMPONENT_STATUS.length][1];
		rpsBalloons = new Image[1][2];

		// Null here, so any drawing code must check for null before using it.
		componentBalloon = null;

		balloonSeparatorL = JwsResourcesUtil.getImageIconByPath(HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "SeparatorL.png").getImage();
		balloonSeparatorM = JwsResourcesUtil.getImageIconByPath(HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "SeparatorM.png").getImage();
		balloonSeparatorR = JwsResourcesUtil.getImageIconByPath(HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "Popup" + Constants.RESOURCE_DELIMITER + "SeparatorR.png").getImage();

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

		machineBalloonsColor = Color.BLACK;

		// expandable panels
		expandPanelHeaderL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "header" + Constants.RESOURCE_DELIMITER + "left_top.png").getImage();
		expandPanelHeaderM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "header" + Constants.RESOURCE_DELIMITER + "center_top.png").getImage();
		expandPanelHeaderR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "header" + Constants.RESOURCE_DELIMITER + "right_top.png").getImage();
		expandPanelCollapse = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "collapse_icon.png").getImage();
		expandPanelExpand = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "expand_icon.png").getImage();
		expandPanelFooterL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "footer" + Constants.RESOURCE_DELIMITER + "left_bottom_footer.png").getImage();
		expandPanelFooterM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "footer" + Constants.RESOURCE_DELIMITER + "center_bottom_footer.png").getImage();
		expandPanelFooterR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "footer" + Constants.RESOURCE_DELIMITER + "right_bottom_footer.png").getImage();
		expandPanelScrollIcon = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "scrolIcon.png").getImage();
		expandPanelInnerBL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "inner" + Constants.RESOURCE_DELIMITER + "left_bottom_inner.png").getImage();
		expandPanelInnerBM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "inner" + Constants.RESOURCE_DELIMITER + "center_bottom_inner.png").getImage();
		expandPanelInnerBR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "inner" + Constants.RESOURCE_DELIMITER + "right_bottom_inner.png").getImage();
		expandPanelInnerTL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "inner" + Constants.RESOURCE_DELIMITER + "left_top_inner.png").getImage();
		expandPanelInnerTM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "inner" + Constants.RESOURCE_DELIMITER + "center_top_inner.png").getImage();
		expandPanelInnerTR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "inner" + Constants.RESOURCE_DELIMITER + "right_top_inner.png").getImage();
		expandPanelInnerLineL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "inner" + Constants.RESOURCE_DELIMITER + "left_Line_inner.png").getImage();
		expandPanelInnerLineR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "EKG_panel" + Constants.RESOURCE_DELIMITER + "inner" + Constants.RESOURCE_DELIMITER + "right_Line_inner.png").getImage();

		tableSmallShadowBL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "table_shadow" + Constants.RESOURCE_DELIMITER + "bottom_left.png").getImage();
		tableSmallShadowB = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "table_shadow" + Constants.RESOURCE_DELIMITER + "bottom.png").getImage();
		tableSmallShadowBR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "table_shadow" + Constants.RESOURCE_DELIMITER + "bottom_right.png").getImage();
		tableSmallShadowTR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "table_shadow" + Constants.RESOURCE_DELIMITER + "top_right.png").getImage();
		tableSmallShadowR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "table_shadow" + Constants.RESOURCE_DELIMITER + "right.png").getImage();

		chartShortFilterLightL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "statistics_Filter" + Constants.RESOURCE_DELIMITER + "LightLeft.png").getImage();
		chartShortFilterLightM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "statistics_Filter" + Constants.RESOURCE_DELIMITER + "LightCenter.png").getImage();
		chartShortFilterLightR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "statistics_Filter" + Constants.RESOURCE_DELIMITER + "LightRight.png").getImage();
		chartShortFilterDarkL = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "statistics_Filter" + Constants.RESOURCE_DELIMITER + "DarkLeft.png").getImage();
		chartShortFilterDarkM = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "statistics_Filter" + Constants.RESOURCE_DELIMITER + "DarkCenter.png").getImage();
		chartShortFilterDarkR = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "statistics_Filter" + Constants.RESOURCE_DELIMITER + "DarkRight.png").getImage();
		chartShortFilterSeperator = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Top" + Constants.RESOURCE_DELIMITER + "statistics_Filter" + Constants.RESOURCE_DELIMITER + "sap.png").getImage();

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

		scrollArrowTogetherCorner = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Scrollbar" + Constants.RESOURCE_DELIMITER + "corner.png").getImage();

		// hot upgrade
		huSystemIcon = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "HotUpgrade" + Constants.RESOURCE_DELIMITER + "machine.png");
		huWarningAlert = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "HotUpgrade" + Constants.RESOURCE_DELIMITER + "yellowAlert.png");
		huErrorAlert = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "HotUpgrade" + Constants.RESOURCE_DELIMITER + "redAlert.png");

		huProgressLeft = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "HotUpgrade" + Constants.RESOURCE_DELIMITER + "LeftBar.png").getImage();
		huProgressCenter = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "HotUpgrade" + Constants.RESOURCE_DELIMITER + "CenterBar.png").getImage();
		huProgressRight = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "HotUpgrade" + Constants.RESOURCE_DELIMITER + "RightBar.png").getImage();

		huProgressRed = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "HotUpgrade" + Constants.RESOURCE_DELIMITER + "red.png").getImage();
		huProgressYellow = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "HotUpgrade" + Constants.RESOURCE_DELIMITER + "yellow.png").getImage();
		huProgressGreen = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "HotUpgrade" + Constants.RESOURCE_DELIMITER + "green.png").getImage();
		huProgressBlue = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "HotUpgrade" + Constants.RESOURCE_DELIMITER + "blue.png").getImage();

		huProgressAnimation = new Image[15];

		huProgressLight = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "HotUpgrade" + Constants.RESOURCE_DELIMITER + "animation" + Constants.RESOURCE_DELIMITER + "light.png").getImage();
		// Like the filter checkbox width, this width comes from the image file itself. A new
		// light.png of a different width silently changes the value that other code reads here.
		huProgressLightWidth = huProgressLight.getWidth(null);

		huGoodPackageIcon = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Icons" + Constants.RESOURCE_DELIMITER + "appIcons" + Constants.RESOURCE_DELIMITER + "xivIconGreen-16-1.png");
		huBadPackageIcon = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Icons" + Constants.RESOURCE_DELIMITER + "appIcons" + Constants.RESOURCE_DELIMITER + "xivIconGray-16.png");

		// mirroring status
		msGraphEdge = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RPOStatus" + Constants.RESOURCE_DELIMITER + "graph_edge.png").getImage();
		msGraphBottom = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RPOStatus" + Constants.RESOURCE_DELIMITER + "graph_bottom.png").getImage();

		msAsyncPoint = new Image[5];
		msStatusBall = new Image[5];
		msSyncProgressBar = new Image[5];

		// fonts
		dockPopupTitleFont = bigFont;
		dockPopupItemFont = smaller1Font;

		mainButton2LinesFont = smaller1Font;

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

		listRowFont = smaller1Font;
		listRegularRowFont = defaultFont;

		rButtonsFont = bigFont;
		gButtonsFont = smallFont;
		smallButtonsFont = smaller3Font;

		menuBarFont = smaller1Font;

		helpFont = mediumFont;

		popupFont = smallFont;

		tooltipFont = smallFont;

		tooltipColor = new Color(50, 51, 53);

		// Font choices that branch on Constants.isLinuxOrUnixOS follow one pattern: the first
		// operand is used on non-Linux/Unix systems and the second on Linux/Unix. On Linux/Unix
		// the second is usually a smaller or plain face, as here (defaultFont_bold versus
		// regularFont).
		barFont = !Constants.isLinuxOrUnixOS ? defaultFont_bold : regularFont;

		barIOPSFont = new Font("Verdana", Font.BOLD, 10);
		barEventsFont = barFont;

		dialogFieldFont = biggestFont;
		// On Linux/Unix this falls back one size (15 to 13, bold).
		dialogFontBigger = !Constants.isLinuxOrUnixOS ? biggerFont : mediumFont;
		// On Linux/Unix this falls back from bigFont (14) to smallFont (12).
		dialogFontBig = !Constants.isLinuxOrUnixOS ? bigFont : smallFont;
		dialogFontMiddle = mediumFont;
		dialogFontSmall = smallFont;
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

		// Both machine balloon fonts step down by two points on Linux/Unix: 14 to 12 for the title
		// and 12 to 10 for the body.
		machineBalloonsTFont = !Constants.isLinuxOrUnixOS ? bigFont : smallFont;
		machineBalloonsFont = !Constants.isLinuxOrUnixOS ? smallFont : smaller2Font;

		targetFont = bigFont;
		targetPortP10Font = smallestP10Font;
		targetConnectedFont = smaller1Font;
		// Same rule as machineBalloonsFont: 12 bold on non-Linux/Unix systems and 10 bold on
		// Linux/Unix.
		targetBalloonsFont = !Constants.isLinuxOrUnixOS ? smallFont : smaller2Font;

		chartTitlefont = bigFont;
		chartSubTitlefont = smallFont;
		chartLegendfont = smaller1Font;
		chartXfont = smaller2Font;
		chartBarBfont = smallFont;
		chartBarSfont = smaller2Font;

		chartFilterObjectfont = regularFont2;
		chartFilterObjectAfont = regularFontSmall;

		systemNameFont = smallFont;
		systemTableNameFont = italicFont;
		statisticsRadioFont = regularFont2;
		timeSliderBoldFont = smaller1Font;

		textFieldRegular = regularFont;

		comboboxFont = regularFont2;

		rowRendererTitleFont = smallFont;
		rowRendererTextFont = smaller1Font;
		qosRowRendererSmallFont = italicFontSmallest;
		hostAndClustersRowRendererFont = smaller2Font;
		poolBarRowRendererFont = defaultFont_boldSmall;
		poolBarPercentagesFont = smaller2Font;

		rowRendererTitleColor = new Color(50, 52, 54);
		rowRendererTextColor = new Color(87, 87, 87);
		poolBarPercentagesColor = new Color(50, 51, 53);
		qosSmallFontColor = new Color(136, 136, 136);

		poolUsageFont = defaultFontSmaller;
		poolUsageFontOver = defaultFont_boldSmall;

		poolResizeBarFont = regularFont1;
		poolResizeBarBoldFont = smaller1Font;

		poolResizeDialogTitleFont = biggestFont2;
		poolResizeDialogCapcityFont = regularBigFont;

		poolResizeDialogBoxLabelFont = regularFont1;
		poolResizeDialogRadioButtonsFont = regularFont;

		resizeDialogStatusLineFont = smaller1ItalicFont;
		resizeDialogStatusLineColor = new Color(190, 0, 0);

		listMoveDialogTitleFont = biggerFont;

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
		// Calling deriveFont(Font.BOLD) on an already bold font gives an equal bold 13-point
		// Arial. It is still a separate object, though, so later changes to mediumFont do not
		// carry over to it.
		tabFont = mediumFont.deriveFont(Font.BOLD);
		qosTotalFont = italicFontSmaller;

		// Top-bar fonts also drop one point on Linux/Unix, from 11 to 10.
		topComboBoxFont = !Constants.isLinuxOrUnixOS ? regularFont2 : regularFont1;
		topUserAndCategoryFont = !Constants.isLinuxOrUnixOS ? smaller1Font : smaller2Font;

		expandPanelTitleFont = smaller1Font;
		expandPanelTitleColor = new Color(45, 45, 45);
		progressTextFont = smaller1Font;

		connectivityMsgBig = italicFont;
		connectivityMsgSmall = smaller1Font;
		connectionsCircleFontBig = smaller2Font;
		connectionsCircleFontSmall = smallestFont;

		pathDisplayImageModeFont = smaller1Font;
		pathDisplayBoldModeFont = italicFont;
		pathDisplayRegularModeFont = smaller1Font;

		addHostToClusterMapChangeTitle = smallFont;
		addHostToClusterMapChangeRow = smaller1Font;
		addHostToClusterMapChangeToggleFG = new Color(155, 0, 0);
		addHostToClusterMapChangeBG = new Color(238, 237, 232);
		addHostToClusterMapChangeDetailsFG = new Color(66, 66, 66);
		addHostToClusterMapChangeDetailsBorder = new Color[] {new Color(174, 173, 170), new Color(215, 215, 210)};
	}

	// shared instance, created on first use
	public static XIVImages getInstance() {
		if (m_Instance == null) {
			m_Instance = new XIVImages();
		}
		return m_Instance;
	}

    public static final ImageIcon[] alertIcons = new ImageIcon[4];

    public static final XIVImageIcon[] eventIcons;

    public static final Image[][] chartBarIcons;

    public static final Image[][] topChartBarIcons;

    public static final Image[] chartLegend;

    public static final ImageIcon[][] statisticsMainIcons;

    public static final ImageIcon[][] sortIcons;

    public static final Image[][] barColors;

    public static final Image[][] barColorsMachineView;

    public static final Image[] allSystemsBarHighlightColors;

    public static final Image[] allSystemsBarColors;

    public static final Image[][] barPoolSnapColors;

    public static final Image[][] barPoolRendererColors;

    public static final Image[] barBigColors;

    public static final Image[] barVolumesByPoolEmpty;

    public static final Image[][] barThinPoolColors;

    public static final Image[] resizeDialogSystemCommited;

    public static final Image[] resizeDialogSystemFree;

    public static final Image[][] resizeDialogArrows;

    public static final Image[] resizeDialogLabelArrows;

    public static final Image[][] resizeDialogPoolSizeLabel;

    public static final Image[] resizeDialogPoolBar;

    public static final Image[] resizeDialogPoolSnapshotsBar;

    public static final Image[] resizeDialogPoolResizeArea;

    public static final Image[][] resizeDialogResizeArea;

    public static final Image[] resizeDialogPoolAreaSeparator;

    public static final Image[][] resizeDialogFieldsBox;

    public static final Image[] resizeDialogPoolCommitted;

    public static final Image[] poolVolumesCommittedLimit;

    public static final Image[][][] poolUsageSnapshotBarColors;

    public static final Image[][] poolUsageBarCommittedColors;

    public static final Image[] poolUsageMainBar;

    public static final Image[][] poolUsageTotalHardBar;

    public static final Image[][] poolUsageCommittedSnapshotsBar;

    public static final Image[][][] poolUsageUsedHardBar;

    public static final Image[][] poolUsageArrows;

    public static final Image[][] poolUsageDots;

    public static final Image[][][] poolUsageSections;

    public static final Image[][] poolUsageBoundsArrows;

    public static final Image[][][] barVolumesByPoolColors;

    public static final Image[][] barSmallColors;

    public static final Image[] barIOps;

    public static final Image[] barEventsColors;

    public static final Image[] barQosColors;

    public static final Image[] barSystemUtil;

    public static final Image[] barSystemArrow;

    public static final Image[] barMultiSys;

    public static final Image[] barMultiNameBG;

    public static final Image[] barRefreshing;

    public static final Image[] toolTipColors;

    public static final Image[] watchIndicators;

    public static final Image[] watchLabels;

    public static final Image barBigEmpty;

    public static final Image[][] wizardButtons;

    /**
     * Fills every static image table by building a resource path for each entry and keeping the
     * loaded image. The steps are largely independent, but each array must already be allocated
     * with at least as many slots as the indexes written here.
     */
    public void load() {
        log.debug("Loading images ...");

        // RenderingHints behaves as a map, so adding the same keys again on a second load()
        // overwrites them rather than piling them up.
        antiAlias.add(aAliasT);
        antiAlias.add(renderQ);
        // The shared images load first, before this class's own tables.
        CommonImages.getInstance().load();

        loadToolBarImages();
        log.debug("Toolbar icons loaded");

        loadProgressImages();
        log.debug("Command Execution Progress icons loaded");

        loadMainTreeImages();
        log.debug("Main tree images loaded");

        // One pass per slice L, M, R. Every array indexed by i in this loop needs at least three
        // entries in its last dimension.
        for (int i = 0; i < XIVImages.barPosition.length; i++) {
            // Row 0 of barColors is the empty bar. Rows 1 to 4 are green, yellow, orange and red
            // from the "0" file set, and rows 5 to 8 are the same colours from the "1" set. For
            // example, row 6 at i = 2 reads "BarYellow1R.png".
            barColors[0][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Status" + Constants.RESOURCE_DELIMITER + "BarEmpty" + XIVImages.barPosition[i] +
                            ".png").getImage();
            barEventsColors[i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "UnclearedEvents" + Constants.RESOURCE_DELIMITER + "BarEvents" +
                            XIVImages.barPosition[i] + ".png").getImage();
            barColors[1][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Status" + Constants.RESOURCE_DELIMITER + "BarGreen" + 0 + XIVImages.barPosition[i] +
                            ".png").getImage();
            barColors[2][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Status" + Constants.RESOURCE_DELIMITER + "BarYellow" + 0 +
                            XIVImages.barPosition[i] + ".png").getImage();
            barColors[3][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Status" + Constants.RESOURCE_DELIMITER + "BarOrange" + 0 +
                            XIVImages.barPosition[i] + ".png").getImage();
            barColors[4][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Status" + Constants.RESOURCE_DELIMITER + "BarRed" + 0 + XIVImages.barPosition[i] +
                            ".png").getImage();
            barColors[5][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Status" + Constants.RESOURCE_DELIMITER + "BarGreen" + 1 +
                            XIVImages.barPosition[i] + ".png").getImage();
            barColors[6][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Status" + Constants.RESOURCE_DELIMITER + "BarYellow" + 1 +
                            XIVImages.barPosition[i] + ".png").getImage();
            barColors[7][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Status" + Constants.RESOURCE_DELIMITER + "BarOrange" + 1 +
                            XIVImages.barPosition[i] + ".png").getImage();
            barColors[8][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Status" + Constants.RESOURCE_DELIMITER + "BarRed" + 1 + XIVImages.barPosition[i] +
                            ".png").getImage();

            // The middle index of barVolumesByPoolColors picks the plain file (0) or the
            // "Transparent" file (1). The first index runs blue, green, yellow, orange, red.
            barVolumesByPoolEmpty[i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "UsedBar" + Constants.RESOURCE_DELIMITER +
                            "BarCapacityEmpty" + XIVImages.barPosition[i] + ".png").getImage();
            barVolumesByPoolColors[0][0][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "UsedBar" + Constants.RESOURCE_DELIMITER +
                            "BarCapacityBlue" + XIVImages.barPosition[i] + ".png").getImage();
            barVolumesByPoolColors[0][1][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "UsedBar" + Constants.RESOURCE_DELIMITER +
                            "BarCapacityBlueTransparent" + XIVImages.barPosition[i] + ".png").getImage();
            barVolumesByPoolColors[1][0][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "UsedBar" + Constants.RESOURCE_DELIMITER +
                            "BarCapacityGreen" + XIVImages.barPosition[i] + ".png").getImage();
            barVolumesByPoolColors[1][1][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "UsedBar" + Constants.RESOURCE_DELIMITER +
                            "BarCapacityGreenTransparent" + XIVImages.barPosition[i] + ".png").getImage();
            barVolumesByPoolColors[2][0][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "UsedBar" + Constants.RESOURCE_DELIMITER +
                            "BarCapacityYellow" + XIVImages.barPosition[i] + ".png").getImage();
            barVolumesByPoolColors[2][1][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "UsedBar" + Constants.RESOURCE_DELIMITER +
                            "BarCapacityYellowTransparent" + XIVImages.barPosition[i] + ".png").getImage();
            barVolumesByPoolColors[3][0][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "UsedBar" + Constants.RESOURCE_DELIMITER +
                            "BarCapacityOrange" + XIVImages.barPosition[i] + ".png").getImage();
            barVolumesByPoolColors[3][1][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "UsedBar" + Constants.RESOURCE_DELIMITER +
                            "BarCapacityOrangeTransparent" + XIVImages.barPosition[i] +
                            ".png").getImage();
            barVolumesByPoolColors[4][0][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "UsedBar" + Constants.RESOURCE_DELIMITER +
                            "BarCapacityRed" + XIVImages.barPosition[i] + ".png").getImage();
            barVolumesByPoolColors[4][1][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "UsedBar" + Constants.RESOURCE_DELIMITER +
                            "BarCapacityRedTransparent" + XIVImages.barPosition[i] + ".png").getImage();

            barQosColors[i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Qos" + Constants.RESOURCE_DELIMITER + "qosBar" + XIVImages.barPosition[i] +
                            ".png").getImage();

            // The renderer bars and the snapshot bars share slot meanings: 0 is empty, and the
            // last slot is red. They differ in slot 1, which is "Glow" here and "Green" in
            // barPoolSnapColors.
            barPoolRendererColors[0][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Snapshots" + Constants.RESOURCE_DELIMITER +
                            "BarEmpty" + XIVImages.barPosition[i] + ".png").getImage();
            barPoolRendererColors[1][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Snapshots" + Constants.RESOURCE_DELIMITER +
                            "BarGlow" + XIVImages.barPosition[i] + ".png").getImage();
            barPoolRendererColors[2][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Snapshots" + Constants.RESOURCE_DELIMITER +
                            "BarYellow" + XIVImages.barPosition[i] + ".png").getImage();
            barPoolRendererColors[3][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Snapshots" + Constants.RESOURCE_DELIMITER +
                            "BarOrange" + XIVImages.barPosition[i] + ".png").getImage();
            barPoolRendererColors[4][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Snapshots" + Constants.RESOURCE_DELIMITER +
                            "BarRed" + XIVImages.barPosition[i] + ".png").getImage();

            barPoolSnapColors[0][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Advanced" + Constants.RESOURCE_DELIMITER +
                            "Snapshots" + Constants.RESOURCE_DELIMITER + "BarEmpty" + XIVImages.barPosition[i] + ".png").getImage();
            barPoolSnapColors[1][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Advanced" + Constants.RESOURCE_DELIMITER +
                            "Snapshots" + Constants.RESOURCE_DELIMITER + "BarGreen" + XIVImages.barPosition[i] + ".png").getImage();
            barPoolSnapColors[2][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Advanced" + Constants.RESOURCE_DELIMITER +
                            "Snapshots" + Constants.RESOURCE_DELIMITER + "BarYellow" + XIVImages.barPosition[i] + ".png").getImage();
            barPoolSnapColors[3][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Advanced" + Constants.RESOURCE_DELIMITER +
                            "Snapshots" + Constants.RESOURCE_DELIMITER + "BarOrange" + XIVImages.barPosition[i] + ".png").getImage();
            barPoolSnapColors[4][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Advanced" + Constants.RESOURCE_DELIMITER +
                            "Snapshots" + Constants.RESOURCE_DELIMITER + "BarRed" + XIVImages.barPosition[i] + ".png").getImage();

            // Rows 0 to 4 are the dark set, rows 5 and 6 the soft set, and rows 7 and 8 the two
            // dim levels.
            barThinPoolColors[0][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Advanced" + Constants.RESOURCE_DELIMITER +
                            "BarEmptyDark" + XIVImages.barPosition[i] + ".png").getImage();
            barThinPoolColors[1][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Advanced" + Constants.RESOURCE_DELIMITER +
                            "BarGreenDark" + XIVImages.barPosition[i] + ".png").getImage();
            barThinPoolColors[2][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Advanced" + Constants.RESOURCE_DELIMITER +
                            "BarYellow" + XIVImages.barPosition[i] + ".png").getImage();
            barThinPoolColors[3][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Advanced" + Constants.RESOURCE_DELIMITER +
                            "BarOrange" + XIVImages.barPosition[i] + ".png").getImage();
            barThinPoolColors[4][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Advanced" + Constants.RESOURCE_DELIMITER +
                            "BarRed" + XIVImages.barPosition[i] + ".png").getImage();
            barThinPoolColors[5][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Advanced" + Constants.RESOURCE_DELIMITER +
                            "BarEmptySoft" + XIVImages.barPosition[i] + ".png").getImage();
            barThinPoolColors[6][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Advanced" + Constants.RESOURCE_DELIMITER +
                            "BarGreenSoft" + XIVImages.barPosition[i] + ".png").getImage();
            barThinPoolColors[7][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Advanced" + Constants.RESOURCE_DELIMITER +
                            "BarDim1" + XIVImages.barPosition[i] + ".png").getImage();
            barThinPoolColors[8][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Advanced" + Constants.RESOURCE_DELIMITER +
                            "BarDim2" + XIVImages.barPosition[i] + ".png").getImage();

            // j selects the normal image (0) or the hover variant (1). The hover variant adds
            // "Over" before the slice suffix.
            for (int j = 0; j < 2; j++) {
                String over = j == 0 ? "" : "Over";

                poolUsageBarCommittedColors[j][i] = JwsResourcesUtil.getImageIconByPath(
                        "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER +
                                "Usage" + Constants.RESOURCE_DELIMITER + "CommittedBlue" + over + XIVImages.barPosition[i] + ".png").getImage();
                poolUsageUsedHardBar[0][j][i] = JwsResourcesUtil.getImageIconByPath(
                        "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER +
                                "Usage" + Constants.RESOURCE_DELIMITER + "UsedBlue" + over + XIVImages.barPosition[i] + ".png").getImage();
                poolUsageUsedHardBar[2][j][i] = JwsResourcesUtil.getImageIconByPath(
                        "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER +
                                "Usage" + Constants.RESOURCE_DELIMITER + "UsedYellow" + over + XIVImages.barPosition[i] + ".png").getImage();
                poolUsageUsedHardBar[3][j][i] = JwsResourcesUtil.getImageIconByPath(
                        "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER +
                                "Usage" + Constants.RESOURCE_DELIMITER + "UsedOrange" + over + XIVImages.barPosition[i] + ".png").getImage();
                poolUsageUsedHardBar[4][j][i] = JwsResourcesUtil.getImageIconByPath(
                        "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER +
                                "Usage" + Constants.RESOURCE_DELIMITER + "UsedRed" + over + XIVImages.barPosition[i] + ".png").getImage();
                poolUsageTotalHardBar[j][i] = JwsResourcesUtil.getImageIconByPath(
                        "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER +
                                "Usage" + Constants.RESOURCE_DELIMITER + "Hard" + over + XIVImages.barPosition[i] + ".png").getImage();
            }

            poolUsageMainBar[i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Usage" +
                            Constants.RESOURCE_DELIMITER + "Bar" + XIVImages.barPosition[i] + ".png").getImage();

            barRefreshing[i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Refreshing" + Constants.RESOURCE_DELIMITER +
                            "RefreshingBG" + XIVImages.barPosition[i] + ".png").getImage();
        }

        // Snapshot bars use six slices: left, middle and four right-end pieces. The loops below
        // rely on the literal 6 matching this array's length.
        String[] snapBarPositions =
                new String[]{"L", "M", "R0", "R1", "R2", "R3"};

        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 2; j++) {
                // The same normal/"Over" split as the usage bars above, on the middle index.
                String over = j == 0 ? "" : "Over";

                poolUsageSnapshotBarColors[0][j][i] = JwsResourcesUtil.getImageIconByPath(
                        "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER +
                                "Usage" + Constants.RESOURCE_DELIMITER + "UsedSnapshotBlue" + over + snapBarPositions[i] + ".png").getImage();
                poolUsageSnapshotBarColors[2][j][i] = JwsResourcesUtil.getImageIconByPath(
                        "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER +
                                "Usage" + Constants.RESOURCE_DELIMITER + "UsedSnapshotYellow" + over + snapBarPositions[i] + ".png").getImage();
                poolUsageSnapshotBarColors[3][j][i] = JwsResourcesUtil.getImageIconByPath(
                        "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER +
                                "Usage" + Constants.RESOURCE_DELIMITER + "UsedSnapshotOrange" + over + snapBarPositions[i] + ".png").getImage();
                poolUsageSnapshotBarColors[4][j][i] = JwsResourcesUtil.getImageIconByPath(
                        "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER +
                                "Usage" + Constants.RESOURCE_DELIMITER + "UsedSnapshotRed" + over + snapBarPositions[i] + ".png").getImage();

                poolUsageCommittedSnapshotsBar[j][i] = JwsResourcesUtil.getImageIconByPath(
                        "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER +
                                "Usage" + Constants.RESOURCE_DELIMITER + "CommittedSnapshot" + over + snapBarPositions[i] + ".png").getImage();
            }
        }

        // The section images add an "Arrow" piece after the three slices. The path is built as
        // Sections + Top|Bottom + optional "Over" + piece, for example
        // "SectionsBottomOverArrow.png" at i = 1, j = 1, k = 3.
        String[] sectionsPos = new String[]{"L", "M", "R", "Arrow"};
        for (int i = 0; i < 2; i++) {
            String topBottom = i == 0 ? "Top" : "Bottom";

            for (int j = 0; j < 2; j++) {
                String over = j == 0 ? "" : "Over";

                for (int k = 0; k < sectionsPos.length; k++) {
                    poolUsageSections[i][j][k] = JwsResourcesUtil.getImageIconByPath(
                            "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Usage" +
                                    Constants.RESOURCE_DELIMITER + "Sections" + topBottom + over + sectionsPos[k] + ".png").getImage();
                }
            }
        }

        // The first index picks up (0) or down (1). The second picks the visible image (0) or the
        // "Hidden" variant (1).
        poolUsageArrows[0][0] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Usage" +
                        Constants.RESOURCE_DELIMITER + "ArrowUp.png").getImage();
        poolUsageArrows[0][1] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Usage" +
                        Constants.RESOURCE_DELIMITER + "ArrowUpHidden.png").getImage();
        poolUsageArrows[1][0] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Usage" +
                        Constants.RESOURCE_DELIMITER + "ArrowDown.png").getImage();
        poolUsageArrows[1][1] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Usage" +
                        Constants.RESOURCE_DELIMITER + "ArrowDownHidden.png").getImage();

        // The first index picks upper (0) or lower (1). The second picks normal (0) or "Over" (1).
        // The bounds arrows below follow the same layout with top and bottom.
        poolUsageDots[0][0] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Usage" + Constants.RESOURCE_DELIMITER +
                        "UpperDot.png").getImage();
        poolUsageDots[0][1] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Usage" + Constants.RESOURCE_DELIMITER +
                        "UpperDotOver.png").getImage();
        poolUsageDots[1][0] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Usage" + Constants.RESOURCE_DELIMITER +
                        "LowerDot.png").getImage();
        poolUsageDots[1][1] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Usage" +
                        Constants.RESOURCE_DELIMITER + "LowerDotOver.png").getImage();

        poolUsageBoundsArrows[0][0] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Usage" + Constants.RESOURCE_DELIMITER +
                        "ArrowTop.png").getImage();
        poolUsageBoundsArrows[0][1] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Usage" + Constants.RESOURCE_DELIMITER +
                        "ArrowTopOver.png").getImage();
        poolUsageBoundsArrows[1][0] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Usage" + Constants.RESOURCE_DELIMITER +
                        "ArrowBottom.png").getImage();
        poolUsageBoundsArrows[1][1] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Usage" + Constants.RESOURCE_DELIMITER +
                        "ArrowBottomOver.png").getImage();

        // The machine view uses the four-piece table, so every row of barColorsMachineView needs
        // four columns. Rows 0 to 5 are fill colours ending with light green, and rows 6 to 9 are
        // the "Stroke" outlines for green through red.
        for (int i = 0; i < barPositionArrow.length; i++) {
            barColorsMachineView[0][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "BarEmpty" +
                            barPositionArrow[i] + ".png").getImage();
            barColorsMachineView[1][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "BarGreen" +
                            barPositionArrow[i] +
                            ".png").getImage();
            barColorsMachineView[2][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "BarYellow" +
                            barPositionArrow[i] +
                            ".png").getImage();
            barColorsMachineView[3][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "BarOrange" +
                            barPositionArrow[i] +
                            ".png").getImage();
            barColorsMachineView[4][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "BarRed" +
                            barPositionArrow[i] +
                            ".png").getImage();
            barColorsMachineView[5][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "BarGreenLight" +
                            barPositionArrow[i] + ".png").getImage();

            barColorsMachineView[6][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "BarGreen" +
                            "Stroke" + barPositionArrow[i] + ".png").getImage();
            barColorsMachineView[7][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "BarYellow" +
                            "Stroke" + barPositionArrow[i] + ".png").getImage();
            barColorsMachineView[8][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "BarOrange" +
                            "Stroke" + barPositionArrow[i] + ".png").getImage();
            barColorsMachineView[9][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "labels" + Constants.RESOURCE_DELIMITER + "BarRed" +
                            "Stroke" + barPositionArrow[i] + ".png").getImage();
        }

        // The utilization index runs empty, green, yellow, orange, red, gray. The arrow table
        // below uses the same numbering from 1 to 5.
        barSystemUtil[0] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "SystemAndXDRP" + Constants.RESOURCE_DELIMITER + "Utilization" +
                        Constants.RESOURCE_DELIMITER + "Empty.png").getImage();
        barSystemUtil[1] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "SystemAndXDRP" + Constants.RESOURCE_DELIMITER + "Utilization" +
                        Constants.RESOURCE_DELIMITER + "Green.png").getImage();
        barSystemUtil[2] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "SystemAndXDRP" + Constants.RESOURCE_DELIMITER + "Utilization" +
                        Constants.RESOURCE_DELIMITER + "Yellow.png").getImage();
        barSystemUtil[3] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "SystemAndXDRP" + Constants.RESOURCE_DELIMITER + "Utilization" +
                        Constants.RESOURCE_DELIMITER + "Orange.png").getImage();
        barSystemUtil[4] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "SystemAndXDRP" + Constants.RESOURCE_DELIMITER + "Utilization" +
                        Constants.RESOURCE_DELIMITER + "Red.png").getImage();
        barSystemUtil[5] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "SystemAndXDRP" + Constants.RESOURCE_DELIMITER + "Utilization" +
                        Constants.RESOURCE_DELIMITER + "Gray.png").getImage();

        barSystemArrow[1] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "SystemAndXDRP" + Constants.RESOURCE_DELIMITER + "Utilization" +
                        Constants.RESOURCE_DELIMITER + "ArrowGreen.png").getImage();
        barSystemArrow[2] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "SystemAndXDRP" + Constants.RESOURCE_DELIMITER + "Utilization" +
                        Constants.RESOURCE_DELIMITER + "ArrowYellow.png").getImage();
        barSystemArrow[3] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "SystemAndXDRP" + Constants.RESOURCE_DELIMITER + "Utilization" +
                        Constants.RESOURCE_DELIMITER + "ArrowOrange.png").getImage();
        barSystemArrow[4] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "SystemAndXDRP" + Constants.RESOURCE_DELIMITER + "Utilization" +
                        Constants.RESOURCE_DELIMITER + "ArrowRed.png").getImage();
        barSystemArrow[5] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "SystemAndXDRP" + Constants.RESOURCE_DELIMITER + "Utilization" +
                        Constants.RESOURCE_DELIMITER + "ArrowGray.png").getImage();

        // Slot 0 reuses the barBigEmpty image and is not read from a path here, so barBigEmpty
        // must already be set when load() runs.
        barBigColors[0] = barBigEmpty;
        barBigColors[1] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER + "BarGreenBig.png").getImage();
        barBigColors[2] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER + "BarYellowBig.png").getImage();
        barBigColors[3] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER + "BarOrangeBig.png").getImage();
        barBigColors[4] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER + "BarYellowStripBig.png").
                getImage();
        barBigColors[5] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER + "BarStripBig.png").getImage();

        // Slot 2 is the faded variant of the left piece, not a right piece.
        resizeDialogSystemCommited[0] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                        "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "SystemUsedL.png").getImage();
        resizeDialogSystemCommited[1] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                        "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "SystemUsedM.png").getImage();
        resizeDialogSystemCommited[2] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                        "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "SystemUsedLFaded.png").getImage();

        resizeDialogSystemFree[0] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                        "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "SystemFreeM.png").getImage();
        resizeDialogSystemFree[1] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                        "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "SystemFreeR.png").getImage();


        poolVolumesCommittedLimit[0] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                        "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "Limit.png").getImage();
        poolVolumesCommittedLimit[1] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                        "ResizeDialogBar"
                        + Constants.RESOURCE_DELIMITER + "LimitRed.png").getImage();

        resizeDialogLabelArrows[0] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                        "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "ArrowLeft.png").getImage();
        resizeDialogLabelArrows[1] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                        "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "ArrowRight.png").getImage();

        // i picks the side variant: 0 uses no suffix, 1 "Left", 2 "Right". j picks "Up" or "Over".
        // For example, i = 1, j = 1 reads "ArrowsOverLeft.png".
        for (int i = 0; i < 3; i++) {
            String sideRed = i == 0 ? "" : i == 1 ? "Left" : "Right";
            for (int j = 0; j < 2; j++) {
                String upOver = j == 0 ? "Up" : "Over";
                resizeDialogArrows[i][j] = JwsResourcesUtil.getImageIconByPath(
                        "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                                "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "Arrows" + upOver + sideRed + ".png").getImage();
            }
        }

        // The rows are plain, "Blue" and "Red". The columns are the L, M, R slices, and the colour
        // comes after the slice, as in "LabelMBlue.png".
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                String color = i == 0 ? "" : i == 1 ? "Blue" : "Red";
                resizeDialogPoolSizeLabel[i][j] = JwsResourcesUtil.getImageIconByPath(
                        "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                                "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "Label" + XIVImages.barPosition[j] + color + ".png").getImage();
            }
            resizeDialogPoolBar[i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                            "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "Pool" + XIVImages.barPosition[i] + ".png").getImage();
            resizeDialogPoolCommitted[i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                            "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "PoolCommitted" + XIVImages.barPosition[i] + ".png").getImage();

            // The left and middle pieces have a single image each. The right piece (i = 2) has
            // four state images written to slots 2 to 5, so resizeDialogPoolResizeArea needs six
            // entries.
            if (i < 2) {
                resizeDialogPoolResizeArea[i] = JwsResourcesUtil.getImageIconByPath(
                        "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                                "ResizeDialogBar" +
                                Constants.RESOURCE_DELIMITER + "ResizeArea" + XIVImages.barPosition[i] + ".png").getImage();
            } else {
                // Slot order for the right piece: 2 is "Up", 3 is "Over", 4 is "Red", 5 is
                // "RedOver". The separator images below use the same four-state order.
                resizeDialogPoolResizeArea[i] = JwsResourcesUtil.getImageIconByPath(
                        "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                                "ResizeDialogBar" +
                                Constants.RESOURCE_DELIMITER + "ResizeArea" + XIVImages.barPosition[i] + "Up.png").getImage();
                resizeDialogPoolResizeArea[i + 1] = JwsResourcesUtil.getImageIconByPath(
                        "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                                "ResizeDialogBar" +
                                Constants.RESOURCE_DELIMITER + "ResizeArea" + XIVImages.barPosition[i] + "Over.png").getImage();
                resizeDialogPoolResizeArea[i + 2] = JwsResourcesUtil.getImageIconByPath(
                        "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                                "ResizeDialogBar" +
                                Constants.RESOURCE_DELIMITER + "ResizeArea" + XIVImages.barPosition[i] + "Red.png").getImage();
                resizeDialogPoolResizeArea[i + 3] = JwsResourcesUtil.getImageIconByPath(
                        "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                                "ResizeDialogBar" +
                                Constants.RESOURCE_DELIMITER + "ResizeArea" + XIVImages.barPosition[i] + "RedOver.png").getImage();
            }

            // Only the top and bottom rows are loaded. At j = 0 the prefix is "T", and at j = 1 it
            // skips "M" and uses barVPosition[2], "B".
            for (int j = 0; j < 2; j++) {
                // For example, j = 1 with i = 0 reads "ResizeAreaBL.png".
                String vPos = j == 0 ? XIVImages.barVPosition[j] : XIVImages.barVPosition[j + 1];
                if (i < 2) {
                    resizeDialogResizeArea[j][i] = JwsResourcesUtil.getImageIconByPath(
                            "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                                    "ResizeDialogBar" +
                                    Constants.RESOURCE_DELIMITER + "ResizeArea" + vPos + XIVImages.barPosition[i] + ".png").getImage();
                } else {
                    // The right piece again fans out into slots 2 to 5, here as plain, "Drag",
                    // "Blue" and "Red". Each row of resizeDialogResizeArea therefore needs six
                    // columns.
                    resizeDialogResizeArea[j][i] = JwsResourcesUtil.getImageIconByPath(
                            "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                                    "ResizeDialogBar" +
                                    Constants.RESOURCE_DELIMITER + "ResizeArea" + vPos + XIVImages.barPosition[i] + ".png").getImage();
                    resizeDialogResizeArea[j][i + 1] = JwsResourcesUtil.getImageIconByPath(
                            "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER +
                                    "Storage" + Constants.RESOURCE_DELIMITER + "ResizeDialogBar" +
                                    Constants.RESOURCE_DELIMITER + "ResizeArea" + vPos + XIVImages.barPosition[i] + "Drag.png").getImage();
                    resizeDialogResizeArea[j][i + 2] = JwsResourcesUtil.getImageIconByPath(
                            "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER +
                                    "Storage" + Constants.RESOURCE_DELIMITER + "ResizeDialogBar" +
                                    Constants.RESOURCE_DELIMITER + "ResizeArea" + vPos + XIVImages.barPosition[i] + "Blue.png").getImage();
                    resizeDialogResizeArea[j][i + 3] = JwsResourcesUtil.getImageIconByPath(
                            "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER +
                                    "Storage" + Constants.RESOURCE_DELIMITER + "ResizeDialogBar" +
                                    Constants.RESOURCE_DELIMITER + "ResizeArea" + vPos + XIVImages.barPosition[i] + "Red.png").getImage();
                }
            }
        }

        resizeDialogPoolAreaSeparator[0] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                        "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "ResizeSingleUp.png").getImage();
        resizeDialogPoolAreaSeparator[1] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                        "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "ResizeSingleOver.png").getImage();
        resizeDialogPoolAreaSeparator[2] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                        "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "ResizeSingleRed.png").getImage();
        resizeDialogPoolAreaSeparator[3] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                        "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "ResizeSingleRedOver.png").getImage();

        // One image per entry of snapBarPositions. The literal 6 must stay equal to that array's
        // length.
        for (int i = 0; i < 6; i++) {
            resizeDialogPoolSnapshotsBar[i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER +
                            "Storage"
                            + Constants.RESOURCE_DELIMITER + "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "PoolSnapshot" + snapBarPositions[i] + ".png").
                    getImage();
        }

        // Nine border pieces of a box. The row is the vertical position and the column is the
        // slice, giving names from "RegionTL.png" to "RegionBR.png".
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                String pos = XIVImages.barVPosition[i] + XIVImages.barPosition[j];
                resizeDialogFieldsBox[i][j] = JwsResourcesUtil.getImageIconByPath(
                        "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                                "ResizeDialogBar"
                                + Constants.RESOURCE_DELIMITER + "Region" + pos + ".png").getImage();
            }
        }


        for (int i = 0; i < 3; i++) {
            // Row 0 here is gray, unlike the other bar tables where slot 0 is empty. Rows 1 to 4
            // run green to red.
            barSmallColors[0][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "SystemAndXDRP" + Constants.RESOURCE_DELIMITER + "Gray" +
                            XIVImages.barPosition[i] + ".png").getImage();
            barSmallColors[1][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "SystemAndXDRP" + Constants.RESOURCE_DELIMITER + "Green" +
                            XIVImages.barPosition[i] + ".png").getImage();
            barSmallColors[2][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "SystemAndXDRP" + Constants.RESOURCE_DELIMITER + "Yellow" +
                            XIVImages.barPosition[i] + ".png").getImage();
            barSmallColors[3][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "SystemAndXDRP" + Constants.RESOURCE_DELIMITER + "Orange" +
                            XIVImages.barPosition[i] + ".png").getImage();
            barSmallColors[4][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "SystemAndXDRP" + Constants.RESOURCE_DELIMITER + "Red" +
                            XIVImages.barPosition[i] + ".png").getImage();

            barIOps[i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "IOps" + Constants.RESOURCE_DELIMITER + "IOps" + XIVImages.barPosition[i] +
                            ".png").getImage();
        }

        // Slots 0 to 4 run grey, green, yellow, orange, red. Slot 5 loads the green file again,
        // and the highlight table follows the same layout.
        allSystemsBarColors[0] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Bar" +
                        Constants.RESOURCE_DELIMITER + "system_grey.png").getImage();
        allSystemsBarColors[1] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Bar" +
                        Constants.RESOURCE_DELIMITER + "system_green.png").getImage();
        allSystemsBarColors[2] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Bar" +
                        Constants.RESOURCE_DELIMITER + "system_yellow.png").getImage();
        allSystemsBarColors[3] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Bar" +
                        Constants.RESOURCE_DELIMITER + "system_orange.png").getImage();
        allSystemsBarColors[4] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Bar" +
                        Constants.RESOURCE_DELIMITER + "system_red.png").getImage();
        allSystemsBarColors[5] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Bar" +
                        Constants.RESOURCE_DELIMITER + "system_green.png").getImage();

        allSystemsBarHighlightColors[0] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Bar" +
                        Constants.RESOURCE_DELIMITER + "system_grey_over.png").getImage();
        allSystemsBarHighlightColors[1] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Bar" +
                        Constants.RESOURCE_DELIMITER + "system_green_over.png").getImage();
        allSystemsBarHighlightColors[2] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Bar" +
                        Constants.RESOURCE_DELIMITER + "system_yellow_over.png").getImage();
        allSystemsBarHighlightColors[3] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Bar" +
                        Constants.RESOURCE_DELIMITER + "system_orange_over.png").getImage();
        allSystemsBarHighlightColors[4] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Bar" +
                        Constants.RESOURCE_DELIMITER + "system_red_over.png").getImage();
        allSystemsBarHighlightColors[5] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Bar" +
                        Constants.RESOURCE_DELIMITER + "system_green_over.png").getImage();

        // The RPO status tables fill slots 1 to 4 as green, yellow, orange, red. Slot 0 is not
        // written in this method.
        msAsyncPoint[1] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RPOStatus" + Constants.RESOURCE_DELIMITER +
                        "async_point_green.png").getImage();
        msAsyncPoint[2] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RPOStatus" + Constants.RESOURCE_DELIMITER +
                        "async_point_yellow.png").getImage();
        msAsyncPoint[3] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RPOStatus" + Constants.RESOURCE_DELIMITER +
                        "async_point_orange.png").getImage();
        msAsyncPoint[4] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RPOStatus" + Constants.RESOURCE_DELIMITER +
                        "async_point_red.png").getImage();

        msStatusBall[1] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RPOStatus" + Constants.RESOURCE_DELIMITER +
                        "status_green.png").getImage();
        msStatusBall[2] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RPOStatus" + Constants.RESOURCE_DELIMITER +
                        "status_yellow.png").getImage();
        msStatusBall[3] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RPOStatus" + Constants.RESOURCE_DELIMITER +
                        "status_orange.png").getImage();
        msStatusBall[4] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RPOStatus" + Constants.RESOURCE_DELIMITER +
                        "status_red.png").getImage();

        msSyncProgressBar[1] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RPOStatus" + Constants.RESOURCE_DELIMITER +
                        "sync_progress_green.png").getImage();
        msSyncProgressBar[2] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RPOStatus" + Constants.RESOURCE_DELIMITER +
                        "sync_progress_yellow.png").getImage();
        msSyncProgressBar[3] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RPOStatus" + Constants.RESOURCE_DELIMITER +
                        "sync_progress_orange.png").getImage();
        msSyncProgressBar[4] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "RPOStatus" + Constants.RESOURCE_DELIMITER +
                        "sync_progress_red.png").getImage();

        for (int i = 0; i < 3; i++) {
            barMultiSys[i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "MultiSystems" + Constants.RESOURCE_DELIMITER +
                            XIVImages.barPosition[i] + ".png").getImage();
            barMultiNameBG[i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "MultiSystems" + Constants.RESOURCE_DELIMITER +
                            "NameBG" + XIVImages.barPosition[i] + ".png").getImage();
        }

        toolTipColors[0] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER + "ToolTipEmpty.png").getImage();
        toolTipColors[1] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER + "ToolTipGreen.png").getImage();
        toolTipColors[2] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER + "ToolTipYellow.png").getImage();
        toolTipColors[3] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER + "ToolTipOrange.png").getImage();
        toolTipColors[4] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER + "ToolTipYellowStrip.png").
                getImage();
        toolTipColors[5] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER + "ToolTipStrip.png").getImage();
        toolTipColors[6] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER + "ToolTipGreenL.png").getImage();
        toolTipColors[7] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER + "ToolTipYellowL.png").getImage();
        toolTipColors[8] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER + "ToolTipYellowR.png").getImage();
        toolTipColors[9] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER + "ToolTipYellowStripR.png").
                getImage();
        toolTipColors[10] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER + "ToolTipStripR.png").getImage();
        toolTipColors[11] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER + "ToolTipOrangeR.png").getImage();
        toolTipColors[12] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER + "ToolTipOrangeL.png").getImage();
        toolTipColors[13] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER + "ToolTipEmptyR.png").getImage();

        // There are 41 indicator frames. The file number is i + 1, passed to
        // StorageUtil.addLeadingChar with width 2 and fill "0", for example "Indicator07.png" at i
        // = 6 and "Indicator41.png" at i = 40.
        for (int i = 0; i < 41; i++) {
            watchIndicators[i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Watch" + Constants.RESOURCE_DELIMITER + "Indicator" +
                            Constants.RESOURCE_DELIMITER + "Indicator" + StorageUtil.addLeadingChar(i + 1, 2, "0") + ".png").getImage();
        }

        watchLabels[0] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Watch" + Constants.RESOURCE_DELIMITER + "Label" + Constants.RESOURCE_DELIMITER +
                        "---.png").getImage();
        // These label file names come from the host table column names. Renaming one of those
        // columns changes which resource is read here.
        watchLabels[1] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Watch" + Constants.RESOURCE_DELIMITER + "Label" + Constants.RESOURCE_DELIMITER +
                        HostsTable.HostsTablesColumns.INTERFACE_1.getColumnName() +
                        ".png").getImage();
        watchLabels[2] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Watch" + Constants.RESOURCE_DELIMITER + "Label" + Constants.RESOURCE_DELIMITER +
                        HostsTable.HostsTablesColumns.INTERFACE_2.getColumnName() +
                        ".png").getImage();
        watchLabels[3] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Watch" + Constants.RESOURCE_DELIMITER + "Label" + Constants.RESOURCE_DELIMITER +
                        HostsTable.HostsTablesColumns.INTERFACE_3.getColumnName() +
                        ".png").getImage();

        log.debug("Bars images loaded");

        // Rows 0 to 2 are disabled, current and done. Each row has L, M, R slices.
        for (int i = 0; i < 3; i++) {
            wizardButtons[0][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Wizards" + Constants.RESOURCE_DELIMITER + "StepDisable" +
                            XIVImages.barPosition[i] + ".png").getImage();
            wizardButtons[1][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Wizards" + Constants.RESOURCE_DELIMITER + "StepCurrent" +
                            XIVImages.barPosition[i] + ".png").getImage();
            wizardButtons[2][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "Wizards" + Constants.RESOURCE_DELIMITER + "StepDone" +
                            XIVImages.barPosition[i] + ".png").getImage();
        }

        loadMachineTargetImages();

        alertIcons[0] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Icons" + Constants.RESOURCE_DELIMITER + "Warning.png");
        alertIcons[1] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Icons" + Constants.RESOURCE_DELIMITER + "Error.png");
        alertIcons[2] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Icons" + Constants.RESOURCE_DELIMITER + "Info.png");
        alertIcons[3] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Icons" + Constants.RESOURCE_DELIMITER + "Tip.png");

        // The index serves three purposes: it is the array slot, part of the file name
        // "Event<i>.png", and the value passed to EventStatus.getGUISeverity. The number of icons
        // therefore follows the array's length.
        for (int i = 0; i < eventIcons.length; i++) {
            eventIcons[i] =
                    JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Event" + i + ".png", i,
                            EventStatus.getGUISeverity(i));
        }

        // Bell sizes 1 to 4 are read from folders "Size1" to "Size4". Columns 0 and 1 are the L
        // and M slices. Columns 2 and 3 are the R slice in its "Up" and "Over" states, as in
        // "RUp.png" and "ROver.png".
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 2; j++) {
                systemsBells[i][j] = JwsResourcesUtil.getImageIconByPath(
                        HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "Bells" + Constants.RESOURCE_DELIMITER + "Size" +
                                (i + 1) + Constants.RESOURCE_DELIMITER + XIVImages.barPosition[j] + ".png").getImage();
                systemsBells[i][j + 2] = JwsResourcesUtil.getImageIconByPath(
                        HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "Bells" + Constants.RESOURCE_DELIMITER + "Size" + (i + 1) +
                                Constants.RESOURCE_DELIMITER + XIVImages.barPosition[2] + XIVImages.toolbarMtext[j] +
                                ".png").getImage();
            }
        }

        // Numbered sort icons fill every slot but the last, starting from file 1. For example, a
        // length of 5 gives Des1 to Des4 in slots 0 to 3, with DesG in slot 4.
        for (int i = 1; i < sortIcons[0].length; i++) {
            sortIcons[0][i - 1] =
                    JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Sort" +
                            Constants.RESOURCE_DELIMITER + "Des" + i + ".png");
            sortIcons[1][i - 1] =
                    JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Sort" +
                            Constants.RESOURCE_DELIMITER + "Asc" + i + ".png");
        }
        sortIcons[0][sortIcons[0].length - 1] =
                JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Sort" +
                        Constants.RESOURCE_DELIMITER + "DesG.png");
        // The length of row 0 also sizes row 1, so both rows must have the same length.
        sortIcons[1][sortIcons[0].length - 1] =
                JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Sort" +
                        Constants.RESOURCE_DELIMITER + "AscG.png");

        // Four layout buttons, each with "Up", "Over" and "Down" states in columns 0 to 2.
        for (int i = 1; i <= 4; i++) {
            statisticsMainIcons[i - 1][0] =
                    JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Buttons" +
                            Constants.RESOURCE_DELIMITER + "Layout" + i + "Up.png");
            statisticsMainIcons[i - 1][1] =
                    JwsResourcesUtil.getImageIconByPath(
                            "images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Buttons" + Constants.RESOURCE_DELIMITER + "Layout" + i +
                                    "Over.png");
            statisticsMainIcons[i - 1][2] =
                    JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Buttons" +
                            Constants.RESOURCE_DELIMITER + "Layout" + i + "Down.png");
        }

        // Only one of the two chart icon tables is filled, depending on the mode. In top mode,
        // slots 0 to 3 use Chart5 to Chart8. Otherwise slots 0 to 7 use Chart1 to Chart8.
        if (XIVTop.isTopMode()) {
            int shift = 4;
            for (int i = 1; i <= 4; i++) {
                // Column order is "Up", "Disable", "Over", which differs from the "Up", "Over",
                // "Down" order of the layout buttons.
                topChartBarIcons[i - 1][0] =
                        JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Buttons" +
                                Constants.RESOURCE_DELIMITER + "Chart" + (i + shift) + "Up.png").getImage();
                topChartBarIcons[i - 1][1] =
                        JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Buttons" +
                                Constants.RESOURCE_DELIMITER + "Chart" + (i + shift) + "Disable.png").getImage();
                topChartBarIcons[i - 1][2] =
                        JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Buttons" +
                                Constants.RESOURCE_DELIMITER + "Chart" + (i + shift) + "Over.png").getImage();
            }
        } else {
            for (int i = 1; i <= 8; i++) {
                chartBarIcons[i - 1][0] =
                        JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Buttons" +
                                Constants.RESOURCE_DELIMITER + "Chart" + i + "Up.png").getImage();
                chartBarIcons[i - 1][1] =
                        JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Buttons" +
                                Constants.RESOURCE_DELIMITER + "Chart" + i + "Disable.png").getImage();
                chartBarIcons[i - 1][2] =
                        JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Buttons" +
                                Constants.RESOURCE_DELIMITER + "Chart" + i + "Over.png").getImage();
            }
        }

        // Legend files are numbered from 1, so slot i - 1 holds "Legend<i>.png". For example, slot
        // 11 holds "Legend12.png".
        for (int i = 1; i <= 12; i++) {
            chartLegend[i - 1] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Legend" +
                    Constants.RESOURCE_DELIMITER + "Legend" + i + ".png").getImage();
        }

        // Slots 0 to 2 are the "B" slices and slots 3 to 5 the "T" slices, each in L, M, R order.
        for (int i = 0; i < 3; i++) {
            tableCellHightlightBar[i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Highlight" + Constants.RESOURCE_DELIMITER + "B" +
                            XIVImages.barPosition[i] + ".png").getImage();
            tableCellHightlightBar[i + 3] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Highlight" + Constants.RESOURCE_DELIMITER + "T" +
                            XIVImages.barPosition[i] + ".png").getImage();
        }

        loadHUProgressAnimation();

        loadDockImages();

        log.debug("Table images loaded");

        // Reached only if every load above completed without throwing.
        loaded = true;
    }

    /**
     * Indexed by the same number i used for loadAlertImage. The index selects the image frame, so
     * the order of the points must stay aligned with the frame numbering of the image files.
     */
    public static Point[] alertOffsets;
    /**
     * Indexed like loadAlertGroupImage frames and kept separate from alertOffsets, because the
     * group images sit at different positions.
     */
    public static Point[] alertGroupOffsets;

    /**
     * The first dimension follows Constants.DOCK_CATEGORIES, so adding a category grows the array.
     * The second dimension is fixed at 50 slots per category.
     */
    public static final ImageIcon[][] dockIcons = new ImageIcon[com.obtaren.common.Constants.DOCK_CATEGORIES.length][50];

    /**
     * Walks every category and every slot. The inner bound uses dockIcons[0].length, which is
     * valid because all rows share the fixed width of 50. It would throw if DOCK_CATEGORIES were
     * empty.
     */
    public void loadDockImages() {
        for (int i = 0; i < dockIcons.length; i++) {
            for (int j = 0; j < dockIcons[0].length; j++) {
                getDockIcon(i, j);
            }
        }
    }

    private static class ConnectivityImagesLoader {
        private ConnectivityImagesLoader() {
            XIVImages.getInstance().loadConnectivityImages();
        }
    }

    /**
     * Initialization-on-demand holder. The JVM initializes this class once, on first access to
     * INSTANCE, and does so thread-safely. That gives one call to loadConnectivityImages() without
     * explicit locking. A second call to loadTheConnectivityImages() does nothing.
     */
    private static class ConnectivityImagesLoaderSingletonHolder {
        private static final ConnectivityImagesLoader INSTANCE = new ConnectivityImagesLoader();
    }

    /**
     * Readers of alertOffsets and alertGroupOffsets should call this first, because both arrays
     * stay null until the holder is initialized.
     */
    public static void loadTheConnectivityImages() {
        // Touching the holder triggers the one-time, lazy loading of the connectivity images
        ConnectivityImagesLoader connectivityImagesLoader = ConnectivityImagesLoaderSingletonHolder.INSTANCE;
    }

    /**
     * Resource path pattern: images/Connectivity/connections/ConnectivityViews/up_<i>.png, with
     * RESOURCE_DELIMITER between the parts. The siblings below differ only in the file prefix
     * (base_, con1_, con2_, con3_). These loaders do not cache, so each call fetches through
     * JwsResourcesUtil again.
     */
    public static Image loadConnectivityBaseViewImage(int i) {
        return JwsResourcesUtil.getImageIconByPath("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "connections" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "ConnectivityViews" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "up_" + i + ".png").getImage();
    }

    public static Image loadConnectivityBaseOverViewImage(int i) {
        return JwsResourcesUtil.getImageIconByPath("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "connections" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "ConnectivityViews" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "base_" + i + ".png").getImage();
    }

    public static Image loadConnectivityConnPossibleViewImage(int i) {
        return JwsResourcesUtil.getImageIconByPath("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "connections" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "ConnectivityViews" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "con1_" + i + ".png").getImage();
    }

    public static Image loadConnectivityConnImpossibleViewImage(int i) {
        return JwsResourcesUtil.getImageIconByPath("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "connections" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "ConnectivityViews" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "con2_" + i + ".png").getImage();
    }

    public static Image loadConnectivityConnMultipathViewImage(int i) {
        return JwsResourcesUtil.getImageIconByPath("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "connections" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "ConnectivityViews" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "con3_" + i + ".png").getImage();
    }

    /**
     * Unlike most loaders here, this one goes through the CommonImages cache, so repeated calls
     * with the same i and version reuse the image. The version-specific segment comes right after
     * MachineViews, giving for example MachineViews + GEN_3_PATH + /machineView3.png.
     */
    public static Image loadMachineViewImage(int i, SystemState.Version version) {
        return CommonImages.getImageAndSaveInCache("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "MachineViews" + getAdditionalPathByVersion(version) + com.obtaren.common.Constants.RESOURCE_DELIMITER + "machineView" + i + ".png");
    }

    public static Image loadMachineViewDimImage(int i, SystemState.Version version) {
        return CommonImages.getImageAndSaveInCache("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "MachineViews" + getAdditionalPathByVersion(version) + com.obtaren.common.Constants.RESOURCE_DELIMITER + "machineView_dim" + i + ".png");
    }

    /**
     * Returns an empty string when Gen3 is not supported, which keeps the older path unchanged.
     * GEN_3_PATH is appended directly, so it must carry its own leading delimiter.
     */
    public static String getAdditionalPathByVersion(SystemState.Version version) {
        if (FeatureSupport.Feature.Gen3.isSupported(version)) {
            return com.obtaren.common.Constants.GEN_3_PATH;
        }
        return "";
    }

    public static Image loadSattViewImage(int i) {
        return JwsResourcesUtil.getImageIconByPath("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "SatViews" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "satView" + i + ".png").getImage();
    }

    public static Image loadMultiSattViewImage(int i) {
        return JwsResourcesUtil.getImageIconByPath("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "MultiSattViews" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "multiSatView" + i + ".png").getImage();
    }

    /**
     * The color is used twice: lowercased as the folder name and as given in the file name. For
     * example, "Red" with i=2 gives alerts/red/AlertRed2.png. A null color throws
     * NullPointerException.
     */
    public static Image loadAlertImage(int i, String color) {
        return CommonImages.getImageAndSaveInCache("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "alerts" + com.obtaren.common.Constants.RESOURCE_DELIMITER + color.toLowerCase() + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Alert" + color + i + ".png");
    }

    /**
     * Same naming rule as loadAlertImage, but under alerts/groups and without the cache.
     */
    public static Image loadAlertGroupImage(int i, String color) {
        return JwsResourcesUtil.getImageIconByPath("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "alerts" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "groups" + com.obtaren.common.Constants.RESOURCE_DELIMITER + color.toLowerCase() + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Alert" + color + i + ".png").getImage();
    }

    public static Image loadGroupImage(int i) {
        return JwsResourcesUtil.getImageIconByPath("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "GroupViews" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "groupView" + i + ".png").getImage();
    }

    public static Image loadCircleImage(int i) {
        return JwsResourcesUtil.getImageIconByPath("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "MachineViews" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "circle_grey" + i + ".png").getImage();
    }

    public static Image loadUnlicensedCircleImage(int i) {
        return JwsResourcesUtil.getImageIconByPath("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "MachineViews" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "circle_unlicensed" + i + ".png").getImage();
    }

    /**
     * Despite the name, this only fills the offset tables. The images themselves load lazily
     * through the static loaders. The init methods run once, from the holder.
     */
    private void loadConnectivityImages() {
        initGroupOffsets();
        initSattsOffsets();
        initMachineViewOffsets();
        initMachineCirclesOffsets();
        initMultiSattsViewOffsets();
        initAlertsOffsets();
        log.debug("Connectivity images loaded");
    }

    /**
     * Group offsets are assigned before alert offsets. Both arrays are replaced wholesale, so a
     * reader sees either null or a complete table, never a partly filled one.
     */
    private void initAlertsOffsets() {
        alertGroupOffsets = new Point[]{new Point(34, 4), new Point(34, 4), new Point(34, 6), new Point(36, 5), new Point(36, 7), new Point(
                35, 7), new Point(35, 8), new Point(35, 5), new Point(35, 8), new Point(35, 5), new Point(35, 7), new Point(
                33, 6), new Point(33, 4), new Point(33, 6), new Point(33, 7), new Point(32, 9), new Point(31, 10), new Point(
                31, 8), new Point(29, 11), new Point(28, 8), new Point(27, 9), new Point(26, 7), new Point(25, 9), new Point(
                23, 8), new Point(21, 7), new Point(20, 7), new Point(19, 8), new Point(17, 7), new Point(15, 7), new Point(
                14, 7), new Point(12, 7), new Point(10, 8), new Point(9, 5), new Point(9, 9), new Point(7, 7), new Point(
                5, 8), new Point(5, 7), new Point(3, 10), new Point(5, 9), new Point(2, 8), new Point(3, 9), new Point(
                1, 10), new Point(0, 9), new Point(0, 11), new Point(0, 8), new Point(0, 6), new Point(0, 9), new Point(
                0, 8), new Point(0, 6), new Point(0, 5), new Point(0, 4), new Point(0, 6), new Point(1, 7), new Point(
                2, 6), new Point(2, 7), new Point(2, 5), new Point(2, 6), new Point(4, 6), new Point(5, 6), new Point(
                5, 6), new Point(6, 6), new Point(7, 6), new Point(8, 4), new Point(9, 3), new Point(9, 4), new Point(
                9, 3), new Point(8, 4), new Point(9, 3), new Point(13, 3), new Point(10, 4), new Point(14, 1), new Point(
                14, 3), new Point(13, 4), new Point(13, 4), new Point(13, 2), new Point(17, 2), new Point(14, 3), new Point(
                11, 2), new Point(17, 2), new Point(15, 4), new Point(16, 2), new Point(20, 3), new Point(22, 1), new Point(
                13, 2), new Point(18, 3), new Point(16, 1), new Point(20, 4), new Point(19, 2), new Point(14, 2), new Point(
                16, 3), new Point(17, 2), new Point(25, 3), new Point(18, 2), new Point(19, 2), new Point(24, 2), new Point(
                26, 3), new Point(21, 2), new Point(23, 1), new Point(21, 3), new Point(28, 4), new Point(22, 3), new Point(
                25, 2), new Point(25, 3), new Point(24, 3), new Point(30, 4), new Point(30, 1), new Point(27, 2), new Point(
                26, 3), new Point(29, 2), new Point(29, 2), new Point(30, 3), new Point(32, 3), new Point(32, 3), new Point(
                34, 6), new Point(31, 4), new Point(32, 5), new Point(32, 2), new Point(33, 4), new Point(34, 3), new Point(
                35, 5)};
        alertOffsets = new Point[]{new Point(46, 17), new Point(46, 13), new Point(45, 16), new Point(46, 17), new Point(46, 17), new Point(
                46, 17), new Point(47, 19), new Point(47, 18), new Point(47, 18), new Point(47, 20), new Point(47, 20), new Point(
                46, 20), new Point(46, 22), new Point(47, 24), new Point(46, 25), new Point(46, 27), new Point(46, 23), new Point(
                45, 25), new Point(45, 26), new Point(45, 28), new Point(44, 29), new Point(43, 28), new Point(42, 30), new Point(
                42, 30), new Point(42, 28), new Point(41, 29), new Point(40, 30), new Point(39, 31), new Point(38, 31), new Point(
                38, 31), new Point(37, 31), new Point(36, 30), new Point(37, 31), new Point(34, 31), new Point(34, 29), new Point(
                32, 30), new Point(32, 30), new Point(32, 28), new Point(30, 29), new Point(30, 29), new Point(34, 27), new Point(
                29, 29), new Point(29, 26), new Point(29, 28), new Point(28, 25), new Point(29, 23), new Point(28, 24), new Point(
                28, 23), new Point(28, 23), new Point(28, 19), new Point(28, 21), new Point(27, 21), new Point(28, 21), new Point(
                28, 18), new Point(28, 18), new Point(28, 20), new Point(29, 16), new Point(28, 14), new Point(29, 16), new Point(
                29, 15), new Point(29, 14), new Point(30, 16), new Point(30, 12), new Point(29, 15), new Point(29, 12), new Point(
                31, 14), new Point(29, 13), new Point(31, 12), new Point(28, 11), new Point(32, 11), new Point(31, 10), new Point(
                28, 11), new Point(32, 12), new Point(28, 11), new Point(30, 10), new Point(31, 9), new Point(32, 9), new Point(
                35, 9), new Point(31, 8), new Point(29, 9), new Point(33, 9), new Point(31, 9), new Point(33, 7), new Point(
                31, 7), new Point(26, 8), new Point(31, 7), new Point(27, 9), new Point(32, 8), new Point(35, 8), new Point(
                29, 8), new Point(37, 10), new Point(37, 8), new Point(36, 8), new Point(29, 8), new Point(34, 7), new Point(
                39, 7), new Point(34, 7), new Point(30, 7), new Point(34, 8), new Point(36, 8), new Point(35, 9), new Point(
                34, 7), new Point(37, 8), new Point(37, 9), new Point(39, 11), new Point(35, 8), new Point(39, 11), new Point(
                39, 10), new Point(40, 12), new Point(37, 10), new Point(39, 11), new Point(41, 12), new Point(41, 10), new Point(
                42, 12), new Point(43, 11), new Point(43, 12), new Point(43, 12), new Point(42, 13), new Point(43, 14), new Point(
                44, 13)};
    }
    public static Point[] groupViewsOffsets = null;
    public static Point[] machineCirclesOffsets = null;
    public static Point[] multiSattsViewOffsets = null;
    public static Point[] machineBaseToMultiSattOffsets = null;

    /**
     * Builds two 120-entry tables in one step. Calling this again, from any instance, replaces the
     * shared static arrays with new ones, and holders of the old arrays keep the old Points.
     */
    private void initMultiSattsViewOffsets(){
        // The x values climb from 40 to 47 and then drift down to 29 before rising again. That
        // makes the last entry, (39, 33), lie close to the first, (40, 29), so stepping from index
        // 119 back to 0 moves only a few pixels.
        multiSattsViewOffsets = new Point[]{
                new Point(40, 29), new Point(40, 31), new Point(41, 32),
                new Point(40, 34), new Point(41, 35), new Point(41, 36),
                new Point(42, 39), new Point(43, 39), new Point(43, 41),
                new Point(43, 39), new Point(43, 45), new Point(44, 45),
                new Point(45, 43), new Point(46, 45), new Point(45, 47),
                new Point(46, 47), new Point(46, 49), new Point(46, 50),
                new Point(47, 49), new Point(46, 51), new Point(47, 51),
                new Point(46, 52), new Point(46, 52), new Point(45, 52),
                new Point(46, 52), new Point(45, 53), new Point(45, 53),
                new Point(45, 52), new Point(45, 53), new Point(45, 54),
                new Point(45, 53), new Point(43, 53), new Point(44, 53),
                new Point(44, 53), new Point(43, 53), new Point(43, 52),
                new Point(43, 52), new Point(43, 52), new Point(42, 52),
                new Point(43, 51), new Point(43, 50), new Point(43, 51),
                new Point(43, 51), new Point(43, 49), new Point(43, 49),
                new Point(43, 47), new Point(41, 47), new Point(42, 45),
                new Point(40, 45), new Point(40, 45), new Point(41, 43),
                new Point(40, 41), new Point(40, 39), new Point(40, 40),
                new Point(39, 37), new Point(40, 36), new Point(40, 35),
                new Point(38, 33), new Point(39, 37), new Point(39, 34),
                new Point(38, 31), new Point(37, 30), new Point(37, 27),
                new Point(36, 28), new Point(37, 28), new Point(36, 25),
                new Point(36, 26), new Point(35, 22), new Point(35, 25),
                new Point(35, 23), new Point(35, 23), new Point(35, 22),
                new Point(34, 23), new Point(35, 24), new Point(35, 20),
                new Point(35, 21), new Point(34, 21), new Point(33, 22),
                new Point(33, 20), new Point(31, 19), new Point(34, 18),
                new Point(32, 19), new Point(32, 20), new Point(34, 17),
                new Point(33, 18), new Point(34, 18), new Point(34, 18),
                new Point(30, 20), new Point(31, 17), new Point(31, 17),
                new Point(31, 17), new Point(31, 17), new Point(30, 18),
                new Point(29, 18), new Point(33, 18), new Point(30, 20),
                new Point(30, 19), new Point(31, 17), new Point(33, 21),
                new Point(31, 18), new Point(34, 18), new Point(35, 20),
                new Point(33, 20), new Point(34, 19), new Point(35, 21),
                new Point(34, 21), new Point(34, 22), new Point(36, 22),
                new Point(34, 21), new Point(36, 22), new Point(37, 23),
                new Point(37, 25), new Point(37, 24), new Point(38, 22),
                new Point(39, 27), new Point(38, 27), new Point(38, 29),
                new Point(39, 28), new Point(39, 26), new Point(39, 33),
        };
        // Unlike the other tables, x changes sign here. Indexes 0 to 30 and 90 to 119 have
        // negative x, and indexes 31 to 89 have positive x. The jumps at 30 to 31, (-106, 58) to
        // (108, 59), and at 89 to 90, (52, -16) to (-51, -16), are part of the data. Smoothing
        // them out changes which side of the base the point lands on.
        machineBaseToMultiSattOffsets = new Point[]{
                new Point(-86,0), new Point(-88,1), new Point(-90,3),
                new Point(-92,4), new Point(-94,4), new Point(-97,6),
                new Point(-99,8), new Point(-101,9), new Point(-103,11),
                new Point(-105,12), new Point(-107,14), new Point(-108,16),
                new Point(-111,18), new Point(-113,20), new Point(-114,22),
                new Point(-115,24), new Point(-117,26), new Point(-117,29),
                new Point(-118,32), new Point(-119,34), new Point(-119,36),
                new Point(-120,39), new Point(-119,42), new Point(-118,45),
                new Point(-117,47), new Point(-116,50), new Point(-114,52),
                new Point(-112,54), new Point(-110,56), new Point(-107,59),
                new Point(-106,58), new Point(108,59), new Point(111,56),
                new Point(114,54), new Point(115,52), new Point(117,50),
                new Point(118,47), new Point(119,45), new Point(120,42),
                new Point(121,39), new Point(120,36), new Point(120,34),
                new Point(120,32), new Point(119,29), new Point(118,26),
                new Point(116,24), new Point(115,22), new Point(113,20),
                new Point(111,18), new Point(110,16), new Point(108,14),
                new Point(106,12), new Point(104,11), new Point(102,9),
                new Point(100,8), new Point(98,6), new Point(96,4),
                new Point(93,4), new Point(91,3), new Point(89,1),
                new Point(86,0), new Point(85,-1), new Point(83,-2),
                new Point(81,-2), new Point(80,-3), new Point(77,-4),
                new Point(76,-5), new Point(74,-6), new Point(72,-6),
                new Point(70,-7), new Point(69,-8), new Point(68,-8),
                new Point(67,-9), new Point(66,-8), new Point(64,-9),
                new Point(63,-9), new Point(62,-10), new Point(61,-10),
                new Point(60,-11), new Point(59,-11), new Point(58,-11),
                new Point(57,-13), new Point(57,-12), new Point(55,-13),
                new Point(55,-13), new Point(54,-13), new Point(54,-14),
                new Point(53,-14), new Point(53,-15), new Point(52,-16),
                new Point(-51,-16), new Point(-51,-16), new Point(-52,-15),
                new Point(-52,-14), new Point(-52,-14), new Point(-53,-13),
                new Point(-54,-13), new Point(-54,-13), new Point(-56,-12),
                new Point(-56,-13), new Point(-57,-11), new Point(-58,-11),
                new Point(-59,-11), new Point(-60,-10), new Point(-61,-10),
                new Point(-62,-9), new Point(-63,-9), new Point(-64,-8),
                new Point(-66,-9), new Point(-67,-8), new Point(-68,-8),
                new Point(-70,-7), new Point(-71,-6), new Point(-73,-6),
                new Point(-74,-5), new Point(-76,-4), new Point(-78,-3),
                new Point(-79,-2), new Point(-81,-2), new Point(-83,-1),
        };
    }
    /**
     * Rebuilds the shared 120-entry circle table. The same replacement rule applies as for the
     * other init methods.
     */
    private void initMachineCirclesOffsets(){
        // The values form a loop. x rises from 76 to 101, falls to about 57, then climbs back to
        // 74, and the last entry (74, 37) returns to the first (76, 37). Index 119 therefore
        // connects smoothly to index 0.
        machineCirclesOffsets = new Point[]{
                new Point(76, 37), new Point(78, 39), new Point(79, 39),
                new Point(80, 40), new Point(81, 42), new Point(83, 43),
                new Point(84, 44), new Point(86, 46), new Point(87, 47),
                new Point(88, 48), new Point(89, 50), new Point(90, 51),
                new Point(91, 53), new Point(92, 54), new Point(94, 56),
                new Point(94, 57), new Point(96, 59), new Point(96, 59),
                new Point(97, 60), new Point(98, 62), new Point(98, 64),
                new Point(99, 65), new Point(99, 66), new Point(100, 66),
                new Point(100, 67), new Point(101, 68), new Point(100, 69),
                new Point(101, 69), new Point(101, 70), new Point(101, 70),
                new Point(101, 71), new Point(101, 70), new Point(100, 70),
                new Point(100, 69), new Point(99, 69), new Point(99, 68),
                new Point(98, 67), new Point(98, 66), new Point(97, 66),
                new Point(96, 65), new Point(96, 64), new Point(95, 62),
                new Point(94, 60), new Point(93, 59), new Point(92, 59),
                new Point(92, 57), new Point(90, 56), new Point(89, 54),
                new Point(88, 53), new Point(87, 51), new Point(86, 50),
                new Point(84, 48), new Point(83, 47), new Point(82, 46),
                new Point(81, 44), new Point(79, 43), new Point(78, 42),
                new Point(77, 40), new Point(76, 39), new Point(75, 39),
                new Point(74, 37), new Point(73, 37), new Point(72, 36),
                new Point(70, 34), new Point(69, 34), new Point(69, 33),
                new Point(67, 32), new Point(66, 31), new Point(65, 30),
                new Point(65, 30), new Point(64, 30), new Point(63, 29),
                new Point(63, 29), new Point(62, 27), new Point(61, 27),
                new Point(61, 27), new Point(60, 26), new Point(60, 26),
                new Point(59, 26), new Point(59, 25), new Point(59, 25),
                new Point(58, 25), new Point(58, 25), new Point(58, 24),
                new Point(57, 24), new Point(57, 24), new Point(57, 24),
                new Point(57, 24), new Point(56, 24), new Point(57, 24),
                new Point(57, 24), new Point(56, 24), new Point(57, 24),
                new Point(57, 24), new Point(57, 24), new Point(57, 24),
                new Point(57, 24), new Point(57, 24), new Point(58, 25),
                new Point(58, 25), new Point(59, 25), new Point(60, 25),
                new Point(60, 26), new Point(61, 26), new Point(61, 26),
                new Point(62, 27), new Point(63, 27), new Point(62, 27),
                new Point(64, 29), new Point(64, 29), new Point(65, 30),
                new Point(66, 30), new Point(67, 30), new Point(68, 31),
                new Point(69, 32), new Point(70, 33), new Point(71, 34),
                new Point(72, 34), new Point(73, 36), new Point(74, 37),
        };
    }
    /**
     * Rebuilds the shared 120-entry machine view table. It must have the same length as the other
     * tables if one index is used across them.
     */
    private void initMachineViewOffsets(){
        // These run from (101, 85) up to about (134, 138), down to about (74, 62), and back to
        // (100, 83). This is a closed loop, like the circle table.
        machineViewsOffsets = new Point[]{
                new Point(101, 85), new Point(103, 88), new Point(104, 90),
                new Point(107, 93), new Point(108, 97), new Point(109, 99),
                new Point(112, 101), new Point(113, 106), new Point(116, 108),
                new Point(117, 111), new Point(119, 115), new Point(120, 118),
                new Point(122, 122), new Point(123, 124), new Point(125, 126),
                new Point(127, 126), new Point(127, 127), new Point(128, 128),
                new Point(129, 128), new Point(130, 129), new Point(131, 130),
                new Point(132, 131), new Point(132, 132), new Point(133, 131),
                new Point(133, 132), new Point(133, 133), new Point(132, 134),
                new Point(134, 136), new Point(134, 137), new Point(134, 138),
                new Point(134, 135), new Point(133, 135), new Point(132, 138),
                new Point(133, 133), new Point(132, 135), new Point(130, 136),
                new Point(129, 134), new Point(129, 132), new Point(128, 134),
                new Point(127, 135), new Point(127, 130), new Point(125, 129),
                new Point(123, 128), new Point(122, 128), new Point(122, 127),
                new Point(121, 126), new Point(119, 126), new Point(117, 124),
                new Point(116, 122), new Point(113, 118), new Point(114, 115),
                new Point(111, 112), new Point(110, 108), new Point(108, 105),
                new Point(106, 102), new Point(104, 100), new Point(103, 97),
                new Point(101, 93), new Point(99, 90), new Point(98, 88),
                new Point(97, 85), new Point(95, 83), new Point(94, 81),
                new Point(92, 78), new Point(91, 76), new Point(90, 74),
                new Point(88, 72), new Point(87, 71), new Point(87, 70),
                new Point(87, 70), new Point(84, 69), new Point(83, 69),
                new Point(82, 68), new Point(81, 67), new Point(81, 67),
                new Point(80, 66), new Point(79, 66), new Point(78, 65),
                new Point(79, 65), new Point(77, 64), new Point(77, 64),
                new Point(78, 64), new Point(76, 64), new Point(76, 63),
                new Point(75, 63), new Point(75, 63), new Point(75, 63),
                new Point(76, 63), new Point(74, 62), new Point(75, 63),
                new Point(74, 63), new Point(75, 63), new Point(75, 62),
                new Point(74, 63), new Point(75, 63), new Point(75, 63),
                new Point(76, 63), new Point(76, 63), new Point(77, 64),
                new Point(77, 64), new Point(78, 64), new Point(78, 64),
                new Point(79, 65), new Point(80, 65), new Point(80, 66),
                new Point(81, 66), new Point(83, 67), new Point(83, 67),
                new Point(85, 68), new Point(85, 69), new Point(87, 69),
                new Point(89, 70), new Point(89, 70), new Point(90, 71),
                new Point(92, 73), new Point(93, 74), new Point(95, 76),
                new Point(96, 78), new Point(97, 81), new Point(100, 83),
        };
    }

    /**
     * Rebuilds the shared 120-entry satellite view table and replaces whatever array was there
     * before.
     */
    private void initSattsOffsets(){
        // The y range is wider than x here: y runs from about 65 to 146, while x stays between 63
        // and 90. The last entry (79, 80) lies next to the first (80, 81), which keeps the wrap
        // from 119 to 0 small.
        satViewsOffsets = new Point[]{
                new Point(80, 81), new Point(81, 82), new Point(81, 83),
                new Point(84, 84), new Point(83, 88), new Point(86, 90),
                new Point(85, 92), new Point(86, 96), new Point(87, 98),
                new Point(88, 101), new Point(88, 104), new Point(89, 106),
                new Point(89, 110), new Point(89, 112), new Point(90, 116),
                new Point(90, 118), new Point(89, 121), new Point(88, 123),
                new Point(88, 126), new Point(88, 128), new Point(86, 132),
                new Point(85, 134), new Point(84, 136), new Point(83, 138),
                new Point(82, 140), new Point(81, 141), new Point(79, 142),
                new Point(79, 142), new Point(78, 145), new Point(78, 142),
                new Point(78, 146), new Point(78, 142), new Point(79, 143),
                new Point(80, 142), new Point(81, 142), new Point(81, 141),
                new Point(81, 140), new Point(82, 138), new Point(81, 136),
                new Point(81, 134), new Point(81, 132), new Point(80, 128),
                new Point(79, 126), new Point(79, 123), new Point(79, 121),
                new Point(79, 118), new Point(78, 116), new Point(77, 112),
                new Point(77, 110), new Point(76, 107), new Point(77, 104),
                new Point(76, 101), new Point(76, 98), new Point(76, 96),
                new Point(75, 92), new Point(75, 90), new Point(75, 88),
                new Point(74, 84), new Point(74, 83), new Point(73, 82),
                new Point(74, 81), new Point(72, 80), new Point(72, 78),
                new Point(71, 77), new Point(70, 76), new Point(70, 75),
                new Point(69, 75), new Point(68, 74), new Point(68, 73),
                new Point(68, 73), new Point(68, 72), new Point(67, 71),
                new Point(68, 71), new Point(67, 70), new Point(67, 70),
                new Point(67, 69), new Point(66, 69), new Point(67, 68),
                new Point(67, 69), new Point(67, 68), new Point(67, 67),
                new Point(67, 68), new Point(67, 67), new Point(67, 67),
                new Point(67, 66), new Point(67, 66), new Point(67, 66),
                new Point(66, 66), new Point(65, 65), new Point(65, 66),
                new Point(64, 66), new Point(64, 66), new Point(64, 65),
                new Point(63, 66), new Point(64, 66), new Point(64, 66),
                new Point(64, 66), new Point(64, 67), new Point(65, 67),
                new Point(65, 68), new Point(66, 67), new Point(67, 68),
                new Point(68, 69), new Point(68, 68), new Point(69, 69),
                new Point(70, 69), new Point(71, 70), new Point(71, 70),
                new Point(72, 71), new Point(73, 71), new Point(74, 72),
                new Point(74, 73), new Point(75, 73), new Point(75, 74),
                new Point(76, 75), new Point(77, 75), new Point(78, 76),
                new Point(78, 77), new Point(79, 78), new Point(79, 80),
        };
    }

    /**
     * Rebuilds the shared 120-entry group view table. The same length rule applies as for the
     * other tables.
     */
    private void initGroupOffsets(){
        // The table starts at (103, 92), peaks near (105, 163), bottoms out near (80, 68), and
        // ends at (103, 90). This closes the loop back to index 0 like the other view tables.
        groupViewsOffsets = new Point[]{
                new Point(103, 92), new Point(105, 95), new Point(106, 98),
                new Point(107, 101), new Point(109, 104), new Point(109, 107),
                new Point(110, 111), new Point(112, 113), new Point(113, 117),
                new Point(115, 120), new Point(115, 124), new Point(116, 127),
                new Point(117, 130), new Point(118, 134), new Point(118, 137),
                new Point(118, 141), new Point(119, 144), new Point(119, 148),
                new Point(119, 149), new Point(118, 150), new Point(117, 151),
                new Point(117, 152), new Point(116, 152), new Point(114, 158),
                new Point(113, 159), new Point(113, 155), new Point(112, 160),
                new Point(111, 162), new Point(109, 159), new Point(108, 160),
                new Point(107, 163), new Point(105, 163), new Point(104, 162),
                new Point(105, 161), new Point(105, 159), new Point(106, 161),
                new Point(106, 161), new Point(107, 155), new Point(108, 152),
                new Point(108, 156), new Point(108, 151), new Point(109, 150),
                new Point(109, 149), new Point(109, 148), new Point(108, 144),
                new Point(108, 141), new Point(108, 138), new Point(107, 134),
                new Point(107, 130), new Point(107, 127), new Point(106, 124),
                new Point(105, 120), new Point(105, 117), new Point(104, 113),
                new Point(103, 111), new Point(102, 107), new Point(101, 104),
                new Point(100, 101), new Point(99, 98), new Point(98, 95),
                new Point(98, 92), new Point(97, 90), new Point(97, 87),
                new Point(95, 84), new Point(94, 82), new Point(93, 80),
                new Point(93, 80), new Point(91, 79), new Point(91, 78),
                new Point(90, 77), new Point(89, 76), new Point(89, 75),
                new Point(89, 75), new Point(87, 74), new Point(87, 74),
                new Point(87, 72), new Point(85, 72), new Point(85, 71),
                new Point(85, 71), new Point(84, 70), new Point(84, 70),
                new Point(83, 70), new Point(82, 69), new Point(82, 69),
                new Point(81, 69), new Point(81, 68), new Point(81, 68),
                new Point(80, 68), new Point(80, 68), new Point(80, 68),
                new Point(81, 69), new Point(81, 68), new Point(81, 68),
                new Point(82, 68), new Point(83, 68), new Point(84, 68),
                new Point(84, 69), new Point(84, 69), new Point(85, 69),
                new Point(86, 70), new Point(85, 70), new Point(86, 70),
                new Point(87, 71), new Point(88, 71), new Point(89, 72),
                new Point(89, 72), new Point(90, 74), new Point(91, 74),
                new Point(91, 75), new Point(93, 75), new Point(93, 76),
                new Point(95, 77), new Point(95, 78), new Point(97, 79),
                new Point(98, 80), new Point(98, 80), new Point(99, 82),
                new Point(100, 84), new Point(101, 87), new Point(103, 90),
        };
    }

	/**
	 * Loads every toolbar state image and then assembles the toolbars from them. It writes into
	 * static arrays, so calling it again replaces the shared images for every user of this class.
	 */
	private void loadToolBarImages(){
		// Common prefix of the toolbar image paths
		String toolbarPath = "images" + Constants.RESOURCE_DELIMITER + "Menu" + Constants.RESOURCE_DELIMITER + "Toolbars" + Constants.RESOURCE_DELIMITER;
		// The loop bound comes from barIconAdd, not toolbarMtext. It only works because every icon
		// array and toolbarMtext share the length 3; a shorter array would throw
		// ArrayIndexOutOfBoundsException partway through loading.
		for (int i=0;i<barIconAdd.length;i++){
			// File name is prefix + base name + state + ".png". For example, state 1 gives
			// "images/Menu/Toolbars/AddOver.png" when RESOURCE_DELIMITER is "/". getImage() is
			// called on the returned icon, so a lookup that returns null fails here rather than
			// later.
			barIconAdd[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Add"+toolbarMtext[i]+".png").getImage();
			barIconAddPool[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"AddPool"+toolbarMtext[i]+".png").getImage();
			barIconAddCG[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"AddCG"+toolbarMtext[i]+".png").getImage();
			barIconAddVolumes[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"AddVolumes"+toolbarMtext[i]+".png").getImage();
			barIconAddMirror[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"AddMirror"+toolbarMtext[i]+".png").getImage();

			barIconAddHost[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"AddHost"+toolbarMtext[i]+".png").getImage();
			barIconAddCluster[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"AddCluster"+toolbarMtext[i]+".png").getImage();

			barIconAddSystem[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"AddSystem"+toolbarMtext[i]+".png").getImage();
			barIconAddSystemGroup[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"AddSystemGroup"+toolbarMtext[i]+".png").getImage();
			// The alerts frame reuses the AddSystem images. It has no file of its own, so renaming
			// AddSystem affects both arrays.
			barIconAlertsFrame[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"AddSystem"+toolbarMtext[i]+".png").getImage();
			barIconAddUser[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"AddUser"+toolbarMtext[i]+".png").getImage();
			barIconAddUserGroup[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"AddUserGroup"+toolbarMtext[i]+".png").getImage();
			barIconDelete[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Delete"+toolbarMtext[i]+".png").getImage();
			barIconConfigure[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Configure"+toolbarMtext[i]+".png").getImage();
			barIconEdit[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Edit"+toolbarMtext[i]+".png").getImage();

			barIconLink[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Link"+toolbarMtext[i]+".png").getImage();
			barIconDuplicate[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Duplicate"+toolbarMtext[i]+".png").getImage();
			barIconMapping[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Mapping"+toolbarMtext[i]+".png").getImage();

			barIconHome[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Home"+toolbarMtext[i]+".png").getImage();
			barIconBack[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Back"+toolbarMtext[i]+".png").getImage();
			barIconForward[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Forward"+toolbarMtext[i]+".png").getImage();
			// Port and connectivity activation icons are built from two joined parts. For example,
			// "Activate"+"Port"+"Up" gives "ActivatePortUp.png", so the resource names must keep
			// that order.
			barIconPActivate[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Activate"+"Port"+toolbarMtext[i]+".png").getImage();
			barIconPDeactivate[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Deactivate"+"Port"+toolbarMtext[i]+".png").getImage();
			barIconCActivate[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Activate"+"Connectivity"+toolbarMtext[i]+".png").getImage();
			barIconCDeactivate[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Deactivate"+"Connectivity"+toolbarMtext[i]+".png").getImage();
			barIconConnect[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Connect"+toolbarMtext[i]+".png").getImage();
			barIconConnectP10[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"ConnectP10"+toolbarMtext[i]+".png").getImage();
			barIconSwitch[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Switch"+toolbarMtext[i]+".png").getImage();
			barIconVPViewSwitch[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"VolumeViewPoolSwitch"+toolbarMtext[i]+".png").getImage();
			barIconTreeViewSwitch[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"TreeViewSwitch"+toolbarMtext[i]+".png").getImage();
			barIconLViewSwitch[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"LUNsViewSwitch"+toolbarMtext[i]+".png").getImage();
			barIconVViewSwitch[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"VolumeUnmappedViewSwitch"+toolbarMtext[i]+".png").getImage();

			barIconMoveUp[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"MoveUp"+toolbarMtext[i]+".png").getImage();
			barIconMoveDown[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"MoveDown"+toolbarMtext[i]+".png").getImage();
			barIconGateway[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Gateway"+toolbarMtext[i]+".png").getImage();
			barIconDestination[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Destination"+toolbarMtext[i]+".png").getImage();
			barIconRule[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Rule"+toolbarMtext[i]+".png").getImage();
			barIconTest[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Test"+toolbarMtext[i]+".png").getImage();
			barIconWizard[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Wizard"+toolbarMtext[i]+".png").getImage();

			barIconPhaseIn[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"PhaseIn"+toolbarMtext[i]+".png").getImage();
			barIconPhaseOut[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"PhaseOut"+toolbarMtext[i]+".png").getImage();

			barIconLaunchXCLI[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"LaunchXcli"+toolbarMtext[i]+".png").getImage();
			barIconLaunchTOP[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"LaunchTop"+toolbarMtext[i]+".png").getImage();
			// AllSystems and MirrorConnectivity both load the Switch images. These are separate
			// Image objects, but they come from the same files as barIconSwitch.
			barIconAllSystems[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Switch"+toolbarMtext[i]+".png").getImage();
			barIconMirrorConnectivity[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"Switch"+toolbarMtext[i]+".png").getImage();
			barIconExport[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"ExportCSV"+toolbarMtext[i]+".png").getImage();
			barIconSCConnect[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"SupportCenterConnect"+toolbarMtext[i]+".png").getImage();
			barIconSCDisconnect[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"SupportCenterDisconnect"+toolbarMtext[i]+".png").getImage();

			// Hardware connectivity icons come from their own folder under
			// HARDWARE_CONNECTIVITY_PATH, with a "Toolbar" subfolder, and not from toolbarPath.
			// They share the same three state suffixes.
			targetIconSwitch[i] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Toolbar" + Constants.RESOURCE_DELIMITER + "Switch" + toolbarMtext[i] + ".png").getImage();
			targetIconAutoDetect[i] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Toolbar" + Constants.RESOURCE_DELIMITER + "AutoDetect" + toolbarMtext[i] + ".png").getImage();
			targetIconHide[i] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Toolbar" + Constants.RESOURCE_DELIMITER + "Hide" + toolbarMtext[i] + ".png").getImage();
			targetIconApprove[i] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Toolbar" + Constants.RESOURCE_DELIMITER + "Approve" + toolbarMtext[i] + ".png").getImage();
			
			// These four base names are lowercase, unlike the rest. Resource lookup by path is
			// case sensitive inside a jar, so the file names must match exactly.
			barIconPlay[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"play"+toolbarMtext[i]+".png").getImage();
			barIconPause[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"pause"+toolbarMtext[i]+".png").getImage();
			barIconSave[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"save"+toolbarMtext[i]+".png").getImage();
			barIconClean[i] = JwsResourcesUtil.getImageIconByPath(toolbarPath +"clean"+toolbarMtext[i]+".png").getImage();
		}
		
		// These toolbar rows run after the loop on purpose. Each row holds a reference to an icon
		// array, not a copy, so the rows see the loaded images only because loading finished
		// first. Anything that later changes an icon array also changes every toolbar that shares
		// it.
		targetInternalToolbar[0] = targetIconSwitch;
		targetInternalToolbar[1] = targetIconAutoDetect;
		targetInternalToolbar[2] = targetIconHide;
		targetInternalToolbar[3] = targetIconApprove;

		// Each toolbar is a list of buttons in display order; slot j holds that button's three
		// state images. Row counts must match the first dimension declared above, or an extra
		// assignment throws ArrayIndexOutOfBoundsException.
		toolbarHome[0] = barIconHome;
		toolbarGeneral[0] = barIconBack;
		toolbarGeneral[1] = barIconForward;
		toolbarSystems[0] = barIconAddSystem;
		// The systems toolbar's second button shows the Switch images through
		// barIconMirrorConnectivity.
		toolbarSystems[1] = barIconMirrorConnectivity;
		toolbarSystem[0] = barIconConfigure;
		toolbarSystem[1] = barIconLaunchXCLI;
		toolbarSystem[2] = barIconLaunchTOP;
		toolbarIPInterface[0] = barIconAdd;
		toolbarIPInterface[1] = barIconEdit;
		toolbarIPInterface[2] = barIconDelete;
		toolbarHostsP9[0] = barIconAdd;
		toolbarHostsP9[1] = barIconConfigure;
		toolbarHostsP9[2] = barIconDelete;
		toolbarHostsP9[3] = barIconLink;
		toolbarHostsP10[0] = barIconAddHost;
		toolbarHostsP10[1] = barIconAddCluster;
		toolbarHrlGroups[0] = barIconAddUserGroup;
		toolbarHrlGroups[1] = barIconConfigure;
		toolbarEvents[0] = barIconWizard;
		toolbarEvents[1] = barIconGateway;
		toolbarEvents[2] = barIconDestination;
		toolbarEvents[3] = barIconRule;
		toolbarEvents[4] = barIconConfigure;
		toolbarEvents[5] = barIconExport;
		toolbarRules[0] = barIconWizard;
		toolbarRules[1] = barIconAdd;
		toolbarRules[2] = barIconEdit;
		toolbarRules[3] = barIconDelete;
		toolbarGateways[0] = barIconWizard;
		toolbarGateways[1] = barIconAdd;
		toolbarGateways[2] = barIconEdit;
		toolbarGateways[3] = barIconDelete;
		toolbarGateways[4] = barIconMoveUp;
		toolbarGateways[5] = barIconMoveDown;
		toolbarLdapServers[0] = barIconAdd;
		toolbarLdapServers[1] = barIconDelete;
		toolbarLdapServersP10_2_2[0] = barIconAdd;
		toolbarLdapServersP10_2_2[1] = barIconEdit;
		toolbarLdapServersP10_2_2[2] = barIconDelete;
		toolbarGroupsDialog[0] = barIconAdd;
		toolbarDestinations[0] = barIconWizard;
		toolbarDestinations[1] = barIconAdd;
		toolbarDestinations[2] = barIconEdit;
		toolbarDestinations[3] = barIconDelete;
		toolbarDestinations[4] = barIconTest;
		toolbarSupportCenter[0] = barIconAdd;
		toolbarSupportCenter[1] = barIconEdit;
		toolbarSupportCenter[2] = barIconDelete;
		toolbarSupportCenter[3] = barIconSCConnect;
		toolbarSupportCenter[4] = barIconSCDisconnect;
		toolbarSupportCenter[5] = barIconMoveUp;
		toolbarSupportCenter[6] = barIconMoveDown;
		toolbarModuleComp[0] = barIconPhaseIn;
		toolbarModuleComp[1] = barIconPhaseOut;
		toolbarLUNsMaps[0]= barIconAdd;
		toolbarLUNsMaps[1]= barIconConfigure;
		toolbarLUNsMaps[2]= barIconDelete;
		toolbarLUNsMaps[3]= barIconDuplicate;
		toolbarMapLUNs[0] = barIconVViewSwitch;
		toolbarMapLUNs[1] = barIconLViewSwitch;
		toolbarLUNs[0] = barIconMapping;
		// toolbarVolumes has one extra level: the first index picks a variant and the second picks
		// a button within it. Variants 0, 1, 4 and 5 fill only button 0, so buttons 1 and 2 of
		// those variants stay null and readers must skip null slots.
		toolbarVolumes[0][0] = barIconAddVolumes;
		toolbarVolumes[1][0] = barIconAddCG;
		toolbarVolumes[2][0] = barIconAddPool;
		toolbarVolumes[2][1] = barIconVPViewSwitch;
		toolbarVolumes[2][2] = barIconConfigure;
		toolbarVolumes[3][0] = barIconAddVolumes;
		toolbarVolumes[3][1] = barIconAddPool;
		toolbarVolumes[3][2] = barIconConfigure;
		toolbarVolumes[4][0] = barIconAddMirror;
		// Variants 4 and 5 hold the same button array.
		toolbarVolumes[5][0] = barIconAddMirror;
		toolbarSnapshotTree[0][0] = barIconAddVolumes;
		toolbarSnapshotTree[1][0] = barIconAddCG;
		toolbarConnectivity[0] = barIconAdd;
		toolbarConnectivity[1] = barIconDelete;
		toolbarConnectivity[2] = barIconPActivate;
		toolbarConnectivity[3] = barIconPDeactivate;
		toolbarConnectivity[4] = barIconConnect;
		toolbarConnectivity[5] = barIconSwitch;
		toolbarConnectivityP10[0] = barIconAdd;
		toolbarConnectivityP10[1] = barIconSwitch;
		// Both buttons in this toolbar hold the same array, so they show identical images.
		toolbarMirrorConnectivity[0] = barIconAllSystems;
		toolbarMirrorConnectivity[1] = barIconAllSystems;
		toolbarStarView[0] = barIconAdd;
		toolbarCommandsLog[0] = barIconSave;
		toolbarCommandsLog[1] = barIconClean;
		toolbarCommandsLog[2] = barIconPause;
	}
    public static final Image[] categories = new Image[XIVState.s_numCategories]; // [module][status] 
    
    private void loadProgressImages() {
        for (int i=0; i< progressNumbers.length; i++) {
            progressNumbers[i] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Progress" + Constants.RESOURCE_DELIMITER + "numbers"  +
                                                            Constants.RESOURCE_DELIMITER + "num_" + i + ".png").getImage();        
        }

        // The file number is i+1, not i, because the shadow frames start at 1.
        for (int i=0; i< progressShadow.length; i++) {
            progressShadow[i] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Progress" + Constants.RESOURCE_DELIMITER + "progress_shadow"  +
                                                            Constants.RESOURCE_DELIMITER + "progress_shadow_" + (i+1) + ".png").getImage();
        }
    }

    private void loadMainTreeImages() {
        // Category files are numbered from 1, so index i is built from i+1 padded by
        // StorageUtil.addLeadingChar.
        for (int i=0; i<XIVState.s_numCategories; i++) {
            categories[i] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Categories" + Constants.RESOURCE_DELIMITER + "Category" + StorageUtil.addLeadingChar(i+1, 1, "0") +".png").getImage();            
        }
    }

    /**
     * Gets the custom mouse cursor kept in the given holder.
     * If the cursor is not yet created, it is created from the input image.
     * @param cursorToGet holder of the existing cursor, if exists
     * @param imageForCursor image of the cursor to generate
     * @return the cursor held in cursorToGet
     */
    public static Cursor getCursor (Cursor[] cursorToGet, String imageForCursor) {
        // Only an empty slot triggers loading. A non-null cursor is returned as is, even if a
        // different image path is passed.
        if (cursorToGet[0] == null) {
            cursorToGet[0] = Toolkit.getDefaultToolkit().createCustomCursor(JwsResourcesUtil.getImageIconByPath(imageForCursor).getImage(), new Point(6,6), "coCursor");
        }
        return cursorToGet[0];
    }

    /**
     * Warms the image lookups for the current system type, rack and size, so later drawing finds
     * them already resolved.
     */
    public static void preloadMachineHWImages() {

        // Both background versions are requested because getAdditionalPathByVersion can give each
        // version its own folder.
        getMachineBG(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), SystemState.Version.Version_10_3);
        getMachineBG(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), SystemState.Version.Version_11_0);

        // n is used as a status index for the components that take one, and is limited to 0 and 1
        // here.
        for (int n=0; n<2; n++) {

            // m walks module (cache) numbers 0 to 14. Each number must fit every per-module holder
            // array.
            for (int m=0; m<15; m++) {

                getCache(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), n, m, false);                
                // The label status is 0 when the component status name for n is "OK" and 1
                // otherwise. Status 2, the Interface label, is not preloaded here.
                getModuleLabels(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), m, ComponentStatus.COMPONENT_STATUS[n].equals("OK") ? 0 : 1);

                // Fix skins are only requested for a non-zero status, so status 0 never loads a
                // Skin image.
                if (n != 0) {
                    getCacheFix(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), n, m);                        
                }

                // Only light type 0 is preloaded for each module.
                getCacheLights(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), m, 0);

                // Disk numbers 0 to 11 are preloaded. Disk 12 is used only by the balloon naming
                // in getDiskBalloon.
                for (int d=0; d<12; d++) {

                    getDisk(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), n, m, d);
                    getDiskLights(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), m, d);
                }   

                // The switch, RPS and UPS images depend on n and their own index but not on m, so
                // they are requested again for every module.
                for (int sw = 0; sw < 2; sw ++) {
                    getSwitch(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), n, sw);
                }
                
                for (int rps = 0; rps < 1; rps ++ ) {
                    getRps(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), n, rps);                
                }
                
                for (int ups = 0; ups < 3; ups ++ ) {
                    getUPS(XIVState.getS_currentSystemType(), XIVState.s_currentSystemRack, XIVState.getSizeBasedOnPhase(), n, ups);
                }
            }
        }
    }
        
    /**
     * The path follows the layout Hardware/<system>/Rack<rack>/Size<size><version
     * extra>/MachineBG.png.
     */
    public static Image getMachineBG(String system, int rack, int size, SystemState.Version version) {
        return CommonImages.getImageAndSaveInCache(machineBGImage, 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + getAdditionalPathByVersion(version) + Constants.RESOURCE_DELIMITER +
                "MachineBG.png");
    }    

    public static Image getPP(String system, SystemState.Version version, int rack, int size) {
        return CommonImages.getImageAndSaveInCache(ppBG,
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + getAdditionalPathByVersion(version) + Constants.RESOURCE_DELIMITER +
                "BackView" + Constants.RESOURCE_DELIMITER +
                "PP" + ".png"); 
    }

    public static Image getPPDim(String system, int rack, int size, SystemState.Version version) {
        return CommonImages.getImageAndSaveInCache(ppBGDim,
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + getAdditionalPathByVersion(version) + Constants.RESOURCE_DELIMITER +
                "BackView" + Constants.RESOURCE_DELIMITER +
                "PPdim.png");            
    }

    /**
     * There is no holder field, so null is passed, and the status must index into
     * ComponentStatus.COMPONENT_STATUS.
     */
    public static Image getPPFCPort(String system, SystemState.Version version, int rack, int size, int status) {
        return CommonImages.getImageAndSaveInCache(null, 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + getAdditionalPathByVersion(version) + Constants.RESOURCE_DELIMITER +
                "Status" + Constants.RESOURCE_DELIMITER +
                ComponentStatus.COMPONENT_STATUS[status] + Constants.RESOURCE_DELIMITER +
                "FC"  + Constants.RESOURCE_DELIMITER +
                "FC" + ".png");
    }

    public static Image getPPISCSIPort(String system, SystemState.Version version, int rack, int size, int status) {
        return CommonImages.getImageAndSaveInCache(null, 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + getAdditionalPathByVersion(version) + Constants.RESOURCE_DELIMITER +
                "Status" + Constants.RESOURCE_DELIMITER +
                ComponentStatus.COMPONENT_STATUS[status] + Constants.RESOURCE_DELIMITER +
                "iSCSI"  + Constants.RESOURCE_DELIMITER +
                "iSCSI" + ".png");
    }

    /**
     * Unlike the PP background, the arrow images take no version, so their path has no
     * version-specific segment.
     */
    public static Image getPPOpenUpArrow(String system, int rack, int size) {
        return CommonImages.getImageAndSaveInCache(openPPUp,
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "BackView" + Constants.RESOURCE_DELIMITER +
                "OpenUp" + ".png");                    
    }

    public static Image getPPOpenOverArrow(String system, int rack, int size) {
        return CommonImages.getImageAndSaveInCache(openPPOver,
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "BackView" + Constants.RESOURCE_DELIMITER +
                "OpenOver" + ".png");                    
    }

    public static Image getPPCloseUpArrow(String system, int rack, int size) {
        return CommonImages.getImageAndSaveInCache(closePPUp,
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "BackView" + Constants.RESOURCE_DELIMITER +
                "CloseUp" + ".png");                    
    }

    public static Image getPPCloseOverArrow(String system, int rack, int size) {
        return CommonImages.getImageAndSaveInCache(closePPOver,
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "BackView" + Constants.RESOURCE_DELIMITER +
                "CloseOver" + ".png");                    
    }

    /**
     * The index is added to the file name with a dash, so index 2 gives FC-2.png.
     */
    public static Image getPPFCBalloon(String system, SystemState.Version version, int rack, int size, int index) {
        return CommonImages.getImageAndSaveInCache(null, 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + getAdditionalPathByVersion(version) + Constants.RESOURCE_DELIMITER +
                "Balloons" + Constants.RESOURCE_DELIMITER +            
                "Port" + Constants.RESOURCE_DELIMITER +
                "FC" + "-" + index + ".png");

    }

    public static Image getPPISCSIBalloon(String system, SystemState.Version version, int rack, int size, int index) {
        return CommonImages.getImageAndSaveInCache(null, 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + getAdditionalPathByVersion(version) + Constants.RESOURCE_DELIMITER +
                "Balloons" + Constants.RESOURCE_DELIMITER +            
                "Port" + Constants.RESOURCE_DELIMITER +
                "iSCSI" + "-" + index + ".png");

    }


    /**
     * For example, cache 3 and disk 5 give Disk3-5.png under the folder for the disk status name.
     */
    public static Image getDisk(String system, int rack, int size, int status, int cache, int disk) {
        return CommonImages.getImageAndSaveInCache(disks[status][cache][disk], 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "Status" + Constants.RESOURCE_DELIMITER +
                DiskStatus.DISK_STATUS[status] + Constants.RESOURCE_DELIMITER +
                "Disk"  + Constants.RESOURCE_DELIMITER +
                "Disk" + cache  + "-" + disk + ".png");
    }

    /**
     * Disk 12 selects the whole-module balloon Disk<cache>.png with no suffix. Any other value
     * gives Disk<cache>-<disk>.png, so the holder array must also be able to take index 12.
     */
    public static Image getDiskBalloon(String system, int rack, int size, int cache, int disk) {
        return CommonImages.getImageAndSaveInCache(disksBalloons[cache][disk], 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "Balloons" + Constants.RESOURCE_DELIMITER +
                "Disk" + Constants.RESOURCE_DELIMITER +
                "Disk" + cache  + (disk == 12 ? "" : ("-" +disk)) + ".png");
    }    

    /**
     * The file extension follows XIVState.isSystemSupportManaface(): .gif when it is true and .png
     * otherwise. A change to that flag therefore points to a different file name.
     */
    public static Image getDiskLights(String system, int rack, int size, int cache, int disk) {
        return CommonImages.getImageAndSaveInCache(disksLights[cache][disk], 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "Lights" + Constants.RESOURCE_DELIMITER +
                "Disk" + Constants.RESOURCE_DELIMITER +
                "diskLed"  + cache  + "-" + disk + 
                (XIVState.isSystemSupportManaface() ? ".gif" : ".png"));
    }
   
    
    /**
     * For example, p10 true with cache 4 gives Cache4-P10.png and uses the first holder index 1.
     */
    public static Image getCache(String system, int rack, int size, int status, int cache, boolean p10) {
        return CommonImages.getImageAndSaveInCache(caches[p10? 1 : 0][status][cache], 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "Status" + Constants.RESOURCE_DELIMITER +
                NodeStatus.NODE_STATUS[status] + Constants.RESOURCE_DELIMITER +
                "Cache"  + Constants.RESOURCE_DELIMITER +
                "Cache" + cache + (p10? "-P10" : "") + ".png");
    }

    /**
     * Skin images sit in a Skin folder placed before the node status folder, which is the reverse
     * of the order getCache uses.
     */
    public static Image getCacheFix(String system, int rack, int size, int status, int cache) {
        return CommonImages.getImageAndSaveInCache(cachesFix[status][cache], 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "Status" + Constants.RESOURCE_DELIMITER +
                "Skin" + Constants.RESOURCE_DELIMITER +
                NodeStatus.NODE_STATUS[status] + Constants.RESOURCE_DELIMITER +
                "Cache"  + Constants.RESOURCE_DELIMITER +
                "Cache" + cache  + ".png");
    }

    public static Image getCacheBalloon(String system, int rack, int size, int cache, int balloon) {
        return CommonImages.getImageAndSaveInCache(cacheBalloons[cache][balloon], 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "Balloons" + Constants.RESOURCE_DELIMITER +
                "Cache" + Constants.RESOURCE_DELIMITER +
                "Cache" + cache  + "-" + balloon + ".png");
    }

    /**
     * The extension rule is the same as in getDiskLights: .gif when Manaface is supported and .png
     * otherwise.
     */
    public static Image getCacheLights(String system, int rack, int size, int cache, int lights) {
        return CommonImages.getImageAndSaveInCache(cacheLights[cache][lights], 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "Lights" + Constants.RESOURCE_DELIMITER +
                "Cache" + Constants.RESOURCE_DELIMITER +
                "cacheLed"  + cache  + "-" + lights + 
                (XIVState.isSystemSupportManaface() ? ".gif" : ".png"));
    }    
    
    /**
     * The alert index selects the folder name from ComponentStatus.STATUS_ALERT.
     */
    public static Image getCacheAlerts(String system, int rack, int size, int cache, int alert) {
        return CommonImages.getImageAndSaveInCache(cacheAlerts[cache][alert], 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "Alert" + Constants.RESOURCE_DELIMITER +
                ComponentStatus.STATUS_ALERT[alert] + Constants.RESOURCE_DELIMITER +
                "Cache" + Constants.RESOURCE_DELIMITER +
                "Cache" + cache + ".png");
    }

    /**
     * true maps to holder column 0 and the folder OK, while false maps to column 1 and the folder
     * NotOK. The file is named by the cache number alone, for example 7.png.
     */
    public static Image getCacheInterfaces(String system, int rack, int size, int cache, boolean okStatus) {
        return CommonImages.getImageAndSaveInCache(cacheInterfaces[cache][okStatus? 0 : 1], 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "Interface" + Constants.RESOURCE_DELIMITER +
                (okStatus ? "OK" : "NotOK") + Constants.RESOURCE_DELIMITER +
                cache + ".png");

    }

    /**
     * A value of 2 selects the Interface folder. Values 0 and 1 are looked up in COMPONENT_STATUS,
     * which gives OK when the name is "OK" and NotOK otherwise. The holder array needs three
     * status columns.
     */
    public static Image getModuleLabels(String system, int rack, int size, int cache, int okStatus) {
        return CommonImages.getImageAndSaveInCache(moduleLabels[cache][okStatus], 
                HARDWARE_PATH + Constants.RESOURCE_DELIMITER +
                system + Constants.RESOURCE_DELIMITER +
                "Rack" + rack + Constants.RESOURCE_DELIMITER +
                "Size" + size + Constants.RESOURCE_DELIMITER +
                "Labels" + Constants.RESOURCE_DELIMITER +
                "Module" + Constants.RESOURCE_DELIMITER +
                (okStatus == 2 ? "Interface" : (ComponentStatus.COMPONENT_STATUS[okStatus] == "OK" ? "" : "Not") + "OK") + Constants.RESOURCE_DELIMITER +
                cache + ".png");

    }
	public final static Image[] dockIconsCollapsed = new Image[DOCK_CATEGORIES.length];
	public final static Image[] dockIconsDis = new Image[DOCK_CATEGORIES.length];

	private final static Image[] dockPopupAni = new Image[30];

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

	public static Image getCacheBG() {
		return CommonImages.getImageAndSaveInCache(cacheBG,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "module_bg.png");
	}

	public static Image getCacheState(int state) {
		// The state picks both the slot and the NodeStatus.NODE_STATUS folder, and the file is
		// always frame "0.png".
		return CommonImages.getImageAndSaveInCache(cacheState[state],
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Status" + RESOURCE_DELIMITER +
					NodeStatus.NODE_STATUS[state] + RESOURCE_DELIMITER + "Frame" + RESOURCE_DELIMITER + "0.png");
	}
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

	public static Image getCacheDisk(int diskStatus, int diskIndex) {
		// The status is used both as the first array index and to pick a name from
		// DiskStatus.DISK_STATUS.
		return CommonImages.getImage(cacheDisks, diskStatus, diskIndex,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Status" + RESOURCE_DELIMITER + DiskStatus.DISK_STATUS[diskStatus] +
					RESOURCE_DELIMITER + "Disk" + RESOURCE_DELIMITER + diskIndex + ".png");
	}

	public static Image getCacheDiskBalloon(int diskStatus) {
		// Balloon files are named by the raw status number, not by the status name used in
		// getCacheDisk.
		return CommonImages.getImage(cacheDisksBalloon, diskStatus,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Balloons" + RESOURCE_DELIMITER + "Disk" +
					RESOURCE_DELIMITER + diskStatus + ".png");
	}

	public static Image getCacheFan(int fanStatus, int fanIndex) {
		// Fans take their status folder names from DiskStatus.DISK_STATUS, not from a fan-specific
		// table.
		return CommonImages.getImage(cacheFans, fanStatus, fanIndex,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Status" + RESOURCE_DELIMITER + DiskStatus.DISK_STATUS[fanStatus] +
					RESOURCE_DELIMITER + "Fan" + RESOURCE_DELIMITER + fanIndex + ".png");
	}

	public static Image getCacheFanOver(int fanStatus, int fanIndex) {
		return CommonImages.getImage(cacheFansOver, fanStatus, fanIndex,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Status" + RESOURCE_DELIMITER + DiskStatus.DISK_STATUS[fanStatus] +
					RESOURCE_DELIMITER + "FanOver" + RESOURCE_DELIMITER + fanIndex + ".png");
	}

	public static Image getCacheFanBalloon(int fanStatus) {
		// Balloon file names use the status number directly, as in "Balloons/Fan/2.png" for status
		// 2.
		return CommonImages.getImage(cacheFansBallon, fanStatus,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Balloons" + RESOURCE_DELIMITER + "Fan" + RESOURCE_DELIMITER + fanStatus + ".png");
	}

	public static Image getCachePS(int powerStatus, int powerIndex) {
		// Power supplies also take their status folder names from DiskStatus.DISK_STATUS; the
		// files sit under "PSU".
		return CommonImages.getImage(cachePS, powerStatus, powerIndex,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Status" + RESOURCE_DELIMITER + DiskStatus.DISK_STATUS[powerStatus] +
					RESOURCE_DELIMITER + "PSU" + RESOURCE_DELIMITER + powerIndex + ".png");
	}

	public static Image getCachePSOver(int powerStatus, int powerIndex) {
		return CommonImages.getImage(cachePSOver, powerStatus, powerIndex,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Status" + RESOURCE_DELIMITER + DiskStatus.DISK_STATUS[powerStatus] +
					RESOURCE_DELIMITER + "PSUOver" + RESOURCE_DELIMITER + powerIndex + ".png");
	}

	public static Image getCachePSBalloon(int powerStatus) {
		return CommonImages.getImage(cachePSBalloon, powerStatus,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Balloons" + RESOURCE_DELIMITER + "PSU" + RESOURCE_DELIMITER + powerStatus + ".png");
	}

	public static Image getCacheService(int nodeStatus, int nodeIndex) {
		// Service nodes take their status names from DiskStatus.DISK_STATUS as well, so the status
		// numbering is shared with disks.
		return CommonImages.getImage(cacheServices, nodeStatus, nodeIndex,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Status" + RESOURCE_DELIMITER + DiskStatus.DISK_STATUS[nodeStatus] +
					RESOURCE_DELIMITER + "Service" + RESOURCE_DELIMITER + nodeIndex + ".png");
	}

	public static Image getCacheServiceBalloon(int nodeStatus) {
		return CommonImages.getImage(cacheServicesBalloon, nodeStatus,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Balloons" + RESOURCE_DELIMITER + "Service" + RESOURCE_DELIMITER + nodeStatus + ".png");
	}

	public static Image getCacheSSD(int SSDStatus, int SSDIndex) {
		// The files sit in the shared Status/<name> folders under "SSD", next to the disk, fan and
		// PSU images.
		return CommonImages.getImage(cacheSSD, SSDStatus, SSDIndex,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Status" + RESOURCE_DELIMITER + DiskStatus.DISK_STATUS[SSDStatus] +
					RESOURCE_DELIMITER + "SSD" + RESOURCE_DELIMITER + SSDIndex + ".png");
	}

	public static Image getCacheSSDOver(int SSDStatus, int SSDIndex) {
		return CommonImages.getImage(cacheSSDOver, SSDStatus, SSDIndex,
					HARDWARE_ZOOM_PATH + RESOURCE_DELIMITER + "Status" + RESOURCE_DELIMITER + DiskStatus.DISK_STATUS[SSDStatus] +
					RESOURCE_DELIMITER + "SSDOver" + RESOURCE_DELIMITER + SSDIndex + ".png");
	}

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

	public static final Image[] statisticsDialogArrowU;
	public static final Image[] statisticsDialogArrowD;
	public static final Image[][] statisticsCategory;
	public static final Image[][][] statisticsObject;
	public static final Image[][][] statisticsPortObject;

	/**
	 * i selects the host type name and j the state suffix; both also index the cache, so each must
	 * be in range of the array and of its name table.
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
	 * The file name encodes j and k as "Balloon" + j + "-" + k, so i, j and k match the three
	 * cache dimensions one to one.
	 */
	public static Image getTargetPortBalloon(int i, int j, int k) {
		return CommonImages.getImage(targetPortBalloon, i, j, k, HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Over-Zoom" + Constants.RESOURCE_DELIMITER + Constants.HOST_TYPES_GUI[i] + "Balloon" + j + "-" + k + ".png");
	}

	public static Image getTargetPortBalloonGen3(int i, int j) {
		// Only j == 0 maps to "L"; every other j, not just 1, builds the "R" file name while still
		// using j as the cache column.
		return CommonImages.getImage(targetPortBalloonGen3, i, j, HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Over-Zoom" + Constants.GEN_3_PATH + Constants.RESOURCE_DELIMITER + Constants.HOST_TYPES_GUI[i] + "Balloon" + (j == 0 ? "L" : "R") + ".png");
	}
	public static Image getTargetIPFrame(int i, int j) {
		return CommonImages.getImage(targetIPFrame, i, j, HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "IPInterfaces" + Constants.RESOURCE_DELIMITER + "IPInterface" + i + "-" + j + ".png");
	}
	public static Image getTargetIPFrameGen3(int i) {
		// Index 0 loads the plain IPInterface image and any other index loads the "Selected" one,
		// with i still used as the cache slot.
		return CommonImages.getImage(targetIPFrameGen3, i, HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "IPInterfaces" + Constants.GEN_3_PATH + Constants.RESOURCE_DELIMITER + "IPInterface" + (i == 0 ? "" : "Selected") + ".png");
	}
	public static Image getTargetIPBalloon(int i, int j) {
		return CommonImages.getImage(targetIPBalloon, i, j, HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Over-Zoom" + Constants.RESOURCE_DELIMITER + "IPInterface" + i + "-" + j + ".png");
	}

	public static Image getTargetIPBalloonGen3(int i) {
		// As with the Gen3 port balloon, 0 picks "L" and every other index picks "R".
		return CommonImages.getImage(targetIPBalloonGen3, i, HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Over-Zoom" + Constants.GEN_3_PATH + Constants.RESOURCE_DELIMITER + "IPInterface" + (i == 0 ? "L" : "R") + ".png");
	}

	public static Image getTargetRackNumber(int i, int j) {
		// The path keeps j as given but the cache column is j - 1, so rack number 1 is cached at
		// column 0; j starts at 1.
		return CommonImages.getImage(targetRackNo, i, j - 1, HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "MultiRack" + Constants.RESOURCE_DELIMITER + targetRacktext[i] + Constants.RESOURCE_DELIMITER + j + ".png");
	}

	public static Image getTargetRack(int i) {
		return CommonImages.getImage(targetRack, i, HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "MultiRack" + Constants.RESOURCE_DELIMITER + "Rack" + targetMtext[i] + ".png");
	}

	public static Image getTargetPlate(int i) {
		// The plate number i goes into the file name as given but is cached at index i - 2, so
		// "Plate2.png" lands at index 0; values below 2 give a negative index.
		return CommonImages.getImage(targetPlate, i - 2, HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "MultiRack" + Constants.RESOURCE_DELIMITER + "Plate" + i + ".png");
	}

	public static Image getTargetModuleText(int i) {
		return CommonImages.getImage(targetModuleText, i, HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "PPNumbers" + Constants.RESOURCE_DELIMITER + "module" + "-" + i + ".png");
	}

	public static Image getTargetModuleNo(int i, int j) {
		return CommonImages.getImage(targetModuleNo, i, j, HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "PPNumbers" + Constants.RESOURCE_DELIMITER + i + "-" + j + ".png");
	}

	public static Image getStatisticsCategory(int i, int j) {
		return CommonImages.getImage(statisticsCategory, i, j, "images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Categories" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.ST_CATEGORIES[i] + toolbarMtext[j] + ".png");
	}

	public static Image getStatisticsObject(int i, int j, int k) {
		// k is a 1-based size number: it picks statisticsObject[k - 1] and names the folder "Size"
		// + k, so k = 1 reads from "Size1" and the table at index 0. Passing k = 0 fails on the
		// array index before any path is built.
		return CommonImages.getImage(statisticsObject[k - 1], i, j, "images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Size" + k + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.ST_TITLE[i] + targetMtext[j] + ".png");
	}

	public static Image getStatisticsPortObj(int i, int j, int k) {
		return CommonImages.getImage(statisticsPortObject[k - 1], i, j, "images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "Size" + k + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.HOST_TYPES_GUI[i] + targetMtext[j] + ".png");
	}

	/**
	 * i takes a state suffix from toolbarMtext, so it must be 0..2.
	 */
	public static Image getStatisticsArrowUp(int i) {
		return CommonImages.getImage(statisticsDialogArrowU, i, "images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "ArrowUp" + toolbarMtext[i] + ".png");
	}

	public static Image getStatisticsArrowDown(int i) {
		return CommonImages.getImage(statisticsDialogArrowD, i, "images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Filter" + Constants.RESOURCE_DELIMITER + "Objects" + Constants.RESOURCE_DELIMITER + "ArrowDown" + toolbarMtext[i] + ".png");
	}

	private void loadNineSlices(Image[] slices, String slicesPrefix) {
		loadNineSlices(slices, slicesPrefix, null);
	}
	/**
	 * Frame files are numbered 1..15 while the array is filled from index 0, so
	 * huProgressAnimation needs at least 15 slots.
	 */
	private void loadHUProgressAnimation() {
		for (int i = 1; i <= 15; i++) {
			  huProgressAnimation[i - 1] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Dialogs" + Constants.RESOURCE_DELIMITER + "HotUpgrade" + Constants.RESOURCE_DELIMITER + "animation" + Constants.RESOURCE_DELIMITER + "Frame-" + i + ".png").getImage();
		}
	}

	private void loadMachineTargetImages() {
		// One pass per left, middle and right part; targetMtext and barPosition both need at least
		// three entries.
		for (int i = 0; i < 3; i++) {
			targetPortset[i] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Portsets" + Constants.RESOURCE_DELIMITER + "Portset" + targetMtext[i] + ".png").getImage();
			// Row 0 of targetPort holds FC port images and row 1 holds Ethernet ones.
			targetPort[0][i] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Ports" + Constants.RESOURCE_DELIMITER + "FC" + targetMtext[i] + ".png").getImage();
			targetPort[1][i] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Ports" + Constants.RESOURCE_DELIMITER + "Ethernet" + targetMtext[i] + ".png").getImage();
			targetADBG[i] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "AutoDetection" + Constants.RESOURCE_DELIMITER + barPosition[i] + ".png").getImage();
		}

		// Slot 3 follows the three state slots and holds the failed image, so targetPortset needs
		// four entries.
		targetPortset[3] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Portsets" + Constants.RESOURCE_DELIMITER + "PortsetFailed.png").getImage();
		// Digit images pp0..pp9, so targetPortNo needs ten slots.
		for (int i = 0; i < 10; i++) {
			targetPortNo[i] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "PPNumbers" + Constants.RESOURCE_DELIMITER + "pp" + i + ".png").getImage();
		}

		// Only the first two toolbar states are loaded; the "Disable" entries of these arrays stay
		// unset.
		for (int i = 0; i < 2; i++) {
			// Column 0 is the regular Run image and column 1 the small one.
			targetADRun[i][0] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "AutoDetection" + Constants.RESOURCE_DELIMITER + "Run" + toolbarMtext[i] + ".png").getImage();
			targetADRun[i][1] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "AutoDetection" + Constants.RESOURCE_DELIMITER + "RunSmall" + toolbarMtext[i] + ".png").getImage();
			targetADApprove[i] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "AutoDetection" + Constants.RESOURCE_DELIMITER + "Approve" + toolbarMtext[i] + ".png").getImage();
			targetADClear[i] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "AutoDetection" + Constants.RESOURCE_DELIMITER + "Clear" + toolbarMtext[i] + ".png").getImage();
			targetSwitch[i] = JwsResourcesUtil.getImageIconByPath(HARDWARE_CONNECTIVITY_PATH + Constants.RESOURCE_DELIMITER + "Machine" + Constants.RESOURCE_DELIMITER + "Switch" + toolbarMtext[i] + ".png").getImage();
		}
	}
	/**
	 * A null extension means ".png"; an extension without a leading dot gets one, so "gif" and
	 * ".gif" give the same path.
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
	 * Throws away both animation caches and sizes them from the current length fields, so set
	 * those fields before calling. A negative length makes the array creation throw.
	 */
	public static synchronized void resetAnimationSizes() {
		patchPanelAni = new Image[ppAnimationLength];
		switchesCover = new Image[switchCoverAnimationLength];
	}
	
	public boolean isLoaded() {
		return loaded;
	}

}
