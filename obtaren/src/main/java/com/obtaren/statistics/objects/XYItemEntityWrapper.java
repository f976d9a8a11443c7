/*
 * Wraps one plotted JFreeChart item, tagged with the index of its dataset, and reads a series
 * name, a label, a value and a time from the item's tooltip text and dataset. getValue and
 * getValueLabel both drop the tooltip's last eight characters and then skip past the series name
 * that getSerieName finds, so all three parse the same text in step. Equality and hashing use only
 * the dataset index and the series index, so every item of one series in one dataset compares
 * equal.
 */
package com.obtaren.statistics.objects;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jfree.chart.entity.XYItemEntity;

public class XYItemEntityWrapper {
	private static final long serialVersionUID = 11L;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy HH:mm");
	private XYItemEntity entity;
	private int dataSetIndex;
	/**
	 * Only stored and returned by this class; it starts false.
	 */
	private boolean shouldPaint = false;

	public XYItemEntityWrapper(int dataSetIndex, XYItemEntity entity) {
		this.dataSetIndex = dataSetIndex;
		this.entity = entity;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + dataSetIndex;
		// Matches equals: a null entity adds 0, otherwise only the series index counts, never the
		// item index.
		result = prime * result + ((entity == null) ? 0 : entity.getSeriesIndex());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		XYItemEntityWrapper other = (XYItemEntityWrapper) obj;
		if (dataSetIndex != other.dataSetIndex)
			return false;
		if (entity == null) {
			if (other.entity != null)
				return false;
		} else if (entity.getSeriesIndex() != other.entity.getSeriesIndex())
			return false;
		return true;
	}

	public int getDataSetIndex() {
		return dataSetIndex;
	}

	public int getSeriesIndex() {
		return entity.getSeriesIndex();
	}

	public XYItemEntity getEntity() {
		return entity;
	}

	/**
	 * Tooltips that mention "Latency (ms) :" or "IOPS :" are named Bandwidth or Latency by
	 * keyword. Otherwise, including when neither keyword appears, the name is the text before the
	 * first " :" followed by a newline, so "Read :\n..." gives "Read", and it is "" when that
	 * marker is absent.
	 */
	public String getSerieName() {
		String toolTipText = entity.getToolTipText();
		if (toolTipText.contains("Latency (ms) :") || toolTipText.contains("IOPS :")) {
			if (toolTipText.contains("Bandwidth")) {
				return "Bandwidth";
			} else if (toolTipText.contains("Latency")) {
				return "Latency";
			}
		}
		int indexOf = toolTipText.indexOf(" :\n");
		if (indexOf != -1) {
			return toolTipText.substring(0, indexOf);
		} else
			return "";
	}

	public String getTime() {
		// The item's X value in its dataset is read as epoch milliseconds and formatted as
		// day.month.year hours:minutes.
		Date date = new Date(entity.getDataset().getX(getSeriesIndex(), entity.getItem()).longValue());
		return dateFormat.format(date);
	}

	public String getValueLabel() {
		String toolTipText = entity.getToolTipText();
		toolTipText = toolTipText.substring(0, toolTipText.length() - 8);
		int serieNameLength = getSerieName().length();
		if (serieNameLength > 0)
			toolTipText = toolTipText.substring(toolTipText.indexOf(":", serieNameLength) + 1);
		String valueLabel = toolTipText.substring(0, toolTipText.indexOf(":") + 1).trim();
		// A label that only repeats the series name once colons are removed is returned as "".
		if (valueLabel.replaceAll(":", "").equals(getSerieName())) {
			return "";
		}
		return valueLabel;
	}

	public String getValue() {
		String value;
		String toolTipText = entity.getToolTipText();
		toolTipText = toolTipText.substring(0, toolTipText.length() - 8);
		int serieNameLength = getSerieName().length();
		if (serieNameLength > 0)
			toolTipText = toolTipText.substring(toolTipText.indexOf(":", serieNameLength) + 1);
		value = toolTipText.substring(toolTipText.indexOf(":") + 1).trim();
		value = value.substring(0, value.indexOf(" ")).trim();
		return value;
	}

	public void setShouldPaint(boolean shouldPaint) {
		this.shouldPaint = shouldPaint;
	}

	public boolean getShouldPaint() {
		return shouldPaint;
	}

}
