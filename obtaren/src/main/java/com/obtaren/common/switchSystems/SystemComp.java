/*
 * Draws one system's label in the switch systems dialog: a background image with the system's
 * machine name painted over it. The image, chosen by the selected flag, sets the component's size
 * and the text position. Mouse enter, exit and click are passed to the owning SwitchSystems, which
 * decides what to do with them. The inside and selected flags are the only per-instance state; the
 * images, fonts and colors are shared by all instances.
 */
package com.obtaren.common.switchSystems;

import com.obtaren.XIVLayout;
import com.obtaren.common.Constants;
import com.obtaren.common.util.JWS.JwsResourcesUtil;
import com.obtaren.common.util.ViewUtils;
import com.obtaren.state.SystemState;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Component which displays systems (machine) labels in switch systems dialog
 * 
 */
public class SystemComp extends JComponent
{

    private static final long serialVersionUID = 1L;

    private static Font getNameFont()
    {
        return new Font("Arial", Font.BOLD, 11);
    }

    public static Font getSelectedNameFont()
    {
        return new Font("Arial", Font.BOLD, 12);
    }

    public static Color getDropShadowColor()
    {
        return new Color(0, 0, 0, 150);
    }

    public static Color getSelectedTextColor()
    {
        return new Color(255, 255, 255);
    }

    /**
     * Set by the mouse listener on enter and exit, and read by the parent through isInside().
     */
    private boolean inside = false;
    private boolean selected = false;
    private SystemState machine = null;
    private SwitchSystems parent = null;
    // images
    private static final Image systemLable = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER + "switchSystem" +
            Constants.RESOURCE_DELIMITER + "label.png").getImage();

    private static final Image systemLableSelected = JwsResourcesUtil.getImageIconByPath("images" + Constants.RESOURCE_DELIMITER +
            "switchSystem" + Constants.RESOURCE_DELIMITER + "labelSelected.png").getImage();
    /**
     * Taken from the unselected image, so both images are assumed to share one size; these values
     * also become the component's preferred size.
     */
    private static final int Height = systemLable.getHeight(null);
    private static final int Width = systemLable.getWidth(null);

    // colors
    private static Color getTextColor()
    {
        return new Color(238, 238, 238);
    }

    private static int getTextXPos()
    {
        return 61;
    }

    private static int getTextYPos()
    {
        return 55;
    }

    private static final int MAX_MACHINE_NAME_WIDTH = 85;

    /**
     * The SystemState passed as "name" is kept and read on every paint, so a changed machine name
     * shows up on the next repaint.
     */
    public SystemComp(SystemState name, SwitchSystems parent)
    {
        this.parent = parent;
        machine = name;
        XIVLayout.setComponentSize(this, new Dimension(systemLable.getWidth(null), systemLable.getHeight(null)));
        setOpaque(false);

        // Inside the anonymous adapter, "this" means the adapter, so getSysComp() is used to pass
        // this component to the parent.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e)
            {
                inside = true;
                getSwitchSystems().mouseEnteredTo(getSysComp());
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
                inside = false;
                getSwitchSystems().mouseExitedFrom(getSysComp());
            }

            @Override
            public void mouseClicked(MouseEvent e)
            {
                getSwitchSystems().mouseClickedOn(getSysComp());
            }
        });
    }

    private SwitchSystems getSwitchSystems()
    {
        return parent;
    }

    /**
     * Lets the anonymous mouse listener refer to the enclosing component.
     */
    public SystemComp getSysComp()
    {
        return this;
    }

    @Override
    public void paintComponent(Graphics g)
    {
        ViewUtils.enableAntiAliasing((Graphics2D) g);

        String name = machine.getMachineName();
        // Centers the image when layout gives the component more room than the image; at its own
        // size both shifts are 0.
        int imageXShift = (getWidth() - Width) / 2;
        int imageYShift = (getHeight() - Height) / 2;

        // draw the system label
        g.drawImage((selected) ? systemLableSelected : systemLable, imageXShift, imageYShift, this);

        g.setFont((selected) ? getSelectedNameFont() : getNameFont());
        // width difference between the regular and the selected font
        int diff = SwingUtilities.computeStringWidth(getFontMetrics(getNameFont()), name) -
                SwingUtilities.computeStringWidth(getFontMetrics(getSelectedNameFont()), name);

        // crop
        if (SwingUtilities.computeStringWidth(getFontMetrics(getSelectedNameFont()), name) > MAX_MACHINE_NAME_WIDTH)
        {
            while (SwingUtilities.computeStringWidth(getFontMetrics(getSelectedNameFont()), name) > MAX_MACHINE_NAME_WIDTH)
            {
                name = name.substring(0, name.length() - 1);
            }
            name = name + "...";
        }

        // draw the systems name
        if (selected)
        {
            g.setColor(getDropShadowColor());
            // The same text is drawn one pixel lower in translucent black before the white text,
            // which gives the shadow effect.
            g.drawString(name, imageXShift + getTextXPos() + diff / 2, imageYShift + getTextYPos() + 1); // drop shadow
            g.setColor(getSelectedTextColor());
            g.drawString(name, imageXShift + getTextXPos() + diff / 2, imageYShift + getTextYPos());

        }
        else
        {
            // draw the system name
            g.setColor(getTextColor());
            g.drawString(name, imageXShift + getTextXPos(), imageYShift + getTextYPos());
        }
    }

    public boolean isInside()
    {
        return inside;
    }

    /**
     * Only stores the flag; the change appears on the next paint.
     */
    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public SystemState getMachine()
    {
        return machine;
    }

    public static int getComponentHeight()
    {
        return Height;
    }

    public static int getComponentWidth()
    {
        return Width;
    }
}
