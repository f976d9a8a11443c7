package com.obtaren.common.XIVComponents.Calendar;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * Customized button for the calendar to draw a specific day. It could be a day
 * in the month or an invalid day.
 */
public class XIVCalendarDayButton extends JButton
{
   private static final long serialVersionUID = 11L;

   // Constants
   private static final float alphaValue = 0.35f;

   private static final Color weekDayBorder = new Color(105, 133, 167);

   private static final Color weekEndDayBorder = new Color(88, 141, 205);

   /**
    * The same blue as weekDayBorder at 35% alpha, used for days outside the selected month.
    */
   private static final Color noDayBorder = new Color((float) weekDayBorder.getRed() / 255.0f, (float) weekDayBorder.getGreen() / 255.0f, (float) weekDayBorder.getBlue() / 255.0f, alphaValue);

   private static final Color noWeekendDayBorder = new Color((float) weekEndDayBorder.getRed() / 255.0f, (float) weekEndDayBorder.getGreen() / 255.0f, (float) weekEndDayBorder.getBlue() / 255.0f, alphaValue);

   private static final Image weekdayFill = XIVImages.dayWeekDayBG;

   private static final Image weekendDayFill = XIVImages.dayWeekEndBG;

   private Color foregroundColor;

   // Configurable options

   /** True when the day is in the selected month. */
   protected boolean validDay;

   /** True when the day is in a weekend. */
   protected boolean weekendDay;

   /**
    * Set while the pointer is over the button; it selects the hover image in paintComp.
    */
   protected boolean mouseOver = false;;

   /**
    * Instantiates a new calendar day button.
    */
   public XIVCalendarDayButton()
   {
      initialize();
   }

   /**
    * Initialize the day button.
    */
   private void initialize()
   {
      XIVLayout.setComponentSize(this,XIVLayout.dayButton);
      setOpaque(false);
      setBorder(null);
      setContentAreaFilled(false);
      setFocusPainted(false);
      setFont(XIVImages.calendarFont);
      
      addMouseListener(new MouseAdapter()
      {
         @Override
         public void mouseEntered(MouseEvent e)
         {
            super.mouseEntered(e);
            mouseOver = true;
            // Hover text turns black; foregroundColor keeps the color to restore on exit.
            setForeground(Color.BLACK);
            repaint();
         }

         @Override
         public void mouseExited(MouseEvent e)
         {
            super.mouseExited(e);
            mouseOver = false;
            setForeground(foregroundColor);
            repaint();
         }

         @Override
         public void mousePressed(MouseEvent e)
         {
            super.mousePressed(e);
            // Pressing ends the hover look straight away, before any exit event.
            mouseOver = false;
            setForeground(foregroundColor);
         }
      });
   }

   /**
    * Sets the color to draw the text of the button.
    * 
    * @param c
    *           the new color.
    */
   public void setForegroundColor(Color c)
   {
      foregroundColor = c;
      setForeground(c);
   }

   /**
    * Sets a valid day in a month so they are highligthed.
    * 
    * @param validDay
    *           the valid day true means that the day is within the selected
    *           month and false if it belongs to the previous or following
    *           months.
    */
   public void setValidDay(boolean validDay)
   {
      this.validDay = validDay;
      // Days outside the month are disabled, so they are not clickable and show no hover effect.
      setEnabled(validDay);
   }

   /**
    * Sets a weekend day in the month.
    * 
    * @param weekendDay
    *           the weekend day flag true for a weekend day and false otherwise.
    */
   public void setWeekendDay(boolean weekendDay)
   {
      this.weekendDay = weekendDay;
   }

   @Override
   protected void paintComponent(Graphics g)
   {
      Graphics2D g2d = paintComp(g);

      // Background and border are painted first, then the button text on top through the same
      // Graphics.
      super.paintComponent(g2d);
   }

   protected Graphics2D paintComp(Graphics g)
   {
      Graphics2D g2d= (Graphics2D) g;
      g2d.setRenderingHints(XIVImages.aAliasT);


      // days outside the selected month get a translucent border
      if (validDay)
         g.setColor(weekendDay ? weekEndDayBorder : weekDayBorder);
      else
         g.setColor(weekendDay ? noWeekendDayBorder : noDayBorder);

      // The inset of 2 on each side, e.g. 30 wide gives a 25-pixel rectangle from x=2 to x=27.
      g.drawRect(2, 2, getWidth() - 5, getHeight() - 5);

      if (mouseOver && isEnabled())
      {
         // Hover fill draws inside the border: inset 3, size minus 6.
         g.drawImage(XIVImages.daysOver, 3,3, getWidth() - 6 , getHeight() - 6, this);

         // drawing rectangle shape
         g2d.setPaint(XIVImages.calendarDayBGPaint[0]);
         g.drawLine(3, 3, getWidth() - 4, 3);

         g2d.setPaint(XIVImages.calendarDayBGPaint[1]);
         g.drawLine(3, 3, 3, getHeight() - 4);

         g2d.setPaint(XIVImages.calendarDayBGPaint[2]);
         g.drawLine(getWidth() - 4, 3, getWidth() - 4, getHeight() - 4);

         g2d.setPaint(XIVImages.calendarDayBGPaint[3]);
         g.drawLine(3, getHeight() - 4, getWidth() - 4, getHeight() - 4);
      }
      else if (weekendDay)
      {
         if (validDay)
            g.drawImage(weekendDayFill, 3, 3, getWidth() - 6 , getHeight() - 6, null);
         else
         {
            // This composite stays on the shared Graphics, so the text painted next is translucent
            // as well.
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alphaValue));
            g.drawImage(weekendDayFill, 3, 3, getWidth() - 6 , getHeight() - 6, null);
         }

      }
      else
      {
         if (validDay)
            g.drawImage(weekdayFill, 3, 3, getWidth() - 6 , getHeight() - 6, null);
         else
         {
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alphaValue));
            g.drawImage(weekdayFill, 3, 3, getWidth() - 6 , getHeight() - 6, null);
         }
      }
      
      return g2d;
   }
}
