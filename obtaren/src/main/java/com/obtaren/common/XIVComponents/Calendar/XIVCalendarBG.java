/*
 * Paints a stretchable framed background from nine images: the four corners keep their natural
 * size, while the edges and center stretch to fill whatever size the panel has at paint time.
 * Corner sizes are read once from the images when the panel is built. The middle widths and height
 * are recomputed on every paint from the current width and height.
 */
package com.obtaren.common.XIVComponents.Calendar;

import com.obtaren.XIVImages;

import java.awt.Graphics;

import javax.swing.JPanel;

public class XIVCalendarBG extends JPanel
{
   private static final long serialVersionUID = 11L;

   private int topLeftWidth = XIVImages.bgTL.getWidth(null);
   private int topRightWidth = XIVImages.bgTR.getWidth(null);
   private int topHeight = XIVImages.bgTL.getHeight(null);

   private int centerLeftWidth = XIVImages.bgML.getWidth(null);
   private int centerRightWidth = XIVImages.bgMR.getWidth(null);

   private int bottomLeftWidth = XIVImages.bgBL.getWidth(null);
   private int bottomRightWidth = XIVImages.bgBR.getWidth(null);
   private int bottomHeight = XIVImages.bgBL.getHeight(null);

   private int topMiddleWidth;

   private int centerMiddleWidth;
   private int centerMiddleHeight;

   private int bottomMiddleWidth;

   public XIVCalendarBG()
   {
      setOpaque(false);
   }

   @Override
   protected void paintComponent(Graphics g)
   {
      // Middle pieces take whatever space the corners leave. For example, a 265-pixel-wide panel
      // with 10-pixel bottom corners gets a 245-pixel bottom middle. A panel smaller than its
      // corners makes these values negative.
      topMiddleWidth = getWidth() - topLeftWidth - topRightWidth - 1;

      centerMiddleWidth = getWidth() - centerLeftWidth - centerRightWidth;
      centerMiddleHeight = getHeight() - topHeight - bottomHeight;

      bottomMiddleWidth = getWidth() - bottomLeftWidth - bottomRightWidth;

      g.drawImage(XIVImages.bgTL, 0, 0, this);
      g.drawImage(XIVImages.bgTM, topLeftWidth, 0, topMiddleWidth, topHeight, this);
      g.drawImage(XIVImages.bgTR, topLeftWidth + topMiddleWidth, 0, this);

      g.drawImage(XIVImages.bgML, 0, topHeight, centerLeftWidth, centerMiddleHeight, this);
      g.drawImage(XIVImages.bgMM, centerLeftWidth, topHeight, centerMiddleWidth, centerMiddleHeight, this);
      g.drawImage(XIVImages.bgMR, centerLeftWidth + centerMiddleWidth, topHeight, centerRightWidth, centerMiddleHeight, this);

      g.drawImage(XIVImages.bgBL, 0, topHeight + centerMiddleHeight, this);
      g.drawImage(XIVImages.bgBM, bottomLeftWidth, topHeight + centerMiddleHeight, bottomMiddleWidth, bottomHeight, this);
      g.drawImage(XIVImages.bgBR, bottomLeftWidth + bottomMiddleWidth, topHeight + centerMiddleHeight, this);
   }
}
