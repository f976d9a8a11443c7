/*
 * Stacks a list of titled content panels into a vertical accordion built from nested
 * ExpandSplitPanes, and tracks how many of them are open and where the dividers sit. The
 * constructor wraps each panel in an ExpandPanel, chains the splits from the bottom up, hands each
 * ExpandPanel this manager, and sizes the outer panel from the panels' minimum sizes. ExpandPanels
 * report back through addPanel and setExpandPanelState. The manager counts open panels, disables
 * collapsing on the only open one, and closes the others when a limit is exceeded. Divider moves
 * before an expand run on a background thread or at once; after a collapse they run through
 * Animator, and updateCollapsedPanelsLocations sets the final positions.
 */
package com.obtaren.windows.top;

import com.obtaren.XIVImages;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.common.util.animate.AnimationAdapter;
import com.obtaren.common.util.animate.Animator;
import com.obtaren.windows.XIVPortal;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class ExpandPanelsManager {

	// fields
	private List<ExpandPanelWrapper> panelsList = new ArrayList<ExpandPanelWrapper>();
	/**
	 * Vertical room kept for each collapsed panel below the lowest open one; with the default
	 * spacing it is 17 + 25 + 5 = 47, and updateCollapsedPanelsLocations adds one pixel per panel.
	 */
	private final int TITLE_HEIGHT;
	private static final int DEFAULT_VERTICAL_GAP = 20;
	private static final int DEFAULT_HORIZONTAL_GAP = 20;
	private static final int DEFAULT_SPACE_BETWEEN_PANELS = 25;
	/**
	 * Number of panels whose wrapper is marked expanded; addPanel counts each new wrapper because
	 * wrappers start expanded, and setExpandPanelState moves it up or down by one.
	 */
	private int expandedPanels = 0;
	/**
	 * 1 when only one panel may be open; a 0 from the constructor is replaced by the panel count,
	 * which means no limit.
	 */
	private int maxExpandedPanels = 0;
	/**
	 * Index of the panel whose collapse was disabled because it was the only one open, or -1 when
	 * no panel is locked.
	 */
	private int lastExpandedPanel = -1;
	private int workspaceHeight;
	private Thread animationThread = null;
	/**
	 * Lock held by every animation thread from createThread, so divider animations run one after
	 * another instead of interleaving.
	 */
	private Object waitObject = new Object();
	private JPanel mainPanel = null;
	private boolean ignoreDividerMovementEvent = false;
	private boolean withoutAnimation = false;

	// classes
	private class ExpandPanelWrapper {
		private ExpandPanel expandP = null;
		private ExpandSplitPane bottomSP = null;
		private ExpandSplitPane topSP = null;
		private boolean expanded = true;

		public ExpandPanelWrapper(ExpandPanel expandP,
				ExpandSplitPane bottomSP, ExpandSplitPane topSP) {
			this.expandP = expandP;
			this.bottomSP = bottomSP;
			this.topSP = topSP;
		}

		public ExpandPanel getExpandP() {
			return this.expandP;
		}

		public ExpandSplitPane getBottomSP() {
			return this.bottomSP;
		}

		public ExpandSplitPane getTopSP() {
			return this.topSP;
		}

		public void setExpanded(boolean expanded) {
			this.expanded = expanded;
		}

		public boolean getExpanded() {
			return this.expanded;
		}
	}
	
	// nested class
	public static class PotentialExpandPanel {
		public JPanel panel;
		public String title;
		
		public PotentialExpandPanel(String title, JPanel panel) {
			this.panel = panel;
			this.title = title;
		}
	}

	// Constructors
	public ExpandPanelsManager(ArrayList<PotentialExpandPanel> panelsList) {
		this(panelsList, false, false);
	}

	/**
	 * maxOneExpanded limits the open panels to one; the default spacing and gaps are used.
	 */
	public ExpandPanelsManager(ArrayList<PotentialExpandPanel> panelsList, boolean maxOneExpanded, boolean withoutAnimation) {
		this(panelsList, DEFAULT_SPACE_BETWEEN_PANELS, DEFAULT_HORIZONTAL_GAP, DEFAULT_VERTICAL_GAP, maxOneExpanded, withoutAnimation);
	}

	/**
	 * Builds the split chain from the second-to-last entry upward, so each new split takes the
	 * previous one as its bottom component; the outermost split, which holds the first panel, ends
	 * up in ssp2 and goes in the centre.
	 */
	public ExpandPanelsManager(ArrayList<PotentialExpandPanel> panelsList, int spaceBetweenPanels	, int horizontalGaps, int verticalGaps, boolean maxOneExpanded, boolean withoutAnimation) {
		this.TITLE_HEIGHT = 17 + spaceBetweenPanels + 5;
		this.maxExpandedPanels = maxOneExpanded ? 1 : 0;
		this.withoutAnimation = withoutAnimation;

		ExpandSplitPane ssp1 = null;
		ExpandSplitPane ssp2 = null;
		// j appends to expandPanels, which therefore holds the panels in bottom-to-top order.
		int j = 0;
		ArrayList<ExpandPanel> expandPanels = new ArrayList<ExpandPanel>();
		for (int i = panelsList.size() - 2; i >= 0; i--) {
			
			PotentialExpandPanel pep = panelsList.get(i);
			String title = pep.title;
			JPanel panel = pep.panel;
			ExpandPanel expandPanel = new ExpandPanel(panel, title, spaceBetweenPanels, withoutAnimation);

			if (i == panelsList.size() - 2) {
				// second to last panel, get the last panel also, and create sp
				PotentialExpandPanel pep2 = panelsList.get(i + 1);
				String title2 = pep2.title;
				JPanel panel2 = pep2.panel;
				ExpandPanel expandPanel2 = new ExpandPanel(panel2, title2, spaceBetweenPanels, withoutAnimation);
				ssp2 = new ExpandSplitPane(expandPanel, expandPanel2);
				expandPanel2.setSPs(null, ssp2);
				expandPanels.add(j++, expandPanel2);
				expandPanels.add(j++, expandPanel);
				// The innermost split shares extra height evenly between the last two panels.
				ssp2.setResizeWeight(0.5);

			} else {
				ssp1 = ssp2;
				ssp2 = new ExpandSplitPane(expandPanel, ssp1);
				expandPanels.add(j++, expandPanel);
				// Weight 1/(size - i) gives the top panel of each split an equal share of that
				// split's extra height; with four panels, i = 1 gives 1/3 (three panels in that
				// split) and i = 0 gives 1/4.
				ssp2.setResizeWeight(1. / (panelsList.size() - i));
			}
		}
		// Runs from the end of expandPanels, so the panels receive the manager from top to bottom,
		// in screen order.
		for (int i = expandPanels.size() - 1; i >= 0; i--) {
			expandPanels.get(i).setExpandPanelsManager(this);
		}

		// Footer under the last panel: the left cap, a middle image stretched across the width
		// between the caps, and the right cap.
		JPanel lastExpandPanelFooter = new JPanel() {
			public void paint(Graphics g) {
				super.paint(g);
				int footerLeftWidth = XIVImages.expandPanelFooterL
						.getWidth(this);
				int footerRightWidth = XIVImages.expandPanelFooterR
						.getWidth(this);
				int footerHeight = XIVImages.expandPanelFooterR.getHeight(this);
				g.drawImage(XIVImages.expandPanelFooterL, 0, 0, null);
				g.drawImage(XIVImages.expandPanelFooterM, footerLeftWidth, 0,
						this.getWidth() - (footerLeftWidth + footerRightWidth),
						footerHeight, null);
				g.drawImage(XIVImages.expandPanelFooterR,
						this.getWidth() - footerRightWidth, 0, null);
			}
		};
		// BorderLayout.SOUTH stretches the footer across, so only its height matters; it comes
		// from the right cap image.
		Dimension size = new Dimension(1, XIVImages.expandPanelFooterR
				.getHeight(null));
		lastExpandPanelFooter.setSize(size);
		lastExpandPanelFooter.setPreferredSize(size);
		lastExpandPanelFooter.setOpaque(false);

		JPanel mainInternalPanel = new JPanel(new BorderLayout());
		mainInternalPanel.add(ssp2, BorderLayout.CENTER);
		mainInternalPanel.add(lastExpandPanelFooter, BorderLayout.SOUTH);
		mainInternalPanel.setOpaque(false);
		
		mainPanel = new JPanel(new BorderLayout())
		{
			// Runs each time the panel joins a hierarchy and registers another listener each time.
			// Inside an XIVPortal, activation of the containing internal frame triggers the
			// open-panel check; otherwise the window being shown does.
			@Override
			public void addNotify() {
				super.addNotify();
				Window winAncestor = SwingUtilities.getWindowAncestor(this);
				JInternalFrame iFrame = null;
				if ( winAncestor instanceof XIVPortal )
				{
					iFrame = ViewUtils.findContainingInternalFrame(this);
				
					iFrame.addInternalFrameListener(new InternalFrameAdapter()
					{

						@Override
						public void internalFrameActivated(InternalFrameEvent e) {
							checkInitialMaxExpandedState();
						}
					});
				}
				else
				{
					winAncestor.addComponentListener(new ComponentAdapter()
					{
						@Override
						public void componentShown(ComponentEvent e) {
								checkInitialMaxExpandedState();	
						}
						
					});
				}
			}
		};
	
		
		mainPanel.setOpaque(false);

		// Four empty transparent panels form the margins: horizontalGaps wide on the sides and
		// verticalGaps high at the top and bottom.
		JPanel eastP = new JPanel();
		eastP.setPreferredSize(new Dimension(horizontalGaps, 1));
		eastP.setOpaque(false);
		mainPanel.add(eastP, BorderLayout.EAST);

		JPanel westP = new JPanel();
		westP.setPreferredSize(new Dimension(horizontalGaps, 1));
		westP.setOpaque(false);
		mainPanel.add(westP, BorderLayout.WEST);

		JPanel northP = new JPanel();
		northP.setPreferredSize(new Dimension(1, verticalGaps));
		northP.setOpaque(false);
		mainPanel.add(northP, BorderLayout.NORTH);

		JPanel southP = new JPanel();
		southP.setPreferredSize(new Dimension(1, verticalGaps));
		southP.setOpaque(false);
		mainPanel.add(southP, BorderLayout.SOUTH);

		mainPanel.add(mainInternalPanel, BorderLayout.CENTER);

		// A limit of 0 means unlimited, so it becomes the registered panel count.
		if (maxExpandedPanels == 0)
			maxExpandedPanels = this.panelsList.size();

		// calc min size
		int noOfPanels = this.panelsList.size();
		// Base minimum height from the panel count, gaps and spacing; with three panels and the
		// defaults it is 3*20 + 40 + 2*25 + 3*43 = 279, before the content heights are added.
		int mainPMinHeight = noOfPanels * 20 + 2 * verticalGaps + (noOfPanels - 1)
				* spaceBetweenPanels + noOfPanels * 43;
		int mainPMinWidth = 2 * horizontalGaps + getMaxOfMinPanelsWidth();
		// With at most one panel open, only the tallest content minimum has to fit; otherwise all
		// content minimums must fit at once.
		if (maxExpandedPanels == 1) {
			Dimension minimumSize = new Dimension(mainPMinWidth, mainPMinHeight
					+ getMaxOfMinPanelsHeight());
			mainPanel.setMinimumSize(minimumSize);
			mainPanel.setPreferredSize(minimumSize);
		} else {
			Dimension minimumSize = new Dimension(mainPMinWidth, mainPMinHeight
					+ getSumOfPanelsMinHeights());
			mainPanel.setMinimumSize(minimumSize);
			mainPanel.setPreferredSize(minimumSize);
		}

	}

	/**
	 * Largest data-panel minimum height among registered panels; it reads index 0 first.
	 */
	private int getMaxOfMinPanelsHeight() {
		int maxOfMinHeight = this.panelsList.get(0).getExpandP()
				.getDataPanelMinHeight();
		for (int i = 1; i < this.panelsList.size(); i++) {
			int minHeight = this.panelsList.get(i).getExpandP()
					.getDataPanelMinHeight();
			if (minHeight > maxOfMinHeight)
				maxOfMinHeight = minHeight;
		}
		return maxOfMinHeight;
	}

	/**
	 * The widest data-panel minimum sets the main panel's minimum width.
	 */
	private int getMaxOfMinPanelsWidth() {
		int maxOfMinWidth = this.panelsList.get(0).getExpandP()
				.getDataPanelMinWidth();
		for (int i = 1; i < this.panelsList.size(); i++) {
			int minWidth = this.panelsList.get(i).getExpandP()
					.getDataPanelMinWidth();
			if (minWidth > maxOfMinWidth)
				maxOfMinWidth = minWidth;
		}
		return maxOfMinWidth;
	}

	private int getSumOfPanelsMinHeights() {
		int sum = 0;
		for (int i = 0; i < this.panelsList.size(); i++) {
			sum += this.panelsList.get(i).getExpandP().getDataPanelMinHeight();
		}
		return sum;
	}

	/**
	 * Called when the containing internal frame is activated (inside an XIVPortal)
	 * or when the containing window is shown. Collapses all panels but the first
	 * if more panels are expanded than allowed.
	 */
	private void checkInitialMaxExpandedState() {
		// Every registered panel counts as expanded, so with a limit of 1 and several panels, all
		// but the first are collapsed once the view appears.
		if (this.expandedPanels > this.maxExpandedPanels) {
			collapseAllOtherPanels(0);
		}
	}

	public JPanel getMainPanel() {
		return this.mainPanel;
	}

	/**
	 * Appends the panel and returns its position in the stack; the new wrapper counts as open.
	 */
	public int addPanel(ExpandPanel expandP, ExpandSplitPane bottomSP,
			ExpandSplitPane topSP) {
		int newIndex = this.panelsList.size();
		this.panelsList.add(newIndex, new ExpandPanelWrapper(expandP, bottomSP,
				topSP));
		this.expandedPanels++;
		return newIndex;
	}

	/**
	 * Records a panel opening or closing and applies the open-panel rules. At one open panel its
	 * collapse is disabled, when a second panel opens the lock is lifted, and opening past
	 * maxExpandedPanels collapses every other panel. With a limit of 1, opening panel 2 while
	 * panel 0 is open raises the count to 2, unlocks panel 0, then collapses it.
	 */
	public void setExpandPanelState(int panelIndex, boolean expanded) {
		ExpandPanelWrapper epw = this.panelsList.get(panelIndex);
		epw.setExpanded(expanded);
		if (expanded)
			this.expandedPanels++;
		else
			this.expandedPanels--;

		if (this.expandedPanels == 1) {
			setLastExpandedPanelCollapseDisabled();
		} else if (expanded && this.expandedPanels == 2) {
			resetAllCanCollapse();
		}
		if (expanded && this.expandedPanels > this.maxExpandedPanels)
			collapseAllOtherPanels(panelIndex);
	}

	/**
	 * With exactly one panel open, the loop finds only that panel, records its index and disables
	 * its collapse.
	 */
	private void setLastExpandedPanelCollapseDisabled() {
		for (int i = 0; i < this.panelsList.size(); i++) {
			ExpandPanelWrapper epw = this.panelsList.get(i);
			if (epw.expanded) {
				// this is the last one
				this.lastExpandedPanel = i;
				epw.getExpandP().setCollapseEnabled(false);
			}
		}
	}

	/**
	 * Without animation the panels are closed directly; both paths skip closed panels and keep at
	 * least one panel open.
	 */
	private void collapseAllOtherPanels(int index) {
		for (int i = 0; i < this.panelsList.size(); i++) {
			if (i != index) {
				if(this.withoutAnimation) {
					closePanel(i);
				} else {
					collapsePanel(i);
				}
				
			}
		}
	}

	private void resetAllCanCollapse() {
		if (this.lastExpandedPanel == -1)
			return;
		this.panelsList.get(this.lastExpandedPanel).getExpandP()
				.setCollapseEnabled(true);
		this.lastExpandedPanel = -1;
	}

	/**
	 * Moves a splitter only when nothing below the panel is open; the room made equals the panel's
	 * current animated height.
	 */
	public void animateSplitterBeforeExpandAnimation(int panelIndex, boolean withAnimation) {
		if (this.checkIfGotExpandedPanelsBellow(panelIndex))
			return;

		ExpandPanelWrapper currentSpw = this.panelsList.get(panelIndex);
		this.animateSplitterBeforeExpandAnimation(panelIndex, currentSpw
				.getExpandP().getAnimatedPanelHeight(), false,
				withAnimation);
	}

	/**
	 * Walks upward from panelIndex, itself included, to the nearest open panel, and stops at index
	 * 0 either way. With makeWayForLastPanel the first open panel found is passed over and the
	 * next one is used. That panel's bottom divider then moves up by the computed height, animated
	 * or at once.
	 */
	public void animateSplitterBeforeExpandAnimation(int panelIndex, int heightToAnimate,
			boolean makeWayForLastPanel, final boolean withAnimation) {

		boolean shouldBreak = !makeWayForLastPanel;
		int i = panelIndex;
		for (; i > 0; i--) {
			ExpandPanelWrapper spw = this.panelsList.get(i);
			if (spw.expanded) {
				if (shouldBreak)
					break;
				shouldBreak = true;
			}
		}
		ExpandPanelWrapper spw = this.panelsList.get(i);
		int height = 0;
		if (!makeWayForLastPanel) {
			height = heightToAnimate;
		} else {
			ExpandPanelWrapper currentSpw = this.panelsList.get(panelIndex);
			ExpandPanelWrapper nextSpw = this.panelsList.get(i + 1);
			int nextSpwHeight = nextSpw.getExpandP()
					.getAnimatedPanelHeight();
			int nextSpwMinHeight = nextSpw.getExpandP()
					.getAnimatedPanelMinHeight();
			int currentSpwMinHeight = currentSpw.getExpandP()
					.getAnimatedPanelMinHeight();
			// Makes room only when the panel after the chosen one is open and would fall under its
			// minimum. For example, a next height of 120, next minimum of 100 and current minimum
			// of 40 give 120 - 40 = 80 < 100, so the divider moves up by 140.
			if (nextSpw.expanded
					&& nextSpwHeight - currentSpwMinHeight < nextSpwMinHeight) {
				// bring next to right size
				height = nextSpwMinHeight + currentSpwMinHeight;
			} else
				return;

		}

		if (withAnimation) {
			this.animationThread = createThread(spw, height);
			this.animationThread.start();
		} else {
			spw.getBottomSP().setDividerLocation(
					spw.getBottomSP().getDividerLocation() - height);
			spw.getBottomSP().repaint();
		}

	}

	/**
	 * Moves the divider up by height in steps, sleeping 2 ms between steps and posting each step
	 * to the event thread; the loop ends once the event-thread updates reach height.
	 */
	private Thread createThread(final ExpandPanelWrapper spw, final int height) {
		return new Thread() {
			public void run() {
				synchronized (ExpandPanelsManager.this.waitObject) {

					final int deltaToMove = height;
					// The step size is height / 80 rounded down, or 1 for heights up to 80: a
					// height of 200 moves 2 px per step and a height of 150 moves 1 px per step.
					final int offset = deltaToMove
							/ (deltaToMove > 80 ? 80 : deltaToMove);

					final int initialY = spw.getBottomSP()
							.getDividerLocation();

					final int[] deltaMoved = new int[] { 0 };
					while (deltaMoved[0] < deltaToMove) {
						try {
							Thread.sleep(2);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						// The background loop can post several updates before the event thread
						// runs them. Each update reads the shared counter when it runs, and
						// updateDivider clamps it to deltaToMove, so the divider stops exactly
						// height above its start.
						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								deltaMoved[0] = updateDivider(spw, deltaToMove,
										offset, initialY, deltaMoved[0]);
							}
						});

					}
				}

			}

			private int updateDivider(ExpandPanelWrapper spw, int deltaToMove,
					int offset, int initialY, int deltaMoved) {
				if (deltaMoved + offset <= deltaToMove) {
					deltaMoved += offset;
				} else {
					deltaMoved = deltaToMove;
				}
				spw.getBottomSP().setDividerLocation(
						initialY - deltaMoved);

				spw.getBottomSP().repaint();
				return deltaMoved;
			}

		};
	}

	/**
	 * Runs after a panel collapses with nothing open below it. The nearest open panel at or above
	 * it has its bottom divider slid down by the panel's animated height minus 5 over 300 ms while
	 * the collapsing panel fades out, and updateCollapsedPanelsLocations then fixes the collapsed
	 * title positions.
	 */
	public void animateSplitterAfterCollapseAnimation(int panelIndex) {
		if (checkIfGotExpandedPanelsBellow(panelIndex))
			return;

		int i = panelIndex;
		for (; i > 0; i--) {
			ExpandPanelWrapper spw = this.panelsList.get(i);
			if (spw.expanded) {
				break;
			}

		}
		ExpandPanelWrapper epw = this.panelsList.get(i);
		ExpandPanelWrapper currentEpw = this.panelsList.get(panelIndex);
		int deltaToMove = currentEpw.getExpandP().getAnimatedPanelHeight() - 5;
		int initialY = epw.getBottomSP().getDividerLocation();
		int duration = 300;
		Animator.animate(epw.getBottomSP(), "dividerLocation",
				initialY, initialY + deltaToMove, duration,
				new AnimationAdapter() {

					@Override
					public void animationFinished() {
						ExpandPanelsManager.this.updateCollapsedPanelsLocations();
					}
				});
		Animator.animate(currentEpw.getExpandP(), "alpha", 1f, 0f,
				duration);

	}

	/**
	 * Finds the lowest open panel and places its bottom divider so each panel below it keeps
	 * TITLE_HEIGHT + 1 pixels. For example, with four panels, the lowest open one at index 1, a
	 * split 600 high and TITLE_HEIGHT 47, the result is 600 - 48 * 2 = 504. Nothing moves when no
	 * panel is open or that panel has no bottom split.
	 */
	public void updateCollapsedPanelsLocations() {
		int j = this.panelsList.size() - 1;
		for (; j >= 0; j--) {
			ExpandPanelWrapper oneEpw = this.panelsList.get(j);
			if (oneEpw.expanded)
				break;
		}

		for (int i = j; i >= 0; i--) {
			ExpandPanelWrapper oneEpw = this.panelsList.get(i);
			if (!oneEpw.expanded)
				continue;
			if (oneEpw.getBottomSP() != null) {
				oneEpw.getBottomSP().setDividerLocation(
						oneEpw.getBottomSP().getHeight()
								- (this.TITLE_HEIGHT + 1)
								* (this.panelsList.size() - 1 - i));
				oneEpw.getBottomSP().repaint();
			}
			break;
		}

	}

	/**
	 * True when any panel after index is open; the expand and collapse splitter moves return early
	 * in that case.
	 */
	public boolean checkIfGotExpandedPanelsBellow(int index) {

		for (int i = index + 1; i < this.panelsList.size(); i++) {
			ExpandPanelWrapper spw = this.panelsList.get(i);
			if (spw.expanded)
				return true;
		}
		return false;
	}

	public boolean checkIfGotExpendedPanelsAbove(int index) {
		for (int i = index - 1; i >= 0; i--) {
			ExpandPanelWrapper spw = this.panelsList.get(i);
			if (spw.expanded)
				return true;
		}
		return false;
	}

	/**
	 * Re-tunes the splits around panel index using JSplitPane resize weights: 0.5 shares extra
	 * height between both sides, 1 gives all of it to the upper side and 0 gives all of it to the
	 * lower side. Divider size 2 shows a divider only where open panels lie below, and 0 hides it.
	 */
	public void updateResizeWeight(int index) {

		int expandedIndex = -1;
		ExpandPanelWrapper prevExpandedSpw = null;
		for (int i = index - 1; i >= 0; i--) {
			prevExpandedSpw = this.panelsList.get(i);
			if (prevExpandedSpw.expanded) {
				expandedIndex = i;
				break;
			}
		}

		ExpandPanelWrapper currentSpw = this.panelsList.get(index);
		// prevExpandedSpw is set whenever index > 0 and ends at panel 0 when nothing above is
		// open; expandedIndex then stays -1 and the weight goes to 0.
		if (prevExpandedSpw != null) {
			if (expandedIndex > -1) {
				if (currentSpw.expanded)
					prevExpandedSpw.getBottomSP().setResizeWeight(.5);
				else
					prevExpandedSpw.getBottomSP().setResizeWeight(1.);
			} else
				prevExpandedSpw.getBottomSP().setResizeWeight(0.);

			if (expandedIndex > -1 && checkIfGotExpandedPanelsBellow(expandedIndex)) {
				prevExpandedSpw.getBottomSP().setDividerSize(2);
			} else {
				prevExpandedSpw.getBottomSP().setDividerSize(0);
			}
		}

		if (currentSpw.getBottomSP() != null) {
			ExpandPanelWrapper nextSpw = this.panelsList.get(index + 1);
			if (currentSpw.expanded) {
				if (nextSpw.expanded)
					currentSpw.getBottomSP().setResizeWeight(.5);
				else
					currentSpw.getBottomSP().setResizeWeight(1.);
				// For an open panel the divider is only widened here; only the collapsed branch
				// hides it.
				if (this.checkIfGotExpandedPanelsBellow(currentSpw.getExpandP()
						.getIndex())) {
					currentSpw.getBottomSP().setDividerSize(2);
				}
			} else {
				currentSpw.getBottomSP().setResizeWeight(0.);
				currentSpw.getBottomSP().setDividerSize(0);
			}
		}

	}

	/**
	 * Height the open panels below could give up, each down to its minimum; for example, two open
	 * panels of 200 and 150 with minimums of 80 free 120 + 70 = 190. For the last panel every open
	 * panel counts, its own included.
	 */
	public int calcMyMaxPossibleHeightAfterExpand(int index) {

		int freeSpace = 0;

		if (index == this.panelsList.size() - 1) {
			return this.calcMyMaxPossibleHeightAfterExpandForLast();
		}

		for (int i = index + 1; i < this.panelsList.size(); i++) {
			ExpandPanelWrapper spw = this.panelsList.get(i);
			if (spw.expanded)
				freeSpace += spw.getExpandP().getAnimatedPanelHeight()
						- spw.getExpandP().getAnimatedPanelMinHeight();

		}

		return freeSpace;
	}

	public int calcMyMaxPossibleHeightAfterExpandForLast() {
		int freeSpace = 0;
		for (int i = this.panelsList.size() - 1; i >= 0; i--) {
			ExpandPanelWrapper spw = this.panelsList.get(i);
			if (spw.expanded)
				freeSpace += spw.getExpandP().getAnimatedPanelHeight()
						- spw.getExpandP().getAnimatedPanelMinHeight();

		}

		return freeSpace;
	}

	public boolean isLastPanel(int index) {
		return index == this.panelsList.size() - 1;
	}

	/**
	 * Indexes past the end are ignored, and expand is only requested for a closed panel.
	 */
	public void expandPanel(int index) {
		if (index >= this.panelsList.size())
			return;
		ExpandPanelWrapper epw = this.panelsList.get(index);
		if (!epw.expanded)
			epw.getExpandP().expand();
	}

	/**
	 * Does nothing when the panel is already closed or is the only open one, so at least one panel
	 * stays open.
	 */
	public void collapsePanel(int index) {
		if (index >= this.panelsList.size())
			return;
		ExpandPanelWrapper epw = this.panelsList.get(index);
		if (epw.expanded && this.expandedPanels > 1) {
			epw.getExpandP().collapse();
		}
	}
	
	/**
	 * Same guards as collapsePanel, but calls collapseFast.
	 */
	private void collapsePanelFast(int index) {
		if (index >= this.panelsList.size())
			return;
		ExpandPanelWrapper epw = this.panelsList.get(index);
		if (epw.expanded && this.expandedPanels > 1) {
			epw.getExpandP().collapseFast();
		}
	}
	
	/**
	 * Same guards as collapsePanel, but calls close instead of the animated collapse.
	 */
	public void closePanel(int index) {
		if (index >= this.panelsList.size())
			return;
		ExpandPanelWrapper epw = this.panelsList.get(index);
		if (epw.expanded && this.expandedPanels > 1) {
			epw.getExpandP().close();
		}
	}
	
}
