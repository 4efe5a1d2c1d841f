package com.rallavex.rpp.uf;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * This provides some useful package related classes.
 * 
 */
public class PackageUtils {
	
	/** python scripts location */
	public static final String RPPUF_PY_SCRIPTS_LOC = "/opt/rallavex/rpp/bin/uf/";
	
	/** list of the supported versions of rppuf versions that this code can read */
	public static final byte[] SUPPORTED_RPPUF_PACKAGE_VERSIONS = {1};
	
	/** a convenience constant for the package header length */ 
	public static final int HEADER_LENGTH = 6;
	
	/**
	 * The possible type of packages based on readings from the rppuf package header.  This is used 
	 * to understand what we are working with.
	 * <dl>
	 *   <dt>FULL</dt><dd>a disk image (normal firmware update)</dd>
	 *   <dt>PARTIAL</dt><dd>a list of files to only update at specific location</dd>
	 *   <dt>BACKUP</dt><dd>backup package</dd>
	 *   <dt>APP</dt><dd>optional installed application package</dd>
	 * </dl>
	 */
	public enum PACKAGE_TYPES {
		/** full disk image */
		FULL, 
		/** a partial package is a list of files to update at a specific location */
		PARTIAL, 
		/** backup package */
		BACKUP, 
		/** application package */
		APP;
	}
	
	/**
	 * Test to see that the conditions are met for a header to be considered a valid 
	 * header package.  
	 * 
	 * This method will check:
	 * <ol>
	 *   <li>version is a valid RPPUF version</li>
	 *   <li>the package type is a know type</li>
	 *   <li>the package metdata section is NOT smaller than 255 bytes</li>
	 *   <li>the package metdata section is NOT larger than the package itself</li>
	 * </ol>
	 * 
	 * @param packageHeader The package header that you want to test as being valid.
	 * @param expectedFileSize The actual file size of the package file, used to verify that the metadata 
	 *   offset makes sense in terms of header being inside of the file.  When passed in 0 or some 
	 *   negative number, this file size test is skipped.
	 * 
	 * @return true when the header is valid
	 */
	public static boolean isPackageHeaderValid(final PackageHeader packageHeader, 
			final long expectedFileSize) {
		
		// validate this version is supported
		boolean versionSupported = false;
		for (byte b : SUPPORTED_RPPUF_PACKAGE_VERSIONS) {
			
			if (b == packageHeader.getRppufVersion()) {
				
				versionSupported = true;
				break;
			}
		}
		
		if (!versionSupported
				|| (packageHeader.getType() > PACKAGE_TYPES.APP.ordinal()) 
				|| (packageHeader.getType() < 0) 
				|| (0xff > packageHeader.getMetadataLength())) {
			
			return false;
		}
		
		if ((0 < expectedFileSize) && (packageHeader.getMetadataLength() > expectedFileSize)) {
			
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * Will read a rppuf package header contents from the passed stream and return the header.
	 * 
	 * @param stream the input stream to read from
	 * @return the package header that was read from the stream
	 * @throws IOException i/o read error
	 * @throws RppufPackageReadException when the stream contents are not matching the RPPUF format
	 * 
	 * @see #isPackageHeaderValid(PackageHeader, long)
	 */
	public static PackageHeader getHeaderFromPackage(final InputStream stream) 
			throws IOException, RppufPackageReadException {
		
		if (null == stream) {
			
			throw new IllegalArgumentException("null input stream not valid");
		}
		
		byte[] headerBytes = new byte[PackageUtils.HEADER_LENGTH];
		int totalRead = 0;
		while (totalRead < PackageUtils.HEADER_LENGTH) {
			
			int bytesRead = stream.read(
					headerBytes, totalRead, 
					PackageUtils.HEADER_LENGTH - totalRead);

			if (bytesRead > 0) {

				totalRead += bytesRead;
				
			} else if (bytesRead < 0) {
				
				// this seems to indicate end of stream
				break;
			}
			// a read of 0 bytes does not end the loop, the read is retried
		}

		if (PackageUtils.HEADER_LENGTH != totalRead) {
			
			throw new RppufPackageReadException(
					"could not read all of the header from stream, header length[" 
					+ PackageUtils.HEADER_LENGTH + "] bytes read[" + totalRead + "]", 
					Arrays.copyOf(headerBytes, totalRead), true);
		}
		
		return new PackageHeader(headerBytes);

	}
	
	
	/**
	 * Will read a rppuf package metadata contents from the passed stream and return the metadata.
	 * 
	 * @param stream the input stream to read from
	 * @param metadataLength the expected meta data section length
	 * @param seekToEndOfHeader whether or not to read past the header part of the stream first
	 *   
	 * @return a PackageMetadata representing what was read
	 * 
	 * @throws IOException i/o read error
	 * @throws RppufPackageReadException when the stream contents are not matching the RPPUF format
	 * 
	 */
	public static PackageMetadata getMetadataFromPackage(final InputStream stream, 
			final long metadataLength, final boolean seekToEndOfHeader) 
					throws IOException, RppufPackageReadException {
		
		if (null == stream) {
			
			throw new IllegalArgumentException("null input stream not valid");
		}
		if (0 >= metadataLength) {
			
			throw new IllegalArgumentException("metadata length must be > 0");
		}
		
		final byte[] metaBytes = new byte[(int) metadataLength];

		if (seekToEndOfHeader) {
			
			final byte[] skipHeaderBytes = new byte[PackageUtils.HEADER_LENGTH];
			long totalSkipped = 0;
			while (totalSkipped < PackageUtils.HEADER_LENGTH) {
				
				long bytesSkipped = stream.read(
						skipHeaderBytes, (int) totalSkipped, 
						(int) (PackageUtils.HEADER_LENGTH - totalSkipped));
	
				if (bytesSkipped > 0) {
	
					totalSkipped += bytesSkipped;
					
				} else if (bytesSkipped <= 0) {
					
					// this seems to indicate end of stream
					break;
				}
			}
			if (PackageUtils.HEADER_LENGTH != totalSkipped) {
				
				throw new RppufPackageReadException(
						"could not read all of the expected metadata from stream, header length[" 
						+ PackageUtils.HEADER_LENGTH + "] byes skipped[" + totalSkipped + "]", 
						Arrays.copyOf(skipHeaderBytes, (int) totalSkipped), true);
			}
		}

		int totalBytesRead = 0;
		while (totalBytesRead < metadataLength) {

			int bytesRead = stream.read(metaBytes, totalBytesRead, 
					(int) (metadataLength - totalBytesRead));

			if (bytesRead > 0) {

				totalBytesRead += bytesRead;

			} else if (bytesRead < 0) {

				// this seems to indicate end of stream
				break;
			}
			// a read of 0 bytes does not end the loop, the read is retried
		}

		if (metadataLength != totalBytesRead) {

			throw new RppufPackageReadException(
					"could not read all of the expected metadata from stream meta length[" 
					+ metadataLength + "] bytes read[" + totalBytesRead + "]:[" 
					+ new String(metaBytes) + ']', 
					Arrays.copyOf(metaBytes, totalBytesRead), true);
		}

		return new PackageMetadata(metaBytes);
	}
}
