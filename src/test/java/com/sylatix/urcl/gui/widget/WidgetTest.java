/*
 * Drives widgets through press, release and hit testing and reads back their state: a plain
 * Widget's click rule, a TextButton's state and painted colours, and an AnimatedButton's frame and
 * the strip cell its ImageElement shows. The shows helper paints a button and scans the result for
 * a colour.
 */
package com.sylatix.urcl.gui.widget;

import static org.junit.Assert.*;

import com.sylatix.urcl.gui.element.ImageElement;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** Press and release, TextButton states and colours, AnimatedButton frames. */
public class WidgetTest
{
	Canvas c = new Canvas();

	@Test
	public void clickNeedsPressAndReleaseInsideAnEnabledWidget()
	{
		Widget w = new Widget();
		w.setBounds(0, 0, 10, 10);
		assertTrue(w.press(5, 5));
		assertTrue(w.release(6, 6));
		w.press(5, 5);
		// A release outside after a press inside is no click.
		assertFalse(w.release(20, 20));
		assertFalse(w.press(20, 20));
		// The press outside held nothing, so a release inside is no click either.
		assertFalse(w.release(5, 5));
		w.setEnabled(false);
		assertFalse(w.press(5, 5));
		assertFalse(w.hitTest(5, 5, false));
	}

	@Test
	public void textButtonStateFollowsTheMouse()
	{
		TextButton b = new TextButton(c, "Go", 0, 0, 50, 20);
		assertTrue(b.hitTest(5, 5, false));
		assertEquals(TextButton.HOVERED, b.updateState());
		b.press(5, 5);
		// While the button is pressed, hitTest is expected to return false even inside it.
		assertFalse(b.hitTest(5, 5, false));
		assertEquals(TextButton.PRESSED, b.updateState());
		b.release(5, 5);
		assertFalse(b.hitTest(60, 5, false));
		assertEquals(TextButton.NORMAL, b.updateState());
		b.setEnabled(false);
		assertEquals(TextButton.DISABLED, b.updateState());
	}

	/** Whether the painted button shows the colour anywhere */
	static boolean shows(TextButton b, Color color)
	{
		BufferedImage img = new BufferedImage(50, 20, BufferedImage.TYPE_INT_RGB);
		b.paint(img.getGraphics(), new Canvas());
		// Scans all 50x20 pixels, comparing RGB with alpha masked off, and stops at the first
		// match.
		for (int x = 0; x < 50; x++)
		{
			for (int y = 0; y < 20; y++)
			{
				if ((img.getRGB(x, y) & 0xffffff) == (color.getRGB() & 0xffffff))
					return true;
			}
		}
		return false;
	}

	@Test
	public void textButtonShowsTheColoursOfItsStateAtOnce()
	{
		TextButton b = new TextButton(c, "Go", 0, 0, 50, 20);
		b.setVisible(false);
		b.setNormalColors(Color.blue, Color.white);
		// Colours set while the button is hidden must appear as soon as it is shown again.
		b.setVisible(true);
		assertTrue(shows(b, Color.white));
		b.setHoverColors(Color.red, Color.green);
		// Hover colours stay off screen while the button is not hovered.
		assertFalse(shows(b, Color.green));
	}

	@Test
	public void animatedButtonWrapsItsFramesAndShowsCell0WhenDisabled()
	{
		AnimatedButton b = new AnimatedButton(c, new BufferedImage(24, 8, BufferedImage.TYPE_INT_RGB), 0, 0, 8, 8, 2);
		ImageElement e = (ImageElement)b.element;
		// The strip holds three 8x8 cells across 24 pixels, and frame 0 shows cell 1, so the cell
		// index is the frame plus one.
		assertEquals(1, e.getFrameIndex());
		b.press(1, 1);
		b.release(1, 1);
		assertEquals(1, b.getFrame());
		assertEquals(2, e.getFrameIndex());
		b.press(1, 1);
		b.release(1, 1);
		// With 2 as the last argument, the second click wraps frame 1 back to 0.
		assertEquals(0, b.getFrame());
		b.setEnabled(false);
		// Disabled, the frame reads -1 and cell 0 shows, and a click then does nothing.
		assertEquals(-1, b.getFrame());
		assertEquals(0, e.getFrameIndex());
		b.press(1, 1);
		assertFalse(b.release(1, 1));
		b.setEnabled(true);
		assertEquals(0, b.getFrame());
		assertEquals(1, e.getFrameIndex());
		b.setImage(c, new BufferedImage(24, 8, BufferedImage.TYPE_INT_RGB));
		// A new image keeps the cell of the current frame.
		assertEquals(1, ((ImageElement)b.element).getFrameIndex());
	}
}
