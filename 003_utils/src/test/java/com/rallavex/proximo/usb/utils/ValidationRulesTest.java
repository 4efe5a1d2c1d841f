/*
 * Tests ValidationType.isValid for every rule, and InetUtilNetworkSupport.isIpAddressesValid,
 * against lists of texts that should pass or fail. The check helper asserts one expected result
 * for many texts and names the rule and the text when an assertion fails.
 */
package com.rallavex.proximo.usb.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.rallavex.proximo.util.InetUtilNetworkSupport;

import org.junit.jupiter.api.Test;

class ValidationRulesTest {

	private static void check(ValidationType type, boolean expected, String... texts) {
		for (String text : texts) {
			assertEquals(expected, type.isValid(text), type + " [" + text + "]");
		}
	}

	@Test
	void emptyTextPassesEveryRuleButRequired() {
		for (ValidationType type : ValidationType.values()) {
			// isValid treats blank text before any rule check: NONE returns true, and every other
			// rule returns this != REQUIRED.
			assertEquals(type != ValidationType.REQUIRED, type.isValid(""), type.name());
		}
		// Text that is only spaces, and null, count as empty because isValid trims the text and
		// checks for null.
		check(ValidationType.REQUIRED, false, "   ", null);
		check(ValidationType.REQUIRED, true, "x");
		check(ValidationType.NONE, true, "anything at all");
	}

	@Test
	void addressRules() {
		check(ValidationType.IP4_ADDRESS, true, "0.0.0.0", "10.1.255.254");
		check(ValidationType.IP4_ADDRESS, false, "256.1.1.1", "1.2.3", "1.2.3.4.5", "a.b.c.d", "1.2.3.4/24", "fe80::1");
		check(ValidationType.IP6_ADDRESS, true, "::", "::1", "fe80::", "2001:db8::8:800:200c:417a",
				"1:2:3:4:5:6:7:8", "::ffff:192.0.2.1", "1:2:3:4:5:6:1.2.3.4");
		check(ValidationType.IP6_ADDRESS, false, "1:2:3:4:5:6:7", "1:2:3:4:5:6:7:8:9", "1::2::3", ":::",
				"12345::", "fe80::1%eth0", "2001:db8::/32", "::1.2.3", "1.2.3.4::", "10.0.0.1");
		check(ValidationType.IP_ADDRESS, true, "10.0.0.1", "::1");
		check(ValidationType.IP_ADDRESS, false, "host.example");
	}

	@Test
	void nameRules() {
		check(ValidationType.DOMAIN_LABEL, true, "a", "node-1", "N0DE");
		// The last text is 64 characters long, but the label pattern allows at most 63: one first
		// character, up to 61 in the middle and one last character.
		check(ValidationType.DOMAIN_LABEL, false, "-node", "node-", "no_de", "a.b",
				"a234567890123456789012345678901234567890123456789012345678901234");
		check(ValidationType.DOMAIN, true, "example", "sub.example.org");
		check(ValidationType.DOMAIN, false, "example..org", ".example", "example.", "ex ample.org");
		// Commas split with limit -1, so empty items are kept and pass as empty text; "a.org," and
		// "a.org,,b.net" pass, while "b..net" has an empty label and fails DOMAIN.
		check(ValidationType.DOMAIN_SEARCH, true, "example.org", "a.org,b.net", "a.org,,b.net", "a.org,");
		check(ValidationType.DOMAIN_SEARCH, false, "a.org,,b..net", "a.org b.net");
		check(ValidationType.IP_OR_DOMAIN, true, "ntp.example.org", "192.0.2.1", "2001:db8::1");
		// "-ntp.example.org" is no IP address, and its first label starts with a hyphen, so it
		// fails both checks.
		check(ValidationType.IP_OR_DOMAIN, false, "ntp server", "-ntp.example.org");
	}

	@Test
	void ipAddressesMustShareTheSubnetOfAContiguousNetmask() {
		assertEquals(true, InetUtilNetworkSupport.isIpAddressesValid("10.1.2.3", "10.1.2.254", "255.255.255.0"));
		assertEquals(true, InetUtilNetworkSupport.isIpAddressesValid("10.1.3.3", "10.1.2.254", "255.255.254.0"));
		assertEquals(false, InetUtilNetworkSupport.isIpAddressesValid("10.1.3.3", "10.1.2.254", "255.255.255.0"));
		// The inverted mask 0x00FF00FF plus one is 0x00FF0100, and their AND is 0x00FF0000, which
		// is not zero, so the ones are not contiguous and the check fails.
		assertEquals(false, InetUtilNetworkSupport.isIpAddressesValid("10.1.2.3", "10.1.2.254", "255.0.255.0"));
		// An empty gateway and a null netmask both give -1 from toIPv4Value, which fails the check
		// before any masking.
		assertEquals(false, InetUtilNetworkSupport.isIpAddressesValid("10.1.2.3", "", "255.255.255.0"));
		assertEquals(false, InetUtilNetworkSupport.isIpAddressesValid("10.1.2.3", "10.1.2.254", null));
	}
}
