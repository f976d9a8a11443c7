package com.obtaren.common.XIVComponents.Calendar;

import com.obtaren.XIVLayout;

import java.awt.Dimension;
import java.text.DateFormatSymbols;
import java.util.Calendar;

import javax.swing.DefaultComboBoxModel;

/**
 * Month chooser for a calendar whose year chooser is hidden: the combo holds each month with its
 * year, from January of the year before the shown one to December of the shown one. Choosing an
 * item sets the linked year first, then the month.
 */
public class CalendarMonthWithYear extends CalendarMonth
{
   /**
    * Same serialization version as the other calendar components.
    */
   private static final long serialVersionUID = 11L;

   /** The year of the combo's last twelve items. */
   private int shownYear;

   public CalendarMonthWithYear()
   {
      super();
   }

   @Override
   protected Dimension getComboSize()
   {
      return XIVLayout.statisticsMonthField;
   }

   private int getShownYear()
   {
      if (year != null)
         return year.getYear();
      // Zero means not yet set. With no linked year chooser, the system year is used and kept for
      // later calls.
      if (shownYear == 0)
         shownYear = XIVCalendar.getSystemCalendar().get(Calendar.YEAR);
      return shownYear;
   }

   @Override
   protected void fillMonths()
   {
      updating = true;
      shownYear = getShownYear();
      String[] names = new DateFormatSymbols(locale).getMonths();
      DefaultComboBoxModel model = new DefaultComboBoxModel();
      for (int y = shownYear - 1; y <= shownYear; y++)
         for (int i = 0; i < 12; i++)
            model.addElement(names[i] + " " + y);
      monthsCombo.setModel(model);
      // Items 0 to 11 are the year before, so the shown year's month sits 12 further on. For
      // example, March (month 2) is index 14.
      monthsCombo.setSelectedIndex(12 + month);
      updating = false;
   }

   @Override
   public void actionPerformed(java.awt.event.ActionEvent e)
   {
      int index = monthsCombo.getSelectedIndex();
      if (updating || index < 0)
         return;
      // For example, with shownYear 2024, index 5 gives 2023 and index 17 gives 2024, month 5.
      int chosenYear = shownYear - 1 + index / 12;
      // The year is set before setMonth so that setMonth sees the new year and refills the combo
      // around it.
      if (year != null && year.getYear() != chosenYear)
         year.setYear(chosenYear);
      setMonth(index % 12);
   }

   /**
    * Selects the month in the shown year, refilling the combo when the year changed.
    */
   @Override
   public void setMonth(int newMonth)
   {
      if (getShownYear() != shownYear)
         fillMonths();
      int oldMonth = month;
      month = newMonth;
      if (monthsCombo.getSelectedIndex() != 12 + newMonth)
      {
         updating = true;
         // updating makes actionPerformed ignore this programmatic selection.
         monthsCombo.setSelectedIndex(12 + newMonth);
         updating = false;
      }
      if (day != null)
         day.setMonth(newMonth);
      firePropertyChange("month", oldMonth, newMonth);
   }
}
