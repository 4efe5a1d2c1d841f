package com.rallavex.proximo.usb.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarOutputStream;

/**
 * Writes backup files for the tests: legacy gzip tars and RPPUF packages.
 */
public final class BackupFiles {

	private BackupFiles() {
	}

	/**
	 * A gzip tar holding META/Master with the given text, and one data file.
	 */
	public static File legacy(File file, String masterText) throws IOException {
		TarOutputStream tar = new TarOutputStream(new GZIPOutputStream(new FileOutputStream(file)));
		addEntry(tar, "META/Master", masterText.getBytes(StandardCharsets.US_ASCII));
		addEntry(tar, "data/settings", new byte[] { 1, 2, 3 });
		tar.close();
		return file;
	}

	private static void addEntry(TarOutputStream tar, String name, byte[] content) throws IOException {
		TarEntry entry = new TarEntry(name);
		entry.setSize(content.length);
		tar.putNextEntry(entry);
		tar.write(content);
		tar.closeEntry();
	}

	/**
	 * The bytes of an RPPUF package: header (version, type, metadata length) and metadata, padded
	 * with newlines to at least 255 bytes, then the content.
	 */
	public static byte[] rppuf(int version, int type, String metadata, byte[] content) {
		StringBuilder text = new StringBuilder(metadata);
		while (text.length() < 0xff) {
			text.append('\n');
		}
		byte[] meta = text.toString().getBytes(StandardCharsets.US_ASCII);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(version);
		out.write(type);
		out.write(ByteBuffer.allocate(4).putInt(meta.length).array(), 0, 4);
		out.write(meta, 0, meta.length);
		out.write(content, 0, content.length);
		return out.toByteArray();
	}

	public static File rppuf(File file, String metadata) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		out.write(rppuf(1, 2, metadata, new byte[] { 9, 8, 7 }));
		out.close();
		return file;
	}
}
