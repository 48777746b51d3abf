/*
 * Checks that URCLApplet switches displays, that its first error message stays put, and that
 * loading events fill the bar.
 */
package com.sylatix.urcl;

import static org.junit.Assert.*;

import com.sylatix.urcl.ui.Display;

import java.awt.image.BufferedImage;

import org.junit.Test;

/** URCLApplet's display switching, error display and loading bar. */
public class URCLAppletTest
{
	@Test
	public void unknownDisplayShowsTheFirstErrorFromThenOn()
	{
		URCLApplet a = new URCLApplet();
		Host h = new Host(a, Host.CONFIG);
		a.init();
		a.initDisplays();
		a.showDisplay(URCLApplet.DISPLAY_TITLE);
		assertSame(a._titleDisplay, h.current());
		// 7 names no display, so the error display is shown with this message.
		a.showDisplay(7);
		assertArrayEquals(new String[] { "AN ERROR HAS OCCURRED!", "Unknown display mode requested!",
			"Please close this browser window" }, h.current().message);
		a.showDisplay(URCLApplet.DISPLAY_TITLE);
		// A later showError keeps the first message rather than replacing it.
		a.showError("later");
		assertSame(a._errorDisplay, h.current());
		assertEquals("Unknown display mode requested!", h.current().message[1]);
		// The OR of three pixels on the first message line is white, so the text was drawn there.
		assertEquals(0xffffff, h.pixel(h.current(), 21, 35) | h.pixel(h.current(), 22, 35) | h.pixel(h.current(), 23, 35));
	}

	@Test
	public void loadingEventsFillTheBar()
	{
		URCLApplet a = new URCLApplet();
		new Host(a, Host.CONFIG);
		a.init();
		// At 50 percent, the bar at 640 by 480 spans x 20 to 620 and y 240 to 260 and is filled up
		// to x 320, so x 300 is white and x 340 black.
		a.displayEvent(new Display(), "LOADING 50");
		BufferedImage img = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		a._loader.render(img.getGraphics(), a);
		assertEquals(0xffffff, img.getRGB(300, 250) & 0xffffff);
		assertEquals(0, img.getRGB(340, 250) & 0xffffff);
	}
}
