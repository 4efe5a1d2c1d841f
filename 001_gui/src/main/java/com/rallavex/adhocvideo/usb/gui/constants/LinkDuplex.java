/*
 * Link duplex choice stored as "half" or "full" and shown through toString as the localized label
 * from Enum.LinkDuplex.<name>.
 */
package com.rallavex.adhocvideo.usb.gui.constants;

public enum LinkDuplex
{
    Half, Full;

    private String configValue;
    private String displayString;

    private LinkDuplex()
    {
        configValue = name().toLowerCase();
        displayString = ConfigEnumHelper.getConfigEnumString(LinkDuplex.class, name());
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
     * Returns null for unknown text or text in a different case, such as "Full".
     */
    public static LinkDuplex getValue(String textValue)
    {
        for (LinkDuplex value : LinkDuplex.values())
        {
            if (value.configValue.equals(textValue))
            {
                return value;
            }
        }

        return null;
    }
}
