/*
 * Two GuidedId constants; each display name is the localized string under "guidedNavpanelName-"
 * followed by the constant name, for example guidedNavpanelName-NETWORK.
 */
package com.rallavex.adhocvideo.usb.gui;

import com.rallavex.proximo.usb.support.GuidedId;
import com.rallavex.proximo.usb.utils.ResourceBundleManager;

public enum SystemParametersGuidedId implements GuidedId {
    NETWORK, TIME;
    public String getDisplayName() {
        return ResourceBundleManager.getResourceString("guidedNavpanelName-" + this.toString());
    }

}
