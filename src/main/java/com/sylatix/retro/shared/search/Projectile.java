package com.sylatix.retro.shared.search;

public class Projectile
{
	public static final double GRAVITY = -9.8;

	protected double _x;
	protected double _y;
	protected double _height;

	protected double _xVelocity;
	protected double _yVelocity;
	protected double _heightVelocity;

	protected double _windX;
	protected double _windY;
	protected double _gravity;

	protected boolean _hasMoved;

	public Projectile(double x, double y, int dir, int ang, int power)
	{
		this(x, y, (double)dir, ang, power);
	}

	public Projectile(double x, double y, double dir, int ang, int power)
	{
		_x = x;
		_y = y;
		_height = 0;

		// Vertical speed is sin(angle) times power, and the ground speed gets what is left, not
		// cos(angle). For example, angle 30 and power 100 give height speed 50 and ground speed
		// 50.
		double rad = (ang * Math.PI) / 180.0;
		_heightVelocity = (Math.sin(rad) * power);

		double remaining = power - _heightVelocity;

		rad = (dir * Math.PI) / 180.0;
		_xVelocity = (Math.cos(rad) * remaining);
		_yVelocity = (Math.sin(rad) * remaining);

		_windX = 0;
		_windY = 0;
		_gravity = GRAVITY;

		_hasMoved = false;
	}

	public double getX() { return _x; }
	public double getY() { return _y; }
	public double getHeight() { return _height; }

	public void setWind(int dir, int power)
	{
		double rad = (dir * Math.PI) / 180.0;
		_windX = Math.cos(rad) * power;
		_windY = Math.sin(rad) * power;
	}

	public void setGravity(double gravity) { _gravity = gravity; }
	public boolean isAlive()
	{
		// A new projectile sits at height 0, so it still counts as alive until its first tick.
		if (_hasMoved && (_height <= 0))
		{
			return false;
		}

		return true;
	}

	public boolean tick(int ms)
	{
		double time = ms / 1000.0;

		// account for slightly negative heights, if needed
		double oldHeight = _height;
		_height += (_heightVelocity * time);
		if (_height <= 0)
		{
			// Shortens the step to the moment of ground contact. For example, height 2 with a drop
			// of 8 this step keeps a quarter of the time, and a shot still on the ground keeps none.
			time *= (oldHeight > 0) ? oldHeight / Math.abs(_heightVelocity * time) : 0;
			_height = 0;
		}

		// Gravity and wind use the possibly shortened time, after the position has moved.
		_heightVelocity += (_gravity * time);

		_x += (_xVelocity * time);
		_y += (_yVelocity * time);

		_xVelocity += (_windX * time);
		_yVelocity += (_windY * time);

		_hasMoved = true;

		if (_height <= 0)
		{
			return false;
		}

		return true;
	}
}
