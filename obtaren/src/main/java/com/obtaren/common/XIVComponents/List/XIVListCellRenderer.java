package com.obtaren.common.XIVComponents.List;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Cell renderer of the lists that paint their own background: a cell is transparent and keeps the
 * list's font and color, and only a selected cell gets the selection background. Group objects
 * and bold list strings are shown in bold.
 */
public class XIVListCellRenderer extends DefaultListCellRenderer {

  private static final long serialVersionUID = 11L;

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index,
    boolean isSelected, boolean hasFocus) {
    // Called first for the text and defaults; everything set below overrides what it chose.
    super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);

    boolean bold = value instanceof XIVListGroupObject
      || (value instanceof XIVListString && ((XIVListString) value).isBold());
    // The bold font is derived from the list's font, so size and family follow the list.
    setFont(bold ? list.getFont().deriveFont(Font.BOLD) : list.getFont());
    setForeground(list.getForeground());
    if (value instanceof XIVListString) {
      // A disabled list shows every string cell disabled, whatever the item's own flag.
      setEnabled(list.isEnabled() && ((XIVListString) value).isEnabled());
      setToolTipText(((XIVListString) value).getTooltip());
    }
    setBorder(XIVLayout.listCellBorder);

    // Only the selected cell is filled; the others show the list's own painting
    setOpaque(isSelected);
    setBackground(isSelected ? XIVImages.selectedItemsBG : list.getBackground());
    return this;
  }
}
