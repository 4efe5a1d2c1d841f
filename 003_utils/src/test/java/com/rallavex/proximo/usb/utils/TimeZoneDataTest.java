/*
 * Checks TimeZoneData against the "usb-gui-tz" bundle. The first test captures what main logs and
 * expects a count equal to the number of TZID_ keys, with no failed zone. The second checks
 * lookups by tzid and by display text, special zones, and the GMT equivalents.
 */
package com.rallavex.proximo.usb.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

class TimeZoneDataTest {

	@Test
	void mainLogsEveryZoneOfTheTable() {
		ResourceBundle bundle = ResourceBundleManager.getResourceBundle("usb-gui-tz");
		int zones = 0;
		for (String key : bundle.keySet()) {
			if (key.startsWith("TZID_")) {
				zones++;
			}
		}
		// Logger prints to System.out, so the test swaps in a buffer and restores the real stream
		// in finally, even if main throws.
		PrintStream stdout = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			TimeZoneData.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		String text = log.toString();
		assertTrue(text.contains("tz count:" + zones), text);
		assertTrue(text.contains("tzid[US/Mountain]"));
		assertTrue(!text.contains("exception adding timezone"), text);
	}

	@Test
	void lookupsAndGmtEquivalent() {
		TimeZoneData data = TimeZoneData.getInstance();
		assertEquals("US/Mountain", data.getEntryById("US/Mountain").getDisplay());
		assertEquals("Europe/London", data.getEntryByDisplayValue("(GMT) London").getTzid());
		assertTrue(data.getEntryById("Etc/GMT-13").isSpecial(), "special zones are found by their tzid too");
		// Adding SPECIAL_TZID_APPEND to a special zone's tzid must find the very same entry
		// object.
		assertSame(data.getEntryById("Etc/GMT-13"), data.getEntryById("Etc/GMT-13" + TimeZoneData.SPECIAL_TZID_APPEND));
		assertNull(data.getEntryById("Etc/Unknown"));
		assertEquals(data.getZoneCount(), data.getDisplayArray().length);

		assertEquals("Etc/GMT-7", TimeZoneData.getGmtEquivalent("US/Mountain").getID());
		assertEquals("Etc/GMT0", TimeZoneData.getGmtEquivalent("Europe/London").getID());
		// An Etc zone's GMT equivalent is the zone itself.
		assertEquals("Etc/GMT+5", TimeZoneData.getGmtEquivalent("Etc/GMT+5").getID());
	}
}
