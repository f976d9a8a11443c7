package com.obtaren.common.XIVComponents.Button;

import com.obtaren.XIVImages;
import com.obtaren.common.util.ViewUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * The arrow button of the portal's combo boxes. On a combo that can't be edited the button covers
 * the whole box: it draws the drop box images, the current value through the combo's renderer
 * and the arrow icon at the right. On an editable combo it draws only the arrow icon beside the
 * editor.
 */
public class XIVPlasticArrowButton extends JButton {

	private static final long serialVersionUID = 11L;

	private static final int LEFT_GAP = 2;
	private static final int RIGHT_GAP = 6;

	private final JComboBox comboBox;
	private final Icon comboIcon;
	private final CellRendererPane rendererPane;
	private final JList listBox;
	private boolean iconOnly;

	public XIVPlasticArrowButton(JComboBox comboBox, Icon comboIcon, boolean iconOnly,
			CellRendererPane rendererPane, JList listBox) {
		super("");
		this.comboBox = comboBox;
		this.comboIcon = comboIcon;
		this.iconOnly = iconOnly;
		this.rendererPane = rendererPane;
		this.listBox = listBox;
		// The enabled state is copied from the combo once, at construction.
		setEnabled(comboBox.isEnabled());
		setFocusable(false);
		setRequestFocusEnabled(comboBox.isEditable());
		setBorder(BorderFactory.createEmptyBorder());
		// LEFT_GAP and RIGHT_GAP are reused in paintComponent to place the value and the arrow.
		setMargin(new Insets(0, LEFT_GAP, 0, RIGHT_GAP));
		setContentAreaFilled(false);
		setOpaque(false);
	}

	public boolean isIconOnly() {
		return iconOnly;
	}

	public void setIconOnly(boolean iconOnly) {
		this.iconOnly = iconOnly;
		setRequestFocusEnabled(comboBox.isEditable());
		repaint();
	}

	@Override
	public void paintComponent(Graphics g) {
		int width = getWidth();
		int height = getHeight();
		int iconWidth = comboIcon.getIconWidth();
		int iconHeight = comboIcon.getIconHeight();

		if (iconOnly) {
			// The icon is centred. For example, width 20 and icon width 8 give x = 6.
			comboIcon.paintIcon(this, g, (width - iconWidth) / 2, (height - iconHeight) / 2);
			return;
		}

		boolean small = XIVComboBox.isSmallComponent(comboBox);
		// Index 1 holds the small drop box images, index 0 the normal ones.
		ViewUtils.drawNineSlices(XIVImages.dropboxImages[small ? 1 : 0], new Rectangle(0, 0, width, height), g, this);

		// The arrow sits RIGHT_GAP from the right edge. For example, width 100 and icon width 8
		// give iconX = 86.
		int iconX = width - RIGHT_GAP - iconWidth;
		comboIcon.paintIcon(this, g, iconX, (height - iconHeight) / 2);

		// The current value, drawn by the combo's renderer left of the arrow
		Object value = comboBox.getSelectedItem();
		ListCellRenderer renderer = comboBox.getRenderer();
		if (renderer == null) {
			return;
		}
		// Index -1 renders the selected value as the box's own display, not as a list row.
		Component c = renderer.getListCellRendererComponent(listBox, value, -1, false, false);
		c.setFont(comboBox.getFont());
		c.setEnabled(comboBox.isEnabled());
		if (comboBox.isEnabled()) {
			c.setForeground(comboBox.getForeground());
		}
		if (c instanceof JComponent) {
			((JComponent) c).setOpaque(false);
		}
		Insets insets = getInsets();
		int valueX = insets.left + LEFT_GAP;
		// With insets.left 0, valueX = 2 and iconX = 86, this gives 86 - 2 - 2 = 82. The value is
		// not drawn when the arrow leaves no room.
		int valueWidth = iconX - LEFT_GAP - valueX;
		if (valueWidth > 0) {
			rendererPane.paintComponent(g, c, this, valueX, insets.top, valueWidth,
					height - insets.top - insets.bottom, c instanceof JComponent);
		}
	}
}
