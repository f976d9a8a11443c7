package com.obtaren.statistics.objects;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.windows.top.ekg.XIVTopEkgPanel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * This panel draws the background for the dialog type object including the 
 * tabs for the other objects
 */
public abstract class ObjectDialogBG extends JPanel
{
	private static final long serialVersionUID = 11L;
	/**
	 * Corner sizes come from the corner images once, when the field is set; only the middle sizes
	 * are worked out again on each paint.
	 */
	private int leftWidth = XIVImages.statisticsDialogBGTL.getWidth(null);//the width of the top left image
	private int topHeight = XIVImages.statisticsDialogBGTL.getHeight(null);//the height of the top left image
	private int rightWidth = XIVImages.statisticsDialogBGBR.getWidth(null);//the width of the bottom right image
	private int bottomHeight = XIVImages.statisticsDialogBGBR.getHeight(null);//the height of the bottom right image
	private final int SELECTED_TAB_Y = 8;
	private final int UNSELECTED_TAB_Y = 10;
	private final int SELECTED_TAB_SLIDE = 17;
	private final int UNSELECTED_TAB_SLIDE = 15;
	private final int SELECTED_TAB_HEIGHT = 17;
	private final int UNSELECTED_TAB_HEIGHT = 15;
	protected final int FIRST_TAB_X = 7;
	//XIVComponentArea related variables
	private final int X_INDEX = 0;//index of x coordinate to hold an arg for the area
	private final int Y_INDEX = 1;//same for y coordinate
	private Vector<XIVComponentArea> areas;//holds all the areas that can be clicked
	private XIVComponentArea area;//holds currently created area
	/**
	 * Stays at -1 until a click hits an area. After that it holds the index of the last hit area.
	 */
	private int activeArea = -1;//holds index of area that has focus
	protected int selectedTabIndex = 0;
	private Vector<Polygon> tabs;//holds the polygon of every drawn tab
	protected String[] tabNames;//holds all the extra tab objects
	private int noOfExtraTabs = 0;//the amount of extra tabs besides the base object
	//dynamic border settings
	private int middleWidth;//the width of the middle of the dialog border not including left/right
	private int middleHeight;//the height of the middle of the dialog border not included top/bottom
	//icons
	protected Rectangle closeIconRect;
	protected Rectangle expandIconRect;
	protected boolean isExpanded = false;
	//the below must be set before painting
	protected int objectIndex = -1;
	protected String title = null;
	protected boolean showAlertMsg = false;
	protected Rectangle applyIconRect = new Rectangle();
	protected int selectedTabStartX = FIRST_TAB_X;
	protected int selectedTabEndX = FIRST_TAB_X;
	//time line graphics panel
	protected XIVTopEkgPanel ekgPanel;
	
	/**
	 * Registers the click listener. Tab areas exist only after the first paint, because setAreas
	 * runs inside paintComponent.
	 */
	public ObjectDialogBG()
	{
		initialize();
	}
	
	/**
	 * General initialization for the panel
	 */
	private void initialize()
	{
		areas = new Vector<XIVComponentArea>();
		addMouseListener(new MouseAdapter() 
		{
			public void mousePressed(MouseEvent e) 
			{
				mouseDown(e.getX(), e.getY());
			}
		});
	}
	
	/**
	 * Set the EKG panel if it exists
	 * @param ekgPanel the EKG panel or null if none exists
	 */
	public void setEkgPanel(XIVTopEkgPanel ekgPanel)
	{
		this.ekgPanel = ekgPanel;
	}

	/**
	 * Handle for a mouse click, we check if a click area was hit and if it was then activate it's action
	 * @param x coordinate the mouse was clicked
	 * @param y coordinate the mouse was clicked
	 */
	public void mouseDown(int x, int y) 
	{
		//check if a click area was clicked
		activeArea = XIVComponentArea.getActiveArea(areas, x, y);
		// A negative index means no tab polygon holds the point, so nothing changes.
		if (activeArea >= 0) //it was clicked
		{
			area = areas.elementAt(activeArea);
			//perform area action
			performAreaAction();
		}
	}
	
	/**
	 * Change the selected tab
	 */
	private void performAreaAction()
	{
		// Area i is built from tab i in setAreas, so the hit area index is also the tab index.
		// Index 0 is the base object's own tab.
		selectedTabIndex = activeArea;
		//show the statistics frame only when there is no EKG panel
		if (ekgPanel==null)
			XIVDesktop.getInstance().setCurrentFrameVisible(XIVLayout.STATISTICS_FRAME);
		//switch to the selected object
		switchToObject(activeArea);
	}
	
	/**
	 * Set an area for each tab that point at their positions
	 */
	public void setAreas()
	{
		//remove the current areas and load the updated ones
		areas.removeAllElements();
		//create an area per tab
		for (int i = 0 ; i < noOfExtraTabs + 1 ; i++)
		{
			// Must run after paintComponent rebuilds tabs, so that area i lines up with tab i.
			// There are noOfExtraTabs + 1 areas because the base object's tab comes first.
			area = new XIVComponentArea(tabs.get(i));
			area.setType("OBJECT");
			area.setID("OBJECT-"+i);
			area.setStrArg(X_INDEX, ""+i);
			areas.addElement(area);
		}		
	}
	
	/**
	 * Set the title to display on the first tab
	 * @param objectIndex the ST_? index of the object
	 */
	public void setTitle(int objectIndex)
	{
		this.title = Constants.ST_TITLE[objectIndex];
	}
	
	/**
	 * Set the index of this object
	 * @param objectIndex the ST_? index of this object
	 */
	public void setObjectIndex(int objectIndex)
	{
		this.objectIndex = objectIndex;
	}

	/**
	 * Set extra objects tab names
	 * @param names the names of the extra objects
	 */
	public void setObjectsTabNames(String[] names)
	{
		// The selection goes back to the base tab, since an old index could point past the new,
		// shorter tab list.
		noOfExtraTabs = names.length;
		tabNames = names;
		selectedTabIndex = 0;
	}
	
	/**
	 * Set no extra objects tab
	 */
	public void setNoExtraObjectTabs()
	{
		setObjectsTabNames(new String[0]);
	}
	
	/**
	 * Set if to show the alert message
	 * @param showAlertMsg false to hide the alert message
	 */
	public void setShowAlertMsg(boolean showAlertMsg)
	{
		this.showAlertMsg = showAlertMsg;
	}
	
	/**
	 * Draw the panel
	 */
	protected void paintComponent(Graphics g)
	{
	    Graphics2D g2d = (Graphics2D)g;
	    g2d.setRenderingHints(XIVImages.aAliasT);
	    //set up parameters
		middleWidth = getWidth() - leftWidth - rightWidth;
		middleHeight = getHeight() - topHeight - bottomHeight;
		//draw the background to size
		//draw top left corner
		g.drawImage(XIVImages.statisticsDialogBGTL,0,0, this);
		//draw top middle
		g.drawImage(XIVImages.statisticsDialogBGTM,leftWidth,0, middleWidth, topHeight, this);
		//draw top right corner
		g.drawImage(XIVImages.statisticsDialogBGTR,leftWidth + middleWidth, 0, this);
		//draw left middle
		g.drawImage(XIVImages.statisticsDialogBGML,0,topHeight, leftWidth, middleHeight, this);
		//draw right middle
		g.drawImage(XIVImages.statisticsDialogBGMR,leftWidth + middleWidth, topHeight, rightWidth, middleHeight, this);
		//draw bottom left corner
		g.drawImage(XIVImages.statisticsDialogBGBL,0, topHeight + middleHeight, this);
		int middleRealWidth = XIVImages.statisticsDialogBGBM.getWidth(null); //the real default width of the bottom middle image
		//draw bottom middle
		for (int i = 0 ; i < middleWidth / middleRealWidth ; i++)
			g.drawImage(XIVImages.statisticsDialogBGBM,leftWidth + i*middleRealWidth, topHeight + middleHeight - 1, this);
		//draw bottom right corner
		g.drawImage(XIVImages.statisticsDialogBGBR,leftWidth + middleWidth, topHeight + middleHeight, this);
		//draw the apply icon
		applyIconRect = new Rectangle(getWidth()-75,getHeight()-25,16+g.getFontMetrics(XIVImages.dialogFontApply).stringWidth("Approve"),16);
		g.drawImage(tooManySelected() ? XIVImages.statisticsDialogApplyTabDisabled : XIVImages.statisticsDialogApplyTab,getWidth()-92+2,getHeight()-25, this);
		g.drawImage(tooManySelected() ? XIVImages.statisticsDialogApplyDisabled : XIVImages.statisticsDialogApply,getWidth()-75,getHeight()-25, this);
		// The label is drawn only while the apply action is enabled. The disabled images are shown
		// without text.
		if (!tooManySelected())
		{
			g.setColor(XIVImages.statisticsObjectTitle);
			g.setFont(XIVImages.dialogFontApply);
			g.drawString("Approve",getWidth()-73+XIVImages.statisticsDialogApply.getWidth(null),getHeight()-14);
		}
		//draw close icon
		closeIconRect = new Rectangle(getWidth()-21,8,10,8);
		g.drawImage(XIVImages.statisticsDialogClose,getWidth()-21,8, this);
		//draw expand/reduce icon
		expandIconRect = new Rectangle(getWidth()-35,8,10,8);
		g.drawImage(isExpanded ? XIVImages.statisticsDialogReduce : XIVImages.statisticsDialogExpand,getWidth()-35,8, this);
		//add tab
		tabs = new Vector<Polygon>();
		int[][] tabPos;
		// The first tab has no left slope. When tab 1 is selected, the first tab's right edge
		// slopes back so the selected tab can overlap it.
		if (selectedTabIndex == 0)
			tabPos = addSelectedFirstTab(g,title);
		else
			tabPos = addUnselectedFirstTab(g,title,selectedTabIndex == 1);
		//add all the rest
		for (int i = 0 ; i < noOfExtraTabs ; i++)
		{
			// Extra tab i is tab index i + 1. The next argument is true when the tab just before
			// it (index i) is selected, and the last is true when the tab just after it (i + 2) is
			// selected.
			if (selectedTabIndex == i + 1)
				tabPos = addSelectedNotFirstTab(g,tabNames[i],tabPos);
			else
				tabPos = addUnselectedTab(g,tabNames[i],tabPos,i == selectedTabIndex,i+2 == selectedTabIndex);
		}
		//refresh the clickable area the switch tabs
		setAreas();
		super.paintComponent(g);
	}
	
	/**
	 * Add the first tab and set it selected, the tab will not have a left slide
	 * @param g the graphical object to draw with
	 * @param text the text to write on the tab
	 * @return the coordinates of the slide for the next time to draw from [0][?] are x coordinates, [1][?] are y coordinates
	 */
	private int[][] addSelectedFirstTab(Graphics g, String text)
	{
		//compute total tab length
		int titleTabLength = g.getFontMetrics(XIVImages.dialogSelectedTab).stringWidth(text);
		// With a text width of 40: x = 7, 7, 52, 69 and y = 25, 8, 8, 25. That is a tab 17 px high
		// with a 17 px right slope.
		int[] x = { FIRST_TAB_X, FIRST_TAB_X, FIRST_TAB_X + titleTabLength + 5, FIRST_TAB_X + titleTabLength + 5 + SELECTED_TAB_SLIDE };
		int[] y = { UNSELECTED_TAB_Y + UNSELECTED_TAB_HEIGHT, SELECTED_TAB_Y, SELECTED_TAB_Y, UNSELECTED_TAB_Y + UNSELECTED_TAB_HEIGHT };
		// The fill is shifted one pixel in from the gray outline, so the outline stays visible on
		// the left and top.
		int[] xpoly = { x[0]+1 , x[1]+1 , x[2] , x[3] };
		int[] ypoly = { y[0] , y[1]+1 , y[2]+1 , y[3] };
		//draw area shadow
		g.setColor(Color.gray);
		g.drawLine(x[0],y[0],x[1],y[1]);
		g.drawLine(x[1],y[1],x[2],y[2]);
		g.drawLine(x[2],y[2],x[3],y[3]);
		//draw area
		g.setColor(XIVImages.statisticsSelectedTab);
		Polygon tabPolygon = new Polygon(xpoly,ypoly,4);
		g.fillPolygon(tabPolygon);
		tabs.add(tabPolygon);
		//draw text
		g.setFont(XIVImages.dialogSelectedTab);
		g.setColor(XIVImages.statisticsObjectTitle);
		g.drawString(text,FIRST_TAB_X+5,UNSELECTED_TAB_Y + UNSELECTED_TAB_HEIGHT - 1 - 4);
		selectedTabStartX = x[0];
		selectedTabEndX = x[3];
		// The next tab reads the second to last point (top right) as its start, and the last point
		// (bottom right) to close its fill.
		return new int[][]{ xpoly , ypoly };
	}
	
	/**
	 * Add the first tab and set it unselected, the tab will not have a left slide
	 * @param g the graphical object to draw with
	 * @param text the text to write on the tab
	 * @param isBeforeSelected is the tab after this one the selected tab
	 * @return the coordinates of the slide for the next time to draw from [0][?] are x coordinates, [1][?] are y coordinates
	 */
	private int[][] addUnselectedFirstTab(Graphics g, String text, boolean isBeforeSelected)
	{
		//compute total tab length
		int titleTabLength = g.getFontMetrics(XIVImages.dialogUnSelectedTab).stringWidth(text);		
		// With width 40 and the next tab not selected, x = 7, 7, 52, 67. When the next tab is
		// selected, x = 7, 7, 64, 49, so the right edge slopes back under the selected tab.
		int[] x = { FIRST_TAB_X, FIRST_TAB_X, FIRST_TAB_X + titleTabLength + (isBeforeSelected ? SELECTED_TAB_SLIDE : 5) , FIRST_TAB_X + titleTabLength + (isBeforeSelected ? SELECTED_TAB_SLIDE : 5) + (isBeforeSelected ? -UNSELECTED_TAB_SLIDE : UNSELECTED_TAB_SLIDE)};
		int[] y = { UNSELECTED_TAB_Y + UNSELECTED_TAB_HEIGHT, UNSELECTED_TAB_Y, UNSELECTED_TAB_Y, UNSELECTED_TAB_Y + UNSELECTED_TAB_HEIGHT };
		int[] xpoly = { x[0]+1 , x[1]+1 , x[2] , x[3] + (isBeforeSelected ? 1 : 0) };
		int[] ypoly = { y[0] , y[1]+1 , y[2]+1 , y[3] };
		//draw area shadow
		g.setColor(Color.gray);
		g.drawLine(x[0],y[0],x[1],y[1]);
		g.drawLine(x[1],y[1],x[2],y[2]);
		// The right edge shadow is left out when the next tab is selected, because that tab
		// overlaps this edge.
		if (!isBeforeSelected)
			g.drawLine(x[2],y[2],x[3],y[3]);
		//draw area
		g.setColor(XIVImages.statisticsUnSelectedTab);
		Polygon tabPolygon = new Polygon(xpoly,ypoly,4);
		g.fillPolygon(tabPolygon);
		tabs.add(tabPolygon);
		//draw text
		g.setFont(XIVImages.dialogUnSelectedTab);
		g.setColor(XIVImages.statisticsObjectTitle);
		g.drawString(text,FIRST_TAB_X+5,UNSELECTED_TAB_Y + UNSELECTED_TAB_HEIGHT - 4);
		return new int[][]{ xpoly , ypoly };
	}
	
	/**
	 * Add a non the first selected tab, the tab will have a right and left slide
	 * @param g the graphical object to draw with
	 * @param text the text to write on the tab
	 * @param tabPos the position of the tab before this one
	 * @return the coordinates of the slide for the next time to draw from [0][?] are x coordinates, [1][?] are y coordinates
	 */
	private int[][] addSelectedNotFirstTab(Graphics g,String text,int[][] tabPos)
	{
		//set the slide start
		int newSlideSristX = tabPos[0][tabPos[0].length-2] + 5 - 2;
		//draw the new area
		//compute total tab length
		int titleTabLength = g.getFontMetrics(XIVImages.dialogUnSelectedTab).stringWidth(text);
		// The top left of this tab sits 3 px right of the previous tab's top right, and its foot
		// reaches 17 px further left. For example, a previous top right of 52 gives x[1] = 55 and
		// x[0] = 38.
		int[] x = { newSlideSristX - SELECTED_TAB_SLIDE , newSlideSristX , newSlideSristX + titleTabLength + 5 + 5 , newSlideSristX + titleTabLength + 5 + 5 + SELECTED_TAB_SLIDE };
		int[] y = { UNSELECTED_TAB_Y + UNSELECTED_TAB_HEIGHT, SELECTED_TAB_Y, SELECTED_TAB_Y, UNSELECTED_TAB_Y + UNSELECTED_TAB_HEIGHT };
		int[] xpoly = { x[0]+1 , x[1]   , x[2] , x[3] };
		int[] ypoly = { y[0] , y[1]+1 , y[2]+1 , y[3] };
		//draw area shadow
		g.setColor(Color.gray);
		g.drawLine(x[0],y[0],x[1],y[1]);
		g.drawLine(x[1],y[1],x[2],y[2]);
		g.drawLine(x[2],y[2],x[3],y[3]);
		//draw area
		g.setColor(XIVImages.statisticsSelectedTab);
		Polygon tabPolygon = new Polygon(xpoly,ypoly,4);
		g.fillPolygon(tabPolygon);
		tabs.add(tabPolygon);
		//draw text
		g.setFont(XIVImages.dialogSelectedTab);
		g.setColor(XIVImages.statisticsObjectTitle);
		// The text starts 22 px right of the left foot, past the slope.
		g.drawString(text,x[0] + 5 + 17,UNSELECTED_TAB_Y + UNSELECTED_TAB_HEIGHT - 1 - 4);
		//record positions
		selectedTabStartX = x[0];
		selectedTabEndX = x[3];
		return new int[][]{ xpoly , ypoly };
	}
	
	/**
	 * Add an unselected tab that is not the first one, the tab will have a right and left slide
	 * @param g the graphical object to draw with
	 * @param text the text to write on the tab
	 * @param tabPos the position of the tab before this one
	 * @return the coordinates of the slide for the next time to draw from [0][?] are x coordinates, [1][?] are y coordinates
	 */
	private int[][] addUnselectedTab(Graphics g,String text,int[][] tabPos,boolean isFirstAfterSelected,boolean isBeforeSelected)
	{
		//set the slide start
		int newSlideSristX = tabPos[0][tabPos[0].length-2] + (isFirstAfterSelected ? 4 : 2);
		//draw the new area
		//compute total tab length
		int titleTabLength = g.getFontMetrics(XIVImages.dialogUnSelectedTab).stringWidth(text);
		// Only three outline points are kept: top left, top right and right foot. The left side is
		// closed using the previous tab's points. When the next tab is selected, the tab is 10 px
		// wider and its right edge slopes back.
		int[] x = { newSlideSristX , newSlideSristX + titleTabLength + (isBeforeSelected ? 17 + 10 : 17) , newSlideSristX + titleTabLength + (isBeforeSelected ? 17 + 10 : 17) + (isBeforeSelected ? -UNSELECTED_TAB_SLIDE : UNSELECTED_TAB_SLIDE) };
		int[] y = { UNSELECTED_TAB_Y, UNSELECTED_TAB_Y , UNSELECTED_TAB_Y + UNSELECTED_TAB_HEIGHT };
		//draw shadow
		g.setColor(Color.gray);
		g.drawLine(x[0]-1,y[0],x[1],y[1]);
		if (!isBeforeSelected)
			g.drawLine(x[1],y[1],x[2],y[2]);
		// The fill closes through the previous tab's last point, so there is no gap between the
		// two tabs.
		int[] xpoly = { x[0] , x[1] , x[2] + (isBeforeSelected ? 1 : 0) , tabPos[0][tabPos[0].length-1] };
		int[] ypoly = { y[0] + 1, y[1] + 1 , y[2]   , tabPos[1][tabPos[1].length-1] };
		//draw area
		g.setColor(XIVImages.statisticsUnSelectedTab);
		Polygon poly = new Polygon(xpoly,ypoly,4);
		g.fillPolygon(poly);
		tabs.add(poly);
		//draw text
		g.setFont(XIVImages.dialogUnSelectedTab);
		g.setColor(XIVImages.statisticsObjectTitle);
		g.drawString(text,x[0] + 15,UNSELECTED_TAB_Y + UNSELECTED_TAB_HEIGHT - 4);
		// The raw outline is returned. Its second to last entry, the top right, is where the next
		// tab starts.
		return new int[][]{ x , y };
	}

	/**
	 * Return the flag that indicates that too many tabs were selected to continue with the current report type
	 * @return true if to many items selected
	 */
	abstract protected boolean tooManySelected();
	
	/**
	 * Switch to a different objects statistics screen
	 * @param newObjectIndex the new object index to switch to
	 */
	abstract protected void switchToObject(int newObjectIndex);
}
