/*
 * Interface role choice carrying only a localized label from Enum.InterfaceUsage.<name>, which
 * toString returns for display in lists.
 */
package com.rallavex.adhocvideo.usb.gui.constants;

public enum InterfaceUsage
{
    Management, Signaling;

    private String displayString;

    private InterfaceUsage()
    {
        this.displayString = ConfigEnumHelper.getConfigEnumString(InterfaceUsage.class, name());
    }

    @Override
    public String toString()
    {
        return displayString;
    }
}
