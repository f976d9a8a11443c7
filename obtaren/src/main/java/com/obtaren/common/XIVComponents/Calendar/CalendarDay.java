package com.obtaren.common.XIVComponents.Calendar;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The day grid of the calendar: a row of week day names and six weeks of day buttons for the
 * shown month and year. Cells outside the month have no text and are disabled; weekends get the
 * weekend color. A click on a day makes it the selected day and fires "day" (the day of the
 * month).
 */
public class CalendarDay extends JPanel implements ActionListener
{
   private static final long serialVersionUID = 11L;

   /**
    * Six weeks cover every month: the largest offset is 6, and 6 + 31 = 37 fits in 42 cells.
    */
   private static final int WEEKS = 6;
   private static final int DAYS_IN_WEEK = 7;

   private final JPanel namesPanel = new JPanel(new GridLayout(1, DAYS_IN_WEEK));
   private final JPanel daysGrid = new JPanel(new GridLayout(WEEKS, DAYS_IN_WEEK));
   private final JLabel[] dayNames = new JLabel[DAYS_IN_WEEK];
   private final XIVCalendarDayButton[] daysButtons = new XIVCalendarDayButton[WEEKS * DAYS_IN_WEEK];

   /** Holds the shown year and month, and the selected day. */
   private Calendar calendar;
   private Locale locale = Locale.getDefault();
   /** Range buttons show the selected range themselves; the others show the selected day in bold. */
   private final boolean selectableRange;

   public CalendarDay()
   {
      this(false);
   }

   /**
    * @param selectableRange
    *           true for buttons that can be marked as part of a selected time range.
    */
   public CalendarDay(boolean selectableRange)
   {
      super(new BorderLayout());
      this.selectableRange = selectableRange;
      setOpaque(false);
      namesPanel.setOpaque(false);
      daysGrid.setOpaque(false);
      XIVLayout.setComponentSize(namesPanel, XIVLayout.daysNamesPanel);

      for (int i = 0; i < DAYS_IN_WEEK; i++)
      {
         dayNames[i] = new JLabel("", SwingConstants.CENTER);
         dayNames[i].setFont(XIVImages.calendarFont);
         namesPanel.add(dayNames[i]);
      }
      for (int i = 0; i < daysButtons.length; i++)
      {
         daysButtons[i] = selectableRange ? new XIVStatisticsCalendarDayButton() : new XIVCalendarDayButton();
         daysButtons[i].addActionListener(this);
         daysGrid.add(daysButtons[i]);
      }
      add(namesPanel, BorderLayout.NORTH);
      add(daysGrid, BorderLayout.CENTER);

      // The calendar is set before the updates below, which read it.
      calendar = XIVCalendar.getSystemCalendar(locale);
      updateDayNames();
      updateDays();
   }

   /**
    * A click on a day button selects that day.
    */
   @Override
   public void actionPerformed(ActionEvent e)
   {
      String text = ((XIVCalendarDayButton) e.getSource()).getText();
      // Empty text marks a cell outside the shown month.
      if (text.length() == 0)
         return;
      int newDay = Integer.parseInt(text);
      setDay(newDay);
      // The old value is left out so a click on the selected day is reported too
      firePropertyChange("day", null, Integer.valueOf(newDay));
   }

   /**
    * The color of the weekend days' text.
    */
   protected Color getCalendarWeekendFG()
   {
      return XIVImages.calendarWeekendFG;
   }

   public XIVCalendarDayButton[] getDaysButtons()
   {
      return daysButtons;
   }

   public int getLastDayInMonth()
   {
      return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
   }

   public int getDay()
   {
      return calendar.get(Calendar.DAY_OF_MONTH);
   }

   /**
    * Selects a day of the shown month; a day past the month's end selects its last day.
    */
   public void setDay(int day)
   {
      // The day is clamped to the month. For example, 31 in a 30-day month gives 30, and 0 or less
      // gives 1.
      calendar.set(Calendar.DAY_OF_MONTH, Math.max(1, Math.min(day, getLastDayInMonth())));
      updateDays();
   }

   public void setMonth(int month)
   {
      setMonthAndYear(month, calendar.get(Calendar.YEAR));
   }

   public void setYear(int year)
   {
      setMonthAndYear(calendar.get(Calendar.MONTH), year);
   }

   private void setMonthAndYear(int month, int year)
   {
      int day = getDay();
      // The day is moved to 1 before the month or year changes, so a lenient calendar doesn't roll
      // 31 January over into March when February is set.
      calendar.set(Calendar.DAY_OF_MONTH, 1);
      calendar.set(Calendar.YEAR, year);
      calendar.set(Calendar.MONTH, month);
      // The old day is restored but clamped. For example, 31 becomes 28 or 29 in February.
      calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, getLastDayInMonth()));
      updateDays();
   }

   /**
    * Shows the month of the given calendar with its day selected.
    */
   public void setCalendar(Calendar c)
   {
      // The calendar is cloned so later changes to c don't move the grid.
      calendar = (Calendar) c.clone();
      updateDays();
   }

   @Override
   public void setLocale(Locale l)
   {
      super.setLocale(l);
      locale = l;
      // A calendar for the new locale supplies that locale's first day of the week, and keeps the
      // same instant and time zone.
      Calendar c = Calendar.getInstance(calendar.getTimeZone(), l);
      c.setTimeInMillis(calendar.getTimeInMillis());
      calendar = c;
      updateDayNames();
      updateDays();
   }

   @Override
   public void setEnabled(boolean enabled)
   {
      super.setEnabled(enabled);
      // updateDays needs the calendar, which is assigned only at the end of the constructor.
      if (calendar != null)
         updateDays();
   }

   @Override
   public void setFont(Font font)
   {
      super.setFont(font);
      // The super constructor can set the font before the field initializers run, while
      // daysButtons is still null.
      if (daysButtons != null && daysButtons[0] != null)
      {
         for (XIVCalendarDayButton button : daysButtons)
            button.setFont(font);
         for (JLabel name : dayNames)
            name.setFont(font);
      }
   }

   private boolean isWeekend(int dayOfWeek)
   {
      return dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY;
   }

   private void updateDayNames()
   {
      // The names are indexed by the Calendar day constants 1 to 7. Index 0 is not a day.
      String[] names = new DateFormatSymbols(locale).getShortWeekdays();
      int firstDayOfWeek = calendar.getFirstDayOfWeek();
      for (int i = 0; i < DAYS_IN_WEEK; i++)
      {
         // For example, with MONDAY (2) first, i = 0 gives 2 (Monday) and i = 6 gives (1 + 6) % 7
         // + 1 = 1 (Sunday).
         int dayOfWeek = (firstDayOfWeek - 1 + i) % DAYS_IN_WEEK + 1;
         dayNames[i].setText(names[dayOfWeek]);
         dayNames[i].setForeground(isWeekend(dayOfWeek) ? getCalendarWeekendFG() : XIVImages.calendarFG);
      }
   }

   /**
    * Lays the shown month on the grid, starting at the week day of its first day.
    */
   private void updateDays()
   {
      Calendar first = (Calendar) calendar.clone();
      first.set(Calendar.DAY_OF_MONTH, 1);
      // For example, a month starting on Wednesday (4) in a Monday-first week gives (4 - 2 + 7) %
      // 7 = 2, so day 1 is in cell 2.
      int offset = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + DAYS_IN_WEEK) % DAYS_IN_WEEK;
      int lastDay = getLastDayInMonth();
      int selectedDay = getDay();

      for (int i = 0; i < daysButtons.length; i++)
      {
         XIVCalendarDayButton button = daysButtons[i];
         int dayOfWeek = (first.getFirstDayOfWeek() - 1 + i) % DAYS_IN_WEEK + 1;
         // Cells before the offset give day 0 or less, and cells after the month give days past
         // lastDay. Both are invalid.
         int day = i - offset + 1;
         boolean valid = day >= 1 && day <= lastDay;

         button.setText(valid ? String.valueOf(day) : "");
         button.setWeekendDay(isWeekend(dayOfWeek));
         button.setValidDay(valid);
         button.setEnabled(valid && isEnabled());
         button.setForegroundColor(isWeekend(dayOfWeek) ? getCalendarWeekendFG() : XIVImages.calendarFG);
         Font font = button.getFont();
         // The font is derived from the button's current font, so only its style changes.
         button.setFont(font.deriveFont(!selectableRange && valid && day == selectedDay ? Font.BOLD : Font.PLAIN));
      }
      repaint();
   }
}
