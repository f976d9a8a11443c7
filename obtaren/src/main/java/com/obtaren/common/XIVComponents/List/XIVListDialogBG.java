/*
 * Paints a framed dialog background from image tiles laid out in three columns: the corners at
 * their natural size and the middles stretched. Whether toolbarSize is above 1 chooses between the
 * tab and no-tab images on the right. From top to bottom the rows are the top edge, a tab strip of
 * (toolbarSize - 1) * 26 pixels, a tab bottom row, a plain middle that takes the remaining height,
 * and the bottom edge. The size comes from the explicit width and height, or else from the
 * component.
 */
package com.obtaren.common.XIVComponents.List;

import com.obtaren.XIVImages;
import com.obtaren.common.util.ViewUtils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Background for List Dialogs
 * 
 */
public class XIVListDialogBG extends JPanel {

  private static final long serialVersionUID = 11L;

  /**
   * Vertical pixels added to the tab strip for each toolbar slot after the first.
   */
  private int iconGap = 26;
  /**
   * These tile sizes are read once at construction, so the images must already be loaded by then.
   */
  private int leftWidth = XIVImages.listDialogTL.getWidth(null);
  private int topHeight = XIVImages.listDialogTL.getHeight(null);
  private int rightWidth = XIVImages.listDialogTabTR.getWidth(null);
  private int rightWidthNoTab = XIVImages.listDialogNoTabTR.getWidth(null);
  private int bottomHeight = XIVImages.listDialogBL.getHeight(null);
  private int tabBottomHeight = XIVImages.listDialogTabBR.getHeight(null);
  private int middleWidth;
  private int tabMiddleHeight;
  private int middleHeight;
  private int toolbarSize;
  private Insets insets = null;

  /**
   * -1 means paint at the component's current width, and m_height works the same way.
   */
  private int m_width = -1;
  private int m_height = -1;

  public XIVListDialogBG(int toolbarSize) {
    this(null, toolbarSize);
  }

  public XIVListDialogBG(int width, int height, int toolbarSize) {
    this(null, toolbarSize);
    m_width = width;
    m_height = height;
  }

  public XIVListDialogBG(Insets paintInsets, int toolbarSize) {
    this.toolbarSize = toolbarSize;
    insets = paintInsets;
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);

    Dimension size = this.getSize();

    int width = (m_width == -1) ? size.width : m_width;
    int height = (m_height == -1) ? size.height : m_height;

    // true only when toolbarSize is 2 or more.
    boolean withToolbar = toolbarSize - 1 > 0;

    // For a width of 600 with no toolbar, middleWidth is 600 - leftWidth - rightWidthNoTab - 3.
    middleWidth = width - leftWidth - (withToolbar ? rightWidth : rightWidthNoTab + 3);
    int newRightWidth = withToolbar ? rightWidth : rightWidthNoTab;
    // A toolbarSize of 12 gives 11 * 26 = 286 pixels, and a toolbarSize of 1 gives 0.
    tabMiddleHeight = (toolbarSize - 1) * iconGap;
    // The plain middle row takes whatever height is left after the fixed rows and the tab strip.
    middleHeight = height - topHeight - tabMiddleHeight - tabBottomHeight - bottomHeight;

    ///// Top
    // top left corner
    g.drawImage(XIVImages.listDialogTL, 0, 0, this);
    // top middle
    g.drawImage(XIVImages.listDialogTM, leftWidth, 0,
      middleWidth, topHeight, this);
    // top right corner
    g.drawImage(withToolbar ? XIVImages.listDialogTabTR : XIVImages.listDialogNoTabTR,
      leftWidth + middleWidth, 0, this);

    ///// Middle
    // middle left
    g.drawImage(XIVImages.listDialogML, 0, topHeight,
      leftWidth, tabMiddleHeight, this);
    // middle right
    g.drawImage(withToolbar ? XIVImages.listDialogTabMR : XIVImages.listDialogNoTabMR,
      leftWidth + middleWidth, topHeight, newRightWidth, tabMiddleHeight, this);

    // tab bottom left
    g.drawImage(XIVImages.listDialogML, 0, topHeight + tabMiddleHeight,
      leftWidth, tabBottomHeight, this);
    // tab bottom right
    Image image = withToolbar ? XIVImages.listDialogTabBR : XIVImages.listDialogNoTabMR;
    // Drawn at the chosen image's own width, which differs between the tab and no-tab cases.
    g.drawImage(image,
      leftWidth + middleWidth, topHeight + tabMiddleHeight, image.getWidth(null), tabBottomHeight, this);

    // Simple middle
    // left
    g.drawImage(XIVImages.listDialogML, 0, topHeight + tabMiddleHeight + tabBottomHeight,
      leftWidth, middleHeight, this);

    // right
    image = (withToolbar) ? XIVImages.listDialogMR : XIVImages.listDialogNoTabMR;
    g.drawImage(image,
      leftWidth + middleWidth, topHeight + tabMiddleHeight + tabBottomHeight, image.getWidth(null), middleHeight, this);

    ///// Bottom
    // bottom left
    g.drawImage(XIVImages.listDialogBL, 0, height - bottomHeight, this);
    // bottom middle
    g.drawImage(XIVImages.listDialogBM, leftWidth, height - bottomHeight,
      middleWidth, bottomHeight, this);
    // bottom right
    g.drawImage(withToolbar ? XIVImages.listDialogBR : XIVImages.listDialogNoTabBR,
      leftWidth + middleWidth, height - bottomHeight, this);

  }

  
  /**
   * Shows a preview in a 600x600 frame with toolbarSize 12, which makes a 286-pixel tab strip.
   */
  public static void main(String[] args) {
    ViewUtils.showInJFrame(new XIVListDialogBG(null, 12), 600, 600);
  }
}
