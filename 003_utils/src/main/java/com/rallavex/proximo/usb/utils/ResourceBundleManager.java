package com.rallavex.proximo.usb.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Loads each resource bundle once and serves its texts. The GUI's bundle is "usb-gui".
 */
public class ResourceBundleManager {

	/**
	 * Returned for a key the bundle lacks; callers compare against it.
	 */
	public static final String RESOURCE_NOT_FOUND = "--Resource Not Found--";

	private static final String GUI_BUNDLE = "usb-gui";

	private static final Map<String, ResourceBundle> bundles = new HashMap<String, ResourceBundle>();

	private ResourceBundleManager() {
	}

	public static ResourceBundle getResourceBundle() {
		return getResourceBundle(GUI_BUNDLE);
	}

	public static synchronized ResourceBundle getResourceBundle(String baseName) {
		ResourceBundle bundle = bundles.get(baseName);
		if (null == bundle) {
			bundle = ResourceBundle.getBundle(baseName);
			bundles.put(baseName, bundle);
		}
		return bundle;
	}

	/**
	 * @return the text of the key in the GUI's bundle, or {@link #RESOURCE_NOT_FOUND}
	 */
	public static String getResourceString(String key) {
		ResourceBundle bundle = getResourceBundle();
		if (null == key || !bundle.containsKey(key)) {
			Logger.log("resource not found[" + key + "]");
			return RESOURCE_NOT_FOUND;
		}
		return bundle.getString(key);
	}
}
