package com.rallavex.proximo.usb.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Properties seeded with the subclass's defaults and then overlaid with its properties file from
 * the working directory, when that file exists.
 */
public abstract class Configuration extends Properties {

	private static final long serialVersionUID = 4212957303853734321L;

	/**
	 * The one instance of the subclass in use; the subclass's getInstance keeps it here.
	 */
	protected static Configuration _instance;

	/**
	 * @return the name of the properties file in the working directory
	 */
	protected abstract String getDefaultPropertiesFile();

	/**
	 * Sets the default value of every property.
	 */
	protected abstract void initDefaults();

	protected Configuration() {
		super();
		initDefaults();
		File file = new File(getDefaultPropertiesFile());
		if (file.exists()) {
			Logger.log("loading configuration file[" + file.getAbsolutePath() + "]");
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				load(in);
			} catch (IOException e) {
				Logger.log("could not load configuration file[" + file.getAbsolutePath() + "]", e);
			} finally {
				close(in);
			}
		}
	}

	/**
	 * Writes every property to the properties file.
	 *
	 * @return true when the file was written
	 */
	public boolean saveConfiguration() {
		File file = new File(getDefaultPropertiesFile());
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			store(out, null);
			return true;
		} catch (IOException e) {
			Logger.log("could not save configuration file[" + file.getAbsolutePath() + "]", e);
			return false;
		} finally {
			close(out);
		}
	}

	private static void close(Closeable closeable) {
		try {
			if (null != closeable) {
				closeable.close();
			}
		} catch (IOException e) {
			Logger.log("could not close configuration file", e);
		}
	}
}
