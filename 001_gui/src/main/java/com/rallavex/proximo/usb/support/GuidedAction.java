package com.rallavex.proximo.usb.support;

/**
 * The moves a guided screen can ask its guide for.
 */
public enum GuidedAction {
	Back, Next, Done
}
