package com.sylatix.urcl;

import browser.BrowserStandIn;
import com.sylatix.urcl.ui.Display;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

/**
 * Hosts an applet in the browser stand-in, with clips that record what they play, and drives and
 * reads it as the tests need.
 */
public class Host extends BrowserStandIn
{
	public static final String CONFIG = "CONFIG=tanks.cfg";
	public static final String SILENCE = "SILENCE=silence.au";

	public final URCLApplet applet;
	/**
	 * Vector's methods are synchronized, and the clips may be called from the applet's own thread.
	 */
	public final List<String> sounds = new Vector<String>();

	public Host(URCLApplet applet, String... params)
	{
		super(applet, params);
		this.applet = applet;
		applet.setSize(640, 480);
	}

	public AudioClip getAudioClip(URL url)
	{
		// Only the file name is kept, so entries read like "play shoot.au" whatever the path.
		final String name = new File(url.getPath()).getName();
		return new AudioClip()
		{
			public void play() { sounds.add("play " + name); }
			public void loop() { sounds.add("loop " + name); }
			public void stop() { sounds.add("stop " + name); }
		};
	}

	/** A CONFIG parameter for the shipped configuration under another first line */
	public static String config(String firstLine) throws Exception
	{
		// Reads tanks.cfg from the code base, swaps in the given first line and writes the result
		// to a temporary file deleted on exit; the returned CONFIG parameter points at that file's
		// URI.
		List<String> lines = Files.readAllLines(new File(CODE_BASE, "tanks.cfg").toPath());
		lines.set(0, firstLine);
		File f = File.createTempFile("tanks", ".cfg");
		f.deleteOnExit();
		Files.write(f.toPath(), lines);
		return "CONFIG=" + f.toURI();
	}

	public Display current()
	{
		return applet._currentDisplay;
	}

	public void move(int x, int y)
	{
		applet.mouseMoved(event(MouseEvent.MOUSE_MOVED, x, y));
	}

	public void press(int x, int y)
	{
		applet.mousePressed(event(MouseEvent.MOUSE_PRESSED, x, y));
	}

	public void release(int x, int y)
	{
		applet.mouseReleased(event(MouseEvent.MOUSE_RELEASED, x, y));
	}

	public void click(int x, int y)
	{
		move(x, y);
		press(x, y);
		release(x, y);
	}

	private MouseEvent event(int id, int x, int y)
	{
		// Every event uses time 0, no modifiers, a click count of 1 and button 1.
		return new MouseEvent(applet, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1);
	}

	/** The colour at x, y when the display renders on the applet */
	public int pixel(Display d, int x, int y)
	{
		// Renders into a fresh image the size of the applet; the mask drops the alpha byte so
		// results compare with plain 0xRRGGBB values.
		BufferedImage img = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		d.render(img.getGraphics(), applet);
		return img.getRGB(x, y) & 0xffffff;
	}

	public static Object get(Object o, String name)
	{
		try
		{
			return field(o, name).get(o);
		}
		catch (IllegalAccessException e)
		{
			throw new AssertionError(e);
		}
	}

	public static void set(Object o, String name, Object value)
	{
		try
		{
			field(o, name).set(o, value);
		}
		catch (IllegalAccessException e)
		{
			throw new AssertionError(e);
		}
	}

	private static Field field(Object o, String name)
	{
		// Walks from the runtime class up through its superclasses so inherited private fields are
		// found; a missing field fails the test with an AssertionError.
		for (Class c = o.getClass(); c != null; c = c.getSuperclass())
		{
			try
			{
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			}
			catch (NoSuchFieldException e) { }
		}
		throw new AssertionError("no field " + name);
	}
}
