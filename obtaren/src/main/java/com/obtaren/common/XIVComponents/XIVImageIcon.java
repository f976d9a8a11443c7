/*
 * An ImageIcon that also carries a sort index and a tooltip text. Equality depends only on the
 * sort index, so two icons with different images but the same index are equal. This lets icons be
 * matched and ranked by that index.
 */
package com.obtaren.common.XIVComponents;

import java.net.URL;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class XIVImageIcon extends ImageIcon {

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(XIVImageIcon.class);

	private int sortIndex;
	private String tooltip;

	/**
	 * Leaves sortIndex at 0 and tooltip at null.
	 */
	public XIVImageIcon() {
		super();
		initialize();
	}

	public XIVImageIcon(String filename, int sortIndex, String tooltip) {
		super(filename);
		this.sortIndex = sortIndex;
		this.tooltip = tooltip;
		initialize();
	}

	public XIVImageIcon(URL location, int sortIndex, String tooltip) {
		super(location);
		this.sortIndex = sortIndex;
		this.tooltip = tooltip;
		initialize();
	}

	private void initialize() {
	}
	
	protected void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public String getTooltip() {
		return tooltip;
	}
	
	@Override
	public boolean equals(Object o2) {
		// Only an argument whose runtime class is exactly XIVImageIcon can match, so instances of
		// subclasses are never equal to anything.
		if(o2 == null || o2.getClass() != XIVImageIcon.class) return false;

		log.debug("Compare images: o1 to o2");
		return this.getSortIndex() == ((XIVImageIcon) o2).getSortIndex();
	}

}
