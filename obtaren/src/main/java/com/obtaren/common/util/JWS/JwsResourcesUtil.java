/*
 * Loads images, log4j configuration and property files either as class-loader resources or from
 * plain file paths, depending on a mode flag. handleJwsArg sets the flag from the program
 * arguments, and getUrlByPath, configurePropertyConfigurator and the two-argument
 * loadPropertiesByPath branch on it. Until the marker argument is seen the flag stays false, so
 * those loaders use file paths. Image loaders try a resource URL first and fall back to the path
 * as a file name. Paths whose loading fails are gathered in the public failedImages set.
 */
package com.obtaren.common.util.JWS;

import com.obtaren.common.XIVComponents.XIVImageIcon;

import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * this is a utility that hide the fact of whether the gui is in java web start
 * mode or not.
 * 
 * it is used to load resources like icons and properties
 * 
 */
public class JwsResourcesUtil {

	private final static String JWS_ARG = "JWS";
	private static boolean isJWSmode = false;
	private static ClassLoader classLoader = null;
	private static final Logger log = Logger.getLogger(JwsResourcesUtil.class);

	private static boolean haveJwsArg(String args[]) {

		if (args.length == 0) {
			return false;
		}

		return JWS_ARG.equals(args[0]);
	}

	/**
	 * Strips a leading "JWS" marker and turns resource mode on: {"JWS", "-v"} becomes {"-v"},
	 * while {"-v", "JWS"} is returned unchanged with the mode off.
	 */
	public static String[] handleJwsArg(String originalArgs[]) {
		if (!haveJwsArg(originalArgs)) {
			isJWSmode = false;
			return originalArgs;
		}

		// create new arg array with one less arg
		String[] newArgs = new String[originalArgs.length - 1];
		for (int i = 1; i < originalArgs.length; i++) {
			newArgs[i - 1] = originalArgs[i];
		}

		isJWSmode = true;
		return newArgs;
	}

	public static boolean isJWSmode() {
		return isJWSmode;
	}

	/**
	 * Reads the image file at the given path into a BufferedImage.
	 * 
	 * @return the image, or null if it could not be read
	 */

	public static BufferedImage getBufferedImageByPath(String iconPath) {
		try {
			// Reads straight from the file system whatever the mode; either failure records the
			// path in failedImages and yields null.
			return ImageIO.read(new FileInputStream(iconPath));
		} catch (FileNotFoundException e) {
			log.error("could not load file image " + iconPath, e);
			failedImages.add(iconPath);
		} catch (IOException e) {
			log.error("failed to load file image " + iconPath, e);
			failedImages.add(iconPath);
		}
		return null;
	}

	/**
	 * a couple of methods for creating a imageIcon of an icon.
	 * 
	 * @return the loaded image icon
	 */
	public static ImageIcon getImageIconByPath(String imagePath) {
		return getImageIconByPath(imagePath, true);
	}

	/**
	 * Uses the path as a file name when no resource URL exists. Only when loading reports ERRORED
	 * and logError is set does it search upward for an images directory and retry. If that retry
	 * fails too, the path is recorded in failedImages.
	 */
	public static ImageIcon getImageIconByPath(String imagePath,
			boolean logError) {
		URL imageURL = null;

		imageURL = getUrlByPath(imagePath);

		ImageIcon imageIcon;
		if (imageURL != null) {
			imageIcon = new ImageIcon(imageURL);

		} else
			imageIcon = new ImageIcon(imagePath);

		int imageLoadStatus = imageIcon.getImageLoadStatus();
		if (imageLoadStatus == MediaTracker.ERRORED && logError) {
			log.error("Failed to load image: " + imagePath);

			try {
				// Starts from the location of the class loader's root on disk; any failure in this
				// lookup is caught below and recorded as a failed image.
				URL resource = getClassLoader().getResource(".");
				log.debug("Path = " + resource.getPath());
				File file = new File(resource.toURI());
				String startPath = getImagesPath(file);

				File imageFile = new File(startPath + File.separator
						+ imagePath);
				log.info("Image path = " + imageFile.getPath());

				imageIcon = new ImageIcon(imageFile.getPath());

				if (imageIcon.getImageLoadStatus() == MediaTracker.ERRORED)
					failedImages.add(imagePath);
				else
					log.info("Image " + imageFile.getName()
							+ " loaded manually by classLoader.");

			} catch (Exception e) {
				log.error(e.getMessage(), e);
				failedImages.add(imagePath);
			}

		}

		return imageIcon;
	}

	/**
	 * Walks from file up through its parents and returns the first directory that has an images
	 * child. For example, from /app/lib/classes with only /app/images present it returns /app.
	 * Returns null if no such directory is found or decoding fails.
	 */
	private static String getImagesPath(File file) {
		while (file != null) {
			File imagesDir = null;
			try {
				// Decodes percent escapes such as %20 that a path taken from a URL can carry, so
				// the existence check sees the real name.
				imagesDir = new File(URLDecoder.decode(file.getPath()
						+ File.separator + "images", "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				log.error(e.getMessage(), e);
				break;
			}
			log.debug("Trying images path: " + imagesDir.getPath());
			if (imagesDir.exists()) {
				log.info("Found images directory: " + imagesDir.getPath());

				return imagesDir.getParent();
			}
			file = file.getParentFile();
		}
		log.warn("Didn't find images directory");
		return null;
	}
	
	
	/**
	 * Stores the image paths that failed to load.
	 */
	public static Set<String> failedImages = new HashSet<String>();

	/**
	 * Returns null whenever resource mode is off, which makes the image loaders fall back to the
	 * path as a file name.
	 */
	public static URL getUrlByPath(String path) {
		URL imageURL = null;

		if (isJWSmode()) {
			imageURL = getClassLoader().getResource(path);

		}
		return imageURL;
	}

	public static XIVImageIcon getXIVImageIconByPath(String imagePath,
			int sortIndex, String tooltip) {
		URL imageURL = null;

		imageURL = getUrlByPath(imagePath);

		return imageURL != null ? new XIVImageIcon(imageURL, sortIndex, tooltip)
				: new XIVImageIcon(imagePath, sortIndex, tooltip);

	}

	/**
	 * Unlike getUrlByPath, this always asks the class loader, whatever the mode.
	 */
	public static URL getImageURLByPath(String imagePath) {
		URL imageURL = null;

		imageURL = getClassLoader().getResource(imagePath);

		return imageURL;
	}

	private static ClassLoader getClassLoader() {
		if (classLoader == null) {
			classLoader = JwsResourcesUtil.class.getClassLoader();
		}
		return classLoader;
	}

	public static void configurePropertyConfigurator(String configFileName) {
		if (isJWSmode) {
			PropertyConfigurator.configure(getClassLoader().getResource(
					configFileName));
		} else {
			PropertyConfigurator.configure(configFileName);
		}

	}

	public static void loadPropertiesByPath(Properties p, String fullPath)
			throws IOException {
		if (isJWSmode) {
			InputStream propsIS = getClassLoader().getResourceAsStream(
					fullPath);
			// In resource mode the stream is read as characters in the platform default charset.
			// The file branch passes raw bytes, which Properties reads as ISO 8859-1.
			p.load(new InputStreamReader(propsIS));
		} else {
			p.load(new FileInputStream(fullPath));
		}
	}

	/**
	 * Class.getResource resolves a path without a leading slash relative to this class's package;
	 * a missing resource gives a null URL here.
	 */
	public static void loadPropertiesByPath(Properties p, String path,
			boolean asResource) throws IOException {
		if (asResource) {
			URL resource = JwsResourcesUtil.class.getResource(path);
			p.load(resource.openStream());
		} else {
			p.load(new FileInputStream(path));
		}
	}

	/**
	 * Returns null when the class loader finds no such resource.
	 */
	public static InputStream getXMLFileAsInputStream(String path) {
		return getClassLoader().getResourceAsStream(path);
	}

}
