package com.sylatix.retro.modern.search;

import com.sylatix.retro.shared.search.Projectile;
import com.sylatix.retro.shared.search.Tank;
import com.sylatix.urcl.Host;
import com.sylatix.urcl.gui.element.TextElement;

import java.util.Random;

/**
 * The game as the applet joins it in the browser stand-in, with the steps of the applet's thread
 * (build the displays, show the title, tick) taken by the test.
 */
public class Game extends Host
{
	public final ModernTankApplet tanks;
	public final TankDisplay game;

	public Game(String... params)
	{
		super(new ModernTankApplet(), params.length == 0 ? new String[] { CONFIG, SILENCE } : params);
		tanks = (ModernTankApplet)applet;
		tanks.init();
		tanks.initDisplays();
		tanks.showDisplay(1);
		game = tanks._game;
		game._random = new Random(3);
	}

	public TankTitle title()
	{
		return (TankTitle)get(tanks, "_titleDisplay");
	}

	/** Clicks type t of player p on the title */
	public void choose(int p, int t)
	{
		click((p % 2 == 0 ? 148 : 448) + 40 * t, 208 + 40 * (p / 2));
	}

	/** Clicks Start on the title */
	public void start()
	{
		click(320, 435);
	}

	/** Chooses the types of players 0, 1, ... and starts a game */
	public void play(int... types)
	{
		for (int p = 0; p < types.length; p++)
		{
			choose(p, types[p]);
		}
		start();
	}

	public void tick(int n)
	{
		for (int cntr = 0; cntr < n; cntr++)
		{
			tanks.tick();
		}
	}

	/** Ticks until the flying shot lands, at most 2000 ticks */
	public void land()
	{
		for (int cntr = 0; cntr < 2000 && shot() != null; cntr++)
		{
			tanks.tick();
		}
	}

	public Projectile shot()
	{
		return (Projectile)get(game, "_curProjectile");
	}

	public Tank tank(int p)
	{
		return ((Tank[])get(game, "_playerTank"))[p];
	}

	public boolean alive(int p)
	{
		return ((boolean[])get(game, "_playerAlive"))[p];
	}

	public int player()
	{
		return (Integer)get(game, "_curPlayer");
	}

	public int[] ints(String name)
	{
		return (int[])get(game, name);
	}

	public String message()
	{
		return text(game._message);
	}

	public static String text(TextElement e)
	{
		return (String)get(e, "text");
	}

	/** Puts tank p at x, y and tank q where a shot of p with the default aim lands */
	public void target(int p, int q, double x, double y)
	{
		tank(p).setLocation(x, y);
		Projectile shot = new Projectile(x, y, 0.0, 45, 100);
		while (shot.tick(200)) { }
		tank(q).setLocation(shot.getX(), shot.getY());
	}

	/**
	 * Starts a game of these types in which the default aim of Red, who has the first turn, lands
	 * on Blue, with Green far away
	 */
	public void duel(int... types)
	{
		play(types);
		target(0, 1, 1000, 1000);
		tank(2).setLocation(3000, 3000);
		tick(1);
	}

	/** Clicks DONE */
	public void done()
	{
		click(520, 365);
	}
}
