/*
 * Runs xcli through XcliJobTest.xcli and checks the exit codes and messages for refused command
 * lines and missing credentials, and how -a, -d and -L keep the systems file. The systems test
 * uses one temporary file throughout, so each step sees what the earlier steps saved.
 */
package com.obtaren.windows.xcli;

import static com.obtaren.windows.xcli.XcliJobTest.xcli;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obtaren.windows.xcli.XcliJobTest.Run;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The rules xcli's job rests on: how its command line is parsed and refused, and how it keeps
 * its list of systems in the systems file. No system is reached here.
 */
public class XcliRulesTest {

	@Test
	public void badCommandLinesAreRefusedWithCode8() {
		// Each of these four command lines ends with exit code 8 and prints its own message.
		Run run = xcli("-m", "127.0.0.1", "-u", "admin", "-p", "adminadmin", "vol_create", "vol");
		assertEquals(run.out, 8, run.code);
		assertTrue(run.out, run.out.contains("Details: To run a command without session use Xcli"));
		run = xcli("-m", "127.0.0.1", "-Q", "version_get");
		assertEquals(run.out, 8, run.code);
		assertTrue(run.out, run.out.contains("Unrecognized option"));
		// The check on option values also covers options placed after the command name.
		run = xcli("-m", "127.0.0.1", "version_get", "-u");
		assertEquals(run.out, 8, run.code);
		assertTrue(run.out, run.out.contains("Option: u needs an argument."));
		// An address holding a space and ! is refused as an IP.
		run = xcli("-m", "host name!", "version_get");
		assertEquals(run.out, 8, run.code);
		assertTrue(run.out, run.out.contains("Ip is not valid: host name!"));
	}

	@Test
	public void aCommandWithoutUserOrPasswordIsNotSent() {
		// The user is checked before the password, and each has its own XcliUtils status instead
		// of 8.
		Run run = xcli("-m", "127.0.0.1", "version_get");
		assertEquals(run.out, XcliUtils.STATUS_USER_MISSING, run.code);
		assertTrue(run.out, run.out.startsWith("Missing user."));
		run = xcli("-m", "127.0.0.1", "-u", "admin", "version_get");
		assertEquals(run.out, XcliUtils.STATUS_PASSWORD_MISSING, run.code);
		assertTrue(run.out, run.out.startsWith("Missing password."));
	}

	@Test
	public void theSystemsFileKeepsAddedSystemsAndRefusesRepeats() throws Exception {
		File file = File.createTempFile("xcli-systems", ".xml");
		file.deleteOnExit();
		String systems = file.getPath();

		// The path with .missing appended names no file, while the temp file itself exists, even
		// though it is empty.
		Run run = xcli("-f", systems + ".missing", "-L");
		assertEquals(run.out, 8, run.code);
		assertTrue(run.out, run.out.contains("does not exist"));

		// Repeating -m stores both addresses under one system.
		assertEquals(0, xcli("-f", systems, "-a", "one", "-m", "127.0.0.1", "-m", "127.0.0.2").code);
		assertEquals(0, xcli("-f", systems, "-a", "two", "-m", "127.0.0.3").code);
		run = xcli("-f", systems, "-a", "one", "-m", "127.0.0.4");
		assertTrue(run.out, run.out.startsWith("Configuration already exist"));
		run = xcli("-f", systems, "-a", "three");
		assertTrue(run.out, run.out.startsWith("Invalid command (missing IPs)"));
		String saved = new String(Files.readAllBytes(file.toPath()));
		// The saved file holds the name in the wrapped form spelled out here, plus the second
		// address as its own element.
		assertTrue(saved, saved.contains("<name value=\"~~~one~~~\"/>") && saved.contains("<ip value=\"127.0.0.2\"/>"));

		run = xcli("-f", systems, "-d", "one");
		// After a delete, -d prints the remaining list; the first column is eight characters wide,
		// so two is followed by five spaces.
		assertEquals("System  Managements IPs\ntwo     127.0.0.3\n", run.out);
		run = xcli("-f", systems, "-d", "one");
		assertTrue(run.out, run.out.startsWith("Configuration does not exist"));
		assertEquals("System  Managements IPs\ntwo     127.0.0.3\n", xcli("-f", systems, "-L").out);
	}
}
