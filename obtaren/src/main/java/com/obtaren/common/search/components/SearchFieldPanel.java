package com.obtaren.common.search.components;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Panel which displays the search field and a label for searching
 */
public class SearchFieldPanel extends JPanel
{
  private static final long serialVersionUID = 11L;
  
  /**
   * Adds no behavior beyond a plain JPanel; its paint passes straight through to the superclass.
   */
  public SearchFieldPanel()
  {
    super();
  }
  
  @Override
  public void paint( Graphics g )
  {
    super.paint(g);
  }
}
