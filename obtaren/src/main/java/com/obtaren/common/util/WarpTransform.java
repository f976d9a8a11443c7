/*
 * Shows a Swing demo window with one warped picture in it. A picture is read from disk into a
 * canvas twice its size, framed, and overlaid with a line of text. The result is bent by a JAI
 * perspective warp into a trapezoid and drawn centered on a translucent panel. Each edit to the
 * text, font, size or style controls rebuilds the text canvas and the warp from the stored source
 * picture, then repaints. The static `image` must be loaded before any text canvas is built, and
 * `transformedImage` must be set before the panel first paints.
 */
package com.obtaren.common.util;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.PerspectiveTransform;
import javax.media.jai.WarpPerspective;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class WarpTransform {
   
   private static final String DEFAULT_FONT_NAME = "Arial Black";
   private static final int DEFAULT_FONT_SIZE = 50;
   private static final String INITIAL_TEXT = "Initial Text";
   
   // Identity Transform
   private static final AffineTransform AFFINE_TRANSFORM = new AffineTransform();
   /**
    * Rendering hints requesting quality rendering for the warp operation
    */
   private static HashMap<RenderingHints.Key, Object> renderConfig = new HashMap<RenderingHints.Key, Object>();
   static {
      // Runs before any JAI call in this class, so the warp uses JAI's pure Java code path instead
      // of the native mediaLib one.
      System.setProperty("com.sun.media.jai.disableMediaLib", "true");
      renderConfig.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
   }
   /**
    * Static initializers run in text order, so the map already holds the quality hint when these
    * hints are built from it.
    */
   protected static RenderingHints renderingHints = new RenderingHints(renderConfig);
   /** BLANK alpha composite for clearing image */
   protected final static AlphaComposite alphaComposite = AlphaComposite.getInstance(AlphaComposite.CLEAR, 0.0f);

   
   /**
    * Posts GUI construction to the Swing event thread rather than building components on the main
    * thread.
    */
   public static void main(String[] args) {

      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            startGui();
         }
      });
   }

   private static void startGui() {

      try {
      image = ImageIO.read(new File("images/Connectivity/noSystemsText.png"));
      } catch(Exception e) {
         e.printStackTrace();
      }
      
      final JPanel panel = new JPanel() {
         private static final long serialVersionUID = 1L;

         @Override
         protected void paintComponent(Graphics g) {
            // A low-alpha dark red wash; because the panel is set non-opaque, the white wrapper
            // behind it shows through.
            g.setColor(new Color(100, 10, 10, 30));
            g.fillRect(0, 0, getWidth(), getHeight());
            
            // Centers the warped image in the panel; when the image is larger than the panel, the
            // offsets go negative and the edges are clipped evenly.
            g.drawImage(transformedImage, (getWidth() - transformedImage.getWidth())/2, (getHeight() - transformedImage.getHeight())/2, this);
         }
      };

      BufferedImage textImage = createTextImage(image, INITIAL_TEXT, new Font(DEFAULT_FONT_NAME, Font.PLAIN, DEFAULT_FONT_SIZE), panel);

      // The first warp is built here, before the frame is shown, so the first paint has an image
      // to draw. With a 400x300 canvas and FACTOR 0.25, the top corners land at (100,75) and
      // (300,75) and the bottom corners at (400,225) and (0,225): a trapezoid narrower at the top.
      transformedImage = createWarpedImage(
            textImage, 
            new Point2D.Double(textImage.getWidth(null) * FACTOR, textImage.getHeight(null) * FACTOR),
            new Point2D.Double(textImage.getWidth(null) * (1-FACTOR), textImage.getHeight(null) * FACTOR),
            new Point2D.Double(textImage.getWidth(null), textImage.getHeight(null) - textImage.getHeight(null)*FACTOR),
            new Point2D.Double(0, textImage.getHeight(null) - textImage.getHeight(null)*FACTOR));
      
      panel.setOpaque(false);
      JPanel wrap = new JPanel(new BorderLayout());
      wrap.setBackground(Color.white);
      wrap.add(panel, BorderLayout.CENTER);
      
      JPanel textFieldsPanel = new JPanel();
      textFieldsPanel.setLayout(new BoxLayout(textFieldsPanel, BoxLayout.X_AXIS));
      wrap.add(textFieldsPanel, BorderLayout.SOUTH);
      
      final JTextField txfText = new JTextField();
      final JComboBox txfFontName = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
      final JTextField txfFontSize = new JTextField();
      final JCheckBox chxBold = new JCheckBox("Bold");
      final JCheckBox chxItalic = new JCheckBox("Italic");
      txfText.setText(INITIAL_TEXT);
      txfFontName.setSelectedItem(DEFAULT_FONT_NAME);
      txfFontSize.setText(Integer.toString(DEFAULT_FONT_SIZE));
      
      ActionListener updateAcrionsListener = new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            updateTransform(txfText.getText(), txfFontName.getSelectedItem().toString(), txfFontSize.getText(), chxBold.isSelected(), chxItalic.isSelected(), panel);
         }
      };
      
      // These listeners sit on the checkbox button models, which fire action events when a box is
      // toggled.
      chxBold.getModel().addActionListener(updateAcrionsListener);
      
      chxBold.getModel().addActionListener(updateAcrionsListener);
      chxItalic.getModel().addActionListener(updateAcrionsListener);
      
      // Every insert, removal or attribute change in either field rebuilds the whole image, so
      // each keystroke causes a new render and warp.
      DocumentListener txfListener = new DocumentListener() {
         public void changedUpdate(DocumentEvent e) {
            updateTransform(txfText.getText(), txfFontName.getSelectedItem().toString(), txfFontSize.getText(), chxBold.isSelected(), chxItalic.isSelected(), panel);
         }

         public void insertUpdate(DocumentEvent e) {
            updateTransform(txfText.getText(), txfFontName.getSelectedItem().toString(), txfFontSize.getText(), chxBold.isSelected(), chxItalic.isSelected(), panel);
         }

         public void removeUpdate(DocumentEvent e) {
            updateTransform(txfText.getText(), txfFontName.getSelectedItem().toString(), txfFontSize.getText(), chxBold.isSelected(), chxItalic.isSelected(), panel);
         }
      };
      
      txfText.getDocument().addDocumentListener(txfListener);
      txfFontName.addActionListener(updateAcrionsListener);
      // An empty or half-typed size field makes parsing fail, so the image shows the size error
      // text until a valid number is entered.
      txfFontSize.getDocument().addDocumentListener(txfListener);
      textFieldsPanel.add(txfText);
      textFieldsPanel.add(txfFontName);
      textFieldsPanel.add(txfFontSize);
      textFieldsPanel.add(chxBold);
      textFieldsPanel.add(chxItalic);
      
      ViewUtils.showInJFrame(wrap, 500, 500);
   }
   
   /**
    * Runs the full JAI warp path once on a tiny 2 by 2 transparent image and discards the result;
    * the unit square's corners map to that image's corners.
    */
   public static void warmUp() {
      Point2D.Double topLeft = new Point2D.Double(0, 0);
      Point2D.Double topRight = new Point2D.Double(1, 0);
      Point2D.Double bottomRight = new Point2D.Double(1, 1);
      Point2D.Double bottomLeft = new Point2D.Double(0, 1);
      createWarpedImage(
            new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB), 
            topLeft,
            topRight,
            bottomRight,
            bottomLeft);
   }
   
   private static BufferedImage createTextImage(Image image, String text, Font font, Component comp) {
      int imageWidth = image.getWidth(null);
      int imageHeight = image.getHeight(null);
      // The canvas is twice the picture's size in each dimension, so the picture sits centered
      // with margins. For a 200x100 picture the canvas is 400x200, with the picture at (100,50),
      // the magenta band at (50,0,300,200) and the red band at (90,40,220,120).
      BufferedImage img = new BufferedImage(imageWidth * 2, imageHeight * 2, BufferedImage.TYPE_INT_ARGB);
      Graphics2D graphics = img.createGraphics();
      graphics.setColor(Color.magenta);
      int startX = (img.getWidth()-imageWidth)/2;
      int startY = (img.getHeight()-imageHeight)/2;
      int border = 50;
      graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      graphics.fillRect(startX-border, startY-border, imageWidth+(border*2), imageHeight+(border*2));
      border = 10;
      graphics.setColor(Color.red);
      graphics.fillRect(startX-border, startY-border, imageWidth+(border*2), imageHeight+(border*2));
      graphics.drawImage(image, startX, startY, null);
      
      int centerX = img.getWidth()/2;
      int centerY = img.getHeight()/2;
      
      graphics.setFont(font);
      int stringWidth = graphics.getFontMetrics(font).stringWidth(text);
      int stringHeight = graphics.getFontMetrics(font).getHeight();
      int startStringX = centerX - stringWidth/2;
      // The baseline sits half a line height below the canvas center, so the glyphs straddle the
      // center line instead of sitting wholly above it.
      int startStringY = centerY + stringHeight / 2;
      graphics.setColor(Color.gray);
      graphics.drawString(text, startStringX, startStringY);
      graphics.setColor(Color.blue);
      graphics.drawRect(0, 0, img.getWidth()-1, img.getHeight()-1);
      graphics.dispose();
      return img;
   }
   
   /**
    * Example invocation:
    *         <p/>
    *         createWarpedImage(image, new Point2D.Double(0, 0), new Point2D.Double(40, 10), new Point2D.Double(50, 70),
    *         new Point2D.Double(0, 30));
    *         <p/>
    *         This creates a warped image by transforming the given image based on the 2D coordinates provided.
    */
   public static BufferedImage createWarpedImage(final Image image, final Point2D topLeft, final Point2D topRight, final Point2D bottomRight, final Point2D bottomLeft) {

      // JAI's WarpPerspective takes a mapping from destination to source. Mapping the given quad
      // onto the full image rectangle therefore places the image's corners at topLeft, topRight,
      // bottomRight and bottomLeft in the output.
      final WarpPerspective warp = new WarpPerspective(PerspectiveTransform.getQuadToQuad(topLeft.getX(), topLeft.getY(), topRight.getX(), topRight.getY(), bottomRight.getX(),
                  bottomRight.getY(), bottomLeft.getX(), bottomLeft.getY(), 0, 0, image.getWidth(null), 0, image.getWidth(null), image.getHeight(null), 0,
                  image.getHeight(null)));

      // The warp operation reads its source first, then the Warp object, then the interpolation,
      // so the order of these adds matters.
      ParameterBlock pb = new ParameterBlock();
      pb.addSource(image);
      pb.add(warp);
      pb.add(Interpolation.getInstance(Interpolation.INTERP_BILINEAR));
      // createInstance renders the operation chain into a concrete image. Its bounds follow the
      // warped quad and may start at a nonzero or negative minimum.
      final RenderedImage renderedImage = JAI.create("warp", pb, renderingHints).createInstance();
      
      BufferedImage bufferedImage = new BufferedImage(renderedImage.getWidth(), renderedImage.getHeight(),
            BufferedImage.TYPE_INT_ARGB);
      final Graphics2D buffer = bufferedImage.createGraphics();
      buffer.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      // The shared identity transform is cloned before translate, so repeated calls never change
      // the static instance.
      final AffineTransform clone = (AffineTransform) AFFINE_TRANSFORM.clone();
      // Move negative coordinates to zero-based ones
      clone.translate(-renderedImage.getMinX(), -renderedImage.getMinY());
      buffer.drawRenderedImage(renderedImage, clone);
       
      buffer.dispose();

      return bufferedImage;
   }
   
   /**
    * Draws a 25 pixel circle centered on the point; integer halving gives an offset of 12, so
    * p=(100,50) draws at (88,38,25,25).
    */
   private static void drawOval(Point2D p, Graphics2D buffer) {
      int radius = 25;
      buffer.drawOval((int) p.getX() - radius / 2, (int) p.getY() - radius / 2, radius, radius);
   }

   /**
    * `image` is loaded once in startGui and is the source for every text canvas.
    * `transformedImage` is replaced by each update and read by paintComponent.
    */
   private static BufferedImage image;
   private static BufferedImage transformedImage;
   /**
    * The fraction of canvas width and height by which the warp corners are inset.
    */
   private static final double FACTOR = 0.25;

   /**
    * Swaps in the CLEAR composite, fills an area the size of the static image field, and then
    * restores the previous composite, so later drawing on the same Graphics paints normally.
    */
   private static void clearImage(Graphics2D g2d, BufferedImage preBufferedImage) {
      Composite composite = g2d.getComposite();
      g2d.setComposite(alphaComposite);
      g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
      g2d.setComposite(composite);
   }
   
   protected static void updateTransform(String newTextTextToWrite, String fontName, String fontSize, boolean bold, boolean italic, JPanel panel) {
      int style = Font.PLAIN;
      if (bold && italic) {
         // Bold and italic are bit flags, so OR-ing them gives the combined style value 3.
         style = Font.BOLD | Font.ITALIC;
      } else if (bold) {
         style = Font.BOLD;
      } else if (italic) {
         style = Font.ITALIC;
      }
      
      Font font;
      // -1 marks a failed parse. Typing "abc" leaves it at -1, which yields size 50 and the error
      // text; typing "-1" takes the same branch.
      int size = -1;
      try {
         size = Integer.parseInt(fontSize);
      } catch(Exception e) {}
      try {
         if (size == -1) {
            size = DEFAULT_FONT_SIZE;
            newTextTextToWrite = "Size cannnot be parsed";
         }
         font = new Font(fontName, style, size);
      } catch(Exception e) {
         font = new Font(DEFAULT_FONT_NAME, Font.PLAIN, size);
         newTextTextToWrite = "Font Not Available";
      }
      // Each update starts again from the stored source picture, not the previous warp, so
      // distortions never build up.
      BufferedImage textImage = createTextImage(image, newTextTextToWrite, font, panel);
      transformedImage = createWarpedImage(
            textImage, 
            new Point2D.Double(textImage.getWidth(null) * FACTOR, textImage.getHeight(null) * FACTOR),
            new Point2D.Double(textImage.getWidth(null) * (1-FACTOR), textImage.getHeight(null) * FACTOR),
            new Point2D.Double(textImage.getWidth(null), textImage.getHeight(null) - textImage.getHeight(null)*FACTOR),
            new Point2D.Double(0, textImage.getHeight(null) - textImage.getHeight(null)*FACTOR));
      // Repaint so the panel draws the newly assigned `transformedImage`.
      panel.repaint();
   }
}
