package com.obtaren.common.XIVComponents.Table;

/*
 * This class is meant to communicate with the table model as it contains information about row type and real row index.
*/


public class TableRowControl {
	
	private int rowType;
	private int realIndex;
	private String objectID;

	/**
	 * The object ID starts as "-1" until setObjectID is called; the row type cannot be changed
	 * after construction.
	 */
	public TableRowControl(int rowIndex, int rowType) {
		this.realIndex = rowIndex;
		this.rowType = rowType;
		this.objectID = String.valueOf("-1");
	}
	
	//copy constructor
	public TableRowControl(TableRowControl src) {
		this.rowType = src.getRowType();
		this.realIndex = src.getRealIndex();
		this.objectID = src.getObjectID();
	}
	
	public void setObjectID(String objectID){
		this.objectID = objectID;
	}

	public void setRealIndex(int realIndex){
		this.realIndex = realIndex;
	}
	
	public int getRowType() {
		return this.rowType;
	}
	
	public int getRealIndex() {
		return this.realIndex;
	}

	public String getObjectID() {
		return this.objectID;
	}
	
}
