/*
 * Holds the system's static route list; the list stays null until setRoutes is called.
 */
package com.rallavex.adhocvideo.usb.gui.dto;

import java.util.ArrayList;

/**
 * The static routes of the system.
 */
public class RoutingConfig 
{
	private ArrayList<Route> routes;

	public RoutingConfig()
	{
	}

	public ArrayList<Route> getRoutes() {
		return routes;
	}

	public void setRoutes(ArrayList<Route> routes) {
		this.routes = routes;
	}
}
