/*
 * Runs the two-step guided setup, NETWORK then TIME, inside the split pane that
 * MainFrame.showGuidedMenu creates. moveToPanel replaces the right side with a freshly built step
 * panel and passes that panel's screen commands to the navigation panel. next, back, close and
 * done map each step to a move, a return to the selection panel, a confirmed exit, or a save
 * through GuiConfiguration. currentGuidedPanel is the state these methods share; it stays null
 * until the first moveToPanel call.
 */
package com.rallavex.adhocvideo.usb.gui;

import com.rallavex.proximo.usb.support.Guide;
import com.rallavex.proximo.usb.support.GuidedId;
import com.rallavex.proximo.usb.support.Initable;
import com.rallavex.proximo.usb.utils.Logger;
import com.rallavex.proximo.usb.utils.ResourceBundleManager;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;

public class PanelGuide implements Guide, Initable, ScreenCommandDelegate {
	
	private final MainFrame mainFrame;
	
	private final GuidedNavigationPanel navigationPanel;
	
	private GuidedPanel currentGuidedPanel;

	private final JSplitPane splitPane;
	
	public PanelGuide(MainFrame mainFrame, GuidedNavigationPanel navPanel, JSplitPane splitPane) {
		this.mainFrame = mainFrame;
		this.navigationPanel = navPanel;
		
		this.splitPane = splitPane;

		// Hands this guide to the navigation panel before any step panel exists.
		navigationPanel.setGuide(this);
	}
	
	@Override
	public void init() {
		
	}

	public JFrame getMainFrame() {
		return mainFrame;
	}
	
	/**
	 * Saves only when the current panel passes validation and returns whether it saved; like
	 * saveCurrentPanelSettings, it uses currentGuidedPanel without a null check.
	 */
	public boolean validateAndSaveCurrentPanel() {
		
		if (currentGuidedPanel.performValidation()) {
			currentGuidedPanel.saveSettingsToConfig();
			return true;
		}
		return false;
	}
	
	public void saveCurrentPanelSettings() {
		
		currentGuidedPanel.saveSettingsToConfig();
	}
	
	public GuidedNavigationPanel getGuidedNavigationPanel() {
		return navigationPanel;
	}
	
	@Override
	public void moveToPanel(GuidedId id) {
		
		Logger.log("move to panel:" + id);

		// Any GuidedId that is not a SystemParametersGuidedId makes this cast throw
		// ClassCastException.
		SystemParametersGuidedId ftsGuidedId = (SystemParametersGuidedId)id;
		
		if (null != currentGuidedPanel) {
			
			currentGuidedPanel.setVisible(false);
		}
		
		switch (ftsGuidedId) {
		
		case NETWORK:
			currentGuidedPanel = new NetworkPanel(this);
			break;
		case TIME:
			currentGuidedPanel = new TimePanel(this);
			break;
		// For any other id, currentGuidedPanel stays as it was and goes through init and display
		// again below.
		default:
			break;
		}

		
		currentGuidedPanel.init();
		
		// 950x750 matches the split pane's preferred size from showGuidedMenu;
		// resetToPreferredSizes then sets the divider from the components' preferred sizes.
		currentGuidedPanel.setPreferredSize(new Dimension(950, 750));
		navigationPanel.setActiveGuidedId(ftsGuidedId);
		navigationPanel.setScreenCommands(currentGuidedPanel.getScreenCommands());
		splitPane.setRightComponent(currentGuidedPanel);
		currentGuidedPanel.setVisible(true);
		splitPane.resetToPreferredSizes();
		mainFrame.repaint();
		
	}
	
	@Override
	public void invokeScreenCommand(ScreenCommand command) {
		// Commands that arrive before any step panel is shown are dropped.
		if (null != currentGuidedPanel)
		currentGuidedPanel.onScreenCommand(command);
	}

	@Override
	public void next(GuidedId id) {
		
		// NETWORK moves on to TIME, and TIME finishes the guide through done, which saves.
		SystemParametersGuidedId ftsGuidedId = (SystemParametersGuidedId)id;
		
		switch (ftsGuidedId) {
		
		case NETWORK:
			moveToPanel(SystemParametersGuidedId.TIME);
			break;
		case TIME:
			done(id);
			break;
		default:
			break;
		}
	}

	@Override
	public void back(GuidedId id) {
		
		// Going back from NETWORK leaves the guide for the selection panel; going back from TIME
		// builds a new NetworkPanel instead of showing the earlier one again.
		SystemParametersGuidedId ftsGuidedId = (SystemParametersGuidedId)id;
		
		switch (ftsGuidedId) {
		
		case NETWORK:
			mainFrame.showSelectionPanel();
			break;
		case TIME:
			moveToPanel(SystemParametersGuidedId.NETWORK);
			break;
		default:
			break;
		}
	}

	@Override
	public void close(GuidedId id) {
		
		SystemParametersGuidedId ftsGuidedId = (SystemParametersGuidedId)id;
		
		switch (ftsGuidedId) {
		
		case NETWORK:
			Logger.log("exit from NETWORK screen");
			break;
		case TIME:
			Logger.log("exit from TIME screen");
			break;
		default:
			break;
		}
		
		Logger.log("close called from[" + id + "]");
		// Only the YES answer ends the JVM.
		int option = JOptionPane.showConfirmDialog(mainFrame, ResourceBundleManager.getResourceString("quitWithoutSaveMessage"));
		// No, Cancel or closing the dialog leave the application running.
		if (JOptionPane.YES_OPTION == option) {
			Logger.log("exit without saving");
			System.exit(0);
		}
	}


	@Override
	public void done(GuidedId id) {
		
		// Every id takes the same save path and is used only in the log. On success, an info
		// message is shown and the frame returns to the selection panel; on failure, an error
		// message is shown and the current step stays on screen.
		SystemParametersGuidedId ftsGuidedId = (SystemParametersGuidedId)id;
		
		switch (ftsGuidedId) {
		
		case NETWORK:
		case TIME:
		default:
			Logger.log("Done called from[" + id + "]");
			
			if (GuiConfiguration.getInstance().saveConfiguration()) {
				Logger.log("configuration saved");
				JOptionPane.showMessageDialog(mainFrame, ResourceBundleManager.getResourceString("succededToSaveCfgMessage"), ResourceBundleManager.getResourceString("saveSuccessDialogTitle"), JOptionPane.INFORMATION_MESSAGE);
				mainFrame.showSelectionPanel();
				
			}
			else {
				Logger.log("error saving configuration");
				JOptionPane.showMessageDialog(mainFrame, ResourceBundleManager.getResourceString("failedToSaveCfgMessage"), ResourceBundleManager.getResourceString("saveErrorDialogTitle"), JOptionPane.ERROR_MESSAGE);
			}
			break;
		}
	}
}
