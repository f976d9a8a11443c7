/*
 * Base for named objects: the unique id is the index, and the name serves as the text,
 * presentation value and search target.
 */
package com.obtaren.common.objects;

import com.obtaren.common.objects.annotation.Attribute;

import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public abstract class XIVLogicalObject extends XIVAbstractObject {

	
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(XIVLogicalObject.class);

	private String name;

	public String getName() {
		return name;
	}
	
	@Attribute("name")
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getUniqueId() {
		return getIndex();
	}
	
	@Override
	public String toString() {
		return getName();
	}
	
	@Override
	public String getPresentationValue() {
		return getName();
	}
	
	@Override
	public boolean search(String searchFor) {
		// Matches the search text literally and ignoring case, anywhere in the name. "VOL" finds
		// "data_vol_1", and "a.b" matches only a literal dot.
		return Pattern.compile(Pattern.quote(searchFor), Pattern.CASE_INSENSITIVE).matcher(getName()).find();
	}
}
