package com.sylatix.urcl.ui;

import com.sylatix.urcl.config.SettingsReader;
import com.sylatix.urcl.data.ResMan;
import com.sylatix.urcl.gui.element.TextElement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

/**
 * One screen of an applet. The handler sends it ticks and input, and asks it to render. Used bare,
 * it shows a black screen with the lines of message.
 */
public class Display
{
	protected DisplayHandler		_displayHandler;
	protected SettingsReader		_config;
	protected ResMan				_res;
	/** Font used where the configuration names none */
	protected Font					font			=	TextElement.DEFAULT_FONT;

	/** Lines drawn by render, one under another, when set */
	public String[]					message;

	/**
	 * Called to initialize the display.
	 *
	 * @param	dh	the handler which manages this display
	 */
	public boolean initialize(DisplayHandler dh)
	{
		_displayHandler = dh;
		_config = dh.getConfig();
		_res = dh.getResMan();
		return true;
	}

	/**
	 * Called when the display is shown.
	 */
	public boolean begin()
	{
		return true;
	}

	/**
	 * Called when another display replaces this one.
	 */
	public void end() { ; }

	public void tick(int ms) { ; }

	public void mouse_move(int x, int y, boolean b) { ; }
	public void mouse_down(int x, int y) { ; }
	public void mouse_up(int x, int y) { ; }

	public void key_down(int key, char c) { ; }
	public void key_up(int key, char c) { ; }

	/**
	 * Clears the component's area to black and draws the message lines.
	 *
	 * @param	g	graphics object to draw in
	 * @param	comp	the component we are drawing
	 */
	public void render(Graphics g, Component comp)
	{
		Dimension d = comp.getSize();
		g.setColor(Color.black);
		g.fillRect(0, 0, d.width, d.height);

		if (message != null)
		{
			g.setColor(Color.white);
			g.setFont(font);
			int lineHeight = g.getFontMetrics().getHeight();
			for (int cntr = 0; cntr < message.length; cntr++)
			{
				g.drawString(message[cntr], 20, 40 + cntr * lineHeight);
			}
		}
	}
}
