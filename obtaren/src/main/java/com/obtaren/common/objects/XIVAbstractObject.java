/*
 * Base for objects built from a map of named parameter values. Equality and hashing rest only on
 * the id each subclass returns from getUniqueId. The defaults for init, search, presentation value
 * and icon do nothing, or return false or null, for subclasses to override. setInitValue reads one
 * setter's @Attribute key from the map, converts the value to the setter's parameter type and
 * invokes the setter.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;
import com.obtaren.core.common.util.IMsmsParameterValue;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public abstract class XIVAbstractObject implements Serializable {

	private static final Logger log = Logger.getLogger(XIVAbstractObject.class);

	private String index;

	public String getIndex() {
		return index;
	}

	@Attribute("id")
	public void setIndex(String index) {
		this.index = index;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes only the unique id, matching equals; a null id hashes to 31.
		result = prime * result + ((getUniqueId() == null) ? 0 : getUniqueId().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Objects of different classes are never equal, even with the same id. Two objects of one
		// class that both have null ids are equal.
		if (getClass() != obj.getClass())
			return false;
		XIVAbstractObject other = (XIVAbstractObject) obj;
		if (getUniqueId() == null) {
			if (other.getUniqueId() != null)
				return false;
		} else if (!getUniqueId().equals(other.getUniqueId()))
			return false;
		return true;
	}
	
	public abstract String getUniqueId();

	public void init(Map<String, IMsmsParameterValue> params) {
	}

	private void setInitValue(Method m, Map<String, IMsmsParameterValue> params) {
		if (m.isAnnotationPresent(Attribute.class)) {
			try {
				Attribute attrAnnotation = m.getAnnotation(Attribute.class);
				// A setter with no key logs a warning, and a key absent from the map logs only a
				// debug line. In both cases the setter is not called and the field keeps its
				// value.
				if (attrAnnotation.value().length == 0
						|| !params.containsKey(attrAnnotation.value()[0])) {

					Level level = attrAnnotation.value().length == 0 ? Level.WARN
							: Level.DEBUG;
					log.log(level,
							"couldn't find any attribute to set for Class: "
									+ getClass().getName() + " Method: "
									+ m.getName());
					return;
				}
				Class parameterTypeClass = m.getParameterTypes()[0];
				Object value = params.get(attrAnnotation.value()[0]).getValue();
				if (!(value instanceof String)) {
					log.debug("");
				}
				// A list goes only to a setter whose parameter type accepts a List. Other setters
				// are skipped without a log line.
				if (value instanceof java.util.List) {
					if (parameterTypeClass.isAssignableFrom(List.class)) {
						List attributeValues = (List) value;
						m.invoke(this, attributeValues);
					}
					return;
				}
				// A value that is neither a List nor a String fails this cast and ends in the
				// catch below.
				String attributeValue = (String) value;
				if (attributeValue == null || attributeValue.isEmpty()) {
					log.debug("couldn't set empty attribute for Class: "
							+ getClass().getName() + " Method: " + m.getName());
					return;
				}
				if (parameterTypeClass == String.class) {
					m.invoke(this, attributeValue);
					return;
				}

				// Numbers are parsed from the string. A malformed value such as "12a" throws
				// NumberFormatException, which the catch logs, leaving the field unset.
				if (parameterTypeClass == Integer.class) {
					m.invoke(this, Integer.parseInt(attributeValue));
					return;
				}

				if (parameterTypeClass == Double.class) {
					m.invoke(this, Double.parseDouble(attributeValue));
					return;
				}
				if (parameterTypeClass == Long.class) {
					m.invoke(this, Long.parseLong(attributeValue));
					return;
				}

				if (parameterTypeClass == Float.class) {
					m.invoke(this, Float.parseFloat(attributeValue));
					return;
				}

				if (parameterTypeClass == Boolean.class) {
					// the second annotation value is the string meaning true
					String compareStr = attrAnnotation.value()[1];
					// Example: an annotation {"locked", "yes"} with value "YES" passes true, and
					// "no" passes false.
					m.invoke(this, attributeValue.equalsIgnoreCase(compareStr));
					return;
				}

				// Reached for parameter types with no branch above, such as primitive int; the
				// setter is not invoked.
				log.warn("couldn't find any attribute to set for Class: "
						+ getClass().getName() + " Method: " + m.getName());
			} catch (Throwable t) {
				log.error(
						"invokation failed for Class: " + getClass().getName()
								+ " Method: " + m.getName(), t);
			}
		}
	}

	public boolean search(String searchFor) {
		return false;
	}
	
	public String getPresentationValue() {
		return null;
	}
	
	public ImageIcon getIcon() {
		return null;
	}
}
