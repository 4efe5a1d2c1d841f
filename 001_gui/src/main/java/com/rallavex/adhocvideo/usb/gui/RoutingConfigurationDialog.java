/*
 * Lets the user edit a list of static routes in a modal dialog and returns the result as a
 * RoutingConfig. The caller first calls setRoutingConfig, which stores the incoming config and
 * puts a copy of each of its routes into a new working list. The caller then calls init, which
 * builds the widgets for the chosen IP type, and then shows the dialog. Afterwards
 * getRoutingConfig returns a new config built from the working list if OK was pressed, or the
 * original config if it was not. The add and delete buttons change the working list after
 * validation. The table model reads that same list, so calling fireTableDataChanged makes the
 * table show its current contents.
 */
package com.rallavex.adhocvideo.usb.gui;

import com.rallavex.adhocvideo.usb.gui.constants.IPType;
import com.rallavex.adhocvideo.usb.gui.constants.InterfaceUsage;
import com.rallavex.adhocvideo.usb.gui.dto.Route;
import com.rallavex.adhocvideo.usb.gui.dto.RoutingConfig;
import com.rallavex.proximo.usb.gui.shared.HelpDialog;
import com.rallavex.proximo.usb.gui.shared.ValidatingTextField;
import com.rallavex.proximo.usb.support.Initable;
import com.rallavex.proximo.usb.support.ValidationListener;
import com.rallavex.proximo.usb.utils.Logger;
import com.rallavex.proximo.usb.utils.ResourceBundleManager;
import com.rallavex.proximo.usb.utils.ValidationType;
import com.rallavex.proximo.util.InetUtilNetworkSupport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * The dialog is its own listener for the buttons and for table selection. Each ValidatingTextField
 * is built with this dialog, which implements ValidationListener, and this class reports its own
 * range and duplicate failures through validationFailedCallback.
 */
public class RoutingConfigurationDialog extends JDialog implements Initable, ActionListener, ListSelectionListener, ValidationListener, WindowListener {
	private static final long serialVersionUID = -1128269127709455724L;
	
    private JPanel pnlContent;
    private JPanel pnlAction;
    private JLabel lblWarning;
    private JLabel lblDestination;
    private JLabel lblLength;
    private JLabel lblInterface;
    private JLabel lblVia;
    private ValidatingTextField txtDestination;
    private ValidatingTextField txtLength;
    private ValidatingTextField txtVia;
    private JComboBox cboInterface;
    private JTable tblRoutes;
    private JScrollPane scpnRoutes;
    private JButton btnAddRoute;
    private JButton btnDeleteRoute;
    private JButton btnHelp;
    private JButton btnOK;
    
    /**
     * Applied in init to the content panel, the action panel, the interface combo box and the
     * default buttons.
     */
    private final Color backgroundColor;
    /**
     * Created in the constructor, before routes exists; it reports zero rows while routes is still
     * null.
     */
    private final RouteTableModel routeTableModel;
    
    /**
     * Working list that the add and delete buttons edit. setRoutingConfig fills it with copies in
     * a fresh ArrayList, so adding or removing entries here never changes the list held by the
     * config passed in.
     */
    ArrayList<Route> routes;
    private boolean splitNetworkEnabled;
    /**
     * init switches on this value, so setRoutingConfig must run before init; a null value would
     * make the switch throw a NullPointerException. It also decides which route check onAddRoute
     * runs.
     */
    private IPType ipTypeSetting;

	/**
	 * Holds the config passed to setRoutingConfig. savedRoutingConfig starts as the same object
	 * and only onOK replaces it, so the caller gets its own config back unless OK is pressed.
	 */
	private RoutingConfig origRoutingConfig = null;
	private RoutingConfig savedRoutingConfig = null;
	
    public RoutingConfigurationDialog(Color backgroundColor) {
        // The title is ScreenCommand's toString, which is the localized display string and not the
        // constant name. APPLICATION_MODAL makes setVisible(true) block the caller until the
        // dialog is hidden or disposed.
        super(MainFrame.getActiveInstance(), String.valueOf(ScreenCommand.RoutingConfiguration), Dialog.ModalityType.APPLICATION_MODAL);
        setResizable(false);
        // Closing through the window frame disposes the dialog without running onOK, so
        // getRoutingConfig still returns the original config.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        
        this.backgroundColor = backgroundColor;
        this.routeTableModel = new RouteTableModel();
    }
    
	/**
	 * Must be called before init. config must not be null because getRoutes is called on it. A
	 * null route list gives an empty working list, and each route is passed through copy() before
	 * it is added.
	 */
	public void setRoutingConfig(RoutingConfig config, boolean splitNetworkEnabled, IPType ipTypeSetting) {
		this.splitNetworkEnabled = splitNetworkEnabled;
		this.ipTypeSetting = ipTypeSetting;
		origRoutingConfig = config;
		// the original config is returned unless the user presses OK
		savedRoutingConfig = origRoutingConfig;
		routes = new ArrayList<Route>();
		if(null != origRoutingConfig.getRoutes()) {
			for(Route r: origRoutingConfig.getRoutes()) {
				routes.add(r.copy());
			}
		}
	}
	
	/**
	 * Before OK this is the config passed to setRoutingConfig; after OK it is a new RoutingConfig
	 * holding the working list.
	 */
	public RoutingConfig getRoutingConfig() {
		return savedRoutingConfig;
	}
    
    /* (non-Javadoc)
     * @see com.rallavex.proximo.usb.support.Initable#init()
     */
    public void init() {
        // content pane
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        
        // content panel
        pnlContent = new JPanel(new GridBagLayout());
        pnlContent.setBackground(backgroundColor);
        
        // content panel items
        
        // row 0 (warning)
        lblWarning = GuiConstants.getNewDefaultLabel("routingWarningLabel");
        
        // row 1 (route destination & length)
        lblDestination = GuiConstants.getNewDefaultLabel("routingDestinationLabel");
        lblLength = GuiConstants.getNewDefaultLabel("routingLengthLabel");
        // The only check here is REQUIRED. The numeric range (1..32 or 1..128) is checked later in
        // validateIpv4Route or validateIpv6Route.
        txtLength = new ValidatingTextField(this, "txtLength", new ValidationType[] {ValidationType.REQUIRED});
        txtLength.setColumns(3);
        
        // row 2 (interface & 'via')
        lblInterface = GuiConstants.getNewDefaultLabel("routingInterfaceLabel");
        // Offers every InterfaceUsage value. Which one is preselected is set at the end of init.
        cboInterface = GuiConstants.getNewDefaultComboBox(InterfaceUsage.values(), backgroundColor);
        lblVia = GuiConstants.getNewDefaultLabel("routingViaLabel");
        
        // Chooses the address validators and the add-button label for each IP type. In IP4And6
        // mode the fields accept either address family, and onAddRoute later decides which
        // prefix-length range applies.
        switch(ipTypeSetting) {
        case IP4And6:
        	txtVia = new ValidatingTextField(this, "txtVia", new ValidationType[] { ValidationType.IP_ADDRESS });
        	btnAddRoute = GuiConstants.getNewDefaultButton("routingAddRouteLabel", backgroundColor);
        	txtDestination = new ValidatingTextField(this, "txtDestination", new ValidationType[] {ValidationType.REQUIRED, ValidationType.IP_ADDRESS});
        	break;
        case IP6Only:
        	txtVia = new ValidatingTextField(this, "txtVia", new ValidationType[] { ValidationType.IP6_ADDRESS });
           	btnAddRoute = GuiConstants.getNewDefaultButton("routingAddv6RouteLabel", backgroundColor);
        	txtDestination = new ValidatingTextField(this, "txtDestination", new ValidationType[] {ValidationType.REQUIRED, ValidationType.IP6_ADDRESS });
           	break;
        case IP4Only:
        	txtVia = new ValidatingTextField(this, "txtVia", new ValidationType[] { ValidationType.IP4_ADDRESS });
        	btnAddRoute = GuiConstants.getNewDefaultButton("routingAddv4RouteLabel", backgroundColor);
        	txtDestination = new ValidatingTextField(this, "txtDestination", new ValidationType[] {ValidationType.REQUIRED, ValidationType.IP4_ADDRESS});
        	break;
        default:
        	txtVia = new ValidatingTextField(this, "txtVia", new ValidationType[] { ValidationType.IP4_ADDRESS });
        	break;
        }
        btnAddRoute.addActionListener(this);
        
        // content panel layout
        pnlContent.add(lblWarning, new GridBagConstraints(0, 0, 5, 1, 1.0, 0.0, GridBagConstraints.BASELINE, GridBagConstraints.BOTH,
                new Insets(11, 11, 5, 11), 0, 0));
        // The grid has five columns. The warning (row 0), the table (row 3) and the delete panel
        // (row 4) span all five; rows 1 and 2 hold label and field pairs, and the add button sits
        // in column 4 of row 2.
        pnlContent.add(lblDestination, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets(5, 11, 5, 5), 0, 0));
        pnlContent.add(txtDestination, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(5, 0, 5, 5), 0, 0));
        pnlContent.add(lblLength, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
        pnlContent.add(txtLength, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets(5, 0, 5, 5), 0, 0));
        pnlContent.add(lblInterface, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets(5, 11, 5, 5), 0, 0));
        pnlContent.add(cboInterface, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets(5, 0, 5, 5), 0, 0));
        pnlContent.add(lblVia, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
        pnlContent.add(txtVia, new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(5, 0, 5, 5), 0, 0));
        pnlContent.add(btnAddRoute, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 11), 0, 0));

        // 'route table' scroll pane panel
        tblRoutes = new JTableEx(routeTableModel);
        // JTableEx adds row striping, and routeTableModel reads the working routes list directly.
        tblRoutes.setBackground(GuiConstants.DEFAULT_TABLE_COLOR_NORMAL);
        tblRoutes.setFont(GuiConstants.DEFAULT_NORMAL_FONT);
        tblRoutes.setPreferredScrollableViewportSize(new Dimension(600, 180));
        // Single selection makes getSelectedRow identify the one route that onDeleteRoute removes.
        tblRoutes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblRoutes.setRowSelectionAllowed(true);
        tblRoutes.setColumnSelectionAllowed(false);
        ListSelectionModel selModel = tblRoutes.getSelectionModel();
        // Each selection change calls valueChanged, which enables or disables the delete button.
        selModel.addListSelectionListener(this);

        scpnRoutes = new JScrollPane(tblRoutes);
        scpnRoutes.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scpnRoutes.setPreferredSize(new Dimension(600, 180));
        pnlContent.add(scpnRoutes, new GridBagConstraints(0, 3, 5, 1, 1.0, 1.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(5, 11, 5, 11), 0, 0));
        
        // delete route button
        btnDeleteRoute = GuiConstants.getNewDefaultButton("routingDeleteSelectedRouteLabel", backgroundColor);
        btnDeleteRoute.addActionListener(this);
        // Stays disabled until valueChanged sees a valid selected row.
        btnDeleteRoute.setEnabled(false);
        
        // delete route button panel
        JPanel pnlGridAction = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlGridAction.setBackground(backgroundColor);
        pnlGridAction.add(btnDeleteRoute);
        pnlContent.add(pnlGridAction, new GridBagConstraints(0, 4, 5, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(5, 11, 5, 11), 0, 0));

        // add content panel to main panel
        contentPane.add(pnlContent, BorderLayout.CENTER);
        
        // action panel
        pnlAction = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlAction.setBackground(backgroundColor);

        // OK button
        btnOK = new JButton(ResourceBundleManager.getResourceString("okButtonLabel"));
        btnOK.setFont(GuiConstants.DEFAULT_BOLD_FONT);
        btnOK.setToolTipText(btnOK.getText());
        btnOK.addActionListener(this);
        pnlAction.add(btnOK);

        // Help button
        btnHelp = new JButton(ResourceBundleManager.getResourceString("helpButtonLabel"));
        btnHelp.setFont(GuiConstants.DEFAULT_BOLD_FONT);
        btnHelp.setToolTipText(btnHelp.getText());
        btnHelp.addActionListener(this);
        pnlAction.add(btnHelp);

        // add action panel to dialog
        contentPane.add(pnlAction, BorderLayout.SOUTH);
        
        // pack dialog
        pack();

        // set default button for dialog
        rootPane.setDefaultButton(btnOK);
        
        // interface choice is only enabled when split network is enabled
        cboInterface.setEnabled(splitNetworkEnabled);
        // Management is preselected even when the box is disabled, so routes added without split
        // network use that interface.
        cboInterface.setSelectedItem(InterfaceUsage.Management);
        
        // center on parent frame
        setLocationRelativeTo(MainFrame.getActiveInstance());
        
        // Points the shared help dialog at this screen, so that onHelp later shows the routing
        // help.
        HelpDialog.getInstance().setHelpId(HelpScreens.ROUTINGCONFIGURATION);
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // Dispatches by comparing the event source with each button reference, so each handler
        // runs only for its own button.
        if (btnHelp == e.getSource()) {
            onHelp();
        } else if (btnAddRoute == e.getSource()) {
            onAddRoute(ipTypeSetting);
        } else if (btnDeleteRoute == e.getSource()) {
            onDeleteRoute();
        } else if (btnOK == e.getSource()) {
            onOK();
        }
    }
    
    /**
     * Keeps the delete button in step with the selection. getSelectedRow returns -1 when no row is
     * selected, and with no row sorter installed convertRowIndexToModel returns its argument
     * unchanged, so -1 fails the range check and the button is disabled.
     */
    public void valueChanged(ListSelectionEvent e) {
        int selRow = tblRoutes.getSelectedRow();
        int routeIndex = tblRoutes.convertRowIndexToModel(selRow);
        if ((null != routes) && (routeIndex >= 0) && (routeIndex < routes.size())) {
            btnDeleteRoute.setEnabled(true);
        }
        else {
            btnDeleteRoute.setEnabled(false);
        }
    }
    
    /**
     * Shows the localized message for messageKey in an error dialog. If the bundle lacks that key,
     * it shows defaultValidationError instead and logs an exception that names the missing key.
     */
    public void validationFailedCallback(String messageKey) {
        Logger.log("validation failed with key[" + messageKey + "]");
        String message;
        if (ResourceBundleManager.getResourceBundle().containsKey(messageKey)) {
            message = ResourceBundleManager.getResourceString(messageKey);
        } else {
            message = ResourceBundleManager.getResourceString("defaultValidationError");
            Exception e = new Exception("missing resource string[" + messageKey + "]");
            Logger.log("", e);
        }
        JOptionPane.showMessageDialog(this, message, ResourceBundleManager.getResourceString("validationErrorDialogTitle"),
                JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Does what needs to be done when the Help button is pressed.
     */
    private void onHelp() {
        HelpDialog.getInstance().showHelp();
    }

    private void onAddRoute(IPType routeIpType) {
    	// Computed before validation because both the choice of validator in mixed mode and the
    	// new route's type depend on it.
    	boolean ip4Destination = InetUtilNetworkSupport.isValidIPv4Address(txtDestination.getText());
    	if(routeIpType == IPType.IP4Only) {
    		if(!validateIpv4Route()) {
    			return;
    		}
    	} else if(routeIpType == IPType.IP6Only) {
    		if(!validateIpv6Route()) {
    			return;
    		}
    	} else {
    		// Both kinds are allowed here, so the destination's form picks the one validator that runs.
    		if( ! ( ip4Destination ? validateIpv4Route() : validateIpv6Route()) ) {
    			return;
    		}
    	}
    	
        String address = txtDestination.getText();
        String prefixLengthStr = txtLength.getText();
        // This parse cannot throw here, because both validators return false unless
        // Integer.parseInt succeeded on this same text.
        int prefixLength = Integer.parseInt(prefixLengthStr);
        InterfaceUsage iface = (InterfaceUsage) cboInterface.getSelectedItem();
        String via = txtVia.getText();
        // The route's type is the kind of its destination, whatever the dialog's mode.
        Route route = new Route(address, prefixLength, iface, via, ip4Destination ? IPType.IP4Only : IPType.IP6Only);

        routes.add(route);
        // Makes the table re-read its row count and cells from routes, which now includes the new
        // entry.
        routeTableModel.fireTableDataChanged();
        
        // The new route is the last element. Selecting its row also enables the delete button
        // through valueChanged.
        int selRow = routes.size() - 1;
        if(selRow >= 0) {
            ListSelectionModel selModel = tblRoutes.getSelectionModel();
            selModel.setSelectionInterval(selRow, selRow);
        }
    }
    
    /**
     * Removes the selected route and moves the selection to a nearby row. Example: with 3 routes
     * and row 1 selected, the route at index 1 is removed and row 1 (formerly the third route) is
     * selected. With row 2 of 3 selected, 2 routes remain, so the first test fails and the second
     * branch selects row 1.
     */
    private void onDeleteRoute() {
        int selRow = tblRoutes.getSelectedRow();
        int routeIndex = tblRoutes.convertRowIndexToModel(selRow);
        if ((null != routes) && (routeIndex >= 0) && (routeIndex < routes.size())) {
            routes.remove(routeIndex);
            routeTableModel.fireTableDataChanged();
            ListSelectionModel selModel = tblRoutes.getSelectionModel();
            if((selRow >= 0) && (selRow < routes.size())) {
                selModel.setSelectionInterval(selRow, selRow);
            } else if((selRow >= 0) && (selRow - 1 < routes.size())) {
                selModel.setSelectionInterval(selRow - 1, selRow - 1);
            } else if(routes.size() > 0) {
                selModel.setSelectionInterval(0, 0);
            }
        }
        else {
            return;
        }
    }
    
    /**
     * This is the only method that replaces savedRoutingConfig. Hiding the dialog, rather than
     * disposing it, releases a caller blocked in the modal setVisible(true).
     */
    private void onOK() {
    	savedRoutingConfig = new RoutingConfig();
		savedRoutingConfig.setRoutes(routes);
		setVisible(false);
    }
    
    /**
     * Runs the destination, length and via validators in that order; the && operators stop at the
     * first failure. It then checks that the prefix length is 1..128 and that the destination and
     * length pair is not already listed. Example: a length of 129 shows the ip6 length error and
     * returns false without running the duplicate check.
     */
    private boolean validateIpv6Route() {
        boolean valid = ((txtDestination.doValidation()) && (txtLength.doValidation()) && (txtVia
                .doValidation()));
        if (valid) {
            String rtePrefixLenStr = txtLength.getText();
            int rtePrefixLen = 0;
            try {
                rtePrefixLen = Integer.parseInt(rtePrefixLenStr);
                if ((rtePrefixLen < 1) || (rtePrefixLen > 128)) {
                    validationFailedCallback("routing.error.prefixlength.ip6.LENGTH");
                    valid = false;
                }
            }
            catch (Exception ex) {
                validationFailedCallback("routing.error.prefixlength.ip6.LENGTH");
                valid = false;
            }
            // The duplicate check runs only after the length is known to be in range.
            if (valid) {
                valid = isRouteUnique(rtePrefixLen);
            }
        }
        return valid;
    }
    
    private boolean isRouteUnique(int rtePrefixLen) {
        boolean unique = true;
        String rteAddress = txtDestination.getText();
        for (Route route : routes) {
            if (route.getAddress().equals(rteAddress)
                    && (route.getPrefixLength() == rtePrefixLen)) {
                unique = false;
                validationFailedCallback("routing.error.route.DUPLICATE");
                break;
            }
        }
        return unique;
    }

    /**
     * Same steps as validateIpv6Route, but with the IPv4 range of 1..32 and the ip4 length message
     * key.
     */
    private boolean validateIpv4Route() {
        boolean valid = ((txtDestination.doValidation()) && (txtLength.doValidation()) && (txtVia
                .doValidation()));
        if (valid) {
            String rtePrefixLenStr = txtLength.getText();
            int rtePrefixLen = 0;
            try {
                rtePrefixLen = Integer.parseInt(rtePrefixLenStr);
                if ((rtePrefixLen < 1) || (rtePrefixLen > 32)) {
                    validationFailedCallback("routing.error.prefixlength.ip4.LENGTH");
                    valid = false;
                }
            }
            catch (Exception ex) {
                validationFailedCallback("routing.error.prefixlength.ip4.LENGTH");
                valid = false;
            }
            if (valid) {
                valid = isRouteUnique(rtePrefixLen);
            }
        }
        return valid;
    }
    
    /**
     * A non-static inner class, so it reads the enclosing dialog's routes field directly. Each row
     * is the route at that list index, and the columns are subnet, interface and via. Cells are
     * read-only because isCellEditable keeps AbstractTableModel's default of false.
     */
    private class RouteTableModel extends AbstractTableModel {
        
		private static final long serialVersionUID = 3794218928154791368L;
        
		/**
		 * The labels are looked up once, when the model is created in the dialog's constructor.
		 */
		private final String[] columnNames = {
            ResourceBundleManager.getResourceString("routingSubnetColumnLabel"),
            ResourceBundleManager.getResourceString("routingInterfaceColumnLabel"),
            ResourceBundleManager.getResourceString("routingViaColumnLabel")
        };
        
        public RouteTableModel() {
        }
        
        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            // Zero rows until setRoutingConfig has created the list.
            return ((null != routes) ? routes.size() : 0);
        }

        /**
         * Returns null for a row or column outside the list or the three columns.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            if (null != routes) {
                if ((rowIndex >= 0) && (rowIndex < routes.size())) {
                    Route route = routes.get(rowIndex);
                    String rtnVal = null;
                    switch(columnIndex) {
                    case 0:
                        rtnVal = route.getAddress() + "/" + String.valueOf(route.getPrefixLength());
                        break;
                    case 1:
                        // String.valueOf shows a null interface as "null" and otherwise uses the
                        // enum's toString.
                        rtnVal = String.valueOf(route.getIface());
                        break;
                    case 2:
                        rtnVal = route.getVia();
                        break;
                    default:
                        // do nothing
                        break;
                    }
                    return rtnVal;
                }
            }
            return null;
        }
        
        public String getColumnName(int column) {
            return columnNames[column];
        }
    }
    
    /**
     * Stripes the rows. Unselected cells in even rows (0, 2, ...) get the alternate color and
     * those in odd rows get the table background; selected cells keep the color the renderer
     * chose.
     */
    private static class JTableEx extends JTable {

		private static final long serialVersionUID = -3446304901571938020L;

        public JTableEx(TableModel model) {
            super(model);
        }
        
        @Override
        public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
            Component c = super.prepareRenderer(renderer, row, column);
            if (! this.isCellSelected(row, column)) {
                if ((row % 2) == 0) {
                    c.setBackground(GuiConstants.DEFAULT_TABLE_COLOR_ALTERNATE);
                }
                else {
                    c.setBackground(this.getBackground());
                }
            }
            return c;
        }
        
    }
    
  	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowActivated(WindowEvent e) {
		// do nothing
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowClosed(WindowEvent e) {
		// do nothing
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		// Disposing without running onOK leaves savedRoutingConfig as the original, so the edits
		// are discarded.
		dispose(); 		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowDeactivated(WindowEvent e) {
		// do nothing 		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowDeiconified(WindowEvent e) {
		// do nothing
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowIconified(WindowEvent e) {
		// do nothing
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowOpened(WindowEvent e) {
		// do nothing
	}
}
