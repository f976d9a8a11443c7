/*
 * Paints a strip of per-system colored bars plus a counter of all status messages, and opens
 * message popups when the pointer hovers over a bar or the counter. refresh takes a new map of
 * system name to SystemMessages and compares it with the previous map to find systems that gained
 * messages. It then rebuilds the combined message list and starts fade, slide and tag-drop
 * animations. Each paint recomputes bar widths and rebuilds the location maps and counter
 * rectangle that the mouse handlers and later refresh calls read, so bar hit testing finds nothing
 * before the first paint.
 */
package com.obtaren.bars;

import com.obtaren.UserActionsLogger;
import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.common.util.animate.AnimationAdapter;
import com.obtaren.common.util.animate.Animator;
import com.obtaren.manager.SystemsManager;
import com.obtaren.manager.SystemsSummaryThread;
import com.obtaren.mirror.components.XIVLinkedPathDisplay;
import com.obtaren.state.StatusMessage;
import com.obtaren.state.SystemMessages;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.LayersManager;
import com.obtaren.windows.XIVPortal;
import com.obtaren.xtable.CompareTypes;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;

public class AllSystemsStatusBar extends PopupBar
{

	private static final long serialVersionUID = 7254581101309945199L;

	/**
	 * Shared by every instance and applied on each paint; it only turns on text antialiasing.
	 */
	private static final RenderingHints antialiasHints = 
		new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
		RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

	/**
	 * Latest map passed to refresh, keyed by system name; it is null until the first refresh, and
	 * paintComponent draws nothing while it is null or empty.
	 */
	private Map<String, SystemMessages> systemsData;
	/**
	 * Filled by drawSystems on every paint with each bar's bottom-left corner; getSystemBottomLeft
	 * scans these keys to hit-test the pointer.
	 */
	private Map<Point, String> locationToSystemName;
	/**
	 * Reverse of locationToSystemName, read by refresh to anchor popups at the bar drawn in the
	 * last paint.
	 */
	private Map<String, Point> systemNameToLocation;
	
	/**
	 * Messages of every system plus the merged connectivity entries, rebuilt in place on each
	 * refresh and sorted in place when the all-systems popup opens.
	 */
	private ArrayList<StatusMessage> allMessages;
	
	/**
	 * Width of one system bar, set in drawSystems and reused by hit testing, tag placement, popup
	 * arrow placement and the name label centering.
	 */
	private int systemRectWidth = 0;
	/**
	 * Size of allMessages after the last refresh; it drives both the counter text and the decision
	 * to animate the counter.
	 */
	private int totalNumberOfErrors = 0;
	/**
	 * Bounds of the counter drawn on the right; null when there are no messages, which disables
	 * counter hovering and clicking.
	 */
	private Rectangle rightPanelRect = null;
	/**
	 * Chooses between the normal and the disabled name-label images in paintComponent.
	 */
	private boolean isSystemLoaded;

	private static final int SYSTEMS_LEFT_INSET = 2;

	private static final int SYSTEMS_GAP_WIDTH = 3;

	private static final long MILLIS_IN_SECOND = 1000;
	private static final long MILLIS_IN_MINUTE = 60 * MILLIS_IN_SECOND;
	private static final long MILLIS_IN_HOUR = 60*MILLIS_IN_MINUTE;
	private static final long MILLIS_IN_DAY = 24 * MILLIS_IN_HOUR;
	/**
	 * Thresholds in ascending order, parallel to TIME_LEAPS_STRING; an age is labeled by the first
	 * threshold it is below.
	 */
	private static final long [] TIME_LEAPS = {
		MILLIS_IN_MINUTE,5*MILLIS_IN_MINUTE,15*MILLIS_IN_MINUTE,
		30*MILLIS_IN_MINUTE,MILLIS_IN_HOUR,MILLIS_IN_DAY,7*MILLIS_IN_DAY};

	private static final String []TIME_LEAPS_STRING = {"< 1 Min", "< 5 Min",
		"< 15 Min", "< 30 Min", "< 1 Hour", "< 1 Day", "< 1 Week"};

	/**
	 * Label for any age of one week or more.
	 */
	public static final String MAX_DATE_VALUE = "> 1 Week";
	
	/**
	 * Alpha and horizontal shift used while painting the counter and background; refresh sets them
	 * to 0 and 30 before animating them.
	 */
	private float croissantAlpha = 1.0f;
	private int croissantOffset = 0;
	/**
	 * Vertical shift of a system's tag while it drops in; starts at -10, animates to 6 and then
	 * back to 0.
	 */
	private int tagOffset = 0;
	
	/**
	 * True while the counter animates in for the first time after a zero count; paint then
	 * stretches the background and shifts the bars with the counter.
	 */
	private boolean criossantFirstAppearence = false;
	
	/**
	 * Rebuilt on each refresh: holds only systems whose message count grew, with true when the
	 * system had no messages before.
	 */
	private Map<String, Boolean> systemsChanged = new HashMap<String, Boolean>();
	/**
	 * For the same systems as systemsChanged, the messages not present in the previous list; used
	 * to show only the new messages in a popup opened by refresh.
	 */
	private Map<String, List<StatusMessage>> systemsNewMsgsOnly = new HashMap<String, List<StatusMessage>>();

	public AllSystemsStatusBar()
	{
		super(15);

		initialize();
	}

	private void initialize()
	{
		// Lays children left to right and allocates the lookup maps before any refresh or paint
		// can read them.
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));		
		locationToSystemName = new HashMap<Point, String>();
		systemNameToLocation = new HashMap<String, Point>(); 
		allMessages =  new ArrayList<StatusMessage>();
		resetPanelHeight(15);
		setOpaque(false);
	}

	/**
	 * Only systems present in both the old and new maps can be marked changed, so the first
	 * refresh never animates a tag or opens a popup. The systemsData argument is dereferenced
	 * below when its values are collected, so callers must pass a map.
	 */
	public void refresh(Map <String, SystemMessages> systemsData) 
	{
		systemsChanged = new HashMap<String, Boolean>();
		systemsNewMsgsOnly = new HashMap<String, List<StatusMessage>>();

		if(systemsData != null && this.systemsData != null)
		{
			for(String systemName: systemsData.keySet())
			{
				SystemMessages newSystemMessages = systemsData.get(systemName);
				SystemMessages oldSystemMessages = this.systemsData.get(systemName);
	
				// A system counts as changed only if its list grew. For example 2 old and 3 new
				// messages is changed with value false, while 0 old and 1 new is changed with
				// value true.
				if(oldSystemMessages != null && newSystemMessages != null &&
						newSystemMessages.getListOfMessages().size() > oldSystemMessages.getListOfMessages().size())
				{
					systemsChanged.put(systemName, oldSystemMessages.getListOfMessages().size() == 0);
					systemsNewMsgsOnly.put(systemName, getNewMessagesOnly(oldSystemMessages, newSystemMessages));
				}
			}
		}

		this.systemsData = systemsData;

		allMessages.clear();
		for(Iterator<SystemMessages> iterator = systemsData.values().iterator(); iterator.hasNext();)
		{
			SystemMessages currSystem = iterator.next();
			allMessages.addAll(currSystem.getListOfMessages());
		}

		// Merged connectivity entries are added after the per-system messages, so the counter
		// includes them.
		ErrorsXFrame.addConnectivityMergedMessages(allMessages, systemsData);

		// With at most one system the bar collapses to zero height; it is restored to 15 only when
		// it had been collapsed.
		if(isOnlyOneSystemInGui())
			resetPanelHeight(0);
		else if(getBounds().height == 0) 
			resetPanelHeight(15);

		int oldTotalNumberOfMessages = totalNumberOfErrors;
		// The counter slides and fades in only when the total grew; a shrinking or equal total
		// just updates the number.
		if(oldTotalNumberOfMessages < allMessages.size())
		{
			setCroissantOffset(30);
			setCroissantAlpha(0f);

			startAnimation(30, 600, "croissantAlpha", "croissantOffset", new AnimationAdapter ()
			{
				@Override
				public void animationFinished()
				{
					criossantFirstAppearence = false;
				}
			});

			// Set after the animation is started, so it holds until animationFinished clears it.
			if(oldTotalNumberOfMessages == 0)
				criossantFirstAppearence = true;
		}

		totalNumberOfErrors = allMessages.size();

		// Tags and popups need a location from the previous paint, so a system without a drawn bar
		// is skipped here.
		if(!systemsChanged.isEmpty())
		{
			boolean popupShowed = false;
			for(String sysName: systemsChanged.keySet()) 
			{
				if(systemNameToLocation.containsKey(sysName))
				{
					// A system that had no messages before gets a tag-drop animation, and its
					// popup is shown only after the drop finishes, and only if neither the
					// utilization bar nor the machine status bar is showing a popup.
					if(systemsChanged.get(sysName))
					{
						popupShowed = true;

						final int maxTagHeight = 6;
						final String systemName = sysName;

						setTagOffset(-maxTagHeight - 4);

						final boolean showPopupAfterTag = !isShowingPopupOnUtilOrStatusBar(sysName);

						// Tag offset goes from -10 to 6 in 200 ms, then from 6 back to 0 in 100
						// ms, giving a small bounce. The property name strings match the tagOffset
						// getter and setter below.
						Animator.animate(this, "tagOffset", -maxTagHeight - 4, 6, 200, 
								new AnimationAdapter()
						{
							@Override
							public void animationFinished()
							{
								Animator.animate(AllSystemsStatusBar.this, "tagOffset", 6, 0, 100, null, 10);
								if(showPopupAfterTag)
									showPopupForSystem(systemName, systemNameToLocation.get(systemName), false);
							}
						});
					}

					// popupShowed is shared across the whole loop, so once one system gets a tag
					// or a popup, later systems get no immediate popup. Marking the bar as
					// animating lets this popup survive pointer movement until the pointer enters
					// it.
					if(!popupShowed && !isShowingPopupOnUtilOrStatusBar(sysName))
					{
						setAnimating(true);
						showPopupForSystem(sysName, systemNameToLocation.get(sysName), false);
						popupShowed = true;
					}
				}
			}
			

		}

		repaint();
	}

	/**
	 * Returns messages of the new list that the old list does not contain, comparing with contains
	 * and therefore equals. The caller only calls this when the new list is longer, so the initial
	 * capacity is positive.
	 */
	private List<StatusMessage> getNewMessagesOnly(
			SystemMessages oldSystemMessages, SystemMessages newSystemMessages)
	{
		List<StatusMessage> newSystemListOfMessages = newSystemMessages.getListOfMessages();
		List<StatusMessage> oldSystemListOfMessages = oldSystemMessages.getListOfMessages();
		List<StatusMessage> listOfNewMessages = 
			new ArrayList<StatusMessage>(newSystemListOfMessages.size() - oldSystemListOfMessages.size());

		for (StatusMessage statusMessage : newSystemListOfMessages)
		{
			if(!oldSystemListOfMessages.contains(statusMessage))
				listOfNewMessages.add(statusMessage);
		}

		return(listOfNewMessages);
	}

	/**
	 * Returns true when either the utilization bar or the machine status bar reports an alpha
	 * below 1, or when that bar is not showing an alert while an alerting list for it is non-null.
	 * The hardware list is looked up for the current system, not for sysName.
	 */
	private boolean isShowingPopupOnUtilOrStatusBar(String sysName)
	{
		List <String[]> alertingPools = SystemsSummaryThread.getInstance().getAlertingPoolsForSystem(sysName);
		List <StatusMessage> alertingHW = SystemsSummaryThread.getInstance().
											getAlertingHWForSystem(XIVState.getCurrentSystem().getMachineName());
		
		boolean utilizationBarIsShowingPopup = !XIVPortal.getUtilizationBar().showingAlert() && alertingPools != null;
		boolean statusBarIsShowingPopup = !XIVPortal.getMachineStatus().showingAlert() && alertingHW != null;

		utilizationBarIsShowingPopup = utilizationBarIsShowingPopup || 
										XIVPortal.getUtilizationBar().getAlpha() < 1.0f;
		statusBarIsShowingPopup = statusBarIsShowingPopup ||
									XIVPortal.getMachineStatus().getAlpha() < 1.0f;
		
		return(utilizationBarIsShowingPopup || 
				statusBarIsShowingPopup);
	}

	public float getCroissantAlpha()
	{
		return croissantAlpha;
	}

	public void setCroissantAlpha(float alpha)
	{
		this.croissantAlpha = alpha;
	}

	public int getCroissantOffset()
	{
		return croissantOffset;
	}

	public void setCroissantOffset(int offset)
	{
		this.croissantOffset = offset;
	}
	
	public int getTagOffset()
	{
		return tagOffset;
	}

	public void setTagOffset(int offset)
	{
		this.tagOffset = offset;
	}
	
	/**
	 * Draws the background and counter shifted by the croissant offset and faded by its alpha,
	 * then the system bars, then the inherited popup, and last the standalone system-name label.
	 */
	@Override
	protected void paintComponent(Graphics g)
	{
		if((systemsData == null || systemsData.isEmpty() || isOnlyOneSystemInGui()))
		{
			// If panel should not be drawn don't bother with anything.
			return;
		}

		Graphics2D g2d = (Graphics2D) g;

		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
				getCroissantAlpha()));
		

		int coordinateOffset = getCroissantOffset();
		g2d.translate(coordinateOffset, 0);
		
		// Anti-aliasing for text
		g2d.setRenderingHints(antialiasHints);

		int width = getBounds().width;
		// By default the systems part takes the whole width of the bar;
		// it is narrowed only when the croissant counter is drawn.
		int leftPanelWidth = width;
		// Reset on each paint so that a count dropping to zero also removes the counter's hit
		// area.
		rightPanelRect = null;

		double outerBgHeight = 6;
		int addedWidthForAnimation = 0;
		// During the first appearance the background is drawn starting left of zero by the offset
		// and widened by the same amount, so the translation does not leave an unpainted gap on
		// the left.
		if(criossantFirstAppearence)
			addedWidthForAnimation = getCroissantOffset();

		//draw croissant bg
		g2d.drawImage(XIVImages.CROISSANT_BG.getImage(), 
				0 - addedWidthForAnimation, 
				getBottomY() - (int)outerBgHeight,
				width + addedWidthForAnimation,
				(int)outerBgHeight, null);

		g2d.setColor(Color.GREEN);
		int innerBgHeight = 4;
		if (totalNumberOfErrors == 0)
		{
			// Draw the bg of the bar in its entirety. no croissant parts.
			g2d.drawImage(XIVImages.BAR_BG.getImage(), 0, 
					getBottomY() - innerBgHeight, getBounds().width, 
					innerBgHeight, null);
		}
		else
		{
			Image left = XIVImages.CROISSANT_LEFT.getImage();
			Image center = XIVImages.CROISSANT_CENTER.getImage();
			Image right = XIVImages.CROISSANT_RIGHT.getImage();
			
			// Counter width follows the digit count. For example, if "12" measures 12 px, the
			// center slice is 14 px, and the left panel is the width minus the three slices minus
			// 8.
			String text = Integer.toString(totalNumberOfErrors);
			g2d.setFont(XIVLinkedPathDisplay.PartStyle.ImageMode.getTextStyle().getFont());
			// Space + a 1px Left border.
			int centerWidth = g2d.getFontMetrics().stringWidth(text) + 2;
			int rightPanelWidth = left.getWidth(null) + 
									centerWidth + right.getWidth(null);
			int rightPanelHeight = left.getHeight(null);
			
			// 8 is the default "padding"
			leftPanelWidth = width - rightPanelWidth - 8;
			
			int rightPanelY = getBottomY() - rightPanelHeight;
			int startX = leftPanelWidth + 3;
			
			rightPanelRect = new Rectangle(startX, rightPanelY,
											rightPanelWidth, rightPanelHeight);
			g2d.drawImage(XIVImages.BAR_BG.getImage(), 0, 
					getBottomY() - innerBgHeight, leftPanelWidth, 
					innerBgHeight, null);

			ViewUtils.drawLeftCenterRightSlices(left, center, right, 
				rightPanelRect, g2d, null);

			// The count is drawn twice: dark red at 4 px above the bottom, then white one pixel
			// lower.
			g2d.setColor(new Color(163, 39, 39));
			int textX = startX + left.getWidth(null) + 1;
			g2d.drawString(text, textX, getBottomY() - 4);
			g2d.setColor(Color.WHITE);
			g2d.drawString(text, textX, getBottomY() - 3);
		}
		
		// Alpha is restored and the translation undone before the bars are drawn, so the bars are
		// neither faded nor shifted unless the first-appearance case reapplies the shift.
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));

	
		g2d.translate(-coordinateOffset, 0);

		// On the first appearance the bars are shifted with the counter so both slide together;
		// the shift is removed again right after.
		if(criossantFirstAppearence)
			g2d.translate(coordinateOffset, 0);

		drawSystems(g, leftPanelWidth);

		if(criossantFirstAppearence)
			g2d.translate(-coordinateOffset, 0);

		super.paintComponent(g);

		// Draw system name when controlling multiple systems at once
		if (popupData != null && popupData.popupRows.isEmpty())
		{
			Image leftImage;
			Image centerImage;
			Image rightImage;
			if(this.isSystemLoaded)
			{
				leftImage = XIVImages.POPUP_SYSTEM_NAME_LEFT;
				centerImage = XIVImages.POPUP_SYSTEM_NAME_CENTER;
				rightImage = XIVImages.POPUP_SYSTEM_NAME_RIGHT;
			}
			else
			{
				leftImage = XIVImages.POPUP_DISABLED_SYSTEM_NAME_LEFT;
				centerImage = XIVImages.POPUP_DISABLED_SYSTEM_NAME_CENTER;
				rightImage = XIVImages.POPUP_DISABLED_SYSTEM_NAME_RIGHT;
			}
			
			int nameWidth = 112;
			int barWidth = leftImage.getWidth(null) + nameWidth + rightImage.getWidth(null);

			// Centers a label wider than the bar on the bar, then shifts it back inside the
			// component. For example, left 2, bar width 71 and label width 130 give centerOffset
			// -29, so x would be -27; moveRight is 25, putting the label at x = -2.
			int centerOffset = (this.systemRectWidth - barWidth) / 2;
			// System name is too long for the bar, so put it partially inside the window.
			int moveRight = (popupData.left + centerOffset) < 0 ? 
					-(popupData.left + centerOffset) - 2: 0;
			
			// System name is too long for the bar, so put it partially inside the window.
			int moveLeft = (popupData.left + centerOffset + barWidth ) > getWidth() ? 
			getWidth() - (popupData.left + centerOffset + barWidth) : 0;

			int move = moveRight + moveLeft;
			
			ViewUtils.drawLeftCenterRightSlices(leftImage, centerImage, rightImage, 
					new Rectangle(popupData.left + centerOffset + move, 
					popupData.bottom - 16,
					barWidth, leftImage.getHeight(null)), g, null);

			// To prevent text from overflowing the bg frame, clip it.
			TextStyle textStyle = new TextStyle(new Color(0, 0, 0, 255),
			        new Color(255,255,255, 255), new Font("Tahoma", Font.BOLD, 9), new Point(0, -1));
			
			String text = ViewUtils.getClippedText(popupData.getHeader(),
			        g.getFontMetrics(), barWidth - 25);
			
			int offset = 0;
			offset = (this.systemRectWidth - g.getFontMetrics(textStyle.getFont())
	        		.stringWidth(text)) / 2;
			offset += move;

			ViewUtils.drawStringByTextStyle(g, text, 
					popupData.left + offset, 
					popupData.bottom - 17 + leftImage.getHeight(null) / 2 + 5, textStyle, this);
			
			// Registers the label area as a clickable row with the header frame index, so
			// handleMouseClick can switch frames from it; the map is read by both mouse handlers.
			Rectangle rect = new Rectangle(popupData.left + 5, popupData.bottom - 16, nameWidth + 10, 15); 
			PopupRow row = new PopupRow(popupData.headerFrameIndex);
			locationToPopupRow.put(rect, row);
		}
	}

	/**
	 * True for zero or one managed systems, which both collapses and blanks the bar.
	 */
	private boolean isOnlyOneSystemInGui()
	{
		return SystemsManager.getInstance().getSystemsAmount() <= 1;
		
	}

	/**
	 * Draws systems that are not yet in systemsData first, then the loaded systems in the map's
	 * iteration order, and records each bar's bottom-left corner in both location maps.
	 */
	private void drawSystems(Graphics g, int leftPanelWidth)
	{
		locationToSystemName.clear();
		systemNameToLocation.clear();

		Vector<String> systemsNames = 
			SystemsManager.getInstance().getSystemsNames("");
		// Names left after removing loaded systems are treated as still loading and are drawn with
		// color index 0.
		systemsNames.removeAll(systemsData.keySet());

		// Here we set the width we are going to use for every system. 
		// we must leave some space for the croissant,
		// and also some minimal space between systems.

		// Note that the gaps are counted as parts of the bar
		// Getting the width of a single system
		int numberOfLoadingSystems = systemsNames.size();
		int numberOfLoadedSystems = systemsData.size();
		int numberOfSystems = numberOfLoadingSystems + numberOfLoadedSystems;
		int numberOfGaps = numberOfSystems - 1;
		int gapWidth = SYSTEMS_GAP_WIDTH;
		// One inset and one extra gap are reserved besides the gaps between bars. For example,
		// width 300 and 4 systems give (300 - 2 - 3 - 9) / 4 = 71, and the third bar starts at 2 +
		// 2 * 74 = 150.
		systemRectWidth = (leftPanelWidth - SYSTEMS_LEFT_INSET - SYSTEMS_GAP_WIDTH - (numberOfGaps) * gapWidth)
						/ numberOfSystems;

		int systemIndex = 0;
		// Draw loading systems
		for(String sysName: systemsNames)
		{
			int barX = SYSTEMS_LEFT_INSET + systemIndex * (systemRectWidth + gapWidth);
			// A bar is highlighted when the open popup's header equals its name.
			boolean isHighlighted = popupData != null && 
									popupData.getHeader().equals(sysName);
			Image image = isHighlighted ? 
					XIVImages.allSystemsBarHighlightColors[0] : 
						XIVImages.allSystemsBarColors[0];
			int height = image.getHeight(null);
			
			g.drawImage(image, barX,
					getBottomY() - height, systemRectWidth, height, null);
			
			locationToSystemName.put(new Point(barX, getBottomY()), sysName);
			systemNameToLocation.put(sysName, new Point(barX, getBottomY()));

			systemIndex++;
		}

		
		for(Iterator<SystemMessages> iterator = systemsData.values().iterator(); iterator.hasNext(); )
		{
			SystemMessages data = iterator.next();
			int barX = SYSTEMS_LEFT_INSET + systemIndex * (systemRectWidth + gapWidth);
			int addedWidthForAnimation = 0;
			// Only the first bar is widened to the left during the counter's first appearance,
			// matching the stretched background.
			if(criossantFirstAppearence && systemIndex == 0)
				addedWidthForAnimation = getCroissantOffset();

			boolean isHighlighted = popupData != null && popupData.getHeader().equals(data.getSysName());
			
			String name = data.getSysName();
			SystemState system = SystemsManager.getInstance().getSystem(data.getSysFirstIp(), name);

			if(system == null)
				continue;

			Image color = getColor(system.getBarMainColor(), isHighlighted);
			int height = color.getHeight(null);
			g.drawImage(color, barX - addedWidthForAnimation, 
						getBottomY() - height, 
						systemRectWidth + addedWidthForAnimation, height, null);

			// This means there is a second color and the left
			// side of it should be shown.
			int secondColorIndex = system.getBarSecondColor();
			// -1 means there is no second color. Otherwise the second image covers a left part of
			// the bar whose width is the left image percent times the bar width, with a fixed
			// height of 10.
			if(secondColorIndex != -1)
			{
				Image secondColor = XIVImages.allSystemsBarColors[secondColorIndex];
				int secondHeight = secondColor.getHeight(null);
				g.drawImage(secondColor, 
					barX,
					getBottomY() - secondHeight,
					system.getBarLeftImagePercent() * systemRectWidth, 10, null);
			}

			locationToSystemName.put(new Point(barX, getBottomY()), data.getSysName());
			systemNameToLocation.put(data.getSysName(), new Point(barX, getBottomY()));

			if(!data.getListOfMessages().isEmpty())
			{
				// The tag color comes from the most severe message: red maps to tag index 2,
				// orange to 1, and anything else to 0.
				String colorString = getHighestSeverityColorString(data.getListOfMessages());
				Image tag = XIVImages.TAGS[getColorIndex(colorString)].getImage();
				
				// Tags sit 17 px into bars at least 30 px wide and at the bar's left edge
				// otherwise; showPopup uses the same threshold for the arrow.
				int tagLocation = systemRectWidth >= 30 ? barX + 17 : barX;
				
				// Only systems that had no messages before the last refresh use the animated
				// tagOffset; their tag is moved and stretched by it. Other tags are drawn at rest.
				if(systemsChanged.get(name) != null && systemsChanged.get(name))
					g.drawImage(tag, tagLocation, 
							getBottomY() + 3 - tag.getHeight(null) -
							getTagOffset(), tag.getWidth(null), tag.getHeight(null) +
							getTagOffset(), null);
				else
					g.drawImage(tag, tagLocation, 
							getBottomY() + 3 - tag.getHeight(null), null);
			}

			systemIndex++;
		}

		// Fills any pixels left over from the integer division in systemRectWidth. With the
		// example above, 300 - (2 + 4 * 74) = 2 px get background.
		int gapBetween = leftPanelWidth - (SYSTEMS_LEFT_INSET + systemIndex * (systemRectWidth + gapWidth));

		if(gapBetween > 0)
		{
			g.drawImage(XIVImages.CROISSANT_BG.getImage(),
					leftPanelWidth - gapBetween,
					getBottomY() - 4,
					gapBetween,
					4, null);
		}
	}

	/**
	 * Index selects from the bar color arrays; the highlighted array is used when the popup
	 * belongs to this system.
	 */
	private Image getColor(int index,
			boolean isHighlighted)
	{
		if(isHighlighted)
			return XIVImages.allSystemsBarHighlightColors[index];
		else 
			return XIVImages.allSystemsBarColors[index];
	}

	/**
	 * Returns the key of the first bar whose padded rectangle holds the point, or null. For a bar
	 * at (150, 15) and width 71, the area spans x 149 to 223 and y 2 to 17.
	 */
	private Point getSystemBottomLeft(Point point)
	{
		for(Iterator<Point> iterator = locationToSystemName.keySet().
				iterator(); iterator.hasNext(); )
		{
			Point bottomLeft = iterator.next();
			Rectangle systemRect = new Rectangle(bottomLeft.x - 1,
					bottomLeft.y - 10 - 3, systemRectWidth + 3, 16);

			if(systemRect.contains(point))
				return bottomLeft;
		}

		return null;
	}
	
	/**
	 * Collections.max with a comparator that ranks null messages and null severities lowest;
	 * returns null for a null or empty list.
	 */
	public static String getHighestSeverityColorString(List<StatusMessage> list)
	{
		if(list != null && !list.isEmpty())
		{
			StatusMessage mostSevere = Collections.max(list,
					new Comparator<StatusMessage>()
					{
						public int compare(StatusMessage o1, StatusMessage o2)
						{
							if((o2 == null) || (o2.getAlertSeverity() == null))
								return 1; 
							if((o1 == null) || (o1.getAlertSeverity() == null))
								return -1;

							return o1.getAlertSeverity().compareTo(o2.getAlertSeverity());
						}
					});
			return mostSevere.getAlertSeverity().getColorString();
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * The literal goes first in equalsIgnoreCase, so a null color name yields 0 without failing.
	 */
	public static int getColorIndex(String colorName)
	{
		if("RED".equalsIgnoreCase(colorName))
			return 2;


		if("ORANGE".equalsIgnoreCase(colorName))
			return 1;
		
		return 0;
	}

	/**
	 * Age is current time minus the message time. For example, 10 minutes is 600000 ms, which
	 * first falls below 900000, so the label is "< 15 Min". A null date yields an empty string.
	 */
	public static String getDateDisplayString(Date dateAndTime)
	{
		if (dateAndTime != null)
		{
			long msgDate = dateAndTime.getTime();
			long currentDate = System.currentTimeMillis();
			
			long diff = currentDate  - msgDate; 
			
			for (int i = 0; i < TIME_LEAPS.length; i++)
			{
				if(diff < TIME_LEAPS[i])
					return TIME_LEAPS_STRING[i];
			}
			
			return MAX_DATE_VALUE;
		}
		else
			return "";
	}
	
	/**
	 * Does nothing with no messages; otherwise it sorts the full list and anchors the popup at the
	 * right edge with a right arrow.
	 */
	private void showPopupForAllSystems()
	{
		if(totalNumberOfErrors == 0)
			return;

		resetPanelHeight(160);

		sortStatusMessages(allMessages);

		showPopup(allMessages, "All Systems", 
				new Point(getBounds().width - StatusBarDrawer.getPopupWidth(true), 
						getBottomY() - 5), true, XIVLayout.ERROR_MESSAGES_FRAME, true, true);
		
		// Records the system name of each of the first three sorted messages, the same ones shown
		// as rows, so a row click can switch to the system the row came from.
		int index = 0;
		int size = allMessages.size() < 3 ? allMessages.size() : 3;
		String []additionalData = new String[size]; 

		for (StatusMessage msg: allMessages)
		{
			if(index == 3)
				break;

			additionalData[index] = msg.getSystemName();
			index++;
		}

		popupData.setAdditionalData(additionalData);
	}

	/**
	 * A system with messages gets a full popup, sorted in place. While the bar is animating after
	 * a refresh, only that system's new messages are shown. Otherwise a header-only popup is
	 * created, with header frame 1 for loaded systems and 0 for loading ones.
	 */
	private void showPopupForSystem(String systemName, Point bottomLeft, boolean hidePopup)
	{
		if(systemsData.containsKey(systemName) && 
				!systemsData.get(systemName).getListOfMessages().isEmpty())
		{
			isSystemLoaded = true;
			resetPanelHeight(160);
			List <StatusMessage> messages = systemsData.get(systemName).getListOfMessages();

			sortStatusMessages(messages);
			
			if(isAnimating() && systemsNewMsgsOnly.containsKey(systemName))
			{
				messages = systemsNewMsgsOnly.get(systemName);
				sortStatusMessages(messages);
			}
			
			showPopup(messages, systemName, new Point(bottomLeft.x, getBottomY()), false, XIVLayout.MACHINE_FRAME, false, hidePopup);
		}
		else
		{
			isSystemLoaded = systemsData.containsKey(systemName);
			resetPanelHeight(15);
			popupData = new PopupData(systemName, 0);
			popupData.headerFrameIndex = isSystemLoaded ? 1 : 0;
			popupData.setBottomLeft(bottomLeft.x, bottomLeft.y + 3);
			repaint();
		}
	}
	
	/**
	 * Copies the first numberOfElements items, or all items if the list is shorter.
	 */
	private List<StatusMessage> getPartialList(List <StatusMessage> listOfMessages, Integer numberOfElements)
	{
		List <StatusMessage> partialList = new ArrayList<StatusMessage>(numberOfElements);

		for(int i = 0; i < listOfMessages.size() && i < numberOfElements; i++)
		{
			partialList.add(listOfMessages.get(i));
		}
		
		return partialList;
	}

	/**
	 * Builds parallel arrays for at most three rows and then places the popup. The total message
	 * count, not the row count, is passed on.
	 */
	private void showPopup(List<StatusMessage> messages, String header, Point bottomLeft,
			boolean addSystemName, int headerFrameIndex, boolean showRightArrow, boolean hidePopup)
	{
		if(hidePopup)
			LayersManager.getInstance().hidePopup();

		int numberOfLines = messages.size() > 3 ? 3 : messages.size();

		String[] componentNames = new String[numberOfLines];
		String[][] systemsNames = new String[numberOfLines][];
		String [][] texts = new String [numberOfLines][2];
		Color [][] colors = new Color [numberOfLines][2];
		Image [][] images = new Image [numberOfLines][2];
		Integer [] frameIndexes = new Integer[numberOfLines];
		String [] moduleIndexes = new String [numberOfLines];
		Object [] frameParams = new Object[numberOfLines];

		int index = 0;
		for (StatusMessage message: messages)
		{
			if(index == numberOfLines)
				break;

			String rightText = "";
			if(addSystemName)
				rightText = message.getSystemName() + " ";

			texts[index][0] = getDateDisplayString(message.getTime());
			final String result;

			// Hardware messages are reworded by the static formatters below; all other types use
			// their full text.
			if(message.getType() == StatusMessage.MessageType.HARDWARE_MODULE)
			{
				result = getModuleMessage(message);
			}
			else if (message.getType() == StatusMessage.MessageType.HARDWARE_OTHER)
			{
				result = getOtherHWMessage(message, false);
			}
			else if (message.getType() == StatusMessage.MessageType.HARDWARE_INSIDE_MODULE)
			{
				result = getHWInsideModuleMessage(message, false);
			}
			else
			{
				result = message.getFullText(); 
			}

			componentNames[index] = message.getComponentName();
			systemsNames[index] = getSystemsNamesFromMessage(message.getSystemName());
			texts[index][1] = result; 
			colors[index][0] = Color.GRAY;
			colors[index][1] = Color.BLACK;
			frameIndexes[index] = message.getType().getFrameIndex();
			frameParams[index] = message.createFrameParamter();
			moduleIndexes[index] = message.getModuleIndex();

			// A missing severity uses slice row 0, the same as a color other than red or orange.
			int colorIndex = message.getAlertSeverity() == null ?  
					0 : getColorIndex(message.getAlertSeverity().getColorString());
			
			images[index][0] = XIVImages.POPUP_ROW_SLICES[colorIndex][0].getImage();
			images[index][1] = XIVImages.POPUP_ROW_SLICES[colorIndex][1].getImage();
			
			index++;
		}
		
		// The popup starts 70 px left of the bar, with the arrow 24 px into wide bars or 7 px into
		// narrow ones.
		int left = bottomLeft.x - 70;
		int arrowX = systemRectWidth >= 30 ? bottomLeft.x + 24 : bottomLeft.x + 7;
		int bottom = bottomLeft.y + 2;

		StatusBarDrawer.ArrowType arrowType = StatusBarDrawer.ArrowType.CENTER;
		
		if(showRightArrow)
		{
			// The right arrow points at the counter, so this branch relies on rightPanelRect set
			// by the last paint; it is only reached from hovering over that rectangle.
			arrowX = rightPanelRect.x;
			arrowType = StatusBarDrawer.ArrowType.RIGHT;
			
			left += 70;
		}
		else
		{

			if( left + 32 + StatusBarDrawer.getPopupWidth(true) > getBounds().width)
			{
				left = getBounds().width - StatusBarDrawer.getPopupWidth(true) + 12;
			}
			// The popup would stick out past the left edge
			else if(left <= - 58)
			{
				// Narrow bar near the edge: point at it with a left arrow
				if(left + systemRectWidth <= 32)
				{
					arrowType = StatusBarDrawer.ArrowType.LEFT;
					left = arrowX - 26;
				}
				// Just show it in the leftest position
				else
				{
					left = -24;
				}
			}
		}
		
		// Final clamp so no placement starts further left than -24.
		left = Math.max(-24, left);

		showPopup(header, arrowX, 
				left, bottom, 
				messages.size(), texts, colors, images, frameIndexes, 
				moduleIndexes, frameParams, XIVLayout.ERROR_MESSAGES_FRAME, 
				headerFrameIndex, arrowType, systemsNames, componentNames);
	}
	

	/**
	 * Sorts in place. Two "% full" messages are ordered by their percentages, with the arguments
	 * to compareByInteger swapped. Otherwise, higher severity in natural order comes first; equal
	 * severities go by ascending time, with null times last and two null times ordered by text.
	 */
	public void sortStatusMessages(List<StatusMessage> messages)
	{
		Collections.sort(messages, new Comparator<StatusMessage>()
		{

			public int compare(StatusMessage o1, StatusMessage o2)
			{
				// String might be with the format "<number>% full ..."
				// Therefore special handeling might be needed
				int percentageIndexOf1 = o1.getFullText().indexOf("% full");
				int percentageIndexOf2 = o2.getFullText().indexOf("% full");

				if(percentageIndexOf1 != -1 && percentageIndexOf2 != -1)
				{
					try 
					{
						String percent1 = o1.getFullText().substring(0, percentageIndexOf1);
						// Takes the word right before "% full". For "Pool A 85% full", the prefix
						// is "Pool A 85" and the parsed value is 85. A non-numeric word throws,
						// and the comparison falls back to severity.
						int percentage1 = Integer.parseInt(percent1.substring(percent1.lastIndexOf(" ") + 1));
						
						String percent2 = o2.getFullText().substring(0, percentageIndexOf2);
						int percentage2 = Integer.parseInt(percent2.substring(percent2.lastIndexOf(" ") + 1));

						int compareByInteger = CompareTypes.compareByInteger(percentage2, percentage1);

						if(compareByInteger != 0)
							return compareByInteger;
					} catch(NumberFormatException ex)
					{
						// Just ignore this, we will use the basic compare...
					}
				}

				if(o1.getAlertSeverity().equals(o2.getAlertSeverity()))
				{
					// If both times are null, compare the full texts.
					if(o1.getTime() == null && o2.getTime() == null)
						return o1.getFullText().compareTo(o2.getFullText());
					else if(o1.getTime() == null)
						return 1;
					else if(o2.getTime() == null)
						return -1;
					else 
						return o1.getTime().compareTo(o2.getTime());
				}
				else
				{
					return -1*o1.getAlertSeverity().compareTo(o2.getAlertSeverity());
				}
			}
		});
	}

	/**
	 * Splits a possibly merged system name into its parts and copies them to an array.
	 */
	private String[] getSystemsNamesFromMessage(String systemName)
	{
		List<String> namesList = ErrorsXFrame.getSystemsNamesFromMergedName(systemName);

		String[] names = new String[namesList.size()];
		int i = 0;
		for(String name: namesList)
			names[i++] = name;

		return names;
	}

	/**
	 * Bars are drawn upward from the component's bottom edge, which equals its height.
	 */
	private int getBottomY()
	{
		return getBounds().height;
	}

	@Override
	protected void handleMouseClick(MouseEvent e)
	{
		UserActionsLogger.appendText("Clicked on all systems minibar popup");

		String systemName = null;
		// "All system" mode
		if(rightPanelRect != null && rightPanelRect.contains(e.getPoint()))
		{
			hidePopup();
			XIVPortal.switchToFrame(XIVLayout.ERROR_MESSAGES_FRAME, "All Systems");
		}
		else if(popupData != null)
		{
			for(Rectangle rect: locationToPopupRow.keySet())
			{
				if(rect.contains(e.getPoint()))
				{
					PopupRow row = locationToPopupRow.get(rect);
					boolean isForAllSystems = popupData.getHeader().
										equalsIgnoreCase("All Systems");

					// Rows of the all-systems popup take the system name stored for that row;
					// other popups use their header as the system name.
					systemName = isForAllSystems ? 
							row.getAdditionalData()
								 : popupData.getHeader();

					hidePopup();
					
					Object param = row.getFrameParam();

					if(row.getFrameIndex() == XIVLayout.ERROR_MESSAGES_FRAME && isForAllSystems)
					{
						if(param == null)
							param = "All Systems";
					}
					
					// When the target frame is already visible with an equal parameter, the stored
					// parameter is cleared before switching.
					if(row.getFrameIndex() == XIVDesktop.getInstance().getCurrentFrameVisible() &&
							XIVState.getCurrentFrameParameter() != null && 
							XIVState.getCurrentFrameParameter().equals(param))
					{
						XIVState.replaceCurrentFrameParameter(null);
					}
					
					
					XIVPortal.switchToFrame(systemName, row.getFrameIndex(), param);
					return;
				}
			}
		}
	}

	@Override
	protected void handleMouseMovement(MouseEvent e)
	{
		// Checked in order: a system bar, then the counter, then the open popup and its arrow;
		// anything else hides the popup unless it is animating.
		Point bottomLeft = getSystemBottomLeft(e.getPoint());

		// Clear highlighting
		highLightRowRect = null;
		showHand = false;
		if(bottomLeft != null)
		{
			String systemName = locationToSystemName.get(bottomLeft);
			// Hovering a bar ends the animating state, so the popup shows that system's full list
			// instead of only the new messages.
			setAnimating(false);
			showPopupForSystem(systemName, bottomLeft, true);
		}
		else if(rightPanelRect != null && rightPanelRect.contains(e.getPoint()))
		{
			if(popupData == null)
				showPopupForAllSystems();
		}
		else if(popupData != null && popupData.popupDimensions != null)
		{
			Rectangle popupRect = 
				new Rectangle( popupData.left, 
					popupData.bottom - 8 - popupData.popupDimensions.height, 
					popupData.popupDimensions.width, 
					popupData.popupDimensions.height);

			// A popup without messages shows only its clickable header.
			if(popupData.totalMessagesNumber == 0)
			{
				for(Rectangle rect: locationToPopupRow.keySet())
				{
					if(rect.contains(e.getPoint()))
						showHand = true;
				}
			}

			boolean insidePopup = popupRect.contains(e.getPoint());

			if(!insidePopup)
			{
				// A 20 by 20 area around the arrow counts as inside, so moving from the bar up to
				// the popup does not close it.
				Rectangle arrowRect = new Rectangle(popupData.arrowX - 10,
						popupData.bottom - 20, 20, 20);

				if(arrowRect.contains(e.getPoint()))
					insidePopup = true;
			}
			

			// A popup opened by refresh stays while animating; entering it clears the flag, and
			// leaving it afterwards hides it.
			if(!insidePopup && !isAnimating())
				hidePopup();

			else if(insidePopup)
			{
				setAnimating(false);
				for(Rectangle rect: locationToPopupRow.keySet())
				{
					if(rect.contains(e.getPoint()))
					{
						showHand = true;
						highLightRowRect = rect;
						mousePoint = e.getPoint();
						repaint();
					}
				}
			}
		}
		else
		{
			if(!isAnimating())
				hidePopup();
		}
	}
	
	/**
	 * For example, module index 3 and text "Failed" give "Module 3 Failed".
	 */
	public static String getModuleMessage(StatusMessage msg) 
	{
		StringBuilder builder = new StringBuilder();
		builder.append("Module ");
		builder.append(msg.getModuleIndex());
		builder.append(" ");
		builder.append(msg.getFullText());
		return builder.toString();
	}
	
	/**
	 * The short form removes "status is ". For example, component "Fan", index 2 and "status is
	 * OK" give "Fan 2 OK".
	 */
	public static String getOtherHWMessage(StatusMessage msg, boolean longVersion)
	{
		StringBuilder builder = new StringBuilder();
		builder.append(msg.getComponentName());
		builder.append(" ");
		builder.append(msg.getComponentIndex());
		builder.append(" ");
		String fullText = msg.getFullText();
		builder.append(longVersion ? fullText : fullText.replace("status is ", ""));
		return builder.toString();
	}
	
	public static String getHWInsideModuleMessage(StatusMessage msg, boolean longVersion)
	{
		StringBuilder builder = new StringBuilder();
		builder.append(msg.getAlertRightText());
		builder.append(" ");
		
		String fullText = msg.getFullText();

		// In the short form, text containing "Phasing" also has its spaces replaced by hyphens.
		// For example, "status is Phasing Out" becomes "Phasing-Out" after the right text and a
		// space.
		if(!longVersion)
		{
			fullText = fullText.replace("status is ", "");
			if(msg.getFullText().contains("Phasing"))
				fullText = fullText.replace(" ", "-");
		}
		
		builder.append(fullText);
		
		return builder.toString();
	}
}
