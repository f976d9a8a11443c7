/*
 * Scroll pane that, after normal painting, covers thin strips at its top and bottom with the
 * search area image, inset six pixels from each side of the given column width.
 */
package com.obtaren.common.search.components;

import com.obtaren.XIVImages;
import com.obtaren.common.search.SearchConstants;

import java.awt.Graphics;

import javax.swing.JScrollPane;

/**
 * Scroll Pane for the Search List
 */
public class SearchScrollPane extends JScrollPane
{
  private static final long serialVersionUID = 11L;
  private int searchColumnWidth;
  
  public SearchScrollPane( int searchColumnWidth )
  {
    super();
    this.searchColumnWidth = searchColumnWidth;
  }

  @Override
  protected void paintComponent(Graphics g) 
  {
    super.paintComponent( g );
    
    // This is the strip's width, not an end coordinate: the column width less the six-pixel inset
    // on both sides, so 250 gives 238.
    int areaXEnd = searchColumnWidth - 6 - 6;
    g.drawImage( XIVImages.searchAreaC, 6, 0, areaXEnd, SearchConstants.searchResultsScrollTOffset, this );
    g.drawImage( XIVImages.searchAreaC, 6, getHeight() - SearchConstants.searchResultsScrollBOffset, areaXEnd, SearchConstants.searchResultsScrollBOffset, this );
  }
}
