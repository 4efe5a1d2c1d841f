package com.rallavex.rpp.uf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Represents an RPPUF package header.  This class only allows reading of package header data.  It
 * can only be constructed from existing raw bytes which it then parses as an RPPUF package header.
 * 
 * NOTE: This class is intended to be an <em>immutable</em> value object.  There is no reason to 
 * subclass this PackageHeader.
 * 
 */
public final class PackageHeader {
	
	/** rppuf version of the package, raw byte number */
	private final byte rppufVersion;
	/** type of the rppuf package, the ordinal of a {@link PackageUtils.PACKAGE_TYPES} value */
	private final byte type;
	/** length of the metadata field, raw byte number */
	private final long metadataLength;
	/** the raw bytes which this header came from */
	private final byte[] rawHeaderBytes;
	
	/**
	 * Creates a new package header object.
	 * 
	 * @param rawHeaderBytes A byte array representing the raw bytes that make up an RPPUF  
	 *   package header.
	 * @throws IOException a read error occurred
	 * @throws RppufPackageReadException parsed content is invalid
	 */
	public PackageHeader(final byte[] rawHeaderBytes) 
			throws IOException, RppufPackageReadException {
		if ((null == rawHeaderBytes) || (PackageUtils.HEADER_LENGTH != rawHeaderBytes.length)) {
			
			throw new IllegalArgumentException("invalid byte array for a header passed");
		}
		
		this.rawHeaderBytes = rawHeaderBytes;

		// read the version
		this.rppufVersion = this.rawHeaderBytes[0];

		// validate this version is supported
		boolean supportedVersion = false;
		for (byte supportedByte : PackageUtils.SUPPORTED_RPPUF_PACKAGE_VERSIONS) {
			
			if (supportedByte == this.rppufVersion) {
				
				supportedVersion = true;
				break;
			}
		}
		if (!supportedVersion) {
			
			throw new RppufPackageReadException(
					"version[" + this.rppufVersion + "] is not supported, cannot parse pacakge", 
					rawHeaderBytes, true);
		}

		// read the type
		this.type = this.rawHeaderBytes[1];
		
		// read the metadata length, convert bytes to int
		final ByteBuffer mdLen = ByteBuffer.wrap(this.rawHeaderBytes);
		this.metadataLength = mdLen.getInt(2);
	}
	
	/**
	 * Creates a new package header object.
	 * 
	 * @param rppufVersion The rppuf version that this class represents.
	 * @param type The package type that this class represents.
	 * @param metadataLength The length of the metadata content.
	 * @param rawBytes The raw bytes with which to represent this package header.
	 */
	protected PackageHeader(final byte rppufVersion, final byte type, final long metadataLength, 
			final byte[] rawBytes) {
		
		this.rppufVersion = rppufVersion;
		this.type = type;
		this.metadataLength = metadataLength;
		this.rawHeaderBytes = rawBytes;
	}
	
	/**
	 * @return the raw bytes used to create the object
	 */
	public byte[] getRawBytes() {
		
		return this.rawHeaderBytes;
	}
	
	/**
	 * @return the rppuf version
	 */
	public byte getRppufVersion() {
		
		return this.rppufVersion;
	}
	
	/**
	 * @return the type
	 */
	public byte getType() {
		
		return this.type;
	}
	
	/**
	 * @return the metdata length
	 */
	public long getMetadataLength() {
		
		return this.metadataLength;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(this.rawHeaderBytes);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			
			return true;
		}
		if (obj == null) {
			
			return false;
		}
		if (getClass() != obj.getClass()) {
			
			return false;
		}
		final PackageHeader other = (PackageHeader) obj;
		
		if (!Arrays.equals(this.rawHeaderBytes, other.rawHeaderBytes)) {
			
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "PackageHeader [rppufVersion=" + this.rppufVersion + ", type=" + this.type
				+ ", metadataLength=" + this.metadataLength + "]";
	}
}
