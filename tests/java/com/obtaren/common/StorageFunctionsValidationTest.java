package com.obtaren.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules with which the dialogs check what the user typed before a command is sent: names of
 * pools, volumes, hosts, users..., and the addresses of IP interfaces, ports and destinations.
 */
public class StorageFunctionsValidationTest {

	@Test
	public void objectNames() {
		for (String name : new String[] { "v", "vol_1", "my vol.2", "a-b~c" }) {
			assertTrue(name, StorageFunctions.isValidName(name));
		}
		// Spaces are allowed inside a name but not at either end, and letters outside ASCII are
		// rejected.
		for (String name : new String[] { "", " vol", "vol ", "vol$", "\u05e9" }) {
			assertFalse(name, StorageFunctions.isValidName(name));
		}
		// 63 characters is the longest name accepted; one more makes it too long.
		String max = "n".repeat(63);
		assertFalse(StorageFunctions.isNameTooLong(max));
		assertTrue(StorageFunctions.isNameTooLong(max + "n"));
		// With these extra arguments a 60-character name already counts as too long, though it is
		// under 63.
		assertTrue(StorageFunctions.isNameTooLong("n".repeat(60), 63, 4));
		// Usernames are held to the same 63-character limit.
		assertFalse(StorageFunctions.isUsernameValid(max + "n"));
	}

	@Test
	public void addresses() {
		assertTrue(StorageFunctions.isValidIP("10.0.0.1"));
		// Nothing is trimmed, so a trailing space fails.
		for (String address : new String[] { "", "10.0.0", "10.0.0.1.5", "a.b.c.d", "10.0.0.1 " }) {
			assertFalse(address, StorageFunctions.isValidIP(address));
		}
		// IPv6 counts only for a connected system that supports it.
		assertTrue(StorageFunctions.isValidIP6("fe80::1/64"));
		// The IPv4 check rejects IPv6; IPv6 goes through its own check.
		assertFalse(StorageFunctions.isValidIP("fe80::1"));
		// Only the first management address is required.
		assertTrue(StorageFunctions.isValidManagementIP("", 1));
		assertFalse(StorageFunctions.isValidManagementIP("", 0));
		assertTrue(StorageFunctions.isValidDNS("host-1.example"));
		assertFalse(StorageFunctions.isValidDNS("host..example"));
	}

	@Test
	public void netmaskAndGateway() {
		assertTrue(StorageFunctions.isValidNetmask("255.255.255.0"));
		// The ones of a mask must be contiguous.
		assertFalse(StorageFunctions.isValidNetmask("255.0.255.0"));
		assertTrue(StorageFunctions.isValidGateway("10.0.0.254", "255.255.255.0", "10.0.0.1"));
		assertFalse(StorageFunctions.isValidGateway("10.0.1.254", "255.255.255.0", "10.0.0.1"));
		// An empty gateway is accepted.
		assertTrue(StorageFunctions.isValidGateway("", "255.255.255.0", "10.0.0.1"));
	}

	@Test
	public void numbers() {
		assertTrue(StorageFunctions.isValidMTU("4500"));
		// 4500 is the largest MTU accepted.
		assertFalse(StorageFunctions.isValidMTU("4501"));
		assertFalse(StorageFunctions.isValidMTU(""));
		assertFalse(StorageFunctions.isValidNumber("", false));
		assertFalse(StorageFunctions.isValidNumber("-1"));
		// Above 65535, so not a port.
		assertFalse(StorageFunctions.isValidPort("123456"));
	}
}
