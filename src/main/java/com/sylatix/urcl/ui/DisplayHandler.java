package com.sylatix.urcl.ui;

import com.sylatix.urcl.config.SettingsReader;
import com.sylatix.urcl.data.ResMan;

import java.awt.Container;

/**
 * Manages the displays: hands them the container, configuration and resources, and takes their
 * repaint requests, events and log lines.
 */
public interface DisplayHandler
{
	/**
	 * @return the container the displays are drawn in
	 */
	public Container getContainer();

	/**
	 * @return the configuration shared by all displays
	 */
	public SettingsReader getConfig();

	/**
	 * @return the resource manager shared by all displays
	 */
	public ResMan getResMan();

	/**
	 * Called by a display that needs to be repainted.
	 */
	public void refreshDisplay(Display caller);

	/**
	 * Called by a display to send a command, such as "LOADING 20" or a button action.
	 */
	public void displayEvent(Display caller, String command);

	/**
	 * Outputs a message if debugging is active
	 */
	public void log(String message);
}
