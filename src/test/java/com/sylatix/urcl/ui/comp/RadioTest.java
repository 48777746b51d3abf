/*
 * Builds a group of three radio buttons 40 pixels apart and checks that the first one added starts
 * selected, that a click inside a button selects it, and that rendering colours buttons by
 * selection.
 */
package com.sylatix.urcl.ui.comp;

import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** One selection in a group of radio buttons. */
public class RadioTest
{
	@Test
	public void firstStartsSelectedAndAClickMovesTheSelection()
	{
		Canvas c = new Canvas();
		SRadioContainer group = new SRadioContainer();
		SRadioButton[] b = new SRadioButton[3];
		for (int i = 0; i < 3; i++)
		{
			b[i] = new SRadioButton(c, "", 40 * i, 0);
			b[i].setForeground(Color.red);
			b[i].setBackground(Color.blue);
			group.addRadioButton(b[i]);
		}
		assertEquals(0, group.getButton());
		assertTrue(b[0].selected);

		assertTrue(group.mouse_down(45, 5));
		assertTrue(group.mouse_up(45, 5));
		assertEquals(1, group.getButton());
		assertFalse(b[0].selected);
		assertTrue(b[1].selected);

		group.mouse_down(45, 5);
		// Down on button 1 and up on button 2 is no click, so the selection stays.
		assertFalse(group.mouse_up(85, 5));
		assertEquals(1, group.getButton());

		group.setButton(2);
		BufferedImage img = new BufferedImage(120, 20, BufferedImage.TYPE_INT_RGB);
		group.render(img.getGraphics(), c);
		// Selected button 2 at x 80 shows its red foreground at (88,8), while unselected button 1
		// shows its blue background at (48,8).
		assertEquals(0xff0000, img.getRGB(88, 8) & 0xffffff);
		assertEquals(0x0000ff, img.getRGB(48, 8) & 0xffffff);
	}
}
