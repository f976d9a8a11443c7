/*
 * Holds one named property for a settings dialog. Subclasses supply the raw server value through
 * getRawValue, and the base class adds a user-entered configured value, display/server conversion
 * and a first-legal-value fallback on top of it. getValue returns the configured value when the
 * field is configurable and one is set. Otherwise it returns the converted actual value, or the
 * first legal value if that is null. isModified compares getValue with the actual value, so a
 * field whose server value is null but which has legal values already counts as modified.
 */
package com.obtaren.dialogs.systems;

public abstract class FieldModel implements Validator {

	private String property;
	
	public String configuredValue = null;
	
	boolean isConfigurable = true;
	
	public FieldModel(String property){
		this(property, true);
	}
	
	
	
	public FieldModel(String property, boolean configurable) {
		this.property = property;
		this.isConfigurable = configurable;
	}



	public String getProperty() {
		return property;
	}
	
	public String getActualValue() {
		String rawVal = getRawValue();
			
		return convertServerValueToDisplayValue(rawVal);
	}
	
	public abstract String getRawValue();
	
	public String[] getLegalValues() { return null; }
	
	public Boolean isMandatory() {return null; }
	
	public Boolean isActive() {return true; }
	
	public String getCommandForSet() { return null; }
	
	
	public String checkValidityOfInput(String configuredVal){
		return null;
	}
	
	
	public boolean isConfigurable() {
		return isConfigurable;
	}
	
	//meaning the value on the server
	public String getServerValue() {
		String value = getValue();
		String serverValue =convertDisplayValueToServerValue(value);
				
		return serverValue;
	}
	
	
	public String convertDisplayValueToServerValue(String value) {
			
		return value; 
	}
	
	public String convertServerValueToDisplayValue(String value) {
			
		return value; 
	}
	
	
	//get the user value
	public String getValue() { 
		
		// The isConfigurable() method is called rather than the field, so a subclass that
		// overrides it to return false makes any stored configuredValue be ignored.
		if(isConfigurable() && configuredValue != null) return configuredValue; 
		
		
		String actualVal = getActualValue();
		
		if(actualVal == null){ //get first legal value if actual is not set
			return getFirstLegalValue();
		}
		
		
		return actualVal;
		
		
	}
	
	
	protected String getFirstLegalValue() {
		String[] legalValues = getLegalValues();
		
		if(legalValues != null && legalValues.length >0) return legalValues[0];
		
		return null;
	}

	public void setConfiguredValue(String configuredValue) {
		this.configuredValue=configuredValue;	
	}
	
	//is the field modified from the beginning by the user or set to first value
	public boolean isModified() {

		String actualValue = getActualValue();
		String currentValue = getValue();
		
		 return !isSame(actualValue,currentValue);
		 
	}
	
	
	public boolean isSame(Object a, Object b){
		
		// This covers two nulls and the same reference; a null a with a non-null b counts as
		// different.
		if(a == b) return true;
		
		if(a == null) return false;
		
		return a.equals(b);
	}
	
	
	public boolean include(String value){
		
		return true;
	}
}
