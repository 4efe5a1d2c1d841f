/*
 * Builds and drives the network settings screen of a guided configuration flow: the system IP
 * type, node count and split-network choices, the per-node and per-interface address panels, DNS
 * and DSCP fields, and a routing configuration edited in a separate dialog. init lays out the
 * components and then calls loadSettingsFromConfig, which reads either the old key format or the
 * current one. updateFieldStates then derives the shared boolean flags from the combo boxes and
 * enables, disables and sets validation rules on every field. itemStateChanged reruns that step on
 * each selection and moves values between node and virtual fields when the node count changes.
 * performValidation checks formats, ranges, uniqueness and subnets, and saveSettingsToConfig
 * writes keys whose layout depends on the same flags, removing keys for unused interfaces and
 * routes.
 */
package com.rallavex.adhocvideo.usb.gui;

import com.rallavex.adhocvideo.usb.gui.constants.BootProtocol;
import com.rallavex.adhocvideo.usb.gui.constants.IPType;
import com.rallavex.adhocvideo.usb.gui.constants.InterfaceName;
import com.rallavex.adhocvideo.usb.gui.constants.InterfaceUsage;
import com.rallavex.adhocvideo.usb.gui.constants.LinkDuplex;
import com.rallavex.adhocvideo.usb.gui.constants.LinkSpeed;
import com.rallavex.adhocvideo.usb.gui.constants.NodeConfiguration;
import com.rallavex.adhocvideo.usb.gui.constants.OnOff;
import com.rallavex.adhocvideo.usb.gui.constants.SplitNetworkSetting;
import com.rallavex.adhocvideo.usb.gui.constants.YesNo;
import com.rallavex.adhocvideo.usb.gui.dto.Route;
import com.rallavex.adhocvideo.usb.gui.dto.RoutingConfig;
import com.rallavex.proximo.usb.gui.shared.HelpDialog;
import com.rallavex.proximo.usb.gui.shared.ValidatingTextField;
import com.rallavex.proximo.usb.support.Guide;
import com.rallavex.proximo.usb.utils.Configuration;
import com.rallavex.proximo.usb.utils.ResourceBundleManager;
import com.rallavex.proximo.usb.utils.ValidationType;
import com.rallavex.proximo.util.InetUtilNetworkSupport;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/** 
 * This class manages the Network panel.
 */
public class NetworkPanel extends GuidedPanel implements ItemListener {

	private static final long serialVersionUID = 4738723732746736186L;
	
	/**
	 * Wraps pnlNetworkPanel so the whole form can scroll inside mainContentPanel when the window
	 * is smaller than the form.
	 */
	private JScrollPane scpnNetworkPanel;
    private JPanel pnlNetworkPanel;

	/**
	 * Section panels: the system row, the General box, one NodeNetworkPanel per node and one
	 * InterfaceNetworkPanel each for the management and signaling interfaces. The node and
	 * interface panels expose their fields, which this class reads and updates directly.
	 */
	private JPanel pnlSystemConfig;
	private JPanel pnlGeneralNetworkConfig;
	private NodeNetworkPanel pnlNode1Network;
	private NodeNetworkPanel pnlNode2Network;
	private InterfaceNetworkPanel pnlManagementInterface;
	private InterfaceNetworkPanel pnlSignalingInterface;

	private JLabel lblSystemIPType;
	private JLabel lblSystemNodeConfig;
	private JLabel lblSystemSplitNetworkSetting;
	
	private JLabel lblGeneralDNSSearchDomains;
	private JLabel lblGeneralDNS1;
	private JLabel lblGeneralDNS2;
	private JLabel lblGeneralDNS3;
	private JLabel lblGeneralDomain;
	private JLabel lblGeneralDSCPSig;
	private JLabel lblGeneralDSCPMgt;
	private JLabel lblGeneralDefaultIP4Gateway;
	private JLabel lblGeneralDefaultIP6Gateway;
	/**
	 * Required-field marker placed next to the IPv6 gateway field; updateFieldStates shows it only
	 * while IPv6 is enabled.
	 */
	private JLabel rfiGeneralDefaultIP6Gateway;
	
	/**
	 * General-section inputs. The DNS server fields start out with the IP_ADDRESS rule, which
	 * updateFieldStates replaces to match the selected IP type; the DSCP fields carry no format
	 * rule because performValidation checks their range itself.
	 */
	private ValidatingTextField txtGeneralDNSSearchDomains;
	private ValidatingTextField txtGeneralDNS1;
	private ValidatingTextField txtGeneralDNS2;
	private ValidatingTextField txtGeneralDNS3;
	private ValidatingTextField txtGeneralDomain;
	private ValidatingTextField txtGeneralDSCPSig;
	private ValidatingTextField txtGeneralDSCPMgt;
	private ValidatingTextField txtGeneralDefaultIP6Gateway;
	
	/**
	 * The first three combos, plus the enable and auto-negotiation combos of both interface
	 * panels, are listened to by itemStateChanged. cboGeneralDefaultIP4Gateway is only read when
	 * saving.
	 */
	private JComboBox cboSystemIPType;
	private JComboBox cboSystemNodeConfig;
	private JComboBox cboSystemSplitNetworkSetting;
	private JComboBox cboGeneralDefaultIP4Gateway;
	
	/**
	 * State flags shared by validation, saving and the routing dialog.
	 * loadSettingsFromCurrentConfig sets some of them from the config, but updateFieldStates
	 * recomputes all of them from the combo selections, so after init they always mirror the
	 * combos.
	 */
	private boolean ip4Enabled = false;
	private boolean ip6Enabled = false;
	private boolean dualNodeEnabled = false;
	private boolean splitNetworkEnabled = false;
	private boolean mgmtAutoNegotiationEnabled = false;
	/**
	 * Both DHCP flags are forced to false by updateFieldStates, so the "!DHCP" terms in its enable
	 * conditions never disable anything.
	 */
	private boolean mgmtIP4DHCPEnabled = false;
	private boolean sigInterfaceEnabled = false;
	private boolean sigAutoNegotiationEnabled = false;
	private boolean sigIP4DHCPEnabled = false;
	
	/**
	 * Re-entrancy guard for itemStateChanged: selections made inside the handler fire the listener
	 * again on the same thread, and this flag makes those nested calls return at once.
	 */
	private boolean handlingSelection = false;
	
	/**
	 * Routes loaded from the config or returned by the routing dialog. It stays null until a load
	 * method runs, so validation and saving both check it for null.
	 */
	private RoutingConfig routingConfig = null;
	
	/**
	 * Only passes the guide to GuidedPanel; components are built later in init, so no field may be
	 * used before init runs.
	 */
	public NetworkPanel(Guide guide) {
		super(guide);
	}
	
	/**
	 * Identifies this screen as the NETWORK step of the guided flow.
	 */
	@Override
	public SystemParametersGuidedId getGuidedId() {
		return SystemParametersGuidedId.NETWORK;
	}
	
	/**
	 * Offers a single extra command; onScreenCommand handles it by opening the routing dialog.
	 */
	@Override
	public ScreenCommand[] getScreenCommands() {
		ScreenCommand[] screenCommands =
			{ ScreenCommand.RoutingConfiguration };
		return screenCommands;
	}
	
	/**
	 * Only RoutingConfiguration has an action; any other command is ignored.
	 */
	@Override
	public void onScreenCommand(ScreenCommand command) {
		switch (command) {
			case RoutingConfiguration:
				popupRoutingConfiguration();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Order matters here: components are built and laid out first, then values are loaded, then
	 * field states are derived, and only then are listeners attached. If the listeners were added
	 * earlier, the setSelectedItem calls made during loading would trigger itemStateChanged on
	 * half-built panels.
	 */
	public void init() {
		lblSystemIPType = GuiConstants.getNewDefaultLabel("systemIPTypeLabel");
		lblSystemNodeConfig = GuiConstants.getNewDefaultLabel("systemNodeConfigLabel");
		lblSystemSplitNetworkSetting = GuiConstants.getNewDefaultLabel("systemSplitNetworkConfigLabel");
		
		// Each combo lists every value of its enum, and all backgrounds follow mainContentPanel so
		// the nested panels blend in.
		cboSystemIPType = GuiConstants.getNewDefaultComboBox(IPType.values(), mainContentPanel.getBackground());
		cboSystemNodeConfig = GuiConstants.getNewDefaultComboBox(NodeConfiguration.values(), mainContentPanel.getBackground());
		cboSystemSplitNetworkSetting = GuiConstants.getNewDefaultComboBox(SplitNetworkSetting.values(), mainContentPanel.getBackground());
		
		pnlSystemConfig = new JPanel();
		pnlSystemConfig.setBackground(mainContentPanel.getBackground());
		pnlSystemConfig.setLayout(new GridBagLayout());

		// System row layout: row 0 holds the three labels and row 1 the three combos, each in
		// columns 0, 2 and 4, with spacer components in columns 1 and 3 keeping the pairs apart.
		pnlSystemConfig.add(lblSystemIPType, new GridBagConstraints(0, 0, 1, 1,
				0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				GuiConstants.DEFAULT_NULL_INSETS,
				0, 0));
		pnlSystemConfig.add(GuiConstants.createHorizontalSpacer(), new GridBagConstraints(1, 0, 1, 1,
				0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				GuiConstants.DEFAULT_NULL_INSETS,
				0, 0));
		pnlSystemConfig.add(lblSystemNodeConfig, new GridBagConstraints(2, 0, 1, 1,
				0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				GuiConstants.DEFAULT_NULL_INSETS,
				0, 0));
		pnlSystemConfig.add(GuiConstants.createHorizontalSpacer(), new GridBagConstraints(3, 0, 1, 1,
				0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				GuiConstants.DEFAULT_NULL_INSETS,
				0, 0));
		pnlSystemConfig.add(lblSystemSplitNetworkSetting, new GridBagConstraints(4,0, 1, 1,
				0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				GuiConstants.DEFAULT_NULL_INSETS,
				0, 0));
		pnlSystemConfig.add(cboSystemIPType, new GridBagConstraints(0, 1, 1, 1,
				0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				GuiConstants.DEFAULT_NULL_INSETS,
				0, 0));
		pnlSystemConfig.add(GuiConstants.createHorizontalSpacer(), new GridBagConstraints(1, 1, 1, 1,
				0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				GuiConstants.DEFAULT_NULL_INSETS,
				0, 0));
		pnlSystemConfig.add(cboSystemNodeConfig, new GridBagConstraints(2, 1, 1, 1,
				0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				GuiConstants.DEFAULT_NULL_INSETS,
				0, 0));
		pnlSystemConfig.add(GuiConstants.createHorizontalSpacer(), new GridBagConstraints(3, 1, 1, 1,
				0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				GuiConstants.DEFAULT_NULL_INSETS,
				0, 0));
		pnlSystemConfig.add(cboSystemSplitNetworkSetting, new GridBagConstraints(4, 1, 1, 1,
				0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				GuiConstants.DEFAULT_NULL_INSETS,
				0, 0));

		// The two node panels differ only in suffix string and header resource key; the fields
		// they expose (hostname, management and signaling IP4/IP6) are enabled per node by
		// updateFieldStates.
		pnlNode1Network = new NodeNetworkPanel(this,
				".1",
				"node1HeaderLabel",
				mainContentPanel.getBackground()
		);
		
		pnlNode2Network = new NodeNetworkPanel(this,
				".2",
				"node2HeaderLabel",
				mainContentPanel.getBackground()
		);
		
		// The interface panels are given their default interface names here (Eth0 for management,
		// Eth2 for signaling); both load methods write the same names into txtInterfaceName again.
		pnlManagementInterface = new InterfaceNetworkPanel(this,
				".mgmt",
				"managementInterfaceHeaderLabel",
				"managementLinkLabel",
				InterfaceName.Eth0,
				mainContentPanel.getBackground()
		);

		pnlSignalingInterface = new InterfaceNetworkPanel(this,
				".sig",
				"signalingInterfaceHeaderLabel",
				"signalingLinkLabel",
				InterfaceName.Eth2,
				mainContentPanel.getBackground()
		);
		
		lblGeneralDNSSearchDomains = GuiConstants.getNewDefaultLabel("networkDNSSearchDomainsLabel");
		lblGeneralDNS1 = GuiConstants.getNewDefaultLabel("networkDNS1Label");
		lblGeneralDNS2 = GuiConstants.getNewDefaultLabel("networkDNS2Label");
		lblGeneralDNS3 = GuiConstants.getNewDefaultLabel("networkDNS3Label");
		lblGeneralDomain = GuiConstants.getNewDefaultLabel("networkDomainLabel");
		lblGeneralDSCPSig = GuiConstants.getNewDefaultLabel("networkDSCPSigLabel");
		lblGeneralDSCPMgt = GuiConstants.getNewDefaultLabel("networkDSCPMgtLabel");
		lblGeneralDefaultIP4Gateway = GuiConstants.getNewDefaultLabel("networkDefaultIP4GatewayLabel");
		lblGeneralDefaultIP6Gateway = GuiConstants.getNewDefaultLabel("networkDefaultIP6GatewayLabel");

		// Each ValidatingTextField gets this panel, a name string and its initial rule list;
		// doValidation is called on each in performValidation.
		txtGeneralDNSSearchDomains = new ValidatingTextField(this,
				"txtGeneralDNSSearchDomains",
				new ValidationType[] { ValidationType.DOMAIN_SEARCH }
		);
		txtGeneralDNSSearchDomains.setColumns(8);

		txtGeneralDNS1 = new ValidatingTextField(this,
				"txtGeneralDNS1",
				new ValidationType[] { ValidationType.IP_ADDRESS }
		);
		txtGeneralDNS1.setColumns(8);

		txtGeneralDNS2 = new ValidatingTextField(this,
				"txtGeneralDNS2",
				new ValidationType[] { ValidationType.IP_ADDRESS }
		);
		txtGeneralDNS2.setColumns(8);

		txtGeneralDNS3 = new ValidatingTextField(this,
				"txtGeneralDNS3",
				new ValidationType[] { ValidationType.IP_ADDRESS }
		);
		txtGeneralDNS3.setColumns(8);

		txtGeneralDomain = new ValidatingTextField(this,
				"txtGeneralDomain",
				new ValidationType[] { ValidationType.DOMAIN }
		);
		
		// DSCP fields use ValidationType.NONE; performValidation parses them and accepts 0 to 63
		// or an empty value.
		txtGeneralDSCPSig = new ValidatingTextField(this,
				"txtGeneralDSCPSig",
				new ValidationType[] { ValidationType.NONE }
		);
		txtGeneralDSCPSig.setColumns(2);
		
		txtGeneralDSCPMgt = new ValidatingTextField(this,
				"txtGeneralDSCPMgt",
				new ValidationType[] { ValidationType.NONE }
		);
		txtGeneralDSCPMgt.setColumns(2);
		
		// REQUIRED plus IP6_ADDRESS is fixed here and never changed; updateFieldStates only
		// enables or disables this field according to ip6Enabled.
		txtGeneralDefaultIP6Gateway = new ValidatingTextField(this,
				"txtGeneralDefaultIP6Gateway",
				new ValidationType[] { ValidationType.REQUIRED, ValidationType.IP6_ADDRESS }
		);
		txtGeneralDefaultIP6Gateway.setColumns(8);

		rfiGeneralDefaultIP6Gateway = GuiConstants.getNewRequiredFieldLabel();
		
		// Selects which interface usage holds the default IPv4 gateway; saveSettingsToConfig maps
		// Signaling to Eth2 and anything else to Eth0.
		cboGeneralDefaultIP4Gateway = GuiConstants.getNewDefaultComboBox(InterfaceUsage.values(), mainContentPanel.getBackground());
		
		pnlGeneralNetworkConfig = new JPanel();
		pnlGeneralNetworkConfig.setBackground(mainContentPanel.getBackground());
		pnlGeneralNetworkConfig.setBorder(new TitledBorder(ResourceBundleManager.getResourceString("networkGeneralHeaderLabel")));
		pnlGeneralNetworkConfig.setLayout(new GridBagLayout());
		
		// Sub-panel that puts the three DNS servers on one row, with each text field given
		// horizontal weight 1 so the fields share the extra width equally.
		JPanel pnlDNS = new JPanel();
		pnlDNS.setBackground(mainContentPanel.getBackground());
		pnlDNS.setLayout(new GridBagLayout());
		
		pnlDNS.add(lblGeneralDNS1, new GridBagConstraints(0, 0, 1, 1,
				0, 0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS,
				0, 0));
		pnlDNS.add(txtGeneralDNS1, new GridBagConstraints(1, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_FIELD_INSETS,
				0, 0));
		pnlDNS.add(lblGeneralDNS2, new GridBagConstraints(2, 0, 1, 1,
				0, 0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS,
				0, 0));
		pnlDNS.add(txtGeneralDNS2, new GridBagConstraints(3, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_FIELD_INSETS,
				0, 0));
		pnlDNS.add(lblGeneralDNS3, new GridBagConstraints(4, 0, 1, 1,
				0, 0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS,
				0, 0));
		pnlDNS.add(txtGeneralDNS3, new GridBagConstraints(5, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_FIELD_INSETS,
				0, 0));

		// Same pattern for the two DSCP fields. The management DSCP label uses HORIZONTAL fill,
		// unlike the signaling label.
		JPanel pnlDSCP = new JPanel();
		pnlDSCP.setBackground(mainContentPanel.getBackground());
		pnlDSCP.setLayout(new GridBagLayout());
		
		pnlDSCP.add(lblGeneralDSCPSig, new GridBagConstraints(0, 0, 1, 1,
				0, 0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS,
				0, 0));
		pnlDSCP.add(txtGeneralDSCPSig, new GridBagConstraints(1, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_FIELD_INSETS,
				0, 0));
		pnlDSCP.add(lblGeneralDSCPMgt, new GridBagConstraints(2, 0, 1, 1,
				0, 0, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_LABEL_INSETS,
				0, 0));
		pnlDSCP.add(txtGeneralDSCPMgt, new GridBagConstraints(3, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_FIELD_INSETS,
				0, 0));
		
		// General box grid: row 0 holds search domains and the DNS sub-panel, row 1 holds domain
		// and the DSCP sub-panel, row 2 holds the IPv6 gateway, its marker and the IPv4 gateway
		// combo. The text fields span two columns so the sub-panels start at column 3.
		pnlGeneralNetworkConfig.add(lblGeneralDNSSearchDomains, new GridBagConstraints(0, 0, 1, 1,
				0, 0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS,
				0, 0));
		pnlGeneralNetworkConfig.add(txtGeneralDNSSearchDomains, new GridBagConstraints(1, 0, 2, 1,
				1.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_FIELD_INSETS,
				0, 0));
		pnlGeneralNetworkConfig.add(pnlDNS, new GridBagConstraints(3, 0, 2, 1,
				1.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_NULL_INSETS,
				0, 0));
		
		pnlGeneralNetworkConfig.add(lblGeneralDomain, new GridBagConstraints(0, 1, 1, 1,
				0, 0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS,
				0, 0));
		pnlGeneralNetworkConfig.add(txtGeneralDomain, new GridBagConstraints(1, 1, 2, 1,
				1.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_FIELD_INSETS,
				0, 0));
		pnlGeneralNetworkConfig.add(pnlDSCP, new GridBagConstraints(3, 1, 1, 1,
				0, 0, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_LABEL_INSETS,
				0, 0));
		
		pnlGeneralNetworkConfig.add(lblGeneralDefaultIP6Gateway, new GridBagConstraints(0, 2, 1, 1,
				0, 0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS,
				0, 0));
		pnlGeneralNetworkConfig.add(txtGeneralDefaultIP6Gateway, new GridBagConstraints(1, 2, 1, 1,
				1.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_FIELD_INSETS,
				0, 0));
		// The marker is given gridheight REMAINDER so it takes the last rows of column 2.
		pnlGeneralNetworkConfig.add(rfiGeneralDefaultIP6Gateway, new GridBagConstraints(2, 2, 1, GridBagConstraints.REMAINDER,
				0, 0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS,
				0, 0));
		pnlGeneralNetworkConfig.add(lblGeneralDefaultIP4Gateway, new GridBagConstraints(3, 2, 1, 1,
				0, 0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS,
				0, 0));
		pnlGeneralNetworkConfig.add(cboGeneralDefaultIP4Gateway, new GridBagConstraints(4, 2, 1, 1,
				1.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.NONE, GuiConstants.DEFAULT_FIELD_INSETS,
				0, 0));

		pnlNetworkPanel = new JPanel();
		pnlNetworkPanel.setBackground(mainContentPanel.getBackground());

		pnlNetworkPanel.setLayout(new GridBagLayout());
		
		// Outer grid: the system row spans both columns; nodes 1 and 2 share row 1 at half weight
		// each; the management and signaling panels share row 2 the same way; the General box
		// spans row 3. Insets of 11 on the outer edges and 5 between cells.
		pnlNetworkPanel.add(pnlSystemConfig, new GridBagConstraints(0, 0, 2, 1,
				1.0, 0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.NONE,
				new Insets(11, 11, 5, 11),
				0, 0));
		
		pnlNetworkPanel.add(pnlNode1Network, new GridBagConstraints(0, 1, 1, 1,
				1.0/2, 0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.BOTH,
				new Insets(5, 11, 5, 5),
				0, 0));
		
		pnlNetworkPanel.add(pnlNode2Network, new GridBagConstraints(1, 1, 1, 1,
				1.0/2, 0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 11),
				0, 0));

		pnlNetworkPanel.add(pnlManagementInterface, new GridBagConstraints(0, 2, 1, 1,
				1.0/2, 0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.BOTH,
				new Insets(5, 11, 5, 5),
				0, 0));
        
		pnlNetworkPanel.add(pnlSignalingInterface, new GridBagConstraints(1, 2, 1, 1,
				1.0/2, 0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 11),
				0, 0));

		pnlNetworkPanel.add(pnlGeneralNetworkConfig, new GridBagConstraints(0, 3, 2, 1,
				1.0, 0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.BOTH,
				new Insets(5, 11, 11, 11),
				0, 0));

        // Only the scroll pane is added to mainContentPanel, and its weights of 1.0 let it take
        // all the space that panel has.
        scpnNetworkPanel = new JScrollPane(pnlNetworkPanel);

		mainContentPanel.setLayout(new GridBagLayout());
		mainContentPanel.add(scpnNetworkPanel, new GridBagConstraints(0, 0, 1, 1,
				1.0, 1.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.BOTH,
				GuiConstants.DEFAULT_NULL_INSETS,
				0, 0));

		// The buttons come from GuidedPanel and are added before values are loaded.
		addButtons(
				new ReloadConfigButton(), new CancelButton(), 
				new PreviousButton(), new NextButton(), new DoneButton());

		// Fills the fields and combos; listeners are not attached yet, so none of these selections
		// reach itemStateChanged.
		loadSettingsFromConfig();

		//This will ensure that the state of all components is set based on
		//the values initialized from the configuration.
		updateFieldStates();
		
		//Add the item listeners at the end of the init() to have
		//all the panels initialized before being notified.
		cboSystemIPType.addItemListener( this );
		cboSystemNodeConfig.addItemListener( this );
		cboSystemSplitNetworkSetting.addItemListener( this );
		
		// Interface enable and auto-negotiation changes also rerun updateFieldStates, because they
		// gate the speed and duplex combos. The speed and duplex combos themselves are not
		// listened to.
		pnlManagementInterface.cboInterfaceEnable.addItemListener( this );
		pnlManagementInterface.cboInterfaceAutoNegotiation.addItemListener( this );

		pnlSignalingInterface.cboInterfaceEnable.addItemListener( this );
		pnlSignalingInterface.cboInterfaceAutoNegotiation.addItemListener( this );
		
		// Points the shared help dialog at this screen's topic; popupRoutingConfiguration sets it
		// back after its dialog closes.
		HelpDialog.getInstance().setHelpId(HelpScreens.NETWORK);
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure: field-level rules per panel, IPv6
	 * prefix ranges, DSCP ranges, uniqueness of hostnames, IPv4 and IPv6 addresses, distinct DNS
	 * servers, subnet checks, and finally the routes against the IP and split settings. Each
	 * failure except the field-level ones passes a message key to validationFailedCallback and
	 * returns false. The two clean steps run first and rewrite the search-domain and DNS fields in
	 * place, even when validation then fails.
	 */
	@Override
	public boolean performValidation() {
		cleanSearchDomains();
		cleanDNSEntries();
		
		// The && chain short-circuits, so only the first field that fails doValidation in a group
		// is reported. The rules each field applies are the ones updateFieldStates last set.
		if(!(
				pnlNode1Network.txtManagementHostname.doValidation() &&
				pnlNode1Network.txtManagementIP4.doValidation() &&
				pnlNode1Network.txtManagementIP6.doValidation() &&
				pnlNode1Network.txtSignalingIP4.doValidation() &&
				pnlNode1Network.txtSignalingIP6.doValidation() )) {
			return false;
		}
		
		if(!(
				pnlNode2Network.txtManagementHostname.doValidation() &&
				pnlNode2Network.txtManagementIP4.doValidation() &&
				pnlNode2Network.txtManagementIP6.doValidation() &&
				pnlNode2Network.txtSignalingIP4.doValidation() &&
				pnlNode2Network.txtSignalingIP6.doValidation() )) {
			return false;
		}
		
		if(!(
				pnlManagementInterface.txtVirtualHostname.doValidation() &&
				pnlManagementInterface.txtVirtualIP4.doValidation() &&
				pnlManagementInterface.txtVirtualIP6.doValidation() &&
				pnlManagementInterface.txtNetmask.doValidation() &&
				pnlManagementInterface.txtIP6PrefixLength.doValidation() &&
				pnlManagementInterface.txtIP4Gateway.doValidation() &&
				pnlManagementInterface.txtInterfaceName.doValidation() )) {
			return false;
		}
		
		if(!(
				pnlSignalingInterface.txtVirtualHostname.doValidation() &&
				pnlSignalingInterface.txtVirtualIP4.doValidation() &&
				pnlSignalingInterface.txtVirtualIP6.doValidation() &&
				pnlSignalingInterface.txtNetmask.doValidation() &&
				pnlSignalingInterface.txtIP6PrefixLength.doValidation() &&
				pnlSignalingInterface.txtIP4Gateway.doValidation() &&
				pnlSignalingInterface.txtInterfaceName.doValidation() )) {
			return false;
		}
		
		if(!(
				txtGeneralDNSSearchDomains.doValidation() &&
				txtGeneralDNS1.doValidation() &&
				txtGeneralDNS2.doValidation() &&
				txtGeneralDNS3.doValidation() &&
				txtGeneralDomain.doValidation() &&
				txtGeneralDSCPSig.doValidation() &&
				txtGeneralDSCPMgt.doValidation() &&
				txtGeneralDefaultIP6Gateway.doValidation() )) {
			return false;
		}
		
		//If the prefix length is enabled, make sure it's valid 0 - 127
		if(pnlManagementInterface.txtIP6PrefixLength.isEnabled()) {
			// Runs only while the field is enabled, which updateFieldStates ties to ip6Enabled.
			// Example: "64" passes; "128", "-1", "" and "abc" all fail with the same message key,
			// the last two through NumberFormatException.
			String prefixLengthStr = pnlManagementInterface.txtIP6PrefixLength.getText();
			int prefixLength;
			try {
				prefixLength = Integer.parseInt(prefixLengthStr);
			}
			catch( NumberFormatException ex ) {
				validationFailedCallback("network.error.mgmtprefixlength.ip6.INVALID");
				return false;
			}
			
			if( (prefixLength < 0) || (prefixLength >= 128) ) {
				validationFailedCallback("network.error.mgmtprefixlength.ip6.INVALID");
				return false;
			}
		}
		
		// Same rule for the signaling prefix, which is enabled only when the network is split and
		// IPv6 is on.
		if(pnlSignalingInterface.txtIP6PrefixLength.isEnabled()) {
			String prefixLengthStr = pnlSignalingInterface.txtIP6PrefixLength.getText();
			int prefixLength;
			try {
				prefixLength = Integer.parseInt(prefixLengthStr);
			}
			catch( NumberFormatException ex ) {
				validationFailedCallback("network.error.sigprefixlength.ip6.INVALID");
				return false;
			}
			
			if( (prefixLength < 0) || (prefixLength >= 128) ) {
				validationFailedCallback("network.error.sigprefixlength.ip6.INVALID");
				return false;
			}
		}
		
		// Validating the DSCP value. The value should be between 0 and 63.
		String dscpSigStr = txtGeneralDSCPSig.getText();
		// An empty or null DSCP is accepted here, and saveSettingsToConfig stores it as "0".
		// Example: "46" passes, "64" fails the range test and "4x" fails parsing; both failures
		// use the same message key.
		if( (null != dscpSigStr) && (!dscpSigStr.isEmpty()) ) {
			int dscpSig;
			try {
				dscpSig = Integer.parseInt(dscpSigStr);
			}
			catch( NumberFormatException ex ) {
				validationFailedCallback("network.error.dscp.INVALID");
				return false;
			}
			
			if( (dscpSig < 0) || (dscpSig > 63) ) {
				validationFailedCallback("network.error.dscp.INVALID");
				return false;
			}
		}

		// Same parse and range test for the management DSCP value, with the same message key as
		// the signaling value.
		String dscpMgtStr = txtGeneralDSCPMgt.getText();
		if( (null != dscpMgtStr) && (!dscpMgtStr.isEmpty()) ) {
			int dscpMgt;
			try {
				dscpMgt = Integer.parseInt(dscpMgtStr);
			}
			catch( NumberFormatException ex ) {
				validationFailedCallback("network.error.dscp.INVALID");
				return false;
			}
			
			if( (dscpMgt < 0) || (dscpMgt > 63) ) {
				validationFailedCallback("network.error.dscp.INVALID");
				return false;
			}
		}
		
		//If hostnames are enabled, make sure they do not match.
		String node1mgmt = pnlNode1Network.txtManagementHostname.getText();
		String node2mgmt = pnlNode2Network.txtManagementHostname.getText();
		String mgmtvirt = pnlManagementInterface.txtVirtualHostname.getText();
		String sigvirt = pnlSignalingInterface.txtVirtualHostname.getText();

		// Hostnames are compared pairwise and case-insensitively, and a pair counts only if both
		// fields are enabled; there are six pairs among the four hostname fields. Example: "Alpha"
		// on node 1 and "alpha" on node 2 fail when node 2 is enabled, but pass in a single-node
		// setup.
		if(pnlNode1Network.txtManagementHostname.isEnabled()) {
			if(pnlNode2Network.txtManagementHostname.isEnabled() &&
					node1mgmt.equalsIgnoreCase(node2mgmt)) {
				validationFailedCallback("network.error.node1mgmtnode2mgmt.hostname.NOT_UNIQUE");
				return false;
			}
			if(pnlManagementInterface.txtVirtualHostname.isEnabled() &&
					node1mgmt.equalsIgnoreCase(mgmtvirt)) {
				validationFailedCallback("network.error.node1mgmtmgmtvirt.hostname.NOT_UNIQUE");
				return false;
			}
			if(pnlSignalingInterface.txtVirtualHostname.isEnabled() &&
					node1mgmt.equalsIgnoreCase(sigvirt)) {
				validationFailedCallback("network.error.node1mgmtsigvirt.hostname.NOT_UNIQUE");
				return false;
			}
		}

		if(pnlNode2Network.txtManagementHostname.isEnabled()) {
			if(pnlManagementInterface.txtVirtualHostname.isEnabled() &&
					node2mgmt.equalsIgnoreCase(mgmtvirt)) {
				validationFailedCallback("network.error.node2mgmtmgmtvirt.hostname.NOT_UNIQUE");
				return false;
			}
			if(pnlSignalingInterface.txtVirtualHostname.isEnabled() &&
					node2mgmt.equalsIgnoreCase(sigvirt)) {
				validationFailedCallback("network.error.node2mgmtsigvirt.hostname.NOT_UNIQUE");
				return false;
			}
		}

		if(pnlManagementInterface.txtVirtualHostname.isEnabled() &&
				pnlSignalingInterface.txtVirtualHostname.isEnabled() &&
				mgmtvirt.equalsIgnoreCase(sigvirt)) {
			validationFailedCallback("network.error.mgmtvirtsigvirt.hostname.NOT_UNIQUE");
			return false;
		}
		
		//If IP Addresses are enabled, make sure they do not match.
		node1mgmt = pnlNode1Network.txtManagementIP4.getText();
		String node1sig = pnlNode1Network.txtSignalingIP4.getText();
		node2mgmt = pnlNode2Network.txtManagementIP4.getText();
		String node2sig = pnlNode2Network.txtSignalingIP4.getText();
		mgmtvirt = pnlManagementInterface.txtVirtualIP4.getText();
		sigvirt = pnlSignalingInterface.txtVirtualIP4.getText();

		if(pnlNode1Network.txtManagementIP4.isEnabled()) {
			if(pnlNode1Network.txtSignalingIP4.isEnabled() &&
					node1mgmt.equalsIgnoreCase(node1sig)) {
				validationFailedCallback("network.error.node1mgmtnode1sig.ip4.NOT_UNIQUE");
				return false;
			}
			if(pnlNode2Network.txtManagementIP4.isEnabled() &&
					node1mgmt.equalsIgnoreCase(node2mgmt)) {
				validationFailedCallback("network.error.node1mgmtnode2mgmt.ip4.NOT_UNIQUE");
				return false;
			}
			if(pnlNode2Network.txtSignalingIP4.isEnabled() &&
					node1mgmt.equalsIgnoreCase(node2sig)) {
				validationFailedCallback("network.error.node1mgmtnode2sig.ip4.NOT_UNIQUE");
				return false;
			}
			if(pnlManagementInterface.txtVirtualIP4.isEnabled() &&
					node1mgmt.equalsIgnoreCase(mgmtvirt)) {
				validationFailedCallback("network.error.node1mgmtmgmtvirt.ip4.NOT_UNIQUE");
				return false;
			}
			if(pnlSignalingInterface.txtVirtualIP4.isEnabled() &&
					node1mgmt.equalsIgnoreCase(sigvirt)) {
				validationFailedCallback("network.error.node1mgmtsigvirt.ip4.NOT_UNIQUE");
				return false;
			}
		}

		if(pnlNode1Network.txtSignalingIP4.isEnabled()) {
			if(pnlNode2Network.txtManagementIP4.isEnabled() &&
					node1sig.equalsIgnoreCase(node2mgmt)) {
				validationFailedCallback("network.error.node1signode2mgmt.ip4.NOT_UNIQUE");
				return false;
			}
			if(pnlNode2Network.txtSignalingIP4.isEnabled() &&
					node1sig.equalsIgnoreCase(node2sig)) {
				validationFailedCallback("network.error.node1signode2sig.ip4.NOT_UNIQUE");
				return false;
			}
			if(pnlManagementInterface.txtVirtualIP4.isEnabled() &&
					node1sig.equalsIgnoreCase(mgmtvirt)) {
				validationFailedCallback("network.error.node1sigmgmtvirt.ip4.NOT_UNIQUE");
				return false;
			}
			if(pnlSignalingInterface.txtVirtualIP4.isEnabled() &&
					node1sig.equalsIgnoreCase(sigvirt)) {
				validationFailedCallback("network.error.node1sigsigvirt.ip4.NOT_UNIQUE");
				return false;
			}
		}

		if(pnlNode2Network.txtManagementIP4.isEnabled()) {
			if(pnlNode2Network.txtSignalingIP4.isEnabled() &&
					node2mgmt.equalsIgnoreCase(node2sig)) {
				validationFailedCallback("network.error.node2mgmtnode2sig.ip4.NOT_UNIQUE");
				return false;
			}
			if(pnlManagementInterface.txtVirtualIP4.isEnabled() &&
					node2mgmt.equalsIgnoreCase(mgmtvirt)) {
				validationFailedCallback("network.error.node2mgmtmgmtvirt.ip4.NOT_UNIQUE");
				return false;
			}
			if(pnlSignalingInterface.txtVirtualIP4.isEnabled() &&
					node2mgmt.equalsIgnoreCase(sigvirt)) {
				validationFailedCallback("network.error.node2mgmtsigvirt.ip4.NOT_UNIQUE");
				return false;
			}
		}
		
		if(pnlNode2Network.txtSignalingIP4.isEnabled()) {
			if(pnlManagementInterface.txtVirtualIP4.isEnabled() &&
					node2sig.equalsIgnoreCase(mgmtvirt)) {
				validationFailedCallback("network.error.node2sigmgmtvirt.ip4.NOT_UNIQUE");
				return false;
			}
			if(pnlSignalingInterface.txtVirtualIP4.isEnabled() &&
					node2sig.equalsIgnoreCase(sigvirt)) {
				validationFailedCallback("network.error.node2sigsigvirt.ip4.NOT_UNIQUE");
				return false;
			}
		}

		if(pnlManagementInterface.txtVirtualIP4.isEnabled() &&
				pnlSignalingInterface.txtVirtualIP4.isEnabled() &&
				mgmtvirt.equalsIgnoreCase(sigvirt)) {
			validationFailedCallback("network.error.mgmtvirtsigvirt.ip4.NOT_UNIQUE");
			return false;
		}
		
		// The same fifteen-pair check for IPv6, again as text, so differently written but equal
		// IPv6 addresses are not caught.
		node1mgmt = pnlNode1Network.txtManagementIP6.getText();
		node1sig = pnlNode1Network.txtSignalingIP6.getText();
		node2mgmt = pnlNode2Network.txtManagementIP6.getText();
		node2sig = pnlNode2Network.txtSignalingIP6.getText();
		mgmtvirt = pnlManagementInterface.txtVirtualIP6.getText();
		sigvirt = pnlSignalingInterface.txtVirtualIP6.getText();

		if(pnlNode1Network.txtManagementIP6.isEnabled()) {
			if(pnlNode1Network.txtSignalingIP6.isEnabled() &&
					node1mgmt.equalsIgnoreCase(node1sig)) {
				validationFailedCallback("network.error.node1mgmtnode1sig.ip6.NOT_UNIQUE");
				return false;
			}
			if(pnlNode2Network.txtManagementIP6.isEnabled() &&
					node1mgmt.equalsIgnoreCase(node2mgmt)) {
				validationFailedCallback("network.error.node1mgmtnode2mgmt.ip6.NOT_UNIQUE");
				return false;
			}
			if(pnlNode2Network.txtSignalingIP6.isEnabled() &&
					node1mgmt.equalsIgnoreCase(node2sig)) {
				validationFailedCallback("network.error.node1mgmtnode2sig.ip6.NOT_UNIQUE");
				return false;
			}
			if(pnlManagementInterface.txtVirtualIP6.isEnabled() &&
					node1mgmt.equalsIgnoreCase(mgmtvirt)) {
				validationFailedCallback("network.error.node1mgmtmgmtvirt.ip6.NOT_UNIQUE");
				return false;
			}
			if(pnlSignalingInterface.txtVirtualIP6.isEnabled() &&
					node1mgmt.equalsIgnoreCase(sigvirt)) {
				validationFailedCallback("network.error.node1mgmtsigvirt.ip6.NOT_UNIQUE");
				return false;
			}
		}

		if(pnlNode1Network.txtSignalingIP6.isEnabled()) {
			if(pnlNode2Network.txtManagementIP6.isEnabled() &&
					node1sig.equalsIgnoreCase(node2mgmt)) {
				validationFailedCallback("network.error.node1signode2mgmt.ip6.NOT_UNIQUE");
				return false;
			}
			if(pnlNode2Network.txtSignalingIP6.isEnabled() &&
					node1sig.equalsIgnoreCase(node2sig)) {
				validationFailedCallback("network.error.node1signode2sig.ip6.NOT_UNIQUE");
				return false;
			}
			if(pnlManagementInterface.txtVirtualIP6.isEnabled() &&
					node1sig.equalsIgnoreCase(mgmtvirt)) {
				validationFailedCallback("network.error.node1sigmgmtvirt.ip6.NOT_UNIQUE");
				return false;
			}
			if(pnlSignalingInterface.txtVirtualIP6.isEnabled() &&
					node1sig.equalsIgnoreCase(sigvirt)) {
				validationFailedCallback("network.error.node1sigsigvirt.ip6.NOT_UNIQUE");
				return false;
			}
		}

		if(pnlNode2Network.txtManagementIP6.isEnabled()) {
			if(pnlNode2Network.txtSignalingIP6.isEnabled() &&
					node2mgmt.equalsIgnoreCase(node2sig)) {
				validationFailedCallback("network.error.node2mgmtnode2sig.ip6.NOT_UNIQUE");
				return false;
			}
			if(pnlManagementInterface.txtVirtualIP6.isEnabled() &&
					node2mgmt.equalsIgnoreCase(mgmtvirt)) {
				validationFailedCallback("network.error.node2mgmtmgmtvirt.ip6.NOT_UNIQUE");
				return false;
			}
			if(pnlSignalingInterface.txtVirtualIP6.isEnabled() &&
					node2mgmt.equalsIgnoreCase(sigvirt)) {
				validationFailedCallback("network.error.node2mgmtsigvirt.ip6.NOT_UNIQUE");
				return false;
			}
		}
		
		if(pnlNode2Network.txtSignalingIP6.isEnabled()) {
			if(pnlManagementInterface.txtVirtualIP6.isEnabled() &&
					node2sig.equalsIgnoreCase(mgmtvirt)) {
				validationFailedCallback("network.error.node2sigmgmtvirt.ip6.NOT_UNIQUE");
				return false;
			}
			if(pnlSignalingInterface.txtVirtualIP6.isEnabled() &&
					node2sig.equalsIgnoreCase(sigvirt)) {
				validationFailedCallback("network.error.node2sigsigvirt.ip6.NOT_UNIQUE");
				return false;
			}
		}

		if(pnlManagementInterface.txtVirtualIP6.isEnabled() &&
				pnlSignalingInterface.txtVirtualIP6.isEnabled() &&
				mgmtvirt.equalsIgnoreCase(sigvirt)) {
			validationFailedCallback("network.error.mgmtvirtsigvirt.ip6.NOT_UNIQUE");
			return false;
		}
		
		//If DNS's are set, make sure they do not match.
		String dns1 = txtGeneralDNS1.getText();
		String dns2 = txtGeneralDNS2.getText();
		String dns3 = txtGeneralDNS3.getText();
		
		// The DNS fields were already packed to the front by cleanDNSEntries, so an empty first
		// field means all three are empty. The non-empty guards keep two blank fields from
		// counting as duplicates; dns2 is compared with dns3 only when dns2 is set.
		if((null != dns1) && (!dns1.isEmpty())) {
			if((null != dns2) && (dns1.equalsIgnoreCase(dns2))) {
				validationFailedCallback("network.error.dns1dns2.NOT_UNIQUE");
				return false;
			}
			if((null != dns3) && (dns1.equalsIgnoreCase(dns3))) {
				validationFailedCallback("network.error.dns1dns3.NOT_UNIQUE");
				return false;
			}
		}
		if((null != dns2) && (!dns2.isEmpty()) &&
				(null != dns3) && (dns2.equalsIgnoreCase(dns3))) {
			validationFailedCallback("network.error.dns2dns3.NOT_UNIQUE");
			return false;
		}
		
		//If the given IP4 addresses do not correspond to the
		//provided netmask or gateway, it's an error.
		node1mgmt = pnlNode1Network.txtManagementIP4.getText();
		node1sig = pnlNode1Network.txtSignalingIP4.getText();
		node2mgmt = pnlNode2Network.txtManagementIP4.getText();
		node2sig = pnlNode2Network.txtSignalingIP4.getText();
		mgmtvirt = pnlManagementInterface.txtVirtualIP4.getText();
		sigvirt = pnlSignalingInterface.txtVirtualIP4.getText();
		String mgmtnetmask = pnlManagementInterface.txtNetmask.getText();
		String mgmtgateway = pnlManagementInterface.txtIP4Gateway.getText();
		String signetmask = pnlSignalingInterface.txtNetmask.getText();
		String siggateway = pnlSignalingInterface.txtIP4Gateway.getText();
		
		// Subnet checks run per interface only when both its netmask and gateway fields are
		// enabled: for management that is whenever IPv4 is on, for signaling when the network is
		// split and IPv4 is on. Each enabled address is passed to
		// InetUtilNetworkSupport.isIpAddressesValid with the gateway and netmask, and a false
		// result fails.
		if(pnlManagementInterface.txtNetmask.isEnabled() &&
				pnlManagementInterface.txtIP4Gateway.isEnabled()) {
			if(pnlNode1Network.txtManagementIP4.isEnabled() &&
				!InetUtilNetworkSupport.isIpAddressesValid(node1mgmt, mgmtgateway, mgmtnetmask)) {
				validationFailedCallback("network.error.node1mgmt.WRONG_NETWORK");
				return false;
			}

			if(pnlNode2Network.txtManagementIP4.isEnabled() &&
				!InetUtilNetworkSupport.isIpAddressesValid(node2mgmt, mgmtgateway, mgmtnetmask)) {
				validationFailedCallback("network.error.node2mgmt.WRONG_NETWORK");
				return false;
			}
				
			if(pnlManagementInterface.txtVirtualIP4.isEnabled() &&
				!InetUtilNetworkSupport.isIpAddressesValid(mgmtvirt, mgmtgateway, mgmtnetmask)) {
				validationFailedCallback("network.error.mgmtvirt.WRONG_NETWORK");
				return false;
			}
		}
		
		if(pnlSignalingInterface.txtNetmask.isEnabled() &&
				pnlSignalingInterface.txtIP4Gateway.isEnabled()) {
			if(pnlNode1Network.txtSignalingIP4.isEnabled() &&
					!InetUtilNetworkSupport.isIpAddressesValid(node1sig, siggateway, signetmask)) {
				validationFailedCallback("network.error.node1sig.WRONG_NETWORK");
				return false;
			}
					
			if(pnlNode2Network.txtSignalingIP4.isEnabled() &&
					!InetUtilNetworkSupport.isIpAddressesValid(node2sig, siggateway, signetmask)) {
				validationFailedCallback("network.error.node2sig.WRONG_NETWORK");
				return false;
			}
					
			if(pnlSignalingInterface.txtVirtualIP4.isEnabled() &&
					!InetUtilNetworkSupport.isIpAddressesValid(sigvirt, siggateway, signetmask)) {
				validationFailedCallback("network.error.sigvirt.WRONG_NETWORK");
				return false;
			}
		}

		//If there is an IP4 route while IP4 is not enabled,
		//or a signaling route without split network, it's an error.
		if( null != routingConfig ) {
			ArrayList<Route> routes = routingConfig.getRoutes();
			if( (null != routes) && (routes.size() > 0) ) {
				for( Route route : routes ) {
					IPType ipType = route.getIpType();
					InterfaceUsage iface = route.getIface();
					
					if( (!ip4Enabled) && (IPType.IP4Only == ipType) ) {
						validationFailedCallback("routing.error.route.iptype.INVALID");
						return false;
					}
					
					if( (!splitNetworkEnabled) && 
							(InterfaceUsage.Signaling == iface) ) {
						validationFailedCallback("routing.error.route.interface.INVALID");
						return false;
					}
				}
			}
		}
		
		return true;
	}

	/**
	 * The management interface is always forced to Yes, and its combo is disabled by
	 * updateFieldStates, so the user cannot turn it off.
	 */
	@Override
	protected void loadSettingsFromConfig() {

		//The first Management Interface is always enabled.
		pnlManagementInterface.cboInterfaceEnable.setSelectedItem(YesNo.Yes);
		
		Configuration cfg = GuiConfiguration.getInstance();
		
		// The format is detected by one key: a non-empty NETWORK_HOST_NAME_NODE_1 selects the old
		// loader, otherwise the current key layout is read. saveSettingsToConfig removes that key,
		// so after a save the current loader is used.
		String networkHostname = cfg.getProperty("NETWORK_HOST_NAME_NODE_1");
		if( (null != networkHostname) && (!networkHostname.isEmpty()) ) {
			//Found an old format config, so use the appropriate load routine
			loadSettingsFromPre21Config( cfg );
		}
		else {
			loadSettingsFromCurrentConfig( cfg );
		}
	}
	
	/**
	 * Maps the old flat keys onto the node 1, node 2 and management fields. There are no IPv6,
	 * signaling, DSCP or route keys in this format, so those parts get fixed defaults below.
	 */
	private void loadSettingsFromPre21Config( Configuration cfg ) {
		//Load the values from the old format config into the values.
		pnlNode1Network.txtManagementHostname.setText(cfg.getProperty("NETWORK_HOST_NAME_NODE_1"));
		pnlNode1Network.txtManagementIP4.setText(cfg.getProperty("NETWORK_HOST_IP_NODE_1"));
		
		pnlNode2Network.txtManagementHostname.setText(cfg.getProperty("NETWORK_HOST_NAME_NODE_2"));
		pnlNode2Network.txtManagementIP4.setText(cfg.getProperty("NETWORK_HOST_IP_NODE_2"));

		pnlManagementInterface.txtVirtualHostname.setText(cfg.getProperty("NETWORK_VIRT_NAME"));
		pnlManagementInterface.txtVirtualIP4.setText(cfg.getProperty("NETWORK_VIRT_IP"));
		pnlManagementInterface.txtNetmask.setText(cfg.getProperty("NETWORK_NET_MASK"));
		pnlManagementInterface.txtIP4Gateway.setText(cfg.getProperty("NETWORK_GATEWAY"));

		txtGeneralDNSSearchDomains.setText(cfg.getProperty("NETWORK_DNS_SEARCH"));
		txtGeneralDNS1.setText(cfg.getProperty("NETWORK_DNS_SERVER_1"));
		txtGeneralDNS2.setText(cfg.getProperty("NETWORK_DNS_SERVER_2"));
		txtGeneralDNS3.setText(cfg.getProperty("NETWORK_DNS_SERVER_3"));
		txtGeneralDomain.setText(cfg.getProperty("NETWORK_DOMAIN"));

		//Use the default Management interface name ("eth0")
		pnlManagementInterface.txtInterfaceName.setText(String.valueOf( InterfaceName.Eth0 ) );

		//Determine the number of nodes from the old format configuration.
		String node2Hostname = cfg.getProperty("NETWORK_HOST_NAME_NODE_2");
		String node2IP4 = cfg.getProperty("NETWORK_HOST_IP_NODE_2");
		if( (null != node2Hostname) && (null != node2IP4) &&
				(!node2Hostname.isEmpty()) && (!node2IP4.isEmpty()) ) {
			//If specific values have been set for the second node, assume it is
			//configured for two nodes.
			cboSystemNodeConfig.setSelectedItem(NodeConfiguration.NodeCount2);
		}
		else {
			//If the second node values have not been set, assume that it is
			//not configured, and set the number of nodes to 1.
			cboSystemNodeConfig.setSelectedItem(NodeConfiguration.NodeCount1);
		}
		
		//Old format configurations are always IP4 only and "Combined".
		cboSystemIPType.setSelectedItem(IPType.IP4Only);
		cboSystemSplitNetworkSetting.setSelectedItem(SplitNetworkSetting.Combined);
		
		//The Management Interface should not be shown as disabled.
		pnlManagementInterface.cboInterfaceEnable.setSelectedItem(YesNo.Yes);
		// Fixed link defaults for management: enabled, auto-negotiation on, 1000 Mbps, full
		// duplex. Since auto-negotiation is on, saving drops the speed and duplex keys for this
		// interface.
		pnlManagementInterface.cboInterfaceAutoNegotiation.setSelectedItem(OnOff.On);
		pnlManagementInterface.cboInterfaceSpeed.setSelectedItem(LinkSpeed.Mbps1000);
		pnlManagementInterface.cboInterfaceDuplex.setSelectedItem(LinkDuplex.Full);

		// The signaling interface starts disabled with auto-negotiation off, matching the Combined
		// setting chosen above.
		pnlSignalingInterface.txtInterfaceName.setText(String.valueOf(InterfaceName.Eth2));
		pnlSignalingInterface.cboInterfaceEnable.setSelectedItem(YesNo.No);
		pnlSignalingInterface.cboInterfaceAutoNegotiation.setSelectedItem(OnOff.Off);
		pnlSignalingInterface.cboInterfaceSpeed.setSelectedItem(LinkSpeed.Mbps1000);
		pnlSignalingInterface.cboInterfaceDuplex.setSelectedItem(LinkDuplex.Full);
		
		//Default to "Management"
		cboGeneralDefaultIP4Gateway.setSelectedItem(InterfaceUsage.Management);
		
		//Create a new Routing Configuration with the defaults
		routingConfig = new RoutingConfig();
	}
	
	/**
	 * Derives the IP type, node count and split setting from which keys are present, selects the
	 * combos to match, and then fills the fields. The flags set here only steer this method,
	 * because init then calls updateFieldStates, which recomputes them from the combos.
	 */
	private void loadSettingsFromCurrentConfig( Configuration cfg ) {
		String cfgValue = cfg.getProperty("Network_MgtNetwork_ip");
		ip4Enabled = ( (null != cfgValue) && (!cfgValue.isEmpty()) );
		cfgValue = cfg.getProperty("Network_MgtNetwork_ip6");
		ip6Enabled = ( (null != cfgValue) && (!cfgValue.isEmpty()) );
		
		//If there is a hostname for a second management node, it is dual noded.
		cfgValue = cfg.getProperty("Network_MgtNetwork_Node_2_hostname");
		dualNodeEnabled = ( (null != cfgValue) && (!cfgValue.isEmpty()) );
		
		// Any value other than the one SplitNetworkSetting.getValue maps to Split, including a
		// missing key, leaves the network Combined.
		SplitNetworkSetting cfgSNS = SplitNetworkSetting.getValue(
				cfg.getProperty( "Network_SplitNetwork" )
		);
		splitNetworkEnabled = ( SplitNetworkSetting.Split == cfgSNS );

		// Since both IP types are supported, check for what's enabled, and set the option accordingly.
		if( ip4Enabled && ip6Enabled ) {
			cboSystemIPType.setSelectedItem( IPType.IP4And6 );
		}
		else if( ip6Enabled ) {
			cboSystemIPType.setSelectedItem( IPType.IP6Only );
		}
		else {
			cboSystemIPType.setSelectedItem( IPType.IP4Only );
		}
		
		// Determine the single/dual_node state.
		if( dualNodeEnabled ) {
			cboSystemNodeConfig.setSelectedItem( NodeConfiguration.NodeCount2 );
		}
		else {
			cboSystemNodeConfig.setSelectedItem( NodeConfiguration.NodeCount1 );
		}
		
		// Determine the Split Network setting.
		if( splitNetworkEnabled ) {
			cboSystemSplitNetworkSetting.setSelectedItem( SplitNetworkSetting.Split );
		}
		else {
			cboSystemSplitNetworkSetting.setSelectedItem( SplitNetworkSetting.Combined );
		}
		
		/*
		 * Begin populating the Node1 and Node2 panes
		 */
		// Node1
		pnlNode1Network.txtManagementHostname.setText(cfg.getProperty("Network_MgtNetwork_Node_1_hostname"));
		
		// Node2
		pnlNode2Network.txtManagementHostname.setText(cfg.getProperty("Network_MgtNetwork_Node_2_hostname"));
		
		/*
		 * Begin populating the Use Cases
		 * (Management Interface for any config, Signaling interface if split network is used)
		 */
		// The Management Virtual Interface Hostname/IP/Netmask Panel
		pnlManagementInterface.txtVirtualHostname.setText(cfg.getProperty("Network_MgtNetwork_hostname"));
		pnlManagementInterface.txtVirtualIP4.setText(cfg.getProperty("Network_MgtNetwork_ip"));
		pnlManagementInterface.txtVirtualIP6.setText(cfg.getProperty("Network_MgtNetwork_ip6"));

		// The Signaling Interface Virtual IP addresses
		pnlSignalingInterface.txtVirtualHostname.setText(cfg.getProperty("Network_SigNetwork_hostname"));
		pnlSignalingInterface.txtVirtualIP4.setText(cfg.getProperty("Network_SigNetwork_ip"));
		pnlSignalingInterface.txtVirtualIP6.setText(cfg.getProperty("Network_SigNetwork_ip6"));
		
		// The General panel
		txtGeneralDNSSearchDomains.setText(cfg.getProperty("Network_DnsSearch"));
		txtGeneralDNS1.setText(cfg.getProperty("Network_DnsServers_IP_1"));
		txtGeneralDNS2.setText(cfg.getProperty("Network_DnsServers_IP_2"));
		txtGeneralDNS3.setText(cfg.getProperty("Network_DnsServers_IP_3"));
		txtGeneralDomain.setText(cfg.getProperty("Network_Domain"));
		txtGeneralDefaultIP6Gateway.setText(cfg.getProperty("Network_SysGateway6"));
		
		// A missing DSCP key shows as "0", the same value saveSettingsToConfig writes for an empty
		// field.
		cfgValue = cfg.getProperty("systemSignaling_dscp", "0");
		txtGeneralDSCPSig.setText( cfgValue );
		
		cfgValue = cfg.getProperty("systemSignaling_dscpMgt", "0");
		txtGeneralDSCPMgt.setText( cfgValue );

		/*
		 * Begin populating the "Ethx" interface sections
		 */
		// The Management Physical Interface
		pnlManagementInterface.txtInterfaceName.setText(String.valueOf(InterfaceName.Eth0));

		// The Signaling Physical Interface
		pnlSignalingInterface.txtInterfaceName.setText(String.valueOf(InterfaceName.Eth2));
		
		// Set the default gateway
		// Management
		InterfaceName cfgIN = InterfaceName.getValue(
				cfg.getProperty( "Network_SysGatewayIface" )
		);
		// Only Eth2 selects the Signaling gateway; any other value, including a missing key, shows
		// Management.
		if( InterfaceName.Eth2 == cfgIN ) {
			cboGeneralDefaultIP4Gateway.setSelectedItem( InterfaceUsage.Signaling );
		}
		else {
			cboGeneralDefaultIP4Gateway.setSelectedItem( InterfaceUsage.Management );
		}
		
		// Management Interface Node 1
		pnlNode1Network.txtManagementIP4.setText(cfg.getProperty("Network_Interfaces_Interface_1_Ip_address"));
		pnlNode1Network.txtManagementIP6.setText(cfg.getProperty("Network_Interfaces_Interface_1_Ip6_address"));
		pnlManagementInterface.txtNetmask.setText(cfg.getProperty("Network_Interfaces_Interface_1_Ip_netmask"));
		pnlManagementInterface.txtIP4Gateway.setText(cfg.getProperty("Network_Interfaces_Interface_1_Ip_gateway"));
		pnlManagementInterface.txtIP6PrefixLength.setText(cfg.getProperty("Network_Interfaces_Interface_1_Ip6_prefixlen"));
		// Each link key falls back to a default config value (enabled Yes, auto-negotiation On,
		// 1000 Mbps, Full) that is converted back through the enum's getValue before being
		// selected.
		cfgValue = cfg.getProperty("Network_Interfaces_Interface_1_Link_enabled", YesNo.Yes.getConfigValue());
		pnlManagementInterface.cboInterfaceEnable.setSelectedItem( YesNo.getValue(cfgValue) );
		cfgValue = cfg.getProperty("Network_Interfaces_Interface_1_Link_autoneg", OnOff.On.getConfigValue());
		pnlManagementInterface.cboInterfaceAutoNegotiation.setSelectedItem( OnOff.getValue(cfgValue) );
		cfgValue = cfg.getProperty("Network_Interfaces_Interface_1_Link_speed", LinkSpeed.Mbps1000.getConfigValue());
		pnlManagementInterface.cboInterfaceSpeed.setSelectedItem( LinkSpeed.getValue(cfgValue) );
		cfgValue = cfg.getProperty("Network_Interfaces_Interface_1_Link_duplex", LinkDuplex.Full.getConfigValue());
		pnlManagementInterface.cboInterfaceDuplex.setSelectedItem( LinkDuplex.getValue(cfgValue) );
		

		// Management Interface Node 2
		if( dualNodeEnabled ) {
			pnlNode2Network.txtManagementIP4.setText(cfg.getProperty("Network_Interfaces_Interface_2_Ip_address"));
			pnlNode2Network.txtManagementIP6.setText(cfg.getProperty("Network_Interfaces_Interface_2_Ip6_address"));
		}

		// Signaling Interface Node 1/2
		pnlSignalingInterface.txtInterfaceName.setText(String.valueOf(InterfaceName.Eth2));
		pnlSignalingInterface.cboInterfaceEnable.setSelectedItem(YesNo.No);
		pnlSignalingInterface.cboInterfaceAutoNegotiation.setSelectedItem(OnOff.On);
		pnlSignalingInterface.cboInterfaceSpeed.setSelectedItem(LinkSpeed.Mbps1000);
		pnlSignalingInterface.cboInterfaceDuplex.setSelectedItem(LinkDuplex.Full);
		
		// Interface numbering matches saveSettingsToConfig: in a split single-node setup the
		// signaling interface is interface 2, and in a split dual-node setup it is interface 3 for
		// node 1 and interface 4 for node 2.
		if( splitNetworkEnabled && (!dualNodeEnabled) ) {

			// Signaling Interface Node 1
			
			// NOTE: Signaling interface IP's are on the Node1/2 sections
			// instead of the Signaling interface section.
			pnlNode1Network.txtSignalingIP4.setText(cfg.getProperty("Network_Interfaces_Interface_2_Ip_address"));
			pnlNode1Network.txtSignalingIP6.setText(cfg.getProperty("Network_Interfaces_Interface_2_Ip6_address"));
						
			pnlSignalingInterface.txtNetmask.setText(cfg.getProperty("Network_Interfaces_Interface_2_Ip_netmask"));
			pnlSignalingInterface.txtIP4Gateway.setText(cfg.getProperty("Network_Interfaces_Interface_2_Ip_gateway"));
			
			pnlSignalingInterface.txtIP6PrefixLength.setText(cfg.getProperty("Network_Interfaces_Interface_2_Ip6_prefixlen"));
			
			cfgValue = cfg.getProperty("Network_Interfaces_Interface_2_Link_enabled", YesNo.No.getConfigValue());
			pnlSignalingInterface.cboInterfaceEnable.setSelectedItem(YesNo.getValue(cfgValue));

			cfgValue = cfg.getProperty("Network_Interfaces_Interface_2_Link_autoneg", OnOff.On.getConfigValue());
			pnlSignalingInterface.cboInterfaceAutoNegotiation.setSelectedItem( OnOff.getValue(cfgValue) );
			
			cfgValue = cfg.getProperty("Network_Interfaces_Interface_2_Link_speed", LinkSpeed.Mbps1000.getConfigValue());
			pnlSignalingInterface.cboInterfaceSpeed.setSelectedItem( LinkSpeed.getValue(cfgValue) );
			
			cfgValue = cfg.getProperty("Network_Interfaces_Interface_2_Link_duplex", LinkDuplex.Full.getConfigValue());
			pnlSignalingInterface.cboInterfaceDuplex.setSelectedItem( LinkDuplex.getValue(cfgValue) );
			
		}//END: If split and single node
		else if( splitNetworkEnabled && dualNodeEnabled ) {
			
			// Signaling Interface Node 1
			
			// NOTE: Signaling interface IP's are on the Node1/2 sections
			// instead of the Signaling interface section.
			pnlNode1Network.txtSignalingIP4.setText(cfg.getProperty("Network_Interfaces_Interface_3_Ip_address"));
			pnlNode1Network.txtSignalingIP6.setText(cfg.getProperty("Network_Interfaces_Interface_3_Ip6_address"));
						
			pnlSignalingInterface.txtNetmask.setText(cfg.getProperty("Network_Interfaces_Interface_3_Ip_netmask"));
			pnlSignalingInterface.txtIP4Gateway.setText(cfg.getProperty("Network_Interfaces_Interface_3_Ip_gateway"));
			
			pnlSignalingInterface.txtIP6PrefixLength.setText(cfg.getProperty("Network_Interfaces_Interface_3_Ip6_prefixlen"));
			
			cfgValue = cfg.getProperty("Network_Interfaces_Interface_3_Link_enabled", YesNo.No.getConfigValue());
			pnlSignalingInterface.cboInterfaceEnable.setSelectedItem(YesNo.getValue(cfgValue));
			
			cfgValue = cfg.getProperty("Network_Interfaces_Interface_3_Link_autoneg", OnOff.On.getConfigValue());
			pnlSignalingInterface.cboInterfaceAutoNegotiation.setSelectedItem( OnOff.getValue(cfgValue) );
			
			cfgValue = cfg.getProperty("Network_Interfaces_Interface_3_Link_speed", LinkSpeed.Mbps1000.getConfigValue());
			pnlSignalingInterface.cboInterfaceSpeed.setSelectedItem( LinkSpeed.getValue(cfgValue) );
			
			cfgValue = cfg.getProperty("Network_Interfaces_Interface_3_Link_duplex", LinkDuplex.Full.getConfigValue());
			pnlSignalingInterface.cboInterfaceDuplex.setSelectedItem( LinkDuplex.getValue(cfgValue) );
			
			// Signaling Interface Node 2
			pnlNode2Network.txtSignalingIP4.setText(cfg.getProperty("Network_Interfaces_Interface_4_Ip_address"));
			pnlNode2Network.txtSignalingIP6.setText(cfg.getProperty("Network_Interfaces_Interface_4_Ip6_address"));
									
		}//END: Else if split and dual node
		
		/*
		 * Load the Routing Config entries and create the routing
		 * configuration object. Loading stops at the first missing,
		 * empty or unparsable route.
		 */
		routingConfig = new RoutingConfig();
		
		// Keys are probed as Routes_Route_1, Routes_Route_2 and so on. Example: with keys 1 and 2
		// valid and 3 absent, two routes load; if key 2 is empty or Route.fromConfig returns null
		// for it, only route 1 loads and later keys are never read.
		int routeIter = 0;
		boolean loadRoutes = true;
		ArrayList<Route> routes = new ArrayList<Route>();
		
		while( loadRoutes ) {
			++routeIter;

			String routeKey = "Routes_Route_" +
					String.valueOf(routeIter);

			if( cfg.containsKey(routeKey) ) {
				String routeValue = cfg.getProperty(routeKey);
				
				if( (null != routeValue) && (!routeValue.isEmpty()) ) {
					Route route = Route.fromConfig(routeValue);
					
					if( null != route ) {
						routes.add(route);
					}
					else {
						loadRoutes = false;
					}
				}
				else {
					loadRoutes = false;
				}
			}
			else {
				loadRoutes = false;
			}
		}//END: while loading routes
		
		//Update the routing configuration object with the loaded routes.
		//This will potentially be overwritten if the routing configuration
		//screen is used.
		routingConfig.setRoutes(routes);
	}
	
	@Override
	protected void saveSettingsToConfig() {
		// Writes keys in a fixed order: the general settings, the management and signaling "use
		// case" keys, the numbered interface sections, the routes, and then removal of the
		// old-format keys. Several keys are written and later overwritten or removed in the same
		// pass, so the order of the blocks matters. The flags used here are the ones
		// updateFieldStates last derived from the combos.
		Configuration cfg = GuiConfiguration.getInstance();

		/*
		 * Program the System Configuration screen settings first.
		 */
		{
			// The cast assumes the combo holds a SplitNetworkSetting, which is always true since
			// it was filled from SplitNetworkSetting.values().
			cfg.setProperty("Network_SplitNetwork",
					((SplitNetworkSetting)cboSystemSplitNetworkSetting.getSelectedItem()).getConfigValue()
			);
			
			cfg.setProperty("Network_DnsSearch", txtGeneralDNSSearchDomains.getText());
			cfg.setProperty("Network_DnsServers_IP_1", txtGeneralDNS1.getText());
			cfg.setProperty("Network_DnsServers_IP_2", txtGeneralDNS2.getText());
			cfg.setProperty("Network_DnsServers_IP_3", txtGeneralDNS3.getText());
			cfg.setProperty("Network_Domain", txtGeneralDomain.getText());
			
			// The combo value is stored as an interface name: Signaling becomes Eth2, anything
			// else Eth0, which is the mapping loadSettingsFromCurrentConfig reverses.
			if( InterfaceUsage.Signaling == cboGeneralDefaultIP4Gateway.getSelectedItem() ) {
				cfg.setProperty("Network_SysGatewayIface", InterfaceName.Eth2.getConfigValue());
			}
			else {
				cfg.setProperty("Network_SysGatewayIface", InterfaceName.Eth0.getConfigValue());
			}
			
			//IP6 enabled means "not IP4-only"
			cfg.setProperty("Network_SysGateway6", 
					ip6Enabled ? txtGeneralDefaultIP6Gateway.getText() : "");
			
			// Persist the DSCP values. If either DSCP value is empty, 
			// the value will be set to zero by default.
			{
				// Empty DSCP fields are stored as "0"; non-empty ones were range-checked by
				// performValidation.
				String dscpSigVal = txtGeneralDSCPSig.getText();
				if( (null == dscpSigVal) || (dscpSigVal.isEmpty()) ) {
					dscpSigVal = "0";
				}
				
				String dscpMgtVal = txtGeneralDSCPMgt.getText();
				if( (null == dscpMgtVal) || (dscpMgtVal.isEmpty()) ) {
					dscpMgtVal = "0";
				}
				
				cfg.setProperty("systemSignaling_dscp", dscpSigVal);
				cfg.setProperty("systemSignaling_dscpMgt", dscpMgtVal);
			}
						
		}
		
		/*
		 * Set the remaining of the use cases. Use cases are
		 * Management interface for all setups
		 * Signaling interface if split network setups
		 */
		{

			//Management
			cfg.setProperty("Network_MgtNetwork_hostname", pnlManagementInterface.txtVirtualHostname.getText());
			//IP addresses are enabled/disabled based on
			//IP4Only/IP6Only/IP4And6.
			cfg.setProperty("Network_MgtNetwork_ip",
					ip4Enabled ? pnlManagementInterface.txtVirtualIP4.getText() : "");
			cfg.setProperty("Network_MgtNetwork_ip6",
					ip6Enabled ? pnlManagementInterface.txtVirtualIP6.getText() : "");
			cfg.setProperty("Network_MgtNetwork_iface", pnlManagementInterface.txtInterfaceName.getText());
			cfg.setProperty("Network_MgtNetwork_Node_1_id", "1");
			cfg.setProperty("Network_MgtNetwork_Node_1_hostname", pnlNode1Network.txtManagementHostname.getText());
			cfg.setProperty("Network_MgtNetwork_Node_1_iface", pnlManagementInterface.txtInterfaceName.getText());
			
			// In a single-node setup the node 2 keys are removed, and the absence of
			// Network_MgtNetwork_Node_2_hostname is what loadSettingsFromCurrentConfig later reads
			// as single node.
			if( dualNodeEnabled ) {
				cfg.setProperty("Network_MgtNetwork_Node_2_id", "2");
				cfg.setProperty("Network_MgtNetwork_Node_2_hostname", pnlNode2Network.txtManagementHostname.getText());
				cfg.setProperty("Network_MgtNetwork_Node_2_iface", pnlManagementInterface.txtInterfaceName.getText());
			}
			else {
				cfg.remove("Network_MgtNetwork_Node_2_id");
				cfg.remove("Network_MgtNetwork_Node_2_hostname");
				cfg.remove("Network_MgtNetwork_Node_2_iface");
				
				//In single node setups that are not IPv6 only, the virtual
				//hostname and IPv6 addresses are taken from Node1.
				if( ip4Enabled || (!ip6Enabled) ) {
					cfg.setProperty("Network_MgtNetwork_hostname",
							pnlNode1Network.txtManagementHostname.getText());
					cfg.setProperty("Network_MgtNetwork_ip6",
							pnlNode1Network.txtManagementIP6.getText());
					cfg.setProperty("Network_SigNetwork_ip6",
							pnlNode1Network.txtSignalingIP6.getText());
				}
				
				//In single node setups, the virtual IP4 addresses are
				//taken from Node1.
				cfg.setProperty("Network_MgtNetwork_ip",
						pnlNode1Network.txtManagementIP4.getText());
				cfg.setProperty("Network_SigNetwork_ip",
						pnlNode1Network.txtSignalingIP4.getText());
			}
			
			// The signaling hostname defaults to the Node 1 management hostname. With two nodes, or
			// IPv6 only, it is replaced below by the signaling virtual hostname.
			if( splitNetworkEnabled ) {
				//Signaling
				cfg.setProperty("Network_SigNetwork_hostname", pnlNode1Network.txtManagementHostname.getText());
				cfg.setProperty("Network_SigNetwork_iface", pnlSignalingInterface.txtInterfaceName.getText());
				
				cfg.setProperty("Network_SigNetwork_Node_1_id", "1");
				cfg.setProperty("Network_SigNetwork_Node_1_hostname", pnlNode1Network.txtManagementHostname.getText());
				cfg.setProperty("Network_SigNetwork_Node_1_iface", pnlSignalingInterface.txtInterfaceName.getText());
				
				// The same condition as updateFieldStates uses to enable these virtual fields.
				if( dualNodeEnabled || ((!ip4Enabled) && ip6Enabled) ) {
					cfg.setProperty("Network_SigNetwork_hostname", pnlSignalingInterface.txtVirtualHostname.getText());
					cfg.setProperty("Network_SigNetwork_ip6",
							ip6Enabled ? pnlSignalingInterface.txtVirtualIP6.getText() : "");
				}
				
				// Only dual-node setups write the signaling virtual IPv4 address here; single-node
				// setups got it from node 1 above.
				if( dualNodeEnabled ) {
					//IP addresses are enabled/disabled based on
					//IP4Only/IP6Only/IP4And6.
					cfg.setProperty("Network_SigNetwork_ip",
							ip4Enabled ? pnlSignalingInterface.txtVirtualIP4.getText() : "");
	
					cfg.setProperty("Network_SigNetwork_Node_2_id", "2");
					cfg.setProperty("Network_SigNetwork_Node_2_hostname", pnlNode2Network.txtManagementHostname.getText());
					cfg.setProperty("Network_SigNetwork_Node_2_iface", pnlSignalingInterface.txtInterfaceName.getText());
				}
				else {
					cfg.remove("Network_SigNetwork_Node_2_id");
					cfg.remove("Network_SigNetwork_Node_2_hostname");
					cfg.remove("Network_SigNetwork_Node_2_iface");
				}
				
			}
			else {
				/*
				 * The system is NOT configured for Split Network.
				 * Eliminate any Signaling interface entries
				 */
				cfg.remove("Network_SigNetwork_hostname");
				cfg.remove("Network_SigNetwork_ip");
				cfg.remove("Network_SigNetwork_ip6");
				cfg.remove("Network_SigNetwork_iface");
				
				cfg.remove("Network_SigNetwork_Node_1_id");
				cfg.remove("Network_SigNetwork_Node_1_hostname");
				cfg.remove("Network_SigNetwork_Node_1_iface");
				
				cfg.remove("Network_SigNetwork_Node_2_id");
				cfg.remove("Network_SigNetwork_Node_2_hostname");
				cfg.remove("Network_SigNetwork_Node_2_iface");
			}
		}//END: Set use cases
		
		/* 
		 * Set up the Network_Interfaces sections based on single/dual-node and
		 * combined/split-network configurations.
		 * 
		 * Begin with the Management Interface for Node 1
		 */
		{
			// Interface 1 is always node 1's management interface. IPv4 and IPv6 key groups are
			// written or removed according to the flags, so switching the IP type also removes
			// stale keys for the other family.
			cfg.setProperty("Network_Interfaces_Interface_1_nodeId", "1");
			cfg.setProperty("Network_Interfaces_Interface_1_name", pnlManagementInterface.txtInterfaceName.getText());

			//IP addresses are enabled/disabled based on
			//IP4Only/IP6Only/IP4And6.
			if( ip4Enabled ) {
				cfg.setProperty("Network_Interfaces_Interface_1_Ip_address", pnlNode1Network.txtManagementIP4.getText());
				cfg.setProperty("Network_Interfaces_Interface_1_Ip_netmask", pnlManagementInterface.txtNetmask.getText());
				cfg.setProperty("Network_Interfaces_Interface_1_Ip_gateway", pnlManagementInterface.txtIP4Gateway.getText());
				cfg.setProperty("Network_Interfaces_Interface_1_Ip_bootProto", BootProtocol.Static.getConfigValue());
			}
			else {
				cfg.remove("Network_Interfaces_Interface_1_Ip_address");				
				cfg.remove("Network_Interfaces_Interface_1_Ip_netmask");
				cfg.remove("Network_Interfaces_Interface_1_Ip_gateway");				
				cfg.remove("Network_Interfaces_Interface_1_Ip_bootProto");
			}
			
			if( ip6Enabled ) {
				cfg.setProperty("Network_Interfaces_Interface_1_Ip6_address", pnlNode1Network.txtManagementIP6.getText());
				cfg.setProperty("Network_Interfaces_Interface_1_Ip6_prefixlen", pnlManagementInterface.txtIP6PrefixLength.getText());
			}
			else {
				cfg.remove("Network_Interfaces_Interface_1_Ip6_address");
				cfg.remove("Network_Interfaces_Interface_1_Ip6_prefixlen");
			}
			
			cfg.setProperty("Network_Interfaces_Interface_1_Link_enabled", ((YesNo) pnlManagementInterface.cboInterfaceEnable.getSelectedItem()).getConfigValue());
			cfg.setProperty("Network_Interfaces_Interface_1_Link_autoneg", ((OnOff) pnlManagementInterface.cboInterfaceAutoNegotiation.getSelectedItem()).getConfigValue());
			
			// With auto-negotiation on, speed and duplex are removed rather than saved; loading
			// then falls back to 1000 Mbps and Full for them.
			if( mgmtAutoNegotiationEnabled ) {
				cfg.remove("Network_Interfaces_Interface_1_Link_duplex");
				cfg.remove("Network_Interfaces_Interface_1_Link_speed");
			}
			else {
				cfg.setProperty("Network_Interfaces_Interface_1_Link_duplex", ((LinkDuplex) pnlManagementInterface.cboInterfaceDuplex.getSelectedItem()).getConfigValue());
				cfg.setProperty("Network_Interfaces_Interface_1_Link_speed", ((LinkSpeed) pnlManagementInterface.cboInterfaceSpeed.getSelectedItem()).getConfigValue());
			}
					
			// Interface 2 has three meanings: node 2's management interface in dual-node setups,
			// node 1's signaling interface in split single-node setups, or nothing, in which case
			// every interface-2 key is removed. This mirrors the interface numbering used by
			// loadSettingsFromCurrentConfig.
			if( dualNodeEnabled ) {
				cfg.setProperty("Network_Interfaces_Interface_2_nodeId", "2");
				cfg.setProperty("Network_Interfaces_Interface_2_name", pnlManagementInterface.txtInterfaceName.getText());

				if( ip4Enabled ) {
					cfg.setProperty("Network_Interfaces_Interface_2_Ip_address", pnlNode2Network.txtManagementIP4.getText());
					cfg.setProperty("Network_Interfaces_Interface_2_Ip_netmask", pnlManagementInterface.txtNetmask.getText());
					cfg.setProperty("Network_Interfaces_Interface_2_Ip_gateway", pnlManagementInterface.txtIP4Gateway.getText());
					cfg.setProperty("Network_Interfaces_Interface_2_Ip_bootProto", BootProtocol.Static.getConfigValue());					
				}
				else {
					cfg.remove("Network_Interfaces_Interface_2_Ip_address");				
					cfg.remove("Network_Interfaces_Interface_2_Ip_netmask");
					cfg.remove("Network_Interfaces_Interface_2_Ip_gateway");				
					cfg.remove("Network_Interfaces_Interface_2_Ip_bootProto");
				}

				if( ip6Enabled ) {
					cfg.setProperty("Network_Interfaces_Interface_2_Ip6_address", pnlNode2Network.txtManagementIP6.getText());
					cfg.setProperty("Network_Interfaces_Interface_2_Ip6_prefixlen", pnlManagementInterface.txtIP6PrefixLength.getText());
				}
				else {
					cfg.remove("Network_Interfaces_Interface_2_Ip6_address");
					cfg.remove("Network_Interfaces_Interface_2_Ip6_prefixlen");
				}

				cfg.setProperty("Network_Interfaces_Interface_2_Link_enabled", ((YesNo) pnlManagementInterface.cboInterfaceEnable.getSelectedItem()).getConfigValue());
				cfg.setProperty("Network_Interfaces_Interface_2_Link_autoneg", ((OnOff) pnlManagementInterface.cboInterfaceAutoNegotiation.getSelectedItem()).getConfigValue());
				
				if( mgmtAutoNegotiationEnabled ) {
					cfg.remove("Network_Interfaces_Interface_2_Link_duplex");
					cfg.remove("Network_Interfaces_Interface_2_Link_speed");
				}
				else {
					cfg.setProperty("Network_Interfaces_Interface_2_Link_duplex", ((LinkDuplex) pnlManagementInterface.cboInterfaceDuplex.getSelectedItem()).getConfigValue());
					cfg.setProperty("Network_Interfaces_Interface_2_Link_speed", ((LinkSpeed) pnlManagementInterface.cboInterfaceSpeed.getSelectedItem()).getConfigValue());
				}
			}//END: if dual node
			else if( splitNetworkEnabled ) {
				cfg.setProperty("Network_Interfaces_Interface_2_nodeId", "1");
				cfg.setProperty("Network_Interfaces_Interface_2_name", pnlSignalingInterface.txtInterfaceName.getText());

				if( ip4Enabled ) {
					cfg.setProperty("Network_Interfaces_Interface_2_Ip_address", pnlNode1Network.txtSignalingIP4.getText());
					cfg.setProperty("Network_Interfaces_Interface_2_Ip_netmask", pnlSignalingInterface.txtNetmask.getText());
					cfg.setProperty("Network_Interfaces_Interface_2_Ip_gateway", pnlSignalingInterface.txtIP4Gateway.getText());
					cfg.setProperty("Network_Interfaces_Interface_2_Ip_bootProto", BootProtocol.Static.getConfigValue());					
				}
				else {
					cfg.remove("Network_Interfaces_Interface_2_Ip_address");				
					cfg.remove("Network_Interfaces_Interface_2_Ip_netmask");
					cfg.remove("Network_Interfaces_Interface_2_Ip_gateway");				
					cfg.remove("Network_Interfaces_Interface_2_Ip_bootProto");
				}

				if( ip6Enabled ) {
					cfg.setProperty("Network_Interfaces_Interface_2_Ip6_address", pnlNode1Network.txtSignalingIP6.getText());
					cfg.setProperty("Network_Interfaces_Interface_2_Ip6_prefixlen", pnlSignalingInterface.txtIP6PrefixLength.getText());
				}
				else {
					cfg.remove("Network_Interfaces_Interface_2_Ip6_address");
					cfg.remove("Network_Interfaces_Interface_2_Ip6_prefixlen");
				}

				cfg.setProperty("Network_Interfaces_Interface_2_Link_enabled", ((YesNo) pnlSignalingInterface.cboInterfaceEnable.getSelectedItem()).getConfigValue());
				cfg.setProperty("Network_Interfaces_Interface_2_Link_autoneg", ((OnOff) pnlSignalingInterface.cboInterfaceAutoNegotiation.getSelectedItem()).getConfigValue());
				
				if( sigAutoNegotiationEnabled ) {
					cfg.remove("Network_Interfaces_Interface_2_Link_duplex");
					cfg.remove("Network_Interfaces_Interface_2_Link_speed");
				}
				else {
					cfg.setProperty("Network_Interfaces_Interface_2_Link_duplex", ((LinkDuplex) pnlSignalingInterface.cboInterfaceDuplex.getSelectedItem()).getConfigValue());
					cfg.setProperty("Network_Interfaces_Interface_2_Link_speed", ((LinkSpeed) pnlSignalingInterface.cboInterfaceSpeed.getSelectedItem()).getConfigValue());
				}
			}
			else {
				// The removal list also covers IPv6 autoconf, privacy and DHCPv6 keys that this
				// class never writes, so no interface-2 key of those kinds survives a combined
				// single-node save.
				cfg.remove("Network_Interfaces_Interface_2_nodeId");
				cfg.remove("Network_Interfaces_Interface_2_name");
				cfg.remove("Network_Interfaces_Interface_2_Ip_address");
				cfg.remove("Network_Interfaces_Interface_2_Ip_netmask");
				cfg.remove("Network_Interfaces_Interface_2_Ip_gateway");
				cfg.remove("Network_Interfaces_Interface_2_Ip_bootProto");
				cfg.remove("Network_Interfaces_Interface_2_Ip6_address");
				cfg.remove("Network_Interfaces_Interface_2_Ip6_prefixlen");
				cfg.remove("Network_Interfaces_Interface_2_Ip6_autoconf");
				cfg.remove("Network_Interfaces_Interface_2_Ip6_privacy");
				cfg.remove("Network_Interfaces_Interface_2_Ip6_dhcp6");
				cfg.remove("Network_Interfaces_Interface_2_Ip6_dhcp6Options");
				cfg.remove("Network_Interfaces_Interface_2_Link_enabled");
				cfg.remove("Network_Interfaces_Interface_2_Link_autoneg");
				cfg.remove("Network_Interfaces_Interface_2_Link_duplex");
				cfg.remove("Network_Interfaces_Interface_2_Link_speed");
			}

			
			// Interfaces 3 and 4 exist only in split dual-node setups, as node 1's and node 2's
			// signaling interfaces. Both take the netmask, gateway, prefix length and link
			// settings from the one signaling panel.
			if( dualNodeEnabled && splitNetworkEnabled ) {
				cfg.setProperty("Network_Interfaces_Interface_3_nodeId", "1");
				cfg.setProperty("Network_Interfaces_Interface_3_name", pnlSignalingInterface.txtInterfaceName.getText());
				
				if( ip4Enabled ) {
					cfg.setProperty("Network_Interfaces_Interface_3_Ip_address", pnlNode1Network.txtSignalingIP4.getText());
					cfg.setProperty("Network_Interfaces_Interface_3_Ip_netmask", pnlSignalingInterface.txtNetmask.getText());
					cfg.setProperty("Network_Interfaces_Interface_3_Ip_gateway", pnlSignalingInterface.txtIP4Gateway.getText());
					cfg.setProperty("Network_Interfaces_Interface_3_Ip_bootProto", BootProtocol.Static.getConfigValue());					
				}
				else {
					cfg.remove("Network_Interfaces_Interface_3_Ip_address");				
					cfg.remove("Network_Interfaces_Interface_3_Ip_netmask");
					cfg.remove("Network_Interfaces_Interface_3_Ip_gateway");				
					cfg.remove("Network_Interfaces_Interface_3_Ip_bootProto");
				}

				if( ip6Enabled ) {
					cfg.setProperty("Network_Interfaces_Interface_3_Ip6_address", pnlNode1Network.txtSignalingIP6.getText());
					cfg.setProperty("Network_Interfaces_Interface_3_Ip6_prefixlen", pnlSignalingInterface.txtIP6PrefixLength.getText());
				}
				else {
					cfg.remove("Network_Interfaces_Interface_3_Ip6_address");
					cfg.remove("Network_Interfaces_Interface_3_Ip6_prefixlen");
				}

				cfg.setProperty("Network_Interfaces_Interface_3_Link_enabled", ((YesNo) pnlSignalingInterface.cboInterfaceEnable.getSelectedItem()).getConfigValue());
				cfg.setProperty("Network_Interfaces_Interface_3_Link_autoneg", ((OnOff) pnlSignalingInterface.cboInterfaceAutoNegotiation.getSelectedItem()).getConfigValue());
				
				if( sigAutoNegotiationEnabled ) {
					cfg.remove("Network_Interfaces_Interface_3_Link_duplex");
					cfg.remove("Network_Interfaces_Interface_3_Link_speed");
				}
				else {
					cfg.setProperty("Network_Interfaces_Interface_3_Link_duplex", ((LinkDuplex) pnlSignalingInterface.cboInterfaceDuplex.getSelectedItem()).getConfigValue());
					cfg.setProperty("Network_Interfaces_Interface_3_Link_speed", ((LinkSpeed) pnlSignalingInterface.cboInterfaceSpeed.getSelectedItem()).getConfigValue());
				}
				
				cfg.setProperty("Network_Interfaces_Interface_4_nodeId", "2");
				cfg.setProperty("Network_Interfaces_Interface_4_name", pnlSignalingInterface.txtInterfaceName.getText());

				if( ip4Enabled ) {
					cfg.setProperty("Network_Interfaces_Interface_4_Ip_address", pnlNode2Network.txtSignalingIP4.getText());
					cfg.setProperty("Network_Interfaces_Interface_4_Ip_netmask", pnlSignalingInterface.txtNetmask.getText());
					cfg.setProperty("Network_Interfaces_Interface_4_Ip_gateway", pnlSignalingInterface.txtIP4Gateway.getText());
					cfg.setProperty("Network_Interfaces_Interface_4_Ip_bootProto", BootProtocol.Static.getConfigValue());					
				}
				else {
					cfg.remove("Network_Interfaces_Interface_4_Ip_address");				
					cfg.remove("Network_Interfaces_Interface_4_Ip_netmask");
					cfg.remove("Network_Interfaces_Interface_4_Ip_gateway");				
					cfg.remove("Network_Interfaces_Interface_4_Ip_bootProto");
				}

				if( ip6Enabled ) {
					cfg.setProperty("Network_Interfaces_Interface_4_Ip6_address", pnlNode2Network.txtSignalingIP6.getText());
					cfg.setProperty("Network_Interfaces_Interface_4_Ip6_prefixlen", pnlSignalingInterface.txtIP6PrefixLength.getText());
				}
				else {
					cfg.remove("Network_Interfaces_Interface_4_Ip6_address");
					cfg.remove("Network_Interfaces_Interface_4_Ip6_prefixlen");
				}

				cfg.setProperty("Network_Interfaces_Interface_4_Link_enabled", ((YesNo) pnlSignalingInterface.cboInterfaceEnable.getSelectedItem()).getConfigValue());
				cfg.setProperty("Network_Interfaces_Interface_4_Link_autoneg", ((OnOff) pnlSignalingInterface.cboInterfaceAutoNegotiation.getSelectedItem()).getConfigValue());
				
				if( sigAutoNegotiationEnabled ) {
					cfg.remove("Network_Interfaces_Interface_4_Link_duplex");
					cfg.remove("Network_Interfaces_Interface_4_Link_speed");
				}
				else {
					cfg.setProperty("Network_Interfaces_Interface_4_Link_duplex", ((LinkDuplex) pnlSignalingInterface.cboInterfaceDuplex.getSelectedItem()).getConfigValue());
					cfg.setProperty("Network_Interfaces_Interface_4_Link_speed", ((LinkSpeed) pnlSignalingInterface.cboInterfaceSpeed.getSelectedItem()).getConfigValue());
				}
			}//END: If dual node and split network
			else {
				cfg.remove("Network_Interfaces_Interface_3_nodeId");
				cfg.remove("Network_Interfaces_Interface_3_name");
				cfg.remove("Network_Interfaces_Interface_3_Ip_address");
				cfg.remove("Network_Interfaces_Interface_3_Ip_netmask");
				cfg.remove("Network_Interfaces_Interface_3_Ip_gateway");
				cfg.remove("Network_Interfaces_Interface_3_Ip_bootProto");
				cfg.remove("Network_Interfaces_Interface_3_Ip6_address");
				cfg.remove("Network_Interfaces_Interface_3_Ip6_prefixlen");
				cfg.remove("Network_Interfaces_Interface_3_Ip6_autoconf");
				cfg.remove("Network_Interfaces_Interface_3_Ip6_privacy");
				cfg.remove("Network_Interfaces_Interface_3_Ip6_dhcp6");
				cfg.remove("Network_Interfaces_Interface_3_Ip6_dhcp6Options");
				cfg.remove("Network_Interfaces_Interface_3_Link_enabled");
				cfg.remove("Network_Interfaces_Interface_3_Link_autoneg");
				cfg.remove("Network_Interfaces_Interface_3_Link_duplex");
				cfg.remove("Network_Interfaces_Interface_3_Link_speed");
				
				cfg.remove("Network_Interfaces_Interface_4_nodeId");
				cfg.remove("Network_Interfaces_Interface_4_name");
				cfg.remove("Network_Interfaces_Interface_4_Ip_address");
				cfg.remove("Network_Interfaces_Interface_4_Ip_netmask");
				cfg.remove("Network_Interfaces_Interface_4_Ip_gateway");
				cfg.remove("Network_Interfaces_Interface_4_Ip_bootProto");
				cfg.remove("Network_Interfaces_Interface_4_Ip6_address");
				cfg.remove("Network_Interfaces_Interface_4_Ip6_prefixlen");
				cfg.remove("Network_Interfaces_Interface_4_Ip6_autoconf");
				cfg.remove("Network_Interfaces_Interface_4_Ip6_privacy");
				cfg.remove("Network_Interfaces_Interface_4_Ip6_dhcp6");
				cfg.remove("Network_Interfaces_Interface_4_Ip6_dhcp6Options");
				cfg.remove("Network_Interfaces_Interface_4_Link_enabled");
				cfg.remove("Network_Interfaces_Interface_4_Link_autoneg");
				cfg.remove("Network_Interfaces_Interface_4_Link_duplex");
				cfg.remove("Network_Interfaces_Interface_4_Link_speed");
			}
		}//END: Set up the Network_Interfaces section

		/*
		 * Remove all existing Routes_Route_x entries from the configuration,
		 * and replace them with the proper entries based on the current
		 * RoutingConfig object.
		 */
		//Remove all Routes_Route_# entries from the configuration
		Enumeration<Object> allKeys = cfg.keys();
		while( allKeys.hasMoreElements() ) {
			String key = (String) allKeys.nextElement();
			if( key.startsWith("Routes_Route_") ) {
				cfg.remove(key);
			}
		}
		
		//Add all routes in the routingConfig back to the configuration
		if( null != routingConfig ) {
			ArrayList<Route> routes = routingConfig.getRoutes();

			if( null != routes ) {
				int routeCount = routes.size();
				// Routes are renumbered from 1 without gaps. Example: three routes become
				// Routes_Route_1 to Routes_Route_3, which lets the loader's stop-at-first-missing
				// loop read them all back.
				for( int routeIter = 0 ; routeIter < routeCount ; ++routeIter ) {
					
					String routeIndex = String.valueOf(routeIter + 1);
					String routeKey = "Routes_Route_" + routeIndex;
					String routeValue = Route.toConfig( routes.get(routeIter) );

					cfg.setProperty(routeKey, routeValue);
				}
			}
		}

		// Remove the old format keys.
		cfg.remove("NETWORK_VIRT_NAME");
		cfg.remove("NETWORK_HOST_NAME_NODE_1");
		cfg.remove("NETWORK_HOST_NAME_NODE_2");
		cfg.remove("NETWORK_USE_DHCP");
		cfg.remove("NETWORK_HOST_IP_NODE_1");
		cfg.remove("NETWORK_HOST_IP_NODE_2");
		cfg.remove("NETWORK_NET_MASK");
		cfg.remove("NETWORK_GATEWAY");
		cfg.remove("NETWORK_DOMAIN");
		cfg.remove("NETWORK_VIRT_IP");
		cfg.remove("NETWORK_VIRT_IFACE");
		cfg.remove("NETWORK_DNS_SERVER_1");
		cfg.remove("NETWORK_DNS_SERVER_2");
		cfg.remove("NETWORK_DNS_SERVER_3");
		cfg.remove("NETWORK_DNS_SEARCH");		
		cfg.remove("NETWORK_HOST_IFACE");
				
		//Create the configure mode file.
		MainCommandPanel.createConfigureModeFile();
	}
	/**
	 * Only SELECTED events are handled, because a JComboBox change also fires a DESELECTED event
	 * for the old item. A change to split setting or node count may call setSelectedItem on other
	 * listened combos; those nested events return at the guard, and updateFieldStates runs once
	 * for the whole change.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		if (ItemEvent.SELECTED == e.getStateChange()) {
			
			if(handlingSelection) {
				return;
			}
			
			handlingSelection = true;
			
			// Combined forces the signaling interface to No and the IPv4 gateway back to
			// Management, since a signaling gateway or link makes no sense there; Split turns the
			// signaling interface on.
			if (cboSystemSplitNetworkSetting == e.getSource()) {
				if (SplitNetworkSetting.Combined ==
						cboSystemSplitNetworkSetting.getSelectedItem()) {
					pnlSignalingInterface.cboInterfaceEnable.setSelectedItem(YesNo.No);
					cboGeneralDefaultIP4Gateway.setSelectedItem(InterfaceUsage.Management);
				}
				//If Split is selected, enable [enable] for the Signaling Interface.
				else {
					pnlSignalingInterface.cboInterfaceEnable.setSelectedItem(YesNo.Yes);
				}
			}

			// The flags must be refreshed before the node-count block below, which reads
			// dualNodeEnabled for the new selection.
			updateFieldStates();

			// If the Node config was changed, perform some copy from/to operations.
			if (cboSystemNodeConfig == e.getSource()) {
				
				// Going to two nodes: if the management virtual hostname is empty, node 1's
				// management hostname and addresses move into the virtual fields and node 1's
				// fields are cleared. Example: node 1 "alpha" becomes the virtual hostname, and
				// node 1 is left blank for its own name.
				if( dualNodeEnabled ) {
					//Ensure the management virtual IP's are set to the first
					//node values for IP4/6, if not already set.
					if( (null == pnlManagementInterface.txtVirtualHostname.getRawTextIgnoreEnable()) ||
							(pnlManagementInterface.txtVirtualHostname.getRawTextIgnoreEnable().isEmpty()) ) {
						
						pnlManagementInterface.txtVirtualHostname.setText(pnlNode1Network.txtManagementHostname.getRawTextIgnoreEnable());
						pnlManagementInterface.txtVirtualIP4.setText(pnlNode1Network.txtManagementIP4.getRawTextIgnoreEnable());
						pnlManagementInterface.txtVirtualIP6.setText(pnlNode1Network.txtManagementIP6.getRawTextIgnoreEnable());
						
						//After copying, clear the first node management values.
						pnlNode1Network.txtManagementHostname.setText("");
						pnlNode1Network.txtManagementIP4.setText("");
						pnlNode1Network.txtManagementIP6.setText("");
					}
					
					//If the node1 signaling addresses are set, make sure the
					//signaling virtual IP addresses are set.
					boolean isSplit = (
							( (null != pnlNode1Network.txtSignalingIP4.getRawTextIgnoreEnable()) && 
							  (!pnlNode1Network.txtSignalingIP4.getRawTextIgnoreEnable().isEmpty()) ) ||
							( (null != pnlNode1Network.txtSignalingIP6.getRawTextIgnoreEnable()) &&
							  (!pnlNode1Network.txtSignalingIP6.getRawTextIgnoreEnable().isEmpty()) ) );
					
					if(isSplit && 
							((null == pnlSignalingInterface.txtVirtualIP4.getRawTextIgnoreEnable()) || 
							 (pnlSignalingInterface.txtVirtualIP4.getRawTextIgnoreEnable().isEmpty())) &&
							((null == pnlSignalingInterface.txtVirtualIP6.getRawTextIgnoreEnable()) ||
							 (pnlSignalingInterface.txtVirtualIP6.getRawTextIgnoreEnable().isEmpty())) ) {

						pnlSignalingInterface.txtVirtualIP4.setText(pnlNode1Network.txtSignalingIP4.getRawTextIgnoreEnable());
						pnlSignalingInterface.txtVirtualIP6.setText(pnlNode1Network.txtSignalingIP6.getRawTextIgnoreEnable());
						pnlNode1Network.txtSignalingIP4.setText("");
						pnlNode1Network.txtSignalingIP6.setText("");
					}
				}//END: Set from single->dual node
				else {
					
					// Single node. If virtual IP addresses set, copy them to the first
					// node.
					if( (null != pnlManagementInterface.txtVirtualHostname.getRawTextIgnoreEnable()) &&
							(!pnlManagementInterface.txtVirtualHostname.getRawTextIgnoreEnable().isEmpty()) ) {
																				
						pnlNode1Network.txtManagementHostname.setText(pnlManagementInterface.txtVirtualHostname.getRawTextIgnoreEnable());
						pnlNode1Network.txtManagementIP4.setText(pnlManagementInterface.txtVirtualIP4.getRawTextIgnoreEnable());
						pnlNode1Network.txtManagementIP6.setText(pnlManagementInterface.txtVirtualIP6.getRawTextIgnoreEnable());
						
						//If either of the signaling addresses are non-empty,
						//copy them from the virtual addresses as well.
						boolean isSplit = 
							((pnlSignalingInterface.txtVirtualIP4.getRawTextIgnoreEnable() != null) &&
							(!pnlSignalingInterface.txtVirtualIP4.getRawTextIgnoreEnable().isEmpty())) ||
							((pnlSignalingInterface.txtVirtualIP6.getRawTextIgnoreEnable() != null) && 
							(!pnlSignalingInterface.txtVirtualIP6.getRawTextIgnoreEnable().isEmpty()));

						// The signaling addresses are copied only if at least one virtual
						// signaling address is non-empty, so empty virtual fields do not wipe node
						// 1's signaling values.
						if(isSplit) {
							pnlNode1Network.txtSignalingIP4.setText(pnlSignalingInterface.txtVirtualIP4.getRawTextIgnoreEnable());
							pnlNode1Network.txtSignalingIP6.setText(pnlSignalingInterface.txtVirtualIP6.getRawTextIgnoreEnable());
						}
					}

					// Note: the virtual values are kept as they are; the field
					// state update disables them.
				}//END Set from dual->single node
			}//END: Handle Node Configuration Change
			
			handlingSelection = false;
		}
	}

	/**
	 * The single place where field state follows the settings: it recomputes every flag from the
	 * combos, then sets enable state, validation rules and required markers field by field, and
	 * recolors the node 2 and signaling borders. It is called once from init and again after each
	 * handled selection.
	 */
	private void updateFieldStates() {
		
		IPType selIPType = (IPType) cboSystemIPType.getSelectedItem();
		NodeConfiguration selNodeConfiguration = (NodeConfiguration) cboSystemNodeConfig.getSelectedItem();
		SplitNetworkSetting selSplitNetworkSetting = (SplitNetworkSetting) cboSystemSplitNetworkSetting.getSelectedItem();
		OnOff selMgmtInterfaceAutoNegotiation = (OnOff) pnlManagementInterface.cboInterfaceAutoNegotiation.getSelectedItem();
		YesNo selSigInterfaceEnable = (YesNo) pnlSignalingInterface.cboInterfaceEnable.getSelectedItem();
		OnOff selSigInterfaceAutoNegotiation = (OnOff) pnlSignalingInterface.cboInterfaceAutoNegotiation.getSelectedItem();
		
		// IP type maps to two flags. IP4Only gives ip4 true and ip6 false, IP6Only gives the
		// opposite, and IP4And6 gives both true; one of the two is always true.
		ip4Enabled = ( IPType.IP6Only != selIPType );
		ip6Enabled = ( IPType.IP4Only != selIPType );
		dualNodeEnabled = ( NodeConfiguration.NodeCount2 == selNodeConfiguration );
		splitNetworkEnabled = ( SplitNetworkSetting.Split == selSplitNetworkSetting );
		mgmtAutoNegotiationEnabled = ( OnOff.On == selMgmtInterfaceAutoNegotiation );
		
		//IP4 DHCP is not supported
		mgmtIP4DHCPEnabled = false;
		
		sigInterfaceEnabled = ( YesNo.Yes == selSigInterfaceEnable );
		sigAutoNegotiationEnabled = ( OnOff.On == selSigInterfaceAutoNegotiation );
		
		//IP4 DHCP is not supported
		sigIP4DHCPEnabled = false;
		
		// Set the Node 1 fields state.
		boolean enabled = ( ip4Enabled && (!mgmtIP4DHCPEnabled) );
		pnlNode1Network.lblManagementIP4.setEnabled( enabled );
		pnlNode1Network.txtManagementIP4.setEnabled( enabled );
		if( enabled ) {
			pnlNode1Network.txtManagementIP4.setValidationTypes(
					new ValidationType[] {
							ValidationType.REQUIRED,
							ValidationType.IP4_ADDRESS
					}
			);
		}
		else {
			pnlNode1Network.txtManagementIP4.setValidationTypes(
					new ValidationType[] {
							ValidationType.IP4_ADDRESS
					}
			);
		}
		pnlNode1Network.rfiManagementIP4.setVisible( enabled );

		enabled = ip6Enabled;
		pnlNode1Network.lblManagementIP6.setEnabled( enabled );
		pnlNode1Network.txtManagementIP6.setEnabled( enabled );
		if( enabled ) {
			pnlNode1Network.txtManagementIP6.setValidationTypes(
					new ValidationType[] {
							ValidationType.REQUIRED,
							ValidationType.IP6_ADDRESS
					}
			);
		}
		else {
			pnlNode1Network.txtManagementIP6.setValidationTypes(
					new ValidationType[] {
							ValidationType.IP6_ADDRESS
					}
			);
		}
		pnlNode1Network.rfiManagementIP6.setVisible( enabled );
		
		// The signaling heading on node 1 follows the split setting alone; the address fields
		// below also depend on the IP family.
		enabled = (splitNetworkEnabled);
		pnlNode1Network.lblSignaling.setEnabled(enabled);
		
		enabled = (splitNetworkEnabled && ip4Enabled && (!sigIP4DHCPEnabled));
		pnlNode1Network.lblSignalingIP4.setEnabled( enabled );
		pnlNode1Network.txtSignalingIP4.setEnabled( enabled );
		if( enabled ) {
			pnlNode1Network.txtSignalingIP4.setValidationTypes(
					new ValidationType[] {
							ValidationType.REQUIRED,
							ValidationType.IP4_ADDRESS
					}
			);
		}
		else {
			pnlNode1Network.txtSignalingIP4.setValidationTypes(
					new ValidationType[] {
							ValidationType.IP4_ADDRESS
					}
			);
		}
		pnlNode1Network.rfiSignalingIP4.setVisible( enabled );

		enabled = (splitNetworkEnabled && ip6Enabled);
		pnlNode1Network.lblSignalingIP6.setEnabled( enabled );
		pnlNode1Network.txtSignalingIP6.setEnabled( enabled );
		if( enabled ) {
			pnlNode1Network.txtSignalingIP6.setValidationTypes(
					new ValidationType[] {
							ValidationType.REQUIRED,
							ValidationType.IP6_ADDRESS
					}
			);
		}
		else {
			pnlNode1Network.txtSignalingIP6.setValidationTypes(
					new ValidationType[] {
							ValidationType.IP6_ADDRESS
					}
			);
		}
		pnlNode1Network.rfiSignalingIP6.setVisible( enabled );		

		
		// Set the Node 2 panel fields enabled.
		enabled = ( dualNodeEnabled );
		pnlNode2Network.lblManagementHostname.setEnabled( enabled );
		pnlNode2Network.txtManagementHostname.setEnabled( enabled );

		if( enabled ) {
			pnlNode2Network.txtManagementHostname.setValidationTypes(
					new ValidationType[] {
							ValidationType.REQUIRED,
							ValidationType.DOMAIN_LABEL
					}
			);
		}
		else {
			pnlNode2Network.txtManagementHostname.setValidationTypes(
					new ValidationType[] {
							ValidationType.DOMAIN_LABEL
					}
			);
		}
		pnlNode2Network.rfiManagementHostname.setVisible( enabled );
		
		enabled = (dualNodeEnabled && ip4Enabled && (!mgmtIP4DHCPEnabled));
		pnlNode2Network.lblManagementIP4.setEnabled( enabled );
		pnlNode2Network.txtManagementIP4.setEnabled( enabled );
		if( enabled ) {
			pnlNode2Network.txtManagementIP4.setValidationTypes(
					new ValidationType[] {
							ValidationType.REQUIRED,
							ValidationType.IP4_ADDRESS
					}
			);
		}
		else {
			pnlNode2Network.txtManagementIP4.setValidationTypes(
					new ValidationType[] {
							ValidationType.IP4_ADDRESS
					}
			);
		}
		pnlNode2Network.rfiManagementIP4.setVisible( enabled );

		enabled = (dualNodeEnabled && ip6Enabled);
		pnlNode2Network.lblManagementIP6.setEnabled( enabled );
		pnlNode2Network.txtManagementIP6.setEnabled( enabled );
		if( enabled ) {
			pnlNode2Network.txtManagementIP6.setValidationTypes(
					new ValidationType[] {
							ValidationType.REQUIRED,
							ValidationType.IP6_ADDRESS
					}
			);
		}
		else {
			pnlNode2Network.txtManagementIP6.setValidationTypes(
					new ValidationType[] {
							ValidationType.IP6_ADDRESS
					}
			);
		}
		pnlNode2Network.rfiManagementIP6.setVisible( enabled );

		enabled = (dualNodeEnabled && splitNetworkEnabled);
		pnlNode2Network.lblSignaling.setEnabled(enabled);

		enabled = (dualNodeEnabled && splitNetworkEnabled && ip4Enabled && (!sigIP4DHCPEnabled));
		pnlNode2Network.lblSignalingIP4.setEnabled( enabled );
		pnlNode2Network.txtSignalingIP4.setEnabled( enabled );
		if( enabled ) {
			pnlNode2Network.txtSignalingIP4.setValidationTypes(
					new ValidationType[] {
							ValidationType.REQUIRED,
							ValidationType.IP4_ADDRESS
					}
			);
		}
		else {
			pnlNode2Network.txtSignalingIP4.setValidationTypes(
					new ValidationType[] {
							ValidationType.IP4_ADDRESS
					}
			);
		}
		pnlNode2Network.rfiSignalingIP4.setVisible( enabled );

		enabled = (dualNodeEnabled && splitNetworkEnabled && ip6Enabled);
		pnlNode2Network.lblSignalingIP6.setEnabled( enabled );
		pnlNode2Network.txtSignalingIP6.setEnabled( enabled );
		if( enabled ) {
			pnlNode2Network.txtSignalingIP6.setValidationTypes(
					new ValidationType[] {
							ValidationType.REQUIRED,
							ValidationType.IP6_ADDRESS
					}
			);
		}
		else {
			pnlNode2Network.txtSignalingIP6.setValidationTypes(
					new ValidationType[] {
							ValidationType.IP6_ADDRESS
					}
			);
		}
		pnlNode2Network.rfiSignalingIP6.setVisible( enabled );
		
		// The node 2 border title turns gray when the panel is unused. The cast assumes
		// NodeNetworkPanel sets a TitledBorder.
		enabled = (dualNodeEnabled);
		((TitledBorder)pnlNode2Network.getBorder()).setTitleColor( (enabled ? Color.BLACK : Color.GRAY) );
		
		// Set up the Management Interface
		enabled = ip4Enabled;
		pnlManagementInterface.lblVirtualHostname.setEnabled((enabled && dualNodeEnabled) || ((!ip4Enabled) && ip6Enabled));
		pnlManagementInterface.txtVirtualHostname.setEnabled((enabled && dualNodeEnabled) || ((!ip4Enabled) && ip6Enabled));
		pnlManagementInterface.rfiVirtualHostname.setVisible((enabled && dualNodeEnabled) || ((!ip4Enabled) && ip6Enabled));

		pnlManagementInterface.lblVirtualIP4.setEnabled(enabled && dualNodeEnabled);
		pnlManagementInterface.txtVirtualIP4.setEnabled(enabled && dualNodeEnabled);
		// The virtual IPv4 rules follow ip4Enabled alone, while the field and its marker also
		// require two nodes, so the rule list and the enable state can differ.
		if(enabled) {
			pnlManagementInterface.txtVirtualIP4.setValidationTypes(
					new ValidationType[] {
							ValidationType.REQUIRED,
							ValidationType.IP4_ADDRESS
					}
			);
		} else {
			pnlManagementInterface.txtVirtualIP4.setValidationTypes(
					new ValidationType[] {
							ValidationType.IP4_ADDRESS
					}
			);
		}
		pnlManagementInterface.rfiVirtualIP4.setVisible(enabled && dualNodeEnabled);
		
		// Netmask and gateway are per interface rather than per node, so they follow ip4Enabled
		// only, without regard to node count.
		pnlManagementInterface.lblNetmask.setEnabled(enabled);
		pnlManagementInterface.txtNetmask.setEnabled(enabled);		
		if(enabled) {
			pnlManagementInterface.txtNetmask.setValidationTypes(
					new ValidationType[] {
							ValidationType.REQUIRED,
							ValidationType.IP4_ADDRESS
					}
			);
		} else {
			pnlManagementInterface.txtNetmask.setValidationTypes(
					new ValidationType[] {
							ValidationType.IP4_ADDRESS
					}
			);
		}		
		pnlManagementInterface.rfiNetmask.setVisible(enabled);

		pnlManagementInterface.lblIP4Gateway.setEnabled(enabled);
		pnlManagementInterface.txtIP4Gateway.setEnabled(enabled);		
		if(enabled) {
			pnlManagementInterface.txtIP4Gateway.setValidationTypes(
					new ValidationType[] {
							ValidationType.REQUIRED,
							ValidationType.IP4_ADDRESS
					}
			);
		} else {
			pnlManagementInterface.txtIP4Gateway.setValidationTypes(
					new ValidationType[] {
							ValidationType.IP4_ADDRESS
					}
			);
		}		
		pnlManagementInterface.rfiIP4Gateway.setVisible(enabled);

		// The virtual IPv6 field is enabled when IPv6 is on with two nodes, or when the setup is
		// IPv6 only.
		enabled = ((ip6Enabled && dualNodeEnabled) || ((!ip4Enabled) && ip6Enabled));
		pnlManagementInterface.lblVirtualIP6.setEnabled( enabled );
		pnlManagementInterface.txtVirtualIP6.setEnabled( enabled );
		if(enabled) {
			pnlManagementInterface.txtVirtualIP6.setValidationTypes(
					new ValidationType[] {
							ValidationType.REQUIRED,
							ValidationType.IP6_ADDRESS
					}
			);
		} else {
			pnlManagementInterface.txtVirtualIP6.setValidationTypes(
					new ValidationType[] {
							ValidationType.IP6_ADDRESS
					}
			);
		}		
		pnlManagementInterface.rfiVirtualIP6.setVisible( enabled );

		// Prefix length only carries REQUIRED; the 0 to 127 range test is in performValidation.
		pnlManagementInterface.lblIP6PrefixLength.setEnabled(ip6Enabled);
		pnlManagementInterface.txtIP6PrefixLength.setEnabled(ip6Enabled);
		if(ip6Enabled) {
			pnlManagementInterface.txtIP6PrefixLength.setValidationTypes(
					new ValidationType[] {
							ValidationType.REQUIRED
					}
			);
		} else {
			pnlManagementInterface.txtIP6PrefixLength.setValidationTypes(
					new ValidationType[] {
							ValidationType.NONE
					}
			);
		}		
		pnlManagementInterface.rfiIP6PrefixLength.setVisible( ip6Enabled );
		
		// The management enable combo is always disabled, which is why both load methods set it to
		// Yes.
		pnlManagementInterface.lblInterfaceEnable.setEnabled( true );
		pnlManagementInterface.cboInterfaceEnable.setEnabled( false );
		
		enabled = true;
		pnlManagementInterface.lblInterfaceAutoNegotiation.setEnabled( enabled );
		pnlManagementInterface.cboInterfaceAutoNegotiation.setEnabled( enabled );

		// Speed and duplex are editable only with auto-negotiation off; saving drops them
		// otherwise.
		enabled = ( !mgmtAutoNegotiationEnabled );
		pnlManagementInterface.lblInterfaceSpeed.setEnabled( enabled );
		pnlManagementInterface.cboInterfaceSpeed.setEnabled( enabled );
		pnlManagementInterface.lblInterfaceDuplex.setEnabled( enabled );
		pnlManagementInterface.cboInterfaceDuplex.setEnabled( enabled );

		// Set up the Signaling Interface
		enabled = (splitNetworkEnabled);		
		pnlSignalingInterface.lblVirtualHostname.setEnabled((enabled && dualNodeEnabled) || (enabled && (!ip4Enabled) && ip6Enabled));
		pnlSignalingInterface.txtVirtualHostname.setEnabled((enabled && dualNodeEnabled) || (enabled && (!ip4Enabled) && ip6Enabled));
		if(enabled) {
			pnlSignalingInterface.txtVirtualHostname.setValidationTypes(
					new ValidationType[] {
							ValidationType.REQUIRED,
							ValidationType.DOMAIN_LABEL
					}
			);
		} else {
			pnlSignalingInterface.txtVirtualHostname.setValidationTypes(
					new ValidationType[] {
							ValidationType.DOMAIN_LABEL
					}
			);
		}		
		pnlSignalingInterface.rfiVirtualHostname.setVisible((enabled && dualNodeEnabled) || (enabled && (!ip4Enabled) && ip6Enabled));

		// In the signaling section, netmask and gateway require split plus IPv4, and the virtual
		// IPv4 field additionally requires two nodes.
		enabled = ( splitNetworkEnabled && ip4Enabled);
		pnlSignalingInterface.lblVirtualIP4.setEnabled( enabled && dualNodeEnabled );
		pnlSignalingInterface.txtVirtualIP4.setEnabled( enabled && dualNodeEnabled );
		if(enabled) {
			pnlSignalingInterface.txtVirtualIP4.setValidationTypes(
					new ValidationType[] {
							ValidationType.REQUIRED,
							ValidationType.IP4_ADDRESS
					}
			);
		} else {
			pnlSignalingInterface.txtVirtualIP4.setValidationTypes(
					new ValidationType[] {
							ValidationType.IP4_ADDRESS
					}
			);
		}		
		pnlSignalingInterface.rfiVirtualIP4.setVisible( enabled && dualNodeEnabled );

		pnlSignalingInterface.lblNetmask.setEnabled(enabled);
		pnlSignalingInterface.txtNetmask.setEnabled(enabled);		
		if(enabled) {
			pnlSignalingInterface.txtNetmask.setValidationTypes(
					new ValidationType[] {
							ValidationType.REQUIRED,
							ValidationType.IP4_ADDRESS
					}
			);
		} else {
			pnlSignalingInterface.txtNetmask.setValidationTypes(
					new ValidationType[] {
							ValidationType.IP4_ADDRESS
					}
			);
		}		
		pnlSignalingInterface.rfiNetmask.setVisible( enabled );		

		pnlSignalingInterface.lblIP4Gateway.setEnabled(enabled);
		pnlSignalingInterface.txtIP4Gateway.setEnabled(enabled);		
		if(enabled) {
			pnlSignalingInterface.txtIP4Gateway.setValidationTypes(
					new ValidationType[] {
							ValidationType.REQUIRED,
							ValidationType.IP4_ADDRESS
					}
			);
		} else {
			pnlSignalingInterface.txtIP4Gateway.setValidationTypes(
					new ValidationType[] {
							ValidationType.IP4_ADDRESS
					}
			);
		}		
		pnlSignalingInterface.rfiIP4Gateway.setVisible( enabled );		

		// Prefix length and the IPv6 marker follow split plus IPv6; the virtual IPv6 field itself
		// also needs two nodes or IPv6 only.
		enabled = ( splitNetworkEnabled && ip6Enabled);
		pnlSignalingInterface.lblVirtualIP6.setEnabled( (enabled && dualNodeEnabled) || (enabled && (!ip4Enabled) && ip6Enabled));
		pnlSignalingInterface.txtVirtualIP6.setEnabled( (enabled && dualNodeEnabled) || (enabled && (!ip4Enabled) && ip6Enabled));		
		if(enabled) {
			pnlSignalingInterface.txtVirtualIP6.setValidationTypes(
					new ValidationType[] {
							ValidationType.REQUIRED,
							ValidationType.IP6_ADDRESS
					}
			);
		} else {
			pnlSignalingInterface.txtVirtualIP6.setValidationTypes(
					new ValidationType[] {
							ValidationType.IP6_ADDRESS
					}
			);
		}		
		pnlSignalingInterface.rfiVirtualIP6.setVisible( enabled );		

		pnlSignalingInterface.lblIP6PrefixLength.setEnabled(enabled);
		pnlSignalingInterface.txtIP6PrefixLength.setEnabled(enabled);
		if(enabled) {
			pnlSignalingInterface.txtIP6PrefixLength.setValidationTypes(
					new ValidationType[] {
							ValidationType.REQUIRED
					}
			);
		} else {
			pnlSignalingInterface.txtIP6PrefixLength.setValidationTypes(
					new ValidationType[] {
							ValidationType.NONE
					}
			);
		}		
		pnlSignalingInterface.rfiIP6PrefixLength.setVisible( enabled );		

		// Allow the interface name to be changed if the network is split.
		enabled = ( splitNetworkEnabled );
		pnlSignalingInterface.lblInterfaceName.setEnabled( enabled );
		pnlSignalingInterface.txtInterfaceName.setEnabled( enabled );
		if(enabled) {
			pnlSignalingInterface.txtInterfaceName.setValidationTypes(
					new ValidationType[] {
							ValidationType.REQUIRED
					}
			);
		} else {
			pnlSignalingInterface.txtInterfaceName.setValidationTypes(
					new ValidationType[] {
							ValidationType.NONE
					}
			);
		}		

		pnlSignalingInterface.lblInterfaceEnable.setEnabled( enabled );
		pnlSignalingInterface.cboInterfaceEnable.setEnabled( enabled );
		
		// Auto-negotiation requires an enabled signaling link, and speed and duplex also need
		// auto-negotiation off, which is why the enable and auto-negotiation combos are listened
		// to.
		enabled = ( splitNetworkEnabled && sigInterfaceEnabled );
		pnlSignalingInterface.lblInterfaceAutoNegotiation.setEnabled( enabled );
		pnlSignalingInterface.cboInterfaceAutoNegotiation.setEnabled( enabled );		

		enabled = ( splitNetworkEnabled && sigInterfaceEnabled && (!sigAutoNegotiationEnabled) );
		pnlSignalingInterface.lblInterfaceSpeed.setEnabled( enabled );
		pnlSignalingInterface.cboInterfaceSpeed.setEnabled( enabled );
		pnlSignalingInterface.lblInterfaceDuplex.setEnabled( enabled );
		pnlSignalingInterface.cboInterfaceDuplex.setEnabled( enabled );
		
		// Set the Signaling Interface state color based on the system Split Network setting.
		enabled = ( splitNetworkEnabled );
		pnlSignalingInterface.lblLink.setEnabled( enabled );
		((TitledBorder)pnlSignalingInterface.getBorder()).setTitleColor( (enabled ? Color.BLACK : Color.GRAY) );
		
		
		//Set the General section fields
		
		// Update the IP4 gateway interface combobox per the Split Network setting.
		enabled = splitNetworkEnabled && ip4Enabled;
		lblGeneralDefaultIP4Gateway.setEnabled( enabled );
		cboGeneralDefaultIP4Gateway.setEnabled( enabled );
		
		// The default IPv6 gateway edit should be enabled only if IPv6 is enabled
		enabled = ip6Enabled;
		lblGeneralDefaultIP6Gateway.setEnabled( enabled );
		txtGeneralDefaultIP6Gateway.setEnabled(enabled);

		rfiGeneralDefaultIP6Gateway.setEnabled(enabled);
		rfiGeneralDefaultIP6Gateway.setVisible(enabled);
		
		// check for some different IP setting since this is global and don't need to disable
		// so many individual fields
		if (ip4Enabled && ip6Enabled) {

			// Both IP4/IP6 entries are allowed for DNS setting
			txtGeneralDNS1.setValidationTypes(new ValidationType[] { ValidationType.IP_ADDRESS });
			txtGeneralDNS2.setValidationTypes(new ValidationType[] { ValidationType.IP_ADDRESS });
			txtGeneralDNS3.setValidationTypes(new ValidationType[] { ValidationType.IP_ADDRESS });

		} else if(ip6Enabled) {
			// only IP6
			txtGeneralDNS1.setValidationTypes(new ValidationType[] { ValidationType.IP6_ADDRESS });
			txtGeneralDNS2.setValidationTypes(new ValidationType[] { ValidationType.IP6_ADDRESS });
			txtGeneralDNS3.setValidationTypes(new ValidationType[] { ValidationType.IP6_ADDRESS });

		} else {
			// default to IP4 otherwise
			txtGeneralDNS1.setValidationTypes(new ValidationType[] { ValidationType.IP4_ADDRESS });
			txtGeneralDNS2.setValidationTypes(new ValidationType[] { ValidationType.IP4_ADDRESS });
			txtGeneralDNS3.setValidationTypes(new ValidationType[] { ValidationType.IP4_ADDRESS });
		}
		
		// Repaints so the border title colours changed above are redrawn.
		repaint();
	}//END: updateFieldState()
	
	/**
	 * Replaces the delimiters allowed between search domains
	 * (runs of spaces, &, %) with ",".
	 */
	private void cleanSearchDomains() {
		
		// split up the search domains to validate
		String searchDomains = txtGeneralDNSSearchDomains.getText();
		// Example: "a.org  b.org&c.org%d.org" becomes "a.org,b.org,c.org,d.org"; a run of spaces
		// becomes one comma. Tabs and existing commas are not touched. A null or empty value is
		// stored as "".
		if (null != searchDomains && !searchDomains.isEmpty()) {
			searchDomains = searchDomains.replaceAll(" +", ",");
			searchDomains = searchDomains.replaceAll("&", ",");
			searchDomains = searchDomains.replaceAll("%", ",");
			txtGeneralDNSSearchDomains.setText(searchDomains);
		} else {
			txtGeneralDNSSearchDomains.setText("");
		}
	}
	
    /*
     * This will move any name server entries to the front of the list and
     * leave the rest of the row empty (1,2,3).
     */
    private void cleanDNSEntries() {
    	
	    // Packs non-empty DNS entries to the front in their original order. Example: ("", "x",
	    // "y") becomes ("x", "y", ""). performValidation relies on this when it checks DNS 1
	    // first.
	    ValidatingTextField[] dnsFields = { txtGeneralDNS1, txtGeneralDNS2, txtGeneralDNS3 };
	    String[] dnsEntries = new String[dnsFields.length];
	    
	    {
	    	int entryIter;
	    	for(entryIter = 0; entryIter < dnsFields.length; ++entryIter) {
	    		dnsEntries[entryIter] = "";
	    	}
	    }
			
		// dnsEntryCount can never exceed the number of fields, so the writes stay inside
		// dnsEntries; slots not reached keep the "" set above.
		int dnsEntryCount = 0;
		{
			int entryIter;
			for(entryIter = 0; entryIter < dnsFields.length; ++entryIter) {
				String dnsEntry = dnsFields[entryIter].getText();
				if( (null != dnsEntry) && !(dnsEntry.isEmpty()) ) {
					dnsEntries[dnsEntryCount] = dnsEntry;
					++dnsEntryCount;
				}
			}
		}
		
		{
			// Every field is rewritten, so blank fields trailing the packed ones are set to "".
			for(int entryIter = 0; entryIter < dnsFields.length; ++entryIter) {
				dnsFields[entryIter].setText( dnsEntries[entryIter] );
			}
		}
	}//END: cleanDNSEntries()
    
    
    /*
     * Handler for the "Routing Configuration" screen command.
     */
    private void popupRoutingConfiguration() {

    	// The dialog gets the current routes, the split flag and an IP type rebuilt from the flags
    	// rather than read from the combo. With both families IP4And6 is sent, with IPv4 alone
    	// IP4Only, and otherwise IP6Only.
    	RoutingConfigurationDialog dlg = new RoutingConfigurationDialog(Color.WHITE);
    	if( ip6Enabled && ip4Enabled ){
    		dlg.setRoutingConfig(this.routingConfig, this.splitNetworkEnabled, IPType.IP4And6);
    	
    	} else if( ip4Enabled ) {
    		dlg.setRoutingConfig(this.routingConfig, this.splitNetworkEnabled, IPType.IP4Only);
    	
    	} else {
    		dlg.setRoutingConfig(this.routingConfig, this.splitNetworkEnabled, IPType.IP6Only);
    	}
    	// After setVisible(true) returns, the dialog's configuration replaces routingConfig, and
    	// performValidation later checks it against the IP and split settings.
    	dlg.init();
		dlg.setVisible(true);
		
		//Get the routing configuration from the dialog
		this.routingConfig = dlg.getRoutingConfig();
		
		//Destroy the Routing Configuration Dialog
		dlg.dispose();
		
		//Set the help panel back to the Network help screen
		HelpDialog.getInstance().setHelpId(HelpScreens.NETWORK);
	}

}//END: NetworkPanel Class
