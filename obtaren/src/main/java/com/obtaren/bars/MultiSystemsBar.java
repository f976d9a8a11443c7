/*
 * Draws a row of system blocks on a bar and turns pointer positions over them into tooltip text.
 * Each paintSystem call paints one block at a column counted from the left or right edge and
 * appends its rectangle, tagged with the system index, to areas. mouseMove hit-tests those areas,
 * keeps the hovered index in activeArea and builds text from the system's machine name and status.
 * isSystemRedState marks a system red by status or by a critical uncleared event. The area field
 * is scratch shared by paintSystem and mouseMove.
 */
package com.obtaren.bars;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.Drawing.AreaUtils;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVStatus.SystemStatus;
import com.obtaren.manager.SystemsManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Vector;

import javax.swing.JPanel;

public class MultiSystemsBar extends JPanel
{
   private static final long serialVersionUID = 11L;

   private int leftWidth = XIVLayout.barLeftWidth;
   private int leftHeight = XIVLayout.barLeftHeight;

   // Gap to the upper edge
   private int internalGapY = 7;

   // System Width
   private int systemWidth = XIVImages.barMultiSys[0].getWidth(null);
   // Height
   private int systemHeight = XIVImages.barMultiSys[0].getHeight(null);
   // Middle Width
   private int systemMiddle;
   // margin of the systems on the left side
   private int systemLeftGapX = 18;
   // margin of the systems on the right side
   private int systemRightGapX = 7;
   // Gap between two systems
   private int systemGapX;
   // Vertical gap of the systems
   private int systemGapY = 8;

   private int leftImageSize = -1;

   //Color
   private int mainColor = 0;

   /**
    * Tooltip text for the hovered block, empty when no block is hovered.
    */
   private String text = "";


   // Map system details to areas on the screen, i.e. how to draw the areas, click, etc.
   Vector<XIVComponentArea> areas = new Vector<XIVComponentArea>(20, 5);
   XIVComponentArea area;
   // Mouse Areas
   int activeArea = -1;

   /**
    * Clears the hover and repaints; like the other handlers here it always reports true.
    */
   private boolean mouseExit(int x, int y)
   {
      activeArea = -1;
      repaint();
      return true;
   }

   private boolean mouseDown(int x, int y)
   {
      return true;
   }

   /**
    * Scanning from the end lets each match overwrite the last, so with overlaps the earliest added
    * area wins; a repaint happens only when the hovered index changes.
    */
   public boolean mouseMove(int x, int y)
   {
      int last = activeArea;
      activeArea = -1;
      for (int i = areas.size() - 1; i >= 0; i--)
      {
         area = areas.elementAt(i);

         if (area.inside(x, y))
         {
            activeArea = i;
         }
      };

      if (activeArea != last)
      {
         if (activeArea < 0)
            text = "";
         else
         {
            area = areas.elementAt(activeArea);
            // The area ID is the system index written by paintSystem, so it parses as an int.
            text = getSystemTooltip(Integer.parseInt(area.getID()));
         }
         repaint();
      }
      return true;
   }


   private String getSystemTooltip(int systemIndex)
   {
      String text = SystemsManager.getInstance().getSystem(systemIndex).getMachineName() + " - " +
            SystemsManager.getInstance().getSystem(systemIndex).getSystemStatus().replaceAll("_", " ");
      return text;
   }


   /**
    * With systemWidth 10, systemMiddle 20, systemGapX 5 and left column 1: x1 = 18 + 1*(5+40) =
    * 63, and the return is 63+10+10 = 83, the block's horizontal centre.
    */
   private int paintSystem(Graphics g, int col, int systemIndex, Color systemColor, boolean isLeft)
   {
      // x1, y1 are the left top line
      int x1, y1;
      int i = col;
      if (isLeft)
      {
         // on the left side
         x1 = systemLeftGapX + i * (systemGapX + 2 * systemWidth + systemMiddle);
      }
      else
      {
         // on the right side
         x1 = this.getWidth() - systemRightGapX - (2 * systemWidth + systemMiddle) - i * (systemGapX + 2 * systemWidth + systemMiddle);
      }
      // Every block sits at the same height, 7+8 = 15.
      y1 = 0 + internalGapY + systemGapY;

      // Mouse Map
      try
      {
         // Each call appends another area and nothing in this class removes entries. If building
         // the area throws, the exception is dropped, so the block is still drawn but gets no
         // mouse area.
         String componentID = systemIndex + "";
         String s = "rect," + x1 + "," + y1 + "," + (x1 + 2 * systemWidth + systemMiddle) + "," + (y1 + systemHeight);
         area = AreaUtils.getShape(s);
         area.setType("multiSystem");
         area.setID(componentID);
         area.setStrArg(1, systemIndex + "");

         areas.addElement(area);
      }
      catch (Exception e)
      {
      }

      // Draw the rect
      g.setColor(systemColor);
      // The status colour fills the whole block before the left cap, stretched middle and right
      // cap images are drawn over it.
      g.fillRect(x1, y1, 2 * systemWidth + systemMiddle, systemHeight);

      g.drawImage(XIVImages.barMultiSys[0], x1, y1, this);
      g.drawImage(XIVImages.barMultiSys[1], x1 + systemWidth, y1,
             systemMiddle, systemHeight, this);
      g.drawImage(XIVImages.barMultiSys[2], x1 + systemWidth + systemMiddle, y1, this);

      return x1 + systemWidth + systemMiddle /2;
   }



   /**
    * Red when the status matches STATUS[2] or STATUS[3], or when any uncleared event has
    * "Critical" in its third column, which must be a String; an empty event table gives false.
    */
   private boolean isSystemRedState(int systemIndex)
   {
      //Set state according to sev of events
      String systemStatus = SystemsManager.getInstance().getSystem(systemIndex).getSystemStatus();

      if (SystemStatus.STATUS[2].equals(systemStatus))
      {
         return true;
      }

      if (SystemStatus.STATUS[3].equals(systemStatus))
      {
         return true;
      }

      if (SystemsManager.getInstance().getSystem(systemIndex).getUnclearEvents().getSize() == 0)
      {
         return false;
      }

      for (int i = 0; i < SystemsManager.getInstance().getSystem(systemIndex).getUnclearEvents().getSize(); i++)
      {
         Vector oneUnclearedEvent =
             (Vector)SystemsManager.getInstance().getSystem(systemIndex).getUnclearEvents().getS_objectTable().get(i);
         String eventSeverity = (String)oneUnclearedEvent.get(2);
         if (eventSeverity.equals("Critical"))
         {
            return true;
         }
      }
      return false;
   }

   /**
    * Only sets the anti-aliasing hints and runs the default painting; the blocks come from
    * paintSystem.
    */
   @Override
   protected void paintComponent(Graphics g)
   {
      Graphics2D g2d = (Graphics2D)g;
      g2d.setRenderingHints(XIVImages.aAliasT);
      super.paintComponent(g2d);
   }
}
