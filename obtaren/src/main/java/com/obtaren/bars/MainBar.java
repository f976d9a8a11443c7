package com.obtaren.bars;

import com.obtaren.PortalPanel;
import com.obtaren.XIVDesktop;
import com.obtaren.XIVImages;
import com.obtaren.XIVLayout;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarCustomize;
import com.obtaren.common.XIVComponents.Menu.XIVToolBarMenu;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * Top menu bar that draws its own three-part background, darkens around the toolbars when the
 * portal is dark, and opens the toolbar customisation popup on a right click.
 */
public class MainBar extends JMenuBar
{
   private static final long serialVersionUID = 11L;
   private int menuNum = 0;
   private int dynamicMenuSize = 0;


   public MainBar()
   {
      super();
      initialize();
   }

   private void initialize()
   {
      XIVLayout.setComponentWidthFitSize(this, 36);
      // Don't Paint the JMenuBar gray area.
      setBorderPainted(false);
      setBorder(XIVLayout.emptyBorder);
      setOpaque(false);
      // Listen for mouse pressed and mouse exit.
      addMouseListener(new MouseAdapter()
      {
         public void mousePressed(MouseEvent e)
         {
            if (e.getButton() == MouseEvent.BUTTON3)
            {
                XIVToolBarCustomize.getInstance().showPopUp(e);
            }
            else
            {
               // The text mode only switches when the text indicator is 0 and there are more menus
               // than menuNum, so the cast below has a toolbar menu to act on.
               if (XIVState.s_toolbarTextIndicator == 0 && MainBar.this.getMenuCount() > MainBar.this.getMenuNum())
               {
                  // Switch the toolbar display mode.
                  XIVToolBarMenu toolBarMenu = (XIVToolBarMenu)getMenu(XIVPortal.menuItemsCount + 1);
                  toolBarMenu.switchTextMode();
                  XIVDesktop.getInstance().refreshCurrentFrame();
               }
            }
         }

         public void mouseExited(MouseEvent e)
         {
            // Passed on by hand so the shared Swing tooltip closes when the pointer leaves the
            // bar.
            ToolTipManager.sharedInstance().mouseExited(e);
         }
      });
   }

   /**
    * Where Swing asks for the cursor on a mouse move (not on every platform; each toolbar menu also
    * follows its own mouse moves), this updates the hovered icon of each toolbar menu, with the
    * point given in that menu's coordinates.
    */
   public java.awt.Cursor getCursor()
   {
      int comCount = this.getComponentCount();
      java.awt.Component component;
      Point mousePosition = MainBar.this.getMousePosition();

      for (int i = 0; i < comCount; i++)
      {
         component = this.getComponent(i);
         if (component instanceof XIVToolBarMenu && mousePosition != null)
         {
            ((XIVToolBarMenu)component).updateActiveIcon(SwingUtilities.convertPoint(MainBar.this, mousePosition, component));
         }
      }

      return super.getCursor();
   }

   public void setDynamicMenuSize(int dynamicMenuSize)
   {
      this.dynamicMenuSize = dynamicMenuSize;
   }

   public void setMenuNum(int menuNum)
   {
      this.menuNum = menuNum;
   }

   public int getMenuNum()
   {
      return menuNum;
   }

   public void paintComponent(Graphics g)
   {
      super.paintComponent(g);

      g.drawImage(XIVImages.barLeftBG, 1, 2, this);
      // The middle image is stretched between the two end caps: the width minus both caps and 1
      // pixel of margin on each side.
      g.drawImage(XIVImages.barMidBG, 1 + XIVLayout.headerLWidth, 2,
           (this.getWidth() - 2 * XIVLayout.headerLWidth - 2), XIVLayout.headerLHeight, this);
      g.drawImage(XIVImages.barRightBG,this.getWidth() - XIVLayout.headerLWidth - 1, 2, this);

      PortalPanel portalPanel = XIVPortal.getPortalPanel();
      if (null != portalPanel && portalPanel.isDark())
      {
         // Dark the menu items without the tool bars.
         darkMenuWithoutToolBars(g);
      }

      g.setColor(magenta);
   }

   final Color magenta = new Color(255, 0, 255, 30);

   // Darkens the bar everywhere except over the tool bars.
   private void darkMenuWithoutToolBars(Graphics g)
   {
      // The 48 is the width of one operate menu; the gap left lit runs from the end of the menu
      // items through the home, general and dynamic toolbars, and the login info on the far right
      // is also not darkened.
      g.setColor(XIVImages.darkenBG);
      // Top
      g.fillRect(0, 0, MainBar.this.getWidth(), 2);
      // Bottom
      g.fillRect(0, MainBar.this.getHeight() - 4, MainBar.this.getWidth(), 4);
      // Operate menu
      g.fillRect(0, 2, XIVPortal.menuItemsCount * 48, MainBar.this.getHeight() - 6);
      // Left of the tool bars at right
      int leftDarked = XIVPortal.menuItemsCount * 48 +
      XIVPortal.getJHomeToolBar().getMenuWidth() + XIVPortal.getJGeneralToolBar().getMenuWidth() + dynamicMenuSize;
      g.fillRect(leftDarked, 2, MainBar.this.getWidth() - leftDarked - XIVLayout.loginInfoWidth,
            MainBar.this.getHeight() - 6);
   }
}
