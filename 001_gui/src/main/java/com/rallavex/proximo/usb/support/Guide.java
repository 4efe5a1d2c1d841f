package com.rallavex.proximo.usb.support;

/**
 * Moves between the screens of a guided sequence.
 */
public interface Guide {
	public void moveToPanel(GuidedId id);

	public void next(GuidedId id);

	public void back(GuidedId id);

	public void close(GuidedId id);

	public void done(GuidedId id);

	/**
	 * @return true when the current screen passed validation and was saved
	 */
	public boolean validateAndSaveCurrentPanel();
}
