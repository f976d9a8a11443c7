package com.obtaren.windows;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obtaren.dialogs.Security.Login;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Assume;
import org.junit.Test;

/**
 * Starts the portal as PortalLauncher.main does (launcher window, then the portal's own
 * initialization) and checks that the portal window comes up with its login dialog.
 */
public class PortalStartTest {

	@Test(timeout = 180000)
	public void launcherStartsThePortalWithItsLogin() throws Exception {
		Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());

		UIManager.put("RootPaneUI", "com.obtaren.common.XIVComponents.rootpane.XIVMetalRootPaneUI");
		final PortalLauncher launcher = new PortalLauncher();
		// start() shows the launcher window, then blocks in the portal's modal login
		Thread starter = new Thread("portal start") {
			@Override
			public void run() {
				launcher.start(new String[0]);
			}
		};
		starter.setDaemon(true);
		starter.start();

		Login login = waitFor(new Callable<Login>() {
			public Login call() {
				for (Window w : Window.getWindows()) {
					Login login = findLogin(w);
					if (login != null) {
						return login;
					}
				}
				return null;
			}
		});
		assertNotNull("the login dialog opens", login);
		assertTrue("the portal window shows behind the login", onEdt(new Callable<Boolean>() {
			public Boolean call() {
				return XIVPortal.getInstance().isShowing();
			}
		}));
		assertTrue("the login is modal over the portal", XIVPortal.isLoginDialogOpened());
		assertTrue("the launcher window is gone", !launcher.isShowing());
	}

	// the login is an internal frame in the portal's layered pane
	private static Login findLogin(Component c) {
		if (c instanceof Login && c.isShowing()) {
			return (Login) c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				Login login = findLogin(child);
				if (login != null) {
					return login;
				}
			}
		}
		return null;
	}

	private static <T> T waitFor(Callable<T> probe) throws Exception {
		for (int i = 0; i < 1200; i++) {
			T found = onEdt(probe);
			if (found != null) {
				return found;
			}
			Thread.sleep(100);
		}
		return null;
	}

	private static <T> T onEdt(final Callable<T> call) throws Exception {
		final Object[] result = new Object[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result[0] = call.call();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}
}
