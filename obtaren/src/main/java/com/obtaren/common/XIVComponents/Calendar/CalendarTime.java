/*
 * Lets the user pick a time of day in a spinner that holds a full Date but shows only hours and
 * minutes. The spinner's change listener copies the hour and minute of its value into the fields
 * and fires "hour" and "min". setTime rewrites only those two parts of the current value and
 * leaves the rest to that listener, and getTimeStr formats the shown value.
 */
package com.obtaren.common.XIVComponents.Calendar;

import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.spinner.XIVSpinner;

import java.awt.FlowLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The time chooser of the calendar: a spinner of hours and minutes. A change fires "hour" and
 * "min" for the parts that changed.
 */
public class CalendarTime extends JPanel
{
   private static final long serialVersionUID = 11L;

   private static final String TIME_FORMAT = "HH:mm";

   private final XIVSpinner spinner;
   private int hour = 0;
   private int minute = 0;

   public CalendarTime()
   {
      super(new FlowLayout(FlowLayout.CENTER, 0, 0));
      setOpaque(false);
      Calendar midnight = Calendar.getInstance();
      // clear() zeroes the seconds and milliseconds, so the spinner starts at exactly 00:00 on a
      // date that is never shown.
      midnight.clear();
      midnight.set(2000, Calendar.JANUARY, 1, 0, 0);
      // With no bounds and the hour as the step field, stepping past 23:00 moves into the next
      // day, which the display hides.
      spinner = new XIVSpinner(new SpinnerDateModel(midnight.getTime(), null, null, Calendar.HOUR_OF_DAY));
      spinner.setEditor(new JSpinner.DateEditor(spinner, TIME_FORMAT));
      XIVLayout.setComponentSize(spinner, XIVLayout.spinField);
      add(spinner);

      spinner.addChangeListener(new ChangeListener()
      {
         public void stateChanged(ChangeEvent e)
         {
            Calendar c = Calendar.getInstance();
            c.setTime((Date) spinner.getValue());
            int oldHour = hour;
            int oldMinute = minute;
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
            // An int property change with equal old and new values is not fired, so a step from
            // 09:15 to 10:15 fires only "hour".
            firePropertyChange("hour", oldHour, hour);
            firePropertyChange("min", oldMinute, minute);
         }
      });
   }

   public JSpinner getJSpinner()
   {
      return spinner;
   }

   /**
    * Shows the given time of day.
    */
   public void setTime(int hour, int minute)
   {
      Calendar c = Calendar.getInstance();
      c.setTime((Date) spinner.getValue());
      c.set(Calendar.HOUR_OF_DAY, hour);
      c.set(Calendar.MINUTE, minute);
      spinner.setValue(c.getTime());
   }

   /**
    * The shown time as "HH:mm".
    */
   public String getTimeStr()
   {
      return new SimpleDateFormat(TIME_FORMAT).format((Date) spinner.getValue());
   }

   @Override
   public void setEnabled(boolean enabled)
   {
      super.setEnabled(enabled);
      if (spinner != null)
         spinner.setEnabled(enabled);
   }
}
