package com.rallavex.adhocvideo.usb.gui;

import com.rallavex.proximo.usb.utils.Logger;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;

/**
 * LinkLabel: a label with the visuals of a link.
 * When clicked, it opens a specified URL.
 * 
 */
public class LinkLabel extends JLabel {
	private static final long serialVersionUID = -160682019731775981L;

	// Cursor
	private static final Cursor CURSOR_NORMAL = new Cursor(Cursor.DEFAULT_CURSOR);
	private static final Cursor CURSOR_HOVER = new Cursor(Cursor.HAND_CURSOR);

	// Colors
	private static final Color COLOR_NORMAL = new Color(0x9BB7D2);
	private static final Color COLOR_HOVER = new Color(0x666666);

	// Fonts
	private static final Font FONT_NORMAL;
	private static final Font FONT_HOVER;

	private String url = null;

	private MouseAdapter mouseAdapter;

	// Static constructor - Used to create the fonts we need
	static {
		// The underline is on in the normal state and removed while hovering. deriveFont returns a
		// new font, so the shared default font stays unchanged.
		Map<TextAttribute, Integer> attr = new HashMap<TextAttribute, Integer>();
		attr.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);

		FONT_NORMAL = GuiConstants.DEFAULT_NORMAL_FONT.deriveFont(attr);
		FONT_HOVER = GuiConstants.DEFAULT_NORMAL_FONT;
	}

	/**
	 * Class Constructor - create a LinkLabel with default parameters.
	 */
	public LinkLabel() {
		// override and reset other settings so this Label looks like a link
		setFont(FONT_NORMAL);
		setForeground(COLOR_NORMAL);

		// The listener is attached once here and reads the URL at click time, so setURL may be
		// called after construction.
		mouseAdapter = new LinkLabelMouseAdapter();
		addMouseListener(mouseAdapter);
	}

	/**
	 * Get the URL that will be obtained and displayed when the link is clicked.
	 * 
	 * @return the URL that will be launched
	 */
	public String getURL() {
		return url;
	}

	/**
	 * Set the URL that will be obtained and displayed when the link is clicked.
	 * 
	 * @param url to launch
	 */
	public void setURL(String url) {
		this.url = url;
	}

	/**
	 * Obtain the default web browser and launch a URL within it.
	 * 
	 * @param url to launch
	 */
	private static void openURL(String url) throws RuntimeException {

		// Check for a valid URL
		if (null == url) {
			// A null URL is only logged, and the click does nothing.
			Logger.log("Open URL: No URL specified.");
			return;
		}

		// Check for Desktop Support
		if (!Desktop.isDesktopSupported()) {
			Logger.log("Open URL: This system does not support the AWT Desktop and cannot open URLs.");
			return;
		}

		// convert URL to URI
		URI uri = null;
		try {
			// If parsing fails, uri stays null and the browse call below throws. That exception is
			// caught and logged as a failed browse.
			uri = new URI(url);
		} catch (Exception ex) {
			Logger.log("Open URL: Unable to form valid URI from specified URL.");
		}

		// Launch the Browser
		Desktop desktop = Desktop.getDesktop();
		try {
			desktop.browse(uri);
		} catch (Exception ex) {
			Logger.log("Open URL: Browse to URL (" + url + ") failed.");
		}
	}

	/**
	 * Inner-class LinkLabelMouseAdapter to provide the mouse listener functionality to launch the browser when a link is clicked.
	 */
	class LinkLabelMouseAdapter extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			// Reads the current field rather than a copy taken when the listener was made.
			openURL(LinkLabel.this.url);
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// hover in
			LinkLabel.this.setFont(FONT_HOVER);
			LinkLabel.this.setForeground(COLOR_HOVER);
			LinkLabel.this.setCursor(CURSOR_HOVER);
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// mouse out
			LinkLabel.this.setFont(FONT_NORMAL);
			LinkLabel.this.setForeground(COLOR_NORMAL);
			LinkLabel.this.setCursor(CURSOR_NORMAL);
		}
	}
}
