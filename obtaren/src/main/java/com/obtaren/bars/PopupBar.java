/*
 * Draws a transparent popup of up to three clickable message rows, with a header and an optional
 * "N More..." label, and opens the frame a clicked row points to through XIVPortal.switchToFrame.
 * showPopup builds a PopupData holding PopupRows and clears the hit map. paintComponent then draws
 * the background, header, rows and more label, and records each drawn rectangle in
 * locationToPopupRow. The mouse handlers read that map to highlight, expand labels and dispatch
 * clicks. If the panel is already animating when showPopup runs, the popup fades and slides in,
 * later fades out, and hides itself; the alpha and offset setters only take effect while the
 * animating flag is set.
 */
package com.obtaren.bars;

import com.obtaren.UserActionsLogger;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.common.util.animate.AnimationAdapter;
import com.obtaren.common.util.animate.AnimationListener;
import com.obtaren.common.util.animate.Animator;
import com.obtaren.windows.XIVPortal;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

public abstract class PopupBar extends JPanel{
	private static final long serialVersionUID = 2471081177429444638L;
	//popup info
	public static final int NUMBER_OF_MESSAGES_IN_POPUP = 3;//maximum number of rows to show
	public static final int ANIMATED_POPUP_TIME_BEFORE_DISAPPEAR = 3000;
	/**
	 * Null means no popup is showing; isShowingPopup and hidePopup both test it.
	 */
	protected PopupData popupData = null;
	protected boolean showNumberOfErrorsInHeader;
	/**
	 * Filled while painting with the rectangle of the header, each drawn row and the more label,
	 * each mapped to the row whose frame a click opens. Rectangle keys hash by value, so a repaint
	 * with the same geometry replaces entries instead of adding new ones.
	 */
	protected Map<Rectangle,PopupRow> locationToPopupRow = new HashMap<Rectangle, PopupBar.PopupRow>();
	/**
	 * Height that hidePopup shrinks the panel back to.
	 */
	private int minimizedHeight;
	protected boolean showHand;
	/**
	 * Copy of the hit rectangle under the pointer; rows that intersect it draw highlighted, while
	 * the more label must equal it exactly.
	 */
	protected Rectangle highLightRowRect;
	/**
	 * Set together with the highlight; paintComponent uses it to pick which system-name label to
	 * expand.
	 */
	protected Point mousePoint;
	private float alpha = 1f;//for animation
	private int coordinateOffset = 0;//for animation of coordinate offset

	private boolean isAnimating = false;

	/**
	 * Leaving the panel hides the popup only when it is not animating, so an animated popup
	 * outlives the pointer until its own timers end.
	 */
	public PopupBar(int minimizedHeight) {
		//constructor
		this.minimizedHeight = minimizedHeight;
		// Keeps Swing from filling the panel background, so only what paintComponent draws is
		// visible.
		setOpaque(false);
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				handleMouseClick(e);
			};
			public void mouseEntered(MouseEvent e) {
				handleMouseMovement(e);
			};
			public void mouseExited(MouseEvent e) {
				if(!isAnimating())
					hidePopup();
			}
		});

		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				handleMouseMovement(e);
			};
			public void mouseDragged(MouseEvent e) {
				handleMouseMovement(e);
			};
		});
	}

	protected boolean isShowingPopup() {
		return popupData!=null;
	}

	@SuppressWarnings("serial")
	public void showPopup(String header, int arrowX, int left, int bottom, int messagesNumber, String[][] texts, Color[][] colors, Image[][] borderImages, Integer[] frameIndexes, Object[] frameParams, Integer labelFrameIndex, final Integer headerFrameIndex, StatusBarDrawer.ArrowType arrowType) {
		// Every row gets module index "-1", which handleMouseClick turns into an empty parameter
		// for the machine frame; system and component names are passed as null.
		String[] componentIndexesDummy = new String[frameIndexes.length];
		Arrays.fill(componentIndexesDummy, "-1");//if component doesn't apply to this frame
		showPopup(header, arrowX, left, bottom, messagesNumber, texts, colors, borderImages, frameIndexes, componentIndexesDummy, frameParams, labelFrameIndex, headerFrameIndex, arrowType, null, null);
	}
	
	
	@SuppressWarnings("serial")
	public void showPopup(String header, int arrowX, int left, int bottom, int messagesNumber, String[][] texts, Color[][] colors, Image[][] borderImages, Integer[] frameIndexes, String[] componentIndexes, Object[] frameParams, Integer labelFrameIndex, final Integer headerFrameIndex, StatusBarDrawer.ArrowType arrowType, String[][] systemsNames, String[] componentNames) {
		// Old rectangles are dropped so rows from a previous popup stop being clickable before the
		// next paint refills the map.
		locationToPopupRow.clear();
		popupData = new PopupData(header, messagesNumber);
		popupData.setBottomLeft(left, bottom);
		popupData.setArrowX(arrowX);
		popupData.setLabelFrameIndex(labelFrameIndex);
		popupData.headerFrameIndex = headerFrameIndex;
		popupData.arrowType = arrowType;
		for (int i = 0; i < texts.length; i++) {
			// colors, borderImages, frameIndexes, componentIndexes and frameParams are indexed
			// like texts, so each must be at least as long; addLine keeps only the first three
			// lines.
			popupData.addLine(texts[i], colors[i], borderImages[i], frameIndexes[i], componentIndexes[i],
							  frameParams[i], systemsNames==null?null:systemsNames[i], componentNames==null?null:componentNames[i]);
		}
		// With more than three frameParams, a fourth row is appended as the target of the more
		// label. For example, five params give rows 0 to 2 from addLine and row 3 holding
		// labelFrameIndex and frameParams[3]. getPopupRowSize caps drawing at three, so this row
		// is never drawn as a line.
		if(frameParams.length > NUMBER_OF_MESSAGES_IN_POPUP){
			PopupRow moreLabelRow = new PopupRow(popupData.labelFrameIndex);
			moreLabelRow.setFrameParam(frameParams[NUMBER_OF_MESSAGES_IN_POPUP]);
			popupData.popupRows.add(moreLabelRow);
		}
		repaint();
		// Alpha is zeroed first, which the setter allows only because animating is already true,
		// so the popup does not flash fully visible before fading in.
		if (isAnimating()) {
			// Two stages: the fade-in and slide from -20 to 0 over 500 ms run first; when they
			// finish, alpha 1 to 0 and offset 0 to -20 are animated over 500 ms with
			// ANIMATED_POPUP_TIME_BEFORE_DISAPPEAR as the last argument.
			AnimationAdapter beginAnimationAdapter = new AnimationAdapter()
			{
				final AnimationAdapter animationAdapter = new AnimationAdapter()
				{
					public void animationFinished()
					{
						// Hovering a row clears the animating flag, so in that case the popup
						// stays open; resetAnimation runs either way.
						if(isAnimating())
							hidePopup();
						resetAnimation();
					}
				};
				
				@SuppressWarnings("boxing")
				public void animationFinished()
				{
					Animator.animate(PopupBar.this, "alpha",Float.valueOf(1f),Float.valueOf(0f),500,null,ANIMATED_POPUP_TIME_BEFORE_DISAPPEAR);
					Animator.animate(PopupBar.this, "coordinateOffset",0,-20,500,animationAdapter,ANIMATED_POPUP_TIME_BEFORE_DISAPPEAR);	
				}
			};		
			setAlpha(0f);
			startAnimation(-20, 500, "alpha", "coordinateOffset", beginAnimationAdapter);
		}
	}

	@SuppressWarnings("boxing")
	protected void startAnimation(int offset, int duration, String alpha,
			String offsetStr, AnimationListener listener)
	{
		setAnimating(true);
		// The property strings name accessors of this panel ("alpha" and "coordinateOffset" match
		// getAlpha/setAlpha and getCoordinateOffset/setCoordinateOffset). The flag is set first so
		// those setters accept the values; only the offset animation carries the listener.
		Animator.animate(this, alpha,0f,1f,duration);
		Animator.animate(this, offsetStr,offset,0,duration,listener);
	}

	/**
	 * Must run while isAnimating is still true; the setters ignore values otherwise, and alpha and
	 * offset would keep their last animated values.
	 */
	private void resetAnimation() {
		setAlpha(1f);
		setCoordinateOffset(0);
		isAnimating = false;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		// Updates arriving after the animation was stopped are dropped, so a popup the user is
		// hovering stays fully visible.
		if(isAnimating())
			this.alpha = alpha;
	}

	public int getCoordinateOffset() {
		return coordinateOffset;
	}
	public void setCoordinateOffset(int offset) {
		if(isAnimating())
			coordinateOffset = offset;
	}

	public boolean isAnimating() {
		return isAnimating;
	}

	public void setAnimating(boolean isAnimating) {
		// Reset happens before the flag is cleared so the setters still accept 1 and 0.
		if(!isAnimating)
			resetAnimation();

		this.isAnimating = isAnimating;
	}
	
	public void hidePopup() {
		if (popupData != null) {			
			// Shrinks the panel while keeping its bottom edge in place; does nothing when no popup
			// is shown.
			resetPanelHeight(minimizedHeight);
			popupData = null;
			repaint();
		}	
	}
	
	
	protected void paintComponent(Graphics g) {
		// Composite and translation are applied to a copy, so the caller's Graphics keeps its
		// state.
		Graphics2D g2d = (Graphics2D)g.create();
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,getAlpha()));
		g2d.translate(0, getCoordinateOffset());

		super.paintComponent(g2d);
		
		boolean isAllSystemBarPopup = this instanceof AllSystemsStatusBar;  
		
		if(isShowingPopup() && !popupData.popupRows.isEmpty()){
			String moreLabelText = popupData.getMoreLabelText(); //shown only if there are more messages than 3
			//draw background
			Dimension popupDimensions = StatusBarDrawer.drawPopupBG(g2d, popupData.getBottomLeft(), popupData.arrowX, getPopupRowSize(), moreLabelText != null, 
					popupData.arrowType, isAllSystemBarPopup);
			
			// Stored so handleMouseMovement can test whether the pointer is inside the popup;
			// before the first paint it is null and movement is ignored.
			popupData.setPopupDimensions(popupDimensions);
			
			//draw header
			int top = popupData.bottom - popupDimensions.height;
			// Header is drawn 35 px right of the popup's left edge and 5 px below its top, where
			// top is bottom minus the drawn height.
			Rectangle headerRect = StatusBarDrawer.drawPopupHeader(this,g2d,popupData.left + /*indent*/ 32 + 3, top + 5, popupData.header, popupData.totalMessagesNumber);
			int rowTop = top + headerRect.height + /*line height*/ 2 + /*extra*/ 5;
			// A header frame index of -1 leaves the header not clickable.
			if(popupData.headerFrameIndex != -1) locationToPopupRow.put(headerRect, new PopupRow(popupData.headerFrameIndex));
			
			//Calculate max size of left column, so all column will start in the same x 
			int maxLeftSize = g.getFontMetrics(XIVImages.systemPopupBarRowFont).stringWidth("> 1 Week"); //predefined string for systemain bar
			for (int i = 0; i < getPopupRowSize(); i++) {
				String text = popupData.getRow(i).texts[0];
				int stringWidth = g.getFontMetrics(XIVImages.systemPopupBarRowFont).stringWidth(text);
				if (stringWidth > maxLeftSize)
					maxLeftSize = stringWidth;				
			}
			
			//draw all rows
			for (int i = 0; i < getPopupRowSize(); i++) {
				String[] texts = popupData.getRow(i).texts;	
				boolean highlight = false;
				// Rows stack downward; rowTop advances by each row rectangle's height.
				Rectangle rowRect = StatusBarDrawer.getRowRect(g2d,new Point(popupData.left,rowTop), popupData.getRow(i).borderImages, isAllSystemBarPopup);
				locationToPopupRow.put(rowRect, popupData.getRow(i));					
				if(highLightRowRect!=null && highLightRowRect.intersects(rowRect))
					highlight = true;
				g2d.setFont(XIVImages.systemPopupBarRowFont);
				String[] systemsNames = popupData.getRow(i).getSystemsNames();
				// A row with fewer than two system names shows its component name, when present,
				// as its single label.
				boolean hasOnlyOneRow = systemsNames==null ||  (systemsNames.length<2);
				if (hasOnlyOneRow && popupData.getRow(i).getComponentName()!=null){
					systemsNames = new String[1];
					systemsNames[0] = popupData.getRow(i).getComponentName();
				}
				Map<Rectangle,String> labelRectsMap = StatusBarDrawer.drawPopupLine(g2d,new Point(popupData.left,rowTop), texts, popupData.getRow(i).textColors, popupData.getRow(i).borderImages, highlight, systemsNames, maxLeftSize, hasOnlyOneRow, isAllSystemBarPopup);
				rowTop += rowRect.height;
				// Example: left 10, maxLeftSize 60 and a 2 px separator give 10+60+2+63 = 135; the
				// all-systems bar has no left column and uses left+63.
				int rightTextStartX = popupData.left + maxLeftSize + XIVImages.POPUP_ROW_SEPARATOR.getWidth(null) + 32 /*indent*/ + 3 + 28 /* system image */;
				if(isAllSystemBarPopup) rightTextStartX = popupData.left + 32 /*indent*/ + 3 + 28 /* system image */;
				if(mousePoint!=null){
					for(Rectangle rect:labelRectsMap.keySet()){
						if(rect.contains(mousePoint)){
							int xLeftLimit = rightTextStartX;
							String text = labelRectsMap.get(rect);
							FontMetrics fm = g2d.getFontMetrics();
							int labelWidth = fm.stringWidth(text);
							// The label is right-aligned to its rectangle with 4 px padding.
							// Example: popup left 0, width 300; rect x 250, width 80; text 150 px
							// wide gives x 176, width 158. Its right edge 334 overflows 300, so x
							// drops by 34+30 to 112.
							int newX = (rect.x + rect.width - labelWidth);
							Rectangle labelBounds = new Rectangle(newX-4,rect.y-1,labelWidth+8,rect.height+2);
							//change start X of label so all components will be visible
							if(labelBounds.x < xLeftLimit) labelBounds.x=xLeftLimit; //label go beyond indent of left component 
							if(popupData.left + popupDimensions.width < labelBounds.x + labelBounds.width){
								labelBounds.x -= labelBounds.x + labelBounds.width - (popupData.left + popupDimensions.width) + 30; //--> go from center Rect to right - (POPUP_ROW_RIGHT_IMAGE - 10px)
								// A shift that lands below zero restarts the label 30 px inside
								// the popup instead.
								if(labelBounds.x < 0) labelBounds.x = popupData.left + 30; //if we reached under zero - change label x start
							}
							ViewUtils.drawLeftCenterRightSlices(XIVImages.systemNamePopupLabelSlices, labelBounds,g,null);
							TextStyle ts = new TextStyle(new Color(0, 0, 0, 128),  Color.WHITE, g2d.getFont(), new Point(0, -1));
							int textY = rect.y+fm.getHeight()-fm.getDescent();
							ViewUtils.drawStringByTextStyle(g2d, text, labelBounds.x+4, textY , ts, this);
							
							g2d.setColor( popupData.getRow(i).textColors[1] );
							int prefixWidth = g2d.getFontMetrics().stringWidth("...");
							// When the label starts right of the column limit, the gap is covered
							// with the row-over image, and "..." is drawn only if it fits between
							// the limit and the label.
							if(labelBounds.x > xLeftLimit){ //label components out of component indent
								int prefixStartX = Math.max(xLeftLimit, labelBounds.x-prefixWidth);
								g2d.drawImage(XIVImages.POPUP_ROW_CENTER_OVER, prefixStartX, labelBounds.y, labelBounds.x, labelBounds.y+labelBounds.height, 0, 0, 1, labelBounds.height, null);
								if (prefixWidth <= prefixStartX-xLeftLimit)
									g2d.drawString("...", prefixStartX+1, textY);
							}
							// Only one label per row is expanded.
							break;
						}
					}
				}								
			}
			
			//draw more row
			if(moreLabelText!=null){
				g2d.setFont(new Font(g2d.getFont().getName(), Font.BOLD, g2d.getFont().getSize()));
				// The highlight here needs exact equality with the hovered rectangle, unlike rows,
				// which only need to intersect.
				Rectangle labelRect = StatusBarDrawer.getMoreLabelRect(g2d,popupData.left - 30,popupData.bottom - 3, moreLabelText, isAllSystemBarPopup);
				boolean highlight = false;
				if(highLightRowRect!=null && highLightRowRect.equals(labelRect)){
					highlight = true;				
				}
				StatusBarDrawer.drawPopupMoreLabel(g2d,popupData.left - 30,popupData.bottom - 3, moreLabelText, highlight, isAllSystemBarPopup);
				PopupRow moreLabelRow = null;
			    if(popupData.popupRows.size() > NUMBER_OF_MESSAGES_IN_POPUP)
			    	moreLabelRow = popupData.popupRows.get(NUMBER_OF_MESSAGES_IN_POPUP);
			    // Without a fourth row, for example when the total exceeds three but only three
			    // frameParams were given, a fresh row with labelFrameIndex becomes the click
			    // target.
			    locationToPopupRow.put(labelRect,moreLabelRow==null?new PopupRow(popupData.labelFrameIndex):moreLabelRow);	    
			}
		}
	}
	
	protected int getPopupRowSize()
	{
		// Rows beyond three, such as the more-label row, are never drawn as lines.
		return Math.min(popupData.popupRows.size(), NUMBER_OF_MESSAGES_IN_POPUP);
	}
	
	protected void handleMouseClick(MouseEvent e) {
		if (isShowingPopup()) {
			UserActionsLogger.appendText("Clicked on current system minibar popup");
			// The first rectangle containing the click wins; HashMap iteration order decides among
			// overlapping ones. The popup is hidden before the frame switch.
			for(Rectangle rect:locationToPopupRow.keySet()){
				if(rect.contains(e.getPoint())){
					hidePopup();
					PopupRow row = locationToPopupRow.get(rect);
					// The machine frame takes the module index as its parameter, with "-1" or null sent as
					// an empty string, to open a given tab of a system.
					if(row.getFrameIndex()==XIVLayout.MACHINE_FRAME) {
						//use moduleIndex as a frameParam for specific index tab of a system
						String moduleIndex = (row.getModuleIndex() == null || row.getModuleIndex().equals("-1")) ? "" : row.getModuleIndex();
						XIVPortal.switchToFrame(row.getFrameIndex(),moduleIndex);
					}
					else
						XIVPortal.switchToFrame(row.getFrameIndex(), row.getFrameParam());
					
					return;
				}
			}
		}
	}
	
	protected void handleMouseMovement(MouseEvent e) {
		// Highlight, label and hand state are cleared on every event and set again only if the
		// pointer is over a hit rectangle.
		highLightRowRect = null;
		mousePoint = null;
		showHand = false;
		if (isShowingPopup()) {
			if (popupData.popupDimensions == null)
				return;
			Rectangle popupRect = new Rectangle(popupData.left, popupData.bottom
					- popupData.popupDimensions.height, popupData.popupDimensions.width,
					popupData.popupDimensions.height);
			// Moving outside the popup hides it unless it is animating.
			if (!popupRect.contains(e.getPoint()) && !isAnimating()) {
				hidePopup();
				return;				
			}
			for (Rectangle rowRect : locationToPopupRow.keySet()) {
				if (rowRect.contains(e.getPoint())) {
					showHand = true;
					highLightRowRect = (Rectangle) rowRect.clone();
					mousePoint = e.getPoint();
					// Hovering a row stops the animation, so the scheduled fade-out no longer
					// changes alpha or offset and the popup stays.
					setAnimating(false);

				}
				repaint();
			}
			return;
		}
	}
	
	protected void resetPanelHeight(int newHeight) {
		int currentHeight = getBounds().height;
		Rectangle bounds = new Rectangle();
		bounds.height = newHeight;
		bounds.width = getSize().width;
		bounds.x = getLocation().x;
		// Keeps the bottom edge fixed. Example: y 500, height 200, new height 30 gives y 670.
		bounds.y = getLocation().y + currentHeight - newHeight;
		setBounds(bounds);
	}

	
	/**
	 * Clicking a row sends its frameIndex with frameParam, or with moduleIndex for the machine
	 * frame. texts[0] fills the left column, and textColors[1] colors the "..." prefix.
	 */
	protected class PopupRow {
		private int frameIndex;
		private String[] texts;
		private Color[] textColors;
		private Image[] borderImages;
		private String additionalData;
		private Object frameParam;
		private String moduleIndex;
		private String[] systemsNames;
		private String componentName;

		/**
		 * @return the frameIndex
		 */
		public int getFrameIndex() {
			return frameIndex;
		}

		public Object getFrameParam() {
			return frameParam;
		}

		public void setFrameParam(Object frameParam) {
			this.frameParam = frameParam;
		}
		/**
		 * @return the additionalData
		 */
		public String getAdditionalData() {
			return additionalData;
		}
		public String getModuleIndex(){
			return moduleIndex;
		}
		public PopupRow(int frameIndex) {
			this.frameIndex = frameIndex;
		}
		public String[] getSystemsNames() {
			return systemsNames;
		}
		public String getComponentName()
		{
			return componentName;
		}
		public PopupRow(String[] texts, Color[] textColors, Image[] borderImages, int frameIndex, String moduleIndex, Object frameParam, String[] systemsNames, String componentName) {
			this.texts = texts;
			this.textColors = textColors;
			this.borderImages = borderImages;
			this.frameIndex = frameIndex;
			this.frameParam = frameParam;
			this.moduleIndex = moduleIndex;
			this.systemsNames = systemsNames;
			this.componentName = componentName;
		}
	}

	protected class PopupData {

		public StatusBarDrawer.ArrowType arrowType;
		protected int bottom; //bottom y
		protected int left;   //left x
		protected int arrowX; //arrow x is relative to left
		protected int totalMessagesNumber; //total number of messages
		protected int labelFrameIndex;
		protected int headerFrameIndex;
		protected String header;
		protected Dimension popupDimensions;

		protected List<PopupRow> popupRows = new ArrayList<PopupRow>();

		public PopupData(String header,int totalMessagesNumber) {
			super();
			this.header = header;
			this.totalMessagesNumber = totalMessagesNumber;
		}
		public int getHeaderFrameIndex(){
			return headerFrameIndex;
		}
		public Point getBottomLeft() {
			return new Point(left,bottom);
		}

		/**
		 * @return the header
		 */
		public String getHeader() {
			return header;
		}

		public PopupRow getRow(int index) {
			// Returns null past the end; paintComponent only asks for indexes below
			// getPopupRowSize.
			if(popupRows.size() - 1 < index)//don't throw out of bounds exception
				return null;
			return popupRows.get(index);
		}
		
		public String getMoreLabelText(){
			// Example: 7 messages give "4 More..."; three or fewer give null and no label.
			if(totalMessagesNumber <= NUMBER_OF_MESSAGES_IN_POPUP)
				return null;
			return Integer.toString(totalMessagesNumber - NUMBER_OF_MESSAGES_IN_POPUP) + " More...";
		}

		public void setArrowX(int arrowX) {
			this.arrowX = arrowX;
		}

		public void setBottomLeft(int left,int bottom) {
			this.left = left;
			this.bottom = bottom;
		}

		public void setPopupDimensions(Dimension popupDimensions) {
			this.popupDimensions = popupDimensions;
		}

		public void setLabelFrameIndex(int labelFrameIndex) {
			this.labelFrameIndex = labelFrameIndex;
		}
		public boolean shouldDrawRows(){
			return true;
		};

		public void setAdditionalData(String[] additionalData) {
			// The array must not be longer than popupRows, since getRow returns null beyond it.
			for(int i=0;i<additionalData.length;i++){
				getRow(i).additionalData = additionalData[i];
			}
		}

		public void addLine(String[] texts, Color[] textColors, Image[] borderImages, int frameIndex, String componentIndex, Object frameParam, String[] systemsNames, String componentName) {
			// Lines past the third are dropped.
			if(popupRows.size()<NUMBER_OF_MESSAGES_IN_POPUP)
				popupRows.add(new PopupRow(texts, textColors, borderImages, frameIndex, componentIndex, frameParam, systemsNames, componentName));
		}
		
		@Override
		public String toString() {
			return "bottom:"+bottom+" ,left:"+left+" ,width:"+(popupDimensions==null?null:popupDimensions.width)+" ,height:"+(popupDimensions==null?null:popupDimensions.height);
		}

		
	}
	
	public Cursor getCursor(){
		// Shows the hand cursor while the pointer is over any clickable rectangle.
		if(showHand)
			return XIVImages.HandCursor;
		return super.getCursor();
	}
	
}
