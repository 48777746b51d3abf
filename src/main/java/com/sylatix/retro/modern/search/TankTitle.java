package com.sylatix.retro.modern.search;

import com.sylatix.retro.modern.Title;
import com.sylatix.urcl.gui.element.TextElement;
import com.sylatix.urcl.ui.DisplayHandler;
import com.sylatix.urcl.ui.comp.SRadioButton;
import com.sylatix.urcl.ui.comp.SRadioContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;

/**
 * The Tank Title display
 */
public class TankTitle extends Title
{
	/** Properties associated with the players buttons */
	static final int MAXPLAYERS = 8;
	/**
	 * These keys always carry "10" and ignore _preface.
	 */
	private static final String PLAYERROWS = "10PLAYERROWS";
	private static final String PLAYERCOLS = "10PLAYERCOLS";
	private static final String EXPLOSIONROW = "10EXPLOSIONROW";
	private static final String EXPLOSIONCOLS = "10EXPLOSIONCOLS";
	private static final String EXPLOSIONLABELS = "10EXPLOSIONLABEL";
	private static final String PLAYERCOLORS = "10PLAYERCOLOR";
	private static final String PLAYERNAMES = "10PLAYERNAME";

	protected int [] _playerRows;
	protected int [] _playerCols;
	protected SRadioButton []_radioButtons;	
	protected SRadioContainer[] _playerContainers;
	protected TextElement[] _playerLabels;
	protected SRadioButton[] _explosionButtons;
	protected SRadioContainer _explosionContainer;


	/**
	 * Default Constructor
	 */
	public TankTitle()
	{
	}

	/**
	 * Constructor with preface
	 *
	 * @param	pref	String
	 */
	public TankTitle(String pref)
	{
		super(pref);
	}

/**
 * Creates the player labels, player type radio buttons and explosion size radio buttons.
 */
public void prepareRadioButtons()
{
	Container c = _displayHandler.getContainer();
	
	int n = MAXPLAYERS;
	_radioButtons = new SRadioButton[n*4];
	_playerContainers = new SRadioContainer[n];
	_playerLabels = new TextElement[n];
	for (int cntr = 0; cntr < n; cntr++)
	{
		_playerContainers[cntr] = new SRadioContainer();
		// Players pair up on a row, giving temp 1 for even and 6 for odd. Player 3 uses row 1,
		// with its label from cols[5] to cols[6] and buttons at cols[6..9]. PLAYERCOLS therefore
		// needs at least 10 values and PLAYERROWS at least 4, or this throws.
		int temp = 5*(cntr%2)+1;
		// The label takes its size from its text.
		_playerLabels[cntr] = new TextElement(c,_config.getString(PLAYERNAMES+"["+cntr+"]","Player "+(cntr+1)),_playerCols[temp-1],_playerRows[cntr/2]);
		Color pcolor = _config.getColor(PLAYERCOLORS+"["+cntr+"]",Color.white);
		_playerLabels[cntr].setTextColor(pcolor);
		_playerLabels[cntr].setVisible(true);

		for (int cntrRB = 0; cntrRB < 4; cntrRB++)
		{
			// Player cntr owns slots cntr*4 to cntr*4+3, so player 2 owns 8..11.
			_radioButtons[cntr*4+cntrRB] = new SRadioButton(c,"", _playerCols[temp+cntrRB], _playerRows[cntr/2]);

			_radioButtons[cntr*4+cntrRB].setForeground(pcolor);
			_radioButtons[cntr*4+cntrRB].setBackground(Color.black);
			// Each player has its own container, and getPlayerType reads its selection.
			_playerContainers[cntr].addRadioButton(_radioButtons[cntr*4+cntrRB]);
		}
	}
	
	// now the explosion buttons
	int tempRow = _config.getInt(EXPLOSIONROW,0);	
	_explosionButtons = new SRadioButton[3];
	_explosionContainer = new SRadioContainer();
	int temp;
	String s = _config.getString(EXPLOSIONCOLS,"0");
	String args[] = _config.split(s,',');
		
	for (int cntrExp = 0; cntrExp < 3; cntrExp++)
	{
		// Missing columns fall back to 200*index, giving 0, 200 and 400. The default "0" supplies
		// only the first.
		try { temp = _config.parseInt(args[cntrExp],200*cntrExp);
		} catch (ArrayIndexOutOfBoundsException aioob) { temp = 200*cntrExp; }
		_explosionButtons[cntrExp] = new SRadioButton(c,_config.getString(EXPLOSIONLABELS+"["+cntrExp+"]","?"),temp, tempRow);
		_explosionButtons[cntrExp].setForeground(Color.white);
		_explosionButtons[cntrExp].setBackground(Color.black);
		_explosionContainer.addRadioButton(_explosionButtons[cntrExp]);
	}
	// set default explosion size
	_explosionContainer.setButton(2);
}

/**
 * Called to initialize the display.
 *
 * @param	dh	the handler which manages this display
 */
public boolean initialize(DisplayHandler dh)
{
	// This builds the title buttons and prepares _config before the rows and columns are read.
	super.initialize(dh);

	String s = _config.getString(PLAYERROWS,"0");
	String args[] = _config.split(s,',');

	_playerRows = new int[args.length];
	for (int cntr = 0; cntr < args.length; cntr++)
	{
		_playerRows[cntr] = _config.parseInt(args[cntr],0);
	}

	s = _config.getString(PLAYERCOLS,"0");
	args = _config.split(s,',');
	_playerCols = new int[args.length];
	for (int cntr = 0; cntr < args.length; cntr++)
	{
		_playerCols[cntr] = _config.parseInt(args[cntr],0);
	}

	// Must follow the row and column parsing, because it indexes both arrays.
	prepareRadioButtons();

	return true;
}

/**
 * Called when a mouse move event occurs.
 *
 * @param	x	x coordinate
 * @param	y	y coordinate
 * @param   b   pressed
 */
public void mouse_move(int x, int y, boolean b)
{
	boolean repaint = false;
	// The button loop is repeated here rather than calling super, so one refresh covers the
	// buttons and the radio groups.
	for (int cntr = 0; cntr < _buttons.length; cntr++)
	{
		repaint |= _buttons[cntr].hitTest(x,y,b) | _buttons[cntr].consumeDirty(0);
	}

	// check each player row if needed
	for (int cntr = 0; cntr < _playerContainers.length; cntr++)
	{
		repaint |= _playerContainers[cntr].mouse_move(x,y,b);
	}
	
	repaint |= _explosionContainer.mouse_move(x,y,b);

	if (repaint) _displayHandler.refreshDisplay(this);
}


/**
 * Called when a mouse down event occurs.
 *
 * @param	x	x coordinate
 * @param	y	y coordinate
 */
public void mouse_down(int x, int y)
{
	boolean repaint = false;
	for (int cntr = 0; cntr < _buttons.length; cntr++)
	{
		repaint |= _buttons[cntr].press(x,y);
	}

	for (int cntr = 0; cntr < _playerContainers.length; cntr++)
	{
		repaint |= _playerContainers[cntr].mouse_down(x,y);
	}
	
	repaint |= _explosionContainer.mouse_down(x,y);

	if (repaint) _displayHandler.refreshDisplay(this);
}

/**
 * Called when a mouse up event occurs.
 *
 * @param	x	x coordinate
 * @param	y	y coordinate
 */
public void mouse_up(int x, int y)
{
	boolean repaint = false;
	for (int cntr = 0; cntr < _buttons.length; cntr++)
	{
		if (_buttons[cntr].release(x,y))
		{
			_displayHandler.displayEvent(this,_buttonActions[cntr]);
			repaint = true;
		}
	}

	for (int cntr = 0; cntr < _playerContainers.length; cntr++)
	{
		repaint |= _playerContainers[cntr].mouse_up(x,y);
	}
	
	repaint |= _explosionContainer.mouse_up(x,y);

	if (repaint) _displayHandler.refreshDisplay(this);
}


/**
 * Render the title
 *
 * @param	g	graphics object to draw in
 * @param	comp	the component we are drawing
 */
public synchronized void render(Graphics g, Component comp)
{
	// The backdrop and buttons are drawn first, so labels and radio groups appear over them.
	super.render(g,comp);
	for (int cntr = 0; cntr < _playerContainers.length; cntr++) {
		_playerContainers[cntr].render(g,comp);
		_playerLabels[cntr].paint(g,comp);
	}
	_explosionContainer.render(g,comp);
}
	
/**
 * Returns the selected type for the given player.
 */
public int getPlayerType(int id)
{
	// id must be 0..7.
	return _playerContainers[id].getButton();
}
	
/**
 * Returns the selected explosion size.
 * 
 * @return int
 */
public int getExplosionRadius() 
{
	// Returns the container's current selection, which prepareRadioButtons sets to 2 at start.
	return _explosionContainer.getButton();
}
}
