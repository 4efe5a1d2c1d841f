/*
 * IP version choice carrying only a localized label, looked up once per constant under
 * Enum.IPType.<name> and returned by toString.
 */
package com.rallavex.adhocvideo.usb.gui.constants;

public enum IPType
{
    IP4Only, IP6Only, IP4And6;

    private String displayString;

    private IPType()
    {
        this.displayString = ConfigEnumHelper.getConfigEnumString(IPType.class, name());
    }

    @Override
    public String toString()
    {
        return displayString;
    }
}
