/*
 * Holds the program's shared look as static fields: images, icons, colours, paints, fonts and a
 * few integer constants, which other classes read directly by name. Most fields are blank static
 * final, so Java requires each one to be assigned exactly once while the class is being
 * initialised, and the reference can never change after that. A smaller group of static fields is
 * not final and can be reassigned at any time, so readers see whatever value was stored last.
 * Integer fields with initialisers are compile-time constants that other classes copy in when they
 * are compiled.
 */
package com.obtaren;

import java.awt.Color;
import java.awt.Image;
import java.awt.Paint;

import javax.swing.ImageIcon;

/**
 * Extends java.awt.Component and is not abstract, so an instance is a concrete AWT component.
 * Every field is static apart from the single instance flag at the end.
 */
public class XIVImages extends java.awt.Component {

    /**
     * Blank final: each of these must be assigned once during static initialisation. Code that
     * reads one earlier, for example during a cyclic class initialisation, sees null.
     */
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
    /**
     * AWT Color objects are immutable, so every class that reads these shared instances sees the
     * same colour, and no caller can alter it for the others.
     */
    public static final Color listDialogFG;
    public static final Color dialogTableBG;
    public static final Color listHeaderFG;
    public static final Color listCellBorder;

    /**
     * ImageIcon wraps an Image and reports its width and height. Code that needs the raw Image
     * calls getImage() on it.
     */
    public static final ImageIcon RightUp;
    public static final ImageIcon RightOver;
    public static final ImageIcon RightDisable;
    public static final ImageIcon LeftUp;
    public static final ImageIcon LeftOver;
    public static final ImageIcon LeftDisable;

    /**
     * Blank final colours like the ones above: each reference is fixed once class initialisation
     * assigns it.
     */
    public static final Color tableTitle;
    public static final Color filterGroupSeparator;
    public static final Color dateFieldGoodColor;
    public static final Color dateFieldBadColor;
    public static final Color dateFieldFGColor;
    public static final Color dateFieldBGColor;
    public static final Color calendarWeekendFG;
    public static final Color statisticsCalWeekendFG;
    public static final Color calendarFG;
    /**
     * Paint is the interface that Color implements, so the array's type allows plain colours or
     * other fills such as gradients. Graphics2D applies entries through setPaint.
     */
    public static final Paint[] calendarDayBGPaint;
    /**
     * Nine single images that share the bg prefix. Each is a separate blank final field, and no
     * array in this class holds them together.
     */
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
    /**
     * Only the outer array reference is final. The inner arrays and their images can be replaced
     * by any code that can reach the field, and every reader sees the change.
     */
    public static final Image[][] calendarSelectRange;
    public static final Image spinnerBtnUp;
    public static final Image spinnerBtnDown;
    public static final Image spinnerBtnUpDis;
    public static final Image spinnerBtnDownDis;
    public static final Image spinnerBtnSeperator;
    public static final Image spinnerBtnSeperatorDis;

    /**
     * Integer state codes that are compile-time constants, so other classes compile their values
     * in, and a change here takes effect there only after those classes are recompiled. An array
     * indexed by these codes needs at least nine slots to reach OVER_SELECTED at 8.
     */
    public static final int UP = 0;
    public static final int OVER = 1;
    public static final int SELECTED = 2;
    public static final int DISABLE = 3;
    /**
     * Both names equal 3, so a comparison cannot tell SUGGESTED from DISABLE. A switch cannot list
     * them as two separate case labels either, because that would be a duplicate label.
     */
    public static final int SUGGESTED = DISABLE;// same value as DISABLE
    public static final int OFF = 4;
    public static final int OFF_SELECTED = 5;
    /**
     * Shares the value 5 with OFF_SELECTED, so these two names collide in the same way as the pair
     * above.
     */
    public static final int BAD_FC_DIRECTION = OFF_SELECTED;
    /**
     * The sequence jumps to 8, so 6 and 7 are not used by any constant declared here.
     */
    public static final int OVER_SELECTED = 8;
    /**
     * String arrays: the strings themselves are immutable, but since only the array reference is
     * final, any slot can still be replaced with a different string.
     */
    public static final String[] targetMtext;
    public static final String[] targetMtextGen3;
    public static final String[] targetRacktext;
    public static final Image[] targetPortset;
    /**
     * Private, so other classes cannot read this array directly. Only code inside this class can
     * reach it.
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
    /**
     * These nine single images are private, while the array below is public. Outside code
     * therefore has no direct access to the individual fields.
     */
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
     * A public final array reference. Its slots can still be reassigned by any caller, and every
     * reader sees the change.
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
     * A plain int rather than an image. As a blank final, it keeps whatever value class
     * initialisation gives it.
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
    /**
     * Three levels of nested arrays. The outer reference is final, but the inner levels and the
     * images in them can be replaced.
     */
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
    public static final Color[][] connectionLines;
    public static final Image[][][] connectionCircleImages;
    /**
     * Not final, so it can be reassigned after class initialisation. Being private, only code
     * inside this class can change it.
     */
    private static Image machineBGImage;
    /**
     * Public and not final, so any class may overwrite it. The field is not volatile, so without
     * synchronisation a write on one thread is not guaranteed to be visible on another.
     */
    public static Image machineBGDimImage;
    public static final Color legendColor;
    /**
     * A mutable static int that starts at 0 until something assigns it. It is unlike the fixed
     * lengths declared further down.
     */
    public static int ppAnimationLength;
    /**
     * Public, mutable static images: any class can swap these references at run time, and readers
     * then pick up the new images.
     */
    public static Image ppBG;
    public static Image ppBGDim;
    public static Image openPPUp;
    public static Image openPPOver;
    public static Image closePPUp;
    public static Image closePPOver;
    /**
     * Private and not final: only this class can assign or replace this array, including the array
     * reference itself.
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
     * Private nested array that outside code cannot read directly, unlike the public rack arrays
     * that follow.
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
     * Mutable and without an initialiser, so it holds 0 until assigned. The next three lengths, by
     * contrast, are compile-time constants.
     */
    public static int switchCoverAnimationLength;
    /**
     * A fixed compile-time constant: other classes that use 23 have it compiled in.
     */
    public static final int manafaceBackAniLength = 23;
    public static final int cacheZoomAniLength = 9;
    /**
     * Index 7 lies within 0 to 8, the index range of a sequence whose length is
     * cacheZoomAniLength, which is 9. That leaves positions 7 and 8 from this index to the end.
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
     * Not final, unlike the neighbouring private arrays. This class can replace the whole array,
     * not just its slots.
     */
    private static Image[] switchesCover;
    private static final Image[][] rpses;
    private static final Image[][] rpsBalloons;
    /**
     * A private, mutable single image that only this class can reassign.
     */
    private static Image componentBalloon;
    public static final Image balloonSeparatorL;
    public static final Image balloonSeparatorM;
    public static final Image balloonSeparatorR;
    /**
     * A private, mutable image, like componentBalloon above.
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
    /**
     * Another blank final colour that class initialisation must set exactly once.
     */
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
    /**
     * An array of images. Its order is whatever class initialisation stores into it.
     */
    public static final Image[] huProgressAnimation;
    public static final Image huProgressLight;
    /**
     * A width stored as a final int, fixed once class initialisation assigns it.
     */
    public static final int huProgressLightWidth;
    public static final ImageIcon huGoodPackageIcon;
    public static final ImageIcon huBadPackageIcon;
    /**
     * Single images and small image arrays. As with every final array here, only the array
     * references are fixed.
     */
    public static final Image msGraphEdge;
    public static final Image msGraphBottom;
    public static final Image[] msAsyncPoint;
    public static final Image[] msStatusBall;
    public static final Image[] msSyncProgressBar;
    // From this line we have FONT declaration
    public static final java.awt.Font dockPopupTitleFont;
    /**
     * AWT Font objects are immutable. deriveFont returns a new Font, so callers that need a
     * different size or style leave these shared fonts unchanged.
     */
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
    /**
     * java.awt.Color is the same type as the imported Color used elsewhere. It is written out in
     * full only here, among the font declarations.
     */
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
    /**
     * Colours declared among the fonts: blank finals that are set once, like every other final
     * field in the class.
     */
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
    /**
     * A single colour declared next to the status-line font above it.
     */
    public static final Color resizeDialogStatusLineColor;
    public static final java.awt.Font listMoveDialogTitleFont;
    public static final Color listMoveDialogTitleColor;
    public static final Color listMoveDialogListTitleColor;
    /**
     * Colours for disabled and selected items. Each is a single shared, immutable instance.
     */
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
    /**
     * Colour declared next to the title font above it.
     */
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
     * An array of colours. The Color objects cannot change, but any caller can replace the array's
     * slots.
     */
    public static final Color[] addHostToClusterMapChangeDetailsBorder;
    /**
     * Private static reference to an object of this class's own type. It is not final, so it is
     * null until code in this class assigns it, and only that code can set it.
     */
    private static XIVImages m_Instance;
    /**
     * The only instance field, so each object has its own copy. The explicit false initialiser
     * runs as part of every constructor, before the constructor body.
     */
    private boolean loaded = false;
}
