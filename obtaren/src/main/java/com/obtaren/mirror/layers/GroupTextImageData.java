package com.obtaren.mirror.layers;

import com.obtaren.engine.math.Rectangle3D;

import java.awt.Point;

/**
 * The key of a cached group text image: the 3D rectangle the text is warped onto, the group name
 * and the image location on the layer. Two keys are equal when all three are equal.
 */
public class GroupTextImageData {

	/**
	 * Kept by reference. The key relies on this rectangle's own equals and hashCode.
	 */
	private final Rectangle3D textRectangle3D;
	private final String groupId;
	private final Point location;

	public GroupTextImageData(Rectangle3D textRectangle3D, String groupId, Point location) {
		this.textRectangle3D = textRectangle3D;
		this.groupId = groupId;
		// copied, so a later move of the caller's point does not change the key
		this.location = location == null ? null : new Point(location);
	}

	@Override
	public int hashCode() {
		// Null fields add 0, which matches equals, where two nulls count as equal.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((groupId == null) ? 0 : groupId.hashCode());
		result = prime * result + ((location == null) ? 0 : location.hashCode());
		result = prime * result + ((textRectangle3D == null) ? 0 : textRectangle3D.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing getClass means an instance of a subclass is never equal to a
		// GroupTextImageData.
		if (obj == null || getClass() != obj.getClass())
			return false;
		GroupTextImageData other = (GroupTextImageData) obj;
		return equal(groupId, other.groupId) && equal(location, other.location)
				&& equal(textRectangle3D, other.textRectangle3D);
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
