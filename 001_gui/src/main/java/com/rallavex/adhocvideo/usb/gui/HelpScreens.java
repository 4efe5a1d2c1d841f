package com.rallavex.adhocvideo.usb.gui;

/**
 * 
 * An enumeration of the help screens that can be shown.
 * 
 */
public enum HelpScreens
{

	/**
	 * Declaration order fixes ordinal() and the order returned by values().
	 */
	MAIN,

	NETWORK,

	TIME,
	
	ROUTINGCONFIGURATION;
}
