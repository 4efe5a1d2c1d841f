/*
 * IPv6 privacy choice where None stores an empty config value and RFC3041 stores "rfc3041", while
 * toString gives the localized label from Enum.IP6Privacy.<name>.
 */
package com.rallavex.adhocvideo.usb.gui.constants;

public enum IP6Privacy
{
    None(""), RFC3041("rfc3041");

    private String configValue;
    private String displayString;

    private IP6Privacy(String configValue)
    {
        this.configValue = configValue;
        displayString = ConfigEnumHelper.getConfigEnumString(IP6Privacy.class, name());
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
     * getValue("") yields None; any unmatched text, including null, yields null.
     */
    public static IP6Privacy getValue(String textValue)
    {
        for (IP6Privacy value : IP6Privacy.values())
        {
            if (value.configValue.equals(textValue))
            {
                return value;
            }
        }

        return null;
    }
}
