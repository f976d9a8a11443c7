/*
 * Paints the child components into an offscreen image, fades the bottom fifth of that image out
 * with a gradient mask, then copies it to the screen in 256-pixel tiles blended at the panel's
 * alpha. paint runs the steps in order: super.paint fills the image, processImage erases toward
 * the bottom, and the tile loop composites onto the real graphics. setAlpha changes the opacity of
 * that final copy. main builds a demo frame that animates the panel's alpha, size and location
 * over a patterned background.
 */
package com.obtaren.common.util.effects;

import com.obtaren.common.util.animate.Animator;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EffectsPanel extends JPanel {
    /**
     * Opacity for the final SRC_OVER copy in paint. A value of 1 draws the masked image as it is,
     * and 0 makes it invisible.
     */
    float alpha = 1f;
    CellRendererPane renderer = new CellRendererPane();
    private BufferedImage image;
    {
        // paint and paintByBuffers replace this image with a new one on each call, so this
        // 1000x1000 size never reaches the screen.
        image = new BufferedImage(1000, 1000, BufferedImage.TYPE_INT_ARGB);
    }

    public EffectsPanel() {
        setLayout(new BorderLayout());
        // Not opaque, so Swing paints what lies behind the panel first, and the faded and
        // translucent pixels let it show through.
        setOpaque(false);
    }

    public EffectsPanel(JComponent comp) {
        setLayout(new BorderLayout());
        add(comp);
        setOpaque(false);
    }


    int count;

    // fades the bottom fifth of the panel out to full transparency
    private void processImage(BufferedImage compImage, Graphics2D g) {
        // The gradient uses panel coordinates because paint has already translated g by the clip
        // origin. Example: a height of 70 keeps pixels fully down to y=56 and fades them to
        // nothing at y=70.
        int width  = (int) getSize().getWidth();
        int height = (int) getSize().getHeight();
        g = (Graphics2D)g.create();

        // DstOut scales destination pixels by one minus the source alpha. The gradient's alpha of
        // 0 at the top of the band keeps the children, and its alpha of 1 at the bottom erases
        // them; the paint's colour channels have no effect.
        g.setComposite(AlphaComposite.DstOut);
        g.setPaint(new GradientPaint(0,height*4f/5f, new Color(0f,0f,0f,0f),
                0, height, new Color(0f,0f,0f,1f)));
        g.fill(new Rectangle(0,0,width,height));
    }



    protected void addImpl(Component x, Object constraints, int index) {
        // A component that is already a child returns early, so it keeps its current place instead
        // of being removed and inserted again by Container.addImpl.
        if (x.getParent() == this) {
            return;
        }
        super.addImpl(x, constraints, index);
    }


    public void paint(Graphics g) {
        Dimension d = getSize();
        Rectangle clip = g.getClipBounds();

        // The image is only as large as the clip bounds. Translating by the negative clip origin
        // makes the children paint the clipped region at the image's (0,0).
        image = new BufferedImage(clip.width, clip.height, BufferedImage.TYPE_INT_ARGB);
        Graphics gr = image.getGraphics().create();
        gr.translate(-clip.x,-clip.y);
        gr.setClip(g.getClip());

        super.paint(gr);

        processImage(image, (Graphics2D)gr);

        // the offscreen image is copied to the screen in tiles of buffSize x buffSize
        int buffSize = 256;
        int imgHeight = image.getHeight();
        int imgWidth = image.getWidth();

        // Each count is one more than the number of full tiles, and the last row or column covers
        // only the remainder. Example: width 600 gives columns at 0 and 256 of width 256 and at
        // 512 of width 88; width 512 leaves a remainder of 0, and the check below skips the last
        // column.
        int horizontalCount = imgWidth / buffSize + 1;
        int verticalCount   = imgHeight / buffSize + 1;

        int horzRemain = imgWidth % buffSize;
        int vertRemain = imgHeight % buffSize;

        int currentWidth, currentHeight, dx, dy;


        ((Graphics2D)g).setComposite(
                AlphaComposite.getInstance(AlphaComposite.SRC_OVER,alpha));

        // Moving g to the clip origin puts the image back where it was cut from; the matching
        // translate after the loop restores g.
        g.translate(clip.x, clip.y);
        for (int i = 0 ; i < verticalCount; i ++) {
            for (int j = 0 ; j < horizontalCount; j ++) {


                currentWidth = (j == horizontalCount - 1) ? horzRemain : buffSize;
                currentHeight = (i == verticalCount - 1) ? vertRemain : buffSize;

                if ((currentWidth > 0) && (currentHeight > 0)) {
                    dx = j * buffSize;
                    dy = i * buffSize;

                    g.drawImage(image, dx, dy, dx + currentWidth, dy + currentHeight,
                            dx, dy, dx + currentWidth, dy + currentHeight, this);
                }


            }

        }
        g.translate(-clip.x, -clip.y);

    }

    private void paintByBuffers(Graphics g) {

        Rectangle clip = g.getClipBounds();


        // Paints two 256-pixel tiles side by side: the second pass shifts by -256 so the panel's x
        // range 256 to 512 lands in the new image, which is drawn at x=256.
        image = new BufferedImage (256, 256, BufferedImage.TYPE_INT_ARGB);
        Graphics gr = image.getGraphics();
        super.paint(gr);

        g.drawImage(image, 0, 0, this);

        image = new BufferedImage (256, 256, BufferedImage.TYPE_INT_ARGB);
        gr = image.getGraphics();
        gr.translate(-256,0);
        super.paint(gr);


        g.drawImage(image, 256, 0, this);

    }

    private void forceLayout( JComponent comp ) {
        LayoutManager layout = comp.getLayout();

        if( layout != null ) {
            layout.layoutContainer(comp);
        }

        // Lays out the component and then recurses into its children from last to first; every
        // descendant must be a JComponent or the cast throws ClassCastException.
        for(int i = comp.getComponentCount() - 1; i >= 0; i-- ) {
            forceLayout( (JComponent)comp.getComponent(i) );
        }
    }


    public static void main(String[] args) {
        JFrame f = new JFrame("mask test");
        final JPanel texturePanel = new JPanel() {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.setColor(Color.magenta);
                Dimension size = getSize();

                // Ten magenta squares run down the diagonal, each a tenth of the panel's width and
                // height.
                int w = size.width/10;
                int h = size.height/10;
                for (int i=0; i<10; i++) {
                    g.fillRect(i*w, i*h, w, h);
                }
            }
        };
        // With a null layout, the bounds set on maskPanel below stay in effect.
        texturePanel.setLayout(null);
        JPanel myComp = new JPanel() {
                    protected void paintComponent(Graphics g) {
                        g.setColor(Color.orange);
                        g.fillRect(0,0,getWidth(),getHeight());
                    }
                };
        myComp.setOpaque(false);
        myComp.add(new JLabel("Hello!!!"));

        // myComp goes into the BorderLayout centre, so its orange fill and label are what the mask
        // fades.
        final EffectsPanel maskPanel = new EffectsPanel(myComp);

        maskPanel.setBounds(10,10,200,70);


        texturePanel.add(maskPanel);
        f.setContentPane(texturePanel);

        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(1);
            }
        });

        f.setVisible(true);
        f.setSize(700,100);

        int milis = 5000;
        Animator.animate(maskPanel, "alpha", 1f, 0f, milis);
        Animator.animate(maskPanel, "size", new Dimension(200, 70), new Dimension(1, 1), milis);
        Animator.animate(maskPanel, "location", new Point(10, 10), new Point(500, 10), milis);
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
