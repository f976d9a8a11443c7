package com.obtaren.common.util;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.tooltip.AreasRenderer;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.XIVComponents.tooltip.XIVTooltipable;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

/**
 * A label that can show a tooltip over only part of its text and can mark itself as a must-fill
 * field.
 */
public class XIVLabel extends JLabel implements XIVTooltipable,AreasRenderer{
   private static final long serialVersionUID = 11L;
   public XIVLabel() {
      this(false);
   }

   
   /**
    * When true, paintComponent adds the must-field marker after the normal label painting.
    */
   boolean _isMustField;

   
   public XIVLabel(boolean isMustField)
   {
      _isMustField = isMustField;
      _startToolTipLocation = -1;
      _endToolTipLocation = -1;
      _toolTipText = null;
      _toolTipBounds = null;
      addMouseMotionListener(new MouseAdapter() {
        
         /**
          * Set the new tool tip text and region or set none.
          */
         @Override
         public void mouseMoved(MouseEvent e)
         {
            // Bounds are set only after a valid configureBoundedToolTip call. Until then, hovering
            // leaves the tooltip unchanged.
            if (_toolTipBounds != null && isBoundedToolTipValid())
               handleMouseMoved(e);
         }
      });
   }
   
   private void handleMouseMoved(MouseEvent e)
   {
      //get two sub-strings bound by location
      FontMetrics fm = getFontMetrics(getFont());
      // The region is measured from the label's left edge by text width, so icons, insets and
      // alignment are not accounted for. The indices are checked against the current text
      // before this is called.
      int startLoc = SwingUtilities.computeStringWidth(fm, getText().substring(0, _startToolTipLocation));
      int endLoc = SwingUtilities.computeStringWidth(fm, getText().substring(0, _endToolTipLocation));
      
      int x = e.getX();
      //if mouse is in tool tip region, set it
      //else no tip in this area
      if(x >= startLoc && x<= endLoc)
         setToolTipText(_toolTipText);
      else
         setToolTipText("");
   }
   
   int _startToolTipLocation, _endToolTipLocation;
   String _toolTipText;
   Rectangle _toolTipBounds;
   /**
    * Create and configure the tool tip region bound. The substring
    *  between the string index start and (end - 1) will cause the
    *  tool tip to be shown.
    * @param startLocation Location in the text string to start the tool tip
    * @param endLocation Location in the text string to end the tool tip
    * @param toolTipText Text for the tool tip
    */
   public void configureBoundedToolTip(int startLocation, int endLocation, String toolTipText)
   {
      _startToolTipLocation = startLocation;
      _endToolTipLocation = endLocation;
      _toolTipText = toolTipText;
      
      // If the check fails, the fields are still overwritten but any earlier bounds stay in place.
      // The start index is not checked against the end, so start greater than end throws in
      // substring.
      if (isBoundedToolTipValid())
      {
         //get two sub strings bound by location, compute x location
         FontMetrics fm = getFontMetrics(getFont());
         int startX = SwingUtilities.computeStringWidth(fm, getText().substring(0, _startToolTipLocation));
         int width = SwingUtilities.computeStringWidth(fm, 
               getText().substring(_startToolTipLocation, _endToolTipLocation));
         
         // The height comes from the visible rect at call time, which is 0 before the label is
         // laid out.
         _toolTipBounds = new Rectangle(startX, 0, width, (int)getVisibleRect().getHeight());
      }
   }
   
   /**
    * Returns true if a valid tool tip region is configured for the label
    * @return true if a valid tool tip region is configured for the label
    */
   private boolean isBoundedToolTipValid()
   {
      // end may equal the text length because substring's end index is exclusive.
      return (_toolTipText != null && 
            _startToolTipLocation > -1 && 
            _endToolTipLocation > -1 &&
            getText().length() >= _endToolTipLocation);
   }
   
    /**
    * Paint the component
    * 
    * @param g
    */
   @Override
   public void paintComponent(Graphics g) {

      Graphics2D g2d = (Graphics2D) g;
      // The hints are set before super paints, so the label text is drawn with them.
      g2d.setRenderingHints(XIVImages.aAliasT);

      super.paintComponent(g);
      

      if (_isMustField) {
         StorageUtil.drawMustField(g, getWidth());
      }
   }
   
   @Override
   public JToolTip createToolTip()
   {
      return XIVToolTip.createToolTip(this);
   }
   
   @Override
   public Point getToolTipLocation(MouseEvent event)
   {
      return XIVToolTip.getTooltipLocation(event, this);
   }


   @Override
   public int areaIndexAtPoint(Point p) 
   {
      // Every point reports area 0, so the label exposes a single tooltip area.
      return 0;
   }


   @Override
   public Rectangle getAreaBoundsByPoint(Point p) 
   {
      // Without a bounded region, the whole visible label counts as the tooltip area.
      if (_toolTipBounds == null)
         return getVisibleRect();
      return _toolTipBounds;
   }

   public void setMustField(boolean isMustField)
   {
      _isMustField = isMustField;
   }
}
