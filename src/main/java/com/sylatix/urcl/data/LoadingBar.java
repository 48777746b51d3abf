package com.sylatix.urcl.data;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Shows the applet's name and how far its loading has come.
 */
public class LoadingBar
{
	protected String	_name;
	protected int		_percent		=	0;

	/**
	 * @param	c	the component the bar is drawn in
	 * @param	name	the name shown above the bar
	 */
	public LoadingBar(Component c, String name)
	{
		_name = name;
	}

	public void setLoadPercent(int percent)
	{
		_percent = percent;
	}

	/**
	 * Clears the area and draws the name and a bar filled to the load percent.
	 *
	 * @param	g	graphics object to draw in
	 * @param	comp	the component we are drawing
	 */
	public void render(Graphics g, Component comp)
	{
		Dimension d = comp.getSize();
		g.setColor(Color.black);
		g.fillRect(0, 0, d.width, d.height);

		int width = d.width - 40;
		int y = d.height / 2;
		g.setColor(Color.white);
		g.drawString(_name, 20, y - 10);
		g.drawRect(20, y, width, 20);
		g.fillRect(20, y, width * _percent / 100, 20);
	}
}
