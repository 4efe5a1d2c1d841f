/*
 * Builds a modal about dialog owned by the given frame, with an icon on the west, a title and a
 * link stacked in the center, and a right-aligned close button at the south. The texts, the link
 * target and the icon's resource name all come from the resource bundle, and pack sizes the dialog
 * once at the end of the constructor. Closing only hides it, so the same instance can be shown
 * again.
 */
package com.rallavex.adhocvideo.usb.gui;

import com.rallavex.proximo.usb.utils.ResourceBundleManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The about box: icon, program title, a link and a button that closes it.
 */
public class ConfigAboutBox extends JDialog {

	private static final long serialVersionUID = 4826154393015717218L;

	public ConfigAboutBox(Frame owner) {
		super(owner, ResourceBundleManager.getResourceString("helpAboutMenuItem"), true);
		setDefaultCloseOperation(HIDE_ON_CLOSE);

		// The leading slash makes the icon name resolve from the classpath root instead of this
		// class's package.
		JLabel iconLabel = new JLabel(new ImageIcon(getClass().getResource(
				"/" + ResourceBundleManager.getResourceString("plcmLogoIcon"))));
		iconLabel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
		getContentPane().add(iconLabel, BorderLayout.WEST);

		JLabel titleLabel = new JLabel(ResourceBundleManager.getResourceString("titleLabel"));
		titleLabel.setFont(GuiConstants.DEFAULT_HEADER_FONT);
		LinkLabel linkLabel = new LinkLabel();
		linkLabel.setText(ResourceBundleManager.getResourceString("aboutLinkText"));
		linkLabel.setURL(ResourceBundleManager.getResourceString("aboutLinkUrl"));
		// Two equal rows 5 pixels apart, with the title above the link.
		JPanel textPanel = new JPanel(new GridLayout(2, 1, 0, 5));
		textPanel.setBorder(BorderFactory.createEmptyBorder(11, 0, 11, 11));
		textPanel.add(titleLabel);
		textPanel.add(linkLabel);
		getContentPane().add(textPanel, BorderLayout.CENTER);

		JButton closeButton = GuiConstants.getNewDefaultButton("closeButtonLabel", null);
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(closeButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// Making close the default button lets Enter dismiss the dialog.
		getRootPane().setDefaultButton(closeButton);
		pack();
	}
}
