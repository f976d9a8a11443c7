/*
 * Wraps a table viewport in a shadowed scroll pane under a drawn title line, with an optional
 * filter panel above it, and adds keyboard navigation and paginated printing for the table inside.
 * The constructor stores the parts and builds the layout once through lazily created panels: the
 * center panel pulls in the title or the filter stack, then the scroll pane, whose viewport is the
 * one passed in. Whether insets were given decides dialog mode. Dialog mode replaces the 24 edge
 * sizes with the insets and drops the shadow and the strip below the table. The key handlers,
 * print and the selection helpers all read the table back from tableViewport, so its view must
 * stay the table type they cast it to.
 */
package com.obtaren.common.XIVComponents.Table;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.LineNumberTable;
import com.obtaren.common.XIVComponents.Tree.CustomTreeController;
import com.obtaren.common.XIVComponents.Tree.TreeTableRowControl;
import com.obtaren.common.XIVComponents.XIVComponentShadow;
import com.obtaren.common.XIVComponents.XIVHorizontalScrollBar;
import com.obtaren.common.XIVComponents.XIVInternalFrame;
import com.obtaren.common.XIVComponents.XIVInternalFrameWithTable;
import com.obtaren.common.XIVComponents.XIVVerticalScrollBar;
import com.obtaren.common.util.Thread.PrintThread;
import com.obtaren.common.util.ViewUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;

import org.apache.log4j.Logger;

// Panel that holds table and table filter and acts as one pane with a shadow.
// The table reacts to keys:
// 	typed characters jump to the matching row in the "Name" column
// 	arrows, Home/End and Page Up/Down move the selection (Ctrl and Shift extend it)
// 	Left/Right open and close groups in a tree table
// 	the context menu key opens the popup menu
//
// printing: see implemented Printable in print(Graphics, PageFormat, int)
public class XIVTableFrame extends JPanel implements Printable, KeyListener {
    private static final long serialVersionUID = 11L;
    private static final Logger log = Logger.getLogger(XIVTableFrame.class);

    /**
     * Table kinds for the tableType argument; only TYPE_MATRIX changes anything here, adding a
     * horizontal scroll bar and extra corners to the scroll pane.
     */
    public final static int TYPE_TABLE = 0;
    public final static int TYPE_MATRIX = 1;
    public final static int TYPE_TREE_TABLE = 2;

    private JPanel jPanelN = null;
    protected JPanel jPanelE = null;
    private JPanel jPanelW = null;
    private JPanel jPanelC = null;
    private JPanel jPanelS = null;
    private JPanel jPanelTitle = null;
    protected JPanel jPanelTableShadow = null;
    private JPanel jPanelFilterShadow = null;
    private JPanel jPanelAboveTable = null;
    protected JPanel jPanelBelowTable = null;
    // hidden gap between the title and the filter
    private JPanel jPanelEmptyGap = null;
    protected JScrollPane jScrollPane = null;
    protected XIVVerticalScrollBar verticalScrollbar = null;
    protected XIVHorizontalScrollBar horizontalScrollbar;
    private String title;
    private JPanel tableFilter = null;
    /**
     * The viewport whose view is the table; every key handler, print and selection method reads
     * the table from here instead of holding it.
     */
    protected JViewport tableViewport = null;
    protected JViewport fixedTableViewport = null;


    /**
     * Row-header viewport, replaced by a new one on each updateRowHeader call.
     */
    private JViewport rowsViewport = null;
    private int tableType;

    // needed for processing of keys and jump to names in table
    private long lastKeyTypedTime = -1;
    /**
     * Prefix typed so far. keyTyped appends to it while keys arrive less than 500 ms apart and
     * restarts it otherwise, so typing "a" then "b" quickly searches for "ab", and a pause before
     * "c" searches for "c".
     */
    private String keyTyped = "";
    /**
     * Both are taken from the XIVTable in the constructor and stay null when the view is a plain
     * JTable; the tree navigation and context-menu paths of keyPressed call through them, so those
     * paths rely on an XIVTable view.
     */
    private CustomTreeController treeController;
    private XIVInternalFrame frame;
    /**
     * Non-null insets switch the frame into dialog mode, see isDialogMode.
     */
    private Insets insets;

    public XIVTableFrame(String title, JViewport tableViewport) {
        // Casting null to JPanel picks the filter overload, since a bare null would match both the
        // Insets and the JPanel three-argument constructors.
        this(title, tableViewport, (JPanel) null);
    }

    public XIVTableFrame(String title, JViewport tableViewport, Insets insets) {
        // Giving insets makes this a dialog-mode frame with no filter and the plain table type.
        this(title, tableViewport, null, null, TYPE_TABLE, insets);
    }

    public void setInsets(Insets insets) {
        // Only the stored value changes; the panels are chosen and sized from it once during
        // construction, so a later call does not rebuild the layout.
        this.insets = insets;
    }

    public XIVTableFrame(String title, JViewport tableViewport, int tableType) {
        this(title, tableViewport, null, tableType);
    }

    // constructor with the default table type
    public XIVTableFrame(String title, JViewport tableViewport, JPanel tableFilter) {
        this(title, tableViewport, tableFilter, TYPE_TABLE);
    }

    // constructor without fixedTableViewport
    public XIVTableFrame(String title, JViewport tableViewport, JPanel tableFilter, int tableType) {
        // Null insets here mean the frame is never in dialog mode.
        this(title, tableViewport, null, tableFilter, tableType, null);
    }

    public XIVTableFrame(String title, JViewport tableViewport,
                         JViewport fixedTableViewport, JPanel tableFilter, int tableType, Insets insets) {
        setOpaque(false);
        this.title = title;
        this.tableFilter = tableFilter;
        this.tableViewport = tableViewport;
        this.tableType = tableType;
        this.fixedTableViewport = fixedTableViewport;
        // Insets are stored before initialize because the panel getters it triggers read
        // isDialogMode to pick sizes and parts.
        setInsets(insets);
        // The tree controller and owning frame used by key handling come from the viewport's
        // XIVTable; a plain JTable (the LUN matrix) has neither.
        if (tableViewport.getComponent(0) instanceof XIVTable) {
            treeController = ((XIVTable) tableViewport.getComponent(0)).getTreeController();
            frame = ((XIVTable) tableViewport.getComponent(0)).getInternalFrame();
        }
        initialize();
    }


    private void initialize() {
        // Places the edge panels around the center panel in a gapless BorderLayout and registers
        // the frame as its own key listener, so the key handlers run only for key events delivered
        // to this panel.
        BorderLayout borderLayout1 = new BorderLayout();
        setOpaque(false);
        this.setLayout(borderLayout1);
        borderLayout1.setHgap(0);
        borderLayout1.setVgap(0);
        this.add(getJPanelN(), BorderLayout.NORTH);
        this.add(getJPanelE(), BorderLayout.EAST);
        this.add(getJPanelW(), BorderLayout.WEST);
        this.add(getJPanelC(), BorderLayout.CENTER);
        this.setBorder(XIVLayout.emptyBorder);
        addKeyListener(this);
    }

    /**
     * Method provided to be KeyListener implementation
     */
    public void keyTyped(KeyEvent e) {
        // Alt and Ctrl/Meta combinations are treated as shortcuts, not search text.
        if (e.isAltDown() || ViewUtils.isCtrlOrMetaDown(e)) return;
        if (System.currentTimeMillis() - lastKeyTypedTime < 500) {
            keyTyped += e.getKeyChar();
        } else {
            keyTyped = e.getKeyChar() + "";
        }
        lastKeyTypedTime = System.currentTimeMillis();
        XIVTable tv = (XIVTable) tableViewport.getView();
        // Only the first column headed exactly "Name" is searched; the outer break after the inner
        // loop stops there, and a table without such a column ignores the key.
        for (int i = 0; i < tv.getColumnCount(); i++) {
            if (!tv.getColumnName(i).equals("Name")) continue;
            int selectedRow = tv.getSelectedRow();
            // The search starts just after the selected row and wraps around, checking the
            // selected row last: with 5 rows and row 3 selected it checks 4, 0, 1, 2, 3, and with
            // no selection (-1) it checks 0 to 4. An empty table skips the loop, so the modulo
            // never divides by zero.
            for (int checkedRow = selectedRow + 1; checkedRow < tv.getRowCount() + selectedRow + 1; checkedRow++) {
                int j = checkedRow % tv.getRowCount();

                // A case-sensitive prefix test on the trimmed cell text; the first hit replaces
                // the selection, is scrolled into view and stored with saveSelection.
                if (tv.getValueAt(j, i).toString().trim().startsWith(keyTyped)) {
                    tv.clearSelection();
                    tv.clearCurrentSelectedRowsObjectID();
                    tv.addRowSelectionInterval(j, j);
                    tv.scrollRectToVisible(tv.getCellRect(j, 0, true));
                    tv.saveSelection();
                    break;
                }
            }
            break;
        }
    }

    /**
     * Method provided to be KeyListener implementation
     * Handles selection movement, tree group navigation and the context menu key
     */
    public void keyPressed(KeyEvent e) {
        int code = e.getKeyCode();
        XIVTable tv = (XIVTable) tableViewport.getView();
        // The modifier flags are copied into the table for the length of the key press and cleared
        // again in keyReleased.
        tv.isCtrlPressed = ViewUtils.isCtrlOrMetaDown(e);
        tv.isShiftPressed = e.isShiftDown();
        try {
            // Up and Down move one row from the edge of the selection, Up from the first selected
            // row and Down from the last; with nothing selected the target stays row 0.
            if ((code == KeyEvent.VK_UP || code == KeyEvent.VK_DOWN) && tv.getRowCount() > 0) {
                int newSelectedRow = 0;
                int[] selectedRows = tv.getSelectedRows();
                if (selectedRows.length > 0) {
                    newSelectedRow = code == KeyEvent.VK_UP ? selectedRows[0] - 1 : selectedRows[selectedRows.length - 1] + 1;
                }
                // With Ctrl or Shift the new row is added to the selection, and moving past either
                // end does nothing.
                if (ViewUtils.isCtrlOrMetaDown(e) || e.isShiftDown()) {
                    if (newSelectedRow < 0 || newSelectedRow == tv.getRowCount()) return;
                } else {
                    //deleting previously selected objects while control key is not pressed
                    newSelectedRow = (newSelectedRow + tv.getRowCount()) % tv.getRowCount();
                    tv.clearSelection();
                    tv.clearCurrentSelectedRowsObjectID();
                }
                tv.addRowSelectionInterval(newSelectedRow, newSelectedRow);
                tv.scrollRectToVisible(tv.getCellRect(newSelectedRow, 0, true));
                return;
            }
            if ((code == KeyEvent.VK_HOME || code == KeyEvent.VK_END || code == KeyEvent.VK_PAGE_UP || code == KeyEvent.VK_PAGE_DOWN) && tv.getRowCount() > 0) {
                int newSelectedRow = 0;
                // Home and End target the first or last row.
                if (code == KeyEvent.VK_HOME) {
                    newSelectedRow = 0;
                } else if (code == KeyEvent.VK_END) {
                    newSelectedRow = tv.getRowCount() - 1;
                } else if (code == KeyEvent.VK_PAGE_UP) {
                    // Page Up first scrolls the selected row into view, then targets the top
                    // visible row; if that row is already selected it goes one screen further up.
                    // With rows 20 to 34 visible and row 20 selected, 15 rows are visible and the
                    // target becomes 5, clamped at 0.
                    tv.scrollRectToVisible(tv.getCellRect(tv.getSelectedRow(), 0, true));
                    Rectangle viewRect = tv.getVisibleRect();
                    newSelectedRow = tv.rowAtPoint(new Point(0, viewRect.y));
                    if (tv.isRowSelected(newSelectedRow)) {
                        int lastVisibleRow = tv.rowAtPoint(new Point(0, viewRect.y + viewRect.height - 1));
                        int rowsVisible = lastVisibleRow - newSelectedRow + 1;
                        newSelectedRow -= rowsVisible;
                        if (newSelectedRow < 0) newSelectedRow = 0;
                    }
                } else {
                    // Page Down mirrors this with the bottom visible row, clamping at the last
                    // row.
                    tv.scrollRectToVisible(tv.getCellRect(tv.getSelectedRow(), 0, true));
                    Rectangle viewRect = tv.getVisibleRect();
                    newSelectedRow = tv.rowAtPoint(new Point(0, viewRect.y + viewRect.height - 1));
                    if (tv.isRowSelected(newSelectedRow)) {
                        int firstVisibleRow = tv.rowAtPoint(new Point(0, viewRect.y));
                        int rowsVisible = newSelectedRow - firstVisibleRow + 1;
                        newSelectedRow += rowsVisible;
                        if (newSelectedRow >= tv.getRowCount()) newSelectedRow = tv.getRowCount() - 1;
                    }
                }
                // Without Ctrl or Shift the old selection is dropped first; with Shift a range
                // from the first selected row to the target is added, otherwise the target row
                // alone.
                if (!(ViewUtils.isCtrlOrMetaDown(e)) && !(e.isShiftDown())) {
                    tv.clearSelection();
                    tv.clearCurrentSelectedRowsObjectID();
                }
                if (e.isShiftDown() && tv.getSelectedRow() >= 0) {
                    tv.addRowSelectionInterval(tv.getSelectedRow(), newSelectedRow);
                } else {
                    tv.addRowSelectionInterval(newSelectedRow, newSelectedRow);
                }
                tv.scrollRectToVisible(tv.getCellRect(newSelectedRow, 0, true));
                return;
            }
            if ((code == KeyEvent.VK_LEFT || code == KeyEvent.VK_RIGHT) && tv.getRowCount() > 0) {
                // Left and Right act only in a tree table with exactly one selected row.
                if (!tv.isTreeTable()) return;
                if (tv.getSelectedRowCount() != 1) return;// not allow multiple selection
                int rowSelected = tv.getSelectedRow();
                // The row's control is looked up through the tree controller's pointer for that
                // row index.
                TreeTableRowControl oneControl = (TreeTableRowControl) treeController.getRowControl(treeController.getPointerToControl(rowSelected));
                int groupSize = 0;
                if (oneControl.isGroup()) {
                    // The group parameter at index 2 is read as an Integer; a positive value marks
                    // a group with rows under it, and a non-group keeps 0.
                    groupSize = (Integer) oneControl.getGroupParm(2);
                }
                // if you are a parent - you can expand (right) or collapse (left) here
                if (groupSize > 0) {
                    XIVInternalFrame currentFrame = frame;
                    XIVInternalFrameWithTable currentFrameWithTable = null;
                    // Opening and closing go through the owning frame; if it is not an
                    // XIVInternalFrameWithTable the key does nothing, not even the move to the
                    // parent below.
                    if (!(currentFrame instanceof XIVInternalFrameWithTable)) return;
                    currentFrameWithTable = (XIVInternalFrameWithTable) currentFrame;
                    // if currently collapsed - open
                    if (code == KeyEvent.VK_RIGHT) {
                        if (!oneControl.isOpen()) {
                            // Opening a closed group keeps the group row selected by adding its
                            // real index again after openGroup.
                            currentFrameWithTable.openGroup(oneControl);
                            tv.addRowSelectionInterval(oneControl.getRealIndex(), oneControl.getRealIndex());
                        } else {
                            tv.clearSelection();
                            tv.clearCurrentSelectedRowsObjectID();
                            // Right on an already open group moves the selection to the next row,
                            // the first one inside it.
                            int rowIndex = oneControl.getRealIndex() + 1;
                            tv.addRowSelectionInterval(rowIndex, rowIndex);
                            tv.scrollRectToVisible(tv.getCellRect(rowIndex, 0, true));
                            // If opened and selected - jump into coming row and select its head
                        }
                        return;
                    } else {
                        // if currently expanded - close
                        if (oneControl.isOpen()) {
                            // Left on an open group with rows closes it and leaves the selection
                            // as it is.
                            currentFrameWithTable.closeGroup(oneControl);
                            return;
                        }
                    }
                }
                // if you either not a group at all or you are a sub group that is closed or with nothing under - let's go to your parent
                if (code == KeyEvent.VK_LEFT &&
                        ((!oneControl.isGroup())
                                ||
                                (oneControl.isGroup() && (!oneControl.isOpen() || (groupSize == 0)) &&
                                        !oneControl.isGrandGroup())
                        )
                        ) {
                    // Every other Left, on a non-group or on a closed or empty group that is not a
                    // grand group, selects the father control found from the row's group and
                    // subgroup IDs; when none is found the selection stays.
                    TreeTableRowControl father = treeController.getTreeTableFatherControlFromChild(oneControl.getGroupID(), oneControl.getSubGroupID());
                    if (father != null) {
                        tv.clearSelection();
                        tv.clearCurrentSelectedRowsObjectID();
                        int fatherRowIndex = father.getRealIndex();
                        tv.addRowSelectionInterval(fatherRowIndex, fatherRowIndex);
                        tv.scrollRectToVisible(tv.getCellRect(fatherRowIndex, 0, true));
                    }
                }
                return;
            }
            // With nothing selected the empty-space menu opens near this panel's centre, 30 pixels
            // left of it; otherwise the first selected row is scrolled into view and its row menu
            // opens.
            if (code == KeyEvent.VK_CONTEXT_MENU) {
                if (tv.getSelectedRowCount() == 0) {
                    treeController.openPopupMenuOnEmptySpace(this, this.getWidth() / 2 - 30, this.getHeight() / 2);
                } else {
                    tv.scrollRectToVisible(tv.getCellRect(tv.getSelectedRow(), 0, true));
                    treeController.openPopupMenuOnSelectedRow(tv, tv.getSelectedRow(), tv);
                }
            }
        } finally {
            // Runs after every branch, including the early returns and keys no branch handles, so
            // the table's saved selection follows whatever the keys left.
            tv.saveSelection();
        }
    }

    public void keyReleased(KeyEvent e) {
        // Releasing any key clears both flags, even while another modifier is still held.
        XIVTable tv = (XIVTable) tableViewport.getView();
        tv.isCtrlPressed = false;
        tv.isShiftPressed = false;
    }

    /**
     * Prints the table in a separate thread, scaled to fit the page width
     */

    public void printTable() {
        // PrintThread is given this frame, which as a Printable supplies the pages through print.
        PrintThread printTable = new PrintThread(this, true);
        printTable.start();
    }

    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
        // Each call rebuilds the page layout from the table and page format and depends only on
        // pageIndex, so a page can be requested more than once.
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(Color.black);

        int fontHeight = g2d.getFontMetrics().getHeight();
        int fontDesent = g2d.getFontMetrics().getDescent();
        log.debug("Font Height is " + fontHeight + ", Font Desent is " + fontDesent);

        JTable tv = (JTable) tableViewport.getView();
        // leave room for title and page number
        double pageHeight = pf.getImageableHeight() - fontHeight - fontHeight;
        double pageWidth = pf.getImageableWidth();
        double tableWidth = tv.getColumnModel().getTotalColumnWidth();
        // Wide tables shrink to the page width and narrow ones print at full size: a 1000-pixel
        // table on a 500-point page gives scale 0.5.
        double scale = 1;
        if (tableWidth >= pageWidth)
            scale = pageWidth / tableWidth;
        double headerHeightOnPage = tv.getTableHeader().getHeight() * scale;
        double tableWidthOnPage = tableWidth * scale;
        double oneRowHeight = tv.getRowHeight() * scale;
        // Rows per page are what fits below the scaled header, rounded down. With 700 imageable
        // height and a 15-point font line, pageHeight is 670; at scale 0.5 a 20-pixel header takes
        // 10 and 16-pixel rows take 8, giving 82 rows and 656 points of table per page, so 200
        // rows need 3 pages.
        int numRowsOnAPage = (int) ((pageHeight - headerHeightOnPage) / oneRowHeight);
        double pageHeightForTable = oneRowHeight * numRowsOnAPage;
        int totalNumPages = (int) Math.ceil((tv.getRowCount()) / (double) numRowsOnAPage);
        // Returning NO_SUCH_PAGE past the last page tells the printing system there are no more
        // pages.
        if (pageIndex >= totalNumPages)
            return NO_SUCH_PAGE;
        log.debug("Printing ... page " + pageIndex + " of " + totalNumPages + " while " + numRowsOnAPage + " rows in each page");

        // Everything below is drawn relative to the top-left corner of the imageable area.
        g2d.translate(pf.getImageableX(), pf.getImageableY());

        // Write Title
        int titleWidth = g.getFontMetrics().stringWidth(title);
        // The title is centred on the first text line, its baseline one font height minus the
        // descent from the top.
        g2d.drawString(title, (int) (pageWidth - titleWidth) / 2, fontHeight - fontDesent);

        // Write Page Number
        g2d.drawString("Page  " + (pageIndex + 1) + "/" + totalNumPages, 0, (int) (pageHeight + fontHeight + fontDesent + 6));

        // Write time stamp on the first page
        if (pageIndex == 0) {
            // The print time is right-aligned on the footer line of the first page only; the page
            // number sits at the left of that line, below the table area.
            String printedAt = "printed at " + new Date().toString();
            int dateWidth = g.getFontMetrics().stringWidth(printedAt);
            g2d.drawString(printedAt, (int) pageWidth - dateWidth, (int) (pageHeight + fontHeight + fontDesent + 6));
        }

        // The origin moves below the title and header, then up by the table height of all earlier
        // pages, so this page's slice of the table lands right under the header.
        g2d.translate(0, headerHeightOnPage + fontHeight);
        g2d.translate(0, -pageIndex * pageHeightForTable);

        // The clip keeps only this page's rows, in the same shifted coordinates; on the last page
        // it is cut to the rows left, 200 - 82 * 2 = 36 rows or 288 points in the example above.
        if ((pageIndex + 1) == totalNumPages) {
            int lastRowPrinted = numRowsOnAPage * pageIndex;
            int numRowsLeft = tv.getRowCount() - lastRowPrinted;
            g2d.setClip(0, (int) (pageHeightForTable * pageIndex), (int) Math.ceil(tableWidthOnPage), (int) Math.ceil(oneRowHeight * numRowsLeft));
        } else {
            g2d.setClip(0, (int) (pageHeightForTable * pageIndex), (int) Math.ceil(tableWidthOnPage), (int) Math.ceil(pageHeightForTable));
        }

        // Scaling just before painting keeps the clip and translations above in page units while
        // the table paints at its own size.
        g2d.scale(scale, scale);
        tv.paint(g2d);
        // The scale and page shift are undone and the origin raised by the header height, so the
        // header paints in the strip just above the table, clipped to its scaled size.
        g2d.scale(1 / scale, 1 / scale);
        g2d.translate(0, pageIndex * pageHeightForTable);
        g2d.translate(0, -headerHeightOnPage);
        g2d.setClip(0, 0, (int) Math.ceil(tableWidthOnPage), (int) Math.ceil(headerHeightOnPage));
        g2d.scale(scale, scale);
        tv.getTableHeader().paint(g2d);
        return PAGE_EXISTS;
    }

    public void setTitle(String title) {
        // The title panel and print both read this field when they draw, so the new title appears
        // on the next repaint or print.
        this.title = title;
    }

    private JPanel getJPanelN() {
        if (jPanelN == null) {
            // to draw the shadow
            jPanelN = new JPanel();
            jPanelN.setOpaque(false);
            jPanelN.setBackground(XIVImages.transparentBG);
            // Top edge panel that leaves room for the shadow: 24 outside dialog mode, the top
            // inset inside it.
            XIVLayout.setComponentWidthFitSize(jPanelN, !isDialogMode() ? 24 : insets.top);
        }
        return jPanelN;
    }

    private JPanel getJPanelE() {
        if (jPanelE == null) {
            // to draw the shadow
            jPanelE = new JPanel();
            jPanelE.setBackground(XIVImages.transparentBG);
            // Right edge, sized 24 or the right inset in the same way; the left edge below uses
            // the left inset.
            XIVLayout.setComponentHeightFitSize(jPanelE, !isDialogMode() ? 24 : insets.right);
        }
        return jPanelE;
    }

    private JPanel getJPanelW() {
        if (jPanelW == null) {
            // to draw the shadow
            jPanelW = new JPanel();
            jPanelW.setOpaque(false);
            XIVLayout.setComponentHeightFitSize(jPanelW, !isDialogMode() ? 24 : insets.left);
        }
        return jPanelW;
    }

    private JPanel getJPanelC() {
        if (jPanelC == null) {
            BorderLayout borderLayout = new BorderLayout();
            jPanelC = new JPanel();
            jPanelC.setOpaque(false);
            jPanelC.setBackground(XIVImages.transparentBG);
            jPanelC.setLayout(borderLayout);
            // Without a filter only the title panel sits above the table; with one, the title,
            // hidden gap and filter stack go there. Dialog mode leaves out the strip below the
            // table.
            if (tableFilter == null)
                jPanelC.add(getJPanelTitle(), BorderLayout.NORTH);
            else
                jPanelC.add(getJPanelAboveTable(), BorderLayout.NORTH);
            jPanelC.add(getJPanelTableShadow(), BorderLayout.CENTER);
            if (!isDialogMode())
                jPanelC.add(getJPanelBelowTable(), BorderLayout.SOUTH);
        }
        return jPanelC;
    }

    private boolean isDialogMode() {
        // Dialog mode is simply whether insets were supplied.
        return insets != null;
    }

    private JPanel getJPanelS() {
        if (jPanelS == null) {
            // to draw the shadow
            jPanelS = new JPanel();
            jPanelS.setBackground(XIVImages.transparentBG);
            // Bottom edge panel, sized 43 outside dialog mode or the bottom inset inside it.
            XIVLayout.setComponentWidthFitSize(jPanelS, !isDialogMode() ? 43 : insets.bottom);
        }
        return jPanelS;
    }

    public void adjustTableHeight() {
        // Resets the strip below the table to the default buttons panel thickness.
        adjustTableHeight(XIVLayout.buttonsPanelThickness);
    }

    public void adjustTableHeight(int newBelowTableHeight) {
        log.debug("title = " + title + ", XIVLayout.buttonsPanelThickness=" + newBelowTableHeight);
        // Resizes the strip built by getJPanelBelowTable, which exists only outside dialog mode.
        XIVLayout.setComponentWidthFitSize(jPanelBelowTable, newBelowTableHeight);
    }

    public XIVVerticalScrollBar getVerticalScrollbar() {
        // Set by getJScrollPane, which the constructor already runs through initialize.
        return verticalScrollbar;
    }

    protected JScrollPane getJScrollPane() {
        // Built once; the given viewport becomes the scroll pane's viewport, so the table stays in
        // the viewport that the key and print code read.
        if (jScrollPane == null) {
            jScrollPane = new JScrollPane();
            jScrollPane.setOpaque(false);
            jScrollPane.setBorder(BorderFactory.createLineBorder(XIVImages.tableBorderColor, 1));
            jScrollPane.setViewport(tableViewport);
            // The custom vertical bar is kept in verticalScrollbar so getVerticalScrollbar can
            // return it.
            verticalScrollbar = new XIVVerticalScrollBar(XIVLayout.noRowsInViewBlock, 21);
            jScrollPane.setVerticalScrollBar(verticalScrollbar);
            // Dialog mode gets a top-right corner built from the list header background and gray
            // instead of the default corner.
            if (!isDialogMode())
                jScrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, new XIVTableCorner());
            else
                jScrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, new XIVTableCorner(true, XIVImages.listHeaderBG, Color.gray));
            // Matrix tables get a standard horizontal bar with larger steps, 120 per unit and 720
            // per block, and filled upper-left and lower-left corners.
            if (tableType == TYPE_MATRIX) {
                JScrollBar horizontalSB = new JScrollBar(JScrollBar.HORIZONTAL);
                horizontalSB.setUnitIncrement(120);
                horizontalSB.setBlockIncrement(720);
                jScrollPane.setHorizontalScrollBar(horizontalSB);
                jScrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, new XIVTableCorner(true, XIVImages.tableLUNsTL));
                jScrollPane.setCorner(JScrollPane.LOWER_LEFT_CORNER, new XIVTableCorner());
            }
        }
        return jScrollPane;
    }

    private JPanel getJPanelBelowTable() {
        if (jPanelBelowTable == null) {
            jPanelBelowTable = new JPanel();
            jPanelBelowTable.setBackground(XIVImages.transparentBG);
            XIVLayout.setComponentWidthFitSize(jPanelBelowTable, XIVLayout.buttonsPanelThickness);
        }
        return jPanelBelowTable;
    }

    protected JComponent getJPanelTableShadow() {
        // In dialog mode the scroll pane goes in without a shadow wrapper, and jPanelTableShadow
        // stays null.
        if (isDialogMode())
            return getJScrollPane();

        if (jPanelTableShadow == null) {
            jPanelTableShadow = new XIVComponentShadow(getJScrollPane());
        }
        return jPanelTableShadow;
    }

    private JPanel getJPanelFilterShadow() {
        if (jPanelFilterShadow == null) {
            // The filter is wrapped in the same shadow component type as the table.
            jPanelFilterShadow = new XIVComponentShadow(tableFilter);
            jPanelFilterShadow.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        }
        return jPanelFilterShadow;
    }

    private JPanel getJPanelAboveTable() {
        if (jPanelAboveTable == null) {
            jPanelAboveTable = new JPanel();
            jPanelAboveTable.setLayout(new BoxLayout(jPanelAboveTable, BoxLayout.Y_AXIS));
            jPanelAboveTable.setBackground(XIVImages.transparentBG);
            // Stacks title, hidden gap and filter vertically, with 20 pixels of empty space below
            // before the table.
            jPanelAboveTable.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));

            jPanelAboveTable.add(getJPanelTitle(), null);
            jPanelAboveTable.add(getJPanelEmptyGap(), null);
            jPanelAboveTable.add(getJPanelFilterShadow(), null);
        }
        return jPanelAboveTable;
    }

    private JPanel getJPanelTitle() {
        if (jPanelTitle == null) {
            // The title panel paints its background with antialiasing, then the title line at its
            // current width, so the line follows the frame's size.
            jPanelTitle = new JPanel() {
                private static final long serialVersionUID = 11l;

                public void paintComponent(Graphics g) {
                    // Draw background with antialias graphics
                    Graphics2D g2d = (Graphics2D) g;
                    g2d.setRenderingHints(XIVImages.aAliasT);
                    super.paintComponent(g2d);
                    drawFrameTitle(g2d, title, getWidth());
                }
            };
            jPanelTitle.setBackground(XIVImages.transparentBG);
            XIVLayout.setComponentWidthFitSize(jPanelTitle, 0);
        }
        return jPanelTitle;
    }

    /**
     * Paints nothing of its own; with setOpaque(false) the parent shows through and only the child
     * panels draw.
     */
    protected void paintComponent(Graphics g) {

    }

    public static void drawFrameTitle(Graphics2D g2d, String title, int width) {
        // find where to cut the lines in order to leave space for text

        int totalWidth = width - XIVLayout.tableShadowWidth - 1;
        int stop1 = 34;
        int stop2 = totalWidth - 34;
        int start3 = totalWidth - 34;
        // Example: a totalWidth of 300 gives stop1 34, stop2 and start3 both 266, and a maximum
        // title width of 266 - 34 - 20 = 212 pixels, with longer titles clipped to fit.
        int maxTitleWidth = start3 - stop1 - 20;
        String newTitle = ViewUtils.getClippedText(title, g2d.getFontMetrics(XIVImages.systemTableNameFont), maxTitleWidth);
        int tableTextWidth = g2d.getFontMetrics(XIVImages.systemTableNameFont).stringWidth(newTitle) + 20;
        // A title 80 pixels wide makes tableTextWidth 100 and start2 134, so the double lines at y
        // 5 and 7 break between 34 and 134 and the text starts at 44, leaving 10 pixels on each
        // side.
        int start2 = stop1 + tableTextWidth;
        // draw

        g2d.drawLine(0, 5, stop1, 5);
        g2d.drawLine(0, 7, stop1, 7);
        // The middle segment ends where the right one starts, both at 266 in the example, so they
        // join into one line.
        g2d.drawLine(start2, 5, stop2, 5);
        g2d.drawLine(start2, 7, stop2, 7);
        g2d.drawLine(start3, 5, totalWidth, 5);
        g2d.drawLine(start3, 7, totalWidth, 7);
        // The lines use whatever colour the graphics already had; only the text is dark gray, and
        // the new colour and font stay set on the graphics after the call.
        g2d.setColor((new Color(40, 40, 40)));
        g2d.setFont(XIVImages.systemTableNameFont);
        g2d.drawString(newTitle, stop1 + 10, 11);
    }

    public boolean markObjectbyName(String name) {
        // Uses the same wrapping search as keyTyped, but for an exact match of the trimmed text in
        // the first "Name" column; returns true when a row was selected and, unlike keyTyped, does
        // not call saveSelection. With no Name column or no rows it returns false.
        boolean wasObjectFound = false;
        XIVTable tv = (XIVTable) tableViewport.getView();
        for (int i = 0; i < tv.getColumnCount(); i++) {
            if (!tv.getColumnName(i).equals("Name")) continue;
            int selectedRow = tv.getSelectedRow();
            for (int checkedRow = selectedRow + 1; checkedRow < tv.getRowCount() + selectedRow + 1; checkedRow++) {
                int j = checkedRow % tv.getRowCount();

                if (tv.getValueAt(j, i).toString().trim().equals(name)) {
                    tv.clearSelection();
                    tv.clearCurrentSelectedRowsObjectID();
                    tv.addRowSelectionInterval(j, j);
                    tv.scrollRectToVisible(tv.getCellRect(j, 0, true));
                    wasObjectFound = true;
                    break;
                }
            }
            break;
        }
        return wasObjectFound;
    }

    private JPanel getJPanelEmptyGap() {
        if (jPanelEmptyGap == null) {
            jPanelEmptyGap = new JPanel();
            jPanelEmptyGap.setBackground(XIVImages.transparentBG);
            XIVLayout.setComponentWidthFitSize(jPanelEmptyGap, 1);
            jPanelEmptyGap.setVisible(false);
        }
        return jPanelEmptyGap;
    }


    public void updateRowHeader(final JTable mainTable) {
        // Each call builds a new line-number table for mainTable in a new row-header viewport,
        // replacing the previous one; jScrollPane already exists from construction.
        LineNumberTable jIndexColumnTable = new LineNumberTable(mainTable);

        rowsViewport = new JViewport();
        rowsViewport.setView(jIndexColumnTable);
        rowsViewport.setBackground(XIVImages.tableHeaderBG);
        jScrollPane.setRowHeader(rowsViewport);
    }

    public void selectAll() {
        // Adds every row to the current selection and saves it; an empty table returns before
        // saveSelection.
        XIVTable table = (XIVTable) tableViewport.getView();
        if (table.getRowCount() == 0) return;
        table.addRowSelectionInterval(0, table.getRowCount() - 1);
        table.saveSelection();
    }
}
