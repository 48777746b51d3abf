package com.sylatix.urcl;

import com.sylatix.urcl.config.SettingsReader;
import com.sylatix.urcl.data.LoadingBar;
import com.sylatix.urcl.data.ResMan;
import com.sylatix.urcl.ui.Display;
import com.sylatix.urcl.ui.DisplayHandler;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Container;
import java.awt.Graphics;
import java.net.URL;

/**
 * Runs a timer thread and sends mouse and key input to the current Display. Painting goes through
 * an off-screen buffer.
 */
public class URCLApplet extends Applet implements Runnable, DisplayHandler,
		java.awt.event.MouseMotionListener,
		java.awt.event.MouseListener,
		java.awt.event.KeyListener
{
	public static final int DISPLAY_ERROR			=	0;
	public static final int DISPLAY_TITLE			=	1;

	protected boolean				_debug			=	false;
	protected AudioClip 			_silentSound	=	null;
	protected java.awt.Image		_imgDubBuf		=	null;
	protected java.awt.Graphics		_gDubBuf		=	null;
	protected LoadingBar			_loader			=	null;
	protected ResMan				_res;
	protected SettingsReader		_config;
	protected boolean				_error			=	false;

	protected Display				_currentDisplay;
	protected Display				_errorDisplay;
	protected Display				_titleDisplay;

	// Stuff working the run thread.
	Thread _runner = null;
	protected int _tickMilliSeconds = 100;
	int	count ;


	/**
	 * Called when the applet is first placed in the page.
	 */
	public void init()
	{
		System.out.println("This applet uses the Ultimate Retro Common Library (SSCL)");
		System.out.println(
			"URCL Copyright (c) 2001,2003 Acme Studio Ltd. All Rights Reserved.");

		// The config is loaded first, so its first line decides whether this is logged.
		getConfig();
		log("URCLApplet::init() called!");
		_loader = new LoadingBar(this, getName());

		addMouseMotionListener(this);
		addMouseListener(this);
		addKeyListener(this);

		// loop a silent clip if one is given
		String silenceFile = getParameter("SILENCE");
		if (silenceFile != null)
		{
			_silentSound = getAudioClip(getCodeBase(), silenceFile);
			// The clip keeps looping until destroy() stops it.
			_silentSound.loop();
		}
	}

	/**
	 * Called when the applet view starts.
	 */
	public void start()
	{
		log("URCLApplet::start() called!");
		// A thread is made only when none is running. stop() clears _runner so that the next
		// start() makes a new one.
		if (_runner == null)
		{
			_runner = new Thread(this);
			_runner.start();
		}

		// Focus is needed so that key events reach this listener.
		requestFocus();
	}

	/**
	 * Called when the applet view gets stopped or goes off the page.
	 */
	public void stop()
	{
		log("URCLApplet::stop() called!");
		if (_runner != null)
		{
			_runner.stop();
			_runner = null;
		}
	}

	/**
	 * Called prior to the applet getting destroyed.  Used to
	 * properly deallocate any data.
	 */
	public void destroy()
	{
		log("URCLApplet::destroy() called!");
		if (_runner != null)
		{
			_runner.stop();
			_runner = null;
		}

		if (_silentSound != null)
		{
			_silentSound.stop();
		}
	}

	public void run()
	{
		log("URCLApplet::run() called!");
		// Displays are built on the runner thread, so paint() shows the loading bar until
		// showDisplay sets a display.
		initDisplays();

		// preload a bit before showing the title
		try
		{
			Thread.sleep(1000);
		}
		catch (Exception e) { }

		showDisplay(DISPLAY_TITLE);

		// Loop this until the thread ends, then logically the applet does.
		for (;;)
		{
			// Exceptions are caught and logged inside the loop, so one failing tick does not end it.
			try
			{
				// goto sleep
				Thread.sleep(_tickMilliSeconds);

				// call tick()
				tick();
			}
			catch (Exception e)
			{
				log(e, "tick failed: " + e.getMessage());
			}
		}
	}

	public void tick()
	{
		if (_currentDisplay != null)
		{
			_currentDisplay.tick(_tickMilliSeconds);
		}
	}

	public void mouseDragged(java.awt.event.MouseEvent e)
	{
		if (_currentDisplay != null)
		{
			_currentDisplay.mouse_move(e.getX(), e.getY(), true);
		}
	}

	public void mouseMoved(java.awt.event.MouseEvent e)
	{
		if (_currentDisplay != null)
		{
			_currentDisplay.mouse_move(e.getX(), e.getY(), false);
		}
	}

	public void mouseClicked(java.awt.event.MouseEvent e)	{ ; }
	public void mousePressed(java.awt.event.MouseEvent e)
	{
		if (_currentDisplay != null)
		{
			_currentDisplay.mouse_down(e.getX(), e.getY());
		}
	}

	public void mouseReleased(java.awt.event.MouseEvent e)
	{
		if (_currentDisplay != null)
		{
			_currentDisplay.mouse_up(e.getX(), e.getY());
		}
	}

	public void mouseEntered(java.awt.event.MouseEvent e)	{ ; }
	public void mouseExited(java.awt.event.MouseEvent e)	{ ; }

	public void keyTyped(java.awt.event.KeyEvent e)	{ ; }

	public void keyPressed(java.awt.event.KeyEvent e)
	{
		if (_currentDisplay != null)
		{
			_currentDisplay.key_down(e.getKeyCode(), e.getKeyChar());
		}
	}

	public void keyReleased(java.awt.event.KeyEvent e)
	{
		if (_currentDisplay != null)
		{
			_currentDisplay.key_up(e.getKeyCode(), e.getKeyChar());
		}
	}

	public String getName()
	{
		return "Ultimate Retro Common Library Applet";
	}

	protected void createDoubleBuffer()
	{
		java.awt.Dimension size = getSize();
		_imgDubBuf = this.createImage(size.width, size.height);
		_gDubBuf = _imgDubBuf.getGraphics();
	}

	/**
	 * Skips the default background clear, because paint() copies the whole buffer over the applet.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}

	public void paint(Graphics g)
	{
		// The buffer is made once, at the applet size of the first paint.
		if (_gDubBuf == null)
		{
			createDoubleBuffer();
		}

		if (_currentDisplay == null)
		{
			if (_loader != null)
			{
				_loader.render(g, this);
			}

			return;
		}

		_currentDisplay.render(_gDubBuf, this);
		g.drawImage(_imgDubBuf, 0, 0, this);
	}

	protected void initDisplays()
	{
		_titleDisplay = new Display();

		_titleDisplay.initialize(this);
	}

	public final void showDisplay(int id)
	{
		// Once an error is flagged, every later request shows the error display.
		if (_error)
		{
			id = DISPLAY_ERROR;
		}

		if (_currentDisplay != null)
		{
			_currentDisplay.end();
		}

		Display temp = getDisplay(id);
		// An unknown id goes through showError. Because _error is then set, showDisplay picks the
		// error display.
		if (temp == null)
		{
			showError("Unknown display mode requested!");
			return;
		}

		_currentDisplay = temp;

		_currentDisplay.begin();
		repaint();
	}

	protected Display getDisplay(int id)
	{
		Display ret = null;

		switch (id)
		{
			case DISPLAY_ERROR:
			{
				ret = _errorDisplay;
			}
			break;

			case DISPLAY_TITLE:
			{
				ret = _titleDisplay;
			}
			break;

			default:
			{
				ret = null;
			}
			break;
		}

		return ret;
	}

	public void showError(String message)
	{
		_error = true;

		String[] lines = new String[3];
		lines[0] = "AN ERROR HAS OCCURRED!";
		lines[1] = message;
		lines[2] = "Please close this browser window";


		// The error display is built only once, so only the first error message is shown.
		if (_errorDisplay == null)
		{
			_errorDisplay = new Display();
			_errorDisplay.message = lines;
		}

		showDisplay(DISPLAY_ERROR);
	}

   public ResMan getResMan()
	{
		if (_res == null)
		{
			_res	=	new ResMan(this);
		}

		return _res;
	}

	public SettingsReader getConfig()
	{
		log("URCLApplet::getConfig()");
		if (_config == null)
		{
			_config = new SettingsReader();
			// Any failure here, in the parameter, the URL or the load, shows the error display.
			// The Config object is still cached and returned.
			try
			{
				String strURL = getParameter("CONFIG");
				URL url	= new URL(getCodeBase(), strURL);
				_config.load(url);
				// A TEST configuration turns on debug logging.
				_debug = (_config.getFormat() == SettingsReader.FORMAT_TEST);
			}
			catch (Exception e)
			{
				log(e, "getConfig failed: " + e.getMessage());
				showError("Problem with configuration file");
			}

			return _config;
		}
		else
		{
			return _config;
		}
	}

	public Container getContainer()
	{
		return this;
	}

	public void refreshDisplay(Display caller)
	{
		repaint();
	}

	public void displayEvent(Display caller, String command)
	{
		log(caller.getClass().getName() + " called for command:" + command);
		if (command.startsWith("LOADING"))
		{
			// Takes the number after the last space. For example, "LOADING 45" sets 45 percent.
			String loadText = command.substring(command.lastIndexOf(" ") + 1);
			int percent = Integer.parseInt(loadText);
			_loader.setLoadPercent(percent);
			repaint();
		}
	}

   /**
    * Outputs a message if debugging is active
    * @param message string to output
    */
   public void log(String message)
   {
   	if (_debug == true)
		{
      	System.out.println(message);
    	}
	}

   /**
    * Outputs a message and the stack trace if debugging is active
    * @param t Throwable from which to get stack trace
    * @param message string to output
    */
   public void log(Throwable t, String message)
  	{
   	if (_debug == true)
		{
      	System.out.println(message);
        t.printStackTrace();
    }
  	}

	public void assert_(boolean condition, String message)
	{
		if (condition == true)
		{
			return;
		}

		// A failed assertion only logs a stack trace. It throws nothing and prints nothing when
		// debug is off.
		Throwable t = new Throwable();
		log(t, "ASSERTION FAILURE: " + message);
	}
}
