/*
 * A JTable styled as a list. The constructor applies fixed look settings, then configureTable
 * gives each column a bordered cell renderer aligned from the array and a header renderer of the
 * nested XIVListTableRenderer. prepareRenderer makes only selected cells opaque, so the table's
 * transparent background shows behind all other cells. A String cell gets a tooltip only when its
 * drawn width is more than its column's width less 16, and XIVToolTip builds and places every
 * tooltip.
 */
package com.obtaren.common.XIVComponents.List;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.Tree.LegacyTreeControlManager;
import com.obtaren.common.XIVComponents.XIVBorderCellRenderer;
import com.obtaren.common.XIVComponents.XIVLinesBorder;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class XIVList extends JTable implements XIVTooltipable {

  private static final long serialVersionUID = 11L;

  /**
   * Used only by setListColumnFixWidth to log a failed width change.
   */
  private static final Logger log = Logger.getLogger(XIVList.class);

  

  // alignment for each column as defined in SwingConstants
  private int[] columnsAlignments;

  
  /**
   * The array's length sets how many columns configureTable styles. The model must have at least
   * that many columns, or getColumn throws. The field is assigned before configureTable runs
   * because configureTable reads it.
   */
  public XIVList(TableModel dataModel, int[] columnsAlignments) {
    super(dataModel);
    this.columnsAlignments = columnsAlignments;
    initialize();
    configureTable(columnsAlignments.length);
  }

  
  /**
   * Setting opaque to false here is what lets prepareRenderer's transparent cells show the
   * background behind the table. The row height of 17 matches the 17-pixel header height.
   */
  private void initialize() {

    setOpaque(false);

    setSelectionBackground(XIVImages.selectedBG);
    setForeground(XIVImages.listDialogFG);
    setSelectionForeground(Color.black);
    setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    setRowHeight(17);
    setFont(XIVImages.listRowFont);

    setIntercellSpacing(XIVLayout.emptyDimension);

    getTableHeader().setReorderingAllowed(false);
    getTableHeader().setForeground(XIVImages.listHeaderFG);
    getTableHeader().setFont(XIVImages.tableSmallHeaderFont);
    getTableHeader().setMinimumSize(new Dimension(1, 17));
    getTableHeader().setPreferredSize(new Dimension(1, 17));

    // ToolTipManager is a shared singleton, so each mouse move over this table turns tooltips back
    // on for the whole application.
    addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent e) {
        // we enabling the tooltip
        ToolTipManager.sharedInstance().setEnabled(true);
      }
    });
  }

  
  /**
   * true restores the multiple-interval default set in initialize, and false allows one row at a
   * time.
   */
  public void setAllowMultiSelection(boolean allowMultiSelection) {
    this.setSelectionMode(allowMultiSelection 
      ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION 
      : ListSelectionModel.SINGLE_SELECTION);
  }

  
  /**
   * Renderer components are reused across cells, so both branches must set the flag on every call.
   * Otherwise a cell would keep the opacity left over from the last selected cell painted.
   */
  @Override
  public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
    Component c = super.prepareRenderer(renderer, row, column);
    if (c instanceof JComponent) {
      if (isCellSelected(row, column)) {
        ((JComponent) c).setOpaque(true);
      }
      else {
        ((JComponent) c).setOpaque(false);
      }
    }
    return c;
  }

  
  /**
   * The anti-alias hints are set on the Graphics before super paints, so they affect all cell and
   * grid drawing.
   */
  public void paintComponent(Graphics g) {
    Graphics2D g2d = (Graphics2D) g;
    g2d.setRenderingHints(XIVImages.aAliasT);
    super.paintComponent(g2d);
  }

  
  /**
   * This is public and can be called again, which replaces every column's renderers. For 3
   * columns, indices 0 and 1 get listInsetsColumn and index 2 gets listInsetsLastColumn.
   */
  public void configureTable(int numberOfColumns) {
    XIVBorderCellRenderer[] borderRenderer
      = new XIVBorderCellRenderer[numberOfColumns];

    TableCellRenderer[] cellRenderer
      = new DefaultTableCellRenderer[numberOfColumns];

    for (int i = 0; i < numberOfColumns; i++) {
      // Each column gets its own renderer instance, so each can hold a different horizontal
      // alignment.
      borderRenderer[i] = new XIVBorderCellRenderer(new LegacyTreeControlManager(""));
      borderRenderer[i].setColumnBorder(BorderFactory.createCompoundBorder(
        new XIVLinesBorder(
          XIVImages.listCellBorder,
          i < numberOfColumns - 1
          ? XIVLayout.listInsetsColumn 
          : XIVLayout.listInsetsLastColumn),
        XIVLayout.cellEmptyBorderWGaps));
      borderRenderer[i].setHorizontalAlignment(columnsAlignments[i]);
      getColumnModel().getColumn(i).setCellRenderer(borderRenderer[i]);
      // false selects the non-tree border rule in XIVListTableRenderer.
      cellRenderer[i] = new XIVListTableRenderer(false);
      getColumnModel().getColumn(i).setHeaderRenderer(cellRenderer[i]);
    }
  }

  // header renderer
  public static class XIVListTableRenderer extends DefaultTableCellRenderer implements XIVTooltipable {

    private static final long serialVersionUID = 11L;

    /**
     * When true, header columns 0 to 2 use listInsetFirstColumn and all later ones use
     * listLeftInsetsColumn. Otherwise the last-column rule from configureTable applies.
     */
    private boolean treeTableMode = false;
    
    public XIVListTableRenderer(boolean tableMode) {
      this.treeTableMode = tableMode;
    }

    /**
     * Colour and font are copied from the table header on each call, and a new border is built
     * each time. The last column is found by the header's column count, so for 4 columns only
     * index 3 gets listInsetsLastColumn.
     */
    public Component getTableCellRendererComponent(JTable table,
      Object value,
      boolean isSelected,
      boolean hasFocus,
      int row, int column) {
      setForeground(table.getTableHeader().getForeground());
      setBackground(table.getTableHeader().getBackground());
      setFont(table.getTableHeader().getFont());
      setValue(value);
      setHorizontalAlignment(SwingConstants.CENTER);
      if (treeTableMode) 
        setBorder(new XIVLinesBorder(Color.gray, (column <= 2) ? XIVLayout.listInsetFirstColumn : XIVLayout.listLeftInsetsColumn));
      else
        setBorder(BorderFactory.createCompoundBorder(
                  new XIVLinesBorder(Color.gray,
                                      (column < table.getTableHeader().getColumnModel().getColumnCount() - 1) 
                                        ? XIVLayout.listInsetsColumn 
                                        : XIVLayout.listInsetsLastColumn),
                  XIVLayout.emptyBorder));
      return this;
    }

    /**
     * The header image is stretched to the full cell before super paints, so the label text lands
     * on top of it.
     */
    @Override
    public void paintComponent(Graphics g) {
      Graphics2D g2d = (Graphics2D) g;
      g2d.setRenderingHints(XIVImages.aAliasT);
      g.drawImage(XIVImages.listHeaderBG, 0, 0, getWidth(), getHeight(), null);
      super.paintComponent(g2d);
    }

    @Override
    public JToolTip createToolTip() {
      return XIVToolTip.createToolTip(this);
    }

    @Override
    public Point getToolTipLocation(MouseEvent event) {
      return XIVToolTip.getTooltipLocation(event, this);
    }
  }

  

  
  /**
   * Setting min, max and preferred to one value stops both the user and auto-resize from changing
   * that column. A negative index gets past the guard, but the exception it raises is caught and
   * logged.
   */
  public void setListColumnFixWidth(int column, int fixWidth) {
    try {
      if (column >= this.getColumnCount()) {
        // ignore request to set width if column out of range
        return;
      }    
      this.getColumnModel().getColumn(column).setMinWidth(fixWidth);
      this.getColumnModel().getColumn(column).setMaxWidth(fixWidth);
      this.getColumnModel().getColumn(column).setPreferredWidth(fixWidth);
    }
    catch (Exception e) {
      log.warn("Could not set fix width of Column "+column+" to "+fixWidth+". "+e.getMessage());
    }
  }

  /**
   * With a column 100 pixels wide the usable width is 84. A 90-pixel string gets its trimmed text
   * as the tip, and an 80-pixel one returns null, so no tooltip shows. Non-String values never get
   * a tip.
   */
  @Override
  public String getToolTipText(MouseEvent e) {
    // we locate the cell given the mouse coordinates
    int row = this.rowAtPoint(e.getPoint());
    int column = this.columnAtPoint(e.getPoint());
    // we get the value in the cell where the mouse is
    Object cellValue = this.getValueAt(row, column);
    String tooltipText = null;
    if (cellValue == null) {
      tooltipText = null;
    }
    else if (cellValue instanceof String) {
      // usable column width, minus a constant of 16 for the column's internal gaps
      int currentColumnWidth = this.getColumnModel().getColumn(column).getWidth() - 16;
      // we get the drawn size of the String in this cell, if it
      // exceeds the usable column width, we can have a tip
      int textWidth = this.getFontMetrics(this.getFont()).stringWidth(cellValue.toString());

      if (textWidth > currentColumnWidth) {
        // we provide the value as the tip
        tooltipText = cellValue.toString().trim();
      }
    }

    return tooltipText;
  }

  /**
   * Like the header renderer, this hands tooltip creation and placement to XIVToolTip.
   */
  public JToolTip createToolTip() {
    return XIVToolTip.createToolTip(this);
  }

  @Override
  public Point getToolTipLocation(MouseEvent event) {
    return XIVToolTip.getTooltipLocation(event, this);
  }
}
