package com.obtaren;

import com.obtaren.common.Constants;
import com.obtaren.common.util.JWS.JwsResourcesUtil;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;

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

}
