/*
 * Loads application images from packaged resources through JwsResourcesUtil and caches them. load
 * builds, for each status colour, a list of 16 and 32 pixel app icons, plus a list of
 * command-session icons. Both lists come from getImageAndSaveInCache, which keys a static map by
 * resource path so each path is read once. The getImage overloads instead fill a caller-owned
 * array slot on first use and return that slot afterwards.
 */
package com.obtaren.common;

import com.obtaren.common.util.JWS.JwsResourcesUtil;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class CommonImages extends Component {

	private static final long serialVersionUID = 11L;
	private static final Logger log = Logger.getLogger(CommonImages.class);

	
	/**
	 * Names in iconIndex line up with the GRAY..TOP constants below, which are the row indexes
	 * into appIconList; iconSize gives the column order, 16 then 32.
	 */
	private static final String[] iconIndex = { "Gray", "Green", "Yellow", "Orange", "Red", "Top"};
	private static final String[] iconSize = { "16", "32" };

	private static final Image[][] appIcon = new Image[iconIndex.length][iconSize.length];
	private static final Image[] xcliSessionIcon = new Image[iconSize.length];
	/**
	 * Filled by load; until then each row is null.
	 */
	public static final ArrayList<Image>[] appIconList = new ArrayList[iconIndex.length];
	public static final ArrayList<Image> xcliSessionList = new ArrayList<Image>();
	
	public static final int GRAY = 0;
	public static final int GREEN = 1;
	public static final int YELLOW = 2;
	public static final int ORANGE = 3;
	public static final int RED = 4;
	public static final int TOP = 5;


	private static CommonImages m_Instance;
	private static HashMap<String, Image> imageCache = new HashMap<String, Image>();

	public static CommonImages getInstance() {
		if (m_Instance == null) {
			m_Instance = new CommonImages();
		}
		return m_Instance;
	}

	/**
	 * appIconList rows are rebuilt on each call, but xcliSessionList is only appended to, so a
	 * second call leaves it with four entries instead of two.
	 */
	public void load() {
		log.debug("Loading common images ...");
		for (int i = 0; i < iconIndex.length; i++) {
			appIconList[i] = new ArrayList<Image>();
			for (int j = 0; j < iconSize.length; j++) {
				appIconList[i].add(getAppIcon(i, j));
			}
		}
		for (int i = 0; i < iconSize.length; i++) {
			xcliSessionList.add(getXcliSessionIcon(i));
		}
	}

	public static Image getImageAndSaveInCache(String imageToLoad) {
		return getImageAndSaveInCache(null, imageToLoad);
	}

	/**
	 * The map lookup decides caching: a path seen before returns the stored image without reading
	 * resources again.
	 */
	public static Image getImageAndSaveInCache(Image imageToGet, String imageToLoad) {
		Image img = imageCache.get(imageToLoad);
		if (img == null) {
			img = JwsResourcesUtil.getImageIconByPath(imageToLoad).getImage();
			imageCache.put(imageToLoad, img);
		}
		return img;
	}
	
	/**
	 * Loads into the slot only when it is null, so later calls with a different path still return
	 * the first image loaded.
	 */
	public static Image getImage(Image[] imageToGet, int imageIndex, String imgPathToLoad) {
		if (imageToGet[imageIndex] == null) {
			imageToGet[imageIndex] = JwsResourcesUtil.getImageIconByPath(imgPathToLoad).getImage();
		}
		return imageToGet[imageIndex];
	}

	public static Image getImage(Image[][] imageToGet, int imageIndexI, int imageIndexJ, String imgPathToLoad) {
		if (imageToGet[imageIndexI][imageIndexJ] == null) {
			imageToGet[imageIndexI][imageIndexJ] = JwsResourcesUtil.getImageIconByPath(imgPathToLoad).getImage();
		}
		return imageToGet[imageIndexI][imageIndexJ];
	}

	/**
	 * Unlike the other array forms, this one also reloads a slot whose icon finished with
	 * MediaTracker.ERRORED status.
	 */
	public static Image getImage(ImageIcon[][] imageToGet, int imageIndexI, int imageIndexJ, String imgPathToLoad) {
		if (imageToGet[imageIndexI][imageIndexJ] == null || imageToGet[imageIndexI][imageIndexJ].getImageLoadStatus() == MediaTracker.ERRORED) {
			imageToGet[imageIndexI][imageIndexJ] = JwsResourcesUtil.getImageIconByPath(imgPathToLoad);
		}
		return imageToGet[imageIndexI][imageIndexJ].getImage();
	}

	public static Image getImage(Image[][][] imageToGet, int imageIndexI, int imageIndexJ, int imageIndexK, String imgPathToLoad) {
		if (imageToGet[imageIndexI][imageIndexJ][imageIndexK] == null) {
			imageToGet[imageIndexI][imageIndexJ][imageIndexK] = JwsResourcesUtil.getImageIconByPath(imgPathToLoad).getImage();
		}
		return imageToGet[imageIndexI][imageIndexJ][imageIndexK];
	}

	/**
	 * Returns imageToGet unless it is null, in which case it returns imageToLoad; the caller's
	 * variable is not updated.
	 */
	public static ImageIcon getImage(ImageIcon imageToGet, ImageIcon imageToLoad) {
		if (imageToGet == null) {
			imageToGet = imageToLoad;
		}
		return imageToGet;
	}

	/**
	 * Builds images/Icons/appIcons/xivIcon<colour>-<size>.png with Constants.RESOURCE_DELIMITER
	 * between the parts; getAppIcon(GREEN, 1) asks for xivIconGreen-32.png.
	 */
	public static Image getAppIcon(int i, int j) {
		String iconPath = "images"+Constants.RESOURCE_DELIMITER+"Icons"+ Constants.RESOURCE_DELIMITER+ "appIcons" + Constants.RESOURCE_DELIMITER + "xivIcon" +iconIndex[i] + "-" + iconSize[j] + ".png";
		return getImageAndSaveInCache(appIcon[i][j], iconPath);
	}
	
	/**
	 * Same folder as the app icons; getXcliSessionIcon(0) asks for cmdIcon16.png.
	 */
	public static Image getXcliSessionIcon(int i) {
		String iconPath = "images"+Constants.RESOURCE_DELIMITER+"Icons"+ Constants.RESOURCE_DELIMITER+ "appIcons" + Constants.RESOURCE_DELIMITER + "cmdIcon"+ iconSize[i] + ".png";
		return getImageAndSaveInCache(xcliSessionIcon[i], iconPath);
	}

}
