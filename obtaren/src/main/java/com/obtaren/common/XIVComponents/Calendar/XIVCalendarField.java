package com.obtaren.common.XIVComponents.Calendar;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.Menu.XIVPopupMenu;
import com.obtaren.common.XIVComponents.XIVKeyAction;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;

/**
 * A combination of a date field and a button that gives you a calendar
 * to manipulate. When you select a date, it is reflected in the date field.
 * <p>
 * This calendar is internationalizable: the day labels and initial starting
 * day of week vary based on the Locale set on the XIVCalendar by calling XIVCalendarField.setLocale.
 * <p>
 *
 */


public class XIVCalendarField extends JPanel implements ActionListener, PropertyChangeListener {

	/**
	 * Serialization version for the panel; anonymous inner classes below declare the same value.
	 */
	private static final long serialVersionUID = 11L;
	protected XIVDateField dateField;
	protected XIVCalendarButton calendarButton;
	protected XIVCalendar calendar;
	protected JPopupMenu popup;
	private ChangeListener changeListener;
	protected boolean dateSelected;
	private boolean withDateField = true;

	/**
	 * Creates a XIVCalendarField with the given date
	 * and format pattern.
	 */
	public XIVCalendarField(Date date, String dateFormatString) {
		// The calendar must exist before initialize runs, because initialize registers a listener
		// on its day panel and adds it to the popup.
		calendar = createXIVCalendar(date);
		initialize(date, dateFormatString);
	}
	
	public XIVCalendarField(Date date, String dateFormatString, boolean withField) {
		calendar = createXIVCalendar(date);
		// Must be set before initialize, which reads it to decide whether the date field is laid
		// out.
		withDateField = withField;
		initialize(date, dateFormatString);
	}

	/**
	 * Subclasses override this to supply a different calendar, such as the statistics calendar; it
	 * is called from the constructor before any subclass fields are initialized.
	 */
	protected XIVCalendar createXIVCalendar(Date date) {
		return new XIVCalendar(date, Locale.ENGLISH);
	}

	private void initialize(Date date, String dateFormatString) {
		// A subclass may already have created the field, so one is only made when none exists.
		if (dateField == null) {
			dateField = new XIVDateField();
		}
		dateField.addPropertyChangeListener("date", this);

		setLayout(new BorderLayout(5, 5));
		setOpaque(false);
		calendar.getDayPanel().addPropertyChangeListener("day", this);

		// The format is applied before the date so that the initial date is shown in the requested
		// pattern.
		setDateFormatString(dateFormatString);
		setDate(date);

		calendarButton = new XIVCalendarButton();
		calendarButton.addActionListener(this);
		if (withDateField) {
			add(calendarButton, "East");
			add(dateField.getDateFieldComponent(), "Center");
		} else add(calendarButton, "Center");

		// Builds the popup now, because the key listener setup below calls
		// popup.addMenuKeyListener and would fail on a null popup.
		getJPopupMenu();

		changeListener = new ChangeListener() { //Keeps the popup in the selection path while the months combo has focus.

			// Set just before this listener calls setSelectedPath itself, so that the change event
			// caused by that call is ignored once instead of prepending the popup again without
			// end.
			boolean hasListened = false;

			public void stateChanged(ChangeEvent e) {
				if (hasListened) {
					hasListened = false;
					return;
				}

				if (popup.isVisible() && calendar.getMonth().getMonthsCombo().hasFocus()) {
					MenuElement[] me = MenuSelectionManager.defaultManager().getSelectedPath();
					// The new path is the current path with the popup placed in front, so the menu
					// manager does not close the popup while the months combo holds focus.
					MenuElement[] newMe = new MenuElement[me.length + 1];
					newMe[0] = popup;
					for (int i = 0; i < me.length; i++) {
						newMe[i + 1] = me[i];
					}
					hasListened = true;
					MenuSelectionManager.defaultManager().setSelectedPath(newMe);
				}
			}
		};
		// This listener is registered on the shared default manager in addNotify and removed
		// from it in removeNotify.
		

		configureCalendarKeyListeners();
		

	}

	/**
	 * Returns the drop down XIVCalendarField associated with this component.
	 * Creates it if necessary.
	 *
	 * @return The drop down calendar JPopupMenu
	 */
	public JPopupMenu getJPopupMenu() {
		if (popup == null) {
			popup = new JPopupMenu() {

				private static final long serialVersionUID = 11L;

				// Hiding is ignored unless a date was chosen or the popup was cancelled. This
				// keeps stray clicks inside the calendar from closing it.
				public void setVisible(boolean makeVisible) {

					Boolean isCanceled = (Boolean) this.getClientProperty(
							"JPopupMenu.firePopupMenuCanceled");

					// "!makeVisible" is repeated inside the second and third clauses; it only
					// matters when makeVisible is false.
					if (makeVisible || (!makeVisible && dateSelected)
							|| (isCanceled != null && !makeVisible && isCanceled.booleanValue())) {
						super.setVisible(makeVisible);
						if (makeVisible)
							XIVPopupMenu.addCustomPopupSelection(this);
						else {
							XIVPopupMenu.removeCustomPopupSelection(this);
							// Fires 0 to 1 so that old and new values always differ and the event
							// is never suppressed as unchanged.
							XIVCalendarField.this.firePropertyChange("calendarClosed", 0, 1);
						}
					}
				}
			};

			popup.setBorder(XIVLayout.emptyBorder);
			popup.setLightWeightPopupEnabled(true);
			popup.setOpaque(false);

			popup.add(calendar);

		}
		return popup;
	}

	public void addNotify() {
		super.addNotify();
		MenuSelectionManager.defaultManager().addChangeListener(changeListener);
	}

	public void removeNotify() {
		MenuSelectionManager.defaultManager().removeChangeListener(changeListener);
		super.removeNotify();
	}

	/**
	 * ActionListener interface. Handles the button and popup menu.
	 */
	public void actionPerformed(ActionEvent e) {

		// The popup is offset left by the date field width plus 14 pixels so it lines up under the
		// field, not under the button. For example, a field 100 pixels wide gives x = -114.
		int x = -dateField.getDateFieldComponent().getWidth() - 14;
		int y = calendarButton.getHeight() - 2;

		Calendar tmpCalendar = XIVCalendar.getSystemCalendar();
		// With no date in the field, the calendar opens on the current system date.
		Date date = dateField.getDate();
		if (date != null) {
			tmpCalendar.setTime(date);
		}
		calendar.setCalendar(tmpCalendar);

		popup.show(calendarButton, x, y);
		// Cleared after show, so the popup cannot close until a day is picked, Enter is pressed or
		// it is cancelled.
		dateSelected = false;
	}

	/**
	 * PropertyChangeListener interface. Handles the property change events for the
	 * date field and XIVCalendar component.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		if (e.getPropertyName().equals("day")) {
			saveAndExitCalendar();
		} else if (e.getPropertyName().equals("date")) {
			// Date changes from the field are passed on to this component's listeners. Date
			// changes from any other source are written back into the field.
			if (e.getSource() == dateField) {
				firePropertyChange("date", e.getOldValue(), e.getNewValue());
			} else {
				setDate((Date) e.getNewValue());
			}
		}
	}

	/**
	 * Sets the Locale of the XIVCalendarField, its date field and its calendar
	 * to the given Locale l.
	 *
	 * @param l The new locale <code>Locale</code>.
	 */
	public void setLocale(Locale l) {
		super.setLocale(l);
		dateField.setLocale(l);
		calendar.setLocale(l);
	}

	/**
	 * Returns the date format string of the date field.
	 *
	 * @return The date format <code>String</code>
	 */
	public String getDateFormatString() {
		return dateField.getDateFormatString();
	}

	/** Sets the date format string of the date field.
	 *
	 * @param dfString The date format <code>String</code> to change to.
	 *
	 */
	public void setDateFormatString(String dfString) {
		dateField.setDateFormatString(dfString);
		invalidate();
	}

	/**
	 * Gets the date from the field.
	 *
	 * @return <code>Date</code>
	 */
	public Date getDate() {
		return dateField.getDate();
	}

	/**
	 * Updates the date field with the given date.
	 *
	 * @param date A <code>Date</code> reference.
	 */
	public void setDate(Date date) {
		dateField.setDate(date);
		// The parent is invalidated because the text width of the new date can change the layout.
		if (getParent() != null) getParent().invalidate();
	}

	/**
	 * Returns the Calendar of the selected date, or null if no date is set.
	 *
	 * @return <code>Calendar</code>
	 */
	public Calendar getCalendar() {
		Date date = getDate();
		if (date == null) {
			return null;
		}
		Calendar tmpCalendar = XIVCalendar.getSystemCalendar();
		tmpCalendar.setTime(date);
		return tmpCalendar;
	}

	/**
	 * Set whether or not this component is enabled.
	 * A component which is enabled may respond to user input,
	 * while a component which is not enabled cannot respond to
	 * user input. The date field and the calendar button are
	 * enabled or disabled along with it.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// setEnabled can run from the JPanel constructor before the children exist, so it is
		// guarded on null.
		if (dateField != null) {
			dateField.setEnabled(enabled);
			calendarButton.setEnabled(enabled);
		}
	}

	/**
	 * Returns whether or not this component is enabled.
	 */
	public boolean isEnabled() {
		return super.isEnabled();
	}

	/**
	 * Returns the XIVCalendar subcomponent so that
	 * you can modify its settings.
	 */
	public XIVCalendar getXIVCalendar() {
		return calendar;
	}

	/**
	 * Returns the calender icon JButton
	 */
	public JButton getCalendarButton() {
		return calendarButton;
	}

	/**
	 * Returns the XIVDateField used to edit the date.
	 */
	public XIVDateField getDateEditor() {
		return dateField;
	}
	
	
	private void configureCalendarKeyListeners() {
		setCalendarHotKeysListner();
		setCalendarMonthKeyLisetner();
		setCalendarYearKeyListener();
		setCalendarPopupMenuKeyListener();
		
	}

	private void setCalendarPopupMenuKeyListener() {
		popup.addMenuKeyListener(new MenuKeyListener() {

			@Override
			public void menuKeyPressed(MenuKeyEvent e) {

				// Enter commits the chosen date. Every other key is handed to the panel's normal
				// key processing.
				if(e.getKeyCode() == KeyEvent.VK_ENTER){					
					saveAndExitCalendar();
				}else{
					processKeyEvent(e);
				}

			}

			@Override
			public void menuKeyReleased(MenuKeyEvent e) {
			}

			@Override
			public void menuKeyTyped(MenuKeyEvent e) {

			}
		});
	}
	
	private void setCalendarMonthKeyLisetner() {
		calendar.getMonth().getMonthsCombo().addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				super.keyPressed(e);
				// Keys are handled only while the combo list is closed, so Enter and Escape still
				// work inside the open list.
				if (!calendar.getMonth().getMonthsCombo().isPopupVisible())
					handleHotKeys(e.getKeyCode());
			}
		});
		
	}

	private void setCalendarYearKeyListener() {
		calendar.getYear().getJTextField().addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {

				super.keyPressed(e);
				int code = e.getKeyCode();
				if (code == KeyEvent.VK_ENTER || code == KeyEvent.VK_ESCAPE) {

					// The year field's foreground color shows whether its text is valid. A valid
					// entry is committed, an invalid one leaves the popup open, and any other
					// color closes the popup the usual way.
					if (calendar.getYear().getJTextField()
							.getForeground() == XIVImages.dateFieldGoodColor) {
						calendar.getYear().actionPerformed(null);
					} else if (calendar.getYear().getJTextField()
							.getForeground() == XIVImages.dateFieldBadColor) {
						//nothing to do
					} else {
						handleHotKeys(e.getKeyCode());
					}
				}
			}
		});
		
	}

	private void setCalendarHotKeysListner() {
		
		// The action is constructed only for its side effect of registering itself on the
		// calendar; the object is not kept.
		new XIVKeyAction("Enter", KeyEvent.VK_ENTER, 0, calendar){
			private static final long serialVersionUID = 11L;

			@SuppressWarnings("unused")
			@Override
			public void actionPerformed(ActionEvent evt) {
				handleHotKeys(KeyEvent.VK_ENTER);
			}
		};

		new XIVKeyAction("Escape", KeyEvent.VK_ESCAPE, 0, calendar) {

			private static final long serialVersionUID = 11L;

			@SuppressWarnings("unused")
			@Override
			public void actionPerformed(ActionEvent evt) {
				handleHotKeys(KeyEvent.VK_ESCAPE);
			}
		};

		//select all Ctrl-A
		new XIVKeyAction("Ctrl-A", KeyEvent.VK_A, KeyEvent.CTRL_MASK, calendar) {
			private static final long serialVersionUID = 11L;

			@SuppressWarnings("unused")
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Ctrl-A goes to handleHotKeys, which does nothing for it here; subclasses may
				// override handleHotKeys to use it.
				handleHotKeys(KeyEvent.VK_A);
			}
		};
	}
	
	protected void handleHotKeys(int key) {
		if (key == KeyEvent.VK_ENTER) {
			saveAndExitCalendar();
		} else if (key == KeyEvent.VK_ESCAPE) {
			exitWithoutSaveCalendar();
		}
	}
	
	public void saveAndExitCalendar(){
		if (popup.isVisible()) {
			// dateSelected must be true before setVisible(false), or the overridden setVisible
			// would refuse to hide the popup.
			dateSelected = true;
			popup.setVisible(false);
			// The date is written to the field after the popup hides, so the "calendarClosed"
			// event fires before the "date" change.
			setDate(calendar.getCalendar().getTime());
		}
	}
	
	public void exitWithoutSaveCalendar(){
		if (popup.isVisible()) {
			dateSelected = true;
			popup.setVisible(false);
			if (getParent() != null) getParent().invalidate();
		}
	}
}
