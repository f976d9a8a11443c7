/*
 * Holds one event definition, identified by its code: the current and default severity, current
 * and default thresholds, per-hour limits, categories and descriptive text. Only code, severity,
 * default_severity and internal carry an @Attribute mapping. Every other field is filled only
 * through its plain setter.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

import java.util.Map;

/**
 * A class describing Event definition
 *
 */
public class EventDef extends XIVAbstractObject {

	private static final long serialVersionUID = 11L;
	
	private String code;
	private String severity;
	private String defaultSeverity;
	/**
	 * Current and default thresholds are kept as two separate maps of the same shape, with Integer
	 * keys and String values.
	 */
	private Map<Integer,String> thresholds;
	private Map<Integer,String> defaultThresholds;
	private String thresholdDirection;
	private Boolean hasThresholds;
	private String tshooting;
	private String description;
	private String thresholdField;
	private String objectTypes;
	private Boolean internal;
	/**
	 * The default and current per-hour limits are nullable Integers and stay null until their
	 * setters run.
	 */
	private Integer defaultMaxPerHour;
	private Integer maxPerHour;
	private Map<Integer,String> categories;
	
	
	/**
	 * Returns the code alone, so definitions with equal codes share one identity; it is null until
	 * setCode runs.
	 */
	@Override
	public String getUniqueId() {
		return this.code;
	}


	public String getCode() {
		return code;
	}

	@Attribute(value="code")
	public void setCode(String code) {
		this.code = code;
	}

	public String getSeverity() {
		return severity;
	}

	@Attribute(value="severity")
	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public String getDefaultSeverity() {
		return defaultSeverity;
	}

	@Attribute(value="default_severity")
	public void setDefaultSeverity(String defaultSeverity) {
		this.defaultSeverity = defaultSeverity;
	}

	public Map<Integer, String> getThresholds() {
		return thresholds;
	}

	/**
	 * Stores the given map reference as is, so later changes made through that map show through
	 * getThresholds.
	 */
	public void setThresholds(Map<Integer, String> thresholds) {
		this.thresholds = thresholds;
	}

	public Map<Integer, String> getDefaultThresholds() {
		return defaultThresholds;
	}

	public void setDefaultThresholds(Map<Integer, String> defaultThresholds) {
		this.defaultThresholds = defaultThresholds;
	}

	public String getThresholdDirection() {
		return thresholdDirection;
	}

	public void setThresholdDirection(String thresholdDirection) {
		this.thresholdDirection = thresholdDirection;
	}

	public Boolean getHasThresholds() {
		return hasThresholds;
	}

	public void setHasThresholds(Boolean hasThresholds) {
		this.hasThresholds = hasThresholds;
	}

	public String getTshooting() {
		return tshooting;
	}

	public void setTshooting(String tshooting) {
		this.tshooting = tshooting;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getThresholdField() {
		return thresholdField;
	}

	public void setThresholdField(String thresholdField) {
		this.thresholdField = thresholdField;
	}

	public String getObjectTypes() {
		return objectTypes;
	}

	public void setObjectTypes(String objectTypes) {
		this.objectTypes = objectTypes;
	}

	public Boolean getInternal() {
		return internal;
	}

	/**
	 * This annotation gives a second value, "yes", after the attribute name, the same form the
	 * package's other Boolean flags use.
	 */
	@Attribute(value={"internal","yes"})
	public void setInternal(Boolean internal) {
		this.internal = internal;
	}

	public Integer getDefaultMaxPerHour() {
		return defaultMaxPerHour;
	}

	public void setDefaultMaxPerHour(Integer defaultMaxPerHour) {
		this.defaultMaxPerHour = defaultMaxPerHour;
	}

	public Integer getMaxPerHour() {
		return maxPerHour;
	}

	public void setMaxPerHour(Integer maxPerHour) {
		this.maxPerHour = maxPerHour;
	}

	public Map<Integer, String> getCategories() {
		return categories;
	}

	public void setCategories(Map<Integer, String> categories) {
		this.categories = categories;
	}

	/**
	 * Exposes the serialization constant 11L through a static accessor.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
}
