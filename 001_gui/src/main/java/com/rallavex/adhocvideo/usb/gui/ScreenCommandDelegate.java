/*
 * Callback interface that asks an implementor to carry out a given ScreenCommand.
 */
package com.rallavex.adhocvideo.usb.gui;

public interface ScreenCommandDelegate {
	public void invokeScreenCommand(ScreenCommand screenCommand);
}
