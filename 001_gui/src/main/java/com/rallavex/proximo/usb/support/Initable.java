package com.rallavex.proximo.usb.support;

/**
 * A component that is built in two steps: construct, then init().
 */
public interface Initable {
	public void init();
}
