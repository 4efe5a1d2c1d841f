/*
 * Opens the Network screen on a configuration file written to the working directory, changes its
 * text fields and combos, and checks three things. These are the key of the first failed check,
 * which fields are enabled for each layout, and the keys that saveSettingsToConfig writes into the
 * shared GuiConfiguration. The screen is an anonymous subclass that records each validation
 * message key, so validate can return the first one. Fields are found by component name, either
 * directly on the screen or one level down inside a named sub-panel. Help is initialised before
 * any screen is built.
 */
package com.rallavex.adhocvideo.usb.gui;

import static com.rallavex.adhocvideo.usb.gui.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rallavex.adhocvideo.usb.gui.constants.IPType;
import com.rallavex.adhocvideo.usb.gui.constants.InterfaceUsage;
import com.rallavex.adhocvideo.usb.gui.constants.NodeConfiguration;
import com.rallavex.adhocvideo.usb.gui.constants.SplitNetworkSetting;
import com.rallavex.adhocvideo.usb.gui.constants.YesNo;
import com.rallavex.proximo.usb.gui.shared.HelpDialog;
import com.rallavex.proximo.usb.gui.shared.ValidatingTextField;
import com.rallavex.proximo.usb.utils.Configuration;

import java.awt.Dialog;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The rules of the Network screen: its checks, the fields each layout enables, and the keys each
 * layout saves.
 */
class NetworkPanelRulesTest {

	private static final String SINGLE_NODE_CONFIG = "Network_MgtNetwork_ip=10.0.0.10\n"
			+ "Network_MgtNetwork_Node_1_hostname=node1\n"
			+ "Network_Interfaces_Interface_1_Ip_address=10.0.0.10\n"
			+ "Network_Interfaces_Interface_1_Ip_netmask=255.255.255.0\n"
			+ "Network_Interfaces_Interface_1_Ip_gateway=10.0.0.1\n";

	/**
	 * Message keys passed to validationFailedCallback, in the order the screen reports them;
	 * validate clears the list before each run.
	 */
	private final List<String> failures = new ArrayList<String>();
	private NetworkPanel panel;

	@BeforeEach
	void setUp() throws Exception {
		resetWorkingDirectory();
		run(() -> HelpDialog.initHelpDialog(null, GuiConstants.DEFAULT_NORMAL_FONT, HelpScreens.values()));
	}

	@AfterEach
	void tearDown() throws Exception {
		closeAllWindows();
	}

	/**
	 * Opens the screen on the configuration file's text, with validation messages recorded.
	 */
	private void open(String config) throws Exception {
		// lan-cfg.txt is written before resetConfiguration, so the screen that reopen builds
		// starts from this text.
		writeFile("lan-cfg.txt", config);
		resetConfiguration();
		reopen();
	}

	/**
	 * Builds a fresh screen from the current configuration without rewriting the file. A save
	 * followed by reopen therefore shows what the save left in GuiConfiguration.
	 */
	private void reopen() throws Exception {
		panel = onEdt(() -> {
			NetworkPanel screen = new NetworkPanel(null) {
				private static final long serialVersionUID = 1L;

				@Override
				public void validationFailedCallback(String messageKey) {
					failures.add(messageKey);
				}
			};
			// Construction and init both run inside one event-thread task, before any field is
			// looked up.
			screen.init();
			return screen;
		});
	}

	/**
	 * @return the key of the failed check, or null when the screen is valid
	 */
	private String validate() throws Exception {
		// The returned flag and the recorded keys must agree: false with no key, or a key with
		// true, fails the test. Only the first key is returned.
		failures.clear();
		boolean valid = onEdt(panel::performValidation);
		assertEquals(valid, failures.isEmpty(), failures.toString());
		return valid ? null : failures.get(0);
	}

	private ValidatingTextField text(String panelName, String fieldName) throws Exception {
		// A null panel name means the field sits on the screen itself. Otherwise the named
		// sub-panel is found first and the field is looked up inside it.
		return field(null == panelName ? panel : field(panel, panelName), fieldName);
	}

	private void type(String panelName, String fieldName, String value) throws Exception {
		ValidatingTextField field = text(panelName, fieldName);
		run(() -> field.setText(value));
	}

	private void select(String panelName, String comboName, Object value) throws Exception {
		JComboBox combo = field(null == panelName ? panel : field(panel, panelName), comboName);
		run(() -> combo.setSelectedItem(value));
	}

	private boolean enabled(String panelName, String fieldName) throws Exception {
		return text(panelName, fieldName).isEnabled();
	}

	private static Configuration cfg() {
		return GuiConfiguration.getInstance();
	}

	@Test
	void checksRunInOrderWithTheirMessages() throws Exception {
		open(SINGLE_NODE_CONFIG);
		// Search domains separated by spaces pass, and validation rewrites them comma-separated in
		// the field.
		type(null, "txtGeneralDNSSearchDomains", "my-company.com  example.net");
		assertNull(validate());
		assertEquals("my-company.com,example.net", text(null, "txtGeneralDNSSearchDomains").getText());

		type("pnlNode1Network", "txtManagementHostname", "node_1");
		type("pnlNode1Network", "txtManagementIP4", "10.0.1.10");
		assertEquals("txtManagementHostname.1.DOMAIN_LABEL", validate());
		type("pnlNode1Network", "txtManagementHostname", "node1");
		// A DSCP value of 64, one past the 0 to 63 range of the six-bit field, fails, and so does
		// a non-number.
		type(null, "txtGeneralDSCPSig", "64");
		assertEquals("network.error.dscp.INVALID", validate());
		type(null, "txtGeneralDSCPSig", "x");
		assertEquals("network.error.dscp.INVALID", validate());
		type(null, "txtGeneralDSCPSig", "");
		// With DNS 1 empty and DNS 2 and 3 equal, validation moves the entries forward. DNS 1 and
		// 2 then hold the same value, and the uniqueness check names them.
		type(null, "txtGeneralDNS2", "10.0.0.3");
		type(null, "txtGeneralDNS3", "10.0.0.3");
		assertEquals("network.error.dns1dns2.NOT_UNIQUE", validate());
		assertEquals("10.0.0.3", text(null, "txtGeneralDNS1").getText(), "DNS entries move to the front");
		type(null, "txtGeneralDNS2", "");
		assertEquals("network.error.node1mgmt.WRONG_NETWORK", validate());
		// An IPv6 address in a DNS field fails the IPv4 format check while the screen is IPv4
		// only.
		type(null, "txtGeneralDNS1", "fe80::1");
		assertEquals("txtGeneralDNS1.IP4_ADDRESS", validate());
	}

	@Test
	void twoNodeChecks() throws Exception {
		open(SINGLE_NODE_CONFIG);
		select(null, "cboSystemNodeConfig", NodeConfiguration.NodeCount2);
		type("pnlManagementInterface", "txtVirtualHostname", "cluster");
		type("pnlNode1Network", "txtManagementHostname", "node1");
		type("pnlNode1Network", "txtManagementIP4", "10.0.0.11");
		type("pnlNode2Network", "txtManagementHostname", "NODE1");
		type("pnlNode2Network", "txtManagementIP4", "10.0.0.11");
		assertEquals("network.error.node1mgmtnode2mgmt.hostname.NOT_UNIQUE", validate());
		type("pnlNode2Network", "txtManagementHostname", "node2");
		assertEquals("network.error.node1mgmtnode2mgmt.ip4.NOT_UNIQUE", validate());
		type("pnlNode2Network", "txtManagementIP4", "10.0.9.12");
		assertEquals("network.error.node2mgmt.WRONG_NETWORK", validate());
		type("pnlNode2Network", "txtManagementIP4", "10.0.0.12");
		assertNull(validate());
	}

	@Test
	void ip6PrefixLengthAndRoutesAgainstTheLayout() throws Exception {
		// The loaded route uses interface S while the screen is combined, so it fails. It passes
		// once split mode is set with node 1's signaling address, netmask and gateway.
		open(SINGLE_NODE_CONFIG + "Routes_Route_1=10.9.0.0/16;S;-\n");
		assertEquals("routing.error.route.interface.INVALID", validate());
		select(null, "cboSystemSplitNetworkSetting", SplitNetworkSetting.Split);
		type("pnlNode1Network", "txtSignalingIP4", "10.1.0.10");
		type("pnlSignalingInterface", "txtNetmask", "255.255.0.0");
		type("pnlSignalingInterface", "txtIP4Gateway", "10.1.0.1");
		assertNull(validate());

		// The loaded route is replaced by one added while both IP types are on.
		select(null, "cboSystemIPType", IPType.IP4And6);
		later(() -> panel.onScreenCommand(ScreenCommand.RoutingConfiguration));
		Dialog routing = waitForDialog();
		JTable routes = find(routing, JTable.class);
		run(() -> routes.getSelectionModel().setSelectionInterval(0, 0));
		run(button(routing, "Delete Selected Route")::doClick);
		ValidatingTextField destination = field(routing, "txtDestination");
		ValidatingTextField length = field(routing, "txtLength");
		run(() -> {
			destination.setText("10.8.0.0");
			length.setText("16");
		});
		run(button(routing, "Add Route")::doClick);
		run(button(routing, "OK")::doClick);
		// Waiting for the dialog to close makes sure OK has handed the routes back before the IP
		// type changes.
		waitUntil("the routing dialog to close", () -> !routing.isShowing());

		// After the switch to IPv6 only, the IPv4 route stays in place, so validation reports its
		// IP type. Saving still writes it, on interface M.
		select(null, "cboSystemIPType", IPType.IP6Only);
		type("pnlManagementInterface", "txtVirtualHostname", "cluster");
		type("pnlManagementInterface", "txtVirtualIP6", "2001:db8::10");
		type("pnlNode1Network", "txtManagementIP6", "2001:db8::11");
		type("pnlNode1Network", "txtSignalingIP6", "2001:db8:1::11");
		type("pnlSignalingInterface", "txtVirtualHostname", "signal");
		type("pnlSignalingInterface", "txtVirtualIP6", "2001:db8:1::10");
		type("pnlManagementInterface", "txtIP6PrefixLength", "64");
		type("pnlSignalingInterface", "txtIP6PrefixLength", "64");
		type(null, "txtGeneralDefaultIP6Gateway", "2001:db8::1");
		assertEquals("routing.error.route.iptype.INVALID", validate());
		run(panel::saveSettingsToConfig);
		assertEquals("10.8.0.0/16;M;-", cfg().getProperty("Routes_Route_1"));
		assertEquals("signal", cfg().getProperty("Network_SigNetwork_hostname"));
		assertEquals("2001:db8:1::10", cfg().getProperty("Network_SigNetwork_ip6"));
		// A management prefix length of 128 is refused, and an empty one is reported as required;
		// the routing dialog does accept 128 for a route.
		type("pnlManagementInterface", "txtIP6PrefixLength", "128");
		assertEquals("network.error.mgmtprefixlength.ip6.INVALID", validate());
		type("pnlManagementInterface", "txtIP6PrefixLength", "");
		assertEquals("txtIP6PrefixLength.mgmt.REQUIRED", validate());
	}

	@Test
	void fieldStatesFollowIpTypeNodeCountAndSplit() throws Exception {
		open(SINGLE_NODE_CONFIG);
		assertTrue(enabled("pnlNode1Network", "txtManagementIP4"));
		assertFalse(enabled("pnlNode1Network", "txtManagementIP6"));
		assertFalse(enabled("pnlNode2Network", "txtManagementHostname"));
		assertFalse(enabled("pnlManagementInterface", "txtVirtualHostname"));
		assertFalse(enabled("pnlNode1Network", "txtSignalingIP4"));
		assertFalse(enabled(null, "txtGeneralDefaultIP6Gateway"));
		assertEquals("", text("pnlManagementInterface", "txtVirtualIP4").getText(), "a disabled field gives no value");

		// IPv6 only swaps which node 1 address is enabled and turns on the virtual hostname and
		// the IPv6 default gateway. The empty IPv6 address then fails as required.
		select(null, "cboSystemIPType", IPType.IP6Only);
		assertFalse(enabled("pnlNode1Network", "txtManagementIP4"));
		assertTrue(enabled("pnlNode1Network", "txtManagementIP6"));
		assertTrue(enabled("pnlManagementInterface", "txtVirtualHostname"));
		assertTrue(enabled(null, "txtGeneralDefaultIP6Gateway"));
		assertEquals("txtManagementIP6.1.REQUIRED", validate());

		select(null, "cboSystemIPType", IPType.IP4And6);
		select(null, "cboSystemNodeConfig", NodeConfiguration.NodeCount2);
		assertTrue(enabled("pnlNode2Network", "txtManagementIP6"));
		assertTrue(enabled("pnlManagementInterface", "txtVirtualIP4"));

		// Split mode enables the signaling fields and sets the signaling interface to Yes. Going
		// back to combined resets a default IPv4 gateway that pointed at signaling to management.
		select(null, "cboSystemSplitNetworkSetting", SplitNetworkSetting.Split);
		assertTrue(enabled("pnlNode2Network", "txtSignalingIP4"));
		assertTrue(enabled("pnlSignalingInterface", "txtVirtualHostname"));
		assertEquals(YesNo.Yes, ((JComboBox) field(field(panel, "pnlSignalingInterface"), "cboInterfaceEnable")).getSelectedItem());
		select(null, "cboGeneralDefaultIP4Gateway", InterfaceUsage.Signaling);
		select(null, "cboSystemSplitNetworkSetting", SplitNetworkSetting.Combined);
		assertFalse(enabled("pnlNode2Network", "txtSignalingIP4"));
		assertEquals(InterfaceUsage.Management, ((JComboBox) field(panel, "cboGeneralDefaultIP4Gateway")).getSelectedItem());
	}

	@Test
	void nodeCountMovesTheNodeValuesToTheVirtualOnesAndBack() throws Exception {
		open(SINGLE_NODE_CONFIG);
		select(null, "cboSystemNodeConfig", NodeConfiguration.NodeCount2);
		assertEquals("node1", text("pnlManagementInterface", "txtVirtualHostname").getText());
		assertEquals("10.0.0.10", text("pnlManagementInterface", "txtVirtualIP4").getText());
		assertEquals("", text("pnlNode1Network", "txtManagementHostname").getText());

		type("pnlManagementInterface", "txtVirtualHostname", "cluster");
		select(null, "cboSystemNodeConfig", NodeConfiguration.NodeCount1);
		assertEquals("cluster", text("pnlNode1Network", "txtManagementHostname").getText());
		assertEquals("10.0.0.10", text("pnlNode1Network", "txtManagementIP4").getText());
	}

	@Test
	void singleNodeCombinedSave() throws Exception {
		// A combined single-node save must drop the interface 2 and signaling keys from the loaded
		// file, and it writes an empty DSCP as 0.
		open(SINGLE_NODE_CONFIG + "Network_Interfaces_Interface_2_Ip_address=10.0.0.99\nNetwork_SigNetwork_ip=10.0.0.98\n");
		type(null, "txtGeneralDSCPMgt", "");
		run(panel::saveSettingsToConfig);
		Configuration cfg = cfg();
		assertEquals("10.0.0.10", cfg.getProperty("Network_MgtNetwork_ip"));
		assertEquals("node1", cfg.getProperty("Network_MgtNetwork_hostname"));
		assertEquals("eth0", cfg.getProperty("Network_Interfaces_Interface_1_name"));
		assertEquals("0", cfg.getProperty("systemSignaling_dscpMgt"));
		assertNull(cfg.getProperty("Network_Interfaces_Interface_1_Ip6_address"));
		assertNull(cfg.getProperty("Network_Interfaces_Interface_1_Link_speed"), "auto-negotiation is on");
		assertNull(cfg.getProperty("Network_Interfaces_Interface_2_Ip_address"));
		assertNull(cfg.getProperty("Network_SigNetwork_ip"));
		assertNull(cfg.getProperty("Network_MgtNetwork_Node_2_hostname"));
		// Saving also writes configure.mode.
		assertTrue(new File("configure.mode").exists());
	}

	@Test
	void twoNodeSplitSaveIsLoadedBackTheSame() throws Exception {
		open(SINGLE_NODE_CONFIG);
		select(null, "cboSystemIPType", IPType.IP4And6);
		select(null, "cboSystemNodeConfig", NodeConfiguration.NodeCount2);
		select(null, "cboSystemSplitNetworkSetting", SplitNetworkSetting.Split);
		String[][] values = {
				{ "pnlNode1Network", "txtManagementHostname", "alpha" },
				{ "pnlNode1Network", "txtManagementIP4", "10.0.0.11" },
				{ "pnlNode1Network", "txtManagementIP6", "2001:db8::11" },
				{ "pnlNode1Network", "txtSignalingIP4", "10.1.0.11" },
				{ "pnlNode1Network", "txtSignalingIP6", "2001:db8:1::11" },
				{ "pnlNode2Network", "txtManagementHostname", "beta" },
				{ "pnlNode2Network", "txtManagementIP4", "10.0.0.12" },
				{ "pnlNode2Network", "txtManagementIP6", "2001:db8::12" },
				{ "pnlNode2Network", "txtSignalingIP4", "10.1.0.12" },
				{ "pnlNode2Network", "txtSignalingIP6", "2001:db8:1::12" },
				{ "pnlManagementInterface", "txtVirtualHostname", "cluster" },
				{ "pnlManagementInterface", "txtVirtualIP6", "2001:db8::10" },
				{ "pnlManagementInterface", "txtIP6PrefixLength", "64" },
				{ "pnlSignalingInterface", "txtVirtualHostname", "signal" },
				{ "pnlSignalingInterface", "txtVirtualIP4", "10.1.0.10" },
				{ "pnlSignalingInterface", "txtVirtualIP6", "2001:db8:1::10" },
				{ "pnlSignalingInterface", "txtNetmask", "255.255.0.0" },
				{ "pnlSignalingInterface", "txtIP4Gateway", "10.1.0.1" },
				{ "pnlSignalingInterface", "txtIP6PrefixLength", "48" },
				{ null, "txtGeneralDefaultIP6Gateway", "2001:db8::1" } };
		for (String[] value : values) {
			type(value[0], value[1], value[2]);
		}
		assertNull(validate());
		run(panel::saveSettingsToConfig);
		Configuration cfg = cfg();
		// In this layout, interface 2 carries node 2's management address, interface 3 node 1's
		// signaling address and interface 4 node 2's signaling address. The signaling network is
		// bound to eth2.
		assertEquals("10.0.0.12", cfg.getProperty("Network_Interfaces_Interface_2_Ip_address"));
		assertEquals("2", cfg.getProperty("Network_Interfaces_Interface_2_nodeId"));
		assertEquals("10.1.0.11", cfg.getProperty("Network_Interfaces_Interface_3_Ip_address"));
		assertEquals("2001:db8:1::12", cfg.getProperty("Network_Interfaces_Interface_4_Ip6_address"));
		assertEquals("signal", cfg.getProperty("Network_SigNetwork_hostname"));
		assertEquals("eth2", cfg.getProperty("Network_SigNetwork_iface"));

		reopen();
		for (String[] value : values) {
			assertEquals(value[2], text(value[0], value[1]).getText(), value[1]);
		}
		assertEquals(IPType.IP4And6, ((JComboBox) field(panel, "cboSystemIPType")).getSelectedItem());
	}

	@Test
	void singleNodeSplitSaveUsesInterfaceTwoForSignaling() throws Exception {
		open(SINGLE_NODE_CONFIG);
		select(null, "cboSystemSplitNetworkSetting", SplitNetworkSetting.Split);
		type("pnlNode1Network", "txtSignalingIP4", "10.1.0.10");
		type("pnlSignalingInterface", "txtNetmask", "255.255.0.0");
		type("pnlSignalingInterface", "txtIP4Gateway", "10.1.0.1");
		run(panel::saveSettingsToConfig);
		Configuration cfg = cfg();
		assertEquals("1", cfg.getProperty("Network_Interfaces_Interface_2_nodeId"));
		assertEquals("10.1.0.10", cfg.getProperty("Network_Interfaces_Interface_2_Ip_address"));
		assertEquals("10.1.0.10", cfg.getProperty("Network_SigNetwork_ip"));
		assertNull(cfg.getProperty("Network_Interfaces_Interface_3_Ip_address"));

		reopen();
		assertEquals("10.1.0.10", text("pnlNode1Network", "txtSignalingIP4").getText());
		assertEquals("255.255.0.0", text("pnlSignalingInterface", "txtNetmask").getText());
	}
}
