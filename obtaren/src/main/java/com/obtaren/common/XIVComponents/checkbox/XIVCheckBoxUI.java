package com.obtaren.common.XIVComponents.checkbox;

import com.obtaren.XIVImages;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicCheckBoxUI;

/**
 * The portal's check box: image icons for the enabled, selected and disabled states, and while
 * the box has the focus, the focus image of its state drawn over the icon.
 */
public class XIVCheckBoxUI extends BasicCheckBoxUI {

	/**
	 * Index 0 is the selected-and-focused image, index 1 the unselected-and-focused one.
	 */
	private Image[] focusImages = new Image[] { XIVImages.checkBoxFocusSelected, XIVImages.checkBoxFocus };

	public static ComponentUI createUI(JComponent b) {
		// A fresh instance for every box, so no painting state is shared between components.
		return new XIVCheckBoxUI();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		JCheckBox checkBox = (JCheckBox) c;
		// Installing the UI replaces all four icons, so icons set on the box before this call, or
		// before the UI is installed again, are lost.
		checkBox.setIcon(XIVImages.checkBoxEnabled);
		checkBox.setSelectedIcon(XIVImages.checkBoxSelected);
		checkBox.setDisabledIcon(XIVImages.checkBoxDisabled);
		checkBox.setDisabledSelectedIcon(XIVImages.checkBoxSelectedDisabled);
	}

	@Override
	protected BasicButtonListener createButtonListener(AbstractButton b) {
		return new ButtonListener(b);
	}

	protected Image[] getFocursImages() {
		return focusImages;
	}

	@Override
	public synchronized void paint(Graphics g, JComponent c) {
		super.paint(g, c);
		AbstractButton b = (AbstractButton) c;
		// The focus image needs an icon to sit on, and a disabled box shows none even while it has
		// the focus.
		if (!b.hasFocus() || !b.isEnabled() || b.getIcon() == null) {
			return;
		}
		Rectangle iconRect = getIconRect(b, g.getFontMetrics(b.getFont()));
		Image focusImage = getFocursImages()[b.isSelected() ? 0 : 1];
		// The focus image is scaled to the icon rectangle, so it covers the icon exactly whatever
		// its own size.
		g.drawImage(focusImage, iconRect.x, iconRect.y, iconRect.width, iconRect.height, b);
	}

	/**
	 * Where the icon is drawn, laid out as the label part of the button is.
	 */
	private Rectangle getIconRect(AbstractButton b, FontMetrics fm) {
		Insets insets = b.getInsets();
		Rectangle viewRect = new Rectangle(insets.left, insets.top, b.getWidth() - insets.left - insets.right,
				b.getHeight() - insets.top - insets.bottom);
		Rectangle iconRect = new Rectangle();
		Rectangle textRect = new Rectangle();
		Icon icon = b.getIcon();
		// With no text the gap is 0, so the icon is not pushed aside by a gap before text that is
		// absent.
		SwingUtilities.layoutCompoundLabel(b, fm, b.getText(), icon, b.getVerticalAlignment(),
				b.getHorizontalAlignment(), b.getVerticalTextPosition(), b.getHorizontalTextPosition(), viewRect,
				iconRect, textRect, b.getText() == null ? 0 : b.getIconTextGap());
		return iconRect;
	}

	/**
	 * Repaints the whole box when it gains or loses the focus, since the icon shows the focus.
	 */
	protected static class ButtonListener extends BasicButtonListener {

		private final AbstractButton button;

		public ButtonListener(AbstractButton b) {
			super(b);
			button = b;
		}

		@Override
		public void focusGained(FocusEvent e) {
			super.focusGained(e);
			// paint decides from hasFocus alone, so without a repaint here the focus image would
			// lag behind the focus.
			button.repaint();
		}

		@Override
		public void focusLost(FocusEvent e) {
			super.focusLost(e);
			button.repaint();
		}
	}
}
