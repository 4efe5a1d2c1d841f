/*
 * Writes backup files of each kind into a temporary folder through BackupFiles, passes them to
 * BackupInfoParser.getBackupInfoFromFile and checks the BackupInfo that comes back: status code,
 * type, name, date, version, size, hash and entry count. Legacy archives that lack a Date or a
 * Version line, a gzip of plain text, a plain text file, a missing file and null are all expected
 * to give a status other than OK. Each test writes its own files, so the tests share nothing but
 * the folder.
 */
package com.rallavex.proximo.usb.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rallavex.proximo.usb.utils.BackupInfo.BackupStatusCode;
import com.rallavex.proximo.usb.utils.BackupInfo.BackupType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BackupInfoParserTest {

	/**
	 * JUnit creates this folder before each test and deletes it afterwards.
	 */
	@TempDir
	File dir;

	@Test
	void legacyBackup() throws Exception {
		File file = BackupFiles.legacy(new File(dir, "legacy.tgz"), "Name: unit\nDate: 2026-01-02\nVersion: 4.0.1\n");
		BackupInfo info = BackupInfoParser.getBackupInfoFromFile(file);
		assertEquals(BackupStatusCode.OK, info.getStatusCode());
		assertEquals(BackupType.LEGACY, info.getType());
		assertEquals("legacy.tgz", info.getName());
		assertEquals("2026-01-02", info.getCreationDate());
		assertEquals("4.0.1", info.getVersion());
		assertEquals(file.length(), info.getSize());
		// The hash text ends with the digest's algorithm in parentheses.
		assertTrue(info.getHash().endsWith("(SHA-1)"));
		assertEquals(2, info.getBackupEntries().size());

		// a digest that starts with a zero keeps it: backups are written until one's does
		byte[] digest;
		// The run number goes into a Run line, so each pass writes different bytes and gets a
		// different digest.
		int run = 0;
		do {
			file = BackupFiles.legacy(new File(dir, "zero.tgz"), "Date: 2026-01-02\nVersion: 4.0.1\nRun: " + run++ + "\n");
			digest = MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(file.toPath()));
		} while ((0 != (digest[0] & 0xf0)) && (run < 1000));
		// BigInteger(1, ...) reads the digest as unsigned, and %040x pads it to 40 hex digits (160
		// bits / 4), so the expected text keeps the leading zero.
		assertEquals(String.format("%040x (SHA-1)", new BigInteger(1, digest)), BackupInfoParser.getBackupInfoFromFile(file).getHash());
	}

	@Test
	void legacyBackupWithoutItsMetaDataIsNoBackup() throws Exception {
		// A Version line and a Date line are both required: dropping either one makes the archive
		// NOT_A_BACKUP.
		assertEquals(BackupStatusCode.NOT_A_BACKUP, BackupInfoParser.getBackupInfoFromFile(
				BackupFiles.legacy(new File(dir, "noversion.tgz"), "Date: 2026-01-02\n")).getStatusCode());
		assertEquals(BackupStatusCode.NOT_A_BACKUP, BackupInfoParser.getBackupInfoFromFile(
				BackupFiles.legacy(new File(dir, "nodate.tgz"), "Version: 4.0\n")).getStatusCode());
		// The file is valid gzip, but its content is a bare text and not a backup archive.
		File gzipOnly = new File(dir, "text.gz");
		GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gzipOnly));
		out.write("just some text".getBytes(StandardCharsets.US_ASCII));
		out.close();
		assertEquals(BackupStatusCode.NOT_A_BACKUP, BackupInfoParser.getBackupInfoFromFile(gzipOnly).getStatusCode());
	}

	@Test
	void rppufPackage() throws Exception {
		File file = BackupFiles.rppuf(new File(dir, "backup.rppuf"), "# backup 48\nversion: 2.1\ndate: 2026-03-04\n");
		BackupInfo info = BackupInfoParser.getBackupInfoFromFile(file);
		assertEquals(BackupStatusCode.OK, info.getStatusCode());
		assertEquals(BackupType.RPPUF, info.getType());
		assertEquals("2.1", info.getVersion());
		assertEquals("2026-03-04", info.getCreationDate());
		// The expected hash is the SHA-256 of the exact bytes BackupFiles.rppuf writes, so any
		// change to that output changes it.
		assertEquals("0b03838911894d4a74233264776007158e5b6efedc22262b50e80347105e97c8 (SHA-256)", info.getHash());

		File undated = BackupFiles.rppuf(new File(dir, "undated.rppuf"), "version: 2.2\n");
		// Without a date line, the creation date is expected to be the empty string rather than
		// null.
		assertEquals("", BackupInfoParser.getBackupInfoFromFile(undated).getCreationDate());
	}

	@Test
	void otherFilesAreNoBackups() throws IOException {
		File text = new File(dir, "notes.txt");
		FileOutputStream out = new FileOutputStream(text);
		out.write("not a backup at all".getBytes(StandardCharsets.US_ASCII));
		out.close();
		assertEquals(BackupStatusCode.NOT_A_BACKUP, BackupInfoParser.getBackupInfoFromFile(text).getStatusCode());
		// A missing file and a null file both count as read errors, not as NOT_A_BACKUP.
		assertEquals(BackupStatusCode.FILE_READ_ERROR,
				BackupInfoParser.getBackupInfoFromFile(new File(dir, "missing")).getStatusCode());
		assertEquals(BackupStatusCode.FILE_READ_ERROR, BackupInfoParser.getBackupInfoFromFile(null).getStatusCode());
	}
}
