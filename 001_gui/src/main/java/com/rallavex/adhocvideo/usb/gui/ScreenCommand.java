/*
 * Screen commands whose toString returns a localized name, looked up once per constant under
 * "ScreenCommand." followed by the constant name.
 */
package com.rallavex.adhocvideo.usb.gui;

import com.rallavex.proximo.usb.utils.ResourceBundleManager;

public enum ScreenCommand  {
	RoutingConfiguration;

	private String displayString;

	private ScreenCommand() {
		String key = "ScreenCommand." + name();

		displayString = ResourceBundleManager.getResourceString(key);
	}

	public String toString() {
		return displayString;
	}
}
