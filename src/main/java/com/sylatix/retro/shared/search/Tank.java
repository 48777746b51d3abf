/*
 * Models a tank that keeps a position, a heading for driving and a separate firing direction split
 * into degrees, minutes and seconds, plus firing angle and power. Turning and moving change the
 * heading and position, and fire() turns the current state into a Projectile starting at the
 * tank's spot.
 */
package com.sylatix.retro.shared.search;

public class Tank
{
	protected double _x;
	protected double _y;
	protected int _direction;
	protected int _fireDirection;
	protected int _fireMinutes;
	protected int _fireSeconds;
	protected int _angle;
	protected int _power;
	protected boolean _alive;

	public Tank() { this(0, 0, 0, 0, 0, 0); }

	public Tank(double x, double y, int dir) { this(x, y, dir, 0, 0, 0); }

	public Tank(double x, double y, int dir, int fdir, int fang, int fpow)
	{
		_x = x;
		_y = y;

		// the sign bit is masked off rather than taking the absolute value
		_direction = ((dir & 0x7fffffff) % 360);
		_fireDirection = ((fdir & 0x7fffffff) % 360);

		// Angles up to 90 are kept; larger ones wrap modulo 90, so 100 becomes 10.
		if (fang <= 90)
		{
			_angle = (fang & 0x7fffffff);
		}
		else
		{
			_angle = (fang & 0x7fffffff) % 90;
		}

		_power = fpow;
		_alive = true;
	}

	public void setLocation(double x, double y)
	{
		_x = x;
		_y = y;
	}
	public double getX() { return _x; }
	public double getY() { return _y; }

	public void setDirection(int degrees)
	{
		// Adds 360 until the value is non-negative, so -450 becomes 270.
		while (degrees < 0)
		{
			degrees += 360;
		}

		_direction = degrees % 360;
	}
	public int getDirection() { return _direction; }

	public void setFireDirection(int degrees)
	{
		_fireDirection = ((degrees & 0x7fffffff) % 360);
		// Whole-degree setting clears minutes and seconds so fire() uses exactly this degree.
		_fireMinutes = 0;
		_fireSeconds = 0;
	}

	public void setFireDirection(double dir)
	{
		int degrees = (int)dir;
		double dtemp = (dir - degrees);

		// For 12.5 degrees: degrees 12, fraction 0.5, minutes 30, seconds (1800 % 60) = 0.
		int minutes = (int)(dtemp * 60.0);

		int seconds = ((int)(((dtemp * 3600.0)) % 60.0));

		setFireDirection(degrees, minutes, seconds);
	}

	public void setFireDirection(int degrees, int minutes, int seconds)
	{
		_fireDirection = ((degrees & 0x7fffffff) % 360);
		_fireMinutes = minutes;
		_fireSeconds = seconds;
	}

	public int getFireDirection() { return _fireDirection; }

	public void setFireAngle(int angle)
	{
		if (angle <= 90)
		{
			_angle = (angle & 0x7fffffff);
		}
		else
		{
			_angle = (angle & 0x7fffffff) % 90;
		}
	}

	public int getFireAngle() { return _angle; }

	public void setFirePower(int power) { _power = power; }
	public int getFirePower() { return _power; }

	public void setAlive(boolean alive) { _alive = alive; }
	public boolean isAlive() { return _alive; }

	public void turn(int deg)
	{
		setDirection((_direction + deg));
	}

	public void move(int units)
	{
		// Steps along the heading; at heading 90, moving 5 adds about 5 to y and about 0 to x.
		double rad = (_direction * Math.PI) / 180.0;

		double xadj = Math.cos(rad) * units;
		double yadj = Math.sin(rad) * units;

		_x += xadj;
		_y += yadj;
	}

	public Projectile fire()
	{
		// Reassembles fractional degrees, so 12°30'0" gives 12.5.
		double fireDir = (_fireDirection + (_fireMinutes / 60.0) + (_fireSeconds / 3600.0));
		return new Projectile(_x, _y, fireDir, _angle, _power);
	}
}
