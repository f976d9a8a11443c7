/*
 * Static helpers for a Swing storage-management client. They convert sizes between partition
 * counts, 512-byte blocks, decimal gigabytes and binary gibibytes, and they pad, quote, join and
 * parse strings, dates, times, versions and colon-separated component IDs. They also compare
 * vectors and maps of table data with null checks, and build pre-styled labels, text fields,
 * buttons, flow layouts and separator panels. The methods keep no mutable state between calls;
 * only the partition, volume-unit and feature helpers read the current system from XIVState, so
 * they need one to be set. Many overloads just fill in defaults and delegate to the fullest
 * variant.
 */
package com.obtaren.common.util;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.XIVComponents.Button.XIVSmallDialogButton;
import com.obtaren.common.XIVComponents.Layout.FlowLayoutWithoutNorthSpace;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.common.XIVComponents.textfield.XIVTextField;
import com.obtaren.host.HostsControlManager;
import com.obtaren.snapshot.SnapshotsControlManager;
import com.obtaren.state.XIVState;
import com.obtaren.user.UsersControlManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class StorageUtil {

    private static final Color light = Color.WHITE;
    private static final Color dark = new Color(118, 119, 122);
    private static final Color shadow = new Color(39, 59, 83);

    private static final TextStyle TS = new TextStyle(shadow, light, null, new Point(0, 1));
    private static final TextStyle DISABLED_TS = new TextStyle(null, dark, null, null);
    private static final Logger log = Logger.getLogger(StorageUtil.class);

    /**
     * Multiplies the count by the current system's PARTITION value and divides by 10^9 to get
     * decimal GB; the double cast comes first so the product cannot overflow int, e.g. a PARTITION
     * of 1,000,000 and 3000 partitions give 3.0.
     */
    public static double convertPartitionAmountToGB(int partitionAmount) {
	return ((double) XIVState.getCurrentSystem().PARTITION * partitionAmount) / 1000000000.0;
    }

    /**
     * Same arithmetic as the overload above, but with the partition size passed in, so it does not
     * depend on XIVState having a current system.
     */
    public static double convertPartitionAmountToGB(int partitionAmount, double partitionSize) {
	return (partitionSize * partitionAmount) / 1000000000.0;
    }

    /**
     * Rounds up to the next whole multiple of the current VOLUME_UNIT, e.g. with a unit of 17 a
     * request of 20 gives ceil(20/17)=2, so 34; an exact multiple is returned unchanged.
     */
    public static double convertSizeFromRoundGBToExactSize(double roundSize) {
	return Math.ceil(roundSize / XIVState.getCurrentSystem().VOLUME_UNIT) * XIVState.getCurrentSystem().VOLUME_UNIT;
    }

    /**
     * Each block counts as 512 bytes and the divisor is decimal, so 2,000,000 blocks give 1.024
     * GB.
     */
    public static double convertBlockAmountToGB(long blockAmount) {
	return ((double) 512 * blockAmount) / 1000000000.0;
    }

    /**
     * Same block size but a binary divisor, so 2,097,152 blocks give exactly 1.0 GiB.
     */
    public static double convertBlockAmountToGiB(long blockAmount) {
	return ((double) 512 * blockAmount) / 1073741824.0;// 1 GiB == 1073741824
							   // Bytes
    }

    /**
     * Inverse of convertBlockAmountToGB, rounded to the nearest whole block, e.g. 1.0 GB is
     * 1,953,125 blocks.
     */
    public static long convertGBToBlock(double size) {
	return (Math.round((size * 1000000000.0) / (long) 512));

    }

    /**
     * The count is taken as whole GiB, each worth 2^30 bytes, and expressed in decimal GB, so 1
     * gives 1.073741824.
     */
    public static double convertGiBAmountToGB(long mibAmount) {
	return ((double) 1073741824 * mibAmount) / 1000000000.0;
    }

    /**
     * The cast truncates toward zero rather than rounding, so 1.0 GB (0.93 GiB) gives 0 and 2.0 GB
     * (1.86 GiB) gives 1.
     */
    public static long convertGBToGiB(double size) {
	return (long) ((size * 1000000000.0) / 1073741824);
    }

    /**
     * Truncates like convertGBToGiB, e.g. 1.0 GiB is 2,097,152 blocks and 1.5 GiB is 3,145,728.
     */
    public static long convertGiBToBlocks(double size) {
	return (long) ((size * 1073741824.0) / 512);
    }

    /**
     * Each else-if divides size by 1000 in place before testing it, so the unit is picked by
     * integer division and fractions are dropped: 1,500,000 becomes 1 MB, and 5,000,000,000,000
     * passes three divisions to 5000 and then shows as 5 TB. Anything larger still ends in TB.
     */
    public static String getFormattedSize(long size) {
	log.debug("size to format = " + size);
	if (size < 0) {
	    return "Unknown";
	}
	if (size < 1000) {
	    return size + " Bytes";
	} else if ((size /= 1000) < 1000) {
	    return size + " KB";
	} else if ((size /= 1000) < 1000) {
	    return size + " MB";
	} else if ((size /= 1000) < 1000) {
	    return size + " GB";
	} else {
	    return size / 1000 + " TB";
	}
    }

    /*
     * return used as a rounded percentage of all
     */
    public static int getUsedPercentage(double used, double all) {
	// With all of 0 and used of 0 the double division yields NaN, which Math.round turns into 0;
	// otherwise, e.g. 1 of 3 is 33.3 and gives 33, and 2 of 3 is 66.7 and gives 67.
	double usedPD = 100.0 * used / all;
	return (int) Math.round(usedPD);
    }

    public static String convertGbToTb(double sizeInGb) {
	// Divides by 100, rounds to a whole number and divides by 10, which gives TB at 1000 GB per TB
	// with one decimal: 1234 gives 12 and then "1.2", and 2000 gives "2.0", which the replace
	// trims to "2".
	double result = ((double) ((int) Math.round(sizeInGb / 100.0))) / 10.0;
	return Double.toString(result).replace(".0", "");
    }

    public static String addQuoteToName(String name) {
	return "\"" + name + "\"";
    }

    /**
     * Only checks whether a quote appears anywhere; the first and last characters of the trimmed
     * name are then dropped whatever they are, so "\"vol1\"" becomes vol1.
     */
    public static String removeQuotesFromName(String name) {
	name = name.trim();
	if (name.indexOf("\"") != -1) {
	    return name.substring(1, name.length() - 1);
	}
	return name;
    }

    public static int getBarWidth() {
	return XIVLayout.barBigWidth - 8;
    }

    /**
     * The pad count is the character shortfall, computed once, e.g. 7 with length 2 and "0" gives
     * "07"; a source already as long as the length comes back as is, and a pad string longer than
     * one character is added that many times.
     */
    public static String addLeadingChar(int source, int length, String leadingChar) {

	String fixSizedString = source + "";
	int howMany = length - fixSizedString.length();
	for (int i = 0; i < howMany; i++) {
	    fixSizedString = leadingChar + fixSizedString;
	}
	return fixSizedString;
    }

    /**
     * Shared by addLeadingChar(String…) and addFollowingChar; the flag picks which side receives
     * the copies of the pad string.
     */
    public static String fillWithChars(String source, int length, String leadingChar, boolean leading) {

	String fixSizedString = source;
	int howMany = length - fixSizedString.length();
	for (int i = 0; i < howMany; i++) {
	    if (leading) {
		fixSizedString = leadingChar + fixSizedString;
	    } else {
		fixSizedString = fixSizedString + leadingChar;
	    }
	}
	return fixSizedString;
    }

    public static String addLeadingChar(String source, int length, String leadingChar) {
	return fillWithChars(source, length, leadingChar, true);
    }

    public static String addFollowingChar(String source, int length, String followingChar) {
	return fillWithChars(source, length, followingChar, false);
    }

    /*
     * compare between 2 elements,takes care of exception where only one of the
     * elemenst is null
     */
    public static boolean compare1Element(Object o1, Object o2) {
	return compare1Element(o1, o2, false);
    }

    /*
     * compare between 2 elements,takes care of exception where only one of the
     * elemenst is null
     */
    public static boolean compare1Element(Object o1, Object o2, boolean ignoreImages) {
	// Identical references, including two nulls, are equal without any type checks.
	if (o1 == o2) {
	    return true;
	}

	if ((o1 == null && o2 != null) || (o2 == null && o1 != null)) {
	    return false;
	}

	// Integers and Doubles are compared as primitives; o2 is cast without a type check, so a
	// different type throws ClassCastException, which compare1DVector catches and reports as not
	// equal.
	if (o1.getClass() == Integer.class) {
	    return ((Integer) o1).intValue() == ((Integer) o2).intValue();
	} else if (o1.getClass() == Double.class) {
	    return ((Double) o1).doubleValue() == ((Double) o2).doubleValue();

	}

	else if (o1.getClass() == ImageIcon.class) {
	    // When images are ignored, or o2 is not an ImageIcon, any ImageIcon in o1 counts as equal,
	    // so icon-only differences do not mark rows as changed.
	    if (!ignoreImages && o2.getClass() == ImageIcon.class) {

		return ((ImageIcon) o1).toString() == ((ImageIcon) o2).toString();
	    } else {
		return true;
	    }

	}

	// All remaining types fall back to the object's own equals.
	return o1.equals(o2);
    }

    public static boolean compare1DVector(Vector v1, Vector v2) {
	return compare1DVector(v1, v2, false);
    }

    public static boolean compare1DVector(Vector v1, Vector v2, boolean ignoreImages) {
	if (v1 == v2) {
	    return true;
	}

	if ((v1 == null && v2 != null) || (v2 == null && v1 != null)) {
	    return false;
	}

	// A size mismatch ends the check before any element is touched, which also lets the parallel
	// enumeration below assume both vectors have the same length.
	if (v1.size() != v2.size()) {
	    return false;
	}
	// Elements are compared pairwise in order through compare1Element; any exception thrown by
	// that comparison is read as not equal, not passed on.
	try {
	    Enumeration e1 = v1.elements();
	    Enumeration e2 = v2.elements();
	    while (e1.hasMoreElements()) {
		if (!compare1Element(e1.nextElement(), e2.nextElement(), ignoreImages)) {
		    return false;
		}
	    }
	} catch (Exception e) {
	    return false;
	}
	return true;
    }

    /**
     * Compares two maps by their entries, with the same identity and null handling as
     * compare1DVector but without image handling.
     */
    public static boolean compare1DMap(Map m1, Map m2) {

	if (m1 == m2) {
	    return true;
	}

	if ((m1 == null && m2 != null) || (m2 == null && m1 != null)) {
	    return false;
	}

	if (m1.size() != m2.size()) {
	    return false;
	}
	try {
	    Iterator m1Iterator = m1.entrySet().iterator();
	    while (m1Iterator.hasNext()) { // iterate over the first map

		Map.Entry m1Entry = (Map.Entry) m1Iterator.next();
		// Keys must be Strings; any other key type throws ClassCastException, which the catch
		// turns into false.
		String m1Key = (String) m1Entry.getKey();
		// A key that is missing from m2 and one that maps to null there are treated alike, so maps
		// holding null values never compare equal.
		if (m2.get(m1Key) == null) {
		    return false;
		}

		// Values use plain equals, not compare1Element, so the ignore-images rule does not apply
		// inside maps.
		if (!m1Entry.getValue().equals(m2.get(m1Key))) {
		    return false;
		}

	    }
	} catch (Exception e) {
	    return false;
	}
	return true;
    }

    public static boolean compare2DVector(Vector v1, Vector v2) {
	return compare2DVector(v1, v2, false);
    }

    public static boolean compare2DVector(Vector v1, Vector v2, boolean ignoreImages) {

	if (v1 == v2) {
	    return true;
	}
	if ((v1 == null && v2 != null) || (v2 == null && v1 != null)) {
	    return false;
	}

	if (v1.size() != v2.size()) {
	    return false;
	}
	// Each row's kind is taken from v1 only: HashMap rows are compared as maps and every other row
	// is cast to Vector. Unlike the one-dimensional methods, there is no catch here.
	for (int i = 0; i < v1.size(); i++) {

	    if (v1.get(i).getClass() == HashMap.class) {
		if (!compare1DMap((HashMap) v1.get(i), (HashMap) v2.get(i))) {
		    return false;
		}

	    } else {
		if (!compare1DVector((Vector) v1.get(i), (Vector) v2.get(i), ignoreImages)) {
		    return false;
		}
	    }

	}
	return true;
    }

    public static void drawMustField(Graphics g, int xShift) {
	// Paints the asterisk image 13 pixels left of xShift, one pixel from the top.
	g.drawImage(XIVImages.asterisk, xShift - 13, 1, null);
    }

    /*
     * find the string in the array and return its position
     */
    public static int findStringPositionInArray(String[] arraySrc, String lookFor) {

	// Returns the index of the first equal element, or -1 when none matches or the array is empty.
	for (int i = 0; i < arraySrc.length; i++) {

	    if (arraySrc[i].equals(lookFor)) {
		return i;
	    }
	}
	return -1;
    }

    /*
     * look if the string appears in the array and return true if it is
     */
    public static boolean isStringInArray(Object[] arraySrc, String lookFor) {

	// Matches on each element's toString, so non-String elements are found by their text form.
	for (int i = 0; i < arraySrc.length; i++) {

	    if (lookFor.equals(arraySrc[i].toString())) {
		return true;
	    }
	}
	return false;
    }

    /*
     * look if the string appears in the vector and return true if it is
     */
    public static boolean isStringInVector(Vector<?> vectorSrc, String lookFor) {
	// Same toString matching as isStringInArray, applied to a vector.
	for (Object obj : vectorSrc) {
	    if (lookFor.equals(obj.toString())) {
		return true;
	    }
	}
	return false;
    }

    public static String getCollectionAsString(Collection<String> coll) {
	StringBuffer sb = new StringBuffer();

	// Empty strings are skipped and each other entry is followed by a comma, which is removed
	// afterwards, so ["a","","b"] gives "a,b" and an empty collection gives "".
	for (String oneObj : coll) {
	    if (oneObj.isEmpty() ){
		continue;
	    }
	    sb.append(oneObj);
	    sb.append(",");
	}
	if (sb.length()>0){
	    sb.deleteCharAt(sb.length()-1);
	}
	
	return sb.toString();
    }
    
    /*
     * NOT rounded value ! if >= 100 then only integer part if <100 then one
     * point after . 99.98 = 99.9 99.99 = 99.9 100.01 = 100
     */
    public static String getValueTruncated(double value) {
	// Below 100 the result is a double's string form, so 5 gives "5.0", and flooring goes downward
	// for negatives, so -1.25 gives "-1.3".
	if (value >= 100) {
	    return (int) value + "";
	} else {
	    return (Math.floor(value * 10) / 10.0) + "";
	}
    }

    public static JLabel getLabel(String labelText, Dimension labelSize, Font labelFont, boolean mustField) {
	// The mustField flag is handed to XIVLabel; size, font, text and the dialog label color are
	// then applied. The shorter getLabel overloads default the font to dialogFontMiddle and
	// mustField to false.
	JLabel jLabel = new XIVLabel(mustField);
	XIVLayout.setComponentSize(jLabel, labelSize);
	jLabel.setFont(labelFont);
	jLabel.setText(labelText);
	jLabel.setForeground(XIVImages.dialogLabelsColor);

	return jLabel;
    }

    public static JLabel getLabelWithBold(String labelText, Dimension labelSize, Font labelFont, String boldText) {
	JLabel jLabel = null;

	// The label's paint does not call super and draws its text by hand in three colored runs,
	// computed from the combined text set at the end of this method.
	jLabel = new JLabel() {
	    private static final long serialVersionUID = 11L;

	    public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHints(XIVImages.aAliasT);
		g.setColor(XIVImages.dialogLabelsColor);

		String fullText = getText();
		// Painting needs text of the form prefix:bold where bold occurs inside prefix, e.g.
		// labelText "Delete vol1:" with boldText "vol1"; the split must give at least two parts,
		// and the colon and the repeated bold text are never drawn.
		String[] text = fullText.split(":");
		String labelText = text[0];
		String boldedText = text[1];

		// The text before the bold word is drawn in the label color, baselined 5 pixels above the
		// bottom edge.
		String firstPart = labelText.substring(0, labelText.indexOf(boldedText));
		g.drawString(firstPart, 0, getHeight() - 5);

		Font currentFont = this.getFont();
		int firstPartWidth = this.getFontMetrics(currentFont).stringWidth(firstPart);
		int spaceWidth = this.getFontMetrics(currentFont).stringWidth(" ");

		g.setColor(Color.black);
		// The bold run is drawn in black with the same font, shifted by an extra space width past
		// the first run.
		g.drawString(boldedText, firstPartWidth + spaceWidth, getHeight() - 5);

		// Whatever follows the bold word inside the prefix is drawn after it, again in the label
		// color.
		String lastPart = labelText.substring(labelText.indexOf(boldedText) + boldedText.length(),
			labelText.length());
		int boldPartWidth = this.getFontMetrics(this.getFont()).stringWidth(boldedText);
		g.setColor(XIVImages.dialogLabelsColor);
		g.drawString(lastPart, firstPartWidth + spaceWidth + boldPartWidth, getHeight() - 5);
	    }
	};
	XIVLayout.setComponentSize(jLabel, labelSize);
	jLabel.setFont(labelFont);
	jLabel.setText(labelText + boldText);

	return jLabel;

    }

    public static JLabel getLabel(String labelText, Font labelFont) {
	JLabel jLabel = null;
	jLabel = new JLabel() {
	    private static final long serialVersionUID = 11L;

	    public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		// The rendering hints are set before super paints, so the normal label painting draws the
		// text with them. No size is set on this label.
		g2d.setRenderingHints(XIVImages.aAliasT);
		super.paintComponent(g);

	    }
	};

	jLabel.setFont(labelFont);
	jLabel.setText(labelText);

	return jLabel;
    }

    public static JLabel getLabel(String labelText, Dimension labelSize, Font labelFont) {
	return getLabel(labelText, labelSize, labelFont, false);
    }

    public static JLabel getLabel(String labelText, Dimension labelSize, boolean mustField) {
	return getLabel(labelText, labelSize, XIVImages.dialogFontMiddle, mustField);
    }

    public static JLabel getLabel(String labelText, Dimension labelSize) {
	return getLabel(labelText, labelSize, XIVImages.dialogFontMiddle);
    }

    public static JTextField getSelectableTextField(String text, Dimension size) {
	JTextField jTF = null;

	jTF = new XIVTextField() {
	    private static final long serialVersionUID = 11L;

	    public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHints(XIVImages.aAliasT);
		super.paintComponent(g);

	    }

	};
	// A null size keeps the field's default size.
	if (size != null) {
	    XIVLayout.setComponentSize(jTF, size);
	}
	jTF.setFont(XIVImages.dialogFontMiddle);
	// Read-only and transparent so the value looks like a label but can still be selected and
	// copied; text that Util.isEmpty reports as empty shows as "None".
	jTF.setText(Util.isEmpty(text) ? "None" : text);
	jTF.setEditable(false);
	jTF.setOpaque(false);

	return jTF;
    }

    public static JButton createBrowseButton() {
	JButton btn = new XIVSmallDialogButton(null);
	btn.setFont(XIVImages.mainButton2LinesFont);
	XIVLayout.setComponentSize(btn, new Dimension(XIVLayout.dialogButtonWidth + 30, 21));
	btn.setText("Browse...");
	btn.setMargin(XIVLayout.filterButtonInsets);
	return btn;
    }

    /**
     * A null date gives only the converted time, a null time gives only the date, and both present
     * are joined by two spaces; both null gives "".
     */
    public static String createDateTimeField(String date, String time) {

	if (date == null) {

	    return convertTime(time);
	}
	if (time == null) {
	    return convertDate(date);
	}

	return convertDate(date) + "  " + convertTime(time);

    }

    public static String convertDate(String date) {
	if (date == null) {
	    return "";
	}
	// Only 8-character input is split into the 4-2-2 groups with dashes between them; any other
	// length is returned unchanged.
	if (date.length() != 8) {
	    return date;
	}

	return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
    }

    public static String convertTime(String time) {
	if (time == null) {
	    return "";
	}
	// Only 4-character input gets a colon after its first two characters, so "0930" becomes
	// "09:30"; other lengths are returned unchanged.
	if (time.length() != 4) {
	    return time;
	}
	return time.substring(0, 2) + ":" + time.substring(2);
    }

    public static int getGroupIndexFromFrameIndex(int frameIndex) {

	// Maps frame constants from XIVLayout to the display group constants of the hosts, snapshots
	// and users control managers; any frame not listed gives 0.
	switch (frameIndex) {

	case XIVLayout.HOSTS_FRAME:
	    return HostsControlManager.SHOW_HOSTS;
	case XIVLayout.HOSTS_CONN_FRAME:
	    return HostsControlManager.SHOW_HOSTS_CONN;
	case XIVLayout.VOLUMES_FRAME:
	    return SnapshotsControlManager.SHOW_VOLUMES;
	case XIVLayout.CONSISTENCY_FRAME:
	    return SnapshotsControlManager.SHOW_CG;
	case XIVLayout.POOLS_FRAME:
	    return SnapshotsControlManager.SHOW_PG;
	case XIVLayout.VOLUMES_BY_POOLS_FRAME:
	    return SnapshotsControlManager.SHOW_VOLUMES_BY_PG;
	case XIVLayout.MIRROR_FRAME:
	    return SnapshotsControlManager.SHOW_MIRROR;
	case XIVLayout.DATA_MIGRATION_FRAME:
	    return SnapshotsControlManager.SHOW_DM;
	case XIVLayout.USERS_FRAME:
	    return UsersControlManager.SHOW_USERS;
	case XIVLayout.USERS_GROUPS_FRAME:
	    return UsersControlManager.SHOW_UG;
	case XIVLayout.ACCESS_CONTROL_FRAME:
	    return UsersControlManager.SHOW_UG_ACCESS;
	case XIVLayout.CG_IN_TREE_FRAME:
	    return SnapshotsControlManager.SHOW_CG_IN_TREE;
	case XIVLayout.VOL_IN_TREE_FRAME:
	    return SnapshotsControlManager.SHOW_VOL_IN_TREE;
	case XIVLayout.HOSTS_MAPPINGS_FRAME:
	    return HostsControlManager.SHOW_HOSTS_MAPPINGS;
	default:
	    return 0;
	}

    }

    public static FlowLayout getFlowLayout() {
	// Both shorter overloads delegate to the two-argument variant.
	return getFlowLayout(0);
    }

    public static FlowLayout getFlowLayout(int verticalGap) {
	return getFlowLayout(0, verticalGap);
    }

    public static FlowLayout getFlowLayout(int horizontalGap, int verticalGap) {
	FlowLayout flowLayout = new FlowLayout();
	flowLayout.setHgap(0);
	flowLayout.setVgap(verticalGap);

	return flowLayout;
    }

    public static FlowLayout getFlowLayoutWithoutNorthSpace(int horizontalGap, int verticalGap) {
	FlowLayout flowLayout = new FlowLayoutWithoutNorthSpace();
	flowLayout.setHgap(0);
	flowLayout.setVgap(verticalGap);

	return flowLayout;
    }

    public static void setComboboxItem(String selected, JComboBox combo) {
	// Selects the first item whose toString equals selected; if none matches, the current
	// selection is left as it was.
	for (int i = 0; i < combo.getItemCount(); i++) {

	    if (selected.equals(combo.getItemAt(i).toString())) {

		combo.setSelectedIndex(i);
		break;

	    }

	}

    }

    /**
     * Shows the default-value color while the field still holds defaultValue and black once it
     * differs, so it has to be called again after each change to the text.
     */
    public static void setTextForegroundBasedOnValue(JTextField textField, String defaultValue) {
	if (textField.getText().equals(defaultValue)) {
	    textField.setForeground(XIVImages.dialogDefaultFG);
	} else {
	    textField.setForeground(Color.BLACK);
	}
    }

    /**
     * Returns the index of the first non-digit, e.g. "123-45" gives 3, or -1 when every character
     * is a digit or the string is empty.
     */
    public static int getFirstNoDigitInPhone(String phone) {
	char[] phoneChars = phone.toCharArray();

	for (int i = 0; i < phoneChars.length; i++) {
	    if (!Character.isDigit(phoneChars[i])) {
		return i;
	    }
	}
	return -1;
    }

    /**
     * Counts non-overlapping matches, because the search resumes after the end of each hit, so
     * "aaa" holds "aa" once.
     */
    public static int countStringInLine(String oneLine, String lookFor) {
	int counter = 0;
	int fromIndex = 0;
	int pos = 0;
	while (fromIndex < oneLine.length()) {
	    pos = oneLine.indexOf(lookFor, fromIndex);

	    if (pos < 0) {
		break;
	    }
	    counter++;
	    fromIndex = pos + lookFor.length();

	}
	return counter;
    }

    /**
     * Returns true only when v1 is strictly higher. Up to three dot-separated parts are compared
     * as integers, and a non-numeric part throws NumberFormatException.
     */
    public static boolean compareVersions(String v1, String v2) {

	if (v1 == null || v2 == null) {
	    return false;
	}

	String[] v1Parts = v1.split("\\.");
	String[] v2Parts = v2.split("\\.");

	for (int i = 0; i < Math.min(3, Math.min(v1Parts.length, v2Parts.length)); i++) {
	    int i1 = Integer.parseInt(v1Parts[i]);
	    int i2 = Integer.parseInt(v2Parts[i]);

	    if (i1 != i2) {
		return (i1 > i2);
	    }
	}
	// the compared parts are equal - the version with more parts is the
	// higher one
	if (v1Parts.length != v2Parts.length) {
	    // Equal leading parts make the longer version higher, so "10.2.1" beats "10.2"; with four
	    // parts each, the fourth is compared as text, so "1.2.3.b" beats "1.2.3.a". Equal versions
	    // give false.
	    return (v1Parts.length > v2Parts.length);
	} else if (v1Parts.length == 4) {
	    // compare the build names
	    return v1Parts[3].compareTo(v2Parts[3]) > 0;
	}

	return false;

    }

    public static String convertRawOffsetToTimeZone(long offsetMS) {
	// Integer division truncates toward zero, so hours and minutes share the offset's sign:
	// -16,200,000 ms gives -4 and -30, which prints as "GMT-0430", and 19,800,000 ms gives
	// "GMT+0530".
	int hours = (int) (offsetMS / (3600000L));
	int minutes = (int) ((offsetMS - (hours * 3600000L)) / (60000L));
	log.debug("Offset of " + offsetMS + " MS is " + hours + " hours and " + minutes + " minutes.");
	if (hours < 0) {
	    return "GMT-" + addLeadingChar(Math.abs(hours), 2, "0") + addLeadingChar(Math.abs(minutes), 2, "0");
	}
	return "GMT+" + addLeadingChar(hours, 2, "0") + addLeadingChar(minutes, 2, "0");
    }

    public static String getValueFromCommand(String command, String name) {
	// The name matches its first occurrence anywhere in the command, and a command without it
	// gives null.
	int nameInCommand = command.indexOf(name);

	if (nameInCommand < 0) {
	    return null;
	}

	command = command.substring(nameInCommand + name.length());
	// A value that starts with a quote is taken up to the next quote, without either quote, so
	// name "vol=" in vol="my vol" size=5 gives my vol; an unquoted value ends at the first space
	// or runs to the end, so "size=" gives 5.
	if (command.startsWith("\"")) {
	    // next char should be quote
	    command = command.substring(1);
	    int valueEnd = command.indexOf("\"");
	    command = command.substring(0, valueEnd);
	} else {
	    // just find if there is a space
	    int valueEnd = command.indexOf(" ");
	    if (valueEnd > 0) {
		command = command.substring(0, valueEnd);
	    }

	}

	return command;

    }

    public static String convertListToCommaSeparated(DefaultListModel listModel) {
	String list = "";
	// Every element's toString is followed by a comma, so the trailing comma stays ("a,b,"); an
	// empty model gives "".
	for (int i = 0; i < listModel.size(); i++) {
	    list += listModel.get(i).toString() + ",";
	}
	return list;
    }

    public static boolean isKeyCharVisible(int key) {
	// Returns false only for the backspace, delete and enter key codes; every other code counts as
	// visible.
	return !(key == KeyEvent.VK_BACK_SPACE || key == KeyEvent.VK_DELETE || key == KeyEvent.VK_ENTER);
    }

    public static boolean isItemInList(String item, String[] itemsList) {

	for (int i = 0; i < itemsList.length; i++) {
	    // Both the item and each entry are trimmed before comparing, so " a " matches "a".
	    if (item.trim().equals(itemsList[i].trim())) {
		return true;
	    }
	}

	return false;
    }

    /*
     * find where 2 lines intersect (x,y). line 1 is (l1X1,l1Y1) to (l1X2,l1Y2),
     * line 2 is (l2X1,l2Y1) to (l2X2,l2Y2)
     */
    public static Point getLineLineIntersection(int l1X1, int l1Y1, int l1X2, int l1Y2, int l2X1, int l2Y1, int l2X2,
	    int l2Y2) {
	// Intersects the infinite lines through each pair of points using 2x2 determinants. Integer
	// division truncates the result, and parallel lines make the denominator 0, so the division
	// throws ArithmeticException. Example: (0,0)-(2,2) and (0,2)-(2,0) give numerators -8 and -8
	// over -8, so (1,1).
	Point intersection = new Point();
	intersection.x = det(det(l1X1, l1Y1, l1X2, l1Y2), l1X1 - l1X2, det(l2X1, l2Y1, l2X2, l2Y2), l2X1 - l2X2)
		/ det(l1X1 - l1X2, l1Y1 - l1Y2, l2X1 - l2X2, l2Y1 - l2Y2);

	intersection.y = det(det(l1X1, l1Y1, l1X2, l1Y2), l1Y1 - l1Y2, det(l2X1, l2Y1, l2X2, l2Y2), l2Y1 - l2Y2)
		/ det(l1X1 - l1X2, l1Y1 - l1Y2, l2X1 - l2X2, l2Y1 - l2Y2);
	return intersection;
    }

    /**
     * Determinant of the 2x2 matrix with rows (a, b) and (c, d).
     */
    private static int det(int a, int b, int c, int d) {
	return a * d - b * c;
    }

    /*
     * return 3 parts of version, missing parts stay 0. e.g 5.6.7a will return 5,6,7
     */
    public static int[] getVersionParts(String version) {

	int[] versionParts = new int[3];
	int pos;
	int i = 0;
	// Each pass parses the text before the next dot and drops it along with the dot; the loop
	// stops early when no dot remains, leaving i at the index of the final segment.
	for (i = 0; i < 3; i++) {
	    pos = version.indexOf(".");
	    if (pos < 0) {

		break;
	    }
	    versionParts[i] = Integer.parseInt(version.substring(0, pos));
	    version = version.substring(pos + 1);
	}
	// either the last part is a number or contains a letter
	if (i == 3) {

	    return versionParts;
	}
	// The last segment is parsed whole, or without its final character if that fails, so "7a"
	// gives 7; if both fail the part stays 0.
	try {
	    versionParts[i] = Integer.parseInt(version);
	} catch (Exception e1) {
	    // now we'll try to return number with letter
	    try {
		versionParts[i] = Integer.parseInt(version.substring(0, version.length() - 1));
	    } catch (Exception e2) {
	    }
	}

	return versionParts;

    }

    public static boolean isSoftSizeSupported() {
	// Reads the support9_2 flag of the current system.
	return XIVState.getCurrentSystem().support9_2;
    }

    /*
     * return only one position in component id section of command e.g full component id = 1:Module:5. if
     * pos=1 - would return 1 etc
     */
    public static int getComponentID(String value, int pos) {

	// Skips pos-1 colon-terminated segments, then cuts at the next colon. pos must point at a
	// numeric segment: in "1:Module:5" pos 3 gives 5, while the type name at pos 2 is not a number
	// and makes parseInt throw.
	for (int i = 1; i < pos; i++) {
	    int colonPos = value.indexOf(":");
	    value = value.substring(colonPos + 1);
	}
	int colonPos = value.indexOf(":");
	if (colonPos > 0) {
	    value = value.substring(0, colonPos);
	}

	return Integer.parseInt(value);
    }

    public static String getFanComponentID(int rack, int module, int fan) {

	// IDs are rack:Type:module with an optional trailing index, so in "2:Fan:3:4" getComponentID
	// reads rack at pos 1, module at pos 3 and fan at pos 4.
	return rack + ":Fan:" + module + ":" + fan;
    }

    public static String getPSUComponentID(int rack, int module, int psu) {
	return rack + ":PSU:" + module + ":" + psu;
    }

    public static String getDiskComponentID(int rack, int module, int disk) {
	return rack + ":Disk:" + module + ":" + disk;
    }

    public static String getModuleComponentID(int rack, int module) {
	return rack + ":Module:" + module;
    }

    public static String getDataComponentID(int rack, int module) {
	return rack + ":Data:" + module;
    }

    public static String getInterfaceComponentID(int rack, int module) {
	return rack + ":Interface:" + module;
    }

    public static String getRemoteComponentID(int rack, int module) {
	return rack + ":Remote:" + module;
    }

    public static String getSwitchComponentID(int rack, int switchNo) {
	return rack + ":Switch:" + switchNo;
    }

    public static String getRpsComponentID(int rack, int rpsNo) {
	return rack + ":RPS:" + rpsNo;
    }

    public static String getUPSComponentID(int rack, int ups) {

	return rack + ":UPS:" + ups;
    }

    public static String getFCPortComponentID(int rack, int module, int port) {
	return rack + ":FC_Port:" + module + ":" + port;
    }

    public static String getServiceComponentID(int rack, int module, int serviceIndex) {
	// The service name comes from Constants.MODULE_CO_SERVICE, so serviceIndex must be a valid
	// index of that array.
	return rack + ":" + Constants.MODULE_CO_SERVICE[serviceIndex] + ":" + module;
    }

    public static String getIndent(int indent) {
	String shiftIndent = "";
	// Each indent level adds five spaces; zero or a negative count gives "".
	for (int i = 0; i < indent; i++) {
	    shiftIndent += "     ";
	}

	return shiftIndent;
    }

    public static String getDefaultDateFormatAsString() {
	// The current time is formatted in the default time zone with dashes and an underscore, so the
	// result has no colons or spaces.
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
	return sdf.format(new Date());
    }

    public static JComponent createSeperator() {
	// The panel hands the three tabsSeperator images and its own full bounds to
	// ViewUtils.drawLeftCenterRightSlices; it is not opaque, so the parent's background shows
	// through wherever the images leave gaps.
	JComponent comp = new JPanel() {
	    protected void paintComponent(Graphics g) {
		ViewUtils.drawLeftCenterRightSlices(XIVImages.tabsSeperatorL, XIVImages.tabsSeperatorC,
			XIVImages.tabsSeperatorR, new Rectangle(0, 0, getWidth(), getHeight()), g, this);

	    }
	};

	comp.setOpaque(false);
	return comp;

    }

    /*
     * replace the xml special chars (&<>"') with their entities:
     * & = &amp; < = &lt; > = &gt; " = &quot; ' = &apos;
     * 
     * return the new string with the updated replacements
     */
    public static String convertStringToSupportXMLSpecialChars(String str) {

	// Escaping "&" must run first; otherwise the "&" inside each entity added later would itself
	// be escaped, e.g. "<" would end up as "&amp;lt;".
	str = str.replace("&", "&amp;"); // Do this first so it won't replace
					 // "'&' once converted
	str = str.replace("<", "&lt;");
	str = str.replace(">", "&gt;");
	str = str.replace(String.valueOf('"'), "&quot;");
	str = str.replace("'", "&apos;");

	// Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	return str;
    }

    /*
     * tells whether the port is one of an IP interface's comma separated ports, e.g. 2 is one of "1,2"
     */
    public static boolean interfaceHasPort(String interfacePorts, int port) {
	// Each comma-separated entry is trimmed before parsing, so "1, 2" holds port 2; an entry that
	// is not a number throws NumberFormatException.
	for (String onePort : interfacePorts.split(",")) {
	    if (Integer.parseInt(onePort.trim()) == port)
		return true;
	}
	return false;
    }

}
