package com.obtaren.common.XIVComponents.Calendar;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Calendar panel. A Calendar panel is a customizable day selector with a month
 * chooser and a time selector. It is possible to customize the look and feel
 * using properties from the super class and the XIVLayout class.
 */
public class XIVCalendar extends XIVCalendarBG implements PropertyChangeListener
{
   /**
    * Composes month, year and time choosers above a day grid on a tiled background, and publishes
    * changes as "calendar" and "date" property events.
    */
   private static final long serialVersionUID = 11L;
   private static final Logger log = Logger.getLogger(XIVCalendar.class);
   
   /** The Calendar object to support this panel. */
   protected Calendar calendar;

   /** The Locale of the panels. */
   protected Locale locale;

   // Sub Components
   protected JPanel timePanel;

   protected CalendarMonth month;

   protected CalendarYear year;

   protected CalendarDay day;
   
   protected CalendarTime time;

   protected JPanel todayPanel;

   /**
    * Instantiates a new calendar panel.
    * 
    * @param date
    *           the Date object to set the panel.
    * @param locale
    *           the Locale to determine language and country.
    */
   public XIVCalendar(Date date, Locale locale)
   {
      setOpaque(false);
      this.locale = locale;
      initialize(date);
   }

   /**
    * Inits all the panels. The internal panels initialized are: Calendar, the
    * Time panel (time, month and year) and the Day panel.
    * 
    * @param date
    *           the Date object for the calendar. It could be null.
    */
   private void initialize(Date date)
   {
      setOpaque(false);
	   // Clearing these makes getDayPanel and getMonth create fresh panels below.
	   day = null;
	   month = null;
	   year = null;
      // falls back to the default locale
      if (locale == null)
      {
         locale = Locale.getDefault();
      }
      
      log.debug("System Time Zone = " + getCurrentSystemTimeZone());

      // Create the calendar with the context time zone.
      calendar = getSystemCalendar();

      // Absolute layout: the children are placed only by the setBounds calls below.
      setLayout(null);

      getTimePanel().setBounds(0, 0, XIVLayout.timePanel.width, XIVLayout.timePanel.height);
      getDayPanel().setBounds(10, XIVImages.bgTL.getHeight(null), XIVLayout.daysPanel.width, XIVLayout.daysPanel.height);

      // getTimePanel must run before the month, year and day links below, since it creates month,
      // year and time.
      add(getTimePanel());
      add(getDayPanel());

      XIVLayout.setComponentSize(this, new Dimension(265,225));

      // Linking lets the month and year panels act on the day grid directly.
      month.setYear(year);
      month.setDay(day);
      year.setDay(day);
      // Set the date to show.
      if (date != null)
         calendar.setTime(date);
      
      log.debug("Calendar Time IS = " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
      
      // The true flag pushes the initial date into every sub panel.
      setCalendar(calendar);
   }

   private static String getCurrentSystemTimeZone()
   {
      SystemState currentSystem = XIVState.getCurrentSystem();
      // With no current system, the Greenwich time zone name is logged instead of the helper's
      // zone.
      return currentSystem == null ? XIVState.GREENWICH_TIME_ZONE : ObjectsHelper.getTimeZone().toString();
   }
   
   /**
    * Gets the calendar based on the system's time. The calendar's locale is based
    * on the locale of the Operating system.
    * 
    * @return calendar An object that represents the calendar at the system's
    *         time.
    */
   public static Calendar getSystemCalendar()
   {
      return getSystemCalendar(Locale.getDefault());
   }

   /**
    * Gets the calendar based on the system's time. The calendar's locale is based
    * on the specified locale.
    * 
    * @return calendar An object that represents the calendar at the system's
    *         time.
    */
   public static Calendar getSystemCalendar(Locale locale)
   {
      // get the system's timezone
      Calendar instance = Calendar.getInstance(ObjectsHelper.getTimeZone(), locale);
      // and the system time...
      instance.setTimeInMillis(ObjectsHelper.getSystemTimeInMillis());

      return instance;
   }
   
  
   /**
    * Gets the time panel with the month, year chooser and time spinners. This
    * method creates the panel if not created yet.
    * 
    * @return the time panel.
    */
   protected JPanel getTimePanel()
   {
      if (timePanel == null)
      {
         timePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 2, 0));
         timePanel.setOpaque(false);
         XIVLayout.setComponentSize(timePanel, XIVLayout.timePanel);
         // getMonth is used so an existing month panel is reused rather than replaced.
         month = getMonth();
         month.addPropertyChangeListener(this);
         year = new CalendarYear();
         year.addPropertyChangeListener(this);
         time = new CalendarTime();
         time.addPropertyChangeListener(this);
         
         // Month and year reuse the spinner font so the whole row looks the same.
         month.getMonthsCombo().setFont(time.getJSpinner().getFont());
         year.getJTextField().setFont(time.getJSpinner().getFont());
         
         timePanel.add(time);
         timePanel.add(month);
         timePanel.add(year);
      }
      return timePanel;
   }

   /**
    * Gets the dayPanel with the Calendar panel for day selection. This method
    * creates the panel if not created yet.
    * 
    * @return the day panel.
    */
   public CalendarDay getDayPanel()
   {
      if (day == null)
      {
         day = new CalendarDay();
         day.addPropertyChangeListener(this);
      }
      return day;
   }

   /**
    * Gets the today panel. This method creates the panel if not created yet.
    * 
    * @return the today panel.
    */
   protected JPanel getTodayPanel()
   {
      if (todayPanel == null)
      {
         todayPanel = new JPanel();
         todayPanel.setOpaque(false);
         
         XIVLayout.setComponentSize(todayPanel, XIVLayout.todayPanel);
      }
      return todayPanel;
   }

   /**
    * Returns the Calendar object for the context.
    * 
    * @return calendar the Calendar's object
    */
   public Calendar getCalendar()
   {
      return calendar;
   }

   /**
    * Returns the locale.
    * 
    * @return the locale
    */
   @Override
   public Locale getLocale()
   {
      return locale;
   }

   /**
    * Returns the month panel.
    * 
    * @return the month.
    */
   public CalendarMonth getMonth()
   {
	   if (this.month == null)
	   {
		   this.month = new CalendarMonth();
	   }
      return this.month;
   }

   /**
    * Returns the year panel.
    * 
    * @return the year.
    */
   public CalendarYear getYear()
   {
      return this.year;
   }

   /**
    * Returns the time panels.
    * 
    * @return the time.
    */
   public CalendarTime getTime()
   {
      return this.time;
   }

   /**
    * Applies a change from one of the sub panels to the calendar.
    * 
    * @param e
    *           the property change event
    * 
    * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
    */
   @Override
   public void propertyChange(PropertyChangeEvent e)
   {
      if (this.calendar != null)
      {
         // The change is made on a clone, so the old instance can still be sent as the old value
         // of the "calendar" event.
         Calendar c = (Calendar) this.calendar.clone();
         if (e.getPropertyName().equals("day"))
         {
            c.set(Calendar.DAY_OF_MONTH, (Integer) e.getNewValue());
            // false: the sub panel that fired already shows the value, and pushing it back would
            // fire again.
            setCalendar(c, false);
         }
         else if (e.getPropertyName().equals("month"))
         {
            // The month value must be 0-based like Calendar.MONTH.
            c.set(Calendar.MONTH, (Integer) e.getNewValue());
            setCalendar(c, false);
         }
         else if (e.getPropertyName().equals("year"))
         {
            c.set(Calendar.YEAR, (Integer) e.getNewValue());
            setCalendar(c, false);
         }
         else if (e.getPropertyName().equals("hour"))
         {
            c.set(Calendar.HOUR_OF_DAY, (Integer) e.getNewValue());
            setCalendar(c, false);
         }
         else if (e.getPropertyName().equals("min"))
         {
            c.set(Calendar.MINUTE, (Integer) e.getNewValue());
            setCalendar(c, false);
         }
         else if (e.getPropertyName().equals("date"))
         {
            c.setTime((Date) e.getNewValue());
            // A whole date affects every field, so all sub panels are refreshed.
            setCalendar(c, true);
         }
      }
   }

   /**
    * Changes the background color for the main panel and subcomponents as well.
    * 
    * @param bg
    *           the bg color
    */
   @Override()
   public void setBackground(Color bg)
   {
	  super.setBackground(bg);
      if (todayPanel != null)
         todayPanel.setBackground(bg);
      if (month != null)
      {
    	 timePanel.setBackground(bg);
         month.setBackground(bg);
         month.getMonthsCombo().setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, bg));
      }
      if (year != null)
         year.setBackground(bg);

      if (time != null)
         time.setBackground(bg);

      if (day != null)
         day.setBackground(bg);
   }

   /**
    * When changing the calendar, each subpanel has to be modified to reflect the
    * changes. Also this method fires an event for a calendar change.
    * 
    * @param c
    *           the calendar to set.
    */
   public void setCalendar(Calendar c)
   {
      setCalendar(c, true);
   }

   /**
    * When changing the calendar, each subpanel has to be modified to reflect the
    * changes. Also this method fires an event for a calendar change.
    * 
    * @param c
    *           the calendar to set.
    * @param update
    *           whether the other panels have to be updated to reflect the new
    *           calendar.
    */
   protected void setCalendar(Calendar c, boolean update)
   {
      // A null calendar is first passed on to setDate, which reads the current calendar.
      if(c == null)
		  	setDate(null);
      
      Calendar oldCalendar = calendar;
      calendar = c;

      
      if (update)
      {
    	  // Setting a sub panel can fire an event back into propertyChange; update=false there
    	  // keeps this from looping.
    	  year.setYear(c.get(Calendar.YEAR));
    	  month.setMonth(c.get(Calendar.MONTH));
    	  day.setDay(c.get(Calendar.DAY_OF_MONTH));
    	  time.setTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
      }
      firePropertyChange("calendar", oldCalendar, this.calendar);
   }

   /**
    * Enables/Disables all the panels.
    * 
    * @param enabled
    *           true for enabling the panel.
    */
   @Override
   public void setEnabled(boolean enabled)
   {
      super.setEnabled(enabled);
      // day is tested as a sign that all sub panels exist; month and year are then assumed
      // non-null.
      if (day != null)
      {
         day.setEnabled(enabled);
         month.setEnabled(enabled);
         year.setEnabled(enabled);

      }
   }

   /**
    * Returns whether the panel is enabled.
    * 
    * @return true if enabled
    */
   @Override
   public boolean isEnabled()
   {
      return super.isEnabled();
   }

   /**
    * Changes the font for all the components in the calendar.
    * 
    * @param font
    *           the font to set.
    */
   @Override
   public void setFont(Font font)
   {
      super.setFont(font);
      if (day != null)
      {
         day.setFont(font);
         month.setFont(font);
         year.setFont(font);
      }
   }

   /**
    * Changes the foreground or text's color for all the components.
    * 
    * @param fg
    *           the foreground color of the text components.
    */
   @Override
   public void setForeground(Color fg)
   {
      super.setForeground(fg);
      if (day != null)
      {
         day.setForeground(fg);
         month.setForeground(fg);
         year.setForeground(fg);
      }
   }

   @Override
   public void setLocale(Locale l)
   {
      Locale oldLocale = this.locale;
      this.locale = l;
      // Needs the sub panels to exist, so this must not run before the constructor finishes.
      day.setLocale(this.locale);
      month.setLocale(this.locale);
      firePropertyChange("locale", oldLocale, this.locale);
   }

   /**
    * Gets the Date object with the calendar's data.
    * 
    * @return the date
    */
   public Date getDate()
   {
      // A new Date each time, so callers cannot change the calendar through the returned object.
      return new Date(this.calendar.getTimeInMillis());
   }

   /**
    * Sets the Date for the calendar and updates all the sub panels.
    * 
    * @param date
    *           the date to set.
    */
   public void setDate(Date date)
   {
      Date oldDate = calendar.getTime();
      this.calendar.setTime(date);
      year.setYear(calendar.get(Calendar.YEAR));
      month.setMonth(this.calendar.get(Calendar.MONTH));
      // The day grid takes the whole calendar first so it can lay out the new month before the day
      // is chosen.
      day.setCalendar(this.calendar);
      day.setDay(this.calendar.get(Calendar.DAY_OF_MONTH));
      time.setTime(calendar.get(Calendar.HOUR_OF_DAY), this.calendar.get(Calendar.MINUTE));
      firePropertyChange("date", oldDate, date);
   }
}
