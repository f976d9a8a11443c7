/*
 * Draws a flat button entirely in paintComponent. It stretches the image of the current state
 * across the button, then centers text in two colors: the prefix and a space in prefixColor,
 * followed by the button's text in the foreground color. The pressed state comes from the button
 * model, and the mouse-over state is kept in a field by a mouse listener that repaints on enter
 * and exit.
 */
package com.obtaren.common.XIVComponents.Calendar;

import com.obtaren.XIVImages;
import com.obtaren.common.util.ViewUtils;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * The button under the statistics calendar that confirms the selected time range. It is drawn
 * from the range button images of its state (up, pressed, mouse over) and shows a prefix in its
 * own color followed by the button's text, the range.
 */
public class SelectTimeRangeButton extends JButton
{
   private static final long serialVersionUID = 11L;

   /**
    * Indexes into XIVImages.calendarSelectRange, which must hold the up, pressed and over images
    * in this order.
    */
   private static final int UP = 0;
   private static final int DOWN = 1;
   private static final int OVER = 2;

   private final String prefix;
   private final Color prefixColor;
   private boolean mouseOver = false;

   public SelectTimeRangeButton(String prefix, Color prefixColor)
   {
      super("");
      this.prefix = prefix;
      this.prefixColor = prefixColor;
      setOpaque(false);
      setBorder(null);
      setContentAreaFilled(false);
      setFocusPainted(false);
      setFont(XIVImages.calendarRangeButtonFont);
      setForeground(XIVImages.calendarFG);
      addMouseListener(new MouseAdapter()
      {
         @Override
         public void mouseEntered(MouseEvent e)
         {
            mouseOver = true;
            repaint();
         }

         @Override
         public void mouseExited(MouseEvent e)
         {
            mouseOver = false;
            repaint();
         }
      });
   }

   @Override
   protected void paintComponent(Graphics g)
   {
      Graphics2D g2d = (Graphics2D) g;
      g2d.setRenderingHints(XIVImages.aAliasT);

      // Pressed takes precedence over hover, and hover is shown only while the button is enabled.
      int state = getModel().isPressed() ? DOWN : (mouseOver && isEnabled() ? OVER : UP);
      ViewUtils.drawLeftCenterRightSlices(XIVImages.calendarSelectRange[state], new Rectangle(0, 0, getWidth(), getHeight()), g, this);

      g.setFont(getFont());
      FontMetrics fm = g.getFontMetrics();
      String prefixText = prefix + " ";
      String text = getText() == null ? "" : getText();
      // Centers prefix and text as one string: a width of 200 and a string width of 120 give x =
      // 40, and the text starts after the prefix's width.
      int x = (getWidth() - fm.stringWidth(prefixText + text)) / 2;
      int y = (getHeight() - fm.getHeight()) / 2 + fm.getAscent();
      g.setColor(prefixColor);
      g.drawString(prefixText, x, y);
      g.setColor(getForeground());
      g.drawString(text, x + fm.stringWidth(prefixText), y);
   }
}
