package com.obtaren.common.switchSystems;

import com.obtaren.windows.LayersManager;
import com.obtaren.windows.XIVPortal;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;

/**
 * Abstract internal frame. Implements the LayersManager setVisible functionality
 * 
 */
public abstract class XIVInternalFrame extends JInternalFrame
{

    private static final long serialVersionUID = 11L;

    /**
     * Default constructor
     */
    public XIVInternalFrame()
    {
        super();
        setOpaque(false);
        setResizable(false);
    }

    /**
     * Set the internal frame visible status. Same as JInternalFrame.setVisible() but additionally using LayersManager to set
     * modal frames mechanism
     * 
     * @param flag
     *            visible status
     * @param frm
     *            the parent frame
     */
    public void setVisible(boolean flag, JFrame frm)
    {
        if (flag)
        {
            super.setVisible(flag);
            LayersManager.getInstance().showModalInternalFrame(this, frm);
        }
        else
        {
            // Hiding a frame that is not visible is a no-op, so LayersManager is never asked to
            // hide a frame it did not show.
            if (isVisible())
            {
                LayersManager.getInstance().hideModalInternalFrame(this, frm);
                super.setVisible(flag);
            }
        }
    }

    /**
     * The single-argument form always goes through LayersManager, using the main frame as parent.
     */
    @Override
    public void setVisible(boolean flag)
    {
        setVisible(flag, LayersManager.getInstance().getMainFrame());
    }

    /**
     * Center the internal frame in the portal, not going below (0,0)
     */
    public void setLocationRelativeToPortal()
    {
        int portalWidth = XIVPortal.getPortalPanel().getWidth();
        int PortalHeight = XIVPortal.getPortalPanel().getHeight();
        // When the frame is larger than the portal, it is clamped to 0 so its top-left corner
        // stays reachable.
        int x = Math.max(0, (portalWidth - getWidth()) / 2);
        int y = Math.max(0, (PortalHeight - getHeight()) / 2);
        setLocation(x, y);
    }
}
