/*
 * Spinner model that keeps an exact fractional value beside the whole-number Double that the
 * parent model holds. A next or previous call that arrives within 100 ms of the last one counts as
 * a held key and moves by ten times the base step, dropping to smaller steps when the larger one
 * would pass a bound. The real value changes only when the parent reports that the chosen step
 * stays in range, and every call returns that value truncated.
 */
package com.obtaren.common;

import javax.swing.SpinnerNumberModel;

import org.apache.log4j.Logger;

/**
 * code that manages a long-key down on a spinner. Once it gets past
 * a certain amount of time, it starts throttling up on the step size
 */
public class TimedSpinnerDoubleModel extends SpinnerNumberModel {

	private static final long serialVersionUID = 11L;
	
	private static final Logger log = 
		Logger.getLogger(TimedSpinnerDoubleModel.class);
	private Long lastUpdate;
	/**
	 * currentValue is the untruncated value; the parent model only ever receives its whole part.
	 */
	private double stepSizeSmall, stepSizeLarge, stepSizeHuge, currentValue;
	private Double stepSizeSmallD, stepSizeLargeD, stepSizeHugeD;	
	/**
	 * Counts consecutive rapid calls; a call more than 100 ms after the last one resets it.
	 */
	private int durationIndex = 0;

	public TimedSpinnerDoubleModel(double value, double minimum, double maximum, 
				double stepSize, double realValue) {
		
		super(value, minimum, maximum, stepSize);
		log.debug("Constructed spinner: min,max,step,value: " + minimum +
			"," + maximum + "," + stepSize + "," + value);
		lastUpdate = null;
		stepSizeSmall = stepSize;
		stepSizeSmallD = new Double(stepSizeSmall);
		// The large and huge steps are both ten times the base, so a base of 0.5 gives 5.0 for
		// each.
		stepSizeLarge = stepSize * 10;
		stepSizeLargeD = new Double(stepSizeLarge);
		stepSizeHuge = stepSize * 10;
		stepSizeHugeD = new Double(stepSizeHuge);
		currentValue = realValue;
	}
	
	public void setValue(double value) {
		currentValue = value;
		// Only the integer part reaches the parent model: 7.8 stores 7.0 while getRealValue
		// returns 7.8.
		super.setValue(new Double((int)value));
	}
	
	public double getRealValue() {
		return currentValue;
	}
	
	@Override
	public Object getNextValue() {
		
		// repeated within 100 ms: the key is being held down
		if((lastUpdate != null) &&
			(System.currentTimeMillis() <
			(lastUpdate.longValue() + 100l))) {
			
			// Post-increment: rapid calls with the counter at 0 to 14 use the large step, and from
			// the sixteenth on the huge one.
			if(durationIndex++ < 15) {
				super.setStepSize(stepSizeLargeD);
				// Null from the parent means value plus step passes the maximum; with max 100,
				// value 95 and step 1, the step of 10 fails and the fallback to 1 gives 96.
				if(super.getNextValue() == null) {

					super.setStepSize(stepSizeSmallD);
					if(super.getNextValue() != null) {
						currentValue += stepSizeSmall;
					}

				} else {
					if(super.getNextValue() != null) {
						currentValue += stepSizeLarge;
					}
				}
				
			} else {

				super.setStepSize(stepSizeHugeD);
				if(super.getNextValue() == null) {

					super.setStepSize(stepSizeLargeD);
					if(super.getNextValue() == null) {
					
						super.setStepSize(stepSizeSmallD);
						if(super.getNextValue() != null) {
							currentValue += stepSizeSmall;
						}

					} else {
						if(super.getNextValue() != null) {
							currentValue += stepSizeLarge;
						}
					}

				} else {

					if(super.getNextValue() != null) {
						currentValue += stepSizeHuge;
					}
				}
				
			}
		} else {
			super.setStepSize(stepSizeSmallD);
			if(super.getNextValue() != null) {
				currentValue += stepSizeSmall;
			}
			durationIndex = 0;
		}

		// Stamped after each call, so the 100 ms window runs from the latest step.
		lastUpdate = new Long(System.currentTimeMillis());
		
		// Returns the real value truncated toward zero as a Double, for example 12.9 gives 12.0,
		// matching the Doubles the model itself holds.
		return new Double((int)currentValue);
	}

	/**
	 * Mirrors getNextValue, checking against the minimum and subtracting from the real value.
	 */
	@Override
	public Object getPreviousValue() {

		// repeated within 100 ms: the key is being held down
		if((lastUpdate != null) &&
			(System.currentTimeMillis() <
			(lastUpdate.longValue() + 100l))) {
			
			if(durationIndex++ < 15) {
				super.setStepSize(stepSizeLargeD);
				if(super.getPreviousValue() == null) {

					super.setStepSize(stepSizeSmallD);
					if(super.getPreviousValue() != null) {
						currentValue -= stepSizeSmall;
					}

				} else {
					if(super.getPreviousValue() != null) {
						currentValue -= stepSizeLarge;
					}
				}				

			} else {

				super.setStepSize(stepSizeHugeD);
				if(super.getPreviousValue() == null) {
				
					super.setStepSize(stepSizeLargeD);
					if(super.getPreviousValue() == null) {

						super.setStepSize(stepSizeSmallD);
						if(super.getPreviousValue() != null) {
							currentValue -= stepSizeSmall;
						}

					} else {
						if(super.getPreviousValue() != null) {
							currentValue -= stepSizeLarge;
						}
					}

				} else {

					if(super.getPreviousValue() != null) {
						currentValue -= stepSizeHuge;
					}
				}
			}

		} else {
			super.setStepSize(stepSizeSmallD);
			if(super.getPreviousValue() != null) {
				currentValue -= stepSizeSmall;
			}
			durationIndex = 0;
		}
		
		lastUpdate = new Long(System.currentTimeMillis());
		
		return new Double((int)currentValue);
	}
}
