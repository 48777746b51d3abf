/*
 * Drives ModernTankApplet end to end through Host and Game, each test following one behaviour:
 * loading, the title, turns, firing, computer players, the end of a game, sound, configuration
 * errors, debug output and the applet's start, stop and destroy. printed swaps System.out for a
 * buffer around a job so tests can assert on console text. waitFor polls until a display becomes
 * current, for the tests that depend on the applet's own thread. Most tests build a Game, which
 * already runs init, builds the displays and shows the title. They then click at fixed screen
 * coordinates and read private state by reflection through Host.get.
 */
package com.sylatix.retro.modern.search;

import static org.junit.Assert.*;

import com.sylatix.urcl.Host;
import com.sylatix.urcl.gui.widget.AnimatedButton;
import com.sylatix.urcl.ui.Display;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

/** One test a job of jobs.md, through ModernTankApplet in the browser stand-in. */
public class JobsTest
{
	/** Runs the job with System.out caught, and answers what it printed */
	static String printed(Runnable job)
	{
		// The old stream is kept so the finally block can restore it even when the job throws;
		// without that, later output would go into a buffer nobody reads.
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush is on so text printed with println is in the buffer before toString reads it.
		System.setOut(new PrintStream(out, true));
		try
		{
			job.run();
		}
		finally
		{
			System.setOut(old);
		}
		return out.toString();
	}

	static void waitFor(Host h, Display d) throws InterruptedException
	{
		// Polls at most 100 times, 100 ms apart (about ten seconds), because the switch happens on
		// the thread that start launches; if the display never comes, the assertSame below fails
		// the test.
		for (int cntr = 0; cntr < 100 && h.current() != d; cntr++)
		{
			Thread.sleep(100);
		}
		assertSame(d, h.current());
	}

	@Test
	public void job01_startShowsLoadingThenTitle() throws Exception
	{
		ModernTankApplet a = new ModernTankApplet();
		Host h = new Host(a, Host.CONFIG);
		String out = printed(() -> { a.init(); a.start(); });
		// Right after init and start no display is current yet, so the title has to be waited for.
		assertNull(h.current());
		// The InterruptedException is swallowed inside the lambda because Runnable.run cannot
		// throw it.
		out += printed(() -> { try { waitFor(h, (Display)Host.get(a, "_titleDisplay")); } catch (InterruptedException e) { } });
		a.destroy();
		// A loader percent of 100 shows the loading ran to completion before the title appeared.
		assertEquals(100, Host.get(Host.get(a, "_loader"), "_percent"));
		assertTrue(out, out.contains("Modern Tanks Version 1.10.040101"));
		assertTrue(out, out.contains("Copyright \u00A9  2001,2004 Sample Studio Ltd."));
	}

	@Test
	public void job02_titleButtonLooksAndStarts()
	{
		Game g = new Game();
		TankTitle t = g.title();
		// The same pixel of the Start button is read at rest, after a hover and while pressed;
		// each state has its own colour, and the release on the spot switches to the game display.
		assertEquals(0x0000ff, g.pixel(t, 278, 426));
		g.move(320, 435);
		assertEquals(0x4040ff, g.pixel(t, 278, 426));
		g.press(320, 435);
		assertEquals(0x000080, g.pixel(t, 278, 426));
		g.release(320, 435);
		assertSame(g.game, g.current());
	}

	@Test
	public void job03_titleChoices()
	{
		Game g = new Game();
		TankTitle t = g.title();
		assertEquals(2, t.getExplosionRadius());
		// choose clicks at x 148 for even players or 448 for odd ones, plus 40 per type, and at y
		// 208 plus 40 per pair of players; for example, choose(3, 2) clicks 528, 248. Choosing for
		// player 0 twice keeps the last type, 3.
		g.choose(0, 1);
		g.choose(3, 2);
		g.choose(0, 3);
		// This click changes the explosion radius choice from its starting 2 to 0, as asserted
		// below.
		g.click(148, 378);
		int[] types = new int[8];
		for (int p = 0; p < 8; p++)
		{
			types[p] = t.getPlayerType(p);
		}
		assertArrayEquals(new int[] { 3, 0, 0, 2, 0, 0, 0, 0 }, types);
		assertEquals(0, t.getExplosionRadius());
		assertTrue(t._playerLabels[7].isVisible());
	}

	@Test
	public void job04_startGamePlacesTanksApart()
	{
		Game g = new Game();
		// Players 6 and 7 get no type and stay 0, and only players with a non-zero type are alive;
		// the title's default radius choice shows up in the game as 55.
		g.play(1, 1, 0, 0, 0, 2);
		assertSame(g.game, g.current());
		assertArrayEquals(new int[] { 1, 1, 0, 0, 0, 2, 0, 0 }, g.ints("_playerType"));
		assertEquals(55, g.game._explosionRadius);
		for (int p = 0; p < 8; p++)
		{
			assertEquals(p == 0 || p == 1 || p == 5, g.alive(p));
			// Each tank has x of at least 200 and y of at most 3790, and any two tanks differ by
			// at least 100 in both x and y.
			assertTrue(g.tank(p).getX() >= 200 && g.tank(p).getY() <= 3790);
			for (int q = 0; q < p; q++)
			{
				assertTrue(Math.abs(g.tank(p).getX() - g.tank(q).getX()) >= 100);
				assertTrue(Math.abs(g.tank(p).getY() - g.tank(q).getY()) >= 100);
			}
		}
		// The first tick opens the first turn, player 0, who is named Red.
		g.tick(1);
		assertEquals(0, g.player());
		assertEquals("Red's turn", g.message());
		assertTrue(g.game._message.isVisible());
	}

	@Test
	public void job05_humanTurnControls()
	{
		Game g = new Game();
		g.play(1, 1);
		g.tick(1);
		g.click(520, 40);
		g.click(430, 40);
		g.click(430, 40);
		assertEquals(1, g.game._wheelSprite.getFrameIndex());
		g.click(590, 15);
		assertEquals(3, g.game._speedSprite.getFrameIndex());
		g.click(484, 174);
		assertEquals("90deg 0min 0sec", Game.text(g.game._turretDirLabel));
		g.click(606, 174);
		assertEquals("45deg", Game.text(g.game._turretAngLabel));
		g.click(612, 325);
		g.click(480, 325);
		assertEquals("109", Game.text(g.game._powerLabel));
		assertEquals("Facing 360 deg", Game.text(g.game._facingLabel));
		assertTrue(g.game._facingLabel.isVisible() && g.game._powerLabel.isVisible());
		assertTrue(g.game._turretDirLabel.isVisible() && g.game._turretAngLabel.isVisible());
		g.tank(0).setLocation(2000, 2000);
		g.done();
		// After DONE the tank faces 315 and has moved from 2000, 2000 to 2020, 1980; the fire
		// direction is stored as 270, although the label showed 90deg.
		assertEquals(315, g.tank(0).getDirection());
		assertEquals(2020, g.tank(0).getX(), 0.001);
		assertEquals(1980, g.tank(0).getY(), 0.001);
		assertEquals(270, g.tank(0).getFireDirection());
		assertEquals(45, g.tank(0).getFireAngle());
		assertEquals(109, g.tank(0).getFirePower());
	}

	@Test
	public void job06_fireDestroysAndPassesTheTurn()
	{
		Game g = new Game();
		// duel puts Blue where Red's default aim lands, so the first shot destroys Blue; after 15
		// ticks the turn skips the dead Blue and goes to Green.
		g.duel(1, 1, 1);
		g.done();
		g.tick(1);
		assertTrue(g.shot().getHeight() > 0 && g.shot().getX() > 1000);
		g.land();
		assertEquals("Red destroyed Blue", g.message());
		assertFalse(g.alive(1));
		assertTrue(g.alive(0));
		g.tick(15);
		assertEquals("Green's turn", g.message());

		// at elevation 0 the shot lands where it is fired
		g = new Game();
		g.duel(1, 1, 1);
		g.click(600, 214);
		g.done();
		g.land();
		assertEquals("Red destroyed Red", g.message());
	}

	@Test
	public void job07_computersTargetAndLearn()
	{
		Game g = new Game();
		// Two computer types come before a human Green, so the loop below clicks DONE only on
		// Green's turns.
		g.play(3, 2, 1);
		g.tank(0).setLocation(500, 500);
		g.tank(1).setLocation(3500, 600);
		g.tank(2).setLocation(2000, 3500);
		g.tick(1);
		int target = g.ints("_aiLastTarget")[0];
		int power = g.tank(0).getFirePower();
		g.land();
		// Once the first shot lands, the fired power is stored as one end of the computer's
		// low..high power range.
		assertTrue(g.ints("_aiLowPower")[0] == power || g.ints("_aiHighPower")[0] == power);
		for (int turn = 0; turn < 3; turn++)
		{
			g.tick(15);
			if (g.player() == 2)
			{
				g.done();
			}
			g.land();
		}
		assertEquals(0, g.player());
		assertEquals(target, g.ints("_aiLastTarget")[0]);
		assertEquals(45, g.ints("_aiLowPower")[1]);
		assertEquals(355, g.ints("_aiHighPower")[1]);
	}

	@Test
	public void job08_gameEndsAndReturnsToTitle()
	{
		Game g = new Game();
		g.duel(1, 1);
		g.done();
		g.land();
		g.tick(15);
		// With Blue gone only Red is left, so the game ends; a click anywhere returns to the
		// title, and Start begins a fresh game with both tanks alive again.
		assertEquals("Red won! Click to return to title", g.message());
		g.click(100, 100);
		assertSame(g.title(), g.current());
		g.start();
		assertSame(g.game, g.current());
		assertTrue(g.alive(0) && g.alive(1));
	}

	@Test
	public void job09_soundToggleAndClips()
	{
		Game g = new Game();
		g.duel(1, 1);
		AnimatedButton toggle = g.game._soundToggle;
		// Each click on the toggle switches its frame and the red pixel beside it; the third click
		// leaves it at frame 1 before the shot. The recorded clips are then, in order, the silence
		// loop, the shot, the hit and the win, and destroy adds a stop of the silence loop.
		g.click(430, 400);
		assertEquals(1, toggle.getFrame());
		assertEquals(0xff0000, g.pixel(g.game, 420, 400));
		g.click(430, 400);
		assertEquals(0, toggle.getFrame());
		assertNotEquals(0xff0000, g.pixel(g.game, 420, 400));
		g.click(430, 400);
		g.done();
		g.land();
		g.tick(15);
		assertEquals(Arrays.asList("loop silence.au", "play shoot.au", "play hit.au", "play win.au"), g.sounds);
		g.tanks.destroy();
		assertEquals("stop silence.au", g.sounds.get(4));
	}

	@Test
	public void job10_configurationError()
	{
		// Both a missing CONFIG parameter and a configuration file that cannot be found leave the
		// error display current after init, with the same three lines.
		for (String config : new String[] { "SILENCE=silence.au", "CONFIG=missing.cfg" })
		{
			ModernTankApplet a = new ModernTankApplet();
			Host h = new Host(a, config);
			a.init();
			assertArrayEquals(new String[] { "AN ERROR HAS OCCURRED!", "Problem with configuration file",
				"Please close this browser window" }, h.current().message);
		}
	}

	@Test
	public void job11_debugLog() throws Exception
	{
		// Host.config replaces the first line of the shipped configuration with TEST, and that
		// enables the debug lines checked below.
		String test = Host.config("TEST");
		String out = printed(() -> {
			Game g = new Game(test);
			g.duel(1, 1, 2);
			g.done();
			g.land();
			g.tick(15);
		});
		assertTrue(out, out.contains("URCLApplet::init() called!"));
		assertTrue(out, out.contains("Tank 1 destroyed."));
		assertTrue(out, out.contains("AI for 2 Choosing 0 as new target"));
		assertEquals("", printed(() -> new Game(Host.CONFIG).play(1, 1)).replaceAll("(?m)^(This|URCL|Modern|Copyright).*\n", ""));
	}

	@Test
	public void job12_hostCalls() throws Exception
	{
		ModernTankApplet a = new ModernTankApplet();
		Host h = new Host(a, Host.CONFIG, Host.SILENCE);
		// The info string is checked before init, so it must not depend on init.
		assertEquals("Modern Tanks version 1.10.040101 Copyright \u00A9  2001,2004 Sample Studio Ltd. All Rights Reserved.", a.getAppletInfo());
		printed(() -> { a.init(); a.start(); });
		Thread first = (Thread)Host.get(a, "_runner");
		// stop must end the first runner thread and clear _runner. A second start then makes a new
		// live thread, which destroy ends. Only the silence loop and its stop reach the recorded
		// clips.
		a.stop();
		first.join(5000);
		assertFalse(first.isAlive());
		assertNull(Host.get(a, "_runner"));
		printed(a::start);
		Thread second = (Thread)Host.get(a, "_runner");
		assertTrue(second.isAlive());
		a.destroy();
		second.join(5000);
		assertFalse(second.isAlive());
		assertEquals(Arrays.asList("loop silence.au", "stop silence.au"), h.sounds);
	}
}
