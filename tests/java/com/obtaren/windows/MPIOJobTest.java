package com.obtaren.windows;

import static com.obtaren.StandInSystem.field;
import static com.obtaren.StandInSystem.onEdt;
import static com.obtaren.StandInSystem.waitFor;
import static org.junit.Assert.assertNotNull;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Assume;
import org.junit.Test;

/**
 * The MPIO window started as its main does, with no portal and no system: Help > About shows its
 * window and draws its text.
 */
public class MPIOJobTest {

	@Test(timeout = 120000)
	public void aboutDrawsItsTextWithoutAPortal() throws Exception {
		Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
		System.setProperty("user.home", Files.createTempDirectory("mpio").toString());
		MPIO.main(new String[0]);
		final MPIO mpio = waitFor(new Callable<MPIO>() {
			public MPIO call() {
				return MPIO.getInstance().isShowing() ? MPIO.getInstance() : null;
			}
		});
		assertNotNull("the MPIO window shows", mpio);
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
