/*
 * Integer spinner model that speeds up while a key is held: calls within 100 ms of the previous
 * one step by ten times the base, falling back to the base step near a bound. Unlike the double
 * model it keeps no separate value and returns the parent's result directly.
 */
package com.obtaren.common;

import javax.swing.SpinnerNumberModel;

/**
 * code that manages a long-key down on a spinner. Once it gets past
 * a certain amount of time, it starts throttling up on the step size
 *
 */
public class TimedSpinnerIntegerModel extends SpinnerNumberModel {

	private static final long serialVersionUID = 11L;
	private Long lastUpdate;
	private Integer stepSizeSmall, stepSizeLarge, stepSizeHuge;
	private int durationIndex = 0;

	public TimedSpinnerIntegerModel(int value, int minimum, int maximum, int stepSize) {
		super(value, minimum, maximum, stepSize);
		lastUpdate = null;
		stepSizeSmall = new Integer(stepSize);
		stepSizeLarge = new Integer(stepSize*10);
		// Equal to the large step, so after fifteen rapid calls the stride stays ten times the
		// base.
		stepSizeHuge = new Integer(stepSize*10);
	}

	@Override
	public Object getNextValue() {
		Integer result;

		// repeated within 100 ms: the key is being held down
		if((lastUpdate != null) &&
			(System.currentTimeMillis() <
			(lastUpdate.longValue() + 100l))) {
			
			if(durationIndex++ < 15) {
				super.setStepSize(stepSizeLarge);
				// Null here means the larger step would cross the maximum, so the base step is
				// retried.
				if(super.getNextValue() == null) {

					super.setStepSize(stepSizeSmall);

				}
				// Still null if even the base step is out of range, which leaves the spinner where
				// it is.
				result = (Integer)super.getNextValue();
				
			} else {

				super.setStepSize(stepSizeHuge);
				if(super.getNextValue() == null) {

					super.setStepSize(stepSizeLarge);
					if(super.getNextValue() == null) {
					
						super.setStepSize(stepSizeSmall);

					}
				}
				
				result = (Integer)super.getNextValue();
			}
		} else {
			super.setStepSize(stepSizeSmall);
			result = (Integer)super.getNextValue();
			// A slow call restarts the count of rapid calls.
			durationIndex = 0;
		}

		lastUpdate = new Long(System.currentTimeMillis());
		return result;
	}

	@Override
	public Object getPreviousValue() {
		Integer result;

		// repeated within 100 ms: the key is being held down
		if((lastUpdate != null) &&
			(System.currentTimeMillis() <
			(lastUpdate.longValue() + 100l))) {
			
			if(durationIndex++ < 15) {
				super.setStepSize(stepSizeLarge);
				if(super.getPreviousValue() == null) {

					super.setStepSize(stepSizeSmall);

				}
				result = (Integer)super.getPreviousValue();
				
			} else {

				super.setStepSize(stepSizeHuge);
				if(super.getPreviousValue() == null) {
				
					super.setStepSize(stepSizeLarge);
					if(super.getPreviousValue() == null) {

						super.setStepSize(stepSizeSmall);

					}
				}
				
				result = (Integer)super.getPreviousValue();
			}

		} else {
			super.setStepSize(stepSizeSmall);
			result = (Integer)super.getPreviousValue();
			durationIndex = 0;
		}

		// Stamped after each call so the next one is timed against it.
		lastUpdate = new Long(System.currentTimeMillis());
		return result;
	}
}
