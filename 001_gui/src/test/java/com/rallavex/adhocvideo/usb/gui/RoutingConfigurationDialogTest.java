/*
 * Builds the routing dialog for one IP type and route list, fills its destination, length and via
 * fields, and clicks Add Route. The first message key the dialog records is returned as the
 * result. The dialog is an anonymous subclass that collects these keys instead of showing them.
 * Its route list is read to see what was added, and compared with the config handed in.
 */
package com.rallavex.adhocvideo.usb.gui;

import static com.rallavex.adhocvideo.usb.gui.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.rallavex.adhocvideo.usb.gui.constants.IPType;
import com.rallavex.adhocvideo.usb.gui.dto.Route;
import com.rallavex.adhocvideo.usb.gui.dto.RoutingConfig;
import com.rallavex.proximo.usb.gui.shared.HelpDialog;
import com.rallavex.proximo.usb.gui.shared.ValidatingTextField;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The checks of the routing dialog before a route is added.
 */
class RoutingConfigurationDialogTest {

	private final List<String> failures = new ArrayList<String>();
	private RoutingConfigurationDialog dialog;

	@AfterEach
	void tearDown() throws Exception {
		closeAllWindows();
	}

	private void open(IPType ipType, RoutingConfig config) throws Exception {
		// Help is set up each time, before the dialog is built.
		run(() -> HelpDialog.initHelpDialog(null, GuiConstants.DEFAULT_NORMAL_FONT, HelpScreens.values()));
		dialog = onEdt(() -> {
			RoutingConfigurationDialog routing = new RoutingConfigurationDialog(Color.WHITE) {
				private static final long serialVersionUID = 1L;

				@Override
				public void validationFailedCallback(String messageKey) {
					failures.add(messageKey);
				}
			};
			// The routes and IP type are handed over before init runs.
			routing.setRoutingConfig(config, false, ipType);
			routing.init();
			return routing;
		});
	}

	private String add(String destination, String length, String via) throws Exception {
		failures.clear();
		ValidatingTextField destinationField = field(dialog, "txtDestination");
		ValidatingTextField lengthField = field(dialog, "txtLength");
		ValidatingTextField viaField = field(dialog, "txtVia");
		run(() -> {
			destinationField.setText(destination);
			lengthField.setText(length);
			viaField.setText(via);
		});
		JButton addButton = field(dialog, "btnAddRoute");
		run(addButton::doClick);
		// null means the route was added without any message.
		return failures.isEmpty() ? null : failures.get(0);
	}

	@Test
	void ip4RoutesAreCheckedBeforeTheyAreAdded() throws Exception {
		RoutingConfig original = new RoutingConfig();
		open(IPType.IP4Only, original);
		// Under IPv4 only, a length above 32 or one that is not a number fails. So do an IPv6
		// destination and a via that is not an address.
		assertEquals("routing.error.prefixlength.ip4.LENGTH", add("10.8.0.0", "33", ""));
		assertEquals("routing.error.prefixlength.ip4.LENGTH", add("10.8.0.0", "x", ""));
		assertEquals("txtDestination.IP4_ADDRESS", add("2001:db8::", "24", ""));
		assertEquals("txtVia.IP4_ADDRESS", add("10.8.0.0", "24", "gateway"));
		assertEquals(null, add("10.8.0.0", "24", "10.0.0.1"));
		// The same destination and length count as a duplicate even with a different via, so only
		// one route is kept.
		assertEquals("routing.error.route.DUPLICATE", add("10.8.0.0", "24", ""));
		assertEquals(1, dialog.routes.size());
		// Adding changes only the dialog's own list; getRoutingConfig still returns the very
		// object passed in.
		assertSame(original, dialog.getRoutingConfig(), "without OK the original routes stay");
	}

	@Test
	void ip6RoutesTakePrefixLengthsUpTo128() throws Exception {
		RoutingConfig original = new RoutingConfig();
		ArrayList<Route> routes = new ArrayList<Route>();
		routes.add(new Route("2001:db8:5::", 48, null, null, IPType.IP6Only));
		original.setRoutes(routes);
		open(IPType.IP6Only, original);
		// 129 is one past the longest IPv6 prefix, and 128 is accepted.
		assertEquals("routing.error.prefixlength.ip6.LENGTH", add("2001:db8::", "129", ""));
		assertEquals(null, add("2001:db8::", "128", ""));
		assertEquals("routing.error.route.DUPLICATE", add("2001:db8:5::", "48", ""));
		// Adding to the dialog leaves the original config's list with its single route.
		assertEquals(1, original.getRoutes().size(), "the dialog works on a copy");
	}

	@Test
	void ip4And6RoutesAreCheckedByTheirDestinationsKind() throws Exception {
		open(IPType.IP4And6, new RoutingConfig());
		// With both IP types, each destination is checked by its own kind. 40 fails as an IPv4
		// length although it would suit IPv6, and only one message is recorded.
		assertEquals("routing.error.prefixlength.ip4.LENGTH", add("10.8.0.0", "40", ""));
		assertEquals(1, failures.size(), "one message for one failed route");
		assertEquals(null, add("10.8.0.0", "16", ""));
		assertEquals(null, add("2001:db8:1::", "48", ""));
		assertEquals(2, dialog.routes.size());
	}
}
