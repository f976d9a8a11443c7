package com.obtaren.windows;

import static com.obtaren.StandInSystem.field;
import static com.obtaren.StandInSystem.mouse;
import static com.obtaren.StandInSystem.onEdt;
import static com.obtaren.StandInSystem.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JMenuItem;
import javax.swing.UIManager;

import org.junit.Assume;
import org.junit.Test;

import com.obtaren.common.XIVComponents.Menu.XIVMenu;

/**
 * The MPIO window started as its main does, with no portal and no system: Help > About shows its
 * window and draws its text; File opens with its Exit.
 */
public class MPIOJobTest {

	private static MPIO shown() throws Exception {
		Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
		if (!MPIO.isMpioMode()) {
			System.setProperty("user.home", Files.createTempDirectory("mpio").toString());
			// MouseEvent's class is set up before a window shows: set up by the test's first press on
			// the event thread, it waits for the toolkit's lock, which the toolkit's thread holds
			// while it waits for that class to pass the window's first crossing event (a JDK deadlock)
			MouseEvent.getMouseModifiersText(0);
			MPIO.main(new String[0]);
			// main builds the frame on the event thread; the probe below only reads it after that
			onEdt(new Callable<Void>() {
				public Void call() {
					return null;
				}
			});
		}
		MPIO mpio = waitFor(new Callable<MPIO>() {
			public MPIO call() {
				return MPIO.getInstance().isShowing() ? MPIO.getInstance() : null;
			}
		});
		assertNotNull("the MPIO window shows", mpio);
		return mpio;
	}

	@Test(timeout = 120000)
	public void fileMenuOpensWithExit() throws Exception {
		final XIVMenu file = (XIVMenu) field(shown(), "jMenuFile");
		// the user's press on File
		mouse(file, MouseEvent.MOUSE_PRESSED, 5, 5, MouseEvent.BUTTON1);
		JMenuItem exit = onEdt(new Callable<JMenuItem>() {
			public JMenuItem call() {
				return file.isPopupMenuVisible() ? file.getItem(file.getItemCount() - 1) : null;
			}
		});
		assertNotNull("File opens", exit);
		assertEquals("Exit", exit.getText());
		assertTrue(exit.isEnabled());
	}

	@Test(timeout = 120000)
	public void frameIsBuiltInTheProgramsLookAndFeel() throws Exception {
		final MPIO mpio = shown();
		assertEquals(UIManager.getColor("control"), onEdt(new Callable<Color>() {
			public Color call() {
				return mpio.getBackground();
			}
		}));
	}

	@Test(timeout = 120000)
	public void aboutDrawsItsTextWithoutAPortal() throws Exception {
		final MPIO mpio = shown();
		final AboutWindow about = onEdt(new Callable<AboutWindow>() {
			public AboutWindow call() throws Exception {
				// what Help > About runs
				mpio.launchAboutDialog();
				return (AboutWindow) field(mpio, "aboutWin");
			}
		});
		onEdt(new Callable<Void>() {
			public Void call() {
				BufferedImage image = new BufferedImage(about.getWidth(), about.getHeight(), BufferedImage.TYPE_INT_ARGB);
				about.getContentPane().paint(image.createGraphics());
				return null;
			}
		});
	}
}
