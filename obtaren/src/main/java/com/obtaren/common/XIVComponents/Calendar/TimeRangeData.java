/*
 * Holds a calendar selection in one of four modes (a whole month, a span of days, one day, or one
 * time in a day) and turns it into a display label and into start and end times in milliseconds.
 * The setters store the month, year, day bounds and time text, and each one sets the mode.
 * toString and getTimeInMS branch on that mode. The single-hour mode reuses the day and time that
 * setSingleDay stored, so setSingleDay must run before setSingleHourInDayMode.
 */
package com.obtaren.common.XIVComponents.Calendar;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class TimeRangeData
{
   public static final short ENTIRE_MONTH = 0;
   public static final short DAYS_RANGE = 1;
   public static final short SINGLE_DAY = 2;
   public static final short SINGLE_HOUR = 3;
   
   private short rangeMode;
   private int selectedYear;
   private int selectedMonth;
   private int firstDay;
   private int lastDay;
   private String timeInDay = null;

   /**
    * Month names come from the default locale and are indexed by selectedMonth, so the month must
    * be the zero-based value Calendar uses (0 = January).
    */
   String[] monthNames = null;

   public TimeRangeData(int month, int year)
   {
      setEntireMonth(month, year);
      DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
      this.monthNames = dateFormatSymbols.getMonths();
   }

   public boolean isEntireMonth()
   {
      return rangeMode == ENTIRE_MONTH;
   }

   public String getSelectedMonth()
   {
      return this.monthNames[this.selectedMonth];
   }

   public void setEntireMonth(int month, int year)
   {
      rangeMode = ENTIRE_MONTH;
      this.selectedMonth = month;
      this.selectedYear = year;
   }

   public boolean isDaysRange()
   {
      return rangeMode == DAYS_RANGE;
   }

   public void setDaysRange(int firstDay, int lastDay, int month, int year)
   {
      this.firstDay = firstDay;
      this.lastDay = lastDay;
      this.selectedMonth = month;
      this.selectedYear = year;
      rangeMode = DAYS_RANGE;
   }

   public boolean isSingleDay()
   {
      return rangeMode == SINGLE_DAY;
   }

   public boolean isSingleHourInDay()
   {
      return rangeMode == SINGLE_HOUR;
   }

   /**
    * Changes only the mode. The day, month, year and timeInDay keep whatever setSingleDay stored,
    * and toString and getTimeInMS read them.
    */
   public void setSingleHourInDayMode()
   {
      this.rangeMode = SINGLE_HOUR;
   }

   public void setSingleDay(int day, String time, int month, int year)
   {
      this.firstDay = day;
      this.lastDay = day;
      this.timeInDay = time;
      this.selectedMonth = month;
      this.selectedYear = year;
      rangeMode = SINGLE_DAY;
   }

   @Override
   public String toString()
   {
      StringBuffer buff = new StringBuffer();
      
      if (isEntireMonth())
      {
         buff.append(getSelectedMonth()).append(" ").append(selectedYear);
      }
      else if (isDaysRange())
      {
         // Both ends use the first three letters of the month name. With English names, days 3 to
         // 7 of month 2 in 2024 read "Mar 3 2024 - Mar 7 2024".
         buff.append(getSelectedMonth().substring(0, 3)).append(" ").append(firstDay).append(" ").append(selectedYear).append(" - ").append(getSelectedMonth().substring(0, 3)).append(" ").append(lastDay).append(" ").append(selectedYear);
      }
      else if (isSingleDay())
      {
         buff.append(getSelectedMonth().substring(0, 3)).append(" ").append(firstDay).append(" ").append(selectedYear);
      }
      else
      {// single hour selected
         buff.append(getSelectedMonth().substring(0, 3)).append(" ").append(firstDay).append(" ").append(selectedYear).append(", ").append(timeInDay);
      }
      return buff.toString();
   }

   public int getFirstDay()
   {
      return firstDay;
   }

   public int getLastDay()
   {
      return lastDay;
   }

   public int getSelectedYear()
   {
      return selectedYear;
   }

   public void setSelectedYear(int selectedYear)
   {
      this.selectedYear = selectedYear;
   }

   public String getTimeInDay()
   {
      return timeInDay;
   }

   public void setTimeInDay(String timeInDay)
   {
      this.timeInDay = timeInDay;
   }

   /**
    * Expects timeInDay as "HH:MM", with the hour in characters 0-1 and the minutes in 3-4, so
    * "14:30" gives 14 and 30. A null or shorter string throws.
    */
   private int getHours()
   {
      return Integer.parseInt(timeInDay.substring(0, 2));
   }

   private int getMinutes()
   {
      return Integer.parseInt(timeInDay.substring(3, 5));
   }

   public long getTimeInMS(boolean startTime)
   {
      Calendar cal = Calendar.getInstance();
      // Clearing zeroes the seconds and milliseconds, so every result falls on a whole minute,
      // starting from midnight on the first of the month.
      cal.clear();
      cal.set(this.selectedYear, selectedMonth,1,0,0);
      if (isEntireMonth())
      {
         if (!startTime)
         {
            int lastDayInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            // End of an entire month is 23:59 on its last day, e.g. February 2024
            // ends at Feb 29 23:59.
            cal.set(this.selectedYear, selectedMonth, lastDayInMonth, 23, 59);
         }
      }
      else if (isDaysRange())
      {
         // A day range spans 00:00 of firstDay to 23:59 of lastDay.
         if (startTime)
            cal.set(Calendar.DAY_OF_MONTH, this.firstDay);
         else
            cal.set(this.selectedYear, selectedMonth, this.lastDay, 23, 59);
      }
      else if (isSingleDay())
      {
         cal.set(Calendar.DAY_OF_MONTH, this.firstDay);
         cal.set(Calendar.HOUR_OF_DAY, startTime ? 0 : 23);
         cal.set(Calendar.MINUTE, startTime ? 0 : 59);
      }
      else
      {
         cal.set(Calendar.DAY_OF_MONTH, this.firstDay);
         cal.set(Calendar.HOUR_OF_DAY, getHours());
         cal.set(Calendar.MINUTE, getMinutes());
         // The single-hour selection ends at the stored time and starts one hour earlier, so
         // "14:30" gives 13:30 to 14:30 on firstDay.
         if (startTime)
            return cal.getTimeInMillis() - 3600000l;// one hour less
      }
      return cal.getTimeInMillis();
   }
   
   public boolean isDayAttachedToSelection(int day)
   {
      // True only for the days just outside the selection: firstDay 5 and lastDay 9 give 4 and 10.
      // Days inside the selection give false.
      return day == firstDay - 1 || day == lastDay + 1;
   }

   public boolean isDayOneOfSelectionEdges(int day)
   {
      return day == firstDay || day == lastDay;
   }
}
