/*
 * Root of the button-state hierarchy. It holds one selected index, a data vector that subclasses
 * expose under their own getter names, and two precomputed flags for no selection and for exactly
 * one selection.
 */
package com.obtaren.common.XIVComponents.Menu.State;

import java.util.Vector;

public class XIVButtonsState
{
	private int selectedItem;
	protected Vector data;
	/**
	 * The two flags are package-private and set only by the constructor. Each subclass computes
	 * them from its own selection inputs before calling this constructor.
	 */
	boolean isNoItemSelected;
	boolean isOneItemSelected;

	public XIVButtonsState(int selectedItem, Vector data, boolean isNoItemSelected, boolean isOneItemSelected)
	{
		this.selectedItem = selectedItem;
		this.data = data;
		this.isNoItemSelected = isNoItemSelected;
		this.isOneItemSelected = isOneItemSelected;
	}

	public int getSelectedItem()
	{
		return selectedItem;
	}

	public boolean isNoItemSelected()
	{
		return isNoItemSelected;
	}

	public boolean isOneItemSelected()
	{
		return isOneItemSelected;
	}

}
