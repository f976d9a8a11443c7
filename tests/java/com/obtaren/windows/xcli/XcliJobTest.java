/*
 * Runs startXcli.main inside this JVM against a TLS server opened once for the class, and checks
 * what xcli prints and the code it passes to System.exit. The xcli helper swaps System.out and
 * installs a SecurityManager that turns the exit into an exception, so each call returns a Run
 * instead of ending the JVM; XcliRulesTest reuses this helper. The session tests start the window
 * with -w on another thread and find its JTextArea among the open frames. They then send key
 * presses on the Swing event thread and poll the text until the prompt comes back. Entry 1 of
 * Constants.REMOTE_SOCKET_PORT is shared static state, replaced before the tests and put back
 * after them.
 */
package com.obtaren.windows.xcli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obtaren.StandInSystem;
import com.obtaren.XIVProperties;
import com.obtaren.common.Constants;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.Permission;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import storagesystem.StorageSystem;

/**
 * xcli as startXcli starts it, against the storage-system stand-in served in this test on
 * a free port (xcli speaks TLS on the port Constants.REMOTE_SOCKET_PORT names, so that port is
 * pointed at it). Each run ends in System.exit, which is caught here and gives the exit code.
 */
public class XcliJobTest {

	/**
	 * Opened on port 0, so the system picks a free loopback port; closed once all tests have run.
	 */
	private static ServerSocket server;
	/**
	 * The value entry 1 of Constants.REMOTE_SOCKET_PORT held before the tests, written back in
	 * stopStandIn so later test classes see it again.
	 */
	private static int namedPort;

	@BeforeClass
	public static void startStandIn() throws Exception {
		server = StandInSystem.serveTls(0, InetAddress.getLoopbackAddress());
		namedPort = Constants.REMOTE_SOCKET_PORT[1];
		// From here on, every xcli run in this class connects to the server's real port, sessions
		// included, until stopStandIn restores the entry.
		Constants.REMOTE_SOCKET_PORT[1] = server.getLocalPort();
	}

	@AfterClass
	public static void stopStandIn() throws Exception {
		// Restores the port before closing the server, the reverse of the order in startStandIn.
		Constants.REMOTE_SOCKET_PORT[1] = namedPort;
		server.close();
	}

	/** What one xcli run printed, and its exit code. */
	static final class Run {
		/**
		 * Stays -1 when startXcli.main returns without calling System.exit.
		 */
		int code = -1;
		String out;
	}

	/**
	 * Thrown from checkExit; as a SecurityException it leaves System.exit before the JVM halts and
	 * carries the status back to xcli.
	 */
	private static final class Exit extends SecurityException {
		private static final long serialVersionUID = 1L;
		final int code;

		Exit(int code) {
			this.code = code;
		}
	}

	/** Runs xcli as its start command does, in this process. */
	@SuppressWarnings("removal")
	static Run xcli(String... args) {
		Run run = new Run();
		PrintStream stdout = System.out;
		// Everything xcli prints to System.out lands in this buffer; the PrintStream is made with
		// autoflush on.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		// checkPermission allows everything, so only exits are stopped; setting the manager back
		// to null in the finally block needs that permission as well.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit(status);
			}
		});
		try {
			startXcli.main(args);
		} catch (Exit e) {
			run.code = e.code;
		} finally {
			System.setSecurityManager(null);
			System.setOut(stdout);
		}
		// Read only after stdout is restored, once xcli has finished writing.
		run.out = out.toString();
		return run;
	}

	@Test(timeout = 120000)
	public void helpVersionSystemListSingleCommandScriptAndSession() throws Exception {
		// createTempFile leaves an empty file in place; XcliRulesTest shows that a systems file
		// that does not exist ends with code 8, so the file must exist before -f names it.
		String systems = File.createTempFile("xcli-systems", ".xml").getPath();
		File script = File.createTempFile("xcli-script", ".txt");
		script.deleteOnExit();
		new File(systems).deleteOnExit();
		// Eight arguments naming the systems file, the loopback address and the first user's
		// credentials; concat appends a command, so with vol_list the call gets nine.
		String[] login = { "-f", systems, "-m", "127.0.0.1", "-u", StorageSystem.FIRST_USER, "-p", StorageSystem.FIRST_PASSWORD };

		Run run = xcli("-h");
		assertEquals(run.out, 0, run.code);
		assertTrue(run.out, run.out.startsWith("Usage:"));
		run = xcli("-v");
		assertEquals(run.out, 0, run.code);
		assertTrue(run.out, run.out.startsWith("xcli version: " + XIVProperties.getInstance().getProperty("version") + " "));
		// The server has no volumes at this point; only the printed text is checked here.
		run = xcli(concat(login, "vol_list"));
		assertTrue(run.out, run.out.startsWith("Nothing to list."));

		run = xcli("-f", systems, "-a", "standin", "-m", "127.0.0.1");
		assertEquals(run.out, 0, run.code);
		run = xcli("-f", systems, "-L");
		// (?s) lets .* span lines, so the listing must hold one whole line made of the name,
		// spaces and the address.
		assertTrue(run.out, run.out.matches("(?s).*\nstandin +127\\.0\\.0\\.1\n.*"));

		// The script holds a pool name with a space in quotes, a blank line and a listing; the -s
		// listing is expected to put that name in a quoted, comma-separated field.
		Files.write(script.toPath(), "pool_create pool=\"xcli pool\" size=1013\n\npool_list -s\n".getBytes());
		run = xcli("-f", systems, "-c", "standin", "-u", StorageSystem.FIRST_USER, "-p", StorageSystem.FIRST_PASSWORD, "-r", script.getPath());
		assertEquals(run.out, 0, run.code);
		assertTrue(run.out, run.out.contains("\n\"xcli pool\",\""));

		// One argument "pool=xcli pool" carries the space without quotes; the pool exists only
		// because the script step created it, so these steps must stay in this order.
		run = xcli(concat(login, "pool_rename", "pool=xcli pool", "new_name=xcli_pool"));
		assertEquals(run.out, 0, run.code);
		assertTrue(run.out, run.out.startsWith("Command executed successfully."));

		// The session part needs a display, so headless runs skip it and go straight on to the
		// delete.
		if (!GraphicsEnvironment.isHeadless()) {
			JTextArea console = openSession(systems);
			String before = console == null ? "" : console.getText();
			assertTrue("the session shows its prompt: " + before, before.endsWith(">>"));
			// The prompt is whatever follows the last newline; the wait below ends once the text
			// has grown by at least 20 characters and ends with that prompt again, or after 300
			// polls of 100 ms.
			String prompt = before.substring(before.lastIndexOf('\n') + 1);
			type(console, "pool_list\n");
			for (int i = 0; i < 300 && (console.getText().length() < before.length() + 20 || !console.getText().endsWith(prompt)); i++) {
				Thread.sleep(100);
			}
			// The pool renamed on the command line shows in the session with the size 1013 it was
			// created with.
			assertTrue(console.getText(), console.getText().matches("(?s).*\nxcli_pool +1013 .*"));
			SwingUtilities.getWindowAncestor(console).dispose();
		}

		// After the delete, the next -L listing must no longer name the system.
		run = xcli("-f", systems, "-d", "standin");
		assertEquals(run.out, 0, run.code);
		run = xcli("-f", systems, "-L");
		assertFalse(run.out, run.out.contains("standin"));
	}

	@Test(timeout = 60000)
	public void aSystemNamedWithAnAmpersandIsListedAgain() throws Exception {
		String systems = File.createTempFile("xcli-systems", ".xml").getPath();
		new File(systems).deleteOnExit();

		// The name holds &, a character that XML markup treats as special; the listing must show
		// it unchanged after the systems file is written and read back.
		assertEquals(0, xcli("-f", systems, "-a", "R&D", "-m", "127.0.0.1").code);
		Run run = xcli("-f", systems, "-L");
		assertTrue(run.out, run.out.matches("(?s).*\nR&D +127\\.0\\.0\\.1\n.*"));
	}

	@Test(timeout = 60000)
	public void theXmlOutputMasksThePasswordWhenTheUserNameHoldsMinusP() throws Exception {
		String systems = File.createTempFile("xcli-systems", ".xml").getPath();
		new File(systems).deleteOnExit();

		// The user name ad-pmin contains the letters -p; only the value that follows the -p option
		// may be masked, so the user name must come out unchanged.
		Run run = xcli("-x", "-f", systems, "-m", "127.0.0.1", "-u", "ad-pmin", "-p", StorageSystem.FIRST_PASSWORD, "version_get");
		// The XML output repeats the command line in a COMMAND_LINE attribute, with the password
		// replaced by six asterisks.
		assertTrue(run.out, run.out.contains(" COMMAND_LINE=\"-x -f " + systems + " -m 127.0.0.1 -u ad-pmin -p ****** version_get\">"));
	}

	@Test(timeout = 120000)
	public void theSessionCompletesTheFirstCommandAndSavesALogUnderItsOutputName() throws Exception {
		// Needs a display; headless runs end the test here without any check.
		if (GraphicsEnvironment.isHeadless()) {
			return;
		}
		String systems = File.createTempFile("xcli-systems", ".xml").getPath();
		new File(systems).deleteOnExit();
		File out = File.createTempFile("xcli-log", ".zip");
		// Deleted right away, so the download has to create it and the exists check further down
		// can tell the two downloads apart.
		out.delete();
		JTextArea console = openSession(systems);
		assertTrue("the session shows its prompt", console != null && console.getText().endsWith(">>"));

		// Tab completes the partial command: acc becomes access_ right after the prompt.
		type(console, "acc\t");
		assertTrue(console.getText(), console.getText().endsWith(">>access_"));
		// Enter sends the completed line; command waits for the next prompt before the logs are
		// collected.
		command(console, "\n");
		command(console, "system_logs_collect\n");
		// Gives the collection time to finish before its status is asked for.
		Thread.sleep(4500);
		// The status output must name a zip file, system_xray_standin_ followed by digits and
		// dashes; that name is used for both downloads.
		java.util.regex.Matcher name = java.util.regex.Pattern.compile("system_xray_standin_[0-9-]+\\.zip")
				.matcher(command(console, "system_logs_get_status\n"));
		assertTrue(console.getText(), name.find());
		// The second download writes to the working directory under this name, so that file is
		// marked for removal too.
		new File(name.group()).deleteOnExit();
		// With -o, the file goes to the given path.
		String printed = command(console, "system_logs_get_file -f " + name.group() + " -o " + out.getPath() + "\n");
		assertTrue(printed, printed.contains("Command executed successfully.") && out.length() > 0);
		// Removed so that the check below can show the plain download did not write to the -o path
		// again.
		out.delete();
		command(console, "system_logs_get_file -f " + name.group() + "\n");
		assertTrue("a second download without -o is saved under its own name", new File(name.group()).length() > 0 && !out.exists());
		new File(name.group()).delete();
		SwingUtilities.getWindowAncestor(console).dispose();
	}

	/** Starts an xcli session window on the stand-in and gives its text area once the prompt shows, or what it found by then. */
	private static JTextArea openSession(String systems) throws Exception {
		// The same login as the command-line runs plus -w, with which startXcli.main opens the
		// ConsoleSession window that the loop below looks for.
		final String[] session = { "-w", "-f", systems, "-m", "127.0.0.1", "-u", StorageSystem.FIRST_USER, "-p", StorageSystem.FIRST_PASSWORD };
		// Runs on its own thread so this thread can poll the frames; this run does not go through
		// xcli, so no exit trap or output capture is in place.
		new Thread("xcli") {
			@Override
			public void run() {
				startXcli.main(session);
			}
		}.start();
		JTextArea console = null;
		// Up to 300 polls of 100 ms, about 30 seconds; the loop ends early only once a text area
		// was found and its text ends with >>.
		for (int i = 0; i < 300 && (console == null || !console.getText().endsWith(">>")); i++) {
			Thread.sleep(100);
			for (Frame frame : Frame.getFrames()) {
				// Only a showing ConsoleSession frame counts, and the first JTextArea found in it
				// becomes the console.
				if (frame instanceof ConsoleSession && frame.isShowing()) {
					console = textArea(frame);
				}
			}
		}
		// Null if no window showed in time; both callers test for that.
		return console;
	}

	/** Types a command into the session window and returns what it printed up to the next prompt. */
	private static String command(JTextArea console, String text) throws Exception {
		String before = console.getText();
		// The prompt ends at the last >>, so text typed after it, such as access_ after a
		// completion, is left out of the prompt the wait looks for.
		String prompt = before.substring(before.lastIndexOf('\n') + 1, before.lastIndexOf(">>") + 2);
		type(console, text);
		// Waits until the text has grown past the echoed input and ends with the prompt again, for
		// about 30 seconds at most.
		for (int i = 0; i < 300 && (console.getText().length() <= before.length() + text.length() || !console.getText().endsWith(prompt)); i++) {
			Thread.sleep(100);
		}
		// Returns everything appended since the call, including the echoed input.
		return console.getText().substring(before.length());
	}

	private static String[] concat(String[] a, String... b) {
		String[] all = new String[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	/**
	 * Depth-first search of the component tree that returns the first JTextArea in child order, or
	 * null if there is none.
	 */
	private static JTextArea textArea(Component c) {
		if (c instanceof JTextArea) {
			return (JTextArea) c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				JTextArea found = textArea(child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Types into the session window as its keys do. */
	private static void type(final JTextArea console, String text) throws Exception {
		for (final char c : text.toCharArray()) {
			// invokeAndWait delivers each key on the Swing event thread and waits for it, so the
			// keys arrive one at a time and in order.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// Only KEY_PRESSED events are sent: newline maps to VK_ENTER, tab to VK_TAB,
					// and any other character goes as its key char with VK_UNDEFINED.
					console.dispatchEvent(new KeyEvent(console, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
							c == '\n' ? KeyEvent.VK_ENTER : c == '\t' ? KeyEvent.VK_TAB : KeyEvent.VK_UNDEFINED, c));
				}
			});
		}
	}
}
