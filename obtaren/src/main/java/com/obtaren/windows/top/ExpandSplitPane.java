/*
 * A vertical split pane with one ExpandPanel on top and either a panel or another ExpandSplitPane
 * below, so chained instances stack the accordion. It removes the divider border, paints a footer
 * strip at the divider and a scroll icon when the divider has size, and stores expanded flags for
 * both sides.
 */
package com.obtaren.windows.top;

import com.obtaren.XIVImages;

import java.awt.Graphics;

import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class ExpandSplitPane extends JSplitPane {

	private static final long serialVersionUID = 1L;

	// fields
	private ExpandPanel topShyPanel = null;
	/**
	 * Exactly one of bottomShyPanel and bottomShySplitPane is set, depending on the constructor
	 * used.
	 */
	private ExpandPanel bottomShyPanel = null;
	private ExpandSplitPane bottomShySplitPane = null;
	private boolean topPanelExpanded = true;
	private boolean bottomPanelExpanded = true;

	public ExpandSplitPane(ExpandPanel topPanel, ExpandPanel bottomPanel) {
		super(JSplitPane.VERTICAL_SPLIT, true);
		this.topShyPanel = topPanel;
		this.bottomShyPanel = bottomPanel;
		this.initialize();
	}

	public ExpandSplitPane(ExpandPanel topPanel, ExpandSplitPane bottomPanel) {
		super(JSplitPane.VERTICAL_SPLIT, true);
		this.topShyPanel = topPanel;
		this.bottomShySplitPane = bottomPanel;
		this.initialize();
	}

	/**
	 * Registers itself with the top panel through setSPs(this, null) and starts at an even 0.5
	 * weight, which ExpandPanelsManager may replace.
	 */
	private void initialize() {
		this.setTopComponent(this.topShyPanel);
		this.setBottomComponent(this.bottomShyPanel != null ? this.bottomShyPanel
				: this.bottomShySplitPane);
		this.setOpaque(false);
		this.topShyPanel.setSPs(this, null);
		this.setResizeWeight(0.5);

		// The custom UI's divider ignores setBorder, so no look-and-feel border is drawn on it.
		this.setUI(new BasicSplitPaneUI() {

			@Override
			public BasicSplitPaneDivider createDefaultDivider() {

				return new BasicSplitPaneDivider(this) {

					@Override
					public void setBorder(Border b) {
					}
				};
			}

		});
		this.setBorder(null);
	}

	/**
	 * Painting after super places the footer images over the split at the divider location,
	 * closing off the top panel.
	 */
	@Override
	public void paint(Graphics g) {
		super.paint(g);

		int footerLeftWidth = XIVImages.expandPanelFooterL.getWidth(this);
		int footerRightWidth = XIVImages.expandPanelFooterR.getWidth(this);
		int footerHeight = XIVImages.expandPanelFooterR.getHeight(this);
		g.drawImage(XIVImages.expandPanelFooterL, 0, getDividerLocation(),
				null);
		g.drawImage(XIVImages.expandPanelFooterM, footerLeftWidth,
				getDividerLocation(), this.getWidth()
						- (footerLeftWidth + footerRightWidth), footerHeight,
				null);
		g
				.drawImage(XIVImages.expandPanelFooterR, this.getWidth()
						- footerRightWidth, getDividerLocation(), null);

		// The icon appears only when the divider has size, which ExpandPanelsManager sets to 2
		// where open panels lie below.
		if (this.getDividerSize() > 0) {
			int scrollIconWidth = XIVImages.expandPanelScrollIcon
					.getWidth(this);
			g.drawImage(XIVImages.expandPanelScrollIcon, getWidth() / 2
					- scrollIconWidth / 2, getDividerLocation() + 3, null);
		}
	}

	public void setTopPanelExpanded(boolean expanded) {
		this.topPanelExpanded = expanded;
	}

	public boolean getTopPanelExpanded() {
		return this.topPanelExpanded;
	}

	public void setBottomPanelExpanded(boolean expanded) {
		this.bottomPanelExpanded = expanded;
	}

	public boolean getBottomPanelExpanded() {
		return this.bottomPanelExpanded;
	}

}
