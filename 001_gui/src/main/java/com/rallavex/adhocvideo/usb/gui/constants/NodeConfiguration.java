/*
 * Node count choice holding only a localized label, read once per constant from
 * Enum.NodeConfiguration.<name> and returned by toString.
 */
package com.rallavex.adhocvideo.usb.gui.constants;

public enum NodeConfiguration
{
    NodeCount1, NodeCount2;

    private String displayString;

    private NodeConfiguration()
    {
        this.displayString = ConfigEnumHelper.getConfigEnumString(NodeConfiguration.class, name());
    }

    @Override
    public String toString()
    {
        return displayString;
    }
}
