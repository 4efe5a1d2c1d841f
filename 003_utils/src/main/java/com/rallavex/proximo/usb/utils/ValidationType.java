package com.rallavex.proximo.usb.utils;

import com.rallavex.proximo.util.InetUtilNetworkSupport;

import java.util.regex.Pattern;

/**
 * The rules a text field can be checked against. Only REQUIRED demands a value: every other rule
 * passes empty text.
 */
public enum ValidationType {
	NONE, REQUIRED, IP4_ADDRESS, IP6_ADDRESS, IP_ADDRESS, IP_OR_DOMAIN, DOMAIN, DOMAIN_LABEL, DOMAIN_SEARCH;

	private static final Pattern DOMAIN_LABEL_PATTERN = Pattern.compile("[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?");

	/**
	 * @param text the text to check, null is taken as empty
	 * @return true when the text follows this rule
	 */
	public boolean isValid(String text) {
		if (this == NONE) {
			return true;
		}
		if (null == text || text.trim().isEmpty()) {
			return this != REQUIRED;
		}
		switch (this) {
		case IP4_ADDRESS:
			return InetUtilNetworkSupport.isValidIPv4Address(text);
		case IP6_ADDRESS:
			return InetUtilNetworkSupport.isValidIPv6Address(text);
		case IP_ADDRESS:
			return IP4_ADDRESS.isValid(text) || IP6_ADDRESS.isValid(text);
		case IP_OR_DOMAIN:
			return IP_ADDRESS.isValid(text) || DOMAIN.isValid(text);
		case DOMAIN_LABEL:
			return DOMAIN_LABEL_PATTERN.matcher(text).matches();
		case DOMAIN:
			for (String label : text.split("\\.", -1)) {
				if (!DOMAIN_LABEL_PATTERN.matcher(label).matches()) {
					return false;
				}
			}
			return true;
		case DOMAIN_SEARCH:
			// Empty items, as cleanSearchDomains leaves them from ", ", pass like any empty text.
			for (String domain : text.split(",", -1)) {
				if (!DOMAIN.isValid(domain)) {
					return false;
				}
			}
			return true;
		default:
			return true;
		}
	}
}
