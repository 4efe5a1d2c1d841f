/*
 * Builds and runs the application's main window: init sets the title and icons, adds a help menu,
 * sets up the shared help dialog, then shows the command selection panel and makes the frame
 * visible. The frame's content is swapped between two views. showSelectionPanel shows a scrollable
 * MainCommandPanel, and showGuidedMenu shows a split pane with a GuidedNavigationPanel on the left
 * and the step panel that PanelGuide manages on the right. Each swap removes the other view's
 * container before adding its own and then packs the frame. The static activeInstance is shared
 * state, set in main before init and again whenever the window is activated.
 */
package com.rallavex.adhocvideo.usb.gui;

import com.rallavex.proximo.usb.gui.shared.HelpDialog;
import com.rallavex.proximo.usb.support.Initable;
import com.rallavex.proximo.usb.utils.ResourceBundleManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

public class MainFrame extends JFrame implements WindowListener, Initable {

	/**
	 * Used as the menu bar background, its darker shade as the bar's border, and again as the help
	 * menu background when the mouse leaves it.
	 */
	public static final Color MENU_BAR_COLOR = new Color(95, 107, 129);

	private static final long serialVersionUID = 1418907486168366829L;
	
	/**
	 * Package-private and static: main sets it before init runs, windowActivated resets it, and
	 * nothing here ever clears it.
	 */
	static MainFrame activeInstance;
	
	public static MainFrame getActiveInstance() {
		return activeInstance;
	}
	
	private PanelGuide guidePanel;
	private MainCommandPanel selectionPanel;
	private JDialog aboutBox;
	private JMenuBar menuBar;
	protected JMenu helpMenu;
	private JMenuItem helpAboutMenuItem;
	private JMenuItem helpHelpMenuItem;
	private HelpDialog helpDialog;
	private JScrollPane mainCommandScrollPane;
	private JSplitPane guideSplitPane;

	/**
	 * Builds the whole frame and shows it; each call creates new menus and registers this frame as
	 * a window listener once more.
	 */
	public synchronized void init() {

		setLocation(50, 100);
		setTitle(ResourceBundleManager.getResourceString("titleLabel"));
		
        // The leading "/" makes getResource resolve the configured path from the classpath root
        // instead of relative to this class's package.
        ImageIcon titleImage16 = new ImageIcon(getClass().getResource("/" + ResourceBundleManager.getResourceString("titleIcon16")));
        ImageIcon titleImage32 = new ImageIcon(getClass().getResource("/" + ResourceBundleManager.getResourceString("titleIcon32")));

        // Both sizes are handed over so the platform can choose the one that fits the title bar or
        // task switcher.
        List<Image> titleIconImages = new ArrayList<Image>();
        titleIconImages.add(titleImage16.getImage());
        titleIconImages.add(titleImage32.getImage());
        setIconImages(titleIconImages);
		
        // The anonymous subclass only delegates paintComponent to super, so the bar paints as a
        // plain JMenuBar would.
        menuBar = new JMenuBar() {
			
			private static final long serialVersionUID = -2194869075274951216L;

			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
			}
		};
		// A BorderLayout lets the help menu be placed with AFTER_LINE_ENDS, which puts it at the
		// trailing edge, the right side in a left-to-right locale.
		menuBar.setLayout(new BorderLayout());
		menuBar.setBackground(MENU_BAR_COLOR);
		menuBar.setBorder(new LineBorder(MENU_BAR_COLOR.darker(), 1, true)); 

		helpMenu = new JMenu(ResourceBundleManager.getResourceString("helpMenuLabel"));

		ImageIcon aboutIcon = new ImageIcon(getClass().getResource("/" + ResourceBundleManager.getResourceString("plcmLogoIcon")));        
		helpAboutMenuItem = new JMenuItem(ResourceBundleManager.getResourceString("helpAboutMenuItem"), aboutIcon);
		helpAboutMenuItem.setFont(GuiConstants.DEFAULT_NORMAL_FONT);

		ImageIcon helpIcon = new ImageIcon(getClass().getResource("/" + ResourceBundleManager.getResourceString("helpIcon"))); 
		helpHelpMenuItem = new JMenuItem(ResourceBundleManager.getResourceString("helpHelpMenuItem"), helpIcon);
		helpHelpMenuItem.setFont(GuiConstants.DEFAULT_NORMAL_FONT);
		
		helpMenu.add(helpHelpMenuItem);
		helpMenu.add(helpAboutMenuItem);
		
		// Hover highlight: the menu must be made opaque for its background colour to be painted,
		// and on exit it becomes transparent again over the bar colour.
		helpMenu.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseReleased(MouseEvent e) {
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				helpMenu.setBackground(MENU_BAR_COLOR);
				helpMenu.setOpaque(false);
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
				helpMenu.setBackground(GuiConstants.DEFAULT_HIGHLIGHT_COLOR);
				helpMenu.setOpaque(true);
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
			}
		});
		menuBar.add(helpMenu, BorderLayout.AFTER_LINE_ENDS);

		setJMenuBar(menuBar);

		// about actionListener
		helpAboutMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				showAboutBoxActionPerformed();
			}
		});

		// help actionListener
		helpHelpMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				HelpDialog.getInstance().showHelp();
			}
		});

		// The help dialog is set up before showSelectionPanel runs, because that method also
		// reaches the dialog through HelpDialog.getInstance().
		HelpDialog.initHelpDialog(this, GuiConstants.DEFAULT_NORMAL_FONT, HelpScreens.values());
		helpDialog = HelpDialog.getInstance();
		helpDialog.setTitle(ResourceBundleManager.getResourceString("helpHelpMenuItem"));
		helpDialog.setFont(GuiConstants.DEFAULT_BOLD_FONT);
		helpDialog.setHelpId(HelpScreens.MAIN);
		helpDialog.setLocation(150, 120);

		// The 900x700 size does not last: showSelectionPanel sets a preferred size of 790x580 on
		// the frame, and pack then resizes the frame to that.
		setSize(900, 700);
		showSelectionPanel();
		pack();

		addWindowListener(this);
		
		setVisible(true);
		repaint();
	}

	/**
	 * The about box is created on first use and then reused, so it is centred on the frame only
	 * once.
	 */
	protected void showAboutBoxActionPerformed() {
		if (aboutBox == null) {
			aboutBox = new ConfigAboutBox(this);
			aboutBox.setLocationRelativeTo(this);
		}
		aboutBox.setVisible(true);
	}

	/**
	 * Tears down the guided split pane if one exists (on the first call from init it is still
	 * null), resets the help topic to MAIN and builds a new MainCommandPanel, so no state is
	 * carried over from an earlier selection panel.
	 */
	public void showSelectionPanel() {

		if (null != guideSplitPane) {
			guideSplitPane.setVisible(false);
			guideSplitPane.removeAll();
			this.remove(guideSplitPane);
		}
		
		HelpDialog.getInstance().setHelpId(HelpScreens.MAIN);
		mainCommandScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		mainCommandScrollPane.setOpaque(false);
		selectionPanel = new MainCommandPanel(this);
		selectionPanel.init();
		mainCommandScrollPane.getViewport().add(selectionPanel);
		add(mainCommandScrollPane);
		selectionPanel.setVisible(true);
		mainCommandScrollPane.setVisible(true);


		// The scroll pane first gets the frame's sizes, but these are then replaced with the
		// panel's own sizes: a minimum of 645x505 and a preferred size of 665x525.
		setMinimumSize(new Dimension(645, 505));
		setPreferredSize(new Dimension(790, 580));

		mainCommandScrollPane.setMinimumSize(new Dimension(645, 505));
		mainCommandScrollPane.setPreferredSize(new Dimension(790, 580));

		selectionPanel.setMinimumSize(new Dimension(645, 505));
		selectionPanel.setPreferredSize(new Dimension(665, 525));

		mainCommandScrollPane.setMinimumSize(selectionPanel.getMinimumSize());
		mainCommandScrollPane.setPreferredSize(selectionPanel.getPreferredSize());
		mainCommandScrollPane.setSize(selectionPanel.getSize());

		mainCommandScrollPane.getViewport().setSize(mainCommandScrollPane.getSize());

		selectionPanel.validate();
		mainCommandScrollPane.validate();

		validate();

		pack();
		repaint();
	}
	
	/**
	 * Precondition: showSelectionPanel must have run first, since this method uses the scroll pane
	 * and panel it created.
	 */
	private void hideSelectionPanel() {
		mainCommandScrollPane.setVisible(false);
		selectionPanel.setVisible(false);
		this.remove(mainCommandScrollPane);
	}
	
	/**
	 * Replaces the selection view with a new split pane, so each call starts the guide again at
	 * the NETWORK step.
	 */
	public void showGuidedMenu() {
		hideSelectionPanel();
		guideSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		guideSplitPane.setMinimumSize(new Dimension(1045, 825));
		guideSplitPane.setPreferredSize(new Dimension(950, 750));
		// A resize weight of 0.0 gives all extra width to the right component, so the navigation
		// panel keeps its preferred width.
		guideSplitPane.setResizeWeight(0.0);
		
		GuidedNavigationPanel navPanel = new GuidedNavigationPanel();
		navPanel.init();
		guideSplitPane.setLeftComponent(navPanel);
		// PanelGuide registers itself with navPanel in its constructor, so it must exist before
		// moveToPanel fills the right side.
		guidePanel = new PanelGuide(this, navPanel, guideSplitPane);
		guidePanel.init();
		guidePanel.moveToPanel(SystemParametersGuidedId.NETWORK);
		setMinimumSize(guideSplitPane.getMinimumSize());
		setPreferredSize(guideSplitPane.getPreferredSize());
		add(guideSplitPane);
		pack();
		repaint();
	}


	public void windowActivated(WindowEvent e) {
		activeInstance = this;
	}

	public void windowClosed(WindowEvent e) {

	}

	/**
	 * Closing the window ends the JVM with status 0 and shows no save prompt.
	 */
	public void windowClosing(WindowEvent e) {
		System.exit(0);
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}
	
	/**
	 * The frame is built on the event dispatch thread. activeInstance is assigned before init, so
	 * getActiveInstance already returns this frame while init is running.
	 */
	public static void main(String[] args) {
		
    	SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
            	MainFrame mf = new MainFrame();
            	MainFrame.activeInstance = mf;
            	mf.init();
        	}
		});
	}
}
