/*
 * Loads six images from the images/Path resource folder once, when the class is first initialized,
 * and exposes them as shared constants: a left, center and right piece for a background and for a
 * label.
 */
package com.obtaren.images;

import com.obtaren.common.Constants;
import com.obtaren.common.util.JWS.JwsResourcesUtil;

import java.awt.Image;

public class PathDisplayImages {
	/**
	 * Each path joins images, Path and the file name with Constants.RESOURCE_DELIMITER, so moving
	 * or renaming a file only needs the literal here changed.
	 */
	public static final Image bgCenter = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Path" + Constants.RESOURCE_DELIMITER + "BG_Center.png").getImage();
	public static final Image bgLeft   = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Path" + Constants.RESOURCE_DELIMITER + "BG_Left.png").getImage();
	public static final Image bgRight  = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Path" + Constants.RESOURCE_DELIMITER + "BG_Right.png").getImage();

	public static final Image labelCenter = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Path" + Constants.RESOURCE_DELIMITER + "Label_Center.png").getImage();
	public static final Image labelLeft   = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Path" + Constants.RESOURCE_DELIMITER + "Label_Left.png").getImage();
	public static final Image labelRight  = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "Path" + Constants.RESOURCE_DELIMITER + "Label_Right.png").getImage();
}
