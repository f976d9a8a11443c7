package com.obtaren.dialogs.supportCenter;

import static com.obtaren.StandInSystem.choose;
import static com.obtaren.StandInSystem.dialog;
import static com.obtaren.StandInSystem.field;
import static com.obtaren.StandInSystem.onEdt;
import static com.obtaren.StandInSystem.press;
import static com.obtaren.StandInSystem.pressLater;
import static com.obtaren.StandInSystem.type;
import static com.obtaren.StandInSystem.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obtaren.XIVDesktop;
import com.obtaren.XIVProperties;
import com.obtaren.common.XIVComponents.Dialog.XIVDialog;
import com.obtaren.common.objects.SupportCenterStatus;
import com.obtaren.common.util.FileUtil;
import com.obtaren.common.util.SupportLogsUtil;
import com.obtaren.dialogs.GetSupportLogs;
import com.obtaren.dialogs.supportCenter.actions.ActionSupportCenterAdd;
import com.obtaren.dialogs.supportCenter.actions.ActionSupportCenterConnect;
import com.obtaren.dialogs.supportCenter.actions.ActionSupportCenterDisconnect;
import com.obtaren.StandInSystem;
import com.obtaren.core.common.util.IMsmsParameterValue;
import com.obtaren.msms.MishmashMapResponse;
import com.obtaren.manager.MishmashManager;
import com.obtaren.manager.ObjectsManager;
import com.obtaren.manager.ObjectsManager.ObjectType;
import com.obtaren.state.XIVState;
import com.obtaren.windows.XIVPortal;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.apache.commons.net.ftp.FTPClient;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * In the support-center dialog, as the system's technician, a support center is defined,
 * connected to and disconnected from; each command goes through the program's command path to the
 * stand-in. The system's support logs are collected from the Help menu and sent to the support
 * site's FTP server (python3-pyftpdlib).
 */
public class SupportCenterJobTest {

	private static final ObjectType[] TYPES = { ObjectType.SYS_DEFS, ObjectType.SUPPORT_CENTER, ObjectType.SUPPORT_CENTER_STATUS };

	private static StandInSystem system;

	@BeforeClass
	public static void connect() throws Exception {
		Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
		system = StandInSystem.start();
		// logged in as the stand-in's technician
		XIVProperties.getInstance().setProperty("last_user", "technician");
		XIVState.s_userPass = "technician";
		system.system.setUserCatagory("technician");
	}

	@AfterClass
	public static void disconnect() throws Exception {
		if (system != null) {
			system.stop();
		}
	}

	@Test(timeout = 120000)
	public void supportCenterIsDefinedConnectedAndDisconnected() throws Exception {
		system.load(TYPES);
		// opened as the portal's menu opens it
		final SupportCenterDialog list = XIVDesktop.getInstance().getDialogSupportCenter();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				list.init();
				list.setVisible(true);
			}
		});

		choose(new ActionSupportCenterAdd(list));
		CreateSupportCenter define = dialog(CreateSupportCenter.class);
		type(define, "jTextSupportCenterName", "sc1");
		type(define, "jTextSupportCenterAddress", "10.0.0.9");
		press(define, "jButtonCreate");
		assertNotNull("the support center is on the system", waitFor(new Callable<Object>() {
			public Object call() {
				return system.find(ObjectType.SUPPORT_CENTER, "sc1");
			}
		}));

		system.load(TYPES);
		choose(new ActionSupportCenterConnect(list));
		final AbstractButton connect = (AbstractButton) field(dialog(ConnectSupportCenter.class), "jButtonConnect");
		// the connect tells of its success in a message, which holds the button's call
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				connect.doClick();
			}
		});
		press(dialog(XIVDialog.class), "jButtonOK");
		assertEquals("connected", state("connected"));

		// the stand-in reports no change for a connect; a change of its own makes the program
		// read the status again, as the disconnect action reads it
		system.send("support_center_define support_center=sc2 address=10.0.0.10");
		system.load(TYPES);
		choose(new ActionSupportCenterDisconnect(list));
		press(dialog(XIVDialog.class), "jButtonOK");
		assertEquals("no connection", state("no connection"));
	}

	/** The support site's FTP server, as the README starts it. */
	private Process site;

	@After
	public void stopSite() {
		if (site != null) {
			site.destroy();
		}
	}

	@Test(timeout = 120000)
	public void supportLogsAreCollectedAndSentFromTheHelpMenu() throws Exception {
		File root = Files.createTempDirectory("support-site").toFile();
		final File folder = new File(root, XIVProperties.getInstance().getProperty("support_logs_ftp_working_dir"));
		folder.mkdirs();
		final String address = XIVProperties.getInstance().getProperty("support_logs_ftp_address");
		site = new ProcessBuilder("/usr/bin/python3", "-m", "pyftpdlib", "-i", address, "-p", "21", "-w", "-d", root.getPath())
				.inheritIO().start();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				try (Socket probe = new Socket(address, 21)) {
					return true;
				} catch (IOException e) {
					return false;
				}
			}
		});
		assertTrue("python3-pyftpdlib serves " + address + ":21", site.isAlive());
		system.load(ObjectType.SYSTEM_CONFIG);
		// Help > Collect Support Logs, as the portal's Help menu chooses it
		onEdt(new Callable<Void>() {
			public Void call() {
				XIVPortal.getInstance().getSupportLogsMenuItem().doClick();
				return null;
			}
		});
		pressLater(dialog(GetSupportLogs.class), "jButtonStart");
		// the site answers, so the file's PMR prefix is asked for: none
		pressLater(dialog(XIVDialog.class), "jButtonOK");
		assertNotNull("the system collected its logs", waitFor(60, new Callable<Object>() {
			public Object call() {
				String[] files = SupportLogsUtil.getLogFilesList(system.system);
				return files != null && files.length > 0 ? files : null;
			}
		}));
		assertNotNull("the logs reached the support site", waitFor(60, new Callable<Object>() {
			public Object call() {
				String[] sent = folder.list();
				return sent != null && sent.length > 0 ? sent : null;
			}
		}));
	}

	/**
	 * A support site that takes the whole file and then answers that it could not keep it (451, as
	 * one whose disk is full does): the upload is not reported as sent.
	 */
	@Test(timeout = 60000)
	public void anUploadTheSiteRefusesAfterTakingTheFileIsNotReportedSent() throws Exception {
		final InetAddress address = InetAddress.getByName("127.0.0.1");
		final ServerSocket control = new ServerSocket(0, 1, address);
		final ServerSocket data = new ServerSocket(0, 1, address);
		new Thread() {
			public void run() {
				try (Socket s = control.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "US-ASCII"));
					OutputStream out = s.getOutputStream();
					out.write("220 site\r\n".getBytes("US-ASCII"));
					for (String line; (line = in.readLine()) != null && !line.startsWith("QUIT");) {
						String reply = line.startsWith("USER") ? "331 password" : line.startsWith("PASS") ? "230 in" : "200 ok";
						if (line.startsWith("PASV")) {
							reply = "227 passive (127,0,0,1," + data.getLocalPort() / 256 + "," + data.getLocalPort() % 256 + ")";
						} else if (line.startsWith("APPE")) {
							out.write("150 send\r\n".getBytes("US-ASCII"));
							try (Socket file = data.accept()) {
								file.getInputStream().transferTo(OutputStream.nullOutputStream());
							}
							reply = "451 Requested action aborted: local error in processing";
						}
						out.write((reply + "\r\n").getBytes("US-ASCII"));
					}
				} catch (IOException e) {
					// the test's assertion tells
				}
			}
		}.start();
		File file = File.createTempFile("Gui_Logs_", ".zip");
		Files.write(file.toPath(), "the collected logs".getBytes("US-ASCII"));
		FTPClient ftp = new FTPClient();
		ftp.setDefaultPort(control.getLocalPort());
		try {
			assertFalse("the site refused the file", FileUtil.uploadFileViaFtp(ftp, address, "anonymous", "", file.getName(), file, null));
		} finally {
			control.close();
			data.close();
		}
	}

	/** The system's support-center state, asked of the system, once it is the expected one. */
	private static String state(final String expected) throws Exception {
		return waitFor(new Callable<String>() {
			public String call() throws Exception {
				MishmashMapResponse status = MishmashManager.getInstance().performCall(system.system.getUniqueId(), "support_center_status");
				for (Object fields : (Collection<?>) status.get("support_center_status").getValue()) {
					if (expected.equals(((IMsmsParameterValue) ((Map<?, ?>) fields).get("state")).getValue())) {
						return expected;
					}
				}
				return null;
			}
		});
	}
}
