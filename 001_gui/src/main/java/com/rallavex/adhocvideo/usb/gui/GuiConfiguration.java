/*
 * Provides the GUI's settings store as a lazily created singleton subclass of Configuration. It
 * names the default properties file and fills in default values for DNS, the management and
 * signaling networks, four network-interface slots, DSCP marking and time settings. Property keys
 * are plain string constants grouped in nested interfaces (NETWORK, NETWORK_PRE21, SIGNALING,
 * ROUTES) plus top-level time keys, and initDefaults writes through setProperty with those same
 * constants. Values for choice-type settings come from the constant types' getConfigValue, so the
 * stored text is whatever those types define, not the Java enum names.
 */
package com.rallavex.adhocvideo.usb.gui;

import com.rallavex.adhocvideo.usb.gui.constants.BootProtocol;
import com.rallavex.adhocvideo.usb.gui.constants.InterfaceName;
import com.rallavex.adhocvideo.usb.gui.constants.LinkDuplex;
import com.rallavex.adhocvideo.usb.gui.constants.LinkSpeed;
import com.rallavex.adhocvideo.usb.gui.constants.OnOff;
import com.rallavex.adhocvideo.usb.gui.constants.SplitNetworkSetting;
import com.rallavex.adhocvideo.usb.gui.constants.YesNo;
import com.rallavex.proximo.usb.utils.Configuration;
import com.rallavex.proximo.usb.utils.Logger;

public class GuiConfiguration extends Configuration {

	/**
	 * Fixed serialization identifier; changing it makes any instance serialized under the old
	 * value fail to deserialize.
	 */
	private static final long serialVersionUID = -2549321485149087432L;
	
	// default config file
	public static final String CFG_DEFAULT_PROPERTIES_FILE = "lan-cfg.txt";
	
	// default settings
	private static final String DEFAULT_TIME_ZONE_ID = "Europe/London";
	
	// backup and restore properties
    public static final String BACKUP_FILENAME_PROPERTY_ID = "BACKUP_FILENAME=";
	
	/**
	 * Private so the only way to obtain an instance is getInstance, which keeps one shared object
	 * per class loader.
	 */
	private GuiConfiguration() {
		super();
	}

	/**
	 * Creates the instance on first call and returns the same object afterwards; synchronized on
	 * the class so two threads calling at once cannot both see null and build two instances. It
	 * returns whatever _instance already holds without checking its type, and the declared return
	 * type is Configuration, so callers see the base type unless they cast.
	 */
	public synchronized static Configuration getInstance() {
		if (null == _instance) {
			_instance = new GuiConfiguration();
		}
		return _instance;
	}
	
	@Override
	protected String getDefaultPropertiesFile() {
		// Returns only the bare file name with no directory part, taken from
		// CFG_DEFAULT_PROPERTIES_FILE.
		return CFG_DEFAULT_PROPERTIES_FILE;
	}
	
	/**
	 * Writes a value for each defaulted key; an empty string stands for "not configured" rather
	 * than leaving the key absent. Calls run top to bottom, so if a key were written twice the
	 * later value would win.
	 */
	@Override
	protected void initDefaults() {
		
		Logger.log("init default configuration");
		
		//
		// DNS settings
		//
		setProperty(NETWORK_PRE21.DNS1, "");
		// Of the NETWORK_PRE21 keys, only the three DNS servers, the search domain and the system
		// domain get defaults here; the host names, IPs, netmask, gateway, virtual address,
		// interfaces and DHCP flag are left unset by this method.
		setProperty(NETWORK_PRE21.DNS2, "");
		setProperty(NETWORK_PRE21.DNS3, "");
		setProperty(NETWORK_PRE21.DNS_SEARCH_DOMAIN, "");
		
		setProperty(NETWORK_PRE21.SYSTEM_DOMAIN, "");
		
		// The split-network mode starts as Combined, and the new-style DNS and domain keys start
		// empty independently of their NETWORK_PRE21 counterparts above, since they are different
		// keys.
		setProperty(NETWORK.SplitNetwork, SplitNetworkSetting.Combined.getConfigValue());
		setProperty(NETWORK.DnsSearch, "");
		setProperty(NETWORK.DnsServers_IP_1, "");
		setProperty(NETWORK.DnsServers_IP_2, "");
		setProperty(NETWORK.DnsServers_IP_3, "");
		setProperty(NETWORK.Domain, "");
		
		// Only the IPv6 system gateway has a key here; the gateway interface defaults to eth0, the
		// same interface used by every management and signaling default below.
		setProperty(NETWORK.SysGatewayIface, InterfaceName.Eth0.getConfigValue());
		setProperty(NETWORK.SysGateway6, "");
		
		// MgtNetwork_Node_1_id is written here and again a few lines below with the same value
		// "1", so the second write leaves it unchanged.
		setProperty(NETWORK.MgtNetwork_Node_1_id, "1");
		setProperty(NETWORK.MgtNetwork_hostname, "");
		setProperty(NETWORK.MgtNetwork_ip, "");
		setProperty(NETWORK.MgtNetwork_ip6, "");
		setProperty(NETWORK.MgtNetwork_iface, InterfaceName.Eth0.getConfigValue());
		
		setProperty(NETWORK.MgtNetwork_Node_1_id, "1");
		setProperty(NETWORK.MgtNetwork_Node_1_hostname, "");
		setProperty(NETWORK.MgtNetwork_Node_1_iface, InterfaceName.Eth0.getConfigValue());
		
		// Node ids are stored as the strings "1" and "2"; the interface slots below point back to
		// a node through these same strings in their nodeId keys.
		setProperty(NETWORK.MgtNetwork_Node_2_id, "2");
		setProperty(NETWORK.MgtNetwork_Node_2_hostname, "");
		setProperty(NETWORK.MgtNetwork_Node_2_iface, InterfaceName.Eth0.getConfigValue());
		
		setProperty(NETWORK.SigNetwork_hostname, "");
		setProperty(NETWORK.SigNetwork_ip, "");
		setProperty(NETWORK.SigNetwork_ip6, "");
		setProperty(NETWORK.SigNetwork_iface, InterfaceName.Eth0.getConfigValue());
		
		setProperty(NETWORK.SigNetwork_Node_1_id, "1");
		setProperty(NETWORK.SigNetwork_Node_1_hostname, "");
		setProperty(NETWORK.SigNetwork_Node_1_iface, InterfaceName.Eth0.getConfigValue());
		
		setProperty(NETWORK.SigNetwork_Node_2_id, "2");
		setProperty(NETWORK.SigNetwork_Node_2_hostname, "");
		setProperty(NETWORK.SigNetwork_Node_2_iface, InterfaceName.Eth0.getConfigValue());
		
		// Interface slot 1 is eth0 on node 1 and is the only slot whose link starts enabled. Like
		// every slot, it uses static addressing, autonegotiation on, full duplex and 1000 Mbps,
		// with empty IPv4 and IPv6 addresses. The Ip6 autoconf, privacy, dhcp6 and dhcp6Options
		// keys receive no default for any slot.
		setProperty(NETWORK.Interfaces_Interface_1_nodeId, "1");
		setProperty(NETWORK.Interfaces_Interface_1_name, InterfaceName.Eth0.getConfigValue());
		setProperty(NETWORK.Interfaces_Interface_1_Ip_address, "");
		setProperty(NETWORK.Interfaces_Interface_1_Ip_netmask, "");
		setProperty(NETWORK.Interfaces_Interface_1_Ip_gateway, "");
		setProperty(NETWORK.Interfaces_Interface_1_Ip_bootProto, BootProtocol.Static.getConfigValue());
		setProperty(NETWORK.Interfaces_Interface_1_Ip6_address, "");
		setProperty(NETWORK.Interfaces_Interface_1_Ip6_prefixlen, "");
		setProperty(NETWORK.Interfaces_Interface_1_Link_enabled, YesNo.Yes.getConfigValue());
		setProperty(NETWORK.Interfaces_Interface_1_Link_autoneg, OnOff.On.getConfigValue());
		setProperty(NETWORK.Interfaces_Interface_1_Link_duplex, LinkDuplex.Full.getConfigValue());
		setProperty(NETWORK.Interfaces_Interface_1_Link_speed, LinkSpeed.Mbps1000.getConfigValue());
		
		// Slot 2 is eth0 on node 2, so slots 1 and 2 describe the same interface name on the two
		// nodes; it starts with its link disabled.
		setProperty(NETWORK.Interfaces_Interface_2_nodeId, "2");
		setProperty(NETWORK.Interfaces_Interface_2_name, InterfaceName.Eth0.getConfigValue());
		setProperty(NETWORK.Interfaces_Interface_2_Ip_address, "");
		setProperty(NETWORK.Interfaces_Interface_2_Ip_netmask, "");
		setProperty(NETWORK.Interfaces_Interface_2_Ip_gateway, "");
		setProperty(NETWORK.Interfaces_Interface_2_Ip_bootProto, BootProtocol.Static.getConfigValue());
		setProperty(NETWORK.Interfaces_Interface_2_Ip6_address, "");
		setProperty(NETWORK.Interfaces_Interface_2_Ip6_prefixlen, "");
		setProperty(NETWORK.Interfaces_Interface_2_Link_enabled, YesNo.No.getConfigValue());
		setProperty(NETWORK.Interfaces_Interface_2_Link_autoneg, OnOff.On.getConfigValue());
		setProperty(NETWORK.Interfaces_Interface_2_Link_duplex, LinkDuplex.Full.getConfigValue());
		setProperty(NETWORK.Interfaces_Interface_2_Link_speed, LinkSpeed.Mbps1000.getConfigValue());
		
		// Slots 3 and 4 repeat the pattern with eth2: slot 3 belongs to node 1 and slot 4 to node
		// 2, and both start disabled.
		setProperty(NETWORK.Interfaces_Interface_3_nodeId, "1");
		setProperty(NETWORK.Interfaces_Interface_3_name, InterfaceName.Eth2.getConfigValue());
		setProperty(NETWORK.Interfaces_Interface_3_Ip_address, "");
		setProperty(NETWORK.Interfaces_Interface_3_Ip_netmask, "");
		setProperty(NETWORK.Interfaces_Interface_3_Ip_gateway, "");
		setProperty(NETWORK.Interfaces_Interface_3_Ip_bootProto, BootProtocol.Static.getConfigValue());
		setProperty(NETWORK.Interfaces_Interface_3_Ip6_address, "");
		setProperty(NETWORK.Interfaces_Interface_3_Ip6_prefixlen, "");
		setProperty(NETWORK.Interfaces_Interface_3_Link_enabled, YesNo.No.getConfigValue());
		setProperty(NETWORK.Interfaces_Interface_3_Link_autoneg, OnOff.On.getConfigValue());
		setProperty(NETWORK.Interfaces_Interface_3_Link_duplex, LinkDuplex.Full.getConfigValue());
		setProperty(NETWORK.Interfaces_Interface_3_Link_speed, LinkSpeed.Mbps1000.getConfigValue());
		
		setProperty(NETWORK.Interfaces_Interface_4_nodeId, "2");
		setProperty(NETWORK.Interfaces_Interface_4_name, InterfaceName.Eth2.getConfigValue());
		setProperty(NETWORK.Interfaces_Interface_4_Ip_address, "");
		setProperty(NETWORK.Interfaces_Interface_4_Ip_netmask, "");
		setProperty(NETWORK.Interfaces_Interface_4_Ip_gateway, "");
		setProperty(NETWORK.Interfaces_Interface_4_Ip_bootProto, BootProtocol.Static.getConfigValue());
		setProperty(NETWORK.Interfaces_Interface_4_Ip6_address, "");
		setProperty(NETWORK.Interfaces_Interface_4_Ip6_prefixlen, "");
		setProperty(NETWORK.Interfaces_Interface_4_Link_enabled, YesNo.No.getConfigValue());
		setProperty(NETWORK.Interfaces_Interface_4_Link_autoneg, OnOff.On.getConfigValue());
		setProperty(NETWORK.Interfaces_Interface_4_Link_duplex, LinkDuplex.Full.getConfigValue());
		setProperty(NETWORK.Interfaces_Interface_4_Link_speed, LinkSpeed.Mbps1000.getConfigValue());
		
		//
		// signaling DSCP values
		//
		setProperty(SIGNALING.DscpSig, "0");
		// Both DSCP settings start at "0", stored as decimal text like every other value here.
		setProperty(SIGNALING.DscpMgt, "0");
		
		//
		// time properties
		// 
		setProperty(TIMEZONE, DEFAULT_TIME_ZONE_ID);
		// The three NTP servers start empty, while the time zone above defaults to the IANA zone
		// ID held in DEFAULT_TIME_ZONE_ID.
		setProperty(NTP1, "");
		setProperty(NTP2, "");
		setProperty(NTP3, "");
		
	}
	
	// system time
	public static final String TIMEZONE = "TIME_TIMEZONE";
	// NTP servers
	public static final String NTP1 = "TIME_NTP_SERVER_1";
	/**
	 * Numbered 1 to 3 to match the three NTP defaults set in initDefaults; these top-level keys
	 * sit outside the nested key groups.
	 */
	public static final String NTP2 = "TIME_NTP_SERVER_2";
	public static final String NTP3 = "TIME_NTP_SERVER_3";
	
	/**
	 * Holds only a prefix, not a complete key, so it cannot be passed to setProperty or read
	 * directly as one.
	 */
	public interface ROUTES {
		public static final String RoutePrefix = "Routes_Route_";
	}
	
	/**
	 * Fields in an interface are implicitly public, static and final, so these behave exactly like
	 * class constants; the explicit modifiers change nothing.
	 */
	public interface SIGNALING {
		public static final String DscpSig = "systemSignaling_dscp";
		public static final String DscpMgt = "systemSignaling_dscpMgt";
	}
	
	/**
	 * Each value is "Network_" followed by the constant's own name, so a new key that follows the
	 * pattern keeps the stored name predictable from the Java name. Renaming a value changes the
	 * key under which the setting is stored and read.
	 */
	public interface NETWORK {
		
		public static final String SplitNetwork = "Network_SplitNetwork";
		public static final String DnsSearch = "Network_DnsSearch";
		public static final String DnsServers_IP_1 = "Network_DnsServers_IP_1";
		public static final String DnsServers_IP_2 = "Network_DnsServers_IP_2";
		public static final String DnsServers_IP_3 = "Network_DnsServers_IP_3";
		public static final String Domain = "Network_Domain";
		
		public static final String SysGatewayIface = "Network_SysGatewayIface";
		public static final String SysGateway6 = "Network_SysGateway6";
		
		public static final String MgtNetwork_hostname = "Network_MgtNetwork_hostname";
		public static final String MgtNetwork_ip = "Network_MgtNetwork_ip";
		public static final String MgtNetwork_ip6 = "Network_MgtNetwork_ip6";
		public static final String MgtNetwork_iface = "Network_MgtNetwork_iface";
		public static final String MgtNetwork_Node_1_id = "Network_MgtNetwork_Node_1_id";
		public static final String MgtNetwork_Node_1_hostname = "Network_MgtNetwork_Node_1_hostname";
		public static final String MgtNetwork_Node_1_iface = "Network_MgtNetwork_Node_1_iface";
		public static final String MgtNetwork_Node_2_id = "Network_MgtNetwork_Node_2_id";
		public static final String MgtNetwork_Node_2_hostname = "Network_MgtNetwork_Node_2_hostname";
		public static final String MgtNetwork_Node_2_iface = "Network_MgtNetwork_Node_2_iface";
		
		public static final String SigNetwork_hostname = "Network_SigNetwork_hostname";
		public static final String SigNetwork_ip = "Network_SigNetwork_ip";
		public static final String SigNetwork_ip6 = "Network_SigNetwork_ip6";
		public static final String SigNetwork_iface = "Network_SigNetwork_iface";
		public static final String SigNetwork_Node_1_id = "Network_SigNetwork_Node_1_id";
		public static final String SigNetwork_Node_1_hostname = "Network_SigNetwork_Node_1_hostname";
		public static final String SigNetwork_Node_1_iface = "Network_SigNetwork_Node_1_iface";
		public static final String SigNetwork_Node_2_id = "Network_SigNetwork_Node_2_id";
		public static final String SigNetwork_Node_2_hostname = "Network_SigNetwork_Node_2_hostname";
		public static final String SigNetwork_Node_2_iface = "Network_SigNetwork_Node_2_iface";
		
		/**
		 * Each of the four interface slots has the same sixteen keys, differing only in the slot
		 * number embedded in both the constant name and its value.
		 */
		public static final String Interfaces_Interface_1_nodeId = "Network_Interfaces_Interface_1_nodeId";
		public static final String Interfaces_Interface_1_name = "Network_Interfaces_Interface_1_name";
		public static final String Interfaces_Interface_1_Ip_address = "Network_Interfaces_Interface_1_Ip_address";
		public static final String Interfaces_Interface_1_Ip_netmask = "Network_Interfaces_Interface_1_Ip_netmask";
		public static final String Interfaces_Interface_1_Ip_gateway = "Network_Interfaces_Interface_1_Ip_gateway";
		public static final String Interfaces_Interface_1_Ip_bootProto = "Network_Interfaces_Interface_1_Ip_bootProto";
		public static final String Interfaces_Interface_1_Ip6_address = "Network_Interfaces_Interface_1_Ip6_address";
		public static final String Interfaces_Interface_1_Ip6_prefixlen = "Network_Interfaces_Interface_1_Ip6_prefixlen";
		/**
		 * These four IPv6 keys per slot are declared but are not among the keys initDefaults
		 * writes.
		 */
		public static final String Interfaces_Interface_1_Ip6_autoconf = "Network_Interfaces_Interface_1_Ip6_autoconf";
		public static final String Interfaces_Interface_1_Ip6_privacy = "Network_Interfaces_Interface_1_Ip6_privacy";
		public static final String Interfaces_Interface_1_Ip6_dhcp6 = "Network_Interfaces_Interface_1_Ip6_dhcp6";
		public static final String Interfaces_Interface_1_Ip6_dhcp6Options = "Network_Interfaces_Interface_1_Ip6_dhcp6Options";
		public static final String Interfaces_Interface_1_Link_enabled = "Network_Interfaces_Interface_1_Link_enabled";
		public static final String Interfaces_Interface_1_Link_autoneg = "Network_Interfaces_Interface_1_Link_autoneg";
		public static final String Interfaces_Interface_1_Link_duplex = "Network_Interfaces_Interface_1_Link_duplex";
		public static final String Interfaces_Interface_1_Link_speed = "Network_Interfaces_Interface_1_Link_speed";
		
		public static final String Interfaces_Interface_2_nodeId = "Network_Interfaces_Interface_2_nodeId";
		public static final String Interfaces_Interface_2_name = "Network_Interfaces_Interface_2_name";
		public static final String Interfaces_Interface_2_Ip_address = "Network_Interfaces_Interface_2_Ip_address";
		public static final String Interfaces_Interface_2_Ip_netmask = "Network_Interfaces_Interface_2_Ip_netmask";
		public static final String Interfaces_Interface_2_Ip_gateway = "Network_Interfaces_Interface_2_Ip_gateway";
		public static final String Interfaces_Interface_2_Ip_bootProto = "Network_Interfaces_Interface_2_Ip_bootProto";
		public static final String Interfaces_Interface_2_Ip6_address = "Network_Interfaces_Interface_2_Ip6_address";
		public static final String Interfaces_Interface_2_Ip6_prefixlen = "Network_Interfaces_Interface_2_Ip6_prefixlen";
		public static final String Interfaces_Interface_2_Ip6_autoconf = "Network_Interfaces_Interface_2_Ip6_autoconf";
		public static final String Interfaces_Interface_2_Ip6_privacy = "Network_Interfaces_Interface_2_Ip6_privacy";
		public static final String Interfaces_Interface_2_Ip6_dhcp6 = "Network_Interfaces_Interface_2_Ip6_dhcp6";
		public static final String Interfaces_Interface_2_Ip6_dhcp6Options = "Network_Interfaces_Interface_2_Ip6_dhcp6Options";
		public static final String Interfaces_Interface_2_Link_enabled = "Network_Interfaces_Interface_2_Link_enabled";
		public static final String Interfaces_Interface_2_Link_autoneg = "Network_Interfaces_Interface_2_Link_autoneg";
		public static final String Interfaces_Interface_2_Link_duplex = "Network_Interfaces_Interface_2_Link_duplex";
		public static final String Interfaces_Interface_2_Link_speed = "Network_Interfaces_Interface_2_Link_speed";
		
		public static final String Interfaces_Interface_3_nodeId = "Network_Interfaces_Interface_3_nodeId";
		public static final String Interfaces_Interface_3_name = "Network_Interfaces_Interface_3_name";
		public static final String Interfaces_Interface_3_Ip_address = "Network_Interfaces_Interface_3_Ip_address";
		public static final String Interfaces_Interface_3_Ip_netmask = "Network_Interfaces_Interface_3_Ip_netmask";
		public static final String Interfaces_Interface_3_Ip_gateway = "Network_Interfaces_Interface_3_Ip_gateway";
		public static final String Interfaces_Interface_3_Ip_bootProto = "Network_Interfaces_Interface_3_Ip_bootProto";
		public static final String Interfaces_Interface_3_Ip6_address = "Network_Interfaces_Interface_3_Ip6_address";
		public static final String Interfaces_Interface_3_Ip6_prefixlen = "Network_Interfaces_Interface_3_Ip6_prefixlen";
		public static final String Interfaces_Interface_3_Ip6_autoconf = "Network_Interfaces_Interface_3_Ip6_autoconf";
		public static final String Interfaces_Interface_3_Ip6_privacy = "Network_Interfaces_Interface_3_Ip6_privacy";
		public static final String Interfaces_Interface_3_Ip6_dhcp6 = "Network_Interfaces_Interface_3_Ip6_dhcp6";
		public static final String Interfaces_Interface_3_Ip6_dhcp6Options = "Network_Interfaces_Interface_3_Ip6_dhcp6Options";
		public static final String Interfaces_Interface_3_Link_enabled = "Network_Interfaces_Interface_3_Link_enabled";
		public static final String Interfaces_Interface_3_Link_autoneg = "Network_Interfaces_Interface_3_Link_autoneg";
		public static final String Interfaces_Interface_3_Link_duplex = "Network_Interfaces_Interface_3_Link_duplex";
		public static final String Interfaces_Interface_3_Link_speed = "Network_Interfaces_Interface_3_Link_speed";
		
		public static final String Interfaces_Interface_4_nodeId = "Network_Interfaces_Interface_4_nodeId";
		public static final String Interfaces_Interface_4_name = "Network_Interfaces_Interface_4_name";
		public static final String Interfaces_Interface_4_Ip_address = "Network_Interfaces_Interface_4_Ip_address";
		public static final String Interfaces_Interface_4_Ip_netmask = "Network_Interfaces_Interface_4_Ip_netmask";
		public static final String Interfaces_Interface_4_Ip_gateway = "Network_Interfaces_Interface_4_Ip_gateway";
		public static final String Interfaces_Interface_4_Ip_bootProto = "Network_Interfaces_Interface_4_Ip_bootProto";
		public static final String Interfaces_Interface_4_Ip6_address = "Network_Interfaces_Interface_4_Ip6_address";
		public static final String Interfaces_Interface_4_Ip6_prefixlen = "Network_Interfaces_Interface_4_Ip6_prefixlen";
		public static final String Interfaces_Interface_4_Ip6_autoconf = "Network_Interfaces_Interface_4_Ip6_autoconf";
		public static final String Interfaces_Interface_4_Ip6_privacy = "Network_Interfaces_Interface_4_Ip6_privacy";
		public static final String Interfaces_Interface_4_Ip6_dhcp6 = "Network_Interfaces_Interface_4_Ip6_dhcp6";
		public static final String Interfaces_Interface_4_Ip6_dhcp6Options = "Network_Interfaces_Interface_4_Ip6_dhcp6Options";
		public static final String Interfaces_Interface_4_Link_enabled = "Network_Interfaces_Interface_4_Link_enabled";
		public static final String Interfaces_Interface_4_Link_autoneg = "Network_Interfaces_Interface_4_Link_autoneg";
		public static final String Interfaces_Interface_4_Link_duplex = "Network_Interfaces_Interface_4_Link_duplex";
		public static final String Interfaces_Interface_4_Link_speed = "Network_Interfaces_Interface_4_Link_speed";
		
	}
	
	/**
	 * These keys use an upper-case "NETWORK_" prefix, so none collide with the "Network_" keys in
	 * NETWORK, and both sets can live in the same store side by side. A value written under a key
	 * in one group does not update the matching key in the other, for example DNS1 and
	 * DnsServers_IP_1.
	 */
	public interface NETWORK_PRE21 {
		public static final String PUBLIC_VIRT_SYSTEM_NAME = "NETWORK_VIRT_NAME";
		public static final String NODE_1_SYSTEM_NAME = "NETWORK_HOST_NAME_NODE_1";
		public static final String NODE_2_SYSTEM_NAME = "NETWORK_HOST_NAME_NODE_2";
		
		/**
		 * Of this group, only the three DNS keys, the search domain and the system domain get
		 * defaults in initDefaults; this DHCP flag and the node IP, netmask and gateway keys start
		 * with no value.
		 */
		public static final String DHCP_ENABLED = "NETWORK_USE_DHCP";
		public static final String NODE_1_SYSTEM_IP = "NETWORK_HOST_IP_NODE_1";
		public static final String NODE_2_SYSTEM_IP = "NETWORK_HOST_IP_NODE_2";
		public static final String PUBLIC_NETMASK = "NETWORK_NET_MASK";
		public static final String PUBLIC_GATEWAY = "NETWORK_GATEWAY";
		public static final String SYSTEM_DOMAIN = "NETWORK_DOMAIN";
		public static final String PUBLIC_VIRT_IP = "NETWORK_VIRT_IP";
		public static final String PUBLIC_VIRT_IFACE = "NETWORK_VIRT_IFACE";
		
		/**
		 * Numbered 1 to 3 in the same order as DnsServers_IP_1 to DnsServers_IP_3 in NETWORK, but
		 * stored under separate keys.
		 */
		public static final String DNS1 = "NETWORK_DNS_SERVER_1";
		public static final String DNS2 = "NETWORK_DNS_SERVER_2";
		public static final String DNS3 = "NETWORK_DNS_SERVER_3";
		public static final String DNS_SEARCH_DOMAIN = "NETWORK_DNS_SEARCH";
		public static final String PUBLIC_IFACE = "NETWORK_HOST_IFACE";
	}
}
