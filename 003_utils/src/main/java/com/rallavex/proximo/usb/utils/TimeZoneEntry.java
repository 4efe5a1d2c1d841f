package com.rallavex.proximo.usb.utils;

import java.util.TimeZone;

/**
 * One time zone of the time zone table: its key in the bundle, display text and zone id.
 */
public class TimeZoneEntry {

	private final String zoneKey;
	private final String display;
	private final String tzid;
	private final TimeZone timeZone;
	private final boolean special;

	public TimeZoneEntry(String zoneKey, String display, String tzid, TimeZone timeZone, boolean special) {
		this.zoneKey = zoneKey;
		this.display = display;
		this.tzid = tzid;
		this.timeZone = timeZone;
		this.special = special;
	}

	public String getDisplay() {
		return display;
	}

	public String getTzid() {
		return tzid;
	}

	public boolean isSpecial() {
		return special;
	}

	@Override
	public String toString() {
		return "TimeZoneEntry key[" + zoneKey + "] display[" + display + "] tzid[" + tzid + "] zone["
				+ timeZone.getID() + "] special[" + special + "]";
	}
}
