package com.obtaren.common.XIVComponents.Calendar;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.textfield.XIVTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The text field of a calendar field: a date in the given format, or empty for no date. While
 * typing, the text is green when it reads as a date and red when not; Enter or leaving the field
 * takes a valid date and fires "date".
 */
public class XIVDateField extends XIVTextField implements ActionListener
{
   private static final long serialVersionUID = 11L;

   /**
    * The default format reads a full date and time, for example "yyyy-MM-dd HH:mm:ss".
    * setDateFormatString replaces it along with the parser.
    */
   private String dateFormatString = "yyyy-MM-dd HH:mm:ss";
   private SimpleDateFormat dateFormat;
   private Date date = null;
   /** Set while the text is written from code, so it is not checked as typing. */
   private boolean updating = false;

   public XIVDateField()
   {
      super();
      setForeground(XIVImages.dateFieldFGColor);
      setBackground(XIVImages.dateFieldBGColor);
      // This runs while date is still null, so the field starts empty.
      setDateFormatString(dateFormatString);
      addActionListener(this);
      addFocusListener(new FocusAdapter()
      {
         @Override
         public void focusLost(FocusEvent e)
         {
            commitText();
         }
      });
      getDocument().addDocumentListener(new DocumentListener()
      {
         public void insertUpdate(DocumentEvent e)
         {
            showTextState();
         }

         public void removeUpdate(DocumentEvent e)
         {
            showTextState();
         }

         public void changedUpdate(DocumentEvent e)
         {
         }
      });
   }

   public JComponent getDateFieldComponent()
   {
      return this;
   }

   public String getDateFormatString()
   {
      return dateFormatString;
   }

   public void setDateFormatString(String dateFormatString)
   {
      this.dateFormatString = dateFormatString;
      dateFormat = new SimpleDateFormat(dateFormatString, getLocale());
      // With non-lenient parsing, out-of-range parts such as month 13 or minute 75 are rejected
      // instead of rolling into the next unit.
      dateFormat.setLenient(false);
      showDate();
   }

   @Override
   public void setLocale(Locale l)
   {
      super.setLocale(l);
      // The null check covers a call made during superclass construction, before dateFormatString
      // is initialized. Each later locale change rebuilds the parser for the new locale.
      if (dateFormatString != null)
         setDateFormatString(dateFormatString);
   }

   /**
    * The date the text reads as, or null when the text is empty or not a date in the format.
    */
   private Date parseText()
   {
      String text = getText().trim();
      if (text.length() == 0)
         return null;
      try
      {
         // parse(String) reads from the start of the text and may stop before the end, so
         // characters after a complete date do not make it fail.
         return dateFormat.parse(text);
      }
      catch (ParseException e)
      {
         return null;
      }
   }

   /**
    * The date in the field; null when the field is empty or its text is not a date.
    */
   public Date getDate()
   {
      // This reads the current text, not the committed date. The two can differ until Enter or a
      // focus loss commits the text.
      return parseText();
   }

   /**
    * Shows the given date (null empties the field) and fires "date".
    */
   public void setDate(Date newDate)
   {
      Date oldDate = date;
      date = newDate;
      showDate();
      // PropertyChangeSupport does not fire when both values are equal and non-null, or when both
      // are null.
      firePropertyChange("date", oldDate, newDate);
   }

   private void showDate()
   {
      if (dateFormat == null)
         return;
      // setText removes the old text and then inserts the new text. Without this flag, each of
      // those events would recolor the field.
      updating = true;
      setText(date == null ? "" : dateFormat.format(date));
      updating = false;
      setForeground(XIVImages.dateFieldFGColor);
   }

   private void showTextState()
   {
      if (updating)
         return;
      boolean empty = getText().trim().length() == 0;
      setForeground(empty ? XIVImages.dateFieldFGColor
            : (parseText() != null ? XIVImages.dateFieldGoodColor : XIVImages.dateFieldBadColor));
   }

   /**
    * Takes a typed valid date, or an emptied field, as the field's date.
    */
   private void commitText()
   {
      Date typed = parseText();
      // Non-empty text that does not parse is left as typed and keeps its red color, and the
      // committed date is not changed.
      if (typed != null || getText().trim().length() == 0)
      {
         // "date" fires only for a real change. Committing the same date again only restores the
         // normal color.
         if (typed == null ? date != null : !typed.equals(date))
            setDate(typed);
         else
            setForeground(XIVImages.dateFieldFGColor);
      }
   }

   public void actionPerformed(ActionEvent e)
   {
      commitText();
   }
}
