package com.rallavex.proximo.usb.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes log lines to standard output, each with a timestamp; a throwable adds its stack trace.
 */
public class Logger {

	private Logger() {
	}

	public static synchronized void log(String message) {
		System.out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " " + message);
	}

	public static synchronized void log(String message, Throwable throwable) {
		log(message);
		if (null != throwable) {
			throwable.printStackTrace(System.out);
		}
	}

	public static void log(Throwable throwable) {
		log(String.valueOf(throwable), throwable);
	}
}
