package com.obtaren.common.XIVComponents.Calendar;

import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The month chooser of the calendar: a combo of the month names. A change of month moves the
 * linked day grid and fires "month" (0-based, like Calendar.MONTH).
 */
public class CalendarMonth extends JPanel implements ActionListener
{
   private static final long serialVersionUID = 11L;

   protected XIVComboBox monthsCombo;
   protected CalendarYear year;
   protected CalendarDay day;
   protected int month = 0;
   protected Locale locale = Locale.getDefault();
   /** Set while the combo is filled or selected from code, so no change is reported. */
   protected boolean updating = false;

   public CalendarMonth()
   {
      super(new FlowLayout(FlowLayout.CENTER, 0, 0));
      setOpaque(false);
      // true makes this a small combo, which picks the small renderer and drop box images.
      monthsCombo = new XIVComboBox(true);
      XIVLayout.setComponentSize(monthsCombo, getComboSize());
      fillMonths();
      // The listener is added after fillMonths, so the initial selection is not reported.
      monthsCombo.addActionListener(this);
      add(monthsCombo);
   }

   protected java.awt.Dimension getComboSize()
   {
      return XIVLayout.monthField;
   }

   /**
    * Fills the combo with the items of the months and selects the current month.
    */
   protected void fillMonths()
   {
      updating = true;
      String[] names = new DateFormatSymbols(locale).getMonths();
      DefaultComboBoxModel model = new DefaultComboBoxModel();
      // Only 12 names are used, because getMonths also returns a thirteenth entry.
      for (int i = 0; i < 12; i++)
         model.addElement(names[i]);
      monthsCombo.setModel(model);
      monthsCombo.setSelectedIndex(month);
      updating = false;
   }

   /**
    * A month chosen in the combo.
    */
   @Override
   public void actionPerformed(ActionEvent e)
   {
      // An index of -1 means nothing is selected.
      if (!updating && monthsCombo.getSelectedIndex() >= 0)
         setMonth(monthsCombo.getSelectedIndex());
   }

   public JComboBox getMonthsCombo()
   {
      return monthsCombo;
   }

   public int getMonth()
   {
      return month;
   }

   /**
    * Shows the given month (0-based) and fires "month" when it changed.
    */
   public void setMonth(int newMonth)
   {
      int oldMonth = month;
      month = newMonth;
      // The combo is set only when it differs, and updating keeps its action event from calling
      // setMonth again.
      if (monthsCombo.getSelectedIndex() != newMonth)
      {
         updating = true;
         monthsCombo.setSelectedIndex(newMonth);
         updating = false;
      }
      if (day != null)
         day.setMonth(newMonth);
      // No event fires when the month is unchanged, but the day grid was still set above.
      firePropertyChange("month", oldMonth, newMonth);
   }

   public void setYear(CalendarYear year)
   {
      this.year = year;
   }

   public void setDay(CalendarDay day)
   {
      this.day = day;
   }

   @Override
   public void setLocale(Locale l)
   {
      super.setLocale(l);
      locale = l;
      // fillMonths reselects the current month by index, so the month survives the change of
      // names.
      fillMonths();
   }

   @Override
   public void setEnabled(boolean enabled)
   {
      super.setEnabled(enabled);
      if (monthsCombo != null)
         monthsCombo.setEnabled(enabled);
   }

   @Override
   public void setFont(Font font)
   {
      super.setFont(font);
      if (monthsCombo != null)
         monthsCombo.setFont(font);
   }
}
