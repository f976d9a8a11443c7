/*
 * Central store of pixel sizes, gaps, borders and screen coordinates for the Swing user interface.
 * Most fields are constants fixed once at class initialisation, and many of them are read from
 * image sizes that the static block makes sure are loaded first. The mutable part is the window
 * size plus a large set of machine-drawing coordinates that are stored as offsets from the origin
 * (sX, sY). recalcShiftsAndSizes moves that origin for the current window size and adds the same
 * delta to every coordinate. It then tells the machine and target drawings, and recomputes the
 * portal, statistics and table positions. Callers set winCurrentWidth and winCurrentHeight before
 * calling it; the getters read the shared vectors as they stand at that moment.
 */
package com.obtaren;

import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Menu.XIVPopUpMenusDynamicObject;
import com.obtaren.hardware.MachineFrame;
import com.obtaren.hardware.MachineHW;
import com.obtaren.images.PathDisplayImages;
import com.obtaren.mirror.TargetFrameP10;
import com.obtaren.state.XIVState;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * This holds all layouts numbers
 */
public class XIVLayout {

	/**
	 * Shared by the rack centring, the updateDelta helpers and recalcShiftsAndSizes; it writes
	 * debug traces of computed positions, warnings when a vector cannot be shifted, and info when
	 * positions move or a drawing cannot be reached.
	 */
	private static final Logger log = Logger.getLogger(XIVLayout.class);

	static {	
		// the images must be loaded before sizes are read from them
		if (!XIVImages.getInstance().isLoaded()) {
		    // Java runs static initialisers in textual order, so this block must stay above every
		    // field that calls getWidth, getHeight or getIconWidth on an XIVImages image. The
		    // isLoaded check prevents a second load when the images were already loaded before
		    // this class was first touched.
		    XIVImages.getInstance().load();
		}
	}
	
	//This is the minimum used window width
	public static final int winMinWidth = 1024;
	/**
	 * Reference height for vertical growth: recalcShiftsAndSizes measures winCurrentHeight -
	 * winNormalHeight both to move the machine drawing and to derive portalShiftY.
	 */
	public static final int winNormalHeight = 768;
	/**
	 * 768 - 32 = 736. calc1TableHeight starts from this fixed value, so the reference table height
	 * does not follow later window resizes.
	 */
	public static final int winMinBestHeight = winNormalHeight - 32;
	/**
	 * Kept apart from winTitleHeight so the starting value is still available if winTitleHeight is
	 * reassigned. calc1TableHeight and the statistics Y calculation read winTitleHeight, not this
	 * field.
	 */
	public static       int winTitleHeightOrig = 27;
	public static       int winTitleHeight = winTitleHeightOrig;
	public static       int winMinHeight = winMinBestHeight;
	/**
	 * These two fields are the input of recalcShiftsAndSizes and calcTableWidth.
	 * recalcShiftsAndSizes reads them but does not write them, so they must already hold the new
	 * size before it is called.
	 */
	public static       int winCurrentWidth = winMinWidth; // may be increased!
	public static       int winCurrentHeight = winMinHeight; // may be increased!
	/**
	 * In recalcShiftsAndSizes the previous size only decides whether the target drawing refreshes
	 * its areas. Each difference is halved with integer division, so a 1 pixel change (1/2 = 0 or
	 * -1/2 = 0) does not trigger the refresh. That method does not update these fields itself.
	 */
	public static		int winPreviousWidth = winCurrentWidth;
	public static		int winPreviousHeight = winCurrentHeight;
	public static		int winMaxWidth  = 1950;
	public static		int winMaxHeight = 1200;
	public static final int winIniX = -101;
	public static final int winIniY = -41;

	public static final String WINDOW_WIDTH = "winWidth";
	public static final String WINDOW_HEIGHT = "winHeight";
	public static final String WINDOW_PREV_WIDTH = "winPrevWidth";
	public static final String WINDOW_PREV_HEIGHT = "winPrevHeight";
	public static final String WINDOW_IS_MAXIMIZED = "winIsMax";

	/**
	 * panelLeftMargin is also added into calcStatisticsCategoryX and calcStatisticsObjectX, so
	 * changing it moves the statistics areas as well as the panel border.
	 */
	public static final int panelLeftMargin = 22;
	public static final int panelRightMargin = 23;
	/**
	 * Empty border of 1 top, 22 left, 3 bottom and 23 right. It is built once and can be shared by
	 * any number of panels.
	 */
	public static final Border panelEmptyBorder = BorderFactory.createEmptyBorder(1, panelLeftMargin, 3, panelRightMargin); 
	
	public static final int headerLShift = 1;
	/**
	 * Width and height come from the left bar background image, so they follow the image file
	 * rather than a number in code.
	 */
	public static final int headerLWidth = XIVImages.barLeftBG.getWidth(null);	
	public static final int headerLHeight = XIVImages.barLeftBG.getHeight(null);
	
	
	/**
	 * Subtracted in both calc1TableHeight and calcStatisticsLayoutControlY; changing it moves the
	 * table height and the statistics rows together.
	 */
	public static final int menuBarHeight = 36;
	/**
	 * Height of the path display's left background image; it feeds calcTableShiftY and
	 * calc1TableHeight.
	 */
	public static final int topBorderThickness = PathDisplayImages.bgLeft.getHeight(null);
	public static final int textImageWidth = XIVImages.menuOver.getWidth(null);
	public static final int textImageHeight = XIVImages.menuOver.getHeight(null);
	public static final int textImageLWidth = XIVImages.menuOverL.getWidth(null);
	public static final int textImageLHeight = XIVImages.menuOverL.getHeight(null);
	public static final int textWidth = 48;
	public static final int textHeight = 20;
	public static final int loginInfoMaxWidth = 280;
	public static int loginInfoWidth = loginInfoMaxWidth;
	public static final int toolBarHeight = 29;
	/**
	 * Centres the hover image inside the 48 x 20 text cell and then adds a fixed nudge (+4 in X,
	 * -1 in Y). With integer division an image 40 wide gives (48 - 40) / 2 + 4 = 8. An image wider
	 * than 48 gives a negative shift.
	 */
	public static final int menuTextShiftX = ((textWidth - textImageWidth) / 2 ) + 4;
	public static final int menuTextShiftY = ((textHeight - textImageHeight) / 2 ) - 1;
	
	
	public static final Dimension menuBarItemD = new Dimension(textWidth, textHeight); 
	/**
	 * Not final because recalcLoginSize replaces it with a new Dimension; the initial width is
	 * loginInfoMaxWidth, 280.
	 */
	public static  Dimension menuBarLoginID = new Dimension(loginInfoWidth, toolBarHeight); 

	
	
	/**
	 * barHeight, and through it every bar Dimension, leftBorderDimension and statusPanelThickness,
	 * take their height from this one image.
	 */
	public static final int barLeftWidth = XIVImages.barColors[1][0].getWidth(null);
	public static final int barLeftHeight = XIVImages.barColors[1][0].getHeight(null);
	public static final int huProgressCornerWidth = XIVImages.huProgressLeft.getWidth(null);
	public static final int huProgressCornerHeight = XIVImages.huProgressLeft.getHeight(null);
	/**
	 * Only the inside colour height is read from the blue image; the corner sizes come from the
	 * left image above.
	 */
	public static final int huProgressInsideColorHeight = XIVImages.huProgressBlue.getHeight(null);
	
	public static final int huWarningIconHeight = XIVImages.huWarningAlert.getIconHeight();
	public static final int huWarningIconWidth = XIVImages.huWarningAlert.getIconWidth();
	
	public static final int connectorHeight = 0;
	public static final int bottomGap = 43;
	public static final int maxIndicators = 41;

	public static final int barHFix = 8;
	public static final int barWidth = 267;
	/**
	 * Every bar Dimension below (main, events, watch, left border) shares this height and differs
	 * only in width.
	 */
	public static final int barHeight = barLeftHeight;
	public static final Dimension barDimension = new Dimension(barWidth, barHeight);
	
	public static final int barEventsWidth = 80;
	public static final int barEventsShiftX = 13;
	public static final Dimension barEventsDimension = new Dimension(barEventsWidth, barHeight);
	
	public static final int barWatchWidth = 317;
	public static final int watchWidth = XIVImages.watchBGDisable.getWidth(null);
	public static final Dimension barWatchDimension = new Dimension(barWatchWidth, barHeight);
	public static final Dimension watchDimension = new Dimension(watchWidth, barHeight);
	
	
	public static final int barVGap = 0;
	public static final int bottomBorderThickness = 0;
	public static final int leftBorderThickness = 26;
	public static final Dimension leftBorderDimension = new Dimension(leftBorderThickness, barHeight);
	/**
	 * 0 + barHeight + 0, so it equals the bar image height. calcStatisticsLayoutControlY subtracts
	 * it from the window height.
	 */
	public static final int statusPanelThickness = bottomBorderThickness + barHeight + barVGap;

	
	public static final int maxIndicatorScale = 20000;

	
	//Left Categories Panel
	public static final int cButtonWidth = 102;
	/**
	 * Together with cTextHeight, this makes up cButtonPanelHeight below.
	 */
	public static final int cButtonHeight = 86;
	public static final int cCategoriesHiderWidth = XIVImages.categoriesHider.getWidth(null); 
	public static final int cCategoriesHiderHeight = XIVImages.categoriesHider.getHeight(null); 
	public static final Dimension cCategoriesHiderD = new Dimension(cCategoriesHiderWidth, cCategoriesHiderHeight);
	
	public static final int cTextHeight = 26;
	/**
	 * 86 + 26 = 112: the picture area plus the text line of one category button.
	 */
	public static final int cButtonPanelHeight = cButtonHeight + cTextHeight;
	public static final int cButtonPanelNorthGap = 24;
	public static final int categoryTextHeight = 22;
	public static final int cButtonPanelVGap = 6; //vertical space between
	public static final int cButtonPanelHGap = 24;
	public static final int cButtonPanelCatPadding = 17;
	public static final int cButtonPanelWestGap = 24;
	public static final int cButtonPanelCentreWidth = 136;

	/**
	 * This 60 pixel offset is added into calcStatisticsCategoryX, calcStatisticsObjectX and
	 * calcTableShiftX, so it moves all three left edges at once.
	 */
	public static final int controlPanelThickness = 60;
	
	
	/**
	 * The single-row height is also added once into calcTableShiftY.
	 */
	public static final int tableRowHeight = 21;
	public static final int tableMediumRowHeight = 46;
	public static final int tableBigRowHeight = 66;
	/**
	 * Mutable, but noRowsInViewBlock copies its value (20) at class initialisation, so later
	 * assignments here do not change that copy.
	 */
	public static int tableNoRows = 20;
	
	public static final int tableHorizontalSBDefaultHeight = 14;
	public static final int tableVerticalSBDefaultWidth = 14;
	public static final int fixedTableWidth = 425;
	
	public static final int buttonsLeftHgap = 10;
	public static final int buttonsMiddleHgap = 28;
	
	public static final int buttonsBGSideHeight = XIVImages.buttonsBGImageL.getHeight(null);
	public static final int cRegularButtonsWidth = XIVImages.upIcon.getIconWidth();
	public static final int cRegularButtonsHeight = XIVImages.upIcon.getIconHeight();
	
	/**
	 * Centres the regular buttons vertically in the button background. For example, a side height
	 * of 30 and a button height of 22 give (30 - 22) / 2 = 4; an odd difference loses its last
	 * pixel to integer division.
	 */
	public static final int buttonsVgap = (buttonsBGSideHeight - cRegularButtonsHeight) / 2;
	public static final Dimension buttonLeftD = new Dimension(buttonsLeftHgap, cRegularButtonsHeight);
	public static final Dimension buttonMiddleD = new Dimension(buttonsMiddleHgap, cRegularButtonsHeight);
	/**
	 * Regular buttons take the exact size of the up icon and zero insets, so the icon fills the
	 * button.
	 */
	public static final Dimension rButtonDimension = new Dimension(cRegularButtonsWidth, cRegularButtonsHeight);
	public static final Insets    rButtonInsets = new Insets(0, 0, 0, 0);
	
	public static final int aButtonsVGap = 12;
	/**
	 * tableShadowHeight is subtracted in calc1TableHeight, filterDataHeight and
	 * listDialogTabHeight, and added in sGapEmptyDimension, so a taller shadow image shrinks or
	 * grows all of these.
	 */
	public static final int tableShadowWidth = XIVImages.tableShadowBR.getWidth(null);
	public static final int tableShadowHeight = XIVImages.tableShadowBR.getHeight(null);
	public static final int tableSmallShadowWidth = XIVImages.tableSmallShadowBR.getWidth(null);
	public static final int tableSmallShadowHeight = XIVImages.tableSmallShadowBR.getHeight(null);
	
	/**
	 * Used both horizontally and vertically: it enters calcTableShiftX, calcTableShiftY,
	 * calcTableWidth and calc1TableHeight.
	 */
	public static final int horizontalGap = 24;
	public static final int horizontalGapDock = 40;
	public static final int aboveGap = 20;
	public static final int belowGap = 10;
	public static final int titlePanelThickness = 0;
	public static final int titleLineYPosition = 5;
	
	public static final int origPanelThickness = 10;

	/**
	 * Mutable, but it is read by calc1TableHeight, whose result is stored in origRefTableHeight
	 * just below during class initialisation.
	 */
	public static int buttonsPanelThickness = 10;
	/**
	 * Computed once, with whatever buttonsPanelThickness and winTitleHeight hold at class
	 * initialisation. It is not recomputed unless calc1TableHeight is called again.
	 * origTableHeight starts equal to it.
	 */
	public static int origRefTableHeight = calc1TableHeight();
	public static int origTableHeight = origRefTableHeight;
	
	public static final int cellPadding = 8;
	public static final int listCellPadding = 3; 
	/**
	 * Width of the fixed table shade icon; it reserves room for the shadow drawn to the right of a
	 * table.
	 */
	public static final int tableRightShadowWidth = XIVImages.fixedTableShade.getIconWidth(); // space for right shadow	
	public static final int eventTableLoadProgressHeight = XIVImages.eventTableLoadProgressCenter.getHeight(null);
	public static final int eventTableLoadProgressLeftWidth = XIVImages.eventTableLoadProgressLeft.getWidth(null);
	
	public static final int treeComponentTableWidth = 310;
	public static final int treeComponentTableHGap = 14;
	public static final int treeComponentTableUpHeight = 169;
	public static final Dimension shareTableD = new Dimension(treeComponentTableWidth, treeComponentTableUpHeight);
	public static final int treeControlIconHeight = XIVImages.treeTableOpened.getIconHeight();
	public static final int treeControlIconWidth = XIVImages.treeTableOpened.getIconWidth();
	public static final int leftFilterImageWidthL = XIVImages.statisticsBarLL.getWidth(null);
	public static final int leftFilterImageWidthR = XIVImages.statisticsBarLR.getWidth(null);
	public static final int rightFilterImageWidth = XIVImages.statisticsBarR.getWidth(null);
	/**
	 * Height of the left statistics bar image. It is the height of every filter Dimension below,
	 * and calcStatisticsLayoutControlY subtracts it.
	 */
	public static final int filterPanelThickness = XIVImages.statisticsBarLL.getHeight(null);
	public static final int filterShortPanelThickness = XIVImages.chartShortFilterLightL.getHeight(null);
	public static final int filterToolBarWidth = 0;
	public static final int filterInternalHGap = 10;
	public static final int filterInternalVGap = 9;
	
	public static final int objectDialogTitleH = 25; 
	
	public static final int layoutAdjustWidth = 3;
	public static final int layoutWidth = 36; 
	public static final int smallFilterWidth = 90;
	
	// extra width of the filter when abort/fail is shown
	public static int abortFailFilterAdjustment = 12;
	
	/**
	 * categoryFilterWidth is mutable and calcStatisticsObjectX reads it on each call, so a new
	 * value takes effect at the next recalcShiftsAndSizes.
	 */
	public static int categoryFilterWidth  = 50;
	public static final int bigFilterWidth = 180;
	public static final int fixFiltersTotalWidth = 625;
	
	public static final Dimension controlFilterD = new Dimension(rightFilterImageWidth, filterPanelThickness);
	public static final Dimension smallFilterD = new Dimension(90, filterPanelThickness); 
	/**
	 * abortFailFilterAdjustment is read here only once, at class initialisation, so smallFilterAFD
	 * stays 90 + 12 = 102 wide even if that field is reassigned later.
	 */
	public static final Dimension smallFilterAFD = new Dimension(90 + abortFailFilterAdjustment, filterPanelThickness); 
	public static final Dimension bigFilterTimeD = new Dimension(220, filterPanelThickness);
	public static final Dimension bigFilterSizeD = new Dimension(180, filterPanelThickness);
	public static final Dimension layoutButtonD = new Dimension(23, 24);
	public static final Dimension controlLayoutD = new Dimension(layoutWidth, filterPanelThickness);

	public static final Dimension controlCED = new Dimension(layoutAdjustWidth, filterPanelThickness); 
	
	/**
	 * Each chart frame edge size is read from the first image (index 0) of its array.
	 */
	public static final int chartFrameLeftWidth =  XIVImages.chartFrameLT[0].getWidth(null);
	public static final int chartFrameRightWidth =  XIVImages.chartFrameRT[0].getWidth(null);
	public static final int chartFrameTopHeight =  XIVImages.chartFrameLT[0].getHeight(null);
	public static final int chartFrameBottomHeight =  XIVImages.chartFrameLB[0].getHeight(null);
	public static final int chartFrameTopMiddleHeight =  XIVImages.chartFrameT[0].getHeight(null);
	public static final int chartFrameBottomMHeight =  XIVImages.chartFrameB[0].getHeight(null);
	
	// Position of statistics objects areas
	public static int statisticsCategoryShiftX = calcStatisticsCategoryX();
	/**
	 * Static initialisers run in textual order, so any field these calls read that is declared
	 * further down still holds its default value here. recalcShiftsAndSizes recomputes all four
	 * statistics positions at its end.
	 */
	public static int statisticsCategoryShiftY = calcStatisticsCategoryY();
	public static int statisticsObjectShiftX = calcStatisticsObjectX();
	public static int statisticsObjectShiftY = calcStatisticsObjectY();
	public static int statisticsObjectSizeShift = 102;
	
	/**
	 * recalcShiftsAndSizes does not shift these statistics tables, so their values stay as written
	 * whatever the window size.
	 */
	public static int[][] statisticsObjectTextX = {
		{0, 0, 0, 0},
		{43,36, 28, 39},   // Pools, Disks, Cache, IO Port
		{11, 18, 3, 1},
	};
	public static int[][] statisticsObjectTextY = {
		{0, 0, 0, 0},
		{17, 19, 25, 30},// Pools, Disks, Cache, IO Port
		{11, 18, 3, 1},
	};
	public static int[][] statisticsObjectIconX = {
		{0, 38, 75, 97},
		{0, 38, 46, 4},  // Pools, Disks, Cache, IO Port
		{0, 62, 140, 184},
	};
	public static int[][] statisticsObjectIconY = {
		{15, 13, 11, 9},
		{12, 10, 38, 33},// Pools, Disks, Cache, IO Port
		{19, 9, 11, 11},
	};
	
	/**
	 * Two rows of four entries each, read alongside the statistics object tables above; like them,
	 * they are not shifted on resize.
	 */
	public static int[][] statisticsPortObjectIconX = {
		{5, 0, -4, 1},
		{20, 0, 11, 16},
	};
	
	public static int[][] statisticsPortObjectIconY = {
		{16, 0, 24, 29},
		{16, 0, 24, 29},
	};

	/**
	 * One entry per object kind, in the order named in the trailing comments.
	 */
	public static int[] statisticsObjectAreaX = {1, -2, -10, -3}; // pools, disks, cache, IO
	public static int[] statisticsObjectAreaY = {0, 2, -5, 5};   // pools, disks, cache, IO
	
	/**
	 * The four entries follow the category order given in the trailing comment.
	 */
	public static int[] statisticsCategoryIconX = {12, 45, 45, 12}; //  General Performance, Pools, Disks, Cache
	public static int[] statisticsCategoryIconY = {10, 10, 42, 42}; //  General Performance, Pools, Disks, Cache
	
	public static final int matrixTableColumnsWidth = 120;
	public static final int matrixTableRowsHeadersWidth = 40;
	public static final int tableHeaderHeight = 21;

	/**
	 * A copy of tableNoRows (20) taken at class initialisation.
	 */
	public static final int noRowsInViewBlock = tableNoRows;
	
	public static final int noColumnsInViewBlock = 6;

	public static final Dimension cornerShadowDimension = new  Dimension(tableShadowWidth, tableShadowHeight); 
	public static final Dimension cornerSmallShadowDimension = new  Dimension(tableSmallShadowWidth, tableSmallShadowHeight); 
	public static final Dimension lunsHeaderDimension = new Dimension(120, tableRowHeight);
	
	public static final int maxNameLength = 63;
	public static final int maxAddressLength = 23;
	public static final int maxIPInterfaceLength = 15;
	public static final int maxIPInterfaceLength_since_10_1 = 63;
	public static final int maxLDAPNameLength = 499;


	/**
	 * Equals the side height of the button background image. It is added into listDialogHeight,
	 * columnsDialogHeight and sizeDialogHeight, so those dialogs grow with that image.
	 */
	public static final int dialogControlThickness = buttonsBGSideHeight;

	public static final int dialogHGap = 3;
	public static final int dialogInternalPanelShadowWidth = 3;
	public static final int dialogNGap = 30;
	public static final int dialogNameWidth = 230;
	public static final int dialogFieldWidth = 214;
	/**
	 * 32 on Windows and 40 elsewhere; the two widths derived below change with it.
	 */
	public static final int dialogButtonWidth = (Constants.isWindowsOS) ? 32 : 40;
	public static final int dialogButtonFieldGap = 8;
	/**
	 * Field width after two buttons with their gaps: on Windows 214 - 2 * (32 + 8) = 134,
	 * elsewhere 214 - 2 * (40 + 8) = 118.
	 */
	public static final int dialogFieldWButtonWidth = (dialogFieldWidth - (2 * (dialogButtonWidth + dialogButtonFieldGap))); 
	public static final int dialogPhoneAreaWidth = 40;
	/**
	 * Field width after one button and gap: 214 - 40 = 174 on Windows, 214 - 48 = 166 elsewhere.
	 */
	public static final int dialogPhoneWidth = (dialogFieldWidth - (dialogButtonWidth + dialogButtonFieldGap)); 
	public static final int dialogRowWidth = 444;
	public static final int dialogRowHeight = 21;
	public static final int dialogRowGap = 8;
	
	public static final Dimension dialogText = new Dimension(dialogNameWidth, dialogRowHeight);
	/**
	 * Four dialog rows tall, 4 * 21 = 84, for multi-line text beside its label.
	 */
	public static final Dimension dialogAreaText = new Dimension(dialogNameWidth, dialogRowHeight * 4);
	public static final Dimension dialogField = new Dimension(dialogFieldWidth, dialogRowHeight);
	public static final Dimension dialogAreaField = new Dimension(dialogFieldWidth, dialogRowHeight * 4);
	public static final Dimension dialogCheckBox = new Dimension(13, 13);
	public static final Dimension dialogPortLabel = new Dimension(11, 13);
	public static final Dimension dialogPortCheckBox = new Dimension(28, 13);
	public static final Dimension dialogSeparator = new Dimension(dialogRowWidth, dialogRowHeight);
	public static final int dialogCCWGap = 20;
	public static final int popupItemHeight = 20;
	/**
	 * Dynamic popup items are the arrow image height plus 6, while plain items use the fixed
	 * popupItemHeight of 20.
	 */
	public static final int dynamicPopupItemHeight = XIVPopUpMenusDynamicObject.dynamicArrow.getHeight(null) + 6;
	public static final int popupItemLeftGap = 19;
	public static final int popupItemRightGap = 19;
	/**
	 * 19 + 19 = 38 of horizontal padding per popup item.
	 */
	public static final int popupItemGapWidth = popupItemLeftGap + popupItemRightGap;		
	public static final int popupBorderLeftGap = 15;
	public static final int popupBorderRightGap = 15;
	public static final int popupSeparatorHeight = 9;
	/**
	 * 15 + 15 = 30 of horizontal border per popup.
	 */
	public static final int popupBorderWidth = popupBorderLeftGap + popupBorderRightGap;
	
	public static final int filterRowHeight = 17;
	public static final int filterFieldWidth = 120;
	public static final int filterDateWidth  = 123;
	public static final int aboveFilter = 0;
	/**
	 * A 64 pixel filter strip minus the table shadow height taken from the image.
	 */
	public static final int filterDataHeight = 64 - tableShadowHeight;
	public static final int filterMiddleGap = 6;
	/**
	 * Splits the space left after two rows (2 * 17), two middle gaps (2 * 6) and 2 extra pixels
	 * evenly above and below. For example, a shadow height of 6 gives filterDataHeight 58 and (58
	 * - 2 - 34 - 12) / 2 = 5.
	 */
	public static final int filterNorthGap = (filterDataHeight - 2 - 2 * filterRowHeight - 2 * filterMiddleGap) / 2; 
	
	public static final Dimension filterField = new Dimension(filterFieldWidth, filterRowHeight);
	public static final Dimension filterDate = new Dimension(filterDateWidth, filterRowHeight);
	public static final Insets filterButtonInsets = new Insets(0, 8, 0, 8); //top, left, bottom, right
	/**
	 * The first filter group gets only the vertical padding; no separator line is drawn to its
	 * left.
	 */
	public static final Border filterFirstGroupBorder = BorderFactory.createEmptyBorder(filterNorthGap, 0, filterNorthGap, 0);
	/**
	 * Later groups draw a 1 pixel matte line on the left from filterGroupSeparator (outside
	 * border), then the same top and bottom padding as the first group (inside border).
	 */
	public static final Border filterGroupBorder = BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, 
			XIVImages.filterGroupSeparator), BorderFactory.createEmptyBorder(filterNorthGap, 0, filterNorthGap, 0));
	public static final Dimension filterCalendar = new Dimension(16, 13);


	public static final int calendarWidth = 265;
	public static final int calendarHeight = 225;
	public static final int calendarBottomGap = 12;
	public static final int calendarDaysHeight = 162;
	public static final int dayPanelShiftX = 10;
	public static final int dayPanelWidth = 245;
	public static final int dayButtonWidth = 32;
	
	/**
	 * Width 265 matches calendarWidth; the height follows the top-left background image.
	 */
	public static final Dimension timePanel = new Dimension(265, XIVImages.bgTL.getHeight(null));
	public static final Dimension daysNamesPanel = new Dimension(dayPanelWidth, 18);
	public static final Dimension daysPanel = new Dimension(dayPanelWidth, calendarDaysHeight);
	public static final Dimension todayPanel = new Dimension(calendarWidth, 35);

	public static final Dimension monthField = new Dimension(109, 17);

	public static final Dimension statisticsMonthField = new Dimension(119, 17);
	public static final Dimension spinField = new Dimension(50, 17);
	public static final Dimension spinFormatedField = new Dimension(56, 17);
	public static final Dimension dayButton = new Dimension(32, 22);


	public static final int listHeaderHeight = 17;
	public static final int listRowHeight = 17;

	/**
	 * Number of list rows shown before scrolling.
	 */
	public static final int noRowsInListBlock = 11;
	
	public static final int listDialogDataWidth  = 550;
	public static final int listDialogDataHeight = 335;
	
	public static final int listDialogGroupsListWidth = 140;
	public static final int listDialogToolbarWidth = 40;
	public static final int listDialogGroupsListGap = 15;
	public static final int listTableTitleHeight = 73; 
	public static final int listDialogAdditionalHeight = 50; 
	public static final int listTableGap = 35; //between tables
	public static final int listComboEmptyHGap = 115;

	/**
	 * 550 + 3 = 553.
	 */
	public static final int listDialogWidth = listDialogDataWidth + 3; 
	/**
	 * 335 + 30 + dialogControlThickness - 10 = 355 + dialogControlThickness.
	 */
	public static final int listDialogHeight = listDialogDataHeight + 30 + dialogControlThickness - 10; 
	
	/**
	 * 550 - 78 = 472.
	 */
	public static final int listDialogTabWidth = listDialogDataWidth - 78; 
	/**
	 * (335 - 73) - tableShadowHeight - 35 = 227 - tableShadowHeight.
	 */
	public static final int listDialogTabHeight = (listDialogDataHeight - listTableTitleHeight) - tableShadowHeight - 35;

	public static final int listTextAndComboWidth = 435; 
	
	public static final Dimension listFilterDimension = new Dimension(181, 18); 
 	public static final Dimension listTextDimension = new Dimension(217, 20);
 	
 	
	public static final Dimension listDialogAddD = new Dimension(listDialogDataWidth, listDialogAdditionalHeight);
	/**
	 * Each list cell leaves a 1 pixel line at its bottom and right. The last column drops the
	 * right line, and the left-inset variant moves it to the left.
	 */
	public static final Insets listInsetsColumn = new Insets(0, 0, 1 /* cellFrameThickness */, 1);
	public static final Insets listInsetsLastColumn = new Insets(0, 0, 1, 0);
	public static final Insets listLeftInsetsColumn = new Insets(0, 1, 1, 0);
	public static final Insets listInsetFirstColumn = new Insets(0, 0, 1, 0);

	/**
	 * 8 pixel left and right padding inside table cells, equal to cellPadding.
	 */
	public static final Border cellEmptyBorderWGaps = BorderFactory.createEmptyBorder(0, 8, 0, 8);

	public static final Border listCellBorder = BorderFactory.createEmptyBorder(1, 3, 1, 0);
	

	public static final Border emptyBorder = BorderFactory.createEmptyBorder();
	public static final Border comboboxEmptyBorderLeftGap = BorderFactory.createEmptyBorder(0, 4, 0, 0);
	public static final Border comboboxButtonEmptyBorderLeftGap = BorderFactory.createEmptyBorder(0, 1, 0, 0);
	public static final Border textFieldEmptyBorderGap = BorderFactory.createEmptyBorder(0, 4, 0, 4);
	public static final Border textAreaEmptyBorderGap = BorderFactory.createEmptyBorder(2, 4, 2, 4);
	

	/**
	 * Width is taken from the RightUp icon and height from the LeftUp icon. These sizes are used
	 * for the column and wizard arrow panels.
	 */
	public static final int rightArrowWidth = XIVImages.RightUp.getIconWidth();
	public static final int rightArrowHeight = XIVImages.LeftUp.getIconHeight();
	

	public static final int columnsDialogDataWidth  = 530;
	public static final int columnsDialogDataHeight = 301;
	public static final int columnsTableLTitleHeight = 22;
	public static final int columnsTableNgap = 15;
	public static final int columnsTableHgap = 40;
	public static final int columnsTableHMgap = 16;
	public static final int columnsArrowsHgap = 3;
	public static final int columnsArrowsVgap = 6;
	/**
	 * Arrow width plus a 3 pixel gap; for example, a 30 pixel arrow gives 33.
	 */
	public static final int columnsArrowsWidth = rightArrowWidth + columnsArrowsHgap;
	/**
	 * Each of the two column tables gets half of what is left after the arrows. With a 33 pixel
	 * arrow column, (530 - 33) / 2 = 248, because integer division drops the odd pixel.
	 */
	public static final int columnsTableLTitleWidth = (columnsDialogDataWidth - columnsArrowsWidth) / 2;
	
	public static final int columnsDialogWidth = columnsDialogDataWidth + 3; 
	/**
	 * 301 + 30 + dialogControlThickness - 8 = 323 + dialogControlThickness.
	 */
	public static final int columnsDialogHeight = columnsDialogDataHeight + 30 + dialogControlThickness - 8;


	/**
	 * The title label is 40 narrower than its table column.
	 */
	public static final Dimension columnsDialogLTitleD = new Dimension(columnsTableLTitleWidth - 40, columnsTableLTitleHeight);
	public static final Dimension columnsDialogArrowD = new Dimension(rightArrowWidth, rightArrowHeight); 
	/**
	 * Room for two arrows stacked with a 6 pixel gap, plus 30 extra pixels.
	 */
	public static final Dimension columnsDialogArrowsD = new Dimension(columnsArrowsWidth, 2 * rightArrowHeight + columnsArrowsVgap + 30); 
	
	
    /**
     * Outer size of the wizard; the step area below is measured inside the step width and content
     * height, not from these values.
     */
    public static final int wizardWidth = 735;
	public static final int wizardHeight = 495;
	public static final int wizardPathWidth = 180;
	public static final int wizardPathHeight = 355;
	public static final int wizardStepWidth = 512;
	public static final int wizardStepTitleNGap = 18;
	public static final int wizardStepTitleHeight = 50;
	public static final int wizardStepDescriptionHeight = 68;
	public static final int wizardStepContentHeight = 220;
	public static final int wizardButtonImageW = XIVImages.wizardButtons[1][0].getWidth(null);
	public static final int wizardButtonImageH =  XIVImages.wizardButtons[1][0].getHeight(null);
	public static final int wizardButtonImageWidth = 135;
	public static final int wizardPathButtonHeight = 24;
	public static final int wizardPathButtonGap = 12;
	public static final int wizardPathButtonShift = 9;
	public static final int wizardNameWidth = 135;
	public static final int wizardFieldWidth = 165;
	public static final int wizardBothWidth = 304;
	
	public static final int wizardContentTM = 16;
	public static final int wizardContentLM = 65;
	public static final int wizardContentBM = 20;
	public static final int wizardContentRM = 29;
	
	public static final int wizardListTitleHeight = 20;
	public static final int wizardListButtonsHeight = 21;
	
	public static final int wizardSmallFieldSize = 20;
	public static final int wizardSmallFieldHGap = 5;
	public static final int wizardSmallFieldRowHeight = 35; // wizardSmallFieldSize + 15 
	
	public static final int wizardListArrowHGap = 10;
	public static final int wizardListArrowVTGap = 26;
	
	/**
	 * Arrow plus its 3 pixel gap plus 10 pixels on each side. A 30 pixel arrow gives 30 + 3 + 20 =
	 * 53.
	 */
	public static final int wizardArrowsWidth = rightArrowWidth + columnsArrowsHgap + 2 * wizardListArrowHGap;
	/**
	 * Usable step width inside the margins: 512 - 65 - 29 = 418. The matching height is 220 - 16 -
	 * 20 = 184.
	 */
	public static final int wizardStepNetoWidth = wizardStepWidth - wizardContentLM - wizardContentRM;
	public static final int wizardStepNetoHeight = wizardStepContentHeight - wizardContentTM - wizardContentBM;
	/**
	 * The two wizard list tables split what the arrows leave. With 53 for the arrows, (418 - 53) /
	 * 2 = 182.
	 */
	public static final int wizardStepListTableWidth = (wizardStepNetoWidth - wizardArrowsWidth) / 2;
	
	/**
	 * Uses the same four margins as the neto sizes above, so the content inside a step panel of
	 * 512 x 220 comes out at exactly 418 x 184.
	 */
	public static final Border stepContentBorder = BorderFactory.createEmptyBorder(wizardContentTM, wizardContentLM, wizardContentBM, wizardContentRM);
	
	public static final Dimension wizardEBContent = new Dimension(wizardStepNetoWidth, wizardStepNetoHeight);
	public static final Dimension wizardText = new Dimension(wizardNameWidth, dialogRowHeight);
	/**
	 * Four dialog rows minus 2: 4 * 21 - 2 = 82.
	 */
	public static final Dimension wizardAreaWest = new Dimension(wizardNameWidth, dialogRowHeight * 4 - 2);
	
	public static final Dimension wizardField = new Dimension(wizardFieldWidth, dialogRowHeight);
	public static final Dimension wizardAreaField = new Dimension(wizardFieldWidth, dialogRowHeight * 4 - 2);
	public static final Dimension wizardArrowsD = new Dimension(wizardArrowsWidth, 2 * rightArrowHeight + wizardListArrowVTGap);
	public static final Dimension wizardList1TableD = new Dimension(wizardStepListTableWidth, 102);
	public static final Dimension wizardListTableTitleD = new Dimension(wizardStepListTableWidth, wizardListTitleHeight);
	public static final Dimension wizardListButtonsD = new Dimension(wizardStepNetoWidth, wizardListButtonsHeight);
	/**
	 * 184 - 35 = 149, leaving one small-field row height (35) below the yes/no content.
	 */
	public static final Dimension wizardYesNoContentD = new Dimension(wizardStepNetoWidth, wizardStepNetoHeight - 35);
	public static final Dimension wizardSmallFieldRowD = new Dimension(wizardStepNetoWidth, wizardSmallFieldRowHeight);
	public static final Dimension wizardSmallField = new Dimension(wizardSmallFieldSize, wizardSmallFieldSize);
	/**
	 * The text beside a small 20 pixel field takes the rest of the 418 width: 398.
	 */
	public static final Dimension wizardSmallFieldTextD = new Dimension(wizardStepNetoWidth - wizardSmallFieldSize, dialogRowHeight);
	public static final Dimension wizardSmallFieldHGapD = new Dimension(wizardSmallFieldHGap, 0);
	public static final Dimension wizardYesNoTextD = new Dimension(wizardStepNetoWidth - wizardSmallFieldSize, wizardSmallFieldRowHeight);
	
	/**
	 * 184 - 5 = 179, paired with the 10 pixel finish gap below.
	 */
	public static final Dimension wizardEBFinish = new Dimension(wizardStepNetoWidth, wizardStepNetoHeight - 5);
	public static final Dimension wizardEBFinishGap = new Dimension(wizardSmallFieldHGap, 10);
	
	/**
	 * The heartbeat rows (title 40, days 25, separator 4, hours 124) all share this width.
	 */
	public static final int heartbeatDialogDataWidth  = 324;
	public static final int heartbeatTitleHeight = 40;
	public static final int heartbeatDaysHeight = 25;
	public static final int heartbeatSeparatorHeight = 4;
	public static final int heartbeatHoursHeight = 124;
	
	public static final int heartbeatDialogDataHeight = 248;

	
	public static final Dimension heartbeatTitleD = new Dimension(heartbeatDialogDataWidth, heartbeatTitleHeight);
	public static final Dimension heartbeatDaysD = new Dimension(heartbeatDialogDataWidth, heartbeatDaysHeight);
	public static final Dimension heartbeatSeparatorD = new Dimension(heartbeatDialogDataWidth, heartbeatSeparatorHeight);
	public static final Dimension heartbeatHoursD = new Dimension(heartbeatDialogDataWidth, heartbeatHoursHeight);

	
	/**
	 * The legend dot size drives legendIconXgap and bigBarLegendH below.
	 */
	public static final int legendImageWidth = XIVImages.dialogDotGreen.getWidth(null);
	public static final int legendImageHeight = XIVImages.dialogDotGreen.getHeight(null);

	public static final int barBigWidth = XIVImages.barBigEmpty.getWidth(null);
	public static final int barBigHeight = XIVImages.barBigEmpty.getHeight(null);
	public static final int comboCornerWidth = XIVImages.dialogComboBGL.getWidth(null);
	public static final int comboCornerHeight = XIVImages.dialogComboBGL.getHeight(null);
	public static final int barBigTopGap = 8;
	public static final int dialogComboHeight = comboCornerHeight;
	public static final int dialogEmptyNGap = 16;
	public static final int dialogEmptyVGap = 23;
	public static final int dialogEmptyHGap = 30;
	public static final int dialogComboEmptyHGap = 70;
	public static final int dialogTotalNGap = 26;
	
	/**
	 * The width of the big empty bar image less 20 on each side.
	 */
	public static final int dialogDataCCWidth =  barBigWidth - (2 * dialogCCWGap); 

	

	public static final int spinnerWidth = 100;
	public static final int sizeDialogDataWidth  = 530;
	public static final int sizeDialogDataHeight = 400;
	
	public static final int sizeDialogWidth = sizeDialogDataWidth + 3; 
	
	/**
	 * 400 + 30 + dialogControlThickness + 6 = 436 + dialogControlThickness.
	 */
	public static final int sizeDialogHeight = sizeDialogDataHeight + 30 + dialogControlThickness + 6; 
	
	/**
	 * Three legend cells share the content width equally; any remainder from integer division is
	 * dropped.
	 */
	public static final int bigBarLegendW = dialogDataCCWidth / 3;
	/**
	 * Centres the dot in its cell. For example, a cell of 100 and a dot 12 wide give (100 - 12) /
	 * 2 = 44.
	 */
	public static final int legendIconXgap = (bigBarLegendW - legendImageWidth) / 2;  //to make icon set in center
	public static final int legendIconYgap = 10;
	public static final int bigBarLegendH = legendIconYgap + legendImageHeight;  
	public static final int bigBarLegendTH = 15;

	
	public static final Dimension comboDimension = new Dimension(barBigWidth, dialogComboHeight);
	public static final Dimension vGapEmptyDimension = new Dimension(barBigWidth, dialogEmptyVGap);
	public static final Dimension sGapEmptyDimension = new Dimension(barBigWidth, dialogEmptyVGap + tableShadowHeight);
	public static final Dimension nGapTotalDimension = new Dimension(barBigWidth, dialogTotalNGap);
	/**
	 * The bar image height plus 8 pixels, matching barBigTopGap.
	 */
	public static final Dimension barBigDimension = new Dimension(barBigWidth, barBigHeight + 8);


	public static final Dimension legendIcon = new Dimension(bigBarLegendW, bigBarLegendH);
	public static final Dimension legendText = new Dimension(bigBarLegendW, bigBarLegendTH);
	public static final Dimension legendDimension = new Dimension(dialogDataCCWidth, bigBarLegendH);
	public static final Dimension legendTextDimension = new Dimension(dialogDataCCWidth, bigBarLegendTH);
	/**
	 * One pixel shorter than a dialog row, 21 - 1 = 20.
	 */
	public static final Dimension spinnerDimension = new Dimension(spinnerWidth, dialogRowHeight - 1);
	public static final Dimension fieldTextDimension = new Dimension(145, dialogRowHeight - 1);
	public static final Dimension poolSelTextDimension = new Dimension(110, dialogRowHeight - 1);
	public static final Dimension volumeUnitDimension = new Dimension(84, dialogRowHeight - 1);
	

	public static final int alertLeftGap = 30;
	/**
	 * Thirty pixels less than the alert icon's width; alertDataWidth below adds this reduced
	 * value.
	 */
	public static final int alertIconWidth  = XIVImages.alertIcon.getIconWidth() - 30;
	public static final int alertIconHeight = XIVImages.alertIcon.getIconHeight();
	/**
	 * 214 + 110 = 324, minus 40 off Windows, plus 10 on Mac. The result is 324 on Windows, 294 on
	 * Mac and 284 on other systems. The terms are evaluated left to right.
	 */
	public static final int alertTextWidth = dialogFieldWidth + 110 - 
	 ((Constants.isWindowsOS) ? 0 : 40)
	 + ((Constants.isMacOS)   ? 10 : 0); //Mac - add space at right		 
	
	/**
	 * 324 + alertIconWidth + 4, without the per-system adjustment that alertTextWidth applies.
	 */
	public static final int alertDataWidth = dialogFieldWidth + 110 + alertIconWidth + 4; 
	public static final int alertAreaVGap = 3;
	public static final int alertFieldTopGap = 22;
	public static final int alertListFieldTopGap = 3;
	public static final int alertLongMessageAdjustment = 20;
	public static final int alertCheckBoxAdjustment = 20;
	/**
	 * 324 on every system, equal to alertTextWidth only on Windows.
	 */
	public static final int alertFieldWidth = dialogFieldWidth + 110;

	
	public static final Dimension alertIconD = new Dimension(alertIconWidth, alertIconHeight);	
	public static final Dimension alertMessageD = new Dimension(alertTextWidth, alertIconHeight + 20);	
	/**
	 * These heights are fractions of the alert icon height. With an icon 100 tall: Small 50,
	 * Smaller 30, ListT 31, ListF 69, CheckT 100, and CheckF a fixed 20.
	 */
	public static final Dimension alertMessageDSmall = new Dimension(alertTextWidth, alertIconHeight / 2);	
	public static final Dimension alertMessageDSmaller = new Dimension(alertTextWidth, alertIconHeight / 2 - alertLongMessageAdjustment);	
	public static final Dimension alertMessageDListT = new Dimension(alertTextWidth, alertIconHeight / 2 - alertLongMessageAdjustment + 1);	
	public static final Dimension alertMessageDListF = new Dimension(alertTextWidth, alertIconHeight / 2 + alertLongMessageAdjustment - 1);	
	public static final Dimension alertMessageCheckT = new Dimension(alertTextWidth, alertIconHeight);	
	public static final Dimension alertMessageCheckF = new Dimension(alertTextWidth, alertCheckBoxAdjustment);	

	/**
	 * These three fields are alertTextWidth less 30 on each side. Their heights are 21 + 5 = 26
	 * for a field, 3 * 21 + 3 = 66 for a list, and 20 for a check box.
	 */
	public static final Dimension alertFieldD = new Dimension(alertTextWidth - (2 * 30), dialogRowHeight + 3 + 2);	
	public static final Dimension alertListFieldD = new Dimension(alertTextWidth - (2 * 30), (3 * dialogRowHeight) + 3);	
	public static final Dimension alertCheckBoxFieldD = new Dimension(alertTextWidth - (2 * 30), alertCheckBoxAdjustment);	
	/**
	 * Only the top inset differs between these: 3 for areas, 22 for fields, 2 for long fields (22
	 * - 20) and 3 for lists. All of them share the 30 pixel left gap.
	 */
	public static final Insets alertTextAreaInsets = new Insets(alertAreaVGap, alertLeftGap, 3, 0);
	public static final Insets alertTextFieldInsets = new Insets(alertFieldTopGap, alertLeftGap, 3, 0);
	public static final Insets alertLongTextFieldInsets = new Insets(alertFieldTopGap - 20, alertLeftGap, 3, 0);
	public static final Insets alertTextListInsets = new Insets(alertListFieldTopGap, alertLeftGap, 3, 0);

	//Portal dialog data.
	public static final int pTextWidth = 410;
	/**
	 * 100 on Windows and 120 elsewhere. Each portal name width below adds a fixed extra to it.
	 */
	public static final int pTextNameWidth = (Constants.isWindowsOS) ? 100 : 120; 
	public static final int pTextSnapsNameWidth = pTextNameWidth + 40;
	public static final int pTextRulesNameWidth = pTextNameWidth + 40;
	public static final int pTextTargetsNameWidth = pTextNameWidth + 40;
	public static final int pTextSupportCenterNameWidth = pTextNameWidth + 40;
	public static final int pTextGatewaysNameWidth = pTextNameWidth + 70;
	public static final int pTextPortNameWidth = pTextNameWidth + 90;
	public static final int pTextConnectivityTestWidth = pTextNameWidth + 120;
	/**
	 * 410 minus the name width: 310 on Windows, 290 elsewhere.
	 */
	public static final int pTextValueWidth = pTextWidth - pTextNameWidth - 0;
	public static final int pDataBGTextAreaHeight = 61;
	public static final int pDescNameVShift = 3;
	
	/**
	 * Snapshots taken at class initialisation from the widths above. They are not final, so they
	 * can be replaced with new objects.
	 */
	public static Dimension pDialogTextNameD = new Dimension(pTextNameWidth, dialogRowHeight);
	public static Dimension pDialogTextANameD = new Dimension(pTextNameWidth, pDataBGTextAreaHeight);
	public static Dimension pDialogTextValueD = new Dimension(pTextValueWidth, dialogRowHeight);
	public static Dimension pDialogATextValueD = new Dimension(pTextValueWidth, pDataBGTextAreaHeight);
	
	/**
	 * portalShiftX starts at 0 and recalcShiftsAndSizes does not change it.
	 */
	public static final int portalShiftXat1024 = 0;
	public static final int portalShiftYat768 = 269;
	public static int portalShiftX = 0;
	/**
	 * At a 768 pixel window the portal Y offset is 269. recalcShiftsAndSizes sets it to 269 -
	 * (winCurrentHeight - 768) / 2. For example, 900 gives 269 - 66 = 203, and 736 gives 269 + 16
	 * = 285.
	 */
	public static int portalShiftY = portalShiftYat768; 
	
	
	/**
	 * Y of the statistics control row, measured up from the window bottom. It adds portalShiftY
	 * and the window height, then subtracts the status bar, filter bar, menu bar, title bar and
	 * 13. At 736 high with portalShiftY 269 and title 27, that is 929 - barHeight -
	 * filterPanelThickness.
	 */
	private static int calcStatisticsLayoutControlY() {
		return portalShiftY + winCurrentHeight - statusPanelThickness - filterPanelThickness - menuBarHeight - winTitleHeight 
				- 13; 
	}
		
	/**
	 * portalShiftX + 60 + 22 = 82 with the default values.
	 */
	private static int calcStatisticsCategoryX() {
		return portalShiftX + controlPanelThickness + panelLeftMargin;
	}

	/**
	 * Category and object areas share one row, so both Y methods return the same control-row
	 * value.
	 */
	private static int calcStatisticsCategoryY() {
		return calcStatisticsLayoutControlY(); 
	}
	
	/**
	 * 82 plus categoryFilterWidth: 132 with the default 50. It reads the current
	 * categoryFilterWidth on each call.
	 */
	public static int calcStatisticsObjectX() {
		return portalShiftX + controlPanelThickness + panelLeftMargin + categoryFilterWidth; 
	}

	/**
	 * Same row as the category area; see calcStatisticsCategoryY.
	 */
	private static int calcStatisticsObjectY() {
		return calcStatisticsLayoutControlY(); 
	}
	
	
	// x,y coordinates of tables positions
	private static int calcTableShiftX() {
		// 0 + 60 + 24 + 1 = 85 with the defaults.
		return portalShiftX + controlPanelThickness + horizontalGap + 1; 
	}

	/**
	 * 269 + topBorderThickness + 0 + 24 + 21 + 1 = 315 + topBorderThickness while portalShiftY is
	 * 269.
	 */
	private static int calcTableShiftY() {
		return portalShiftY + topBorderThickness + titlePanelThickness + horizontalGap + 
		tableRowHeight + 1; 
	}

	/**
	 * tablesShiftX must be assigned before tableWidth because calcTableWidth reads it; the same
	 * order is kept at the end of recalcShiftsAndSizes.
	 */
	public static int tablesShiftX = calcTableShiftX();
	public static int tablesShiftY = calcTableShiftY();
	
	/**
	 * 1024 - 85 - 24 - 7 = 908 at the minimum window width.
	 */
	public static int tableWidth = calcTableWidth();

	/**
	 * Subtracting tablesShiftX - portalShiftX removes the portal offset, so the width depends only
	 * on the fixed left offset and the window width. The expression is already an int, so
	 * Math.floor does not change the value.
	 */
	private static int calcTableWidth() {
		return (int)Math.floor(winCurrentWidth - (tablesShiftX - portalShiftX) 
				- horizontalGap - 7);
	}

	/**
	 * Replaces menuBarLoginID with a new Dimension instead of changing the old one. Code that read
	 * the field earlier still holds the previous object, so callers must read it again after this
	 * call.
	 */
	public static void recalcLoginSize (int newLoginSize) {
		loginInfoWidth = newLoginSize;
		menuBarLoginID = new Dimension(loginInfoWidth, toolBarHeight); 
	}

	/**
	 * Base offset for centring the machine drawing. recalcShiftsAndSizes uses it directly when the
	 * window grows by no more than this value, and adds it into the halved growth otherwise. -1
	 * until something assigns a value.
	 */
	public static int machineShiftX = -1;
	public static int machineShiftY = -1;
	
	public static final Dimension emptyDimension = new Dimension (0, 0);

	/**
	 * MIRROR_CONNECTIVITY_FRAME and MACHINES_FRAME are both 0, so they share slot 0 of
	 * TABLE_HIERARCHY_LVL_BY_FRAME_IDX.
	 */
	public static final int MIRROR_CONNECTIVITY_FRAME = 0;
	public static final int MACHINES_FRAME             = 0;
	public static final int MACHINE_FRAME              = 1;
	public static final int TARGETS_FRAME              = 2;
	public static final int HOSTS_FRAME                = 3;
	public static final int HOSTS_CONN_FRAME           = 4;
	public static final int LUNS_MAPS_FRAME            = 5;
	public static final int LUNS_FRAME                 = 6;
	public static final int VOLUMES_FRAME              = 7;
	public static final int CONSISTENCY_FRAME          = 8;
	public static final int POOLS_FRAME                = 9;
	public static final int VOLUMES_BY_POOLS_FRAME     = 10;
	public static final int MIRROR_FRAME               = 11;
	public static final int DATA_MIGRATION_FRAME       = 12;
	public static final int EVENTS_FRAME               = 13;
	public static final int STATISTICS_FRAME           = 14;
	public static final int USERS_FRAME                = 15;
	public static final int USERS_GROUPS_FRAME         = 16;
	public static final int ACCESS_CONTROL_FRAME       = 17;
	public static final int CG_IN_TREE_FRAME 		   = 18; //just for consistency group click from inside tree!
	public static final int VOL_IN_TREE_FRAME 		   = 19; //just for volume
	public static final int EVENTS_GATEWAYS_DIALOG     = 20;
	public static final int EVENTS_DESTINATIONS_DIALOG = 21;
	public static final int EVENTS_RULES_DIALOG        = 22;
	public static final int MAP_LUNS_FRAME             = 23;
	public static final int IP_INTERFACE_FRAME         = 24;
	public static final int HOSTS_MAPPINGS_FRAME	   = 27;
	public static final int SUPPORT_CENTER_DIALOG      = 28;
	public static final int XUSERS_FRAME               = 29;
	
	public static final int XHOST_RATE_LIMIT_GROUPS_FRAME = 32;
	public static final int ERROR_MESSAGES_FRAME		   = 33;
	public static final int ALL_EVENTS_FRAME	           = 34;
	
	/**
	 * Indexed by the frame constants above. Its 29 entries cover indices 0 to 28, so constants
	 * from 29 upward lie outside it. Examples: HOSTS_FRAME 3 gives 3, VOLUMES_FRAME 7 gives 2,
	 * POOLS_FRAME 9 gives 1, MAP_LUNS_FRAME 23 gives 1, and HOSTS_MAPPINGS_FRAME 27 gives 3. An
	 * entry of -1 is the value the table holds for frames such as MACHINE_FRAME and EVENTS_FRAME.
	 */
	public static final int TABLE_HIERARCHY_LVL_BY_FRAME_IDX[] = {-1, -1, -1, 3, 3, -1, -1, 
                                                                  2, 3, 1, 3, 2, 1, 1, 
                                                                  -1, 1, 2, 2, -1, -1,
                                                                  -1, -1, -1, 1, 1, -1, -1, 3, -1};

	
	/**
	 * Maximum input lengths, kept as plain character counts.
	 */
	public static final int wwnMaxLength = 16;
	public static final int iscsiInitiatorMaxLength = 253;
	public static final int iscsiMaxLength = 15;
	
	/**
	 * All rack, bell and alert vectors start as null, and recalcShiftsAndSizes does not shift any
	 * of them.
	 */
	public static Vector<Vector<Integer>> systemsRackCompX = null;
	public static Vector<Vector<Integer>> systemsRackCompY = null;
	public static Vector<Vector<Integer>> systemsRackShadowX = null;
	public static Vector<Vector<Integer>> systemsRackShadowY = null;
	public static Vector<Vector<Integer>> systemsRackCompGapY = null;
	public static Vector<Vector<Integer>> systemsRackDiskX = null;
	public static Vector<Vector<Integer>> systemsRackDiskY = null;
	public static Vector<Vector<Integer>> systemsRackDiskGapX = null;
	public static Vector<Vector<Integer>> systemsRackDiskGapY = null;
	public static Vector<Vector<Integer>> systemsRackModuleH = null;
	public static Vector<Vector<Integer>> systemsRackDiskW = null;
	public static Vector<Vector<Integer>> systemsRackDiskH = null;
	public static Vector<Vector<Integer>> systemsRackSwitchH = null;
	public static Vector<Vector<Integer>> systemsRackUPSH = null;
	public static Vector<Integer> systemsBellX = null;
	public static Vector<Integer> systemsBellY = null;
	public static Vector<Integer> systemsRackRPSH = null;
	public static Vector<Integer> systemsRackAlertX = null;
	public static Vector<Integer> systemsRackAlertY = null;
	public static Vector<Integer> systemsRackModuleAlertX = null;
	public static Vector<Integer> systemsRackModuleAlertY = null;

	
	/************************************************************/
	/*                    Performance Part Layout               */
	/**
	 * Position of some drawing items
	 */
	public static int sX = 0;
	/**
	 * Origin of the machine drawing. Every coordinate below written as sX + n or sY + n is
	 * evaluated at class initialisation, when both are 0. After that, recalcShiftsAndSizes moves
	 * the origin and those coordinates by the same delta, so they stay at the same offsets from
	 * (sX, sY).
	 */
	public static int sY = 0;

	public static final int systemsSeriesLength = 9;
	public static final int rackSeriesLength = 2;
	public static final int rackGap = 7;
	/**
	 * Plate widths for the two plate images (index 0 and 1); updateRackLeftX picks one by the
	 * current system's support10_0 flag.
	 */
	public static final int[] rackPlateWidth = {XIVImages.getRacksPlate(0, 0, 0).getWidth(null), 
												XIVImages.getRacksPlate(1, 0, 0).getWidth(null)};
	public static final int[] rackPlateHeight = {XIVImages.getRacksPlate(0, 0, 0).getHeight(null), 
												 XIVImages.getRacksPlate(1, 0, 0).getHeight(null)};
	public static final int systemIOpsLeftWidth = XIVImages.barIOps[0].getWidth(null);
	public static final int systemIOpsLeftHeight = XIVImages.barIOps[0].getHeight(null);
	/**
	 * Zero-filled and not written in this class.
	 */
	public static final int racksWidthDiff[] = new int[rackSeriesLength];

	/**
	 * Zero-filled 2 x 2 tables. updateRackLeftX reads rackWidth[0][0], so racks are centred with
	 * that value as it stands at call time.
	 */
	public static final int[][]
		rackWidth = new int[rackSeriesLength][rackSeriesLength],	
		rackHeight = new int[rackSeriesLength][rackSeriesLength];

	public static final int[][]
		switchHeight = new int[rackSeriesLength][rackSeriesLength],
		diskHeight = new int[rackSeriesLength][rackSeriesLength],
		upsHeight = new int[rackSeriesLength][rackSeriesLength],
		cacheHeight = new int[rackSeriesLength][rackSeriesLength];

	/**
	 * -176 and 565 at class initialisation. recalcShiftsAndSizes moves racksPlateX by deltaX but
	 * racksPlateY by twice deltaY.
	 */
	public static int racksPlateX = XIVLayout.sX - 176;
	public static int racksPlateY = sY + 565;
	
	public static int racksPlateAreaShiftX = 0;
	public static int racksPlateAreaShiftY = 0;
	
	/**
	 * Centers the racks on the rack plate of the current system.
	 */
	public static void updateRackLeftX() {	
		// Chooses the plate width, then places the left edge so the row of racks is centred on the
		// plate, then moves it 5 pixels left.
		int plateWidth = 0;
		// More than four racks uses the big plate image; otherwise the plate is picked by the
		// support10_0 flag.
		if(XIVState.getCurrentSystem().NO_RACK_EMPTY_MODE > 4) {
			plateWidth	= XIVImages.racksBigPlate[0].getWidth(null); 
		} else {
			plateWidth	= rackPlateWidth[XIVState.getCurrentSystem().support10_0 ? 1 : 0];
		}
    
		log.debug("plateWidth " + plateWidth + "," + XIVState.getCurrentSystem().NO_RACK_EMPTY_MODE +"," + rackPlateWidth + "," + 
				racksPlateX + "," + rackWidth[0] + "," + rackGap);
		// NO_RACK_EMPTY_MODE is multiplied by the rack width, so it acts as the number of racks,
		// with one 7 pixel gap between each pair. For example, a plate 600 wide with 2 racks of
		// 200 gives (600 - (400 + 7)) / 2 - 5 = 91 right of racksPlateX.
		leftTopX = racksPlateX + (plateWidth -
				(XIVState.getCurrentSystem().NO_RACK_EMPTY_MODE * rackWidth[0][0] +
						(XIVState.getCurrentSystem().NO_RACK_EMPTY_MODE - 1) * rackGap)) / 2 - 5;
		      log.debug("New racks X position " + leftTopX);
	}

    /**
     * -176 + 39 = -137 and 565 - 65 = 500 at class initialisation. updateRackLeftX overwrites
     * leftTopX, and recalcShiftsAndSizes moves it by deltaX and leftTopY by twice deltaY.
     */
    public static int leftTopX = racksPlateX + 39;
	public static int leftTopY = racksPlateY - 65;
	
	public static int machineRackNoX = sX + 427;
	public static int machineRackNoY = sY + 6;

	public static int logoX = sX + 291;
	public static int logoY = sY + 10;


	/**
	 * Reference table height for the 736 pixel minimum height. It subtracts the title, menu bar,
	 * top border, gap, bottom gap, bottom border, buttons panel, table shadow and 3 pixels. With
	 * the defaults that is 593 - topBorderThickness - tableShadowHeight.
	 */
	public static int calc1TableHeight() {
		return winMinBestHeight
				- winTitleHeight
				- menuBarHeight 
				- topBorderThickness
				- horizontalGap
				- bottomGap
				- bottomBorderThickness
				- buttonsPanelThickness 
				- tableShadowHeight
				- 3
				;
	}
	
	/**
	 * Setting minimum, preferred and maximum to one size keeps a component at that size under
	 * layout managers that respect all three.
	 */
	public static void setComponentSize(JComponent swingComponent, Dimension newSize) {
		swingComponent.setMinimumSize(newSize);
		swingComponent.setPreferredSize(newSize);
		swingComponent.setMaximumSize(newSize);
	}

	/**
	 * Fixed height with a width that can range from 10 up to Short.MAX_VALUE (32767), so the
	 * component fills the available width.
	 */
	public static void setComponentWidthFitSize(JComponent swingComponent, int newHeight) {
		swingComponent.setMinimumSize(new Dimension(10, newHeight));
		swingComponent.setPreferredSize(new Dimension(10, newHeight));
		swingComponent.setMaximumSize(new Dimension(Short.MAX_VALUE, newHeight));
	}
	
	/**
	 * Fixed width with a height from 10 up to 32767, so the component fills the available height.
	 */
	public static void setComponentHeightFitSize(JComponent swingComponent, int newWidth) {
		swingComponent.setMinimumSize(new Dimension(newWidth, 10));
		swingComponent.setPreferredSize(new Dimension(newWidth, 10));
		swingComponent.setMaximumSize(new Dimension(newWidth, Short.MAX_VALUE));
	}
	
	/**
	 * Like setComponentHeightFitSize, but the preferred height is also 32767, so the component
	 * asks for all the vertical space it can get.
	 */
	public static void setComponentExtendedHeightFitSize(JComponent swingComponent, int newWidth) {
		swingComponent.setMinimumSize(new Dimension(newWidth, 10));
		swingComponent.setPreferredSize(new Dimension(newWidth, Short.MAX_VALUE));
		swingComponent.setMaximumSize(new Dimension(newWidth, Short.MAX_VALUE));
	}

	// adds delta to every element of the vector
	private static void updateDelta1(Vector<Integer> vector1D, int delta) {
		// A null vector is a no-op, so recalcShiftsAndSizes can run before a vector has been
		// assigned.
		if (vector1D == null) {
			return;
		}
		try {
			for (int cnt = 0; cnt < vector1D.size(); cnt++) {
				// Integer is immutable, so each element is replaced by a new boxed value. A null
				// element throws during unboxing; the catch logs a warning and leaves later
				// elements unshifted, while earlier ones keep their shift.
				vector1D.set(cnt, new Integer(vector1D.get(cnt) + delta));
			}
		} catch (Exception e) {
			log.warn("Can't update area - check if element define.");
		}
	}
	
	/**
	 * Applies updateDelta1 to each row; null rows are skipped inside updateDelta1.
	 */
	private static void updateDelta2(Vector<Vector<Integer>> vector2D, int delta) {
		if (vector2D == null) {
			return;
		}
		try {
			for (int cnt = 0; cnt < vector2D.size(); cnt++) {
				updateDelta1(vector2D.get(cnt), delta);
			}
		} catch (Exception e) {
			log.warn("Can't update area - check if element define.");
		}
	}

	/**
	 * One more nesting level for the per-disk balloon and polygon vectors, which are three levels
	 * deep.
	 */
	private static void updateDelta3(
			Vector<Vector<Vector<Integer>>> vector3D, int delta) {
		if (vector3D == null) {
			return;
		}
		try {
			for (int cnt = 0; cnt < vector3D.size(); cnt++) {
				updateDelta2(vector3D.get(cnt), delta);
			}
		} catch (Exception e) {
			log.warn("Can't update area - check if element define.");
		}
	}
	
	/**
	 * A null array, such as a polygon not yet assigned, is skipped.
	 */
	private static void updateDelta(int[] array1D, int delta) {
		if (array1D == null) {
			return;
		}
		for(int i = 0; i < array1D.length; i++) {
			array1D[i] += delta;
		}
	}
	
	/**
	 * The outer array must not be null; null rows, such as polygons not yet set, are skipped.
	 */
	private static void updateDelta(int[][] array2D, int delta) {
		for(int i = 0; i < array2D.length; i++) {
			if(array2D[i] != null) {
				updateDelta(array2D[i], delta);
			}
		}
	}
	
	/**
	 * Start at the origin (0, 0); recalcShiftsAndSizes moves them with the drawing.
	 */
	public static int ledsX = sX;
	public static int ledsY = sY;

	public static int ppX = 0;
	public static int ppY = 0; 
	
	public static int openPPX = 0;
	public static int openPPY = 0;
	public static int closePPX = 0;
	public static int closePPY = 0;
	
	/**
	 * Null until assigned. updateDelta1 skips null, so a resize before assignment leaves them as
	 * they are.
	 */
	public static Vector<Integer> openPPPolyX = null;
	public static Vector<Integer> openPPPolyY = null;
	public static Vector<Integer> closePPPolyX = null;
	public static Vector<Integer> closePPPolyY = null;
	
	public static Vector<Integer> ppFCBalloonsX = null;
    public static Vector<Integer> ppFCBalloonsY = null; 
    public static Vector<Integer> ppFCTextX = null;
	public static Vector<Integer> ppFCTextY = null; 
	public static Vector<Integer> ppISCSIBalloonsX = null;
    public static Vector<Integer> ppISCSIBalloonsY = null; 
    public static Vector<Integer> ppISCSITextX = null;
	public static Vector<Integer> ppISCSITextY = null;
	
	
	public static int ppAnimationX = sX + 489;
	public static int ppAnimationY = sY + 33;
	
	public static int ppTitleX = sX + 603;
	public static int ppTitleY = sY + 27;
	
	/**
	 * Port sizes, the top-left corner and the gaps are not shifted by recalcShiftsAndSizes.
	 */
	public static int ppPortFCw = 0;
	public static int ppPortFCh = 0;

	public static int ppPortISCSIw = 0;
	public static int ppPortISCSIh = 0;
	
	public static int ppPortTLX = 0;	
	public static int ppPortTLY = 0;	
	
	public static int ppPortGapX = 0;	
	public static int ppPortGapYfc = 0;	
	public static int ppPortGapYiscsi = 0;	

	public static int ppPortGapYs = 0;	
	public static int ppPortGapYl = 0;	
	
	/**
	 * bvShiftX and bvShiftY are also moved by each resize delta, like bvX and bvY.
	 */
	public static int mirrorX = sX - 66;	
	public static int mirrorY = sY + 7;

	public static int bvX = sX - 33;	
	public static int bvY = sY + 41;
	public static int bvShiftX = 0;
	public static int bvShiftY = 0;

	//	Scan Converter:
    public static int scX = 0;
	public static int scY = 0;
	
	public static Vector <Vector <Integer>> scPolyX = null; 	
	public static Vector <Vector <Integer>> scPolyY = null;
	
	public static Vector<Integer> switchX = null;
    public static Vector<Integer> switchY = null;    
	
	public static Vector <Vector <Integer>> switchPolyX = null; 	
	public static Vector <Vector <Integer>> switchPolyY = null;
	
	public static Vector <Vector <Integer>> switchBalloonsX = null;
    public static Vector <Vector <Integer>> switchBalloonsY = null;
    public static Vector <Integer> switchTextX = null;
    public static Vector <Integer> switchTextY = null;
    	
    public static Vector <Integer> switchAlertsX = null;
    public static Vector <Integer> switchAlertsY = null;

	public static Vector<Integer> rpsX = null;
    public static Vector<Integer> rpsY = null;
    
    public static Vector <Vector <Integer>> rpsPolyX = null; 	
	public static Vector <Vector <Integer>> rpsPolyY = null;	
	public static Vector <Vector <Integer>> rpsBalloonsX = null;
	public static Vector <Vector <Integer>> rpsBalloonsY = null;
	public static Vector <Integer> rpsTextX = null;
	public static Vector <Integer> rpsTextY = null;

	public static Vector <Integer> manafaceX = null;
	public static Vector <Integer> manafaceY = null;
	public static Vector <Vector <Integer>> manafacePolyX = null;
	public static Vector <Vector <Integer>> manafacePolyY = null;
	public static Vector <Vector <Integer>> manafaceBalloonsX = null;
	public static Vector <Vector <Integer>> manafaceBalloonsY = null;
	public static Vector <Integer> manafaceTextX = null;
	public static Vector <Integer> manafaceTextY = null;
	public static Vector <Integer> manafaceLabelX = null;
	public static Vector <Integer> manafaceLabelY = null;
	public static Vector <Integer> manafaceAlertsX = null;
	public static Vector <Integer> manafaceAlertsY = null;

	public static Vector <Integer> managerX = null;
	public static Vector <Integer> managerY = null;

	public static Vector <Integer> moduleLabelX = null;
	public static Vector <Integer> moduleLabelY = null;

	public static Vector <Integer> cachesX = null;
	public static Vector <Integer> cachesY = null;
	public static Vector <Integer> cacheLightsX = null;
	public static Vector <Integer> cacheLightsY = null;
	/**
	 * 85 on Windows, 100 elsewhere.
	 */
	public static final int cacheLightsOnPercentage = (Constants.isWindowsOS) ? 85 : 100;
	public static Vector <Vector <Integer>> cacheBalloonsX = null;
	public static Vector <Vector <Integer>> cacheBalloonsY = null;
	public static Vector <Integer> cacheTextX = null;
	public static Vector <Integer> cacheTextY = null;
	public static Vector <Integer> cacheLabelX = null;
	public static Vector <Integer> cacheLabelY = null;
	public static Vector <Integer> cacheLabelOverX = null;
	public static Vector <Integer> cacheLabelOverY = null;
	public static Vector <Integer> cacheLabelDisableX = null;
	public static Vector <Integer> cacheLabelDisableY = null;
	public static Vector <Vector <Integer>> cachePolyX = null;
	public static Vector <Vector <Integer>> cachePolyY = null;
	public static Vector <Integer> cacheAlertsX = null;
	public static Vector <Integer> cacheAlertsY = null;
	public static Vector <Integer> cacheInterfacesX = null;
	public static Vector <Integer> cacheInterfacesY = null;

	public static Vector <Vector <Integer>> disksX = null;
	public static Vector <Vector <Integer>> disksY = null;
	public static Vector <Vector <Integer>> diskLightsX = null;
	public static Vector <Vector <Integer>> diskLightsY = null;
	/**
	 * Two values, one for each entry: both 100 on Linux or Unix; otherwise 90 and 70.
	 */
	public static final int[] disksLightsOnPercentage = {(Constants.isLinuxOrUnixOS) ? 100 : 90,
														 (Constants.isLinuxOrUnixOS) ? 100 : 70};
	public static Vector <Vector <Vector <Integer>>> diskBalloonsX = null;
	public static Vector <Vector <Vector <Integer>>> diskBalloonsY = null;
	public static Vector <Integer> diskTextX = null;
	public static Vector <Integer> diskTextY = null;
	public static Vector <Vector <Vector <Integer>>> diskPolyX = null;
	public static Vector <Vector <Vector <Integer>>> diskPolyY = null;

	public static Vector <Integer> upsesX = null;
	public static Vector <Integer> upsesY = null;
	public static Vector <Vector <Integer>> upsPolyX = null;
	public static Vector <Vector <Integer>> upsPolyY = null;
	public static Vector <Vector <Integer>> upsBalloonsX = null;
	public static Vector <Vector <Integer>> upsBalloonsY = null;
	public static Vector <Integer> upsTextX = null;
	public static Vector <Integer> upsTextY = null;
	public static Vector <Integer> upsAlertsX = null;
	public static Vector <Integer> upsAlertsY = null;

	public static int machineDimX = sX + 31;
	public static int machineDimY = sY + 1;

	/**
	 * No initialiser, so they start at 0. The balloon text fields below are fixed offsets from
	 * that 0 and are shifted together with zoomBalloonX/Y on resize. The in-balloon text offsets
	 * are not shifted.
	 */
	public static int zoomBalloonX;
	public static int zoomBalloonY;
	public static int zoomTextInBalloonOffsetX;
	public static int zoomTextInBalloonOffsetY;

	/**
	 * 17 entries each, with -1 in slot 0. updateDelta shifts every slot, including slot 0, so
	 * after a non-zero delta that slot no longer holds -1.
	 */
	public static int[] coneX = {-1, sX - 58, sX - 58, sX - 58, sX - 58, sX - 58, sX - 58, sX - 58, sX - 58, sX - 59, sX - 57,
		sX - 46, sX - 46, sX - 46, sX - 46, sX - 46, sX - 46};
	public static int[] coneY = {-1, sY + 25, sY + 37, sY + 32, sY + 56, sY + 92, sY + 125, sY + 181, sY + 182, sY + 198,
		sY + 198, sY + 199, sY + 198, sY + 199, sY + 198, sY + 198, sY + 198};

	/**
	 * zoomBalloonX is still 0 here, so this starts at 294, and the other balloon positions start
	 * at their plain offsets.
	 */
	public static int balloonMainTextX = zoomBalloonX + 294;
	public static int balloonMainTextY = zoomBalloonY + 79;
	public static int balloonOverTextY = zoomBalloonY + 146;
	public static int balloonDataInfoX = zoomBalloonX + 425;
	public static int balloonDataInfoY = zoomBalloonY + 134;
	public static int balloonSeparatorX = zoomBalloonX + 275;
	public static int balloonSeparatorY = zoomBalloonY + 116;

	public static int cacheBGX;
	public static int cacheBGY;
	/**
	 * All 15 rows are allocated, so updateDelta shifts all 15 * 9 = 135 entries.
	 */
	public static int[][] cacheZoomAnimationX = new int[15][9];
	public static int[][] cacheZoomAnimationY = new int[15][9];
	public static int[][] cacheZoomAnimationHight = new int[15][9];
	public static int[][] cacheZoomAnimationWidth = new int[15][9];
	public static int cacheStateX;
	public static int cacheStateY;
	public static int[] zoommedCachePolyX;
	public static int[] zoommedCachePolyY;

	/**
	 * One slot per cache disk (12). The polygon rows are null until assigned and are skipped by
	 * updateDelta.
	 */
	public static int[] cacheDiskX = new int[12];
	public static int[] cacheDiskY = new int[12];
	public static int[] cacheDiskTextX = new int[12];
	public static int[] cacheDiskTextY = new int[12];
	/**
	 * Rows are allocated later, one per disk, and may have any length.
	 */
	public static int[][] cacheDiskPolyX = new int[12][];
	public static int[][] cacheDiskPolyY = new int[12][];
	public static int[] cacheDiskBalloonShiftX = new int[12];
	public static int[] cacheDiskBalloonShiftY = new int[12];

	public static int cacheThermometerX;
	public static int cacheThermometerY;
	public static int[] cacheThermometerPolyX;
	public static int[] cacheThermometerPolyY;

	public static int[] cacheFanX = new int[10];
	public static int[] cacheFanY = new int[10];
	public static int[] cacheFanOverX = new int[10];
	public static int[] cacheFanOverY = new int[10];
	public static int[] cacheFanTextX = new int[10];
	public static int[] cacheFanTextY = new int[10];
	public static int[] cacheFanBalloonShiftX = new int[10];
	public static int[] cacheFanBalloonShiftY = new int[10];
	public static int[][] cacheFanPolyX = new int[10][];
	public static int[][] cacheFanPolyY = new int[10][];

	public static int[] cachePSX = new int[2];
	public static int[] cachePSY = new int[2];
	public static int[] cachePSOverX = new int[2];
	public static int[] cachePSOverY = new int[2];
	public static int[] cachePSTextX = new int[2];
	public static int[] cachePSTextY = new int[2];
	public static int[] cachePSBalloonShiftX = new int[2];
	public static int[] cachePSBalloonShiftY = new int[2];
	public static int[][] cachePSPolyX = new int[2][];
	public static int[][] cachePSPolyY = new int[2][];

	public static int[] cacheServiceX = new int[3];
	public static int[] cacheServiceY = new int[3];
	public static int[] cacheServiceTextX = new int[3];
	public static int[] cacheServiceTextY = new int[3];
	public static int[] cacheServiceBalloonShiftX = new int[3];
	public static int[] cacheServiceBalloonShiftY = new int[3];
	public static int[][] cacheServicePolyX = new int[3][];
	public static int[][] cacheServicePolyY = new int[3][];

	public static int[] cacheSSDX = new int[1];
	public static int[] cacheSSDY = new int[1];
	public static int[] cacheSSDOverX = new int[1];
	public static int[] cacheSSDOverY = new int[1];
	public static int[] cacheSSDTextX = new int[1];
	public static int[] cacheSSDTextY = new int[1];
	public static int[] cacheSSDBalloonShiftX = new int[1];
	public static int[] cacheSSDBalloonShiftY = new int[1];
	public static int[][] cacheSSDPolyX = new int[1][];
	public static int[][] cacheSSDPolyY = new int[1][];

	/**
	 * The fan, power supply and state positions are derived from manafaceBGX/Y at class
	 * initialisation. Each is then shifted separately by the same delta, which keeps their offsets
	 * from the background.
	 */
	public static int manafaceBGX = sX - 177;
	public static int manafaceBGY = sY + 113;
	public static int manafaceBackViewAnimationX = sX - 143;
	public static int manafaceBackViewAnimationY = sY + 59;
	public static int manafaceStateX = manafaceBGX + 64;
	public static int manafaceStateY = manafaceBGY + 264;
	/**
	 * Four fans and, on the next lines, two power supplies, all fixed offsets from the background
	 * corner.
	 */
	public static int[] manafaceFanX = {manafaceBGX + 92, manafaceBGX + 159, manafaceBGX + 212, manafaceBGX + 260};
	public static int[] manafaceFanY = {manafaceBGY + 173, manafaceBGY + 173, manafaceBGY + 174, manafaceBGY + 173};
	public static int[] manafacePSX = {manafaceBGX + 265, manafaceBGX + 270};
	public static int[] manafacePSY = {manafaceBGY + 115, manafaceBGY + 115};

	/**
	 * Like the manaface block, the state and battery positions are offsets from upsBGX/Y and are
	 * shifted by the same delta.
	 */
	public static int upsBGX = sX - 176;
	public static int upsBGY = sY + 99;
	public static int upsStateX = upsBGX + 69;
	public static int upsStateY = upsBGY + 258;
	public static int[] upsBatteryX = {upsBGX + 246, upsBGX + 175};
	public static int[] upsBatteryY = {upsBGY + 257, upsBGY + 260};
	public static int[] upsBatteryOverImageX = {upsBGX + 281, upsBGX + 222};
	public static int[] upsBatteryOverImageY = {upsBGY + 278, upsBGY + 278};

	public static int thermometerX = sX + 170;
	public static int thermometerY = sY + 204;


	/**
	 * Each getter unboxes one element. It throws NullPointerException if the vector is still null
	 * and ArrayIndexOutOfBoundsException (from Vector.get) for a bad index.
	 */
	public static int getPPFCBalloonsX(int i) {
		return ppFCBalloonsX.get(i);
	}

	public static int getPPFCBalloonsY(int i) {
		return ppFCBalloonsY.get(i);
	}

	public static int getPPFCTextX(int i) {
		return ppFCTextX.get(i);
	}

	public static int getPPFCTextY(int i) {
		return ppFCTextY.get(i);
	}

	public static int getPPISCSIBalloonsX(int i) {
		return ppISCSIBalloonsX.get(i);
	}

	public static int getPPISCSIBalloonsY(int i) {
		return ppISCSIBalloonsY.get(i);
	}

	public static int getPPISCSITextX(int i) {
		return ppISCSITextX.get(i);
	}

	public static int getPPISCSITextY(int i) {
		return ppISCSITextY.get(i);
	}

	/**
	 * Returns the stored inner vector itself. Later shifts by recalcShiftsAndSizes show through
	 * it, and changes made by the caller change the layout data.
	 */
	public static Vector<Integer> getSCPolyXs(int i) {
		return scPolyX.get(i);
	}

	public static Vector<Integer> getSCPolyYs(int i) {
		return scPolyY.get(i);
	}

	public static int getSwitchX(int i) {
		return switchX.get(i);
	}

	public static int getSwitchY(int i) {
		return switchY.get(i);
	}

	public static Vector<Integer> getSwitchPolyXs(int i) {
		return switchPolyX.get(i);
	}

	public static Vector<Integer> getSwitchPolyYs(int i) {
		return switchPolyY.get(i);
	}

	/**
	 * Two indices: the outer selects the entry, the inner selects the coordinate within it.
	 */
	public static int getSwitchBalloonsX(int i, int j) {
		return switchBalloonsX.get(i).get(j);
	}

	public static int getSwitchBalloonsY(int i, int j) {
		return switchBalloonsY.get(i).get(j);
	}

	public static int getSwitchTextX(int i) {
		return switchTextX.get(i);
	}

	public static int getSwitchTextY(int i) {
		return switchTextY.get(i);
	}

	public static int getSwitchAlertsX(int i) {
		return switchAlertsX.get(i);
	}

	public static int getSwitchAlertsY(int i) {
		return switchAlertsY.get(i);
	}

	public static int getRpsX(int i) {
		return rpsX.get(i);
	}

	public static int getRpsY(int i) {
		return rpsY.get(i);
	}

	public static Vector<Integer> getRpsPolyXs(int i) {
		return rpsPolyX.get(i);
	}

	public static Vector<Integer> getRpsPolyYs(int i) {
		return rpsPolyY.get(i);
	}

	public static int getRpsBalloonsX(int i, int j) {
		return rpsBalloonsX.get(i).get(j);
	}

	public static int getRpsBalloonsY(int i, int j) {
		return rpsBalloonsY.get(i).get(j);
	}

	public static int getRpsTextX(int i) {
		return rpsTextX.get(i);
	}

	public static int getRpsTextY(int i) {
		return rpsTextY.get(i);
	}

	public static int getModuleLabelX(int i) {
		return moduleLabelX.get(i);
	}

	public static int getModuleLabelY(int i) {
		return moduleLabelY.get(i);
	}

	public static int getCachesX(int i) {
		return cachesX.get(i);
	}

	public static int getCachesY(int i) {
		return cachesY.get(i);
	}

	public static int getCacheLightsX(int i) {
		return cacheLightsX.get(i);
	}

	public static int getCacheLightsY(int i) {
		return cacheLightsY.get(i);
	}

	public static int getCacheBalloonsX(int i, int j) {
		return cacheBalloonsX.get(i).get(j);
	}

	public static int getCacheBalloonsY(int i, int j) {
		return cacheBalloonsY.get(i).get(j);
	}

	public static int getCacheTextX(int i) {
		return cacheTextX.get(i);
	}

	public static int getCacheTextY(int i) {
		return cacheTextY.get(i);
	}

	public static Vector<Integer> getCachePolyXs(int i) {
		return cachePolyX.get(i);
	}

	public static Vector<Integer> getCachePolyYs(int i) {
		return cachePolyY.get(i);
	}

	public static int getCacheAlertsX(int i) {
		return cacheAlertsX.get(i);
	}

	public static int getCacheAlertsY(int i) {
		return cacheAlertsY.get(i);
	}

	public static int getCacheInterfacesX(int i) {
		return cacheInterfacesX.get(i);
	}

	public static int getCacheInterfacesY(int i) {
		return cacheInterfacesY.get(i);
	}

	public static int getDisksX(int i, int j) {
		return disksX.get(i).get(j);
	}

	public static int getDisksY(int i, int j) {
		return disksY.get(i).get(j);
	}

	/**
	 * Counts the X vector only; the Y disk getters index disksY with the same indices.
	 */
	public static int getDisksPerCache(int cacheIndex) {
		return disksX.get(cacheIndex).size();
	}

	public static int getDisksLightsX(int i, int j) {
		return diskLightsX.get(i).get(j);
	}

	public static int getDisksLightsY(int i, int j) {
		return diskLightsY.get(i).get(j);
	}

	/**
	 * Three indices, matching the three-level vectors shifted by updateDelta3.
	 */
	public static int getDisksBalloonsX(int i, int j, int k) {
		return diskBalloonsX.get(i).get(j).get(k);
	}

	public static int getDisksBalloonsY(int i, int j, int k) {
		return diskBalloonsY.get(i).get(j).get(k);
	}

	public static int getDiskTextX(int i) {
		return diskTextX.get(i);
	}

	public static int getDiskTextY(int i) {
		return diskTextY.get(i);
	}

	public static Vector<Integer> getDiskPolyXs(int i, int j) {
		return diskPolyX.get(i).get(j);
	}

	public static Vector<Integer> getDiskPolyYs(int i, int j) {
		return diskPolyY.get(i).get(j);
	}

	public static int getUPSX(int i) {
		return upsesX.get(i);
	}

	public static int getUPSY(int i) {
		return upsesY.get(i);
	}

	public static Vector<Integer> getUPSPolyXs(int i) {
		return upsPolyX.get(i);
	}

	public static Vector<Integer> getUPSPolyYs(int i) {
		return upsPolyY.get(i);
	}

	public static int getUPSBalloonsX(int i, int j) {
		return upsBalloonsX.get(i).get(j);
	}

	public static int getUPSBalloonsY(int i, int j) {
		return upsBalloonsY.get(i).get(j);
	}

	public static int getUPSTextX(int i) {
		return upsTextX.get(i);
	}

	public static int getUPSTextY(int i) {
		return upsTextY.get(i);
	}

	public static int getUPSAlertsX(int i) {
		return upsAlertsX.get(i);
	}

	public static int getUPSAlertsY(int i) {
		return upsAlertsY.get(i);
	}

	/**
	 * Re-centers the machine drawing for the current window size and shifts
	 * all drawing coordinates by the resulting difference.
	 */
	public static synchronized void recalcShiftsAndSizes(boolean windowResized) {
		// The new origin starts as machineShiftX/Y and is replaced by the centred value when the
		// window has grown by more than that base. deltaX/deltaY stay 0 when the origin does not
		// move.
		int sXtemp = machineShiftX;
		int sYtemp = machineShiftY;
		int deltaX = 0;
		int deltaY = 0;
		// The centred origin is (growth + machineShiftX) / 2. At 1280 wide with machineShiftX -1:
		// 256 > -1, so sXtemp = 255 / 2 = 127. At 1024 wide: (0 - 1) / 2 = 0, because Java
		// division truncates toward zero.
		if (winCurrentWidth - winMinWidth > machineShiftX) {
			sXtemp = (winCurrentWidth - winMinWidth + machineShiftX) / 2;
		}
		// Same rule against the 768 reference height. At 1024 high with machineShiftY -1, sYtemp =
		// 255 / 2 = 127.
		if (winCurrentHeight - winNormalHeight > machineShiftY) {
			sYtemp = (winCurrentHeight - winNormalHeight + machineShiftY) / 2;
		}
		log.debug("Compare sX-sXtemp: " + sX + " - " + sXtemp);
		// Only a changed origin moves anything, so calling again with the same window size shifts
		// nothing twice.
		if (sX != sXtemp) {
			deltaX = sXtemp - sX;
			log.info("Update position X: " + machineShiftX + "," + sX + ", deltaX = " + deltaX);
			ledsX += deltaX;
			ppX += deltaX;
			scX += deltaX;
			openPPX += deltaX;
			closePPX += deltaX;
			ppTitleX += deltaX;
			mirrorX += deltaX;
			bvX += deltaX;
			bvShiftX += deltaX;
			logoX += deltaX;
			machineRackNoX += deltaX;
			// The rack plate and its left edge move once horizontally, but twice deltaY vertically
			// further down.
			racksPlateX += deltaX;
			leftTopX += deltaX;
			updateDelta1(openPPPolyX, deltaX);
			updateDelta1(closePPPolyX, deltaX);
			updateDelta1(ppFCBalloonsX, deltaX);
			updateDelta1(ppFCTextX, deltaX);
			updateDelta1(ppISCSIBalloonsX, deltaX);
			updateDelta1(ppISCSITextX, deltaX);
			updateDelta1(switchX, deltaX);
			updateDelta2(switchPolyX, deltaX);
			updateDelta2(switchBalloonsX, deltaX);
			updateDelta1(switchTextX, deltaX);
			updateDelta1(switchAlertsX, deltaX);
			updateDelta2(scPolyX, deltaX);
			updateDelta1(rpsX, deltaX);
			updateDelta2(rpsPolyX, deltaX);
			updateDelta2(rpsBalloonsX, deltaX);
			updateDelta1(rpsTextX, deltaX);
			updateDelta1(manafaceX, deltaX);
			updateDelta2(manafaceBalloonsX, deltaX);
			updateDelta1(manafaceTextX, deltaX);
			updateDelta1(manafaceLabelX, deltaX);
			updateDelta1(manafaceAlertsX, deltaX);
			updateDelta2(manafacePolyX, deltaX);
			updateDelta1(managerX, deltaX);
			updateDelta1(cachesX, deltaX);
			updateDelta1(cacheLightsX, deltaX);
			updateDelta2(cacheBalloonsX, deltaX);
			updateDelta1(cacheTextX, deltaX);
			updateDelta1(cacheLabelX, deltaX);
			updateDelta1(cacheLabelOverX, deltaX);
			updateDelta1(cacheLabelDisableX, deltaX);
			updateDelta1(cacheAlertsX, deltaX);
			updateDelta1(cacheInterfacesX, deltaX);
			updateDelta1(moduleLabelX, deltaX);
			updateDelta2(cachePolyX, deltaX);
			updateDelta2(disksX, deltaX);
			updateDelta2(diskLightsX, deltaX);
			updateDelta3(diskBalloonsX, deltaX);
			updateDelta1(diskTextX, deltaX);
			updateDelta3(diskPolyX, deltaX);
			updateDelta1(upsesX, deltaX);
			updateDelta1(upsAlertsX, deltaX);
			updateDelta2(upsPolyX, deltaX);
			updateDelta2(upsBalloonsX, deltaX);
			updateDelta1(upsTextX, deltaX);
			machineDimX += deltaX;
			ppAnimationX += deltaX;
			zoomBalloonX += deltaX;
			balloonMainTextX += deltaX;
			balloonSeparatorX += deltaX;
			balloonDataInfoX += deltaX;
			thermometerX += deltaX;
			cacheBGX += deltaX;
			cacheStateX += deltaX;
			manafaceBGX += deltaX;
			manafaceBackViewAnimationX += deltaX;
			manafaceStateX += deltaX;
			upsBGX += deltaX;
			upsStateX += deltaX;
			cacheThermometerX += deltaX;
			updateDelta(cacheThermometerPolyX, deltaX);
			updateDelta(coneX, deltaX);
			updateDelta(zoommedCachePolyX, deltaX);
			updateDelta(cacheDiskX, deltaX);
			updateDelta(cacheFanOverX, deltaX);
			updateDelta(cachePSOverX, deltaX);
			updateDelta(cacheZoomAnimationX, deltaX);
			updateDelta(cacheDiskBalloonShiftX, deltaX);
			updateDelta(cacheDiskPolyX, deltaX);
			updateDelta(cacheDiskTextX, deltaX);
			updateDelta(cacheFanX, deltaX);
			updateDelta(cacheFanBalloonShiftX, deltaX);
			updateDelta(cacheFanPolyX, deltaX);
			updateDelta(cacheFanTextX, deltaX);
			updateDelta(cachePSX, deltaX);
			updateDelta(cachePSBalloonShiftX, deltaX);
			updateDelta(cachePSTextX, deltaX);
			updateDelta(cachePSPolyX, deltaX);
			updateDelta(cacheServiceX, deltaX);
			updateDelta(cacheServiceTextX, deltaX);
			updateDelta(cacheServicePolyX, deltaX);
			updateDelta(cacheServiceBalloonShiftX, deltaX);
			updateDelta(manafaceFanX, deltaX);
			updateDelta(manafacePSX, deltaX);
			updateDelta(upsBatteryX, deltaX);
			updateDelta(upsBatteryOverImageX, deltaX);
			updateDelta(cacheSSDX, deltaX);
			updateDelta(cacheSSDBalloonShiftX, deltaX);
			updateDelta(cacheSSDPolyX, deltaX);
			updateDelta(cacheSSDTextX, deltaX);
			updateDelta(cacheSSDOverX, deltaX);
		}
		// Assigned only after the shift so deltaX is measured from the old origin; the same holds
		// for sY below.
		sX = sXtemp;
		// The Y list mirrors the X list. It also moves balloonOverTextY, which has no X
		// counterpart.
		if (sY != sYtemp) {
			deltaY = sYtemp - sY;
			log.info("Update position Y: " + machineShiftY + "," + sY + ", deltaY = " + deltaY);
			ledsY += deltaY;
			ppY += deltaY;
			scY += deltaY;
			openPPY += deltaY;
			closePPY += deltaY;
			ppTitleY += deltaY;
			mirrorY += deltaY;
			bvY += deltaY;
			bvShiftY += deltaY;
			logoY += deltaY;
			machineRackNoY += deltaY;
			// The rack plate and its top edge move by twice deltaY, unlike every other coordinate
			// in this method.
			racksPlateY += 2 * deltaY;
			leftTopY += 2 * deltaY;
			cacheThermometerY += deltaY;
			updateDelta(cacheThermometerPolyY, deltaY);
			updateDelta1(openPPPolyY, deltaY);
			updateDelta1(closePPPolyY, deltaY);
			updateDelta1(ppFCBalloonsY, deltaY);
			updateDelta1(ppFCTextY, deltaY);
			updateDelta1(ppISCSIBalloonsY, deltaY);
			updateDelta1(ppISCSITextY, deltaY);
			updateDelta1(switchY, deltaY);
			updateDelta2(switchPolyY, deltaY);
			updateDelta2(switchBalloonsY, deltaY);
			updateDelta1(switchTextY, deltaY);
			updateDelta1(switchAlertsY, deltaY);
			updateDelta2(scPolyY, deltaY);
			updateDelta1(rpsY, deltaY);
			updateDelta2(rpsPolyY, deltaY);
			updateDelta2(rpsBalloonsY, deltaY);
			updateDelta1(rpsTextY, deltaY);
			updateDelta1(manafaceY, deltaY);
			updateDelta2(manafaceBalloonsY, deltaY);
			updateDelta1(manafaceTextY, deltaY);
			updateDelta1(manafaceLabelY, deltaY);
			updateDelta1(manafaceAlertsY, deltaY);
			updateDelta2(manafacePolyY, deltaY);
			updateDelta1(managerY, deltaY);
			updateDelta1(cachesY, deltaY);
			updateDelta1(cacheLightsY, deltaY);
			updateDelta2(cacheBalloonsY, deltaY);
			updateDelta1(cacheTextY, deltaY);
			updateDelta1(cacheLabelY, deltaY);
			updateDelta1(cacheLabelOverY, deltaY);
			updateDelta1(cacheLabelDisableY, deltaY);
			updateDelta1(cacheAlertsY, deltaY);
			updateDelta1(cacheInterfacesY, deltaY);
			updateDelta1(moduleLabelY, deltaY);
			updateDelta2(cachePolyY, deltaY);
			updateDelta2(disksY, deltaY);
			updateDelta2(diskLightsY, deltaY);
			updateDelta3(diskBalloonsY, deltaY);
			updateDelta1(diskTextY, deltaY);
			updateDelta3(diskPolyY, deltaY);
			updateDelta1(upsesY, deltaY);
			updateDelta1(upsAlertsY, deltaY);
			updateDelta2(upsPolyY, deltaY);
			updateDelta2(upsBalloonsY, deltaY);
			updateDelta1(upsTextY, deltaY);
			machineDimY += deltaY;
			ppAnimationY += deltaY;
			zoomBalloonY += deltaY;
			balloonMainTextY += deltaY;
			balloonOverTextY += deltaY;
			balloonSeparatorY += deltaY;
			balloonDataInfoY += deltaY;
			thermometerY += deltaY;
			cacheBGY += deltaY;
			cacheStateY += deltaY;
			manafaceBGY += deltaY;
			manafaceBackViewAnimationY += deltaY;
			manafaceStateY += deltaY;
			upsBGY += deltaY;
			upsStateY += deltaY;
			updateDelta(coneY, deltaY);
			updateDelta(zoommedCachePolyY, deltaY);
			updateDelta(cacheDiskY, deltaY);
			updateDelta(cacheFanOverY, deltaY);
			updateDelta(cachePSOverY, deltaY);
			updateDelta(cacheZoomAnimationY, deltaY);
			updateDelta(cacheDiskTextY, deltaY);
			updateDelta(cacheDiskPolyY, deltaY);
			updateDelta(cacheDiskBalloonShiftY, deltaY);
			updateDelta(cacheFanY, deltaY);
			updateDelta(cacheFanTextY, deltaY);
			updateDelta(cacheFanPolyY, deltaY);
			updateDelta(cacheFanBalloonShiftY, deltaY);
			updateDelta(cachePSY, deltaY);
			updateDelta(cachePSTextY, deltaY);
			updateDelta(cachePSPolyY, deltaY);
			updateDelta(cachePSBalloonShiftY, deltaY);
			updateDelta(cacheServiceY, deltaY);
			updateDelta(cacheServiceTextY, deltaY);
			updateDelta(cacheServicePolyY, deltaY);
			updateDelta(cacheServiceBalloonShiftY, deltaY);
			updateDelta(manafaceFanY, deltaY);
			updateDelta(manafacePSY, deltaY);
			updateDelta(upsBatteryY, deltaY);
			updateDelta(upsBatteryOverImageY, deltaY);
			updateDelta(cacheSSDY, deltaY);
			updateDelta(cacheSSDTextY, deltaY);
			updateDelta(cacheSSDPolyY, deltaY);
			updateDelta(cacheSSDBalloonShiftY, deltaY);
			updateDelta(cacheSSDOverY, deltaY);
		}
		// Recomputed on every call, whether or not the origin moved. For example, 900 high gives
		// 269 - 132 / 2 = 203.
		portalShiftY = portalShiftYat768 - (winCurrentHeight - winNormalHeight) / 2;
		sY = sYtemp;
		// The machine drawing is told the same deltas only when something moved. Any failure is
		// logged at info and does not stop the remaining steps.
		try {
			MachineHW machineDrawing = MachineFrame.getMachineDrawing();
			if ((deltaX != 0 || deltaY != 0) && machineDrawing != null) {
				machineDrawing.reSetAreasPolys(deltaX, deltaY);
			}
		} catch (Exception e) {
			log.info("Couldn't get handle to machine drawing ", e);
		}
		// The target drawing recomputes its areas when the halved size change since the recorded
		// previous size is non-zero. Failures are logged and the method carries on.
		try {
			int diffX = (winCurrentWidth - winPreviousWidth) / 2;
			int diffY = (winCurrentHeight - winPreviousHeight) / 2;
			if ((diffX != 0 || diffY != 0) && TargetFrameP10.getTargetDrawing() != null) {
				TargetFrameP10.getTargetDrawing().updateAreas();
			}
		} catch (Exception e) {
			log.info("Couldn't get handle to target drawing ", e);
		}
		// These must follow the portalShiftY update above, because the Y methods read it.
		// tablesShiftX must precede tableWidth.
		statisticsCategoryShiftX = calcStatisticsCategoryX();
		statisticsCategoryShiftY = calcStatisticsCategoryY();
		statisticsObjectShiftX = calcStatisticsObjectX();
		statisticsObjectShiftY = calcStatisticsObjectY();
		tablesShiftX = calcTableShiftX();
		tablesShiftY = calcTableShiftY();
		// Uses the current window width, so the table fills the resized window.
		tableWidth = calcTableWidth();
	}
}
