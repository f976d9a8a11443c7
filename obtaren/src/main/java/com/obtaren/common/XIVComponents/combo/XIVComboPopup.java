/*
 * Popup for the custom combo box. It widens itself to fit the widest rendered item, tells the
 * renderer that width for its tooltip decisions, and paints a nine-slice background behind a
 * transparent list and scroller. The list rewrites Ctrl or Meta mouse events before normal
 * handling, and selection changes and mouse moves trigger repaints so the selection background
 * follows the pointer.
 */
package com.obtaren.common.XIVComponents.combo;

import com.obtaren.XIVImages;
import com.obtaren.common.XIVComponents.Button.XIVComboBox;
import com.obtaren.common.XIVComponents.scrollbar.XIVScrollbarComboboxUI;
import com.obtaren.common.XIVComponents.tooltip.XIVToolTip;
import com.obtaren.common.util.ViewUtils;

import java.awt.Component;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JToolTip;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicComboPopup;

public class XIVComboPopup extends BasicComboPopup {
    
    private static final long serialVersionUID = 1L; 
   
    public XIVComboPopup(JComboBox combo) {
        super(combo);
    }

    
    protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
        
        // The superclass bounds are the starting point, adjusted only in width and y below.
        Rectangle rect = super.computePopupBounds(px, py, pw, ph);
        
        int maxWidth = 0;

        // Each item is rendered once to measure it, so the cost grows with item count, and the
        // shared renderer is left holding the last item's state.
        for (int i = 0; i < comboBox.getItemCount(); ++i) {
            
            JComponent comp = (JComponent)(comboBox.getRenderer().getListCellRendererComponent(
                                    list,
                                    comboBox.getItemAt(i),
                                    i,
                                    comboBox.getSelectedIndex() == i,
                                    true
                                ));
            
            double currentWidth = comp.getPreferredSize().getWidth();
            if (currentWidth > maxWidth) {
                maxWidth = (int) currentWidth;
            }
        }

        // The popup only grows: a 100-pixel popup with a widest item of 130 becomes 130 + 14 =
        // 144, and a wide enough popup is left as it is.
        if (rect.width < maxWidth) {
            rect.width = maxWidth + 14;
        }
                
        ((XIVComboListRenderer) (comboBox.getRenderer())).setPopupWidth(rect.width);

        // Shift the popup up by one pixel.
        rect.y--;
        
        // The width returned is the one already passed to the renderer.
        return rect;
    }


    protected JList createList() {
    
        // The list shares the combo's model, so items and selection come directly from it.
        return new JList(comboBox.getModel()) {
            private static final long serialVersionUID = 1L;

            public void processMouseEvent(MouseEvent e) {

                // The rebuilt event flips the CTRL_MASK bit of the old modifiers and reports no
                // button; all other fields are copied.
                if (ViewUtils.isCtrlOrMetaDown(e)) {
                    e = new MouseEvent((Component) e.getSource(), e.getID(), e.getWhen(), 
                            e.getModifiers() ^ Event.CTRL_MASK, e.getX(), e.getY(),
                            e.getXOnScreen(), e.getYOnScreen(), e.getClickCount(),
                            e.isPopupTrigger(), MouseEvent.NOBUTTON);
                }
                
                super.processMouseEvent(e);
    
            }
            
        
            // ----------------------------------------------------------------
            // Tooltip stuff...
            // ----------------------------------------------------------------	
            public JToolTip createToolTip() {        
                return XIVToolTip.createToolTip(this);
            }	
            public Point getToolTipLocation(MouseEvent event) {
                return XIVToolTip.getTooltipLocation(event, this);
            }
        
        };

    }

    
    /**
     * Scroller and viewport are transparent so the popup's painted background shows through.
     */
    protected void configureScroller() {
        super.configureScroller();
        
        scroller.setOpaque(false);
        scroller.getViewport().setOpaque(false);
        scroller.getViewport().setBorder(null);
        scroller.getVerticalScrollBar().setUI(new XIVScrollbarComboboxUI());
        // Each scroll unit moves 2 pixels.
        scroller.getVerticalScrollBar().setUnitIncrement(2);
    }
    
    protected void configureList() {
        super.configureList();
        
        // The list is transparent so only the renderer UI's selection background and the popup
        // background are drawn.
        list.setOpaque(false);
        // Repaints the popup on each selection change so the old row's selection background is
        // cleared.
        list.addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        repaint();
                    }
                }
            );        
    }
    
    protected void configurePopup() {
        super.configurePopup();
        
        // Remove old borders.
        setBorderPainted(false);            

        // Repaints on every mouse move so the selection background tracks the row under the
        // pointer.
        addMouseMotionListener(new MouseAdapter() {
            public void mouseMoved(MouseEvent e) {
                super.mouseMoved(e);
                repaint();
            }
        });
    }
    
    protected void paintComponent(Graphics g) {

        // The nine slices are drawn in the popup's own coordinates before
        // the children paint.
        Rectangle bounds = new Rectangle(0, 0, getWidth(), getHeight());
        
        // Draw the pop background
        boolean isSmall = XIVComboBox.isSmallComponent(comboBox);
        // Index 1 of the image sets is for small combo boxes and index 0 for the rest.
        ViewUtils.drawNineSlices(XIVImages.dropboxImages[isSmall ? 1 : 0], bounds, g, this);           
 
        super.paintComponent(g);
    }
    
}
