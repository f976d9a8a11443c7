/*
 * Loads the client's picture resources into public static arrays used for drawing. load() builds
 * each resource path from "images" and folder names joined with Constants.RESOURCE_DELIMITER. Each
 * file name is a base name plus color, state and position suffixes taken from barPosition,
 * barVPosition, barPositionArrow, toolbarMtext or local suffix tables. The path goes to
 * JwsResourcesUtil.getImageIconByPath, and most slots keep only getImage(). The arrays are final
 * and shared, so load writes into their slots and readers must wait until it returns. Moving a
 * file to another slot changes what gets drawn.
 */
package com.obtaren;

import com.obtaren.common.CommonImages;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.XIVImageIcon;
import com.obtaren.common.XIVStatus.EventStatus;
import com.obtaren.common.util.JWS.JwsResourcesUtil;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.host.HostsTable;
import com.obtaren.windows.XIVTop;
import java.awt.Component;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Holds the shared rendering hints and the image tables. It extends Component, but load uses no
 * Component state, and every table is static, so all instances see the same images. The loaded
 * flag is the only per-object state.
 */
public class XIVImages extends Component {

    /**
     * Root folder for hardware pictures; in load only the bell images use it, giving paths made of
     * images, Hardware, Bells, SizeN and a piece name joined by the resource delimiter.
     */
    private static final String HARDWARE_PATH = "images" +
            Constants.RESOURCE_DELIMITER + "Hardware";

    /**
     * Debug messages through this logger mark each finished phase of load, so the last message
     * before a failure shows how far loading got.
     */
    private static final Logger log = Logger.getLogger(XIVImages.class);

    /**
     * set the text to antialiased mode. used when paint, set hints at places.
     */
    public final static RenderingHints aAliasT = new RenderingHints(
            RenderingHints.KEY_TEXT_ANTIALIASING,
            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

    /**
     * sets high rendering quality. used when paint, set hints at places.
     */
    public final static RenderingHints renderQ = new RenderingHints(
            RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

    /**
     * Unlike the two final hint sets, this one is not final and starts with shape antialiasing
     * alone. load adds aAliasT and renderQ to it, so afterwards it also carries text antialiasing
     * and render quality. RenderingHints is a map, so a second load puts the same keys and values
     * again without growing it. Code that reads it before load gets only the shape setting.
     */
    public static RenderingHints antiAlias =
            new RenderingHints(
                    RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    /**
     * Suffixes L, M and R appended to file names. Most tables indexed by position use these three,
     * so columns 0, 1 and 2 map to the files ending L, M and R. The array reference is final but
     * its elements are writable, and changing one would redirect every later lookup that uses it.
     */
    public final static String[] barPosition = {"L", "M", "R"};

    /**
     * barPosition plus a fourth suffix A; only the machine-view bar table is filled with it, which
     * gives that table four columns instead of three.
     */
    public final static String[] barPositionArrow = {"L", "M", "R", "A"};

    /**
     * Vertical suffixes T, M and B. The resize-area table uses only T and B, while the fields-box
     * table uses all three, each placed before a barPosition suffix as in TL or BR.
     */
    public final static String[] barVPosition = {"T", "M", "B"};

    /**
     * Button-state words; load uses only Up and Over, appended after R in the bell file names.
     */
    public final static String[] toolbarMtext = {"Up", "Over", "Disable"};

    /**
     * Four icons kept as ImageIcon rather than Image: 0 Warning, 1 Error, 2 Info, 3 Tip. The size
     * is fixed at four, so a fifth kind would need a larger array.
     */
    public static final ImageIcon[] alertIcons = new ImageIcon[4];

    /**
     * Six slices: slots 0 to 2 hold the B-prefixed L, M and R files, and slots 3 to 5 the
     * T-prefixed ones, so a top slice sits three slots after its bottom slice.
     */
    public static final Image[] tableCellHightlightBar;

    /**
     * One icon per event number. load fills every slot up to the array's length from EventN.png
     * and tags each icon with its number and that number's GUI severity.
     */
    public static final XIVImageIcon[] eventIcons;

    /**
     * Chart buttons indexed [chart − 1][state], with state 0 Up, 1 Disable and 2 Over. Rows 0 to 7
     * are filled from Chart1 to Chart8, and only when top mode is off at load time.
     */
    public static final Image[][] chartBarIcons;

    /**
     * Same state order as chartBarIcons, but only four rows, filled from Chart5 to Chart8 and only
     * in top mode, so row 0 holds Chart5.
     */
    public static final Image[][] topChartBarIcons;

    /**
     * Twelve legend pictures; slot n − 1 holds Legendn.png.
     */
    public static final Image[] chartLegend;

    /**
     * Layout buttons indexed [layout − 1][state], with state 0 Up, 1 Over and 2 Down. This is a
     * different state order from the chart tables, where column 1 is Disable.
     */
    public static final ImageIcon[][] statisticsMainIcons;

    /**
     * Row 0 holds descending and row 1 ascending icons. Each row holds numbered icons followed by
     * one G icon in its last slot. Both rows must be the same length, because the ascending fill
     * uses the descending row's length.
     */
    public static final ImageIcon[][] sortIcons;

    /**
     * Status bar pieces indexed [row][position]. Row 0 is empty. Rows 1 to 4 are green, yellow,
     * orange and red with digit 0, and rows 5 to 8 are the same colors with digit 1, so a color's
     * second row is its first row plus 4.
     */
    public static final Image[][] barColors;

    /**
     * Connectivity label bars, ten rows by four columns (L, M, R, A). Rows 0 to 4 are empty,
     * green, yellow, orange and red, and row 5 is light green. Rows 6 to 9 are the stroked green,
     * yellow, orange and red, each five rows below its plain counterpart.
     */
    public static final Image[][] barColorsMachineView;

    /**
     * Hover variants matching allSystemsBarColors slot for slot, loaded from the same names with
     * _over added.
     */
    public static final Image[] allSystemsBarHighlightColors;

    /**
     * Six slots: 0 grey, 1 green, 2 yellow, 3 orange, 4 red, and 5 loaded from the same green file
     * as slot 1.
     */
    public static final Image[] allSystemsBarColors;

    /**
     * Advanced snapshot bars [row][L/M/R]: 0 empty, 1 green, 2 yellow, 3 orange, 4 red.
     */
    public static final Image[][] barPoolSnapColors;

    /**
     * Snapshot renderer bars [row][L/M/R]: 0 empty, 1 glow, 2 yellow, 3 orange, 4 red. Row 1
     * differs from barPoolSnapColors, which holds green there.
     */
    public static final Image[][] barPoolRendererColors;

    /**
     * Single-piece large bars: slot 0 is barBigEmpty, and slots 1 to 5 hold green, yellow, orange,
     * yellow-striped and striped.
     */
    public static final Image[] barBigColors;

    /**
     * Empty pieces of the used-capacity bar, one for each of L, M and R.
     */
    public static final Image[] barVolumesByPoolEmpty;

    /**
     * Nine rows of thin pool pieces by L, M, R: 0 dark empty, 1 dark green, 2 yellow, 3 orange, 4
     * red, 5 soft empty, 6 soft green, and 7 and 8 the two Dim files.
     */
    public static final Image[][] barThinPoolColors;

    /**
     * Slot 0 is the left used piece, slot 1 the middle used piece, and slot 2 the faded left
     * piece.
     */
    public static final Image[] resizeDialogSystemCommited;

    /**
     * Slot 0 is the middle free piece and slot 1 the right one; no left free piece is loaded.
     */
    public static final Image[] resizeDialogSystemFree;

    /**
     * Indexed [side][state]: side 0 has no suffix, 1 is Left and 2 is Right; state 0 is Up and 1
     * is Over.
     */
    public static final Image[][] resizeDialogArrows;

    /**
     * Slot 0 is the left arrow and slot 1 the right arrow.
     */
    public static final Image[] resizeDialogLabelArrows;

    /**
     * Indexed [color][position], with color 0 having no suffix, 1 Blue and 2 Red, and position L,
     * M, R.
     */
    public static final Image[][] resizeDialogPoolSizeLabel;

    /**
     * Pool bar pieces for L, M and R.
     */
    public static final Image[] resizeDialogPoolBar;

    /**
     * Six snapshot pieces in the order L, M, R0, R1, R2, R3.
     */
    public static final Image[] resizeDialogPoolSnapshotsBar;

    /**
     * Six slots: 0 and 1 hold the L and M pieces, then the R piece in four states: 2 Up, 3 Over, 4
     * Red, 5 RedOver.
     */
    public static final Image[] resizeDialogPoolResizeArea;

    /**
     * Two rows, 0 for T and 1 for B. Six columns: L, M, R, then the R piece as Drag, Blue and Red
     * in columns 3 to 5.
     */
    public static final Image[][] resizeDialogResizeArea;

    /**
     * Separator states: 0 Up, 1 Over, 2 Red, 3 RedOver.
     */
    public static final Image[] resizeDialogPoolAreaSeparator;

    /**
     * Nine-piece box indexed [vertical][horizontal], with vertical T, M, B and horizontal L, M, R.
     */
    public static final Image[][] resizeDialogFieldsBox;

    /**
     * Committed pool pieces for L, M and R.
     */
    public static final Image[] resizeDialogPoolCommitted;

    /**
     * Slot 0 is the normal limit marker and slot 1 the red one.
     */
    public static final Image[] poolVolumesCommittedLimit;

    /**
     * Indexed [color][over][piece], with the six pieces L, M, R0 to R3. load writes color rows 0
     * blue, 2 yellow, 3 orange and 4 red, and writes nothing into row 1.
     */
    public static final Image[][][] poolUsageSnapshotBarColors;

    /**
     * Committed bar [over][L/M/R]; over 0 is the file without suffix and 1 the Over file.
     */
    public static final Image[][] poolUsageBarCommittedColors;

    /**
     * Main usage bar pieces for L, M and R, with no Over variant.
     */
    public static final Image[] poolUsageMainBar;

    /**
     * Hard-size bar [over][L/M/R], split the same way as the committed bar.
     */
    public static final Image[][] poolUsageTotalHardBar;

    /**
     * Committed snapshot bar [over][piece], using the six snapshot pieces.
     */
    public static final Image[][] poolUsageCommittedSnapshotsBar;

    /**
     * Used bar [color][over][L/M/R], with the same filled color rows as
     * poolUsageSnapshotBarColors: 0 blue, 2 yellow, 3 orange, 4 red.
     */
    public static final Image[][][] poolUsageUsedHardBar;

    /**
     * Indexed [direction][hidden]: direction 0 is up and 1 down; the second index is 0 for the
     * shown file and 1 for the Hidden file.
     */
    public static final Image[][] poolUsageArrows;

    /**
     * Indexed [0 upper, 1 lower][0 plain, 1 Over].
     */
    public static final Image[][] poolUsageDots;

    /**
     * Indexed [0 Top, 1 Bottom][0 plain, 1 Over][piece], with pieces L, M, R and Arrow.
     */
    public static final Image[][][] poolUsageSections;

    /**
     * Indexed [0 Top, 1 Bottom][0 plain, 1 Over].
     */
    public static final Image[][] poolUsageBoundsArrows;

    /**
     * Used-capacity bars [color][transparency][L/M/R]. Color 0 is blue, 1 green, 2 yellow, 3
     * orange and 4 red; transparency 0 is the solid file and 1 the Transparent file.
     */
    public static final Image[][][] barVolumesByPoolColors;

    /**
     * Small bars [row][L/M/R]: 0 gray, 1 green, 2 yellow, 3 orange, 4 red. Row 0 is gray here,
     * while most other color tables in load keep row 0 for an empty piece.
     */
    public static final Image[][] barSmallColors;

    /**
     * IOps bar pieces for L, M and R.
     */
    public static final Image[] barIOps;

    /**
     * Uncleared-events bar pieces for L, M and R.
     */
    public static final Image[] barEventsColors;

    /**
     * qosBar pieces for L, M and R.
     */
    public static final Image[] barQosColors;

    /**
     * Utilization pictures without position suffix: 0 Empty, 1 Green, 2 Yellow, 3 Orange, 4 Red, 5
     * Gray.
     */
    public static final Image[] barSystemUtil;

    /**
     * Slots 1 to 5 hold the green, yellow, orange, red and gray arrows, aligned with the same
     * colors in barSystemUtil; load writes nothing to slot 0.
     */
    public static final Image[] barSystemArrow;

    /**
     * Multi-system bar pieces for L, M and R.
     */
    public static final Image[] barMultiSys;

    /**
     * Name background pieces for L, M and R, loaded alongside barMultiSys.
     */
    public static final Image[] barMultiNameBG;

    /**
     * Refreshing background pieces for L, M and R.
     */
    public static final Image[] barRefreshing;

    /**
     * Fourteen tooltip swatches; the slot order is set where load fills them.
     */
    public static final Image[] toolTipColors;

    /**
     * Forty-one indicator frames; slot n holds file number n + 1.
     */
    public static final Image[] watchIndicators;

    /**
     * Slot 0 is the --- label, and slots 1 to 3 hold labels named after three interface columns.
     */
    public static final Image[] watchLabels;

    /**
     * load copies this reference into barBigColors[0] instead of reading a file, so both names
     * point at one picture.
     */
    public static final Image barBigEmpty;

    /**
     * Indexed [state][L/M/R], with state 0 StepDisable, 1 StepCurrent and 2 StepDone.
     */
    public static final Image[][] wizardButtons;

    /**
     * Indexed [size − 1][piece]: rows come from folders Size1 to Size4. Pieces are 0 L, 1 M, 2 R
     * in the Up state and 3 R in the Over state.
     */
    public static final Image[][] systemsBells;

    /**
     * Slots 1 to 4 hold green, yellow, orange and red; load writes nothing to slot 0.
     */
    public static final Image[] msAsyncPoint;

    /**
     * Same slot layout as msAsyncPoint: 1 to 4 hold green to red, and slot 0 is not written.
     */
    public static final Image[] msStatusBall;

    /**
     * Same slot layout as msAsyncPoint: 1 to 4 hold green to red, and slot 0 is not written.
     */
    public static final Image[] msSyncProgressBar;

    /**
     * Becomes true only after load reaches its last step. If any lookup throws, it stays false and
     * the tables after that point stay unfilled.
     */
    private boolean loaded = false;

    /**
     * Fills every table in a fixed order: rendering hints, common images and the helper loaders,
     * then bars, wizard buttons, alert and event icons, bells, sort and chart buttons, legends,
     * highlights and the last helpers. Each file fills exactly one slot through
     * JwsResourcesUtil.getImageIconByPath. Nothing is skipped when a slot already holds a picture,
     * so calling load again reloads every file into the same arrays.
     */
    public void load() {
        log.debug("Loading images ...");

        // Because the merge happens here rather than at declaration, antiAlias gains its text and
        // quality settings only once load starts, and painting before that sees shape antialiasing
        // alone.
        antiAlias.add(aAliasT);
        antiAlias.add(renderQ);
        // Common images are loaded first, before any table of this class.
        CommonImages.getInstance().load();

        // The three helper loaders run before the bar tables; the debug message after each one
        // marks that step as finished.
        loadToolBarImages();
        log.debug("Toolbar icons loaded");

        loadProgressImages();
        log.debug("Command Execution Progress icons loaded");

        loadMainTreeImages();
        log.debug("Main tree images loaded");

        // One pass for each of L, M and R. Each iteration loads that column for every three-piece
        // bar table, so all of them are filled column by column.
        for (int i = 0; i < XIVImages.barPosition.length; i++) {
            // Example: with i = 2, row 0 receives images, Bars, Status and BarEmptyR.png joined by
            // the delimiter.
            barColors[0][i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Status" + Constants.RESOURCE_DELIMITER + "BarEmpty" + XIVImages.barPosition[i] +
                            ".png").getImage();
            // The events bar sits in its own UnclearedEvents folder but shares the L, M, R loop
            // with the status bars.
            barEventsColors[i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "UnclearedEvents" + Constants.RESOURCE_DELIMITER + "BarEvents" +
                            XIVImages.barPosition[i] + ".png").getImage();
            // The digit after the color chooses the variant: rows 1 to 4 take 0 and rows 5 to 8
            // take 1. Example: i = 1 puts BarGreen0M.png into barColors[1][1].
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
            // Second variant set: BarGreen1 lands four rows below BarGreen0, and the other colors
            // follow the same offset.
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

            // The used-capacity pieces share the PoolBar/UsedBar folder. The empty piece has its
            // own table, and the colored ones go into barVolumesByPoolColors.
            barVolumesByPoolEmpty[i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "UsedBar" + Constants.RESOURCE_DELIMITER +
                            "BarCapacityEmpty" + XIVImages.barPosition[i] + ".png").getImage();
            // The middle index is 0 for the solid file and 1 for the Transparent file. Example: i
            // = 0 with color red fills barVolumesByPoolColors[4][1][0] from
            // BarCapacityRedTransparentL.png.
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

            // QoS pieces come from the Bars/Qos folder and have a lowercase base name, qosBar.
            barQosColors[i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Qos" + Constants.RESOURCE_DELIMITER + "qosBar" + XIVImages.barPosition[i] +
                            ".png").getImage();

            // This is the Snapshots folder directly under PoolBar; its row 1 is the Glow file.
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

            // Same base names under PoolBar/Advanced/Snapshots, with Green instead of Glow in row
            // 1.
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

            // The thin pool files sit directly in PoolBar/Advanced. Their Yellow, Orange and Red
            // are different files from the ones in Advanced/Snapshots.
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

            // The inner pass picks the file without suffix (j = 0) or the Over file (j = 1) for
            // every usage table that has this split.
            for (int j = 0; j < 2; j++) {
                // The empty string for j = 0 makes the suffix vanish, so the base name runs
                // straight into the position, as in CommittedBlueL.png.
                String over = j == 0 ? "" : "Over";

                // Example: i = 0 and j = 1 load Usage/CommittedBlueOverL.png into
                // poolUsageBarCommittedColors[1][0].
                poolUsageBarCommittedColors[j][i] = JwsResourcesUtil.getImageIconByPath(
                        "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER +
                                "Usage" + Constants.RESOURCE_DELIMITER + "CommittedBlue" + over + XIVImages.barPosition[i] + ".png").getImage();
                // Color row 0 is blue and rows 2 to 4 are yellow, orange and red; nothing is
                // loaded into row 1.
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
                // The Hard files go into a two-dimensional table, since they have no color choice.
                poolUsageTotalHardBar[j][i] = JwsResourcesUtil.getImageIconByPath(
                        "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER +
                                "Usage" + Constants.RESOURCE_DELIMITER + "Hard" + over + XIVImages.barPosition[i] + ".png").getImage();
            }

            // The main bar and the refreshing background have no Over variant, so they sit outside
            // the j pass.
            poolUsageMainBar[i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Usage" +
                            Constants.RESOURCE_DELIMITER + "Bar" + XIVImages.barPosition[i] + ".png").getImage();

            // Refreshing backgrounds live in their own Bars/Refreshing folder and are loaded once
            // for each of L, M and R.
            barRefreshing[i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Refreshing" + Constants.RESOURCE_DELIMITER +
                            "RefreshingBG" + XIVImages.barPosition[i] + ".png").getImage();
        }

        // Snapshot bars use six pieces instead of three: L, M and four right-side files R0 to R3.
        // The resize-dialog snapshot bar reuses this table later, so both image tables need six
        // slots per row.
        String[] snapBarPositions =
                new String[]{"L", "M", "R0", "R1", "R2", "R3"};

        // The bound 6 equals the length of snapBarPositions, so the two must change together.
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 2; j++) {
                String over = j == 0 ? "" : "Over";

                // Example: i = 3 and j = 0 load UsedSnapshotBlueR1.png into
                // poolUsageSnapshotBarColors[0][0][3]. The filled color rows match those of
                // poolUsageUsedHardBar.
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

                // The committed snapshot bar has no color choice, only the plain/Over split and
                // the six pieces.
                poolUsageCommittedSnapshotsBar[j][i] = JwsResourcesUtil.getImageIconByPath(
                        "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER +
                                "Usage" + Constants.RESOURCE_DELIMITER + "CommittedSnapshot" + over + snapBarPositions[i] + ".png").getImage();
            }
        }

        // Four section pieces: the usual L, M and R plus Arrow, spelled out in full, unlike the
        // single A in barPositionArrow.
        String[] sectionsPos = new String[]{"L", "M", "R", "Arrow"};
        // The outer index is 0 for Top and 1 for Bottom, and the middle index chooses between the
        // file without suffix and the Over file.
        for (int i = 0; i < 2; i++) {
            String topBottom = i == 0 ? "Top" : "Bottom";

            for (int j = 0; j < 2; j++) {
                String over = j == 0 ? "" : "Over";

                for (int k = 0; k < sectionsPos.length; k++) {
                    // Example: i = 1, j = 1 and k = 3 load SectionsBottomOverArrow.png into
                    // poolUsageSections[1][1][3].
                    poolUsageSections[i][j][k] = JwsResourcesUtil.getImageIconByPath(
                            "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "PoolBar" + Constants.RESOURCE_DELIMITER + "Usage" +
                                    Constants.RESOURCE_DELIMITER + "Sections" + topBottom + over + sectionsPos[k] + ".png").getImage();
                }
            }
        }

        // The first index is 0 for up and 1 for down; the second index is 0 for the visible arrow
        // and 1 for its Hidden counterpart.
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

        // The first index is 0 for upper and 1 for lower; the second is 0 for the file without
        // suffix and 1 for the Over file.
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

        // ArrowTop and ArrowBottom with their Over variants, laid out like the dots.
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

        // Loops over four suffixes including A, so each machine-view row gets a fourth column that
        // the other bar tables lack.
        for (int i = 0; i < barPositionArrow.length; i++) {
            // These pictures come from Connectivity/labels rather than Bars, although their base
            // names match the status bars.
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

            // In the stroke rows the word Stroke sits between color and position. Example: row 6,
            // column 3 is BarGreenStrokeA.png.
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

        // Single-piece utilization files without position suffix; slot 5 is Gray.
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

        // The arrows start at slot 1, so each arrow shares its slot number with the same color in
        // barSystemUtil.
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

        // Slot 0 reuses barBigEmpty instead of reading a file; the other five come from
        // Bars/Storage.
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

        // Used pieces: slot 0 is the left piece, slot 1 the middle and slot 2 the faded left
        // piece.
        resizeDialogSystemCommited[0] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                        "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "SystemUsedL.png").getImage();
        resizeDialogSystemCommited[1] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                        "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "SystemUsedM.png").getImage();
        resizeDialogSystemCommited[2] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                        "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "SystemUsedLFaded.png").getImage();

        // Free pieces: slot 0 is the middle and slot 1 the right.
        resizeDialogSystemFree[0] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                        "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "SystemFreeM.png").getImage();
        resizeDialogSystemFree[1] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                        "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "SystemFreeR.png").getImage();


        // Slot 0 gets Limit.png and slot 1 LimitRed.png.
        poolVolumesCommittedLimit[0] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                        "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "Limit.png").getImage();
        poolVolumesCommittedLimit[1] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                        "ResizeDialogBar"
                        + Constants.RESOURCE_DELIMITER + "LimitRed.png").getImage();

        // Two label arrows: slot 0 ArrowLeft.png and slot 1 ArrowRight.png.
        resizeDialogLabelArrows[0] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                        "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "ArrowLeft.png").getImage();
        resizeDialogLabelArrows[1] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                        "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "ArrowRight.png").getImage();

        // sideRed is empty for i = 0, Left for 1 and Right for 2, and upOver gives Up or Over.
        // Example: i = 2 and j = 1 load ArrowsOverRight.png into resizeDialogArrows[2][1].
        for (int i = 0; i < 3; i++) {
            String sideRed = i == 0 ? "" : i == 1 ? "Left" : "Right";
            for (int j = 0; j < 2; j++) {
                String upOver = j == 0 ? "Up" : "Over";
                resizeDialogArrows[i][j] = JwsResourcesUtil.getImageIconByPath(
                        "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                                "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "Arrows" + upOver + sideRed + ".png").getImage();
            }
        }

        // The color suffix comes after the position. Example: i = 1 and j = 2 load LabelRBlue.png
        // into resizeDialogPoolSizeLabel[1][2].
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                String color = i == 0 ? "" : i == 1 ? "Blue" : "Red";
                // The color string is recomputed inside the inner loop, but it depends only on i.
                resizeDialogPoolSizeLabel[i][j] = JwsResourcesUtil.getImageIconByPath(
                        "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                                "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "Label" + XIVImages.barPosition[j] + color + ".png").getImage();
            }
            // The pool and committed pieces share the outer loop and use i as their L, M, R
            // position.
            resizeDialogPoolBar[i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                            "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "Pool" + XIVImages.barPosition[i] + ".png").getImage();
            resizeDialogPoolCommitted[i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                            "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "PoolCommitted" + XIVImages.barPosition[i] + ".png").getImage();

            // L and M (i = 0 and 1) have one file each. R (i = 2) has four, written to slots 2 to
            // 5, so the table needs six slots.
            if (i < 2) {
                resizeDialogPoolResizeArea[i] = JwsResourcesUtil.getImageIconByPath(
                        "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                                "ResizeDialogBar" +
                                Constants.RESOURCE_DELIMITER + "ResizeArea" + XIVImages.barPosition[i] + ".png").getImage();
            } else {
                // Right piece states: slot 2 Up, 3 Over, 4 Red and 5 RedOver, from
                // ResizeAreaRUp.png through ResizeAreaRRedOver.png.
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

            // Only two rows: top and bottom.
            for (int j = 0; j < 2; j++) {
                // For j = 0 this takes barVPosition[0] (T); for j = 1 it skips M and takes
                // barVPosition[2] (B). Example: j = 1 and i = 2 write ResizeAreaBR.png,
                // ResizeAreaBRDrag.png, ResizeAreaBRBlue.png and ResizeAreaBRRed.png into columns
                // 2 to 5 of row 1.
                String vPos = j == 0 ? XIVImages.barVPosition[j] : XIVImages.barVPosition[j + 1];
                if (i < 2) {
                    // For L and M this is the only file, so columns 0 and 1 each hold one picture.
                    resizeDialogResizeArea[j][i] = JwsResourcesUtil.getImageIconByPath(
                            "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                                    "ResizeDialogBar" +
                                    Constants.RESOURCE_DELIMITER + "ResizeArea" + vPos + XIVImages.barPosition[i] + ".png").getImage();
                } else {
                    // The first R file uses the same path form as the L and M branch; this branch
                    // also adds the Drag, Blue and Red columns after it.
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

        // Separator states, in the same Up, Over, Red, RedOver order as the right resize piece.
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

        // Reuses the six snapshot suffixes, giving PoolSnapshotL.png through PoolSnapshotR3.png.
        for (int i = 0; i < 6; i++) {
            resizeDialogPoolSnapshotsBar[i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER +
                            "Storage"
                            + Constants.RESOURCE_DELIMITER + "ResizeDialogBar" + Constants.RESOURCE_DELIMITER + "PoolSnapshot" + snapBarPositions[i] + ".png").
                    getImage();
        }

        // The vertical letter comes first, then the horizontal one. Example: i = 2 and j = 0 give
        // RegionBL.png in resizeDialogFieldsBox[2][0].
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                String pos = XIVImages.barVPosition[i] + XIVImages.barPosition[j];
                resizeDialogFieldsBox[i][j] = JwsResourcesUtil.getImageIconByPath(
                        "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Storage" + Constants.RESOURCE_DELIMITER +
                                "ResizeDialogBar"
                                + Constants.RESOURCE_DELIMITER + "Region" + pos + ".png").getImage();
            }
        }


        // The small bars sit directly in Bars/SystemAndXDRP, next to the Utilization folder used
        // for barSystemUtil, and their row 0 is Gray rather than empty.
        for (int i = 0; i < 3; i++) {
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

            // The IOps pieces share this three-position loop but come from their own Bars/IOps
            // folder.
            barIOps[i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "IOps" + Constants.RESOURCE_DELIMITER + "IOps" + XIVImages.barPosition[i] +
                            ".png").getImage();
        }

        // These file names are lowercase with underscores, unlike the other bar files.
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
        // Slot 5 loads the same green file as slot 1, so both slots show the same picture.
        allSystemsBarColors[5] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "AllSystemsBar" + Constants.RESOURCE_DELIMITER + "Bar" +
                        Constants.RESOURCE_DELIMITER + "system_green.png").getImage();

        // Hover set in the same slot order; slot 5 again repeats the green file.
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

        // The Tables/RPOStatus pictures start at slot 1; slot 0 of these three tables is not
        // loaded here.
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

        // The status balls use the same green-to-red order in slots 1 to 4 as the async points.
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

        // The sync progress bars follow the same slot order, so one status number from 1 to 4
        // picks the same color in all three tables.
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

        // Multi-system bar and name background pieces, both for L, M and R.
        for (int i = 0; i < 3; i++) {
            barMultiSys[i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "MultiSystems" + Constants.RESOURCE_DELIMITER +
                            XIVImages.barPosition[i] + ".png").getImage();
            barMultiNameBG[i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "MultiSystems" + Constants.RESOURCE_DELIMITER +
                            "NameBG" + XIVImages.barPosition[i] + ".png").getImage();
        }

        // Slot order: 0 Empty, 1 Green, 2 Yellow, 3 Orange, 4 YellowStrip and 5 Strip, matching
        // the color order of barBigColors. Then come 6 GreenL, 7 YellowL, 8 YellowR, 9
        // YellowStripR, 10 StripR, 11 OrangeR, 12 OrangeL and 13 EmptyR.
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

        // Index i loads file number i + 1, passed through StorageUtil.addLeadingChar with width 2
        // and "0", so slots 0 to 40 cover files 1 to 41. The bound 41 must match the size of
        // watchIndicators.
        for (int i = 0; i < 41; i++) {
            watchIndicators[i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Watch" + Constants.RESOURCE_DELIMITER + "Indicator" +
                            Constants.RESOURCE_DELIMITER + "Indicator" + StorageUtil.addLeadingChar(i + 1, 2, "0") + ".png").getImage();
        }

        // Slot 0 is the fixed --- file.
        watchLabels[0] = JwsResourcesUtil.getImageIconByPath(
                "images" + Constants.RESOURCE_DELIMITER + "Bars" + Constants.RESOURCE_DELIMITER + "Watch" + Constants.RESOURCE_DELIMITER + "Label" + Constants.RESOURCE_DELIMITER +
                        "---.png").getImage();
        // Slots 1 to 3 take their file names from the interface column names of HostsTable, so
        // renaming one of those columns changes which file is looked up.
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

        // Marks the end of the bar phase. A failure after this message comes from the wizard,
        // machine-target, alert, event or later steps.
        log.debug("Bars images loaded");

        // Rows follow the state (0 disabled, 1 current, 2 done) and columns follow L, M and R.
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

        // Runs after the bar and wizard tables are filled and before the alert icons.
        loadMachineTargetImages();

        // Kept as ImageIcon, with no getImage call, like the sort and layout icons.
        alertIcons[0] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Icons" + Constants.RESOURCE_DELIMITER + "Warning.png");
        alertIcons[1] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Icons" + Constants.RESOURCE_DELIMITER + "Error.png");
        alertIcons[2] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Icons" + Constants.RESOURCE_DELIMITER + "Info.png");
        alertIcons[3] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Icons" + Constants.RESOURCE_DELIMITER + "Tip.png");

        // getXIVImageIconByPath receives the event number i and EventStatus.getGUISeverity(i)
        // along with the path Tables/EventN.png. The loop runs to the array's length, so that
        // length decides how many event files are read.
        for (int i = 0; i < eventIcons.length; i++) {
            eventIcons[i] =
                    JwsResourcesUtil.getXIVImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Event" + i + ".png", i,
                            EventStatus.getGUISeverity(i));
        }

        // i picks folder Size(i + 1). For j = 0 and 1 the first assignment loads L and M into
        // columns 0 and 1. Example: i = 3 and j = 1 fill systemsBells[3][1] from
        // Hardware/Bells/Size4/M.png.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 2; j++) {
                systemsBells[i][j] = JwsResourcesUtil.getImageIconByPath(
                        HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "Bells" + Constants.RESOURCE_DELIMITER + "Size" +
                                (i + 1) + Constants.RESOURCE_DELIMITER + XIVImages.barPosition[j] + ".png").getImage();
                // The second assignment loads R followed by toolbarMtext[j] into columns 2 and 3.
                // Example: i = 3 and j = 1 fill systemsBells[3][3] from Size4/ROver.png.
                systemsBells[i][j + 2] = JwsResourcesUtil.getImageIconByPath(
                        HARDWARE_PATH + Constants.RESOURCE_DELIMITER + "Bells" + Constants.RESOURCE_DELIMITER + "Size" + (i + 1) +
                                Constants.RESOURCE_DELIMITER + XIVImages.barPosition[2] + XIVImages.toolbarMtext[j] +
                                ".png").getImage();
            }
        }

        // Starting at 1 leaves the last slot free for the G file. Example: with rows of length 4,
        // slots 0 to 2 get Des1 to Des3 and Asc1 to Asc3, and slot 3 gets DesG and AscG.
        for (int i = 1; i < sortIcons[0].length; i++) {
            sortIcons[0][i - 1] =
                    JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Sort" +
                            Constants.RESOURCE_DELIMITER + "Des" + i + ".png");
            sortIcons[1][i - 1] =
                    JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Sort" +
                            Constants.RESOURCE_DELIMITER + "Asc" + i + ".png");
        }
        // The G icons always go into the last slot, after the numbered ones.
        sortIcons[0][sortIcons[0].length - 1] =
                JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Sort" +
                        Constants.RESOURCE_DELIMITER + "DesG.png");
        // The ascending row also uses the descending row's length, which is correct only while
        // both rows are equally long.
        sortIcons[1][sortIcons[0].length - 1] =
                JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Sort" +
                        Constants.RESOURCE_DELIMITER + "AscG.png");

        // Layout n goes to row n − 1, with Up, Over and Down in columns 0 to 2.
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

        // Top mode at load time decides which chart table is filled; load leaves the other one
        // unfilled.
        if (XIVTop.isTopMode()) {
            // The offset makes top mode load Chart5 to Chart8 into rows 0 to 3. Example: i = 1
            // reads Chart5Up.png into topChartBarIcons[0][0].
            int shift = 4;
            for (int i = 1; i <= 4; i++) {
                // Column order is Up, Disable, Over, unlike the Up, Over, Down order of the layout
                // buttons.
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
            // All eight charts, Chart1 to Chart8, go into rows 0 to 7 in the same Up, Disable,
            // Over column order.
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

        // Legend n goes into slot n − 1, twelve files in all.
        for (int i = 1; i <= 12; i++) {
            chartLegend[i - 1] = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Statistics" + Constants.RESOURCE_DELIMITER + "Legend" +
                    Constants.RESOURCE_DELIMITER + "Legend" + i + ".png").getImage();
        }

        // Bottom slices go to slot i and top slices to slot i + 3. Example: i = 1 loads BM.png
        // into slot 1 and TM.png into slot 4.
        for (int i = 0; i < 3; i++) {
            tableCellHightlightBar[i] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Highlight" + Constants.RESOURCE_DELIMITER + "B" +
                            XIVImages.barPosition[i] + ".png").getImage();
            tableCellHightlightBar[i + 3] = JwsResourcesUtil.getImageIconByPath(
                    "images" + Constants.RESOURCE_DELIMITER + "Tables" + Constants.RESOURCE_DELIMITER + "Highlight" + Constants.RESOURCE_DELIMITER + "T" +
                            XIVImages.barPosition[i] + ".png").getImage();
        }

        // The last two helper loaders run after every table above is filled.
        loadHUProgressAnimation();

        loadDockImages();

        log.debug("Table images loaded");

        // Set only here, after every step above has returned without throwing.
        loaded = true;
    }

}
