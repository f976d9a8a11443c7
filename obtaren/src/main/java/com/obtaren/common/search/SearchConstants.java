package com.obtaren.common.search;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

/**
 * Layout sizes are in pixels and colors are RGB; the search components read these values directly,
 * so changing one alters every search view.
 */
public interface SearchConstants
{
  public final static int   searchPanelWidth            = 250;  // Start with width of the search text field
  public final static int   searchPanelMaxHeight        = 223;  // This will expand for additional searchable rows
  public final static int   searchRowHeight             = 21;
  public final static int   searchSeparatorRowHeight    = 8;    // Separator is smaller
  public final static int   searchIconColumnWidth       = 56;   // Width of the nontext heading in column 0 to render icon
  public final static int   searchRowHGap               = 6;
  public final static int   searchFieldRowHGap          = 10;
  public final static int   searchResultsXOffset        = 1;    // Offset to the right to allow for drop shadow
  /**
   * The results panel draws its top images this far down, so the drop-down background starts below
   * the search bar.
   */
  public final static int   searchResultsYOffset        = 23;   // Offset to top of pic to allow for drop shadow
  public final static int   searchLabelYOffset          = 14;
  /**
   * The scroll pane paints the background image over this many pixels at its top edge, and the
   * number at the next line at its bottom edge.
   */
  public final static int   searchResultsScrollTOffset  = 7;    // Offset to the top of the scroll pane for scroll button
  public final static int   searchResultsScrollBOffset  = 5;    // Offset to the bottom of the scroll pane for aa
  /**
   * The number of result rows visible at once; searchRowHeight is 21, so 8 rows take 168 pixels
   * before scrolling is needed.
   */
  public final static int   searchMaxViewResults          = 8;    // Maximum vizable in result table
  
  public final static Dimension searchTextDimension     = new Dimension( 165, 20 );
  public final static Dimension searchLabelDimension    = new Dimension( 43, 20 );
  
  public final static Font      searchFont              = new Font( "Arial", Font.BOLD, 11);
  public final static Color     searchLabelForeground   = new Color( 91, 96, 99 );
  public final static Color     searchTextForeground    = new Color( 49, 49, 49 ); // go very dark gray
  public final static Color     searchResultsForeground = new Color( 42, 42, 42 );
  public final static Color     searchSeparatorColor    = new Color( 167, 167, 167);
  
  public final static String    SEARCH_LABEL  = "Search:";
  /**
   * 3000 milliseconds is a three-second refresh interval.
   */
  public final static int       TIMER_REFRESH_DELAY = 3000; // Time in mills before automatically refreshing the user object listing            
}
