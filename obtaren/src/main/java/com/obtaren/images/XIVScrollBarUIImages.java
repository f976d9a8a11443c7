/*
 * Supplies scroll bar images by theme. For a theme, one PNG is read from that theme's folder for
 * each ScrollBarImages constant, and any file not found there falls back to the Default theme's
 * folder. The resulting map is cached per theme, so each theme is loaded at most once.
 */
package com.obtaren.images;

import com.obtaren.common.Constants;
import com.obtaren.common.util.JWS.JwsResourcesUtil;

import java.awt.Color;
import java.awt.Image;
import java.util.HashMap;

import javax.swing.ImageIcon;

public class XIVScrollBarUIImages {

	public enum ScrollBarImages{
		ThumbTop,
		ThumbTopOver,
		ThumbTopFocused,
		ThumbCenter,
		ThumbCenterOver,
		ThumbCenterFocused,
		ThumbBottom,
		ThumbBottomOver,
		ThumbBottomFocused,
		ThumbLeft,
		ThumbLeftOver,
		ThumbCenterH,
		ThumbCenterHOver,
		ThumbRight,
		ThumbRightOver,
		ArrowTop,
		ArrowTopOver,
		ArrowTopFocused,
		ArrowBottom,
		ArrowBottomOver,
		ArrowBottomFocused,
		ArrowLeft,
		ArrowLeftOver,
		ArrowRight,
		ArrowRightOver,
		TrackTop,
		TrackTopOver,
		TrackCenter,
		TrackCenterFocused,
		TrackBottom,
		TrackBottomOver,
		TrackLeft,
		TrackLeftOver,
		TrackCenterH,
		TrackRight,
		TrackRightOver
	}

	public static final Color scrollbarBorder = new Color(133,133,126);

	public enum ScrollBarTheme {
		Default, Search, Table, Combobox, Transparent;
		private static HashMap<ScrollBarTheme, HashMap<ScrollBarImages, Image>> imagesByThemes = new HashMap<ScrollBarTheme, HashMap<ScrollBarImages,Image>>();

		public static HashMap<ScrollBarImages, Image> getImagesByTheme(ScrollBarTheme theme){
			// The first request for a theme builds its whole map and stores it. Every later
			// request returns that same map instance, so a change one caller makes to it is seen
			// by all callers.
			if(!imagesByThemes.containsKey(theme)){
				imagesByThemes.put(theme, getImages(theme));
			}
			return imagesByThemes.get(theme);
		}

		private static HashMap<ScrollBarImages, Image> getImages(ScrollBarTheme theme){
			HashMap<ScrollBarImages, Image> images = new HashMap<ScrollBarImages, Image>();
			String path = getImagePath(theme);
			Image loadedImage;

			// File names come straight from the enum constant names, so each constant needs a
			// matching PNG, at least in the Default folder. For example, ArrowTop for the Table
			// theme is looked up first as ArrowTop.png under the Table folder.
			for(ScrollBarImages scrollBarImage : ScrollBarImages.values()){
				ImageIcon imageIcon = JwsResourcesUtil.getImageIconByPath(path + scrollBarImage.name() + ".png", false);
				if(imageIcon == null){
					//Didn't find theme name image. Will load default theme image.
					imageIcon = JwsResourcesUtil.getImageIconByPath(getImagePath(ScrollBarTheme.Default) + scrollBarImage.name() + ".png");
				}
				loadedImage = imageIcon.getImage();
				images.put(scrollBarImage, loadedImage);
			}
			return images;
		}

		/**
		 * The result ends with the delimiter, so callers append only the file name, e.g. the
		 * Search theme yields images, Scrollbar and Search joined by the delimiter with a trailing
		 * delimiter.
		 */
		public static String getImagePath(ScrollBarTheme theme){
			return "images" + Constants.RESOURCE_DELIMITER + "Scrollbar" + Constants.RESOURCE_DELIMITER + theme.name() + Constants.RESOURCE_DELIMITER;
		}
	}
}
