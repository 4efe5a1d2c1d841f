package com.rallavex.adhocvideo.usb.gui.constants;

import com.rallavex.proximo.usb.utils.ResourceBundleManager;

/**
 * Static helper class to provide i18n support to the configuration enumerations used in the GUI. It is
 * based on the fact that resource keys follow the format Enum.<classname>.<enumname>
 */
public class ConfigEnumHelper
{
    private ConfigEnumHelper()
    {
        throw new UnsupportedOperationException("Why?  Why would you want to do that?");
    }

    /**
     * Get the string value for the provided enumeration
     * @param enumClass The Class of the enum
     * @param enumName The name of the specific enum value
     * @return The display string obtained from the i18n resources
     */
    public static String getConfigEnumString(Class< ? extends Enum< ? >> enumClass, String enumName)
    {
        // Builds the resource key from the simple class name, e.g. LinkSpeed.Mbps100 looks up
        // "Enum.LinkSpeed.Mbps100".
        String shortName = enumClass.getSimpleName();
        String key = "Enum." + shortName + "." + enumName;
        return ResourceBundleManager.getResourceString(key);
    }
}
