package com.obtaren.snapshot;

import com.obtaren.common.XIVComponents.List.XIVListString;
import com.obtaren.common.XIVComponents.combo.XIVComboListRenderer;

import java.awt.Component;

import javax.swing.JList;

/**
 * Renderer of the host/cluster combo of the volume mapping dialog: a host or cluster that can't
 * take the volumes (a disabled XIVListString) is drawn disabled, with its reason as tooltip.
 */
class HostSelectionComboListRenderer extends XIVComboListRenderer {

	private static final long serialVersionUID = 11L;

	public HostSelectionComboListRenderer(boolean isSmall) {
		super(isSmall);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// The superclass call sets text and colours first, and the enabled state below then
		// overrides them for this cell.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof XIVListString) {
			XIVListString host = (XIVListString) value;
			setEnabled(host.isEnabled());
			if (host.getTooltip() != null) {
				setToolTipText(host.getTooltip());
			}
		} else {
			// The component is reused for every cell, so the enabled state is reset for values
			// that carry none.
			setEnabled(true);
		}
		return this;
	}
}
