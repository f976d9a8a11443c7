package com.obtaren.common.XIVComponents.Calendar;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;

import javax.swing.JButton;

/**
 * Customized button with the calendar icon.
 */
public class XIVCalendarButton extends JButton
{
   /**
    * Icon-only button sized by XIVLayout.filterCalendar.
    */
   private static final long serialVersionUID = 11L;

   /**
    * Instantiates a new calendar button.
    */
   public XIVCalendarButton()
   {
      initialize();
   }

   /**
    * Initialize the button.
    */
   private void initialize()
   {
      XIVLayout.setComponentSize(this,XIVLayout.filterCalendar);
      setBorder(null);
      setContentAreaFilled(false);
      setFocusPainted(false);
      // The same icon is used when disabled, so a disabled button looks unchanged.
      setDisabledIcon(XIVImages.calendarIcon);
      setIcon(XIVImages.calendarIcon);
   }
}
