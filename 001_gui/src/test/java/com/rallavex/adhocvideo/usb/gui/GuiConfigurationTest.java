/*
 * Tests that the GUI configuration singleton starts from built-in defaults, overlays them with the
 * properties file in the working directory, and saves back exactly what it holds. Each test starts
 * from an emptied working directory and a cleared singleton, so getInstance loads again.
 */
package com.rallavex.adhocvideo.usb.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rallavex.proximo.usb.utils.Configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GuiConfigurationTest {

	@BeforeEach
	void emptyStick() throws Exception {
		GuiTestSupport.resetWorkingDirectory();
	}

	@Test
	void defaultsAreOverlaidByTheFileAndSavedBack() throws Exception {
		Configuration defaults = GuiConfiguration.getInstance();
		assertEquals("Europe/London", defaults.getProperty(GuiConfiguration.TIMEZONE));
		assertEquals("eth2", defaults.getProperty(GuiConfiguration.NETWORK.Interfaces_Interface_3_name));
		assertEquals("0", defaults.getProperty(GuiConfiguration.SIGNALING.DscpSig));

		// Only two keys are written; the later check of a key that is absent from the file shows
		// that defaults still fill the gaps.
		GuiTestSupport.writeFile(GuiConfiguration.CFG_DEFAULT_PROPERTIES_FILE,
				"TIME_TIMEZONE=US/Mountain\nTIME_NTP_SERVER_1=ntp.example.org\n");
		GuiTestSupport.resetConfiguration();
		Configuration cfg = GuiConfiguration.getInstance();
		assertEquals("US/Mountain", cfg.getProperty(GuiConfiguration.TIMEZONE));
		assertEquals("ntp.example.org", cfg.getProperty(GuiConfiguration.NTP1));
		assertEquals("true", cfg.getProperty(GuiConfiguration.NETWORK.Interfaces_Interface_1_Link_enabled));

		cfg.setProperty(GuiConfiguration.NTP2, "192.0.2.5");
		assertTrue(cfg.saveConfiguration());
		Properties saved = new Properties();
		InputStream in = new FileInputStream(new File(GuiConfiguration.CFG_DEFAULT_PROPERTIES_FILE));
		saved.load(in);
		in.close();
		// Equality with the reloaded file shows that every entry held in memory was written, and
		// nothing else.
		assertEquals(cfg, saved);

		GuiTestSupport.resetConfiguration();
		assertEquals("192.0.2.5", GuiConfiguration.getInstance().getProperty(GuiConfiguration.NTP2));
	}

	@Test
	void saveReportsAFileThatCannotBeWritten() throws Exception {
		// A directory with the file's name makes the write fail, and saveConfiguration must report
		// this as false rather than throw.
		new File(GuiConfiguration.CFG_DEFAULT_PROPERTIES_FILE).mkdir();
		assertEquals(false, GuiConfiguration.getInstance().saveConfiguration());
	}
}
