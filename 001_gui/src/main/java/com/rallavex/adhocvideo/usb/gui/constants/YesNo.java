/*
 * Yes/no choice stored as "true" or "false", with toString returning the localized label from
 * Enum.YesNo.<name>.
 */
package com.rallavex.adhocvideo.usb.gui.constants;

public enum YesNo
{
    No(false), Yes(true);

    private String configValue;
    private String displayString;

    private YesNo(boolean configValue)
    {
        this.configValue = configValue ? "true" : "false";
        this.displayString = ConfigEnumHelper.getConfigEnumString(YesNo.class, name());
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
     * Case-sensitive match on the config value: "true" returns Yes, while "yes" or "True" returns
     * null.
     */
    public static YesNo getValue(String textValue)
    {
        for (YesNo value : YesNo.values())
        {
            if (value.configValue.equals(textValue))
            {
                return value;
            }
        }

        return null;
    }
}
