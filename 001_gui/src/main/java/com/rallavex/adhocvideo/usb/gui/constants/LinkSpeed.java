/*
 * Link speed choice whose config value is the megabit count as text and whose toString returns the
 * localized label from Enum.LinkSpeed.<name>.
 */
package com.rallavex.adhocvideo.usb.gui.constants;

public enum LinkSpeed
{
    Mbps10(10), Mbps100(100), Mbps1000(1000);

    private String configValue;
    private String displayString;

    private LinkSpeed(int configValue)
    {
        this.configValue = String.valueOf(configValue);
        displayString = ConfigEnumHelper.getConfigEnumString(LinkSpeed.class, name());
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
     * Matches the numeric text exactly: "100" yields Mbps100, while "100M" or " 100" yields null.
     */
    public static LinkSpeed getValue(String textValue)
    {
        for (LinkSpeed value : LinkSpeed.values())
        {
            if (value.configValue.equals(textValue))
            {
                return value;
            }
        }

        return null;
    }
}
