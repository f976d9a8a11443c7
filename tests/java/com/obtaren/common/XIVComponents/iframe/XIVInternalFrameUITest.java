package com.obtaren.common.XIVComponents.iframe;

import static com.obtaren.StandInSystem.all;
import static com.obtaren.StandInSystem.onEdt;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;

import org.junit.Test;

/** The dialogs' title bar draws the whole title beside the frame icon, not under it. */
public class XIVInternalFrameUITest {

	@Test
	public void titleStartsRightOfTheIcon() throws Exception {
		// Swing components are built and painted on the event dispatch thread.
		onEdt(new Callable<Void>() {
			public Void call() {
				// as a dialog sets it up: this UI, closable, its title, a dialog's size
				JInternalFrame frame = new JInternalFrame();
				frame.setUI(new XIVInternalFrameUI(frame));
				frame.setClosable(true);
				frame.setSize(564, 300);
				JComponent pane = ((XIVInternalFrameUI) frame.getUI()).getNorthPane();
				// The pane gets a dialog's width and its preferred height, so the layout has room
				// to place the title.
				pane.setSize(564, pane.getPreferredSize().height);
				// the icon is left out of the painting, so that a title under it shows
				JMenuBar icon = all(pane, JMenuBar.class).get(0);
				icon.setVisible(false);
				// The untitled image is the baseline; the first column of pixels that differs is
				// where the title starts.
				BufferedImage untitled = paint(frame, pane, "");
				BufferedImage titled = paint(frame, pane, "Add Managed System");
				int first = -1;
				for (int x = 0; x < titled.getWidth() && first < 0; x++) {
					for (int y = 0; y < titled.getHeight(); y++) {
						if (titled.getRGB(x, y) != untitled.getRGB(x, y)) {
							first = x;
							break;
						}
					}
				}
				assertTrue("the title is drawn", first >= 0);
				// The title must start at or to the right of the icon's right edge.
				assertTrue("the title starts at " + first + ", under the icon up to " + (icon.getX() + icon.getWidth()),
					first >= icon.getX() + icon.getWidth());
				return null;
			}
		});
	}

	private static BufferedImage paint(JInternalFrame frame, JComponent pane, String title) {
		frame.setTitle(title);
		// No window validates the pane, so it is laid out again after each title change.
		pane.doLayout();
		BufferedImage image = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_ARGB);
		pane.paint(image.getGraphics());
		return image;
	}
}
