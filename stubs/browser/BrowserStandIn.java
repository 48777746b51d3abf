/*
 * Stand-in for the web browser that hosted the applet; it is not part of the game. It opens a
 * 640x480 window, hands the applet its page parameters and a code base, and calls init(), start(),
 * stop() and destroy() as a browser did.
 */
package browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class BrowserStandIn implements AppletStub, AppletContext
{
	/** The folder the applet loads its configuration, images and clips from */
	public static final String CODE_BASE = "web/";

	protected Hashtable		_params		=	new Hashtable();

	/**
	 * Gives the applet this stub.
	 *
	 * @param	applet	the applet on the page
	 * @param	params	page parameters as NAME=VALUE; other arguments are passed over
	 */
	public BrowserStandIn(Applet applet, String[] params)
	{
		for (int cntr = 0; cntr < params.length; cntr++)
		{
			int sep = params[cntr].indexOf('=');
			if (sep > 0)
			{
				_params.put(params[cntr].substring(0, sep), params[cntr].substring(sep + 1));
			}
		}
		applet.setStub(this);
	}

	/**
	 * Starts the applet named by the first argument in a window, with the NAME=VALUE arguments
	 * after it as its parameters.
	 */
	public static void main(String[] args) throws Exception
	{
		final Applet applet = (Applet)Class.forName(args[0]).getDeclaredConstructor().newInstance();
		new BrowserStandIn(applet, args);

		Frame frame = new Frame(applet.getName());
		applet.setPreferredSize(new Dimension(640, 480));
		frame.add(applet);
		frame.pack();
		frame.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		frame.setVisible(true);

		applet.init();
		applet.start();
	}

	// AppletStub

	public boolean isActive() { return true; }

	public URL getDocumentBase() { return getCodeBase(); }

	public URL getCodeBase()
	{
		try
		{
			return new File(CODE_BASE).toURI().toURL();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public String getParameter(String name) { return (String)_params.get(name); }

	public AppletContext getAppletContext() { return this; }

	public void appletResize(int width, int height) { ; }

	// AppletContext

	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }

	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }

	public Applet getApplet(String name) { return null; }

	public Enumeration getApplets() { return new Vector().elements(); }

	public void showDocument(URL url) { ; }

	public void showDocument(URL url, String target) { ; }

	public void showStatus(String status) { ; }

	public void setStream(String key, InputStream stream) { ; }

	public InputStream getStream(String key) { return null; }

	public Iterator getStreamKeys() { return null; }
}
