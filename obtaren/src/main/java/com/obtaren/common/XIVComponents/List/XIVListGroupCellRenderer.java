package com.obtaren.common.XIVComponents.List;

import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class XIVListGroupCellRenderer extends DefaultListCellRenderer {

  private static final long serialVersionUID = 11L;

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index,
    boolean isSelected, boolean hasFocus) {
    // unselectable items are never rendered as selected or focused
    if (value instanceof XIVListUnselectableItem) {
      // These are overwritten before super is called, so the superclass also renders the item as
      // unselected and unfocused.
      isSelected = false;
      hasFocus = false;
    }

    XIVListGroupCellRenderer cellComponent
      = (XIVListGroupCellRenderer) super.getListCellRendererComponent(
        list, value, index, isSelected, hasFocus);

    boolean setBold = false;
    // group objects are bold; unselectable items use their own bold flag and lose any selection
    if (value.getClass() == XIVListGroupObject.class) {
      setBold = true;
    }
    else if (value instanceof XIVListUnselectableItem) {
      setBold = ((XIVListUnselectableItem) value).isBold();
      if (list.isSelectedIndex(index)) {
        // Rendering clears any selection that reached this item, so an unselectable row cannot
        // stay selected. Changing the selection fires selection events during painting.
        list.removeSelectionInterval(index, index);
      }
    }

    if (setBold) {
      Font itemFont = list.getFont();
      // The font must be reapplied whenever the value is bold, because super resets the font from
      // the list on each call.
      cellComponent.setFont(itemFont.deriveFont(Font.BOLD));
    }    
    
    setBorder(XIVLayout.listCellBorder);

    // Coloring of the background when the element is selected
    if (isSelected) {
      // Checked after the override above, so unselectable items always get the list background.
      setBackground(XIVImages.selectedItemsBG);
    }
    else {
      setBackground(list.getBackground());
    }

    return cellComponent;
  }
}
