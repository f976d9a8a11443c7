/*
 * Wraps an XIVExternalPanel in a resizable top-level window, sized from the panel's preferred
 * size. The window's close button calls the panel's doClose instead of closing the window
 * directly.
 */
package com.obtaren.common.XIVComponents.Dialog;

import com.obtaren.common.CommonImages;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

@SuppressWarnings({"CanBeFinal", "FieldCanBeLocal"})
public class XIVExternalFrame extends JFrame {
    private static final long serialVersionUID = 11L;

    private  XIVExternalPanel jContentPane = null;
    private String title = null;
    // Note the argument order, height before width, whereas Dimension takes width first.
    public XIVExternalFrame(String title, XIVExternalPanel contentPane, int minHeight, int minWidth) {
        this(title, contentPane);
        this.setMinimumSize(new Dimension(minWidth, minHeight));
    }

    public XIVExternalFrame(String title, XIVExternalPanel contentPane) {
        super();
        jContentPane = contentPane;
        this.title = title;
        initialize();
    }

    private void initialize() {
        // Sized from the panel before it is installed.
        this.setSize(jContentPane.getPreferredSize());
        this.setResizable(true);
        this.setTitle(title);
        this.setIconImages(CommonImages.appIconList[1]);
        this.setContentPane(jContentPane);
        
        // Closing the window does only what the panel's doClose does.
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        this.addWindowListener
        (
         new WindowAdapter() 
         {
             public void windowClosing(WindowEvent ev) 
             {
                 jContentPane.doClose();
             }
         }
        );
    }

    // Every call wraps the container in a new transparent panel, so getContentPane returns the
    // wrapper rather than c.
    public void setContentPane(Container c) {
        JPanel contentWithBorder = new JPanel(new BorderLayout());
        contentWithBorder.setOpaque(false);
        contentWithBorder.add(c);
        super.setContentPane(contentWithBorder);
    }
}
