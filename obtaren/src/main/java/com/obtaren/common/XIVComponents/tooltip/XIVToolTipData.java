/*
 * Holds settings for one tooltip, namely an aspect limit, three delays, four margins and an
 * optional tip mode, and moves them in and out of the tooltip text as an HTML comment.
 * toHtmlComment writes key=value; pairs inside a comment named after the class.
 * insertTooltipDataIntoText places that comment right after the opening html tag, or at the end of
 * plain text. extractXivTooltipData finds the first such comment, ignoring case, and passes each
 * pair to put, so any key that is absent keeps its default.
 */
package com.obtaren.common.XIVComponents.tooltip;

import java.awt.Insets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.plaf.basic.BasicHTML;

public class XIVToolTipData {

	private static final String KEY_MAX_X_TO_Y_ASPECT = "maxXtoYAspect";
	private static final String KEY_INITIAL_DELAY = "initialDelay";
	private static final String KEY_RESHOW_DELAY = "reshowDelay";
	private static final String KEY_DISMISS_DELAY = "dismissDelay";
	
	private static final String KEY_TOP_MARGIN = "topMargin";
	private static final String KEY_BOTTOM_MARGIN = "bottomMargin";
	private static final String KEY_LEFT_MARGIN = "leftMargin";
	private static final String KEY_RIGHT_MARGIN = "rightMargin";
	
	
	private static final String KEY_TIP_MODE = "tipMode";
	
	/**
	 * Maximum aspect ratio, width to height, for a window
	 */
	private float maxXtoYAspect = 15.0f;
	private int initialDelay = 750;
	private int reshowDelay = 1;
	private int dismissDelay = 4000;
	
	private int topMargin = 0;
	private int bottomMargin = 0;
	private int leftMargin = 0;
	private int rightMargin = 0;

	/**
	 * Null means no preferred mode, and toHtmlComment then leaves out the tipMode key.
	 */
	private XIVToolTip.TipMode desiredTipMode = null;
	
	
	public void setMaxXtoYAspect(float xToYAspect) {
		this.maxXtoYAspect = xToYAspect;
	}

	protected float getMaxXtoYAspect() {
		return maxXtoYAspect;
	}

	@Override
	public String toString() {
		return "aspect = " + getMaxXtoYAspect();
	}

	public XIVToolTip.TipMode getDesiredTipMode() {
		return desiredTipMode;
	}

	public void setDesiredTipMode(XIVToolTip.TipMode desiredTipMode) {
		this.desiredTipMode = desiredTipMode;
	}



	public String toHtmlComment() {
		// With the defaults the output is '<!--XIVToolTipData
		// maxXtoYAspect=15.0;dismissDelay=4000;reshowDelay=1;initialDelay=750;topMargin=0;leftMargin=0;rightMargin=0;bottomMargin=0;-->'.
		StringBuilder sb = new StringBuilder("<!--" + getClass().getSimpleName() + " ");
		
		sb.append(KEY_MAX_X_TO_Y_ASPECT);
		sb.append("=");
		sb.append(getMaxXtoYAspect());
		sb.append(";");

		sb.append(KEY_DISMISS_DELAY);
		sb.append("=");
		sb.append(getDismissDelay());
		sb.append(";");

		sb.append(KEY_RESHOW_DELAY);
		sb.append("=");
		sb.append(getReshowDelay());
		sb.append(";");

		sb.append(KEY_INITIAL_DELAY);
		sb.append("=");
		sb.append(getInitialDelay());
		sb.append(";");

		sb.append(KEY_TOP_MARGIN);
		sb.append("=");
		sb.append(getTopMargin());
		sb.append(";");
		
		sb.append(KEY_LEFT_MARGIN);
		sb.append("=");
		sb.append(getLeftMargin());
		sb.append(";");
		
		sb.append(KEY_RIGHT_MARGIN);
		sb.append("=");
		sb.append(getRightMargin());
		sb.append(";");
		
		sb.append(KEY_BOTTOM_MARGIN);
		sb.append("=");
		sb.append(getBottomMargin());
		sb.append(";");

		
		// If we have set a custom tip positioning mode, then use that!
		if (getDesiredTipMode() != null) {
			sb.append(KEY_TIP_MODE);
			sb.append("=");
			// put reads this back with valueOf, which expects the constant's name.
			sb.append(getDesiredTipMode().toString());
			sb.append(";");
		}
		

		sb.append("-->");
		return sb.toString();
	}

	


	public int getTopMargin() {
		return topMargin;
	}

	public void setTopMargin(int topMargin) {
		this.topMargin = topMargin;
	}

	public int getBottomMargin() {
		return bottomMargin;
	}

	public void setBottomMargin(int bottomMargin) {
		this.bottomMargin = bottomMargin;
	}

	public int getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
	}

	public int getRightMargin() {
		return rightMargin;
	}

	public void setRightMargin(int rightMargin) {
		this.rightMargin = rightMargin;
	}

	
	public int getInitialDelay() {
		return initialDelay;
	}

	public void setInitialDelay(int initialDelay) {
		this.initialDelay = initialDelay;
	}

	public int getReshowDelay() {
		return reshowDelay;
	}

	public void setReshowDelay(int reshowDelay) {
		this.reshowDelay = reshowDelay;
	}

	public int getDismissDelay() {
		return dismissDelay;
	}

	public void setDismissDelay(int dismissDelay) {
		this.dismissDelay = dismissDelay;
	}

	/**
	 * The sample's tag is lowercase but still matches. maxxtoYAspect=4f is read as 4.0 and
	 * topMargin as 44, while s=4 is ignored. The printed text keeps the old comment and adds a new
	 * one after <html>.
	 */
	public static void main(String[] args) {
		String sampleText = "\n\r\n <html>  \r\n <body><!-- dfjshfjshjf -->dsfsd<!---->  <!--xivtooltipdata maxxtoYAspect=4f;s=4;topMargin=44 --> fsd\nsdsddsf\r\nsdhskdjdhsdkj f</body></html>" ;
		
		XIVToolTipData data = extractXivTooltipData(sampleText);
		String inserted = insertTooltipDataIntoText(sampleText, data);
		System.out.println(inserted);
	}
	
	/**
	 * Inserts the XIV tooltip data into the text. If the text is HTML, it will
	 * insert the tooltip data as a comment immediately after the opening html
	 * tag
	 */
	public static String insertTooltipDataIntoText(String text, XIVToolTipData data) {
		
		// Null becomes empty text, which is not HTML, so the result is just the comment.
		text = text == null ? "" : text;
		text = text.trim();
		
		// isHTMLString checks for a leading <html> in any case, so substring(6) removes exactly
		// that tag.
		if (BasicHTML.isHTMLString(text)) {
			// remove the open tag, we'll put it back with additional html comment
			return "<html>" +  data.toHtmlComment() + text.substring(6);
		} else {
			return text + data.toHtmlComment();
		}
		
	}
	
	protected static XIVToolTipData extractXivTooltipData(String html) {
		// Returns null, not a default instance, when the text holds no tooltip comment.
		XIVToolTipData data = null;

		// [\\s]? allows at most one whitespace character after '<!--'. The lazy group stops at the
		// first '-->', and only the first matching comment is read.
		Pattern pattern = Pattern.compile("<!--[\\s]?" + XIVToolTipData.class.getSimpleName() +"(.*?)-->", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(html);

		// lets see if we matched any tooltip data
		if (matcher.find()) {
			data = new XIVToolTipData();

			String group = matcher.group(1);
			
			String[] pairs = group.split(";");
			
			for (String pair : pairs) {
				String[] nameValue = pair.split("=");
				// A piece without exactly one '=' is skipped, such as a value that itself contains
				// '='.
				if (nameValue != null && nameValue.length == 2) {
					String key = nameValue[0].trim();
					String value = nameValue[1].trim();
					data.put(key, value);
				}
			}
		}

		return data;
	}

	private void put(String key, String value) {
		// Only the aspect key is matched ignoring case, and the other keys must match exactly.
		// Unknown keys are ignored, and a value that cannot be parsed throws out of extraction.
		if (KEY_MAX_X_TO_Y_ASPECT.equalsIgnoreCase(key)) {
			setMaxXtoYAspect(Float.parseFloat(value));
		} else if (KEY_DISMISS_DELAY.equals(key)) {
			setDismissDelay(Integer.parseInt(value));
		} else if (KEY_RESHOW_DELAY.equals(key)) {
			setReshowDelay(Integer.parseInt(value));
		} else if (KEY_INITIAL_DELAY.equals(key)) {
			setInitialDelay(Integer.parseInt(value));
		} else if (KEY_TOP_MARGIN.equals(key)) {
			setTopMargin(Integer.parseInt(value));
		} else if (KEY_LEFT_MARGIN.equals(key)) {
			setLeftMargin(Integer.parseInt(value));
		} else if (KEY_BOTTOM_MARGIN.equals(key)) {
			setBottomMargin(Integer.parseInt(value));
		} else if (KEY_RIGHT_MARGIN.equals(key)) {
			setRightMargin(Integer.parseInt(value));
		} else if (KEY_TIP_MODE.equals(key)) {
			// valueOf throws IllegalArgumentException for a name that is not a TipMode constant.
			setDesiredTipMode(XIVToolTip.TipMode.valueOf(value));
		}

	}

	/**
	 * The Insets constructor takes its values in the order top, left, bottom, right.
	 */
	public Insets getInsets() {
		return new Insets(topMargin, leftMargin, bottomMargin, rightMargin);
	}

}
