/*
 * Builds classpath resource paths for connectivity, machine, satellite, group, alert and circle
 * images under an "images" then "Connectivity" root, joined by Constants.RESOURCE_DELIMITER, and
 * loads them as AWT Images. Most loaders go through JwsResourcesUtil.getImageIconByPath; the
 * machine view and single alert loaders go through CommonImages.getImageAndSaveInCache instead.
 * The static alert offset tables are shared state that stay null until loadTheConnectivityImages
 * has run once. That one run goes through a nested holder class, so the JVM's lazy class
 * initialization does the one-time work. Dock icons sit in a separate fixed-size table that
 * loadDockImages walks in full.
 */
package com.obtaren;

import com.obtaren.common.CommonImages;
import com.obtaren.common.Constants;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.util.JWS.JwsResourcesUtil;
import com.obtaren.state.SystemState;
import java.awt.Component;
import java.awt.Image;
import java.awt.Point;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Every loader is static except loadDockImages and the private connectivity setup. The
 * connectivity setup is reached only through getInstance() from the nested loader class.
 */
public class XIVImages extends Component {
    private static final Logger log = Logger.getLogger(XIVImages.class);

    /**
     * Both tables are public and mutable and start as null. They are assigned only in
     * initAlertsOffsets, so reading them before loadTheConnectivityImages has run yields null.
     */
    public static Point[] alertOffsets;
    public static Point[] alertGroupOffsets;

    /**
     * Has one row per entry of Constants.DOCK_CATEGORIES and 50 slots per row. For example, three
     * categories give a 3 by 50 table in which every cell starts as null.
     */
    public static final ImageIcon[][] dockIcons = new ImageIcon[com.obtaren.common.Constants.DOCK_CATEGORIES.length][50];

    /**
     * Calls getDockIcon for every (row, column) pair and discards the return value, so any filling
     * of the table happens inside getDockIcon. With three categories this makes 150 calls.
     */
    public void loadDockImages() {
        for (int i = 0; i < dockIcons.length; i++) {
            // The inner bound reads row 0, which is correct because every row was allocated with
            // the same length of 50. If DOCK_CATEGORIES is empty, the outer loop never runs, so
            // dockIcons[0] is never touched.
            for (int j = 0; j < dockIcons[0].length; j++) {
                getDockIcon(i, j);
            }
        }
    }

    /**
     * Its constructor holds the whole one-time connectivity setup. Creating an instance is the
     * only way loadConnectivityImages is reached.
     */
    private static class ConnectivityImagesLoader {
        private ConnectivityImagesLoader() {
            XIVImages.getInstance().loadConnectivityImages();
        }
    }

    /**
     * The JVM initializes this class, and so builds INSTANCE, only on the first access to the
     * field. Class initialization is serialized, so concurrent first callers block until it
     * finishes, and later calls do no work.
     */
    private static class ConnectivityImagesLoaderSingletonHolder {
        private static final ConnectivityImagesLoader INSTANCE = new ConnectivityImagesLoader();
    }

    /**
     * Call this before reading alertOffsets or alertGroupOffsets. Repeated calls are cheap no-ops
     * once the holder is initialized.
     */
    public static void loadTheConnectivityImages() {
        // Touching the holder triggers the one-time, lazy loading of the connectivity images
        ConnectivityImagesLoader connectivityImagesLoader = ConnectivityImagesLoaderSingletonHolder.INSTANCE;
    }

    /**
     * With delimiter D and i = 3, this loads images D Connectivity D connections D
     * ConnectivityViews D up_3.png. The four sibling loaders below differ only in the prefix:
     * base_, con1_, con2_ and con3_.
     */
    public static Image loadConnectivityBaseViewImage(int i) {
        return JwsResourcesUtil.getImageIconByPath("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "connections" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "ConnectivityViews" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "up_" + i + ".png").getImage();
    }

    public static Image loadConnectivityBaseOverViewImage(int i) {
        return JwsResourcesUtil.getImageIconByPath("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "connections" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "ConnectivityViews" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "base_" + i + ".png").getImage();
    }

    public static Image loadConnectivityConnPossibleViewImage(int i) {
        return JwsResourcesUtil.getImageIconByPath("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "connections" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "ConnectivityViews" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "con1_" + i + ".png").getImage();
    }

    public static Image loadConnectivityConnImpossibleViewImage(int i) {
        return JwsResourcesUtil.getImageIconByPath("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "connections" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "ConnectivityViews" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "con2_" + i + ".png").getImage();
    }

    public static Image loadConnectivityConnMultipathViewImage(int i) {
        return JwsResourcesUtil.getImageIconByPath("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "connections" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "ConnectivityViews" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "con3_" + i + ".png").getImage();
    }

    /**
     * Builds the same path shape as the other loaders, but inserts the version-dependent segment
     * directly after "MachineViews" and before the next delimiter. Loading goes through
     * CommonImages.getImageAndSaveInCache rather than JwsResourcesUtil.
     */
    public static Image loadMachineViewImage(int i, SystemState.Version version) {
        return CommonImages.getImageAndSaveInCache("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "MachineViews" + getAdditionalPathByVersion(version) + com.obtaren.common.Constants.RESOURCE_DELIMITER + "machineView" + i + ".png");
    }

    /**
     * Mirrors loadMachineViewImage, including the version segment, but uses the file prefix
     * machineView_dim.
     */
    public static Image loadMachineViewDimImage(int i, SystemState.Version version) {
        return CommonImages.getImageAndSaveInCache("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "MachineViews" + getAdditionalPathByVersion(version) + com.obtaren.common.Constants.RESOURCE_DELIMITER + "machineView_dim" + i + ".png");
    }

    /**
     * Returns Constants.GEN_3_PATH when the Gen3 feature is supported for the given version, and
     * otherwise an empty string. The empty string leaves the path as the plain MachineViews
     * folder.
     */
    public static String getAdditionalPathByVersion(SystemState.Version version) {
        if (FeatureSupport.Feature.Gen3.isSupported(version)) {
            return com.obtaren.common.Constants.GEN_3_PATH;
        }
        return "";
    }

    /**
     * The satellite and multi-satellite loaders use separate folders, SatViews and MultiSattViews,
     * and neither takes a version segment.
     */
    public static Image loadSattViewImage(int i) {
        return JwsResourcesUtil.getImageIconByPath("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "SatViews" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "satView" + i + ".png").getImage();
    }

    public static Image loadMultiSattViewImage(int i) {
        return JwsResourcesUtil.getImageIconByPath("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "MultiSattViews" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "multiSatView" + i + ".png").getImage();
    }

    /**
     * The color is used twice: lowercased as the folder name and unchanged inside the file name.
     * For example, color "Red" with i = 2 gives alerts D red D AlertRed2.png. A null color throws
     * from toLowerCase.
     */
    public static Image loadAlertImage(int i, String color) {
        return CommonImages.getImageAndSaveInCache("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "alerts" + com.obtaren.common.Constants.RESOURCE_DELIMITER + color.toLowerCase() + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Alert" + color + i + ".png");
    }

    /**
     * Uses the same naming as loadAlertImage but one level deeper, under alerts D groups, and
     * loads through JwsResourcesUtil instead of the cache helper.
     */
    public static Image loadAlertGroupImage(int i, String color) {
        return JwsResourcesUtil.getImageIconByPath("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "alerts" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "groups" + com.obtaren.common.Constants.RESOURCE_DELIMITER + color.toLowerCase() + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Alert" + color + i + ".png").getImage();
    }

    public static Image loadGroupImage(int i) {
        return JwsResourcesUtil.getImageIconByPath("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "GroupViews" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "groupView" + i + ".png").getImage();
    }

    /**
     * Circle images live in the MachineViews folder but, unlike the machine view loaders, ignore
     * the version. The unlicensed variant below differs only in the circle_unlicensed prefix.
     */
    public static Image loadCircleImage(int i) {
        return JwsResourcesUtil.getImageIconByPath("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "MachineViews" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "circle_grey" + i + ".png").getImage();
    }

    public static Image loadUnlicensedCircleImage(int i) {
        return JwsResourcesUtil.getImageIconByPath("images" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "Connectivity" + Constants.RESOURCE_DELIMITER + "MachineViews" + com.obtaren.common.Constants.RESOURCE_DELIMITER + "circle_unlicensed" + i + ".png").getImage();
    }

    /**
     * Runs the offset initializers in a fixed sequence and then logs at debug level. It is private
     * and is invoked only once, from the ConnectivityImagesLoader constructor.
     */
    private void loadConnectivityImages() {
        initGroupOffsets();
        initSattsOffsets();
        initMachineViewOffsets();
        initMachineCirclesOffsets();
        initMultiSattsViewOffsets();
        initAlertsOffsets();
        log.debug("Connectivity images loaded");
    }

    /**
     * Replaces both tables with new arrays of literal pixel points rather than adding to them.
     * Because the holder runs this only once, the arrays are built a single time per class
     * loading.
     */
    private void initAlertsOffsets() {
        alertGroupOffsets = new Point[]{new Point(34, 4), new Point(34, 4), new Point(34, 6), new Point(36, 5), new Point(36, 7), new Point(
                35, 7), new Point(35, 8), new Point(35, 5), new Point(35, 8), new Point(35, 5), new Point(35, 7), new Point(
                33, 6), new Point(33, 4), new Point(33, 6), new Point(33, 7), new Point(32, 9), new Point(31, 10), new Point(
                31, 8), new Point(29, 11), new Point(28, 8), new Point(27, 9), new Point(26, 7), new Point(25, 9), new Point(
                23, 8), new Point(21, 7), new Point(20, 7), new Point(19, 8), new Point(17, 7), new Point(15, 7), new Point(
                14, 7), new Point(12, 7), new Point(10, 8), new Point(9, 5), new Point(9, 9), new Point(7, 7), new Point(
                5, 8), new Point(5, 7), new Point(3, 10), new Point(5, 9), new Point(2, 8), new Point(3, 9), new Point(
                1, 10), new Point(0, 9), new Point(0, 11), new Point(0, 8), new Point(0, 6), new Point(0, 9), new Point(
                0, 8), new Point(0, 6), new Point(0, 5), new Point(0, 4), new Point(0, 6), new Point(1, 7), new Point(
                2, 6), new Point(2, 7), new Point(2, 5), new Point(2, 6), new Point(4, 6), new Point(5, 6), new Point(
                5, 6), new Point(6, 6), new Point(7, 6), new Point(8, 4), new Point(9, 3), new Point(9, 4), new Point(
                9, 3), new Point(8, 4), new Point(9, 3), new Point(13, 3), new Point(10, 4), new Point(14, 1), new Point(
                14, 3), new Point(13, 4), new Point(13, 4), new Point(13, 2), new Point(17, 2), new Point(14, 3), new Point(
                11, 2), new Point(17, 2), new Point(15, 4), new Point(16, 2), new Point(20, 3), new Point(22, 1), new Point(
                13, 2), new Point(18, 3), new Point(16, 1), new Point(20, 4), new Point(19, 2), new Point(14, 2), new Point(
                16, 3), new Point(17, 2), new Point(25, 3), new Point(18, 2), new Point(19, 2), new Point(24, 2), new Point(
                26, 3), new Point(21, 2), new Point(23, 1), new Point(21, 3), new Point(28, 4), new Point(22, 3), new Point(
                25, 2), new Point(25, 3), new Point(24, 3), new Point(30, 4), new Point(30, 1), new Point(27, 2), new Point(
                26, 3), new Point(29, 2), new Point(29, 2), new Point(30, 3), new Point(32, 3), new Point(32, 3), new Point(
                34, 6), new Point(31, 4), new Point(32, 5), new Point(32, 2), new Point(33, 4), new Point(34, 3), new Point(
                35, 5)};
        // Has its own entries, independent of alertGroupOffsets above. Like that table, it is
        // published through a plain static field with no further copying.
        alertOffsets = new Point[]{new Point(46, 17), new Point(46, 13), new Point(45, 16), new Point(46, 17), new Point(46, 17), new Point(
                46, 17), new Point(47, 19), new Point(47, 18), new Point(47, 18), new Point(47, 20), new Point(47, 20), new Point(
                46, 20), new Point(46, 22), new Point(47, 24), new Point(46, 25), new Point(46, 27), new Point(46, 23), new Point(
                45, 25), new Point(45, 26), new Point(45, 28), new Point(44, 29), new Point(43, 28), new Point(42, 30), new Point(
                42, 30), new Point(42, 28), new Point(41, 29), new Point(40, 30), new Point(39, 31), new Point(38, 31), new Point(
                38, 31), new Point(37, 31), new Point(36, 30), new Point(37, 31), new Point(34, 31), new Point(34, 29), new Point(
                32, 30), new Point(32, 30), new Point(32, 28), new Point(30, 29), new Point(30, 29), new Point(34, 27), new Point(
                29, 29), new Point(29, 26), new Point(29, 28), new Point(28, 25), new Point(29, 23), new Point(28, 24), new Point(
                28, 23), new Point(28, 23), new Point(28, 19), new Point(28, 21), new Point(27, 21), new Point(28, 21), new Point(
                28, 18), new Point(28, 18), new Point(28, 20), new Point(29, 16), new Point(28, 14), new Point(29, 16), new Point(
                29, 15), new Point(29, 14), new Point(30, 16), new Point(30, 12), new Point(29, 15), new Point(29, 12), new Point(
                31, 14), new Point(29, 13), new Point(31, 12), new Point(28, 11), new Point(32, 11), new Point(31, 10), new Point(
                28, 11), new Point(32, 12), new Point(28, 11), new Point(30, 10), new Point(31, 9), new Point(32, 9), new Point(
                35, 9), new Point(31, 8), new Point(29, 9), new Point(33, 9), new Point(31, 9), new Point(33, 7), new Point(
                31, 7), new Point(26, 8), new Point(31, 7), new Point(27, 9), new Point(32, 8), new Point(35, 8), new Point(
                29, 8), new Point(37, 10), new Point(37, 8), new Point(36, 8), new Point(29, 8), new Point(34, 7), new Point(
                39, 7), new Point(34, 7), new Point(30, 7), new Point(34, 8), new Point(36, 8), new Point(35, 9), new Point(
                34, 7), new Point(37, 8), new Point(37, 9), new Point(39, 11), new Point(35, 8), new Point(39, 11), new Point(
                39, 10), new Point(40, 12), new Point(37, 10), new Point(39, 11), new Point(41, 12), new Point(41, 10), new Point(
                42, 12), new Point(43, 11), new Point(43, 12), new Point(43, 12), new Point(42, 13), new Point(43, 14), new Point(
                44, 13)};
    }
}
