package com.rallavex.proximo.usb.support;

/**
 * Identifies one screen of a guided sequence.
 */
public interface GuidedId {
	public String getDisplayName();
}
