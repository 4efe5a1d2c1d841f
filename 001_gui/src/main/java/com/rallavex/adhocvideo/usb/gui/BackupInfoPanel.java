/*
 * Displays three text fields of a BackupInfo as caption/value rows in a GridBag grid. The
 * constructor only stores the info; init builds the rows and then pushes the stored info into
 * them, and later setBackupInfo calls replace the shown values.
 */
package com.rallavex.adhocvideo.usb.gui;

import com.rallavex.proximo.usb.support.Initable;
import com.rallavex.proximo.usb.utils.BackupInfo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the name, creation date and version of the backup found on the stick.
 */
public class BackupInfoPanel extends JPanel implements Initable {

	private static final long serialVersionUID = -1893043637315302911L;

	/**
	 * Kept so that init can show the value given to the constructor; it may be null.
	 */
	private BackupInfo backupInfo;
	private JLabel nameValue;
	private JLabel creationDateValue;
	private JLabel versionValue;

	public BackupInfoPanel(BackupInfo backupInfo) {
		this.backupInfo = backupInfo;
	}

	/**
	 * Builds the labels; must run before setBackupInfo.
	 */
	public void init() {
		setLayout(new GridBagLayout());
		nameValue = addRow(0, "backupInfoNameLabel");
		creationDateValue = addRow(1, "backupInfoCreationDateLabel");
		versionValue = addRow(2, "backupInfoVersionLabel");
		setBackupInfo(backupInfo);
	}

	/**
	 * Adds the caption in column 0 at its natural width with 5 pixels on its right, and an empty
	 * bold value label in column 1 that takes all spare width; the value label is returned so that
	 * setBackupInfo can update it.
	 */
	private JLabel addRow(int row, String labelKey) {
		add(GuiConstants.getNewDefaultLabel(labelKey), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
				GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		JLabel value = new JLabel();
		value.setFont(GuiConstants.DEFAULT_BOLD_FONT);
		add(value, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START,
				GridBagConstraints.HORIZONTAL, GuiConstants.DEFAULT_NULL_INSETS, 0, 0));
		return value;
	}

	public BackupInfo getBackupInfo() {
		return backupInfo;
	}

	public void setBackupInfo(BackupInfo backupInfo) {
		this.backupInfo = backupInfo;
		// A null info blanks all three values instead of failing.
		nameValue.setText(null == backupInfo ? "" : backupInfo.getName());
		creationDateValue.setText(null == backupInfo ? "" : backupInfo.getCreationDate());
		versionValue.setText(null == backupInfo ? "" : backupInfo.getVersion());
	}
}
