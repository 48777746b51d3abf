/*
 * Pins the TankDisplay rules that the jobs rely on by setting private state through Host.get,
 * Host.set or the int arrays, then ticking or clicking and reading the result. The rules cover
 * turn order, the blast area, the end of a game, hidden buttons, power limits, dial angles,
 * computer moves and the learner's power range. Setting _nextTurnDelay to 1 makes the next tick
 * advance the turn instead of waiting.
 */
package com.sylatix.retro.modern.search;

import static org.junit.Assert.*;

import com.sylatix.retro.shared.search.Projectile;
import com.sylatix.urcl.Host;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The rules of TankDisplay that the jobs rest on. */
public class TankDisplayTest
{
	@Test
	public void turnsSkipTheDeadAndWrap()
	{
		Game g = new Game();
		g.play(1, 1, 1, 1);
		g.tick(1);
		assertEquals(0, g.player());
		((boolean[])Host.get(g.game, "_playerAlive"))[1] = false;
		g.game._nextTurnDelay = 1;
		g.tick(1);
		assertEquals(2, g.player());
		// With player 3 current, the next living player wraps around to 0.
		Host.set(g.game, "_curPlayer", 3);
		g.game._nextTurnDelay = 1;
		g.tick(1);
		assertEquals(0, g.player());
	}

	@Test
	public void blastSquareDestroysEveryTankInsideIt()
	{
		Game g = new Game();
		g.play(1, 1, 1, 1);
		g.tick(1);
		g.tank(0).setLocation(2000, 2000);
		// Tank 1 at 54 to the right is destroyed and tank 2 at 55 to the right survives, while
		// tank 3 at 55 above is destroyed, as asserted below.
		g.tank(1).setLocation(2054, 2000);
		g.tank(2).setLocation(2055, 2000);
		g.tank(3).setLocation(2000, 1945);
		// The shot is placed as the flying shot from Red's spot, at elevation 90 and power 1. The
		// message names the last tank it destroyed, Yellow (player 3).
		Host.set(g.game, "_curProjectile", new Projectile(2000, 2000, 0.0, 90, 1));
		g.land();
		assertFalse(g.alive(0));
		assertFalse(g.alive(1));
		assertTrue(g.alive(2));
		assertFalse(g.alive(3));
		assertEquals("Red destroyed Yellow", g.message());
	}

	@Test
	public void gameEndsWithNoTankOrOnlyComputers()
	{
		Game g = new Game();
		g.play(1, 1);
		g.tick(1);
		((boolean[])Host.get(g.game, "_playerAlive"))[0] = false;
		((boolean[])Host.get(g.game, "_playerAlive"))[1] = false;
		g.game._nextTurnDelay = 1;
		g.tick(1);
		// With no living tank, the game ends, sets _gameOver and disables button 4.
		assertEquals("NO WINNER! Click to return to title", g.message());
		assertTrue(g.game._gameOver);
		assertFalse(g.game._buttons[4].isEnabled());

		g = new Game();
		// When every player is a computer, the game ends on the first tick.
		g.play(2, 3);
		g.tick(1);
		assertEquals("ONLY COMPUTER LEFT! Click to return to title", g.message());
		assertTrue(g.game._gameOver);
	}

	@Test
	public void hiddenButtonsTakeNoClicksWhileTheShotFlies()
	{
		Game g = new Game();
		g.play(1, 1);
		g.tick(1);
		g.tank(0).setLocation(2000, 2000);
		g.done();
		Projectile shot = g.shot();
		// While a shot flies, button 4 is hidden. A second DONE and a power click neither replace
		// the shot nor change the power from 100.
		assertFalse(g.game._buttons[4].isVisible());
		g.done();
		g.click(612, 325);
		assertSame(shot, g.shot());
		assertEquals(100, g.ints("_playerPower")[0]);
	}

	@Test
	public void powerStaysWithin1And1000()
	{
		Game g = new Game();
		g.play(1, 1);
		g.tick(1);
		// From 5, two minus clicks stop at 1; from 995, two plus clicks stop at 1000.
		g.ints("_playerPower")[0] = 5;
		g.click(437, 325);
		g.click(472, 325);
		assertEquals("1", Game.text(g.game._powerLabel));
		g.ints("_playerPower")[0] = 995;
		g.click(612, 325);
		g.click(577, 325);
		assertEquals("1000", Game.text(g.game._powerLabel));
	}

	@Test
	public void dialAnglesRunCounterclockwiseFromTheRight()
	{
		TankDisplay d = new TankDisplay();
		// findAngle treats screen y as growing downward, so a point 10 right and 10 up gives 45
		// degrees; a zero vector gives 90.
		assertEquals(45, d.findAngle(0, 0, 10, -10), 1e-9);
		assertEquals(90, d.findAngle(0, 0, 0, -10), 1e-9);
		assertEquals(90, d.findAngle(0, 0, 0, 0), 1e-9);
		assertEquals(135, d.findAngle(0, 0, -10, -10), 1e-9);
		assertEquals(225, d.findAngle(0, 0, -10, 10), 1e-9);
		assertEquals(270, d.findAngle(0, 0, 0, 10), 1e-9);
		assertEquals(315, d.findAngle(0, 0, 10, 10), 1e-9);
	}

	@Test
	public void computerShowsItsTurnAndMoveOnTheWheelAndSpeed()
	{
		Game g = new Game();
		g.play(2, 1);
		g.tank(0).setLocation(2000, 2000);
		g.tick(1);
		int wheel = g.game._wheelSprite.getFrameIndex();
		int speed = g.game._speedSprite.getFrameIndex();
		// The direction is the wheel frame times 45 plus 270, mod 360, and the move is 10 per
		// speed frame away from frame 1; for example, wheel 2 gives 0 and speed 3 moves 20.
		assertEquals((wheel * 45 + 270) % 360, g.tank(0).getDirection());
		double moved = Math.max(Math.abs(g.tank(0).getX() - 2000), Math.abs(g.tank(0).getY() - 2000));
		assertEquals(10 * Math.abs(speed - 1), moved, 1e-9);
	}

	/** Plays the learner's first shot at player 1 from a power range of low..high, and answers its log */
	private String learnerShot(Game g, int x1, int low, int high)
	{
		// Red is the learner at 200, 2000, with Blue as its target; fixing its low and high power
		// sets the range its first shot comes from.
		g.play(3, 1);
		g.tank(0).setLocation(200, 2000);
		g.tank(1).setLocation(x1, 2000);
		g.ints("_aiLastTarget")[0] = 1;
		g.ints("_aiLowPower")[0] = low;
		g.ints("_aiHighPower")[0] = high;
		return JobsTest.printed(() -> { g.tick(1); g.land(); });
	}

	@Test
	public void learnerNarrowsItsPowerFromWhereItsShotsLand() throws Exception
	{
		Game g = new Game(Host.config("TEST"));
		// With a range of 1000..1000 and Blue at 600, the shot leaves the field; the high end
		// becomes the fired power, the low end 995, and the logged actual distance exceeds 5657.
		// With 40..40 and Blue at 3800, the low end becomes the fired power and the high end 45.
		String log = learnerShot(g, 600, 1000, 1000);
		assertEquals("Red's shot out of bounds!", g.message());
		assertEquals(g.tank(0).getFirePower(), g.ints("_aiHighPower")[0]);
		assertEquals(995, g.ints("_aiLowPower")[0]);
		Matcher m = Pattern.compile("actual = ([0-9.]+)").matcher(log);
		assertTrue(log, m.find());
		assertTrue(log, Double.parseDouble(m.group(1)) > 5657);

		g = new Game();
		learnerShot(g, 3800, 40, 40);
		assertEquals(g.tank(0).getFirePower(), g.ints("_aiLowPower")[0]);
		assertEquals(45, g.ints("_aiHighPower")[0]);
	}
}
