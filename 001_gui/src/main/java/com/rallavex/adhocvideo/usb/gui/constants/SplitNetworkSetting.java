/*
 * Choice between a combined and a split network, stored as "0" and "1" respectively, with toString
 * returning the localized label from Enum.SplitNetworkSetting.<name>.
 */
package com.rallavex.adhocvideo.usb.gui.constants;

public enum SplitNetworkSetting
{
    Combined(0), Split(1);

    private String configValue;
    private String displayString;

    private SplitNetworkSetting(int configValue)
    {
        this.configValue = String.valueOf(configValue);
        displayString = ConfigEnumHelper.getConfigEnumString(SplitNetworkSetting.class, name());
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
     * Only the exact strings "0" and "1" match; anything else, including null or "01", returns
     * null.
     */
    public static SplitNetworkSetting getValue(String textValue)
    {
        for (SplitNetworkSetting value : SplitNetworkSetting.values())
        {
            if (value.getConfigValue().equals(textValue))
            {
                return value;
            }
        }

        return null;
    }
}
