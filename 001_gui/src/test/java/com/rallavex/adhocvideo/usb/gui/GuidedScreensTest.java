/*
 * End-to-end tests that start the real program on an emptied working directory, open the
 * system-parameter screens from the command screen and drive them through the Swing event thread.
 * They type into text fields found by private field name, press buttons by their visible text,
 * answer modal dialogs from the test thread, and finally check the properties file lan-cfg.txt and
 * the file configure.mode. Presses that may open a modal dialog or change screens go through
 * later, while plain edits use run and wait.
 */
package com.rallavex.adhocvideo.usb.gui;

import static com.rallavex.adhocvideo.usb.gui.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rallavex.adhocvideo.usb.gui.constants.IPType;
import com.rallavex.adhocvideo.usb.gui.constants.NodeConfiguration;
import com.rallavex.proximo.usb.gui.shared.ValidatingTextField;

import java.awt.Component;
import java.awt.Dialog;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The guided Network and Time screens and the routing dialog, driven from the command screen.
 */
class GuidedScreensTest {

	private static final String SINGLE_NODE_CONFIG = "Network_MgtNetwork_ip=10.0.0.10\n"
			+ "Network_MgtNetwork_hostname=node1\n"
			+ "Network_MgtNetwork_Node_1_hostname=node1\n"
			+ "Network_Interfaces_Interface_1_Ip_address=10.0.0.10\n"
			+ "Network_Interfaces_Interface_1_Ip_netmask=255.255.255.0\n"
			+ "Network_Interfaces_Interface_1_Ip_gateway=10.0.0.1\n"
			+ "Network_DnsServers_IP_1=10.0.0.2\n"
			+ "Routes_Route_1=10.9.0.0/16;M;10.0.0.1\n"
			+ "TIME_TIMEZONE=US/Mountain\n";

	private MainFrame frame;

	@BeforeEach
	void emptyStick() throws Exception {
		resetWorkingDirectory();
	}

	@AfterEach
	void closeProgram() throws Exception {
		closeAllWindows();
	}

	/**
	 * Screens are swapped asynchronously, so this polls until a component of the type is showing
	 * and treats any exception from find as not yet.
	 */
	private <T extends Component> T openScreen(Class<T> type) throws Exception {
		waitUntil(type.getSimpleName(), () -> {
			try {
				T screen = find(frame, type);
				return null != screen && screen.isShowing();
			} catch (Exception e) {
				return false;
			}
		});
		return find(frame, type);
	}

	private NetworkPanel startConfiguring() throws Exception {
		frame = startProgram();
		click(find(frame, MainCommandPanel.class).configSysParametersCl);
		return openScreen(NetworkPanel.class);
	}

	/**
	 * The node fields sit in a nested node panel, so two reflective lookups are needed to reach
	 * them.
	 */
	private static ValidatingTextField node1(NetworkPanel panel, String name) throws Exception {
		return field(field(panel, "pnlNode1Network"), name);
	}

	private static ValidatingTextField management(NetworkPanel panel, String name) throws Exception {
		return field(field(panel, "pnlManagementInterface"), name);
	}

	private static void type(ValidatingTextField field, String text) throws Exception {
		run(() -> field.setText(text));
	}

	/**
	 * Navigation entries are plain labels; they are found by their shown text and clicked like a
	 * mouse.
	 */
	private void clickLabel(String text) throws Exception {
		GuidedNavigationPanel navigation = find(frame, GuidedNavigationPanel.class);
		JLabel label = onEdt(() -> {
			for (JLabel candidate : findAll(navigation, JLabel.class)) {
				if (text.equals(candidate.getText())) {
					return candidate;
				}
			}
			throw new AssertionError("no entry " + text);
		});
		click(label);
	}

	private static Properties savedConfiguration() throws Exception {
		Properties saved = new Properties();
		FileInputStream in = new FileInputStream("lan-cfg.txt");
		saved.load(in);
		in.close();
		return saved;
	}

	@Test
	void configureNetworkRoutesAndTimeThenSave() throws Exception {
		writeFile("lan-cfg.txt", SINGLE_NODE_CONFIG);
		NetworkPanel network = startConfiguring();
		assertEquals("node1", node1(network, "txtManagementHostname").getText());
		assertEquals("10.0.0.10", node1(network, "txtManagementIP4").getText());
		assertEquals(IPType.IP4Only, ((JComboBox) field(network, "cboSystemIPType")).getSelectedItem());
		assertEquals(NodeConfiguration.NodeCount1, ((JComboBox) field(network, "cboSystemNodeConfig")).getSelectedItem());

		type(node1(network, "txtManagementIP4"), "10.0.1.10");
		later(button(network, "Next")::doClick);
		String error = answerDialog();
		assertTrue(error.contains("node 1 management IPv4 address is not in the subnet"), error);
		assertNotNull(find(frame, NetworkPanel.class));
		type(node1(network, "txtManagementIP4"), "10.0.0.11");

		clickLabel("Routing Configuration");
		Dialog routing = waitForDialog();
		JTable routes = find(routing, JTable.class);
		// The single route from the file, Routes_Route_1, shows as one row.
		assertEquals(1, (int) onEdt(routes::getRowCount));
		later(button(routing, "Help")::doClick);
		// The routing dialog is passed as ignored so that the wait picks the help window opened
		// over it.
		assertTrue(answerDialog("Close", routing).contains("Enter a destination address"));
		type(field(routing, "txtDestination"), "10.8.0.0");
		type(field(routing, "txtLength"), "24");
		run(button(routing, "Add IPv4 Route")::doClick);
		assertEquals(2, (int) onEdt(routes::getRowCount));
		run(() -> routes.getSelectionModel().setSelectionInterval(0, 0));
		run(button(routing, "Delete Selected Route")::doClick);
		assertEquals("10.8.0.0/24", onEdt(() -> routes.getValueAt(0, 0)));
		run(button(routing, "OK")::doClick);
		waitUntil("the routing dialog to close", () -> !routing.isShowing());

		later(button(network, "Next")::doClick);
		TimePanel time = openScreen(TimePanel.class);
		assertEquals("US/Mountain", ((JComboBox) field(time, "timeZoneComboBox")).getSelectedItem());
		type(field(time, "ntp1Field"), "ntp.example.org");
		// A value that is neither an IP address nor a host name must block Done with the NTP
		// server 2 message; emptying the field afterwards lets Done pass.
		type(field(time, "ntp2Field"), "not a server");
		later(button(time, "Done")::doClick);
		assertTrue(answerDialog().contains("NTP server 2 must be an IP address or a host name."));
		type(field(time, "ntp2Field"), "");
		JComboBox zones = field(time, "timeZoneComboBox");
		// The displayed zone GMT+13 must be saved as Etc/GMT-13, because the tz database's Etc
		// names invert the sign.
		run(() -> zones.setSelectedItem("(GMT+13:00) GMT+13"));
		later(button(time, "Done")::doClick);
		assertTrue(answerDialog().contains("The configuration was saved."));
		MainCommandPanel commands = openScreen(MainCommandPanel.class);
		assertTrue(text(commands).contains("The USB stick is set to load the system parameters."));

		Properties saved = savedConfiguration();
		assertEquals("10.0.0.11", saved.getProperty("Network_Interfaces_Interface_1_Ip_address"));
		// eth0 does not come from the file, which never names interface 1, so the saved value
		// comes from the defaults.
		assertEquals("eth0", saved.getProperty("Network_Interfaces_Interface_1_name"));
		// The added route has no gateway and is saved with '-'. Because the loaded route was
		// deleted, the new route takes slot 1 and no slot 2 is written.
		assertEquals("10.8.0.0/24;M;-", saved.getProperty("Routes_Route_1"));
		assertNull(saved.getProperty("Routes_Route_2"));
		assertEquals("Etc/GMT-13", saved.getProperty("TIME_TIMEZONE"));
		assertEquals("ntp.example.org", saved.getProperty("TIME_NTP_SERVER_1"));
		assertTrue(new File("configure.mode").exists());

		// Reopening the screens checks that the saved zone maps back to its display entry.
		click(commands.configSysParametersCl);
		later(button(openScreen(NetworkPanel.class), "Next")::doClick);
		time = openScreen(TimePanel.class);
		assertEquals("(GMT+13:00) GMT+13", ((JComboBox) field(time, "timeZoneComboBox")).getSelectedItem());
	}

	@Test
	void pre21KeysAreLoadedAndReplacedOnSave() throws Exception {
		// Keys in the flat NETWORK_ naming, describing two nodes and a virtual host, must load
		// into the two-node screen.
		writeFile("lan-cfg.txt", "NETWORK_HOST_NAME_NODE_1=alpha\nNETWORK_HOST_IP_NODE_1=10.1.0.11\n"
				+ "NETWORK_HOST_NAME_NODE_2=beta\nNETWORK_HOST_IP_NODE_2=10.1.0.12\n"
				+ "NETWORK_VIRT_NAME=cluster\nNETWORK_VIRT_IP=10.1.0.10\n"
				+ "NETWORK_NET_MASK=255.255.0.0\nNETWORK_GATEWAY=10.1.0.1\nNETWORK_DNS_SERVER_1=10.1.0.2\n");
		NetworkPanel network = startConfiguring();
		assertEquals(NodeConfiguration.NodeCount2, ((JComboBox) field(network, "cboSystemNodeConfig")).getSelectedItem());
		assertEquals("cluster", management(network, "txtVirtualHostname").getText());
		assertEquals("10.1.0.12", ((ValidatingTextField) field(field(network, "pnlNode2Network"), "txtManagementIP4")).getText());
		assertEquals("10.1.0.2", ((ValidatingTextField) field(network, "txtGeneralDNS1")).getText());

		later(button(network, "Next")::doClick);
		openScreen(TimePanel.class);
		// Leaving the network screen already rewrites the in-memory configuration to the Network_
		// keys and drops the flat ones, before any save.
		Properties cfg = GuiConfiguration.getInstance();
		assertNull(cfg.getProperty("NETWORK_HOST_NAME_NODE_1"));
		assertEquals("alpha", cfg.getProperty("Network_MgtNetwork_Node_1_hostname"));
		assertEquals("beta", cfg.getProperty("Network_MgtNetwork_Node_2_hostname"));
		assertEquals("10.1.0.10", cfg.getProperty("Network_MgtNetwork_ip"));
		assertEquals("10.1.0.12", cfg.getProperty("Network_Interfaces_Interface_2_Ip_address"));
	}

	@Test
	void cancelPreviousReloadAndTheNavigationEntries() throws Exception {
		NetworkPanel network = startConfiguring();
		// Cancel returns to the command screen and removes the network screen from the frame.
		later(button(network, "Cancel")::doClick);
		openScreen(MainCommandPanel.class);
		assertNull(find(frame, NetworkPanel.class));

		click(find(frame, MainCommandPanel.class).configSysParametersCl);
		network = openScreen(NetworkPanel.class);
		clickLabel("Time");
		// Navigating to Time on an empty stick fails validation at the first required field.
		assertTrue(answerDialog().contains("Node 1 hostname is required."));
		type(node1(network, "txtManagementHostname"), "solo");
		type(node1(network, "txtManagementIP4"), "10.5.0.5");
		type(management(network, "txtNetmask"), "255.255.255.0");
		type(management(network, "txtIP4Gateway"), "10.5.0.1");
		clickLabel("Time");
		TimePanel time = openScreen(TimePanel.class);
		// The first menu's Help item shows the topic of the current screen, which here is the time
		// screen.
		later(((JMenuItem) button(frame.getJMenuBar().getMenu(0).getPopupMenu(), "Help"))::doClick);
		assertTrue(answerDialog("Close").contains("Choose the system time zone"));

		GuidedNavigationPanel navigation = find(frame, GuidedNavigationPanel.class);
		// Replacing the navigation commands must lay out the new entry, which shows as a nonzero
		// width.
		run(() -> navigation.setScreenCommands(new ScreenCommand[] { ScreenCommand.RoutingConfiguration }));
		JLabel command = onEdt(() -> findAll(navigation, JLabel.class).stream()
				.filter(label -> "Routing Configuration".equals(label.getText())).findFirst().get());
		waitUntil("the new command to be laid out", () -> command.getWidth() > 0);

		type(field(time, "ntp1Field"), "ntp.example.org");
		// Reload discards the typed NTP server and shows the empty stored value again.
		run(button(time, "Reload")::doClick);
		assertEquals("", ((ValidatingTextField) field(time, "ntp1Field")).getText());
		type(field(time, "ntp1Field"), "ntp.example.org");
		// Previous keeps both the typed NTP server in the in-memory configuration and the network
		// values entered earlier.
		later(button(time, "Previous")::doClick);
		network = openScreen(NetworkPanel.class);
		assertEquals("solo", node1(network, "txtManagementHostname").getText());
		assertEquals("ntp.example.org", GuiConfiguration.getInstance().getProperty("TIME_NTP_SERVER_1"));

		clickLabel("Time");
		time = openScreen(TimePanel.class);
		clickLabel("Network");
		openScreen(NetworkPanel.class);
		// Previous from the first screen returns to the command screen; since nothing was saved,
		// the stick still has no lan-cfg.txt.
		later(button(find(frame, NetworkPanel.class), "Previous")::doClick);
		openScreen(MainCommandPanel.class);
		assertFalse(new File("lan-cfg.txt").exists());
	}
}
