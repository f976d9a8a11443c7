/*
 * A Swing text View that draws a titled bar split into two parts, used as the body of a custom
 * tooltip. getBarViewToolTipText encodes a title, two values and two color indices into a tooltip
 * string. The constructor parses that same string back with getValueForParam, which depends on the
 * tag order kept in nextParamMap. paint splits the bar by the left value's integer percentage and
 * draws each value over its own part.
 */
package com.obtaren.common.XIVComponents.tooltip;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.common.util.ViewUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.HashMap;
import java.util.Map;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;

public class XIVToolTipBarView extends View {

    private static final long serialVersionUID = 11L;

    /**
     * Tags that should appear in the view as a tooltip parameter.
     */
    public static final String BAR_VIEW_ID = "BAR_VIEW";
    public static final String BAR_TITLE = "BAR_TITLE=";
    public static final String BAR_LEFT_VALUE = "BAR_LEFT_VALUE=";
    public static final String BAR_RIGHT_VALUE = "BAR_RIGHT_VALUE=";
    public static final String LEFT_COLOR = "BAR_LEFT_COLOR=";
    public static final String RIGHT_COLOR = "BAR_RIGHT_COLOR=";
    
    /**
     * Links each tag to the tag written after it, so a value ends where the separator plus the
     * next tag begins. RIGHT_COLOR has no entry because it comes last and ends at '>'.
     */
    public static Map<String, String> nextParamMap = new HashMap<>();
    
    static {
    	nextParamMap.put(BAR_TITLE, BAR_LEFT_VALUE);
    	nextParamMap.put(BAR_LEFT_VALUE, BAR_RIGHT_VALUE);
    	nextParamMap.put(BAR_RIGHT_VALUE, LEFT_COLOR);
    	nextParamMap.put(LEFT_COLOR, RIGHT_COLOR);
    }
    
    private String title;
    private int leftValue, rightValue;
    private int leftColor, rightColor;
    
    /**
     * These are the fixed sizes that getPreferredSpan reports, and paint also derives its drawing
     * width from width.
     */
    private int width = 196;
    private int height = 36;

    final private Font font = XIVImages.poolBarRowRendererFont;
    private TextStyle titleTextStyle = new TextStyle(Color.white, new Color(0x5a, 0x5a, 0x5a), font, new Point(0, 1));
    private TextStyle leftRedTextStyle = new TextStyle(new Color(0, 0, 0, 0x80), new Color(0xf1, 0xd4, 0xd4), font, new Point(0, -1));
    private TextStyle leftOrangeTextStyle = new TextStyle(new Color(0, 0, 0, 0x80), new Color(0xf0, 0xe4, 0xd6), font, new Point(0, -1));
    private TextStyle leftYellowTextStyle = new TextStyle(new Color(255, 255, 255, 0x80), new Color(0x3e, 0x3e, 0x3e), font, new Point(0, 1));
    private TextStyle rightTextStyle = new TextStyle(new Color(255, 255, 255, 0x80), new Color(0x3e, 0x3e, 0x3e), font, new Point(0, 1));

    public XIVToolTipBarView(Element elem, String params) {
        super(elem);
        extarctParams(params);
    }

    private void extarctParams(String params) {
      
        title = getValueForParam(params, BAR_TITLE);
        // Each parseInt gets the raw extracted text, so a value that is not a plain integer throws
        // NumberFormatException out of the constructor.
        leftValue = Integer.parseInt(getValueForParam(params, BAR_LEFT_VALUE));
        rightValue = Integer.parseInt(getValueForParam(params, BAR_RIGHT_VALUE));
        leftColor = Integer.parseInt(getValueForParam(params, LEFT_COLOR));
        rightColor= Integer.parseInt(getValueForParam(params, RIGHT_COLOR));
    }

    private String getValueForParam(String paramsStr, String paramName) {
    	// Drops everything before the tag. If the tag is absent, indexOf returns -1 and this
    	// substring throws.
    	paramsStr = paramsStr.substring(paramsStr.indexOf(paramName));
    	
    	if(nextParamMap.containsKey(paramName)) {
    		// Example: 'BAR_TITLE=Pool', then the separator, then 'BAR_LEFT_VALUE=' yields 'Pool'.
    		// A bare separator inside the title does not end the value; only the separator
    		// followed by the next tag does.
    		paramsStr = paramsStr.substring(paramName.length(), paramsStr.indexOf(XIVToolTip.PARAMS_SEPERATOR + nextParamMap.get(paramName)));
    	} else {
    		// Only RIGHT_COLOR reaches this branch. Its value ends at the first '>' after the tag,
    		// which getBarViewToolTipText writes last.
    		paramsStr = paramsStr.substring(paramName.length(), paramsStr.indexOf(">"));
    	}

        return paramsStr;
    }

    @Override
    public float getPreferredSpan(int axis) {
        if(axis==View.X_AXIS) {
            return width;
        } else    {
            return height;
		}
    }

    @Override
    public void paint(Graphics g, Shape allocation) {

    	// Each color index picks an image array from XIVImages. paint uses the first three entries
    	// of that array and takes the bar height from entry 1.
    	Image[] leftImages = XIVImages.barPoolRendererColors[leftColor];
    	Image[] rightImages = XIVImages.barPoolRendererColors[rightColor];
    	
    	TextStyle leftTextStyle;
    	// Left color indices 4 and 3 each get their own left text style, and any other index uses
    	// the yellow style.
    	if(leftColor == 4) {
	        leftTextStyle = leftRedTextStyle;
	    } else if(leftColor == 3)  {
	        leftTextStyle = leftOrangeTextStyle;
		} else    {
	        leftTextStyle = leftYellowTextStyle;
		}

    	// cx is the full drawing width, 196 + 28 = 224. The title is centred in it, and the bar
    	// spans cx less 18 px on each side, which is 188 px.
    	int cx = width + 28;
    	int dy = 20;
    	// Everything below is drawn 20 px lower, and the opposite translate at the end puts the
    	// Graphics origin back.
    	g.translate(0, dy);
    	
    	int tw = g.getFontMetrics(font).stringWidth(title);
    	ViewUtils.drawStringByTextStyle(g, title, (cx-tw)/2, 7, titleTextStyle, null);
    	
    	// Integer percentage of the left value, e.g. 30 and 70 give 30. Both values zero give 0.
    	int totalValue = leftValue+rightValue;
    	int leftUserPercent = totalValue == 0 ? 0 : (100*leftValue/totalValue);

    	int x0 = 18;
    	int y0 = 14;
    	Rectangle bounds = new Rectangle(x0, y0, cx-2*x0, leftImages[1].getHeight(null));
    	// The two calls differ only in their images and the final flag. Their returned rectangles
    	// place the value labels.
    	Rectangle leftRect = ViewUtils.drawLeftCenterArrowRight((Graphics2D) g, leftImages[0], leftImages[1], null, leftImages[2], 0, bounds, leftUserPercent, true);
    	Rectangle rightRect = ViewUtils.drawLeftCenterArrowRight((Graphics2D) g, rightImages[0], rightImages[1], null, rightImages[2], 0, bounds, leftUserPercent, false);
    	
    	// Centres the left value in the left part, then nudges it 2 px to the right when drawing.
    	int tlx = x0 + (leftRect.width-g.getFontMetrics(font).stringWidth(""+leftValue))/2;
    	ViewUtils.drawStringByTextStyle(g, ""+leftValue, tlx+2, y0+13, leftTextStyle, null);
    	
    	int trw = g.getFontMetrics(font).stringWidth(""+rightValue);
    	// The right value is drawn only when its text plus 8 px fits in the right part, so a
    	// narrow right part shows no number.
    	if(trw+8 < rightRect.width) {
	    	int trx = rightRect.x + (rightRect.width-2-trw)/2;
	    	ViewUtils.drawStringByTextStyle(g, ""+rightValue, trx, y0+13, rightTextStyle, null);
    	}
    	
    	g.translate(0, -dy);
    	
    	
    }
    
    /**
     * No text positions map into this view, so model-view conversion returns null and 0.
     */
    @Override
    public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException 
    {
    	return null;
    }

    @Override
    public int viewToModel(float x, float y, Shape a, Position.Bias[] biasReturn)  {
    	return 0;
    }
    
    
    /**
     * Builds the string that the constructor parses: the prefix, the view id and the parameters
     * marker, then the five tags in nextParamMap order joined by the separator and closed with
     * '>'. Tooltip data asking for TopRight placement is then embedded in it.
     */
    public static String getBarViewToolTipText(String title, int leftValue, int rightValue, int leftColor, int rightColor) {

    	String tipText = new StringBuffer()
				.append(XIVToolTip.CUSTOM_VIEW_PREFIX)
				.append(XIVToolTipBarView.BAR_VIEW_ID)
				.append(XIVToolTip.CUSTOM_VIEW_PARAMETERS)
				.append(XIVToolTipBarView.BAR_TITLE)
				.append(title)
				.append(XIVToolTip.PARAMS_SEPERATOR)
				.append(XIVToolTipBarView.BAR_LEFT_VALUE)
				.append(leftValue)
				.append(XIVToolTip.PARAMS_SEPERATOR)
				.append(XIVToolTipBarView.BAR_RIGHT_VALUE)
				.append(rightValue)
				.append(XIVToolTip.PARAMS_SEPERATOR)
				.append(XIVToolTipBarView.LEFT_COLOR)
				.append(leftColor)
				.append(XIVToolTip.PARAMS_SEPERATOR)
				.append(XIVToolTipBarView.RIGHT_COLOR)
				.append(rightColor)
				.append(">")
				.toString();

		XIVToolTipData tipData = new XIVToolTipData();
		tipData.setDesiredTipMode(XIVToolTip.TipMode.TopRight);
		tipText = XIVToolTipData.insertTooltipDataIntoText(tipText, tipData);

		return tipText;
	
    }
}
