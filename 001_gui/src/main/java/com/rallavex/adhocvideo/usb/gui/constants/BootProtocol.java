/*
 * Network boot mode choice whose config value is the lowercase name ("static" or "dhcp") and whose
 * toString gives the localized label from the Enum.BootProtocol.<name> resource key.
 */
package com.rallavex.adhocvideo.usb.gui.constants;

public enum BootProtocol
{
    Static, DHCP;

    private String configValue;
    private String displayString;

    private BootProtocol()
    {
        configValue = name().toLowerCase();
        displayString = ConfigEnumHelper.getConfigEnumString(BootProtocol.class, name());
    }

    @Override
    public String toString()
    {
        return displayString;
    }

    public String getConfigValue()
    {
        return configValue;
    }

    /**
     * Exact, case-sensitive match on the config value; "DHCP" or null returns null.
     */
    public static BootProtocol getValue(String textValue)
    {
        for (BootProtocol value : BootProtocol.values())
        {
            if (value.getConfigValue().equals(textValue))
            {
                return value;
            }
        }

        return null;
    }

}
