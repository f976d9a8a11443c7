/*
 * Paints the search bar background from three images: a left cap, a centre stretched across the
 * gap, and a right cap.
 */
package com.obtaren.common.search.components;

import com.obtaren.XIVImages;

import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class SearchPanel extends JPanel
{
  private static final long serialVersionUID = 11L;

  public SearchPanel( LayoutManager layout )
  {
    super( layout );
  }
  
  @Override
  protected void paintComponent( Graphics g )
  {
    int imageWidth  = XIVImages.searchBarL.getWidth( this );
    int imageHeight = XIVImages.searchBarC.getHeight( this );
    // The width comes from the parent, not this panel, so the right cap ends at the parent's right
    // edge. For example, a parent of 250 and a 10-pixel cap puts the cap at x=240.
    int maxWidth    = getParent().getWidth() - XIVImages.searchBarR.getWidth( this ); // Save right border
    
    g.drawImage( XIVImages.searchBarL, 0, 0, this );
    g.drawImage( XIVImages.searchBarC, imageWidth, 0, maxWidth - imageWidth, imageHeight, this );
    g.drawImage( XIVImages.searchBarR, maxWidth, 0, this );
  }
}
