package com.obtaren.common.XIVComponents.Dialog;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.MaskFormatter;

/**
 * Components that implements an interval field. This field will have an hour field, 
 * a minute and seconds field. In the dialog the Hour : Min : Sec will be illustrated,
 * with only colons to separate each field. Only numeric characters and Up and Down 
 * interaction is allowed within the XIVIntervalField. Up and down increase or decrease
 * the value within an interval, and validation is being performed on each interaction.
 *
 */
public class XIVIntervalField extends JFormattedTextField implements KeyListener {
	private static final long serialVersionUID = 11L;
	
	/*
	 * List of indices that illustrate the order of fields in the
	 * XIVIntervalField Component
	 */
	private static final int HOUR_INDEX = 0;
	private static final int MIN_INDEX  = 1;
	private static final int SEC_INDEX  = 2;
	
	/*
	 * Min and max, default and current interval are saved in 
	 * seconds to avoid conversions
	 */
	private int minInterval;
	/**
	 * The bounds and current interval belong to each XIVIntervalField, so every field keeps
	 * its own bounds.
	 */
	private int maxInterval;
	
	/*
	 * The current interval holds an array of 3 integers, that
	 * represent the hours, minutes and seconds of the current interval.
	 * The first integer is the hour, the second is the minute and the 
	 * third one is the second.
	 */
	private int[] currInterval = new int[] {0, 0, 0};
	
	/*
	 * Start caret position for the hour field in the interval
	 */
	private static int HOUR_FIELD_START_CARET_POS = 0;
	
	/*
	 * Start caret position for the minute field in the interval
	 */
	private static int MIN_FIELD_START_CARET_POS = 3;
	
	/*
	 * Start caret position for the second field in the interval
	 */
	private static int SEC_FIELD_START_CARET_POS = 6;
	
	private JComponent prevComp;
	private JComponent nextComp;
	
	/**
	 * Constructs the component with the given default, min and max interval properties
	 * @param defaultIntervalInSeconds
	 * @param minIntervalInSeconds
	 * @param maxIntervalInSeconds
	 * 
	 * @throws ParseException if the value is wrong specified
	 */
	public XIVIntervalField(final int defaultIntervalInSeconds, final int minIntervalInSeconds,
	        final int maxIntervalInSeconds, JComponent prevComp, JComponent nextComp, 
			final XIVIntervalFieldHelper helper) throws ParseException {
		
		//invoke super constructor with a formater specific for this 
		super(new MaskFormatter("##:##:##"));

		//initialize the minimum and maximum intervals that the
		//user will be able to select from
		minInterval = minIntervalInSeconds;
		maxInterval = maxIntervalInSeconds;
		
		// The default is split into fields without being clamped; it goes through min/max only on
		// focus loss, an arrow key or validateInterval().
		currInterval = getFieldsFromSeconds(defaultIntervalInSeconds);
		
		this.prevComp = prevComp;
		this.nextComp = nextComp;
		
		setText(getFormattedInterval(defaultIntervalInSeconds));
		addKeyListener(this);
		// Tab and Shift+Tab are turned off as traversal keys so keyPressed receives them and moves
		// between the hour, minute and second fields first.
		setFocusTraversalKeysEnabled(false);
		
		this.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				// Runs later because the caret and selection set during focus handling would
				// otherwise be replaced by the text field's own focus behaviour.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
				        JComponent prevFocusOwner = helper.getPreviousFocusHolder();
						JComponent next = XIVIntervalField.this.nextComp;
						// Coming back from the next component, as with Shift+Tab, selects the
						// seconds; any other entry selects the hours.
						if(next != null && next.equals(prevFocusOwner)) {
							focusField(SEC_INDEX);
						} else {
							focusField(HOUR_INDEX);
						}
					}
				});
			}

			public void focusLost(FocusEvent e) {
				// Leaving the field clamps the value to the bounds and rewrites the text.
				currInterval = validateIntervalFields(currInterval);
				updateValue();
			}
		});
	}
	
	/**
	 * Pads a single value with a zero in front (eg. 3 goes to 03), so that
	 * it can have a good representation in the dialog (usually min and sec
	 * print )
	 *   
	 * @param val int value that could need a zero padding
	 * @return String of two characters that represents the val parameter
	 */
	private static String padFieldWithZero(int val){
		
		// Only values below 10 get a zero, so 3 becomes "03" and 100 hours stays "100", which no
		// longer fits the ##:##:## mask.
		if(val < 10){
			
			return "0" + val;
		} else {
			
			return String.valueOf(val);
		}
	}
	
	/**
	 * Parses a string representing an interval hh:mm:ss into an array
	 * of three integers.
	 * 
	 * @param interval String
	 * @return int[]
	 */
	private int[] parseInterval(String interval){
		
		String[] fields = interval.split(":");
		
		for(int i = 0; i < fields.length; i++){
		    
			// Blank parts of the mask become "00" before parsing, so a partly typed "1 :  :05"
			// gives 1, 0, 5.
			if(fields[i].trim().equals("")) {
		        fields[i] = "00";
		    }
		}
		
		// Integer.valueOf throws NumberFormatException when a part holds a digit next to a space,
		// such as "1 ".
		int[] parsedValues = {Integer.valueOf(fields[0].trim()),
							  Integer.valueOf(fields[1].trim()),
							  Integer.valueOf(fields[2].trim())};
		
		return parsedValues;
	}
	
	/**
	 * Builds an interval (from hours, minutes, seconds) 
	 * into a hh:mm:ss string.
	 * 
	 * @param fields - Array of integers that holds the hours, minutes and
	 * seconds as integers.
	 *  
	 * @return String representing the fields in the given param fields 
	 */
	private static String buildInterval(int[] fields){
		
		return padFieldWithZero(fields[HOUR_INDEX]) + ":" + 
			   padFieldWithZero(fields[MIN_INDEX])  + ":" + 
			   padFieldWithZero(fields[SEC_INDEX]);
	}
	
	/**
	 * Sets the current value of the formatted text field with the value
	 * of the current interval.
	 */
	private void updateValue(){
		
		setText(buildInterval(currInterval));
	}
	
	private void updateValueAndFocusField(int fieldIndex){
	
		updateValue();
		focusField(fieldIndex);
	}
	
	/**
	 * Focuses a field with the given field index
	 * @param index int The index of the field to focus
	 */
	private void focusField(int index){
	
	    int caretPos;
	    
		switch(index){
			case HOUR_INDEX: caretPos = HOUR_FIELD_START_CARET_POS; break;
			case MIN_INDEX : caretPos = MIN_FIELD_START_CARET_POS;  break;
			case SEC_INDEX : caretPos = SEC_FIELD_START_CARET_POS;  break;
			
			default: caretPos = HOUR_FIELD_START_CARET_POS;
		}
		
		setCaretPosition(caretPos);
		setSelectionStart(caretPos);
		// Selects the two digits of the field, e.g. positions 3 to 5 for minutes, so a typed digit
		// replaces them.
		setSelectionEnd(caretPos + 2);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(
	 * java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent e) {
		
		if(!isEditable()){
			return;
		}
		// The field is taken from the caret position before the key is handled.
		int pos = getCaretPosition(),
			field = getFieldIndexByCaretPosition(pos);

		if(e.getKeyCode() == KeyEvent.VK_UP){
			increaseFieldValue(field);
			updateValueAndFocusField(field);
		}
		else if(e.getKeyCode() == KeyEvent.VK_DOWN){
		    
		    // At 0 hours, or 0 minutes with 0 hours, decreasing would go negative and the clamp
		    // would only move the value to the minimum, so the key is ignored.
		    if ((field == HOUR_INDEX && currInterval[field] == 0) ||
		            (field == MIN_INDEX && currInterval[field] == 0 && currInterval[HOUR_INDEX] == 0)){
		        //if we are in a field, decreasing would not make any validations anyway,
		        //so we should not do anything in this case
		        
		        return;
		    }
		    
			decreaseFieldValue(field);
			updateValueAndFocusField(field);
		}
		else if(e.getKeyCode() == KeyEvent.VK_DELETE){
		    //overriding the delete key because after validation
		    //the delete would be performed (on the validated value)
		    //so instead we consume the event
			e.consume();
		}
		else if(e.getKeyCode() == KeyEvent.VK_TAB){
			
			if(e.isShiftDown()){
				
				// From the hours, Shift+Tab leaves the field for prevComp; from the seconds, Tab
				// leaves for nextComp; otherwise the next inner field is selected.
				if(field == HOUR_INDEX){
					if (prevComp != null) 
						prevComp.requestFocus();
				}
				else
					updateValueAndFocusField(field - 1);
			}
			else {
				
				if(field == SEC_INDEX){
					if (nextComp != null)
						nextComp.requestFocus();
				}
				else
					updateValueAndFocusField(field + 1);
			}
		}
	}
	
	/**
	 * Increases the value of the given field.
	 * The increase is performed with a 1 value.
	 * 
	 * @param field int field to be increased (index, 0, 
	 * used by the current interval illustration </code>currInterval</code>)
	 */
	private void increaseFieldValue(int field){
		
		// A field may go past its range, e.g. 59 minutes plus 1 gives 60, which the round trip
		// through seconds turns into one more hour.
		currInterval[field] += 1;

		//must make sure the user does not go over the maximum
		//and minimum intervals after the increasing/decreasing
		//is done
		currInterval = validateIntervalFields(currInterval);
	}
	
	/**
	 * Decreases the value of the given field.
	 * The decrease is performed with a -1 value.
	 * 
	 * @param field int field to be decreased (index, 0, 
	 * used by the current interval illustration </code>currInterval</code>)
	 */
	private void decreaseFieldValue(int field){
		
		currInterval[field] -= 1;
		
		//must make sure the user does not go over the maximum
		//and minimum intervals after the increasing/decreasing
		//is done
		currInterval = validateIntervalFields(currInterval);
	}
	
	/**
	 * Returns the field index by a given caret position within
	 * the interval
	 * @param caretPos
	 * @return
	 */
	private int getFieldIndexByCaretPosition(int caretPos) {
		
		int field;
	    
	    if(caretPos < MIN_FIELD_START_CARET_POS){
	        
	        //since the HH:MM:SS has 2 chars per field, and one
	        //for the colon, min starts from pos 3
	        field = HOUR_INDEX;
	    }
	    else if(caretPos < SEC_FIELD_START_CARET_POS){
	        
	        field = MIN_INDEX;
	    }
	    else {
	        
	        field = SEC_INDEX;
	    }
    
		return field;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent e) {
		
		if (!isEditable()) {
			return;
		}

		//set the values that have currently been entered into the interval editor
		currInterval = parseInterval(getText());
		
		if(e.getKeyCode() == KeyEvent.VK_RIGHT
		|| e.getKeyCode() == KeyEvent.VK_LEFT){
			return;
		}

	    final int pos = getCaretPosition();
	    
	    // When the caret reaches position 3 or 6 after typing two digits, the next two-digit field
	    // is selected.
	    if(pos == MIN_FIELD_START_CARET_POS || pos == SEC_FIELD_START_CARET_POS){
	    
	    	//when moving from a field to another, immediately focus the next field
	        focusField(pos == MIN_FIELD_START_CARET_POS ? MIN_INDEX : SEC_INDEX);   
	    }
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent e) {
	    //not used
		if (!isEditable()) {
			return;
		}
		
	}
	
	/**
	 * Returns this formatted text field formatted with a field caption
	 * 
	 * @param int intervalInSeconds 
	 * @return String - formatted text
	 */
	public static String getFormattedInterval(int intervalInSeconds){
	
		return buildInterval(getFieldsFromSeconds(intervalInSeconds));
	}
	
	/**
	 * Returns the hour, minute, second interval represented in seconds (numeric)
	 * 
	 * @param fields int[] - hour, minute and second interval fields
	 * 
	 * @return int time represented in seconds
	 */
	public static int getIntervalInSecondsFromFields(int[] fields){
	
		// Example: 1, 2, 3 gives 3600 + 120 + 3 = 3723 seconds.
		int seconds = 
			fields[HOUR_INDEX] * 60 * 60 
			+ fields[MIN_INDEX] * 60
			+ fields[SEC_INDEX]; 
		
		return seconds;
	}
	
	/**
	 * Returns fields that hold the hour, minute and second intervals
	 * 
	 * @param int intervalInSeconds - a second representation of the interval
	 *  
	 * @return int[] - array of the hour, minute and second fields
	 */
	public static int[] getFieldsFromSeconds(int intervalInSeconds){
	
		int hour, min, sec;
		
		// Example: 3723 gives 1 hour, then 123 remaining gives 2 minutes and 3 seconds.
		hour = intervalInSeconds / 3600;
		intervalInSeconds -= hour * 60 * 60;
		
		min  = intervalInSeconds / 60;
		intervalInSeconds -= min * 60;
		
		sec = intervalInSeconds;
		
		return new int[]{ hour, min, sec };
	}

	/**
	 * Public method to that will perform the final check of the current interval.
	 *  
	 * @return boolean - true if the current interval selected in the interval editor is valid,
	 * false otherwise.
	 */
	public boolean validateInterval(){
		
		int intervalBeforeValidation = getIntervalInSecondsFromFields(currInterval);
		
		// If the value was out of bounds it is clamped and shown as clamped, and the call returns
		// false.
		currInterval = validateIntervalFields(currInterval);

		//update the illustrated interval to the corresponding text
		updateValue();
		
		int intervalAfterValidation = getIntervalInSecondsFromFields(currInterval); 

		//the interval is valid if the values of the interval before validating it
		//are equal with the ones after validation (interval bounds have not been reached)
		return intervalBeforeValidation == intervalAfterValidation;
	}
	
	/**
	 * Verifies that the given interval fields fall within the min and max interval
	 * fields. If one of them was surpassed the corresponding min of max fields will
	 * be returned.
	 *   
	 * @param fields int[] - array of hour, min, sec fields to be validated
	 * @return int[] - validated hour, minute and second (array with the same size, 3)
	 */
	private int[] validateIntervalFields(int[] fields) {

		int interval = getIntervalInSecondsFromFields(fields);
		
		// Values are compared in seconds, so minutes or seconds beyond 59 are valid as long as the
		// total fits the bounds.
		if(interval > maxInterval){
		
			interval = maxInterval;
		} 
		else if(interval < minInterval){
			
			interval = minInterval;
		}
		
		return getFieldsFromSeconds(interval);
	}
	
	public void setNextComp(JComponent comp) {
        nextComp = comp;
    }
	
	public void setPrevComp(JComponent comp) {
	    prevComp = comp;
	}	
}
