package com.rallavex.proximo.usb.gui.shared;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The title bar at the top of a guided screen or of the navigation panel.
 */
public class TopPanel extends JPanel {

	private static final long serialVersionUID = 2403915286412695027L;

	private static final Color SCREEN_TITLE_COLOR = new Color(95, 107, 129);
	private static final Color NAVIGATION_TITLE_COLOR = new Color(155, 183, 210);

	/**
	 * @param title the title text
	 * @param font the title's font
	 * @param screenTitle true for a guided screen's title, false for the navigation panel's
	 */
	public TopPanel(String title, Font font, boolean screenTitle) {
		super(new FlowLayout(FlowLayout.LEFT));
		setBackground(screenTitle ? SCREEN_TITLE_COLOR : NAVIGATION_TITLE_COLOR);
		JLabel titleLabel = new JLabel(title);
		titleLabel.setFont(font);
		titleLabel.setForeground(screenTitle ? Color.WHITE : Color.BLACK);
		add(titleLabel);
		setMaximumSize(new Dimension(Integer.MAX_VALUE, getPreferredSize().height));
	}
}
