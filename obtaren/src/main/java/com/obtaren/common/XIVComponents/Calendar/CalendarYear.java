package com.obtaren.common.XIVComponents.Calendar;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.spinner.XIVSpinner;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The year chooser of the calendar: a spinner whose text can be typed. While typing, the text is
 * green when it is a year that can be set and red when not; the typed year is set by
 * actionPerformed (Enter). A change of year moves the linked day grid and fires "year".
 */
public class CalendarYear extends JPanel implements ActionListener
{
   private static final long serialVersionUID = 11L;

   /**
    * These bounds limit both the spinner model and the typed-year check.
    */
   private static final int MIN_YEAR = 1970;
   private static final int MAX_YEAR = 2100;

   private final XIVSpinner spinner;
   private final SpinnerNumberModel model;
   private CalendarDay day;
   private int year;
   private boolean updating = false;

   public CalendarYear()
   {
      super(new FlowLayout(FlowLayout.CENTER, 0, 0));
      setOpaque(false);
      year = XIVCalendar.getSystemCalendar().get(Calendar.YEAR);
      model = new SpinnerNumberModel(year, MIN_YEAR, MAX_YEAR, 1);
      spinner = new XIVSpinner(model);
      spinner.setEditor(new JSpinner.NumberEditor(spinner, "#"));
      XIVLayout.setComponentSize(spinner, XIVLayout.spinFormatedField);
      add(spinner);

      spinner.addChangeListener(new ChangeListener()
      {
         public void stateChanged(ChangeEvent e)
         {
            // updating stops showYear's own model.setValue from calling setYear again.
            if (!updating)
               setYear(((Number) model.getValue()).intValue());
         }
      });
      getJTextField().getDocument().addDocumentListener(new DocumentListener()
      {
         public void insertUpdate(DocumentEvent e)
         {
            showTextState();
         }

         public void removeUpdate(DocumentEvent e)
         {
            showTextState();
         }

         // Attribute changes leave the text as it is, so the color does not need to change.
         public void changedUpdate(DocumentEvent e)
         {
         }
      });
      getJTextField().addActionListener(this);
   }

   public JTextField getJTextField()
   {
      return ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
   }

   /**
    * The typed year, or -1 when the text is not a year in the spinner's range.
    */
   private int getTypedYear()
   {
      String text = getJTextField().getText().trim();
      try
      {
         int typed = Integer.parseInt(text);
         // Text out of range returns -1, the same as unparsable text. -1 is never a valid year.
         return typed >= MIN_YEAR && typed <= MAX_YEAR ? typed : -1;
      }
      catch (NumberFormatException e)
      {
         return -1;
      }
   }

   private void showTextState()
   {
      int typed = getTypedYear();
      // XIVCalendarField compares these exact color objects to decide what Enter and Escape do, so
      // the same instances must be used.
      if (typed == year)
         getJTextField().setForeground(XIVImages.dateFieldFGColor);
      else
         getJTextField().setForeground(typed < 0 ? XIVImages.dateFieldBadColor : XIVImages.dateFieldGoodColor);
   }

   /**
    * Sets the typed year when it is valid, or shows the current year again.
    */
   @Override
   public void actionPerformed(ActionEvent e)
   {
      int typed = getTypedYear();
      // Invalid text is replaced by the current year.
      if (typed >= 0)
         setYear(typed);
      else
         showYear();
   }

   private void showYear()
   {
      updating = true;
      model.setValue(year);
      // The text is set as well as the model. A model value equal to the old one fires no change,
      // so typed text would otherwise stay in the field.
      getJTextField().setText(String.valueOf(year));
      updating = false;
      // The color is reset after setText, because the document listener has just recolored the
      // field.
      getJTextField().setForeground(XIVImages.dateFieldFGColor);
   }

   public int getYear()
   {
      return year;
   }

   /**
    * Shows the given year and fires "year" when it changed.
    */
   public void setYear(int newYear)
   {
      int oldYear = year;
      // year is assigned before showYear so that the new value is displayed.
      year = newYear;
      showYear();
      if (day != null)
         day.setYear(newYear);
      // Nothing is fired when the year is unchanged.
      firePropertyChange("year", oldYear, newYear);
   }

   public void setDay(CalendarDay day)
   {
      this.day = day;
   }

   @Override
   public void setEnabled(boolean enabled)
   {
      super.setEnabled(enabled);
      if (spinner != null)
         spinner.setEnabled(enabled);
   }

   @Override
   public void setFont(Font font)
   {
      super.setFont(font);
      // setFont runs from the JPanel constructor while it installs the look and feel, before the
      // spinner exists.
      if (spinner != null)
         getJTextField().setFont(font);
   }
}
