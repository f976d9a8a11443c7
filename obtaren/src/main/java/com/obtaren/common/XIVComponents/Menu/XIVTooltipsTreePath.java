package com.obtaren.common.XIVComponents.Menu;

import java.io.Serializable;
import java.util.Vector;

/**
 * The place of a menu item in the tooltips XML: popup_menu / frame / object / [subObject] / phase,
 * then the ids of the nested menus above the item, and the item's own id. It is the key under
 * which the time manager keeps the pinned items and the access dates (saved to disk), so two paths
 * to the same item are equal.
 */
public class XIVTooltipsTreePath implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private String frame;
	private String object;
	private String subObject;
	private String phase = null;
	private String id = null;
	private Vector<String> nestedItemsBefore = new Vector<String>();

	public XIVTooltipsTreePath(String frame, String object, String subObject) {
		this.frame = frame;
		this.object = object;
		this.subObject = subObject;
	}

	public String getFrame() {
		return frame;
	}

	public String getObject() {
		return object;
	}

	public String getSubObject() {
		return subObject;
	}

	public String getPhase() {
		return phase;
	}

	public void setPhase(String phase) {
		this.phase = phase;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The ids of the nested menus from the top level down to the item; the list is the path's own,
	 * and changes to it change the path.
	 */
	public Vector<String> getNestedItemsBefore() {
		return nestedItemsBefore;
	}

	/**
	 * A copy with its own list of nested items.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Object clone() {
		try {
			XIVTooltipsTreePath copy = (XIVTooltipsTreePath) super.clone();
			// Strings are immutable and can be shared, but the list needs its own copy. Otherwise
			// adding a nested id to the copy would also change this path and its hash code.
			copy.nestedItemsBefore = (Vector<String>) nestedItemsBefore.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof XIVTooltipsTreePath)) {
			return false;
		}
		XIVTooltipsTreePath path = (XIVTooltipsTreePath) other;
		return same(frame, path.frame) && same(object, path.object) && same(subObject, path.subObject)
				&& same(phase, path.phase) && same(id, path.id) && nestedItemsBefore.equals(path.nestedItemsBefore);
	}

	private static boolean same(String s1, String s2) {
		return s1 == null ? s2 == null : s1.equals(s2);
	}

	@Override
	public int hashCode() {
		// Uses exactly the fields compared in equals, so equal paths hash alike. A null part adds
		// 0, matching same(), where two nulls are equal. A path used as a map key must not change
		// afterwards, or it will no longer be found.
		int hash = nestedItemsBefore.hashCode();
		for (String part : new String[] { frame, object, subObject, phase, id }) {
			hash = 31 * hash + (part == null ? 0 : part.hashCode());
		}
		return hash;
	}

	@Override
	public String toString() {
		// Example: frame f, object o, no subObject, phase p, nested [a] and id i give f/o/p/[a]/i.
		return frame + "/" + object + (subObject == null ? "" : "/" + subObject) + "/" + phase
				+ (nestedItemsBefore.isEmpty() ? "" : "/" + nestedItemsBefore) + "/" + id;
	}
}
