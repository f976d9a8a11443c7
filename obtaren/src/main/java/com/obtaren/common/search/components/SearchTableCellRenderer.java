/*
 * Renders search result cells. getTableCellRendererComponent records the selection, column and
 * separator state in fields, and paintComponent then reads those fields to draw the selection
 * images, background, text or icon and separator line. The same instance is reused for many cells,
 * so each call resets that state first, and the two methods must run in that order for each cell.
 */
package com.obtaren.common.search.components;

import com.obtaren.XIVImages;
import com.obtaren.common.search.SearchConstants;
import com.obtaren.common.util.ViewUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Controls the rendering of the user search list rows
 */
public class SearchTableCellRenderer extends DefaultTableCellRenderer
{
  private static final long serialVersionUID = 11L;
  private  boolean  isSelected;
  private  boolean  isSeperator;
  private  int      column;
  /**
   * Reset to -1 at row 0 and set to the last separator row seen; paintComponent does not read it.
   */
  private  int      separatorIndex;
  
  @Override
  public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
  {
    this.isSelected   = isSelected;
    this.isSeperator  = false;
    this.column       = column;
    this.separatorIndex = ( row == 0 ) ? -1 : this.separatorIndex;
    
    setFont( table.getFont() );
    setForeground( table.getForeground() );
  
    setIcon( null );
    setText( null );

    // These are the rows at the top and bottom edges of the visible area; rowAtPoint gives -1 when
    // the point lies past the last row.
    Rectangle rect = table.getVisibleRect();    
    int lastListResultsVisibleRow = table.rowAtPoint( new Point( 0, (rect.y + rect.height - 1) ) );
    int firstListResultsVisibleRow = table.rowAtPoint( new Point( 0, (rect.y) ) );
    
    if ( value instanceof SearchSeparator )
    {
      setText( "" );  // Separator rows show no text
      // No separator line on the first or last visible row
      isSeperator = ( firstListResultsVisibleRow != row ) && ( lastListResultsVisibleRow != row );
      separatorIndex = row;
    }      
    else if ( value instanceof ImageIcon )
    {
      setIcon((Icon)value);
    }
    else
    {
      // Text is clipped to the column width less the row gap, so a 200-pixel column allows 194
      // pixels of text.
      int width = (table.getColumnModel().getColumn( column ).getWidth() - SearchConstants.searchRowHGap);
      String showText = ViewUtils.getClippedText( value.toString(), getFontMetrics( getFont() ), width );
      setText( showText );
    }
    
    return this;
  }
  
  @Override
  protected void paintComponent( Graphics g )
  {
    // Draw custom paint borders
    if ( isSelected )
    {
      int lWidth = XIVImages.searchSelectedL.getWidth( this );
      int cHeight = XIVImages.searchSelectedC.getHeight( this );
      int rWidth = XIVImages.searchSelectedR.getWidth( this );
      
      // Column 0 gets the left cap plus a stretched centre, and any other column gets a stretched
      // centre plus the right cap, so a two-column row forms one continuous highlight.
      if ( column == 0 ) {
        g.drawImage( XIVImages.searchSelectedL, 0, 0, this );
        g.drawImage( XIVImages.searchSelectedC, lWidth, 0, getWidth() - lWidth, cHeight, this );
      } else {
        g.drawImage( XIVImages.searchSelectedC, 0, 0, getWidth() - rWidth, cHeight, this );
        g.drawImage( XIVImages.searchSelectedR, getWidth() - rWidth, 0, this );
      }
      
    }
    
    // Explicty erase the background area
    if ( column == 0 && !isSelected )
    {
      // The unselected first column is repainted with the area image, inset by the row gap on both
      // sides, because the table makes cells non-opaque.
      g.drawImage( XIVImages.searchAreaC, SearchConstants.searchRowHGap, 0, (getWidth() - (SearchConstants.searchRowHGap * 2)), getHeight(), this );
    }
    
    // The superclass draws the text and icon after the background images, so they appear on top.
    super.paintComponent( g );
    
    // Goal here is to draw a separator line over indexed row cell
    if ( isSeperator ) { 
      g.setColor( SearchConstants.searchSeparatorColor );
      // The line is drawn after the text, across the vertical middle of the cell.
      g.drawLine( 0, getHeight() / 2, getWidth(), getHeight() / 2 );    
    }    
  }
}
