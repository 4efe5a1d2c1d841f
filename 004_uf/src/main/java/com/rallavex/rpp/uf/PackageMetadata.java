package com.rallavex.rpp.uf;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents an RPPUF package metadata.  This class only allows reading of package metadata.  It can 
 * only be constructed from existing raw bytes which it then parses as an RPPUF package metadata 
 * section.
 * 
 * NOTE: This class is intended to be an <em>immutable</em> value object.  There is no reason to 
 * subclass this PackageMetadata.
 * 
 */
public final class PackageMetadata {
	
	/** string encoding used when transforming bytes into a String */
	public static final String METADATA_STRING_ENCODING = "US-ASCII";
	
	/** metadata key holding the size of the package content */
	public static final String MDATA_CONTENT_SIZE = "content_size";
	
	private static final Pattern KEYVAL_REGEX = Pattern.compile("\\s*([^:= \t]+)\\s*[:=]\\s*(.+)\\s*");
	private static final Pattern BEGIN_REGEX = Pattern.compile(".*- *BEGIN +.* *-+");
	private static final Pattern END_REGEX = Pattern.compile(".*- *END +.* *-+");
	private static final Pattern COMMENT_REGEX = Pattern.compile("\\s*[#]+.*");
	private static final Pattern CERTIFICATE_REGEX = Pattern.compile(".*CERTIFICATE.*");
	
	/** this is a metadata string that is found in most version RPPUF files */
	public static final String NAME_KEY = "name";

	/** this is a metadata string that is found in most version RPPUF files */
	public static final String VERSION_KEY = "version";
	
	
	/** raw byte number */
	private final byte[] rawMetadataBytes;
	/** The raw rppuf metadata represented as a java String */
	private final String metadataString;
	/** The raw rppuf metadata represented as a map */
	private final Map<String,String> metadataMap;
	
	/**
	 * Will generate a new metadata record.
	 * 
	 * @param rawMetadataBytes the metadata bytes to associate
	 * @throws IOException something went wrong reading the metadata bytes
	 */
	public PackageMetadata(final byte[] rawMetadataBytes) throws IOException {
		
		if ((null == rawMetadataBytes) || (1 >= rawMetadataBytes.length)) {
			
			throw new IllegalArgumentException("invalid byte array for a metadata passed");
		}

		this.rawMetadataBytes = rawMetadataBytes;
		try {
			
			this.metadataString = new String(this.rawMetadataBytes, METADATA_STRING_ENCODING);
			
		} catch (UnsupportedEncodingException e) {
			
			// this should never happen
			throw new IOException("Internal error, bad string encoding", e);
		}
		this.metadataMap = parseMetadataString();
	}
	
	private Map<String, String> parseMetadataString() throws IOException {
		
		if (null == this.metadataString) {
			
			throw new IOException("no metadata to parse");
		}
		Map<String, String> ret = new TreeMap<String, String>();
		String[] lines = this.metadataString.split("\n");
		String line = null;
		for (int i = 0; i < lines.length; i++) {
			
			line = lines[i];
			if ((null == line) || line.isEmpty() 
					|| COMMENT_REGEX.matcher(line).matches()) {
				
				continue;
			}
			
			// see if we can match a key value pair
			Matcher keyvalMatcher = KEYVAL_REGEX.matcher(line);
			if (!keyvalMatcher.matches()) {
				
				continue;
			}
			
			String key = keyvalMatcher.group(1);
			String val = keyvalMatcher.group(2);
			
			if (null == val) {
				
				val = "";
			
			} else {
				
				if (BEGIN_REGEX.matcher(val).matches()) {
					
					StringBuilder buf = new StringBuilder();
					if (CERTIFICATE_REGEX.matcher(val).matches()) {
						
						// include the BEGIN/END tags for the standard certificate format
						buf.append(val);
						buf.append('\n');
					}
					while (true) {
						
						i++;
						if (i >= lines.length) {
							
							throw new IOException("no END line for the BEGIN block of metadata key[" + key + "]");
						}
						line = lines[i];
						if (END_REGEX.matcher(line).matches()) {
							
							if(CERTIFICATE_REGEX.matcher(val).matches()) {
								
								// include the BEGIN/END tags for the standard certificate format
								buf.append(line);
							}
							val = buf.toString().trim();
							break;
						}
						buf.append(line);
						buf.append("\n");
					}

				} else {
					
					// remove comments from the value line
					val = val.replaceAll("#.*", "").trim();
				}
			}
			ret.put(key, val);
		}
		
		return ret;
	}

	/**
	 * @return the raw RPPUF metadata represented as a java String
	 */
	public String getString() {
		
		return this.metadataString;
	}

	/**
	 * @return the raw data bytes that make up this metadata object
	 */
	public byte[] getRawBytes() {
		
		return this.rawMetadataBytes;
	}
	
	/**
	 * @return the raw RPPUF metadata represented as a map
	 */
	public Map<String, String> getMetadata() {
		
		return new TreeMap<String, String>(this.metadataMap);
	}
	
	/**
	 * 
	 * @param key the key to lookup
	 * @return the metadata value associated with the metadata key
	 */
	public String getMetadataValue(String key) {
		
		
		return this.metadataMap.get(key);
	}
	
	/**
	 * @return a set containing the keys that are found in the metadata
	 */
	public Set<String> getMetadataKeys() {
		
		return this.metadataMap.keySet();
	}
	
	/**
	 * Convenience method to get the content size out of the metadata.
	 * 
	 * @return the size of the content that this package points to, -1 when not present
	 */
	public long getContentSize() throws IOException {
		
		String contentSizeString = this.metadataMap.get(MDATA_CONTENT_SIZE);
		
		if (null == contentSizeString) {
			
			return -1;
			
		} else {
			
			try {
				
				return Long.parseLong(contentSizeString);
				
			} catch (NumberFormatException e) {
				
				throw new IOException("metadata did not contain a numeric value for content size");
			}
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(this.rawMetadataBytes);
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
		final PackageMetadata other = (PackageMetadata) obj;
		
		if (!Arrays.equals(this.rawMetadataBytes, other.rawMetadataBytes)) {
			
			return false;
		}
		
		return true;
	}

	@Override
	public String toString() {
		
		return "PackageMetadata [metadataMap=" + this.metadataMap + "]";
	}
}
