/*
 * Writes a patch file under phase11 in a temporary folder and points the updatesSite property at
 * that folder's file URI. It then shows NewUpdates on a daemon thread and presses its OK button
 * twice. The first press starts the download, and the second comes once the button is enabled
 * again. Finally it checks isDownloaded and that the file in UPDATE_DIR holds exactly the bytes
 * written.
 */
package com.obtaren.dialogs;

import static com.obtaren.StandInSystem.dialog;
import static com.obtaren.StandInSystem.field;
import static com.obtaren.StandInSystem.onEdt;
import static com.obtaren.StandInSystem.press;
import static com.obtaren.StandInSystem.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;
import com.obtaren.StandInSystem;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The new-version dialog: OK downloads the patch from the updates site (a folder of this
 * machine here) into the program's updates folder; a second OK closes it as downloaded.
 */
public class NewUpdatesJobTest {

	@ClassRule
	public static final StandInSystem system = new StandInSystem();

	@Test(timeout = 120000)
	public void patchIsDownloaded() throws Exception {
		File site = Files.createTempDirectory("site").toFile();
		// mkdirs creates phase11 so that the patch can be written into it on the next lines.
		new File(site, "phase11").mkdirs();
		final byte[] patch = "the patch".getBytes("UTF-8");
		Files.write(new File(site, "phase11/patch.tar.gz").toPath(), patch);
		// the site is a setting of the program's constants file
		((Properties) field(XIVProperties.getInstance(), "staticProperties")).setProperty("updatesSite", site.toURI().toString());

		// The dialog is shown from its own daemon thread, so the test thread is free to find it
		// and press its buttons.
		Thread show = new Thread("new updates") {
			@Override
			public void run() {
				new NewUpdates("patch.tar.gz").setVisible(true);
			}
		};
		show.setDaemon(true);
		show.start();
		final NewUpdates updates = dialog(NewUpdates.class);
		press(updates, "jButtonOK");
		// The test takes the OK button's being enabled again as the end of the download, and each
		// poll reads the button on the EDT.
		assertTrue("the download ends", waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return onEdt(new Callable<Boolean>() {
					public Boolean call() throws Exception {
						return ((AbstractButton) field(updates, "jButtonOK")).isEnabled();
					}
				});
			}
		}));
		// This second OK press is the one after which isDownloaded must be true.
		press(updates, "jButtonOK");
		assertTrue(updates.isDownloaded());
		// The downloaded file must match, byte for byte, what was written to the site folder.
		assertArrayEquals(patch, Files.readAllBytes(new File(Constants.UPDATE_DIR + "patch.tar.gz").toPath()));
	}
}
