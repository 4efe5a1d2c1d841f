package com.rallavex.proximo.usb.gui.shared;

import com.rallavex.proximo.usb.utils.ResourceBundleManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The one help window of the program. Each screen sets its topic with setHelpId; showHelp shows
 * the text of the key "help." + the topic's name. It is modal, so that it can be used from a
 * modal dialog too.
 */
public class HelpDialog extends JDialog {

	private static final long serialVersionUID = -5790826381127460539L;

	private static HelpDialog instance;

	private final JTextArea helpText;
	private Enum<?> helpId;

	private HelpDialog(Frame owner, Font font, Enum<?>[] helpIds) {
		super(owner, true);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		helpText = new JTextArea();
		helpText.setFont(font);
		helpText.setEditable(false);
		helpText.setLineWrap(true);
		helpText.setWrapStyleWord(true);
		JScrollPane scrollPane = new JScrollPane(helpText);
		scrollPane.setPreferredSize(new Dimension(450, 300));
		getContentPane().add(scrollPane, BorderLayout.CENTER);

		JButton closeButton = new JButton(ResourceBundleManager.getResourceString("closeButtonLabel"));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(closeButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(closeButton);
		if (null != helpIds && helpIds.length > 0) {
			helpId = helpIds[0];
		}
		pack();
	}

	/**
	 * Creates the help window; must run before getInstance.
	 */
	public static synchronized void initHelpDialog(Frame owner, Font font, Enum<?>[] helpIds) {
		instance = new HelpDialog(owner, font, helpIds);
	}

	public static synchronized HelpDialog getInstance() {
		return instance;
	}

	public void setHelpId(Enum<?> helpId) {
		this.helpId = helpId;
	}

	/**
	 * Shows the text of the current topic and waits until the window is closed.
	 */
	public void showHelp() {
		helpText.setText(ResourceBundleManager.getResourceString("help." + helpId.name()));
		helpText.setCaretPosition(0);
		setVisible(true);
	}
}
