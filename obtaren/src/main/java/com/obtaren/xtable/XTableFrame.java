/*
 * Builds a layered Swing pane that frames a table. Layer 0 holds a border-laid-out main panel: a
 * north strip with a status label, east and west spacers, and a center panel stacking the title
 * (or title plus filter), the scroll pane around the table viewport, and, outside dialog mode, a
 * panel below the table. Layer 1 holds a gradient fade panel that doLayout places over the bottom
 * of the center area. The pane is its own key listener for type-ahead search, row navigation, tree
 * expand and collapse, and the context menu. Non-null insets mean dialog mode, which sizes the
 * border panels and drops the shadow and bottom panel.
 */
package com.obtaren.xtable;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.LineNumberTable;
import com.obtaren.common.XIVComponents.Table.XIVTableCorner;
import com.obtaren.common.XIVComponents.XIVComponentShadow;
import com.obtaren.common.XIVComponents.XIVHorizontalScrollBar;
import com.obtaren.common.XIVComponents.XIVInternalFrameWithTable;
import com.obtaren.common.util.Thread.PrintThread;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.common.util.animate.Animator;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * The XTableFrame is a layered pane containing the swing components
 * making up a frame around an XTable: the title, an optional filter panel,
 * the scroll pane with the table and a fade panel above it.
 */
public class XTableFrame extends
        JLayeredPane implements Printable, KeyListener {

    private static final long serialVersionUID = 11L;

    /**
     * Table kinds passed to the constructors; of these, only TYPE_MATRIX is tested here, to give
     * the scroll pane a horizontal bar and extra corners.
     */
    public static final int TYPE_TABLE = 0;
    public static final int TYPE_MATRIX = 1;
    public static final int TYPE_TREE_TABLE = 2;
    /**
     * Transparent panel that paints a vertical gradient under a variable alpha; whether it paints
     * is controlled by its own flag, not by Swing visibility.
     */
    public static final class FadePanel extends JPanel {
        private static final long serialVersionUID = 11L;

        /**
         * Separate from Component visibility; paintComponent consults only this flag, and it goes
         * false once alpha reaches exactly 0.
         */
        private boolean isVisible = false;

        /**
         * Opacity of the gradient, from 1 (opaque) down to 0 (painting stops).
         */
        private float alpha = 1f;

        public FadePanel() {
            super();
            setOpaque(false);
        }

        @Override
        protected void paintComponent(Graphics g) {
            if (!isVisible) {
                return;
            }
            // Works on a copy so the composite and paint set below do not leak into the caller's
            // Graphics.
            final Graphics2D g2d = (Graphics2D) g.create();

            // The gradient runs from 30% to 50% of the height, solid top colour above and solid
            // bottom colour below; at the 126-pixel height set in doLayout that is y=37.8 to y=63.
            final Point2D startPoint = new Point2D.Float(0, getHeight() * 3 / 10f);
            final Point2D endPoint = new Point2D.Float(0, getHeight() / 2);

            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, getAlpha()));
            g2d.setPaint(new GradientPaint(startPoint, XIVImages.fadePanelTopColor, endPoint, XIVImages.fadePanelBottomColor));
            g2d.fill(new Rectangle(0, 0, getWidth(), getHeight()));
        }

        public float getAlpha() {
            return alpha;
        }

        /**
         * Getter and setter pair for the property name "alpha" that setVisible passes to
         * Animator.animate; only an exact 0 switches painting off.
         */
        public void setAlpha(float alpha) {
            this.alpha = alpha;
            if (alpha == 0f) {
                isVisible = false;
            }
        }

        /**
         * Branches on the component's own isVisible() state, not on the argument: when it reports
         * not visible, alpha is animated from 1 to 0 over 500 ms; otherwise the flag takes the
         * argument and alpha snaps back to 1. super.setVisible is not called, so Swing visibility
         * is left unchanged.
         */
        @Override
        public void setVisible(boolean isVisible) {
            if (!isVisible()) {
                Animator.animate(this, "alpha", 1f, 0f, 500);
            } else {
                this.isVisible = isVisible;
                alpha = 1f;
            }
        }
    }

    /**
     * Border-layout regions of mainPanel, each created lazily by its getter; their thickness comes
     * from insets in dialog mode and fixed sizes otherwise.
     */
    private JPanel jPanelN = null;
    protected JPanel jPanelE = null;
    private JPanel jPanelW = null;
    private JPanel jPanelC = null;
    private JPanel jPanelS = null;
    /**
     * Sits at layer 0, below the fade panel.
     */
    private JPanel mainPanel = new JPanel();
    private JPanel jPanelTitle = null;
    protected JPanel jPanelTableShadow = null;
    private JPanel jPanelFilterShadow = null;
    private JPanel jPanelAboveTable = null;
    protected JPanel jPanelBelowTable = null;
    private JPanel jPanelEmptyGap = null;
    /**
     * Created lazily by getJScrollPane; the constructor already reaches it through getJPanelC, so
     * updateRowHeader can use the field directly.
     */
    protected JScrollPane jScrollPane = null;
    /**
     * Assigned when the scroll pane is built; null before that.
     */
    protected XVerticalScrollBar verticalScrollbar = null;
    protected XIVHorizontalScrollBar horizontalScrollbar;
    private String title;
    private JPanel tableFilter = null;
    /**
     * Its view must be an XTable, because getTable casts to it and print casts to JTable.
     */
    protected JViewport tableViewport = null;
    protected JViewport fixedTableViewport = null;
    private JViewport rowsViewport = null;
    private int tableType;
    /**
     * Type-ahead state: the time of the last typed key and the prefix collected so far.
     */
    private long lastKeyTypedTime = -1L;
    private String keyTyped = "";
    /**
     * Non-null means dialog mode; read by every border panel getter and by the scroll pane and
     * center panel setup.
     */
    private Insets insets;
    private FadePanel fadePanel;

    /**
     * Added to the north panel, whose null layout leaves doLayout to position it.
     */
    private XTableStatusLabel interactiveStatusLabel = new XTableStatusLabel();

    /**
     * First row that selectAll selects; defaults to 0.
     */
    private int firstIndexForSelectAll = 0;

    /**
     * No filter, TYPE_TABLE and null insets, so the frame is built outside dialog mode.
     */
    public XTableFrame(final String title, final JViewport tableViewport) {
        this(title, tableViewport, (JPanel)null);
    }

    /**
     * Passing insets switches on dialog mode, which uses them as border thicknesses.
     */
    public XTableFrame(final String title, final JViewport tableViewport, Insets insets) {
        this(title, tableViewport, null, null, TYPE_TABLE, insets);
    }

    /**
     * The panels are built lazily, and the constructor builds them at once, so a later call does
     * not resize panels that already exist.
     */
    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    public XTableFrame(final String title, final JViewport tableViewport, int tableType) {
        this(title, tableViewport, null, tableType);
    }

    public XTableFrame(final String title, final JViewport tableViewport, final JPanel tableFilter) {
        this(title, tableViewport, tableFilter, TYPE_TABLE);
    }

    /**
     * Leaves the fixed viewport and the insets null.
     */
    public XTableFrame(final String title, final JViewport tableViewport,
                       final JPanel tableFilter, int tableType) {
        this(title, tableViewport, null, tableFilter, tableType, null);
    }

    /**
     * 
     * Constructor for the XTableFrame class.
     * 
     * @param title
     * @param tableViewport
     * @param fixedTableViewport
     * @param tableFilter
     * @param tableType one of TYPE_TABLE, TYPE_MATRIX, TYPE_TREE_TABLE
     * @param insets the frame insets, or null when not in dialog mode
     */
    public XTableFrame(final String title, final JViewport tableViewport, JViewport fixedTableViewport,
                       final JPanel tableFilter, final int tableType, Insets insets) {
        super();
        this.title = title;
        this.tableFilter = tableFilter;
        this.tableViewport = tableViewport;
        this.tableType = tableType;
        this.fixedTableViewport = fixedTableViewport;
        // Must precede initialize, because the panel getters it triggers read isDialogMode.
        setInsets(insets);
        initialize();
    }

    private void initialize() {
        final BorderLayout mainLayout = new BorderLayout();
        mainPanel.setOpaque(false);
        mainPanel.setLayout(mainLayout);
        mainLayout.setHgap(0);
        mainLayout.setVgap(0);
        // Creating the center panel here also creates the title, scroll pane and optional filter
        // and bottom panels, in that nesting order.
        mainPanel.add(getJPanelN(), BorderLayout.NORTH);
        mainPanel.add(getJPanelE(), BorderLayout.EAST);
        mainPanel.add(getJPanelW(), BorderLayout.WEST);
        mainPanel.add(getJPanelC(), BorderLayout.CENTER);

        setBorder(XIVLayout.emptyBorder);
        ViewUtils.bindSize(this, mainPanel);
        // JLayeredPane has no layout manager, so the main panel's size is tied to this pane
        // instead.
        add(mainPanel, new Integer(0), 0);

        fadePanel = new FadePanel();
        // Layer 1 paints above layer 0; its bounds are set only in doLayout.
        add(fadePanel, new Integer(1), 0);
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                super.focusLost(e);
            }
        });
        // The frame handles its own keys, so they arrive only while this pane has focus.
        addKeyListener(this);
    }

    @Override
    public void doLayout() {
        super.doLayout();
        // Covers the bottom 126 pixels of the center panel: a center at y=24 with height 400 gives
        // a fade band at y=298, height 126.
        Rectangle bounds = getJPanelC().getBounds();
        bounds.y += bounds.height - 126;
        bounds.height = 126;
        fadePanel.setBounds(bounds);

        // Puts the status label in the right half of the north panel, 48 pixels short of its edge:
        // a 24-pixel-tall, 800-wide strip gives x=400, width 352, y=8, height 21.
        bounds = getJPanelN().getBounds();
        bounds.x += bounds.width / 2;
        bounds.width = bounds.width / 2 - 48;
        bounds.y += bounds.height - 21 + 5;
        bounds.height = 21;
        interactiveStatusLabel.setBounds(bounds);
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        // The layered pane has no layout manager, so the main panel's preferred size is reported
        // instead.
        return mainPanel.getPreferredSize();
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    @Override
    public void keyTyped(KeyEvent e) {
        // Don't allow this to happen when user has clicked alt or meta or ctrl.
        if (e.isAltDown() || ViewUtils.isCtrlOrMetaDown(e)) {
            return;
        }

        // type-ahead: keys typed within 500 ms are accumulated into one search prefix
        if (System.currentTimeMillis() - lastKeyTypedTime < 500) {
            // A key typed within 500 ms of the previous one extends the search prefix; after a
            // longer pause the prefix restarts with this key.
            keyTyped += e.getKeyChar();
        } else {
            keyTyped = "" + e.getKeyChar();
        }
        lastKeyTypedTime = System.currentTimeMillis();
        XTable tv = getTable();
        // Only the first column headed exactly "Name" is searched; with no such column the key is
        // ignored.
        for (int i = 0; i < tv.getColumnCount(); i++) {
            if (tv.getColumnName(i).equals("Name")) {
                int selectedRow = tv.getSelectedRow();

                // Scans every row once, starting after the selection and wrapping around, so the
                // selected row is checked last: with 5 rows and row 3 selected, the order is 4, 0,
                // 1, 2, 3. With no selection (-1) it scans 0 to 4, and with zero rows the loop
                // does not run.
                for (int checkedRow = (selectedRow + 1); 
                checkedRow < (tv.getRowCount() + selectedRow + 1); 
                checkedRow++) {
                    int j = checkedRow % tv.getRowCount();
                    // Case-sensitive prefix match on the trimmed text of the cell value.
                    if (tv.getValueAt(j, i).toString().trim().startsWith(keyTyped)) {
                        tv.clearSelection();
                        tv.addRowSelectionInterval(j, j);
                        tv.scrollRectToVisible(tv.getCellRect(j, 0, true));
                        // Stores the new single-row selection, as keyPressed does after every key.
                        tv.saveSelection();
                        return;
                    }
                }
                // Stops after the Name column even when nothing matched.
                break;
            }
        }
    }

    public XTable getTable() {
        return (XTable)tableViewport.getView();
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    @SuppressWarnings("deprecation")
    @Override
    public void keyPressed(KeyEvent e) {
        final int code = e.getKeyCode();
        final XTable tv = getTable();
        // Mirrors the modifier state into the table; keyReleased clears both flags.
        tv.setCtrlPressed(ViewUtils.isCtrlOrMetaDown(e));
        tv.setShiftPressed(e.isShiftDown());
        try {
            if(code == KeyEvent.VK_UP || code == KeyEvent.VK_DOWN) {
                if (tv.getRowCount() <= 0) {
                    return;
                }
                // With no selection the move targets row 0.
                int newSelectedRow = 0;

                final int[] selectedRows = tv.getSelectedRows();
                if (selectedRows.length > 0) {
                    if (code == KeyEvent.VK_UP) {
                        // Up moves above the first selected row and Down below the last, each
                        // clamped to the table: with rows 2 to 4 selected, Up gives 1 and Down
                        // gives 5.
                        newSelectedRow = selectedRows[0] == 0 ? 0 : (selectedRows[0] - 1);
                    } else {
                        final int lastSelectedRowIndex = selectedRows[selectedRows.length - 1];
                        newSelectedRow = (lastSelectedRowIndex == tv.getRowCount() - 1) ? lastSelectedRowIndex : (lastSelectedRowIndex + 1);
                    }
                }
                // Ctrl, Meta or Shift add the row to the existing selection; a plain arrow
                // replaces it.
                if (ViewUtils.isCtrlOrMetaDown(e) || e.isShiftDown()) {
                    if (newSelectedRow < 0 || newSelectedRow == tv.getRowCount()) {
                        return;
                    }
                } else {
                    // Normalises the index into 0 to rowCount-1 before the selection is cleared.
                    newSelectedRow = (newSelectedRow + tv.getRowCount()) % tv.getRowCount();
                    tv.clearSelection();
                }

                tv.addRowSelectionInterval(newSelectedRow, newSelectedRow);
                int firstRowVisible = getTable().getRowIndexInVisibleRect(true);

                Rectangle newCellRect = tv.getCellRect(newSelectedRow, 0, true);
                // extending the rect to the height of the first visible row
                if (code == KeyEvent.VK_DOWN && getTable().getRowHeight(firstRowVisible) > newCellRect.height) {
                    newCellRect.height = getTable().getRowHeight(firstRowVisible);
                }
                tv.scrollRectToVisible(newCellRect);
            } else if(code == KeyEvent.VK_HOME || code == KeyEvent.VK_END || 
                      code == KeyEvent.VK_PAGE_UP || code == KeyEvent.VK_PAGE_DOWN) {
                if (tv.getRowCount() <= 0) {
                    return;
                }

                int newSelectedRow;
                if (code == KeyEvent.VK_HOME) {
                    newSelectedRow = 0;
                } else if (code == KeyEvent.VK_END) {
                    newSelectedRow = tv.getRowCount() - 1;
                } else if (code == KeyEvent.VK_PAGE_UP) {
                    // Page Up first scrolls the selected row into view, then targets the top
                    // visible row; only if that row is already selected does it jump a full screen
                    // up, clamped at 0: with rows 10 to 19 visible and row 10 selected, it goes to
                    // 0.
                    tv.scrollRectToVisible(tv.getCellRect(tv.getSelectedRow(), 0, true));
                    Rectangle viewRect = tv.getVisibleRect();
                    newSelectedRow = tv.rowAtPoint(new Point(0, viewRect.y));
                    // If we are on top
                    if (tv.isRowSelected(newSelectedRow)) {
                        int lastVisibleRow = tv.rowAtPoint(new Point(0, viewRect.y + viewRect.height - 1));
                        final int rowsVisible = lastVisibleRow - newSelectedRow + 1;
                        newSelectedRow -= rowsVisible;
                        if (newSelectedRow < 0) {
                            newSelectedRow = 0;
                        }
                    }
                } else {
                    // Page Down is the mirror case: it targets the bottom visible row and, if that
                    // row is already selected, jumps a screen down, clamped to the last row. With
                    // rows 10 to 19 visible and row 19 selected, it goes to 29.
                    tv.scrollRectToVisible(tv.getCellRect(tv.getSelectedRow(), 0, true));
                    Rectangle viewRect = tv.getVisibleRect();
                    newSelectedRow = tv.rowAtPoint(new Point(0, viewRect.y + viewRect.height - 1));
                    // If we at bottom
                    if (tv.isRowSelected(newSelectedRow)) {
                        int firstVisibleRow = tv.rowAtPoint(new Point(0, viewRect.y));
                        final int rowsVisible = newSelectedRow - firstVisibleRow + 1;
                        newSelectedRow += rowsVisible;
                        if (newSelectedRow >= tv.getRowCount()) {
                            newSelectedRow = tv.getRowCount() - 1;
                        }
                    }
                }

                // Without modifiers the target becomes the only selected row.
                if (!ViewUtils.isCtrlOrMetaDown(e) && !e.isShiftDown()) {
                    tv.clearSelection();
                }
                // Shift extends from the lowest selected row to the target; Ctrl or Meta alone
                // adds just the target row.
                if (e.isShiftDown() && tv.getSelectedRow() >= 0) {
                    tv.addRowSelectionInterval(tv.getSelectedRow(), newSelectedRow);
                } else {
                    tv.addRowSelectionInterval(newSelectedRow, newSelectedRow);
                }
                tv.scrollRectToVisible(tv.getCellRect(newSelectedRow, 0, true));
            } else if(code == KeyEvent.VK_LEFT || code == KeyEvent.VK_RIGHT) {
                if (tv.getRowCount() <= 0) {
                    return;
                }
                // Left and Right act only on tree tables with exactly one selected row.
                if (!tv.isTreeTable()) {
                    return;
                }
                if (tv.getSelectedRowCount() != 1) {
                    return;
                }
                int selectedRowIndex = tv.getSelectedRow();

                int groupSize = 0;
                Object row = tv.getRow(selectedRowIndex);
                TreeNode node = tv.getTreeNodeContaining(row);
                // For a node with children, Right expands a collapsed row or, if it is already
                // expanded, moves to its first child, which is the next row. Left collapses an
                // expanded row. The table height is refreshed after each expand or collapse.
                if (node.getChildCount() > 0) {
                    if (code == KeyEvent.VK_RIGHT) {
                        if (!tv.isExpanded(selectedRowIndex)) {
                            tv.expandRow(selectedRowIndex);
                            getTable().refreshTableHeight();
                        } else {
                            int firstChildRowIndex = selectedRowIndex + 1;
                            tv.clearSelection();
                            tv.addRowSelectionInterval(firstChildRowIndex, firstChildRowIndex);
                            tv.scrollRectToVisible(tv.getCellRect(firstChildRowIndex, 0, true));
                        }
                        return;
                    } else if (tv.isExpanded(selectedRowIndex)) {
                        tv.collapseRow(selectedRowIndex);
                        getTable().refreshTableHeight();
                        return;
                    }
                }

                // Reached for leaves, or for Left on a collapsed node: selection moves to the
                // parent's row, found by its user object, unless the node is top level. Right on a
                // leaf does nothing.
                if (code == KeyEvent.VK_LEFT) {
                    boolean topLevelNode = tv.isTopLevelNode(node);
                    if(!topLevelNode) {
                        if (node.getChildCount() == 0 || (tv.isCollapsed(selectedRowIndex))) {
                            final DefaultMutableTreeNode father = (DefaultMutableTreeNode)node.getParent();
                            if (father != null) {
                                tv.clearSelection();
                                int fatherRowIndex = tv.indexOf(father.getUserObject());
                                tv.addRowSelectionInterval(fatherRowIndex, fatherRowIndex);
                                tv.scrollRectToVisible(tv.getCellRect(fatherRowIndex, 0, true));
                            }
                        }
                    }
                }
            } else if(code == KeyEvent.VK_CONTEXT_MENU) {
                int selectedRowIndex = tv.getSelectedRow();
                // With nothing selected the menu opens near the middle of the frame; otherwise the
                // first selected row is scrolled into view and the menu opens for it.
                if (tv.getSelectedRowCount() == 0) {
                    getContainingFrame().openPopupMenuOnEmptySpace(this, getWidth() / 2 - 30, getHeight() / 2);
                    return;
                }
                tv.scrollRectToVisible(tv.getCellRect(selectedRowIndex, 0, true));
                getContainingFrame().openPopupMenuOnSelectedRow(selectedRowIndex);
            }
        } finally {
            // Runs on every path, including the early returns, so the stored selection follows
            // each key press.
            tv.saveSelection();
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    @Override
    public void keyReleased(KeyEvent e) {
        final XTable tv = getTable();
        // Any key release clears both modifier flags, whichever key was released.
        tv.setCtrlPressed(false);
        tv.setShiftPressed(false);
    }

    /**
     * 
     * This is used to print tables that can span multiple pages.
     * 
     */
    public void printTable() {
        // Starts a PrintThread given this frame; the pages themselves are drawn by print.
        final PrintThread printTable = new PrintThread(this, true);
        printTable.start();
    }


    /* (non-Javadoc)
     * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
     */
    @Override
    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
        final Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(Color.black);
        
        int fontHeight = g2d.getFontMetrics().getHeight();
        int fontDesent = g2d.getFontMetrics().getDescent();
        
        final JTable tv = (JTable) tableViewport.getView();
        // Two font lines are reserved, one for the title above the table and one for the footer
        // below it.
        double pageHeight = pf.getImageableHeight()-fontHeight-fontHeight;
        double pageWidth = pf.getImageableWidth();
        double tableWidth =  (double) tv.getColumnModel().getTotalColumnWidth();
        double scale = 1;
        // The table is scaled down to the page width, never up: a 1000-wide table on a 500-wide
        // page gives scale 0.5.
        if (tableWidth >= pageWidth) {
            scale =  pageWidth / tableWidth;
            
        }
        
        double headerHeightOnPage = tv.getTableHeader().getHeight()*scale;
        double tableWidthOnPage = tableWidth * scale;
        
        double oneRowHeight = tv.getRowHeight() * scale;
        // Counts whole rows that fit below the header: with a 700-high area, a 20-pixel header and
        // 16-pixel rows at scale 0.5, (700-10)/8 gives 86 rows per page, so 200 rows need
        // ceil(200/86) = 3 pages. A table with no rows yields 0 pages, so page 0 reports
        // NO_SUCH_PAGE.
        int numRowsOnAPage = (int)((pageHeight-headerHeightOnPage)/oneRowHeight);
        double pageHeightForTable = oneRowHeight * numRowsOnAPage;
        int totalNumPages = (int)Math.ceil((double) tv.getRowCount() / numRowsOnAPage);
        if(pageIndex >= totalNumPages) {
            return NO_SUCH_PAGE;
        } 
        
        // All later coordinates are relative to the printable area.
        g2d.translate(pf.getImageableX(), pf.getImageableY());
        int titleWidth = g.getFontMetrics().stringWidth(title);
        // The title is centred with its baseline on the first text line.
        g2d.drawString(title, (int)(pageWidth-titleWidth)/2, fontHeight-fontDesent);  //header
        
        //footer
        g2d.drawString("Page  " + (pageIndex+1) + "/" + totalNumPages, 0, (int)(pageHeight + 
                fontHeight + fontDesent + 6));
        
        // The print time appears only on the first page, right-aligned on the footer line.
        if(pageIndex == 0) {
            String printedAt = "printed at " + new Date().toString();
            int dateWidth = g.getFontMetrics().stringWidth(printedAt);
            g2d.drawString(printedAt, ((int)pageWidth-dateWidth), (int)
                           (pageHeight + fontHeight + fontDesent + 6));
        }
        // Moves below the title line and the space left for the column header.
        g2d.translate(0f,headerHeightOnPage + fontHeight);
        
        // Shifts the whole table up so this page's rows start at the top of the table area; the
        // clip below starts at the same offset.
        g2d.translate(0f, -pageIndex * pageHeightForTable);
        if((pageIndex+1) == totalNumPages) {
            // The last page clips to the rows that remain: with 200 rows at 86 per page, page
            // index 2 shows 200-172 = 28 rows, so nothing is painted below them.
            int lastRowPrinted = numRowsOnAPage * pageIndex;
            int numRowsLeft = tv.getRowCount() - lastRowPrinted;
            g2d.setClip(0, (int)(pageHeightForTable * pageIndex), (int)Math.ceil(tableWidthOnPage),
                        (int)Math.ceil(oneRowHeight * numRowsLeft));
        } else {
            g2d.setClip(0, (int)(pageHeightForTable * pageIndex), (int)Math.ceil(tableWidthOnPage),
                        (int)Math.ceil(pageHeightForTable));
        }
        
        // The scale applies only while the table paints and is then reversed.
        g2d.scale(scale, scale);
        tv.paint(g2d);
        g2d.scale(1/scale, 1/scale);
        
        // Undoes the page shift and moves up by the header height so the header lands just above
        // this page's rows.
        g2d.translate(0f, pageIndex*pageHeightForTable);
        g2d.translate(0f, -headerHeightOnPage);
        g2d.setClip(0, 0, (int)Math.ceil(tableWidthOnPage), (int)Math.ceil(headerHeightOnPage));
        g2d.scale(scale, scale);
        tv.getTableHeader().paint(g2d);
        
        return Printable.PAGE_EXISTS;
    }

    /**
     * Sets the title 
     *
     * @param title the new title
     */
    public void setTitle(final String title) {
        // The title panel reads this field when it paints, so the new text shows on its next
        // repaint.
        this.title = title;
    }
    /**
     * This method initializes jPanelN
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelN() {
        if (jPanelN == null) {
            // Null layout, so the status label keeps the bounds set in doLayout.
            jPanelN = new JPanel(null);
            jPanelN.setOpaque(false);
            jPanelN.setOpaque(false);

            jPanelN.add(interactiveStatusLabel, null);

            // Thickness is insets.top in dialog mode and 24 otherwise; east and west use
            // insets.right and insets.left in the same way.
            XIVLayout.setComponentWidthFitSize(jPanelN, isDialogMode() ? insets.top : 24);
        }
        return jPanelN;
    }

    /**
     * This method initializes jPanelE
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelE() {
        if (jPanelE == null) {
            jPanelE = new JPanel();
            jPanelE.setOpaque(false);

            XIVLayout.setComponentHeightFitSize(jPanelE, isDialogMode() ? insets.right : 24);
        }
        return jPanelE;
    }

    /**
     * This method initializes jPanelW
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelW() {
        if (jPanelW == null) {
            jPanelW = new JPanel();
            jPanelW.setOpaque(false);

            XIVLayout.setComponentHeightFitSize(jPanelW, isDialogMode() ? insets.left : 24);
        }
        return jPanelW;
    }

    /**
     * This method initializes jPanelC
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelC() {
        if (jPanelC == null) 
        {
            final BorderLayout borderLayout = new BorderLayout();

            jPanelC = new JPanel();
            jPanelC.setOpaque(false);
            jPanelC.setLayout(borderLayout);
            // Without a filter only the title sits above the table; with one, the title, a hidden
            // gap and the wrapped filter are stacked.
            if(tableFilter == null) {
                jPanelC.add(getJPanelTitle(), BorderLayout.NORTH);
            } else {
                jPanelC.add(getJPanelAboveTable(), BorderLayout.NORTH);
            }
            jPanelC.add(getJPanelTableShadow(), BorderLayout.CENTER);
            // The bottom panel is created only here, so in dialog mode jPanelBelowTable stays
            // null.
            if (!isDialogMode()) {
                jPanelC.add(getJPanelBelowTable(), BorderLayout.SOUTH);
            }
        }
        return jPanelC;
    }

    private boolean isDialogMode() {
        return insets != null;
    }

    /**
     * This method initializes jPanelS
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelS() {
        if (jPanelS == null) {
            jPanelS = new JPanel();
            jPanelS.setOpaque(false);

            // Thickness is insets.bottom in dialog mode and 43 otherwise.
            XIVLayout.setComponentWidthFitSize(jPanelS, isDialogMode() ? insets.bottom : 43);
        }
        return jPanelS;
    }


    public void adjustTableHeight() {
        // Uses the plain button panel thickness, 21 less than the initial size set in
        // getJPanelBelowTable.
        adjustTableHeight(XIVLayout.buttonsPanelThickness);
    }

    /**
     * Sets both the fit size and the current size at the frame's width, then revalidates so the
     * center panel lays out again.
     */
    public void adjustTableHeight(int newBelowTableHeight) {
        XIVLayout.setComponentWidthFitSize(jPanelBelowTable, newBelowTableHeight);
        jPanelBelowTable.setSize(getWidth(), newBelowTableHeight);
        revalidate();
    }

    /**
     * @return the verticalScrollbar
     */
    public XVerticalScrollBar getVerticalScrollbar() {
        return verticalScrollbar;
    }

    /**
     * This method initializes jScrollPane	
     * 	
     * @return javax.swing.JScrollPane	
     */
    protected JScrollPane getJScrollPane() {
        if (jScrollPane == null) {
            jScrollPane = new JScrollPane();
            jScrollPane.setOpaque(false);

            // The supplied viewport becomes the scroll pane's viewport, so its view is the table
            // that getTable returns.
            jScrollPane.setViewport(tableViewport);

            // The custom vertical bar receives this frame.
            verticalScrollbar = new XVerticalScrollBar(this, true);
            jScrollPane.setVerticalScrollBar(verticalScrollbar);

            if (!isDialogMode()) {
                jScrollPane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, new XIVTableCorner());
            } else {
                jScrollPane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, new XIVTableCorner(true, XIVImages.listHeaderBG, Color.gray));
            }

            // Matrix tables get a plain horizontal bar that scrolls 120 pixels per unit and 720
            // per block, which is six units, plus corner pieces on the left.
            if (tableType == TYPE_MATRIX) {
                JScrollBar horizontalSB = new JScrollBar(JScrollBar.HORIZONTAL);
                horizontalSB.setUnitIncrement(120);
                horizontalSB.setBlockIncrement(720);
                jScrollPane.setHorizontalScrollBar(horizontalSB);

                jScrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, new XIVTableCorner(true, XIVImages.tableLUNsTL));
                jScrollPane.setCorner(ScrollPaneConstants.LOWER_LEFT_CORNER, new XIVTableCorner());
            }
        }
        return jScrollPane;
    }

    private JPanel getJPanelBelowTable() {
        if (jPanelBelowTable == null) {
            jPanelBelowTable = new JPanel();
            jPanelBelowTable.setOpaque(false);

            // Starts 21 pixels taller than the default that adjustTableHeight applies.
            XIVLayout.setComponentWidthFitSize(jPanelBelowTable, 
                                               XIVLayout.buttonsPanelThickness + 21);
        }
        return jPanelBelowTable;
    }

    public int getJPanelBelowTableHeight() {
        return jPanelBelowTable.getHeight();
    }

    /**
     * In dialog mode the scroll pane is returned bare and no shadow wrapper is built or cached.
     */
    protected JComponent getJPanelTableShadow() {
        if (isDialogMode()) {
            return getJScrollPane();
        }
        if (jPanelTableShadow == null) {
            jPanelTableShadow = new XIVComponentShadow(getJScrollPane());
        }
        return jPanelTableShadow;
    }

    private JPanel getJPanelFilterShadow() {
        if (jPanelFilterShadow == null) {
            // Reached only through getJPanelAboveTable, which getJPanelC uses only when a filter
            // was supplied.
            jPanelFilterShadow = new XIVComponentShadow(tableFilter);
            jPanelFilterShadow.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        }
        return jPanelFilterShadow;
    }

    private final JPanel getJPanelAboveTable() {
        if (jPanelAboveTable == null) {
            jPanelAboveTable = new JPanel();
            jPanelAboveTable.setLayout(new BoxLayout(jPanelAboveTable, BoxLayout.Y_AXIS));
            jPanelAboveTable.setOpaque(false);
            // The 20-pixel empty bottom border separates the filter from the table below.
            jPanelAboveTable.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));

            jPanelAboveTable.add(getJPanelTitle(), null);
            jPanelAboveTable.add(getJPanelEmptyGap(), null);
            jPanelAboveTable.add(getJPanelFilterShadow(), null);
        }

        return jPanelAboveTable;
    }

    private JPanel getJPanelTitle() {
        if(jPanelTitle == null) {
            jPanelTitle = new JPanel(){
                private static final long serialVersionUID = 11L;
            
                @Override
                public void paintComponent(Graphics g) {
                    Graphics2D g2d = (Graphics2D)g;
                    g2d.setRenderingHints(XIVImages.aAliasT);
                    super.paintComponent(g2d);

                    drawFrameTitle(g2d, title, getWidth());
                }
            };
            jPanelTitle.setOpaque(false);
            XIVLayout.setComponentWidthFitSize(jPanelTitle, 
                0 - (tableFilter == null ? 0 : 0));
        }
        return jPanelTitle;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
    }

    public static void drawFrameTitle(Graphics2D g2d, String title, int width) { 
        // Draws a double rule at y=5 and y=7 broken by the title text. With totalWidth 400, stop2
        // and start3 are both 366 and the title is clipped to 312 pixels; a 100-pixel title gives
        // start2 = 34+120 = 154, so the rules run from 0 to 34, 154 to 366 and 366 to 400, and the
        // text starts at x=44. The rules use the colour already set on g2d; the dark grey is set
        // only for the text.
        int totalWidth    = width - XIVLayout.tableShadowWidth - 1;
        int stop1         = 34;
        int stop2         = totalWidth - 34;
        int start3        = totalWidth - 34;
        int maxTitleWidth = start3 - stop1 - 20;
        String newTitle = ViewUtils.getClippedText(title, g2d.getFontMetrics(XIVImages.systemTableNameFont), maxTitleWidth);
        int tableTextWidth = g2d.getFontMetrics(XIVImages.systemTableNameFont).stringWidth(newTitle) + 20;
        int start2 = stop1 + tableTextWidth;

        g2d.drawLine(0, 5, stop1, 5);
        g2d.drawLine(0, 7, stop1, 7);

        g2d.drawLine(start2, 5, stop2, 5);
        g2d.drawLine(start2, 7, stop2, 7);

        g2d.drawLine(start3, 5, totalWidth, 5);
        g2d.drawLine(start3, 7, totalWidth, 7);

        g2d.setColor(new Color(40, 40, 40));
        g2d.setFont(XIVImages.systemTableNameFont);
        g2d.drawString(newTitle, stop1 + 10, 11);
    }
    
    /**
     * Method markObjectbyName.
     * 
     * @param name
     * @return boolean
     */
    public boolean markObjectbyName(final String name) {
        // Uses the same wrap-around scan as keyTyped, starting after the selection, but needs an
        // exact match on the trimmed cell text and does not save the selection. It returns false
        // when no Name column or no match exists.
        boolean wasObjectFound = false;
        final XTable tv = getTable();
        for (int i = 0; i < tv.getColumnCount(); i++) {
            if (tv.getColumnName(i).equals("Name")) {
                int selectedRow = tv.getSelectedRow();
                for (int checkedRow = (selectedRow + 1);
                     checkedRow < (tv.getRowCount() + selectedRow + 1); 
                     checkedRow++) {
                    int j = checkedRow % tv.getRowCount();
                    if (tv.getValueAt(j, i).toString().trim().equals(name)) {
                        tv.clearSelection();
                        tv.addRowSelectionInterval(j, j);
                        tv.scrollRectToVisible(tv.getCellRect(j, 0, true));
                        wasObjectFound = true;
                        return wasObjectFound;
                    }
                }
                return wasObjectFound;
            }
        }
        return wasObjectFound;
    }

    /**
     * This method initializes jPanelEmptyGap
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getJPanelEmptyGap() {
        if (jPanelEmptyGap == null) {
            jPanelEmptyGap = new JPanel();
            jPanelEmptyGap.setOpaque(false);

            // One unit thick and hidden, so the vertical box gives it no space until it is made
            // visible.
            XIVLayout.setComponentWidthFitSize(jPanelEmptyGap, 1);
            jPanelEmptyGap.setVisible(false);
        }
        return jPanelEmptyGap;
    }

    public void updateRowHeader(final JTable mainTable) {
        // Each call builds a new line-number table for the given table and replaces the scroll
        // pane's row header with it.
        LineNumberTable jIndexColumnTable = new LineNumberTable(mainTable);
        rowsViewport = new JViewport();
        rowsViewport.setView(jIndexColumnTable);
        rowsViewport.setBackground(XIVImages.tableHeaderBG);
        jScrollPane.setRowHeader(rowsViewport);
    }

    public XIVInternalFrameWithTable getContainingFrame() {
        // Walks up the parent chain to the nearest XIVInternalFrameWithTable, returning null when
        // none encloses this frame.
        Component comp = getParent();
        while (comp != null && !(comp instanceof XIVInternalFrameWithTable)) {
            comp = comp.getParent();
        }
        if (comp instanceof XIVInternalFrameWithTable) {
            return (XIVInternalFrameWithTable)comp;
        }
        return null;
    }

    public void selectAll() {
        XTable table = getTable();
        if(table.getRowCount() == 0 ) {
            return;
        }
        
        // Adds rows from firstIndexForSelectAll to the last row to the current selection without
        // clearing it, then stores the selection.
        table.addRowSelectionInterval(firstIndexForSelectAll, table.getRowCount() - 1);
        table.saveSelection();
    }

    public int setFirstIndexForSelectAll(final int firstIndex) {
        this.firstIndexForSelectAll = firstIndex;
        // Returns the stored value unchanged.
        return firstIndex;
    }
    
    public void fadePanel(boolean fadeIn) {
        // Starts or resets the fade through FadePanel.setVisible, then repaints the frame.
        fadePanel.setVisible(fadeIn);
        repaint();
    }

    public XTableStatusLabel getTableStatusLabel() {
        // The label sits in the north panel, where doLayout positions it.
        return interactiveStatusLabel;
    }

}
