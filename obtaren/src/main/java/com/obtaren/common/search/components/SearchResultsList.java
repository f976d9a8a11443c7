package com.obtaren.common.search.components;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.Table.XIVTableModel;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;
import com.obtaren.common.search.SearchConstants;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Special List that aligns simple String and XIV Icons for button style user listing for name based searching
 */
public class SearchResultsList extends JTable implements XIVTooltipable
{
  private static final long serialVersionUID = 11L;
  private static final Logger log = Logger.getLogger( SearchResultsList.class );
  
  /**
   * One alignment per column, as SwingConstants values; its length sets how many columns receive a
   * renderer.
   */
  private int[] columnsAlignments;

  
  public SearchResultsList( XIVTableModel dataModel, int[] columnsAlignments )
  {
    super( dataModel );
    this.columnsAlignments = columnsAlignments;
    initialize();
    configureTable( columnsAlignments.length );
  }
  
  
  /***
   * Initializes the List
   */
  private void initialize()
  {
    setFont( SearchConstants.searchFont );
    setForeground( SearchConstants.searchResultsForeground );
    setRowHeight( SearchConstants.searchRowHeight );
    // This replaces the search font set above, so listRowFont is the one in effect.
    setFont( XIVImages.listRowFont );
    
    setFocusable( false );    
    setOpaque( false );
    setShowGrid( false );
    setIntercellSpacing( XIVLayout.emptyDimension );
    
    // A null header removes the column header row.
    setTableHeader( null );   // Keep table header from displaying
    
    addMouseMotionListener( new MouseMotionAdapter()
    {     
      public void mouseMoved( MouseEvent e )
      {
        // Re-enables tooltips on every mouse move, so a global tooltip disable elsewhere does not
        // keep them off over this list.
        ToolTipManager.sharedInstance().setEnabled(true);     
      } 
    } );

    setSelectionModel( new DefaultListSelectionModel() 
    {
      @Override
      public void setSelectionInterval( int index0, int index1 )
      {
        // Prevent any selections of a selection separator
        if ( getValueAt( index0, 0 ) instanceof SearchSeparator || getValueAt( index1, 0 ) instanceof SearchSeparator )
          return;
        
        super.setSelectionInterval( index0, index1 );
      }
    } );

    setSelectionMode( ListSelectionModel.SINGLE_SELECTION );    // Only allows one row to be selected at a time
  }
  
  
  /***
   * Sets the rendering hints for the component
   */
  @Override
  public void paintComponent( Graphics g )
  {
    Graphics2D g2d = (Graphics2D) g;
    g2d.setRenderingHints( XIVImages.aAliasT );
    
    super.paintComponent( g2d );
  }
  
  
  /**
   * Overriding this method was the trick to get rid of background
   * over the top of my background
   */
  public Component prepareRenderer( TableCellRenderer renderer, int row, int column )
  {
    // Making renderer components transparent lets the painted results background show through each
    // cell.
    Component c = super.prepareRenderer( renderer, row, column );
    if ( c instanceof JComponent )
    {
      ( (JComponent) c ).setOpaque( false );
    }

    return c;
  }
  
  
  /***
   * Registers a renderer with the configured alignment for each table column
   */
  public void configureTable( int numberOfColumns )
  {
    // numberOfColumns must not exceed columnsAlignments.length or the table's column count, or
    // indexing fails.
    for ( int i = 0; i < numberOfColumns; i++ )
    {
      SearchTableCellRenderer borderRenderer = new SearchTableCellRenderer();
      borderRenderer.setHorizontalAlignment( columnsAlignments[i] );
      getColumnModel().getColumn( i ).setCellRenderer( borderRenderer );
    }
  }

  
  /**
   * Sets a single column with a fixed size
   */
  public void setListColumnFixWidth( int column, int fixWidth )
  {
    // An invalid column index is logged as a warning and leaves the widths unchanged.
    try { // Trap all exceptions in case of table is initialized improperly
      getColumnModel().getColumn( column ).setMinWidth( fixWidth );
      getColumnModel().getColumn( column ).setMaxWidth( fixWidth );
      getColumnModel().getColumn( column ).setPreferredWidth( fixWidth );
    }
    catch (Exception e ) {
      log.warn( "Could not set fix width of Column " + column + " to " + fixWidth + ". " + e.getMessage() );
    }
  }
  
  
  /***
   * Automatically displays a tooltip if this text is clipped
   * Otherwise this tool tip will not appear
   */
  @Override
  public String getToolTipText( MouseEvent e )
  {
    // A point outside any row or column gives -1, which reaches getValueAt.
    int row = rowAtPoint( e.getPoint() );
    int column = columnAtPoint( e.getPoint() );
    Object cellValue = getValueAt( row, column );
    String tooltipText;

    if ( cellValue == null )
    {
      tooltipText = null;
    }
    else if ( cellValue instanceof String)
    {
      // The 16 pixels allow for cell padding; for a 200 pixel column, text wider than 184 pixels
      // gets the trimmed full text as its tooltip.
      int currentColumnWidth = getColumnModel().getColumn( column ).getWidth() - 16;
      int textWidth = getFontMetrics( getFont() ).stringWidth( cellValue.toString() );
      tooltipText = (textWidth > currentColumnWidth) ? cellValue.toString().trim() : null;
    }
    else
    {
      tooltipText = null;
    }

    return tooltipText;
  }
  
  
  
  /**
   * Returns XIVToolTip object which displays the tooltip
   * 
   * @return XIVToolTip
   */
  @Override
  public JToolTip createToolTip()
  {
    return XIVToolTip.createToolTip( this );
  }
  
  
  /**
   * Returns the offset for where this tooltip should be placed relative to the trigger
   * 
   * @return Offset from the trigger
   */
  @Override
  public Point getToolTipLocation(MouseEvent event)
  {
    return XIVToolTip.getTooltipLocation( event, this );
  }
  
}
