/*
 * Checks the config text of a route in both directions, and the texts that fromConfig turns down
 * by returning null. The text is a destination with prefix length, an interface letter, and a
 * gateway or a dash.
 */
package com.rallavex.adhocvideo.usb.gui.dto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.rallavex.adhocvideo.usb.gui.constants.IPType;
import com.rallavex.adhocvideo.usb.gui.constants.InterfaceUsage;

import org.junit.jupiter.api.Test;

class RouteTest {

	@Test
	void configTextRoundTrips() {
		Route route = Route.fromConfig("10.2.0.0/16;S;10.1.1.1");
		assertEquals("10.2.0.0/16", route.getDestination());
		assertEquals(InterfaceUsage.Signaling, route.getIface());
		assertEquals("10.1.1.1", route.getVia());
		assertEquals(IPType.IP4Only, route.getIpType());
		assertEquals("10.2.0.0/16;S;10.1.1.1", Route.toConfig(route));

		// A lower-case letter is read and written back upper-case. A dash means no gateway, and an
		// empty gateway is written as a dash too.
		Route noGateway = Route.fromConfig("10.3.0.0/24;m;-");
		assertNull(noGateway.getVia());
		assertEquals(InterfaceUsage.Management, noGateway.getIface());
		assertEquals("10.3.0.0/24;M;-", Route.toConfig(noGateway));
		assertEquals("10.4.0.0/8;M;-", Route.toConfig(new Route("10.4.0.0", 8, null, "", IPType.IP4Only)));

		Route ip6 = Route.fromConfig("2001:db8:1::/48;M;2001:db8::1");
		assertEquals(IPType.IP6Only, ip6.getIpType());
		assertEquals("2001:db8:1::/48;M;2001:db8::1", Route.toConfig(ip6));
	}

	@Test
	void malformedConfigTextGivesNoRoute() {
		// Each text breaks one rule: null or empty text, an empty or missing gateway part, or a
		// prefix length of 0, 33, 129 or not a number. Others have an unknown letter, a short IPv4
		// address, or a gateway that is not an address or is of the other IP type.
		String[] bad = { null, "", "10.2.0.0/16;S;", "10.2.0.0/16;S", "10.2.0.0/0;M;-", "10.2.0.0/33;M;-",
				"10.2.0.0/x;M;-", "10.2.0.0/16;X;-", "10.2.0/16;M;-", "10.2.0.0/16;M;gateway", "fe80::/64;M;10.1.1.1",
				"fe80::/129;M;-" };
		for (String text : bad) {
			assertNull(Route.fromConfig(text), String.valueOf(text));
		}
	}
}
