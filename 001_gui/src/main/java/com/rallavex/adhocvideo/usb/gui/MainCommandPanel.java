/*
 * Shows the start screen of a USB-stick tool: command links to configure system parameters, upload
 * a backup, and switch the working directory into configure or restore mode. The active mode is
 * kept on disk as the marker files "./configure.mode" and "./restore.mode". init() builds the
 * components once, then findAndLoadDataFiles() scans the working directory for "lan-cfg.txt" and
 * for one parseable backup, and ends in updateStates(). updateStates() sets link enablement,
 * highlighting and the mode label from the scan fields and the marker files. The click handlers
 * create or delete marker files and then rescan, so the screen follows the disk state; most
 * methods synchronize on the panel.
 */
package com.rallavex.adhocvideo.usb.gui;

import com.rallavex.proximo.usb.gui.shared.CommandLinkButton;
import com.rallavex.proximo.usb.support.Initable;
import com.rallavex.proximo.usb.utils.BackupInfo;
import com.rallavex.proximo.usb.utils.BackupInfoParser;
import com.rallavex.proximo.usb.utils.Logger;
import com.rallavex.proximo.usb.utils.ResourceBundleManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * The panel cannot be used until init() has run, because the links, listeners and mode label are
 * created there and updateStates() dereferences them without checks.
 */
public class MainCommandPanel extends JPanel implements Initable {

	/**
	 * Shared predefined cursors that startWaitCursor() and stopWaitCursor() put on the frame's
	 * glass pane.
	 */
	public interface Cursors {
		public static final Cursor WAIT_CURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    public static final Cursor DEFAULT_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	}

	private static final int SELECTION_BORDER_WIDTH = 2;
	private static final long serialVersionUID = -8049130874622290637L;

	/**
	 * The colour has alpha 1 of 255, so the border is almost invisible. It has the same width as
	 * mouseOverBorder, so swapping the two on hover keeps the button's insets and layout
	 * unchanged.
	 */
	protected static final Border normalBorder = new LineBorder(new Color(1, 1, 1, 1),
			SELECTION_BORDER_WIDTH, true);
	protected static final Border mouseOverBorder = new LineBorder(GuiConstants.DEFAULT_HIGHLIGHT_COLOR,
			SELECTION_BORDER_WIDTH, true);

	/**
	 * Supplies the root pane for the wait cursor, is packed at the end of init(), and opens the
	 * guided menu from configSysParametersClicked().
	 */
	private final MainFrame mainFrame;
	protected CommandLinkButton configureToLoadSysParametersCl;
	/**
	 * The listener is kept in a field so that updateStates() can switch its click handling on and
	 * off together with the button's enabled state.
	 */
	protected ConfigureToLoadSysParametersClMouseListener configureToLoadSysParametersClMouseListener;
	protected CommandLinkButton uploadBackupCl;
	protected CommandLinkButton configureToLoadBackupCl;
	protected ConfigureToLoadBackupCLMouseListener configureToLoadBackupCLMouseListener;
	protected CommandLinkButton configSysParametersCl;
	protected CommandLinkButton getCurrentBackupInfoCl;
	/**
	 * Shows the backup found by the latest scan and is hidden when given null. It is also passed
	 * into the restore link's constructor, and configToLoadBackupClicked() reads its BackupInfo to
	 * decide whether restore mode may be set.
	 */
	protected BackupInfoPanel currentBkinfoPanel;
	private JLabel modeLabel;

	private BufferedImage backgroundImage;

	private JFileChooser fileChooser;
	/**
	 * Set only at the very end of init(), so an init() that throws can be run again.
	 */
	private boolean initalized = false;
	private ImageIcon configureToLoadSysParametersClImage;
	private ImageIcon stopImage;
	private ImageIcon configureToRestoreClImage;

	/**
	 * Result of the latest directory scan; findAndLoadDataFiles() resets it to false before
	 * scanning.
	 */
	private boolean hasSystemParametersFile;
	/**
	 * Name, relative to the working directory, of the one backup kept by the latest scan; null
	 * when none was found. It is written into the restore mode file.
	 */
	private String backupFilename;

	public MainCommandPanel(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	/**
	 * An empty name counts as no backup, the same as null.
	 */
	private synchronized boolean hasBackupFile() {
		return null != backupFilename && backupFilename.length() > 0;
	}

	/**
	 * Checks the disk directly each time, unlike hasSystemParametersFile, which only reflects the
	 * latest scan.
	 */
	private synchronized boolean hasConfigPropertiesFile() {
		File configPropertiesFile = new File("./lan-cfg.txt");
		return configPropertiesFile.exists();
	}

	/**
	 * The cast assumes the frame's top-level ancestor is a RootPaneContainer. Each call should be
	 * paired with stopWaitCursor(), which hides the glass pane again.
	 */
	public void startWaitCursor() {
		JComponent component = this.mainFrame.getRootPane();
		RootPaneContainer root = (RootPaneContainer) component
				.getTopLevelAncestor();
		root.getGlassPane().setCursor(Cursors.WAIT_CURSOR);
		root.getGlassPane().setVisible(true);
	}

	public void stopWaitCursor() {
		JComponent component = this.mainFrame.getRootPane();
		RootPaneContainer root = (RootPaneContainer) component
				.getTopLevelAncestor();
		root.getGlassPane().setCursor(Cursors.DEFAULT_CURSOR);
		root.getGlassPane().setVisible(false);
	}

	/**
	 * Steps run in order: enable or disable the two mode links, reset the mode label to "no
	 * config", delete any marker file whose data is missing, then highlight the mode that is still
	 * active. Both marker checks read the disk, while the enable checks read the scan fields.
	 */
	private synchronized void updateStates() {
		// configure to load system parameters
		if (this.hasSystemParametersFile) {
			// The enabled branch also restores the plain look (normal border, transparent, normal
			// label text), undoing highlighting left by an earlier call whose mode is no longer
			// active.
			this.configureToLoadSysParametersCl.setEnabled(true);
			this.configureToLoadSysParametersClMouseListener.setClickable(true);
			this.configureToLoadSysParametersCl.setBorder(normalBorder);
			this.configureToLoadSysParametersCl.setBackground(null);
			this.configureToLoadSysParametersCl.setOpaque(false);
			this.configureToLoadSysParametersCl
					.setCommandLabelText(ResourceBundleManager
							.getResourceString("configToLoadSysParametersClLabelText"));
		} else {
			// Disabling leaves the border, background and label text as they were.
			this.configureToLoadSysParametersCl.setEnabled(false);
			this.configureToLoadSysParametersClMouseListener.setClickable(false);
		}

		// configure to load backup info
		if (this.hasBackupFile()) {
			this.configureToLoadBackupCl.setEnabled(true);
			this.configureToLoadBackupCl.setBorder(normalBorder);
			this.configureToLoadBackupCLMouseListener.setClickable(true);
			this.configureToLoadBackupCl.setBackground(null);
			this.configureToLoadBackupCl.setOpaque(false);
			this.configureToLoadBackupCl
					.setCommandLabelText(ResourceBundleManager
							.getResourceString("setToRestoreClLabelText"));
		} else {
			this.configureToLoadBackupCl.setEnabled(false);
			this.configureToLoadBackupCLMouseListener.setClickable(false);
		}

		// show the current configure or restore mode
		this.modeLabel.setText(ResourceBundleManager
				.getResourceString("modeLabelNoConfig"));
		// These defaults stay when neither marker file survives the checks below. stopImage may be
		// null if its resource key did not resolve in init().
		this.modeLabel.setIcon(stopImage);

		File restoreModeFile = new File("./restore.mode");
		File configureModeFile = new File("./configure.mode");
		// A configure marker without "./lan-cfg.txt" is deleted, so the stick is never left set to
		// configure from data it does not have.
		if (! this.hasConfigPropertiesFile() && configureModeFile.exists()) {
			Logger
			.log("ERROR: set to (re)configure but there is no " +
					"configuration, unset the configure mode");
			MainCommandPanel.this.removeConfigureModeFile();
		}
		// The same rule holds for restore mode. It uses the scan's backupFilename, so it depends
		// on findAndLoadDataFiles() having run first.
		if (!this.hasBackupFile() && restoreModeFile.exists()) {
			Logger
					.log("ERROR: set to restore but there is no backup " +
							"file, unset the restore mode");
			MainCommandPanel.this.removeRestoreModeFile();
		}
		// Restore is checked first, so if both marker files exist, restore mode is shown and the
		// configure link is not highlighted.
		if (restoreModeFile.exists()) {
			this.modeLabel.setText(ResourceBundleManager
					.getResourceString("modeLabelRestore"));
			this.modeLabel.setIcon(configureToRestoreClImage);

			// The active link is drawn opaque light grey with the mode text and made unclickable,
			// so choosing the mode already in force does nothing.
			this.configureToLoadBackupCl.setOpaque(true);
			this.configureToLoadBackupCl.setBackground(Color.LIGHT_GRAY);
			this.configureToLoadBackupCl.setBorder(normalBorder);
			this.configureToLoadBackupCl.setCommandLabelText(ResourceBundleManager
					.getResourceString("modeLabelRestore"));
			this.configureToLoadBackupCLMouseListener.setClickable(false);
		} else if (configureModeFile.exists()) {
			this.modeLabel.setText(ResourceBundleManager
					.getResourceString("modeLabelResetConfig"));
			this.modeLabel.setIcon(configureToLoadSysParametersClImage);
			
			this.configureToLoadSysParametersCl.setOpaque(true);
			this.configureToLoadSysParametersCl.setBackground(Color.LIGHT_GRAY);
			this.configureToLoadSysParametersCl.setBorder(normalBorder);
			this.configureToLoadSysParametersCl.setCommandLabelText(ResourceBundleManager
					.getResourceString("modeLabelResetConfig"));
			this.configureToLoadSysParametersClMouseListener.setClickable(false);
		}
		// Label text and icon changes can change preferred sizes, so the panel lays out again
		// before repainting.
		this.validate();
		this.repaint();
	}

	/**
	 * The panel receives the value even when it is null, and only then is hidden.
	 */
	protected synchronized void updateBackupInfoPanel(BackupInfo bkinfo) {
		this.currentBkinfoPanel.setBackupInfo(bkinfo);
		if (null == bkinfo) {
			this.currentBkinfoPanel.setVisible(false);
		} else {
			this.currentBkinfoPanel.setVisible(true);
		}
	}

	/**
	 * Every readable regular file in the working directory is examined. The exact name
	 * "lan-cfg.txt" sets the parameters flag. Any other file is parsed as a backup: the first one
	 * with OK status is kept, and each later one is deleted. File.list() returns names in no
	 * guaranteed order, so which of several backups survives depends on that order.
	 */
	private synchronized void findAndLoadDataFiles() {
		Logger.log("loading data files");
		this.hasSystemParametersFile = false;
		this.backupFilename = null;

		// look for files in local directory
		// current directory
		File currentDir = new File(".");
		String[] fileNames = currentDir.list();
		for (String fileName : fileNames) {
			// A bare name resolves against the working directory, which is the same directory that
			// was just listed.
			File testFile = new File(fileName);
			if (testFile.isFile() && testFile.canRead()) {

				// is sys parameter file
				if (testFile.getName().compareTo("lan-cfg.txt") == 0) {
					Logger.log("found local sys parameters file:" + fileName);
					this.hasSystemParametersFile = true;
					continue;
				}

				// test for backup file
				Logger.log("test for backup file[" + testFile.getName() + "]");
				// Every other readable file is parsed, whatever its name.
				BackupInfo testBk = BackupInfoParser
						.getBackupInfoFromFile(testFile);
				if (testBk.getStatusCode() == BackupInfo.BackupStatusCode.OK) {
					// hasBackupFile() is already true only when an earlier file in this loop was
					// kept. For example, if a.bk and then b.bk are both OK, a.bk is recorded and
					// b.bk is deleted.
					if (hasBackupFile()) {
						// can only handle one backup at a time
						Logger.log("ERROR: already found a duplidate backup " +
								"file[" + fileName + "] delete[" +
								testFile.getName() + "]");

						try {
							// The file is made writable first because some platforms refuse to
							// delete read-only files. Failures are only logged, and the scan goes
							// on.
							if (! testFile.setWritable(true))
								Logger.log("could not set file[" +
										testFile.getName() + "] to writable");
							if (! testFile.delete())
								Logger.log("could not delete test file[" + 
										testFile.getName() + "]");
						} catch (Exception e) {
							Logger.log("error deleting duplicate test " +
									"file[" + testFile.getName() + "]", e);
						}
						continue;
					}
					Logger.log("found local backup file:" + fileName);
					// backupFilename is set before the next OK file is seen, which is what makes
					// the duplicate check above work.
					this.backupFilename = fileName;
					this.updateBackupInfoPanel(testBk);
					this.repaint();
				}
			}
		}

		// Every scan ends by applying its results to the links and the mode label.
		this.updateStates();
	}

	/**
	 * Components must exist before findAndLoadDataFiles(), because its updateStates() uses them.
	 * pack() follows the scan so the frame's size allows for the backup panel if it has just been
	 * made visible.
	 */
	public synchronized void init() {
		if (initalized) {
			Logger.log("main command panel already initalized");
			return;
		}

		this.fileChooser = new JFileChooser();
		this.fileChooser.setDialogTitle(ResourceBundleManager
				.getResourceString("selectABackupFileDialogTitle"));

		this.setLayout(new GridBagLayout());

		this.currentBkinfoPanel = new BackupInfoPanel(null);
		this.currentBkinfoPanel.init();
		this.currentBkinfoPanel.setOpaque(false);
		this.currentBkinfoPanel.setVisible(false);

		ImageIcon configureSystemParametersCLImage = null;

		// stop sign image
		String stopIconResource = ResourceBundleManager
				.getResourceString("stopImage");
		// The icon is loaded only when the lookup yields a non-empty value other than the
		// "--Resource Not Found--" marker. Otherwise stopImage stays null and the mode label shows
		// no icon.
		if (stopIconResource != null && stopIconResource.length() > 0
				&& "--Resource Not Found--".compareTo(stopIconResource) != 0) {
			System.out.println("foo[" + stopIconResource + "]");
			this.stopImage = new ImageIcon(this.getClass().getResource(
					"/" + stopIconResource));
		}

		// config sys parameters command Link
		configureSystemParametersCLImage = new ImageIcon(this.getClass()
				.getResource(
						"/"
								+ ResourceBundleManager
										.getResourceString("configSysParametersClImage")));
		this.configSysParametersCl = new CommandLinkButton(
				ResourceBundleManager
						.getResourceString("configSysParametersClLabelText"),
				GuiConstants.DEFAULT_COMMAND_LINK_LABEL_FONT,
				ResourceBundleManager
						.getResourceString("configSysParametersClSupplementalText"),
				GuiConstants.DEFAULT_NORMAL_FONT,
				configureSystemParametersCLImage, null);
		this.configSysParametersCl.setBorder(normalBorder);
		this.configSysParametersCl.setOpaque(false);
		this.configSysParametersCl
				.setFont(GuiConstants.DEFAULT_NORMAL_FONT);
		// This link has no clickable flag: it always reacts to clicks and hover.
		this.configSysParametersCl.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				configSysParametersClicked();
			}

			public void mouseEntered(MouseEvent e) {
				configSysParametersCl.setBorder(mouseOverBorder);
			}

			public void mouseExited(MouseEvent e) {
				configSysParametersCl.setBorder(normalBorder);
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}
		});

		// configure to load system parameters
		this.configureToLoadSysParametersClImage = new ImageIcon(this
				.getClass().getResource(
						"/"
								+ ResourceBundleManager
										.getResourceString("configToLoadSysParametersClImage")));
		this.configureToLoadSysParametersCl = new CommandLinkButton(
				ResourceBundleManager
						.getResourceString("configToLoadSysParametersClLabelText"),
				GuiConstants.DEFAULT_COMMAND_LINK_LABEL_FONT,
				ResourceBundleManager
						.getResourceString("configToLoadSysParametersClSupplementalText"),
				GuiConstants.DEFAULT_NORMAL_FONT,
				configureToLoadSysParametersClImage, null);
		this.configureToLoadSysParametersCl.setBorder(normalBorder);
		this.configureToLoadSysParametersCl.setOpaque(false);
		// Starts clickable; the findAndLoadDataFiles() call at the end of init() sets the real
		// state.
		this.configureToLoadSysParametersClMouseListener = new ConfigureToLoadSysParametersClMouseListener(); 
		this.configureToLoadSysParametersCl
				.addMouseListener(this.configureToLoadSysParametersClMouseListener);

		// upload backup
		ImageIcon uploadBackupClImage = new ImageIcon(this.getClass()
				.getResource(
						"/"
								+ ResourceBundleManager
										.getResourceString("uploadBackupClImage")));
		this.uploadBackupCl = new CommandLinkButton(ResourceBundleManager
				.getResourceString("uploadBackupClLabelText"),
				GuiConstants.DEFAULT_COMMAND_LINK_LABEL_FONT,
				ResourceBundleManager
						.getResourceString("uploadBackupClSupplementalText"),
				GuiConstants.DEFAULT_NORMAL_FONT, uploadBackupClImage, null);
		this.uploadBackupCl.setBorder(normalBorder);
		this.uploadBackupCl.setOpaque(false);
		this.uploadBackupCl.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				uploadClicked();
			}

			public void mouseEntered(MouseEvent e) {
				uploadBackupCl.setBorder(mouseOverBorder);
			}

			public void mouseExited(MouseEvent e) {
				uploadBackupCl.setBorder(normalBorder);
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}
		});

		// configure to load backup button
		this.configureToRestoreClImage = new ImageIcon(this.getClass()
				.getResource(
						"/" + ResourceBundleManager
								.getResourceString("setToRestoreClImage")));
		// The last constructor argument hands the backup info panel to the restore link.
		this.configureToLoadBackupCl = new CommandLinkButton(
				ResourceBundleManager
						.getResourceString("setToRestoreClLabelText"),
				GuiConstants.DEFAULT_COMMAND_LINK_LABEL_FONT,
				ResourceBundleManager
						.getResourceString("setToRestoreClSupplementalText"),
				GuiConstants.DEFAULT_NORMAL_FONT, configureToRestoreClImage,
				this.currentBkinfoPanel);
		this.configureToLoadBackupCl.setBorder(normalBorder);
		this.configureToLoadBackupCl.setOpaque(false);
		this.configureToLoadBackupCLMouseListener = new ConfigureToLoadBackupCLMouseListener(); 
		this.configureToLoadBackupCl
				.addMouseListener(this.configureToLoadBackupCLMouseListener);

		// The links stack vertically in the order added. The glue and the blank label take up
		// leftover height below them.
		JPanel commandLinkPanel = new JPanel();
		commandLinkPanel.setOpaque(false);
		commandLinkPanel.setLayout(new BoxLayout(commandLinkPanel,
				BoxLayout.Y_AXIS));

		commandLinkPanel.add(this.configSysParametersCl);
		commandLinkPanel.add(this.uploadBackupCl);
		commandLinkPanel.add(this.configureToLoadSysParametersCl);
		commandLinkPanel.add(this.configureToLoadBackupCl);
		commandLinkPanel.add(Box.createVerticalGlue());
		commandLinkPanel.add(new JLabel(" "));

		// main logo image
		JPanel mainLogoPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		mainLogoPanel.setOpaque(false);
		JLabel mainLogoLabel = new JLabel();
		mainLogoLabel.setOpaque(false);
		ImageIcon mainHeaderImage = new ImageIcon(this.getClass().getResource(
				"/"
						+ ResourceBundleManager
								.getResourceString("mainHeaderImage")));
		mainLogoLabel.setIcon(mainHeaderImage);
		mainLogoPanel.add(mainLogoLabel);

		// mode labels
		this.modeLabel = new JLabel("");
		this.modeLabel.setFont(GuiConstants.DEFAULT_HEADER_FONT);
		this.modeLabel.setOpaque(false);

		// command link small text
		JLabel commandQuestionLabel = new JLabel(
				ResourceBundleManager.getResourceString("mainClLabelQuestion"));
		commandQuestionLabel.setFont(GuiConstants.DEFAULT_NORMAL_FONT);

		// construct main panel
		GridBagConstraints mainLogoLabelConstraints = new GridBagConstraints(0,
				0, 1, 1, 1.0, 0.0, GridBagConstraints.LAST_LINE_END,
				GridBagConstraints.BOTH, new Insets(0, 11, 0, 11), 0, 0);
		this.add(mainLogoPanel, mainLogoLabelConstraints);
		GridBagConstraints modeLabelConstraints = new GridBagConstraints(0, 1,
				1, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.BOTH, new Insets(0, 11, 0, 11), 0, 5);
		this.add(this.modeLabel, modeLabelConstraints);
		GridBagConstraints commandQuestionLabelConstraints = new GridBagConstraints(
				0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.BOTH, new Insets(0, 22, 2, 22), 0, 15);
		this.add(commandQuestionLabel, commandQuestionLabelConstraints);
		GridBagConstraints commandLinkPanelConstraints = new GridBagConstraints(
				0, 3, 1, 1, 1.0, 0.3, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.BOTH, new Insets(5, 22, 0, 22), 0, 0);
		this.add(commandLinkPanel, commandLinkPanelConstraints);
		GridBagConstraints spacerConstraints = new GridBagConstraints(0, 4, 1,
				1, 1.0, 0.7, GridBagConstraints.FIRST_LINE_START,
				GridBagConstraints.BOTH, new Insets(0, 0, 11, 0), 0, 0);
		this.add(new JLabel(" "), spacerConstraints);

		// A background image that cannot be read with an IOException ends the whole process with
		// status -1.
		try {
			backgroundImage = ImageIO.read(this
					.getClass()
					.getResource(
							"/"
									+ ResourceBundleManager
											.getResourceString("mainBackgroundImage")));
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(-1);
		}

		// The preferred size is 950x730 and the minimum 920x710, which pack() in the frame takes
		// into account.
		this.setPreferredSize(new Dimension(950, 730));
		this.setMinimumSize(new Dimension(920, 710));

		this.findAndLoadDataFiles();
		this.mainFrame.pack();
		this.initalized = true;
	}

	/**
	 * Only the restore marker is deleted, and the guided menu opens. No rescan happens here, so
	 * the links keep their current state.
	 */
	protected synchronized void configSysParametersClicked() {
		Logger.log("config sys parameters clicked");

		// turn off restore mode; the configure mode is left as it is
		this.removeRestoreModeFile();
		this.mainFrame.showGuidedMenu();
	}

	/**
	 * Restore mode is set only when the info panel holds an OK backup. Both markers are cleared, a
	 * new restore marker is created, and "BACKUP_FILENAME=<name>\n" is written into it. Then the
	 * directory is rescanned, which highlights restore mode, and an info dialog is shown. A non-OK
	 * backup or an IOException falls through to the error path, and the markers already deleted
	 * stay deleted.
	 */
	protected synchronized void configToLoadBackupClicked() {
		Logger.log("config to restore clicked");
		
		File restoreModeFile = new File("./restore.mode");
		if (this.currentBkinfoPanel.getBackupInfo().getStatusCode() == BackupInfo.BackupStatusCode.OK) {
			this.removeConfigureModeFile();
			this.removeRestoreModeFile();
			try {
				restoreModeFile.createNewFile();
				// Polls every 200 ms, up to 50 times, for at most 10 seconds, until the new file
				// is visible.
				for (int i = 0; i < 50 && ! restoreModeFile.exists(); i++)
					try { Thread.sleep(200); } catch (InterruptedException e) {
						Logger.log("exception waiting to create restore mode" +
								" file", e); }
				/*
				 * Write the backup filename into the restore mode file.
				 * Each line is in the format NAME=VALUE where 
				 * the possible names are:
				 * 		BACKUP_FILENAME=
				 * separate lines with newline character (\n)
				 */
				FileOutputStream out =
					new FileOutputStream(restoreModeFile);
				try {
					// getBytes() uses the platform default charset. The name comes from the latest
					// scan, so it is relative to the working directory.
					out.write("BACKUP_FILENAME=".getBytes());
					out.write(this.backupFilename.getBytes());
					out.write("\n".getBytes());
					out.flush();
				} finally {
					out.close();
				}

				// overwirte current backup info panel
				this.findAndLoadDataFiles();

				// The dialog is modal, so when this handler runs from the listener's click, the
				// wait cursor stays until the dialog is closed.
				JOptionPane.showMessageDialog(MainCommandPanel.this,
						ResourceBundleManager
						.getResourceString
						("configredToLoadBackupMessage"),
						ResourceBundleManager
						.getResourceString
						("configurationChangedTitle"),
						JOptionPane.INFORMATION_MESSAGE);
				// Returns here so that the error path below runs only when restore mode could not
				// be set.
				return;
			} catch (IOException e) {
				Logger
						.log("ERROR: IO error creating restore mode file", e);
			}
		}
		// Reached when the backup status is not OK or after an IOException; the rescan shows
		// whatever state is left on disk.
		Logger
				.log("ERROR: could not set USB stick into restore mode");
		this.findAndLoadDataFiles();
		JOptionPane
				.showMessageDialog(
						MainCommandPanel.this,
						ResourceBundleManager
								.getResourceString("backupErrorCouldNotSetToRestoreBackup"),
						ResourceBundleManager
								.getResourceString("backupErrorDialogTitle"),
						JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * The marker is an empty file. createNewFile() returns false without error if it already
	 * exists; an IOException is only logged. Either way, the same 10-second wait for the file to
	 * appear follows.
	 */
	public static void createConfigureModeFile() {
		Logger.log("creating configure mode file");
		File configureModeFile = new File("./configure.mode");
		try {
			configureModeFile.createNewFile();
		} catch (IOException ex1) {
			Logger.log("ERROR: could not create configure mode file", ex1);
		}
		for (int i = 0; i < 50 && ! configureModeFile.exists(); i++)
			try { Thread.sleep(200); } catch (InterruptedException e) {
				Logger.log("exception waiting to create configure mode" +
						" file", e); }
	}

	/**
	 * Deletes "./restore.mode" with removeFile()'s retries.
	 */
	private synchronized void removeRestoreModeFile() {
		Logger.log("remove restore mode file");
		MainCommandPanel.this.removeFile("./restore.mode");
	}

	/**
	 * Deletes "./configure.mode" with removeFile()'s retries.
	 */
	private synchronized void removeConfigureModeFile() {
		Logger.log("remove configure mode file");
		MainCommandPanel.this.removeFile("./configure.mode");
	}

	/**
	 * Attempts the delete once, then retries every 200 ms, up to 50 times (10 seconds), while the
	 * file still exists. System.gc() is called before the first attempt and on odd retries (i = 1,
	 * 3, 5, ...). fileDeleted holds the result of the last delete call, so a file that was absent
	 * from the start never sets it, and the failure line is logged anyway.
	 */
	private static void removeFile(String fileName) {
		boolean fileDeleted = false;
		File targetFile = new File(fileName);
		
		System.gc();
		if (targetFile.exists()) {
			fileDeleted = targetFile.delete();
		}
		
		/* retry the delete while the file still exists */
		for (int i = 0; i < 50 && targetFile.exists(); i++)
			try { Thread.sleep(200);
				if (i % 2 != 0) System.gc();
				fileDeleted = targetFile.delete();
			} catch (InterruptedException e) {
				Logger.log("exeption waiting for file to be removed[" +
						targetFile.getAbsolutePath() + "]", e);
			}
		if (! fileDeleted) {
			Logger.log(
					"after many attempts, OS could not remove file[" +
					fileName + "]");
		}
	}

	/**
	 * Only the restore marker is replaced by the configure marker. The scan fields are unchanged,
	 * so updateStates() runs without a rescan. If "./lan-cfg.txt" has vanished since the last
	 * scan, updateStates() deletes the new marker again.
	 */
	protected synchronized void configToLoadSysParametersClicked() {
		Logger.log("config to load sys parameters clicked");

		this.removeRestoreModeFile();
		MainCommandPanel.this.createConfigureModeFile();
		
		this.updateStates();

		JOptionPane.showMessageDialog(MainCommandPanel.this,
				ResourceBundleManager
						.getResourceString("configredToLoadSystemParametersMessage"),
				ResourceBundleManager.getResourceString("configurationChangedTitle"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Copies the chosen file into the working directory under its own name, replacing any other
	 * file with that name; a file chosen in the working directory is taken where it lies. If it
	 * parses as an OK backup, all other backups are deleted and restore mode is selected.
	 * Otherwise the copy is deleted.
	 */
	protected synchronized void uploadClicked() {
		Logger.log("upload clicked");
		int result = this.fileChooser.showOpenDialog(MainCommandPanel.this);
		if (JFileChooser.APPROVE_OPTION == result) {

			File backupFile = this.fileChooser.getSelectedFile();

			// copy the selected file into the local directory under its own name
			File localBackpFile = new File(
					"./" + backupFile.getName());

			File localDir = new File("./");
			// Listed before the copy is made, so normally the new file is not in this list. A
			// same-named older file would be, and the equality test below skips it.
			File[] fileList = localDir.listFiles();

			try {
				// A file chosen in the working directory is its own local copy: it is neither
				// deleted nor copied onto itself.
				boolean isLocalFile = backupFile.getCanonicalFile().equals(
						localBackpFile.getCanonicalFile());
				if (! isLocalFile) {
					if (localBackpFile.exists()) {
						Logger.log("upload of file with same name, delete " +
								"previous file[" + localBackpFile.getAbsolutePath() +
								"]");
						localBackpFile.delete();
					}

					// Copies through a 1 KiB buffer. read() returns -1 at end of file, which ends
					// the loop, and try-with-resources closes both streams even when a write
					// fails.
					localBackpFile.createNewFile();
					localBackpFile.setReadable(true);
					localBackpFile.setWritable(true);
					try (InputStream in = new FileInputStream(backupFile);
							OutputStream out = new FileOutputStream(
									localBackpFile)) {

						// Transfer bytes from in to out
						byte[] buf = new byte[1024];
						int len;
						while ((len = in.read(buf)) > 0) {
							out.write(buf, 0, len);
						}
					}
				}
				
				// analyze the new uploaded backup
				BackupInfo testBk = BackupInfoParser
						.getBackupInfoFromFile(localBackpFile);
				// Only the copy in the working directory is parsed, so it is that file that
				// becomes the backup.
				if (testBk.getStatusCode() == BackupInfo.BackupStatusCode.OK) {
					Logger.log("new local backup file a good "+
							"backup[" +
							localBackpFile.getName() + "]");
					
					// listFiles() returns null when the directory cannot be listed; then there is
					// nothing to remove.
					if (null == fileList) {
						//no other files, safe to just continue...
					} else {
						Logger.log("look for previous backups " +
								"after good upload");
						for (File f : fileList) {
							if (f.isFile() &&
									f.canRead() &&
									! f.equals(localBackpFile)) {
								Logger.log("check if file is a" +
										" previous backup" +
										" before upload[" + 
										f.getAbsolutePath() + "]");
								BackupInfo
								fBackupInfo = BackupInfoParser
								.getBackupInfoFromFile(f);
								// This deletion test is stricter than the scan's: besides OK
								// status, it needs a non-empty name, version and creation date. An
								// OK file missing one of these survives here, but the following
								// scan counts it as a backup and may delete it as a duplicate.
								if (null != fBackupInfo &&
										fBackupInfo.getStatusCode() ==
											BackupInfo.BackupStatusCode.OK &&
										null != fBackupInfo.getName() &&
										! fBackupInfo.getName().isEmpty() &&
										null != fBackupInfo.getVersion() &&
										! fBackupInfo.getVersion().isEmpty() &&
										null != fBackupInfo.getCreationDate() &&
										! fBackupInfo.getCreationDate().isEmpty()) {
									// backup file discovered
									Logger.log("discovered " +
											"another backup file on " +
											"stick[" + f.getAbsolutePath() +
											"], remove before new " +
											"backup upload");
									f.delete();
								}
							}
						}
					} // loop remove all backup files
					Logger.log("all previous backups removed");

					// findAndLoadDataFiles() must run before configToLoadBackupClicked(), because
					// the latter writes the backupFilename that the scan records.
					this.currentBkinfoPanel
							.setBackupInfo(testBk);
					this.findAndLoadDataFiles();
					this.configToLoadBackupClicked();

					// Restore mode has been set or reported by configToLoadBackupClicked(), so the
					// rescan below is skipped.
					return; // SUCCESSFUL RETURN

				} else {
					Logger.log("ERROR: uploaded backup file was no good, " +
							"delete:" + localBackpFile.getName());
					// A file chosen inside the working directory was never copied, so it is left
					// in place even though it did not parse.
					if (! isLocalFile) {
						localBackpFile.delete();
					}
					JOptionPane
							.showMessageDialog(
									MainCommandPanel.this,
									ResourceBundleManager
											.getResourceString("backupErrorNotABackupFile"),
									ResourceBundleManager
											.getResourceString("backupErrorDialogTitle"),
									JOptionPane.ERROR_MESSAGE);
				}
			} catch (Exception e) {
				// Catches any exception from the copy, the parse or the deletions. Files already
				// deleted or partly copied stay as they are, and the rescan after this block shows
				// the result.
				Logger.log("ERROR uploading file[" +
						backupFile.getName() + "]", e);
				JOptionPane
						.showMessageDialog(
								MainCommandPanel.this,
								ResourceBundleManager
										.getResourceString("backupErrorCouldNotUploadFile"),
								ResourceBundleManager
										.getResourceString("backupErrorDialogTitle"),
								JOptionPane.ERROR_MESSAGE);
			}
			// should only get to this point if the upload
			// fails
			this.findAndLoadDataFiles();
		}
	}

	/**
	 * isClickable starts true until updateStates() sets it. A click runs the handler between
	 * startWaitCursor() and stopWaitCursor() on the event thread, so the wait cursor lasts until
	 * the handler and any modal dialog it opens have returned.
	 */
	private class ConfigureToLoadBackupCLMouseListener implements MouseListener {

		private boolean isClickable = true;
		public ConfigureToLoadBackupCLMouseListener() {
		}

		public void setClickable(boolean newClickable) {
			this.isClickable  = newClickable;
		}
		public void mouseClicked(MouseEvent e) {
			if (! this.isClickable) return;
			MainCommandPanel.this.startWaitCursor();
			configToLoadBackupClicked();
			MainCommandPanel.this.stopWaitCursor();
		}

		public void mouseEntered(MouseEvent e) {
			// The hover highlight is shown only while the link is clickable, so the active mode's
			// link never looks selectable.
			if (this.isClickable) {
				configureToLoadBackupCl.setBorder(mouseOverBorder);
			} else {
				configureToLoadBackupCl.setBorder(normalBorder);
			}
		}

		public void mouseExited(MouseEvent e) {
			configureToLoadBackupCl.setBorder(normalBorder);
		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
		}
		
	}

	/**
	 * Mirrors the restore listener for the configure link: clicks are ignored while not clickable,
	 * and a click runs under the wait cursor.
	 */
	private class ConfigureToLoadSysParametersClMouseListener implements
			MouseListener {

		private boolean isClickable = true;

		public ConfigureToLoadSysParametersClMouseListener() {
		}
		public void setClickable(boolean newClickable) {
			this.isClickable  = newClickable;
		}

		public void mouseClicked(MouseEvent e) {
			if (! this.isClickable) return;
			MainCommandPanel.this.startWaitCursor();
			configToLoadSysParametersClicked();
			MainCommandPanel.this.stopWaitCursor();
		}

		public void mouseEntered(MouseEvent e) {
			if (this.isClickable)
				configureToLoadSysParametersCl.setBorder(mouseOverBorder);
			else
				configureToLoadSysParametersCl.setBorder(normalBorder);
		}

		public void mouseExited(MouseEvent e) {
			configureToLoadSysParametersCl.setBorder(normalBorder);
		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
		}
		
	}

	protected void getBackupInfoClicked() {
		Logger.log("get backup info clicked");
	}

	/**
	 * super.paintComponent() paints first, then the background is stretched to the panel's current
	 * size with bicubic interpolation. Children are painted after this method, so they appear on
	 * top, and their transparent areas let the image show through.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (null != backgroundImage) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
					RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			g2
					.drawImage(backgroundImage, 0, 0, this.getWidth(),
							this.getHeight(), this);
		}
	}
}
