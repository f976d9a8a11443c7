/*
 * Draws the main bar's login label: the user name, or on pre-10.0 systems the mode name, laid out
 * right to left from the component's right edge with a separator image to its left. Painting
 * records the label's horizontal bounds, and the mouse handlers use these bounds for hit testing,
 * hover underlines, tooltips and clicks that run the change-user or change-mode toolbar action.
 * Width changes are animated through the transform property. updateSize drives setTransform from 0
 * to 100, which measures the label, blends its width from the snapshot taken by savePreviousData
 * and resizes the login area through XIVLayout.
 */
package com.obtaren.bars;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarActions;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarMenu;
import com.obtaren.common.XIVComponents.XIVInternalFrame;
import com.obtaren.common.XIVComponents.tooltip.AreasRenderer;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.util.animate.Animator;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.SimpleDateFormat;

import javax.swing.JMenu;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

import org.apache.log4j.Logger;

public class UserSystemBarMenu extends JMenu implements
		XIVTooltipable,
		AreasRenderer {

	private static final String SYSTEMS_VIEW = "Systems View";

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(UserSystemBarMenu.class);

	private static final int MARGIN_GAP = 17;
	private static final int INTERNAL_GAP = 7;
	private static final int ICON_SIZE = 17;
	private static final int ICON_Y_GAP = 3;
	
	String systemName = "";   // Login label
	String userNameP10OrModeP9 = ""; // Login label
	private int timeWidth = 0;
	private int categoryWidth = 0;
	private int internalGap = 0;
	private int userWidth = 0;
	private int userXStarts = 0;
	private int userXEnds = 0;
	private int modeXStarts = 0;
	private int modeXEnds = 0;
	private int timeXStarts = 0;
	private int timeXEnds = 0;
	private int rightShift;
	/**
	 * These hold the hover states that were last repainted; comparing against them means a repaint
	 * happens only when a hover state flips.
	 */
	private boolean previousMouseOnUser = false;
	private boolean previousMouseOnMode = false;
	private boolean mouseOnUser = false;
	private boolean mouseOnMode = false;
	private boolean mouseOnTime = false;
	private Rectangle userRect = new Rectangle();
	private Rectangle timeRect = new Rectangle();
	/**
	 * Animation progress from 0 to 100; at 100 no blend is applied and the current widths become
	 * the baseline for the next animation.
	 */
	private double percent = 100;
	private int previousCategoryWidth;
	private int previousTimeWidth;
	private int previousInternalGap;
	private int previousUserWidth;
	private String previousSystemName = "";
	private int direction = 1;



    /**
     * Creates and initializes the component
     */
    public UserSystemBarMenu ()
   {
      initialize ();
   }

    @Override
    public JToolTip createToolTip() {
   	 
        return XIVToolTip.createToolTip(this);
    }
    
    @Override
    public Point getToolTipLocation(MouseEvent event) {
    	return XIVToolTip.getTooltipLocation(event,this);
    }

    /**
    * Initializes the component
    */
    private void initialize()
   {
		XIVLayout.setComponentSize(this, XIVLayout.menuBarLoginID);

      setBorder (null);
      setEnabled(false);
		addMouseMotionListener(new MouseMotionAdapter() {

				@Override
				public void mouseMoved(MouseEvent e) {
					
					mouseOnUser = enableUser(e.getX(), e.getY());
					mouseOnMode = enableMode(e.getX(), e.getY());
					mouseOnTime = isOnTimeIcon(e.getX(), e.getY());
					// The delay is set on the shared ToolTipManager, so it holds for every
					// component until the next mouse move over this menu changes it again.
					ToolTipManager.sharedInstance().setInitialDelay(mouseOnTime ? 1 : 750);
					
					// The cursor is set on the main bar rather than on this menu, and mouseExited
					// resets it there.
					XIVPortal.getMainBar().setCursor((!mouseOnUser && !mouseOnMode) ? XIVImages.DefaultCursor : XIVImages.HandCursor);

                    if(mouseOnUser != previousMouseOnUser){
                        previousMouseOnUser = mouseOnUser;
                        repaint();
                    }
                    if(mouseOnMode != previousMouseOnMode){
                        previousMouseOnMode = mouseOnMode;
                        repaint();
                    }

                    XIVInternalFrame currentFrame = XIVDesktop.getInstance().getCurrentFrame();

                    // No tooltip is shown when there is no current frame or when the current frame
                    // is an all-systems frame.
                    if(currentFrame != null && 
									!currentFrame.isAnAllSystemsFrame(XIVState.getCurrentFrameParameter())) {
	                      
	                     // Over the user label the tooltip is the user category on 10.0 systems or
	                     // the mode name otherwise. When enableModeP9 holds, the user branch is
	                     // skipped and the text falls through to the time check.
	                     String toolTipText = (mouseOnUser && !enableModeP9(e.getX(), e.getY()))
	                		 ? getUserCategoryP10OrModeP9()
	                		 : (mouseOnTime) ? getTimeToolTipText() : null;
	                     
	                     setToolTipText(toolTipText);
                  } else {
                     setToolTipText(null);
                  }
					
				}
		});
        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(final MouseEvent e) {

                if (e.getButton() == MouseEvent.BUTTON3) return;

                if (enableMode(e.getX(), e.getY())) {

                    previousMouseOnMode = mouseOnMode = previousMouseOnUser = mouseOnUser = false;
                    XIVToolBarActions.performToolBarAction(XIVToolBarActions.ToolBarAction.CHANGE_MODE);

                } else if (enableUser(e.getX(), e.getY())) {

                    // Hover flags are cleared before the action, so no underline is drawn after
                    // the click until the mouse moves again.
                    previousMouseOnMode = mouseOnMode =
                            previousMouseOnUser = mouseOnUser = false;

                    // On pre-10.0 systems in a frame above index 0 the label shows the mode, so a
                    // click changes the mode; in every other case it changes the user.
                    if (enableModeP9(e.getX(), e.getY())) XIVToolBarActions.performToolBarAction(XIVToolBarActions.ToolBarAction.CHANGE_MODE);
                    else XIVToolBarActions.performToolBarAction(XIVToolBarActions.ToolBarAction.CHANGE_USER);
                }
            }

			@Override
			public void mouseExited(MouseEvent e) {

				XIVPortal.getMainBar().setCursor(XIVImages.DefaultCursor);
				
				previousMouseOnMode = mouseOnMode =
                        previousMouseOnUser = mouseOnUser = false;
			}
		});
    }

    private String getTimeToolTipText() {
   	 
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        // The system clock is the local time minus the system's time-zone gap, formatted like
        // 03:45 pm.
        String timeStr = sdf.format(System.currentTimeMillis() - XIVState.getCurrentSystem().getTimeGapWithTimeZone());
        return "System Time: " + timeStr.toLowerCase();
    }

    private boolean enableUser(int x, int y) {

		return isOnUser(x, y);
	}
	
	private boolean enableMode(int x, int y) {

	    return false;
	}

	private boolean enableModeP9(int x, int y) {

		// Holds only when the visible frame index is above 0, the system lacks support10_0 and the
		// point lies on the user label.
		return XIVDesktop.getInstance().getCurrentFrameVisible() >= 0 &&
				XIVDesktop.getInstance().getCurrentFrameVisible() != 0 &&
				!XIVState.getCurrentSystem().support10_0 &&
				isOnUser(x, y);
	}

	public boolean isOnUser(int x, int y) {
		// Uses the bounds recorded by the last paint; before the first paint both are 0, so only x
		// = 0 matches. The vertical band runs from 9 to 18 px.
		return userXStarts <= x && userXEnds >= x && y >= ICON_Y_GAP+6 && y <= 18; 
	}
	
	public boolean isOnMode(int x, int y) {

		return modeXStarts <= x && modeXEnds >= x && y >= ICON_Y_GAP+6 && y <= 18; 
	}

	public boolean isOnTimeIcon(int x, int y) {

		return timeXStarts <= x && timeXEnds >= x && y >= ICON_Y_GAP && y <= ICON_SIZE+ICON_Y_GAP+1;
	}

	private String getUserCategoryP10OrModeP9() {

		if (XIVState.getCurrentSystem().support10_0) {

			return UserCategories.getUserCategory(XIVState.getCurrentSystem().getUserCategory());
		} else {

			// Modes are stored 1-based, so mode 1 maps to MODES[0]; demo mode is shown with the
			// MODES[1] name.
			if (XIVState.getCurrentSystem().getMode() == Constants.MODE_DEMO) return Constants.MODES[1];
			else return Constants.MODES[XIVState.getCurrentSystem().getMode() - 1];
		}
	}
	
	private String getUserNameP10OrModeP9() {

		// A frame index of 0 or below, and any 10.0 system, show the last logged-in user name from
		// the properties.
		if (XIVDesktop.getInstance().getCurrentFrameVisible() <= 0) return XIVProperties.getInstance().getProperty("last_user");

		if (XIVState.getCurrentSystem().support10_0) return XIVProperties.getInstance().getProperty("last_user");
		
		if (XIVState.getCurrentSystem().getMode() == Constants.MODE_DEMO) return Constants.MODES[1];
		else return Constants.MODES[XIVState.getCurrentSystem().getMode() - 1];
	}

	public void updateSize() {
		// Runs the transform property from 0 to 100 over 800, and each step arrives through
		// setTransform.
		Animator.animate(this, "transform", 0.0, 100.0, 800);
	}

	public double getTransform() {

	    return percent;
	}

	public void setTransform(final double percent) {

        this.percent = percent;

		// Nothing is recalculated until a user has logged in, which matches the check in
		// paintComponent.
		if (XIVProperties.getInstance().getProperty("last_user") != null) {

			int currentFrame = XIVDesktop.getInstance().getCurrentFrameVisible();
			boolean isInAllSystemsView = XIVDesktop.getInstance().isCurrentlyInAllSystemsFrame();
			userNameP10OrModeP9 = getUserNameP10OrModeP9();

			// LDAP is appended only in a single-system frame and only for users that are not
			// predefined, and the suffix counts toward the width measured below.
			if (currentFrame != -1 && !isInAllSystemsView && 
					XIVState.getCurrentSystem().isLdapModeActive() && 
					!UserCategories.isPreDefineUser(userNameP10OrModeP9)) userNameP10OrModeP9 += " (LDAP)";
			
	        userWidth = getGraphics().getFontMetrics().stringWidth(userNameP10OrModeP9);

	        // Location moves in the first half of the animation: percent 25 gives 50, and any
	        // percent above 50 gives 100.
	        double locationPercent = getLocationPercent();

	        // While animating, the widths are blended from the snapshot toward the new values; at
	        // 100 the new values become the next snapshot.
	        if (percent < 100) {

	            internalGap = getValueByPercent(locationPercent, previousInternalGap, internalGap);
	            userWidth = getValueByPercent(locationPercent, previousUserWidth, userWidth);
	        } else {

	            previousInternalGap = internalGap;
	            previousUserWidth = userWidth;
	        }

			// Total width is the text plus fixed padding and two gaps: userWidth 60 and
			// internalGap 0 give 60 + 34 - 4 = 90.
			int newSize = userWidth + 34 + 2 * internalGap - 4;
	        setFullSize(newSize);
		}
	}

    private int getValueByPercent(double percent, int previous, int current) {
   	 
        // Linear interpolation truncated to int: percent 50 from 40 to 60 gives 50, and percent 25
        // gives 45.
        return (int) (previous + (percent/100.0) * (current - previous));
    }

    public int getFullSize() {
   	 
   	 return XIVLayout.loginInfoWidth;
    }
   
    public void setFullSize(int newSize) {
		// Only a changed width triggers the relayout and the visibility toggle, so animation steps
		// that keep the same size do nothing.
		if (newSize != XIVLayout.loginInfoWidth) {
			XIVLayout.recalcLoginSize(newSize);
			XIVLayout.setComponentSize(this, XIVLayout.menuBarLoginID);
			XIVPortal.getMainBar().setVisible(false);
			XIVPortal.getMainBar().setVisible(true);
		}
    }

    @Override
    protected void paintComponent(final Graphics g) {

        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHints(XIVImages.aAliasT);
        g2d.setFont(XIVImages.loginInfoFont);

        if (XIVProperties.getInstance().getProperty("last_user") != null) {

            // Layout runs right to left: rightShift accumulates the margin, the gap and the text
            // width, and each step fixes one edge of the label. With loginInfoWidth 200,
            // internalGap 0 and userWidth 60, the label spans 123 to 183.
            rightShift = MARGIN_GAP;

				if (mouseOnMode) {

					g2d.drawLine(XIVLayout.loginInfoWidth - rightShift - 1, ICON_SIZE+ICON_Y_GAP,
                        XIVLayout.loginInfoWidth - rightShift - 1 + categoryWidth, ICON_SIZE+ICON_Y_GAP); 
				}


            g2d.setColor(XIVImages.popupFG);

            rightShift += internalGap;
            userXEnds = XIVLayout.loginInfoWidth - rightShift;
            rightShift += userWidth;
            userXStarts = XIVLayout.loginInfoWidth - rightShift;
            g2d.drawString(userNameP10OrModeP9, userXStarts, ICON_SIZE);

            if (mouseOnUser) {

                // userRect is a 1x1 anchor at the start of the underline, and getAreaBoundsByPoint
                // returns it while the user label is hovered.
                userRect.x = userXStarts - 1;
                userRect.y = ICON_SIZE+ICON_Y_GAP;
                userRect.width = 1;
                userRect.height = 1;
	
                int nameWidth = g.getFontMetrics(g.getFont()).stringWidth(userNameP10OrModeP9);
                g2d.drawLine(userRect.x, userRect.y, userRect.x + nameWidth + 1, userRect.y);
            }

			// The separator is placed left of the label, offset by the toolbar's separator shift.
			g.drawImage(XIVImages.barSeparator, XIVLayout.loginInfoWidth - rightShift - XIVToolBarMenu.getSeparatorShiftX(), 0, this);
        }
    }

    private Color calculateColor(double colorPercent, Color source, Color target) {
   	 
		return new Color(
                getValueByPercent(colorPercent, source.getRed(), target.getRed()),
                getValueByPercent(colorPercent, source.getGreen(), target.getGreen()),
                getValueByPercent(colorPercent, source.getBlue(), target.getBlue()),
                getValueByPercent(colorPercent, source.getAlpha(), target.getAlpha()));
    }

    private double getColorPercent()
   {
      // Colour progress covers only the second half of the animation: percent 75 gives 50, and 50
      // or less gives 0.
      return percent <= 50 ? 0 : (percent-50)*2.0;
   }

    private double getLocationPercent() {
   	 
        return percent > 50 ? 100 : percent*2.0;
    }
    
	@Override
	public int areaIndexAtPoint(Point p) {
		return 0;
	}

	@Override
	public Rectangle getAreaBoundsByPoint(Point p) {

		// When both hover flags are set, the time area takes priority over the user area.
		if (mouseOnTime) return timeRect;
		if (mouseOnUser) return userRect;
		return null;
	}

    public boolean savePreviousData(final int direction) {

        this.direction = direction;

        // Reports whether any tracked width or the system name differs from the last snapshot,
        // then takes a new snapshot; internalGap is saved but not compared.
        boolean changed = previousCategoryWidth != categoryWidth ||
                previousTimeWidth != timeWidth ||
                previousUserWidth != userWidth ||
                previousSystemName != systemName;

        previousCategoryWidth = categoryWidth;
        previousTimeWidth = timeWidth;
        previousInternalGap = internalGap;
        previousUserWidth = userWidth;
        previousSystemName = systemName;

        return changed;
    }
}
