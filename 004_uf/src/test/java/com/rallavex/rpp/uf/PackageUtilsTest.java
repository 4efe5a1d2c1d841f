/*
 * Builds rppuf packages in memory, either with BackupFiles.rppuf or as bare six-byte headers, and
 * reads them back through PackageUtils and PackageMetadata. The header holds a version byte, a
 * type byte and a four-byte big-endian metadata length. The tests cover header parsing and the
 * validity rules, metadata parsing with comments, both "=" and ":" separators, and multi-line
 * signature and certificate blocks, and they check that a short stream, a content_size that is not
 * a number and a signature block with CRLF line ends are refused.
 */
package com.rallavex.rpp.uf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rallavex.proximo.usb.utils.BackupFiles;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class PackageUtilsTest {

	/**
	 * Holds a comment line, an inline comment, both separators, two multi-line blocks and a line
	 * without a key. The asserts expect five keys, with the signature losing its BEGIN and END
	 * lines and the cert keeping them.
	 */
	private static final String METADATA = "# package description\n"
			+ "name = update   # the name\n"
			+ "version: 2.1\n"
			+ "content_size: 3\n"
			+ "signature: ----- BEGIN SIGNATURE -----\n"
			+ "AAAA\n"
			+ "BBBB\n"
			+ "----- END SIGNATURE -----\n"
			+ "cert: -----BEGIN CERTIFICATE-----\n"
			+ "CCCC\n"
			+ "-----END CERTIFICATE-----\n"
			+ "no key value line\n";

	@Test
	void headerAndMetadataAreReadFromAStream() throws Exception {
		byte[] bytes = BackupFiles.rppuf(1, PackageUtils.PACKAGE_TYPES.BACKUP.ordinal(), METADATA, new byte[] { 1, 2, 3 });
		InputStream in = new ByteArrayInputStream(bytes);
		PackageHeader header = PackageUtils.getHeaderFromPackage(in);
		assertEquals(1, header.getRppufVersion());
		assertEquals(PackageUtils.PACKAGE_TYPES.BACKUP.ordinal(), header.getType());
		// The metadata length is the total length minus the six header bytes and the three content
		// bytes.
		assertEquals(bytes.length - 6 - 3, header.getMetadataLength());
		assertTrue(PackageUtils.isPackageHeaderValid(header, bytes.length));

		// This call reads from the same stream, which now stands just after the header.
		PackageMetadata metadata = PackageUtils.getMetadataFromPackage(in, header.getMetadataLength(), false);
		assertEquals("update", metadata.getMetadataValue(PackageMetadata.NAME_KEY));
		assertEquals("2.1", metadata.getMetadataValue(PackageMetadata.VERSION_KEY));
		assertEquals(3, metadata.getContentSize());
		assertEquals("AAAA\nBBBB", metadata.getMetadataValue("signature"));
		assertEquals("-----BEGIN CERTIFICATE-----\nCCCC\n-----END CERTIFICATE-----", metadata.getMetadataValue("cert"));
		// The leading comment line produces no key.
		assertFalse(metadata.getMetadataKeys().contains("#"));
		assertEquals(5, metadata.getMetadataKeys().size());

		// Given a fresh stream that still starts at the header, the call with true must give equal
		// metadata.
		PackageMetadata again = PackageUtils.getMetadataFromPackage(new ByteArrayInputStream(bytes),
				header.getMetadataLength(), true);
		assertEquals(metadata, again);
	}

	@Test
	void headerChecks() throws Exception {
		assertTrue(PackageUtils.isPackageHeaderValid(header(1, 3, 0xff), 0));
		assertFalse(PackageUtils.isPackageHeaderValid(header(1, 4, 0x1000), 0), "unknown type");
		// The helper casts -1 to the byte 0xff, and that type must be rejected.
		assertFalse(PackageUtils.isPackageHeaderValid(header(1, -1, 0x1000), 0), "negative type");
		// The asserts bound the type to 0 to 3 and require at least 0xff bytes of metadata, and a
		// length past the given file size fails.
		assertFalse(PackageUtils.isPackageHeaderValid(header(1, 0, 0xfe), 0), "metadata too short");
		assertFalse(PackageUtils.isPackageHeaderValid(header(1, 0, 0x1000), 0xfff), "metadata past the file");
		// A version byte of 2 makes getHeaderFromPackage throw, so the helper's read fails inside
		// the lambda.
		assertThrows(RppufPackageReadException.class, () -> header(2, 0, 0x1000));
		assertThrows(RppufPackageReadException.class,
				() -> PackageUtils.getHeaderFromPackage(new ByteArrayInputStream(new byte[] { 1, 0, 0 })));
	}

	@Test
	void shortOrBadMetadataIsRefused() throws Exception {
		assertThrows(RppufPackageReadException.class, () -> PackageUtils.getMetadataFromPackage(
				new ByteArrayInputStream("version: 1\n".getBytes(StandardCharsets.US_ASCII)), 300, false));
		PackageMetadata metadata = new PackageMetadata("content_size: many\n".getBytes(StandardCharsets.US_ASCII));
		assertThrows(IOException.class, metadata::getContentSize);
		// Without a content_size key the size is -1, while a value that is not a number throws.
		assertEquals(-1, new PackageMetadata("version: 1\n".getBytes(StandardCharsets.US_ASCII)).getContentSize());
		assertNull(metadata.getMetadataValue("version"));
		// A signature block with CRLF line ends makes the constructor itself throw.
		assertThrows(IOException.class, () -> new PackageMetadata(
				"signature: ----- BEGIN SIGNATURE -----\r\nAAAA\r\n----- END SIGNATURE -----\r\n".getBytes(StandardCharsets.US_ASCII)));
	}

	/**
	 * Writes the length big-endian: 0x1000 becomes the bytes 00 00 10 00 after the version and
	 * type bytes.
	 */
	private static PackageHeader header(int version, int type, int metadataLength) throws Exception {
		byte[] bytes = { (byte) version, (byte) type, (byte) (metadataLength >> 24), (byte) (metadataLength >> 16),
				(byte) (metadataLength >> 8), (byte) metadataLength };
		return PackageUtils.getHeaderFromPackage(new ByteArrayInputStream(bytes));
	}
}
