package com.rallavex.proximo.usb.support;

/**
 * Told when a validation fails, with the resource key of the message to show.
 */
public interface ValidationListener {
	public void validationFailedCallback(String messageKey);
}
