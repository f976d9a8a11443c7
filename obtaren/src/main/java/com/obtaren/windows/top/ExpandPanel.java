/*
 * Wraps a caller's data panel in a framed sheet under a clickable title header and shows or hides
 * it, either by a timed fade-and-shrink animation or at once. A press on the header's lower strip
 * toggles the state: expand/collapse when animation is on, open/close when it is off. For the
 * animation, startAnimation moves the real sheet into an AnimatingSheet, a Swing Timer drives
 * actionPerformed, which scales alpha and height by elapsed time and drags the lower splitter's
 * divider, and stopAnimation reports the result to the ExpandPanelsManager. setExpandPanelsManager
 * hands the manager whatever splitters setSPs has stored by then. Animation speed is static and
 * shared by every panel.
 */
package com.obtaren.windows.top;

import com.obtaren.XIVImages;
import com.obtaren.common.util.effects.EffectsPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/** this is a panel that wraps around the datapanel. we add a title and the
 animation functionality. */
public class ExpandPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Set in the constructor as HEADER_HEIGHT + spacing + 5; with a spacing of 3 this is 17 + 3 +
	 * 5 = 25.
	 */
	public final int TITLE_HEIGHT;
	public static final int HEADER_HEIGHT = 17;
	public static final int FOOTER_HEIGHT = 2;
	public static final int SPACE_AFTER_EXPAND_PANEL = 1;
	
	/**
	 * TITLE_HEIGHT plus one pixel, e.g. 26; added to the data minimum height whenever the panel is
	 * shown.
	 */
	private final int MIN_EXPAND_PANEL_HEIGHT;
	
	/**
	 * The first panel shows only the header strip without the spacing above it, so its minimum is
	 * 17 + 1 = 18.
	 */
	private final int MIN_FIRST_EXPAND_PANEL_HEIGHT = HEADER_HEIGHT + SPACE_AFTER_EXPAND_PANEL;
	private final int MIN_EXPAND_PANEL_WIDTH = 50;
	
	/**
	 * Besides the running direction, INCOMING also marks the expanded state: the header icon and
	 * the click toggle both read it after the animation ends.
	 */
	public static final int INCOMING = 1;
	public static final int OUTGOING = -1;
	
	
	/**
	 * Milliseconds; actionPerformed divides elapsed time by animationDuration, so a tick 150 ms
	 * into a normal animation gives 0.5. Static, so collapseFast on one panel speeds up whichever
	 * animation starts next until stopAnimation restores the normal values.
	 */
	public static final float ANIMATION_FAST_DURATION = 10;
	public static final float ANIMATION_NORMAL_DURATION = 300;
	private static float animationDuration = ANIMATION_NORMAL_DURATION;
	/**
	 * Timer delays in milliseconds, read only when a panel builds its timer on its first
	 * startAnimation; an existing timer keeps the delay it was built with.
	 */
	public static final int ANIMATION_FAST_SLEEP = 2;
	public static final int ANIMATION_NORMAL_SLEEP = 5;
	private static int animationSleep = ANIMATION_NORMAL_SLEEP;
	public static final int INTERIOR_GAP_SIZE = 2;
	
	/** if the panel is currently animating - in which direction */
	private int animationDirection;
	
	/** the title panel - contains the title but also serves as the opener/closer
	 of the data panel. is not animated ever. */
	private JPanel fixedUpperPanel;
	
	/** contains the actual data sheet to be expanded and animated */
	private JPanel dataPanel;
	
	
	/** wraps the data sheet; this is the panel that gets animated. */
	private JPanel animatedPanel;
	
	/**
	 * Stands in for animatedPanel inside animationContainer while the timer runs.
	 */
	private AnimatingSheet animatingSheet;
	
	/** contains the animatedPanel or nothing when collapsed. */
	private JPanel animationContainer;
	
	/** the width used for the title and the animated panel. */
	private int expandPanelWidth;
	
	/** the timer that controls the animation.
	 */
	private Timer animationTimer;
	
	/**
	 * animating blocks header clicks during a run. heightWasSet is false until the first tick has
	 * passed, so that tick resizes the sheet without moving the lower divider.
	 */
	private boolean animating;
	private boolean heightWasSet;
	 
	/** time the current animation started */
	private long animationStart;
	
	/** the title of the panel - set in constructor at creation. */
	private String title;
	
	/**
	 * The divider of bottomSP is what actually opens and closes this panel: its location is kept
	 * at the sheet height plus the header height.
	 */
	private ExpandSplitPane bottomSP;
	private ExpandSplitPane topSP;	

	/**
	 * When set, the header draws no icon and ignores presses.
	 */
	private boolean collapseDisabled = false;
	
	/**
	 * myIndex stays -1 until a manager registers this panel; only index 0 makes it the first
	 * panel.
	 */
	private ExpandPanelsManager myManager = null;
	private int myIndex = -1;
	private boolean isFirstPanel =  false;
	/** if false no animation is used - instead we simply hide / show the panel */
	private boolean useAnimation = true;
	/**
	 * Only stored and returned here, for the manager's use.
	 */
	private float myHeightPercentOfTotalHeight = 0;
	
	
	/**
	 * Taken once in the constructor from the caller's panel, not from the framed wrapper.
	 */
	private int dataPanelMinHeight = 0;
	
	private int dataPanelMinWidth = 0;
	
	/**
	 * Used to set the two split panels that appear before and after this expandable panel.
	 * They are used to show / hide the panel by moving their dividers.
	 * @param bottomSP - the splitter below this panel
	 * @param topSP - the splitter above this panel
	 */
	public void setSPs(ExpandSplitPane bottomSP, ExpandSplitPane topSP) {
		// Must run before setExpandPanelsManager, which passes these two splitters on to the
		// manager.
		this.bottomSP = bottomSP;
		this.topSP = topSP;

		if (bottomSP!=null) {
			// Only the lower splitter gets the 2-pixel gap; the upper one keeps its own divider
			// size.
			bottomSP.setDividerSize(INTERIOR_GAP_SIZE);
		}
	} 
	
	public ExpandPanel(JPanel dataPanel, String title, int spaceBetweenExpandPanels, boolean withoutAnimation) {
		useAnimation = !withoutAnimation;
		TITLE_HEIGHT = HEADER_HEIGHT + spaceBetweenExpandPanels + 5;
		MIN_EXPAND_PANEL_HEIGHT = TITLE_HEIGHT + SPACE_AFTER_EXPAND_PANEL;
		this.title = title;
		this.dataPanelMinHeight = dataPanel.getMinimumSize().height;
		this.dataPanelMinWidth = dataPanel.getMinimumSize().width;
		setOpaque(false);
		
		// The field now holds a framed wrapper, while the parameter of the same name is the
		// caller's content placed in its centre. Drawing in paint after super.paint puts the frame
		// images over the children.
		this.dataPanel = new JPanel(new BorderLayout()) {
			private static final long serialVersionUID = 11L;
			
			@Override
			public void paint(Graphics g) {
				super.paint(g);
				int topCornerWidth = XIVImages.expandPanelInnerTL.getWidth(this);
				int topCornerHeight = XIVImages.expandPanelInnerTL.getHeight(this);
				g.drawImage(XIVImages.expandPanelInnerTL, 0, 0, this);
				g.drawImage(XIVImages.expandPanelInnerTM, topCornerWidth, 0, getWidth()-topCornerWidth*2, topCornerHeight, this);
				g.drawImage(XIVImages.expandPanelInnerTR, getWidth() - topCornerWidth, 0, this);
				// The bottom pieces are sized from the top-left image, not from the bottom images.
				int bottomCornerWidth = XIVImages.expandPanelInnerTL.getWidth(this);
				int bottomCornerHeight = XIVImages.expandPanelInnerTL.getHeight(this);
				g.drawImage(XIVImages.expandPanelInnerBL, 0, getHeight() - bottomCornerHeight, this);
				g.drawImage(XIVImages.expandPanelInnerBM, bottomCornerWidth, getHeight() - bottomCornerHeight,getWidth() -bottomCornerWidth*2 , bottomCornerHeight, this);
				g.drawImage(XIVImages.expandPanelInnerBR, getWidth() - bottomCornerWidth, getHeight() - bottomCornerHeight, this);
				
				int leftLineWidth = XIVImages.expandPanelInnerLineL.getWidth(this);
				g.drawImage(XIVImages.expandPanelInnerLineL, 0, topCornerHeight, leftLineWidth, getHeight() - (topCornerHeight + bottomCornerHeight), this);
				int rightLineWidth = XIVImages.expandPanelInnerLineR.getWidth(this);
				g.drawImage(XIVImages.expandPanelInnerLineR, getWidth() - rightLineWidth, topCornerHeight, rightLineWidth, getHeight() - (topCornerHeight + bottomCornerHeight), this);
			}
		};
		this.dataPanel.setOpaque(false);
		
		// Four transparent 2-pixel spacers on each side keep the content inside the drawn frame.
		JPanel eastP = new JPanel();
		eastP.setOpaque(false);
		eastP.setPreferredSize(new Dimension(INTERIOR_GAP_SIZE, 1));
		this.dataPanel.add(eastP, BorderLayout.EAST);
		
		JPanel westP = new JPanel();
		westP.setOpaque(false);
		westP.setPreferredSize(new Dimension(INTERIOR_GAP_SIZE, 1));
		this.dataPanel.add(westP, BorderLayout.WEST);
		
		JPanel southP = new JPanel();
		southP.setOpaque(false);
		southP.setPreferredSize(new Dimension(1, INTERIOR_GAP_SIZE));
		this.dataPanel.add(southP, BorderLayout.SOUTH);
		
		JPanel northP = new JPanel();
		northP.setOpaque(false);
		northP.setPreferredSize(new Dimension(1, INTERIOR_GAP_SIZE));
		this.dataPanel.add(northP, BorderLayout.NORTH);
		
		this.dataPanel.add(dataPanel, BorderLayout.CENTER);
		
		// One width, taken from the wrapper, is shared by the header and the animated panel.
		this.expandPanelWidth = this.dataPanel.getPreferredSize().width;

		setLayout(new BorderLayout());
 
		// create fixed upper panel that contains the title, implements the open/close actions
		// and does not animate at all
		fixedUpperPanel = new JPanel() {
			private static final long serialVersionUID = 11L;

			/** paints the header and the expand / collapse icon. */
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				int headerLeftWidth = XIVImages.expandPanelHeaderL.getWidth(this);
				int headerRightWidth = XIVImages.expandPanelHeaderR.getWidth(this);
				g.drawImage(XIVImages.expandPanelHeaderL, 0, getHeight() - HEADER_HEIGHT, null);
				g.drawImage(XIVImages.expandPanelHeaderM, headerLeftWidth, getHeight() - HEADER_HEIGHT, getWidth() - (headerLeftWidth + headerRightWidth), HEADER_HEIGHT, null);
				g.drawImage(XIVImages.expandPanelHeaderR, getWidth() - headerRightWidth, getHeight() - HEADER_HEIGHT, null);
				
				int expandIconWidth = XIVImages.expandPanelExpand.getWidth(this);
				
				// With collapse disabled the header is still drawn, only the icon is skipped.
				if(collapseDisabled) {
					return;
				}
				// The icon sits 8 pixels in from the right edge and 4 pixels below the top of the
				// header strip.
				if(animationDirection == INCOMING) {
					g.drawImage(XIVImages.expandPanelExpand, getWidth() - expandIconWidth - 8, getHeight() - HEADER_HEIGHT + 4, null);
				} else {
					g.drawImage(XIVImages.expandPanelCollapse, getWidth() - expandIconWidth - 8, getHeight() - HEADER_HEIGHT + 4, null);
				}
			}
		};
		fixedUpperPanel.setOpaque(false);
		
		// The same listener goes on the header and its title label, so pressing the title text
		// also toggles.
		MouseAdapter titleClick = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if(animating || collapseDisabled) {
					return;
				}				
				// Only the lowest HEADER_HEIGHT pixels respond; with TITLE_HEIGHT 25, presses at y
				// below 8 fall in the spacing and are ignored.
				if(e.getY() < fixedUpperPanel.getHeight() - HEADER_HEIGHT) {
					//if outside of header height constraints, ignore 
					return; 
				}
				if(animationDirection == INCOMING) {
					if(useAnimation) {
						collapse();
					} else {
						close();
					}
				} else {
					if(useAnimation) {
						expand();	
					} else {
						open();
					}
				}
			}
		};
		fixedUpperPanel.addMouseListener(titleClick);
		
		JLabel ttl = new JLabel() {
			
			private static final long serialVersionUID = 11L;

			public void paintComponent(Graphics g) {
				Graphics2D g2d = (Graphics2D) g;
				g2d.setRenderingHints(XIVImages.aAliasT);
				
				super.paintComponent(g2d);				
				g.setFont(XIVImages.expandPanelTitleFont);
				g.setColor(XIVImages.expandPanelTitleColor);
				// The title is drawn by hand at x 10, 5 pixels above the label's bottom, with the
				// antialias hints set before super paints.
				g.drawString(ExpandPanel.this.title, 10, getHeight() - 5);
			}			
		};
		ttl.addMouseListener(titleClick);
		
		fixedUpperPanel.setLayout(new BorderLayout());
		fixedUpperPanel.add(ttl, BorderLayout.CENTER);

		final Dimension fixedPanelSize = new Dimension(expandPanelWidth,TITLE_HEIGHT);
		fixedUpperPanel.setSize(fixedPanelSize);
		fixedUpperPanel.setPreferredSize(fixedPanelSize);		
		
		add(fixedUpperPanel, BorderLayout.NORTH);
 
		// create the animation controls
		animatingSheet = new AnimatingSheet();
		animatingSheet.setOpaque(false);
		animatedPanel = new JPanel();
		animatedPanel.setName(title);
		animatedPanel.setOpaque(false);	
		animatedPanel.setLayout(new BorderLayout());
		animatedPanel.add(this.dataPanel, BorderLayout.CENTER);		
		
		// The starting height is the caller panel's current height; later calls to
		// setAnimatedPanelSize replace it.
		animatedPanel.setSize(expandPanelWidth, dataPanel.getHeight());
		animatedPanel.setPreferredSize(new Dimension(expandPanelWidth, dataPanel.getHeight()));	
		
		animationContainer = new JPanel();
		animationContainer.setOpaque(false);
		BorderLayout bl = new BorderLayout();
		bl.setVgap(0);
		animationContainer.setLayout(bl);
		add(animationContainer, BorderLayout.CENTER);
		
		// Panels start expanded, so finishShowingSheet puts the sheet in place and sets the
		// expanded minimum size.
		animationDirection = INCOMING;
		
		finishShowingSheet();
		// Width at least 50; height is the data minimum plus MIN_EXPAND_PANEL_HEIGHT, e.g. 100 +
		// 26 = 126.
		setMinimumSize(new Dimension(Math.max(MIN_EXPAND_PANEL_WIDTH, dataPanel.getMinimumSize().width), dataPanel.getMinimumSize().height + MIN_EXPAND_PANEL_HEIGHT));		
	}
	
	public void startAnimation() {
		// make the animated panel the source of the animating sheet.
  
		// make the title repaint
		fixedUpperPanel.repaint();
		// setSource adds animatedPanel to the sheet, which takes it out of animationContainer in
		// Swing; removeAll then clears the container before the sheet goes in.
		animationContainer.repaint();

		animatingSheet.setSource(animatedPanel);
		animationContainer.removeAll();
		animationContainer.add(animatingSheet);

		// start the animation and prepare its state
		animationStart = System.currentTimeMillis();
		// One timer per panel, built on the first run and reused after that.
		if (animationTimer == null) {
			animationTimer = new Timer(animationSleep, this);
		}
		animating = true;
		heightWasSet = false;
		animationTimer.start();
		// the last panel skips the collapse animation and stops right away
		if(myManager!=null && myManager.isLastPanel(myIndex) && (animationDirection == OUTGOING)) {
			// The last panel collapses with no shrinking: stopAnimation at once reports the state
			// and hands the splitter to the manager.
			stopAnimation();
		}
	}

	private void stopAnimation() {
		
		// Reports INCOMING as expanded. After a collapse the manager moves the splitter, and the
		// static speed is reset so a fast collapse lasts for one animation only.
		animationTimer.stop();
		
		animating = false;
		heightWasSet = false;
		
		if (myManager != null){
			myManager.setExpandPanelState(myIndex, (animationDirection == INCOMING));
			if (animationDirection == OUTGOING) {
				myManager.animateSplitterAfterCollapseAnimation(myIndex);
			}
			myManager.updateResizeWeight(myIndex);
		}
		
		animationDuration = ANIMATION_NORMAL_DURATION;
		animationSleep = ANIMATION_NORMAL_SLEEP;
	}
	
	public void collapse() {
		// prepare height animation
		animationDirection = OUTGOING;
		// The minimum shrinks to the header (18 for the first panel, TITLE_HEIGHT + 1 otherwise),
		// so the divider can move up to it.
		setMinimumSize(new Dimension(1,(isFirstPanel ? HEADER_HEIGHT : TITLE_HEIGHT) + SPACE_AFTER_EXPAND_PANEL));
		
		if (bottomSP!=null) {
			bottomSP.repaint();
			bottomSP.setTopPanelExpanded(false);
		}
		
		if (topSP!=null) {
			topSP.repaint();
			topSP.setBottomPanelExpanded(false);
		}
		
		// start the animation
		startAnimation();
	}
	
	public void collapseFast() {
		animationDuration = ANIMATION_FAST_DURATION;
		animationSleep = ANIMATION_FAST_SLEEP;
		collapse();
	}

	/**
	 * Same end state as collapse plus a finished animation, reached at once: state reported,
	 * divider jumped to header height, sheet removed.
	 */
	public void close() {
		animationDirection = OUTGOING;
		setMinimumSize(new Dimension(1,(isFirstPanel ? HEADER_HEIGHT : TITLE_HEIGHT) + SPACE_AFTER_EXPAND_PANEL));
		
		if(bottomSP != null) {
			bottomSP.repaint();
			bottomSP.setTopPanelExpanded(false);
		}
		
		if(topSP != null) {
			topSP.repaint();
			topSP.setBottomPanelExpanded(false);
		}

		if (myManager != null){
			myManager.setExpandPanelState(myIndex, false);
			myManager.updateResizeWeight(myIndex);
		}
		
		if (bottomSP != null) {
			bottomSP.setDividerLocation(((isFirstPanel ? HEADER_HEIGHT : TITLE_HEIGHT) + SPACE_AFTER_EXPAND_PANEL));
			bottomSP.repaint();
		}
		
		animationContainer.removeAll();
		fixedUpperPanel.repaint();
		
		if(myManager != null) {
			myManager.updateCollapsedPanelsLocations();
		}				
	}
	
	public void open() {
		animationDirection = INCOMING;
		
		if (myManager != null){
			myManager.updateResizeWeight(myIndex);
			// If the manager's room is below the current sheet height: a room at least the data
			// minimum becomes the new height; a smaller nonzero room on a non-last panel sets the
			// minimum and asks the manager to move the splitter by the shortfall (minimum 120,
			// room 80 gives 40); the last panel takes the minimum with a shift of 0.
			int maxHeight = myManager.calcMyMaxPossibleHeightAfterExpand(myIndex);
			if (maxHeight < animatedPanel.getHeight()){
				// maxHeight can be 0 !
				if ((maxHeight > 0) && (maxHeight >= getAnimatedPanelMinHeight())) {
					setAnimatedPanelSize(maxHeight);
				}
				else{
					if ((maxHeight > 0) && !myManager.isLastPanel(myIndex)){
						setAnimatedPanelSize(getAnimatedPanelMinHeight());
						myManager.animateSplitterBeforeExpandAnimation(myIndex, getAnimatedPanelMinHeight() - maxHeight, false, false);
					}
					else if (myManager.isLastPanel(myIndex)){
						myManager.animateSplitterBeforeExpandAnimation(myIndex, 0, true, false);
						setAnimatedPanelSize(getAnimatedPanelMinHeight());
					}
				}
			}
			
			// now expand the splitter before me
			myManager.animateSplitterBeforeExpandAnimation(myIndex, false);
		}

		if (myManager != null){
			myManager.setExpandPanelState(myIndex, true);
			myManager.updateResizeWeight(myIndex);
		}
		
		// With no animation the sheet goes back at once, exactly as at the end of an animated
		// expand.
		finishShowingSheet();
		fixedUpperPanel.repaint();
		if(myManager != null) {
			myManager.updateCollapsedPanelsLocations();
		}
	}
	
	public void expand() {
		// prepare height animation
		animationDirection = INCOMING;
		
		if (myManager != null){
			myManager.updateResizeWeight(myIndex);
			// Same fitting rules as open, with the animated flag passed to the manager.
			int maxHeight = myManager.calcMyMaxPossibleHeightAfterExpand(myIndex);
			if (maxHeight < animatedPanel.getHeight()){
				// maxHeight can be 0 !
				if ((maxHeight > 0) && (maxHeight >= getAnimatedPanelMinHeight())) {
					setAnimatedPanelSize(maxHeight);
				}
				else{
					if ((maxHeight > 0) && !myManager.isLastPanel(myIndex)){
						setAnimatedPanelSize(getAnimatedPanelMinHeight());
						myManager.animateSplitterBeforeExpandAnimation(myIndex, getAnimatedPanelMinHeight() - maxHeight, false, true);
					}
					else if (myManager.isLastPanel(myIndex)){
						// On the last panel the sheet is made fully transparent before the
						// splitter moves, so it doesn't show at full opacity until the first tick.
						animatingSheet.setAlpha(0.0f);
						animatingSheet.repaint();
						myManager.animateSplitterBeforeExpandAnimation(myIndex, 0, true, true);
						setAnimatedPanelSize(getAnimatedPanelMinHeight());
					}
				}
			}
			
			// now expand the splitter before me
			myManager.animateSplitterBeforeExpandAnimation(myIndex, true);
		}

		// start the animation
		startAnimation();
	}
	
	public void setAlpha(float alpha) {
		if(animatingSheet != null) {
			animatingSheet.setAlpha(alpha);			
		}
	}
	
	public float getAlpha() {
		if(animatingSheet != null) {
			return animatingSheet.getAlpha();
		}
		// With no sheet the panel counts as fully opaque.
		return 1.0f;
	}
	
	public void actionPerformed(ActionEvent e) {
		if (!animating)
			return;
		
		// Progress is elapsed over duration, capped at 1. At 150 ms of 300 it is 0.5: alpha 0.5,
		// and a 200-pixel sheet shows 100 pixels whether expanding or collapsing.
		float animationPercent = (System.currentTimeMillis() - animationStart) / animationDuration;
		animationPercent = Math.min(1, animationPercent);

		int animatingHeight = 0;
		
		float alpha = (animationDirection == INCOMING ? animationPercent : 1 - animationPercent);
		
		animatingSheet.setAlpha(alpha);
		
		if(animationDirection == INCOMING) {
			animatingHeight = (int) (animationPercent * animatedPanel.getHeight());			
			animatingSheet.updateHeight(animatingHeight, animatedPanel.getHeight());			
		} else {
			float percent = 1 - animationPercent;
			animatingHeight = (int) (percent * animatedPanel.getHeight());
			animatingSheet.updateHeight(animatingHeight, animatedPanel.getHeight());
		}
		
		heightWasSet = true;
		animatingSheet.repaint();		
		
		// Checked after the last resize and repaint, so the final frame is drawn at full or zero
		// size before the sheet is swapped.
		if (animationPercent >= 1) {
			stopAnimation();
			
			// An expand ends with the real sheet back in place; a collapse ends with the divider
			// at the header height and an empty container, since updateHeight leaves the divider
			// alone at height 0.
			if(animationDirection == INCOMING) {
				finishShowingSheet();
			} else {
				if (bottomSP!=null) {
					bottomSP.setDividerLocation(((isFirstPanel ? HEADER_HEIGHT : TITLE_HEIGHT) + SPACE_AFTER_EXPAND_PANEL));
					bottomSP.repaint();
				}
				animationContainer.removeAll();
			}
		
		}
		fixedUpperPanel.repaint();
	}
	
	/**
	 * Besides restoring the real sheet, it raises the minimum size. If the panel is shorter than
	 * that, the upper divider moves up by the shortfall: height 100 and minimum 150 move it 50
	 * pixels.
	 */
	private void finishShowingSheet() {
		animationContainer.removeAll();
		animationContainer.add(animatedPanel);
		animationContainer.setVisible(true);
		animationContainer.revalidate();
		animationContainer.repaint();
		Dimension minimumSize = new Dimension(Math.max(50, dataPanel.getMinimumSize().width), dataPanel.getMinimumSize().height + ((isFirstPanel ? MIN_FIRST_EXPAND_PANEL_HEIGHT : MIN_EXPAND_PANEL_HEIGHT)));
		setMinimumSize(minimumSize);
		
		if(getHeight() < minimumSize.height && topSP != null) {
			topSP.setDividerLocation(topSP.getDividerLocation() - (minimumSize.height - getHeight()));
		}
		
		if (bottomSP!=null){
			 // The lower splitter repaints only when its bottom panel is also expanded, but it is
			 // always marked with its top panel expanded.
			 if (bottomSP.getBottomPanelExpanded()) {
                 bottomSP.repaint();
             }
			bottomSP.setTopPanelExpanded(true);
		}
		if (topSP!=null){
			topSP.repaint();
			topSP.setBottomPanelExpanded(true);
		}
		
		if(myManager != null) {
			myManager.updateCollapsedPanelsLocations();
		}
	}
	
	/**
	 * Null layout leaves the child at its full size, so the child is clipped as the sheet shrinks
	 * instead of being squeezed.
	 */
	class AnimatingSheet extends EffectsPanel {
		
		private static final long serialVersionUID = 1L;
		/**
		 * The preferred, minimum and maximum size getters all return this same object, so each
		 * change made in updateHeight reaches the layout directly.
		 */
		Dimension animatingSize = new Dimension(0, 1);
		
        JComponent source;
        BufferedImage offscreenImage;

        public AnimatingSheet() {
        	setLayout(null);
	    }
        
		public void setSource(JComponent source) {
            this.source = source;
            removeAll();
            add(source);
            revalidate();
            repaint();
            // Width comes from the source's current width; the height is set tick by tick.
            animatingSize.width = source.getWidth();
            
        }

		public void updateHeight(int height, int fullHeight) {
            animatingSize.height = height;
            setSize(animatingSize);
            // At height 0 the size is applied but the divider stays where it is.
            if (animatingSize.height <= 0) return;
            
            if (bottomSP!=null && heightWasSet){
            	// Divider = sheet height + header height + 1; with TITLE_HEIGHT 25 and a 100-pixel
            	// sheet it goes to 126.
            	bottomSP.setDividerLocation(animatingSize.height + (isFirstPanel ? HEADER_HEIGHT : TITLE_HEIGHT) + SPACE_AFTER_EXPAND_PANEL);
            	bottomSP.repaint();
            }
            
        }

		public Dimension getPreferredSize() {
            return animatingSize;
        }

        public Dimension getMinimumSize() {
            return animatingSize;
        }
        
        public Dimension getMaximumSize() {
            return animatingSize;
        }
    }

	public void setCollapseEnabled(boolean enabled) {
		this.collapseDisabled = !enabled;
		fixedUpperPanel.repaint();		
	}

	public void setExpandPanelsManager(ExpandPanelsManager epm) {
		myManager = epm;
		if (myManager != null){
			myIndex = myManager.addPanel(this, bottomSP, topSP);
			// Index 0 is the first panel: its header drops the spacing and keeps only the
			// HEADER_HEIGHT strip, and the smaller minimum heights apply.
			if (myIndex == 0){
				final Dimension fixedPanelSize = new Dimension(expandPanelWidth,HEADER_HEIGHT);
				fixedUpperPanel.setSize(fixedPanelSize);
				fixedUpperPanel.setPreferredSize(fixedPanelSize);
				isFirstPanel = true;
			}
		}
	}

	public int getAnimatedPanelHeight() {
		return animatedPanel.getHeight();
	}
	
	public int getAnimatedPanelMinHeight() {
		// The framed wrapper's minimum height, which open and expand use as the smallest height
		// the sheet may take.
		return dataPanel.getMinimumSize().height;
	}

	public void setHeightPercent(float newValue){
		myHeightPercentOfTotalHeight = newValue;		
	}
	
	public float getHeightPercent(){
		return myHeightPercentOfTotalHeight;
	}
	
	public void setAnimatedPanelSize(int height) {
		// Width comes from the container's current width, not from expandPanelWidth.
		final Dimension newSize = new Dimension(animationContainer.getWidth(), height);
		animatedPanel.setSize(newSize);
		animatedPanel.setPreferredSize(newSize);
	}
	
	public int getIndex(){
		return myIndex;
	}
	
	/**
	 * Both values come from the caller's panel at construction and never change.
	 */
	public int getDataPanelMinHeight() {
        return dataPanelMinHeight;
    }
	
	 public int getDataPanelMinWidth() {
	        return dataPanelMinWidth;
	    }
	
}
