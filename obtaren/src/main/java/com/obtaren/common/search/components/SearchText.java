/*
 * Text field for typing the search string that turns on anti-aliasing before standard painting, so
 * the typed text is drawn smoothed.
 */
package com.obtaren.common.search.components;

import com.obtaren.common.util.ViewUtils;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JTextField;

/**
 * Extends JTextField to set non text style
 */
public class SearchText extends JTextField
{
  private static final long serialVersionUID = 11L;

  public SearchText()
  {
    super();
  }
  
  @Override
  protected void paintComponent( Graphics g )
  {
    ViewUtils.enableAntiAliasing( (Graphics2D)g );
    super.paintComponent(g);
  }
}
