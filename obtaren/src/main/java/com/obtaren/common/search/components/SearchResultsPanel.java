/*
 * Paints the drop-down results background as a nine-part image frame: fixed corners, edges
 * stretched along one axis and a centre stretched both ways. The frame is shifted right and down
 * by the search offset constants to leave room for the drop shadow. Its right edge is anchored to
 * the last pixel column, and its bottom to the panel height.
 */
package com.obtaren.common.search.components;

import com.obtaren.XIVImages;
import com.obtaren.common.search.SearchConstants;

import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Creates the drop down background area
 */
public class SearchResultsPanel extends JPanel
{  
  private static final long serialVersionUID = 11L;

  public SearchResultsPanel( LayoutManager layout )
  {
    super( layout );
  }
  
  @Override
  protected void paintComponent( Graphics g )
  {
    int xEnd = getWidth() - 1;
    int clWidth = XIVImages.searchBodyCL.getWidth( this );
    int crWidth = XIVImages.searchBodyCR.getWidth( this );
    int blWidth = XIVImages.searchBodyBL.getWidth( this );
    int brWidth = XIVImages.searchBodyBR.getWidth( this );
    int trWidth = XIVImages.searchBodyTR.getWidth( this );
    
    int bHeight = XIVImages.searchBodyBL.getHeight( this );
    int tHeight = XIVImages.searchBodyTL.getHeight( this );
    
    // The centre row starts below the top corners, which themselves begin at the Y offset. The
    // bottom row is pinned to the panel's bottom edge.
    int cYStart  = SearchConstants.searchResultsYOffset + tHeight;
    int bYStart  = getHeight() - bHeight;
    
    int ccXStart = SearchConstants.searchResultsXOffset + clWidth; 
    int bcXStart = SearchConstants.searchResultsXOffset + blWidth;
    // Right-side pieces are measured back from the last pixel column, so a width of 250 with an
    // 8-pixel right centre puts that column at x=241.
    int trXStart = xEnd - trWidth;
    int crXStart = xEnd - crWidth;
    int brXStart = xEnd - brWidth;
    
    // The centre fills the gap between the left and right edge pieces. Its height runs from below
    // the top row to the top of the bottom row.
    int cWidth   = crXStart - ccXStart; 
    int cHeight  = bYStart - cYStart;
   
    g.drawImage( XIVImages.searchBodyTL, SearchConstants.searchResultsXOffset, SearchConstants.searchResultsYOffset, this );
    g.drawImage( XIVImages.searchBodyTR, trXStart, SearchConstants.searchResultsYOffset, this );
    
    g.drawImage( XIVImages.searchBodyCL, 1, cYStart, clWidth, cHeight, this );
    g.drawImage( XIVImages.searchBodyCC, ccXStart, cYStart, cWidth, cHeight, this );
    g.drawImage( XIVImages.searchBodyCR, crXStart, cYStart, crWidth, cHeight, this );
    
    g.drawImage( XIVImages.searchBodyBL, SearchConstants.searchResultsXOffset, bYStart, this );
    // The bottom edge stretches between the bottom corners, which are measured separately since
    // the corners may differ in width from the side pieces.
    g.drawImage( XIVImages.searchBodyBC, bcXStart, bYStart, brXStart - bcXStart, bHeight, this );
    g.drawImage( XIVImages.searchBodyBR, brXStart, bYStart, this );
  }  
}
