/*
 * Checks three element kinds through their public calls: a plain Element's dirty region as it
 * moves and hides, an ImageElement picking one cell of a strip image, and a TextElement sizing
 * itself from font metrics. Each test builds an element, changes it and asserts its bounds, pixels
 * or dirty state.
 */
package com.sylatix.urcl.gui.element;

import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** Dirty regions, image strip frames and text sizes. */
public class ElementTest
{
	Canvas c = new Canvas();

	@Test
	public void dirtyRegionCoversWhatAVisibleElementTouches()
	{
		Element e = new Element();
		e.setBounds(0, 0, 10, 10);
		assertFalse(e.isDirty());
		e.setVisible(true);
		e.clearDirty();
		// The element is visible and clean at (0,0,10,10), so moving it to x 20 makes the region
		// the union of old and new bounds, x 0 to 30 with height 10.
		e.setLocation(20, 0);
		assertEquals(new Rectangle(0, 0, 30, 10), e.getDirtyRegion());
		e.clearDirty();
		assertNull(e.getDirtyRegion());
		// Hiding marks just the bounds the element leaves.
		e.setVisible(false);
		assertEquals(new Rectangle(20, 0, 10, 10), e.getDirtyRegion());
		e.clearDirty();
		// A hidden element stays clean when invalidated.
		e.invalidate();
		assertFalse(e.isDirty());
	}

	@Test
	public void imageStripPaintsTheCellOfItsFrame()
	{
		BufferedImage strip = new BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB);
		for (int cell = 0; cell < 6; cell++)
		{
			Graphics g = strip.getGraphics();
			g.setColor(new java.awt.Color(cell * 40, 0, 0));
			// Cells are 8x8, three to a row, so cell 4 sits at (8,8) and is filled with red 160.
			g.fillRect((cell % 3) * 8, (cell / 3) * 8, 8, 8);
		}
		ImageElement e = new ImageElement(c, strip, 8, 8);
		e.setVisible(true);
		e.setLocation(5, 5);
		e.setFrameIndex(4);
		assertEquals(new Rectangle(5, 5, 8, 8), e.getBounds());
		BufferedImage out = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		e.paint(out.getGraphics(), c);
		// Drawn at (5,5), the cell covers (5,5) to (12,12), so (8,8) is red 160 and (2,2) stays
		// black.
		assertEquals(160 << 16, out.getRGB(8, 8) & 0xffffff);
		assertEquals(0, out.getRGB(2, 2) & 0xffffff);
	}

	@Test
	public void textSizeComesFromTheTextAndStyle()
	{
		TextElement t = new TextElement(c, "Hello", 3, 4);
		FontMetrics fm = c.getFontMetrics(TextElement.DEFAULT_FONT);
		int w = fm.stringWidth("Hello");
		int h = fm.getMaxAscent() + fm.getMaxDescent();
		assertEquals(new Rectangle(3, 4, w, h), t.getBounds());
		t.setStyle(TextElement.STYLE_SHADOW);
		t.setText(c, "Hello");
		// The shadow style adds one pixel to both width and height.
		assertEquals(new Rectangle(3, 4, w + 1, h + 1), t.getBounds());
		t.setSize(100, 100);
		t.setBounds(7, 8, 100, 100);
		// The size stays what the text and style give, and only the new location is taken.
		assertEquals(new Rectangle(7, 8, w + 1, h + 1), t.getBounds());
		t.setStyle(9);
		t.setText(c, "Hello");
		// An unknown style number gives the plain width again.
		assertEquals(w, t.getWidth());
	}
}
