/*
 * Builds the horizontal events filter bar and turns its field values into a space-separated
 * key=value filter string. The constructor creates every component through lazy getters, and
 * updateComboLists fills the severity, code and object type lists later from one connected system.
 * filterEvents, the Filter button, filterUnclearedEvents and filterEventsInRange all validate the
 * two dates, rebuild currentFilter, then reset the events frame picked at construction and refresh
 * the desktop's current frame. Callers read the result through getCurrentFilter, which keeps its
 * last built value until the next successful filter or a reset.
 */
package com.obtaren.event;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.XIVProperties;
import com.obtaren.common.MessageDialogs;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.Button.XIVSmallDialogButton;
import com.obtaren.common.XIVComponents.Calendar.XIVCalendarField;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.EventDef;
import com.obtaren.common.objects.EventSeverity;
import com.obtaren.common.objects.XIVAbstractObject;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Util;
import com.obtaren.manager.ObjectsHelper;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/** This class represents the events filtering panel. Users can add one filter criteria or another and then,
 *  upon pressing the Filter button, this class constructs the filter string to be applied to event APIs.
 *
 */
public class EventFilter extends JPanel {

    private static final long serialVersionUID = 11L;
//------------------------------
//  Private Data Members
//------------------------------
    private static final Logger log = Logger.getLogger(EventFilter.class);

    private JComboBox jComboMinSeverity = null;
    private JComboBox jComboCode = null;
    private XIVCalendarField jDateBefore = null;
    private XIVCalendarField jDateAfter = null;
    private JComboBox jComboObjectType = null;
    private JTextField jTextObjectName = null;
    private JCheckBox jCheckAlerting = null;
    private JCheckBox jCheckClearing = null;
    private JButton jButtonClear = null;
    private JButton jButtonSubmit = null;

    /**
     * The last built filter string; empty means no criteria. It is rebuilt only after validation
     * passes, or emptied by clearFilter.
     */
    private String currentFilter = "";

    private FilterGroup jPanelTime = null;
    private JPanel jPanelBefore = null;
    private JPanel jPanelAfter = null;
    private SimpleDateFormat dateTimeFormatter = null;

    private FilterGroup jPanelSeverityAndCode = null;
    private JPanel jPanelSeverity = null;
    private JPanel jPanelCode = null;

    private FilterGroup jPanelObject = null;
    private JPanel jPanelObjectType = null;
    private JPanel jPanelObjectName = null;

    private FilterGroup jPanelAlertClear = null;
    private JPanel jPanelAlerting = null;
    private JPanel jPanelClearing = null;

    private FilterGroup jPanelControl = null;
    private JPanel jPanelSubmit = null;
    private JPanel jPanelClear = null;
    /**
     * Chosen once at construction. It decides whether filtering resets the desktop's all-events
     * frame or its current events frame, and which table receives focus on Tab.
     */
    private boolean isAnAllSystemsFrame;
//------------------------------
//  Constructors
//------------------------------

    /**
     * This is the constructor of the class.
     */
    public EventFilter(boolean isAnAllSystemsFrame) {
        // The fields stay null until initialize runs the group getters, so methods such as
        // clearFilter and setFocus must not run before the constructor finishes.
        super();
        this.isAnAllSystemsFrame = isAnAllSystemsFrame;
        initialize();
    }

    /**
     * This method initializes this class
     */
    private void initialize() {
        // The groups are added left to right along the X axis in this order: time, severity and
        // code, object, alert flags, then the buttons.
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        // Non-opaque, so the JPanel painting in paintComponent does not fill a background over the
        // image drawn there.
        this.setOpaque(false);
        XIVLayout.setComponentWidthFitSize(this, XIVLayout.filterDataHeight);

        this.setBorder(BorderFactory.createLineBorder(new Color(185, 185, 185), 1));

        this.add(getJPanelTime(), null);
        this.add(getJPanelSeverityAndCode(), null);
        this.add(getJPanelObject(), null);
        this.add(getJPanelAlertClear(), null);
        this.add(getJPanelControl(), null);

        // The zone is not set here; createFilter sets it on every build, so the zone always
        // follows the system current at filter time.
        dateTimeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    }

    @Override
    protected void paintComponent(Graphics g) {
        // Draws the background image before the regular painting.
        int compWidth = getWidth();
        int compHeight = getHeight();
        g.drawImage(XIVImages.eventFilterBG, 0, 0, compWidth, compHeight, null);
        super.paintComponent(g);
    }

    private String getCurrentSystemTimeZone() {
        SystemState currentSystem = XIVState.getCurrentSystem();
        // With no current system the zone is Greenwich; otherwise the zone ID comes from
        // ObjectsHelper and not from currentSystem itself.
        return (currentSystem == null ? XIVState.GREENWICH_TIME_ZONE : ObjectsHelper.getTimeZone().getID());
    }

    public void setFocus() {
        // Focuses the editor inside the After field, which is the first field reached in this
        // panel's Tab order.
        jDateAfter.getDateEditor().getDateFieldComponent().requestFocus();
    }

    public String getCurrentFilter() {
        return currentFilter;
    }

    public SimpleDateFormat getDateTimeFormatter() {
        return dateTimeFormatter;
    }

    /**
     * Clear the filter and reset all filter fields.
     */
    public void clearFilter() {
        // The filter string is emptied first, so it is already cleared even if a later reset step
        // throws.
        try {
            currentFilter = "";
            jDateBefore.setDate(null);
            jDateAfter.setDate(null);
            // Only the severity combo's item count is checked; the code and object type combos are
            // assumed to be filled at the same time, since index 0 exists only when a list has
            // items.
            if (jComboMinSeverity.getItemCount() > 0) {
                // Index 0 is the placeholder entry ("None" for severity, "All" for code), which
                // createFilter treats as no criterion.
                jComboMinSeverity.setSelectedIndex(0);
                jComboCode.setSelectedIndex(0);
                jComboObjectType.setSelectedIndex(0);
            }
            jTextObjectName.setText("");
            jCheckAlerting.setSelected(false);
            jCheckClearing.setSelected(false);
        } catch (Exception e) {
        }
    }

    /**
     * validate the filter properties.
     * Checks that the dates are parsable and that the before date is not earlier than the after date
     */
    private boolean filterValidate() {
        // getDate returns null both for an empty editor and for text it could not parse, so the
        // editor text is read too to tell the two cases apart.
        Date dateAfter = jDateAfter.getDate();
        String stringAfter = jDateAfter.getDateEditor().getText();

        // A null date with non-empty text means the typed value is unparsable. The message shows
        // the text, and the text is selected and focused so the user can retype it.
        if ((dateAfter == null) && (stringAfter.length() > 0)) {
//Containing date or time in wrong format
            MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("DATE_INVALID", stringAfter), "Filter Events");
            jDateAfter.getDateEditor().selectAll();
            jDateAfter.getDateEditor().getDateFieldComponent().requestFocus();
            return false;
        }
        Date dateBefore = jDateBefore.getDate();
        String stringBefore = jDateBefore.getDateEditor().getText();
        if ((dateBefore == null) && (stringBefore.length() > 0)) {
//Containing date or time in wrong format
            MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("DATE_INVALID", stringBefore), "Filter Events");
            jDateBefore.getDateEditor().selectAll();
            jDateBefore.getDateEditor().getDateFieldComponent().requestFocus();
            return false;
        }
        if ((dateAfter != null) && (dateBefore != null)) {
            // Only a strictly earlier Before date is rejected. Equal dates pass, and either date
            // alone passes without this check.
            if (dateBefore.compareTo(dateAfter) < 0) {
                MessageDialogs.showMessage(XIVProperties.getInstance().getMessageProperty("DATE_WRONG", stringBefore, stringAfter), "Filter Events");
                return false;
            }
        }
        return true;
    }

    /**
     * Update the currentEventsTable and the currentFilter
     */
    public void filterEvents() {
        // When validation fails, the message has already been shown and currentFilter keeps its
        // previous value, so the frame is neither reset nor refreshed.
        if (!filterValidate()) {
            return;
        }
        // currentFilter is rebuilt before the reset and refresh, so anything that reads
        // getCurrentFilter during them sees the new value.
        createFilter();
        if (isAnAllSystemsFrame) {
            XIVDesktop.getInstance().getCurrentAllEventsFrame().resetEvents();
        } else {
            XIVDesktop.getInstance().getCurrentEventsFrame().resetEvents();
        }
        log.debug("1. Going to refreshCurrentFrame ");
        XIVDesktop.getInstance().refreshCurrentFrame();
    }

    /**
     * Filter to uncleared events
     */
    public void filterUnclearedEvents() {
        // Starts from a cleared filter and then sets both flags. With nothing else selected the
        // result is " alerting=yes cleared=no".
        clearFilter();
        jCheckClearing.setSelected(true);
        jCheckAlerting.setSelected(true);
        filterEvents();
    }

    /**
     * Filter events in a given time range
     * @param fromDate
     * @param toDate
     */
    public void filterEventsInRange(Date fromDate, Date toDate) {
        // Null dates are passed to setDate unchanged, which clearFilter also uses to empty a
        // field. filterValidate rejects a toDate earlier than fromDate and leaves the previous
        // filter in place.
        jDateBefore.setDate(toDate);
        jDateAfter.setDate(fromDate);
        filterEvents();
    }

    /**
     * Create the currentFilter
     */
    private void createFilter() {
        // Reset formatter time zone
        String tz = getCurrentSystemTimeZone();
        // Entered times are formatted in the current system's zone, with Greenwich as the fallback
        // when no zone ID is returned.
        dateTimeFormatter.setTimeZone(TimeZone.getTimeZone(tz == null ? XIVState.GREENWICH_TIME_ZONE : tz));

        // Each criterion adds a leading space and a key=value token, so the string starts with a
        // space when it is non-empty and stays empty when nothing is selected.
        currentFilter = "";
        // Index 0 of each combo is the no-filter entry, so only a selection at index 1 or above
        // adds a token.
        if (jComboMinSeverity.getSelectedIndex() > 0) {
            currentFilter = currentFilter + " min_severity=" + jComboMinSeverity.getSelectedItem().toString();
        }
        if (jComboCode.getSelectedIndex() > 0) {
            currentFilter = currentFilter + " code=" + jComboCode.getSelectedItem().toString();
        }
        if (jCheckAlerting.isSelected()) {
            currentFilter = currentFilter + " alerting=yes";
        }
        if (jCheckClearing.isSelected()) {
            // The Uncleared check box maps to cleared=no. Its label differs from the key it
            // produces.
            currentFilter = currentFilter + " cleared=no";
        }
        if (jComboObjectType.getSelectedIndex() > 0) {
            currentFilter = currentFilter + " object_type=" + jComboObjectType.getSelectedItem().toString();
        }
        if (!Util.isEmpty(jTextObjectName.getText())) {
            currentFilter = currentFilter + " object_name=" + jTextObjectName.getText();
        }
        if (!Util.isEmpty(jDateBefore.getDate())) {
            // The formatted value has a space between date and time, which is replaced with a dot
            // so the token contains no space. A value such as "yyyy-MM-dd HH:mm:ss" becomes
            // "yyyy-MM-dd.HH:mm:ss".
            currentFilter = currentFilter + " before=" + dateTimeFormatter.format(jDateBefore.getDate()).replaceAll(" ", ".");
        }
        if (!Util.isEmpty(jDateAfter.getDate())) {
            currentFilter = currentFilter + " after=" + dateTimeFormatter.format(jDateAfter.getDate()).replaceAll(" ", ".");
        }
        log.debug("Created filter is: " + currentFilter);
    }

//------------------------------
//  GUI Functionality
//------------------------------

    /**
     * This method initializes jComboMinSeverity
     * 
     * @return javax.swing.JComboBox
     */
    private JComboBox getJComboMinSeverity() {
        if (jComboMinSeverity == null) {
            // Each combo is an XIVComboBox with the shared filterField size. It stays empty until
            // updateComboLists fills it.
            jComboMinSeverity = new XIVComboBox(true);
            XIVLayout.setComponentSize(jComboMinSeverity, XIVLayout.filterField);
        }
        return jComboMinSeverity;
    }

    /**
     * This method initializes jComboCode
     *
     * @return javax.swing.JComboBox
     */
    private JComboBox getJComboCode() {
        if (jComboCode == null) {
            jComboCode = new XIVComboBox(true);
            XIVLayout.setComponentSize(jComboCode, XIVLayout.filterField);
        }
        return jComboCode;
    }

    /**
     * Update the code, severity and object type combos when forced or when they are not filled yet
     */
    public void updateComboLists(boolean force, Set<SystemState> systems) {
        // A list holding at most one item has only its placeholder, or nothing, so it is treated
        // as unfilled and is loaded even when force is false.
        if (force || (jComboCode.getItemCount() <= 1)) {
            updateEventDefCombo(systems);
        }
        if (force || (jComboMinSeverity.getItemCount() <= 1)) {
            updateEventSeverityCombo(systems);
        }
        if (force || (jComboObjectType.getItemCount() <= 1)) {
            updateEventObjectTypeCombo(systems);
        }
    }

    /**
     * update the object type list
     * @param systems list
     */
    private void updateEventObjectTypeCombo(Set<SystemState> systems) {
        log.debug("Going to update the object types list combo");
        Collection<XIVAbstractObject> eventsObjectTypes = getObjectsByTypeFromConnectedSystem(systems, ObjectsManager.ObjectType.EVENT_OBJECT_TYPE);
        // The model is replaced wholesale with whatever ObjectsHelper.getEventTypes returns;
        // createFilter treats its first entry as no filter.
        jComboObjectType.setModel(new DefaultComboBoxModel(ObjectsHelper.getEventTypes(eventsObjectTypes)));
    }

    /**
     * update the severity combo list
     * @param systems list
     */
    private void updateEventSeverityCombo(Set<SystemState> systems) {
        log.debug("Going to update the severity list combo");
        Collection<XIVAbstractObject> severityObjects = getObjectsByTypeFromConnectedSystem(systems, ObjectsManager.ObjectType.EVENT_SEVERITY);
        // The array has one extra slot for the "None" placeholder. Three severity objects give an
        // array of four, with "None" at index 0.
        String[] eventSeverities = new String[severityObjects.size() + 1];
        int i = 0;
        eventSeverities[i++] = "None";
        for (XIVAbstractObject oneSeverity : severityObjects) {
            // Every object of type EVENT_SEVERITY is cast to EventSeverity. The combo shows the
            // severities in the collection's iteration order.
            eventSeverities[i++] = ((EventSeverity) oneSeverity).getSeverity();
        }
        jComboMinSeverity.setModel(new DefaultComboBoxModel(eventSeverities));
    }

    /**
     * Get a list of objects of a given type, of the given systems, from the first system in the list that is connected
     * @param systems
     * @param type
     * @return - objects of given type of the first connected system in the systems list
     */
    private Collection<XIVAbstractObject> getObjectsByTypeFromConnectedSystem(Set<SystemState> systems, ObjectsManager.ObjectType type) {
        Collection<XIVAbstractObject> returnedObjects = null;
        boolean finished = false;
        // An empty system set, or a connected current system, reads from ObjectsManager directly.
        // Otherwise the set is searched for a connected system.
        if (Util.isEmpty(systems) || (XIVState.getCurrentSystem() != null && XIVState.getCurrentSystem().isConnected())) {
            returnedObjects = ObjectsManager.getInstance().getObjectsByType(type);
            finished = true;
        } else {
            Iterator<SystemState> sysIterator = systems.iterator();
            // The loop stops at the first connected system in the set's iteration order, even when
            // that system returns an empty collection, because finished is set either way.
            while (Util.isEmpty(returnedObjects) && sysIterator.hasNext() && !finished) {
                SystemState system = sysIterator.next();
                if (system.isConnected()) {
                    returnedObjects = ObjectsHelper.getObjectsByType(system, type);
                    finished = true;
                }
            }
        }
        // When no system in the set is connected, an empty list is returned. The combos then hold
        // only their placeholder, and the next updateComboLists call tries again.
        if (!finished) {
            return new ArrayList<XIVAbstractObject>(1);
        }
        return returnedObjects;
    }

    /**
     * Update the event codes combo list with all systems events
     */
    private void updateEventDefCombo(Set<SystemState> systems) {
        log.debug("Going to update the code list combo");
        Collection<XIVAbstractObject> eventsDefs = getObjectsByTypeFromConnectedSystem(systems, ObjectsManager.ObjectType.EVENT_DEF);
        Vector<String> eventCodes = new Vector<String>();
        // "All" sits at index 0 and acts as the code placeholder that createFilter skips.
        eventCodes.add("All");
        for (XIVAbstractObject oneDef : eventsDefs) {
            EventDef eventDef = (EventDef) oneDef;
            // Technicians may see all events including internal.
            boolean internalEvent = Boolean.TRUE.equals(eventDef.getInternal());
            // Internal codes are listed only when UserCategories allows technician actions, so
            // other users never see them in the list.
            if (internalEvent && !UserCategories.allowActionsForTech()) {
                continue;
            }
            eventCodes.add(eventDef.getCode());
        }
        jComboCode.setModel(new DefaultComboBoxModel(eventCodes));
    }

    /**
     * This method initializes jDateBefore
     * 
     * @return XIVCalendarField
     */
    private XIVCalendarField getJDateBefore() {
        if (jDateBefore == null) {
            // The editor pattern matches the yyyy-MM-dd HH:mm:ss format used to build the filter,
            // so a typed value and a filtered value read the same way.
            jDateBefore = new XIVCalendarField(null, "yyyy-MM-dd HH:mm:ss");
            jDateBefore.getDateEditor().putClientProperty("is_small", Boolean.TRUE);
            XIVLayout.setComponentSize(jDateBefore.getDateEditor(), XIVLayout.filterDate);
        }
        return jDateBefore;
    }

    /**
     * This method initializes jDateAfter
     * 
     * @return XIVCalendarField
     */
    private XIVCalendarField getJDateAfter() {
        if (jDateAfter == null) {
            jDateAfter = new XIVCalendarField(null, "yyyy-MM-dd HH:mm:ss");
            jDateAfter.getDateEditor().putClientProperty("is_small", Boolean.TRUE);
            XIVLayout.setComponentSize(jDateAfter.getDateEditor(), XIVLayout.filterDate);
            // Focus traversal keys are turned off on the editor, so Tab and Shift+Tab reach the
            // key listener below instead of moving focus the default way.
            jDateAfter.getDateEditor().setFocusTraversalKeysEnabled(false);
            jDateAfter.getDateEditor().addKeyListener(new java.awt.event.KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_TAB) {
                        // Shift+Tab leaves the filter bar for the table of the frame picked by
                        // isAnAllSystemsFrame. Together with the Reset button's Tab handling, this
                        // loops focus between the table and the filter bar.
                        if (e.isShiftDown()) {
                            if (isAnAllSystemsFrame) {
                                XIVDesktop.getInstance().getCurrentAllEventsFrame().getXTableFrame().requestFocus();
                            } else {
                                XIVDesktop.getInstance().getCurrentEventsFrame().getXTableFrame().requestFocus();
                            }
                            return;
                        }
                        // A plain Tab moves from After to Before, matching the order of the two
                        // rows in the time group.
                        getJDateBefore().requestFocus();
                    }

                }
            });

        }
        return jDateAfter;
    }

    /**
     * This method initializes jComboObjectType
     * 
     * @return javax.swing.JComboBox
     */
    private JComboBox getJComboObjectType() {
        if (jComboObjectType == null) {
            jComboObjectType = new XIVComboBox(true);
            XIVLayout.setComponentSize(jComboObjectType, XIVLayout.filterField);
        }
        return jComboObjectType;
    }

    /**
     * This method initializes jTextObjectName
     * 
     * @return javax.swing.JTextField
     */
    private JTextField getJTextObjectName() {
        if (jTextObjectName == null) {
            jTextObjectName = new JTextField();
            jTextObjectName.putClientProperty("is_small", Boolean.TRUE);
            XIVLayout.setComponentSize(jTextObjectName, XIVLayout.filterField);
            // The name field is not editable here, so it contributes an object_name token only
            // when its text is set in code.
            jTextObjectName.setEditable(false); //TODO : need to review which user can change that.
        }
        return jTextObjectName;
    }

    /**
     * This method initializes jCheckAlerting
     * 
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getJCheckAlerting() {
        if (jCheckAlerting == null) {
            jCheckAlerting = new JCheckBox();
            jCheckAlerting.setOpaque(false);
            XIVLayout.setComponentSize(jCheckAlerting, XIVLayout.dialogCheckBox);
        }
        return jCheckAlerting;
    }

    /**
     * This method initializes jCheckClearing
     * 
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getJCheckClearing() {
        if (jCheckClearing == null) {
            jCheckClearing = new JCheckBox();
            jCheckClearing.setOpaque(false);
            XIVLayout.setComponentSize(jCheckClearing, XIVLayout.dialogCheckBox);
        }
        return jCheckClearing;
    }

    /**
     * This method initializes jButtonClear
     * 
     * @return javax.swing.JButton
     */
    private JButton getJButtonClear() {
        if (jButtonClear == null) {
            jButtonClear = new XIVSmallDialogButton(null);
            jButtonClear.setText("Reset");
            jButtonClear.setMargin(XIVLayout.filterButtonInsets);
            // The button height follows the filter button image, so the button matches the bar's
            // button artwork.
            XIVLayout.setComponentSize(jButtonClear, new Dimension(60, XIVImages.eventFilterButtonDownM.getHeight(null)));
            jButtonClear.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Reset only clears the fields and currentFilter; it neither resets nor
                    // refreshes the events frame.
                    clearFilter();
                }
            });
            // Traversal keys are turned off so the listener below handles Tab: Shift+Tab goes back
            // to Filter, and Tab goes to the events table.
            jButtonClear.setFocusTraversalKeysEnabled(false);
            jButtonClear.addKeyListener(new java.awt.event.KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_TAB) {
                        if (e.isShiftDown()) {
                            getJButtonSubmit().requestFocus();
                            return;
                        } else if (isAnAllSystemsFrame) {
                            XIVDesktop.getInstance().getCurrentAllEventsFrame().getXTableFrame().requestFocus();
                        } else {
                            XIVDesktop.getInstance().getCurrentEventsFrame().getXTableFrame().requestFocus();
                        }
                    }
                }
            });
        }
        return jButtonClear;
    }

    /**
     * This method initializes jButtonSubmit
     * 
     * @return javax.swing.JButton
     */
    private JButton getJButtonSubmit() {
        if (jButtonSubmit == null) {
            jButtonSubmit = new XIVSmallDialogButton(null);
            jButtonSubmit.setText("Filter");
            jButtonSubmit.setMargin(XIVLayout.filterButtonInsets);
            XIVLayout.setComponentSize(jButtonSubmit, new Dimension(60, XIVImages.eventFilterButtonDownM.getHeight(null)));
            jButtonSubmit.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // The wait cursor is shown while filtering runs, and the finally block
                    // restores the default cursor even if filterEvents throws.
                    XIVPortal.getInstance().setCursor(XIVImages.WaitCursor);
                    try {
                        filterEvents();
                    } finally {
                        XIVPortal.getInstance().setCursor(XIVImages.DefaultCursor);
                    }

                }
            });
        }
        return jButtonSubmit;
    }

//------------------------------
//  Group Panels
//------------------------------
    /**
     * This method initializes jPanelTime
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelTime() {
        if (jPanelTime == null) {
            // The After row is added above the Before row, matching the Tab order set in the After
            // editor's key listener.
            jPanelTime = new FilterGroup(194, false);
            jPanelTime.addRowToGroup(getJPanelAfter());
            jPanelTime.addRowToGroup(getJPanelBefore());
        }
        return jPanelTime;
    }

    /**
     * This method initializes jPanelSeverityAndCode
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelSeverityAndCode() {
        if (jPanelSeverityAndCode == null) {
            jPanelSeverityAndCode = new FilterGroup(192);
            jPanelSeverityAndCode.addRowToGroup(getJPanelSeverity());
            jPanelSeverityAndCode.addRowToGroup(getJPanelCode());
        }
        return jPanelSeverityAndCode;
    }

    /**
     * This method initializes jPanelObject
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelObject() {
        if (jPanelObject == null) {
            jPanelObject = new FilterGroup(161);
            jPanelObject.addRowToGroup(getJPanelObjectType());
            jPanelObject.addRowToGroup(getJPanelObjectName());
        }
        return jPanelObject;
    }

    /**
     * This method initializes jPanelAlertClear
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelAlertClear() {
        if (jPanelAlertClear == null) {
            jPanelAlertClear = new FilterGroup(94);
            jPanelAlertClear.addRowToGroup(getJPanelAlerting());
            jPanelAlertClear.addRowToGroup(getJPanelClearing());
        }
        return jPanelAlertClear;
    }

    /**
     * This method initializes jPanelControl
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelControl() {
        if (jPanelControl == null) {
            jPanelControl = new FilterGroup(76);
            jPanelControl.addRowToGroup(getJPanelSubmit());
            jPanelControl.addRowToGroup(getJPanelClear());
        }
        return jPanelControl;
    }

//------------------------------
//  Elements Panels
//------------------------------
    /**
     * This method initializes jPanelSeverity
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelSeverity() {
        if (jPanelSeverity == null) {
            jPanelSeverity = new JPanel();
            // Labels in one group share a width, for example 75 for both severity and code, so the
            // fields beside them line up in a column.
            JLabel jLabelSeverity = StorageUtil.getLabel("Min Severity:", new Dimension(75, 17), XIVImages.dialogFontMsg);
            jPanelSeverity.add(jLabelSeverity, null);
            jPanelSeverity.add(getJComboMinSeverity(), null);
        }
        return jPanelSeverity;
    }

    /**
     * This method initializes jPanelCode
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelCode() {
        if (jPanelCode == null) {
            jPanelCode = new JPanel();
            JLabel jLabelCode = StorageUtil.getLabel("Event Code:", new Dimension(75, 17), XIVImages.dialogFontMsg);
            jPanelCode.add(jLabelCode, null);
            jPanelCode.add(getJComboCode(), null);
        }
        return jPanelCode;
    }

    /**
     * This method initializes jPanelObjectType
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelObjectType() {
        if (jPanelObjectType == null) {
            jPanelObjectType = new JPanel();
            JLabel jLabelType = StorageUtil.getLabel("Type:", new Dimension(38, 17), XIVImages.dialogFontMsg);
            jPanelObjectType.add(jLabelType, null);
            jPanelObjectType.add(getJComboObjectType(), null);
        }
        return jPanelObjectType;
    }

    /**
     * This method initializes jPanelObjectName
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelObjectName() {
        if (jPanelObjectName == null) {
            jPanelObjectName = new JPanel();
            JLabel jLabelName = StorageUtil.getLabel("Name:", new Dimension(38, 17), XIVImages.dialogFontMsg);
            jPanelObjectName.add(jLabelName, null);
            jPanelObjectName.add(getJTextObjectName(), null);
        }
        return jPanelObjectName;
    }

    /**
     * This method initializes jPanelAlerting
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelAlerting() {
        if (jPanelAlerting == null) {
            jPanelAlerting = new JPanel();
            JLabel jLabelAlert = StorageUtil.getLabel("Alerting:", new Dimension(63, 17), XIVImages.dialogFontMsg);
            jPanelAlerting.add(jLabelAlert, null);
            jPanelAlerting.add(getJCheckAlerting(), null);
        }
        return jPanelAlerting;
    }

    /**
     * This method initializes jPanelClearing
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelClearing() {
        if (jPanelClearing == null) {
            jPanelClearing = new JPanel();
            JLabel jLabelClear = StorageUtil.getLabel("Uncleared:", new Dimension(63, 17), XIVImages.dialogFontMsg);
            jPanelClearing.add(jLabelClear, null);
            jPanelClearing.add(getJCheckClearing(), null);
        }
        return jPanelClearing;
    }

    /**
     * This method initializes jPanelBefore
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelBefore() {
        if (jPanelBefore == null) {
            jPanelBefore = new JPanel();
            JLabel jLabelBefore = StorageUtil.getLabel("Before:", new Dimension(44, 17), XIVImages.dialogFontMsg);
            jPanelBefore.add(jLabelBefore, null);
            jPanelBefore.add(getJDateBefore(), null);
        }
        return jPanelBefore;
    }

    /**
     * This method initializes jPanelAfter
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelAfter() {
        if (jPanelAfter == null) {
            jPanelAfter = new JPanel();
            JLabel jLabelAfter = StorageUtil.getLabel("After:", new Dimension(44, 17), XIVImages.dialogFontMsg);
            jPanelAfter.add(jLabelAfter, null);
            jPanelAfter.add(getJDateAfter(), null);
        }
        return jPanelAfter;
    }

    /**
     * This method initializes jPanelSubmit
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelSubmit() {
        if (jPanelSubmit == null) {
            jPanelSubmit = new JPanel();
            jPanelSubmit.add(getJButtonSubmit(), null);
        }
        return jPanelSubmit;
    }

    /**
     * This method initializes jPanelClear
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelClear() {
        if (jPanelClear == null) {
            jPanelClear = new JPanel();
            jPanelClear.add(getJButtonClear(), null);
        }
        return jPanelClear;
    }

    // Sets the before and after dates; null values are ignored
    public void initBeforeAndAfterDates(Date before, Date after) {
        // Uses the getters, so it works even before initialize has created the fields. A null
        // argument leaves that field's current value unchanged, and no filtering is triggered,
        // unlike filterEventsInRange.
        if (before != null) {
            getJDateBefore().setDate(before);
        }
        if (after != null) {
            getJDateAfter().setDate(after);
        }
    }
}
