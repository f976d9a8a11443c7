package com.obtaren.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obtaren.XIVProperties;
import com.obtaren.state.SystemState;
import com.obtaren.windows.XIVPortal;

import java.awt.GraphicsEnvironment;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import storagesystem.StorageSystem;

/**
 * The portal's login (job 1): a wrong password is refused by the system, which the portal shows as
 * an authentication failure; logging in again as the same user with the right password connects.
 */
public class LoginJobTest {

	@Before
	public void start() throws Exception {
		Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
		Portal.startStandIn();
	}

	@After
	public void stop() throws Exception {
		Portal.stopStandIn();
	}

	@Test(timeout = 300000)
	public void wrongPasswordIsRefusedAndTheRightOneConnects() throws Exception {
		Portal.startPortal();
		Portal.login(StorageSystem.FIRST_USER, "wrongpass");
		final SystemState system = Portal.addStandIn();
		assertEquals("the system refuses the password", "Authentication Failure", Portal.waitFor(new Callable<String>() {
			public String call() {
				return "Authentication Failure".equals(system.getSystemStatus()) ? system.getSystemStatus() : null;
			}
		}));
		assertFalse(system.isConnected());
		assertEquals(StorageSystem.FIRST_USER, XIVProperties.getInstance().getProperty("last_user"));

		// Change User, as its menu item does
		Portal.run(new Runnable() {
			public void run() {
				XIVPortal.getInstance().changeUser();
			}
		});
		Portal.login(StorageSystem.FIRST_USER, StorageSystem.FIRST_PASSWORD);
		Portal.readdStandIn(system);
		assertEquals(Boolean.TRUE, Portal.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return system.isConnected();
			}
		}));
		assertEquals("storageadmin", system.getUserCategory());
	}
}
