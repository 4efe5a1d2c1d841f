/*
 * Holds the shared look of the GUI as static final values and builds labels, buttons, combo boxes
 * and spacers in that look. The label and button factories look their text up in the resource
 * bundle by key, so callers pass keys rather than texts. The private constructor keeps the class
 * from being instantiated.
 */
package com.rallavex.adhocvideo.usb.gui;

import com.rallavex.proximo.usb.utils.ResourceBundleManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Fonts, colours, insets and factory methods shared by the GUI's screens.
 */
public class GuiConstants {

	public static final Font DEFAULT_NORMAL_FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
	/**
	 * It has the same family and 12-point size as the normal font, and differs only in being bold.
	 */
	public static final Font DEFAULT_BOLD_FONT = DEFAULT_NORMAL_FONT.deriveFont(Font.BOLD);
	public static final Font DEFAULT_HEADER_FONT = new Font(Font.SANS_SERIF, Font.BOLD, 16);
	public static final Font DEFAULT_COMMAND_LINK_LABEL_FONT = new Font(Font.SANS_SERIF, Font.BOLD, 14);

	public static final Color DEFAULT_HIGHLIGHT_COLOR = new Color(155, 183, 210);
	public static final Color DEFAULT_TABLE_COLOR_NORMAL = Color.WHITE;
	public static final Color DEFAULT_TABLE_COLOR_ALTERNATE = new Color(235, 240, 246);

	/**
	 * Label insets add 11 pixels on the left that field insets lack, so a label and field on one
	 * GridBag row are indented once, from the label side.
	 */
	public static final Insets DEFAULT_LABEL_INSETS = new Insets(5, 11, 5, 5);
	public static final Insets DEFAULT_FIELD_INSETS = new Insets(5, 0, 5, 5);
	public static final Insets DEFAULT_NULL_INSETS = new Insets(0, 0, 0, 0);

	private GuiConstants() {
	}

	/**
	 * @return a label showing the text of the resource key
	 */
	public static JLabel getNewDefaultLabel(String key) {
		JLabel label = new JLabel(ResourceBundleManager.getResourceString(key));
		label.setFont(DEFAULT_NORMAL_FONT);
		return label;
	}

	/**
	 * @return the marker placed after a field that must be filled in
	 */
	public static JLabel getNewRequiredFieldLabel() {
		JLabel label = new JLabel(ResourceBundleManager.getResourceString("requiredFieldMarker"));
		label.setFont(DEFAULT_BOLD_FONT);
		label.setForeground(Color.RED);
		return label;
	}

	/**
	 * The background is applied as given; with null, AWT lets the component take its parent's
	 * background.
	 */
	public static JComboBox getNewDefaultComboBox(Object[] items, Color background) {
		JComboBox comboBox = new JComboBox(items);
		comboBox.setFont(DEFAULT_NORMAL_FONT);
		comboBox.setBackground(background);
		return comboBox;
	}

	/**
	 * @return a button showing the text of the resource key
	 */
	public static JButton getNewDefaultButton(String key, Color background) {
		JButton button = new JButton(ResourceBundleManager.getResourceString(key));
		button.setFont(DEFAULT_BOLD_FONT);
		button.setBackground(background);
		// The tooltip repeats the resolved text, so a button whose label is cut off still shows
		// the full text on hover.
		button.setToolTipText(button.getText());
		return button;
	}

	/**
	 * The default gap is 11 pixels, the same as the left inset of DEFAULT_LABEL_INSETS.
	 */
	public static Component createHorizontalSpacer() {
		return createHorizontalSpacer(11);
	}

	public static Component createHorizontalSpacer(int width) {
		return Box.createHorizontalStrut(width);
	}

	public static Component createVerticalSpacer(int height) {
		return Box.createVerticalStrut(height);
	}
}
