/*
 * Lays out an icon spanning three rows on the left and, to its right, the command text, the
 * supplemental text and an optional extra component, each in its own row. The command label's
 * foreground colour at construction is remembered, so that setEnabled can switch both texts
 * between it and grey.
 */
package com.rallavex.proximo.usb.gui.shared;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A clickable command: icon, label, supplemental text and an optional extra component below
 * them. Mouse listeners go on the button itself; the children have none, so every click reaches
 * it.
 */
public class CommandLinkButton extends JPanel {

	private static final long serialVersionUID = 6305616549102913651L;

	private static final Color DISABLED_COLOR = Color.GRAY;

	private final JLabel iconLabel;
	private final JLabel commandLabel;
	private final JLabel supplementalLabel;
	/**
	 * Read from the freshly built command label before any disabling, so re-enabling restores the
	 * look-and-feel's own text colour.
	 */
	private final Color enabledColor;

	public CommandLinkButton(String labelText, Font labelFont, String supplementalText, Font supplementalFont,
			ImageIcon icon, JComponent extra) {
		super(new GridBagLayout());
		iconLabel = new JLabel(icon);
		commandLabel = new JLabel(labelText);
		commandLabel.setFont(labelFont);
		supplementalLabel = new JLabel(supplementalText);
		supplementalLabel.setFont(supplementalFont);
		enabledColor = commandLabel.getForeground();

		// Spanning three rows keeps the icon beside all the texts, and FIRST_LINE_START pins it to
		// the top-left instead of centering it.
		add(iconLabel, new GridBagConstraints(0, 0, 1, 3, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 11), 0, 0));
		add(commandLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 2, 5), 0, 0));
		add(supplementalLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		if (null != extra) {
			add(extra, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		}
	}

	public void setCommandLabelText(String text) {
		commandLabel.setText(text);
	}

	/**
	 * A disabled button shows its texts in grey.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		iconLabel.setEnabled(enabled);
		// When enabled, both labels take the command label's original colour, so the supplemental
		// text uses it too even though its own initial colour was never read.
		commandLabel.setForeground(enabled ? enabledColor : DISABLED_COLOR);
		supplementalLabel.setForeground(enabled ? enabledColor : DISABLED_COLOR);
	}
}
