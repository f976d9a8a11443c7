package com.obtaren.xtable;

import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.scrollbar.XIVArrowsTogetherScrollBarUI;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollBar;

/**
 * Vertical scrollbar that snaps to row starts and resizes the table so the last row of
 * mixed-height tables is not cut off.
 */
public class XVerticalScrollBar extends JScrollBar {

    private static final long serialVersionUID = 11L;
    private XTableFrame tableFrame;
    private XTable table;
    private boolean disabled = false;
    private int valueWhenDisabled = -1;
    private int lastValue = -1;
    private boolean tableRowsHaveDifferentHeights = true;
    
    public XVerticalScrollBar(XTableFrame tableFrame, boolean tableRowsHaveDifferentHeights) {
        super();
        this.setOpaque(false);
        this.setUI(new XIVArrowsTogetherScrollBarUI());
        this.tableFrame = tableFrame;
        this.table = tableFrame.getTable();
        this.tableRowsHaveDifferentHeights = tableRowsHaveDifferentHeights;
       initialize();
    }

    private void initialize() {
        this.setUnitIncrement(XTable.ROW_HEIGHT);
        // One step is a 21-pixel row; a block step is the visible row count minus two, e.g. 10
        // rows gives 8 * 21 = 168.
        this.setBlockIncrement((XIVLayout.tableNoRows - 2) * XTable.ROW_HEIGHT);
        this.addAdjustmentListener(new XIVAdjustmentListener());
        /*
         * This is done in order to fade the border of JPanelBelowTable that is
         * responsible for greyscaling whenever the scrollbar is pressed
         */
        if (table.isTableHasTopLevelRowRenderer()) {
            this.addMouseListener(new MouseAdapter() {

                @Override
                public void mousePressed(MouseEvent e) {
                    tableFrame.fadePanel(true);
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    tableFrame.fadePanel(false);
                }
            });
        }
    }

    /**
     * Walks up from startFromY one pixel at a time until the row changes; 42 steps covers the
     * tallest row (2 * 21).
     */
    private Point getBeginPointOfRow(int row, int startFromY) {
        Point checkPoint = new Point(0, startFromY);
        int newRow;
        for (int i = 1; i <= XTable.TALL_ROW_HEIGHT; i++) {// 2*21 = max height
            checkPoint.y -= 1;
            newRow = table.rowAtPoint(checkPoint);
            if (row != newRow) {
                checkPoint.y += 1;
                return checkPoint;
            }
        }
        // Clamps to 0 when the walk passes the table top without finding another row.
        if (checkPoint.y < 0)
            checkPoint.y = 0;
        return checkPoint;
    }

    private int getLastVisibleRowTotalHeight() {
        int lastRow = table.rowAtPoint(new Point(0, table.getVisibleRectLastYCoordinate()));
        if (lastRow != -1) {
            return table.getRowHeight(lastRow);
        }
        // Falls back to the standard 21-pixel height when no row is under the visible bottom.
        return XTable.ROW_HEIGHT;
    }

    private boolean isLastRowVisibleIsTableLastRow() {
        Rectangle visibleRect = table.getVisibleRect();
        if (visibleRect.height == 0) {
            // Nothing is visible, so treat the last row as shown
        	return true;
        }
        Rectangle cellRect = table.getCellRect(table.getRowCount() - 1, 0, true);
        return visibleRect.contains(cellRect);
    }

    private class XIVAdjustmentListener implements AdjustmentListener {

        @Override
        public void adjustmentValueChanged(AdjustmentEvent e) {
            doValueChange(e.getValue(), (JScrollBar) e.getAdjustable(), true);
        }
    }

    public void doValueChange(int newValue, JScrollBar scrollbar , boolean checkLastValue) { 
        // Ignores changes of at most one pixel, including those caused by this method's own
        // setValue calls, so listener recursion stops.
        if (checkLastValue && Math.abs(lastValue - newValue) <= 1)
            return;        
        lastValue = newValue;
        // While disabled, the value is frozen; a partly hidden last row always re-enables
        // adjustment.
        if (!table.isLastRowFullyVisible())
                disabled = false;
        int jPanelBelowTableHeight = tableFrame.getJPanelBelowTableHeight();
        if (disabled) {
            // Repeated events at the frozen value, or one row (21) past it, keep the scrollbar
            // pinned to its maximum.
            if (newValue == valueWhenDisabled || newValue == valueWhenDisabled + XTable.ROW_HEIGHT || !this.isVisible()) {
               /*
                 * 21 is a special case where the value is bigger by one than
                 * rowHeightDifferent and thats why it must be taken in
                 * consideration
                 */
                int maxValue = scrollbar.getMaximum() - scrollbar.getHeight();
                if (newValue != maxValue) {
                    if (!table.isLastRowFullyVisible()) 
                        scrollbar.setValue(maxValue);
                } else 
                    if (!isFirstRowIsFullyVisible(newValue)) {
                        disabled = false;
                        // Backs off by 2, more than the one-pixel tolerance above, so the change
                        // is processed again.
                        scrollbar.setValue(newValue - 2);
                    }
               return;
            } else 
               disabled = false;
        }
    	/*
         * Problem: The last row in the table is cut from bottom when its height is 21 and when the one above 
         * it is 42 or more. For example: Imagine that the table has row height 21 and scrolling from top to 
         * bottom the scrollbar moves in increments of 21. If last row has height 21 and the one above it
         * has height 42, there is a time one can see the following 2 rows: 21 21 42. In this case, 
         * when the scroll bar changes to 21 .. 42 .. 21 we get .. 42 21.  
         */

    	// Handle special case of row with height 21 at bottom and above it a row with height 2*21
        boolean specialCase = false;
        int firstRowVisible = table.getRowIndexInVisibleRect(true);
        int lastRowVisible = table.getRowIndexInVisibleRect(false);
        if (lastRowVisible == table.getRowCount() - 1 && 
        		table.getRowHeight(lastRowVisible) == XTable.ROW_HEIGHT && 
        		table.getRowHeight(firstRowVisible) == XTable.TALL_ROW_HEIGHT) {
            // Only applies while the scrollbar is shown.
            specialCase = this.isVisible();
        }
        int row = table.rowAtPoint(new Point(0, newValue));
        Point beginPointOfRow = getBeginPointOfRow(row, newValue);
        this.setUnitIncrement(table.getRowHeight(row));
        // Snaps to the top of the row under newValue so the first visible row is never half shown.
        if (beginPointOfRow.y != newValue && !specialCase)
        	scrollbar.setValue(beginPointOfRow.y);
        if (specialCase) {
            if (isLastRowVisibleIsTableLastRow() && table.isLastRowFullyVisible() && isFirstRowIsFullyVisible(newValue)) {
                disabled = true;// a block scroll was just ended in a good
                // place, the current value should not be changed
                return;
            } else {
                this.setUnitIncrement(2 * XTable.ROW_HEIGHT);
                disabled = true;
                // Shrinks the area below the table by one row so the 42-then-21 pair at the bottom
                // fits fully.
                int beforeAdjustmentjPanelBelowTableHeight = jPanelBelowTableHeight - XTable.ROW_HEIGHT;
                valueWhenDisabled = newValue - XTable.ROW_HEIGHT;
                // If fewer than 21 pixels would remain, grows it instead and leaves adjustment
                // enabled.
                if (beforeAdjustmentjPanelBelowTableHeight < XTable.ROW_HEIGHT) {
                    beforeAdjustmentjPanelBelowTableHeight = jPanelBelowTableHeight + XTable.ROW_HEIGHT;
                    valueWhenDisabled = newValue;
                    disabled = false;
                }
                tableFrame.adjustTableHeight(beforeAdjustmentjPanelBelowTableHeight);
                tableFrame.validate();
            }
        } else {
            if (tableRowsHaveDifferentHeights && !table.isLastRowFullyVisible()) {
                int lastRowHeight = getLastVisibleRowTotalHeight();
                int lastRowVisibleHeight = table.getLastRowVisibleHeight();
                // Space below the table beyond one row; e.g. 80 below, 42-high last row with 10
                // shown: 59 - 32 = 27, giving 48.
                int heightToSpare = jPanelBelowTableHeight - XTable.ROW_HEIGHT;
                int additionalHeightNeededForRow = lastRowHeight - lastRowVisibleHeight;
                if (heightToSpare >= additionalHeightNeededForRow) {
                    heightToSpare -= additionalHeightNeededForRow;
                }
                else {
                    // When the spare space cannot show the rest of the row, the visible slice is
                    // given back instead.
                    heightToSpare += lastRowVisibleHeight;
                }
                tableFrame.adjustTableHeight(heightToSpare + XTable.ROW_HEIGHT);
                tableFrame.validate();
            }
            else if (tableRowsHaveDifferentHeights && jPanelBelowTableHeight - XTable.ROW_HEIGHT > XTable.TALL_ROW_HEIGHT) {
                tableFrame.adjustTableHeight(jPanelBelowTableHeight - XTable.TALL_ROW_HEIGHT);
                tableFrame.validate();
            }       
        }
    }

    private boolean isFirstRowIsFullyVisible(int newValue) {
        int row = table.rowAtPoint(new Point(0, newValue));
        Point beginPointOfRow = getBeginPointOfRow(row, newValue);
        return beginPointOfRow.y == newValue;
    }
    
    /**
     * @param disabled the disabled to set
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

	public void setTableRowsHaveDifferentHeights(boolean tableRowsHaveDifferentHeights) {
		this.tableRowsHaveDifferentHeights = tableRowsHaveDifferentHeights;
	}

}
