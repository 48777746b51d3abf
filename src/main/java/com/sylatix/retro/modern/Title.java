package com.sylatix.retro.modern;

import com.sylatix.urcl.ui.Display;
import com.sylatix.urcl.ui.DisplayHandler;
import com.sylatix.urcl.gui.widget.TextButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Title Screen
 */
public class Title extends Display
{
	/** Font to use for the title display */
	private static final String FONT = "TITLE_FONT";
	/** Normal Button Colors */
	private static final String BUTTON_NORM_COLOR = "TITLE_BTNCOLORNORM";
	/** Mouse-over Button Colors */
	private static final String BUTTON_OVER_COLOR = "TITLE_BTNCOLOROVER";
	/** Pressed Button Colors */
	private static final String BUTTON_DOWN_COLOR = "TITLE_BTNCOLORDOWN";
	/** Button Text Color */
	private static final String BUTTON_TEXT_COLOR = "TITLE_BTNCOLORTEXT";
	/** Backdrop image to use for the title display */
	private static final String BACKDROP = "TITLE_BACKDROP";
	/** Number of title buttons */
	private static final String NUM_BUTTONS = "TITLE_NUMBUTTONS";
	/** Title Button properties */
	private static final String BUTTON = "TITLE_BUTTON";

	/** Preface to use for properties */
	protected String _preface;
	protected Image _background;
	protected TextButton[] _buttons;
	protected String[] _buttonActions;

	/**
	 * Default Constructor
	 */
	public Title()
	{
		_preface = "";
	}

	/**
	 * Constructor with preface
	 *
	 * @param	pref	String
	 */
	public Title(String pref)
	{
		_preface = pref;
	}

	/**
	 * Called to initialize the display.
	 *
	 * @param	dh	the handler which manages this display
	 */
	public boolean initialize(DisplayHandler dh)
	{
		// Must run first, because the lookups below use _config, _res and the inherited font.
		super.initialize(dh);

		// Every key gets the preface in front, so preface "10" reads "10TITLE_FONT", and an empty
		// preface reads "TITLE_FONT".
		Font fnt = _config.getFont(_preface + FONT,font);
		Color btnNorm = _config.getColor(_preface + BUTTON_NORM_COLOR,Color.blue);
		Color btnOver = _config.getColor(_preface + BUTTON_OVER_COLOR,Color.blue);
		Color btnDown = _config.getColor(_preface + BUTTON_DOWN_COLOR,TextButton.DARK_BLUE);
		Color btnText = _config.getColor(_preface + BUTTON_TEXT_COLOR,Color.black);

		// The image is stored under the same key it was configured by, and falls back to
		// title.jpg.
		_res.addImage(_preface + BACKDROP,_config.getString(_preface+BACKDROP,"title.jpg"));
		_background = _res.getImage(_preface + BACKDROP);

		// to read in the title buttons, we have to know how many we have
		int n = _config.getInt(_preface + NUM_BUTTONS,1);
		// A negative count makes these array allocations throw NegativeArraySizeException.
		_buttons = new TextButton[n];
		_buttonActions = new String[n];

		Container c = _displayHandler.getContainer();
		for (int cntr = 0; cntr < n; cntr++)
		{
			// Each entry reads "label,x,y,width,height,ACTION", keyed like "TITLE_BUTTON[0]". A
			// missing entry gives a QUIT button at 0,0 sized 100x20.
			String s = _config.getString(_preface+BUTTON+"["+cntr+"]","unnamed,0,0,100,20,QUIT");
			String args[] = _config.split(s,',');
			// Any field count other than six gives an "Undefined" button that sends QUIT.
			if (args.length != 6)
			{
				_buttons[cntr] = new TextButton(c,"Undefined",0,0,100,20);
				_buttonActions[cntr] = "QUIT";
			}
			else
			{
				_buttons[cntr] = new TextButton(c,args[0],_config.parseInt(args[1],0),_config.parseInt(args[2],0),_config.parseInt(args[3],100),_config.parseInt(args[4],20));
				_buttonActions[cntr] = args[5];
			}
			// Colours are set after the branch, so fallback buttons match the configured ones.
			_buttons[cntr].setNormalColors(btnNorm,btnText);
			_buttons[cntr].setHoverColors(btnOver,btnText);
			_buttons[cntr].setPressedColors(btnDown,btnText);
			_buttons[cntr].setFont(c,fnt);
		}
		return true;
	}

	/**
	 * Called when a mouse move event occurs.
	 *
	 * @param	x	x coordinate
	 * @param	y	y coordinate
	 * @param   b   pressed
	 */
	public void mouse_move(int x, int y, boolean b)
	{
		boolean repaint = false;
		for (int cntr = 0; cntr < _buttons.length; cntr++)
		{
			// |= rather than || so every button still gets the move after one has asked for a
			// repaint.
			repaint |= _buttons[cntr].hitTest(x,y,b) | _buttons[cntr].consumeDirty(0);
		}
		if (repaint) _displayHandler.refreshDisplay(this);
	}


	/**
	 * Called when a mouse down event occurs.
	 *
	 * @param	x	x coordinate
	 * @param	y	y coordinate
	 */
	public void mouse_down(int x, int y)
	{
		boolean repaint = false;
		for (int cntr = 0; cntr < _buttons.length; cntr++)
		{
			repaint |= _buttons[cntr].press(x,y);
		}
		if (repaint) _displayHandler.refreshDisplay(this);
	}

	/**
	 * Called when a mouse up event occurs.
	 *
	 * @param	x	x coordinate
	 * @param	y	y coordinate
	 */
	public void mouse_up(int x, int y)
	{
		boolean repaint = false;
		for (int cntr = 0; cntr < _buttons.length; cntr++)
		{
			if (_buttons[cntr].release(x,y))
			{
				// _buttons and _buttonActions share an index, so the action sent is the one parsed
				// with this button.
				_displayHandler.displayEvent(this,_buttonActions[cntr]);
				repaint = true;
			}
		}
		if (repaint) _displayHandler.refreshDisplay(this);
	}

	/**
	 * Render the title
	 *
	 * @param	g	graphics object to draw in
	 * @param	comp	the component we are drawing
	 */
	public synchronized void render(Graphics g, Component comp)
	{
		// With no backdrop loaded, the screen is filled black instead.
		if (_background == null)
		{
			Dimension d = comp.getSize();
			g.setColor(Color.black);
			g.fillRect(0,0,d.width,d.height);
		}
		else g.drawImage(_background,0,0,comp);

		// Buttons are drawn after the background so they stay on top.
		for (int cntr = 0; cntr < _buttons.length; cntr++)
		{
			_buttons[cntr].paint(g,comp);
		}
	}
}
