/*
 * Checks how Tank wraps its angles and how a fired Projectile splits its power and flies. The test
 * shares the package, so it reads the Projectile's velocity and height fields directly.
 */
package com.sylatix.retro.shared.search;

import static org.junit.Assert.*;

import org.junit.Test;

/** The angle rules of Tank and the flight of a Projectile. */
public class TankTest
{
	@Test
	public void fireAngleKeeps90AndWrapsAbove()
	{
		// These constructor arguments give a fire angle of 10. A setting of 90 is kept, and 135
		// wraps to 45.
		assertEquals(10, new Tank(0, 0, 0, 0, 100, 0).getFireAngle());
		Tank t = new Tank();
		t.setFireAngle(90);
		assertEquals(90, t.getFireAngle());
		t.setFireAngle(135);
		assertEquals(45, t.getFireAngle());
	}

	@Test
	public void turnsWrapIntoTheCircle()
	{
		Tank t = new Tank();
		// Turns wrap into 0..359: -90 becomes 270, 270 + 135 becomes 45, and 725 becomes 5.
		t.turn(-90);
		assertEquals(270, t.getDirection());
		t.turn(135);
		assertEquals(45, t.getDirection());
		t.setDirection(725);
		assertEquals(5, t.getDirection());
	}

	@Test
	public void shotKeepsTheFractionalDirectionAndSplitsItsPower()
	{
		Tank t = new Tank(100, 200, 0);
		t.setFireDirection(12.5125);
		t.setFireAngle(30);
		t.setFirePower(100);
		Projectile p = t.fire();
		// The fractional direction survives to within one arc second, and power 100 at angle 30
		// gives a height velocity of 50 and a horizontal speed of 50.
		assertEquals(12.5125, Math.toDegrees(Math.atan2(p._yVelocity, p._xVelocity)), 1.0 / 3600);
		assertEquals(50, p._heightVelocity, 1e-9);
		assertEquals(50, Math.hypot(p._xVelocity, p._yVelocity), 1e-9);
		t.setFireDirection(7);
		p = t.fire();
		assertEquals(7, Math.toDegrees(Math.atan2(p._yVelocity, p._xVelocity)), 1e-9);
	}

	@Test
	public void shotFliesUntilItComesDown()
	{
		Projectile p = new Projectile(0, 0, 0, 45, 100);
		assertTrue(p.isAlive());
		assertTrue(p.tick(200));
		assertTrue(p.getHeight() > 0 && p.getX() > 0);
		while (p.tick(200)) { }
		assertFalse(p.isAlive());
		assertEquals(0, p.getHeight(), 0);
		assertEquals(0, p.getY(), 1e-9);
	}

	@Test
	public void landingStepStopsAtTheGround()
	{
		Projectile p = new Projectile(0, 0, 0, 30, 100);
		// A height of 2 and a steep fall make the next step the landing one; in that step x stops
		// at 2.5.
		p._height = 2;
		p._heightVelocity = -40;
		assertFalse(p.tick(200));
		assertEquals(2.5, p.getX(), 1e-9);
	}
}
