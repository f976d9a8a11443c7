/*
 * Labels the bars of a JFreeChart category chart with the disk number of their row and leaves bars
 * with zero or negative values unlabelled; row and column labels are null.
 */
package com.obtaren.statistics;

import com.obtaren.state.XIVState;

import org.jfree.chart.labels.CategoryItemLabelGenerator;
import org.jfree.data.category.CategoryDataset;

public class DiskItemLabelGenerator implements CategoryItemLabelGenerator {
	

	public DiskItemLabelGenerator() {
	}

	/* (non-Javadoc)
	 * @see org.jfree.chart.labels.CategoryItemLabelGenerator#generateRowLabel(org.jfree.data.category.CategoryDataset, int)
	 */
	public String generateRowLabel(CategoryDataset dataset, int row) {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.jfree.chart.labels.CategoryItemLabelGenerator#generateColumnLabel(org.jfree.data.category.CategoryDataset, int)
	 */
	public String generateColumnLabel(CategoryDataset dataset, int column) {
		return null;
	}

	/* (non-Javadoc)
	 * @see org.jfree.chart.labels.CategoryItemLabelGenerator#generateLabel(org.jfree.data.category.CategoryDataset, int, int)
	 */
	public String generateLabel(CategoryDataset dataset, int series,
			int category) {
		// Rows are taken as grouped by disk, with one disk's parameters adjacent; e.g. 24 rows
		// over 12 disks gives 2 per disk, so row 5 is labelled "2". The row count must be at least
		// MAX_DISKS_NODE, or this is zero and the division below throws.
		int parmsPerDisk = dataset.getRowCount()/XIVState.getCurrentSystem().MAX_DISKS_NODE;
		if(dataset.getValue(series, category).intValue()>0){
			return (new StringBuffer().append("").
					append(series/parmsPerDisk).toString());
		}
		else {
			return "";
		}
	}
}
