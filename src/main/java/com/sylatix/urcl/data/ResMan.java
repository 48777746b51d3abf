package com.sylatix.urcl.data;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.Hashtable;

/**
 * Loads images and audio clips relative to the applet's code base and keeps them by key.
 */
public class ResMan
{
	protected Applet		_applet;
	protected Hashtable		_images		=	new Hashtable();
	protected Hashtable		_clips		=	new Hashtable();

	public ResMan(Applet applet)
	{
		_applet = applet;
	}

	/**
	 * Loads an image and waits until it is loaded. An image that fails to load is not kept.
	 *
	 * @param	key	name to keep the image under
	 * @param	file	file name relative to the code base
	 */
	public void addImage(String key, String file)
	{
		Image img = _applet.getImage(_applet.getCodeBase(), file);
		MediaTracker tracker = new MediaTracker(_applet);
		tracker.addImage(img, 0);
		try
		{
			tracker.waitForID(0);
		}
		catch (InterruptedException e) { }

		if (!tracker.isErrorID(0))
		{
			_images.put(key, img);
		}
	}

	/**
	 * @return the image kept under key, or null
	 */
	public Image getImage(String key)
	{
		return (Image)_images.get(key);
	}

	/**
	 * @param	key	name to keep the clip under
	 * @param	file	file name relative to the code base
	 */
	public void addAudioClip(String key, String file)
	{
		_clips.put(key, _applet.getAudioClip(_applet.getCodeBase(), file));
	}

	/**
	 * Plays the clip kept under key.
	 */
	public void playAudio(String key)
	{
		((AudioClip)_clips.get(key)).play();
	}
}
