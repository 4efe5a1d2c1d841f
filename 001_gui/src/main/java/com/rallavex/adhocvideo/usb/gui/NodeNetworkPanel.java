/*
 * A form panel for a node's network settings, with fields for a management hostname, management
 * IPv4 and IPv6, and signaling IPv4 and IPv6. Each field is a ValidatingTextField that reports to
 * the given ValidationListener and is followed by a required-field marker label. The constructor
 * stores its arguments and then calls init itself, so every public component exists once the
 * object is built. The validation identifier is appended to each field's validation name, so
 * several instances report under distinct names.
 */
package com.rallavex.adhocvideo.usb.gui;

import com.rallavex.proximo.usb.gui.shared.ValidatingTextField;
import com.rallavex.proximo.usb.support.Initable;
import com.rallavex.proximo.usb.support.ValidationListener;
import com.rallavex.proximo.usb.utils.ResourceBundleManager;
import com.rallavex.proximo.usb.utils.ValidationType;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

class NodeNetworkPanel extends JPanel implements Initable {
	
	private static final long serialVersionUID = -6104565403037914570L;
	
	/**
	 * The components are public, so code outside this class can read and fill them directly.
	 */
	public JLabel lblManagementHostname;
	public JLabel rfiManagementHostname;
	public JLabel lblManagementIP4;
	public JLabel rfiManagementIP4;
	public JLabel lblManagementIP6;
	public JLabel rfiManagementIP6;
	public JLabel lblSignaling;
	public JLabel lblSignalingIP4;
	public JLabel rfiSignalingIP4;
	public JLabel lblSignalingIP6;
	public JLabel rfiSignalingIP6;

	public ValidatingTextField txtManagementHostname;
	public ValidatingTextField txtManagementIP4;
	public ValidatingTextField txtManagementIP6;
	public ValidatingTextField txtSignalingIP4;
	public ValidatingTextField txtSignalingIP6;
	
	private ValidationListener validationListener;
	/**
	 * Suffix for each field's validation name; for example, "txtManagementIP4" with a suffix of
	 * "A" becomes "txtManagementIP4A".
	 */
	private String validationIdentifier;
	/**
	 * When null, the panel gets no titled border.
	 */
	private String titleKey;
	private Color backgroundColor;
	
	/**
	 * All fields are assigned before init is called, because init reads them. The constructor
	 * already calls init, so a second call would add another full set of components.
	 */
	public NodeNetworkPanel(ValidationListener validationListener, String validationIdentifier, String titleKey, Color backgroundColor) {
		this.validationListener = validationListener;
		this.validationIdentifier = validationIdentifier;
		this.titleKey = titleKey;
		this.backgroundColor = backgroundColor;
		init();
	}
	
	public void init() {
		
		setBackground(backgroundColor);
		setLayout(new GridBagLayout());
		
		if (null != titleKey) {
			TitledBorder border = new TitledBorder(ResourceBundleManager.getResourceString(titleKey));
			setBorder(border);
		}
		
		lblManagementHostname = GuiConstants.getNewDefaultLabel("managementHostnameLabel");
		lblManagementIP4 = GuiConstants.getNewDefaultLabel("ip4Label");
		lblManagementIP6 = GuiConstants.getNewDefaultLabel("ip6Label");
		lblSignaling = GuiConstants.getNewDefaultLabel("signalingLabel");
		lblSignalingIP4 = GuiConstants.getNewDefaultLabel("ip4Label");
		lblSignalingIP6 = GuiConstants.getNewDefaultLabel("ip6Label");

		// Every field combines REQUIRED with a format check: a domain label for the hostname, an
		// IPv4 address for the IP4 fields and an IPv6 address for the IP6 fields.
		txtManagementHostname = new ValidatingTextField(validationListener, "txtManagementHostname" + validationIdentifier, new ValidationType[] {ValidationType.REQUIRED, ValidationType.DOMAIN_LABEL});
		rfiManagementHostname = GuiConstants.getNewRequiredFieldLabel();
		txtManagementIP4 = new ValidatingTextField(validationListener, "txtManagementIP4" + validationIdentifier, new ValidationType[] {ValidationType.REQUIRED, ValidationType.IP4_ADDRESS});
		rfiManagementIP4 = GuiConstants.getNewRequiredFieldLabel();
		txtManagementIP6 = new ValidatingTextField(validationListener, "txtManagementIP6" + validationIdentifier, new ValidationType[] {ValidationType.REQUIRED, ValidationType.IP6_ADDRESS});
		rfiManagementIP6 = GuiConstants.getNewRequiredFieldLabel();
		txtSignalingIP4 = new ValidatingTextField(validationListener, "txtSignalingIP4" + validationIdentifier, new ValidationType[] {ValidationType.REQUIRED, ValidationType.IP4_ADDRESS});
		rfiSignalingIP4 = GuiConstants.getNewRequiredFieldLabel();
		txtSignalingIP6 = new ValidatingTextField(validationListener, "txtSignalingIP6" + validationIdentifier, new ValidationType[] {ValidationType.REQUIRED, ValidationType.IP6_ADDRESS});
		rfiSignalingIP6 = GuiConstants.getNewRequiredFieldLabel();
		
		// The grid has six columns: 0 for labels, 1 for the hostname field, 2 for its marker, 3
		// for the IP labels, 4 for the IP fields and 5 for their markers. Row 0 holds the hostname
		// and management IPv4, row 1 holds management IPv6, row 2 holds signaling IPv4 and row 4
		// holds signaling IPv6.
		int row = 0;
		add(lblManagementHostname, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS, 0, 0));
		// Column weights decide how extra width is shared: 1.5 here and 1.0 for column 4, so the
		// hostname column gets 1.5/2.5 = 60% of the extra width and the IP column gets 40%.
		add(txtManagementHostname, new GridBagConstraints(1, row, 1, 1, 1.5, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));
		add(rfiManagementHostname, new GridBagConstraints(2, row, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));
		add(lblManagementIP4, new GridBagConstraints(3, row, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS, 0, 0));
		add(txtManagementIP4, new GridBagConstraints(4, row, 1, 1, 1.0, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));
		add(rfiManagementIP4, new GridBagConstraints(5, row, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));

		row++;

		add(lblManagementIP6, new GridBagConstraints(3, row, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS, 0, 0));
		add(txtManagementIP6, new GridBagConstraints(4, row, 1, 1, 1.0, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));
		add(rfiManagementIP6, new GridBagConstraints(5, row, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));

		// spacer shares the row of the IPv6 management field
		add(GuiConstants.createVerticalSpacer(2), new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS, 0, 0));
		
		row++;

		// The "signaling" heading sits in column 0 on the same row as signaling IPv4, and columns
		// 1 and 2 stay empty on this row.
		add(lblSignaling, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS, 0, 0));
		add(lblSignalingIP4, new GridBagConstraints(3, row, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS, 0, 0));
		add(txtSignalingIP4, new GridBagConstraints(4, row, 1, 1, 1.0, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));
		add(rfiSignalingIP4, new GridBagConstraints(5, row, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));
		
		// Row 3 receives no components, and GridBagLayout gives an empty row zero height, so
		// signaling IPv6 appears directly below signaling IPv4.
		row++;
		row++;
		
		add(lblSignalingIP6, new GridBagConstraints(3, row, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_LABEL_INSETS, 0, 0));
		add(txtSignalingIP6, new GridBagConstraints(4, row, 1, 1, 1.0, 0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));
		add(rfiSignalingIP6, new GridBagConstraints(5, row, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, GuiConstants.DEFAULT_FIELD_INSETS, 0, 0));

	}
}
