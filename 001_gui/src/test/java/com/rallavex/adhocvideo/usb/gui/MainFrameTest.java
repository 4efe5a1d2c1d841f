/*
 * Drives the main window through its menu, command links and file chooser, then checks the files
 * it leaves in the working directory. Each test starts from resetWorkingDirectory and ends by
 * closing all windows, because the tests read and write backups and mode files by relative names.
 * Components are read through onEdt and changed through run. A click that opens a dialog goes
 * through later or click, so the test can then wait for that dialog and answer it, or drive the
 * file chooser inside it.
 */
package com.rallavex.adhocvideo.usb.gui;

import static com.rallavex.adhocvideo.usb.gui.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rallavex.proximo.usb.gui.shared.CommandLinkButton;
import com.rallavex.proximo.usb.utils.BackupFiles;

import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The command screen, as the program shows it at its start.
 */
class MainFrameTest {

	/**
	 * Upload sources are written here, outside the working directory, so an upload has to copy
	 * them in; the tests then look for the copy under its bare file name.
	 */
	@TempDir
	File elsewhere;

	@BeforeEach
	void emptyStick() throws Exception {
		resetWorkingDirectory();
	}

	@AfterEach
	void closeProgram() throws Exception {
		closeAllWindows();
	}

	/**
	 * The tests read the panel's fields directly, so the panel is looked up once per frame and
	 * shared by the checks that follow.
	 */
	private static MainCommandPanel commandPanel(MainFrame frame) throws Exception {
		return find(frame, MainCommandPanel.class);
	}

	@Test
	void startShowsTheCommandsTheModeAndTheBackupFound() throws Exception {
		// A legacy backup whose META/Master text carries the date and version that the backup
		// panel is expected to show.
		BackupFiles.legacy(new File("site.tgz"), "Date: 2026-05-06\nVersion: 4.2\n");
		MainFrame frame = startProgram();
		MainCommandPanel panel = commandPanel(frame);
		List<CommandLinkButton> commands = onEdt(() -> findAll(panel, CommandLinkButton.class));
		// Four command links are expected, though the text check below names only two of them.
		assertEquals(4, commands.size());
		String texts = text(panel);
		assertTrue(texts.contains("Configure System Parameters") && texts.contains("Upload Backup"), texts);
		assertTrue(texts.contains("The USB stick is not set to do anything."), texts);
		assertTrue(onEdt(() -> panel.currentBkinfoPanel.isVisible()));
		String backupTexts = text(panel.currentBkinfoPanel);
		assertTrue(backupTexts.contains("site.tgz") && backupTexts.contains("2026-05-06") && backupTexts.contains("4.2"), backupTexts);
		assertTrue(onEdt(() -> panel.configureToLoadBackupCl.isEnabled()));
		// The backup command is enabled because site.tgz exists. Loading the system parameters
		// stays disabled because this test writes no lan-cfg.txt.
		assertFalse(onEdt(() -> panel.configureToLoadSysParametersCl.isEnabled()), "no lan-cfg.txt yet");
	}

	@Test
	void helpShowsTheTopicOfTheScreenAndAboutShowsTheAboutBox() throws Exception {
		MainFrame frame = startProgram();
		// Help and About are looked up by their text in the first menu's popup. answerDialog
		// closes each dialog and returns its text.
		JMenuItem help = (JMenuItem) button(frame.getJMenuBar().getMenu(0).getPopupMenu(), "Help");
		later(help::doClick);
		String helpText = answerDialog("Close");
		assertTrue(helpText.contains("Choose what the system does with this USB stick."), helpText);

		JMenuItem about = (JMenuItem) button(frame.getJMenuBar().getMenu(0).getPopupMenu(), "About");
		later(about::doClick);
		String aboutText = answerDialog("Close");
		assertTrue(aboutText.contains("System Configuration Utility") && aboutText.contains("Project home page"), aboutText);
	}

	@Test
	void uploadOfABackupReplacesTheOldOneAndSetsRestoreMode() throws Exception {
		BackupFiles.legacy(new File("old.tgz"), "Date: 2025-01-01\nVersion: 3.0\n");
		// The new backup is an RPPUF package in the temporary folder, with lower-case metadata
		// keys unlike the legacy Master text.
		File upload = BackupFiles.rppuf(new File(elsewhere, "new.rppuf"), "version: 2.1\ndate: 2026-06-07\n");
		MainFrame frame = startProgram();
		MainCommandPanel panel = commandPanel(frame);

		click(panel.uploadBackupCl);
		chooseFile(upload);
		String message = answerDialog();
		assertTrue(message.contains("now set to restore the backup"), message);
		// After the upload, the package sits in the working directory and the earlier backup is
		// gone. restore.mode names only the new file.
		assertTrue(new File("new.rppuf").exists());
		assertFalse(new File("old.tgz").exists());
		assertEquals("BACKUP_FILENAME=new.rppuf\n", readFile("restore.mode"));
		assertTrue(text(panel).contains("The USB stick is set to restore the backup."));
		assertTrue(text(panel.currentBkinfoPanel).contains("2026-06-07"));

		// Uploading the very file already on the stick must leave it whole. Comparing its length
		// before and after catches a copy onto itself that empties the file.
		long length = new File("new.rppuf").length();
		click(panel.uploadBackupCl);
		chooseFile(new File("new.rppuf").getAbsoluteFile());
		message = answerDialog();
		assertTrue(message.contains("now set to restore the backup"), message);
		assertEquals(length, new File("new.rppuf").length());
	}

	@Test
	void uploadOfAnotherFileIsRefusedAndItsCopyRemoved() throws Exception {
		// A plain text file fails the backup check, so its copy must be removed and no restore
		// mode written.
		File notes = new File(elsewhere, "notes.txt");
		writeFile(notes.getPath(), "not a backup");
		MainCommandPanel panel = commandPanel(startProgram());

		click(panel.uploadBackupCl);
		chooseFile(notes);
		String message = answerDialog();
		assertTrue(message.contains("not a backup file"), message);
		assertFalse(new File("notes.txt").exists());
		assertFalse(new File("restore.mode").exists());

		// Choosing the stick's own lan-cfg.txt is refused too. The cleanup after that refusal must
		// neither delete nor change the file.
		writeFile("lan-cfg.txt", "TIME_TIMEZONE=Europe/London\n");
		click(panel.uploadBackupCl);
		chooseFile(new File("lan-cfg.txt").getAbsoluteFile());
		assertTrue(answerDialog().contains("not a backup file"));
		assertEquals("TIME_TIMEZONE=Europe/London\n", readFile("lan-cfg.txt"));
	}

	/**
	 * Waits for the dialog holding the chooser, then selects and approves the file on the event
	 * thread, as a user would.
	 */
	private static void chooseFile(File file) throws Exception {
		JFileChooser chooser = find(waitForDialog(), JFileChooser.class);
		run(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	@Test
	void modeCommandsWriteTheirModeFilesAndGreyAsTheFilesAllow() throws Exception {
		writeFile("lan-cfg.txt", "TIME_TIMEZONE=Europe/London\n");
		BackupFiles.legacy(new File("site.tgz"), "Date: 2026-05-06\nVersion: 4.2\n");
		// An empty configure.mode, with lan-cfg.txt present, starts the screen in
		// parameter-loading mode.
		writeFile("configure.mode", "");
		MainCommandPanel panel = commandPanel(startProgram());
		assertTrue(text(panel).contains("The USB stick is set to load the system parameters."));

		// Each mode command writes its own mode file and removes the other one, so only one of
		// configure.mode and restore.mode is left after each of these two commands.
		click(panel.configureToLoadBackupCl);
		assertTrue(answerDialog().contains("now set to restore the backup"));
		assertEquals("BACKUP_FILENAME=site.tgz\n", readFile("restore.mode"));
		assertFalse(new File("configure.mode").exists());

		click(panel.configureToLoadSysParametersCl);
		assertTrue(answerDialog().contains("now set to load the system parameters"));
		assertTrue(new File("configure.mode").exists());
		assertFalse(new File("restore.mode").exists());
		// The status sentence is gathered from the labels inside the command link itself, rather
		// than from the whole panel's text.
		String texts = onEdt(() -> {
			StringBuilder labels = new StringBuilder();
			for (JLabel label : findAll(panel.configureToLoadSysParametersCl, JLabel.class)) {
				labels.append(label.getText());
			}
			return labels.toString();
		});
		assertTrue(texts.contains("The USB stick is set to load the system parameters."), texts);
	}

	@Test
	void modeFilesWithoutTheirDataAreRemovedAtStart() throws Exception {
		// At start, a configure.mode without lan-cfg.txt is deleted, and so is a restore.mode
		// naming a backup that does not exist. The backup command is then disabled and the backup
		// panel hidden.
		writeFile("configure.mode", "");
		writeFile("restore.mode", "BACKUP_FILENAME=gone.tgz\n");
		MainCommandPanel panel = commandPanel(startProgram());
		assertFalse(new File("configure.mode").exists());
		assertFalse(new File("restore.mode").exists());
		assertFalse(onEdt(() -> panel.configureToLoadBackupCl.isEnabled()));
		assertFalse(onEdt(() -> panel.currentBkinfoPanel.isVisible()));
	}
}
