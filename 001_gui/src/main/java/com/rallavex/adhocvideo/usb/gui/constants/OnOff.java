/*
 * On/off switch stored as "true" or "false" and shown through toString as the localized label from
 * Enum.OnOff.<name>.
 */
package com.rallavex.adhocvideo.usb.gui.constants;

public enum OnOff
{
    Off(false), On(true);

    private String configValue;
    private String displayString;

    private OnOff(boolean configValue)
    {
        this.configValue = configValue ? "true" : "false";
        this.displayString = ConfigEnumHelper.getConfigEnumString(OnOff.class, name());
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
     * Case-sensitive, so "TRUE" or "1" returns null rather than On.
     */
    public static OnOff getValue(String textValue)
    {
        for (OnOff value : OnOff.values())
        {
            if (value.configValue.equals(textValue))
            {
                return value;
            }
        }

        return null;
    }
}
