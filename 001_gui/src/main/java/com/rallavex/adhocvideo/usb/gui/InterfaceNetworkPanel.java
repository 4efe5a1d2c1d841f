/*
 * Builds a Swing panel for editing one network interface, stacking three sub-panels: virtual host
 * addresses, netmask/prefix/gateway, and link settings. The constructor stores its arguments and
 * then calls init, which creates every label, field and combo box and lays them out with
 * GridBagLayout. All validating fields share the caller's ValidationListener, and each field's
 * validation name is its own name plus validationIdentifier. The components are public fields, so
 * the owning code reads and sets their values directly.
 */
package com.rallavex.adhocvideo.usb.gui;

import com.rallavex.adhocvideo.usb.gui.constants.InterfaceName;
import com.rallavex.adhocvideo.usb.gui.constants.LinkDuplex;
import com.rallavex.adhocvideo.usb.gui.constants.LinkSpeed;
import com.rallavex.adhocvideo.usb.gui.constants.OnOff;
import com.rallavex.adhocvideo.usb.gui.constants.YesNo;
import com.rallavex.proximo.usb.gui.shared.ValidatingTextField;
import com.rallavex.proximo.usb.support.Initable;
import com.rallavex.proximo.usb.support.ValidationListener;
import com.rallavex.proximo.usb.utils.ResourceBundleManager;
import com.rallavex.proximo.usb.utils.ValidationType;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Interface + Network panel.
 * 
 */
class InterfaceNetworkPanel extends JPanel implements Initable {
	private static final long serialVersionUID = -6104565403037914570L;

	// Panels
	public JPanel pnlVirt;
	/**
	 * Sub-panel holding the netmask, IPv6 prefix length and IPv4 gateway rows.
	 */
	public JPanel pnlNetwork;
	/**
	 * Sub-panel holding the link heading, interface name, enable, auto-negotiation, speed and
	 * duplex controls.
	 */
	public JPanel pnlLink;

	// Labels
	public JLabel lblVirtualHostname, rfiVirtualHostname;
	/**
	 * The second label declared on each of these lines comes from getNewRequiredFieldLabel and
	 * sits in the column directly after its text field.
	 */
	public JLabel lblVirtualIP4, rfiVirtualIP4;
	public JLabel lblVirtualIP6, rfiVirtualIP6;

	public JLabel lblNetmask, rfiNetmask;
	public JLabel lblIP4Gateway, rfiIP4Gateway;
	public JLabel lblIP6PrefixLength, rfiIP6PrefixLength;

	/**
	 * Heading label whose resource key is the caller-supplied linkKey rather than a fixed key.
	 */
	public JLabel lblLink;
	public JLabel lblInterfaceName;
	public JLabel lblInterfaceEnable;
	public JLabel lblInterfaceAutoNegotiation;
	public JLabel lblInterfaceSpeed;
	public JLabel lblInterfaceDuplex;

	// Text Fields
	public ValidatingTextField txtVirtualHostname;
	public ValidatingTextField txtVirtualIP4;
	public ValidatingTextField txtVirtualIP6;

	public ValidatingTextField txtNetmask;
	public ValidatingTextField txtIP4Gateway;
	public ValidatingTextField txtIP6PrefixLength;

	/**
	 * Read-only field that shows interfaceName; it still carries a REQUIRED validation type.
	 */
	public ValidatingTextField txtInterfaceName;

	// ComboBoxes
	public JComboBox cboInterfaceEnable;
	/**
	 * Raw-typed combo boxes filled from the values() of the YesNo, OnOff, LinkSpeed and LinkDuplex
	 * enums.
	 */
	public JComboBox cboInterfaceAutoNegotiation;
	public JComboBox cboInterfaceSpeed;
	public JComboBox cboInterfaceDuplex;

	// Other member variables
	private ValidationListener validationListener;
	/**
	 * Appended to every field's validation name, so an identifier of "2" gives "txtNetmask2"; this
	 * lets two panels that share one listener give their fields different names.
	 */
	private String validationIdentifier;
	/**
	 * May be null, in which case init sets no titled border.
	 */
	private String titleKey;
	private String linkKey;
	/**
	 * Rendered with String.valueOf, so a null value shows as the text "null".
	 */
	private InterfaceName interfaceName;
	/**
	 * Applied to this panel, all three sub-panels and every combo box.
	 */
	private Color backgroundColor;

	// Constructor
	public InterfaceNetworkPanel(ValidationListener validationListener, String validationIdentifier, String titleKey, String linkKey, InterfaceName interfaceName, Color backgroundColor) {
		this.validationListener = validationListener;
		this.validationIdentifier = validationIdentifier;
		this.titleKey = titleKey;
		this.linkKey = linkKey;
		this.interfaceName = interfaceName;
		this.backgroundColor = backgroundColor;
		// init must run last because it reads every field assigned above; calling it earlier would
		// build components with a null listener, keys and colour.
		init();
	}

	/**
	 * Creates the components group by group, adds each group to its own sub-panel, and only at the
	 * end adds the three sub-panels to this panel.
	 */
	public void init() {
		setBackground(backgroundColor);
		setLayout(new GridBagLayout());

		/* Set the border title if a valid key is provided */
		if (null != titleKey) {
			// The border text is looked up through ResourceBundleManager, so titleKey is a
			// resource key, not display text.
			TitledBorder border = new TitledBorder(ResourceBundleManager.getResourceString(titleKey));
			setBorder(border);
		}

		// Create the virtual address labels.
		lblVirtualHostname = GuiConstants.getNewDefaultLabel("virtualHostnameLabel");
		lblVirtualIP4 = GuiConstants.getNewDefaultLabel("ip4Label");
		lblVirtualIP6 = GuiConstants.getNewDefaultLabel("ip6Label");

		// TextFields
		txtVirtualHostname = new ValidatingTextField(validationListener, "txtVirtualHostname" + validationIdentifier, new ValidationType[] { ValidationType.REQUIRED, ValidationType.DOMAIN_LABEL });
		// Each field's required-marker label is created right after the field and placed in the
		// next column.
		rfiVirtualHostname = GuiConstants.getNewRequiredFieldLabel();
		txtVirtualIP4 = new ValidatingTextField(validationListener, "txtVirtualIP4" + validationIdentifier, new ValidationType[] { ValidationType.REQUIRED, ValidationType.IP4_ADDRESS });
		rfiVirtualIP4 = GuiConstants.getNewRequiredFieldLabel();
		txtVirtualIP6 = new ValidatingTextField(validationListener, "txtVirtualIP6" + validationIdentifier, new ValidationType[] { ValidationType.REQUIRED, ValidationType.IP6_ADDRESS });
		rfiVirtualIP6 = GuiConstants.getNewRequiredFieldLabel();

		/* set-up the virtual address panel */
		pnlVirt = new JPanel();
		pnlVirt.setBackground(backgroundColor);
		pnlVirt.setLayout(new GridBagLayout());

		// Row 0 puts the hostname group in columns 0–2 and the IPv4 group in columns 3–5; the
		// hostname field's weightx of 1.5 against 1 for the IPv4 field gives it 60% of any extra
		// width.
		pnlVirt.add(lblVirtualHostname, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS, 0, 0));
		pnlVirt.add(txtVirtualHostname, new GridBagConstraints(1, 0, 1, 1, 1.5, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));
		pnlVirt.add(rfiVirtualHostname, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));
		pnlVirt.add(lblVirtualIP4, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS, 0, 0));
		pnlVirt.add(txtVirtualIP4, new GridBagConstraints(4, 0, 1, 1, 1, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));
		pnlVirt.add(rfiVirtualIP4, new GridBagConstraints(5, 0, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));

		// The IPv6 group reuses columns 3–5 so it lines up under IPv4, leaving columns 0–2 of row
		// 1 empty.
		pnlVirt.add(lblVirtualIP6, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS, 0, 0));
		pnlVirt.add(txtVirtualIP6, new GridBagConstraints(4, 1, 1, 1, 1, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));
		pnlVirt.add(rfiVirtualIP6, new GridBagConstraints(5, 1, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));

		/* Labels */
		lblNetmask = GuiConstants.getNewDefaultLabel("netmaskLabel");
		lblIP6PrefixLength = GuiConstants.getNewDefaultLabel("ip6PrefixLengthLabel");
		lblIP4Gateway = GuiConstants.getNewDefaultLabel("ip4GatewayLabel");

		/* TextFields */
		txtNetmask = new ValidatingTextField(validationListener, "txtNetmask" + validationIdentifier, new ValidationType[] { ValidationType.REQUIRED, ValidationType.IP4_ADDRESS });
		rfiNetmask = GuiConstants.getNewRequiredFieldLabel();

		// Only REQUIRED is listed here, so the prefix length gets no format type, unlike the
		// address fields.
		txtIP6PrefixLength = new ValidatingTextField(validationListener, "txtIP6PrefixLength" + validationIdentifier, new ValidationType[] { ValidationType.REQUIRED });
		rfiIP6PrefixLength = GuiConstants.getNewRequiredFieldLabel();

		txtIP4Gateway = new ValidatingTextField(validationListener, "txtIP4Gateway" + validationIdentifier, new ValidationType[] { ValidationType.REQUIRED, ValidationType.IP4_ADDRESS });
		rfiIP4Gateway = GuiConstants.getNewRequiredFieldLabel();

		/* Add objects to the network panel */
		pnlNetwork = new JPanel();
		pnlNetwork.setBackground(backgroundColor);
		pnlNetwork.setLayout(new GridBagLayout());

		// Row 0 holds netmask in columns 0–2 and prefix length in columns 3–5; row 1 puts the
		// gateway under the netmask.
		pnlNetwork.add(lblNetmask, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS, 0, 0));
		pnlNetwork.add(txtNetmask, new GridBagConstraints(1, 0, 1, 1, 1.0, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));
		pnlNetwork.add(rfiNetmask, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));

		pnlNetwork.add(lblIP6PrefixLength, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS, 0, 0));
		// Weight 0.5 lets the prefix field grow half as much as the netmask field's 1.0.
		pnlNetwork.add(txtIP6PrefixLength, new GridBagConstraints(4, 0, 1, 1, 0.5, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));
		pnlNetwork.add(rfiIP6PrefixLength, new GridBagConstraints(5, 0, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));

		// This spacer spans columns 3–5 of row 0, the same cells as the prefix-length group, so
		// its weight of 1.0 is also counted when GridBagLayout shares extra width over those
		// columns.
		pnlNetwork.add(GuiConstants.createHorizontalSpacer(), new GridBagConstraints(3, 0, 3, 1, 1.0, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));

		pnlNetwork.add(lblIP4Gateway, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS, 0, 0));
		pnlNetwork.add(txtIP4Gateway, new GridBagConstraints(1, 1, 1, 1, 1.0, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));
		pnlNetwork.add(rfiIP4Gateway, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));

		/* Link Panel Labels */
		lblLink = GuiConstants.getNewDefaultLabel(linkKey);
		lblInterfaceName = GuiConstants.getNewDefaultLabel("linkNameLabel");
		lblInterfaceEnable = GuiConstants.getNewDefaultLabel("linkEnableLabel");
		lblInterfaceAutoNegotiation = GuiConstants.getNewDefaultLabel("linkAutoNegotiationLabel");
		lblInterfaceSpeed = GuiConstants.getNewDefaultLabel("linkSpeedLabel");
		lblInterfaceDuplex = GuiConstants.getNewDefaultLabel("linkDuplexLabel");

		/* Link Panel TextFields - the only non-JComboBox data object */
		txtInterfaceName = new ValidatingTextField(validationListener, "txtInterfaceName" + validationIdentifier, new ValidationType[] { ValidationType.REQUIRED });
		// Not editable, so the only value it shows is the one set from interfaceName on the next
		// line.
		txtInterfaceName.setEditable(false);
		txtInterfaceName.setText(String.valueOf(interfaceName));

		/* Link Panel ComboBoxes */
		cboInterfaceEnable = GuiConstants.getNewDefaultComboBox(YesNo.values(), backgroundColor);
		cboInterfaceAutoNegotiation = GuiConstants.getNewDefaultComboBox(OnOff.values(), backgroundColor);
		cboInterfaceSpeed = GuiConstants.getNewDefaultComboBox(LinkSpeed.values(), backgroundColor);
		cboInterfaceDuplex = GuiConstants.getNewDefaultComboBox(LinkDuplex.values(), backgroundColor);

		/* Create and build the Link Panel */
		pnlLink = new JPanel();
		pnlLink.setBackground(backgroundColor);
		pnlLink.setLayout(new GridBagLayout());

		// The heading spans columns 0–5 of row 0, while row 1 uses eight columns (0–7).
		pnlLink.add(lblLink, new GridBagConstraints(0, 0, 6, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS, 0, 0));

		pnlLink.add(lblInterfaceName, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS, 0, 0));
		pnlLink.add(txtInterfaceName, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));
		// Zero-width spacers with weightx 1 in columns 2 and 5 take all extra width, because the
		// labels and controls here have weightx 0; this pushes the control groups apart instead of
		// stretching them.
		pnlLink.add(GuiConstants.createHorizontalSpacer(0), new GridBagConstraints(2, 1, 1, 1, 1, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_NULL_INSETS, 0, 0));
		pnlLink.add(lblInterfaceEnable, new GridBagConstraints(3, 1, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS, 0, 0));
		pnlLink.add(cboInterfaceEnable, new GridBagConstraints(4, 1, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));
		pnlLink.add(GuiConstants.createHorizontalSpacer(0), new GridBagConstraints(5, 1, 1, 1, 1, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_NULL_INSETS, 0, 0));
		// Auto-negotiation occupies columns 6–7 of row 1; row 2 places nothing in those columns.
		pnlLink.add(lblInterfaceAutoNegotiation, new GridBagConstraints(6, 1, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS, 0, 0));
		pnlLink.add(cboInterfaceAutoNegotiation, new GridBagConstraints(7, 1, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));

		// Row 2 puts speed under the interface name and duplex under enable, reusing the same
		// spacer columns.
		pnlLink.add(lblInterfaceSpeed, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS, 0, 0));
		pnlLink.add(cboInterfaceSpeed, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));
		pnlLink.add(GuiConstants.createHorizontalSpacer(0), new GridBagConstraints(2, 2, 1, 1, 1, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_NULL_INSETS, 0, 0));
		pnlLink.add(lblInterfaceDuplex, new GridBagConstraints(3, 2, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS, 0, 0));
		pnlLink.add(cboInterfaceDuplex, new GridBagConstraints(4, 2, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));
		pnlLink.add(GuiConstants.createHorizontalSpacer(0), new GridBagConstraints(5, 2, 1, 1, 1, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_NULL_INSETS, 0, 0));

		/* Add the three panels to this Panel. */
		this.add(pnlVirt, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_NULL_INSETS, 0, 0));
		this.add(pnlNetwork, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_NULL_INSETS, 0, 0));
		this.add(pnlLink, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_NULL_INSETS, 0, 0));
	}
}
