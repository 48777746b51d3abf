/*
 * Runs one screen of a turn-based artillery game for up to eight tanks, indexed 0 to 7 in parallel
 * per-player arrays. initialize loads images, sounds, players, sprites and layout in that order,
 * and startGame places the tanks and arms the first turn. Mouse handlers set the current player's
 * wheel, speed, turret dial and power. The done button moves the tank and launches a projectile.
 * tick then advances the shot, resolves its blast, and after a delay passes control to the next
 * living tank, which fires at once if it is computer-run. Positions are world units; the screen
 * position is world divided by 10 plus the playfield origin.
 */
package com.sylatix.retro.modern.search;

import com.sylatix.retro.shared.search.Projectile;
import com.sylatix.retro.shared.search.Tank;
import com.sylatix.urcl.gui.element.Element;
import com.sylatix.urcl.gui.element.ImageElement;
import com.sylatix.urcl.gui.element.TextElement;
import com.sylatix.urcl.gui.widget.AnimatedButton;
import com.sylatix.urcl.gui.widget.TextButton;
import com.sylatix.urcl.ui.Display;
import com.sylatix.urcl.ui.DisplayHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Random;

public class TankDisplay extends Display
{
	private static final Point DEF_PLACE = new Point(0,0);
	/**
	 * Fallback for any rectangle missing from the config; with zero size its contains() never
	 * matches, so clicks on that control are ignored.
	 */
	private static final Rectangle DEF_RECT = new Rectangle (0,0,0,0);

	private static final String PLAYERCOLORS = "10PLAYERCOLOR";
	private static final String PLAYERNAMES = "10PLAYERNAME";
	private static final String BACKDROP_IMAGE = "10BACKDROP";
	private static final String TANKICONS = "10TANKICONS";
	private static final String TANKWHEEL = "10WHEEL";
	private static final String TANKSPEED = "10SPEED";

	private static final String MESSAGESPOT = "10MESSAGESPOT";
	private static final String PLAYFIELD = "10PLAYFIELD";
	private static final String WHEELSPOT = "10WHEELSPOT";
	private static final String SPEEDSPOT = "10SPEEDSPOT";
	private static final String TURRETDIRECTIONSPOT = "10TURRETDIRSPOT";
	private static final String TURRETANGLESPOT = "10TURRETANGSPOT";
	private static final String FIRINGPOWERSPOT = "10POWERSPOT";
	private static final String DONEBUTTONSPOT = "10DONESPOT";
	private static final String DIRECTIONLABEL = "10DIRLABEL";

	private static final String USE_SOUND = "10USESOUND";
	private static final String SOUND_IMAGE = "10SOUNDIMAGE";
	private static final String SOUND_RECT = "10SOUNDRECT";
	private static final String SHOOT_SOUND = "10SHOOTSOUND";
	private static final String HIT_SOUND = "10HITSOUND";
	private static final String MISS_SOUND = "10MISSSOUND";
	private static final String WIN_SOUND = "10WINSOUND";
	
	/**
	 * These indices pick the slots in _buttons and are the cases handleButton switches on.
	 */
	private static final int BTN_BIGDEC_POWER = 0;
	private static final int BTN_DECREMENT_POWER = 1;
	private static final int BTN_INCREMENT_POWER = 2;
	private static final int BTN_BIGINC_POWER = 3;
	private static final int BTN_DONE = 4;
	
	Image _background;
	Random _random;
	boolean _fullPaint;
	
	boolean _gameOver;
	int _nextTurnDelay;
	
	/**
	 * Half the side of the square blast in world units, set by setExplosionRadius.
	 */
	int _explosionRadius;
	
	private Rectangle _messageSpot;
	private Rectangle _playfield;
	private Rectangle _wheelSpot;
	private Rectangle _speedSpot;
	private Rectangle _turretDirSpot;
	private Rectangle _turretAngSpot;
	private Rectangle _powerSpot;
	private Rectangle _doneSpot;
	/**
	 * The area a shot may stay in, in world units: the playfield size times 10, anchored at 0,0.
	 */
	private Rectangle _shotBounds;
	
	ImageElement _wheelSprite;
	ImageElement _speedSprite;

	TextButton[] _buttons;
	TextElement _powerLabel;
	TextElement _message;
	TextElement _facingLabel;
	TextElement _turretDirLabel;
	TextElement _turretAngLabel;
	
	private static final int TOTAL_BUTTONS = 5;

	private boolean[] _playerAlive;
	private int[] _playerType;
	private int[] _playerTurn;
	
	private int[] _playerSpeed;
	private double[] _playerTDir;
	private int[] _playerTAng;
	private int[] _playerPower;
	
	private Tank[] _playerTank;	
	private ImageElement[] _playerSprite;
	private Element[] _lastShotSprite;
	private Color[][] _playerColors;
	private String[] _playerNames;
	
	private int _curPlayer;
	/**
	 * Non-null only while a shot is in flight; the wheel, speed and turret controls ignore clicks
	 * until it is cleared.
	 */
	private Projectile _curProjectile;
	
	boolean _useSound;
	AnimatedButton _soundToggle;
	private Rectangle _soundRect;

	/**
	 * Per-player computer aim: the last target index, where -1 means none yet, and the power
	 * window that shots are drawn from.
	 */
	private int[] _aiLastTarget;
	private int[] _aiLowPower;
	private int[] _aiHighPower;

	/**
	 * Must run after preparePlayers, because it fills _playerTank and reads _playerColors, which
	 * that method allocates.
	 */
	private void prepareSprites ()
	{
		Container c = _displayHandler.getContainer();
		_res.addImage (TANKICONS, _config.getString (TANKICONS, "tanks.gif"));
		_res.addImage (TANKWHEEL, _config.getString (TANKWHEEL, "wheel.gif"));
		_res.addImage (TANKSPEED, _config.getString (TANKSPEED, "speed.gif"));

		_playerSprite = new ImageElement[8];
		_lastShotSprite = new Element[8];
		
		for (int cntr = 0;cntr < 8; cntr++)
		{
			_playerTank[cntr] = new Tank();
			_playerSprite[cntr] = new ImageElement (c, _res.getImage(TANKICONS), 8, 8);
			_playerSprite[cntr].setVisible(false);
			
			_lastShotSprite[cntr] = new Element();
			_lastShotSprite[cntr].setFilled (true);
			// Each player's last-impact marker is a filled box in that player's base colour.
			_lastShotSprite[cntr].setFillColor (_playerColors[cntr][1]);
		}
	}

	/**
	 * The toggle button is always built, but the clips load only when the config turns sound on;
	 * playSound checks the same flag, so unloaded clips are never played.
	 */
	private void prepareSounds()
	{
		_useSound = (_config.getInt (USE_SOUND, 0) == 1);
		_res.addImage (SOUND_IMAGE, _config.getString (SOUND_IMAGE, "sound.gif"));
		_soundRect = _config.getRectangle (SOUND_RECT, DEF_RECT);
		_soundToggle = new AnimatedButton (_displayHandler.getContainer(), _res.getImage(SOUND_IMAGE), _soundRect.x, _soundRect.y, _soundRect.width, _soundRect.height, 2);
		if (_useSound)
		{
			_res.addAudioClip (SHOOT_SOUND, _config.getString (SHOOT_SOUND, "silent.au"));
			_res.addAudioClip (HIT_SOUND, _config.getString (HIT_SOUND, "silent.au"));
			_res.addAudioClip (MISS_SOUND, _config.getString (MISS_SOUND, "silent.au"));
			_res.addAudioClip (WIN_SOUND, _config.getString (WIN_SOUND, "silent.au"));
		}
	}

	/**
	 * Colours come in darker, base and brighter triplets per player, used for a button's normal,
	 * hover and pressed states.
	 */
	private void preparePlayers()
	{
		_playerAlive = new boolean[8];
		_playerType = new int[8];
		_playerTurn = new int[8];
		_playerSpeed = new int[8];
		_playerTDir = new double[8];
		_playerTAng = new int[8];
		_playerPower = new int[8];
		_playerTank = new Tank[8];
		_curPlayer = 0;
		
		_playerColors = new Color[8][3];
		_playerNames = new String[8];
		for (int cntr = 0;cntr < 8;cntr++)
		{
			// Names default to "Player 1" through "Player 8", one-based.
			_playerNames[cntr] = _config.getString (PLAYERNAMES + "[" + cntr + "]", "Player " + (cntr+1));
			_playerColors[cntr][1] = _config.getColor (PLAYERCOLORS + "[" + cntr + "]", Color.white);
			_playerColors[cntr][2] = _playerColors[cntr][1].brighter();
			_playerColors[cntr][0] = _playerColors[cntr][1].darker();
		}
		
		_aiLastTarget = new int[8];
		_aiLowPower = new int[8];
		_aiHighPower = new int[8];
	}
	
	/**
	 * This replaces _playerType with zeros, so setPlayerType calls only stick when made after
	 * layout.
	 */
	public void prepareLayout()
	{
		Container c = _displayHandler.getContainer();
		_playerType = new int[8];
		_messageSpot = _config.getRectangle(MESSAGESPOT, DEF_RECT);
		_message = new TextElement (c, "?", _messageSpot.x, _messageSpot.y);
		_message.setVisible (true);
		
		_playfield = _config.getRectangle(PLAYFIELD, DEF_RECT);
		// For example, a 400 by 300 playfield gives shot bounds of 4000 by 3000 world units.
		_shotBounds = new Rectangle (0,0,_playfield.width*10,_playfield.height*10);
		
		_wheelSpot = _config.getRectangle(WHEELSPOT, DEF_RECT);
		_wheelSprite = new ImageElement (c, _res.getImage(TANKWHEEL), _wheelSpot.width, _wheelSpot.height);
		_wheelSprite.setLocation(_wheelSpot.x,_wheelSpot.y);
		_wheelSprite.setVisible (true);

		_speedSpot = _config.getRectangle(SPEEDSPOT, DEF_RECT);
		_speedSprite = new ImageElement (c, _res.getImage(TANKSPEED), _speedSpot.width, _speedSpot.height);
		_speedSprite.setLocation(_speedSpot.x,_speedSpot.y);
		_speedSprite.setVisible (true);

		_turretDirSpot = _config.getRectangle(TURRETDIRECTIONSPOT, DEF_RECT);		
		_turretAngSpot = _config.getRectangle(TURRETANGLESPOT, DEF_RECT);				
		_turretDirLabel = new TextElement (c, "dir", _turretDirSpot.x, _turretDirSpot.y+_turretDirSpot.height-20);
		_turretAngLabel = new TextElement (c, "dir", _turretAngSpot.x, _turretAngSpot.y+_turretAngSpot.height);
		_turretDirLabel.setVisible (true);
		_turretAngLabel.setVisible (true);

		_powerSpot = _config.getRectangle(FIRINGPOWERSPOT, DEF_RECT);		
		_doneSpot = _config.getRectangle(DONEBUTTONSPOT, DEF_RECT);
		
		// the power row is split into six slots: two buttons, a double width label, two buttons
		int powWidth = _powerSpot.width / 6;
		_buttons = new TextButton[TOTAL_BUTTONS];
		_buttons[BTN_BIGDEC_POWER] = new TextButton (c, "<<", _powerSpot.x, _powerSpot.y, powWidth, _powerSpot.height);
		_buttons[BTN_DECREMENT_POWER] = new TextButton (c, "<", _powerSpot.x+powWidth, _powerSpot.y, powWidth, _powerSpot.height);
		// The label starts at slot 2 and has slots 2 and 3; with a 300-wide row each slot is 50,
		// so it begins 100 in.
		_powerLabel = new TextElement (c, "?", _powerSpot.x+powWidth*2, _powerSpot.y);
		_powerLabel.setVisible (true);
		_buttons[BTN_INCREMENT_POWER] = new TextButton (c, ">", _powerSpot.x+powWidth*4, _powerSpot.y, powWidth, _powerSpot.height);
		_buttons[BTN_BIGINC_POWER] = new TextButton (c, ">>", _powerSpot.x+powWidth*5, _powerSpot.y, powWidth, _powerSpot.height);
		_buttons[BTN_DONE] = new TextButton (c, "DONE", _doneSpot.x, _doneSpot.y, _doneSpot.width, _doneSpot.height);
		
		Rectangle r = _config.getRectangle(DIRECTIONLABEL, DEF_RECT);
		_facingLabel = new TextElement (c, "Direction: ?", r.x, r.y);
		_facingLabel.setVisible (true);
	}

	/**
	 * Sends loading progress events from 20 to 100 between steps. The step order matters because
	 * later steps use arrays and images from earlier ones.
	 */
	public boolean initialize (DisplayHandler displayHandler)
	{
		super.initialize (displayHandler);
		_random = new Random();

		displayHandler.displayEvent (this, "LOADING 20");

		_res.addImage (BACKDROP_IMAGE, _config.getString (BACKDROP_IMAGE, "backdrop.jpg"));
		
		_background = _res.getImage (BACKDROP_IMAGE);

		displayHandler.displayEvent (this, "LOADING 40");

		prepareSounds();
		preparePlayers();

		displayHandler.displayEvent (this, "LOADING 60");

		prepareSprites();

		displayHandler.displayEvent (this, "LOADING 80");
		
		prepareLayout();

		displayHandler.displayEvent (this, "LOADING 100");

		return true;
	}

	public boolean begin()
	{
		_fullPaint = true;
		return super.begin();
	}

	/**
	 * Updates button hover state and repaints only when a button reports a change.
	 */
	public void mouse_move (int x, int y, boolean pressed)
	{
		boolean repaint = false;
		for (int cntr = 0; cntr < TOTAL_BUTTONS; cntr++)
		{
			repaint |= _buttons[cntr].hitTest (x, y, pressed);
		}

		if (repaint)
		{
			_displayHandler.refreshDisplay (this);
		}
	}

	public void mouse_down (int x, int y)
	{
		boolean repaint = false;
		for (int cntr = 0; cntr < TOTAL_BUTTONS; cntr++)
		{
			repaint |= _buttons[cntr].press (x, y);
		}
		repaint |= _soundToggle.press (x, y);
		if (repaint)
		{
			_displayHandler.refreshDisplay (this);
		}
	}

	/**
	 * Once the game is over, any release returns to the title. Otherwise it adjusts a control
	 * under the pointer, then lets each button handle the release.
	 */
	public void mouse_up (int x, int y)
	{
		boolean repaint = true;
		
		if (_gameOver)
		{
			_displayHandler.displayEvent (this, "TANK_TITLE");
			return;
		}
		
		if (_curProjectile == null)
		{
			if (_wheelSpot.contains(x,y))
			{
				// The left 64 pixels of the wheel turn it one frame left and the rest one frame
				// right, within frames 0 to 4. doMove reads frame 0 as a -90 degree turn, 2 as
				// none and 4 as +90.
				if (x - _wheelSpot.x < 64)
					_wheelSprite.setFrameIndex (Math.max (0, _wheelSprite.getFrameIndex()-1));
				else
					_wheelSprite.setFrameIndex (Math.min (4, _wheelSprite.getFrameIndex()+1));
			}
			else if (_speedSpot.contains(x,y))
			{
				// Each 32 pixel band down the speed area picks a frame, top band 3 down to 0;
				// doMove subtracts 1, so a move of 2 down to -1.
				_speedSprite.setFrameIndex (3-((y-_speedSpot.y) / 32));
			}
			else if (_turretDirSpot.contains (x,y))
			{
				// The dial centre is 64 pixels in from the corner; the angle grows
				// counter-clockwise on screen with up as 90.
				_playerTDir[_curPlayer] = findAngle(_turretDirSpot.x+64,_turretDirSpot.y+64,x,y);
				updateAngles();
			}
			else if (_turretAngSpot.contains (x,y))
			{
				// The elevation dial pivots on its left edge 64 pixels down, so clicks up and to
				// the right give 0 to 90.
				_playerTAng[_curPlayer] = (int)findAngle(_turretAngSpot.x,_turretAngSpot.y+64,x,y);
				updateAngles();
			}
		}
		
		for (int cntr = 0; cntr < TOTAL_BUTTONS; cntr++)
		{
			if (_buttons[cntr].release (x, y))
			{
				repaint = true;
				handleButton(cntr);
			}
		}

		repaint |= _soundToggle.release (x, y);

		if (repaint)
		{
			_displayHandler.refreshDisplay (this);
		}
	}

	/**
	 * The projectile advances one fixed step per tick, whatever ms is passed in. The turn delay
	 * counts ticks, so 15 after a shot means 15 ticks before nextPlayer.
	 */
	public void tick (int ms)
	{
		boolean repaint = false;
		for (int cntr = 0; cntr < TOTAL_BUTTONS; cntr++)
		{
			repaint |= _buttons[cntr].consumeDirty (ms);
		}
		repaint |= _soundToggle.consumeDirty (ms);

		if (_curProjectile != null)
		{
			moveProjectile();
			repaint = true;
		}
		
		if (_nextTurnDelay > 0)
		{
			_nextTurnDelay--;
			if (_nextTurnDelay <= 0)
			{
				nextPlayer();
			}
		}
		
		if (repaint)
		{
			_displayHandler.refreshDisplay (this);
		}
	}

	/**
	 * On landing, destroys every living tank inside the blast square, shows the shooter's impact
	 * marker, and sets the turn delay. A shot that leaves the bounds is run to its end without a
	 * blast. Either way the projectile is cleared, so controls unlock next turn.
	 */
	private void moveProjectile ()
	{
		_curProjectile.tick(200);
		if (!_curProjectile.isAlive())
		{
			// Example: landing at 2000,1500 with radius 35 gives a blast of 1965,1465 sized 70; on
			// screen that is 196,146 plus the playfield origin, 7 pixels square.
			Rectangle blast = new Rectangle ((int)(_curProjectile.getX()-_explosionRadius), (int)(_curProjectile.getY()-_explosionRadius), 
				_explosionRadius*2, _explosionRadius*2);
			_lastShotSprite[_curPlayer].setBounds (blast.x / 10 + _playfield.x, blast.y / 10 + _playfield.y,
				blast.width/10, blast.height/10);
			_lastShotSprite[_curPlayer].setVisible (true);
			
			boolean hitTank = false;
			// Every tank still in play is tested, including the shooter. If several are hit, the
			// message names the last one.
			for (int cntr = 0;cntr < 8;cntr++)
			{
				if (_playerAlive[cntr] && blast.contains ((int)_playerTank[cntr].getX(),(int)_playerTank[cntr].getY()))
				{
					hitTank = true;
					_playerAlive[cntr] = false;
					_playerSprite[cntr].setVisible(false);
					_lastShotSprite[cntr].setVisible(false);
					
					_displayHandler.log ("Tank " + cntr + " destroyed.");
					_message.setText (_displayHandler.getContainer(), _playerNames[_curPlayer] + " destroyed " + _playerNames[cntr]);
				}
			}
			
			// The computer learns from the impact point before the projectile reference is
			// dropped.
			aiAnalyseShot (_curPlayer, _curProjectile.getX(), _curProjectile.getY());
			
			_curProjectile = null;
			
			if (hitTank)
			{
				playSound(HIT_SOUND);	
			}
			else
			{
				playSound(MISS_SOUND);
			}
			
			_nextTurnDelay = 15;
			return;
		}
		if (!_shotBounds.contains ((int)_curProjectile.getX(),(int)_curProjectile.getY()))
		{
			// The shot keeps flying off screen until it lands, so the computer learns from the
			// real landing point; no tanks are tested.
			while (_curProjectile.isAlive())
			{
				_curProjectile.tick(200);
			}
			aiAnalyseShot (_curPlayer, _curProjectile.getX(), _curProjectile.getY());
			_curProjectile = null;
			_lastShotSprite[_curPlayer].setVisible(false);
			_message.setText (_displayHandler.getContainer(), _playerNames[_curPlayer] + "'s shot out of bounds!");
			_nextTurnDelay = 15;
			return;
		}
	}

	/**
	 * Paint order sets layering: backdrop, controls, tanks, impact markers, projectile, then the
	 * current player's turret dials and labels on top. With no backdrop image it fills a fixed 640
	 * by 480 blue area.
	 */
	public synchronized void render (Graphics g, Component comp)
	{
		if (_background == null)
		{
			g.setColor (Color.blue);
			g.fillRect (0, 0, 640, 480);
		}
		else
		{
			g.drawImage (_background, 0, 0, comp);
		}
		_wheelSprite.paint (g, comp);
		_speedSprite.paint (g, comp);
		int cntr;
		for (cntr = 0; cntr < TOTAL_BUTTONS; cntr++)
		{
			_buttons[cntr].paint (g, comp);
		}
		_powerLabel.paint(g, comp);
		
		for (cntr = 0; cntr < 8; cntr++)
		{
			_playerSprite[cntr].paint (g, comp);
		}
		for (cntr = 0; cntr < 8; cntr++)
		{
			_lastShotSprite[cntr].paint(g, comp);
		}
		drawProjectile (g);
		
		g.setColor (_playerColors[_curPlayer][1]);
		drawAngle (g, _turretDirSpot.x+64, _turretDirSpot.y+64, _playerTDir[_curPlayer], 64, 5);
		drawAngle (g, _turretAngSpot.x, _turretAngSpot.y+64, _playerTAng[_curPlayer], 64, 5);
		
		_message.paint(g, comp);
		_facingLabel.paint(g,comp);
		_turretDirLabel.paint(g,comp);
		_turretAngLabel.paint(g,comp);

		_soundToggle.paint (g, comp);
		// Frame 1 of the toggle means sound on, marked by a red outline.
		if (_soundToggle.getFrame() == 1)
		{
			g.setColor (Color.red);
			g.drawRect (_soundRect.x, _soundRect.y, _soundRect.width, _soundRect.height);
		}
	}
	
	/**
	 * Fills a bar 2*thick wide and size long from x,y, pointing at ang degrees counter-clockwise
	 * from the right. Example: ang 0, thick 5, size 64 gives corners x,y-5; x,y+5; x+64,y+5;
	 * x+64,y-5.
	 */
	private void drawAngle (Graphics g, int x, int y, double ang, int size, int thick)
	{
		int[] xpoints = new int[5];
		int[] ypoints = new int[5];
		
		// The perpendicular direction sets the bar's two base corners either side of x,y.
		double boxAng = ang + 90.0;
		if (boxAng >= 360.0) boxAng -= 360.0;
		
		double rad = boxAng * Math.PI / 180.0;
		double xoff = Math.cos(rad) * thick;
		double yoff = Math.sin(rad) * thick;

		// we invert yoff because the screen Y axis points down
		xpoints[0] = x + (int)xoff;
		ypoints[0] = y - (int)yoff;

		xpoints[1] = x - (int)xoff;
		ypoints[1] = y + (int)yoff;

		// The length vector is added to both base corners for the far end.
		rad = ang * Math.PI / 180.0;
		xoff = Math.cos(rad) * size;
		yoff = Math.sin(rad) * size;
		
		xpoints[2] = xpoints[1] + (int)xoff;
		ypoints[2] = ypoints[1] - (int)yoff;

		xpoints[3] = xpoints[0] + (int)xoff;
		ypoints[3] = ypoints[0] - (int)yoff;

		xpoints[4] = xpoints[0];
		ypoints[4] = ypoints[0];	
		
		g.fillPolygon (xpoints, ypoints, 5);
	}

	/**
	 * Draws the shot in screen space with a white ring. With no projectile in flight, the first
	 * getX call throws and the empty catch skips drawing.
	 */
	private void drawProjectile (Graphics g)
	{
		try
		{
			int x = (int)(_curProjectile.getX() / 10.0);
			int y = (int)(_curProjectile.getY() / 10.0);
			// Size shows the shot's height: 2000 gives 8 pixels; anything below 750 stays at the 3
			// pixel minimum.
			int h = Math.max (3, (int)(_curProjectile.getHeight() / 250.0));
			
			int hh = h / 2;
			
			x += _playfield.x;
			x -= hh;
			y += _playfield.y;
			y -= hh;
			
			g.setColor (Color.white);
			g.drawOval (x-2, y-2, h + 4, h+4);
			g.fillOval (x, y, h, h);
		}
		catch (NullPointerException e)
		{
		}
	}

	/**
	 * Plays only when sound was enabled in the config and the toggle is on.
	 */
	private void playSound (String key)
	{
		if (_useSound && _soundToggle.getFrame() == 1)
		{
			_res.playAudio(key);
		}
	}

	/**
	 * Returns the screen angle from the first point to the second, counter-clockwise with up as
	 * 90, in the range above 0 up to 360. A point straight right gives 360 and straight left gives
	 * 180; the same point gives 90.
	 */
	public double findAngle (int x1, int y1, int x2, int y2)
	{
		// work out the difference between the two sets of points
		int distX = x2-x1;
		int distY = y2-y1;
		
		// calculate the absolute values of the difference
		int absX = Math.abs (distX);
		int absY = Math.abs (distY);
		
		if (absX == 0) // if x1 == x2 then there are 2 possibilities
		{
			if (distY > 0) // target is below the source
				return 270.0;
			else // target is above the source
				return 90.0;
		}
		
		double tan = (double)absY / absX;
		double atan = Math.atan (tan);
		double deg = (atan / Math.PI) * 180.0;
		
		// Example: from 0,0 to -10,10 gives deg 45, distX below zero and distY above, so 225.
		if (distX < 0) // we are in quadrant 2 or 3
		{
			if (distY < 0) // we are in quadrant 2
				return 180.0 - deg;
			else // we are in quadrant 3
				return 180.0 + deg;
		}
		else // we are in quadrant 1 or 4
		{
			if (distY < 0) // we are in quadrant 1
				return deg;
			else // we are in quadrant 4
				return 360.0 - deg;
		}
	}

	/**
	 * Recolours every button to the player's triplet and shows or hides them together. Each caller
	 * passes _curPlayer, which the power label reads.
	 */
	private void setButtonState (int player, boolean visible)
	{
		Container c = _displayHandler.getContainer();
		for (int cntr = 0;cntr < TOTAL_BUTTONS; cntr++)
		{
			_buttons[cntr].setNormalColors(_playerColors[player][0],Color.black);
			_buttons[cntr].setHoverColors(_playerColors[player][1],Color.black);
			_buttons[cntr].setPressedColors(_playerColors[player][2],Color.black);
			_buttons[cntr].setVisible(visible);
			// a hidden widget still takes presses, so it is disabled too
			_buttons[cntr].setEnabled(visible);
		}

		_powerLabel.setText(c, "" + _playerPower[_curPlayer]);
		
		if (visible)
		{
			// On a new human turn the wheel resets to no turn and the speed to no move.
			_wheelSprite.setFrameIndex (2);
			_speedSprite.setFrameIndex (1);
		}
		
		updateAngles();
	}
	
	/**
	 * Refreshes the current player's three labels from the tank and the dial values.
	 */
	private void updateAngles()
	{
		Container c = _displayHandler.getContainer();		
		// The tank heading grows clockwise on screen, so it is shown as 360 minus it to match the
		// counter-clockwise dials.
		_facingLabel.setText (c, "Facing " + (360-_playerTank[_curPlayer].getDirection()) + " deg");
		
		int n = (int)_playerTDir[_curPlayer];
		double dtemp = _playerTDir[_curPlayer] - n;
		
		// Splits the fraction into minutes and seconds: 10.515625 gives 10deg 30min 56sec.
		int m = (int)(dtemp * 60.0);
		int s = (int)((dtemp * 3600.0) % 60.0);
		
		_turretDirLabel.setText (c, "" + n + "deg " + m + "min " + s + "sec");
		_turretAngLabel.setText (c, "" + _playerTAng[_curPlayer] + "deg");
	}

	/**
	 * Power is kept between 1 and 1000 in steps of 1 or 10; the label is refreshed for every
	 * button, including done.
	 */
	private void handleButton (int id)
	{
		switch (id)
		{
			case BTN_BIGDEC_POWER:
				_playerPower[_curPlayer] = Math.max (1, _playerPower[_curPlayer] - 10);
				break;
			case BTN_DECREMENT_POWER:
				_playerPower[_curPlayer] = Math.max (1, _playerPower[_curPlayer] - 1);
				break;
			case BTN_INCREMENT_POWER:
				_playerPower[_curPlayer] = Math.min (1000, _playerPower[_curPlayer] + 1);
				break;
			case BTN_BIGINC_POWER:
				_playerPower[_curPlayer] = Math.min (1000, _playerPower[_curPlayer] + 10);
				break;
			case BTN_DONE:
				doMove();
				break;
		}
		_powerLabel.setText(_displayHandler.getContainer(), "" + _playerPower[_curPlayer]);
	}

	/**
	 * Returns an integer from low to high, both included; masking the sign bit keeps the remainder
	 * non-negative. rand(-1,4) spans 6 values, -1 to 4.
	 */
	public int rand(int low, int high)
	{
		int r = high - low + 1;
		if (r == 1) return low;
		return ((_random.nextInt() & 0x7FFFFFFF) % r) + low;
	}
	
	public void setPlayerType (int id, int type)
	{
		_playerType[id] = type;
	}
	
	/**
	 * Converts a setting into blast half-size in world units: 0 gives 15, 1 gives 35, 2 gives 55.
	 */
	public void setExplosionRadius(int radius)
	{
		_explosionRadius = (10 * ((radius * 2) + 1)) + 5;
		_displayHandler.log ("Explosion Radius set for " + _explosionRadius);
	}
	
	/**
	 * Places all eight tanks, shows only those whose type is above 0, and resets headings, dials
	 * and power to their defaults. Setting _curPlayer to 7 with a delay of 1 makes the next tick
	 * call nextPlayer, which wraps to the first living tank from 0.
	 */
	public void startGame()
	{
		for (int cntr = 0;cntr < 8; cntr++)
		{
			boolean valid = true;
			double placeX, placeY;
			do
			{
				valid = true;
				// Spots run from 200 to 3790 world units in steps of 10.
				placeX = rand(20,379)*10;
				placeY = rand(20,379)*10;
				for (int cntrT = 0;cntrT < cntr; cntrT++)
				{
					double checkX = _playerTank[cntrT].getX();
					double checkY = _playerTank[cntrT].getY();
					// A spot is rejected if it lies within 100 of any earlier tank on either axis
					// alone, so no two tanks share a row or column band.
					if ((placeX > checkX - 100 && placeX < checkX + 100) || (placeY > checkY - 100 && placeY < checkY + 100))
						valid = false;
				}
			} while (!valid);
			
			_playerTank[cntr].setLocation (placeX,placeY);
			_playerTank[cntr].setDirection (0);
			// The sprite sits 4 pixels up and left so an 8 pixel sprite is centred on the tank.
			_playerSprite[cntr].setLocation((int)(_playerTank[cntr].getX()/10.0+_playfield.x-4), 
				(int)(_playerTank[cntr].getY()/10.0+_playfield.y-4));
			// Each player has 8 frames, one per 45 degree heading, starting at player times 8.
			_playerSprite[cntr].setFrameIndex(cntr * 8);
			_playerAlive[cntr] = _playerType[cntr] > 0;
			_playerSprite[cntr].setVisible(_playerAlive[cntr]);
			_lastShotSprite[cntr].setVisible(false);
			
			_aiLastTarget[cntr] = -1;
			_playerTurn[cntr] = 0;
			_playerSpeed[cntr] = 0;
			_playerTDir[cntr] = 0.0;
			_playerTAng[cntr] = 45;
			_playerPower[cntr] = 100;
		}
		_gameOver = false;
		_curPlayer = 7;
		_nextTurnDelay = 1;
	}

	private void doMove()
	{
		// Wheel frames 0 to 4 give turns of -90, -45, 0, 45 and 90 degrees.
		_playerTank[_curPlayer].turn((45*_wheelSprite.getFrameIndex())-90);
		int dir = _playerTank[_curPlayer].getDirection();
		int move = _speedSprite.getFrameIndex()-1;
		handleTankMovement (dir, move);
		// The dial grows counter-clockwise while the tank heading grows clockwise, so 360 minus
		// converts; aiTargeting applies the same conversion back.
		_playerTank[_curPlayer].setFireDirection(360.0-_playerTDir[_curPlayer]);
		_playerTank[_curPlayer].setFireAngle(_playerTAng[_curPlayer]);
		_playerTank[_curPlayer].setFirePower(_playerPower[_curPlayer]);
		_curProjectile = _playerTank[_curPlayer].fire();
		playSound(SHOOT_SOUND);
		// Hiding the buttons ends the human's input until nextPlayer shows them again.
		setButtonState (_curPlayer, false);

	}
	
	/**
	 * Moves the current tank 10 world units per speed step along its heading's 45 degree sector,
	 * clamping the advancing axis to the shot bounds. It then updates the sprite's position and
	 * heading frame. Example: facing 135 gives sector 3, so speed 2 moves 20 left and 20 down.
	 */
	private void handleTankMovement (int facing, int speed)
	{
		// facing is split into eight 45 degree steps
		int dir = facing/45;
		int move = 10 * speed;
		switch (dir)
		{
		case 0:
			_playerTank[_curPlayer].setLocation (Math.min(_playerTank[_curPlayer].getX()+move,_shotBounds.width), 
				_playerTank[_curPlayer].getY());
			break;
		case 1:
			_playerTank[_curPlayer].setLocation(Math.min(_playerTank[_curPlayer].getX()+move,_shotBounds.width), 
				Math.min(_shotBounds.height,_playerTank[_curPlayer].getY()+move));
			break;
		case 2:
			_playerTank[_curPlayer].setLocation(_playerTank[_curPlayer].getX(), 
				Math.min(_playerTank[_curPlayer].getY()+move,_shotBounds.height));
			break;
		case 3:
			_playerTank[_curPlayer].setLocation(Math.max(0,_playerTank[_curPlayer].getX()-move), 
				Math.min(_shotBounds.height,_playerTank[_curPlayer].getY()+move));
			break;
		case 4:
			_playerTank[_curPlayer].setLocation(Math.max(0,_playerTank[_curPlayer].getX()-move), 
				_playerTank[_curPlayer].getY());
			break;
		case 5:
			_playerTank[_curPlayer].setLocation(Math.max(0,_playerTank[_curPlayer].getX()-move), 
				Math.max(0,_playerTank[_curPlayer].getY()-move));
			break;
		case 6:
			_playerTank[_curPlayer].setLocation(_playerTank[_curPlayer].getX(), 
				Math.max(_playerTank[_curPlayer].getY()-move,0));
			break;
		case 7:
			_playerTank[_curPlayer].setLocation(Math.min(_shotBounds.width,_playerTank[_curPlayer].getX()+move), 
				Math.max(0,_playerTank[_curPlayer].getY()-move));
			break;
		}
		// The sprite is re-placed even with no movement, so a turn alone still updates its heading
		// frame.
		_playerSprite[_curPlayer].setLocation((int)(_playerTank[_curPlayer].getX()/10.0+_playfield.x-4), 
			(int)(_playerTank[_curPlayer].getY()/10.0+_playfield.y-4));
		_playerSprite[_curPlayer].setFrameIndex(_curPlayer*8+dir);
	}
	
	/**
	 * Ends the game when one tank, no tank or no human tank remains, hiding the buttons. Otherwise
	 * it advances to the next living player and either shows the controls or runs the computer
	 * turn at once.
	 */
	private void nextPlayer()
	{
		Container c = _displayHandler.getContainer();
		
		int tankCount = 0;
		int humanCount = 0;
		int lastCounted = 0;
		for (int cntr = 0; cntr < 8; cntr++)
		{
			if (_playerAlive[cntr])
			{
				tankCount++;
				lastCounted = cntr;
				if (_playerType[cntr] == 1) // human player
				{
					humanCount++;
				}
			}
		}
		
		if (tankCount == 1)
		{
			playSound(WIN_SOUND);
			_message.setText (c, _playerNames[lastCounted] + " won! Click to return to title");
			_gameOver = true;
			_curPlayer = lastCounted;
			setButtonState(_curPlayer,false);
			return;
		}
		else if (tankCount == 0)
		{
			_message.setText (c, "NO WINNER! Click to return to title");
			_gameOver = true;
			setButtonState(_curPlayer,false);
			return;			
		}
		else if (humanCount == 0)
		{
			_message.setText (c, "ONLY COMPUTER LEFT! Click to return to title");
			_gameOver = true;
			setButtonState(_curPlayer,false);
			return;			
		}
		
		boolean valid = false;
		
		// At least two tanks are alive here, so this round-robin search from the current player
		// always stops.
		do
		{
			_curPlayer++;
			if (_curPlayer > 7)
				_curPlayer = 0;
			valid = _playerAlive[_curPlayer];
		} while (valid != true);
		
		_message.setText (c, _playerNames[_curPlayer] + "'s turn");
		// Type 1 is a human; any other living type is computer-run.
		if (_playerType[_curPlayer] == 1)
		{
			setButtonState (_curPlayer, true);
		}
		else
		{
			computerTurn();
		}
	}

	private void computerTurn()
	{
		aiMovement();
		aiTargeting (_curPlayer);
	}

	/**
	 * Returns the world angle from tank id to tank target, growing clockwise on screen because
	 * world Y points down. Example: shooter 1000,1000 to target 500,2000 gives atan(2), about
	 * 63.4, and 180 minus that is about 116.6.
	 */
	private double findAngle (int id, int target)
	{
		double sx, sy, tx, ty, dx, dy, tanAng, angRad, angDeg;
		
		sx = _playerTank[id].getX();
		tx = _playerTank[target].getX();
		dx = Math.abs(sx-tx);
		
		sy = _playerTank[id].getY();
		ty = _playerTank[target].getY();
		dy = Math.abs(sy-ty);
		
		tanAng = 0;
		
		// A tiny divisor stands in for zero so a target straight above or below gives about 90
		// before the quadrant step.
		if (dx > 0)
			tanAng = dy / dx;
		else
			tanAng = dy / 0.000000001;
		
		angRad = Math.atan (tanAng);
		angDeg = (angRad*180.0)/Math.PI;
		
		if (sx < tx) //  we are in quadrant 1 or 4
		{
			if (sy < ty) // we are in quadrant 4
			{
				return angDeg;
			}
			else // we are in quadrant 1
			{
				return 360.0 - angDeg;
			}
		}
		else // we are in quadrant 2 or 3
		{
			if (sy < ty) // we are in quadrant 3
			{
 				return 180.0 - angDeg;
			}
			else // we are in quadrant 2
			{
 				return 180.0 + angDeg;
			}
		}	
	}

	/**
	 * Turns by -90 to +90 in 45 degree steps and moves -1 to 4 speed steps, beyond the human range
	 * of -1 to 2.
	 */
	public void aiMovement()
	{
		int turnAngle = rand(-2,2);
		int advAmount = rand(-1,4);

		_playerTank[_curPlayer].turn (turnAngle*45);
		// the same frames a human's wheel and speed use: turn -2 is frame 0, move -1 is frame 0
		_wheelSprite.setFrameIndex(turnAngle+2);
		_speedSprite.setFrameIndex(advAmount+1);
		handleTankMovement (_playerTank[_curPlayer].getDirection(), advAmount);
	}

	/**
	 * Aims straight at the target with a fixed 45 degree elevation and a random power from the
	 * window. It copies the aim into the dial arrays so the labels show it, then fires.
	 */
	public void aiTargeting (int id)
	{
		// type 2 players pick a new target every shot
		if (_aiLastTarget[id] == -1 || _playerType[id] == 2)
		{
			aiAquireTarget(id);
		}
		else if (!_playerAlive[_aiLastTarget[id]])
		{
			aiAquireTarget(id);
		}
		
		double angle = findAngle(id, _aiLastTarget[id]);

		// widen the power range a little on each shot
		_aiLowPower[id] = Math.max(_aiLowPower[id]-5, 40);
		_aiHighPower[id] = Math.min(_aiHighPower[id]+5, 1000);

		// A fresh target's window of 50 to 350 becomes 45 to 355 on the first shot, then the floor
		// settles at 40.
		int power = rand(_aiLowPower[id],_aiHighPower[id]);

		_playerTank[id].setFireDirection(angle);
		_playerTank[id].setFireAngle(45);
		_playerTank[id].setFirePower(power);
		
		// Stored in dial form, counter-clockwise, so render and updateAngles show the aim the same
		// way as a human's.
		_playerTDir[id] = 360.0 - angle;
		_playerTAng[id] = 45;
		_playerPower[id] = power;

		setButtonState (id, false);
		_curProjectile = _playerTank[_curPlayer].fire();
		playSound(SHOOT_SOUND);
	}
	
	/**
	 * Picks a living tank other than id, evenly at random, and resets the power window to 50 to
	 * 350; with no candidate it falls back to tank 0.
	 */
	public void aiAquireTarget (int id)
	{
		int[] potentialList = new int[8];
		int valid = 0;
		for (int cntr = 0;cntr < 8; cntr++)
		{
			if (id != cntr && _playerAlive[cntr])
			{
				potentialList[valid] = cntr;
				valid++;
			}
		}
		int pick;
		if (valid > 0)
			pick = potentialList[rand(1,valid)-1];
		else
			pick = 0;

		_aiLastTarget[id] = pick;
		_aiHighPower[id] = 350;
		_aiLowPower[id] = 50;

		_displayHandler.log ("AI for " + id + " Choosing " + pick + " as new target");
	}

	/**
	 * For types 3 and above, narrows the power window by comparing the shooter's distance to its
	 * target with its distance to the impact. An overshoot caps the high end at this shot's power;
	 * a short shot raises the low end.
	 */
	private void aiAnalyseShot (int id, double hitX, double hitY)
	{
		if (_playerType[_curPlayer] < 3) // do not reduce error if they are too dumb
		{
			return;
		}
		double tempX, tempY;
		tempX = _playerTank[id].getX() - _playerTank[_aiLastTarget[id]].getX();
		tempY = _playerTank[id].getY() - _playerTank[_aiLastTarget[id]].getY();
		double targDist = Math.sqrt ((tempX*tempX) + (tempY*tempY));
		
		tempX = hitX - _playerTank[id].getX();
		tempY = hitY - _playerTank[id].getY();
		double hitDist = Math.sqrt ((tempX*tempX) + (tempY*tempY));

		_displayHandler.log ("AI: Target distance = " + targDist + " actual = " + hitDist);
		
		// Example: target 1500 away, impact 1800 away at power 200, so high becomes 200; the next
		// shot draws from the low end up to 205 after widening.
		if (targDist < hitDist)
		{
			// we fired too far so decrease max power
			_aiHighPower[id] = _playerTank[id].getFirePower();
		}
		else
		{
			// we fired with too little power so up the min power
			_aiLowPower[id] = _playerTank[id].getFirePower();
		}
	}
}
