/*
 * A Swing look for JTabbedPane that puts all tabs in one column on the left, with no content
 * border and no focus ring. Image strips are drawn beside the tabs above and below the selected
 * one, and a separator image between tabs. createLayoutManager forces left placement and the tab
 * font, and hooks a hierarchy listener that switches the pane to a smaller font, narrower tabs and
 * zero insets whenever it sits inside another JTabbedPane. calculateTabHeight caches the tab
 * height in tabHeight, which isLast and paintLeftPane read, so those give sensible results only
 * after a layout pass. paint draws the left-pane art first, then the base tabs through paintTab,
 * then the separators on top.
 */
package com.obtaren.common.XIVComponents.tabbedpane;

import com.obtaren.XIVImages;
import com.obtaren.common.util.ViewUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.TabbedPaneUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class XIVTabbedPaneUI extends BasicTabbedPaneUI {

    /**
     * Swing's per-component factory hook; it ignores the argument and returns a fresh instance, so
     * each pane keeps its own isSubPane, tabHeight, minTabWidth and inset state.
     */
    public static ComponentUI createUI(JComponent x) {
        return new XIVTabbedPaneUI();
    }

    @Override
    protected LayoutManager createLayoutManager() {
        Insets insets = tabPane.getInsets();
        tabPane.setFont(XIVImages.tabFont);
        tabPane.setTabPlacement(JTabbedPane.LEFT);
        // The listener fires on every hierarchy change, such as a new parent or a showing change,
        // so sub-pane status is rechecked once the pane is actually placed in a container; at
        // install time it may have no parent yet.
        tabPane.addHierarchyListener(new HierarchyListener() {
            @Override
            public void hierarchyChanged(HierarchyEvent e) {
                initIsSubPane(tabPane);
            }
        });

        // Returns the nested layout subclass, which turns off selected-tab padding, run rotation
        // and run balancing for side placement.
        return new TabbedPaneLayout();
    }

    //Flag for sub pane
    protected void initIsSubPane(JTabbedPane tabPane) {
        // When the result is true the font, width and insets below are changed, and nothing here
        // sets them back when it is false.
        isSubPane  = isSubPane(tabPane);
        if (isSubPane) {
        tabPane.setFont(XIVImages.dialogFontSmall);
        // Feeds calculateTabWidth, so sub-pane tabs may be as narrow as 80 pixels instead of 150.
        minTabWidth = 80;
            tabAreaInsets = new Insets(0,0,0,0);
            contentBorderInsets = new Insets(0,0,0,0);
        }
    }

    /**
     * Starts at 40 and is replaced each time calculateTabHeight runs; isLast and paintLeftPane
     * divide the pane height by it.
     */
    int tabHeight = 40;

    /**
     * Returning false keeps the single tab run from being stretched to fill the column.
     */
    protected boolean shouldPadTabRun(int tabPlacement, int run) {
        return false;
    }

    protected void installDefaults() {
        // UIManager.put changes global defaults, so these values reach every tabbed pane installed
        // later that reads these keys. They are set before super.installDefaults because the base
        // reads them into tabAreaInsets and contentBorderInsets.
        UIManager.put("TabbedPane.contentOpaque", Boolean.FALSE);
        Insets insets = new Insets(4,4,4,0);
        UIManager.put("TabbedPane.tabAreaInsets",insets );
         insets = new Insets(4,-3,6,7);
        UIManager.put("TabbedPane.contentBorderInsets",insets);
        super.installDefaults();
    }
    @Override
    public void update(Graphics g, JComponent c) {

        // The base update fills the background of an opaque component before painting; calling
        // paint directly skips that fill.
        paint(g,c);
    }

    /**
     * True only for the final tab when the tabs fill the usable height exactly. Example with
     * tabHeight 40: a usable height of 480 gives 12 slots with no remainder, so with 12 tabs index
     * 11 returns true; at 470 the remainder is 30, so it returns false.
     */
    protected boolean isLast( int tabIndex) {
        int height = tabPane.getHeight() - Math.max(tabAreaInsets.top, contentBorderInsets.top) - Math.max(tabAreaInsets.bottom, contentBorderInsets.bottom);
        int maxTabs = height / tabHeight;
        boolean perfectFit = (height % tabHeight == 0);
        return tabIndex == rects.length-1 && maxTabs == rects.length && perfectFit;
    }

    @Override
    protected void paintTab(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect, Rectangle textRect) {
        // Replaces the base paintTab completely, so tabs get no background or border from the base
        // class, only text and icon.
        int selectedIndex = tabPane.getSelectedIndex();
        Rectangle tabRect = rects[tabIndex];
        boolean isSelected = selectedIndex == tabIndex;
        boolean useRound = (tabIndex == 0) && !isSubPane;
        boolean isLast = isLast(tabIndex);
        {
            Color c = (isSelected) ? Color.orange : Color.gray;
            g.setColor(c);
            int tabWidth = rects[tabIndex].width;
        }
        paintTheText(g, tabPlacement, tabIndex, iconRect, textRect, tabRect, isSelected);
    }

    private void paintTheText(Graphics g, int tabPlacement,  int tabIndex, Rectangle iconRect, Rectangle textRect, Rectangle tabRect, boolean isSelected) {
        ViewUtils.enableAntiAliasing((Graphics2D)g);

        String title = tabPane.getTitleAt(tabIndex);
        Font font = tabPane.getFont();
        FontMetrics metrics = tabPane.getFontMetrics(font);
        Icon icon = getIconForTab(tabIndex);
        // layoutLabel fills iconRect and textRect in place; paintText and paintIcon below draw
        // into those rectangles.
        layoutLabel(tabPlacement, metrics, tabIndex, title, icon, tabRect, iconRect, textRect, isSelected);

        // The color is stored on the tab because the base paintText reads the tab's foreground;
        // setting it on every paint makes it follow the selection.
        tabPane.setForegroundAt(tabIndex, isSelected ? XIVImages.tabsSelectedColor : XIVImages.tabsNonSelectedColor);
        // A tab with its own tab component draws itself, so title and icon are painted only when
        // none is set.
        if (tabPane.getTabComponentAt(tabIndex) == null) {
            final String clippedTitle;
             clippedTitle = title;

            paintText(g, tabPlacement, font, metrics, tabIndex, clippedTitle, textRect, isSelected);

            paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);
        }
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        return calculateSize(false);
    }


    @Override
    public Dimension getMinimumSize(JComponent c) {
        return calculateSize(true);
    }

    @Override
    protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
        // Every tab is at least minTabWidth wide, even when its title is shorter.
        return Math.max(minTabWidth, super.calculateTabWidth(tabPlacement, tabIndex, metrics));
    }

    protected int minTabWidth = 150;
    protected int maxTabWidth = 40;

    protected boolean shouldRotateTabRuns(int tabPlacement, int selectedRun) {
        return false;
    }

    @Override
    protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight) {
        // Scales the base height by 2.3 and truncates, e.g. a base of 20 gives 46. The result is
        // also cached for isLast and paintLeftPane.
        tabHeight = (int) (super.calculateTabHeight(tabPlacement, tabIndex, fontHeight)*2.3f);
        return tabHeight;
    }

    /**
     * Width is the widest tab plus the widest child plus all horizontal insets. Height is the
     * larger of the tab column and the tallest child, rounded up when the content is taller than
     * the tabs by less than one tab height.
     */
    protected Dimension calculateSize(boolean minimum) {
        int tabPlacement = tabPane.getTabPlacement();
        Insets insets = tabPane.getInsets();
        Insets contentInsets = getContentBorderInsets(tabPlacement);
        Insets tabAreaInsets = getTabAreaInsets(tabPlacement);
        int height = 0;
        int width = 0;


        Dimension zeroSize = new Dimension(0, 0);
        int cWidth = 0;
        int cHeight = 0;

        for (int i = 0; i < tabPane.getTabCount(); i++) {
            Component component = tabPane.getComponentAt(i);
            if (component != null) {
                // A null size from a child is skipped, so it adds nothing to the maximum.
                Dimension size = zeroSize;
                if (minimum) {
                    size = component.getMinimumSize();
                } else {
                    size = component.getPreferredSize();
                }

                if (size != null) {
                    cHeight = Math.max(size.height, cHeight);
                    cWidth = Math.max(size.width, cWidth);
                }
            }
        }
        width += cWidth;
        height += cHeight;

        int finalWidth;
        int finalHeight;

        // calculateMaxTabWidth goes through calculateTabWidth above, so minTabWidth is already
        // applied.
        int maxTabWidth = this.calculateMaxTabWidth(tabPane.getTabPlacement());
        finalWidth = maxTabWidth + width +
                insets.left + insets.right +
                contentInsets.left + contentInsets.right +
                 tabAreaInsets.left + tabAreaInsets.right;

        // For each edge the larger of the tab-area and content-border inset is used, and the same
        // sums serve both the tab column and the content height.
        int topInset =  Math.max(tabAreaInsets.top, contentInsets.top);
        int bottomInset =  Math.max(tabAreaInsets.bottom, contentInsets.bottom);
        int heightInsets = topInset + bottomInset;
        int tabHeight = this.calculateMaxTabHeight(tabPane.getTabPlacement());
        int tabAreaHeight = tabHeight * tabPane.getTabCount() +
                heightInsets;
        int contentHeight = height +
                insets.bottom + insets.top +
                topInset + bottomInset;
        finalHeight = Math.max(tabAreaHeight, contentHeight);
        int finalHeightWithoutInsets = finalHeight - insets.bottom - insets.top - topInset - bottomInset;
        // Worked example with tabHeight 46, four tabs and vertical insets 4 and 6: tabAreaHeight
        // is 194. A 200-high child gives contentHeight 210, delta 16 and remainder 200 % 46 = 16,
        // so 30 is added and the content area becomes 230, five whole tabs. A 300-high child gives
        // delta 116, which is not under 46, so nothing is added.
        if (finalHeightWithoutInsets >0) {
            int remainder = finalHeightWithoutInsets %tabHeight;
            int delta = contentHeight - tabAreaHeight;
            if (delta >0 && delta<tabHeight && remainder!=0) {
                finalHeight+=tabHeight - remainder;
            }
        }
        return new Dimension(finalWidth, finalHeight);

    }

    /**
     * Computes the same width, but the height is just the larger of the tab column and the content
     * plus its border insets, with no rounding to whole tabs.
     */
    protected Dimension calculateSize_old(boolean minimum) {
        int tabPlacement = tabPane.getTabPlacement();
        Insets insets = tabPane.getInsets();
        Insets contentInsets = getContentBorderInsets(tabPlacement);
        Insets tabAreaInsets = getTabAreaInsets(tabPlacement);
        int height = 0;
        int width = 0;


        Dimension zeroSize = new Dimension(0, 0);
        int cWidth = 0;
        int cHeight = 0;

        for (int i = 0; i < tabPane.getTabCount(); i++) {
            Component component = tabPane.getComponentAt(i);
            if (component != null) {
                Dimension size = zeroSize;
                if (minimum) {
                    size = component.getMinimumSize();
                } else {
                    size = component.getPreferredSize();
                }

                if (size != null) {
                    cHeight = Math.max(size.height, cHeight);
                    cWidth = Math.max(size.width, cWidth);
                }
            }
        }
        width += cWidth;
        height += cHeight;

        int finalWidth;
        int finalHeight;

        int maxTabWidth = this.calculateMaxTabWidth(tabPane.getTabPlacement());
        finalWidth = maxTabWidth + width +
                insets.left + insets.right +
                contentInsets.left + contentInsets.right +
                tabAreaInsets.left + tabAreaInsets.right;

        int tabAreaHeight = this.calculateMaxTabHeight(tabPane.getTabPlacement()) * tabPane.getTabCount() +
                               Math.max(tabAreaInsets.top, contentInsets.top) +
                               Math.max(tabAreaInsets.bottom, contentInsets.bottom);
        finalHeight = Math.max(tabAreaHeight,
                height +
                        insets.bottom + insets.top +
                        contentInsets.top + contentInsets.bottom);
        return new Dimension(finalWidth, finalHeight);
    }


    /**
     * Zero shifts keep the selected tab's label in the same place as the others.
     */
    @Override
    protected int getTabLabelShiftX(int tabPlacement, int tabIndex, boolean isSelected) {
        return 0;
    }

    @Override
    protected int getTabLabelShiftY(int tabPlacement, int tabIndex, boolean isSelected) {
        return 0;
    }

    @Override
    protected int getBaselineOffset() {
        return 0;
    }

    public class TabbedPaneLayout extends BasicTabbedPaneUI.TabbedPaneLayout {
        /**
         * Left empty, so the selected tab is drawn no larger than its layout rectangle.
         */
        public void padSelectedTab(int tabPlacement, int selectedIndex) {
            // Do nothing
        }

        /**
         * Empty, so runs keep their order and the selected run is not moved.
         */
        @Override
        protected void rotateTabRuns(int tabPlacement, int selectedRun) {

        }

        /**
         * Runs are balanced only for top or bottom placement; with the LEFT placement forced
         * above, the base balancing is skipped.
         */
        @Override
        protected void normalizeTabRuns(int tabPlacement, int tabCount, int start, int max) {
            if (tabPlacement == TOP || tabPlacement == BOTTOM) {
                super.normalizeTabRuns(tabPlacement,tabCount,start,max);
            }
        }
    }

    public void paint(Graphics g, JComponent c) {
        Dimension size = c.getSize();

        // With no tabs there is no tab 0 to measure, and with no selection no selected tab for the
        // left pane art, so then only the plain tab pane is painted.
        if (tabPane.getSelectedIndex() < 0) {
            super.paint(g, c);
            return;
        }

        // The width of dialogTL is passed as unit; paintLeftPane sets it to zero for sub panes.
        int unit = XIVImages.dialogTL.getWidth(tabPane);
        int tabH = calculateTabHeight(tabPane.getTabPlacement(), 0,getFontMetrics().getHeight());

        // The art goes first so the tab text painted by super.paint and the separators land on top
        // of it.
        paintLeftPane(g, c, size, unit);
        super.paint(g, c);
        paintSeperators(g,c);
        g.setColor(Color.orange);
    }

    /**
     * Each separator is centered on a tab's bottom edge. None is drawn under the selected tab,
     * under the tab just above it (which would touch it), or under a last tab that fills the
     * column exactly.
     */
    protected void paintSeperators(Graphics g, JComponent c) {
            for (int i = 0; i < rects.length; i++) {
                Rectangle tabRect = rects[i];
                boolean isLast = isLast(i);
                boolean isBelowSelected = i == tabPane.getSelectedIndex() -1;
                boolean isSelected = i == tabPane.getSelectedIndex();
                // 2 + 3 = 5, the same x that paintLeftPane uses, so separators line up with the
                // side art.
                int shiftX = SELECTED_SEPERATOR_INNER_OFFSET+3;
                Image sepCenter = XIVImages.tabsSeperator;
                int sepHeight = sepCenter.getHeight(tabPane);
                int finalWidth = tabRect.width - seperatorInsets.left - seperatorInsets.right;
                if (!isBelowSelected && !isLast && !isSelected) {
                    g.drawImage(sepCenter, shiftX, tabRect.y + tabRect.height - sepHeight / 2, finalWidth, sepHeight, tabPane);
                }
            }

    }

    /**
     * Draws two stacks of images, each as wide as the widest tab, and leaves a gap beside the
     * selected tab. The stack above runs from 0 to the selected tab's top: topEnd, then middle
     * stretched, then bottom ending at the tab. The stack below runs from the tab's bottom to the
     * component's bottom: top, then middle stretched, then bottomEnd. Example: selected y 50 with
     * topEnd 10 and bottom 8 high puts topEnd at 0 to 10, middle at 10 to 42 and bottom at 42 to
     * 50.
     */
    private void paintLeftPane(Graphics g, JComponent c, Dimension size, int unit) {
       if (isSubPane) unit = 0;
        // 2 is SwingConstants.LEFT.
        int leftPaneWidth = calculateMaxTabWidth(2);
        int shiftX = SELECTED_SEPERATOR_INNER_OFFSET+3;
        // Indexes rects by the selected tab, so this needs at least one tab and a selection; paint
        // calls it only then.
        Rectangle selectedRect = rects[tabPane.getSelectedIndex()];
        int upperLimit = selectedRect.y;
        int lowerLimit = selectedRect.y + selectedRect.height;
        int paneHeight = upperLimit;
        Image middle = XIVImages.tabsLeftCenter;
        Image top = XIVImages.tabsLeftTop;
        Image bottom =  XIVImages.tabsLeftBottom;
        Image topEnd = XIVImages.tabsEndTop;
        Image bottomEnd =  XIVImages.tabsEndBottom;
        int topEndHeight = topEnd.getHeight(null);
        int bottomEndHeight = bottomEnd.getHeight(null);
        // The first tab has nothing above it, so the upper stack is drawn only for a later
        // selection.
        if (tabPane.getSelectedIndex() > 0) {
            g.drawImage(topEnd,
                    shiftX, 0,
                    leftPaneWidth, topEnd.getHeight(null), c);

            g.drawImage(middle,
                    shiftX, topEndHeight,
                    leftPaneWidth, paneHeight - bottom.getHeight(null)-topEndHeight, c);
            g.drawImage(bottom,
                    shiftX, paneHeight - bottom.getHeight(null),
                    leftPaneWidth, bottom.getHeight(null), c);

        }

        // This last-tab test uses only the tab-area insets and does not require an exact fit,
        // unlike isLast.
        int height = tabPane.getHeight() - tabAreaInsets.top - tabAreaInsets.bottom;
        int maxTabs = height / tabHeight;
        boolean isLast = ((tabPane).getSelectedIndex() == rects.length-1 && maxTabs == rects.length);
        if (!isLast) {

           paneHeight = size.height - lowerLimit;
            g.drawImage(top,
                    shiftX, lowerLimit,
                    leftPaneWidth, top.getHeight(null), c);

            g.drawImage(middle,
                    shiftX, lowerLimit + top.getHeight(null),
                    leftPaneWidth, paneHeight - top.getHeight(null)- bottomEndHeight, c);

            g.drawImage(bottomEnd,
                    shiftX, size.height - bottomEndHeight,
                    leftPaneWidth, bottomEndHeight, c);

        }
    }

    /**
     * Empty, so no border is drawn around the content area.
     */
    @Override
    protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
    }

    /**
     * Exposes the base class's protected rollover tab index inside the package.
     */
    @SuppressWarnings("unused")
    int getRolloverTabIndex() {
        return getRolloverTab();
    }

    /**
     * Empty, so no focus ring is drawn on the focused tab.
     */
    @Override
    protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect, Rectangle textRect, boolean isSelected) {
    }


    /**
     * A demo frame with four tabs, the last of which holds a second tabbed pane, so the hierarchy
     * listener turns that inner pane into a sub pane.
     */
    public static void main(String[] args) {

        JTabbedPane pane = new JTabbedPane(){
            // Overriding setUI makes the pane keep this UI even when a look-and-feel update
            // installs a different one.
            @Override
            public void setUI(TabbedPaneUI ui) {
                super.setUI(new XIVTabbedPaneUI());

            }
        };
        JPanel p1 = new JPanel();
        JPanel p2 = new JPanel();
        JPanel p3 = new JPanel();
        JPanel p4 = new JPanel();
        JPanel p5 = new JPanel(new BorderLayout()){
            @Override
            public void paintComponent(Graphics g) {
                g.setColor(Color.blue);
                g.fillRect(0,0,getWidth(),getHeight());
            }
        };
        Dimension size = new Dimension(300,300);
        setComponentSize(p1,size);
        setComponentSize(p2,size);
        setComponentSize(p3,size);
        setComponentSize(p4,size);
        p1.setOpaque(true);
        p1.setBackground(new Color(0,0,240,60));
        p2.setOpaque(false);
        p3.setOpaque(false);
        p4.setOpaque(false);
        p5.setOpaque(false);
        pane.setOpaque(false);
        p1.add(new JLabel("A"));
        p2.add(new JLabel("B"));
        p3.add(new JLabel("C"));
        p4.add(new JLabel("D"));


        JTabbedPane subPane = new JTabbedPane(){
            @Override
            public void setUI(TabbedPaneUI ui) {
                super.setUI(new XIVTabbedPaneUI());
            }
        };
        subPane.setOpaque(false);
        subPane.addTab("One",new JLabel("1"));
        subPane.addTab("Two",new JLabel("2"));
        subPane.addTab("Three",new JLabel("3"));
        subPane.addTab("Four",new JLabel("4"));

        p5.add(subPane);

         pane.addTab("General Settings",p1);
         pane.addTab("Support Settings",p2);
         pane.addTab("Ldap Settings",p3);
         pane.addTab("Sub Pane",p5);

        JPanel bg = new JPanel(new BorderLayout());
        bg.setBackground(XIVImages.dialogBG);
        bg.add(pane);

        ViewUtils.showInJFrame(bg);

    }
    /**
     * Built once when the class loads, from the selected separator images with a one-pixel inset
     * at the top or bottom.
     */
    static final Image selectedSeperatorTopInner = ViewUtils.createCroppedImage(XIVImages.tabsSelectedSeperatorT, new Insets(1, 0, 0, 0), null);
    static final Image selectedSeperatorTopLeftInner = ViewUtils.createCroppedImage(XIVImages.tabsSelectedSeperatorTL, new Insets(1, 0, 0, 0), null);

    static final Image selectedSeperatorBottomInner = ViewUtils.createCroppedImage(XIVImages.tabsSelectedSeperatorT, new Insets(0, 0, 1, 0), null);
    static final Image selectedSeperatorBottomLeftInner = ViewUtils.createCroppedImage(XIVImages.tabsSelectedSeperatorTL, new Insets(0, 0, 1, 0), null);
    public static final int SELECTED_SEPERATOR_INNER_OFFSET = 2;
    protected boolean isSubPane;
    /**
     * All zero, so separators span the full tab width.
     */
    static final Insets seperatorInsets = new Insets(0, 0, 0, 0);

    /**
     * True when any ancestor up to the nearest Window or JInternalFrame is a JTabbedPane; a pane
     * with no parent gives false.
     */
    protected boolean isSubPane(JTabbedPane tabPane) {
        return isParentTabbedPane(tabPane.getParent());
    }

    private boolean isParentTabbedPane(Container  comp) {
        if (comp instanceof JTabbedPane) return true;
        else if (comp!=null && !(comp instanceof Window) && !(comp instanceof JInternalFrame)) return isParentTabbedPane(comp.getParent());
        else return false;
    }


    /**
     * Pinning the minimum, preferred and maximum sizes makes calculateSize see exactly this size
     * for the child.
     */
    public static void setComponentSize(JComponent jComponent, Dimension newDimension) {
        jComponent.setMinimumSize(newDimension);
        jComponent.setPreferredSize(newDimension);
        jComponent.setMaximumSize(newDimension);
    }
}
