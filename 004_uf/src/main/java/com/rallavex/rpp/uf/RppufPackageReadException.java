package com.rallavex.rpp.uf;

import java.util.Arrays;

/** 
 * This exception type will be thrown when there is an issue trying to read bytes from a stream and
 * mapping them to an RPPUF package format object.
 * 
 */
public class RppufPackageReadException extends Exception {

	
	private static final long serialVersionUID = -8795558538146079709L;
	
	/**
	 * This will be the list of the raw bytes that were read from the stream.  Can be useful when 
	 * attempting to re-create and understand the stream content.
	 */
	private byte[] streamBytesRead;
	
	/**
	 * true when the stream bytes read from the stream were not actually proper RPPUF format (i.e., 
	 * the stream content is not recognizeable as we would expect it to be)
	 */
	private boolean notValidRppuf = false;
	
	/**
	 * 
	 * @param message the exception message
	 * @param streamBytesRead the bytes read from the stream which threw the exception
	 * @param notValidRppuf whether or not these bytes made up a recognizable RPPUF package type
	 */
	public RppufPackageReadException(final String message, final byte[] streamBytesRead, 
			final boolean notValidRppuf) {
		
		super(message);
		
		if ((null == streamBytesRead) || (0 == streamBytesRead.length)) {
			
			this.streamBytesRead = new byte[0];
			
		} else {
			
			this.streamBytesRead = Arrays.copyOf(streamBytesRead, streamBytesRead.length);
		}
		
		this.notValidRppuf = notValidRppuf;
	}

	/**
	 * @return the streamBytesRead
	 */
	public byte[] getStreamBytesRead() {
		
		if (this.streamBytesRead.length == 0) {
			
			return new byte[0];
		}
		
		return Arrays.copyOf(this.streamBytesRead, this.streamBytesRead.length);
	}

	/**
	 * @return the notValidRppuf
	 */
	public boolean getNotValidRppuf() {
		return notValidRppuf;
	}
	
}
