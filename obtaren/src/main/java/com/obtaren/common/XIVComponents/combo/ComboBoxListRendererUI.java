/*
 * Label UI for combo list cells. When the renderer is marked selected, it first draws a nine-slice
 * selection background taken from XIVImages and then the normal label. Rounded top corners go only
 * on the first visible row and rounded bottom corners only on the last, and the right-hand corners
 * are squared when a scroll bar is showing.
 */
package com.obtaren.common.XIVComponents.combo;

import com.obtaren.XIVImages;
import com.obtaren.common.util.ViewUtils;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.plaf.metal.MetalLabelUI;

public class ComboBoxListRendererUI extends MetalLabelUI {

    private static final long serialVersionUID = 11L;

    /**
     * Reused three-by-three image grid whose rows are reassigned on every selected paint.
     */
    private Image[][] images = new Image[3][3];
    
    private Image[][] selectedImages;
    
    private boolean   isSmall;
    
    // Paints the selection background behind a selected list cell, then the label.
    public void update(Graphics g, JComponent c) {

        boolean isFirst = false; 
        boolean isLast  = false;
        
        // Unselected cells, and the combo's own display cell (which the renderer unselects), skip
        // the background.
        if (((XIVComboListRenderer) c).isSelected()) {

            isSmall = ((XIVComboListRenderer) c).isSmallComboBox();

            JList list = ((XIVComboListRenderer) c).getList();
            
            int selectedIndex = list.getSelectedIndex();
            int firstVisibleIndex = list.getFirstVisibleIndex();
            // Turns the list index into a position among visible rows: selected 7 with first
            // visible 5 gives 2.
            selectedIndex -= firstVisibleIndex;
            
            Point indexToLocation = list.indexToLocation(selectedIndex);
            if (indexToLocation != null) {
                // We are in the screen
                isFirst = selectedIndex == 0;
                // With rows 5 to 9 visible and 9 selected, the relative index 4 equals 9 - 5, so
                // the row counts as last.
                isLast = (selectedIndex == (list.getLastVisibleIndex() - firstVisibleIndex));
            } 

            // A scroll bar is assumed whenever the model holds more items than the visible row
            // count.
            boolean scrollerVisible = list.getVisibleRowCount() < list.getModel().getSize();
            
            selectedImages = XIVImages.dropboxSelectedImages[isSmall ? 1 : 0];
            
            // Top and bottom rows use the rounded slices only on the first or last visible row, so
            // inner rows get plain edges.
            images[0] = (isFirst ? selectedImages[0] : selectedImages[1]);
            images[1] = selectedImages[1];
            images[2] = (isLast  ? selectedImages[2] : selectedImages[1]);

            // When the scroll bar is showing, the right corner of a rounded row becomes the middle
            // row's right edge, squaring the corner next to the scroll bar.
            if (scrollerVisible && (isFirst || isLast)) {              
                int index = isFirst ? 0 : 2;                
                // The row is copied first, so the shared row arrays from XIVImages keep their
                // rounded corners for later paints.
                images[index] = images[index].clone();
                images[index][2] = images[1][2];
            }
            
            // The area grows one pixel past each side, one pixel upward on the first row and one
            // pixel downward on the last.
            ViewUtils.drawNineSlices(
                    images,
                    new Rectangle(-1, 0 - (isFirst ? 1 : 0), 
                               c.getWidth()+2, c.getHeight() + (isLast ? 1 : 0)),
                    g,
                    null);  
        }
        
        // The label is painted after the background so the text sits on top of it.
        paint(g, c);
    }
    
}
