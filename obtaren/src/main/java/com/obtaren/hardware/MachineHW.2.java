/*
 * Swing panel for a machine's hardware view: it picks a right-click menu for the hardware area
 * under the mouse and runs patch-panel and module-zoom animations. A popup trigger goes through
 * PopupListener, which reads activeArea, chooses a menu by the area's type string and records the
 * target in areaForPopUp and isPopupOpen. runAnimation starts an AnimationThread with this panel
 * as its callback; frames arrive through updateAnimationIndex and start or end through
 * setRunAnimation. The patch-panel flags, zoom indexes and animation fields are shared by these
 * paths.
 */
package com.obtaren.hardware;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.FeatureSupport;
import com.obtaren.common.XIVComponents.Drawing.XIVComponentArea;
import com.obtaren.common.XIVStatus.UserCategories;
import com.obtaren.common.objects.RPS;
import com.obtaren.common.util.StorageUtil;
import com.obtaren.common.util.Thread.AnimationThread;
import com.obtaren.common.util.Thread.CallBackAnimationInterface;
import com.obtaren.common.util.animate.Animator;
import com.obtaren.state.SystemState;
import com.obtaren.state.XIVState;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class MachineHW extends JPanel implements CallBackAnimationInterface
{
    private static final Logger log = Logger.getLogger(MachineHW.class);

    /**
     * Background alpha for the module zoom; runAnimation names this field as a string in
     * Animator.animate, so a rename must update that string too.
     */
    private float moduleZoomAnimationBgAlpha = 0f;
    private XIVComponentArea area;

    private XIVComponentArea areaForPopUp;
    /**
     * Index of the area under the cursor, -1 when there is none; the patch-panel animation resets
     * it to -1.
     */
    int activeArea = -1;
    /**
     * Pixel offset added to the popup y so item menus open just below the cursor; the empty-area
     * menu uses the raw y.
     */
    private int yGapPopup = 10;

    private boolean isPopupOpen = false;
    private boolean isRightClick = false;
    /**
     * Target patch-panel state, flipped as soon as its animation starts.
     */
    private boolean isPPOpen = false;
    /**
     * True only after an opening animation has finished, and reset to false when any animation
     * starts.
     */
    private boolean isPPOpened = false;
    /**
     * Negative means no module is zoomed, which makes runAnimation treat the click as a
     * patch-panel toggle.
     */
    private int zoomActiveIndex = -1;
    private int cacheZoomActiveIndex = -1;
    private boolean runAnimation = false;
    private Rectangle animationRectangle = null;
    /**
     * Which animation is running: 5 for the patch panel, 3 for the module zoom.
     */
    private int currentAnimation = 0;
    private int animationIndex = -1; // index for animation

    /**
     * Checks both press and release because which of the two is the popup trigger depends on the
     * platform.
     */
    class PopupListener extends MouseAdapter
    {
        @Override
        public void mousePressed(MouseEvent e)
        {
            maybeShowPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e)
        {
            // An area must be under the cursor; otherwise the last branch shows the empty-area
            // menu.
            if (e.isPopupTrigger() && MachineHW.this.activeArea >= 0)
            {
                // Set before any check, so it stays true even when no menu ends up shown.
                isRightClick = true;
                final XIVComponentArea area = getActiveArea();
                if (isComponentValidForPopupMenu(area))
                {
                    log.debug("Going to show menu: area type " + area.getType());
                    areaForPopUp = area;
                    // The empty-slot check comes first, so an empty component gets the
                    // empty-module menu whatever type-specific branch would match below.
                    if (isEmptyComponentValid(areaForPopUp.getType(), areaForPopUp.getStrArg(1)))
                    {
                        isPopupOpen = true;
                        showEmptyMouleMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup);
                    }
                    else if (isComponentValid(areaForPopUp))
                    {
                        if (area.getType().equals("cache"))
                        {
                            // Only tech users get the module menu; for others isPopupOpen is left
                            // unchanged.
                            if(UserCategories.allowActionsForTech()){
                                isPopupOpen = true;
                                showMouleMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup);
                            }
                        }
                        else if (area.getType().equals("disk"))
                        {
                            isPopupOpen = true;
                            showDiskMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup, getDiskActions());
                        }
                        else if (area.getType().equals("switch"))
                        {
                            isPopupOpen = true;
                            showSwitchMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup);
                        }
                        else if (area.getType().equals("ups"))
                        {
                            isPopupOpen = true;
                            showUpsMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup);
                        }
                        else if (FeatureSupport.Feature.RPS.isSupported() && area.getType().equals("rps"))
                        {
                            isPopupOpen = true;
                            showRpsMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup);
                        }
                        else if (area.getType().equals("portISCSI"))
                        {
                            // The port's role is read from the third string argument, and only
                            // iSCSI, Management and VPN ports get a menu.
                            if (areaForPopUp.getStrArg(2).equals("iSCSI"))
                            {
                                isPopupOpen = true;
                                showIscsiMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup);
                            }
                            else if (areaForPopUp.getStrArg(2).equals("Management"))
                            {
                                isPopupOpen = true;
                                showManagementMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup);
                            }
                            else if (areaForPopUp.getStrArg(2).equals("VPN"))
                            {
                                isPopupOpen = true;
                                showVPNMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup);
                            }
                            else if (areaForPopUp.getStrArg(2).equals("Laptop")
                                    || !areaForPopUp.getStrArg(2).equals("Maintenance"))
                            {
                            }
                        }
                        else if (area.getType().equals("portFC"))
                        {
                            isPopupOpen = true;
                            showFcMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup);
                        }
                        else if (area.getType().equals("zoomCacheCard"))
                        {
                            isPopupOpen = true;
                            showZoommedServiceMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup);
                        }
                        else if (area.getType().equals("zoomCachePS"))
                        {
                            isPopupOpen = true;
                            showZoommedPSUMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup);
                        }
                        else if (area.getType().equals("zoomCacheDisk"))
                        {
                            // The disk menu reads the area's first two string arguments, so they
                            // are overwritten with the real and logical index of the zoomed module
                            // before it is shown.
                            int cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
                            int cacheRealIndex = getCacheRealIndex(cacheIndex);
                            areaForPopUp.setStrArg(0, cacheRealIndex+"");
                            areaForPopUp.setStrArg(1, cacheIndex+"");
                            
                            isPopupOpen = true;
                            showDiskMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup, getDiskActions());
                        }
                        else if (area.getType().equals("zoomCacheSSD"))
                        {
                            int cacheIndex = getCacheIndexFromZoomComponent(zoomActiveIndex);
                            int cacheRealIndex = getCacheRealIndex(cacheIndex);
                            areaForPopUp.setStrArg(0, cacheRealIndex+"");
                            areaForPopUp.setStrArg(1, cacheIndex+"");
                            isPopupOpen = true;
                            showDiskMenu(e.getComponent(), e.getX(), e.getY() + yGapPopup, getSSDActions());
                        }
                        else
                        {
                            // Any other type that passes validation opens no menu.
                            isPopupOpen = false;
                        }
                    }
                    else
                    {
                        // An invalid component in one of the zoom layers while nothing is zoomed
                        // gets the generic empty-area menu, and the target is cleared.
                        if (zoomActiveIndex < 0
                                && (area.getType().equals("zoomCacheBG") || area.getType().equals("zoomCacheDisk")
                                        || area.getType().equals("zoomCacheFan")
                                        || area.getType().equals("zoomCacheCard") || area.getType().equals("zoomCachePS")))
                        {
                            isPopupOpen = true;
                            areaForPopUp = null;
                            showEmptyAreaMenu(e.getComponent(), e.getX(), e.getY());
                        }
                    }
                }
            }
            else if (e.isPopupTrigger())
            {
                isPopupOpen = true;
                areaForPopUp = null;
                showEmptyAreaMenu(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    /**
     * Builds an FC port component ID from patch-panel grid coordinates. On Gen3 the port is row +
     * 1. Otherwise it is rows * column + (columns - row): with 2 rows and 2 columns, column 1, row
     * 0 gives 2*1 + (2-0) = 4. ppFCModule must be a valid index into getFcPortModules.
     */
    private String getFCPortID(int ppFCModule, int ppFCRow, int ppFCColumn)
    {
        boolean isGen3 = isGen3();
        int port = -1;
        if (isGen3)
        {
            port = ppFCRow + 1;
        }
        else
        {
            port = MachineTree.getNoFCRowsInModule(isGen3) * ppFCColumn
                    + (MachineTree.getNoFCColumnsInModule(isGen3) - ppFCRow);
        }
        int module = MachineTree.getFcPortModules(isGen3)[ppFCModule];
        return StorageUtil.getFCPortComponentID(XIVState.getCurrentSystem().getCurrentRack(), module, port);
    }


    /**
     * Saves the zoom index, then starts either the patch-panel toggle (when nothing is zoomed and
     * area is openPP or closePP) or the module-zoom animation; otherwise nothing runs. area must
     * be non-null when nothing is zoomed.
     */
    private void runAnimation()
    {
        log.debug("going to run animation...");
        cacheZoomActiveIndex = zoomActiveIndex;
        if (zoomActiveIndex < 0)
        {
            if (this.area.getType().equals("openPP") || this.area.getType().equals("closePP"))
            {
                // Clears the hover index so no highlight stays from the layout that is being
                // replaced.
                this.activeArea = -1;
                // Flipped before the thread is built because isPPOpen is passed as the thread's
                // direction flag.
                this.isPPOpen = !this.isPPOpen;
                this.currentAnimation = 5;

                final SystemState.Version version = getSystemVersion();
                // The repaint rectangle is sized from frame 0 of the patch-panel animation images.
                int animationW = XIVImages
                        .getPatchPanelAni(XIVState.getS_currentSystemType(), version, XIVState.s_currentSystemRack,
                                XIVState.getSizeBasedOnPhase(), 0).getWidth(null);
                int animationH = XIVImages
                        .getPatchPanelAni(XIVState.getS_currentSystemType(), version, XIVState.s_currentSystemRack,
                                XIVState.getSizeBasedOnPhase(), 0).getHeight(null);
                log.debug("Animation area = " + animationW + "," + animationH);
                this.animationRectangle = new Rectangle(XIVLayout.ppAnimationX, XIVLayout.ppAnimationY, animationW,
                        animationH);
                // Runs ppAnimationLength frames, 35 ms apart.
                AnimationThread runAnimationThread = new AnimationThread(XIVImages.ppAnimationLength, 35, isPPOpen,
                        this);
                runAnimationThread.start();
            }
        }
        else if (isCacheComponent(zoomActiveIndex))
        {
            // The zoom repaints the whole panel because its frames and the background fade cover
            // all of it.
            this.currentAnimation = 3;
            int timeBetweenFrames = 45;
            this.animationRectangle = new Rectangle(0, 0, this.getWidth(), this.getHeight());
            AnimationThread runAnimationThread = new AnimationThread(9, timeBetweenFrames, true, this);
            runAnimationThread.start();
            // alpha
            Animator.animate(this, "moduleZoomAnimationBgAlpha", Float.valueOf(0f), Float.valueOf(0.6f),
                    timeBetweenFrames * 9);
            this.moduleZoomAnimationBgAlpha = 0f;
        }
    }

    /**
     * Called by the animation thread for each frame; it repaints only animationRectangle to keep
     * frame updates cheap.
     */
    @Override
    public void updateAnimationIndex(int animationIndex)
    {
        this.animationIndex = animationIndex;
        repaint(animationRectangle);
        
    }

    /**
     * Called by the animation thread when the animation starts or stops.
     */
    @Override
    public void setRunAnimation(boolean runAnimation)
    {
        this.runAnimation = runAnimation;
        if (!runAnimation)
        {
            // When a run ends, the finished state becomes the state the run was heading to.
            this.isPPOpened = this.isPPOpen;
            if (this.isPPOpen)
            {
                // After the panel opens, the clickable areas are rebuilt for the new layout and
                // the hover index is reset so it cannot point into the old area list.
                setAreas();
                activeArea = -1;
            }
            repaint();
        }
        else
        {
            this.isPPOpened = false;
        }

    }
}
