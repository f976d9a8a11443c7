/*
 * Renders a statistics tooltip inside a Swing text view: a title on a balloon strip, then one row
 * per record with a pointer image, series name and "label value" text. getBarViewToolTipText
 * encodes a title and records as KEY=value pairs joined by XIVToolTip.PARAMS_SEPERATOR and closed
 * by ">". The constructor decodes them through extarctParams and getValueForParam, which both walk
 * nextParamMap to learn which key follows which. Parsing also sorts the records and fixes the size
 * once, and paint lays rows out at fixed offsets from that size.
 */
package com.obtaren.common.XIVComponents.tooltip;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.label.TextStyle;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.xtable.CompareTypes;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;

public class XIVToolTipStatisticsView extends View {
	private static final long serialVersionUID = 11L;
	public static final String STATISTICS_VIEW_ID = "STATISTICS_VIEW";
	public static final String LABEL_TITLE = "LABEL_TITLE=";
	public static final String POINTER_INDEX = "POINTER_INDEX=";
	public static final String SERIE_NAME = "SERIE_NAME=";
	public static final String VALUE_LABEL = "VALUE_LABEL=";
	public static final String VALUE = "VALUE=";
	
	/**
	 * Maps each key to the key that follows it in the encoded text. VALUE wraps back to
	 * POINTER_INDEX so records repeat, and getValueForParam uses the follower key to find where a
	 * value ends.
	 */
	public static Map<String, String> nextParamMap = new HashMap<String, String>();
	static {
		nextParamMap.put(LABEL_TITLE, POINTER_INDEX);
		nextParamMap.put(POINTER_INDEX, SERIE_NAME);
		nextParamMap.put(SERIE_NAME, VALUE_LABEL);
		nextParamMap.put(VALUE_LABEL, VALUE);
		nextParamMap.put(VALUE, POINTER_INDEX);
	}
	private String title;
	private List<XIVToolTipStatisticsData> data = new ArrayList<XIVToolTipStatisticsData>();
	/**
	 * Preferred width starts at 100 and only grows, to the title width or the widest row. Height
	 * is recomputed from the row count.
	 */
	private int width = 100;
	private int height = 100; 
	/**
	 * paint starts each row's value text maxDataLeftWidth pixels past the row's left edge.
	 */
	private int maxDataLeftWidth = 0;
	private int maxDataRightWidth = 0;
	private Font font = XIVImages.statisticsToolTipFont;
	
	private final TextStyle titleTS = new TextStyle(new Color(0.0f,0.0f, 0.0f, 0.4f), Color.white, font,new Point(0,-1));
	private final TextStyle dataTS = new TextStyle(new Color(1.0f,1.0f, 1.0f, 0.75f), new Color(11,43,65), font,new Point(0,1));
	
	private final StatsDataComparator comparator = new StatsDataComparator();
	
	/**
	 * Orders records by pointer index through CompareTypes, with the arguments swapped, which
	 * reverses CompareTypes' own order.
	 */
	private final class StatsDataComparator implements Comparator<XIVToolTipStatisticsData>{
		@Override
		public int compare(XIVToolTipStatisticsData o1,XIVToolTipStatisticsData o2) 
		{
			return CompareTypes.compareByInteger(o2.getPointerIndex(), o1.getPointerIndex());
		}
		
	}
	
	
	public XIVToolTipStatisticsView(Element elem,String params) {
		super(elem);
		extarctParams(params);
	}

	/**
	 * Reads one record per pass from the first occurrences of its four keys, then cuts params just
	 * after that record's VALUE= key. The loop ends when no POINTER_INDEX= remains; for example,
	 * text with a title and two records parses to the title plus two records.
	 */
	private void extarctParams(String params) {
		this.title = getValueForParam(params, LABEL_TITLE);
		String currentParam = nextParamMap.get(LABEL_TITLE);
		int index = params.indexOf(currentParam);
		
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
		if (this.width < fm.stringWidth(title)) {
			this.width = fm.stringWidth(title);
		}
		
		while (index != -1) {
			// A non-numeric pointer index makes Integer.parseInt throw NumberFormatException,
			// which leaves the constructor.
			int pointerIndex = Integer.parseInt(getValueForParam(params, currentParam));
			currentParam = nextParamMap.get(currentParam);
			String serieName = getValueForParam(params, currentParam);
			currentParam = nextParamMap.get(currentParam);
			String valueLabel = getValueForParam(params, currentParam);
			currentParam = nextParamMap.get(currentParam);
			String value = getValueForParam(params, currentParam);
			
			this.data.add(new XIVToolTipStatisticsData(pointerIndex,serieName,valueLabel,value));
			// This cut is what advances the loop; without it every pass would re-read the first
			// record.
			params = params.substring(params.indexOf(currentParam)+currentParam.length());
			currentParam = nextParamMap.get(currentParam);
			index = params.indexOf(currentParam);
		}
		
		Collections.sort(data, this.comparator);
		// Each row takes 15 px, plus 10 px of margin, so 3 records give 55.
		this.height = 15*this.data.size() + 10;
		
		for (XIVToolTipStatisticsData currData : this.data) {
			int rightWidth = currData.getRightWidth(fm);
			if (maxDataRightWidth < rightWidth) {
				maxDataRightWidth = rightWidth;
			}
			int leftWidth = currData.getLeftWidth(fm);
			if (maxDataLeftWidth < leftWidth) {
				maxDataLeftWidth = leftWidth;
			}
		}
		
		if (this.width < this.maxDataLeftWidth + this.maxDataRightWidth) {
			this.width = this.maxDataLeftWidth + this.maxDataRightWidth;
		}
	}

	private String getValueForParam(String paramsStr,String paramName) {
		// The value runs from the key to the separator plus follower key. When that is absent, as
		// for the last VALUE or a title with no records, it runs to the first ">".
		paramsStr = paramsStr.substring(paramsStr.indexOf(paramName));
		int indexOf = paramsStr.indexOf(XIVToolTip.PARAMS_SEPERATOR+nextParamMap.get(paramName));
		if (indexOf != -1) {
			paramsStr =  paramsStr.substring(paramName.length(),indexOf);
		}
		else {
			paramsStr =  paramsStr.substring(paramName.length(),paramsStr.indexOf(">"));
		}
		return paramsStr;
	}

	public float getPreferredSpan(int axis) {
		if (axis == View.X_AXIS){
			return width;
		}
		else {
			return height;
		}
	}

	public void paint(Graphics g, Shape allocation) {
		// Layout ignores allocation and uses fixed offsets. The strip sits at (20,15), is 14 px
		// tall and this.width-10 wide, and the title is centred in this.width+30.
		int width = this.width + 30;
		int y = 15; 
		int height = 14;
		int x = 20;
		Rectangle bounds = new Rectangle(x,y,width - 2*x ,height);
		ViewUtils.drawLeftCenterRightSlices(XIVImages.statisticsBalloonLabel, bounds, g, null);
		FontMetrics titleFM = g.getFontMetrics(titleTS.getFont());
		int stringWidth = titleFM.stringWidth(title);
		int titleTextY = ViewUtils.getVerticalYForTextCenter(height, titleFM);
		ViewUtils.drawStringByTextStyle(g,title, (width-stringWidth)/2, y + titleTextY, titleTS, null);
			
		// Rows start at y 39, 10 px below the strip, and step by 15 px, so the row at index 2 is
		// drawn at 69.
		int startYForData = y + height + 10;
		
		int index = 0;
		for (XIVToolTipStatisticsData currData : data) {
			// The pointer index selects the image from row 1 of statisticsPointers, so it must
			// fall within that row.
			Image image =  XIVImages.statisticsPointers[1][currData.getPointerIndex()];
			int dataRowHeight = 15;
			int currentY = startYForData + dataRowHeight*index;
			g.drawImage(image, x, currentY, null);
			int currTextY = ViewUtils.getVerticalYForTextCenter(image.getHeight(null), titleFM)+currentY;
			ViewUtils.drawStringByTextStyle(g, currData.getSerieName(), x + image.getWidth(null)+10, currTextY,dataTS, null);
			String valueStr = currData.getValueLabel()+" "+currData.getValue();
			ViewUtils.drawStringByTextStyle(g, valueStr, x + maxDataLeftWidth, currTextY,dataTS, null);
			index++;
		}
		
		
	}

	/**
	 * This view maps no model positions: modelToView gives null and viewToModel always gives 0.
	 */
	public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
		return null;
	}
	

	
	public int viewToModel(float x, float y, Shape a, Position.Bias[] biasReturn) {
		return 0;
	}
	
	/**
	 * Builds exactly what the constructor parses: the four keys per record in nextParamMap order,
	 * and a closing ">" that ends the last value. It then inserts tooltip data requesting TopRight
	 * mode.
	 */
	public static String getBarViewToolTipText(String title, List<XIVToolTipStatisticsData> dataList){
		StringBuffer tipText = new StringBuffer();
		tipText.append(XIVToolTip.CUSTOM_VIEW_PREFIX).append(STATISTICS_VIEW_ID)
				.append(XIVToolTip.CUSTOM_VIEW_PARAMETERS).append(LABEL_TITLE).append(title);
		for (XIVToolTipStatisticsData data : dataList) {
			tipText.append(XIVToolTip.PARAMS_SEPERATOR).append(POINTER_INDEX).append(data.getPointerIndex()).append(
							XIVToolTip.PARAMS_SEPERATOR).append(SERIE_NAME).append(data.getSerieName()).append(
							XIVToolTip.PARAMS_SEPERATOR).append(VALUE_LABEL).append(data.getValueLabel()).append(
							XIVToolTip.PARAMS_SEPERATOR).append(VALUE).append(data.getValue());
		}
		tipText.append(">");
		String text = tipText.toString();
		XIVToolTipData tipData = new XIVToolTipData();
		tipData.setDesiredTipMode(XIVToolTip.TipMode.TopRight);
		text = XIVToolTipData.insertTooltipDataIntoText(text, tipData);
		return text;
	}
}
