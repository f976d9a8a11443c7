package com.obtaren.common.XIVComponents.Wizard;

/**
 * One wizard step: its path name, its current state, and the last state it had that was neither
 * current nor not applicable.
 */
public class XIVWizardStep {
	   private static final long serialVersionUID = 11L;
	   
	   public static final int STEP_STATE_DISABLE  = 0;
	   public static final int STEP_STATE_CURRENT  = 1;
	   public static final int STEP_STATE_DONE     = 2;
	   public static final int STEP_STATE_NOT_APPLICABLE = 3;
	   
	   String stepName;
	   int state;
	   int previousState = STEP_STATE_DISABLE;
	   
	   public XIVWizardStep() {
		state = STEP_STATE_DISABLE;
	}
	   
	   /**
	    * sets a new step state
	    * @param state
	    */
	   public void setState(int state) {
		
		// States CURRENT and NOT_APPLICABLE are never saved as the previous state, so
		// getPreviousState() gives back the last DISABLE or DONE state. For example, going DONE,
		// then CURRENT, then DISABLE leaves previousState at DONE.
		if( this.state != STEP_STATE_NOT_APPLICABLE &&
			this.state != STEP_STATE_CURRENT     ) {
			previousState = this.state;
		}
		this.state = state;
	   }
	   
	   /**
	    * returns step's state
	    * @return state
	    */
	   public int getState() {
		return state;
	   }
	   
	   /**
	    * returns step's previous state
	    * @return state
	    */
	   public int getPreviousState() {
           return previousState;
	   }
	   
	   /**
	    * set step's name while it is shown in a Path
	    * @param stepName
	    */
	   public void setStepName(String stepName)
	   {
		this.stepName = stepName;
	   }
	   
	   /**
	    * return step's name while it is shown in a Path
	    * @return name
	    */
	   public String getStepName()
	   {
		return stepName;
	   }
	   
	   /**
	    * return whether the step is the current one
	    * @return true/false
	    */
	   public boolean isCurrent()
	   {
		return state == STEP_STATE_CURRENT;
	   }
	   
	   /**
	    * return whether the step is disabled
	    * @return true/false
	    */
	   public boolean isDisable()
	   {
			return state == STEP_STATE_DISABLE;
	   }
	   
	   /**
	    * return whether the step is applicable
	    * @return true/false
	    */
	   public boolean isApplicable()
	   {
		return state != STEP_STATE_NOT_APPLICABLE;
	   }
}
