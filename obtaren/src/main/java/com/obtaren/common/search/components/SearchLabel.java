/*
 * Draws the fixed "Search:" prompt. The constructor applies the search font, colour and fixed
 * size, and painting draws the prompt string itself rather than the label's own text.
 */
package com.obtaren.common.search.components;

import com.obtaren.XIVLayout;
import com.obtaren.common.search.SearchConstants;
import com.obtaren.common.util.ViewUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

public class SearchLabel extends JLabel
{
  private static final long serialVersionUID = 11L;

  public SearchLabel()
  {
    super();
    setFont( SearchConstants.searchFont );
    setForeground( SearchConstants.searchLabelForeground );
    XIVLayout.setComponentSize( this, SearchConstants.searchLabelDimension );
  }
  
  @Override
  protected void paintComponent( Graphics g )
  {
    ViewUtils.enableAntiAliasing( (Graphics2D)g );
    
    // The white copy is drawn one pixel lower first, so the coloured copy on top shows a light
    // edge beneath it. Because super.paintComponent is never called, text set on the label is not
    // shown.
    g.setColor( Color.white );    // Create a highlight behind the label to read
    g.drawString( SearchConstants.SEARCH_LABEL, 0, 15 );
    
    g.setColor( SearchConstants.searchLabelForeground );
    g.drawString( SearchConstants.SEARCH_LABEL, 0, 14 );
  }
}
