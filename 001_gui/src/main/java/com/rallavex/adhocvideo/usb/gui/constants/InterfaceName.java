/*
 * Network interface choice whose config value is the lowercase name, e.g. Eth1 stores "eth1", and
 * whose toString returns the localized label from Enum.InterfaceName.<name>.
 */
package com.rallavex.adhocvideo.usb.gui.constants;

public enum InterfaceName
{
    Eth0, Eth1, Eth2, Eth3;

    private String configValue;
    private String displayString;

    private InterfaceName()
    {
        configValue = name().toLowerCase();
        displayString = ConfigEnumHelper.getConfigEnumString(InterfaceName.class, name());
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
     * Case-sensitive lookup, so "eth1" returns Eth1 while "Eth1" returns null.
     */
    public static InterfaceName getValue(String textValue)
    {
        for (InterfaceName value : InterfaceName.values())
        {
            if (value.configValue.equals(textValue))
            {
                return value;
            }
        }

        return null;
    }
}
