package com.rallavex.proximo.util;

/**
 * Checks of IP address texts; no name is ever looked up.
 */
public class InetUtilNetworkSupport {

	private InetUtilNetworkSupport() {
	}

	/**
	 * @return true for a dotted quad of four numbers from 0 to 255
	 */
	public static boolean isValidIPv4Address(String address) {
		return null != address && -1L != toIPv4Value(address);
	}

	/**
	 * @return true for an IPv6 literal: eight groups, or fewer with one "::", where the last two
	 *         groups may be an IPv4 address; no prefix length and no zone
	 */
	public static boolean isValidIPv6Address(String address) {
		if (null == address || address.isEmpty()) {
			return false;
		}
		int doubleColon = address.indexOf("::");
		if (doubleColon != address.lastIndexOf("::")) {
			return false;
		}
		String[] sides = doubleColon < 0 ? new String[] { address }
				: new String[] { address.substring(0, doubleColon), address.substring(doubleColon + 2) };
		int groupCount = 0;
		for (int s = 0; s < sides.length; s++) {
			if (sides[s].isEmpty() && doubleColon >= 0) {
				continue;
			}
			String[] groups = sides[s].split(":", -1);
			for (int i = 0; i < groups.length; i++) {
				String group = groups[i];
				if (s == sides.length - 1 && i == groups.length - 1 && group.contains(".")) {
					if (!isValidIPv4Address(group)) {
						return false;
					}
					groupCount += 2;
				} else if (group.matches("[0-9A-Fa-f]{1,4}")) {
					groupCount++;
				} else {
					return false;
				}
			}
		}
		return doubleColon < 0 ? groupCount == 8 : groupCount < 8;
	}

	/**
	 * @return true when all three are IPv4 addresses, the netmask is a run of leading ones, and
	 *         ip and gateway lie in the same subnet under it
	 */
	public static boolean isIpAddressesValid(String ip, String gateway, String netmask) {
		long ipValue = toIPv4Value(ip);
		long gatewayValue = toIPv4Value(gateway);
		long maskValue = toIPv4Value(netmask);
		if (-1L == ipValue || -1L == gatewayValue || -1L == maskValue) {
			return false;
		}
		long inverted = ~maskValue & 0xFFFFFFFFL;
		if (0 != (inverted & (inverted + 1))) {
			return false;
		}
		return (ipValue & maskValue) == (gatewayValue & maskValue);
	}

	/**
	 * @return the 32-bit value of a dotted quad, or -1 when the text is not one
	 */
	private static long toIPv4Value(String address) {
		if (null == address || !address.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
			return -1L;
		}
		long value = 0;
		for (String part : address.split("\\.")) {
			int number = Integer.parseInt(part);
			if (number > 255) {
				return -1L;
			}
			value = (value << 8) | number;
		}
		return value;
	}
}
